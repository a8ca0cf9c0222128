/*
 * Shows a menu of word categories as cards, each opening the speech quiz for one category.
 * setUpButtons looks up every card and attaches its listener. Each listener passes a LEVEL key and
 * a localized title to hapeFaqen. hapeFaqen briefly disables the tapped card, builds the intent
 * for TestSpeech, and either starts it or lets the ad helper show a popup first. Back presses go
 * through the same ad-helper decision before finishing.
 */
package com.melnolin.mesogjuhet.Testet.Text_Speech;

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

public class TextSpeechCategory extends AppCompatActivity {

    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;
    Method_called method_called;

    /**
     * Twenty-three category cards, each wired in setUpClickListeners to one LEVEL key.
     */
    private CardView
            alfabetiSpeech, njerezitSpeech, neshtepiSpeech, nerrugeSpeech, teperditshmeSpeech, nepuneSpeech,
            nerestaurantSpeech, neshkolleSpeech, eshkuaraSpeech, tekundertatSpeech, shprehjeSpeech, peremraSpeech,
            urdheroreSpeech, numratSpeech, ngjyratSpeech, kafshetSpeech, motiSpeech, trupiSpeech, pemetSpeech,
            tetjeraSpeech, insektet_buton, natyraButton, komunikacioniButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_testspeach_kategory);
        // Runs before the ad setup, and it creates method_called, which both hapeFaqen and
        // onBackPressed depend on.
        setUpButtons();
        // reklamat has to exist before the AppActionBar below, which receives it.
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);

        //AppActionBar
        ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        TextView activityTitle = (TextView) findViewById(R.id.activityTitle);
        ImageButton shareButton = (ImageButton) findViewById(R.id.shareButton);
        new AppActionBar
                (
                        this, backButton, activityTitle,
                        getString(R.string.text_speech), shareButton, reklamat
                );
    }

    /**
     * method_called is built here rather than in onCreate, so this call must come before any click
     * or back press.
     */
    private void setUpButtons() {
        method_called = new Method_called(this);
        alfabetiSpeech = findViewById(R.id.alfabetiSpeech);
        njerezitSpeech = findViewById(R.id.njerezitSpeech);
        neshtepiSpeech = findViewById(R.id.neshtepiSpeech);
        nerrugeSpeech = findViewById(R.id.nerrugeSpeech);
        teperditshmeSpeech = findViewById(R.id.teperditshmeSpeech);
        nepuneSpeech = findViewById(R.id.nepuneSpeech);
        nerestaurantSpeech = findViewById(R.id.nerestaurantSpeech);
        neshkolleSpeech = findViewById(R.id.neshkolleSpeech);
        eshkuaraSpeech = findViewById(R.id.eshkuaraSpeech);
        tekundertatSpeech = findViewById(R.id.tekundertatSpeech);
        shprehjeSpeech = findViewById(R.id.shprehjeSpeech);
        peremraSpeech = findViewById(R.id.peremraSpeech);
        urdheroreSpeech = findViewById(R.id.urdheroreSpeech);
        numratSpeech = findViewById(R.id.numratSpeech);
        ngjyratSpeech = findViewById(R.id.ngjyratSpeech);
        kafshetSpeech = findViewById(R.id.kafshetSpeech);
        motiSpeech = findViewById(R.id.motiSpeech);
        trupiSpeech = findViewById(R.id.trupiSpeech);
        pemetSpeech = findViewById(R.id.pemetSpeech);
        tetjeraSpeech = findViewById(R.id.tetjeraSpeech);
        insektet_buton = findViewById(R.id.insektet_buton);
        natyraButton = findViewById(R.id.natyraButton);
        komunikacioniButton = findViewById(R.id.komunikacioniButton);
        setUpClickListeners();
    }

    /**
     * Each LEVEL key is used by TestSpeech as both the asset file base name and the JSON array
     * key, so keys must match asset names rather than the title resource names. Only "alfabeti"
     * switches TestSpeech to the letter format without translations.
     */
    private void setUpClickListeners() {
        alfabetiSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the one key that makes TestSpeech read shkronja entries and leave the
                // answer view empty.
                hapeFaqen("alfabeti", getString(R.string.alfabeti), view);
            }
        });
        njerezitSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("njerezit", getString(R.string.njerezit), view);
            }
        });
        neshtepiSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keys use a fjalet_ prefix while their titles come from fjalite_ resources,
                // so the two names are not interchangeable.
                hapeFaqen("fjalet_ne_shtepi", getString(R.string.fjalite_ne_shtepi), view);
            }
        });
        nerrugeSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_rruge", getString(R.string.fjalite_ne_rruge), view);
            }
        });
        teperditshmeSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_te_perditshme", getString(R.string.fjalite_te_perditshme), view);
            }
        });
        nepuneSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_pune", getString(R.string.fjalite_ne_pune), view);
            }
        });
        nerestaurantSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_restaurant", getString(R.string.fjalite_ne_restaurant), view);
            }
        });
        neshkolleSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_ne_shkolle", getString(R.string.fjalite_ne_shkolle), view);
            }
        });
        tekundertatSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grammar keys all start with gramatika_, which ties them to the grammar asset
                // files and not to the resource spelling (for example gramatika_te_kundertat).
                hapeFaqen("gramatika_tekundertat", getString(R.string.gramatika_te_kundertat), view);
            }
        });
        eshkuaraSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_eshkuara", getString(R.string.gramatika_e_shkuara), view);
            }
        });
        shprehjeSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_shprehje", getString(R.string.gramatika_shprehje), view);
            }
        });
        peremraSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_peremrat", getString(R.string.gramatika_peremrat), view);
            }
        });
        urdheroreSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("gramatika_urdherore", getString(R.string.gramatika_urdherore), view);
            }
        });
        numratSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("numrat", getString(R.string.numrat), view);
            }
        });
        ngjyratSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("ngjyrat", getString(R.string.ngjyrat), view);
            }
        });
        kafshetSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("kafshet", getString(R.string.kafshet), view);
            }
        });
        motiSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("moti", getString(R.string.moti), view);
            }
        });
        trupiSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key pjesetetrupit differs in spelling from its title resource
                // pjeset_e_trupit, which shows again that keys follow asset names.
                hapeFaqen("pjesetetrupit", getString(R.string.pjeset_e_trupit), view);
            }
        });
        pemetSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("pemet", getString(R.string.pemet), view);
            }
        });
        tetjeraSpeech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("fjalet_te_tjera", getString(R.string.fjalite_te_tjera), view);
            }
        });
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("insektet", getString(R.string.insektet), view);
            }
        });
        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("natyra", getString(R.string.natyra), view);
            }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Last card; adding a category means adding a field, a lookup in setUpButtons, and
                // a listener here with a key that has a matching asset.
                hapeFaqen("komunikacioni", getString(R.string.komunikacioni), view);
            }
        });
    }

    /**
     * Same back-press path as in TestSpeech: show a ready popup, or reset the counter and finish,
     * or simply finish.
     */
    @Override
    public void onBackPressed() {
        method_called.playSound();
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {//nese eshte gati reklama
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

    /**
     * The tapped card stays disabled for 1000 ms to block repeat taps. The Handler is created on
     * the thread handling the click, so the re-enable runs there. The intent carries only LEVEL
     * and kategoria, so TestSpeech loads its words from the asset. The ad helper receives the
     * intent before the ready check, and when a popup is shown, startActivity is not called here.
     */
    private void hapeFaqen(String level, String kategoria, View button) {
        method_called.playSound();
        button.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                button.setEnabled(true);
            }
        }, 1000);
        Intent intent = new Intent(TextSpeechCategory.this, TestSpeech.class);
        intent.putExtra("LEVEL", level);
        intent.putExtra("kategoria", kategoria);
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {//nese eshte gati reklama
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                startActivity(intent);
            }
        } else {
            startActivity(intent);
        }
    }
}
