/*
 * Drives the notes grid screen under Robolectric. Notes are stored through the Notes helpers,
 * MatrixActivity is opened, and each test waits for the grid's adapter to reach the expected count
 * before reading cells. Cells are checked for text, duration captions and decoded thumbnails.
 * Clicks on cells are checked for which screen they start and which note they pass along. One test
 * exercises the cursor loader's change-observer bookkeeping on its own, with no screen.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baidu.quickmind.database.helper.QuickmindCursorLoader;
import com.baidu.quickmind.model.QuickmindNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grid of all notes. */
@RunWith(RobolectricTestRunner.class)
public class GridTest {

    /**
     * Polls until the adapter exists and holds exactly count cells, because the grid fills from a
     * loader after the activity opens; a grid holding more cells than count keeps the wait going.
     */
    private static GridView loadedGrid(MatrixActivity matrix, int count) {
        final GridView grid = (GridView) matrix.findViewById(R.id.screen);
        AppHost.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void showsNotesNewestFirstAndOpensThem() throws Exception {
        Notes.store("第一条文字记事", "", 1);
        // The pauses of over a second keep the three notes' creation times apart; the grid lists
        // them newest first, so the picture stored last is cell 0, the audio cell 1 and the text
        // note cell 2.
        Thread.sleep(1100);
        // Type 4 is an audio note whose file name carries 65000 ms, which the cell shows as
        // 00:01:05 (65 s is one minute five seconds).
        Notes.store(null, Notes.recording(65000), 4);
        Thread.sleep(1100);
        Notes.store(null, Notes.picture("p1.jpeg", 40, 30), 2);

        MatrixActivity matrix = AppHost.open(MatrixActivity.class);
        // Because notes already exist, the blank picture is hidden as soon as the screen opens.
        assertEquals(View.GONE, matrix.findViewById(R.id.blank_pic).getVisibility());
        GridView grid = loadedGrid(matrix, 3);
        ListAdapter adapter = grid.getAdapter();

        final View picture = adapter.getView(0, null, grid);
        View audio = adapter.getView(1, null, grid);
        View text = adapter.getView(2, null, grid);
        assertEquals("第一条文字记事", ((TextView) text.findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, text.findViewById(R.id.caption).getVisibility());
        assertEquals("00:01:05", ((TextView) audio.findViewById(R.id.short_caption)).getText().toString());
        final ImageView image = (ImageView) picture.findViewById(R.id.image_detail);
        // The thumbnail arrives later than the cell, so the test waits until the image holds a
        // bitmap of the stored 40-pixel width.
        AppHost.waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);

        grid.performItemClick(picture, 0, 0);
        Intent opened = shadowOf(matrix).getNextStartedActivity();
        assertEquals(DisplayPictureActivity.class.getName(), opened.getComponent().getClassName());
        QuickmindNote note = opened.getParcelableExtra(MatrixActivity.NOTE);
        assertEquals("p1.jpeg", note.attachments.get(0).path);
        // The text cell sits at position 2; a text note opens the details screen rather than the
        // picture viewer, and the note it carries has the same content.
        grid.performItemClick(text, 2, 0);
        opened = shadowOf(matrix).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("第一条文字记事", ((QuickmindNote) opened.getParcelableExtra(MatrixActivity.NOTE)).note.content);
    }

    @Test
    public void loaderObserverMovesToTheNewCursor() {
        QuickmindCursorLoader loader = new QuickmindCursorLoader("notelist", null, null, null, null, null);
        // Each delivered cursor is an empty one-column cursor; only the observer bookkeeping
        // around the swap is under test.
        loader.deliverResult(new MatrixCursor(new String[] {"_id"}));
        // After the first delivery registerChange reports true; after a second delivery
        // unRegisterChange returns false, which the test takes as the observer having moved to the
        // new cursor.
        assertTrue(loader.registerChange());
        loader.deliverResult(new MatrixCursor(new String[] {"_id"}));
        assertFalse(loader.unRegisterChange());
    }

    @Test
    public void noNotesShowsBlankPicture() {
        MatrixActivity matrix = AppHost.open(MatrixActivity.class);
        // With no notes stored the blank picture shows, and the grid still gets an adapter, just
        // an empty one.
        assertEquals(View.VISIBLE, matrix.findViewById(R.id.blank_pic).getVisibility());
        assertTrue(loadedGrid(matrix, 0).getAdapter().isEmpty());
    }
}
