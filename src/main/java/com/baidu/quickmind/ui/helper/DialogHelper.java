/*
 * Builds a themed, cancelable dialog from the alertdialog_delete_content layout, sets its title,
 * message and confirm label, hides the cancel button and its divider, then shows it and returns
 * it. The confirm button's only action is dismissing the dialog.
 */
package com.baidu.quickmind.ui.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.quickmind.R;

public class DialogHelper {

    private static final String TAG = "DialogHelper";

    public static Dialog setOneButtonDialog(Context mContext, String title,
            String content, String confirmText, String cancelText) {

        final Dialog mDialog = new Dialog(mContext, R.style.BaiduNetDiskDialogTheme);

        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.alertdialog_delete_content, null);

        mDialog.setCancelable(true);
        // The layout must be set before the findViewById calls below, which search the dialog's
        // content and would return null without it.
        mDialog.setContentView(view);

        Button bnOK = (Button) mDialog.findViewById(R.id.alertdialog_btn_ok);
        bnOK.setText(confirmText);

        TextView dialogTitle = (TextView) mDialog.findViewById(R.id.txt_confirmdialog_title);
        dialogTitle.setText(title);

        TextView dialogContent = (TextView) mDialog.findViewById(R.id.button_icon);
        dialogContent.setText(content);

        Button bnCancel = (Button) mDialog.findViewById(R.id.alertdialog_btn_cancel);

        ImageView verticalLine = (ImageView) mDialog.findViewById(R.id.vertical_line);

        bnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }

        });

        // Hiding both the cancel button and the vertical line leaves the confirm button as the
        // only control.
        bnCancel.setVisibility(View.GONE);
        verticalLine.setVisibility(View.GONE);

        mDialog.show();

        return mDialog;
    }
}
