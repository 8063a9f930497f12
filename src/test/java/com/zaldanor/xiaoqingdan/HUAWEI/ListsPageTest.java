package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import basedata.xiaoqingdan.DataLab;

@RunWith(RobolectricTestRunner.class)
public class ListsPageTest {
    private final Screen s = new Screen();

    private String current() {
        return s.text(s.view(1, R.id.headImg), R.id.headText);
    }

    private int page() {
        return ((ViewPager) s.activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    private void tapRow(int position, int id) {
        s.row(0, position).findViewById(id).performClick();
        Screen.idle();
    }

    private int rowColor(int position) {
        return ((ColorDrawable) s.row(0, position).getBackground()).getColor();
    }

    /** Lists created with the keyboard, the editor left open. */
    private void addLists(String... names) {
        s.tap(0, R.id.newButton2);
        for (String name : names) {
            s.typeDone(0, name);
        }
    }

    @Test
    public void rowShowsNameCountAndColour() {
        s.addItems("牛奶", "面包");
        s.row(1, 0).findViewById(R.id.r_h_box).performClick();
        s.tap(1, R.id.c4);
        assertEquals("我的清单", s.text(s.row(0, 0), R.id.l_h_text));
        assertEquals("1/2", s.text(s.row(0, 0), R.id.numText));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb4), rowColor(0));
    }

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
        tapRow(1, R.id.l_h_text);
        assertEquals(1, page());
        assertEquals("工作", current());
    }

    @Test
    public void rowMenuOpensOneRowAtATime() {
        addLists("工作");
        tapRow(0, R.id.l_h_set);
        for (int id : new int[] {R.id.xButton, R.id.upButton, R.id.hidButton, R.id.renameButton}) {
            assertEquals(View.VISIBLE, s.row(0, 0).findViewById(id).getVisibility());
        }
        tapRow(1, R.id.l_h_set);
        assertEquals(View.GONE, s.row(0, 0).findViewById(R.id.l_h_shadow).getVisibility());
        assertEquals(View.VISIBLE, s.row(0, 1).findViewById(R.id.l_h_shadow).getVisibility());
        tapRow(1, R.id.hidButton);
        assertEquals(View.GONE, s.row(0, 1).findViewById(R.id.l_h_shadow).getVisibility());
    }

    @Test
    public void deleteAListAfterTheDialog() {
        addLists("工作", "学习");
        tapRow(1, R.id.l_h_set);
        tapRow(1, R.id.xButton);
        s.answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("我的清单", "工作", "学习"), s.shown(0));
        s.swipe(0, 1, ItemTouchHelper.RIGHT);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("我的清单", "学习"), s.shown(0));
        assertEquals("我的清单", current());
    }

    @Test
    public void deletingTheCurrentListOrTheLastOneKeepsAListOpen() {
        s.addItems("牛奶");
        addLists("工作");
        s.swipe(0, 0, ItemTouchHelper.RIGHT);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("工作", current());
        tapRow(0, R.id.l_h_set);
        tapRow(0, R.id.xButton);
        s.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("我的清单"), s.shown(0));
        assertEquals("我的清单", current());
        assertEquals("0/0", s.text(s.view(1, R.id.headImg), R.id.headNum));
    }

    @Test
    public void upButtonMovesAListToTheTop() {
        addLists("工作", "学习");
        tapRow(2, R.id.l_h_set);
        tapRow(2, R.id.upButton);
        assertEquals(Arrays.asList("学习", "我的清单", "工作"), s.shown(0));
        assertEquals("学习", DataLab.getLab(s.activity).getFirstMaster().getNamee());
    }

    @Test
    public void renameAndRecolourAListTheCurrentListFollows() {
        tapRow(0, R.id.l_h_set);
        tapRow(0, R.id.renameButton);
        s.tap(0, R.id.c52);
        s.typeTap(0, "家务");
        assertEquals(Arrays.asList("家务"), s.shown(0));
        assertEquals(ContextCompat.getColor(s.activity, R.color.jb5), rowColor(0));
        assertEquals("家务", current());
        s.addItems("洗碗");
        assertEquals("0/1", s.text(s.row(0, 0), R.id.numText));
    }

    @Test
    public void dragReordersLists() {
        addLists("工作");
        s.drag(0, 1, 0);
        assertEquals(Arrays.asList("工作", "我的清单"), s.shown(0));
        assertEquals("工作", DataLab.getLab(s.activity).getFirstMaster().getNamee());
    }
}
