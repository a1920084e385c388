/*
 * Holds the HTTPS URL templates of the storage service's REST API and hands them out, with the
 * host swapped for a debug domain when one is configured. Each template is built once, at class
 * initialization, using the app id and version from Configuration. Each keeps %s slots that
 * callers fill with String.format.
 */
package com.baidu.quickmind.io;

import android.text.TextUtils;

import com.baidu.quickmind.utils.Configuration;
import com.baidu.quickmind.utils.DebugSetConfig;

/**
 *  url相关
 */
public class ServerURL {
	/**
	 * 日志标签
	 */
	private static final String TAG = "ServerURL";
	
	/**
	 * The host in every template, and the exact text that withDebugDomain replaces.
	 */
	private static final String SERVER = "pcs.baidu.com"; 
	/**
	 * Unlike the other templates, this one is returned unformatted, with its three slots (path,
	 * app id, version) still open.
	 */
	private static final String NOTE_SERVER = "https://" + SERVER + "/rest/2.0/%s&app_id=%s&version=%s";
	private static final String REST_PARAM = "/rest/2.0/%s&app_id=%s&version=%s";
	/**
	 * REST_PARAM's first %s takes the method path and query, and the next two take the app id and
	 * version. Any %s inside the inserted argument is not read again by format, so it stays open
	 * for the caller.
	 */
	private static final String ADD_RECORD = String.format("https://" + SERVER + REST_PARAM, "structure/data?method=insert", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	private static final String UPDATE_RECORD = String.format("https://" + SERVER + REST_PARAM, "structure/data?method=update", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	private static final String DIFF_RECORD = String.format("https://" + SERVER + REST_PARAM, "structure/data?method=diff&cursor=%s&table=%s", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	private static final String DELETE_RECORD = String.format("https://" + SERVER + REST_PARAM, "structure/data?method=delete", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	private static final String UPLOAD_ATTACHMENT = String.format("https://" + SERVER + REST_PARAM, "pcs/file?method=upload&path=%s", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	private static final String DOWNLOAD_ATTACHMENT = String.format("https://" + SERVER + REST_PARAM, "pcs/file?method=download&path=%s", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	/**
	 * Four open slots, in order: path, quality, width, height.
	 */
	private static final String DOWNLOAD_THUMBNAIL = String.format("https://" + SERVER + REST_PARAM, "pcs/thumbnail?method=generate&path=%s&quality=%s&width=%s&height=%s", Configuration.getInstance().getAppId(), Configuration.getInstance().getVersion());
	
	public static String getNoteServer() {
		return NOTE_SERVER;
	}
	
	/**
	 * A configured debug domain, a host with a port if needed such as 127.0.0.1:8443, replaces the
	 * host of the URL; the URL's %s slots stay for the caller to fill.
	 */
	private static String withDebugDomain(String url) {
		// The debug domain is read on each call, so a change to it affects the next URL handed out
		// without rebuilding the templates.
		String domain = DebugSetConfig.getInstance().getPcsDomain();
		return !TextUtils.isEmpty(domain) ? url.replace(SERVER, domain.trim()) : url;
	}

	public static String getAddRecord() {
		return withDebugDomain(ADD_RECORD);
	}
	
	public static String getUpdateRecord() {
		return withDebugDomain(UPDATE_RECORD);
	}
	
	public static String getDeleteRecord(){
		return withDebugDomain(DELETE_RECORD);
	}
	
	public static String getDiffRecord(){
		// The two %s slots stay for diff() to fill with cursor and table.
		return withDebugDomain(DIFF_RECORD);
	}
	
	/**
	 * The URL has one %s slot for the encoded path.
	 */
	public static String getUploadAttach(){
		return withDebugDomain(UPLOAD_ATTACHMENT);
	}
	
	public static String getDownloadAttach(){
		return withDebugDomain(DOWNLOAD_ATTACHMENT);
	}
	
	public static String getThumUrl() {
		return withDebugDomain(DOWNLOAD_THUMBNAIL);
	}
}
