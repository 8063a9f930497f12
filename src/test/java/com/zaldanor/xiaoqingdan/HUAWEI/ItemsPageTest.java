package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemsPageTest {
    @Test
    public void startShowsTheDefaultListOnBothPages() {
        Screen s = new Screen();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) s.activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("我的清单", s.text(s.view(1, R.id.headText).getRootView(), R.id.headText));
        assertEquals("我的清单", s.text(s.row(0, 0), R.id.l_h_text));
        assertEquals("0/0", s.text(s.row(0, 0), R.id.numText));
        TheDater.getAndSetDater();
        assertEquals(TheDater.riQi, s.text(s.view(0, R.id.datee).getRootView(), R.id.datee));
    }
}
