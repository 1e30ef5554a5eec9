/*
 * Shows rows that each pair a title, a subtitle and an icon, all chosen purely by row position.
 * The caller's list only decides how many rows appear, and its entries are never read. Titles and
 * subtitles come from two fixed tables of 22 string resources, and icons come from the caller's
 * drawable id array, all indexed by the same position. The list size therefore must not exceed 22
 * or the length of imageIds. Row views are cached in an IconTextHolder tag and reused.
 */
package com.garberia.nutriscale.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.nutriscale.R;

import java.util.List;

/**
 * An adapter that extends BaseAdapter, used to display the title and subtitle
 * of one function. And an icon is placed beside the text.
 * 
 */
public final class IconTextAdapter extends BaseAdapter {

    private List items = null;

    /**
     * Drawable resource ids supplied by the caller, one per row position, so row 3 shows
     * imageIds[3].
     */
    private int[] imageIds = null;

    /**
     * Title string resources by position: row 0 uses home_edit_activity_frinqurnttitle and rows 1
     * to 21 use food_group_title_1 to food_group_title_21.
     */
    private int[] titleIds = {

    R.string.home_edit_activity_frinqurnttitle, R.string.food_group_title_1,
            R.string.food_group_title_2, R.string.food_group_title_3,
            R.string.food_group_title_4, R.string.food_group_title_5,
            R.string.food_group_title_6, R.string.food_group_title_7,
            R.string.food_group_title_8, R.string.food_group_title_9,
            R.string.food_group_title_10, R.string.food_group_title_11,
            R.string.food_group_title_12, R.string.food_group_title_13,
            R.string.food_group_title_14, R.string.food_group_title_15,
            R.string.food_group_title_16, R.string.food_group_title_17,
            R.string.food_group_title_18, R.string.food_group_title_19,
            R.string.food_group_title_20, R.string.food_group_title_21
    };

    /**
     * Subtitles line up with titleIds entry for entry, so row n shows food_group_subtitle_n.
     */
    private int[] subtitleIds = {

    R.string.food_group_subtitle_0, R.string.food_group_subtitle_1,
            R.string.food_group_subtitle_2, R.string.food_group_subtitle_3,
            R.string.food_group_subtitle_4, R.string.food_group_subtitle_5,
            R.string.food_group_subtitle_6, R.string.food_group_subtitle_7,
            R.string.food_group_subtitle_8, R.string.food_group_subtitle_9,
            R.string.food_group_subtitle_10, R.string.food_group_subtitle_11,
            R.string.food_group_subtitle_12, R.string.food_group_subtitle_13,
            R.string.food_group_subtitle_14, R.string.food_group_subtitle_15,
            R.string.food_group_subtitle_16, R.string.food_group_subtitle_17,
            R.string.food_group_subtitle_18, R.string.food_group_subtitle_19,
            R.string.food_group_subtitle_20, R.string.food_group_subtitle_21
    };

    private Context context = null;

    private LayoutInflater inflater = null;

    public IconTextAdapter(Context context, List items, int[] imageIds) {
        this.items = items;
        this.imageIds = imageIds;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer rather than a list entry, matching getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_submodule_item, null);
            holder = new IconTextHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.home_submodule_item_title_tv);
            holder.subtitleView = (TextView) convertView
                    .findViewById(R.id.home_submodule_item_subtitle_tv);
            holder.iconView = (ImageView) convertView
                    .findViewById(R.id.home_submodule_item_icon_iv);
            convertView.setTag(holder);
        } else {
            holder = (IconTextHolder) convertView.getTag();
        }
        // Titles, subtitles and icons are all reset on every call, so a recycled row never keeps
        // the content of the row it showed before.
        holder.titleView.setText(titleIds[position]);
        holder.subtitleView.setText(subtitleIds[position]);
        holder.iconView.setImageResource(imageIds[position]);
        return convertView;
    }

}
