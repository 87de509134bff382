/*
 * Covers the home feed, the website page, the Baidu page and opening a site in the browser, each
 * test seeding the backend, logging in and driving activities under Robolectric. seed creates two
 * users and a GONGKAI team owned by owner that me follows with ATTENTION, so sites added to books
 * reach me's feed. Helpers read the feed through its unwrapped adapter so a loading footer is not
 * counted, search popup and dialog windows for a view, and fetch a site's detail body straight
 * from the backend so WebViewActivity can be started with the same extra the lists pass.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.BaiDuWeb;
import com.evvivo.a36zhen.activity.BeiZhuActivity;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Model.Member;
import backend.Model.Team;
import backend.Model.User;
import backend.Model.Website;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10 home feed, J11 website page, J12 Baidu page, J17 open in the browser. */
public class FeedTest extends AppTest {
    /**
     * owner creates every team and site, so what me sees depends only on which teams me belongs
     * to.
     */
    private User me, owner;
    private Team books;

    @Before
    public void seed() {
        me = backend.addUser("me@a.b", "pw", "我");
        owner = backend.addUser("owner@a.b", "pw", "主人");
        books = backend.addTeam(owner, "读书会", Team.GONGKAI);
        // This ATTENTION membership is what puts books' sites in me's feed; a team me has no
        // membership in stays out.
        backend.setMember(books, me, Member.ATTENTION);
    }

    // ---------------------------------------------------------------- helpers

    private ListView feed(HomeActivity home) {
        return (ListView) home.findViewById(R.id.lv_homeFirst);
    }

