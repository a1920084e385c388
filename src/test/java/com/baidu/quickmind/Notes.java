/*
 * Test helpers shared by the screen tests. rows reads any table of the app's database through the
 * app's own helper into ContentValues, ordered by _id descending, and store inserts a note for the
 * current account the way the app builds one. openFromGrid opens the grid screen, waits for enough
 * cells, taps one and returns the screen that the tap starts. recording and picture write real
 * files into the app's folders after marking external storage as mounted, and return their paths
 * for store.
 */
package com.baidu.quickmind;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.utils.AccountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/** Reads the app's tables as they are stored, newest note first. */
public final class Notes {

    private Notes() {
    }

    public static List<ContentValues> rows(String table, String selection, String... args) {
        // An empty args array is passed as null, since no selection arguments means no
        // placeholders; ordering by _id desc puts the last inserted row first.
        Cursor cursor = new QuickmindSyncDBHelper().query(RuntimeEnvironment.getApplication(), table, null,
                selection, args.length == 0 ? null : args, null, null, "_id desc");
        List<ContentValues> rows = new ArrayList<ContentValues>();
        try {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                // Copies every column of the current row; the finally block closes the cursor even
                // if copying throws.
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

    /** Opens the note at the given cell of the grid, as a tap does. */
    public static <T extends android.app.Activity> T openFromGrid(int position) {
        MatrixActivity matrix = AppHost.open(MatrixActivity.class);
        // Waits for position + 1 cells so that the cell at position exists, e.g. position 2 waits
        // for at least 3.
        return tap(matrix, loaded(matrix, position + 1), position);
    }

    /** Opens the grid cell of the text note with this content, as a tap does. */
    public static <T extends android.app.Activity> T openFromGrid(String content) {
        MatrixActivity matrix = AppHost.open(MatrixActivity.class);
        // Waits for just one cell, then searches the cells present; a note whose cell has not
        // loaded yet ends in the AssertionError.
        android.widget.GridView grid = loaded(matrix, 1);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Cursor row = (Cursor) grid.getAdapter().getItem(i);
            // Each adapter item is the cursor moved to that row; content.equals returns false for
            // a null column value, so such a cell never matches.
            if (content.equals(row.getString(row.getColumnIndex("content")))) {
                return tap(matrix, grid, i);
            }
        }
        throw new AssertionError("no cell for " + content);
    }

    private static android.widget.GridView loaded(MatrixActivity matrix, int cells) {
        final android.widget.GridView grid = (android.widget.GridView) matrix.findViewById(R.id.screen);
        // Waits for at least cells rather than exactly that many, so extra notes do not stall the
        // wait.
        AppHost.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= cells);
        return grid;
    }

    private static <T extends android.app.Activity> T tap(MatrixActivity matrix, android.widget.GridView grid, int position) {
        // Builds the cell view and clicks it with id 0, reaching the item click listener as a tap
        // does; follow then returns the screen it started.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
        return AppHost.follow(matrix);
    }

    /** Stores a note for the current account the way the main input screen does. */
    public static QuickmindNote store(String content, String path, int type) {
        // buildSyncBeans gives the list to insert and store returns its first element; a false
        // result from insertLDB fails the test at once.
        List<QuickmindNote> beans = new ModelHelper().buildSyncBeans(null, content, path, type);
        if (!new QuickmindSyncDBHelper().insertLDB(beans, RuntimeEnvironment.getApplication(),
                AccountManager.getInstance().getAccountId())) {
            throw new AssertionError("not stored");
        }
        return beans.get(0);
    }

    /** A recording file in the notes folder whose name carries its duration in ms. */
    public static String recording(long durationMs) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The name ends in an underscore, the duration and .wav, which is where the grid's
        // duration caption comes from; the 64 zero bytes only make the file non-empty.
        File file = new File(FileHelper.getQuickmindDir(), "2026-12-16-10:00:00.00_" + durationMs + ".wav");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[64]);
        out.close();
        return file.getPath();
    }

    /** A JPEG picture in the notes folder, as the camera leaves it. */
    public static String picture(String name, int width, int height) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The bitmap is filled red and compressed at quality 90, so the JPEG decodes back to width
        // by height pixels.
        File file = new File(FileHelper.createPicDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }
}
