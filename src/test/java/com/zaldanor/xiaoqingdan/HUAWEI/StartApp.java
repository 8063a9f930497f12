/*
 * Starts the app under Robolectric through Screen and gathers both pages' visible text into one
 * string, printed once at the end. Page 1 gives the header text and number, then each shown item
 * as an unticked box. Its two help texts are added only while the_help is visible. Page 0 gives
 * the two date lines, then each shown list name beside its row's numText.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (mvn test -Dtest=StartApp) runs it to start the app
 * under Robolectric and print what its two pages show.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Screen s = new Screen();
        StringBuilder out = new StringBuilder("\n=== page 1 (shown at start) ===\n");
        out.append(s.text(s.view(1, R.id.headImg), R.id.headText)).append("    ")
                .append(s.text(s.view(1, R.id.headImg), R.id.headNum)).append('\n');
        for (String item : s.shown(1)) {
            out.append("  [ ] ").append(item).append('\n');
        }
        if (s.view(1, R.id.the_help).getVisibility() == View.VISIBLE) {
            // The help texts are read from the root view of page 1's header, so both come from the
            // same page.
            View page1 = s.view(1, R.id.headImg).getRootView();
            out.append(s.text(page1, R.id.the_help)).append('\n')
                    .append(s.text(page1, R.id.the_help2)).append('\n');
        }
        out.append("=== page 0 (swipe right) ===\n");
        View root = s.view(0, R.id.datee).getRootView();
        out.append(s.text(root, R.id.datee)).append(' ').append(s.text(root, R.id.datee2)).append('\n');
        java.util.List<String> lists = s.shown(0);
        // Row i on page 0 is taken to match entry i of shown(0), which pairs each name with its
        // numText.
        for (int i = 0; i < lists.size(); i++) {
            out.append("  ").append(lists.get(i)).append("    ")
                    .append(s.text(s.row(0, i), R.id.numText)).append('\n');
        }
        System.out.println(out);
    }
}
