/*
 * Syncs notes between the local database and the server in two layers. The public methods with a
 * ResultReceiver pack their arguments into an Intent for QuickmindSyncService and return at once;
 * results come back later through the receiver. The protected methods hold the sync logic. merge
 * compares a server diff with the local records and builds two Operate sets, one for the local
 * database and one for the server. DAOLDB applies the local set inside one database transaction,
 * and operateServer sends the server set through QuickmindSyncApi and writes each reply back
 * locally. Both appliers check SyncProcessor.isSameSync before each record and stop with false
 * when it turns false.
 */
package com.baidu.quickmind.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.quickmind.database.handler.QuickmindSyncDBHandler;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.ErrorCode;
import com.baidu.quickmind.io.QuickmindSyncApi;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.Diff;
import com.baidu.quickmind.model.Note;
import com.baidu.quickmind.model.Operate;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.task.DownloadTask;
import com.baidu.quickmind.task.TaskManager;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.CollectionUtils;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.File;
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

public class QuickmindSyncServiceHelper {
    private static final String TAG = "QuickmindApiServiceHelper";
    private Context mContext;

    public QuickmindSyncServiceHelper() {}

    /**
     * Only this constructor sets mContext. Every other method in this class takes its Context as
     * an argument instead.
     */
    public QuickmindSyncServiceHelper(Context context) {
        mContext = context;
    }

    /**
     * 添加数据库
     */
    public void addRecords(String table, ArrayList<QuickmindNote> bean,
            ResultReceiver resultReceiver, Context context) {
        // The null check runs before any Intent is built, so no service start is attempted. The
        // caller gets a NullPointerException, not a callback on the receiver.
        if (context == null) {
            QuickmindLog.w(TAG, "addRecords context is null");
            throw new NullPointerException();
        }
        // The Intent names QuickmindSyncService directly, and the action string selects the
        // operation. The records travel as a parcelable list, and the receiver travels under the
        // RECEIVER key so the service can reply.
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putParcelableArrayListExtra("com.baidu.quickmind.EXTRA_SYNC_BEAN_RECORDS", bean);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_NOTE_DB", "notelist");
        intent.setAction("com.baidu.quickmind.ACTION_ADD_RECORDS");
        // startService returns before any work is done, so this method has no result of its own.
        // The outcome arrives only through resultReceiver.
        context.startService(intent);
    }

    /**
     * update 数据库
     */
    public void updateRecords(String table, ArrayList<QuickmindNote> bean,
            ResultReceiver resultReceiver, Context context) {
        if (context == null) {
            QuickmindLog.w(TAG, "updateRecords context is null");
            throw new NullPointerException();
        }
        // The extras are the same as in addRecords. Only the action string differs, so the service
        // can tell add from update by the action alone.
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putParcelableArrayListExtra("com.baidu.quickmind.EXTRA_SYNC_BEAN_RECORDS", bean);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_NOTE_DB", "notelist");
        intent.setAction("com.baidu.quickmind.ACTION_UPDATE_RECORDS");
        context.startService(intent);
    }

    /**
     * delete 数据库
     */
    public void deleteRecords(String table, ArrayList<QuickmindNote> bean,
            ResultReceiver resultReceiver, Context context) {
        if (context == null) {
            QuickmindLog.w(TAG, "updateRecords context is null");
            throw new NullPointerException();
        }
        // The extras match addRecords again. This time the DELETE action marks the list as records
        // to remove.
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putParcelableArrayListExtra("com.baidu.quickmind.EXTRA_SYNC_BEAN_RECORDS", bean);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_NOTE_DB", "notelist");
        intent.setAction("com.baidu.quickmind.ACTION_DELETE_RECORDS");
        context.startService(intent);
    }

    /**
     * diff 数据库
     */
    public void diff(String table, String cursor, ResultReceiver resultReceiver, Context context) {
        if (context == null) {
            QuickmindLog.w(TAG, "deleteRecords context is null");
            throw new NullPointerException();
        }
        // No record list is sent. The service gets only the cursor, which marks where the server
        // diff should start.
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_NOTE_DB", "notelist");
        // The cursor is forwarded as given, null or empty included, under the EXTRA_DIFF_CURSOR
        // key.
        intent.putExtra("com.baidu.quickmind.EXTRA_DIFF_CURSOR", cursor);
        intent.setAction("com.baidu.quickmind.ACTION_DIFF_RECORDS");
        context.startService(intent);
    }

