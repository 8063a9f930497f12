package com.zaldanor.xiaoqingdan.HUAWEI;

import android.content.Context;
import android.widget.Toast;

/**
 * One switch for each toast code 1 to 3: a toast shows only while its switch is on, so that a
 * message is not repeated until the page refreshes and turns it back on.
 */
public class TheToast {
    private static TheToast sTheToast;
    private Context mContext;
    private boolean[] io = {true, true, true, true};

    private TheToast(Context context) {
        mContext = context.getApplicationContext();
    }

    public static TheToast getToast(Context context) {
        if (sTheToast == null) {
            sTheToast = new TheToast(context);
        }
        return sTheToast;
    }

    public void show(String text, int code) {
        if (io[code]) {
            Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
        }
    }

    public void setIO(boolean on, int code) {
        io[code] = on;
    }
}
