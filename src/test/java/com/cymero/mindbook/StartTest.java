/*
 * Robolectric tests of the launcher screen, ViewPagerSplashActivity, where the saved "userid"
 * preference picks the path. An empty userid shows the intro slides, and paging past the last
 * slide starts LoginActivity and finishes the splash. A saved userid makes creation alone start
 * MainActivity. Both tests share the application's shared preferences, so each sets "userid"
 * first, and the second empties it again afterwards.
 */
package com.cymero.mindbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.ViewPagerSplashActivity;
import com.cymero.mindbook.common.Myfunctions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The start job: intro slides, then LoginActivity; a saved userid goes straight to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsFirstSlideAndPastLastOpensLogin() {
        // An empty userid is the logged-out state that sends the splash to its slides.
        Myfunctions.setSharedpreference(RuntimeEnvironment.getApplication(), "userid", "");
        ViewPagerSplashActivity splash = Robolectric.buildActivity(ViewPagerSplashActivity.class).setup().get();
        ViewPager pager = splash.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(Screen.texts(splash).contains(splash.getString(R.string.splash_one_title)));

        splash.change(1);
        splash.change(2);
        assertEquals(2, pager.getCurrentItem());
        // Slide index 3 is past the last slide, which is index 2.
        splash.change(3);
        // The shadow records started intents without launching them, so the target can be checked
        // here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void savedUserOpensMain() {
        Myfunctions.setSharedpreference(RuntimeEnvironment.getApplication(), "userid", "7");
        // Only create() runs, so the redirect to MainActivity must already happen during creation.
        ActivityController<ViewPagerSplashActivity> c = Robolectric.buildActivity(ViewPagerSplashActivity.class).create();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change", next.getStringExtra("change"));
        // Restores the logged-out state so a later test building the splash sees the slides.
        Myfunctions.setSharedpreference(RuntimeEnvironment.getApplication(), "userid", "");
    }
}
