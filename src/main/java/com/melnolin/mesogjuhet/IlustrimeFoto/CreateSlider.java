/*
 * Builds one pager page per SliderObject: an image looked up by drawable name, an Albanian word, a
 * German word and a page counter. Tapping the page or its audio button plays that entry's sound
 * from the raw resources. The constructor loads two click animations and a Method_called helper
 * once, and every page shares them. instantiateItem adds each inflated page to the container and
 * returns the page view itself as the pager's key. isViewFromObject and destroyItem rely on that
 * same view being the key.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.melnolin.mesogjuhet.Method_called.Method_called;
import com.melnolin.mesogjuhet.R;

import java.util.ArrayList;

public class CreateSlider extends PagerAdapter {


    private ArrayList<SliderObject> sliderImages;
    private LayoutInflater inflater;
    private Context c;
    private Animation animation;
    private Animation zoom_out;
    Method_called method_called;
    private TextView numri_aktual;
    private TextView numri_faqeve;

    /**
     * The context is cast to Activity for Method_called, so callers must pass an Activity rather
     * than an application context.
     */
    public CreateSlider(Context c, ArrayList<SliderObject> sliderImages) {
        this.c = c;
        this.sliderImages = sliderImages;
        animation = AnimationUtils.loadAnimation(c,R.anim.animation);
        zoom_out = AnimationUtils.loadAnimation(c, R.anim.zoom_out);
        this.method_called = new Method_called((Activity) c);
    }

    @Override
    public int getCount() {
        // One page per list entry, so an empty list gives a pager with no pages.
        return sliderImages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the inflated view itself as
        // the key object.
        return view == ((CardView)object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // The inflater is fetched on the first page only and reused for every later page.
        if(inflater==null){
            inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // attachToRoot is false because the view is added to the container explicitly before
        // returning.
        View v = inflater.inflate(R.layout.list_custom_slider,container,false);

        // Set up Views
        RelativeLayout layout_kryesore = v.findViewById(R.id.relativi_kryesor);
        ImageView image_view = v.findViewById(R.id.slider_image_view);
        ImageView audio_button = v.findViewById(R.id.sliderAudio);
        TextView shqip_word = v.findViewById(R.id.alb_w);
        TextView gjermanisht_word = v.findViewById(R.id.ger_w);
        numri_aktual = v.findViewById(R.id.numri_aktual);
        numri_faqeve = v.findViewById(R.id.numri_faqeve);
        // The counter is 1-based: with 12 entries, position 0 shows "1" beside "12".
        String numri_f = getCount() + "";
        numri_faqeve.setText(numri_f);
        numri_aktual.setText(String.valueOf(position + 1));
        // The entry's image name is turned into a drawable id in this app's package, so image
        // names must match drawable file names.
        int res = c.getResources().getIdentifier("@drawable/" + sliderImages.get(position).getImgResource(), null, c.getPackageName());
        image_view.setImageResource(res);

        shqip_word.setText(sliderImages.get(position).getAlb_w());
        gjermanisht_word.setText(sliderImages.get(position).getGer_w());


        /**
         * Klikimi ne faqe e luan zerin e fjales
         */

        layout_kryesore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // A tap anywhere on the page only animates and plays the sound. It does not call
               // rrite_volumin as the audio button does.
               v.startAnimation(zoom_out);
               // The audio name is resolved as a resource of type "raw", so it must match a file
               // name under res/raw.
               int res_audio = c.getResources().getIdentifier(sliderImages.get(position).getAudio(),"raw", c.getPackageName());
               // A new player is created on every tap, so quick repeated taps can overlap.
               MediaPlayer mediaPlayer = MediaPlayer.create(c,res_audio);
               try {
                   mediaPlayer.start();
                   mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                       @Override
                       public void onCompletion(MediaPlayer mediaPlayer) {
                           // Each player frees itself once playback ends, because nothing else
                           // keeps a reference to it.
                           mediaPlayer.stop();
                           mediaPlayer.release();
                       }
                   });
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });


        /**
         * Butoni i audios rrit volumin dhe luan zerin e fjales
         */

        audio_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(animation);
                // rrite_volumin runs before the player is created, so it takes effect before the
                // sound starts.
                method_called.rrite_volumin();
                int res_audio = c.getResources().getIdentifier(sliderImages.get(position).getAudio(),"raw", c.getPackageName());
                MediaPlayer mediaPlayer = MediaPlayer.create(c,res_audio);
                try {
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


        // The pager expects the page to be in the container by the time instantiateItem returns.
        container.addView(v);

        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Removes the same view that instantiateItem added, identified through the returned key.
        container.removeView((CardView) object);
    }
}
