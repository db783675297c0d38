/*
 * Shows intro slides to a user with no stored login and sends a logged-in user straight on to
 * MainActivity. onCreate reads the "userid" preference; when it is non-empty, MainActivity is
 * started with a "change" extra and this activity finishes. The pager is still set up afterwards,
 * using ViewPagerSlideAdapter with three titled slides. The page listener watches for a drag that
 * starts on the last slide and then calls change(3), which opens LoginActivity and finishes.
 */
package com.cymero.mindbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.cymero.mindbook.LoginActivity;
import com.cymero.mindbook.R;
import com.cymero.mindbook.ViewPager.ViewPagerSlideAdapter;
import com.cymero.mindbook.common.Myfunctions;

import java.util.Timer;

public class ViewPagerSplashActivity extends AppCompatActivity {
    public int intentpo;
    String token;
    private ViewPagerSlideAdapter adapter;
    ViewPager mPager;
    int PAGE=4;
    int count=0;
    Timer timer;
    int Numboftabs = 3;
    static final int NUM_ITEMS = 3;
    boolean lastPageChange = false;
    String TAG="TAG";
    private CharSequence Titles[]={"Sent","Recieved","Contacts"};

    /**
     * With three slides at indices 0 to 2, index 3 is one past the end, so it is the exit to login
     * rather than a page to show.
     */
    public void change(int intentpo)
    {
        if(intentpo!=3)
        {
            mPager.setCurrentItem(intentpo);
        }
        else
        {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slide);

        token = Myfunctions.getSharedpreference(ViewPagerSplashActivity.this, "userid", "");

        // Any non-null, non-empty user id counts as logged in, and both network states start
        // MainActivity the same way.
        if (token != null && !(token.length() == 0) && !token.equalsIgnoreCase("")) {

            if (Myfunctions.isNetworkpresent(ViewPagerSplashActivity.this)) {
                Intent intent = new Intent(this,MainActivity.class);
                intent.putExtra("change","change");
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("change","change");
                startActivity(intent);
                finish();
            }
        }

        mPager=(ViewPager)findViewById(R.id.pager);
        // The adapter gets Titles and Numboftabs, so it serves three slides.
        adapter =  new ViewPagerSlideAdapter(getSupportFragmentManager(),Titles,Numboftabs);
        mPager.setAdapter(adapter);
        mPager.addOnPageChangeListener(pagerListener);
    }

    ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        // This flag belongs to the listener and hides the activity field of the same name; only
        // this one is updated on scroll-state changes.
        boolean lastPageChange = false;
        @Override
        public void onPageScrolled(int i, float v, int i1) {

            // Only the leftmost visible position is logged here; no navigation happens from this
            // callback.
            int lastIdx = adapter.getCount()-1;
            Log.d(TAG,"pos:"+i);
            if (lastPageChange && i == lastIdx){

            }
        }

        @Override
        public void onPageSelected(int i) {
            mPager.setCurrentItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            int lastIdx = adapter.getCount()-1;
            int curItem = mPager.getCurrentItem();
            // A drag that begins on the last slide counts as swiping past the end. State 1 is
            // SCROLL_STATE_DRAGGING. It opens LoginActivity, as change(3) does.
            if (curItem == lastIdx && i == ViewPager.SCROLL_STATE_DRAGGING){
                lastPageChange = true;
                change(3);
            }else{
                // With three slides lastIdx is 2; a drag on any other slide, or any other scroll
                // state, clears the flag and opens nothing.
                lastPageChange = false;
            }
        }
    };
}
