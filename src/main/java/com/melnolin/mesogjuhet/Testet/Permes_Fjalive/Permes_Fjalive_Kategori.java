/*
 * Shows a menu of twelve sentence-test categories as cards, each with a saved percentage, and
 * opens Permes_fjalive_level for the card that is tapped. onCreate binds the views, fills the
 * percentages from the PERQINDJA_TESTET preferences, wires the click listeners, then creates the
 * ReklamatPopupat instance and passes it to AppActionBar. Card clicks and the back button follow
 * one pattern: they check reklamat's isReadyToShow and popupi_gatshem, then either show its popup
 * or reset its counter and carry on. onResume reads the percentages again, so values saved while a
 * level was open appear on return.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fjalive;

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

public class Permes_Fjalive_Kategori extends AppCompatActivity {

    /**
     * One card per category. setUpClickListeners ties each card to a level string, and the level
     * numbers do not follow field order: restaurant is level1, home is level2, komunikimi is
     * level11 and ndjenjat is level12.
     */
    private CardView
            neshtepiPermesFjalive,
            nerestaurantPermesFjalive,
            neshkollePermesFjalive,
            nerrugePermesFjalive,
            nehotelPermesFjalive,
            nedyqanPermesFjalive,
            nespitalPermesFjalive,
            nepunePermesFjalive,
            sportiPermesFjalive,
            tetjeraPermesFjalive,
            ndjenjatButton,
            komunikimiButton;
    /**
     * Percentage labels, paired one-to-one with the cards above; each shows the stored value for
     * its card's level.
     */
    private TextView
            neshtepiPermesFjalivePerqindja,
            nerestaurantPermesFjalivePerqindja,
            neshkollePermesFjalivePerqindja,
            nerrugePermesFjalivePerqindja,
            nehotelPermesFjalivePerqindja,
            nedyqanPermesFjalivePerqindja,
            nespitalPermesFjalivePerqindja,
            nepunePermesFjalivePerqindja,
            sportiPermesFjalivePerqindja,
            tetjeraPermesFjalivePerqindja,
            ndjenjatButtonPerqindja,
            komunikimiButtonPerqindja;
    MethodCalled method_called;
    /**
     * Handle to the PERQINDJA_TESTET store; every setUpPerqindja call assigns it again.
     */
    private SharedPreferences perqindja;
    /**
     * Shared by the action bar, the card clicks and the back button. setUpAds sets it during
     * onCreate, so it is non-null before any click or back press can be handled.
     */
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_permes_fjalive_kategorit);
        // Views must be bound before AppActionBar and the listeners use them. getViewsById also
        // fills the percentages once here, and onResume fills them again straight after.
        getViewsById();
        // Must run before AppActionBar is built, because reklamat goes to its constructor; if
        // these calls were swapped it would receive null.
        setUpAds();
        new AppActionBar(
                this,
                (ImageButton)findViewById(R.id.backButton),
                (TextView)findViewById(R.id.activityTitle),
                getString(R.string.permes_fjalive),
                reklamat,
                (ImageButton)findViewById(R.id.shareButton),
                (ImageButton)findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * Binds the cards, then the labels, then the listeners and percentages. getPerqindjaTexts must
     * come before setUpPerqindja, or setText would be called on null fields.
     */
    private void getViewsById() {
        method_called = new MethodCalled(this);
        neshtepiPermesFjalive = findViewById(R.id.neshtepiPermesFjalive);
        nerestaurantPermesFjalive = findViewById(R.id.nerestaurantPermesFjalive);
        neshkollePermesFjalive = findViewById(R.id.neshkollePermesFjalive);
        nerrugePermesFjalive = findViewById(R.id.nerrugePermesFjalive);
        nehotelPermesFjalive = findViewById(R.id.nehotelPermesFjalive);
        nedyqanPermesFjalive = findViewById(R.id.nedyqanPermesFjalive);
        nespitalPermesFjalive = findViewById(R.id.nespitalPermesFjalive);
        nepunePermesFjalive = findViewById(R.id.nepunePermesFjalive);
        sportiPermesFjalive = findViewById(R.id.sportiPermesFjalive);
        tetjeraPermesFjalive = findViewById(R.id.tetjeraPermesFjalive);
        ndjenjatButton = findViewById(R.id.ndjenjatButton);
        komunikimiButton = findViewById(R.id.komunikimiButton);
        getPerqindjaTexts();
        setUpClickListeners();
        setUpPerqindja();
    }

    /**
     * Each listener forwards to hapeFaqen with a level key and a localized title. A card's level
     * key must match the one used for the same card in setUpPerqindja; for example, the restaurant
     * card uses permesFjalive_level1 in both places.
     */
    private void setUpClickListeners() {
        neshtepiPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level2", getString(R.string.fjalite_ne_shtepi), v);
            }
        });
        nerestaurantPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level1", getString(R.string.fjalite_ne_restaurant), v);
            }
        });
        neshkollePermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level3", getString(R.string.fjalite_ne_shkolle), v);
            }
        });
        nerrugePermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level4", getString(R.string.fjalite_ne_rruge) , v);
            }
        });
        nehotelPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level5", getString(R.string.hoteli), v);
            }
        });
        nedyqanPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level6", getString(R.string.fjalite_ne_dyqan), v);
            }
        });
        nespitalPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level7", getString(R.string.fjalite_ne_spital), v);
            }
        });
        nepunePermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level8", getString(R.string.fjalite_ne_pune), v);
            }
        });
        sportiPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level9", getString(R.string.sporti), v);
            }
        });
        tetjeraPermesFjalive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level10", getString(R.string.fjalite_te_tjera), v);
            }
        });
        ndjenjatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level12", getString(R.string.fjalite_ndjenjat), v);
            }
        });
        komunikimiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("permesFjalive_level11", getString(R.string.fjalite_komunikimi), v);
            }
        });
    }

    //Show the popup ad if it is ready, otherwise reset the counter and close
    @Override
    public void onBackPressed() {
        // back_click is reported on every back press, before the ready check decides anything.
        reklamat.back_click(this);
        // Three outcomes: ready with a popup available shows the popup and does not finish; ready
        // with no popup resets the counter and finishes; not ready finishes directly.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else
            finish();
    }

    /**
     * Runs after onCreate and each time the user returns from a level, so percentages changed
     * there are redrawn.
     */
    protected void onResume() {
        super.onResume();
        setUpPerqindja();
    }

    /**
     * Builds an intent carrying LEVELS (the category key) and titleName, then either starts it or
     * defers to the popup, using the same three-way check as onBackPressed.
     */
    private void hapeFaqen(String level, String title, View v) {
        // Extender.blockClick gets the tapped view and 1000 before anything else, so it applies
        // even when the popup is shown instead of the level.
        Extender.blockClick(v, 1000);
        Intent hape = new Intent(this, Permes_fjalive_level.class);
        hape.putExtra("LEVELS" , level);
        hape.putExtra("titleName" , title);
        // reklamat receives the intent before the decision is made; in the popup branch this
        // method does not start the intent itself.
        reklamat.cancel_add_x(hape);
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(hape);
            }
        } else
            startActivity(hape);
    }

    private void setUpPerqindja() {
        //Show the saved percentage of each category
        perqindja = getSharedPreferences("PERQINDJA_TESTET" , Context.MODE_PRIVATE);
        neshtepiPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level2_permesFjalive",0) + "%");
        nerestaurantPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level1_permesFjalive",0) + "%");
        neshkollePermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level3_permesFjalive",0) + "%");
        nerrugePermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level4_permesFjalive",0) + "%");
        nehotelPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level5_permesFjalive",0) + "%");
        nedyqanPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level6_permesFjalive",0) + "%");
        nespitalPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level7_permesFjalive",0) + "%");
        nepunePermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level8_permesFjalive",0) + "%");
        sportiPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level9_permesFjalive",0) + "%");
        tetjeraPermesFjalivePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level10_permesFjalive",0) + "%");
        ndjenjatButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level12_permesFjalive",0) + "%");
        komunikimiButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFjalive_level11_permesFjalive",0) + "%");
    }

    private void getPerqindjaTexts() {
        // Perqindjet
        neshtepiPermesFjalivePerqindja = findViewById(R.id.neshtepiPermesFjalivePerqindja);
        nerestaurantPermesFjalivePerqindja = findViewById(R.id.nerestaurantPermesFjalivePerqindja);
        neshkollePermesFjalivePerqindja = findViewById(R.id.neshkollePermesFjalivePerqindja);
        nerrugePermesFjalivePerqindja = findViewById(R.id.nerrugePermesFjalivePerqindja);
        nehotelPermesFjalivePerqindja = findViewById(R.id.nehotelPermesFjalivePerqindja);
        nedyqanPermesFjalivePerqindja = findViewById(R.id.nedyqanPermesFjalivePerqindja);
        nespitalPermesFjalivePerqindja = findViewById(R.id.nespitalPermesFjalivePerqindja);
        nepunePermesFjalivePerqindja = findViewById(R.id.nepunePermesFjalivePerqindja);
        sportiPermesFjalivePerqindja = findViewById(R.id.sportiPermesFjalivePerqindja);
        tetjeraPermesFjalivePerqindja = findViewById(R.id.tetjeraPermesFjalivePerqindja);
        // The label IDs for the last two cards follow the ndjenjat/komunikimi
        // PermesFjalivePerqindja pattern, unlike their card IDs, which end in Button.
        ndjenjatButtonPerqindja = findViewById(R.id.ndjenjatPermesFjalivePerqindja);
        komunikimiButtonPerqindja = findViewById(R.id.komunikimiPermesFjalivePerqindja);
    }
}
