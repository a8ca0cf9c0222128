/*
 * Shows one reading-practice story as tappable paragraphs, each tied to a raw audio clip, plus a
 * button for the story's full-length recording. onCreate reads the intent extras, loads the
 * story's paragraphs and audio names from a JSON asset, and builds HTML in which each paragraph is
 * an anchor whose href is its audio name. setTextViewHTML turns each anchor into a ClickableSpan
 * that plays that clip after a 500 ms delay and highlights the paragraph. Two MediaPlayer fields
 * are shared by the tap handlers, the play and stop buttons and the lifecycle callbacks: sound for
 * the full story and fjaliaSound for the current paragraph. Either one is stopped and released on
 * back, pause and destroy.
 */
package com.melnolin.mesogjuhet.Praktiko_te_lexuarit;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Lifecycle;

import com.melnolin.mesogjuhet.AppActionBar;
import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.ReklamatPopupat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ListaPraktikoTeLexuarit extends AppCompatActivity {

    // Components
    private LinearLayout adContainerView;
    /**
     * Ad helper passed to the action bar and consulted in onBackPressed to decide whether to show
     * a popup before finishing.
     */
    ReklamatPopupat reklamat;
    private ScrollView scroll;
    private Animation animation;

    //************************************************************************

    private Intent intent;
    /**
     * Paragraph texts and their audio resource names, filled together by getAllWords so the same
     * index pairs a paragraph with its clip.
     */
    private ArrayList<String> paragrafat;
    private ArrayList<String> audio;

    //************************************************************************
    TextView titulliTregimit;
    /**
     * Despite its name, this is the TextView that displays the clickable paragraphs.
     */
    TextView spannableString;
    /**
     * Set by setTextViewHTML each time the text is rebuilt; urls holds the URLSpans found in that
     * build.
     */
    SpannableStringBuilder strBuilder;
    URLSpan[] urls;

    //************************************************************************
    MediaPlayer sound = null;
    /**
     * Player for a single tapped paragraph; null when no paragraph clip is active.
     */
    MediaPlayer fjaliaSound;
    /**
     * Shared so that each paragraph tap can cancel a still-pending delayed start from an earlier
     * tap.
     */
    private final Handler fjaliaHandler = new Handler();
    /**
     * The play/pause button view, captured on its first press in playFullText, so that other paths
     * can reset its icon.
     */
    ImageView img;
    /**
     * Drawable ids looked up by name in getResourcesIds; getIdentifier yields 0 if a name is not
     * found.
     */
    int pauseButton;
    int playButton;
    int stopButton;
    //************************************************************************

    String file;
    String level;
    /**
     * Key of the story's array inside the level entry of the JSON asset.
     */
    String tregimi;
    /**
     * Title and full-recording resource name, taken from the story's JSON entries by getAllWords.
     */
    String emriTregimit;
    String tekstiPlote;
    /**
     * HTML markup built by shtoParagrafet, kept so the text can be rebuilt to clear highlights.
     */
    String fullText;
    //************************************************************************
    ImageButton buttonBack;
    Method_called method_called;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: the views and the ad helper must exist before the action bar
        // and back button use them, and the intent fields must be read before getAllWords uses
        // them.
        setContentView(R.layout.lista_praktiko_te_lexuarit);
        intent = getIntent();
        setUpAds();
        getViewsById();
        method_called = new Method_called(this);
        //******************** Create & Setup App Action Bar ************************
        ImageButton shareButton = new ImageButton(this);
        // The title shown in the action bar comes from the "titulli" extra.
        new AppActionBar(this, shareButton,
                findViewById(R.id.activityTitle),
                intent.getStringExtra("titulli"),
                findViewById(R.id.shareButton),
                reklamat);
        createBackButton();
        //************************* Get Intent Data  ************************
        getIntentData();

        //*************** Get the resources id's ****************************
        getResourcesIds();

        //**************** Get the paragraphs from the json file *************************
        getAllWords(file);

        // emriTregimit and the paragraph lists are only filled once getAllWords has run, so this
        // must come after it.
        titulliTregimit.setText(emriTregimit);
        shtoParagrafet();
    }

    /**
     * Besides finding views, loads the tap animation and creates the empty lists that getAllWords
     * appends to.
     */
    private void getViewsById() {
        buttonBack = findViewById(R.id.backButton);
        scroll = findViewById(R.id.scrollPraktikoTeLexuarit);
        spannableString = findViewById(R.id.spannableString);
        titulliTregimit = findViewById(R.id.titulliTregimit);
        animation = AnimationUtils.loadAnimation(this, R.anim.play_animation);
        paragrafat = new ArrayList<>();
        audio = new ArrayList<>();
    }

    private void setUpAds() {

        // Banner ads set up :
        adContainerView = findViewById(R.id.adView);
        reklamat = new ReklamatPopupat(this);
        reklamat.loadBanner(adContainerView);

    }

    private void createBackButton() {

        // Stops and releases whichever player is playing, checking the full story first, then
        // closes the screen; an exception while stopping is printed and does not block finishing.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (sound != null && sound.isPlaying()) {
                        sound.stop();
                        sound.release();
                        sound = null;
                    } else if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                        fjaliaSound.stop();
                        fjaliaSound.release();
                        fjaliaSound = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });

    }

    private void getIntentData() {
        // Reads the asset file name, the level key and the story key; getAllWords relies on all
        // three.
        intent = getIntent();
        file = intent.getStringExtra("fajlli");
        level = intent.getStringExtra("niveli");
        tregimi = intent.getStringExtra("tregimi");
    }

    private void getResourcesIds() {
        // Looks up the drawables by name at runtime rather than through R constants.
        pauseButton = getResources().getIdentifier("@drawable/pause_button", null, getPackageName());
        playButton = getResources().getIdentifier("@drawable/play_button", null, getPackageName());
        stopButton = getResources().getIdentifier("@drawable/stop_button", null, getPackageName());
    }

    @Override
    public void onBackPressed() {
        try {
            // Same player cleanup as the back button, done before any popup is shown.
            if (sound != null && sound.isPlaying()) {
                sound.stop();
                sound.release();
                sound = null;
            } else if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                fjaliaSound.stop();
                fjaliaSound.release();
                fjaliaSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the ad helper is ready and its popup is ready, the popup is shown and the activity is
        // not finished here; if the helper is ready but the popup is not, the counter is reset and
        // the screen closes; otherwise the screen just closes.
        reklamat.back_click(this);
        if (reklamat.isReadyToShow()) {
            if (reklamat.popupi_gatshem()) {
                reklamat.show_popup();
            } else {
                reklamat.resetCounter();
                finish();
            }
        } else {
            finish();
        }
    }

    //****************************************************************

    @Override
    protected void onDestroy() {
        // Stops and releases a playing player so audio does not outlive the activity.
        super.onDestroy();
        try {
            if (sound != null && sound.isPlaying()) {
                sound.stop();
                sound.release();
                sound = null;
            } else if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                fjaliaSound.stop();
                fjaliaSound.release();
                fjaliaSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Audio is stopped rather than paused on leaving the screen, so a later play starts from
        // scratch.
        super.onPause();
        try {
            if (sound != null && sound.isPlaying()) {
                sound.stop();
                sound.release();
                sound = null;
            } else if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                fjaliaSound.stop();
                fjaliaSound.release();
                fjaliaSound = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps each paragraph in an anchor whose href is its audio name; for example, paragraphs "A"
     * and "B" with audio "a1" and "b1" give <a href="a1">A </a><a href="b1">B </a>, and the space
     * inside each anchor separates paragraphs.
     */
    private void shtoParagrafet() {
        fullText = "";
        for (int i = 0; i < paragrafat.size(); i++) {
            fullText += ("<a href=\"" + audio.get(i) + "\">" + paragrafat.get(i) + " </a>");
        }

        setTextViewHTML(spannableString, fullText);
    }


    /**
     * Renders the HTML, then swaps each URLSpan for a ClickableSpan that plays that paragraph's
     * clip; it is also called again to wipe highlights, which resets every span.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence;
        // The flag overload of fromHtml exists only from API 24, so older devices use the
        // deprecated one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sequence = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sequence = Html.fromHtml(html);
        }
        strBuilder = new SpannableStringBuilder(sequence);
        urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        int c = 0;
        // The c-th span is paired with the c-th <a> in the markup, so spans and anchors are
        // matched by position; the markup is parsed again on each pass.
        for (URLSpan span : urls) {
            Document doc = Jsoup.parse(html);
            Elements links = doc.select("a");
            String link = links.get(c).attr("href");
            makeLinkClickable(strBuilder, span, sequence, link);
            c++;
        }
        text.setText(strBuilder);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and flags; start and end are
     * captured now and used later to highlight that paragraph.
     */
    protected void makeLinkClickable(final SpannableStringBuilder strBuilder, final URLSpan span, final CharSequence sequence, final String link) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                TextView textView = (TextView) view;
                // Tapping a paragraph first stops any full-story playback and puts the play icon
                // back on the button.
                method_called.rrite_volumin();
                textView.setTextColor(Color.YELLOW);
                try {
                    if (sound != null && sound.isPlaying()) {
                        sound.reset();
                        sound.release();
                        sound = null;
                        // img is non-null here because sound is only created after playFullText
                        // stores the button.
                        img.setImageDrawable(ResourcesCompat.getDrawable(
                                getResources(),
                                playButton,
                                null
                        ));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // If another paragraph is still playing, it is halted and the text is rebuilt
                    // to clear its highlight.
                    if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                        fjaliaSound.reset();
                        fjaliaSound = null;
                        setTextViewHTML(spannableString, fullText);
                        removeColor(strBuilder);
                    }
                    // Highlights this paragraph's range with URLSpanNoUnderline, using the builder
                    // this span was created in.
                    setSpanColor(urls, start, end, strBuilder);
                    // Cancelling pending callbacks means rapid taps start only the last tapped
                    // clip.
                    fjaliaHandler.removeCallbacksAndMessages(null);
                    fjaliaHandler.postDelayed(new Runnable() {
                        public void run() {
                            // Skips playback if the activity is no longer resumed when the delay
                            // ends, for example after onPause.
                            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                return;
                            }
                            // link is a raw resource name taken from the "audio" field. If no
                            // resource has that name, create returns null and nothing is played.
                            int genId = getResources().getIdentifier(link, "raw", getPackageName());
                            fjaliaSound = MediaPlayer.create(ListaPraktikoTeLexuarit.this, genId);
                            // Nothing to play, so the highlight is cleared at once.
                            if (fjaliaSound == null) {
                                setTextViewHTML(spannableString, fullText);
                                return;
                            }
                            fjaliaSound.start();
                            fjaliaSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // Rebuilding the text removes the highlight once the clip
                                    // ends.
                                    setTextViewHTML(spannableString, fullText);
                                    fjaliaSound = null;
                                }
                            });
                        }
                    }, 500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Paragraph links are drawn in black with no underline, so they read as plain text
            // until highlighted.
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // set to false to remove underline
                ds.setColor(Color.parseColor("#000000"));
            }
        };
        strBuilder.removeSpan(span);
        strBuilder.setSpan(clickable, start, end, flags);
    }

    /**
     * Covers the whole text with a black foreground span and shows it again, overriding earlier
     * coloring.
     */
    public void removeColor(SpannableStringBuilder spannableStringBuilder) {
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setText(spannableStringBuilder);
        spannableString.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Each pass puts a URLSpanNoUnderline over the same start..end range, so the tapped paragraph
     * is drawn in the highlight color.
     */
    public void setSpanColor(URLSpan[] urls, int start, int end, SpannableStringBuilder spannableStringBuilder) {
        for (URLSpan span : urls) {
            spannableStringBuilder.removeSpan(span);
            spannableStringBuilder.setSpan(new URLSpanNoUnderline(span.getURL(), false), start, end, 0);
        }
        spannableString.setText(spannableStringBuilder);
        spannableString.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Play/pause button handler. The button shows the pause icon while the story plays and the
     * play icon otherwise, and every start is delayed 500 ms after the tap animation.
     */
    public void playFullText(View view) {
        method_called.rrite_volumin();
        // Scrolls back to the top so the reader follows the story from its start.
        scroll.fullScroll(ScrollView.FOCUS_UP);
        img = (ImageView) view;
        view.startAnimation(animation);
        try {
            // A running paragraph clip takes priority: it is stopped, highlights are cleared, and
            // the full story starts fresh.
            if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                fjaliaSound.reset();
                fjaliaSound.release();
                fjaliaSound = null;
                setTextViewHTML(spannableString, fullText);
                ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(
                        getResources(),
                        pauseButton,
                        null
                ));
                // tekstiPlote names a raw resource holding the full recording.
                sound = MediaPlayer.create(ListaPraktikoTeLexuarit.this, getResources().getIdentifier(tekstiPlote, "raw", getPackageName()));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            sound.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            } else {
                try {
                    // Three cases follow: playing means pause, paused means resume from the same
                    // position, and no player means create one and start.
                    if (sound != null && sound.isPlaying()) {
                        ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(
                                getResources(),
                                playButton,
                                null
                        ));
                        try {
                            sound.pause();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sound != null && !sound.isPlaying()) {
                        ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(
                                getResources(),
                                pauseButton,
                                null
                        ));

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    sound.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    } else {
                        ((ImageView) view).setImageDrawable(ResourcesCompat.getDrawable(
                                getResources(),
                                pauseButton,
                                null
                        ));
                        sound = MediaPlayer.create(ListaPraktikoTeLexuarit.this, getResources().getIdentifier(tekstiPlote, "raw", getPackageName()));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                try {
                                    sound.start();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 500);
                    }
                    // Frees the player when the story ends.
                    sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.reset();
                            mediaPlayer.release();
                            // The released player can't be reused, so a new one is created on the next play
                            if (sound == mediaPlayer) {
                                sound = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop button handler. It checks the full story first, then a paragraph clip, and stops and
     * releases only the one found playing.
     */
    public void stopSound(View v) {
        v.startAnimation(animation);
        try{
            if (sound != null && sound.isPlaying()) {
                // Resets the play/pause icon so the next press starts playback again.
                img.setImageDrawable(ResourcesCompat.getDrawable(
                        getResources(),
                        playButton,
                        null
                ));
                sound.stop();
                sound.release();
                sound = null;
            } else if (fjaliaSound != null && fjaliaSound.isPlaying()) {
                // Rebuilding the text clears the paragraph highlight before the clip is stopped.
                setTextViewHTML(spannableString, fullText);
                fjaliaSound.stop();
                fjaliaSound.release();
                fjaliaSound = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Link span for the highlighted paragraph: no underline, drawn in the highlight color.
     */
    public class URLSpanNoUnderline extends URLSpan {

        private boolean removeColor;

        public URLSpanNoUnderline(String url, boolean removeColor) {
            super(url);
            this.removeColor = removeColor;
        }

        @Override
        public void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);
            drawState.setUnderlineText(false);
            // This fixed color is applied whatever removeColor is set to.
            drawState.setColor(Color.parseColor("#E4430E"));
        }
    }

    // Reads the given json file from the assets
    public String loadJSONFromAsset(String fileJSON) {
        // Appends ".json" to the name and reads the whole asset in one read sized by available(),
        // decoding it as UTF-8; it returns null on an IOException.
        String json = null;
        try {
            InputStream is = getAssets().open(fileJSON + ".json");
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

    public void getAllWords(String fileJSON) {
        try {
            // Expected layout: root[level] is an array whose first element is an object holding,
            // under the story key, an array of paragraph entries.
            JSONObject json = new JSONObject(loadJSONFromAsset(fileJSON));
            System.out.println(json);

            JSONArray levelInfo = json.getJSONArray(level);
            JSONObject word = levelInfo.getJSONObject(0);
            JSONArray tregimet = word.getJSONArray(tregimi);

            // Each entry must have paragrafi, audio, emri and audio_e_plote; a missing key throws
            // JSONException, which is caught, and any paragraphs added before it stay in the
            // lists.
            for (int i = 0; i < tregimet.length(); i++) {
                JSONObject tregimetJSON = tregimet.getJSONObject(i);
                String paragrafi = tregimetJSON.getString("paragrafi");
                String audioE_fjalise = tregimetJSON.getString("audio");
                String emri = tregimetJSON.getString("emri");
                String audioEPlote = tregimetJSON.getString("audio_e_plote");
                // Only non-empty values are kept, so the title and full-recording name come from
                // the last entry that sets them; if only the first entry has a non-empty emri, its
                // value is used.
                if (emri != null && !emri.isEmpty()) {
                    emriTregimit = emri;
                }
                if (audioEPlote != null && !audioEPlote.isEmpty()) {
                    tekstiPlote = audioEPlote;
                }
                // Both lists grow together, which keeps shtoParagrafet's index pairing valid.
                paragrafat.add(paragrafi);
                audio.add(audioE_fjalise);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
