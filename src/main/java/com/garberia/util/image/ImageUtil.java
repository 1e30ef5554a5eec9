/*
 * Helpers for the avatar flow: decodeBounds reads an image file's dimensions without building its
 * pixels, cropPhoto starts the crop screen through startActivityForResult under REQUEST_CROP, and
 * checkBitmap logs the bitmap that comes back before passing it on. The three share no state; the
 * caller sends the crop and then receives the result in its own onActivityResult.
 */
package com.garberia.util.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.garberia.util.LogUtil;

/**
 * Avatar image helpers: read a file's size without decoding it, send a photo to the system's crop
 * screen (request code 2, a 300 x 300 bitmap back under "data"), check a returned bitmap.
 */
public final class ImageUtil {

	/** The request code AddPhotoActivity reads the crop result under. */
	public static final int REQUEST_CROP = 2;

	private ImageUtil() {
	}

	/** The image's width and height (outWidth, outHeight) without decoding its pixels. */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The return value is dropped: with inJustDecodeBounds set no bitmap is built, and the
		// sizes are written into options instead.
		BitmapFactory.decodeFile(path, options);
		return options;
	}

	/** Opens the crop screen on the image: a square, returned as a bitmap. */
	public static void cropPhoto(Uri uri, Activity activity) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Logs the returned bitmap's size; a missing bitmap is logged too. */
	public static Bitmap checkBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			LogUtil.verbose("ImageUtil", "checkBitmap: no bitmap");
		} else {
			LogUtil.verbose("ImageUtil", "checkBitmap: " + bitmap.getWidth() + "x" + bitmap.getHeight());
		}
		// Returning the argument unchanged lets a caller wrap the result extra inline and keep
		// using it.
		return bitmap;
	}
}
