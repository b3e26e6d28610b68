/*
 * Lets the user view or supply one document image (by default a business license) and sends the
 * chosen file path back to the calling screen. initData picks a read-only mode when a view-only
 * path arrives in the intent, and otherwise an editable mode where tapping the image opens a
 * bottom dialog offering gallery, camera or cancel. Camera shots go through scaleImage and
 * saveBitmap, and gallery picks go through Tiny compression and saveImageToServer. Both routes end
 * by showing the image and overwriting licensePath, which the confirm button returns with
 * RESULT_OK. The three protected getters let a subclass reuse the screen with other extra keys and
 * labels.
 */
package com.example.ylc_gys.ui.main.fragment.settingui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.ylc_gys.R;
import com.example.ylc_gys.base.BaseToolBarActivity;
import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class EnterpriseProfileActivity extends BaseToolBarActivity implements View.OnClickListener{
    private ImageView iv_license,imageView;
    private TextView textView;
    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches on it to
     * continue into the gallery picker.
     */
    private static final int STORAGE_PERMISSION_CASE=7;
    /**
     * Editable image path: seeded from the intent, replaced after each successful capture or pick,
     * and sent back on confirm; empty means nothing has been chosen yet.
     */
    private String  licensePath;
    /**
     * View-only image path; when it is non-empty, initData never wires the confirm button or the
     * image tap, so the screen stays read-only.
     */
    private String  licensePathChaKan;
    private Dialog mCameraDialog;
    /**
     * Camera output file; it must outlive startActivityForResult because onActivityResult reads it
     * back for request code 8.
     */
    private File tempImg;
    @Override
    protected void initView() {
        setTopTitle("上传" + getSheetName());
        initPhotoError();
        iv_license = findViewById(R.id.iv_license);
        imageView = findViewById(R.id.imageView1);
        textView = findViewById(R.id.textView1);
        // imageView and this hint are hidden once any image is shown.
        textView.setText("点击上传" + getSheetName());
    }

    @Override
    protected void initData() {
        // getPathKey() names a path the user may replace, and getViewPathKey() a view-only image.
        // If both are set, the view-only image wins because it is loaded second.
        licensePath = getIntent().getStringExtra(getPathKey());
        licensePathChaKan = getIntent().getStringExtra(getViewPathKey());
        if (!TextUtils.isEmpty(licensePath)){
            Glide.with(mContext).load(licensePath).into(iv_license);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(licensePathChaKan)){
            Glide.with(mContext).load(licensePathChaKan).into(iv_license);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
       // With no view-only path the screen is editable, and only here are the confirm action and
       // the tap-to-choose handler installed.
       if (TextUtils.isEmpty(licensePathChaKan)){
           setNext("确定", new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   if (TextUtils.isEmpty(licensePath)){
                       Toast.makeText(mContext,"请上传" + getSheetName(),Toast.LENGTH_SHORT).show();
                       return;
                   }
                   Intent intent=new Intent(mContext,CompanyInformationEditActivity.class);
                   intent.putExtra(getPathKey(),licensePath);
                   // The chosen path goes back to the caller under getPathKey(), the same key this
                   // screen reads on entry.
                   setResult(RESULT_OK, intent);
                   finish();
               }
           });
           iv_license.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   setDialog();
               }
           });
       }
    }
    //打开照相机
    private void camera() {
        try {
            // Named by the current time in milliseconds under the app's external cache dir, so
            // each shot gets a new file.
            tempImg = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            if (!tempImg.exists()) {
                // The empty file is created first so the camera app has a target; if creation
                // fails no intent is started, and an IOException is dropped the same way, so the
                // tap has no visible effect.
                if (tempImg.createNewFile()) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImg));
                    // Request code 8 is the one onActivityResult checks for camera results.
                    startActivityForResult(intent, 8);
                }
            }
        } catch (IOException e) {
        }
    }
    /**
     * Loads the full bitmap from the Uri, caps its longer side at 800 pixels while keeping the
     * aspect ratio, and hands the result to saveBitmap; a read failure is only logged, leaving the
     * previous image and path.
     */
    private void scaleImage(Uri uri) {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            //改变bitmap的大小
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            //长边缩放到800，保持宽高比
            int resizeWidth = 800;
            int resizeHeight = 800;
            // Only images with a side over 800 are scaled. For 4000x3000, width wins: scale =
            // 800/4000 = 0.2 and height = 600, giving 800x600. For 1500x3000, scale = 800/3000 ≈
            // 0.267 and width = 400, giving 400x800. A square 1000x1000 takes the else branch and
            // becomes 800x800.
            if (width > resizeWidth || height > resizeHeight) {
                if (width > height) {
                    double scale = (double) (resizeWidth) / width;
                    // The int cast truncates, so a fractional side rounds down.
                    resizeHeight = (int) ((float) height * (float) scale);
                } else {
                    double scale = (double) (resizeHeight) / height;
                    resizeWidth = (int) ((float) width * (float) scale);
                }
                saveBitmap(Bitmap.createScaledBitmap(bitmap, resizeWidth, resizeHeight, true));
            }else{
                saveBitmap(bitmap);
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as an 80-quality JPEG to a new time-named cache file and shows it, and
     * only then sets licensePath, so a failed write keeps the earlier path.
     */
    private void saveBitmap(Bitmap bitmap) {
        File headTempFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(headTempFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            Glide.with(mContext).load(headTempFile.getAbsolutePath()).into(iv_license);
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            licensePath = headTempFile.getAbsolutePath();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void initPhotoError(){
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
    /**
     * Builds a fresh bottom-anchored dialog on each image tap; its three buttons route to this
     * activity's onClick, which dismisses it.
     */
    private void setDialog() {
        mCameraDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_dialog, null);
        //初始化视图
        root.findViewById(R.id.btn_choose_img).setOnClickListener(this);
        root.findViewById(R.id.btn_open_camera).setOnClickListener(this);
        root.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mCameraDialog.setContentView(root);
        Window dialogWindow = mCameraDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // Measured UNSPECIFIED, the dialog height is the content's natural height.
        // The width spans the full screen.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mCameraDialog.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_choose_img:
                // Gallery picking needs WRITE_EXTERNAL_STORAGE; without it the permission prompt
                // is shown, and the picker opens later from onRequestPermissionsResult if the
                // permission is granted.
                if (ContextCompat.checkSelfPermission(EnterpriseProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                   ActivityCompat.requestPermissions(EnterpriseProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},STORAGE_PERMISSION_CASE);
                } else {
                    choosePhoto();
                }
                mCameraDialog.dismiss();
                break;
            case R.id.btn_open_camera:
                camera();
                mCameraDialog.dismiss();
                break;
            case R.id.btn_cancel:
                mCameraDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_enterprise_profile;
    }

    /** 可替换图片的extra键，选好的路径也用它返回 */
    protected String getPathKey() {
        return "zp";
    }

    /** 只读查看图片的extra键 */
    protected String getViewPathKey() {
        return "czp";
    }

    /** 标题和提示里的图片名称 */
    protected String getSheetName() {
        return "营业执照";
    }


    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 is the one onActivityResult treats as a gallery pick.
        startActivityForResult(intent, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CASE:
                // Only the first result is checked, which matches the single permission requested;
                // a denial or an empty result leaves the screen unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    choosePhoto();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT the camera may return null data, so this branch reads tempImg and
        // does not check data.
        if (requestCode == 8 && resultCode == RESULT_OK){
            if (tempImg != null) {
                scaleImage(Uri.fromFile(tempImg));
            }
        }
        // Gallery picks need non-null data to supply the content Uri. The image is compressed by
        // Tiny with default file options and, on success, reaches saveImageToServer; Tiny failures
        // and thrown exceptions are dropped.
        if (requestCode==2&&resultCode==RESULT_OK&&data!=null){
            try {
                Uri uri=data.getData();
                Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
                Tiny.getInstance().source(uri).asFile().withOptions(options).compress(new FileWithBitmapCallback() {
                    @Override
                    public void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t) {
                        if (isSuccess) {
                            saveImageToServer(bitmap,outfile);
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }
    /**
     * Shows the compressed bitmap and stores the compressed file's path as licensePath; nothing is
     * sent anywhere from here.
     */
    private void saveImageToServer(Bitmap bitmap,String outfile) {
        File headTempFile = new File(outfile);
        iv_license.setImageBitmap(bitmap);
        licensePath =headTempFile.getAbsolutePath();
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }
}
