/*
 * Builds the saved words screen for numbers, days, months and other vocabulary from the preference
 * files "ALB-AL", "GER-AL" and "AUDIO-AL". The entry count comes from "ALB-SIZE-AL". Every index
 * from 0 to that count is combined with 22 category tags into keys such as "ALB-AL-NUMRAT_AL-0".
 * Each value found is appended to one of three parallel lists, which a TeRuajturat_level adapter
 * shows as rows. With no saved entries, a centred message replaces the list, and pressing back
 * passes through the same reklamat gate as the other saved screens.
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

public class NumratDitetMuajtTeruajturayActivity extends AppCompatActivity {

    SharedPreferences albPref, gerPref, audioPref;
    ArrayList<String> albArray, gerArray, audioArray;
    private ListView words;

    Method_called method_called;
    private ReklamatPopupat reklamat;
    private LinearLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_te_ruajturat);

        // The banner is set up inline here, before AppActionBar, which needs reklamat to be
        // non-null when it is constructed.
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(NumratDitetMuajtTeruajturayActivity.this);
        reklamat.loadBanner(adContainerView);

        new AppActionBar(this,
                (ImageButton) findViewById(R.id.backButton),
                (TextView) findViewById(R.id.activityTitle),
                getString(R.string.te_ruajturat_numrat),
                (ImageButton) findViewById(R.id.shareButton), reklamat);

        method_called = new Method_called(this);

        getSharedPreferencesData();

        createArrayList();

        // A missing key yields 0 and the empty message. Negative values reach neither branch.
        int sizess = albPref.getInt("ALB-SIZE-AL", 0);


        words = (ListView) findViewById(R.id.teruajturatList);

        if (sizess > 0) {

            // The 22 tags are tried in this order for each index. The trailing comma is legal in a
            // Java array initializer and adds no element.
            String[] type = {"NJEREZIT_AL", "NUMRAT_AL", "EMOCIONET_AL", "JAVET_AL", "KAFSHET_AL", "MOBILJET_AL",
                    "MOTI_AL", "MUAJT_AL", "NGJYRAT_AL", "OBJEKTET_AL", "PEMET_AL", "PIJET_AL", "PJESET_AL",
                    "PROFESIONET_AL", "SPORTET_AL", "STINET_AL", "VEGLAT_AL", "USHQIMI_AL", "VESHJET_AL",
                    "INSEKTET_AL", "NATYRA_AL", "KOMUNIKACIONI_AL",
            };


            // collect every saved entry of every category
            for (int i = 0; i <= sizess; i++) {

                // The index bound is inclusive: a count of 3 gives 4 indices × 22 tags, so 88
                // lookups per file, and the rows are grouped by index before tag.
                for (int e = 0; e < type.length; e++) {

                    saveSharedPrefs(i, e, type);
                }
            }


            // ger and audio are read by the positions of alb, so they need at least as many
            // entries as alb has.
            TeRuajturat_level adapter = new TeRuajturat_level(this, albArray, gerArray, audioArray);
            words.setAdapter(adapter);


        } else if (sizess == 0) {


            // nothing saved yet: show an "empty" message instead of the list
            RelativeLayout relative = (RelativeLayout) findViewById(R.id.teruajturatRelative);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);


            // A 60dp top margin in pixels; at density 3.0 it becomes 180 px.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());

            TextView tv = new TextView(NumratDitetMuajtTeruajturayActivity.this);

            lp.topMargin = pixels;
            tv.setLayoutParams(lp);

            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextAppearance(NumratDitetMuajtTeruajturayActivity.this, android.R.style.TextAppearance_Medium);
            tv.setText(getString(R.string.e_zbrazet));
            tv.setTextColor(getResources().getColor(R.color.titleColor));

            relative.addView(tv);
        }

    }

    private void getSharedPreferencesData() {

        // These file names use hyphens, unlike the underscore names on the grammar screen, so the
        // two screens never share storage.
        albPref = getSharedPreferences("ALB-AL", Context.MODE_PRIVATE);
        gerPref = getSharedPreferences("GER-AL", Context.MODE_PRIVATE);
        audioPref = getSharedPreferences("AUDIO-AL", Context.MODE_PRIVATE);
    }

    private void createArrayList(){

        albArray = new ArrayList<>();
        gerArray = new ArrayList<>();
        audioArray = new ArrayList<>();


    }

    /**
     * Keys here carry an extra "-AL-" segment after the prefix, so "GER-AL-" + "MUAJT_AL" + "-" +
     * 1 gives "GER-AL-MUAJT_AL-1". A null default tests presence and a second read fetches the
     * value, so an empty stored string still counts as an entry.
     */
    private void saveSharedPrefs(int i, int e, String[] type) {

        if (albPref.getString("ALB-AL-" + type[e] + "-" + i, null) != null) {

            albArray.add(albPref.getString("ALB-AL-" + type[e] + "-" + i, ""));
        }

        if (gerPref.getString("GER-AL-" + type[e] + "-" + i, null) != null) {

            gerArray.add(gerPref.getString("GER-AL-" + type[e] + "-" + i, ""));
        }

        if (audioPref.getString("AUDIO-AL-" + type[e] + "-" + i, null) != null) {

            audioArray.add(audioPref.getString("AUDIO-AL-" + type[e] + "-" + i, ""));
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
