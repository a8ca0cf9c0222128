/*
 * An ArrayAdapter that shows one row per position, each with an alb text, a ger text and an audio
 * entry sharing that index. A row can play its raw audio resource, turn a bookmark on or off
 * across three SharedPreferences files, and ask the hosting ListaNumratDitetMuajt to fill and show
 * a popup text. In selection mode, a row adds its words to the activity's selected lists or
 * removes them, and updates the activity's counter and start button. Static flags (visible,
 * fshihGjuhen, selectWords) and static per-position lists (fjaletEthena, checkboxat) are shared
 * with the activity and between instances. Each constructor call resizes those lists.
 */
package com.melnolin.mesogjuhet.Numrat_Ditet_Muajt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;

/**
 * The superclass gets alb as its items, so the row count follows alb. ger and audio are read with
 * the same position, so they must be at least as long as alb.
 */
public class NumratDitetMuajtCustomList extends ArrayAdapter<String> {
    private final Activity context;
    private final ArrayList<String> alb;
    private final ArrayList<String> ger;
    private final ArrayList<String> audio;
    private ListaNumratDitetMuajt numratList;
    private MediaPlayer mediaPlayer;
    private Animation animation, text_animation,fjalit_animation;
    /**
     * When true, the ger text starts invisible on every row, and a row tap toggles it. It is
     * static, so all instances share it.
     */
    public static boolean visible;
    /**
     * Works like visible, but hides the alb text instead.
     */
    public static boolean fshihGjuhen;
    private Method_called method_called;
    private String type;
    /**
     * Holds one entry per ger position, and an empty or blank entry means nothing is shown. The
     * activity's setFjalenEthene receives this list and the position, so it can store the text
     * that getView shows again on rebinding.
     */
    public static ArrayList<String> fjaletEthena;
    private SharedPreferences bookmarksAlb;
    private SharedPreferences bookmarksGer;
    private SharedPreferences bookmarksAudio;
    private SharedPreferences.Editor editorAlb;
    private SharedPreferences.Editor editorGer;
    private SharedPreferences.Editor editorAudio;
    ReklamatPopupat reklamat;
    public NativeAdLayout nativeAdLayout;
    private static int wordsSize;
    /**
     * Holds "true", "false" or "" per position as the remembered checkbox state. It is static so
     * resetCheckbox can clear it without an instance.
     */
    private static ArrayList<String> checkboxat;
    /**
     * When true, rows show a checkbox and taps select words instead of toggling hidden text.
     */
    public static boolean selectWords=false;

    /**
     * setUpVariables must run before getView because it sizes the per-position lists.
     * getSharedPreferencesData also runs here because every bind reads the bookmark files.
     */
    public NumratDitetMuajtCustomList(Activity context, ArrayList<String> alb, ArrayList<String> ger, ArrayList audio, String type, boolean visible, boolean fshihGjuhen) {
        super(context, R.layout.lista_fjalit_gramatika_numrat, alb);
        this.context = context;
        this.alb = alb;
        this.ger = ger;
        this.audio = audio;
        this.type = type;
        NumratDitetMuajtCustomList.visible = visible;
        NumratDitetMuajtCustomList.fshihGjuhen=fshihGjuhen;

        reklamat=new ReklamatPopupat(context);
        setUpVariables();
        createAnimations();
        getSharedPreferencesData();
    }

    private void setUpVariables() {
        method_called = new Method_called(context);
        wordsSize=ger.size();

        // Throws ClassCastException unless the context is a ListaNumratDitetMuajt. The selection
        // code reads that activity's lists and views.
        numratList = (ListaNumratDitetMuajt) context;

        fjaletEthena = new ArrayList<>();
        checkboxat = new ArrayList<>();
        // Both lists are prefilled with "" because ArrayList.set needs an existing index. Later
        // get(position) and set(position, ...) calls rely on this.
        for (int i = 0; i < ger.size(); i++) {
            fjaletEthena.add("");
            checkboxat.add("");
        }
    }

