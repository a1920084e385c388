/*
 * Checks that a download task taken off the TaskManager mid-transfer stays pending and never
 * reports failure to its listener. A local ServerSocket becomes the file server through
 * TestQuickmindApplication.pcsDomain; it takes the download's connection and never answers, which
 * holds the task mid-transfer while removeTask runs.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.task.DownloadTask;
import com.baidu.quickmind.task.TaskManager;
import com.baidu.quickmind.task.TaskState;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Note file downloads: a task taken off the list while its download runs. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    // A note server that takes the connection and answers nothing until the test closes it.
    private static ServerSocket server;

    @BeforeClass
    public static void silentServer() throws Exception {
        // Port 0 lets the system pick a free port; the ten-second timeout makes accept throw
        // instead of hanging when nothing connects.
        server = new ServerSocket(0);
        server.setSoTimeout(10000);
        TestQuickmindApplication.pcsDomain = "127.0.0.1:" + server.getLocalPort();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
        TestQuickmindApplication.pcsDomain = null;
    }

    @Test
    public void removedWhileRunningStaysPendingAndUntold() throws Exception {
        final List<Integer> told = new CopyOnWriteArrayList<Integer>();
        DownloadTask task = new DownloadTask(new File(FileHelper.getQuickmindDir(), "r.wav").getPath(), "/apps/r.wav", 64);
        task.taskId = 7;
        TaskManager manager = new TaskManager();
        manager.addTask(task, changed -> told.add(changed.getTaskState().getValue()));
        // accept returns only once the download has connected, so removeTask runs while the
        // transfer is open; closing the socket afterwards breaks it.
        Socket download = server.accept();
        manager.removeTask(7);
        download.close();

        final Thread transfer = (Thread) AppHost.field(AppHost.field(manager, "downloadScheduler"), "thread");
        // Reaching WAITING shows that the scheduler's thread, read by reflection, is done with the
        // broken download before the state is checked.
        AppHost.waitUntil(() -> transfer.getState() == Thread.State.WAITING);
        assertEquals(TaskState.STATE_TASK_PENDING, task.getTaskState().getValue());
        assertFalse(told.contains(TaskState.STATE_TASK_FAILED));
    }
}
