/*
 * Shows a menu of four bookmark categories, each a card that opens that category's saved list
 * through MethodCalled.hapeFaqen. In onCreate the cards are looked up and wired first, then the
 * banner is started, then AppActionBar is built with the sound button. After that, MethodCalled is
 * created, which the listeners rely on. Pressing back passes through reklamat's popup gate without
 * playing a sound.
 */
package com.melnolin.mesogjuhet.Te_Ruajturat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Enum.BookmarksCategory;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class TeRuajturat_kategory extends AppCompatActivity {

    /**
     * Bound in getViewsById. Each card triggers one category.
     */
    private CardView fjaliteTeruajturat;
    private CardView bisedatTeruajturat;
    private CardView gramatikaTeruajturat;
    private CardView numratTeruajturat;

    /**
     * A separate class from the Method_called used by the list screens. It is created at the end
     * of onCreate.
     */
    MethodCalled method_called;
    private ReklamatPopupat reklamat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_te_ruajturat);

        String title = getString(R.string.teruajturatmain);

        // Also installs the click listeners, so the layout must already be set; the cards are
        // looked up before listeners are attached.
        getViewsById();

        // Must come before AppActionBar, which takes reklamat as an argument.
        setUpAds();

        // This constructor form also takes the sound button, which the list screens do not pass.
        new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                title, reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));

        // Created last, yet clicks call it, so it is used only after onCreate completes.
        method_called = new MethodCalled(this);

    }

    private void getViewsById(){
        fjaliteTeruajturat = findViewById(R.id.fjaliteTeruajturat);
        bisedatTeruajturat = findViewById(R.id.bisedatTeruajturat);
        gramatikaTeruajturat = findViewById(R.id.gramatikaTeruajturat);
        numratTeruajturat = findViewById(R.id.numratTeruajturat);

        // Called only after all four cards are found; a missing id would leave its field null
        // here.
        setUpClickListeners();
    }

    private void setUpClickListeners(){

        fjaliteTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fjaliTeruajturaClick(v);
            }
        });

        bisedatTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bisedaClick(v);
            }
        });

        gramatikaTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gramatikaClick(v);
            }
        });

        numratTeruajturat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The numbers card is routed through sportetObjektetClick, which opens the
                // NumratSaved category.
                sportetObjektetClick(v);
            }
        });
    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(TeRuajturat_kategory.this);
        // Starts the banner without a container view, unlike the list screens, which call
        // loadBanner with adView.
        reklamat.startBanner();
    }

    @Override
    public void onBackPressed() {
        // Same popup gate as the list screens, but no sound is played first.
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

    /**
     * Each card opens the bookmark list of its category: ListaFjalive lists the saved phrases of
     * the tables that the title names.
     */
    public void fjaliTeruajturaClick(View v) {

        hapeFaqen(BookmarksCategory.FjalitSaved.getString(this), v);
    }

    public void bisedaClick(View v) {

        hapeFaqen(BookmarksCategory.BisedaSaved.getString(this), v);
    }

    public void gramatikaClick(View v) {

        hapeFaqen(BookmarksCategory.GramatikaSaved.getString(this), v);
    }

    public void sportetObjektetClick(View v) {

        hapeFaqen(BookmarksCategory.NumratSaved.getString(this), v);
    }

    /**
     * The title is also the table name, which puts ListaFjalive in its bookmark mode; the ad gate
     * is the one inside MethodCalled.hapeFaqen.
     */
    private void hapeFaqen(String title, View v) {
        // The two flags and the empty string are the same constants for every card; only the title
        // changes.
        method_called.hapeFaqen(title, title, v, false, this, false, "");
    }

}
