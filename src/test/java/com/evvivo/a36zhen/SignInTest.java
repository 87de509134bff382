/*
 * Walks the sign-in journeys under Robolectric against the AppTest backend: email login through
 * Join and HaveKey, registration, a password-reset request, WeChat and QQ login, the first-login
 * favourites picker, the guide page and logging out. Each screen is started by hand from the
 * intent the previous one recorded, read with nextStarted. The login is kept in the USERBUNDLE
 * preferences under "user" (JSON with a nested user object), "username" and "passsword", and the
 * tests compare these with the backend's users, reset tokens and memberships. Third-party accounts
 * are simulated through sharesdk system properties that signInAs sets and clearSignIn removes
 * after each test.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.ChooseActivity;
import com.evvivo.a36zhen.activity.ForgetActivity;
import com.evvivo.a36zhen.activity.GuidanceActivity;
import com.evvivo.a36zhen.activity.HaveKeyActivity;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.MainActivity;
import com.evvivo.a36zhen.activity.ZhuceActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Scanner;

import backend.Model.Member;
import backend.Model.Team;
import backend.Model.User;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2–J9: log in, register, reset the password, WeChat/QQ, the first-login picker, the guide, log out. */
public class SignInTest extends AppTest {

    @After
    public void clearSignIn() {
        // System properties outlive a test, so both platforms' simulated accounts are removed;
        // failedAuthorisationShowsItAndStaysOnJoin depends on none being set.
        for (String p : new String[]{"Wechat", "QQ"}) {
            System.clearProperty("sharesdk." + p + ".id");
            System.clearProperty("sharesdk." + p + ".name");
            System.clearProperty("sharesdk." + p + ".icon");
        }
    }

