/*
 * Downloads the current family member's avatar, by member id and avatar name, into
 * fragment.avatarBitmap. When a bitmap is returned it asks the fragment to refresh; any failure is
 * only printed.
 */
package com.garberia.nutriscale.more;

import com.garberia.util.LogUtil;
import com.garberia.util.image.AvatarDownloader;

final class MoreFragmentDownloadRunnable implements Runnable {

	final MoreFragment fragment;

	MoreFragmentDownloadRunnable(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		try {
			LogUtil.verbose("MoreFragment",
					"downloadPhotoAva：：family.getAvatar()::::" + fragment.family.getAvatar());
			fragment.avatarBitmap = AvatarDownloader
					.downloadAvatar(fragment.family.getMemberId(),
							fragment.family.getAvatar());
			if (fragment.avatarBitmap != null) {
				LogUtil.verbose("MoreFragment", "下载头像成功");

				fragment.notifyAvatarUpdated();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
