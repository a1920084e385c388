package com.baidu.quickmind.database.contract;

/**
 * Names for the account table; the CREATE statement in QuickmindSyncDBHandler builds its schema
 * from these. _COUNT is not declared in that table.
 */
public class AccountContract {

    public static final String TABLE_NAME = "account";
    private static final String TAG = "AccountContract";

    public interface AccountColumns {

        // Unique ID
        String _ID = "_id";
        // Total Count;
        String _COUNT = "_count";
        // Baidu Auth
        String AUTH = "auth";
        // Baidu Account bduss
        String BDUSS = "bduss";
        // Baidu Account email
        String EMAIL = "email";
        // Baidu Phone number
        String PHONE = "phone";
        // Baidu Account username
        String USERNAME = "username";
        // Access token
        String PTOKEN = "token";
        // Weak password flag
        String WEAKPASS = "weakpass";
        // Baidu STOKEN
        String STOKEN = "stoken";
        /**
         * Stored as TEXT, not INTEGER.
         */
        String UID = "user_id";
        // Sync cursor;
        String CURSOR = "cursor";
        // IS last login user
        String LAST_USER = "last_user";
        // Account Lock Password
        String ACCOUNT_LOCK_PASSWORD = "lock_password";
        // Account Lock Password IS Enable
        String IS_ENABLED_LOCK_PASSWORD = "is_enable_lock_password";
    }

    /**
     * Values of the is_enable_lock_password column. The column defaults to 0 (disabled) for new
     * rows and for rows that existed before the upgrade.
     */
    public interface AccountInfos {
        // Account IS Enable Lock Password
        int LOCK_PASSWORD_ENABLED = 1;
        // Account IS Not Enable Lock Password
        int LOCK_PASSWORD_DISABLED = 0;
    }
}
