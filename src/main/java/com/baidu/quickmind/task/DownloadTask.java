/*
 * Runs one download as a transfer task. start and cancel go to the current state object, which
 * either moves the task to running and calls performStart, or moves it back to pending and calls
 * performCancel. performStart skips the transfer when the local file already exists. Otherwise it
 * asks QuickmindSyncApi, built with the account's bduss, to fetch the remote path into the local
 * path, and sets finished or failed depending on whether a path came back. The isCancel flag makes
 * performStart leave the state alone when a cancel arrived during the download.
 */
package com.baidu.quickmind.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.QuickmindSyncApi;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Defines download tasks
 *
 */
public class DownloadTask extends TransferTask
{

    private final static String TAG = "DownloadTask";

    public static final String EXTRA_RESULT = "com.baidu.quickmind.EXTRA_RESULT";

    public static final int STATUS_SUCCESS = 0x1;
    public static final int STATUS_FAILED = 0x2;

    public DownloadTask(String localpath, String remotepath, long size)
    {
        super(localpath, remotepath,size);
        this.type = TYPE_TASK_DOWNLOAD;
    }


    @Override
    void cancel() {
        currentState.cancel();
    }

    @Override
    void start() {
        currentState.start();
    }


    @Override
    protected void performStart() {

        // Cleared at the start of each run, so a cancel from an earlier run cannot suppress this
        // run's result.
        isCancel = false;

        String path = null;

        try
        {
            QuickmindLog.v(TAG, "remotepath=" + this.remotePath +" localfilepath=" + this.localFilePath);
            File file = new File(this.localFilePath);
            // An existing local file counts as a finished download, and no network call is made.
            if(file != null && file.exists())
            {
                setTaskState(getFinishedState());
                return;
            }

            QuickmindSyncApi api = new QuickmindSyncApi(AccountManager.getInstance().getBduss());
            path  = api.downloadAttachment(remotePath, localFilePath, FileHelper.getQuickmindDir());
        }
        catch (KeyManagementException e)
        {
            // Every catch below only logs the error. path stays null, so the task is marked failed
            // below unless it was cancelled.
            QuickmindLog.e(TAG, "",e);
        }
        catch (UnsupportedOperationException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (UnrecoverableKeyException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (NoSuchAlgorithmException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (KeyStoreException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (ClientProtocolException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (ParseException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (IOException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (JSONException e)
        {
            QuickmindLog.e(TAG, "",e);
        }
        catch (RemoteException e)
        {
            QuickmindLog.e(TAG, "",e);
        }

        // A task cancelled meanwhile keeps the pending state that cancel gave it.
        if (isCancel) {
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one marks the task failed.
        if(TextUtils.isEmpty(path))
        {
            setTaskState(getFailedState());
        } else
        {
            setTaskState(getFinishedState());
            QuickmindLog.i(TAG, "downloadTask path=" + path);
        }
    }

    @Override
    protected void performCancel() {
        isCancel = true;
    }

    /**
     * Maps result codes onto the same states that performStart uses. The Handler is created when
     * the task is constructed.
     */
    private final ResultReceiver receiver = new ResultReceiver(new Handler())
    {
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);
            switch (resultCode)
            {
                case STATUS_FAILED:
                {
                    setTaskState(getFailedState());
                    QuickmindLog.i(TAG, "downloadTask=Failed");
                }
                    break;
                case STATUS_SUCCESS:
                {
                    // The path delivered under EXTRA_RESULT is only logged. Finished is set
                    // whether or not the bundle holds it.
                    String path = resultData.getString(EXTRA_RESULT);
                    setTaskState(getFinishedState());
                    QuickmindLog.i(TAG, "downloadTask path=" + path);
                }
                default:
                    break;
            }
        }
    };

}
