/*
 * Shows a menu of topic cards and turns each tap into navigation to a word-list screen, the
 * alphabet screen, or back out of the app screen. Each topic card passes a title from string
 * resources, a file name and a shared_name key to hapeFaqen, which packs them as extras into an
 * Intent for ListaNumratDitetMuajt. Opening a list, opening the alphabet and pressing back all go
 * through the same reklamat check: when isReadyToShow and popupi_gatshem are both true, show_popup
 * runs instead of navigating. When only isReadyToShow is true, resetCounter runs and navigation
 * goes ahead; otherwise navigation happens at once. onCreate must run getViewsById, then setUpAds,
 * then build AppActionBar, so that method_called and reklamat exist before any tap or the action
 * bar uses them.
 */
package com.melnolin.mesogjuhet.Numrat_Ditet_Muajt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.Alfabeti.AlfabetiActivity;
import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

public class NumratDitetMuajtActivity extends AppCompatActivity {

    /**
     * Created in getViewsById and used by every tap and by the back press for playSound, so it is
     * null until onCreate has reached getViewsById.
     */
    Method_called method_called;



    /**
     * One card per topic; each is looked up in getViewsById and gets exactly one click listener in
     * setUpClickListeners.
     */
    private CardView alfabetiAlfabetiButton;
    private CardView alfabetiNumratButton;
    private CardView alfabetiDitetButton;
    private CardView alfabetiMuajtButton;
    private CardView alfabetiNgjyratButton;
    private CardView alfabetiStinetButton;
    private CardView alfabetiMotiButton;
    private CardView alfabetiEmocionetButton;
    private CardView alfabetiSportiButton;
    private CardView alfabetiProfesionetButton;
    private CardView alfabetiTrupiButton;
    private CardView alfabetiObjektetButton;
    private CardView alfabetiMobiljetButton;
    private CardView alfabetiKafshetButton;
    private CardView alfabetiPijetButton;
    private CardView alfabetiPemetButton;
    private CardView alfabetiVeshjetButton;
    private CardView alfabetiNjerezitButton;
    private CardView alfabetiVeglatButton;
    private CardView alfabetiUshqimiButton;
    private CardView insektet_buton;
    private CardView natyraButton;
    private CardView komunikacioniButton;



