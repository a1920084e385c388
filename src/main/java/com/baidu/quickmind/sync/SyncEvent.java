/*
 * Immutable record of one sync state change, with a state code and an end time, handed to
 * listeners on each notification.
 */
package com.baidu.quickmind.sync;

public class SyncEvent {
    private static final String TAG = "SyncEvent";

    public static final int SYNC_RUNNING = 1;

    public static final int SYNC_SUCCESS = 2;

    public static final int SYNC_FAILED = 3;
    
    public final int syncState;
    
    public final long endTime;
    
    public SyncEvent(long endTime, int syncState) {
        
        this.endTime = endTime;
        this.syncState = syncState;
    }
}
