/*
 * Callback that TransferTask fires each time its current state object changes.
 */
package com.baidu.quickmind.task;

public interface TaskStateChangedListener {
    void onTaskStateChanged(TransferTask task);
}
