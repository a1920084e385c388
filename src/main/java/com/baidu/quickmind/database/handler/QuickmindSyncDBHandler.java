/*
 * Process-wide singleton handler for the version 3 sync database, which holds the account, note
 * list and attachment tables. Its nested helper creates all three tables on a fresh install with
 * the full current schema. On upgrade it replays each version step from oldVersion + 1 up to the
 * current version: step 2 adds the lock-password columns to account, and step 3 moves attachment
 * files through FileHelper without changing the schema. destroy closes the database, shuts down
 * both executors and clears the singleton, so a later getInstance builds a new handler.
 */
package com.baidu.quickmind.database.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.baidu.quickmind.database.contract.AccountContract;
import com.baidu.quickmind.database.contract.AccountContract.AccountColumns;
import com.baidu.quickmind.database.contract.AttachmentContract;
import com.baidu.quickmind.database.contract.AttachmentContract.AttachmentColumns;
import com.baidu.quickmind.database.contract.NoteListContract;
import com.baidu.quickmind.database.contract.NoteListContract.NoteListColumns;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;

public class QuickmindSyncDBHandler extends AbstractDBHandler {
    private static final String TAG = "QuickmindSyncDBHandler";
    private static final String SYNC_DB = "quickmindsync.db";
    /**
     * Raising this needs a new case in updateVersion and a matching change to the CREATE strings,
     * because a fresh install runs only onCreate and never the upgrade steps.
     */
    private final static int DATABASE_VERSION = 3;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed handler
     * to other threads.
     */
    private static volatile QuickmindSyncDBHandler _INSTANCE;

    private QuickmindSyncDBHandler(Context context) {
        super(context);

        // Assigning the helper is what turns on the base class's database methods.
        mDatabaseHelper = new SyncDBHelper(context);
    }

    class SyncDBHelper extends SQLiteOpenHelper {

        public SyncDBHelper(Context context) {
            super(context, SYNC_DB, null, DATABASE_VERSION);
        }

        /**
         * Runs once, when the file does not exist; TABLE_ACCOUNT already has the version 2
         * columns, so upgradeToVerTwo is never needed on a new database.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            QuickmindLog.i(TAG,"create db");
            db.execSQL(TABLE_ACCOUNT);
            db.execSQL(TABLE_NOTE);
            db.execSQL(TABLE_ATTACHMENT);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            QuickmindLog.d(TAG, "onUpgrade:" + oldVersion + "," + newVersion);
            if (oldVersion < newVersion) {
                upgradeVersion(db, oldVersion, newVersion);

            }

        }

        // Applies each intermediate version step in order
        private void upgradeVersion(SQLiteDatabase db, int oldVersion, int currentVersion) {
            // Example: moving from 1 to 3 runs step 2 and then step 3; moving from 2 to 3 runs
            // step 3 only.
            int version = oldVersion + 1;
            for (int i = version; i <= currentVersion; i++) {
                updateVersion(db, i);
            }
        }

        private void updateVersion(final SQLiteDatabase db, int version) {

            switch (version) {
                case 2: {
                    upgradeToVerTwo(db);
                }
                break;
                case 3:
                    // Step 3 touches files only and ignores db, so the schema stays as step 2 left
                    // it.
                    moveAttachmentPath();
                    break;
                // A version with no case is passed over, so a new version number alone changes
                // nothing in the database.
                default:
                    break;
            }
        }

        private void moveAttachmentPath() {
            FileHelper.moveAttachmentPath();
        }

        /**
         * 版本2 数据库升级迁移
         *
         * @param db
         */
        private void upgradeToVerTwo(SQLiteDatabase db) {
            QuickmindLog.d(TAG, "upgradeToVerTwo");
            // The new TEXT column is nullable, so existing account rows get null for it.
            db.execSQL(sqlColumnADD(AccountContract.TABLE_NAME, AccountColumns.ACCOUNT_LOCK_PASSWORD,
                    "TEXT"));
            // SQLite accepts NOT NULL on an added column only with a non-null default, so existing
            // rows get 0, the LOCK_PASSWORD_DISABLED value.
            db.execSQL(sqlColumnADD(AccountContract.TABLE_NAME,
                    AccountColumns.IS_ENABLED_LOCK_PASSWORD, " INTEGER NOT NULL DEFAULT 0"));

        }

