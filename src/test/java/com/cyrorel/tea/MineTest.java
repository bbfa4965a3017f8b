/*
 * Exercises the mine tab and the account screens under Robolectric against the stub server:
 * sign-in gating, rows that depend on role and anchor status, settings, changing the phone by SMS
 * code, profile edits with avatar crop and upload, messages, feedback and the image pager. Most
 * tests sign in with signIn, open the tab with mineTab, act through nav by view id or visible
 * text, then check both the screen and the server's account record through account(). Avatar tests
 * set the "tea.server" system property before the upload so it goes to the stub or to an
 * unreachable address. Waits are short fixed sleeps or bounded polls on the server record.
 */
package com.cyrorel.tea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.TextView;
import com.cyrorel.tea.photo.CropImageUI;
import com.cyrorel.tea.ui.mine.FeedbackActivity;
import com.cyrorel.tea.ui.mine.MessageActivity;
import com.cyrorel.tea.ui.mine.PersonActivity;
import com.cyrorel.tea.ui.mine.SetActivity;
import com.cyrorel.tea.ui.mine.SetNameActivity;
import com.cyrorel.tea.ui.mine.SetPhoneActivity;
import com.cyrorel.tea.ui.mine.ShowBigImgActivity;
import com.cyrorel.tea.utils.Constants;
import com.cyrorel.tea.utils.mLoginStatus;
import com.google.gson.JsonObject;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import cn.jpush.android.api.JPushInterface;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.Probe;
import uk.co.senab.photoview.PhotoView;

/** The mine tab, settings and the account screens. */
public class MineTest extends AppTest {

    /** Opens the main screen on the mine tab. */
    private void mineTab() {
        // A null intent is passed, so the main screen starts with no extras.
        nav.start(MainActivity.class, null);
        nav.click("main_tab_mine");
        // Gives the tab time to load the user before the tests read its rows.
        nav.waitFor(300);
    }

    private String text(String id) {
        return ((TextView) nav.view(id)).getText().toString();
    }

    private String account(String phone, String field) {
        JsonObject a = Probe.account(server, phone);
        // A JSON null reads as "", so a cleared or never-set field such as qqOpenId or headerImg
        // compares equal to "".
        return a.get(field).isJsonNull() ? "" : a.get(field).getAsString();
    }

    @Test
    public void mineTabSendsSignedOutRowsToLoginThenShowsTheUser() {
        mineTab();
        // Signed out, opening the mine tab goes straight to the login screen.
        assertEquals(Login1Activity.class, nav.top().getClass());
        // tv_jump skips the login and returns to the tab, but the order row still demands a login.
        nav.click("tv_jump");
        nav.click("layout_order");
        assertEquals(Login1Activity.class, nav.top().getClass());
        nav.type("edt_phone", "13800000003");
        nav.click("txt_getcode");
        nav.waitFor(500);
        // The stub keeps the code it sent, so the test types it back.
        nav.type("edt_code", Probe.code(server, "13800000003"));
        // The agreement box must be ticked before the login button is pressed.
        nav.click("cb_agreement");
        nav.click("btn_ok");
        nav.waitFor(800);
        assertEquals(nav.screen(), MainActivity.class, nav.top().getClass());
        // The default nickname shows the number with its middle four digits masked: 13800000003
        // becomes 138****0003.
        assertEquals("用户138****0003", text("txt_name_mine"));
        assertEquals("1", text("tv_msg_count"));
        // This user has neither the distribution role nor the anchor flag, so both rows are
        // absent.
        assertNull(nav.find("layout_fenxiao"));
        assertNull(nav.find("layout_zhibo"));
        nav.click("layout_my");
        assertEquals(PersonActivity.class, nav.top().getClass());
    }

    // the distribution and live rows follow role and isAnchor
    @Test
    public void mineRowsFollowRoleAndAnchor() {
        signIn("13800000001");
        mineTab();
        assertEquals("茶艺师小林", text("txt_name_mine"));
        nav.click("layout_fenxiao");
        // getLocalClassName is relative to the app package, so the screen is checked by name
        // alone.
        assertEquals("ui.mine.MyFenxiaoActivity", nav.top().getLocalClassName());
        nav.back();
        nav.click("layout_zhibo");
        assertEquals("ui.mine.MyZhiboActivity", nav.top().getLocalClassName());
    }

