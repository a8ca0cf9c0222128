/*
 * Shows a menu of conversation-topic cards and opens ListaBisedave for the chosen one, passing a
 * page title, an asset name and a key name as Intent extras. onCreate wires the cards first, then
 * creates method_called and the ReklamatPopupat banner, and only then the action bar, which
 * receives reklamat, so setUpAds has to run before it. A card tap and the back button both go
 * through the same reklamat check: when a popup is ready it is shown in place of navigating,
 * otherwise the activity starts the list or finishes.
 */
package com.melnolin.mesogjuhet.Bisedat;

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

public class BisedatActivity extends AppCompatActivity {
    /**
     * Created in setUpAds and read by the action bar, onBackPressed and hapeFaqen, all of which
     * use it only after onCreate has finished.
     */
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;
    private CardView bisedatTeperditshme, bisedatRestaurant, bisedatNepune, bisedatNerruge1, bisedatNehotel, bisedatNerruge2, bisedatPyetje, bisedatArgumentime;
    /**
     * Set in onCreate; its playSound is called on every card tap and on every back press.
     */
    public Method_called method_called;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_bisedat);

        String titulliAktivites = getString(R.string.bisedatmamin);
        setUpButtons();

        method_called = new Method_called(this);

        setUpAds();

        ImageButton backButton = findViewById(R.id.backButton);
        TextView activityTitle = findViewById(R.id.activityTitle);
        ImageButton shareButton = findViewById(R.id.shareButton);
        new AppActionBar(this, backButton, activityTitle, titulliAktivites, shareButton, reklamat);
    }


    private void setUpAds() {
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(BisedatActivity.this);
        reklamat.loadBanner(adContainerView);
    }

    private void setUpButtons() {
        bisedatTeperditshme = findViewById(R.id.bisedatTeperditshme);
        bisedatRestaurant = findViewById(R.id.bisedatRestaurant);
        bisedatNepune = findViewById(R.id.bisedatNepune);
        bisedatNerruge1 = findViewById(R.id.bisedatNerruge1);
        bisedatNehotel = findViewById(R.id.bisedatNehotel);
        bisedatNerruge2 = findViewById(R.id.bisedatNerruge2);
        bisedatPyetje = findViewById(R.id.bisedatPyetje);
        bisedatArgumentime = findViewById(R.id.bisedatArgumentime);

        // When the resource bisedat_ne_udhetim2_zbrazet equals "po" in any letter case, the second
        // travel card is set to GONE, so it takes no space and cannot be tapped even though its
        // listener is still attached below.
        if (getApplicationContext().getString(R.string.bisedat_ne_udhetim2_zbrazet).equalsIgnoreCase("po")) {
            bisedatNerruge2.setVisibility(View.GONE);
        }

        // Called last so that every card field has already been found.
        setUpClickListener();
    }

    /**
     * Each card passes three values to hapeFaqen: a localized title from string resources, then an
     * asset name and a key name as fixed literals. Adding a card means adding a view id, a field
     * and a listener here.
     */
    private void setUpClickListener() {
        bisedatTeperditshme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_te_perditshme), "biseda_te_perditshme", "B_TEPERDITSHME", view);
            }
        });
        bisedatRestaurant.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_ne_restaurant), "biseda_ne_restaurant", "B_NERESTAURANT", view);
            }
        });
        bisedatNepune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_ne_pune), "bisedat_ne_pune", "B_NEPUNE", view);
            }
        });

        bisedatNerruge1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_ne_rruge1), "biseda_ne_udhetim", "B_NEUDHETIM", view);
            }
        });

        bisedatNehotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_ne_hotel), "biseda_ne_hotel", "B_NEHOTEL", view);
            }
        });
        bisedatNerruge2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_ne_rruge2), "biseda_ne_udhetim2", "B_NEUDHETIM2", view);
            }
        });

        bisedatPyetje.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_pyetje_te_shkurta), "biseda_pytjeteshkurta", "B_TESHKURTRA", view);
            }
        });

        bisedatArgumentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(getString(R.string.biseda_argumentime), "biseda_argumentime", "B_ARGUMENTIME", view);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // playSound and back_click run on every back press, before reklamat decides anything;
        // super.onBackPressed is never called, so the screen closes only through finish().
        method_called.playSound();
        reklamat.back_click(this);
        // Three outcomes: a ready popup is shown and the activity stays open; ready but no popup
        // resets the counter and finishes; not ready finishes without resetting.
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


    // FUNKSIONI PER TE HAPUR LISTEN E BISEDAVE
    private void hapeFaqen(final String emriFaqes, final String fajlli, final String shared_name, final View button) {
        // Set to false on every topic tap, before the popup check, so it is false whether or not
        // the list actually opens.
        BisedatCustomList.selectWords = false;
        method_called.playSound();
        // Disables the tapped card for 1000 ms so a second tap within that second is ignored; the
        // Handler posts to the calling thread's looper, which re-enables the card even if
        // navigation has already happened.
        button.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setEnabled(true);
            }
        }, 1000);

        // These extra keys must match what ListaBisedave reads; for example the restaurant card
        // sends fajlli "biseda_ne_restaurant" and shared_name "B_NERESTAURANT".
        Intent listen = new Intent(BisedatActivity.this, ListaBisedave.class);
        listen.putExtra("emri_faqes", emriFaqes);
        listen.putExtra("fajlli", fajlli);
        listen.putExtra("shared_name", shared_name);
        // The prepared intent is handed to reklamat before the check; when the popup is shown, the
        // list is not started here.
        reklamat.cancel_add_x(listen);
        // Same three-way branch as onBackPressed, with startActivity in place of finish.
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(listen);
            }
        } else {
            startActivity(listen);
        }
    }
}
