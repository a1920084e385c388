package com.baidu.quickmind;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Reads the app's tables as they are stored, newest note first. */
public final class Notes {

    private Notes() {
    }

    public static List<ContentValues> rows(String table, String selection, String... args) {
        Cursor cursor = new QuickmindSyncDBHelper().query(RuntimeEnvironment.getApplication(), table, null,
                selection, args.length == 0 ? null : args, null, null, "_id desc");
        List<ContentValues> rows = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public static List<ContentValues> notes() {
        return rows("notelist", null);
    }
}
