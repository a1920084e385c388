/*
 * Static helpers for screen units, time text, unique ids, a stored picture path and logout.
 * Display metrics are captured once by initDenisity from an Activity and then served by the
 * screen-size getters, which report 0 until that call. logout ties AccountManager, ToastHelper and
 * BaseActivity together either to return to sign-in or to close the app.
 */
package com.baidu.quickmind.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.baidu.quickmind.BaseActivity;
import com.baidu.quickmind.R;
import com.baidu.quickmind.ui.helper.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class QuickmindUtil {
	private static float density = 1.0f;
	private static DisplayMetrics dm;
	private static final String TAG = "QuickmindUtil";
	
	private static String picturePath;
	
	/** 根据手机的分辨率从 dp 的单位 转成为 px(像素) */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5
		// gives 4.5 + 0.5 = 5 px.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 根据手机的分辨率从 px(像素) 的单位 转成为 dp */
	public static float px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (pxValue / scale + 0.5f);
	}

	public static String formatTimeString(long timeInMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(timeInMillis));
	}
	
	public static void setPicturePath(String path) {
		picturePath = path;
	}
	
	public static String getPicturePath() {
		return picturePath;
	}
	
	/**
	 * 由毫秒格式化时间为钟表时间格式(只保留一天以内的部分)
	 * 
	 * @param millisSecond
	 *            毫秒
	 * @return "hh:mm:ss" 格式时间
	 */
	public static String formatTimeHHMMSS(long millisSecond) {
		// 秒位进1
		if (millisSecond % 1000 != 0) {
			// Any partial second rounds up: 1,500 ms becomes 2,500 ms and then 2 whole seconds.
			millisSecond += 1000;
		}
		// 1秒
		long time = 1000;

		long second = (millisSecond % time);
		millisSecond /= time;

		// The year, month and day counts are only stripped away. Each divisor is a whole number of
		// days, so what remains is total seconds modulo 86,400 and hours stay 0 to 23. For
		// example, 90,061,000 ms is 90,061 s, one day plus 3,661 s, giving 01:01:01.
		long year = millisSecond / (365 * 24 * 3600);
		millisSecond = millisSecond % (365 * 24 * 3600);

		long month = millisSecond / (30 * 24 * 3600);
		millisSecond = millisSecond % (30 * 24 * 3600);

		long day = millisSecond / (24 * 3600);
		millisSecond = millisSecond % (24 * 3600);

		long h = millisSecond / 3600;
		// Values below 10 get a leading zero, so each field prints as two digits.
		String hour = h < 10 ? ("0" + h) : String.valueOf(h);

		millisSecond = millisSecond % 3600;

		long m = millisSecond / 60;
		String minute = m < 10 ? ("0" + m) : String.valueOf(m);

		millisSecond = millisSecond % 60;

		long s = millisSecond;
		String sec = s < 10 ? ("0" + s) : String.valueOf(s);

		return hour + ":" + minute + ":" + sec;
	}

	public static final String generateGUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 获取当前屏幕显示的密度
	 * 
	 * @param context
	 */
	public static void initDenisity(Activity context) {
		// Only the first call measures; later calls, even from another Activity, keep the first
		// metrics.
		if (dm == null) {
			dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			density = dm.density;
		}
	}
	
	

	/**
	 * @return the dm
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return dm;
	}

	public static int getScreenHeigth() {
		// Returns 0 until initDenisity has run.
		return dm != null ? getDisplayMetrics().heightPixels : 0;
	}
	
	public static int getScreenWidth() {
		return dm != null ? getDisplayMetrics().widthPixels : 0;
	}

	public static void logout(Activity context) {
		// Nothing to do when no account is signed in.
		if (!AccountManager.getInstance().isLogin()) {
			return;
		}
		// context must be a BaseActivity: sign-in opens through it. If the account cannot be
		// deleted, the app closes after the toast.
		if (!AccountManager.getInstance().deleteAccout()) {
			QuickmindLog.e(TAG, "logout failed");
			ToastHelper.showLengthLongToast(context, R.string.logout_failed);
			BaseActivity.closeApplication();
		} else {
			((BaseActivity)context).gotoLogin();
			QuickmindLog.v(TAG, "do netdisk login");
		}
	}

}
