/*
 * Builds one pager page per cost category for a proposal's equipment option. Two fixed pages,
 * Margin and Hours Needed, come first. One page follows for each row of esm_material_category in
 * OrderNo order, and a final New page closes the list. categoryList holds the page titles and
 * categoryListID the matching IDs, with -1, -2 and -3 used for the fixed pages. The constructor
 * fills both lists once through getCategory and then sets the page count from them. getItem maps
 * each position to a fragment class, passing along the equipment, type and option IDs and the
 * width given at construction.
 */
package com.britevio.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.DisplayMetrics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.britevio.p3phoneapp.R;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment1;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment10;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment2;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment3;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment4;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment5;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment6;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment7;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment8;
import com.britevio.view.customviews.ESMCustomProposalEquipmentCommonFragment9;
import com.britevio.view.customviews.ESMCustomProposalHoursNeededFragment;
import com.britevio.view.customviews.ESMCustomProposalMarginFragment;
import com.britevio.view.customviews.ESMCustomProposalNewFragment;

import java.util.ArrayList;

public class ESMCustomProposalEquipmentViewPagerAdapter extends FragmentStatePagerAdapter {
    String equipmentID, equipmentTypeID, optionID;
    ArrayList<String> categoryList, categoryListID;
    /**
     * Static, so every instance shares it: building another adapter replaces the page count that
     * earlier instances return.
     */
    private static int page;
    Context context;
    int width;

    //instantiate the pagerAdapter
    public ESMCustomProposalEquipmentViewPagerAdapter(FragmentManager fm, Context c, String EquipmentID, String EquipmentTypeID, String OptionID, int Width) {
        super(fm);
        this.context = c;
        this.equipmentID = EquipmentID;
        this.equipmentTypeID = EquipmentTypeID;
        this.optionID = OptionID;
        this.width = Width;
        categoryList = new ArrayList<>();
        categoryListID = new ArrayList<>();
        // Must run before page is set, because it is what fills categoryList; reading the size
        // first would give 0.
        getCategory();
        page = categoryList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The last-position check comes before the checks for 2 to 11, so the New page always
        // takes the final slot. For example, with 3 database categories the lists hold 6 entries
        // and lastPosition is 5. Positions 2 to 4 map to Common fragments 1 to 3, and 5 maps to
        // New, not Common4. With no categories, lastPosition is 2 and position 2 is New.
        int lastPosition = categoryList.size() - 1;
        if (position == 0) {
            // The Margin page takes the category ID, equipment ID and option ID only, with no type
            // ID, title or width.
            return ESMCustomProposalMarginFragment.newInstance(categoryListID.get(position), equipmentID, optionID);
        } else if (position == 1) {
            new ESMCustomProposalHoursNeededFragment();
            return ESMCustomProposalHoursNeededFragment.newInstance(categoryListID.get(position), equipmentID, equipmentTypeID, optionID);
        } else if (position == lastPosition) {
            // The New page receives the context instead of a title or width.
            return ESMCustomProposalNewFragment.newInstance(context, categoryListID.get(position), equipmentID, equipmentTypeID, optionID);
        } else if (position == 2) {
            // Positions 2 to 11 each use their own numbered fragment class, Common1 to Common10,
            // and receive the category ID, title, IDs and width.
            return ESMCustomProposalEquipmentCommonFragment1.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 3) {
            return ESMCustomProposalEquipmentCommonFragment2.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 4) {
            return ESMCustomProposalEquipmentCommonFragment3.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 5) {
            return ESMCustomProposalEquipmentCommonFragment4.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 6) {
            return ESMCustomProposalEquipmentCommonFragment5.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 7) {
            return ESMCustomProposalEquipmentCommonFragment6.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 8) {
            return ESMCustomProposalEquipmentCommonFragment7.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }   else if (position == 9) {
            return ESMCustomProposalEquipmentCommonFragment8.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }  else if (position == 10) {
            return ESMCustomProposalEquipmentCommonFragment9.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        } else if (position == 11) {
            return ESMCustomProposalEquipmentCommonFragment10.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }
        else{
            // Any category position from 12 on that is not the last shares this generic fragment
            // class.
            return ESMCustomProposalEquipmentCommonFragment.newInstance(categoryListID.get(position), categoryList.get(position), equipmentID, equipmentTypeID, optionID, width);
        }
    }

    //get the number of pages
    @Override
    public int getCount() {
        // Returns the shared static count set when the constructor ran.
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryList.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed after notifyDataSetChanged, so
        // all fragments are rebuilt through getItem.
        return POSITION_NONE;
    }

    /**
     * Appends to both lists without clearing them, and in step, so each title keeps the same index
     * as its ID. Calling it again adds a second set of entries but does not update page.
     */
    public void getCategory() {
        categoryList.add("Margin");
        categoryListID.add("-1");
        categoryList.add("Hours Needed For Installation");
        categoryListID.add("-2");

        SQLiteDatabase hvacDB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // ORDER BY OrderNo sets the order of the category pages. IDs are read as strings because
        // the fragments take string IDs.
        Cursor opCursor = hvacDB.rawQuery("select ID, CategoryName,OrderNo from esm_material_category order by OrderNo", null);
        while (opCursor.moveToNext()) {
            categoryList.add(opCursor.getString(opCursor.getColumnIndex("CategoryName")));
            categoryListID.add(opCursor.getString(opCursor.getColumnIndex("ID")));
        }
        opCursor.close();

        categoryList.add("New");
        categoryListID.add("-3");
    }

    /**
     * Computes half of the screen width plus p_50 minus twice h_160. For example, a width of 1080
     * with p_50 at 50 and h_160 at 160 gives (1080 + 50 - 320) / 2 = 405. The cast requires the
     * stored context to be an Activity.
     */
    private int getLayoutWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = (displayMetrics.widthPixels + context.getResources().getDimensionPixelSize(R.dimen.p_50) - context.getResources().getDimensionPixelSize(R.dimen.h_160) * 2) / 2;
        return width;
    }

}
