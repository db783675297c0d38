package com.cymero.mindbook.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cymero.mindbook.fragment.SentAndRecievedReminderFragment;

/**
 * Two-tab pager of reminder lists. Both tabs get the same date, category and positionss and differ
 * only in the type number.
 */
public class ViewPagerAdapterMenu extends FragmentPagerAdapter {
    FragmentManager fm;
    String date,category;

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs = 0; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created
    int positionss=0; // Position passed on to each created fragment

    int screen_type=0;

    /**
     * Titles needs at least mNumbOfTabsumb entries because getPageTitle reads it without a bounds
     * check.
     */
    public ViewPagerAdapterMenu(FragmentManager fm, CharSequence Titles[], int mNumbOfTabsumb, String date, String category, int positionss) {
        super(fm);

        this.fm = fm;
        this.date=date;
        this.category=category;
        this.Titles = Titles;
        this.positionss=positionss;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    //Returns the fragment for the selected tab position: type 1 for the first tab, type 2 for the second

    @Override
    public Fragment getItem(int position) {

        SentAndRecievedReminderFragment fragment;
        // Positions other than 0 and 1 yield null, so NumbOfTabs should be at most two.
        switch (position){
            case 0 :
                fragment = SentAndRecievedReminderFragment.newInstance(date, 1,category,positionss);
                break;
            case 1 :
                fragment = SentAndRecievedReminderFragment.newInstance(date, 2,category,positionss);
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
