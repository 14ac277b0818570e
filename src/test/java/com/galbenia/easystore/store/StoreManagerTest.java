/*
 * Robolectric tests of the store management screen and the screens it opens, run against a test
 * server whose state holds store "2001". Most tests log in and open the screen through openStore.
 * They then drive clicks and popup menus, and they deliver child-screen results by hand with
 * receiveResult, because Robolectric starts no activity for result by itself. The test plays the
 * gallery, camera and crop tools by writing JPEGs at the paths the app's intents name. Each read
 * or edit of server state holds that state's lock, and async work is awaited with waitFor rather
 * than assumed done.
 */
package com.galbenia.easystore.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.ui.EditActivity;
import com.galbenia.easystore.ui.store.StoreLevelActivity;
import com.galbenia.easystore.ui.store.StoreManagerActivity;
import com.galbenia.easystore.ui.store.StoreQRCodeActivity;
import com.galbenia.easystore.ui.store.StoreSignageActivity;
import com.galbenia.easystore.ui.store.StoreWebActivity;
import com.galbenia.easystore.utils.JsonUtil;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J6: the store screen, its editors, signage and cover uploads, level, QR code, link, preview and share. */
public class StoreManagerTest extends AppTestCase {

    /**
     * Logs in before starting the screen, then blocks until the seeded shop name is shown, so the
     * shop-info load has finished before a test clicks anything.
     */
    private StoreManagerActivity openStore() {
        logIn();
        StoreManagerActivity store = start(StoreManagerActivity.class);
        waitFor(() -> "美丽小铺".equals(text(store, R.id.tv_name)));
        return store;
    }

    /**
     * Looks the store up afresh on each call, so assertions see what the app's requests changed on
     * the server.
     */
    private JSONObject seededStore() {
        synchronized (server.state()) {
            return server.state().store("2001");
        }
    }

    @Test
    public void shopInfoFillsTheScreen() {
        StoreManagerActivity store = openStore();
        assertEquals("meili2016", text(store, R.id.tv_weixin));
        assertEquals("全场包邮，七天无理由退换", text(store, R.id.tv_notice));
        assertEquals("银牌店铺", text(store, R.id.tv_level));
    }

