/*
 * Shows the menu of test types, where tapping a card opens that category's screen through
 * hapeFaqen. hapeFaqen first lets the pop-up ad helper show an interstitial in place of opening
 * the screen. onCreate finds the views and attaches the click listeners, then creates reklamat,
 * and only then builds the action bar, which receives that helper. onBackPressed applies the same
 * ad check before closing the screen.
 */
package com.melnolin.mesogjuhet.Testet;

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
import com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.BashkoFjaleteDuhura;
import com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Duke_ndegjuar_kategory;
import com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Duke_shkruar_kategory;
import com.melnolin.mesogjuhet.Testet.Formulo_Fjalin.FormuloFjalin_kategory;
import com.melnolin.mesogjuhet.Testet.Gjej_Foton_E_Duhur.Gjej_Foton_E_Duhur_Kategorit;
import com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Permes_checkbox_kategory;
import com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Permes_Fjalive_Kategori;
import com.melnolin.mesogjuhet.Testet.Permes_Fotove.Permes_fotove_kategory;
import com.melnolin.mesogjuhet.Testet.TerhiqFotonMbiFjale.TerhiqFotonMbiFjaleKategorite;
import com.melnolin.mesogjuhet.Testet.Text_Speech.TextSpeechCategory;
import com.melnolin.mesogjuhet.Testet.Vendos_FjalitNeVend.Vendos_FjalitNeVend_kategoria;
import com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend.GjejVendineShkronjes_Kategory;

public class Testet_Kategorit extends AppCompatActivity  {

    /**
     * Each card is bound in setUpClickListeners to one category activity.
     */
    private CardView bashkoFjalite,gjejFjalenqeMungon,shqiptimiFjaleve ,vendosShkronjenNeVend,
            gjejPergjigjeneSakte,vendosFjalenNeVend,gjejFjaleneSakte,gjejFotoneSakte,perktheFjaline,shkruajFjaline,formulo_fjalin,vendosFotonMbiFjale;
    private LinearLayout adContainerView;
    private ReklamatPopupat reklamat;
/**
 * Plays the click sound on card taps and on back presses.
 */
Method_called method_called;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buttons_testet_kategorit);
        getViewsById();
        setUpAds();
        // Built after setUpAds so the action bar receives a created reklamat rather than null.
        new AppActionBar(this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle),getString(R.string.testetmain),(ImageButton) findViewById(R.id.shareButton),reklamat);

    }

    /**
     * Listeners are attached here before reklamat exists. This works because the click handlers
     * read the field only when tapped, after onCreate has finished.
     */
    private void getViewsById(){
        method_called=new Method_called(Testet_Kategorit.this);
        bashkoFjalite=findViewById(R.id.bashkoFjalite);
        gjejFjalenqeMungon=findViewById(R.id.gjejFjalenqeMungon);
        shqiptimiFjaleve=findViewById(R.id.shqiptimiFjaleve);
        vendosShkronjenNeVend=findViewById(R.id.vendosShkronjenNeVend);
        gjejPergjigjeneSakte =findViewById(R.id.gjejPergjigjeneSakte);
        vendosFjalenNeVend=findViewById(R.id.vendosFjalenNeVend);
        gjejFjaleneSakte=findViewById(R.id.gjejFjaleneSakte);
        gjejFotoneSakte=findViewById(R.id.gjejFotoneSakte);
        perktheFjaline=findViewById(R.id.perktheFjaline);
        shkruajFjaline=findViewById(R.id.shkruajFjaline);
        formulo_fjalin=findViewById(R.id.formulo_fjalin);
        vendosFotonMbiFjale=findViewById(R.id.vendosFotonMbiFjale);
        setUpClickListeners();
    }
    private void setUpAds(){
        adContainerView=findViewById(R.id.adView);
        reklamat=new ReklamatPopupat(Testet_Kategorit.this);
        reklamat.loadBanner(adContainerView);
    }
    /**
     * Every listener goes through hapeFaqen, so all categories share the same click sound,
     * double-tap guard and ad check.
     */
    private void setUpClickListeners(){
        bashkoFjalite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hapeFaqen(BashkoFjaleteDuhura.class,view);
            }
        });

        gjejFjalenqeMungon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Permes_Fjalive_Kategori.class,v);
            }
        });
        shqiptimiFjaleve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(TextSpeechCategory.class,v);
            }
        });
        vendosShkronjenNeVend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(GjejVendineShkronjes_Kategory.class,v);
            }
        });
        gjejPergjigjeneSakte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Permes_fotove_kategory.class,v);
            }
        });
        gjejFjaleneSakte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Permes_checkbox_kategory.class,v);

            }
        });
        gjejFotoneSakte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Gjej_Foton_E_Duhur_Kategorit.class,v);
            }
        });
        perktheFjaline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Duke_shkruar_kategory.class,v);
            }
        });
        shkruajFjaline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Duke_ndegjuar_kategory.class,v);

            }
        });
        vendosFjalenNeVend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(Vendos_FjalitNeVend_kategoria.class,v);
            }
        });
        formulo_fjalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(FormuloFjalin_kategory.class,v);


            }
        });
        vendosFotonMbiFjale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hapeFaqen(TerhiqFotonMbiFjaleKategorite.class,v);

            }
        });
    }
    @Override
    public void onBackPressed() {
        method_called.playSound();
        reklamat.back_click(Testet_Kategorit.this);
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }
            else{
                reklamat.resetCounter();
                finish();
            }
        }
        else
        {
            finish();
        }
    }
    /**
     * Opens cl unless an interstitial is ready. In that case this tap only shows the ad and starts
     * no activity. The button is disabled before the ad check, so a second tap in the next second
     * can neither start a second screen nor trigger a second ad.
     */
    private void hapeFaqen(final Class cl, final View btn){
        method_called.playSound();
        btn.setEnabled(false);
        // Re-enable the button after a short delay to avoid double taps
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btn.setEnabled(true);
            }
        }, 1000);
        Intent intent=new Intent(Testet_Kategorit.this,cl);
        // The intent is handed to reklamat before the ready check, so it is passed in whichever
        // branch runs.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }
            else{
                // The helper was ready but had no popup, so its counter is reset and the screen
                // opens directly.
                reklamat.resetCounter();
                startActivity(intent);
            }
        }
        else
        {
            startActivity(intent);
        }
    }
}
