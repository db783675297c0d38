package com.cymero.mindbook.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cymero.mindbook.fragment.SplashOne;
import com.cymero.mindbook.fragment.SplashThree;
import com.cymero.mindbook.fragment.SplashTwo;

/**
 * Splash slides. FragmentStatePagerAdapter drops off-screen fragments and keeps only their saved
 * state, so getItem can run again for a position already shown.
 */
public class ViewPagerSlideAdapter extends FragmentStatePagerAdapter {
    FragmentManager fm;

    CharSequence  Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created



    public ViewPagerSlideAdapter(FragmentManager fm, CharSequence  Titles[], int mNumbOfTabsumb) {
        super(fm);
        this.fm = fm;
        this.Titles = Titles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    //Returns the splash slide fragment for the selected position

    @Override
    public Fragment getItem(int position) {



        Fragment fragment;
        // Each slide is given its 1-based number, which is position + 1. Positions past 2 return
        // null, so NumbOfTabs should be three or fewer.
        switch (position){
            case 0 :
                fragment = SplashOne.newInstance(1);
                break;
            case 1 :
                fragment = SplashTwo.newInstance(2);
                break;
            case 2 :
                fragment = SplashThree.newInstance(3);
                break;
            default:
                fragment=null;
                break;

        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
