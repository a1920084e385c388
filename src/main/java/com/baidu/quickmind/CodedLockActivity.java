/*
 * Shows the password lock's options: a title, a visible back button that finishes the screen, and
 * two rows that open CodedLockManagerkActivity with a type extra, RESET to change the password and
 * CLOSE to turn the lock off. The screen registers with the shared UIEvent in initParam and
 * unregisters in onDestroy. It finishes itself whenever a CODEDLOCK_FINISH notification arrives
 * from another screen.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.widget.UIEvent;

/**
 * The lock's options while it is on: change the password or turn the lock off. It goes away when
 * CodedLockManagerkActivity turns the lock off.
 */
public class CodedLockActivity extends BaseActivity implements UIEvent.OnUIEventListener {

	private static final String TAG = "CodedLockActivity";

	@Override
	protected int getLayoutId() {
		return R.layout.ac_coded_lock;
	}

	@Override
	protected void initView(Context context) {
		((TextView) findViewById(R.id.center_title)).setText(R.string.password_lock);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.go_back_button);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initParam(Context context) {
		// Registering here and unregistering in onDestroy keep the singleton's list from holding
		// this screen once it is destroyed; a second register of the same listener is ignored.
		UIEvent.getInstance().register(this);
	}

	@Override
	protected Handler initHandler() {
		return null;
	}

	@Override
	protected void initListener(Context context) {
		findViewById(R.id.set_coded_lock).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startManager(CodedLockManagerkActivity.CODEDLOCK_MANAGER_TYPE_RESET);
			}
		});
		findViewById(R.id.coded_lock_switch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startManager(CodedLockManagerkActivity.CODEDLOCK_MANAGER_TYPE_CLOSE);
			}
		});
	}

	private void startManager(int type) {
		startActivity(new Intent(this, CodedLockManagerkActivity.class)
				.putExtra(CodedLockManagerkActivity.SET_CODEDLOCK_TYPE, type));
	}

	@Override
	public void onUIEvent(int what, int arg1, int arg2, Object obj1, Object obj2) {
		// Every registered listener gets every notification, so any other what code is ignored
		// here.
		if (what == CodedLockManagerkActivity.CODEDLOCK_FINISH) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		UIEvent.getInstance().unregister(this);
		super.onDestroy();
	}
}