    /**
     * 获取全部的本地数据
     */
    public void getLDB(Context context, long accountid, ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "getLDB context is null");
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_NOTE_DB", "notelist");
        // The account id goes in as a long extra, so it must be read back as a long under the same
        // key.
        intent.putExtra("com.baidu.quickmind.EXTRA_ACCOUNTID", accountid);
        intent.setAction("com.baidu.quickmind.ACTION_GET_LDB");
        context.startService(intent);
    }

    /**
     * 上传云端
     */
    public void uploadAttachment(Context context, String remotepath, String localdir,
            ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "uploadAttachment context is null");
            // Unlike its siblings, this method tells the receiver about the failure with code 2
            // and an empty Bundle before it throws. The merge thread also uses code 2 for failure.
            resultReceiver.send(2, Bundle.EMPTY);
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_UPLOAD_LOCAL_PATH", localdir);
        intent.putExtra("com.baidu.quickmind.EXTRA_UPLOAD_REMOTE_PATH", remotepath);
        intent.setAction("com.baidu.quickmind.ACTION_UPLOAD_ATTACHMENT");
        context.startService(intent);
    }

    /**
     * 下载云端到本地
     */
    public void downloadAttachment(Context context, String remotepath, String localroot,
            String filename, ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "compareMtime context is null");
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        intent.putExtra("com.baidu.quickmind.EXTRA_DOWNLOAD_REMOTE_PATH", remotepath);
        intent.putExtra("com.baidu.quickmind.EXTRA_DOWNLOAD_LOCAL_DIR", localroot);
        // Intent extras are matched by the exact string, so the reader must use this key spelled
        // as it stands, LCOAT included.
        intent.putExtra("com.baidu.quickmind.EXTRA_DOWNLOAD_LCOAT_PATH", filename);
        intent.setAction("com.baidu.quickmind.ACTION_DOWNLOAD_ATTACHMENT");
        context.startService(intent);
    }

    /**
     * 操作服务器数据库
     */
    public void operateServer(Operate operateServer, Context context, ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "context is null");
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        // The Operate is stored as a single extra. merge stores the same type with putParcelable
        // under this same key.
        intent.putExtra("com.baidu.quickmind.EXTRA_OPERATE_SERVER", operateServer);
        intent.setAction("com.baidu.quickmind.ACTION_OPERATE_SERVER");
        context.startService(intent);
    }

    /**
     * 构造数据库操作对象
     */
    public void buildServerOperateByLdb(ArrayList<QuickmindNote> ldbBeans, Context context,
            ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "context is null");
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        // The local records go in under EXTRA_LDB_RECORDS. Only the records are sent here; no
        // cursor or database name goes with them.
        intent.putParcelableArrayListExtra("com.baidu.quickmind.EXTRA_LDB_RECORDS", ldbBeans);
        intent.setAction("com.baidu.quickmind.ACTION_BUILD_SERVER_BY_LDB");
        context.startService(intent);
    }

    /**
     * 操作本地数据库
     */
    public void DAOLDB(Operate ldbOperate, Context context, ResultReceiver resultReceiver) {
        if (context == null) {
            QuickmindLog.w(TAG, "context is null");
            throw new NullPointerException();
        }
        Intent intent = new Intent(context, QuickmindSyncService.class);
        intent.putExtra("com.baidu.netdisk.extra.RECEIVER", resultReceiver);
        // This overload only queues the request with the service. The protected DAOLDB(Operate,
        // Context) below is the one that writes the records.
        intent.putExtra("com.baidu.quickmind.EXTRA_OPERATE_LDB", ldbOperate);
        intent.setAction("com.baidu.quickmind.ACTION_DAO_LDB");
        context.startService(intent);
    }

    /**
     * 进行合并
     */
    public void merge(final Diff diff, final ArrayList<QuickmindNote> ldbBeans, Context context,
            final String cursor, final ResultReceiver resultReceiver) {
        // Each call starts its own plain Thread, so two calls can run merge at the same time.
        // Nothing here puts them in order, and each run changes the lists it was given.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                Bundle mMergeResult = merge(diff, ldbBeans, cursor);
                // This compares references on purpose. merge returns the shared Bundle.EMPTY only
                // for null input or a reset, so those report code 2. Any other outcome, even one
                // with no operations, is a new Bundle and reports code 1.
                if (mMergeResult == Bundle.EMPTY) {
                    resultReceiver.send(2, mMergeResult);
                } else {
                    resultReceiver.send(1, mMergeResult);
                }

            }
        });
        thread.start();

    }

    /**
     * Runs on the caller's thread and returns the two Operate sets. It changes its inputs: matched
     * local records are removed from ldbBeans, and some server records get the local noteid copied
     * into them. Callers must not expect ldbBeans to be intact afterwards.
     */
    protected Bundle merge(Diff serverDiff, ArrayList<QuickmindNote> ldbBeans, String cursor) {
        QuickmindLog.v(TAG, "merge");
        // ldbOperate collects changes for the local database, and serverOperate collects changes
        // to push to the server. Each one has add, update and delete lists.
        Operate ldbOperate = new Operate();
        Operate serverOperate = new Operate();
        if (serverDiff == null || ldbBeans == null) {
            QuickmindLog.e(TAG, "merge diff=" + serverDiff + "ldbbeans=" + ldbBeans);
            return Bundle.EMPTY;
        }
        // A reset flag counts only when a cursor was supplied. With an empty cursor the flag is
        // ignored and the diff is processed normally. reset() returns Bundle.EMPTY, so the caller
        // sees a failure with no operations.
        if (serverDiff.reset && !TextUtils.isEmpty(cursor)) {
            return reset();
        } else if (serverDiff.diff.size() > 0) {
            // With local records present, a full reconciliation runs. With none, every server
            // record that is not deleted is added locally, and server deletions are dropped
            // because there is nothing to delete.
            if (ldbBeans.size() > 0) {
                QuickmindLog.v(TAG, "serverdiff size=" + serverDiff.diff.size() + " ldbbean size=" + ldbBeans.size());
                // Deleted server entries are processed first. Each local record they match is
                // removed from ldbBeans, so it can no longer match a later non-deleted entry or
                // reach handleRemain.
                ArrayList<QuickmindNote> serverDeleteBean = new ArrayList<QuickmindNote>();
                ArrayList<QuickmindNote> serverExceptDelete = new ArrayList<QuickmindNote>();
                for (int i = 0; i < serverDiff.diff.size(); i++) {
                    QuickmindNote item = serverDiff.diff.get(i);
                    if (item.note.isDelete) {
                        serverDeleteBean.add(item);
                    } else {
                        serverExceptDelete.add(item);
                    }
                }

                if (serverDeleteBean.size() > 0) {
                    QuickmindNote ldbBean = null;
                    for (int i = 0; i < serverDeleteBean.size(); i++) {
                        ldbBean = null;
                        QuickmindNote serverBean = serverDeleteBean.get(i);
                        boolean isServerKeyExist = false;
                        boolean isLocalKeySame = false;
                        // The size is read again for each server record, because earlier matches
                        // have already shrunk ldbBeans.
                        int ldbLen = ldbBeans.size();
                        int j = 0;
                        // This is a linear search by server key, and the first match wins. If
                        // nothing matches, ldbBean is left on the last local record checked, not
                        // null. The else branch below searches again anyway.
                        for (; j < ldbLen; j++) {
                            ldbBean = ldbBeans.get(j);
                            QuickmindLog.i(TAG, "ldb key = ldbItem.note.key");
                            // The server key must not be null here, because equals is called on
                            // it. The local key may be null.
                            if (serverBean.note.key.equals(ldbBean.note.key)) {
                                isServerKeyExist = true;
                                break;
                            }
                        }

                        if (isServerKeyExist) {
                            // There are four cases for a matching key. A synced local record with
                            // the same smtime is already up to date. A synced one with a different
                            // smtime is deleted locally. An unsynced one with the same localKey
                            // and lctime is the same note and goes to the InDel same-item handler.
                            // Any other unsynced one goes to the InDel mtime handler. For example,
                            // a synced local smtime of 100 against a server delete with smtime 120
                            // puts the local record in ldbOperate.delete.
                            if (ldbBean != null && ldbBean.note.isSynced) {
                                if (ldbBean.note.smtime == serverBean.note.smtime) {
                                    QuickmindLog.v(TAG, "remove duplicate");
                                } else {
                                    QuickmindLog.v(TAG, "same key issynced smtime is no same ldb delete");
                                    ldbOperate.delete.add(ldbBean);
                                }
                            } else if (ldbBean != null
                                    && isLocalKeySame(ldbBean.note.localKey, serverBean.note.localKey)
                                    && ldbBean.note.lctime == serverBean.note.lctime) {
                                handleSameItemCompareLMtimeInDel(serverBean, ldbBean, serverOperate,
                                        ldbOperate);
                            } else if (ldbBean != null) {
                                handleDifItemCompareMtimeInDel(serverBean, ldbBean, serverOperate,
                                        ldbOperate);
                            }
                            if (ldbBean != null) {
                                // The matched local record is removed, so handleRemain will not
                                // push it to the server again.
                                ldbBeans.remove(ldbBean);
                            }
                        } else {
                            // With no key match, the same note is found by localKey plus creation
                            // time. This covers a local copy that never received the server key.
                            for (j = 0; j < ldbLen; j++) {
                                ldbBean = ldbBeans.get(j);
                                if (isLocalKeySame(ldbBean.note.localKey, serverBean.note.localKey)
                                        && serverBean.note.lctime == ldbBean.note.lctime) {
                                    isLocalKeySame = true;
                                    break;
                                }
                            }
                            // If no local record matches, the deletion needs no local change,
                            // because the note does not exist locally.
                            if (isLocalKeySame) {
                                handleSameItemCompareLMtimeInDel(serverBean, ldbBean, serverOperate,
                                        ldbOperate);
                                if (ldbBean != null) {
                                    ldbBeans.remove(ldbBean);
                                }
                            } else {
                                QuickmindLog.v(TAG, "diff delte is from myselfe");
                            }
                        }
                    }
                }

                if (serverExceptDelete.size() > 0) {

                    QuickmindNote ldbBean = null;
                    for (int i = 0; i < serverExceptDelete.size(); i++) {
                        ldbBean = null;
                        QuickmindNote serverBean = serverExceptDelete.get(i);
                        boolean isServerKeySame = false;
                        boolean isLocalKeySame = false;
                        int ldNum = ldbBeans.size();
                        int j = 0;
                        for (; j < ldNum; j++) {
                            ldbBean = ldbBeans.get(j);
                            if (serverBean.note.key.equals(ldbBean.note.key)) {
                                isServerKeySame = true;
                                break;
                            }
                        }
                        // These are the same four cases as in the delete pass, but for changed or
                        // new server records. A synced local record with an older smtime is
                        // replaced by the server copy.
                        if (isServerKeySame) {
                            if (ldbBean != null && ldbBean.note.isSynced) {
                                if (ldbBean.note.smtime == serverBean.note.smtime) {
                                    QuickmindLog.v(TAG, "remove duplicate");
                                } else {
                                    // The server copy takes the local noteid so that the update
                                    // rewrites the existing local row instead of targeting a new
                                    // id.
                                    serverBean.note.noteid = ldbBean.note.noteid;
                                    ldbOperate.update.add(serverBean);
                                }
                            } else if (ldbBean != null
                                    && isLocalKeySame(ldbBean.note.localKey, serverBean.note.localKey)
                                    && ldbBean.note.lctime == serverBean.note.lctime) {
                                handleSameItemCompareLMtime(serverBean, ldbBean, serverOperate,
                                        ldbOperate);
                            } else if (ldbBean != null) {
                                handleSameKeyDifItemCompareMtime(serverBean, ldbBean, serverOperate,
                                        ldbOperate);
                            }
                            if (ldbBean != null) {
                                ldbBeans.remove(ldbBean);
                            }
                        } else {
                            // With no key match, a record with the same localKey and lctime goes
                            // to handleNokeySameItem. Any other record is new to this device and
                            // is added locally as it is.
                            for (j = 0; j < ldNum; j++) {
                                ldbBean = ldbBeans.get(j);
                                if (isLocalKeySame(ldbBean.note.localKey, serverBean.note.localKey)
                                        && serverBean.note.lctime == ldbBean.note.lctime) {
                                    isLocalKeySame = true;
                                    break;
                                }
                            }
                            if (isLocalKeySame) {
                                handleNokeySameItem(serverBean, ldbBean, serverOperate, ldbOperate);
                                if (ldbBean != null) {
                                    ldbBeans.remove(ldbBean);
                                }
                            } else {
                                ldbOperate.add.add(serverBean);
                            }
                        }
                    }
                }

                // handle remain in local
                handleRemain(ldbBeans, serverOperate, ldbOperate);
            } else {
                QuickmindLog.v(TAG, "ldb size = 0");
                // Only records that are not deleted are added. A server deletion has nothing to
                // remove when the local list is empty.
                for (int i = 0; i < serverDiff.diff.size(); i++) {
                    QuickmindNote item = serverDiff.diff.get(i);
                    if (!item.note.isDelete) {
                        ldbOperate.add.add(item);
                    }
                }
            }

        } else {
            QuickmindLog.i(TAG, "serverdiff diff size = 0");
            // With no server changes, each unsynced local record is pushed and synced ones are
            // skipped. A deleted record becomes a server delete, a record with a key becomes an
            // update, and one without a key becomes an add. For example, an unsynced, undeleted
            // record with key "" goes to serverOperate.add. A deleted record with no key also goes
            // to the server delete list, where operateServer removes it locally without a server
            // call.
            if (ldbBeans.size() > 0) {
                for (int i = 0; i < ldbBeans.size(); i++) {
                    QuickmindNote item = ldbBeans.get(i);
                    if (!item.note.isSynced) {
                        if (item.note.isDelete) {
                            serverOperate.delete.add(item);
                        } else if (!TextUtils.isEmpty(item.note.key)) {
                            serverOperate.update.add(item);
                        } else {
                            serverOperate.add.add(item);
                        }
                    }
                }
            } else {
                QuickmindLog.i(TAG, "server diff size=0, ldb size =0");
            }

        }
        QuickmindLog.i(TAG, "merge finish");
        QuickmindLog.i(TAG, "serveroperate = " + serverOperate.toString());
        QuickmindLog.i(TAG, "ldboperate = " + ldbOperate.toString());
        // The keys match the extras that operateServer and DAOLDB send, so the result can be
        // forwarded unchanged.
        Bundle mMergeResult = new Bundle();
        mMergeResult.putParcelable("com.baidu.quickmind.EXTRA_OPERATE_SERVER", serverOperate);
        mMergeResult.putParcelable("com.baidu.quickmind.EXTRA_OPERATE_LDB", ldbOperate);
        return mMergeResult;

    }

    /**
     * Nothing is reset here. The method only logs and returns the failure marker that merge's
     * caller checks by reference.
     */
    private Bundle reset() {
        QuickmindLog.v(TAG, "reset");
        return Bundle.EMPTY;
    }

    private boolean isLocalKeySame(String local1, String local2) {
        // An empty or null key on either side never matches, so two notes that both lack a local
        // key are never treated as the same note.
        if (TextUtils.isEmpty(local1) || TextUtils.isEmpty(local2)) {
            return false;
        }
        return local1.equals(local2) ? true : false;
    }

    /**
     * handle same note from server and local
     */
    private void handleSameItemCompareLMtimeInDel(QuickmindNote serverBean, QuickmindNote ldbBean,
            Operate serverOperate, Operate ldbOperate) {
        // The server has deleted a note that this device also holds. If the local copy is newer
        // and also deleted, only the local row goes. If it is newer and not deleted, the key is
        // cleared, the row is updated and the note is queued as a new server add, so the edit
        // survives as a new note. For example, local lmtime 200 against server 150 gives key "", a
        // local update and a server add. The same object goes into both lists.
        if (ldbBean.note.lmtime > serverBean.note.lmtime) {
            if (ldbBean.note.isDelete) {
                QuickmindLog.i(TAG, "ldb and server is all delete ldb");
                ldbOperate.delete.add(ldbBean);
            } else {
                ldbBean.note.key = "";
                ldbOperate.update.add(ldbBean);
                serverOperate.add.add(ldbBean);
            }
        } else if (ldbBean.note.lmtime == serverBean.note.lmtime) {
            // With equal modify times the server deletion wins and the local row is dropped.
            ldbOperate.delete.add(ldbBean);
            QuickmindLog.i(TAG, "ldbItem.note.lmtime == serverItem.note.lmtime delete ldb");
        } else {
            // Here the server is newer. The server bean takes the local noteid so the local delete
            // hits the right row.
            serverBean.note.noteid = ldbBean.note.noteid;
            ldbOperate.delete.add(serverBean);
        }
    }

    /**
     * handle difference note from server and local
     */
    private void handleDifItemCompareMtimeInDel(QuickmindNote serverBean, QuickmindNote ldbBean,
            Operate serverOperate, Operate ldbOperate) {
        // The comparison uses <=, so a tie keeps the local version. Server lmtime 100 against
        // local 100 keeps the local note, while 101 against 100 deletes it locally.
        if (serverBean.note.lmtime <= ldbBean.note.lmtime) {
            if (ldbBean.note.isDelete) {
                ldbOperate.delete.add(ldbBean);
            } else {
                ldbBean.note.key = "";
                ldbOperate.update.add(ldbBean);
                serverOperate.add.add(ldbBean);
            }
        } else {
            serverBean.note.noteid = ldbBean.note.noteid;
            ldbOperate.delete.add(serverBean);
        }
    }

    /**
     * handle same note from server and local
     */
    private void handleSameItemCompareLMtime(QuickmindNote serverBean, QuickmindNote ldbBean,
            Operate serverOperate, Operate ldbOperate) {
        // When the local copy is newer and deleted, the server copy is deleted under the server's
        // key. When it is newer and not deleted, it is sent as an update only if lmtime differs
        // from lctime, meaning it was edited after creation. For example, lctime 100 and lmtime
        // 100 against server lmtime 90 queues nothing.
        if (ldbBean.note.lmtime > serverBean.note.lmtime) {
            if (ldbBean.note.isDelete) {
                QuickmindLog.i(TAG, "ldb isdelete delete server");
                ldbBean.note.key = serverBean.note.key;
                serverOperate.delete.add(ldbBean);
            } else {
                if (ldbBean.note.lmtime != ldbBean.note.lctime) {
                    ldbBean.note.key = serverBean.note.key;
                    serverOperate.update.add(ldbBean);
                }
            }
        } else if (ldbBean.note.lmtime == serverBean.note.lmtime) {
            // Equal modify times mean both sides hold the same content. The local row is only
            // marked synced and takes the server key and times, so no data moves.
            ldbBean.note.isSynced = true;
            ldbBean.note.key = serverBean.note.key;
            ldbBean.note.smtime = serverBean.note.smtime;
            ldbBean.note.sctime = serverBean.note.sctime;
            ldbOperate.update.add(ldbBean);
            QuickmindLog.i(TAG, "ldbItem.note.lmtime == serverItem.note.lmtime remove duplicate not be here");
        } else {
            serverBean.note.noteid = ldbBean.note.noteid;
            // When the server is newer, its copy replaces the local row only if it was changed
            // after creation (sctime differs from smtime). If it was not, nothing is queued.
            if (serverBean.note.sctime != serverBean.note.smtime) {
                ldbOperate.update.add(serverBean);
            } else {
                QuickmindLog.w(TAG, "sameItem in no del ,but serveritem is not change");
            }
        }
    }

    /**
     * handle same note key from server and local
     */
    private void handleSameKeyDifItemCompareMtime(QuickmindNote serverBean,
            QuickmindNote ldbBean, Operate serverOperate, Operate ldbOperate) {
        // The comparison uses <=, so a tie favours the local copy. The local copy is pushed as a
        // server delete or update, carrying the server key so that the server can find the record.
        if (serverBean.note.lmtime <= ldbBean.note.lmtime) {
            if (ldbBean.note.isDelete) {
                QuickmindLog.i(TAG, "ldb and server is all delete ldb");
                ldbBean.note.key = serverBean.note.key;
                serverOperate.delete.add(ldbBean);
            } else {
                ldbBean.note.key = serverBean.note.key;
                serverOperate.update.add(ldbBean);
            }
        } else {
            QuickmindLog.v(TAG, "handleSameKeyDifItemCompareMtime update ldb");
            // The server copy is newer, so it replaces the local row through the local noteid.
            serverBean.note.noteid = ldbBean.note.noteid;
            ldbOperate.update.add(serverBean);
        }
    }

    /**
     * handle same note from server and local
     */
    private void handleNokeySameItem(QuickmindNote serverBean, QuickmindNote ldbBean,
            Operate serverOperate, Operate ldbOperate) {
        // This follows handleSameItemCompareLMtime except when the server copy is newer. In that
        // case the server record is queued as a local add without the local noteid, instead of as
        // an update.
        if (ldbBean.note.lmtime > serverBean.note.lmtime) {
            if (ldbBean.note.isDelete) {
                QuickmindLog.i(TAG, "ldb isdelete delete server");
                ldbBean.note.key = serverBean.note.key;
                serverOperate.delete.add(ldbBean);
            } else {
                if (ldbBean.note.lmtime != ldbBean.note.lctime) {
                    ldbBean.note.key = serverBean.note.key;
                    serverOperate.update.add(ldbBean);
                }
            }
        } else if (ldbBean.note.lmtime == serverBean.note.lmtime) {
            // The server key is copied because the match was made by localKey alone. Afterwards
            // the local row carries the key it was missing.
            ldbBean.note.isSynced = true;
            ldbBean.note.sctime = serverBean.note.sctime;
            ldbBean.note.smtime = serverBean.note.smtime;
            ldbBean.note.key = serverBean.note.key;
            ldbOperate.update.add(ldbBean);
            QuickmindLog.i(TAG, "ldbItem.note.lmtime == serverItem.note.lmtime remove duplicate");
        } else {
            QuickmindLog.w(TAG, "handleNokeySameItem ldb add");
            ldbOperate.add.add(serverBean);
        }
    }

    /**
     * Only unsynced leftovers are handled, and synced ones are left alone. A deleted record with a
     * key becomes a server delete. A deleted record without a key is dropped locally, since the
     * server never had it. An edited record (lctime differs from lmtime) with a key becomes a
     * server update, and without a key it becomes a server add. An unedited record becomes a
     * server add whether or not it has a key. For example, key "k1" with lctime 100 and lmtime 100
     * is queued as an add.
     */
    private void handleRemain(ArrayList<QuickmindNote> ldbBeans, Operate serverOperate,
            Operate ldbOperate) {
        for (int j = 0; j < ldbBeans.size(); j++) {
            QuickmindNote localBean = ldbBeans.get(j);
            if (!localBean.note.isSynced) {
                if (localBean.note.isDelete && !TextUtils.isEmpty(localBean.note.key)) {
                    serverOperate.delete.add(localBean);
                } else if (localBean.note.isDelete && TextUtils.isEmpty(localBean.note.key)) {
                    ldbOperate.delete.add(localBean);
                } else if (localBean.note.lctime != localBean.note.lmtime
                        && !TextUtils.isEmpty(localBean.note.key)) {
                    serverOperate.update.add(localBean);
                } else if (localBean.note.lctime != localBean.note.lmtime
                        && TextUtils.isEmpty(localBean.note.key)) {
                    QuickmindLog.w(TAG, "handleremain update become add");
                    serverOperate.add.add(localBean);
                } else {
                    serverOperate.add.add(localBean);
                }
            }
        }
    }

    /**
     * Handle local db
     */
    protected boolean DAOLDB(Operate operateLDB, Context context) {
        // Returns false before opening a transaction, so endTransaction is never reached on this
        // path.
        if (operateLDB == null || context == null) {
            QuickmindLog.w(TAG, "operateDb=" + operateLDB + "context=" + context);
            return false;
        }
        // setTransactionSuccessful is reached only after all three lists are processed. Every
        // early return and every exception skips it, and endTransaction in finally runs in all
        // cases.
        QuickmindSyncDBHandler.getInstance(context).beginTransaction();
        QuickmindSyncDBHelper mSyncDBHelper = new QuickmindSyncDBHelper();
        // A new TaskManager is created for each call. The download tasks below are queued on it
        // with a null second argument.
        TaskManager mTaskManager = new TaskManager();
        QuickmindNote syncBean = null;
        try {
            QuickmindLog.v(TAG, "daoldb");
            for (int i = 0; i < operateLDB.add.size(); i++) {
                QuickmindLog.v(TAG, "opetateldb add size=" + operateLDB.add.size());
                // isSameSync is checked before every record. When it turns false, the method
                // returns false at once and the transaction is not marked successful.
                if (!SyncProcessor.getInstance(context).isSameSync()) {
                    return false;
                }
                syncBean = operateLDB.add.get(i);
                // Records other than text notes first queue a DownloadTask for each attachment.
                // Every record is then stored once.
                if (!syncBean.note.showType.equals(String.valueOf(ModelHelper.TEXT))) {
                    for (int j = 0; j < syncBean.attachments.size(); j++) {
                        QuickmindLog.v(TAG, "operate attachment");
                        Attachment attachment = syncBean.attachments.get(j);
                        QuickmindLog.v(TAG, "path=" + attachment.path);
                        QuickmindLog.v(TAG, "addTask");
                        // The task gets the download path, the upload path and the size, all
                        // derived from the attachment path. It is queued before the row is
                        // inserted, so a failed insert still leaves the task queued.
                        mTaskManager.addTask(new DownloadTask(FileHelper.getDownloadPathByName(attachment.path),
                                FileHelper.getUploadPathByName(attachment.path), attachment.size), null);
                    }
                }
                // The flag is set on the object before the insert, so the stored row is marked
                // synced.
                syncBean.note.isSynced = true;
                QuickmindSyncDBHelper mSyncHelper = new QuickmindSyncDBHelper();
                // The record is inserted as a one-item list under the current account id. A false
                // result stops the whole pass.
                if (!mSyncHelper.insertLDB(
                        CollectionUtils.buildListByItem(syncBean), context,
                        AccountManager.getInstance().getAccountId())) {
                    return false;
                }
            }
            for (int i = 0; i < operateLDB.update.size(); i++) {
                QuickmindLog.v(TAG, "operateldb update size=" + operateLDB.update.size());
                if (!SyncProcessor.getInstance(context).isSameSync()) {
                    return false;
                }
                syncBean = operateLDB.update.get(i);
                syncBean.note.isSynced = true;
                // A text record with empty content is reloaded from the local database by
                // noteid first, so the row written carries the stored content. Every record is
                // written once.
                if (syncBean.note.showType.equals(String.valueOf(ModelHelper.TEXT))
                        && TextUtils.isEmpty(syncBean.note.content)) {
                    QuickmindSyncDBHelper dbhelp = new QuickmindSyncDBHelper();
                    syncBean = dbhelp.getQuickNoteByNoteId(syncBean, context,
                            syncBean.note.noteid, AccountManager.getInstance().getAccountId());
                }
                QuickmindSyncDBHelper mSyncHelper = new QuickmindSyncDBHelper();
                if (!mSyncHelper.updateLDB(
                        CollectionUtils.buildListByItem(syncBean), context,
                        AccountManager.getInstance().getAccountId())) {
                    return false;
                }
            }
            if (operateLDB.delete.size() > 0) {
                for (int i = 0; i < operateLDB.delete.size(); i++) {
                    if (!SyncProcessor.getInstance(context).isSameSync()) {
                        return false;
                    }
                    syncBean = operateLDB.delete.get(i);
                    // The downloaded copies of the attachments are removed from storage first. A
                    // missing file is skipped, and the result of delete is not checked.
                    for (int j = 0; j < syncBean.attachments.size(); j++) {
                        File tmp = new File(
                                FileHelper.getDownloadPathByName(syncBean.attachments.get(j).path));
                        if (tmp.exists()) {
                            tmp.delete();
                        }
                    }
                    if (!mSyncDBHelper.deleteLDB(operateLDB.delete, context)) {
                        return false;
                    }
                }
            } else {
                QuickmindLog.i(TAG, "operateLDB DELETE SIZE = 0");
            }
            QuickmindSyncDBHandler.getInstance(context).setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            // The exception is logged and reported only as false. The finally block still ends the
            // transaction.
            QuickmindLog.e(TAG, e.getMessage(), e);
            return false;
        } finally {
            QuickmindSyncDBHandler.getInstance(context).endTransaction();
        }
    }

    /**
     * Handle server db
     */
    protected boolean operateServer(Operate operateServer, Context context)
            throws KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, JSONException,
            IOException, RemoteException {
        // The add, update and delete lists are processed in that order. Each record is first
        // reloaded from the local database by noteid, so the server receives the stored copy.
        // There is no outer transaction here; each local write uses its own *WithTransaction call,
        // so records already handled stay written if a later one fails.
        QuickmindNote syncBean = null;

        for (int i = 0; i < operateServer.add.size(); i++) {
            QuickmindLog.v(TAG, "operateserver add size=" + operateServer.add.size());
            if (!SyncProcessor.getInstance(context).isSameSync()) {
                QuickmindLog.w(TAG, "not same user stop sync");
                return false;
            }
            syncBean = operateServer.add.get(i);
            QuickmindSyncDBHelper dbhelp = new QuickmindSyncDBHelper();
            syncBean = dbhelp.getQuickNoteByNoteId(syncBean, context, syncBean.note.noteid,
                    AccountManager.getInstance().getAccountId());
            // A text note is sent directly as a one-item addRecords call against "notelist".
            if (syncBean.note.showType.equals(String.valueOf(ModelHelper.TEXT))) {
                List<Note> note = null;
                try {
                    note = new QuickmindSyncApi(AccountManager.getInstance().getBduss()).addRecords(
                            CollectionUtils.buildListByItem(syncBean), "notelist");
                } catch (RemoteException e) {
                    // Invalid credentials and a full quota end the whole pass with a fresh
                    // RemoteException that has the same code and message. Any other error is
                    // logged and leaves note null.
                    if (handleErrorCode(e.getErrorCode())) {
                        throw new RemoteException(e.getErrorCode(), e.getMessage());
                    } else {
                        QuickmindLog.e(TAG, e.getErrorCode() + "", e);
                    }
                }
                ArrayList<QuickmindNote> backFromServerSyncBean = new ArrayList<QuickmindNote>();
                QuickmindLog.v(TAG, "note size =" + (note != null ? note.size() : 0));
                // Each returned Note writes its key and server times into the same syncBean. With
                // several replies, the last one's values remain.
                if (note != null && note.size() != 0) {
                    for (int n = 0; n < note.size(); n++) {
                        Note ntmp = note.get(n);
                        syncBean.note.key = ntmp.key;
                        syncBean.note.isSynced = true;
                        syncBean.note.sctime = ntmp.sctime;
                        syncBean.note.smtime = ntmp.smtime;
                        backFromServerSyncBean.add(syncBean);
                    }
                } else {
                    // With no reply, the attachments are cleared and the row is stored as
                    // unsynced, so a later merge offers it to the server again.
                    QuickmindLog.w(TAG, "add note is null operate server");
                    syncBean.attachments.clear();
                    syncBean.note.isSynced = false;
                    backFromServerSyncBean.add(syncBean);
                }
                QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
                dbhelper.updateLDBWithTransaction(backFromServerSyncBean, context, AccountManager
                        .getInstance().getAccountId());
            } else {
                // Other note types upload each attachment first. The record is added to the server
                // only after an upload returns an Attachment.
                for (int j = 0; j < syncBean.attachments.size(); j++) {
                    QuickmindLog.v(TAG, "operate attachment");
                    Attachment attachment = syncBean.attachments.get(j);
                    Attachment tmpAttachment = null;
                    try {
                        tmpAttachment = new QuickmindSyncApi(
                                AccountManager.getInstance().getBduss()).uploadAttachment(
                                        FileHelper.getUploadPathByName(attachment.path),
                                        FileHelper.getDownloadPathByName(attachment.path));
                    } catch (RemoteException e) {
                        if (handleErrorCode(e.getErrorCode())) {
                            throw new RemoteException(e.getErrorCode(), e.getMessage());
                        } else {
                            QuickmindLog.e(TAG, "", e);
                        }
                    }
                    // If the upload returned null, the record is neither sent nor written locally
                    // for that attachment.
                    if (tmpAttachment != null) {
                        List<Note> note = null;
                        try {
                            note = new QuickmindSyncApi(AccountManager.getInstance().getBduss())
                                    .addRecords(CollectionUtils.buildListByItem(syncBean),
                                            "notelist");
                        } catch (RemoteException e) {
                            if (handleErrorCode(e.getErrorCode())) {
                                throw new RemoteException(e.getErrorCode(), e.getMessage());
                            } else {
                                QuickmindLog.e(TAG, "", e);
                            }
                        }
                        ArrayList<QuickmindNote> backFromServerSyncBean = new ArrayList<QuickmindNote>();
                        QuickmindLog.v(TAG, "note size =" + (note != null ? note.size() : 0));
                        if (note != null && note.size() != 0) {
                            for (int n = 0; n < note.size(); n++) {
                                Note ntmp = note.get(n);
                                syncBean.note.key = ntmp.key;
                                syncBean.note.isSynced = true;
                                syncBean.note.sctime = ntmp.sctime;
                                syncBean.note.smtime = ntmp.smtime;
                                // The local attachment list is replaced with the Attachment the
                                // server returned for the upload.
                                syncBean.attachments.clear();
                                syncBean.attachments.add(tmpAttachment);
                                backFromServerSyncBean.add(syncBean);
                            }
                        } else {
                            QuickmindLog.w(TAG, "add note is null operate server");
                            syncBean.attachments.clear();
                            syncBean.note.isSynced = false;
                            // The upload succeeded but the add did not. The uploaded attachment is
                            // kept on the row, which is left unsynced.
                            syncBean.attachments.add(tmpAttachment);
                            backFromServerSyncBean.add(syncBean);
                        }
                        QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
                        dbhelper.updateLDBWithTransaction(backFromServerSyncBean, context,
                                AccountManager.getInstance().getAccountId());
                    } else {
                        QuickmindLog.e(TAG, "upload attachment failed in add");
                    }
                }
            }
        }

        for (int i = 0; i < operateServer.update.size(); i++) {
            QuickmindLog.v(TAG, "operateserver update size=" + operateServer.update.size());
            if (!SyncProcessor.getInstance(context).isSameSync()) {
                QuickmindLog.w(TAG, "not same user stop sync");
                return false;
            }
            syncBean = operateServer.update.get(i);
            QuickmindSyncDBHelper dbhelp = new QuickmindSyncDBHelper();
            syncBean = dbhelp.getQuickNoteByNoteId(syncBean, context, syncBean.note.noteid,
                    AccountManager.getInstance().getAccountId());
            QuickmindLog.v(TAG, "syncbean content=" + syncBean.note.content);
            // Only text records are sent as updates. Other types fall through with no
            // server call and no local write.
            if (syncBean.note.showType.equals(String.valueOf(ModelHelper.TEXT))) {
                List<Note> note = null;
                try {
                    note = new QuickmindSyncApi(AccountManager.getInstance().getBduss())
                            .updateRecords(CollectionUtils.buildListByItem(syncBean),
                                    "notelist");
                } catch (RemoteException e) {
                    // the record no longer exists on the server
                    if (e.getErrorCode() == ErrorCode.ERROR_RECORDS_NOT_EXISTS) {
                        // Clearing the key and marking the record unsynced makes the next merge
                        // treat it as local-only. handleRemain then sends it as a server add.
                        // continue skips the reply handling below.
                        syncBean.note.key = "";
                        syncBean.note.isSynced = false;
                        QuickmindLog.v(TAG, "update text record not exists syncBean content="
                                + syncBean.note.content);
                        QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
                        if (!dbhelper.updateLDBWithTransaction(
                                CollectionUtils.buildListByItem(syncBean), context,
                                AccountManager.getInstance().getAccountId())) {
                            return false;
                        }
                        continue;
                    } else if (handleErrorCode(e.getErrorCode())) {
                        throw new RemoteException(e.getErrorCode(), e.getMessage());
                    } else {
                        QuickmindLog.e(TAG, "", e);
                    }
                }

                ArrayList<QuickmindNote> backFromServerSyncBean = new ArrayList<QuickmindNote>();
                QuickmindLog.v(TAG, "note size =" + (note != null ? note.size() : 0));
                // The server's key and times are stored and the row is marked synced.
                if (note != null && note.size() != 0) {
                    for (int n = 0; n < note.size(); n++) {
                        Note ntmp = note.get(n);
                        syncBean.note.key = ntmp.key;
                        syncBean.note.isSynced = true;
                        syncBean.note.sctime = ntmp.sctime;
                        syncBean.note.smtime = ntmp.smtime;
                        backFromServerSyncBean.add(syncBean);
                    }
                    QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
                    dbhelper.updateLDBWithTransaction(backFromServerSyncBean, context, AccountManager
                            .getInstance().getAccountId());
                } else {
                    // On an empty reply the row is kept but marked unsynced with its attachments
                    // cleared, so a later merge pushes it again.
                    QuickmindLog.w(TAG, "add note is null operate server");
                    syncBean.attachments.clear();
                    syncBean.note.isSynced = false;
                    backFromServerSyncBean.add(syncBean);
                    QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
                    dbhelper.updateLDBWithTransaction(backFromServerSyncBean, context, AccountManager
                            .getInstance().getAccountId());
                }
            }
        }
        for (int i = 0; i < operateServer.delete.size(); i++) {
            QuickmindLog.v(TAG, "operateserver delete");
            if (!SyncProcessor.getInstance(context).isSameSync()) {
                QuickmindLog.w(TAG, "not same user stop sync");
                return false;
            }
            List<Note> note = null;
            ArrayList<QuickmindNote> syncbeans = new ArrayList<QuickmindNote>();
            QuickmindNote deletebean = operateServer.delete.get(i);
            QuickmindSyncDBHelper dbhelper = new QuickmindSyncDBHelper();
            deletebean = dbhelper.getQuickNoteByNoteId(deletebean, context,
                    deletebean.note.noteid, AccountManager.getInstance().getAccountId());
            syncbeans.add(deletebean);
            // delete a local record which haven't been synced
            if (TextUtils.isEmpty(deletebean.note.key) && !deletebean.note.isSynced) {
                QuickmindLog.v(TAG, "delete ldb directly deletebean=" + deletebean.note.title);
                QuickmindSyncDBHelper mSyncHelper = new QuickmindSyncDBHelper();
                mSyncHelper.deleteLDBWithTransaction(CollectionUtils.buildListByItem(deletebean),
                        context);
                continue;
            }
            try {
                note = new QuickmindSyncApi(AccountManager.getInstance().getBduss())
                        .deleteRecords(syncbeans, "notelist");
            } catch (RemoteException e) {
                // the record no longer exists on the server
                if (e.getErrorCode() == ErrorCode.ERROR_RECORDS_NOT_EXISTS) {
                    QuickmindSyncDBHelper dbhelper1 = new QuickmindSyncDBHelper();
                    if (!dbhelper1.deleteLDBWithTransaction(syncbeans, context)) {
                        return false;
                    }
                    continue;
                } else if (handleErrorCode(e.getErrorCode())) {
                    throw new RemoteException(e.getErrorCode(), e.getMessage());
                } else {
                    QuickmindLog.e(TAG, "", e);
                }
            }

            ArrayList<QuickmindNote> backFromServerSyncBean = new ArrayList<QuickmindNote>();
            // Once the server confirms, the local row is deleted. The fields copied just before
            // describe the server's answer on the object passed to the delete.
            if (note != null && note.size() != 0) {
                for (int n = 0; n < note.size(); n++) {
                    Note ntmp = note.get(n);
                    deletebean.note.key = ntmp.key;
                    deletebean.note.isSynced = true;
                    deletebean.note.sctime = ntmp.sctime;
                    deletebean.note.smtime = ntmp.smtime;
                    deletebean.attachments.clear();
                    backFromServerSyncBean.add(deletebean);
                }
                QuickmindSyncDBHelper dbhelper1 = new QuickmindSyncDBHelper();
                dbhelper1.deleteLDBWithTransaction(backFromServerSyncBean, context);
            } else {
                // On a failed delete the row stays and is marked unsynced, so the deletion is
                // retried on a later sync.
                QuickmindLog.w(TAG, "delete note failed");
                deletebean.note.isSynced = false;
                backFromServerSyncBean.add(deletebean);
                QuickmindSyncDBHelper dbhelp = new QuickmindSyncDBHelper();
                dbhelp.updateLDBWithTransaction(backFromServerSyncBean, context, AccountManager
                        .getInstance().getAccountId());
            }
        }
        return true;
    }

    /**
     * Returns true only for invalid credentials and a full quota. Callers rethrow those codes and
     * abort the current pass. For any other code they log and carry on with the next step.
     */
    public boolean handleErrorCode(int errorCode) {
        // status starts as true and is cleared only for codes other than the two listed. Any
        // unlisted code, including ERROR_RECORDS_NOT_EXISTS, returns false.
        boolean status = true;
        if (errorCode == ErrorCode.ERROR_RECORDS_INVALID_BDUSS) {
            QuickmindLog.i(TAG, "bduss invalid");
        } else if (errorCode == ErrorCode.ERROR_RECORDS_EXCEED_QUOTA) {
            QuickmindLog.i(TAG, "exceed num");
        } else {
            status = false;
        }
        return status;
    }
}
