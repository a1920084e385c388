/*
 * Sends the note-sync requests to the cloud storage service: fetching a diff from a cursor,
 * inserting, updating and deleting note records, and uploading and downloading attachment files.
 * Each public method takes a URL template from ServerURL, fills its %s slots with String.format,
 * builds a GET or POST request, and hands it with a matching parser to a new NetworkTask, whose
 * parsed result it returns. Record writes go through QuickmindSyncApiHelper, which turns the notes
 * into one JSON object that travels as a single multipart form field. POST requests built here
 * carry a BDUSS cookie read from AccountManager.
 */
package com.baidu.quickmind.io;

import android.net.Uri;
import android.os.Build;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.Diff;
import com.baidu.quickmind.model.Note;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.parser.notelist.AttachmentParser;
import com.baidu.quickmind.parser.notelist.DAORecordsResponseParser;
import com.baidu.quickmind.parser.notelist.DiffParser;
import com.baidu.quickmind.parser.notelist.DownloadParser;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.Common;
import com.baidu.quickmind.utils.Configuration;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.QuickmindUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * quickmind网络请求类
 * 
 */
public class QuickmindSyncApi extends Api {

    /**
     * 日志标签。
     */
    private static final String TAG = "QuickmindApi";

    // 参数key
    interface ParamsKey {
        /**
         * Form field name under which buildRecordsParams sends the whole record JSON as one
         * string.
         */
        public final static String PARAM = "param";
    }

    /**
     * 单次请求服务器数据最大数量
     */
    private final static int MAX_BATCH_SIZE = 200;

    /**
     * constructor
     * 
     * @param bduss : BDUSS
     */
    public QuickmindSyncApi(String bduss) {
        super(bduss);
    }

    private String buildBasicUrl(String url, List<NameValuePair> params) {
        int size = 5;
        size += (null == params ? 0 : params.size());
        List<NameValuePair> lst = new ArrayList<NameValuePair>(size);
        lst.add(new BasicNameValuePair("devuid", Configuration.getInstance().getUid()));
        lst.add(new BasicNameValuePair("clienttype", "1"));
        // The channel reads like android_<OS release>_<device model>_bd-netdisk_<channel number>;
        // spaces in the model become + under the form encoding below.
        String channel = "android" + "_" + Build.VERSION.RELEASE + "_" + Build.MODEL + "_"
                + "bd-netdisk" + "_" + Common.CHANNEL_NUM;
        if (!TextUtils.isEmpty(channel)) {
            lst.add(new BasicNameValuePair("channel", channel));
        }
        lst.add(new BasicNameValuePair("version", Configuration.getInstance().getVersion()));
        lst.add(new BasicNameValuePair("logid", QuickmindUtil.generateGUID()));
        if (null != params) {
            lst.addAll(params);
        }
        StringBuilder builder = new StringBuilder(url);
        // A URL that already has a query gets the new pairs after &; otherwise a ? starts the
        // query.
        builder.append(url.contains("?") ? "&" : "?");
        builder.append(URLEncodedUtils.format(lst, "UTF-8"));
        return builder.toString();
    }

    /**
     * Builds a multipart POST in which each parameter becomes a UTF-8 text part with a URL-encoded
     * name. A file that is given and exists on disk is added as a part named file. A null or
     * absent file is dropped without error, so the request still goes out with only the text
     * parts.
     */
    protected HttpUriRequest buildPostRequest(String url, List<NameValuePair> params, File file)
            throws UnsupportedEncodingException {
        HttpPost httpPost = new HttpPost(url);
        // The session is sent as a BDUSS cookie taken from AccountManager when the request is
        // built.
        httpPost.addHeader("Cookie", "BDUSS=" + AccountManager.getInstance().getBduss());
        MultipartEntity entity = new MultipartEntity();
        if (null != params) {
            for (NameValuePair param : params) {
                String name = URLEncoder.encode(param.getName(), "UTF-8");
                String value = param.getValue();
                StringBody sbody = new StringBody(value, Charset.forName("UTF-8"));
                entity.addPart(name, sbody);
                // Parameter values are logged in full, so the whole record JSON appears in the
                // info log.
                QuickmindLog.i(TAG, "post param:" + name + "=" + value);
            }
        }

        if ((null != file) && file.exists()) {
            FileBody fbody = new FileBody(file);
            entity.addPart("file", fbody);
        }
        httpPost.setEntity(entity);
        return httpPost;
    }

    /**
     * Asks the server for the changes in table since cursor; DiffParser turns the response into a
     * Diff.
     */
    public Diff diff(String cursor, ResultReceiver rcv, String table) throws RemoteException,
            KeyManagementException, UnsupportedOperationException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, ClientProtocolException, ParseException,
            IOException, JSONException {
        QuickmindLog.d(TAG, "diffrecord=" + ServerURL.getDiffRecord() + " cursor=" + cursor
                + " table=" + table);
        // cursor fills the first %s and table the second, both inserted as given.
        String requestUrl = String.format(ServerURL.getDiffRecord(), cursor, table);
        NetworkTask<Diff> task = new NetworkTask<Diff>();
        return task.send(buildGetRequest(requestUrl), new DiffParser());
    }

