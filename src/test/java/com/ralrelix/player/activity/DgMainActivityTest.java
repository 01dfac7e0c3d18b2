/*
 * Starts DgMainActivity with different index extras and checks which tab page it adds. An index
 * from 0 to 3 adds one fragment with the matching tag, shows it, disables only that tab and hides
 * the tab bar. A recreated activity still holds a single page, and an index outside the tabs adds
 * none.
 */
package com.ralrelix.player.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralrelix.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DgMainActivityTest {

    @Test
    public void eachIndexShowsItsPageAndHidesTheTabBar() {
        // tags and tabs are parallel arrays: index i expects the fragment tagged tags[i] and the
        // tab view tabs[i].
        String[] tags = {"home", "audio", "link", "vr"};
        int[] tabs = {R.id.ll_tab1, R.id.ll_tab2, R.id.ll_tab3, R.id.ll_tab4};
        for (int index = 0; index < 4; index++) {
            Intent intent = new Intent().putExtra("index", index);
            DgMainActivity activity = Robolectric.buildActivity(DgMainActivity.class, intent).setup().get();
            // Idling lets pending fragment transactions commit before the fragment manager is
            // queried.
            shadowOf(Looper.getMainLooper()).idle();

            for (int other = 0; other < 4; other++) {
                Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tags[other]);
                if (other == index) {
                    assertNotNull(tags[other], fragment);
                    assertTrue(fragment.isAdded());
                    assertTrue(fragment.getView().isShown());
                } else {
                    assertNull(tags[other], fragment);
                }
                // Only the chosen tab is disabled, so tapping it again does nothing.
                assertEquals(other != index, activity.findViewById(tabs[other]).isEnabled());
            }
            assertEquals(View.GONE, activity.findViewById(R.id.ll_tab).getVisibility());
        }
    }

    @Test
    public void aRecreatedActivityShowsOnePageForItsTab() {
        ActivityController<DgMainActivity> controller = Robolectric.buildActivity(DgMainActivity.class,
                new Intent().putExtra("index", 2)).setup();
        // recreate destroys the activity and rebuilds it from saved state; exactly one fragment
        // afterwards means the restored page was not added a second time.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, pages.size());
        assertTrue(pages.get(0).getView().isShown());
    }

    @Test
    public void anIndexOutsideTheTabsShowsNoPage() {
        // 7 is past the last of the four tabs.
        Intent intent = new Intent().putExtra("index", 7);
        DgMainActivity activity = Robolectric.buildActivity(DgMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
        assertFalse(activity.findViewById(R.id.ll_tab).isShown());
    }
}
