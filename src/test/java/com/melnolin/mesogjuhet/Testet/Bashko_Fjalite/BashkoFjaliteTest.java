/*
 * Robolectric tests of the quiz that matches phrases by dragging a foreign-text option card onto a
 * native-text choice card. Both tests first load content. One opens the "njerezit" level from its
 * menu, checks the title, drops a matching pair and then a non-matching one, and checks the
 * counters. The other starts the level with ten picked phrases and drops ten matching pairs to
 * reach the result dialog. drop imitates a drag by sending events to the choice view, and
 * dropAMatchingPair searches the board for a pair to drop.
 */
package com.melnolin.mesogjuhet.Testet.Bashko_Fjalite;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.app;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.idle;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.level;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.card.MaterialCardView;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BashkoFjaliteTest {

    /**
     * The six option cards and six choice cards; the loops try every option against every choice.
     */
    private static final int[] OPTIONS = {R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4, R.id.option_5, R.id.option_6};
    private static final int[] CHOICES = {R.id.choice_1, R.id.choice_2, R.id.choice_3, R.id.choice_4, R.id.choice_5, R.id.choice_6};

    @Before
    public void content() {
        TestContent.load();
    }

    @Test
    public void droppingAForeignPhraseOnItsNativeOneCountsAMatch() {
        // click returns the intent that was started; its "LEVEL" extra names the phrase table the
        // level uses.
        Intent started = click(menu(BashkoFjaleteDuhura.class).get(), R.id.njerezitBashkoFjalite);
        assertEquals("njerezit", started.getStringExtra("LEVEL"));
        Activity quiz = level(BashkoFjalite_level.class, started);
        assertEquals(app().getString(R.string.njerezit), ((TextView) quiz.findViewById(R.id.activityTitle)).getText().toString());

        // option 3 and choice 3 both show the table's second phrase, option 1 and choice 1 do not match
        PhrasesJSON second = new MyDatabaseHelper(app()).getPhrasesList("njerezit").get(1);
        // Option 3 shows the second phrase's foreign text; choice 3 holds that phrase too.
        assertEquals(second.getForeignW(), text(quiz, R.id.option_3_text));
        drop(quiz, R.id.option_3, R.id.choice_3);
        // A match rewrites the choice as foreign text, " - ", then native text: foreign "X" and
        // native "Y" give "X - Y".
        assertEquals(second.getForeignW() + " - " + second.getNativeW(), text(quiz, R.id.choice_3_text));
        // 800 ms of looper time passes after the match before the next drop.
        idle(800);
        drop(quiz, R.id.option_1, R.id.choice_1);
        // One correct match but two moves: every drop counts as a move, matched or not.
        assertEquals(quiz.getString(R.string.tesakta) + " 1", text(quiz, R.id.tesakta));
        assertEquals(quiz.getString(R.string.levizjet) + " 2", text(quiz, R.id.levizjet));
    }

    @Test
    public void matchingEveryPickedPhraseEndsTheTest() {
        // The first ten rows of "njerezit"; natives and foreign are filled in the same order, so
        // index i holds one phrase's pair.
        List<PhrasesJSON> phrases = new MyDatabaseHelper(app()).getPhrasesList("njerezit").subList(0, 10);
        ArrayList<String> natives = new ArrayList<>();
        ArrayList<String> foreign = new ArrayList<>();
        for (PhrasesJSON p : phrases) {
            natives.add(p.getNativeW());
            foreign.add(p.getForeignW());
        }
        // as ShowTestsPopup starts it with the phrases picked in a list
        Activity quiz = level(BashkoFjalite_level.class, new Intent(app(), BashkoFjalite_level.class)
                .putStringArrayListExtra("fjalet_amtare", natives).putStringArrayListExtra("fjalet_e_huaja", foreign)
                .putExtra("titleName", app().getString(R.string.bashko_fjalit)));
        // matches 0.3 s apart, each before the last one's cards are refilled
        for (int pair = 0; pair < 10; pair++) {
            // Ten matches, one per picked phrase; the message names the failure if no matching
            // pair is on the board.
            assertTrue("a matching pair is on the board", dropAMatchingPair(quiz));
        }
        // After 800 ms the counter reads 10 and the result dialog is showing.
        idle(800);
        assertEquals(quiz.getString(R.string.tesakta) + " 10", text(quiz, R.id.tesakta));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Tries all 36 option and choice pairs. A pair matches when both cards are shown and the
     * choice's first child shows the text held as the option card's tag. The first match is
     * dropped, 300 ms pass and true is returned; false means no shown pair matched.
     */
    private static boolean dropAMatchingPair(Activity quiz) {
        for (int option : OPTIONS) {
            View card = quiz.findViewById(option);
            for (int choice : CHOICES) {
                MaterialCardView target = quiz.findViewById(choice);
                String shown = ((TextView) target.getChildAt(0)).getText().toString();
                if (card.isShown() && target.isShown() && shown.equals(card.getTag())) {
                    drop(quiz, option, choice);
                    idle(300);
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags a card onto another as its touch listener starts it: with the dragged card as local state. */
    private static void drop(Activity quiz, int option, int choice) {
        // DRAG_STARTED is sent before DROP, as a real drag delivers them to the target view.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            quiz.findViewById(choice).dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                    .setLocalState(quiz.findViewById(option)).build());
        }
    }

    /**
     * Reads the text of a TextView on the quiz screen.
     */
    private static String text(Activity quiz, int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }
}
