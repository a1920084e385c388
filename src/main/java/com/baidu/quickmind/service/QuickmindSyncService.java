/*
 * Runs sync steps on an IntentService worker thread, one intent at a time. onHandleIntent matches
 * the action and calls one handler. That handler either calls the remote QuickmindSyncApi (diff,
 * add, update, delete, attachment upload and download), reads the local database through
 * QuickmindSyncDBHelper, or hands merge, local-database and server operations to
 * QuickmindSyncServiceHelper. Each handler answers through the ResultReceiver from
 * EXTRA_RESULT_RECEIVER: STATUS_SUCCESS with its payload under EXTRA_RESULT, or STATUS_FAILED.
 * Checked and parsing exceptions from the API calls rise to onHandleIntent, which logs them and
 * turns them into a failure result. It tags remote errors and plain I/O errors so callers can tell
 * them apart. The merge step takes a Diff and a QuickmindNote list in its extras, the same types
 * that diff and getLDB send back.
 */
package com.baidu.quickmind.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.QuickmindSyncApi;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.Diff;
import com.baidu.quickmind.model.Note;
import com.baidu.quickmind.model.Operate;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 调用sync api操作
 */
public class QuickmindSyncService extends IntentService {

    /**
     * Read by add, update and delete as a parcelled ArrayList of QuickmindNote.
     */
    public static final String EXTRA_SYNC_BEAN_RECORDS = "com.baidu.quickmind.EXTRA_SYNC_BEAN_RECORDS";

	/**
	 * Read by diff as the cursor handed to the API, and by merge as the new-time string handed to
	 * the helper.
	 */
	public static final String EXTRA_DIFF_CURSOR = "com.baidu.quickmind.EXTRA_DIFF_CURSOR";
	// 上传文件到服务器api模块
	public static final String ACTION_UPLOAD_ATTACHMENT = "com.baidu.quickmind.ACTION_UPLOAD_ATTACHMENT";
	// 下载服务器的文件模块
	public static final String ACTION_DOWNLOAD_ATTACHMENT = "com.baidu.quickmind.ACTION_DOWNLOAD_ATTACHMENT";
	// diff服务器端数据模块，服务器端sync api
    public static final String ACTION_ADD_RECORDS = "com.baidu.quickmind.ACTION_ADD_RECORDS";
    public static final String ACTION_DELETE_RECORDS = "com.baidu.quickmind.ACTION_DELETE_RECORDS";
    public static final String ACTION_UPDATE_RECORDS = "com.baidu.quickmind.ACTION_UPDATE_RECORDS";
    public static final String ACTION_DIFF_RECORDS = "com.baidu.quickmind.ACTION_DIFF_RECORDS";

    /**
     * Upload reads a remote and a local path; download reads a remote path, a local path and a
     * local directory. All are strings passed unchanged to the API.
     */
    public static final String EXTRA_UPLOAD_LOCAL_PATH = "com.baidu.quickmind.EXTRA_UPLOAD_LOCAL_PATH";
    public static final String EXTRA_UPLOAD_REMOTE_PATH = "com.baidu.quickmind.EXTRA_UPLOAD_REMOTE_PATH";
    public static final String EXTRA_DOWNLOAD_REMOTE_PATH = "com.baidu.quickmind.EXTRA_DOWNLOAD_REMOTE_PATH";
    public static final String EXTRA_DOWNLOAD_LCOAL_PATH = "com.baidu.quickmind.EXTRA_DOWNLOAD_LCOAT_PATH";
    public static final String EXTRA_DOWNLOAD_LOCAL_DIR = "com.baidu.quickmind.EXTRA_DOWNLOAD_LOCAL_DIR";

