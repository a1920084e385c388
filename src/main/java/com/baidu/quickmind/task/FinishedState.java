package com.baidu.quickmind.task;

/**
 * Indicate the state of finished for specific task
 *
 */
final class FinishedState extends TaskState{

    /**
     * Finished is terminal.
     */
    public FinishedState(TransferTask task) {
        super(task);
        this.value = TaskState.STATE_TASK_FINISHED;
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#start()
     */
    @Override
    public void start() {
        //do nothing
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#cancel()
     */
    @Override
    public void cancel() {
        //do nothing
    }

}
