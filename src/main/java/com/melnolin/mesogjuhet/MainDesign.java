/*
 * Builds the app's main menu: it first loads every phrase from the local database into the shared
 * AllPhrasesOfApp holder, then creates the ad helper and a MethodCalled instance, and only then
 * attaches one click handler per card. Every card handler reads those two fields, so the order
 * inside onCreate matters. Most cards go through hapeFaqen. The illustrations card uses
 * MethodCalled instead, and the lists and settings cards open dialogs on this screen.
 */
package com.melnolin.mesogjuhet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.ChatSystem.CreateRoom;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.FotoDetect.Foto_detect_kategory;
import com.melnolin.mesogjuhet.IlustrimeFoto.SliderPage_kategory;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityBisedat;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityFjalit;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityGramatika;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ActivityNumratDitetMuajt;
import com.melnolin.mesogjuhet.Popup.SettingsPopup;
import com.melnolin.mesogjuhet.Popup.UserListPopup;
import com.melnolin.mesogjuhet.PraktikoTeLexuarit.PraktikoTeLexuarit_kategory;
import com.melnolin.mesogjuhet.Te_Ruajturat.TeRuajturat_kategory;
import com.melnolin.mesogjuhet.Testet.TestsCategory;
import com.melnolin.mesogjuhet.Translator.FirebaseTranslatorLevel;
import com.melnolin.mesogjuhet.Util.AllPhrasesOfApp;
import com.melnolin.mesogjuhet.Util.Constants;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;

/**
 * The main screen Home opens once the content is stored: one card per part of the app. Screens
 * open through the ad gate of hapeFaqen, the saved illustrations through
 * MethodCalled.hapeFaqenSlider; the lists and settings open popups.
 */
public class MainDesign extends AppCompatActivity {

    /**
     * Ad helper created in setUpAds and read by hapeFaqen on every tap, so it must be set before
     * any card can be clicked.
     */
    private ReklamatPopupat reklamat;
    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_design);

        // The lists search every phrase of the app, so the holder is filled before any list opens.
        AllPhrasesOfApp.getInstance().setAllPhrases(new MyDatabaseHelper(this).getAllPhrasesList());

        // Shared by the saved-illustrations card handler; it is created before setUpClickListeners
        // so that the handler never sees null.
        method_called = new MethodCalled(this);
        // Runs before setUpClickListeners: hapeFaqen dereferences reklamat without a null check.
        setUpAds();
        setUpClickListeners();
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.messagingADS();
        reklamat.startBanner();
    }

    private void setUpClickListeners() {
        onCard(R.id.fjalitCard, view -> hapeFaqen(ActivityFjalit.class, view));
        onCard(R.id.gramatikaCard, view -> hapeFaqen(ActivityGramatika.class, view));
        onCard(R.id.bisedatCard, view -> hapeFaqen(ActivityBisedat.class, view));
        onCard(R.id.numratCard, view -> hapeFaqen(ActivityNumratDitetMuajt.class, view));
        onCard(R.id.ilustrimeCard, view -> hapeFaqen(SliderPage_kategory.class, view));
        // Unlike the other screen cards, this one skips hapeFaqen, so it gets neither the
        // one-second click block nor the ad gate. MethodCalled receives the all-illustrations key
        // and the saved-illustrations title.
        onCard(R.id.ilustrimeRuajturaCard, view -> method_called.hapeFaqenSlider(Constants.All_ilustration,
                getString(R.string.ilustrimet_e_ruajtura), view));
        onCard(R.id.lexuaritCard, view -> hapeFaqen(PraktikoTeLexuarit_kategory.class, view));
        onCard(R.id.fotoDetectCard, view -> hapeFaqen(Foto_detect_kategory.class, view));
        onCard(R.id.testetCard, view -> hapeFaqen(TestsCategory.class, view));
        onCard(R.id.translatorCard, view -> hapeFaqen(FirebaseTranslatorLevel.class, view));
        onCard(R.id.sfidaCard, view -> hapeFaqen(CreateRoom.class, view));
        onCard(R.id.teRuajturatCard, view -> hapeFaqen(TeRuajturat_kategory.class, view));
        // These last two cards open dialogs over this screen rather than starting an activity, and
        // they skip both the click block and the ad gate.
        onCard(R.id.listatCard, view -> new UserListPopup(this).show());
        onCard(R.id.settingsCard, view -> new SettingsPopup(this).showSettingDialog());
    }

    /**
     * The view is used without a null check, so every id passed here must exist in main_design or
     * the first click setup throws.
     */
    private void onCard(int id, View.OnClickListener listener) {
        CardView card = findViewById(id);
        card.setOnClickListener(listener);
    }

    /**
     * Decides whether a tap opens the target screen now or goes through the ad popup. On every
     * path the intent is first handed to reklamat.cancel_add_x.
     */
    private void hapeFaqen(Class<?> targetClass, final View view) {
        // The card stays disabled for 1000 ms, so a second tap within one second starts nothing.
        Extender.blockClick(view, 1000);
        Intent intent = new Intent(this, targetClass);
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                // On this path the method itself starts no activity.
                reklamat.show_popup();
            } else {
                // Reached only when the helper is ready but no popup is available: the counter is
                // reset, then the screen opens directly.
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
}
