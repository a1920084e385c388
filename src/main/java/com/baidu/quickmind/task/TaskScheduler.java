/*
 * Runs queued tasks one at a time on a single background TransferThread. start creates the thread
 * the first time and afterwards only wakes it. The thread takes the first pending task in list
 * order under the list lock, runs it through schedule outside the lock, and sleeps on its own
 * monitor when no pending task is left. schedule holds a partial wake lock and a Wi-Fi lock for
 * the whole synchronous task.start call and releases both in finally. stop drops the thread
 * reference, so the next start makes a new thread.
 */
package com.baidu.quickmind.task;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.baidu.quickmind.QuickmindApplication;
import com.baidu.quickmind.utils.QuickmindLog;

/**
 * We dispatch task scheduition in this class
 *
 *
 */

final class TaskScheduler {

    private static final String TAG = "TaskScheduler";
    private final TaskList tasks;
    private TransferThread thread;

    public TaskScheduler(TaskList tasks)
    {
        this.tasks = tasks;
    }

    /**
     * Start task scheduling
     */
    void start()
    {
        if(thread != null)
        {
            changeNotify();
        } else
        {
            thread = new TransferThread(tasks);
            thread.start();
        }
    }

    /**
     * Stop task scheduling
     */
    void stop()
    {
        if(thread != null)
        {
            thread.pause();
            thread.interrupt();
            // With the field cleared, the next start builds a fresh thread instead of notifying
            // the stopped one.
            thread = null;
        }
    }

    /**
     * Notify changing for list tasks
     */
    void changeNotify()
    {
        // The flag and the notify are set under the thread's own monitor, the same monitor the
        // thread checks and waits on.
        synchronized(thread)
        {
            thread.woken = true;
            thread.notify();
        }
    }

    /**
     * Schedule the task, need to implements condition for different app
     * @param task
     */
    private void schedule(TransferTask task)
    {
        if(task != null)
        {
            Context context = QuickmindApplication.getInstance();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.acquire();

            WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, TAG);
            // A newly created lock is not held yet, so this acquire always runs here.
            if(!wifiLock.isHeld())
            {
                wifiLock.acquire();
            }

            try {
                // The task runs on the scheduler thread. The thread stays here until performStart
                // returns, so only one task runs at a time.
                task.start();
            } finally {
                if(wifiLock != null)
                {
                    wifiLock.release();
                }
                if(wakeLock != null)
                {
                    wakeLock.release();
                }
            }
        }
    }

    private boolean isTaskMatchCondition(TransferTask task) {
        return false;
    }

    class TransferThread extends Thread{

        private boolean isPause = false;
        // Set with notify, so a wake-up that comes before wait is not lost.
        private boolean woken = false;
        private final TaskList tasks;

        TransferThread(TaskList tasks)
        {
            this.tasks = tasks;
        }

        public synchronized void pause()
        {
            this.isPause = true;
        }

        @Override
        public void run() {
            // isAlive stays true while run executes, so the loop is left through the break in the
            // interrupt handler.
            while(this.isAlive())
            {
                while(!tasks.isEmpty())
                {
                    TransferTask task = null;

                    synchronized(tasks.getLock())
                    {
                        for(int i = 0; i < tasks.size(); i ++)
                        {
                            TransferTask dl = tasks.get(i);
                            // Tasks that are running, failed or finished are skipped. Only a
                            // pending task is picked.
                            if(dl.getTaskState().getValue() == TaskState.STATE_TASK_PENDING)
                            {
                                task = dl;
                                break;
                            }

                        }
                    }

                    if(task == null)
                    {
                        // With no pending task left, the thread goes to sleep even if the list
                        // still holds tasks in other states.
                        break;
                    }

                    // Called outside the list lock, so other threads can add and remove tasks
                    // during a long download. A task that ends is removed from the list by
                    // TaskManager's listener.
                    schedule(task);
                }

                synchronized(this)
                {
                    try
                    {
                        // Woken by notify from start or changeNotify, or not waiting when one came
                        // during the scan. An interrupt from stop ends the thread.
                        if (!woken) {
                            this.wait();
                        }
                        woken = false;
                    }
                    catch(InterruptedException e)
                    {
                        QuickmindLog.w(TAG, "TransferThread",e );
                        break;
                    }
                }

            }
        }
    }


}
