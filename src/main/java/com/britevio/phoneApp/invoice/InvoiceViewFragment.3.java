package com.britevio.phoneApp.invoice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import androidx.navigation.Navigation;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.dialog.PartDetailsDialog;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

/**
 * Shows an invoice and builds its option popups; each option packs the invoice, customer and
 * location identifiers into a Bundle and navigates to the screen for that action.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {
    /**
     * These fields start at zero or empty and are read each time a popup is built, so they hold
     * whatever values are current when it opens.
     */
    int IsPrimary = 0;
    int SalesTaxID = 0;
    public float totalAmount = 0;
    String TechnicianNote="";
    int isFinanceApplicable = 0;
    boolean couponRedeemed= false;

    String invoiceId, customerId, locationId, billingLocationID;
    int customerPId, locationPId,doNotEmailFlag;

    /**
     * Builds the invoice-level options popup. It opens under the anchor shifted 100 pixels left,
     * and every option dismisses it after navigating.
     */
    private void showInvoiceOptionPopup2(Context context, final View view) {
        view.setFocusable(true);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout linearLayout1 = (LinearLayout) getActivity().findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.phone_app_invoice_option_popup2, linearLayout1);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popup.setElevation(10);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
            }
        });
        // Financing is offered only when isFinanceApplicable is exactly 1; any other value hides
        // it.
        if (isFinanceApplicable == 1) {
            layout.findViewById(R.id.llFinancing).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.llFinancing).setVisibility(View.GONE);
        }

        layout.findViewById(R.id.llAddSA).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putString("LocationID", (locationId));
                bundle.putInt("CustomerPID", (customerPId));
                bundle.putInt("LocationPID", (locationPId));
                bundle.putInt("DoNotEmailFlag", doNotEmailFlag);
                // A dealer value of 0 routes to the older add or renew screen; any other value
                // goes to the step-1 screen.
                if(Dealer.getInstance(getContext()).getIsNewSAActivated() == 0){
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditAddRenewPreSaFragment, bundle);
                }else {
                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceAddRenewSaStep1Fragment, bundle);
                }
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llAddCoupon).setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", (customerId));
            bundle.putString("LocationID", (locationId));
            bundle.putInt("CustomerPID", (customerPId));
            bundle.putInt("LocationPID", (locationPId));
            bundle.putString("InvoiceID", (invoiceId));
            bundle.putBoolean("couponRedeemed", couponRedeemed);
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceAddCouponFragment, bundle);
            popup.dismiss();
        });

        layout.findViewById(R.id.llEditSalesTax).setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", (customerId));
            bundle.putString("LocationID", (locationId));
            bundle.putInt("CustomerPID", (customerPId));
            bundle.putInt("LocationPID", (locationPId));
            bundle.putString("InvoiceID", (invoiceId));
            // The sales tax id goes out as a String, e.g. 7 becomes "7".
            bundle.putString("SalesTaxID", String.valueOf(SalesTaxID));
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditSalesTaxFragment, bundle);
            popup.dismiss();
        });

        // The dot appears only when there is a technician note; this method never hides it.
        if(!TechnicianNote.isEmpty()){
            layout.findViewById(R.id.tvDot).setVisibility(View.VISIBLE);
        }

        layout.findViewById(R.id.llEditTechNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Id", invoiceId);
                // Type 0 with an empty IsFrom is what this call sends to open the note editor for
                // the invoice id.
                bundle.putInt("Type", 0);
                bundle.putString("IsFrom","");
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_phoneAppNoteEditFragment, bundle);

                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llFinancing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putInt("CustomerPID", (customerPId));
                bundle.putString("LocationID", (locationId));
                // The current total goes to the finance screen as a float, so it reflects
                // totalAmount when the option is tapped, not when the popup opened.
                bundle.putFloat("Amount", (totalAmount));

                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditFinanceFragment, bundle);
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llAddSysRepair).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", customerId);
                bundle.putInt("CustomerPID", customerPId);
                bundle.putString("LocationID", locationId);
                bundle.putFloat("Amount", totalAmount);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceAddSystemRepairFragment, bundle);
                popup.dismiss();
            }
        });

        // Adding a repair or a part also needs the billing location and IsPrimary, which the other
        // options do not send.
        layout.findViewById(R.id.llAddRepair).setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", invoiceId);
            bundle.putString("CustomerID", customerId);
            bundle.putInt("CustomerPID", customerPId);
            bundle.putString("LocationID", locationId);
            bundle.putInt("LocationPID", locationPId);
            bundle.putString("billingLocationID", billingLocationID);
            bundle.putInt("IsPrimary", IsPrimary);
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceAddNewRepairFragment, bundle);
            popup.dismiss();
        });

        layout.findViewById(R.id.llAddPart).setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", invoiceId);
            bundle.putString("CustomerID", customerId);
            bundle.putInt("CustomerPID", customerPId);
            bundle.putString("LocationID", locationId);
            bundle.putInt("LocationPID", locationPId);
            bundle.putString("billingLocationID", billingLocationID);
            bundle.putInt("IsPrimary", IsPrimary);
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceAddPartFragment, bundle);
            popup.dismiss();
        });

    }

    // The cart item's data is carried in the anchor view's tag as a Bundle.
    private void showInvoiceCartOptionPopup(final Context context, final View view, final int type, final String IsDeclined, final int TaskIDFK) {
        // Every cart action reads its data from this tag, so the anchor view must carry a Bundle
        // tag; a missing tag makes the later tag reads throw. Keys read without a default give
        // null when absent.
        final Bundle tag = (Bundle) view.getTag();
        view.setFocusable(true);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout linearLayout1 = (LinearLayout) getActivity().findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.phone_app_invoice_cart_option_popup, linearLayout1);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        // Unlike the invoice popup, this one opens directly under the anchor with no sideways
        // shift.
        popup.showAsDropDown(view, 0, 0, Gravity.CENTER);
        popup.setElevation(10);



        // IsDeclined is compared as text, so a null value throws here; only "1" offers re-carting
        // and only "0" offers price editing, so any other value shows neither option.
        if (IsDeclined.equalsIgnoreCase("1")) {
            layout.findViewById(R.id.llReCart).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llReCart).setOnClickListener(view1 -> {
                reCartItem(type, tag);
                popup.dismiss();

            });
        }
        // Part cost details appear only for type 0 items and only when the dealer setting is 1.
        if (type == 0 && Dealer.getInstance(requireContext()).getIsDispPartCostOnApp() == 1) {
            layout.findViewById(R.id.llPartCostDetails).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llPartCostDetails).setOnClickListener(view1 -> {
                // TaskIDFK is passed as text, e.g. 42 becomes "42".
                PartDetailsDialog dialog = new PartDetailsDialog(requireContext(), requireActivity(), TaskIDFK + "", tag.getString("CartID"), tag.getBoolean("isOntheFly"));
                dialog.show();
                popup.dismiss();
            });
        }

        layout.findViewById(R.id.llDeleteDecline).setOnClickListener(view1 -> {
            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", (invoiceId));
            bundle.putString("CustomerID", (customerId));
            bundle.putString("LocationID", (locationId));
            // The tag's own "Type", not the type argument, picks the item key: type 1 sends
            // BundleUUID as ItemID, every other type sends CartID.
            if (tag.getInt("Type") == 1)
                bundle.putString("ItemID", tag.getString("BundleUUID"));
            else
                bundle.putString("ItemID", tag.getString("CartID"));
            bundle.putInt("Type", tag.getInt("Type"));
            bundle.putBoolean("mIsBundleDelete", tag.getBoolean("mIsBundleDelete"));
            bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceCartDeleteDeclineFragment, bundle);
            popup.dismiss();
        });

        if (IsDeclined.equalsIgnoreCase("0")) {
            layout.findViewById(R.id.llEditPrice).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llEditPrice).setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putString("LocationID", (locationId));
                // These reads give defaults so a tag lacking the optional keys still opens the
                // price editor: "" for SystemID and price, 0 for isTaxable, false for isOtf.
                bundle.putString("SystemID", (tag.getString("SystemID", "")));
                bundle.putString("CartID", tag.getString("CartID"));
                bundle.putInt("Type", tag.getInt("Type"));
                bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
                bundle.putInt("TaskIDFK", TaskIDFK);
                bundle.putInt("isTaxable", tag.getInt("isTaxable", 0));
                bundle.putString("pricetoedit", tag.getString("pricetoedit", ""));
                bundle.putBoolean("isOtf", tag.getBoolean("isOntheFly", false));
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditPriceFragment, bundle);
                popup.dismiss();
            });
        }

        // This must stay after the IsDeclined "0" block: that block can make llEditPrice visible,
        // and this step hides it again for types 1 and 2. Moved earlier, the "0" block would show
        // it again.
        if (type == 1 || type == 2){
            layout.findViewById(R.id.llEditPrice).setVisibility(View.GONE);
        }

        // Bundle items (type 1) can always be viewed and cloned; editing appears only when the
        // bundle is not declined, though its listener below is attached either way.
        if (type == 1) {
            layout.findViewById(R.id.llCloneBundle).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llViewBundle).setVisibility(View.VISIBLE);
            if (IsDeclined.equalsIgnoreCase("0")) {
                layout.findViewById(R.id.llEditBundle).setVisibility(View.VISIBLE);
            }
            layout.findViewById(R.id.llViewBundle).setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                // CustomerPID and LocationPID are copied from the tag as Strings here, while other
                // routes put the fragment's int fields under the same keys, so the receiving
                // screen must read them as Strings.
                bundle.putString("CustomerPID", (tag.getString("CustomerPID")));
                bundle.putString("LocationID", (locationId));
                bundle.putString("LocationPID", (tag.getString("LocationPID")));
                bundle.putString("ItemID", tag.getString("CartID"));
                // The bundle name is sent under "BundleName" but read from the tag's "TaskID"
                // entry; the clone and edit routes below do the same.
                bundle.putString("BundleName", (tag.getString("TaskID")));
                bundle.putString("BundleUUID", (tag.getString("BundleUUID")));
                bundle.putString("BundleDesc", (tag.getString("BundleDesc")));
                bundle.putString("BundleNotes", (tag.getString("BundleNotes")));
                bundle.putInt("Type", tag.getInt("Type"));
                bundle.putBoolean("mIsBundleDelete", tag.getBoolean("mIsBundleDelete"));
                bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceBundleViewFragment, bundle);
                popup.dismiss();
            });

            layout.findViewById(R.id.llCloneBundle).setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putString("LocationID", (locationId));
                bundle.putString("ItemID", tag.getString("CartID"));
                bundle.putString("BundleName", (tag.getString("TaskID")));
                bundle.putString("BundleUUID", (tag.getString("BundleUUID")));
                bundle.putString("BundleDesc", (tag.getString("BundleDesc")));
                bundle.putString("BundleNotes", (tag.getString("BundleNotes")));
                bundle.putInt("Type", tag.getInt("Type"));
                bundle.putBoolean("mIsBundleDelete", tag.getBoolean("mIsBundleDelete"));
                bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceBundleCloneFragment, bundle);
                popup.dismiss();
            });

            layout.findViewById(R.id.llEditBundle).setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putString("LocationID", (locationId));
                bundle.putString("ItemID", tag.getString("CartID"));
                bundle.putString("BundleName", (tag.getString("TaskID")));
                bundle.putString("BundleUUID", (tag.getString("BundleUUID")));
                bundle.putString("BundleDesc", (tag.getString("BundleDesc")));
                bundle.putString("BundleNotes", (tag.getString("BundleNotes")));
                bundle.putInt("Type", tag.getInt("Type"));
                bundle.putBoolean("mIsBundleDelete", tag.getBoolean("mIsBundleDelete"));
                bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceBundleEditFragment, bundle);
                popup.dismiss();
            });
        }
    }
}
