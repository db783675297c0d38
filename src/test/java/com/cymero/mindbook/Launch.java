package com.cymero.mindbook;

import com.cymero.mindbook.activity.ViewPagerSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: starts the backend stand-in, then the launcher in Robolectric, and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        backend.Backend.start();
        ViewPagerSplashActivity launcher = Robolectric.buildActivity(ViewPagerSplashActivity.class).setup().get();
        System.out.println("== " + launcher.getClass().getSimpleName() + " shows:");
        for (String text : Screen.texts(launcher)) System.out.println(text);
    }
}
