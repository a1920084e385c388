package com.baidu.quickmind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.quickmind.model.Account;
import com.baidu.quickmind.store.FileHelper;
import com.baidu.quickmind.stub.NoteServer;
import com.baidu.quickmind.sync.SyncEvent;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.PersonalConfig;
import com.baidu.quickmind.utils.QuickmindUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

/** Sync with the note server stand-in on this machine, two pages at a time. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Static, so the server's notes outlive each test's reinstalled application; tests keep apart
     * by signing in with different user names.
     */
    private static NoteServer server;
    private static int port;

    /** The phone's settings file names the server's port before the app starts. */
    @BeforeClass
    public static void pickPort() throws Exception {
        // Binding port 0 lets the system pick a free port, which is released at once so the server
        // can bind it later.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        TestQuickmindApplication.pcsDomain = "127.0.0.1:" + port;
    }

    /** Started inside the sandbox, so that it speaks TLS through the same providers as the app. */
    @Before
    public void startServer() throws Exception {
        // The null check means only the first test starts the server; later tests reuse it.
        if (server == null) {
            server = new NoteServer(5, 2);
            server.start(port, System.getProperty("javax.net.ssl.trustStore"),
                    System.getProperty("javax.net.ssl.trustStorePassword"));
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
        // Cleared so that applications started after this class write no debug settings file
        // pointing at a stopped server.
        TestQuickmindApplication.pcsDomain = null;
    }

    private static void newPhone() {
        ((TestQuickmindApplication) RuntimeEnvironment.getApplication()).reinstall();
    }

    private static List<ContentValues> live() {
        return Notes.rows("notelist", "is_delete=0");
    }

    /**
     * One phone sends three notes, one of them a picture, and a reinstalled phone signed in as the
     * same user receives them.
     */
    @Test
    public void notesReachSecondDeviceWithPicture() throws Exception {
        AppHost.signIn("grace");
        AppHost.sync();
        Notes.store("第一台手机的文字", "", 1);
        String picture = Notes.picture("p100.jpeg", 40, 30);
        Notes.store(null, picture, 2);
        Notes.store("第三条", "", 1);
        AppHost.sync();
        // All three rows must be marked sent before the phone is wiped, or the second phone would
        // see fewer.
        assertEquals(3, Notes.rows("notelist", "SYNC_STATUS=1").size());
        // Sync now, with nothing left to send, ends as the merge step finds no work.
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        ViewGroup row = (ViewGroup) settings.findViewById(R.id.account_sync);
        row.findViewById(R.id.start_sync).performClick();
        AppHost.sync();
        // The sync row's bottom line must show the stored last_sync_time in the app's own format,
        // so the idle round still counts as a sync.
        assertEquals(QuickmindUtil.formatTimeString(PersonalConfig.getLong("last_sync_time", 0)),
                ((TextView) row.findViewById(R.id.bottom_content)).getText().toString());

        newPhone();
        AppHost.signIn("grace");
        // Main and grid screens are opened before the sync, so their counts must update from the
        // sync and not from a fresh load.
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        MatrixActivity grid = AppHost.open(MatrixActivity.class);
        AppHost.sync();
        assertEquals(3, live().size());
        // Exactly one match shows the first phone's text arrived once, not duplicated by the
        // merge.
        assertEquals(1, Notes.rows("notelist", "content=?", "第一台手机的文字").size());
        final File downloaded = new File(FileHelper.getDownloadPathByName("p100.jpeg"));
        AppHost.waitUntil(() -> downloaded.length() > 0);
        // The downloaded picture must match the original byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), Files.readAllBytes(downloaded.toPath()));
        final GridView cells = (GridView) grid.findViewById(R.id.screen);
        AppHost.waitUntil(() -> cells.getAdapter().getCount() == 3);
        assertEquals(View.GONE, grid.findViewById(R.id.blank_pic).getVisibility());
        // The main screen's all-notes label carries the count after a line break.
        assertEquals("全部\n3", ((TextView) main.findViewById(R.id.right2)).getText().toString());
    }

    /**
     * An edit and a delete made on a second phone must reach a third.
     */
    @Test
    public void editAndDeleteReachOtherDevice() throws Exception {
        AppHost.signIn("heidi");
        Notes.store("要改的文字", "", 1);
        Notes.store("要删的文字", "", 1);
        AppHost.sync();

        newPhone();
        AppHost.signIn("heidi");
        AppHost.sync();
        assertEquals(2, live().size());
        DetailsActivity details = Notes.openFromGrid("要改的文字");
        // Laying out at 700 and then 300 pixels high changes the ResizeLayout's size twice, so its
        // listener sees the window shrink as when the soft keyboard opens.
        details.findViewById(R.id.resize_layout).layout(0, 0, 480, 700);
        details.findViewById(R.id.resize_layout).layout(0, 0, 480, 300);
        ((EditText) details.findViewById(R.id.readonly_view)).setText("改过了");
        details.findViewById(R.id.right1).performClick();
        // Saving starts services that the host must run before the next step.
        AppHost.runServices();
        details = Notes.openFromGrid("要删的文字");
        details.onDelButton(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runServices();
        AppHost.sync();

        newPhone();
        AppHost.signIn("heidi");
        AppHost.sync();
        List<ContentValues> rows = live();
        // Only the edited note survives on the third phone, and it carries the new text.
        assertEquals(1, rows.size());
        assertEquals("改过了", rows.get(0).getAsString("content"));
    }

    @Test
    public void missingFilesAreFetchedFromServerForDetailsPictureAndGrid() throws Exception {
        AppHost.signIn("karl");
        String recording = Notes.recording(3000);
        Notes.store(null, recording, 4);
        // Stores the picture more than a second after the recording; the grid then holds the
        // picture at position 0 and the recording at 1, as openFromGrid below expects.
        Thread.sleep(1100);
        String picture = Notes.picture("p200.jpeg", 40, 20);
        Notes.store(null, picture, 2);
        AppHost.sync();
        // With the local copies deleted, each screen must fetch its file from the server.
        new File(recording).delete();
        new File(picture).delete();

        // Gives the shadow media player a length for this file, so the details screen can prepare
        // it once it is downloaded.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(3000, 0));
        DetailsActivity details = Notes.openFromGrid(1);
        AppHost.waitUntil(() -> new File(recording).length() > 44);
        final TextView time = (TextView) details.findViewById(R.id.duration);
        AppHost.waitUntil(() -> "00:00:01".equals(time.getText().toString()));

        MatrixActivity matrix = AppHost.open(MatrixActivity.class);
        final GridView grid = (GridView) matrix.findViewById(R.id.screen);
        AppHost.waitUntil(() -> grid.getAdapter().getCount() == 2);
        final ImageView thumbnail = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_detail);
        // Thumbnails are a third of the display width; on a 480-pixel display that is 160.
        AppHost.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == grid.getResources()
                        .getDisplayMetrics().widthPixels / 3);

        // As a phone does, a file that is not there decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        final DisplayPictureActivity shown = Notes.openFromGrid(0);
        AppHost.waitUntil(() -> ((ImageView) shown.findViewById(R.id.input)).getDrawable() instanceof BitmapDrawable);
        // The 40 by 20 picture is shown at 20 pixels wide, half its width.
        assertEquals(40, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.input)).getDrawable())
                .getBitmap().getWidth() * 2);
    }

    /**
     * A recording that was never synced and is deleted locally cannot be downloaded, so the player
     * switch turns off and shows the failed icon.
     */
    @Test
    public void failedDownloadShowsFailedIcon() throws Exception {
        AppHost.signIn("lena");
        String recording = Notes.recording(3000);
        Notes.store(null, recording, 4);
        new File(recording).delete();
        final DetailsActivity details = Notes.openFromGrid(0);
        final ImageButton button = (ImageButton) details.findViewById(R.id.player_switch);
        AppHost.waitUntil(() -> !button.isEnabled());
        assertEquals(R.drawable.failed_preview_sound, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void refusedTokenDeletesAccountAndClosesApp() {
        // Stores an account straight into AccountManager without signing in through Settings.
        AccountManager.getInstance().setAccount(new Account(-1L, "expired", "ivan", "", "77", "", "", "", "", "0"),
                RuntimeEnvironment.getApplication());
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        AppHost.sync();
        // After the server refuses, the account is removed, the main screen finishes and the
        // invalid-token toast shows.
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.bduss_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullQuotaShowsItsToast() {
        AppHost.signIn("judy");
        for (int i = 0; i < 6; i++) {
            Notes.store("第" + i + "条", "", 1);
        }
        final int[] last = new int[1];
        // Keeps only the last sync state reported, which must be the failure.
        SyncProcessor.getInstance(RuntimeEnvironment.getApplication()).addListener(event -> last[0] = event.syncState);
        AppHost.sync();
        assertEquals(SyncEvent.SYNC_FAILED, last[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.full_space), ShadowToast.getTextOfLatestToast());
        // Six notes are stored, but only five reach the sent state.
        assertEquals(5, Notes.rows("notelist", "SYNC_STATUS=1").size());
    }
}
