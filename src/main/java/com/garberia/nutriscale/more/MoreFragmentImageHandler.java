/*
 * Applies avatar changes to the More tab on the handler's thread. Message 301 shows the already
 * downloaded fragment.avatarBitmap if there is one. Message 302 loads the avatar named in msg.obj
 * from disk, re-reads the family by config's familyId, refreshes the name and announces the member
 * change. Other codes are ignored.
 */
package com.garberia.nutriscale.more;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.garberia.util.LogUtil;
import com.garberia.util.image.PhotoUtil;

final class MoreFragmentImageHandler extends Handler {

	final MoreFragment fragment;

	MoreFragmentImageHandler(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			return;
		case 301:
			LogUtil.verbose("MoreFragment", "下载头像成功，更新显示。");
			if (fragment.avatarBitmap != null) {
				LogUtil.verbose("MoreFragment", "不为空，设置显示：：");
				fragment.avatarView.setImageBitmap(fragment.avatarBitmap);

			}
			return;
		case 302:
			String avatarName = (String) msg.obj;
			Bitmap bitmap = PhotoUtil.loadAvatarBitmap(avatarName);
			if (bitmap != null) {
				LogUtil.verbose("MoreFragment", "重新设置头像后显示：：");
				fragment.avatarView.setImageBitmap(bitmap);
			}
			LogUtil.verbose("MoreFragment", "重新查找数据库。family：：");
			fragment.family = this.fragment.familyDao
					.findFirstByFamilyId(MoreFragment.config.getFamilyId());

			fragment.nameText.setText(fragment.family.getName());
			MoreFragment.config.sendMemberInfoChange();
		}
	}

}
