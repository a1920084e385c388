/*
 * Shows the welcome layout for a one-second CountDownTimer, then opens QuickMindActivity and
 * finishes.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.baidu.quickmind.utils.QuickmindLog;

public class WelcomeActivity extends BaseActivity {

	private static final String TAG = "WelcomeActivity";

	private CountDownTimer countDownTimer;//欢迎页倒计时，结束后进入主界面

	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.welcome);

		doWelcome();
	}

	private void doWelcome() {
		// Both the total time and the tick interval are 1000 ms, so onTick does no work and only
		// onFinish matters.
		countDownTimer = new CountDownTimer(1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				QuickmindLog.i(TAG, "countdown finish");
				startActivity(new Intent(WelcomeActivity.this, QuickMindActivity.class));
				finish();
			}
		};
		countDownTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the timer, so leaving early does not let onFinish open the main screen
		// from a destroyed activity.
		countDownTimer.cancel();
		super.onDestroy();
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
}
