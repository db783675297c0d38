/*
 * Sets the third slide's title, text and button label, which the onCreateView inherited from
 * SplashOne reads.
 */
package com.cymero.mindbook.fragment;

import com.cymero.mindbook.R;

/** Intro slide 3; see SplashOne. */
public class SplashThree extends SplashOne {

    /**
     * The values are set in the no-arg constructor, so a fragment rebuilt by the framework gets
     * them again.
     */
    public SplashThree() {
        title = R.string.splash_three_title;
        text = R.string.splash_three_text;
        button = "Get started";
    }

    public static SplashThree newInstance(int page) {
        return withPage(new SplashThree(), page);
    }
}
