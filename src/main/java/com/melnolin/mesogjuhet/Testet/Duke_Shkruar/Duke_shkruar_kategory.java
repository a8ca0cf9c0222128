/*
 * An Android screen that lists thirteen category cards for the writing test, each with a stored
 * percentage score, and opens the shared level screen for the tapped card. onCreate binds every
 * view through getViewsById, which loads the score labels, attaches the card listeners and fills
 * in the scores, in that order; it then starts the banner and builds the action bar. Each card tap
 * goes through hapeFaqen, which hands the level intent to the ReklamatPopupat helper and then
 * either shows its popup or starts the level activity. Back presses pass through the same popup
 * check. Scores come from the "PERQINDJA_TESTET" preferences and are read again in onResume, so a
 * finished level's new score shows on return.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Shkruar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.Extender;
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class Duke_shkruar_kategory extends AppCompatActivity {
    private CardView dukeShkruarNeshtepi_1, dukeShkruarNeshtepi_2, dukeShkruarNeshtepi_3, dukeShkruarNeshkolle_1, dukeShkruarNeshkolle_2, dukeShkruarNespital, dukeShkruarNerruge,
            dukeShkruarNepune_1, dukeShkruarNepune_2, dukeShkruarTetjera, insektet_buton, natyraButton, komunikacioniButton;
    /**
     * Opened again on every setUpPerqindja call, so it always points at the "PERQINDJA_TESTET"
     * file before any score is read.
     */
    private SharedPreferences perqindja;
    /**
     * Each label sits beside the card of the same name and shows that card's level score.
     */
    private TextView dukeShkruarNeshtepi_1Perqindja, dukeShkruarNeshtepi_2Perqindja, dukeShkruarNeshtepi_3Perqindja, dukeShkruarNeshkolle_1Perqindja, dukeShkruarNeshkolle_2Perqindja,
            dukeShkruarNespitalPerqindja, dukeShkruarNerrugePerqindja, dukeShkruarNepune_1Perqindja, dukeShkruarNepune_2Perqindja, dukeShkruarTetjeraPerqindja,
            insektet_butonPerqindja, natyraButtonPerqindja, komunikacioniButtonPerqindja;
    /**
     * Shared by the card taps and the back button; both ask it whether to show a popup before
     * navigating.
     */
    private ReklamatPopupat reklamat;

    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getViewsById, since findViewById returns views only from
        // the inflated layout.
        setContentView(R.layout.test_duke_shkruar_kategory);
        getViewsById();
        // Runs before the action bar is built because reklamat is passed into AppActionBar;
        // swapping these lines would hand it null.
        setUpAds();
        new AppActionBar(this,
                findViewById(R.id.backButton),
                findViewById(R.id.activityTitle),
                getString(R.string.duke_shkruar),
                reklamat,
                findViewById(R.id.shareButton),
                findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * getPerqindjaTexts must run before setUpPerqindja, which calls setText on those labels and
     * would throw on an unbound field.
     */
    private void getViewsById() {
        method_called = new MethodCalled(this);

        dukeShkruarNeshtepi_1 = findViewById(R.id.dukeShkruarNeshtepi_1);
        dukeShkruarNeshtepi_2 = findViewById(R.id.dukeShkruarNeshtepi_2);
        dukeShkruarNeshtepi_3 = findViewById(R.id.dukeShkruarNeshtepi_3);
        dukeShkruarNeshkolle_1 = findViewById(R.id.dukeShkruarNeshkolle_1);
        dukeShkruarNeshkolle_2 = findViewById(R.id.dukeShkruarNeshkolle_2);
        dukeShkruarNespital = findViewById(R.id.dukeShkruarNespital);
        dukeShkruarNerruge = findViewById(R.id.dukeShkruarNerruge);
        dukeShkruarNepune_1 = findViewById(R.id.dukeShkruarNepune_1);
        dukeShkruarNepune_2 = findViewById(R.id.dukeShkruarNepune_2);
        dukeShkruarTetjera = findViewById(R.id.dukeShkruarTetjera);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);
        getPerqindjaTexts();
        setUpClickListeners();
        setUpPerqindja();
    }

    /**
     * Cards map to level keys out of screen order, for example the first home card opens
     * "dukeShkruar_lvl10" and the last work card "dukeShkruar_lvl1". Each key must match the one
     * in setUpPerqindja, or the card opens one level and shows another's score. Several cards
     * share one title string, such as the three home cards.
     */
    private void setUpClickListeners() {
        dukeShkruarNeshtepi_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl10", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        dukeShkruarNeshtepi_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl6", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        dukeShkruarNeshtepi_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl5", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        dukeShkruarNeshkolle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl4", getString(R.string.fjalite_ne_shkolle),v);
            }
        });

        dukeShkruarNeshkolle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl3", getString(R.string.fjalite_ne_shkolle),v);
            }
        });

        dukeShkruarNespital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl9", getString(R.string.fjalite_ne_spital),v);
            }
        });

        dukeShkruarNerruge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl7", getString(R.string.fjalite_ne_rruge),v);
            }
        });

        dukeShkruarNepune_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl2", getString(R.string.fjalite_ne_pune),v);
            }
        });

        dukeShkruarNepune_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl1", getString(R.string.fjalite_ne_pune),v);
            }
        });

        dukeShkruarTetjera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl8", getString(R.string.fjalite_te_tjera),v);
            }
        });

        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl13", getString(R.string.insektet),v);
            }
        });

        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl12", getString(R.string.natyra),v);
            }
        });

        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeShkruar_lvl11", getString(R.string.komunikacioni),v);
            }
        });
    }

    /**
     * back_click is always called first. The screen closes unless the helper is ready and its
     * popup is ready. In that case the popup is shown and finish is not called, so the user stays
     * here.
     */
    @Override
    public void onBackPressed()
    {
        reklamat.back_click(Duke_shkruar_kategory.this);
        if(reklamat.isReadyToShow())
        {
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }
            else{
                // Resetting before finish means the next check on any screen using this helper
                // starts its count again, since the popup slot went unused.
                reklamat.resetCounter();
                finish();
            }
        }
        else finish();
    }


    /**
     * onResume also runs right after onCreate, so on first open the scores are written twice. Its
     * real job is picking up a score saved while the level screen was open.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpPerqindja();
    }

    /**
     * Builds the level intent and runs the same popup check as the back button. The level screen
     * must read the extras under the exact keys "titleName" and "LEVELS".
     */
    private void hapeFaqen(String level, String titleName, View view)
    {
        Extender.blockClick(view,1000);
        Intent intent = new Intent(Duke_shkruar_kategory.this, Duke_shkruar_level.class);
        intent.putExtra("titleName",titleName);
        intent.putExtra("LEVELS", level);
        // The intent goes to the helper before the check. On the popup branch this method never
        // calls startActivity itself; only the other two branches start the level screen here.
        reklamat.cancel_add_x(intent);
        if(reklamat.isReadyToShow())
        {
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                startActivity(intent);
            }
        }
        else startActivity(intent);
    }

    /**
     * A level with no saved score reads the default 0 and shows "0%". A stored 75 for
     * "perqindja_kategorise_dukeShkruar_lvl10_dukeShkruar" shows "75%" under the first home card.
     * Each key is "perqindja_kategorise_", then the card's level key, then "_dukeShkruar".
     */
    private void setUpPerqindja() {
        perqindja = getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);

        dukeShkruarNeshtepi_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl10_dukeShkruar", 0) +"%");
        dukeShkruarNeshtepi_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl6_dukeShkruar", 0) +"%");
        dukeShkruarNeshtepi_3Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl5_dukeShkruar", 0) +"%");
        dukeShkruarNeshkolle_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl4_dukeShkruar", 0) +"%");
        dukeShkruarNeshkolle_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl3_dukeShkruar", 0) +"%");
        dukeShkruarNespitalPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl9_dukeShkruar", 0) +"%");
        dukeShkruarNerrugePerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl7_dukeShkruar", 0) +"%");
        dukeShkruarNepune_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl2_dukeShkruar", 0) +"%");
        dukeShkruarNepune_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl1_dukeShkruar", 0) +"%");
        dukeShkruarTetjeraPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl8_dukeShkruar", 0) +"%");
        insektet_butonPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl13_dukeShkruar", 0) +"%");
        natyraButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl12_dukeShkruar", 0) +"%");
        komunikacioniButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeShkruar_lvl11_dukeShkruar", 0) +"%");
    }

    /**
     * The last three labels use layout IDs spelled differently from their fields
     * ("dukeShkruarinsektetPerqindja" for insektet_butonPerqindja). Renaming either side needs the
     * other changed as well.
     */
    private void getPerqindjaTexts() {
        dukeShkruarNeshtepi_1Perqindja = findViewById(R.id.dukeShkruarNeshtepi_1Perqindja);
        dukeShkruarNeshtepi_2Perqindja = findViewById(R.id.dukeShkruarNeshtepi_2Perqindja);
        dukeShkruarNeshtepi_3Perqindja = findViewById(R.id.dukeShkruarNeshtepi_3Perqindja);
        dukeShkruarNeshkolle_1Perqindja = findViewById(R.id.dukeShkruarNeshkolle_1Perqindja);
        dukeShkruarNeshkolle_2Perqindja = findViewById(R.id.dukeShkruarNeshkolle_2Perqindja);
        dukeShkruarNespitalPerqindja = findViewById(R.id.dukeShkruarNespitalPerqindja);
        dukeShkruarNerrugePerqindja = findViewById(R.id.dukeShkruarNerrugePerqindja);
        dukeShkruarNepune_1Perqindja = findViewById(R.id.dukeShkruarNepune_1Perqindja);
        dukeShkruarNepune_2Perqindja = findViewById(R.id.dukeShkruarNepune_2Perqindja);
        dukeShkruarTetjeraPerqindja = findViewById(R.id.dukeShkruarTetjeraPerqindja);
        insektet_butonPerqindja = findViewById(R.id.dukeShkruarinsektetPerqindja);
        natyraButtonPerqindja = findViewById(R.id.dukeShkruarnatyraPerqindja);
        komunikacioniButtonPerqindja = findViewById(R.id.dukeShkruarkomunikacioniPerqindja);
    }
}
