/*
 * Asks for the lock password with a numeric keyboard and edit field, and closes when the MD5 of
 * the entry matches the stored lock password for the current uid. Wrong entries count down a
 * static retry counter that is shared by every instance of this screen. Once it reaches zero, the
 * next wrong entry disables the lock and logs the user out. Back and cancel send the task to the
 * background instead of closing, so the lock stays in front when the user returns.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.ui.helper.DialogHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.CryptHelper;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.baidu.quickmind.widget.NumericEditText;
import com.baidu.quickmind.widget.NumericKeyboard;

/**设置密码锁时，为了防止有人一直输入密码猜测密码，规定只有尝试4次之后就退登并取消密码锁功能**/
public class VerifyCodedLockActivity extends BaseActivity implements NumericKeyboard.OnNumericKeyboardListener, NumericEditText.OnNumericEditTextListener {

	private final  String TAG = "VerifyCodedLockActivity"; 
	public static final long LOCK_PASSWORD_TIMEOUT = 60*1000 ;
	
	public static final int MAX_RETRY_TIMES = 4;
	
	/**
	 * Static, so the count survives this activity being recreated within the same process; it is
	 * reset to 4 on success and whenever the lock is disabled.
	 */
	private static int sRetryTimes = 4;

	private TextView mPrompt;
	private TextView mErrorPrompt;
	private RelativeLayout mInputRl;

	private Context mContext;

	private NumericKeyboard mKeyboard;
	private NumericEditText mNumericEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this call comes
		// ahead of super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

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
		return R.layout.ac_verify_coded_lock;
	}

	@Override
	protected void initView(Context context) {

		mPrompt = (TextView) findViewById(R.id.verify_coded_lock_pw_prompt);
		mErrorPrompt = (TextView) findViewById(R.id.verify_codedlock_tv_prompt_error);
		mInputRl = (RelativeLayout) findViewById(R.id.verify_coded_lock_rl);
	}

	@Override
	protected void initParam(Context context) {
		// The keyboard and edit field are created only once per instance; the keyboard listener is
		// reattached on every call, and the edit field listener only when it is created.
		if (null == mKeyboard) {
			mKeyboard = new NumericKeyboard(this);
		}

		mKeyboard.setOnNumericKeyboardListener(this);

		if (null == mNumericEditText) {
			mNumericEditText = new NumericEditText(this);
			mNumericEditText.setOnNumericEditTextListener(this);
		}

		CodedLockManagerkActivity.startmInputAnimation(mInputRl, this);
	}

	@Override
	protected Handler initHandler() {
		return null;
	}

	@Override
	protected void initListener(Context context) {

	}

	@Override
	public void onNumericClick(int keyCode) {
		QuickmindLog.d(TAG, "keyCode:" + keyCode);
		// 清除错误提示
		mErrorPrompt.setVisibility(View.GONE);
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
		// Sends the whole task to the background instead of finishing, so the password check
		// cannot be skipped with cancel; onBackPressed does the same.
		moveTaskToBack(true);
	}

	@Override
	public void onNumericEditTextFinish(String text) {

		QuickmindLog.d(TAG, "text::" + text);
		handleInputFinish(text);
	}

	public void onForgetClick(View view) {
		QuickmindLog.d(TAG, "onForgetClick:");
		setLockpasswordDisabled();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Swallows repeated MENU key events, as from a long press; all other keys go through as
		// usual.
		if (event.getRepeatCount() > 0) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	private void handleInputFinish(String input) {
		// Input is checked only when it is non-null, a uid exists and the lock is enabled;
		// otherwise the screen stays unchanged.
		if (input!= null) {

			// 检验密码!
			String uid = AccountManager.getInstance().getUid();//获取当前登录帐号的uid
			if(!TextUtils.isEmpty(uid)) {
				boolean hasLock = AccountManager.getInstance().isLockPasswordEnabled(); //读取该用户是否启用了密码锁
				if(hasLock){
					QuickmindSyncDBHelper helper =new QuickmindSyncDBHelper();
					// Only the MD5 of the typed digits is compared with the value stored for this
					// uid.
					boolean uniformity = helper.checkLockPassword(uid, CryptHelper.md5(input));//从数据库中读取该帐号所设的密码锁密码并与输入对比
					if(uniformity){
						// 输入正确
						/********关闭窗体**********/

						//恢复默认值
						sRetryTimes = 4;

						finish();
					}
					else {
						//输入错误
						if (sRetryTimes == 1){
							showOneButtonDialog(mContext,
									getString(R.string.alert_title),
									getString(R.string.verify_codedlock_tv_prompt_last_warning),
									getString(R.string.button_iknow));
						}

						if (sRetryTimes == 0) {

							//应该logout，强制用户重新输入密码
							setLockpasswordDisabled();
							finish();

						} else {
							// 输入错误,清空重新输入
							mNumericEditText.clearNumericEditText();
							mPrompt.setText(R.string.verify_codedlock_tv_prompt_retry);
							mErrorPrompt.setVisibility(View.VISIBLE);
							// The shown count is formatted before the decrement, so it is the
							// value the counter held when this entry was checked.
							String resPrompt = String.format(getResources().getString(R.string.verify_codedlock_tv_prompt_retry_times), sRetryTimes);

							mErrorPrompt.setText(resPrompt);
							sRetryTimes--;

							CodedLockManagerkActivity.showAnimation(mInputRl, this, true);
						}
					}
				}
			}
		}
	}

	/**
	 * Turns off the lock flag, logs out and resets the counter; the forgot-password link and
	 * running out of retries both end here.
	 */
	private void setLockpasswordDisabled() {
		//恢复默认值
		AccountManager.getInstance().updatePasswordEnabled(false);//将本地系统默认禁用密码锁

		//logout，清空帐号信息
		QuickmindUtil.logout(this);//退出当前帐号

		sRetryTimes = 4;
	}

	@Override
	public void onBackPressed() {
		moveTaskToBack(true);
	}

	public static void showOneButtonDialog(Context mContext, String title,
                                           String explain, String okTips) {

		// okTips is passed for both button labels of the one-button dialog.
		DialogHelper.setOneButtonDialog(mContext, title, explain, okTips, okTips);
	}
}
