package com.cymero.mindbook.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cymero.mindbook.fragment.RemindersTodayUpComingHistoryFragment;

/**
 * Three-tab pager of today, upcoming and history lists, all built from the same date, category and
 * from values.
 */
public class ViewPagerAdapterMenuToday extends FragmentPagerAdapter {
    FragmentManager fm;

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs = 0; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created

    String date,category,from;

    public ViewPagerAdapterMenuToday(FragmentManager fm, CharSequence Titles[], int mNumbOfTabsumb,String date,String category,String from) {
        super(fm);

        this.fm = fm;
        this.date=date;
        this.category=category;
        this.from=from;
        this.Titles = Titles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    // Looks up the fragment the pager attached for the given position, using the FragmentPagerAdapter tag format
    public Fragment findFragmentByPosition(int position,int pagerId) {
        // getItemId is not overridden here, so it returns the position. For example, pagerId 7 and
        // position 1 give "android:switcher:7:1". The lookup returns null if the pager has not yet
        // added that page.
        final String FRAGMENT_ID = "android:switcher:" + pagerId + ":" + getItemId(position);
        return fm.findFragmentByTag(FRAGMENT_ID);
    }

    //Returns the list fragment for the selected tab position: today, upcoming or history

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;
        // Each list receives its position as a string ("0", "1", "2"). Any position past 2 gets
        // null, so NumbOfTabs should not exceed three.
        switch (position){
            case 0 :
                fragment = RemindersTodayUpComingHistoryFragment.newInstance(date, "0",category,from);
                break;
            case 1 :
                fragment = RemindersTodayUpComingHistoryFragment.newInstance(date, "1",category,from);
                break;
            case 2 :
                fragment = RemindersTodayUpComingHistoryFragment.newInstance(date, "2",category,from);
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
