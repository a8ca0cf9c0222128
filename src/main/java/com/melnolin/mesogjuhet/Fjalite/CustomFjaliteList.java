/*
 * Binds a list of sentence rows from three parallel lists (alb, ger, audio) that are read at the
 * same row position. Each row can copy its ger text to the clipboard, play a raw audio resource,
 * open a speech popup through the host ListaFjalive activity, and toggle a bookmark stored in
 * three SharedPreferences files. In selection mode a row can instead be ticked, which adds or
 * removes its three strings in the host's selected lists and updates the host's counter and start
 * button. Several static fields (visible, fshiheGjuhen, selectWords, fjaletEthena, checkboxat,
 * wordsSize) are shared by every instance and by the host, and each constructor call resets them.
 * The host activity must be a ListaFjalive, since the constructor casts its context to that type.
 */
package com.melnolin.mesogjuhet.Fjalite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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
 * The row count comes from alb, passed to super, so ger and audio must hold at least alb.size()
 * entries for getView to read them at the same position.
 */
public class CustomFjaliteList extends ArrayAdapter<String> {

    private final Activity context;
    private final ArrayList<String> alb;
    private final ArrayList<String> ger;
    private final ArrayList<String> audio;
    /**
     * When true, the ger text starts hidden in every row and a tap on the row toggles it; being
     * static, the value from the last constructor call applies to all instances.
     */
    public static boolean visible;
    /**
     * Same as visible, but for the alb text.
     */
    public static boolean fshiheGjuhen;
    /**
     * Copied from ger.size() in setUpVariables so the static resetCheckbox knows how many entries
     * to clear.
     */
    private static int wordsSize;
    /**
     * Holds only the most recently created player, so the next audio tap can stop it.
     */
    private MediaPlayer mediaPlayer;
    private Animation animation, text_animation, fjalit_animation;
    private SharedPreferences bookmarksAlb, bookmarksGer, bookmarksAudio;
    private SharedPreferences.Editor editorAlb, editorGer, editorAudio;
    private String type;
    private ListaFjalive listaFjalive;
    private Method_called method_called;
    /**
     * When true, getView shows a checkbox per row and row taps select sentences instead of
     * toggling text visibility.
     */
    public static boolean selectWords;
    /**
     * One entry per position; a non-blank entry is shown under the row, and the list is handed to
     * the host with the position when the speak button is tapped.
     */
    public static ArrayList<String> fjaletEthena;
    /**
     * Per-position checkbox state as "true", "false" or "", kept here because recycled row views
     * cannot remember it.
     */
    public static ArrayList<String> checkboxat;
    public NativeAdLayout nativeAdLayout;
    ReklamatPopupat reklamat;

    /**
     * The static flags are assigned before setUpVariables, which rebuilds the shared per-position
     * lists.
     */
    public CustomFjaliteList(Activity context, ArrayList<String> alb, ArrayList<String> ger,ArrayList audio, String type, boolean visible, boolean fshiheGjuhen) {
        super(context, R.layout.lista_fjalit_gramatika_numrat, alb);
        this.context = context;
        this.alb = alb;
        this.ger = ger;
        this.audio = audio;
        this.type = type;
        CustomFjaliteList.visible = visible;
        CustomFjaliteList.fshiheGjuhen = fshiheGjuhen;
        reklamat = new ReklamatPopupat(context);

        // Must run before any getView call: it casts the context to ListaFjalive (a
        // ClassCastException if it is not) and sizes the shared lists.
        setUpVariables();
        createAnimations();
        getSharedPreferencesData();
    }

    private void getSharedPreferencesData() {

        // Entries in the three files share the suffix "type-position", so a bookmark is tied to
        // the list type and row index rather than to the text alone.
        bookmarksAlb = context.getSharedPreferences("ALB", Context.MODE_PRIVATE);
        bookmarksGer = context.getSharedPreferences("GER", Context.MODE_PRIVATE);
        bookmarksAudio = context.getSharedPreferences("AUDIO", Context.MODE_PRIVATE);

        // The editors are created once here and reused by every bookmark click.
        editorAlb = bookmarksAlb.edit();
        editorGer = bookmarksGer.edit();
        editorAudio = bookmarksAudio.edit();
    }

    private void createAnimations() {

        animation = AnimationUtils.loadAnimation(context, R.anim.animation);
        text_animation = AnimationUtils.loadAnimation(context, R.anim.text_animation);
        fjalit_animation = AnimationUtils.loadAnimation(context, R.anim.fjalit_animation);
    }

