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

/**
 * Read-only screen for a single invoice. It shows the invoice details, signatures, diagnostic fee,
 * coupons and tags, and it hides the edit controls when opened in view mode.
 */
public class InvoiceViewFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    FragmentInvoiceViewBinding binding;
    InvoiceDetailLayoutPhoneBinding invoiceDetailLayoutPhoneBinding;
    PhoneAppWorkAuthSignatureBinding phoneAppWorkAuthSignatureBinding;
    PhoneAppWorkCompSignatureBinding phoneAppWorkCompSignatureBinding;
    PhoneAppSaSignatureBinding phoneAppSaSignatureBinding;
    PhoneAppInvoiceAmountBreakupViewBinding phoneAppInvoiceAmountBreakupViewBinding;
    PhoneAppDiagnosticListItemBinding phoneAppDiagnosticListItemBinding;
    PhoneAppCouponItemBinding phoneAppCouponItemBinding;

    public static final String TAX_APPLICABLE_LABOR_AFTER_MARKUP_ONLY = "Labor After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_AFTER_MARKUP_ONLY = "Labor and Part After Markup Only";
    public static final String TAX_APPLICABLE_LABOR_AND_PART_COST_ONLY = "Labor and Part Cost Only";
    public static final String TAX_APPLICABLE_LABOR_ONLY = "Labor Only";
    public static final String TAX_APPLICABLE_PART_AFTER_MARKUP_ONLY = "Part After Markup Only";
    public static final String TAX_APPLICABLE_PART_COST_ONLY = "Part Cost Only";
    public static final String COUPEN_APPLICABLE_FOR_CART_TOTAL = "cart_total";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR = "repair";
    public static final String COUPEN_APPLICABLE_FOR_REPAIR_TASK = "repair_task";
    public static final String COUPEN_APPLICABLE_FOR_ALL = "all";
    /**
     * Signature and terms kinds passed to gotoSignatureView and removeSignature; each onClick
     * branch pairs a kind with its stored signature string.
     */
    public static final int TYPE_WORK_AUTHORIZE_TERMS = 0;
    public static final int TYPE_WORK_COMPLETE_TERMS = 1;
    public static final int TYPE_CC_AUTHORIZE_TERMS = 2;
    public static final int TYPE_SA_AUTHORIZE_TERMS = 3;
    public static final int TYPE_CC1_AUTHORIZE_TERMS = 4;
    String customerId;
    String locationId;
    int locationPId;
    int customerPId;
    int IsPrimary = 0;
    String invoiceId;
    String invoiceamt;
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
    boolean validateSASignature = false;
    boolean validateInitial = false;
    // Signatures

    // Down Payment

    boolean isDownPayment = false;
    boolean isAllowDownPayment = true;
    float CouponAmount = 0.0f;
    String CouponCode  = null;
    String CouponID  = null;
    String CouponDescription  = null;
    String CouponAmountType  = null;
    String ApplicableFor  = null;
    boolean ApplicableForSA = false;
    boolean ApplicableForST = false;
    boolean ApplicableForDF = false;

    Bundle dealerSalesTaxDetails = null;
    // Down Payment
    String SalesTaxApplicableFor;
    String TechnicianNote = "";
    int isFinanceApplicable = 0 ;
    int CouponRepairID = 0;
    int CouponRepairTaskID = 0;
    int PriceRoundOff = 0;
    int doNotEmailFlag;
    boolean newCouponFlag = false;
    float DownPayment = 0.0f;
    String IsRecurring = "";
    String InvoiceStatus = "";
    String ESMProposalID = "";
    int billingTermID = 1;
    int ServiceCallTypeID = 0;
    int invoicePid;
    boolean couponRedeemed = false;
    float CartTotal = 0;
    String lastSyncDate;
    String billingLocationID;
    boolean isInvoiceEdit = true;
    boolean isInvoiceView = false;
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * A four-character flag string. The default has '0' at index 2, so tags stay hidden until
     * InvoiceUtls returns a permission that allows them.
     */
    String tagPermission = "0000";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When arguments are missing, the ids stay null or 0, edit mode defaults to true and view
        // mode to false.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            customerPId = getArguments().getInt("CustomerPID",0);
            locationPId = getArguments().getInt("LocationPID",0);
            IsPrimary = getArguments().getInt("IsPrimary",0);
            invoiceId = getArguments().getString("InvoiceID");
            // Defaults to 0 when the key is absent.
            doNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
            isInvoiceEdit = getArguments().getBoolean("isInvoiceEdit",true);
            isInvoiceView = getArguments().getBoolean("isInvoiceView",false);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_view, container, false);
        // The included layouts are cached so initUi and the click handlers can reach their views
        // directly.
        invoiceDetailLayoutPhoneBinding = binding.includeInvoiceDetail;
        phoneAppWorkAuthSignatureBinding = binding.includeWaSign;
        phoneAppWorkCompSignatureBinding = binding.includeWcSign;
        phoneAppSaSignatureBinding = binding.includeSaSign;
        phoneAppInvoiceAmountBreakupViewBinding = binding.includeInvoiceamtbreakup;
        phoneAppDiagnosticListItemBinding = binding.includeDiagListItem;
        phoneAppCouponItemBinding = binding.includeCouponListItem;
        return binding.getRoot();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi runs first so the listeners, visibility and permission flags are set before the
        // details and cart are filled in.
        initUi();
        setInvoiceDetails();
        setCartList();
    }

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
            Bundle bundle = new Bundle();
            bundle.putString("Id",invoiceId);
            // Type 2 and an empty IsFrom are what this screen passes to the note editor for an
            // invoice note.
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
            gotoSignatureView(TYPE_WORK_AUTHORIZE_TERMS,AuthenticationSignature);
        }
        else if(i == com.britevio.p3phoneapp.R.id.imageViewRefreshWorkAuth) {
            // The stored signature is removed, and the image is cleared here so the view matches
            // the stored state.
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

    private void initUi() {
        binding.ivBack.setOnClickListener(this);
        // In view mode the option and refresh icons are hidden, and no click listeners are set, so
        // tapping a signature image does nothing.
        if (isInvoiceView) {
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
        // These permissions are read before loadTagData, which uses tagPermission in its result
        // handler.
        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(getContext());
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadTagData();
    }

    private void loadTagData() {
        // The database read happens off the main thread, and the views are touched only in the
        // subscriber on the main thread. If the query throws, the exception goes to onError
        // instead of onNext.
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

                });
    }

    /**
     * Runs on the io scheduler from loadTagData. It rebuilds tagRelArray from scratch and always
     * returns 2, which the subscriber takes as the signal that the list is ready.
     */
    private int getTagRelationData(){

        // Only tags that are active and not deleted are joined in, and only those linked to this
        // invoice under the 'invoice' module; invoiceId is passed as a bound argument rather than
        // put into the SQL text.
        String SQLQuery   = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'";
        Cursor cursor   = Utls.getDbObject(requireContext()).rawQuery(SQLQuery, new String[]{invoiceId});
        // A fresh list is made each call so rows from an earlier load are never kept. With no
        // matching rows the list stays empty and no chips are added.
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
     * When isInitialLoading is true the grid is cleared first, so loading again does not duplicate
     * chips. When it is false, chips are added after the ones already shown.
     */
    private void addTags(boolean isInitialLoading, ArrayList<TagObject> tagArrayToDisplay) {
        if (isInitialLoading) {
            invoiceDetailLayoutPhoneBinding.glTags.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (TagObject item : tagArrayToDisplay) {
            String TagRelUUID = item.getTagRelUUID();
            // The chip is inflated without a parent and then added to glTags below.
            View chipView = inflater.inflate(R.layout.item_chip, null);
            TextView chipName = chipView.findViewById(R.id.tvName);
            // Color.parseColor throws IllegalArgumentException if the stored colour is not a valid
            // colour string.
            int color = Color.parseColor(item.getTagColor());
            ((GradientDrawable) chipView.getBackground()).setColor(color);

            // Calculate brightness using the formula: (0.299 * R + 0.587 * G + 0.114 * B)
            int solidColor = chipView.getSolidColor();
            // Perceived luminance scaled to 0..1. For example, pure white (255,255,255) gives 1.0
            // and gets black text, while pure black gives 0.0 and gets white text.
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

            // This runs after the brightness check, so the final text colour depends only on
            // whether the tag colour is exactly #FFFFFF, ignoring case.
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
     * Copies every fragment argument and then overrides PageName and ReportID, so those two keys
     * always describe this invoice page.
     */
    private void setActiveCustomerPage() {
        Bundle AgrParams = new Bundle();
        AgrParams.putAll(getArguments());
        AgrParams.putString("PageName", "InvoiceEdit");
        AgrParams.putString("ReportID", invoiceId);

        Utls.setCustomerActivePage(requireContext(), AgrParams);
    }
}
