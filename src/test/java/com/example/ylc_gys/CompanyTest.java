/*
 * Robolectric tests for the supplier company-information flow. Each test logs in, goes through the
 * main screen's fourth tab and then opens whichever screen the company link starts: the read-only
 * screen for a perfected company, or the edit screen otherwise. fillIn walks the edit screen field
 * by field and hands the two images to chooseImage. chooseImage drives an image screen to a result
 * and feeds that result back to the edit screen with the intent that opened it. Tests that call
 * restartServer invalidate the login held by the app, and later server calls from that app then
 * fail.
 */
package com.example.ylc_gys;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RadioGroup;

import com.example.ylc_gys.ui.main.MainActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.CompanyInformationActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.CompanyInformationEditActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.EnterpriseProfileActivity;
import com.example.ylc_gys.ui.main.fragment.settingui.WarehousingSheetActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.ylc_gys.utils.Constant;
import com.example.ylc_gys.utils.HttpClientUtils.HttpClientUtils;
import com.example.ylc_gys.utils.HttpClientUtils.ProHttpUtil;
import com.example.ylc_gys.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 公司信息：只读查看、编辑（省市、单位类型、纳税人性质选择，营业执照和入库资料表图片）、上传、提交
 */
public class CompanyTest extends AppTest {

    /** 打开“我的”页，等公司的完善状态出来 */
    private static String meTab(MainActivity main) throws Exception {
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The status is read only once its view exists and has text, so callers compare against a
        // loaded value and never against an empty one.
        waitFor(() -> main.findViewById(R.id.tv_perfect_status) != null && !text(main, R.id.tv_perfect_status).isEmpty());
        return text(main, R.id.tv_perfect_status);
    }

    /** 点“公司信息”，打开它启动的界面 */
    private static <T extends Activity> T openCompany(MainActivity main, Class<T> type) {
        click(main, R.id.tv_perfect);
        // getNextStartedActivity consumes the recorded intent, so each call here sees only the
        // activity started by this click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // For the same link, a perfected company leads to CompanyInformationActivity and an
        // unperfected one to CompanyInformationEditActivity; the caller states which one it
        // expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Starting with the recorded intent keeps any extras the main screen put on it.
        return start(type, intent);
    }

