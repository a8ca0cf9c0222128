/*
 * Shows a grid of card views, one per sentence category, and opens Vendos_FjalitNeVend_level for
 * the card tapped, passing that category's "LEVEL" string and a localized title. onCreate inflates
 * the layout, looks up the cards and attaches listeners, starts the banner, then builds the action
 * bar with the same ReklamatPopupat instance. Both card taps (through hapeFaqen) and the back
 * button consult reklamat first; when isReadyToShow and popupi_gatshem are both true, show_popup
 * runs in place of navigating, otherwise the counter is reset if it was ready and the normal
 * action proceeds.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend;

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

public class Vendos_FjalitNeVend_kategoria extends AppCompatActivity {
    /**
     * One field per category card, each bound in getViewsById to the layout id of the same name,
     * apart from vendosFjalenTeperditshme, which binds R.id.vendosFjalenTePerditshme.
     */
    private CardView vendosFjalenNeshtepi,vendosFjalenTeperditshme,vendosFjalenNeshkolle,vendosFjalenNepune,vendosFjalenNerruge,vendosFjalenNespital,vendosFjalenNerestaurant,vendosFjalenNedyqan,vendosFjalenSporti,vendosFjalenKoha,vendosFjalenTetjera,
            vendosFjalenMbiemrat,vendosFjalenUrdherore,vendosFjalenEshkuara,vendosFjalenLidhezat;
    /**
     * Two more category cards, wired like the ones above even though their names break the
     * pattern.
     */
    private CardView komunikimi_CardView,ndjenjatButton;
    /**
     * Shared by the action bar, onBackPressed and hapeFaqen, so all of them read the same ready
     * and counter state.
     */
    private ReklamatPopupat reklamat;
    MethodCalled method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_vendos_fjalitnevend_kategory);

        // Runs before setUpAds, so listeners are attached while reklamat is still null; this holds
        // because no click can be delivered until onCreate has returned.
        getViewsById();
        setUpAds();
        // setUpAds must stay above this call, since reklamat is passed in by value and would
        // otherwise arrive as null.
        new AppActionBar(Vendos_FjalitNeVend_kategoria.this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.vendos_fjalit),
                reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));
    }


    private void setUpAds() {
        reklamat = new ReklamatPopupat(Vendos_FjalitNeVend_kategoria.this);
        reklamat.startBanner();
    }

    private void getViewsById(){
        method_called = new MethodCalled(this);

        vendosFjalenNeshtepi = findViewById(R.id.vendosFjalenNeshtepi);
        vendosFjalenTeperditshme = findViewById(R.id.vendosFjalenTePerditshme);
        vendosFjalenNeshkolle = findViewById(R.id.vendosFjalenNeshkolle);
        vendosFjalenNepune = findViewById(R.id.vendosFjalenNepune);
        vendosFjalenNerruge = findViewById(R.id.vendosFjalenNerruge);
        vendosFjalenNespital = findViewById(R.id.vendosFjalenNespital);
        vendosFjalenNerestaurant = findViewById(R.id.vendosFjalenNerestaurant);
        vendosFjalenNedyqan = findViewById(R.id.vendosFjalenNedyqan);
        vendosFjalenSporti = findViewById(R.id.vendosFjalenSporti);
        vendosFjalenKoha = findViewById(R.id.vendosFjalenKoha);
        vendosFjalenTetjera = findViewById(R.id.vendosFjalenTetjera);
        vendosFjalenMbiemrat = findViewById(R.id.vendosFjalenMbiemrat);
        vendosFjalenUrdherore = findViewById(R.id.vendosFjalenUrdherore);
        vendosFjalenEshkuara = findViewById(R.id.vendosFjalenEshkuara);
        vendosFjalenLidhezat = findViewById(R.id.vendosFjalenLidhezat);
        komunikimi_CardView = findViewById(R.id.komunikimi_CardView);
        ndjenjatButton = findViewById(R.id.ndjenjatButton);

        // Called last so every findViewById above has already run; a card missing from the layout
        // would throw here on setOnClickListener.
        setUpClickListeners();
    }//end methodi getviewsbyid()

    /**
     * Each of the seventeen listeners calls hapeFaqen with a fixed "LEVEL" string and a title
     * resource; only that pair differs between them.
     */
    private void setUpClickListeners(){
        vendosFjalenNeshtepi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_shtepi", getString(R.string.fjalite_ne_shtepi), view);
            }
        });

        vendosFjalenTeperditshme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_te_perditshme", getString(R.string.fjalite_te_perditshme), view);
            }
        });

        vendosFjalenNeshkolle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_shkolle", getString(R.string.fjalite_ne_shkolle), view);
            }
        });

        vendosFjalenNepune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_pune", getString(R.string.fjalite_ne_pune), view);
            }
        });

        vendosFjalenNerruge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_rruge", getString(R.string.fjalite_ne_rruge), view);
            }
        });

        vendosFjalenNespital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_spital", getString(R.string.fjalite_ne_spital), view);
            }
        });

        vendosFjalenNerestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_restaurant", getString(R.string.fjalite_ne_restaurant), view);
            }
        });

        vendosFjalenNedyqan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "LEVEL" string is not derived from the title resource name: this card sends
                // "fjalet_ne_market" while its title is R.string.fjalite_ne_dyqan, so rename the
                // two independently.
                hapeFaqen("fjalet_ne_market", getString(R.string.fjalite_ne_dyqan), view);
            }
        });

        vendosFjalenSporti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_sporti", getString(R.string.fjalite_sporti), view);
            }
        });

        vendosFjalenKoha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_koha", getString(R.string.fjalite_koha), view);
            }
        });

        vendosFjalenTetjera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_te_tjera", getString(R.string.fjalite_te_tjera), view);
            }
        });

        vendosFjalenMbiemrat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_mbiemrat", getString(R.string.gramatika_mbiemrat), view);
            }
        });

        vendosFjalenUrdherore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_urdherore", getString(R.string.gramatika_urdherore), view);
            }
        });

        vendosFjalenEshkuara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same mismatch here: "gramatika_eshkuara" pairs with
                // R.string.gramatika_e_shkuara, and below "gramatika_lidheza" pairs with
                // R.string.gramatika_lidhezat.
                hapeFaqen("gramatika_eshkuara", getString(R.string.gramatika_e_shkuara), view);
            }
        });

        vendosFjalenLidhezat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_lidheza", getString(R.string.gramatika_lidhezat), view);
            }
        });

        komunikimi_CardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_komunikimi", getString(R.string.fjalite_komunikimi), view);
            }
        });

        ndjenjatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ndjenjat", getString(R.string.fjalite_ndjenjat), view);
            }
        });
    }

    @Override
    public void onBackPressed(){
        // back_click is called on every back press, before any readiness check.
        reklamat.back_click(Vendos_FjalitNeVend_kategoria.this);
        // Three outcomes: ready with popup available shows the popup and leaves the activity open;
        // ready without popup resets the counter then finishes; not ready just finishes.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else{
                reklamat.resetCounter();
                finish();
            }
        }else{
            finish();
        }
    }

    /**
     * level becomes the "LEVEL" extra and titleName the "titleName" extra; view is the card
     * tapped, passed on to blockClick.
     */
    private void hapeFaqen(String level, String titleName, View view){
        // Called with 1000 ms before any navigation decision, so it applies to the tapped card
        // whichever branch follows.
        Extender.blockClick(view,1000L);

        Intent intent = new Intent(Vendos_FjalitNeVend_kategoria.this, Vendos_FjalitNeVend_level.class);
        intent.putExtra("LEVEL",level);
        intent.putExtra("titleName",titleName);
        // The intent is handed to reklamat before the branch, so the popup branch below, which
        // starts nothing itself, is not the only place that holds it.
        reklamat.cancel_add_x(intent);
        // Mirrors onBackPressed, with startActivity in place of finish: with both checks true only
        // show_popup runs and no activity is started from here.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else{
                // The reset happens only on the ready-but-no-popup path; the not-ready path leaves
                // the counter untouched.
                reklamat.resetCounter();
                startActivity(intent);
            }
        }else{
            startActivity(intent);
        }
    }
}
