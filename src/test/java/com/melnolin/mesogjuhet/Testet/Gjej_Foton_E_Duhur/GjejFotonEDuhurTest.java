/*
 * Plays the "find the right picture" quiz for the animals lesson. The first test starts from its
 * menu card, answers the second question wrong and the rest right, then checks the result and the
 * percent on the card. The second test leaves the level right after the last tap and expects no
 * result dialog. A map from foreign word to image name lets the test see which of the four picture
 * views matches the shown word. Each picture view's tag is compared with that image name.
 */
package com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GjejFotonEDuhurTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void aRoundFromTheMenuShowsTheResultAndKeepsTheBestScore() {
        // The menu is kept as a controller so that backFromResultShowsPercentOnCard can pause and
        // resume it after the round.
        ActivityController<Gjej_Foton_E_Duhur_Kategorit> menu =
                Robolectric.buildActivity(Gjej_Foton_E_Duhur_Kategorit.class, new Intent()).setup();
        Intent started = click(menu.get(), R.id.gjejFotonKafshet);
        assertEquals("ilustrime_kafshet", started.getStringExtra("FILE"));
        Gjej_Foton_E_Duhur_Level level = Robolectric.buildActivity(Gjej_Foton_E_Duhur_Level.class, started).setup().get();
        // Builds a foreign word to image name map from the same slider list the level plays. If
        // two slides share a foreign word, the later one wins.
        List<SliderJSON> slides = new MyDatabaseHelper(level).getSliderList("ilustrime_kafshet");
        Map<String, String> pictureOf = new HashMap<>();
        for (SliderJSON s : slides) {
            pictureOf.put(s.getForeignW(), s.getImage());
        }
        int[] pictures = {R.id.foto_1, R.id.foto_2, R.id.foto_3, R.id.foto_4};

        for (int i = 0; i < slides.size(); i++) {
            assertEquals(String.valueOf(i + 1), ((TextView) level.findViewById(R.id.pytja_momentale)).getText().toString());
            // The picture expected for the foreign word now shown on screen.
            String picture = pictureOf.get(((TextView) level.findViewById(R.id.fjala_huaj)).getText().toString());
            View tapped = null;
            for (int id : pictures) {
                View v = level.findViewById(id);
                // On question index 1, it takes the first view whose tag differs from the expected
                // picture, a wrong answer. On every other index it takes the first view whose tag
                // matches. For example, with three questions this gives right, wrong, right, which
                // is 2 right of 3.
                if (v.getTag().equals(picture) == (i != 1) && tapped == null) {
                    tapped = v;
                }
            }
            // If no view fits the rule, tapped is still null and this throws a
            // NullPointerException.
            tapped.performClick();
            // Lets the 2000 ms delay pass so the next question, or the result, is on screen before
            // the next read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        }

        // Exactly one answer was wrong, so the card is expected to show the percent for size - 1
        // right of size.
        backFromResultShowsPercentOnCard(menu, level, slides.size() - 1, slides.size(), R.id.gjejFotonKafshetPerqindja);
    }

    @Test
    public void leavingRightAfterTheLastAnswerShowsNoResult() {
        Intent started = click(Robolectric.buildActivity(Gjej_Foton_E_Duhur_Kategorit.class, new Intent()).setup().get(), R.id.gjejFotonKafshet);
        ActivityController<Gjej_Foton_E_Duhur_Level> controller = Robolectric.buildActivity(Gjej_Foton_E_Duhur_Level.class, started).setup();
        int questions = new MyDatabaseHelper(controller.get()).getSliderList("ilustrime_kafshet").size();
        for (int i = 0; i < questions; i++) {
            // Idles before each tap so the step posted by the previous answer has run. The tap
            // after the last answer is followed by no idle.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            // Taps foto_1 whatever the question, because only the count of answers matters here.
            controller.get().findViewById(R.id.foto_1).performClick();
        }
        // Back is pressed and the activity is destroyed before the delayed result step can run.
        // Only afterwards is the looper advanced.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // Leaving early must show no result dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
