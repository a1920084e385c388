/*
 * Runs one HTTP request off the UI thread and hands the parsed result to an Api.OnResultListener.
 * execute passes an HttpUriRequest and an optional IApiResultParseable to an AsyncTask whose
 * background step calls send. send builds a new client with 60-second timeouts, gzip handling and
 * http/https schemes, runs the request and lets the parser read the response. Any exception
 * becomes a code in mErrorCode, which onPostExecute reports through onFailed whenever the result
 * is null. Without a listener no task is created, so execute returns null and cancel returns
 * false.
 */
package com.baidu.quickmind.io;

import android.os.AsyncTask;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.parser.IApiResultParseable;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;

/**
 * NetworkTask send http request to api,it supply httpclient,ssl utils
 */
class NetworkTask<T> {

	private static final String TAG = "NetworkAsyncTask";

	private static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	private static final String ENCODING_GZIP = "gzip";
	/**
	 * Passed to DefaultHttpRequestRetryHandler: up to 2 retries after an I/O failure, and false
	 * means a request that was already fully sent is not retried.
	 */
	private static final int RETRY_MAX = 2;

	private AsyncTask<Object, Void, T> mTask;
	private final Api.OnResultListener<T> mApiResult;

	/**
	 * Set on the background thread when a request fails and read in onPostExecute, which AsyncTask
	 * runs after doInBackground returns.
	 */
	private int mErrorCode;

	NetworkTask(Api.OnResultListener<T> result) {
		// A Task exists only with a listener, because onPostExecute and onCancelled call
		// mApiResult with no null check.
		if (result != null) {
			mTask = new Task();
		}
		mApiResult = result;
		mErrorCode = ErrorCode.ERROR_CODE_SUCCESS;
	}

	NetworkTask() {
		this(null);
	}

	/**
	 * Expects params[0] to be an HttpUriRequest and an optional params[1] to be an
	 * IApiResultParseable; both reach send unchanged.
	 */
	public AsyncTask<Object, Void, T> execute(Object... params) {
		return (mTask == null) ? null : mTask.execute(params);
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		return (mTask == null) ? false : mTask.cancel(mayInterruptIfRunning);
	}

	private class Task extends AsyncTask<Object, Void, T> {

		@Override
		protected T doInBackground(Object... requestAndParser) {
			// A null result counts as failure, so a parser that returns null leads to onFailed(0),
			// ERROR_CODE_SUCCESS, when no exception set another code.
			T result = null;
			try {
				result = send(requestAndParser);
			} catch (IOException e) {
				mErrorCode = ErrorCode.ERROR_CODE_IOEXCEPTION;
				QuickmindLog.e(TAG, "IOException:" + e.getMessage());
			} catch (JSONException e) {
				mErrorCode = ErrorCode.ERROR_CODE_JSON_EXCEPTION;
				QuickmindLog.e(TAG, "JSONException:" + e.getMessage());
			} catch (RemoteException e) {
				// The exception carries its own code, which is passed to the listener as it is.
				mErrorCode = e.getErrorCode();
				QuickmindLog.e(TAG, "RemoteException:" + e.getMessage());
			} catch (KeyManagementException e) {
				mErrorCode = ErrorCode.ERROR_CODE_HTTPS_EXCEPTION;
				QuickmindLog.e(TAG, e.toString());
			} catch (UnrecoverableKeyException e) {
				mErrorCode = ErrorCode.ERROR_CODE_HTTPS_EXCEPTION;
				QuickmindLog.e(TAG, e.toString());
			} catch (NoSuchAlgorithmException e) {
				mErrorCode = ErrorCode.ERROR_CODE_HTTPS_EXCEPTION;
				QuickmindLog.e(TAG, e.toString());
			} catch (KeyStoreException e) {
				mErrorCode = ErrorCode.ERROR_CODE_HTTPS_EXCEPTION;
				QuickmindLog.e(TAG, e.toString());
			} catch (Exception e) {

				mErrorCode = ErrorCode.ERROR_CODE_UNKNOWN_EXCEPTION;
				e.printStackTrace();
				QuickmindLog.e(TAG, "Exception:" + e.getMessage());
			}
			return result;
		}

		@Override
		protected void onPostExecute(T result) {
			super.onPostExecute(result);
			if (result != null) {
				mApiResult.onSuccess(result);
			} else {
				mApiResult.onFailed(mErrorCode);
			}
		}

