/*
 * Builds the launcher and checks that the function grid is shown with CPU Cooler as its first
 * tile. It then moves the pager to page 1 and checks that the MyFragment there is resumed, marked
 * visible and showing its size label.
 */
package com.cleanerapp.filesgo.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cleanerapp.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import clean.MyFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherShowsHomeTilesAndReachesMyPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        RecyclerView grid = activity.findViewById(R.id.rv_func);
        assertTrue(grid.isShown());
        // Reading the first child view assumes the grid has laid out at least one item by this
        // point.
        assertEquals("CPU Cooler", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_func)).getText().toString());

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The cast assumes page 1 holds a MyFragment. The instance is taken back from the pager's
        // own adapter.
        MyFragment my = (MyFragment) pager.getAdapter().instantiateItem(pager, 1);
        assertTrue(my.isResumed() && my.getUserVisibleHint());
        assertTrue(my.getView().findViewById(R.id.tv_size).isShown());
    }
}
