/*
 * Shows the current account's notes that are not marked deleted in a grid, newest lctime first.
 * initView builds a QuickmindCursorLoader holding mUIhandler and an empty NoteGridAdapter,
 * registers for sync events and starts a sync. notifyDataChange re-runs the query on a worker
 * thread, and the handler's CREATE_CURSOR case puts the Cursor from msg.obj into the adapter.
 * Reloads happen on each onResume and after each successful sync, and stop once onDestroy resets
 * the loader. Tapping a cell opens DisplayPictureActivity for image notes and DetailsActivity
 * otherwise, passing the note under NOTE.
 */
package com.baidu.quickmind;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.quickmind.adapter.NoteGridAdapter;
import com.baidu.quickmind.database.helper.QuickmindCursorLoader;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.io.Constants;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.sync.SyncEvent;
import com.baidu.quickmind.sync.SyncListener;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

/**
 * 以网格形式显示全部灵感
 * 
 */
public class MatrixActivity extends BaseActivity implements AdapterView.OnItemClickListener, SyncListener {

    /**
     * CREATE_CURSOR carries a Cursor in msg.obj; START_LOADING is sent before each reload and does
     * nothing in the handler; NOTE is the extra key that DisplayPictureActivity reads back.
     */
    public static final int CREATE_CURSOR = 1;
    public static final String NOTE = "quickmind_note";
    private ImageView newIdea;
    private static final int START_LOADING = 2;
    private static final String TAG = "MatrixActivity";
    private RelativeLayout mainBg;

    /**
     * One tiled background drawable shared by mainBg, the grid and the root frame.
     */
    private BitmapDrawable bd;
    private GridView gf;
    private NoteGridAdapter adapter;
    private RelativeLayout backButton;
    private RelativeLayout rootLayout;
    private ImageView blankPic;
    /**
     * Created once in initView and set to null in onDestroy, which turns notifyDataChange into a
     * no-op.
     */
    private QuickmindCursorLoader loader;

    /**
     * Opens the new-note screen with is_first_activity set to true; the newIdea click listener
     * also calls this.
     */
    public void onNewIdaeClick(View view) {
        // 响应新建灵感按钮
        Intent inputIntent = new Intent(this, QuickMindActivity.class);
        inputIntent.putExtra("is_first_activity", true);
        startActivity(inputIntent);
    }

