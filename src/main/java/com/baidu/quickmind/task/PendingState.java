package com.baidu.quickmind.task;

/**
 * Indicate the state of pending for specific task
 *
 */
final class PendingState extends TaskState {

    public PendingState(TransferTask task) {
        super(task);
        this.value = TaskState.STATE_TASK_PENDING;
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#start()
     */
    @Override
    public void start() {
        // Switches to running before performStart so that scheduler scans looking for pending
        // tasks skip this task. The download then runs on the calling thread.
        if(task != null)
        {
            task.setTaskState(task.getRunningState());
            task.performStart();
        }

    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#cancel()
     */
    @Override
    public void cancel() {

    }

}
