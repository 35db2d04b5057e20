/*
 * A single test of creating a customer through the customer list's options popup. It logs in with
 * a dealer row that has customer download turned off and a name order set, opens the customer tab
 * and fills the add form's name and address. After submitting, it expects the list to hold exactly
 * one row, showing the name and the street.
 */
package com.britevio.phoneApp.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBinding;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create Customer in the customer list's options: the new customer and its service location show in the list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerAddEditFragmentTest {

    @Test
    public void createdCustomerShowsInTheListWithItsServiceAddress() {
        // a synced dealer row: customer download setting and the name order of the lists
        LoggedIn.today("IsAllowCustomerSynch", "0", "CusNamePriority1", "FirstLastName", "CusNamePriority2", "CompanyName",
                "CusNamePriority3", "CustomerName");
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        LoggedIn.idle();
        CustomerListFragment list = (CustomerListFragment) LoggedIn.shown(main);
        // Clicked directly rather than through a size-checked tap.
        list.requireView().findViewById(R.id.ivOptions).performClick();
        ViewGroup options = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The menu's first child must be Create Customer before it is clicked.
        assertEquals("Create Customer", ((TextView) options.getChildAt(0)).getText().toString());
        options.getChildAt(0).performClick();
        LoggedIn.idle();

        // The form is reached through the fragment's binding field, which holds its nested layout
        // groups.
        FragmentCustomerAddEditBinding form = ((CustomerAddEditFragment) LoggedIn.shown(main)).binding;
        form.layout1.etFirstName.setText("Ann");
        form.layout1.etLastName.setText("Lee");
        form.layout3.etStreetAddress1.setText("1 Main St");
        form.layout3.etCity.setText("Dallas");
        form.layout3.etState.setText("TX");
        form.layout3.etZip.setText("75001");
        form.layout3.cbSameAsBilling.setChecked(true);
        form.layout3.etPrimaryLocationName.setText("Home");
        form.btnSubmit.performClick();
        LoggedIn.idle();

        list = (CustomerListFragment) LoggedIn.shown(main);
        // One child, because this customer is the only one the local database holds.
        assertEquals(1, list.llCustomer.getChildCount());
        String row = ((TextView) list.llCustomer.getChildAt(0).findViewById(R.id.tvCustName)).getText().toString();
        // The row shows the name in first-last order, then " - " and the first street line.
        assertEquals("Ann Lee - 1 Main St", row);
    }
}
