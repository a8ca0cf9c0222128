/*
 * Builds the saved-grammar screen by reading three preference files (ALB_GR, GER_GR, AUDIO_GR) and
 * filling three parallel lists that feed a TeRuajturat_level adapter. The entry count is read from
 * "ALB-SIZE-GR". For every index from 0 to that count, and for each of eight grammar tags,
 * onCreate looks up keys such as "ALB-GR_LIDHEZA-3" and appends each value it finds. When the
 * count is 0, a centred message view is added in place of the list. The steps in onCreate must run
 * in order: ads first, because reklamat is handed to AppActionBar, then the preferences and lists,
 * which must exist before the loop reads into them.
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

public class GramatikaTeRuajturatActivity extends AppCompatActivity {

    /**
     * Assigned in getSharedPreferencesData; onCreate calls it before anything reads from these.
     */
    SharedPreferences albPref, gerPref, audioPref;
    /**
     * Filled by saveSharedPrefs, and the adapter reads row n from each list. Each list grows only
     * when its own key exists, so the rows line up only when the three files hold the same keys.
     */
    ArrayList<String> albArray,  gerArray, audioArray;
    private ListView words;

    Method_called method_called;
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_te_ruajturat);


        // Has to run before AppActionBar is built, since it assigns the reklamat that the action
        // bar receives.
        setUpAds();

        new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.gramatikamain),
                (ImageButton) findViewById(R.id.shareButton), reklamat);

        method_called = new Method_called(this);

        getSharedPreferencesData();

        createArrayLists();

        // The default of 0 when the key is missing selects the empty-message branch. A stored
        // negative value matches neither branch, so neither the list nor the message is shown.
        int sizess = albPref.getInt("ALB-SIZE-GR", 0);


        words = (ListView) findViewById(R.id.teruajturatList);

        if (sizess > 0) {

            // Each tag is joined into keys as prefix + tag + "-" + index, for example
            // "ALB-GR_SHPREHJE-2".
            String[] type = {  "GR_ESHKUARA", "GR_LIDHEZA", "GR_MBIEMRAT", "GR_NDAJFOLJE", "GR_PEREMRAT", "GR_SHPREHJE",
                    "GR_TEKUNDERTAT", "GR_URDHERORE"
            };


            // collect every saved entry of every grammar category
            for (int i = 0; i <= sizess; i++) {

                // The outer bound is inclusive, so a count of 2 tries indices 0, 1 and 2 against
                // all 8 tags, which is 24 lookups per file. The lists end up ordered by index
                // first, then by tag order.
                for (int e = 0; e < type.length; e++) {

                    saveSharedPrefs(i, e, type);
                }
            }




            TeRuajturat_level adapter = new TeRuajturat_level(this, albArray, gerArray, audioArray);
            words.setAdapter(adapter);


        } else if (sizess == 0) {


            // nothing saved yet: show an "empty" message instead of the list
            RelativeLayout relative = (RelativeLayout) findViewById(R.id.teruajturatRelative);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);


            // Converts 60dp to pixels for the current screen density; at density 2.0 this gives
            // 120 px.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

            TextView tv = new TextView(GramatikaTeRuajturatActivity.this);

            lp.topMargin = pixels;
            tv.setLayoutParams(lp);

            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextAppearance(GramatikaTeRuajturatActivity.this, android.R.style.TextAppearance_Medium);
            tv.setText(getString(R.string.e_zbrazet));
            tv.setTextColor(getResources().getColor(R.color.titleColor));

            relative.addView(tv);
        }
    }

    private void setUpAds(){

        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(GramatikaTeRuajturatActivity.this);
        reklamat.loadBanner(adContainerView);
    }

    private void getSharedPreferencesData() {

        albPref = getSharedPreferences("ALB_GR", Context.MODE_PRIVATE);
        gerPref = getSharedPreferences("GER_GR", Context.MODE_PRIVATE);
        audioPref = getSharedPreferences("AUDIO_GR", Context.MODE_PRIVATE);
    }

    private void createArrayLists(){

        albArray = new ArrayList<>();
        gerArray = new ArrayList<>();
        audioArray = new ArrayList<>();


    }

    /**
     * Reads each key twice: first with a null default to test whether it is present, then with ""
     * to fetch it. A stored empty string is therefore still added. Each of the three files is
     * checked on its own.
     */
    private void saveSharedPrefs(int i, int e, String[] type) {

        if (albPref.getString("ALB-" + type[e] + "-" + i, null) != null) {

            albArray.add(albPref.getString("ALB-" + type[e] + "-" + i, ""));
        }

        if (gerPref.getString("GER-" + type[e] + "-" + i, null) != null) {

            gerArray.add(gerPref.getString("GER-" + type[e] + "-" + i, ""));
        }

        if (audioPref.getString("AUDIO-" + type[e] + "-" + i, null) != null) {

            audioArray.add(audioPref.getString("AUDIO-" + type[e] + "-" + i, ""));
        }

    }

    @Override
    public void onBackPressed() {
        method_called.playSound();

        reklamat.back_click(this);

        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else finish();
    }

}
