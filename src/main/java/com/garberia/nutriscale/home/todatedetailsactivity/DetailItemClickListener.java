/*
 * Handles a tap in the nutrient popup list. It reads the tapped top-level FoodCategory from the
 * activity's detailItems and shows a matching viewMain_* label in nutrientText. It then closes the
 * popup and reloads the food list for that detail. The activity owns all the state touched here:
 * this listener only reads detailItems and writes nutrientText and selectedDetailId, so
 * detailItems must be loaded before the popup's list can be tapped.
 */
package com.garberia.nutriscale.home.todatedetailsactivity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garberia.nutriscale.R;
import com.garberia.util.entity.FoodCategory;

final class DetailItemClickListener implements OnItemClickListener {
    final ToDateDetailslistActivity activity;

    DetailItemClickListener(final ToDateDetailslistActivity toDateDetailslistActivity) {
        activity = toDateDetailslistActivity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // The row position is used as an index into detailItems, so row n of the popup list is
        // taken to be item n of the list loaded by listTopLevel. The raw List needs the cast.
        final FoodCategory category = (FoodCategory) activity.detailItems.get(position);
        final String string = category.getName();
        final int detailId = category.getId();
        // Each branch compares the category name with a categoryDetail_* string and shows the
        // viewMain_* string paired with it. Both sides are resolved from the current resources on
        // every tap.
        if (string.equals(activity.getResources().getString(R.string.categoryDetail_energy))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_energy));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_protein))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_protein));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_fat))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_fat));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_carbohydrate))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_carbohydrate));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_sodium))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_Natrium));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_dietaryfiber))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_dietaryfiber));
        } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_saturatedfat))) {
            activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_saturatedfat));
        } else {
            // The nested else continues the same lookup. If two resource strings were equal, the
            // first test in the chain would win.
            if (string.equals(activity.getResources().getString(R.string.categoryDetail_cholesterol))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_cholesterol));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_vitamina))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_vitaminA));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_vitaminc))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_vitaminC));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_calcium))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_calcium));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_iron))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_iron));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_group14))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_group14));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_group15))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_group15));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_group17))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_group17));
            } else if (string.equals(activity.getResources().getString(R.string.categoryDetail_group18))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_group18));
            }
            else if (string.equals(activity.getResources().getString(R.string.categoryDetail_sodium_s))) {
                activity.nutrientText.setText(activity.getResources().getString(R.string.viewMain_smg));
            } else {
                // A name that matches none of the pairs is shown as it is, so an extra top-level
                // category still gets a label without its own pair of strings.
                activity.nutrientText.setText(string);
            }
        }
        // The popup is closed before reloading. closeNutrientPopup picks the bar icon from
        // nutrientText, which has just been updated above.
        activity.closeNutrientPopup();
        // The untranslated detail name is passed as the nutrient, so loadList takes its by-detail
        // branch unless the name equals the category-glance or top-five label. detailId goes in
        // directly, and the shown category label is the third argument.
        activity.loadList(string, detailId, activity.categoryText.getText().toString());
        // Stored so that later reloads from sorting or a category change reuse this detail.
        activity.selectedDetailId = detailId;
    }
}
