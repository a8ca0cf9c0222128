/*
 * Binds each row of a grammar word list to Albanian and German text, an audio clip, a bookmark
 * star, a copy action, an optional typed word and an optional selection checkbox. The host
 * activity must be a ListaGramatika: the adapter reads its selection lists and views, and writes
 * to them. Bookmarks go to three SharedPreferences files under keys built from the list type and
 * row position. Static fields hold per-row typed words, checkbox states and the display flags.
 * They are shared by every adapter instance and reset whenever a new one is built.
 */
package com.melnolin.mesogjuhet.Gramatika;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;

/**
 * An ArrayAdapter over the Albanian list, using German and audio lists indexed at the same
 * position, so all three are expected to be at least as long as the Albanian list.
 */
public class GramatikaCustomList extends ArrayAdapter<String> {

    ReklamatPopupat reklamat;
    /**
     * Overwritten by every new row holder, so it refers to the ad container of the most recently
     * inflated row.
     */
    public NativeAdLayout nativeAdLayout;
    private final Activity context;
    private final ArrayList<String> alb;
    private final ArrayList<String> ger;
    private final ArrayList<String> audio;
    private MediaPlayer mediaPlayer;
    private ListaGramatika listaGramatika;
    private SharedPreferences  bookmarksAlb_g, bookmarksGer_g, bookmarksAudio_g;
    private SharedPreferences.Editor editorAlb_g, editorGer_g, editorAudio_g;
    private Method_called method_called;
    private Animation animation, text_animation, fjalit_animation;
    /**
     * One entry per German word, set to empty strings in setUpVariables; a blank or
     * whitespace-only entry hides that row's typed-word text.
     */
    public static ArrayList<String> fjaletEthena; // Fjalet e shkruara per cdo rresht
    /**
     * Holds "true", "false" or "" per row; only "true" (ignoring case and spaces) restores a
     * checked box when a row is rebound.
     */
    private static ArrayList<String> checkboxat; // States e checkboxit
    public static boolean selectWords; // Show or hide checkboxes
    /**
     * Static so the static resetCheckbox can use it; it holds the German list size of the last
     * adapter built.
     */
    private static int wordsSize; // Size <- fjalet gjermanisht array!
    private String type;
    public static boolean visible, fshiheGjuhen;

    /**
     * Assigning the static flags here means the most recently built adapter decides hiding for
     * every instance.
     */
    public GramatikaCustomList(Activity context, ArrayList<String> alb, ArrayList<String> ger, ArrayList audio, String type, boolean visible, boolean fshihGjuhen) {
        super(context, R.layout.lista_fjalit_gramatika_numrat, alb);

        this.context = context;
        this.alb = alb; // Fjalet shqip
        this.ger = ger; // Fjalet gjermanisht
        this.audio = audio; // Audio fjalet
        this.type = type; // Lloji i listes
        this.visible = visible; // Fshih gjermanishten
        this.fshiheGjuhen = fshihGjuhen;

        reklamat = new ReklamatPopupat(context);

        // Runs before getView can be called, because getView indexes fjaletEthena and checkboxat
        // by position.
        setUpVariables();
        createAnimations();
        getSharedPreferencesData();
    }

    private void setUpVariables() {
        wordsSize = ger.size(); // Size per gjermanisht
        fjaletEthena = new ArrayList<>(); // fjalet e mia
        checkboxat = new ArrayList<>();
        method_called = new Method_called(context);
        // Throws ClassCastException unless the passed Activity is a ListaGramatika.
        listaGramatika = (ListaGramatika) this.context; // Context -> ListaGramatika

        // Fills both lists with one empty entry per German word so that later set(position, ...)
        // and get(position) calls stay in range.
        for (int i = 0; i < ger.size(); i++) {
            fjaletEthena.add("");
            checkboxat.add("");
        }
    }

    /**
     * The editors are kept for the adapter's lifetime and committed after each change in the
     * bookmark click handler.
     */
    private void getSharedPreferencesData() {
        bookmarksAlb_g = context.getSharedPreferences("ALB_GR", Context.MODE_PRIVATE);
        bookmarksGer_g = context.getSharedPreferences("GER_GR", Context.MODE_PRIVATE);
        bookmarksAudio_g = context.getSharedPreferences("AUDIO_GR", Context.MODE_PRIVATE);
        editorAlb_g = bookmarksAlb_g.edit();
        editorGer_g = bookmarksGer_g.edit();
        editorAudio_g = bookmarksAudio_g.edit();
    }

