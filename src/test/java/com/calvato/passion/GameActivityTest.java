/*
 * Robolectric tests that play the game screen through its views. A round is 24 tasks, eight each
 * of Rozgrzewka, Igraszki and Szalenstwo, and turns alternate starting with the partnerka. Tapping
 * the START timer begins a countdown, and a Tak/Nie question appears when it ends; a second tap on
 * a running timer skips the task. Each test builds a fresh activity after the @Before method has
 * registered the sounds and stored both names, then advances the main looper's clock to drive the
 * countdown.
 */
package com.calvato.passion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private GameActivity game;

    /**
     * Each raw sound's resource URI gets a 100000000 ms duration and no preparation delay, so
     * neither sound runs out during a test.
     */
    @Before
    public void registerSounds() {
        // The host's part: Robolectric plays a raw resource only once it knows it.
        for (int sound : new int[] {R.raw.timesup, R.raw.background}) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://com.calvato.passion/" + sound),
                    new ShadowMediaPlayer.MediaInfo(100000000, 0));
        }
        // These names show up as Adam and Ewa in the turn label and the score lines asserted
        // below.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("imiePartnera", "Adam").putString("imiePartnerki", "Ewa").commit();
    }

    private void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private boolean questionShown() {
        return game.findViewById(R.id.layoutPytanie).getVisibility() == View.VISIBLE;
    }

    /**
     * Advances the paused main looper's clock and runs every delayed message due in that span,
     * which is how the countdown ticks.
     */
    private void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private MediaPlayer player(String field) throws Exception {
        Field player = GameActivity.class.getDeclaredField(field);
        player.setAccessible(true);
        return (MediaPlayer) player.get(game);
    }

    /**
     * The first tap starts the timer, and the second, on a running timer, skips the task without a
     * point and moves to the next turn.
     */
    private void skipTask() {
        game.findViewById(R.id.tv_Timer).performClick();
        game.findViewById(R.id.tv_Timer).performClick();
    }

    /** Plays a whole game, answering Tak or Nie by whose turn it is. */
    private void playAnswering(boolean takOnPartnerkaTurns, boolean takOnPartnerTurns) {
        // Tasks 0 to 7 are Rozgrzewka, 8 to 15 Igraszki and 16 to 23 Szalenstwo; even indexes are
        // Ewa's turns.
        for (int task = 0; task < 24; task++) {
            String category = task < 8 ? "ROZGRZEWKA" : task < 16 ? "IGRASZKI" : "SZALEŃSTWO";
            assertEquals(category, text(R.id.tv_Kategoria));
            boolean partnerkaTurn = task % 2 == 0;
            assertEquals(partnerkaTurn ? "Ewa" : "Adam", text(R.id.tv_Imie));
            assertEquals("START", text(R.id.tv_Timer));
            assertFalse(questionShown());

            game.findViewById(R.id.tv_Timer).performClick();
            // After one second the label shows the countdown instead of START; 240 more seconds
            // are enough for every built-in task time to run out and bring up the question.
            idle(1);
            assertFalse(text(R.id.tv_Timer).equals("START"));
            idle(240);
            assertTrue(questionShown());
            boolean tak = partnerkaTurn ? takOnPartnerkaTurns : takOnPartnerTurns;
            game.findViewById(tak ? R.id.btn_Tak : R.id.btn_Nie).performClick();
        }
        assertEquals("PODSUMOWANIE", text(R.id.tv_Kategoria));
        assertFalse(questionShown());
    }

    @Test
    public void playThroughScoresTakAndNamesWinner() throws Exception {
        startGame();
        ShadowMediaPlayer timesup = shadowOf(player("timesup"));
        MediaPlayer music = player("backgroundMusic");
        assertTrue(music.isPlaying() && music.isLooping());
        assertFalse(timesup.isReallyPlaying());
        // The partner's line puts the points before the name, and the partnerka's line puts the
        // name before the points.
        assertEquals("0   Adam", text(R.id.tv_StatystykiPartner));
        assertEquals("Ewa   0", text(R.id.tv_StatystykiPartnerka));
        // Answering Tak only on Ewa's twelve turns gives her 12 and Adam 0.
        playAnswering(true, false);
        assertTrue(timesup.isReallyPlaying());
        assertEquals("0   Adam", text(R.id.tv_StatystykiPartner));
        assertEquals("Ewa   12", text(R.id.tv_StatystykiPartnerka));
        assertEquals("Ewa\nwygrywa!", text(R.id.tv_Imie));
        assertEquals("Gratulacje dla zwycięzcy!", text(R.id.tv_Zadanie));

        startGame();
        playAnswering(false, true);
        assertEquals("Adam\nwygrywa!", text(R.id.tv_Imie));

        startGame();
        // Tak on every turn gives 12 each, which is reported as a draw rather than a win.
        playAnswering(true, true);
        assertEquals("12   Adam", text(R.id.tv_StatystykiPartner));
        assertEquals("REMIS", text(R.id.tv_Imie));
        assertEquals("Oboje zdobyliście tyle samo punktów.", text(R.id.tv_Zadanie));
    }

    @Test
    public void tappingRunningTimerSkipsWithoutPoint() {
        startGame();
        game.findViewById(R.id.tv_Timer).performClick();
        // The second tap after five seconds skips the task. The turn passes to Adam and the timer
        // resets to START, and no countdown is left running: 300 idle seconds bring no question
        // and no point.
        idle(5);
        game.findViewById(R.id.tv_Timer).performClick();
        assertEquals("Adam", text(R.id.tv_Imie));
        assertEquals("START", text(R.id.tv_Timer));
        idle(300);
        assertFalse(questionShown());
        assertEquals("0   Adam", text(R.id.tv_StatystykiPartner));
        assertEquals("Ewa   0", text(R.id.tv_StatystykiPartnerka));
    }

    @Test
    public void leavingTheGameHoldsMusicAndCountdownUntilItReturns() throws Exception {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
        MediaPlayer music = player("backgroundMusic");
        game.findViewById(R.id.tv_Timer).performClick();
        idle(5);
        // Pausing stops the music and holds the countdown, so the 300 seconds idled while paused
        // do not end it.
        controller.pause();
        assertFalse(music.isPlaying());
        idle(300);
        assertFalse(questionShown());
        controller.resume();
        assertTrue(music.isPlaying());
        // After resume, one second is not enough but 240 more are, so the countdown carries on
        // instead of having expired during the pause.
        idle(1);
        assertFalse(questionShown());
        idle(240);
        assertTrue(questionShown());
    }

    @Test
    public void backAsksBeforeLeaving() {
        startGame();
        game.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the game open; idling runs the dialog's
        // posted dismissal before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(game.isFinishing());

        game.onBackPressed();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.isFinishing());
    }

    @Test
    public void adShownOnThirdTaskAndRequestedAgainAfterClose() throws Exception {
        startGame();
        Field field = GameActivity.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        // The spy replaces the field after setup, so the first ad load is not recorded; the single
        // loadAd verified below is a request made after the ad closes.
        InterstitialAd ad = spy((InterstitialAd) field.get(game));
        field.set(game, ad);

        // After one skip no ad is shown; when the second skip brings up the third task, show() is
        // called once.
        skipTask();
        verify(ad, never()).show();
        skipTask();
        // This ad class's show() reports the close to the listener at once, so the game's close
        // handler has already requested a new ad and left it loaded.
        verify(ad).show();
        verify(ad).loadAd(any(AdRequest.class));
        assertTrue(ad.isLoaded());
    }

    /**
     * Builds 100 entries in the editor's storage format: "prefix 1|45||", "prefix 2|45||", and so
     * on.
     */
    private static String userTasks(String prefix, int seconds) {
        String stored = "";
        for (int i = 1; i <= 100; i++) {
            stored += prefix + " " + i + "|" + seconds + "||";
        }
        return stored;
    }

    /** Skips through tasks first to last, timing the first one whose text starts with prefix. */
    private void findAndTimeUserTask(int first, int last, String prefix, long seconds) {
        // Tasks before first are skipped unchecked, so a match counts only inside the wanted
        // category's range of indexes.
        for (int task = 0; task < last; task++) {
            if (task >= first && text(R.id.tv_Zadanie).startsWith(prefix)) {
                game.findViewById(R.id.tv_Timer).performClick();
                // The question must appear exactly at the stored time: it must not be showing
                // after seconds - 1, and it must be showing one second later.
                idle(seconds - 1);
                assertFalse(questionShown());
                idle(1);
                assertTrue(questionShown());
                return;
            }
            skipTask();
        }
        throw new AssertionError("no task starting with " + prefix + " was drawn");
    }

    @Test
    public void storedUserTasksAreDrawnWithTheirOwnTime() {
        // 100 user tasks beside 25 built-in ones, so that one is all but sure to be among the 8.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1", userTasks("Stare", 45)).putString("3", userTasks("Szalone", 33)).commit();
        startGame();
        // Key "1" tasks turn up among Rozgrzewka turns 0 to 7 and key "3" tasks among Szalenstwo
        // turns 16 to 23, each timed with its own seconds.
        findAndTimeUserTask(0, 8, "Stare", 45);
        startGame();
        findAndTimeUserTask(16, 24, "Szalone", 33);

        // A later game reads only what is stored now.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("1", userTasks("Nowe", 50)).commit();
        // Key "1" now holds only "Nowe" tasks, so none of the first eight tasks may be a "Stare"
        // one from the earlier value.
        startGame();
        for (int task = 0; task < 8; task++) {
            assertFalse(text(R.id.tv_Zadanie).startsWith("Stare"));
            skipTask();
        }
        startGame();
        findAndTimeUserTask(0, 8, "Nowe", 50);
    }
}