    private void setUpVariables() {

        method_called = new Method_called(context);

        // Gets the size of the fjalet ger
        wordsSize = ger.size();
        listaFjalive = (ListaFjalive) context;

        // New lists on each construction, so earlier per-row texts and checkbox states are
        // dropped; one "" per ger entry lets get(position) work in getView.
        fjaletEthena = new ArrayList<>();
        checkboxat = new ArrayList<>();
        for (int i = 0; i < ger.size(); i++) {
            fjaletEthena.add("");
            checkboxat.add("");
        }
    }

    /**
     * Reuses a recycled row through the MyHolder tag, but sets every listener again on each call
     * so they capture the current position.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = view;
        final MyHolder holder;

        if (row == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            row = inflater.inflate(R.layout.list_fjalite_gramatika_single, null, true);
            // MyHolder's constructor also requests a native banner ad, so this happens once per
            // newly inflated row, not when a row is reused.
            holder = new MyHolder(row);
            row.setTag(holder);
        } else {
            holder = (MyHolder) row.getTag();
        }

        final TextView albTitle = row.findViewById(R.id.answer);
        final TextView gerTitle = row.findViewById(R.id.ger_w);
        FrameLayout speakButton = row.findViewById(R.id.speak_button);

        final TextView fjalaEtheneTextview = row.findViewById(R.id.fjalaEtheneTextview);

        holder.copyWordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.startAnimation(animation);
                final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever ger text the row shows at tap time.
                final ClipData clipData = ClipData.newPlainText(null, gerTitle.getText());

                if (clipboardManager == null) {
                    return;
                }
                clipboardManager.setPrimaryClip(clipData);

                method_called.show_toast(context.getString(R.string.copy_text) + " " + gerTitle.getText());
            }
        });

        holder.btn.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));

        // INVISIBLE rather than GONE keeps the text's space in the layout, so rows keep their
        // height while hidden.
        if (visible) {
            gerTitle.setVisibility(View.INVISIBLE);
        } else if (!visible) {
            gerTitle.setVisibility(View.VISIBLE);
        }

        if (fshiheGjuhen) {
            albTitle.setVisibility(View.INVISIBLE);
        } else {
            albTitle.setVisibility(View.VISIBLE);
        }

        speakButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The host gets the TextView, the sentence, the shared list and the position, so
                // it can store a result in fjaletEthena and show it in this row.
                listaFjalive.setFjalenEthene(fjalaEtheneTextview,ger.get(position),fjaletEthena,position);
                listaFjalive.startActivityPopup();

            }
        });

        // A recycled row would otherwise keep the previous row's text; blank entries such as the
        // initial "" hide the view.
        if (!fjaletEthena.get(position).trim().isEmpty()){
            fjalaEtheneTextview.setText(fjaletEthena.get(position));
            fjalaEtheneTextview.setVisibility(View.VISIBLE);

        }else {
            fjalaEtheneTextview.setVisibility(View.GONE);
        }


        // Check if the word has been saved into bookmarks and display a icon
        if (bookmarksAlb.getString("ALB-" + type + "-" + position, null) == null) {
            // No stored entry for this type and position, so the outline star is resolved by
            // drawable name at runtime.
            String uri = "@drawable/star_icon";
            int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
            holder.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), imageResource, null));
        } else {

            // Only a stored value equal to this row's alb text counts as saved for this row.
            if (bookmarksAlb.getString("ALB-" + type + "-" + position, null).equals(alb.get(position))) {
                String uri = "@drawable/star_on";
                int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
                holder.bookmark.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), imageResource, null));
            }
        }

        //Plays audio
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                method_called.rrite_volumin();
                v.startAnimation(animation);
                // Releases the previous player only while it is still playing; finished players
                // were already released by their completion listener.
                stopMediaPlayer();
                // The audio entry is a raw resource name; if it does not resolve, getIdentifier
                // gives 0, MediaPlayer.create returns null and start() throws, which the catch
                // below swallows.
                int resID = context.getResources().getIdentifier(audio.get(position), "raw", context.getPackageName());
                mediaPlayer = MediaPlayer.create(context, resID);
                try {

                    mediaPlayer.start();
                    gerTitle.startAnimation(fjalit_animation);

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.reset();
                            // The field still points at this released player, so a later isPlaying
                            // call in stopMediaPlayer can throw IllegalStateException, which that
                            // method catches.
                            mediaPlayer.release();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        final MyHolder h = holder;
        holder.saveWordContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);

                ImageView parent = h.bookmark;

                // Read before any write, so the branches below compare against the size stored
                // before this click.
                int existingSize = bookmarksAlb.getInt("ALB-SIZE", 0);

                // If the word is not saved
                if (bookmarksAlb.getString("ALB-" + type + "-" + position, null) == null) {

                    // Change icon from not saved to saved
                    String uri = "@drawable/star_on";
                    int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
                    parent.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), imageResource, null));

                    //Saves the word to Bookmarks
                    editorAlb.putString("ALB-" + type + "-" + position, alb.get(position));
                    // All three files get the same suffix so the alb, ger and audio entries for
                    // one bookmark stay aligned.
                    editorGer.putString("GER-" + type + "-" + position, ger.get(position));
                    editorAudio.putString("AUDIO-" + type + "-" + position, audio.get(position));

                    // apply changes
                    editorAlb.commit();
                    // commit writes synchronously, so the getAll().size() check below already
                    // counts the new entry.
                    editorGer.commit();
                    editorAudio.commit();

                    // getAll counts every key in the ALB file, ALB-SIZE included. E.g. first
                    // bookmark at position 0 with no ALB-SIZE stores 1; a later bookmark at
                    // position 5 with ALB-SIZE 1 and under 81 keys stores 5; position 3 afterwards
                    // changes nothing; above 81 keys the position is added, e.g. 40 + 7 = 47; at
                    // exactly 81 keys and a nonzero position nothing is written.
                    if (bookmarksAlb.getAll().size() > 81) {
                        editorAlb.putInt("ALB-SIZE", existingSize + position);
                        editorAlb.commit();
                    } else if (existingSize == 0 && position == 0) {
                        editorAlb.putInt("ALB-SIZE", existingSize + 1);
                        editorAlb.commit();
                    } else if (position >= existingSize && position != 0 && bookmarksAlb.getAll().size() < 81) {
                        editorAlb.putInt("ALB-SIZE", position);
                        editorAlb.commit();
                    }

                } else { // if the word is saved

                    // A stored value with different text at this key is left in place, and the
                    // icon is not changed.
                    if (bookmarksAlb.getString("ALB-" + type + "-" + position, null).equals(alb.get(position))) {

                        // Change icon from saved to not saved
                        String uri = "@drawable/star_icon";
                        int imageResource = context.getResources().getIdentifier(uri, null, context.getPackageName());
                        parent.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), imageResource, null));

                        //Remove the word from Bookmarks
                        editorAlb.remove("ALB-" + type + "-" + position);
                        editorGer.remove("GER-" + type + "-" + position);
                        editorAudio.remove("AUDIO-" + type + "-" + position);
                        // apply changes
                        editorAlb.apply();
                        // Unlike saving, removal uses apply, which writes asynchronously; nothing
                        // here reads the count afterwards.
                        editorGer.apply();
                        editorAudio.apply();
                    }
                }
            }
        });

        if (selectWords) {

            holder.selectCheckboxContainer.setVisibility(View.VISIBLE);

            // When the title is clicked
            holder.wordsContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The saveWordToArray method has 3 arguments: holder, position and if the checkbox was clicked
                    saveWordsToArray(h, position, false);
                }
            });

            // When the checkbox is clicked
            holder.selectRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The saveWordToArray method has 3 arguments: holder, position and if the checkbox was clicked
                    saveWordsToArray(h, position, true);
                }
            });

            // Restores the checkbox from checkboxat, because a recycled row keeps the checked
            // state of whichever row used it before.
            if (checkboxat.get(position).trim().equalsIgnoreCase("true")) {
                holder.selectRow.setChecked(true);
            } else {
                holder.selectRow.setChecked(false);
            }

        } else {

            // Clearing the checkbox listener stops a reused row from selecting sentences once
            // selection mode is off.
            holder.selectCheckboxContainer.setVisibility(View.GONE);
            holder.selectRow.setOnClickListener(null);
            holder.wordsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Toggles the german title of the words
                    if (visible) {
                        // Toggling happens only in hiding mode; otherwise the ger text stays
                        // visible.
                        if (gerTitle.getVisibility() == View.VISIBLE) {
                            gerTitle.setVisibility(View.INVISIBLE);

                        } else {
                            gerTitle.setVisibility(View.VISIBLE);
                        }
                        gerTitle.startAnimation(text_animation);
                    }

                    // Toggles the albanian title of the words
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

        //Display the words on the texts views
        albTitle.setText(alb.get(position));
        // Text is set last, after all listeners, on every bind, so recycled rows always show the
        // current position's strings.
        gerTitle.setText(ger.get(position));

        return row;
    }

    /**
     * Uses wordsSize from the most recently built adapter and sets every state to "", which
     * getView treats as unchecked; the host's selected lists and rows already on screen are not
     * changed until they are bound again.
     */
    public static void resetCheckbox() {
        for (int i = 0; i < wordsSize; i++) {
            checkboxat.set(i, "");
        }
    }

