/*
 * Supplies a tabbed pager with four pages: a home page, a conversation page, a reminder page and a
 * contact page. Each page's fragment is built from its position when the pager asks for it, and
 * the tab titles and tab count come from the constructor.
 */
package com.cymero.mindbook.ViewPager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cymero.mindbook.fragment.ContactFragment;
import com.cymero.mindbook.fragment.ConversationFragment;
import com.cymero.mindbook.fragment.HomeFragment;
import com.cymero.mindbook.fragment.RemiderFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    FragmentManager fm;

    CharSequence  Titles[]; 
    int NumbOfTabs;

    public ViewPagerAdapter(FragmentManager fm, CharSequence  Titles[], int mNumbOfTabsumb) {
        super(fm);
        this.fm = fm;
        this.Titles = Titles;
        this.NumbOfTabs = mNumbOfTabsumb;
    }

    @Override
    public Fragment getItem(int position) {




        Fragment fragment;
        // Positions 0 and 1 build their fragments through newInstance with argument 1, and
        // positions 2 and 3 use no-argument constructors. FragmentPagerAdapter calls this only
        // when it has no fragment kept for that position.
        switch (position){
            case 0 :
                fragment = HomeFragment.newInstance(1);
                return fragment;
            case 1 :
                fragment = ConversationFragment.newInstance(1);
                return fragment;

            case 2 :
                fragment = new RemiderFragment();
                return fragment;
            case 3 :

                fragment = new ContactFragment();
                return fragment;


        }
        // Any position other than 0 to 3 returns null.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must hold at least getCount() entries, since each position indexes it directly.
        return Titles[position];
    }

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
