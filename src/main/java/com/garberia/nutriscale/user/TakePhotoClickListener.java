/*
 * Handles the camera option of the photo picker dialog. It stores a newly generated .jpg name in
 * the static photoName, passes that same name to PhotoUtil's camera capture and then closes
 * pickerDialog.
 */
package com.garberia.nutriscale.user;

import android.view.View;

import com.garberia.util.image.PhotoUtil;

final class TakePhotoClickListener implements android.view.View.OnClickListener {

    final AddPhotoActivity activity;

    TakePhotoClickListener(AddPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AddPhotoActivity.photoName != "") {
            AddPhotoActivity.photoName = "";
        }
        AddPhotoActivity.photoName = AddPhotoActivity.generatePhotoName() + ".jpg";
        PhotoUtil.openCameraCapture(activity, AddPhotoActivity.photoName);
        activity.pickerDialog.dismiss();
    }
}