    /** The titles the feed's rows show, top first. */
    private static List<String> titles(ListView lv) {
        // Each row is built through getView with no convertView, so every adapter row is read, not
        // only those laid out on screen as in FavouriteTest's rows helper.
        List<String> out = new ArrayList<>();
        Adapter rows = rows(lv);
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.tv_home_title)).getText().toString());
        }
        return out;
    }

    /** The list's own rows, without the loading footer. */
    private static Adapter rows(ListView lv) {
        Adapter a = lv.getAdapter();
        // ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added;
        // unwrapping counts only the list's own rows.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The view with that id in the latest window (popup or dialog) holding one. */
    static View inWindows(Activity a, int id) {
        // The shadow window manager lists each view added as a window; searching from the newest
        // down returns the latest popup or dialog holding the id, and an AssertionError fails the
        // test when none does.
        ShadowWindowManagerImpl wm = Shadow.extract(a.getWindowManager());
        List<View> views = wm.getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no window holds the view");
    }

    /** What the lists POST to /m/v1/web and hand to WebViewActivity as "webview". */
    static String detail(int port, int websiteId, int userId) throws Exception {
        // A blocking form POST with both ids as strings, the same request the lists make; the raw
        // response body is returned unparsed.
        return new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + port + "/m/v1/web")
                .post(new FormBody.Builder().add("website_id", "" + websiteId).add("user_id", "" + userId).build())
                .build()).execute().body().string();
    }

    private WebViewActivity webPage(Website w) throws Exception {
        // Starting with the detail body directly skips the list click but hands the page the same
        // webview extra.
        return start(WebViewActivity.class, new Intent().putExtra("webview", detail(backend.port(), w.id, me.id)));
    }

    // ---------------------------------------------------------------- J10

    /** Each signed request reads the clock anew, on the 24-hour clock, and its sign is made from that time. */
    @Test
    public void signedRequestsCarryTheirOwnTime() throws Exception {
        // These first calls come before a 1500 ms sleep, so a time kept from them would be at
        // least 1500 ms old and fail the 1200 ms bound below.
        DataUtil.getTime();
        DataUtil.getSign("t");
        Thread.sleep(1500);
        // getTime encodes the space as %20, undone here before parsing; HH in the pattern needs
        // the 24-hour clock to parse.
        String time = DataUtil.getTime().replace("%20", " ");
        String sign = DataUtil.getSign("t");
        long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        // The parsed time keeps whole seconds only, losing up to 999 ms; 1200 allows for that yet
        // still fails a time from before the sleep.
        assertTrue(System.currentTimeMillis() - sent < 1200);
        // The sign is MD5 applied twice to the payload followed by that same time string.
        assertEquals(MD5Util.getStringMD5(MD5Util.getStringMD5("t" + time)), sign);
    }

    @Test
    public void feedShowsFollowedSitesNewestFirstPagesAndRefreshes() throws Exception {
        // Sites 1 to 26 are added in order, so site 26 is the newest.
        for (int i = 1; i <= 26; i++) backend.addWebsite(owner, books, null, "http://s" + i + ".example/", "站" + i, "");
        Team other = backend.addTeam(owner, "别人的", Team.GONGKAI);
        // A site in a team me has no membership in; the feed counts of 25 and then 26 show it
        // never appears.
        backend.addWebsite(owner, other, null, "http://x.example/", "不该出现", "");
        logIn("me@a.b", "pw");
        HomeActivity home = start(HomeActivity.class);
        ListView lv = feed(home);
        // The first page holds 25 sites, 26 down to 2, newest first.
        waitFor(() -> rows(lv).getCount() == 25);
        List<String> first = titles(lv);
        assertEquals(Arrays.asList("站26", "站25"), first.subList(0, 2));
        assertEquals("站2", first.get(24));
        View row = rows(lv).getView(0, null, lv);
        assertEquals("读书会", ((TextView) row.findViewById(R.id.tv_from)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.view_kong).getVisibility());

        // scrolled to the end: the next page is appended
        lv.setSelection(24);
        // Waiting until row 24 is the last visible makes the idle event below find the list at its
        // end.
        waitFor(() -> lv.getLastVisiblePosition() == 24);
        // The app's scroll listener is read from ListView's private field and told the list went
        // idle, in place of a real scroll.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page two appends the one remaining site, site 1, at index 25.
        waitFor(() -> rows(lv).getCount() == 26);
        assertEquals("站1", titles(lv).get(25));

        // pull to refresh: back to page one, with the new site on top
        backend.addWebsite(owner, books, null, "http://new.example/", "新站", "");
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called the
        // way a pull would call it.
        android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener pull =
                ReflectionHelpers.getField(home.findViewById(R.id.srl_refresh), "mListener");
        pull.onRefresh();
        waitFor(() -> titles(lv).get(0).equals("新站"));
        // Refresh replaces the list with page one of 27 sites, so it holds 25 again: the new site,
        // then sites 26 down to 3.
        assertEquals(25, titles(lv).size());
    }

    @Test
    public void emptyFeedShowsHint() throws Exception {
        logIn("me@a.b", "pw");
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.view_kong).getVisibility() == View.VISIBLE);
        // With no sites, backTopImg stays hidden and the list has no rows.
        assertEquals(View.GONE, home.findViewById(R.id.backTopImg).getVisibility());
        assertEquals(0, rows(feed(home)).getCount());
    }

    @Test
    public void refusedTokenAsksToLogInAgain() {
        // A stored login whose token the backend does not accept, written under USERBUNDLE/user in
        // the shape the app reads at start.
        context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE).edit().putString("user",
                "{\"success\":true,\"msg\":\"\",\"user\":{\"id\":" + me.id + ",\"token\":\"old\",\"set_tag\":1,\"m_set_tag\":1}}")
                .commit();
        HomeActivity home = start(HomeActivity.class);
        // The refusal toast is shown and JoinActivity is started.
        assertEquals("用户标示错误！请重新登陆", waitForToast());
        assertEquals(JoinActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    // ---------------------------------------------------------------- J11

    @Test
    public void feedRowOpensPrivateSiteWithItsFooter() throws Exception {
        Team club = backend.addTeam(owner, "小组", Team.SIMI);
        backend.setMember(club, me, Member.TONGGUO);
        Website w = backend.addWebsite(owner, club, null, "http://club.example/a", "组内文章", "说明");
        logIn("me@a.b", "pw");
        HomeActivity home = start(HomeActivity.class);
        ListView lv = feed(home);
        waitFor(() -> rows(lv).getCount() == 1);
        // Position 0 is the only site; the row view is built fresh, since the list need not be
        // laid out.
        lv.performItemClick(rows(lv).getView(0, null, lv), 0, 0);
        Intent open = nextStarted(home);
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());

        WebViewActivity page = start(WebViewActivity.class, open);
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // The page loads the site's url into web_view and shows its title.
        assertEquals("http://club.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals("组内文章", text(page, R.id.text_title));
        // For this SIMI site ll_pinglun shows and ll_web hides, the reverse of the GONGKAI site in
        // the next test.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_pinglun).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_web).getVisibility());
        // Opening the page counts one view, both in the text and in the backend's readNum.
        assertEquals("浏览人：1", text(page, R.id.tv_liulansize));
        assertEquals("账号备注", text(page, R.id.tv_beizhusize));
        assertEquals(1, backend.website(w.id).readNum);
    }

    @Test
    public void openSiteShowsNotesOnlyToFollowers() throws Exception {
        Website w = backend.addWebsite(owner, books, null, "http://books.example/1", "好书", "");
        logIn("me@a.b", "pw");
        WebViewActivity page = webPage(w);
        // For a follower of the GONGKAI books, ll_web shows and leads to BeiZhuActivity.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_web).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_pinglun).getVisibility());
        assertEquals("账号备注", text(page, R.id.tv_biezhu));
        click(page.getWindow().getDecorView(), R.id.ll_web);
        assertEquals(BeiZhuActivity.class.getName(), nextStarted(page).getComponent().getClassName());

        backend.setMember(books, me, Member.NONE);
        // A new page is started so that its detail is requested after the membership became NONE;
        // ll_web then gives a toast instead of opening BeiZhuActivity.
        WebViewActivity stranger = webPage(w);
        click(stranger.getWindow().getDecorView(), R.id.ll_web);
        assertEquals("关注收藏夹可见", waitForToast());
    }

    // ---------------------------------------------------------------- J12

    @Test
    public void emptyFeedOpensBaidu() throws Exception {
        logIn("me@a.b", "pw");
        HomeActivity home = start(HomeActivity.class);
        waitFor(() -> home.findViewById(R.id.view_kong).getVisibility() == View.VISIBLE);
        // the feed's second entry while it is empty (the list hands position 1 to its listener)
        feed(home).performItemClick(null, 1, 1);
        // The intent carries the Baidu url under the baidu extra, and BaiDuWeb loads it into
        // wv_baidu.
        Intent open = nextStarted(home);
        assertEquals("http://www.baidu.com", open.getStringExtra("baidu"));
        BaiDuWeb baidu = start(BaiDuWeb.class, open);
        assertEquals("http://www.baidu.com", shadowOf((WebView) baidu.findViewById(R.id.wv_baidu)).getLastLoadedUrl());
        // Volume up does not finish the activity; back does.
        baidu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(baidu.isFinishing());
        baidu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(baidu.isFinishing());
    }

    // ---------------------------------------------------------------- J17

    @Test
    public void menuOpensSiteInBrowser() throws Exception {
        Website w = backend.addWebsite(owner, books, null, "http://books.example/2", "另一本", "");
        logIn("me@a.b", "pw");
        WebViewActivity page = webPage(w);
        click(page.getWindow().getDecorView(), R.id.tv_menu);
        // ll_open lives in the popup tv_menu opened, not in the activity's views, hence inWindows.
        inWindows(page, R.id.ll_open).performClick();
        Intent view = nextStarted(page);
        // The result is a plain VIEW intent on the site's url, left to whatever app resolves it.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://books.example/2"), view.getData());
    }
}
