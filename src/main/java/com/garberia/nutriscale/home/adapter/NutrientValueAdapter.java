/*
 * Lists FoodItem entries, each with its name and its amount of one chosen nutrient, formatted with
 * a unit suffix. The nutrient is fixed when the adapter is built and is passed as a display label.
 * getView compares that label against six localized string resources to pick a getter and a unit.
 * Row views are looked up once, kept in a NutrientValueHolder tagged onto the row, and reused for
 * recycled rows.
 */
package com.garberia.nutriscale.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garberia.nutriscale.R;
import com.garberia.util.entity.FoodItem;

import java.util.List;

/**
 * An adapter that extends the BaseAdapter to display a food item's name and
 * its value of the selected nutrient.
 * 
 */
public final class NutrientValueAdapter extends BaseAdapter {

    private List items = null;

    private LayoutInflater inflater = null;

    /**
     * Used to resolve the nutrient label strings each time a row is drawn.
     */
    Context context = null;

    /**
     * Label resources in the order the getView branches test them: energy, carbohydrate, protein,
     * fat, sodium, dietary fiber.
     */
    int[] unitLabelIds = {

    R.string.Energy, R.string.Carbohydrate, R.string.Protein,
            R.string.CrudeFat, R.string.Na, R.string.DietaryFiber
    };

    /**
     * Must be non-null, since getView calls equals on it for every row.
     */
    private String selectedUnit = null;

    /**
     * Creates the adapter.
     * 
     * @param context
     *            the context of the application.
     * @param items
     *            the items need to be displayed by this adapter.
     * @param selectedUnit
     *            the label of the nutrient whose value is shown for each item.
     */
    public NutrientValueAdapter(Context context, List items,
            String selectedUnit) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.selectedUnit = selectedUnit;
        this.context = context;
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
        // Every entry must be a FoodItem, and its own id is used as the row id.
        return ((FoodItem) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NutrientValueHolder holder = null;
        if (convertView == null) {
            holder = new NutrientValueHolder();
            convertView = inflater.inflate(R.layout.home_nutrition_food_info,
                    null);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.home_food_info_name_tv);
            holder.valueView = (TextView) convertView
                    .findViewById(R.id.home_food_info_value_tv);
            convertView.setTag(holder);
        } else {
            holder = (NutrientValueHolder) convertView.getTag();
        }
        holder.nameView.setText((((FoodItem) items.get(position)).getName()));

        // Labels are resolved through the current resources, so selectedUnit must be in the same
        // language as those strings to match. For example, when it equals the Energy label and an
        // item's energy reads 250, the row shows 250kcal.
        if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[0]))) {

            holder.valueView.setText((((FoodItem) items.get(position)).getEnergy()
                    .toString())
                    + "kcal");
        } else if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[1]))) {

            holder.valueView.setText((((FoodItem) items.get(position)).getCarbohydrate()
                    .toString())
                    + "g");
        } else if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[2]))) {

            holder.valueView.setText((((FoodItem) items.get(position)).getProtein()
                    .toString())
                    + "g");
        } else if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[3]))) {

            holder.valueView.setText((((FoodItem) items.get(position)).getFat()
                    .toString())
                    + "g");
        } else if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[4]))) {

            // Sodium is the only nutrient shown in milligrams; carbohydrate, protein, fat and
            // dietary fiber use grams.
            holder.valueView.setText((((FoodItem) items.get(position)).getSodium()
                    .toString())
                    + "mg");
        } else if (selectedUnit.equals(context.getResources().getString(
                unitLabelIds[5]))) {

            holder.valueView.setText((((FoodItem) items.get(position)).getDietaryFiber()
                    .toString())
                    + "g");
        }

        return convertView;
    }

}