		@Override
		protected void onCancelled() {
			// Once cancelled, AsyncTask calls this instead of onPostExecute, so the listener hears
			// ERROR_CODE_USER_CANCEL and not the background result.
			super.onCancelled();
			mApiResult.onFailed(ErrorCode.ERROR_CODE_USER_CANCEL);
		}

	}

	private DefaultHttpClient buildHttpClient()
			throws KeyManagementException, UnrecoverableKeyException,
			NoSuchAlgorithmException, KeyStoreException {

		// Each send gets a new client and connection manager; nothing is shared between requests.
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, Constants.TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, Constants.TIMEOUT);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUserAgent(params, "baidunote");

		DefaultHttpClient httpClient = new DefaultHttpClient(
				registerHttps(params), params);
		HttpClientParams.setCookiePolicy(httpClient.getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				RETRY_MAX, false));

		// Enable GZIP
		httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
			public void process(HttpRequest request, HttpContext context) {
				// Add header to accept gzip content
				if (!request.containsHeader(HEADER_ACCEPT_ENCODING)) {
					request.addHeader(HEADER_ACCEPT_ENCODING, ENCODING_GZIP);
				}
			}
		});

		httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
			public void process(HttpResponse response, HttpContext context) {
				// Inflate any responses compressed with gzip
				final HttpEntity entity = response.getEntity();
				final Header encoding = entity.getContentEncoding();
				// The encoding is compared case-insensitively, so "GZIP" also swaps in the
				// inflating wrapper before the parser reads the body.
				if (encoding != null) {
					for (HeaderElement element : encoding.getElements()) {
						if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
							response.setEntity(new InflatingEntity(response
									.getEntity()));
							break;
						}
					}
				}
			}
		});

		return httpClient;
	}

	T send(Object... requestAndParser) throws UnsupportedOperationException,
			KeyManagementException, UnrecoverableKeyException,
			NoSuchAlgorithmException, KeyStoreException,
			ClientProtocolException, ParseException, IOException,
			JSONException, RemoteException {
		// A null request cancels the task from inside doInBackground, so the listener gets
		// ERROR_CODE_USER_CANCEL through onCancelled.
		HttpUriRequest request = (HttpUriRequest) requestAndParser[0];
		if (request == null) {
			QuickmindLog.v(TAG, "request == null pim end");
			cancel(true);
			return null;
		}

		@SuppressWarnings("unchecked")
		IApiResultParseable<T> parser = (requestAndParser.length > 1 && requestAndParser[1] instanceof IApiResultParseable) ? (IApiResultParseable<T>) requestAndParser[1]
				: null;

		QuickmindLog.i(TAG, "url:" + request.getURI().toURL());
		DefaultHttpClient httpClient = buildHttpClient();
		HttpResponse response = httpClient.execute(request);
		StatusLine status = response.getStatusLine();
		int statusCode = status.getStatusCode();
		Header[] headers = response.getAllHeaders();
		QuickmindLog.v(TAG, "Server response=" + Arrays.toString(headers));
		QuickmindLog.v(TAG, "statusCode=" + statusCode);
		HttpEntity entity = response.getEntity();

		QuickmindLog.v(TAG, "server error statusCode=" + statusCode);

		T res = null;
		if (parser != null) {
			// The parser reads the response while its entity is still open; the entity is consumed
			// only after parsing.
			res = parser.parse(response);
		}

		if (entity != null) {
			entity.consumeContent();
		}
		// After parsing, the rest of the body is consumed and the request aborted, ending its use
		// of the connection.
		request.abort();
		return res;
	}

	/**
	 * {@link HttpEntityWrapper} that inflates the wrapped
	 * {@link HttpEntity} by passing it through {@link GZIPInputStream}.
	 */
	private static class InflatingEntity extends HttpEntityWrapper {
		public InflatingEntity(HttpEntity wrapped) {
			super(wrapped);
		}

		@Override
		public InputStream getContent() throws IOException {
			// Each call wraps the underlying stream in a new GZIPInputStream, which decompresses
			// the body as it is read.
			return new GZIPInputStream(wrappedEntity.getContent());
		}

		@Override
		public long getContentLength() {
			// -1 means the length is unknown, since the inflated size differs from the compressed
			// Content-Length.
			return -1;
		}
	}

	private ClientConnectionManager registerHttps(HttpParams params)
			throws NoSuchAlgorithmException, KeyManagementException,
			UnrecoverableKeyException, KeyStoreException {
		// default socket factory: system trust store and hostname verification
		SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Ports 80 and 443 are used when a URL names no port.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sf, 443));
		return new ThreadSafeClientConnManager(params,
				schemeRegistry);
	}

}
