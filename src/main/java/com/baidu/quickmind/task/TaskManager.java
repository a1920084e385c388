/*
 * Front end for the download queue. Each task goes into a SparseArray keyed by taskId and into the
 * TaskList that the TaskScheduler shares, and every add wakes the scheduler. The manager registers
 * itself as a listener on each task. When a task reaches finished or failed, onTaskStateChanged
 * drops it from both collections. Cancel, start and remove look the id up in the map first and do
 * nothing for an unknown id.
 */
package com.baidu.quickmind.task;

import android.util.SparseArray;

import java.util.List;

public class TaskManager implements TaskStateChangedListener {

    private SparseArray<TransferTask> allTaskMap;
    private TaskScheduler downloadScheduler;
    private TaskList downloadTasks;

    public TaskManager(){
        allTaskMap = new SparseArray<TransferTask>();
        downloadScheduler = null;
        downloadTasks = new TaskList();
        downloadScheduler = new TaskScheduler(downloadTasks);
    }

    public void addTask(List<TransferTask> dls,
                        TaskStateChangedListener activity)
    {
        for(int i = 0; i < dls.size(); i ++)
        {
            addTask2List(dls.get(i), activity);
        }
        // The scheduler is woken once, after the whole batch has been queued.
        downloadScheduler.start();
    }

    public void addTask(TransferTask dl, TaskStateChangedListener activity)
    {
        addTask2List(dl, activity);
        downloadScheduler.start();
    }

    private void addTask2List(TransferTask task, TaskStateChangedListener activity) {
        if(task != null)
        {
            // Registered before the caller's listener. Listeners are notified in the order they
            // were added, so on a finished or failed change the task is already out of both
            // collections when the caller hears of it.
            task.addListener(this);
            task.addListener(activity);
            // A reused taskId replaces the earlier map entry, but both tasks stay in the list.
            allTaskMap.put(task.taskId, task);
            downloadTasks.add(task);
        }
    }

    public void clearTasks()
    {
        if (downloadTasks != null)
        {
            this.downloadTasks.clear();
        }
        if (allTaskMap != null)
        {
            this.allTaskMap.clear();
        }
    }

    private TransferTask getTaskByID(int taskId) {
        return allTaskMap.get(Integer.valueOf(taskId));
    }

    public void cancelTask(int taskId)
    {
        TransferTask task = allTaskMap.get(Integer.valueOf(taskId));
        if (task != null)
        {
            task.cancel();
        }
    }

    public void removeTask(int taskId)
    {
        TransferTask task = allTaskMap.get(Integer.valueOf(taskId));
        if (task != null)
        {
            // The cancel comes first, so a running task goes back to pending and its performCancel
            // runs before the task is dropped.
            cancelTask(taskId);
            removeTask(task);
        }
    }

    private void removeTask(TransferTask task) {
        allTaskMap.remove(task.taskId);
        downloadTasks.remove(task);
    }

    public void startScheduler()
    {
        this.downloadScheduler.start();
    }

    public void startTask(int taskId) {

        TransferTask task = getTaskByID(taskId);
        if (task != null)
        {
            startTask(task);
        }
    }

    private void startTask(TransferTask task) {
        if (task != null)
        {
            // On a pending task, start runs performStart on the calling thread. On a failed task
            // it only moves it back to pending, and waking the scheduler then lets the scheduler's
            // thread run it.
            task.start();
            startScheduler();
        }
    }

    public void stopScheduler()
    {
        this.downloadScheduler.stop();
    }

    /**
     * onTaskStateChanged自调用
     */
	@Override
	public void onTaskStateChanged(TransferTask task) {
        // Only the terminal states remove a task. Moves to pending or running keep it queued.
        if (task.getTaskState().getValue() == TaskState.STATE_TASK_FINISHED ||
                task.getTaskState().getValue() == TaskState.STATE_TASK_FAILED)
        {
            removeTask(task);
        }
		
	}

}
