package com.baidu.quickmind;

import com.baidu.quickmind.audioRecorder.RecorderHelper;
import com.baidu.quickmind.database.handler.QuickmindSyncDBHandler;
import com.baidu.quickmind.imageloader.ImageLoaderHelper;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.ui.helper.ToastHelper;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.Configuration;
import com.baidu.quickmind.utils.DebugSetConfig;
import com.baidu.quickmind.utils.GlobalConfig;
import com.baidu.quickmind.utils.PersonalConfig;
import com.baidu.quickmind.widget.UIEvent;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The app as Robolectric starts it for each test: a phone starts a new process, but Robolectric
 * keeps one class loader for many tests, so the process-wide state the app keeps is cleared
 * first, then the app's own onCreate runs.
 */
public class TestQuickmindApplication extends QuickmindApplication {

    /** Where the phone's debug settings file points the note server, when a test sets it. */
    static String pcsDomain;

    @Override
    public void onCreate() {
        if (pcsDomain != null) {
            try {
                FileWriter settings = new FileWriter(new File(Environment.getExternalStorageDirectory(), "netdiskdebugset"));
                settings.write("pcs_domain=" + pcsDomain + "\n");
                settings.close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        set(QuickmindSyncDBHandler.class, "_INSTANCE", null);
        set(AccountManager.class, "_INSTANCE", null);
        set(SyncProcessor.class, "_INSTANCE", null);
        set(Configuration.class, "_INSTANCE", null);
        set(DebugSetConfig.class, "mInstance", null);
        set(RecorderHelper.class, "mInstance", null);
        set(UIEvent.class, "mInstance", null);
        set(ImageLoaderHelper.class, "instance", null);
        set(ToastHelper.class, "toast", null);
        set(BaseActivity.class, "sStartedCount", 0);
        set(BaseActivity.class, "sLeaveTime", 0L);
        set(VerifyCodedLockActivity.class, "sRetryTimes", VerifyCodedLockActivity.MAX_RETRY_TIMES);
        set(CodedLockManagerkActivity.class, "mRetryTimesResetLock", 4);
        set(CodedLockManagerkActivity.class, "mRetryTimesCloseLock", 4);
        ((List<?>) get(BaseActivity.class, "sActivities")).clear();
        AppHost.front = null;
        AppHost.opened.clear();
        GlobalConfig.clearProperty();
        PersonalConfig.clearProperty();
        // Their files stand at literal /data/data paths, on this machine's disk: a new install has none.
        new File((String) get(GlobalConfig.class, "UNLOGIN_CONFIG_DIR"), (String) get(GlobalConfig.class, "CONFIG_NAME")).delete();
        new File((String) get(PersonalConfig.class, "LOGIN_CONFIG_DIR"), (String) get(PersonalConfig.class, "CONFIG_NAME")).delete();
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        super.onCreate();
    }

    /** Clears the app's data and starts it again, as a new install on another phone. */
    void reinstall() {
        AppHost.closeAll();
        QuickmindSyncDBHandler.getInstance(this).destroy();
        deleteDatabase("quickmindsync.db");
        File notes = new File(Environment.getExternalStorageDirectory(), "BaiduNote");
        File[] files = notes.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        onCreate();
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object get(Class<?> type, String name) {
        try {
            return field(type, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            field(type, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
