/*
 * Robolectric tests of FenLeiListActivity's category list for one team: adding, renaming and
 * deleting categories, cancelling a swipe-to-delete, and reordering with its save prompts. The
 * seed creates two categories, but the backend also holds one named 未分组 that the screen does not
 * list, so the list has two rows while backend.typesOf has three. Each test opens the activity
 * with the team id as a string extra and acts through rows and dialogs. It then compares the rows
 * read back by names with the order stored in the backend. Dialog helpers always read the most
 * recently shown dialog, so each step acts on the dialog it has just opened.
 */
package com.evvivo.a36zhen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.activity.FenLeiListActivity;
import com.evvivo.a36zhen.adapter.RecyclerViewAdapter;
import com.evvivo.a36zhen.fragment.RecyclerListFragment;
import com.evvivo.a36zhen.zidingyi.SimpleItemTouchHelperCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Model.Team;
import backend.Model.Type;
import backend.Model.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: a favourite's categories in FenLeiListActivity, opened from FavoriteYiGuanZhu's tv_jiahao. */
public class CategoryTest extends AppTest {
    /**
     * The team every test opens; its id goes into the "team_id" extra as a string.
     */
    private Team team;
    /**
     * Kept so tests can check the backend's objects directly: renameCategory reads tools.name
     * after the rename, and deleteCategoryWithItsWebsites looks up media.id.
     */
    private Type tools;
    private Type media;

    @Before
    public void seed() throws Exception {
        User owner = backend.addUser("a@b.c", "pw", "张三");
        team = backend.addTeam(owner, "设计", Team.SIMI);
        tools = backend.addType(team, owner, "工具");
        media = backend.addType(team, owner, "素材");
        // Only 素材 gets a website, so deleting that category can be checked to remove the website
        // too; logging in last makes the app's session belong to the owner of everything created.
        backend.addWebsite(owner, team, media, "http://x.example", "图库", "");
        logIn("a@b.c", "pw");
    }

    private FenLeiListActivity open() {
        // Rows arrive only after the activity loads them, hence the wait; two rows means 工具 and
        // 素材, with 未分组 not among them.
        FenLeiListActivity a = start(FenLeiListActivity.class, new Intent().putExtra("team_id", String.valueOf(team.id)));
        waitFor(() -> names(a).size() == 2);
        return a;
    }

    private static RecyclerView list(FenLeiListActivity a) {
        // Runs pending main-thread work first, so that fragment transactions and adapter updates
        // posted by the activity have landed before the fragment's view is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast relies on the fragment in fl_fenlei having the RecyclerView as its root view.
        return (RecyclerView) a.getSupportFragmentManager().findFragmentById(R.id.fl_fenlei).getView();
    }

    private static RecyclerViewAdapter adapter(FenLeiListActivity a) {
        // Lets tests change the order straight through the adapter, without any touch handling.
        return ((RecyclerListFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_fenlei)).getAdapter();
    }

