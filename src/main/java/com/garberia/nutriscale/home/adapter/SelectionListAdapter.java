/*
 * Shows a fixed list of 23 selectable labels from string resources and highlights the one whose
 * text equals the static selectedText. The adapter holds no data list: rows are identified by
 * position, and the label table alone decides the count. Because selectedText is static, every
 * instance shares it. It must be set to a non-null string before the list draws any row.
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

/**
 * An adapter that extends the BaseAdapter to display the selectable entries in
 * the list, marking the selected one.
 * 
 */
public final class SelectionListAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Compared against each row's displayed label text, so it must hold the localized string
     * itself, not a resource id.
     */
    public static String selectedText;

    /**
     * Row labels by position; getCount returns this array's length.
     */
    private int[] labelIds = {

    R.string.viewMain_topfivenutrient, R.string.home_edit_activity_frinqurnttitle,
            R.string.categoryDetail_energy, R.string.categoryDetail_protein,
            R.string.categoryDetail_fat, R.string.categoryDetail_carbohydrate,
            R.string.food_group_title_5, R.string.categoryDetail_sodium,
            R.string.categoryDetail_dietaryfiber, R.string.categoryDetail_saturatedfat,
            R.string.categoryDetail_cholesterol, R.string.categoryDetail_vitamina,
            R.string.categoryDetail_vitaminc, R.string.categoryDetail_calcium,
            R.string.categoryDetail_iron, R.string.categoryDetail_group14,
            R.string.categoryDetail_group15, R.string.food_group_title_16,
            R.string.categoryDetail_group17, R.string.categoryDetail_group18,
            R.string.food_group_title_19, R.string.categoryDetail_sodium_s,
            R.string.food_group_title_21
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
        // Returns the position as an Integer, since no list of entries backs the rows.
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

        // The label is set first and then read back, so the check compares resolved text. A row
        // matches when selectedText equals, say, the localized categoryDetail_protein label.
        if (selectedText.equals(holder.labelView.getText().toString())) {
            // On the matching row, the text and the divider both take the active colour, and the
            // check icon is shown.
            holder.labelView.setTextColor(context.getResources().getColor(
                    R.color.home_nutrition_select_unit_tv_active));
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_active));
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the text colour, divider and icon, so a recycled row that was
            // highlighted before is fully reset here.
            holder.labelView.setTextColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_default));
            holder.dividerView.setBackgroundColor(context.getResources().getColor(R.color.home_nutrition_select_unit_tv_border_default));
            holder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    
}
