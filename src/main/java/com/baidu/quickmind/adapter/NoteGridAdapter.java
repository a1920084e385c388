/*
 * Turns each row of a notes cursor into a grid cell: newView inflates R.layout.unit, and bindView
 * casts it to MatrixUnitView, sizes it as a square and fills it from a QuickmindNote built from
 * the cursor's current row. The adapter starts with no cursor and no auto-requery, so rows appear
 * only once a cursor is swapped in.
 */
package com.baidu.quickmind.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.baidu.quickmind.MatrixUnitView;
import com.baidu.quickmind.R;
import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.matrix.Block;
import com.baidu.quickmind.model.QuickmindNote;

/**
 * The grid of all notes: each row of the cursor becomes a square MatrixUnitView, Block.ColumnCount
 * of them across the screen width.
 */
public class NoteGridAdapter extends CursorAdapter {

    private static final String TAG = "NoteGridAdapter";

    private final QuickmindSyncDBHelper mDBHelper;

    public NoteGridAdapter(Context context, QuickmindSyncDBHelper dbHelper) {
        super(context, null, false);
        mDBHelper = dbHelper;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.unit, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        MatrixUnitView unit = (MatrixUnitView) view;
        // Integer division drops the remainder: a 1080-pixel-wide screen with a column count of 4
        // gives 270-pixel cells, while 7 columns would give 154 and leave 2 pixels unused.
        int sideLength = context.getResources().getDisplayMetrics().widthPixels / Block.ColumnCount;
        unit.setLayoutParams(new AbsListView.LayoutParams(sideLength, sideLength));
        unit.SetSideLength(sideLength);
        unit.setHeight(sideLength);
        unit.setWidth(sideLength);
        unit.init(new QuickmindNote(cursor));
    }
}
