package com.baidu.quickmind.database.contract;

/**
 * Names for the notelist table, which QuickmindSyncDBHandler creates from these constants.
 */
public class NoteListContract {

    public static final String TABLE_NAME = "notelist";
    private static final String TAG = "NoteListContract";

    /**
     * _COUNT is not declared in the notelist table. SHOW_TYPE is stored as TEXT and DURATION as
     * INTEGER.
     */
    public interface NoteListColumns {

        // Unique ID
        String _ID = "_id";

        // Total Count;
        String _COUNT = "_count";
        //note content
        String CONTENT = "content";
        // Create Time (from remote server)
        String SCTIME = "sctime";
        // Lastmodify Time (from remote server)
        String SMTIME = "smtime";
        // Create Time (client side)
        String LCTIME = "lctime";
        // Lastmodify Time (client side)
        String LMTIME = "lmtime";
        //belong account id
        String ACCOUNT_ID = "account_id";
        // Unique ID in server side
        String SNOTE_ID = "snote_id";
        // Title
        String TITLE = "title";
        // Abstract
        String ABSTRACE = "abstrace";
        // Show Type
        String SHOW_TYPE = "show_type";
        // duration
        String DURATION = "duration";
        // inner key
        String LOCAL_KEY = "local_key";

        /**
         * Upper case unlike the other names. SQLite matches column names without regard to case,
         * so queries may use either form.
         */
        String SYNC_STATUS = "SYNC_STATUS";
        // delete status
        String IS_DELETE = "is_delete";
        // resource file path
        String RESOURCE_PATH = "resource_path";
    }
}
