/*
 * Wraps an SQLiteOpenHelper that a subclass assigns to mDatabaseHelper and offers synchronous
 * insert, replace, update, delete, query and transaction helpers on top of it, plus two executors
 * for background work. Tasks sent to runTransactionAsync run one at a time on a single worker
 * thread, in the order they were queued, while tasks sent to runQueryAsync go to a cached pool and
 * may run side by side. Each synchronous helper logs and returns -1, 0 or null when no helper has
 * been assigned. The platform binds a transaction to the thread that began it, so beginTransaction
 * and its ending call must come from the same thread.
 */
package com.baidu.quickmind.database.handler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.baidu.quickmind.utils.QuickmindLog;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public abstract class AbstractDBHandler {

    private static final String TAG = "SQLiteDBHandler";

    protected SQLiteDatabase mDB;
    protected SQLiteOpenHelper mDatabaseHelper;

    /**
     * Single worker for writes, so two queued transactions never overlap.
     */
    protected Executor mExecutor;
    /**
     * Cached pool for reads: threads are created on demand and reused, so queries can run in
     * parallel.
     */
    protected Executor mQueryExecutor;

    /**
     * Builds only the two executors; mDatabaseHelper stays null until the subclass sets it, and
     * until then every helper falls into its logging branch.
     */
    AbstractDBHandler(Context context) {
        ThreadFactory logThreadFactory = Executors.defaultThreadFactory();
        mExecutor = Executors.newSingleThreadExecutor(logThreadFactory);
        mQueryExecutor = Executors.newCachedThreadPool(logThreadFactory);
    }

    AbstractDBHandler(Context context, String dbName, int version) {
        ThreadFactory logThreadFactory = Executors.defaultThreadFactory();
        mExecutor = Executors.newSingleThreadExecutor(logThreadFactory);
        mQueryExecutor = Executors.newCachedThreadPool(logThreadFactory);
    }

    /**
     * Forces the helper to create or upgrade the database file now rather than on the first read
     * or write; does nothing without a helper.
     */
    public void open() {
        if (mDatabaseHelper != null) {
            mDatabaseHelper.getWritableDatabase();
        }
    }

    void close() {
        if (mDatabaseHelper != null) {
            mDatabaseHelper.getReadableDatabase().close();
            mDatabaseHelper.getWritableDatabase().close();
        }
    }

    /**
     * The handler, which may be null, is passed through untouched so the task can post its result;
     * if the database is not open the task is dropped without notice.
     */
    public void runTransactionAsync(final SQLiteTask transaction, final Handler handler) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                if (db.isOpen()) {
                    transaction.runTransaction(mDatabaseHelper.getWritableDatabase(), handler);
                }
            }
        });
    }

    public void runTransactionAsync(final SQLiteTask transaction) {
        runTransactionAsync(transaction, null);
    }


    /**
     * Because this pool runs beside the write worker, a query may see the state before or after a
     * queued transaction, depending on timing.
     */
    public void runQueryAsync(final SQLiteTask query, final Handler handler) {
        mQueryExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                if (db.isOpen()) {
                    query.runQuery(mDatabaseHelper.getReadableDatabase(), handler);
                }
            }
        });
    }

    /**
     * insertOrThrow lets an SQLException reach the caller, so -1 here only means that no helper is
     * set.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        long rowID = -1;
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            rowID = db.insertOrThrow(table, nullColumnHack, values);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return rowID;
    }

    /**
     * SQLiteDatabase.replace reports a failed write as -1 rather than throwing, so -1 means either
     * no helper or a failed write.
     */
    public long replace(String table, String nullColumnHack, ContentValues values) {
        long rowID = -1;
        if (mDatabaseHelper != null) {
            rowID = mDatabaseHelper.getWritableDatabase().replace(table, nullColumnHack, values);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return rowID;
    }

    /**
     * Returns -1 for a missing helper or a disk I/O error, otherwise the number of rows changed,
     * which is 0 when nothing matched.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        int count = -1;
        if (mDatabaseHelper != null) {
            try {
                SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                count = db.update(table, values, where, whereArgs);
            } catch (SQLiteDiskIOException e) {
                QuickmindLog.e(TAG, "", e);
            }
        } else {
            QuickmindLog.e(TAG, "mDBnull,Database is not opened");
        }
        return count;
    }

    /**
     * A result of 0 covers both "no rows matched" and "no helper", so callers cannot tell the two
     * apart from the return value.
     */
    public int delete(String table, String where, String[] whereArgs) {
        int count = 0;
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            count = db.delete(table, where, whereArgs);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return count;
    }

    /**
     * Returns null when no helper is set; the caller must check for null and close the cursor it
     * gets back.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String gruopBy, String having, String orderBy) {
        Cursor c = null;
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            c = db.query(table, columns, selection, selectionArgs, gruopBy, having, orderBy);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return c;
    }

    /**
     * Runs raw SQL whose ? placeholders are bound, in order, from selectionArgs.
     */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor c = null;
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            c = db.rawQuery(sql, selectionArgs);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return c;
    }

    /**
     * The limit string goes straight into SQLite's LIMIT clause, e.g. "10" for ten rows or "20,10"
     * to skip 20 rows and take 10.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String gruopBy, String having, String orderBy, String limit) {
        Cursor c = null;
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
            c = db.query(table, columns, selection, selectionArgs, gruopBy, having, orderBy, limit);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
        return c;
    }

    /**
     * Meant for one statement with no result rows; an SQLException reaches the caller.
     */
    public void execSQL(String s) {
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            db.execSQL(s);
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
    }

    public void beginTransaction() {
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            db.beginTransaction();
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
    }

    /**
     * Without this mark, endTransaction rolls back every change made since beginTransaction.
     */
    public void setTransactionSuccessful() {
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            db.setTransactionSuccessful();
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }

    }

    public void endTransaction() {
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            db.endTransaction();
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
    }

    /**
     * 将Transaction 设置为成功并提交事物,一般调用者都要在这个时候提交事物
     */
    public void endTransactionSuccessful() {
        if (mDatabaseHelper != null) {
            SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
            // Success must be marked before endTransaction; in the other order the mark would find
            // no open transaction.
            db.setTransactionSuccessful();
            db.endTransaction();
        } else {
            QuickmindLog.e(TAG, "Database is not opened");
        }
    }
}
