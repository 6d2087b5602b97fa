package com.meltarex.controlcalltime.Anim;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades a page as it slides away: fully shown at position 0, gone one page off.
 */
public class ViewPagerAnim implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1 - Math.min(1, Math.abs(position)));
    }
}
