package com.baidu.quickmind.task;

/**
 * Indicate the state machine for specific task
 *
 */
public abstract class TaskState {

    /**
     * These values are compared by TaskList.count and the scheduler's scan. Each must stay
     * distinct.
     */
    public static final int STATE_TASK_PENDING = 100;
    public static final int STATE_TASK_RUNNING = 104;
    public static final int STATE_TASK_FAILED = 106;
    public static final int STATE_TASK_FINISHED = 110;

    protected int value;

    /**
     * Each task keeps one reused instance per state, so setTaskState can detect a no-op by
     * identity.
     */
    protected TransferTask task;

    public TaskState(TransferTask task)
    {
        this.task = task;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * satrt transmit task
     */
    abstract void start();

    /**
     * Cancel transmit task
     */
    abstract void cancel();

}
