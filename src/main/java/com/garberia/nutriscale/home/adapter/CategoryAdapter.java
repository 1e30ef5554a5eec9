/*
 * Feeds a list view with rows that each show the name of one DietFood from the supplied list.
 * getView inflates the shared food-item row layout only when no recycled view is offered. It
 * caches the row's child views in a CategoryHolder stored as the view's tag. Later rows reuse that
 * holder, so only the name text is rewritten.
 */
package com.garberia.nutriscale.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.entity.DietFood;

import java.util.List;

/**
 * An adapter that extends BaseAdapter, used to display the name of one
 * category.
 * 
 */
@SuppressWarnings({

"rawtypes", "unused"
})
public final class CategoryAdapter extends BaseAdapter {

    // Raw list whose entries getView casts to DietFood, so any other element type fails there with
    // a ClassCastException.
    private List items;

    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell entries apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryHolder holder = null;
        if (convertView == null) {
            holder = new CategoryHolder();
            convertView = inflater
                    .inflate(R.layout.home_nutrition_fooditem, null);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.home_nutrition_fooditem_ll);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_fooditem_name_tv);
            holder.detailView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_fooditem_detail_tv);
            // Tagging the view lets the else branch recover the holder without repeating the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (CategoryHolder) convertView.getTag();
        }
        holder.nameView.setText(((DietFood) items.get(position)).getName());
        return convertView;
    }
}
