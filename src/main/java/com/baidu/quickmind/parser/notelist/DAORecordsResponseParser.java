/*
 * Reads a records response into a list of Note objects, one per element of the records array, in
 * array order. A missing or empty array is treated as a server failure: error_code is read and
 * thrown as RemoteException.
 */
package com.baidu.quickmind.parser.notelist;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.parser.IApiResultParseable;
import com.baidu.quickmind.model.Note;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DAORecordsResponseParser implements IApiResultParseable<List<Note>>{

    private static final String TAG = "AddRecordsParser";
    
    @Override
    public List<Note> parse(HttpResponse response) throws RemoteException, IOException {
        String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
        QuickmindLog.v(TAG,"response:" + result);
        List<Note> notes = new ArrayList<Note>();
        try {
            JSONObject json = new JSONObject(result);
            // getJSONArray throws JSONException when records is absent or is not an array, which
            // sends control to the catch block below.
            JSONArray list = json.getJSONArray(JSONKey.RECORDS);
            if (list != null&& list.length() >0) {
                for (int i = 0; i < list.length(); i++) {
                    notes.add(new Note().parse(list.getJSONObject(i)));
                }
                return notes;
            } else {
                // An empty records array needs error_code here. If that key is also missing,
                // getInt throws, the catch block retries the read, and the method ends with an
                // empty list.
                int errorcode = json.getInt(JSONKey.ERROR_CODE);
                QuickmindLog.w(TAG, "addRecord parser nul errorcode=" + errorcode);
                throw new RemoteException(errorcode, "record not exists");
            }
        } catch (JSONException e1) {
            // The body is parsed again to recover an error code. Only when that also fails is the
            // error logged and an empty list returned.
            try {
                JSONObject json = new JSONObject(result);
                int errorcode = json.getInt(JSONKey.ERROR_CODE);
                throw new RemoteException(errorcode, "record not exists");
            } catch (JSONException e) {
                QuickmindLog.e(TAG, "",e);
            }
        }

        return notes;
    }

    interface JSONKey {
        static final String RECORDS    = "records";
        static final String ERROR_CODE = "error_code";
    }
}
