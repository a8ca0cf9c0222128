/*
 * Shows a screen of topic cards for a letter-placement exercise and opens the level screen for
 * whichever card is tapped. onCreate inflates the layout, then getViewsById finds every card and
 * wires its listener, then the ad helper starts its banner, and only then is the action bar built
 * with that helper. Each listener calls hapeFaqen with a topic key and a localized title.
 * hapeFaqen packs them into an Intent for GjejVendineShkronjes_level. The shared ad helper then
 * decides whether a popup appears or the activity starts at once. A back press goes through the
 * same ad check before finishing.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend;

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

public class GjejVendineShkronjes_Kategory extends AppCompatActivity {

    /**
     * Topic cards, 23 across these three declarations, each looked up in getViewsById and given a
     * listener in setUpClickListeners.
     */
    private CardView shkronjaEmocionet, shkronjaNjerezit, shkronjaMuajt, shkronjaDitet, shkronjaVeglat, shkronjaNgjyrat, shkronjaStinet;
    private CardView shkronjaMoti, shkronjaSporti, shkronjaProfesionet, shkronjaTrupi, shkronjaKafshet, shkronjaObjektet, shkronjaMobiljet;
    private CardView shkronjaPijet, shkronjaVeshjet, shkronjaShprehjet, shkronjaTekundertat, shkronjaPemet, shkronjaUshqimi, insektet_buton, natyraButton, komunikacioniButton;
    
    MethodCalled method_called;
    /**
     * Ad helper shared by the action bar, the back handler and every card click; it stays null
     * until setUpAds runs in onCreate.
     */
    private ReklamatPopupat reklamat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_gjejvendin_shkronjes_kategory);

        // The cards are looked up and their listeners attached here, so this must follow
        // setContentView or findViewById would find no views.
        getViewsById();
        // This must come before the action bar is built, because the reklamat field is read when
        // the AppActionBar is constructed below and would still be null otherwise.
        setUpAds();

        // The action bar receives the back, share and sound buttons, the title view and text, and
        // the ad helper.
        new AppActionBar(this,(ImageButton) findViewById(R.id.backButton),
                        (TextView) findViewById(R.id.activityTitle),
                        getString(R.string.vendos_shkronjat),
                        reklamat,
                        (ImageButton) findViewById(R.id.shareButton),
                        (ImageButton) findViewById(R.id.soundButton));

    }

    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();

    }

    private void getViewsById() {

        method_called = new MethodCalled(this);

        shkronjaNjerezit = (CardView) findViewById(R.id.shkronjaNjerezit);
        shkronjaVeglat = (CardView) findViewById(R.id.shkronjaVeglat);
        shkronjaDitet = (CardView) findViewById(R.id.shkronjaDitet);
        shkronjaMuajt = (CardView) findViewById(R.id.shkronjaMuajt);
        shkronjaNgjyrat = (CardView) findViewById(R.id.shkronjaNgjyrat);
        shkronjaStinet = (CardView) findViewById(R.id.shkronjaStinet);

        shkronjaMoti = (CardView) findViewById(R.id.shkronjaMoti);
        shkronjaEmocionet = (CardView) findViewById(R.id.shkronjaEmocionet);
        shkronjaSporti = (CardView) findViewById(R.id.shkronjaSporti);
        shkronjaProfesionet = (CardView) findViewById(R.id.shkronjaProfesionet);
        shkronjaTrupi = (CardView) findViewById(R.id.shkronjaTrupi);
        shkronjaKafshet = (CardView) findViewById(R.id.shkronjaKafshet);
        shkronjaObjektet = (CardView) findViewById(R.id.shkronjaObjektet);
        shkronjaPijet = (CardView) findViewById(R.id.shkronjaPijet);
        shkronjaMobiljet = (CardView) findViewById(R.id.shkronjaMobiljet);
        shkronjaVeshjet = (CardView) findViewById(R.id.shkronjaVeshjet);
        shkronjaShprehjet = (CardView) findViewById(R.id.shkronjaShprehjet);
        shkronjaTekundertat = (CardView) findViewById(R.id.shkronjaTekundertat);
        shkronjaPemet = (CardView) findViewById(R.id.shkronjaPemet);
        shkronjaUshqimi = (CardView) findViewById(R.id.shkronjaUshqimi);


        insektet_buton = (CardView) findViewById(R.id.insektet_buton);
        natyraButton = (CardView) findViewById(R.id.natyraButton);
        komunikacioniButton = (CardView) findViewById(R.id.komunikacioniButton);

        // Listeners are attached only after all 23 cards have been found, so each
        // setOnClickListener call has a card to act on.
        setUpClickListeners();
    }


    private void setUpClickListeners(){

        // Each listener passes a fixed topic key, which becomes the LEVEL extra, and a title from
        // string resources; key and resource name do not always match, for example "ditet_e_javes"
        // goes with R.string.ditet and "sportet" with R.string.sporti.
        shkronjaNjerezit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("njerezit", getString(R.string.njerezit), v); }
        });
        shkronjaVeglat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  hapeFaqen("veglat", getString(R.string.veglat), v); }
        });
        shkronjaDitet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("ditet_e_javes", getString(R.string.ditet), v); }
        });
        shkronjaMuajt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("muajt", getString(R.string.muajt), v); }
        });
        shkronjaNgjyrat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  hapeFaqen("ngjyrat", getString(R.string.ngjyrat), v); }
        });
        shkronjaStinet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("stinet", getString(R.string.stinet), v); }
        });
        shkronjaMoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("moti", getString(R.string.moti), v); }
        });
        shkronjaEmocionet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("emocionet", getString(R.string.emocionet), v); }
        });
        shkronjaSporti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {hapeFaqen("sportet", getString(R.string.sporti), v); }
        });
        shkronjaProfesionet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("profesionet", getString(R.string.profesionet), v); }
        });
        shkronjaTrupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("pjesetetrupit", getString(R.string.pjeset_e_trupit), v); }
        });
        shkronjaKafshet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("kafshet", getString(R.string.kafshet), v); }
        });
        shkronjaObjektet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("objektet", getString(R.string.objektet), v); }
        });
        shkronjaPijet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("pijet", getString(R.string.pijet), v); }
        });
        shkronjaMobiljet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("mobiljet", getString(R.string.mobiljet), v); }
        });
        shkronjaVeshjet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("veshjet", getString(R.string.veshjet), v); }
        });
        shkronjaShprehjet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("gramatika_shprehje", getString(R.string.gramatika_shprehje), v); }
        });
        shkronjaTekundertat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("gramatika_tekundertat", getString(R.string.gramatika_te_kundertat), v); }
        });
        shkronjaPemet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("pemet", getString(R.string.pemet), v); }
        });
        shkronjaUshqimi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("ushqimi", getString(R.string.ushqimi), v); }
        });


        // These last three cards use a different id naming style but go through the same hapeFaqen
        // routing.
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("insektet", getString(R.string.insektet), v); }
        });
        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("natyra", getString(R.string.natyra), v); }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { hapeFaqen("komunikacioni", getString(R.string.komunikacioni), v); }
        });

    }


    @Override
    public void onBackPressed() {
        // The back press is reported to the ad helper before its readiness is checked, on every
        // press.
        reklamat.back_click(this);

        // Three outcomes: if the helper is ready and a popup is prepared, the popup shows and the
        // activity stays open. If it is ready but no popup is prepared, the counter is reset and
        // the activity finishes. If it is not ready, the activity finishes at once.
        if(reklamat.isReadyToShow()) {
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

    private void hapeFaqen(String words, String titleName, View v) {
        // The tapped view and a 1000 ms span go to Extender.blockClick before the intent is built.
        Extender.blockClick(v, 1000L);

        Intent intent_kontrolluesi = new Intent(GjejVendineShkronjes_Kategory.this , GjejVendineShkronjes_level.class);
        // The extra keys "LEVEL" and "titleName" are plain strings, so the receiving screen must
        // read the same spellings to get the topic key and title.
        intent_kontrolluesi.putExtra("LEVEL", words);
        intent_kontrolluesi.putExtra("titleName", titleName);

        // The intent is handed to the ad helper before the check below; on the popup branch this
        // is the only place it goes, since startActivity is not called there.
        reklamat.cancel_add_x(intent_kontrolluesi);

        // Same three-way check as onBackPressed, except that the non-popup branches start the
        // level screen instead of finishing.
        if(reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(intent_kontrolluesi);
            }
        } else {
            startActivity(intent_kontrolluesi);
        }

    }

}
