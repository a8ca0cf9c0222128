/*
 * Lists saved sentences read from three SharedPreferences files (ALB, GER, AUDIO). Every index up
 * to the stored ALB-SIZE counter is scanned against thirteen sentence category keys, and the three
 * collected lists go to TeRuajturat_level. An empty ALB file or a zero counter shows an
 * empty-state message instead. Back presses use the ReklamatPopupat gate to choose between
 * show_popup and finish.
 */
package com.melnolin.mesogjuhet.Te_Ruajturat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

import java.util.ArrayList;

public class FjaliteTeRuajturatActivity extends AppCompatActivity {

    private ListView words;

    SharedPreferences albPref;
    SharedPreferences gerPref;
    SharedPreferences audioPref;

    ArrayList<String> albArray;
    ArrayList<String> gerArray;
    ArrayList<String> audioArray;

    private LinearLayout adContainerView;

    private ReklamatPopupat reklamat;
    Method_called method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_te_ruajturat);

        setUpAds();

        AppActionBar appActionBar = new AppActionBar(FjaliteTeRuajturatActivity.this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle)
                ,getString(R.string.fjalitmain),(ImageButton) findViewById(R.id.shareButton),reklamat);

        method_called = new Method_called(this);

        getSharedPreferencesData();

        createArrayLists();

        final int albSize;

        // An ALB file with no entries yields 0 without reading ALB-SIZE; otherwise the stored
        // counter is used, defaulting to 0 when that key is missing.
        if (albPref.getAll().size() != 0) {
            if (albPref.getAll().size() > 0) {
                albSize = albPref.getInt("ALB-SIZE", 0);
            } else {
                albSize = 0;
            }
        } else {
            albSize = 0;
        }

        // Category segments that form keys such as ALB-NESHKOLLE-4; the inner loop's bound of 13
        // must match this array's length.
        String[] keys = {"TEPERDITSHME", "NESHTEPI", "NESPITAL", "TETJERA",
                "NERESTAURANT", "NESHKOLLE", "NERRUGE", "NEPUNE", "NEDYQAN",
                "SPORTI", "KOHA", "KOMUNIKIMI", "NDJENJA"};

        if(albSize > 0){

            // Inclusive bound: with albSize 3, indices 0 to 3 are each tried against 13 keys, 52
            // lookups per file.
            for (int i = 0; i <= albSize; i++){
                for (int j = 0; j < 13; j++) {
                    saveSharedPrefs(i,j,keys);
                }
            }

            // Unlike the dialogue screen, no empty-string filtering happens before the lists reach
            // the adapter.
            TeRuajturat_level adapter = new TeRuajturat_level(this, albArray, gerArray, audioArray);
            words = (ListView) findViewById(R.id.teruajturatList);

            words.setAdapter(adapter);
        }
        else if(albSize == 0){
            //nothing saved yet: show the empty message
            RelativeLayout savedWords = (RelativeLayout) findViewById(R.id.teruajturatRelative);
            // Reached only for a zero counter; a negative stored counter reaches neither branch,
            // leaving the screen without list or message.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            //Krijojme nje text view
            TextView textSaved = new TextView(this);
            textSaved.setLayoutParams(params1);
            textSaved.setGravity(Gravity.CENTER_HORIZONTAL);
            textSaved.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            textSaved.setText(getString(R.string.e_zbrazet));
            textSaved.setTextColor(getResources().getColor(R.color.titleColor));
            savedWords.addView(textSaved);
        }
    }

    private void setUpAds(){
        adContainerView = (LinearLayout) findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);
    }

    private void getSharedPreferencesData(){
        albPref = getSharedPreferences("ALB", Context.MODE_PRIVATE);
        gerPref = getSharedPreferences("GER", Context.MODE_PRIVATE);
        audioPref = getSharedPreferences("AUDIO", Context.MODE_PRIVATE);
    }

    private void createArrayLists(){
        albArray = new ArrayList<>();
        gerArray = new ArrayList<>();
        audioArray = new ArrayList<>();
    }

    /**
     * A value is added only when its key exists, so a stored empty string is still added and each
     * of the three lists grows independently of the others.
     */
    private void saveSharedPrefs(int i, int j,String[] keys){
        if (albPref.getString("ALB-" +keys[j]+"-"+i, null) != null) {

            albArray.add(albPref.getString("ALB-" + keys[j] + "-" + i, ""));

        }

        if (gerPref.getString("GER-" +keys[j]+"-"+i, null) != null) {

            gerArray.add(gerPref.getString("GER-" + keys[j] + "-" + i, ""));

        }

        if (audioPref.getString("AUDIO-" +keys[j]+"-"+i, null) != null) {

            audioArray.add(audioPref.getString("AUDIO-" + keys[j] + "-" + i, ""));

        }
    }

    /**
     * Plays the click sound and notifies the ad helper, then calls show_popup or finishes under
     * the same readiness checks as the other screens.
     */
    @Override
    public void onBackPressed(){
        method_called.playSound();

        reklamat.back_click(FjaliteTeRuajturatActivity.this);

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
}
