/*
 * Robolectric tests for the illustrated-slide screens of the drinks table. The first test follows
 * one run from the category card: the extras it sends, the pager filled from the database, and the
 * saved-only filter with its empty notice. It also covers the spoken foreign word, the star that
 * saves and unsaves, the quiz chooser that refuses one slide, the quiz intents and their title, an
 * ad shown before a quiz, and the saved count on the category card after resume. The second test
 * opens All_ilustration, which gathers the saved slides of several tables and hides the star.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import static com.melnolin.mesogjuhet.Phrases.PhraseSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.TestContent;
import com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur.Gjej_Foton_E_Duhur_Level;
import com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale.TerhiqFotonMbiFjaleLevel;
import com.melnolin.mesogjuhet.Util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

    /**
     * The drinks table behind the pijetIlustrime card, sent as "FILE" and used for every database
     * check in the first test.
     */
    private static final String TABLE = "ilustrime_pijet";

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void cardOpensSlidesThatSpeakSaveFilterAndStartThePhotoQuizzes() {
        ActivityController<SliderPage_kategory> menuController = Robolectric.buildActivity(SliderPage_kategory.class).setup();
        SliderPage_kategory menu = menuController.get();
        TextView count = menu.findViewById(R.id.pijetIlustrimeSavedText);
        // Nothing is saved at the start, so the card's saved count reads "0"; after one save it
        // must read "1" at 331.
        assertEquals("0", count.getText().toString());

        menu.findViewById(R.id.pijetIlustrime).performClick();
        // The intent the card started must name SliderPage_level, carry the table as "FILE" and
        // carry the pijet string as "kategoria".
        Intent started = next(menu);
        assertEquals(SliderPage_level.class.getName(), started.getComponent().getClassName());
        assertEquals(TABLE, started.getStringExtra("FILE"));
        String title = menu.getString(R.string.pijet);
        assertEquals(title, started.getStringExtra("kategoria"));

        SliderPage_level slider = Robolectric.buildActivity(SliderPage_level.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<SliderJSON> slides = new MyDatabaseHelper(slider).getSliderList(TABLE);
        ViewPager pager = slider.findViewById(R.id.slider);
        // The pager holds one page per slide row the database returns for the table.
        assertEquals(slides.size(), pager.getAdapter().getCount());
        // nothing saved yet: the saved-only view is empty, and the notice goes with it
        View savedOnly = slider.findViewById(R.id.savedSlideCard);
        // With nothing saved, the first click on the filter shows the empty notice, and the second
        // click returns to all slides and hides it.
        savedOnly.performClick();
        assertEquals(View.VISIBLE, slider.findViewById(R.id.listEmpty).getVisibility());
        savedOnly.performClick();
        assertEquals(View.GONE, slider.findViewById(R.id.listEmpty).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, pager child 0 is the first slide's page; its two word views must show the
        // first row's native and foreign words.
        View page = pager.getChildAt(0);
        assertEquals(slides.get(0).getNativeW(), ((TextView) page.findViewById(R.id.alb_w)).getText().toString());
        assertEquals(slides.get(0).getForeignW(), ((TextView) page.findViewById(R.id.foreignWord)).getText().toString());

        page.findViewById(R.id.sliderAudio).performClick();
        // The audio button speaks the foreign word through the text-to-speech held by the
        // adapter's method_called.
        assertEquals(slides.get(0).getForeignW(), shadowOf(((SliderAdapter) pager.getAdapter()).method_called.getTextToSpeach()).getLastSpokenText());

        // the star saves, a second tap unsaves, a third saves again
        MyDatabaseHelper database = new MyDatabaseHelper(slider);
        // The page's own savedSlideCard is the star; each click flips the slide between saved and
        // unsaved, so the table's saved count goes 1, 0, 1.
        View star = page.findViewById(R.id.savedSlideCard);
        star.performClick();
        assertEquals(1, database.countSavedSlidesByTable(TABLE));
        star.performClick();
        assertEquals(0, database.countSavedSlidesByTable(TABLE));
        star.performClick();
        assertEquals(1, database.countSavedSlidesByTable(TABLE));

        // saved-only view: one slide, too few for a quiz
        savedOnly.performClick();
        // The saved-only view now holds only the one saved slide; choosing the find-the-photo quiz
        // from the popup must start nothing.
        assertEquals(1, pager.getAdapter().getCount());
        slider.findViewById(R.id.testo_njohurit).performClick();
        PopupWindow chooser = shadowOf(slider.getApplication()).getLatestPopupWindow();
        chooser.getContentView().findViewById(R.id.gjej_foton_click).performClick();
        assertEquals(null, shadowOf(slider).getNextStartedActivity());

        // back to all slides: both quizzes start with the slides' table and the title they read
        savedOnly.performClick();
        slider.findViewById(R.id.testo_njohurit).performClick();
        // With all slides shown again, the drag-the-photo quiz starts with the table as "FILE" and
        // the category title as "titleName".
        shadowOf(slider.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.terhiq_foton_click).performClick();
        Intent quiz = next(slider);
        assertEquals(TerhiqFotonMbiFjaleLevel.class.getName(), quiz.getComponent().getClassName());
        assertEquals(TABLE, quiz.getStringExtra("FILE"));
        assertEquals(title, quiz.getStringExtra("titleName"));

        // an ad is due: the quiz starts once it is dismissed, over the slides
        slider.getSharedPreferences("Adsatpopup", 0).edit().putInt("ads_int", 2).commit();
        slider.findViewById(R.id.testo_njohurit).performClick();
        shadowOf(slider.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gjej_foton_click).performClick();
        quiz = next(slider);
        // The slider must stay open under the quiz after the ad, and the quiz built from that
        // intent must show the same title.
        assertFalse(slider.isFinishing());
        Gjej_Foton_E_Duhur_Level gjej = Robolectric.buildActivity(Gjej_Foton_E_Duhur_Level.class, quiz).setup().get();
        assertEquals(title, ((TextView) gjej.findViewById(R.id.activityTitle)).getText().toString());

        // Pausing and resuming the category screen refreshes its count to the one slide still
        // saved after the third star click.
        menuController.pause().resume();
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void savedSlidesOfEveryTableOpenTogether() {
        SliderPage_kategory menu = Robolectric.buildActivity(SliderPage_kategory.class).setup().get();
        MyDatabaseHelper database = new MyDatabaseHelper(menu);
        // One slide is saved from TABLE (row 1) and one from the last table in
        // Constants.SliderJSONList (row 0).
        database.saveSlide(database.getSliderList(TABLE).get(1), TABLE);
        String other = Constants.SliderJSONList.get(Constants.SliderJSONList.size() - 1);
        database.saveSlide(database.getSliderList(other).get(0), other);

        Intent intent = new Intent(menu, SliderPage_level.class)
                .putExtra("FILE", Constants.All_ilustration).putExtra("kategoria", "");
        SliderPage_level slider = Robolectric.buildActivity(SliderPage_level.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = slider.findViewById(R.id.slider);
        // The combined view holds exactly the two saved slides. The star is hidden both on the
        // screen and on the page, so a slide cannot be unsaved from here.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, slider.findViewById(R.id.savedSlideCard).getVisibility());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.savedSlideCard).getVisibility());
    }
}
