/*
 * Lets the user set an avatar image and returns its file name to the caller. Tapping the image
 * opens a picker dialog with take-photo and pick-photo buttons. In onActivityResult, request 0
 * crops the file named photoName in PhotoUtil.avatarDir, and request 1 checks a picked image's
 * extension before cropping it. Request 2 writes the cropped bitmap to that file and shows a
 * downsampled copy. Confirm returns photoName in the "photo" extra.
 */
package com.garberia.nutriscale.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garberia.nutriscale.R;
import com.garberia.util.common.StringUtil;
import com.garberia.util.DensityUtil;
import com.garberia.util.LogUtil;
import com.garberia.util.ToastUtil;
import com.garberia.util.ViewUtil;
import com.garberia.util.dialog.DialogBuilder;
import com.garberia.util.image.ImageUtil;
import com.garberia.util.image.PhotoUtil;
import com.garberia.util.image.PictureHelper;
import com.garberia.util.image.StoragePaths;
import com.garberia.util.myactivity.ActivityStack;
import com.garberia.util.myactivity.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/*
  添加照片的Activity,可以选择相册或者照相
 */
public class AddPhotoActivity extends MyActivity implements View.OnClickListener {

    /**调试用的类标识*/
    private String logTag = "AddPhotoActivity";
    private Button confirmButton;
    private ImageView photoImageView;
    /** 图片工具类对象*/
    private PictureHelper pictureHelper;
    /** 头像图片*/
    private Bitmap photoBitmap = null;
    //图片的状态
    private int resultCode = 1;
    /**头像图片名*/
    static String photoName = "";

    /** 选择相册或照相的dialog*/
    Dialog pickerDialog;

    /**
     * 初始化非UI配置
     */
    @Override
    protected final void initSettings() {
        super.initSettings();

         //初始化图片工具类对象
        pictureHelper = new PictureHelper(context);

        // 点击图片按钮后相册或拍照的Dialog
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(context.getResources().getString(R.string.user_head_upload));// header info
        // The dialog content is the picture_picker layout, and each of its two buttons gets a
        // listener holding this activity.
        View picDialogView = LayoutInflater.from(this).inflate(R.layout.picture_picker, null);
        Button takephotoButton = (Button) picDialogView.findViewById(R.id.btn_takephoto);
        takephotoButton.setOnClickListener(new TakePhotoClickListener(this));
        Button pickPhotoButton = (Button) picDialogView.findViewById(R.id.btn_pickphoto);
        pickPhotoButton.setOnClickListener(new PickPhotoClickListener(this));
        builder.setView(picDialogView);
        // With cancelable off, the back key and taps outside the dialog do not dismiss it.
        builder.setCancelable(false);
        pickerDialog = builder.create();

        // The launching intent must carry the "photoname" extra, since initListener and onClick
        // call equals on this value; an empty string means there is no avatar yet.
        photoName = getIntent().getStringExtra("photoname");
    }

    /**
     * 初始化数据
     */
    @Override
    protected final void initData() {
        super.initData();

        // The title back button gets its own listener, not this activity's onClick.
        ViewUtil.showBackButton(this).setOnClickListener(new AddPhotoCancelListener(this));

    }

    /**
     * 初始化视图
     */
    @Override
    protected final void initView() {
        super.initView();
        confirmButton = (Button) this.findViewById(R.id.btn_addphoto_confirm);
        photoImageView = (ImageView) findViewById(R.id.img_addphoto_photo);
        photoImageView.setOnClickListener(this);
    }

    /**
     * 初始化监听器
     */
    @Override
    protected final void initListener() {
        super.initListener();
         // 显示头像图片
        if (!photoName.equals("")) {
            // An existing avatar is loaded by name and shown at once.
            photoBitmap = PhotoUtil.loadAvatarBitmap(photoName);
            photoImageView.setImageBitmap(photoBitmap);
        }
         confirmButton.setText(R.string.btn_confirm);// 确定
        confirmButton.setOnClickListener(this);
    }

    /**
     * 加载裁剪过的图片
     * @return 是否加载图片成功
     */
    private boolean loadPhoto(File sourceFile) {
        boolean isLoadPhotoOK = false;
        // The result only reports whether the file exists; a failed decode still returns true.
        isLoadPhotoOK = sourceFile.exists();
        if (isLoadPhotoOK) {
            String filePathString = sourceFile.getPath();
            // The target is the 73 dp avatar size in pixels, the same for width and height.
            float avatarWidth = DensityUtil.dipToPx(AddPhotoActivity.this, 73);
            float avatarHeight = DensityUtil.dipToPx(AddPhotoActivity.this, 73);
            int photoHeight = ImageUtil.decodeBounds(filePathString).outHeight;
            float widthRatio = ImageUtil.decodeBounds(filePathString).outWidth / avatarWidth;
            float heightRatio = photoHeight / avatarHeight;

            // 取宽高比例中较小的作为采样率
            int sampleSize;
            // The smaller ratio, truncated, keeps both decoded sides at least the target size. For
            // example, a 1000x800 photo with a 146-pixel target gives ratios 6.85 and 5.48, so
            // sampleSize is 5.
            if (widthRatio > heightRatio) {
                sampleSize = (int) heightRatio;
            } else {
                sampleSize = (int) widthRatio;
            }
         try {
              // A photo smaller than the target gives a ratio below 1, which truncates to 0; it is
              // raised to 1 so the photo decodes at full size.
              if(sampleSize<0||sampleSize==0){
                  sampleSize=1; 
              }
              String filePathString1 = sourceFile.getPath();
              

                BitmapFactory.Options sizeTestOptions = new BitmapFactory.Options();
                sizeTestOptions.inJustDecodeBounds = false;
                // BitmapFactory rounds the sample size down to a power of two, so 5 decodes each
                // side at one quarter.
                sizeTestOptions.inSampleSize = sampleSize;
                FileInputStream photoStream = new FileInputStream(filePathString1);
                photoBitmap = BitmapFactory.decodeStream(photoStream, null,  sizeTestOptions);
                photoStream.close();
            } catch(Exception e){
            e.printStackTrace();
          }
            // If decoding throws, the earlier photoBitmap is shown again; if it returns null, the
            // image is cleared.
            photoImageView.setImageBitmap(photoBitmap);
        }
        return isLoadPhotoOK;
    }

