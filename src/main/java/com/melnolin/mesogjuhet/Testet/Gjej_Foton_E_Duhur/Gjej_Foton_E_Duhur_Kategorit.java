/*
 * Shows the category menu for the find-the-right-photo test as sixteen cards, each paired with a
 * label showing a percentage stored in the "PERQINDJA_TESTET" preferences. onCreate binds the
 * views, fills the labels and attaches listeners, then creates the ad helper and hands it to the
 * action bar. A tapped card goes through hapeFaqen, which builds an intent for
 * Gjej_Foton_E_Duhur_Level carrying a file key and a title, then either shows a popup or starts
 * that screen. onResume re-reads the percentages, and the back button follows the same
 * popup-or-leave decision as a card tap.
 */
package com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur;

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

public class Gjej_Foton_E_Duhur_Kategorit extends AppCompatActivity {
    /**
     * Each category is held as a pair: a CardView that opens the test and a TextView that shows
     * that category's percentage.
     */
    private CardView gjejFotonPijet;
    private TextView gjejFotonPijetPerqindja;
    /**
     * Reassigned on every setUpPerqindja call. It is only read there, so nothing else depends on
     * it between calls.
     */
    private SharedPreferences perqindja;
    /**
     * Set in setUpAds and read by the action bar, by onBackPressed and by every card tap, so none
     * of those paths may run before onCreate has finished.
     */
    private ReklamatPopupat reklamat;
    private CardView gjejFotonPerimet;
    private TextView gjejFotonPerimetPerqindja;
    private CardView gjejFotonUshqimi;
    private TextView gjejFotonUshqimiPerqindja;
    private CardView gjejFotonProfesionet;
    private TextView gjejFotonProfesionetPerqindja;
    private CardView gjejFotonTrupi;
    private TextView gjejFotonTrupiPerqindja;
    private CardView gjejFotonKafshet;
    private TextView gjejFotonKafshetPerqindja;
    private CardView gjejFotonMoti;
    private TextView gjejFotonMotiPerqindja;
    private CardView gjejFotonEmocionet;
    private TextView gjejFotonEmocionetPerqindja;
    private CardView gjejFotonSporti;
    private TextView gjejFotonSportiPerqindja;
    private CardView gjejFotonObjektet;
    private TextView gjejFotonObjektetPerqindja;
    private CardView gjejFotonMobiljet;
    private TextView gjejFotonMobiljetPerqindja;
    private CardView gjejFotonVeshjet;
    private TextView gjejFotonVeshjetPerqindja;
    private CardView gjejFotonVeglat;
    private TextView gjejFotonVeglatPerqindja;
    private CardView insektet_buton;
    private TextView insektet_Perqindja;
    private CardView natyraButton;
    private TextView natyraPerqindja;
    private CardView komunikacioniButton;
    private TextView komunikacioniPerqindja;
    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_gjej_foton_e_duhur_kategory);
        // Runs before setUpAds. This order holds only because the listeners it attaches read
        // reklamat when a card is clicked, not when they are attached.
        getViewsById();
        // Must come before the AppActionBar constructor, which receives reklamat as an argument
        // and would otherwise get null.
        setUpAds();
        new AppActionBar(
                this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.gjej_foton_e_duhur_text),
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
        gjejFotonPijet = findViewById(R.id.gjejFotonPijet);
        gjejFotonPerimet = findViewById(R.id.gjejFotonPerimet);
        gjejFotonUshqimi = findViewById(R.id.gjejFotonUshqimi);
        gjejFotonProfesionet = findViewById(R.id.gjejFotonProfesionet);
        gjejFotonTrupi = findViewById(R.id.gjejFotonTrupi);
        gjejFotonKafshet = findViewById(R.id.gjejFotonKafshet);
        gjejFotonMoti = findViewById(R.id.gjejFotonMoti);
        gjejFotonEmocionet = findViewById(R.id.gjejFotonEmocionet);
        gjejFotonSporti = findViewById(R.id.gjejFotonSporti);
        gjejFotonObjektet = findViewById(R.id.gjejFotonObjektet);
        gjejFotonMobiljet = findViewById(R.id.gjejFotonMobiljet);
        gjejFotonVeshjet = findViewById(R.id.gjejFotonVeshjet);
        gjejFotonVeglat = findViewById(R.id.gjejFotonVeglat);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);
        // The percentage TextViews have to be looked up before setUpPerqindja writes to them.
        // Swapping these two calls would make setText run on null fields.
        getPerqindjaTexts();
        setUpPerqindja();
        setUpClickListeners();
    }

    private void setUpClickListeners() {
        // Every listener passes a file key of the form "ilustrime_<category>" and a localized
        // title. The same key, wrapped as "perqindja_kategorise_" + key + "_gjejFoton", is what
        // setUpPerqindja reads for that card's label, so a new category needs matching strings in
        // both places.
        gjejFotonPijet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_pijet", getString(R.string.pijet), view);
            }
        });
        gjejFotonPerimet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key here is "ilustrime_pemet", while the card and title use other words. The
                // label at the matching preference key reads "ilustrime_pemet" too, so the two
                // stay in step.
                hapeFaqen("ilustrime_pemet", getString(R.string.pemet_dhe_perimet), view);
            }
        });
        gjejFotonUshqimi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_ushqimi", getString(R.string.ushqimi), view);
            }
        });
        gjejFotonProfesionet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_profesionet", getString(R.string.profesionet), view);
            }
        });
        gjejFotonTrupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_pjesetetrupit", getString(R.string.pjeset_e_trupit), view);
            }
        });
        gjejFotonKafshet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_kafshet", getString(R.string.kafshet), view);
            }
        });
        gjejFotonMoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_moti", getString(R.string.moti), view);
            }
        });
        gjejFotonEmocionet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_emocionet", getString(R.string.emocionet), view);
            }
        });
        gjejFotonSporti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_sportet", getString(R.string.sporti), view);
            }
        });
        gjejFotonObjektet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_objektet", getString(R.string.objektet), view);
            }
        });
        gjejFotonMobiljet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_mobiljet", getString(R.string.mobiljet), view);
            }
        });
        gjejFotonVeshjet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_veshjet", getString(R.string.veshjet), view);
            }
        });
        gjejFotonVeglat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_veglat", getString(R.string.veglat), view);
            }
        });
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_insektet", getString(R.string.insektet), view);
            }
        });
        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_natyra", getString(R.string.natyra), view);
            }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_komunikacioni", getString(R.string.komunikacioni), view);
            }
        });
    }

    private void setUpPerqindja() {
        // Called from both onCreate and onResume. getSharedPreferences returns the stored values
        // for this name each time, so the labels reflect whatever was saved most recently.
        perqindja = getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);
        // getInt falls back to 0 when the key is absent, so a category never scored shows "0%". A
        // stored 75 under "perqindja_kategorise_ilustrime_pijet_gjejFoton" shows "75%". The value
        // is printed as stored, with no clamping to 0–100.
        gjejFotonPijetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pijet_gjejFoton", 0) + "%");
        gjejFotonPerimetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pemet_gjejFoton", 0) + "%");
        gjejFotonUshqimiPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_ushqimi_gjejFoton", 0) + "%");
        gjejFotonProfesionetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_profesionet_gjejFoton", 0) + "%");
        gjejFotonTrupiPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pjesetetrupit_gjejFoton", 0) + "%");
        gjejFotonKafshetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_kafshet_gjejFoton", 0) + "%");
        gjejFotonMotiPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_moti_gjejFoton", 0) + "%");
        gjejFotonEmocionetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_emocionet_gjejFoton", 0) + "%");
        gjejFotonSportiPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_sportet_gjejFoton", 0) + "%");
        gjejFotonObjektetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_objektet_gjejFoton", 0) + "%");
        gjejFotonMobiljetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_mobiljet_gjejFoton", 0) + "%");
        gjejFotonVeshjetPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_veshjet_gjejFoton", 0) + "%");
        gjejFotonVeglatPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_veglat_gjejFoton", 0) + "%");
        // The last three labels use fields named apart from the gjejFoton pattern, but their
        // preference keys follow the same "perqindja_kategorise_ilustrime_<category>_gjejFoton"
        // shape as the rest.
        insektet_Perqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_insektet_gjejFoton", 0) + "%");
        natyraPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_natyra_gjejFoton", 0) + "%");
        komunikacioniPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_komunikacioni_gjejFoton", 0) + "%");
    }

    private void getPerqindjaTexts() {
        gjejFotonPijetPerqindja = findViewById(R.id.gjejFotonPijetPerqindja);
        gjejFotonPerimetPerqindja = findViewById(R.id.gjejFotonPerimetPerqindja);
        gjejFotonUshqimiPerqindja = findViewById(R.id.gjejFotonUshqimiPerqindja);
        gjejFotonProfesionetPerqindja = findViewById(R.id.gjejFotonProfesionetPerqindja);
        gjejFotonTrupiPerqindja = findViewById(R.id.gjejFotonTrupiPerqindja);
        gjejFotonKafshetPerqindja = findViewById(R.id.gjejFotonKafshetPerqindja);
        gjejFotonMotiPerqindja = findViewById(R.id.gjejFotonMotiPerqindja);
        gjejFotonEmocionetPerqindja = findViewById(R.id.gjejFotonEmocionetPerqindja);
        gjejFotonSportiPerqindja = findViewById(R.id.gjejFotonSportiPerqindja);
        gjejFotonObjektetPerqindja = findViewById(R.id.gjejFotonObjektetPerqindja);
        gjejFotonMobiljetPerqindja = findViewById(R.id.gjejFotonMobiljetPerqindja);
        gjejFotonVeshjetPerqindja = findViewById(R.id.gjejFotonVeshjetPerqindja);
        gjejFotonVeglatPerqindja = findViewById(R.id.gjejFotonVeglatPerqindja);
        // The layout ids for these three labels carry the gjejFoton prefix even though the fields
        // do not. A renamed id has to be changed here, not inferred from the field name.
        insektet_Perqindja = findViewById(R.id.gjejFotonInsektetPerqindja);
        natyraPerqindja = findViewById(R.id.gjejFotonNatyraPerqindja);
        komunikacioniPerqindja = findViewById(R.id.gjejFotonKomunikacioniPerqindja);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first launch as well, so the labels are filled twice then. Its
        // purpose is the later calls, when this screen returns to the foreground and the stored
        // percentages may have changed.
        setUpPerqindja();
    }

    @Override
    public void onBackPressed() {
        // back_click is called on every back press before the checks, whatever they decide.
        reklamat.back_click(this);
        // Two checks decide the outcome. If isReadyToShow is false, the activity finishes at once.
        // If it is true and popupi_gatshem is also true, the popup is shown and the activity is
        // not finished here. If it is true but the popup is not ready, the counter is reset and
        // the activity finishes.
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
     * Shared by all sixteen cards: file becomes the "FILE" extra and title the "titleName" extra
     * read by the level screen.
     */
    private void hapeFaqen(String file, String title, View view) {
        // The tapped card and a 1000 ms value go to Extender.blockClick before anything else, so
        // this runs on every tap, including ones that end in a popup.
        Extender.blockClick(view, 1000L);
        Intent intent = new Intent(this, Gjej_Foton_E_Duhur_Level.class);
        intent.putExtra("FILE", file);
        intent.putExtra("titleName", title);
        // The intent is given to reklamat before the decision below. That is the only point where
        // reklamat receives it, and it happens even when the screen is started directly.
        reklamat.cancel_add_x(intent);
        // Same three-way decision as onBackPressed. No ad readiness means the level screen starts
        // at once. A ready popup is shown and startActivity is not called here. Readiness without
        // a popup resets the counter and then starts the screen.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
}
