/*
 * Shows a screen of sixteen category cards for the "remove the photo over the word" test, each
 * with a score label. It finds the cards and labels, adds click handlers, fills the labels from
 * the "PERQINDJA_TESTET" preferences, then starts the banner and action bar. Tapping a card builds
 * an intent for TerhiqFotonMbiFjaleLevel that carries the category's file key and title. The
 * shared ReklamatPopupat then either shows its popup or lets the level start, and the back button
 * goes through the same check. The labels are read again in onResume, so scores saved while a
 * level was open appear when the user comes back.
 */
package com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class TerhiqFotonMbiFjaleKategorite extends AppCompatActivity {

    /**
     * Created in setUpAds, which runs after getViewsById. It is still null while the click
     * handlers are attached, but they only use it when a card is tapped, after onCreate has
     * returned.
     */
    private ReklamatPopupat reklamat;
    /**
     * One card per category. Each click handler sends its own file key and title string to
     * hapeFaqen.
     */
    private CardView pijetIlustrime, ushqimiIlustrime, pemetIlustrime, profesionetIlustrime, kafshetIlustrime,
            trupiIlustrime, motiIlustrime, sportiIlustrime, emocionetIlustrime, objektetIlustrime, veshjetIlustrime,
            mobiljetIlustrime, veglatIlustrime, komunikacion_click, natyra_click, insektet_click;

    /**
     * Score labels paired one to one with the cards above. Each one shows a stored integer
     * followed by "%".
     */
    private TextView pijetIlustrimePerqindja, ushqimiIlustrimePerqindja, pemetIlustrimePerqindja, profesionetIlustrimePerqindja, kafshetIlustrimePerqindja,
            trupiIlustrimePerqindja, motiIlustrimePerqindja, sportiIlustrimePerqindja, emocionetIlustrimePerqindja, objektetIlustrimePerqindja, veshjetIlustrimePerqindja,
            mobiljetIlustrimePerqindja, veglatIlustrimePerqindja, komunikacion_clickPerqindja, natyra_clickPerqindja, insektet_clickPerqindja;

    /**
     * Set again on every setUpPerqindja call. It is read only there.
     */
    private SharedPreferences perqindja;
    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_terhiq_foton_mbi_fjale_kategorite);

        // Must run before setUpAds and before the AppActionBar line. It also fills the score
        // labels, so those are set before the first frame.
        getViewsById();
        setUpAds();
        // Passes the ad helper in as well, so setUpAds has to come first or the action bar would
        // receive null.
        new AppActionBar(this, (ImageButton) findViewById(R.id.backButton), (TextView) findViewById(R.id.activityTitle), getString(R.string.terhiq_foton_mbi_fjale), reklamat,
               (ImageButton) findViewById(R.id.shareButton), (ImageButton) findViewById(R.id.soundButton));
    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    /**
     * The order inside matters. The label views have to be found by getPerqindjaTexts before
     * setUpPerqindja writes to them, or every setText would be called on null.
     */
    private void getViewsById(){
        method_called = new MethodCalled(this);

        pijetIlustrime = findViewById(R.id.pijetIlustrime);
        ushqimiIlustrime = findViewById(R.id.ushqimiIlustrime);
        pemetIlustrime = findViewById(R.id.pemetIlustrime);
        profesionetIlustrime = findViewById(R.id.profesionetIlustrime);
        kafshetIlustrime = findViewById(R.id.kafshetIlustrime);
        trupiIlustrime = findViewById(R.id.trupiIlustrime);
        motiIlustrime = findViewById(R.id.motiIlustrime);
        sportiIlustrime = findViewById(R.id.sportiIlustrime);
        emocionetIlustrime = findViewById(R.id.emocionetIlustrime);
        objektetIlustrime = findViewById(R.id.objektetIlustrime);
        veshjetIlustrime = findViewById(R.id.veshjetIlustrime);
        mobiljetIlustrime = findViewById(R.id.mobiljetIlustrime);
        veglatIlustrime = findViewById(R.id.veglatIlustrime);
        komunikacion_click = findViewById(R.id.komunikacion_click);
        natyra_click = findViewById(R.id.natyra_click);
        insektet_click = findViewById(R.id.insektet_click);

        getPerqindjaTexts();
        setUpClickListeners();
        setUpPerqindja();
    }

    /**
     * The file keys follow the pattern "ilustrime_" plus a category, and setUpPerqindja builds its
     * preference keys from the same pattern. A new or renamed category has to change both places
     * and the layout ids.
     */
    private void setUpClickListeners() {
        pijetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_pijet", getString(R.string.pijet), v);
            }
        });
        ushqimiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_ushqimi", getString(R.string.ushqimi), v);
            }
        });
        pemetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_pemet", getString(R.string.pemet_dhe_perimet), v);
            }
        });
        profesionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_profesionet", getString(R.string.profesionet), v);
            }
        });
        kafshetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_kafshet", getString(R.string.kafshet), v);
            }
        });
        trupiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_pjesetetrupit", getString(R.string.pjeset_e_trupit), v);
            }
        });
        motiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_moti", getString(R.string.moti), v);
            }
        });
        sportiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_sportet", getString(R.string.sporti), v);
            }
        });
        emocionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_emocionet", getString(R.string.emocionet), v);
            }
        });
        objektetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_objektet", getString(R.string.objektet), v);
            }
        });
        veshjetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_veshjet", getString(R.string.veshjet), v);
            }
        });
        mobiljetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_mobiljet", getString(R.string.mobiljet), v);
            }
        });
        veglatIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_veglat", getString(R.string.veglat), v);
            }
        });
        komunikacion_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_komunikacioni", getString(R.string.komunikacioni), v);
            }
        });
        natyra_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_natyra", getString(R.string.natyra), v);
            }
        });
        insektet_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_insektet", getString(R.string.insektet), v);
            }
        });
    }

    /**
     * Goes through the same popup check as opening a level. If the helper is ready and its popup
     * is ready, the popup is shown and the activity stays open. If it is ready but the popup is
     * not, the counter is reset and the screen closes. If it is not ready, the screen simply
     * closes.
     */
    @Override
    public void onBackPressed() {
        reklamat.back_click(this);
        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        }else {
            finish();
        }
    }

    /**
     * Opens the level screen for one category, or shows the ad popup in its place. Example:
     * tapping the fruit card sends file "ilustrime_pemet" and the pemet_dhe_perimet string as the
     * title.
     */
    private void hapeFaqen(String file, String titleName, View v){
        // Block double taps for a second
        v.setEnabled(false);
        // Handler() with no arguments posts to the current thread's looper, which here is the main
        // thread. The re-enable therefore runs on the UI thread about 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000L);
        Intent intent = new Intent(this, TerhiqFotonMbiFjaleLevel.class);
        // The extra names "FILE" and "titleName" are case-sensitive and must match what the level
        // activity reads.
        intent.putExtra("FILE", file);
        intent.putExtra("titleName", titleName);
        // The intent is handed to the helper before the check below. In the branch that shows the
        // popup, this method does not call startActivity itself.
        reklamat.cancel_add_x(intent);
        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                // The counter is reset only when the helper was ready but its popup was not. In
                // the not-ready branch it is left as it is.
                reklamat.resetCounter();
                startActivity(intent);
            }
        }else {
            startActivity(intent);
        }
    }

    /**
     * Reads one int per category under the key "perqindja_kategorise_" plus the file key plus
     * "_terhiqFoton". Example: "ilustrime_pijet" gives
     * "perqindja_kategorise_ilustrime_pijet_terhiqFoton". A key that was never stored gives the
     * default 0, so the label shows "0%". The stored value is printed as it is, with no clamping
     * to a range.
     */
    private void setUpPerqindja(){
        perqindja = getSharedPreferences("PERQINDJA_TESTET", Context.MODE_PRIVATE);
        pijetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pijet_terhiqFoton", 0) + "%");
        ushqimiIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_ushqimi_terhiqFoton", 0) + "%");
        pemetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pemet_terhiqFoton", 0) + "%");
        profesionetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_profesionet_terhiqFoton", 0) + "%");
        kafshetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_kafshet_terhiqFoton", 0) + "%");
        trupiIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_pjesetetrupit_terhiqFoton", 0) + "%");
        motiIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_moti_terhiqFoton", 0) + "%");
        sportiIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_sportet_terhiqFoton", 0) + "%");
        emocionetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_emocionet_terhiqFoton", 0) + "%");
        objektetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_objektet_terhiqFoton", 0) + "%");
        veshjetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_veshjet_terhiqFoton", 0) + "%");
        mobiljetIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_mobiljet_terhiqFoton", 0) + "%");
        veglatIlustrimePerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_veglat_terhiqFoton", 0) + "%");
        komunikacion_clickPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_komunikacioni_terhiqFoton", 0) + "%");
        natyra_clickPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_natyra_terhiqFoton", 0) + "%");
        insektet_clickPerqindja.setText(perqindja.getInt("perqindja_kategorise_ilustrime_insektet_terhiqFoton", 0) + "%");
    }
    /**
     * Each id must exist in test_terhiq_foton_mbi_fjale_kategorite. If one is missing,
     * findViewById returns null, and setUpPerqindja then fails on that label.
     */
    private void getPerqindjaTexts(){
        pijetIlustrimePerqindja = findViewById(R.id.pijetIlustrimePerqindja);
        ushqimiIlustrimePerqindja = findViewById(R.id.ushqimiIlustrimePerqindja);
        pemetIlustrimePerqindja = findViewById(R.id.pemetIlustrimePerqindja);
        profesionetIlustrimePerqindja = findViewById(R.id.profesionetIlustrimePerqindja);
        kafshetIlustrimePerqindja = findViewById(R.id.kafshetIlustrimePerqindja);
        trupiIlustrimePerqindja = findViewById(R.id.trupiIlustrimePerqindja);
        motiIlustrimePerqindja = findViewById(R.id.motiIlustrimePerqindja);
        sportiIlustrimePerqindja = findViewById(R.id.sportiIlustrimePerqindja);
        emocionetIlustrimePerqindja = findViewById(R.id.emocionetIlustrimePerqindja);
        objektetIlustrimePerqindja = findViewById(R.id.objektetIlustrimePerqindja);
        veshjetIlustrimePerqindja = findViewById(R.id.veshjetIlustrimePerqindja);
        mobiljetIlustrimePerqindja = findViewById(R.id.mobiljetIlustrimePerqindja);
        veglatIlustrimePerqindja = findViewById(R.id.veglatIlustrimePerqindja);
        komunikacion_clickPerqindja = findViewById(R.id.komunikacion_clickPerqindja);
        natyra_clickPerqindja = findViewById(R.id.natyra_clickPerqindja);
        insektet_clickPerqindja = findViewById(R.id.insektet_clickPerqindja);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpPerqindja();
    }
}
