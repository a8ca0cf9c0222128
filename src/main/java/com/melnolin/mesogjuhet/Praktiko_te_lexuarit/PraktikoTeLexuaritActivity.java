/*
 * Shows nine reading-practice category cards. Tapping a card opens a full-screen popup with three
 * story buttons. Picking a story launches ListaPraktikoTeLexuarit with the chosen title, category
 * and story as intent extras. The card handlers store kategoria and pageName, and the story
 * buttons store tregimi. hapeFaqen reads all three fields, so these fields are the only link
 * between the two taps. Leaving the screen and opening the list both pass through the same
 * ReklamatPopupat gate: when isReadyToShow and popupi_gatshem are both true, show_popup is called
 * instead of finishing or starting the activity here.
 */
package com.melnolin.mesogjuhet.Praktiko_te_lexuarit;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

public class PraktikoTeLexuaritActivity extends AppCompatActivity {
    /**
     * The nine category cards; setUpClickListeners binds each to a handler that opens the story
     * popup and records one category key and title.
     */
    private CardView nepunePraktiko;
    private CardView neshkollePraktiko;
    private CardView tregimePraktiko;
    private CardView nerrugePraktiko;
    private CardView nespitalPraktiko;
    private CardView nedyqanPraktiko;
    private CardView historiPraktiko;
    private CardView sportiPraktiko;
    private CardView teperditshmePraktiko;

    /**
     * Window built by the latest showPopUp call; null until the first card tap, which is why
     * onBackPressed checks it before use.
     */
    private PopupWindow popUpWindow;
    /**
     * Story id picked in the popup (tregimi1, tregimi2 or tregimi3), sent as the tregimi extra;
     * null until a story button has been pressed.
     */
    private String tregimi;

    private LinearLayout adContainerView;
    private ReklamatPopupat reklamat;
    Method_called method_called;