    /**
     * 添加note
     * 
     * @param syncBeans : notes to add
     * @param table : table name
     * @return notes parsed from the server response
     * @throws JSONException
     * @throws RemoteException
     * @throws IOException
     * @throws UnsupportedEncodingException
     * @throws ParseException
     * @throws ClientProtocolException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws UnrecoverableKeyException
     * @throws UnsupportedOperationException
     * @throws KeyManagementException
     */
    public List<Note> addRecords(List<QuickmindNote> syncBeans, String table)
            throws JSONException, KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, IOException,
            RemoteException {
        // No notes means no request is sent and the result is null, which callers must tell apart
        // from an empty list.
        if (null == syncBeans || 0 == syncBeans.size()) {
            return null;
        }

        // More than MAX_BATCH_SIZE records is only logged. The whole list still goes out in one
        // request.
        if (syncBeans.size() > MAX_BATCH_SIZE) {
            QuickmindLog.e(TAG, "addRecord size is over " + MAX_BATCH_SIZE);
        }

        String url = ServerURL.getAddRecord();
        // Body shape: {"records":[note0, note1, ...],"table":table}, where each entry comes from
        // QuickmindNote.build().
        JSONObject requestObj = new QuickmindSyncApiHelper().buildAddRecordsJson(syncBeans, table);
        ArrayList<NameValuePair> params = buildRecordsParams(requestObj);

        NetworkTask<List<Note>> task = new NetworkTask<List<Note>>();
        // Uses the two-argument buildPostRequest; DAORecordsResponseParser turns the response into
        // the returned notes.
        return task.send(buildPostRequest(url, params), new DAORecordsResponseParser());
    }

    /**
     * Follows the same flow as addRecords, but each note is wrapped as {"record": ...} and sent to
     * the update URL; a null or empty list returns null without a request.
     */
    public List<Note> updateRecords(List<QuickmindNote> syncBeans, String table)
            throws JSONException, KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, IOException,
            RemoteException {
        if (null == syncBeans || 0 == syncBeans.size()) {
            return null;
        }

        if (syncBeans.size() > MAX_BATCH_SIZE) {
            QuickmindLog.e(TAG, "updateRecord size is over " + MAX_BATCH_SIZE);
        }

        String url = ServerURL.getUpdateRecord();
        JSONObject requestObj = new QuickmindSyncApiHelper().buidlUpdateRecordJson(syncBeans, table);
        ArrayList<NameValuePair> params = buildRecordsParams(requestObj);
        NetworkTask<List<Note>> task = new NetworkTask<List<Note>>();
        return task.send(buildPostRequest(url, params), new DAORecordsResponseParser());
    }

    /**
     * Deletion sends only each note's key, as {"_key": key}, so the other fields of the notes play
     * no part; a null or empty list returns null.
     */
    public List<Note> deleteRecords(List<QuickmindNote> syncBeans, String table)
            throws JSONException, KeyManagementException, UnsupportedOperationException,
            UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException,
            ClientProtocolException, ParseException, UnsupportedEncodingException, IOException,
            RemoteException {
        QuickmindLog.v(TAG, "deleteRecords");
        if (null == syncBeans || 0 == syncBeans.size()) {
            return null;
        }

        if (syncBeans.size() > MAX_BATCH_SIZE) {
            QuickmindLog.e(TAG, "deleteRecord size is over " + MAX_BATCH_SIZE);
        }

        String url = ServerURL.getDeleteRecord();
        JSONObject requestObj = new QuickmindSyncApiHelper().buildDeleteRecordJson(syncBeans, table);
        ArrayList<NameValuePair> params = buildRecordsParams(requestObj);
        NetworkTask<List<Note>> task = new NetworkTask<List<Note>>();
        return task.send(buildPostRequest(url, params), new DAORecordsResponseParser());
    }

    /**
     * Wraps the JSON object, as a string, in one form field named param, which is the only part of
     * every record POST body.
     */
    private ArrayList<NameValuePair> buildRecordsParams(JSONObject json) {
        ArrayList<NameValuePair> lst = new ArrayList<NameValuePair>(1);
        lst.add(new BasicNameValuePair(ParamsKey.PARAM, json.toString()));
        return lst;
    }

    /**
     * Uploads the file at localPath to uploadPath and returns the Attachment parsed from the
     * reply. If either path is empty, it logs a warning, sends nothing and returns null.
     */
    public Attachment uploadAttachment(String uploadPath, String localPath)
            throws KeyManagementException, UnsupportedOperationException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, ClientProtocolException, ParseException,
            IOException, JSONException, RemoteException {
        Attachment attach = null;
        // 此处应该判空
        if (!TextUtils.isEmpty(uploadPath) && !TextUtils.isEmpty(localPath)) {
        	// Uri.encode also escapes slashes, so the whole path becomes one query value:
        	// "/notes/a b.jpg" turns into "%2Fnotes%2Fa%20b.jpg".
        	uploadPath = Uri.encode(uploadPath);
            String url = String.format(ServerURL.getUploadAttach(), uploadPath);
            QuickmindLog.i(TAG, "uploadurl=" + url);
            HttpUriRequest req = null;
            try {
                req = buildPostRequest(url, null, new File(localPath));
            } catch (UnsupportedEncodingException e) {
                QuickmindLog.e(TAG, "", e);
                return attach;
            }
            NetworkTask<Attachment> task = new NetworkTask<Attachment>();
            attach = task.send(req, new AttachmentParser());
        } else {
            QuickmindLog.w(TAG, "uploadpath is " + uploadPath + " localpath=" + localPath);
        }
        return attach;
    }

    /**
     * Downloads the attachment at path. DownloadParser is given localPath and thumbPath, and its
     * String result is returned.
     */
    public String downloadAttachment(String path, String localPath, String thumbPath)
            throws KeyManagementException, UnsupportedOperationException, UnrecoverableKeyException,
            NoSuchAlgorithmException, KeyStoreException, ClientProtocolException, ParseException,
            IOException, JSONException, RemoteException {
    	// Encoded the same way as in uploadAttachment, slashes included.
    	path = Uri.encode(path);
        String url = String.format(ServerURL.getDownloadAttach(), path);
        NetworkTask<String> task = new NetworkTask<String>();
        return task.send(buildGetRequest(url), new DownloadParser(localPath, thumbPath));
    }
}
