/*
 * Provides a builder that holds a dialog's title, message text, optional custom view, button
 * labels, visibility flags and theme resource ID. The context-only constructor forwards to the
 * themed one with the app's default dialog style.
 */
package com.baidu.quickmind.utils;

import android.content.Context;
import android.view.View;

import com.baidu.quickmind.R;

public class DialogHelper {
    private static final String TAG = "DialogHelper";


    public static class Builder {


        String title;

        String content;

        View contentView;


        String confirmText;
        String cancelText;
        int mTheme;
        boolean isTitleVisible;
        boolean isContentVisible;
        boolean isShowConfirmBtn;
        boolean isShowCancelBtn;


        public Builder(Context context) {
            this(context, R.style.BaiduQuickmindDialogTheme);
            initParams();
        }

        public Builder(Context context, int theme) {
            mTheme = theme;
            initParams();
        }

        private void initParams() {

        }


        /**
         * Returns the same builder so that setter calls can be chained.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


    }
}
