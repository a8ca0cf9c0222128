/*
 * Lists saved dialogue entries gathered from two sets of three SharedPreferences files (Albanian,
 * German and audio), merging both sets into one list shown by TeRuajturat_level. A size counter in
 * each set's Albanian file decides how many indices are scanned, and each index is tried against
 * eight dialogue category keys. When both counters are zero, an empty-state message replaces the
 * list. Back presses go through the ReklamatPopupat gate that chooses between show_popup and
 * finish.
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
import java.util.Arrays;

public class BisedaTeRuajturaActivity extends AppCompatActivity {

    private ListView words;

    SharedPreferences albPref;
    SharedPreferences gerPref;
    SharedPreferences audioPref;
    /**
     * Entries read from this second set are appended to the same albArray, gerArray and audioArray
     * as set 1.
     */
    SharedPreferences albPref2;
    SharedPreferences gerPref2;
    SharedPreferences audioPref2;

    ArrayList<String> albArray;
    ArrayList<String> gerArray;
    ArrayList<String> audioArray;
    ArrayList<String> albArray2;
    ArrayList<String> gerArray2;
    ArrayList<String> audioArray2;

    private LinearLayout adContainerView;

    private ReklamatPopupat reklamat;
    Method_called method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listview_te_ruajturat);

        setUpAds();

        // reklamat must already exist here, which is why setUpAds runs first.
        AppActionBar appActionBar = new AppActionBar(BisedaTeRuajturaActivity.this,(ImageButton) findViewById(R.id.backButton),(TextView) findViewById(R.id.activityTitle)
                ,getString(R.string.bisedatmamin),(ImageButton) findViewById(R.id.shareButton),reklamat);

        method_called = new Method_called(this);

        getSharedPreferencesData();

        createArrayList();

        // Highest saved index for each set, defaulting to 0 when absent; because the loops are
        // inclusive, index 0 of a set is still scanned when its counter is 0 and the other set's
        // counter is positive.
        final int albSize = albPref.getInt("ALB-SIZE-BISEDAT", 0);
        final int albSize2 = albPref2.getInt("ALB-SIZE-BISEDAT2", 0);

        // Category segments that build keys such as ALB-BISEDAT-B_NEPUNE-3; the loops below
        // hard-code 8, so this array and that bound must change together.
        String[] keys = {"B_ARGUMENTIME","B_NEHOTEL", "B_NEPUNE", "B_NERESTAURANT", "B_NEUDHETIM", "B_NEUDHETIM2", "B_TESHKURTRA", "B_TEPERDITSHME"};

        if((albSize > 0)||(albSize2 > 0)){
            // Inclusive bound: with albSize 2, indices 0, 1 and 2 are each tried against eight
            // keys, 24 lookups per file, appended index by index with categories in key order
            // within each index.
            for (int i = 0; i <= albSize ; i++) {
                for (int j = 0; j < 8; j++) {
                    saveSharedPrefs1(i,j,keys);
                }
            }

            for (int i = 0; i <= albSize2 ; i++) {
                for (int j = 0; j < 8; j++) {
                    // Arguments go as (j, i) to match saveSharedPrefs2's (array, i) order, so
                    // keys[j] and index i form the same key shape as set 1.
                    saveSharedPrefs2(j,i,keys);
                }
            }

            // Strips exact empty strings and nulls from each list separately; whitespace-only
            // values stay.
            albArray.removeAll(Arrays.asList(null, ""));
            gerArray.removeAll(Arrays.asList(null, ""));
            audioArray.removeAll(Arrays.asList(null, ""));

            TeRuajturat_level adapter = new TeRuajturat_level(this, albArray, gerArray, audioArray);
            words = (ListView) findViewById(R.id.teruajturatList);

            words.setAdapter(adapter);
        }
        else if((albSize == 0)&&(albSize2 == 0)){
            //nothing saved yet: show the empty message
            RelativeLayout savedWords = (RelativeLayout) findViewById(R.id.teruajturatRelative);
            // Reached only when both counters are zero; a negative counter with no positive one
            // shows neither the list nor the message.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // 60 dp converted to pixels for the current density, for example 120 px at density
            // 2.0.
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
        albPref = getSharedPreferences("BISEDAT_ALB1", Context.MODE_PRIVATE);
        gerPref = getSharedPreferences("BISEDAT_GER1", Context.MODE_PRIVATE);
        audioPref = getSharedPreferences("BISEDAT_AUDIO1", Context.MODE_PRIVATE);
        albPref2 = getSharedPreferences("BISEDAT_ALB2", Context.MODE_PRIVATE);
        gerPref2 = getSharedPreferences("BISEDAT_GER2", Context.MODE_PRIVATE);
        audioPref2 = getSharedPreferences("BISEDAT_AUDIO2", Context.MODE_PRIVATE);
    }

    private void createArrayList(){
        albArray = new ArrayList<>();
        gerArray = new ArrayList<>();
        audioArray = new ArrayList<>();
        albArray2 = new ArrayList<>();
        gerArray2 = new ArrayList<>();
        audioArray2 = new ArrayList<>();
    }

    /**
     * The null check passes for any stored string, so stored empty strings are appended here too
     * and later stripped by removeAll.
     */
    private void saveSharedPrefs2(int array, int i, String[] keys){

        if (albPref2.getString("ALB-BISEDAT-" +keys[array]+"-"+i, null) != null ||
                !albPref2.getString("ALB-BISEDAT-" +keys[array]+"-"+i, "").trim().isEmpty()) {

            albArray.add(albPref2.getString("ALB-BISEDAT-" +keys[array]+"-"+i, ""));

        }

        if (gerPref2.getString("GER-BISEDAT-" +keys[array]+"-"+i, null) != null ||
                !gerPref2.getString("GER-BISEDAT-" +keys[array]+"-"+i, "").trim().isEmpty()) {

            gerArray.add(gerPref2.getString("GER-BISEDAT-" +keys[array]+"-"+i, ""));

        }

        if (audioPref2.getString("AUDIO-BISEDAT-" +keys[array]+"-"+i, null) != null ||
                !audioPref2.getString("AUDIO-BISEDAT-" +keys[array]+"-"+i, "").trim().isEmpty()) {

            audioArray.add(audioPref2.getString("AUDIO-BISEDAT-" +keys[array]+"-"+i, ""));

        }
    }

    /**
     * Same lookups as saveSharedPrefs2 but against set 1, taking its parameters in (index,
     * category) order.
     */
    private void saveSharedPrefs1(int i, int j, String[] keys){
        if (albPref.getString("ALB-BISEDAT-" +keys[j]+"-"+i, null) != null ||
                !albPref.getString("ALB-BISEDAT-" +keys[j]+"-"+i, "").trim().isEmpty()) {

            albArray.add(albPref.getString("ALB-BISEDAT-" +keys[j]+"-"+i, ""));

        }

        if (gerPref.getString("GER-BISEDAT-" +keys[j]+"-"+i, null) != null ||
                !gerPref.getString("GER-BISEDAT-" +keys[j]+"-"+i, "").trim().isEmpty()) {

            gerArray.add(gerPref.getString("GER-BISEDAT-" +keys[j]+"-"+i, ""));

        }

        if (audioPref.getString("AUDIO-BISEDAT-" +keys[j]+"-"+i, null) != null ||
                !audioPref.getString("AUDIO-BISEDAT-" +keys[j]+"-"+i, "").trim().isEmpty()) {

            audioArray.add(audioPref.getString("AUDIO-BISEDAT-" +keys[j]+"-"+i, ""));

        }
    }


    /**
     * Plays the click sound, reports the back press to the ad helper, then calls show_popup or
     * finishes, using the same gate as the practice menu.
     */
    @Override
    public void onBackPressed(){
        method_called.playSound();

        reklamat.back_click(BisedaTeRuajturaActivity.this);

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
