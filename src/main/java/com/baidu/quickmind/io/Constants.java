/*
 * Shared constants; TIMEOUT, 60 * 1000 = 60000, is the connect and read timeout in milliseconds
 * for NetworkTask, and NOTE_LIST_TABLE names the notes table.
 */
package com.baidu.quickmind.io;

public class Constants {
	
	//notelist
    public static final int SYNC_SUCCUSS = 2;
    public static final int SYNC_FAILED = 1;

    public static final int TIMEOUT = 60 * 1000;

    //db
    public static final String NOTE_LIST_TABLE = "notelist";


    public static final int NO_NEED_DELETE = 0;
    public static final int NEED_DELETE = 1;

    static final int MAX_LIMIT = 100;

    public static final int NO_SYNC = 0;
    public static final int NEED_SYNC = 3;
}
