/*
 * Backs a list view of phrase pairs and filters it by a case-insensitive substring match on either
 * side of each pair. The constructor keeps the caller's full list and copies it into filteredList.
 * getCount, getItem and getView read only filteredList, so the rows shown are whatever the last
 * filter pass published. myFilter hands the text to a fresh Filter: performFiltering builds a new
 * list from the full list on Android's worker thread, and publishResults swaps it in on the UI
 * thread and calls notifyDataSetChanged so the rows redraw.
 */
package com.melnolin.mesogjuhet.Phrases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melnolin.mesogjuhet.Model.PhrasesJSON;
import com.melnolin.mesogjuhet.R;

import java.util.ArrayList;
import java.util.List;

public class AllPhrasesAndFilter extends BaseAdapter implements Filterable {
    private Context context;
    /**
     * Kept by reference and never modified here; every filter pass starts again from this full
     * list, so narrowing the search does not lose items.
     */
    private List<PhrasesJSON> phrasesList;
    private List<PhrasesJSON> filteredList;

    private LayoutInflater inflater;

    public AllPhrasesAndFilter(Context context, List<PhrasesJSON> phrasesList) {
        this.context = context;
        this.phrasesList = phrasesList;
        // A separate copy, so the view starts by showing every phrase without touching
        // phrasesList.
        filteredList = new ArrayList<>(phrasesList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return filteredList.size();
    }


    @Override
    public PhrasesJSON getItem(int position) {
        return filteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same phrase gets a different id
        // after a filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
        // happen only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_all_phrases, null);
            holder.textView_native = convertView.findViewById(R.id.fjala_shqip);
            holder.textView_foreign = convertView.findViewById(R.id.fjala_gjermanisht);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_native.setText(filteredList.get(position).getNativeW());
        holder.textView_foreign.setText(filteredList.get(position).getForeignW());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call, so each myFilter call runs through its own instance.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                List<PhrasesJSON> filteredItems;
                // A null or empty constraint restores the full list. Whitespace-only input such as
                // " " has length 1 and trims to "", and contains("") is true, so every item
                // matches.
                if (constraint != null && constraint.length() != 0) {
                    // Both the pattern and the item texts are lowercased, so "HAL" and "hal" both
                    // match "Hallo".
                    String filterPattern = constraint.toString().toLowerCase().trim();
                    filteredItems = new ArrayList<>();

                    for (PhrasesJSON item : phrasesList) {

                        if (item.getNativeW().toLowerCase().contains(filterPattern) || item.getForeignW().toLowerCase().contains(filterPattern)) {
                            filteredItems.add(item);
                        }
                    }
                } else {
                    filteredItems = new ArrayList<>(phrasesList);
                }

                results.values = filteredItems;
                results.count = filteredItems.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List<PhrasesJSON> in
                // values.
                filteredList = (List<PhrasesJSON>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Filtering is asynchronous, so the list changes some time after this returns, not right away.
     */
    public void myFilter(String text) {
        getFilter().filter(text);
    }
    private class ViewHolder {
        TextView textView_native;
        TextView textView_foreign;
    }
}
