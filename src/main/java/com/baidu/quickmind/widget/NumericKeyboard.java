/*
 * Turns twelve buttons in the activity's layout into keypad events for one
 * OnNumericKeyboardListener. The constructor looks up every button by resource id and makes this
 * object each button's click handler, so the layout must already be set on the activity. onClick
 * maps the clicked view's id to a digit from 0 to 9 and calls onNumericClick, or calls
 * onDeleteClick or onCancleClick for the two control buttons. With no listener set, clicks have no
 * effect. NumericEditText implements the listener, so passing one to setOnNumericKeyboardListener
 * makes key presses fill its slots.
 */
package com.baidu.quickmind.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.baidu.quickmind.R;

public class NumericKeyboard implements View.OnClickListener {
	private Context mContext;
	private Activity mActivity;

	private Button mBtnOne;
	private Button mBtnTwo;
	private Button mBtnThree;
	private Button mBtnFour;
	private Button mBtnFive;
	private Button mBtnSix;
	private Button mBtnSeven;
	private Button mBtnEight;
	private Button mBtnNine;
	private Button mBtnZero;
	private Button mBtnDelete;
	private Button mBtnCancle;

	/**
	 * Receives every key event; while it is null, onClick does nothing.
	 */
	private OnNumericKeyboardListener mKeyboardListener;

	/**
	 * Each id must belong to a view in the activity's layout, because bindView casts what it finds
	 * to Button and registers the click handler on it.
	 */
	private final int RES_BTN_ID_ONE = R.id.numeric_one;
	private final int RES_BTN_ID_TWO = R.id.numeric_two;
	private final int RES_BTN_ID_THREE = R.id.numeric_three;
	private final int RES_BTN_ID_FOUR = R.id.numeric_four;
	private final int RES_BTN_ID_FIVE = R.id.numeric_five;
	private final int RES_BTN_ID_SIX = R.id.numeric_six;
	private final int RES_BTN_ID_SEVEN = R.id.numeric_seven;
	private final int RES_BTN_ID_EIGHT = R.id.numeric_eight;
	private final int RES_BTN_ID_NINE = R.id.numeric_nine;
	private final int RES_BTN_ID_ZERO = R.id.numeric_zero;
	private final int RES_BTN_ID_DELETE = R.id.numeric_delete;
	private final int RES_BTN_ID_CANCLE = R.id.numeric_cancle;

	public NumericKeyboard(Activity activity) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		bindView();
	}

	private void bindView() {
		mBtnOne = (Button) findViewById(RES_BTN_ID_ONE);
		mBtnTwo = (Button) findViewById(RES_BTN_ID_TWO);
		mBtnThree = (Button) findViewById(RES_BTN_ID_THREE);
		mBtnFour = (Button) findViewById(RES_BTN_ID_FOUR);
		mBtnFive = (Button) findViewById(RES_BTN_ID_FIVE);
		mBtnSix = (Button) findViewById(RES_BTN_ID_SIX);
		mBtnSeven = (Button) findViewById(RES_BTN_ID_SEVEN);
		mBtnEight = (Button) findViewById(RES_BTN_ID_EIGHT);
		mBtnNine = (Button) findViewById(RES_BTN_ID_NINE);
		mBtnZero = (Button) findViewById(RES_BTN_ID_ZERO);
		mBtnDelete = (Button) findViewById(RES_BTN_ID_DELETE);
		mBtnCancle = (Button) findViewById(RES_BTN_ID_CANCLE);

		mBtnOne.setOnClickListener(this);
		mBtnTwo.setOnClickListener(this);
		mBtnThree.setOnClickListener(this);
		mBtnFour.setOnClickListener(this);
		mBtnFive.setOnClickListener(this);
		mBtnSix.setOnClickListener(this);
		mBtnSeven.setOnClickListener(this);
		mBtnEight.setOnClickListener(this);
		mBtnNine.setOnClickListener(this);
		mBtnZero.setOnClickListener(this);
		mBtnDelete.setOnClickListener(this);
		mBtnCancle.setOnClickListener(this);
	}

	private View findViewById(int id) {
		return mActivity.findViewById(id);
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		// Starts at 0, the same code the zero key sends.
		int code = 0;
		switch (resId) {
		case RES_BTN_ID_ONE:
			code = 1;
			break;
		case RES_BTN_ID_TWO:
			code = 2;
			break;
		case RES_BTN_ID_THREE:
			code = 3;
			break;
		case RES_BTN_ID_FOUR:
			code = 4;
			break;
		case RES_BTN_ID_FIVE:
			code = 5;
			break;
		case RES_BTN_ID_SIX:
			code = 6;
			break;
		case RES_BTN_ID_SEVEN:
			code = 7;
			break;
		case RES_BTN_ID_EIGHT:
			code = 8;
			break;
		case RES_BTN_ID_NINE:
			code = 9;
			break;
		case RES_BTN_ID_ZERO:
			code = 0;
			break;
		// Delete and cancel return early so they never reach the onNumericClick call below.
		case RES_BTN_ID_DELETE:
			if (mKeyboardListener != null) {
				mKeyboardListener.onDeleteClick();
			}
			return;
		case RES_BTN_ID_CANCLE:
			if (mKeyboardListener != null) {
				mKeyboardListener.onCancleClick();
			}
			return;
		}
		// Reached only for the ten digit keys, so the listener gets a single code from 0 to 9,
		// such as 7 for the seven button.
		if (mKeyboardListener != null) {
			mKeyboardListener.onNumericClick(code);
		}
	}

	public interface OnNumericKeyboardListener {
		public void onNumericClick(int keyCode);

		public void onDeleteClick();

		public void onCancleClick();
	}

	public void setOnNumericKeyboardListener(OnNumericKeyboardListener listener) {
		mKeyboardListener = listener;
	}
}
