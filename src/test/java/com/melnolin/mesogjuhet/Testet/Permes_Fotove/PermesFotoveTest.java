/*
 * Plays the first level of the picture-based four-option quiz from its animals card. For each
 * question it checks that the shown image comes from the drawable named by that question's item,
 * then answers. The third question is answered wrong and all others right. The round ends with the
 * shared result and card-percent check.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fotove;

import static com.melnolin.mesogjuhet.Testet.QuizSteps.backFromResultShowsPercentOnCard;
import static com.melnolin.mesogjuhet.Testet.Permes_Checkbox.PermesCheckboxTest.choose;
import static com.melnolin.mesogjuhet.Testet.QuizSteps.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model.PermesFotoveItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermesFotoveTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void aRoundFromTheMenuShowsEachPictureTheResultAndKeepsTheBestScore() {
        ActivityController<Permes_fotove_kategory> menu =
                Robolectric.buildActivity(Permes_fotove_kategory.class, new Intent()).setup();
        Intent started = click(menu.get(), R.id.permesFotoveKafshet);
        assertEquals("permesFotove_level1", started.getStringExtra("LEVELS"));
        Permes_fotove_level level = Robolectric.buildActivity(Permes_fotove_level.class, started).setup().get();
        List<PermesFotoveItem> items = new MyDatabaseHelper(level).getPermesFotove("permesFotove_level1");
        int[] radios = {R.id.lvl2_radio1, R.id.lvl2_radio2, R.id.lvl2_radio3, R.id.lvl2_radio4};
        ImageView picture = level.findViewById(R.id.lvl3_image);

        for (int i = 0; i < items.size(); i++) {
            // Resolves the item's image name to a drawable id in the app package. getIdentifier
            // returns 0 when no such drawable exists.
            int image = level.getResources().getIdentifier(items.get(i).getImage(), "drawable", level.getPackageName());
            // A 0 here means the content names an image the app doesn't ship.
            assertTrue(image != 0);
            // Robolectric's shadow records the resource id a drawable was created from, so the
            // ImageView must show exactly that drawable.
            assertEquals(image, shadowOf(picture.getDrawable()).getCreatedFromResId());
            // i != 2 makes the third question, index 2, the wrong one.
            choose(level, radios, items.get(i).getAnswer(), i != 2);
            level.findViewById(R.id.nextonclick).performClick();
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, level.findViewById(R.id.e_pasakte_container).getVisibility());
            level.findViewById(R.id.close_popup).performClick();
        }

        // Expects size - 1 right of size on the animals card.
        backFromResultShowsPercentOnCard(menu, level, items.size() - 1, items.size(), R.id.permesFotoveKafshetPerqindja);
    }
}
