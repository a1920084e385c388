/*
 * Exercises the four-digit password lock for a signed-in account. The lock is set, changed and
 * turned off through Settings and the lock-options screen, and the lock_password column of the
 * account row is read back. Digits are entered by clicking the on-screen number keys, and
 * AppHost.follow moves to whatever screen the last click started. Further tests cover the
 * countdown of wrong tries ending in sign-out, the forget button, the delete key after a full
 * entry, and the lock screen reappearing once the app has stayed in the background past the
 * timeout.
 */
package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.quickmind.utils.AccountManager;
import com.baidu.quickmind.utils.CryptHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The password lock, set from Settings, and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    /**
     * Key ids indexed by digit value, so KEYS[d] is the key for digit d; the order must stay 0 to
     * 9.
     */
    private static final int[] KEYS = {R.id.numeric_zero, R.id.numeric_one, R.id.numeric_two,
            R.id.numeric_three, R.id.numeric_four, R.id.numeric_five, R.id.numeric_six,
            R.id.numeric_seven, R.id.numeric_eight, R.id.numeric_nine};

    private static void type(Activity screen, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its index, e.g. '7' gives 7; a non-digit
            // character would index outside the array.
            screen.findViewById(KEYS[digit - '0']).performClick();
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String storedPassword() {
        // Reads the account row of the signed-in uid; get(0) requires that row to exist, which the
        // @Before sign-in provides.
        return Notes.rows("account", "user_id=?", AccountManager.getInstance().getUid())
                .get(0).getAsString("lock_password");
    }

    /**
     * With no lock set, tapping the lock row in Settings leads straight to the entry screen; once
     * a lock exists, fromLockOptions is used instead, which passes through the options screen
     * first.
     */
    private static CodedLockManagerkActivity fromSettings() {
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        settings.findViewById(R.id.password_lock).performClick();
        return AppHost.follow(settings);
    }

    private static CodedLockManagerkActivity fromLockOptions(int option) {
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        settings.findViewById(R.id.password_lock).performClick();
        CodedLockActivity options = AppHost.follow(settings);
        options.findViewById(option).performClick();
        return AppHost.follow(options);
    }

    @Before
    public void signedIn() {
        // Every test runs with an account signed in, since the lock is kept on the account row.
        AppHost.signIn("erin");
    }

    private static void setLock(String password) {
        CodedLockManagerkActivity set = fromSettings();
        type(set, password);
        // After the first four digits the prompt asks for the same password again; a second entry
        // of the same digits finishes the screen.
        assertEquals(set.getString(R.string.codedlock_tv_prompt_set_again), text(set, R.id.set_coded_lock_prompt));
        type(set, password);
        assertTrue(set.isFinishing());
    }

    @Test
    public void setTwiceTurnsLockOnWithStoredDigest() {
        setLock("1234");
        assertTrue(AccountManager.getInstance().isLockPasswordEnabled());
        // The column holds an MD5 digest of the digits rather than the digits themselves; the
        // literal pins that digest to a fixed hex string.
        assertEquals(CryptHelper.md5("1234"), storedPassword());
        assertEquals("81aaec388138a8a2b5d0e79943c660c6", storedPassword());
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        // With a lock on, the Settings row offers to disable it.
        assertEquals(settings.getString(R.string.disable_password_lock), text(settings, R.id.password_lock_content));
    }

    @Test
    public void mismatchOnSecondEntrySaysSo() {
        CodedLockManagerkActivity set = fromSettings();
        type(set, "1234");
        type(set, "4321");
        // A second entry that differs from the first shows the mismatch error and leaves the lock
        // off.
        assertEquals(set.getString(R.string.codedlock_tv_atypism), text(set, R.id.set_codedlock_tv_prompt_error));
        assertFalse(AccountManager.getInstance().isLockPasswordEnabled());
    }

    @Test
    public void changeTakesOldThenNewTwice() {
        setLock("1234");
        CodedLockManagerkActivity change = fromLockOptions(R.id.set_coded_lock);
        // Changing asks for the old password first, then for the new one twice; only then is the
        // new digest stored.
        assertEquals(change.getString(R.string.codedlock_reset_tv_prompt_old), text(change, R.id.set_coded_lock_prompt));
        type(change, "1234");
        assertEquals(change.getString(R.string.codedlock_reset_tv_prompt_new), text(change, R.id.set_coded_lock_prompt));
        type(change, "5678");
        type(change, "5678");
        assertTrue(change.isFinishing());
        assertEquals(CryptHelper.md5("5678"), storedPassword());
    }

    @Test
    public void turnOffWithRightPasswordClosesOptions() {
        setLock("1234");
        SettingsActivity settings = AppHost.open(SettingsActivity.class);
        settings.findViewById(R.id.password_lock).performClick();
        CodedLockActivity options = AppHost.follow(settings);
        // Turning the switch off opens an entry screen; the right password turns the lock off and
        // finishes both that screen and the options screen under it.
        options.findViewById(R.id.coded_lock_switch).performClick();
        CodedLockManagerkActivity close = AppHost.follow(options);
        type(close, "1234");
        assertFalse(AccountManager.getInstance().isLockPasswordEnabled());
        assertTrue(options.isFinishing());
        assertTrue(close.isFinishing());
    }

    @Test
    public void wrongTriesCountDownWarnAndSignOut() {
        setLock("1234");
        CodedLockManagerkActivity close = fromLockOptions(R.id.coded_lock_switch);
        // Each wrong entry lowers the remaining count in the prompt from 4 down to 1, so five
        // tries are allowed in all.
        for (int left = 4; left >= 1; left--) {
            type(close, "0000");
            assertEquals("还可以输入" + left + "次", text(close, R.id.set_codedlock_tv_prompt_error));
        }
        // Once only one try is left, a dialog shows the last-warning text.
        assertEquals(close.getString(R.string.verify_codedlock_tv_prompt_last_warning),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.button_icon)).getText().toString());
        // The fifth wrong entry turns the lock off, signs the account out and closes the screen.
        type(close, "0000");
        assertFalse(AccountManager.getInstance().isLockPasswordEnabled());
        assertFalse(AccountManager.getInstance().isLogin());
        assertTrue(close.isFinishing());
    }

    @Test
    public void keysAfterTheFourthDigitAreNotTakenAsAnotherTry() {
        setLock("1234");
        VerifyCodedLockActivity lock = AppHost.open(VerifyCodedLockActivity.class);
        // The correct four digits finish the screen, yet it still takes key clicks afterwards.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        // Delete clears only the fourth digit, leaving three slots marked with '*'.
        lock.findViewById(R.id.numeric_delete).performClick();
        assertEquals("*", text(lock, R.id.numeric_third));
        assertEquals("", text(lock, R.id.numeric_fourth));
        // The 4 fills the fourth slot again and the 5 comes after it; neither is counted as a
        // wrong try, so the error prompt stays hidden.
        type(lock, "45");
        assertFalse(lock.findViewById(R.id.verify_codedlock_tv_prompt_error).isShown());
    }

    @Test
    public void forgetTurnsLockOffAndSignsOut() {
        setLock("1234");
        VerifyCodedLockActivity lock = AppHost.open(VerifyCodedLockActivity.class);
        // Forget turns the lock off and signs out in one step, without any digits.
        lock.findViewById(R.id.title_btn_forget).performClick();
        assertFalse(AccountManager.getInstance().isLockPasswordEnabled());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void lockScreenComesBackAfterTimeout() {
        setLock("1234");
        QuickMindActivity shown = AppHost.open(QuickMindActivity.class);
        // The controller of the main screen, taken from AppHost, lets the test stop and restart
        // that screen by hand.
        ActivityController<? extends Activity> main = AppHost.front;
        // Clears the screens started while opening, so later checks see only what a restart
        // starts.
        shadowOf(shown).clearNextStartedActivities();
        main.pause().stop();
        // Half the timeout in the background is too short; the restart starts no screen.
        AppHost.idle(VerifyCodedLockActivity.LOCK_PASSWORD_TIMEOUT / 2);
        main.restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        main.pause().stop();
        // A second past the timeout brings the lock screen up on restart.
        AppHost.idle(VerifyCodedLockActivity.LOCK_PASSWORD_TIMEOUT + 1000);
        main.restart().resume();
        VerifyCodedLockActivity lock = AppHost.follow(main.get());
        type(lock, "9999");
        assertEquals(View.VISIBLE, lock.findViewById(R.id.verify_codedlock_tv_prompt_error).getVisibility());
        // One wrong try on this screen leaves four of the five.
        assertEquals("还可以输入4次", text(lock, R.id.verify_codedlock_tv_prompt_error));
        type(lock, "1234");
        assertTrue(lock.isFinishing());

        lock = AppHost.open(VerifyCodedLockActivity.class);
        // Back does not finish the lock screen.
        lock.onBackPressed();
        assertFalse(lock.isFinishing());
    }
}
