/*
 * Drives the member list, the member-management dialogs, the audit list and the Mine red dot under
 * Robolectric, against an in-process backend that is seeded again before each test. A test logs in
 * and opens an activity either directly or by taking the intent its predecessor started and
 * starting it by hand. Rows are read after the list is given a fixed 480×1600 layout, and the
 * results are checked both on screen and in the backend's model objects. The seed makes owner the
 * creator of one team, with member in state TONGGUO and fan in ATTENTION, so a member list starts
 * with three rows in that order.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.ChengYuanActivity;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.ShenHeActivity;
import com.evvivo.a36zhen.activity.YaoQingActivity;
import com.evvivo.a36zhen.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Model.Member;
import backend.Model.Notice;
import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;
import backend.Model.Website;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36 members and name search, J37 managing a member (ChengYuanActivity), J38 audits (ShenHeActivity) and Mine's red dot. */
public class MembersTest extends AppTest {
    /**
     * Creator of the team; with member and fan it is rebuilt by seed for every test, so no test
     * sees another's changes.
     */
    private User owner;
    private User member;
    private User fan;
    private Team team;

    @Before
    public void seed() {
        // The order matters: the users must exist before addTeam and setMember refer to them, and
        // the states set here decide which dialog options each row offers.
        owner = backend.addUser("a@b.c", "pw", "张三");
        member = backend.addUser("l@b.c", "pw", "李四");
        fan = backend.addUser("w@b.c", "pw", "王五");
        team = backend.addTeam(owner, "设计", Team.SIMI);
        backend.setMember(team, member, Member.TONGGUO);
        backend.setMember(team, fan, Member.ATTENTION);
    }

