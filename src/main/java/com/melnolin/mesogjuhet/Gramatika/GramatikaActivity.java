/*
 * Menu screen for grammar topics, built the same way as the sentence menu. onCreate binds eight
 * cards, wires their listeners, loads the banner and builds the action bar. Each card calls
 * hapeFaqen, which packs a localized title, a file identifier and a shared name into an intent for
 * ListaGramatika. Opening a topic and pressing back both pass through the reklamat check, which
 * either shows the popup or resets the counter and proceeds.
 */
package com.melnolin.mesogjuhet.Gramatika;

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

public class GramatikaActivity extends AppCompatActivity {
    /**
     * Each card maps to one topic listener in setUpClickListeners; a new topic needs a field, a
     * lookup and a listener.
     */
    private CardView shprehjetButton, tekundertatButton, peremratButton,
            mbiemratButton, urdheroreButton, eshkuaraButton,
            lidhezatButton, ndajfoljetButton;
    private LinearLayout adContainerView;
    Method_called method_called;
    private ReklamatPopupat reklamat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_gramatika);
        String mainTitle = getString(R.string.gramatikamain);
        getViewsById();
        // Runs before AppActionBar is built because reklamat is handed to it; swapping the order
        // would pass null.
        setUpAds();
        new AppActionBar(this, findViewById(R.id.backButton),
                findViewById(R.id.activityTitle), mainTitle,
                findViewById(R.id.shareButton), reklamat);
    }
    private void getViewsById() {
        // Created first so it exists before any listener can fire; playSound on it is called by
        // every click and back press.
        method_called = new Method_called(this);
        shprehjetButton = findViewById(R.id.shprehjetButton);
        tekundertatButton = findViewById(R.id.tekundertatButton);
        peremratButton = findViewById(R.id.peremratButton);
        mbiemratButton = findViewById(R.id.mbiemratButton);
        urdheroreButton = findViewById(R.id.urdheroreButton);
        eshkuaraButton = findViewById(R.id.eshkuaraButton);
        lidhezatButton = findViewById(R.id.lidhezatButton);
        ndajfoljetButton = findViewById(R.id.ndajfoljetButton);

        setUpClickListeners();
    }
    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }
    private void setUpClickListeners() {
        // The second and third arguments are plain identifiers used only as intent extras.
        shprehjetButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_shprehje),
                        "gramatika_shprehje",
                        "GR_SHPREHJE", v));

        tekundertatButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_te_kundertat),
                        "gramatika_tekundertat",
                        "GR_TEKUNDERTAT", v));

        peremratButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_peremrat),
                        "gramatika_peremrat",
                        "GR_PEREMRAT", v));

        mbiemratButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_mbiemrat),
                        "gramatika_mbiemrat",
                        "GR_MBIEMRAT", v));

        urdheroreButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_urdherore),
                        "gramatika_urdherore",
                        "GR_URDHERORE", v));

        eshkuaraButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_e_shkuara),
                        "gramatika_eshkuara",
                        "GR_ESHKUARA", v));

        lidhezatButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_lidhezat),
                        "gramatika_lidheza",
                        "GR_LIDHEZA", v));

        ndajfoljetButton.setOnClickListener(v ->
                hapeFaqen(getString(R.string.gramatika_ndajfolje),
                        "gramatika_ndajfolje",
                        "GR_NDAJFOLJE", v));
    }
    /**
     * back_click always runs first. When isReadyToShow and popupi_gatshem are both true, only the
     * popup is shown and the screen stays open; otherwise it finishes, after resetCounter when
     * ready.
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
    private void hapeFaqen(String emriFaqes, String file,String  shared, final View button) {
        method_called.playSound();
        // Static flag on GramatikaCustomList, reset to false before every topic opens.
        GramatikaCustomList.selectWords = false;
        button.setEnabled(false);
        // Re-enables the card after one second, so repeated taps in that window cannot launch
        // several ListaGramatika screens.
        new Handler().postDelayed(() -> button.setEnabled(true), 1000);
        Intent intent = new Intent(this, ListaGramatika.class);
        intent.putExtra("emri_faqes", emriFaqes);
        intent.putExtra("fajlli", file);
        intent.putExtra("shared_name", shared);
        // Called before the check, so the intent reaches reklamat even when the popup is shown
        // instead.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if(reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                // Reached only when ads are ready but the popup is not; the counter reset precedes
                // the launch.
                startActivity(intent);
            }
        }else {
            startActivity(intent);
        }
    }
}
