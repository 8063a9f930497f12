package com.zaldanor.xiaoqingdan.HUAWEI;

import java.util.Calendar;

/**
 * Today's date for the header of page 0: riQi as "12月17日", riQi2 the weekday as "星期四".
 */
public class TheDater {
    public static String riQi;
    public static String riQi2;

    public static void getAndSetDater() {
        Calendar calendar = Calendar.getInstance();
        riQi = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        riQi2 = "星期" + "日一二三四五六".charAt(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }
}
