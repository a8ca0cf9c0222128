/*
 * Screen for one online category, picked by the "categoryActivity" and "id" intent extras. It
 * loads that category's phrases into a list through Online_method and offers a like button and a
 * save button. Liked ids are kept as a JSON string array in SharedPreferences, so each id can be
 * liked only once on this device. Saving copies the loaded phrasesList into the local database,
 * then leaves the screen. A help popup opens by itself on the first visit and from the info button
 * afterwards, and back presses go through the ad helper.
 */
package com.melnolin.mesogjuhet.SearchPhrase;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.melnolin.mesogjuhet.Util.Online_method;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CategoryOnlineLevel extends AppCompatActivity {

    ImageButton info_button;

    Animation scale_animation;
    ArrayList<PhrasesOnlineModel> phrasesList;
    ListView listview;
    RelativeLayout loading_icon;

    //ruaj_dhe like_button
    CardView saveButton, like_button;
    /**
     * All three are read from the launching intent in declare_button; title also becomes the
     * action bar text.
     */
    String title,id,categoryActivity;
    /**
     * Starts empty and is replaced by the stored list whenever one exists at like time.
     */
    ArrayList<String> like_e_ruajtura;
    TextView nr_likev,ruaj_textview,like_textview;
    SharedPreferences info_share;
    // database
    private Intent getI;
    private MyDatabaseHelper database;
    int numberOfFreeTableOnline;

    Online_method online_method;

    MethodCalled method_called;
    private ReklamatPopupat reklamat;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_kategoria);
        declare_button();

        // declare_button must run first, because it sets title and, through setUpAds at its end,
        // reklamat; otherwise both would reach the action bar as null.
        new AppActionBar(this,findViewById(R.id.backButton), findViewById(R.id.activityTitle),title, reklamat,findViewById(R.id.shareButton),findViewById(R.id.soundButton));


    }

    public void declare_button()
    {
        method_called = new MethodCalled(this);

        online_method = new Online_method(this);

        getI = getIntent();
        categoryActivity = getI.getStringExtra("categoryActivity");

        title = getI.getStringExtra("title");
        id = getI.getStringExtra("id");

        database = new MyDatabaseHelper(this);

        phrasesList = new ArrayList<>();
        like_e_ruajtura = new ArrayList<>();
        listview = findViewById(R.id.listview);
        loading_icon = findViewById(R.id.loading_icon);
        saveButton = findViewById(R.id.ruaj_button);
        like_button = findViewById(R.id.like_button);
        ruaj_textview = findViewById(R.id.ruaj_textview);
        like_textview = findViewById(R.id.like_textview);
        nr_likev = findViewById(R.id.nr_likev);
        scale_animation = AnimationUtils.loadAnimation(this, R.anim.play_animation);

        info_button = findViewById(R.id.info_slide);


        info_share = getSharedPreferences("info",Context.MODE_PRIVATE);
        // An empty value means the help has not been shown yet. Storing "true" right after showing
        // it means later visits only show it from the info button.
        if (info_share.getString("info_kategoria_online","").equalsIgnoreCase(""))
        {
            info_button();
            info_share.edit().putString("info_kategoria_online","true").apply();
        }


        like_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                SharedPreferences likePrefs = getSharedPreferences("like_list", Context.MODE_PRIVATE);
                Gson gson = new Gson();

                // With no stored list, the list from earlier in this activity stays in use, which
                // starts out empty.
                if (!likePrefs.getString("like", "").equalsIgnoreCase("")) {

                    String json = likePrefs.getString("like", "");
                    Type type = new TypeToken<ArrayList<String>>() {}.getType();
                    like_e_ruajtura = gson.fromJson(json, type);

                }

                // Comparison is by exact id string, so a repeat tap only shows a toast.
                if (like_e_ruajtura.contains(id))
                {
                    method_called.show_toast(getApplicationContext().getString(R.string.keni_pelqyer_njeher));
                }
                else
                {
                    online_method.setLiked(categoryActivity,id,nr_likev,like_e_ruajtura);
                }

            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                numberOfFreeTableOnline = online_method.numberOfFreeTableOnline(categoryActivity);
                // When the helper returns 100, nothing is saved: a toast is shown and the button
                // is disabled.
                if (numberOfFreeTableOnline == 100)
                {
                    method_called.show_toast(getApplicationContext().getString(R.string.nuk_mund_te_shtoni_fshini));
                    saveButton.setClickable(false);
                }
                else
                {
                    // Disabling before the insert stops a second tap from saving the same phrases
                    // twice while the screen closes.
                    saveButton.setClickable(false);
                        method_called.show_toast(getString(R.string.ju_ruat_listen));
                        // The flag is true only for the "bisedat" category, compared without
                        // regard to case. phrasesList holds whatever had loaded when the button
                        // was tapped.
                        database.insertUserPhrase(categoryActivity, numberOfFreeTableOnline, categoryActivity.equalsIgnoreCase("bisedat"), phrasesList, title);
                        // Goes through the ad-aware back handling, and finish() then closes the
                        // activity even if that handling showed a popup instead.
                        onBackPressed();
                        finish();

                }

            }
        });

        info_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_button();
            }
        });


        get_data_with_id();

        setUpAds();

    }
    public void info_button()
    {
        Dialog popUP = new Dialog(this);
        popUP.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popUP.setContentView(R.layout.online_popup_button_info);
        Window window = popUP.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView infoTextView = popUP.findViewById(R.id.infoTextView);
        TextView infoTextView_like = popUP.findViewById(R.id.buttoni_like);

        // The "(ruajbutton)" and "(likebutton)" placeholders are replaced with the quoted
        // on-screen labels, so the help text matches the buttons.
        infoTextView.setText( getApplicationContext().getString(R.string.duke_klikuar_ne_button_ruani_kategorin).replace("(ruajbutton)","\"" + ruaj_textview.getText().toString() + "\""));
        infoTextView_like.setText(getApplicationContext().getString(R.string.duke_klikuar_ne_button_like_kategorin).replace("(likebutton)","\"" +  like_textview.getText().toString() + "\""));
        popUP.show();
    }

    private void setUpAds(){
        reklamat = new ReklamatPopupat(this);
        reklamat.startBanner();
    }

    public void get_data_with_id()
    {
        // phrasesList is handed over by reference, and the save button later reads the same
        // instance.
        online_method.getCategoryOnlineWithId(categoryActivity, id,loading_icon,phrasesList,listview,scale_animation,nr_likev);

    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is never called. The activity stays open only when both
        // isReadyToShow and popupi_gatshem are true, in which case the popup is shown. Every other
        // path ends in finish(), and the not-ready-popup path also calls resetCounter.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow())
        {

            if (reklamat.popupi_gatshem())
            {
                reklamat.show_popup();
            }
            else
            {
                reklamat.resetCounter();
                finish();
            }

        }
        else
        {
            finish();
        }

    }

}
