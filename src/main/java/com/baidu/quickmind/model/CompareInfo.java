/*
 * Carries two public long time values, with no behaviour.
 */
package com.baidu.quickmind.model;

public class CompareInfo {

    private static final String TAG = "CompareInfo";

    public long lctime;

    public long lmtime;

}