    private void createAnimations() {
        animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        text_animation = AnimationUtils.loadAnimation(context, R.anim.text_animation);
        fjalit_animation=AnimationUtils.loadAnimation(context, R.anim.fjalit_animation);
    }

    private void getSharedPreferencesData() {
        // Mode 0 is Context.MODE_PRIVATE.
        bookmarksAlb = context.getSharedPreferences("ALB-AL", 0);
        bookmarksGer = context.getSharedPreferences("GER-AL", 0);
        bookmarksAudio = context.getSharedPreferences("AUDIO-AL", 0);
        editorAlb = bookmarksAlb.edit();
        editorGer = bookmarksGer.edit();
        editorAudio = bookmarksAudio.edit();

    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = view;
        final MyHolder h;
        TextView txtTitle;
        TextView txtTitleGer;
        TextView fjalaEtheneTextview;

        // A view is inflated, and a holder (with its ad) built, only when there is no recycled
        // view. Otherwise the holder stored in the tag is reused.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.list_numrat_ditet_muajt, null, true);
            h = new MyHolder(rowView);
            rowView.setTag(h);

        } else h = (MyHolder) rowView.getTag();


        // These text views are looked up on every bind rather than cached in the holder.
        txtTitle = (TextView) rowView.findViewById(R.id.answer);
        txtTitleGer = (TextView) rowView.findViewById(R.id.ger_w);
        fjalaEtheneTextview = (TextView) rowView.findViewById(R.id.fjalaEtheneTextview);


        final TextView finalTxtTitleGer = txtTitleGer;
        final TextView finalTxtTitle = txtTitle;
        final TextView finalFjalaEtheneTextview = fjalaEtheneTextview;


        h.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
        h.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ListaNumratDitetMuajt v=(ListaNumratDitetMuajt) context;
                v.setFjalenEthene(finalFjalaEtheneTextview,ger.get(position),fjaletEthena,position);
                v.startActivityPopup();

            }
        });

        // Restores any stored popup text, because a recycled row may still show another position's
        // text.
        if(!fjaletEthena.get(position).trim().isEmpty()){
            finalFjalaEtheneTextview.setText(fjaletEthena.get(position));
            finalFjalaEtheneTextview.setVisibility(View.VISIBLE);
        } else{
            finalFjalaEtheneTextview.setVisibility(View.GONE);
        }


        if (visible == true) {
            txtTitleGer.setVisibility(View.INVISIBLE);
        } else if (visible == false) {
            txtTitleGer.setVisibility(View.VISIBLE);
        }

        if (fshihGjuhen == true) {
            txtTitle.setVisibility(View.INVISIBLE);
        } else {
            txtTitle.setVisibility(View.VISIBLE);
        }


        h.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                method_called.rrite_volumin();
                // Ends any earlier playback before a new player is created, so clips do not
                // overlap.
                stopMediaPlayer();
                // Each audio entry is a raw resource name. If the name is not found, the id is 0
                // and MediaPlayer.create returns null, so start throws inside the try and the
                // exception is only printed.
                int name = context.getResources().getIdentifier(audio.get(position), "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, name);
                try {
                    mediaPlayer.start();
                    finalTxtTitleGer.startAnimation(text_animation);
                    // Releases the player after it finishes. The field still points to it, and
                    // stopMediaPlayer's catch covers calls on that released player.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.reset();
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


//        ALBANIAN
        if (bookmarksAlb.getString("ALB-AL-" + type + "-" + position, null) == null) {
            int resId = context.getResources().getIdentifier("@drawable/star_icon", null, context.getPackageName());
            h.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), resId, null));
        } else {
            if (bookmarksAlb.getString("ALB-AL-" + type + "-" + position, null).equals(alb.get(position))) {
                int resId = context.getResources().getIdentifier("@drawable/star_on", null, context.getPackageName());
                h.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), resId, null));
            }
        }

        h.saveWordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int resId;
                view.startAnimation(animation);
                final ImageView bookmark = h.bookmark;

                // Reads the stored count; 0 when the key is absent.
                int all_added = bookmarksAlb.getInt("ALB-SIZE-AL", 0);


                if (bookmarksAlb.getString("ALB-AL-" + type + "-" + position, null) == null) {
                    resId = context.getResources().getIdentifier("@drawable/star_on", null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), resId, null));

                    editorAlb.putString("ALB-AL-" + type + "-" + position, alb.get(position));
                    editorGer.putString("GER-AL-" + type + "-" + position, ger.get(position));
                    editorAudio.putString("AUDIO-AL-" + type + "-" + position, audio.get(position));
                    // commit writes synchronously, so the getAll() call below already includes the
                    // new key.
                    editorAlb.commit();
                    editorGer.commit();
                    editorAudio.commit();

