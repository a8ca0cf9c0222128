/*
 * Menu screen for sentence categories. onCreate loads the layout, binds each card, attaches click
 * handlers and loads a banner, then builds the action bar. Every card goes through hapeFaqen with
 * a localized title, a file identifier and a shared name, which become extras for ListaFjalive.
 * Both that launch and the back press pass the same reklamat check: when isReadyToShow and
 * popupi_gatshem both hold, only show_popup runs and this class neither starts nor finishes
 * anything. Otherwise navigation proceeds, with the counter reset first when ready.
 */
package com.melnolin.mesogjuhet.Fjalite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

public class FjaliteActivity extends AppCompatActivity {
    /**
     * One card per category, each with exactly one listener in setUpClickListeners, so a new
     * category needs a field, a lookup below and a listener.
     */
    private CardView dailyWordsButton, houseWordsButton, schoolWordsButton, workWordsButton,
            streetWordsButton, hospitalWordsButton,
            restaurantCardView,
            nedyqanButton, kohaWordsButton,sportiButton,otherWordsButton, komunikimi_CardView, ndjenjatButton;
    private LinearLayout adContainerView;
    Method_called method_called;
    private ReklamatPopupat reklamat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_fjalit);
        String mainTitle = getString(R.string.fjalitmain);
        getViewsById();
        // Must run before the AppActionBar call below, because reklamat is passed to it and would
        // still be null otherwise.
        setUpAds();
        new AppActionBar(this, findViewById(R.id.backButton),
                findViewById(R.id.activityTitle), mainTitle,
                findViewById(R.id.shareButton), reklamat);
    }
    private void getViewsById() {
        dailyWordsButton = findViewById(R.id.dailyWordsButton);
        houseWordsButton = findViewById(R.id.houseWordsButton);
        schoolWordsButton = findViewById(R.id.schoolWordsButton);
        workWordsButton = findViewById(R.id.workWordsButton);
        streetWordsButton = findViewById(R.id.streetWordsButton);
        hospitalWordsButton = findViewById(R.id.hospitalWordsButton);
        restaurantCardView = findViewById(R.id.restaurantCardView);
        nedyqanButton = findViewById(R.id.nedyqanButton);
        kohaWordsButton = findViewById(R.id.kohaWordsButton);
        sportiButton = findViewById(R.id.sportiButton);
        otherWordsButton = findViewById(R.id.otherWordsButton);
        komunikimi_CardView = findViewById(R.id.komunikimi_CardView);
        ndjenjatButton = findViewById(R.id.ndjenjatButton);
        // Created before any listener is attached; clicks and back presses call playSound on it,
        // and they can only happen after onCreate returns.
        method_called = new Method_called(this);

        setUpClickListeners();
    }
    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }
    private void setUpClickListeners() {
        // Each handler passes the clicked view as the last argument so hapeFaqen can disable that
        // exact card.
        dailyWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_te_perditshme),
                        "fjalet_te_perditshme",
                        "TEPERDITSHME", v));

        houseWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_shtepi),
                        "fjalet_ne_shtepi",
                        "NESHTEPI", v));

        schoolWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_shkolle),
                        "fjalet_ne_shkolle",
                        "NESHKOLLE", v));

        workWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_pune),
                        "fjalet_ne_pune",
                        "NEPUNE", v));

        streetWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_rruge),
                        "fjalet_ne_rruge",
                        "NERRUGE", v));

        hospitalWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_spital),
                        "fjalet_ne_spital",
                        "NESPITAL", v));

        restaurantCardView.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_restaurant),
                        "fjalet_ne_restaurant",
                        "NERESTAURANT", v));

        nedyqanButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ne_dyqan),
                        "fjalet_ne_market",
                        "NEDYQAN", v));

        kohaWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_koha),
                        "fjalet_koha",
                        "KOHA", v));

        sportiButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_sporti),
                        "fjalet_sporti",
                        "SPORTI", v));

        otherWordsButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_te_tjera),
                        "fjalet_te_tjera",
                        "TETJERA", v));

        komunikimi_CardView.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_komunikimi),
                        "fjalet_komunikimi",
                        "KOMUNIKIMI", v));

        ndjenjatButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.fjalite_ndjenjat),
                        "fjalet_ndjenjat",
                        "NDJENJA", v));

    }
    /**
     * Replaces the default back behaviour. back_click runs on every press before the check. finish
     * is called directly only when reklamat is not ready, or when it is ready but popupi_gatshem
     * is false; in that case the counter is reset first.
     */
    @Override
    public void onBackPressed() {
        method_called.playSound();
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }
    /**
     * emriFaqes, file and shared are put unchanged into the extras "emri_faqes", "fajlli" and
     * "shared_name"; button is the tapped card.
     */
    private void hapeFaqen(String emriFaqes, String file, String shared, final View button) {
        method_called.playSound();
        // Static flag shared with CustomFjaliteList, cleared on every open so each new list starts
        // with it false.
        CustomFjaliteList.selectWords = false;
        // While the card is disabled for 1000 ms, a second tap does nothing, so one double tap
        // cannot start two lists. The Handler posts the re-enable to the looper of the thread
        // running onClick, the main thread.
        button.setEnabled(false);
        new Handler().postDelayed(() -> button.setEnabled(true), 1000);
        Intent intent = new Intent(this, ListaFjalive.class);
        intent.putExtra("emri_faqes", emriFaqes);
        intent.putExtra("fajlli", file);
        intent.putExtra("shared_name", shared);
        // The intent is handed over before the check below, even when the popup is shown instead
        // of starting it.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                // Example: ready but popup not ready means the counter is reset and the list opens
                // at once; ready with popup ready means only show_popup, with no startActivity
                // here.
                startActivity(intent);
            }
        }else {
            startActivity(intent);
        }
    }
}
