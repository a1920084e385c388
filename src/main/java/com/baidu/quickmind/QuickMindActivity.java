/*
 * Captures quick notes as typed text, an audio recording or a camera picture, and saves each one
 * into the local note database before starting a sync. The screen has an idle state and an input
 * state, set through changeState, plus a recording mode set through hideRecordingState; the user's
 * click handlers move between them. Each save builds a note list with ModelHelper, inserts it with
 * QuickmindSyncDBHelper for the current account, and on success calls SyncProcessor.syncProcess.
 * The activity then leaves through gotoMatrix. It listens to SyncProcessor from onCreate to
 * onDestroy and refreshes the note count after a successful sync.
 */
package com.baidu.quickmind;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.quickmind.audioRecorder.RecorderHelper;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.service.QuickmindDBService;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.sync.SyncEvent;
import com.baidu.quickmind.sync.SyncListener;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.GlobalConfig;
import com.baidu.quickmind.utils.NotificationUtil;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;
import com.baidu.quickmind.widget.ResizeLayout;
import com.baidu.quickmind.widget.ResizeLayout.OnResizeListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A single onClick method dispatches the clicks of most views by id. A few buttons use their own
 * anonymous listeners instead.
 */
public class QuickMindActivity extends BaseActivity implements
        OnClickListener, SyncListener {
    private static final String TAG = "QuickMindActivity";
    /**
     * Prefix of camera file names. It is followed by the current time in milliseconds and ".jpeg".
     */
    private static final String PIC_CAMERA_TAG = "p";
    private static final String PIC_URI_KEY = "pic_uri_key";
    /**
     * Request code passed to the camera and checked again in onActivityResult.
     */
    private static final int REQUEST_CAREMA = 20;
    /**
     * These values only mark mState. STATE_INPUT is 256 + 16 = 272, so the two states never
     * collide.
     */
    private static final int STATE_IDLE = 256;
    /**
     * Text limit in characters: 50 * 1000 = 50000, used by the TextWatcher and by saveText.
     */
    private static final int TEXT_MAX_LENGTH = 50 * 1000;
    private static final int STATE_INPUT = STATE_IDLE + 16;
    /**
     * GlobalConfig key. Once it is true, the login guide popup is not shown again.
     */
    private static final String SHOW_USERGUID_POP = "show_userguid_pop";
    /**
     * Intent extra read by isFirstActivity. When it is true, gotoMatrix finishes this activity
     * instead of starting MatrixActivity.
     */
    public static final String IS_NOT_FIRST_ACTIVITY = "is_first_activity";
	/**
	 * DISSMISS_PROMPT and MSG_RESIZE are Message.what codes for MessMutiHandler. BIGGER and
	 * SMALLER travel in Message.arg1.
	 */
	private static final int DISSMISS_PROMPT = 1;
	private static final int POPUP_DELAY_TIME = 1000;
	private static final int MSG_RESIZE = 2;
	private static final int SMALLER = 2;
	private static final int BIGGER = 1;
	

    private RelativeLayout editLayout, recordLayout;
    private RecordStatusView rsv;
    private ImageButton newText, newAudio, newImage, saveAudio, cancelAudio;
    private TextView optionButton;
    private RelativeLayout commondBar;
    private EditText input;
    private RelativeLayout settingLayout;
    private CountDownTimer countdown_timer;
    private RelativeLayout commanBarArea;
    private QuickmindSyncDBHelper dbHelper;
    private InputMethodManager imm;
    private String[] hintText;
    /**
     * Shared recorder instance. Start, stop and cancel are all called on it from this activity.
     */
    private RecorderHelper mRecorder = RecorderHelper.getInstance();
    /**
     * Set when recording starts. It is cleared on save, on cancel and by back, and it decides
     * whether onPause posts the background recording notification.
     */
    private boolean mIsRecording = false;
    /**
     * Stays -1 until onCreate calls changeState(STATE_IDLE).
     */
    private int mState = -1;
    /**
     * Holds a plain file path for the camera output, not a URI string. It is kept in the instance
     * state so the camera result can still be handled if the activity was recreated meanwhile.
     */
    private String pictureUri = null;
    private TextView countView, saveButton, cancelButton;
    /**
     * Time in milliseconds when recording started. onSaveAudioButton uses it to enforce a minimum
     * length.
     */
    private long recordStartTime;
    private boolean isNotFirstActvity = false;
    private RelativeLayout rootLayout;
    private PopupWindow popupWindow;
    private ResizeLayout resizeLayout;
    /**
     * Both flags are set when a note is saved. onSaveInstanceState reads them to reset the UI
     * once, then clears them.
     */
    private boolean isSaveText = false;
    private boolean isSaveAudio = false;
    private MessMutiHandler mutiHandler;
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Orientation is fixed before super.onCreate and before the layout is inflated.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        isFirstActivity(getIntent());
        // finish() does not return, so the setup below still runs in that case. This includes
        // registering the sync listener, which onDestroy removes.
        if (AccountManager.getInstance().isNeedLogin()) {
            gotoLogin();
            finish();
        }

        dbHelper = new QuickmindSyncDBHelper();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        hintText = getResources().getStringArray(R.array.hint);
        // Order matters here. changeState(STATE_IDLE) touches views from every init method, so it
        // must run after all of them.
        initInputTextView();
        initCancelButton();
        initOptionButton();
        initSaveButton();
        initView();
        // Registers for sync events. onStateChange refreshes the count, and onDestroy removes the
        // listener.
        SyncProcessor.getInstance(getApplicationContext()).addListener(this);
        changeState(STATE_IDLE);
        // The resize listener posts to this handler, so it must exist before the first layout
        // resize is reported.
        mutiHandler = new MessMutiHandler(QuickMindActivity.this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        QuickmindLog.i(TAG, "AndroidLifecycle =======onSaveInstanceState()========");
        // Saves the pending camera path. onRestoreInstanceState reads it back under the same key.
        outState.putString(PIC_URI_KEY, pictureUri);
        super.onSaveInstanceState(outState);
        // After a save has moved the user on, the screen is reset while state is saved. When the
        // user returns, the input is idle and empty, or the recording bar is gone.
        if (isSaveText) {
            changeState(STATE_IDLE);
            isSaveText = false;
        }
        if (isSaveAudio) {
            hideRecordingState(false);
            isSaveAudio = false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Restores the camera path stored by onSaveInstanceState. It may be null if no picture was
        // pending.
        pictureUri = outState.getString(PIC_URI_KEY);
        QuickmindLog.i(TAG, "AndroidLifecycle=======onRestoreInstanceState()========");
        QuickmindLog.i(TAG, "pictureUri=" + pictureUri);
        super.onRestoreInstanceState(outState);
    }

    private void isFirstActivity(Intent intent) {
        QuickmindLog.v(TAG, "isNoteFirstA=" + intent.getBooleanExtra(IS_NOT_FIRST_ACTIVITY, false));
        // Defaults to false when the extra is absent, so leaving then starts MatrixActivity.
        isNotFirstActvity = intent.getBooleanExtra(IS_NOT_FIRST_ACTIVITY, false);
        QuickmindLog.v(TAG, "action=" + intent.getAction() + "uri");
    }

    private void initView() {
        LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflate.inflate(R.layout.userguid_popup_layout, null);
        // Login guide popup. showPopWindow shows it and closePrompt dismisses it.
        popupWindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView userGuidText = (TextView) convertView.findViewById(R.id.userguid_text);
        userGuidText.setText(getString(R.string.login_sync_prompt) + "\n" + getString(R.string.sync_data));
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // The background bitmap is repeated in both directions instead of being stretched.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg);
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        drawable.setDither(true);
        rootLayout.setBackgroundDrawable(drawable);
        recordLayout = (RelativeLayout) findViewById(R.id.recording_bar);
        recordLayout.setOnClickListener(this);
        commanBarArea = (RelativeLayout) findViewById(R.id.command_bar_area);
        commondBar = (RelativeLayout) findViewById(R.id.command_bar);
        commondBar.setOnClickListener(this);
        rsv = (RecordStatusView) findViewById(R.id.recording_layout);
        countView = (TextView) findViewById(R.id.right2);
        countView.setOnClickListener(this);

        newText = (ImageButton) findViewById(R.id.new_text);
        newText.setOnClickListener(this);
        newAudio = (ImageButton) findViewById(R.id.new_audio);
        newAudio.setOnClickListener(this);
        newImage = (ImageButton) findViewById(R.id.new_picture);
        newImage.setOnClickListener(this);

        saveAudio = (ImageButton) findViewById(R.id.audio_save);
        saveAudio.setOnClickListener(this);
        cancelAudio = (ImageButton) findViewById(R.id.audio_cancel);
        cancelAudio.setOnClickListener(this);
        editLayout = (RelativeLayout) findViewById(R.id.edit_layout);
        editLayout.setOnClickListener(this);
        // Same view id as rootLayout, read here as a ResizeLayout to get resize callbacks.
        resizeLayout = (ResizeLayout) findViewById(R.id.root_layout);
        // A strong shrink of the layout means the soft keyboard is shown
        resizeLayout.setOnResizeListener(new OnResizeListener() {  
            @Override  
            public void OnResize(int w, int h, int oldw, int oldh) {  
                QuickmindLog.i(TAG,"w="+w+" h"+h+" oldw="+oldw+" oldh="+oldh);
                int change = BIGGER;
                 // Example: with oldh = 1200, the threshold is 800. A new h of 700 gives SMALLER,
                 // while 900 gives BIGGER, and so does any growth.
                 if(h < oldh*2/3){  
                     change = SMALLER;  
                 } 
                // The handler shows the command bar area for BIGGER and hides it for SMALLER.
                Message msg =new Message();
                msg.what = MSG_RESIZE;
                msg.arg1 = change;
                mutiHandler.sendMessage(msg);
            }  
        }); 
    }

    private void initCancelButton() {
        cancelButton = (TextView)findViewById(R.id.left1);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-blank text in the input state asks for confirmation. The positive
                // button just returns to idle, which clears the input without inserting a note,
                // and the negative button only closes the dialog.
                if (mState == STATE_INPUT) {
                    String text = input.getText().toString();
                    if (text.trim().length() > 0) {
                        new AlertDialog.Builder(QuickMindActivity.this)
                        .setPositiveButton(R.string.text_save,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        changeState(STATE_IDLE);
                                    }
                                }).setNegativeButton(R.string.text_cancel, null)
                        .setMessage(R.string.confirm_save_tip).show();
                    } else {
                        changeState(STATE_IDLE);
                    }
                } else {
                    changeState(STATE_IDLE);
                }
            }
        });
    }

    private void initOptionButton() {
        optionButton = (TextView) findViewById(R.id.left2);
        settingLayout = (RelativeLayout) findViewById(R.id.setting_layout);
        // The settings entry is visible at start. Clicking it dismisses the guide popup before
        // opening SettingsActivity.
        settingLayout.setVisibility(View.VISIBLE);
        settingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePrompt();
                startActivity(new Intent(QuickMindActivity.this,
                        SettingsActivity.class));
                overridePendingTransition(R.anim.out_to_left, R.anim.left_to_right);
            }
        });
    }

    private void initSaveButton() {
        saveButton = (TextView) findViewById(R.id.right1);
        saveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String saveText = input.getText().toString();
                // Whitespace-only text does nothing. Otherwise the text is saved and the screen is
                // left at once.
                if (saveText.trim().length() != 0) {
                    // Tells onSaveInstanceState to reset to idle after the activity is left.
                    isSaveText = true;
                    saveText(saveText);
                    gotoMatrix();
                }
            }
        });
    }

    /**
     * The Handler is created on the main thread with the field, so onReceiveResult runs there.
     * STATUS_SUCCESS carries the result under the EXTRA_RESULT key, STATUS_FAILED is a failure;
     * other codes are ignored.
     */
    final ResultReceiver saveTextReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
           // The thread is the one whose Handler was created with the field. On success the flag
           // is only logged, but a sync is still started.
           super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case QuickmindDBService.STATUS_SUCCESS: {
                    boolean isInsert = resultData.getBoolean("com.baidu.quickmind.EXTRA_RESULT");
                    SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                    QuickmindLog.i(TAG, "saveText=" + isInsert);
                    break;
                }
                case QuickmindDBService.STATUS_FAILED:
                    QuickmindLog.w(TAG, "saveText failed");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Reports the outcome as a long toast: "true"/"false" on success, or a fixed failure text. It
     * starts a sync on success.
     */
    final ResultReceiver saveImageReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case QuickmindDBService.STATUS_SUCCESS: {
                    boolean isSaved = resultData.getBoolean("com.baidu.quickmind.EXTRA_RESULT");
                    SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                    Toast.makeText(QuickMindActivity.this, String.valueOf(isSaved), Toast.LENGTH_LONG).show();
                    break;
                }
                case QuickmindDBService.STATUS_FAILED:
                    Toast.makeText(QuickMindActivity.this, "addRecord failed", Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * On success the result flag is read but not used. Only a failure is logged.
     */
    final ResultReceiver saveRecordReceiver = new ResultReceiver(new Handler()) {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode) {
                case QuickmindDBService.STATUS_SUCCESS: {
                    resultData.getBoolean("com.baidu.quickmind.EXTRA_RESULT");
                    break;
                }
                case QuickmindDBService.STATUS_FAILED:
                    QuickmindLog.e(TAG, "save pic failed");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The guide popup is closed first so it does not remain after leaving. With CLEAR_TOP, an
     * existing MatrixActivity in the task is reused and the activities above it are cleared.
     */
    private void gotoMatrix() {
        closePrompt();
        if (isNotFirstActvity) {
            finish();
            overridePendingTransition(R.anim.out_to_left, R.anim.left_to_right);
        } else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(getApplicationContext(), MatrixActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_to_left, R.anim.right_to_left);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        QuickmindLog.i(TAG, "onPause");
        QuickmindLog.v(TAG, "onPause=" + System.currentTimeMillis());
        // A recording keeps going in the background. The notification is cancelled again in
        // onResume.
        if (mIsRecording) {
            NotificationUtil.startRecordingNotify(getApplicationContext(),
                    getString(R.string.recording_background));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        QuickmindLog.i(TAG, "onstop");
    }

    @Override
    protected void onDestroy() {
        // Matches the addListener call in onCreate, so the processor no longer calls back into
        // this activity.
        SyncProcessor.getInstance(getApplicationContext()).removeListener(this);
        super.onDestroy();
    }

    private void initInputTextView() {
        input = (EditText) findViewById(R.id.input);
        // Tapping the text field enters the input state, the same as the new-text button.
        input.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewTextButton(v);
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Example ranges: a length from 1 to 49999 enables saving, and only 49999 falls
                // inside the warning window (49998, 50000). Exactly 50000 matches neither branch
                // and falls to the else branch, which disables saving. Above 50000 saving is
                // disabled and an error toast is shown.
                if (s.length() > 0 && s.length() < TEXT_MAX_LENGTH) {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setEnabled(true);
                    if ((TEXT_MAX_LENGTH - 2) < s.length() && s.length() < TEXT_MAX_LENGTH) {
                        ToastHelper.showLengthLongToast(
                                QuickMindActivity.this,
                                R.string.enable_save_text);
                    } 
                } else if (s.length() > TEXT_MAX_LENGTH) {
                    saveButton.setEnabled(false);
                    ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.exceed_num);
                } else {
                    saveButton.setVisibility(View.VISIBLE);
                    saveButton.setEnabled(false);
                }
            }
        });
    }

    public void onCountButton(View v) {
        gotoMatrix();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen starts a sync run.
        SyncProcessor.getInstance(getApplicationContext()).syncProcess();
        // A random hint is only set while the field is empty, so typed text is left as it is.
        if (input.getText().length() == 0) {
            String hint = "";
            if (hintText != null) {
                try {
                    // The cast truncates, so with 5 hints the product is below 5 and the index is
                    // 0 to 4.
                    hint = hintText[(int) (Math.random() * hintText.length)];
                } catch (Exception e) {
                    // Falls back to the first hint if the random index fails.
                    hint = hintText[0];
                }
            }
            input.setHint(hint);
        }
        NotificationUtil.cancelRecordingNotify();
        updateCount();
        
        // Shown at most once. showPopWindow sets the flag right away, and only logged-out users
        // see it.
        if (!GlobalConfig.getBoolean(SHOW_USERGUID_POP, false)) {
            if (!AccountManager.getInstance().isLogin()) {
                showPopWindow();
            }
        }
    }

    private void updateCount() {
        // A new helper counts the notes of the current account on each call.
        int count = new QuickmindSyncDBHelper().getNotelistCount(AccountManager
                .getInstance().getAccountId(), getApplicationContext());
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.all));
        sb.append("\n");
        // Example: a count of 1000 is shown as "1000", while 1001 or more is shown as "999+".
        if (count > 1000) {
            sb.append("999+");
        } else {
            sb.append(count);
        }
        countView.setText(sb.toString());
    }

    /**
     * false restores the normal input screen and true switches to the recording bar. The false
     * branch hides the save and cancel buttons, so callers that want the input state call
     * changeState afterwards.
     */
    private void hideRecordingState(boolean isRecord) {
        if (!isRecord) {
            input.setVisibility(View.VISIBLE);
            input.setEnabled(true);
            settingLayout.setVisibility(View.VISIBLE);
            editLayout.setEnabled(true);
            recordLayout.setVisibility(View.GONE);
            commondBar.setVisibility(View.VISIBLE);
            rsv.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            input.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            commondBar.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            rsv.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    public void onSaveAudioButton(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: pressing save 1500 ms after the start only shows a toast and keeps recording.
        // After more than 2000 ms the recording is stopped and saved.
        if (currentTime - recordStartTime <= 2000) {
            ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.short_record_time);
        } else {
            recordStartTime = 0;
            // stopRecording returns the path of the recorded file, which becomes the note's
            // attachment.
            String fileName = mRecorder.stopRecording();
            saveAudio(fileName);
            input.setEnabled(true);
            gotoMatrix();
        }
    }

    private void saveAudio(String fileName) {
        // The path is turned into a file URI for FileHelper, while the note itself is built from
        // the plain path.
        File recordFile = new File(fileName);
        Uri fileUri = Uri.fromFile(recordFile);
        QuickmindLog.v(TAG, "record uri=" + fileUri);
        mIsRecording = false;
        isSaveAudio = true;
        FileHelper.saveAudioFragment(fileUri);
        
        // The cast requires buildSyncBeans to return an ArrayList, or a ClassCastException is
        // thrown.
        ArrayList<QuickmindNote> recordNoteList = (ArrayList<QuickmindNote>) new ModelHelper().buildSyncBeans(
                null, null, fileName, ModelHelper.AUDIO);
        // The insert is local. A sync is only started after it succeeds; a failure shows a toast
        // and is not retried.
        boolean isInsert = dbHelper.insertLDB(recordNoteList, getApplicationContext(), 
                AccountManager.getInstance().getAccountId());
        if (isInsert) {
             SyncProcessor.getInstance(getApplicationContext()).syncProcess();
        } else {
            ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.save_failed);
        }
        // Text typed before recording is saved too, as a separate text note.
        if (input.getText().length() > 0) {
            isSaveText = true;
            saveText(input.getText().toString());
        }
    }
   
    public void onCancelAudioButton(View v) {
        // Discards the recording and returns to the normal input screen without saving anything.
        mRecorder.cancelRecording();
        mIsRecording = false;
        hideRecordingState(false);
        input.setEnabled(true);
        settingLayout.setVisibility(View.VISIBLE);
        editLayout.setEnabled(true);
        rsv.stopAnimation();
    }

    private void onNewAudioButton(View view) {
        closePrompt();
        // Recording needs external storage. Without it only a toast is shown and the state does
        // not change.
        if (!FileHelper.isSDCardExists()) {
            ToastHelper.showLengthLongToast(QuickMindActivity.this,
                    R.string.sdcard_not_exists);
        } else {
            // The start time is taken before recording starts. onSaveAudioButton measures its 2000
            // ms minimum from it.
            recordStartTime = System.currentTimeMillis();
            hideRecordingState(true);
            mIsRecording = true;
            mRecorder.startRecording();
            input.setEnabled(false);
            editLayout.setEnabled(false);
            settingLayout.setVisibility(View.GONE);
            rsv.startAnimation();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the camera request is handled. A cancelled capture, or one that returns without a
        // stored path, saves nothing and stays on this screen.
        if (requestCode == REQUEST_CAREMA) {
            if (resultCode == RESULT_OK) {
                QuickmindLog.v(TAG, "onactivity result pictureuri=" + pictureUri);
                if (pictureUri == null) {
                    QuickmindLog.v(TAG, "camera back pictureuri is null");
                } else {
                    QuickmindLog.v(TAG, "camera back");
                    savePicture();
                    gotoMatrix();
                }
            }
        }
    }

    private void savePicture() {
        // pictureUri here is the file path chosen in displayListDialog, where the camera was asked
        // to write the image.
        FileHelper.savePictureFragment(pictureUri);
        QuickmindLog.i(TAG, "newpictureuri=" + pictureUri);
        ArrayList<QuickmindNote> recordNoteList = (ArrayList<QuickmindNote>) new ModelHelper().buildSyncBeans(
                null, null, pictureUri, ModelHelper.IMG);
        boolean isInsert = dbHelper.insertLDB(recordNoteList, getApplicationContext(), 
                AccountManager.getInstance().getAccountId());
        if (isInsert) {
             SyncProcessor.getInstance(getApplicationContext()).syncProcess();
        } else {
            ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.save_failed);
        }
        // As with audio, any typed text is saved as an extra text note.
        if (input.getText().length() > 0) {
            isSaveText = true;
            saveText(input.getText().toString());
        }
    }

    public void onNewTextButton(View view) {
        closePrompt();
        changeState(STATE_INPUT);
    }
    
    private void onNewPictureButton(View view) {
        closePrompt();
        if (!FileHelper.isSDCardExists()) {
            ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.sdcard_not_exists);
        } else {
            displayListDialog();
        }
    }

    public void onScreenClick(View v) {
        closePrompt();
        changeState(STATE_INPUT);
    }
    
    private void changeState(int state) {
        // mState is set before the views change. onBackPressed and the cancel button read it.
        mState = state;
        switch (state) {
        case STATE_IDLE:
            input.setCursorVisible(false);
            // Idle hides the keyboard and controls, and clears the typed text.
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            settingLayout.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            input.setText("");
            break;

        case STATE_INPUT:
            // Input shows the cursor and the keyboard, and swaps the settings and count views for
            // save and cancel.
            input.setCursorVisible(true);
            imm.showSoftInput(input, 0);
            saveButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            settingLayout.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
           editLayout.setBackgroundDrawable(null);
            break;

        default:
            break;
        }
    }
    
    private void displayListDialog() {
        // The output path is stored in pictureUri before the camera starts, so onActivityResult
        // and a saved instance state can find it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pictureUri = FileHelper.createPicDir() + "/" + PIC_CAMERA_TAG + System.currentTimeMillis() + ".jpeg";
        QuickmindLog.v(TAG, "pictureuri= start paizhao" + pictureUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pictureUri)));
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, pictureUri);
        startActivityForResult(intent, REQUEST_CAREMA);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main;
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

    private void saveText(String text) {
        // Example: a text of 50001 characters only shows a toast and nothing is inserted.
        if (text.length() > TEXT_MAX_LENGTH) {
          ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.exceed_num);
        } else {
            ArrayList<QuickmindNote> recordNoteList = (ArrayList<QuickmindNote>) new ModelHelper()
                    .buildSyncBeans(text, text, "", ModelHelper.TEXT);
            boolean isInsert = dbHelper.insertLDB(recordNoteList, getApplicationContext(), AccountManager
                    .getInstance().getAccountId());
            if (isInsert) {
                SyncProcessor.getInstance(getApplicationContext()).syncProcess();
                QuickmindLog.v(TAG, "changestate=" + System.currentTimeMillis());                                                                        
            } else {
                ToastHelper.showLengthLongToast(QuickMindActivity.this, R.string.save_failed);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.edit_layout:
            onScreenClick(v);
            break;
        case R.id.new_text:
            onNewTextButton(v);
            break;
        case R.id.new_picture:
            onNewPictureButton(v);
            break;
        case R.id.new_audio:
            onNewAudioButton(v);
            break;
        case R.id.audio_save:
            onSaveAudioButton(v);
            break;
        case R.id.audio_cancel:
            onCancelAudioButton(v);
            break;
        case R.id.right2:
            gotoMatrix();
            break;

        default:
            break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back is handled in three steps: a running recording first, then the input state, and
        // only then finishing.
        QuickmindLog.i(TAG, "mState=" + mState + " state_input=" + STATE_INPUT);
        // While recording, back discards the recording and returns to input state if text was
        // typed and to idle otherwise, instead of finishing.
        if (mIsRecording) {
            mRecorder.cancelRecording();
            hideRecordingState(false);
            rsv.stopAnimation();
            if (input.length() > 0) {
                changeState(STATE_INPUT);
            } else {
                changeState(STATE_IDLE);
            }
            mIsRecording = false;
        } else {
            // In the input state, back returns to idle, which clears the typed text.
            if (mState == STATE_INPUT) {
                changeState(STATE_IDLE);
            } else {
                QuickmindLog.v(TAG, "onBackupress finish");
                finish();
            }
        }

    }

    @Override
    public void onStateChange(SyncEvent event) {
        switch (event.syncState) {
        // Only a successful sync triggers a recount of notes; other sync states are ignored.
        case SyncEvent.SYNC_SUCCESS:
            updateCount();
            break;
        default:
            break;
        }
    }
    
	@SuppressWarnings("unused")
    private class MessMutiHandler extends Handler {
		
		/**
		 * The weak reference lets handleMessage skip its work once the activity has been
		 * collected.
		 */
		private WeakReference<QuickMindActivity> activityReference;
		
		public MessMutiHandler(QuickMindActivity activity) {
			activityReference = new WeakReference<QuickMindActivity>(activity);
        }

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			QuickMindActivity activity = activityReference.get();
			if (activity != null) {
				switch (msg.what) {
				case DISSMISS_PROMPT:
					closePrompt();
					break;
				case MSG_RESIZE:
					// Only BIGGER shows the command bar area. Any other arg1 value hides it.
					if (msg.arg1 == BIGGER) {
	                    commanBarArea.setVisibility(View.VISIBLE);
	                } else {
	                    commanBarArea.setVisibility(View.GONE);
	                }
					break;
				default:
					break;
				}
			}
		}
	}

    private void showPopWindow() {
        // The flag is saved before the popup is shown, so it appears only once even if the
        // activity closes before the delay ends.
        GlobalConfig.putBoolean(SHOW_USERGUID_POP, true);
        GlobalConfig.commit();
        // Shown after POPUP_DELAY_TIME (1000 ms), anchored below optionButton with a vertical
        // offset of px2dip applied to 10.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
               QuickmindLog.i(TAG, "showpopwindow");
                popupWindow.showAsDropDown(optionButton, 0,
                        (int) QuickmindUtil.px2dip(QuickMindActivity.this,10));
            }
        }, POPUP_DELAY_TIME);
    }
    
    private void closePrompt() {
        // Dismisses only when the popup is showing, so this can be called from any click handler
        // at any time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
