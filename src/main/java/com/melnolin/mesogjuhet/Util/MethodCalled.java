/*
 * Shared helper for an Activity that bundles text-to-speech playback, keyboard control,
 * translation into EditTexts, custom toasts and dialogs, sound and volume settings, date checks,
 * text similarity scoring, connectivity checks and navigation to other screens. The constructor
 * builds every dependency once from the given Activity: layout inflater, audio manager, a
 * ReklamatPopupat helper, a database helper, the "Speed_Pitch" preferences and a TextToSpeech
 * engine. Speech rate and pitch written to those preferences by fixSound are read back on each
 * textToSpeach call. Most navigation and exit paths go through the same ReklamatPopupat gate
 * first: back_click or cancel_add_x, then isReadyToShow and popupi_gatshem decide between
 * show_popup and finishing or starting the next screen.
 */
package com.melnolin.mesogjuhet.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.speech.tts.TextToSpeech;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.IlustrimeFoto.SliderPage_level;
import com.melnolin.mesogjuhet.Interfaces.Insert;
import com.melnolin.mesogjuhet.Interfaces.Internet;
import com.melnolin.mesogjuhet.Interfaces.PopupDismissListener;
import com.melnolin.mesogjuhet.Interfaces.TranslationCallback;
import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.Phrases.Fjalite.CustomList;
import com.melnolin.mesogjuhet.Phrases.Fjalite.ListaFjalive;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;
import com.melnolin.mesogjuhet.SearchPhrase.PhrasesOnlineModel;
import com.melnolin.mesogjuhet.SearchPhrase.SearchPhrasesOnlineLevel;
import com.melnolin.mesogjuhet.Translator.FirebaseCustomTranslator;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One instance is tied to a single Activity; every dialog, toast, intent and system service below
 * is created from that Activity.
 */
public class MethodCalled {
    Activity activity;
    LayoutInflater toast_inflater;
    AudioManager volume_manager;
    /**
     * Holds the dialog built by fixSound so that its OK and Reset listeners can dismiss it; it is
     * assigned only at the end of fixSound, after the listeners are attached, which works because
     * the listeners run only after a click.
     */
    AlertDialog alertDialog;
    /**
     * Preferences file "Speed_Pitch" holding two floats, "speed" and "pitch", each read with a
     * default of 1 when absent.
     */
    SharedPreferences spead_pitch_share;
    private ReklamatPopupat reklamat;
    TextToSpeech textSpeach;
    /**
     * Filled from a string resource in the constructor.
     */
    public String speechLanguage;
    MyDatabaseHelper database;

