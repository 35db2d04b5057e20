package com.britevio.view.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.britevio.view.customviews.ESMCustomProposalNotesFragment;
import com.britevio.view.customviews.ESMCustomProposalSurveyFragment;

/**
 * Two fixed tabs, Notes and Customer Survey, for a single proposal option. Its fragments are
 * removed when the pager drops them, so a new adapter for another option makes new ones.
 */
public class ESMCustomProposalOptionViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The option of every fragment this adapter creates.
     */
    private String optionID = "";
    private static final int page = 2;
    Context context;

    public ESMCustomProposalOptionViewPagerAdapter(FragmentManager fm, String option_ID, Context context) {
        super(fm);
        optionID = option_ID;
        this.context = context;
    }

    @Override
    public int getCount() {
        return page;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                new ESMCustomProposalNotesFragment();
                return ESMCustomProposalNotesFragment.newInstance(optionID, context);
            case 1:
                new ESMCustomProposalSurveyFragment();
                return ESMCustomProposalSurveyFragment.newInstance(optionID);
        }
        // Only positions 0 and 1 occur because getCount returns 2; any other position returns
        // null.
        return null;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Notes";
            case 1:
                return "Customer Survey";
        }
        return null;
    }
}
