/*
 * Covers the three-radio quiz. One test plays the insects level from its menu card, answering the
 * second question wrong, checks the feedback popup after each answer, and checks that the best
 * percent is stored under the level's preference key. The other test fills the preferences with a
 * distinct score per level and checks that each of the 13 menu cards shows its own score and opens
 * its own level. The shared helper choose is also used by the sentence and picture quiz tests.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Checkbox;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model.PermesCheckboxItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermesCheckboxTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    /**
     * Checks the radio showing the answer (right) or another one (wrong), by a click as the user
     * does, on a question that shows no choice yet.
     */
    public static void choose(Activity level, int[] radios, String answer, boolean right) {
        // Precondition: the group holding the first radio has nothing checked (-1). A checked
        // radio left over from the last question fails here.
        assertEquals(-1, ((RadioGroup) level.findViewById(radios[0]).getParent()).getCheckedRadioButtonId());
        for (int id : radios) {
            RadioButton r = level.findViewById(id);
            // With right = true it clicks the radio whose text equals the answer ignoring case.
            // With right = false it clicks the first radio whose text differs. For options "Ant",
            // "Bee", "Fly" and answer "bee", that means Bee for right and Ant for wrong.
            if (r.getText().toString().equalsIgnoreCase(answer) == right) {
                r.performClick();
                return;
            }
        }
        throw new AssertionError("no option for " + answer);
    }

    @Test
    public void aRoundFromTheMenuShowsTheResultAndKeepsTheBestScore() {
        ActivityController<Permes_checkbox_kategory> menu =
                Robolectric.buildActivity(Permes_checkbox_kategory.class, new Intent()).setup();
        Intent started = click(menu.get(), R.id.insektet_buton);
        Permes_checkbox_level level = Robolectric.buildActivity(Permes_checkbox_level.class, started).setup().get();
        // "answers_level13" is the level the insects card opens, matching row 13 of the table in
        // the second test.
        List<PermesCheckboxItem> items = new MyDatabaseHelper(level).getPermesCheckbox("answers_level13");
        int[] radios = {R.id.firstQuestion, R.id.secondQuestion, R.id.thirdQuestion};

        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getQuestion(), ((TextView) level.findViewById(R.id.questionView)).getText().toString());
            // Only question index 1 gets a wrong choice, so the round ends with size - 1 right.
            choose(level, radios, items.get(i).getAnswer(), i != 1);
            level.findViewById(R.id.continuebutton).performClick();
            // The wrong-answer part of the popup shows only for that wrong question and is gone
            // otherwise.
            assertEquals(i == 1 ? View.VISIBLE : View.GONE, level.findViewById(R.id.e_pasakte_container).getVisibility());
            // The correct answer is filled in for both right and wrong answers.
            assertEquals(items.get(i).getAnswer(), ((TextView) level.findViewById(R.id.pergjigja_e_duhur)).getText().toString());
            // Closing the popup is what brings up the next question, or the result after the last
            // one.
            level.findViewById(R.id.close_popup).performClick();
        }

        int percent = backFromResultShowsPercentOnCard(menu, level, items.size() - 1, items.size(), R.id.insektet_butonPerqindja);
        SharedPreferences scores = level.getSharedPreferences("PERQINDJA_TESTET", 0);
        // The stored best score uses the key "perqindja_kategorise_" + level + "_permesCheckBox"
        // in "PERQINDJA_TESTET" and must equal the percent shown on the card.
        assertEquals(percent, scores.getInt("perqindja_kategorise_answers_level13_permesCheckBox", 0));
    }

    @Test
    public void eachCardOpensTheLevelWhoseScoreItShows() {
        // Each row holds a card id, its percent label id and the level number n that the card must
        // open as "answers_level" + n.
        int[][] cards = {
                {R.id.checkboxNeshtepi_1, R.id.checkboxNeshtepi_1Perqindja, 1},
                {R.id.checkboxNeshtepi_2, R.id.checkboxNeshtepi_2Perqindja, 2},
                {R.id.checkboxNeshtepi_3, R.id.checkboxNeshtepi_3Perqindja, 3},
                {R.id.checkboxNerruge_1, R.id.checkboxNerruge_1Perqindja, 4},
                {R.id.checkboxNerruge_2, R.id.checkboxNerruge_2Perqindja, 5},
                {R.id.checkboxNeshkolle_1, R.id.checkboxNeshkolle_1Perqindja, 6},
                {R.id.checkboxNeshkolle_2, R.id.checkboxNeshkolle_2Perqindja, 7},
                {R.id.checkboxNeshkolle_3, R.id.checkboxNeshkolle_3Perqindja, 8},
                {R.id.checkboxNepune_1, R.id.checkboxNepune_1Perqindja, 9},
                {R.id.checkboxNepune_2, R.id.checkboxNepune_2Perqindja, 10},
                {R.id.komunikacioniButton, R.id.komunikacioniButtonPerqindja, 11},
                {R.id.natyraButton, R.id.natyraButtonPerqindja, 12},
                {R.id.insektet_buton, R.id.insektet_butonPerqindja, 13}};
        // A bare Activity is used only to reach the app's shared preferences. The scores are
        // written before the menu is built, so the menu reads them when it sets up.
        SharedPreferences.Editor scores = Robolectric.buildActivity(Activity.class).get()
                .getSharedPreferences("PERQINDJA_TESTET", 0).edit();
        for (int[] c : cards) {
            // Stores 10 + n for level n, so every card expects a different value, from 11 to 23. A
            // label wired to the wrong level shows a wrong number.
            scores.putInt("perqindja_kategorise_answers_level" + c[2] + "_permesCheckBox", 10 + c[2]);
        }
        // commit writes synchronously, so the values are in place before the menu is created.
        scores.commit();

        Permes_checkbox_kategory menu = Robolectric.buildActivity(Permes_checkbox_kategory.class, new Intent()).setup().get();
        for (int[] c : cards) {
            // For example, the komunikacioni card, level 11, must show "21%".
            assertEquals((10 + c[2]) + "%", ((TextView) menu.findViewById(c[1])).getText().toString());
            assertEquals("answers_level" + c[2], click(menu, c[0]).getStringExtra("LEVELS"));
        }
    }
}
