/*
 * Base for transfer tasks, built on state objects. Each task lazily creates its pending, running,
 * failed and finished states, starts in pending, and subclasses route start and cancel to the
 * current state, which calls back performStart or performCancel. setTaskState swaps the current
 * state under stateLock and notifies the listeners on the calling thread, in the order they were
 * registered.
 */
package com.baidu.quickmind.task;

import java.util.LinkedList;
import java.util.List;

public abstract class TransferTask {
    private static final String TAG = "TransferTask";
    /**
     * TaskManager uses this as the map key, and equals compares by it.
     */
    public int taskId = -1;
    public String localFilePath = "";
    public String remotePath = "";
    public int type = TransferTask.TYPE_TASK_DOWNLOAD;
    public long size = 0;
    public int extraInfoNum = 0;

    public static final int TYPE_TASK_UPLOAD = 0; //上传
    public static final int TYPE_TASK_DOWNLOAD = 1; //下载


    static public final int EXTRAINFONUM_NO = 0; //正常没修改
    static public final int EXTRAINFONUM_FILE_NOT_EXIST = 1; //本地文件不存在
    static public final int EXTRAINFONUM_NO_REMOTE_SPACE = 2; //远程空间不足
    static public final int EXTRAINFONUM_NO_SDCARD_SPACE = 3; //本地空间不足，仅下载

    private TaskState pendingState;
    private TaskState runningState;
    private TaskState failedState;
    private TaskState finishedState;

    protected TaskState currentState; //当前状态
    private final Object stateLock = new Object(); //同步对任务状态的修改
    private final Object progressLock = new Object();

    private List<TaskStateChangedListener> listeners;
    protected boolean isCancel;

    public TransferTask(String localpath, String remotePath, long size){
        this.localFilePath = localpath;
        this.remotePath = remotePath;
        this.size = size;
        listeners = new LinkedList<TaskStateChangedListener>();
        // Both branches replace each non-overlapping "//" with "/", scanning left to right. For
        // example, "//a//b" becomes "/a/b", but "a///b" becomes "a//b".
        if (this.remotePath.startsWith("//")) {
            this.remotePath = this.remotePath.replace("//","/");
        }else {
            this.remotePath = this.remotePath.replaceAll("//","/");
        }
        initState();
    }

    public String getLocalFilePath()
    {
        return "";
    }

    public int getExtraInfoNum()
    {
        return this.extraInfoNum;
    }

    public void setExtraInfoNum(int extraInfoNum)
    {
        this.extraInfoNum = extraInfoNum;
    }

    public synchronized void addListener(TaskStateChangedListener listener)
    {
        // A listener already in the list is not added a second time.
        if(!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(TaskStateChangedListener listener)
    {
        if(listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    protected synchronized void notifyListeners()
    {
        // Listeners run while this task's monitor is held, and also stateLock when the call comes
        // from setTaskState.
        for(TaskStateChangedListener listener : listeners)
        {
            if(listener != null)
            {
                listener.onTaskStateChanged(this);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        TransferTask other = (TransferTask)o;
        // Two tasks with the same taskId are equal, so TaskList's contains and remove match by id.
        // Otherwise this falls back to identity.
        return other.taskId == this.taskId ? true: super.equals(o);
    }

    private void initState()
    {
        this.pendingState = this.getPendingState();
        this.currentState = this.pendingState;
    }

    public TaskState getTaskState()
    {
        return this.currentState;
    }


    /**
     * Each getter creates its state once and then returns the same instance, which setTaskState
     * relies on when it compares states by identity.
     */
    TaskState getRunningState()
    {
        if(runningState == null)
        {
            this.runningState = new RunningState(this);
        }
        return this.runningState;
    }

    TaskState getFailedState()
    {
        if(failedState == null)
        {
            this.failedState = new FailedState(this);
        }
        return this.failedState;
    }

    TaskState getFinishedState()
    {
        if(finishedState == null)
        {
            this.finishedState = new FinishedState(this);
        }
        return this.finishedState;
    }

    TaskState getPendingState()
    {
        if(pendingState == null)
        {
            this.pendingState = new PendingState(this);
        }
        return this.pendingState;
    }

    public void setTaskState(TaskState state)
    {
    	synchronized (this.stateLock) {
            // Setting the state that is already current does nothing and sends no notification. A
            // null state is always stored and notified.
            if(state == null || state != this.currentState)
            {
                this.currentState = state;
                notifyListeners();
            }	
		}
    }

    abstract void cancel();
    abstract void start();

    protected abstract void performCancel();

    protected abstract void performStart();
}
