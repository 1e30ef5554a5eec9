/*
 * Receives a string and scrolls the country list of SelectCodeActivity to the section that matches
 * its first character.
 */
package com.garberia.nutriscale.user;

import com.garberia.util.omeview.StringCallback;

final class SectionLetterListener implements StringCallback {
    final SelectCodeActivity activity;

    SectionLetterListener(SelectCodeActivity activity) {
        this.activity = activity;
    }

    @Override // com.garberia.util.omeview.StringCallback
    public final void accept(String value) {
        // value must be non-empty because only its first char is read. A result of -1 means no
        // section exists for that letter, and the list stays where it is.
        int location = this.activity.countryAdapter.getPositionForSection(value.charAt(0));
        if (location != -1) {
            this.activity.countryListView.setSelection(location);
        }
    }
}
