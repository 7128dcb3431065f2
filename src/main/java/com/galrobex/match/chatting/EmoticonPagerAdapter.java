/*
 * Supplies a one-page emoticon pager, building its single EmoticonFragment on first request and
 * returning that same instance afterwards.
 */
package com.galrobex.match.chatting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class EmoticonPagerAdapter extends FragmentPagerAdapter {
    private ChattingActivity mActivity;
    private Fragment[] fragment;

    public EmoticonPagerAdapter(FragmentManager fm, ChattingActivity activity) {
        super(fm);
        this.mActivity = activity;
        // Sized to match getCount, so position 0 is the only index the pager asks for.
        this.fragment = new Fragment[1];
    }

    @Override
    public Fragment getItem(int position) {
        if (this.fragment[position] == null) {
            this.fragment[position] = new EmoticonFragment(this.mActivity);
            Bundle args = new Bundle();
            // Stores the page index under ARG_SECTION before the fragment is handed to the pager.
            args.putInt(EmoticonFragment.ARG_SECTION, position);
            this.fragment[position].setArguments(args);
            return this.fragment[position];
        }
        return this.fragment[position];
    }

    @Override
    public int getCount() {
        return 1;
    }
}
