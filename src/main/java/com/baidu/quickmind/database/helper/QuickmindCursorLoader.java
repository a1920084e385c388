package com.baidu.quickmind.database.helper;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.CursorAdapter;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.io.Constants;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

/**
 * QuickmindCursorLoader is the loader of cursor,is can display at the listview
 */
public class QuickmindCursorLoader {

    // cursor create failed
    public static final int STATUS_FAILED = 2;
    // cursor create success
    public static final int STATUS_SUCCESS = 1;

    // the tag of QuickmindCursorLoader
    private static final String TAG = "QuickmindCursorLoader";

    // the flag of the database change
    private boolean isDatabaseChange = false;
    // the flag of registerContentObserver
    private boolean isRegister = false;
    // the flag of reset
    protected boolean isReset = false;

    // the columnIndex of the cursor
    protected int[] columnIndex;
    // the table name of the load data
    String tableName;
    // the columns of the table
    String[] mProjection;
    // the selection of the SQL
    String mSelection;
    // the selection argument of the SQL
    String[] mSelectionArgs;
    // the Sort column
    String mSortOrder;

    // the cursor of the loader
    private Cursor mCursor;

    // the handler notify change of listview
    private Handler handler;

    /**
     * the handler for creating Cursor
     */
    final Handler createCursorHandler = new Handler() {
        // Both outcomes go through deliverResult. On failure msg.obj is never set, so a null
        // cursor is delivered and receivers of the notify handler must accept a null obj.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATUS_SUCCESS:
                    deliverResult((Cursor) msg.obj);
                    break;
                case STATUS_FAILED:
                    deliverResult((Cursor) msg.obj);
                    QuickmindLog.e(TAG, "create cursor failed");
                    break;
            }
        }
    };

    /**
     * the observer of cursorChange
     */
    private AlbumObserver albumObserver = new AlbumObserver(new Handler());

    /**
     * This constructor stores nothing, so the table name, query parameters and notify handler all
     * stay null.
     */
    public QuickmindCursorLoader(CursorAdapter adapter) {

    }

    /**
     * construction of the QuickmindCursorLoader
     *
     * @param url           is the table name that need to create cursor
     * @param projection    is the selected column of the cursor
     * @param selection     is the sql that need to select
     * @param selectionArgs is the selection argument of sql
     * @param sortOrder     is the sort column
     * @param mHandler      is the handler that can notify the cursor change
     */
    public QuickmindCursorLoader(String url, String[] projection,
                                 String selection, String[] selectionArgs, String sortOrder, Handler mHandler) {
        this.tableName = url;
        this.mProjection = projection;
        this.mSelection = selection;
        this.mSelectionArgs = selectionArgs;
        this.mSortOrder = sortOrder;
        // Every cursor that deliverResult accepts is forwarded to this handler as STATUS_SUCCESS
        // with the cursor in obj.
        this.handler = mHandler;
    }

    /**
     * create cursor by the param
     */
    public void createCursor(Handler handler) {
        // Runs the query on the calling thread and reports the result only through the handler
        // argument, not the notify handler field. The fixed SQL lists the current account's notes
        // with is_delete equal to NO_NEED_DELETE, newest lctime first. Because of the left join, a
        // note with no attachment gives one row with null attachment columns, and a note with
        // three attachments gives three rows.
        try {
            String nl = Constants.NOTE_LIST_TABLE;
            // the query sql of the notelist table
            String mSql = "select "
                    + nl + "._id , " + nl + ".account_id , " + nl
                    + ".is_delete , " + nl + ".resource_path , " + nl + ".show_type , " + nl + ".title,"
                    + nl + ".abstrace , " + nl + ".content , " + nl + ".duration , " + nl
                    + ".lctime,"
                    + nl + ".snote_id,"
                    + nl + ".sctime,"
                    + nl + ".smtime,"
                    + nl + ".local_key , "
                    + "note_attachment.path , note_attachment.note_id,note_attachment.size , note_attachment.type"
                    + " from " + Constants.NOTE_LIST_TABLE
                    + " left join note_attachment on "
                    + Constants.NOTE_LIST_TABLE
                    + "._id=note_attachment.note_id"
                    + " where "
                    + Constants.NOTE_LIST_TABLE + ".account_id="
                    + AccountManager.getInstance().getAccountId() +
                    " and " + Constants.NOTE_LIST_TABLE + ".is_delete=" + String.valueOf(Constants.NO_NEED_DELETE)
                    + " order by " + Constants.NOTE_LIST_TABLE + ".lctime DESC;";

            // get the cursor from database through sql
            Cursor cursor = new QuickmindSyncDBHelper().query(mSql, QuickmindApplication.getInstance(), null);
            // notify the handler cursor createCursor success
            if (handler != null) {
                Message msg = new Message();
                msg.what = STATUS_SUCCESS;
                msg.obj = cursor;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QuickmindLog.v(TAG, e.getMessage());
            // notify the handler create Cursor failed
            if (handler != null) {
                // No obj is set here, so the receiver gets a null cursor.
                Message msg = new Message();
                msg.what = STATUS_FAILED;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * get the result cursor
     */
    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * register the observer for cursor content changes
     */
    public boolean registerChange() {
        // Registers at most once and does nothing while no cursor has been delivered. Returns the
        // registration state after the call.
        QuickmindLog.v(TAG, "register change mCursor=" + mCursor);
        if (mCursor != null && !isRegister) {
            mCursor.registerContentObserver(albumObserver);
            QuickmindLog.v(TAG, "registerChange ok");
            isRegister = true;
        }
        return isRegister;
    }

    /**
     * unregister the observer for cursor
     */
    public boolean unRegisterChange() {
        // Returns the registration state after the call, so false means no observer is registered.
        if (mCursor != null && isRegister) {
            mCursor.unregisterContentObserver(albumObserver);
            isRegister = false;
        }
        return isRegister;
    }

    /**
     * call this method to reset the cursor
     */
    public void reset() {
        // Nothing in this class clears isReset. After a reset, every later deliverResult returns
        // early and the notify handler gets no more messages.
        isReset = true;
        if (mCursor != null) {
            mCursor.close();
            mCursor = null;
        }
    }

    /**
     * notify the cursor Change
     */
    public void deliverResult(Cursor cursor) {
        // Once reset, the incoming cursor is closed and never stored or forwarded.
        if (isReset) {
            if (mCursor != null) {
                mCursor.close();
                mCursor = null;
            }
            if (cursor != null) {
                cursor.close();
            }
            isDatabaseChange = false;
            return;
        }
        // A registered observer moves from the old cursor to the new one.
        boolean register = isRegister;
        unRegisterChange();
        mCursor = cursor;
        if (register) {
            registerChange();
        }

        // call the method of bind listview
        QuickmindLog.v(TAG, "change cursor");
        if (handler != null) {
            Message msg = new Message();
            msg.obj = mCursor;
            msg.what = STATUS_SUCCESS;
            handler.sendMessage(msg);
        }
        // The change flag only covers observer callbacks since the last delivery.
        isDatabaseChange = false;
    }

    public String[] getProjection() {
        return mProjection;
    }

    public void setProjection(String[] projection) {
        mProjection = projection;
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelection(String selection) {
        this.mSelection = selection;
    }

    public String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    public void setSelectionArgs(String[] selectionArgs) {
        this.mSelectionArgs = selectionArgs;
    }

    public String getSortOrder() {
        return mSortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.mSortOrder = sortOrder;
    }

    /**
     * call this method to notify data change and create Cursor
     */
    public void notifyChange() {
        // The query runs on the calling thread. The result comes back on the looper of the thread
        // that constructed this loader, because createCursorHandler was created there.
        createCursor(createCursorHandler);
    }

    /**
     * the observer for cursor content change
     */
    class AlbumObserver extends ContentObserver {

        public AlbumObserver(Handler handler) {
            super(handler);
        }

        /**
         * This only raises the flag and does not requery; notifyChange must be called to load
         * fresh data. The lock is the class object, so it is shared by every loader instance.
         */
        @Override
        public void onChange(boolean selfChange) {
            QuickmindLog.v(TAG, "cursor change");
            synchronized (QuickmindCursorLoader.class) {
                QuickmindLog.v(TAG, "is database Change=" + isDatabaseChange);
                if (!isDatabaseChange) {
                    isDatabaseChange = true;
                }
            }
        }
    }


    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
