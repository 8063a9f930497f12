package com.zaldanor.xiaoqingdan.HUAWEI;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The seven list colours, numbered 1 to 7 as a list's x1 stores them.
 */
public class Colors {
    private static final int[] JB = {R.color.jb1, R.color.jb2, R.color.jb3, R.color.jb4,
            R.color.jb5, R.color.jb6, R.color.jb7};
    private static final int[] JJJB = {R.color.jjjb1, R.color.jjjb2, R.color.jjjb3, R.color.jjjb4,
            R.color.jjjb5, R.color.jjjb6, R.color.jjjb7};
    private Context mContext;

    public Colors(Context context) {
        mContext = context;
    }

    /**
     * The row background resource.
     */
    public int getJBColor(int color) {
        return JB[color - 1];
    }

    /**
     * The header and new-button background resource.
     */
    public int getJJJBColor(int color) {
        return JJJB[color - 1];
    }

    /**
     * The status-bar colour.
     */
    public int getColor(int color) {
        return ContextCompat.getColor(mContext, getJJJBColor(color));
    }
}
