/*
 * Runs local note-database writes on an IntentService worker thread. Each started intent carries
 * an action, a ResultReceiver under EXTRA_RESULT_RECEIVER and its data, and onHandleIntent routes
 * it to one of four handlers. Insert, update and delete pass a parcelled QuickmindNote list to a
 * new QuickmindSyncDBHelper transaction method and report its boolean. The fourth handler deletes
 * one note by id and reports the affected row count. Every outcome goes back as STATUS_SUCCESS or
 * STATUS_FAILED, with a Bundle keyed by EXTRA_RESULT.
 */
package com.baidu.quickmind.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.model.QuickmindNote;

import java.util.List;

/**
 * 本地数据库操作类，使用 startservice(intent)来调用
 */
public class QuickmindDBService extends IntentService {

    /**
     * Read as a long; when the caller leaves it out, insert and update pass -1 to the helper.
     */
    public static final String EXTRA_ACCOUNT_ID = "com.baidu.quickmind.EXTRA_ACCOUNT_ID";

    // 本地数据库操作类
    public static final String ACTION_INSERT_DB = "com.baidu.quickmind.ACTION_INSERT_DB";
    public static final String ACTION_UPDATE_DB = "com.baidu.quickmind.ACTION_UPDATE_DB";
    public static final String ACTION_DELETE_DB = "com.baidu.quickmind.ACTION_DELETE_DB";
    public static final String ACTION_DELETE_NOTE = "com.baidu.quickmind.ACTION_DELETE_NOTE";

    /**
     * Holds a boolean for the list operations but a long row count for the single-note delete.
     */
    public static final String EXTRA_RESULT = "com.baidu.quickmind.EXTRA_RESULT";
    public static final String EXTRA_RESULT_RECEIVER = "com.baidu.netdisk.extra.RECEIVER";
    public static final String EXTRA_RECORDS_DATA = "com.baidu.quickmind.EXTRA_RECORDS_DATA";

    /**
     * Used as the ResultReceiver result code; for list operations the bundle's EXTRA_RESULT
     * boolean repeats the same outcome.
     */
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;
    private static final String TAG = "QuickmindDBService";

    /**
     * The name given to IntentService labels its worker thread; intents are handled one at a time,
     * in arrival order.
     */
    public QuickmindDBService() {
        super("QuickmindDBService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // An intent whose action matches none of the four constants is dropped, and no result is
        // sent.
        String action = intent.getAction();
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        if (ACTION_INSERT_DB.equals(action)) {
            insertDB(intent, receiver);
        } else if (ACTION_UPDATE_DB.equals(action)) {
            updateDB(intent, receiver);
        } else if (ACTION_DELETE_DB.equals(action)) {
            deleteDB(intent, receiver);
        } else if (ACTION_DELETE_NOTE.equals(action)) {
            deleteNoteBySyncStatus(intent, receiver);
        }
    }

    // 对本地数据库操作的逻辑
    private void insertDB(Intent intent, ResultReceiver resultReceiver) {
        List<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_RECORDS_DATA);
        long accountid = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1);
        // The whole list goes to one helper call, so success or failure is reported once for the
        // batch, not per note.
        boolean succuss = new QuickmindSyncDBHelper().insertLDBWithTransaction(list,
                QuickmindDBService.this, accountid);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_RESULT, succuss);
        if (succuss) {
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, bundle);
        }
    }

    private void updateDB(Intent intent, ResultReceiver resultReceiver) {
        List<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_RECORDS_DATA);
        long accountid = intent.getLongExtra(EXTRA_ACCOUNT_ID, -1);
        boolean succuss = new QuickmindSyncDBHelper().updateLDBWithTransaction(list,
                QuickmindDBService.this, accountid);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_RESULT, succuss);
        if (succuss) {
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, bundle);
        }
    }

    private void deleteDB(Intent intent, ResultReceiver resultReceiver) {
        List<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_RECORDS_DATA);
        // Unlike insert and update, no account id is read or passed here.
        boolean succuss = new QuickmindSyncDBHelper().deleteLDBWithTransaction(list,
                QuickmindDBService.this);
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_RESULT, succuss);
        if (succuss) {
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, bundle);
        }
    }

    private void deleteNoteBySyncStatus(Intent intent, ResultReceiver resultReceiver) {
        // The note id travels under EXTRA_RECORDS_DATA as a long, not as a list; a missing extra
        // gives -1.
        long noteid = intent.getLongExtra(EXTRA_RECORDS_DATA, -1);
        long affect = new QuickmindSyncDBHelper().deleteNoteBySyncStatus(noteid, QuickmindDBService.this);
        // Zero rows affected counts as failure. For example, affect 2 sends STATUS_SUCCESS with 2
        // under EXTRA_RESULT, while affect 0 sends STATUS_FAILED with an empty bundle.
        if (affect < 1) {
            // 删除失败
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong(EXTRA_RESULT, affect);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        }
    }

}
