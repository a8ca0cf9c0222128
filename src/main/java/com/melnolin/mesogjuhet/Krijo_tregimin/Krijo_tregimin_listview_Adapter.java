/*
 * Backs a ListView with pairs of word texts and filters them by a search string. The three lists
 * passed in are kept as the displayed data, and copies of their starting contents serve as the
 * full set. myFilder clears and refills the caller's lists from those copies and then notifies the
 * view. getView reads both texts at the same position, so the first two lists must keep equal
 * lengths.
 */
package com.melnolin.mesogjuhet.Krijo_tregimin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnolin.mesogjuhet.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Krijo_tregimin_listview_Adapter extends BaseAdapter
{
    Context cont;
    List<Krijo_tregimin_name> fjalet_shqip;
    List<Krijo_tregimin_name> fjalet_gjermanisht;
    List<Krijo_tregimin_name> audio_gjermanisht;

    LayoutInflater layinf;
    ArrayList<Krijo_tregimin_name> fjaletshqip_array;
    ArrayList<Krijo_tregimin_name> fjaletgjermanisht_array;
    ArrayList<Krijo_tregimin_name> audiogjermanisht_array;

    /**
     * The caller's lists are stored by reference and later cleared by myFilder, so the caller sees
     * the filtered contents too; the ArrayList copies keep the unfiltered set.
     */
    public Krijo_tregimin_listview_Adapter(Context con, List<Krijo_tregimin_name> f_shqip, List<Krijo_tregimin_name> f_gjermanisht, List<Krijo_tregimin_name> f_audio)
    {
        this.cont=con;
        this.fjalet_shqip=f_shqip;
        this.fjalet_gjermanisht = f_gjermanisht;
        this.audio_gjermanisht = f_audio;
        layinf=LayoutInflater.from(con);
        this.fjaletshqip_array= new ArrayList<Krijo_tregimin_name>();
        this.fjaletgjermanisht_array= new ArrayList<Krijo_tregimin_name>();
        this.audiogjermanisht_array= new ArrayList<Krijo_tregimin_name>();
        this.fjaletshqip_array.addAll(f_shqip);
        this.fjaletgjermanisht_array.addAll(f_gjermanisht);
        this.audiogjermanisht_array.addAll(f_audio);

    }

    @Override
    public int getCount()
    {
        return fjalet_shqip.size();
    }

    @Override
    public Krijo_tregimin_name getItem(int position)
    {
        return fjalet_shqip.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewgroup)
    {
        ViewHolder holder;

        // A row is inflated only when no recycled view is passed in; the holder kept in the view's
        // tag avoids repeated findViewById calls.
        if (view == null)
        {
            holder=new ViewHolder();

            view=layinf.inflate(R.layout.list_tregimi_search,null);
            holder.textView_fshqip=(TextView) view.findViewById(R.id.fjala_shqip);
            holder.textView_fgjermanisht=(TextView) view.findViewById(R.id.fjala_gjermanisht);

            view.setTag(holder);
        }
        else
        {
            holder=(ViewHolder) view.getTag();
        }


        holder.textView_fshqip.setText(fjalet_shqip.get(position).getFjalet_shqip());
        // Reads the object at this position in fjalet_gjermanisht; after filtering, it is the same
        // object as in fjalet_shqip.
        holder.textView_fgjermanisht.setText(fjalet_gjermanisht.get(position).getFjalet_gjermanisht());

        return view;
    }


    public class ViewHolder
    {
        TextView textView_fshqip, textView_fgjermanisht;
    }

    public void myFilder(String AlluIperdor)
    {
        final String nlc = AlluIperdor.toLowerCase(Locale.getDefault());
        fjalet_shqip.clear();
        fjalet_gjermanisht.clear();
        audio_gjermanisht.clear();

        // An empty query restores all three lists from their copies.
        if (nlc.length() == 0)
        {
            fjalet_shqip.addAll(fjaletshqip_array);
            fjalet_gjermanisht.addAll(fjaletgjermanisht_array);
            audio_gjermanisht.addAll(audiogjermanisht_array);
        }
        else
        {
            // Only the getFjalet_shqip text is searched, case-insensitively in the default locale:
            // "MA" becomes "ma" and matches "Mami". Each match is added to all three lists, so
            // their lengths stay equal.
            for (Krijo_tregimin_name wp : fjaletshqip_array)
            {
                if (wp.getFjalet_shqip().toLowerCase(Locale.getDefault()).contains(nlc))
                {
                    fjalet_shqip.add(wp);
                    fjalet_gjermanisht.add(wp);
                    audio_gjermanisht.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