    private static SharedPreferences prefs() {
        // All login keys live in the private USERBUNDLE file.
        return context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE);
    }

    /**
     * The form fields are TextInputLayout wrappers, so text goes into their inner EditText.
     */
    private static void typeIn(Activity a, int id, String text) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(text);
    }

    private static JSONObject storedUser() throws Exception {
        // "user" holds a JSON object whose own "user" object carries id, token and set_tag.
        return new JSONObject(prefs().getString("user", null)).getJSONObject("user");
    }

    private User byEmail(String email) {
        for (User u : backend.users) {
            // The argument is compared against u.email, so users with no email, such as the QQ
            // user, are passed over without error; null comes back when nobody matches.
            if (email.equals(u.email)) return u;
        }
        return null;
    }

    /** Join → 已有账号 → HaveKeyActivity, fills it in and submits. */
    private HaveKeyActivity logInThroughForm(String email, String password) {
        // Tapping 已有账号 only records HaveKeyActivity's intent; it is started here from nextStarted.
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.tv_havekey);
        HaveKeyActivity haveKey = start(HaveKeyActivity.class, nextStarted(join));
        typeIn(haveKey, R.id.join_userName, email);
        typeIn(haveKey, R.id.join_password, password);
        click(haveKey.getWindow().getDecorView(), R.id.tv_finish);
        return haveKey;
    }

    // ---------------------------------------------------------------- J2

    @Test
    public void emailLogInStoresTheLoginAndOpensThePicker() throws Exception {
        // The account exists before the form is used; its id, token and password are then compared
        // with what the app stores.
        User u = backend.addUser("ann@example.com", "secret", "Ann");
        HaveKeyActivity haveKey = logInThroughForm("ann@example.com", "secret");

        Intent next = nextStarted(haveKey);
        // A first email login continues to the favourites picker with join set to "join", and the
        // login screen finishes.
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("join", next.getStringExtra("join"));
        assertTrue(haveKey.isFinishing());
        assertEquals(u.id, storedUser().getInt("id"));
        assertEquals(u.token, storedUser().getString("token"));
        assertEquals("ann@example.com", prefs().getString("username", null));
        // The passsword key is compared with the backend's stored password for the user.
        assertEquals(u.password, prefs().getString("passsword", null));
        // The backend records the login time.
        assertTrue(u.lastLoginDate != null);
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        backend.addUser("ann@example.com", "secret", "Ann");
        HaveKeyActivity haveKey = logInThroughForm("ann@example.com", "wrong");

        // The toast repeats the backend's error text; no screen is started, the form stays and
        // nothing is stored.
        assertEquals("邮箱或密码错误", waitForToast());
        assertNull(shadowOf(haveKey).getNextStartedActivity());
        assertFalse(haveKey.isFinishing());
        assertNull(prefs().getString("user", null));
    }

    // ---------------------------------------------------------------- J3

    private ZhuceActivity register(String name, String email, String password) {
        // Join's 注册 link leads to ZhuceActivity, filled with name, email and password.
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.tv_zhuce);
        ZhuceActivity zhuce = start(ZhuceActivity.class, nextStarted(join));
        typeIn(zhuce, R.id.user_name, name);
        typeIn(zhuce, R.id.user_email, email);
        typeIn(zhuce, R.id.user_password, password);
        click(zhuce.getWindow().getDecorView(), R.id.tv_finish);
        return zhuce;
    }

    @Test
    public void registeringLogsTheNewUserIn() throws Exception {
        ZhuceActivity zhuce = register("Bob", "bob@example.com", "pw123");

        // The toast promises a delayed jump, so the test waits for it before reading the next
        // intent.
        assertEquals("注册成功，三秒后自动跳转", waitForToast());
        Intent next = nextStarted(zhuce);
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bob@example.com", next.getStringExtra("email"));
        // The picker gets the typed email and password as extras, while passsword in preferences
        // is compared with the backend's value.
        assertEquals("pw123", next.getStringExtra("password"));
        assertEquals("join", next.getStringExtra("join"));
        User u = byEmail("bob@example.com");
        assertEquals("Bob", u.name);
        assertEquals(u.id, storedUser().getInt("id"));
        assertEquals("bob@example.com", prefs().getString("username", null));
        assertEquals(u.password, prefs().getString("passsword", null));
        // The registration screen finishes once the picker is started.
        assertTrue(zhuce.isFinishing());
    }

    @Test
    public void registeringATakenEmailShowsTheBackendsMessage() {
        // The email is already taken, so the backend's message is shown and no user is added.
        backend.addUser("bob@example.com", "old", "Bob");
        int users = backend.users.size();
        ZhuceActivity zhuce = register("Bob2", "bob@example.com", "pw123");

        assertEquals("该邮箱已被注册", waitForToast());
        assertEquals(users, backend.users.size());
        assertNull(shadowOf(zhuce).getNextStartedActivity());
        assertNull(prefs().getString("user", null));
    }

    // ---------------------------------------------------------------- J4

    private ForgetActivity askForReset(String email) {
        // The password-reset screen is reached from HaveKeyActivity's tv_forget link.
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.tv_havekey);
        HaveKeyActivity haveKey = start(HaveKeyActivity.class, nextStarted(join));
        click(haveKey.getWindow().getDecorView(), R.id.tv_forget);
        ForgetActivity forget = start(ForgetActivity.class, nextStarted(haveKey));
        typeIn(forget, R.id.find_password, email);
        click(forget.getWindow().getDecorView(), R.id.tv_finish);
        return forget;
    }

    @Test
    public void forgottenPasswordKeepsAResetTokenAndCloses() {
        backend.addUser("ann@example.com", "secret", "Ann");
        final ForgetActivity forget = askForReset("ann@example.com");

        assertEquals("重置密码的邮件已发送，请查收", waitForToast());
        // Exactly one reset token exists, for the requested email; the screen closes later, hence
        // waitFor.
        assertEquals(1, backend.resetTokens.size());
        assertEquals("ann@example.com", backend.resetTokens.get(0).email);
        waitFor(forget::isFinishing);
    }

    @Test
    public void resetForAnUnknownEmailShowsTheBackendsMessage() {
        ForgetActivity forget = askForReset("nobody@example.com");

        assertEquals("该邮箱未注册", waitForToast());
        // An unknown email creates no token and keeps the screen open.
        assertTrue(backend.resetTokens.isEmpty());
        assertFalse(forget.isFinishing());
    }

    // ---------------------------------------------------------------- J5, J6

    private static void signInAs(String platform, String id, String name, String icon) {
        // The properties give the simulated account's id, nickname and avatar URL, which come back
        // in the ChooseActivity extras and in the new user.
        System.setProperty("sharesdk." + platform + ".id", id);
        System.setProperty("sharesdk." + platform + ".name", name);
        System.setProperty("sharesdk." + platform + ".icon", icon);
    }

    @Test
    public void weChatLogInCreatesTheUserByUnionId() throws Exception {
        signInAs("Wechat", "union-1", "微信用户", "http://img.example/w.png");
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.weixin_login);

        Intent next = nextStarted(join);
        // A successful authorisation for an unknown union id creates a user and goes to the picker
        // with from set to "weixin".
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals(ChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("weixin", next.getStringExtra("from"));
        assertEquals("union-1", next.getStringExtra("open_id"));
        assertEquals("微信用户", next.getStringExtra("name"));
        assertEquals("http://img.example/w.png", next.getStringExtra("img_url"));
        // The user created by this login is the last one in backend.users.
        User u = backend.users.get(backend.users.size() - 1);
        assertEquals("union-1", u.wxUnionid);
        assertEquals("微信用户", u.name);
        // The avatar URL is kept as an external picture record linked through pictureId.
        assertEquals("http://img.example/w.png", backend.picture(u.pictureId).externalUrl);
        assertEquals(u.id, storedUser().getInt("id"));
        // For a third-party login, username holds the nickname rather than an email.
        assertEquals("微信用户", prefs().getString("username", null));
        assertEquals(u.password, prefs().getString("passsword", null));
        assertTrue(join.isFinishing());
    }

    @Test
    public void qqLogInFindsTheUserByOpenIdAndGoesHomeOnceTagsAreSet() throws Exception {
        // An existing user with no email is matched by its QQ open id; setTag 1 sends the login
        // straight to HomeActivity.
        User u = backend.addUser(null, "x", "Old QQ");
        u.qqOpenid = "open-7";
        u.setTag = 1;
        int users = backend.users.size();
        signInAs("QQ", "open-7", "QQ昵称", "");
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.qq_login);

        Intent next = nextStarted(join);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // No new user is created for a known open id.
        assertEquals(users, backend.users.size());
        assertEquals(u.id, storedUser().getInt("id"));
        assertEquals("QQ昵称", prefs().getString("username", null));
    }

    @Test
    public void failedAuthorisationShowsItAndStaysOnJoin() {
        // No sharesdk properties are set, so authorisation fails.
        int users = backend.users.size();
        JoinActivity join = start(JoinActivity.class);
        click(join.getWindow().getDecorView(), R.id.qq_login);

        assertEquals("授权失败", waitForToast());
        assertNull(shadowOf(join).getNextStartedActivity());
        assertEquals(users, backend.users.size());
        // Nothing is stored after a failed authorisation.
        assertNull(prefs().getString("user", null));
    }

    // ---------------------------------------------------------------- J7

    private ChooseActivity openPicker(Intent extras) {
        final ChooseActivity choose = start(ChooseActivity.class, extras);
        final ListView list = (ListView) choose.findViewById(R.id.lv_choose);
        // tapRow treats the first and last adapter positions as non-team rows, so a count above 2
        // means at least one team has loaded.
        waitFor(() -> list.getAdapter().getCount() > 2);
        return choose;
    }

    /** Taps the picker's row for the team (rows start at 1, after the header). */
    private static void tapRow(ChooseActivity choose, Team t) {
        ListView list = (ListView) choose.findViewById(R.id.lv_choose);
        // Positions run from 1 to count - 2, skipping the header and the last position; the name
        // in textView4 identifies the team, and the item id comes from the list.
        for (int p = 1; p < list.getAdapter().getCount() - 1; p++) {
            View row = list.getAdapter().getView(p, null, list);
            if (t.showName.equals(((TextView) row.findViewById(R.id.textView4)).getText().toString())) {
                list.performItemClick(row, p, list.getItemIdAtPosition(p));
                return;
            }
        }
        // Fails the test rather than tapping nothing when no row shows that name.
        throw new AssertionError("no row " + t.showName);
    }

    @Test
    public void pickerWantsAChoiceAndATapAgainUnchecksARow() throws Exception {
        User owner = backend.addUser("own@example.com", "pw", "Owner");
        Team news = backend.addTeam(owner, "新闻", Team.GONGKAI);
        User me = backend.addUser("me@example.com", "pw", "Me");
        logIn("me@example.com", "pw");
        ChooseActivity choose = openPicker(new Intent());
        // After layout the first child must sit at the list's top edge, with no gap above the
        // header.
        layout(choose.getWindow().getDecorView());
        assertEquals(0, ((ListView) choose.findViewById(R.id.lv_choose)).getChildAt(0).getTop());

        // Confirming with nothing chosen is refused.
        click(choose.getWindow().getDecorView(), R.id.button);
        assertEquals("请先选择收藏夹", ShadowToast.getTextOfLatestToast());
        tapRow(choose, news);
        // The second tap on the same row unchecks it; the toast is reset so the repeated refusal
        // is seen afresh.
        tapRow(choose, news);
        ShadowToast.reset();
        click(choose.getWindow().getDecorView(), R.id.button);
        assertEquals("请先选择收藏夹", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(choose).getNextStartedActivity());
        // No membership is made and setTag stays 0.
        assertNull(backend.member(news, me));
        assertEquals(0, me.setTag);
    }

    @Test
    public void chosenFavouritesAreFollowedAndTheNextLogInGoesHome() throws Exception {
        User owner = backend.addUser("own@example.com", "pw", "Owner");
        Team news = backend.addTeam(owner, "新闻", Team.GONGKAI);
        Team tools = backend.addTeam(owner, "工具", Team.GONGKAI);
        Team other = backend.addTeam(owner, "其他", Team.GONGKAI);
        User me = backend.addUser("me@example.com", "pw", "Me");
        // The picker is opened from the intent the login form started, so it has the email and
        // password extras.
        ChooseActivity choose = openPicker(nextStarted(logInThroughForm("me@example.com", "pw")));

        tapRow(choose, news);
        tapRow(choose, tools);
        click(choose.getWindow().getDecorView(), R.id.button);

        assertEquals(HomeActivity.class.getName(), nextStarted(choose).getComponent().getClassName());
        // No toast appears on this path, unlike the launcher case below.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(Member.ATTENTION, backend.member(news, me).status);
        assertEquals(Member.ATTENTION, backend.member(tools, me).status);
        // Only tapped teams are followed with Member.ATTENTION.
        assertNull(backend.member(other, me));
        // The stored login now has set_tag 1, so a fresh MainActivity goes straight to
        // HomeActivity.
        assertEquals(1, storedUser().getInt("set_tag"));
        assertEquals(HomeActivity.class.getName(), nextStarted(start(MainActivity.class)).getComponent().getClassName());
    }

    @Test
    public void failedLogInAfterThePickerKeepsTheLoginAndStays() throws Exception {
        User owner = backend.addUser("own@example.com", "pw", "Owner");
        Team news = backend.addTeam(owner, "新闻", Team.GONGKAI);
        User me = backend.addUser("me@example.com", "pw", "Me");
        ChooseActivity choose = openPicker(nextStarted(logInThroughForm("me@example.com", "pw")));
        // The password changes on the backend after the picker opened, so the picker's own login
        // with the old password fails.
        me.password = "changed elsewhere";

        tapRow(choose, news);
        click(choose.getWindow().getDecorView(), R.id.button);
        // idleHttp is called twice so a request started from the first response is also answered.
        idleHttp();
        idleHttp();

        assertNull(shadowOf(choose).getNextStartedActivity());
        // Nothing starts and the stored token is still the one from the form login.
        assertEquals(me.token, storedUser().getString("token"));
    }

    @Test
    public void pickerFromTheLauncherHasNoCredentialsAndSaysSo() throws Exception {
        User owner = backend.addUser("own@example.com", "pw", "Owner");
        Team news = backend.addTeam(owner, "新闻", Team.GONGKAI);
        User me = backend.addUser("me@example.com", "pw", "Me");
        logIn("me@example.com", "pw");
        // Opened with an empty intent, the picker has no email or password extras.
        ChooseActivity choose = openPicker(new Intent());

        tapRow(choose, news);
        click(choose.getWindow().getDecorView(), R.id.button);

        assertEquals(HomeActivity.class.getName(), nextStarted(choose).getComponent().getClassName());
        // It still follows the team and goes home, but warns that the saved parameters are wrong.
        assertEquals("参数保存错误，请退出后重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Member.ATTENTION, backend.member(news, me).status);
    }

    // ---------------------------------------------------------------- J8

    private static Intent followStartLink(Intent extras) {
        // The guide shows the bundled page guide/index.html in a WebView.
        GuidanceActivity guide = start(GuidanceActivity.class, extras);
        WebView web = (WebView) guide.findViewById(R.id.web_view);
        assertEquals("file:///android_asset/guide/index.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://start/"));
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void guideStartLinkContinuesToThePickerOrHome() throws Exception {
        // The asset must really contain the start link; the \A delimiter makes Scanner read the
        // whole file as one token.
        try (InputStream in = context().getAssets().open("guide/index.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("http://start/"));
        }
        // join set to "homeActivity" leads home.
        Intent home = followStartLink(new Intent().putExtra("join", "homeActivity"));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // join set to "join" leads to the picker, with the third-party extras passed through
        // unchanged.
        Intent choose = followStartLink(new Intent().putExtra("join", "join").putExtra("from", "qq")
                .putExtra("name", "n").putExtra("open_id", "o").putExtra("img_url", "i"));
        assertEquals(ChooseActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("qq", choose.getStringExtra("from"));
        assertEquals("o", choose.getStringExtra("open_id"));
        assertEquals("n", choose.getStringExtra("name"));
        assertEquals("i", choose.getStringExtra("img_url"));
    }

    // ---------------------------------------------------------------- J9

    private Dialog askToLogOut(HomeActivity home) {
        // Empties the queue of intents the home screen started on its own, so nextStarted later
        // sees only the logout's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the home screen started by itself
        }
        // tv_mine switches to the tab that holds the exit entry, which must be shown.
        click(home.getWindow().getDecorView(), R.id.tv_mine);
        assertTrue(home.findViewById(R.id.exit_this).isShown());
        click(home.getWindow().getDecorView(), R.id.exit_this);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出该账号？", ((TextView) dialog.findViewById(R.id.tv_delete)).getText().toString());
        return dialog;
    }

    @Test
    public void logOutForgetsTheLoginAndShowsJoin() throws Exception {
        backend.addUser("me@example.com", "pw", "Me").setTag = 1;
        logIn("me@example.com", "pw");
        // JPush tags start with one entry so the test can see logout clear them.
        JPushInterface.tags = new HashSet<>(Collections.singleton("5"));
        HomeActivity home = start(HomeActivity.class);

        Dialog dialog = askToLogOut(home);
        dialog.findViewById(R.id.queding).performClick();

        // Confirming starts JoinActivity, finishes home and removes all three login keys.
        assertEquals(JoinActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(prefs().contains("user"));
        assertFalse(prefs().contains("username"));
        assertFalse(prefs().contains("passsword"));
        assertTrue(JPushInterface.tags.isEmpty());
    }

    @Test
    public void cancellingLogOutKeepsTheLogin() throws Exception {
        backend.addUser("me@example.com", "pw", "Me").setTag = 1;
        logIn("me@example.com", "pw");
        HomeActivity home = start(HomeActivity.class);

        Dialog dialog = askToLogOut(home);
        dialog.findViewById(R.id.quxiao).performClick();

        // Cancelling only dismisses the dialog; no screen starts, home stays and the login is
        // kept.
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());
        assertTrue(prefs().contains("user"));
    }
}
