/*
 * Drives the sentence-building quiz from its menu card through every sentence of the
 * "fjalet_te_perditshme" lesson under Robolectric. It checks that a word tapped out of order
 * leaves the first slot unfilled, and that filling every slot of every sentence ends with the
 * result dialog showing. TestContent.load runs before the test. The sentence count is read through
 * MyDatabaseHelper, so the outer loop plays exactly as many sentences as the screen does. Buttons
 * are matched by their shown text through clickShownWord and text.
 */
package com.melnolin.mesogjuhet.Testet.Formulo_Fjalin;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.idle;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FormuloFjalinTest {

    @Before
    public void content() {
        TestContent.load();
    }

    @Test
    public void buildingEachSentenceWordByWordEndsTheTest() {
        // The daily-words card must pass the lesson name under the "fajlli" extra, and the level
        // screen is then built from that same intent.
        Intent started = click(menu(FormuloFjalin_kategory.class).get(), R.id.dailyWordsButton);
        assertEquals("fjalet_te_perditshme", started.getStringExtra("fajlli"));
        Activity quiz = level(FormuloFjalin_level.class, started);
        assertEquals(app().getString(R.string.fjalite_te_perditshme), text(quiz.findViewById(R.id.activityTitle)));
        ViewGroup slots = quiz.findViewById(R.id.fjaliaQeDoTeKrijohet);
        ViewGroup words = quiz.findViewById(R.id.wordsContainer);

        // a word out of order fills nothing
        TextView first = (TextView) slots.getChildAt(0);
        // Clicks the first word button whose text differs from slot 0, then stops. That single
        // wrong tap is the case the assertion below checks.
        for (int i = 0; i < words.getChildCount(); i++) {
            if (!text(words.getChildAt(i)).equals(text(first))) {
                words.getChildAt(i).performClick();
                break;
            }
        }
        // The test expects a slot that is not yet filled to keep a transparent text colour, so the
        // wrong tap must leave slot 0 that way.
        assertEquals(Color.TRANSPARENT, first.getCurrentTextColor());

        // Read through the same helper the screen uses, so each outer pass is one sentence. Every
        // slot of a sentence is filled in order before the next pass.
        int sentences = new MyDatabaseHelper(app()).getPhrasesList("fjalet_te_perditshme").size();
        for (int s = 0; s < sentences; s++) {
            // Each slot already carries its expected word as text, so the matching visible button
            // is tapped. The slot must then turn black.
            for (int i = 0; i < slots.getChildCount(); i++) {
                clickShownWord(words, text(slots.getChildAt(i)));
                assertEquals(Color.BLACK, ((TextView) slots.getChildAt(i)).getCurrentTextColor());
            }
            // Advances the main looper 600 ms so that any delayed step to the next sentence runs
            // before the next pass reads the reused slots.
            idle(600);
        }
        // Only after the last sentence is filled should a dialog be up and showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Clicks the first visible button whose text equals the word. Hidden buttons are skipped, so a
     * word already used cannot be picked twice. If no button matches, the test fails with an
     * AssertionError naming the word.
     */
    private static void clickShownWord(ViewGroup words, String word) {
        for (int i = 0; i < words.getChildCount(); i++) {
            View button = words.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE && text(button).equals(word)) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button for " + word);
    }

    /**
     * Assumes the view is a TextView; any other view fails with a ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