    /**
     * Set to true in the failure bundle only when an IOException not caught earlier reaches
     * onHandleIntent.
     */
    public static final String ERROR_KEY_NETWORK = "com.baidu.quickmind.ERROR_KEY_NETWORK";
    public static final String EXTRA_NOTE_DB = "com.baidu.quickmind.EXTRA_NOTE_DB";
    public static final String EXTRA_RESULT = "com.baidu.quickmind.EXTRA_RESULT";
    public static final String EXTRA_RESULT_RECEIVER = "com.baidu.netdisk.extra.RECEIVER";
    /**
     * Holds the error code of a RemoteException caught in onHandleIntent.
     */
    public static final String EXTRA_ERROR = "com.baidu.quickmind.EXTRA_ERROR";

    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    // 合并操作
    public static final String ACTION_GET_LDB = "com.baidu.quickmind.ACTION_GET_LDB";
    /**
     * Merge input comes from EXTRA_DIFF and EXTRA_LDB_RECORDS, which match the Diff that diff
     * returns and the list that getLDB returns.
     */
    public static final String ACTION_MERGE = "com.baidu.quickmind.ACTION_MERGE";
    public static final String ACTION_BUILD_SERVER_BY_LDB = "com.baidu.quickmind.ACTION_BUILD_SERVER_BY_LDB";
    public static final String ACTION_DAO_LDB = "com.baidu.quickmind.ACTION_DAO_LDB";
    public static final String ACTION_OPERATE_SERVER = "com.baidu.quickmind.ACTION_OPERATE_SERVER";
    public static final String EXTRA_LDB_RECORDS = "com.baidu.quickmind.EXTRA_LDB_RECORDS";
    public static final String EXTRA_OPERATE_LDB = "com.baidu.quickmind.EXTRA_OPERATE_LDB";
    public static final String EXTRA_OPERATE_SERVER = "com.baidu.quickmind.EXTRA_OPERATE_SERVER";
    public static final String EXTRA_DIFF = "com.baidu.quickmind.EXTRA_DIFF";
    /**
     * Read only by getLDB; a missing extra is passed on as -1.
     */
    public static final String EXTRA_ACCOUNTID = "com.baidu.quickmind.EXTRA_ACCOUNTID";
    private static final String TAG = "QuickmindApiService";

