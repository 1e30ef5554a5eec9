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

    private int[] imageIds = null;

    /**
     * titleIds and subtitleIds are read by list position, in parallel with imageIds. Each array
     * needs at least as many entries as items has, or getView throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] titleIds = {

    2131165280, 2131165308, 2131165309, 2131165310, 2131165311, 2131165312,
            2131165313, 2131165314, 2131165315, 2131165316, 2131165317,
            2131165318, 2131165319, 2131165320, 2131165321, 2131165322,
            2131165323, 2131165324, 2131165325, 2131165326, 2131165327,
            2131165328
    };

    private int[] subtitleIds = {

    2131165273, 2131165329, 2131165330, 2131165331, 2131165332, 2131165333,
            2131165334, 2131165335, 2131165336, 2131165337, 2131165338,
            2131165339, 2131165340, 2131165341, 2131165342, 2131165343,
            2131165344, 2131165345, 2131165346, 2131165347, 2131165348,
            2131165349
    };

    private Context context = null;

    private LayoutInflater inflater = null;

    /**
     * items only sets the row count. The text comes from the fixed arrays and the icon from
     * imageIds, both by position.
     */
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
        // The position itself is returned, not an element of items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconTextHolder holder = null;
        // New rows are inflated once and keep their holder as the tag, so reused rows skip
        // findViewById.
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
        // All three views are set on every call, so a reused row shows nothing of its previous
        // position.
        holder.titleView.setText(titleIds[position]);
        holder.subtitleView.setText(subtitleIds[position]);
        holder.iconView.setImageResource(imageIds[position]);
        return convertView;
    }

}
