/*
 * Shows a grid of picture categories and opens Foto_detect_level for the one tapped, passing a
 * data name under "file" and a display title under "titulli". onCreate creates the ad helper
 * first, then the action bar that receives it, then looks up and wires the cards. Each card click
 * goes through hapeFaqen, which, like the back button, asks the ad helper whether an interstitial
 * popup is due before navigating. When the popup is shown, this class neither starts the activity
 * nor finishes.
 */
package com.melnolin.mesogjuhet.FotoDetect;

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
import com.melnolin.mesogjuhet.Util.MethodCalled;

public class Foto_detect_kategory extends AppCompatActivity {

    CardView shtepi_onclick,nepune_onclick,komunikacioni_onclick,nenatre_onclick,ushqimi_onclick,pemetdhe_perimet_onclick,kafshet_insektet_onclick,veshjet_onclick,pjeset_etrupit_onclick,sport_onclick;
    MethodCalled method_called;
    TextView ushqimi_textview,kafshet_textview;
    private ReklamatPopupat reklamat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foto_detect_kategory);

        // Must run before the action bar is built, because reklamat is passed to AppActionBar and
        // would still be null otherwise.
        setUpAds();

        new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.gjeni_ikonat),
                reklamat,
                (ImageButton) findViewById(R.id.shareButton),
                (ImageButton) findViewById(R.id.soundButton));
        // The view lookups inside depend on setContentView having already run.
        variable_declare();
    }

    public void variable_declare(){
        method_called=new MethodCalled(this);
        shtepi_onclick=(CardView)findViewById(R.id.shtepi_onclick);
        nepune_onclick=(CardView)findViewById(R.id.nepune_onclick);
        komunikacioni_onclick=(CardView)findViewById(R.id.komunikacioni_onclick);
        nenatre_onclick=(CardView)findViewById(R.id.nenatre_onclick);
        ushqimi_onclick=(CardView)findViewById(R.id.ushqimi_onclick);
        ushqimi_textview=(TextView)findViewById(R.id.ushqimi_textview);
        pemetdhe_perimet_onclick=(CardView)findViewById(R.id.pemetdhe_perimet_onclick);
        kafshet_insektet_onclick=(CardView)findViewById(R.id.kafshet_insektet_onclick);
        kafshet_textview=(TextView)findViewById(R.id.kafshet_textview);
        veshjet_onclick=(CardView)findViewById(R.id.veshjet_onclick);
        pjeset_etrupit_onclick=(CardView)findViewById(R.id.pjeset_etrupit_onclick);
        sport_onclick=(CardView)findViewById(R.id.sport_onclick);

        sport_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_sport",getString(R.string.fjalite_sporti));}
        });

        shtepi_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            hapeFaqen("foto_neshtepi",getString(R.string.fjalite_ne_shtepi));}
        });

        nepune_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_nepune",getString(R.string.fjalite_ne_pune));}
        });

        komunikacioni_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_nekomunikacion",getString(R.string.komunikacioni));}
        });

        nenatre_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_nenatyre",getString(R.string.natyra));}
        });

        // The food card's label gets a second category appended at runtime: a layout label "X" and
        // a R.string.pijet value "Y" become "X, Y".
        String ushq=ushqimi_textview.getText().toString();
        ushq+=", "+getString(R.string.pijet);
        ushqimi_textview.setText(ushq);
        ushqimi_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the label at click time, so the title passed on is the combined text built
                // above, not the layout's original label.
                hapeFaqen("foto_ushqimi",ushqimi_textview.getText().toString());}
        });

        pemetdhe_perimet_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_pemet",getString(R.string.pemet_dhe_perimet));}
        });

        // Same runtime extension as the food card, with a trailing " ...": labels "A" and "B" give
        // "A, B ...".
        String kfs=kafshet_textview.getText().toString();
        kfs+=", "+getString(R.string.insektet)+" ...";
        kafshet_textview.setText(kfs);
        kafshet_insektet_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_kafshet",kafshet_textview.getText().toString());}
        });

        veshjet_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_veshjet",getString(R.string.veshjet));}
        });

        pjeset_etrupit_onclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen("foto_pjeset_etrupit",getString(R.string.pjeset_e_trupit));}
        });
    }

    /**
     * fileName selects the category's data in the next screen and titulli is the title it shows;
     * both travel as intent extras.
     */
    private void hapeFaqen(String fileName, String titulli) {
        Intent intent = new Intent(Foto_detect_kategory.this, Foto_detect_level.class);
        intent.putExtra("file",fileName);
        intent.putExtra("titulli",titulli);
        // The intent is handed to the ad helper on every tap, before the branch below decides who
        // navigates.
        reklamat.cancel_add_x(intent);
        // Three outcomes: no ad due starts the activity directly; an ad due with the popup ready
        // shows it and starts nothing here; an ad due without a ready popup resets the counter and
        // starts the activity directly.
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();}
            else {reklamat.resetCounter();
                startActivity(intent);}
        }else { startActivity(intent); }
    }

    @Override
    public void onBackPressed() {
        // Same three-way decision as hapeFaqen, except the direct paths call finish() instead of
        // starting an activity.
        reklamat.back_click(Foto_detect_kategory.this);

        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();}
            else {reklamat.resetCounter();
                finish();}
        }else { finish(); }}

    /**
     * Creates the ad helper and starts its banner; every other use of reklamat in this class
     * depends on this having run first.
     */
    private void setUpAds() {
        reklamat=new ReklamatPopupat(this);
        reklamat.startBanner();
    }
}
