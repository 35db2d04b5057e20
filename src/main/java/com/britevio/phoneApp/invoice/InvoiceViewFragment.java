/*
 * Shows one invoice from the local SQLite database "hvac" as a phone screen: header details, tags,
 * signatures, a cart list with diagnostic fee, coupon, sales tax and totals, and popup menus that
 * open editor screens through Navigation actions. onViewCreated runs initUi, then
 * setInvoiceDetails, which loads the invoice master row into fields (status, coupon, tax settings,
 * diagnostic fees, signature file names), then setCartList, which reads those fields to build the
 * cart rows, compute the totals and write them back to hvac_inv_invoice_master. Actions that
 * change data rerun one or both loaders: re-carting an item, removing a signature, deleting a
 * coupon, or finishing a sync. Syncing goes through reportSync, which either opens a force-sync
 * dialog or starts a row sync whose outcome returns through simpleCallBack. With isInvoiceView
 * set, initUi and setCartList hide the header, diagnostic, signature-refresh and cart option icons
 * instead of wiring them.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBinding;
import com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBinding;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.customviews.tagView.TagObject;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.view.dialog.InvoiceForceSyncDialog;
import org.json.JSONObject;
import android.view.WindowManager;
import com.britevio.ppp.dialog.PartDetailsDialog;
import android.content.ContentValues;
import com.britevio.ppp.model.singleton.Technician;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import com.britevio.control.util.DealerPriority;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.britevio.control.util.ESMUtils;
import java.text.NumberFormat;
import java.util.Arrays;
import com.britevio.view.dialog.TempDialog;

/**
 * Implements View.OnClickListener for the header, diagnostic, note and signature controls, all
 * routed through one onClick by view id. Implements SimpleCallback to receive the outcome of a row
 * sync started in reportSync.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * Root data binding for fragment_invoice_view. The fields below are its included sub-layouts,
     * cached in onCreateView so the other methods can reach them directly.
     */
    FragmentInvoiceViewBinding binding;
    InvoiceDetailLayoutPhoneBinding invoiceDetailLayoutPhoneBinding;
    PhoneAppWorkAuthSignatureBinding phoneAppWorkAuthSignatureBinding;
    PhoneAppWorkCompSignatureBinding phoneAppWorkCompSignatureBinding;
    PhoneAppSaSignatureBinding phoneAppSaSignatureBinding;
    PhoneAppInvoiceAmountBreakupViewBinding phoneAppInvoiceAmountBreakupViewBinding;
    PhoneAppDiagnosticListItemBinding phoneAppDiagnosticListItemBinding;
    PhoneAppCouponItemBinding phoneAppCouponItemBinding;

    /**
     * The six texts that getTaxAmounts compares STApplicableOnly with, written there as literals.
     * Each one picks which price parts of an item are taxed; for example 'Part Cost Only' taxes
     * only the part price.
     */
    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    /**
     * Values of the invoice's ApplicableFor coupon setting, compared as literals in isValidCoupon
     * and setCartList. 'all' and 'cart_total' cover most item kinds. 'repair' and 'repair_task'
     * limit the coupon to the repair or task held in CouponRepairID or CouponRepairTaskID.
     */
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";
    /**
     * Signature kinds sent as the Type argument to the signature screen. removeSignature maps 0, 1
     * and 3 to the AuthenticationSignature, SatisfactorySignature and ServiceAgreementSignature
     * columns.
     */
    public static final int TYPE_WORK_AUTHORIZE_TERMS = 0;
    public static final int TYPE_WORK_COMPLETE_TERMS = 1;
    public static final int TYPE_CC_AUTHORIZE_TERMS = 2;
    public static final int TYPE_SA_AUTHORIZE_TERMS = 3;
    public static final int TYPE_CC1_AUTHORIZE_TERMS = 4;
    /**
     * Keys taken from the fragment arguments. setInvoiceDetails, calculateFinanceMonthlyAmount and
     * setFinanceOption select the master row by both customerId and invoiceId, so a mismatched
     * pair finds no row; most other queries use invoiceId alone.
     */
    String customerId;
    String locationId;
    int locationPId;
    int customerPId;
    /**
     * Forwarded unchanged to the sync classes and to the add-repair and add-part screens. The
     * e-mail and text screens are always given 1 instead.
     */
    int IsPrimary = 0;
    String invoiceId;
    /**
     * Formatted grand total and its float value, both set near the end of setCartList after the
     * coupon, sales tax and optional rounding. totalAmount feeds the zero-amount checks of Sync
     * and Save, the financing and system-repair screens, and the signature screen.
     */
    String invoiceamt;
    /**
     * Non-negative savings figure from setCartList. With full agreement coverage it is the regular
     * total minus the actual total; otherwise it is the actual total minus the preferred total.
     */
    public float savings = 0.0f;
    public float totalAmount = 0.0f;
    //Dealer Info
    int SalesTaxID = 0;
    String SalesTaxCode = null;
    String SalesTaxDescription = null;
    String STApplicableOnly = null;
    float SalesTaxPercentage = 0.0f;

    //Dealer Info
    // Diagnostic Fee Info
    String DiagnoticFeeLabel = "";
    String DiagnosticFeeComments = "";
    float DiagnosticFee = 0.0f;
    float DiagnosticFeePreferred = 0.0f;
    float DiagnosticFeeRegular = 0.0f;


    // Signatures
    String Initials = "";
    String AuthenticationSignature = "";
    String SatisfactorySignature = "";
    String ServiceAgreementSignature = "";
    boolean isEmptyWASignature = true;
    boolean isEmptyWCSignature = true;
    boolean isEmptyInitial = true;
    boolean isEmptySASignature = true;
    /**
     * validateSASignature is true while the invoice holds a service-agreement item, as set at the
     * end of setCartList, and makes payment require the service-agreement signature.
     * validateInitial gates the initials check in payment in the same way.
     */
    boolean validateSASignature = false;
    boolean validateInitial = false;
    // Signatures

    // Down Payment

    boolean isDownPayment = false;
    boolean isAllowDownPayment = true;
    /**
     * The applied coupon as loaded by setInvoiceDetails. CouponAmount is a fixed sum when
     * CouponAmountType is 'Fixed' and a percent otherwise. The ApplicableFor flags extend the
     * coupon to service agreements (SA), sales tax (ST) or the diagnostic fee (DF). deleteCoupon
     * clears these fields and writes them back.
     */
    float CouponAmount = 0.0f;
    String CouponCode  = null;
    String CouponID  = null;
    String CouponDescription  = null;
    String CouponAmountType  = null;
    String ApplicableFor  = null;
    boolean ApplicableForSA = false;
    boolean ApplicableForST = false;
    boolean ApplicableForDF = false;

    /**
     * Dealer sales-tax switches from InvoiceUtls.getDealerSalesTaxSettings, reloaded at the start
     * of each setCartList. While this is null, getTaxAmounts returns zero tax.
     */
    Bundle dealerSalesTaxDetails = null;
    // Down Payment
    String SalesTaxApplicableFor;
    String TechnicianNote = "";
    /**
     * When 1, the invoice offers financing: the finance program line and menu entry are shown, and
     * a monthly amount appears beside the grand total and beside declined prices.
     */
    int isFinanceApplicable = 0 ;
    // Available Coupons
    int CouponRepairID = 0;
    int CouponRepairTaskID = 0;
    /**
     * When 1, setCartList rounds the three grand totals to whole dollars; for example 109.50
     * becomes 110.
     */
    int PriceRoundOff = 0;
    /**
     * Contact-preference code from the arguments. 1 or 3 allows e-mail and 2 or 3 allows text, as
     * sentEmail and sentSms check.
     */
    int doNotEmailFlag;
    /**
     * Set only when setCartList accepts the coupon. Together with ApplicableForST it makes the
     * coupon come off after sales tax instead of before.
     */
    boolean newCouponFlag = false;
    /**
     * Amount already received. It is subtracted from the grand total to show the amount owed.
     */
    float DownPayment = 0.0f;
    /**
     * Loaded by setInvoiceDetails. IsRecurring is passed to the recurring and payment screens.
     * InvoiceStatus controls the recurring menu entry, and its loaded value is written back when
     * the work-completed signature is removed.
     */
    String IsRecurring = "";
    String InvoiceStatus = "";
    /**
     * The proposal the invoice came from. When it is non-empty, setCartList underlines the
     * proposal number in matching cart descriptions and links it to the proposal view.
     * DiagnosticReportID is written back by setCartList only when it is non-null.
     */
    String ESMProposalID = "";
    String DiagnosticReportID = null;
    /**
     * Billing term id from the LEFT JOIN on the billing term name, passed to the billing-terms
     * editor. It holds 1 only until setInvoiceDetails reads a row.
     */
    int billingTermID = 1;
    int ServiceCallTypeID = 0;
    /**
     * Local row ID of the invoice master, sent as ID in the reportObj of the e-mail and text
     * screens.
     */
    int invoicePid;
    /**
     * True once setCartList applies the coupon. It controls the coupon row and is passed to the
     * add-coupon screen.
     */
    boolean couponRedeemed = false;
    /**
     * Minimum coupon-eligible total for a 'cart_total' coupon. Below it, the coupon is not
     * applied.
     */
    float CartTotal = 0;
    String lastSyncDate;
    /**
     * The master row's LocationID column. It is passed to the sync, repair and part screens
     * alongside the service locationId.
     */
    String billingLocationID;
    /**
     * isInvoiceEdit makes the work-completed and service-agreement signature sections appear once
     * the earlier signature exists, and shows the coupon option icon. isInvoiceView hides the
     * option icons instead of wiring them.
     */
    boolean isInvoiceEdit = true;
    boolean isInvoiceView = false;
    /**
     * Tags of this invoice. getTagRelationData replaces the list on an I/O thread, and it is read
     * on the main thread after the Observable emits.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * Four '0'/'1' flags from InvoiceUtls.getTechTagPermission. Index 2 allows showing tags and
     * index 3 allows editing them; for example '0011' allows both.
     */
    String tagPermission = "0000";
    /**
     * Copies the navigation arguments into fields; with no arguments, every field keeps its
     * declared default. An absent key gives a null string, an int of 0, and true or false for the
     * edit and view switches.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            IsPrimary = getArguments().getInt("IsPrimary",0);
            invoiceId = getArguments().getString("InvoiceID");
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
            isInvoiceEdit = getArguments().getBoolean("isInvoiceEdit",true);
            isInvoiceView = getArguments().getBoolean("isInvoiceView",false);
        }
    }
    /**
     * Inflates the data-bound layout and caches its included sub-bindings. Nothing is filled in
     * here; the loaders run from onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_view, container, false);
        invoiceDetailLayoutPhoneBinding = binding.includeInvoiceDetail;
        phoneAppWorkAuthSignatureBinding = binding.includeWaSign;
        phoneAppWorkCompSignatureBinding = binding.includeWcSign;
        phoneAppSaSignatureBinding = binding.includeSaSign;
        phoneAppInvoiceAmountBreakupViewBinding = binding.includeInvoiceamtbreakup;
        phoneAppDiagnosticListItemBinding = binding.includeDiagListItem;
        phoneAppCouponItemBinding = binding.includeCouponListItem;
        return binding.getRoot();
    }
    /**
     * Order matters. initUi wires listeners and reads the dealer and tag settings,
     * setInvoiceDetails fills the coupon, tax, fee and signature fields, and only then can
     * setCartList compute totals from them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi();
        setInvoiceDetails();
        setCartList();
    }

    /**
     * Dispatches taps by view id. initUi attaches these listeners, except the back button's, only
     * outside view mode, so in view mode only the back branch can run.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == com.britevio.p3phoneapp.R.id.ivBack) {
            dismiss();
        }
        else if(i == com.britevio.p3phoneapp.R.id.optionInvoice) {
            showInvoiceOptionPopup(getContext(), view);
        }
        else if(i == com.britevio.p3phoneapp.R.id.textViewCustomerNotes) {
            // Type 2 opens the shared note editor on the customer note. The technician note uses
            // Type 0 from the second menu.
            Bundle bundle = new Bundle();
            bundle.putString("Id",invoiceId);
            bundle.putInt("Type",2);
            bundle.putString("IsFrom","");
            Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_phoneAppNoteEditFragment, bundle);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewInvOption2) {
            showInvoiceOptionPopup2(getContext(), view);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewDiagOption) {
            showOptionsDiagfee(view);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewWaSign) {
            // Passes the stored file name for this signature, which is empty or null when the
            // customer has not signed.
            gotoSignatureView(TYPE_WORK_AUTHORIZE_TERMS,AuthenticationSignature);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewRefreshWorkAuth) {
            // removeSignature deletes the file and reloads the details. setInvoiceDetails sets
            // images only for non-empty names, so the old bitmap has to be cleared here.
            removeSignature(TYPE_WORK_AUTHORIZE_TERMS);
            phoneAppWorkAuthSignatureBinding.imageViewWaSign.setImageDrawable(null);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewWcSign) {
            gotoSignatureView(TYPE_WORK_COMPLETE_TERMS,SatisfactorySignature);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewRefreshWorkCompleted) {
            removeSignature(TYPE_WORK_COMPLETE_TERMS);
            phoneAppWorkCompSignatureBinding.imageViewWcSign.setImageDrawable(null);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewSaSign) {
            gotoSignatureView(TYPE_SA_AUTHORIZE_TERMS,ServiceAgreementSignature);
        }else if(i == com.britevio.p3phoneapp.R.id.imageViewRefreshSaSign) {
            removeSignature(TYPE_SA_AUTHORIZE_TERMS);
        }
    }

    /**
     * Wires click listeners or hides the option controls and applies the dealer's PO setting. It
     * also records this page as the customer's active page, caches the down-payment and tag
     * permissions, and starts the tag load.
     */
    private void initUi() {
        binding.ivBack.setOnClickListener(this);
        if (isInvoiceView) {
            // View mode: the option and refresh icons go to invisibleView, and initUi attaches no
            // listener besides back, so tapping the signatures or notes does nothing.
            invisibleView(binding.optionInvoice,binding.imageViewInvOption2,phoneAppDiagnosticListItemBinding.imageViewDiagOption,
                    phoneAppWorkAuthSignatureBinding.imageViewRefreshWorkAuth,phoneAppWorkCompSignatureBinding.imageViewRefreshWorkCompleted,
                    phoneAppSaSignatureBinding.imageViewRefreshSaSign);
        }else {
            binding.optionInvoice.setOnClickListener(this);
            binding.imageViewInvOption2.setOnClickListener(this);
            phoneAppDiagnosticListItemBinding.imageViewDiagOption.setOnClickListener(this);
            phoneAppWorkAuthSignatureBinding.imageViewWaSign.setOnClickListener(this);
            phoneAppWorkAuthSignatureBinding.imageViewRefreshWorkAuth.setOnClickListener(this);
            phoneAppWorkCompSignatureBinding.imageViewWcSign.setOnClickListener(this);
            phoneAppWorkCompSignatureBinding.imageViewRefreshWorkCompleted.setOnClickListener(this);
            phoneAppSaSignatureBinding.imageViewSaSign.setOnClickListener(this);
            phoneAppSaSignatureBinding.imageViewRefreshSaSign.setOnClickListener(this);
            binding.textViewCustomerNotes.setOnClickListener(this);
        }
        // PO Number
        if (Dealer.getInstance(getContext()).getIsPONumber().equals("0")){
            invoiceDetailLayoutPhoneBinding.textViewPO.setVisibility(View.INVISIBLE);
            invoiceDetailLayoutPhoneBinding.textViewPOHeader.setVisibility(View.INVISIBLE);
        }// End - PO Numebr

        setActiveCustomerPage();
        // Read once here. payment uses it to treat every payment as a down payment.
        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(getContext());
        // Must be set before loadTagData, because its main-thread subscriber reads the character
        // at index 2.
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadTagData();
    }

    /**
     * Runs getTagRelationData on an I/O thread and handles the result on the main thread. A failed
     * query only prints a stack trace, leaving the tag area as laid out.
     */
    private void loadTagData() {
        Observable.<Integer>create(subscriber -> {
            try {
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    // Handle result on the main thread

                    if (String.valueOf(tagPermission.charAt(2)).equals("1")){
                        if (integer == 2){
                            addTags(true,tagRelArray);
                        }
                    }else {
                        invoiceDetailLayoutPhoneBinding.tvTags.setVisibility(View.GONE);
                        invoiceDetailLayoutPhoneBinding.llTags.setVisibility(View.GONE);
                    }

                }, Throwable::printStackTrace);
    }

    /**
     * Reads the invoice's tags into a fresh tagRelArray, joining each relation to its tag and
     * keeping only active, non-deleted tags of the 'invoice' module. It returns the fixed code 2,
     * which the subscriber treats as success. An invoice with no tags gives an empty list.
     */
    private int getTagRelationData(){

        String SQLQuery   = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'";
        Cursor cursor   = Utls.getDbObject(requireContext()).rawQuery(SQLQuery, new String[]{invoiceId});
        // A new list rather than a cleared one, so the field holds only this query's rows.
        tagRelArray = new ArrayList<>();
        while (cursor.moveToNext())
        {
            String TagRelUUID   = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String TagID        = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String TagName      = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String Color        = cursor.getString(cursor.getColumnIndexOrThrow("Color"));

            TagObject tagObject = new TagObject(TagName,Color,TagID,TagRelUUID);

            tagRelArray.add(tagObject);

        }
        cursor.close();

        return 2;
    }

    /**
     * Inflates one read-only chip per tag into glTags, filled with the tag's colour. When
     * isInitialLoading is true, existing chips are removed first, so repeated loads do not
     * duplicate them.
     */
    private void addTags(boolean isInitialLoading, ArrayList<TagObject> tagArrayToDisplay) {
        if (isInitialLoading) {
            invoiceDetailLayoutPhoneBinding.glTags.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (TagObject item : tagArrayToDisplay) {
            String TagRelUUID = item.getTagRelUUID();
            View chipView = inflater.inflate(R.layout.item_chip, null);
            TextView chipName = chipView.findViewById(R.id.tvName);
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse.
            int color = Color.parseColor(item.getTagColor());
            ((GradientDrawable) chipView.getBackground().mutate()).setColor(color);

            // Calculate brightness using the formula: (0.299 * R + 0.587 * G + 0.114 * B)
            int solidColor = chipView.getSolidColor();
            double brightness = (0.299 * Color.red(solidColor) + 0.587 * Color.green(solidColor) + 0.114 * Color.blue(solidColor)) / 255;
            if (brightness > 0.5) {
                // If the background color is light, set the text to black
                 chipName.setTextColor(Color.BLACK);
            } else {
                // If the background color is dark, set the text to white
                chipName.setTextColor(Color.WHITE);
            }

            // Set chip tag and name
            chipView.setTag(item.getTagName());
            chipName.setText(item.getTagName());

            // This check runs after the brightness choice and replaces it. A tag colour of #FFFFFF
            // in any letter case gets dark #1F1F1F text, and every other colour gets white text;
            // for example #ffffff gives dark text and #FFFFFE gives white.
            if (item.getTagColor().equalsIgnoreCase("#FFFFFF")){
                ((TextView) chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            }else {
                ((TextView) chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            // Hide close button for read-only mode
           chipView.findViewById(R.id.ivClose).setVisibility(View.GONE);

            invoiceDetailLayoutPhoneBinding.glTags.addView(chipView);
        }


    }




    /**
     * Registers this invoice as the customer's active page. It passes all fragment arguments plus
     * PageName 'InvoiceEdit' and ReportID set to invoiceId.
     */
    private void setActiveCustomerPage() {
        Bundle AgrParams = new Bundle();
        AgrParams.putAll(getArguments());
        AgrParams.putString("PageName", "InvoiceEdit");
        AgrParams.putString("ReportID", invoiceId);

        Utls.setCustomerActivePage(requireContext(), AgrParams);
    }

    /**
     * Builds the first options menu as a focusable PopupWindow below the anchor, then wires each
     * entry. Most entries navigate to an editor with the invoice, customer and location ids and
     * then dismiss the popup.
     */
    private void showInvoiceOptionPopup(final Context context, View anchorView) {
        anchorView.setFocusable(true);
        final PopupWindow popup = new PopupWindow(context);
        LinearLayout layout = (LinearLayout) getActivity().findViewById(R.id.popup);
        LayoutInflater layoutInflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layoutView = layoutInflater.inflate(R.layout.phone_app_invoice_option_popup, layout);
        popup.setContentView(layoutView);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchorView,-100,0, Gravity.CENTER);
        popup.setElevation(10);

        // The recurring-invoice entry appears only when one of the two InvoiceUtls payment flags
        // is 1 and the loaded status is 'Complete & Not Paid' or 'Complete & Paid', compared
        // ignoring case.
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
                // The editor receives the invoice number as currently displayed, which
                // setInvoiceDetails set.
                bundle.putString("InvoiceNo", binding.textViewInvNo.getText().toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceNoEditFragment, bundle);

                popup.dismiss();
            }
        });
        layoutView.findViewById(R.id.llEditPo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("PONumber", invoiceDetailLayoutPhoneBinding.textViewPO.getText().toString());
                bundle.putString("PONumberLabel", invoiceDetailLayoutPhoneBinding.textViewPOHeader.getText().toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditPoFragment, bundle);

                popup.dismiss();
            }
        });

        // Edit-tags permission is the character at index 3. Without it, the entry is removed
        // instead of wired.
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
                bundle.putInt("BillingTermID", billingTermID);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditBillingTermsFragment, bundle);

                popup.dismiss();
            }
        });

        // The entry is made visible and wired only when the dealer allows editing the service call
        // type. Otherwise its visibility stays as the popup layout defines it.
        if(Dealer.getInstance(requireContext()).getIsAllowEditServiceCallType() == 1){
            layoutView.findViewById(R.id.llEditServiceCallType).setVisibility(View.VISIBLE);

            layoutView.findViewById(R.id.llEditServiceCallType).setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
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
                // Dealer auto-complete for zero invoices: with a grand total of exactly 0, the
                // invoice is marked 'Complete & Paid' with IsComplete 2 before fetchData reads the
                // row, so the synced data carries the new status.
                if(Dealer.getInstance(context).getIsAutoCompleteZeroInv() == 1 && totalAmount == 0 )
                {
                    SQLiteDatabase database=context.openOrCreateDatabase("hvac",Context.MODE_PRIVATE,null);
                    database.execSQL("UPDATE hvac_inv_invoice_master SET  InvoiceStatus='Complete & Paid',IsComplete=2,EditedDate = ? WHERE InvoiceID = ?",
                            new Object[]{String.valueOf(InvoiceUtls.getCurrentDateTime()), String.valueOf(invoiceId)});
                }
                // fetchData must run after the update above. reportSync then chooses a forced or
                // normal sync from the row's combined sync flag.
                reportSync(fetchData());
                popup.dismiss();
            }
        });

        layoutView.findViewById(R.id.llSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save only clears WebSynchFlag, so the row reads as unsynced. It applies the same
                // zero-total auto-complete as Sync but does not sync.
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
     * Chooses how to sync the invoice row. If the combined WebSynchFlag from fetchData is '1' (the
     * row and its signatures already synced) and the dealer allows technicians to overwrite, a
     * force-sync dialog opens. Otherwise a progress message appears and CustomerReportRowSync
     * starts, reporting to simpleCallBack. A missing JSON key, as when fetchData found no row,
     * throws and is only printed.
     */
    private void reportSync(JSONObject fetched_data){
        try {

            if (fetched_data.getString("WebSynchFlag").equalsIgnoreCase("1") && Dealer.getInstance(requireContext()).getIsAllowTechInvOvrwrite()==1) {
                InvoiceForceSyncDialog invoiceForceSyncDialog=new InvoiceForceSyncDialog(requireContext(),requireActivity(),fetched_data.getString("ID"),fetched_data.getString("InvoiceID"),customerId,locationId,customerPId,locationPId,billingLocationID,fetched_data.getString("LastSyncDate"),IsPrimary,fetched_data.getString("InvoiceNo"));
                invoiceForceSyncDialog.show();

            } else {
                rowSync("Synchronizing Invoice #"+fetched_data.getString("InvoiceNo"));
                new CustomerReportRowSync(getActivity(),fetched_data,this,customerId,customerPId,locationPId,locationId,billingLocationID,IsPrimary,"invoice",fetched_data.getString("InvoiceID")).rowSync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the invoice master row into a JSON object of strings, storing NULL as an empty string;
     * the computed WebSynchFlag replaces the stored one. For example, a set
     * AuthenticationSignature with AuthenticationSignatureSyncStatus 0 gives 0 whatever the stored
     * flag is. With all four signature columns empty, the result is the stored flag's truth value,
     * 1 or 0.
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

        // Columns are copied by position under their result names. An exception on one column
        // stops the rest of that row, and if several rows matched, later values overwrite earlier
        // ones.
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
     * Checks signatures in order before opening the payment screen: first the initials (only while
     * validateInitial is set), then the work-authorization signature. A down payment, which
     * isAllowDownPayment forces, skips the work-completed and service-agreement checks. Otherwise
     * both must pass, the service-agreement one only while validateSASignature is set. Each failed
     * check shows an alert and stops.
     */
    private void payment(){
        if(isEmptyInitial && validateInitial)
            Utls.alertEmpty(getActivity(),"In order to receive payment, you must first indicate whether the customer wants a service agreement.  If the customer does not want the service agreement, please get a signature on the 'Initials' text box to the right of the missed savings to decline the service agreement.");
        else if(isEmptyWASignature)
            Utls.alertEmpty(getActivity(),"In order to receive payment, you must indicate that you have the authorization to complete the work.  Please get a signature on the Work Authorize text box to proceed.");
        else
        {
            // Once set, this stays true for later calls, which then also count as down payments.
            if(isAllowDownPayment)
                isDownPayment=true;

            Log.i("isDownPayment", ""+isDownPayment);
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
            bundle.putBoolean("IsDownPayment", isDownPayment);
            bundle.putString("ServiceAgreementSignature", ServiceAgreementSignature);
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoicePaymentFragment, bundle);

        }
    }

    /**
     * Builds the second options menu. Its entries add service agreements, coupons, repairs, parts
     * and system repairs, and edit the sales tax, financing and technician note.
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
        // isFinanceApplicable comes from setInvoiceDetails. The financing entry is shown only for
        // 1.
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
                // The dealer's new service-agreement setting picks the flow. 0 opens the older
                // add/renew screen, and any other value opens the first step of the newer flow.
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
            // Passes whether a coupon is already applied, as computed by the last setCartList.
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
            bundle.putString("SalesTaxID", String.valueOf(SalesTaxID));
            Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditSalesTaxFragment, bundle);
            popup.dismiss();
        });

        // A dot marks the technician-note entry when a note exists. setInvoiceDetails turns a null
        // note into an empty string, so isEmpty here never meets null.
        if(!TechnicianNote.isEmpty()){
            layout.findViewById(R.id.tvDot).setVisibility(View.VISIBLE);
        }

        layout.findViewById(R.id.llEditTechNote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("Id", invoiceId);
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
                // The financing screen gets the current grand total, including tax, coupon and
                // rounding.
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
        // Builds the per-item menu. type is the ViewType from setCartList (0 task, 1 bundle, 2
        // service agreement, 5 fee, 6 part). IsDeclined is that row's IsDeclined text, and
        // TaskIDFK is its parsed task id, which is 0 except for type 0.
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
        popup.showAsDropDown(view, 0, 0, Gravity.CENTER);
        popup.setElevation(10);



        // Re-cart is offered only when IsDeclined is exactly '1'. A bundle with only some rows
        // declined has a value such as '0,1' and gets neither re-cart nor, below, price editing.
        if (IsDeclined.equalsIgnoreCase("1")) {
            layout.findViewById(R.id.llReCart).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llReCart).setOnClickListener(view1 -> {
                reCartItem(type, tag);
                popup.dismiss();

            });
        }
        // Part cost details appear only for task items (type 0), and only when the dealer shows
        // part cost in the app.
        if (type == 0 && Dealer.getInstance(requireContext()).getIsDispPartCostOnApp() == 1) {
            layout.findViewById(R.id.llPartCostDetails).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llPartCostDetails).setOnClickListener(view1 -> {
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
            // Bundles are deleted or declined by their bundle id, other items by CartID.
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

        // Price editing needs an item that is not declined at all. The later check hides it again
        // for bundles and service agreements, so only types 0, 5 and 6 keep it.
        if (IsDeclined.equalsIgnoreCase("0")) {
            layout.findViewById(R.id.llEditPrice).setVisibility(View.VISIBLE);
            layout.findViewById(R.id.llEditPrice).setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", (invoiceId));
                bundle.putString("CustomerID", (customerId));
                bundle.putString("LocationID", (locationId));
                bundle.putString("SystemID", (tag.getString("SystemID", "")));
                bundle.putString("CartID", tag.getString("CartID"));
                bundle.putInt("Type", tag.getInt("Type"));
                bundle.putInt("mCartListOrder", tag.getInt("mCartListOrder"));
                bundle.putInt("TaskIDFK", TaskIDFK);
                bundle.putInt("isTaxable", tag.getInt("isTaxable", 0));
                // pricetoedit is the unit price when all items are under a service agreement, and
                // the line total otherwise; see where setCartList fills it.
                bundle.putString("pricetoedit", tag.getString("pricetoedit", ""));
                bundle.putBoolean("isOtf", tag.getBoolean("isOntheFly", false));
                Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_invoiceEditPriceFragment, bundle);
                popup.dismiss();
            });
        }

        if (type == 1 || type == 2){
            layout.findViewById(R.id.llEditPrice).setVisibility(View.GONE);
        }

        // Bundles get view and clone, plus edit while not declined. The edit listener is attached
        // even when the entry is not made visible.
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
                bundle.putString("CustomerPID", (tag.getString("CustomerPID")));
                bundle.putString("LocationID", (locationId));
                bundle.putString("LocationPID", (tag.getString("LocationPID")));
                bundle.putString("ItemID", tag.getString("CartID"));
                // For bundle rows, the cart query aliases BundleName as TaskID, so this value is
                // the bundle's name.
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

    /**
     * Undoes a decline and re-applies its effects. It clears isDeclined by CartID, or by bundle id
     * for type 1. For service agreements (type 2) it then redoes the agreement bookkeeping: the
     * new-flow callback, the recurring end date, re-pricing of same-system items, and undeleting
     * the customer agreement and its tune-ups. Once work is authorized, it also adds the agreement
     * to the customer's records. The cart list is rebuilt at the end.
     */
    private void reCartItem(int type_, final Bundle bundle) {
        String cartID = bundle.getString("CartID");
        String bundleID = bundle.getString("BundleUUID");
        String systemID = bundle.getString("SystemID");
        String saMasterPID = bundle.getString("ServAgrMasterPID");
        final String saType = bundle.getString("SAType");
        final String periodTo = bundle.getString("PeriodTo");
        final String periodFrom = bundle.getString("PeriodFrom");
        final String saDesc = bundle.getString("SADesc");
        final String years = bundle.getString("Years");

        // Types 0, 2, 5 and 6 use CartID. Type 1 uses the bundle id carried as BundleUUID, which
        // the cart query takes from the joined bundle's BundleID.
        String sqlCheck = (type_ == 0)
                ? "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID = ?"
                : (type_ == 1)
                ? "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE BundleID = ?"
                : "UPDATE hvac_inv_invoice_cart SET isDeclined = 0 WHERE CartID = ?";
        Log.i("sql","sqlsql" +sqlCheck + "type"+ type_);
        getDataBase().execSQL(sqlCheck, new Object[]{type_ == 1 ? bundleID : cartID});

        // Runs only for service agreements when the dealer uses the new agreement flow.
        if (type_ == 2 && Dealer.getInstance(getActivity()).getIsNewSAActivated() == 1) {
            InvoiceUtls.serviceAgreementNewDeleteCallback(getActivity(), invoiceId, "", systemID, true);
        }
        // isAutoRenew is read for every type, but the saType checks below are reached only for
        // type 2 because && short-circuits.
        int isAutoRenew = InvoiceUtls.IsSaAutoRenew(getActivity(), saMasterPID);
        if (type_ == 2 && (saType.equalsIgnoreCase("Annual With Monthly") || saType.equalsIgnoreCase("Monthly") || isAutoRenew == 1)) {
            // 'Monthly' passes 1 to setReccurringEndDate; the other recurring cases ('Annual With
            // Monthly' or auto-renew) pass 0.
            if (saType.equalsIgnoreCase("Monthly")) {
                InvoiceUtls.setReccurringEndDate(getActivity(), invoiceId, 1, periodTo, periodFrom, saType, saDesc, isAutoRenew, years);
            } else {
                InvoiceUtls.setReccurringEndDate(getActivity(), invoiceId, 0, periodTo, periodFrom, saType, saDesc, isAutoRenew, years);
            }
        }

        // For a re-carted service-agreement row, re-links every other item of the same system on
        // this invoice to the agreement and resets its price. Rows of other item types match
        // nothing here.
        Cursor rs = getDataBase().rawQuery("SELECT  SystemID,ServiceAgreementID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0", new String[]{cartID});
        while (rs.moveToNext()) {
            try {
                String systemID_ = rs.getString(rs.getColumnIndexOrThrow("SystemID"));
                String serviceAgreementID = rs.getString(rs.getColumnIndexOrThrow("ServiceAgreementID"));
                String sql;
                // An agreement whose discount differs from the dealer's default rate prices items
                // at SA_PreferredPrice, otherwise at PreferredPrice. For example, a discount of 10
                // against a dealer rate of 15 selects SA_PreferredPrice. WebSynchFlag 0 marks each
                // changed row for sync.
                if (InvoiceUtls.getDiscountPerc(serviceAgreementID, getActivity()) != Float.valueOf(Dealer.getInstance(getActivity()).getDiscountRate()).floatValue()) {
                    sql = "UPDATE hvac_inv_invoice_cart SET Price = SA_PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ";
                } else {
                    sql = "UPDATE hvac_inv_invoice_cart SET Price = PreferredPrice, ServiceAgreementID = ?, WebSynchFlag = 0 WHERE ItemType != 'Service Agreement' AND  SystemID = ? AND InvoiceID = ? ";
                }
                // cartID is stored as ServiceAgreementID, so the agreement's CartID doubles as its
                // agreement id.
                getDataBase().execSQL(sql, new String[]{cartID, systemID_, invoiceId});
                InvoiceUtls.setCartDiscountApplied(getActivity(), invoiceId, serviceAgreementID, systemID_);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rs.close();

        // Clears IsDeleted on the customer agreement and its tune-ups, the flag removeSignature
        // sets, keyed by the agreement's CartID.
        if (type_ == 2) {
            ContentValues cv = new ContentValues();
            cv.put("IsDeleted", 0);
            cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cv.put("WebSynchFlag", 0);
            getDataBase().update("hvac_inv_customer_service_agreement", cv, "ServiceAgreementID=?", new String[]{cartID});
            getDataBase().update("hvac_inv_customer_service_agreement_tuneup", cv, "ServAgrID=?", new String[]{cartID});
        }

        // Runs only once the work-authorization signature exists. The INSERT ... SELECT below
        // skips agreements already present. It sets RenewalParentPID to the ID of the newest
        // agreement on the same system, or '' when there is none. It takes DiscPerc and the range
        // bounds from the master tables, using 0 when the range is missing. The technician's name
        // is embedded with single quotes doubled for SQL.
        if (!isEmptyWASignature) {
            // Copy the re-carted agreement into the customer's agreements and mark the previous one renewed
            String sqlsaInsert = "INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,RenewalParentPID,AddByID,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) SELECT ServiceAgreementID, ServAgrMasterPID, Description, " +
                    "?" +
                    ",SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate,CASE WHEN (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) IS NULL THEN '' ELSE (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) END," +
                    Technician.getInstance(getActivity()).getID() +
                    ",(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = cart.ServAgrMasterPID) as DiscPerc,cart.SARangePID as SARangePID,CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) END as RangeStart,CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) END  as RangeEnd,cart.SAType as SAType,cart.Price as SATypePrice ," +
                    Technician.getInstance(getActivity()).getID() + ", " +
                    "'" + Technician.getInstance(getActivity()).getName().replace("'", "''") + "' ," +
                    Technician.getInstance(getActivity()).getID() + ", " +
                    "'" + Technician.getInstance(getActivity()).getName().replace("'", "''") + "',IsAutoRenew," +
                    Dealer.getInstance(getActivity()).getSARenewPrice() +
                    " FROM hvac_inv_invoice_cart as cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0 AND cart.ServiceAgreementID NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)";
            getDataBase().execSQL(sqlsaInsert, new Object[]{String.valueOf(customerId), cartID});

            Cursor cusSAs = getDataBase().rawQuery("SELECT SystemID, ServAgrMasterPID, ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND CartID = ? AND IsDeclined = 0)", new String[]{cartID});
            while (cusSAs.moveToNext()) {
                // For the customer agreement stored under this CartID, the newest other agreement
                // on the same system that is neither cancelled nor deleted is flagged isRenewed.
                // LIMIT 1 means at most one predecessor is flagged per agreement.
                Cursor _all = getDataBase().rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ?  AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1  ", new String[]{cusSAs.getString(0), cusSAs.getString(2)});
                while (_all.moveToNext()) {
                    getDataBase().execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{_all.getString(0)});
                }
                _all.close();
            }
            cusSAs.close();

            // Removes any delete-log row for this CartID now that the agreement is active again.
            getDataBase().execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID = ?", new Object[]{cartID});
        }

        // If a customer agreement exists under this CartID, its tune-ups are created from its
        // master id, years, system and start period.
        String sql = "SELECT ServiceAgreementID, ServAgrMasterPID,(SELECT VersionNum from hvac_inv_service_agreement WHERE ServiceAgreementID=ServAgrMasterPID ) as VersionNum,Years,SystemID,PeriodFrom FROM hvac_inv_customer_service_agreement WHERE ServiceAgreementID = ?";
        Cursor c_ = getDataBase().rawQuery(sql, new String[]{cartID});
        if (c_.moveToNext()) {
            Log.i("ServAgrMasterPID",c_.getString(c_.getColumnIndexOrThrow("ServAgrMasterPID")));
            Log.i("ServiceAgreementID",c_.getString(c_.getColumnIndexOrThrow("ServiceAgreementID")));
            Bundle b = new Bundle();
            String serviceAgreementId = c_.getString(c_.getColumnIndexOrThrow("ServiceAgreementID"));
            b.putString("ServiceAgreementID", serviceAgreementId);
            b.putString("ServAgrMasterPID", c_.getString(c_.getColumnIndexOrThrow("ServAgrMasterPID")));
            b.putString("Years", c_.getString(c_.getColumnIndexOrThrow("Years")));
            b.putString("SystemID", c_.getString(c_.getColumnIndexOrThrow("SystemID")));
            b.putString("PeriodFrom", c_.getString(c_.getColumnIndexOrThrow("PeriodFrom")));
            InvoiceUtls.createServiceAgreementTuneUps(getActivity(), b, null);

            String saTuneUp_sql = "SELECT TuneUpID FROM hvac_inv_customer_service_agreement_tuneup WHERE ServAgrID = ?";
            Cursor tuneUpCursor = getDataBase().rawQuery(saTuneUp_sql, new String[]{serviceAgreementId});
            tuneUpCursor.getCount();
            tuneUpCursor.close();
        }
        c_.close();
        // Rebuilds the list so the totals, tax and coupon reflect the re-carted item.
        setCartList();
    }

    /**
     * Builds a one-entry popup in code; its 'Edit' entry opens the diagnostic-fee editor. The try
     * guards only the building of the entry, and the popup is shown either way.
     */
    private void showOptionsDiagfee(View view) {
        view.setFocusable(true);
        PopupWindow popUp = new PopupWindow(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(36, 10, 36, 10);
        linearLayout.setBackgroundResource(com.britevio.p3phoneapp.R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParamsText);
        layoutParamsText.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParamsTopText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTopText.topMargin = 5;
        layoutParamsTopText.bottomMargin = 5;
        try {
            TextView topspace = new TextView(getContext());
            topspace.setTextSize(16);
            topspace.setText("Edit");
            topspace.setLayoutParams(layoutParamsTopText);
            topspace.setPadding(2, 5, 2, 5);
            linearLayout.addView(topspace);
            topspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("InvoiceID", invoiceId);
                    bundle.putString("CustomerID", customerId);
                    bundle.putString("LocationID", locationId);
                    Navigation.findNavController(requireView())
                            .navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_invoiceEditDiagnosticFeeFragment, bundle);
                    popUp.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
        popUp.setContentView(linearLayout);
        popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popUp.setElevation(10);
    }

    /**
     * The same kind of in-code popup as showOptionsDiagfee, with a single 'Delete' entry. The
     * popup is dismissed before deleteCoupon rewrites the master row and reloads the screen.
     */
    private void showOptionsCoupon(View view) {
        view.setFocusable(true);
        PopupWindow popUp = new PopupWindow(getContext());
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(36, 10, 36, 10);
        linearLayout.setBackgroundResource(com.britevio.p3phoneapp.R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParamsText);
        layoutParamsText.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParamsTopText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsTopText.topMargin = 5;
        layoutParamsTopText.bottomMargin = 5;
        try {
            TextView topspace = new TextView(getContext());
            topspace.setTextSize(16);
            topspace.setText("Delete");
            topspace.setLayoutParams(layoutParamsTopText);
            topspace.setPadding(2, 5, 2, 5);
            linearLayout.addView(topspace);
            topspace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popUp.dismiss();
                    deleteCoupon();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        popUp.setContentView(linearLayout);
        popUp.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUp.showAsDropDown(view, -100, 0, Gravity.CENTER);
        popUp.setElevation(10);
    }

    /**
     * Loads the invoice master row for this customer and invoice and fills the fields other
     * methods rely on: status, coupon, sales tax, diagnostic fee, signature names and financing.
     * It also fills the header, addresses and signature images. With no matching row it returns
     * before touching any view. removeSignature and deleteCoupon rerun it, and the signature flags
     * are reset before being recomputed.
     */
    public void setInvoiceDetails(){
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // The LEFT JOIN keeps the invoice when its BillingTerms name matches no billing term,
        // leaving BillingTermID NULL.
        String query = "SELECT tb1.ID,tb1.IsFinanceApplicable,tb1.PriceRoundOff,tb1.InvoiceStatus,tb1.InvoiceID,tb1.ServiceCallTypeID, tb1.InvoiceNo, tb1.IsRecurring, tb1.BillingTerms, tb1.SalesTaxID, tb1.SalesTaxCode, tb1.SalesTaxDescription, tb1.STApplicableOnly, tb1.SalesTaxApplicableFor, tb1.SalesTaxPercentage, tb1.DiagnosticRefNo, tb1.DiagnosticReportID, tb1.CustomerName, tb1.LocationID, tb1.Street1, tb1.Street2, tb1.City, tb1.State, tb1.Zip, tb1.Phone, tb1.Email, tb1.Initials, tb1.AuthenticationSignature, tb1.SatisfactorySignature, tb1.ServiceAgreementSignature, tb1.DiagnoticFeeLabel, tb1.PrefDiagFee, tb1.RegDiagFee, tb1.DiagnosticFee, tb1.DiagnosticFeeComments, tb1.CreatedDate, tb1.ServiceLocationID, tb1.ServiceAddrStreet1, tb1.ServiceAddrStreet2, tb1.ServiceAddrCity, tb1.ServiceAddrState, tb1.ServiceAddrZip, tb1.ServiceAgreementName, tb1.PreferredColumnLabel, tb1.DownPayment, tb1.CouponID, tb1.CouponCode, tb1.CouponRepairTaskID, tb1.CouponRepID, tb1.ApplicableForST, tb1.ApplicableForDF, tb1.ApplicableForSA, tb1.ApplicableFor, tb1.CouponDescription, tb1.CouponCartTotal, tb1.CouponType, tb1.CouponAmount, tb1.TemplateType, tb1.PONumberLabel, tb1.PONumber, tb1.GeneralNote, tb1.TechnicianNote,tb2.BillingTermID, tb1.DiagSystemID,tb1.LastSyncDate,tb1.ESMProposalID FROM hvac_inv_invoice_master as tb1 LEFT JOIN hvac_inv_billing_terms as tb2 ON tb1.BillingTerms=tb2.BillingTermName WHERE CustomerID = ? AND InvoiceID = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});

        // No row for this customer and invoice pair: the fields keep their previous values and the
        // views stay as they are.
        if (cursor.getCount() == 0) {
            cursor.close();
            db.close();
            return;
        }

        String invoiceNumber = "", billingAddress = "", serviceAddress = "", diagRefNumber = "";
        String billingTerms = "", billingAddrStreet1 = "", billingAddrStreet2 = "", billingAddrCity = "", billingAddrState = "", billingAddrZipcode = "";
        String serAddrStreet1 = "", serAddrStreet2 = "", serAddrCity = "", serAddrState = "", serAddrZipcode = "", createDate = "";
        String purchaseOrder = "", purchaseOrderNumberLabel = "";
        String generalNote = "";

        if (cursor.moveToFirst()) {
            // getColumnIndex returns -1 for a name that is not in the result, so every column read
            // here must be in the SELECT list above.
            invoicePid = cursor.getInt(cursor.getColumnIndex("ID"));
            cursor.getString(cursor.getColumnIndex("InvoiceID"));
            ESMProposalID = cursor.getString(cursor.getColumnIndex("ESMProposalID"));
            InvoiceStatus = cursor.getString(cursor.getColumnIndex("InvoiceStatus"));
            IsRecurring = cursor.getString(cursor.getColumnIndex("IsRecurring"));
            invoiceNumber = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            diagRefNumber = cursor.getString(cursor.getColumnIndex("DiagnosticRefNo"));
            DiagnosticReportID = cursor.getString(cursor.getColumnIndex("DiagnosticReportID"));
            cursor.getString(cursor.getColumnIndex("CustomerName"));
            billingLocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
            billingTermID = cursor.getInt(cursor.getColumnIndex("BillingTermID"));
            billingTerms = cursor.getString(cursor.getColumnIndex("BillingTerms"));
            cursor.getString(cursor.getColumnIndex("TemplateType"));
            purchaseOrderNumberLabel = cursor.getString(cursor.getColumnIndex("PONumberLabel"));
            purchaseOrder = cursor.getString(cursor.getColumnIndex("PONumber"));
            ServiceCallTypeID = cursor.getInt(cursor.getColumnIndex("ServiceCallTypeID"));
            generalNote = cursor.getString(cursor.getColumnIndex("GeneralNote"));
            TechnicianNote = cursor.getString(cursor.getColumnIndex("TechnicianNote"));
            // Null becomes '' so that showInvoiceOptionPopup2 can call isEmpty on it.
            TechnicianNote = TechnicianNote == null ? "" : TechnicianNote;

            billingAddrStreet1 = cursor.getString(cursor.getColumnIndex("Street1"));
            billingAddrStreet2 = cursor.getString(cursor.getColumnIndex("Street2"));
            billingAddrCity = cursor.getString(cursor.getColumnIndex("City"));
            billingAddrState = cursor.getString(cursor.getColumnIndex("State"));
            billingAddrZipcode = cursor.getString(cursor.getColumnIndex("Zip"));
            cursor.getString(cursor.getColumnIndex("Phone"));
            cursor.getString(cursor.getColumnIndex("Email"));
            Initials = cursor.getString(cursor.getColumnIndex("Initials"));
            AuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
            SatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
            ServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
            createDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));

            serAddrStreet1 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet1"));
            serAddrStreet2 = cursor.getString(cursor.getColumnIndex("ServiceAddrStreet2"));
            serAddrCity = cursor.getString(cursor.getColumnIndex("ServiceAddrCity"));
            serAddrState = cursor.getString(cursor.getColumnIndex("ServiceAddrState"));
            serAddrZipcode = cursor.getString(cursor.getColumnIndex("ServiceAddrZip"));

            SalesTaxID = cursor.getInt(cursor.getColumnIndex("SalesTaxID"));
            SalesTaxCode = cursor.getString(cursor.getColumnIndex("SalesTaxCode"));
            SalesTaxPercentage = cursor.getFloat(cursor.getColumnIndex("SalesTaxPercentage"));
            SalesTaxDescription = cursor.getString(cursor.getColumnIndex("SalesTaxDescription"));
            STApplicableOnly = cursor.getString(cursor.getColumnIndex("STApplicableOnly"));
            SalesTaxApplicableFor = cursor.getString(cursor.getColumnIndex("SalesTaxApplicableFor"));

            DiagnoticFeeLabel = cursor.getString(cursor.getColumnIndex("DiagnoticFeeLabel"));
            DiagnosticFeePreferred = cursor.getFloat(cursor.getColumnIndex("PrefDiagFee"));
            DiagnosticFeeRegular = cursor.getFloat(cursor.getColumnIndex("RegDiagFee"));
            DiagnosticFee = cursor.getFloat(cursor.getColumnIndex("DiagnosticFee"));
            DiagnosticFeeComments = cursor.getString(cursor.getColumnIndex("DiagnosticFeeComments"));
            DiagnosticFeeComments = DiagnosticFeeComments == null ? "" : DiagnosticFeeComments;

            CouponID = cursor.getString(cursor.getColumnIndex("CouponID"));
            CouponCode = cursor.getString(cursor.getColumnIndex("CouponCode"));
            // A percent coupon keeps this value as a percent; only fixed coupons use it as a sum.
            CouponAmount = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("CouponAmount")));
            // Stored as integers, where only 1 counts as true.
            ApplicableForSA = cursor.getInt(cursor.getColumnIndex("ApplicableForSA")) == 1;
            ApplicableForST = cursor.getInt(cursor.getColumnIndex("ApplicableForST")) == 1;
            ApplicableForDF = cursor.getInt(cursor.getColumnIndex("ApplicableForDF")) == 1;
            ApplicableFor = cursor.getString(cursor.getColumnIndex("ApplicableFor"));
            CartTotal  = cursor.getFloat(cursor.getColumnIndex("CouponCartTotal"));
            CouponRepairID = cursor.getInt(cursor.getColumnIndex("CouponRepID"));
            CouponRepairTaskID = cursor.getInt(cursor.getColumnIndex("CouponRepairTaskID"));
            CouponDescription = cursor.getString(cursor.getColumnIndex("CouponDescription"));
            CouponAmountType = cursor.getString(cursor.getColumnIndex("CouponType"));
            isFinanceApplicable = cursor.getInt(cursor.getColumnIndex("IsFinanceApplicable"));
            PriceRoundOff = cursor.getInt(cursor.getColumnIndex("PriceRoundOff"));

            // Financing: the program line is made visible and setFinanceOption fills it, reading
            // its own columns from the same invoice row.
            if(isFinanceApplicable == 1){
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setVisibility(View.VISIBLE);
                setFinanceOption();
            }

            DownPayment = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("DownPayment")));
            // "" for an invoice never synced, as the invoice list gives it: e-mail and text send it on to the row sync
            lastSyncDate = cursor.isNull(cursor.getColumnIndex("LastSyncDate")) ? "" : cursor.getString(cursor.getColumnIndex("LastSyncDate"));

            // CreatedDate is stored as 'yyyy-MM-dd HH:mm:ss' and shown as 'MMM d, yyyy' in US
            // English. On a parse error, the stored text is shown unchanged.
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date date = originalFormat.parse(createDate);
                createDate = new SimpleDateFormat("MMM d, yyyy", java.util.Locale.US).format(date);
            } catch (ParseException pex) {
                pex.printStackTrace();
            }


            invoiceDetailLayoutPhoneBinding.textViewDate.setText(createDate);

            // Street2 is included only when it is not blank, giving 'Street1,\nStreet2,\nCity,
            // State Zip' or 'Street1,\nCity, State Zip'. The result passes through Utls.method
            // before it is displayed.
            if(billingAddrStreet2!=null && !billingAddrStreet2.trim().equals("")){
                billingAddress = billingAddrStreet1 +",\n"+ billingAddrStreet2.trim() +",\n"+ billingAddrCity + ", " + billingAddrState + " " + billingAddrZipcode;
            }else{
                billingAddress = billingAddrStreet1 +",\n"+ billingAddrCity + ", " + billingAddrState + " " + billingAddrZipcode;
            }

            billingAddress = Utls.method(billingAddress.trim());
            invoiceDetailLayoutPhoneBinding.textViewBillingAddress.setText(billingAddress);

            if(serAddrStreet2!=null && !serAddrStreet2.trim().equals("")){
                serviceAddress = serAddrStreet1 +",\n"+ serAddrStreet2.trim() +",\n"+ serAddrCity + ", " + serAddrState + " " + serAddrZipcode;
            }else{
                serviceAddress = serAddrStreet1 +",\n"+ serAddrCity + ", " + serAddrState + " " + serAddrZipcode;
            }

            serviceAddress = Utls.method(serviceAddress.trim());
            invoiceDetailLayoutPhoneBinding.textViewServiceAddress.setText(serviceAddress);
            // The title uses the dealer's customer-name order from DealerPriority rather than the
            // row's CustomerName.
            binding.title.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(customerId));
            binding.textViewInvNo.setText(invoiceNumber);
            binding.textViewInvStatus.setText(InvoiceUtls.getInvoiceCustomStatus(requireContext(),InvoiceStatus));

            invoiceDetailLayoutPhoneBinding.textViewDiagRef.setText(diagRefNumber);
            // An empty or null PO label becomes ''. The PO views may already be hidden by initUi.
            purchaseOrderNumberLabel = purchaseOrderNumberLabel == null || purchaseOrderNumberLabel.isEmpty() ? "" : purchaseOrderNumberLabel;
            Log.i("PONumberLabel", "PONumberLabel: "+purchaseOrder);
            invoiceDetailLayoutPhoneBinding.textViewPOHeader.setText(purchaseOrderNumberLabel);
            invoiceDetailLayoutPhoneBinding.textViewPO.setText(purchaseOrder);

            invoiceDetailLayoutPhoneBinding.textViewBillingTerms.setText(billingTerms);
            // The customer-note view keeps its layout text when the note is null or empty.
            if(generalNote!=null && !generalNote.isEmpty()){
                binding.textViewCustomerNotes.setText(generalNote);
            }

            String signaturePath = InvoiceUtls.getInvoiceFilePath(getContext());
            // Initials count as present only when the named file exists under the invoice file
            // path.
            if(Initials !=null && !Initials.equals("")){
                File file = new File(signaturePath + Initials);
                if(file.exists()){
                    ImageView imgSign = new ImageView(getActivity());
                    imgSign.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    imgSign.setImageBitmap(BitmapFactory.decodeFile(signaturePath + Initials));
                    isEmptyInitial = false;
                }
            }

            // Reset so that a rerun after removeSignature reports a cleared signature as empty.
            isEmptyWASignature = true;
            isEmptyWCSignature = true;
            isEmptySASignature = true;
            // A work-authorization signature sets its image and, in edit mode, reveals the
            // work-completed section. A file that cannot be decoded gives a null bitmap, which
            // clears the image, but the flag still turns false because only the name is checked.
            if(AuthenticationSignature !=null && !AuthenticationSignature.equals("")){
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + AuthenticationSignature);
                phoneAppWorkAuthSignatureBinding.imageViewWaSign.setImageBitmap(bMap);
                isEmptyWASignature = false;
                if(isInvoiceEdit) binding.includeWcSign.clWorkCompSign.setVisibility(View.VISIBLE);
            }
            // An existing work-completed signature shows its section in any mode.
            if(SatisfactorySignature !=null && !SatisfactorySignature.equals("")){
                binding.includeWcSign.clWorkCompSign.setVisibility(View.VISIBLE);
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + SatisfactorySignature);
                phoneAppWorkCompSignatureBinding.imageViewWcSign.setImageBitmap(bMap);
                isEmptyWCSignature = false;
            }
            // Shows the service-agreement section. setCartList runs afterwards and sets this
            // visibility again from whether the invoice holds a service-agreement item, so its
            // choice wins.
            if(ServiceAgreementSignature !=null && !ServiceAgreementSignature.equals("")){
                binding.includeSaSign.clSaSign.setVisibility(View.VISIBLE);
                Bitmap bMap = BitmapFactory.decodeFile(signaturePath + ServiceAgreementSignature);
                phoneAppSaSignatureBinding.imageViewSaSign.setImageBitmap(bMap);
                isEmptySASignature = false;
                if(isInvoiceEdit) setSASignatureVisibility(View.VISIBLE);
            }
            cursor.close();
        }

    }

    /**
     * Rebuilds the cart list and every total. The query yields one row per bundle, summing that
     * bundle's rows, and one row per item outside a bundle, in CartListOrder. For each row it
     * accumulates totals, coupon-eligible sums and tax, and inflates a list item. Afterwards it
     * adds the diagnostic fee, applies the coupon and sales tax, optionally rounds, computes
     * savings, shows the amounts and writes them back to hvac_inv_invoice_master.
     */
    public void setCartList()
    {

        // Cleared first, because this runs again after re-carting, coupon deletion and sync.
        binding.llCart.removeAllViews();
        dealerSalesTaxDetails= InvoiceUtls.getDealerSalesTaxSettings(getContext());
        // Whether every item is covered by a service agreement. It decides the diagnostic fee
        // charged (preferred or regular), the savings formula and label, the value sent as
        // pricetoedit, and IsServiceAgreement.
        boolean hasServiceAgreementForAllItems= InvoiceUtls.hasServiceAgreementForAllItems(getContext(),true);
        Log.i("hasServiceAgreement","hasServiceAgreement"+hasServiceAgreementForAllItems);
        SQLiteDatabase sqLiteDatabaseHVAC = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // In the bundle half, price columns sum only non-declined rows, Quantity is fixed at 1,
        // and IsDeclined is the distinct values joined by commas, such as '0,1' for a partly
        // declined bundle. In the single-item half, a declined row has Price 0 and its full amount
        // in PriceForDeclined.
        Cursor cursor = sqLiteDatabaseHVAC.rawQuery("SELECT cart.ID as ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,cart.Description as SADesc,Date(cart.CreatedDate) as CreatedDate,cart.IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,SUM(IsTaxable) as TaxableItems,BundleName AS TaskID,Group_Concat(DISTINCT TaskIDFK) AS TaskIDFK,Group_Concat(DISTINCT RepairID) AS RepairID,RepairName,cart.BundleID AS BundleID,Group_Concat(DISTINCT  cart.Description) AS Description, SystemID, Group_Concat(DISTINCT  SystemName) AS SystemName, 1 AS Quantity,SUM(PreferredPrice) AS PreferredUnitPrice,SUM(RegularPrice) AS RegularUnitPrice, SUM(Price) AS UnitPrice,SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price, CASE WHEN IsDeclined = 1 THEN SUM(Price*Quantity) END AS PriceForDeclined, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END) AS Preferred_PartPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END) AS Regular_PartPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END) AS Preferred_LaborPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END) AS Regular_LaborPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END) AS Preferred_PartMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END) AS Regular_PartMarkupPrice, SUM(CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END) AS Preferred_LaborMarkupPrice,SUM(CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END) AS Regular_LaborMarkupPrice, Group_Concat(DISTINCT  IsDeclined) AS IsDeclined, Group_Concat(DISTINCT  DeclinedText) AS DeclinedText, DealerSpecific_UseCalculatedPrice,cart.Comments as Comments,bundle.BundleID as BundleUUID,bundle.Description as BundleDesc,bundle.Comments as BundleNotes,0 as IsDiscApplied,0 as DiscPerc,cart.IsOnTheFly as IsOnTheFly FROM hvac_inv_invoice_cart AS cart JOIN hvac_inv_bundle AS bundle ON bundle.BundleID = cart.BundleID WHERE cart.InvoiceID=? AND cart.BundleID != 0 GROUP BY cart.BundleID UNION SELECT ID,ServAgrMasterPID,Years,SAType,PeriodTo,PeriodFrom,Description as SADesc,Date(CreatedDate) as CreatedDate,IsRecurring as CartIsRecurring,CartListOrder,CartID,ItemType,IsTaxable,LaborHrs,PartCost,0 as 'TaxableItems',TaskID,TaskIDFK,RepairID,RepairName,BundleID,Description,SystemID,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice,CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, CASE WHEN IsDeclined = 1 THEN Price*Quantity END AS PriceForDeclined,CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice, CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice, CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice,CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DeclinedText, DealerSpecific_UseCalculatedPrice,Comments,'' as BundleUUID,'' as BundleDesc,'' as BundleNotes,IsDiscApplied,DiscPerc,IsOnTheFly FROM hvac_inv_invoice_cart WHERE InvoiceID =? AND BundleID = '0' ORDER BY CartListOrder ASC", new String[]{String.valueOf(invoiceId), String.valueOf(invoiceId)});

        float TotalPreferredPrice = 0;
        float TotalRegularPrice = 0;
        float TotalPrice = 0;
        float CouponTotalPreferredPrice = 0;
        float CouponTotalRegularPrice = 0;
        float CouponTotalPrice = 0;
        float TotalTaxPreffered = 0;
        float TotalTaxPrice = 0;
        float TotalTaxRegular = 0;
        float TaxableTotalPreferredPrice = 0;
        float TaxableTotalRegularPrice = 0;
        float TaxableTotalPrice = 0;
        boolean isOnTheFlyItem=false;
        // Totals start at zero, and only rows that are not fully declined add to them.
        if (cursor.moveToFirst()) {
            do {
                int iCartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
                int iIsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
                int iIsRecurring = cursor.getInt(cursor.getColumnIndex("CartIsRecurring"));
                String iYears = cursor.getString(cursor.getColumnIndex("Years"));
                int iTaxableItems = cursor.getInt(cursor.getColumnIndex("TaxableItems"));
                int iID = cursor.getInt(cursor.getColumnIndex("ID"));
                String iCartID = cursor.getString(cursor.getColumnIndex("CartID"));
                String iBundleID = cursor.getString(cursor.getColumnIndex("BundleID"));
                String iItemType = cursor.getString(cursor.getColumnIndex("ItemType"));
                String iTaskID = cursor.getString(cursor.getColumnIndex("TaskID"));
                String iDescription = cursor.getString(cursor.getColumnIndex("Description"));
                String iComments = cursor.getString(cursor.getColumnIndex("Comments"));
                String iSystemName = cursor.getString(cursor.getColumnIndex("SystemName"));
                String iSystemID = cursor.getString(cursor.getColumnIndex("SystemID"));
                String iCreatedDate = cursor.getString(cursor.getColumnIndex("CreatedDate"));
                String iRepairID = cursor.getString(cursor.getColumnIndex("RepairID"));
                String iRepairName = cursor.getString(cursor.getColumnIndex("RepairName"));
                String iTaskIDFK = cursor.getString(cursor.getColumnIndex("TaskIDFK"));
                String iDeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));
                String iIsDeclined = cursor.getString(cursor.getColumnIndex("IsDeclined"));
                int iIsOnTheFly = cursor.getInt(cursor.getColumnIndex("IsOnTheFly"));
                String iServAgrMasterPID = cursor.getString(cursor.getColumnIndex("ServAgrMasterPID"));
                Log.i("isDeclined", iIsDeclined);
                int iDealerSpecific_UseCalculatedPrice = cursor.getInt(cursor.getColumnIndex("DealerSpecific_UseCalculatedPrice"));
                // Every amount is rounded through Utls.roundOffNumberToFloat as it is read.
                float fQuantity = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Quantity")));
                float fRegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
                float fPreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
                float fPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Price")));
                float fPriceForDeclined = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PriceForDeclined")));
                float fUnitRegularPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("RegularUnitPrice")));
                float fUnitPreferredPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("PreferredUnitPrice")));
                float fUnitPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("UnitPrice")));
                try
                {
                    // With the dealer's preferred-only setting, service agreements contribute no
                    // regular price, so they add nothing to the regular totals.
                    if(iItemType.equalsIgnoreCase("Service Agreement") && (Dealer.getInstance(getContext()).getIsDispSAPrefOnlyInvoice() ==1) )
                    {
                        fRegularPrice=0;
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                float fPreferred_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartPrice")));
                float fRegular_PartPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartPrice")));
                float fPreferred_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_LaborPrice")));
                float fRegular_LaborPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborPrice")));
                float fPreferred_PartMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Preferred_PartMarkupPrice")));
                float fRegular_PartMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_PartMarkupPrice")));
                float fPreferred_LaborMarkUpPrice =Utls.roundOffNumberToFloat( cursor.getFloat(cursor.getColumnIndex("Preferred_LaborMarkupPrice")));
                float fRegular_LaborMarkUpPrice = Utls.roundOffNumberToFloat(cursor.getFloat(cursor.getColumnIndex("Regular_LaborMarkupPrice")));
                String iSAType = cursor.getString(cursor.getColumnIndex("SAType"));
                String iPeriodTo = cursor.getString(cursor.getColumnIndex("PeriodTo"));
                String iPeriodFrom = cursor.getString(cursor.getColumnIndex("PeriodFrom"));
                String iSADesc = cursor.getString(cursor.getColumnIndex("SADesc"));
                String iLaborHrs = cursor.getString(cursor.getColumnIndex("LaborHrs"));
                String iPartCost = cursor.getString(cursor.getColumnIndex("PartCost"));
                String iBundleUUID = cursor.getString(cursor.getColumnIndex("BundleUUID"));
                String iBundleDesc = cursor.getString(cursor.getColumnIndex("BundleDesc"));
                String iBundleNotes = cursor.getString(cursor.getColumnIndex("BundleNotes"));
                int iIsDiscApplied=cursor.getInt(cursor.getColumnIndex("IsDiscApplied"));
                String iDiscPerc=cursor.getString(cursor.getColumnIndex("DiscPerc"));

                if(iItemType.equalsIgnoreCase("Service Agreement") && iIsRecurring == 1)
                {
                    iIsDeclined.equalsIgnoreCase("0");
                }
                if(iDeclinedText ==null)
                {
                    iDeclinedText ="";
                }
                // Only the first comma-separated decline reason is kept.
                String DeclinedReason[]=iDeclinedText.split(",");
                iDeclinedText=DeclinedReason[0];
                int IsDisable=0;
                // A row is disabled only when every part of it is declined. IsDeclined must be
                // exactly '1', so '0' or a mixed '0,1' bundle still counts as active.
                if(iIsDeclined.length() == 1 && iIsDeclined.equals("1"))
                {
                    IsDisable=1;
                }
                else
                {
                    IsDisable=0;
                }

                if(iRepairName == null)
                {
                    iRepairName="";
                }
                // On-the-fly means flagged directly, or named 'On the Fly' with labor hours and
                // part cost whose stored text is not '0'.
                if(iIsOnTheFly==1)
                {
                    isOnTheFlyItem=true;
                }
                else if(iRepairName.equals("On the Fly") && !iLaborHrs.equals("0") && !iPartCost.equals("0"))
                {
                    isOnTheFlyItem=true;
                }
                else
                {
                    isOnTheFlyItem=false;
                }

                // The view type drives pricing and menus: 2 for service agreements, 1 for bundles,
                // 5 for fees (task id '0'), 6 for parts, and 0 for other task items and for every
                // 'On the Fly' row outside a bundle.
                int ViewType=0;
                if(iItemType.equals("Service Agreement"))
                {
                    ViewType = 2;
                }
                else if(!iBundleID.equals("0"))
                {
                    ViewType = 1;
                }
                else if(!iRepairName.equals("On the Fly"))
                {
                    if(iTaskIDFK.equals("0"))
                    {
                        ViewType = 5;//Fee
                    }
                    else if(iItemType.equals("Part"))
                    {
                        ViewType = 6;//Part
                    }
                    else
                    {
                        ViewType = 0;
                    }
                }
                int iTaskIDFKCartItem = 0;
                // Only task items parse their task id, for the item menu. A bundle's comma-joined
                // list would not parse as one int.
                if(ViewType == 0)
                {
                    iTaskIDFKCartItem = Integer.parseInt(iTaskIDFK);
                }
                String iCartItemID = iCartID;
                // Bundles are identified by bundle id, which getTaxAmounts mode 1 uses to fetch
                // their rows.
                if(ViewType == 1)
                {
                    iCartItemID = iBundleID;
                }
                if(ViewType == 2 && IsRecurring.equalsIgnoreCase("1") && !iCreatedDate.equalsIgnoreCase(InvoiceUtls.getCurrentDate()) && iID!=0)
                {
                    InvoiceStatus.equalsIgnoreCase("Not Authorized");
                }
                // Each addition rounds both the running total and the row value first, which
                // limits float drift across many rows.
                if(IsDisable == 0) {
                    TotalRegularPrice = Utls.roundOffNumberToFloat(TotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                    TotalPreferredPrice = Utls.roundOffNumberToFloat(TotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                    TotalPrice = Utls.roundOffNumberToFloat(TotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                }
                boolean validCoupon = false;
                // Coupon eligibility is checked only for active rows, and only when a coupon code
                // exists.
                if (IsDisable == 0 && CouponCode != null && !CouponCode.trim().equals("")) {
                    Log.d("setCartList", "Checking coupon valid or not");
                    Log.d("setCartList", "ApplicableFor = " + ApplicableFor);
                    // ViewType is passed as the item kind. 0 compares a single repair or task id,
                    // 1 searches the bundle's comma-joined ids, and 2 needs ApplicableForSA. Fees
                    // (5) and parts (6) pass only for 'all' or 'cart_total' coupons.
                    validCoupon = isValidCoupon(ViewType, iRepairID, iTaskIDFK, iBundleID);
                }
                Log.d("setCartList", "isValidCoupon = " + validCoupon);
                if (validCoupon) {
                    boolean isAccecoupon = false;
                    if (ApplicableFor.equals("repair") || ApplicableFor.equals("repair_task"))
                        isAccecoupon = true;
                    // For a repair or task coupon on a bundle, only the bundle's matching,
                    // non-declined rows count toward the coupon base. For example, a $300 bundle
                    // with one matching $120 repair adds $120.
                    if (ViewType == 1 && isAccecoupon) {
                        String selQuery = "SELECT SUM(PreferredPrice*Quantity) AS PreferredPrice,SUM(RegularPrice*Quantity) AS RegularPrice,SUM(Price*Quantity) AS Price FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ? AND IsDeclined = 0";
                        // The id is appended to the SQL text. It comes from an int field, so the
                        // text is a plain number.
                        if (ApplicableFor.equals("repair"))
                            selQuery = selQuery + " AND RepairID = '" + CouponRepairID + "'";
                        else
                            selQuery = selQuery + " AND TaskIDFK = '" + CouponRepairTaskID + "'";

                        Cursor bundleCur = sqLiteDatabaseHVAC.rawQuery(selQuery, new String[]{String.valueOf(invoiceId), iBundleID});
                        if (bundleCur != null && bundleCur.moveToFirst()) {
                            CouponTotalPreferredPrice = CouponTotalPreferredPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("PreferredPrice")));
                            CouponTotalRegularPrice = CouponTotalRegularPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("RegularPrice")));
                            CouponTotalPrice = CouponTotalPrice + Utls.roundOffNumberToFloat(bundleCur.getFloat(bundleCur.getColumnIndex("Price")));
                        }
                        bundleCur.close();
                    } else {
                        // Any other accepted row counts in full toward the coupon base.
                        CouponTotalPrice = CouponTotalPrice + fPrice;
                        CouponTotalPreferredPrice = CouponTotalPreferredPrice + fPreferredPrice;
                        CouponTotalRegularPrice = CouponTotalRegularPrice + fRegularPrice;
                    }
                }

                float fTaxPreffered=0f;
                float fTaxRegular=0f;
                float fTaxPrice=0f;

                // Tax is computed only for active rows; declined rows add nothing.
                if(IsDisable == 0)
                {
                    boolean hasServiceAgreementForBundle=false;
                    // For task items, the tax depends on whether their system has a service
                    // agreement, which getTaxAmounts uses when choosing the tax on the charged
                    // price.
                    if(ViewType==0)//for fees add check for service agreement
                    {
                        hasServiceAgreementForBundle = InvoiceUtls.hasServiceAgreement(getContext(), iSystemID);
                    }

                    Bundle repairItemPricesbundle = new Bundle();
                    repairItemPricesbundle.putFloat("RegularPrice",(fRegularPrice));
                    repairItemPricesbundle.putFloat("PreferredPrice",(fPreferredPrice));
                    repairItemPricesbundle.putFloat("Preferred_PartPrice",(fPreferred_PartPrice));
                    repairItemPricesbundle.putFloat("Regular_PartPrice",(fRegular_PartPrice));
                    repairItemPricesbundle.putFloat("Preferred_LaborPrice",(fPreferred_LaborPrice));
                    repairItemPricesbundle.putFloat("Regular_LaborPrice",(fRegular_LaborPrice));
                    repairItemPricesbundle.putFloat("Preferred_PartMarkupPrice",(fPreferred_PartMarkUpPrice));
                    repairItemPricesbundle.putFloat("Regular_PartMarkupPrice",(fRegular_PartMarkUpPrice));
                    repairItemPricesbundle.putFloat("Preferred_LaborMarkupPrice",(fPreferred_LaborMarkUpPrice));
                    repairItemPricesbundle.putFloat("Regular_LaborMarkupPrice",(fRegular_LaborMarkUpPrice));
                    repairItemPricesbundle.putFloat("Price",(fPrice));

                    // ViewType becomes getTaxAmounts' mode. iCartItemID is the bundle id for
                    // bundles, so mode 1 can sum tax over that bundle's rows.
                    Bundle taxAmounts = getTaxAmounts(ViewType,iCartItemID ,repairItemPricesbundle,iDealerSpecific_UseCalculatedPrice,hasServiceAgreementForBundle);
                    fTaxPreffered=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPreffered"));
                    fTaxRegular=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxRegular"));
                    fTaxPrice=Utls.roundOffNumberToFloat(taxAmounts.getFloat("TaxPrice"));
                    Log.i("taxAmounts1","taxPreffered:-"+fTaxPreffered+"/ntaxRegular-:"+fTaxRegular+"/ntaxPrice-:"+fTaxPrice);
                    TotalTaxPreffered = TotalTaxPreffered + fTaxPreffered;
                    TotalTaxRegular = TotalTaxRegular + fTaxRegular;
                    TotalTaxPrice = TotalTaxPrice + fTaxPrice;
                    Log.i("taxAmounts2","TotalTaxPreffered:-"+TotalTaxPreffered+"/nTotalTaxRegular-:"+TotalTaxRegular+"/nTotalTaxPrice-:"+TotalTaxPrice);
                }

                // A coupon that also covers sales tax adds the row's tax to its base.
                if (validCoupon && ApplicableForST) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + fTaxPreffered;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + fTaxRegular;
                    CouponTotalPrice = CouponTotalPrice + fTaxPrice;
                }

                getResources().getDimensionPixelSize(R.dimen.view_cart_tblcustomfielditem_tv_text);
                LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                ConstraintLayout ConstraintLayoutCartItem =(ConstraintLayout) inflater.inflate(R.layout.phone_app_cart_list_item,
                        null);
                TextView textViewDesc=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewDesc);
                TextView textViewQty=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewQty);
                TextView textViewPrice=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewPrice);
                TextView textViewAmount=(TextView) ConstraintLayoutCartItem.findViewById(R.id.textViewAmount);
                ImageView imageViewOption=ConstraintLayoutCartItem.findViewById(R.id.imageViewOption);
                // A bundle shows its comma-joined descriptions with a space after each comma. The
                // bundle's own description replaces them when it exists.
                if(ViewType==1)
                {
                    iDescription = Utls.findAndReplace(iDescription.replace(",", ", "));
                    if (!iBundleDesc.isEmpty()) {
                        iDescription = iBundleDesc;
                    }
                }
                else if(ViewType == 2)
                {
                    String DescDispName = iDescription + ", ";
                }

                Log.i("PriceForDeclined",""+fPriceForDeclined);

                String strPrice = "";
                // Rows with no declined amount show the description, red italic notes and an
                // optional discount note. Declined rows take the else branch.
                if(fPriceForDeclined==0.0)
                {
                    strPrice = Utls.findAndReplace(iDescription.replace("<br/>", "\n"));
                    String trimmedDesc = strPrice.trim();
                    String Comments = "";
                    String IsDisp = "";
                    if ( ViewType != 1 ) {
                        // A stored text of 'null' counts as no notes. Non-empty notes start on a
                        // new line with 'Notes: '.
                        if (iComments != null && iComments != "") {
                            Comments = iComments.trim();
                            if (Comments.trim().equalsIgnoreCase("null")) {
                                Comments = "";
                            }
                            if (!Comments.trim().equalsIgnoreCase("")) {
                                Comments = "\nNotes: " + Comments;
                                Log.i("PriceForDeclined", "if for comment");
                            }
                        }

                        // The discount note appears only for discounted rows linked to a service
                        // agreement (master id not '0') whose agreement is set to show it, for
                        // example '( Name - 10% Discount )'.
                        if (iIsDiscApplied == 1) {
                            if(!iServAgrMasterPID.equalsIgnoreCase("0")) {
                                if(InvoiceUtls.IsDisplaySADiscPercInv(getContext(),iServAgrMasterPID)==1) {
                                    IsDisp = "\n( " + InvoiceUtls.getServiceAgreementName(getContext(),iServAgrMasterPID)+" - "+iDiscPerc+"% Discount )";
                                }
                            }
                        }

                    }
                    else
                    {
                        // Bundles show their bundle notes instead of row comments.
                        if(ViewType == 1 && !iBundleNotes.isEmpty())
                        {
                            Comments = "\nNotes: "+iBundleNotes;
                        }
                    }
                    // Spans are placed by length. Notes get 80% size, italic and red; the discount
                    // note gets 80% size and italic in the default colour.
                    SpannableString spannable = new SpannableString( trimmedDesc + Comments + IsDisp );
                    if(Comments.length() !=0 )
                    {
                        // Comments
                        spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0 );

                        // IsDisp
                        if(IsDisp.length() != 0)
                        {
                            spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                            spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                        }
                    }
                    else
                    {
                        // without Comments
                        spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length(), trimmedDesc.length() + Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length(), trimmedDesc.length()+ Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), trimmedDesc.length(), trimmedDesc.length()+ Comments.length(), 0 );

                        if(IsDisp.length() != 0)
                        {
                            // without Comments IsDisp
                            spannable.setSpan( new RelativeSizeSpan(0.8f), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                            spannable.setSpan( new StyleSpan(Typeface.ITALIC), trimmedDesc.length() + Comments.length(), trimmedDesc.length() + Comments.length() + IsDisp.length(), 0);
                        }

                    }

                    textViewDesc.setText(spannable);
                }
                else
                {
                    // Declined rows show, in red after the description, what they would have cost;
                    // whole amounts drop the decimals. For example 150.0 gives ' ( $150 )' and
                    // 149.5 gives ' ( $149.5 )'. With financing, ' or ' and a monthly '/mo*'
                    // figure follow the price.
                    strPrice = Utls.findAndReplace(iDescription.replace("<br/>", "\n"));

                    String modifiedPrice="";
                    if(isFinanceApplicable==1)
                    {
                        if(fPriceForDeclined%1!=0)
                            modifiedPrice=" ( $"+fPriceForDeclined+" or  "+calculateFinanceMonthlyAmount(fPriceForDeclined)+"/mo* )";
                        else
                            modifiedPrice=" ( $"+(int)fPriceForDeclined+" or  "+calculateFinanceMonthlyAmount(fPriceForDeclined)+"/mo* )";
                    }
                    else
                    {
                        if(fPriceForDeclined%1!=0)
                            modifiedPrice=" ( $"+fPriceForDeclined+" )";
                        else
                            modifiedPrice=" ( $"+(int)fPriceForDeclined+" )";
                    }


                    String Comments="";

                    // A bundle with its own description shows its bundle notes instead of the row
                    // comments.
                    if ( ViewType == 1 ) {
                        if (!iBundleDesc.isEmpty()) {
                            iComments = iBundleNotes;
                        }
                    }
                    if(iComments != null && !iComments.equals(""))
                    {
                        Comments = iComments.trim();
                        if(!Comments.trim().equals(""))
                        {
                            Comments="\nNotes: "+Comments;
                            Log.i("PriceForDeclined","ELSE if for comment");
                        }
                    }
                    SpannableString spannable = new SpannableString( strPrice  +modifiedPrice+ Comments);
                    Log.i("PriceForDeclined","else");

                    if(Comments.length()!=0)
                    {
                        spannable.setSpan( new RelativeSizeSpan(0.8f), strPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), strPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length() +modifiedPrice.length(), strPrice.length() +modifiedPrice.length()+ Comments.length(), 0 );
                    }
                    else
                    {
                        spannable.setSpan( new RelativeSizeSpan(0.8f), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new StyleSpan(Typeface.ITALIC), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length(), strPrice.length() +modifiedPrice.length(), 0);
                        spannable.setSpan( new ForegroundColorSpan(Color.RED), strPrice.length() +modifiedPrice.length(), strPrice.length() +modifiedPrice.length(), 0 );
                    }
                    textViewDesc.setText(spannable);

                }


                //Added to avoid proposal link when there is no Proposal ID
                try {
                    // Proposal link: if the proposal number appears in the description, it is
                    // underlined. Tapping it opens the proposal view with the selected option;
                    // with no option selected, the tap does nothing. Any error here, such as a
                    // null proposal id, is printed and the row keeps plain text.
                    if(!ESMProposalID.isEmpty())
                    {
                        String proposalNum = ESMUtils.getProposalNumber(requireContext(), ESMProposalID);
                        if (!proposalNum.isEmpty())
                        {
                            if (textViewDesc.getText().toString().contains(proposalNum)) {
                                // When the description uses '#', the '#' is included so the whole
                                // reference is underlined.
                                if (textViewDesc.getText().toString().contains("#")) {
                                    proposalNum = "#" + proposalNum;
                                }

                                InvoiceUtls.setUnderLineText(textViewDesc, proposalNum, 1, 1);

                                textViewDesc.setOnClickListener(v -> {
                                    String proposalOption = ESMUtils.getProposalOptionSelected(requireContext(), ESMProposalID);
                                    if (proposalOption.isEmpty())
                                        return;

                                    ESMUtils.setSharedPreference(requireContext(), ESMProposalID, proposalOption);

                                    Bundle bundle = new Bundle();
                                    bundle.putString("InvoiceID", invoiceId);
                                    bundle.putString("CustomerID", customerId);
                                    bundle.putString("LocationID", locationId);
                                    bundle.putString("ProposalID", ESMProposalID);
                                    bundle.putString("OptionID", proposalOption);
                                    Navigation.findNavController(requireView()).navigate(R.id.action_invoiceViewFragment_to_esmProposalViewFragment, bundle);
                                });
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // isTaxable only controls the 'T' marker beside the amount and the taxable
                // subtotal. The tax amounts themselves come from getTaxAmounts and
                // calculateSalesTax.
                int isTaxable = 0;
                if(iIsTaxable != 0)
                {
                    boolean IsTaxableDemo=false;

                    if (IsDisable == 0) {
                        if (ViewType != 1) {
                            // Service agreements with IsTaxable -1 or 1 count as taxable only when
                            // sales tax covers agreements ('BOTH' or 'SA'). getTaxAmounts has
                            // already run for this active row, so a null SalesTaxApplicableFor is
                            // already ''.
                            if ((iIsTaxable == -1 || iIsTaxable == 1) && ViewType == 2) {
                                if (SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA")) {
                                    IsTaxableDemo = true;
                                    TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                                    TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                                    TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                                }
                            } else {
                                IsTaxableDemo = true;
                                TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(fRegularPrice);
                                TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(fPreferredPrice);
                                TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(fPrice);
                            }
                        } else {
                            // A bundle adds only its taxable rows. getBundleTaxableAmount sums
                            // them in the order regular, preferred, actual.
                            ArrayList<Float> BundleTaxableAmount = getBundleTaxableAmount(iBundleID);
                            IsTaxableDemo = true;
                            TaxableTotalRegularPrice = Utls.roundOffNumberToFloat(TaxableTotalRegularPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(0));
                            TaxableTotalPreferredPrice = Utls.roundOffNumberToFloat(TaxableTotalPreferredPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(1));
                            TaxableTotalPrice = Utls.roundOffNumberToFloat(TaxableTotalPrice) + Utls.roundOffNumberToFloat(BundleTaxableAmount.get(2));
                        }
                    }
                    else
                    {
                        // A declined row keeps its taxable marker but adds nothing to the totals.
                        IsTaxableDemo = true;
                    }
                    isTaxable = (IsTaxableDemo) ? 1 : 0;
                }

                // For bundles, the marker instead shows whether any row is taxable, that is, SUM
                // of IsTaxable above 0.
                if(ViewType == 1)
                {
                    if(iTaxableItems >0){
                        isTaxable = 1;
                    }
                    else
                    {
                        isTaxable = 0;
                    }

                }



                textViewQty.setText(""+fQuantity);

                // Unit price and line total in US currency, for example '$1,250.00'.
                String formatPriceUnit= NumberFormat.getCurrencyInstance(Locale.US).format(fUnitPrice);
                String formatPrice= NumberFormat.getCurrencyInstance(Locale.US).format(fPrice);

                // Both branches show the same texts. Without full agreement coverage,
                // formatPriceUnit becomes the line total, and that is what reaches the price
                // editor as pricetoedit. For example, quantity 2 at $50 passes '$50.00' with
                // coverage and '$100.00' without.
                if(hasServiceAgreementForAllItems)
                {
                    textViewPrice.setText(formatPriceUnit);

                    if(Dealer.getInstance(getContext()).getInvDisplayTaxCol() == 1 && isTaxable != 0)
                    {
                        textViewAmount.setText(formatPrice+"T");
                    }
                    else
                    {
                        textViewAmount.setText(formatPrice);
                    }

                }
                else
                {
                    textViewPrice.setText(formatPriceUnit);

                    if(Dealer.getInstance(getContext()).getInvDisplayTaxCol() == 1 && isTaxable != 0)
                    {
                        textViewAmount.setText(formatPrice+"T");
                    }
                    else
                    {
                        textViewAmount.setText(formatPrice);
                    }
                    formatPriceUnit = formatPrice;
                }


                // Declined rows replace both amounts with a red 'DECLINED'. The empty listeners
                // make these views clickable, so taps on them do nothing.
                if(IsDisable != 0)
                {
                    textViewAmount.setText("DECLINED");
                    textViewAmount.setTextColor(Color.RED);
                    textViewAmount.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    textViewPrice.setText("DECLINED");
                    textViewPrice.setTextColor(Color.RED);
                    textViewPrice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }


                // Tag bundle read back by showInvoiceCartOptionPopup and reCartItem; every key
                // they read is set here. Ids are stored as strings, including CustomerPID and
                // LocationPID.
                Bundle mArgs = new Bundle();

                mArgs.putString("CartID", iCartID);
                mArgs.putString("CustomerID", customerId);
                mArgs.putString("CustomerPID", String.valueOf(customerPId));
                mArgs.putString("LocationID", locationId);
                mArgs.putString("LocationPID", String.valueOf(locationPId));
                mArgs.putString("InvoiceID", String.valueOf(invoiceId));
                mArgs.putInt("Type",ViewType);
                mArgs.putString("TaskID", iTaskID);

                mArgs.putString("BundleUUID",iBundleUUID);

                // Without a bundle description, the formatted item description is used instead.
                if(!iBundleDesc.isEmpty()) {
                    mArgs.putString("BundleDesc", iBundleDesc);
                }else {
                    mArgs.putString("BundleDesc", strPrice);
                }

                mArgs.putString("BundleNotes", iBundleNotes);
                mArgs.putString("SystemID",iSystemID);
                mArgs.putString("ServAgrMasterPID",iServAgrMasterPID);
                mArgs.putString("SAType", iSAType);
                mArgs.putString("PeriodTo", iPeriodTo);
                mArgs.putString("PeriodFrom",iPeriodFrom);
                mArgs.putString("SADesc", iSADesc);
                mArgs.putString("Years", iYears);
                mArgs.putBoolean("mIsBundleDelete", false);
                mArgs.putInt("mCartListOrder",iCartListOrder);
                // The raw IsTaxable value, not the display marker computed above.
                mArgs.putInt("isTaxable",iIsTaxable);
                mArgs.putString("pricetoedit",formatPriceUnit);
                mArgs.putBoolean("isOntheFly",isOnTheFlyItem);

                imageViewOption.setTag(mArgs);


                // View mode: no per-item menu.
                if(isInvoiceView){
                    invisibleView(imageViewOption);
                }
                else
                {
                    // Copied to effectively final locals so the lambda can capture them.
                    int finalViewType1 = ViewType;
                    String finalIsDeclined1 = iIsDeclined;
                    int finalTaskIDFK = iTaskIDFKCartItem;
                    imageViewOption.setOnClickListener(v -> showInvoiceCartOptionPopup(getContext(), v, finalViewType1, finalIsDeclined1, finalTaskIDFK));
                }




                binding.llCart.addView(ConstraintLayoutCartItem);

            } while (cursor.moveToNext());
        }else{

            // No cart rows: the totals stay zero, so the fee, coupon and tax steps start from
            // nothing.
            CouponTotalRegularPrice = 0;
            CouponTotalPreferredPrice = 0;
            CouponTotalPrice = 0;
            TotalTaxPreffered=0;
            TotalTaxPrice=0;
            TotalTaxRegular=0;
            TaxableTotalPreferredPrice=0;
            TaxableTotalRegularPrice=0;
            TaxableTotalPrice=0;
            TotalPreferredPrice = 0;
            TotalRegularPrice = 0;
            TotalPrice = 0;



        }


        cursor.close();
        boolean isDiagnosticFee=false;
        // Invoices created from a proposal never add a diagnostic fee here; isDiagnosticFee stays
        // false.
        if(!InvoiceUtls.IsInvoiceCreatedFromESMProposal(getContext(),invoiceId))
        {
            Bundle diagFeeBundle = InvoiceUtls.diagnosticFeeDetails(getContext(),DiagnosticFeeRegular,DiagnosticFeePreferred,DiagnoticFeeLabel);
            isDiagnosticFee = diagFeeBundle.getBoolean("hasDiagnosticFee");
            DiagnoticFeeLabel=diagFeeBundle.getString("Description");
        }

        SalesTaxApplicableFor = (SalesTaxApplicableFor!=null)?SalesTaxApplicableFor:"";


        boolean isServiceAgreementForDiagFee =false;
        boolean isTaxApplicableOnDiagnostic;
        // 'BOTH' or 'DIAGFEE' makes the diagnostic fee taxable.
        if(SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("DIAGFEE")){
            isTaxApplicableOnDiagnostic = true;
        }else{
            isTaxApplicableOnDiagnostic = false;
        }
        isServiceAgreementForDiagFee = InvoiceUtls.diagFeeHasServiceAgreement(getContext());

        Log.i("diagSerAgree","diagSerAgree-"+isServiceAgreementForDiagFee);

        // Three cases decide which fee is charged. Full coverage, or agreement coverage of the fee
        // alone, charges the preferred fee; otherwise the regular fee is charged. For example,
        // with regular 99 and preferred 79 under full coverage, a fee adds 99 to the regular total
        // and 79 to the preferred and actual totals.
        if(hasServiceAgreementForAllItems) {

            DiagnosticFee = DiagnosticFeePreferred;
            if(isTaxApplicableOnDiagnostic)
            {
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFeePreferred * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFeeRegular * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxPreffered;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee;
                TotalPrice = TotalPrice + DiagnosticFee;

                // This condition means the fee is taxable and the invoice's own diagnostic-taxable
                // value is -1 or 1. A value of 0 keeps the fee out of the taxable subtotal.
                if(isTaxApplicableOnDiagnostic && InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==-1 || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==1 && isTaxApplicableOnDiagnostic))
                {
                    TaxableTotalRegularPrice = TaxableTotalRegularPrice + DiagnosticFeeRegular;
                    TaxableTotalPreferredPrice = TaxableTotalPreferredPrice + DiagnosticFee;
                    TaxableTotalPrice = TaxableTotalPrice + DiagnosticFee;
                }

                // Type 3 (diagnostic fee) counts toward the coupon only for 'all' or 'cart_total'
                // coupons with ApplicableForDF.
                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFee;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }
        }
        else if(!isServiceAgreementForDiagFee)
        {
            // No agreement at all: the regular fee is charged, while the preferred total still
            // takes the preferred fee. Missed savings therefore include the difference, for
            // example 20.00 for fees of 99 and 79.
            DiagnosticFee = DiagnosticFeeRegular;

            if(isTaxApplicableOnDiagnostic)
            {
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFeePreferred * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFee * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxRegular;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFee;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFeePreferred;
                TotalPrice = TotalPrice + DiagnosticFee;

                if(isTaxApplicableOnDiagnostic && InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==-1 || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==1 && isTaxApplicableOnDiagnostic))
                {
                    TaxableTotalRegularPrice = TaxableTotalRegularPrice + DiagnosticFee;
                    TaxableTotalPreferredPrice = TaxableTotalPreferredPrice + DiagnosticFeePreferred;
                    TaxableTotalPrice = TaxableTotalPrice + DiagnosticFee;
                }

                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFeePreferred;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFee;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }

        }
        else
        {
            // The fee is covered by an agreement although not every item is, so the preferred fee
            // is charged.
            DiagnosticFee = DiagnosticFeePreferred;
            if(isTaxApplicableOnDiagnostic)
            {
                float fTempDiagTaxPreffered = Utls.roundOffNumberToFloat(DiagnosticFee * SalesTaxPercentage / 100);
                float fTempDiagTaxRegular = Utls.roundOffNumberToFloat(DiagnosticFeeRegular * SalesTaxPercentage / 100);
                TotalTaxPreffered = TotalTaxPreffered + fTempDiagTaxPreffered;
                TotalTaxRegular = TotalTaxRegular + fTempDiagTaxRegular;
                TotalTaxPrice = TotalTaxPrice + fTempDiagTaxPreffered;

            }

            if(isDiagnosticFee)
            {
                TotalRegularPrice = TotalRegularPrice + DiagnosticFeeRegular;
                TotalPreferredPrice = TotalPreferredPrice + DiagnosticFee;
                TotalPrice = TotalPrice + DiagnosticFee;

                if(isTaxApplicableOnDiagnostic && InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==-1 || (InvoiceUtls.IsDiagnosticTaxableOnInvoice(getContext(),invoiceId)==1 && isTaxApplicableOnDiagnostic))
                {
                    TaxableTotalRegularPrice = TaxableTotalRegularPrice + DiagnosticFeeRegular;
                    TaxableTotalPreferredPrice = TaxableTotalPreferredPrice + DiagnosticFee;
                    TaxableTotalPrice = TaxableTotalPrice + DiagnosticFee;
                }

                if(isValidCoupon_FIX(3,null,null,null)) {
                    CouponTotalPreferredPrice = CouponTotalPreferredPrice + DiagnosticFee;
                    CouponTotalRegularPrice = CouponTotalRegularPrice + DiagnosticFeeRegular;
                    CouponTotalPrice = CouponTotalPrice + DiagnosticFee;
                }
            }
        }


        // Stores the chosen fee so the master row matches what is shown.
        ContentValues cv_DiagDesc = new ContentValues();
        cv_DiagDesc.put("DiagnosticFee", Utls.roundOffNumber(DiagnosticFee));
        sqLiteDatabaseHVAC.update("hvac_inv_invoice_master", cv_DiagDesc, "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});

        // DiagnoticFeeForPrefPrice holds the fee actually charged, DiagnosticFee, whichever case
        // set it.
        String DiagnoticFeeForPrefPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFee);
        String DiagnoticFeeForRegPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeePreferred);
        String DiagnoticFeeForSalPrice = NumberFormat.getCurrencyInstance(Locale.US).format(DiagnosticFeeRegular);

        float fCouponPreferredAmount =0;
        float fCouponRegularAmount =0;
        float fCpnAmt =0;
        newCouponFlag = false;

        Log.i("CouponCode","CouponCode"+CouponCode);

        // Coupon step. A fixed coupon takes CouponAmount for all three totals. A percent coupon
        // takes that percent of each coupon-eligible total; for example 10% of an eligible 200.00
        // is 20.00.
        if (CouponCode != null && !CouponCode.trim().equals(""))
        {
            String CouponDescriptionWithCode = CouponDescription + " (Coupon " + CouponCode + ")";
            fCpnAmt = Utls.roundOffNumberToFloat(CouponAmount);
            Log.d("couponAmount 2", "CouponTotalPreferredPrice = " + CouponTotalPreferredPrice +
                    "\nCouponTotalRegularPrice = " + CouponTotalRegularPrice +
                    "\nCouponTotalPrice = " + CouponTotalPrice +
                    "\n"
            );
            if (CouponAmountType.equals("Fixed"))
            {
                fCouponPreferredAmount = fCpnAmt;
                fCouponRegularAmount = fCpnAmt;
            }
            else
            {
                fCouponPreferredAmount = Utls.roundOffNumberToFloat(CouponTotalPreferredPrice * fCpnAmt / 100);
                fCouponRegularAmount = Utls.roundOffNumberToFloat(CouponTotalRegularPrice * fCpnAmt / 100);
                fCpnAmt = Utls.roundOffNumberToFloat(CouponTotalPrice * fCpnAmt / 100);
            }

            // A 'cart_total' coupon is dropped when the eligible total is below CartTotal. Any
            // coupon larger than the pre-tax actual total is also dropped; for example, a 25.00
            // coupon on an 18.00 total gives zero reduction.
            if(ApplicableFor.equals("cart_total") && CouponTotalPrice < CartTotal)
            {
                fCpnAmt =0;
                fCouponPreferredAmount =0;
                fCouponRegularAmount =0;
                Log.i("Coupon","if-ApplicableFor");
                couponRedeemed = false;
            }
            else if(TotalPrice < fCpnAmt)
            {
                Log.i("Coupon","else ifApplicableFor");
                fCpnAmt =0;
                fCouponPreferredAmount =0;
                fCouponRegularAmount =0;
                couponRedeemed = false;
            }
            else
            {
                // Accepted. Without ApplicableForST, the reduction comes off before tax. The
                // taxable subtotals drop only when they are at least the coupon, so this step
                // never takes them below zero.
                newCouponFlag = true;
                Log.i("Coupon","else ApplicableFor");

                if(!ApplicableForST)
                {
                    TotalPreferredPrice = TotalPreferredPrice - fCouponPreferredAmount;
                    TotalRegularPrice = TotalRegularPrice - fCouponRegularAmount;
                    TotalPrice = TotalPrice - fCpnAmt;

                    if(TaxableTotalPrice >= fCpnAmt)
                    {
                        TaxableTotalPreferredPrice = TaxableTotalPreferredPrice - fCouponPreferredAmount;
                        TaxableTotalRegularPrice = TaxableTotalRegularPrice - fCouponRegularAmount;
                        TaxableTotalPrice = TaxableTotalPrice - fCpnAmt;
                    }
                }

                couponRedeemed = true;
                phoneAppCouponItemBinding.textViewCouponDesc.setText(CouponDescriptionWithCode);
            }

        }

        // The coupon row shows only when the coupon is redeemed. Its option icon, and so deletion,
        // is offered only in edit mode.
        if (couponRedeemed) {
            phoneAppCouponItemBinding.getRoot().setVisibility(View.VISIBLE);
            if (isInvoiceEdit) {
                phoneAppCouponItemBinding.imageViewCouponOption.setVisibility(View.VISIBLE);
                phoneAppCouponItemBinding.imageViewCouponOption.setOnClickListener(v -> showOptionsCoupon(v));
            }
        } else {
            phoneAppCouponItemBinding.getRoot().setVisibility(View.GONE);
        }


        String TotalPriceWithCommaForPreferredPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalPriceWithCommaForRegularPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String TotalPriceWithCommaForPrice = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);

        String TaxPrefferedAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalPreferredPrice);
        String TaxRegularAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalRegularPrice);
        String TaxPriceAmount = NumberFormat.getCurrencyInstance(Locale.US).format(TaxableTotalPrice);


        boolean IsDisplaySalesTax = false;
        IsDisplaySalesTax= dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax",false);
        Log.d("SalesTax 1", "TotalTaxPreffered = " + TotalTaxPreffered +
                "\nTotalTaxRegular = " + TotalTaxRegular +
                "\nTotalTaxPrice = " + TotalTaxPrice +
                "\n"
        );
        Bundle bSalesTaxAmounts = new Bundle();
        // When a pre-tax coupon was accepted, calculateSalesTax receives the coupon base, type,
        // amount and code. Otherwise the plain overload is called.
        if (fCpnAmt != 0 && !ApplicableForST) {
            Bundle bundle = new Bundle();
            bundle.putFloat("CouponTotalPreferredPrice", CouponTotalPreferredPrice);
            bundle.putFloat("CouponTotalRegularPrice", CouponTotalRegularPrice);
            bundle.putFloat("CouponTotalPrice", CouponTotalPrice);
            bundle.putFloat("CouponAmount", CouponAmount);
            bSalesTaxAmounts = InvoiceUtls.calculateSalesTax(getContext(), invoiceId, CouponAmountType, bundle, CouponCode);
        } else {
            bSalesTaxAmounts = InvoiceUtls.calculateSalesTax(getContext(), invoiceId);
        }

        float fSalesTaxPreffered = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxPreffered"));
        float fSalesTaxRegular = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxRegular"));
        float fSalesTaxPrice = Utls.roundOffNumberToFloat(bSalesTaxAmounts.getFloat("TaxPrice"));

        // Negative tax is clamped to zero.
        if (fSalesTaxPreffered < 0)
            fSalesTaxPreffered = 0;

        if (fSalesTaxRegular < 0)
            fSalesTaxRegular = 0;

        if (fSalesTaxPrice < 0)
            fSalesTaxPrice = 0;

        String SalesTaxForPrefPrice = "";
        String SalesTaxForReguPrice = "";
        String SalesTaxForActuaPrice = "";
        Log.d("SalesTax 2", "TotalTaxPreffered = " + fSalesTaxPreffered +
                "\nTotalTaxRegular = " + fSalesTaxRegular +
                "\nTotalTaxPrice = " + fSalesTaxPrice +
                "\n"
        );

        // Sales tax is added to each grand total.
        TotalPreferredPrice = Utls.roundOffNumberToFloat(TotalPreferredPrice) + Utls.roundOffNumberToFloat(fSalesTaxPreffered);
        TotalRegularPrice = Utls.roundOffNumberToFloat(TotalRegularPrice)+ Utls.roundOffNumberToFloat(fSalesTaxRegular);
        TotalPrice = Utls.roundOffNumberToFloat(TotalPrice) + Utls.roundOffNumberToFloat(fSalesTaxPrice);

        // Builds a label such as 'Sales Tax (CODE) - 7%'. A whole percent drops its decimals, so
        // 7.0 shows '7%' and 7.25 shows '7.25%'; a zero rate shows no percent.
        String strSalesTaxDesc = (SalesTaxCode != null && !SalesTaxCode.equals(""))? "Sales Tax (" + SalesTaxCode + ")" : "Sales Tax";

        if (SalesTaxPercentage != 0) {
            if (SalesTaxPercentage == (int) SalesTaxPercentage) {
                strSalesTaxDesc += " - " + (int) SalesTaxPercentage + "%";
            } else {
                strSalesTaxDesc += " - " + SalesTaxPercentage + "%";
            }
        }
        phoneAppInvoiceAmountBreakupViewBinding.textViewTax.setText(strSalesTaxDesc);
        SalesTaxForPrefPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxPreffered);
        SalesTaxForReguPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxRegular);
        SalesTaxForActuaPrice = NumberFormat.getCurrencyInstance(Locale.US).format(fSalesTaxPrice);
        Log.i("SalesTax3", "Preffered=" + SalesTaxForPrefPrice
                + ",Regular=" + SalesTaxForReguPrice+",Amount=" + SalesTaxForActuaPrice);
        // When the dealer hides sales tax, both tax views are hidden. The other branch changes no
        // view.
        if(!dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax",false))
        {
            phoneAppInvoiceAmountBreakupViewBinding.textViewTax.setVisibility(View.GONE);
            phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setVisibility(View.GONE);
        } else
            {
                Log.i("dealerSalesTaxDetails","dealerSalesTaxDetails="+dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax"));

            if(!(dealerSalesTaxDetails.getBoolean("IsSalesTax",false) && !dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed",true)))
            {
                Log.i("dealerSalesTaxDetails","IsSalesTax="+dealerSalesTaxDetails.getBoolean("IsSalesTax"));
                Log.i("dealerSalesTaxDetails","IsSalesTaxFixed="+dealerSalesTaxDetails.getBoolean("IsSalesTaxFixed"));
            }
        }

        // After-tax coupon: its amount is recomputed on totals that now include tax; for example
        // 10% of 110.00 removes 11.00. The checks above already accepted it.
        if(newCouponFlag && ApplicableForST)
        {
            fCpnAmt = Utls.roundOffNumberToFloat(CouponAmount);

            if (CouponAmountType.equals("Fixed"))
            {
                fCouponPreferredAmount = fCpnAmt;
                fCouponRegularAmount = fCpnAmt;
            }
            else
            {
                fCouponPreferredAmount = Utls.roundOffNumberToFloat(TotalPreferredPrice * fCpnAmt / 100);
                fCouponRegularAmount = Utls.roundOffNumberToFloat(TotalRegularPrice * fCpnAmt / 100);
                fCpnAmt = Utls.roundOffNumberToFloat(TotalPrice * fCpnAmt / 100);
            }

            TotalPreferredPrice = TotalPreferredPrice - fCouponPreferredAmount;
            TotalRegularPrice = TotalRegularPrice - fCouponRegularAmount;
            TotalPrice = TotalPrice - fCpnAmt;
        }

        // Math.round gives the nearest whole dollar, with halves rounding up; for example 109.50
        // becomes 110.
        if(PriceRoundOff==1)
        {
            TotalPreferredPrice = Math.round(TotalPreferredPrice);
            TotalRegularPrice = Math.round(TotalRegularPrice);
            TotalPrice = Math.round(TotalPrice);
        }

        // This is the final figure used by Sync, Save, the signature screen and financing.
        totalAmount= TotalPrice;
        String TotalPriceWithCommaPreferrred = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPreferredPrice);
        String TotalPriceWithCommaRegular = NumberFormat.getCurrencyInstance(Locale.US).format(TotalRegularPrice);
        String Amount = NumberFormat.getCurrencyInstance(Locale.US).format(TotalPrice);
        invoiceamt = Amount;

        String AmountRecievedWithComma = NumberFormat.getCurrencyInstance(Locale.US).format(DownPayment);
        // The amount owed can be negative when the down payment exceeds the total; it is shown as
        // formatted.
        float AmountOwed = TotalPrice - DownPayment;
        String AmountOwedWithComma = NumberFormat.getCurrencyInstance(Locale.US).format(AmountOwed);

        // Savings: with full agreement coverage, the regular total minus what is charged;
        // otherwise, what is charged minus the preferred total, shown as missed savings. For
        // example, without coverage, 250.00 charged against 220.00 preferred gives 30.00. Negative
        // results are shown as 0.
        savings = Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        if(hasServiceAgreementForAllItems){
            savings= Utls.roundOffNumberToFloat(TotalRegularPrice) - Utls.roundOffNumberToFloat(TotalPrice);
        }

        else {
            savings = Utls.roundOffNumberToFloat(TotalPrice) - Utls.roundOffNumberToFloat(TotalPreferredPrice);
        }




        String MissedSavingsTxt ="";
        if(hasServiceAgreementForAllItems)
        {
            Log.w("ViewCart",""+hasServiceAgreementForAllItems);
            MissedSavingsTxt = "   Savings   ";
        }
        else
        {
            MissedSavingsTxt = "Missed Savings";
        }
        Log.w("ViewCart_savings_label",""+MissedSavingsTxt);

        savings = (savings < 0)?0f:savings;
        String Savings = NumberFormat.getCurrencyInstance(Locale.US).format(savings);

        // The US currency format already starts with '$' for a non-negative amount, which savings
        // always is after the clamp above.
        if(Savings.trim().startsWith("$"))
        {
            binding.includeInvoiceamtbreakup.textViewMissedSav.setText(MissedSavingsTxt+"\n\n" +Savings);
        }
        else
        {
            binding.includeInvoiceamtbreakup.textViewMissedSav.setText(MissedSavingsTxt+"\n\n$" + Savings);
        }

        // Values written back to the master row: coupon reductions, sales tax, total and savings,
        // each rounded through Utls.roundOffNumber.
        ContentValues cv = new ContentValues();
        cv.put("PreferredCouponReduction", Utls.roundOffNumber(fCouponPreferredAmount));
        cv.put("RegularCouponReduction", Utls.roundOffNumber(fCouponRegularAmount));
        cv.put("CouponReduction", Utls.roundOffNumber(fCpnAmt));
        cv.put("SalesTaxPreferredPrice", Utls.roundOffNumber(fSalesTaxPreffered));
        cv.put("SalesTaxRegularPrice", Utls.roundOffNumber(fSalesTaxRegular));
        cv.put("SalesTaxPrice", Utls.roundOffNumber(fSalesTaxPrice));
        cv.put("Amount", Utls.roundOffNumber(TotalPrice));
        cv.put("Savings", Utls.roundOffNumber(savings));
        // A null report id leaves the stored value untouched.
        if (DiagnosticReportID != null) cv.put("DiagnosticReportID", DiagnosticReportID);

        String CouponReductionInDollars = "-" + NumberFormat.getCurrencyInstance(Locale.US).format(fCpnAmt);
        // Both branches fill the same views. They differ in the stored IsServiceAgreement, which
        // is 1 with full coverage and 0 otherwise.
        if(hasServiceAgreementForAllItems)
        {
            phoneAppDiagnosticListItemBinding.textViewDiagDesc.setText(DiagnoticFeeLabel);
            if(DiagnoticFeeForPrefPrice.trim().startsWith("$"))
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText(DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText(DiagnoticFeeForPrefPrice);
            }
            else
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText("$" + DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText("$" + DiagnoticFeeForPrefPrice);
            }

            if(TotalPriceWithCommaForPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText(TotalPriceWithCommaForPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText("$" + TotalPriceWithCommaForPrice);
            }

            if(TaxPriceAmount.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText(TaxPriceAmount);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText("$"+TaxPriceAmount);
            }

            if(SalesTaxForActuaPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText(SalesTaxForActuaPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText("$" +SalesTaxForActuaPrice);
            }



            // With financing, the total text also shows the monthly figure from
            // calculateFinanceMonthlyAmount, after ' or ' and followed by '/mo*'.
            if(isFinanceApplicable==1){
                if(Amount.trim().contains("$"))
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
                else
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
            }
            else
            {
                if(Amount.trim().contains("$"))
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount);
                }
                else
                {
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount);
                }
            }

            if(AmountRecievedWithComma.trim().startsWith("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText(AmountRecievedWithComma);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText("$"+AmountRecievedWithComma);
            }

            if(AmountOwedWithComma.trim().startsWith("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText(AmountOwedWithComma);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText("$"+AmountOwedWithComma);
            }

            if(CouponReductionInDollars.trim().contains("$"))
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText(CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText(CouponReductionInDollars);
            }
            else
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText("$"+CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText("$"+CouponReductionInDollars);
            }

            cv.put("IsServiceAgreement", 1);
        }
        else
        {
            phoneAppDiagnosticListItemBinding.textViewDiagDesc.setText(DiagnoticFeeLabel);
            if(DiagnoticFeeForPrefPrice.trim().startsWith("$"))
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText(DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText(DiagnoticFeeForPrefPrice);
            }
            else
            {
                phoneAppDiagnosticListItemBinding.textViewDiagAmount.setText("$" + DiagnoticFeeForPrefPrice);
                phoneAppDiagnosticListItemBinding.textViewDiagPrice.setText("$" + DiagnoticFeeForPrefPrice);
            }

            if(TotalPriceWithCommaForPrice.trim().contains("$"))
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText(TotalPriceWithCommaForPrice);
            }
            else
            {
                phoneAppInvoiceAmountBreakupViewBinding.textViewSubTotalValue.setText("$" + TotalPriceWithCommaForPrice);
            }

            if(TotalPriceWithCommaForPrice.trim().startsWith("$"))
            	phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText(TaxPriceAmount);
            else
            	phoneAppInvoiceAmountBreakupViewBinding.textViewTaxableSubTotValue.setText("$"+TaxPriceAmount);

                if(SalesTaxForActuaPrice.trim().contains("$"))
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText(SalesTaxForActuaPrice);
                else
                    phoneAppInvoiceAmountBreakupViewBinding.textViewTaxValue.setText("$" + SalesTaxForActuaPrice);

        	if(isFinanceApplicable==1){
                if(Amount.trim().contains("$"))
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
                 else
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+ Amount +"\n or \n"+ calculateFinanceMonthlyAmount(TotalPrice)+"/mo*");
                }
            }
            else
            {
                if(Amount.trim().contains("$"))
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText(Amount);
                }
                else
                {
                     phoneAppInvoiceAmountBreakupViewBinding.textViewTotalValue.setText("$"+Amount);
                }
            }

            if(AmountRecievedWithComma.trim().startsWith("$"))
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText(AmountRecievedWithComma);
            }
            else
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtRecievedValue.setText("$"+AmountRecievedWithComma);
            }


            if(AmountOwedWithComma.trim().startsWith("$"))
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText(AmountOwedWithComma);
            }
            else
            {
                 phoneAppInvoiceAmountBreakupViewBinding.textViewAmtOwedValue.setText("$"+AmountOwedWithComma);
            }

            if(CouponReductionInDollars.trim().contains("$"))
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText(CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText(CouponReductionInDollars);
            }
            else
            {
                phoneAppCouponItemBinding.textViewCouponAmount.setText("$"+CouponReductionInDollars);
                phoneAppCouponItemBinding.textViewCouponPrice.setText("$"+CouponReductionInDollars);
            }

            cv.put("IsServiceAgreement", 0);
        }

        cv.put("EditByID", Technician.getInstance(getContext()).getID());
        cv.put("EditByUName", Technician.getInstance(getContext()).getName());

        // Written once, after all views are set. EditByID and EditByUName record the current
        // technician.
        sqLiteDatabaseHVAC.update("hvac_inv_invoice_master", cv, "InvoiceID = ?", new String[]{String.valueOf(invoiceId)});

        Amount.trim().startsWith("$");

        // The service-agreement signature section and its payment check follow whether the invoice
        // holds any service-agreement item. This overrides the visibility that setInvoiceDetails
        // set.
        if(InvoiceUtls.hasServiceAgreementItemInInvoice(getActivity(),invoiceId))
        {
            setSASignatureVisibility(View.VISIBLE);
            validateSASignature=true;
        }
        else
        {
            setSASignatureVisibility(View.GONE);
            validateSASignature=false;
        }
    }


    /**
     * Only the section's container changes. The caller sets validateSASignature separately.
     */
    private void setSASignatureVisibility(int visibility) {
        binding.includeSaSign.clSaSign.setVisibility(visibility);
    }

    /**
     * b_Mode = 0 : Bundle Price, 1 : Cart Price, 2: Service Agreement Price, 3 : Deferred Financing Price
     **/
    public Bundle getTaxAmounts(int b_Mode, String itemID, Bundle bDetailsBundle, int isSABundleAvailable, boolean isServiceAgreement) {

        // Returns TaxPrice, TaxPreffered and TaxRegular for one list row, and zero tax unless the
        // dealer both displays and charges sales tax. Mode 2 taxes an agreement's full prices when
        // agreement tax applies. An empty tax code or STApplicableOnly, or a fee (mode 5) under a
        // labor-based rule, also taxes full prices. Mode 0 taxes the price parts that
        // STApplicableOnly names, and mode 1 sums mode 0 over a bundle's rows. Other cases, such
        // as parts (mode 6) under a specific rule, return zero.
        Log.i("taxAmounts4", "" + isSABundleAvailable);

        float tax = 0, taxPreferred = 0, taxRegular = 0;
        // Through the two variables below, TaxPreffered is computed from the PreferredPrice entry
        // and TaxRegular from the RegularPrice entry.
        float totalPrice = bDetailsBundle.getFloat("Price");
        float totalPricePreffered = bDetailsBundle.getFloat("RegularPrice");
        float totalPriceRegular = bDetailsBundle.getFloat("PreferredPrice");

        float P_BundlePreferred_PartPrice = bDetailsBundle.getFloat("Preferred_PartPrice");
        float P_BundleRegular_PartPrice = bDetailsBundle.getFloat("Regular_PartPrice");
        float P_BundlePreferred_LaborPrice = bDetailsBundle.getFloat("Preferred_LaborPrice");
        float P_BundleRegular_LaborPrice = bDetailsBundle.getFloat("Regular_LaborPrice");
        float P_BundlePreferred_PartMarkupPrice = bDetailsBundle.getFloat("Preferred_PartMarkupPrice");
        float P_BundleRegular_PartMarkupPrice = bDetailsBundle.getFloat("Regular_PartMarkupPrice");
        float P_BundlePreferred_LaborMarkupPrice = bDetailsBundle.getFloat("Preferred_LaborMarkupPrice");
        float P_BundleRegular_LaborMarkupPrice = bDetailsBundle.getFloat("Regular_LaborMarkupPrice");


        // Nulls become '' so the equals checks below never meet null; the fields themselves are
        // updated.
        SalesTaxCode = SalesTaxCode == null ? "" : SalesTaxCode;
        STApplicableOnly = STApplicableOnly == null ? "" : STApplicableOnly;
        SalesTaxApplicableFor = SalesTaxApplicableFor == null ? "" : SalesTaxApplicableFor;

        // If "SalesTaxCode" or "STApplicableOnly" is empty
        boolean isSalesTaxesEmpty = (SalesTaxCode.isEmpty() || STApplicableOnly.isEmpty());
        // A fee item under a labor-based rule is taxed on its full price.
        boolean isLaborOnly = (b_Mode == 5) && (STApplicableOnly.equals("Labor Only") || STApplicableOnly.equals("Labor After Markup Only") || STApplicableOnly.equals("Labor and Part Cost Only") || STApplicableOnly.equals("Labor and Part After Markup Only"));

        boolean isSABF = SalesTaxApplicableFor.equals("BOTH") || SalesTaxApplicableFor.equals("SA");

        if (dealerSalesTaxDetails != null && dealerSalesTaxDetails.getBoolean("IsDisplaySalesTax", false)) {

            if (dealerSalesTaxDetails.getBoolean("IsSalesTax", false)) {

                if (b_Mode == 2) { // Service Agreement Amount
                    // With preferred-only display, an agreement's regular-price tax is zero.
                    int dispSAPrefOnly = Dealer.getInstance(getContext()).getIsDispSAPrefOnlyInvoice();
                    if (dispSAPrefOnly == 1)
                        totalPricePreffered = 0;
                    // For example, a price of 200.00 at 8% with agreement tax gives 16.00. Without
                    // 'BOTH' or 'SA', all three stay 0.
                    if (isSABF) {
                        tax = Utls.roundOffNumberToFloat(totalPrice * SalesTaxPercentage / 100);
                        taxPreferred = Utls.roundOffNumberToFloat(totalPriceRegular * SalesTaxPercentage / 100);
                        taxRegular = Utls.roundOffNumberToFloat(totalPricePreffered * SalesTaxPercentage / 100);
                    }
                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", tax);
                    bReturn.putFloat("TaxPreffered", taxPreferred);
                    bReturn.putFloat("TaxRegular", taxRegular);
                    return bReturn;
                }

                // Tax on the full prices
                if (isSalesTaxesEmpty || isLaborOnly) {
                    tax = Utls.roundOffNumberToFloat(totalPrice * SalesTaxPercentage / 100);
                    taxPreferred = Utls.roundOffNumberToFloat(totalPriceRegular * SalesTaxPercentage / 100);
                    taxRegular = Utls.roundOffNumberToFloat(totalPricePreffered * SalesTaxPercentage / 100);

                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", tax);
                    bReturn.putFloat("TaxPreffered", taxPreferred);
                    bReturn.putFloat("TaxRegular", taxRegular);
                    return bReturn;
                }

                // Mode 0 taxes only the price parts the rule names. For example, 'Part After
                // Markup Only' with a preferred part price of 40.00, a markup of 10.00 and a rate
                // of 8 gives 4.00 preferred tax.
                if (b_Mode == 0) { // Bundle Details
                    if (STApplicableOnly != null) {
                        if (STApplicableOnly.equals("Part Cost Only")) {
                            taxPreferred = P_BundlePreferred_PartPrice * SalesTaxPercentage / 100;
                            taxRegular = P_BundleRegular_PartPrice * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor Only")) {
                            taxPreferred = P_BundlePreferred_LaborPrice * SalesTaxPercentage / 100;
                            taxRegular = P_BundleRegular_LaborPrice * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Part After Markup Only")) {
                            taxPreferred = (P_BundlePreferred_PartPrice + P_BundlePreferred_PartMarkupPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_PartPrice + P_BundleRegular_PartMarkupPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor After Markup Only")) {
                            taxPreferred = (P_BundlePreferred_LaborPrice + P_BundlePreferred_LaborMarkupPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_LaborPrice + P_BundleRegular_LaborMarkupPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor and Part Cost Only")) {
                            taxPreferred = (P_BundlePreferred_PartPrice + P_BundlePreferred_LaborPrice) * SalesTaxPercentage / 100;
                            taxRegular = (P_BundleRegular_PartPrice + P_BundleRegular_LaborPrice) * SalesTaxPercentage / 100;
                        } else if (STApplicableOnly.equals("Labor and Part After Markup Only")) {
                            taxPreferred = (totalPriceRegular) * SalesTaxPercentage / 100;
                            taxRegular = (totalPricePreffered) * SalesTaxPercentage / 100;
                        }
                    }

                    // TaxPrice follows the price actually charged. It is the preferred tax when
                    // the item has an agreement and its price equals the preferred price, and the
                    // regular tax when its price equals the regular price; otherwise it is the
                    // full price times the rate. For example, price 100.00 equal to the regular
                    // price, rule 'Labor Only', regular labor 60.00 and rate 8 give 4.80.
                    float totalPrice_ = 0.00f;

                    if (isServiceAgreement == true && totalPrice == totalPriceRegular) {
                        totalPrice_ = taxPreferred;
                    } else if (totalPrice == totalPricePreffered) {
                        totalPrice_ = taxRegular;
                    } else {
                        totalPrice_ = totalPrice * SalesTaxPercentage / 100;
                    }

                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", Utls.roundOffNumberToFloat(totalPrice_));
                    bReturn.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(taxPreferred));
                    bReturn.putFloat("TaxRegular", Utls.roundOffNumberToFloat(taxRegular));
                    return bReturn;
                } else if (b_Mode == 1) { // Cart Item

                    // Mode 1 opens its own database handle and closes it after summing.
                    SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                    String query = "SELECT CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,SystemName,Quantity,PreferredPrice AS PreferredUnitPrice,RegularPrice AS RegularUnitPrice,Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,RegularPrice*Quantity AS RegularPrice,CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price, IsDeclined, DeclinedText FROM hvac_inv_invoice_cart WHERE BundleID='" + itemID + "' ORDER BY Price DESC";

                    String query2 = "SELECT CartID,ItemType,TaskIDFK,BundleID,SystemID,Quantity," +
                            "CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END AS PreferredPrice," +
                            "CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END AS RegularPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END AS Price," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_PartPrice*Quantity ELSE 0 END AS Preferred_PartPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_PartPrice*Quantity ELSE 0 END AS Regular_PartPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_LaborPrice*Quantity ELSE 0 END AS Preferred_LaborPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_LaborPrice*Quantity ELSE 0 END AS Regular_LaborPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_PartMarkupPrice*Quantity ELSE 0 END AS Preferred_PartMarkupPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_PartMarkupPrice*Quantity ELSE 0 END AS Regular_PartMarkupPrice," +
                            " CASE WHEN IsDeclined = 0 THEN Preferred_LaborMarkupPrice*Quantity ELSE 0 END AS Preferred_LaborMarkupPrice," +
                            "CASE WHEN IsDeclined = 0 THEN Regular_LaborMarkupPrice*Quantity ELSE 0 END AS Regular_LaborMarkupPrice, IsDeclined, DealerSpecific_UseCalculatedPrice" +
                            " FROM hvac_inv_invoice_cart WHERE InvoiceID = ? AND BundleID = ?";
                    // Selects all rows of the bundle on this invoice. Each row is taxed as mode 0
                    // with its own system's agreement status, and declined rows are skipped.
                    Cursor itemRecords = db.rawQuery(query2, new String[]{String.valueOf(invoiceId), String.valueOf(itemID)});


                    float totalPreferredTax = 0.00f;
                    float totalRegularTax = 0.00f;
                    float totalTax = 0.00f;

                    while (itemRecords.moveToNext()) {
                        String itemId = itemRecords.getString(itemRecords.getColumnIndex("CartID"));

                        Bundle CartItemBundle = new Bundle();
                        String SystemID = itemRecords.getString(itemRecords.getColumnIndex("SystemID"));
                        boolean isServiceAgreement1 = InvoiceUtls.hasServiceAgreement(getContext(), SystemID);
                        CartItemBundle.putFloat("RegularPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("RegularPrice"))));
                        CartItemBundle.putFloat("PreferredPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("PreferredPrice"))));

                        CartItemBundle.putFloat("Preferred_PartPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_PartPrice"))));
                        CartItemBundle.putFloat("Regular_PartPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_PartPrice"))));
                        CartItemBundle.putFloat("Preferred_LaborPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_LaborPrice"))));
                        CartItemBundle.putFloat("Regular_LaborPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_LaborPrice"))));
                        CartItemBundle.putFloat("Preferred_PartMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_PartMarkupPrice"))));
                        CartItemBundle.putFloat("Regular_PartMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_PartMarkupPrice"))));
                        CartItemBundle.putFloat("Preferred_LaborMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Preferred_LaborMarkupPrice"))));
                        CartItemBundle.putFloat("Regular_LaborMarkupPrice", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Regular_LaborMarkupPrice"))));

                        CartItemBundle.putFloat("Price", Utls.roundOffNumberToFloat(itemRecords.getFloat(itemRecords.getColumnIndex("Price"))));

                        int dealerSpecificUseCalculatedPrice = itemRecords.getInt(itemRecords.getColumnIndex("DealerSpecific_UseCalculatedPrice"));

                        String IsDeclined = itemRecords.getString(itemRecords.getColumnIndex("IsDeclined"));
                        boolean declined = (IsDeclined.length() == 1 && IsDeclined.equals("1"));
                        if (declined)
                            continue;

                        // The recursive call always uses mode 0, so it ends after one level.
                        Bundle bundle = getTaxAmounts(0, itemId, CartItemBundle, dealerSpecificUseCalculatedPrice, isServiceAgreement1);
                        totalTax += bundle.getFloat("TaxPrice");
                        totalPreferredTax += bundle.getFloat("TaxPreffered");
                        totalRegularTax += bundle.getFloat("TaxRegular");
                    }
                    itemRecords.close();
                    db.close();
                    Bundle bReturn = new Bundle();
                    bReturn.putFloat("TaxPrice", Utls.roundOffNumberToFloat(totalTax));
                    bReturn.putFloat("TaxPreffered", Utls.roundOffNumberToFloat(totalPreferredTax));
                    bReturn.putFloat("TaxRegular", Utls.roundOffNumberToFloat(totalRegularTax));
                    return bReturn;
                }
            }
        }

        // Reached when sales tax is hidden or not charged, when the dealer settings are not loaded
        // yet, or when no mode branch applies.
        Bundle bReturn = new Bundle();
        bReturn.putFloat("TaxPrice", 0);
        bReturn.putFloat("TaxPreffered", 0);
        bReturn.putFloat("TaxRegular", 0);
        return bReturn;
    }

    /**
     * Monthly finance figure: the total grossed up by the dealer cost percent, times the monthly
     * payment factor. For example, a total of 1000, a dealer cost of 10 and a factor of 0.02 give
     * 1000 / 0.9 * 0.02, about 22.22. No matching row gives 0. The result is formatted by
     * ESMUtils.formatPrice.
     */
    private String calculateFinanceMonthlyAmount(float total) {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "SELECT FinanceMthlyPaymtCalc,FinanceDealerCost FROM hvac_inv_invoice_master WHERE CustomerID = ? AND InvoiceID = ?";
        Cursor itemRecords = db.rawQuery(query, new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});
        float totalAmountFinal = 0.00f;
        if (itemRecords.moveToNext()) {
            float FinanceMthlyPaymtCalc = itemRecords.getFloat(itemRecords.getColumnIndex("FinanceMthlyPaymtCalc"));
            float FinanceDealerCost = itemRecords.getFloat(itemRecords.getColumnIndex("FinanceDealerCost"));
            totalAmountFinal = total / (1 - FinanceDealerCost / 100) * FinanceMthlyPaymtCalc;
        }
        itemRecords.close();
        db.close();
        return ESMUtils.formatPrice(String.valueOf(totalAmountFinal));
    }


    /**
     * Follows the same rules as isValidCoupon. setCartList calls it for the diagnostic fee with
     * type 3 and null ids. 'repair' and 'repair_task' test the type before touching the ids, so
     * for type 3 they return false without dereferencing them.
     */
    public boolean isValidCoupon_FIX(int isIssueTypeValid, String RepairID, String TaskID, String BundleID) {
        /// isIssueTypeValid 0:Bundle, 1:Combo, 2 : SA, 3 : DF
        if (ApplicableFor == null) return false;

        // 'all' and 'cart_total' accept every kind except agreements and the fee, which need
        // ApplicableForSA and ApplicableForDF respectively.
        if (ApplicableFor.equals("all")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("cart_total")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("repair")) {
            // Valid when "CouponRepairID" matches "RepairID"
            String CouponRepairID_ = String.valueOf(CouponRepairID);
            if (isIssueTypeValid == 0 && RepairID.equals(CouponRepairID_)) {
                Log.d("isValidCoupon", "return true");
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(RepairID.split(",")).contains(CouponRepairID_)) {
                    return true;
                }
            }

        } else if (ApplicableFor.equals("repair_task")) {
            // Valid when "CouponRepairTaskID" matches "TaskID"
            String CouponRepairTaskIDS = String.valueOf(CouponRepairTaskID);
            if (isIssueTypeValid == 0 && TaskID.equals(CouponRepairTaskIDS)) {
                return true;
            } else if (isIssueTypeValid == 1) {
                if (RepairID != null && Arrays.asList(TaskID.split(",")).contains(CouponRepairTaskIDS)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides whether one cart row counts toward the coupon base. isIssueTypeValid is the row's
     * ViewType from setCartList, and RepairID and TaskID are its single or comma-joined ids.
     */
    public boolean isValidCoupon(int isIssueTypeValid, String RepairID, String TaskID, String BundleID) {
        /// isIssueTypeValid 0:Bundle, 1:Combo, 2 : SA, 3 : DF
        if (ApplicableFor == null) return false;

        if (ApplicableFor.equals("all")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("cart_total")) {
            if (isIssueTypeValid == 2 || isIssueTypeValid == 3) {
                if (isIssueTypeValid == 2 && ApplicableForSA)
                    return true;
                else if (isIssueTypeValid == 3 && ApplicableForDF)
                    return true;
            } else {
                return true;
            }
        } else if (ApplicableFor.equals("repair")) {
            // Valid when "CouponRepairID" matches "RepairID"
            String CouponRepairID_ = String.valueOf(CouponRepairID);
            if (isIssueTypeValid == 0 && RepairID.equals(CouponRepairID_)) {
                Log.d("isValidCoupon", "return true");
                return true;
            } else if (isIssueTypeValid == 1) {
                // Bundle rows match when any of their comma-joined repair ids equals the coupon's;
                // for example '12,15' matches 15.
                if (RepairID != null && Arrays.asList(RepairID.split(",")).contains(CouponRepairID_)) {
                    return true;
                }
            }

        } else if (ApplicableFor.equals("repair_task")) {
            // Valid when "CouponRepairTaskID" matches "TaskID"
            String CouponRepairTaskIDS = String.valueOf(CouponRepairTaskID);
            if (isIssueTypeValid == 0 && TaskID.equals(CouponRepairTaskIDS)) {
                return true;
            } else if (isIssueTypeValid == 1) {
                // For bundles, the coupon's task id is searched in TaskID's comma list; for
                // example '7,9' matches 9.
                if (RepairID != null && Arrays.asList(TaskID.split(",")).contains(CouponRepairTaskIDS)) {
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * Opens the signature screen for one signature kind. It passes the invoice ids, the stored
     * file name and the current total as text, for example '250.0'.
     */
    private void gotoSignatureView(int type,String FileName) {
        Bundle bundle = new Bundle();
        bundle.putString("InvoiceID", invoiceId);
        bundle.putString("CustomerID", customerId);
        bundle.putString("LocationID", locationId);
        bundle.putInt("Type", type);
        bundle.putString("FileName", FileName);
        bundle.putString("InvoiceAmount", "" + totalAmount);
        Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_signatureFragment, bundle);

    }


    /**
     * Removes one signature: deletes its image file, clears the column and its sync status, marks
     * the invoice for sync and reloads the details. Removing the work authorization also sets the
     * status to 'Not Authorized' and soft-deletes the customer agreements created by this invoice
     * and their tune-ups, logging each deletion.
     */
    private void removeSignature(int Type){

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String root = InvoiceUtls.getInvoiceFilePath(getContext());
        String FileName = "";
        // Reads the file name from the database rather than from the field, so the file removed is
        // the one stored.
        Cursor cursor = db.rawQuery("SELECT SatisfactorySignature,AuthenticationSignature,ServiceAgreementSignature FROM hvac_inv_invoice_master WHERE InvoiceID = ?",new String[]{String.valueOf(invoiceId)});
        if (cursor.moveToFirst()){
            if (Type == TYPE_WORK_AUTHORIZE_TERMS){
                FileName = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
            }else  if (Type == TYPE_WORK_COMPLETE_TERMS){
                FileName = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
            }else  if (Type == TYPE_SA_AUTHORIZE_TERMS){
                FileName = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
            }
        }
        cursor.close();
        File imgFile = new  File(root+FileName);
        // The file is deleted only if it is an existing regular file. An empty name resolves to
        // the directory itself, which isFile rejects.
        if (imgFile.isFile() && imgFile.exists()){
            imgFile.delete();
        }


        if (Type == TYPE_WORK_AUTHORIZE_TERMS){
            // WebSynchFlag 0 makes fetchData report the row as unsynced.
            db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = '',AuthenticationSignatureSyncStatus = 0, InvoiceStatus = 'Not Authorized', EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});

            try {
                // For each agreement item on the invoice, this marks every customer agreement from
                // this invoice as deleted, marks that agreement's tune-ups as deleted, and records
                // the deletion with a readable description.
                cursor = db.rawQuery("SELECT ServiceAgreementID, Description, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID=? AND ItemType = 'Service Agreement'", new String[]{String.valueOf(invoiceId)});
                while (cursor.moveToNext()) {
                    String serviceAgreementId = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAgreementID"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
                    String systemName = cursor.getString(cursor.getColumnIndexOrThrow("SystemName"));

                    ContentValues cv = new ContentValues();
                    cv.put("IsDeleted", 1);
                    cv.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                    cv.put("WebSynchFlag", 0);

                    db.update("hvac_inv_customer_service_agreement", cv, "InvoiceID=?", new String[]{invoiceId});
                    db.update("hvac_inv_customer_service_agreement_tuneup", cv, "ServAgrID=?", new String[]{serviceAgreementId});


                    try {
                        String deletedDetails = "Deleted service agreement '" + description + "(" + systemName + ")" + "' <br> Customer : '" + InvoiceUtls.getCustomerName(requireContext(), customerId) + "'"
                                + " <br> Service Location : " + "'" + InvoiceUtls.getInvoiceCustomerLoc(requireContext(), invoiceId) + "'";
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Category", "hvac_inv_customer_service_agreement");
                        bundle1.putString("DeletedPrimaryID", serviceAgreementId);
                        bundle1.putString("DeletedDetails", deletedDetails);
                        // A failure while logging one deletion is printed and does not stop the
                        // others.
                        InvoiceUtls.saveDeleteDetails(requireContext(),bundle1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }



        }else if (Type == TYPE_WORK_COMPLETE_TERMS){
            // The status written back is the one setInvoiceDetails loaded.
            db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = '',SatisfactorySignatureSyncStatus = 0, InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceStatus, InvoiceUtls.getCurrentDateTime(), invoiceId});
        }else if (Type == TYPE_SA_AUTHORIZE_TERMS){
            db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = '',ServiceAgreementSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                    new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceId});
        }

        // Only the cursor from the authorization branch can still be open here.
        if (cursor !=null && !cursor.isClosed()){
            cursor.close();
        }


        // Reloads the fields and signature flags; the cart list is not rebuilt.
        setInvoiceDetails();
    }



    /**
     * E-mail needs doNotEmailFlag 1 or 3; otherwise an alert is shown. The e-mail screen gets the
     * ids plus a JSON reportObj with ReportID, LastSyncDate and the local ID, and IsPrimary is
     * always 1.
     */
    private void sentEmail() {
        try {
            if (doNotEmailFlag != 1 && doNotEmailFlag != 3) {
                new TempDialog().alertDoNotEmail(getActivity());
            } else {
                JSONObject reportObj = new JSONObject();
                reportObj.put("ReportID", invoiceId);
                reportObj.put("LastSyncDate", lastSyncDate);
                reportObj.put("ID", invoicePid);

                Bundle bundle = new Bundle();
                bundle.putString("type","invoice");
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("ReportID", invoiceId);
                bundle.putString("billingLocationID",billingLocationID);
                bundle.putInt("CustomerPID",customerPId);
                bundle.putInt("LocationPID",locationPId);

                bundle.putInt("IsPrimary", 1);
                bundle.putString("reportObj", reportObj.toString());
                Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_emailFragment, bundle);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Text messages need doNotEmailFlag 2 or 3. Otherwise the alert depends on the dealer: SMS
     * disabled for the dealer (0) shows the dealer alert, and anything else shows the customer
     * do-not-text alert.
     */
    private void sentSms() {
        try {
            if (doNotEmailFlag != 2 && doNotEmailFlag != 3) {
                if (Dealer.getInstance(getActivity()).getEnableSMS() == 0) {
                    new TempDialog().alertDealerSMS(getActivity());
                } else {
                    new TempDialog().alertDoNotSMS(getActivity());
                }
            } else {
                JSONObject reportObj = new JSONObject();
                reportObj.put("ReportID", invoiceId);
                reportObj.put("LastSyncDate", lastSyncDate);
                reportObj.put("ID", invoicePid);


                Bundle bundle = new Bundle();
                bundle.putString("type","invoice");
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putString("ReportID", invoiceId);
                bundle.putString("billingLocationID",billingLocationID);
                bundle.putInt("CustomerPID",customerPId);
                bundle.putInt("LocationPID",locationPId);


                bundle.putInt("IsPrimary", 1);
                bundle.putString("reportObj", reportObj.toString());
                Navigation.findNavController(requireView()).navigate(com.britevio.p3phoneapp.R.id.action_invoiceViewFragment_to_smsFragment, bundle);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Fills the finance program line according to RepairFinancingLabel. 'APR + Term' shows the
     * rate with '%, ' followed by the term, the other named labels show fixed text or a single
     * column, and any other label is shown as is.
     */
    private void setFinanceOption() {
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT FinanceOptionName,FinAcceptedUserID,FinanceTerm,FinanceInterestRate,FinanceCompName,RepairFinancingLabel FROM hvac_inv_invoice_master WHERE CustomerID=? AND InvoiceID = ?",
                new String[]{String.valueOf(customerId), String.valueOf(invoiceId)});
        if (cursor.moveToNext()) {
            String RepairFinancingLabel = cursor.getString(cursor.getColumnIndexOrThrow("RepairFinancingLabel"));
            if (RepairFinancingLabel.equalsIgnoreCase("APR + Term")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceInterestRate")) + "%, " + cursor.getString(cursor.getColumnIndex("FinanceTerm")));
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Financed Price")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText("Financed Price");
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Finance Company Name")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceCompName")));
            }
            else if (RepairFinancingLabel.equalsIgnoreCase("Finance Option Name")) {
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(cursor.getString(cursor.getColumnIndexOrThrow("FinanceOptionName")));
            }
            else
                phoneAppInvoiceAmountBreakupViewBinding.textViewFinanceProgram.setText(RepairFinancingLabel);
        }
        cursor.close();
        db.close();
    }



    /**
     * Removes the coupon: clears the coupon fields, writes them to the master row with
     * WebSynchFlag 0, and shows an alert naming the old code. It then reloads the details before
     * the cart, so the new totals are computed without the coupon.
     */
    private void deleteCoupon(){
        // Kept for the message, because CouponCode is cleared below.
        String copyCouponCode = CouponCode;

        CouponID = null;
        CouponCode = null;
        CouponAmount = 0;
        CartTotal = 0;
        CouponRepairID = 0;
        CouponRepairTaskID = 0;
        CouponDescription = "";
        CouponAmountType = "";

        ContentValues cv = new ContentValues();
        cv.put("CouponID",CouponID);
        cv.put("CouponCode",CouponCode);
        cv.put("CouponDescription",CouponDescription);
        // ApplicableFor and its three flags are written with their current values, unlike the
        // cleared fields.
        cv.put("ApplicableFor",ApplicableFor);
        cv.put("CouponType",CouponAmountType);
        cv.put("CouponAmount",CouponAmount);
        cv.put("ApplicableForSA",ApplicableForSA);
        cv.put("ApplicableForDF",ApplicableForDF);
        cv.put("ApplicableForST",ApplicableForST);
        cv.put("CouponRepID",CouponRepairID);
        cv.put("CouponRepairTaskID",CouponRepairTaskID);
        cv.put("CouponCartTotal",CartTotal);
        cv.put("WebSynchFlag",0);
        cv.put("EditedDate",InvoiceUtls.getCurrentDateTime());

        getDataBase().update("hvac_inv_invoice_master",cv,"InvoiceID = ?",new String[]{invoiceId});

        Utls.alertEmpty(requireContext(), "Coupon "+copyCouponCode+" Deleted Successfully");
        couponRedeemed = false;
        // setInvoiceDetails rereads the cleared coupon from the database before setCartList
        // recomputes the totals.
        setInvoiceDetails();

        setCartList();
    }



    /**
     * Sums the regular, preferred and actual prices of the bundle's taxable (IsTaxable = 1),
     * non-declined rows, in that order, because setCartList reads them at index 0, 1 and 2. SUM
     * without GROUP BY always yields one row.
     */
    private ArrayList<Float> getBundleTaxableAmount(String BundleID){
        int Taxable = 1;
        ArrayList<Float> list = new ArrayList<>();
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT SUM(CASE WHEN IsDeclined = 0 THEN PreferredPrice*Quantity ELSE 0 END) AS PreferredPrice,SUM(CASE WHEN IsDeclined = 0 THEN RegularPrice*Quantity ELSE 0 END) AS RegularPrice, SUM(CASE WHEN IsDeclined = 0 THEN Price*Quantity ELSE 0 END) AS Price from "
                +"hvac_inv_invoice_cart WHERE BundleID=? AND IsTaxable = "+Taxable, new String[]{String.valueOf(BundleID)});

        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            list.add(cursor.getFloat(cursor.getColumnIndex("RegularPrice")));
            list.add(cursor.getFloat(cursor.getColumnIndex("PreferredPrice")));
            list.add(cursor.getFloat(cursor.getColumnIndex("Price")));
        }
        cursor.close();
        return list;
    }


    /**
     * Receives the row sync result. Status 1 reloads the details and cart, then calls
     * dismissDialog. Any other status shows the retry button, whose tap parses msg as the row JSON
     * and calls reportSync again. Calls with other names are ignored.
     */
    @Override
    public void simpleCallBack(Integer status, String name, Object msg) {
        if (name.equalsIgnoreCase("CustomerReportRowSync")) {
            if (status == 1) {
                setInvoiceDetails();
                setCartList();
                dismissDialog();
            } else {
                setButtonVisibility(View.VISIBLE);
                btnRetry.setOnClickListener((view)->{
                    try {
                        JSONObject obj = new JSONObject(msg.toString());
                        setButtonVisibility(View.INVISIBLE);
                        reportSync(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
