package com.baidu.quickmind.task;

/**
 * Indicate the state of failure for specific task
 *
 */
final class FailedState extends TaskState {

    /**
     * The failed state can be left only through start.
     */
    public FailedState(TransferTask task) {
        super(task);
        this.value = TaskState.STATE_TASK_FAILED;
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#start()
     */
    @Override
    public void start() {
        if(task != null)
        {
            task.setTaskState(task.getPendingState());
        }
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#cancel()
     */
    @Override
    public void cancel() {
        //do nothing
    }

}