    private void createAnimations() {
        animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        text_animation = AnimationUtils.loadAnimation(context, R.anim.text_animation);
        fjalit_animation = AnimationUtils.loadAnimation(context, R.anim.fjalit_animation);
    }

    /**
     * View holder cached in each inflated row's tag, so recycled rows skip the findViewById
     * lookups for these views.
     */
    class MyHolder {
        ImageButton btn;
        ImageView bookmark, copy_fjalit;
        LinearLayout showGjermanisht, wordsContainer, selectCheckboxContainer;
        FrameLayout speakButton, saveWordContainer, copyWordContainer;
        CheckBox selectRow;

        MyHolder(View v) {
            btn = v.findViewById(R.id.soundButton);
            bookmark = v.findViewById(R.id.ruajFjaline);
            copy_fjalit = v.findViewById(R.id.copyFjaline);
            showGjermanisht = v.findViewById(R.id.show);
            speakButton = v.findViewById(R.id.speak_button);
            saveWordContainer = v.findViewById(R.id.saveWordContainer);
            copyWordContainer = v.findViewById(R.id.copyWordContainer);
            wordsContainer = v.findViewById(R.id.wordsContainer);
            selectRow = v.findViewById(R.id.selectRow);
            selectCheckboxContainer = v.findViewById(R.id.selectCheckboxContainer);

            // Native ads
            nativeAdLayout = v.findViewById(R.id.native_banner_ad_container);
            // Requests an ad only when a row is first inflated, not when a recycled row is
            // rebound.
            reklamat.native_baner_add(nativeAdLayout); // Shto ad-in
        }
    }

    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        MyHolder h;
        final View finalRow;

