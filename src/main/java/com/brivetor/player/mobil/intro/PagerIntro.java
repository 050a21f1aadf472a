/*
 * Feeds a pager the intro fragments by position, creating a new fragment on each getItem call.
 */
package com.brivetor.player.mobil.intro;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The intro's pages, intro_1 to intro_4, in order.
 */
public class PagerIntro extends FragmentPagerAdapter {
    /**
     * Page count chosen by the caller; positions 3 and above all return intro_4, so a count above
     * 4 repeats that page.
     */
    private int count;

    public PagerIntro(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new intro_1();
            case 1:
                return new intro_2();
            case 2:
                return new intro_3();
            default:
                return new intro_4();
        }
    }

    @Override
    public int getCount() {
        return count;
    }
}
