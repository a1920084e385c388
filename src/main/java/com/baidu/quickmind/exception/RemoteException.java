package com.baidu.quickmind.exception;

/**
 * RemoteException indicates errors that happen while login and make Net
 * connection or retrieve data
 */
public class RemoteException extends Exception {
    private static final long serialVersionUID = 1L;
    @SuppressWarnings("unused")
    private static final String TAG = "RemoteException";

    /**
     * Stays 0 when the no-argument constructor is used.
     */
    private int mErrorCode;

    /**
     * @param errorCode response return status code
     * @param message   error message
     */
    public RemoteException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * The error code stays 0, the same value as ERROR_CODE_SUCCESS, and NetworkTask passes it on
     * as is.
     */
    public RemoteException() {
        super();
    }
}
