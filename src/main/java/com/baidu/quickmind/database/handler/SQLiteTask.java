/*
 * Unit of work for the handler's async runners: a subclass overrides performTransaction, returning
 * true to commit, or performQuery; runTransaction always ends the transaction, so false or an
 * exception rolls it back.
 */
package com.baidu.quickmind.database.handler;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public abstract class SQLiteTask {

    protected boolean performTransaction(SQLiteDatabase db, Handler handler) {
        return false;
    }

    protected boolean performQuery(SQLiteDatabase db, Handler handler) {
        return false;
    }

    public void runTransaction(SQLiteDatabase db, Handler handler) {
        db.beginTransaction();
        try {
            if (performTransaction(db, handler)) {
                db.setTransactionSuccessful();
            }
        } finally {
            db.endTransaction();
        }
    }

    public void runQuery(SQLiteDatabase db, Handler handler) {
        performQuery(db, handler);
    }
}
