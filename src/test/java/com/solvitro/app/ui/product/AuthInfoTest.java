/*
 * Robolectric test of AuthInfoActivity's seven collapsible sections. TITLES and CONTENTS pair each
 * tappable header with its body by index, and open reports which bodies are visible as 1-based
 * section numbers. Section 1 must be open at start, each tap on another header must leave only
 * that section open, and tapping the open header must close everything.
 */
package com.solvitro.app.ui.product;

import android.view.View;

import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.ui.activity.AuthInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The verification guide keeps at most one of its seven sections open. */
@RunWith(AppTestRunner.class)
public class AuthInfoTest {

    /**
     * TITLES[i] must belong to the same section as CONTENTS[i], or open would report the wrong
     * section.
     */
    private static final int[] TITLES = {R.id.titleLL1, R.id.titleLL2, R.id.titleLL3, R.id.titleLL4,
            R.id.titleLL5, R.id.titleLL6, R.id.titleLL7};
    private static final int[] CONTENTS = {R.id.contentLL1, R.id.contentLL2, R.id.contentLL3, R.id.contentLL4,
            R.id.contentLL5, R.id.contentLL6, R.id.contentLL7};

    private static List<Integer> open(AuthInfoActivity screen) {
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < CONTENTS.length; i++) {
            if (screen.findViewById(CONTENTS[i]).getVisibility() == View.VISIBLE) {
                // Index 0 is reported as section 1. When every body is hidden the list is empty.
                open.add(i + 1);
            }
        }
        return open;
    }

    @Test
    public void openingASectionClosesTheOpenOne() {
        AuthInfoActivity screen = Robolectric.buildActivity(AuthInfoActivity.class).setup().get();
        assertEquals(Arrays.asList(1), open(screen));
        for (int i = 1; i < TITLES.length; i++) {
            TestSupport.tap(screen.findViewById(TITLES[i]));
            assertEquals(Arrays.asList(i + 1), open(screen));
        }
        // TITLES[6] is section 7, which the loop's last tap left open, so this tap closes it and
        // nothing stays open.
        TestSupport.tap(screen.findViewById(TITLES[6]));
        assertEquals(new ArrayList<Integer>(), open(screen));
        TestSupport.tap(screen.findViewById(TITLES[0]));
        assertEquals(Arrays.asList(1), open(screen));
    }
}
