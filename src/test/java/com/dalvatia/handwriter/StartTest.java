/*
 * Robolectric tests for what the user meets on starting. They cover the main activity's four-page
 * pager and the bottom navigation that switches it, and the intro that the first start launches
 * along with its permission slide. They also cover the toolbar's about, show-intro and
 * clear-preferences items. Activities are started through start, which idles the main looper so
 * work posted during the start has run before the checks.
 */
package com.dalvatia.handwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.dalvatia.handwriter.intro.IntroActivity;
import com.dalvatia.handwriter.intro.PermissionSlideFragment;
import com.dalvatia.handwriter.main.MainActivity;
import com.dalvatia.handwriter.util.AssetFontIndex;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FilesFragment;
import unnamed.FontsFragment;

/**
 * The main screen, the intro and the toolbar menu.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void closeActivities() {
        Started.closeAll();
    }

    private MainActivity start() {
        MainActivity activity = Started.mainActivity();
        // Work the activity posts while starting, such as launching the intro, runs here before
        // the test inspects anything.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void mainScreenShowsFourPagesSwitchedByTheBottomNavigation() {
        MainActivity activity = start();
        assertNotNull(activity.getSupportActionBar());
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Position 0 is the files page; the checks below map navigation items to pager positions,
        // fonts to 3 and settings to 2.
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0) instanceof FilesFragment);

        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_fonts);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(3) instanceof FontsFragment);
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void introOpensOnTheFirstStartOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // The first start launches IntroActivity and leaves the first-run flag false, so the
        // second start launches nothing.
        Intent intro = shadowOf(start()).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertNull(shadowOf(start()).getNextStartedActivity());
        assertFalse(new AssetFontIndex(app).isFirstRun());
    }

    @Test
    public void introShowsThePermissionSlideOnlyWhenPermissionIsMissingAndDoneClosesIt() {
        ActivityController<IntroActivity> controller = Robolectric.buildActivity(IntroActivity.class).setup();
        // The storage permission has not been granted yet, so the intro includes the permission
        // slide; onDonePressed(null) must finish it.
        assertTrue(hasPermissionSlide(controller.get()));
        controller.get().onDonePressed(null);
        assertTrue(controller.get().isFinishing());

        // A permission granted to the application applies to activities built afterwards, so the
        // new intro leaves the slide out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(hasPermissionSlide(Robolectric.buildActivity(IntroActivity.class).setup().get()));
    }

    private static boolean hasPermissionSlide(IntroActivity intro) {
        for (androidx.fragment.app.Fragment fragment : intro.getSlides())
            if (fragment instanceof PermissionSlideFragment)
                return true;
        return false;
    }

    @Test
    public void toolbarMenuItemsDoTheirJobs() {
        MainActivity activity = start();
        // Takes the intro that this first start launched off the queue, so the later
        // getNextStartedActivity sees only the one the menu item starts.
        shadowOf(activity).getNextStartedActivity();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.about_menu));
        // Idling lets the about fragment's transaction commit before it is looked up by its
        // menu_about tag.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(activity.getString(R.string.menu_about)));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.show_intro));
        assertEquals(IntroActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AssetFontIndex preferences = new AssetFontIndex(activity);
        // The flag is read through the same object before and after clean_pref, and it must turn
        // back to true, the state of a first start.
        assertFalse(preferences.isFirstRun());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.clean_pref));
        assertTrue(preferences.isFirstRun());
    }
}
