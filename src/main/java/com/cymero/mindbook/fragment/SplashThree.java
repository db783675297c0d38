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
 * Intro slide; its button moves the splash pager on by calling change(page).
 */
public class SplashThree extends Fragment {

    public static SplashThree newInstance(int page) {
        SplashThree fragment = new SplashThree();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.splash_slide, container, false);
        ((TextView) v.findViewById(R.id.splash_title)).setText(R.string.splash_three_title);
        ((TextView) v.findViewById(R.id.splash_text)).setText(R.string.splash_three_text);
        Button next = (Button) v.findViewById(R.id.splash_next);
        next.setText("Get started");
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
