/*
 * Robolectric test of the main screen MainDesign with the content loaded. It checks that the
 * shared AllPhrasesOfApp list is filled after idling and that each card in a table starts its
 * expected screen. The saved-illustrations card must also send All_ilustration as "FILE". The list
 * and settings cards must open dialogs holding the phrase list and the database reset button.
 */
package com.melnolin.mesogjuhet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.melnolin.mesogjuhet.ChatSystem.CreateRoom;
import com.melnolin.mesogjuhet.FotoDetect.Foto_detect_kategory;
import com.melnolin.mesogjuhet.IlustrimeFoto.SliderPage_kategory;
import com.melnolin.mesogjuhet.IlustrimeFoto.SliderPage_level;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityBisedat;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityFjalit;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityGramatika;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityNumratDitetMuajt;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.PraktikoTeLexuarit_kategory;
import com.melnolin.mesogjuhet.Te_Ruajturat.TeRuajturat_kategory;
import com.melnolin.mesogjuhet.Testet.TestsCategory;
import com.melnolin.mesogjuhet.Translator.FirebaseTranslatorLevel;
import com.melnolin.mesogjuhet.Util.AllPhrasesOfApp;
import com.melnolin.mesogjuhet.Util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainDesignTest {

    @Before
    public void setUp() {
        TestContent.load();
    }

    @Test
    public void eachCardOpensItsScreen() {
        MainDesign main = Robolectric.buildActivity(MainDesign.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the main looper idles, the AllPhrasesOfApp singleton must hold phrases.
        assertFalse(AllPhrasesOfApp.getInstance().getAllPhrases().isEmpty());

        // Each entry pairs a card view id with the activity class its click must start; Object[]
        // lets ids and classes share one table, and the loop casts them back.
        Object[][] cards = {
                {R.id.fjalitCard, ActivityFjalit.class}, {R.id.gramatikaCard, ActivityGramatika.class},
                {R.id.bisedatCard, ActivityBisedat.class}, {R.id.numratCard, ActivityNumratDitetMuajt.class},
                {R.id.ilustrimeCard, SliderPage_kategory.class}, {R.id.ilustrimeRuajturaCard, SliderPage_level.class},
                {R.id.lexuaritCard, PraktikoTeLexuarit_kategory.class}, {R.id.fotoDetectCard, Foto_detect_kategory.class},
                {R.id.testetCard, TestsCategory.class}, {R.id.translatorCard, FirebaseTranslatorLevel.class},
                {R.id.sfidaCard, CreateRoom.class}, {R.id.teRuajturatCard, TeRuajturat_kategory.class}};
        for (Object[] card : cards) {
            Intent started = click(main, (Integer) card[0]);
            assertEquals(((Class<?>) card[1]).getName(), started.getComponent().getClassName());
            // Only the saved-illustrations card is checked for its extra, because it opens the
            // slide list directly and not a category screen.
            if (card[1] == SliderPage_level.class) {
                assertEquals(Constants.All_ilustration, started.getStringExtra("FILE"));
            }
        }

        // These two cards open dialogs instead of screens, so the latest dialog is searched for a
        // view each one must contain.
        main.findViewById(R.id.listatCard).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.phrasesList));
        main.findViewById(R.id.settingsCard).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertNotNull(settings.findViewById(R.id.reset_database));
    }

    /** Clicks a card and returns the screen it starts, after any interstitial has come and gone. */
    private static Intent click(Activity main, int cardId) {
        // Idling lets queued work, such as an ad shown before the screen, finish before the
        // started intent is read.
        main.findViewById(cardId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The failure message names the card by its resource entry name, so a failed check shows
        // which card started nothing.
        assertNotNull("card " + main.getResources().getResourceEntryName(cardId), started);
        return started;
    }
}
