/*
 * WebChromeClient that mirrors the page title into the activity's title bar, grants the page's
 * media permission requests and sends the page's file upload requests to a system image picker. A
 * picker request stores the WebView's callback in uploadFile or uploadFiles and starts the chooser
 * on the activity. The owning activity must then forward its onActivityResult here, which answers
 * the stored callback. Views and button name come from the constructor used, and any left out stay
 * null.
 */
package com.example.ylc_gys.ui.main.h5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class PaxWebChromeClient extends WebChromeClient {
    private TextView mTxtTitle;
    private TextView mTxtRight;
    private ImageView iv_add;
    private String titleBtnName;
    private Activity mActivity;

    public PaxWebChromeClient(Activity activity) {
        this.mActivity = activity;
    }

    public PaxWebChromeClient(Activity activity, TextView mTxtTitle) {
        this.mActivity = activity;
        this.mTxtTitle = mTxtTitle;
    }
    public PaxWebChromeClient(Activity activity, TextView mTxtTitle, TextView mTxtRight,ImageView iv_add,String titleBtnName) {
        this.mActivity = activity;
        this.mTxtTitle = mTxtTitle;
        this.mTxtRight = mTxtRight;
        this.iv_add = iv_add;
        this.titleBtnName = titleBtnName;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {    //根据传递的标题设置本页面的标题栏
        super.onReceivedTitle(view, title);
        // Runs if any of the three views was given; an empty title or the literal 云企购 hides the
        // add icon and right text instead, and any other title replaces the title text.
        if (mTxtTitle != null || iv_add!= null || mTxtRight!=null) {
            if(title.equals("")){
                viewGONE();
            }else if(title.equals("云企购")){
                viewGONE();
            }else {
                mTxtTitle.setText(title);
            }
        }

    }
    /**
     * Null-checks each view, so it works with any constructor; txtVISIBLE and imgVISIBLE instead
     * show exactly one of the two controls and hide the other.
     */
    public void viewGONE(){
        if (iv_add != null) {
            iv_add.setVisibility(View.GONE);
        }
        if (mTxtRight != null) {
            mTxtRight.setVisibility(View.GONE);
        }
    }
    public void txtVISIBLE(){
        iv_add.setVisibility(View.GONE);
        mTxtRight.setVisibility(View.VISIBLE);
    }
    public void imgVISIBLE(){
        iv_add.setVisibility(View.VISIBLE);
        mTxtRight.setVisibility(View.GONE);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {//处理html的视频，音频请求
        // Grants every resource the page asks for, such as camera or microphone, with no prompt
        // from this code.
        request.grant(request.getResources());
    }


    private ValueCallback<Uri> uploadFile;//创建上传控件
    private ValueCallback<Uri[]> uploadFiles;//上传文件数组
    /**
     * 0x9001 is 36865; onActivityResult only answers a successful pick when this code comes back.
     */
    private static final int CHOOSE_REQUEST_CODE = 0x9001;//回调码
    private Intent intentCameraOrPhoto;

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadFile = uploadMsg;
        openFileChooseProcess();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.uploadFiles = filePathCallback;
        openFileChooseProcess();
        // Returning true tells WebView that this client will invoke filePathCallback itself.
        return true;
    }

    private void openFileChooseProcess() {
        intentCameraOrPhoto = new Intent(Intent.ACTION_GET_CONTENT);
        // Only images are offered, whatever accept types the page's file input lists.
        intentCameraOrPhoto.setType("image/*");//设置选择文件类型，*/*表示选中指定type下的所有文件，比如image/*,就表示图片的所有格式做为选择格式

        mActivity.startActivityForResult(Intent.createChooser(intentCameraOrPhoto, "Choose"), CHOOSE_REQUEST_CODE);//跳转界面并传回结果码
    }
    public void openFileChooser(ValueCallback<Uri> uploadMsg,String acceptType) {
        uploadFile = uploadMsg;
        openFileChooseProcess();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadFile = uploadMsg;
        openFileChooseProcess();
    }

    //提供给父页面调用的回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("requestCode===", requestCode + "====");

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_REQUEST_CODE) {
                if (uploadFile != null) {
                    // A pick yields one Uri from data.getData(); the array callback gets it
                    // wrapped as a one-element array, and a null Intent yields null.
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFile.onReceiveValue(result);
                    // Each callback is answered once and then cleared, so a later request starts
                    // fresh.
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }

            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel both callbacks get null whatever the request code, telling the page
            // nothing was chosen.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    /**
     * 申请相机和存储权限
     */
    private void getPermission() {
        // From API 23, asks for camera and storage together if either is missing; request code 103
        // is the one BusinessInformationActivity checks in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 103);

            }
        }
    }
}