    // Adds the row's words to the selected lists when it is checked, removes them when unchecked
    private void saveWordsToArray(MyHolder h, int position, boolean checkboxClicked) {

        // A CheckBox toggles its own state before its click listener runs, so when the box itself
        // was clicked, isChecked means it was just ticked; when the row was tapped the state is
        // unchanged and is flipped here instead.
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

        // The count comes from the host's alb selection list, which saveWords and removeWords keep
        // in step with the other two.
        int countWords = listaFjalive.fjalet_shqip_selected.size();

        listaFjalive.countWords.setVisibility(View.VISIBLE);
        listaFjalive.countWords.setText("" + countWords);

        // Ten or more selections enable the start label; the toast fires only at exactly 10, so it
        // does not repeat at 11 or 12 but shows again if the count drops to 9 and rises back to
        // 10.
        if (countWords > 9) {
            listaFjalive.startTestButton.setText(context.getString(R.string.start));

            // Show the message when exactly 10 words are selected
            if (countWords == 10) {
                method_called.show_toast(context.getString(R.string.can_start));
            }
        } else {
            listaFjalive.startTestButton.setText(context.getString(R.string.sepaku_5_button));

        }

    }

    /**
     * Removes by value, so only the first matching string goes, even if another row with equal
     * text was selected; the indexOf checks make an absent string a no-op.
     */
    private void removeWords(int position) {

        if (listaFjalive.fjalet_shqip_selected.indexOf(alb.get(position)) != -1) {
            listaFjalive.fjalet_shqip_selected.remove(alb.get(position));
        }

        if (listaFjalive.fjalet_gjermanisht_selected.indexOf(ger.get(position)) != -1) {
            listaFjalive.fjalet_gjermanisht_selected.remove(ger.get(position));
        }

        if (listaFjalive.audio_fjalet_selected.indexOf(audio.get(position)) != -1) {
            listaFjalive.audio_fjalet_selected.remove(audio.get(position));
        }

    }

