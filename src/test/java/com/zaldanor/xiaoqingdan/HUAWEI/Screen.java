package com.zaldanor.xiaoqingdan.HUAWEI;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import basedata.xiaoqingdan.DataLab;

/**
 * MainActivity started as the app starts, with the taps and typing of a user. The app's
 * singletons outlive a Robolectric test, so each Screen clears them first.
 */
class Screen {
    final MainActivity activity;

    Screen() {
        FragmentL.mFragmentL = null;
        FragmentR.mFragmentR = null;
        clear(DataLab.class, "sDataLab");
        clear(APaper.class, "sAPaper");
        clear(TheToast.class, "sTheToast");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void clear(Class<?> type, String field) {
        try {
            java.lang.reflect.Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A view of page 0 (lists) or page 1 (items). */
    <T extends View> T view(int page, int id) {
        View root = (page == 0 ? FragmentL.getFragmentL() : FragmentR.getFragmentR()).getView();
        return root.findViewById(id);
    }

    void tap(int page, int id) {
        view(page, id).performClick();
        idle();
    }

    /** Types into the open editor of the page and presses the keyboard's Done. */
    void typeDone(int page, String text) {
        EditText edit = view(page, page == 0 ? R.id.newText2 : R.id.newText);
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /** Types into the open editor of the page and taps its done button. */
    void typeTap(int page, String text) {
        EditText edit = view(page, page == 0 ? R.id.newText2 : R.id.newText);
        edit.setText(text);
        tap(page, page == 0 ? R.id.doneButton2 : R.id.doneButton);
    }

    RecyclerView rows(int page) {
        RecyclerView rv = view(page, page == 0 ? R.id.Rrv2 : R.id.Rrv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    /** The row at a position of the page's list. */
    View row(int page, int position) {
        return rows(page).findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
