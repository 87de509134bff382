/*
 * Seeds the backend with one user, a team and two websites, logs in, then drives the favourite's
 * list, the row menu, the move, visitors and comments screens through Robolectric. After each step
 * it checks both what the screens show and what the backend now holds. Server answers arrive on
 * other threads, so most steps wait with waitFor, idleHttp or waitForToast before asserting. Rows
 * are read by child position, so the list is laid out again after every change that can reorder or
 * redraw it.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evvivo.a36zhen.activity.ChengYuanActivity;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.activity.PingLunActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.activity.YiDongActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Model.Member;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Website;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18–J22: a favourite's websites (pin, delete, move), their visitors and comments. */
public class WebsiteTest extends AppTest {
    /**
     * Rebuilt by seed() before every test; the assertions on first.top and second.typeId rely on
     * the backend changing these same objects when requests arrive.
     */
    private User me;
    private Team team;
    private Website first;
    private Website second;
    /**
     * Set by openFavorite; moveToTheChosenCategory reads its next started intent and waits for it
     * to finish.
     */
    private FavoriteYiGuanZhu favorite;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        team = backend.addTeam(me, "Tools", Team.SIMI);
        // Neither site has a category (null type); second has an empty description.
        first = backend.addWebsite(me, team, null, "http://one.example", "One", "first site");
        second = backend.addWebsite(me, team, null, "http://two.example", "Two", "");
        logIn("me@a.b", "pw");
    }

    /**
     * Gives -1 while no adapter is set, so a wait for 0 rows passes only once the list has really
     * loaded an empty result.
     */
    static int count(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** Opens the website as the lists do: the body of POST /m/v1/web becomes the extra "webview". */
    static WebViewActivity openWebsite(Backend backend, Website w, User viewer) throws Exception {
        // The extra holds the raw JSON body of the reply, not a parsed object, and opening the
        // page records a visit by viewer.
        return start(WebViewActivity.class, new Intent().putExtra("webview", view(backend, w, viewer)));
    }

    /**
     * Sends no token, so the backend resolves the viewer from user_id alone;
     * visitorsListLatestFirstAndSearchByName uses this to record Bob's visit without logging in as
     * Bob.
     */
    static String view(Backend backend, Website w, User viewer) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + "/m/v1/web")
                .post(new FormBody.Builder().add("website_id", String.valueOf(w.id))
                        .add("user_id", String.valueOf(viewer.id)).build())
                .build()).execute().body().string();
    }

    /** Opens the favourite as the Favorites tab does and waits for the "全部" tab's rows. */
    private ListView openFavorite(int rows) {
        // status "2" and team_id are passed as strings, in the same form the Favorites tab sends
        // them.
        favorite = start(FavoriteYiGuanZhu.class,
                new Intent().putExtra("team_id", String.valueOf(team.id)).putExtra("status", "2"));
        // The list view may not exist until the fragment is attached, so the null check must pass
        // before count is read; the wait ends only when the row count matches rows.
        waitFor(() -> favorite.findViewById(R.id.lv_yiguanzhu) != null
                && count((ListView) favorite.findViewById(R.id.lv_yiguanzhu)) == rows);
        ListView list = (ListView) favorite.getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.lv_yiguanzhu);
        // Without a layout pass the ListView has no child views, and getChildAt would return null
        // in title and arrow.
        layout(favorite.getWindow().getDecorView());
        return list;
    }

    private static String title(ListView list, int row) {
        // row is a visible child position, which equals the adapter position here because both
        // rows fit on screen.
        return text(list.getChildAt(row), R.id.tv_home_title);
    }

    /** Taps the row's arrow and returns the zhiding_layout dialog. */
    private static Dialog arrow(ListView list, int row) {
        click(list.getChildAt(row), R.id.xiajiantou);
        // The menu is the latest dialog because the click just opened it.
        return ShadowDialog.getLatestDialog();
    }

    /** J18 */
    @Test
    public void pinMovesTheRowUpAndUnpinDropsTheMark() {
        ListView list = openFavorite(2);
        // Before any pin, Two (added after One) is listed first.
        assertEquals("Two", title(list, 0));
        // Row 1 is One at this point.
        Dialog menu = arrow(list, 1);
        assertEquals("置顶", text(menu.getWindow().getDecorView(), R.id.zhiding));
        click(menu, R.id.zhiding);
        // Both conditions are needed: the backend has set One's top, and the list has reloaded so
        // One now sits in row 0.
        waitFor(() -> first.top != null && "One".equals(title(list, 0)));
        layout(list.getRootView());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_zhiding).getVisibility());

        // Row 0 is now the pinned One, so its menu offers unpinning instead of pinning.
        Dialog again = arrow(list, 0);
        assertEquals("取消置顶", text(again.getWindow().getDecorView(), R.id.zhiding));
        click(again, R.id.zhiding);
        waitFor(() -> first.top == null
                && list.getChildAt(0).findViewById(R.id.img_zhiding).getVisibility() == View.GONE);
    }

    /** J18: a follower's row menu offers only the pin, and the pin works. */
    @Test
    public void followerMenuOffersOnlyThePin() throws Exception {
        User fan = backend.addUser("fan@a.b", "pw", "Fan");
        // Fan only follows the team, so logIn below switches the session to a user who does not
        // own it.
        backend.setMember(team, fan, Member.ATTENTION);
        logIn("fan@a.b", "pw");
        ListView list = openFavorite(2);
        Dialog menu = arrow(list, 1);
        View root = menu.getWindow().getDecorView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.zhiding).getVisibility());
        // A follower's menu hides delete and move, and only the pin stays visible and working.
        assertEquals(View.GONE, root.findViewById(R.id.shanchu).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.yidong).getVisibility());
        click(menu, R.id.zhiding);
        waitFor(() -> first.top != null && "One".equals(title(list, 0)));
        layout(list.getRootView());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_zhiding).getVisibility());
    }

    /** J19 */
    @Test
    public void deleteAsksFirstThenRemovesTheRow() {
        ListView list = openFavorite(2);
        // Row 0 is Two, so this deletes second.
        click(arrow(list, 0), R.id.shanchu);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认删除？", text(confirm.getWindow().getDecorView(), R.id.tv_delete));
        click(confirm, R.id.queding);
        waitFor(() -> count(list) == 1);
        assertNull(backend.website(second.id));
        layout(list.getRootView());
        assertEquals("One", title(list, 0));
        // Besides removing the row, the delete sends the 36zhenRefresh broadcast, which the test
        // reads from the application's sent intents.
        assertTrue(shadowOf((Application) context()).getBroadcastIntents().stream()
                .anyMatch(i -> "36zhenRefresh".equals(i.getAction())));
    }

    /** J19: the server's refusal is shown and the row stays. */
    @Test
    public void failedDeleteToastsTheReasonAndKeepsTheRow() {
        ListView list = openFavorite(2);
        click(arrow(list, 0), R.id.shanchu);
        // The site is removed on the server after the menu opens but before the confirmation is
        // sent, so the app's delete request is refused with the server's message.
        backend.deleteWebsite(second);
        click(ShadowDialog.getLatestDialog(), R.id.queding);
        assertEquals("网址不存在", waitForToast());
        // The refused delete leaves both rows in the list.
        assertEquals(2, count(list));
    }

    /** J18, J19: another row's menu opened before an answer comes; the answer still acts on its own row. */
    @Test
    public void answersActOnTheirOwnRowWhenAnotherMenuOpenedMeanwhile() throws Exception {
        ListView list = openFavorite(2);
        // Pins One (row 1) and, before its answer can arrive, opens row 0's menu; idleHttp then
        // delivers the answer, which must still mark One and not the row whose menu is open now.
        arrow(list, 1).findViewById(R.id.zhiding).performClick();
        list.getChildAt(0).findViewById(R.id.xiajiantou).performClick();
        idleHttp();
        layout(list.getRootView());
        assertEquals("One", title(list, 0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_zhiding).getVisibility());
        // Two pinned too, then unpinned while One's menu opens
        click(arrow(list, 1), R.id.zhiding);
        waitFor(() -> second.top != null && "Two".equals(title(list, 0)));
        layout(list.getRootView());
        // Unpins Two in row 0, then opens One's menu in row 1 before the answer arrives; the
        // answer must clear only Two's mark, so row 1 keeps One's mark.
        arrow(list, 0).findViewById(R.id.zhiding).performClick();
        list.getChildAt(1).findViewById(R.id.xiajiantou).performClick();
        idleHttp();
        layout(list.getRootView());
        assertNull(second.top);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.img_zhiding).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.img_zhiding).getVisibility());
        // Two deleted while One's menu opens
        arrow(list, 0).findViewById(R.id.shanchu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        list.getChildAt(1).findViewById(R.id.xiajiantou).performClick();
        idleHttp();
        layout(list.getRootView());
        assertEquals(1, count(list));
        assertEquals("One", title(list, 0));
    }

    /** J20 */
    @Test
    public void moveToTheChosenCategory() {
        backend.addType(team, me, "News");
        Type old = backend.addType(team, me, "Old");
        ListView list = openFavorite(2);
        click(arrow(list, 0), R.id.yidong);
        // The menu on row 0 (Two) starts the move screen and passes second's id as website_id.
        Intent next = nextStarted(favorite);
        assertEquals(YiDongActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(second.id), next.getStringExtra("website_id"));

        YiDongActivity move = start(YiDongActivity.class, next);
        ListView types = (ListView) move.findViewById(R.id.lv_yidong);
        // With News and Old added the move list shows three rows, and Old is at index 1;
        // moveWithoutAChoiceTakesTheFirstCategory with one type added shows two.
        waitFor(() -> count(types) == 3);
        layout(move.getWindow().getDecorView());
        assertEquals("Old", text(types.getChildAt(1), R.id.tv_show_name));
        // Selects Old through the radio button in its row before tapping 完成.
        click(types.getChildAt(1), R.id.rb_danxuan);
        click(move.getWindow().getDecorView(), R.id.tv_finish);
        assertEquals("移动成功", waitForToast());
        assertEquals(old.id, second.typeId);
        assertTrue(move.isFinishing());
        // A successful move closes both the move screen and the favourite that started it.
        waitFor(favorite::isFinishing);
    }

    /** J20: finishing without a choice moves to the first category. */
    @Test
    public void moveWithoutAChoiceTakesTheFirstCategory() {
        Type news = backend.addType(team, me, "News");
        YiDongActivity move = start(YiDongActivity.class, new Intent().putExtra("website_id", String.valueOf(second.id)));
        waitFor(() -> count((ListView) move.findViewById(R.id.lv_yidong)) == 2);
        click(move.getWindow().getDecorView(), R.id.tv_finish);
        waitForToast();
        assertEquals(news.id, second.typeId);
    }

    /** J20: 完成 before the categories have come moves nothing. */
    @Test
    public void moveWithoutTheCategoriesStays() {
        // With the backend stopped the category list never loads, so the tap on 完成 finds nothing
        // to move to.
        backend.stop();
        YiDongActivity move = start(YiDongActivity.class, new Intent().putExtra("website_id", String.valueOf(second.id)));
        click(move.getWindow().getDecorView(), R.id.tv_finish);
        assertFalse(move.isFinishing());
    }

    /** J21 */
    @Test
    public void visitorsListLatestFirstAndSearchByName() throws Exception {
        User bob = backend.addUser("bob@a.b", "pw", "Bob");
        backend.setMember(team, bob, Member.ATTENTION);
        // Bob views first, and opening the page as Me below records a second visit, giving 浏览人：2.
        view(backend, first, bob);
        WebViewActivity web = openWebsite(backend, first, me);
        assertEquals("浏览人：2", text(web.getWindow().getDecorView(), R.id.tv_liulansize));
        click(web.getWindow().getDecorView(), R.id.ll_liulan);
        Intent next = nextStarted(web);
        assertEquals(ChengYuanActivity.class.getName(), next.getComponent().getClassName());
        // The visitors screen is the shared member list, started with activity set to intentWeb.
        assertEquals("intentWeb", next.getStringExtra("activity"));

        ChengYuanActivity visitors = start(ChengYuanActivity.class, next);
        ListView list = (ListView) visitors.findViewById(R.id.lv_load_list);
        waitFor(() -> count(list) == 2);
        layout(visitors.getWindow().getDecorView());
        // Latest visitor first: Me viewed after Bob, so Me is row 0.
        assertEquals("Me", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_name));

        // Searching "Bo" narrows the list to Bob and changes the title to the search title.
        type(visitors, R.id.et_name, "Bo");
        click(visitors.getWindow().getDecorView(), R.id.img_found);
        waitFor(() -> count(list) == 1);
        assertEquals("成员搜索", text(visitors.getWindow().getDecorView(), R.id.text_title));
    }

    /** J22 */
    @Test
    public void postedCommentIsListedAndItsCountReturnsToTheFooter() throws Exception {
        WebViewActivity web = openWebsite(backend, first, me);
        View footer = web.getWindow().getDecorView();
        assertEquals("0", text(footer, R.id.tv_pinglunsize));
        click(footer, R.id.ll_pinglun);
        Intent next = nextStarted(web);
        assertEquals(String.valueOf(first.id), next.getStringExtra("websiteId"));

        PingLunActivity comments = start(PingLunActivity.class, next);
        ListView list = (ListView) comments.findViewById(R.id.lv_pinglun);
        waitFor(() -> count(list) == 0);
        // imageView is the empty placeholder; it is shown while the list has no comments and
        // hidden once one is posted.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.imageView).getVisibility());
        type(comments, R.id.et_pinglun, "Handy");
        click(comments.getWindow().getDecorView(), R.id.fabu);
        assertEquals("评论成功", waitForToast());
        waitFor(() -> count(list) == 1);
        assertEquals(View.GONE, comments.findViewById(R.id.imageView).getVisibility());
        // After a successful post the input field is cleared.
        assertEquals("", text(comments.getWindow().getDecorView(), R.id.et_pinglun));
        layout(comments.getWindow().getDecorView());
        // The name is shown with a full-width colon appended.
        assertEquals("Me：", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Handy", text(list.getChildAt(0), R.id.tv_content));
        assertEquals(1, backend.comments.size());
        assertEquals("Handy", backend.comments.get(0).content);

        click(comments.getWindow().getDecorView(), R.id.tv_back);
        // Back finishes the comments screen with RESULT_OK once a comment was posted.
        assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
        // Robolectric does not pass the result back on its own, so the test hands it to
        // WebViewActivity, which then updates its comment count from 0 to 1.
        shadowOf(web).receiveResult(next, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
        assertEquals("1", text(footer, R.id.tv_pinglunsize));
    }

    /** J22: an empty comment is refused by the server, and back then returns nothing. */
    @Test
    public void emptyCommentIsRefused() {
        PingLunActivity comments = start(PingLunActivity.class, new Intent().putExtra("websiteId", String.valueOf(first.id)));
        waitFor(() -> count((ListView) comments.findViewById(R.id.lv_pinglun)) == 0);
        // Publishes with nothing typed; the refusal message comes from the server's reply, and
        // nothing is stored.
        click(comments.getWindow().getDecorView(), R.id.fabu);
        assertEquals("评论内容不能为空", waitForToast());
        assertTrue(backend.comments.isEmpty());
        click(comments.getWindow().getDecorView(), R.id.tv_back);
        // With no comment posted, back finishes with no result intent.
        assertNull(shadowOf(comments).getResultIntent());
    }
}
