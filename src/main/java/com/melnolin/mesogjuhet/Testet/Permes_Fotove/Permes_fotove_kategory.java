/*
 * Shows thirteen photo-test categories as cards, each with a percentage label read from the
 * "PERQINDJA_TESTET" preferences. Tapping a card opens Permes_fotove_level with that category's
 * level file name and title. Whether the level opens at once or an ad popup is shown first is
 * decided by ReklamatPopupat. The back button uses the same ad check. Percentages are set during
 * onCreate and again on every onResume, so values changed while another screen was in front appear
 * on return.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fotove;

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

public class Permes_fotove_kategory extends AppCompatActivity {
    /**
     * Thirteen category cards; setUpClickListeners ties each one to a "permesFotove_levelN" file
     * name.
     */
    private CardView permesFotoveNeShtepi_1,permesFotoveNeShtepi_2,permesFotoveNeShtepi_3, permesFotoveFrutat, permesFotovePerimet,
            permesFotoveKafshet, permesFotoveNumrat_1,permesFotoveNumrat_2, permesFotoveNePune, permesFotoveProfesionet, insektet_buton, natyraButton,
            komunikacioniButton;
    /**
     * One percentage label per card, paired by field name and filled in setUpPerqindja.
     */
    private TextView permesFotoveNeShtepi_1Perqindja,permesFotoveNeShtepi_2Perqindja,permesFotoveNeShtepi_3Perqindja,permesFotoveFrutatPerqindja,permesFotovePerimetPerqindja,
            permesFotoveKafshetPerqindja, permesFotoveNumrat_1Perqindja,permesFotoveNumrat_2Perqindja, permesFotoveNePunePerqindja, permesFotoveProfesionetPerqindja,
            insektet_butonPerqindja, natyraButtonPerqindja, komunikacioniButtonPerqindja;
    /**
     * Reassigned on every setUpPerqindja call rather than kept from onCreate.
     */
    private SharedPreferences perqindja;

    MethodCalled method_called;
    /**
     * Ad helper created in setUpAds; used by onBackPressed, hapeFaqen and the action bar.
     */
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.test_permes_fotove_kategory);

        // Views and percentages are set up before the ad helper exists; this works because the
        // listeners only read reklamat when a card is clicked.
        getViewsById();
        // Must run before the AppActionBar line, which passes reklamat in; swapping them would
        // hand it a null reference.
        setUpAds();

        //Set up Action Bar
        ImageButton backBtn = findViewById(R.id.backButton);
        TextView title = findViewById(R.id.activityTitle);
        new AppActionBar(this, backBtn, title, getString(R.string.permes_fotove), reklamat, findViewById(R.id.shareButton), findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * The labels must be found before setUpPerqindja runs, because it calls setText on every label
     * field and would hit null fields otherwise.
     */
    private void getViewsById() {
        method_called = new MethodCalled(this);

        permesFotoveNeShtepi_1 = findViewById(R.id.permesFotoveNeShtepi_1);
        permesFotoveNeShtepi_2 = findViewById(R.id.permesFotoveNeShtepi_2);
        permesFotoveNeShtepi_3 = findViewById(R.id.permesFotoveNeShtepi_3);
        permesFotoveFrutat = findViewById(R.id.permesFotoveFrutat);
        permesFotovePerimet = findViewById(R.id.permesFotovePerimet);
        permesFotoveKafshet = findViewById(R.id.permesFotoveKafshet);
        permesFotoveNumrat_1 = findViewById(R.id.permesFotoveNumrat_1);
        permesFotoveNumrat_2 = findViewById(R.id.permesFotoveNumrat_2);
        permesFotoveNePune = findViewById(R.id.permesFotoveNePune);
        permesFotoveProfesionet = findViewById(R.id.permesFotoveProfesionet);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);


        getPerqindjaTexts();

        setUpClickListeners();
        setUpPerqindja();
    }

    private void setUpClickListeners() {

        // Level numbers do not follow card order: Kafshet is level1, the two Numrat cards are
        // levels 2 and 3, and the three home cards are levels 6 to 8 and share one title. A card's
        // level number must match the number in its percentage key in setUpPerqindja.
        permesFotoveNeShtepi_1.setOnClickListener(v -> hapeFaqen("permesFotove_level6", getString(R.string.fjalite_ne_shtepi), v));
        permesFotoveNeShtepi_2.setOnClickListener(v -> hapeFaqen("permesFotove_level7", getString(R.string.fjalite_ne_shtepi), v));
        permesFotoveNeShtepi_3.setOnClickListener(v -> hapeFaqen("permesFotove_level8", getString(R.string.fjalite_ne_shtepi), v));
        permesFotoveFrutat.setOnClickListener(v -> hapeFaqen("permesFotove_level4", getString(R.string.pemet), v));
        permesFotovePerimet.setOnClickListener(v -> hapeFaqen("permesFotove_level5", getString(R.string.perimet), v));
        permesFotoveKafshet.setOnClickListener(v -> hapeFaqen("permesFotove_level1", getString(R.string.kafshet), v));
        permesFotoveNumrat_1.setOnClickListener(v -> hapeFaqen("permesFotove_level2", getString(R.string.numrat), v));
        permesFotoveNumrat_2.setOnClickListener(v -> hapeFaqen("permesFotove_level3", getString(R.string.numrat), v));
        permesFotoveNePune.setOnClickListener(v -> hapeFaqen("permesFotove_level9", getString(R.string.fjalite_ne_pune), v));
        permesFotoveProfesionet.setOnClickListener(v -> hapeFaqen("permesFotove_level10", getString(R.string.profesionet), v));
        insektet_buton.setOnClickListener(v -> hapeFaqen("permesFotove_level13", getString(R.string.insektet), v));
        natyraButton.setOnClickListener(v -> hapeFaqen("permesFotove_level12", getString(R.string.natyra), v));
        komunikacioniButton.setOnClickListener(v -> hapeFaqen("permesFotove_level11", getString(R.string.komunikacioni), v));
    }

    @Override
    public void onBackPressed() {
        // back_click runs first on every back press. If the helper is ready and its popup is
        // ready, the popup is shown and the activity stays open. If it is ready but the popup is
        // not, the counter is reset and the activity finishes. Otherwise the activity finishes.
        reklamat.back_click(this);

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

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads every stored percentage so the labels match the preferences each time the screen
        // comes back to the front.
        setUpPerqindja();
    }

    private void hapeFaqen(String levelsFile, String title, View v) {
        //In the beginning we block the click to prevent double clicking and other various errors
        Extender.blockClick(v, 1000);

        Intent i = new Intent(this, Permes_fotove_level.class);
        // The level screen receives the file name under "LEVELS" and the display title under
        // "titleName". Renaming either key here needs the same change wherever those extras are
        // read.
        i.putExtra("LEVELS", levelsFile);
        i.putExtra("titleName", title);

        // The intent is handed to the ad helper before the check. In the popup branch, this method
        // never calls startActivity, so the level opens only through what the helper does with
        // this intent.
        reklamat.cancel_add_x(i); //Krijoje Butonin dhe Ngjarjet

        // Same three-way gate as onBackPressed. If both the helper and its popup are ready, the
        // popup is shown. If only the helper is ready, the counter is reset and the level starts.
        // If neither is ready, the level starts directly.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(i);
            }
        } else {
            startActivity(i);
        }
    }

    private void setUpPerqindja() {
        // Each key is "perqindja_kategorise_" plus the level file name plus "_permesFotov". For
        // example, the first home card with "permesFotove_level6" reads
        // "perqindja_kategorise_permesFotove_level6_permesFotov". A missing key gives 0, shown as
        // "0%".
        perqindja = getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);

        permesFotoveNeShtepi_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level6_permesFotov", 0) + "%");
        permesFotoveNeShtepi_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level7_permesFotov", 0) + "%");
        permesFotoveNeShtepi_3Perqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level8_permesFotov", 0) + "%");
        permesFotoveFrutatPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level4_permesFotov", 0) + "%");
        permesFotovePerimetPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level5_permesFotov", 0) + "%");
        permesFotoveKafshetPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level1_permesFotov", 0) + "%");
        permesFotoveNumrat_1Perqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level2_permesFotov", 0) + "%");
        permesFotoveNumrat_2Perqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level3_permesFotov", 0) + "%");
        permesFotoveNePunePerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level9_permesFotov", 0) + "%");
        permesFotoveProfesionetPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level10_permesFotov", 0) + "%");
        insektet_butonPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level13_permesFotov", 0) + "%");
        natyraButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level12_permesFotov", 0) + "%");
        komunikacioniButtonPerqindja.setText(perqindja.getInt("perqindja_kategorise_permesFotove_level11_permesFotov", 0) + "%");
    }

    private void getPerqindjaTexts() {
        permesFotoveNeShtepi_1Perqindja =  findViewById(R.id.permesFotoveNeShtepi_1Perqindja);
        permesFotoveNeShtepi_2Perqindja =  findViewById(R.id.permesFotoveNeShtepi_2Perqindja);
        permesFotoveNeShtepi_3Perqindja =  findViewById(R.id.permesFotoveNeShtepi_3Perqindja);
        permesFotoveFrutatPerqindja = findViewById(R.id.permesFotoveFrutatPerqindja);
        permesFotovePerimetPerqindja = findViewById(R.id.permesFotovePerimetPerqindja);
        permesFotoveKafshetPerqindja = findViewById(R.id.permesFotoveKafshetPerqindja);
        permesFotoveNumrat_1Perqindja = findViewById(R.id.permesFotoveNumrat_1Perqindja);
        permesFotoveNumrat_2Perqindja = findViewById(R.id.permesFotoveNumrat_2Perqindja);
        permesFotoveNePunePerqindja = findViewById(R.id.permesFotoveNePunePerqindja);
        permesFotoveProfesionetPerqindja = findViewById(R.id.permesFotoveProfesionetPerqindja);
        // These last three label IDs use Insektet, Natyra and Komunikimi in their names, unlike
        // the card fields they belong to.
        insektet_butonPerqindja = findViewById(R.id.permesFotoveInsektetPerqindja);
        natyraButtonPerqindja = findViewById(R.id.permesFotoveNatyraPerqindja);
        komunikacioniButtonPerqindja = findViewById(R.id.permesFotoveKomunikimiPerqindja);

    }

}
