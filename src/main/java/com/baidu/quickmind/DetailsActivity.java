/*
 * Shows one note passed in the intent extra "quickmind_note": text notes appear in an editor the
 * user can change, and audio notes appear in a player with a one-second elapsed-time counter.
 * onCreate reads the note and its first attachment path, builds the views in setupUi, then calls
 * startRecorder. startRecorder either plays the downloaded file or queues a DownloadTask, whose
 * result returns through onTaskStateChanged and the main-thread handler. Shrinking the layout for
 * the keyboard switches mState to input mode, and saving writes the note through
 * QuickmindSyncDBHelper before a sync. Deleting goes through QuickmindDBService, with
 * ResultReceivers reporting back on the main thread.
 */
package com.baidu.quickmind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.quickmind.audioRecorder.RecorderHelper;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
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
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.baidu.quickmind.widget.ResizeLayout;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 文本或语言的详细视图
 * 
 * @ClassName DetailsActivity
 */
@SuppressLint("DefaultLocale")
public class DetailsActivity extends BaseActivity implements
        OnClickListener, TaskStateChangedListener {

    private static final String TAG = "DetailsActivity";

    /**
     * Read-only editor state applied by changeState; it is also the state the screen starts in.
     */
    private static final int STATE_IDLE = 256;

    /**
     * Message code posted to handler by onTaskStateChanged when the download task fails. It lives
     * in handler's message space, not in mState.
     */
    private static final int DOWNLOAD_FAILED = 256;

    /**
     * Message code posted by the timer task once at most 1000 ms of the note's duration remain.
     */
    private static final int RECORD_END = 512;

    /**
     * Message code posted after a download finishes; handler hides the loading dialog and calls
     * startRecorder again.
     */
    private static final int START_RECORD = 2304;

    /**
     * Message code posted on each one-second timer tick so the duration label is updated on the
     * main thread.
     */
    private static final int TIMER_CALLBACK = 2048;

    /**
     * Editing state: afterTextChanged validates length only here, and back press leaves this state
     * instead of closing.
     */
    private static final int STATE_INPUT = 272;

    /**
     * Message code for mutiHandler carrying a layout size change in arg1.
     */
    private static final int MSG_RESIZE = 2;

    /**
     * arg1 value meaning the layout shrank below two thirds of its old height, so the command bar
     * is hidden.
     */
    private static final int SMALLER = 2;

    private static final int BIGGER = 1;

    /**
     * Upper bound on editor text length used by the text watcher to enable or disable saving.
     */
    private static final int TEXT_MAX_LENGTH = 50000;

    private static final int MAX_MOVE_COUNT = 4;

    /**
     * Initial value of mState before setupUi replaces it.
     */
    private static int IDLE = 512;

    /**
     * Value 544, which is 512 | 32, stored in mState for text notes.
     */
    private static int DISPLAYING_TEXT = 544;

    /**
     * Evaluates to 512 | 16 = 528, stored in mState for audio notes.
     */
    private static int PLAYING_AUDIO = IDLE | 16;

    private LinearLayout commandBarArea;

    private LinearLayout audioPlayer;

    private ImageButton button;

    private TextView durText;

    private EditText editor;

    private TextView titleBar;

    private TextView saveButton;

    private TextView cancelButton;

    private RelativeLayout commandBar;

    private ResizeLayout resizeLayout;

    private RelativeLayout rootLayout;

    private RelativeLayout backButton;

    private LinearLayout shareDtail;

    /**
     * Shared recorder singleton that plays the audio attachment.
     */
    private RecorderHelper mRecorder = RecorderHelper.getInstance();

    private QuickmindNote note;

    /**
     * Elapsed playback time in milliseconds. The timer thread writes it and handler reads it to
     * update the label.
     */
    private long mDuration;

    /**
     * Path of the first attachment. It stays null for text notes and is mapped to local download
     * and upload paths through FileHelper.
     */
    private String mFilePath = null;

    /**
     * Set once a download has been queued, so startRecorder queues at most one download per
     * activity instance, even if it is called again.
     */
    private boolean isDownloaded = false;

    /**
     * Counts ACTION_MOVE events on the editor since the last click; the click listener logs it and
     * resets it.
     */
    private int movedCount = 0;

    /**
     * True while playback and its timer run; onPause, the switch button and the timer's end branch
     * clear it.
     */
    private boolean mIsPlaying = false;

    private int mState = IDLE;

    /**
     * Current playback timer. It is replaced on each start and cancelled on stop, so at most one
     * ticks at a time.
     */
    private Timer mTimer = null;

    private MessMutiHandler mutiHandler;

    /**
     * Returns the lowercase extension including its dot, taken from the last dot, so "a/b.AMR"
     * gives ".amr". The name must contain a dot.
     */
    private String getMIMEType(String file) {
        int dotIndex = file.lastIndexOf(".");
        return file.substring(dotIndex, file.length()).toLowerCase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Leaves the screen through gotoMatrix, which just finishes the activity.
     */
    public void onGoBackButton(View v) {
        gotoMatrix();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);
        // Without the parcelable note nothing can be shown, so the activity closes before any view
        // is touched.
        note = getIntent().getParcelableExtra("quickmind_note");
        if (note == null) {
            finish();
            return;
        }
        // Only the first attachment's path is used. A non-text note without attachments is closed
        // by setupUi.
        if (!new ModelHelper().isText(note.note.showType) && !CollectionUtils.isEmpty(note.attachments)) {
            mFilePath = note.attachments.get(0).path;
        }
        QuickmindLog.v(TAG, "mFilePath=" + mFilePath);
        // Created before setupUi registers the resize listener that posts to it.
        mutiHandler = new MessMutiHandler(this);
        this.setupUi();
        // Runs for every note type; for text notes it only shows a toast when the download path is
        // empty and the note is not text.
        startRecorder();
    }

    @SuppressLint("ResourceAsColor")
    private void setupUi() {
        button = (ImageButton) findViewById(R.id.player_switch);
        shareDtail = (LinearLayout) findViewById(R.id.share_details);
        audioPlayer = (LinearLayout) findViewById(R.id.audio_player);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        durText = (TextView) findViewById(R.id.duration);
        // The duration label starts at "0" until the timer formats elapsed time into it.
        durText.setText(String.valueOf(0));
        titleBar = (TextView) findViewById(R.id.center_title);
        cancelButton = (TextView) findViewById(R.id.left1);
        cancelButton.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.right1);
        saveButton.setOnClickListener(this);
        backButton = (RelativeLayout) findViewById(R.id.go_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        commandBarArea = (LinearLayout) findViewById(R.id.command_bar_area);
        commandBar = (RelativeLayout) findViewById(R.id.buttons);
        editor = (EditText) findViewById(R.id.readonly_view);
        // Must follow the findViewById calls above, because changeState uses the editor, back,
        // save and cancel views and reloads the note text.
        changeState(STATE_IDLE);
        editor.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        QuickmindLog.v(TAG, "action down");
                        break;
                    case MotionEvent.ACTION_UP:
                        QuickmindLog.v(TAG, "action up");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        QuickmindLog.v(TAG, "action move");
                        // Each move is counted, and the case then falls through to the empty
                        // default.
                        movedCount++;
                    default:
                        break;
                }
                // Returning false leaves the event to the EditText, so scrolling and cursor
                // placement still work.
                return false;
            }
        });
        editor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                QuickmindLog.i(TAG, "editor onclick,moveCount=" + movedCount);
                movedCount = 0;
            }
        });
        editor.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked so that the programmatic setText calls in idle mode do not change the
                // save button. Worked cases: 49999 chars enables saving and shows the near-limit
                // toast; exactly 50000 falls to the last branch (visible but disabled); 50001
                // disables saving with the exceed toast; 0 chars is visible but disabled.
                if (mState == STATE_INPUT) {
                    if (s.length() > 0 && s.length() < TEXT_MAX_LENGTH) {
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.setEnabled(true);

                        // Only a length of 49999 satisfies both bounds, warning one character
                        // before the limit.
                        if (49998 < s.length() && s.length() < TEXT_MAX_LENGTH) {
                            ToastHelper.showLengthLongToast(
                                    DetailsActivity.this,
                                    R.string.enable_save_text);
                        }
                    } else if (s.length() > TEXT_MAX_LENGTH) {
                        saveButton.setEnabled(false);
                        ToastHelper.showLengthLongToast(DetailsActivity.this,
                                R.string.exceed_num);
                    } else {
                        saveButton.setVisibility(View.VISIBLE);
                        saveButton.setEnabled(false);
                    }

                }
            }

        });
        editor.setText(note.note.content);

        resizeLayout = (ResizeLayout) this.findViewById(R.id.resize_layout);
        resizeLayout
                .setOnResizeListener(new ResizeLayout.OnResizeListener() {

                    @Override
                    public void OnResize(int w, int h, int oldw, int oldh) {
                        int change = BIGGER;
                        // Integer math multiplies before dividing: with oldh 1200 the threshold is
                        // 800, so a new height of 700 counts as SMALLER and enters input mode.
                        // Growing back only restores the command bar and leaves mState unchanged.
                        if (h < oldh * 2 / 3) {
                            change = SMALLER;
                            changeState(STATE_INPUT);
                        }
                        // The visibility change is queued on mutiHandler and runs after this
                        // resize callback returns.
                        Message msg = new Message();
                        msg.what = MSG_RESIZE;
                        msg.arg1 = change;
                        mutiHandler.sendMessage(msg);
                    }
                });

        ModelHelper helper = new ModelHelper();
        // A missing attachment is tolerated only when showType contains TEXT. Any other note
        // without attachments closes the activity.
        if (CollectionUtils.isEmpty(note.attachments)
                && !note.note.showType.contains(String
                        .valueOf(ModelHelper.TEXT))) {
            QuickmindLog.e(TAG, "no attachments");
            // finish() does not return from setupUi, so the type checks below still run for this
            // note.
            finish();
        }

        // Audio notes use the attachment file's last-modified time as the title and replace the
        // idle state with PLAYING_AUDIO. Image notes match neither branch and keep the layout
        // defaults and STATE_IDLE.
        if (helper.isAudio(note.note.showType)) {
            titleBar.setText(formatDateString(FileHelper
                    .getLastModified(mFilePath)));
            audioPlayer.setVisibility(View.VISIBLE);
            editor.setVisibility(View.GONE);
            mState = PLAYING_AUDIO;
        } else if (!helper.isImage(note.note.showType)) {
            titleBar.setText(note.note.title);
            audioPlayer.setVisibility(View.GONE);
            editor.setVisibility(View.VISIBLE);
            mState = DISPLAYING_TEXT;
            editor.setText(note.note.content);
        }
    }

    private void changeState(int toState) {
        // mState is set before setText below, so the text watcher sees the new state when that
        // call fires it.
        mState = toState;
        switch (toState) {
            case STATE_IDLE:
                editor.setCursorVisible(false);
                InputMethodManager systemService = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                systemService.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                // Reloads the stored content, which drops unsaved edits. After a save, saveText
                // has already written the new text into note.note.content, so the saved text is
                // shown.
                editor.setText(note.note.content);
                this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                backButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case STATE_INPUT:
                editor.setCursorVisible(true);
                InputMethodManager imm = (InputMethodManager) this
                        .getSystemService(INPUT_METHOD_SERVICE);
                // Entering input mode raises the keyboard; going idle hides it again.
                imm.showSoftInput(editor, 0);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Decodes the background again on each resume and tiles it in both directions. One
        // drawable instance is shared by all four views.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.main_bg);
        BitmapDrawable bd = new BitmapDrawable(bitmap);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);
        commandBarArea.setBackgroundDrawable(bd);
        editor.setBackgroundDrawable(bd);
        resizeLayout.setBackgroundDrawable(bd);
        audioPlayer.setBackgroundDrawable(bd);
    }

    private void startRecorder() {
        // Three outcomes: a local file plays at once with the timer; a missing file queues one
        // download with this activity as listener, whose completion re-enters here through
        // START_RECORD; an empty path on a non-text note shows a toast.
        if (!TextUtils.isEmpty(FileHelper.getDownloadPathByName(mFilePath))) {
            File audioFile = new File(
                    FileHelper.getDownloadPathByName(mFilePath));
            if (audioFile.exists()) {
                mRecorder.startPlayback(FileHelper
                        .getDownloadPathByName(mFilePath));
                mIsPlaying = true;
                startTimer(mIsPlaying);
            } else if (!isDownloaded) {
                QuickmindLog.v(TAG, "isDownloading");
                isDownloaded = true;
                startLoading(getString(R.string.downloading_now),
                        getString(R.string.downloading_now));
                // The task gets the local download path, the upload path and the first
                // attachment's size.
                new TaskManager().addTask(
                        new DownloadTask(
                                FileHelper.getDownloadPathByName(mFilePath),
                                FileHelper.getUploadPathByName(mFilePath),
                                note.attachments.get(0).size), this);
            }
        } else if (!new ModelHelper().isText(note.note.showType)) {
            ToastHelper.showLengthLongToast(this,
                    R.string.source_file_not_exists);
        }
    }

    private void startTimer(boolean inLoop) {
        // true restarts counting from zero and false only stops the timer. Any previous timer is
        // cancelled first so two tasks never update mDuration together.
        if (inLoop) {
            mDuration = 0;
            durText.setText(QuickmindUtil.formatTimeHHMMSS(mDuration));
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            mTimer = new Timer();
            // The task captures this Timer so it cancels its own timer even after mTimer has been
            // replaced or cleared.
            final Timer timer = mTimer;
            mTimer.scheduleAtFixedRate(new TimerTask() {

                @Override
                public void run() {
                    // Runs on the Timer thread, so UI changes go through handler. With a duration
                    // of 3500 ms, ticks at 1, 2 and 3 s raise mDuration to 3000; at 4 s only 500
                    // remain, so it jumps to 3500 and posts RECORD_END.
                    if ((note.note.duration - mDuration) <= 1000) {
                        timer.cancel();
                        mIsPlaying = false;
                        mDuration = note.note.duration;
                        handler.sendEmptyMessage(RECORD_END);
                    } else {
                        mDuration += 1000;
                        Message mesasge = new Message();
                        mesasge.what = TIMER_CALLBACK;
                        handler.sendMessage(mesasge);
                    }
                }
            }, 1000, 1000);
        } else {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    @Override
    protected void onPause() {
        // Playback and the timer stop when the screen leaves the foreground; onResume does not
        // restart them.
        mRecorder.stopPlayback();
        mIsPlaying = false;
        startTimer(mIsPlaying);
        super.onPause();
    }

    private String formatDateString(long time)
    {
        // Formats with the default locale and time zone, giving minute resolution.
        String pattern = "yyyy-MM-dd HH:mm";
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(time));
    }

    public void onSwichButton(View v) {
        // Toggles playback. The icon flips to stop before the file check, so when the file is
        // missing the icon changes but nothing plays.
        if (mIsPlaying) {
            button.setImageDrawable(getResources().getDrawable(
                    R.drawable.player_switch_play_button));
            mRecorder.stopPlayback();
            mIsPlaying = false;
            startTimer(mIsPlaying);
        } else {
            button.setImageDrawable(getResources().getDrawable(
                    R.drawable.player_switch_stop_button));
            File audioFile = new File(
                    FileHelper.getDownloadPathByName(mFilePath));
            if (audioFile.exists()) {
                mRecorder.startPlayback(FileHelper
                        .getDownloadPathByName(mFilePath));
                mDuration = 0;
                mIsPlaying = true;
                startTimer(mIsPlaying);
            }
        }
    }

    public void onCountButton(View v) {

    }

    public void onDelButton(View v) {
        // Confirmation dialog. The positive action asks QuickmindDBService to delete the note by
        // id and report back to delFileReceiver; the negative button only dismisses.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.text_save,
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Intent intent = new Intent(
                                        DetailsActivity.this,
                                        QuickmindDBService.class);
                                intent.putExtra("com.baidu.quickmind.EXTRA_RECORDS_DATA",
                                        note.note.noteid);
                                intent.putExtra("com.baidu.netdisk.extra.RECEIVER",
                                        delFileReceiver);
                                intent.setAction("com.baidu.quickmind.ACTION_DELETE_NOTE");
                                startService(intent);
                            }

                        })
                .setNegativeButton(R.string.text_cancel, null)
                .setMessage(R.string.confirm_delete_tip).show();

    }

    /**
     * 删除结果回调
     */
    final ResultReceiver delFileReceiver = new ResultReceiver(new Handler()) {
        // STATUS_SUCCESS triggers a sync, removes the local file and closes the screen.
        // STATUS_FAILED only reports failure, and other codes are ignored.
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // The Handler was created on the main thread when the field was initialised, so this
            // runs on the main thread and can show toasts and finish.
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case QuickmindDBService.STATUS_SUCCESS:
                    SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                    FileHelper.deleteFragment(mFilePath);
                    Toast.makeText(DetailsActivity.this,
                            R.string.del_success,
                            Toast.LENGTH_LONG).show();
                    finish();
                    break;

                case QuickmindDBService.STATUS_FAILED:
                    Toast.makeText(DetailsActivity.this,
                            R.string.del_failed,
                            Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 详情页分享
     */
    public static void sendSmsMessage(String phoneNbr, String msgs,
            Activity host) {
        // Uses ACTION_SENDTO with an "sms:" URI. The address extra is set only when a number is
        // given, and the text goes in "sms_body".
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:"));
        if (phoneNbr != null)
            sendIntent.putExtra("address", phoneNbr);
        sendIntent.putExtra("sms_body", msgs);
        host.startActivity(sendIntent);
    }

    public static void ShareByMail(String[] reciver, String body, String title,
            Uri stream, Activity host) {
        // Uses the generic octet-stream type so the chooser offers apps that accept any file. The
        // stream and recipients are added only when non-null.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.setType("application/octet-stream");
        intent.putExtra(Intent.EXTRA_TITLE, "来自百度云记事本的分享");
        intent.putExtra(Intent.EXTRA_SUBJECT, "来自百度云记事本的分享");
        if (stream != null)
            intent.putExtra(Intent.EXTRA_STREAM, stream);
        if (reciver != null)
            intent.putExtra(Intent.EXTRA_EMAIL, reciver);
        host.startActivity(Intent.createChooser(intent, title));
    }

    public void onShareButton(View v) {
        // Text notes share as plain text; other notes attach the Uri of the downloaded attachment
        // file.
        if (new ModelHelper().isText(note.note.showType)) {
            shareTextByEmail();
        } else {
            ShareByMail(null, "来自百度云记事本的分享", "来自百度云记事本的分享",
                    Uri.fromFile(new File(
                            FileHelper.getDownloadPathByName(mFilePath))), this);
        }
    }

    public void onShareByMsgButton(View v) {
        shareDtail.setVisibility(View.GONE);
        // Passes no number, so the user picks the recipient in the messaging app.
        sendSmsMessage(null, editor.getText().toString(), this);
    }

    public void onShareByMailButton(View v) {
        shareDtail.setVisibility(View.GONE);
        ModelHelper helper = new ModelHelper();
        // Non-text notes share the downloaded file only if it exists on disk; text notes share
        // their content.
        if (!helper.isText(note.note.showType)) {
            File audioFile = new File(
                    FileHelper.getDownloadPathByName(mFilePath));
            if (audioFile.exists()) {
                ShareByMail(
                        null,
                        "来自百度云记事本的分享",
                        "来自百度云记事本的分享",
                        Uri.fromFile(new File(FileHelper
                                .getDownloadPathByName(mFilePath))), this);
            } else {
                ToastHelper.showLengthLongToast(this,
                        R.string.source_file_not_exists);
            }

        } else {
            shareTextByEmail();
        }
    }

    private void shareTextByEmail() {
        // Uses the stored abstract as subject and title and the full content as the body.
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TITLE, note.note.abstrace);
        i.putExtra(android.content.Intent.EXTRA_SUBJECT, note.note.abstrace);
        i.putExtra(Intent.EXTRA_TEXT, note.note.content);
        startActivity(Intent.createChooser(i, "来自百度云记事本的分享"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class MessMutiHandler extends Handler {

        /**
         * Messages that arrive after the activity has been collected are dropped by the null check
         * below.
         */
        private WeakReference<DetailsActivity> activityReference;

        public MessMutiHandler(DetailsActivity activity) {
            activityReference = new WeakReference<DetailsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DetailsActivity activity = activityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_RESIZE: {
                        // BIGGER shows the command bar area again; SMALLER hides it while the
                        // keyboard takes space.
                        if (msg.arg1 == BIGGER) {
                            commandBarArea.setVisibility(View.VISIBLE);
                        } else {
                            commandBarArea.setVisibility(View.GONE);
                        }
                    }
                        break;
                    default:
                        break;
                }
            }
        }

    }

    @Override
    protected int getLayoutId() {
        // Same layout that onCreate sets directly.
        return R.layout.details;
    }

    @Override
    protected void initView(Context context) {

    }

    @Override
    protected void initParam(Context context) {

    }

    @Override
    protected Handler initHandler() {
        return null;
    }

    @Override
    protected void initListener(Context context) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back_button:
                onGoBackButton(v);
                break;
            case R.id.left1:
                // Cancel: non-blank text asks for confirmation first. Both paths clear the editor
                // and go idle, and going idle reloads the stored content, so edits are discarded.
                String text = editor.getText().toString();
                if (text.trim().length() > 0) {
                    new AlertDialog.Builder(this)
                            .setPositiveButton(R.string.text_save,
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            editor.setText("");
                                            changeState(STATE_IDLE);
                                        }

                                    })
                            .setNegativeButton(R.string.text_cancel, null)
                            .setMessage(R.string.confirm_save_tip).show();
                } else {
                    editor.setText("");
                    changeState(STATE_IDLE);
                }
                break;
            case R.id.right1:
                // Save: whitespace-only text is ignored. Otherwise the text is written, the screen
                // goes idle and the activity closes without waiting for the database result.
                String textInEditText = editor.getText().toString();
                if (textInEditText.trim().length() != 0) {
                    saveText(textInEditText);
                    changeState(STATE_IDLE);
                    gotoMatrix();
                }
                break;
            case R.id.right2:
                gotoMatrix();
                break;
        }
    }

    private void gotoMatrix() {
        finish();
    }

    /**
     * Main-thread handler for timer ticks and download results coming from other threads.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ModelHelper helper = new ModelHelper();
            switch (msg.what) {
                case START_RECORD:
                    stopLoading();
                    startRecorder();
                    break;
                case RECORD_END:
                    // Resets the icon to play, shows the full duration that the timer set and
                    // stops the recorder.
                    button.setImageDrawable(getResources().getDrawable(
                            R.drawable.player_switch_play_button));
                    durText.setText(QuickmindUtil.formatTimeHHMMSS(mDuration));
                    mRecorder.stopPlayback();
                    break;
                case TIMER_CALLBACK:
                    durText.setText(QuickmindUtil.formatTimeHHMMSS(mDuration));
                    break;
                case DOWNLOAD_FAILED:
                    // Hides the loading dialog and reports failure. For audio notes the switch
                    // button gets a failure icon and is disabled; isDownloaded stays true, so no
                    // new download starts on this screen.
                    stopLoading();
                    ToastHelper.showLengthLongToast(DetailsActivity.this,
                            R.string.open_file_failed);
                    if (helper.isAudio(note.note.showType)) {
                        button.setImageDrawable(getResources().getDrawable(
                                R.drawable.failed_preview_sound));
                        button.invalidate();
                        button.setEnabled(false);
                    } else if (helper.isText(note.note.showType)) {
                    }

                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void saveText(String text) {
        QuickmindLog.v(TAG, "saveText=" + text);
        note.note.content = text;
        // The abstract holds the first 50 characters: a 120-char text keeps characters 0 to 49,
        // and shorter text is kept whole.
        if (text.length() > 50) {
            note.note.abstrace = text.substring(0, 50);
        } else {
            note.note.abstrace = text;
        }
        // Marked unsynced so the sync pass started in saveTextReceiver will upload it.
        note.note.isSynced = false;
        // The single note is wrapped in a one-item list for the batch update; its outcome arrives
        // at saveTextReceiver.
        new QuickmindSyncDBHelper().updateLDBSync((ArrayList) CollectionUtils.buildListByItem(note),
                getApplicationContext(), saveTextReceiver);
    }

    final ResultReceiver saveTextReceiver = new ResultReceiver(new Handler()) {

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            // On success the result flag is read and logged and a sync starts; on failure a toast
            // is shown; other codes are ignored.
            switch (resultCode) {
                case QuickmindDBService.STATUS_SUCCESS:
                    boolean success = resultData
                            .getBoolean("com.baidu.quickmind.EXTRA_RESULT");
                    SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                    QuickmindLog.i(TAG, "saveText=" + success);
                    break;
                case QuickmindDBService.STATUS_FAILED:
                    Toast.makeText(DetailsActivity.this, "addRecord failed",
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Override
    public void onTaskStateChanged(TransferTask task) {
        // A finished download leads to playback through START_RECORD, and a failed one to the
        // download-failure message. The handler posts both, so UI work runs on the main thread.
        if (task.getTaskState().getValue() == TaskState.STATE_TASK_FINISHED) {
            QuickmindLog.v(TAG, "download complete recorder");
            handler.sendEmptyMessage(START_RECORD);
        }
        // Both states are checked on their own, so each call posts at most one message, matching
        // the task's current state.
        if (task.getTaskState().getValue() == TaskState.STATE_TASK_FAILED) {
            handler.sendEmptyMessage(DOWNLOAD_FAILED);
        }
    }

    @Override
    public void onBackPressed() {
        QuickmindLog.i(TAG, "mState=" + mState + " state_input=" + STATE_INPUT);
        // In input mode back only leaves editing, reloading the stored text; otherwise it closes
        // the screen.
        if (mState == STATE_INPUT) {
            changeState(STATE_IDLE);
        } else {
            QuickmindLog.v(TAG, "onBackupress finish");
            finish();
        }

    }
}
