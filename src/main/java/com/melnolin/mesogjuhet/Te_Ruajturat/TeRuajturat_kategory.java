package com.melnolin.mesogjuhet.Te_Ruajturat;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Menu of the four saved-item screens; every choice goes through the same ad gate before opening.
 */
public class TeRuajturat_kategory extends AppCompatActivity {

    private CardView fjaliteTeruajturat;
    private CardView bisedatTeruajturat;
    private CardView gramatikaTeruajturat;
    private CardView numratTeruajturat;

    Method_called method_called;
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_te_ruajturat);

        String title = getString(R.string.teruajturatmain);

        // Listeners are attached inside this call, so it must run after the layout is set.
        getViewsById();

        // The ad helper must exist before the action bar, which receives it, and before any click
        // uses it.
        setUpAds();

        new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                title,
                (ImageButton) findViewById(R.id.shareButton), reklamat);

        // Created last, yet clicks and back presses call it, so it is used only after onCreate
        // completes.
        method_called = new Method_called(this);

    }

    private void getViewsById(){
        fjaliteTeruajturat = findViewById(R.id.fjaliteTeruajturat);
        bisedatTeruajturat = findViewById(R.id.bisedatTeruajturat);
        gramatikaTeruajturat = findViewById(R.id.gramatikaTeruajturat);
        numratTeruajturat = findViewById(R.id.numratTeruajturat);

        setUpClickListeners();
    }

    private void setUpClickListeners(){

        fjaliteTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fjaliTeruajturaClick();
            }
        });

        bisedatTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bisedaClick();
            }
        });

        gramatikaTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gramatikaClick();
            }
        });

        // The numbers card opens the numbers, days and months screen despite the handler's name.
        numratTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportetObjektetClick();
            }
        });
    }

    private void setUpAds(){
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(TeRuajturat_kategory.this);
        reklamat.loadBanner(adContainerView);
    }

    @Override
    public void onBackPressed() {
        method_called.playSound();

        reklamat.back_click(this);

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else finish();
    }

    public void fjaliTeruajturaClick() {

        hapeFaqen(FjaliteTeRuajturatActivity.class);
    }

    public void bisedaClick() {

        hapeFaqen(BisedaTeRuajturaActivity.class);
    }

    public void gramatikaClick() {

        hapeFaqen(GramatikaTeRuajturatActivity.class);
    }

    public void sportetObjektetClick() {

        hapeFaqen(NumratDitetMuajtTeruajturayActivity.class);
    }

    /**
     * Opens the given screen unless a popup is ready, in which case the popup is shown and the
     * intent is handed to the ad helper first.
     */
    private void hapeFaqen(final Class<?> cl) {
        method_called.playSound();
        Intent intent = new Intent(this, cl);
        // The intent is passed before the check so the ad helper holds it should the popup be
        // shown.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else startActivity(intent);

    }

}
