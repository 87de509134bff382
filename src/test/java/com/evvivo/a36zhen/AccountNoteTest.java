/*
 * Robolectric tests for a website's account notes. Before each test the backend gets a user, a
 * team and one website, and that user is logged in. The tests then drive the website screen, the
 * notes dialog, the notes list and the editor. They check both what the screens show and what the
 * backend stored, including the count handed back to the footer and the refusal to change another
 * user's note.
 */
package com.evvivo.a36zhen;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.BeiZhuActivity;
import com.evvivo.a36zhen.activity.BianJiActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Model.Account;
import backend.Model.Team;
import backend.Model.User;
import backend.Model.Website;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.evvivo.a36zhen.WebsiteTest.count;
import static com.evvivo.a36zhen.WebsiteTest.openWebsite;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23, J24: a website's account notes (账号备注). */
public class AccountNoteTest extends AppTest {
    private User me;
    private Team team;
    private Website site;

    @Before
    public void seed() throws Exception {
        me = backend.addUser("me@a.b", "pw", "Me");
        team = backend.addTeam(me, "Tools", Team.SIMI);
        // Each test reads and writes notes for this site; one test replaces it with a site in
        // another team.
        site = backend.addWebsite(me, team, null, "http://one.example", "One", "");
        // The login stored in preferences makes the app's screens act as this user.
        logIn("me@a.b", "pw");
    }

