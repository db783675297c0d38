/*
 * Sets the second slide's title and text. button stays null, so the layout's own button label is
 * kept.
 */
package com.cymero.mindbook.fragment;

import com.cymero.mindbook.R;

/** Intro slide 2; see SplashOne. */
public class SplashTwo extends SplashOne {

    public SplashTwo() {
        title = R.string.splash_two_title;
        text = R.string.splash_two_text;
    }

    public static SplashTwo newInstance(int page) {
        return withPage(new SplashTwo(), page);
    }
}
