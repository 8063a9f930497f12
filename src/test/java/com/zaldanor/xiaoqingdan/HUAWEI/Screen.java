package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import basedata.xiaoqingdan.DataLab;

/**
 * MainActivity started as the app starts, with the taps and typing of a user. The app's
 * singletons outlive a Robolectric test, so each Screen clears them first.
 */
class Screen {
    final MainActivity activity;

    Screen() {
        this(null);
    }

    /** With saved state: a new process that the system starts from what the last one saved. */
    Screen(android.os.Bundle saved) {
        FragmentL.mFragmentL = null;
        FragmentR.mFragmentR = null;
        clear(DataLab.class, "sDataLab");
        clear(APaper.class, "sAPaper");
        clear(TheToast.class, "sTheToast");
        org.robolectric.android.controller.ActivityController<MainActivity> start =
                Robolectric.buildActivity(MainActivity.class);
        activity = (saved == null ? start.setup() : start.setup(saved)).get();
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
        return holder(page, position).itemView;
    }

    /** Taps a view of the row at a position of the page's list. */
    void tapRow(int page, int position, int id) {
        row(page, position).findViewById(id).performClick();
        idle();
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The names that the page's rows show, top to bottom, hidden rows left out. */
    java.util.List<String> shown(int page) {
        RecyclerView rv = rows(page);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (row.getVisibility() == View.VISIBLE) {
                names.add(text(row, page == 0 ? R.id.l_h_text : R.id.r_h_text));
            }
        }
        return names;
    }

    /** Adds items to the current list through the new button and the keyboard. */
    void addItems(String... names) {
        tap(1, R.id.newButton);
        for (String name : names) {
            typeDone(1, name);
        }
    }

    /** The row at a position of the page's list, as its holder. */
    RecyclerView.ViewHolder holder(int page, int position) {
        return rows(page).findViewHolderForAdapterPosition(position);
    }

    /** The ItemTouchHelper callback that the page attached to its list. */
    ItemTouchHelper.Callback touch(int page) {
        try {
            java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
            f.setAccessible(true);
            return (ItemTouchHelper.Callback) f.get(rows(page).getItemDecorationAt(0));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Drags the row at from onto the row at to and lets it go. */
    void drag(int page, int from, int to) {
        ItemTouchHelper.Callback callback = touch(page);
        RecyclerView.ViewHolder dragged = holder(page, from);
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        callback.onMove(rows(page), dragged, holder(page, to));
        callback.onSelectedChanged(null, ItemTouchHelper.ACTION_STATE_IDLE);
        callback.clearView(rows(page), dragged);
        idle();
    }

    void swipe(int page, int position, int direction) {
        touch(page).onSwiped(holder(page, position), direction);
        idle();
    }

    /** Answers the open dialog with its positive or negative button. */
    void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the gear, taps the given views of the settings screen, then goes back. */
    void settings(int... taps) {
        tap(0, R.id.the_setting);
        ShadowActivity main = shadowOf(activity);
        Intent intent = main.getNextStartedActivityForResult().intent;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        for (int id : taps) {
            setting.findViewById(id).performClick();
        }
        setting.finish();
        main.receiveResult(intent, shadowOf(setting).getResultCode(), null);
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