//                    ruaj numrin e fjaleve
                    if (bookmarksAlb.getAll().size() > 81) {
                        editorAlb.putInt("ALB-SIZE-AL", all_added + position);
                        editorAlb.commit();
                    } else {
                        if (all_added == 0 && position == 0) {
                            editorAlb.putInt("ALB-SIZE-AL", 1);
                            editorAlb.commit();
                        } else {
                            if (position >= all_added && position != 0 && bookmarksAlb.getAll().size() < 81) {
                                editorAlb.putInt("ALB-SIZE-AL", position);
                                editorAlb.commit();
                            }
                        }

                    }


                } else {


                    // Removes the entry only when the stored text matches this position's alb
                    // text. apply writes in the background.
                    if (bookmarksAlb.getString("ALB-AL-" + type + "-" + position, null).equals(alb.get(position))) {
                        resId = context.getResources().getIdentifier("@drawable/star_icon", null, context.getPackageName());
                        bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), resId, null));
                        editorAlb.remove("ALB-AL-" + type + "-" + position);
                        editorGer.remove("GER-AL-" + type + "-" + position);
                        editorAudio.remove("AUDIO-AL-" + type + "-" + position);
                        editorAlb.apply();
                        editorGer.apply();
                        editorAudio.apply();
                    }

                }

            }
        });


        // The row tap and the checkbox tap both go through saveWordsToArray. The flag tells it
        // which one fired, since a checkbox has already toggled itself by the time its click
        // listener runs.
        if(selectWords){
            h.selectCheckboxContainer.setVisibility(View.VISIBLE);
            h.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveWordsToArray(h,position,false);
                }
            });

            h.selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveWordsToArray(h,position,true);
                }
            });

            // Restores the remembered state, because a recycled row may still show another
            // position's check.
            if(checkboxat.get(position).trim().equalsIgnoreCase("true")){
                h.selectRow.setChecked(true);
            }else{
                h.selectRow.setChecked(false);
            }
        } else{
            h.selectCheckboxContainer.setVisibility(View.GONE);
            // Removes the listener left from selection mode on a recycled row.
            h.selectRow.setOnClickListener(null);

            h.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap toggles a text only when its hide flag is set. A text that is always
                    // shown is left alone.
                    if (visible == true) {
                        if (finalTxtTitleGer.getVisibility() == View.VISIBLE) {
                            finalTxtTitleGer.setVisibility(View.INVISIBLE);
                        } else {
                            finalTxtTitleGer.setVisibility(View.VISIBLE);
                        }
                        finalTxtTitleGer.startAnimation(text_animation);
                    }

                    if (fshihGjuhen == true) {
                        if (finalTxtTitle.getVisibility() == View.VISIBLE) {
                            finalTxtTitle.setVisibility(View.INVISIBLE);
                        } else {
                            finalTxtTitle.setVisibility(View.VISIBLE);
                        }
                        finalTxtTitle.startAnimation(text_animation);
                    }
                }
            });
        }

        txtTitle.setText(alb.get(position));
        txtTitleGer.setText(ger.get(position));

        return rowView;

    }

    // Clears the checkbox state of every word
    public static void resetCheckbox(){
        // Sets each entry from 0 to wordsSize-1 to "". It needs a constructor to have run first,
        // or checkboxat is null. It does not change the activity's selected lists or redraw rows.
        for(int i=0;i<wordsSize;i++){
            checkboxat.set(i, "");
        }
    }

    /**
     * Caches the per-row views found once at inflation. It is stored in the row's tag.
     */
    class MyHolder {
        ImageButton btn;
        ImageView bookmark;
        LinearLayout show;
        FrameLayout speakButton;
        FrameLayout saveWordContainer;
        LinearLayout wordsContainer;
        CheckBox selectRow;
        LinearLayout selectCheckboxContainer;

        MyHolder(View v) {
            btn = (ImageButton) v.findViewById(R.id.soundButton);
            bookmark = (ImageView) v.findViewById(R.id.ruajFjaline);
            show = (LinearLayout) v.findViewById(R.id.show);
            speakButton = (FrameLayout) v.findViewById(R.id.speakButton);
            saveWordContainer = (FrameLayout) v.findViewById(R.id.saveWordContainer);
            wordsContainer = (LinearLayout) v.findViewById(R.id.wordsContainer);
            selectRow = (CheckBox) v.findViewById(R.id.selectRow);
            selectCheckboxContainer = (LinearLayout) v.findViewById(R.id.selectCheckboxContainer);

            // Each newly inflated row loads a native banner into its own container. The adapter
            // field keeps only the most recently inflated one.
            nativeAdLayout = (NativeAdLayout) v.findViewById(R.id.native_banner_ad_container);
            reklamat.native_baner_add(nativeAdLayout);

        }

    }


    /**
     * For a checkbox click, isChecked already shows the new state, so checked selects and
     * unchecked deselects. For a row tap, the checkbox is flipped by hand and the selection
     * follows. In both cases, checkboxat is updated so rebinding shows the same state.
     */
    private void saveWordsToArray(MyHolder h,int position,boolean checkboxClicked) {
        
        if(h.selectRow.isChecked()){

            if(!checkboxClicked){
                checkboxat.set(position,"false");
                h.selectRow.setChecked(false);
                removeWords(position);
            }else{
                checkboxat.set(position,"true");
                saveWords(position);
            }
            
        } else{
            if(!checkboxClicked){
                h.selectRow.setChecked(true);
                checkboxat.set(position,"true");
                saveWords(position);
            }else{
                checkboxat.set(position,"false");
                removeWords(position);
            }
        }

        // The counter shows the size of the alb selection list after the change.
        int totalSelectedWords = numratList.fjalet_shqip_selected.size();
        numratList.countWords.setVisibility(View.VISIBLE);
        numratList.countWords.setText(totalSelectedWords+"");

        // From 10 selections on, the button shows the start text. The toast appears only on
        // reaching exactly 10, so going from 9 to 10 shows it and from 10 to 11 does not. Below
        // 10, the other label comes back.
        if(totalSelectedWords>9){
            numratList.startTestButton.setText(context.getString(R.string.start));

            if(totalSelectedWords==10){
                method_called.show_toast(context.getString(R.string.can_start));
            }

        }else{
            numratList.startTestButton.setText(context.getString(R.string.sepaku_5_button));
        }
    }

    private void removeWords(int position) {
        // remove(Object) drops the first equal element. If two positions share a text, the earlier
        // copy is removed.
        if(numratList.fjalet_shqip_selected.indexOf(alb.get(position)) != -1){
            numratList.fjalet_shqip_selected.remove(alb.get(position));
        }
        if(numratList.fjalet_gjermanisht_selected.indexOf(ger.get(position)) != -1){
            numratList.fjalet_gjermanisht_selected.remove(ger.get(position));
        }
        if(numratList.audio_fjalet_selected.indexOf(audio.get(position)) != -1){
            numratList.audio_fjalet_selected.remove(audio.get(position));
        }
    }

    /**
     * Adds without checking for duplicates. It relies on the checkbox state to allow only one add
     * per selected position.
     */
    private void saveWords(int position) {

        numratList.fjalet_shqip_selected.add(alb.get(position));
        numratList.fjalet_gjermanisht_selected.add(ger.get(position));
        numratList.audio_fjalet_selected.add(audio.get(position));
    }

    /**
     * Releases only a player that is currently playing. A finished or null player is skipped, and
     * an IllegalStateException from isPlaying is printed.
     */
    private void stopMediaPlayer(){
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
