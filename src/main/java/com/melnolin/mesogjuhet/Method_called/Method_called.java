/*
 * Bundles helpers for one Activity: it plays short feedback sounds, speaks text, shows custom
 * toasts and dialogs, drives a slide-in translation panel, loads word lists from JSON assets and
 * compares saved timestamps. The constructor must run before any other call, because it creates
 * the four MediaPlayers, opens the two SharedPreferences files and starts the asynchronous
 * TextToSpeech setup that later calls rely on. All sound methods share one on/off rule through the
 * "tingulli" preference. The volume popup and volume_touchListener share the alertDialog field.
 * Several exit paths go through the ReklamatPopupat instance before finishing the activity.
 */
package com.melnolin.mesogjuhet.Method_called;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.Translator.FirebaseCustomTranslator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method runs against the Activity given to the constructor, using its resources, windows
 * and lifecycle. Calls touch views and dialogs, so they belong on the UI thread.
 */
public class Method_called {
    Activity activity;
    TextToSpeech text_speach;
    LayoutInflater toast_inflater;
    AudioManager volume_manager;
    /**
     * Set by showSoundPopup and dismissed by volume_touchListener; only the most recently shown
     * volume dialog is reachable through it.
     */
    AlertDialog alertDialog;
    /**
     * Read by every sound method under the key "tingulli". A missing key defaults to "activ", so
     * sounds play until some other value is stored.
     */
    SharedPreferences tingulli_share;
    /**
     * Holds the floats "speed" and "pitch" that are applied before each utterance; both default to
     * 1.
     */
    SharedPreferences spead_pitch_share;
    /**
     * One player per sound. After a playback finishes, its completion listener replaces the player
     * with a newly created one, so the field can point to a different object after any playback.
     */
    MediaPlayer clickbutton, correctSound, incorrectSound, checkboxx;
    private ReklamatPopupat reklamat;
    /**
     * Language tag passed to speech recognition. The two language buttons in the translation panel
     * switch it, and it keeps its value between panel openings.
     */
    private String speechLanguage;

