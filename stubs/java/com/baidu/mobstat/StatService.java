/*
 * Stand-in for the statistics SDK, an analytics service not served here: it records nothing remote.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String sChannel;

    public static void setAppChannel(String channel) {
        sChannel = channel;
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval) {
    }
}