    @Test
    public void settingsBindUnbindPushCacheAgreementAndLogout() {
        signIn("13800000002");
        mineTab();
        nav.click("img_set");
        assertEquals(SetActivity.class, nav.top().getClass());
        assertEquals("13800000002", text("txt_phone"));
        assertEquals("V1.0", text("txt_version"));

        // Binding goes through the third-party login, which returns the nickname and uid checked
        // below.
        nav.click("layout_qq");
        nav.waitFor(600);
        assertEquals(nav.screen(), "Tea Friend", text("tv_qq_name"));
        assertEquals("third-uid-1", account("13800000002", "qqOpenId"));
        // Tapping a bound row asks for confirmation to unbind, after which the server's id is
        // cleared.
        nav.click("layout_qq");
        nav.click("确定");
        nav.waitFor(600);
        assertEquals(nav.screen(), "未绑定", text("tv_qq_name"));
        assertEquals("", account("13800000002", "qqOpenId"));

        assertTrue(((CheckBox) nav.view("cb_msg")).isChecked()); // push is on
        nav.click("cb_msg");
        // Unchecking the box stops JPush, and reopening the settings shows that the choice was
        // kept.
        assertTrue(JPushInterface.isPushStopped(nav.top()));
        nav.back();
        nav.click("img_set");
        assertFalse(((CheckBox) nav.view("cb_msg")).isChecked());

        // A file placed in the cache directory must be gone after the clear.
        File cached = new File(Constants.CLEAR_PATH, "cached.jpg");
        cached.getParentFile().mkdirs();
        // write returns false on any failure, so a file that cannot be created fails here rather
        // than later.
        assertTrue(write(cached));
        nav.click("layout_clear_cache");
        assertFalse(cached.exists());
        assertEquals("缓存清空完成", ShadowToast.getTextOfLatestToast());

        nav.click("layout_private");
        assertEquals(CommonWebActivity.class, nav.top().getClass());
        nav.back();
        nav.click("tv_logout");
        nav.click("txt_logout");
        nav.waitFor(500);
        assertEquals(LoginActivity.class, nav.top().getClass());
        assertFalse(ShadowToast.showedToast("登录已过期，请重新登录")); // the logout went out without a token: nothing to revoke
        assertFalse(mLoginStatus.INSTANCE.isLogin());
        // After logout the kept user has an empty phone.
        assertEquals("", BaseApplication.getInstance().getUserbean().getPhone());
    }

    private static boolean write(File f) {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[] {1, 2, 3});
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void settingsChangePhoneBySmsCode() {
        signIn("13800000002");
        mineTab();
        nav.click("img_set");
        nav.click("layout_phone");
        assertEquals(SetPhoneActivity.class, nav.top().getClass());
        nav.type("edt_phone", "13900000009");
        nav.click("txt_getcode");
        nav.waitFor(500);
        nav.type("edt_code", Probe.code(server, "13900000009"));
        nav.click("btn_ok");
        nav.waitFor(800);
        assertEquals(nav.screen(), SetActivity.class, nav.top().getClass());
        assertEquals("13900000009", text("txt_phone"));
        // The server now has an account under the new number.
        assertNotNull(Probe.account(server, "13900000009"));
    }

