package com.baidu.quickmind.task;

/**
 * Indicate the state of running for specific task
 *
 */
final class RunningState extends TaskState {

    public RunningState(TransferTask task) {
        super(task);
        this.value = TaskState.STATE_TASK_RUNNING;
    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#start()
     */
    @Override
    public void start() {

    }

    /* (non-Javadoc)
     * @see com.baidu.quickmind.task.TaskState#cancel()
     */
    @Override
    public void cancel() {
        // Cancel returns the task to pending, so a later scan may start it again. performCancel
        // then sets the cancel flag.
        if(task != null)
        {
            task.setTaskState(task.getPendingState());
            task.performCancel();
        }
    }

}
