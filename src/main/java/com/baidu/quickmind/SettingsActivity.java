/*
 * Shows the settings screen: the account and last-sync summary, sync, feedback, about, password
 * lock and logout entries. If the account manager reports that login is needed, onCreate first
 * opens the login screen. setupUI decodes the background, wires the click handlers, fills in
 * account and sync-time text and registers this activity as a SyncProcessor listener. onDestroy
 * removes that listener. Sync events then drive the loading spinner and sync-time label through
 * onStateChange. Results from the login screen are read in onActivityResult, stored as the local
 * Account, and followed by a sync.
 */
package com.baidu.quickmind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.model.Account;
import com.baidu.quickmind.sync.SyncEvent;
import com.baidu.quickmind.sync.SyncListener;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.ui.helper.DialogHelper;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.PersonalConfig;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.baidu.sapi2.ui.LoginActivity;

/**
 * Implements SyncListener so the shared SyncProcessor can push sync state changes to the
 * account/sync row while this screen exists.
 */
public class SettingsActivity extends BaseActivity implements SyncListener {

	private static final String TAG = "Settings";

	private LinearLayout accountAndSync;
	private LinearLayout feedbackAbount;
	private TextView accountTitle;
	private TextView accountContent;
	private TextView syncTime;
	private RelativeLayout logout;
	private ImageView mLoading;
	private Animation mRotateAnimation;

	/**
	 * Request codes passed to startActivityForResult and compared in onActivityResult; the forced
	 * variant also opens the main screen after a successful login.
	 */
	public static final int REQUEST_FORCE_LOGIN = 1;//强制登录
	public static final int REQUEST_LOGIN       = 2;//普通登录

	private RelativeLayout rootLayout;
	
