package com.garberia.nutriscale.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberia.nutriscale.R;

/**
 * An adapter that extends the BaseAdapter to display the selectable entries in
 * the list, marking the selected one.
 * 
 */
public final class SelectionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Static, so every instance shares one selection. It must be set before the list is drawn,
     * since getView calls equals on it.
     */
    public static String selectedText;

    /**
     * One row per label, in this order. getCount follows the array length, so adding a label adds
     * a row.
     */
    private int[] labelIds = {

    2131165281, 2131165280, 2131165282, 2131165283, 2131165284, 2131165285,
            2131165312, 2131165286, 2131165287, 2131165288, 2131165289,
            2131165290, 2131165291, 2131165292, 2131165293, 2131165294,
            2131165295, 2131165323, 2131165296, 2131165297, 2131165326,
            2131165298, 2131165328
    };

    private Context context;

    public SelectionListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return labelIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Entries are identified only by position; the label is looked up through labelIds.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectionItemHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.home_nutrition_select_unit, null);
            holder = new SelectionItemHolder();
            holder.labelView = (TextView) convertView
                    .findViewById(R.id.home_nutrition_select_unit_tv);
            holder.dividerView = convertView
                    .findViewById(R.id.home_nutrition_select_unit_selectline);
            holder.checkView = (ImageView) convertView
                    .findViewById(R.id.home_nutrition_select_unit_iv);
            convertView.setTag(holder);
        } else {
            holder = (SelectionItemHolder) convertView.getTag();
        }
        holder.labelView.setText(labelIds[position]);

        // The match is against the displayed text, so selectedText must be the label string as the
        // current resources resolve it.
        if (selectedText.equals(holder.labelView.getText().toString())) {
            // Both branches set text color, divider color and check visibility, so a reused row
            // never keeps another row's highlight.
            holder.labelView.setTextColor(context.getResources().getColor(
                    R.color.home_nutrition_select_unit_tv_active));
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_active));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.labelView.setTextColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_default));
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_border_default));
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    
}
