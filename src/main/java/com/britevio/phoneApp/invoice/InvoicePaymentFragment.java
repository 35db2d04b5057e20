/*
 * Takes payment for one invoice, either recorded locally (cash, check, card-other, other) or
 * handed to the ProcessingOnlinePayment activity (manual or swiped card, Genius Mini, Genius,
 * Ecrypt and Ecrypt reader). onCreate reads the invoice and customer IDs from the arguments.
 * onViewCreated then builds the forms and amounts, loads the invoice header, starts the uniMag
 * swipe reader and listens for the signature screen's result. Every tap lands in onClick, which
 * validates the visible form and either writes the offline payment at its end or calls a process
 * method that builds an Intent for actictyResultLauncher. Reader callbacks may arrive off the view
 * thread, so they only set shared fields such as swipeReaderInfo and cardName and post Runnables
 * on handler to update views.
 */
package com.britevio.phoneApp.invoice;

import IDTech.MSR.XMLManager.StructConfigParameters;
import IDTech.MSR.uniMag.UniMagTools.uniMagReaderToolsMsg;
import IDTech.MSR.uniMag.UniMagTools.uniMagSDKTools;
import IDTech.MSR.uniMag.uniMagReader;
import IDTech.MSR.uniMag.uniMagReaderMsg;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.NumberPickerDialog;
import com.britevio.p3phoneapp.ProcessingOnlinePayment;
import com.britevio.p3phoneapp.QuickCart;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoicePaymentBinding;
import com.britevio.p3phoneapp.databinding.PaymentCashEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentCcOtherEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentCheckEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentEcryptLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentEcryptReaderLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentGeniusEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentGeniusMiniEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentInvoiceDetailLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentManualSwipeEntryLayoutBinding;
import com.britevio.p3phoneapp.databinding.PaymentOtherEntryLayoutBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.raisal.idtech.CardData;
import com.britevio.raisal.idtech.ProfileDatabase;
import com.britevio.view.dialog.PaymentCardTypeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One onClick serves every view registered in initUi. The reader and tools interfaces bring the
 * swipe-reader callbacks below. SimpleCallback's simpleCallBack stores into value the number that
 * the picker dismiss listeners read.
 */
