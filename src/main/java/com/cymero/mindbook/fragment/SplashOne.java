package com.cymero.mindbook.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.ViewPagerSplashActivity;

/**
 * Intro slide; its button moves the splash pager on by calling change(page). SplashTwo and SplashThree
 * show their own texts.
 */
public class SplashOne extends Fragment {
    int title = R.string.splash_one_title, text = R.string.splash_one_text;
    String button;

    public static SplashOne newInstance(int page) {
        return withPage(new SplashOne(), page);
    }

    static <T extends Fragment> T withPage(T fragment, int page) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.splash_slide, container, false);
        ((TextView) v.findViewById(R.id.splash_title)).setText(title);
        ((TextView) v.findViewById(R.id.splash_text)).setText(text);
        Button next = (Button) v.findViewById(R.id.splash_next);
        if (button != null) next.setText(button);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // page is 1-based, so it is also the index of the next slide (3 opens LoginActivity)
                ((ViewPagerSplashActivity) getActivity()).change(getArguments().getInt("page"));
            }
        });
        return v;
    }
}
