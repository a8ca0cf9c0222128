package com.melnolin.mesogjuhet.Translator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnolin.mesogjuhet.R;
import com.melnolin.mesogjuhet.Util.MethodCalled;

/**
 * Adapter for a spinner whose rows show a name with a flag image; names and images are parallel
 * arrays indexed by position, so images must be at least as long as names.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    private Activity activity;
    private String[] names;
    private int[] images;

    MethodCalled method_called;


    /**
     * The names array also becomes the adapter's item list, which sets getCount; a shorter images
     * array fails on the first position past its end.
     */
    public SpinnerAdapter(Activity act, String[] names, int[] images) {
        super(act, R.layout.popup_translate_dropdown_item, names);
        this.activity = act;
        this.names = names;
        this.images = images;
        method_called = new MethodCalled(activity);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {

        // Opening the dropdown hides the soft keyboard first, so it does not cover the list; with
        // no focused view there is no keyboard window to close.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }


        // Inflating the layout for the custom Spinner
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row for every call and ignores convertView, so no recycled row can show
        // another position's flag.
        @SuppressLint("ViewHolder") View layout = inflater.inflate(R.layout.popup_translate_dropdown_item, null);
        // Declaring and Typecasting the textview in the inflated layout
        TextView tvLanguage = (TextView) layout.findViewById(R.id.languageText);

        // Declaring and Typecasting the ImageView in the inflated layout
        ImageView img = (ImageView) layout.findViewById(R.id.flagImage);

        // Setting the text using the array
        tvLanguage.setText(names[position]);

        // Setting the image using the array
        img.setImageResource(images[position]);

        return layout;
    }

    // It gets the View that shows the selected item in the spinner itself
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Inflating the layout for the custom Spinner
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Uses the same row layout as the dropdown, so the closed spinner shows the selected flag
        // and name.
        View layout = inflater.inflate(R.layout.popup_translate_dropdown_item, null);

        // Declaring and Typecasting the textview in the inflated layout
        TextView tvLanguage = (TextView) layout.findViewById(R.id.languageText);

        // Declaring and Typecasting the ImageView in the inflated layout
        ImageView img = (ImageView) layout.findViewById(R.id.flagImage);

        // Setting the text using the array
        tvLanguage.setText(names[position]);

        // Setting the image using the array
        img.setImageResource(images[position]);

        return layout;
    }

}
