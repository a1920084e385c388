/*
 * Keeps the current account in a lazily created singleton backed by QuickmindSyncDBHelper. init
 * restores the last stored account at start-up, setAccount stores a new login and caches the
 * stored copy, and deleteAccout removes it and clears image caches, configs and sync state. Login
 * checks combine the stored account count with the in-memory account, and the lock-password flag
 * is cached here and written through to the database.
 */
package com.baidu.quickmind.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.imageloader.ImageLoaderHelper;
import com.baidu.quickmind.model.Account;
import com.baidu.quickmind.sync.SyncProcessor;

public class AccountManager {

    private long accountid;
    /**
     * Null until init or setAccount succeeds, and again after deleteAccout; each getter falls back
     * to a default when it is null.
     */
    private Account mAccount;
    private boolean mIsLockPasswordEnabled;
    private boolean mHasLockPassword;

    private static AccountManager _INSTANCE = null;
    public final static int LAST_USER = 1;
    private static final String TAG = "AccountManager";

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        if (_INSTANCE == null) {
            synchronized (AccountManager.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new AccountManager();
                }
            }
        }
        return _INSTANCE;
    }

    public boolean init(Context context) {
        QuickmindSyncDBHelper dbHelper = new QuickmindSyncDBHelper();
        Account account = dbHelper.getLastAccount(context);
        if (account == null) {
            return false;
        }
        mAccount = account;
        mIsLockPasswordEnabled = dbHelper.isLockPasswordEnabled(mAccount.getmUid());
        return true;
    }

    public boolean isNeedLogin() {
        QuickmindSyncDBHelper helper = new QuickmindSyncDBHelper();
        int num = helper.getAccountNum(QuickmindApplication.getInstance());
        // True only when some account is stored but none, or one with an empty bduss, is in
        // memory; with nothing stored it returns false, which is the case isFirstLogin reports.
        if (num > 0 && (mAccount == null || TextUtils.isEmpty(mAccount.getmBduss()))) {
            return true;
        }
        return false;
    }

    public boolean isFirstLogin() {
        QuickmindSyncDBHelper helper = new QuickmindSyncDBHelper();
        int num = helper.getAccountNum(QuickmindApplication.getInstance());
        if (num > 0) {
            return false;
        }
        return true;
    }

    public boolean isLogin() {
        // Without an account getUid gives "" and getBduss gives null, so this returns false.
        return !TextUtils.isEmpty(getBduss()) && !TextUtils.isEmpty(getUid());
    }

    // when login, first login or login again
    public void setAccount(Account account, Context context) {
        if (context == null || account == null) {
            QuickmindLog.w(TAG, "setAccount context is " + context + " account=" + account);
            return;
        }

        long result;
        QuickmindSyncDBHelper dbHelper = new QuickmindSyncDBHelper();
        // The count is read before any write, choosing updateNoLoginToLogin when nothing is stored
        // yet and addAccoutIfNotExists otherwise.
        if (isFirstLogin()) {
            QuickmindLog.v(TAG, "first login updatenologintologin");
            result = dbHelper.updateNoLoginToLogin(context, account);
        } else {
            // login again
            QuickmindLog.v(TAG, "login login again");
            result = dbHelper.addAccoutIfNotExists(context, account);
        }

        // -1 counts as failure and leaves the cached account unchanged; any other result becomes
        // the cached copy's account id, which getAccountId returns.
        if (result != -1) {
            mAccount = new Account(
                    result,
                    account.getmBduss(),
                    account.getmUsername(),
                    account.getmPhoneNum(),
                    account.getmUid(),
                    account.getpToken(),
                    account.getmAuth(),
                    account.getStoken(),
                    account.getEmail(),
                    account.getWeakpass());
            mIsLockPasswordEnabled = dbHelper.isLockPasswordEnabled(mAccount.getmUid());
        }
    }

    public String getBduss() {
        return mAccount != null ? mAccount.getmBduss() : null;
    }

    public String getUid() {
        return mAccount != null ? mAccount.getmUid() : "";
    }

    public String getUsername() {
        return mAccount != null ? mAccount.getmUsername() : null;
    }

    public String getPhoneNum() {
        return mAccount != null ? mAccount.getmPhoneNum() : null;
    }

    public boolean deleteAccout() {
        boolean result = false;
        long i = new QuickmindSyncDBHelper().deleteAccount(QuickmindApplication.getInstance(),
                AccountManager.getInstance().getUid());
        // Memory, caches, configs and sync are reset only when at least one row for the current
        // uid was deleted; otherwise nothing changes and false is returned.
        if (i > 0) {
            result = true;
            this.mAccount = null;

            ImageLoaderHelper.getInstance().clearMemoryCache();
            ImageLoaderHelper.getInstance().clearDiskCache();

            PersonalConfig.clearProperty();
            GlobalConfig.clearProperty();

            SyncProcessor.getInstance(QuickmindApplication.getInstance()).syncEnd();

        }
        return result;
    }

    public long getAccountId() {
        // Without an account in memory this gives 0 when no account is stored and -1 when some
        // are, e.g. after a successful deleteAccout with another account still stored, the result
        // is -1.
        return mAccount != null ? mAccount.getAccountid() : isFirstLogin() ? 0 : -1;
    }

    public boolean isLockPasswordEnabled() {
        return mIsLockPasswordEnabled;
    }

    public void updatePasswordEnabled(boolean isEnabled) {
        mIsLockPasswordEnabled = isEnabled;
        new QuickmindSyncDBHelper().updateLockPasswordEnabled(getInstance().getUid(), isEnabled);
    }

    public void addPassword(String uid, String password) {
        mIsLockPasswordEnabled = true;
        new QuickmindSyncDBHelper().addPassword(uid, password);
    }
}
