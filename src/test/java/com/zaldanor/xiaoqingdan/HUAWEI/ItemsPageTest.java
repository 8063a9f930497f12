/*
 * Robolectric tests of page 1, the current list's items, driven the way a user would drive it
 * through Screen. Each test starts from a fresh MainActivity and checks what both pages and the
 * stored data show after taps, typing, swipes, drags, a settings change or a saved and restored
 * process. The header reads as name plus checked/total, and page 0's row for the list keeps the
 * same count.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import basedata.xiaoqingdan.DataLab;

@RunWith(RobolectricTestRunner.class)
public class ItemsPageTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own Screen, which clears the
     * app's singletons before starting MainActivity.
     */
    private final Screen s = new Screen();

    /**
     * Header text as "name checked/total": with two items and one checked it reads "我的清单 1/2".
     */
    private String head() {
        return s.text(s.view(1, R.id.headImg), R.id.headText) + " " + s.text(s.view(1, R.id.headImg), R.id.headNum);
    }

    /**
     * The cast holds only while the view's background is a ColorDrawable.
     */
    private int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * MainActivity turns to page 1 at start; the default list appears on both pages with 0/0, and
     * the date is computed again here so the expected text is today's.
     */
    @Test
    public void startShowsTheDefaultListOnBothPages() {
        assertEquals(1, ((ViewPager) s.activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("我的清单 0/0", head());
        assertEquals(Arrays.asList("我的清单"), s.shown(0));
        assertEquals("0/0", s.text(s.row(0, 0), R.id.numText));
        TheDater.getAndSetDater();
        assertEquals(TheDater.riQi, s.text(s.view(0, R.id.datee).getRootView(), R.id.datee));
    }

    @Test
    public void aRestoredProcessShowsAndChangesTheSavedData() {
        s.addItems("牛奶");
        // The activity's state goes into a Bundle, and the new Screen clears the singletons before
        // restoring it, so the restored pages must read the item and the count from stored data.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(s.activity, state);
        Screen restored = new Screen(state);
        assertEquals(Arrays.asList("牛奶"), restored.shown(1));
        restored.tapRow(1, 0, R.id.r_h_box);
        assertEquals("1/1", restored.text(restored.row(0, 0), R.id.numText));
    }

    /**
     * The done button closes the editor after adding, while keyboard Done leaves it open for the
     * next item.
     */
    @Test
    public void addItemWithDoneButtonAndKeyboard() {
        s.tap(1, R.id.newButton);
        s.typeTap(1, "牛奶");
        assertEquals("我的清单 0/1", head());
        assertEquals(View.GONE, s.view(1, R.id.newText).getVisibility());
        s.addItems("面包");
        assertEquals("我的清单 0/2", head());
        assertEquals(View.VISIBLE, s.view(1, R.id.newText).getVisibility());
        assertEquals(Arrays.asList("牛奶", "面包"), s.shown(1));
    }

    /**
     * The duplicate check starts on, so the repeat is refused; tapping set_check once turns it
     * off, after which an empty name is stored as 新条目 and the repeat is kept.
     */
    @Test
    public void emptyAndRepeatedNamesFollowTheDuplicateCheck() {
        s.addItems("");
        assertEquals("输入不得为空", s.toast());
        s.typeDone(1, "牛奶");
        s.typeDone(1, "牛奶");
        assertEquals("已存在同名条目", s.toast());
        assertEquals(Arrays.asList("牛奶"), s.shown(1));
        s.settings(R.id.set_check);
        s.addItems("", "牛奶");
        assertEquals(Arrays.asList("牛奶", "新条目", "牛奶"), s.shown(1));
    }

    /**
     * A checked item is stored with isO 1 and its row is hidden, which shown() leaves out.
     */
    @Test
    public void checkAnItemStoresItAndHidesTheRow() {
        s.addItems("牛奶", "面包");
        s.tapRow(1, 0, R.id.r_h_box);
        assertEquals("我的清单 1/2", head());
        assertEquals(Arrays.asList("面包"), s.shown(1));
        assertEquals(1, DataLab.getLab(s.activity).creatAndGetDatas("我的清单").get(0).isO());
        assertEquals("1/2", s.text(s.row(0, 0), R.id.numText));
    }

    /**
     * With nothing checked the header button only toasts; with one checked item it switches to the
     * completed rows and shows the delete-all button, and a second tap switches back.
     */
    @Test
    public void completedViewTogglesAndNeedsACheckedItem() {
        s.addItems("牛奶", "面包");
        s.tap(1, R.id.headButton);
        assertEquals("尚无已完成条目", s.toast());
        assertEquals(Arrays.asList("牛奶", "面包"), s.shown(1));
        s.tapRow(1, 1, R.id.r_h_box);
        s.tap(1, R.id.headButton);
        assertEquals(Arrays.asList("面包"), s.shown(1));
        assertEquals(View.VISIBLE, s.view(1, R.id.showButton).getVisibility());
        s.tap(1, R.id.headButton);
        assertEquals(Arrays.asList("牛奶"), s.shown(1));
        assertEquals(View.GONE, s.view(1, R.id.showButton).getVisibility());
    }

    /**
     * Two of three are checked, so deleting all checked items leaves one unchecked item: 0/1.
     */
    @Test
    public void deleteAllCheckedItems() {
        s.addItems("牛奶", "面包", "鸡蛋");
        s.tapRow(1, 0, R.id.r_h_box);
        s.tapRow(1, 2, R.id.r_h_box);
        s.tap(1, R.id.headButton);
        s.tap(1, R.id.showButton);
        assertEquals("我的清单 0/1", head());
        assertEquals(Arrays.asList("面包"), s.shown(1));
    }

    @Test
    public void deleteOneItemByButtonAndBySwipe() {
        s.addItems("牛奶", "面包", "鸡蛋");
        s.tapRow(1, 1, R.id.r_h_X);
        assertEquals(Arrays.asList("牛奶", "鸡蛋"), s.shown(1));
        s.swipe(1, 0, ItemTouchHelper.LEFT);
        assertEquals(Arrays.asList("鸡蛋"), s.shown(1));
        assertEquals("我的清单 0/1", head());
    }

    @Test
    public void starMovesAnItemToTheTop() {
        s.addItems("牛奶", "面包", "鸡蛋");
        s.tapRow(1, 2, R.id.r_h_star);
        assertEquals(Arrays.asList("鸡蛋", "牛奶", "面包"), s.shown(1));
        assertEquals("鸡蛋", DataLab.getLab(s.activity).creatAndGetDatas("我的清单").get(0).getNamee());
    }

    /**
     * Deleting at position 1 after the drag removes 牛奶, so positions follow the new order.
     */
    @Test
    public void dragReordersItems() {
        s.addItems("牛奶", "面包");
        s.drag(1, 0, 1);
        assertEquals(Arrays.asList("面包", "牛奶"), s.shown(1));
        assertEquals("面包", DataLab.getLab(s.activity).creatAndGetDatas("我的清单").get(0).getNamee());
        s.tapRow(1, 1, R.id.r_h_X);
        assertEquals(Arrays.asList("面包"), s.shown(1));
    }

    /**
     * No toast has appeared yet in this test, so null means renaming an item to its own name was
     * accepted silently.
     */
    @Test
    public void renameAnItemKeepsItsOwnNameAndRefusesAnother() {
        s.addItems("牛奶", "面包");
        s.tapRow(1, 0, R.id.r_h_text);
        assertEquals("牛奶", ((TextView) s.view(1, R.id.newText)).getText().toString());
        s.typeDone(1, "牛奶");
        assertNull(s.toast());
        assertEquals(View.GONE, s.view(1, R.id.newText).getVisibility());
        s.tapRow(1, 0, R.id.r_h_text);
        s.typeDone(1, "面包");
        assertEquals("已存在同名条目", s.toast());
        s.typeDone(1, "酸奶");
        assertEquals(Arrays.asList("酸奶", "面包"), s.shown(1));
    }

    /**
     * Colour 3 sets the header, the new button and the status bar to jjjb3 and the rows on both
     * pages to jb3.
     */
    @Test
    public void renameAndRecolourTheCurrentList() {
        s.tap(1, R.id.headText);
        s.typeDone(1, "工作");
        assertEquals("工作 0/0", head());
        assertEquals(Arrays.asList("工作"), s.shown(0));
        s.addItems("开会");
        s.tap(1, R.id.c3);
        int header = ContextCompat.getColor(s.activity, R.color.jjjb3);
        assertEquals(header, color(s.view(1, R.id.headImg)));
        assertEquals(header, color(s.view(1, R.id.newButton)));
        assertEquals(header, s.activity.getWindow().getStatusBarColor());
        int row = ContextCompat.getColor(s.activity, R.color.jb3);
        assertEquals(row, color(s.row(1, 0)));
        assertEquals(row, color(s.row(0, 0)));
    }

    /**
     * The help shows on an empty list and hides once it has an item.
     */
    @Test
    public void helpShowsOnlyWhileTheListIsEmpty() {
        assertEquals(View.VISIBLE, s.view(1, R.id.the_help).getVisibility());
        s.addItems("牛奶");
        assertEquals(View.GONE, s.view(1, R.id.the_help).getVisibility());
        assertEquals(View.GONE, s.view(1, R.id.the_help2).getVisibility());
    }
}
