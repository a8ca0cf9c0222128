/*
 * Robolectric tests of the sentence quiz, where word views in letterContainer are dragged onto the
 * slots in gridLayout. Each test first sets quiz, and every helper reads it. slot(i) returns the
 * view inside grid cell i, and that view's tag is the word it expects. wordFor and wordNotFor pick
 * a board word by comparing its tag with a slot's tag. drag sends a down, move and up sequence to
 * the word, so scoring, the miss counter and the rebuild after six misses all run through the
 * activity's own touch handling.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.idle;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VendosFjalitNeVendTest {

    /**
     * Set at the start of each test; every helper dereferences it, so no helper may run before
     * level(...) has returned.
     */
    private Vendos_FjalitNeVend_level quiz;

    @Before
    public void content() {
        TestContent.load();
    }

    @Test
    public void draggingWordsIntoTheirSlotsScoresAndSixMissesResetTheSentence() {
        Intent started = click(menu(Vendos_FjalitNeVend_kategoria.class).get(), R.id.vendosFjalenNeshtepi);
        assertEquals("fjalet_ne_shtepi", started.getStringExtra("LEVEL"));
        quiz = level(Vendos_FjalitNeVend_level.class, started);
        // Gives the main looper time before the first drag, because drag reads on-screen
        // positions.
        idle(800);

        // One wrong word dropped on a slot counts one miss; the counter reads "n /6", with a space
        // before the slash.
        drag(wordNotFor(slot(0)), slot(0));
        assertEquals("1 /6", text(R.id.nrGabimeve));
        fillAllSlots();
        assertTrue(quiz.findViewById(R.id.nextonclick).isEnabled());
        assertEquals(quiz.getString(R.string.piket) + " 1", text(R.id.piket));

        quiz.findViewById(R.id.nextonclick).performClick();
        View rebuilt = slot(0);
        // Six wrong drops on the same slot. After the sixth, the test expects the counter to read
        // "0/6" (no space) and slot 0 to be empty again.
        for (int miss = 0; miss < 6; miss++) {
            drag(wordNotFor(slot(0)), slot(0));
        }
        assertEquals("0/6", text(R.id.nrGabimeve));
        assertEquals("", ((TextView) slot(0)).getText().toString());
        // a slot taken off the screen by the rebuild takes no word
        View word = wordFor(slot(0));
        drag(word, rebuilt);
        // The word dropped on the view captured before the rebuild is not taken, so it stays
        // visible, and the drop still counts as a miss.
        assertEquals(View.VISIBLE, word.getVisibility());
        assertEquals("1 /6", text(R.id.nrGabimeve));
        fillAllSlots();
        // Two sentences are done but the total is still 1: the sentence that was reset by six
        // misses adds no point.
        assertEquals(quiz.getString(R.string.piket) + " 1", text(R.id.piket));

        // Starts at 2 because sentences 0 and 1 are already done; each pass moves to the next
        // sentence and fills it.
        for (int s = 2; s < quiz.fjaletgjermanisht.size(); s++) {
            quiz.findViewById(R.id.nextonclick).performClick();
            fillAllSlots();
        }
        // Next after the last sentence opens a dialog instead of another sentence.
        quiz.findViewById(R.id.nextonclick).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRepeatedWordFillsEachOfItsSlotsOnce() {
        // One sentence whose foreign side repeats a word, so slots 0 and 2 both carry the tag ένα.
        quiz = level(Vendos_FjalitNeVend_level.class, new Intent(app(), Vendos_FjalitNeVend_level.class).putExtra("titleName", "Test")
                .putStringArrayListExtra("fjalet_amtare", new ArrayList<>(Arrays.asList("një dhe një dy")))
                .putStringArrayListExtra("fjalet_e_huaja", new ArrayList<>(Arrays.asList("ένα και ένα δύο"))));
        idle(800);
        drag(wordFor(slot(0)), slot(0));
        drag(wordFor(slot(0)), slot(0)); // the other ένα onto the slot it already filled
        drag(wordFor(slot(1)), slot(1));
        drag(wordFor(slot(3)), slot(3));
        // Only the second drop onto the already filled slot 0 counted as a miss.
        assertEquals("1 /6", text(R.id.nrGabimeve));
        // Slot 2 is still empty, so the sentence is not finished.
        assertFalse(quiz.findViewById(R.id.nextonclick).isEnabled());
        drag(wordFor(slot(2)), slot(2));
        assertTrue(quiz.findViewById(R.id.nextonclick).isEnabled());
    }

    private View slot(int i) {
        return ((ViewGroup) ((ViewGroup) quiz.findViewById(R.id.gridLayout)).getChildAt(i)).getChildAt(0);
    }

    private void fillAllSlots() {
        ViewGroup slots = quiz.findViewById(R.id.gridLayout);
        for (int i = 0; i < slots.getChildCount(); i++) {
            drag(wordFor(slot(i)), slot(i));
            // A slot counts as filled when its text equals its tag.
            assertEquals(slot(i).getTag(), ((TextView) slot(i)).getText().toString());
        }
    }

    private View wordFor(View slot) {
        ViewGroup board = quiz.findViewById(R.id.letterContainer);
        for (int i = 0; i < board.getChildCount(); i++) {
            View word = board.getChildAt(i);
            // Hidden words are skipped, so after one copy of a repeated word is placed, the next
            // call returns the other copy.
            if (word instanceof TextView && word.getVisibility() == View.VISIBLE && slot.getTag().equals(word.getTag())) {
                return word;
            }
        }
        throw new AssertionError("no word for " + slot.getTag());
    }

    private View wordNotFor(View slot) {
        ViewGroup board = quiz.findViewById(R.id.letterContainer);
        for (int i = 0; i < board.getChildCount(); i++) {
            View word = board.getChildAt(i);
            // Visibility is not checked here; any word whose tag differs from the slot's tag is
            // enough for a miss.
            if (word instanceof TextView && !slot.getTag().equals(word.getTag())) {
                return word;
            }
        }
        throw new AssertionError("every word fits " + slot.getTag());
    }

    /** Drags the word with its touch listener so that its centre lands on the slot's left edge. */
    private void drag(View word, View slot) {
        idle(50);
        int[] from = new int[2];
        int[] to = new int[2];
        word.getLocationInWindow(from);
        slot.getLocationInWindow(to);
        // Moves the word's centre to 2 px right of the slot's left edge. Example: word at x 300
        // with width 100, slot at x 50, gives dx = 52 − 350 = −298.
        float dx = to[0] + 2 - (from[0] + word.getMeasuredWidth() / 2);
        // Adds 50 dp in pixels to the vertical move; at density 3 that is 150 px.
        float dy = to[1] - (from[1] + word.getMeasuredHeight() / 2) + 50 * quiz.getResources().getDisplayMetrics().density;
        // All three events start from the fixed point (100, 300); only the dx/dy offset carries
        // the slot's position.
        touch(word, MotionEvent.ACTION_DOWN, 100, 300);
        touch(word, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy);
        idle(50);
        touch(word, MotionEvent.ACTION_UP, 100 + dx, 300 + dy);
        idle(50);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with no meta state; the event is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }
}
