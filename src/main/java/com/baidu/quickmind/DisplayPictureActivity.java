/*
 * Shows one note's first picture attachment full-screen, starting from the QuickmindNote passed in
 * the intent under "quickmind_note". onCreate checks the note, sets the title to the note's time
 * and calls initPicture, which decodes the local copy. If that first decode fails, initPicture
 * queues a DownloadTask with this activity as its listener. onTaskStateChanged then posts to
 * handler, which either re-runs initPicture or shows the failed preview. Deleting goes through a
 * confirm dialog to QuickmindDBService, and the result arrives in delFileReceiver; sharing sends
 * the local file through a system chooser.
 */
package com.baidu.quickmind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.service.QuickmindDBService;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.task.DownloadTask;
import com.baidu.quickmind.task.TaskManager;
import com.baidu.quickmind.task.TaskState;
import com.baidu.quickmind.task.TaskStateChangedListener;
import com.baidu.quickmind.task.TransferTask;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.CollectionUtils;
import com.baidu.quickmind.utils.ImageHelper;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 显示图片
 */
public class DisplayPictureActivity extends BaseActivity implements TaskStateChangedListener {
    /**
     * Message codes for handler: START_RECORD re-runs initPicture after a download finishes, and
     * DOWNLOAD_FAILED shows the failed preview and a toast.
     */
    private static final int START_RECORD = 2304;
    private static final int DOWNLOAD_FAILED = 1 << 8;
    private static final String TAG = "DisplayPictureActivity";
    private RelativeLayout rootLayout;
    private ImageView image;
    /**
     * True while the title bar and command bar are visible; it starts true and flips on each tap
     * on the image.
     */
    private boolean mIsDisplayingCBA = true;
    /**
     * Decoded and possibly rotated picture; it is recycled in onDestroy, so it must not be drawn
     * after that.
     */
    private Bitmap mPicture = null;
    /**
     * Set when the download task is queued, not when it ends, so a second decode failure closes
     * the screen instead of queuing another download; at most one download runs per instance.
     */
    private boolean isDownloaded = false; // 标记是否已下载
    private static final int TIMER_CALLBACK = 1 << 11;
    /**
     * Path of the first attachment; FileHelper maps it both to the local download path and to the
     * upload path.
     */
    private String filePath = "";
    private QuickmindNote note;
    private ImageButton share;
    private ImageButton del;

