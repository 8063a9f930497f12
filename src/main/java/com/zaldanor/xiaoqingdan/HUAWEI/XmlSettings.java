package com.zaldanor.xiaoqingdan.HUAWEI;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings kept in SharedPreferences: the item text size in dip and whether the help texts
 * show.
 */
public class XmlSettings {
    private SharedPreferences mPreferences;

    public XmlSettings(Context context) {
        mPreferences = context.getSharedPreferences("XmlSettings", Context.MODE_PRIVATE);
    }

    public int getT() {
        return mPreferences.getInt("t", 16);
    }

    public void setT(int t) {
        mPreferences.edit().putInt("t", t).apply();
    }

    /**
     * 1 when the help texts show.
     */
    public int getHelp() {
        return mPreferences.getInt("help", 1);
    }

    public void setHelp(int help) {
        mPreferences.edit().putInt("help", help).apply();
    }
}