    /** The names the rows show. */
    private static List<String> names(FenLeiListActivity a) {
        RecyclerView rv = list(a);
        // Robolectric runs no layout pass on its own; measuring and laying out at exactly 480 by
        // 800 makes the RecyclerView bind its visible rows, so that their view holders exist.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            // A row below the 800-pixel height has no holder and is read as null, so the list
            // always has one entry per adapter item, e.g. two rows give a two-element list.
            out.add(h == null ? null : ((TextView) h.itemView.findViewById(R.id.tv_content)).getText().toString());
        }
        return out;
    }

    private static View row(FenLeiListActivity a, int position) {
        // Called only for its layout pass, so that the holder at this position is bound; an
        // unbound position would make the next line throw on itemView.
        names(a);
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog dialog() {
        // Each dialog helper reads the latest dialog, so a test must query it before anything
        // opens another one.
        return ShadowDialog.getLatestDialog();
    }

    private static void clickInDialog(int id) {
        dialog().findViewById(id).performClick();
        // Idling afterwards lets work posted by the click, such as closing the dialog or sending a
        // request, run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> backendOrder() {
        List<String> out = new ArrayList<>();
        // Reads the backend's stored order, which, unlike the screen, includes 未分组.
        for (Type ty : backend.typesOf(team)) {
            out.add(ty.name);
        }
        return out;
    }

    @Test
    public void addCategory() {
        FenLeiListActivity a = open();
        assertEquals("[工具, 素材]", names(a).toString());
        // rl_beizhu opens the add dialog; the rename dialog shares its layout and is told apart by
        // tv_title.
        click(a.getWindow().getDecorView(), R.id.rl_beizhu);
        assertEquals("添加分类", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        ((TextView) dialog().findViewById(R.id.et_change_name)).setText("文档");
        clickInDialog(R.id.queding);
        waitFor(() -> names(a).size() == 3);
        assertEquals("[工具, 素材, 文档]", names(a).toString());
        // The new category follows the shown ones on screen, while the backend keeps 未分组 last.
        assertEquals("[工具, 素材, 文档, 未分组]", backendOrder().toString());
    }

    @Test
    public void emptyNameAddsNothing() {
        FenLeiListActivity a = open();
        click(a.getWindow().getDecorView(), R.id.rl_beizhu);
        // With et_change_name left empty, 确定 closes the dialog without creating anything, so the
        // count stays at three: the two shown categories plus 未分组.
        clickInDialog(R.id.queding);
        assertFalse(dialog().isShowing());
        assertEquals(3, backend.typesOf(team).size());
        // nothing changed, so back leaves at once
        click(a.getWindow().getDecorView(), R.id.tv_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void renameCategory() {
        FenLeiListActivity a = open();
        // The edit button on row 0 (工具) opens the rename dialog for that category.
        row(a, 0).findViewById(R.id.tv_img_bianji).performClick();
        assertEquals("重命名", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        ((TextView) dialog().findViewById(R.id.et_change_name)).setText("软件");
        clickInDialog(R.id.queding);
        assertEquals("修改成功", waitForToast());
        // tools is the backend's own object, so the rename can be seen on it directly.
        assertEquals("软件", tools.name);
        waitFor(() -> "软件".equals(names(a).get(0)));
    }

    @Test
    public void deleteCategoryWithItsWebsites() {
        FenLeiListActivity a = open();
        // Row 1 is 素材, the category that holds the only seeded website.
        row(a, 1).findViewById(R.id.tv_img_shanchu).performClick();
        assertEquals("删除分类后，原分类内的内容将会被一并删除，确定要删除该分类嘛？",
                ((TextView) dialog().findViewById(R.id.tv_delete)).getText().toString());
        clickInDialog(R.id.queding);
        assertEquals("删除成功", waitForToast());
        assertNull(backend.type(media.id));
        // As the dialog text warns, deleting the category also removes its website.
        assertTrue(backend.websites.isEmpty());
        waitFor(() -> names(a).size() == 1);
        assertEquals("工具", names(a).get(0));
    }

    @Test
    public void rowAfterAHiddenOneShowsAfterADelete() {
        // a category the user named "未分组" is hidden like the default one; the row after it must still show
        User owner = backend.users.get(0);
        // With this category and 文档 added after 素材, the list counts four rows.
        backend.addType(team, owner, "未分组");
        backend.addType(team, owner, "文档");
        FenLeiListActivity a = start(FenLeiListActivity.class, new Intent().putExtra("team_id", String.valueOf(team.id)));
        waitFor(() -> names(a).size() == 4);
        // Deleting 素材 at position 1 shifts the later rows up, so 文档 moves from position 3 to
        // position 2; the checks below require its text and delete button to be visible there.
        row(a, 1).findViewById(R.id.tv_img_shanchu).performClick();
        clickInDialog(R.id.queding);
        waitFor(() -> names(a).size() == 3);
        assertEquals("文档", names(a).get(2));
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.tv_content).getVisibility());
        assertEquals(View.VISIBLE, row(a, 2).findViewById(R.id.tv_img_shanchu).getVisibility());
    }

    /** Draws the list as a frame does (Robolectric's View.draw skips onDraw, where a swipe moves its row). */
    private static void drawFrame(RecyclerView rv) {
        // onDraw is protected, hence the reflective call; RecyclerView.onDraw runs its item
        // decorations, and ItemTouchHelper is one of them and sets the swiped row's translationX
        // there.
        ReflectionHelpers.callInstanceMethod(RecyclerView.class, rv, "onDraw",
                ClassParameter.from(Canvas.class, new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))));
    }

    @Test
    public void swipedRowComesBackWhenItsDeleteIsCancelled() {
        FenLeiListActivity a = open();
        RecyclerView rv = list(a);
        View v = row(a, 0);
        // Starts near the right edge of row 0, at its vertical middle, so the whole gesture stays
        // on that row.
        float x = v.getWidth() - 5, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The short first move passes the touch slop so that ItemTouchHelper takes over the
        // gesture; the second move drags 300 pixels left, far enough to count as a swipe.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 30, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - 300, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - 300, y, 0));
        // One second of looper time lets the swipe animation finish and the callback open the
        // delete dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawFrame(rv);
        // While the dialog asks, the row stays pushed to the left.
        assertTrue(v.getTranslationX() < 0);
        assertEquals("删除分类后，原分类内的内容将会被一并删除，确定要删除该分类嘛？",
                ((TextView) dialog().findViewById(R.id.tv_delete)).getText().toString());
        // 取消 declines the delete.
        clickInDialog(R.id.quxiao);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        names(a);
        drawFrame(rv);
        // After the cancel, the next drawn frame shows the row back at zero translation, and both
        // categories are still there.
        assertEquals(0f, row(a, 0).getTranslationX(), 0f);
        assertEquals("[工具, 素材]", names(a).toString());
    }

    @Test
    public void dragThenSaveOrder() {
        FenLeiListActivity a = open();
        RecyclerView rv = list(a);
        // Calling onMove directly moves row 0 to position 1 through the adapter, as a finished
        // drag would, without simulating touch.
        new SimpleItemTouchHelperCallback(adapter(a)).onMove(rv, rv.findViewHolderForAdapterPosition(0),
                rv.findViewHolderForAdapterPosition(1));
        assertEquals("[素材, 工具]", names(a).toString());
        // tv_finish saves the new order and then closes the screen.
        click(a.getWindow().getDecorView(), R.id.tv_finish);
        assertEquals("排序成功", waitForToast());
        assertTrue(a.isFinishing());
        assertEquals("[素材, 工具, 未分组]", backendOrder().toString());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent after saving must have the action chongqi.
        assertEquals("chongqi", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void unsavedOrderIsAskedAbout() {
        FenLeiListActivity a = open();
        // onItemMove(0, 1) changes the order as a drag does, which leaves the new order unsaved.
        adapter(a).onItemMove(0, 1);
        // a row action first asks to save the new order; 确定 saves it
        row(a, 0).findViewById(R.id.tv_img_bianji).performClick();
        assertEquals("收藏夹分类顺序已改变，请保存", ((TextView) dialog().findViewById(R.id.tv_delete)).getText().toString());
        clickInDialog(R.id.queding);
        waitFor(() -> "素材".equals(backendOrder().get(0)));
        // Saving from this prompt leaves the screen open.
        assertFalse(a.isFinishing());
        // a further drag, then back: "save?" — 取消 leaves without saving
        adapter(a).onItemMove(0, 1);
        click(a.getWindow().getDecorView(), R.id.tv_back);
        assertEquals("分类信息已修改是否保存", ((TextView) dialog().findViewById(R.id.tv_delete)).getText().toString());
        clickInDialog(R.id.quxiao);
        assertTrue(a.isFinishing());
        // Only the first move was saved; the second, declined with 取消, never reaches the backend.
        assertEquals("[素材, 工具, 未分组]", backendOrder().toString());
    }

    @Test
    public void orderSavedFromTheAddButtonThenDoneStillSavesAndCloses() {
        FenLeiListActivity a = open();
        adapter(a).onItemMove(0, 1);
        click(a.getWindow().getDecorView(), R.id.rl_beizhu);
        // Here 确定 answers the unsaved-order prompt that rl_beizhu shows, so it saves the order
        // rather than adding a category.
        clickInDialog(R.id.queding);
        waitFor(() -> "素材".equals(backendOrder().get(0)));
        assertFalse(a.isFinishing());
        // A second move swaps the rows back to 工具, 素材; tv_finish must still save this order and
        // close, even though an order was already saved once.
        adapter(a).onItemMove(0, 1);
        click(a.getWindow().getDecorView(), R.id.tv_finish);
        waitFor(a::isFinishing);
        assertEquals("[工具, 素材, 未分组]", backendOrder().toString());
    }

    @Test
    public void afterRotationDecliningTheNewOrderRevertsIt() {
        FenLeiListActivity a = Robolectric.buildActivity(FenLeiListActivity.class, new Intent(context(),
                FenLeiListActivity.class).putExtra("team_id", String.valueOf(team.id))).setup().recreate().get();
        waitFor(() -> names(a).size() == 2);
        adapter(a).onItemMove(0, 1);
        click(a.getWindow().getDecorView(), R.id.rl_beizhu);
        assertEquals("收藏夹分类顺序已改变，请保存", ((TextView) dialog().findViewById(R.id.tv_delete)).getText().toString());
        clickInDialog(R.id.quxiao);
        // Declining restores the order held before the move, so the rows read 工具, 素材 again.
        waitFor(() -> "[工具, 素材]".equals(names(a).toString()));
    }
}
