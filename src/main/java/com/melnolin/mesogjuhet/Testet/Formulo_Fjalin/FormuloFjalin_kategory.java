/*
 * Shows a grid of sentence-building categories and opens FormuloFjalin_level for the one tapped,
 * passing its title and a data key as intent extras. onCreate inflates the layout, looks up the
 * sixteen cards and wires their listeners, then creates the ad helper and the action bar that
 * shares it. Every card click goes through hapeFaqen. Both hapeFaqen and the back button consult
 * the same ReklamatPopupat instance, which may show a popup instead of navigating or finishing.
 */
package com.melnolin.mesogjuhet.Testet.Formulo_Fjalin;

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

public class FormuloFjalin_kategory extends AppCompatActivity {

    MethodCalled method_called;

    /**
     * These are the category cards that getViewsById finds; setUpClickListeners gives each one
     * exactly one listener.
     */
    private CardView dailyWordsButton, houseWordsButton, schoolWordsButton, workWordsButton, streetWordsButton, hospitalWordsButton
            ,restaurantCardView,nedyqanButton,kohaWordsButton,sportiButton,otherWordsButton,komunikimi_CardView,ndjenjatButton,
            mbiemratButton,urdheroreButton,lidhezatButton;
    /**
     * It is created in setUpAds during onCreate and shared with AppActionBar, hapeFaqen and
     * onBackPressed; it is null before setUpAds runs.
     */
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before getViewsById, because findViewById searches this
        // content view; without it every card would be null and setOnClickListener would throw.
        setContentView(R.layout.test_formulo_fjalin_kategory);
        String text_titulli=getString(R.string.formulo_fjaline);

        getViewsById();
        // This runs after getViewsById but before AppActionBar is built, so the action bar
        // receives the live ReklamatPopupat instead of null; the click listeners only read
        // reklamat when tapped, after onCreate has finished.
        setUpAds();

        new AppActionBar(this,(ImageButton) findViewById(R.id.backButton),
                (TextView)findViewById(R.id.activityTitle), text_titulli,reklamat,
                (ImageButton) findViewById(R.id.shareButton),(ImageButton) findViewById(R.id.soundButton));

    }
    private void setUpAds() {
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }
    private void getViewsById() {
        dailyWordsButton = findViewById(R.id.dailyWordsButton);
        houseWordsButton = findViewById(R.id.houseWordsButton);
        schoolWordsButton = findViewById(R.id.schoolWordsButton);
        workWordsButton = findViewById(R.id.workWordsButton);
        streetWordsButton = findViewById(R.id.streetWordsButton);
        hospitalWordsButton = findViewById(R.id.hospitalWordsButton);
        restaurantCardView=findViewById(R.id.restaurantCardView);
        nedyqanButton=findViewById(R.id.nedyqanButton);
        kohaWordsButton=findViewById(R.id.kohaWordsButton);
        sportiButton=findViewById(R.id.sportiButton);
        otherWordsButton=findViewById(R.id.otherWordsButton);

        komunikimi_CardView=findViewById(R.id.komunikimi_CardView);
        ndjenjatButton=findViewById(R.id.ndjenjatButton);
        mbiemratButton=findViewById(R.id.mbiemratButton);
        urdheroreButton=findViewById(R.id.urdheroreButton);
        lidhezatButton=findViewById(R.id.lidhezatButton);
        method_called=new MethodCalled(this);
        // Listeners are attached only after all sixteen fields are assigned, since each listener
        // is registered on its field and an unassigned field would throw.
        setUpClickListeners();
    }

    private void setUpClickListeners() {
        dailyWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Each listener passes a localized title for display and a fixed key string; the
                // key is sent unchanged as the fajlli extra, so it has to match what the level
                // screen reads.
                hapeFaqen(getString(R.string.fjalite_te_perditshme),"fjalet_te_perditshme",v);
            }
        });

        houseWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_shtepi),"fjalet_ne_shtepi",v);
            }
        });

        schoolWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_shkolle),"fjalet_ne_shkolle",v);
            }
        });

        workWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_pune),"fjalet_ne_pune",v);
            }
        });

        streetWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_rruge),"fjalet_ne_rruge",v);
            }
        });

        hospitalWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_spital),"fjalet_ne_spital",v);
            }
        });

        restaurantCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ne_restaurant),"fjalet_ne_restaurant",v);
            }
        });
        nedyqanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Here the key (fjalet_ne_market) and the title resource name (fjalite_ne_dyqan)
                // differ, so the key cannot be derived from the title; each must be kept as
                // written.
                hapeFaqen(getString(R.string.fjalite_ne_dyqan),"fjalet_ne_market",v);
            }
        });
        kohaWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_koha),"fjalet_koha",v);
            }
        });
        sportiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_sporti),"fjalet_sporti",v);
            }
        });
        otherWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_te_tjera),"fjalet_te_tjera",v);
            }
        });
        komunikimi_CardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_komunikimi),"fjalet_komunikimi",v);
            }
        });
        ndjenjatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.fjalite_ndjenjat),"fjalet_ndjenjat",v);
            }
        });
        mbiemratButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.gramatika_mbiemrat),"gramatika_mbiemrat",v);
            }
        });
        urdheroreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.gramatika_urdherore),"gramatika_urdherore",v);
            }
        });
        lidhezatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                hapeFaqen(getString(R.string.gramatika_lidhezat),"gramatika_lidheza",v);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // back_click is called on every back press before the readiness check, so each press
        // reaches the ad helper even when the activity then finishes at once.
        reklamat.back_click(this);

        if(reklamat.isReadyToShow())
        {
            if(reklamat.popupi_gatshem())
            {
                reklamat.show_popup();
                // Returning here leaves the activity open while the popup is shown; finish is not
                // called on this path.
                return;
            }
            // When ads are ready but no popup is prepared, the counter is reset and the activity
            // finishes.
            reklamat.resetCounter();
            finish();
        }else
            finish();
    }
    /**
     * Builds the intent for the level screen from the title and key, then either shows an ad popup
     * or starts the activity, never both in one call.
     */
    private void hapeFaqen(String titleName,String fajlli,View view){
         // This runs first with the clicked view and 1000L, so it applies even when the popup path
         // returns early.
         Extender.blockClick(view,1000L);
        Intent activity_to_call= new Intent(FormuloFjalin_kategory.this, FormuloFjalin_level.class);

        activity_to_call.putExtra("titleName",titleName);
        activity_to_call.putExtra("fajlli",fajlli);

        // The finished intent, extras included, is handed to the ad helper before the readiness
        // check, so the helper already has it if a popup is shown instead of navigating.
        reklamat.cancel_add_x(activity_to_call);

        if(reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
                // Returning skips startActivity, so this click does not open the level screen
                // directly.
                return;
            }
            // This matches the path in onBackPressed: when ads are ready but there is no popup,
            // the counter is reset and navigation goes ahead normally.
            reklamat.resetCounter();
        }
        // This line is reached when ads are not ready, or when they are ready but no popup was
        // prepared.
        startActivity(activity_to_call);
    }


}
