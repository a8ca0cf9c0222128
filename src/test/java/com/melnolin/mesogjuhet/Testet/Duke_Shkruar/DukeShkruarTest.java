/*
 * Robolectric test of the writing quiz, in which the learner spells an answer to a shown question
 * from a letter grid. It opens level "dukeShkruar_lvl10" from the category menu and checks that a
 * continue with nothing typed is not graded. It spells the first answer after typing and deleting
 * a letter, then answers each later item with one letter. For each of those it checks that the
 * right answer is shown. Back on the menu, the card's percent must equal the one stored in the
 * PERQINDJA_TESTET preferences.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Shkruar;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.byDescription;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.type;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.typeOneLetter;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model.DukeShkruarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DukeShkruarTest {

    @Before
    public void content() {
        TestContent.load();
    }

    @Test
    public void spellingTheTranslationScoresTheLevelOnItsCard() {
        ActivityController<Duke_shkruar_kategory> menu = menu(Duke_shkruar_kategory.class);
        Intent started = click(menu.get(), R.id.dukeShkruarNeshtepi_1);
        assertEquals("dukeShkruar_lvl10", started.getStringExtra("LEVELS"));
        Duke_shkruar_level quiz = level(Duke_shkruar_level.class, started);
        List<DukeShkruarItem> items = new MyDatabaseHelper(app()).getDukeShkruarItem("dukeShkruar_lvl10");
        GridLayout letters = quiz.findViewById(R.id.grid_button);
        TextView question = quiz.findViewById(R.id.albQuestion);
        // Questions are shown in the order of the level's rows, starting with row 0.
        assertEquals(items.get(0).getQuestion(), question.getText().toString());

        // With nothing typed, continue leaves relativi_pytje_status GONE, so no grading happens.
        quiz.findViewById(R.id.continueButton).performClick();
        assertEquals(View.GONE, quiz.findViewById(R.id.relativi_pytje_status).getVisibility());
        typeOneLetter(letters);
        byDescription(quiz, "Fshi").performClick();
        type(letters, items.get(0).getAnswer());
        quiz.findViewById(R.id.continueButton).performClick();
        // The right answer leaves the wrong-answer panel GONE; closing the popup moves to the next
        // question.
        assertEquals(View.GONE, quiz.findViewById(R.id.e_pasakte_container).getVisibility());
        quiz.findViewById(R.id.close_popup).performClick();

        for (int i = 1; i < items.size(); i++) {
            assertEquals(items.get(i).getQuestion(), question.getText().toString());
            typeOneLetter(letters);
            quiz.findViewById(R.id.continueButton).performClick();
            // After a wrong answer, pergjigja_e_duhur shows the item's expected answer.
            assertEquals(items.get(i).getAnswer(), ((TextView) quiz.findViewById(R.id.pergjigja_e_duhur)).getText().toString());
            quiz.findViewById(R.id.close_popup).performClick();
        }
        int percent = backFromResultShowsPercentOnCard(menu, quiz, 1, items.size(), R.id.dukeShkruarNeshtepi_1Perqindja);
        // The key joins "perqindja_kategorise_", the level name and "_dukeShkruar"; the default -1
        // makes a missing key fail the match.
        assertEquals(percent, app().getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE)
                .getInt("perqindja_kategorise_dukeShkruar_lvl10_dukeShkruar", -1));
    }
}
