/*
 * Shows and removes a status-bar notification reporting that recording continues in the
 * background. initNotification stores the system NotificationManager in a static field that
 * startRecordingNotify and cancelRecordingNotify both use, so it must be called first. Posting and
 * cancelling both use DISAPEAR_RECORDING as the notification ID, so a repeated start replaces the
 * existing entry.
 */
package com.baidu.quickmind.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.quickmind.QuickMindActivity;
import com.baidu.quickmind.R;

public class NotificationUtil {
    private static NotificationManager notificationManager;
    public static final int DISAPEAR_RECORDING = 100;
    public static final int ONGOING_RECORDING = 1000;
    private static Notification recordingNotify;
    private static final String TAG = "NotificationUtil";

    public static void initNotification(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void startRecordingNotify(Context context, String titleResource) {
        if (context == null)
        {
            throw new IllegalArgumentException();
        }
        recordingNotify = new Notification(R.drawable.icon, titleResource,
                System.currentTimeMillis());
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        recordingNotify.flags = Notification.FLAG_AUTO_CANCEL;
        recordingNotify.setLatestEventInfo(context, titleResource, context.getString(R.string.recording_background),
                makeModeIntent(DISAPEAR_RECORDING, context));
        notificationManager.notify(DISAPEAR_RECORDING, recordingNotify);
    }

    public static void cancelRecordingNotify() {
        notificationManager.cancel(DISAPEAR_RECORDING);
    }

    /**
     * Returns null for any mode other than DISAPEAR_RECORDING. That mode opens QuickMindActivity
     * with FLAG_ACTIVITY_SINGLE_TOP, which reuses the activity if it is already on top, and
     * FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent.
     */
    private static PendingIntent makeModeIntent(int mode, Context context) {
        PendingIntent contentIntent = null;
        Intent recordIntent = null;
        switch (mode) {
            case DISAPEAR_RECORDING:
                recordIntent = new Intent(context, QuickMindActivity.class);
                recordIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                contentIntent = PendingIntent.getActivity(context, 0, recordIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                break;
        }

        return contentIntent;
    }
}
