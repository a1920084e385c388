/*
 * Stand-in for the sign-in SDK, which is a vendor service not served here: called members only.
 */
package com.baidu.sapi2;

public class SapiHelper {

    private static final SapiHelper INSTANCE = new SapiHelper();

    public static SapiHelper getInstance() {
        return INSTANCE;
    }

    public void destroy() {
    }
}
