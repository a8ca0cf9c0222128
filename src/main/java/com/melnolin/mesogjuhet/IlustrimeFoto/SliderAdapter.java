/*
 * Feeds a ViewPager with one page per SliderJSON item, each page showing an image found by
 * drawable name, a native and a foreign word, a page counter and a save star. Tapping the page or
 * the audio icon speaks the foreign word through MethodCalled. Tapping the star writes or removes
 * the item through MyDatabaseHelper under the table name given at construction, then flips the
 * item's flag in the list so a page rebuilt later shows the new state. For the "All_Ilustration"
 * table the star card is hidden.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.melnolin.mesogjuhet.Database.MyDatabaseHelper;
import com.melnolin.mesogjuhet.Model.SliderJSON;
import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.AnimationHelper;
import com.melnolin.mesogjuhet.Util.MethodCalled;

import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private List<SliderJSON> list;
    private Context c;
    private LayoutInflater inflater;
    private TextView currentNumber, currentPage;
    private Animation animation;
    private Animation zoom_out;
    /**
     * Drawable ids for the filled and empty star, resolved once in the constructor and reused for
     * every page.
     */
    int saveOn, saveOff;
    String tableName;

    MethodCalled method_called;
    MyDatabaseHelper database;

    public SliderAdapter(Context c, List<SliderJSON> list,String intentData) {
        this.c = c;
        this.list = list;
        tableName=intentData;
        animation = AnimationUtils.loadAnimation(c, R.anim.animation);
        zoom_out = AnimationUtils.loadAnimation(c, R.anim.zoom_out);
        // The cast requires c to be an Activity; any other Context throws ClassCastException here.
        method_called=new MethodCalled((Activity) c);
        database=new MyDatabaseHelper(c);
        // getIdentifier returns 0 when no drawable has that name.
        saveOn = c.getResources().getIdentifier("@drawable/star_on", null, c.getPackageName());
        saveOff = c.getResources().getIdentifier("@drawable/star_icon", null, c.getPackageName());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is created on the first page and reused for all later pages.
        if(inflater == null)
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.list_custom_slider, container, false);

        RelativeLayout relativi_kryesor = (RelativeLayout) view.findViewById(R.id.relativi_kryesor);
        final ImageView slider_image_view = (ImageView) view.findViewById(R.id.slider_image_view);
        ImageView sliderAudio=view.findViewById(R.id.sliderAudio);
        final TextView alb_w = (TextView) view.findViewById(R.id.alb_w);
        final TextView foreignWord=(TextView)view.findViewById(R.id.foreignWord);
        CardView savedSlideCard= view.findViewById(R.id.savedSlideCard);
        final ImageView savedSlideImage=view.findViewById(R.id.savedSlideImage);
        if(tableName.equalsIgnoreCase("All_Ilustration")){
            savedSlideCard.setVisibility(View.GONE);
        }

        // These fields are overwritten by each page instantiated, so they always point at the most
        // recently built page. For position 0 of 5 items the page shows "1" and "5".
        currentNumber = (TextView) view.findViewById(R.id.numri_aktual);
        currentPage = (TextView) view.findViewById(R.id.numri_faqeve);
        currentPage.setText(""+getCount());
        currentNumber.setText(""+(position+1));

        // The item's image string is treated as a drawable name; an unknown name resolves to 0.
        int imageResource = c.getResources().getIdentifier("@drawable/"+list.get(position).getImage(), null, c.getPackageName());
        slider_image_view.setImageResource(imageResource);
        alb_w.setText(list.get(position).getNativeW());
        foreignWord.setText(list.get(position).getForeignW());

        // The star shows the saved flag as it stands when the page is built.
        if(list.get(position).getSavedWord()){
            savedSlideImage.setImageResource(saveOn);
        }else{
            savedSlideImage.setImageResource(saveOff);
        }

        relativi_kryesor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(zoom_out);
                method_called.checkVolumeLevel();
                method_called.textToSpeach(list.get(position).getForeignW());
            }
        });

        savedSlideCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(animation) ;

                // Only the native and foreign words are copied into the object passed to the
                // database, so the save and unsave calls receive just those two values.
                SliderJSON fjales = new SliderJSON();
                fjales.setNativeW (list.get(position).getNativeW()) ;
                fjales.setForeignW (list.get(position).getForeignW()) ;
                // The saved flag is read from the list item and flipped after each tap, so the
                // next tap takes the other branch.
                if(list.get(position).getSavedWord()){
                    savedSlideImage.setImageResource(saveOff);
                    database.unSaveSlide(fjales,tableName);
                }else{
                    savedSlideImage.setImageResource(saveOn);
                    database.saveSlide(fjales,tableName); }
                list.get(position).setSavedWord(!list.get(position).getSavedWord());
            }
        });

        sliderAudio.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                view.startAnimation(AnimationHelper.scaleAnimation(c));
                foreignWord.startAnimation(animation);
                method_called.checkVolumeLevel();
                method_called.textToSpeach(
                        list.get(position).getForeignW()); }});



        // The page view is added to the container and returned as its own key, which
        // isViewFromObject compares by identity.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both destroyItem and isViewFromObject cast the key to CardView, so the root of
        // list_custom_slider must be a CardView.
        container.removeView((CardView) object); }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((CardView) object);}

}
