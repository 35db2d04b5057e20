/*
 * Fills an activity's cart header with the item count and, when allowed, the total cost, and opens
 * ViewCart when the cart icon is tapped. Both constructors store the activity and call
 * initializeUI at once. That method finds the views by ID, so the activity's layout must already
 * be set, and then fills them from InvoiceUtls. setAndShowQuickCart can be called again later to
 * refresh the figures.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Locale;

public class QuickCart implements View.OnClickListener {
    Activity mActivity;
    ImageView ivQuickCart;
    TextView tvCartItems,tvTotalCost;
    SharedPreferences sharedPreferenceCustomer;
    /**
     * When true, the total is shown even for an empty cart or when the display setting is off.
     */
    boolean  visibilty = false;
    public QuickCart(Activity Activity)
    {
        this.mActivity = Activity;
        initializeUI();
    }
    public QuickCart(Activity Activity, boolean visibilty)
    {
        this.mActivity = Activity;
        this.visibilty = visibilty;
        initializeUI();
    }

    public void initializeUI() {
        tvCartItems=(TextView)mActivity.findViewById(R.id.tvCartItems);
        tvTotalCost=(TextView)mActivity.findViewById(R.id.tvTotalCost);

        ivQuickCart=(ImageView)mActivity.findViewById(R.id.ivQuickCart);


        ivQuickCart.setOnClickListener(this);

        setAndShowQuickCart();


    }

    public void setQuickCart(int Items, float TotalCost)
    {
        tvCartItems.setText(Html.fromHtml("<font color=#22a722>Shopping Cart: </font>"+Items+" Items"));
        // The total appears if the cart has items and InvoiceUtls allows showing the amount, or
        // whenever visibilty was passed as true; otherwise the view is removed from layout.
        if((Items != 0 && InvoiceUtls.isDisplayQuickCartAmount(mActivity)) || visibilty)
        {
            // Rounds to cents in two steps: 12.345 times 1000 gives 12345, divided by 10 gives
            // 1234.5, rounded gives 1235, divided by 100 gives 12.35, which the US currency format
            // shows as "$12.35".
            Double output = Math.round(Math.round(TotalCost * (Math.pow(10, 3))) / (Math.pow(10, 1))) / (Math.pow(10, 2));
            NumberFormat defaultFormat = NumberFormat.getCurrencyInstance(Locale.US);
            tvTotalCost.setText("Total Cost: "+defaultFormat.format(output));
            tvTotalCost.setVisibility(View.VISIBLE);
        }
        else
        {
            tvTotalCost.setVisibility(View.GONE);
        }


    }

    public void setAndShowQuickCart()
    {
        setQuickCart(InvoiceUtls.getCartItemCount(mActivity),InvoiceUtls.getTotalAmount(mActivity));
    }

    @Override
    public void onClick(View v)
    {
            switch (v.getId())
            {
                case R.id.ivQuickCart:
                    mActivity.startActivity(new Intent(mActivity, ViewCart.class));
                    break;
            }
    }
}
