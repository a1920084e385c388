/*
 * Parses one page of a record diff into a Diff: the cursor, the table name, the reset and has_more
 * flags, and the entries as QuickmindNote objects. A nonzero error_code is checked first and
 * thrown as RemoteException before any field is read.
 */
package com.baidu.quickmind.parser.notelist;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.parser.IApiResultParseable;
import com.baidu.quickmind.model.Diff;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * parser  records diff
 *
 */
public class DiffParser implements IApiResultParseable<Diff> {

    private static final String TAG = "DiffParser";
    @Override
	public Diff parse(HttpResponse response) throws ParseException, IOException, JSONException, RemoteException {
        Diff diff = new Diff();
        String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        QuickmindLog.v(TAG, "response:" + result);
        JSONObject json = new JSONObject(result);
        // optInt yields 0 when error_code is absent, so a body without it goes straight on to the
        // required fields.
        int errorCode = json.optInt(JSONKey.ERROR_CODE);
        if(errorCode != 0){
            QuickmindLog.e(TAG,"ERROCODE= " + errorCode);
            throw new RemoteException(errorCode,"diff excetion");
        }
        // These getters throw JSONException when a key is missing or has the wrong type. This
        // method passes that exception to the caller instead of returning a partial Diff.
        diff.cursor = json.getString(JSONKey.CURSOR);
        diff.table = json.getString(JSONKey.TABLE);
        diff.reset = json.getBoolean(JSONKey.RESET);
        diff.hasMore = json.getBoolean(JSONKey.HAS_MORE);
        JSONArray list = json.getJSONArray(JSONKey.ENTRIES);
        QuickmindLog.v(TAG, "list.size=" + list.length());
        ArrayList<QuickmindNote> beans = new ArrayList<QuickmindNote>();
        // Entries keep their array order, and an empty entries array gives an empty list, not
        // null.
        for (int i = 0; i < list.length(); i++) {
            beans.add(new QuickmindNote().parse(list.getJSONObject(i)));
        }
        diff.diff = beans;
        QuickmindLog.i(TAG, diff.toString());
        return diff;
    }

    interface JSONKey {
        static final String HAS_MORE = "has_more";
        static final String ENTRIES = "entries";
        static final String TABLE = "table";
        static final String CURSOR = "cursor";
        static final String RESET = "reset";
        static final String ERROR_CODE = "error_code";
    }
}
