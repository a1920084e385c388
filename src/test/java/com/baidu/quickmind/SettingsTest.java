/*
 * Covers the Settings screen and what hangs off it: the account row, sign-in through
 * LoginActivity, sign-out, sync, the feedback dialog and the about screen. Most tests open a
 * screen through AppHost and click views. They then read back state from AccountManager, the
 * account table through Notes.rows, the config stores, and the activities and services the shadows
 * record as started. Two tests look below the screens: one checks that closing every screen leaves
 * SyncProcessor with no listeners, the other that a committed GlobalConfig value is found after
 * the in-memory properties are cleared.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.quickmind.model.Account;
import com.baidu.quickmind.service.QuickmindSyncService;
import com.baidu.quickmind.sync.SyncProcessor;
import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.GlobalConfig;
import com.baidu.quickmind.utils.PersonalConfig;
import com.baidu.sapi2.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Settings, about, sign in and sign out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The account row is an included layout, so its text is looked up inside that group rather
     * than on the activity.
     */
    private static String accountRow(Activity settings) {
        ViewGroup group = (ViewGroup) settings.findViewById(R.id.account_sync);
        return ((TextView) group.findViewById(R.id.top_content)).getText().toString();
    }

    @Test
    public void closedScreensStopListeningForSyncs() {
        AppHost.open(QuickMindActivity.class);
        AppHost.open(MatrixActivity.class);
        AppHost.open(SettingsActivity.class);
        AppHost.closeAll();
        // After all screens close, the listeners list of the SyncProcessor singleton must be
        // empty; AppHost.field reads it by name.
        assertTrue(((java.util.List<?>) AppHost.field(SyncProcessor.getInstance(RuntimeEnvironment.getApplication()),
                "listeners")).isEmpty());
    }

    @Test
    public void storedSettingIsFoundAfterRestart() {
        GlobalConfig.putString("feedback_shown", "true");
        // Commit writes the value out and clearProperty drops what is held in memory, so the
        // hasKey check stands for a restart.
        GlobalConfig.commit();
        GlobalConfig.clearProperty();
        assertTrue(GlobalConfig.hasKey("feedback_shown"));
    }

    @Test
    public void notSignedInShowsSoAndHidesLogout() {
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        assertEquals(settings.getString(R.string.not_login), accountRow(settings));
        // When signed out, the row shows the not-logged-in text and the logout button is hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void signInStoresAccountAndAsksForSync() {
        SettingsActivity settings = AppHost.signIn("alice");

        assertTrue(AccountManager.getInstance().isLogin());
        assertEquals("alice", AccountManager.getInstance().getUsername());
        // Exactly one account row exists for the user name.
        assertEquals(1, Notes.rows("account", "username=?", "alice").size());
        // No last sync time from an earlier install.
        assertEquals(0L, (long) PersonalConfig.getLong("last_sync_time", 0));
        assertTrue(settings.isFinishing());
        Intent sync;
        // Sign-in may start several services; the loop skips them until the diff-records request
        // and fails if the queue runs out first.
        do {
            sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(sync);
        } while (!"com.baidu.quickmind.ACTION_DIFF_RECORDS".equals(sync.getAction()));
        // That request goes to the sync service.
        assertEquals(QuickmindSyncService.class.getName(), sync.getComponent().getClassName());

        SettingsActivity again = AppHost.open(SettingsActivity.class);
        assertEquals("alice", accountRow(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void runningSyncShowsSpinningState() {
        AppHost.signIn("oscar");
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        ((ViewGroup) settings.findViewById(R.id.account_sync)).findViewById(R.id.start_sync).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.loading).getVisibility());
        assertEquals(settings.getString(R.string.syncing), ((TextView) ((ViewGroup) settings
                .findViewById(R.id.account_sync)).findViewById(R.id.bottom_content)).getText().toString());
    }

    @Test
    public void sameUserGetsSameAccountAndEmptyNameIsRefused() {
        AppHost.signIn("bob");
        String uid = AccountManager.getInstance().getUid();
        String bduss = AccountManager.getInstance().getBduss();

        LoginActivity login = AppHost.open(LoginActivity.class);
        // The login form is the first child of the content view; child 0 is the name field and
        // child 2 the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) form.getChildAt(0)).setText("bob");
        form.getChildAt(2).performClick();
        Intent result = shadowOf(login).getResultIntent();
        // Signing in again with the same name returns the uid and bduss of the existing account.
        assertEquals(uid, result.getStringExtra("uid"));
        assertEquals(bduss, result.getStringExtra("bduss"));

        LoginActivity empty = AppHost.open(LoginActivity.class);
        ViewGroup emptyForm = (ViewGroup) ((ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
        // Submitting an empty name keeps the screen open; back then returns RESULT_CANCELED.
        emptyForm.getChildAt(2).performClick();
        assertFalse(empty.isFinishing());
        empty.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
    }

    @Test
    public void feedbackDialogAndAboutScreen() {
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        ViewGroup group = (ViewGroup) settings.findViewById(R.id.feedback_abount);
        group.findViewById(R.id.feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.getString(R.string.share_by_email_content),
                ((TextView) dialog.findViewById(R.id.button_icon)).getText().toString());
        // The OK button dismisses the dialog.
        dialog.findViewById(R.id.alertdialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());

        group.findViewById(R.id.abount).performClick();
        // The about entry opens the about screen, whose version line is checked against fixed
        // text.
        AboutActivity about = AppHost.follow(settings);
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void signOutDeletesAccountAndOffersSignIn() {
        AppHost.signIn("carol");
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        settings.findViewById(R.id.logout).performClick();

        assertFalse(AccountManager.getInstance().isLogin());
        // Sign-out leaves no account row with a non-empty bduss, and Settings starts again showing
        // the signed-out row.
        assertTrue(Notes.rows("account", "bduss<>''").isEmpty());
        SettingsActivity offered = AppHost.follow(settings);
        assertEquals(settings.getString(R.string.not_login), accountRow(offered));
    }

    @Test
    public void accountWithoutTokenForcesSignIn() {
        // An account saved as current with most fields empty and no token makes the main screen
        // finish and send the user to Settings, which starts the login for a result with
        // REQUEST_FORCE_LOGIN.
        AccountManager.getInstance().setAccount(new Account(-1L, "", "dave", "", "42", "", "", "", "", "0"),
                RuntimeEnvironment.getApplication());
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        assertTrue(main.isFinishing());
        SettingsActivity settings = AppHost.follow(main);
        ShadowActivity.IntentForResult login = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(SettingsActivity.REQUEST_FORCE_LOGIN, login.requestCode);
    }
}
