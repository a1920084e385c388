package com.baidu.quickmind.io;

import com.baidu.quickmind.utils.QuickmindLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.protocol.HTTP;

public abstract class Api {
    @SuppressWarnings("unused")
    private static final String TAG = "Api";

    /**
     * This is static, so each new Api overwrites the token for every instance. Requests built
     * afterwards all carry the latest token.
     */
    private static String TOKEN;

    /**
     * Interface for callback that run in UI thread
     *
     * @param <T> result
     */
    public interface OnResultListener<T> {
        /**
         * @param result success result
         */
        void onSuccess(T result);

        /**
         * @param errorCode oops, something wrong, just retry. you can do
         *                  nothing with it.
         */
        void onFailed(int errorCode);
    }

    protected Api(String token) {
        TOKEN = token;
    }

    /**
     * Build GET request.
     *
     * @param mUrl
     * @return
     */
    protected HttpUriRequest buildGetRequest(String mUrl) {
        HttpGet get = new HttpGet(mUrl);
        // The token is sent as the BDUSS cookie value.
        get.addHeader("Cookie", "BDUSS=" + TOKEN);
        return get;
    }

    /**
     * Build POST requeset.
     *
     * @param mUrl
     * @param params url param
     * @return
     */
    protected HttpUriRequest buildPostRequest(String mUrl, List<NameValuePair> params) throws UnsupportedEncodingException {
        return buildPostRequest(mUrl, params, null);
    }

    /**
     * Build POST requeset.
     *
     * @param mUrl
     * @param params url param
     * @param fileParam file param
     * @return
     * @throws UnsupportedEncodingException
     */
    protected HttpUriRequest buildPostRequest(String mUrl, List<NameValuePair> params, byte[] fileParam) throws UnsupportedEncodingException {
        HttpPost post = new HttpPost(mUrl);
        post.addHeader("Cookie", "BDUSS=" + TOKEN);

        // Without a file, params must be non-null and are sent form-encoded in UTF-8. With a file,
        // params may be null and the body is multipart.
        if (fileParam == null) {
            for (NameValuePair nvp : params) {
                QuickmindLog.i(TAG, "post param:" + nvp.getName() + "=" + nvp.getValue());
            }
            post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

        } else {
            MultipartEntity reqEntity = new MultipartEntity();
            if (params != null) {
                for (NameValuePair param : params) {
                    // Only the name is URL-encoded, so "a b" becomes "a+b". The value goes out as
                    // a raw UTF-8 text part.
                    String name = URLEncoder.encode(param.getName(), HTTP.UTF_8);
                    String value = param.getValue();
                    reqEntity.addPart(name, new StringBody(value, Charset.forName(HTTP.UTF_8)));
                    QuickmindLog.i(TAG, "post param:" + name + "=" + value);
                }
            }
            // The part name and the file name are both "file".
            reqEntity.addPart("file", new ByteArrayBody(fileParam, "file"));//添加文件参数
            // This logs the array reference, not its bytes.
            QuickmindLog.i(TAG, "post param:file=" + fileParam);
            post.setEntity(reqEntity);
        }

        return post;
    }
}
