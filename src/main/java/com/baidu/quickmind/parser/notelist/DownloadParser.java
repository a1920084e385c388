/*
 * Saves a download response body to a file through FileHelper, using the directory and path given
 * at construction, and returns the saved path.
 */
package com.baidu.quickmind.parser.notelist;

import com.baidu.quickmind.io.parser.IApiResultParseable;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.QuickmindLog;

import java.io.IOException;

import org.apache.http.HttpResponse;

public class DownloadParser implements IApiResultParseable<String>{

    private static final String TAG = "DownloadParser";
    private final String path;
    private final String dir;

    public DownloadParser(String downloadPath,String dir) {
        this.path = downloadPath;
        this.dir = dir;
    }

    @Override
	public String parse(HttpResponse response)  {

        String savedPath = null;
        // Any status other than 200, or a failure while reading the stream, returns null. In the
        // non-200 case the body is never read.
        if(response.getStatusLine().getStatusCode() == 200){
            try {
                savedPath = new FileHelper().parseStreamToPath(dir,path,response.getEntity().getContent());
            } catch (IllegalStateException e) {
                QuickmindLog.e(TAG, "",e);  
            } catch (IOException e) {
                QuickmindLog.e(TAG,"", e);
            }
        }
        return savedPath;
    }

}
