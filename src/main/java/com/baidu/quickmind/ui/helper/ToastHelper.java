/*
 * Shows toasts through one lazily created Toast built on the application instance, rewriting its
 * text on each call so consecutive messages reuse the same toast rather than stacking. The long
 * variants also set LENGTH_LONG before showing, and on SDK versions up to
 * Common.MAX_NEED_CANCEL_VERSION the toast is cancelled before it is shown.
 */
package com.baidu.quickmind.ui.helper;

import android.content.Context;
import android.widget.Toast;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.utils.Common;

public class ToastHelper {

    private static Toast toast;

    public static void showToast(Context context, int resId) {
        initToast(resId);
        toast.show();
    }

    public static void showToast(Context context, String text) {
        initToast(text);
        toast.show();
    }

    public static void showLengthLongToast(Context context, int resId) {
        initToast(resId);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLengthLongToast(Context context, String text) {
        initToast(text);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Unlike the other showToast overloads, this one shows with the long duration.
     */
    public static void showToast(int resId) {
        showLengthLongToast(QuickmindApplication.getInstance(), resId);
    }

    private static void initToast(int resId) {
        initToast(QuickmindApplication.getInstance().getResources().getString(resId));
    }

    private static void initToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(QuickmindApplication.getInstance(), text,
                    Toast.LENGTH_SHORT);
        }
        toast.setText(text);
        if (Common.version <= Common.MAX_NEED_CANCEL_VERSION) {
            toast.cancel();
        }
    }
}
