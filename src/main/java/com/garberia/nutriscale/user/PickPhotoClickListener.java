/*
 * Handles the gallery option of the photo picker dialog. It gives the static photoName a freshly
 * generated name ending in .jpg, opens the gallery through PhotoUtil and then closes pickerDialog.
 */
package com.garberia.nutriscale.user;

import android.view.View;

import com.garberia.util.image.PhotoUtil;

final class PickPhotoClickListener implements android.view.View.OnClickListener {

    final AddPhotoActivity activity;

    PickPhotoClickListener(AddPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AddPhotoActivity.photoName != "") {
            AddPhotoActivity.photoName = "";
        }
        AddPhotoActivity.photoName = AddPhotoActivity.generatePhotoName() + ".jpg";
        PhotoUtil.openGalleryPicker(activity);
        activity.pickerDialog.dismiss();
    }
}
