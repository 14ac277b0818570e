/*
 * Exercises the home screen's settings tab and the screens it opens, against the test server: push
 * switch, logout, profile, ID card upload, feedback, update check and texts. settingsTab opens the
 * tab and waits for its views. agent() reads the server's first user record, which tests compare
 * with what the app stores locally through storedUser. The ID card tests play gallery, camera and
 * cropper themselves: they read each intent the screen starts for a result and answer it with
 * files made by jpeg. They then check that the bytes served from the uploaded URL equal the file
 * the crop left.
 */
package com.galbenia.easystore.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import cn.jpush.android.api.JPushInterface;
import com.alibaba.fastjson.JSONObject;
import com.galbenia.easystore.AppTestCase;
import com.galbenia.easystore.R;
import com.galbenia.easystore.http.HttpUtil;
import com.galbenia.easystore.ui.EditActivity;
import com.galbenia.easystore.ui.MainActivity;
import com.galbenia.easystore.ui.SplashActivity;
import com.galbenia.easystore.ui.account.AccountMainActivity;
import com.galbenia.easystore.ui.account.FindPasswdActivity;
import com.galbenia.easystore.ui.setting.DataActivity;
import com.galbenia.easystore.ui.setting.FeedBackActivity;
import com.galbenia.easystore.ui.setting.UpLoadIdCardActivity;
import com.galbenia.easystore.ui.setting.UserProtocolActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** J18–J22: the home screen's settings tab and the screens it opens. */
public class SettingsTest extends AppTestCase {

