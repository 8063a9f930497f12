/*
 * Checks under Robolectric that the app's settings change what its two pages show and which sounds
 * play. Each test drives the field s, a Screen, by adding items, tapping views picked by page and
 * id, and choosing settings by id, then reads the views back. Page 1 rows use r_h_ ids and page 0
 * rows use l_h_ ids. The header test replaces s with a new Screen so that its setting is read at
 * the next start.
 */
package com.zaldanor.xiaoqingdan.HUAWEI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.ColorDrawable;
import android.media.ToneGenerator;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Screen s = new Screen();

    private float textSize(int page, int position) {
        // Page 0 reads l_h_text; every other page number reads r_h_text.
        int id = page == 0 ? R.id.l_h_text : R.id.r_h_text;
        return ((TextView) s.row(page, position).findViewById(id)).getTextSize();
    }

    /** The sounds 1 to 6 of ThePlay that were played, in order. */
    private List<Integer> sounds() {
        List<Integer> tones = Arrays.asList(ToneGenerator.TONE_PROP_BEEP, ToneGenerator.TONE_PROP_BEEP2,
                ToneGenerator.TONE_PROP_NACK, ToneGenerator.TONE_PROP_ACK, ToneGenerator.TONE_PROP_PROMPT,
                ToneGenerator.TONE_CDMA_PIP);
        List<Integer> played = new ArrayList<>();
        for (ShadowToneGenerator.Tone tone : ShadowToneGenerator.getPlayedTones()) {
            // Each tone becomes its 1-based place in tones, so TONE_PROP_NACK (index 2) gives 3; a
            // tone not in the list gives -1 + 1 = 0.
            played.add(tones.indexOf(tone.type()) + 1);
        }
        return played;
    }

    @Test
    public void deleteButtonsFollowTheSetting() {
        s.addItems("牛奶");
        assertEquals(View.VISIBLE, s.row(1, 0).findViewById(R.id.r_h_X).getVisibility());
        s.settings(R.id.set_o);
        assertEquals(View.GONE, s.row(1, 0).findViewById(R.id.r_h_X).getVisibility());
        s.tapRow(0, 0, R.id.l_h_set);
        assertEquals(View.GONE, s.row(0, 0).findViewById(R.id.xButton).getVisibility());
        assertEquals(View.VISIBLE, s.row(0, 0).findViewById(R.id.upButton).getVisibility());
    }

    @Test
    public void textSizeAndHelpFollowTheSettings() {
        s.addItems("牛奶");
        assertEquals(16f, textSize(1, 0), 0f);
        // Default sizes are 16 on page 1 rows and 18 on page 0 rows; t_big adds 4 to each, giving
        // 20 and 22 below.
        assertEquals(18f, textSize(0, 0), 0f);
        s.settings(R.id.t_big, R.id.set_help);
        assertEquals(20f, textSize(1, 0), 0f);
        assertEquals(22f, textSize(0, 0), 0f);
        s.tapRow(1, 0, R.id.r_h_X);
        // With set_help chosen, deleting the only item must leave the_help gone.
        assertEquals(View.GONE, s.view(1, R.id.the_help).getVisibility());
    }

    @Test
    public void fixedHeaderBitTakesTheHeaderAndStatusBarAtTheNextStart() {
        assertEquals(72, s.view(1, R.id.headImg).getLayoutParams().height);
        s.settings(R.id.set_head);
        // A fresh Screen is needed because set_head only applies at the next start; the old s
        // still shows the 72 height.
        s = new Screen();
        assertEquals(48, s.view(1, R.id.headImg).getLayoutParams().height);
        s.tap(1, R.id.headText);
        s.tap(1, R.id.c6);
        assertEquals(ContextCompat.getColor(s.activity, R.color.jjjb6),
                ((ColorDrawable) s.view(1, R.id.headImg).getBackground()).getColor());
        // The colour chosen with c6 reaches the header but must not reach the status bar.
        assertNotEquals(ContextCompat.getColor(s.activity, R.color.jjjb6), s.activity.getWindow().getStatusBarColor());
    }

    @Test
    public void soundsPlayWhileOnAndNeverWhileOff() {
        s.addItems("牛奶", "面包");
        s.tapRow(1, 0, R.id.r_h_box);
        s.tap(1, R.id.headButton);
        s.tapRow(1, 0, R.id.r_h_box);
        s.tapRow(1, 0, R.id.r_h_X);
        MainActivity.turnPage(0);
        MainActivity.turnPage(1);
        s.drag(1, 0, 0);
        // The numbers come from the actions above in order, as mapped by sounds(); for example, 4
        // is TONE_PROP_ACK.
        assertEquals(Arrays.asList(4, 4, 1, 2, 3, 5, 6, 1), sounds());
        s.settings(R.id.set_star);
        // Only the count is kept, so every action after set_star must add no tone at all.
        int before = sounds().size();
        s.addItems("鸡蛋");
        s.tapRow(1, 0, R.id.r_h_box);
        s.drag(1, 0, 1);
        MainActivity.turnPage(1);
        assertEquals(before, sounds().size());
    }
}
