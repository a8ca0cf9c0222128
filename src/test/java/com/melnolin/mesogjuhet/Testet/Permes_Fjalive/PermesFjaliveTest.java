/*
 * Plays the "Ne hotel" level of the four-option sentence quiz from its menu card. For each
 * question it checks the foreign sentence, that the native sentence stays hidden until the
 * translate button is tapped, and the feedback after a choice. The first question is answered
 * wrong and the rest right. choose is the shared radio helper from PermesCheckboxTest, and
 * backFromResultShowsPercentOnCard checks the result and the card percent.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fjalive;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.Permes_Checkbox.PermesCheckboxTest.choose;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model.PermesFjaliveItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermesFjaliveTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void aRoundFromTheMenuRevealsTheSentenceShowsTheResultAndKeepsTheBestScore() {
        ActivityController<Permes_Fjalive_Kategori> menu =
                Robolectric.buildActivity(Permes_Fjalive_Kategori.class, new Intent()).setup();
        Intent started = click(menu.get(), R.id.nehotelPermesFjalive);
        // The hotel card must open level "permesFjalive_level5", which is also the list read
        // below.
        assertEquals("permesFjalive_level5", started.getStringExtra("LEVELS"));
        Permes_fjalive_level level = Robolectric.buildActivity(Permes_fjalive_level.class, started).setup().get();
        List<PermesFjaliveItem> items = new MyDatabaseHelper(level).getPermesFjalive("permesFjalive_level5");
        int[] radios = {R.id.firstQuestion, R.id.secondQuestion, R.id.thirdQuestion, R.id.fourthQuestion};
        TextView nativeSentence = level.findViewById(R.id.questionView2);

        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getGjermanisht(), ((TextView) level.findViewById(R.id.questionView)).getText().toString());
            // The native sentence starts each question INVISIBLE, not GONE, so it keeps its space
            // in the layout, and it only appears after the translate tap.
            assertEquals(View.INVISIBLE, nativeSentence.getVisibility());
            level.findViewById(R.id.translatebutton).performClick();
            assertEquals(View.VISIBLE, nativeSentence.getVisibility());
            assertEquals(items.get(i).getShqip(), nativeSentence.getText().toString());
            // i != 0 makes only the first question wrong.
            choose(level, radios, items.get(i).getAnswer(), i != 0);
            level.findViewById(R.id.continueButton).performClick();
            // The wrong-answer block shows only for that first question.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, level.findViewById(R.id.e_pasakte_container).getVisibility());
            level.findViewById(R.id.close_popup).performClick();
        }

        // One wrong answer, so the card must show the percent for size - 1 of size.
        backFromResultShowsPercentOnCard(menu, level, items.size() - 1, items.size(), R.id.nehotelPermesFjalivePerqindja);
    }
}