    private MainActivity settingsTab() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.radio_button3);
        // The tab's views appear after the click, so the test waits until tb_push is found.
        waitFor(() -> main.findViewById(R.id.tb_push) != null);
        return main;
    }

    private JSONObject agent() {
        // The record of the logged-in agent, as the Name and SiteUnionUserID checks show.
        return server.state().users.get(0);
    }

    private static PopupWindow shownPopup() {
        PopupWindow popup = latestPopup();
        // Fails the test when there is no popup or it is hidden.
        assertTrue(popup != null && popup.isShowing());
        return popup;
    }

    @Test
    public void pushOffIsKeptAndTheNextLoginStartsWithTheSwitchOff() {
        logIn();
        ((ToggleButton) settingsTab().findViewById(R.id.tb_push)).performClick();
        waitFor(() -> agent().getIntValue("IsMsg") == 2);
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));

        // Push is resumed by hand, so the checks below show the app stopping it again from the
        // stored setting.
        JPushInterface.resumePush(RuntimeEnvironment.getApplication());
        // A new login returns IsMsg 2, and the switch comes up checked, meaning off.
        assertEquals(2, logIn().getIsMsg());
        assertTrue(((ToggleButton) settingsTab().findViewById(R.id.tb_push)).isChecked());
        assertTrue(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pushOffThenOnResumesPushAndTellsTheServer() {
        logIn();
        ToggleButton push = (ToggleButton) settingsTab().findViewById(R.id.tb_push);
        // It starts unchecked; off then on sends IsMsg 2 and then 1 and resumes JPush.
        assertFalse(push.isChecked());
        push.performClick();
        waitFor(() -> agent().getIntValue("IsMsg") == 2);
        push.performClick();
        waitFor(() -> agent().getIntValue("IsMsg") == 1);
        assertFalse(JPushInterface.isPushStopped(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void logoutOpensTheAccountScreenAndTheNextStartToo() {
        logIn();
        MainActivity main = settingsTab();
        click(main, R.id.tv_exit);
        nextStarted(AccountMainActivity.class);
        assertTrue(main.isFinishing());
        // Logout clears the stored user and empties the token.
        assertNull(storedUser());
        assertEquals("", HttpUtil.token);

        // With no stored user, the splash screen also goes to the account screen.
        start(SplashActivity.class);
        nextStarted(AccountMainActivity.class);
    }

    @Test
    public void profileNicknameIsSavedAndPasswordChangeKeepsTheAccount() {
        logIn();
        click(settingsTab(), R.id.tv_data);
        DataActivity data = start(DataActivity.class, nextStarted(DataActivity.class));
        assertEquals("张美丽", ((TextView) data.findViewById(R.id.tv_nickname)).getText().toString());

        click(data, R.id.layout_nickname);
        IntentForResult edit = shadowOf(data).getNextStartedActivityForResult();
        EditActivity editor = start(EditActivity.class, edit.intent);
        // A name with an ampersand must arrive unchanged both on the server and in the stored
        // user.
        type(editor, R.id.edittext, "美丽&姐");
        click(editor, R.id.btn_right);
        // The editor's result is handed back by hand; the profile screen then saves the name.
        shadowOf(data).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        waitFor(() -> "美丽&姐".equals(storedUser().getName()));
        assertEquals("美丽&姐", agent().getString("Name"));
        // The address is still stored, so saving the nickname keeps the rest of the user.
        assertEquals("北京市朝阳区建国路88号", storedUser().getAddress());

        click(data, R.id.tv_passwd);
        FindPasswdActivity passwd = start(FindPasswdActivity.class, nextStarted(FindPasswdActivity.class));
        TextView phone = (TextView) passwd.findViewById(R.id.et_phone);
        // The password screen is filled with the account's phone and locked.
        assertEquals("13800000000", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    @Test
    public void idCardFrontFromTheGalleryAndBackFromTheCameraAreUploadedShownAndKept() throws Exception {
        logIn();
        UpLoadIdCardActivity upload = start(UpLoadIdCardActivity.class);
        click(upload, R.id.layout_front);
        shownPopup().getContentView().findViewById(R.id.tv_photo).performClick();

        IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = jpeg("picked");
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the cropper writes its output where asked and returns the picture as "data"
        IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop target is the file named in EXTRA_OUTPUT. Files.copy without REPLACE_EXISTING
        // fails if that file already exists.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(jpeg("cropped").toPath(), cropped.toPath());
        shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(cropped.getPath())));

        // The stored URL must match the server's IDCardFace.
        waitFor(() -> storedUser().getIDCardFace() != null && !storedUser().getIDCardFace().isEmpty());
        String url = storedUser().getIDCardFace();
        assertEquals(url, agent().getString("IDCardFace"));
        try (InputStream in = new URL(url).openStream()) {
            // Equal bytes show the upload sent the crop's output file.
            assertArrayEquals(Files.readAllBytes(cropped.toPath()), in.readAllBytes());
        }
        assertNotNull(((ImageView) upload.findViewById(R.id.iv_front)).getDrawable());
        // The choice popup is closed after the upload.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A newly started screen shows the front again from the stored user.
        ImageView shown = (ImageView) start(UpLoadIdCardActivity.class).findViewById(R.id.iv_front);
        waitFor(() -> shown.getDrawable() != null);

        // the camera writes its photo through the content Uri it is handed; the crop keeps it in that file
        click(upload, R.id.layout_verso);
        shownPopup().getContentView().findViewById(R.id.tv_camera).performClick();
        IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera gets a content Uri, so its photo is written through the content resolver.
        try (OutputStream out = upload.getContentResolver().openOutputStream(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(jpeg("photo").toPath(), out);
        }
        shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult cropPhoto = shadowOf(upload).getNextStartedActivityForResult();
        File photo = new File(((Uri) cropPhoto.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Unlike the front, this crop result carries no "data" bitmap, so the screen must read the
        // file.
        shadowOf(upload).receiveResult(cropPhoto.intent, Activity.RESULT_OK, new Intent());

        waitFor(() -> !agent().getString("IDCardBack").isEmpty());
        try (InputStream in = new URL(agent().getString("IDCardBack")).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
        assertNotNull(((ImageView) upload.findViewById(R.id.iv_verso)).getDrawable());
    }

    @Test
    public void theFrontChosenBeforeTheScreenIsRebuiltIsUploadedAsTheFront() throws Exception {
        logIn();
        // Built through a controller so that the same screen can be recreated.
        ActivityController<UpLoadIdCardActivity> screen = Robolectric.buildActivity(UpLoadIdCardActivity.class).setup();
        click(screen.get(), R.id.layout_front);
        shownPopup().getContentView().findViewById(R.id.tv_photo).performClick();
        IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();

        // The pick result reaches the new instance, so the front/back choice must survive the
        // rebuild: IDCardFace is set and IDCardBack stays "".
        screen.recreate(); // while the gallery is open
        UpLoadIdCardActivity upload = screen.get();
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg("picked"))));
        IntentForResult crop = shadowOf(upload).getNextStartedActivityForResult();
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.copy(jpeg("cropped").toPath(), cropped.toPath());
        shadowOf(upload).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(cropped.getPath())));

        waitFor(() -> !agent().getString("IDCardFace").isEmpty());
        assertEquals("", agent().getString("IDCardBack"));
    }

    /** A real small JPEG, as a gallery or a cropper gives it. */
    private static File jpeg(String name) throws Exception {
        // A 30×20 RGB image written by ImageIO gives a real JPEG that BitmapFactory can decode.
        BufferedImage image = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff8800);
        File file = File.createTempFile(name, ".jpg");
        // createTempFile is used for a unique name only; ImageIO then writes the file afresh.
        file.delete();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void feedbackIsSentAndKept() {
        logIn();
        click(settingsTab(), R.id.tv_feedback);
        FeedBackActivity feedback = start(FeedBackActivity.class, nextStarted(FeedBackActivity.class));
        type(feedback, R.id.et_text, "希望增加夜间模式");
        click(feedback, R.id.btn_right);
        waitFor(feedback::isFinishing);
        // get(0) relies on this being the only feedback in the state.
        JSONObject kept = server.state().feedbacks.get(0);
        assertEquals("1001", kept.getString("SiteUnionUserID"));
        assertEquals("希望增加夜间模式", kept.getString("Content"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        logIn();
        FeedBackActivity feedback = start(FeedBackActivity.class);
        // Whitespace-only text counts as empty.
        type(feedback, R.id.et_text, "   ");
        click(feedback, R.id.btn_right);
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(server.state().feedbacks.isEmpty());
    }

    @Test
    public void aNewerVersionIsOfferedAndOpensItsDownloadUrl() {
        logIn();
        MainActivity main = settingsTab();
        click(main, R.id.layout_update);
        // The version check is asynchronous, so the test waits for its popup.
        waitFor(() -> {
            PopupWindow p = latestPopup();
            return p != null && p.isShowing();
        });
        shownPopup().getContentView().findViewById(R.id.tv_save).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The download opens in a browser at the apk path under the server's address.
        assertEquals(server.url() + "files/easystore-2.apk", browser.getDataString());
    }

    @Test
    public void withoutANewerVersionTheServersMessageIsShown() {
        logIn();
        // Version 1 on the server means no newer version, so only the server's message shows.
        server.state().version.put("Version", 1);
        click(settingsTab(), R.id.layout_update);
        waitForToast("已是最新版本");
        PopupWindow p = latestPopup();
        assertTrue(p == null || !p.isShowing());
    }

    @Test
    public void protocolAndAboutShowTheirTexts() {
        logIn();
        MainActivity main = settingsTab();
        click(main, R.id.tv_protocol);
        UserProtocolActivity protocol = start(UserProtocolActivity.class, nextStarted(UserProtocolActivity.class));
        assertEquals("易小店服务协议", ((TextView) protocol.findViewById(R.id.tv_title)).getText().toString());
        // Both texts use the same screen: the title and the string resource shown depend on which
        // entry opened it.
        assertEquals(protocol.getString(R.string.user_protocol),
                ((TextView) protocol.findViewById(R.id.tv_text)).getText().toString());

        click(main, R.id.tv_about_us);
        UserProtocolActivity about = start(UserProtocolActivity.class, nextStarted(UserProtocolActivity.class));
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tv_text)).getText().toString());
    }
}