        private String sqlColumnADD(final String table, final String column, final String type) {
            StringBuilder builder = new StringBuilder();
            // Example: ("account", "lock_password", "TEXT") gives "alter table account add
            // [lock_password] TEXT"; the brackets quote the column name for SQLite.
            builder.append("alter table ").append(table).append(" add ").append("[").append(column)
                    .append("]").append(" ").append(type);
            return builder.toString();
        }
    }

    /**
     * A null context throws even when the instance already exists; after the first call, the
     * context passed in is not used.
     */
    public static QuickmindSyncDBHandler getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }
        if (_INSTANCE == null) {
            synchronized (QuickmindSyncDBHandler.class) {
                if (_INSTANCE == null) {
                    _INSTANCE = new QuickmindSyncDBHandler(context);
                }
            }
        }
        return _INSTANCE;
    }

    /**
     * shutdown still lets tasks already queued run but rejects new ones; clearing _INSTANCE lets
     * the next getInstance build new executors.
     */
    public void destroy() {
        super.close();
        ((java.util.concurrent.ExecutorService) mExecutor).shutdown();
        ((java.util.concurrent.ExecutorService) mQueryExecutor).shutdown();
        _INSTANCE = null;
    }

    /**
     * IS_ENABLED_LOCK_PASSWORD defaults to 0 here, just as upgradeToVerTwo does, so fresh and
     * upgraded schemas agree.
     */
    private static final String TABLE_ACCOUNT = "CREATE TABLE "
            + AccountContract.TABLE_NAME
            + " ("
            + AccountColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AccountColumns.AUTH
            + " TEXT,"
            + AccountColumns.BDUSS
            + " TEXT,"
            + AccountColumns.EMAIL
            + " TEXT,"
            + AccountColumns.PHONE
            + " TEXT,"
            + AccountColumns.PTOKEN
            + " TEXT,"
            + AccountColumns.STOKEN
            + " TEXT,"
            + AccountColumns.UID
            + " TEXT,"
            + AccountColumns.USERNAME
            + " TEXT,"
            + AccountColumns.WEAKPASS
            + " TEXT,"
            + AccountColumns.CURSOR
            + " TEXT,"
            + AccountColumns.LAST_USER
            + " INTEGER, "
            + AccountColumns.ACCOUNT_LOCK_PASSWORD
            + " TEXT, "
            + AccountColumns.IS_ENABLED_LOCK_PASSWORD
            + " INTEGER NOT NULL DEFAULT 0);";

    /**
     * Attachments point to their note through NOTE_ID and NOTE_KEY without a foreign key, so
     * deleting a note leaves its attachment rows in place.
     */
    private static final String TABLE_ATTACHMENT = "CREATE TABLE "
            + AttachmentContract.TABLE_NAME
            + " ("
            + AttachmentColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AttachmentColumns.NOTE_ID
            + " INTEGER,"
            + AttachmentColumns.NOTE_KEY
            + " TEXT,"
            + AttachmentColumns.PATH
            + " TEXT,"
            + AttachmentColumns.SATT_ID
            + " TEXT,"
            + AttachmentColumns.SIZE
            + " INTEGER,"
            + AttachmentColumns.TYPE
            + " INTEGER,"
            + AttachmentColumns.LCTIME + " INTEGER," + AttachmentColumns.LMTIME + " INTEGER);";

    /**
     * Times are stored as INTEGER columns; callers reach columns by name, so their order here does
     * not matter.
     */
    private static final String TABLE_NOTE = "CREATE TABLE "
            + NoteListContract.TABLE_NAME
            + " ("
            + NoteListColumns._ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NoteListColumns.ACCOUNT_ID
            + " INTEGER,"
            + NoteListColumns.SNOTE_ID
            + " TEXT,"
            + NoteListColumns.SCTIME
            + " INTEGER,"
            + NoteListColumns.SMTIME
            + " INTEGER,"
            + NoteListColumns.IS_DELETE
            + " INTEGER,"
            + NoteListColumns.TITLE
            + " TEXT,"
            + NoteListColumns.ABSTRACE
            + " TEXT,"
            + NoteListColumns.CONTENT
            + " TEXT,"
            + NoteListColumns.SHOW_TYPE
            + " TEXT,"
            + NoteListColumns.RESOURCE_PATH
            + " TEXT,"
            + NoteListColumns.LOCAL_KEY
            + " TEXT,"
            + NoteListColumns.DURATION
            + " INTEGER,"
            + NoteListColumns.LMTIME
            + " INTEGER,"
            + NoteListColumns.LCTIME
            + " INTEGER,"
            + NoteListColumns.SYNC_STATUS
            + " INTEGER"
            + " );";


}