    public MethodCalled(Activity activity){
        this.activity=activity;
        toast_inflater = activity.getLayoutInflater();
        volume_manager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        reklamat=new ReklamatPopupat(activity);
        speechLanguage=activity.getString(R.string.emri_gjuhes_kryesore);
        database=new MyDatabaseHelper(activity);
        // Opened before the TextToSpeech engine is created, so the preferences are ready when
        // textToSpeach is first called.
        spead_pitch_share=activity.getSharedPreferences("Speed_Pitch", Context.MODE_PRIVATE);
        try {

            // onInit is delivered later by the engine; it sets the language from a string resource
            // and only logs when the language or its data is missing or initialization fails, so
            // speech calls are still made with the engine's current language.
            textSpeach = new TextToSpeech(activity, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        int result = textSpeach.setLanguage(new Locale(activity.getString(R.string.emri_gjuhes_text_speach)));
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "Language not supported");
                        }
                    } else {
                        Log.e("TTS", "Initialozations failed");
                    }
                }
            });
        } catch (Exception e) {
            // Any exception from building the engine is rethrown unchecked, so the constructor of
            // this helper fails with it.
            throw new RuntimeException(e);
        }
    }
    /**
     * Gives callers the same engine instance, for example to stop or shut it down.
     */
    public TextToSpeech getTextToSpeach(){
        return textSpeach;
    }
    /**
     * Rate and pitch are read from preferences on every call, so values saved by fixSound take
     * effect on the next utterance without rebuilding the engine.
     */
    public void textToSpeach(String text){
        textSpeach.setSpeechRate(spead_pitch_share.getFloat("speed", 1f));
        textSpeach.setPitch(spead_pitch_share.getFloat("pitch", 1f));
        // QUEUE_FLUSH drops anything still queued or speaking, so a new call interrupts the
        // previous text.
        textSpeach.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
    }
    /**
     * Hides the soft keyboard for the window that holds the given view; a null view or missing
     * service surfaces as a NullPointerException, which is caught and printed.
     */
    public void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Focus is requested immediately, but the keyboard is shown only after a 500 ms delay through
     * Extender.executeAfterDelay, giving the focused EditText time before showSoftInput is asked
     * with SHOW_IMPLICIT.
     */
    public void requestAndShowKeyboard(final EditText editText) {
        editText.requestFocus();
        Extender.executeAfterDelay(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }
    /**
     * A new FirebaseCustomTranslator is built on each call and the key is passed straight to its
     * popup translation.
     */
    public void translateTextPopup(String key){
        FirebaseCustomTranslator fct=new FirebaseCustomTranslator(activity);
        fct.translateTextPopup(key);
    }
    /**
     * Translation runs through a callback; the EditText text is replaced only when
     * onTranslationComplete fires, so the field keeps its old content until then.
     */
    public void getTranslatedTextFromNativeLanguage(String key, EditText editText){
        FirebaseCustomTranslator fct=new FirebaseCustomTranslator(activity);
        fct.translateTextFromNativeLanguage(key, new TranslationCallback() {
            @Override
            public void onTranslationComplete(String translatedText) {
                editText.setText(translatedText);
            }
        });
    }
    /**
     * Same pattern as the native-language method, but the key goes through
     * translateTextFromForeignLanguage before being written into the EditText.
     */
    public void getTranslatedTextFromForeignLanguage(String key, EditText editText){
        FirebaseCustomTranslator fct=new FirebaseCustomTranslator(activity);
        fct.translateTextFromForeignLanguage(key, new TranslationCallback() {
            @Override
            public void onTranslationComplete(String translatedText) {
                editText.setText(translatedText);
            }
        });
    }

    /**
     * Returning "" discards the whole inserted chunk if it holds any whitespace, so pasting "a b"
     * inserts nothing; returning null keeps the input unchanged.
     */
    public InputFilter filter_space = new InputFilter() { // filter to avoid spaces
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                if (Character.isWhitespace(source.charAt(i))) {
                    return "";
                }
                source.charAt(i);
            }
            return null;
        }
    };
    /**
     * Returns pixels for a size given in dp using the screen density, truncated by the int cast;
     * for example 3 dp at density 1.5 gives 4.5 px, returned as 4.
     */
    public int convertToDp(int sizeInDp) { // convert the size to be fix in every kind of mobile
        Resources r = activity.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                sizeInDp,
                r.getDisplayMetrics()
        );
        return (int) px;
    }

    /**
     * Builds a long toast at the bottom of the screen from the popup_toast layout with the message
     * in its text view.
     */
    public void show_toast(String alert) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_toast,null);
        TextView tekst = layout.findViewById(R.id.text);
        tekst.setText(alert);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        // The toast is skipped when the Activity is already finishing.
        if (!activity.isFinishing()) { toast.show();}
    }
    /**
     * Shown centered for a long duration with the given text in my_money_num; unlike show_toast it
     * does not check whether the Activity is finishing.
     */
    public void show_money_1(String pike) { // show a popup with a plus to display the increased number of coins
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.popup_monedhaplus,null);
        TextView tekst = layout.findViewById(R.id.my_money_num);
        tekst.setText(pike);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
    /**
     * When the username differs from the room id the screen is left at once through the
     * ReklamatPopupat gate; when they match equalsIgnoreCase, a confirmation dialog is shown first
     * and the gate runs only after the user presses the yes button.
     */
    public void backclick_fromRoom(String myUsername, String roomId){
        if (!myUsername.equalsIgnoreCase(roomId)){
            // back_click is called before isReadyToShow is read, so the gate sees this click; if a
            // popup is ready it is shown, otherwise the counter is reset and the Activity
            // finishes.
            reklamat.back_click(activity);
            if (reklamat.isReadyToShow()) {
                if (reklamat.popupi_gatshem()) {
                    reklamat.show_popup();
                } else {
                    reklamat.resetCounter();
                    activity.finish();
                }
            } else {
                activity.finish();
            }
            activity.finish();
        }else{
            // ask for confirmation before leaving
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.popup_close_activity,null);
            alert.setView(view);

            // The dialog is created and shown before the text and buttons are looked up, and the
            // buttons are wired on the inflated view that the dialog displays.
            final AlertDialog alertDialog = alert.create();
            alertDialog.show();
            TextView kendi_text = view.findViewById(R.id.text);
            kendi_text.setText(activity.getString(R.string.nese_dilni_humbisni_nje_monedh));
            MaterialButton po = view.findViewById(R.id.po_button);
            po.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reklamat.back_click(activity);
                    alertDialog.dismiss();
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                    activity.finish();
                }
            });
            MaterialButton jo = view.findViewById(R.id.jo_button);
            jo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The no button only closes the dialog and keeps the user in the room.
                    alertDialog.dismiss();
                }
            });
        }
    }
    /**
     * Offers the volume popup only when the music stream volume is 0 or 1.
     */
    public void checkVolumeLevel() {
        if(volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC) < 2) {
            showSoundPopup();
        }
    }
    private void showSoundPopup() {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.popup_rrite_volumin,null);
            alert.setView(view);

            final AlertDialog alertDialog = alert.create();
            alertDialog.show();
            Slider volumi = view.findViewById(R.id.slider_rrite_volumin);
            if(volume_manager != null) {
                float currentVolume = volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The slider value is clamped to 0..15 before setValue; a stream volume of 20
                // would be shown as 15, keeping it inside the range this code assumes for the
                // slider.
                float validValue = Math.max(0, Math.min(currentVolume, 15));
                volumi.setValue(validValue);
            } else {
                Log.e("VolumeError", "Volume Manager is not initialized");
            }
            volumi.addOnSliderTouchListener(new Slider.OnSliderTouchListener() {
                @Override
                public void onStartTrackingTouch(Slider slider) { }
                @Override
                public void onStopTrackingTouch(Slider slider) {
                    if (volume_manager != null) {
                        float value = slider.getValue();
                        int intValue = (int) value;
                        volume_manager.setStreamVolume(AudioManager.STREAM_MUSIC, intValue, 0);
                        alertDialog.dismiss();
                    } else {
                        Log.e("VolumeError", "Volume Manager is not initialized");
                    }
                }
            });
        } catch (Exception e) {
            Log.e("SoundPopupError", "Error showing sound popup: " + e.getMessage());
        }
    }
    /**
     * Dialog shown at the end of a test; it cannot be dismissed with back or outside taps, so one
     * of its two buttons must be pressed.
     */
    public void showPopup() {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.popup_finish_test);
            MaterialButton back = (MaterialButton) dialog.findViewById(R.id.back);
            MaterialButton next = (MaterialButton) dialog.findViewById(R.id.perseri);
            dialog.setCancelable(false);
            dialog.show();

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back runs the ReklamatPopupat gate and then finishes the Activity.
                    reklamat.back_click(activity);
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                    activity.finish();
                }
            });
            next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same gate as the back button, but afterwards the Activity restarts itself
                    // with its own launching intent, repeating the test.
                    reklamat.back_click(activity);
                    if (reklamat.isReadyToShow()) {
                        if (reklamat.popupi_gatshem()) {
                            reklamat.show_popup();
                        } else {
                            reklamat.resetCounter();
                            activity.finish();
                        }
                    } else {
                        activity.finish();
                    }
                    activity.finish();
                    activity.startActivity(activity.getIntent());
                }
            });
        } catch (Exception e){ e.printStackTrace(); }
    }
    /**
     * Formats the current time with the default locale as "yyyy-MM-dd HH:mm:ss", the same pattern
     * more_than_day parses, so values produced here can be compared there.
     */
    public String get_Date_and_Time() { // get actual date
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        return simpleDateFormat.format(
                calendar.getTime());
    }
    /**
     * Both times are reparsed with the same pattern, which drops milliseconds, and the absolute
     * difference is used, so a last time in the future counts the same as one in the past; for
     * example a last time 10 hours ago gives 36000000 ms, at least 33200000, so the result is
     * true.
     */
    public boolean more_than_day(String last){// check if at least 33200000 ms have passed since the last date; unparsable dates count as passed

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean ok_show_cent=true;
        long millisDifference=0;
        try{
            Date date_now = dateFormat.parse(get_Date_and_Time());
            Date last_time = dateFormat.parse(last);
            long difference = date_now.getTime() - last_time.getTime();
            millisDifference = Math.abs(difference);
        }catch(ParseException e){ e.printStackTrace(); return true; }
        if (millisDifference<33200000){
            ok_show_cent=false;
        }else{
            ok_show_cent=true;
        }
        return ok_show_cent;
    }
    /**
     * Builds a non-cancelable dialog with three sliders: stream volume, speech speed and speech
     * pitch; speed and pitch are stored as multipliers and shown as ten times their value.
     */
    public void fixSound() {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.popup_fix_sound, null);
        alert.setView(view);
        alert.setCancelable(false);

        final Slider phoneVolumePitch = view.findViewById(R.id.pitch_sound);
        final Slider phoneVolumeSpeed = view.findViewById(R.id.speed_sound);
        final Slider phoneVolume = view.findViewById(R.id.slider_rrite_volumin);
        Button btn_ok = view.findViewById(R.id.ok_button);
        Button btn_reset = view.findViewById(R.id.reset_button);
        
        float currentVolume = volume_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Current volume is clamped to 0..15 before setting the slider, so setValue receives a
        // value inside that range.
        float validVolume = Math.min(Math.max(currentVolume, 0), 15);
        phoneVolume.setValue(validVolume);
        
        // A stored speed of 1.5 becomes slider value 15; values are clamped to 0..20, so any
        // stored multiplier above 2.0 is shown as 20.
        float speedLevel = spead_pitch_share.getFloat("speed", 1.0f) * 10;
        float validSpeed = Math.min(Math.max(speedLevel, 0), 20);
        phoneVolumeSpeed.setValue(validSpeed);
        
        float pitchLevel = spead_pitch_share.getFloat("pitch", 1.0f) * 10;
        float validPitch = Math.min(Math.max(pitchLevel, 0), 20);
        phoneVolumePitch.setValue(validPitch);

        Log.d("SoundFix", "Initial Volume: " + phoneVolume.getValue());
        Log.d("SoundFix", "Initial Pitch: " + phoneVolumePitch.getValue());
        Log.d("SoundFix", "Initial Speed: " + phoneVolumeSpeed.getValue());

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Slider values are divided by 10 to get back multipliers, so slider 12 saves
                    // 1.2; these are what textToSpeach reads on its next call.
                    float selectedPitch = phoneVolumePitch.getValue() / 10f;
                    float selectedSpeed = phoneVolumeSpeed.getValue() / 10f;

                    Log.d("SoundFix", "Selected Pitch: " + selectedPitch);
                    Log.d("SoundFix", "Selected Speed: " + selectedSpeed);

                    spead_pitch_share.edit().putFloat("pitch", selectedPitch).apply();
                    spead_pitch_share.edit().putFloat("speed", selectedSpeed).apply();
                    // Volume is truncated to an int and set without the system UI; errors here are
                    // logged and the dialog stays open.
                    volume_manager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) phoneVolume.getValue(), 0);

                    alertDialog.dismiss();
                } catch (Exception e) {
                    Log.e("SoundFix", "Error adjusting sound: " + e.getMessage());
                }
            }
        });
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reset sets the stream volume to 8 and both multipliers back to 1.0, then
                    // closes the dialog.
                    volume_manager.setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
                    Log.d("SoundFix", "Reset Pitch: " + 1.0f);
                    Log.d("SoundFix", "Reset Speed: " + 1.0f);
                    
                    spead_pitch_share.edit().putFloat("pitch", 1.0f).apply();
                    spead_pitch_share.edit().putFloat("speed", 1.0f).apply();
                    
                    alertDialog.dismiss();
                } catch (Exception e) {
                    Log.e("SoundFix", "Error resetting sound: " + e.getMessage());
                }
            }
        });

        // The dialog field is assigned here, after the listeners above reference it, and is shown
        // at once.
        alertDialog = alert.create();
        alertDialog.show();
    }
    /**
     * Returns a percentage from 0 to 100 based on Levenshtein edit distance divided by the longer
     * cleaned length; for example "Cat?" and "cut" clean to "cat" and "cut", distance 1, length 3,
     * result about 66.7. When both texts clean to empty strings the division is 0/0 and the result
     * is NaN.
     */
    public double calculateSimilarity(String text1, String text2) {
        // Konverto në lowercase dhe hiq vetëm karakteret e pavlefshme (pikëpyetje, presje, etj.)
        text1 = text1.toLowerCase().replaceAll("[^\\p{L} ]", "");
        text2 = text2.toLowerCase().replaceAll("[^\\p{L} ]", "");

        // Llogarit distancën Levenshtein duke përdorur algoritmin klasik
        int[][] dp = new int[text1.length() + 1][text2.length() + 1];

        for (int i = 0; i <= text1.length(); i++) {
            for (int j = 0; j <= text2.length(); j++) {
                if (i == 0) {
                    dp[i][j] = j;
                } else if (j == 0) {
                    dp[i][j] = i;
                } else {
                    // Each cell takes the cheapest of substitution (free when the characters
                    // match), deletion from text1, or insertion into text2.
                    dp[i][j] = Math.min(Math.min(
                                    dp[i - 1][j - 1] + (text1.charAt(i - 1) == text2.charAt(j - 1) ? 0 : 1),
                                    dp[i - 1][j] + 1),
                            dp[i][j - 1] + 1);
                }
            }
        }

        // Llogarit ngjashmërinë në përqindje
        int maxLength = Math.max(text1.length(), text2.length());
        double distance = dp[text1.length()][text2.length()];

        return (1.0 - distance / maxLength) * 100; // Kthe në përqindje
    }



    // Funksioni për të kontrolluar lidhjen me internetin
    public boolean checkInternetConnectivity() {
        // getActiveNetworkInfo returns null when there is no active network, which yields false
        // here.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Funksioni për të shfaqur popup kur nuk ka lidhje me internetin
    public void showNoInternetDialog(Internet internet) {
        // Inicializo dialogun
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is not cancelable, so it stays until the try-again button finds a connection.
        dialog.setContentView(R.layout.popup_no_internet);
        dialog.setCancelable(false);
        dialog.show();

        // Vendos madhësinë e dialogut
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is forced to match the screen after show, when the window exists.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Vendos butonin për të provuar përsëri
        MaterialButton tryAgainButton = dialog.findViewById(R.id.try_again);
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // blockClick is called with 2000 on every press before the connection is checked
                // again.
                Extender.blockClick(v,2000);
                if (checkInternetConnectivity()) {
                    // Nëse ka lidhje, kryej veprimin që ke nevojë të kryesh kur ka internet
                    if (internet != null){
                        internet.hasInternet();
                        dialog.dismiss();

                    }
                } else {
                    // Nëse ende nuk ka lidhje, shfaq një mesazh
                    Toast.makeText(activity, activity.getString(R.string.please_check_internet_and_try_agin), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Opens ListaFjalive with the title, table name, user-list flag and category as extras; custom
     * lists replace the given title with the one looked up through getTitleTableOnline. The static
     * CustomList.selectWordsForTest flag is cleared first so the new screen starts outside test
     * selection.
     */
    public void hapeFaqen(String title, String words_type, View v, Boolean is_custom, Activity klasa, Boolean userList,String kategoria) {
        CustomList.selectWordsForTest = false;
        Extender.blockClick(v,1000);
        Intent intent = new Intent(klasa, ListaFjalive.class);
        if (is_custom) {
            intent.putExtra("titleName", database.getTitleTableOnline(title));
        }else{
            intent.putExtra("titleName", title);
        }
        intent.putExtra("tableName", words_type);
        intent.putExtra("isUserList", userList);
        intent.putExtra("categoryActivity", kategoria);

        // The intent is handed to cancel_add_x before the gate; if a popup is shown the intent is
        // not started here.
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                klasa.startActivity(intent);
            }
        } else {
            klasa.startActivity(intent);
        }
    }
    /**
     * Shares a list through Online_method.saveToFirebase under the current username and trimmed
     * title when the share button is pressed; the list is converted into PhrasesOnlineModel items
     * first.
     */
    public void shareUserList(List<PhrasesJSON> dataList, String categoryActivity, String title) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_share_list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        Online_method online_method=new Online_method(activity);
        MaterialButton shareButton = dialog.findViewById(R.id.shareButton);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PhrasesOnlineModel> arrayList = new ArrayList<>();
                // For "bisedat" entries are paired: an even index supplies the first sentence pair
                // and the following odd index completes one model. With 5 entries the last is
                // removed, leaving pairs (0,1) and (2,3), two models; the removal changes the
                // caller's list.
                if (categoryActivity.equalsIgnoreCase("bisedat")){
                    String firstNativeSentence = "";
                    String firstForeignSentence = "";
                    if (dataList.size()%2 != 0){
                        dataList.remove(dataList.size()-1);
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i%2==0){
                            firstNativeSentence=dataList.get(i).getNativeW();
                            firstForeignSentence=dataList.get(i).getForeignW();
                        }else{
                            PhrasesOnlineModel phrasesOnlineModel=new PhrasesOnlineModel();
                            phrasesOnlineModel.setAllData(firstNativeSentence, firstForeignSentence, dataList.get(i).getNativeW(), dataList.get(i).getForeignW());
                            arrayList.add(phrasesOnlineModel);
                        }
                    }
                }else{
                    // Other categories give one model per entry with empty second native and
                    // foreign fields.
                    for (int i = 0; i < dataList.size(); i++) {
                        PhrasesOnlineModel phrasesOnlineModel=new PhrasesOnlineModel();
                        phrasesOnlineModel.setGj_a(dataList.get(i).getNativeW());
                        phrasesOnlineModel.setGj_h(dataList.get(i).getForeignW());
                        phrasesOnlineModel.setGj_a2("");
                        phrasesOnlineModel.setGj_h2("");
                        arrayList.add(phrasesOnlineModel);
                    }
                }
                online_method.saveToFirebase(categoryActivity, online_method.getUsername(), title.trim(), arrayList);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * When numberOfFreeTableOnline returns 100 only a toast is shown; otherwise the create-list
     * dialog opens and the listener, if not null, is told once the insert completes.
     */
    public void createListButton(String category, PopupDismissListener popupDismissListener){
        Online_method om=new Online_method(activity);
        if (om.numberOfFreeTableOnline(category)==100){
            show_toast(activity.getApplicationContext().getString(R.string.nuk_mund_te_shtoni_fshini));
        }else{
            om.createNewListDialog(category, new Insert() {
                @Override
                public void onInsertComplete() {
                    if (popupDismissListener!=null){
                        popupDismissListener.onDissmissPopup();
                    }
                }
            });
        }
    }
    /**
     * Opens SearchPhrasesOnlineLevel with the category, going through the same cancel_add_x and
     * ReklamatPopupat gate as hapeFaqen.
     */
    public void searchCategoryOnline(String category){
        Intent intent=new Intent(activity, SearchPhrasesOnlineLevel.class);
        intent.putExtra("categoryActivity", category);
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()){
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            }else{
                reklamat.resetCounter();
                activity.startActivity(intent);
            }
        }else{
            activity.startActivity(intent);
        }
    }
    /**
     * Opens SliderPage_level with the folder as "FILE" and the category as "kategoria", applying
     * blockClick with 1000 and the same ReklamatPopupat gate before starting it.
     */
    public void hapeFaqenSlider(String folder, String category, View v) {
        Extender.blockClick(v,1000);
        Intent intent = new Intent(activity, SliderPage_level.class);
        intent.putExtra("FILE", folder);
        intent.putExtra("kategoria", category);
        reklamat.cancel_add_x(intent);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                activity.startActivity(intent);
            }
        } else {
            activity.startActivity(intent);
        }
    }
}
