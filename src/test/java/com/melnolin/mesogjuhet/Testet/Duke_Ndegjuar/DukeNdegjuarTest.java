/*
 * Robolectric test of the listening quiz, in which the learner spells a spoken answer from a
 * letter grid. It opens level 1 from the category menu, plays the first item, checks the spoken
 * text and the grid size, then types a letter, deletes it and spells the right answer. It answers
 * every later item wrongly, then goes back to check that the percent on the menu card matches the
 * result dialog. The first result row shows the correct-answer label.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.byDescription;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.type;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.typeOneLetter;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model.DukeNdegjuarItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DukeNdegjuarTest {

    @Before
    public void content() {
        TestContent.load();
    }

    @Test
    public void spellingWhatIsHeardScoresTheLevelOnItsCard() {
        // The controller is kept so backFromResultShowsPercentOnCard can bring the menu back after
        // the quiz.
        ActivityController<Duke_ndegjuar_kategory> menu = menu(Duke_ndegjuar_kategory.class);
        Intent started = click(menu.get(), R.id.dukeDegjuarNeshtepi_1);
        assertEquals("dukeDegjuar_level1", started.getStringExtra("LEVELS"));
        Duke_ndegjuar_level quiz = level(Duke_ndegjuar_level.class, started);
        List<DukeNdegjuarItem> items = new MyDatabaseHelper(app()).getDukeNdegjuarItem("dukeDegjuar_level1");
        GridLayout letters = quiz.findViewById(R.id.grid_button);
        TextView input = quiz.findViewById(R.id.answerInput);

        byDescription(quiz, "Dëgjo").performClick();
        // The shadow of the quiz's TextToSpeech reports what was last spoken, which must be the
        // first item's answer.
        assertEquals(items.get(0).getAnswer(), shadowOf(quiz.method_called.getTextToSpeach()).getLastSpokenText());
        // The grid has one button per answer letter plus four more: a five-letter answer gives
        // nine buttons.
        assertEquals(items.get(0).getAnswer().length() + 4, letters.getChildCount());

        // a letter typed and taken back, then the right answer
        typeOneLetter(letters);
        byDescription(quiz, "Fshi").performClick();
        assertEquals("", input.getText().toString());
        type(letters, items.get(0).getAnswer());
        quiz.findViewById(R.id.continueButton).performClick();
        // A right answer leaves the wrong-answer panel GONE, and closing the popup moves to item
        // 1's question.
        assertEquals(View.GONE, quiz.findViewById(R.id.e_pasakte_container).getVisibility());
        quiz.findViewById(R.id.close_popup).performClick();
        assertEquals(items.get(1).getQuestion(), ((TextView) quiz.findViewById(R.id.questionNumber)).getText().toString());

        // every other answer is wrong
        for (int i = 1; i < items.size(); i++) {
            typeOneLetter(letters);
            quiz.findViewById(R.id.continueButton).performClick();
            assertEquals(View.VISIBLE, quiz.findViewById(R.id.e_pasakte_container).getVisibility());
            quiz.findViewById(R.id.close_popup).performClick();
        }
        // Taken after the last close_popup, when the latest dialog is the result dialog.
        Dialog result = ShadowDialog.getLatestDialog();
        // The helper is given 1 correct out of items.size() and returns the percent shown on card
        // neShtepi_1_Perqindja; the dialog must show the same value followed by "%".
        int percent = backFromResultShowsPercentOnCard(menu, quiz, 1, items.size(), R.id.neShtepi_1_Perqindja);
        assertEquals(percent + "%", ((TextView) result.findViewById(R.id.perqindja)).getText().toString());
        ListView rows = result.findViewById(R.id.answerList);
        // getView builds row 0 directly from the adapter, with no layout pass; as the first answer
        // was right, it shows the testet_popup_esakt string.
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals(app().getString(R.string.testet_popup_esakt), ((TextView) first.findViewById(R.id.e_pasakte)).getText().toString());
    }
}