    /**
     * 生成头像图片文件名
     */
    static String generatePhotoName() {
        // The name is "user_", a time stamp with a 12-hour hh field and milliseconds, an
        // underscore, and a random number from 0 to 99998.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_hhmmssSSS");
        return "user_" + format.format(date) + "_" + new Random().nextInt(99999);
    }

    /**
     * The resultCode parameter hides the field of the same name. The field stays 1, and that is
     * the value the confirm button returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File sourceFile;
        String selectedImagePath;
        Uri imgUri = PhotoUtil.getPickedImageUri(resultCode, data);
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case RESULT_OK:
                        // Request 0 expects a file already written under photoName in the avatar
                        // directory and sends it to cropping; other result codes are ignored.
                        if (!StringUtil.isEmpty(photoName)){
                            ImageUtil.cropPhoto(Uri.fromFile(new File(
                                    PhotoUtil.avatarDir, photoName)), this);
                        }
                        break;

                    default:
                        break;
                }
                break;
            case 1:
                if (imgUri != null) {
                    LogUtil.verbose(logTag, "uri=" + imgUri.toString());
                    selectedImagePath = PhotoUtil.getImagePath(imgUri, this);
                    LogUtil.verbose(logTag, "selectedImagePath=" + selectedImagePath);
                    sourceFile = new File(selectedImagePath);
                    LogUtil.verbose(logTag, "sourceFile=" + sourceFile);
                    // Only these extensions go on to cropping; any other type shows an error
                    // toast.
                    String[] allowedPicTypes = new String[] {"jpg", "png", "gif", "tif", "bmp", "jpeg"};
                    boolean allowedPicType = pictureHelper.isAllowedType(allowedPicTypes, sourceFile);
                    if (allowedPicType) {
                        ImageUtil.cropPhoto(imgUri, this);
                    } else {
                        ToastUtil.show(context, R.string.error_save_picture_type);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    if (data.getExtras() != null) {
                        int photoSize = StoragePaths.getPicSaveSize(this);
                        sourceFile = new File(PhotoUtil.avatarDir, photoName);
                        LogUtil.verbose(logTag, "BitmapUtil.PIC_FROM_CUTPHOTO：：fileName=" + photoName);
                        LogUtil.verbose(logTag, "BitmapUtil.PIC_FROM_CUTPHOTO：：sourceFile=" + sourceFile);
                        try {
                            long sourceFileSize = sourceFile.length() / 1024;
                            if (sourceFileSize > 512)
                            photoSize = photoSize * 10;
                            String filePathString = sourceFile.getPath();

                            if (data != null) {
                                Bundle extras = data.getExtras();
                                if (extras != null) {
                                    // The crop result carries the cropped bitmap under the "data"
                                    // key.
                                    Bitmap bitmap = extras.getParcelable("data");
                                    ImageUtil.checkBitmap(bitmap);

                                    FileOutputStream cachedPhoto = new FileOutputStream(filePathString);
                                    BitmapFactory.Options sizeTestOptions = new BitmapFactory.Options();
                                    sizeTestOptions.inJustDecodeBounds = false;
                                    sizeTestOptions.inSampleSize = photoSize;
                                    // The bitmap is saved as JPEG at quality 100 to the photoName
                                    // file, replacing any earlier file of that name.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, cachedPhoto);
                                    cachedPhoto.close();
                                }
                            }

                            // Reading the saved file back shows a downsampled copy instead of the
                            // full crop bitmap.
                            loadPhoto(sourceFile);
                        } catch (IOException e) {
                            // A failed write or read shows the storage error toast and leaves the
                            // shown image as it was.
                            ToastUtil.show(context, R.string.error_read_sdcard);
                        }

                    }
                    // This break sits inside the data check; with no data, control falls into
                    // default, which also breaks.
                    break;
                }
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                //切换效果
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_addphoto_confirm:
                //确定无条件发送请求
                if (!photoName.equals("")){
                    LogUtil.verbose("AddPhoto::onClick", "fileName=" + photoName);
                }
                // The name is returned under "photo" whether or not a new photo was chosen.
                Intent addPhotoFlagIntent = new Intent();
                addPhotoFlagIntent.putExtra("photo", photoName);
                this.setResult(resultCode, addPhotoFlagIntent);
                this.finish();
                break;
            case R.id.img_addphoto_photo:
                pickerDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().pushActivity(this);
        setContentView(R.layout.addphotoactivity);
        // initSettings must run first because initListener uses the photoName it reads. initView
        // must also come before initListener, which sets the bitmap on photoImageView.
        this.initSettings();
        this.initView();
        this.initListener();
        this.initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key closes the screen with the slide-out transition;
        // repeats and other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            this.finish();
            //切换效果
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }
}
