/*
 * Exercises the Mine tab and the screens reached from it under Robolectric against the in-process
 * backend: profile display, nickname and signature editing, avatar pick, crop and upload,
 * notifications, website sharing, and the assistant's id and binding link. The seed creates me
 * with a signature, a team with bob as a TONGGUO member and one website, then logs in as me. Tests
 * capture each intent an activity starts with nextStarted, start the target by hand, and feed
 * results back with receiveResult before checking the text on screen and the backend's model
 * fields. MediaProvider is registered under MediaStore.AUTHORITY so that starting the camera can
 * resolve its output file to a content URI.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.MiShuActivity;
import com.evvivo.a36zhen.activity.QianMingActivity;
import com.evvivo.a36zhen.activity.TongZhiActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Team;
import backend.Model.User;
import backend.Model.Website;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42–J47: my profile, nickname and signature, avatar, notifications, sharing, the WeChat assistant. */
public class ProfileTest extends AppTest {
    private User me;
    private User bob;
    private Team team;
    private Website site;
    /**
     * Set by mine; avatarPopup and the tests that read nextStarted(home) need mine to have run
     * first.
     */
    private HomeActivity home;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        // The signature is written straight onto the backend's User object, which the profile
        // request then returns.
        me.description = "Hello";
        bob = backend.addUser("bob@a.b", "pw", "Bob");
        team = backend.addTeam(me, "Tools", Team.SIMI);
        backend.setMember(team, bob, Member.TONGGUO);
        site = backend.addWebsite(me, team, null, "http://one.example", "One", "");
        logIn("me@a.b", "pw");
    }

    /** Opens the Mine tab and waits for the profile. */
    private View mine() {
        home = start(HomeActivity.class);
        View root = home.getWindow().getDecorView();
        click(root, R.id.tv_mine);
        // The profile loads asynchronously; startsWith is used because the shown nickname carries
        // a trailing "    >" suffix, as profileShowsNameSignatureAndTheAuditDot asserts.
        waitFor(() -> home.findViewById(R.id.tv_nickName) != null && text(root, R.id.tv_nickName).startsWith("Me"));
        return root;
    }

    /**
     * Checks that the started intent is a chooser and unwraps the share intent it carries in
     * EXTRA_INTENT.
     */
    private static Intent chooserText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** J42 */
    @Test
    public void profileShowsNameSignatureAndTheAuditDot() {
        // A pending MEMBER_AUDIT notice for me is what makes img_spot visible.
        backend.addNotice(Notice.MEMBER_AUDIT, me.id, bob.id, team.id, 0, "");
        View root = mine();
        assertEquals("Me    >", text(root, R.id.tv_nickName));
        assertEquals("Hello", text(root, R.id.tv_signature));
        assertEquals(View.VISIBLE, root.findViewById(R.id.img_spot).getVisibility());
        click(root, R.id.rb_tab_zhen);
        // Switching to another tab hides the Mine views.
        assertFalse(root.findViewById(R.id.tv_nickName).isShown());
    }

    /** J43 */
    @Test
    public void editedNicknameAndSignatureAreSavedAndShown() {
        View root = mine();
        // Tapping the nickname starts QianMingActivity with the current nickname and signature,
        // which it shows prefilled.
        click(root, R.id.tv_nickName);
        Intent edit = nextStarted(home);
        assertEquals(QianMingActivity.class.getName(), edit.getComponent().getClassName());
        QianMingActivity activity = start(QianMingActivity.class, edit);
        assertEquals("Me", text(activity.getWindow().getDecorView(), R.id.nicheng));
        assertEquals("Hello", text(activity.getWindow().getDecorView(), R.id.qianming));
        type(activity, R.id.nicheng, "Neo");
        type(activity, R.id.qianming, "New day");
        click(activity.getWindow().getDecorView(), R.id.tv_finish);
        // Saving finishes the activity only after the server answers, so the test waits for
        // isFinishing before reading me.
        waitFor(activity::isFinishing);
        assertEquals("Neo", me.name);
        assertEquals("New day", me.description);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result goes back to HomeActivity by hand, which then shows the new values without a
        // reload.
        shadowOf(home).receiveResult(edit, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals("Neo", text(root, R.id.tv_nickName));
        assertEquals("New day", text(root, R.id.tv_signature));

        // Tapping the signature opens the same editor, now prefilled with the values just saved.
        click(root, R.id.tv_signature);
        edit = nextStarted(home);
        activity = start(QianMingActivity.class, edit);
        assertEquals("Neo", text(activity.getWindow().getDecorView(), R.id.nicheng));
        assertEquals("New day", text(activity.getWindow().getDecorView(), R.id.qianming));
        type(activity, R.id.qianming, "Again");
        click(activity.getWindow().getDecorView(), R.id.tv_finish);
        waitFor(activity::isFinishing);
        assertEquals("Neo", me.name);
        assertEquals("Again", me.description);
    }

    /** J43: an empty nickname is refused before anything is sent. */
    @Test
    public void emptyNicknameIsRefused() {
        // The nicheng and qianming extras prefill the two fields.
        QianMingActivity activity = start(QianMingActivity.class,
                new Intent().putExtra("nicheng", "Me").putExtra("qianming", "Hello"));
        type(activity, R.id.nicheng, "");
        click(activity.getWindow().getDecorView(), R.id.tv_finish);
        assertEquals("昵称不能为空", waitForToast());
        assertFalse(activity.isFinishing());
        // The refusal happens before any request, so the backend name is unchanged.
        assertEquals("Me", me.name);
    }

    /** J43: typing into a nickname already past its limit (e.g. from sign-up) takes the typed text back. */
    @Test
    public void typingIntoALongNicknameTakesItBack() {
        QianMingActivity activity = start(QianMingActivity.class,
                new Intent().putExtra("nicheng", "A long nickname").putExtra("qianming", "Hello"));
        EditText nickname = (EditText) activity.findViewById(R.id.nicheng);
        // Inserting at the cursor acts like typing one character; the field ends up with its
        // earlier text.
        nickname.getText().insert(nickname.getSelectionStart(), "x");
        assertEquals("A long nickname", nickname.getText().toString());
    }

    /** J43: a save that fails hands nothing back when the user leaves. */
    @Test
    public void failedSaveHandsNothingBack() throws Exception {
        QianMingActivity activity = start(QianMingActivity.class,
                new Intent().putExtra("nicheng", "Me").putExtra("qianming", "Hello"));
        type(activity, R.id.nicheng, "Neo");
        // With the backend stopped the save request fails; idleHttp lets the failure be handled
        // before back is pressed.
        backend.stop();
        click(activity.getWindow().getDecorView(), R.id.tv_finish);
        idleHttp();
        click(activity.getWindow().getDecorView(), R.id.tv_back);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    /** Taps the avatar, then the popup's item; returns the intent the fragment started. */
    private Intent avatarPopup(View root, int item) {
        // The avatar tap opens a PopupWindow, found through the Application shadow's latest popup.
        click(root, R.id.img_head);
        PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
        click(popup.getContentView(), item);
        return nextStarted(home);
    }

    /** J44: a gallery picture is cropped, stored, uploaded and set as my avatar. */
    @Test
    public void galleryPictureBecomesMyAvatar() throws Exception {
        // The cropped image is written to external storage, which the test marks as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        View root = mine();
        Intent pick = avatarPopup(root, R.id.tv_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Picking returns a content URI, and the app then starts a crop on that same URI.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        Intent crop = nextStarted(home);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(chosen, crop.getData());

        Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The crop result carries a 120×120 bitmap in its "data" extra, which the app stores and
        // uploads.
        shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload is asynchronous; a non-null pictureId means the backend has stored the
        // picture.
        waitFor(() -> me.pictureId != null);
        File stored = new File(Environment.getExternalStorageDirectory(), "myTouxiang/wodetouxiang.jpg");
        // The uploaded bytes equal the file on disk, and the picture belongs to me.
        assertArrayEquals(Files.readAllBytes(stored.toPath()), backend.picture(me.pictureId).bytes);
        assertEquals(me.id, (int) backend.picture(me.pictureId).userId);
    }

    /**
     * The media provider: for an app targeting below R, starting the camera with a file:// output makes the
     * platform ask it (MediaStore.scanFile) for the file's content URI.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * The URI handed back for every call, whatever the method or argument.
         */
        static final Uri SCANNED = Uri.parse("content://media/external/images/media/1");

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, SCANNED);
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** J44: a camera shot is cropped from its file; without storage the app says so. */
    @Test
    public void cameraShotIsCroppedFromItsFileAndNeedsStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering the provider under MediaStore.AUTHORITY lets the camera's output URI resolve
        // to SCANNED.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        View root = mine();
        Intent capture = avatarPopup(root, R.id.tv_random);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(MediaProvider.SCANNED, capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera result carries no data; the crop is then started on temp_head_image.jpg in
        // external storage.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_head_image.jpg")),
                nextStarted(home).getData());

        // With storage removed, a later camera result leads only to the toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Intent again = avatarPopup(root, R.id.tv_random);
        shadowOf(home).receiveResult(again, Activity.RESULT_OK, null);
        assertEquals("没有SDCard!", waitForToast());
    }

    /** J45 */
    @Test
    public void notificationsListedNewestFirstAndOpenTheirWebsite() throws Exception {
        backend.addNotice(Notice.ZAN, me.id, bob.id, team.id, site.id, "赞了");
        // The audit notice, added after the like, is expected first, which is the newest-first
        // order the test checks.
        backend.addNotice(Notice.MEMBER_AUDIT_YES, me.id, bob.id, team.id, 0, "");
        View root = mine();
        click(root, R.id.rl_tongzhi);
        Intent next = nextStarted(home);
        assertEquals(TongZhiActivity.class.getName(), next.getComponent().getClassName());
        TongZhiActivity notices = start(TongZhiActivity.class, next);
        ListView list = (ListView) notices.findViewById(R.id.lv_tongzhi);
        waitFor(() -> list.getAdapter().getCount() == 4);
        layout(notices.getWindow().getDecorView());
        assertEquals(0, list.getChildAt(0).getTop());
        assertEquals("恭喜您，您申请加入团队  Tools已通过", text(list.getChildAt(1), R.id.tv_text));
        assertEquals("Bob  对  One   赞了", text(list.getChildAt(2), R.id.tv_text));
        // pulled twice, both answers in before the list is redrawn: the notices stay
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener pull =
                ReflectionHelpers.getField(notices.findViewById(R.id.srl_refresh), "mListener");
        pull.onRefresh();
        pull.onRefresh();
        // awaitCalls lets both refresh requests reach the backend, then idleHttp delivers both
        // answers; four rows afterwards means the notices were neither lost nor doubled.
        awaitCalls();
        idleHttp();
        assertEquals(4, list.getAdapter().getCount());
        layout(notices.getWindow().getDecorView());
        // rl_xiangqing on the like notice opens WebViewActivity with a "webview" extra containing
        // the site's URL.
        click(list.getChildAt(2), R.id.rl_xiangqing);
        Intent web = nextStarted(notices);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webview").contains("http://one.example"));
    }

    /** J46: the website menu shares to WeChat friends and to Moments. */
    @Test
    public void websiteIsSharedToFriendsAndMoments() throws Exception {
        // The website JSON is fetched by POST to /m/v1/web and passed in the same "webview" extra
        // that the notification list uses.
        String json = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + "/m/v1/web")
                .post(new FormBody.Builder().add("website_id", String.valueOf(site.id))
                        .add("user_id", String.valueOf(me.id)).build())
                .build()).execute().body().string();
        WebViewActivity web = start(WebViewActivity.class, new Intent().putExtra("webview", json));
        // The menu is opened again for each item; both share options must yield the same subject
        // and text and close the popup.
        for (int item : new int[]{R.id.ll_friend, R.id.ll_remark}) {
            click(web.getWindow().getDecorView(), R.id.tv_menu);
            PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
            click(popup.getContentView(), item);
            Intent send = chooserText(nextStarted(web));
            assertEquals("One", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("One http://one.example", send.getStringExtra(Intent.EXTRA_TEXT));
            assertFalse(popup.isShowing());
        }
    }

    /** J47: the assistant's id is copied, and the shared binding link binds my account. */
    @Test
    public void assistantIdIsCopiedAndTheBindingLinkBinds() throws Exception {
        View root = mine();
        click(root, R.id.rl_mishu);
        Intent next = nextStarted(home);
        assertEquals(MiShuActivity.class.getName(), next.getComponent().getClassName());
        MiShuActivity activity = start(MiShuActivity.class, next);
        // cope_wx_num opens a dialog showing the id, and its queding button copies that id.
        click(activity.getWindow().getDecorView(), R.id.cope_wx_num);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String id = text(dialog.getWindow().getDecorView(), R.id.tv_wx_num);
        click(dialog.getWindow().getDecorView(), R.id.queding);
        assertEquals("已复制到剪切板", waitForToast());
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(id, clipboard.getText().toString());
        assertFalse(dialog.isShowing());

        click(activity.getWindow().getDecorView(), R.id.down_bind);
        Intent send = chooserText(nextStarted(activity));
        assertEquals("账号绑定", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("https://"));
        assertTrue(link.startsWith("https://www.app.example/fuwu?id=" + me.id + "&md5="));
        // The link's host is replaced with the local backend so opening it binds the account,
        // after which me.assistantBound is true.
        String page = new OkHttpClient().newCall(new Request.Builder()
                .url(link.replace("https://www.app.example", "http://127.0.0.1:" + backend.port())).build())
                .execute().body().string();
        assertTrue(page.contains("绑定成功"));
        assertTrue(me.assistantBound);
    }
}
