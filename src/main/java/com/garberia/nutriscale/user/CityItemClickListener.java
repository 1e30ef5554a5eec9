package com.garberia.nutriscale.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garberia.nutriscale.R;
import com.garberia.nutriscale.user.region.SortedEntry;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCodeActivity this$0;

    CityItemClickListener(SelectCodeActivity this$0) {
        this.this$0 = this$0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String country = ((SortedEntry) this.this$0.countryAdapter.getItem(position)).getDisplayName();
        // Replies with the activity's own launch intent. It carries a Bundle under Key with the
        // name under Region, and result code 20 matches the request code.
        Intent mIntent = this.this$0.getIntent();
        Bundle b = new Bundle();
        b.putString("Region", country);
        mIntent.putExtra("Key", b);
        this.this$0.setResult(20, mIntent);
        this.this$0.finish();
        // The push-right transition reverses the push-left used when this screen was opened.
        this.this$0.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
