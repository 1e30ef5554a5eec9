/*
 * Lists DietRecord entries by name for a list view, using the same row layout as the category
 * list. Each row's child views are looked up once and cached in a FoodItemHolder tagged onto the
 * row. Recycled rows then only get their name text replaced. Row ids come from each record's own
 * id.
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
import com.garberia.util.entity.DietRecord;

import java.util.List;

public final class FoodItemAdapter extends BaseAdapter {

    private List items;

    private LayoutInflater inflater;

    public FoodItemAdapter(Context context, List items) {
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
        // This cast means every entry must be a DietRecord, and the record's id is returned
        // unchanged as the row id.
        return ((DietRecord) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodItemHolder holder = null;
        if (convertView == null) {
            holder = new FoodItemHolder();
            convertView = inflater
                    .inflate(R.layout.home_nutrition_fooditem, null);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.home_nutrition_fooditem_ll);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_fooditem_name_tv);
            holder.detailView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_fooditem_detail_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view was built by this adapter, so its tag is the FoodItemHolder set in
            // the branch above.
            holder = (FoodItemHolder) convertView.getTag();
        }
        holder.nameView.setText(((DietRecord) items.get(position)).getName());
        return convertView;
    }
}
