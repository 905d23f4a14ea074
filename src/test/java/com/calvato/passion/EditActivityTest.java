/*
 * Robolectric tests for the task editor screen. It keeps user tasks in default shared preferences
 * under the keys "1", "2" and "3", one key per category, and each value is a run of
 * "text|seconds||" entries. Each test seeds that store, builds the screen with setup(), works its
 * views, then checks both the rows in the matching list and the stored string. Adding goes through
 * a popup opened by the add button, and deleting goes through each row's delete view.
 */
package com.calvato.passion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * The same store the activity reads and writes, so values committed here are seen by a screen
     * built afterwards, and its writes can be read back.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Text of one task row, found through the row's own text view; row is the child index within
     * one category list.
     */
    private static String rowText(LinearLayout list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_Tresc)).getText().toString();
    }

    /**
     * The popup is not reachable through the activity's views, so it is taken as the latest popup
     * the application shadow recorded after the click.
     */
    private PopupWindow openPopup(EditActivity edit) {
        edit.findViewById(R.id.btn_AddTask).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listsStoredTasksPerCategory() {
        // Key "1" fills the Rozgrzewka list and key "3" the Szalenstwo list, in stored order; key
        // "2" is left unset, so Igraszki must come out empty rather than fail.
        prefs().edit().putString("1", "Taniec|60||Masaz|90||").putString("3", "Kapiel|30||").commit();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        LinearLayout rozgrzewka = edit.findViewById(R.id.ll_Rozgrzewka);
        assertEquals(2, rozgrzewka.getChildCount());
        assertEquals("Taniec", rowText(rozgrzewka, 0));
        assertEquals("Masaz", rowText(rozgrzewka, 1));
        assertEquals(0, ((LinearLayout) edit.findViewById(R.id.ll_Igraszki)).getChildCount());
        LinearLayout szalenstwo = edit.findViewById(R.id.ll_Szalenstwo);
        assertEquals(1, szalenstwo.getChildCount());
        assertEquals("Kapiel", rowText(szalenstwo, 0));
    }

    @Test
    public void dodajStoresTaskUnderChosenCategoryAndReloads() {
        prefs().edit().putString("2", "Taniec|60||").commit();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        PopupWindow popup = openPopup(edit);
        View content = popup.getContentView();
        // Shown over the screen's own window, not with the token of its unattached content.
        assertEquals(edit.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) content.getRootView().getLayoutParams()).token);
        ((EditText) content.findViewById(R.id.et_Zadanie)).setText("Pocalunek");
        ((Spinner) content.findViewById(R.id.sp_Kategoria)).setSelection(1);
        ((Spinner) content.findViewById(R.id.sp_Czas)).setSelection(2);
        // Spinner index 1 files the task under key "2", and time index 2 gives 90 seconds, as the
        // stored value below shows.
        content.findViewById(R.id.btn_Dodaj).performClick();

        // The new entry is appended after the existing one rather than replacing it.
        assertEquals("Taniec|60||Pocalunek|90||", prefs().getString("2", null));
        assertFalse(popup.isShowing());
        // Adding finishes the screen and starts a fresh editor; building from that intent shows
        // the new task as the second row of Igraszki.
        assertTrue(edit.isFinishing());
        Intent restarted = shadowOf(edit).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), restarted.getComponent().getClassName());
        EditActivity reloaded = Robolectric.buildActivity(EditActivity.class, restarted).setup().get();
        LinearLayout igraszki = reloaded.findViewById(R.id.ll_Igraszki);
        assertEquals(2, igraszki.getChildCount());
        assertEquals("Pocalunek", rowText(igraszki, 1));
    }

    @Test
    public void anulujClosesPopupAndStoresNothing() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        PopupWindow popup = openPopup(edit);
        ((EditText) popup.getContentView().findViewById(R.id.et_Zadanie)).setText("Pocalunek");
        popup.getContentView().findViewById(R.id.btn_Cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancel only dismisses the popup: the screen stays open and no key gets a value.
        assertFalse(edit.isFinishing());
        for (String key : new String[] {"1", "2", "3"}) {
            assertEquals("", prefs().getString(key, ""));
        }
    }

    @Test
    public void deleteRemovesRowAndStoredEntry() {
        prefs().edit().putString("1", "Taniec|60||Masaz|90||").commit();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        LinearLayout rozgrzewka = edit.findViewById(R.id.ll_Rozgrzewka);
        rozgrzewka.getChildAt(0).findViewById(R.id.ll_Delete).performClick();
        assertEquals(1, rozgrzewka.getChildCount());
        assertEquals("Masaz", rowText(rozgrzewka, 0));
        assertEquals("Masaz|90||", prefs().getString("1", null));
    }

    @Test
    public void deleteDropsOnlyThatRowsEntry() {
        // Key "1" holds a task whose text starts with another's, plus an exact duplicate of the
        // first entry, so a delete must take exactly one whole entry.
        prefs().edit().putString("1", "Taniec|60||Taniec boso|90||Taniec|60||Masaz|90||")
                .putString("2", "Taniec|60||").putString("3", "|30||Kapiel|30||").commit();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // findViewById on the list returns the first row's delete view, so this removes the
        // leading "Taniec" while the later duplicate and "Taniec boso" stay.
        edit.findViewById(R.id.ll_Rozgrzewka).findViewById(R.id.ll_Delete).performClick();
        assertEquals("Taniec boso|90||Taniec|60||Masaz|90||", prefs().getString("1", null));
        // A task with no text takes only itself.
        edit.findViewById(R.id.ll_Szalenstwo).findViewById(R.id.ll_Delete).performClick();
        assertEquals("Kapiel|30||", prefs().getString("3", null));
        // A row whose entry is already gone leaves an empty value, and the screen opens again.
        prefs().edit().putString("2", "").commit();
        // The stored value is emptied under a row that is still shown, and only then is its delete
        // clicked.
        edit.findViewById(R.id.ll_Igraszki).findViewById(R.id.ll_Delete).performClick();
        assertEquals("", prefs().getString("2", null));
        // A freshly built screen reads the empty value as no tasks.
        edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) edit.findViewById(R.id.ll_Igraszki)).getChildCount());
    }
}
