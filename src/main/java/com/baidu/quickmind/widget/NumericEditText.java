/*
 * Shows a four-digit PIN entry as four TextViews from the activity's layout, driven by a
 * NumericKeyboard through its listener interface. The constructor looks the views up right away,
 * so the activity's layout must be set before this object is built. mIndex and mText move
 * together: a digit press masks the current slot with an asterisk and then appends the digit, and
 * a delete steps back before blanking that slot and dropping the digit. The fourth digit sends the
 * whole string to the listener, and clearNumericEditText resets views, index and text for a new
 * entry.
 */
package com.baidu.quickmind.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.quickmind.R;
import com.baidu.quickmind.utils.QuickmindLog;

public class NumericEditText implements NumericKeyboard.OnNumericKeyboardListener {
	public static final int NUMERIC_EDITTEXT_MAX_LENGTH = 4;
	private final String TAG = "NumericEditText";
	private final String PASSWORD_ASTERISK = "*";

	private StringBuffer mText = new StringBuffer();
	/**
	 * Next slot to fill, from 0 to 3, or 4 once all four digits are in; it always equals the
	 * number of digits in mText.
	 */
	private int mIndex;
	private final int INDEX_FRIST = 0;
	private final int INDEX_SECOND = 1;
	private final int INDEX_THIRD = 2;
	private final int INDEX_END = 3;

	private Context mContext;
	private Activity mActivity;

	private TextView mTwFrist;
	private TextView mTwSecond;
	private TextView mTwThird;
	private TextView mTwFourth;

	private OnNumericEditTextListener mListener;

	public NumericEditText(Activity activity) {
		mActivity = activity;
		mContext = activity.getApplicationContext();
		bindView();
	}

	private void bindView() {
		mTwFrist = (TextView) findViewById(R.id.numeric_frist);
		mTwSecond = (TextView) findViewById(R.id.numeric_second);
		mTwThird = (TextView) findViewById(R.id.numeric_third);
		mTwFourth = (TextView) findViewById(R.id.numeric_fourth);
	}

	private View findViewById(int id) {
		return mActivity.findViewById(id);
	}

	@Override
	public void onNumericClick(int keyCode) {
		// Masking runs before addIndex, so at index 4 no slot matches and addIndex also ignores
		// the key.
		switch (mIndex) {
		case INDEX_FRIST:
			mTwFrist.setText(PASSWORD_ASTERISK);
			break;
		case INDEX_SECOND:
			mTwSecond.setText(PASSWORD_ASTERISK);
			break;
		case INDEX_THIRD:
			mTwThird.setText(PASSWORD_ASTERISK);
			break;
		case INDEX_END:
			mTwFourth.setText(PASSWORD_ASTERISK);
			break;
		default:
			break;
		}
		addIndex(keyCode);
	}

	@Override
	public void onDeleteClick() {
		// The index steps back first so it points at the last filled slot; after digits 1 and 2
		// (index 2), delete blanks the second slot and leaves "1".
		minusIndex();
		switch (mIndex) {
		case INDEX_FRIST:
			mTwFrist.setText("");
			break;
		case INDEX_SECOND:
			mTwSecond.setText("");
			break;
		case INDEX_THIRD:
			mTwThird.setText("");
			break;
		case INDEX_END:
			mTwFourth.setText("");
			break;
		default:
			break;
		}
		QuickmindLog.i(TAG, "onDeleteClick::mText.length()::" + mText.length());

	}

	@Override
	public void onCancleClick() {
	}

	/**
	 * Only indices 0 to 3 accept a digit. Each digit is appended as its decimal text, so keys 1,
	 * 2, 3, 4 give "1234". With a listener set, that string is reported with the fourth digit.
	 */
	private void addIndex(int keyCode) {
		if (mIndex >= 0 && mIndex <= 3) {
			mText.append(keyCode);
			QuickmindLog.i(TAG, "mIndex::" + mIndex);
			if (mIndex++ == 3 && mListener != null && mText != null) {
				mListener.onNumericEditTextFinish(mText.toString());
			}
		}
	}

	private void minusIndex() {
		if (mIndex > 0) {
			mIndex--;
		}

		if (mText.length() > 0) {
			// After the decrement mIndex is the position of the last digit, because the index and
			// the text length change together.
			mText.deleteCharAt(mIndex);
		}
	}

	public void setOnNumericEditTextListener(OnNumericEditTextListener listener) {
		mListener = listener;
	}

	public void clearNumericEditText() {
		mTwFrist.setText("");
		mTwSecond.setText("");
		mTwThird.setText("");
		mTwFourth.setText("");
		mIndex = 0;
		// StringBuffer.delete stops at the current length, so this empties mText whether it holds
		// zero or four digits.
		mText.delete(0, NUMERIC_EDITTEXT_MAX_LENGTH);
	}

	public interface OnNumericEditTextListener {
		public void onNumericEditTextFinish(String text);
	}

}