public class InvoicePaymentFragment extends BaseFragment implements uniMagReaderMsg, uniMagReaderToolsMsg, SimpleCallback<Integer, String, Object>, View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private static final int REQUEST_CODE = 777;
    private static final int SUB_LOAD_XML = 7;
    /**
     * Root binding plus the binding of each included form, cached in onCreateView;
     * selectPaymentMethod keeps exactly one of these forms visible at a time.
     */
    FragmentInvoicePaymentBinding binding;
    PaymentManualSwipeEntryLayoutBinding paymentManualSwipeEntryLayoutBinding;
    PaymentEcryptLayoutBinding paymentEcryptLayoutBinding;
    PaymentEcryptReaderLayoutBinding paymentEcryptReaderLayoutBinding;
    PaymentGeniusMiniEntryLayoutBinding paymentGeniusMiniEntryLayoutBinding;
    PaymentGeniusEntryLayoutBinding paymentGeniusEntryLayoutBinding;
    PaymentCheckEntryLayoutBinding paymentCheckEntryLayoutBinding;
    PaymentCashEntryLayoutBinding paymentCashEntryLayoutBinding;
    PaymentCcOtherEntryLayoutBinding paymentCcOtherEntryLayoutBinding;
    PaymentOtherEntryLayoutBinding paymentOtherEntryLayoutBinding;
    PaymentInvoiceDetailLayoutBinding paymentInvoiceDetailLayoutBinding;
    AlertDialog dialog;

    /**
     * Header texts for selectPaymentMethod, which picks them by literal index. This order differs
     * from the numeric values of the PAYMENT_METHOD_ constants below, so one cannot be used to
     * index the other.
     */
    String PAYMENT_METHODS[] = {"ID Tech Shuttle or Manual Entry","Genius Mini - Wireless Reader","Genius Wireless Reader","Preferred Payment/ECRYPT - Manual Entry","Preferred Payment/ECRYPT - Reader","Check","Cash","Credit Card - Other","Payment Other"};
    /**
     * Codes held in selectedPM and sent as the PaymentMethod extra to ProcessingOnlinePayment;
     * setSignature and doStartSwipeReader branch on them.
     */
    public static final int PAYMENT_METHOD_CREDIT_CARD = 0;
    public static final int PAYMENT_METHOD_GENIUS_MINI = 1;
    public static final int PAYMENT_METHOD_CHECK = 2;
    public static final int PAYMENT_METHOD_CASH = 3;
    public static final int PAYMENT_METHOD_CREDIT_CARD_WEB = 4;
    public static final int PAYMENT_METHOD_OTHER = 5;
    public static final int PAYMENT_METHOD_CREDIT_CARD_OTHER = 6;
    public static final int PAYMENT_METHOD_GENIUS = 7;
    public static final int PAYMENT_METHOD_ECRYPT = 8;
    public static final int PAYMENT_METHOD_ECRYPT_READER = 9;
    public int prevPM = -1;
    /**
     * Stays -1 until selectPaymentMethod runs, and initUi may leave it there when no dealer
     * setting chooses a starting method.
     */
    public int selectedPM = -1;
    /**
     * Amount owed, rounded to cents in initUi and stored by setAmount; every submit path rejects
     * an entered amount greater than this.
     */
    float payAmount = 0;
    /**
     * Amount parsed from the form being submitted, compared against payAmount; it is overwritten
     * on each submit.
     */
    float payAmount1 = 0;
    /**
     * Loaded in initUi; when null, the Genius Mini, Genius and manual card paths stop with an
     * alert.
     */
    Bundle merchantDetails;
    String invoiceId = "";
    String customerId = "";
    String locationId = "";
    String billingZip;
    String billingStreet;
    int customerPId = 0;
    QuickCart quickCart;
    /**
     * Read for invoiceId in initUi. balance is totalAmount minus downPayment without rounding and
     * goes to the signature screen as InvoiceAmount.
     */
    float savings = 0;
    float totalAmount = 0;
    float downPayment = 0;
    float balance = 0;
    /**
     * Rebuilt by initializeReader and set to null by disconnect, which every card submit calls
     * before handing off; the runnables check it for null.
     */
    private uniMagReader myUniMagReader = null;
    private uniMagSDKTools firmwareUpdateTool = null;
    private boolean isWaitingForCommandResult = false;
    /**
     * Read once from profileDatabase in initUi. It decides whether initializeReader connects with
     * the saved auto-config profile or loads the XML configuration file.
     */
    private boolean isUseAutoConfigProfileChecked = false;
    private boolean isConnectWithCommand = true;
    /**
     * Set when auto-config starts from the settings dialog and cleared on completion or stop; the
     * stop item does nothing while it is false.
     */
    private boolean autoconfig_running = false;
    /**
     * Raw swipe data from onReceiveMsgCardData. strMsrData is the bytes as a String and is parsed
     * for the form fields. msrData is a copy that processPayment feeds to CardData. TrackData is
     * CardData.byteToString output, sent as an extra.
     */
    private String strMsrData = null;
    private String TrackData = null;
    private byte[] msrData = null;
    private StructConfigParameters profile = null;
    private ProfileDatabase profileDatabase = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * reader callbacks post Runnables here so view updates run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Becomes true when the user agrees to swipe or card data arrives, and false when the swipe
     * prompt is declined. It selects the swiped branch of processPayment and the CVV prompt when
     * saving a card.
     */
    boolean isSwiped = false;
    /**
     * Set to 1 in initUi when the invoice's recurring flag is "1" or "2"; every card submit then
     * asks whether to save the card and passes 1 or 0 as saveCard.
     */
    int IsRecurring = 0;

    /**
     * Status text for textViewSwipeReaderWarning. doUpdateSwipeReaderInfo reads it when the
     * runnable runs, not when it was posted, so the latest assignment before then is what appears.
     */
    String swipeReaderInfo = "Swipe reader not connected";
    String PaymentID = "";

    /**
     * Comes from the arguments. A payment path sets it to false when the entered amount covers the
     * whole balance, and the field keeps that value for later submits.
     */
    boolean isDownPayment = false;
    boolean isEmptySignature = false;
    int sign = 0;
    /**
     * Comes from the arguments. If the invoice holds a service agreement item, every path refuses
     * to finish while this is null or empty.
     */
    private String ServiceAgreementSignature = "";
    /**
     * Digit string from InvoiceUtls. A '0' at index 0 to 3 hides a row in the method popup, and a
     * '0' at index 0 also makes Cash the starting method.
     */
    String DealerPayMethods;

    String arrCardType[];
    /**
     * Filled by simpleCallBack and read by the number-picker dismiss listeners. They reset it to
     * empty, so a later dismissal without a new pick leaves the fields unchanged.
     */
    String value = "";
    /**
     * File name of the card signature image under InvoiceUtls.getInvoiceFilePath, delivered by the
     * signature screen through observeBackStackData.
     */
    String CCAutherizeSignature = "";
    /**
     * Starts true and only setSignature clears it, once the image file exists. One flag serves all
     * card methods, so a signature taken for one form satisfies the check in another.
     */
    boolean isEmptyCCSignature = true;
    boolean isGeniusMini;

    /**
     * Values parsed from a swipe. doSetCardData writes them into the manual card form, and they
     * are cleared at the start of each swipe.
     */
    String cardName = "";
    String cardNumber = "";
    String expiryDate = "";
    String expiryYear = "";
    String cvvNumber = "";

    public InvoicePaymentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InvoicePaymentFragment.
     */
    public static InvoicePaymentFragment newInstance(String param1, String param2) {
        InvoicePaymentFragment fragment = new InvoicePaymentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the navigation arguments into fields. With no arguments, the IDs stay empty
        // strings, customerPId stays 0 and isDownPayment stays false.
        if (getArguments() != null) {
            customerId = getArguments().getString("CustomerID");
            locationId = getArguments().getString("LocationID");
            invoiceId = getArguments().getString("InvoiceID");
            customerPId = getArguments().getInt("CustomerPID",0);
            isDownPayment = getArguments().getBoolean("IsDownPayment",false);

            //For ServiceAgreementSignature
            ServiceAgreementSignature = getArguments().getString("ServiceAgreementSignature","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_payment, container, false);

        // Each included form gets its own binding field, so later code reaches its views without
        // going through the root binding.
        paymentManualSwipeEntryLayoutBinding = binding.includeManualSwipeForm;
        paymentEcryptLayoutBinding = binding.includeEcryptForm;
        paymentEcryptReaderLayoutBinding = binding.includeEcryptReaderForm;
        paymentGeniusMiniEntryLayoutBinding = binding.includeGeniusMiniForm;
        paymentGeniusEntryLayoutBinding = binding.includeGeniusForm;
        paymentCheckEntryLayoutBinding = binding.includeCheckForm;
        paymentCashEntryLayoutBinding = binding.includeCashForm;
        paymentCcOtherEntryLayoutBinding = binding.includeCCOtherForm;
        paymentOtherEntryLayoutBinding = binding.includePaymentOtherForm;
        paymentInvoiceDetailLayoutBinding = binding.includeInvoiceDetail;

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUi must come before initializeReader, because it creates profileDatabase and sets
        // isUseAutoConfigProfileChecked, both of which initializeReader reads. setInvoiceDetails
        // fills billingStreet and billingZip, which the Ecrypt path sends later.
        initUi();
        setInvoiceDetails();
        initializeReader();
        observeBackStackData();
    }

    private void observeBackStackData() {
        try {
            // Observes the key "data" on the current back-stack entry's SavedStateHandle, where
            // the signature screen's result bundle is expected. The observer is bound to the view
            // lifecycle, so it stops with the view.
            Objects.requireNonNull(Navigation.findNavController(requireView()).getCurrentBackStackEntry()).getSavedStateHandle().<Bundle>getLiveData("data")
                    .observe(getViewLifecycleOwner(), bundle -> {
                        // The boolean flags name the card form that asked for the signature. The
                        // form is reselected before setSignature because setSignature puts the
                        // image where selectedPM points. If no flag is set, selectedPM keeps its
                        // current value.
                        if (bundle.getBoolean("FromSignature", false)) {
                            if (bundle.getBoolean("isCCManual",false))
                                selectPaymentMethod("Credit");
                            else if (bundle.getBoolean("isGeniusMini",false))
                                selectPaymentMethod("GeniusMini");
                            else if (bundle.getBoolean("isGenius",false))
                                selectPaymentMethod("Genius");
                            else if (bundle.getBoolean("isEcrypt",false))
                                selectPaymentMethod("Ecrypt");
                            else if (bundle.getBoolean("isEcryptReader",false))
                                selectPaymentMethod("EcryptReader");
                            CCAutherizeSignature = bundle.getString("CCAutherizeSignature");
                            setSignature();
                        }

                    });
        } catch (Exception e) {
            // Objects.requireNonNull throws when there is no current back-stack entry; the trace
            // is printed and no observer is registered.
            e.printStackTrace();
        }
    }

    private void initUi() {
        binding.optionInvoicePayment.setOnClickListener(this);
        binding.imageViewSettings.setOnClickListener(this);
        binding.ivBack.setOnClickListener(this);

        DealerPayMethods = InvoiceUtls.getDealerPayMethods(requireContext());

        // Only index 0 matters at this point: a '0' there makes Cash the starting form. The index
        // is only looked at when the string contains a '0' at all.
        if (DealerPayMethods.contains("0")){
            String payMethod = String.valueOf(DealerPayMethods.charAt(0));

            if (payMethod.equals("0")) {
                selectPaymentMethod("Cash");
            }
        }

        // These selections run in order and the last one wins. With both flags 0, Check replaces
        // Cash. With only the Ecrypt flag at 1, Ecrypt replaces it. Any other combination keeps
        // the earlier choice, or none.
        if (InvoiceUtls.getIsCayanUsing(requireContext()) == 0 &&
                InvoiceUtls.getIsEcryptUsing(requireContext()) == 0) {
            selectPaymentMethod("Check");
        }
        if (InvoiceUtls.getIsCayanUsing(requireContext()) == 0 &&
                InvoiceUtls.getIsEcryptUsing(requireContext()) == 1) {
            selectPaymentMethod("Ecrypt");
        }

        paymentManualSwipeEntryLayoutBinding.buttonCCPayment.setOnClickListener(this);
        paymentEcryptLayoutBinding.buttonCCEcryptPayment.setOnClickListener(this);
        paymentEcryptReaderLayoutBinding.buttonEcryptReaderPayment.setOnClickListener(this);
        paymentGeniusMiniEntryLayoutBinding.buttonGeniusMiniPayment.setOnClickListener(this);
        paymentGeniusEntryLayoutBinding.buttonGeniusPayment.setOnClickListener(this);
        paymentCashEntryLayoutBinding.buttonCashPayment.setOnClickListener(this);
        paymentCheckEntryLayoutBinding.buttonCheckPayment.setOnClickListener(this);
        paymentCcOtherEntryLayoutBinding.buttonCCOtherPayment.setOnClickListener(this);
        paymentOtherEntryLayoutBinding.buttonOtherPayment.setOnClickListener(this);
        paymentCcOtherEntryLayoutBinding.textViewCardType.setOnClickListener(this);
        InvoiceUtls.setAsterisk(paymentManualSwipeEntryLayoutBinding.textViewCCNameHeader, paymentManualSwipeEntryLayoutBinding.textViewCCNumHeader, paymentManualSwipeEntryLayoutBinding.textViewExpHeader,
                paymentManualSwipeEntryLayoutBinding.textViewCVVNumHeader, paymentManualSwipeEntryLayoutBinding.textViewCheckAmount,paymentEcryptLayoutBinding.textViewCCNameHeader,paymentEcryptLayoutBinding.textViewCCNumHeader,
                paymentEcryptLayoutBinding.textViewExpHeader,paymentEcryptLayoutBinding.textViewCVVNumHeader,paymentEcryptLayoutBinding.textViewCheckAmount,
                paymentGeniusMiniEntryLayoutBinding.textViewGeniusMiniAmount ,paymentGeniusEntryLayoutBinding.textViewGeniusAmount,paymentEcryptReaderLayoutBinding.textViewEcryptReaderAmount,
                paymentCashEntryLayoutBinding.textViewCashDateHeader, paymentCashEntryLayoutBinding.textViewCashAmount, paymentCheckEntryLayoutBinding.textViewCheckBankNameHeader,
                paymentCheckEntryLayoutBinding.textViewCheckNumHeader, paymentCheckEntryLayoutBinding.textViewCheckDateHeader, paymentCheckEntryLayoutBinding.textViewCheckAmount,
                paymentCcOtherEntryLayoutBinding.textViewCardTypeHeader, paymentCcOtherEntryLayoutBinding.textViewExpHeaderCCOther, paymentCcOtherEntryLayoutBinding.textViewCCOtherNumHeader,
                paymentCcOtherEntryLayoutBinding.textViewCCOtherAmount, paymentOtherEntryLayoutBinding.textViewOtherDateHeader, paymentOtherEntryLayoutBinding.textViewOtherAmount);

        paymentCashEntryLayoutBinding.editTextCashDate.setOnClickListener(this);
        paymentCheckEntryLayoutBinding.editTextCheckDate.setOnClickListener(this);
        paymentOtherEntryLayoutBinding.editTextOtherDate.setOnClickListener(this);

        paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setOnClickListener(this);
        paymentManualSwipeEntryLayoutBinding.editTextExpYear.setOnClickListener(this);

        paymentEcryptLayoutBinding.editTextExpMonth.setOnClickListener(this);
        paymentEcryptLayoutBinding.editTextExpYear.setOnClickListener(this);

        paymentManualSwipeEntryLayoutBinding.imageViewInfoCvv.setOnClickListener(this);
        paymentEcryptLayoutBinding.imageViewInfoCvv.setOnClickListener(this);
        paymentCcOtherEntryLayoutBinding.imageViewInfoCvvCCOther.setOnClickListener(this);

        paymentManualSwipeEntryLayoutBinding.imageViewCCSign.setOnClickListener(this);
        paymentEcryptLayoutBinding.imageViewEcryptSign.setOnClickListener(this);
        paymentGeniusMiniEntryLayoutBinding.imageViewWaSignGeniusMini.setOnClickListener(this);
        paymentGeniusEntryLayoutBinding.imageViewWaSignGenius.setOnClickListener(this);
        paymentEcryptReaderLayoutBinding.imageViewWaSignEcryptReader.setOnClickListener(this);

        // When down payments are not accepted, the amount boxes are hidden but still hold the full
        // balance from setAmount, so each submit validates and pays that amount.
        if (!InvoiceUtls.isAcceptDownPayment(getContext())) {


            paymentManualSwipeEntryLayoutBinding.textViewCheckAmount.setVisibility(View.GONE);
            paymentManualSwipeEntryLayoutBinding.editTextCCAmount.setVisibility(View.GONE);

            paymentEcryptLayoutBinding.textViewCheckAmount.setVisibility(View.GONE);
            paymentEcryptLayoutBinding.editTextCCAmount.setVisibility(View.GONE);

            paymentGeniusMiniEntryLayoutBinding.textViewGeniusMiniAmount.setVisibility(View.GONE);
            paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.setVisibility(View.GONE);

            paymentGeniusEntryLayoutBinding.textViewGeniusAmount.setVisibility(View.GONE);
            paymentGeniusEntryLayoutBinding.editTextGeniusAmount.setVisibility(View.GONE);

            paymentEcryptReaderLayoutBinding.textViewEcryptReaderAmount.setVisibility(View.GONE);
            paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.setVisibility(View.GONE);

            paymentCashEntryLayoutBinding.textViewCashAmount.setVisibility(View.GONE);
            paymentCashEntryLayoutBinding.editTextCashAmount.setVisibility(View.GONE);

            paymentCheckEntryLayoutBinding.textViewCheckAmount.setVisibility(View.GONE);
            paymentCheckEntryLayoutBinding.editTextCheckAmount.setVisibility(View.GONE);

            paymentCcOtherEntryLayoutBinding.textViewCCOtherAmount.setVisibility(View.GONE);
            paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.setVisibility(View.GONE);

            paymentOtherEntryLayoutBinding.textViewOtherAmount.setVisibility(View.GONE);
            paymentOtherEntryLayoutBinding.editTextOtherAmount.setVisibility(View.GONE);
        }
        // A value of 0 hides the street field and its header on the manual card form.
        // processPayment still sends whatever text the hidden field holds, which setInvoiceDetails
        // filled from the invoice.
        if (Dealer.getInstance(getContext()).getIsStreetNoRequired()==0) {
            paymentManualSwipeEntryLayoutBinding.editTextStreet.setVisibility(View.GONE);
            paymentManualSwipeEntryLayoutBinding.textViewStreetHeader.setVisibility(View.GONE);
        }
        // initializeDB and checkOnUseAutoConfigProfile run before the flag is read;
        // initializeReader later relies on both profileDatabase and the flag.
        profileDatabase = new ProfileDatabase(getContext());
        profileDatabase.initializeDB();
        profileDatabase.checkOnUseAutoConfigProfile();
        isUseAutoConfigProfileChecked = profileDatabase.getIsUseAutoConfigProfile();

        savings = InvoiceUtls.getSavingsAmount(getContext(), invoiceId);
        totalAmount = InvoiceUtls.getTotalAmount(getContext(), invoiceId);
        downPayment = InvoiceUtls.getDownPayment(getContext(), invoiceId);
        balance = totalAmount - downPayment;

        // Rounds in two steps to cents. For balance 12.3456: times 1000 is 12345.6, rounded to
        // 12346; divided by 10 is 1234.6, rounded to 1235; divided by 100 gives 12.35. This local
        // shadows the payAmount field.
        double payAmount = Math.round(Math.round(balance * Math.pow(10, 3)) / Math.pow(10, 1)) / Math.pow(10, 2);

        // Double-to-String gives text like "12.35" or "100.0". setAmount parses it into the
        // payAmount field and copies the text into every amount box.
        setAmount(payAmount + "");

        // Each card form's authorize line shows the same rounded amount in US currency format, for
        // example 12.35 as $12.35.
        paymentManualSwipeEntryLayoutBinding.tvCCAuthorize.setText("I Authorize credit card payment " +
                NumberFormat.getCurrencyInstance(Locale.US).format(payAmount) + " for the invoice");
        paymentEcryptLayoutBinding.tvCCAuthorize.setText("I Authorize credit card payment " +
                NumberFormat.getCurrencyInstance(Locale.US).format(payAmount) + " for the invoice");
        paymentGeniusMiniEntryLayoutBinding.tvCCAuthorizeGeniusMini.setText("I Authorize credit card payment " +
                NumberFormat.getCurrencyInstance(Locale.US).format(payAmount) + " for the invoice");
        paymentGeniusEntryLayoutBinding.tvCCAuthorizeGenius.setText("I Authorize credit card payment " +
                NumberFormat.getCurrencyInstance(Locale.US).format(payAmount) + " for the invoice");
        paymentEcryptReaderLayoutBinding.tvCCAuthorizeEcryptReader.setText("I Authorize credit card payment " +
                NumberFormat.getCurrencyInstance(Locale.US).format(payAmount) + " for the invoice");

        merchantDetails = InvoiceUtls.getMerchantDetails(getContext());
        double tAmount = Double.valueOf(Math.round(Math.round(totalAmount * Math.pow(10, 3)) / Math.pow(10, 1)) / Math.pow(10, 2));
        java.text.NumberFormat formatter = java.text.NumberFormat.getCurrencyInstance(Locale.US);
        // The Total Cost label shows payAmount, the rounded balance still owed, formatted the same
        // way.
        paymentInvoiceDetailLayoutBinding.tvTotalCost.setText("Total Cost: " + formatter.format(payAmount));
        int totalItems = InvoiceUtls.getCartItemCount(getActivity());
        paymentInvoiceDetailLayoutBinding.tvCartItems.setText(" " + totalItems + " Items");
        // The recurring flag is read twice from InvoiceUtls. Either "1" or "2", in any letter
        // case, turns on the save-card question in the card paths.
        if (InvoiceUtls.getIsRecurring(getContext(),invoiceId).equalsIgnoreCase("1")
                || InvoiceUtls.getIsRecurring(getContext(),invoiceId).equalsIgnoreCase("2")){
            IsRecurring = 1;
        }

    }

    /**
     * Turns the manual card fields on or off. Accepting the swipe prompt disables them while the
     * reader supplies the data, and declining enables them again.
     */
    private void setEnableCreditCardForm(boolean isEnabled) {
        paymentManualSwipeEntryLayoutBinding.editTextCCName.setEnabled(isEnabled);
        paymentManualSwipeEntryLayoutBinding.editTextCCNum.setEnabled(isEnabled);
        paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setEnabled(isEnabled);
        paymentManualSwipeEntryLayoutBinding.editTextExpYear.setEnabled(isEnabled);
        paymentManualSwipeEntryLayoutBinding.editTextCVVNum.setEnabled(isEnabled);
    }

    /**
     * Sets payAmount, the cap every submit path checks, and writes the same text into all nine
     * amount boxes so switching methods keeps the amount. Float.parseFloat throws
     * NumberFormatException for text that is not a number.
     */
    public void setAmount(String amount) {
        payAmount = Float.parseFloat(amount);
        paymentManualSwipeEntryLayoutBinding.editTextCCAmount.setText(amount);
        paymentEcryptLayoutBinding.editTextCCAmount.setText(amount);
        paymentCashEntryLayoutBinding.editTextCashAmount.setText(amount);
        paymentCheckEntryLayoutBinding.editTextCheckAmount.setText(amount);
        paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.setText(amount);
        paymentOtherEntryLayoutBinding.editTextOtherAmount.setText(amount);

        paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.setText(amount);
        paymentGeniusEntryLayoutBinding.editTextGeniusAmount.setText(amount);
        paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.setText(amount);
    }


    /**
     * DatePicker months count from zero, so one is added before both parts are zero-padded. Month
     * 0 and day 5 give "01/05/" followed by the year, the MM/dd/yyyy text that the check path
     * passes to Utls.formateDateSQL.
     */
    DatePickerDialog.OnDateSetListener onCheckDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            String monthStr = "";
            String dayStr = "";
            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10) monthStr = "0" + monthOfYear;
            else monthStr = monthOfYear + "";

            if (dayOfMonth < 10) dayStr = "0" + dayOfMonth;
            else dayStr = dayOfMonth + "";

            paymentCheckEntryLayoutBinding.editTextCheckDate.setText(monthStr + "/" + dayStr + "/" + year);

        }
    };

    /**
     * Same MM/dd/yyyy formatting, written into the cash date. The tail of onClick later turns it
     * into CreatedDate.
     */
    DatePickerDialog.OnDateSetListener onCashDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            String monthStr = "";
            String dayStr = "";
            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10) monthStr = "0" + monthOfYear;
            else monthStr = monthOfYear + "";

            if (dayOfMonth < 10) dayStr = "0" + dayOfMonth;
            else dayStr = dayOfMonth + "";

            paymentCashEntryLayoutBinding.editTextCashDate.setText(monthStr + "/" + dayStr + "/" + year);

        }
    };

    /**
     * Same MM/dd/yyyy formatting, written into the payment-other date, which also becomes
     * CreatedDate in the tail of onClick.
     */
    DatePickerDialog.OnDateSetListener onPayOtherDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            String monthStr = "";
            String dayStr = "";
            monthOfYear = monthOfYear + 1;
            if (monthOfYear < 10) monthStr = "0" + monthOfYear;
            else monthStr = monthOfYear + "";

            if (dayOfMonth < 10) dayStr = "0" + dayOfMonth;
            else dayStr = dayOfMonth + "";

            paymentOtherEntryLayoutBinding.editTextOtherDate.setText(monthStr + "/" + dayStr + "/" + year);

        }
    };

    @Override
    public void onClick(View v) {
        // The offline branches (Cash, Check, Credit Card - Other, Payment - Other) fill
        // cvInvoiceMaster, cvPayment, PaymentMethod and isDPAmount and then reach the local write
        // after the switch. The card branches hand off to process methods instead. A return in any
        // branch skips that write.
        ContentValues cvInvoiceMaster = new ContentValues();
        ContentValues cvPayment = new ContentValues();
        int PaymentMethod = -1;
        String isDPAmount = "";

        switch (v.getId()) {
            case R.id.ivBack:
                dismiss();
                break;
            case R.id.optionInvoicePayment:
                showInvoiceOptionPopup(getContext(), v);
                break;
            case R.id.imageViewSettings:
                showReaderAlertDialog();
                break;
            // Offers the same two auto-config actions as showReaderAlertDialog, built here inline.
            case R.id.btnSettings:
                CharSequence[] items = {"Start auto config", "Stop auto config"};
                AlertDialog alert;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Settings");
                builder.setCancelable(true);
                builder.setNegativeButton("Cancel", null);

                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            String configurationFile = getAutoConfigProfileFileFromRaw();

                            if (!isFileExist(configurationFile)) {
                                configurationFile = null;
                            }

                            // Starts auto-config with the copied XML file, or with null when the
                            // copy is missing. Completion arrives in
                            // onReceiveMsgAutoConfigCompleted.
                            myUniMagReader.startAutoConfig(configurationFile, true);
                            autoconfig_running = true;
                        } else if (item == 1) {
                            // Stopping also unregisters and releases the reader, and
                            // initializeReader then builds a new one. It only acts while
                            // autoconfig_running is true.
                            if (autoconfig_running == true) {
                                myUniMagReader.stopAutoConfig();
                                myUniMagReader.unregisterListen();
                                myUniMagReader.release();
                                initializeReader();
                                autoconfig_running = false;
                            }
                        }
                    }
                });
                alert = builder.create();
                alert.show();
                break;
            case R.id.editTextCCOtherExpMonth:
                Calendar cA = Calendar.getInstance();
                // The month picker starts at the current month (Calendar.MONTH is zero-based,
                // hence +1) within 1 to 12. On dismiss a one-character value is padded, so 3
                // becomes 03.
                NumberPickerDialog pa = new NumberPickerDialog(getContext(), cA.get(Calendar.MONTH) + 1, 1, 12, this);
                pa.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!value.isEmpty()) {

                            if (value.trim().length() > 1)
                                paymentCcOtherEntryLayoutBinding.editTextCCOtherExpMonth.setText(value);
                            else
                                paymentCcOtherEntryLayoutBinding.editTextCCOtherExpMonth.setText("0" + value);
                            value = "";
                        }
                    }
                });
                pa.show();
                break;
            case R.id.editTextCCOtherExpYear:
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                Log.d("Payment", "currentYear = " + currentYear);
                int currentYearUsingMod = currentYear % 100;
                Log.d("Payment", "currentYear in 2 digit = " + currentYearUsingMod);
                // Two-digit years run from the current year modulo 100 up to 30 past it; if
                // currentYear % 100 is 30, the picker offers 30 to 60.
                NumberPickerDialog numberPickerDialog = new NumberPickerDialog(getContext(), currentYearUsingMod, currentYearUsingMod, currentYearUsingMod +  30, this);
                numberPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!value.isEmpty()) {
                            paymentCcOtherEntryLayoutBinding.editTextCCOtherExpYear.setText(value);
                            value = "";
                        }
                    }
                });
                numberPickerDialog.show();
                break;
            case R.id.editTextCCOtherCVVNum:
                Utls.alertEmpty(getContext(), "Turn your card over and look at the signature box. You should see either the entire 16-digit credit card number or just the last four digits followed by a special 3-digit code. This 3-digit code is your CVV number / Card Security Code.");
                break;
            case R.id.imageViewInfoCvv:
                Utls.alertEmpty(getContext(), "Turn your card over and look at the signature box. You should see either the entire 16-digit credit card number or just the last four digits followed by a special 3-digit code. This 3-digit code is your CVV number / Card Security Code.");
                break;
            case R.id.imageViewInfoCvvCCOther:
                Utls.alertEmpty(getContext(), "Turn your card over and look at the signature box. You should see either the entire 16-digit credit card number or just the last four digits followed by a special 3-digit code. This 3-digit code is your CVV number / Card Security Code.");
                break;
            case R.id.textViewCardType:
                // On dismiss, the dialog's type field is copied into the card-type label; cardType
                // is later checked for empty text before saving.
                PaymentCardTypeDialog paymentCardTypeDialog = new PaymentCardTypeDialog(getContext());
                paymentCardTypeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        paymentCcOtherEntryLayoutBinding.textViewCardType.setText(paymentCardTypeDialog.type);
                    }
                });
                paymentCardTypeDialog.show();
                break;
            case R.id.imageViewCCSign: {
                // Type 4 and the isCCManual flag go to the signature screen. observeBackStackData
                // expects the flag back under "data" in order to reselect this form. InvoiceAmount
                // is the unrounded balance.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("Type", 4);
                bundle.putBoolean("isCCManual", true);
                bundle.putString("InvoiceAmount", "" + balance);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_ccSignatureFragment, bundle);
                break;
            }
            case R.id.imageViewEcryptSign: {
                // Same hand-off as the manual card signature; isEcrypt is the flag that
                // observeBackStackData maps back to the Ecrypt form.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("Type", 4);
                bundle.putBoolean("isEcrypt", true);
                bundle.putString("InvoiceAmount", "" + balance);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_ccSignatureFragment, bundle);
                break;
            }
            case R.id.imageViewWaSignEcryptReader: {
                // Same hand-off; isEcryptReader brings the Ecrypt reader form back when the
                // signature returns.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("Type", 4);
                bundle.putBoolean("isEcryptReader", true);
                bundle.putString("InvoiceAmount", "" + balance);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_ccSignatureFragment, bundle);
                break;
            }
            case R.id.imageViewWaSignGenius: {
                // Same hand-off; isGenius brings the Genius form back when the signature returns.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("Type", 4);
                bundle.putBoolean("isGenius", true);
                bundle.putString("InvoiceAmount", "" + balance);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_ccSignatureFragment, bundle);
                break;
            }
            case R.id.imageViewWaSignGeniusMini: {
                // Same hand-off; isGeniusMini brings the Genius Mini form back when the signature
                // returns.
                Bundle bundle = new Bundle();
                bundle.putString("InvoiceID", invoiceId);
                bundle.putString("CustomerID", customerId);
                bundle.putString("LocationID", locationId);
                bundle.putInt("Type", 4);
                bundle.putBoolean("isGeniusMini", true);
                bundle.putString("InvoiceAmount", "" + balance);
                Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_ccSignatureFragment, bundle);
                break;
            }
            case R.id.editTextCheckDate:
                showCalendar(requireContext(), paymentCheckEntryLayoutBinding.editTextCheckDate);
                break;
            case R.id.editTextCashDate:
                showCalendar(requireContext(), paymentCashEntryLayoutBinding.editTextCashDate);
                break;
            case R.id.editTextOtherDate:
                showCalendar(requireContext(), paymentOtherEntryLayoutBinding.editTextOtherDate);
                break;
            case R.id.editTextExpMonth:
                Calendar c = Calendar.getInstance();
                // Shared by the manual card and Ecrypt forms. The chosen month goes into both
                // forms' month fields, padded to two digits when it has one character.
                NumberPickerDialog p = new NumberPickerDialog(getContext(), c.get(Calendar.MONTH) + 1, 1, 12, this);
                p.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!value.isEmpty()) {
                            if (value.trim().length() == 1) {
                                paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setText("0" + value);
                                paymentEcryptLayoutBinding.editTextExpMonth.setText("0" + value);
                            }
                            else {
                                paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setText(value);
                                paymentEcryptLayoutBinding.editTextExpMonth.setText(value);
                            }

                            value = "";
                        }
                    }
                });
                p.show();
                break;

            case R.id.editTextExpYear:
                int currentYear1 = Calendar.getInstance().get(Calendar.YEAR);
                Log.d("Payment", "currentYear = " + currentYear1);
                int currentYearUsingMod1 = currentYear1 % 100;
                Log.d("Payment", "currentYear in 2 digit = " + currentYearUsingMod1);
                // Same two-digit year range as the card-other picker. The result is written into
                // both the manual card and the Ecrypt year fields.
                NumberPickerDialog numberPickerDialog1 = new NumberPickerDialog(getContext(), currentYearUsingMod1, currentYearUsingMod1, currentYearUsingMod1 + 30, this);
                numberPickerDialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!value.isEmpty()) {
                            paymentManualSwipeEntryLayoutBinding.editTextExpYear.setText(value);
                            paymentEcryptLayoutBinding.editTextExpYear.setText(value);
                            value = "";
                        }
                    }
                });
                numberPickerDialog1.show();
                break;
            case R.id.buttonCashPayment:
                // Cash checks, in order: an amount is present, a date is present, and the amount
                // is not above payAmount. With payAmount 100.0, entering 120 alerts and stops,
                // while 40 is accepted.
                if (!paymentCashEntryLayoutBinding.editTextCashAmount.getText().toString().trim().isEmpty() && !paymentCashEntryLayoutBinding.editTextCashAmount.getText().toString().equals(null)) {

                    if (paymentCashEntryLayoutBinding.editTextCashDate.getText().toString().isEmpty()) {
                        Utls.alertEmpty(getContext(), "Please Enter Payment Date ");
                        return;
                    }
                    payAmount1 = Float.parseFloat(paymentCashEntryLayoutBinding.editTextCashAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {

                        String comments = paymentCashEntryLayoutBinding.editTextCashComments.getText().toString();

                        cvInvoiceMaster.clear();
                        cvInvoiceMaster.put("PaymentMethod", "Cash");
                        cvPayment.clear();
                        cvPayment.put("PaymentMethod", "Cash");
                        cvPayment.put("Comments", comments);


                        // isDPAmount carries the entered text to the write below only for down
                        // payments. Otherwise that write records the full rounded balance.
                        if (isDownPayment) {
                            isDPAmount = paymentCashEntryLayoutBinding.editTextCashAmount.getText().toString();
                        }

                        PaymentMethod = PAYMENT_METHOD_CASH;

                        LogUtils.saveTechnicianLog(getContext(), "Payment", "Click-CC-Other", "InvoiceID", invoiceId, "hvac_inv_invoice_master");
                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonCheckPayment:
                if (!paymentCheckEntryLayoutBinding.editTextCheckAmount.getText().toString().trim().isEmpty() && !paymentCheckEntryLayoutBinding.editTextCheckAmount.getText().toString().equals(null)) {
                    // With payAmount 100.0 an entry of 100.01 is rejected; equal or smaller
                    // amounts go on to the check-detail checks.
                    payAmount1 = Float.parseFloat(paymentCheckEntryLayoutBinding.editTextCheckAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {

                        String bankName = paymentCheckEntryLayoutBinding.editTextCheckBankName.getText().toString();
                        String checkNumber = paymentCheckEntryLayoutBinding.editTextCheckNum.getText().toString();
                        String checkDate = paymentCheckEntryLayoutBinding.editTextCheckDate.getText().toString();
                        String comments = paymentCheckEntryLayoutBinding.editTextCheckComments.getText().toString();
                        // Bank name, check number and check date must all be non-empty, checked in
                        // that order; each failure focuses the missing field.
                        if (bankName.equals("")) {
                            Utls.alertEmpty(getContext(), "Please provide Bank Name");
                            paymentCheckEntryLayoutBinding.editTextCheckBankName.requestFocus();
                            return;
                        }
                        if (checkNumber.equals("")) {
                            Utls.alertEmpty(getContext(), "Please provide Check Number");
                            paymentCheckEntryLayoutBinding.editTextCheckNum.requestFocus();
                            return;
                        }
                        if (checkDate.equals("")) {
                            Utls.alertEmpty(getContext(), "Please provide Check Date");
                            paymentCheckEntryLayoutBinding.editTextCheckDate.requestFocus();
                            return;
                        }
                        // Passes the picker's MM/dd/yyyy text and that pattern to
                        // Utls.formateDateSQL; the result is stored as CheckDate.
                        checkDate = Utls.formateDateSQL("MM/dd/yyyy", checkDate);

                        cvInvoiceMaster.clear();
                        cvInvoiceMaster.put("PaymentMethod", "Check");
                        cvPayment.clear();
                        cvPayment.put("PaymentMethod", "Check");
                        cvPayment.put("CheckBankName", bankName);
                        cvPayment.put("CheckNo", checkNumber);
                        cvPayment.put("CheckDate", checkDate);
                        cvPayment.put("Comments", comments);

                        if (isDownPayment) {
                            isDPAmount = paymentCheckEntryLayoutBinding.editTextCheckAmount.getText().toString();
                        }

                        PaymentMethod = PAYMENT_METHOD_CHECK;

                        LogUtils.saveTechnicianLog(getContext(), "Payment", "Click-CC-Other", "InvoiceID", invoiceId, "hvac_inv_invoice_master");

                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonGeniusMiniPayment:
                if (!paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.getText().toString().trim().isEmpty() && !paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.getText().toString().equals(null)) {
                    payAmount1 = Float.parseFloat(paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {
                        // Genius Mini checks, in order: merchant details, the customer signature,
                        // an active network. disconnect() then releases the swipe reader before
                        // the save-card question.
                        if (merchantDetails == null) {
                            Utls.alertEmpty(getContext(), "No merchant details. Please contact your site admin");
                            return;
                        }

                        if (isEmptyCCSignature) {
                            Utls.alertEmpty(getContext(), "Provide customer signature");
                            return;
                        }

                        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                        if (networkInfo == null) {
                            Utls.alertEmpty(getContext(), "Please connect to internet in order to send email");
                            return;
                        }

                        disconnect();
                        // For recurring invoices the dialog's buttons set saveCard (1 for Yes, 0
                        // for No); otherwise 0 is passed straight away.
                        if (IsRecurring ==1 ) {


                            AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                            alertDialog.setMessage("Do you want to save this card details for Monthly Billing?");

                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            processGeniusMiniPayment(1);
                                        }
                                    });

                            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            processGeniusMiniPayment(0);

                                        }
                                    });

                            alertDialog.show();
                        }else {
                            processGeniusMiniPayment(0);
                        }


                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonEcryptReaderPayment:
                // The amount box is read without the null test the other branches repeat; an empty
                // box alerts and stops.
                if (paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.getText().toString().trim().isEmpty()) {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                } else {
                    payAmount1 = Float.parseFloat(paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {
                        // A registered device ID is required before the signature check. No
                        // network check is made here; getEcryptDeviceStatus reaches the service
                        // later and shows any failure on the form.
                        if (Technician.getInstance(getContext()).getEcryptDeviceID() != null && !Technician.getInstance(getContext()).getEcryptDeviceID().isEmpty()) {
                            if (isEmptyCCSignature) {
                                Utls.alertEmpty(getContext(), "Provide customer signature");
                                return;
                            }
                            disconnect();
                            if (IsRecurring ==1 ) {


                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                                alertDialog.setMessage("Do you want to save this card details for Monthly Billing?");

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                processEcryptReaderPayment(1);
                                            }
                                        });

                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                processEcryptReaderPayment(0);

                                            }
                                        });

                                alertDialog.show();
                            }else {
                                processEcryptReaderPayment(0);
                            }
                        } else {
                            Utls.alertEmpty(getContext(), "Device ID not available. Please Register Device in Ecrypt");
                            return;
                        }

                    }
                }

                break;

            case R.id.buttonGeniusPayment:
                if (!paymentGeniusEntryLayoutBinding.editTextGeniusAmount.getText().toString().trim().isEmpty() && !paymentGeniusEntryLayoutBinding.editTextGeniusAmount.getText().toString().equals(null)) {
                    payAmount1 = Float.parseFloat(paymentGeniusEntryLayoutBinding.editTextGeniusAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {
                        if (merchantDetails == null) {
                            Utls.alertEmpty(getContext(), "No merchant details. Please contact your site admin");
                            return;
                        }

                        // A Genius payment needs getCayanHostName to be non-empty, because
                        // getGeniusDeviceStatus builds the reader's address from it.
                        if (Technician.getInstance(getContext()).getCayanHostName() != null && !Technician.getInstance(getContext()).getCayanHostName().isEmpty()) {
                            if (isEmptyCCSignature) {
                                Utls.alertEmpty(getContext(), "Provide customer signature");
                                return;
                            }

                            ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                            if (networkInfo == null) {
                                Utls.alertEmpty(getContext(), "Please connect to internet in order to send email");
                                return;
                            }

                            disconnect();
                            if (IsRecurring == 1) {
                                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                                alertDialog.setMessage("Do you want to save this card details for Monthly Billing?");

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                processGeniusPayment(1);
                                            }
                                        });

                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                processGeniusPayment(0);

                                            }
                                        });

                                alertDialog.show();
                            } else {
                                processGeniusPayment(0);
                            }
                        } else {
                            Utls.alertEmpty(getContext(), "You need to provide HostName in order to process payment in Genius wireless reader. Please contact your admin and update these details on the technician page.");
                            return;
                        }
                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonCCOtherPayment:
                if (!paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.getText().toString().trim().isEmpty() && !paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.getText().toString().equals(null)) {
                    payAmount1 = Float.parseFloat(paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {
                        // The card-other form records a card handled outside the app. Only card
                        // type and number are required; the auth code and expiry are saved as
                        // typed, even when empty.
                        String cardType = paymentCcOtherEntryLayoutBinding.textViewCardType.getText().toString();
                        String cardNumber = paymentCcOtherEntryLayoutBinding.editTextCCOtherNum.getText().toString();
                        String authoCode = paymentCcOtherEntryLayoutBinding.editTextAuthCode.getText().toString();
                        String expireMonth = paymentCcOtherEntryLayoutBinding.editTextCCOtherExpMonth.getText().toString();
                        String expireYear = paymentCcOtherEntryLayoutBinding.editTextCCOtherExpYear.getText().toString();
                        String cvvNumber = paymentCcOtherEntryLayoutBinding.editTextCCOtherCVVNum.getText().toString();

                        if (cardType.equals("")) {
                            Utls.alertEmpty(getContext(), "Please Select Card Type");
                            return;
                        }
                        if (cardNumber.equals("")) {
                            Utls.alertEmpty(getContext(), "Please provide Credit Card Number");
                            paymentCcOtherEntryLayoutBinding.editTextCCOtherNum.requestFocus();
                            return;
                        }
                        // This check guards the substring below, which needs at least four
                        // characters; "123456789012" is stored as "9012".
                        if (cardNumber.length() < 4) {
                            Utls.alertEmpty(getContext(), "Please provide Last 4 digits of Credit Card Number");
                            paymentCcOtherEntryLayoutBinding.editTextCCOtherNum.requestFocus();
                            return;
                        }

                        cvInvoiceMaster.clear();
                        cvInvoiceMaster.put("PaymentMethod", "Credit Card - Other");
                        cvPayment.clear();
                        cvPayment.put("PaymentMethod", "Credit Card - Other");
                        cvPayment.put("CardType", cardType);
                        cvPayment.put("CreditCardNo", cardNumber.substring(cardNumber.length() - 4));
                        cvPayment.put("AuthorizationCode", authoCode);
                        cvPayment.put("CreditCardExpMonth", expireMonth);
                        cvPayment.put("CreditCardExpYear", expireYear);
                        // CreditCardCVVNo is always stored empty, whatever was typed into the CVV
                        // field.
                        cvPayment.put("CreditCardCVVNo", "");


                        if (isDownPayment) {
                            isDPAmount = paymentCcOtherEntryLayoutBinding.editTextCCOtherAmount.getText().toString();
                        }

                        PaymentMethod = PAYMENT_METHOD_CREDIT_CARD_OTHER;

                        LogUtils.saveTechnicianLog(getContext(), "Payment", "Click-CC-Other", "InvoiceID", invoiceId, "hvac_inv_invoice_master");

                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonOtherPayment:
                if (!paymentOtherEntryLayoutBinding.editTextOtherAmount.getText().toString().trim().isEmpty() && !paymentOtherEntryLayoutBinding.editTextOtherAmount.getText().toString().equals(null)) {
                    // The date is checked before the amount is parsed, so an empty date stops the
                    // submit even when the amount is valid.
                    if (paymentOtherEntryLayoutBinding.editTextOtherDate.getText().toString().isEmpty()) {
                        Utls.alertEmpty(getContext(), "Please Enter Payment Date ");
                        return;
                    }
                    payAmount1 = Float.parseFloat(paymentOtherEntryLayoutBinding.editTextOtherAmount.getText().toString());
                    if (payAmount < payAmount1) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    } else if (payAmount >= payAmount1) {

                        String comments = paymentOtherEntryLayoutBinding.editTextOtherComments.getText().toString();

                        if (isDownPayment) {
                            isDPAmount = paymentOtherEntryLayoutBinding.editTextOtherAmount.getText().toString();
                        }

                        cvInvoiceMaster.clear();
                        cvInvoiceMaster.put("PaymentMethod", "Payment - Other");
                        cvPayment.clear();
                        cvPayment.put("PaymentMethod", "Payment - Other");
                        cvPayment.put("Comments", comments);

                        PaymentMethod = PAYMENT_METHOD_OTHER;

                        LogUtils.saveTechnicianLog(getContext(), "Payment", "Click-CC-Other", "InvoiceID", invoiceId, "hvac_inv_invoice_master");

                    }
                } else {
                    Utls.alertEmpty(getContext(), "Please enter your amount ");
                    return;
                }
                break;
            case R.id.buttonCCEcryptPayment:
                // Only the five card fields are checked here. processEcryptPayment repeats them
                // together with the amount, API key, signature, network and service-agreement
                // checks.
                String ccName = paymentEcryptLayoutBinding.editTextCCName.getText().toString();
                String ccNumber = paymentEcryptLayoutBinding.editTextCCNum.getText().toString();
                String expireMonth = paymentEcryptLayoutBinding.editTextExpMonth.getText().toString();
                String expireYear = paymentEcryptLayoutBinding.editTextExpYear.getText().toString();
                String cvvNumber = paymentEcryptLayoutBinding.editTextCVVNum.getText().toString();
                if (ccName.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Name");
                    paymentEcryptLayoutBinding.editTextCCName.requestFocus();
                    return;
                }
                if (ccNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Number");
                    paymentEcryptLayoutBinding.editTextCCNum.requestFocus();
                    return;
                }
                if (expireMonth.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Month");
                    paymentEcryptLayoutBinding.editTextExpMonth.requestFocus();
                    return;
                }
                if (expireYear.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Year");
                    paymentEcryptLayoutBinding.editTextExpYear.requestFocus();
                    return;
                }
                if (cvvNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card CVV Number");
                    paymentEcryptLayoutBinding.editTextCVVNum.requestFocus();
                    return;
                }

                // For recurring invoices the answer becomes processEcryptPayment's argument, which
                // is sent as saveCard.
                if (IsRecurring == 1) {


                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                    alertDialog.setMessage("Do you want to save this card details for Monthly Billing?");

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    processEcryptPayment(1);
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    processEcryptPayment(0);

                                }
                            });

                    alertDialog.show();
                } else {
                    processEcryptPayment(0);
                }
                break;
            case R.id.buttonCCPayment:

                // After a successful swipe, doSetCardData has filled these fields with parsed or
                // masked values, so the checks also pass for swiped cards.
                String ecCCName = paymentManualSwipeEntryLayoutBinding.editTextCCName.getText().toString();
                String eCCNumber = paymentManualSwipeEntryLayoutBinding.editTextCCNum.getText().toString();
                String eExpireMonth = paymentManualSwipeEntryLayoutBinding.editTextExpMonth.getText().toString();
                String eExpireYear = paymentManualSwipeEntryLayoutBinding.editTextExpYear.getText().toString();
                String eCvvNumber = paymentManualSwipeEntryLayoutBinding.editTextCVVNum.getText().toString();

                if (ecCCName.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Name");
                    paymentManualSwipeEntryLayoutBinding.editTextCCName.requestFocus();
                    return;
                }
                if (eCCNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Number");
                    paymentManualSwipeEntryLayoutBinding.editTextCCNum.requestFocus();
                    return;
                }
                if (eExpireMonth.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Month");
                    paymentManualSwipeEntryLayoutBinding.editTextExpMonth.requestFocus();
                    return;
                }
                if (eExpireYear.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Year");
                    paymentManualSwipeEntryLayoutBinding.editTextExpYear.requestFocus();
                    return;
                }
                if (eCvvNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card CVV Number");
                    paymentManualSwipeEntryLayoutBinding.editTextCVVNum.requestFocus();
                    return;
                }

                if (IsRecurring == 1) {


                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();

                    alertDialog.setMessage("Do you want to save this card details for Monthly Billing?");

                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Saving a swiped card first asks for the CVV through
                                    // showCvvAlert, which then calls processPayment. Saving a
                                    // typed card, or choosing No, calls processPayment directly
                                    // with an empty CVV.
                                    if (!isSwiped) {
                                        processPayment(1,"");
                                    } else {
                                        showCvvAlert();
                                    }
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    processPayment(0,"");

                                }
                            });

                    alertDialog.show();
                } else {
                    processPayment(0,"");
                }

                break;
        }

        // Runs only for the offline buttons (and ivCCWebSubmit), and only when no branch returned.
        // It records the payment locally and then opens ProcessingOnlinePayment.
        if (v.getId() == R.id.buttonCheckPayment || v.getId() == R.id.buttonCashPayment || v.getId() == R.id.ivCCWebSubmit
                || v.getId() == R.id.buttonOtherPayment || v.getId() == R.id.buttonCCOtherPayment) {

            float amount = 0;
            String technicianName = "";
            // This local shadows the downPayment field and is read fresh from InvoiceUtls; it is
            // the amount already paid before this payment.
            float downPayment = InvoiceUtls.getDownPayment(getContext(), invoiceId);

            // Rounds what is owed to cents; with totalAmount 300.00 and 100.00 already paid,
            // newAmount and invAmount are both 200.00.
            float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;
            float invAmount = newAmount;


            // For a down payment the entered text replaces newAmount. "80" leaves it a partial
            // payment of 80. "200" reaches invAmount, so isDownPayment becomes false and the
            // invoice is completed below.
            if (isDownPayment) {
                if (isDPAmount.trim().equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Amount");
                    return;
                } else {
                    newAmount = Math.round(Float.parseFloat(isDPAmount) * 100.0f) / 100.0f;
                    if (newAmount >= invAmount)
                        isDownPayment = false;
                }
            }

            // Stops a zero payment while money is still owed; for example, an entry of 0.004
            // rounds to 0.
            if (newAmount == 0 && invAmount != 0) {
                Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                return;
            }

            //for ServiceAgreementSignature
            if(InvoiceUtls.hasServiceAgreementItemInInvoice(getContext(),invoiceId)){
                // An invoice with a service agreement item cannot be paid until that signature has
                // been passed in the arguments.
                if(ServiceAgreementSignature == null || ServiceAgreementSignature.equals("")){
                    Utls.alertEmpty(getContext(),"In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice. Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
                    return;
                }
            }

            // The new cumulative paid amount is stored on the invoice as DownPayment; 100 already
            // paid plus 80 now gives 180.
            amount = downPayment + newAmount;
            // The invoice ID comes from InvoiceUtls rather than the invoiceId field, and it is
            // read before the InvoiceID preference is cleared further down.
            String invoiceIDLocal = InvoiceUtls.getInvoiceID(getContext());
            String paymentID = "";
            InvoiceUtls.getCustomerID(getContext());

            SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            // One transaction covers the master update, the payment insert and the partial-status
            // update, so they commit together.
            db.beginTransaction();

            String query = "Select ID,Name FROM technician";

            Cursor cursor = db.rawQuery(query, null);

            // Only the Name of the first technician row is used as CollectedBy; with no rows it
            // stays an empty string.
            while (cursor.moveToNext()) {
                technicianName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                break;
            }
            cursor.close();

            // Each payment row gets a new random UUID as PaymentID.
            paymentID = UUID.randomUUID().toString();
            cvInvoiceMaster.put("DownPayment", amount);
            cvInvoiceMaster.put("Amount", totalAmount);
            cvInvoiceMaster.put("Savings", savings);
            cvInvoiceMaster.put("WebSynchFlag", 0);
            cvInvoiceMaster.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            cvPayment.put("PaymentID", paymentID);
            cvPayment.put("InvoiceID", invoiceIDLocal);

            // Cash and payment-other rows take the picked date as CreatedDate, converted by
            // Utls.formateDateSQL. Other methods, and an empty date, use the current date-time.
            if (v.getId() == R.id.buttonCashPayment) {
                String cashDate = paymentCashEntryLayoutBinding.editTextCashDate.getText().toString();
                cvPayment.put("CreatedDate", !cashDate.isEmpty() ? Utls.formateDateSQL("MM/dd/yyyy", cashDate) : InvoiceUtls.getCurrentDateTime());
            } else if (v.getId() == R.id.buttonOtherPayment) {
                String otherDate = paymentOtherEntryLayoutBinding.editTextOtherDate.getText().toString();
                cvPayment.put("CreatedDate", !otherDate.isEmpty() ? Utls.formateDateSQL("MM/dd/yyyy", otherDate) : InvoiceUtls.getCurrentDateTime());
            } else
                cvPayment.put("CreatedDate", InvoiceUtls.getCurrentDateTime());

            cvPayment.put("DownPaymentAmount", newAmount);
            cvPayment.put("CollectedBy", technicianName);
            cvPayment.put("AddByID", Technician.getInstance(getContext()).getID());
            cvPayment.put("AddByUName", Technician.getInstance(getContext()).getName());
            cvPayment.put("EditByID", Technician.getInstance(getContext()).getID());
            cvPayment.put("EditByUName", Technician.getInstance(getContext()).getName());
            // A full payment sets IsComplete to 2 with status "Complete & Paid" and nulls
            // InvoiceID in the sharedPreferenceCustomer preferences. A partial payment only flags
            // the payment row with IsDownPayment 1.
            if (isDownPayment) {
                cvPayment.put("IsDownPayment", 1);
            } else {
                Log.d("Payment", "invid-" + invoiceIDLocal);
                cvInvoiceMaster.put("IsComplete", 2);
                cvInvoiceMaster.put("InvoiceStatus", "Complete & Paid");
                cvPayment.put("IsDownPayment", 0);

                SharedPreferences sharedPreferencesCustomer = getActivity().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesCustomer.edit();
                editor.putString("InvoiceID", null);
                editor.commit();
            }

            Log.d("cvInvoiceMaster", cvInvoiceMaster.toString());
            Log.i("isSwiped", "if isSwiped no - DownPayment:" + amount + " Amount:" + newAmount);
            db.update("hvac_inv_invoice_master", cvInvoiceMaster, "InvoiceID = ?", new String[]{String.valueOf(invoiceIDLocal)});
            db.insert("hvac_inv_payment", null, cvPayment);

            // For a partial payment, the invoice status becomes the dealer's partial-payment
            // status, with a new EditedDate and WebSynchFlag reset to 0.
            if (isDownPayment)
                db.execSQL("UPDATE hvac_inv_invoice_master SET InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?",
                        new Object[]{String.valueOf(Dealer.getInstance(getContext()).getPartialPaymentInvStatus()), String.valueOf(InvoiceUtls.getCurrentDateTime()), String.valueOf(invoiceIDLocal)});

            // setTransactionSuccessful must come before endTransaction; otherwise all three writes
            // are rolled back.
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();

            // updateCSA runs after the commit, and only for full payments.
            if (!isDownPayment)
                InvoiceUtls.updateCSA(getContext(), invoiceIDLocal);

            // Deletes the card signature image if one exists; deleteFile returns true when there
            // is no such file.
            deleteFile(InvoiceUtls.getInvoiceFilePath(getContext()) + CCAutherizeSignature);
            Intent intent = new Intent(getActivity(), ProcessingOnlinePayment.class);
            intent.putExtra("PaymentMethod", PaymentMethod);
            intent.putExtra("InvoiceID", invoiceIDLocal);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("CollectedBy", technicianName);
            // ProcessingOnlinePayment receives the method code, invoice ID, final down-payment
            // state and collector. Its result code is handled by actictyResultLauncher.
            actictyResultLauncher.launch(intent);
        }
    }

    /**
     * Builds the payment-method popup under the tapped view, hides the rows the dealer settings
     * exclude, and wires each row to selectPaymentMethod.
     */
    private void showInvoiceOptionPopup(Context context, View imageBtn) {
        imageBtn.setFocusable(true);
        PopupWindow popUp = new PopupWindow(context);

        LinearLayout ll = getActivity().findViewById(R.id.popup);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.phone_app_invoice_payment_option_popup, ll);
        popUp.setContentView(layout);
        popUp.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popUp.setFocusable(true);
        popUp.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The popup is anchored below the tapped view and shifted 100 pixels to the left.
        popUp.showAsDropDown(imageBtn, -100, 0, Gravity.CENTER);
        popUp.setElevation(10);

        popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });

        // Index 0 hides the manual/swipe card row, 1 Genius Mini, 2 Credit Card - Other and 3
        // Genius. When the string contains a '0' it needs at least four characters, or charAt
        // throws.
        if (DealerPayMethods.contains("0")) {
            String payMethod = String.valueOf(DealerPayMethods.charAt(0));

            if (payMethod.equals("0")) {
                layout.findViewById(R.id.llCCManuelOrSwipe).setVisibility(View.GONE);
            }
            payMethod = String.valueOf(DealerPayMethods.charAt(1));

            if (payMethod.equals("0")) {
                layout.findViewById(R.id.llGeniusMini).setVisibility(View.GONE);
            }
            payMethod = String.valueOf(DealerPayMethods.charAt(2));

            if (payMethod.equals("0")) {
                layout.findViewById(R.id.llCreditCardOther).setVisibility(View.GONE);
            }
            payMethod = String.valueOf(DealerPayMethods.charAt(3));

            if (payMethod.equals("0")) {
                layout.findViewById(R.id.llGenius).setVisibility(View.GONE);
            }

        }

        // A getIsCayanUsing value of 0 hides all three rows that depend on it, whatever the digits
        // said.
        if (InvoiceUtls.getIsCayanUsing(requireContext()) == 0) {
            layout.findViewById(R.id.llCCManuelOrSwipe).setVisibility(View.GONE);
            layout.findViewById(R.id.llGeniusMini).setVisibility(View.GONE);
            layout.findViewById(R.id.llGenius).setVisibility(View.GONE);

        }
        // The Ecrypt rows follow Dealer.getIsEcryptUsing, not the InvoiceUtls flag that initUi
        // reads. A missing row view throws inside the try and is only printed.
        if (Dealer.getInstance(requireActivity()).getIsEcryptUsing() == 0) {
            try {
                layout.findViewById(R.id.llEcrypt).setVisibility(View.GONE);
                layout.findViewById(R.id.llEcryptReader).setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Each row selects its form and closes the popup. Hidden rows keep their listeners but
        // cannot be tapped.
        layout.findViewById(R.id.llCCManuelOrSwipe).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("Credit");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llGeniusMini).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("GeniusMini");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llGenius).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("Genius");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llEcrypt).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("Ecrypt");
                popUp.dismiss();
            }
        });

        layout.findViewById(R.id.llEcryptReader).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("EcryptReader");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llCheck).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("Check");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llCash).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("Cash");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llCreditCardOther).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("CreditCardOther");
                popUp.dismiss();
            }
        });
        layout.findViewById(R.id.llPaymentOther).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectPaymentMethod("PayOther");
                popUp.dismiss();
            }
        });
    }

    /**
     * Shows exactly one form and hides the other eight, then sets selectedPM and the header text.
     * The swipe-reader warning is visible only for the Credit form. An unrecognized string changes
     * nothing.
     */
    private void selectPaymentMethod(String paymentMethod) {

        /*Credit,GeniusMini,Genius,Ecrypt,EcryptReader,Check,Cash,CreditCardOther,PayOther*/

        switch (paymentMethod) {
            case "Credit":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.VISIBLE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.VISIBLE);

                selectedPM = PAYMENT_METHOD_CREDIT_CARD;
                // The header index is written out in each case because PAYMENT_METHODS follows a
                // different order than the PAYMENT_METHOD_ codes.
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[0]);
                break;
            case "Ecrypt":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.VISIBLE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_ECRYPT;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[3]);
                break;
            case "EcryptReader":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.VISIBLE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_ECRYPT_READER;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[4]);
                break;
            case "GeniusMini":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.VISIBLE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_GENIUS_MINI;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[1]);
                break;
            case "Genius":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.VISIBLE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_GENIUS;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[2]);
                break;
            case "Check":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.VISIBLE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_CHECK;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[5]);
                break;
            case "Cash":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.VISIBLE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_CASH;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[6]);
                break;
            case "CreditCardOther":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.VISIBLE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.GONE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_CREDIT_CARD_OTHER;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[7]);
                break;
            case "PayOther":
                paymentManualSwipeEntryLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptLayoutBinding.cLCCManuelOrSwipe.setVisibility(View.GONE);
                paymentEcryptReaderLayoutBinding.clEcryptReader.setVisibility(View.GONE);
                paymentGeniusMiniEntryLayoutBinding.cLGeniusMini.setVisibility(View.GONE);
                paymentGeniusEntryLayoutBinding.cLGenius.setVisibility(View.GONE);
                paymentCheckEntryLayoutBinding.cLCheck.setVisibility(View.GONE);
                paymentCashEntryLayoutBinding.cLCash.setVisibility(View.GONE);
                paymentCcOtherEntryLayoutBinding.cLCCOther.setVisibility(View.GONE);
                paymentOtherEntryLayoutBinding.cLPaymentOther.setVisibility(View.VISIBLE);
                binding.textViewSwipeReaderWarning.setVisibility(View.GONE);

                selectedPM = PAYMENT_METHOD_OTHER;
                binding.textViewPaymentMethodHeader.setText(PAYMENT_METHODS[8]);
                break;
        }
    }

    /**
     * Item 0 starts auto-config with the copied XML file, or with null when the file is missing.
     * Item 1, only while auto-config runs, stops it, releases the reader and builds a fresh one
     * through initializeReader.
     */
    private void showReaderAlertDialog() {
        CharSequence[] items = {"Start auto config", "Stop auto config"};
        AlertDialog alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle("Settings");
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", null);

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    String configurationFile = getAutoConfigProfileFileFromRaw();

                    if (!isFileExist(configurationFile)) {
                        configurationFile = null;
                    }

                    // A successful run ends in onReceiveMsgAutoConfigCompleted, which saves the
                    // profile and connects with it; progress text arrives meanwhile through
                    // onReceiveMsgAutoConfigProgress.
                    myUniMagReader.startAutoConfig(configurationFile, true);

                    autoconfig_running = true;
                } else if (item == 1) {
                    if (autoconfig_running == true) {
                        myUniMagReader.stopAutoConfig();
                        myUniMagReader.unregisterListen();
                        myUniMagReader.release();
                        initializeReader();
                        autoconfig_running = false;
                    }
                }
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Replaces any existing reader with a new one, then either connects with the saved profile or
     * loads the XML configuration, and finally attaches the firmware tool. It runs on view
     * creation and after auto-config is stopped.
     */
    private void initializeReader() {
        Log.d("initializeReader", "OK");

        // The old reader is unregistered and released first, so two readers never listen at once.
        if (myUniMagReader != null) {
            myUniMagReader.unregisterListen();
            myUniMagReader.release();
            myUniMagReader = null;
        }

        // isConnectWithCommand starts true and nothing here changes it, so the three-argument
        // constructor is the one used.
        if (isConnectWithCommand) {
            myUniMagReader = new uniMagReader(this, getContext(), true);
        } else {
            myUniMagReader = new uniMagReader(this, getContext());
        }
        myUniMagReader.setVerboseLoggingEnable(true);
        myUniMagReader.registerListen();
        // Sets the swipe timeout to 15; when it expires, onReceiveMsgTimeout gets the timeout text
        // and re-offers the swipe prompt.
        myUniMagReader.setTimeoutOfSwipeCard(15);

        // The raw resource is copied to internal storage on every call. The path becomes null when
        // that file is missing, and the reader then gets null as its XML file name.
        String configurationFile = getConfigurationFileFromRaw();

        if (!isFileExist(configurationFile)) {
            configurationFile = null;
        }

        // With auto-config profiles on, a profile stored in the database is used to connect
        // through the handler; without one, only a status message is posted. With the option off,
        // the XML file is loaded in the background.
        if (isUseAutoConfigProfileChecked) {
            if (profileDatabase.updateProfileFromDB()) {
                Log.d("profileDatabase", "OK");
                profile = profileDatabase.getProfile();
                this.handler.post(doConnectUsingProfile);
            } else {
                swipeReaderInfo = "No credit card reader found. Please click the 'Settings > Auto Config' to add credit card reader.";
                this.handler.post(doUpdateSwipeReaderInfo);
            }
        } else {
            new InvoicePaymentFragment.ConfigurationXMLFileAsyncTask().execute(configurationFile);
        }

        // The tools object needs the reader created above, and the reader gets the tools' proxy
        // back, so this step must stay after the reader exists.
        firmwareUpdateTool = new uniMagSDKTools(this, getContext());
        firmwareUpdateTool.setUniMagReader(myUniMagReader);
        myUniMagReader.setSDKToolProxy(firmwareUpdateTool.getSDKToolProxy());
    }

    /**
     * Releases the reader and sets it to null. Card submits call this before handing off, and the
     * runnables' null checks rely on the reset.
     */
    private void disconnect() {
        if (myUniMagReader != null) {
            myUniMagReader.unregisterListen();
            myUniMagReader.release();
            myUniMagReader = null;
        }
    }

    /**
     * Loads the XML configuration on a background thread; arg0[0] is null when the raw copy was
     * missing.
     */
    class ConfigurationXMLFileAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {

            String configurationFile = arg0[0];

            myUniMagReader.setXMLFileNameWithPath(configurationFile);
            myUniMagReader.loadingConfigurationXMLFile(true);

            return null;
        }
    }

    //Unimag callback
    @Override
    public boolean getUserGrant(int reason, String Msg) {

        // Approves the reader's request for reasons 0, 1, 2 and 4 and refuses every other reason.
        if (reason == 0 ||
                reason == 1 ||
                reason == 2 ||
                reason == 4) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int progress) {
        Log.d("Progress Value", "" + progress);
        // With progress 40 the status reads "... 40% finished."; the text is shown when the posted
        // runnable runs.
        swipeReaderInfo = "Searching the configuration automatically, " + progress + "% finished.";
        this.handler.post(doUpdateSwipeReaderInfo);
    }

    @Override
    public void onReceiveMsgAutoConfigCompleted(StructConfigParameters profile) {
        // The found profile is stored through profileDatabase, so the next initializeReader with
        // profiles enabled can connect without a new search; this one connects at once.
        autoconfig_running = false;
        this.profile = profile;
        profileDatabase.setProfile(profile);
        profileDatabase.insertResultIntoDB();
        this.handler.post(doConnectUsingProfile);
    }

    @Override
    public void onReceiveMsgAutoConfigProgress(int progressValue, double finalSpeed, String strDecodedData) {

    }

    @Override
    public void onReceiveMsgCardData(byte flag, byte[] cardData) {

        // Every swipe starts from empty card fields and marks the payment as swiped, even if
        // parsing fails below.
        cardName = "";
        cardNumber = "";
        expiryDate = "";
        expiryYear = "";
        cvvNumber = "";
        isSwiped = true;

        // The failure text is set first. Because the runnable reads the field when it runs, a
        // later "Swipe data recieved" from the parsing below can replace it if parsing finishes
        // first.
        swipeReaderInfo = "Unable to read card data. Please try again.";
        this.handler.post(doUpdateSwipeReaderInfo);
        // Whichever value the 0x04 bit of flag has, the bytes are turned into strMsrData the same
        // way.
        if ((byte) (flag & 0x04) == 0x00) {
            strMsrData = new String(cardData);

        }


        if ((byte) (flag & 0x04) == 0x04) {
            strMsrData = new String(cardData);


        }


        // A copy of the bytes is kept in msrData for processPayment, which builds CardData from it
        // when the swiped card is submitted.
        msrData = new byte[cardData.length];
        System.arraycopy(cardData, 0, msrData, 0, cardData.length);

        // These locals shadow the customerId and locationId fields; they are filled from the
        // invoice row for invoiceId.
        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String invoiceNo = "";
        String customerId = "";
        String locationId = "";
        String decodedString = "";


        String query = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID FROM hvac_inv_invoice_master WHERE InvoiceID = ?";

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(invoiceId)});

        if(cursor.moveToFirst() && cursor.getCount() > 0) {
            invoiceNo = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceNo"));
            customerId = cursor.getString(cursor.getColumnIndexOrThrow("CustomerID"));
            locationId = cursor.getString(cursor.getColumnIndexOrThrow("LocationID"));
        }
        cursor.close();

        // TrackData holds byteToString of the raw bytes and is later sent to
        // ProcessingOnlinePayment as an extra.
        CardData cardData1 = new CardData(msrData);
        decodedString = cardData1.byteToString(cardData);

        TrackData = decodedString;
        // For "%AAA^NAME^REST?;BBB=REST?": '%' is at 0 and the first '?' ends the first segment.
        // ';' starts the second segment and the last '?' ends it. The first segment yields
        // cardNumber "AAA" and cardName "NAME", and the second replaces cardNumber with "BBB".
        int track2Start = strMsrData.indexOf('%');
        int track2End = strMsrData.indexOf('?');
        int track3Start = strMsrData.indexOf(';');
        int track3End = strMsrData.lastIndexOf('?');


        // When a start marker is missing, the end becomes 0. substring(0, 0) is then empty, and
        // the tokenizing below throws into the catch.
        if (track2Start == -1)
            track2End = 0;
        if (track3Start == -1)
            track3End = 0;

        String decodeTrack2 = strMsrData.substring(track2Start + 1, track2End);
        String decodeTrack3 = strMsrData.substring(track3Start + 1, track3End);


        try {
            StringTokenizer st = new StringTokenizer(decodeTrack2, "^");

            // nextToken throws NoSuchElementException when a token is missing. The catch below
            // then leaves the fields as set up to that point.
            cardNumber = st.nextToken();
            cardName = st.nextToken();
            // Strip a masking or separator character from the end, otherwise from the start
            if (cardName.length() > 0 && (cardName.charAt(cardName.length() - 1) == '*' || cardName.charAt(cardName.length() - 1) == ' ' || cardName.charAt(cardName.length() - 1) == '/')) {
                cardName = cardName.substring(0, cardName.length() - 1);
                // A name ending in '*', ' ' or '/' is treated as received card data. Expiry and
                // CVV get the placeholders "**", "****" and "***", which pass the empty-field
                // checks on submit.
                expiryDate = "**";
                expiryYear = "**" + "**";
                cvvNumber = "***";
                swipeReaderInfo = "Swipe data recieved";
            } else if (cardName.length() > 0 && (cardName.charAt(0) == '*' || cardName.charAt(0) == ' ' || cardName.charAt(0) == '/')) {
                cardName = cardName.substring(1, cardName.length() - 1);
                expiryDate = "**";
                expiryYear = "**" + "**";
                cvvNumber = "***";
                swipeReaderInfo = "Swipe data recieved";
            }
            // The first '='-separated token of the second segment replaces the card number taken
            // from the first segment, when it exists.
            StringTokenizer str = new StringTokenizer(decodeTrack3, "=");
            if (str.hasMoreTokens()) {
                cardNumber = str.nextToken();
            }
            // The same end-or-start character test as for the name also sets the placeholders and
            // the received status.
            if (cardNumber.length() > 0 && (cardNumber.charAt(cardNumber.length() - 1) == '*' || cardNumber.charAt(cardNumber.length() - 1) == ' ' || cardNumber.charAt(cardNumber.length() - 1) == '/')) {
                cardNumber = cardNumber.substring(0, cardNumber.length() - 1);
                expiryDate = "**";
                expiryYear = "**" + "**";
                cvvNumber = "***";
                swipeReaderInfo = "Swipe data recieved";
            } else if (cardNumber.length() > 0 && (cardNumber.charAt(0) == '*' || cardNumber.charAt(0) == ' ' || cardNumber.charAt(0) == '/')) {
                cardNumber = cardNumber.substring(1, cardNumber.length() - 1);
                expiryDate = "**";
                expiryYear = "**" + "**";
                cvvNumber = "***";
                swipeReaderInfo = "Swipe data recieved";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Posted last, so the form is filled only after all parsing, or after the exception.
        this.handler.post(doSetCardData);
    }

    @Override
    public void onReceiveMsgConnected() {
        // A connected reader updates the status and then offers the swipe prompt.
        // doStartSwipeReader ignores the prompt unless the manual card form is selected.
        swipeReaderInfo = "Swipe reader connected";
        this.handler.post(doUpdateSwipeReaderInfo);

        dialogTitle = "Swipe reader attached. Try connnected it.";
        this.handler.post(doStartSwipeReader);
    }

    @Override
    public void onReceiveMsgDisconnected() {
        swipeReaderInfo = "Swipe reader disconnected";
        this.handler.post(doUpdateSwipeReaderInfo);
    }

    @Override
    @Deprecated
    public void onReceiveMsgSDCardDFailed(String sDCardFailMsg) {

    }

    @Override
    public void onReceiveMsgFailureInfo(int infoID, String infoDescription) {
        // On any failure, a profile saved in the database is tried first; without one the
        // unsupported-phone text is posted.
        if (profileDatabase.updateProfileFromDB()) {
            profile = profileDatabase.getProfile();
            this.handler.post(doConnectUsingProfile);
        } else {
            swipeReaderInfo = "This phone model is not on the supported phone list.  Auto Configuration will be started in attempt to establish the connection with UniMag.\n\nYou can also start/stop AutoConfig from the 'Settings > Auto Config'.";
            this.handler.post(doUpdateSwipeReaderInfo);
        }
        // For IDs 0, 2, 4, 5, 6 and 7 the reader's own description overwrites the text above.
        // Since the runnable reads the field when it runs, the description is usually what
        // appears.
        switch (infoID) {
            case 0:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
            case 2:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
            case 4:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
            case 5:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
            case 6:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
            case 7:
                swipeReaderInfo = infoDescription;
                this.handler.post(doUpdateSwipeReaderInfo);
                break;
        }
    }

    @Override
    public void onReceiveMsgProcessingCardData() {
        swipeReaderInfo = "Swipe data processing...";
        this.handler.post(doUpdateSwipeReaderInfo);
    }

    String dialogTitle = "Swipe reader attached. Try connnected it.";
    /**
     * Offers to start a swipe, using dialogTitle as the message. It runs only while the manual
     * card form is selected, so connection and timeout callbacks on other forms do nothing.
     */
    private Runnable doStartSwipeReader = new Runnable() {
        @Override
        public void run() {
            if (selectedPM != PAYMENT_METHOD_CREDIT_CARD)
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(dialogTitle).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (myUniMagReader != null && !isWaitingForCommandResult) {
                        // When the reader accepts startSwipeCard, the form is locked for reader
                        // input; if it refuses, only a log line records it.
                        if (myUniMagReader.startSwipeCard()) {
                            isSwiped = true;
                            setEnableCreditCardForm(false);
                            Log.d("Demo Info >>>>>", "to startSwipeCard");
                        } else
                            Log.d("Demo Info >>>>>", "cannot startSwipeCard");
                    }
                    dialog.dismiss();
                }
            });
            // Declining unlocks the manual fields and clears isSwiped, so processPayment takes the
            // typed-card branch.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setEnableCreditCardForm(true);
                    dialog.dismiss();
                    isSwiped = false;
                }
            });
            builder.show();
        }
    };

    private Runnable doStopSwipeReader = new Runnable() {
        @Override
        public void run() {
            // Stops a swipe in progress when a reader exists; the null check covers the time after
            // disconnect.
            if (null != myUniMagReader)
                myUniMagReader.stopSwipeCard();
        }
    };

    @Override
    public void onReceiveMsgTimeout(String timeoutMsg) {
        // The reader's messages are matched as exact strings, so any change in their wording,
        // including the typographic apostrophe in the second one, stops a match.
        if (timeoutMsg == null)
            return;

        // A swipe timeout updates the status and reopens the swipe prompt with a timeout title.
        if (timeoutMsg.equals("Timeout error. Please swipe card again.")) {
            swipeReaderInfo = "Swipe timeout. Please try again.";
            this.handler.post(doUpdateSwipeReaderInfo);

            dialogTitle = "Swipe timeout. Try connnected it.";
            this.handler.post(doStartSwipeReader);
        }
        if (timeoutMsg.equals("Timeout error. Can’t detect UniMag reader, please check the device connection")) {
            swipeReaderInfo = "Can’t detect UniMag reader, please check the device connection";
            this.handler.post(doUpdateSwipeReaderInfo);
        }
        if (timeoutMsg.equals("Auto Config failed and you can try again.")) {

            swipeReaderInfo = timeoutMsg;
            this.handler.post(doUpdateSwipeReaderInfo);
        }
        if (timeoutMsg.equals("Your phone is not supported and you can try Auto Config.")) {
            swipeReaderInfo = timeoutMsg;
            this.handler.post(doUpdateSwipeReaderInfo);
        }

    }

    private Runnable doSetCardData = new Runnable() {
        @Override
        public void run() {

            try {
                // Runs on the handler's thread. A one-character or empty month is padded: "5"
                // becomes "05" and "" becomes "0", while "**" stays as it is.
                paymentManualSwipeEntryLayoutBinding.editTextCCName.setText(cardName);
                paymentManualSwipeEntryLayoutBinding.editTextCCNum.setText(cardNumber);
                if (expiryDate.trim().length() > 1)
                    paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setText(expiryDate);
                else
                    paymentManualSwipeEntryLayoutBinding.editTextExpMonth.setText("0" + expiryDate);
                paymentManualSwipeEntryLayoutBinding.editTextExpYear.setText(expiryYear);
                paymentManualSwipeEntryLayoutBinding.editTextCVVNum.setText(cvvNumber);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onReceiveMsgToConnect() {
        // Only the second text appears, because the runnable is posted after both assignments.
        swipeReaderInfo = "Swipe reader attached";
        swipeReaderInfo = "Swipe reader connecting...";
        this.handler.post(doUpdateSwipeReaderInfo);
    }

    @Override
    public void onReceiveMsgToSwipeCard() {
        // The reader is waiting for a card, so the previous card fields are cleared and pushed to
        // the form before the new swipe data arrives.
        swipeReaderInfo = "Swipe reader connected. Please swipe your card now.";
        this.handler.post(doUpdateSwipeReaderInfo);
        cardName = "";
        cardNumber = "";
        expiryDate = "";
        expiryYear = "";
        cvvNumber = "";
        this.handler.post(doSetCardData);
        retryVisiblity = View.GONE;
        this.handler.post(setRetryVisiblity);
    }

    private Runnable doUpdateSwipeReaderInfo = new Runnable() {
        @Override
        public void run() {

            try {
                binding.textViewSwipeReaderWarning.setText(swipeReaderInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private Runnable doConnectUsingProfile = new Runnable() {
        @Override
        public void run() {
            // Waits one second on the handler's thread before connecting with the profile; it does
            // nothing when disconnect has already cleared the reader.
            if (myUniMagReader != null) {

                try
                {
                    Thread.sleep(1000);
                }
                catch(InterruptedException ex)
                {
                    ex.printStackTrace();
                }
               myUniMagReader.connectWithProfile(profile);
            }
        }
    };

    /**
     * Returns false for a null path or a missing file, letting callers pass null on to the reader.
     */
    private boolean isFileExist(String pathAndFileName) {
        if (pathAndFileName == null)
            return false;

        File file = new File(pathAndFileName);

        if (!file.exists()) {
            return false;
        }

        return true;
    }

    /**
     * Both this and getAutoConfigProfileFileFromRaw copy the same default XML under the same name.
     */
    private String getConfigurationFileFromRaw() {
        return getXMLFileFromRaw("idt_unimagcfg_default.xml");
    }

    private String getAutoConfigProfileFileFromRaw() {
        return getXMLFileFromRaw("idt_unimagcfg_default.xml");
    }

    /**
     * Copies the raw XML resource into app-private storage and returns its absolute path, or null
     * when copying fails. The resource is always R.raw.idt_unimagcfg_default, whatever the
     * argument.
     */
    private String getXMLFileFromRaw(String defaultXMLFileName) {
        String configurationFile = null;
        try {
            InputStream rawXMLFile;
            int size;
            byte[] xmlFileBytes;

            rawXMLFile = getResources().openRawResource(R.raw.idt_unimagcfg_default);
            // available() gives the resource size, and a single read fills the whole buffer.
            size = rawXMLFile.available();
            xmlFileBytes = new byte[size];
            rawXMLFile.read(xmlFileBytes);
            rawXMLFile.close();

            deleteFile(defaultXMLFileName);

            // MODE_PRIVATE replaces any existing file with this name.
            FileOutputStream newXMLFile = getContext().openFileOutput(defaultXMLFileName, Context.MODE_PRIVATE);
            newXMLFile.write(xmlFileBytes);
            newXMLFile.close();

            File internalFile = getContext().getFilesDir();

            // Parent of the files directory, plus the directory's name, plus the fixed file name:
            // the same path as getFilesDir() joined with "idt_unimagcfg_default.xml".
            configurationFile = internalFile.getParent() + File.separator + internalFile.getName() + File.separator + "idt_unimagcfg_default.xml";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return configurationFile;
    }

    /**
     * Two lowercase hex digits per byte, with one-digit values padded: {0x0A, 0xFF} becomes
     * "0aff". An empty array returns null.
     */
    public String getHexStringFromBytes(byte[] data) {
        if (data.length <= 0) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xff);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuffer.append(hex);
        }

        return stringBuffer.toString();
    }

    /**
     * Reverses getHexStringFromBytes: "0aff" gives {10, -1}. Odd length, or any pair that is not
     * hex, returns null.
     */
    public byte[] getBytesFromHexString(String s) {
        if (1 == (s.length() % 2)) {
            return null;
        }

        byte[] bytes = new byte[s.length() / 2];
        try {
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(s.substring(i * 2, (i + 1) * 2), 16);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bytes;
    }

    /**
     * Deletes a regular file at an absolute path and reports the result; a missing file counts as
     * success and returns true.
     */
    public boolean deleteFile(String filename)
    {
        File activityFile = new File(filename);
        if (activityFile.isFile() && activityFile.exists())
        {
            return activityFile.delete();
        }
        else
        {
            return true;
        }
    }

    public static final String REQUEST_ACTION = "android.intent.action.genius.pos.request";
    public static final String PACKAGE_NAME = "com.bbpos.android.tsys";

    private Runnable setRetryVisiblity = new Runnable() {
        @Override
        public void run() {

        }
    };

    int retryVisiblity = View.GONE;

    @Override
    public void onReceiveMsgChallengeResult(int result, byte[] response) {

    }

    @Override
    public void onReceiveMsgCommandResult(int commandID, byte[] result) {


    }

    @Override
    public void onReceiveMsgUpdateFirmwareProgress(int percent) {

    }

    @Override
    public void onReceiveMsgUpdateFirmwareResult(int result) {

    }

    /**
     * Keeps the picked number as text in value, for the number-picker dismiss listeners in
     * onClick.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        value = response.toString();
    }

    /**
     * Sends one transaction log as JSON. The log fields are nested under "json", next to dealer,
     * technician, device type and time zone. Key names are sent exactly as written, and TranStatus
     * and PayAmount are always empty.
     */
    private void createRetrofitSentCayanTransactionLog(int DealerID, int TechnicianID,
                                                       String CustomerUUID, String LocationUUID, String InvoiceUUID,
                                                       String InvoiceNo, String TransactionType, String IsWebApp,
                                                       String ActionDateTime, String ReqResDetails) {
        JSONObject json = new JSONObject();
        JSONObject jsonMain = new JSONObject();
        try {
            json.put("DealerID", DealerID);
            json.put("TechOrUserID", TechnicianID);
            json.put("CustomerUUID", CustomerUUID);
            json.put("LocationUUID", LocationUUID);
            json.put("InvoiceUUID", InvoiceUUID);
            json.put("InvoceNo", InvoiceNo);
            json.put("TransactionType", TransactionType);
            json.put("IsWebApp", IsWebApp);
            json.put("ActionDateTime", ActionDateTime);
            json.put("ReqRespDetails", ReqResDetails);
            json.put("TranStatus", "");
            json.put("PayAmount", "");
            jsonMain.put("json", json);
            jsonMain.put("dealerID", DealerID);
            jsonMain.put("technicianID", TechnicianID);
            jsonMain.put("deviceType", "android");
            jsonMain.put("timeZone", Util.getTimeZone());
        } catch (JSONException e) {
            Log.e("JSONEXCEPTION", e.toString());
        }
        // Builds a new Retrofit instance on each call, with RxJava call adaptation and Gson
        // conversion.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.backend.example/api/v16.1Ph/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonMain.toString());
        Log.e("JSON", jsonMain.toString());
        // The request runs on the IO scheduler and results come back on the main thread; the
        // response and any error are only logged.
        service.sendCayanTransactionLog(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable error) {
                        Log.e("CayanAPIError", error.toString());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.i("CayanAPIResponse", jsonObject.toString());
                    }
                });
    }

    /**
     * Loads the invoice number, date, customer name and address for the header, and prefills the
     * manual card street and zip. Any failure is printed and leaves the header blank.
     */
    private void setInvoiceDetails() {
        SQLiteDatabase db;
        Cursor cursor;
        String invoiceNo = "";
        String customerName = "";
        String createdDate = "";

        try {
            db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            String queryInv = "SELECT InvoiceNo,CreatedDate,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";

            cursor = db.rawQuery(queryInv, new String[]{String.valueOf(invoiceId)});

            if (cursor.moveToFirst()) {
                customerName = cursor.getString(cursor.getColumnIndexOrThrow("CustomerName"));
                invoiceNo = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceNo"));
                createdDate = cursor.getString(cursor.getColumnIndexOrThrow("CreatedDate"));
                billingStreet = cursor.getString(cursor.getColumnIndexOrThrow("Street1"));
                String street2 = cursor.getString(cursor.getColumnIndexOrThrow("Street2"));
                String city = cursor.getString(cursor.getColumnIndexOrThrow("City"));
                String state = cursor.getString(cursor.getColumnIndexOrThrow("State"));
                billingZip = cursor.getString(cursor.getColumnIndexOrThrow("Zip"));

                // Street1, Street2, City, State and Zip become "Street1\nStreet2, \nCity, State,
                // Zip "; the Street2 line is left out when it is empty.
                String address = billingStreet + "\n";
                if (!street2.isEmpty()) {
                    address += street2 + ", \n";
                }
                address += city + ", ";
                address += state + ", ";
                address += billingZip + " ";

                paymentInvoiceDetailLayoutBinding.textViewInvNo.setText(invoiceNo);
                paymentInvoiceDetailLayoutBinding.textViewDate.setText(InvoiceUtls.getFormatedDate(createdDate));
                paymentInvoiceDetailLayoutBinding.textViewCustomerName.setText(customerName);
                paymentInvoiceDetailLayoutBinding.textViewAddressHeader.setText("Address: " + address);

                // billingStreet and billingZip also remain in fields for the Ecrypt path, which
                // sends them instead of reading a form.
                paymentManualSwipeEntryLayoutBinding.editTextStreet.setText(billingStreet);
                paymentManualSwipeEntryLayoutBinding.editTextZipCode.setText(billingZip);

            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSignature() {
        // The image is looked up as the invoice file path plus the file name. Nothing happens, and
        // the signature still counts as missing, when the name is empty or the file does not
        // exist.
        if (CCAutherizeSignature != null && !CCAutherizeSignature.equals("")) {
            String imgPath = InvoiceUtls.getInvoiceFilePath(getActivity());

            File imgFile = new File(imgPath + CCAutherizeSignature);

            if (imgFile.exists()) {

                Bitmap myBitmap;
                myBitmap = BitmapFactory.decodeFile(imgPath + CCAutherizeSignature);
                // The bitmap goes to the selected card form's signature view; any other selectedPM
                // still clears the flag below.
                if (selectedPM == PAYMENT_METHOD_CREDIT_CARD) {
                    paymentManualSwipeEntryLayoutBinding.imageViewCCSign.setImageBitmap(myBitmap);
                }else if (selectedPM == PAYMENT_METHOD_GENIUS_MINI) {
                    paymentGeniusMiniEntryLayoutBinding.imageViewWaSignGeniusMini.setImageBitmap(myBitmap);

                }else if (selectedPM == PAYMENT_METHOD_GENIUS) {
                    paymentGeniusEntryLayoutBinding.imageViewWaSignGenius.setImageBitmap(myBitmap);

                }else if (selectedPM == PAYMENT_METHOD_ECRYPT) {
                    paymentEcryptLayoutBinding.imageViewEcryptSign.setImageBitmap(myBitmap);

                }else if (selectedPM == PAYMENT_METHOD_ECRYPT_READER) {
                    paymentEcryptReaderLayoutBinding.imageViewWaSignEcryptReader.setImageBitmap(myBitmap);

                }
                isEmptyCCSignature = false;
            }
        }
    }

    /**
     * Asks for the CVV before saving a swiped card. An empty entry only shows a toast, and since
     * the builder's button closes the dialog, no payment is started.
     */
    private void showCvvAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Please Enter Credit Card CVV");

// Set up the input
        final EditText input = new EditText(getContext());
        input.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        builder.setView(input);

// Set up the buttons
        builder.setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String userCVV = input.getText().toString();
                if (userCVV.equals("")) {
                    Toast.makeText(getContext(), "Please Enter CVV", Toast.LENGTH_LONG).show();
                } else {
                    processPayment(1,userCVV);
                }
            }
        });

        builder.show();
    }
    /**
     * Validates and hands off a manual or swiped card payment to ProcessingOnlinePayment. saveCard
     * is 1 or 0, and userCVV is set only when a swiped card is saved.
     */
    private void processPayment(int saveCard,String userCVV){
        String collectedBy = "";

        SQLiteDatabase db = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String query = "Select ID,Name FROM technician";

        Cursor cursor = db.rawQuery(query, null);

        // CollectedBy is the Name of the first technician row, or empty when the table has none.
        while (cursor.moveToNext()) {
            collectedBy = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
            break;
        }
        cursor.close();

        db.close();

        // The checks run in the same order as the Genius Mini path: amount, cap, merchant details,
        // signature, network.
        if (!paymentManualSwipeEntryLayoutBinding.editTextCCAmount.getText().toString().trim().isEmpty() && !paymentManualSwipeEntryLayoutBinding.editTextCCAmount.getText().toString().equals(null)) {
            payAmount1 = Float.parseFloat(paymentManualSwipeEntryLayoutBinding.editTextCCAmount.getText().toString());
            if (payAmount < payAmount1) {
                Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                return;
            } else if (payAmount >= payAmount1) {
                if (merchantDetails == null) {
                    Utls.alertEmpty(getContext(), "No merchant details. Please contact your site admin");
                    return;
                }

                if (isEmptyCCSignature) {
                    Utls.alertEmpty(getContext(), "Provide customer signature");
                    return;
                }

                ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo == null) {
                    Utls.alertEmpty(getContext(), "Please connect to internet in order to send email");
                    return;
                }

                // The reader is released before the hand-off, so the processing screen works
                // without a listening swipe reader.
                disconnect();

                float downPayment = InvoiceUtls.getDownPayment(getContext(), invoiceId);
                float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;
                float invAmount = newAmount;

                // The swiped branch skips the typed-field checks and sends the encrypted sections
                // and KSN taken from CardData built on msrData.
                if (isSwiped == true) {
                    String amount = "";

                    if (isDownPayment) {
                        amount = paymentManualSwipeEntryLayoutBinding.editTextCCAmount.getText().toString();
                        if (amount.trim().equals("")) {
                            Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                            return;
                        } else {
                            // The entered text replaces newAmount; reaching invAmount ends the
                            // down payment, just as in the offline path.
                            newAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                            if (newAmount >= invAmount)
                                isDownPayment = false;
                        }
                    }


                    if (newAmount == 0 && invAmount != 0) {
                        Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                        return;
                    }

                    //for ServiceAgreementSignature
                    if(InvoiceUtls.hasServiceAgreementItemInInvoice(getContext(),invoiceId)){
                        if(ServiceAgreementSignature == null || ServiceAgreementSignature.equals("")){
                            Utls.alertEmpty(getContext(),"In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice. Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
                            return;
                        }
                    }

                    // With 100 already paid, invAmount 200 and 80 paid now, DownPayment is 180 and
                    // Balance is 120.
                    float amount2 = downPayment + newAmount;
                    float balance = invAmount - newAmount;

                    CardData cardData = new CardData(msrData);
                    Log.d("String Data", "Swiped card data received");

                    Intent intent = new Intent(getActivity(), ProcessingOnlinePayment.class);
                    intent.putExtra("PaymentMethod", PAYMENT_METHOD_CREDIT_CARD);
                    intent.putExtra("InvoiceID", invoiceId);
                    intent.putExtra("isSwiped", isSwiped);
                    intent.putExtra("saveCard", saveCard);
                    intent.putExtra("userCVV", userCVV);
                    intent.putExtra("TrackData", TrackData);
                    intent.putExtra("EncryptedSection", cardData.getEncryptedSection());
                    intent.putExtra("EncryptedTrack1", cardData.getEncryptedTrack1());
                    intent.putExtra("EncryptedTrack2", cardData.getEncryptedTrack2());
                    intent.putExtra("EncryptedTrack3", cardData.getEncryptedTrack3());
                    intent.putExtra("KSN", cardData.getKSN());
                    intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

                    intent.putExtra("isDownPayment", isDownPayment);
                    intent.putExtra("Amount", newAmount);
                    intent.putExtra("DownPayment", amount2);
                    intent.putExtra("Balance", balance);
                    intent.putExtra("CollectedBy", collectedBy);

                    actictyResultLauncher.launch(intent);

                } else {

                    // The typed branch checks all five fields again and sends them along with the
                    // billing zip and street from the form.
                    String ccName, ccNumber, expireMonth, expireYear, cvvNumber, amount = "";
                    ccName = paymentManualSwipeEntryLayoutBinding.editTextCCName.getText().toString();
                    ccNumber = paymentManualSwipeEntryLayoutBinding.editTextCCNum.getText().toString();
                    expireMonth = paymentManualSwipeEntryLayoutBinding.editTextExpMonth.getText().toString();
                    expireYear = paymentManualSwipeEntryLayoutBinding.editTextExpYear.getText().toString();
                    cvvNumber = paymentManualSwipeEntryLayoutBinding.editTextCVVNum.getText().toString();
                    String zipCode = paymentManualSwipeEntryLayoutBinding.editTextZipCode.getText().toString();
                    String street = paymentManualSwipeEntryLayoutBinding.editTextStreet.getText().toString();

                    if (ccName.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Credit Card Name");
                        paymentManualSwipeEntryLayoutBinding.editTextCCName.requestFocus();
                        return;
                    }
                    if (ccNumber.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Credit Card Number");
                        paymentManualSwipeEntryLayoutBinding.editTextCCNum.requestFocus();
                        return;
                    }
                    if (expireMonth.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Month");
                        paymentManualSwipeEntryLayoutBinding.editTextExpMonth.requestFocus();
                        return;
                    }
                    if (expireYear.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Year");
                        paymentManualSwipeEntryLayoutBinding.editTextExpYear.requestFocus();
                        return;
                    }
                    if (cvvNumber.equals("")) {
                        Utls.alertEmpty(getContext(), "Please provide Credit Card CVV Number");
                        paymentManualSwipeEntryLayoutBinding.editTextCVVNum.requestFocus();
                        return;
                    }


                    // An empty amount here shows the over-owed message and focuses the amount box.
                    if (isDownPayment) {
                        amount = paymentManualSwipeEntryLayoutBinding.editTextCCAmount.getText().toString();
                        if (amount.trim().equals("")) {
                            Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                            paymentManualSwipeEntryLayoutBinding.editTextCCAmount.requestFocus();
                            return;
                        } else {
                            newAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                            if (newAmount >= invAmount)
                                isDownPayment = false;
                        }
                    }

                    //for ServiceAgreementSignature
                    if(InvoiceUtls.hasServiceAgreementItemInInvoice(getContext(),invoiceId)){
                        if(ServiceAgreementSignature == null || ServiceAgreementSignature.equals("")){
                            Utls.alertEmpty(getContext(),"In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice. Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
                            return;
                        }
                    }

                    float amount2 = downPayment + newAmount;
                    float balance = invAmount - newAmount;

                    Intent intent = new Intent(getActivity(), ProcessingOnlinePayment.class);
                    intent.putExtra("PaymentMethod", PAYMENT_METHOD_CREDIT_CARD);
                    intent.putExtra("InvoiceID", invoiceId);
                    intent.putExtra("isSwiped", isSwiped);
                    intent.putExtra("saveCard", saveCard);
                    intent.putExtra("userCVV", userCVV);
                    intent.putExtra("CCName", ccName);
                    intent.putExtra("CCNumber", ccNumber);
                    intent.putExtra("CCExpiryDateMonth", expireMonth);
                    intent.putExtra("CCExpiryDateYear", expireYear);
                    intent.putExtra("CCCVVNumber", cvvNumber);
                    intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

                    intent.putExtra("isDownPayment", isDownPayment);
                    intent.putExtra("Amount", newAmount);
                    intent.putExtra("DownPayment", amount2);
                    intent.putExtra("Balance", balance);
                    intent.putExtra("CollectedBy", collectedBy);

                    intent.putExtra("ZipCode", zipCode);
                    intent.putExtra("BillingStreet", street);

                    actictyResultLauncher.launch(intent);

                }
            }

        } else {
            Utls.alertEmpty(getContext(), "Please enter your amount ");
            return;
        }
    }

    /**
     * With 300 total and 100 already paid, newAmount is 200. A down payment of 80 sends Amount 80,
     * DownPayment 180 and Balance 120. Without a down payment it sends 200, 300 and 0. An entry of
     * 200 or more ends the down payment.
     */
    private void processGeniusMiniPayment(int saveCard) {
        float netPayAmount = 0;
        float downPayment = InvoiceUtls.getDownPayment(getContext(), invoiceId);
        float balance;
        float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;
        String amount;
        if (isDownPayment) {
            amount = paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.getText().toString();
            if (amount.trim().equals("")) {
                Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                paymentGeniusMiniEntryLayoutBinding.editTextGeniusMiniAmount.requestFocus();
                return;
            } else {
                netPayAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                if (netPayAmount >= newAmount)
                    isDownPayment = false;
            }
        } else {
            netPayAmount = newAmount;
        }

        float finalAmount = downPayment + netPayAmount;
        balance = newAmount - netPayAmount;

        getActivity().getPackageManager();

        Intent intent = new Intent(getActivity(), ProcessingOnlinePayment.class);
        intent.putExtra("PaymentMethod", PAYMENT_METHOD_GENIUS_MINI);
        intent.putExtra("InvoiceID", invoiceId);
        intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

        intent.putExtra("isDownPayment", isDownPayment);
        intent.putExtra("Amount", netPayAmount);
        intent.putExtra("DownPayment", finalAmount);
        intent.putExtra("Balance", balance);
        intent.putExtra("CollectedBy", Technician.getInstance(getContext()).getName());
        intent.putExtra("saveCard", saveCard);

        actictyResultLauncher.launch(intent);
    }

    /**
     * Computes the same Amount, DownPayment and Balance as processGeniusMiniPayment, then checks
     * the reader's status before any hand-off.
     */
    private void processGeniusPayment(int saveCard){
        float netPayAmount = 0;
        float downPayment = InvoiceUtls.getDownPayment(getContext(), invoiceId);
        float balance;
        float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;
        String amount;
        if (isDownPayment) {
            amount = paymentGeniusEntryLayoutBinding.editTextGeniusAmount.getText().toString();
            if (amount.trim().equals("")) {
                Utls.alertEmpty(getContext(), "You can not enter amount greater than Amount Owed.");
                paymentGeniusEntryLayoutBinding.editTextGeniusAmount.requestFocus();
                return;
            } else {
                netPayAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                if (netPayAmount >= newAmount)
                    isDownPayment = false;
            }
        } else {
            netPayAmount = newAmount;
        }

        float finalAmount = downPayment + netPayAmount;
        balance = newAmount - netPayAmount;
        // The Intent is only built inside getGeniusDeviceStatus, once the reader reports that it
        // is ready.
        getGeniusDeviceStatus(netPayAmount,finalAmount, balance, saveCard);
    }

    /**
     * Asks the reader for its status with a non-cancelable progress dialog showing. It launches
     * ProcessingOnlinePayment only when the reply says it is ready; otherwise the reply's message
     * or an error appears on the Genius form.
     */
    public void getGeniusDeviceStatus( float Amount, float DownPayment, float Balance, int saveCard){
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting...");
        progressDialog.show();
        // The address is plain http on port 8080 at the technician's getCayanHostName value.
        String baseUrl = "http://"+ Technician.getInstance(getContext()).getCayanHostName()+":8080/";
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(Util.getRetroObjectForGeniusTransaction())
                .build();
        RetroAPIService service = retro.create(RetroAPIService.class);
        service.getGeniusPaymentReaderStatus("Status", "JSON")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                       e.printStackTrace();
                       progressDialog.dismiss();
                       paymentGeniusEntryLayoutBinding.textViewErrorGeniusPayment.setText("Check device is connected. Try Again");
                    }

                    @Override
                    public void onNext(String s) {

                        // If the reply does not parse, all three values stay empty. The else
                        // branch then shows an empty message.
                        String Status = "", CurrentScreen = "", ResponseMessage = "";
                        try {
                            JSONObject object = new JSONObject(s);
                            Status = object.getString("Status");
                            CurrentScreen = object.getString("CurrentScreen");
                            ResponseMessage = object.getString("ResponseMessage");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        // A reply such as {"Status":"Online","CurrentScreen":"13",...} starts the
                        // payment; any other status or screen value shows ResponseMessage instead.
                        if (Status.equals("Online") && (CurrentScreen.equals("00") || CurrentScreen.equals("13"))){
                            Intent intent = new Intent(getContext(), ProcessingOnlinePayment.class);
                            intent.putExtra("PaymentMethod", PAYMENT_METHOD_GENIUS);
                            intent.putExtra("InvoiceID", invoiceId);
                            intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

                            intent.putExtra("isDownPayment", isDownPayment);
                            intent.putExtra("Amount", Amount);
                            intent.putExtra("DownPayment", DownPayment);
                            intent.putExtra("Balance", Balance);
                            intent.putExtra("CollectedBy", Technician.getInstance(getContext()).getName());
                            intent.putExtra("saveCard", saveCard);

                            actictyResultLauncher.launch(intent);
                        }else {
                            paymentGeniusEntryLayoutBinding.textViewErrorGeniusPayment.setText(ResponseMessage);
                        }
                        // The dialog is dismissed in both outcomes of onNext and in onError.
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Validates the Ecrypt card form and hands it to ProcessingOnlinePayment. The argument is sent
     * as saveCard.
     */
    private void processEcryptPayment(int isRecurring){
        String collectedBy = "";

        SQLiteDatabase db = requireContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // CollectedBy comes from the Technician singleton, not from the technician table used by
        // the other paths.
        collectedBy =  Technician.getInstance (requireContext()).getName();

        db.close();

        if (!paymentEcryptLayoutBinding.editTextCCAmount.getText().toString().trim().isEmpty() && !paymentEcryptLayoutBinding.editTextCCAmount.getText().toString().equals(null)) {
            String ecryptKey = Dealer.getInstance(requireActivity()).getEcryptKey();
            payAmount1 = Float.parseFloat(paymentEcryptLayoutBinding.editTextCCAmount.getText().toString());

            // An entry of 0 is refused before the cap check; any positive amount up to payAmount
            // continues.
            if (payAmount1 == 0) {
                Utls.alertEmpty(requireContext(), "Please Enter Amount greater than 0");
                return;
            }

            if (payAmount < payAmount1) {
                Utls.alertEmpty(requireContext(), "You can not enter amount greater than Amount Owed.");
                return;
            } else if (payAmount >= payAmount1) {

                // The dealer's Ecrypt key is required and is also sent with the Intent as
                // EcryptAPIKey.
                if (ecryptKey.isEmpty()){
                    Utls.alertEmpty(requireContext(), "ECRYPT API Key not available. Please contact your admin.");
                    return;
                }

                if (isEmptyCCSignature) {
                    Utls.alertEmpty(requireContext(), "Provide customer signature");
                    return;
                }

                ConnectivityManager connMgr = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                if (networkInfo == null) {
                    Utls.alertEmpty(requireContext(), "Please connect to internet in order to send email");
                    return;
                }


                float downPayment = InvoiceUtls.getDownPayment(requireContext(), invoiceId);
                float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;


                String ccName, ccNumber, expireMonth, expireYear, cvvNumber;
                ccName = paymentEcryptLayoutBinding.editTextCCName.getText().toString();
                ccNumber = paymentEcryptLayoutBinding.editTextCCNum.getText().toString();
                expireMonth = paymentEcryptLayoutBinding.editTextExpMonth.getText().toString();
                expireYear = paymentEcryptLayoutBinding.editTextExpYear.getText().toString();
                cvvNumber = paymentEcryptLayoutBinding.editTextCVVNum.getText().toString();

                if (ccName.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Name");
                    paymentEcryptLayoutBinding.editTextCCName.requestFocus();
                    return;
                }
                if (ccNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Number");
                    paymentEcryptLayoutBinding.editTextCCNum.requestFocus();
                    return;
                }
                if (expireMonth.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Month");
                    paymentEcryptLayoutBinding.editTextExpMonth.requestFocus();
                    return;
                }
                if (expireYear.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card Expiry Date Year");
                    paymentEcryptLayoutBinding.editTextExpYear.requestFocus();
                    return;
                }
                if (cvvNumber.equals("")) {
                    Utls.alertEmpty(getContext(), "Please provide Credit Card CVV Number");
                    paymentEcryptLayoutBinding.editTextCVVNum.requestFocus();
                    return;
                }


                float netPayAmount = 0;
                float balance;
                // Same down-payment rule as the other card paths: an entry that reaches newAmount
                // ends the down payment.
                if (isDownPayment) {
                     String   amount = paymentEcryptLayoutBinding.editTextCCAmount.getText().toString();
                    if (amount.trim().equals("")) {
                        Utls.alertEmpty(requireContext(), "You can not enter amount greater than Amount Owed.");
                        paymentEcryptLayoutBinding.editTextCCAmount.requestFocus();
                        return;
                    } else {
                        netPayAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                        if (netPayAmount >= newAmount)
                            isDownPayment = false;
                    }
                } else {
                    netPayAmount = newAmount;
                }

                //for ServiceAgreementSignature
                if(InvoiceUtls.hasServiceAgreementItemInInvoice(requireContext(),invoiceId)){
                    if(ServiceAgreementSignature == null || ServiceAgreementSignature.equals("")){
                        Utls.alertEmpty(requireContext(),"In order to complete the invoice, you must obtain the customer's signature as a new service agreement has been added to the invoice. Please return to the invoice and get a signature on the Service Agreement text box to proceed.");
                        return;
                    }
                }

                // With 100 already paid, 200 still owed and 80 entered: DownPayment 180 and
                // Balance 120.
                float finalAmount = downPayment + netPayAmount;
                balance = newAmount - netPayAmount;

                Intent intent = new Intent(requireActivity(), ProcessingOnlinePayment.class);
                intent.putExtra("PaymentMethod", PAYMENT_METHOD_ECRYPT);
                intent.putExtra("InvoiceID", invoiceId);
                intent.putExtra("isSwiped", isSwiped);
                intent.putExtra("saveCard", isRecurring);
                intent.putExtra("userCVV", cvvNumber);
                intent.putExtra("CCName", ccName);
                intent.putExtra("CCNumber", ccNumber);
                intent.putExtra("CCExpiryDateMonth", expireMonth);
                intent.putExtra("CCExpiryDateYear", expireYear);
                intent.putExtra("CCCVVNumber", cvvNumber);
                intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

                intent.putExtra("isDownPayment", isDownPayment);
                intent.putExtra("Amount", netPayAmount);
                intent.putExtra("DownPayment", finalAmount);
                intent.putExtra("Balance", balance);
                intent.putExtra("CollectedBy", collectedBy);

                // billingZip and billingStreet come from setInvoiceDetails, not from a field of
                // this form.
                intent.putExtra("ZipCode", billingZip);
                intent.putExtra("BillingStreet", billingStreet);
                intent.putExtra("EcryptAPIKey", ecryptKey);

                actictyResultLauncher.launch(intent);


            }

        } else {
            Utls.alertEmpty(getContext(), "Please enter your amount ");
            return;
        }
    }

    /**
     * Works out the amounts like the Genius paths, refuses a zero payment, then checks the
     * terminal status before any hand-off.
     */
    private void processEcryptReaderPayment(int saveCard) {
        float netPayAmount = 0;
        float downPayment = InvoiceUtls.getDownPayment(requireContext(), invoiceId);
        float balance;
        float newAmount = Math.round((totalAmount - downPayment) * 100.0f) / 100.0f;

        String amount;
        if (isDownPayment) {
            amount = paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.getText().toString();
            if (amount.trim().equals("")) {
                Utls.alertEmpty(requireActivity(), "You can not enter amount greater than Amount Owed.");
                paymentEcryptReaderLayoutBinding.editTextEcryptReaderAmount.requestFocus();
                return;
            } else {
                netPayAmount = Math.round(Float.parseFloat(amount) * 100.0f) / 100.0f;
                if (netPayAmount >= newAmount)
                    isDownPayment = false;
            }
        } else {
            netPayAmount = newAmount;
        }
        // This catches, for example, an invoice already fully paid (total minus paid equals 0)
        // when no down payment is entered.
        if (netPayAmount == 0) {
            Utls.alertEmpty(requireContext(), "Please Enter Amount greater than 0");
            return;
        }



        float finalAmount = downPayment + netPayAmount;
        balance = newAmount - netPayAmount;

        getEcryptDeviceStatus(netPayAmount, finalAmount, balance, saveCard);

    }

    /**
     * Checks the Ecrypt key and device ID, then asks the terminal service for the device's status
     * with a non-cancelable progress dialog showing. It launches ProcessingOnlinePayment only when
     * the first terminal is ACTIVE.
     */
    private void getEcryptDeviceStatus(float netPayAmount, float finalAmount, float balance, int saveCard) {

        String ecryptDeviceID = Technician.getInstance(requireContext()).getEcryptDeviceID();
        String ecryptKey = Dealer.getInstance(requireContext()).getEcryptKey();
        if (ecryptKey.isEmpty()){
            Utls.alertEmpty(requireContext(), "ECRYPT API Key not available. Please contact your admin.");
            return;
        }

        if (ecryptDeviceID.isEmpty()){
            Utls.alertEmpty(requireContext(), "Device ID not available. Please Register Device in Ecrypt");
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(requireContext());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Connecting...");
        progressDialog.show();
        Retrofit retro = new Retrofit.Builder()
                .baseUrl("https://api.ecrypt.com/v1/terminals/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(Util.getRetroObjectForGeniusTransaction())
                .build();
        RetroAPIService service = retro.create(RetroAPIService.class);
        // The request carries a JSON content type, the dealer key and the technician's device ID.
        service.getEcryptReaderStatus("application/json", ecryptKey, ecryptDeviceID)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                try {

                    // Status codes 401, 403, 404 and 429 get their own messages, and other codes
                    // the generic one. An error that is not an HttpException fails the cast and
                    // shows "Error".
                    int errorCode = ((HttpException) e).code();
                    String errorMessage = "Error. Please Try Again";
                    if (errorCode == 401) {
                        errorMessage = "Unauthorized. Please check your ECRYPT API Key";
                    } else if (errorCode == 403) {
                        errorMessage = "Forbidden. Please Contact your Admin";
                    } else if (errorCode == 429) {
                        errorMessage = "Too Many Requests. Please Try Again";
                    } else if (errorCode == 404) {
                        errorMessage = "Unable to Process Your Request. Please Check your Registered Device ID";
                    }

                    progressDialog.dismiss();
                    paymentEcryptReaderLayoutBinding.textViewErrorEcryptReaderPayment.setText(errorMessage);
                } catch (Exception e1) {
                    progressDialog.dismiss();
                    paymentEcryptReaderLayoutBinding.textViewErrorEcryptReaderPayment.setText("Error");
                }


            }

            @Override
            public void onNext(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    // An empty "terminals" array shows the connect error and returns early, after
                    // dismissing the dialog.
                    JSONArray jsonArray = object.getJSONArray("terminals");
                    if (jsonArray.length() == 0) {
                        paymentEcryptReaderLayoutBinding.textViewErrorEcryptReaderPayment.setText("Unable to connect Device");
                        progressDialog.dismiss();
                        return;
                    }
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Only the first terminal is read, and its status is compared without regard
                    // to case.
                    if (jsonObject != null && jsonObject.getString("status").equalsIgnoreCase("ACTIVE")) {

                        Intent intent = new Intent(requireContext(), ProcessingOnlinePayment.class);
                        intent.putExtra("PaymentMethod", PAYMENT_METHOD_ECRYPT_READER);
                        intent.putExtra("InvoiceID", invoiceId);
                        intent.putExtra("CCAutherizeSignature", CCAutherizeSignature);

                        intent.putExtra("isDownPayment", isDownPayment);
                        intent.putExtra("Amount", netPayAmount);
                        intent.putExtra("DownPayment", finalAmount);
                        intent.putExtra("Balance", balance);
                        intent.putExtra("CollectedBy", Technician.getInstance(requireContext()).getName());
                        intent.putExtra("saveCard", saveCard);

                        intent.putExtra("EcryptAPIKey", ecryptKey);
                        intent.putExtra("EcryptDeviceID", ecryptDeviceID);

                        actictyResultLauncher.launch(intent);
                    } else {
                        paymentEcryptReaderLayoutBinding.textViewErrorEcryptReaderPayment.setText("Unable to connect Device");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // Reached after the launch, after the inactive message, and after a parse failure,
                // so the dialog closes in all three cases.
                progressDialog.dismiss();
            }


        });

    }

    /**
     * Registered in a field initializer, so it exists before the fragment starts, as AndroidX
     * requires. All ProcessingOnlinePayment launches come back here.
     */
    ActivityResultLauncher<Intent> actictyResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {

                    // Code 1234 carries an Error text. The isGeniusMini and isGeniusWireless flags
                    // pick the Genius Mini or Genius form; otherwise the text goes to the manual
                    // card, Ecrypt and Ecrypt reader error views alike.
                    if (result.getResultCode() == 1234) {

                        try {
                            Intent data = result.getData();
                            if (data.getBooleanExtra("isGeniusMini", false)) {
                                paymentGeniusMiniEntryLayoutBinding.textViewErrorGeniusMiniPayment.setText(data.getStringExtra("Error"));
                            } else if (data.getBooleanExtra("isGeniusWireless", false)) {
                                paymentGeniusEntryLayoutBinding.textViewErrorGeniusPayment.setText(data.getStringExtra("Error"));
                            } else {
                                paymentManualSwipeEntryLayoutBinding.textViewErrorCcPayment.setText(data.getStringExtra("Error"));
                                paymentEcryptLayoutBinding.textViewErrorCcPayment.setText(data.getStringExtra("Error"));
                                paymentEcryptReaderLayoutBinding.textViewErrorEcryptReaderPayment.setText(data.getStringExtra("Error"));

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (result.getResultCode() == 100){
                        dismiss();
                    } else if (result.getResultCode() == 101) {
                        // Code 101 opens customer details for this customer and location, with
                        // locationCount 1 and an empty CustomerName.
                        Bundle bundle = new Bundle();
                        bundle.putString("CustomerID", customerId);
                        bundle.putInt("CustomerPID", customerPId);
                        bundle.putString("CustomerName", "");
                        bundle.putInt("locationCount", 1);
                        bundle.putString("LocationID", locationId);
                        Navigation.findNavController(requireView()).navigate(R.id.action_invoicePaymentFragment_to_customer_details,bundle);
                    }
                }
            });
}