    /**
     * Appends the same position to all three host lists, keeping their indexes aligned.
     */
    private void saveWords(int position) {
        listaFjalive.fjalet_shqip_selected.add(alb.get(position));
        listaFjalive.fjalet_gjermanisht_selected.add(ger.get(position));
        listaFjalive.audio_fjalet_selected.add(audio.get(position));
    }

    /**
     * Caches the row's views once per inflated row; getView reads them from the row's tag.
     */
    class MyHolder {

        ImageButton btn;
        ImageView bookmark, copy_fjalit;
        LinearLayout showGjermanisht;
        FrameLayout speakButton, saveWordContainer, copyWordContainer;
        CheckBox selectRow;
        LinearLayout wordsContainer, selectCheckboxContainer;

        MyHolder(View v) {

            // Display buttons
            btn = (ImageButton) v.findViewById(R.id.soundButton);
            bookmark = (ImageView) v.findViewById(R.id.ruajFjaline);
            copy_fjalit = (ImageView) v.findViewById(R.id.copyFjaline);
            showGjermanisht = (LinearLayout) v.findViewById(R.id.show);
            speakButton = (FrameLayout) v.findViewById(R.id.speak_button);
            saveWordContainer = v.findViewById(R.id.saveWordContainer);
            copyWordContainer = v.findViewById(R.id.copyWordContainer);

            wordsContainer = v.findViewById(R.id.wordsContainer);
            selectRow = v.findViewById(R.id.selectRow);

            selectCheckboxContainer = v.findViewById(R.id.selectCheckboxContainer);

            // The outer field is overwritten by every new holder, so it refers to the last
            // inflated row's ad container.
            nativeAdLayout = (NativeAdLayout) v.findViewById(R.id.native_banner_ad_container);
            reklamat.native_baner_add(nativeAdLayout);

        }

    }

    /**
     * Releases without clearing the field, so the next call may query a released player; that
     * exception is caught here.
     */
    private void stopMediaPlayer() {

        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.release();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

}
