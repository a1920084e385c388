/*
 * Stand-in for the statistics SDK, an analytics service not served here.
 */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    APP_START
}