    /**
     * Sends a plain synchronous GET straight to the backend's local port, outside the app, and
     * reads the whole body as a string; used to fetch the JSON that YaoQingActivity expects and to
     * act as a second user.
     */
    private String get(String pathAndQuery) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + pathAndQuery).build()).execute().body().string();
    }

    /** Logs in as u, opens YaoQingActivity as FavoriteYiGuanZhu does and taps rl_nameList. */
    private ChengYuanActivity openMembers(User u) throws Exception {
        // Logging in first gives the app u's session before any activity starts loading.
        logIn(u.email, "pw");
        // The type_id parameter is sent empty; the returned JSON is passed both raw and through
        // JsonUtil.getMem as extras below.
        String json = get("/m/v1/team/website?token=" + u.token + "&user_id=" + u.id + "&team_id=" + team.id + "&type_id=");
        YaoQingActivity yaoQing = start(YaoQingActivity.class, new Intent().putExtra("fans_num", "1")
                .putExtra("team_id", String.valueOf(team.id)).putExtra("stringStatus", "1").putExtra("json", json)
                .putExtra("member", JsonUtil.getMem(json)));
        // Robolectric records the start but does not launch the next activity, so the intent is
        // taken with nextStarted, its "activity" extra is checked, and it is then started by hand.
        click(yaoQing.getWindow().getDecorView(), R.id.rl_nameList);
        Intent intent = nextStarted(yaoQing);
        assertEquals("intentCY", intent.getStringExtra("activity"));
        ChengYuanActivity a = start(ChengYuanActivity.class, intent);
        // Members load asynchronously; three rows means owner, member and fan have all arrived.
        waitFor(() -> names(a).size() == 3);
        return a;
    }

    /**
     * Robolectric does not lay views out by itself, so the list is measured and laid out at an
     * exact 480×1600 before any child row exists; without this getChildAt returns null. Each call
     * lays it out again, so rows reflect the current adapter data.
     */
    private static ListView list(Activity a, int id) {
        ListView lv = (ListView) a.findViewById(id);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 1600);
        return lv;
    }

    /** The adapter row at position (headers skipped) as laid out. */
    private static View row(Activity a, int id, int position) {
        ListView lv = list(a, id);
        // The child index is headers plus position minus the first visible position; with one
        // header and nothing scrolled, position 2 is child 3. Only rows that fit in the 1600px
        // height can be reached.
        return lv.getChildAt(lv.getHeaderViewsCount() + position - lv.getFirstVisiblePosition());
    }

    /**
     * Reads tv_name from every adapter row in adapter order, laying the list out again for each
     * row.
     */
    private static List<String> names(ChengYuanActivity a) {
        ListView lv = list(a, R.id.lv_load_list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(((TextView) row(a, R.id.lv_load_list, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Taps a member row and returns the dialog it shows, or null. */
    private static Dialog tap(ChengYuanActivity a, int position) {
        ListView lv = list(a, R.id.lv_load_list);
        // Clearing the recorded dialogs lets getLatestDialog return null when the tap opens
        // nothing, which dialogOptionsFollowMyRole relies on.
        ShadowDialog.reset();
        // The position is passed as both the item position and its id.
        lv.performItemClick(row(a, R.id.lv_load_list, position), position, position);
        // Runs the work the click posted to the main looper, including showing the dialog, before
        // the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A dialog without the given view makes findViewById return null and this throws a
     * NullPointerException.
     */
    private static boolean shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void membersAndSearchByName() throws Exception {
        ChengYuanActivity a = openMembers(owner);
        assertEquals("[张三, 李四, 王五]", names(a).toString());
        // img_quanxian shows for the creator and the TONGGUO member but not for the ATTENTION
        // follower.
        assertEquals(View.VISIBLE, row(a, R.id.lv_load_list, 0).findViewById(R.id.img_quanxian).getVisibility());
        assertEquals(View.VISIBLE, row(a, R.id.lv_load_list, 1).findViewById(R.id.img_quanxian).getVisibility());
        assertEquals(View.GONE, row(a, R.id.lv_load_list, 2).findViewById(R.id.img_quanxian).getVisibility());
        // Typing a name part and tapping img_found switches the title to the search one and
        // filters the list down to matching names.
        type(a, R.id.et_name, "李");
        click(a.getWindow().getDecorView(), R.id.img_found);
        assertEquals("成员搜索", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        waitFor(() -> names(a).size() == 1);
        assertEquals("李四", names(a).get(0));
        // back first leaves the search
        click(a.getWindow().getDecorView(), R.id.tv_back);
        assertFalse(a.isFinishing());
        assertEquals("成员", ((TextView) a.findViewById(R.id.text_title)).getText().toString());
        waitFor(() -> names(a).size() == 3);
        // A second back, with no search open, finishes the activity.
        click(a.getWindow().getDecorView(), R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void creatorMakesFollowerMember() throws Exception {
        ChengYuanActivity a = openMembers(owner);
        // Row 2 is the follower 王五.
        Dialog d = tap(a, 2);
        assertTrue(shown(d, R.id.tv_guanli));
        assertEquals("设为管理员", text(d, R.id.tv_guanli));
        // The option labelled 设为管理员 is asserted to turn the follower into a TONGGUO member with
        // isTeamAdmin 0, after which the list puts 王五 ahead of 李四.
        d.findViewById(R.id.tv_guanli).performClick();
        assertEquals("设置成功", waitForToast());
        Member m = backend.member(team, fan);
        assertEquals(Member.TONGGUO, m.status);
        assertEquals(0, m.isTeamAdmin);
        assertEquals("[张三, 王五, 李四]", names(a).toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void creatorRemovesMember() throws Exception {
        ChengYuanActivity a = openMembers(owner);
        // Row 1 is the TONGGUO member, for whom the creator's dialog hides tv_guanli and offers
        // removal.
        Dialog d = tap(a, 1);
        assertFalse(shown(d, R.id.tv_guanli));
        assertEquals("移出收藏夹", text(d, R.id.tv_fensi));
        d.findViewById(R.id.tv_fensi).performClick();
        assertEquals("已移出收藏夹", waitForToast());
        // Removal sets the member's backend status to EXIT and drops the row, leaving two.
        assertEquals(Member.EXIT, backend.member(team, member).status);
        assertEquals("[张三, 王五]", names(a).toString());
    }

    @Test
    public void changeCardName() throws Exception {
        ChengYuanActivity a = openMembers(owner);
        // The member dialog's tv_changeName opens a second dialog, so it is taken from
        // getLatestDialog rather than from tap's result.
        tap(a, 1).findViewById(R.id.tv_changeName).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("修改收藏夹名片", text(d, R.id.tv_title));
        assertEquals("李四", text(d, R.id.et_change_name));
        ((TextView) d.findViewById(R.id.et_change_name)).setText("小李");
        d.findViewById(R.id.queding).performClick();
        // The rename reaches the list asynchronously, so the test waits on the row text before
        // checking the backend's userTeamName.
        waitFor(() -> "小李".equals(names(a).get(1)));
        assertEquals("小李", backend.member(team, member).userTeamName);
        // an empty card name is refused by the server, whose message is shown
        tap(a, 1).findViewById(R.id.tv_changeName).performClick();
        d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.et_change_name)).setText("");
        d.findViewById(R.id.queding).performClick();
        assertEquals("名片不能为空", waitForToast());
        // After the refusal the backend still holds the earlier card name.
        assertEquals("小李", backend.member(team, member).userTeamName);
    }

    @Test
    public void dialogOptionsFollowMyRole() throws Exception {
        // a member (not the creator): nothing on the creator, only remove / card name on a follower
        ChengYuanActivity a = openMembers(member);
        // Tapping the creator's row as a plain member opens no dialog, so the reset in tap leaves
        // null.
        assertNull(tap(a, 0));
        Dialog d = tap(a, 2);
        assertFalse(shown(d, R.id.tv_guanli));
        assertTrue(shown(d, R.id.tv_fensi));
        // a follower: nothing on members, only the card name on the own row
        ChengYuanActivity b = openMembers(fan);
        // As a follower, the TONGGUO member's row opens nothing, while the follower's own row 2
        // offers only the card name.
        assertNull(tap(b, 1));
        d = tap(b, 2);
        assertFalse(shown(d, R.id.tv_guanli));
        assertFalse(shown(d, R.id.tv_fensi));
        assertTrue(shown(d, R.id.tv_changeName));
    }

    private ShenHeActivity openAudits() {
        ShenHeActivity a = start(ShenHeActivity.class);
        // The wait is for more than four rows, so it ends once at least one added pending item has
        // loaded.
        waitFor(() -> list(a, R.id.lv_shenhe).getAdapter().getCount() > 4);
        return a;
    }

    /**
     * Reads the top line of an audit row, the text the tests match against.
     */
    private static String rowText(ShenHeActivity a, int position) {
        return ((TextView) row(a, R.id.lv_shenhe, position).findViewById(R.id.tv_name_top)).getText().toString();
    }

    @Test
    public void approveJoinRequest() throws Exception {
        User applicant = backend.addUser("z@b.c", "pw", "赵六");
        backend.setMember(team, applicant, Member.ASKFOR);
        // The notice passes owner.id as its first id and the applicant's as its second, which
        // makes it appear in the owner's audit list.
        backend.addNotice(Notice.MEMBER_AUDIT, owner.id, applicant.id, team.id, 0, "");
        logIn("a@b.c", "pw");
        ShenHeActivity a = openAudits();
        // A first child with top 0 shows the list is not scrolled.
        assertEquals(0, list(a, R.id.lv_shenhe).getChildAt(0).getTop());
        assertEquals("赵六 申请加入团队  设计", rowText(a, 0));
        row(a, R.id.lv_shenhe, 0).findViewById(R.id.tv_tongguo).performClick();
        assertEquals("已通过审核,请在通知中查看", waitForToast());
        assertEquals(Member.TONGGUO, backend.member(team, applicant).status);
        // Approval removes the handled row, leaving four.
        assertEquals(4, list(a, R.id.lv_shenhe).getAdapter().getCount());
        click(a.getWindow().getDecorView(), R.id.tv_back);
        // Back returns RESULT_OK with imgSpotJS set to 0, the value HomeActivity receives in
        // mineRedDotFollowsPendingAudits and uses to hide the red dot.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("imgSpotJS", -1));
    }

    @Test
    public void twoAuditsTappedBeforeTheirAnswersEachTakeTheirOwnRow() throws Exception {
        User zhao = backend.addUser("z@b.c", "pw", "赵六");
        User qian = backend.addUser("q@b.c", "pw", "钱七");
        backend.setMember(team, zhao, Member.ASKFOR);
        backend.setMember(team, qian, Member.ASKFOR);
        backend.addNotice(Notice.MEMBER_AUDIT, owner.id, zhao.id, team.id, 0, "");
        backend.addNotice(Notice.MEMBER_AUDIT, owner.id, qian.id, team.id, 0, "");
        logIn("a@b.c", "pw");
        ShenHeActivity a = openAudits();
        // The two applications may load in either order, so the approved user is chosen from the
        // first row's text.
        User first = rowText(a, 0).startsWith("赵六") ? zhao : qian;
        // approve the first row, then reject the second while the first answer still waits to be shown
        row(a, R.id.lv_shenhe, 0).findViewById(R.id.tv_tongguo).performClick();
        // awaitCalls lets the approve request reach the backend before the second tap, while its
        // answer stays pending until idleHttp delivers both.
        awaitCalls();
        row(a, R.id.lv_shenhe, 1).findViewById(R.id.tv_jujue_top).performClick();
        idleHttp();
        // The first applicant is approved (TONGGUO) and the other rejected (EXIT); the remaining
        // count of four and the approve toast show that both answers were applied.
        assertEquals(Member.TONGGUO, backend.member(team, first).status);
        assertEquals(Member.EXIT, backend.member(team, first == zhao ? qian : zhao).status);
        assertEquals(4, list(a, R.id.lv_shenhe).getAdapter().getCount());
        assertTrue(ShadowToast.showedToast("已通过审核,请在通知中查看"));
    }

    @Test
    public void rejectSubmittedWebsite() throws Exception {
        Type tools = backend.addType(team, owner, "工具");
        // A website submitted by the follower into type 工具 appears as a pending audit for the
        // creator.
        Website w = backend.addWebsite(fan, team, tools, "http://x.example", "图库", "");
        logIn("a@b.c", "pw");
        ShenHeActivity a = openAudits();
        assertEquals("王五 申请添加网址  图库  至收藏夹( 工具 )", rowText(a, 0));
        // a reload is answered between the tap and the audit's answer
        a.onRefresh();
        awaitCalls();
        row(a, R.id.lv_shenhe, 0).findViewById(R.id.tv_jujue_top).performClick();
        assertEquals("已拒绝审核,请在通知中查看", waitForToast());
        // The Website object is the backend's own, so its status is read directly after the
        // rejection.
        assertEquals(Website.REJECTED, w.status);
        assertEquals(4, list(a, R.id.lv_shenhe).getAdapter().getCount());
    }

    @Test
    public void auditDecidedByAnotherMemberShowsMessage() throws Exception {
        User applicant = backend.addUser("z@b.c", "pw", "赵六");
        backend.setMember(team, applicant, Member.ASKFOR);
        backend.addNotice(Notice.MEMBER_AUDIT, owner.id, applicant.id, team.id, 0, "");
        // A second MEMBER_AUDIT notice for the same applicant is given to member, who then rejects
        // it directly on the backend, so the application is already decided before the owner taps.
        Notice other = backend.addNotice(Notice.MEMBER_AUDIT, member.id, applicant.id, team.id, 0, "");
        logIn("a@b.c", "pw");
        ShenHeActivity a = openAudits();
        get("/m/v1/team/auditMemberNo?token=" + member.token + "&user_id=" + member.id + "&notice_id=" + other.id);
        row(a, R.id.lv_shenhe, 0).findViewById(R.id.tv_tongguo).performClick();
        // The server's answer is shown as a toast, the applicant stays EXIT, and the row is not
        // removed, leaving five.
        assertEquals("该申请已处理", waitForToast());
        assertEquals(Member.EXIT, backend.member(team, applicant).status);
        assertEquals(5, list(a, R.id.lv_shenhe).getAdapter().getCount());
    }

    @Test
    public void mineRedDotFollowsPendingAudits() throws Exception {
        // A pending website submitted with no type is enough to raise the red dot on the Mine tab.
        Website w = backend.addWebsite(fan, team, null, "http://x.example", "图库", "");
        logIn("a@b.c", "pw");
        HomeActivity home = start(HomeActivity.class);
        click(home.getWindow().getDecorView(), R.id.tv_mine);
        // img_spot exists only once the Mine tab is inflated, hence the null check before reading
        // its visibility.
        waitFor(() -> home.findViewById(R.id.img_spot) != null
                && home.findViewById(R.id.img_spot).getVisibility() == View.VISIBLE);
        click(home.getWindow().getDecorView(), R.id.rl_shenhe);
        Intent intent = nextStarted(home);
        ShenHeActivity a = start(ShenHeActivity.class, intent);
        waitFor(() -> list(a, R.id.lv_shenhe).getAdapter().getCount() > 4);
        row(a, R.id.lv_shenhe, 0).findViewById(R.id.tv_tongguo).performClick();
        assertEquals("已通过审核,请在通知中查看", waitForToast());
        assertEquals(Website.APPROVED, w.status);
        click(a.getWindow().getDecorView(), R.id.tv_back);
        // The audit activity's result is handed back to HomeActivity by hand, and the dot then
        // disappears.
        shadowOf(home).receiveResult(intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(View.GONE, home.findViewById(R.id.img_spot).getVisibility());
    }
}
