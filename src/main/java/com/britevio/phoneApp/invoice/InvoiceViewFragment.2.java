package com.britevio.phoneApp.invoice;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import androidx.navigation.Navigation;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBinding;
import com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.dialog.InvoiceForceSyncDialog;

import org.json.JSONObject;

/**
 * Invoice screen. Builds the options popup, sends the invoice for
 * synchronization, reads invoice data from the local database, and starts
 * the payment flow.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener,SimpleCallback<Integer, String,Object> {
    FragmentInvoiceViewBinding binding;
    InvoiceDetailLayoutPhoneBinding invoiceDetailLayoutPhoneBinding;
    String customerId, locationId,invoiceId,billingLocationID;
    int customerPId,locationPId;
    int IsPrimary=0;
    public float totalAmount = 0;
    String ServiceAgreementSignature = "";
    /**
     * Each isEmpty flag starts true, meaning the signature is treated as missing until it is set
     * otherwise.
     */
    boolean isEmptyWASignature=true,isEmptyWCSignature=true,isEmptyInitial=true,isEmptySASignature=true;
    boolean validateSASignature=false;
    boolean validateInitial=false;

    boolean isDownPayment=false;
    boolean isAllowDownPayment=true;
    String IsRecurring = "";
    String InvoiceStatus="";
    int billingTermID=1;
    int ServiceCallTypeID=0;
    String tagPermission= "0000";

    /**
     * Builds and shows the invoice options popup anchored under anchorView. Each option passes the
     * current invoice and customer identifiers to its edit screen and dismisses the popup after
     * navigating. Visibility of some options depends on dealer settings, payment integration,
     * invoice status and tagPermission.
     */
    private void showInvoiceOptionPopup(final Context context, View anchorView) {
        anchorView.setFocusable(true);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popup);
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into the activity's R.id.popup container when one exists. The
        // returned view becomes the popup content.
        final View layoutView = layoutInflater.inflate(R.layout.phone_app_invoice_option_popup, layout);
        popup.setContentView(layoutView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchorView,-100,0, Gravity.CENTER);
        popup.setElevation(10);

        // The recurring-invoice option needs either payment integration enabled and a completed
        // status, paid or not. In all other cases it stays hidden. Its click handler is still
        // attached below, but a GONE view receives no clicks.
        if(InvoiceUtls.getIsCayanUsing(requireContext()) == 1 || InvoiceUtls.getIsEcryptUsing(requireContext()) == 1) {
            if(InvoiceStatus.equalsIgnoreCase("Complete & Not Paid") || InvoiceStatus.equalsIgnoreCase("Complete & Paid")) {
                layoutView.findViewById(R.id.llRecurringInv).setVisibility(View.VISIBLE);
            } else {
                layoutView.findViewById(R.id.llRecurringInv).setVisibility(View.GONE);
            }
        } else {
            layoutView.findViewById(R.id.llRecurringInv).setVisibility(View.GONE);
        }

        popup.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
            }
        });
        layoutView.findViewById(R.id.llEditDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        layoutView.findViewById(R.id.llEditInvoiceNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("InvoiceNo", binding.textViewInvNo.getText().toString());
                // The invoice number is read from the screen as shown, not from the database.
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceNoEditFragment, bundle);

                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llEditPo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                // The PO label is passed along with the value so the edit screen can show the same
                // header.
                bundle.putString("PONumber", invoiceDetailLayoutPhoneBinding.textViewPO.getText().toString());
                bundle.putString("PONumberLabel", invoiceDetailLayoutPhoneBinding.textViewPOHeader.getText().toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditPoFragment, bundle);

                popup.dismiss();
            }
        });

        // The fourth character of tagPermission enables tag editing. With the default "0000" the
        // row is hidden. A string shorter than four characters throws here.
        if (String.valueOf(tagPermission.charAt(3)).equals("1"))
            layoutView.findViewById(R.id.llEditTags).setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditTagFragment, bundle);
                popup.dismiss();
            });
        else
            layoutView.findViewById(R.id.llEditTags).setVisibility(View.GONE);

        layoutView.findViewById(R.id.llEditDiagnostic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditDiagRefNoFragment, bundle);

                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llEditBilling).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditBillingAddressFragment, bundle);

                popup.dismiss();
            }
        });

        layoutView.findViewById(R.id.llEditLocation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditServiceAddressFragment, bundle);

                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llEditBillingTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                // billingTermID defaults to 1 when the invoice has not set it.
                bundle.putInt("BillingTermID", billingTermID);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditBillingTermsFragment, bundle);

                popup.dismiss();
            }
        });

        // The row is made visible only when the dealer allows editing the service call type.
        // Otherwise it keeps whatever visibility the popup layout gives it, and no click handler
        // is attached.
        if(Dealer.getInstance(requireContext()).getIsAllowEditServiceCallType() == 1){
            layoutView.findViewById(R.id.llEditServiceCallType).setVisibility(View.VISIBLE);

            layoutView.findViewById(R.id.llEditServiceCallType).setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                // ServiceCallTypeID defaults to 0 when the invoice has not set it.
                bundle.putInt("ServiceCallTypeID", ServiceCallTypeID);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditServiceCallTypeFragment, bundle);
                popup.dismiss();
            });
        }

        layoutView.findViewById(R.id.llRecurringInv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("IsRecurring", IsRecurring);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditRecurringFragment, bundle);

                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	sentEmail();
                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	sentSms();
                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llPayment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	payment();
                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llSync).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zero-total auto-complete update runs before fetchData(), so the row that is
                // read and sent to sync already carries the 'Complete & Paid' status and
                // IsComplete=2. If the two steps are swapped, the sync sends the old status. The
                // check is an exact float comparison with 0, so any nonzero remainder, however
                // small, skips it.
                if(Dealer.getInstance(context).getIsAutoCompleteZeroInv() == 1 && totalAmount == 0 )
                {
                    SQLiteDatabase database=context.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
                    database.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = ? WHERE InvoiceID = ?",
                            new Object[]{String.valueOf(InvoiceUtls.getCurrentDateTime()), String.valueOf(invoiceId)});
                }
                reportSync(fetchData());
                popup.dismiss();
            }
        });

        layoutView.findViewById(R.id.llSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving resets WebSynchFlag to 0, which marks the invoice as changed locally and
                // still to be synced. The auto-complete update below then applies on top of that.
                SQLiteDatabase database=context.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
                database.execSQL("UPDATE hvac_inv_invoice_master SET  WebSynchFlag=0 WHERE InvoiceID = ?",
                        new Object[]{String.valueOf(invoiceId)});
                if(Dealer.getInstance(context).getIsAutoCompleteZeroInv() == 1 && totalAmount == 0 )
                {
                    database.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = ? WHERE InvoiceID = ?",
                            new Object[]{String.valueOf(InvoiceUtls.getCurrentDateTime()), String.valueOf(invoiceId)});
                }
                Toast.makeText(context,"Saved successfully",Toast.LENGTH_LONG).show();
                popup.dismiss();
            }
        });
    }

    /**
     * Chooses between the force-sync dialog and a direct row sync for the row produced by
     * fetchData(). All exceptions, including missing JSON keys, are caught and only logged.
     */
    private void reportSync(JSONObject fetched_data){
        try {

            // The force-sync dialog opens only when the computed WebSynchFlag is "1" (the invoice
            // and every captured signature are already synced) and the dealer allows technicians
            // to overwrite. In every other case the row is synced directly. The value is compared
            // as a string because fetchData() stores every column as text.
            if (fetched_data.getString("WebSynchFlag").equalsIgnoreCase("1") && Dealer.getInstance(requireContext()).getIsAllowTechInvOvrwrite()==1) {
                InvoiceForceSyncDialog invoiceForceSyncDialog=new InvoiceForceSyncDialog(requireContext(),requireActivity(),fetched_data.getString("ID"),fetched_data.getString("InvoiceID"),customerId,locationId,customerPId,locationPId,billingLocationID,fetched_data.getString("LastSyncDate"),IsPrimary,fetched_data.getString("InvoiceNo"));
                invoiceForceSyncDialog.show();

            } else {
                // The progress label is shown before the row sync starts. This fragment is passed
                // as the SimpleCallback that receives the result.
                rowSync("Synchronizing Invoice #"+fetched_data.getString("InvoiceNo"));
                new CustomerReportRowSync(getActivity(),fetched_data,this,customerId,customerPId,locationPId,locationId,billingLocationID,IsPrimary,"invoice",fetched_data.getString("InvoiceID")).rowSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the invoice master row for invoiceId into a flat JSONObject keyed by column name. The
     * WebSynchFlag column is replaced by the combined signature-aware value. Returns an empty
     * object when no row matches.
     */
    private JSONObject fetchData() {
        JSONObject data = new JSONObject();
        SQLiteDatabase database = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // WebSynchFlag counts as synced only when every captured signature has been synced too
        Cursor cursor_fetchDetails = database.rawQuery("SELECT ID,InvoiceID,InvoiceNo," +
                "BillingTerms,CreatedDate,TechnicianName,AddByUName,InvoiceStatus,PaymentMethod," +
                "Amount,DownPayment,EmailSendFlag,IsComplete,IsServiceAgreement,DataStatus,LastSyncDate,((" +

                    "CASE WHEN " +
                        "(SatisfactorySignature IS NULL OR " +
                        "SatisfactorySignature = '') THEN 1 ELSE SatisfactorySignatureSyncStatus END) AND (" +

                    "CASE WHEN " +
                        "(AuthenticationSignature IS NULL OR " +
                        "AuthenticationSignature = '') THEN 1 ELSE AuthenticationSignatureSyncStatus END) AND (" +


                    "CASE WHEN " +
                        "(ServiceAgreementSignature IS NULL OR " +
                        "ServiceAgreementSignature = '') THEN 1 ELSE ServiceAgreementSignatureSyncStatus END) AND (" +


                    "CASE WHEN " +
                        "(Initials IS NULL OR " +
                        "Initials = '') THEN 1 ELSE InitialsSyncStatus END) AND " +
                    "WebSynchFlag) AS WebSynchFlag" +

                " FROM hvac_inv_invoice_master WHERE InvoiceID=?", new String[]{String.valueOf(invoiceId)});

        // Every column is copied as a string, and SQL NULL becomes "", so callers never see JSON
        // null. If more than one row matches, later rows overwrite earlier keys. If a column
        // fails, the break skips the remaining columns of that row only.
        int numOfColumns = cursor_fetchDetails.getColumnCount();
        while (cursor_fetchDetails.moveToNext()) {
            for (int cursorIterator = 0; cursorIterator < numOfColumns; cursorIterator++) {
                try {
                    String cursorData = cursor_fetchDetails.getString(cursorIterator);
                    if (cursorData == null) cursorData = "";
                    data.put(cursor_fetchDetails.getColumnName(cursorIterator), cursorData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            }
        }
        cursor_fetchDetails.close();
        return data;
    }

    /**
     * Validates the required signatures for the payment type and then opens the payment screen.
     * Each failed check shows an alert and stops without navigating.
     */
    private void payment(){
        // The checks run in a fixed order. The Initials decline check comes first, and only when
        // validateInitial is set. The Work Authorize signature check comes next and always
        // applies, including for down payments.
        if(isEmptyInitial && validateInitial)
            Utls.alertEmpty(getActivity(),"In order to receive payment, you must first indicate whether the customer wants a service agreement.  If the customer does not want the service agreement, please get a signature on the 'Initials' text box to the right of the missed savings to decline the service agreement.");
        else if(isEmptyWASignature)
            Utls.alertEmpty(getActivity(),"In order to receive payment, you must indicate that you have the authorization to complete the work.  Please get a signature on the Work Authorize text box to proceed.");
        else
        {
            // When down payment is allowed, isDownPayment becomes true and the Work Completed and
            // Service Agreement signature checks below are skipped. isAllowDownPayment starts as
            // true.
            if(isAllowDownPayment)
                isDownPayment=true;

            Log.i("isDownPayment", ""+isDownPayment);
            // A full payment also requires the Work Completed signature. It requires the Service
            // Agreement signature only when validateSASignature is set.
            if(!isDownPayment)
            {
                if(isEmptyWCSignature){
                    Utls.alertEmpty(getActivity(),"In order to complete the payment, you must indicate that you have received the confirmation that the work has been completed to the customer's satisfaction. Please get a signature on the Work Completed text box to proceed.");
                    return;
                }else if(isEmptySASignature && validateSASignature){
                    Utls.alertEmpty(getActivity(),"In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice.  Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
                    return;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("InvoiceID", invoiceId);
            bundle.putString("CustomerID", customerId);
            bundle.putInt("CustomerPID", customerPId);
            bundle.putString("LocationID", locationId);
            bundle.putString("IsRecurring", IsRecurring);
            // The payment screen receives the resolved down-payment flag, so it sees the value
            // after isAllowDownPayment has been applied.
            bundle.putBoolean("IsDownPayment", isDownPayment);
            bundle.putString("ServiceAgreementSignature", ServiceAgreementSignature);
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoicePaymentFragment, bundle);

        }
    }
}