        View rowView = view;
        // A null convertView means no recycled row exists, so a row is inflated and a holder is
        // attached; otherwise the holder is read back from the tag.
        if (rowView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.list_fjalite_gramatika_single, null, true);
            h = new MyHolder(rowView);
            rowView.setTag(h);
        } else {
            h = (MyHolder) rowView.getTag();
        }

        finalRow = rowView;
        // These text views are looked up on every bind rather than cached in the holder, and the
        // final locals are captured by the click listeners below.
        final TextView albTitle = rowView.findViewById(R.id.answer);
        final TextView gerTitle = rowView.findViewById(R.id.ger_w);
        final TextView fjalaEtheneTextview = rowView.findViewById(R.id.fjalaEtheneTextview);


        // Kopjo fjalen
        h.copyWordContainer.setOnClickListener(new View.OnClickListener() {
            // Listeners are replaced on every bind because a recycled row may have served another
            // position; each listener captures the current position.
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);

                // Marr gjermanishten
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the German text as currently shown, including when it is hidden with
                // INVISIBLE.
                ClipData clip = ClipData.newPlainText(null, gerTitle.getText());

                // Kontrollo a eshte ne rregull
                if (clipboard == null) return;
                clipboard.setPrimaryClip(clip);

                // Toast Messazhi
                Toast.makeText(context, context.getString(R.string.copy_text) + " " + gerTitle.getText(), Toast.LENGTH_SHORT).show();
            }
        });

        // pwr speakerin
        h.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));

        // Nese duam ta fshehim gjuhen
        if (visible) {
            // The visible flag inverts its name: true hides the German text, leaving its space
            // reserved with INVISIBLE so the row layout does not shift.
            gerTitle.setVisibility(View.INVISIBLE);
        } else if (!visible) {
            gerTitle.setVisibility(View.VISIBLE);
        }

        // Fshi gjuhen 
        if (fshiheGjuhen) {
            albTitle.setVisibility(View.INVISIBLE);
        } else {
            albTitle.setVisibility(View.VISIBLE);
        }

        // Per me kontrolluar pozicionet ne gjendjen qe kan ndryshu
        /////////////////////////////////////////////////////////////////
        if (null == bookmarksAlb_g.getString("ALB-" + type + "-" + position, null)) { // Nese s'ka fjale t'ndryshuar
            @SuppressLint("DiscouragedApi") int id = context.getResources().getIdentifier("@drawable/star_icon", null, context.getPackageName());
            h.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), id, null));
        } else if (bookmarksAlb_g.getString("ALB-" + type + "-" + position, null).equals(alb.get(position))) { // Nese ka fjale patjeter ndryshuar
            @SuppressLint("DiscouragedApi") int id = context.getResources().getIdentifier("@drawable/star_on", null, context.getPackageName());
            h.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), id, null));
        }
        /////////////////////////////////////////////////////////////////

        // AUDIO
        h.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                // Volume handling is delegated to Method_called before playback starts.
                method_called.rrite_volumin();

                // Nese eshete ne play mediaPlayer
                stopMediaPlayer();

                @SuppressLint("DiscouragedApi")
                int res = context.getResources().getIdentifier(audio.get(position), "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, res);

                try {
                    mediaPlayer.start();
                    gerTitle.startAnimation(fjalit_animation);

                    // Nese eshte ne fund te Play - fshinje nga hafiza
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On completion the row background returns to white and the player is
                            // released, so a later tap always creates a fresh player.
                            finalRow.setBackgroundColor(Color.WHITE);
                            mp.reset();
                            mp.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Type The Word
        h.speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the activity the row's text view, German word, the shared typed-word list
                // and the position, then opens its popup; after that, getView shows whatever
                // string fjaletEthena holds at this position.
                listaGramatika.setFjalenEthene(fjalaEtheneTextview, ger.get(position), GramatikaCustomList.fjaletEthena, position);
                listaGramatika.startActivityPopup();
            }
        });

        // Kontrollo a ka fjal ketu
        if (!(GramatikaCustomList.fjaletEthena.get(position).trim().isEmpty())) {
            fjalaEtheneTextview.setText(GramatikaCustomList.fjaletEthena.get(position));
            fjalaEtheneTextview.setVisibility(View.VISIBLE);
        } else {
            fjalaEtheneTextview.setVisibility(View.GONE);
        }

        // Per me ruajtur fjale, e ne gjendjen qe kan ndryshu
        h.saveWordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation);
                ImageView bookmark = h.bookmark;
                int size = bookmarksAlb_g.getInt("ALB-SIZE-GR", 0);

                // Toggles the bookmark. With no stored value, all three values are written and
                // committed synchronously. When the stored value matches, putString with null
                // removes each key.
                if (null == bookmarksAlb_g.getString("ALB-" + type + "-" + position, null)) {
                    @SuppressLint("DiscouragedApi") int id = context.getResources().getIdentifier("@drawable/star_on", null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), id, null));
                    editorAlb_g.putString("ALB-" + type + "-" + position, alb.get(position));
                    editorGer_g.putString("GER-" + type + "-" + position, ger.get(position));
                    editorAudio_g.putString("AUDIO-" + type + "-" + position, audio.get(position));
                    editorAlb_g.commit();
                    editorGer_g.commit();
                    editorAudio_g.commit();

                    // Adjusts the stored ALB-SIZE-GR value from the previous value and the
                    // position. For example, with size 0 and position 0 it becomes 1. With size 3,
                    // position 5 and fewer than 81 entries it becomes 5. With more than 81
                    // entries, size 4 and position 2 give 6.
                    if (bookmarksAlb_g.getAll().size() > 81) {
                        editorAlb_g.putInt("ALB-SIZE-GR", size + position);
                        editorAlb_g.commit();
                    } else if (size == 0 && position == 0) {
                        editorAlb_g.putInt("ALB-SIZE-GR", 1);
                        editorAlb_g.commit();
                    } else if (position >= size && position != 0 && bookmarksAlb_g.getAll().size() < 81) {
                        editorAlb_g.putInt("ALB-SIZE-GR", position);
                        editorAlb_g.commit();
                    }
                } else if (bookmarksAlb_g.getString("ALB-" + type + "-" + position, null).equals(alb.get(position))) { // Nese fjala eshte e ruajtur
                    @SuppressLint("DiscouragedApi") int id = context.getResources().getIdentifier("@drawable/star_icon", null, context.getPackageName());
                    bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), id, null));
                    editorAlb_g.putString("ALB-" + type + "-" + position, null);
                    editorGer_g.putString("GER-" + type + "-" + position, null);
                    editorAudio_g.putString("AUDIO-" + type + "-" + position, null);
                    editorAlb_g.commit();
                    editorGer_g.commit();
                    editorAudio_g.commit();

                }
            }
        });


        // Kontrollo nese eshte selectWordsMode
        if (selectWords) {

            // Shfaq checkboxat
            h.selectCheckboxContainer.setVisibility(View.VISIBLE);

            // Nese klikon fjalet
            h.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveWordsToArray(h, position, false);
                }
            });


            // Nese klikon checkboxin
            h.selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The CheckBox has already toggled itself before this onClick runs, so
                    // saveWordsToArray reads the new state when checkboxClicked is true.
                    saveWordsToArray(h, position, true);
                }
            });

            // Vendos ate position e duhun
            if (checkboxat.get(position).trim().equalsIgnoreCase("true")) {
                h.selectRow.setChecked(true);
            } else {
                h.selectRow.setChecked(false);
            }

        } else {
            // Fshih checkboxin
            h.selectCheckboxContainer.setVisibility(View.GONE);
            // Clears the selection listener so a recycled row from selection mode no longer
            // changes the selection.
            h.selectRow.setOnClickListener(null);

            // Tregoj shqipen/Gjermanishten
            h.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping reveals or hides a language only when that language is set to
                    // hidden; with both flags false the tap does nothing.
                    if (visible) {
                        if (gerTitle.getVisibility() == View.VISIBLE) {
                            gerTitle.setVisibility(View.INVISIBLE);
                        } else {
                            gerTitle.setVisibility(View.VISIBLE);
                        }
                        gerTitle.startAnimation(text_animation);
                    }

                    if (fshiheGjuhen) {
                        if (albTitle.getVisibility() == View.VISIBLE) {
                            albTitle.setVisibility(View.INVISIBLE);
                        } else {
                            albTitle.setVisibility(View.VISIBLE);
                        }
                        albTitle.startAnimation(text_animation);
                    }
                }
            });

        }

        albTitle.setText(alb.get(position));
        gerTitle.setText(ger.get(position));

        return rowView;

    }

    /**
     * Blanks every stored checkbox state; rows already on screen show this only when getView binds
     * them again.
     */
    public static void resetCheckbox() {
        for (int i = 0; i < wordsSize; i++) {
            checkboxat.set(i, "");
        }
    }

    /**
     * With checkboxClicked false, a word tap flips the box by hand and then saves or removes. With
     * checkboxClicked true, the box has already flipped, so its checked state decides: checked
     * means save and unchecked means remove.
     */
    private void saveWordsToArray(MyHolder h, int position, boolean checkboxClicked) {
        if (h.selectRow.isChecked()) {
            if (!checkboxClicked) {
                checkboxat.set(position, "false");
                h.selectRow.setChecked(false);
                removeWords(position);
            } else {
                checkboxat.set(position, "true");
                saveWords(position);
            }
        } else {
            if (!checkboxClicked) {
                h.selectRow.setChecked(true);
                checkboxat.set(position, "true");
                saveWords(position);
            } else {
                checkboxat.set(position, "false");
                removeWords(position);
            }
        }

        // The count comes from the activity's Albanian selection list, so it reflects every
        // adapter that writes to it.
        int size = listaGramatika.fjalet_shqip_selected.size();
        listaGramatika.countWords.setVisibility(View.VISIBLE);
        listaGramatika.countWords.setText(size + "");

        // Ndryshoj textin e Start button
        if (size > 9) {
            listaGramatika.startTestButton.setText(context.getString(R.string.start));
            if (size == 10) {
                Toast.makeText(context, context.getString(R.string.can_start), Toast.LENGTH_SHORT).show();
            }
        } else {
            listaGramatika.startTestButton.setText(context.getString(R.string.sepaku_5_button));
        }
    }

    /**
     * Shto fjalet ne array
     *
     * @param position current word position
     */
    private void saveWords(int position) {
        // Appends to the activity's three parallel selection lists, so matching entries stay at
        // the same index.
        listaGramatika.fjalet_shqip_selected.add(alb.get(position));
        listaGramatika.fjalet_gjermanisht_selected.add(ger.get(position));
        listaGramatika.audio_fjalet_selected.add(audio.get(position));
    }

    /**
     * Remove fjalet nga array
     *
     * @param position current word position
     */
    private void removeWords(int position) {
        // List.remove(Object) drops only the first equal element, so when two rows share a word,
        // one removal takes out one copy.
        if (listaGramatika.fjalet_shqip_selected.indexOf(alb.get(position)) != -1) {
            listaGramatika.fjalet_shqip_selected.remove(alb.get(position));
        }
        if (listaGramatika.fjalet_gjermanisht_selected.indexOf(ger.get(position)) != -1) {
            listaGramatika.fjalet_gjermanisht_selected.remove(ger.get(position));
        }
        if (listaGramatika.audio_fjalet_selected.indexOf(audio.get(position)) != -1) {
            listaGramatika.audio_fjalet_selected.remove(audio.get(position));
        }
    }

    /**
     * Ndalo MediaPlayer
     * mediaPlayer = Media player variable
     */
    private void stopMediaPlayer() {
        // A player released by the completion listener makes isPlaying throw
        // IllegalStateException, which is caught here; a player that is not playing is left as is.
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.release();
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
