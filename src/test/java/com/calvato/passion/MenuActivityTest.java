/*
 * Robolectric tests for the menu screen. Its two name fields are filled from the stored names, or
 * from defaults when none are stored, and each of its three buttons stores the typed names before
 * starting its screen. Tests read the started intent from the activity's shadow and build the
 * target screen from it.
 */
package com.calvato.passion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /**
     * A new menu on each call, so the fields are filled from whatever the store holds at that
     * moment.
     */
    private MenuActivity startMenu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Checks that the typed names are already in the store when the click returns, then hands back
     * the started intent for the caller to check.
     */
    private Intent typeNamesAndClick(MenuActivity menu, int button) {
        ((EditText) menu.findViewById(R.id.et_ImiePartnera)).setText("Adam");
        ((EditText) menu.findViewById(R.id.et_ImiePartnerki)).setText("Ewa");
        menu.findViewById(button).performClick();
        assertEquals("Adam", prefs().getString("imiePartnera", null));
        assertEquals("Ewa", prefs().getString("imiePartnerki", null));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuShowsDefaultNamesThenStoredOnes() {
        MenuActivity menu = startMenu();
        // With no stored names the fields show these defaults.
        assertEquals("Partner", ((EditText) menu.findViewById(R.id.et_ImiePartnera)).getText().toString());
        assertEquals("Partnerka", ((EditText) menu.findViewById(R.id.et_ImiePartnerki)).getText().toString());

        prefs().edit().putString("imiePartnera", "Adam").putString("imiePartnerki", "Ewa").commit();
        menu = startMenu();
        assertEquals("Adam", ((EditText) menu.findViewById(R.id.et_ImiePartnera)).getText().toString());
        assertEquals("Ewa", ((EditText) menu.findViewById(R.id.et_ImiePartnerki)).getText().toString());
    }

    @Test
    public void startStoresNamesOpensGameAndClosesMenu() {
        MenuActivity menu = startMenu();
        Intent started = typeNamesAndClick(menu, R.id.btn_Start);
        assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
        // Start finishes the menu; the other buttons are not checked for this.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void zadaniaStoresNamesAndOpensEditor() {
        MenuActivity menu = startMenu();
        Intent started = typeNamesAndClick(menu, R.id.btn_Zadania);
        assertEquals(EditActivity.class.getName(), started.getComponent().getClassName());
        // Building the editor from the started intent checks that it opens without error.
        Robolectric.buildActivity(EditActivity.class, started).setup();
    }

    @Test
    public void zasadyStoresNamesAndShowsRules() {
        MenuActivity menu = startMenu();
        Intent started = typeNamesAndClick(menu, R.id.btn_Zasady);
        assertEquals(ZasadyActivity.class.getName(), started.getComponent().getClassName());
        ZasadyActivity rules = Robolectric.buildActivity(ZasadyActivity.class, started).setup().get();
        String text = ((TextView) rules.findViewById(R.id.tv_Zasady)).getText().toString();
        // The rules text comes from the layout, so these checks only look for words the rules must
        // contain: "24", "Tak" and "START".
        assertTrue(text, text.contains("24") && text.contains("Tak") && text.contains("START"));
    }
}
