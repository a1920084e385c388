/*
 * Stand-in for the image loader's preview downloader of the modified build the app was written
 * for, which no registry serves: the served 1.8.6 downloader, sending the signed-in account's
 * BDUSS cookie as the app's other requests to the note server do.
 */
package com.nostra13.universalimageloader.core.download;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.utils.AccountManager;

import java.io.IOException;
import java.net.HttpURLConnection;

public class ImagePreviewDefaultImageDownloader extends BaseImageDownloader {

    public ImagePreviewDefaultImageDownloader() {
        super(QuickmindApplication.getInstance());
    }

    @Override
    protected HttpURLConnection createConnection(String url) throws IOException {
        HttpURLConnection connection = super.createConnection(url);
        connection.setRequestProperty("Cookie", "BDUSS=" + AccountManager.getInstance().getBduss());
        return connection;
    }
}
