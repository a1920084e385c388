/*
 * Fills the about screen's four text lines, each a label from the string resources followed by its
 * content: the version from Configuration, then the website, weibo and email contacts. It needs no
 * parameters, handler or listeners, so those hooks stay empty.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.baidu.quickmind.utils.Configuration;

/**
 * Shows the app version and the official contacts.
 */
public class AboutActivity extends BaseActivity {

	private static final String TAG = "AboutActivity";

	@Override
	protected int getLayoutId() {
		// A non-zero id makes BaseActivity set this layout before initView, which finds the text
		// views in it.
		return R.layout.about;
	}

	@Override
	protected void initView(Context context) {
		((TextView) findViewById(R.id.version)).setText(getString(R.string.version)
				+ Configuration.getInstance().getVersion());
		((TextView) findViewById(R.id.website)).setText(getString(R.string.official_website)
				+ getString(R.string.official_website_content));
		((TextView) findViewById(R.id.weibo)).setText(getString(R.string.official_weibo)
				+ getString(R.string.official_weibo_content));
		((TextView) findViewById(R.id.email)).setText(getString(R.string.official_email)
				+ getString(R.string.official_email_content));
	}

	@Override
	protected void initParam(Context context) {

	}

	@Override
	protected Handler initHandler() {
		// BaseActivity.onCreate calls initHandler but discards its result, so null changes
		// nothing.
		return null;
	}

	@Override
	protected void initListener(Context context) {

	}
}
