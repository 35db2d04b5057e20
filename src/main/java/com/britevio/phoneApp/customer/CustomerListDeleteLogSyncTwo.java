/*
 * Chains a full customer sync after the delete-log sync: the parent's callback runs first, then
 * syncAllCustomer on the CustomerListFragment held in the private field set by the constructor.
 */
package com.britevio.phoneApp.customer;

import android.content.Context;

import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.SimpleCallback;

class CustomerListDeleteLogSyncTwo extends DeleteLogSync {

    private CustomerListFragment customerListFragment;

    CustomerListDeleteLogSyncTwo(CustomerListFragment customerListFragment, Context context, SimpleCallback callBack, String TAG) {
        super(context, callBack, TAG);
        this.customerListFragment = customerListFragment;
    }

    @Override
    public void callback() {
        super.callback();
        customerListFragment.syncAllCustomer();
    }
}