    /**
     * Runs on the UI thread. With an adapter and an open cursor it swaps the cursor in and
     * refreshes; with no adapter it builds and attaches one first. A null msg.obj shows a
     * load-failure toast, and a cursor that is already closed is dropped.
     */
    private Handler mUIhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CREATE_CURSOR: {
                    QuickmindLog.v(TAG, System.currentTimeMillis() + "");
                    Cursor mCursor = (Cursor) msg.obj;
                    if (adapter != null && mCursor != null && !mCursor.isClosed()) {
                        QuickmindLog.v(TAG, "create cursor back");
                        adapter.changeCursor((Cursor) msg.obj);
                        adapter.notifyDataSetChanged();
                        QuickmindLog.v(TAG, System.currentTimeMillis() + "notifydatasetchange");
                    } else {
                        if (null != msg.obj && mCursor != null && !mCursor.isClosed()) {
                            adapter = new NoteGridAdapter(MatrixActivity.this, new QuickmindSyncDBHelper());
                            gf.setAdapter(adapter);
                            QuickmindLog.v(TAG, System.currentTimeMillis() + "set adapter");
                            adapter.changeCursor((Cursor) msg.obj);
                        } else if (null == msg.obj) {
                            ToastHelper.showLengthLongToast(MatrixActivity.this, R.string.failed_to_load);
                        }
                    }

                }
                    break;
                case START_LOADING:
                    break;
                default:
                    break;

            }
        }

    };

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix);
        initView();
    }

    /**
     * Builds the views, the loader and an empty adapter, then registers for sync and starts one;
     * data first arrives through onResume or a successful sync.
     */
    private void initView() {
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        mainBg = (RelativeLayout) findViewById(R.id.main_bg);
        // The background bitmap is repeated in both directions rather than stretched.
        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.main_bg);
        bd = new BitmapDrawable(img);
        bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bd.setDither(true);
        mainBg.setBackgroundDrawable(bd);
        gf = (GridView) findViewById(R.id.screen);
        gf.setBackgroundDrawable(bd);
        FrameLayout rootFrameLayout = (FrameLayout) findViewById(R.id.root_framelayout);
        rootFrameLayout.setBackgroundDrawable(bd);
        QuickmindLog.v(TAG, System.currentTimeMillis() + "");
        if (loader == null) {
            // Selects notelist rows for the current account id whose is_delete equals
            // Constants.NO_NEED_DELETE, sorted by lctime descending; both arguments are bound as
            // strings.
            loader = new QuickmindCursorLoader("notelist", null, "account_id=? AND is_delete =?",
                    new String[] { String.valueOf(AccountManager.getInstance().getAccountId()),
                            String.valueOf(Constants.NO_NEED_DELETE) },
                    "lctime desc", mUIhandler);
        }
        QuickmindLog.v(TAG, "accountid=" + AccountManager.getInstance().getAccountId());
        QuickmindLog.v(TAG, "load init" + System.currentTimeMillis());
        // The adapter starts without a cursor; the handler gives it one when the first load
        // arrives.
        adapter = new NoteGridAdapter(MatrixActivity.this, new QuickmindSyncDBHelper());
        QuickmindLog.v(TAG, System.currentTimeMillis() + "new adapter");
        gf.setAdapter(adapter);

        TextView centerTitle = (TextView) findViewById(R.id.center_title);
        centerTitle.setText(R.string.all_idea);
        newIdea = (ImageView) findViewById(R.id.right2);
        newIdea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onNewIdaeClick(v);
            }
        });

        backButton = (RelativeLayout) findViewById(R.id.go_back_button);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.out_to_left, R.anim.left_to_right);
            }
        });
        blankPic = (ImageView) findViewById(R.id.blank_pic);
        gf.setOnItemClickListener(this);
        // A successful sync reloads the grid through onStateChange.
        SyncProcessor.getInstance(getApplicationContext()).addListener(this);
        SyncProcessor.getInstance(getApplicationContext()).syncProcess();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyDataChange();
    }

    /**
     * Shows or hides the blank placeholder by the note count, closes the current cursor, then
     * re-runs the query on a new thread so the UI thread is not blocked. Does nothing once loader
     * has been reset in onDestroy.
     */
    private void notifyDataChange() {
        if (loader != null) {
            QuickmindSyncDBHelper helper = new QuickmindSyncDBHelper();
            // The count is read synchronously on the UI thread, apart from the cursor query, only
            // to choose whether the placeholder shows.
            int count = helper.getNotelistCount(AccountManager.getInstance().getAccountId(), getApplicationContext());
            if (count == 0) {
                blankPic.setVisibility(View.VISIBLE);
            } else {
                blankPic.setVisibility(View.GONE);
            }
            QuickmindLog.v(TAG, System.currentTimeMillis() + "notifychange");
            // The loader's current cursor is closed before a new query is started.
            Cursor mCursor = loader.getCursor();
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
            mUIhandler.sendEmptyMessage(START_LOADING);
            // A final local copy is captured so the worker thread keeps its loader even if
            // onDestroy sets the field to null in the meantime.
            final QuickmindCursorLoader cursorLoader = loader;
            // 开一个线程初始化cursor
            new Thread(new Runnable() {

                @Override
                public void run() {
                    cursorLoader.notifyChange();
                }
            }).start();
        }
    }

    /**
     * Unregisters from sync so a later success no longer calls notifyDataChange, then resets the
     * loader and sets it to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SyncProcessor.getInstance(getApplicationContext()).removeListener(this);
        if (null != loader) {
            loader.reset();
            loader = null;
        }
    }

    /**
     * Returns the matrix layout, but onCreate sets the layout itself and calls the private
     * initView; the Context-taking hooks below are empty.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.matrix;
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

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        if (adapter != null) {
            // 判断类别 做相应跳转
            QuickmindLog.v(TAG, "gotoDetail activity");
            // getItem is cast to a Cursor positioned at pos, and the note is built from it; its
            // showType picks the target screen.
            QuickmindNote note = new QuickmindNote((Cursor) adapter.getItem(pos));
            if (new ModelHelper().isImage(note.note.showType)) {
                Intent itent = new Intent(MatrixActivity.this, DisplayPictureActivity.class);
                itent.putExtra(NOTE, note);
                startActivity(itent);
            } else {
                Intent itent = new Intent(MatrixActivity.this, DetailsActivity.class);
                itent.putExtra(NOTE, note);
                startActivity(itent);
            }

        }
    }

    @Override
    public void onStateChange(SyncEvent event) {
        switch (event.syncState) {
            // Only a successful sync triggers a reload; other states are ignored.
            case SyncEvent.SYNC_SUCCESS:
                notifyDataChange();
                break;
        }

    }
}
