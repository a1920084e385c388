/*
 * Turns lists of QuickmindNote into the JSON bodies for the insert, update and delete record
 * requests. Each body holds the table name and a records array in list order. The three builders
 * differ only in what each array entry holds: the note's built JSON, that JSON wrapped under
 * record, or just the note's key.
 */
package com.baidu.quickmind.io;

import android.text.TextUtils;

import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.utils.QuickmindLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  quickmind网络请求Helper
 */
public class QuickmindSyncApiHelper {
	private static final String TAG = "QuickmindApiHelper";
	
	private static final String NOTELIST_TABLE = "notelist";
	private static final String NOTE_ATTACH_TABLE = "noteattachment";
	
	
	/**
	 * 请求服务器json格式转换
	 */
	interface JSONKey {
		/**
		 * Key field of each delete entry; RECORDS and TABLE name the top-level fields of every
		 * body.
		 */
		public final static String KEY = "_key";
		public final static String IF_MATCH = "if-match";
		public final static String TABLE = "table";
		public final static String RECORDS = "records";
		public final static String RECORD = "record";
	}
	
	//build add records json
	public JSONObject buildAddRecordsJson(List <QuickmindNote> syncBeans, String tableName) throws JSONException {
		// A null or empty list, or an empty table name, yields null instead of a JSON object.
		if (null == syncBeans || 0 == syncBeans.size() || TextUtils.isEmpty(tableName)) {
			QuickmindLog.w(TAG, "buildAddRecordsJson params is null");
			return null;
		}
		
		JSONObject json = new JSONObject();
		JSONArray records = new JSONArray();
		for (int i = 0; i < syncBeans.size(); ++i) {
			// The indexed put keeps entry i in step with note i of the list.
			records.put(i, syncBeans.get(i).build());
		}
		json.put(JSONKey.RECORDS, records);
		json.put(JSONKey.TABLE, tableName);
		return json;
	}
	
	/**
	 * build update record json
	 */
	public JSONObject buidlUpdateRecordJson(List <QuickmindNote> syncBeans, String tableName) throws JSONException {
		if (null == syncBeans || 0 == syncBeans.size() || TextUtils.isEmpty(tableName)) {
			QuickmindLog.w(TAG, "buildAddRecordsJson params is null");
			return null;
		}
		
		JSONObject json = new JSONObject();
		json.put(JSONKey.TABLE, tableName);
		
		JSONArray records = new JSONArray();
		for (int i = 0; i < syncBeans.size(); ++i) {
			JSONObject record = new JSONObject();
			// Example body for one note: {"table":"notelist","records":[{"record":{...}}]}.
			record.put(JSONKey.RECORD, syncBeans.get(i).build());
			records.put(i, record);
		}
		json.put(JSONKey.RECORDS, records);
		return json;
	}
	
	//build delete records json
	public JSONObject buildDeleteRecordJson(List <QuickmindNote> syncBeans, String tableName) throws JSONException {
		if (null == syncBeans || 0 == syncBeans.size() || TextUtils.isEmpty(tableName)) {
			QuickmindLog.w(TAG, "buildAddRecordsJson params is null");
			return null;
		}
		
		JSONObject json = new JSONObject();
		json.put(JSONKey.TABLE, tableName);
		
		JSONArray records = new JSONArray();
		for (int i = 0; i < syncBeans.size(); ++i) {
			JSONObject obj = new JSONObject();
			// Reads the key directly from the note's note field, so that field must not be null.
			obj.put(JSONKey.KEY, syncBeans.get(i).note.key);
			records.put(i, obj);
		}
		
		json.put(JSONKey.RECORDS, records);
		return json;
	}
}
