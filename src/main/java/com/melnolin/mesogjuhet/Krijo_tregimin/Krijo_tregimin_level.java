/*
 * Runs a writing screen where the user composes a text that is stored in SharedPreferences under
 * the key given by the "Titulli" intent extra. The text is restored when the screen opens and
 * written back on back navigation. onCreate must call setUpData first, because it creates the
 * views, adapters and word list that getkategorit, getJsonWords and the text watcher use.
 * Categories from z_kategorit.json feed KategoriaAdapter, and word files from assets fill a flat
 * suggestion list. A debounced TextWatcher filters that list against the last typed word while the
 * suggestion icon's tag is "clicked". Toggle buttons keep their open state in view tags, and
 * speech input, sharing and deletion all work on the same EditText.
 */
package com.melnolin.mesogjuhet.Krijo_tregimin;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.KategoriaAdapter;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Kategorit_model;
import com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat.Suggestet_adapter;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Krijo_tregimin_level extends AppCompatActivity
{
    RecyclerView kategorit_View, fjalet_View, suggest_View;
    ImageView open_kategorit, open_fjalet,suggest_word;
    LinearLayoutManager mLayoutManager,mLayoutManager_support;
    private KategoriaAdapter kategorit_adapter;
    private Suggestet_adapter suggestet_adapter;
    /**
     * Filled by getkategorit and shared by reference with KategoriaAdapter, which is why the
     * adapter is notified after the list is filled.
     */
    private List<Kategorit_model> kategoritList = new ArrayList<>();
    Animation scale_animation =null;
    Method_called method_called;
    EditText teksti_ruajur_edittext;

    /**
     * Holds every suggestion candidate read from the asset word files; it is created in setUpData,
     * filled once by getJsonWords and afterwards only read by input_finish_checker.
     */
    List<String> sugeestetWord_list;

    Intent getInfo;
    /**
     * Editor and reader both point at the private "KRIJO_TITUJT" file; the editor is kept for the
     * activity's whole life and reused by every save and by delete.
     */
    SharedPreferences.Editor sharedPreferences;
    SharedPreferences getSharedPreferences;

    private ReklamatPopupat reklamat;

    //Changes detected
    long delay = 1500; // 1.5 seconds after user stops typing
    /**
     * Time of the latest edit that scheduled a suggestion check, in milliseconds;
     * input_finish_checker compares against it so that stale runs are skipped.
     */
    long last_text_edit = 0;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tregimi_level);

        // The "Titulli" extra from this intent is used as the preferences key for the text, as the
        // action bar title and as the first line of shared text.
        getInfo=getIntent();

        // setUpData must come first: it creates kategorit_adapter, sugeestetWord_list and the
        // EditText that the next calls depend on.
        setUpData();
        getkategorit();
        getJsonWords() ;

        // The watcher is attached before the saved text is loaded, so loading that text passes
        // through afterTextChanged, which schedules a check only if the suggestion tag is already
        // "clicked".
        edit_text_changed();
        getSharedPreferencesData();

        reklamat = new ReklamatPopupat(this);

        createBackButton();

        ImageButton dropDown_moreAppsMenu = new ImageButton(this);
        ImageButton shareButton = findViewById(R.id.shareButton);
        TextView activityTitle = findViewById(R.id.activityTitle);
        new AppActionBar(this, dropDown_moreAppsMenu, activityTitle, getInfo.getStringExtra("Titulli"), shareButton, reklamat);
    }

    private void getSharedPreferencesData()
    {
        sharedPreferences = getSharedPreferences("KRIJO_TITUJT", Context.MODE_PRIVATE).edit();
        getSharedPreferences = getSharedPreferences("KRIJO_TITUJT", Context.MODE_PRIVATE);


        // Falls back to an empty string when nothing has been saved under this key yet, so the
        // field starts blank.
        teksti_ruajur_edittext.setText(getSharedPreferences.getString(getInfo.getStringExtra("Titulli"),""));
    }

    private void createBackButton()
    {
        //Back Button set onClick
        ImageButton backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                method_called.playSound();
                // Saves the current text under the extra's key before closing, as onBackPressed
                // does, but without the ad flow.
                sharedPreferences.putString(getInfo.getStringExtra("Titulli"),String.valueOf(teksti_ruajur_edittext.getText())).apply();
                finish();
            }
        });
    }

    private void setUpData()
    {
        scale_animation = AnimationUtils.loadAnimation(Krijo_tregimin_level.this, R.anim.play_animation);

        open_kategorit = (ImageView)findViewById(R.id.open_kategorit);
        open_fjalet = (ImageView)findViewById(R.id.open_fjalet);

        kategorit_View = (RecyclerView)findViewById(R.id.kategorit_View);
        fjalet_View = (RecyclerView)findViewById(R.id.fjalet_View) ;
        suggest_View = (RecyclerView)findViewById(R.id.suggest_View);
        suggest_word = (ImageView) findViewById(R.id.suggest_word);

        // Raised above their siblings so the lists draw over the rest of the layout when they are
        // made visible.
        kategorit_View.bringToFront();
        fjalet_View.bringToFront();
        suggest_View.bringToFront();

        // Each RecyclerView needs its own layout manager, hence a second horizontal one for the
        // suggestion list further down.
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        method_called = new Method_called(this);
        teksti_ruajur_edittext = (EditText)findViewById(R.id.teksti_ruajur);
        // The adapter receives kategoritList by reference while it is still empty, and
        // getkategorit fills it afterwards; it is also handed fjalet_View, the EditText and
        // open_fjalet to work on.
        kategorit_adapter = new KategoriaAdapter(this, kategoritList, fjalet_View, teksti_ruajur_edittext, open_fjalet, scale_animation);
        kategorit_View.setLayoutManager(mLayoutManager);
        kategorit_View.setItemAnimator(new DefaultItemAnimator());


        // Created here so that getJsonWords, which runs after setUpData, has a list to fill.
        sugeestetWord_list = new ArrayList<>();
        mLayoutManager_support = new LinearLayoutManager(getApplicationContext());
        mLayoutManager_support.setOrientation(LinearLayoutManager.HORIZONTAL);

        suggest_View.setLayoutManager(mLayoutManager_support);
        suggest_View.setItemAnimator(new DefaultItemAnimator());
    }

    public void record_sound_OnClick(View view)
    {
        method_called.playSound();

        // cep mbyll tastiere kur shkon bban speech recognition
        Method_called.hideKeyboard(this);

        view.startAnimation(scale_animation);

        // Asks for free-form recognition, with the language and prompt taken from string
        // resources; request code 100 is the value onActivityResult matches.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,getString(R.string.emri_gjuhes_text_speach));
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.thuaj_diqka));
        try
        {
            startActivityForResult(intent, 100);
        }
        catch (ActivityNotFoundException a) 
        {
            // Reached when no activity on the device handles the speech intent; a toast is shown
            // instead.
            method_called.show_toast(getString(R.string.nuksupporton_speechrecognition));
        }
    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent i)
    {
        super.onActivityResult(request_code, result_code, i);

        switch (request_code) {
            case 100:{
                // A cancelled or failed recognition, or a missing intent, leaves the text
                // unchanged. Otherwise only the first result is used, lowercased and appended
                // after a space: "ich bin" plus a spoken "Müde" gives "ich bin müde", and the
                // cursor moves to the end.
                if (result_code == RESULT_OK && i != null) {
                    // get text array from voice intent
                    ArrayList<String> result = i.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // set text to edittext

                    teksti_ruajur_edittext.setText(teksti_ruajur_edittext.getText().toString() + " " + result.get(0).toLowerCase());
                    // set edittext cursor at the end of text
                    teksti_ruajur_edittext.setSelection(teksti_ruajur_edittext.getText().length());
                    teksti_ruajur_edittext.startAnimation(scale_animation);
                }
            }
        }
    }

    @Override
    public void onBackPressed()
    {

        method_called.playSound();
        // Saved with apply before the ad logic runs, so the text is stored whichever branch ends
        // the screen.
        sharedPreferences.putString(getInfo.getStringExtra("Titulli"),String.valueOf(teksti_ruajur_edittext.getText()));
        sharedPreferences.apply();
        reklamat.back_click(this);
        // When an ad is ready and popupi_gatshem is true, the popup is shown and the activity is
        // not finished here; when an ad is ready but popupi_gatshem is false, the counter is reset
        // and the screen closes; otherwise the screen closes directly.
        if(reklamat.isReadyToShow())
        {
            if(reklamat.popupi_gatshem())
                reklamat.show_popup();
            else{
                reklamat.resetCounter();
                finish();
            }
        }
        else
            finish();
    }

    public void shperndaje_tregimin_onclick(View view)
    {
        method_called.playSound();
        view.startAnimation(scale_animation);

        Intent share_tregimin = new Intent(Intent.ACTION_SEND);
        share_tregimin.setType("text/plain");
        // The shared text is the extra, a blank line, then the body: "Dita" and "Sot..." become
        // "Dita\n\nSot...".
        String titulli_tregimit=getInfo.getStringExtra("Titulli")+"\n\n";
        String teksti_tregimit=teksti_ruajur_edittext.getText().toString();
        String tregimi_ne_total = titulli_tregimit+teksti_tregimit;

        share_tregimin.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_app_name));
        share_tregimin.putExtra(Intent.EXTRA_TEXT, tregimi_ne_total);
        startActivity(Intent.createChooser(share_tregimin, getString(R.string.shperndaje_tregimin_ose_kontrolloje_nga)));
    }

    public void delete_tregimin_onclick(View view)
    {
        method_called.playSound();
        view.startAnimation(scale_animation);

        // The confirmation dialog uses a custom layout; its message and both buttons are wired
        // after show().
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.popup_close_activity, null);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        TextView text= (TextView) dialogView.findViewById(R.id.text);
        text.setText(getString(R.string.a_je_i_sigurt_qe_doni_ta_fshini));

        //po button
        MaterialButton po_button= (MaterialButton) dialogView.findViewById(R.id.po_button);
        po_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                method_called.playSound();
                Intent startNewActivity = new Intent(getBaseContext(), Krijo_tregimin_kategory.class);

                // The replace only matches an entry that has "&&&" on both sides, so the added
                // prefix gives the first entry a left separator. For "a&&&b&&&" and extra "a",
                // "&&&a&&&b&&&" becomes "&&&b&&&", and substring(3) drops the prefix to leave
                // "b&&&". An entry without a following "&&&" stays in place.
                String EMRI_TITULLIT = getSharedPreferences.getString("EMRI_TITULLIT","");
                String ndrroTitullin = ("&&&" + EMRI_TITULLIT).replace("&&&" + getInfo.getStringExtra("Titulli") + "&&&","&&&").substring(3);
                sharedPreferences.putString("EMRI_TITULLIT",ndrroTitullin);

                // The saved text is removed in the same apply as the updated list, and the screen
                // then closes without going through onBackPressed.
                sharedPreferences.remove(getInfo.getStringExtra("Titulli"));
                sharedPreferences.apply();
                finish();
            }
        });
        MaterialButton jo_button= (MaterialButton) dialogView.findViewById(R.id.jo_button);
        jo_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                method_called.playSound();
                // Only dismisses the dialog; nothing is saved or removed.
                alertDialog.dismiss();
            }
        });
    }

    public void suggest_onclick(View view)
    {
        method_called.playSound();
        view.startAnimation(scale_animation);

        // The tag "clicked" marks the panel as open; the text watcher reads the same tag, so
        // closing the panel also stops new suggestion checks.
        if(suggest_word.getTag().equals("clicked")){
            suggest_View.setVisibility(View.GONE);
            suggest_word.setTag("");
            suggest_word.setImageResource(R.drawable.suggest_word);
        }
        else{
            suggest_word.setTag("clicked");
            suggest_View.setVisibility(View.VISIBLE);

            suggest_word.setImageResource(R.drawable.suggest_word_clicked);
        }
    }

    public void openKategorit_onclick(View view)
    {
        method_called.playSound();
        // The tag records whether the list is open; the arrow rotates to 180 degrees over 300 ms
        // when opening and back to 0 when closing.
        if(open_kategorit.getTag().equals("clicked")){
            kategorit_View.setVisibility(View.GONE);
            open_kategorit.setTag("");
            ViewCompat.animate(open_kategorit).rotation(0).setDuration(300);
        }
        else{
            ViewCompat.animate(open_kategorit).rotation(180).setDuration(300);
            open_kategorit.setTag("clicked");
            kategorit_View.setVisibility(View.VISIBLE);
        }
    }

    public void openFjalet_onclick(View view)
    {
        method_called.playSound();
        // A tag equal to the literal text "null" blocks the word list and shows a toast; any other
        // value lets the toggle run.
        if(open_kategorit.getTag().equals("null"))
            method_called.show_toast(getApplicationContext().getString(R.string.zgjidh_nje_kategori));
        else{
            if(open_fjalet.getTag().equals("clicked")){
                fjalet_View.setVisibility(View.GONE);
                open_fjalet.setTag("");
                ViewCompat.animate(open_fjalet).rotation(0).setDuration(300);
            }
            else{
                ViewCompat.animate(open_fjalet).rotation(180).setDuration(300);
                open_fjalet.setTag("clicked");
                fjalet_View.setVisibility(View.VISIBLE);
            }
        }
    }

    public String loadJSONFromAsset_kategorit()
    {
        String json = null;
        try
        {
            InputStream is = getAssets().open("z_kategorit.json");
            // available() is taken as the full size, one read fills the buffer, and the bytes are
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            // Callers get null when the asset cannot be opened or read.
            return null;
        }
        return json;
    }

    public void getkategorit()
    {
        try
        {
            // Expects a top-level object whose "z_kategorit" array holds objects with k1,
            // k1_string, k2 and k2_string.
            JSONObject obj = new JSONObject(loadJSONFromAsset_kategorit());
            JSONArray m_jArry = obj.getJSONArray("z_kategorit");

            for (int i = 0; i < m_jArry.length(); i++)
            {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                // k1 and k2 are resource names, looked up as string ids at run time and resolved
                // to text, while k1_string and k2_string are kept as given; each array entry
                // becomes one Kategorit_model.
                Kategorit_model kategoritModel = new Kategorit_model(this.getString(this.getResources().getIdentifier(jo_inside.getString("k1"), "string", this.getPackageName())),jo_inside.getString("k1_string"),
                        this.getString(this.getResources().getIdentifier(jo_inside.getString("k2"), "string", this.getPackageName())),jo_inside.getString("k2_string"));
                kategoritList.add(kategoritModel);
            }
        }
        catch (JSONException e)
        {
            // A JSON error stops the loop but keeps the categories already added.
            e.printStackTrace();
        }
        // The adapter is notified and then attached, so the list shows whatever was loaded.
        kategorit_adapter.notifyDataSetChanged();
        kategorit_View.setAdapter(kategorit_adapter);
    }

    public String loadJSONFromAsset2(String emri_json)
    {
        String json = null;
        try
        {
            // Reads the same way as loadJSONFromAsset_kategorit, with the asset name built from
            // the given name plus ".json".
            InputStream is = getAssets().open(emri_json+".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public void getJsonWords() {
        // Each name serves both as the asset file name and as the key of the array inside that
        // file.
        String[] str_emertimet = {
                "ditet_e_javes",
                "emocionet",
                "fjalet_koha",
                "fjalet_ne_market",
                "fjalet_ne_pune",
                "fjalet_ne_restaurant",
                "fjalet_ne_rruge",
                "fjalet_ne_shkolle",
                "fjalet_ne_shtepi",
                "fjalet_ne_spital",
                "fjalet_sporti",
                "fjalet_te_perditshme",
                "fjalet_te_tjera",
                "kafshet",
                "mobiljet",
                "moti",
                "muajt",
                "ngjyrat",
                "njerezit",
                "numrat",
                "objektet",
                "pemet",
                "pijet",
                "pjesetetrupit",
                "profesionet",
                "sportet",
                "stinet",
                "ushqimi",
                "veglat",
                "veshjet",
                "gramatika_eshkuara",
                "gramatika_lidheza",
                "gramatika_mbiemrat",
                "gramatika_ndajfolje",
                "gramatika_peremrat",
                "gramatika_shprehje",
                "gramatika_tekundertat",
                "gramatika_urdherore",
                "insektet",
                "komunikacioni",
                "natyra",
                "fjalet_komunikimi",
                "fjalet_ndjenjat"
        };
        // A single try covers every file: the first failure stops loading the remaining files, but
        // words already added stay in the list.
        try {
            for (int i = 0; i < str_emertimet.length; i++) {
                JSONObject obj = new JSONObject(loadJSONFromAsset2(str_emertimet[i]));
                JSONArray m_jArry = obj.getJSONArray(str_emertimet[i]);

                for (int k = 0; k < m_jArry.length(); k++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(k);

                    // These files give one candidate per entry, taken from "gjermanisht".
                    sugeestetWord_list.add(jo_inside.getString("gjermanisht"));
                }
            }

            String[] str_emertimet2 = {
                    "biseda_argumentime",
                    "biseda_ne_hotel",
                    "biseda_ne_restaurant",
                    "biseda_ne_udhetim",
                    "biseda_pytjeteshkurta",
                    "biseda_te_perditshme",
                    "bisedat_ne_pune"
            };
            for (int i = 0; i < str_emertimet2.length; i++) {
                JSONObject obj = new JSONObject(loadJSONFromAsset2(str_emertimet2[i]));
                JSONArray m_jArry = obj.getJSONArray(str_emertimet2[i]);

                for (int k = 0; k < m_jArry.length(); k++) {
                    JSONObject jo_inside = m_jArry.getJSONObject(k);

                    // These files give two candidates per entry, "gjermanisht1" and then
                    // "gjermanisht2".
                    sugeestetWord_list.add(jo_inside.getString("gjermanisht1"));
                    sugeestetWord_list.add(jo_inside.getString("gjermanisht2"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void edit_text_changed()
    {
        //Changes detected
        teksti_ruajur_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count)
            {
                //You need to remove this to run only once
                if(suggest_word.getTag().equals("clicked")) {
                    // While the panel is open, every change cancels any pending check, so only the
                    // check posted after the latest edit remains.
                    handler.removeCallbacks(input_finish_checker);
                }

            }

            @Override
            public void afterTextChanged(final Editable s)
            {
                //avoid triggering event when text is empty
                if (s.length() > 0 && suggest_word.getTag().equals("clicked"))
                {
                    // Records the edit time and schedules input_finish_checker after delay;
                    // nothing is scheduled while the panel is closed.
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);
                }
            }
        });
    }
    /**
     * Runs on the handler 1500 ms after an edit and goes ahead only if more than 1000 ms have
     * passed since the latest recorded edit. Edits at t=0 and t=800 set last_text_edit to 800, so
     * a run at t=1500 is skipped (1500 < 1800) and the run at t=2300 proceeds.
     */
    private Runnable input_finish_checker = new Runnable()
    {
        @Override
        public void run()
        {
            if (System.currentTimeMillis() > (last_text_edit + delay - 500))
            {
                List<String> fjalet_sugjeruar = new ArrayList<>();
                for (String item : sugeestetWord_list)
                {
                    // Matches by case-insensitive substring against the text after the last space:
                    // in "ich ha", "ha" matches "Haus". With no space the whole text is used, and
                    // text ending in a space gives an empty word, which every item contains.
                    if (item.toLowerCase().contains(teksti_ruajur_edittext.getText().toString().substring(teksti_ruajur_edittext.getText().toString().lastIndexOf(" ")+1).toLowerCase()))
                        fjalet_sugjeruar.add(item);
                }

                // A new adapter is built for each match list, and an empty result clears the view
                // by setting a null adapter.
                if(!fjalet_sugjeruar.isEmpty()){
                    suggestet_adapter = new Suggestet_adapter(Krijo_tregimin_level.this, fjalet_sugjeruar, teksti_ruajur_edittext, scale_animation);
                    suggest_View.setAdapter(suggestet_adapter);
                }
                else{
                    suggest_View.setAdapter(null);
                }
            }
        }
    };
}
