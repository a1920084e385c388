/*
 * Initialises app-wide services once when the process starts, in a fixed order: configuration,
 * notifications, the SAPI account library, statistics, the account manager and the image loader.
 * It then starts the background sync service. A static field keeps the `Application` so code
 * without a `Context` can reach it through `getInstance`, and `onTerminate` releases the SAPI
 * helper, the sync database handler and the image caches.
 */
package com.baidu.quickmind;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mobstat.SendStrategyEnum;
import com.baidu.mobstat.StatService;
import com.baidu.quickmind.database.handler.QuickmindSyncDBHandler;
import com.baidu.quickmind.imageloader.ImageLoaderHelper;
import com.baidu.quickmind.service.QuickmindSyncService;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.Configuration;
import com.baidu.quickmind.utils.NotificationUtil;
import com.baidu.quickmind.utils.QuickmindLog;
import com.baidu.quickmind.utils.ServerURL;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sapi2.SapiHelper;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class QuickmindApplication extends Application {
    private static final String TAG = "QuickmindApplication";

    private static final String CUSTOM_THEME_URL = "file:///android_asset/sapi_theme/style.css";
    private static final int MAX_MEMORY_CACHE_SIZE = 256 * 1024;
    private static final int MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;
    private static final int MAX_THREAD_POOL_SIZE = 3;
    /**
     * Null until `onCreate` runs, after which it holds this `Application` for the life of the
     * process.
     */
    private static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        QuickmindLog.i(TAG, "START APPLICATION");

        // Assigned before the other initialisation so that `getInstance` is already non-null while
        // they run.
        context = this;
        // Must come first because the statistics setup below reads the channel from this
        // configuration.
        Configuration.getInstance().init(this);
        NotificationUtil.initNotification(this);

        // init BaiduSapi
        Domain enviroment = ServerURL.getRunningEnv();
        String tpl = ServerURL.getPassportTPL();
        String appid = ServerURL.getPassportAppId();
        String signkey = ServerURL.getPassportKey();
        // The SAPI login configuration takes product-line values and the runtime environment from
        // `ServerURL`. It disables the initial login share strategy, turns all three SMS login
        // switches off, skins pages with the bundled CSS asset and turns debug off.
        SapiConfiguration config = new SapiConfiguration.Builder(this)
                        .setProductLineInfo(tpl, appid, signkey)
                        .setRuntimeEnvironment(enviroment)
                        .initialShareStrategy(LoginShareStrategy.DISABLED)
                        .smsLoginConfig(new SapiConfiguration.SmsLoginConfig(Switch.OFF, Switch.OFF, Switch.OFF))
                        .skin(CUSTOM_THEME_URL).debug(false).build();
        SapiAccountManager.getInstance().init(config);

        // init BaiduMta
        StatService.setAppChannel(Configuration.getInstance().getChannel());
        // Statistics logs are sent on the `APP_START` strategy; the last argument is passed as 0.
        StatService.setSendLogStrategy(this, SendStrategyEnum.APP_START, 0);

        // init account manager
        AccountManager.getInstance().init(this);

        // init image loader
        ImageLoaderHelper.getInstance().initImageLoader(this);



        // start background service
        startService(new Intent(this, QuickmindSyncService.class));
    }


    /**
     * Returns the `Application` context, or null if called before `onCreate`.
     */
    public static Context getInstance() {
        return context;
    }


    @Override
    public void onTerminate() {
        // Tears down in this order: the SAPI helper, the memory image cache, the sync database
        // handler, then both memory and disk image caches.
        SapiHelper.getInstance().destroy();
        super.onTerminate();
        ImageLoaderHelper.getInstance().clearMemoryCache();
        QuickmindSyncDBHandler.getInstance(this).destroy();
        ImageLoaderHelper.getInstance().clearMemoryCache();
        ImageLoaderHelper.getInstance().clearDiskCache();
    }

}