    /**
     * Layout container passed to reklamat.loadBanner in setUpAds; it is not used anywhere else in
     * this activity.
     */
    private LinearLayout adContainerView;
    /**
     * Created in setUpAds and shared by the action bar, onBackPressed, alfabetiButtonClick and
     * hapeFaqen. It must be assigned before any of them runs.
     */
    private ReklamatPopupat reklamat;



    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_numrat_ditet_muajt);


        // The same string is used both as the window title and as the text handed to AppActionBar,
        // so both show the same name.
        String emri_kategorise=getString(R.string.alfabetimain);
        setTitle(emri_kategorise);

        // Listeners are wired here but only read reklamat when tapped, which happens after
        // onCreate returns and setUpAds has assigned it.
        getViewsById();
        setUpAds();

        // Built last because it receives reklamat, which is null before setUpAds. The object is
        // not stored in a field.
        AppActionBar appActionBar = new AppActionBar(this, (ImageButton) findViewById(R.id.backButton)
                , (TextView) findViewById(R.id.activityTitle),
                emri_kategorise,
                (ImageButton) findViewById(R.id.shareButton), reklamat);
    }









    private void getViewsById() {
        // method_called is created before any listener is attached, because every click handler
        // and the back press call playSound on it.
        method_called=new Method_called(this);

        // Each lookup is cast to CardView. If the layout lacks one of these ids, the field stays
        // null and setUpClickListeners fails with a NullPointerException on that card.
        alfabetiAlfabetiButton = (CardView) findViewById(R.id.alfabetiAlfabetiButton);
        alfabetiNumratButton = (CardView) findViewById(R.id.alfabetiNumratButton);
        alfabetiDitetButton = (CardView) findViewById(R.id.alfabetiDitetButton);
        alfabetiMuajtButton = (CardView) findViewById(R.id.alfabetiMuajtButton);
        alfabetiNgjyratButton = (CardView) findViewById(R.id.alfabetiNgjyratButton);
        alfabetiStinetButton = (CardView) findViewById(R.id.alfabetiStinetButton);
        alfabetiMotiButton = (CardView) findViewById(R.id.alfabetiMotiButton);
        alfabetiEmocionetButton = (CardView) findViewById(R.id.alfabetiEmocionetButton);
        alfabetiSportiButton = (CardView) findViewById(R.id.alfabetiSportiButton);
        alfabetiProfesionetButton = (CardView) findViewById(R.id.alfabetiProfesionetButton);
        alfabetiTrupiButton = (CardView) findViewById(R.id.alfabetiTrupiButton);
        alfabetiObjektetButton = (CardView) findViewById(R.id.alfabetiObjektetButton);
        alfabetiMobiljetButton = (CardView) findViewById(R.id.alfabetiMobiljetButton);
        alfabetiKafshetButton = (CardView) findViewById(R.id.alfabetiKafshetButton);
        alfabetiPijetButton = (CardView) findViewById(R.id.alfabetiPijetButton);
        alfabetiPemetButton = (CardView) findViewById(R.id.alfabetiPemetButton);
        alfabetiVeshjetButton = (CardView) findViewById(R.id.alfabetiVeshjetButton);
        alfabetiNjerezitButton = (CardView) findViewById(R.id.alfabetiNjerezitButton);
        alfabetiVeglatButton = (CardView) findViewById(R.id.alfabetiVeglatButton);
        alfabetiUshqimiButton = (CardView) findViewById(R.id.alfabetiUshqimiButton);
        insektet_buton = (CardView) findViewById(R.id.insektet_buton);
        natyraButton = (CardView) findViewById(R.id.natyraButton);
        komunikacioniButton = (CardView) findViewById(R.id.komunikacioniButton);



        // Called only after every card field is filled, since each listener is attached directly
        // to its field.
        setUpClickListeners();
    }

    private void setUpAds() {

        adContainerView = findViewById(R.id.adView);
        // The banner is loaded into the container at creation time; the same reklamat instance
        // later drives the popup checks.
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);

    }


    private void setUpClickListeners() {
        // The alphabet card is the only card that does not use hapeFaqen; it opens
        // AlfabetiActivity without any extras.
        alfabetiAlfabetiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                alfabetiButtonClick();

            }
        });
        // Every topic listener follows this pattern. For numbers, the title comes from
        // R.string.numrat, the file is "numrat" and the key is "NUMRAT_AL", and all three reach
        // the list screen unchanged as extras.
        alfabetiNumratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.numrat);
                String file="numrat";
                String shared_name="NUMRAT_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiDitetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.ditet);
                String file="ditet_e_javes";
                String shared_name="JAVET_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiMuajtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.muajt);
                String file="muajt";
                String shared_name="MUAJT_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiNgjyratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.ngjyrat);
                String file="ngjyrat";
                String shared_name="NGJYRAT_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiStinetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.stinet);
                String file="stinet";
                String shared_name="STINET_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiMotiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.moti);
                String file="moti";
                String shared_name="MOTI_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiEmocionetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.emocionet);
                String file="emocionet";
                String shared_name="EMOCIONET_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        // The file name here is "sportet" while the string resource is sporti, so the file and key
        // cannot be derived from the resource name.
        alfabetiSportiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.sporti);
                String file="sportet";
                String shared_name="SPORTET_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiProfesionetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.profesionet);
                String file="profesionet";
                String shared_name="PROFESIONET_AL";
                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        // Another case where names diverge: the resource is pjeset_e_trupit, the file is
        // "pjesetetrupit" and the key is "PJESET_AL".
        alfabetiTrupiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.pjeset_e_trupit);
                String file="pjesetetrupit";
                String shared_name="PJESET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiObjektetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.objektet);
                String file="objektet";
                String shared_name="OBJEKTET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiMobiljetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.mobiljet);
                String file="mobiljet";
                String shared_name="MOBILJET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiKafshetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.kafshet);
                String file="kafshet";
                String shared_name="KAFSHET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiPijetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.pijet);
                String file="pijet";
                String shared_name="PIJET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiPemetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The resource pemet_dhe_perimet maps to the shorter file "pemet" and key
                // "PEMET_AL".
                String emri_faqes=getString(R.string.pemet_dhe_perimet);
                String file="pemet";
                String shared_name="PEMET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiVeshjetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.veshjet);
                String file="veshjet";
                String shared_name="VESHJET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiNjerezitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.njerezit);
                String file="njerezit";
                String shared_name="NJEREZIT_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiVeglatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.veglat);
                String file="veglat";
                String shared_name="VEGLAT_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        alfabetiUshqimiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.ushqimi);
                String file="ushqimi";
                String shared_name="USHQIMI_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        // The field name insektet_buton breaks the naming pattern of the other cards, but the
        // listener is wired the same way.
        insektet_buton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.insektet);
                String file="insektet";
                String shared_name="INSEKTET_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        natyraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.natyra);
                String file="natyra";
                String shared_name="NATYRA_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });
        komunikacioniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                String emri_faqes=getString(R.string.komunikacioni);
                String file="komunikacioni";
                String shared_name="KOMUNIKACIONI_AL";

                hapeFaqen(emri_faqes,file,shared_name,v);

            }
        });




    }






    @Override
    public void onBackPressed() {
        // The sound plays and back_click is called on every back press, before the readiness check
        // decides whether to leave.
        method_called.playSound();

        reklamat.back_click(this);

        // There are three outcomes. When ready with the popup available, the popup shows and the
        // activity stays open. When ready without the popup, the counter resets and the activity
        // finishes. When not ready, the activity finishes directly.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                // The counter is reset before finish so the reset happens even though the activity
                // closes right after.
                reklamat.resetCounter();
                finish();
            }

        }else {
            finish();

        }




    }






    /**
     * Public so that the anonymous listener can call it. It uses the same three-way popup check as
     * hapeFaqen but targets AlfabetiActivity.
     */
    public void alfabetiButtonClick() {
        method_called.playSound();

        Intent intent = new Intent(this, AlfabetiActivity.class);
        // The intent is handed to reklamat before the check. In the popup branch this method
        // itself never starts it.
        reklamat.cancel_add_x(intent);

        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                startActivity(intent);
            }

        }else {
            startActivity(intent);

        }

    }











    private void hapeFaqen(String emri_faqes,String file,String shared_name,final View v) {
        // This is a static flag on another class. It is cleared before every list is opened, so
        // each list screen starts with selectWords false whichever card was tapped earlier.
        NumratDitetMuajtCustomList.selectWords = false;


        method_called.playSound();
        //disable button per 1 sek
        v.setEnabled(false);
        // The Handler re-enables the tapped card after 1000 ms. A second tap within that second is
        // ignored, so a quick double tap cannot queue two list screens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setEnabled(true);
            }
        }, 1000);


        // The file name travels under the key "fajlli", not "file". The other two extras reuse
        // their parameter names as keys.
        Intent intent = new Intent(this, ListaNumratDitetMuajt.class);
        intent.putExtra("emri_faqes", emri_faqes);
        intent.putExtra("fajlli", file);
        intent.putExtra("shared_name", shared_name);

        // As in alfabetiButtonClick, reklamat receives the intent before the check, and the popup
        // branch leaves the navigation to reklamat.
        reklamat.cancel_add_x(intent);

        // This is the same gating as onBackPressed and alfabetiButtonClick. Only the branch taken
        // decides whether startActivity runs here.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()){
                reklamat.show_popup();
            }else {
                reklamat.resetCounter();
                startActivity(intent);
            }

        }else {
            startActivity(intent);

        }




    }

}
