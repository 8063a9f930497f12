package com.zaldanor.xiaoqingdan.HUAWEI;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the name of the current list, the one page 1 shows, across restarts. Like DataLab.getLab,
 * the first call creates the instance.
 */
public class APaper {
    private static APaper sAPaper;
    private static final String DEFAULT_PAPER = "我的清单";
    private SharedPreferences mPreferences;

    private APaper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("APaper", Context.MODE_PRIVATE);
    }

    public static APaper getAp(Context context) {
        if (sAPaper == null) {
            sAPaper = new APaper(context);
        }
        return sAPaper;
    }

    /**
     * While no list is set, this is the default list's name; FragmentR.updateUI creates that list.
     */
    public String getPaper() {
        return mPreferences.getString("paper", DEFAULT_PAPER);
    }

    /**
     * null clears the current list.
     */
    public void setPaper(String paper) {
        mPreferences.edit().putString("paper", paper).apply();
    }
}
