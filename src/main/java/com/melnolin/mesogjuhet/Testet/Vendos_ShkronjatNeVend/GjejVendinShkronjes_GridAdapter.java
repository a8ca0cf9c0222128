/*
 * Shows each character of an array as a gray text cell in an adapter-driven view such as a grid.
 * The constructor reads the screen density once and derives the padding, and getView applies it to
 * every cell.
 */
package com.melnolin.mesogjuhet.Testet.Vendos_ShkronjatNeVend;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GjejVendinShkronjes_GridAdapter extends BaseAdapter {
    Context con;
    char[] shkronjat;
    DisplayMetrics metrics;
    int metricsDensityDpi, metricsDensityDefault;
    int cellSize, padding;

    public GjejVendinShkronjes_GridAdapter(Context c, char[] shk) {
        con = c;
        shkronjat = shk;

        metrics = c.getResources().getDisplayMetrics();
        metricsDensityDpi = metrics.densityDpi;
        metricsDensityDefault = DisplayMetrics.DENSITY_DEFAULT;

        // sizes scaled by the screen density
        cellSize = 50 * (metricsDensityDpi / metricsDensityDefault);
        // The density ratio uses integer division, so it is truncated before scaling: 480 dpi over
        // the default 160 gives 3 and padding 15, while 240 dpi gives 1 and padding 5.
        padding = 5 * (metricsDensityDpi / metricsDensityDefault);
    }

    @Override
    public int getCount() {
        return shkronjat.length;
    }

    @Override
    public Object getItem(int i) {
        // The char element is autoboxed to a Character to satisfy the Object return type.
        return shkronjat[i];
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Each call builds a new layout and TextView and takes no views from the view argument.
        RelativeLayout holder = new RelativeLayout(con);

        TextView tv = new TextView(con);
        tv.setBackgroundColor(Color.GRAY);
        // Horizontal padding is twice the vertical: with padding 5, left and right get 10 and top
        // and bottom get 5.
        tv.setPadding(padding + padding, padding, padding + padding, padding);

        // Concatenating with a String literal turns the single char into text for the TextView.
        tv.setText("" + shkronjat[i]);
        holder.addView(tv);

        return holder;
    }
}
