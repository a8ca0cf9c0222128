/*
 * Shows the category menu for the sentence-matching test and opens BashkoFjalite_level for
 * whichever card is tapped. onCreate inflates the layout, looks up the eighteen cards and attaches
 * their listeners, creates the ReklamatPopupat helper and starts its banner, then builds the
 * AppActionBar with that helper. Each card passes a fixed LEVEL key and a localized title to
 * hapeFaqen. Card taps and the back button share one gate: when isReadyToShow and popupi_gatshem
 * are both true, show_popup runs instead of navigating; otherwise navigation proceeds.
 */
package com.melnolin.mesogjuhet.Testet.Bashko_Fjalite;

import android.content.Intent;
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

/**
 * Activity whose only outputs are launches of BashkoFjalite_level and its own finish.
 */
public class BashkoFjaleteDuhura extends AppCompatActivity {

    MethodCalled method_called;
    /**
     * Created in setUpAds; read by the action bar, by every card tap and by onBackPressed, so it
     * must exist before any of them run.
     */
    private ReklamatPopupat reklamat;
    /**
     * One card per category; each listener below maps its card to a single LEVEL key string.
     */
    private CardView njerezitBashkoFjalite,
            mobiljetBashkoFjalite,
            kafshetBashkoFjalite,
            objektetBashkoFjalite,
            pemetBashkoFjalite,
            ushqimiBashkoFjalite,
            profesionetBashkoFjalite,
            pijetBashkoFjalite,
            trupiBashkoFjalite,
            veglatBashkoFjalite,
            sportiBashkoFjalite,
            tekundertatBashkoFjalite,
            shprehjetBashkoFjalite,
            peremratBashkoFjalite,
            veshjetBashkoFjalite,
            insektet_buton,
            komunikacioniButton,
            natyraButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_bashko_fjalit_katogorit);
        // Runs before setUpAds, which is fine because listeners only read reklamat when clicked,
        // not when attached.
        getViewsById();
        setUpAds();

        // Must come after setUpAds, since the action bar is handed reklamat and would otherwise
        // get null.
        new AppActionBar(
                this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.bashko_fjalit),
                reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton)
        );
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    private void getViewsById() {
        method_called = new MethodCalled(this);

        njerezitBashkoFjalite = findViewById(R.id.njerezitBashkoFjalite);
        mobiljetBashkoFjalite = findViewById(R.id.mobiljetBashkoFjalite);
        kafshetBashkoFjalite = findViewById(R.id.kafshetBashkoFjalite);
        objektetBashkoFjalite = findViewById(R.id.objektetBashkoFjalite);
        pemetBashkoFjalite = findViewById(R.id.pemetBashkoFjalite);
        ushqimiBashkoFjalite = findViewById(R.id.ushqimiBashkoFjalite);
        profesionetBashkoFjalite = findViewById(R.id.profesionetBashkoFjalite);
        pijetBashkoFjalite = findViewById(R.id.pijetBashkoFjalite);
        trupiBashkoFjalite = findViewById(R.id.trupiBashkoFjalite);
        sportiBashkoFjalite = findViewById(R.id.sportiBashkoFjalite);
        shprehjetBashkoFjalite = findViewById(R.id.shprehjetBashkoFjalite);
        peremratBashkoFjalite = findViewById(R.id.peremratBashkoFjalite);
        veglatBashkoFjalite = findViewById(R.id.veglatBashkoFjalite);
        tekundertatBashkoFjalite = findViewById(R.id.tekundertatBashkoFjalite);
        veshjetBashkoFjalite = findViewById(R.id.veshjetBashkoFjalite);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);

        // Called only after every lookup, because each listener is set directly on its field; a
        // card id missing from the layout leaves a null field and throws here.
        setUpClickListeners();
    }

    private void setUpClickListeners() {
        njerezitBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first argument is the key sent as LEVEL, the second the title sent as
                // titleName.
                hapeFaqen("njerezit", getString(R.string.njerezit), v);
            }
        });

        mobiljetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("mobiljet", getString(R.string.mobiljet), v);
            }
        });

        kafshetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("kafshet", getString(R.string.kafshet), v);
            }
        });

        objektetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("objektet", getString(R.string.objektet), v);
            }
        });

        ushqimiBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ushqimi", getString(R.string.ushqimi), v);
            }
        });

        pemetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("pemet", getString(R.string.pemet), v);
            }
        });

        profesionetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("profesionet", getString(R.string.profesionet), v);
            }
        });

        pijetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("pijet", getString(R.string.pijet), v);
            }
        });

        trupiBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key differs from the field name: the trupi card sends "pjesetetrupit", and
                // that exact string is what the level screen receives.
                hapeFaqen("pjesetetrupit", getString(R.string.pjeset_e_trupit), v);
            }
        });

        sportiBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the plural key "sportet" while the title comes from the singular sporti
                // resource.
                hapeFaqen("sportet", getString(R.string.sporti), v);
            }
        });

        shprehjetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three grammar cards use keys with a "gramatika_" prefix, unlike the other
                // categories.
                hapeFaqen("gramatika_shprehje", getString(R.string.gramatika_shprehje), v);
            }
        });
        peremratBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("gramatika_peremrat", getString(R.string.gramatika_peremrat), v);
            }
        });
        veglatBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("veglat", getString(R.string.veglat), v);
            }
        });
        tekundertatBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("gramatika_tekundertat", getString(R.string.gramatika_te_kundertat), v);
            }
        });
        veshjetBashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("veshjet", getString(R.string.veshjet), v);
            }
        });
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("insektet", getString(R.string.insektet), v);
            }
        });
        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("natyra", getString(R.string.natyra), v);
            }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("komunikacioni", getString(R.string.komunikacioni), v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back_click is told about every back press before the gate is checked, whichever branch
        // follows.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            // When the popup is shown, finish is not called, so the activity stays open and the
            // user must press back again to leave.
            if (reklamat.popupi_gatshem()) reklamat.show_popup();
            else {
                // The counter is reset only on the branch where the helper was ready but
                // popupi_gatshem was false; the plain else leaves it alone.
                reklamat.resetCounter();
                finish();
            }
        } else finish();
    }

    /**
     * Builds the launch Intent for one category and either starts it or shows the popup, using the
     * same gate as onBackPressed.
     */
    private void hapeFaqen(String thisLEVEL, String passedTitleName, View view) {
        // Blocks the tapped card for 1000 ms so a quick double tap cannot launch the level screen
        // twice.
        Extender.blockClick(view, 1000L);

        Intent kaloTheks = new Intent(BashkoFjaleteDuhura.this, BashkoFjalite_level.class);
        kaloTheks.putExtra("LEVEL", thisLEVEL);
        kaloTheks.putExtra("titleName", passedTitleName);
        // shared_name is always sent empty from this menu.
        kaloTheks.putExtra("shared_name", "");

        // The Intent is handed to the helper before the gate is checked, so this call happens even
        // when the popup is shown and startActivity below is skipped.
        reklamat.cancel_add_x(kaloTheks);

        if (reklamat.isReadyToShow()) {
            // If the popup appears, this method starts nothing; the level screen opens on this tap
            // only through the two startActivity calls.
            if (reklamat.popupi_gatshem()) reklamat.show_popup();
            else {
                reklamat.resetCounter();
                // Example: tapping the kafshet card when the helper is ready but popupi_gatshem is
                // false resets the counter and opens the level with LEVEL "kafshet".
                startActivity(kaloTheks);
            }
        } else startActivity(kaloTheks);
    }


}