    /**
     * Formats epoch milliseconds in the default time zone to minute precision, with no seconds; a
     * new SimpleDateFormat is built on each call.
     */
    private String formatDateString(long time) {
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    /**
     * Created as a field while the activity is constructed on the UI thread, so messages sent from
     * the download callback are handled on the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD: {
                    initPicture();
                }
                    break;
                case DOWNLOAD_FAILED:
                    image.setBackgroundResource(R.drawable.failed_preview_pic);
                    ToastHelper.showLengthLongToast(DisplayPictureActivity.this, R.string.open_file_failed);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture);
        // 第一步拿到QuickmindNote并判断异常值
        note = getIntent().getParcelableExtra("quickmind_note");
        // The screen needs at least one attachment with a non-empty path; a missing note, an empty
        // list or an empty path shows a toast and closes before any view is touched.
        if (null == note || CollectionUtils.isEmpty(note.attachments)
                || TextUtils.isEmpty(note.attachments.get(0).path)) {
            // 提示源文件不存在
            ToastHelper.showLengthLongToast(getApplicationContext(), R.string.source_file_not_exists);
            finish();
            return;
        }
        // Only the first attachment is shown; any others are ignored.
        filePath = note.attachments.get(0).path;
        // 第二步，点击图片时切换标题栏和命令栏的显示
        image = (ImageView) findViewById(R.id.input);
        // Each branch looks both bars up again by id and sets mIsDisplayingCBA to match what it
        // just did.
        image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mIsDisplayingCBA) {
                    RelativeLayout bar = (RelativeLayout) findViewById(R.id.titlebar);
                    bar.setVisibility(View.GONE);
                    LinearLayout commandBarArea = (LinearLayout) findViewById(R.id.command_bar_area);
                    commandBarArea.setVisibility(View.GONE);
                    mIsDisplayingCBA = false;
                } else {
                    RelativeLayout bar = (RelativeLayout) findViewById(R.id.titlebar);
                    bar.setVisibility(View.VISIBLE);
                    LinearLayout commandBarArea = (LinearLayout) findViewById(R.id.command_bar_area);
                    commandBarArea.setVisibility(View.VISIBLE);
                    mIsDisplayingCBA = true;
                }

            }
        });
        // The title text is the note's lctime passed through formatDateString.
        TextView titleBar = (TextView) findViewById(R.id.titlebar_background);
        titleBar.setText(formatDateString(note.note.lctime));

        // An empty local path also closes the screen, so initPicture, here and when called again
        // from handler, works with a non-empty path.
        if (TextUtils.isEmpty(FileHelper.getDownloadPathByName(filePath))) {
            // 提示源文件不存在
            ToastHelper.showLengthLongToast(this, R.string.source_file_not_exists);
            finish();
            return;
        }
        QuickmindLog.v(TAG, "path=" + FileHelper.getDownloadPathByName(filePath));
        // 第四步，设置图片
        initPicture();
        // On this screen the settings button only closes the activity.
        RelativeLayout settings_button = (RelativeLayout) findViewById(R.id.settings_button);
        settings_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // share and del are looked up after initPicture; share is used again in onResume and
        // onShareButton.
        share = (ImageButton) findViewById(R.id.share);
        del = (ImageButton) findViewById(R.id.del);
    }

    /**
     * Reads the EXIF orientation and decodes the local file at half size. It then shows the
     * picture, queues a download, or closes the screen when a download already ran and decoding
     * still fails. Called from onCreate and again from handler after a finished download.
     */
    private void initPicture() {
        BitmapFactory.Options opts = null;
        ExifInterface exif = null;
        String num = "0"; // 获取EXIF信息，旋转标准
        File localFile = new File(FileHelper.getDownloadPathByName(filePath));
        // EXIF is read only when the local file exists; an IOException is logged and leaves num as
        // "0", so no rotation is applied.
        if (localFile != null && localFile.exists()) {
            // 取得图片旋转角度
            try {
                exif = new ExifInterface(FileHelper.getDownloadPathByName(filePath));
            } catch (IOException e) {
                QuickmindLog.e(TAG, e.getMessage(), e);
            }
        }
        if (null != exif) {
            num = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            QuickmindLog.i(TAG, "pic orientaion=" + num);
        }
        opts = new BitmapFactory.Options();
        // inSampleSize 2 halves width and height, so a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels.
        opts.inSampleSize = 2;
        mPicture = BitmapFactory.decodeFile(FileHelper.getDownloadPathByName(filePath), opts);
        // decodeFile returns null when the file cannot be decoded; which branch runs depends on
        // whether a download was already queued.
        if (null == mPicture && isDownloaded) {
            // 提示初始化失败
            ToastHelper.showLengthLongToast(getApplicationContext(), R.string.open_file_failed);
            finish();
        } else if (null == mPicture && !isDownloaded) {
            // 添加下载任务到任务队列
            isDownloaded = true;
            // The task downloads from the upload path into the local download path, using the
            // attachment size; this activity is its listener, so the outcome comes back through
            // onTaskStateChanged.
            DownloadTask task = new DownloadTask(FileHelper.getDownloadPathByName(filePath),
                    FileHelper.getUploadPathByName(filePath), note.attachments.get(0).size);
            new TaskManager().addTask(task, this);
        }
        // Orientation 90 uses the iOS rotation helper, 180 rotates by 180 degrees, and any other
        // value shows the bitmap as decoded.
        if (null != mPicture && !mPicture.isRecycled()) {
            if (num.equals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_90))) {
                QuickmindLog.v(TAG, "rotate form ios");
                mPicture = new ImageHelper().rotateIOSImage(mPicture);
            } else if (num.equals(String.valueOf(ExifInterface.ORIENTATION_ROTATE_180))) {
                mPicture = new ImageHelper().rotateInRotate(mPicture, 180);
            }
            image.setImageBitmap(mPicture);
        }
    }

    /**
     * Frees the bitmap's pixel memory before the activity goes away; the isRecycled check avoids
     * recycling twice.
     */
    @Override
    public void onDestroy() {
        if (null != mPicture && !mPicture.isRecycled()) {
            mPicture.recycle();
        }
        super.onDestroy();
    }

    /**
     * This hook and the four below are empty or return 0 or null; the layout and views are set up
     * directly in onCreate.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(Context mContext) {

    }

    @Override
    protected void initParam(Context mContext) {

    }

    @Override
    protected Handler initHandler() {
        return null;
    }

    @Override
    protected void initListener(Context mContext) {
    }

    public void onCountButton(View view) {

    }

    /**
     * Asks for confirmation first; only the positive button sends the delete request to
     * QuickmindDBService, carrying the note id and delFileReceiver.
     */
    public void onDelButton(View view) {
        new AlertDialog.Builder(this).setPositiveButton(R.string.text_save, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent inputIntent = new Intent(DisplayPictureActivity.this, QuickmindDBService.class);
                inputIntent.putExtra("com.baidu.quickmind.EXTRA_RECORDS_DATA", note.note.noteid);
                inputIntent
                        .putExtra("com.baidu.netdisk.extra.RECEIVER", delFileReceiver);
                inputIntent.setAction("com.baidu.quickmind.ACTION_DELETE_NOTE");
                startService(inputIntent);

            }

        }).setNegativeButton(R.string.text_cancel, null).setMessage(R.string.confirm_delete_tip)
                .show();
    }

    /**
     * Built with a Handler on the UI thread, so onReceiveResult runs there and may show toasts and
     * finish the activity.
     */
    final ResultReceiver delFileReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                // STATUS_SUCCESS starts a sync, removes the local copy and closes. On STATUS_FAILED
                // the screen stays open. Other codes are ignored.
                case QuickmindDBService.STATUS_SUCCESS:
                    // 发起同步操作
                    SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                    // The local file is removed only after the service reports success.
                    FileHelper.deleteFragment(filePath);
                    Toast.makeText(DisplayPictureActivity.this, R.string.del_success, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case QuickmindDBService.STATUS_FAILED:
                    Toast.makeText(DisplayPictureActivity.this, R.string.del_failed, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public static void ShareByMail(String[] email, String text, String title, Uri attachment, Activity host) {
        // 邮件
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.putExtra(Intent.EXTRA_TITLE, "来自百度云记事本的分享");
        intent.putExtra(Intent.EXTRA_SUBJECT, "来自百度云记事本的分享");
        intent.setType("image/*");
        if (null != attachment) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
        }
        if (email != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, email);
        }
        host.startActivity(Intent.createChooser(intent, title));
    }

    @Override
    public void onTaskStateChanged(TransferTask task) {
        // A finished download makes the handler retry initPicture, and a failed one makes it show
        // the failed preview. Both go through the handler so views are changed on the UI thread.
        if (task.getTaskState().getValue() == TaskState.STATE_TASK_FINISHED) {
            handler.sendEmptyMessage(START_RECORD);
        }
        if (task.getTaskState().getValue() == TaskState.STATE_TASK_FAILED) {
            handler.sendEmptyMessage(DOWNLOAD_FAILED);
        }
    }

    /**
     * Makes share visible, then hands off to onShareByMailButton.
     */
    public void onShareButton(View v) {
        share.setVisibility(View.VISIBLE);
        onShareByMailButton(v);
    }

    /**
     * Shares the local downloaded file as a file Uri, with no recipients.
     */
    public void onShareByMailButton(View v) {
        ShareByMail(null, "来自百度云记事本的分享", "来自百度云记事本的分享", Uri.fromFile(new File(
                FileHelper.getDownloadPathByName(filePath))), this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * share is made visible again each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        share.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
