/*
 * Helpers for choosing an avatar image: they open the gallery picker or the camera, turn the
 * returned result into a Uri and a file path, and load a saved avatar from avatarDir, the folder
 * AvatarDownloader also reads and writes. The picker uses request code 1 and the camera request
 * code 0, so the calling activity's result handler tells them apart by those codes and then calls
 * getPickedImageUri and getImagePath. Both openers show a toast instead of launching when external
 * storage is not mounted.
 */
package com.garberia.util.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.garberia.nutriscale.R;
import com.garberia.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 *<p>
 * 图片工具类，用于头像的选择
 *
 */
public final class PhotoUtil {
    
    //----------------公开常量
    /**
     * 头像目录
     */
    public static final File avatarDir=new File(Environment.getExternalStorageDirectory()+"/acme/nutriscale/user/");	
	
	
	//----------------公开方法	
	/**
	 * 获取(加载)头像Bitmap<br>
	 * 需要头像名字
	 * @return
	 */
	public static Bitmap loadAvatarBitmap(String name){
		File sourceFile=new File(avatarDir,name);
		Bitmap bitmap = null;
		LogUtil.verbose("BitmapUtil::getAvatarBitmap", "sourceFile="+sourceFile.toString());
		// isFile is false for a missing path and for a folder, and either case returns null; a
		// decode failure also leaves null.
		if(sourceFile.isFile()){
			 
			try (FileInputStream in = new FileInputStream(sourceFile.getPath())) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			LogUtil.verbose("BitmapUtil", "获取头像失败：：");			
		}
		return bitmap;		
	}	
	
	
	/**
	 * 获得从图库选择照片后返回的uri
	 * @param resultCode
	 * @param data
	 * @return
	 */
	public static Uri getPickedImageUri(int resultCode, Intent data){
		Uri uri = null;
		// A cancelled pick, or a result without an Intent, gives null.
		if (resultCode == Activity.RESULT_OK) {
			if(data != null){
				uri= data.getData();
			}
		}
		return uri;
	}
	
	
			
	/**
	 * 获得外存中照片文件的物理路径
	 * @param uri
	 * @param activity
	 * @return
	 */
	public static String getImagePath(Uri uri,Activity activity){
		String path;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null); 
		// When the provider returns no cursor or no row, the Uri's own path is returned instead.
		if(cursor != null && cursor.moveToFirst()){
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
			Log.v("BitmapUtil::getPath", "cursor!= null,column_index="+String.valueOf(column_index));
			path = cursor.getString(column_index);
			Log.v("BitmapUtil::getPath", "cursor!= null,path="+path);
		}else{
			Log.v("BitmapUtil::getPath", "cursor= null,path="+null);
			path = uri.getPath();
		}
		if(cursor != null){
			cursor.close();
		}
		return path;
	}
		
	
	
	
	/**
	 * 打开图库选择图片
	 * @param activity
	 */
	public static void openGalleryPicker(Activity activity){
		String sdcardState = Environment.getExternalStorageState();
		System.out.println(sdcardState.equals(Environment.MEDIA_MOUNTED));
		if(sdcardState.equals(Environment.MEDIA_MOUNTED)){
			if (!avatarDir.exists()){
				boolean isCreated= avatarDir.mkdirs();
				System.out.println(isCreated);
			}			 			
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			// Request code 1 marks a gallery pick in the activity's result handler.
			activity.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(activity, R.string.sdcard_unavailable, Toast.LENGTH_LONG)
					.show();
		}						


	}
	
	
	/**
	 * 打开系统相机拍照，照片将保存到指定文件中
	 * @param activity
	 * @param name
	 */
	public static void openCameraCapture(Activity activity,String name){
		
		String sdcardState = Environment.getExternalStorageState();
		System.out.println(sdcardState.equals(Environment.MEDIA_MOUNTED));
		if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
			if (!avatarDir.exists()) {
				avatarDir.mkdirs();
			}
			File header = new File(avatarDir, name);
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT makes the camera write the photo to avatarDir under the given name.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(header));
			// Request code 0 marks a camera capture.
			activity.startActivityForResult(intent, 0);

		} else {
			Toast.makeText(activity, R.string.sdcard_unavailable, Toast.LENGTH_LONG)
					.show();
		}

	}
	
}
