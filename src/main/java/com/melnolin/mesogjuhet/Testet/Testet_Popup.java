/*
 * Lists the results of a finished test, one row per question, comparing each given answer in ans
 * with the expected answer at the same index in ansList. Each row is coloured as right or wrong.
 * getProgress counts the matches and turns them into a bar width in pixels and a percentage, using
 * the screen width from getWidth minus a 60 dp margin from convertToDp. getView inflates a new row
 * on every call, and each position reports its own view type.
 */
package com.melnolin.mesogjuhet.Testet;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnolin.mesogjuhet.R;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;

public class Testet_Popup extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * Answers given by the user, indexed by question. An entry may be null, and such a row keeps
     * the layout's default content.
     */
    private final String[] ans;
    private final ArrayList<String> ansList;
    /**
     * Optional question texts. When this is null, each row shows only the question number.
     */
    private final ArrayList<String> question;
    public Testet_Popup(Activity context ,String[] ans ,ArrayList<String> ansList,ArrayList<String> question){
        super(context,R.layout.lista_fjalit_gramatika_numrat,ans);
        this.context =context;
        this.ans = ans;
        this.ansList = ansList;
        this.question = question;
    }
    @Override
    public int getCount() {
        return super.getCount();
    }
    @Override
    public int getViewTypeCount() {
        return getCount();
    }
    public float[] getProgress(){
        // ansList must not be empty, because the remaining width is divided by its size in integer
        // arithmetic, and ans must be at least as long as ansList. Example: a 1080 px screen at
        // density 3 minus 180 px leaves 900, which over 10 questions gives 90 px per question.
        int width = (getWidth() - convertToDp(60))/(ansList.size());
        float correct = 0;

        for(int i=0;i<ansList.size();i++){
            if(ans [i] != null && ans[i].equalsIgnoreCase(ansList.get(i))){ // ansList = pergjigjjet e sakta
                correct = correct +1;
            }
        }

        float currentW = width*correct;
        // Returns the filled bar width and the percentage correct out of ans.length. With 7 of 10
        // correct, that is 630 px and 70.
        return new float[]{currentW,correct/(float)getCount()*100};

    }

    class MyHolder {
        TextView  pergjigjaEddhene,pergjigjaEduhur,epasakteText,pyetja;
        MaterialCardView epasakteBackground,esakteBackground;
        LinearLayout pergjigjaEsakteContainer;

        public MyHolder(View view){
            pergjigjaEddhene = view.findViewById(R.id.pergjigja_e_dhene);
            pergjigjaEduhur = view.findViewById(R.id.pergjigja_e_duhur);
            epasakteText = view.findViewById(R.id.e_pasakte);
            pyetja = view.findViewById(R.id.pyetja);
            epasakteBackground = view.findViewById(R.id.epasakt_card);
            esakteBackground = view.findViewById(R.id.esakt_card);
            pergjigjaEsakteContainer = view.findViewById(R.id.e_sakte_container);
        }
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // convertView is never reused, so each row gets its own inflated layout and holder.
        View view = context.getLayoutInflater().inflate(R.layout.popup_current_result,null,true);
        MyHolder holder = new MyHolder(view);
        view.setTag(holder);

        String current_ans = ans[position];
        if(current_ans != null){
            // Matching ignores case, so "Dog" and "dog" both count as correct, the same as in
            // getProgress.
            if(current_ans.equalsIgnoreCase(ansList.get(position))){
                holder.epasakteBackground.setCardBackgroundColor(context.getResources().getColor(R.color.correct_answer));
                holder.pergjigjaEsakteContainer.setVisibility(View.GONE);
                holder.pergjigjaEddhene.setText(ans[position]);
                holder.epasakteText.setText(context.getString(R.string.testet_popup_esakt));
            }else{
                holder.pergjigjaEddhene.setText(ans[position]);
                holder.pergjigjaEduhur.setText(ansList.get(position));
                holder.epasakteBackground.setCardBackgroundColor(context.getResources().getColor(R.color.in_correct_answer));
                holder.esakteBackground.setCardBackgroundColor(context.getResources().getColor(R.color.correct_answer));
                holder.pergjigjaEsakteContainer.setVisibility(View.VISIBLE);
            }
            if(question != null) {
                holder.pyetja.setVisibility(View.VISIBLE);
                // Question numbers are shown starting from 1, and question needs an entry for
                // every position.
                holder.pyetja.setText(context.getString(R.string.pyetja) + " " + (position + 1) + ": " + question.get(position));
            }else{
                holder.pyetja.setText(context.getString(R.string.pyetja) + " " + (position + 1));

            }
        }
        return view;
    }
    public int convertToDp(int number){
        // Converts dp to pixels with the display density, dropping any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,number,context.getResources().getDisplayMetrics());
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public int getWidth(){
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the full display width in pixels, not the width of the list itself.
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
