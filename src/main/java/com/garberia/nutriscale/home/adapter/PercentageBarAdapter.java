/*
 * Draws up to six horizontal percentage bars, one per DietRecord, each with a name, a fixed
 * background colour and a percentage from a parallel array. When the list holds more than six
 * records, the sixth row stands for everything past the fifth. That row is labelled with the
 * Others string instead of a record name. The percentages array is indexed by row position, so it
 * must hold a value for every shown row.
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
import com.garberia.util.entity.DietRecord;

import java.util.List;

public final class PercentageBarAdapter extends BaseAdapter {

    private List items;

    private int[] percentages;

    private LayoutInflater inflater;

    /**
     * Set only in the constructor when more than six records arrive; later changes to the list do
     * not update it.
     */
    private boolean truncated = false;

    private Context context;

    /**
     * Six colours, one per row position, matching the six-row cap in getCount.
     */
    private int[] backgroundIds;

    public PercentageBarAdapter(Context context, List items, int[] percentages) {
        this.items = items;
        this.percentages = percentages;
        this.context = context;
        inflater = LayoutInflater.from(context);

        backgroundIds = new int[] {

        R.drawable.home_nutrition_bar_wheat_bg,
                R.drawable.home_nutrition_bar_orange_bg,
                R.drawable.home_nutrition_bar_green_bg,
                R.drawable.home_nutrition_bar_blue_bg,
                R.drawable.home_nutrition_bar_red_bg,
                R.drawable.home_nutrition_bar_gray_bg
        };

        if (items.size() > 6)
            truncated = true;
    }

    @Override
    public int getCount() {
        // Caps rows at six: 4 records give 4 rows, and 9 records give 6.
        return items.size() <= 6 ? items.size() : 6;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((DietRecord) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PercentageBarHolder holder = null;

        if (convertView == null) {
            holder = new PercentageBarHolder();
            convertView = inflater.inflate(R.layout.home_nutrition_bar, null);
            holder.barView = (ImageView) convertView
                    .findViewById(R.id.home_nutrition_bar_bar_iv);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_bar_name_tv);
            holder.percentView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_bar_percentage_tv);
            convertView.setTag(holder);
        } else {
            holder = (PercentageBarHolder) convertView.getTag();
        }

        // With more than six items, the last bar sums up the rest
        if ((position == 5) && truncated) {

            // With 8 records, rows 0 to 4 show records 0 to 4 by name and row 5 shows Others with
            // percentages[5]. With exactly 6 records, row 5 shows record 5's name.
            holder.nameView.setText(R.string.Others);
            holder.barView.setBackgroundResource(backgroundIds[position]);
            holder.percentView.setText(String.valueOf(percentages[position])
                    + "%");
        } else {
            holder.nameView.setText(((DietRecord) items.get(position)).getName());
            holder.barView.setBackgroundResource(backgroundIds[position]);
            holder.percentView.setText(String.valueOf(percentages[position])
                    + "%");
        }

        return convertView;
    }
}
