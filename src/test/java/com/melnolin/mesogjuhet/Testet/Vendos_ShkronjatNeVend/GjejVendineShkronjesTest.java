/*
 * Robolectric tests of the letter quiz at xxhdpi density. Loose letters are visible Buttons in
 * letterContainer, and targets are the empty TextViews in the rows of gridLayout. Letters and
 * targets are matched by their Character tags. place looks up a letter's first matching empty
 * target and drags the letter there by a window-pixel offset through the app's touch listener;
 * placeAll repeats this for every loose letter. The tests check scoring, the miss counter, the
 * rebuild after six misses, reshuffling and which table each menu card opens.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** At a phone's density (xxhdpi), where the app's pixel hit box covers one target. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class GjejVendineShkronjesTest {

    private static GjejVendineShkronjes_level start(Intent intent) {
        // setup() takes the activity through create, start and resume. The 700 ms idle then lets
        // work posted during setup run before any position is read.
        GjejVendineShkronjes_level level = Robolectric.buildActivity(GjejVendineShkronjes_level.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        return level;
    }

    /** The loose letters still to place (buttons beside the grid in letterContainer). */
    private static List<View> letters(Activity level) {
        ViewGroup box = level.findViewById(R.id.letterContainer);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            // Only visible Buttons count, so letters already placed drop out of the list.
            if (v instanceof Button && v.getVisibility() == View.VISIBLE) {
                out.add(v);
            }
        }
        return out;
    }

    /** The empty target buttons, one row per word. */
    private static List<TextView> targets(Activity level) {
        ViewGroup grid = level.findViewById(R.id.gridLayout);
        List<TextView> out = new ArrayList<>();
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                TextView t = (TextView) row.getChildAt(i);
                // A target with no text is still unfilled; filled targets are left out.
                if (t.getText().length() == 0) {
                    out.add(t);
                }
            }
        }
        return out;
    }

    /** Drags a letter with the app's touch listener by (dx, dy) window pixels and lets it go. */
    private static void drag(View letter, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        // The same 50 dp lift as the sentence test; at xxhdpi (density 3) it is 150 px.
        int lift = (int) (50 * letter.getResources().getDisplayMetrics().density);
        // Down is always at (400, 400), and move and up share the offset, so only (dx, dy) decides
        // where the letter lands.
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 400, 0));
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 400 + dx, 400 + dy + lift, 0));
        shadowOf(Looper.getMainLooper()).idle();
        letter.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400 + dx, 400 + dy + lift, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drops the letter on the first empty target of the same character (a little left of its corner). */
    private static void place(Activity level, View letter) {
        // Idles first so that earlier drops have finished before positions are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (TextView target : targets(level)) {
            if (target.getTag().equals(letter.getTag())) {
                int[] from = new int[2];
                int[] to = new int[2];
                letter.getLocationInWindow(from);
                target.getLocationInWindow(to);
                // Lands 10 px left of the target's corner; the class comment ties this to the
                // app's pixel hit box at this density.
                drag(letter, to[0] - from[0] - 10, to[1] - from[1]);
                // Only the first matching empty target is used; if none matches, nothing is
                // dragged.
                return;
            }
        }
    }

    private static void placeAll(Activity level) {
        // The list is taken once before the loop, so letters placed during the loop are still
        // visited in order.
        for (View letter : letters(level)) {
            place(level, letter);
        }
    }

    /**
     * Builds a one-sentence level from the same extras the menu would supply.
     */
    private static Intent phrase(String nativeSentence, String foreignSentence) {
        return new Intent().putExtra("titleName", "Test")
                .putStringArrayListExtra("fjalet_amtare", new ArrayList<>(Arrays.asList(nativeSentence)))
                .putStringArrayListExtra("fjalet_e_huaja", new ArrayList<>(Arrays.asList(foreignSentence)));
    }

    private static String text(Activity level, int id) {
        return ((TextView) level.findViewById(id)).getText().toString();
    }

    @Test
    public void aRoundFromTheMenuPlacesEverySentenceAndEndsWithTheFinishPopup() {
        TestContent.load();
        GjejVendineShkronjes_Kategory menu = Robolectric.buildActivity(GjejVendineShkronjes_Kategory.class, new Intent()).setup().get();
        Intent started = click(menu, R.id.shkronjaNgjyrat);
        assertEquals("ngjyrat", started.getStringExtra("LEVEL"));
        GjejVendineShkronjes_level level = start(started);
        // Reads the sentence count for the table directly, so the loop runs once per sentence.
        int sentences = new MyDatabaseHelper(level).getPhrasesList("ngjyrat").size();

        // A drag with zero offset drops the letter where it started, which counts as one miss.
        drag(letters(level).get(0), 0, 0);
        assertEquals("1 /6", text(level, R.id.nrGabimeve));
        for (int i = 0; i < sentences; i++) {
            assertFalse(level.findViewById(R.id.nextonclick).isEnabled());
            placeAll(level);
            assertTrue(level.findViewById(R.id.nextonclick).isEnabled());
            // After sentence i the points read i + 1: one point per finished sentence.
            assertEquals(level.getString(R.string.piket) + " " + (i + 1), text(level, R.id.piket));
            level.findViewById(R.id.nextonclick).performClick();
        }
        Dialog finish = ShadowDialog.getLatestDialog();
        assertTrue(finish.isShowing());
        // The finish dialog is identified by its perseri view.
        assertTrue(finish.findViewById(R.id.perseri) != null);
    }

    @Test
    public void aSentenceWithAQuestionMarkCanBeFinished() {
        GjejVendineShkronjes_level level = start(phrase("Si je?", "Τι κάνεις?"));
        // "Τι κάνεις?" has eight letters plus a space and a question mark. The test expects eight
        // loose letters, so neither the space nor the question mark becomes a button.
        assertEquals(8, letters(level).size());
        placeAll(level);
        assertTrue(level.findViewById(R.id.nextonclick).isEnabled());
        assertEquals(level.getString(R.string.piket) + " 1", text(level, R.id.piket));
    }

    @Test
    public void aLetterFillsOneBoxWhenItsNeighbourWantsTheSameLetter() {
        GjejVendineShkronjes_level level = start(phrase("Nëntë", "εννέα"));
        for (View letter : letters(level)) {
            if (letter.getTag().equals('ν')) {
                // dropped with its centre on the right edge of the first ν box, next to the second
                int[] from = new int[2];
                int[] to = new int[2];
                letter.getLocationInWindow(from);
                targets(level).get(1).getLocationInWindow(to);
                // Offsets the letter's left edge to 2/5 of its width past the second target's left
                // edge. With width 100 that is +40 px.
                drag(letter, to[0] + letter.getWidth() * 2 / 5 - from[0], to[1] - from[1]);
                break;
            }
        }
        // "εννέα" has five targets; the one ν drop fills exactly one of them, leaving four.
        assertEquals(4, targets(level).size());
        placeAll(level);
        assertEquals(0, letters(level).size());
        assertEquals(0, targets(level).size());
    }

    @Test
    public void theSixthMissRebuildsTheSentenceAndThePointIsLost() {
        // "Καλημέρα" has eight letters; placing the first one leaves seven.
        GjejVendineShkronjes_level level = start(phrase("Mirëmëngjes", "Καλημέρα"));
        place(level, letters(level).get(0));
        assertEquals(7, letters(level).size());

        for (int miss = 1; miss <= 5; miss++) {
            drag(letters(level).get(0), 0, 0);
            assertEquals(miss + " /6", text(level, R.id.nrGabimeve));
        }
        // The sixth miss resets the counter to "0/6" and rebuilds all eight letters and targets,
        // including the one already placed.
        drag(letters(level).get(0), 0, 0);
        assertEquals("0/6", text(level, R.id.nrGabimeve));
        assertEquals(8, letters(level).size());
        assertEquals(8, targets(level).size());

        placeAll(level);
        assertTrue(level.findViewById(R.id.nextonclick).isEnabled());
        // A sentence that has been rebuilt earns no point even when it is finished.
        assertEquals(level.getString(R.string.piket) + " 0", text(level, R.id.piket));
    }

    @Test
    public void aReshuffleDrawsOnlyTheLettersNotYetPlaced() {
        // "Καλώς ήρθες" has ten letters; placing ή leaves nine.
        GjejVendineShkronjes_level level = start(phrase("Mirë se vjen", "Καλώς ήρθες"));
        for (View letter : letters(level)) {
            if (letter.getTag().equals('ή')) {
                place(level, letter);
            }
        }
        // letter_container is a different view from letterContainer; clicking it reshuffles, and
        // the test expects nine letters with no ή.
        level.findViewById(R.id.letter_container).performClick();
        assertEquals(9, letters(level).size());
        for (View letter : letters(level)) {
            assertFalse(letter.getTag().equals('ή'));
        }
    }

    @Test
    public void eachCardOpensItsTable() {
        // cards[i] must open table tables[i]; both arrays hold 23 entries, and the loop runs over
        // cards.length.
        int[] cards = {R.id.shkronjaNjerezit, R.id.shkronjaVeglat, R.id.shkronjaDitet, R.id.shkronjaMuajt,
                R.id.shkronjaNgjyrat, R.id.shkronjaStinet, R.id.shkronjaMoti, R.id.shkronjaEmocionet, R.id.shkronjaSporti,
                R.id.shkronjaProfesionet, R.id.shkronjaTrupi, R.id.shkronjaKafshet, R.id.shkronjaObjektet, R.id.shkronjaPijet,
                R.id.shkronjaMobiljet, R.id.shkronjaVeshjet, R.id.shkronjaShprehjet, R.id.shkronjaTekundertat,
                R.id.shkronjaPemet, R.id.shkronjaUshqimi, R.id.insektet_buton, R.id.natyraButton, R.id.komunikacioniButton};
        String[] tables = {"njerezit", "veglat", "ditet_e_javes", "muajt", "ngjyrat", "stinet", "moti", "emocionet",
                "sportet", "profesionet", "pjesetetrupit", "kafshet", "objektet", "pijet", "mobiljet", "veshjet",
                "gramatika_shprehje", "gramatika_tekundertat", "pemet", "ushqimi", "insektet", "natyra", "komunikacioni"};
        GjejVendineShkronjes_Kategory menu = Robolectric.buildActivity(GjejVendineShkronjes_Kategory.class, new Intent()).setup().get();
        for (int i = 0; i < cards.length; i++) {
            // The same menu activity is clicked once for each card; click returns the Intent that
            // the card started.
            assertEquals(tables[i], click(menu, cards[i]).getStringExtra("LEVEL"));
        }
    }
}
