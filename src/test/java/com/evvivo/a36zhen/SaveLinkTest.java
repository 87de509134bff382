/*
 * Drives the app's link-saving screens under Robolectric against the backend inherited from
 * AppTest. The routes covered are the home "+" popup fed from the clipboard, a link shared in as
 * ACTION_SEND text, a link reached through the clipboard notification, and re-saving a page opened
 * in the web view. Setup seeds two users and two teams, makes "me" a member of both and logs in,
 * so every save has a logged-in user and a default personal favourite. Each test then checks
 * toasts, started intents, the backend's websites list and the favourites picker's result. The
 * offline tests stop the backend first and require the screen to stay open instead of finishing.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.AddActivity;
import com.evvivo.a36zhen.activity.FenXiangZhiActivity;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.SaoMiaoTiaoActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.service.Saomiao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import backend.Model.Member;
import backend.Model.Team;
import backend.Model.User;
import backend.Model.Website;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 save the clipboard link, J14 save a shared or notified link, J15 re-save, J16 pick the favourite. */
public class SaveLinkTest extends AppTest {
    /**
     * me is the logged-in user whose personal team gets saves by default; owner only creates the
     * teams and websites that me can see.
     */
    private User me, owner;
    /**
     * books is the public team whose page the link opens; club is the private team the picker
     * tests switch the save to, shown under the name 小组.
     */
    private Team books, club;
    /**
     * The link depends on the backend's port and the books team id, so it is built in setup rather
     * than as a constant.
     */
    private String link;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "我");
        owner = backend.addUser("owner@a.b", "pw", "主人");
        books = backend.addTeam(owner, "读书会", Team.GONGKAI);
        // me follows books with Member.ATTENTION, while club below gets Member.TONGGUO; both teams
        // belong to owner.
        backend.setMember(books, me, Member.ATTENTION);
        club = backend.addTeam(owner, "小组", Team.SIMI);
        backend.setMember(club, me, Member.TONGGUO);
        // the backend's own page, whose title webAuto reads: "读书会"
        link = "http://127.0.0.1:" + backend.port() + "/t?id=" + books.id;
        // Logging in last stores the login of a user that already exists on the backend.
        logIn("me@a.b", "pw");
    }

    /**
     * Replaces the clipboard's primary clip with plain text under an empty label; the home "+"
     * popup and the Saomiao notification both pick the link up from there.
     */
    private static void copy(String text) {
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", text));
    }

    /**
     * Returns the decor view of the most recent dialog, failing first unless that dialog is still
     * showing, so findViewById searches inside the dialog rather than the activity.
     */
    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.getWindow().getDecorView();
    }

    /** Waits until the screen has its default favourite from user/getFavorite. */
    private static void waitForTarget(Object screen) {
        // The field is read by reflection and polled until non-null; tests wait on it before
        // tapping 完成 so the save goes to a known team.
        waitFor(() -> ReflectionHelpers.getField(screen, "team_id") != null);
    }

    private Website savedIn(Team t) {
        Website found = null;
        // Scans the whole list and keeps the last match in list order, or returns null when the
        // team has no website, which the tests use to prove nothing was saved.
        for (Website w : backend.websites) if (w.teamId == t.id) found = w;
        return found;
    }

    /** Home "+" with the link on the clipboard, 确定 in the dialog; returns the popup's view. */
    private View popupWithLink(HomeActivity home) {
        // Words come before the link on the clipboard, so the screen must pull the URL out of
        // surrounding text; the dialog's editText1 then holds only the link.
        copy("看看 " + link);
        click(home.getWindow().getDecorView(), R.id.img_jiahao);
        // The popup lives in its own window, so it is found through FeedTest.inWindows and its
        // root view kept for later lookups.
        View popup = FeedTest.inWindows(home, R.id.edit_title).getRootView();
        assertEquals("您粘贴板中有一条链接，是否收藏", text(dialog(), R.id.tv_title));
        assertEquals(link, text(dialog(), R.id.editText1));
        dialog().findViewById(R.id.queding).performClick();
        // The title arrives asynchronously from the backend page named in setup, so the test polls
        // instead of asserting at once.
        waitFor(() -> text(popup, R.id.edit_title).equals("读书会"));
        assertEquals(link, text(popup, R.id.tv_web));
        // The default favourite is held by the popup object in the home screen's popwindow field,
        // not by the activity itself.
        waitForTarget(ReflectionHelpers.getField(home, "popwindow"));
        return popup;
    }

    // ---------------------------------------------------------------- J13

    @Test
    public void clipboardLinkIsSavedAndShowsInFeed() {
        HomeActivity home = start(HomeActivity.class);
        View popup = popupWithLink(home);
        ((TextView) popup.findViewById(R.id.edit_title)).setText("");
        // An emptied title must be refused with a toast, and nothing may reach the personal team.
        popup.findViewById(R.id.tv_wancheng).performClick();
        assertEquals("网址介绍不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(savedIn(backend.personalTeam(me)));

        ((TextView) popup.findViewById(R.id.edit_title)).setText("书友的页面");
        // With no favourite picked, the save goes to me's personal team.
        popup.findViewById(R.id.tv_wancheng).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Website w = savedIn(backend.personalTeam(me));
        assertEquals(link, w.website);
        assertEquals("书友的页面", w.websiteName);
        ListView feed = (ListView) home.findViewById(R.id.lv_homeFirst);
        // The feed refreshes asynchronously after the save; the new website must be its only row,
        // titled with the edited name rather than the fetched one.
        waitFor(() -> feed.getAdapter().getCount() == 1);
        assertEquals("书友的页面", text(feed.getAdapter().getView(0, null, feed), R.id.tv_home_title));
    }

    @Test
    public void clipboardWithoutLinkOffersNothing() {
        // The clipboard is set before the activity starts, and holds no URL.
        copy("只是文字");
        HomeActivity home = start(HomeActivity.class);
        click(home.getWindow().getDecorView(), R.id.img_jiahao);
        View popup = FeedTest.inWindows(home, R.id.edit_title);
        assertEquals("请复制一条网址链接", text(dialog(), R.id.tv_title));
        // Without a link the dialog hides 确定, leaving only 取消, and cancelling also closes the
        // popup.
        assertEquals(View.GONE, dialog().findViewById(R.id.queding).getVisibility());
        dialog().findViewById(R.id.quxiao).performClick();
        assertFalse(popup.isAttachedToWindow());
    }

    @Test
    public void popupOfflineStaysOpen() throws Exception {
        // The clipboard holds the bare link, but the backend is stopped before the screen starts,
        // so both the title fetch and the save fail.
        copy(link);
        backend.stop();
        HomeActivity home = start(HomeActivity.class);
        click(home.getWindow().getDecorView(), R.id.img_jiahao);
        View popup = FeedTest.inWindows(home, R.id.edit_title).getRootView();
        dialog().findViewById(R.id.queding).performClick();
        // idleHttp lets the failed title request finish before the title is typed by hand.
        idleHttp();
        ((TextView) popup.findViewById(R.id.edit_title)).setText("书友的页面");
        popup.findViewById(R.id.tv_wancheng).performClick();
        idleHttp();
        // A failed save leaves the popup attached so the user can try again.
        assertTrue(popup.isAttachedToWindow());
    }

    // ---------------------------------------------------------------- J16 (from the "+" popup)

    @Test
    public void popupSavesIntoPickedFavourite() {
        HomeActivity home = start(HomeActivity.class);
        View popup = popupWithLink(home);
        // rl_one opens the favourites picker, passing the current default, the personal team's id
        // as a string.
        popup.findViewById(R.id.rl_one).performClick();
        Intent pick = nextStarted(home);
        assertEquals(FenXiangZhiActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("" + backend.personalTeam(me).id, pick.getStringExtra("team_id"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("team_id", "" + club.id).putExtra("picture_img_url", "小组"));
        // The picker's result carries club's id and its name under picture_img_url, and the popup
        // shows that name in img_tubiao.
        assertEquals("小组", text(popup, R.id.img_tubiao));
        popup.findViewById(R.id.tv_wancheng).performClick();
        waitFor(() -> savedIn(club) != null);
        assertEquals(link, savedIn(club).website);
        // The save goes only to the picked team; the personal team gets nothing.
        assertNull(savedIn(backend.personalTeam(me)));
        ListView feed = (ListView) home.findViewById(R.id.lv_homeFirst);
        waitFor(() -> feed.getAdapter().getCount() == 1);
    }

    // ---------------------------------------------------------------- J14

    @Test
    public void sharedLinkIsSaved() {
        // The shared text has words before the link, as in the clipboard case.
        SaoMiaoTiaoActivity share = start(SaoMiaoTiaoActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "推荐给你 " + link));
        View root = share.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.edit_title).equals("读书会"));
        assertEquals(link, text(root, R.id.tv_web));
        // The share screen holds team_id itself, so it is polled directly.
        waitForTarget(share);
        click(root, R.id.tv_wancheng);
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        Website w = savedIn(backend.personalTeam(me));
        assertEquals(link, w.website);
        // With no edit, the stored name is the title fetched from the page.
        assertEquals("读书会", w.websiteName);
        // After a successful save the share screen finishes.
        assertTrue(share.isFinishing());
    }

    @Test
    public void sharedTextWithoutLinkOrLoginIsRefused() {
        start(SaoMiaoTiaoActivity.class, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "没有链接的文字"));
        // Text with no URL is refused with a toast as the screen starts.
        assertEquals("未能抓取到网址链接，请重新获取", ShadowToast.getTextOfLatestToast());

        // Clearing USERBUNDLE drops the stored login, so the next share, though it has a link,
        // sends the user to JoinActivity.
        context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE).edit().clear().commit();
        SaoMiaoTiaoActivity share = start(SaoMiaoTiaoActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
        assertEquals("用户验证错误请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(JoinActivity.class.getName(), nextStarted(share).getComponent().getClassName());
    }

    @Test
    public void sharedLinkOfflineStaysOpen() throws Exception {
        // Stopping the backend first makes the title fetch fail, so the title is typed by hand;
        // the save then fails and the screen must not finish.
        backend.stop();
        SaoMiaoTiaoActivity share = start(SaoMiaoTiaoActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, link));
        idleHttp();
        type(share, R.id.edit_title, "读书会");
        click(share.getWindow().getDecorView(), R.id.tv_wancheng);
        idleHttp();
        assertFalse(share.isFinishing());
    }

    @Test
    public void clipboardNotificationLeadsToSave() {
        // Starts the Saomiao service with extra type 1 and delivers one start command before the
        // clipboard changes.
        Robolectric.buildService(Saomiao.class, new Intent().putExtra("type", 1)).create().startCommand(0, 1);
        ((ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("", Uri.parse(link)));
        // A raw URI clip is set first, then the plain-text link; the check below allows exactly
        // one notification across both changes.
        copy(link);
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("发现剪切板中的链接", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(link, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The last intent saved in the notification's PendingIntent is the one used to open the
        // save screen.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        Intent open = opens[opens.length - 1];

        SaoMiaoTiaoActivity save = start(SaoMiaoTiaoActivity.class, open);
        // Opened from the notification, the save screen first asks with a dialog holding the link.
        assertEquals(link, text(dialog(), R.id.editText1));
        dialog().findViewById(R.id.queding).performClick();
        View root = save.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.edit_title).equals("读书会"));
        waitForTarget(save);
        click(root, R.id.tv_wancheng);
        // This route returns to HomeActivity after saving rather than only finishing.
        Intent home = nextStarted(save);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(link, savedIn(backend.personalTeam(me)).website);
        // The saved link is also kept under key "text" in the "text" preferences file.
        assertEquals(link, context().getSharedPreferences("text", Context.MODE_PRIVATE).getString("text", null));
    }

    // ---------------------------------------------------------------- J15, J16

    private AddActivity resaveFromMenu(Website w) throws Exception {
        // The detail JSON from FeedTest.detail goes to WebViewActivity under "webview"; its menu's
        // collect item records an AddActivity intent, which is started here by hand.
        WebViewActivity page = start(WebViewActivity.class,
                new Intent().putExtra("webview", FeedTest.detail(backend.port(), w.id, me.id)));
        click(page.getWindow().getDecorView(), R.id.tv_menu);
        FeedTest.inWindows(page, R.id.ll_collect).performClick();
        Intent add = nextStarted(page);
        assertEquals(AddActivity.class.getName(), add.getComponent().getClassName());
        AddActivity screen = start(AddActivity.class, add);
        View root = screen.getWindow().getDecorView();
        // AddActivity is prefilled from the viewed website: name, description and URL.
        assertEquals("好书", text(root, R.id.edit_title));
        assertEquals("值得一读", text(root, R.id.edit_content));
        assertEquals("http://books.example/1", text(root, R.id.tv_web));
        waitForTarget(screen);
        return screen;
    }

    @Test
    public void viewedSiteIsResavedIntoMyFavourite() throws Exception {
        // The website belongs to books and is added by owner, so me can only save a copy of it.
        Website w = backend.addWebsite(owner, books, null, "http://books.example/1", "好书", "值得一读");
        AddActivity add = resaveFromMenu(w);
        click(add.getWindow().getDecorView(), R.id.tv_wancheng);
        // AddActivity finishes on success; the toast is read after that.
        waitFor(add::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The copy in me's personal team keeps the URL, name and description of the source.
        Website copy = savedIn(backend.personalTeam(me));
        assertEquals("http://books.example/1", copy.website);
        assertEquals("好书", copy.websiteName);
        assertEquals("值得一读", copy.websiteDescription);
    }

    @Test
    public void resaveOfflineStaysOpen() throws Exception {
        Website w = backend.addWebsite(owner, books, null, "http://books.example/1", "好书", "值得一读");
        // The detail JSON is built while the backend runs, then passed to AddActivity under "json"
        // after the stop, so only the save fails.
        String json = FeedTest.detail(backend.port(), w.id, me.id);
        backend.stop();
        AddActivity add = start(AddActivity.class, new Intent().putExtra("json", json));
        idleHttp();
        click(add.getWindow().getDecorView(), R.id.tv_wancheng);
        idleHttp();
        // The failed save keeps AddActivity open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void pickedFavouriteReachesTheSave() throws Exception {
        Website w = backend.addWebsite(owner, books, null, "http://books.example/1", "好书", "值得一读");
        AddActivity add = resaveFromMenu(w);
        click(add.getWindow().getDecorView(), R.id.rl_one);
        Intent pickIntent = nextStarted(add);
        FenXiangZhiActivity pick = start(FenXiangZhiActivity.class, pickIntent);
        ListView lv = (ListView) pick.findViewById(R.id.lv_shoucangjia);
        // The adapter is a HeaderViewListAdapter, so its count includes the header view as well as
        // the favourites.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        // data is the picker's own list, read by reflection; the loop keeps the last index whose
        // show name is 小组, or -1 if none.
        List<FavoriteBean.ListEntity> rows = ReflectionHelpers.getField(pick, "data");
        int row = -1;
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).getShow_name().equals("小组")) row = i;
        // row i of the favourites sits under the list's header, which picks nothing
        lv.performItemClick(((HeaderViewListAdapter) lv.getAdapter()).getView(0, null, lv), 0, -1);
        // Every row is shifted one place by the header: if 小组 were at index 2 it would sit at
        // position 3 with id 2.
        lv.performItemClick(((HeaderViewListAdapter) lv.getAdapter()).getView(row + 1, null, lv), row + 1, row);

        // Going back after a changed pick asks whether to save; tv_finish then accepts the pick.
        click(pick.getWindow().getDecorView(), R.id.tv_back);
        assertEquals("分类信息已修改是否保存", text(dialog(), R.id.tv_delete));
        click(pick.getWindow().getDecorView(), R.id.tv_finish);
        // The result carries club's id as a string and its name under picture_img_url.
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("" + club.id, result.getStringExtra("team_id"));
        assertEquals("小组", result.getStringExtra("picture_img_url"));

        // The result is handed back to AddActivity as if the picker had returned, and the save
        // then lands in club.
        shadowOf(add).receiveResult(pickIntent, Activity.RESULT_OK, result);
        assertEquals("小组", text(add.getWindow().getDecorView(), R.id.img_tubiao));
        click(add.getWindow().getDecorView(), R.id.tv_wancheng);
        waitFor(() -> savedIn(club) != null);
        assertEquals("http://books.example/1", savedIn(club).website);
    }

    @Test
    public void pickSurvivesTheNextPage() {
        // Sixteen extra private teams make the list longer than one page.
        for (int i = 1; i <= 16; i++) backend.addTeam(me, "收藏夹" + i, Team.SIMI);
        FenXiangZhiActivity pick = start(FenXiangZhiActivity.class,
                new Intent().putExtra("team_id", "" + backend.personalTeam(me).id));
        ListView lv = (ListView) pick.findViewById(R.id.lv_shoucangjia);
        List<FavoriteBean.ListEntity> rows = ReflectionHelpers.getField(pick, "data");
        // rows is the picker's own list, read once, so it grows as pages load; the first page
        // stops at 15.
        waitFor(() -> rows.size() == 15);
        assertEquals("收藏夹14", rows.get(3).getShow_name());
        // Position 4 is rows index 3 behind the header, here 收藏夹14.
        lv.performItemClick(((HeaderViewListAdapter) lv.getAdapter()).getView(4, null, lv), 4, 3);

        // onLoad fetches the next page, taking the list to 19; the result must still name the row
        // tapped before, rows.get(3).
        pick.onLoad();
        waitFor(() -> rows.size() == 19);
        click(pick.getWindow().getDecorView(), R.id.tv_finish);
        assertEquals("" + rows.get(3).getId(), shadowOf(pick).getResultIntent().getStringExtra("team_id"));
    }

    @Test
    public void pickerWithoutItsListPicksNothing() {
        // With the backend stopped the picker's list never loads.
        backend.stop();
        FenXiangZhiActivity pick = start(FenXiangZhiActivity.class, new Intent().putExtra("team_id", "1"));
        // With nothing picked, back finishes the picker at once.
        click(pick.getWindow().getDecorView(), R.id.tv_back);
        assertTrue(pick.isFinishing());
        // Started without a team_id extra, tv_finish leaves RESULT_CANCELED.
        pick = start(FenXiangZhiActivity.class);
        click(pick.getWindow().getDecorView(), R.id.tv_finish);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
    }
}
