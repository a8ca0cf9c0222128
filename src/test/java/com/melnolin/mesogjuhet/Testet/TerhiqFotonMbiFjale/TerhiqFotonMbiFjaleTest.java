/*
 * Plays the drag-the-picture-onto-the-word quiz by sending a touch to a picture card and then drag
 * events to the word card. The first test plays the animals lesson from its menu, answering the
 * first word wrong, checks the result, the card percent and the stored best score, then taps
 * play-again and expects the lesson to restart. The second test saves two slides into a saved
 * lesson, plays them to the result once, then plays again but presses back right after the last
 * drop, and expects that no new dialog appeared. Picture cards and the word view are matched
 * through their tags.
 */
package com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TerhiqFotonMbiFjaleTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    /** Touches the card (its listener starts the drag) and drops it on the word card. */
    private static void dragOntoWord(TerhiqFotonMbiFjaleLevel level, View card) {
        // The same uptime is used as both down time and event time for the touch.
        long now = SystemClock.uptimeMillis();
        // An ACTION_DOWN at (10, 10) with meta state 0 is enough for the card's touch listener to
        // start its drag.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        View word = level.findViewById(R.id.fjalaEsakteTerhiq);
        // Sends drag-started, drop and drag-ended to the word view in that order. The dragged card
        // travels as the local state, so the word's listener can read which card was dropped.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            word.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setX(5).setY(5)
                    .setLocalState(card).setResult(true).build());
        }
    }

    @Test
    public void aRoundFromTheMenuShowsTheResultKeepsTheBestScoreAndCanBePlayedAgain() {
        ActivityController<TerhiqFotonMbiFjaleKategorite> menu =
                Robolectric.buildActivity(TerhiqFotonMbiFjaleKategorite.class, new Intent()).setup();
        Intent started = click(menu.get(), R.id.kafshetIlustrime);
        assertEquals("ilustrime_kafshet", started.getStringExtra("FILE"));
        TerhiqFotonMbiFjaleLevel level = Robolectric.buildActivity(TerhiqFotonMbiFjaleLevel.class, started).setup().get();
        int words = new MyDatabaseHelper(level).getSliderList("ilustrime_kafshet").size();
        TextView word = level.findViewById(R.id.terhiqfotonFjala);
        int[] cards = {R.id.foto_1_frame, R.id.foto_2_frame, R.id.foto_3_frame};

        for (int i = 0; i < words; i++) {
            View dragged = null;
            for (int id : cards) {
                View card = level.findViewById(id);
                // A card matches when its tag equals the word's tag. On the first word the first
                // non-matching card is taken, and on every later word the first matching one.
                if (card.getTag().equals(word.getTag()) == (i != 0) && dragged == null) {
                    dragged = card;
                }
            }
            dragOntoWord(level, dragged);
            // Lets the 1500 ms pass so the next word, or the result, is set up before the tags are
            // read again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }

        // Captured before back closes the level, so the same dialog's play-again button can be
        // tapped afterwards.
        Dialog result = ShadowDialog.getLatestDialog();
        // The first word was wrong, so words - 1 of words.
        int percent = backFromResultShowsPercentOnCard(menu, level, words - 1, words, R.id.kafshetIlustrimePerqindja);
        assertEquals(percent, level.getSharedPreferences("PERQINDJA_TESTET", 0)
                .getInt("perqindja_kategorise_ilustrime_kafshet_terhiqFoton", 0));

        // The word the lesson should show again after play-again.
        String first = new MyDatabaseHelper(level).getSliderList("ilustrime_kafshet").get(0).getForeignW();
        // The back above counted towards the ad gate; with a fresh count play-again runs at once.
        level.getSharedPreferences("Adsatpopup", 0).edit().putInt("ads_int", 0).commit();
        result.findViewById(R.id.perseri).performClick();
        // After play-again the word view is back on the first word and the first picture card can
        // be dragged again.
        assertEquals(first, word.getText().toString());
        assertTrue(level.findViewById(R.id.foto_1_frame).isEnabled());
    }

    @Test
    public void aSavedLessonOfTwoWordsPlaysToTheResultUnlessLeftFirst() {
        // Two slides are saved under "ilustrime_kafshet" through the helper, and the intent flag
        // "areFromSavedSlide" makes the level play that saved lesson.
        MyDatabaseHelper database = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        List<SliderJSON> slides = database.getSliderList("ilustrime_kafshet");
        database.saveSlide(slides.get(0), "ilustrime_kafshet");
        database.saveSlide(slides.get(1), "ilustrime_kafshet");
        Intent saved = new Intent().putExtra("FILE", "ilustrime_kafshet").putExtra("areFromSavedSlide", true);
        Dialog result = null;
        // The first pass plays both words and keeps its result dialog. The second pass presses
        // back right after the last drop.
        for (boolean leave : new boolean[]{false, true}) {
            TerhiqFotonMbiFjaleLevel level = Robolectric.buildActivity(TerhiqFotonMbiFjaleLevel.class, saved).setup().get();
            TextView word = level.findViewById(R.id.terhiqfotonFjala);
            for (int i = 0; i < 2; i++) {
                // Starts from foto_1 and switches to foto_2 or foto_3 if one of them carries the
                // word's tag, so every drop is the right answer.
                View dragged = level.findViewById(R.id.foto_1_frame);
                for (int id : new int[]{R.id.foto_2_frame, R.id.foto_3_frame}) {
                    if (level.findViewById(id).getTag().equals(word.getTag())) dragged = level.findViewById(id);
                }
                dragOntoWord(level, dragged);
                // Back comes before the idle, so the delayed step after the last drop runs only
                // after the level is leaving.
                if (leave && i == 1) level.onBackPressed();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            }
            if (!leave) {
                result = ShadowDialog.getLatestDialog();
                assertTrue(result.isShowing());
            }
        }
        // The latest dialog is still the one from the first pass, so leaving showed no result.
        assertSame(result, ShadowDialog.getLatestDialog());
    }
}