    /**
     * Category key sent as the niveli extra; set by a card handler before any story button can be
     * tapped.
     */
    private String kategoria;
    /**
     * Localized title sent as the titulli extra, taken from a string resource by the same card
     * handler that sets kategoria.
     */
    private String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.buttons_praktiko_te_lexuarit);

        setTitle(getString(R.string.praktikotelexuaritmain));

        getViewsById();

        // Runs before AppActionBar is built because it assigns reklamat, which the action bar
        // receives; swapping the order would pass null.
        setUpAds();

        AppActionBar appActionBar = new AppActionBar(PraktikoTeLexuaritActivity.this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle)
                ,getString(R.string.praktikotelexuaritmain),(ImageButton) findViewById(R.id.shareButton),reklamat);
    }

    /**
     * Creates the sound helper used by onBackPressed and hapeFaqen, looks up the cards in the
     * inflated layout, then wires their listeners; it must follow setContentView or each
     * findViewById would return null.
     */
    private void getViewsById(){

        method_called = new Method_called(this);

        teperditshmePraktiko = (CardView) findViewById(R.id.teperditshmePraktiko);
        nepunePraktiko = (CardView) findViewById(R.id.nepunePraktiko);
        neshkollePraktiko = (CardView) findViewById(R.id.neshkollePraktiko);
        tregimePraktiko = (CardView) findViewById(R.id.tregimePraktiko);
        nerrugePraktiko = (CardView) findViewById(R.id.nerrugePraktiko);
        nespitalPraktiko = (CardView) findViewById(R.id.nespitalPraktiko);
        nedyqanPraktiko = (CardView) findViewById(R.id.nedyqanPraktiko);
        historiPraktiko = (CardView) findViewById(R.id.historiPraktiko);
        sportiPraktiko = (CardView) findViewById(R.id.sportiPraktiko);

        setUpClickListeners();

    }

    private void setUpAds(){
        adContainerView = (LinearLayout) findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    /**
     * Each card forwards to its own handler; tregimePraktiko maps to perrallaButtonClick and
     * nerrugePraktiko to neudhetimButtonClick, so for those two the card id and the category key
     * differ.
     */
    private void setUpClickListeners(){
        teperditshmePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                teperditshmeButtonClick();
            }
        });

        nepunePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nepuneButtonClick();
            }
        });

        neshkollePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neShkolleButtonClick();
            }
        });

        tregimePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                perrallaButtonClick();
            }
        });

        nerrugePraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neudhetimButtonClick();
            }
        });

        nespitalPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neSpitalButtonClick();
            }
        });

        nedyqanPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                neDyqanButtonClick();
            }
        });

        historiPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historiButtonClick();
            }
        });

        sportiPraktiko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sportiButtonClick();
            }
        });
    }

    /**
     * Closes an open story popup first, then reports the back press to the ad helper before
     * deciding whether to finish.
     */
    @Override
    public void onBackPressed(){
        method_called.playSound();
        if(popUpWindow != null){
            if (popUpWindow.isShowing()) {
                popUpWindow.dismiss();
            }
        }

        reklamat.back_click(PraktikoTeLexuaritActivity.this);

        // Ready with the popup prepared calls show_popup and the activity is not finished here;
        // ready without it resets the counter and finishes; not ready finishes directly.
        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                finish();
            }
        }
        else{
            finish();
        }
    }

    /**
     * Opens the popup before setting the fields; the order is harmless because both fields are
     * assigned synchronously, before any story button in the new popup can be tapped.
     */
    public void teperditshmeButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_te_perditshme";
        pageName = getString(R.string.te_lexuarit_te_perditshme);
    }

    public void nepuneButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_ne_pune";
        pageName = getString(R.string.te_lexuarit_ne_pune);
    }

    public void neShkolleButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_ne_shkolle";
        pageName = getString(R.string.te_lexuarit_ne_shkolle);
    }

    public void perrallaButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_perralla";
        pageName = getString(R.string.te_lexuarit_perralla);
    }

    public void neudhetimButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_ne_udhetim";
        pageName = getString(R.string.te_lexuarit_ne_udhetim);
    }

    public void neSpitalButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_ne_spital";
        pageName = getString(R.string.te_lexuarit_ne_spital);
    }

    public void neDyqanButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_ne_dyqan";
        pageName = getString(R.string.te_lexuarit_shoping);
    }

    public void historiButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_histori";
        pageName = getString(R.string.te_lexuarit_histori);
    }

    public void sportiButtonClick() {
        showPopUp();
        kategoria = "te_lexuarit_sporti";
        pageName = getString(R.string.te_lexuarit_sporti);
    }

    /**
     * Builds the list intent from the fields set by the two taps; fajlli is the constant
     * praktiko_te_lexuarit for every category here.
     */
    private void hapeFaqen() {
        method_called.playSound();
        Intent mesogjuha_activity = new Intent(PraktikoTeLexuaritActivity.this, ListaPraktikoTeLexuarit.class);
        mesogjuha_activity.putExtra("titulli", pageName);
        mesogjuha_activity.putExtra("fajlli", "praktiko_te_lexuarit");
        mesogjuha_activity.putExtra("niveli", kategoria);
        mesogjuha_activity.putExtra("tregimi", tregimi);

        // The ad helper receives the intent before the gate below; when show_popup is chosen,
        // startActivity is not called here.
        reklamat.cancel_add_x(mesogjuha_activity);

        // Same three-way gate as onBackPressed, with startActivity in place of finish.
        if(reklamat.isReadyToShow()){
            if(reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                startActivity(mesogjuha_activity);
            }
        }
        else{
            startActivity(mesogjuha_activity);
        }
    }

    /**
     * Inflates a fresh popup layout on each call and stores the new window in popUpWindow,
     * replacing the earlier reference.
     */
    public void showPopUp() {
        RelativeLayout viewGroup = findViewById(R.id.activity_praktiko_te_lexuarit);
        LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        //inflating the popup view
        ViewGroup container = (ViewGroup) layoutInflater.inflate(R.layout.popup_zgjidhe_tregimin, null);
        //assigning story buttons from popup view
        Button tregimi1Btn = (Button) container.findViewById(R.id.tregimi1);

        Button tregimi2Btn = (Button) container.findViewById(R.id.tregimi2);

        Button tregimi3Btn = (Button) container.findViewById(R.id.tregimi3);

        tregimi1Btn.setText(getString(R.string.tregimi1));

        tregimi2Btn.setText(getString(R.string.tregimi2));

        tregimi3Btn.setText(getString(R.string.tregimi3));

        // Each story button records its id, closes the popup, then calls hapeFaqen; tregimi must
        // be set first because the intent copies it when it is built.
        tregimi1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tregimi = "tregimi1";

                popUpWindow.dismiss();

                hapeFaqen();
            }
        });

        tregimi2Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tregimi = "tregimi2";

                popUpWindow.dismiss();

                hapeFaqen();
            }
        });

        tregimi3Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tregimi = "tregimi3";

                popUpWindow.dismiss();

                hapeFaqen();
            }
        });

        // Get device dimensions
        Display display = getWindowManager().getDefaultDisplay();
        // The default display's pixel size (for example 1080 by 2340) becomes the popup size so it
        // covers the screen; the true flag makes the window focusable.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double deviceWidth = displayMetrics.widthPixels;
        double deviceHeight = displayMetrics.heightPixels;

        //instantiating popup window
        popUpWindow = new PopupWindow(container, (int) deviceWidth, (int) deviceHeight, true);

        //displaying popup
        popUpWindow.showAtLocation(viewGroup, Gravity.CENTER, 0, 0);

        // Touches that reach the container itself rather than a clickable story button close the
        // popup, so tapping outside the buttons acts as cancel; returning true consumes the event.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                popUpWindow.dismiss();
                return true;
            }
        });
    }
}
