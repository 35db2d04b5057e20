/*
 * A DeleteLogSync whose callback first runs the parent's own callback and then starts a full
 * customer sync on the CustomerListFragment passed in, so the two syncs run in that order.
 */
package com.britevio.phoneApp.customer;

import android.content.Context;

import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.SimpleCallback;

class CustomerListDeleteLogSyncOne extends DeleteLogSync {

    CustomerListFragment customerListFragment;
    CustomerListDeleteLogSyncOne(CustomerListFragment customerListFragment, Context context, SimpleCallback callBack, String TAG) {
        super(context, callBack, TAG);
        this.customerListFragment = customerListFragment;

    }

    @Override
    public void callback() {
        super.callback();
        customerListFragment.syncAllCustomer();
    }
}
