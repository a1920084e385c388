/*
 * Drives the main screen's audio recorder and camera button, with a fake microphone and a mounted
 * SD card set up before each test. The recording tests check what ends up in the notelist table: a
 * note with show_type 4, a duration and a WAV file named after that duration, or no note when the
 * recording is too short, discarded or refused. The camera test installs a media provider under
 * the MediaStore authority and copies a JPEG into the file the app handed to the camera. It then
 * delivers the camera result and checks the two notes and the attachment size that result stores.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.baidu.quickmind.audioRecorder.RecorderHelper;
import com.baidu.quickmind.store.FileHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

/** Recording an audio note and taking a picture note on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Before
    public void phoneWithMicrophoneAndSdCard() {
        // Every test starts with external storage mounted; noSdCardRefusesToRecord switches it off
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A microphone delivers 8000 16-bit samples a second.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Sleeps size/16 ms per read, at least 1 ms; 8000 samples of 2 bytes is 16000
                    // bytes a second, or 16 bytes per ms, so a read of 3200 bytes takes 200 ms and
                    // recorded time follows wall time.
                    Thread.sleep(Math.max(1, size / 16));
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the recording thread can still see it.
                    Thread.currentThread().interrupt();
                }
                // Fills only the requested range with non-zero bytes and reports the whole size as
                // read.
                Arrays.fill(data, offset, offset + size, (byte) 1);
                return size;
            }
        });
    }

    private static QuickMindActivity record() {
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        main.findViewById(R.id.new_audio).performClick();
        // The recording panel appears once the audio button is tapped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.recording_layout).getVisibility());
        return main;
    }

    @Test
    public void recordingOverTwoSecondsIsSavedWithItsDuration() throws Exception {
        QuickMindActivity main = record();
        // Waits 2.3 s so the recording passes the two-second minimum.
        Thread.sleep(2300);
        main.findViewById(R.id.audio_save).performClick();

        List<ContentValues> notes = Notes.notes();
        assertEquals(1, notes.size());
        // show_type is read back as text; 4 is the audio type, as GridTest also uses for store.
        assertEquals("4", notes.get(0).getAsString("show_type"));
        assertTrue(notes.get(0).getAsLong("duration") > 2000);
        File wav = new File(FileHelper.getDownloadPathByName(notes.get(0).getAsString("resource_path")));
        // The file name ends with the stored duration in ms, and the file must exceed 44 bytes,
        // the size of a WAV header, so some audio was written.
        assertTrue(wav.getName().endsWith("_" + notes.get(0).getAsLong("duration") + ".wav"));
        assertTrue(wav.length() > 44);
        // Saving moves on to the grid screen.
        assertEquals(MatrixActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoSecondsOrLessIsTooShort() {
        QuickMindActivity main = record();
        // Saving at once is refused with a toast; cancelling then discards the recording, stores
        // no row and hides the panel.
        main.findViewById(R.id.audio_save).performClick();
        assertEquals(main.getString(R.string.short_record_time), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.audio_cancel).performClick();
        assertTrue(Notes.notes().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.recording_layout).getVisibility());
    }

    @Test
    public void backWhileRecordingDiscardsIt() {
        QuickMindActivity main = record();
        main.onBackPressed();
        // Back while recording returns the recorder to idle.
        assertEquals(RecorderHelper.IDLE_STATE, RecorderHelper.getInstance().getState());
        assertEquals(View.GONE, main.findViewById(R.id.recording_layout).getVisibility());
    }

    @Test
    public void leavingWhileRecordingShowsNotification() {
        // Built directly so that the test holds this screen's controller and can pause it itself.
        ActivityController<QuickMindActivity> screen = Robolectric.buildActivity(QuickMindActivity.class).setup();
        QuickMindActivity main = screen.get();
        main.findViewById(R.id.new_audio).performClick();
        screen.pause();
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pausing with a recording running posts exactly one notification.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Cancels the recording so it does not run on after the test.
        main.onCancelAudioButton(null);
    }

    @Test
    public void noSdCardRefusesToRecord() {
        // Overrides the @Before mount; the record button then shows a toast and the panel stays
        // hidden.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        main.findViewById(R.id.new_audio).performClick();
        assertEquals(main.getString(R.string.sdcard_not_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.recording_layout).getVisibility());
    }

    /**
     * The phone's media provider, which Android asks to scan a file Uri handed to the camera and
     * which answers the content Uri of that file.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * The file named in the last call, kept static so the test can write the picture there.
         */
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle in) {
            // arg is taken as the path of the file to scan; whatever the method, the reply carries
            // the same content Uri under EXTRA_STREAM.
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true lets the provider start; the other operations return null or 0.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPictureIsStored() throws Exception {
        // Registers the provider under the MediaStore authority so that the app's call about the
        // camera file reaches it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        ((EditText) main.findViewById(R.id.input)).setText("照片的说明");
        main.findViewById(R.id.new_picture).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // By the time the camera is started, the app has already passed its target file to the
        // provider; its name is p, digits, then .jpeg.
        assertTrue(MediaProvider.scanned.getName().matches("p\\d+\\.jpeg"));

        // The camera writes the picture into the file behind the Uri it was given.
        String taken = Notes.picture("taken.jpeg", 32, 24);
        // Copies a real JPEG over the target so the result handler finds a picture there.
        Files.copy(new File(taken).toPath(), MediaProvider.scanned.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Delivers RESULT_OK with an empty data intent, so the picture can only be found through
        // the file.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        List<ContentValues> notes = Notes.notes();
        // The typed caption and the picture become two notes: the text note, type 1, has the
        // higher _id, and the picture note, type 2, has the lower one.
        assertEquals(2, notes.size());
        assertEquals("1", notes.get(0).getAsString("show_type"));
        assertEquals("照片的说明", notes.get(0).getAsString("content"));
        assertEquals("2", notes.get(1).getAsString("show_type"));
        assertEquals(MediaProvider.scanned.getName(), notes.get(1).getAsString("resource_path"));
        // The attachment row records the file's byte size.
        assertEquals(MediaProvider.scanned.length(),
                (long) Notes.rows("note_attachment", null).get(0).getAsLong("size"));
    }
}