    // wrong or empty input is refused
    @Test
    public void changePhoneRefusesBadNumberAndWrongCode() {
        signIn("13800000002");
        mineTab();
        nav.click("img_set");
        nav.click("layout_phone");
        // The button stays disabled while both fields are empty.
        assertFalse(nav.view("btn_ok").isEnabled());
        // Seven digits fail the format check before any code is sent.
        nav.type("edt_phone", "1390000");
        nav.click("txt_getcode");
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());
        nav.type("edt_phone", "13900000009");
        // "000000" was never sent, so the server refuses it: the screen stays open and the phone
        // is unchanged.
        nav.type("edt_code", "000000");
        nav.click("btn_ok");
        nav.waitFor(600);
        assertEquals(SetPhoneActivity.class, nav.top().getClass());
        assertEquals("13800000002", account("13800000002", "phone"));
    }

    private PersonActivity person(String phone) {
        signIn(phone);
        // Storage and camera are granted so the picker and camera open without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        mineTab();
        nav.click("layout_my");
        return (PersonActivity) nav.top();
    }

    private static void jpeg(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        // A 400 × 300 bitmap saved at JPEG quality 90, with its parent directories created first.
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Confirms the crop, then waits for the upload and PUT users. The OSS SDK (2.9.5) uploads to a host name,
     *  not an IP address, so the setting names this machine as localhost. */
    private void cropAndUpload(String phone) {
        // Builds the stub's address under the host name localhost.
        String base = "http://localhost:" + server.port() + "/";
        System.setProperty("tea.server", base);
        assertEquals(nav.screen(), CropImageUI.class, nav.top().getClass());
        nav.click("tv_crop_ok");
        // Polls up to 100 × 100 ms = 10 s for the server to record an uploaded file whose name
        // contains "/crop_".
        for (int i = 0; i < 100 && !account(phone, "headerImg").contains("/crop_"); i++) nav.waitFor(100);
        nav.waitFor(300);
        String url = account(phone, "headerImg");
        assertTrue(url + "\n" + nav.screen(), url.startsWith(base + "crop_"));
        // The app's kept user takes the same URL as the server.
        assertEquals(url, BaseApplication.getInstance().getUserbean().getHeaderImg());
    }

    @Test
    public void profileGenderAndAvatarFromCamera() throws Exception {
        person("13800000003");
        assertEquals("男", text("txt_gender"));
        nav.click("layout_gender");
        // Choosing female is stored on the server as sex "0".
        nav.click("txt_female");
        nav.waitFor(600);
        assertEquals("女", text("txt_gender"));
        assertEquals("0", account("13800000003", "sex"));

        nav.click("img_header");
        nav.click("txt_takephoto");
        // The camera result is written here before nav.photo hands it back.
        String picture = new File(Constants.TEMPIMG_DIR_PATH, "taken.jpg").getPath();
        jpeg(picture);
        nav.photo(picture);
        cropAndUpload("13800000003");
        assertEquals(PersonActivity.class, nav.top().getClass());
        nav.back();
        nav.waitFor(300);
        assertEquals(MainActivity.class, nav.top().getClass());
    }

    // an upload that cannot reach the server is reported, and the avatar stays; a picture
    // without a path is refused
    @Test
    public void avatarUploadFailureIsReported() throws Exception {
        PersonActivity p = person("13800000003");
        // Port 1 is not reachable, so the upload fails.
        System.setProperty("tea.server", "http://127.0.0.1:1/");
        nav.click("img_header");
        nav.click("txt_takephoto");
        // The camera branch reads its result from TEMPIMG_PATH, so the picture is written there.
        jpeg(Constants.TEMPIMG_PATH);
        // Returns RESULT_OK with no data to the last intent sent outside the app, which is the
        // camera request.
        shadowOf(p).receiveResult(nav.outside.get(nav.outside.size() - 1), Activity.RESULT_OK, null);
        nav.settle();
        nav.click("tv_crop_ok");
        // Polls up to 10 s for the failure toast.
        for (int i = 0; i < 100 && !"头像修改失败".equals(ShadowToast.getTextOfLatestToast()); i++) nav.waitFor(100);
        assertEquals("头像修改失败", ShadowToast.getTextOfLatestToast());
        // The failed upload leaves the server's headerImg empty.
        assertEquals("", account("13800000003", "headerImg"));
        assertEquals(PersonActivity.class, nav.top().getClass());
        // a gallery picture with no file path asks for another try
        nav.click("img_header");
        nav.click("txt_album");
        // A gallery result with no path produces the retry toast.
        nav.photo(null);
        assertEquals("图片选择失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    // the gallery branch
    @Test
    public void profileAvatarFromGallery() throws Exception {
        person("13800000001");
        String picked = new File(Constants.TEMPIMG_DIR_PATH, "picked.jpg").getPath();
        jpeg(picked);
        nav.click("img_header");
        nav.click("txt_album");
        nav.photo(picked);
        cropAndUpload("13800000001");
    }

    // a GIF from the gallery skips the crop and is uploaded as it is (up to 1M)
    @Test
    public void profileGifFromGalleryIsUploadedUncropped() throws Exception {
        person("13800000001");
        System.setProperty("tea.server", "http://localhost:" + server.port() + "/");
        String big = new File(Constants.TEMPIMG_DIR_PATH, "big.gif").getPath();
        new File(Constants.TEMPIMG_DIR_PATH).mkdirs();
        try (FileOutputStream out = new FileOutputStream(big)) {
            // 2 MiB of zeros is over the 1M limit, so it is refused before any upload.
            out.write(new byte[2 * 1024 * 1024]);
        }
        nav.click("img_header");
        nav.click("txt_album");
        nav.photo(big);
        assertEquals("gif 图片不能超过1M", ShadowToast.getTextOfLatestToast());

        String small = new File(Constants.TEMPIMG_DIR_PATH, "small.gif").getPath();
        try (FileOutputStream out = new FileOutputStream(small)) {
            // Six bytes, far under the limit.
            out.write("GIF89a".getBytes());
        }
        nav.click("img_header");
        nav.click("txt_album");
        nav.photo(small);
        // Polls up to 10 s, then expects the file under its own name at the upload host, with no
        // crop screen in between.
        for (int i = 0; i < 100 && !account("13800000001", "headerImg").endsWith("small.gif"); i++) nav.waitFor(100);
        assertEquals("http://localhost:" + server.port() + "/small.gif", account("13800000001", "headerImg"));
        assertEquals(PersonActivity.class, nav.top().getClass());
    }

    @Test
    public void profileEditNickname() {
        person("13800000001");
        nav.click("layout_nickname");
        assertEquals(SetNameActivity.class, nav.top().getClass());
        // The current nickname is prefilled.
        assertEquals("茶艺师小林", text("edt_nickname"));
        nav.type("edt_nickname", "新名字");
        nav.click("btn_ok");
        nav.waitFor(800);
        assertEquals(PersonActivity.class, nav.top().getClass());
        assertEquals("新名字", text("txt_nickname"));
        assertEquals("新名字", account("13800000001", "nickname"));
        // Editing the nickname leaves sex at this account's existing "0".
        assertEquals("0", account("13800000001", "sex"));
    }

    @Test
    public void messagesListSwipeDeleteClearAndBadge() {
        signIn("13800000001");
        mineTab();
        // One unread message at the start.
        assertEquals("1", text("tv_msg_count"));
        nav.click("layout_msg");
        assertEquals(MessageActivity.class, nav.top().getClass());
        nav.waitForText("直播提醒");
        nav.back();
        nav.waitFor(500);
        // After the list has been viewed, the badge is gone.
        assertNull(nav.find("tv_msg_count"));
        nav.click("layout_msg");
        nav.waitForText("直播提醒");
        SwipeRecyclerView list = (SwipeRecyclerView) nav.view("srv_msg");
        // Opens the swipe menu on the first row so that its delete item can be clicked.
        list.smoothOpenRightMenu(0);
        nav.click("删除");
        nav.waitFor(500);
        assertNull(nav.screen(), nav.find("直播提醒"));
        nav.back();
        nav.waitFor(300);
        // Reopening the list shows the deletion was kept by the server.
        nav.click("layout_msg");
        nav.waitFor(500);
        assertNull(nav.find("直播提醒"));
    }

    // clear all
    @Test
    public void messagesClearAll() {
        signIn("13800000003");
        mineTab();
        nav.click("layout_msg");
        nav.waitForText("欢迎加入");
        // The title's right action clears all messages once confirmed.
        nav.click("title_right");
        nav.click("确定");
        nav.waitFor(500);
        assertNull(nav.find("欢迎加入"));
        nav.back();
        nav.click("layout_msg");
        nav.waitFor(500);
        assertNull(nav.find("欢迎加入"));
    }

    @Test
    public void feedbackIsSent() {
        signIn("13800000003");
        mineTab();
        nav.click("layout_feedback");
        assertEquals(FeedbackActivity.class, nav.top().getClass());
        // The button stays disabled while the feedback is empty.
        assertFalse(nav.view("btn_ok").isEnabled());
        nav.type("edt_feedback", "课程很好");
        nav.click("btn_ok");
        nav.waitFor(600);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the screen closes back to the main screen.
        assertEquals(MainActivity.class, nav.top().getClass());
    }

    @Test
    public void bigImagesPage() {
        Intent i = new Intent().putStringArrayListExtra("imgList", new ArrayList<>(Arrays.asList(
                server.baseUrl() + "img/user-1001.png", server.baseUrl() + "img/user-1002.png")));
        nav.start(ShowBigImgActivity.class, i);
        ViewPager pager = (ViewPager) nav.view("pager");
        // One page for each of the two URLs.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        // Lets the pager lay out page 1, whose view is then the last child, a PhotoView.
        nav.settle();
        assertTrue(pager.getChildAt(pager.getChildCount() - 1) instanceof PhotoView);
    }
}
