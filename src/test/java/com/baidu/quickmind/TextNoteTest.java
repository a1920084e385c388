package com.baidu.quickmind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The start, and text notes typed on the main input screen. */
@RunWith(RobolectricTestRunner.class)
public class TextNoteTest {

    private static QuickMindActivity type(String text) {
        QuickMindActivity main = AppHost.open(QuickMindActivity.class);
        main.findViewById(R.id.edit_layout).performClick();
        ((EditText) main.findViewById(R.id.input)).setText(text);
        return main;
    }

    @Test
    public void startOpensMainScreenFromWelcome() {
        WelcomeActivity welcome = AppHost.open(WelcomeActivity.class);
        AppHost.idle(1000);
        assertTrue(welcome.isFinishing());
        QuickMindActivity main = AppHost.follow(welcome);

        String hint = ((EditText) main.findViewById(R.id.input)).getHint().toString();
        assertTrue(Arrays.asList(main.getResources().getStringArray(R.array.hint)).contains(hint));
        assertEquals("全部\n0", ((TextView) main.findViewById(R.id.right2)).getText().toString());
        AppHost.idle(1000);
        PopupWindow prompt = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(prompt.isShowing());
        assertEquals(main.getString(R.string.login_sync_prompt) + "\n" + main.getString(R.string.sync_data),
                ((TextView) prompt.getContentView().findViewById(R.id.userguid_text)).getText().toString());
    }

    @Test
    public void savedTextIsStoredWithAbstractAndOpensGrid() {
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多出来的字";
        QuickMindActivity main = type(text);
        main.findViewById(R.id.right1).performClick();

        List<ContentValues> notes = Notes.notes();
        assertEquals(1, notes.size());
        assertEquals(text, notes.get(0).getAsString("content"));
        assertEquals(text.substring(0, 50), notes.get(0).getAsString("abstrace"));
        assertEquals("1", notes.get(0).getAsString("show_type"));
        assertEquals(0L, (long) notes.get(0).getAsLong("account_id"));
        assertEquals(MatrixActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void countAboveOneThousandShowsNineHundredNinetyNinePlus() {
        QuickMindActivity main = type("x");
        for (int i = 0; i < 1001; i++) {
            ((EditText) main.findViewById(R.id.input)).setText("x" + i);
            main.findViewById(R.id.right1).performClick();
        }
        QuickMindActivity again = AppHost.open(QuickMindActivity.class);
        assertEquals("全部\n999+", ((TextView) again.findViewById(R.id.right2)).getText().toString());
    }

    @Test
    public void blankTextIsNotSaved() {
        QuickMindActivity main = type("   ");
        main.findViewById(R.id.right1).performClick();
        assertTrue(Notes.notes().isEmpty());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void textOverFiftyThousandCharactersIsRefused() {
        char[] chars = new char[50001];
        Arrays.fill(chars, 'a');
        QuickMindActivity main = type(new String(chars));
        main.findViewById(R.id.right1).performClick();
        assertTrue(Notes.notes().isEmpty());
        assertEquals(main.getString(R.string.exceed_num), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelWithTextAsksAndBackLeavesInputFirst() {
        QuickMindActivity main = type("draft");
        main.findViewById(R.id.left1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(main.getString(R.string.confirm_save_tip), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("", ((EditText) main.findViewById(R.id.input)).getText().toString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
