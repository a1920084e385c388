/*
 * Drives the four-digit passcode screen that sets up, changes or turns off the app's coded lock,
 * chosen by an int extra in the launching intent. Digits from a NumericKeyboard pass through this
 * activity into a NumericEditText, whose completion callback hands the code to handleInputFinish,
 * which routes it by mActivityType. Setting a code takes two matching entries and stores its MD5
 * through AccountManager. Closing checks the MD5 against the database helper, and changing checks
 * the old code first, then runs the set flow. Wrong entries count down static retry counters, and
 * running out disables the lock and logs the user out.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.CryptHelper;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.baidu.quickmind.widget.NumericEditText;
import com.baidu.quickmind.widget.NumericKeyboard;
import com.baidu.quickmind.widget.UIEvent;

/**
 * Implements both widget listener interfaces, so key presses and the completed-entry event all
 * arrive here. Behaviour is fixed by mActivityType and, for resets, by the mResetType phase.
 */
public class CodedLockManagerkActivity extends BaseActivity implements
        NumericKeyboard.OnNumericKeyboardListener, NumericEditText.OnNumericEditTextListener {

    /**
     * Remaining wrong tries for verifying the old code during a reset. It is static, so the count
     * survives closing and reopening this screen while the process lives. It starts at 4 and is
     * restored to 4 by initTimes or by a correct old code.
     */
    private static int mRetryTimesResetLock = 4;
    /**
     * The same kind of counter for the close flow; it is kept apart from the reset counter.
     */
    private static int mRetryTimesCloseLock = 4;
    private NumericKeyboard mKeyboard;
    private NumericEditText mNumericEditText;
    private QuickmindSyncDBHelper mHelper;
    /**
     * One of the three CODEDLOCK_MANAGER_TYPE_ values, taken from the intent and fixed for the
     * life of the screen.
     */
    private int mActivityType;
    /**
     * TYPE_RESET_CHECK while the old code is being verified, TYPE_RESET_CHANGE once it matched and
     * a new code is being entered; only read when mActivityType is RESET.
     */
    private int mResetType;
    private final String TAG = "CodedLockManagerkActivity";
    /**
     * Event id broadcast through UIEvent after a code is set or the lock is turned off.
     */
    static public final int MESSAGE_SEETTING_FRESH_CODEDLOCK = 0x1;
    /**
     * First entry of a new code, waiting for confirmation; the empty string means no first entry
     * has been taken yet.
     */
    private String mCodeLock = "";
    private Button mBtnforget;
    private TextView mPrompt;
    private TextView mErrorPrompt;
    private TextView mExplainPrompt;
    private TextView title;
    private RelativeLayout mInputRl;
    /**
     * Intent extra key holding the screen type.
     */
    static public final String SET_CODEDLOCK_TYPE = "SetCodedLockType";
    /**
     * Event id broadcast through UIEvent once the lock has been turned off.
     */
    static public final int CODEDLOCK_FINISH = 0x2;
    static public final int CODEDLOCK_MANAGER_TYPE_RESET = 0x0;
    static public final int CODEDLOCK_MANAGER_TYPE_INIT = 0x1;
    static public final int CODEDLOCK_MANAGER_TYPE_CLOSE = 0x2;
    static public final int TYPE_RESET_CHECK = 0x3;
    static public final int TYPE_RESET_CHANGE = 0x4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, which selects the RESET type; getExtras() is
        // null if the intent carries no extras at all.
        mActivityType = getIntent().getExtras().getInt(SET_CODEDLOCK_TYPE);
        if (mActivityType == CODEDLOCK_MANAGER_TYPE_RESET) {
            // A reset always begins by checking the old code.
            mResetType = TYPE_RESET_CHECK;
        }
        // Window features must be requested before any content view is installed, so this precedes
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

    }

    @Override
    protected int getLayoutId() {

        return R.layout.ac_set_coded_lock;
    }

    @Override
    protected void initView(Context context) {
        mBtnforget = (Button) findViewById(R.id.title_btn_forget);
        mPrompt = (TextView) findViewById(R.id.set_coded_lock_prompt);
        mErrorPrompt = (TextView) findViewById(R.id.set_codedlock_tv_prompt_error);
        mExplainPrompt = (TextView) findViewById(R.id.set_codedlock_tv_prompt_explain);
        mInputRl = (RelativeLayout) findViewById(R.id.set_coded_lock_rl);
        title = (TextView) findViewById(R.id.center_title);
        title.setText(R.string.password_lock);

        // back button
        RelativeLayout back = (RelativeLayout) findViewById(R.id.go_back_button);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick();
            }

        });

        // Slides the input area in from the left when the screen opens.
        startmInputAnimation(mInputRl, CodedLockManagerkActivity.this);
    }

    @Override
    protected void initParam(Context context) {

        // Helpers are only created if absent, so a repeated initParam reuses the existing keyboard
        // and helper.
        if (mHelper == null) {
            mHelper = new QuickmindSyncDBHelper();
        }
        if (mKeyboard == null)
            mKeyboard = new NumericKeyboard(this);
        initTitle(mActivityType);
        // Keyboard presses come back to onNumericClick, onDeleteClick and onCancleClick.
        mKeyboard.setOnNumericKeyboardListener(this);
        initmNumericEditText();
        Animation animation = new Animation() {
        };
        // When a counter is already below 4 from earlier failures, the count is shown at once. The
        // counter is decremented right after being displayed, so counter + 1 is the number last
        // shown: after two wrong tries the counter is 2 and this shows 3.
        if (!mErrorPrompt.isShown()) {
            if (mActivityType == CODEDLOCK_MANAGER_TYPE_RESET
                    && mRetryTimesResetLock < 4) {
                mErrorPrompt.setVisibility(View.VISIBLE);
                String errorTimes = String.format(getResources().getString(
                        R.string.verify_codedlock_tv_prompt_retry_times),
                        mRetryTimesResetLock + 1);
                mErrorPrompt.setText(errorTimes);
            } else if (mActivityType == CODEDLOCK_MANAGER_TYPE_CLOSE
                    && mRetryTimesCloseLock < 4) {
                mErrorPrompt.setVisibility(View.VISIBLE);
                String errorTimes = String.format(getResources().getString(
                        R.string.verify_codedlock_tv_prompt_retry_times),
                        mRetryTimesCloseLock + 1);
                mErrorPrompt.setText(errorTimes);
            }
        }

    }

    /**
     * Creates the edit text once and registers this activity for its completion callback, which is
     * how finished input reaches handleInputFinish.
     */
    private void initmNumericEditText() {
        if (mNumericEditText == null) {
            mNumericEditText = new NumericEditText(this);
            mNumericEditText.setOnNumericEditTextListener(this);
        }

    }

    @Override
    protected Handler initHandler() {

        return null;
    }

    @Override
    protected void initListener(Context context) {

    }

    /**
     * Sets the title, plus the forget button and explanation text, per type; the CLOSE case
     * changes only the title.
     */
    private void initTitle(int index) {

        switch (index) {
        case CODEDLOCK_MANAGER_TYPE_INIT:
            title.setText(getString(R.string.set_coded_lock_title));
            mBtnforget.setVisibility(View.GONE);
            mExplainPrompt.setVisibility(View.VISIBLE);
            break;
        case CODEDLOCK_MANAGER_TYPE_RESET:
            title.setText(getString(R.string.codedlock_reset_tv_prompt_reset));
            mPrompt.setText(R.string.codedlock_reset_tv_prompt_old);
            break;
        case CODEDLOCK_MANAGER_TYPE_CLOSE:
            title.setText(getString(R.string.coded_lock_title_close));
            break;
        }

    }

    /**
     * Shared exit used by the back button, the Cancel key, hardware back and the flows that end
     * the screen; the custom transition follows finish.
     */
    public void onBackClick() {
        finish();
        overridePendingTransition(R.anim.appear_prompt, R.anim.push_bottom_out);

    }

    @Override
    public void onNumericClick(int keyCode) {
        // Any new digit hides the error message left by the previous attempt.
        mErrorPrompt.setVisibility(View.GONE);
        QuickmindLog.d(TAG, "onNumericClick:");
        mNumericEditText.onNumericClick(keyCode);

    }

    @Override
    public void onDeleteClick() {
        QuickmindLog.d(TAG, "onDeleteClick:");
        mNumericEditText.onDeleteClick();
    }

    @Override
    public void onCancleClick() {
        QuickmindLog.d(TAG, "onCancleClick:");
        onBackClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (event.getKeyCode()) {
        // Back closes through onBackClick and is not passed on to super.onKeyDown.
        case KeyEvent.KEYCODE_BACK:
            onBackClick();
            result = false;
            break;
        default:
            result = super.onKeyDown(keyCode, event);
            break;
        }
        return result;
    }

    @Override
    public void onNumericEditTextFinish(String text) {
        QuickmindLog.d(TAG, "onNumericEditTextFinish:");
        handleInputFinish(text);

    }

    private void handleInputFinish(String input) {
        QuickmindLog.d(TAG, "handleInputFinish:");
        // Only a full four-digit entry is acted on; shorter strings are ignored.
        if (input.length() == 4) {
            switch (mActivityType) {
            case CODEDLOCK_MANAGER_TYPE_INIT:
                handleCodedLockInit(input, CODEDLOCK_MANAGER_TYPE_INIT);
                break;
            case CODEDLOCK_MANAGER_TYPE_RESET:
                handleCodedLockReset(input, CODEDLOCK_MANAGER_TYPE_RESET);
                break;
            case CODEDLOCK_MANAGER_TYPE_CLOSE:
                handleCodedLockClose(input, CODEDLOCK_MANAGER_TYPE_CLOSE);
                break;
            }
        }
    }

    // set/reset coded lock
    private void handleCodedLockInit(String input, int where) {
        // An empty mCodeLock marks the first entry: it is stored, the field is cleared and the
        // prompt asks for the code again.
        if (mCodeLock != null && mCodeLock.equals("")) {
            mCodeLock = input;
            changePage(input);
            showAnimation(mInputRl, CodedLockManagerkActivity.this, false);
        } else {
            // Second entry: on a match the code is saved, otherwise the flow restarts from the
            // first entry.
            if (mCodeLock.equals(input)) {
                // where tells a reset's new code from a first-time setup; only setup broadcasts
                // the refresh event.
                if (where == CODEDLOCK_MANAGER_TYPE_RESET) {
                    ToastHelper.showLengthLongToast(CodedLockManagerkActivity.this,
                            R.string.codedlock_reset_success);
                } else {
                    // notify settings to refresh coded lock state
                    ToastHelper.showLengthLongToast(CodedLockManagerkActivity.this,
                            R.string.set_coded_lock_success);
                    UIEvent.getInstance().notifications(
                            MESSAGE_SEETTING_FRESH_CODEDLOCK, 0, 0, null, null);
                }

                // update pws
                String uid = AccountManager.getInstance().getUid();
                // The code is stored only as its MD5 under the current uid; with no uid nothing is
                // saved, but the screen still closes.
                if (!TextUtils.isEmpty(uid)) {
                    AccountManager.getInstance().addPassword(uid,
                            CryptHelper.md5(input));
                }
                // finish current
                onBackClick();
            } else {
                // A mismatch drops the first entry, so both entries must be typed again. In a
                // reset, mResetType stays CHANGE, so the old code is not asked for again.
                mCodeLock = "";
                changePage(input);
                showAnimation(mInputRl, CodedLockManagerkActivity.this, true);
                mNumericEditText.clearNumericEditText();
                mErrorPrompt.setVisibility(View.VISIBLE);
                if (mExplainPrompt.isShown()) {
                    mExplainPrompt.setVisibility(View.GONE);
                }
                mErrorPrompt.setText(R.string.codedlock_tv_atypism);
                // Comes after changePage, whose freshPrompt would otherwise leave the enter-again
                // prompt showing.
                mPrompt.setText(R.string.codedlock_tv_prompt_set);
            }
        }
    }

    // reset pws
    private void handleCodedLockReset(String input, int where) {

        // TYPE_RESET_CHECK falls to the default branch and verifies the old code; once it passes,
        // the CHANGE branch runs the two-entry set flow.
        switch (mResetType) {
        default:
            handleCodedLockClose(input, CODEDLOCK_MANAGER_TYPE_RESET);
            break;
        case TYPE_RESET_CHANGE:
            mBtnforget.setVisibility(View.GONE);
            handleCodedLockInit(input, CODEDLOCK_MANAGER_TYPE_RESET);
            break;
        }
    }

    // close password
    private void handleCodedLockClose(String input, int where) {
        // Verification hashes the entry with MD5 and asks the database helper to compare it for
        // the current uid; with an empty uid the entry is neither checked nor cleared.
        mErrorPrompt.setVisibility(View.GONE);
        String uid = AccountManager.getInstance().getUid();
        if (!TextUtils.isEmpty(uid)) {
            boolean same = mHelper.checkLockPassword(uid,
                    CryptHelper.md5(input));
            if (same) {
                // A correct old code in a reset moves to the new-code phase and refills the reset
                // counter.
                if (where == CODEDLOCK_MANAGER_TYPE_RESET) {
                    mPrompt.setText(R.string.codedlock_reset_tv_prompt_new);
                    mErrorPrompt.setVisibility(View.GONE);
                    mResetType = TYPE_RESET_CHANGE;
                    mNumericEditText.clearNumericEditText();
                    startmInputAnimation(mInputRl, CodedLockManagerkActivity.this);
                    mRetryTimesResetLock = 4;
                } else {
                    ToastHelper.showLengthLongToast(CodedLockManagerkActivity.this,
                            R.string.coded_lock_title_closed);

                    // Turning the lock off clears its enabled flag, broadcasts both events and
                    // refills both counters.
                    if (mActivityType == CODEDLOCK_MANAGER_TYPE_CLOSE) {
                        AccountManager.getInstance().updatePasswordEnabled(
                                false);
                        UIEvent.getInstance().notifications(
                                CODEDLOCK_FINISH, 0, 0, null, null);
                        UIEvent.getInstance().notifications(
                                MESSAGE_SEETTING_FRESH_CODEDLOCK, 0, 0, null, null);
                        initTimes();
                    }

                    onBackClick();
                }
            } else {
                // update tip with error times
                if (where == CODEDLOCK_MANAGER_TYPE_RESET) {
                    // Countdown traced from 4: wrong tries one to three show 4, 3 and 2 and leave
                    // the counter at 1. The fourth finds 1, shows the last-warning dialog, shows 1
                    // and leaves 0. The fifth finds 0, disables the lock, logs out and closes.
                    if (mRetryTimesResetLock == 1) {

                        VerifyCodedLockActivity.showOneButtonDialog(
                                CodedLockManagerkActivity.this,
                                getString(R.string.alert_title),
                                getString(R.string.verify_codedlock_tv_prompt_last_warning),
                                getString(R.string.button_iknow));

                    }
                    // return skips the prompt and shake because the screen is closing.
                    if (mRetryTimesResetLock == 0) {
                        forgetPassword();
                        onBackClick();
                        return;
                    }
                } else {
                    // The same countdown, applied to the close counter.
                    if (mRetryTimesCloseLock == 1)
                        VerifyCodedLockActivity.showOneButtonDialog(
                                CodedLockManagerkActivity.this,
                                getString(R.string.alert_title),
                                getString(R.string.verify_codedlock_tv_prompt_last_warning),
                                getString(R.string.button_iknow));
                    if (mRetryTimesCloseLock == 0) {
                        forgetPassword();
                        onBackClick();
                        return;
                    }
                }

                // Shakes the input, clears it and shows the remaining tries; freshErrorPrompt runs
                // last because it decrements the counter after formatting it.
                freshPrompt(mActivityType);
                showAnimation(mInputRl, CodedLockManagerkActivity.this, true);
                mNumericEditText.clearNumericEditText();
                mErrorPrompt.setVisibility(View.VISIBLE);

                freshErrorPrompt();
            }

        }

    }

    /**
     * Clears the entry and sets the prompt for the next step from the current type and phase.
     */
    private void changePage(String input) {

        mNumericEditText.clearNumericEditText();
        freshPrompt(mActivityType);
    }

    /**
     * The prompt is chosen from the field mActivityType and, for resets, from mResetType: the
     * retry prompt while checking, the repeat-new-code prompt while changing.
     */
    private void freshPrompt(int activityType) {
        switch (mActivityType) {
        case CODEDLOCK_MANAGER_TYPE_INIT:
            mPrompt.setText(R.string.codedlock_tv_prompt_set_again);
            break;
        case CODEDLOCK_MANAGER_TYPE_RESET:

            if (mResetType == TYPE_RESET_CHECK)
                mPrompt.setText(R.string.verify_codedlock_tv_prompt_retry);
            else
                mPrompt.setText(R.string.codedlock_reset_tv_prompt_new_again);
            break;
        case CODEDLOCK_MANAGER_TYPE_CLOSE:
            mPrompt.setText(R.string.verify_codedlock_tv_prompt_retry);
            break;
        }
    }

    /**
     * Formats the counter for the current type, then decrements it, so the number shown is the
     * value before this failure; for INIT the text becomes the empty string.
     */
    private void freshErrorPrompt() {

        String resPrompt = "";

        switch (mActivityType) {
        case CODEDLOCK_MANAGER_TYPE_INIT:

            break;
        case CODEDLOCK_MANAGER_TYPE_RESET:
            resPrompt = String.format(getResources().getString(
                    R.string.verify_codedlock_tv_prompt_retry_times),
                    mRetryTimesResetLock);
            mRetryTimesResetLock--;
            break;
        case CODEDLOCK_MANAGER_TYPE_CLOSE:
            resPrompt = String.format(getResources().getString(
                    R.string.verify_codedlock_tv_prompt_retry_times),
                    mRetryTimesCloseLock);
            mRetryTimesCloseLock--;
            break;
        }
        mErrorPrompt.setText(resPrompt);
        QuickmindLog.d(TAG, "mRetryTimesCloseLock::" + mRetryTimesCloseLock);

    }

    /**
     * isError true plays the shake animation, false the slide-in.
     */
    public static void showAnimation(RelativeLayout rl, Context context,
            boolean isError) {
        if (isError)
            startmInputShakeAnimation(rl, context);
        else
            startmInputAnimation(rl, context);
    }

    public static void startmInputAnimation(RelativeLayout rl, Context context) {

        Animation ani = AnimationUtils.loadAnimation(context,R.anim.push_left_in);
        rl.startAnimation(ani);

    }

    private static void startmInputShakeAnimation(RelativeLayout rl,
            Context context) {

        Animation ani = AnimationUtils.loadAnimation(context, R.anim.shake);
        rl.startAnimation(ani);
    }

    /**
     * Disables the lock and logs out without checking any code.
     */
    public void onForgetClick(View v) {
        QuickmindLog.d(TAG, "onForgetClick:");
        forgetPassword();

    }

    /**
     * Counters are refilled first, so a later lock screen starts again from 4; then the lock is
     * disabled and QuickmindUtil.logout runs.
     */
    private void forgetPassword() {
        initTimes();

        // close coded lock and log out
        AccountManager.getInstance().updatePasswordEnabled(false);

        QuickmindUtil.logout(CodedLockManagerkActivity.this);
    }

    private void initTimes() {
        mRetryTimesResetLock = 4;
        mRetryTimesCloseLock = 4;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        // Menu key events with a repeat count above zero, the auto-repeats of a held key, are
        // consumed here and never dispatched; all other events pass through normally.
        if (event.getRepeatCount() > 0 && event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

        } else
            result = super.dispatchKeyEvent(event);
        return result;
    }

}
