/*
 * Shows a screen of thirteen tappable cards, each opening Duke_ndegjuar_level with its own level
 * key and title, and beside each card a percentage read from the PERQINDJA_TESTET preferences.
 * onCreate inflates the layout, looks up the cards and labels, wires the listeners, fills the
 * labels, and then builds the ad helper and the action bar. Opening a level and pressing back
 * share the same ad check. When reklamat is ready and its popup is ready, the popup is shown
 * instead of navigating; otherwise navigation happens at once. onResume fills the labels again, so
 * values stored while this screen was hidden are shown.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar;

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

public class Duke_ndegjuar_kategory extends AppCompatActivity {

    MethodCalled method_called;
    private ReklamatPopupat reklamat;
    /**
     * Ten numbered category cards and three topic cards. The click listeners map each of them to
     * one level key, from level1 through level13, with no key used twice.
     */
    private CardView dukeDegjuarNeshtepi_1, dukeDegjuarNeshtepi_2, dukeDegjuarNeshtepi_3,
            dukeDegjuarNerruge_1, dukeDegjuarNerruge_2, dukeDegjuarNeshkolle_1, dukeDegjuarNeshkolle_2,
            dukeDegjuarNeshkolle_3, dukeDegjuarNepune_1, dukeDegjuarNepune_2, insektet_buton,
            natyraButton, komunikacioniButton;
    /**
     * Percentage labels paired one to one with the cards. Each shows the stored int for its card's
     * level, followed by a percent sign.
     */
    private TextView dukeDegjuarNeshtepi_1Perqindja,
            dukeDegjuarNeshtepi_2Perqindja, dukeDegjuarNeshtepi_3Perqindja, dukeDegjuarNerruge_1Perqindja,
            dukeDegjuarNerruge_2Perqindja, dukeDegjuarNeshkolle_1Perqindja, dukeDegjuarNeshkolle_2Perqindja,
            dukeDegjuarNeshkolle_3Perqindja, dukeDegjuarNepune_1Perqindja, dukeDegjuarNepune_2Perqindja,
            komunikacioniPerqindja, natyraPerqindja, insektetPerqindja;
    private SharedPreferences perqindja;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_duke_ndegjuar_kategory);

        // Runs first so that the cards, listeners and labels exist before anything else. It also
        // fills the labels once, and onResume does this again right after.
        getViewsById();

        setUpAds();

        // Must come after setUpAds, because reklamat is passed to AppActionBar and would still be
        // null before it.
        setUpActionBar();

    }

    private void setUpActionBar() {
        new AppActionBar(this, (ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle),
                getString(R.string.duke_ndegjuar), reklamat, (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        // Ads
        reklamat = new ReklamatPopupat(Duke_ndegjuar_kategory.this);
    }

    private void getViewsById() {
        method_called = new MethodCalled(Duke_ndegjuar_kategory.this);

        //CardView

        dukeDegjuarNeshtepi_1 = findViewById(R.id.dukeDegjuarNeshtepi_1);
        dukeDegjuarNeshtepi_2 = findViewById(R.id.dukeDegjuarNeshtepi_2);
        dukeDegjuarNeshtepi_3 = findViewById(R.id.dukeDegjuarNeshtepi_3);
        dukeDegjuarNerruge_1 = findViewById(R.id.dukeDegjuarNerruge_1);
        dukeDegjuarNerruge_2 = findViewById(R.id.dukeDegjuarNerruge_2);
        dukeDegjuarNeshkolle_1 = findViewById(R.id.dukeDegjuarNeshkolle_1);
        dukeDegjuarNeshkolle_2 = findViewById(R.id.dukeDegjuarNeshkolle_2);
        dukeDegjuarNeshkolle_3 = findViewById(R.id.dukeDegjuarNeshkolle_3);
        dukeDegjuarNepune_1 = findViewById(R.id.dukeDegjuarNepune_1);
        dukeDegjuarNepune_2 = findViewById(R.id.dukeDegjuarNepune_2);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);


        // The listeners are attached before reklamat is assigned. This works only because reklamat
        // is read when a card is clicked, which happens after onCreate has finished.
        setUpClickListeners();
        getPerqindjaTexts();
        // getPerqindjaTexts has to run before this call; otherwise the label fields are still null
        // and setText throws.
        setUpPerqindja();
    }

    private void setUpClickListeners() {
        // CardViews
        dukeDegjuarNeshtepi_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each card passes its level key and a title string. The same level number appears
                // in the preference key that setUpPerqindja reads for that card. For example,
                // level4 opens with the fjalite_ne_rruge title, and its percentage comes from the
                // level4 key.
                hapeFaqen("dukeDegjuar_level1", getString(R.string.fjalite_ne_shtepi), v);
            }
        });
        dukeDegjuarNeshtepi_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level2", getString(R.string.fjalite_ne_shtepi), v);
            }
        });
        dukeDegjuarNeshtepi_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level3", getString(R.string.fjalite_ne_shtepi), v);
            }
        });
        dukeDegjuarNerruge_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level4", getString(R.string.fjalite_ne_rruge), v);
            }
        });
        dukeDegjuarNerruge_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level5", getString(R.string.fjalite_ne_rruge), v);
            }
        });
        dukeDegjuarNeshkolle_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level6", getString(R.string.fjalite_ne_shkolle), v);
            }
        });
        dukeDegjuarNeshkolle_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level7", getString(R.string.fjalite_ne_shkolle), v);
            }
        });
        dukeDegjuarNeshkolle_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level8", getString(R.string.fjalite_ne_shkolle), v);
            }
        });
        dukeDegjuarNepune_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level9", getString(R.string.fjalite_ne_pune), v);
            }
        });
        dukeDegjuarNepune_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level10", getString(R.string.fjalite_ne_pune), v);
            }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level11", getString(R.string.komunikacioni), v);
            }
        });

        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level12", getString(R.string.natyra), v);
            }
        });
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("dukeDegjuar_level13", getString(R.string.insektet), v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //Shfaqe reklamat
        reklamat.back_click(Duke_ndegjuar_kategory.this);
        // There are three outcomes. If reklamat is ready and the popup is ready, the popup is
        // shown and the activity stays open. If reklamat is ready but the popup is not, the
        // counter is reset and the activity finishes. If reklamat is not ready, the activity just
        // finishes. super.onBackPressed is never called, so leaving happens only through these
        // finish calls.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Shared by all thirteen listeners. It blocks the tapped view, builds the intent for the level
     * screen, and then either shows the ad popup or starts that screen.
     */
    private void hapeFaqen(String level, String title, View v) {
        // Block the button from repeated clicks
        Extender.blockClick(v, 1000);

        // The level screen receives the title under "titleName" and the level key under "LEVELS".
        Intent intent = new Intent(this, Duke_ndegjuar_level.class);
        intent.putExtra("titleName", title);
        intent.putExtra("LEVELS", level);


        // Komfirmo reklamat
        reklamat.cancel_add_x(intent);
        // Same three-way check as in onBackPressed. When the popup is shown, startActivity is not
        // called here; the intent was handed to reklamat just above.
        if (reklamat.isReadyToShow()) {

            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                // The counter is reset only when reklamat is ready but its popup is not, just
                // before the level screen is started.
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }

    private void setUpPerqindja() {
        // Reopened on each call. Keys are built as "perqindja_kategorise_" plus the level key plus
        // "_dukeNdegjuar", and a missing key returns 0, so a level with nothing stored shows "0%".
        // For example, a stored 75 under the level7 key shows "75%" on
        // dukeDegjuarNeshkolle_2Perqindja.
        perqindja = getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);

        dukeDegjuarNeshtepi_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level1_dukeNdegjuar", 0) + "%");
        dukeDegjuarNeshtepi_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level2_dukeNdegjuar", 0) + "%");
        dukeDegjuarNeshtepi_3Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level3_dukeNdegjuar", 0) + "%");
        dukeDegjuarNerruge_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level4_dukeNdegjuar", 0) + "%");
        dukeDegjuarNerruge_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level5_dukeNdegjuar", 0) + "%");
        dukeDegjuarNeshkolle_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level6_dukeNdegjuar", 0) + "%");
        dukeDegjuarNeshkolle_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level7_dukeNdegjuar", 0) + "%");
        dukeDegjuarNeshkolle_3Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level8_dukeNdegjuar", 0) + "%");
        dukeDegjuarNepune_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level9_dukeNdegjuar", 0) + "%");
        dukeDegjuarNepune_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level10_dukeNdegjuar", 0) + "%");
        // These three lines read level13, level12 and level11, the reverse of the listener order.
        // Each key still matches the level that its card opens.
        insektetPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level13_dukeNdegjuar", 0) + "%");
        natyraPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level12_dukeNdegjuar", 0) + "%");
        komunikacioniPerqindja.setText(perqindja.getInt("perqindja_kategorise_dukeDegjuar_level11_dukeNdegjuar", 0) + "%");
    }

    private void getPerqindjaTexts() {
        // The label ids don't all follow the card field names (neShtepi_... against
        // dukeDegjuarNeshtepi_...). Pair labels and cards by this list, not by name.
        dukeDegjuarNeshtepi_1Perqindja = findViewById(R.id.neShtepi_1_Perqindja);
        dukeDegjuarNeshtepi_2Perqindja = findViewById(R.id.neShtepi_2_Perqindja);
        dukeDegjuarNeshtepi_3Perqindja = findViewById(R.id.neShtepi_3_Perqindja);
        dukeDegjuarNerruge_1Perqindja = findViewById(R.id.dukeDegjuarNerruge_1_Perqindja);
        dukeDegjuarNerruge_2Perqindja = findViewById(R.id.dukeDegjuarNerruge_2_Perqindja);
        dukeDegjuarNeshkolle_1Perqindja = findViewById(R.id.dukeDegjuarNeshkolle_1_Perqindja);
        dukeDegjuarNeshkolle_2Perqindja = findViewById(R.id.dukeDegjuarNeshkolle_2_Perqindja);
        dukeDegjuarNeshkolle_3Perqindja = findViewById(R.id.dukeDegjuarNeshkolle_3_Perqindja);
        dukeDegjuarNepune_1Perqindja = findViewById(R.id.dukeDegjuarNepune_1_Perqindja);
        dukeDegjuarNepune_2Perqindja = findViewById(R.id.dukeDegjuarNepune_2_Perqindja);
        insektetPerqindja = findViewById(R.id.insektet_butonPerqindja);
        natyraPerqindja = findViewById(R.id.natyraPerqindja);
        komunikacioniPerqindja = findViewById(R.id.komunikacioniPerqindja);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads every stored percentage whenever the screen comes back to the front. On first
        // launch this follows the fill already done in onCreate.
        setUpPerqindja();
    }
}
