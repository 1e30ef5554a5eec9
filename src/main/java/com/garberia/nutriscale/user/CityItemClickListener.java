/*
 * Handles a tap on the country list of SelectCodeActivity. It takes the display name of the tapped
 * SortedEntry, returns it to the caller in a Bundle stored under Key with result code 20, and
 * closes the screen with a slide animation.
 */
package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.region.SortedEntry;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCodeActivity activity;

    CityItemClickListener(SelectCodeActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the adapter index, so the list rows must match
        // countryAdapter items one to one.
        String country = ((SortedEntry) this.activity.countryAdapter.getItem(position)).getDisplayName();
        Intent mIntent = this.activity.getIntent();
        Bundle b = new Bundle();
        b.putString("Region", country);
        mIntent.putExtra("Key", b);
        // Result code 20 is the same number SelectCodeClickListener uses as its request code when
        // it opens this screen.
        this.activity.setResult(20, mIntent);
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