    /** 等列表对话框弹出，核对各项，点第 which 项 */
    private static void pick(int which, String... items) throws Exception {
        // Requiring the latest dialog to be showing skips a dialog that was just closed, so a
        // chained pick (province, then city) waits for the new list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter adapter = dialog.getListView().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(adapter.getItem(i).toString());
        }
        // The items are checked in order, so which indexes that order: pick(1, "广东省", "浙江省")
        // clicks the second entry, 浙江省.
        assertEquals(Arrays.asList(items), shown);
        // The item click passes which as both position and id, with no row view.
        dialog.getListView().performItemClick(null, which, which);
        // Choosing an item must close the list; otherwise the next pick could find this dialog
        // still showing.
        assertFalse(dialog.isShowing());
    }

    /** 代替系统媒体库：Android 11 起，targetSdk 28 的应用交给相机的 file Uri 先经媒体库扫描；Robolectric 没有媒体库，这里原样交回 */
    public static class MediaScanner extends ContentProvider {
        /**
         * Only call does any work; the screen's camera step gets back a stream Uri for the path it
         * passes.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * Returning true lets Robolectric treat the provider as loaded.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining operations do nothing: query and getType give null, insert gives null, and
         * delete and update report zero rows.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The PNG keeps the requested size, so later decodes can check scaling against the width and
     * height given here; the pixels are left blank.
     */
    private static void writeImage(File file, int width, int height) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * 从编辑页打开图片页，没有图时点“确定”只有提示；点图片后在底部对话框里选相册（先授予存储权限）或拍照，交回一张 1600x1200 的图，
     * 点“确定”并把结果交回编辑页；返回图片页交回的路径
     */
    private static String chooseImage(Activity edit, int row, boolean gallery, String key, String name) throws Exception {
        click(edit, row);
        // The opening request is kept so its intent can be passed back with the result at the end.
        ShadowActivity.IntentForResult opened = shadowOf(edit).getNextStartedActivityForResult();
        // The screen class comes from the launched intent, and asSubclass lets both the licence
        // row and the data-sheet row use this helper.
        EnterpriseProfileActivity screen = (EnterpriseProfileActivity) start(
                Class.forName(opened.intent.getComponent().getClassName()).asSubclass(EnterpriseProfileActivity.class), opened.intent);
        // Before any image is chosen, confirm only shows the toast: for name "营业执照" that is
        // "请上传营业执照".
        clickShows(screen, R.id.txt_right, "请上传" + name);
        assertFalse(screen.isFinishing());
        click(screen, R.id.iv_license);
        if (!gallery) {
            // The camera path needs a provider under the MediaStore authority before the camera
            // button is pressed, so the screen's file Uri can be resolved.
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        }
        ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.btn_choose_img : R.id.btn_open_camera).performClick();
        if (gallery) {
            // The gallery button must first ask for exactly WRITE_EXTERNAL_STORAGE.
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            // Robolectric does not answer permission requests itself: the permission is granted on
            // the application and the callback is invoked by hand with GRANTED, which lets the
            // screen go on to start the picker.
            shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // This is the picker or camera request, started only after the steps above.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent data = null;
        if (gallery) {
            assertEquals(Intent.ACTION_PICK, request.intent.getAction());
            // The gallery returns its image as the data Uri of a 1600x1200 PNG written to the
            // cache.
            File picked = new File(screen.getCacheDir(), "picked.png");
            writeImage(picked, 1600, 1200);
            data = new Intent().setData(Uri.fromFile(picked));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            // The camera returns no data intent; the image has to be written where the screen
            // asked via EXTRA_OUTPUT, and data stays null.
            Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            writeImage(new File(output.getPath()), 1600, 1200);
            // Robolectric 的 MediaStore.Images.Media.getBitmap 不读文件，按这里登记的尺寸给图
            ShadowBitmapFactory.provideWidthAndHeightHints(output, 1600, 1200);
        }
        // The same request intent is used so the screen matches the result to its own request.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, data);
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_license)).getDrawable() != null);
        // Once an image is shown, the imageView1 placeholder must be hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.imageView1).getVisibility());
        click(screen, R.id.txt_right);
        // With an image chosen, confirm closes the screen instead of showing the toast.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The image screen's code and result intent are relayed to the edit screen against the
        // intent that opened it, as the system would do.
        shadowOf(edit).receiveResult(opened.intent, shadowOf(screen).getResultCode(), result);
        // key picks the path the image screen put on its result: "zp" for the licence, "data" for
        // the data sheet.
        return result.getStringExtra(key);
    }

    /** 只读页和编辑页里公司各项的控件 */
    private static final int[] FIELDS = {R.id.edit_setting_company_principal, R.id.tv_setting_company_province_address,
            R.id.tv_setting_company_city_address, R.id.edit_setting_company_detailed_address,
            R.id.tv_setting_company_account_name, R.id.edit_setting_company_bank, R.id.edit_setting_company_bank_account,
            R.id.edit_setting_company_tax, R.id.tv_setting_company_danwei, R.id.tv_setting_company_nature};

    /** 等只读页载入公司，核对名称、编号、各项、注册资金和两组单选（报备“是”、原始货源工厂“否”，都不能点） */
    private static void assertShown(CompanyInformationActivity info, String capital, String... texts) throws Exception {
        // A non-empty company name is taken as the sign that the server answer has been applied.
        waitFor(() -> !text(info, R.id.tv_setting_company_name).isEmpty());
        // texts is offset by two: texts[0] is the name, texts[1] the code, and texts[i + 2] pairs
        // with FIELDS[i], so callers pass FIELDS.length + 2 = 12 strings in that order.
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(texts[i + 2], text(info, FIELDS[i]));
        }
        assertEquals(texts[0], text(info, R.id.tv_setting_company_name));
        assertEquals(texts[1], text(info, R.id.tv_setting_company_code));
        assertEquals(capital, text(info, R.id.tv_registered_capital));
        assertEquals(R.id.rb_report_yes, ((RadioGroup) info.findViewById(R.id.rg_report_radioGroup)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_factory_no, ((RadioGroup) info.findViewById(R.id.rg_factory_radioGroup)).getCheckedRadioButtonId());
        // The assertion fails if either unchosen option is enabled, so both must be disabled.
        assertFalse(info.findViewById(R.id.rb_report_no).isEnabled() || info.findViewById(R.id.rb_factory_yes).isEnabled());
    }

    /** 在只读页点营业执照或入库资料表：打开只读图片页（无“确定”，点图无反应），显示服务端的图 */
    private static void openImage(Activity info, int row, Class<? extends EnterpriseProfileActivity> type, String key,
                                  String url) throws Exception {
        click(info, row);
        // The read-only screen starts the image screen for a result and passes the server URL
        // under key.
        Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(url, intent.getStringExtra(key));
        EnterpriseProfileActivity screen = start(type, intent);
        // A read-only image screen hides confirm.
        assertFalse(screen.findViewById(R.id.txt_right).isShown());
        // performClick returns false only when no click listener runs, so tapping the image must
        // not open the chooser.
        assertFalse(screen.findViewById(R.id.iv_license).performClick());
        // The drawable appears only once the image from url has loaded.
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_license)).getDrawable() != null);
    }

    /**
     * 填好编辑页（省市、单位类型、纳税人性质从选择框选；营业执照取自相册，入库资料表拍照）；checks 时每填一项前先点“提交”，
     * 核对该项为空的提示。返回两张图的本地路径
     */
    private static String[] fillIn(CompanyInformationEditActivity edit, boolean checks) throws Exception {
        // With checks on, each field's toast is checked while that field is the first one still
        // empty, so the order of the steps below must follow the order the submit validates in.
        check(edit, checks, "请输入法定代表人");
        type(edit, R.id.edit_setting_company_principal, "李四");
        check(edit, checks, "请选择公司地址");
        // The address row opens a province list and then a city list; index 1 chooses 浙江省 and then
        // 宁波市.
        click(edit, R.id.tv_setting_company_address);
        pick(1, "广东省", "浙江省");
        pick(1, "杭州市", "宁波市");
        check(edit, checks, "请输入详细地址");
        type(edit, R.id.edit_setting_company_detailed_address, "鄞州区天童南路8号");
        // No submit check is made before the unit-type and taxpayer-nature picks.
        click(edit, R.id.tv_setting_company_danwei);
        pick(1, "生产厂家", "代理商", "经销商");
        // The capital is cleared before its check, so the check sees it empty whatever the screen
        // put there.
        type(edit, R.id.et_registered_capital, "");
        check(edit, checks, "请输入注册资金");
        type(edit, R.id.et_registered_capital, "800");
        click(edit, R.id.tv_setting_company_nature);
        pick(1, "一般纳税人", "小规模纳税人");
        check(edit, checks, "请输入账户名称");
        type(edit, R.id.tv_setting_company_account_name, "宁波新材");
        check(edit, checks, "请输入开户银行");
        type(edit, R.id.edit_setting_company_bank, "招商银行宁波分行");
        check(edit, checks, "请输入银行账号");
        type(edit, R.id.edit_setting_company_bank_account, "6225880000000002");
        check(edit, checks, "请输入税号");
        type(edit, R.id.edit_setting_company_tax, "91330200MA2B000002");
        check(edit, checks, "请输入营业执照经营范围");
        type(edit, R.id.et_project_remark, "新型建材研发与销售");
        // The report option is set by a click and is not checked first.
        edit.findViewById(R.id.rb_report_yes).performClick();
        check(edit, checks, "请上传营业执照");
        // The licence comes from the gallery and its path from the "zp" extra.
        String licence = chooseImage(edit, R.id.ll_enterprise_profile, true, "zp", "营业执照");
        check(edit, checks, "请上传入库资料表");
        // The data sheet goes through the camera path; the array order, licence then sheet, is the
        // order the submit test pairs with "czp" and "Cdata".
        return new String[]{licence, chooseImage(edit, R.id.ll_data_sheet, false, "data", "入库资料表")};
    }

    /**
     * With checks false this does nothing, so fillIn only fills the form and never taps submit.
     */
    private static void check(Activity edit, boolean checks, String toast) {
        if (checks) {
            clickShows(edit, R.id.btn_company_information_submit, toast);
        }
    }

    @Test
    public void perfectedCompanyOpensReadOnlyView() throws Exception {
        // Account 100001 belongs to a company already marked perfected, so the read-only screen
        // opens.
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        assertEquals("已完善", meTab(main));
        CompanyInformationActivity info = openCompany(main, CompanyInformationActivity.class);
        assertShown(info, "500万元", "广州云启建材有限公司", "100001", "张三",
                "广东省", "广州市", "天河区体育西路1号", "广州云启建材有限公司", "中国工商银行广州天河支行", "3602000109000000001",
                "91440101MA5C000001", "生产厂家", "一般纳税人");
        // Stored images are served under Constant.IP followed by /files/.
        String files = Constant.IP + "/files/";
        // The read-only screen passes image URLs under "czp" and "Cdata", not the "zp" and "data"
        // keys the edit flow returns.
        openImage(info, R.id.ll_enterprise_profile, EnterpriseProfileActivity.class, "czp", files + "f0001/licence.png");
        openImage(info, R.id.ll_data_sheet, WarehousingSheetActivity.class, "Cdata", files + "f0002/data-sheet.png");
    }

    @Test
    public void unperfectedCompanyFillsInAndSubmits() throws Exception {
        // Account 100002 belongs to an unperfected company, so the edit screen opens with the name
        // and code already set.
        MainActivity main = loginAs("100002", "13900000002", "Passw0rd2");
        assertEquals("未完善", meTab(main));
        CompanyInformationEditActivity edit = openCompany(main, CompanyInformationEditActivity.class);
        assertEquals("深圳新材科技有限公司", text(edit, R.id.tv_setting_company_name));
        assertEquals("100002", text(edit, R.id.tv_setting_company_code));
        String[] images = fillIn(edit, true);
        // 相册图由 Tiny 压到长边 1280，拍照图长边缩到 800
        assertEquals(1280, BitmapFactory.decodeFile(images[0]).getWidth());
        // The camera image keeps its 4:3 shape: 1600x1200 with the long side at 800 gives 800x600.
        assertEquals(800, BitmapFactory.decodeFile(images[1]).getWidth());
        assertEquals(600, BitmapFactory.decodeFile(images[1]).getHeight());
        click(edit, R.id.btn_company_information_submit);
        waitForToast("提交成功");
        // A successful submit shows the toast and closes the edit screen.
        assertTrue(edit.isFinishing());

        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
        assertEquals("已完善", meTab(main));
        CompanyInformationActivity info = openCompany(main, CompanyInformationActivity.class);
        // The capital typed as "800" is shown as "800万元".
        assertShown(info, "800万元", "深圳新材科技有限公司", "100002", "李四",
                "浙江省", "宁波市", "鄞州区天童南路8号", "宁波新材", "招商银行宁波分行", "6225880000000002",
                "91330200MA2B000002", "代理商", "小规模纳税人");
        String[] keys = {"czp", "Cdata"};
        int[] rows = {R.id.ll_enterprise_profile, R.id.ll_data_sheet};
        for (int i = 0; i < 2; i++) {
            click(info, rows[i]);
            // Each image row's intent carries the stored URL: i = 0 is the licence under "czp", i
            // = 1 the sheet under "Cdata".
            String url = shadowOf(info).getNextStartedActivityForResult().intent.getStringExtra(keys[i]);
            byte[] stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            // The server copy must match the compressed local file byte for byte, so what was
            // uploaded is the file fillIn returned.
            assertArrayEquals(Files.readAllBytes(new File(images[i]).toPath()), stored);
        }
    }

    @Test
    public void refusedSubmitShowsServerMessage() throws Exception {
        MainActivity main = loginAs("100002", "13900000002", "Passw0rd2");
        meTab(main);
        CompanyInformationEditActivity edit = openCompany(main, CompanyInformationEditActivity.class);
        // The form is filled without submit checks, and nothing is submitted yet.
        fillIn(edit, false);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Pending main-thread work is drained first, so the tasks stepped below are the submit's
        // own.
        looper.idle();
        assertTrue(edit.findViewById(R.id.btn_company_information_submit).performClick());
        // Single tasks are run instead of idling the looper, so the flow stops at a known point:
        // one posted step is handled, and the next one is left waiting.
        waitForPosted(looper);
        looper.runOneTask();
        waitForPosted(looper);
        // 营业执照和入库资料表都已上传、公司信息还在主线程上等着发出时，服务端重启，登录失效
        restartServer();
        waitForToast("未登录或登录已过期，请重新登录");
        // The refusal is only shown; the edit screen stays open.
        assertFalse(edit.isFinishing());
    }

    /** 营业执照和入库资料表已在服务端、公司还未完善：两张图不再上传，补填经营范围后直接提交 */
    @Test
    public void imagesAlreadyOnTheServerSubmitWithoutUpload() throws Exception {
        MainActivity main = loginAs("100002", "13900000002", "Passw0rd2");
        File image = new File(main.getCacheDir(), "sheet.png");
        // A small 40x30 image is enough here because it is only uploaded and referenced, never
        // shown.
        writeImage(image, 40, 30);
        // The JSON fills every required field except the business scope, with the province and
        // city as id and name pairs.
        JSONObject company = JSON.parseObject("{\"manager\": \"李四\", \"province\": {\"id\": 44, \"name\": \"广东省\"},"
                + " \"city\": {\"id\": 4401, \"name\": \"广州市\"}, \"detailAddress\": \"天河路2号\", \"category\": \"MANUFACTURER\","
                + " \"registeredCapital\": \"800\", \"taxpayerNature\": \"GENERAL_TAXPAYER\", \"bankUserName\": \"深圳新材\","
                + " \"openBankName\": \"招商银行\", \"pubBankAccount\": \"6225880000000002\", \"taxNumber\": \"91330200MA2B000002\"}");
        for (String list : new String[]{"businessImgFileList", "applyFileList"}) {
            // The same file is uploaded once for each list, and the "model" of each reply is
            // embedded as airFile with operate ADD.
            String uploaded = HttpClientUtils.multiUpFile(main, Collections.singletonList(image.getPath())).execute().body().string();
            company.put(list, JSON.parseArray("[{\"operate\": \"ADD\", \"airFile\": " + JSON.parseObject(uploaded).getString("model") + "}]"));
        }
        // The company JSON is sent for company c0002 and the response is closed without being
        // read.
        ProHttpUtil.queryCompanyInfo(main, company.toJSONString(), "c0002").execute().close();
        assertEquals("未完善", meTab(main));
        CompanyInformationEditActivity edit = openCompany(main, CompanyInformationEditActivity.class);
        // Only the business scope is typed, and the submit goes straight to success with no image
        // step.
        type(edit, R.id.et_project_remark, "新型建材研发与销售");
        click(edit, R.id.btn_company_information_submit);
        waitForToast("提交成功");
        assertTrue(edit.isFinishing());
    }

    /** 只读页的公司信息没有载入（登录已失效）时点营业执照、入库资料表：什么也不打开 */
    @Test
    public void imageRowsNeedTheLoadedCompany() throws Exception {
        MainActivity main = loginAs("100001", "13800000001", "Passw0rd1");
        meTab(main);
        // Restarting the server before the screen opens means its company request fails with the
        // login no longer valid.
        restartServer();
        CompanyInformationActivity info = openCompany(main, CompanyInformationActivity.class);
        click(info, R.id.ll_enterprise_profile);
        click(info, R.id.ll_data_sheet);
        // null means neither row started anything; a start by either click would be left here to
        // consume.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** 相册里选的图已读不到，压缩失败：页面不崩，再选一张图照常显示 */
    @Test
    public void galleryImageThatCannotBeRead() throws Exception {
        // The image screen is started on its own with an empty intent, outside any company flow.
        EnterpriseProfileActivity screen = start(EnterpriseProfileActivity.class, new Intent());
        // The permission is granted up front, so the gallery button starts the picker without a
        // permission request to answer.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(screen, R.id.iv_license);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        File gone = new File(screen.getCacheDir(), "gone.png");
        // gone.png is never written, so this first result points at a file that cannot be read.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        File picked = new File(screen.getCacheDir(), "picked.png");
        writeImage(picked, 40, 30);
        // The second result reuses the same request, and the screen must still handle it after the
        // failed one.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> ((ImageView) screen.findViewById(R.id.iv_license)).getDrawable() != null);
    }

    /** 系统不认识扩展名的文件按通用二进制类型上传 */
    @Test
    public void unknownFileTypeUploadsAsBinary() {
        // An extension the type map does not know falls back to application/octet-stream.
        assertEquals("application/octet-stream", Util.getMimeType("data-sheet.unknownext"));
        // Extension matching ignores case: ".JPG" gives image/jpeg.
        assertEquals("image/jpeg", Util.getMimeType("licence.JPG"));
    }

    /** 等网络线程往主线程投递下一步（不运行它） */
    private static void waitForPosted(ShadowLooper looper) throws Exception {
        // The wait gives up after ten seconds and fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        // The loop only watches for a queued task and never runs it, so the caller decides when
        // that step runs.
        while (looper.isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
