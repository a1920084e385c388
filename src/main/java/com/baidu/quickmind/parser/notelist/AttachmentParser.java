/*
 * Turns an attachment API response into an Attachment by reading the body as UTF-8 JSON and
 * checking its error code before the HTTP status.
 */
package com.baidu.quickmind.parser.notelist;

import com.baidu.quickmind.exception.RemoteException;
import com.baidu.quickmind.io.parser.IApiResultParseable;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AttachmentParser implements IApiResultParseable<Attachment>{

    private static final String TAG = "AttachParser";
    @Override
	public Attachment parse(HttpResponse response) throws RemoteException
    {
        Attachment attachment = null;
        try
        {
            String result = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);
            JSONObject json = new JSONObject(result);
            // optInt reads a missing error_code as 0, so only a present nonzero code throws. That
            // RemoteException is not caught below and reaches the caller.
            int errorcode = json.optInt("error_code");
            if (errorcode != 0)
            {
                QuickmindLog.e(TAG, "attachment parser errorcode=" + errorcode);
                throw new RemoteException(errorcode, "remote exception");
            }
            QuickmindLog.v(TAG,json.toString());
            // A non-200 status with error code 0 returns null rather than throwing.
            if(response.getStatusLine().getStatusCode() == 200){
                attachment = new Attachment().parse(json);
            }
        }
        catch (ParseException e)
        {
            QuickmindLog.e(TAG, "", e);
        }
        catch (IOException e)
        {
            QuickmindLog.e(TAG, "", e);
           
        }
        catch (JSONException e)
        {
            QuickmindLog.e(TAG, "", e);
        }
        // Read and JSON failures are only logged, so null here means either a non-200 status or an
        // unreadable body.
        return attachment;
    }

}
