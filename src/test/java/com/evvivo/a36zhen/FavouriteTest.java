/*
 * Drives the favourite-list screens under Robolectric against the local test backend. Each test
 * seeds users, teams, memberships, types and websites through backend, then starts an activity
 * with the extras a real caller sends. It waits for the asynchronous HTTP replies before it checks
 * views, toasts, broadcasts, started intents and what the backend stored. seed runs before every
 * test. The static helpers cover the common steps: favourites opens the home tab and waits for its
 * first page, openFavourite and page/websites reach a favourite's pager fragments, rows lays a
 * ListView out so its children exist, and tabs reads TabLayout titles.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.FavoriteWeiGuanZhu;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.XinJianFavoriteActivity;
import com.evvivo.a36zhen.activity.YaoQingActivity;
import com.evvivo.a36zhen.fragment.KaiFangFragment;
import com.evvivo.a36zhen.fragment.XieZuoFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Model.Member;
import backend.Model.Picture;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25 my favourites, J26 creating one, J27 opening one, J28 previewing and following one, J29 inviting. */
public class FavouriteTest extends AppTest {
    /**
     * Set by seed before every test and logged in there, so backend rows owned by or joined with
     * this user are the ones the app treats as the current user's.
     */
    private User me;
    /**
     * A second user who owns the teams that me only joins or follows, and who follows me's own
     * team in the invite test.
     */
    private User ann;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        ann = backend.addUser("ann@a.b", "pw", "Ann");
        logIn("me@a.b", "pw");
        // JPushInterface.tags is static and would otherwise keep the tags set in an earlier test;
        // the push-tag check waits for it to become non-null again.
        JPushInterface.tags = null;
    }

    /** Lays the list out tall enough for its rows and returns the rows' texts of id. */
    static List<String> rows(ListView list, int id) {
        // Both specs are EXACTLY, so the list gets a fixed 480 by 1600 box; this measure and
        // layout pass is what makes ListView create child views, so getChildCount reflects the
        // rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows outside the 1600-pixel window are not returned;
        // callers use setSelection first to choose which rows those are.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            // Rows without that id, such as a loading footer, are skipped instead of failing the
            // TextView cast.
            if (v != null) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The Favorites tab of HomeActivity, once its first page has come. */
    static ListView favourites(HomeActivity home, int rows) {
        // The adapter fills asynchronously, so the wait is for its count to equal rows exactly;
        // that count includes the fixed 我的收藏 row, so one team gives 2 and none gives 1.
        click(home, R.id.tv_favorite);
        ListView list = (ListView) home.findViewById(R.id.lv_favorite);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** FavoriteYiGuanZhu as a Favorites row opens it (status = the team's status), once its tabs are there. */
    static FavoriteYiGuanZhu openFavourite(Team t, String status) {
        // Both extras are put as strings, the same form the home list's row click sends; the wait
        // for a non-empty TabLayout marks the team's categories as loaded.
        FavoriteYiGuanZhu a = start(FavoriteYiGuanZhu.class,
                new Intent().putExtra("team_id", String.valueOf(t.id)).putExtra("status", status));
        waitFor(() -> ((TabLayout) a.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return a;
    }

    /** Taps tv_yaoqing and starts YaoQingActivity with what it was sent. */
    static YaoQingActivity settings(FavoriteYiGuanZhu fav) {
        // The click only queues an intent on the shadow activity; the helper checks its target and
        // then starts YaoQingActivity itself with that same intent, so the extras pass through
        // unchanged.
        click(fav, R.id.tv_yaoqing);
        Intent intent = nextStarted(fav);
        assertEquals(YaoQingActivity.class.getName(), intent.getComponent().getClassName());
        return start(YaoQingActivity.class, intent);
    }

    /**
     * Reads each tab's title in order; String.valueOf turns a null title into the text null
     * instead of throwing.
     */
    static List<String> tabs(Activity a) {
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_layout);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** The list on a tab's page, found by the tag the pager gives the page (null before it is made). */
    static ListView page(FragmentActivity a, int page) {
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<item id>,
        // so the tag is rebuilt from getItemId to find the fragment without holding a reference to
        // it.
        long id = ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.vp)).getAdapter()).getItemId(page);
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + id);
        // Gives null both before the fragment exists and before its view is created, so websites
        // can poll it until the page is built.
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.lv_yiguanzhu);
    }

    /** The website titles on a tab's page, once it holds that many rows. */
    static List<String> websites(FragmentActivity a, int page, int count) {
        // page is looked up again on each poll because the fragment may not exist yet; the count
        // must match exactly, so an empty page is awaited with 0.
        waitFor(() -> page(a, page) != null && page(a, page).getAdapter().getCount() == count);
        return rows(page(a, page), R.id.tv_home_title);
    }

    private String get(String pathAndQuery) throws Exception {
        // A fresh OkHttpClient makes a blocking GET to the backend's local port and returns the
        // body as text, reading the page the way a browser would rather than through the app.
        return new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + pathAndQuery).build()).execute().body().string();
    }

    private Team named(String name) {
        // Linear search by showName; the first match wins, and null comes back when no team has
        // the name, so callers that dereference the result depend on the name having been created.
        for (Team t : backend.teams) {
            if (t.showName.equals(name)) {
                return t;
            }
        }
        return null;
    }

    @Test
    public void favouritesTabListsMyTeamsWithBadgesLoadsMoreAndSetsPushTags() {
        // Even i are owned by me with a TONGGUO membership and odd i by ann with ATTENTION; each
        // third i is GONGKAI and the rest SIMI, so T15 is ann's, ATTENTION and GONGKAI, while T14
        // is me's, TONGGUO and SIMI.
        for (int i = 1; i <= 15; i++) {
            Team t = backend.addTeam(i % 2 == 0 ? me : ann, "T" + i, i % 3 == 0 ? Team.GONGKAI : Team.SIMI);
            backend.setMember(t, me, i % 2 == 0 ? Member.TONGGUO : Member.ATTENTION);
        }
        // These counts are checked on the badges below: 99 on T15 is drawn as ... while 3 on T14
        // is drawn as the digit.
        backend.member(named("T15"), me).newMsg = 99;
        backend.member(named("T14"), me).newMsg = 3;
        // pushMsg 0 on T13 is why that membership's id is dropped from the expected push tags.
        backend.member(named("T13"), me).pushMsg = 0;
        HomeActivity home = start(HomeActivity.class);
        ListView list = favourites(home, 15);
        ListAdapter adapter = list.getAdapter();

        // Teams come newest first after the fixed row, so T15, T14 and T13 follow it in creation
        // order reversed.
        assertEquals(Arrays.asList("我的收藏", "T15", "T14", "T13"), rows(list, R.id.tv_show_name).subList(0, 4));
        // Row 0 is the fixed row and shows neither the xiezuo marker nor a badge.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.xiezuo).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.yuan).getVisibility());
        // The badge keeps its text in a field named str, read by reflection; row 1 is T15 and row
        // 2 is T14.
        assertEquals("...", ReflectionHelpers.getField(list.getChildAt(1).findViewById(R.id.yuan), "str"));
        assertEquals("3", ReflectionHelpers.getField(list.getChildAt(2).findViewById(R.id.yuan), "str"));
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.yuan).getVisibility());

        // Tags are member ids, not team ids, and arrive asynchronously; 15 is every membership
        // teamsOf(me) returns, less T13's.
        waitFor(() -> JPushInterface.tags != null && JPushInterface.tags.size() == 15);
        HashSet<String> tags = new HashSet<>();
        for (Member m : backend.teamsOf(me)) {
            tags.add(String.valueOf(m.id));
        }
        tags.remove(String.valueOf(backend.member(named("T13"), me).id));
        assertEquals(tags, JPushInterface.tags);

        // scrolled to the bottom and stopped: page 2 is asked for
        list.setSelection(14);
        // Lays the list out again so that, after setSelection(14), row 14 is an attached child and
        // the list sits at its end.
        rows(list, R.id.tv_show_name);
        // State 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE; reporting them in that
        // order through AbsListView's private method calls the app's scroll listener the way a
        // finished scroll would.
        ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, 1));
        ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, 0));
        // The count going from 15 to 16 shows the page-two reply appended its one remaining team.
        waitFor(() -> adapter.getCount() == 16);

        // Each call pops one queued intent, so looping until null empties the queue and
        // nextStarted then sees only the intent from the row click.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the other tabs started
        }
        list.setSelection(0);
        rows(list, R.id.tv_show_name);
        // Position 1 is the first team row, T15, whose membership was set to ATTENTION above; the
        // intent it sends carries status 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent open = nextStarted(home);
        assertEquals(FavoriteYiGuanZhu.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(named("T15").id), open.getStringExtra("team_id"));
        assertEquals("1", open.getStringExtra("status"));
    }

    @Test
    public void closedHomeLeavesNoFavouritesListListening() {
        // setup takes the activity through create, start and resume; the controller is kept so the
        // same activity can then be paused, stopped and destroyed.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        favourites(home.get(), 1);
        home.pause().stop().destroy();
        // After destroy, the application's registered receivers are checked, and none may still
        // filter the chongqi action.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getIntentFilter().hasAction("chongqi"));
        }
    }

    @Test
    public void backFromAFavouriteOpenedFromSearchLeavesMyListAsItWas() {
        Team t = backend.addTeam(ann, "Tools", Team.GONGKAI);
        backend.setMember(t, me, Member.ATTENTION);
        HomeActivity home = start(HomeActivity.class);
        // The count of 2 is the fixed row plus Tools.
        ListView list = favourites(home, 2);
        // a search row opens it with its team_id only; its back button tells the lists to clear a red dot
        FavoriteYiGuanZhu a = start(FavoriteYiGuanZhu.class, new Intent().putExtra("team_id", String.valueOf(t.id)));
        // The back tap finishes the favourite; the home list is then laid out again and must still
        // hold the same two rows in the same order.
        click(a, R.id.tv_back);
        assertTrue(a.isFinishing());
        assertEquals(Arrays.asList("我的收藏", "Tools"), rows(list, R.id.tv_show_name));
    }

    @Test
    public void favouritesWithoutAnAnswerAskToCheckTheNetwork() {
        // Nothing answers on port 1 of the loopback address, so each request the app sends to this
        // server fails.
        System.setProperty("a36zhen.server", "http://127.0.0.1:1");
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.tv_favorite);
        waitFor(() -> ShadowToast.showedToast("请检查你的网络"));
    }

    private static KaiFangFragment form(XinJianFavoriteActivity a) {
        // The form in framelayout is a KaiFangFragment, or its subclass XieZuoFragment after
        // rb_xiezuo is checked, so one cast serves both creation tests.
        return (KaiFangFragment) a.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    @Test
    public void createAnOpenFavouriteWithARandomCover() {
        XinJianFavoriteActivity a = start(XinJianFavoriteActivity.class);
        KaiFangFragment form = form(a);
        // The wait ends when picture_id leaves -1, the value the form holds until a cover id comes
        // back from the server.
        waitFor(() -> (int) ReflectionHelpers.getField(form, "picture_id") != -1);
        type(a, R.id.tv_mingcheng, "Reading");
        type(a, R.id.tv_mingcheng_xia, "Books to read");
        click(a, R.id.tv_wancheng);
        assertEquals("创建成功", waitForToast());
        Team t = named("Reading");
        assertEquals(Team.GONGKAI, t.authStatus);
        assertEquals("Books to read", t.description);
        // The random cover is a stock picture, while the gallery test below ends with the user's
        // own upload as the cover.
        assertTrue(backend.picture(t.pictureId).stock);
        // The creator is stored as a TONGGUO member of the new team, and the form activity
        // finishes.
        assertEquals(Member.TONGGUO, backend.member(t, me).status);
        assertTrue(a.isFinishing());
        // get(0) requires refresh to be the first broadcast sent during this test.
        assertEquals("refresh", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void createAPrivateFavouriteWithAPictureFromTheGallery() {
        // Storage is reported as mounted here; the refusal test leaves it unset and expects the
        // camera result to be rejected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        XinJianFavoriteActivity a = start(XinJianFavoriteActivity.class);
        click(a, R.id.rb_xiezuo);
        KaiFangFragment form = form(a);
        assertTrue(form instanceof XieZuoFragment);
        waitFor(() -> (int) ReflectionHelpers.getField(form, "picture_id") != -1);

        click(a, R.id.img_fengmian);
        // The cover menu is a PopupWindow, so its content view comes from the shadow application
        // rather than from the activity's own views.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_photo);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri chosen = Uri.parse("content://media/external/images/media/7");
        // Handing back the picked Uri makes the activity ask for a crop of that same Uri, checked
        // next.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(chosen, crop.intent.getData());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
        // The cropped bitmap is uploaded, and the upload is awaited as the fifth stored picture,
        // at index 4, tied to me's id with non-empty bytes.
        waitFor(() -> backend.pictures.size() == 5);
        Picture uploaded = backend.pictures.get(4);
        assertEquals(Integer.valueOf(me.id), uploaded.userId);
        assertTrue(uploaded.bytes.length > 0);
        // The form swaps the random cover's id for the upload's id, so the team created below
        // points at the upload.
        waitFor(() -> (int) ReflectionHelpers.getField(form, "picture_id") == uploaded.id);

        type(a, R.id.tv_mingcheng, "Team plans");
        click(a, R.id.tv_wancheng);
        assertEquals("创建成功", waitForToast());
        Team t = named("Team plans");
        assertEquals(Team.SIMI, t.authStatus);
        assertEquals(Integer.valueOf(uploaded.id), t.pictureId);
    }

    @Test
    public void anEmptyNameAndACameraPictureWithoutStorageAreRefused() {
        XinJianFavoriteActivity a = start(XinJianFavoriteActivity.class);
        // Submitting with no name gives the refusal toast and creates no team.
        click(a, R.id.tv_wancheng);
        assertEquals("收藏夹名称不能为空", waitForToast());

        click(a, R.id.img_fengmian);
        // In this menu tv_random starts an image-capture intent, which is checked next.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_random);
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // With storage not mounted, the camera result ends in the latest toast being the refusal
        // text, and no crop is started.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("没有SDCard!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        // The team count is still what seeding left, so neither attempt created a team.
        assertEquals(2, backend.teams.size());
    }

    @Test
    public void openingAFavouriteShowsItsTitleCategoriesAndTheirWebsites() {
        Team t = backend.addTeam(me, "Tools", Team.SIMI);
        Type news = backend.addType(t, me, "News");
        backend.addWebsite(me, t, news, "http://n.example", "N1", "");
        backend.addWebsite(me, t, null, "http://u.example", "U1", "");
        FavoriteYiGuanZhu a = openFavourite(t, "1");
        assertEquals("Tools", text(a, R.id.text_title));
        // Tabs are a fixed first tab for every site, one tab per type, and a fixed last tab for
        // sites with no type; U1 was added with a null type.
        assertEquals(Arrays.asList("全部", "News", "未分组"), tabs(a));
        // tv_jiahao shows because me owns this team.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_jiahao).getVisibility());
        // Page 0 lists both sites, newest first, so U1, added after N1, comes first.
        assertEquals(Arrays.asList("U1", "N1"), websites(a, 0, 2));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 builds page 1, which holds only the site typed News.
        assertEquals(Arrays.asList("N1"), websites(a, 1, 1));
    }

    @Test
    public void rowMenusFollowMyRoleWhenTheNextPageComes() {
        Team t = backend.addTeam(ann, "Tools", Team.GONGKAI);
        backend.setMember(t, me, Member.TONGGUO);
        // 26 sites fill a first page of 25 and leave one for page two.
        for (int i = 1; i <= 26; i++) backend.addWebsite(ann, t, null, "http://s" + i + ".example", "S" + i, "");
        FavoriteYiGuanZhu a = openFavourite(t, "1");
        websites(a, 0, 25);
        ListView list = page(a, 0);
        // While me is a TONGGUO member, the first row shows xiajiantou.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.xiajiantou).getVisibility());
        // the creator takes me out; the next page says so, and no row offers its menu any more
        backend.setMember(t, me, Member.EXIT);
        // Brings the 25th row into the laid-out window so the scroll states reported next find the
        // list at its end.
        list.setSelection(24);
        rows(list, R.id.tv_home_title);
        ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, 1));
        ReflectionHelpers.callInstanceMethod(android.widget.AbsListView.class, list, "reportScrollStateChange",
                ClassParameter.from(int.class, 0));
        waitFor(() -> list.getAdapter().getCount() == 27); // 26 rows and the loading footer
        list.setSelection(0);
        rows(list, R.id.tv_home_title);
        // Row 0 is laid out at the top again and checked after the page-two reply.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.xiajiantou).getVisibility());
    }

    /** The extras ItemClickUtil sends for a search row with member_status 0. */
    private Intent searchRow(Team t) {
        // Every extra is a string; user_name is the literal the creator line is checked against,
        // and picture_img_url is an explicit null.
        return new Intent().putExtra("list_id", String.valueOf(t.id)).putExtra("show_name", t.showName)
                .putExtra("fans_num", "0").putExtra("member_status", "0").putExtra("user_name", "Ann")
                .putExtra("description", t.description).putExtra("picture_img_url", (String) null)
                .putExtra("shoucangjia_id", String.valueOf(t.id));
    }

    private Team recipes() {
        // A GONGKAI team owned by ann with one type and one untyped site, so a preview shows three
        // tabs and C1 on both the first and the last page.
        Team t = backend.addTeam(ann, "Recipes", Team.GONGKAI);
        t.description = "Good food";
        backend.addType(t, ann, "Cakes");
        backend.addWebsite(ann, t, null, "http://c.example", "C1", "");
        return t;
    }

    @Test
    public void previewShowsTheFavouriteAndFollowingIt() {
        Team t = recipes();
        // The header text is checked at once, before any wait, so it comes from the intent extras;
        // tabs and sites come from the server and are awaited.
        FavoriteWeiGuanZhu a = start(FavoriteWeiGuanZhu.class, searchRow(t));
        assertEquals("Recipes", text(a, R.id.text_title));
        assertEquals("创建人：Ann", text(a, R.id.chaungjianren));
        assertEquals("关注人数：0", text(a, R.id.guanzhushu));
        assertEquals("Good food", text(a, R.id.jianjie));
        waitFor(() -> tabs(a).size() == 3);
        assertEquals(Arrays.asList("全部", "Cakes", "未分组"), tabs(a));
        assertEquals(Arrays.asList("C1"), websites(a, 0, 1));
        // For a user with no membership, neither tv_jiahao nor tv_yaoqing is shown.
        assertEquals(View.GONE, a.findViewById(R.id.tv_jiahao).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_yaoqing).getVisibility());

        // The refresh broadcast follows the follow reply, so the wait is on the first broadcast,
        // and the backend then holds an ATTENTION membership.
        click(a, R.id.guanzhu);
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals("refresh", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(Member.ATTENTION, backend.member(t, me).status);
    }

    @Test
    public void followWithTheServerDownLeavesThePreviewAsItWas() throws Exception {
        FavoriteWeiGuanZhu a = start(FavoriteWeiGuanZhu.class, searchRow(recipes()));
        waitFor(() -> tabs(a).size() == 3);
        // Stopping the backend after the page has loaded makes only the follow request fail;
        // idleHttp lets it finish, and no refresh broadcast may follow.
        backend.stop();
        click(a, R.id.guanzhu);
        idleHttp();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
    }

    @Test
    public void theInvitePageLinkOpensThePreviewAndFollows() throws Exception {
        Team t = recipes();
        // The invite page is read as HTML and its first href is taken as the link; &amp; is
        // unescaped because the attribute value is HTML-encoded.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get("/t?id=" + t.id));
        assertTrue(link.find());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link.group(1).replace("&amp;", "&")))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity checks that the manifest routes this BROWSABLE VIEW intent to the
        // preview activity.
        ResolveInfo handler = context().getPackageManager().resolveActivity(view, 0);
        assertEquals(FavoriteWeiGuanZhu.class.getName(), handler.activityInfo.name);

        // The VIEW intent alone, with its data Uri and no extras, is enough for the preview to
        // load the team.
        FavoriteWeiGuanZhu a = start(FavoriteWeiGuanZhu.class, view);
        waitFor(() -> tabs(a).size() == 3);
        assertEquals(Arrays.asList("C1"), websites(a, 0, 1));
        click(a, R.id.guanzhu);
        // member is null until the follow reaches the backend, so it is tested before its status
        // is read.
        waitFor(() -> backend.member(t, me) != null && backend.member(t, me).status == Member.ATTENTION);
    }

    @Test
    public void aMemberPreviewingAddsACategory() {
        Team t = recipes();
        // As a TONGGUO member, the preview shows tv_jiahao only after the membership reply
        // arrives, which is why it is awaited.
        backend.setMember(t, me, Member.TONGGUO);
        FavoriteWeiGuanZhu a = start(FavoriteWeiGuanZhu.class, searchRow(t));
        waitFor(() -> a.findViewById(R.id.tv_jiahao).getVisibility() == View.VISIBLE);
        waitFor(() -> tabs(a).size() == 3);
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab 2 is the untyped page, so it holds C1.
        assertEquals(Arrays.asList("C1"), websites(a, 2, 1));
        click(a, R.id.tv_jiahao);
        // The latest dialog is the name dialog that tv_jiahao opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_change_name)).setText("Pies");
        dialog.findViewById(R.id.queding).performClick();
        assertEquals("添加成功", waitForToast());
        // The new type is the team's second, after Cakes.
        assertEquals("Pies", backend.typesOf(t).get(1).name);
        assertTrue(tabs(a).contains("Pies"));
        // the page that was open (未分组) now belongs to the new, empty category; 未分组 moved one on
        assertEquals("Pies", ((ViewPager) a.findViewById(R.id.vp)).getAdapter().getPageTitle(2));
        // Pages were the fixed first tab, Cakes and the untyped tab; after the insert they are the
        // fixed first tab, Cakes, Pies and the untyped tab, so page 2 is empty and C1 moves to
        // page 3.
        assertEquals(Arrays.asList(), websites(a, 2, 0));
        assertEquals(Arrays.asList("C1"), websites(a, 3, 1));
    }

    @Test
    public void inviteSharesTheFavouriteLink() {
        // me owns the SIMI team and ann follows it, so the invite page's count reads 1.
        Team t = backend.addTeam(me, "Tools", Team.SIMI);
        backend.setMember(t, ann, Member.ATTENTION);
        YaoQingActivity y = settings(openFavourite(t, "1"));
        assertEquals("1", text(y, R.id.renshu));
        // rl_qqkongjian starts a chooser that wraps an ACTION_SEND, both checked below.
        click(y, R.id.rl_qqkongjian);
        Intent chooser = nextStarted(y);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The subject is the inviter's name, two spaces, then fixed text; the body is the team
        // name, a space, then the share link with the team id.
        assertEquals("Me  邀请您加入收藏夹：", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Tools https://www.bookmarks.example/t?id=" + t.id, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
