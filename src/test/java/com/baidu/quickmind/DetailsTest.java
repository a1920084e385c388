/*
 * Robolectric tests of a note opened from the grid: they store notes through the Notes helper,
 * open them with Notes.openFromGrid, press buttons and dialog buttons directly, run any started
 * services with AppHost.runServices, and then check the notelist and note_attachment rows, files
 * on disk, toasts and started intents. One test calls QuickmindSyncDBHelper's insert, update and
 * delete methods directly. Another builds the screens with a note they cannot show and expects
 * them to finish at once.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.quickmind.database.helper.QuickmindSyncDBHelper;
import com.baidu.quickmind.model.Attachment;
import com.baidu.quickmind.model.QuickmindNote;
import com.baidu.quickmind.model.helper.ModelHelper;
import com.baidu.quickmind.utils.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Collections;
import java.util.List;

/** Read, edit, play, view, delete and share a note opened from the grid. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Presses the positive button of the most recently shown AlertDialog, which accepts the delete
     * prompt in the delete tests.
     */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void editedTextIsStoredUnsynced() {
        Notes.store("原来的文字", "", 1);
        DetailsActivity details = Notes.openFromGrid(0);
        EditText editor = (EditText) details.findViewById(R.id.readonly_view);
        assertEquals("原来的文字", editor.getText().toString());

        // The soft keyboard shrinks the layout, which starts editing.
        details.findViewById(R.id.resize_layout).layout(0, 0, 480, 700);
        // The first layout call sets a 700-pixel height so that this one, at 300, is a shrink that
        // ResizeLayout reports to its listener.
        details.findViewById(R.id.resize_layout).layout(0, 0, 480, 300);
        editor.setText("改过的文字");
        details.findViewById(R.id.right1).performClick();
        // Runs whatever services the save click started, before the row is read back.
        AppHost.runServices();

        ContentValues row = Notes.notes().get(0);
        assertEquals("改过的文字", row.getAsString("content"));
        assertEquals("改过的文字", row.getAsString("abstrace"));
        // Both content and the abstrace column hold the new text, and SYNC_STATUS is 0 for the
        // edited row.
        assertEquals(0, (int) row.getAsInteger("SYNC_STATUS"));
        // Saving also finishes the details screen.
        assertTrue(details.isFinishing());
    }

    @Test
    public void playsStoredRecordingWithRunningTime() throws Exception {
        String path = Notes.recording(3000);
        // ShadowMediaPlayer needs media info for a data source before it can prepare it; the 3000
        // ms duration matches the recording that Notes.recording writes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Notes.store(null, path, 4);
        DetailsActivity details = Notes.openFromGrid(0);
        final TextView time = (TextView) details.findViewById(R.id.duration);
        assertEquals("00:00:00", time.getText().toString());
        // waitUntil idles the main looper every 10 ms, for up to ten seconds, until the running
        // time shows one second played.
        AppHost.waitUntil(() -> "00:00:01".equals(time.getText().toString()));
        details.onSwichButton(null);
    }

    @Test
    public void pictureIsTurnedByExifOrientationAndTapTogglesBars() throws Exception {
        String path = Notes.picture("p6.jpeg", 40, 20);
        ExifInterface exif = new ExifInterface(path);
        // EXIF orientation 6 calls for a 90-degree clockwise turn, so the 40 by 20 picture should
        // come back taller than it is wide.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        Notes.store(null, path, 2);

        DisplayPictureActivity picture = Notes.openFromGrid(0);
        ImageView image = (ImageView) picture.findViewById(R.id.input);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The turned picture is 20 by 40 and each side is halved on display, giving 10 by 20.
        assertEquals(10, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // A first tap hides the title bar and a second tap shows it again.
        image.performClick();
        assertFalse(picture.findViewById(R.id.titlebar).isShown());
        image.performClick();
        assertTrue(picture.findViewById(R.id.titlebar).isShown());
    }

    @Test
    public void noteWithoutUsableFileCloses() throws Exception {
        QuickmindNote audio = Notes.store(null, Notes.recording(3000), 4);
        // With no attachments the recording note has no file, and DetailsActivity finishes during
        // create.
        audio.attachments.clear();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        assertTrue(Robolectric.buildActivity(DetailsActivity.class, open.putExtra(MatrixActivity.NOTE, audio))
                .create().get().isFinishing());

        QuickmindNote picture = Notes.store(null, Notes.picture("p2.jpeg", 40, 20), 2);
        // A path that climbs out with .. counts as a missing file, so the picture screen finishes
        // and shows the source_file_not_exists toast.
        picture.attachments.get(0).path = "../p2.jpeg";
        open = new Intent(RuntimeEnvironment.getApplication(), DisplayPictureActivity.class);
        assertTrue(Robolectric.buildActivity(DisplayPictureActivity.class, open.putExtra(MatrixActivity.NOTE, picture))
                .create().get().isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.source_file_not_exists),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transactionsTakeEveryNoteAndAttachmentOfTheList() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        long account = AccountManager.getInstance().getAccountId();
        QuickmindSyncDBHelper helper = new QuickmindSyncDBHelper();
        List<QuickmindNote> beans = new ModelHelper().buildSyncBeans(null, "一", "", 1);
        beans.addAll(new ModelHelper().buildSyncBeans(null, "二", "", 1));
        assertTrue(helper.insertLDBWithTransaction(beans, app, account));
        List<ContentValues> rows = Notes.notes();
        assertEquals(2, rows.size());
        // Stored in milliseconds, as the grid and the details screen read them.
        assertEquals(beans.get(0).note.lctime * 1000, (long) rows.get(1).getAsLong("lctime"));

        for (int i = 0; i < 2; i++) {
            // Notes.notes lists the rows in reverse insert order, as the lctime check shows, so
            // bean i takes the _id of row 1 - i.
            beans.get(i).note.noteid = rows.get(1 - i).getAsLong("_id");
            beans.get(i).note.content = "改" + i;
        }
        assertTrue(helper.updateLDBWithTransaction(beans, app, account));
        // Notes.rows takes a table and a where clause; both updated rows now start with the new
        // text.
        assertEquals(2, Notes.rows("notelist", "content LIKE '改%'").size());
        assertTrue(helper.deleteLDBWithTransaction(beans, app));
        assertTrue(Notes.notes().isEmpty());

        // Each attachment of a note keeps its own row.
        List<QuickmindNote> pictures = new ModelHelper().buildSyncBeans(null, null, Notes.picture("a.jpeg", 4, 4), 2);
        QuickmindNote note = pictures.get(0);
        // A blank Attachment gets only a path, so its noteid and size stay unset until the loop
        // below fills them.
        note.attachments.add(new Attachment());
        note.attachments.get(1).path = "b.jpeg";
        assertTrue(helper.insertLDB(pictures, app, account));
        note.note.noteid = Notes.notes().get(0).getAsLong("_id");
        for (int i = 0; i < 2; i++) {
            note.attachments.get(i).noteid = note.note.noteid;
            note.attachments.get(i).size = 10 + i;
        }
        assertTrue(helper.updateLDBWithTransaction(pictures, app, account));
        List<ContentValues> attachments = Notes.rows("note_attachment", null);
        // The table lists b.jpeg first; sizes 11 and 10 show that each attachment row took its own
        // values and not the other's.
        assertEquals("b.jpeg", attachments.get(0).getAsString("path"));
        assertEquals(11, (long) attachments.get(0).getAsLong("size"));
        assertEquals("a.jpeg", attachments.get(1).getAsString("path"));
        assertEquals(10, (long) attachments.get(1).getAsLong("size"));
    }

    @Test
    public void deletingUnsyncedRemovesRowAndFile() throws Exception {
        String path = Notes.recording(3000);
        Notes.store(null, path, 4);
        DetailsActivity details = Notes.openFromGrid(0);
        details.onDelButton(null);
        confirm();
        AppHost.runServices();

        assertTrue(Notes.notes().isEmpty());
        // For a note never synced, the delete removes both the row and the recording file.
        assertFalse(new File(path).exists());
        assertEquals(details.getString(R.string.del_success), ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void deletingSyncedMarksItForDeletion() {
        QuickmindNote note = Notes.store("已同步的文字", "", 1);
        // Setting the stored _id and isSynced lets updateLDB write the row as synced before the
        // screen opens.
        note.note.noteid = Notes.notes().get(0).getAsLong("_id");
        note.note.isSynced = true;
        new QuickmindSyncDBHelper().updateLDB(Collections.singletonList(note), RuntimeEnvironment.getApplication(),
                AccountManager.getInstance().getAccountId());

        DetailsActivity details = Notes.openFromGrid(0);
        details.onDelButton(null);
        confirm();
        AppHost.runServices();

        List<ContentValues> rows = Notes.notes();
        assertEquals(1, rows.size());
        // The synced note stays as one row, flagged is_delete 1 with SYNC_STATUS back to 0, rather
        // than being removed.
        assertEquals(1, (int) rows.get(0).getAsInteger("is_delete"));
        assertEquals(0, (int) rows.get(0).getAsInteger("SYNC_STATUS"));
    }

    @Test
    public void sharesTextThroughChooser() {
        Notes.store("分享这段文字", "", 1);
        DetailsActivity details = Notes.openFromGrid(0);
        details.onShareButton(null);

        // The share intent is wrapped in a chooser, so the text sits in the chooser's EXTRA_INTENT
        // rather than in the started intent.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("分享这段文字", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
