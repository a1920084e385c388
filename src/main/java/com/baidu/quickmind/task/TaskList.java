/*
 * Holds the ordered list of transfer tasks that TaskManager and the scheduler thread share. add,
 * clear, remove and the state counts take the private lock. getLock exposes that lock so the
 * scheduler can scan by index under it. Counting compares each task's current state value and
 * returns 0 for an empty list.
 */
package com.baidu.quickmind.task;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *Tasks Management
 *
 */
final class TaskList {

    private List<TransferTask> tasks;

    public TaskList()
    {
        this.tasks = new LinkedList<TransferTask>();
    }

    private final Object lock = new Object();

    public void add(TransferTask task)
    {
        synchronized (lock) {
            tasks.add(task);
        }
    }

    public void clear()
    {
        synchronized (lock) {
            tasks.clear();
        }
    }

    public boolean contains(TransferTask task)
    {
        return tasks.contains(task);
    }

    private int count(int taskstate)
    {
        int count = 0;

        synchronized (lock) {

            for (TransferTask task : tasks) {
                if(task.getTaskState().getValue() == taskstate){
                    ++count;
                }
            }

        }

        return count;
    }

    public TransferTask get(int position)
    {
        return tasks.get(position);
    }

    public int getFailedCount()
    {
        return count(TaskState.STATE_TASK_FAILED);
    }

    /**
     * get and size do not lock on their own, so a loop over indexes must hold this lock to see a
     * stable list.
     */
    public Object getLock()
    {
        return this.lock;
    }

    public int getPendingCount()
    {
        return count(TaskState.STATE_TASK_PENDING);
    }

    public int getRunningCount()
    {
        return count(TaskState.STATE_TASK_RUNNING);
    }

    /**
     * The view is backed by the live list, so it shows later adds and removals.
     */
    public final List<TransferTask> getTasks()
    {
        return Collections.unmodifiableList(tasks);
    }

    public boolean isEmpty()
    {
        return tasks.isEmpty();
    }

    public void remove(TransferTask task)
    {
        if(this.contains(task))
        {
            synchronized (lock) {
                tasks.remove(task);
            }
        }
    }

    public int size()
    {
        return tasks.size();
    }

}
