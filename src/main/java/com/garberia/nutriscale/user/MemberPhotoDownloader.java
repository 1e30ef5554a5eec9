/*
 * Downloads the member's avatar in the background using memberId and the avatar name from
 * activity.memberInfo, and stores the bitmap in activity.avatarBitmap. Message 301 is sent only
 * when a bitmap comes back. A null result leaves the field null and sends nothing. A thrown
 * exception leaves the field unchanged and is only printed.
 */
package com.garberia.nutriscale.user;

import com.garberia.util.LogUtil;
import com.garberia.util.image.AvatarDownloader;

/**
 * 后台下载头像。
 */
final class MemberPhotoDownloader implements Runnable {

    final MemberInfoActivity activity;

    MemberPhotoDownloader(MemberInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            LogUtil.verbose("MemberInfoActivity", "downloadPhotoAva："
                    + "：family.getAvatar()::::" + activity.memberInfo.getAvatar());

            activity.avatarBitmap = AvatarDownloader.downloadAvatar(
                    activity.memberInfo.getMemberId(),
                    activity.memberInfo.getAvatar());// 获得网络图片
            if (activity.avatarBitmap != null) {
                LogUtil.verbose("MemberInfoActivity", "下载头像成功");
                activity.sendMessage(301, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
