/*
 * Shows a grid of picture-word categories, and each card opens SliderPage_level for one category.
 * A card tap passes the category's file key as "FILE" and its localized title as "kategoria".
 * onCreate inflates the layout, finds the cards and wires their listeners, then loads the banner,
 * and only then builds the action bar. The action bar is built last because it receives the
 * ReklamatPopupat instance. Both opening a category and pressing back go through the same ad
 * decision. If ads are ready and a popup is ready, the popup is shown. If ads are ready but no
 * popup is, the counter is reset and navigation continues. If ads are not ready, navigation
 * continues directly.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

public class IlustrimeFoto_kategory extends AppCompatActivity {

    /**
     * Each card below opens one category, and setUpClickListeners wires its listener.
     */
    private CardView pijetIlustrime;
    private CardView ushqimiIlustrime;
    private CardView pemetIlustrime;
    private CardView profesionetIlustrime;
    private CardView kafshetIlustrime;
    private CardView trupiIlustrime;
    private CardView motiIlustrime;
    private CardView sportiIlustrime;
    private CardView emocionetIlustrime;
    private CardView objektetIlustrime;
    private CardView veshjetIlustrime;
    private CardView mobiljetIlustrime;
    private CardView veglatIlustrime;
    private CardView komunikacion_click;
    private CardView natyra_click;
    private CardView insektet_click;
    /**
     * Created in getViewsById and used for the click sound on every category tap and on back.
     */
    Method_called method_called;
    private LinearLayout adContainerView;
    /**
     * Created in setUpAds. The click listeners and onBackPressed call into it, so they depend on
     * onCreate having finished.
     */
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_ilustrime_me_foto);

        // Passed to AppActionBar as the screen title.
        String activityTitle = getResources().getString(R.string.sliderimain);

        // getViewsById comes first, but the listeners it sets only touch reklamat when clicked,
        // which happens after setUpAds has run.
        getViewsById();
        setUpAds();

        // Shiriti i siperm me butonat kthehu dhe shperndaj
        new AppActionBar(IlustrimeFoto_kategory.this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                activityTitle,
                (ImageButton) findViewById(R.id.shareButton),
                reklamat

        );
    }

    /**
     * Must run after setContentView, or findViewById would find none of the cards.
     */
    private void getViewsById(){

        // Created before the listeners are attached, so playSound is always available when a card
        // is tapped.
        method_called = new Method_called(this);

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

        // Wiring happens only after every card field is assigned, since each listener is set on a
        // field found above.
        setUpClickListeners();
    }

    private void setUpAds() {
        // Ads
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        // The banner goes into the layout's adView container, separate from the popup logic used
        // on navigation.
        reklamat.loadBanner(adContainerView);
    }

    private void setUpClickListeners(){

        // Every listener follows one pattern: a file key, a localized title and the tapped view.
        // The key is passed unchanged as the FILE extra for SliderPage_level to use.
        pijetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_pijet",getString(R.string.pijet), view);
            }
        });

        ushqimiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_ushqimi",getString(R.string.ushqimi), view);
            }
        });

        pemetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_pemet",getString(R.string.pemet_dhe_perimet), view);
            }
        });

        profesionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_profesionet", getString(R.string.profesionet), view);
            }
        });

        kafshetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_kafshet", getString(R.string.kafshet), view);
            }
        });
        trupiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_pjesetetrupit", getString(R.string.pjeset_e_trupit), view);
            }
        });
        motiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_moti", getString(R.string.moti), view);
            }
        });
        sportiIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_sportet", getString(R.string.sporti), view);
            }
        });
        emocionetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_emocionet", getString(R.string.emocionet), view);
            }
        });
        objektetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_objektet", getString(R.string.objektet), view);
            }
        });
        veshjetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_veshjet", getString(R.string.veshjet), view);
            }
        });
        mobiljetIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_mobiljet", getString(R.string.mobiljet), view);
            }
        });
        veglatIlustrime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ilustrime_veglat", getString(R.string.veglat), view);
            }
        });

        // These three cards use the same hapeFaqen call even though their fields are named with a
        // _click suffix.
        komunikacion_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_komunikacioni",getString(R.string.komunikacioni),v);
            }
        });

        natyra_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_natyra",getString(R.string.natyra),v);
            }
        });
        insektet_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen("ilustrime_insektet",getString(R.string.insektet),v);
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The sound plays before the ad check, so it is heard even when a popup appears instead of
        // closing.
        method_called.playSound();

        // back_click receives the activity before the readiness checks, so it is called on every
        // back press.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()){
                // In this branch the activity stays open; finish is not called here.
                reklamat.show_popup();
            }else{
                // The counter is reset only when ads are ready but no popup is available, just
                // before closing.
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }

    // Hape faqen
    private void hapeFaqen(final String level, final String kategoria, final View button){
        // Disabling the card for 1000 ms stops a quick double tap from starting the category
        // screen twice.
        button.setEnabled(false);
        // The Handler posts to the thread that created it, here the UI thread, so re-enabling the
        // view there is allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
            }
        },1000);

        method_called.playSound();

        // SliderPage_level reads the category from these two extras: "FILE" for the data key and
        // "kategoria" for the title.
        Intent levelIntent = new Intent(this, SliderPage_level.class);
        levelIntent.putExtra("FILE", level);
        levelIntent.putExtra("kategoria", kategoria);

        // The intent goes to reklamat before the decision, because in the popup branch
        // startActivity is not called here.
        reklamat.cancel_add_x(levelIntent);
        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else{
                // Same rule as on back: the counter is reset only when ads are ready but no popup
                // is available.
                reklamat.resetCounter();
                startActivity(levelIntent);
            }
        }else{
            startActivity(levelIntent);
        }
    }
}