	private Dialog logoutDialog;
	private TextView passwordLockContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);

		// Runs before setupUI, so the login screen is started while this layout is still being
		// built underneath it.
		if (AccountManager.getInstance().isNeedLogin()) {
			Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity.class);
			startActivityForResult(loginIntent, REQUEST_FORCE_LOGIN);
			QuickmindLog.v(TAG, "do netdisk login");
		}

		setupUI();
	}

	private void setupUI() {

		rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // The decoded bitmap is tiled with REPEAT on both axes instead of being stretched, and
        // dithered, to fill the root layout background.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg);//通过位图聚焦一个BitmapDrawable对象
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);//以平铺方式实现拉伸图
        bd.setDither(true);
        rootLayout.setBackgroundDrawable(bd);

		logout = (RelativeLayout) findViewById(R.id.logout);
		mRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.my_rotate_action);

		accountAndSync = (LinearLayout) findViewById(R.id.account_sync);
		((TextView)accountAndSync.findViewById(R.id.bottom_title)).setText(R.string.sync);

		((RelativeLayout) accountAndSync.findViewById(R.id.account_item)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLoginClicked(v);
			}
		});
		((RelativeLayout) accountAndSync.findViewById(R.id.start_sync)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts a sync directly; progress comes back through onStateChange because this
				// activity registers itself as a listener at the end of setupUI.
				SyncProcessor.getInstance(getApplicationContext()).syncProcess();
			}
		});
		
		((TextView)findViewById(R.id.center_title)).setText(R.string.setting);
		accountTitle = (TextView)accountAndSync.findViewById(R.id.top_title);
		accountTitle.setText(R.string.baidu_account);
		syncTime = (TextView)accountAndSync.findViewById(R.id.bottom_content);
		accountContent = (TextView)accountAndSync.findViewById(R.id.top_content);

		feedbackAbount = (LinearLayout) findViewById(R.id.feedback_abount);

		((RelativeLayout) feedbackAbount.findViewById(R.id.feedback)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoFeedBack();
			}
		});
		((RelativeLayout) feedbackAbount.findViewById(R.id.abount)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAbount();
			}
		});
		
		((TextView)feedbackAbount.findViewById(R.id.top_title)).setText(R.string.feed_back);
		((TextView)feedbackAbount.findViewById(R.id.bottom_title)).setText(R.string.abount);

		// When the username is empty the phone number is shown instead; when logged out the row
		// shows the not-logged-in string.
		if (AccountManager.getInstance().isLogin()) {
			String usernameString = AccountManager.getInstance().getUsername();
			if(TextUtils.isEmpty(usernameString)){
				usernameString = AccountManager.getInstance().getPhoneNum();
			}
			accountContent.setText(usernameString);
		}
		
		else {
			accountContent.setText(R.string.not_login);
		}

		RelativeLayout back = (RelativeLayout) findViewById(R.id.go_back_button);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// The exit transition is applied right after finish() so the back button leaves
				// with the custom slide animations.
				overridePendingTransition(R.anim.right_to_left, R.anim.in_to_left);
			}
		});
		mLoading = (ImageView) findViewById(R.id.loading);

		passwordLockContent = (TextView) findViewById(R.id.password_lock_content);

		//刷新同步时间
		setupSyncTime();
		// This registration is paired with removeListener in onDestroy; without that removal the
		// processor would keep calling a destroyed activity.
		SyncProcessor.getInstance(getApplicationContext()).addListener(this);
		SyncProcessor.getInstance(getApplicationContext()).startObserver();
	}

	@Override
	protected void onResume() {
		// Logout visibility and the lock text are refreshed on every resume, so coming back from
		// login or from the lock screens started in onCodedLockClicked shows the current state.
		super.onResume();

		if (AccountManager.getInstance().isLogin()) {
			logout.setVisibility(View.VISIBLE);

		} else {
			logout.setVisibility(View.GONE);
		}

		//每次进入Settings页面时设置密码锁选项框的内容
		boolean hasLocked = AccountManager.getInstance().isLockPasswordEnabled();
		if(hasLocked){
			passwordLockContent.setText(R.string.disable_password_lock);
		}
		else {
			passwordLockContent.setText(R.string.enable_password_lock);
		}
	}

	

	/**
	 * The time is shown only when a nonzero "last_sync_time" is stored and the user is logged in;
	 * a default of 0 means no sync has been recorded, and the label is hidden.
	 */
	private void setupSyncTime() {
		long lastTime = PersonalConfig.getLong("last_sync_time", 0);
		if (lastTime != 0 && AccountManager.getInstance().isLogin()) {
			syncTime.setVisibility(View.VISIBLE);
			syncTime.setText(QuickmindUtil.formatTimeString(lastTime));
		} else {
			syncTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 在主线程中，回收对话框，防止对话框异常泄露！
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the sync processor before dismissing any logout dialog that may still
		// be open.
		SyncProcessor.getInstance(getApplicationContext()).removeListener(this);
		if(null != logoutDialog) {
			logoutDialog.dismiss();
		}
	}


	public void onLogoutClicked(View v) {
		QuickmindUtil.logout(this);
	}

	/**
	 * Does nothing when already logged in, so tapping the account row only opens the login screen
	 * for a logged-out user.
	 */
	public void onLoginClicked(View v) {

		if (!AccountManager.getInstance().isLogin()) {
			Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity.class);
			startActivityForResult(loginIntent, REQUEST_LOGIN);
			QuickmindLog.v(TAG, "do netdisk login");

		}
	}

	private void gotoFeedBack() {

		// Feedback shows only an informational dialog built from string resources; no screen is
		// opened.
		DialogHelper.setOneButtonDialog(this,
				getString(R.string.shared_by_email),
				getString(R.string.share_by_email_content),
				getString(R.string.iknow), getString(R.string.cancel));
	}

	private void gotoAbount() {
		startActivity(new Intent(this, AboutActivity.class));
	}

	public void onCodedLockClicked(View v) {

		QuickmindLog.i(TAG, "onCodedLockClicked");
		// A lock needs an account: without a uid a toast asks the user to log in. Otherwise the
		// lock setup screen (type 1) opens when no lock is set, and CodedLockActivity opens when
		// one is.
		boolean hasLock = false;
		String uid = AccountManager.getInstance().getUid();
		if(TextUtils.isEmpty(uid)) {
			ToastHelper.showLengthLongToast(this, R.string.login_enable_password_lock);
			return ;
		}

		hasLock = AccountManager.getInstance().isLockPasswordEnabled();

		if (!hasLock) {
			startActivity(new Intent(this, CodedLockManagerkActivity.class).putExtra("SetCodedLockType", 1));
		} else {
			startActivity(new Intent(this, CodedLockActivity.class));
		}
	}

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	protected void initView(Context context) {

	}

	@Override
	protected void initParam(Context context) {

	}

	@Override
	protected Handler initHandler() {
		return null;
	}

	@Override
	protected void initListener(Context context) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, both login requests end by closing this screen. With data but a
		// result other than RESULT_OK, nothing is saved and the screen stays open.
		if (data == null) {
			finish();
			return ;
		}
		Bundle bundle = data.getExtras();

		if (bundle != null) {
			QuickmindLog.i(TAG, "onActivityResult:bundle:" + bundle.keySet());
			QuickmindLog.v(TAG, "netdisk login return");
			String bduss = bundle.getString("bduss");
			// Only whether the bduss value is non-empty is logged, not the value itself.
			QuickmindLog.v(TAG, "netdisk login get bduss:" + !TextUtils.isEmpty(bduss));
			String ptoken = bundle.getString("ptoken");
			String stoken=bundle.getString("stoken");
			String username = bundle.getString("username");
			String uid = bundle.getString("uid");
			String phone = bundle.getString("phone");
			String auth = bundle.getString("auth");
			String email = bundle.getString("email");
			String weakPass = bundle.getString("weakpass");

			if (requestCode == REQUEST_LOGIN) {

					if (Activity.RESULT_OK == resultCode) {
						// The cached personal config is cleared before the new account is stored,
						// so values such as last_sync_time from an earlier account are not shown
						// for the new one.
						PersonalConfig.clearProperty();//清除同步缓存文件内容
						AccountManager.getInstance().setAccount(
								new Account(-1L, bduss, username, phone, uid, ptoken, auth, stoken,email,weakPass), getApplicationContext());//设置本地账号
						SyncProcessor.getInstance(getApplicationContext()).syncProcess();//同步
						finish();
					}
			}
			
			
			else if (requestCode == REQUEST_FORCE_LOGIN) {
				if (Activity.RESULT_OK == resultCode) {
					PersonalConfig.clearProperty();//清除同步缓存文件内容
					AccountManager.getInstance().setAccount(
							new Account(-1L, bduss, username, phone, uid, ptoken, auth, stoken,email,weakPass), getApplicationContext());//设置本地账号
					SyncProcessor.getInstance(getApplicationContext()).syncProcess();//同步
					// The forced-login path differs only here: it opens the main screen before
					// finishing, because the user reached settings with no valid login.
					startActivity(new Intent(this, QuickMindActivity.class));
					finish();
				}
			}
			
			
		}
	}
	
	@Override
	public void onStateChange(SyncEvent syncEvent) {

		// Events are ignored while logged out, so the sync row is not updated for a user with no
		// account.
		if (AccountManager.getInstance().isLogin()) {

			switch (syncEvent.syncState) {
			case SyncEvent.SYNC_RUNNING:
				// While running, the rotating loading image is shown and the sync-time label
				// switches to the syncing text.
				mLoading.setImageResource(R.drawable.pim_loading);
				mLoading.setAnimation(mRotateAnimation);
				mLoading.setVisibility(View.VISIBLE);
				syncTime.setText(R.string.syncing);
				syncTime.invalidate();
				syncTime.setVisibility(View.VISIBLE);
				break;
			case SyncEvent.SYNC_SUCCESS:
				mLoading.clearAnimation();
				mLoading.setVisibility(View.GONE);
				// Success displays the event's own end time instead of rereading the stored last
				// sync time.
				syncTime.setText(QuickmindUtil.formatTimeString(syncEvent.endTime));
				syncTime.setVisibility(View.VISIBLE);
				break;
			case SyncEvent.SYNC_FAILED:
			{
				mLoading.clearAnimation();
				mLoading.setVisibility(View.GONE);
				
				// On failure the label returns to the last stored sync time, or is hidden when
				// none is stored, matching setupSyncTime.
				long lastTime = PersonalConfig.getLong("last_sync_time", 0);
					
					if (lastTime != 0) {
						syncTime.setVisibility(View.VISIBLE);
						syncTime.setText(QuickmindUtil.formatTimeString(lastTime));
					} else {
						syncTime.setVisibility(View.GONE);
					}
				
			}
				break;
			default:
				break;
			}
		} 
	}
}
