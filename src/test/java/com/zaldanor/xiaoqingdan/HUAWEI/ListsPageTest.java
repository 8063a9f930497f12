/*
 * Robolectric tests of page 0, the lists page, and of how it changes the current list on page 1.
 * Lists are made with the keyboard or the done button, then opened, renamed, recoloured, moved up,
 * dragged and deleted through their row menus, swipes and confirm dialogs. Helpers here swipe with
 * real touch events and read where ItemTouchHelper draws a row, so a refused delete can be seen to
 * put the row back.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import basedata.xiaoqingdan.DataLab;

@RunWith(RobolectricTestRunner.class)
public class ListsPageTest {
    private final Screen s = new Screen();

    /**
     * The current list's name as page 1's header shows it.
     */
    private String current() {
        return s.text(s.view(1, R.id.headImg), R.id.headText);
    }

    private int page() {
        return ((ViewPager) s.activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private int rowColor(int position) {
        return ((ColorDrawable) s.row(0, position).getBackground()).getColor();
    }

    /** Swipes a row to the right with a finger, so ItemTouchHelper moves it off and asks. */
    private void fingerSwipe(int position) {
        RecyclerView rv = s.rows(0);
        View row = s.row(0, position);
        // The touch runs along the row's vertical middle so every event lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        // Eight moves from x 40 to 460 in 60-pixel steps, each timed x milliseconds after the
        // down, carry the row across most of the 480-pixel width before the up at 500 ms.
        for (int x = 40; x <= 460; x += 60) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 460, y, 0));
        // Idles the main looper for a second so the swipe can finish and its dialog can open.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** How far a row is moved aside, as ItemTouchHelper places it when the list draws. */
    private float drawnOffset(int position) {
        // The 480 by 2000 bitmap matches the size Screen.rows lays the list out at, so the whole
        // list draws.
        s.rows(0).draw(new Canvas(Bitmap.createBitmap(480, 2000, Bitmap.Config.ARGB_8888)));
        return s.row(0, position).getTranslationX();
    }

    /** Lists created with the keyboard, the editor left open. */
    private void addLists(String... names) {
        // The editor opens once; each keyboard Done adds one list and leaves it open for the next
        // name.
        s.tap(0, R.id.newButton2);
        for (String name : names) {
            s.typeDone(0, name);
        }
    }

    /**
     * The colour picked on page 1 and the checked/total count both appear on the list's row on
     * page 0.
     */
    @Test
    public void rowShowsNameCountAndColour() {
        s.addItems("牛奶", "面包");
        s.tapRow(1, 0, R.id.r_h_box);
        s.tap(1, R.id.c4);
        assertEquals("我的清单", s.text(s.row(0, 0), R.id.l_h_text));
        assertEquals("1/2", s.text(s.row(0, 0), R.id.numText));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb4), rowColor(0));
    }

    /**
     * c22 picks colour 2 for the new list; the done button creates and opens it on page 1, while
     * keyboard Done stays on page 0 with the editor still visible.
     */
    @Test
    public void createAListWithColourAndOpenIt() {
        MainActivity.turnPage(0);
        s.tap(0, R.id.newButton2);
        s.tap(0, R.id.c22);
        s.typeTap(0, "工作");
        assertEquals(1, page());
        assertEquals("工作", current());
        assertEquals(Arrays.asList("我的清单", "工作"), s.shown(0));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb2), rowColor(1));
        MainActivity.turnPage(0);
        addLists("学习", "运动");
        assertEquals(0, page());
        assertEquals(View.VISIBLE, s.view(0, R.id.newText2).getVisibility());
        assertEquals(Arrays.asList("我的清单", "工作", "学习", "运动"), s.shown(0));
    }

    /**
     * An empty name and an existing name each toast and add no list.
     */
    @Test
    public void emptyAndRepeatedListNamesAreRefused() {
        addLists("");
        assertEquals("清单名不可为空", s.toast());
        addLists("我的清单");
        assertEquals("已存在同名清单", s.toast());
        assertEquals(Arrays.asList("我的清单"), s.shown(0));
    }

    @Test
    public void tapARowOpensTheList() {
        addLists("工作");
        MainActivity.turnPage(0);
        s.tapRow(0, 1, R.id.l_h_text);
        assertEquals(1, page());
        assertEquals("工作", current());
    }

    /**
     * Opening a second row's menu closes the first one's, and the hide button closes the open menu
     * so a tap on the name opens the list again.
     */
    @Test
    public void rowMenuOpensOneRowAtATime() {
        addLists("工作");
        s.tapRow(0, 0, R.id.l_h_set);
        for (int id : new int[] {R.id.xButton, R.id.upButton, R.id.hidButton, R.id.renameButton}) {
            assertEquals(View.VISIBLE, s.row(0, 0).findViewById(id).getVisibility());
        }
        s.tapRow(0, 1, R.id.l_h_set);
        assertEquals(View.GONE, s.row(0, 0).findViewById(R.id.l_h_shadow).getVisibility());
        assertEquals(View.VISIBLE, s.row(0, 1).findViewById(R.id.l_h_shadow).getVisibility());
        s.tapRow(0, 1, R.id.hidButton);
        assertEquals(View.GONE, s.row(0, 1).findViewById(R.id.l_h_shadow).getVisibility());
        s.tapRow(0, 1, R.id.l_h_text);
        assertEquals("工作", current());
    }

    /**
     * With the default list there are 61 lists, so position 60 is the last; row 0's menu is
     * opened, scrolled out of view, and row 60's menu is opened while row 0 has no holder.
     */
    @Test
    public void anOpenRowScrolledOffScreenLeavesTheOtherRowsWorking() {
        String[] names = new String[60];
        for (int i = 0; i < names.length; i++) {
            names[i] = "清单" + i;
        }
        addLists(names);
        s.tapRow(0, 0, R.id.l_h_set);
        s.rows(0).scrollToPosition(60);
        assertNull(s.rows(0).findViewHolderForAdapterPosition(0));
        s.tapRow(0, 60, R.id.l_h_set);
        assertEquals(View.VISIBLE, s.row(0, 60).findViewById(R.id.l_h_shadow).getVisibility());
        s.rows(0).scrollToPosition(0);
        assertNull(s.rows(0).findViewHolderForAdapterPosition(60));
        s.tapRow(0, 1, R.id.l_h_text); // the first tap closes the open row, which is off screen
        s.tapRow(0, 1, R.id.l_h_text);
        assertEquals("清单0", current());
    }

    /**
     * Answering no after the delete button keeps the list; after a finger swipe, both no and a
     * cancelled dialog leave the row drawn back at offset 0, and only a yes deletes.
     */
    @Test
    public void deleteAListAfterTheDialog() {
        addLists("工作", "学习");
        s.tapRow(0, 1, R.id.l_h_set);
        s.tapRow(0, 1, R.id.xButton);
        s.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("我的清单", "工作", "学习"), s.shown(0));
        fingerSwipe(1);
        s.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0f, drawnOffset(1), 0f);
        fingerSwipe(1);
        ShadowDialog.getLatestDialog().cancel();
        Screen.idle();
        assertEquals(0f, drawnOffset(1), 0f);
        s.swipe(0, 1, ItemTouchHelper.RIGHT);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("我的清单", "学习"), s.shown(0));
        assertEquals("我的清单", current());
    }

    /**
     * Deleting the current list makes the remaining list current; deleting the only list left
     * leaves a list named 我的清单 with 0/0, since its items went with it.
     */
    @Test
    public void deletingTheCurrentListOrTheLastOneKeepsAListOpen() {
        s.addItems("牛奶");
        addLists("工作");
        s.swipe(0, 0, ItemTouchHelper.RIGHT);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("工作", current());
        s.tapRow(0, 0, R.id.l_h_set);
        s.tapRow(0, 0, R.id.xButton);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("我的清单"), s.shown(0));
        assertEquals("我的清单", current());
        assertEquals("0/0", s.text(s.view(1, R.id.headImg), R.id.headNum));
    }

    /**
     * Moving up reorders the screen and the stored order, whose first entry becomes the moved
     * list.
     */
    @Test
    public void upButtonMovesAListToTheTop() {
        addLists("工作", "学习");
        s.tapRow(0, 2, R.id.l_h_set);
        s.tapRow(0, 2, R.id.upButton);
        assertEquals(Arrays.asList("学习", "我的清单", "工作"), s.shown(0));
        assertEquals("学习", DataLab.getLab(s.activity).getFirstMaster().getNamee());
    }

    /**
     * c52 picks colour 5 in the rename editor and the done button applies the name and colour
     * together; the current list follows the new name and keeps its items.
     */
    @Test
    public void renameAndRecolourAListTheCurrentListFollows() {
        s.tapRow(0, 0, R.id.l_h_set);
        s.tapRow(0, 0, R.id.renameButton);
        s.tap(0, R.id.c52);
        s.typeTap(0, "家务");
        assertEquals(Arrays.asList("家务"), s.shown(0));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb5), rowColor(0));
        assertEquals("家务", current());
        s.addItems("洗碗");
        assertEquals("0/1", s.text(s.row(0, 0), R.id.numText));
        s.tapRow(0, 0, R.id.l_h_set);
        s.tapRow(0, 0, R.id.renameButton);
        // After a keyboard Done rename, a colour tapped in the new-list editor leaves the renamed
        // list at jb5.
        s.typeDone(0, "家");
        s.tap(0, R.id.newButton2);
        s.tap(0, R.id.c32);
        assertEquals(Arrays.asList("家"), s.shown(0));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb5), rowColor(0));
    }

    /**
     * The drag stores the new order, and the up button then works from that order, putting 我的清单
     * back on top.
     */
    @Test
    public void dragReordersLists() {
        addLists("工作");
        s.drag(0, 1, 0);
        assertEquals(Arrays.asList("工作", "我的清单"), s.shown(0));
        assertEquals("工作", DataLab.getLab(s.activity).getFirstMaster().getNamee());
        s.tapRow(0, 1, R.id.l_h_set);
        s.tapRow(0, 1, R.id.upButton);
        assertEquals(Arrays.asList("我的清单", "工作"), s.shown(0));
    }
}
