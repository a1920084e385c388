/*
 * Stand-in for the sign-in SDK, which is a vendor service not served here: called members only.
 */
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED
}