    /**
     * The name labels the IntentService worker thread.
     */
    public QuickmindSyncService() {
        super("QuickmindApiService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        ResultReceiver receiver = intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
        // Handlers throw instead of reporting errors themselves, and the catch clauses below send
        // the failure result. An unmatched action sends nothing.
        try {
            if (ACTION_ADD_RECORDS.equals(action)) {
                addRecords(intent, receiver);
            } else if (ACTION_UPDATE_RECORDS.equals(action)) {
                updateRecords(intent, receiver);
            } else if (ACTION_DELETE_RECORDS.equals(action)) {
                deleteRecords(intent, receiver);
            } else if (ACTION_DIFF_RECORDS.equals(action)) {
                diff(intent, receiver);
            } else if (ACTION_GET_LDB.equals(action)) {
                getLDB(intent, receiver);
            } else if (ACTION_MERGE.equals(action)) {
                merge(intent, receiver);
            } else if (ACTION_DAO_LDB.equals(action)) {
                DAOLDB(intent, receiver);
            } else if (ACTION_OPERATE_SERVER.equals(action)) {
                operateServer(intent, receiver);
            } else if (ACTION_UPLOAD_ATTACHMENT.equals(action)) {
                uploadAttachment(intent, receiver);
            } else if (ACTION_DOWNLOAD_ATTACHMENT.equals(action)) {
                downloadAttachment(intent, receiver);
            }
        } catch (KeyManagementException e) {
            // Security, protocol, parse, encoding and JSON failures all send STATUS_FAILED with an
            // empty bundle, so the receiver cannot tell which one happened.
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (UnsupportedOperationException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (UnrecoverableKeyException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (NoSuchAlgorithmException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (KeyStoreException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (ClientProtocolException e) {
            // ClientProtocolException and UnsupportedEncodingException are IOException subclasses
            // caught here first, so they never get the ERROR_KEY_NETWORK flag.
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (ParseException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (UnsupportedEncodingException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (JSONException e) {
            QuickmindLog.e(TAG, "", e);
            receiver.send(STATUS_FAILED, Bundle.EMPTY);
        } catch (RemoteException e) {
            // Only this branch passes a server error code, under EXTRA_ERROR. This branch and the
            // IOException branch send nothing when the receiver is null.
            QuickmindLog.e(TAG, "", e);
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putInt(EXTRA_ERROR, e.getErrorCode());
                receiver.send(STATUS_FAILED, bundle);
            }
        } catch (IOException e) {
            QuickmindLog.e(TAG, "", e);
            if (receiver != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(ERROR_KEY_NETWORK, true);
                receiver.send(STATUS_FAILED, bundle);
            }
        }
    }

    private void diff(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, RemoteException, IOException, JSONException {
        // The table name and cursor go to the API unchanged, and the receiver is handed to the API
        // call as well.
        String table = intent.getStringExtra(EXTRA_NOTE_DB);
        String diffCursor = intent.getStringExtra(EXTRA_DIFF_CURSOR);
        QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
        Diff resultBean = api.diff(diffCursor, resultReceiver, table);
        // A null Diff means failure; otherwise the whole Diff is parcelled back under
        // EXTRA_RESULT.
        if (resultBean != null) {
            QuickmindLog.i(TAG, "diff result size=" + resultBean.diff);
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_RESULT, resultBean);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        }
    }

    private void addRecords(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, JSONException,
            IOException, RemoteException {
      
        ArrayList<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_SYNC_BEAN_RECORDS);
        // 本地表名
        String table = intent.getStringExtra(EXTRA_NOTE_DB);
        QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
        // A non-null list counts as success even when it is empty.
        List<Note> resultBean = api.addRecords(list, table);
        if (resultBean != null) {
            Bundle bundle = new Bundle();
            // The cast requires the API to return an ArrayList, because putParcelableArrayList
            // accepts only ArrayList.
            bundle.putParcelableArrayList(EXTRA_RESULT, (ArrayList<? extends Parcelable>) resultBean);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        }
    }

    private void updateRecords(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, JSONException,
            IOException, RemoteException {
        ArrayList<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_SYNC_BEAN_RECORDS);
        String table = intent.getStringExtra(EXTRA_NOTE_DB);
        QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
        List<Note> resultBean = api.updateRecords(list, table);
        // Unlike add and delete, an empty result is also failure. For example, 0 returned Notes
        // sends STATUS_FAILED, and 3 returned Notes sends STATUS_SUCCESS with all 3.
        if (resultBean != null && resultBean.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_RESULT, (ArrayList<? extends Parcelable>) resultBean);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        }
    }

    private void deleteRecords(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, JSONException,
            IOException, RemoteException {
        ArrayList<QuickmindNote> list = intent
                .getParcelableArrayListExtra(EXTRA_SYNC_BEAN_RECORDS);
        String table = intent.getStringExtra(EXTRA_NOTE_DB);
        QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
        List<Note> resultBean = api.deleteRecords(list, table);
        // result返回为null，同步失败
        if (resultBean != null) {
            Bundle bundle = new Bundle();
            // The returned Notes are forwarded as they are; an empty list still reports success.
            bundle.putParcelableArrayList(EXTRA_RESULT, (ArrayList<? extends Parcelable>) resultBean);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);

        }
    }

    /**
     * 读取指定账号的本地数据库记录
     * 
     * @param intent
     * @param resultReceiver
     */
    private void getLDB(Intent intent, ResultReceiver resultReceiver) {
        // A missing account id is passed as -1 to the helper.
        long accountid = intent.getLongExtra(EXTRA_ACCOUNTID, -1);
        // This reads only the local database, with no API call, so none of the checked network
        // exceptions can come from this handler.
        List<QuickmindNote> beans = new QuickmindSyncDBHelper().getLDB(this, accountid);
        if (beans != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(EXTRA_RESULT, (ArrayList<? extends Parcelable>) beans);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        }
    }

    /**
     * 合并操作，将服务器端的diff结果和本地数据库记录进行合并处理
     * 
     * @param intent
     * @param resultReceiver
     */
    private void merge(Intent intent, ResultReceiver resultReceiver) {
    	// The Diff and local records arrive already parcelled, so this step does no network or
    	// database reading of its own; the work sits in QuickmindSyncServiceHelper.merge.
    	Diff serverDiff = (Diff) intent.getParcelableExtra(EXTRA_DIFF);
        ArrayList<QuickmindNote> ldbBeans = intent
                .getParcelableArrayListExtra(EXTRA_LDB_RECORDS);
        

        String newTime = intent.getStringExtra(EXTRA_DIFF_CURSOR);
        Bundle bundle = new QuickmindSyncServiceHelper().merge(serverDiff, ldbBeans, newTime);
        // Failure is detected by identity with Bundle.EMPTY, not by size. Any other bundle, even
        // one with no keys, is forwarded as success with its contents untouched.
        if (bundle == Bundle.EMPTY) {
            resultReceiver.send(STATUS_FAILED, bundle);
        } else {
            resultReceiver.send(STATUS_SUCCESS, bundle);
        }
    }

    /**
     * CRUD操作，直指本地数据库，以给出的operate作为输入操作本地数据库的对应记录，并返回是否操作成功的标识
     * 
     * @param intent
     * @param resultReceiver
     */
    private void DAOLDB(Intent intent, ResultReceiver resultReceiver) {
    	Operate operateLDB = (Operate) intent.getParcelableExtra(EXTRA_OPERATE_LDB);
        // The helper applies the Operate to the local database, using this service as context, and
        // returns whether it worked.
        boolean succuss = new QuickmindSyncServiceHelper().DAOLDB(operateLDB, this);
        Bundle bundle = new Bundle();
        // The boolean goes into the bundle for both outcomes, so the receiver also sees
        // EXTRA_RESULT false on failure.
        bundle.putBoolean(EXTRA_RESULT, succuss);
        if (succuss) {
            resultReceiver.send(STATUS_SUCCESS, bundle);
        } else {
            resultReceiver.send(STATUS_FAILED, bundle);
        }
    }

    private void uploadAttachment(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, IOException, JSONException, RemoteException {
        String upload_path = intent.getStringExtra(EXTRA_UPLOAD_REMOTE_PATH);
        String local_path = intent.getStringExtra(EXTRA_UPLOAD_LOCAL_PATH);
        // The remote path comes first in the overload's parameter order, matching the API call.
        uploadAttachment(upload_path, local_path, resultReceiver);
    }

    /**
     * Sends the result itself and also returns it: false when the API gives back no Attachment,
     * true after sending the Attachment under EXTRA_RESULT.
     */
    private boolean uploadAttachment(String remote_path, String local_path, ResultReceiver resultReceiver) throws KeyManagementException, 
	UnsupportedOperationException, UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException, 
	ClientProtocolException, ParseException, IOException, JSONException, RemoteException{
    	QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
    	Attachment attachment = api.uploadAttachment(remote_path, local_path);        
        if(attachment == null){
        	resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        	return false;
        }else {
        	Bundle bundle = new Bundle();
        	bundle.putParcelable(EXTRA_RESULT, attachment);
        	resultReceiver.send(STATUS_SUCCESS, bundle);
        }
    	return true;
    }
     
    private void downloadAttachment(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, IOException, JSONException, RemoteException {
        String download_path = intent.getStringExtra(EXTRA_DOWNLOAD_REMOTE_PATH);
        String local_path = intent.getStringExtra(EXTRA_DOWNLOAD_LCOAL_PATH);
        String local_dir_path = intent.getStringExtra(EXTRA_DOWNLOAD_LOCAL_DIR);
        QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
        // Only the returned file name decides the outcome; TextUtils.isEmpty treats both null and
        // an empty string as failure.
        String file_name = api.downloadAttachment(download_path, local_path, local_dir_path);
        if(TextUtils.isEmpty(file_name)){
        	/*成功则返回下载的完成文件，失败则返回空*/
        	resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_RESULT, file_name);
            resultReceiver.send(STATUS_SUCCESS, bundle);
        }
        	
    }
    
    

    private void operateServer(Intent intent, ResultReceiver resultReceiver)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, IOException, JSONException, RemoteException {
        // A missing Operate is reported as failure without calling the helper.
        Operate operateserver = (Operate) intent.getParcelableExtra(EXTRA_OPERATE_SERVER);
        if (operateserver == null) {
            QuickmindLog.w(TAG, "operateserver=" + operateserver);
            resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
        } else {
            // The helper gets this service as context and performs the server operation; its
            // checked exceptions rise to onHandleIntent.
            boolean success = new QuickmindSyncServiceHelper().operateServer(operateserver,
                    this);
            if (!success) {
                // 操作失败
                resultReceiver.send(STATUS_FAILED, Bundle.EMPTY);
            } else {
                Bundle bundle = new Bundle();
                // EXTRA_RESULT is always true here, since the failure path sends an empty bundle
                // instead.
                bundle.putBoolean(EXTRA_RESULT, success);
                resultReceiver.send(STATUS_SUCCESS, bundle);
            }
        }
    }

}
