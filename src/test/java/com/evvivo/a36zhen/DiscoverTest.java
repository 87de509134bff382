/*
 * Robolectric tests of discovering public favourites, following them and searching, plus the
 * update check run when HomeActivity starts. Each test seeds two users and Ann's public Cooking
 * favourite and logs in as Me. It then drives HomeActivity, SouSuoActivityTwo and the more-list
 * activities through clicks and typed text, and checks rows, toasts, started intents and the
 * backend's records. Requests go unanswered when the system property a36zhen.server points at port
 * 1 on the local host, or when the backend is stopped. The update test sets backend.apk.version
 * and clears it in a finally block.
 */
package com.evvivo.a36zhen;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.evvivo.a36zhen.activity.FavoriteWeiGuanZhu;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.MoreFavorityActivity;
import com.evvivo.a36zhen.activity.MoreWebActivity;
import com.evvivo.a36zhen.activity.SouSuoActivityTwo;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.activity.XinJianFavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Model.Member;
import backend.Model.Team;
import backend.Model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39–J41: discover, follow from a list, search; and the update check at HomeActivity's start. */
public class DiscoverTest extends AppTest {
    /**
     * The logged-in user in every test; follows are checked through backend.member(team, me).
     */
    private User me;
    private User ann;
    private Team cooking;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        ann = backend.addUser("ann@a.b", "pw", "Ann");
        cooking = backend.addTeam(ann, "Cooking", Team.GONGKAI);
        // Set on the backend's object after creation; it shows in the row's tv_description.
        cooking.description = "Recipes";
        logIn("me@a.b", "pw");
    }

    /** Opens the discover tab and waits for the recommended favourites. */
    private ListView discover(HomeActivity home, int rows) {
        click(home.getWindow().getDecorView(), R.id.tv_find);
        // Both checks are needed: lv_load exists only once the discover tab is inflated, and its
        // rows come only after a server reply.
        waitFor(() -> home.findViewById(R.id.lv_load) != null
                && ((ListView) home.findViewById(R.id.lv_load)).getCount() == rows);
        // Laying out the decor view makes the ListView create its child rows, which getChildAt
        // needs.
        layout(home.getWindow().getDecorView());
        return (ListView) home.findViewById(R.id.lv_load);
    }

    private boolean broadcast(String action) {
        // True if any broadcast sent during the test had this action, whatever was sent after it.
        return shadowOf((Application) context()).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    /** J39 */
    @Test
    public void discoverListsPublicFavouritesAndOpensThemByStatus() {
        Team books = backend.addTeam(ann, "Books", Team.GONGKAI);
        // Me follows Books, which gives it one follower and the 已关注 label; Secret is created with
        // Team.SIMI and must not be listed, so two rows are expected.
        backend.setMember(books, me, Member.ATTENTION);
        backend.addTeam(ann, "Secret", Team.SIMI);
        HomeActivity home = start(HomeActivity.class);
        ListView list = discover(home, 2);
        View first = list.getChildAt(0);
        assertEquals("Books", text(first, R.id.textView4));
        // The 1人 count comes from Me's ATTENTION membership.
        assertEquals("Ann 创建 · 1人 关注", text(first, R.id.tv_chuangjian));
        assertEquals("已关注", text(first, R.id.tv_guanzhu));
        View second = list.getChildAt(1);
        assertEquals("Cooking", text(second, R.id.textView4));
        assertEquals("Recipes", text(second, R.id.tv_description));
        assertEquals("关注", text(second, R.id.tv_guanzhu));

        // Tapping a favourite that is not followed opens the FavoriteWeiGuanZhu preview with
        // list_id, while a followed one opens FavoriteYiGuanZhu with team_id; both ids are sent as
        // strings.
        list.performItemClick(second, 1, 1);
        Intent preview = nextStarted(home);
        assertEquals(FavoriteWeiGuanZhu.class.getName(), preview.getComponent().getClassName());
        assertEquals(String.valueOf(cooking.id), preview.getStringExtra("list_id"));
        list.performItemClick(first, 0, 0);
        Intent open = nextStarted(home);
        assertEquals(FavoriteYiGuanZhu.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(books.id), open.getStringExtra("team_id"));
    }

    /** J39 without an answer: the loading dialog goes and the user is asked to check the network. */
    @Test
    public void discoverWithoutAnAnswerAsksToCheckTheNetwork() {
        // The app's requests go to port 1 on the local host, where this test expects no answer;
        // the screen must close its loading dialog and show the toast.
        System.setProperty("a36zhen.server", "http://127.0.0.1:1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tv_find);
        waitFor(() -> ShadowToast.showedToast("请检查网络连接"));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** J39: the loading row under a full page is no favourite, so tapping it opens nothing. */
    @Test
    public void tappingTheLoadingRowOpensNothing() throws Exception {
        // Fourteen more favourites plus Cooking make fifteen public ones, which fill the first
        // page exactly.
        for (int i = 0; i < 14; i++) backend.addTeam(ann, "T" + i, Team.GONGKAI);
        HomeActivity home = start(HomeActivity.class);
        ListView list = discover(home, 15);
        list.setSelection(14);
        waitFor(() -> {
            layout(home.getWindow().getDecorView());
            return list.getLastVisiblePosition() == 14;
        });
        // AbsListView keeps its scroll listener in the private field mOnScrollListener; calling it
        // with an idle state while the last row is visible starts loading the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idleHttp();
        // Sixteen entries: the fifteen favourites plus the loading row, since the next page adds
        // no favourites.
        assertEquals(16, list.getCount());
        // Drains every intent started so far, so the check below sees only what the tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the other tabs started
        }
        // Position 15 is the loading row; the view argument is null.
        list.performItemClick(null, 15, 15);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** J40: following from the discover list, and the server's refusal. */
    @Test
    public void followFromTheListAndItsRefusal() {
        // Gone is listed as the second row; it is deleted in the backend once the list is shown,
        // so following it fails.
        Team gone = backend.addTeam(ann, "Gone", Team.GONGKAI);
        HomeActivity home = start(HomeActivity.class);
        ListView list = discover(home, 2);
        View row = list.getChildAt(0);
        assertEquals("Cooking", text(row, R.id.textView4));
        click(row, R.id.tv_guanzhu);
        assertEquals("关注成功", waitForToast());
        assertEquals("已关注", text(row, R.id.tv_guanzhu));
        assertEquals(Member.ATTENTION, backend.member(cooking, me).status);
        // A successful follow records ATTENTION and sends a refresh broadcast.
        assertTrue(broadcast("refresh"));

        backend.deleteTeam(gone);
        click(list.getChildAt(1), R.id.tv_guanzhu);
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
        // A refused follow creates no membership for the deleted team.
        assertTrue(backend.members.stream().noneMatch(m -> m.teamId == gone.id));
        // a refused follow can be tapped again
        ShadowToast.reset();
        click(list.getChildAt(1), R.id.tv_guanzhu);
        waitFor(() -> "关注失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J41 (a): global search from the discover tab, following a result, and the "more" lists. */
    @Test
    public void globalSearchShowsFavouritesAndWebsitesWithTheirMoreLists() throws Exception {
        // The website has no category; it is found by its title, Cook pies, and names Cooking as
        // its source.
        backend.addWebsite(ann, cooking, null, "http://pie.example", "Cook pies", "");
        HomeActivity home = start(HomeActivity.class);
        discover(home, 1);
        click(home.getWindow().getDecorView(), R.id.img_seach);
        type(home, R.id.search_view, "Cook");
        ViewGroup teams = (ViewGroup) home.findViewById(R.id.linshoucang);
        ViewGroup sites = (ViewGroup) home.findViewById(R.id.linweb);
        // Each result section has a header at child 0, its results from child 1 on and a more
        // entry after them, so one website makes three children; the teams section is laid out the
        // same way, with its more entry at child 2.
        waitFor(() -> sites.getChildCount() == 3);
        assertEquals("相关收藏夹", text(teams.getChildAt(0), R.id.tv_favorite));
        assertEquals("Cooking", text(teams.getChildAt(1), R.id.textView4));
        assertEquals("Cook pies", text(sites.getChildAt(1), R.id.tv_home_title));
        assertEquals("来源： Cooking", text(sites.getChildAt(1), R.id.tv_home_content));

        // a follow that gets no answer can be tapped again
        String server = System.getProperty("a36zhen.server");
        System.setProperty("a36zhen.server", "http://127.0.0.1:1");
        click(teams.getChildAt(1), R.id.tv_guanzhu);
        // Lets the failed request finish; once the address is restored, the same button must work
        // on a second tap.
        idleHttp();
        System.setProperty("a36zhen.server", server);
        click(teams.getChildAt(1), R.id.tv_guanzhu);
        assertEquals("关注成功", waitForToast());
        assertEquals("已关注", text(teams.getChildAt(1), R.id.tv_guanzhu));
        assertEquals(Member.ATTENTION, backend.member(cooking, me).status);

        teams.getChildAt(2).performClick();
        Intent more = nextStarted(home);
        assertEquals(MoreFavorityActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Cook", more.getStringExtra("value"));
        // The more intent carries the query as value and 1 as type.
        assertEquals("1", more.getStringExtra("type"));
        MoreFavorityActivity moreTeams = start(MoreFavorityActivity.class, more);
        ListView teamList = (ListView) moreTeams.findViewById(R.id.lv_load);
        waitFor(() -> teamList.getCount() == 1);
        layout(moreTeams.getWindow().getDecorView());
        // The follow just made also shows in the more list.
        assertEquals("已关注", text(teamList.getChildAt(0), R.id.tv_guanzhu));

        sites.getChildAt(2).performClick();
        Intent moreSites = nextStarted(home);
        assertEquals(MoreWebActivity.class.getName(), moreSites.getComponent().getClassName());
        MoreWebActivity web = start(MoreWebActivity.class, moreSites);
        assertEquals("更多网址内容", text(web.getWindow().getDecorView(), R.id.text_title));
        ListView siteList = (ListView) web.findViewById(R.id.lv_load);
        waitFor(() -> siteList.getCount() == 1);
        layout(web.getWindow().getDecorView());
        siteList.performItemClick(siteList.getChildAt(0), 0, 0);
        Intent detail = nextStarted(web);
        assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent's webview extra must contain the site's address.
        assertTrue(detail.getStringExtra("webview").contains("http://pie.example"));
    }

    /** J41 (b, c): search inside my favourites, its way to the global search, and the no-result view. */
    @Test
    public void searchInsideMyFavouritesLeadsToGlobalSearch() {
        backend.addTeam(me, "Cook tools", Team.SIMI);
        // Type 2 with seach set to seachFrom opens the search over my own favourites, with the
        // search field shown.
        SouSuoActivityTwo mine = start(SouSuoActivityTwo.class,
                new Intent().putExtra("type", "2").putExtra("seach", "seachFrom"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.search_view).getVisibility());
        type(mine, R.id.search_view, "Cook");
        ViewGroup teams = (ViewGroup) mine.findViewById(R.id.linshoucang);
        // Four children are expected; the one at child 3 holds rl_find_foot, which leads on to the
        // global search.
        waitFor(() -> teams.getChildCount() == 4);
        assertEquals("Cook tools", text(teams.getChildAt(1), R.id.textView4));
        // My own favourite is labelled 已加入 instead of offering a follow.
        assertEquals("已加入", text(teams.getChildAt(1), R.id.tv_guanzhu));
        click(teams.getChildAt(3), R.id.rl_find_foot);
        Intent global = nextStarted(mine);
        assertEquals(SouSuoActivityTwo.class.getName(), global.getComponent().getClassName());
        // The global search receives type 1 and the same query as value.
        assertEquals("1", global.getStringExtra("type"));
        assertEquals("Cook", global.getStringExtra("value"));

        SouSuoActivityTwo all = start(SouSuoActivityTwo.class, global);
        ViewGroup found = (ViewGroup) all.findViewById(R.id.linshoucang);
        // The global search lists Cooking, the only match created with Team.GONGKAI; Cook tools,
        // created with Team.SIMI, is not listed.
        waitFor(() -> found.getChildCount() == 3);
        assertEquals("Cooking", text(found.getChildAt(1), R.id.textView4));

        type(mine, R.id.search_view, "zzz");
        // A query matching nothing leaves one child: the no-result view with tv_xinjian, whose
        // footer shows the query.
        waitFor(() -> teams.getChildCount() == 1 && teams.getChildAt(0).findViewById(R.id.tv_xinjian) != null);
        assertEquals(View.VISIBLE, teams.findViewById(R.id.ll_find_foot).getVisibility());
        assertEquals("zzz", text(teams, R.id.tv_find));
        click(teams, R.id.tv_xinjian);
        assertEquals(XinJianFavoriteActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
    }

    /** J41 without an answer: the search screen stays, showing nothing. */
    @Test
    public void searchWithoutAnAnswerShowsNothing() throws Exception {
        SouSuoActivityTwo mine = start(SouSuoActivityTwo.class,
                new Intent().putExtra("type", "2").putExtra("seach", "seachFrom"));
        // Set after start, so the screen opens normally and only the typed search goes unanswered.
        System.setProperty("a36zhen.server", "http://127.0.0.1:1");
        type(mine, R.id.search_view, "Cook");
        idleHttp();
        assertEquals(0, ((ViewGroup) mine.findViewById(R.id.linshoucang)).getChildCount());
    }

    /** J40, J41: a follow and a search answered after the search screen is closed still count, and crash nothing. */
    @Test
    public void answersAfterTheSearchIsClosed() throws Exception {
        // setup() takes the activity to the resumed state; with type 1 and value Cook it searches
        // as soon as it starts.
        ActivityController<SouSuoActivityTwo> screen = Robolectric.buildActivity(SouSuoActivityTwo.class, new Intent(
                context(), SouSuoActivityTwo.class).putExtra("type", "1").putExtra("value", "Cook").putExtra("seach", "seachFrom")).setup();
        ViewGroup teams = (ViewGroup) screen.get().findViewById(R.id.linshoucang);
        waitFor(() -> teams.getChildCount() == 3);
        teams.getChildAt(1).findViewById(R.id.tv_guanzhu).performClick();
        type(screen.get(), R.id.search_view, "Cooking");
        // The activity is destroyed before the pending replies are handled, which checks that late
        // answers neither crash nor get lost.
        screen.pause().stop().destroy();
        idleHttp();
        // The follow sent before closing is still recorded, and its toast still shows.
        assertEquals(Member.ATTENTION, backend.member(cooking, me).status);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    /** The update check: the same version offers nothing, a newer one offers its download address. */
    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception {
        start(HomeActivity.class);
        idleHttp();
        // With backend.apk.version unset, the check finds the same version and no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Announcing one version above BuildConfig.VERSION_CODE makes the check offer an update.
        System.setProperty("backend.apk.version", String.valueOf(BuildConfig.VERSION_CODE + 1));
        try {
            HomeActivity home = start(HomeActivity.class);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent download = nextStarted(home);
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals("http://127.0.0.1:" + backend.port() + "/apk/a36zhen-" + (BuildConfig.VERSION_CODE + 1) + ".apk",
                    download.getDataString());
        } finally {
            // Cleared in finally, so later tests see the default version even when an assertion
            // fails.
            System.clearProperty("backend.apk.version");
        }
    }

    /** J41: a reload after leaving a favourite ("finish") starts the more-favourites pages again at one. */
    @Test
    public void moreFavouritesPagesFromOneAgainAfterAReload() {
        // Thirty of these plus Cooking make 31 matches for Cook, so pages of fifteen give 15 rows,
        // then 30, then 31.
        for (int i = 1; i <= 30; i++) {
            backend.addTeam(ann, "Cook " + i, Team.GONGKAI);
        }
        MoreFavorityActivity a = start(MoreFavorityActivity.class, new Intent().putExtra("value", "Cook").putExtra("type", "1"));
        ListView list = (ListView) a.findViewById(R.id.lv_load);
        waitFor(() -> list.getCount() == 15);
        a.onLoad();
        waitFor(() -> list.getCount() == 30);
        // The finish broadcast makes the screen reload from page one, back to fifteen rows.
        context().sendBroadcast(new Intent("finish"));
        waitFor(() -> list.getCount() == 15);
        // Had the page counter kept counting, this load would fetch page three, with one row, and
        // give 16 rather than 30.
        a.onLoad();
        waitFor(() -> list.getCount() == 30);
    }

    /** J41: with the server down the more lists say so and stop loading. */
    @Test
    public void moreListsTellWhenTheServerIsDown() {
        // With the backend stopped, every request from both more lists fails.
        backend.stop();
        Intent search = new Intent().putExtra("value", "Cook").putExtra("type", "1");
        start(MoreFavorityActivity.class, search);
        assertEquals("请检查网络连接", waitForToast());
        // The loading dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowToast.reset();
        start(MoreWebActivity.class, search);
        assertEquals("请检查网络连接", waitForToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
