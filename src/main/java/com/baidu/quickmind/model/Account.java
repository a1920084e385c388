/*
 * Holder for a logged-in account's identity and session values. Every instance field is final, set
 * once by the constructor and read back through getters.
 */
package com.baidu.quickmind.model;

/**
 * [登录的账号信息]
 * 
 */
public class Account {

    private static final String TAG = "Account";

    private final long accountid;

    private final String mBduss;

    private final String mUsername;

    private final String mPhoneNum;

    private final String mUid;

    private final String pToken;

    private final String mAuth;

    private final String stoken;

    private final String email;

    private final String weakpass;

    /**
     * Arguments are stored as given, with no null checks; most are Strings, so callers must keep
     * this exact order, because swapping two (e.g. bduss and username) still compiles.
     */
    public Account(long accountid, String bduss, String username, String phone,
            String uid, String ptoken, String auth, String stoken,
            String email, String weakpass) {
        super();
        this.accountid = accountid;
        this.mBduss = bduss;
        this.mUsername = username;
        this.mPhoneNum = phone;
        this.mUid = uid;
        this.pToken = ptoken;
        this.mAuth = auth;
        this.stoken = stoken;
        this.email = email;
        this.weakpass = weakpass;
    }

    public String getmBduss() {
        return mBduss;
    }

    public String getmUsername() {
        return mUsername;
    }

    public String getmPhoneNum() {
        return mPhoneNum;
    }

    public String getmUid() {
        return mUid;
    }

    public String getpToken() {
        return pToken;
    }

    public String getmAuth() {
        return mAuth;
    }

    public String getStoken() {
        return stoken;
    }

    public String getEmail() {
        return email;
    }

    public String getWeakpass() {
        return weakpass;
    }

    public long getAccountid() {
        return accountid;
    }

}
