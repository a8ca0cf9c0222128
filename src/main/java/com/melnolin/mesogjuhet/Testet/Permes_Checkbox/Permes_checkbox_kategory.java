/*
 * Shows a menu of thirteen category cards for the checkbox test, each with the stored score
 * percentage for its level. Tapping a card opens Permes_checkbox_level with a level key and a
 * title. Setup runs in onCreate, where getViewsById looks up the cards, then the score labels,
 * attaches the listeners and fills the percentages, before the ad object and action bar are built.
 * onResume reloads the percentages each time the screen comes back to the front. Both card taps
 * and the back button go through the same ad checks before they navigate.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Checkbox;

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

public class Permes_checkbox_kategory extends AppCompatActivity {

    /**
     * Ad helper shared by the action bar, the card taps and back handling. It is null until
     * setUpAds runs, so it must only be used after onCreate has finished.
     */
    private ReklamatPopupat reklamat;
    private CardView checkboxNerruge_1,checkboxNerruge_2;
    private CardView checkboxNeshtepi_1,checkboxNeshtepi_2,checkboxNeshtepi_3;
    private CardView checkboxNeshkolle_1,checkboxNeshkolle_2,checkboxNeshkolle_3;
    private CardView checkboxNepune_1,checkboxNepune_2;
    private CardView insektet_buton,natyraButton,komunikacioniButton;
    /**
     * Kept as a field but reopened on every setUpPerqindja call, so it always points at the
     * "PERQINDJA_TESTET" preferences file.
     */
    private SharedPreferences perqindja;
    MethodCalled method_called;
    private TextView checkboxNeshtepi_1Perqindja,checkboxNeshtepi_2Perqindja,checkboxNeshtepi_3Perqindja;
    private TextView checkboxNerruge_1Perqindja,checkboxNerruge_2Perqindja;
    private TextView checkboxNeshkolle_1Perqindja,checkboxNeshkolle_2Perqindja,checkboxNeshkolle_3Perqindja;
    private TextView checkboxNepune_1Perqindja,checkboxNepune_2Perqindja;
    private TextView insektet_butonPerqindja,natyraButtonPerqindja,komunikacioniButtonPerqindja;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_permes_checkbox_kategory);

        getViewsById();
        setUpAds();
        // Built after setUpAds so the ad object handed to the action bar is already created and
        // not null.
        AppActionBar actionbar = new AppActionBar(this, (ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle), getString(R.string.permes_checkbox),reklamat,(ImageButton) findViewById(R.id.shareButton),(ImageButton) findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }


    /**
     * Besides finding the cards, this drives the rest of the view setup: score labels, then
     * listeners, then percentages. setUpPerqindja writes to the label fields, so it must run after
     * getPerqindjaTexts or it would dereference null TextViews.
     */
    private void getViewsById() {
        method_called = new MethodCalled(this);

        checkboxNerruge_1 = findViewById(R.id.checkboxNerruge_1);
        checkboxNerruge_2 = findViewById(R.id.checkboxNerruge_2);

        checkboxNeshtepi_1 = findViewById(R.id.checkboxNeshtepi_1);
        checkboxNeshtepi_2 = findViewById(R.id.checkboxNeshtepi_2);
        checkboxNeshtepi_3 = findViewById(R.id.checkboxNeshtepi_3);

        checkboxNeshkolle_1 = findViewById(R.id.checkboxNeshkolle_1);
        checkboxNeshkolle_2 = findViewById(R.id.checkboxNeshkolle_2);
        checkboxNeshkolle_3 = findViewById(R.id.checkboxNeshkolle_3);

        checkboxNepune_1 = findViewById(R.id.checkboxNepune_1);
        checkboxNepune_2 = findViewById(R.id.checkboxNepune_2);

        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);


        getPerqindjaTexts();
        setUpClickListeners();
        setUpPerqindja();

    }


    /**
     * Each card is bound to a fixed level key, but the numbers do not follow the card order. The
     * Ne shtepi cards use levels 1 to 3 and Ne rruge uses 4 and 5. Ne shkolle uses 6 to 8, Ne pune
     * uses 9 and 10, komunikacioni uses 11, natyra 12 and insektet 13. These keys must stay in
     * step with the preference keys read in setUpPerqindja.
     */
    private void setUpClickListeners() {
        checkboxNerruge_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level4", getString(R.string.fjalite_ne_rruge),v);
            }
        });

        checkboxNerruge_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level5", getString(R.string.fjalite_ne_rruge),v);
            }
        });

        checkboxNeshtepi_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level1", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        checkboxNeshtepi_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level2", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        checkboxNeshtepi_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level3", getString(R.string.fjalite_ne_shtepi),v);
            }
        });

        checkboxNeshkolle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level6", getString(R.string.fjalite_ne_shkolle),v);
            }
        });

        checkboxNeshkolle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level7", getString(R.string.fjalite_ne_shkolle),v);
            }
        });

        checkboxNeshkolle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level8", getString(R.string.fjalite_ne_shkolle),v);
            }
        });

        checkboxNepune_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level9", getString(R.string.fjalite_ne_pune),v);
            }
        });

        checkboxNepune_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level10", getString(R.string.fjalite_ne_pune),v);
            }
        });

        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level13", getString(R.string.insektet),v);
            }
        });

        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level12", getString(R.string.natyra),v);
            }
        });

        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("answers_level11", getString(R.string.komunikacioni),v);
            }
        });
    }

    /**
     * back_click is called on every back press. After it, the screen closes only when no popup is
     * shown. If isReadyToShow and popupi_gatshem are both true, show_popup runs and finish is not
     * called here. If only isReadyToShow is true, the counter is reset first and then the screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        } else {
           finish();
        }
    }

    /**
     * Opens the level screen for one category. levels becomes the "LEVELS" extra and titleName
     * becomes the "titleName" extra. For example, the first Ne rruge card sends "answers_level4"
     * with the fjalite_ne_rruge string.
     */
    private void hapeFaqen(String levels,String titleName,View v) {
        // The tapped view is passed to Extender.blockClick with 1000L before any navigation work
        // starts.
        Extender.blockClick(v,1000L);

        Intent intent = new Intent(Permes_checkbox_kategory.this, Permes_checkbox_level.class);
        intent.putExtra("LEVELS", levels);
        intent.putExtra("titleName",titleName);

        // The prepared intent is handed to the ad helper before the branch, so it has the intent
        // even on the path where this method does not start it.
        reklamat.cancel_add_x(intent);
        // This uses the same gating as onBackPressed. When both checks pass, only show_popup is
        // called and startActivity is skipped here. In the other two cases the activity starts
        // directly, and the counter is reset only when isReadyToShow is true but the popup is not
        // ready.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    /**
     * Each stored key is "perqindja_kategorise_" plus the level key plus "_permesCheckBox". For
     * example, answers_level4 gives perqindja_kategorise_answers_level4_permesCheckBox, which
     * fills the first Ne rruge label. A key that is missing reads as 0 and shows "0%".
     */
    private void setUpPerqindja() {

        perqindja = getSharedPreferences("PERQINDJA_TESTET",MODE_PRIVATE);

        int perqindja_1 = perqindja.getInt("perqindja_kategorise_answers_level1_permesCheckBox",0);
        int perqindja_2 = perqindja.getInt("perqindja_kategorise_answers_level2_permesCheckBox",0);
        int perqindja_3 = perqindja.getInt("perqindja_kategorise_answers_level3_permesCheckBox",0);
        int perqindja_4 = perqindja.getInt("perqindja_kategorise_answers_level4_permesCheckBox",0);
        int perqindja_5 = perqindja.getInt("perqindja_kategorise_answers_level5_permesCheckBox",0);

        int perqindja_6 = perqindja.getInt("perqindja_kategorise_answers_level6_permesCheckBox",0);
        int perqindja_7 = perqindja.getInt("perqindja_kategorise_answers_level7_permesCheckBox",0);
        int perqindja_8 = perqindja.getInt("perqindja_kategorise_answers_level8_permesCheckBox",0);
        int perqindja_9 = perqindja.getInt("perqindja_kategorise_answers_level9_permesCheckBox",0);
        int perqindja_10 = perqindja.getInt("perqindja_kategorise_answers_level10_permesCheckBox",0);

        int perqindja_11 = perqindja.getInt("perqindja_kategorise_answers_level11_permesCheckBox",0);
        int perqindja_12 = perqindja.getInt("perqindja_kategorise_answers_level12_permesCheckBox",0);
        int perqindja_13 = perqindja.getInt("perqindja_kategorise_answers_level13_permesCheckBox",0);


        // Labels are grouped by card, not by level number, so Ne shtepi shows levels 1 to 3 here
        // and Ne rruge shows levels 4 and 5 below.
        checkboxNeshtepi_1Perqindja.setText(perqindja_1 + "%");
        checkboxNeshtepi_2Perqindja.setText(perqindja_2 + "%");
        checkboxNeshtepi_3Perqindja.setText(perqindja_3 + "%");

        checkboxNerruge_1Perqindja.setText(perqindja_4 + "%");
        checkboxNerruge_2Perqindja.setText(perqindja_5 + "%");

        checkboxNeshkolle_1Perqindja.setText(perqindja_6 +"%");
        checkboxNeshkolle_2Perqindja.setText(perqindja_7 + "%");
        checkboxNeshkolle_3Perqindja.setText(perqindja_8 + "%");

        checkboxNepune_1Perqindja.setText(perqindja_9 +"%");
        checkboxNepune_2Perqindja.setText(perqindja_10 + "%");


        // The last three labels take levels in reverse: insektet shows level 13, natyra 12 and
        // komunikacioni 11. This matches the keys their cards pass in setUpClickListeners.
        insektet_butonPerqindja.setText(perqindja_13 + "%");
        natyraButtonPerqindja.setText(perqindja_12 + "%");
        komunikacioniButtonPerqindja.setText(perqindja_11 + "%");

    }

    /**
     * Must run before setUpPerqindja, which calls setText on every field assigned here.
     */
    private void getPerqindjaTexts() {
        checkboxNeshtepi_1Perqindja = findViewById(R.id.checkboxNeshtepi_1Perqindja);
        checkboxNeshtepi_2Perqindja = findViewById(R.id.checkboxNeshtepi_2Perqindja);
        checkboxNeshtepi_3Perqindja = findViewById(R.id.checkboxNeshtepi_3Perqindja);
        checkboxNerruge_1Perqindja = findViewById(R.id.checkboxNerruge_1Perqindja);
        checkboxNerruge_2Perqindja = findViewById(R.id.checkboxNerruge_2Perqindja);
        checkboxNeshkolle_1Perqindja = findViewById(R.id.checkboxNeshkolle_1Perqindja);
        checkboxNeshkolle_2Perqindja = findViewById(R.id.checkboxNeshkolle_2Perqindja);
        checkboxNeshkolle_3Perqindja = findViewById(R.id.checkboxNeshkolle_3Perqindja);

        checkboxNepune_1Perqindja = findViewById(R.id.checkboxNepune_1Perqindja);
        checkboxNepune_2Perqindja = findViewById(R.id.checkboxNepune_2Perqindja);

        insektet_butonPerqindja = findViewById(R.id.insektet_butonPerqindja);
        natyraButtonPerqindja = findViewById(R.id.natyraButtonPerqindja);
        komunikacioniButtonPerqindja = findViewById(R.id.komunikacioniButtonPerqindja);

    }

    /**
     * This re-reads the preferences every time the activity comes back to the front, so values
     * saved to "PERQINDJA_TESTET" while another screen was open show up on return. On first launch
     * the percentages are filled twice: once from onCreate and once here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setUpPerqindja();
    }
}
