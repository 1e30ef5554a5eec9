/*
 * Checks a file's name against a list of allowed picture extensions; nothing is read from the file
 * itself.
 */
package com.garberia.util.image;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Picture file checks.
 */
public final class PictureHelper {

	public PictureHelper(Context context) {
	}

	/** Whether the file's extension (any case) is one of the allowed types, e.g. "jpg". */
	public boolean isAllowedType(String[] allowedTypes, File file) {
		String name = file.getName();
		// lastIndexOf takes the final part, so "a.b.JPG" gives "jpg", and ".jpg" (dot at 0) still
		// counts; a name with no dot is never allowed.
		int dot = name.lastIndexOf('.');
		if (dot < 0) {
			return false;
		}
		String ext = name.substring(dot + 1).toLowerCase(Locale.US);
		for (String type : allowedTypes) {
			if (type.equalsIgnoreCase(ext)) {
				return true;
			}
		}
		return false;
	}
}
