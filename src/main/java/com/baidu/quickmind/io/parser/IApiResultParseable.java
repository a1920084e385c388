/*
 * Contract for turning an HTTP response into a result of type T; parsing may fail with JSON,
 * remote or I/O errors.
 */
package com.baidu.quickmind.io.parser;

import com.baidu.quickmind.exception.RemoteException;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.json.JSONException;

public interface IApiResultParseable<T> {

    T parse(HttpResponse response) throws JSONException, RemoteException, IOException;
}
