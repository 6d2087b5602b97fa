package com.meltarex.controlcalltime.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.meltarex.controlcalltime.Fragment.InCome_Fragment;
import com.meltarex.controlcalltime.Fragment.Missed_Fragment;
import com.meltarex.controlcalltime.Fragment.OutCome_Fragment;
import com.meltarex.controlcalltime.Fragment.Summary_Call_Log_Fragment;

/**
 * The four pages of MainActivity in the order of its tabs: Summary, Outcome, Income, Missed. Each
 * page reads MainActivity.time when its view is created, so notifyDataSetChanged drops every page
 * and builds it anew with the current range.
 */
public class CustomFragmentPagerAdapter extends FragmentStatePagerAdapter {

    public CustomFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new OutCome_Fragment();
            case 2:
                return new InCome_Fragment();
            case 3:
                return new Missed_Fragment();
            default:
                return new Summary_Call_Log_Fragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
