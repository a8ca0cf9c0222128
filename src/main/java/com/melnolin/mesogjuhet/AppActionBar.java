/*
 * Wires up a screen's toolbar and its phrase tools for one Activity. The constructor attaches the
 * back, share and optional sound buttons and sets the title. The public setup methods add a
 * searchable, tap-to-speak phrase list and an answer confirmation dialog. All click handlers share
 * one MethodCalled helper and one row animation, and both are created in the constructor, so every
 * later setup method can rely on them.
 */
package com.melnolin.mesogjuhet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Phrases.AllPhrasesAndFilter;
import com.melnolin.mesogjuhet.Testet.CorrectAnswer;
import com.melnolin.mesogjuhet.Util.MethodCalled;
import com.google.android.material.card.MaterialCardView;

import java.util.List;
import java.util.Locale;

public class AppActionBar {

    private Activity context;
    private ReklamatPopupat reklamat;
    MethodCalled method_called;
    Animation animation;

    /**
     * backBtn, title and share are used without null checks, so callers must pass them; only sound
     * may be null, and then no sound handler is attached.
     */
    public AppActionBar(Activity context, ImageButton backBtn, TextView title, String title_in, ReklamatPopupat reklamat,
                        ImageButton share, ImageButton sound){
        this.context = context;
        this.reklamat = reklamat;
        this.reklamat = new ReklamatPopupat(context);
        method_called = new MethodCalled(context);

        // Each back tap is first counted by back_click. If isReadyToShow and popupi_gatshem both
        // report true, show_popup is called and the Activity stays open. If it was ready but the
        // popup was not, resetCounter runs before finish. In every other case the Activity simply
        // finishes.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Numeron klikimet e Back per popupin
                AppActionBar.this.reklamat.back_click(context);

                //--  Tregon reklame prej min tek faqet qe nuk ka reklame  --//
                if(AppActionBar.this.reklamat.isReadyToShow()){
                    if(AppActionBar.this.reklamat.popupi_gatshem()){
                        AppActionBar.this.reklamat.show_popup();
                    }
                    else{
                        AppActionBar.this.reklamat.resetCounter();
                        //Mbyllet faqja
                        context.finish();
                    }
                }
                else{
                    context.finish();
                }
            }
        });

        if(sound != null){
            fixSound(sound);
        }

        setUpShareButtonClick(share);

        title.setText(title_in);

        // Loaded once here and reused for every row tap in listWithAllPhrases, so all rows share
        // one Animation instance.
        animation = AnimationUtils.loadAnimation(context, R.anim.animation);

    }


    /***--  Pjesa e krijimit te fjaleve me Filter   --***/
    public void listWithAllPhrases(ListView listView, EditText edit_search, List<PhrasesJSON> phrasesList){
        // One adapter instance serves both the search watcher, which narrows the rows, and the
        // click handler, which looks up the tapped phrase, so both work on the same filtered rows.
        final AllPhrasesAndFilter adapteri = new AllPhrasesAndFilter(context, phrasesList);
        listView.setAdapter(adapteri);

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs after the edit is applied, so the filter sees the text shown in the field.
                String text = charSequence.toString()
                        .toLowerCase(Locale.getDefault());
                // The query is lowercased with the device locale before myFilter narrows the rows,
                // so "Mir" becomes "mir"; clearing the field passes an empty string.
                adapteri.myFilter(text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /** ------  Klikimi tek 1 nga fjalet, fjala lexohet me ze    ------**/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // Volume is checked first on every tap, before the row animates and textToSpeach
                // speaks the tapped row's foreign word.
                method_called.checkVolumeLevel();

                //Animimi pas klikimit
                v.startAnimation(animation);

                // The position is looked up in the adapter's filtered list, so a tap speaks the
                // phrase shown in that row.
                String foreignWord = adapteri.getItem(position).getForeignW();

                //Pjesa e Leximit
                method_called.textToSpeach(foreignWord);
            }
        });

    }


    /** ------Vendos fjalen me shkronja. Popup dritarja pyet nese eshte e sakte perdoruesi
     *  eshte i sigurte apo po kalon tutorialin      ------**/
    public void setUpAnswerPopup(ImageView infoView, String answer){
         // A new Dialog and CorrectAnswer are built on every tap of infoView, while the answer
         // string is fixed once, when setUpAnswerPopup is called.
         infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopup(answer);
            }
         });
    }

    private void createPopup(String answer) {
        final Dialog popup = new Dialog(context);

        popup.setContentView(R.layout.popup_pergjigjja_vendos_shkronjen_fjalen);

        MaterialCardView poButton = popup.findViewById(R.id.poButton);
        MaterialCardView joButton = popup.findViewById(R.id.joButton);

        // CorrectAnswer receives this dialog and the answer. The yes button only calls its
        // showPopup and leaves this dialog open, while the no button just dismisses it.
        final CorrectAnswer correctAnswer = new CorrectAnswer(context, popup, answer);

        poButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                correctAnswer.showPopup();
            }
        });


        joButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        popup.show();
    }


    // ------- Rregullon zerin mbas klikimit tek toolbari      ------//
    public void fixSound(ImageButton soundBtn){
        soundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.fixSound();
            }
        });
    }


    /** ------  Java intent pjesa e shperndarjes (Share) me miqte dhe familjaret ------ **/
    private void setUpShareButtonClick(ImageButton shareBtn) {
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is built from the running app's package name at tap time, so the shared
                // text matches whichever application ID is installed.
                String appUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();

                // Create the share intent
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, appUrl);

                // Start the share activity
                context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_content)));
            }
        });
    }

}
