/*
 * Returns a user's avatar bitmap, reading it from PhotoUtil's avatar folder when a file of that
 * name exists and otherwise fetching it over HTTP, decoding it and writing it back to that folder.
 * downloadAvatar chooses the path, and downloadAndSaveAvatar does the fetch, decode and save, so a
 * later call for the same name takes the disk path. Failures end in a null bitmap rather than an
 * exception.
 */
package com.garberia.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.garberia.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class AvatarDownloader {
	

	//---------------静态方法
	/**
	 * 获得头像文件Bitmap<br>
	 * 如果存在则直接读出，如果不存在则试着从网下载
	 * @param userId
	 * @param name
	 * @return
	 */
	public static Bitmap downloadAvatar(int userId,String name) {
		LogUtil.verbose("DownPhotoUtil", "downloadPhotoAva::name:::" + name);
		File file=PhotoUtil.avatarDir;
		// mkdir creates only the last folder, so a missing parent leaves the folder absent; the
		// save step checks again and uses mkdirs.
		if (!file.exists()) {
			file.mkdir();
		}
		
		Bitmap bitmap = null;
		File photoFile = new File(file+"/"+name);
		// Any existing file is used as is; if it cannot be decoded, loadAvatarBitmap yields null
		// and no download is tried.
		if(photoFile.exists()){
			bitmap = PhotoUtil.loadAvatarBitmap(name);
		}else{
			Log.v("test", "不存在图片，开始下载::");
		String urlPath = com.garberia.util.net.WebServiceConstants.hostUrl("http://avatars.example/upload/member_photos/"+ userId +"/" + name);
		
		bitmap=downloadAndSaveAvatar(file, urlPath, name);
		}
		return bitmap;
	}
	
	/**
	 * 下载并保存头像文件,需要目标文件夹、源地址以及文件名
	 * @param file
	 * @param urlPath
	 * @param name
	 * @return
	 */
	private static Bitmap downloadAndSaveAvatar(File file,String urlPath,String name){
		Bitmap bitmap = null;
		try {
			LogUtil.verbose("DownPhotoUtil", "file::" + file);
			LogUtil.verbose("DownPhotoUtil", "urlPath::" + urlPath);
			LogUtil.verbose("DownPhotoUtil", "name::" + name);
			
			HttpURLConnection conn = (HttpURLConnection) new URL(urlPath)
					.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.connect();
			InputStream tmp = conn.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = tmp.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			byte[] data = outStream.toByteArray();
			outStream.close();
			tmp.close();
			// Payloads over 300 bytes are decoded with inSampleSize 2, which halves each side, so
			// a 400x400 image becomes 200x200; smaller payloads are decoded at full size.
			if (data.length > 300) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = false;
				opts.inSampleSize = 2; // 对图片进行缩放，避免OOM
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			} else {
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			}
			// Data that is not a decodable image gives null here, and the method returns before
			// any file is written.
			if (bitmap == null) {
				return null;
			}
			LogUtil.verbose("DownPhotoUtil", "准备保存下载的头像到SD卡：：");
			//写到SD卡
			LogUtil.verbose("DownPhotoUtil", "进入保存到SD卡的方法中：：");
			Log.d("downloadPhoto", "saveBitmap::file::" + file.getPath());
			File targetFile = new File(PhotoUtil.avatarDir, name);
			try {
				LogUtil.verbose("DownPhotoUtil", "检查!file.exists()：：" + (!file.exists()));
				if (!file.exists()) {
					file.mkdirs();
					LogUtil.verbose("DownPhotoUtil", "创建？？：：");
				}
				// The saved file is the downsampled bitmap re-encoded as JPEG at quality 100, so
				// later disk reads get the reduced size; a write error is only logged and the
				// decoded bitmap is still returned.
				targetFile.createNewFile();
				FileOutputStream fOut = new FileOutputStream(targetFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				fOut.close();
				LogUtil.verbose("downloadPhoto", "saveBitmap::保存成功file::" + file.getPath());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				LogUtil.verbose("DownPhotoUtil", "FileNotFoundException::" + e);
			} catch (IOException e) {
				e.printStackTrace();
				LogUtil.verbose("DownPhotoUtil", "IOException::" + e);
			}
		} catch (Exception e) {
			Log.d("downloadPhoto", "下载异常");
			e.printStackTrace();
			// Failures in connecting, reading or decoding end here and yield null.
			bitmap = null;
		}
		return bitmap;
		
	}
	
}
