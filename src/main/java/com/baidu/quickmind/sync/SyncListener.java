/*
 * Callback through which the sync processor reports each state change to its observers.
 */
package com.baidu.quickmind.sync;

public interface SyncListener {
    /** 状态改变触发通知 */
	public void onStateChange(SyncEvent event);
}
