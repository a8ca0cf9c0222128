/*
 * Adapter that shows a two-column list of paired entries: alb1/ger1/audio1 feed the first column
 * of each row and alb2/ger2/audio2 the second. Each column can copy its ger text, play its raw
 * audio clip, toggle a bookmark star and open a popup through the host activity. The host must be
 * a ListaBisedave, because the adapter casts it and writes selections, counters and button text
 * into it. Bookmarks live in six SharedPreferences files, and the static flags visible,
 * fshihGjuhen and selectWords decide on each bind whether texts start hidden and whether tapping a
 * row toggles its selection or reveals its text.
 */
package com.melnolin.mesogjuhet.Bisedat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * The row count comes from alb1, which is handed to the super constructor. Every other list is
 * read at the same position, so each must be at least as long as alb1. The per-position helper
 * lists are sized from ger1, so ger1 must also cover every row.
 */
public class BisedatCustomList extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * Six parallel lists: index i in alb1, ger1 and audio1 describes the first column of row i,
     * and the same index in the other three describes the second column. The audio entries are raw
     * resource names.
     */
    private final ArrayList<String> alb1, ger1, audio1, alb2, ger2, audio2;
    /**
     * Bookmark files for the first column; the star state is read only from the alb file, and the
     * ger and audio files are written alongside it.
     */
    private SharedPreferences bookmarksAlb1,  bookmarksGer1, bookmarksAudio1;
    private SharedPreferences.Editor editorAlb1,  editorGer1,  editorAudio1;

    private SharedPreferences bookmarksAlb2,  bookmarksGer2, bookmarksAudio2;
    private SharedPreferences.Editor editorAlb2,  editorGer2,  editorAudio2;

    private Animation animation, fjalit_animation, text_animation;

    private String type;

    private MediaPlayer mediaPlayer;
    /**
     * Static and assigned from the constructor through this, so the newest adapter's value applies
     * to every instance. When true, the ger text views start INVISIBLE on each bind and tapping a
     * row toggles them.
     */
    public static boolean visible;
    /**
     * Static like visible; when true, the alb text views start INVISIBLE and tapping a row toggles
     * them.
     */
    public static boolean fshihGjuhen;

    public NativeAdLayout nativeAdLayout;
    //calss for show reklamat popup
    ReklamatPopupat reklamat;

    // Select words variables
    public static boolean selectWords;
    /**
     * Per-position checkbox state held as "true", "false" or "" (never touched). It is static so
     * resetCheckbox can clear it without an instance; each new adapter replaces both lists.
     */
    private static ArrayList<String> checkboxat1;
    private static ArrayList<String> checkboxat2;
    /**
     * Loop bound for resetCheckbox, taken from ger1.size() of the most recently built adapter.
     */
    private static int wordsSize;
    /**
     * The host activity cast to ListaBisedave; it owns the selected-word lists and the countWords
     * and startTestButton views that saveWordsToArray updates.
     */
    private ListaBisedave listaFjalive;
    private Method_called method_called;
    /**
     * Per-position text handed by reference to the host's setFjalenEthene. getView shows whatever
     * non-blank value an entry holds at bind time.
     */
    private ArrayList<String> fjaletEthena1;
    private ArrayList<String> fjaletEthena2;

    public BisedatCustomList(Activity context, ArrayList<String> alb1, ArrayList<String> ger1, ArrayList audio1,
                             ArrayList<String> alb2, ArrayList<String> ger2, ArrayList audio2, String type,
                             boolean visible, boolean fshihGjuhen) {
        // Passing alb1 as the backing list makes getCount() equal alb1.size().
        super(context, R.layout.lista_fjalit_gramatika_numrat, alb1);
        this.context = context;
        this.alb1 = alb1;
        this.ger1 = ger1;
        this.audio1 = audio1;
        this.alb2 = alb2;
        this.ger2 = ger2;
        this.audio2 = audio2;
        this.type = type;
        this.visible = visible;
        this.fshihGjuhen = fshihGjuhen;
        // The order matters. setUpVariables casts the context and fills the helper lists, and the
        // preferences must be open before the first getView, because setUpStars reads
        // bookmarksAlb1 immediately.
        reklamat = new ReklamatPopupat(context);
        setUpVariables();
        setUpAnimations();

        getSharedPreferencesData();

    }

    private void setUpVariables() {
        method_called = new Method_called(context);

        // Each helper list gets one "" per ger1 index so that the later get(position) and
        // set(position, ...) calls stay in bounds. For example, 12 rows give four lists of 12
        // blank strings.
        wordsSize = ger1.size();
        listaFjalive = (ListaBisedave) context;
        fjaletEthena1 = new ArrayList<>();
        fjaletEthena2 = new ArrayList<>();
        checkboxat1 = new ArrayList<>();
        checkboxat2 = new ArrayList<>();
        for (int i=0;i<ger1.size();i++){
            fjaletEthena1.add("");
            fjaletEthena2.add("");

            checkboxat1.add("");
            checkboxat2.add("");

        }
    }


    private void setUpAnimations() {
        animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        text_animation = AnimationUtils.loadAnimation(context, R.anim.text_animation);
        fjalit_animation = AnimationUtils.loadAnimation(context, R.anim.fjalit_animation);
    }

    /**
     * Rebinds a row: it reuses or inflates the layout, rewires every click listener for the
     * current position, applies the hide flags, star state, popup text and checkbox state, and
     * sets the four texts last.
     */
    public View getView(final int position, View view, ViewGroup parent) {
        View rowView= view;
        MyHolder holder;
        if (rowView==null) {
            LayoutInflater layoutInflater = context.getLayoutInflater();
            // The row is inflated with a null parent, so layout params from the ListView are not
            // applied to the root.
            rowView = layoutInflater.inflate(R.layout.list_bisedat_single, null, true);
            //configure view holder
            holder = new MyHolder(rowView);
            // The holder is cached in the view's tag so recycled rows skip repeated findViewById
            // calls for the holder's fields.
            rowView.setTag(holder);
        }else{
            holder = (MyHolder) rowView.getTag();
        }
        // The text views are looked up on every bind and declared final so the listeners below can
        // capture the views of this row.
        final TextView albTitle = rowView.findViewById(R.id.answer1);
        final TextView albTitle2 = rowView.findViewById(R.id.answer2);
        final TextView gerTitle = rowView.findViewById(R.id.ger_w1);
        final TextView gerTitle2 = rowView.findViewById(R.id.ger_w2);

        final TextView fjalaEtheneTextview1 = (TextView) rowView.findViewById(R.id.fjalaEtheneTextview1);
        final TextView fjalaEtheneTextview2 = (TextView) rowView.findViewById(R.id.fjalaEtheneTextview2);

        // Listeners are set again on every bind because a recycled row must act on its new
        // position. The copy handler reads the ger text at click time, so it copies whatever that
        // row currently shows.
        holder.copyWordContainer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = null;
                clip = ClipData.newPlainText(null,gerTitle.getText());
                // When the clipboard service is unavailable, the click only animates and shows no
                // toast.
                if (clipboard == null) return;
                clipboard.setPrimaryClip(clip);
                method_called.show_toast(context.getString(R.string.copy_text)+ " "+ gerTitle.getText());
            }
        });

        // Copy word of 2nd column
        holder.copyWordContainer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = null;
                clip = ClipData.newPlainText(null,gerTitle2.getText());
                if (clipboard == null) return;
                clipboard.setPrimaryClip(clip);
                method_called.show_toast(context.getString(R.string.copy_text)+ " "+ gerTitle2.getText());

            }
        });

        // Fshih fjalen ne gjuhen gjermane per kollonen e pare dhe te dytare
        if (visible){
            // INVISIBLE rather than GONE keeps the space of the hidden text, so toggling it later
            // does not change the row height.
            gerTitle.setVisibility(View.INVISIBLE);
            gerTitle2.setVisibility(View.INVISIBLE);


        }else if (!visible) {
            gerTitle.setVisibility(View.VISIBLE);
            gerTitle2.setVisibility(View.VISIBLE);
        }
        // Fshih fjalen ne gjuhen shqipe per kollonen e pare dhe te dytare
        if (fshihGjuhen){
            albTitle.setVisibility(View.INVISIBLE);
            albTitle2.setVisibility(View.INVISIBLE);
        }else if (!fshihGjuhen) {
            albTitle.setVisibility(View.VISIBLE);
            albTitle2.setVisibility(View.VISIBLE);
        }

        ImageView star1 = holder.star1;
        ImageView star2 = holder.star2;
        // Both stars are refreshed from storage on each bind, because a recycled row still carries
        // the star drawables of its previous position.
        setUpStars(star1,star2, position);

        // Save words in bookmark
        FrameLayout saveWordContainer1 = holder.saveWordContainer1;
        FrameLayout saveWordContainer2 = holder.saveWordContainer2;

        setUpClickEvent(saveWordContainer1,saveWordContainer2, position, star1, star2);

        // ----------------- LISTENER PER BUTONIN FIRST AUDIO -------------------
        holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
        holder.btn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                method_called.rrite_volumin();
                v.startAnimation(animation);
                // Any clip that is still playing is released before a new player is created, so
                // only one clip plays at a time.
                stopMediaPlayer();
                //thirr burimet e audios
                int audio;
                // The audio name is resolved as a raw resource of this package. If no match
                // exists, getIdentifier returns 0, MediaPlayer.create then returns null, and start
                // throws an exception that the catch below prints.
                audio = context.getResources().getIdentifier(audio1.get(position), "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, audio);
                try{
                    mediaPlayer.start();
                    gerTitle.startAnimation(fjalit_animation);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // On completion the player is reset and released. The field still
                            // points at it, and stopMediaPlayer copes with that through its catch.
                            mediaPlayer.reset();
                            mediaPlayer.release();
                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // ----------------- LISTENER PER BUTONIN SECOND AUDIO -------------------
        holder.btn2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                method_called.rrite_volumin();
                v.startAnimation(animation);
                stopMediaPlayer();
                int audio;
                // The second column resolves its clip from audio2 at the same position, and its
                // animation runs on the second ger view.
                audio = context.getResources().getIdentifier(audio2.get(position), "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, audio);
                try{
                    mediaPlayer.start();
                    gerTitle2.startAnimation(fjalit_animation);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.reset();
                            mediaPlayer.release();

                        }
                    });

                }catch (Exception e){
                    e.printStackTrace();
                }

            }//fundi per  klikin
        });
        // Show the fjalet ethena1 of selected words
        holder.speakButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaBisedave listaFshehjeve = (ListaBisedave) context;
                // The host receives the target text view, the ger text, the shared fjaletEthena1
                // list and the position before the popup starts, so the popup can work on this
                // row's entry.
                listaFshehjeve.setFjalenEthene(fjalaEtheneTextview1, ger1.get(position), fjaletEthena1, position);
                listaFshehjeve.startActivityPopup();
            }
        });
        // Entries start as "", so the extra text view is collapsed with GONE until a non-blank
        // value is stored for this position.
        if (!fjaletEthena1.get(position).trim().isEmpty()){
            fjalaEtheneTextview1.setText(fjaletEthena1.get(position));
            fjalaEtheneTextview1.setVisibility(View.VISIBLE);
        }else {
            fjalaEtheneTextview1.setVisibility(View.GONE);
        }
        // Show the fjalet ethena2 of selected words
        holder.speakButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaBisedave listaFshehjeve = (ListaBisedave) context;
                listaFshehjeve.setFjalenEthene(fjalaEtheneTextview2, ger2.get(position), fjaletEthena2, position);
                listaFshehjeve.startActivityPopup();
            }
        });
        if (!fjaletEthena2.get(position).trim().isEmpty()){
            fjalaEtheneTextview2.setText(fjaletEthena2.get(position));
            fjalaEtheneTextview2.setVisibility(View.VISIBLE);
        }else {
            fjalaEtheneTextview2.setVisibility(View.GONE);
        }

        // Zgjidh fjalet per tu riperseritur
        if (selectWords){
            //Zgjidhni disa fjale
            holder.selectCheckboxContainer1.setVisibility(View.VISIBLE);
            holder.selectCheckboxContainer2.setVisibility(View.VISIBLE);
            firstContainerOnclick(holder, position);
            secondContainerOnclick(holder, position);

            // The checked state is always set explicitly, because a recycled CheckBox keeps the
            // state of the position it showed before. Only "true" checks it; "" and "false" leave
            // it unchecked.
            if (checkboxat1.get(position).trim().equalsIgnoreCase("true")){
                holder.selectRow1.setChecked(true);
            }else {
                holder.selectRow1.setChecked(false);
            }
            if (checkboxat2.get(position).trim().equalsIgnoreCase("true")){
                holder.selectRow2.setChecked(true);
            }else {
                holder.selectRow2.setChecked(false);
            }
        }else {
            //Mos Zgjidhni disa fjale
            // hide the check list
            holder.selectCheckboxContainer1.setVisibility(View.GONE);
            holder.selectCheckboxContainer2.setVisibility(View.GONE);
            // Klikoni tek fjala ne kollonen e pare per ta shfaqur apo fshehur
            holder.wordsContainer1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text flips only when its hide flag is on. With both flags off, the tap
                    // changes nothing and no animation runs.
                    if (visible){
                        if(gerTitle.getVisibility()==View.VISIBLE){
                            gerTitle.setVisibility(View.INVISIBLE);
                        }else{
                            gerTitle.setVisibility(View.VISIBLE); }
                        gerTitle.startAnimation(text_animation);
                    }
                    if (fshihGjuhen){
                        if(albTitle.getVisibility()==View.VISIBLE){
                            albTitle.setVisibility(View.INVISIBLE);
                        }else{
                            albTitle.setVisibility(View.VISIBLE); }
                        albTitle.startAnimation(text_animation);
                    }
                }
            });
            // Klikoni tek fjala ne kollonen e dyte per ta shfaqur apo fshehur
            holder.wordsContainer2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (visible){
                        if(gerTitle2.getVisibility()==View.VISIBLE){
                            gerTitle2.setVisibility(View.INVISIBLE);
                        }else{
                            gerTitle2.setVisibility(View.VISIBLE); }
                        gerTitle2.startAnimation(text_animation);
                    }
                    if (fshihGjuhen){
                        if(albTitle2.getVisibility()==View.VISIBLE){
                            albTitle2.setVisibility(View.INVISIBLE);
                        }else{
                            albTitle2.setVisibility(View.VISIBLE); }
                        albTitle2.startAnimation(text_animation);
                    }
                }
            });
        }

        // The texts are set after the visibility work, so a recycled row shows this position's
        // words whatever state it had before.
        albTitle.setText(alb1.get(position));
        gerTitle.setText(ger1.get(position));
        albTitle2.setText(alb2.get(position));
        gerTitle2.setText(ger2.get(position));
        return rowView;
    }

    /**
     * The key is "ALB-BISEDAT-" + type + "-" + position; for type "x" and position 3 it is
     * "ALB-BISEDAT-x-3". A missing value gives the outline star, and a stored value equal to the
     * current alb text gives the filled star. If the stored value differs, neither branch runs and
     * the star keeps its current drawable.
     */
    public void setUpStars(ImageView star1, ImageView star2, int position) {

        // Konfiguro yllin e pare
        int star;
        if (bookmarksAlb1.getString("ALB-BISEDAT-" + type +"-"+ position, null)==null){
            // The drawable is resolved from its full "@drawable/..." name with a null type, and
            // then loaded through ResourcesCompat.
            star =context.getResources().getIdentifier("@drawable/star_icon" , null, context.getPackageName());
            star1.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));
        }else if (bookmarksAlb1.getString("ALB-BISEDAT-" + type +"-"+ position, null).equals(alb1.get(position))){
            star =context.getResources().getIdentifier("@drawable/star_on" , null, context.getPackageName());
            star1.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));
        }

        // Konfiguro yllin e dytare
        int star2Icon;
        if (bookmarksAlb2.getString("ALB-BISEDAT-" + type +"-"+ position, null)==null){
            star2Icon =context.getResources().getIdentifier("@drawable/star_icon" , null, context.getPackageName());
            star2.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star2Icon, null));
        }else if (bookmarksAlb2.getString("ALB-BISEDAT-" + type +"-"+ position, null).equals(alb2.get(position))){
            star2Icon =context.getResources().getIdentifier("@drawable/star_on" , null, context.getPackageName());
            star2.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star2Icon, null));
        }
    }

    /**
     * Wires both bookmark buttons of a row. A tap on a word that is not bookmarked stores its
     * three values and may move the stored size counter. A tap on a word whose stored alb text
     * matches the current one removes the three values. Any other case only plays the animation.
     */
    public void setUpClickEvent(FrameLayout saveWordContainer1, FrameLayout saveWordContainer2, final int position, ImageView star1, ImageView star2){

        saveWordContainer1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animation);
                ImageView bookmark = star1;
                int bookmark_position = position;
                // The counter is read before anything is written, so the arithmetic below uses the
                // value from before this tap.
                int bookmark_size = bookmarksAlb1.getInt("ALB-SIZE-BISEDAT",0);
                int star;
                //DUHET TE PRANOJME POZICIONIN QE ESHTE RUAJTUR NE SHARED PREFERENCES
                if (bookmarksAlb1.getString("ALB-BISEDAT-" + type + "-"+ bookmark_position, null)==null){
                    star =context.getResources().getIdentifier("@drawable/star_on" , null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));
                    //nese vendi = null ruajme te dhenat e fjales
                    //Ruajtja e fjales ne bookmark
                    editorAlb1.putString("ALB-BISEDAT-" + type + "-"+ bookmark_position, alb1.get(bookmark_position));editorGer1.putString("GER-BISEDAT-" + type + "-"+ bookmark_position, ger1.get(bookmark_position));editorAudio1.putString("AUDIO-BISEDAT-" + type + "-"+ bookmark_position, audio1.get(bookmark_position));
                    editorAlb1.commit();editorGer1.commit();editorAudio1.commit();
                    //nese madhesia e barplote eshte me e madhe se 72 atehere fillon te baj leviz madhesine e bookmark
                    if (bookmarksAlb1.getAll().size()>72){
                        // The position is added to the old counter; a counter of 40 and position 7
                        // store 47.
                        editorAlb1.putInt("ALB-SIZE-BISEDAT", bookmark_size + bookmark_position);
                        editorAlb1.commit();
                    }else if (bookmark_size == 0 && bookmark_position == 0){
                        //nese vendi i vendosur eshte 0 atehere do jete e nevojshme te fillojme nga 1
                        editorAlb1.putInt("ALB-SIZE-BISEDAT", 1);
                        editorAlb1.commit();
                    }else if (bookmark_position >= bookmark_size && bookmark_position != 0 && bookmarksAlb1.getAll().size()<72){
                        //nese numri i barplotes eshte me i vogel ne keto raste ashtu sic paska jete e sigurte barplota behet
                        editorAlb1.putInt("ALB-SIZE-BISEDAT", bookmark_position);
                        editorAlb1.commit();
                    }
                }else if (bookmarksAlb1.getString("ALB-BISEDAT-" + type+ "-"+ bookmark_position, null).equals(alb1.get(bookmark_position))){
                    //Kjo kushte funksiononjo vetem ne rastin kur fjala ka qene ne bookmark dhe duhet te hiqet nga lista
                    star =context.getResources().getIdentifier("@drawable/star_icon" , null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));

                    // putString with null removes the key, so the next getString returns null and
                    // the star reads as not bookmarked. The size counter is not lowered.
                    editorAlb1.putString("ALB-BISEDAT-" + type+"-"+ bookmark_position, null);
                    editorGer1.putString("GER-BISEDAT-" + type+"-"+ bookmark_position, null);editorAudio1.putString("AUDIO-BISEDAT-" + type+"-"+ bookmark_position, null);
                    editorAlb1.commit();editorGer1.commit();editorAudio1.commit();
                }
            }//fundi per  klikin
        });

        // The second column mirrors the first using the *2 files and the "ALB-SIZE-BISEDAT2"
        // counter; the keys inside those files share the same "-BISEDAT-" prefixes.
        saveWordContainer2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(animation);
                ImageView bookmark = star2;
                int bookmark_position = position;
                int bookmark_size = bookmarksAlb2.getInt("ALB-SIZE-BISEDAT2",0);
                int star;
                //DUHET TE PRANOJME POZICIONIN QE ESHTE RUAJTUR NE SHARED PREFERENCES
                if (bookmarksAlb2.getString("ALB-BISEDAT-" + type+"-"+ bookmark_position, null)==null){
                    star =context.getResources().getIdentifier("@drawable/star_on" , null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));
                    //nese vendi = null ruajme te dhenat e fjales
                    //Ruajtja e fjales ne bookmark
                    editorAlb2.putString("ALB-BISEDAT-" + type+"-"+ bookmark_position, alb2.get(bookmark_position));editorGer2.putString("GER-BISEDAT-" + type+"-"+ bookmark_position, ger2.get(bookmark_position));editorAudio2.putString("AUDIO-BISEDAT-" + type+"-"+ bookmark_position, audio2.get(bookmark_position));
                    editorAlb2.commit();editorGer2.commit();editorAudio2.commit();
                    //nese madhesia e barplote eshte me e madhe se 72 atehere fillon te baj leviz madhesine e bookmark
                    if (bookmarksAlb2.getAll().size()>72){
                        editorAlb2.putInt("ALB-SIZE-BISEDAT2", bookmark_size + bookmark_position);
                        editorAlb2.commit();
                    }else if (bookmark_size == 0 && bookmark_position == 0){
                        //nese vendi i vendosur eshte 0 atehere do jete e nevojshme te fillojme nga 1
                        editorAlb2.putInt("ALB-SIZE-BISEDAT2", 1);
                        editorAlb2.commit();
                    }else if (bookmark_position >= bookmark_size && bookmark_position != 0 && bookmarksAlb2.getAll().size()<72){
                        //nese numri i barplotes eshte me i vogel ne keto raste ashtu sic paska jete e sigurte barplota behet
                        editorAlb2.putInt("ALB-SIZE-BISEDAT2", bookmark_position);
                        editorAlb2.commit();
                    }
                }else if (bookmarksAlb2.getString("ALB-BISEDAT-" + type+"-"+ bookmark_position, null).equals(alb2.get(bookmark_position))){
                    //Kjo kushte funksiononjo vetem ne rastin kur fjala ka qene ne bookmark dhe duhet te hiqet nga lista
                    star =context.getResources().getIdentifier("@drawable/star_icon" , null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), star, null));

                    editorAlb2.putString("ALB-BISEDAT-" + type+"-"+ bookmark_position, null);
                    editorGer2.putString("GER-BISEDAT-" + type+"-"+ bookmark_position, null);editorAudio2.putString("AUDIO-BISEDAT-" + type+"-"+ bookmark_position, null);
                    editorAlb2.commit();editorGer2.commit();editorAudio2.commit();
                }

            }//fundi per  klikin
        });
    }

    //------------------------------------ SELECT MORE WORDS -------------------------------------
    private void firstContainerOnclick(final MyHolder holder, final int position) {

        // Tapping the word area counts as a container click (false), and tapping the box itself
        // counts as a checkbox click (true). The flag tells saveWordsToArray whether the CheckBox
        // has already toggled itself.
        holder.wordsContainer1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first column passes checkboxat1 and the alb1, ger1 and audio1 lists, so its
                // picks go into the same host lists as the second column's.
                saveWordsToArray(holder.selectRow1, checkboxat1, alb1, ger1, audio1, position, false);
            }
        });

        holder.selectRow1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWordsToArray(holder.selectRow1, checkboxat1, alb1, ger1, audio1, position, true);
            }
        });
    }

    private void secondContainerOnclick(final MyHolder holder, final int position) {

        holder.wordsContainer2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWordsToArray(holder.selectRow2, checkboxat2, alb2, ger2, audio2, position, false);
            }
        });
        holder.selectRow2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWordsToArray(holder.selectRow2, checkboxat2, alb2, ger2, audio2, position, true);
            }
        });
    }


    // reset all the selected words
    public static void resetCheckbox() {
        // Only the stored strings are blanked; visible CheckBoxes update on their next bind.
        // wordsSize must not exceed the current lists, which holds when both come from the same
        // constructor call.
        for (int i=0;i<wordsSize;i++){
            checkboxat1.set(i, "");
            checkboxat2.set(i, "");
        }
    }


    /**
     * By the time a checkbox click arrives, the CheckBox has already flipped, so checked means
     * add. A container click sees the state from before the tap, so checked means uncheck and
     * remove, and unchecked means check and add. Either way the stored string, the box and the
     * host lists end up agreeing.
     */
    private void saveWordsToArray(CheckBox ch, ArrayList<String> checkboxat, ArrayList<String> alb, ArrayList<String> ger, ArrayList<String> audio, int position, boolean checkboxClicked) {
        // kontrollo nese eshte klikuar checkbox apo container jone

        if (ch.isChecked()) {
            if (!checkboxClicked){
                checkboxat.set(position, "false");
                ch.setChecked(false);
                removeWords(position, alb, ger, audio);
            }else {
                checkboxat.set(position, "true");
                saveWords(position, alb, ger, audio);
            }
        } else {
            if (!checkboxClicked){
                ch.setChecked(true);
                checkboxat.set(position, "true");
                saveWords(position, alb, ger, audio);
            }else {
                checkboxat.set(position, "false");
                removeWords(position, alb, ger, audio);
            }
        }
        // Get the selected words from the arrays
        int wordsSize = listaFjalive.fjalet_shqip_selected1.size();
        listaFjalive.countWords.setVisibility(View.VISIBLE);
        listaFjalive.countWords.setText(wordsSize+"");
        // Ten or more picks switch the button text. The toast fires only at exactly 10, so it
        // shows on reaching ten and again if the count drops and comes back to ten.
        if (wordsSize>9){
            listaFjalive.startTestButton.setText(context.getString(R.string.start));
            if (wordsSize == 10){ // nese arrijme 10 fjale tregoji userit
                method_called.show_toast(context.getString(R.string.can_start));
            }
        }else {
            listaFjalive.startTestButton.setText(context.getString(R.string.sepaku_5_button));
        }
    }

    private void removeWords(int position, ArrayList<String> alb, ArrayList<String> ger, ArrayList<String> audio) {

        // Each list is searched by value on its own, and remove(Object) drops only the first equal
        // entry. The same word picked in two rows therefore leaves one copy.
        if (listaFjalive.fjalet_shqip_selected1.indexOf(alb.get(position)) != -1) {
            listaFjalive.fjalet_shqip_selected1.remove(alb.get(position));
        }
        if (listaFjalive.fjalet_gjermanisht_selected1.indexOf(ger.get(position)) != -1) {
            listaFjalive.fjalet_gjermanisht_selected1.remove(ger.get(position));
        }
        if (listaFjalive.audio_fjalet_selected1.indexOf(audio.get(position)) != -1) {
            listaFjalive.audio_fjalet_selected1.remove(audio.get(position));
        }
    }
    /**
     * The three values are appended with no duplicate check, and all three lists grow together, so
     * index i in each refers to the same pick.
     */
    private void saveWords(int position, ArrayList<String> alb, ArrayList<String> ger, ArrayList<String> audio) {
        // get the columns values and add them to the available list
        listaFjalive.fjalet_shqip_selected1.add(alb.get(position));
        listaFjalive.fjalet_gjermanisht_selected1.add(ger.get(position));
        listaFjalive.audio_fjalet_selected1.add(audio.get(position));
    }


    // ================ Inicializo ne SHARED PREFERENCES ================
    private void getSharedPreferencesData() {
        //alb
        bookmarksAlb1 = context.getSharedPreferences("BISEDAT_ALB1", Context.MODE_PRIVATE);
        // Six private files, two per column for each of alb, ger and audio; only the alb files
        // also hold the size counters.
        bookmarksGer1 = context.getSharedPreferences("BISEDAT_GER1", Context.MODE_PRIVATE);
        bookmarksAudio1 = context.getSharedPreferences("BISEDAT_AUDIO1", Context.MODE_PRIVATE);

        bookmarksAlb2 = context.getSharedPreferences("BISEDAT_ALB2", Context.MODE_PRIVATE);
        bookmarksGer2 = context.getSharedPreferences("BISEDAT_GER2", Context.MODE_PRIVATE);
        bookmarksAudio2 = context.getSharedPreferences("BISEDAT_AUDIO2", Context.MODE_PRIVATE);

        // Each editor is created once and reused for the adapter's whole life, so each commit
        // writes every change made through it since the last commit.
        editorAlb1 = bookmarksAlb1.edit();
        editorGer1 = bookmarksGer1.edit();
        editorAudio1 = bookmarksAudio1.edit();

        editorAlb2 = bookmarksAlb2.edit();
        editorGer2 = bookmarksGer2.edit();
        editorAudio2 = bookmarksAudio2.edit();
    }

    //======================== MEDIA PLAYER HANDLER ===================
    private void stopMediaPlayer(){
        // A player that already finished was released by its completion listener. Calling
        // isPlaying on it throws IllegalStateException, which is caught here, so the next create
        // still runs.
        try{
            if (mediaPlayer != null){
                if (mediaPlayer.isPlaying()){
                    // The player is released only while playing; a paused or prepared player is
                    // left as it is.
                    mediaPlayer.release();
                }
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
    }

    /**
     * Caches the row's subviews once per inflated layout. Its constructor also loads a native
     * banner ad into the row's ad container.
     */
    class MyHolder {
        ImageButton btn;
        ImageView bookmark;
        LinearLayout show1;
        ImageButton btn2;
        ImageView star1, star2;
        LinearLayout show;
        ImageView copy_fjalit1;
        ImageView copy_fjalit2;
        FrameLayout speakButton1, saveWordContainer1, copyWordContainer1,
                speakButton2, saveWordContainer2, copyWordContainer2;
        //Select more words
        LinearLayout wordsContainer1;
        CheckBox selectRow1;
        LinearLayout selectCheckboxContainer1;

        LinearLayout wordsContainer2;
        CheckBox selectRow2;
        LinearLayout selectCheckboxContainer2;

        //constructor
        MyHolder(View v){
            this.btn = (ImageButton)v.findViewById(R.id.soundButton1);
            this.bookmark = (ImageView)v.findViewById(R.id.ruajFjaline);
            this.show1 = (LinearLayout)v.findViewById(R.id.show1);
            this.btn2 = (ImageButton)v.findViewById(R.id.soundButton2);
            this.star1 = (ImageView)v.findViewById(R.id.bisedatStar1);
            this.star2 = (ImageView)v.findViewById(R.id.bisedatStar2);
            this.show = (LinearLayout)v.findViewById(R.id.show);
            this.copy_fjalit1 = (ImageView)v.findViewById(R.id.copy_biseda1);
            this.copy_fjalit2 = (ImageView)v.findViewById(R.id.copy_biseda2);
            this.speakButton1 = (FrameLayout)v.findViewById(R.id.speak_button1);
            this.saveWordContainer1 = (FrameLayout)v.findViewById(R.id.saveWordContainer1);
            this.copyWordContainer1 = (FrameLayout)v.findViewById(R.id.copyWordContainer1);
            this.speakButton2 = (FrameLayout)v.findViewById(R.id.speak_button2);
            this.saveWordContainer2 = (FrameLayout)v.findViewById(R.id.saveWordContainer2);
            this.copyWordContainer2 = (FrameLayout)v.findViewById(R.id.copyWordContainer2);
            this.wordsContainer1 = (LinearLayout)v.findViewById(R.id.wordsContainer1);
            this.selectRow1 = (CheckBox)v.findViewById(R.id.selectRow1);
            this.selectCheckboxContainer1 = (LinearLayout)v.findViewById(R.id.selectCheckboxContainer1);

            this.wordsContainer2 = (LinearLayout)v.findViewById(R.id.wordsContainer2);
            this.selectRow2 = (CheckBox)v.findViewById(R.id.selectRow2);
            this.selectCheckboxContainer2 = (LinearLayout)v.findViewById(R.id.selectCheckboxContainer2);

            //banner ad
            nativeAdLayout = (NativeAdLayout) v.findViewById(R.id.native_banner_ad_container);
            reklamat.native_baner_add(nativeAdLayout);
        }
    }

}