    public Method_called(Activity context) {
        activity = context;

        createAudios();

        toast_inflater = context.getLayoutInflater();
        volume_manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        reklamat = new ReklamatPopupat(context);

        // Recognition starts in the emri_gjuhes_kryesore language, the same value the gjuha_huaj
        // button sets.
        speechLanguage = activity.getString(R.string.emri_gjuhes_kryesore);
        tingulli_share = activity.getSharedPreferences("Tingulli", Activity.MODE_PRIVATE);
        spead_pitch_share = activity.getSharedPreferences("Speed_Pitch", Activity.MODE_PRIVATE);

        // Engine setup finishes asynchronously in onInit, where the language named by
        // emri_gjuhes_text_speach is applied. A failed setup or missing language data is only
        // logged, so callers never receive an error for it.
        text_speach = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = text_speach.setLanguage(new Locale(activity.getString(R.string.emri_gjuhes_text_speach)));
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language not supported");
                    }
                } else {
                    Log.e("TTS", "Initialozations failed");
                }
            }
        });
    }

    /**
     * Rate and pitch are read again on every call, so values saved to Speed_Pitch apply to the
     * next utterance without rebuilding the engine. QUEUE_FLUSH drops anything still queued or
     * being spoken, so rapid taps speak only the latest text.
     */
    public void text_to_speach(String texti) {
        text_speach.setSpeechRate(spead_pitch_share.getFloat("speed", 1));
        text_speach.setPitch(spead_pitch_share.getFloat("pitch", 1));
        text_speach.speak(texti, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Each player is created from its raw resource, ready to start. The completion listeners
     * recreate players from these same resources.
     */
    private void createAudios() {
        clickbutton = MediaPlayer.create(activity, R.raw.clickbutton);
        correctSound = MediaPlayer.create(activity, R.raw.correct_button);
        incorrectSound = MediaPlayer.create(activity, R.raw.incorrect_button);
        checkboxx = MediaPlayer.create(activity, R.raw.checkboxx);
    }

    /**
     * Static, so it needs no instance. mContext must be an Activity, since it is cast to one to
     * find the focused view. When no view has focus, or the focused view has no window token,
     * nothing happens.
     */
    public static void hideKeyboard(Context mContext) {
        try {
            // check if no view has focus:
            View currentFocusedView = ((Activity) mContext).getWindow().getCurrentFocus();
            if (currentFocusedView != null && currentFocusedView.getWindowToken() != null) {
                IBinder binder = currentFocusedView.getWindowToken();
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(binder, 0);
            }
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Plays only when "tingulli" equals "activ", ignoring case. The completion listener resets the
     * finished player and swaps in a newly created one, so the next call starts a prepared player.
     * Any exception from start is printed and swallowed, so a failing sound never interrupts the
     * caller.
     */
    public void playSound() {
        if (tingulli_share.getString("tingulli", "activ").equalsIgnoreCase("activ")) {
            try {
                clickbutton.start();
                clickbutton.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        clickbutton.reset();
                        clickbutton = MediaPlayer.create(activity, R.raw.clickbutton);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same play-then-recreate flow as playSound, using correctSound and R.raw.correct_button.
     */
    public void correctSound() {
        if (tingulli_share.getString("tingulli", "activ").equalsIgnoreCase("activ")) {
            try {
                correctSound.start();
                correctSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        correctSound.reset();
                        correctSound = MediaPlayer.create(activity, R.raw.correct_button);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests the translation data once, when the button is wired, not on each tap. Each tap
     * shows translateTextContainer, dims mainContainer to 30% opacity, slides the panel in and
     * binds every control inside it. The download state is checked only when the inner translate
     * button is pressed, so a panel opened early still works once the data is ready.
     */
    public void createTranslator(ImageButton translateButton, final RelativeLayout translateTextContainer, RelativeLayout mainContainer) {
        FirebaseCustomTranslator customTranslator = new FirebaseCustomTranslator(activity);
        customTranslator.downloadTranslation();

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                translateTextContainer.setVisibility(View.VISIBLE);
                mainContainer.setAlpha(0.3f);

                final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) translateTextContainer.getLayoutParams();

                // Animacioni për sipërfaqen e përkthimit me gjuhen e fjalës
                ValueAnimator animator = ValueAnimator.ofInt(param.topMargin, 0);

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        // Changing the LayoutParams field alone does not move the view;
                        // requestLayout makes each animated value take effect.
                        param.topMargin = (Integer) valueAnimator.getAnimatedValue();
                        translateTextContainer.requestLayout();
                    }
                });
                animator.setDuration(300L);
                animator.start();

                // Siperfaqja e përkthimit me gjuhen e fjales
                final EditText inputText = translateTextContainer.findViewById(R.id.textInputButton);
                final MaterialCardView translateButton = translateTextContainer.findViewById(R.id.translateButton);
                final MaterialCardView closeTranslateContainer = translateTextContainer.findViewById(R.id.closeTranslateContainer);
                final MaterialCardView translatedTextContainer = translateTextContainer.findViewById(R.id.translatedTextContainer);
                final TextView translateTextView = translateTextContainer.findViewById(R.id.translatedTextview);
                final MaterialCardView playTranslatedWord = translateTextContainer.findViewById(R.id.playText);
                final MaterialCardView gjuha_amtare = translateTextContainer.findViewById(R.id.gjuha_amtare);
                final MaterialCardView gjuha_huaj = translateTextContainer.findViewById(R.id.franceFlag);
                final ImageView rightArrow = translateTextContainer.findViewById(R.id.rightArrow);
                final MaterialCardView copyText = translateTextContainer.findViewById(R.id.copyTextFjalit);
                final MaterialCardView speakButton = translateTextContainer.findViewById(R.id.speakButtonFjalit);
                final ImageView gjuma_amtare_foto = translateTextContainer.findViewById(R.id.gjuma_amtare_foto);
                final ImageView gjuha_huaj_foto = translateTextContainer.findViewById(R.id.gjuha_huaj_foto);

                // first_select is a number stored as a string and must parse as an int. It indexes
                // languages_flags, and the name found there is resolved as a drawable in this
                // package. getIdentifier returns 0 when no drawable has that name.
                gjuma_amtare_foto.setImageResource(activity.getResources()
                        .getIdentifier(activity.getResources()
                                        .getStringArray(R.array.languages_flags)[Integer.parseInt(activity.getResources()
                                        .getString(R.string.first_select))],
                                "drawable", activity.getPackageName()));

                // Same lookup, using second_select for the other flag.
                gjuha_huaj_foto.setImageResource(activity.getResources()
                        .getIdentifier(activity.getResources()
                                        .getStringArray(R.array.languages_flags)[Integer.parseInt(activity.getResources()
                                        .getString(R.string.second_select))],
                                "drawable", activity.getPackageName()));

                // Focus goes to the input field first, so the soft keyboard opens for that field.
                inputText.requestFocus();
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputText, InputMethodManager.SHOW_IMPLICIT);

                // This inner translateButton hides the ImageButton parameter of the same name. The
                // three branches follow the download state: translate when the data is ready, show
                // a downloading notice while the download has neither finished nor failed, and
                // show an error notice after a failure. translateText receives the views it fills.
                // The keyboard is hidden in every branch.
                translateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (customTranslator.isDataDownloaded()) {
                            customTranslator.translateText(inputText.getText().toString(), translateTextView, playTranslatedWord, translatedTextContainer);
                        } else if (!customTranslator.isDataDownloaded() && !customTranslator.dataDownloadFailed()) {
                            Toast.makeText(activity, activity.getString(R.string.downloading_data), Toast.LENGTH_SHORT).show();
                        } else if (customTranslator.dataDownloadFailed()) {
                            Toast.makeText(activity, activity.getString(R.string.downloading_error), Toast.LENGTH_SHORT).show();
                        }

                        hideKeyboard(activity);
                    }
                });

                closeTranslateContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hiding the result card and clearing both texts returns the panel to its
                        // empty state for the next opening.
                        translateTextContainer.setVisibility(View.GONE);
                        translatedTextContainer.setVisibility(View.GONE);
                        inputText.setText("");
                        translateTextView.setText("");
                        // The margin is reset to -45 dp in pixels without requesting layout,
                        // because the panel is already GONE. The next opening animates from this
                        // value back to 0.
                        param.topMargin = convertToDp(-45);
                        mainContainer.setAlpha(1.0f);

                        // The close button's window token is the same window's token, so it can
                        // close the keyboard opened for inputText.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                });

                // gjuha_huaj and gjuha_amtare form a two-way toggle. The chosen card becomes fully
                // opaque and the other half transparent, and the arrow is mirrored for one
                // direction. speechLanguage and the translator's language pair change together.
                // This side sets recognition to emri_gjuhes_kryesore and passes gjuha_amtare_int,
                // gjuha_huaj_int and emri_gjuhes_text_speach to changeLanguage.
                gjuha_huaj.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputText.setHint(activity.getString(R.string.translateInfo_native));
                        rightArrow.setRotationY(0);
                        gjuha_amtare.setAlpha(0.5f);
                        gjuha_huaj.setAlpha(1.0f);

                        speechLanguage = activity.getString(R.string.emri_gjuhes_kryesore);

                        customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_amtare_int),
                                activity.getResources().getInteger(R.integer.gjuha_huaj_int),
                                activity.getString(R.string.emri_gjuhes_text_speach));
                    }
                });

                // Mirror of the handler above: recognition switches to emri_gjuhes_text_speach,
                // and the integer pair and language name are passed in the opposite order.
                gjuha_amtare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inputText.setHint(activity.getString(R.string.translateInfo_foreign));
                        rightArrow.setRotationY(-180);
                        gjuha_huaj.setAlpha(0.5f);
                        gjuha_amtare.setAlpha(1.0f);

                        speechLanguage = activity.getString(R.string.emri_gjuhes_text_speach);

                        customTranslator.changeLanguage(activity.getResources().getInteger(R.integer.gjuha_huaj_int),
                                activity.getResources().getInteger(R.integer.gjuha_amtare_int),
                                activity.getString(R.string.emri_gjuhes_kryesore));
                    }
                });

                // Erasing all input hides the previous result, so an old translation is not left
                // beside an empty field. Partial edits keep the old result visible.
                inputText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        if (charSequence.toString().isEmpty()) {
                            translatedTextContainer.setVisibility(View.GONE);
                            translateTextView.setText("");
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                    }
                });

                // Launches the system speech recognizer in speechLanguage with request code 101.
                // The recognized text arrives in the activity's onActivityResult, not in this
                // class. A device with no recognizer raises ActivityNotFoundException, which
                // becomes a toast.
                speakButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_speak = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent_speak.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent_speak.putExtra(RecognizerIntent.EXTRA_LANGUAGE, speechLanguage);
                        intent_speak.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.thuaj_diqka));

                        try {
                            activity.startActivityForResult(intent_speak, 101);
                        } catch (ActivityNotFoundException e) {
                            show_toast(activity.getString(R.string.nuksupporton_speechrecognition));
                        }
                    }
                });

                // Copies only a non-empty translation, with a null clip label. When no clipboard
                // service is available, the click returns without a toast.
                copyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!translateTextView.getText().toString().isEmpty()) {
                            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText(null, translateTextView.getText());
                            if (clipboard == null) {
                                return;
                            }
                            clipboard.setPrimaryClip(clip);

                            show_toast(activity.getString(R.string.copy_text) + " " + translateTextView.getText());
                        }
                    }
                });
            }
        });
    }

    /**
     * Same play-then-recreate flow as playSound, using incorrectSound and R.raw.incorrect_button.
     */
    public void incorrectSound() {
        if (tingulli_share.getString("tingulli", "activ").equalsIgnoreCase("activ")) {
            try {
                incorrectSound.start();
                incorrectSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        incorrectSound.reset();
                        incorrectSound = MediaPlayer.create(activity, R.raw.incorrect_button);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same play-then-recreate flow as playSound, using checkboxx and R.raw.checkboxx.
     */
    public void checkboxSound() {
        if (tingulli_share.getString("tingulli", "activ").equalsIgnoreCase("activ")) {
            try {
                checkboxx.start();
                checkboxx.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        checkboxx.reset();
                        checkboxx = MediaPlayer.create(activity, R.raw.checkboxx);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads value as density-independent pixels and returns physical pixels; the int cast
     * truncates toward zero. For example, 16 at density 2.0 gives 32, and -45 at density 1.5 gives
     * -67 from -67.5.
     */
    public int convertToDp(int value) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                value,
                activity.getResources().getDisplayMetrics()) ;
    }

    /**
     * Reads the asset named emri_json plus ".json" into one buffer sized by available() and
     * decodes it as UTF-8. Returns null when the asset cannot be opened or read, so callers must
     * handle a null result.
     */
    public String loadJSONFromAsset2(String emri_json) {
        String json = null;
        InputStream is;
        try {
            is = activity.getAssets().open(emri_json + ".json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Appends to three parallel lists owned by the caller, so index k in fjalet_shqip,
     * fjalet_gjermanisht and audio_fjalet describes the same item. The lists are not cleared
     * first, so calling twice with the same lists adds every entry twice.
     */
    public void getJsonWords_search(ArrayList<String> fjalet_shqip, ArrayList<String> fjalet_gjermanisht, ArrayList<String> audio_fjalet) {
        // Each name is both the asset file name and the key of the array inside that file's root
        // object.
        String[] emra_json_fjalor = new String[]{"ditet_e_javes", "emocionet", "fjalet_koha", "fjalet_ne_market", "fjalet_ne_pune", "fjalet_ne_restaurant",
                "fjalet_ne_rruge", "fjalet_ne_shkolle", "fjalet_ne_shtepi", "fjalet_ne_spital", "fjalet_sporti", "fjalet_te_perditshme",
                "fjalet_te_tjera", "kafshet", "mobiljet", "moti", "muajt", "ngjyrat", "njerezit", "numrat", "objektet", "pemet", "pijet",
                "pjesetetrupit", "profesionet", "sportet", "stinet", "ushqimi", "veglat", "veshjet",
                "gramatika_eshkuara", "gramatika_lidheza", "gramatika_mbiemrat", "gramatika_ndajfolje", "gramatika_peremrat",
                "gramatika_shprehje", "gramatika_tekundertat", "gramatika_urdherore", "insektet", "komunikacioni", "natyra",
                "fjalet_komunikimi", "fjalet_ndjenjat"};

        JSONArray array_fjalor;
        JSONObject obj_fjalor;
        try {
            // The bound 43 equals the number of names in emra_json_fjalor. Adding or removing a
            // name requires changing the bound, or the loop skips names or stops at an
            // out-of-range index.
            for (int i = 0; i < 43; i++) {
                JSONObject menuobje2 = new JSONObject(loadJSONFromAsset2(emra_json_fjalor[i]));
                array_fjalor = menuobje2.getJSONArray(emra_json_fjalor[i]);
                for (int j = 0; j < array_fjalor.length(); j++) {
                    // All three strings are read before any add, so an entry missing a key throws
                    // before the three lists can fall out of step.
                    obj_fjalor = array_fjalor.getJSONObject(j);
                    String fjala_jone_shqip = obj_fjalor.getString("shqip");
                    String fjala_jone_gjermanisht = obj_fjalor.getString("gjermanisht");
                    String audio_fjala_jone = obj_fjalor.getString("audio");

                    fjalet_shqip.add(fjala_jone_shqip);
                    fjalet_gjermanisht.add(fjala_jone_gjermanisht);
                    audio_fjalet.add(audio_fjala_jone);
                }
            }

            String[] emrat_json_bisedash = new String[]{"biseda_argumentime", "biseda_ne_hotel", "biseda_ne_restaurant",
                    "biseda_ne_udhetim", "biseda_ne_udhetim2", "biseda_pytjeteshkurta",
                    "biseda_te_perditshme", "bisedat_ne_pune"};

            JSONArray array_bisedash;
            JSONObject obj_bisedash;
            // The bound 8 equals the number of names in emrat_json_bisedash and must change with
            // it.
            for (int i = 0; i < 8; i++) {
                JSONObject menuobje2 = new JSONObject(loadJSONFromAsset2(emrat_json_bisedash[i]));
                array_bisedash = menuobje2.getJSONArray(emrat_json_bisedash[i]);
                for (int j = 0; j < array_bisedash.length(); j++) {
                    obj_bisedash = array_bisedash.getJSONObject(j);
                    String fjala_shqip1 = obj_bisedash.getString("shqip1");
                    String fjala_gjermanisht1 = obj_bisedash.getString("gjermanisht1");
                    String audio_fjala1 = obj_bisedash.getString("audio1");
                    String fjala_shqip2 = obj_bisedash.getString("shqip2");
                    String fjala_gjermanisht2 = obj_bisedash.getString("gjermanisht2");
                    String audio_fjala2 = obj_bisedash.getString("audio2");

                    fjalet_shqip.add(fjala_shqip1);
                    fjalet_gjermanisht.add(fjala_gjermanisht1);
                    audio_fjalet.add(audio_fjala1);
                    fjalet_shqip.add(fjala_shqip2);
                    fjalet_gjermanisht.add(fjala_gjermanisht2);
                    audio_fjalet.add(audio_fjala2);
                }
            }
        } catch (Exception e) {
            // Any failure ends the whole load here, whether a missing asset (null from
            // loadJSONFromAsset2) or a malformed entry. Rows added before it stay in the lists,
            // and later files are skipped.
            e.printStackTrace();
        }
    }

    /**
     * Inflates popup_toast with a null parent, writes texti into its text view and shows it at the
     * bottom for the long duration. Nothing is shown once the activity is finishing.
     */
    public void show_toast(String texti) {
        View ppView1 = toast_inflater.inflate(R.layout.popup_toast, null);

        TextView tv = ppView1.findViewById(R.id.text);
        tv.setText(texti);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(ppView1);
        if (!activity.isFinishing()) {
            toast.show();
        }
    }

    /**
     * Same custom-toast approach, using popup_monedhaplus and centered. Unlike show_toast, it does
     * not check isFinishing.
     */
    public void show_money_1(String texti) {
        View ppView1 = toast_inflater.inflate(R.layout.popup_monedhaplus, null);

        TextView tv = ppView1.findViewById(R.id.my_money_num);
        tv.setText(texti);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(ppView1);
        toast.show();
    }

    /**
     * When roomname and blueguy differ, ignoring case, the ad flow runs at once. When they match,
     * a dialog asks for confirmation first, and only its yes button runs the same flow. In that
     * flow, show_popup is called only when isReadyToShow and popupi_gatshem both return true.
     * resetCounter is called only when the first is true and the second false. activity.finish()
     * is reached on every path, including after show_popup.
     */
    public void backclick_fromRoom(String roomname, String blueguy) {
        if (!roomname.equalsIgnoreCase(blueguy)) {
            reklamat.back_click(activity);
            if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                activity.finish();
            }
            }else {
                activity.finish();
            }
            activity.finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            final View view2 = inflater.inflate(R.layout.popup_close_activity, null);
            builder.setView(view2);
            // This local alertDialog hides the field of the same name, so volume_touchListener
            // never dismisses this dialog.
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();
            TextView tv = view2.findViewById(R.id.text);
            tv.setText(activity.getString(R.string.nese_dilni_humbisni_nje_monedh));
            MaterialButton yes_btn = view2.findViewById(R.id.po_button);
            yes_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSound();
                    reklamat.back_click(activity);
                    alertDialog.dismiss();
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    }else {
                    activity.finish();
                }
                    activity.finish();
                }
            });
            // The no button only closes the dialog and leaves the activity open.
            MaterialButton no_btn = view2.findViewById(R.id.jo_button);
            no_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSound();
                    alertDialog.dismiss();
                }
            });
        }
    }

    public void rrite_volumin() {
        // Only music-stream volumes 0, 1 and 2 open the popup; a volume of 3 or higher returns
        // without showing anything.
        if (volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC) < 3) {
            showSoundPopup();
        }
    }

    /**
     * Opens the volume popup whatever the current volume.
     */
    public void rrite_volumin_home() {
        showSoundPopup();
    }

    /**
     * The dialog is stored in the alertDialog field before the shared volume_touchListener is
     * attached, because that listener dismisses it through the field. The slider starts at the
     * current music-stream volume.
     */
    private void showSoundPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        final View view = inflater.inflate(R.layout.popup_rrite_volumin, null);
        builder.setView(view);
        alertDialog = builder.create();
        alertDialog.show();

        final Slider slider = view.findViewById(R.id.slider_rrite_volumin);
        slider.setValue(volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC));

        slider.addOnSliderTouchListener(volume_touchListener);
    }

    /**
     * Shared by every volume popup. When the user releases the slider, it plays the click, closes
     * the dialog held in alertDialog and applies the slider value cut to an int. The click starts
     * before the new volume is set. Flags 0 mean no system volume UI appears.
     */
    public final Slider.OnSliderTouchListener volume_touchListener = new Slider.OnSliderTouchListener() {
        @Override
        public void onStartTrackingTouch(@NonNull Slider slider) {

        }

        @Override
        public void onStopTrackingTouch(@NonNull Slider slider) {
            playSound();
            alertDialog.dismiss();
            volume_manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) slider.getValue(), 0);
        }
    };

    /**
     * The dialog is not cancelable, so the back key and outside taps do not close it; the user
     * must choose back or perseri. Both buttons run the same ad flow as backclick_fromRoom and
     * finish the activity. perseri then starts the activity again with its current intent, so a
     * new instance opens with the same extras. Exceptions while building the dialog are printed
     * and ignored.
     */
    public void showPopup() {
        try {
            Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.popup_finish_test);
            MaterialButton back = dialog.findViewById(R.id.back);
            MaterialButton perseri = dialog.findViewById(R.id.perseri);
            dialog.setCancelable(false);
            dialog.show();
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playSound();
                    reklamat.back_click(activity);
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    }else{
                        activity.finish();
                    }
                    activity.finish();
                }
            });
            perseri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playSound();
                    reklamat.back_click(activity);
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    }else{
                    activity.finish();
                }
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the current time in the default time zone with the pattern yyyy-MM-dd HH:mm:ss.
     * more_than_day parses this output with its own pattern, so the two patterns must stay
     * identical.
     */
    public String get_Date_and_Time() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = sdf.format(Calendar.getInstance().getTime());
        return dateString;
    }


    /**
     * Parses old_date and the current time with the same pattern, takes the absolute gap in
     * milliseconds and returns true when it is at least 33200000. A gap of 9 hours (32400000 ms)
     * gives false, and 10 hours (36000000 ms) gives true. A date in the future counts the same as
     * one in the past, and text that does not parse returns true.
     */
    public boolean more_than_day(String old_date) {

        boolean time_passed = false;
        try {
            SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d1 = dates.parse(get_Date_and_Time());
            Date d2 = dates.parse(old_date);

            long elapsed = Math.abs(d1.getTime() - d2.getTime());
            if (elapsed >= 33200000) {
                time_passed = true;
            } else {
                time_passed = false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
            return true;
        }

        return time_passed;
    }

    /**
     * Sets the given language as the locale of the resources, then starts a new instance of the
     * same activity class and finishes this one, so the screen is rebuilt with the new strings.
     * The new Intent names only the class and carries none of the current intent's extras.
     */
    public void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Resources resources = activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        Intent refresh = new Intent(activity, activity.getClass());
        activity.startActivity(refresh);
        activity.finish();
    }

}