    @Test
    public void editedNameIsSavedAndReturnedByTheNextShopInfo() {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_store);
        // The child screen is started from the exact intent the store screen asked for, so it gets
        // whatever the store screen put there; here that pre-fills the current name.
        Intent request = shadowOf(store).getNextStartedActivityForResult().intent;
        EditActivity edit = start(EditActivity.class, request);
        assertEquals("美丽小铺", text(edit, R.id.edittext));
        type(edit, R.id.edittext, "美丽新铺");
        click(edit, R.id.btn_right);
        // Hands the edit screen's result code and intent back to the store screen's result
        // handling, which is what triggers the save.
        shadowOf(store).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // The cached user only holds the new name once the save has gone through, so this waits
        // rather than asserting at once.
        waitFor(() -> "美丽新铺".equals(JsonUtil.getUser(store).getShopName()));
        assertEquals("美丽新铺", seededStore().getString("Name"));
        // WeChatNum is still the seeded value, so saving the name does not blank fields the edit
        // didn't touch.
        assertEquals("meili2016", seededStore().getString("WeChatNum"));
        // A fresh screen shows that the next shop-info request returns the new name, not just the
        // local cache.
        StoreManagerActivity again = start(StoreManagerActivity.class);
        waitFor(() -> "美丽新铺".equals(text(again, R.id.tv_name)));
    }

    @Test
    public void signageFromTheGalleryIsUploadedAndShown() throws IOException {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_signage);
        Intent request = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreSignageActivity signage = start(StoreSignageActivity.class, request);

        File out = pickFromGalleryAndCrop(signage);

        // The screen finishes only once the upload succeeds;
        // anUploadTheServerRefusesKeepsTheScreenOpen checks the failing case.
        waitFor(signage::isFinishing);
        String url = shadowOf(signage).getResultIntent().getStringExtra("data");
        assertEquals(url, seededStore().getString("Sign"));
        // Downloads from the returned URL and compares byte for byte, so the app must upload the
        // crop output unchanged.
        assertArrayEquals(Files.readAllBytes(out.toPath()), fetch(url));
        shadowOf(store).receiveResult(request, Activity.RESULT_OK, shadowOf(signage).getResultIntent());
        ImageView sign = (ImageView) store.findViewById(R.id.iv_signage);
        // Width 400 matches the 400x200 picture the crop wrote, so the view shows the uploaded
        // image.
        waitFor(() -> sign.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) sign.getDrawable()).getBitmap().getWidth() == 400);
    }

    @Test
    public void coverFromTheCameraIsUploaded() throws IOException {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_cover);
        Intent request = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreSignageActivity cover = start(StoreSignageActivity.class, request);

        click(cover, R.id.tv_camera);
        Intent camera = shadowOf(cover).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo through the content Uri it is handed
        File shot = File.createTempFile("shot", ".jpg");
        writeJpeg(shot, 640, 480);
        // Writes the 640x480 photo through the Uri the app handed to the camera, as a real camera
        // would.
        try (OutputStream out = cover.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(shot.toPath(), out);
        }
        // The camera returns no data intent, so the app has to rely on the output Uri it chose.
        shadowOf(cover).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(cover).getNextStartedActivityForResult().intent;
        // Cover crops ask for a height of 300, whereas signage crops are checked for an outputX of
        // 400.
        assertEquals(300, crop.getIntExtra("outputY", 0));
        File photo = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop's output file already holds the 640-wide camera photo; writing 300x300 over it
        // next stands for the crop, and those are the bytes that must be uploaded.
        assertEquals(640, BitmapFactory.decodeFile(photo.getPath()).getWidth());
        writeJpeg(photo, 300, 300);
        // An empty result intent carries no filePath extra, unlike the signage crop, so the app
        // must find the file through its own output Uri.
        shadowOf(cover).receiveResult(crop, Activity.RESULT_OK, new Intent());

        waitFor(cover::isFinishing);
        String url = shadowOf(cover).getResultIntent().getStringExtra("data");
        assertEquals(url, seededStore().getString("Cover"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), fetch(url));
    }

    @Test
    public void levelShowsTheStoredUsersLevelAndOpeningDate() {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_level);
        StoreLevelActivity level = start(StoreLevelActivity.class, nextStarted(StoreLevelActivity.class));
        assertEquals("银牌店铺", text(level, R.id.tv_level));
        assertEquals("张美丽", text(level, R.id.tv_name));
        assertEquals("2015-06-01", text(level, R.id.tv_date));
    }

    @Test
    public void qrCodeIsSavedToTheGalleryAndShared() {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_QR_code);
        StoreQRCodeActivity qr = start(StoreQRCodeActivity.class, nextStarted(StoreQRCodeActivity.class));
        ImageView image = (ImageView) qr.findViewById(R.id.iv_qr);
        // The QR bitmap arrives asynchronously; saving before it is set would have no image to
        // store.
        waitFor(() -> image.getDrawable() != null);

        click(qr, R.id.ibtn_right);
        PopupWindow sheet = latestPopup();
        sheet.getContentView().findViewById(R.id.tv_save).performClick();
        assertEquals("保存二维码到相册成功", ShadowToast.getTextOfLatestToast());
        // Saving inserts into the external images table, and this is the first insert the shadow
        // resolver recorded.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(qr.getContentResolver()).getInsertStatements().get(0).getUri());

        sheet.getContentView().findViewById(R.id.tv_share).performClick();
        latestPopup().getContentView().findViewById(R.id.iv_weixin).performClick();
        // Sharing the QR code shares a PNG named after the store id, and the logged share event
        // ends with its path.
        waitFor(() -> events().stream().anyMatch(e -> e.endsWith("/files/qr-2001.png")));
    }

    @Test
    public void copyLinkPutsNameAndLinkOnTheClipboard() {
        StoreManagerActivity store = openStore();
        click(store, R.id.tv_copy_link);
        latestPopup().getContentView().findViewById(R.id.tv_name_link).performClick();
        ClipboardManager clipboard = (ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE);
        // The name and the link are joined with no separator between them.
        assertEquals("美丽小铺http://store.example/2001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewMakesTheLauncherShortcutToTheStoreScreen() {
        StoreManagerActivity store = openStore();
        click(store, R.id.tv_preview);
        Intent open = nextStarted(StoreWebActivity.class);
        // The preview opens the store link with footer=0 appended.
        assertEquals("http://store.example/2001?footer=0", open.getStringExtra(StoreWebActivity.URL));
        StoreWebActivity web = start(StoreWebActivity.class, open);

        click(web, R.id.ibtn_right);
        latestPopup().getContentView().findViewById(R.id.tv_create_link).performClick();
        // The shortcut is requested by broadcast, so the app's latest broadcast is the one to
        // inspect.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut opens the store management screen, not the web preview it was made from.
        assertEquals(StoreManagerActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void shareSendsTheStoreLinkOfEachPlatform() {
        StoreManagerActivity store = openStore();
        int[] targets = {R.id.iv_weixin, R.id.iv_friend, R.id.iv_sina, R.id.iv_qq, R.id.iv_qzone};
        // Opens the share sheet again before each platform's tap.
        for (int target : targets) {
            click(store, R.id.tv_share);
            latestPopup().getContentView().findViewById(target).performClick();
        }
        // The ShareSDK stub posts each completion to the main looper, so this waits until all five
        // events are logged.
        waitFor(() -> events().size() == 5);
        String link = "http://store.example/2001";
        // Each event holds the phone number, the platform label, the shared text and a platform
        // number. Weibo gets a sentence plus the link and /3, QQ and QZone get /2, and both WeChat
        // targets get /1, all in tap order.
        assertEquals(List.of("event 分享成功: 13800000000微信" + link + "/1", "event 分享成功: 13800000000微信朋友圈" + link + "/1",
                "event 分享成功: 13800000000新浪微博我在易店开了一家小店，欢迎来逛逛：" + link + "/3",
                "event 分享成功: 13800000000QQ" + link + "/2", "event 分享成功: 13800000000QQ空间" + link + "/2"), events());
        assertEquals("分享完成!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void withoutShopInfoEditsAndLinkAreRefused() {
        synchronized (server.state()) {
            // Without the seeded store, shop info fails with 店铺不存在 and the screen holds no store
            // data.
            server.state().stores.remove(server.state().store("2001"));
        }
        logIn();
        StoreManagerActivity store = start(StoreManagerActivity.class);
        waitForToast("店铺不存在");

        click(store, R.id.layout_weixin);
        Intent request = shadowOf(store).getNextStartedActivityForResult().intent;
        // Fakes the editor returning "newwx" without ever starting it.
        shadowOf(store).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", "newwx"));
        assertEquals("获取店铺信息失败，请重试", ShadowToast.getTextOfLatestToast());
        // The label still takes the new value even though the save was refused.
        assertEquals("newwx", text(store, R.id.tv_weixin));
        // Clears the earlier toast so the next assertion cannot pass on it.
        ShadowToast.reset();
        click(store, R.id.tv_copy_link);
        assertEquals("获取店铺信息失败，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUploadTheServerRefusesKeepsTheScreenOpen() throws IOException {
        StoreManagerActivity store = openStore();
        click(store, R.id.layout_signage);
        Intent request = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreSignageActivity signage = start(StoreSignageActivity.class, request);
        synchronized (server.state()) {
            // The store is removed after the signage screen opened but before the upload, so the
            // server refuses only the upload.
            server.state().stores.remove(seededStore());
        }
        pickFromGalleryAndCrop(signage);

        waitForToast("店铺不存在");
        // A refused upload returns no result and leaves the screen open.
        assertFalse(signage.isFinishing());
    }

    /** The user picks a picture and the crop tool writes the 400x200 signage JPEG where the app asked. */
    private static File pickFromGalleryAndCrop(StoreSignageActivity signage) throws IOException {
        click(signage, R.id.tv_photo);
        Intent pick = shadowOf(signage).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Nothing backs this media Uri; the test only checks that a crop request follows the pick.
        shadowOf(signage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(signage).getNextStartedActivityForResult().intent;
        assertEquals(400, crop.getIntExtra("outputX", 0));
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        writeJpeg(out, 400, 200);
        // Unlike the camera path, the signage crop result names the written file in a filePath
        // extra.
        shadowOf(signage).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("filePath", out.getPath()));
        return out;
    }

    /** The analytics events the app logged (TCAgent stand-in). */
    private static List<String> events() {
        // Keeps only "event " messages under the TCAgent tag, in log order, which the share test's
        // list comparison depends on.
        return ShadowLog.getLogsForTag("TCAgent").stream().map(l -> l.msg).filter(m -> m.startsWith("event "))
                .collect(Collectors.toList());
    }

    /**
     * Paints the left half blue and the right half yellow, so the JPEG is not one flat colour.
     */
    private static void writeJpeg(File file, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, x < w / 2 ? 0x3366CC : 0xFFCC00);
            }
        }
        // The crop output path may point into a folder that does not exist yet.
        file.getParentFile().mkdirs();
        // ImageIO.write returns false when no writer handles the format; asserting here makes that
        // fail at once.
        assertTrue(ImageIO.write(image, "jpg", file));
    }

    /**
     * Reads the whole body at the URL and rethrows IOException unchecked, so a failed download
     * fails the test.
     */
    private static byte[] fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
