package com.baidu.quickmind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen's base: sets the layout, runs the init hooks in order, keeps the list of live
 * screens for closeApplication, and brings up the lock screen when the app comes back to the
 * front after VerifyCodedLockActivity.LOCK_PASSWORD_TIMEOUT with the lock on.
 */
public abstract class BaseActivity extends Activity {

    private static final String TAG = "BaseActivity";

    private static final List<Activity> sActivities = new ArrayList<Activity>();

    // Screens between onStart and onStop; 0 means the app is in the background.
    private static int sStartedCount = 0;

    // When the last screen went to the background, 0 while the app is in front.
    private static long sLeaveTime = 0;

    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView(Context context);

    protected abstract void initParam(Context context);

    protected abstract Handler initHandler();

    protected abstract void initListener(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sActivities.add(this);
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initView(this);
        initParam(this);
        initHandler();
        initListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedCount++;
        if (sLeaveTime != 0) {
            long away = SystemClock.elapsedRealtime() - sLeaveTime;
            sLeaveTime = 0;
            if (away > VerifyCodedLockActivity.LOCK_PASSWORD_TIMEOUT
                    && AccountManager.getInstance().isLockPasswordEnabled()
                    && !(this instanceof VerifyCodedLockActivity)) {
                QuickmindLog.i(TAG, "show lock screen after " + away + " ms away");
                startActivity(new Intent(this, VerifyCodedLockActivity.class));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        sStartedCount--;
        if (sStartedCount <= 0 && !isFinishing()) {
            sStartedCount = 0;
            sLeaveTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    protected void onDestroy() {
        stopLoading();
        sActivities.remove(this);
        super.onDestroy();
    }

    public void startLoading(String title, String message) {
        stopLoading();
        mLoadingDialog = ProgressDialog.show(this, title, message);
    }

    public void stopLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Opens Settings, which forces the sign-in when the account needs it and stores the result.
     */
    public void gotoLogin() {
        startActivity(new Intent(this, SettingsActivity.class));
        finish();
    }

    /**
     * Finishes every live screen.
     */
    public static void closeApplication() {
        for (Activity activity : new ArrayList<Activity>(sActivities)) {
            activity.finish();
        }
        sActivities.clear();
    }
}
