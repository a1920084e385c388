/*
 * Stand-in for the sign-in SDK, which is a vendor service not served here: called members only.
 */
package com.baidu.sapi2.model;

public class LoginResponse {
    public boolean mNeedVerifyCode;
    public String mVcodeStr;
    public String mUsername;
    public String mUid;
    public String mEmail;
    public int mWeakPass;
    public String mBduss;
    public String mPtoken;
    public String mStoken;
    public String mAuth;
}
