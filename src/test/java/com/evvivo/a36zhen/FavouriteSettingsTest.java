/*
 * Robolectric tests of YaoQingActivity, the settings screen of a single favourite, reached by
 * opening that favourite with FavouriteTest's helpers. They cover renaming through
 * NiChengActivity, pinning, the push switch, leaving or dissolving, and the upgrade request form.
 * Each test checks the seeded backend, the toasts and which screens are left open or finished. The
 * status string given to openFavourite is "1" for ordinary favourites and "2" for 我的收藏. Every
 * confirmation dialog is answered through confirm, which reads the latest dialog.
 */
package com.evvivo.a36zhen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.evvivo.a36zhen.activity.FavoriteUpGradeActivity;
import com.evvivo.a36zhen.activity.FavoriteUpSuccessActivity;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.NiChengActivity;
import com.evvivo.a36zhen.activity.YaoQingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import backend.Model.Member;
import backend.Model.Promote;
import backend.Model.Team;
import backend.Model.User;
import cn.jpush.android.api.JPushInterface;

import static com.evvivo.a36zhen.FavouriteTest.favourites;
import static com.evvivo.a36zhen.FavouriteTest.openFavourite;
import static com.evvivo.a36zhen.FavouriteTest.rows;
import static com.evvivo.a36zhen.FavouriteTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A favourite's settings (YaoQingActivity): J30 rename, J31 pin, J32 push switch, J33 leave, J34 upgrade. */
public class FavouriteSettingsTest extends AppTest {
    private User me;
    private User ann;
    private Team tools;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        ann = backend.addUser("ann@a.b", "pw", "Ann");
        // Me owns Tools, so leaving it dissolves it.
        tools = backend.addTeam(me, "Tools", Team.SIMI);
        logIn("me@a.b", "pw");
        // Clears the tags recorded by JPushInterface, so the push test sees only tags set during
        // that test.
        JPushInterface.tags = null;
    }

    private static Dialog confirm(String question) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the question in tv_delete before pressing 确定, so a wrong dialog fails the test
        // here instead of being confirmed.
        assertEquals(question, text(dialog.getWindow().getDecorView(), R.id.tv_delete));
        dialog.findViewById(R.id.queding).performClick();
        return dialog;
    }

    @Test
    public void renameSavesTheNameAndRetitlesTheFavourite() {
        FavoriteYiGuanZhu fav = openFavourite(tools, "1");
        YaoQingActivity y = settings(fav);
        assertEquals("Tools", text(y, R.id.tv_mingcheng));
        click(y, R.id.mingcheng);
        Intent rename = nextStarted(y);
        NiChengActivity n = start(NiChengActivity.class, rename);
        assertEquals("收藏夹名称", text(n, R.id.text_title));
        assertEquals("Tools", text(n, R.id.nicheng));
        type(n, R.id.nicheng, "Kit");
        click(n, R.id.tv_finish);
        // The rename is saved before NiChengActivity finishes, so waiting for isFinishing is
        // enough before checking the backend.
        waitFor(n::isFinishing);
        assertEquals("Kit", tools.showName);
        // The new name is also stored under ChangeName in the USERBUNDLE preferences.
        assertEquals("Kit", context().getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE).getString("ChangeName", null));
        waitFor(() -> "Kit".equals(text(fav, R.id.text_title)));
        // Robolectric does not deliver activity results on its own, so NiChengActivity's result is
        // handed to the settings screen, which then updates tv_mingcheng.
        shadowOf(y).receiveResult(rename, shadowOf(n).getResultCode(), shadowOf(n).getResultIntent());
        assertEquals("Kit", text(y, R.id.tv_mingcheng));
    }

    @Test
    public void renameRefusesAnEmptyNameAndMoreThanTenCharacters() {
        NiChengActivity n = start(NiChengActivity.class, new Intent().putExtra("name", "Tools")
                .putExtra("team_id", String.valueOf(tools.id)));
        type(n, R.id.nicheng, "");
        // An empty name is refused with a toast, and nothing is saved.
        click(n, R.id.tv_finish);
        assertEquals("文本不能为空", ShadowToast.getTextOfLatestToast());

        EditText field = (EditText) n.findViewById(R.id.nicheng);
        field.setText("0123456789");
        field.setSelection(10);
        // Ten characters fill the field; appending an eleventh at the end is rejected with a
        // toast, and the text stays at ten characters.
        field.getText().append("X");
        assertEquals("只能输入10个字符", ShadowToast.getTextOfLatestToast());
        assertEquals("0123456789", field.getText().toString());
        assertEquals("Tools", tools.showName);
    }

    @Test
    public void pinPutsTheFavouriteFirstInMyList() {
        backend.addTeam(me, "Later", Team.SIMI);
        HomeActivity home = start(HomeActivity.class);
        ListView list = favourites(home, 3);
        // Before pinning, 我的收藏 comes first, followed by Later and then Tools.
        assertEquals(Arrays.asList("我的收藏", "Later", "Tools"), rows(list, R.id.tv_show_name));

        YaoQingActivity y = settings(openFavourite(tools, "1"));
        click(y, R.id.rl_to_top);
        confirm("确定将该收藏夹置顶？");
        assertEquals("置顶成功", waitForToast());
        // Pinning sets mTop to 1 on my membership, and the reloaded list puts Tools right after
        // 我的收藏.
        assertEquals(1, backend.member(tools, me).mTop);
        waitFor(() -> rows(list, R.id.tv_show_name).equals(Arrays.asList("我的收藏", "Tools", "Later")));
    }

    @Test
    public void pushSwitchDropsAndRestoresTheFavouritesPushTag() {
        Member mine = backend.member(tools, me);
        // Push tags are membership ids: the one for the personal favourite always stays, while the
        // one for Tools is removed and added back by the switch.
        String personal = String.valueOf(backend.member(backend.personalTeam(me), me).id);
        YaoQingActivity y = settings(openFavourite(tools, "1"));
        assertEquals(View.VISIBLE, y.findViewById(R.id.rl_switch).getVisibility());
        ToggleButton toggle = (ToggleButton) y.findViewById(R.id.btn_togBtn);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        waitFor(() -> JPushInterface.tags != null && JPushInterface.tags.equals(new HashSet<>(Arrays.asList(personal))));
        // Switching off leaves only the personal tag and sets pushMsg to 0; switching on again
        // adds the Tools membership id back and sets it to 1.
        assertEquals(0, mine.pushMsg);

        toggle.performClick();
        waitFor(() -> JPushInterface.tags.equals(new HashSet<>(Arrays.asList(personal, String.valueOf(mine.id)))));
        assertEquals(1, mine.pushMsg);
    }

    /** Opens the favourite's settings, checks the leave button and confirms it. */
    private void leave(Team t, String label, String question, String answer) {
        FavoriteYiGuanZhu fav = openFavourite(t, "1");
        YaoQingActivity y = settings(fav);
        assertEquals(label, text(y, R.id.tv_tuichu));
        click(y, R.id.quxiaoguanzhu);
        confirm(question);
        waitFor(y::isFinishing);
        // The toast is read once the settings screen has finished, since it comes with the
        // server's reply.
        assertEquals(answer, ShadowToast.getTextOfLatestToast());
        // Leaving also closes the favourite's own screen, not only its settings.
        assertTrue(fav.isFinishing());
    }

    @Test
    public void unfollowQuitOrDissolveByMyPlaceInTheFavourite() {
        Team followed = backend.addTeam(ann, "Followed", Team.GONGKAI);
        // The label and the question depend on my place in the favourite: a follower (ATTENTION)
        // unfollows, a member (TONGGUO) quits, and the owner dissolves.
        backend.setMember(followed, me, Member.ATTENTION);
        Team joined = backend.addTeam(ann, "Joined", Team.SIMI);
        backend.setMember(joined, me, Member.TONGGUO);

        leave(followed, "取消关注", "确定取消关注？", "已取消关注");
        // Unfollowing and quitting both keep the membership, with status EXIT, whereas dissolving
        // removes the team.
        assertEquals(Member.EXIT, backend.member(followed, me).status);
        leave(joined, "退出", "确定退出收藏夹？", "已退出收藏夹");
        assertEquals(Member.EXIT, backend.member(joined, me).status);
        leave(tools, "解散收藏夹", "确定解散收藏夹？", "解散成功");
        assertNull(backend.team(tools.id));

        // "我的收藏" (status 2 in my list) can be neither left nor pinned
        YaoQingActivity mine = settings(openFavourite(backend.personalTeam(me), "2"));
        assertEquals(View.GONE, mine.findViewById(R.id.quxiaoguanzhu).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_to_top).getVisibility());
    }

    @Test
    public void leavingWithoutAnAnswerKeepsTheSettingsOpen() throws Exception {
        YaoQingActivity y = settings(openFavourite(tools, "1"));
        // Stopped after the settings have loaded, so only the leave request goes unanswered.
        backend.stop();
        click(y, R.id.quxiaoguanzhu);
        confirm("确定解散收藏夹？");
        idleHttp();
        // With no answer, the settings screen stays open.
        assertFalse(y.isFinishing());
    }

    @Test
    public void upgradeRequestNeedsNameAndPhoneThenShowsTheSuccessPage() {
        YaoQingActivity y = settings(openFavourite(tools, "1"));
        click(y, R.id.rl_vip_up);
        Intent form = nextStarted(y);
        assertEquals(FavoriteUpGradeActivity.class.getName(), form.getComponent().getClassName());
        FavoriteUpGradeActivity up = start(FavoriteUpGradeActivity.class, form);
        type(up, R.id.et_name, "Me");
        click(up, R.id.img_fs);
        // With a name but no phone number, the form is refused and no activity is started.
        assertNull(shadowOf(up).peekNextStartedActivity());

        type(up, R.id.et_phone, "13800000000");
        click(up, R.id.img_fs);
        // A complete form starts the success page, shows a toast, closes the form and leaves a
        // Promote in the backend with the team id and phone number.
        Intent done = nextStarted(up);
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertTrue(up.isFinishing());
        Promote p = backend.promotes.get(0);
        assertEquals(tools.id, p.teamId);
        assertEquals("13800000000", p.mobile);
        FavoriteUpSuccessActivity success = start(FavoriteUpSuccessActivity.class, done);
        assertEquals("Me", text(success, R.id.tv_name));
        // The success page shows the submitted name and a sentence that includes the favourite's
        // name.
        assertEquals("36镇已收到您的升级 Tools收藏夹 请求客服会尽快与您取得联系", text(success, R.id.tv_team_name));
    }
}
