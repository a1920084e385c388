/*
 * Stand-in for the sign-in SDK, which is a vendor service not served here: called members only.
 */
package com.baidu.sapi2;

import android.content.Context;
import android.text.TextUtils;

public class Utils {

    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * No device id is handed out here; the caller then uses its placeholder.
     */
    public static String getIMEI(Context context) {
        return null;
    }
}
