/*
 * Shows step 8 of proposal creation as a tab host with four tabs: materials/parts, ductwork,
 * job-related activities and miscellaneous. onCreate sets the header gradient and heading.
 * setupTab then adds each tab, using an indicator view inflated by createTabView and content taken
 * from the activity layout. setNext opens step 9 without finishing this screen, and setPrevious
 * runs the default back behaviour and then the previous-step animation.
 */
package com.britevio.view.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.view.customviews.TextViewDrawer;

public class CreateProposalStep8Old extends TabActivity {

    /**
     * setupTab reads this field, so it must hold getTabHost's result before any tab is added.
     */
    TabHost mTabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_proposal_step8_old);
        ESMUtils.setAnimationNext(this);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(-8421505, -12632257);
        tabUtls.setTabs(R.id.welcome_tab8);
        tabUtls.setDrawer1(false);
        setHeading();

        TextViewDrawer tvDrawer1 = (TextViewDrawer) findViewById(androidx.media.R.id.title);
        tvDrawer1.setText("Create Proposal");
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);

        mTabHost = getTabHost();
        setupTab(new TextView(this), "tab_test1", "Materials/Part", R.id.cpTab1);
        setupTab(new TextView(this), "tab_test2", "Ductwork", R.id.cpTab2);
        setupTab(new TextView(this), "tab_test3", "Job Related Activities", R.id.cpTab3);
        setupTab(new TextView(this), "tab_test4", "Miscellaneous", R.id.cpTab4);
        // Selects the first tab, materials/parts, after all four tabs are added.
        mTabHost.setCurrentTab(0);
    }

    private void setHeading() {
        TextViewDrawer tvStepCount = (TextViewDrawer) findViewById(R.id.tvStepCount);
        tvStepCount.setText("8");
        TextViewDrawer tvStepHeading = (TextViewDrawer) findViewById(R.id.tvStepHeading);
        tvStepHeading.setText("Select What's Included in Proposal ");
        ImageView imgStepHelp = (ImageView) findViewById(R.id.imgStepHelp);
        imgStepHelp.setVisibility(View.GONE);
    }

    /**
     * The later setContent(intLayout) call replaces the content factory, so each tab shows the
     * layout view with that id.
     */
    private void setupTab(final View view, final String tag, final String tag2,
                          final int intLayout) {
        View tabview = createTabView(mTabHost.getContext(), tag2);

        TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(tabview)
                .setContent(new TabHost.TabContentFactory() {
                    @Override
                    public View createTabContent(String tag) {
                        return view;
                    }
                });
        setContent.setContent(intLayout);
        mTabHost.addTab(setContent);

    }

    /**
     * Inflates the tab background layout without a parent and writes the label into its text view;
     * the result becomes the tab indicator.
     */
    private static View createTabView(final Context context, final String text) {
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_proposal_step8, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is reported as handled without doing anything; other items go to the
        // default handling.
        return item.getItemId() == R.id.action_settings
                || super.onOptionsItemSelected(item);
    }

    public void setNext(View view) {
        Intent intent = new Intent(this, CreateProposalStep9.class);
        startActivity(intent);
    }

    public void setPrevious(View view) {
        // onBackPressed finishes this activity by default, and the previous-step animation is
        // applied after that call.
        onBackPressed();
        ESMUtils.setAnimationPrevious(this);
    }
}