    /** A note saved by the user through the server. */
    private Account note(User u, String account, String remark, int auth) throws Exception {
        // A separate client posts synchronously, so the note exists in the backend before the test
        // opens any screen.
        new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + backend.port() + "/m/v1/web/saveAccount")
                .post(new FormBody.Builder().add("token", u.token).add("user_id", String.valueOf(u.id))
                        .add("website_id", String.valueOf(site.id)).add("account", account)
                        .add("remark", remark).add("auth", String.valueOf(auth)).build())
                .build()).execute().close();
        // This relies on the save appending to backend.accounts; the record returned is the one
        // the backend keeps, so tests later read its edited fields from it.
        return backend.accounts.get(backend.accounts.size() - 1);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private BeiZhuActivity openNotes() {
        // The id travels as a string, the same form the website screen uses, as checked at the end
        // of the first test.
        return start(BeiZhuActivity.class, new Intent().putExtra("websiteId", String.valueOf(site.id)));
    }

    /** Waits for the list to hold that many notes and lays it out. */
    private static ListView notes(BeiZhuActivity a, int rows) {
        ListView list = (ListView) a.findViewById(R.id.qq_list);
        // Rows come from an asynchronous fetch, so the test polls the row count before touching
        // them.
        waitFor(() -> count(list) == rows);
        // Without a layout pass the list creates no child views, and getChildAt would return null.
        layout(root(a));
        return list;
    }

    /** A left swipe on the row, as a finger makes it. */
    private static View swipeLeft(ListView list, int row) {
        View v = list.getChildAt(row);
        // The touch lands at the vertical middle of the row, so pointToPosition picks that row.
        float y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // x goes 400, 250, 100 with y unchanged, well past the touch slop, so QQListView takes the
        // first move as a left swipe and opens the row under y.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
        // The UP only ends the gesture that the list has already consumed.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
        return v;
    }

    /** J23 */
    @Test
    public void notesDialogCopiesAccountAndRemarkAndLeadsToTheEditor() throws Exception {
        note(me, "alice", "work login", 0);
        WebViewActivity web = openWebsite(backend, site, me);
        // With one note the footer shows the count after the label.
        assertEquals("账号备注：1", text(root(web), R.id.tv_beizhusize));
        click(root(web), R.id.ll_beizhu);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_beizhu);
        layout(root(dialog));
        // The list's first child, which may be a header, must start at the top of the list.
        assertEquals(0, list.getChildAt(0).getTop());
        // Header views come first, so this index is the first note.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("alice", text(row, R.id.tv_zhanghaonews));
        assertEquals("work login", text(row, R.id.tv_beizhunews));

        // The test reads the clipboard after each copy to check the copied text.
        ClipboardManager clip = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        click(row, R.id.tv_zhanghaonews);
        assertEquals("账号已复制", waitForToast());
        assertEquals("alice", clip.getText().toString());
        click(row, R.id.tv_beizhunews);
        assertEquals("备注已复制", waitForToast());
        assertEquals("work login", clip.getText().toString());

        // The dialog's add area opens the notes screen for the same website and closes the dialog.
        click(root(dialog), R.id.rl_beizhu);
        Intent next = nextStarted(web);
        assertEquals(BeiZhuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(String.valueOf(site.id), next.getStringExtra("websiteId"));
        assertFalse(dialog.isShowing());
    }

    /** J23: in a public favourite only members and followers may open the notes. */
    @Test
    public void publicFavoriteHidesNotesFromOthers() throws Exception {
        // Notes in this team show only a count to a user who is not a member or follower.
        Team open = backend.addTeam(me, "Open", Team.GONGKAI);
        site = backend.addWebsite(me, open, null, "http://two.example", "Two", "");
        // auth 2 is the level the add dialog gives its type_allpeople choice in the third test.
        note(me, "alice", "", 2);
        User guest = backend.addUser("guest@a.b", "pw", "Guest");
        logIn("guest@a.b", "pw");
        WebViewActivity web = openWebsite(backend, site, guest);
        // A guest sees the count in a different view, written in parentheses.
        assertEquals("账号备注：(1)", text(root(web), R.id.tv_biezhu));
        click(root(web), R.id.ll_web);
        assertEquals("关注收藏夹可见", waitForToast());
        // The refusal starts no screen.
        assertNull(shadowOf(web).peekNextStartedActivity());
    }

    /** J24: add from the empty list; back hands the count to the footer. */
    @Test
    public void addNoteAndBackReturnsTheCount() throws Exception {
        WebViewActivity web = openWebsite(backend, site, me);
        // With no notes, the footer shows the bare label without a count.
        assertEquals("账号备注", text(root(web), R.id.tv_beizhusize));
        click(root(web), R.id.ll_beizhu);
        Intent next = nextStarted(web);
        // Robolectric does not launch the started intent, so the test starts the notes screen from
        // it.
        BeiZhuActivity notes = start(BeiZhuActivity.class, next);
        waitFor(() -> notes.findViewById(R.id.nobeizhu).getVisibility() == View.VISIBLE);

        click(root(notes), R.id.rl_beizhu);
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.et_zhanghao)).setText("alice");
        ((TextView) add.findViewById(R.id.et_beizhu)).setText("home");
        // This choice is stored as auth 2, as the asserts below show.
        click(root(add), R.id.type_allpeople);
        click(root(add), R.id.queding);
        assertEquals("保存成功", waitForToast());
        ListView list = notes(notes, 1);
        assertEquals(View.GONE, notes.findViewById(R.id.nobeizhu).getVisibility());
        assertEquals("alice", text(list.getChildAt(0), R.id.zhanghao));
        Account a = backend.accounts.get(0);
        assertEquals("home", a.remark);
        assertEquals(2, a.auth);
        assertEquals(me.id, a.userId);

        click(root(notes), R.id.tv_back);
        // The result is handed back by hand, since Robolectric does not return it to the website
        // screen.
        shadowOf(web).receiveResult(next, shadowOf(notes).getResultCode(), shadowOf(notes).getResultIntent());
        assertEquals("账号备注：1", text(root(web), R.id.tv_beizhusize));
    }

    /** J24: a left swipe shows the row's buttons; change opens the dialog prefilled and updates the note. */
    @Test
    public void swipeThenChangeEditsTheNote() throws Exception {
        Account a = note(me, "alice", "home", 2);
        BeiZhuActivity notes = openNotes();
        View row = swipeLeft(notes(notes, 1), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.change).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.delete).getVisibility());

        click(row, R.id.change);
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("alice", text(root(edit), R.id.et_zhanghao));
        assertEquals("home", text(root(edit), R.id.et_beizhu));
        ((TextView) edit.findViewById(R.id.et_beizhu)).setText("office");
        // type_ziji is stored as auth 0.
        click(root(edit), R.id.type_ziji);
        click(root(edit), R.id.queding);
        assertEquals("修改成功", waitForToast());
        assertEquals("office", a.remark);
        assertEquals(0, a.auth);
        // The list refreshes asynchronously after the change, so the test waits for the new remark
        // in the first row.
        waitFor(() -> "office".equals(text(notes(notes, 1).getChildAt(0), R.id.beizhu)));
    }

    /** J24: delete asks first; the empty list shows the placeholder and back reports 0. */
    @Test
    public void swipeThenDeleteRemovesTheNote() throws Exception {
        note(me, "alice", "home", 0);
        BeiZhuActivity notes = openNotes();
        View row = swipeLeft(notes(notes, 1), 0);
        click(row, R.id.delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除此条账号以及备注吗？", text(root(confirm), R.id.tv_delete));
        click(root(confirm), R.id.queding);
        assertEquals("删除成功", waitForToast());
        // The note has left the backend, not just the list.
        assertTrue(backend.accounts.isEmpty());
        waitFor(() -> notes.findViewById(R.id.nobeizhu).getVisibility() == View.VISIBLE);
        click(root(notes), R.id.tv_back);
        // The default of -1 tells a missing extra apart from a real count of 0.
        assertEquals(0, shadowOf(notes).getResultIntent().getIntExtra("list", -1));
    }

    /** J24: the note editor (BianJiActivity) sends the account and remark it was given. */
    @Test
    public void editorSavesTheNote() throws Exception {
        Account a = note(me, "alice", "home", 2);
        // The editor finds the note by its id, passed as a string.
        BianJiActivity edit = start(BianJiActivity.class, new Intent().putExtra("account_id", String.valueOf(a.id)));
        // An address containing "+" checks that the typed text reaches the backend unchanged
        // through the form.
        type(edit, R.id.tv_zhanghao, "me+shop@a.b");
        type(edit, R.id.tv_beizhu, "office");
        click(root(edit), R.id.tv_finish);
        assertEquals("修改成功", waitForToast());
        assertEquals("me+shop@a.b", a.account);
        assertEquals("office", a.remark);
        // The editor's save leaves the note at auth 0 although it was created with 2.
        assertEquals(0, a.auth);
        // After saving, the editor closes itself.
        assertTrue(edit.isFinishing());
    }

    /** J24: someone else's shared note can't be changed; the refusal is shown and nothing changes. */
    @Test
    public void changingAnotherUsersNoteIsRefused() throws Exception {
        User bob = backend.addUser("bob@a.b", "pw", "Bob");
        // Bob's note uses auth 2, so it shows in this user's list and can be swiped.
        Account a = note(bob, "bob", "shared", 2);
        BeiZhuActivity notes = openNotes();
        View row = swipeLeft(notes(notes, 1), 0);
        click(row, R.id.change);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((TextView) edit.findViewById(R.id.et_beizhu)).setText("mine");
        click(root(edit), R.id.queding);
        assertEquals("只能修改自己的备注", waitForToast());
        // The refused change leaves the stored remark as Bob wrote it.
        assertEquals("shared", a.remark);
    }
}
