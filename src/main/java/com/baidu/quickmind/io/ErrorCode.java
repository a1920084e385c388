/*
 * Failure codes handed to Api.OnResultListener.onFailed; NetworkTask starts from
 * ERROR_CODE_SUCCESS and switches to a negative code when a request fails locally.
 */
package com.baidu.quickmind.io;

public class ErrorCode {

    public static final int ERROR_CODE_SUCCESS = 0;

    public static final int ERROR_CODE_IOEXCEPTION = -1;

    public static final int ERROR_CODE_JSON_EXCEPTION = -2;

    public static final int ERROR_CODE_UNSUPPORTED_ENCODING_EXCEPTION = -3;

    public static final int ERROR_CODE_OUT_OF_MAX = -4;


    /**
     * Reported by NetworkTask.onCancelled, which also fires when send cancels a task whose request
     * is null.
     */
    public static final int ERROR_CODE_USER_CANCEL = -6;

    /**
     * Shared by all four key and TLS setup exceptions that NetworkTask catches.
     */
    public static final int ERROR_CODE_HTTPS_EXCEPTION = -5;

    public static final int ERROR_CODE_UNKNOWN_EXCEPTION = -100;

    /**
     * 无效的BDUSS
     */
    public static final int ERROR_RECORDS_INVALID_BDUSS_PCS = 31041;

    /**
     * 容量已满，不可创建
     */
    public static final int ERROR_RECORDS_EXCEED_QUOTA = 31112;
    
    /**
     *  记录不存在,无法修改或删除
     */
    public static final int ERROR_RECORDS_NOT_EXISTS = 31431;
    
    /**
     * 无效的bduss
     */
    public static final int ERROR_RECORDS_INVALID_BDUSS = 31461;

    

}
