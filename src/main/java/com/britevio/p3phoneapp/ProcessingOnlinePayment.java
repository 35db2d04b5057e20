/*
 * Runs one card payment or billing-term order for an invoice and shows its outcome, keeping the
 * screen on until it ends. onCreate reads the Intent; a billing-term order is written straight to
 * the local "hvac" SQLite database, while a card payment starts mThread, whose run() picks one
 * charge method from flags set in onCreate, plus a thread that animates "PLEASE WAIT" dots. On
 * approval each charge method appends a gateway summary to PGatewayResponse, updates
 * hvac_inv_invoice_master, inserts an hvac_inv_payment row in one transaction, and calls
 * sendInvoiceEmail, which switches to a completed screen on the UI thread. Failures put a message
 * in the shared error field and call setPaymentFailedUIThread, which finishes back to Payment with
 * that message. Device payments answer through a broadcast or a polled lookup, and timeouts fall
 * back to reporting lookups run as AsyncTasks. A completed screen may offer a review request,
 * which saves the choice and syncs the invoice before reporting back.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.activity.CustomerDetailsNew;

import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.widget.Toast;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import java.util.concurrent.TimeUnit;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONArray;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import android.content.SharedPreferences;
import com.britevio.ppp.model.singleton.Technician;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.apache.http.util.EntityUtils;
import android.content.ActivityNotFoundException;
import okhttp3.Request;
import okhttp3.Response;
import android.os.AsyncTask;
import org.apache.http.HttpEntity;

public class ProcessingOnlinePayment extends Activity implements Runnable,
        SimpleCallback<Integer, String, Object> {
    /**
     * Action of the broadcast that cayanGeniusMini sends to the card device app; that method
     * writes the same literal inline instead of using this constant.
     */
    public static final String REQUEST_ACTION = "android.intent.action.genius.pos.request";
    /**
     * Action used for the IntentFilter that broadcastReceiver is registered with, and sent as
     * ResultReceiverID in the request, so the device reply comes back to this screen.
     */
    public static final String RECEIVERID = "android.intent.action.com.hvac.p3.ProcessingOnlinePayment";

    /**
     * Navigation buttons hidden in onCreate and shown only by setPaymentCompletedStatus or
     * setOrderCompletedStatus; sentReview appears only when the dealer's review setting asks the
     * user to decide.
     */
    ImageView return2Invoce, return2Customer, sentReview;
    TextView tvTitle;

    /**
     * tvPaymentStatus shows the animated "PLEASE WAIT" text during processing and the final label
     * afterwards; the three processing lines carry the result messages.
     */
    ImageView ivPaymentStatus;
    TextView tvPaymentStatus, tvPaymentProcessing1, tvPaymentProcessing2,
            tvPaymentProcessing3;
    /**
     * Screen-bright wake lock taken in onCreate. Completion, failure and onDestroy each release it
     * only while isHeld() is true, so releasing it twice cannot throw.
     */
    PowerManager.WakeLock wl;

    PowerManager pm;
    /**
     * Dot count for the waiting animation, cycling 1, 2, 3 and then back through 0; see
     * dotAnimation.
     */
    int numDots = 1;
    /**
     * Worker thread that runs this activity's run() method. All charge methods make blocking
     * network calls on it, never on the UI thread.
     */
    Thread mThread = null;
    int time = 0;
    /************************************
     * Completed Payment Processing UI
     */
    ProgressDialog progressDialog;
    /**
     * Reused by showReviewDialog, which creates the builder and dialog once and only resets their
     * message and buttons on later calls.
     */
    AlertDialog alertDialog;
    AlertDialog.Builder alert;
    ////Credit Card information
    String CCName, CCNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber,
            merchantTransactionID;
    /**
     * Signature captured on the payment screen. It is stored as CreditCardSignature in every
     * payment row and returned to Payment on failure.
     */
    String CCSignature = "";
    /**
     * Route selector read from the PaymentMethod extra. The -1 default sends a run into the final
     * else branch of onCreate, which charges nothing and goes straight to the completed screen.
     */
    int paymentMethod = 0;
    /**
     * With paymentMethod 0, run() sends a swiped card to creditCardSwipedv45 and a keyed card to
     * creditCardKeyedv45.
     */
    boolean isSwiped = false;
    /**
     * 1 asks for the card to be boarded into the gateway vault after approval; 0 skips that step
     * on the routes that check it.
     */
    int saveCard = 0;
    /**
     * Raw reader track data; creditCardSwipedv45 sends it as TrackData and
     * saveSwipedCardDetailsInCayan boards the card with it.
     */
    String TrackData;
    String EncryptedSection;
    String EncryptedTrack1;
    String EncryptedTrack2;
    String EncryptedTrack3;
    /**
     * The encrypted tracks and KSN are read only for swiped payments and are sent only by
     * creditCardSwiped.
     */
    String KSN;
    /**
     * Stored with a boarded card by saveSwipedCardDetailsInCayan and saveEcryptCustomerWallet. It
     * is set only when the card was swiped and otherwise stays "".
     */
    String userCVV = "";
    String cvv = "";
    /**
     * Failure message shared between the worker thread, AsyncTasks and the UI thread. Each failure
     * path sets it first and then calls setPaymentFailedUIThread, and onPaymentFailed passes it to
     * Payment as the "Error" extra.
     */
    String error = "";
    /*********************
     * Payment Information
     */
    String InvoiceID = "", EcryptAPIKey = "", EcryptDeviceID = "", CustomerID = "", LocationID = "", billingLocationID = "";
    /**
     * CustomerID, LocationID and ScheduleID come from the invoice row in onCreate.
     * PrimaryScheduleID falls back to ScheduleID, and both stay 0 when the invoice has no
     * schedule, so the review gate's equality check then passes.
     */
    int CustomerPID = 0, LocationPID = 0, ScheduleID = 0, PrimaryScheduleID = 0;
    /**
     * Filled by showReviewDialog from the dealer table; "reviewbuzz" selects the networked review
     * send.
     */
    String ReviewSystemType = "";
    /**
     * Both are read from InvoiceUtls in onCreate. The approval paths write savings back into the
     * invoice master along with a freshly read total.
     */
    float savings = 0, totalAmount = 0;
    /**
     * The default of 1 sends a run down the payment-completed path unless a different term is set.
     */
    int BillingTermID = 1;
    /**
     * Trimmed name of the billing term, looked up in onCreate and written as the PaymentMethod of
     * the invoice and payment rows on the order path.
     */
    String BillingTermName = "";
    /**
     * Payment Processing
     */
    boolean isDownPayment = false, isCompletedPaymentProcessing = false;
    /**
     * Billing street and zip from the Intent, sent as AVS fields by creditCardKeyedv45 and by
     * saveKeyedCardDetailsInCayan when it is called from there.
     */
    String zipCode;
    String billingStreet;
    /**
     * Amounts from the Intent. Amount is charged as is only for a down payment; otherwise each
     * charge method recomputes the charge as invoice total minus deposits already paid.
     */
    float Amount = 0, DownPayment = 0, Balance = 0;
    TabUtls tabUtls;
    /*********************
     * For Geinus and Mini Process
     *********************/
    boolean isGeniusMini = false, isEcrypt = false, isEcryptReader = false, isGeniusWireless = false;
    /**
     * transportKey is kept so cayanGeniusMiniReportingCall can look up the device transaction
     * later; CollectedBy has its single quotes doubled in onCreate.
     */
    String transportKey = "", CollectedBy;
    /**
     * Review settings: WhenToSendReviewReq comes from the Dealer singleton, IsReviewRequestSend
     * from the invoice row, and ReviewRequestSendType is what the approval paths and
     * updateP3ReviewStatus store.
     */
    int WhenToSendReviewReq = 0, IsReviewRequestSend = 0, ReviewRequestSendType = 0;
    /**
     * Receives the device reply broadcast; it is created in onCreate but registered only for
     * isGeniusMini.
     */
    BroadcastReceiver broadcastReceiver;
    /**
     * Timer from setTimeout. The receiver cancels it when a reply arrives, so the reporting lookup
     * does not also run.
     */
    CountDownTimer countDownTimer;


    /**
     * Thread that drives the waiting dots; stopThread interrupts it when processing ends.
     */
    Thread threadDotAnimation = null;
    /**
     * Calls dotAnimation every 400 ms until its thread is interrupted or a completed status sets
     * isCompletedPaymentProcessing.
     */
    Runnable dotAnimationRunnable = new Runnable() {
        public void run() {
            while (threadDotAnimation != null
                    && !threadDotAnimation.isInterrupted()
                    && !isCompletedPaymentProcessing) {
                try {
                    dotAnimation();
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    // Thread.sleep clears the interrupt flag when it throws, so the flag is set
                    // again here; without this the loop condition would not see the interrupt and
                    // the animation would keep running.
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Back presses are swallowed while this is false, which is its initial value, so the user
     * cannot leave while a charge is in progress.
     */
    boolean backPressEnabled = false;

    /**
     * Builds the screen, then either redraws a finished state, writes a billing-term order at
     * once, or starts the charge thread for the chosen payment route. Listeners and the device
     * receiver are set up at the end.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.processing_online_payment);

        Utls.checkTodayLogin(ProcessingOnlinePayment.this);


        // TabUtls sets the tab bar; hideBtnDrawer(true) hides the drawer button until a completed
        // status shows it again.
        tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab10);
        tabUtls.setDrawer1(true);
        tabUtls.hideBtnDrawer(true);


        tvTitle = (TextView) findViewById(R.id.tvTitle);
        return2Invoce = (ImageView) findViewById(R.id.iv_return_invoice);
        return2Customer = (ImageView) findViewById(R.id.iv_return_customer);
        sentReview = (ImageView) findViewById(R.id.iv_sent_review);
        // The return buttons stay hidden while processing, so the user cannot navigate away
        // mid-charge.
        return2Customer.setVisibility(View.INVISIBLE);
        return2Invoce.setVisibility(View.INVISIBLE);

        ivPaymentStatus = (ImageView) findViewById(R.id.ivPaymentStatus);
        tvPaymentStatus = (TextView) findViewById(R.id.tvPaymentStatus);
        tvPaymentProcessing1 = (TextView) findViewById(R.id.tvPaymentProcessing1);
        tvPaymentProcessing2 = (TextView) findViewById(R.id.tvPaymentProcessing2);
        tvPaymentProcessing3 = (TextView) findViewById(R.id.tvPaymentProcessing3);

        // ON_AFTER_RELEASE makes the screen stay on a little longer after release, and
        // SCREEN_BRIGHT keeps it bright while a payment runs.
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();
        // When the activity is recreated after processing ended, the final screen is drawn from
        // the saved flag and term, and onCreate returns before reading the Intent, so no charge
        // starts again.
        if (savedInstanceState != null) {
            isCompletedPaymentProcessing = savedInstanceState.getBoolean("isCompletedPaymentProcessing", false);
            BillingTermID = savedInstanceState.getInt("BillingTermID", 1);
            if (isCompletedPaymentProcessing) {
                if (BillingTermID == 1) {
                    setPaymentCompletedStatus();
                } else {
                    setOrderCompletedStatus();
                }
                return;
            }
        }
        // The status width is fixed to the measured width of "PLEASE WAIT....", 15 characters and
        // one dot longer than the longest animated text, so the label does not change width as
        // dots come and go.
        String h = tvPaymentStatus.getText().toString();
        Rect recTxt = new Rect();
        Paint textPaint = tvPaymentStatus.getPaint();
        textPaint.getTextBounds("PLEASE WAIT....", 0, 15, recTxt);
        int w = recTxt.width();
        tvPaymentStatus.setWidth(w);
        // One random id per activity, sent as MerchantTransactionId in the v45 sales.
        // cayanIDTEchReportingCall uses the same id to find the transaction after a timeout.
        merchantTransactionID = UUID.randomUUID().toString();

        Intent intent = getIntent();
        // BillingTermID defaults to 1 (payment path), and paymentMethod defaults to -1 (no-charge
        // path) when the extras are missing.
        BillingTermID = intent.getIntExtra("BillingTermID", 1);
        paymentMethod = intent.getIntExtra("PaymentMethod", -1);

        InvoiceID = intent.getStringExtra("InvoiceID");
        // Savings and total are read from local invoice data, not from the Intent; the charge
        // methods read the total again just before charging.
        savings = InvoiceUtls.getSavingsAmount(this, InvoiceID);
        totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
        EcryptAPIKey = intent.getStringExtra("EcryptAPIKey");
        EcryptDeviceID = intent.getStringExtra("EcryptDeviceID");
        isDownPayment = intent.getBooleanExtra("isDownPayment", false);
        CollectedBy = intent.getStringExtra("CollectedBy");
        // Single quotes are doubled so the name can sit inside a quoted SQL literal, as in the
        // order path below where it is concatenated into the INSERT.
        CollectedBy = CollectedBy.replace("'", "''");
        zipCode = intent.getStringExtra("ZipCode");
        billingStreet = intent.getStringExtra("BillingStreet");
        Log.i("CollectedBy", CollectedBy);
        Log.d("BillingTerms", BillingTermID + "");
        // Any billing term other than 1 is an order: it is written locally without a card charge
        // and ends on the order-completed screen.
        if (BillingTermID != 1) {
            tvTitle.setText("Proceessing Your Order");
            tvPaymentProcessing1.setText("Please wait while we process, synchronize, and email your order");
            threadDotAnimation = new Thread(dotAnimationRunnable);
            threadDotAnimation.start();

            // Looks up the term's display name. If no row matches, BillingTermName keeps its ""
            // default and that is what gets stored.
            SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor curs = db.rawQuery("SELECT BillingTermName FROM hvac_inv_billing_terms WHERE BillingTermID = ?",
                    new String[]{String.valueOf(BillingTermID)});
            if (curs != null) {
                if (curs.moveToFirst()) {
                    String PaymentMethodName = curs.getString(curs.getColumnIndex("BillingTermName"));
                    BillingTermName = PaymentMethodName.trim();
                }
            }
            curs.close();

            // Each order gets a new payment id. The invoice update, payment row and
            // service-agreement copy below are committed in one transaction.
            String paymentID = UUID.randomUUID().toString();
            db.beginTransaction();
            db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = ?, IsComplete = 2, Amount = ?, Savings = ?" +
                    ", WebSynchFlag = 0, EditedDate=?" +
                    " WHERE InvoiceID = ?",
                    new Object[]{BillingTermName, String.valueOf(totalAmount), String.valueOf(savings),
                            InvoiceUtls.getCurrentDateTime(), String.valueOf(InvoiceID)});
            // CollectedBy is already quote-escaped above
            db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy) " +
                    "VALUES (?,?,?,?,0,0,'" + CollectedBy + "')",
                    new Object[]{paymentID, String.valueOf(InvoiceID), BillingTermName, InvoiceUtls.getCurrentDateTime()});
            // Copies each service-agreement item from the invoice cart that was not declined into
            // the customer's agreements; the cart Price becomes Amount and the cart CreatedDate
            // fills both dates.
            db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID," +
                    "InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate) " +
                    "SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate" +
                    " FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ?" +
                    " AND IsDeclined = 0",
                    new Object[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            // The agreement update runs after the local transaction is committed and closed.
            // sendInvoiceEmail then posts the order-completed screen.
            InvoiceUtls.updateCSA(this, InvoiceID);
            sendInvoiceEmail();
            return;

        } else {
            // Payment path: the customer, location, review flag and schedule are read from the
            // invoice before any charge starts.
            SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            Cursor curs = db.rawQuery("SELECT CustomerID,ServiceLocationID," +
                    "IsReviewRequestSend,ScheduleID " +
                    "FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
            if (curs.moveToFirst()) {
                CustomerID = curs.getString(curs.getColumnIndexOrThrow("CustomerID"));
                LocationID = curs.getString(curs.getColumnIndexOrThrow("ServiceLocationID"));
                IsReviewRequestSend = curs.getInt(curs.getColumnIndexOrThrow("IsReviewRequestSend"));
                ScheduleID = curs.getInt(curs.getColumnIndexOrThrow("ScheduleID"));
            }
            curs.close();
            db.close();
            // Example: ScheduleID 42 with no primary schedule found (-1) gives PrimaryScheduleID
            // 42, so the review gate treats it as primary.
            if (ScheduleID != 0) {
                PrimaryScheduleID = InvoiceUtls.getPrimaryScheduleID(this, String.valueOf(ScheduleID));
                if (PrimaryScheduleID == -1) {
                    PrimaryScheduleID = ScheduleID;
                }
            }

            //online payment
            if (paymentMethod == 0) {

                // paymentMethod 0 is the card route; the swipe flag, save flag, signature and
                // amounts come from the Intent.
                isSwiped = intent.getBooleanExtra("isSwiped", false);
                saveCard = intent.getIntExtra("saveCard", 0);
                CCSignature = intent.getStringExtra("CCAutherizeSignature");
                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                // Example: totalAmount 120 with Amount, DownPayment and Balance all 0 returns
                // here, before any thread starts, so nothing is charged.
                if (totalAmount != 0 && Amount == 0 && DownPayment == 0 && Balance == 0)
                    return;

                // Swiped cards carry reader data only; keyed cards carry the typed card fields
                // read in the else branch.
                if (isSwiped) {
                    try {
                        TrackData = intent.getStringExtra("TrackData");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EncryptedSection = intent.getStringExtra("EncryptedSection");
                    EncryptedTrack1 = intent.getStringExtra("EncryptedTrack1");
                    EncryptedTrack2 = intent.getStringExtra("EncryptedTrack2");
                    EncryptedTrack3 = intent.getStringExtra("EncryptedTrack3");
                    KSN = intent.getStringExtra("KSN");
                    userCVV = intent.getStringExtra("userCVV");
                } else {
                    CCName = intent.getStringExtra("CCName");
                    CCNumber = intent.getStringExtra("CCNumber");
                    CCExpiryDateMonth = intent.getStringExtra("CCExpiryDateMonth");
                    CCExpiryDateYear = intent.getStringExtra("CCExpiryDateYear");
                    CCCVVNumber = intent.getStringExtra("CCCVVNumber");
                }
                // Both threads start together. mThread runs this activity's run(), which
                // dispatches on isSwiped because no other route flag is set for method 0.
                threadDotAnimation = new Thread(dotAnimationRunnable);
                threadDotAnimation.start();
                mThread = new Thread(this);
                mThread.start();
                
            }
            //genius mini,wireless
            else if (paymentMethod == 1 || paymentMethod == 7) {


                // Device routes read only amounts and the save flag; the card is read by the
                // device, so no card fields are passed.
                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                saveCard = intent.getIntExtra("saveCard", 0);

                // Method 1 sends the device request by broadcast and waits for a reply; method 7
                // polls the device over HTTP instead (see cayanGeniusMini).
                if (paymentMethod == 1)
                    isGeniusMini = true;
                else
                    isGeniusWireless = true;
                threadDotAnimation = new Thread(dotAnimationRunnable);
                threadDotAnimation.start();
                mThread = new Thread(this);
                mThread.start();
            }
            //ECrypt Manual
            else if (paymentMethod == 8) {
                // Method 8 sets isEcrypt, so run() calls creditCardEcrypt with the keyed card
                // fields read below.
                this.isEcrypt = true;

                saveCard = intent.getIntExtra("saveCard", 0);
                CCSignature = intent.getStringExtra("CCAutherizeSignature");
                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                if (totalAmount != 0 && Amount == 0 && DownPayment == 0 && Balance == 0)
                    return;

                CCName = intent.getStringExtra("CCName");
                CCNumber = intent.getStringExtra("CCNumber");
                CCExpiryDateMonth = intent.getStringExtra("CCExpiryDateMonth");
                CCExpiryDateYear = intent.getStringExtra("CCExpiryDateYear");
                CCCVVNumber = intent.getStringExtra("CCCVVNumber");
                threadDotAnimation = new Thread(dotAnimationRunnable);
                threadDotAnimation.start();
                mThread = new Thread(this);
                mThread.start();
            }
            //ECrypt Reader
            else if (paymentMethod == 9) {
                // Method 9 sets isEcryptReader; the card is read by the terminal named by
                // EcryptDeviceID, so no card fields are read here.
                this.isEcryptReader = true;

                saveCard = intent.getIntExtra("saveCard", 0);
                CCSignature = intent.getStringExtra("CCAutherizeSignature");
                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                if (totalAmount != 0 && Amount == 0 && DownPayment == 0 && Balance == 0)
                    return;
                threadDotAnimation = new Thread(dotAnimationRunnable);
                threadDotAnimation.start();
                mThread = new Thread(this);
                mThread.start();
            }
            else {
                // Any other method charges nothing. The dots start only when a network is active,
                // and sendInvoiceEmail then posts the completed screen.
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null) {
                    threadDotAnimation = new Thread(dotAnimationRunnable);
                    threadDotAnimation.start();
                }
                sendInvoiceEmail();
            }
        }


        // Tablets open customer details with back disabled; phones finish with result code 101 and
        // the Intent this screen was started with.
        return2Customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The same tablet-or-phone split is used by both return buttons.
                if (Util.isTablet(ProcessingOnlinePayment.this)) {
                    Intent intent = new Intent(ProcessingOnlinePayment.this, CustomerDetailsNew.class);
                    intent.putExtra("Disableback", true);
                    startActivity(intent);
                } else {
                    setResult(101, getIntent());
                    finish();
                }

            }

        });

        return2Invoce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Reads IsComplete for the invoice; if several rows matched, the last row's value
                // would be used.
                try {
                    int IsComplete = 0;
                    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                    String qry = "SELECT IsComplete from hvac_inv_invoice_master where InvoiceID = ?";

                    Cursor cs = db.rawQuery(qry, new String[]{InvoiceID});

                    while (cs.moveToNext()) {
                        IsComplete = cs.getInt(0);
                    }
                    cs.close();
                    // IsComplete 2 is the value the order path and the full-payment paths write.
                    // Tablets then open the invoice view, other values open the cart, and phones
                    // finish with result 100 either way.
                    if (IsComplete == 2) {
                        if (Util.isTablet(ProcessingOnlinePayment.this)) {
                            Intent intent = new Intent(ProcessingOnlinePayment.this, ViewInvoice.class);
                            intent.putExtra("InvoiceID", InvoiceID);
                            intent.putExtra("Disableback", true);
                            startActivity(intent);
                        } else {

                            setResult(100, getIntent());
                            finish();

                        }


                    } else {
                        if (Util.isTablet(ProcessingOnlinePayment.this)) {
                            Intent intent = new Intent(ProcessingOnlinePayment.this, ViewCart.class);
                            intent.putExtra("Disableback", true);
                            startActivity(intent);
                        } else {
                            setResult(100, getIntent());
                            finish();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Handles the device app's reply for isGeniusMini. The timeout timer is cancelled first so
        // the reporting lookup is not started as well.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

                // error first holds the whole result text and is replaced by ErrorMessage only if
                // the JSON parses. If parsing fails, Status stays "" and the failure path shows
                // the raw text.
                String successResult = intent.getStringExtra("result");
                String successMsg = intent.getStringExtra("description");
                error = successResult;
                String Status = "";
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(successResult);
                    Status = jsonObject.getString("Status");
                    error = jsonObject.getString("ErrorMessage");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                //bring app back to foreground.
                ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                // The task is moved to the front because the device app was in the foreground
                // while the card was read.
                am.getRunningTasks(Integer.MAX_VALUE);
                am.moveTaskToFront(getTaskId(), 0);
                // Only an exact "APPROVED" status records a payment; anything else goes to the
                // failure screen.
                if (Status.equals("APPROVED")) {
                    String Token = "";
                    String AmountApproved = "";
                    String AccountNumber = "";
                    String Cardholder = "";
                    String Aid = "";
                    String ApplicationLebel = "";

                    try {

                        // A missing field stops the reads at that point; the values not yet read
                        // stay "".
                        Token = jsonObject.getString("Token");

                        AmountApproved = jsonObject.getString("AmountApproved");
                        AccountNumber = jsonObject.getString("AccountNumber");
                        Cardholder = jsonObject.getString("Cardholder");

                        //Get Aid Number
                        JSONObject AdditionalParameters = jsonObject.getJSONObject("AdditionalParameters");
                        JSONObject EMV = AdditionalParameters.getJSONObject("EMV");
                        JSONObject ApplicationInformation = EMV.getJSONObject("ApplicationInformation");
                        Aid = ApplicationInformation.getString("Aid");

                        //Get ApplicationLebel
                        ApplicationLebel = ApplicationInformation.getString("ApplicationLabel");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A partial approval becomes a down payment. Example: Amount 200 with
                    // AmountApproved "150.00" sets isDownPayment, so savePaymentData adds 150 to
                    // DownPayment and leaves the invoice open.
                    if (Amount > Float.valueOf(AmountApproved)) {
                        isDownPayment = true;
                    }

                    // The EMV application id and label are saved as the payment's Comments only
                    // when both are present.
                    if (!Aid.isEmpty() && !ApplicationLebel.isEmpty()) {
                        String Comment = "Application ID:  " + Aid + "\n" +
                                "Application Label:  " + ApplicationLebel + "\n";

                        savePaymentData(Comment, AccountNumber, Cardholder, AmountApproved);
                    } else
                        savePaymentData("", AccountNumber, Cardholder, AmountApproved);


                    //Save Card Details


                    if (saveCard == 1) {
                        // The card is boarded in the background using the transaction token from
                        // the reply.
                        new saveGeniusMiniCardDetailsInCayan().execute(Token, "", "");
                    }
                    // The completed screen is posted after the payment row is saved.
                    sendInvoiceEmail();
                } else {
                    setPaymentFailedUIThread();
                }


                // The receiver unregisters itself after one reply, so later broadcasts are not
                // handled.
                unregisterReceiver(broadcastReceiver);
            }
        };

        // isGeniusMini is set in the payment-method branch above, so it must be decided before
        // this check; wireless and other routes never register the receiver.
        if (isGeniusMini) {
            IntentFilter filter = new IntentFilter(RECEIVERID);
            registerReceiver(broadcastReceiver, filter);
        }

    }


    /**
     * Updates Processing Screen with Final Payment information
     */
    public void setPaymentCompletedStatus() {

        // This flag is saved in onSaveInstanceState so a recreated activity knows processing has
        // ended.
        isCompletedPaymentProcessing = true;
        // Interrupting mThread only sets its flag; run() checks it once at the start, so a request
        // already in progress is not cut short.
        stopThread(threadDotAnimation);
        stopThread(mThread);

        // The thank-you image is shown for both completion kinds.
        int imgID = R.drawable.thankyou_img_155x155;
        ivPaymentStatus.setImageResource(imgID);
        Rect rect = new Rect();
        // The end index 0x10 (16) is the length of "PAYMENT RECEIVED", so the whole label is
        // measured; the view is then made 10 pixels wider than that text. If the label text
        // changes, this end index must change with it.
        tvPaymentStatus.getPaint().getTextBounds("PAYMENT RECEIVED", 0, 0x10, rect);
        int width = rect.width();
        tvPaymentStatus.setWidth(width + 10);
        tvPaymentStatus.setTextColor(0xFF669900);
        tvPaymentStatus.setGravity(Gravity.CENTER);
        tvPaymentStatus.setText("PAYMENT RECEIVED");
        tvPaymentProcessing1.setText("Thank You for the Payment");
        tvPaymentProcessing2.setText("Your payment has been processed successfully.");
        // This sync notice is set every time this method runs.
        tvPaymentProcessing3.setText("PLEASE NOTE THAT THE INVOICE DID NOT SYNC TO THE CLOUD.");
        tvPaymentProcessing3.setVisibility(View.VISIBLE);
        return2Customer.setVisibility(View.VISIBLE);
        return2Invoce.setVisibility(View.VISIBLE);

        tvPaymentProcessing1.setText("Thank You for the Payment");
        // The dealer's review setting is read fresh from the Dealer singleton on each completion.
        WhenToSendReviewReq = Dealer.getInstance(this).getWhenToSendReviewReq();
        // A review request is offered only once per invoice, never for a down payment, and only
        // when this schedule is the primary one. Setting 1 sends it at once with type 2. Setting 3
        // shows a button so the user decides. Any other setting does nothing here.
        if(IsReviewRequestSend==0 && !isDownPayment && ScheduleID == PrimaryScheduleID){

            if(WhenToSendReviewReq==1){
                ReviewRequestSendType = 2;
                updateP3ReviewStatus();
            }else if(WhenToSendReviewReq==3){
                sentReview.setVisibility(View.VISIBLE);
                sentReview.setOnClickListener(v -> showP3ReviewDialog());
            }
        }

        // The drawer button hidden in onCreate is shown again once processing has ended.
        tabUtls.hideBtnDrawer(false);

        // The wake lock is released only if it is still held, since release on an unheld lock
        // throws.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Order counterpart of setPaymentCompletedStatus: it sets its own title, label and texts and
     * restores the drawer button before the same review gate. It is used whenever BillingTermID is
     * not 1.
     */
    public void setOrderCompletedStatus() {

        // Setting the flag first stops dotAnimation from writing "PLEASE WAIT" over the final
        // label.
        isCompletedPaymentProcessing = true;
        stopThread(threadDotAnimation);
        stopThread(mThread);

        int imgID = R.drawable.thankyou_img_155x155;
        ivPaymentStatus.setImageResource(imgID);
        // Only the order screen changes the title; the payment screen keeps the title set in
        // onCreate.
        tvTitle.setText("Order Completed");
        Rect rect = new Rect();
        // The end index 0xF (15) is the length of "ORDER COMPLETED", so the whole label is
        // measured before the width is set. It must match the text set below.
        tvPaymentStatus.getPaint().getTextBounds("ORDER COMPLETED", 0, 0xF, rect);
        int width = rect.width();
        tvPaymentStatus.setWidth(width + 10);
        tvPaymentStatus.setTextColor(0xFF669900);
        tvPaymentStatus.setGravity(Gravity.CENTER);
        tvPaymentStatus.setText("ORDER COMPLETED");
        tvPaymentProcessing1.setText("Thank You for the Order!");
        tvPaymentProcessing2.setText("Your order has been processed successfully.");
        tvPaymentProcessing3.setText("PLEASE NOTE THAT THE INVOICE DID NOT SYNC TO THE CLOUD.");
        tvPaymentProcessing3.setVisibility(View.VISIBLE);
        return2Customer.setVisibility(View.VISIBLE);
        return2Invoce.setVisibility(View.VISIBLE);

        tvPaymentProcessing1.setText("Thank You for the Order!");

        tabUtls.hideBtnDrawer(false);

        WhenToSendReviewReq = Dealer.getInstance(this).getWhenToSendReviewReq();
        // Same review gate as for a completed payment, checked after the drawer button is
        // restored.
        if(IsReviewRequestSend==0 && !isDownPayment && ScheduleID == PrimaryScheduleID){
            if(WhenToSendReviewReq==1){
                ReviewRequestSendType = 2;
                updateP3ReviewStatus();
            }else if(WhenToSendReviewReq==3){
                sentReview.setVisibility(View.VISIBLE);
                sentReview.setOnClickListener(v -> showP3ReviewDialog());
            }
        }



        // The wake lock is released last, after the final screen and any review prompt are set up.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Reads the dealer's review settings and the invoice's customer and location. It then asks the
     * technician, sends the review directly, or opens the local review dialog, depending on those
     * settings.
     */
    public void showReviewDialog() {
        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Only the first dealer row is read.
        Cursor cursor = database.rawQuery("SELECT IsReviewSystemUsed, CanTechSendReview, ReviewSystemType FROM dealer", null);
        int isReviewSystemUsed;
        int canTechSendReview;
        // When the dealer table is empty, review features count as off and ReviewSystemType keeps
        // its previous value.
        if (cursor != null && cursor.moveToFirst()) {
            isReviewSystemUsed = cursor.getInt(cursor.getColumnIndex("IsReviewSystemUsed"));
            canTechSendReview = cursor.getInt(cursor.getColumnIndex("CanTechSendReview"));
            ReviewSystemType = cursor.getString(cursor.getColumnIndex("ReviewSystemType"));
        } else {
            isReviewSystemUsed = 0;
            canTechSendReview = 0;
        }
        // cursor.close() is called even when cursor is null, so a null cursor would throw here.
        cursor.close();

        Cursor invoiceCursor = database.rawQuery("SELECT CustomerID, LocationID, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                new String[]{String.valueOf(InvoiceID)});
        // CustomerID and LocationID keep their earlier values if no invoice row matches or reading
        // them fails.
        if (invoiceCursor != null && invoiceCursor.moveToFirst()) {
            try {
                CustomerID = invoiceCursor.getString(invoiceCursor.getColumnIndex("CustomerID"));
                LocationID = invoiceCursor.getString(invoiceCursor.getColumnIndex("LocationID"));
            } catch (Exception e) {
            }
        }
        invoiceCursor.close();

        // When the review system is not used, this method does nothing.
        if (isReviewSystemUsed == 1) {
            if (canTechSendReview == 1) {
                // The builder and dialog are created once and reused. Their message and buttons
                // are set again each time the dialog is shown.
                if (alert == null) {
                    alert = new AlertDialog.Builder(this);
                }
                if (alertDialog == null) {
                    alertDialog = alert.create();
                }
                // A dialog that is already showing is left alone, so repeated calls do not stack
                // prompts.
                if (alertDialog != null && !alertDialog.isShowing()) {
                    alertDialog.setMessage("Send review request to the customer?.");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The "reviewbuzz" system sends the review over the network; any other
                            // type opens the local review dialog.
                            if (ReviewSystemType.equals("reviewbuzz")) {
                                if (Utls.hasNetwork(ProcessingOnlinePayment.this)) {
                                    new SendReviewData(ProcessingOnlinePayment.this, "", CustomerID, LocationID, "").execute(new String[0]);
                                } else {
                                    Utls.alertEmpty(ProcessingOnlinePayment.this, "Please connect to internet in order to send an review.");
                                }
                            } else {
                                new ReviewDialog(ProcessingOnlinePayment.this, InvoiceID).show();
                            }
                        }
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
            } else if (ReviewSystemType.equals("reviewbuzz")) {
                if (Utls.hasNetwork(this)) {
                    new SendReviewData(this, "", CustomerID, LocationID, "").execute(new String[0]);
                } else {
                    Utls.alertEmpty(this, "Please connect to internet in order to send an review.");
                }
            } else {
                new ReviewDialog(this, InvoiceID).show();
            }
        }
    }

    /**
     * Returns to the payment screen with the entered data and the error
     */
    public void onPaymentFailed() {
        // The wake lock is released before leaving so the screen is not held on after a failure.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        // The failure result always goes to Payment with the error text, so the user can retry
        // from filled-in fields.
        Intent intent = new Intent(this, Payment.class);
        // Card-entry payments return every card field so the payment screen can be refilled.
        // Genius Mini and Wireless payments return only amounts, collector, flags and signature.
        if (!isGeniusMini && !isGeniusWireless) {
            // The card fields are null for swiped payments, because onCreate reads them only for
            // keyed entry.
            intent.putExtra("Error", error);
            intent.putExtra("isSwiped", isSwiped);
            intent.putExtra("CCName", CCName);
            intent.putExtra("CCNumber", CCNumber);
            intent.putExtra("CCExpiryDateMonth", CCExpiryDateMonth);
            intent.putExtra("CCExpiryDateYear", CCExpiryDateYear);
            intent.putExtra("CCCVVNumber", CCCVVNumber);
            intent.putExtra("CCAutherizeSignature", CCSignature);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("Amount", Amount);
            intent.putExtra("DownPayment", DownPayment);
            intent.putExtra("Balance", Balance);
            intent.putExtra("CollectedBy", CollectedBy);
            intent.putExtra("isGeniusMini", isGeniusMini);
            intent.putExtra("isGeniusWireless", isGeniusWireless);
        } else {
            intent.putExtra("Error", error);
            intent.putExtra("isDownPayment", isDownPayment);
            intent.putExtra("Amount", Amount);
            intent.putExtra("DownPayment", DownPayment);
            intent.putExtra("Balance", Balance);
            intent.putExtra("CollectedBy", CollectedBy);
            intent.putExtra("isGeniusMini", isGeniusMini);
            intent.putExtra("isGeniusWireless", isGeniusWireless);
            intent.putExtra("CCAutherizeSignature", CCSignature);
        }
        // The caller reads the result code 1234 together with the extras set above.
        setResult(1234, intent);
        finish();
    }

    private void showP3ReviewDialog(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("Do you want to send the Review Request to the Customer?");
        // "Yes" stores type 1 and, with a network, syncs the invoice and sends the review.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", (dialog, which) -> {
            ReviewRequestSendType = 1;
            updateP3ReviewStatus();
        });
        // "No" stores type 0, which updateP3ReviewStatus only saves locally.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", (dialog, which) -> {
            ReviewRequestSendType = 0;
            updateP3ReviewStatus();
        });
        alertDialog.show();
    }

    /**
     * Saves the review choice on the invoice row, and for a nonzero type with a network starts the
     * invoice sync that sends the review. Database or sync-start errors are only printed.
     */
    private void updateP3ReviewStatus(){

        try {
            ContentValues values = new ContentValues();
            // IsReviewRequestSend is written back as it is held here; this method does not change
            // it.
            values.put("IsReviewRequestSend", IsReviewRequestSend);
            values.put("ReviewRequestSendType", ReviewRequestSendType);

            // A new database handle is opened for this single update.
            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            // Only rows whose InvoiceID matches this invoice are updated; an unknown InvoiceID
            // updates nothing.
            db.update("hvac_inv_invoice_master", values, "InvoiceID = ?", new String[]{InvoiceID});

            // Answering "No" (type 0) only records the choice locally. A sync and review send
            // happen only for a nonzero type and when a network is available.
            if(ReviewRequestSendType !=0 && Utls.hasNetwork(this)){
                syncInvoiceAndSentReview();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, then builds the last-sync JSON for the invoice's location and
     * starts the delete-log sync followed by the invoice upload. The dialog is closed by the
     * upload's callbacks or by simpleCallBack.
     */
    private void  syncInvoiceAndSentReview(){
        progressDialog = new ProgressDialog(this);
        // The dialog can be cancelled with back but not by touching outside it. Cancelling does
        // not stop the upload.
        progressDialog.setCancelable(true);

        progressDialog.setMessage(Html.fromHtml("Synchronizing Invoice."));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // CustomerPID and billingLocationID must be set before the upload callback, because
        // GetModelClass reads them there.
        CustomerPID = InvoiceUtls.getCustomerPID(this,CustomerID);
        billingLocationID = InvoiceUtls.getBillingLocationId(this,CustomerID);

        // The invoice id is used as the report id for the upload and the zip.
        String reportID = InvoiceID;

        JSONArray systemEquipmentDate = new JSONArray();

        JSONObject LAST_SYNC_DATE_1 = new JSONObject();

        String sql =" SELECT ID,SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate" +
                " FROM hvac_customer_location " +
                " WHERE LocationID = ?";
        Cursor cursor = Utls.getDbObject(this).rawQuery(sql, new String[]{String.valueOf(LocationID)});
        // Example JSON after one row: {"invoice":"","system_equipment":[systemDate,
        // equipmentDate],"service_agreement":saDate}.
        while (cursor.moveToNext()) {
            try {
                LocationPID = cursor.getInt(cursor.getColumnIndexOrThrow("ID"));
                // Indexes 0 and 1 are overwritten on each row, and the keys are replaced each
                // time. If several rows share the LocationID, the last row's dates and ID win.
                // With no rows, the JSON stays empty and LocationPID keeps its previous value.
                systemEquipmentDate.put(0, cursor.getString(cursor.getColumnIndexOrThrow("SystemLastSyncDate")));
                systemEquipmentDate.put(1, cursor.getString(cursor.getColumnIndexOrThrow("EquipmentLastSyncDate")));
                LAST_SYNC_DATE_1.put("invoice", "");
                LAST_SYNC_DATE_1.put("system_equipment",systemEquipmentDate);
                LAST_SYNC_DATE_1.put("service_agreement", cursor.getString(cursor.getColumnIndexOrThrow("SALastSyncDate")));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        // The cursor comes from Utls.getDbObject; only the cursor is closed here.
        cursor.close();
        // Only the invoice report type builds a payload. This call always passes "invoice", sync
        // type 1 and ID "0", and leaves fullDataIDs and scheduleID empty.
        createRetrofitDataUploadTableSync(reportID, "invoice",LAST_SYNC_DATE_1.toString(),"","",1,"0");

    }

    /**
     * Runs the delete-log sync and, in its callback, posts the invoice JSON to the upload service.
     * It then applies the server's reply to local tables and uploads the zip, or reports success
     * when there is no zip.
     */
    public void createRetrofitDataUploadTableSync(final String ReportId, final String Reporttype, final String LastSyncDate,final String fullDataIDs,final String scheduleID,  final int SyncType, final String ID) {


        // The invoice upload is built and posted only inside this callback, so it runs after the
        // delete log sync has finished its work.
        DeleteLogSync deleteLog =  new DeleteLogSync(this,null,"DeleteLog"){

            @Override
            public void callback() {
                super.callback();
                // The model reads CustomerID, LocationID and the PIDs as they stand when the
                // callback runs, not when the sync started.
                GetModelClass obj = new GetModelClass(ProcessingOnlinePayment.this,CustomerID,LocationID,CustomerPID,LocationPID,billingLocationID,ReportId,"0");
                String postdata="";
                GetZipFiles getZipFiles = null;
                try {
                    // For any other report type, postdata stays "" and no zip is built, so an
                    // empty body is posted and the success branch below takes the no-zip path.
                    if(Reporttype.equalsIgnoreCase("invoice")){
                        getZipFiles = constructZip("SingleReportSync","invoice",ReportId);
                        postdata =obj.getInvoice(true).toString();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



                // BODY logging prints whole request and response bodies to the log.
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();

                // The 30-minute timeouts cover large invoice uploads.
                OkHttpClient my_okHttpClient = new OkHttpClient.Builder()
                        .readTimeout(30, TimeUnit.MINUTES)
                        .writeTimeout(30, TimeUnit.MINUTES)
                        .connectTimeout(30, TimeUnit.MINUTES)  // connect timeout
                        .addNetworkInterceptor(interceptor).build();


                // Retrofit keeps only the last client passed to the builder, so calls use
                // my_okHttpClient with its 30 minute timeouts and network-level body logging.
                Retrofit retrofit2 = new Retrofit.Builder()
                        .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .client(my_okHttpClient)
                        .build();

                // Scalars and Gson converters are both registered; the String result type of
                // postCustomerListData is handled by the scalars converter, which is added first.
                RetroAPIService calApiService = retrofit2.create(RetroAPIService.class);

                Log.v("LOG","BOdy="+postdata);

                // Effectively final copy so the subscriber can reach the zip builder.
                GetZipFiles finalGetZipFiles = getZipFiles;
                // The request runs on the io scheduler and results are delivered on the main
                // thread, so the callbacks below can touch progressDialog and views directly.
                calApiService.postCustomerListData(
                        RequestBody.create(MediaType.parse("application/json; charset=utf-8"),postdata)
                ).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Any network or parsing error ends the sync with a short toast; the
                        // review status already written stays in the database.
                        progressDialog.dismiss();
                        e.printStackTrace();
                        Toast.makeText(ProcessingOnlinePayment.this, "Error!",
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {
                        Log.v("CustomerDetails", "Response"+s);
                        try
                        {

                            // The dialog text changes while the reply is applied, so the user sees
                            // the review step start.
                            progressDialog.setMessage("Sending Review.Please wait..");
                            // Server data is applied to local tables before the zip upload starts.
                            processResponseDataUpload(s);

                            // syncType, report type, last-sync JSON and ID are carried into the
                            // zip upload; the two trailing empty strings fill fullDataIDs and
                            // scheduleID.
                            Bundle bundle = createBundleForUpload(SyncType,"Row_Specific_Sync",ReportId,Reporttype,LastSyncDate,ID,"","");
                            // When a zip exists, the upload carries on with this bundle and the
                            // progress dialog is left open. Only the no-zip path dismisses it,
                            // hides the review button and reports success here.
                            if(finalGetZipFiles!=null){
                                finalGetZipFiles.setCallbackData(bundle);
                                finalGetZipFiles.uploadZip();
                            }else{
                                progressDialog.dismiss();
                                sentReview.setVisibility(View.GONE);
                                Toast.makeText(ProcessingOnlinePayment.this,"Review sent successfully",Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch(Exception e) {
                            e.printStackTrace();
                            // Any failure while handling the reply is sent through onError, which
                            // closes the dialog and shows "Error!".
                            onError(e);
                        }
                    }
                });

            }
        };

        deleteLog.createJSONObjectAndStartSync();

    }

    /**
     * Parses the upload reply and applies it with CustomerDataResponseUpdate, running updatePPP
     * before updateESM.
     */
    private void processResponseDataUpload(String s) {
        JSONObject object;
        try{
            object = new JSONObject(s);
            // A non-JSON response is logged and skipped, and the upload still carries on.
            CustomerDataResponseUpdate resUpdate = new CustomerDataResponseUpdate(object,this);
            resUpdate.updatePPP();
            resUpdate.updateESM();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the zip data for one table type and id at the current LocationID, and passes this
     * activity as the callback receiver.
     */
    private GetZipFiles constructZip(String Sync,String TableType,String ID){
        GetZipFiles obj =  new GetZipFiles(ProcessingOnlinePayment.this,Sync,
                LocationID,TableType,ID,this);
        // The zip data array is built here, before the upload bundle is attached.
        obj.createDataArrayForZip();

        return obj;
    }

    /**
     * Packs the upload parameters under fixed keys: syncType, from, reportID, reportType,
     * lastSyncDate, ID, fullDataIDs and scheduleID.
     */
    private Bundle createBundleForUpload(int syncType,String fromValue,String reportID,String reportType,String lastSyncDate,String ID,String fullDataIDs,String scheduleID){
        Bundle bundle = new Bundle();
        bundle.putInt("syncType",syncType);
        bundle.putString("from",fromValue);
        bundle.putString("reportID",reportID);
        bundle.putString("reportType",reportType);
        bundle.putString("lastSyncDate",lastSyncDate);
        bundle.putString("ID",ID);
        bundle.putString("fullDataIDs",fullDataIDs);
        bundle.putString("scheduleID",scheduleID);

        return bundle;
    }

    /**
     * Releases the wake lock if it is still held, covering exits that skipped the completed and
     * failed paths.
     */
    @Override
    protected void onDestroy() {
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The super call saves view state; the four fields below are added to it.
        super.onSaveInstanceState(outState);

        outState.putBoolean("isCompletedPaymentProcessing", isCompletedPaymentProcessing);
        outState.putBoolean("isDownPayment", isDownPayment);
        outState.putInt("BillingTermID", BillingTermID);

        // paymentMethod and isDownPayment are saved, but onCreate's early return reads back only
        // the completion flag and BillingTermID.
        outState.putInt("paymentMethod", paymentMethod);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        // Android calls this after onStart, so these assignments come after onCreate has already
        // read the same bundle.
        super.onRestoreInstanceState(savedInstanceState);
        // Missing keys fall back to false or 0, which replaces the field defaults, including
        // BillingTermID's default of 1.
        isCompletedPaymentProcessing = savedInstanceState.getBoolean("isCompletedPaymentProcessing", false);
        isDownPayment = savedInstanceState.getBoolean("isDownPayment");
        BillingTermID = savedInstanceState.getInt("BillingTermID");

        paymentMethod = savedInstanceState.getInt("paymentMethod");
    }

    /**
     * Updates Views once Online Payment processed successfully
     */
    public void setPaymentCompletedStatusOnUIThread() {
        // These views are updated on the UI thread because the payment result may arrive from a
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // setPaymentCompletedStatus stops both threads again; interrupting a thread
                    // that is already interrupted just leaves its flag set.
                    stopThread(threadDotAnimation);
                    stopThread(mThread);

                    // Any exception while updating views is swallowed, so the screen may stay in
                    // its processing state.
                    setPaymentCompletedStatus();

                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    /**
     * Updates Views once Online Payment processed unsuccessfully
     */
    public void setPaymentFailedUIThread() {
        // Failure handling runs on the UI thread because it finishes the activity and returns the
        // result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The threads are stopped before the activity finishes so the dots stop
                    // updating a closing screen.
                    stopThread(threadDotAnimation);
                    stopThread(mThread);

                    onPaymentFailed();

                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

	/**
	 * Posts one animation step to the UI thread; called every 400 ms by dotAnimationRunnable.
	 */
	public void dotAnimation() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// A step posted by the animation thread just before the payment completed
					// must not put "PLEASE WAIT" back over the final status.
					if (isCompletedPaymentProcessing)
						return;
					String dotsText;
					
					// Trace: numDots 1 shows ".", 2 shows "..", 3 shows "...", and 4 hits default,
					// showing "" and resetting to 0, which the increment turns back to 1. The
					// cycle repeats every four steps, about 1.6 s.
					switch (numDots) {
					case 1:
						dotsText = ".";
						break;

					case 2:
						dotsText = "..";
						break;

					case 3:
						dotsText = "...";
						break;

					default:
						dotsText = "";
						numDots = 0;
						break;
					}
					tvPaymentStatus.setText("PLEASE WAIT" + dotsText);
					numDots += 1;
					
				} catch (Exception e) {
				}
			}
		});

	}

	/**
	 * Null-safe interrupt request; the thread stops only when its own code checks the flag.
	 */
	public void stopThread(Thread theThread) {
		if (theThread != null) {
			theThread.interrupt();
		}
	}

	/**
	 * Runs on mThread. The route flags are checked in a fixed order: device mini, device wireless,
	 * keyed token sale, terminal sale, then the swipe flag for the card routes.
	 */
	public synchronized void run() {
		// A thread interrupted before it starts running charges nothing.
		if (!mThread.isInterrupted()) {
			if (isGeniusMini) {
				cayanGeniusMini(true);
			} else if (isGeniusWireless) {
				cayanGeniusMini(false);
			} else if (isEcrypt) {
				creditCardEcrypt();
			} else if (isEcryptReader) {
				creditCardEcryptReader();
			} else {
				if (isSwiped) {
					Log.i("isSwiped", "isSwiped yes");
					creditCardSwipedv45();
				} else {
					Log.i("isSwiped", "isSwiped no");
					creditCardKeyedv45();
				}
			}
		}
	}

	/**
	 * Charges a keyed card with a v4 SaleKeyed SOAP request, logs the masked request and the
	 * response, and saves the approval locally. It then boards the card and posts the completed
	 * screen.
	 */
	public void creditCardKeyed() {
		// A missing merchant record fails before the database is opened or anything is sent.
		Bundle B = InvoiceUtls.getMerchantDetails(this);
		if (B == null) {
			error = "No merchant details. Plese contact your site admin";
			setPaymentFailedUIThread();
		} else {
			SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
					null);
			String selectQuery = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			Cursor c = db.rawQuery(selectQuery, new String[] { String.valueOf(InvoiceID) });
			// No invoice row means no charge; the else branch reports an invalid invoice.
			if (c.moveToFirst()) {
				String InvoiceNo = c.getString(c.getColumnIndex("InvoiceNo"));
				String customerID = c.getString(c.getColumnIndex("CustomerID"));
				String customerName = c.getString(c.getColumnIndex("CustomerName"));
				String streetAddress = c.getString(c.getColumnIndex("Street1"));
				String Zip = c.getString(c.getColumnIndex("Zip"));
				String locationID = c.getString(c.getColumnIndex("LocationID"));

				// Example: a total of 800 with 200 already paid gives CCAmount "600.0" unless this
				// is a down payment, which charges Amount as entered.
				String CCAmount = String.valueOf(Amount);

				float totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
				float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);
				if (isDownPayment == false) {
					CCAmount = String.valueOf(totalAmount - downPayment);
				}
				
				// Cayan gets a shortened invoice number; the logs keep the full one
				String cayanInvoiceNo = InvoiceNo;
				// An invoice number longer than 8 characters goes through trimInvoiceNoForCayan; 8
				// or fewer is sent unchanged.
				if(InvoiceNo.length()>8){
					cayanInvoiceNo = InvoiceUtls.trimInvoiceNoForCayan(InvoiceNo);
				}
				
				// Example: month "03" with year "2027" gives expirationDate "0327"; a two-digit
				// year passes through.
				String expiryYear = CCExpiryDateYear;
				if(CCExpiryDateYear.length() == 4){
					expiryYear = CCExpiryDateYear.substring(2);
				}
				
				// The request is built by plain concatenation; the log copy below masks
				// merchantKey, cardNumber and cardSecurityCode.
				String cc = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><SaleKeyed xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\"><merchantName>"
						+ B.getString("MerchantName")
						+ "</merchantName><merchantSiteId>"
						+ B.getString("MerchantSiteID")
						+ "</merchantSiteId><merchantKey>"
						+ B.getString("MerchantKey")
						+ "</merchantKey><invoiceNumber>"+cayanInvoiceNo+"</invoiceNumber><amount>"
						+ CCAmount
						+ "</amount><cardNumber>"
						+ CCNumber
						+ "</cardNumber><expirationDate>"
						+ CCExpiryDateMonth
						+ expiryYear
						+ "</expirationDate><cardholder>"
						+ CCName
						+ "</cardholder><cardSecurityCode>"
						+ CCCVVNumber
						+ "</cardSecurityCode>"
						+"<forceDuplicate>true</forceDuplicate>"
						+"<registerNumber></registerNumber><merchantTransactionId></merchantTransactionId></SaleKeyed></soap:Body></soap:Envelope>";
				HttpPost httpPost = new HttpPost(
						"https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx?op=SaleKeyed");
				

				try {
					StringEntity entity = new StringEntity(cc, "UTF-8");
					// The SOAPAction header names the SaleKeyed operation, matching the body
					// element.
					httpPost.setHeader("Content-Type",
							"text/xml;charset=UTF-8");
					httpPost.setHeader(
							"SOAPAction",
							"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/SaleKeyed");
					httpPost.setEntity(entity);
					HttpClient httpClient = new DefaultHttpClient();
					// Blocking call on mThread; any network error goes to the catch at the end and
					// fails the payment.
					HttpResponse response = httpClient.execute(httpPost);

					int logDealerID = Dealer.getInstance(this).getID();
					int logTechID = Technician.getInstance(this).getID();
					String logInvoiceID = InvoiceID;
					String cDate = InvoiceUtls.getCurrentDateTime();
					String logInput = maskXmlElements(cc, "merchantKey", "cardNumber", "cardSecurityCode");
					String logOutput = "";
					// The request log is sent only after the gateway has answered, so a thrown
					// execute writes no request log.
					createRetrofitSentCayanTransactionLog(logDealerID,logTechID,customerID,locationID,logInvoiceID,InvoiceNo,"Request","App",cDate,logInput,logOutput,CCAmount,customerName);

					String ress = org.apache.http.util.EntityUtils
							.toString(response.getEntity());

					// The database is closed before each early return on this path.
					if (ress == null) {
						db.close();
						error = "No response for your request";
						setPaymentFailedUIThread();
						return;
					} else {

						XMLParser parser = new XMLParser();
						// Only the first SaleKeyedResult is read.
						Document doc = parser.getDomElement(ress); // retrieve
																	// doc
																	// object
																	// from the
																	// response
																	// string
						NodeList nl = doc.getElementsByTagName("SaleKeyedResult"); // gives
																					// children
																					// from
																					// doc
																					// element
						Element e = (Element) nl.item(0); // retrieve the
															// element object
															// from the output
															// of XML nodelist
						String Amount = parser.getValue(e, "Amount").toString();
						// The local Amount declared just above shadows the field Amount for the
						// rest of this block, so the response log and summary use the gateway's
						// amount string.
						String ApprovalStatus = parser.getValue(e,
								"ApprovalStatus").toString();
						String AuthorizationCode = parser.getValue(e,
								"AuthorizationCode").toString();
						String AvsResponse = parser.getValue(e, "AvsResponse")
								.toString();
						String Cardholder = parser.getValue(e, "Cardholder")
								.toString();
						String CardNumber = parser.getValue(e, "CardNumber")
								.toString();
						String CardType = parser.getValue(e, "CardType")
								.toString();
						String CvResponse = parser.getValue(e, "CvResponse")
								.toString();
						String EntryMode = parser.getValue(e, "EntryMode")
								.toString();
						String ErrorMessage = parser.getValue(e,
								"ErrorMessage").toString();
						String ExtraData = parser.getValue(e, "ExtraData")
								.toString();
						String InvoiceNumber = parser.getValue(e,
								"InvoiceNumber").toString();
						String Token = parser.getValue(e, "Token").toString();
						String TransactionDate = parser.getValue(e,
								"TransactionDate").toString();
						String TransactionType = parser.getValue(e,
								"TransactionType").toString();

						// The ids and timestamp are read again for the response log entry.
						logDealerID = Dealer.getInstance(this).getID();
						logTechID = Technician.getInstance(this).getID();
						logInvoiceID = InvoiceID;
						cDate = InvoiceUtls.getCurrentDateTime();
						logInput = ress.toString();
						logOutput = ApprovalStatus;
						createRetrofitSentCayanTransactionLog(logDealerID,logTechID,customerID,locationID,logInvoiceID,InvoiceNo,"Response","App",cDate,logInput,logOutput,Amount,customerName);

						// Summary text of the form "({Device = Android;Amount =
						// ...;TransactionType = ...;})", appended to the invoice's gateway
						// history.
						String PGatewayResponse = "({Device = Android;Amount = "
								+ Amount
								+ ";ApprovalStatus = "
								+ ApprovalStatus
								+ ";AuthorizationCode = "
								+ AuthorizationCode
								+ ";AvsResponse = "
								+ AvsResponse
								+ ";Cardholder = "
								+ Cardholder
								+ ";CardNumber = "
								+ CardNumber
								+ ";CardType = "
								+ CardType
								+ ";CvResponse = "
								+ CvResponse
								+ ";EntryMode = "
								+ EntryMode
								+ ";ErrorMessage = "
								+ ErrorMessage
								+ ";ExtraData = "
								+ ExtraData
								+ ";InvoiceNumber = "
								+ InvoiceNumber
								+ ";Token = "
								+ Token
								+ ";TransactionDate = "
								+ TransactionDate
								+ ";TransactionType = "
								+ TransactionType + ";})";

						// The summary is stored whatever the approval status, outside the payment
						// transaction.
						db.execSQL("UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?",
								new Object[] { PGatewayResponse, String.valueOf(InvoiceID) });
						
						String groupUUID = UUID.randomUUID().toString();
						
						// The three technician log rows share one groupUUID so they can be read
						// together.
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit", "InvoiceID", InvoiceID,"hvac_inv_invoice_master",groupUUID);
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit-DataEntry", "Swipe/Manual","Manual","User selection",groupUUID);
						
						LogUtils.saveTechnicianLog(this, "Payment", "Click-CC-Submit", "PGatewayResponse",PGatewayResponse,"hvac_inv_invoice_master",groupUUID);
						
						if (ApprovalStatus.equals("APPROVED")) {
							// A new payment id is made only for an approved charge.
							String strPaymentID = UUID.randomUUID().toString();
							
							db.beginTransaction();
							
							if (isDownPayment) {// ISDOWNPAYMENT

								// Example: 150 already paid plus CCAmount "100.0" stores
								// DownPayment 250.0; the invoice is not marked complete on this
								// branch.
								float newDownPayment= downPayment + Float.parseFloat(CCAmount);
								Log.i("isSwiped", "if isSwiped no - DownPayment:" + newDownPayment + " Amount:" + CCAmount);
								db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = " + newDownPayment + ", Amount = '" + totalAmount + "',Savings = '" + savings+ "', WebSynchFlag = '0', EditedDate='"+InvoiceUtls.getCurrentDateTime()+"' WHERE InvoiceID = '"+ InvoiceID + "'");
								db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,1,"+CCAmount+",?,?)",
										new Object[] { strPaymentID, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode });

							}else{ // ISNOTDOWNPAYMENT
								// Example: a 500 invoice with 150 paid charges 350, so DownPayment
								// becomes 500.0 and the invoice is marked Complete & Paid.
								float newDownPayment= downPayment + Float.parseFloat(CCAmount);
								Log.i("isSwiped", "else isSwiped no - DownPayment:" + newDownPayment + " Amount:" + CCAmount);
								String myQry = "";
								myQry = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = " + newDownPayment + ", Amount = '" + totalAmount + "',Savings = '" + savings + "', WebSynchFlag = '0', EditedDate='"+InvoiceUtls.getCurrentDateTime()+"', ReviewRequestSendType='"+String.valueOf(ReviewRequestSendType)+"' WHERE InvoiceID = '" + InvoiceID + "'";
				    			db.execSQL(myQry);
								
								db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,0,"+CCAmount+",?,?)",
										new Object[] { strPaymentID, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode });

								// commit() writes the cleared InvoiceID synchronously before the
								// transaction ends.
								SharedPreferences sharedpreferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.putString("InvoiceID", null);
								editor.commit();
							}
							
							// The invoice update and payment insert are committed together, then
							// the handle is closed before the network board call.
							db.setTransactionSuccessful();
							db.endTransaction();
							
							db.close();

							// Saving Creditcard details in Cayan
							saveKeyedCardDetailsInCayan(streetAddress, Zip);
							
							// The completed screen is posted only after boarding returns, since
							// boarding runs on this same thread.
							sendInvoiceEmail();
						} else {
							// error is the status followed directly by the gateway's message text.
							error = ApprovalStatus + ErrorMessage;
							db.close();
							setPaymentFailedUIThread();
							return;
						}
					}

				} catch (Exception e1) {
					// Any exception, including a parse of an unexpected reply, fails the payment
					// with the exception message.
					db.close();
					e1.printStackTrace();
					error = e1.getMessage();
					setPaymentFailedUIThread();
				}
			} else {
				db.close();
				error = "Invalid invoice you selected";
				setPaymentFailedUIThread();
			}
			c.close();
		}

	}

	/**
	 * Replaces the text of each named element with ****, keeping the tags. Example:
	 * "<cardNumber>4111</cardNumber>" becomes "<cardNumber>****</cardNumber>". Matching is
	 * case-sensitive, so v4 callers pass lowercase names and v45 callers pass capitalised ones.
	 */
	private static String maskXmlElements(String xml, String... tags) {
		String masked = xml;
		for (String tag : tags) {
			// [^<]* stops at the next tag, so only plain text inside an element is replaced; an
			// empty element also gets ****.
			masked = masked.replaceAll("(<" + tag + ">)[^<]*(</" + tag + ">)", "$1****$2");
		}
		return masked;
	}


    //region Cayan
    public void creditCardSwiped() {

        // Charges a swiped card with a v4 Sale request carrying the encrypted tracks and KSN, then
        // saves an approval and boards the card from TrackData.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        // The invoice row supplies the invoice number, customer, name and location for the request
        // and the logs.
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT InvoiceNo,InvoiceID,CustomerID,CustomerName,LocationID,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
        if (cursor.moveToFirst()) {
            String InvoiceNo = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            String customerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
            String LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));

            // The total and deposits are read fresh, just before the charge.
            float invoiceTotal = InvoiceUtls.getTotalAmount(this, InvoiceID);
            float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);
            // A down payment charges the entered amount, otherwise the remaining balance is charged
            String payingAmount = isDownPayment ? String.valueOf(Amount) : String.valueOf(invoiceTotal - downPayment);
            // Long invoice numbers are shortened for the gateway
            String cayanInvoiceNo = InvoiceNo.length() > 8 ? InvoiceUtls.trimInvoiceNoForCayan(InvoiceNo) : InvoiceNo;

            String request_xml;
            request_xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>"
                    + "<Sale xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\">"
                    + "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>"
                    + "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>"
                    + "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>"
                    + "<invoiceNumber>" + cayanInvoiceNo + "</invoiceNumber>"
                    + "<amount>" + payingAmount + "</amount>"
                    + "<encryptedTrack1>" + EncryptedTrack1 + "</encryptedTrack1>"
                    + "<encryptedTrack2>" + EncryptedTrack2 + "</encryptedTrack2>"
                    + "<encryptedTrack3>" + EncryptedTrack3 + "</encryptedTrack3>"
                    + "<ksn>" + KSN + "</ksn>"
                    + "<forceDuplicate>true</forceDuplicate>"
                    + "<registerNumber></registerNumber>"
                    + "<merchantTransactionId></merchantTransactionId>"
                    + "<entryMode></entryMode>"
                    + "</Sale>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            HttpPost httppost = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx?op=Sale");
            StringEntity se;
            try {
                se = new StringEntity(request_xml, "UTF-8");
                // The Host header is set explicitly to the gateway host.
                httppost.setHeader("Host", "ps1.merchantware.net");
                httppost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                httppost.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/Sale");
                httppost.setEntity(se);
                // Execute HTTP Post Request
                HttpClient httpclient = new DefaultHttpClient();
                // Blocking call on mThread; errors fall to the catch below.
                HttpResponse response = httpclient.execute(httppost);

                int DealerID = Dealer.getInstance(ProcessingOnlinePayment.this).getID();
                int TechnicianID = Technician.getInstance(ProcessingOnlinePayment.this).getID();
                String ActionDateTime = InvoiceUtls.getCurrentDateTime();

                // Only merchantKey is masked in this request log copy.
                createRetrofitSentCayanTransactionLog(DealerID, TechnicianID, customerID, LocationID, InvoiceID, InvoiceNo, "Request", "App", ActionDateTime, maskXmlElements(request_xml, "merchantKey"), "", payingAmount, CustomerName);


                String response_string = EntityUtils.toString(response.getEntity());

                Log.d("response_string", response_string);
                // The database is closed before this early return.
                if (response_string == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }

                XMLParser parser = new XMLParser();
                Element eElement = (Element) parser.getDomElement(response_string).getElementsByTagName("SaleResult").item(0);
                String ResponseAmount, ApprovalStatus, AuthorizationCode, AvsResponse, Cardholder, CardNumber, CardType, CvResponse, EntryMode, ErrorMessage, ExtraData, InvoiceNumber, Token, TransactionDate, TransactionType;
                // ResponseAmount is used as read; the other fields are converted with toString.
                ResponseAmount = parser.getValue(eElement, "Amount");
                ApprovalStatus = parser.getValue(eElement, "ApprovalStatus").toString();
                AuthorizationCode = parser.getValue(eElement, "AuthorizationCode").toString();
                AvsResponse = parser.getValue(eElement, "AvsResponse").toString();
                Cardholder = parser.getValue(eElement, "Cardholder").toString();
                CardNumber = parser.getValue(eElement, "CardNumber").toString();
                CardType = parser.getValue(eElement, "CardType").toString();
                CvResponse = parser.getValue(eElement, "CvResponse").toString();
                EntryMode = parser.getValue(eElement, "EntryMode").toString();
                ErrorMessage = parser.getValue(eElement, "ErrorMessage").toString();
                ExtraData = parser.getValue(eElement, "ExtraData").toString();
                InvoiceNumber = parser.getValue(eElement, "InvoiceNumber").toString();
                Token = parser.getValue(eElement, "Token").toString();
                TransactionDate = parser.getValue(eElement, "TransactionDate").toString();
                TransactionType = parser.getValue(eElement, "TransactionType").toString();


                DealerID = Dealer.getInstance(ProcessingOnlinePayment.this).getID();
                TechnicianID = Technician.getInstance(ProcessingOnlinePayment.this).getID();
                ActionDateTime = InvoiceUtls.getCurrentDateTime();

                createRetrofitSentCayanTransactionLog(DealerID, TechnicianID, customerID, LocationID, InvoiceID, InvoiceNo, "Response", "App", ActionDateTime, response_string.toString(), ApprovalStatus, ResponseAmount, CustomerName);

                // Same key/value summary format as the keyed method, appended below to
                // PGatewayResponse.
                String PGatewayResponse = "({Device = Android;Amount = " + ResponseAmount + ";ApprovalStatus = " + ApprovalStatus + ";AuthorizationCode = " + AuthorizationCode + ";AvsResponse = " + AvsResponse + ";Cardholder = " + Cardholder + ";CardNumber = " + CardNumber + ";CardType = " + CardType + ";CvResponse = " + CvResponse + ";EntryMode = " + EntryMode + ";ErrorMessage = " + ErrorMessage + ";ExtraData = " + ExtraData + ";InvoiceNumber = " + InvoiceNumber + ";Token = " + Token + ";TransactionDate = " + TransactionDate + ";TransactionType = " + TransactionType + ";})";
                Log.d("SOAP Result", PGatewayResponse);

                // One GUID groups the three technician log rows.
                String GUID = UUID.randomUUID().toString();
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit-DataEntry", "Swipe/Manual", "Swipe", "User selection", GUID);
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", GUID);
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit", "PGatewayResponse", PGatewayResponse, "hvac_inv_invoice_master", GUID);

                // Stored before the approval check, so declines are also kept and marked for sync.
                db.execSQL("UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?", new Object[]{PGatewayResponse, String.valueOf(InvoiceID)});

                if (ApprovalStatus.equals("APPROVED")) {

                    String GUID1 = UUID.randomUUID().toString();
                    db.beginTransaction();
                    // On this branch payingAmount is String.valueOf(Amount), so the DownPayment
                    // sum and the Amount inserted into the payment row are the same value.
                    if (isDownPayment) {
                        float dp = downPayment + Float.parseFloat(payingAmount);
                        Log.i("isSwiped", "if isSwiped yes - DownPayment:" + dp + " Amount:" + Amount);
                        db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = " + dp + ", Amount = '" + invoiceTotal + "',Savings = '" + savings + "', WebSynchFlag = '0' , EditedDate=? WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(InvoiceID)});
                        db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,1," + Amount + ",?,?)", new Object[]{GUID1, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode});
                    } else {
                        float dp = downPayment + Float.parseFloat(payingAmount);
                        Log.i("isSwiped", "else isSwiped yes - DownPayment:" + dp + " Amount:" + Amount);

                        // The full-payment branch marks the invoice complete and stores
                        // ReviewRequestSendType in the same update.
                        db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = " + dp + ", Amount = '" + invoiceTotal + "',Savings = '" + savings + "', WebSynchFlag = '0', EditedDate=?, ReviewRequestSendType='" + ReviewRequestSendType + "' WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(InvoiceID)});
                        db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,0," + payingAmount + ",?,?)", new Object[]{GUID1, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode});
                        // Service agreements from the cart are copied to the customer using the
                        // customerID read from the invoice row.
                        db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate) SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0", new Object[]{String.valueOf(customerID), String.valueOf(InvoiceID)});
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                    // Boarding runs after the commit and close, so a boarding failure cannot undo
                    // the saved payment.
                    saveSwipedCardDetailsInCayan();

                    sendInvoiceEmail();


                } else {
                    // The decline text is the status followed directly by the gateway message.
                    error = ApprovalStatus + ErrorMessage;

                    db.close();
                    setPaymentFailedUIThread();
                    return;
                }

            } catch (Exception ex) {
                db.close();
                ex.printStackTrace();
                error = ex.getMessage();
                setPaymentFailedUIThread();
            }
        } else {
            db.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
        cursor.close();
    }

    //endregion


    @Override
    public void onBackPressed() {
        // Calls the default back handling only when backPressEnabled is true.
        if (backPressEnabled)
            super.onBackPressed();
    }


    /**
     * Common success step: posts to the UI thread and shows the payment-completed screen for
     * BillingTermID 1, or the order-completed screen for any other value. runOnUiThread runs it at
     * once when already on the UI thread.
     */
    public void sendInvoiceEmail() {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    if (BillingTermID == 1)
                        setPaymentCompletedStatus();
                    else
                        setOrderCompletedStatus();

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * SimpleCallback entry. constructZip passes this activity to GetZipFiles; the arguments are
     * ignored, the sync progress dialog is closed and the review button hidden.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        progressDialog.dismiss();
        Toast.makeText(this, "Review sent successfully", Toast.LENGTH_SHORT).show();
        sentReview.setVisibility(View.GONE);
    }

    /**
     * Sends one request or response log record to the logging API. It returns at once; the post
     * runs on the io scheduler and its result or error is only written to the log.
     */
    private void createRetrofitSentCayanTransactionLog(int DealerID, int TechnicianID, String CustomerUUID, String LocationUUID, String InvoiceUUID, String InvoceNo, String TransactionType, String IsWebApp, String ActionDateTime, String ReqRespDetails, String TranStatus, String PayAmount, String CustomerName) {
        // object holds the thirteen log fields; params wraps it under "json" with dealer,
        // technician, device type and time zone.
        final JSONObject object = new JSONObject();
        final JSONObject params = new JSONObject();

        try {
            object.put("DealerID", DealerID);
            object.put("TechOrUserID", TechnicianID);
            object.put("CustomerUUID", CustomerUUID);
            object.put("LocationUUID", LocationUUID);
            object.put("InvoiceUUID", InvoiceUUID);
            object.put("InvoceNo", InvoceNo);
            object.put("TransactionType", TransactionType);
            object.put("IsWebApp", IsWebApp);
            object.put("ActionDateTime", ActionDateTime);
            object.put("ReqRespDetails", ReqRespDetails);
            object.put("TranStatus", TranStatus);
            object.put("PayAmount", PayAmount);
            object.put("CustomerName", CustomerName);

            params.put("json", object);
            params.put("dealerID", DealerID);
            params.put("technicianID", TechnicianID);
            params.put("deviceType", "android");
            params.put("timeZone", Util.getTimeZone());

        } catch (JSONException e) {
            // A JSON error is only logged; the partly filled params are still posted.
            Log.e("JSONEXCEPTION", e.toString());
        }


        // The client comes from Util.getRetroObject, so its timeouts and interceptors are set
        // there.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service-app.example/app-api/api/v16.1Ph/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);

        // The whole params object is sent as one JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

        // There is no retry; a failed log post is lost.
        api.sendCayanTransactionLog(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("CayanAPIError", e.toString());

                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        Log.i("CayanAPIResponse", jsonObject.toString());

                    }
                });

    }


    //region Save Cayan Card Details
    public void saveKeyedCardDetailsInCayan(String street1, String postalCode) {
        // Boards a keyed card into the gateway vault with a v45 BoardCard request including AVS
        // street and zip, then stores the vault token locally with type 1.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }


        // The expiration date is sent with a two-digit year
        String expiryYear = CCExpiryDateYear.length() == 4 ? CCExpiryDateYear.substring(2) : CCExpiryDateYear;

        // The v45 envelope uses the SOAP 1.2 namespace and capitalised element names, unlike the
        // v4 requests.
        String request_xml;
        request_xml = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + " <soap:Body> " +
                "\t<BoardCard xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\"> " +
                "    \t<Credentials> " +
                "           <MerchantName>" + merchantDetails.getString("MerchantName") + "</MerchantName> " +
                "           <MerchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</MerchantSiteId> " +
                "           <MerchantKey>" + merchantDetails.getString("MerchantKey") + "</MerchantKey> " +
                "        </Credentials> " +
                "        <PaymentData> " +
                "           <Source>Keyed</Source> " +
                "           <!--Keyed Fields--> " +
                "           <CardNumber>" + CCNumber + "</CardNumber> " +
                "           <ExpirationDate>" + CCExpiryDateMonth + expiryYear + "</ExpirationDate> " +
                "           <CardHolder>" + CCName + "</CardHolder> " +
                "           <AvsStreetAddress>" + street1 + "</AvsStreetAddress> " +
                "           <AvsZipCode>" + postalCode + "</AvsZipCode> " +
                "        </PaymentData> " +
                "     </BoardCard>  " +
                " </soap:Body>" +
                "</soap:Envelope>";




        // Create new HTTP Post
        HttpPost httppost = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx");
        // The request is sent without a SOAPAction header.
        StringEntity se;
        // Try to execute request
        try {
            // Create HTTP Post Entity of message to send using
            // StringEntity which is serialized as UTF-8
            se = new StringEntity(request_xml, "UTF-8");

            // Add Content-Type header
            httppost.setHeader("Content-Type", "text/xml;charset=UTF-8");
            httppost.setEntity(se);

            // Execute HTTP Post Request
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            String response_string = EntityUtils.toString(response.getEntity());

            Log.e("Cayan Board Res", response_string);

            XMLParser parser = new XMLParser();
            // The first BoardCardResult element holds the VaultToken.
            Element e = (Element) parser.getDomElement(response_string).getElementsByTagName("BoardCardResult").item(0);

            // An empty token saves nothing; the payment is already recorded either way.
            String token = parser.getValue(e, "VaultToken");
            if(!token.isEmpty()){
                // The typed card number and CVV are stored with the vault token for this customer
                // and invoice.
                InvoiceUtls.saveBoardedCreditCardDetails(this, CustomerID, "", CCNumber, token, CCCVVNumber, InvoiceID, "", "", 1);
            }

        } catch (Exception ex) {
            // Boarding errors are only printed; the caller still posts the completed screen.
            ex.printStackTrace();
        }
    }

    public void saveSwipedCardDetailsInCayan() {
        // Boards a swiped card from TrackData with a v45 BoardCard request and stores the token
        // with an empty card number and userCVV.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        // Source READER tells the gateway the card data is raw track data.
        String request_xml;
        request_xml = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<soap:Body>"
                + "      <BoardCard xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">"
                + "         <Credentials>"
                + "            <MerchantName>" + merchantDetails.getString("MerchantName") + "</MerchantName>"
                + "            <MerchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</MerchantSiteId>"
                + "            <MerchantKey>" + merchantDetails.getString("MerchantKey") + "</MerchantKey>"
                + "         </Credentials>"
                + "         <PaymentData>"
                + "            <Source>READER</Source>"
                + "            <!--Reader Fields-->"
                + "            <TrackData>" + TrackData + "</TrackData>"
                + "\t\t\t</PaymentData>"
                + "      </BoardCard>"
                + "   </soap:Body>"
                + "</soap:Envelope>";

        // Create new HTTP Post
        HttpPost httppost = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx");
        StringEntity se;
        // Try to execute request
        try {
            // Create HTTP Post Entity of message to send using
            // StringEntity which is serialized as UTF-8
            se = new StringEntity(request_xml, "UTF-8");

            // Add Content-Type header
            httppost.setHeader("Content-Type", "text/xml;charset=UTF-8");
            httppost.setEntity(se);

            // Execute HTTP Post Request
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httppost);
            String response_string = EntityUtils.toString(response.getEntity());

            Log.e("Cayan Board Res", response_string);

            XMLParser parser = new XMLParser();
            // Same reply handling as the keyed board: the first BoardCardResult, then VaultToken.
            Element e = (Element) parser.getDomElement(response_string).getElementsByTagName("BoardCardResult").item(0);

            String token = parser.getValue(e, "VaultToken");
            if(!token.isEmpty()) {
                InvoiceUtls.saveBoardedCreditCardDetails(this, CustomerID, "", "", token, userCVV, InvoiceID, "", "", 1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //endregion


    public void cayanGeniusMini(boolean cayanGeniusMini) {
        /**
         * Required Variable
         */
        String invoiceid = "", clerkId = "", amount = "";

        /**
         * Calling Merchant class to get merchant details
         */
        Bundle result = InvoiceUtls.getMerchantDetails(this);
        // Creates a device transaction on the transport service, then hands the returned keys to
        // the device app by broadcast (mini) or polls the device over HTTP (wireless). A missing
        // merchant record fails at once.
        if (result == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }
        // The invoice row supplies the invoice number; the other columns read below are not kept.
        SQLiteDatabase db2 = openOrCreateDatabase("hvac", Context.MODE_PRIVATE,
                null);
        Cursor csr = db2
                .rawQuery(
                        "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?",
                        new String[]{String.valueOf(InvoiceID)});
        if (csr.moveToFirst()) {
            invoiceid = csr.getString(csr.getColumnIndex("InvoiceNo"));
            csr.getString(csr.getColumnIndex("CustomerID"));
            csr.getString(csr.getColumnIndex("CustomerName"));
            csr.getString(csr.getColumnIndex("Street1"));
            csr.getString(csr.getColumnIndex("Zip"));
            csr.getString(csr.getColumnIndex("LocationID"));
            amount = String.valueOf(Amount);
            // The clerk id sent to the device is the technician's id.
            clerkId = "" + Technician.getInstance(this).getID();


            float finalCollectedAmt = 0;

            float total = InvoiceUtls.getTotalAmount(this, InvoiceID);
            float dp = InvoiceUtls.getDownPayment(this, this.InvoiceID);
            // Example: a total of 400 with 100 paid sends Amount "300.0"; a down payment sends
            // Amount as entered.
            if (!isDownPayment) {
                finalCollectedAmt = total - dp;
                amount = String.valueOf(finalCollectedAmt);
            }

            // Invoice numbers over 8 characters are shortened with trimInvoiceNoForCayan before
            // being sent as OrderNumber.
            if (invoiceid.length() > 8) {
                invoiceid = InvoiceUtls.trimInvoiceNoForCayan(invoiceid);
            }
            /**
             * SOAP Request
             */
            String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soap:Body>" +
                    "<CreateTransaction xmlns=\"http://transport.merchantware.net/v4/\">" +
                    "<merchantName>" + result.getString("MerchantName") + "</merchantName>" +
                    "<merchantSiteId>" + result.getString("MerchantSiteID") + "</merchantSiteId>" +
                    "<merchantKey>" + result.getString("MerchantKey") + "</merchantKey>" +
                    ""
                    +
                    "<request>" +
                    "<TransactionType>SALE</TransactionType>" +
                    "<Amount>" + amount + "</Amount>" +
                    "<ClerkId>" + clerkId + "</ClerkId>" +
                    "<OrderNumber>" + invoiceid + "</OrderNumber>" +
                    "<Dba>SAMPLE DEALER</Dba>" +
                    "<SoftwareName>PPP - HVAC Flat Rate</SoftwareName>" +
                    "<SoftwareVersion>16.2</SoftwareVersion>" +
                    "<ForceDuplicate>true</ForceDuplicate>" +
                    "<TerminalId>91</TerminalId>" +
                    "" +

                    "</request>" +
                    "" +
                    "</CreateTransaction>" +
                    "</soap:Body>" +
                    "</soap:Envelope>";
            // The transport request only creates the transaction; the card is read later by the
            // device.
            HttpPost httpPost = new HttpPost("https://transport.merchantware.net/v4/transportService.asmx");
            try {
                StringEntity entity = new StringEntity(envelope, "UTF-8");
                httpPost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                httpPost.setHeader("SOAPAction", "http://transport.merchantware.net/v4/CreateTransaction");
                httpPost.setEntity(entity);
                HttpClient client = new DefaultHttpClient();

                /**
                 * Getting response from service
                 */
                HttpResponse httpResponse = client.execute(httpPost);
                String response_string = EntityUtils.toString(httpResponse.getEntity());
                Log.d("response_string", response_string);
                if (response_string == null) {
                    db2.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }
                /**
                 * Parsing response
                 */
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response_string);
                NodeList nodes = doc.getElementsByTagName("CreateTransactionResult");
                Element e = (Element) nodes.item(0);
                final String TransportKey = parser.getValue(e, "TransportKey").toString();
                final String ValidationKey = parser.getValue(e, "ValidationKey").toString();
                // transportKey is saved before the check, so a later reporting lookup can find
                // this transaction.
                transportKey = TransportKey;

                // Both keys are needed; otherwise the gateway's Information text becomes the
                // error.
                if (!TransportKey.isEmpty() && !ValidationKey.isEmpty()) {
                    if(cayanGeniusMini){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try{
                                    // The broadcast carries both keys, JSON format, the "9.0/pos"
                                    // URI and this screen's receiver id.
                                    Intent i = new Intent("android.intent.action.genius.pos.request");
                                    i.putExtra("ResultReceiverID", "android.intent.action.com.hvac.p3.ProcessingOnlinePayment");
                                    i.putExtra("TransportKey",TransportKey);
                                    i.putExtra("ValidationKey",ValidationKey);
                                    i.putExtra("Format", "JSON");
                                    i.putExtra("URI", "9.0/pos");
                                    try {
                                        // The timer starts before the broadcast, so if no reply
                                        // comes within 220 seconds the reporting lookup runs.
                                        setTimeout();
                                        sendBroadcast(i);
                                    } catch (ActivityNotFoundException e) {
                                        InvoiceUtls.suppAppNotFoundAlertDialogue(ProcessingOnlinePayment.this);
                                    }
                                }catch (Exception e){
                                }
                            }
                        });
                    }else{
                        // Wireless devices are polled over HTTP with the transport key instead of
                        // using a broadcast.
                        getGeniusTransaction(TransportKey);
                    }
                } else {
                    error = parser.getValue(e, "Information").toString();
                    setPaymentFailedUIThread();
                }
            } catch (Exception ex) {
                // The database handle opened for the invoice read is closed on the failure paths
                // here.
                db2.close();
                ex.printStackTrace();
                error = ex.getMessage();
                setPaymentFailedUIThread();
            }
        } else {
            db2.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
        csr.close();
    }

    /**
     * Saves an approved device or reporting payment with ContentValues. A down payment adds to
     * DownPayment and takes the dealer's partial status; a full payment marks the invoice Complete
     * & Paid and clears the stored customer InvoiceID.
     */
    public void savePaymentData(String comment, String cardNo, String ccName, String Amount) {
        // The Amount parameter shadows the field Amount; the approved amount passed in is what
        // gets recorded.
        float total = InvoiceUtls.getTotalAmount(this, this.InvoiceID);
        float dp = InvoiceUtls.getDownPayment(this, this.InvoiceID);
        SQLiteDatabase db2 = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String paymentId = UUID.randomUUID().toString();
        // The invoice update and the payment insert are committed together.
        db2.beginTransaction();

        if (this.isDownPayment) {
            // Example: 150 already paid plus Amount "75.00" stores DownPayment 225.0.
            float dpAmount = dp + Float.parseFloat(Amount);
            ContentValues values = new ContentValues();
            values.put("PaymentMethod", "Credit Card");
            values.put("DownPayment", dpAmount);
            values.put("Amount", total);
            values.put("Savings", this.savings);
            values.put("WebSynchFlag", 0);
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            // A down payment sets InvoiceStatus to the dealer's partial-payment status and leaves
            // IsComplete unchanged.
            values.put("InvoiceStatus", Dealer.getInstance(this).getPartialPaymentInvStatus());
            db2.update("hvac_inv_invoice_master", values, "InvoiceID = ?",
                    new String[]{String.valueOf(this.InvoiceID)});

            ContentValues paymentValues = new ContentValues();
            paymentValues.put("PaymentID", paymentId);
            paymentValues.put("InvoiceID", this.InvoiceID);
            paymentValues.put("PaymentMethod", "Credit Card");
            paymentValues.put("CreditCardName", ccName);
            paymentValues.put("CreditCardNo", cardNo);
            paymentValues.put("CreditCardExpMonth", this.CCExpiryDateMonth);
            paymentValues.put("CreditCardExpYear", this.CCExpiryDateYear);
            paymentValues.put("CreditCardSignature", this.CCSignature);
            paymentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            paymentValues.put("IsDownPayment", 1);
            paymentValues.put("DownPaymentAmount", Amount);
            paymentValues.put("CollectedBy", this.CollectedBy);
            paymentValues.put("Comments", comment);
            paymentValues.put("AddByID", Technician.getInstance(this).getID());
            paymentValues.put("AddByUName", Technician.getInstance(this).getName());
            paymentValues.put("EditByID", Technician.getInstance(this).getID());
            paymentValues.put("EditByUName", Technician.getInstance(this).getName());

            db2.insert("hvac_inv_payment", null, paymentValues);

        } else {
            // The boxed Float is stored through ContentValues like the float on the other branch.
            Float totalDownPayment = dp + Float.parseFloat(Amount);

            ContentValues values = new ContentValues();
            values.put("PaymentMethod", "Credit Card");
            // A full payment marks the invoice Complete & Paid with IsComplete 2.
            values.put("InvoiceStatus", "Complete & Paid");
            values.put("IsComplete", 2);
            values.put("DownPayment", totalDownPayment);
            values.put("Amount", total);
            values.put("Savings", this.savings);
            values.put("WebSynchFlag", 0);
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            db2.update("hvac_inv_invoice_master", values, "InvoiceID = ?",
                    new String[]{String.valueOf(this.InvoiceID)});

            ContentValues paymentValues = new ContentValues();
            paymentValues.put("PaymentID", paymentId);
            paymentValues.put("InvoiceID", this.InvoiceID);
            paymentValues.put("PaymentMethod", "Credit Card");
            paymentValues.put("CreditCardName", ccName);
            paymentValues.put("CreditCardNo", cardNo);
            paymentValues.put("CreditCardExpMonth", this.CCExpiryDateMonth);
            paymentValues.put("CreditCardExpYear", this.CCExpiryDateYear);
            paymentValues.put("CreditCardSignature", this.CCSignature);
            paymentValues.put("CreatedDate", InvoiceUtls.getCurrentDateTime());
            paymentValues.put("IsDownPayment", 0);
            paymentValues.put("DownPaymentAmount", Amount);
            paymentValues.put("CollectedBy", this.CollectedBy);
            paymentValues.put("Comments", comment);
            paymentValues.put("AddByID", Technician.getInstance(this).getID());
            paymentValues.put("AddByUName", Technician.getInstance(this).getName());
            paymentValues.put("EditByID", Technician.getInstance(this).getID());
            paymentValues.put("EditByUName", Technician.getInstance(this).getName());

            db2.insert("hvac_inv_payment", null, paymentValues);

            // fully paid: forget the customer's current invoice
            SharedPreferences shareprefeditor = this.getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = shareprefeditor.edit();
            editor.putString("InvoiceID", null);
            // apply() writes the cleared InvoiceID in the background, unlike the commit() calls in
            // the other paths.
            editor.apply();
        }
        db2.setTransactionSuccessful();
        db2.endTransaction();
        db2.close();
        return;
    }


    /**
     * Starts a 220-second timer (ticks every second, ignored). When it finishes,
     * cayanGeniusMiniReportingCall looks the transaction up by transportKey; the receiver cancels
     * it when the device replies first.
     */
    public void setTimeout() {
        countDownTimer = new CountDownTimer(220000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                new cayanGeniusMiniReportingCall().execute("", "", "");
            }
        }.start();
    }

    /**
     * Charges a keyed card with a v45 Sale request including CVV, AVS street and zip, and
     * merchantTransactionID. An approval is saved and optionally boarded; a timeout triggers a
     * reporting lookup by the same transaction id.
     */
    public void creditCardKeyedv45() {
        String query = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Bundle extras = InvoiceUtls.getMerchantDetails(this);
        if (extras == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        // The invoice is looked up by InvoiceID as a bound argument.
        SQLiteDatabase hvacDB = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cur = hvacDB.rawQuery(query, new String[]{InvoiceID});

        String CCExpYear = "", uuid;

        if (cur.moveToFirst()) {
            String invoiceNo = cur.getString(cur.getColumnIndex("InvoiceNo"));
            String customerCode = cur.getString(cur.getColumnIndex("CustomerID"));
            String customerName = cur.getString(cur.getColumnIndex("CustomerName"));
            cur.getString(cur.getColumnIndex("Street1"));
            cur.getString(cur.getColumnIndex("Zip"));
            String LocID = cur.getString(cur.getColumnIndex("LocationID"));
            // Example: total 1000 with 250 paid charges "750.0"; a down payment charges Amount as
            // entered.
            String paymentAmount = String.valueOf(Amount);

            float total = InvoiceUtls.getTotalAmount(this, InvoiceID);
            float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);

            if (!isDownPayment) {
                paymentAmount = String.valueOf(total - downPayment);
            }

            // Shorten long invoice numbers for Cayan
            String cayanInvoiceNo = invoiceNo;
            // Only the InvoiceNumber sent is shortened; PurchaseOrderNumber carries the full
            // invoice number.
            if (invoiceNo.length() > 8) {
                cayanInvoiceNo = InvoiceUtls.trimInvoiceNoForCayan(invoiceNo);
            }
            // Example: year "2026" with month "11" gives ExpirationDate "1126".
            if(CCExpiryDateYear.length()==4)
                CCExpYear = CCExpiryDateYear.substring(2);
            else
                CCExpYear = CCExpiryDateYear;
            // merchantTransactionID in this request is what cayanIDTEchReportingCall searches for
            // after a timeout.
            String request = "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" +
                    "<soap:Body>" +
                    "<Sale xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
                    "<Credentials>" +
                    "   <MerchantName>"+extras.getString("MerchantName")+"</MerchantName>" +
                    "   <MerchantSiteId>"+extras.getString("MerchantSiteID")+"</MerchantSiteId>" +
                    "   <MerchantKey>"+extras.getString("MerchantKey")+"</MerchantKey>" +
                    "</Credentials>" +
                    "<PaymentData>" +
                    "   <Source>Keyed</Source>" +
                    "   <!--Keyed Fields-->" +
                    "   <CardNumber>"+ CCNumber +"</CardNumber>" +
                    "   <ExpirationDate>"+ CCExpiryDateMonth + CCExpYear +"</ExpirationDate>" +
                    "   <CardHolder>"+ CCName +"</CardHolder>" +
                    "   <AvsStreetAddress>"+ billingStreet +"</AvsStreetAddress>" +
                    "   <AvsZipCode>"+ zipCode +"</AvsZipCode>" +
                    "   <CardVerificationValue>"+ CCCVVNumber +"</CardVerificationValue> " +
                    "</PaymentData>" +
                    "<Request>" +
                    "   <Amount>"+ paymentAmount +"</Amount>" +
                    "   <CashbackAmount>0.00</CashbackAmount>" +
                    "   <SurchargeAmount>0.00</SurchargeAmount>" +
                    "   <TaxAmount>0.00</TaxAmount>" +
                    "   <InvoiceNumber>"+cayanInvoiceNo+"</InvoiceNumber>" +
                    "   <PurchaseOrderNumber>"+ invoiceNo +"</PurchaseOrderNumber>" +
                    "   <CustomerCode>"+customerCode+"</CustomerCode>" +
                    "   <RegisterNumber></RegisterNumber>" +
                    "   <MerchantTransactionId>"+merchantTransactionID+"</MerchantTransactionId>" +
                    "   <EnablePartialAuthorization>False</EnablePartialAuthorization>" +
                    "   <ForceDuplicate>true</ForceDuplicate>" +
                    "</Request>" +
                    "</Sale>" +
                    "</soap:Body>" +
                    "</soap:Envelope>";
            String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx";
            HttpClient httpClient;
            HttpPost httpPost;
            StringEntity entity;

            try {
                entity = new StringEntity(request, "UTF-8");
                httpPost = new HttpPost(URL);
                httpPost.setHeader("Content-Type","text/xml;charset=UTF-8");
                httpPost.setEntity(entity);
                httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;

                // Blocking call on mThread; a "timed out" message in the outer catch starts the
                // reporting lookup instead of failing.
                httpResponse = httpClient.execute(httpPost);

                // Get Logging Details
                int dealerId = Dealer.getInstance(this).getID();
                int techId   = Technician.getInstance(this).getID();
                String tABCk = InvoiceID;
                String tDate = InvoiceUtls.getCurrentDateTime();

                // Add Logging
                createRetrofitSentCayanTransactionLog(dealerId,techId,customerCode,LocID,tABCk,invoiceNo,"Request","App",tDate,
                        maskXmlElements(request, "MerchantKey", "CardNumber", "CardVerificationValue"),"",paymentAmount,customerName);

                // The response is logged in full before parsing.
                String responseString = EntityUtils.toString(httpResponse.getEntity());

                Log.e("Cayan Response: ", responseString);

                // A null body fails with "No response for your request".
                if (responseString != null) {
                    XMLParser parser = new XMLParser();

                    String table = "hvac_inv_payment";

                    // Only the first SaleResult element is read.
                    Element e = (Element) parser.getDomElement(responseString).getElementsByTagName("SaleResult").item(0);

                    // This local Amount shadows the field Amount inside this block.
                    String Amount                                                             = parser.getValue(e, "Amount").toString();
                    String ApprovalStatus       = parser.getValue(e, "ApprovalStatus").toString();            // Use this to make payment success/failure
                    String AuthorizationCode = parser.getValue(e, "AuthorizationCode").toString()   ;
                    String AvsResponse                   = parser.getValue(e, "AvsResponse").toString();
                    String Cardholder          = parser.getValue(e, "Cardholder").toString()           ;
                    String CardNumber          = parser.getValue(e, "CardNumber").toString()           ;
                    String CardType                   = parser.getValue(e, "CardType").toString();
                    String CvResponse               = parser.getValue(e, "CvResponse").toString();
                    String EntryMode                 = parser.getValue(e, "EntryMode").toString()   ;
                    String ErrorMessage           = parser.getValue(e, "ErrorMessage").toString()     ;          // Use this to show user the error
                    String ExtraData                   = parser.getValue(e, "ExtraData").toString();
                    String InvoiceNumber          = parser.getValue(e, "InvoiceNumber").toString()     ;
                    String Token                           = parser.getValue(e, "Token").toString();
                    String TransactionDate               = parser.getValue(e, "TransactionDate").toString()         ;
                    String TransactionType              = parser.getValue(e, "TransactionType").toString()        ;

                    // Get Logging Details
                    dealerId = Dealer.getInstance(this).getID();
                    techId   = Technician.getInstance(this).getID();
                    tABCk = InvoiceID;
                    tDate = InvoiceUtls.getCurrentDateTime();

                    // Add Logging
                    createRetrofitSentCayanTransactionLog(dealerId,techId,customerCode,LocID,tABCk,invoiceNo,"Response","App",tDate,
                            responseString,ApprovalStatus,Amount,customerName);

                    // The summary is built step by step into the same "({...})" format as the
                    // other routes.
                    String logCayanData    =       "({";
                    logCayanData           =     logCayanData + "Device = Android;";
                    logCayanData           =            logCayanData + "Amount = " + Amount + ";";
                    logCayanData           =    logCayanData + "ApprovalStatus = "+ApprovalStatus+";";
                    logCayanData           =    logCayanData + "AuthorizationCode = "+AuthorizationCode+";";
                    logCayanData           =    logCayanData + "AvsResponse = "+AvsResponse+";";
                    logCayanData           =    logCayanData + "Cardholder = "+Cardholder+";";
                    logCayanData           =    logCayanData + "CardNumber = "+CardNumber+";";
                    logCayanData           =    logCayanData + "CardType = "+CardType+";";
                    logCayanData           =    logCayanData + "CvResponse = "+CvResponse+";";
                    logCayanData           =    logCayanData + "EntryMode = "+EntryMode+";";
                    logCayanData           =    logCayanData + "ErrorMessage = "+ErrorMessage+";";
                    logCayanData           =    logCayanData + "ExtraData = "+ExtraData+";";
                    logCayanData           =    logCayanData + "InvoiceNumber = "+InvoiceNumber+";";
                    logCayanData           =    logCayanData + "Token = "+Token+";";
                    logCayanData           =    logCayanData + "TransactionDate = "+TransactionDate+";";
                    logCayanData           =    logCayanData + "TransactionType = "+TransactionType+";";
                    logCayanData           =    logCayanData + "})";


                    String update_invoice_masterAsComplete = "UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?";
                    try {
                        // The summary is appended before the approval check, so declines are kept
                        // too.
                        hvacDB.execSQL(update_invoice_masterAsComplete, new Object[]{logCayanData, InvoiceID});

                        if (ApprovalStatus.equals("APPROVED")) {
                            uuid = UUID.randomUUID().toString();
                            hvacDB.beginTransaction();


                            // Example: 200 paid plus paymentAmount "150.0" stores DownPayment
                            // 350.0 with the dealer's partial status.
                            if (isDownPayment) {

                                float newDownPayment = downPayment + Float.parseFloat(paymentAmount);
                                Log.i("isSwiped", "if isSwiped no - DownPayment:" + newDownPayment + " Amount:" + paymentAmount);
                                String update_invoice_masterDownPay = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = "+newDownPayment+", Amount = '"+total+"',Savings = '"+savings+"',InvoiceStatus = ?"
                                        + ", WebSynchFlag = '0', EditedDate = ? WHERE InvoiceID = ?";
                                hvacDB.execSQL(update_invoice_masterDownPay, new Object[]{Dealer.getInstance(this).getPartialPaymentInvStatus(), InvoiceUtls.getCurrentDateTime(), InvoiceID});

                                // The payment row records the technician as both adder and editor.
                                String sql = "INSERT INTO " + table + "(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum)" +
                                        " VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1," + paymentAmount + ",?,?)";

                                hvacDB.execSQL(sql, new Object[]{uuid, InvoiceID, Cardholder, CardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), CollectedBy, AuthorizationCode});
                            } else {
                                // The full branch also stores ReviewRequestSendType and marks the
                                // invoice complete.
                                float newDownPayment = downPayment + Float.parseFloat(paymentAmount);
                                Log.i("isSwiped", "else isSwiped no - DownPayment:" + newDownPayment + " Amount:" + paymentAmount);
                                String update_invoice_masterAsComplete2 = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = "+newDownPayment+", Amount = '"+total+"',Savings = '"+savings+"', WebSynchFlag = '0', EditedDate = ?, ReviewRequestSendType='"+ReviewRequestSendType+"' WHERE InvoiceID = ?";
                                hvacDB.execSQL(update_invoice_masterAsComplete2, new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});

                                String sql = "INSERT INTO " + table + "(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum)" +
                                        " VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,0," + paymentAmount + ",?,?)";

                                hvacDB.execSQL(sql, new Object[]{uuid, InvoiceID, Cardholder, CardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), CollectedBy, AuthorizationCode});

                                // Clear the invoice ID kept in "sharedPreferenceCustomer" for the job card
                                SharedPreferences.Editor editor = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE).edit();
                                editor.putString("InvoiceID", null);
                                editor.commit();
                            }

                            // The commit and close come before boarding and the status change, so
                            // those cannot undo the saved payment.
                            hvacDB.setTransactionSuccessful();
                            hvacDB.endTransaction();
                            hvacDB.close();

                            // Save Keyed Card Details
                            if(this.saveCard==1)
                                saveKeyedCardDetailsInCayan(billingStreet,zipCode);

                            // Send Payment Email
                            sendInvoiceEmail();
                        } else {
                            // The decline text is the status followed directly by the gateway
                            // message.
                            error = ApprovalStatus + ErrorMessage;
                            hvacDB.close();
                            setPaymentFailedUIThread();
                            return;
                        }

                    } catch (Exception exc) {
                        hvacDB.close();
                        exc.printStackTrace();
                        error = exc.getMessage();
                        // A "timed out" message starts cayanIDTEchReportingCall, which decides
                        // success or failure from the report; any other message fails at once.
                        if (error.contains("timed out")) {
                            new cayanIDTEchReportingCall().execute("", "", "");
                        } else {
                            setPaymentFailedUIThread();
                        }
                    }
                } else {
                    // A null body closes the database and fails without a reporting lookup.
                    hvacDB.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }
            } catch (Exception e) {
                hvacDB.close();
                e.printStackTrace();
                error = e.getMessage();
                // This catch covers errors in the sale call itself, so a timeout while waiting for
                // the gateway also triggers the reporting lookup.
                if (error.contains("timed out")) {
                    new cayanIDTEchReportingCall().execute("", "", "");
                } else {
                    setPaymentFailedUIThread();
                }
            }
        } else {

            hvacDB.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }

        cur.close();
    }


    /********************************************************* PAYMENT ************************************************/
    public void creditCardSwipedv45(){
        // Charges a swiped card with a v45 Sale request built from raw TrackData. It saves the
        // approval, boards the card when saveCard is 1, and uses the reporting lookup after a
        // timeout.
        Bundle creds = InvoiceUtls.getMerchantDetails(ProcessingOnlinePayment.this);
        if(creds == null){
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }
        SQLiteDatabase db;
        db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // The invoice row is read by bound InvoiceID.
        Cursor c = db.rawQuery("SELECT InvoiceNo,InvoiceID,CustomerID,CustomerName,LocationID,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvoiceID});
        if(c.moveToFirst()){
            String ReferenceNo = c.getString(c.getColumnIndex("InvoiceNo"));
            // The local InvoiceNo holds the CustomerID column; it is sent as CustomerCode, logged
            // as the customer id and used for the service-agreement copy.
            String InvoiceNo = c.getString(c.getColumnIndex("CustomerID"));
            String CustomerName = c.getString(c.getColumnIndex("CustomerName"));

            String LocationID = c.getString(c.getColumnIndex("LocationID"));

            // Example: total 600 with 0 paid charges "600.0"; a down payment charges Amount as
            // entered.
            String tAmount= String.valueOf(Amount);
            float totalAmount = InvoiceUtls.getTotalAmount(ProcessingOnlinePayment.this,InvoiceID);
            float downPayment = InvoiceUtls.getDownPayment(ProcessingOnlinePayment.this,InvoiceID);

            if(!isDownPayment){
                tAmount = String.valueOf(totalAmount - downPayment);
            }

            // The shortened number is used for both InvoiceNumber and PurchaseOrderNumber here.
            String newInvoiceNo = ReferenceNo;
            if(ReferenceNo.length() > 8) {
                newInvoiceNo = InvoiceUtls.trimInvoiceNoForCayan(ReferenceNo);
            }

            try {

                String Httpsurl = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx";

                String message =
                        "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" +
                        "<soap:Body>" +
                        "<Sale xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
                        "<Credentials>"+
                            "   <MerchantName>"+creds.getString("MerchantName")+"</MerchantName>"+
                            "   <MerchantSiteId>"+creds.getString("MerchantSiteID")+"</MerchantSiteId>"+
                            "   <MerchantKey>"+creds.getString("MerchantKey")+"</MerchantKey>"+
                        "</Credentials>"+
                        "<PaymentData>" +
                            "<Source>READER</Source>" +
                            "<!--Reader Fields-->"+
                            "<TrackData>"+TrackData+"</TrackData>" +
                        "</PaymentData>"+
                            "<Request>"+
                            "   <Amount>"+tAmount+"</Amount>"+
                            "   <CashbackAmount>0.00</CashbackAmount>"+
                            "   <SurchargeAmount>0.00</SurchargeAmount>"+
                            "   <TaxAmount>0.00</TaxAmount>"+
                            "   <InvoiceNumber>"+newInvoiceNo+"</InvoiceNumber>"+
                            "   <PurchaseOrderNumber>"+newInvoiceNo+"</PurchaseOrderNumber>"+
                            "   <CustomerCode>"+InvoiceNo+"</CustomerCode>"+
                            "   <RegisterNumber></RegisterNumber>"+
                            "   <MerchantTransactionId>"+merchantTransactionID+"</MerchantTransactionId>"+
                            "   <EnablePartialAuthorization>False</EnablePartialAuthorization>"+
                            "   <ForceDuplicate>true</ForceDuplicate>"+
                        "</Request>"+
                        "</Sale>"+
                        "</soap:Body>"+
                        "</soap:Envelope>";

                HttpPost httpPost = new HttpPost(Httpsurl);

                StringEntity entity = new StringEntity(message, "UTF-8");
                // Host, content type and the v45 Sale SOAPAction are set explicitly.
                httpPost.setHeader("Host", "ps1.merchantware.net");
                httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
                httpPost.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/v45/Sale");
                httpPost.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(httpPost);

                // The request log masks MerchantKey and TrackData.
                createRetrofitSentCayanTransactionLog(Dealer.getInstance(ProcessingOnlinePayment.this).getID(), Technician.getInstance(ProcessingOnlinePayment.this).getID(), InvoiceNo, LocationID, InvoiceID,ReferenceNo,"Request","App", InvoiceUtls.getCurrentDateTime(),maskXmlElements(message, "MerchantKey", "TrackData"),"",tAmount,CustomerName);
                String httpResponse = EntityUtils.toString(response.getEntity());

                // A null body closes the database and fails.
                if (httpResponse == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }


                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(httpResponse); // getting DOM element
                NodeList nl = doc.getElementsByTagName("SaleResult");
                Element e1 = (Element) nl.item(0);

                // Only the first SaleResult element is read; amt is kept as read.
                String amt = parser.getValue(e1, "Amount");
                String apprrovalStatus = parser.getValue(e1, "ApprovalStatus").toString();
                String authRefNum = parser.getValue(e1, "AuthorizationCode").toString();
                String AvsResponse = parser.getValue(e1, "AvsResponse").toString();
                String cardHolder = parser.getValue(e1, "Cardholder").toString();
                String cardNumber = parser.getValue(e1, "CardNumber").toString();
                String cardType = parser.getValue(e1, "CardType").toString();
                String cvResponse = parser.getValue(e1, "CvResponse").toString();
                String entryMode = parser.getValue(e1, "EntryMode").toString();
                String err = parser.getValue(e1, "ErrorMessage").toString();
                String extraData = parser.getValue(e1, "ExtraData").toString();
                String refNum = parser.getValue(e1, "InvoiceNumber").toString();
                String token = parser.getValue(e1, "Token").toString();
                String xDate = parser.getValue(e1, "TransactionDate").toString();
                String tType = parser.getValue(e1, "TransactionType").toString();

                createRetrofitSentCayanTransactionLog(Dealer.getInstance(ProcessingOnlinePayment.this).getID(), Technician.getInstance(ProcessingOnlinePayment.this).getID(), InvoiceNo, LocationID, InvoiceID,ReferenceNo,"Response","App",InvoiceUtls.getCurrentDateTime(),httpResponse.toString(),apprrovalStatus, amt,CustomerName);


                // The summary has the same key order as the other card routes.
                String PGatewayStatus = "({" +
                        "Device = Android;" +
                        "Amount = " + amt + ";" +
                        "ApprovalStatus = " + apprrovalStatus + ";" +
                        "AuthorizationCode = " + authRefNum + ";" +
                        "AvsResponse = " + AvsResponse + ";" +
                        "Cardholder = " + cardHolder + ";" +
                        "CardNumber = " + cardNumber + ";" +
                        "CardType = " + cardType + ";" +
                        "CvResponse = " + cvResponse + ";" +
                        "EntryMode = " + entryMode + ";" +
                        "ErrorMessage = " + err + ";" +
                        "ExtraData = " + extraData + ";" +
                        "InvoiceNumber = " + refNum + ";" +
                        "Token = " + token + ";" +
                        "TransactionDate = " + xDate + ";" +
                        "TransactionType = " + tType + ";" +
                        "})";


                // gateway text is bound, not spliced into the SQL
                String savePaymentLog = "UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?";
                db.execSQL(savePaymentLog, new Object[]{PGatewayStatus, InvoiceID});

                // Only an exact "APPROVED" saves the payment.
                if(apprrovalStatus.equals("APPROVED")){

                    String PaymentID = UUID.randomUUID().toString();
                    db.beginTransaction();
                    if(isDownPayment){
                        // Example: 100 paid plus tAmount "50.0" stores DownPayment 150.0; the
                        // inserted DownPaymentAmount uses the field Amount, which has the same
                        // value on this branch.
                        float downPaymentVal = downPayment + Float.parseFloat(tAmount);
                        Log.i("isSwiped","if isSwiped yes - DownPayment:" + downPaymentVal + " Amount:" + Amount);
                        String swipedInvoiceQuery = "UPDATE hvac_inv_invoice_master SET " +
                                "PaymentMethod = 'Credit Card', " +
                                "DownPayment = "+ downPaymentVal + ", " +
                                "Amount = '" + totalAmount + "'," +
                                "Savings = '" + savings + "'," +
                                "InvoiceStatus = ?, "  +
                                "WebSynchFlag = '0' " +
                                ", EditedDate=? "+
                                "WHERE InvoiceID = ?";
                        db.execSQL(swipedInvoiceQuery, new Object[]{
                                Dealer.getInstance(ProcessingOnlinePayment.this).getPartialPaymentInvStatus(),
                                InvoiceUtls.getCurrentDateTime(),
                                InvoiceID});
                        String insertQuery = "INSERT INTO hvac_inv_payment" +
                                "(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear" +
                                ",CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum)" +
                                " VALUES" +
                                "(?,?" +
                                ",'Credit Card'" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",1" +
                                ","+ Amount +"" +
                                ",?, " +
                                "?" +
                                ")";
                        db.execSQL(insertQuery, new Object[]{
                                PaymentID, InvoiceID, cardHolder, cardNumber,
                                CCExpiryDateMonth, CCExpiryDateYear, CCSignature,
                                InvoiceUtls.getCurrentDateTime(), CollectedBy, authRefNum});
                    }else{
                        float downPaymentVal = downPayment + Float.parseFloat(tAmount);
                        Log.i("isSwiped","else isSwiped yes - DownPayment:" + downPaymentVal + " Amount:" + Amount);
                        // The full-payment update marks the invoice complete and stores
                        // ReviewRequestSendType.
                        String swipedInvoiceQuery = "UPDATE hvac_inv_invoice_master SET " +
                                "PaymentMethod = 'Credit Card', " +
                                "InvoiceStatus = 'Complete & Paid', " +
                                "IsComplete = 2, " +
                                "DownPayment = "+ downPaymentVal + ", " +
                                "Amount = '" + totalAmount + "'," +
                                "Savings = '" + savings + "'," +
                                "WebSynchFlag = '0', " +
                                "EditedDate=?, "+
                                "ReviewRequestSendType='"+ ReviewRequestSendType +"' " +
                                "WHERE InvoiceID = ?";
                        db.execSQL(swipedInvoiceQuery, new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});

                        String insertQuery = "INSERT INTO hvac_inv_payment" +
                                "(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear" +
                                ",CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum)" +
                                " VALUES" +
                                "(?,?" +
                                ",'Credit Card'" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",?" +
                                ",0" +
                                ","+ tAmount +"" +
                                ",?, ?)";
                        db.execSQL(insertQuery, new Object[]{
                                PaymentID, InvoiceID, cardHolder, cardNumber,
                                CCExpiryDateMonth, CCExpiryDateYear, CCSignature,
                                InvoiceUtls.getCurrentDateTime(), CollectedBy, authRefNum});

                        String InsertQuery1 = "INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID, SystemID" +
                                ",InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate)" +
                                " SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate FROM hvac_inv_invoice_cart" +
                                " WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";
                        // The service-agreement copy uses the customer id held in InvoiceNo.
                        db.execSQL(InsertQuery1, new Object[]{InvoiceNo, InvoiceID});
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();

                    // Boarding runs after the commit, only when saveCard is 1.
                    if(saveCard == 1){
                        saveSwipedCardDetailsInCayan();
                    }

                    sendInvoiceEmail();
                }else{
                    // The decline text is the status followed directly by the gateway message.
                    error = apprrovalStatus + err;
                    db.close();
                    setPaymentFailedUIThread();
                    return;
                }
            } catch (Exception e) {
                db.close();
                e.printStackTrace();
                error = e.getMessage();
                // A "timed out" message starts the reporting lookup by merchantTransactionID.
                if(error.contains("timed out")){
                    new cayanIDTEchReportingCall().execute("","","");
                }else {
                    setPaymentFailedUIThread();
                }
            }
        }else{
            db.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
        if(c != null)
            c.close();
    }

    /**
     * Polls the wireless device for the result of a transport transaction. An approval is saved
     * through savePaymentData; any HTTP error runs the reporting lookup by transportKey.
     */
    public void getGeniusTransaction(String transactionKey){
        // The device is addressed by the technician's configured host name on port 8080 over plain
        // HTTP.
        String finalUrl = "http://" + Technician.getInstance(ProcessingOnlinePayment.this).getCayanHostName() + ":8080/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(finalUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(Util.getRetroObjectForGeniusTransaction())
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        // The request runs on the io scheduler and results are delivered on the main thread.
        service.getGeniusPayment(transactionKey, "JSON")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any error, including a read timeout while the card is being read, falls
                        // back to cayanGeniusMiniReportingCall.
                        new cayanGeniusMiniReportingCall().execute("","","");
                        e.printStackTrace();
                    }
                    @Override
                    public void onNext(String response) {
                        JSONObject j = null;
                        String status = "";
                        try{
                            j = new JSONObject(response);
                            status = j.getString("Status");
                            // error is set from the reply even for an approval, but it is shown
                            // only on failure.
                            error = j.getString("ErrorMessage");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                        if(status.equals("APPROVED")){
                            String token = "";
                            String amountApproved = "";
                            String accountNumber = "";
                            String cardholderName = "";
                            String applicationId = "";
                            String applicationLabel = "";
                            try{
                                token = j.getString("Token");
                                amountApproved = j.getString("AmountApproved");
                                accountNumber = j.getString("AccountNumber");
                                cardholderName = j.getString("Cardholder");
                                JSONObject additionalParameters = j.getJSONObject("AdditionalParameters");
                                JSONObject emv = additionalParameters.getJSONObject("EMV");
                                JSONObject applicationInformation = emv.getJSONObject("ApplicationInformation");
                                applicationId = applicationInformation.getString("Aid");
                                applicationLabel = applicationInformation.getString("ApplicationLabel");
                            }catch (JSONException e){
                                e.printStackTrace();
                            }
                            // Example: Amount 300 with amountApproved "200.00" turns this into a
                            // down payment of 200.
                            if(Amount>Float.valueOf(amountApproved)){
                                isDownPayment = true;
                            }
                            if(!applicationId.isEmpty() && !applicationLabel.isEmpty()){
                                String paymentType = "Application ID:  "+ applicationId + "\n" + "Application Label:  "+applicationLabel+"\n";
                                savePaymentData(paymentType,accountNumber,cardholderName, amountApproved);
                            }else {
                                savePaymentData("",accountNumber,cardholderName, amountApproved);
                            }

                            // The token from the device reply is used to board the card in the
                            // background.
                            if (saveCard == 1)
                                new saveGeniusMiniCardDetailsInCayan().execute(token,"","");

                            sendInvoiceEmail();
                        }else {
                            setPaymentFailedUIThread();
                        }
                    }
                });
    }

    /**
     * Runs blocking network calls through execute(), so it must be called off the main thread.
     * Failures end up in the error field and are shown through setPaymentFailedUIThread.
     */
    public void creditCardEcrypt() {
        // Stops before the database is opened or any request is made, so an empty key never
        // reaches the gateway.
        if(EcryptAPIKey.isEmpty()){
            error = "Invalid API Key";
            setPaymentFailedUIThread();
            return;
        }
            // The database is opened only once the key check has passed.
            SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        Cursor c = db.rawQuery("SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName," +
                "Street1,Street2,City,State,Zip, "+
                "ServiceAddrStreet1,ServiceAddrStreet2,ServiceAddrCity,ServiceAddrState," +
                "ServiceAddrZip FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[] {InvoiceID});

        // No matching invoice row means nothing is charged, and the else branch at the end reports
        // an invalid invoice.
        if (c.moveToFirst()) {
            // Payment Transaction Start

            String InvoiceNo = c.getString(c.getColumnIndexOrThrow("InvoiceNo"));
            String customerID = c.getString(c.getColumnIndexOrThrow("CustomerID"));
            String customerName = c.getString(c.getColumnIndexOrThrow("CustomerName"));
            String street1 = c.getString(c.getColumnIndexOrThrow("Street1"));
            String street2 = c.getString(c.getColumnIndexOrThrow("Street2"));
            String city = c.getString(c.getColumnIndexOrThrow("City"));
            String state = c.getString(c.getColumnIndexOrThrow("State"));
            String zip = c.getString(c.getColumnIndexOrThrow("Zip"));
            String addrStreet1 = c.getString(c.getColumnIndexOrThrow("ServiceAddrStreet1"));
            String addrStreet2 = c.getString(c.getColumnIndexOrThrow("ServiceAddrStreet2"));
            String addrCity = c.getString(c.getColumnIndexOrThrow("ServiceAddrCity"));
            String addrState = c.getString(c.getColumnIndexOrThrow("ServiceAddrState"));
            String addrZip = c.getString(c.getColumnIndexOrThrow("ServiceAddrZip"));

            // Only the billing zip is defaulted to an empty string. It is sent as postal_code both
            // for tokenizing and in bill_to, while the service address fields go out as they are
            // read.
            if (zip == null) zip = "";

            String locationId = c.getString(c.getColumnIndexOrThrow("LocationID"));
            // A down payment charges the entered Amount. Otherwise the charge is the invoice total
            // minus deposits already paid, for example 500.0 - 150.0 gives "350.0". The value is
            // sent as a String formatted from a float.
            String amount = String.valueOf(Amount);
            float TotalAmount = InvoiceUtls.getTotalAmount(this,InvoiceID);
            float depositPaidAmount = InvoiceUtls.getDownPayment(this, InvoiceID);
            if(!isDownPayment)
                 amount = String.valueOf(TotalAmount - depositPaidAmount);

            // The expiry is sent as month followed by a two-digit year, so "2027" becomes "27" and
            // month "08" gives "0827". Any year that is not four characters long is passed through
            // unchanged.
            String year = CCExpiryDateYear;
            if (year.length() == 4)
                year = year.substring(2);

            try {
                // Get token from card details

                // JSON request body for token
                JSONObject tokenBody = new JSONObject();
                // The raw card number and CVV travel only in this token request. The sale request
                // below carries just the returned token.
                JSONObject creditCard = new JSONObject();
                creditCard.put("name_on_card", CCName);
                creditCard.put("account_number", CCNumber);
                creditCard.put("expires", CCExpiryDateMonth + year);
                creditCard.put("verification_value", CCCVVNumber);
                creditCard.put("postal_code", zip);
                tokenBody.put("credit_card", creditCard);

                // The token and sale calls each build their own client with 300-second timeouts.
                OkHttpClient tClient = new OkHttpClient.Builder()
                        .readTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS)
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .build();

                //inline content type
                MediaType TType = MediaType.parse("application/json; charset=utf-8");

                RequestBody tRbody = RequestBody.create(TType, tokenBody.toString());

                // The token call sends the card details and returns a token used in place of the
                // card number.
                Request tRequest = new Request.Builder()
                        .url("https://api.preferredpayments.com/v1/tokens")
                        .post(tRbody)
                        .addHeader("accept", "application/json")
                        .addHeader("content-type", "application/json")
                        .addHeader("X-Api-Key", EcryptAPIKey)
                        .build();

                // A failed token call is reported through showEcryptError with the HTTP response,
                // before any sale is attempted.
                Response tResponse = tClient.newCall(tRequest).execute();
                if (tResponse == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                } else if (!tResponse.isSuccessful()) {
                    db.close();
                    showEcryptError(tResponse);
                    c.close();
                    return;
                }

                // getString throws if "token" is missing. The exception falls into the catch block
                // below and fails the payment.
                JSONObject token = new JSONObject(tResponse.body().string());

                // The sale, the stored summary and the saved wallet all use this card token.
                String cardToken = token.getString("token");
                // the request id is not used, but the response must contain it
                token.getString("request_id");

                // Submit the sale with the card token

                JSONObject body = new JSONObject();

                // Sale body shape:
                // {"payment":{"token"},"amount":{"currency":"USD","value"},"order":{"bill_to","ship_to","metadata":{"InvoiceNumber"}}}.
                JSONObject jobj = new JSONObject();
                jobj.put("token", cardToken);
                body.put("payment", jobj);
                JSONObject jobject = new JSONObject();
                jobject.put("currency" ,"USD");
                jobject.put("value", amount);
                body.put("amount", jobject);

                JSONObject jjobject = new JSONObject();
                JSONObject bill_to = new JSONObject();
                bill_to.put("name", customerName);
                bill_to.put("line1", street1);
                bill_to.put("line2" ,street2);
                bill_to.put("city" , city);
                bill_to.put("state", state);
                bill_to.put("postal_code", zip);
                bill_to.put("country", "US");

                // ship_to uses the service address; it is passed on to
                // saveKeyedCardDetailsInEcrypt when the card is saved.
                JSONObject ship_to = new JSONObject();
                ship_to.put("name", customerName);
                ship_to.put("line1", addrStreet1);
                ship_to.put("line2" ,addrStreet2);
                ship_to.put("city" , addrCity);
                ship_to.put("state", addrState);
                ship_to.put("postal_code", addrZip);
                ship_to.put("country", "US");

                jjobject.put("bill_to", bill_to);
                jjobject.put("ship_to", ship_to);

                JSONObject meta = new JSONObject();
                meta.put("InvoiceNumber", InvoiceNo);
                jjobject.put("metadata", meta);
                body.put("order", jjobject);

                OkHttpClient Client = new OkHttpClient.Builder()
                        .readTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS)
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .build();

                //inline content type
                MediaType Type = MediaType.parse("application/json; charset=utf-8");

                RequestBody Rbody = RequestBody.create(Type, body.toString());

                // The same API key header authorises both the token and sale calls.
                Request Request = new Request.Builder()
                        .url("https://api.preferredpayments.com/v1/transactions/sale")
                        .post(Rbody)
                        .addHeader("accept", "application/json")
                        .addHeader("content-type", "application/json")
                        .addHeader("X-Api-Key", EcryptAPIKey)
                        .build();

                // The request body is logged only after the sale call returns. If execute throws,
                // no "Request" log entry is written.
                Response Response = Client.newCall(Request).execute();

            // Dealer and technician ids are read here only for the transaction log. The DB writes
            // below read Technician again.
            int dealerId = Dealer.getInstance(this).getID();
            int techId = Technician.getInstance(this).getID();

                // The logged request body holds the token, not the card number.
                createRetrofitSentCayanTransactionLog(dealerId, techId, customerID, locationId, InvoiceID, InvoiceNo, "Request", "App", InvoiceUtls.getCurrentDateTime(), body.toString(),"", amount, customerName);

                // An unsuccessful HTTP status is turned into a message by showEcryptError, which
                // also fails the payment.
                if (Response == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                } else if (!Response.isSuccessful()) {
                    db.close();
                    showEcryptError(Response);
                    c.close();
                    return;
                }

                // The body is read once here; OkHttp bodies cannot be read twice.
                JSONObject obj = new JSONObject(Response.body().string());
                Log.e("okhttp - pay", obj.toString());

                // Each getString throws if its key is absent, for example "auth_code" or "avs".
                // That turns a gateway reply missing a field into a generic failure via the catch
                // block, even after the card may have been charged.
                String ResultID = obj.getString("response_code");
            String Description = obj.getString("response_text");
            String AuthRefNum = obj.getString("auth_code");
            String Avsresponse = obj.getString("avs");
            JSONObject metadata = obj.getJSONObject("metadata");

            String cardHolder = CCName;
            String cardNumber;
            // The masked card number and network are optional in metadata. They default to empty
            // strings, which are stored in the payment row and the ResultValue.
            if (metadata.has("credit_card_number"))
                cardNumber = metadata.getString("credit_card_number");
            else cardNumber = "";

            String cardNetwork;
            if (metadata.has("credit_card_network"))
                cardNetwork = metadata.getString("credit_card_network");
            else cardNetwork = "";

            String CVVresponse = obj.getString("cvv");
            // getString coerces the metadata object to its JSON text, which is stored as
            // ExtraData.
            String ExtraData = obj.getString("metadata");
            // The gateway's transaction id is stored under TransactionID in the summary.
            String IgateCaptureTimeout = obj.getString("transaction_id");

            createRetrofitSentCayanTransactionLog(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), customerID, locationId, InvoiceID, InvoiceNo, "Response", "App", InvoiceUtls.getCurrentDateTime(), obj.toString(),ResultID, amount, customerName);

            // Builds a key/value summary of the transaction. It is appended to PGatewayResponse,
            // not used to replace it, so every attempt on the invoice accumulates there.
            String ResultValue = String.format((
                    "({" +
                            "Device = %s;" +
                            "Amount = %s;" +
                            "ApprovalStatus = %s;" +
                            "AuthorizationCode = %s;" +
                            "AvsResponse = %s;" +
                            "Cardholder = %s;" +
                            "CardNumber = %s;" +
                            "CardType = %s;" +
                            "CvResponse = %s;" +
                            "EntryMode = %s;" +
                            "ErrorMessage = %s;" +
                            "ExtraData = %s;" +
                            "InvoiceNumber = %s;" +
                            "Token = %s;" +
                            "TransactionID = %s;" +
                            "TransactionDate = %s;" +
                            "TransactionType = %s;" +
                            "})"),
                    "Android", amount, ResultID, AuthRefNum, Avsresponse,
                    cardHolder, cardNumber, cardNetwork, CVVresponse, "",
                    Description, ExtraData,"", cardToken, IgateCaptureTimeout, "","");

            // This write runs outside the transaction below and before the approval check, so
            // declined and error results are also stored and flagged for sync.
            String updateString = "UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?";

            db.execSQL(updateString, new Object[]{ResultValue, InvoiceID});
            // Only the exact uppercase "APPROVED" counts as success. Any other code falls through
            // to the failure branch.
            if (ResultID.equals("APPROVED")) {
                // A new payment id is made only for an approved charge.
                String PaymentID = UUID.randomUUID().toString();

                // The invoice update and payment insert are committed together. If an exception is
                // thrown in between, endTransaction is never reached before db.close().
                db.beginTransaction();
                // A down payment adds this charge to the previous deposit, for example 150 + 100 =
                // 250. The invoice takes the dealer's partial-payment status and stays open.
                if (isDownPayment == true) {
                    float oldTotalDownPayment = depositPaidAmount;
                    float currentDownPayment = Float.parseFloat(amount);
                    float DownPayment = oldTotalDownPayment + currentDownPayment;

                    Log.i("isSwiped", "if isSwiped no - DownPayment:" + DownPayment +" Amount:"+amount);
                    // DownPayment and amount are concatenated into the SQL as float text rather
                    // than bound. Both come from floats, not from user strings.
                    String UpdateGISCodesSql = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = " + DownPayment + ", Amount = ?,Savings = ?,InvoiceStatus = ?, WebSynchFlag = '0', EditedDate=? WHERE InvoiceID = ?";
                    // Dealer.getPartialPaymentInvStatus supplies the status that marks the invoice
                    // as part-paid.
                    db.execSQL(UpdateGISCodesSql, new Object[]{String.valueOf(TotalAmount), String.valueOf(savings), String.valueOf(Dealer.getInstance(this).getPartialPaymentInvStatus()), InvoiceUtls.getCurrentDateTime(), InvoiceID});

                    String InsertPaymentSql = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1," + amount + ",?,?)";
                    // The payment row stores the masked card number from metadata, not the typed
                    // CCNumber.
                    db.execSQL(InsertPaymentSql, new Object[]{PaymentID, InvoiceID, cardHolder, cardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), CollectedBy, AuthRefNum});
                } else {
                    // A full payment also adds the charge to DownPayment, so after paying 350 on a
                    // 500 invoice with 150 deposited, DownPayment becomes 500.
                    float oldTotalDownPayment = depositPaidAmount;
                    float currentDownPayment = Float.parseFloat(amount);
                    float DownPayment = oldTotalDownPayment + currentDownPayment;

                    Log.i("isSwiped", "else isSwiped no - DownPayment:" + DownPayment +" Amount:"+amount);
                    // Marks the invoice "Complete & Paid" with IsComplete = 2 and stores the
                    // chosen review request send type.
                    String UpdateGISCodesSql = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = " + DownPayment + ", Amount = ?,Savings = ?, WebSynchFlag = '0', EditedDate=?, ReviewRequestSendType=? WHERE InvoiceID = ?";
                    db.execSQL(UpdateGISCodesSql, new Object[]{String.valueOf(TotalAmount), String.valueOf(savings), InvoiceUtls.getCurrentDateTime(), String.valueOf(ReviewRequestSendType), InvoiceID});

                    String InsertPaymentSql = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,0," + amount + ",?,?)";
                    db.execSQL(InsertPaymentSql, new Object[]{PaymentID, InvoiceID, cardHolder, cardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), CollectedBy, AuthRefNum});

                    // Clears the stored customer InvoiceID only after a full payment, so a down
                    // payment leaves the invoice selected.
                    SharedPreferences pref = getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);
                    SharedPreferences.Editor pEditor = pref.edit();
                    pEditor.putString("InvoiceID", null);
                    pEditor.commit();
                }
                // The commit comes before the card-saving calls, so a failed save leaves the
                // payment recorded.
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();

                // After saving the card, no email is sent from here. Otherwise the invoice email
                // is sent.
                if (saveCard == 1) {
                    // saveKeyedCardDetailsInEcrypt posts the completed screen itself on every
                    // outcome.
                    saveKeyedCardDetailsInEcrypt(customerID,cardToken,ship_to);
                }else {
                    sendInvoiceEmail();
                }

            } else {
                // The "ERROR" comparison ignores case but "APPROVED" above does not. Gateway
                // errors take their message from getErrorFromResponse, and other declines show the
                // code followed by the description.
                if (ResultID.equalsIgnoreCase(("ERROR"))) {
                    // getErrorFromResponse joins the gateway's error messages.
                    error = getErrorFromResponse(obj);
                }else error = ResultID + "\n" + Description;

                db.close();
                setPaymentFailedUIThread();
                return;
            }
        } catch (Exception e) {
            // The database is closed on exception; the cursor is closed at the end of the method.
            db.close();
            e.printStackTrace();
            // getMessage may be null, and in that case error becomes null.
            error = e.getMessage();
            setPaymentFailedUIThread();

        }
        } else {
            // No invoice row fails with "Invalid invoice you selected" without a network call.
            db.close();
            error ="Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
        // Several return paths above skip this close, and some of them close the cursor before
        // returning while others do not.
        c.close();
    }

	/**
	 * Sends a sale to the card terminal named by EcryptDeviceID; the terminal reads the card, so
	 * no token step is needed. An approval is saved with the masked card number from the reply,
	 * and no card is saved.
	 */
	public void creditCardEcryptReader(){
		if(EcryptAPIKey.isEmpty()){
			error = "Invalid API Key";
			setPaymentFailedUIThread();
			return;
		}
		// Both handles start null and are assigned straight away; the cursor is closed on each
		// return path below.
		SQLiteDatabase db = null;
		Cursor cursor=null;

		db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String selectQuery = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip, ServiceAddrStreet1,ServiceAddrStreet2,ServiceAddrCity,ServiceAddrState,ServiceAddrZip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
		cursor = db.rawQuery(selectQuery, new String[] {InvoiceID});
		// Customer, billing and service address columns come from the invoice row.
		if (cursor.moveToFirst()) {
			String InvoiceNumber = cursor.getString(cursor.getColumnIndexOrThrow("InvoiceNo"));
			String CustomerID = cursor.getString(cursor.getColumnIndexOrThrow("CustomerID"));
			String CustomerName = cursor.getString(cursor.getColumnIndexOrThrow("CustomerName"));
			String Street1 = cursor.getString(cursor.getColumnIndexOrThrow("Street1"));
			String Street2 = cursor.getString(cursor.getColumnIndexOrThrow("Street2"));
			String City = cursor.getString(cursor.getColumnIndexOrThrow("City"));
			String State = cursor.getString(cursor.getColumnIndexOrThrow("State"));
			String Zip = cursor.getString(cursor.getColumnIndexOrThrow("Zip"));
			String ServiceAddrStreet1 = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrStreet1"));
			String ServiceAddrStreet2 = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrStreet2"));
			String ServiceAddrCity = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrCity"));
			String ServiceAddrState = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrState"));
			String ServiceAddrZip = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddrZip"));
			// A null billing zip is sent as ""; the service zip goes out as read.
			if(Zip == null)
				Zip = "";
			String LocationID = cursor.getString(cursor.getColumnIndexOrThrow("LocationID"));

			// The local Amount string shadows the field Amount for the rest of this method.
			String Amount = String.valueOf(this.Amount);
			float totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
			float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);
			if(!isDownPayment)	//if isDownPayment means amount is already downPayment figure no need to calculate twice down payment
				Amount = String.valueOf(totalAmount - downPayment);

			try {
				// 300-second timeouts allow for the customer presenting the card at the terminal.
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(300, TimeUnit.SECONDS)
						.writeTimeout(300, TimeUnit.SECONDS)
						.connectTimeout(300, TimeUnit.SECONDS)
						.build();

				MediaType mediaType = MediaType.parse("application/json; charset=utf-8");


				// payment.terminal.id selects the terminal instead of a card token.
				JSONObject root = new JSONObject();
				JSONObject payment = new JSONObject();
				JSONObject terminalPayment = new JSONObject();
				terminalPayment.put("id", EcryptDeviceID);
				payment.put("terminal", terminalPayment);
				root.put("payment", payment);

				// Amount is sent as the float text, for example "245.5".
				JSONObject amount = new JSONObject();
				amount.put("currency", "USD");
				amount.put("value", Amount);
				root.put("amount", amount);

				JSONObject order = new JSONObject();

				JSONObject bill_to = new JSONObject();
				bill_to.put("name", CustomerName);
				bill_to.put("line1", Street1);
				bill_to.put("line2", Street2);
				bill_to.put("city", City);
				bill_to.put("state", State);
				bill_to.put("postal_code", Zip);
				bill_to.put("country", "US");

				JSONObject ship_to = new JSONObject();
				ship_to.put("name", CustomerName);
				ship_to.put("line1", ServiceAddrStreet1);
				ship_to.put("line2", ServiceAddrStreet2);
				ship_to.put("city", ServiceAddrCity);
				ship_to.put("state", ServiceAddrState);
				ship_to.put("postal_code", ServiceAddrZip);
				ship_to.put("country", "US");

				order.put("bill_to", bill_to);
				order.put("ship_to", ship_to);

				// The invoice number is sent as order metadata.
				JSONObject orderMetaData= new JSONObject();
				orderMetaData.put("InvoiceNumber", InvoiceNumber);
				order.put("metadata", orderMetaData);

				root.put("order", order);

				RequestBody body = RequestBody.create(mediaType, root.toString());
				// The request body is logged before sending.
				Log.e("okhttp - pay", root.toString());
				Request request = new Request.Builder()
						.url("https://api.preferredpayments.com/v1/transactions/sale")
						.post(body)
						.addHeader("accept", "application/json")
						.addHeader("content-type", "application/json")
						.addHeader("X-Api-Key", EcryptAPIKey)
						.build();

				// Blocking call on mThread; exceptions go to the catch below and fail with their
				// message.
				Response response = client.newCall(request).execute();
				// The request log is written only after the call returns.
				createRetrofitSentCayanTransactionLog(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), CustomerID, LocationID, InvoiceID, InvoiceNumber, "Request", "App", InvoiceUtls.getCurrentDateTime(), root.toString(), "", Amount, CustomerName);
				if(response != null){
				if (response.isSuccessful()) {
					// The body is read once and parsed as JSON.
					JSONObject responseObj = new JSONObject(response.body().string());
					Log.e("okhttp - pay", responseObj.toString());

					// Each getString throws if its key is missing, which sends the run to the
					// catch as a failure.
					String response_code = responseObj.getString("response_code");
					String response_text = responseObj.getString("response_text");
					String auth_code = responseObj.getString("auth_code");
					String avs = responseObj.getString("avs");
					JSONObject metadata = responseObj.getJSONObject("metadata");
					// credit_card_number holds CCName, expiry_month holds metadata's masked card
					// number, and ecryptDeviceID holds the card network; they fill the Cardholder,
					// CardNumber and CardType slots of the summary.
					String credit_card_number = CCName;
					String expiry_month = metadata.has("credit_card_number") ? metadata.getString("credit_card_number") : "";
					String ecryptDeviceID = metadata.has("credit_card_network") ? metadata.getString("credit_card_network") : "";
					String cvv = responseObj.getString("cvv");
					String transaction_metadata = responseObj.getString("metadata");
					String transaction_id = responseObj.getString("transaction_id");

					// The response log records response_code as the transaction status.
					createRetrofitSentCayanTransactionLog(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), CustomerID, LocationID, InvoiceID, InvoiceNumber, "Response", "App", InvoiceUtls.getCurrentDateTime(), responseObj.toString(), response_code, Amount, CustomerName);

					// The summary has an EcryptDeviceID slot filled from the field EcryptDeviceID,
					// in the place the keyed route uses for Token.
					String gatewayResponse = String.format("({Device = Android;Amount = %s;ApprovalStatus = %s;AuthorizationCode = %s;AvsResponse = %s;Cardholder = %s;CardNumber = %s;CardType = %s;CvResponse = %s;EntryMode = %s;ErrorMessage = %s;ExtraData = %s;InvoiceNumber = %s;EcryptDeviceID = %s;TransactionID = %s;TransactionDate = %s;TransactionType = %s;})",
									Amount, response_code, auth_code, avs, credit_card_number, expiry_month, ecryptDeviceID, cvv, "", response_text, transaction_metadata, "", EcryptDeviceID, transaction_id, "", "");
					String sql = "UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?";

					// Stored before the approval check, so declines are kept too.
					db.execSQL(sql, new Object[]{gatewayResponse, InvoiceID});
					if (response_code.equals("APPROVED")) {
						// Authorized
						String PaymentID = UUID.randomUUID().toString();
						// The invoice update and payment insert are committed together.
						db.beginTransaction();

						if (isDownPayment) {
							// Example: Amount "120.0" with 80 paid gives DownPayment 200.0 and the
							// partial status.
							float downPaymentAmount = Float.parseFloat(Amount);
							downPaymentAmount += downPayment;
							Log.i("isSwiped", "if isSwiped no - DownPayment:" + downPaymentAmount + " Amount:" + Amount);

							String sqlUpdateInvPaymentMaster = "UPDATE hvac_inv_invoice_master SET `PaymentMethod` = 'Credit Card', `DownPayment` = " + downPaymentAmount + ", `Amount` = ?,`Savings` = ?,`InvoiceStatus` = ?, WebSynchFlag = '0', EditedDate=? WHERE InvoiceID = ?";
							db.execSQL(sqlUpdateInvPaymentMaster, new Object[]{String.valueOf(totalAmount), String.valueOf(savings), Dealer.getInstance(this).getPartialPaymentInvStatus(), InvoiceUtls.getCurrentDateTime(), InvoiceID});

							String sqlPayment = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) " +
									"VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1,?,?,?)";
							// The masked card number is stored as CreditCardNo, and the amount is
							// bound as a Double.
							db.execSQL(sqlPayment, new Object[]{PaymentID, InvoiceID, credit_card_number, expiry_month, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), Double.valueOf(Amount), CollectedBy, auth_code});
						} else {
							float downPaymentAmount = Float.parseFloat(Amount);
							downPaymentAmount += downPayment;
							Log.i("isSwiped", "else isSwiped no - DownPayment:" + downPaymentAmount + " Amount:" + Amount);
							// Full payment marks the invoice complete and stores
							// ReviewRequestSendType.
							String sqlUpdateInvPaymentMaster = "UPDATE hvac_inv_invoice_master SET `PaymentMethod` = 'Credit Card', `InvoiceStatus` = 'Complete & Paid', `IsComplete` = 2, `DownPayment` = " + downPaymentAmount + ", `Amount` = ?,`Savings` = ?, WebSynchFlag = '0', EditedDate=?, ReviewRequestSendType=? WHERE InvoiceID = ?";
							db.execSQL(sqlUpdateInvPaymentMaster, new Object[]{String.valueOf(totalAmount), String.valueOf(savings), InvoiceUtls.getCurrentDateTime(), String.valueOf(ReviewRequestSendType), InvoiceID});

							String sqlPayment = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) " +
									"VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,0,?,?,?)";
							db.execSQL(sqlPayment, new Object[]{PaymentID, InvoiceID, credit_card_number, expiry_month, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), Double.valueOf(Amount), CollectedBy, auth_code});
							// commit() clears the customer's current invoice synchronously.
							SharedPreferences preferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}

						db.setTransactionSuccessful();
						db.endTransaction();
						db.close();
						// Success ends here with the completed screen and the cursor closed.
						sendInvoiceEmail();
						cursor.close();
						return;
					} else if(response_code.equalsIgnoreCase("ERROR")) {
						error = getErrorFromResponse(responseObj);

					} else {
						error = response_code + "\n" + response_text;
					}

					// Declines close the database and fail; the cursor stays open on this path.
					db.close();
					setPaymentFailedUIThread();
					return;
				} else {
					// Non-success HTTP statuses are mapped by showEcryptError.
					db.close();
					showEcryptError(response);
					cursor.close();
					return;
				}
			}else{
					// A null response fails with "No response for your request".
					db.close();
					error = "No response for your request";
					setPaymentFailedUIThread();
					return;
				}
			}catch (Exception e) {
				// Exceptions close both handles and fail with the exception message.
				db.close();
				e.printStackTrace();
				error = e.getMessage();
				setPaymentFailedUIThread();
				cursor.close();
				return;
			}
		} else {
			// A missing invoice row fails with "Invalid invoice" before any network call.
			db.close();
			error = "Invalid invoice";
			setPaymentFailedUIThread();
			cursor.close();
			return;
		}
	}

	/**
	 * Turns a failed HTTP response into the error text and always ends with
	 * setPaymentFailedUIThread. 401, 403 and 429 get fixed messages; other codes use the JSON
	 * body, and an unreadable body gives "Error".
	 */
	private void showEcryptError(Response response) {
		try {
			if(response.code()==401){
				error = "Unauthorized. Please check your ECRYPT API Key";
				setPaymentFailedUIThread();
			}else if(response.code()==403){
				error = "Forbidden. Please Contact your Admin";
				setPaymentFailedUIThread();
			}else if(response.code()==429){
				error = "Too Many Requests. Please Try Again";
				setPaymentFailedUIThread();
			}else {
				// Any other status reads the body as JSON and joins its error messages.
				JSONObject responseObj = new JSONObject(response.body().string());
				Log.e("okhttp", responseObj.toString());
				error = getErrorFromResponse(responseObj);
				setPaymentFailedUIThread();
			}
    	} catch (Exception e) {
			e.printStackTrace();
			error="Error";
			setPaymentFailedUIThread();
    	}
	}

	/**
	 * Saves the tokenized card for the customer: creates a gateway customer when none is stored,
	 * saves its id locally, then adds the token to that customer's wallet. Every path ends by
	 * posting the completed screen.
	 */
	private void saveKeyedCardDetailsInEcrypt(String CustomerID, String token, JSONObject ship_to) {
		try{
			// The customer details come from local data; an empty CustomerID skips saving and just
			// completes.
			Bundle customerBundle = InvoiceUtls.getCustomerDetails(this, CustomerID);
			if(!customerBundle.getString("CustomerID", "").isEmpty()){
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(300, TimeUnit.SECONDS)
						.writeTimeout(300, TimeUnit.SECONDS)
						.connectTimeout(300, TimeUnit.SECONDS)
						.build();
				MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

				// A stored gateway customer id skips the create call.
				String EcryptCustomerID = customerBundle.getString("EcryptCustomerID", "");
				if(EcryptCustomerID.isEmpty()) {
					String fName = customerBundle.getString("FirstName", "");
					String lName = customerBundle.getString("LastName", "");
					String firstName;
					// Example: empty FirstName and LastName send FullName as first_name and "" as
					// last_name.
					if (fName.isEmpty() && lName.isEmpty()) {
						firstName = customerBundle.getString("FullName", "");
					} else {
						firstName = fName;
					}

					JSONObject root = new JSONObject();
					root.put("first_name", firstName);
					root.put("last_name", lName);
					root.put("company", customerBundle.getString("CompanyName", ""));
					// The local CustomerID is sent as merchant_identifier so the gateway customer
					// can be matched back.
					root.put("merchant_identifier", CustomerID);
					root.put("phone_number", customerBundle.getString("Phone", ""));
					root.put("email_address", customerBundle.getString("Email", ""));
					// ship_to is the service address object built for the sale.
					root.put("shipping_address", ship_to);
					// Putting null removes the key, so the request body has no
					// initiated_by_user_id.
					root.put("initiated_by_user_id", null);

					Log.e("okhttp - save", root.toString());

					RequestBody body = RequestBody.create(mediaType, root.toString());
					Request request = new Request.Builder()
							.url("https://api.ecrypt.com/v1/customers")
							.post(body)
							.addHeader("accept", "application/json")
							.addHeader("content-type", "application/json")
							.addHeader("X-Api-Key", EcryptAPIKey)
							.build();

					// Blocking call on the same worker thread as the sale.
					Response response = client.newCall(request).execute();

					if (response.isSuccessful()) {
						JSONObject responseObj = new JSONObject(response.body().string());
						Log.e("okhttp - save", responseObj.toString());

						// The new gateway customer id is read from customer.id.
						JSONObject customer = responseObj.getJSONObject("customer");
						String id = customer.getString("id");
						EcryptCustomerID = id;

						try {
							//saving EcryptCustomerID in customer table
							SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
							ContentValues contentValues = new ContentValues();
							contentValues.put("EcryptCustomerID", EcryptCustomerID);
							contentValues.put("WebSynchFlag", 0);
							db.update("hvac_customer", contentValues, "CustomerID = ?", new String[]{CustomerID});
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					} else {
						// A failed create ends with the completed screen, since the payment is
						// already saved.
						Toast.makeText(this, "Error! Card Not Saved", Toast.LENGTH_SHORT).show();
						sendInvoiceEmail();
						return;
					}
				}

				//save card wallet
				saveEcryptCustomerWallet(EcryptCustomerID, token);

			}else{
				// No local customer record means no card save; the completed screen is posted.
				sendInvoiceEmail();
			}
		}catch (Exception e){
			// Any exception, including a missing customer bundle, still ends with the completed
			// screen.
			e.printStackTrace();
			sendInvoiceEmail();
		}
	}

	/**
	 * Adds the card token to the gateway customer's wallet and stores the returned wallet id
	 * locally with type 2. Every path ends with sendInvoiceEmail.
	 */
	private void saveEcryptCustomerWallet(String EcryptCustomerID, String token){
		try {
			//Add wallet in Ecrypt
			OkHttpClient client = new OkHttpClient.Builder()
					.readTimeout(300, TimeUnit.SECONDS)
					.writeTimeout(300, TimeUnit.SECONDS)
					.connectTimeout(300, TimeUnit.SECONDS)
					.build();

			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			// The wallet request carries only the card token.
			JSONObject root = new JSONObject();
			root.put("token", token);

			Log.e("okhttp - save", root.toString());

			RequestBody body = RequestBody.create(mediaType, root.toString());
			// The customer id is part of the wallet path.
			Request request = new Request.Builder()
					.url("https://api.ecrypt.com/v1/customers/"+EcryptCustomerID+"/wallet")
					.post(body)
					.addHeader("accept", "application/json")
					.addHeader("content-type", "application/json")
					.addHeader("X-Api-Key", EcryptAPIKey)
					.build();

			// Blocking call; errors go to the catch and still complete.
			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {
				JSONObject responseObj = new JSONObject(response.body().string());
				Log.e("okhttp - save", responseObj.toString());

				// The wallet id is read from wallet.id.
				JSONObject wallet = responseObj.getJSONObject("wallet");
				String id = wallet.getString("id");

				// An empty wallet id saves nothing locally.
				if(!id.isEmpty()){
					// Stores the typed card number, userCVV, the gateway customer id and the
					// wallet id against this customer and invoice.
					InvoiceUtls.saveBoardedCreditCardDetails(this, CustomerID, "", CCNumber, "", userCVV, InvoiceID, EcryptCustomerID, id, 2);
				}
				sendInvoiceEmail();
				return;
			} else {
				// A failed wallet call only shows a toast before completing.
				Toast.makeText(this, "Error! Card Not Saved", Toast.LENGTH_SHORT).show();
				sendInvoiceEmail();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendInvoiceEmail();
		}
	}

	/**
	 * Builds a readable message from a gateway JSON reply. Example: errors [{"message":"Card
	 * expired"},{"message":"Invalid CVV"}] gives "Card expired\nInvalid CVV\n".
	 */
	private String getErrorFromResponse(JSONObject responseObj){
		String msg;
		try{
			JSONArray errors = responseObj.getJSONArray("errors");
			// The local StringBuilder named error shadows the field error inside this method.
			StringBuilder error = new StringBuilder();
			for(int i=0; i<errors.length(); i++){
				JSONObject eachError = errors.getJSONObject(i);
				String eachErrorMessage = eachError.getString("message");
				error.append(eachErrorMessage).append("\n");
			}
			// An empty errors array falls back to the code and text on two lines, for example
			// "DECLINED\nDo not honor".
			if(errors.length() == 0){
				String response_code = responseObj.getString("response_code");
				String response_text = responseObj.getString("response_text");
				error.append(response_code).append("\n").append(response_text);
			}
			msg = error.toString();
		}catch (Exception e){
			e.printStackTrace();
			// A missing errors array or key yields "Error".
			msg = "Error";
		}
		return msg;
	}
	
	/**
	 * Checks a finished card transaction by its merchant transaction ID through the reporting
	 * service. It saves the payment and sends the invoice mail when approved, and otherwise shows
	 * the failure.
	 */
	class cayanIDTEchReportingCall extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Runs on the AsyncTask background thread and returns the report XML, or null when the
			// request fails.
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			// The search key is the merchantTransactionID sent with the v45 sale, so this finds
			// the same transaction.
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><TransactionsByTransactionId xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/Reports/\"><merchantName>"+MerchantName+"</merchantName><merchantSiteId>"+SiteID+"</merchantSiteId><merchantKey>" +
					MerchentKey+ "</merchantKey><merchantTransactionId>"+merchantTransactionID+"</merchantTransactionId></TransactionsByTransactionId></soap:Body></soap:Envelope>";

			// The report is fetched from the gateway's transaction history service.
			HttpPost posterror = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/TransactionHistory/v4/Reporting.asmx");
			
			String res = null;
			
			try {
				// The entity is encoded as UTF-8 to match the charset declared in the Content-Type
				// header and the XML prolog.
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/40/Reports/TransactionsByTransactionId");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				// Any exception leaves res null, which onPostExecute treats as a failure.
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result means the request threw or returned nothing. The failure is then shown
			// with whatever message is already in error.
			if (result != null) {
				// onPostExecute runs on the UI thread, so it can save and update the screen
				// directly.
				XMLParser parser = new XMLParser();
				
				// Only the first TransactionReference4 is read. A reply with none is reported as a
				// gateway timeout, not as a decline.
				NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("TransactionReference4");
				
				if(elementsByTagName.getLength() > 0)
				{
					Element item = (Element) elementsByTagName.item(0);
					String approvalStatus = parser.getValue(item, "ApprovalStatus");
					// The match is exact and case-sensitive. Any other status, including an empty
					// one, takes the failure path with the gateway's own ErrorMessage.
					if(approvalStatus.equals("APPROVED"))
					{
						// Amount, cardholder and card number come from the report entry.
						String amount = parser.getValue(item, "Amount");
						String cardHolder = parser.getValue(item, "Cardholder");
						String accountNo = parser.getValue(item, "CardNumber");
						
						// The card number and cardholder come from the gateway report, not from
						// local input.
						savePaymentData("",accountNo,cardHolder,amount);
						// The completed screen is posted after the payment is saved.
						sendInvoiceEmail();
					}
					else
					{
						// A non-approved entry fails with the gateway's ErrorMessage.
						error = parser.getValue(item, "ErrorMessage");
						setPaymentFailedUIThread();
					}
				}
				else
				{
					// An empty report means the transaction was not found; it is shown as a
					// gateway timeout.
					error = "Payment Gateway Timeout"; 
					setPaymentFailedUIThread();
				}
				
				
			}
			else
			{
				
				// A null result fails with the message already in error, such as the timeout text.
				setPaymentFailedUIThread();
			}

		}

	}

	/**
	 * Syncs the invoice data, sends the invoice mail when needed and then
	 * updates the payment or order status.
	 */
	public class DownloadAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			int EMAIL_FLAG = 0;
			int DoNotEmail = 0;
			// Both flags start at 0, so a missing invoice row leaves the mail eligible, while a
			// missing customer row means no mail is sent.
			SQLiteDatabase db = openOrCreateDatabase("hvac",
					SQLiteDatabase.OPEN_READWRITE, null);
			
			// EmailSendFlag 0 means the mail has not been sent yet.
			String Query = "SELECT EmailSendFlag FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
			Log.i("hvac-InvoiceID", "InvoiceID" + InvoiceID);
			Cursor masterCusrsor = db.rawQuery(Query, new String[] { String.valueOf(InvoiceID) });

			if (masterCusrsor.moveToFirst()) {
				EMAIL_FLAG = masterCusrsor.getInt(masterCusrsor
						.getColumnIndex("EmailSendFlag"));
			}
			masterCusrsor.close();

			// SQLite table names are case-insensitive, so Hvac_customer reads the same table as
			// hvac_customer.
			Query = "SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = ?";

			Cursor cursor = db.rawQuery(Query, new String[] { String.valueOf(CustomerID) });

			// On a fresh cursor moveToNext reaches the first row, just as moveToFirst does above;
			// only that row is read.
			if (cursor.moveToNext()) {
				DoNotEmail = cursor.getInt(cursor
						.getColumnIndex("DoNotEmail"));
			}
			
			cursor.close();
			
			// The database is closed before the sync and mail calls, so nothing here holds it open
			// during that network work.
			db.close();
			
			// The delete log and the customer data are synced on every run, whether or not a mail
			// goes out.
			SynchUtls synchUtls = new SynchUtls(ProcessingOnlinePayment.this,
					"Invoice", InvoiceID);
			// The delete log is synced before the customer's data.
			synchUtls.synchDeleteLog();
			synchUtls.synchCustomerSpecificData(CustomerID, 1);
			
			// The mail goes out only if it was not sent before and the customer's email flag is 1 or 3
			if (EMAIL_FLAG == 0) {

				// Only DoNotEmail values 1 or 3 send the mail; 0 and other values skip it.
				if (DoNotEmail == 1 || DoNotEmail==3) {

					synchUtls.sendMail("invoice",
							CustomerID, InvoiceID);

				}
			}
			// The result is unused; onPostExecute only checks BillingTermID.
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onPostExecute(String unused) {

			// A billing term of 1 ends in the payment-completed status; every other value ends in
			// the order-completed status.
			if(BillingTermID == 1)
				setPaymentCompletedStatus();
			else
				setOrderCompletedStatus();
		}
	}

	/**
	 * Looks up a device transaction by transportKey through the Genius reporting service. The
	 * broadcast receiver is released whichever way the result goes.
	 */
	class cayanGeniusMiniReportingCall extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Looks up the device transaction by transportKey on the background thread.
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			// transportKey is the value saved by cayanGeniusMini when the transaction was created.
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><DetailsByTransportKey xmlns=\"http://schemas.merchantwarehouse.com/genius/10/Reporting\"><Name>"+MerchantName+"</Name><SiteID>"+SiteID+"</SiteID><Key>" +
					MerchentKey+ "</Key><TransportKey>"+transportKey+"</TransportKey></DetailsByTransportKey></soap:Body></soap:Envelope>";
			
			
			// The request goes to the device reporting service, not the transport service.
			HttpPost posterror = new HttpPost("https://genius.merchantware.net/v1/Reporting.asmx");

			
			String res = null;
			
			try {
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/genius/10/Reporting/DetailsByTransportKey");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				// Any exception leaves res null, and onPostExecute reports no response.
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			// With no reply, the mini's receiver is released before failing.
			if (result == null) {
				error = "No response for your request";
				if (isGeniusMini)
					unregisterReceiver(broadcastReceiver);
				setPaymentFailedUIThread();
				return;
			}

			XMLParser parser = new XMLParser();
			
			NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("DetailsByTransportKeyResult");
			
			// Only the first DetailsByTransportKeyResult is read.
			Element item = (Element) elementsByTagName.item(0);
			
			String status = parser.getValue(item, "Status");
			// Only an exact "APPROVED" counts. Every other status is shown as a gateway timeout.
			if(status.equals("APPROVED"))
			{
				// Only the total approved amount is taken from this reply.
				String totalAmountApproved = parser.getValue(item, "TotalAmountApproved");
				
				// This reply gives only the total approved amount, so the card fields are saved
				// empty.
				savePaymentData("", "", "", totalAmountApproved);
				// The Genius Mini's receiver (registered only for it) is released on both branches,
				// before the mail or failure step, so it is released once per lookup.
				if (isGeniusMini)
					unregisterReceiver(broadcastReceiver);
				sendInvoiceEmail();
			}
			else
			{
				error = "Payment Gateway Timeout"; 
				if (isGeniusMini)
					unregisterReceiver(broadcastReceiver);
				setPaymentFailedUIThread();
			}
			

			

		}

	}

	/**
	 * Boards the card used in an earlier transaction into the vault, using the token passed as the
	 * first parameter. It stores the returned vault token against the customer and invoice.
	 */
	class saveGeniusMiniCardDetailsInCayan extends AsyncTask<String, String, String> {
		
		@Override
		protected String doInBackground(String... params) {
			// Boards the card from an earlier device transaction on the background thread.
			Bundle merchantDetails = InvoiceUtls
					.getMerchantDetails(ProcessingOnlinePayment.this);
			if (merchantDetails == null){
				error = "No merchant details. Plese contact your site admin"; 
				setPaymentFailedUIThread();
			}
			
			String MerchantName = merchantDetails.getString("MerchantName");
			String MerchentKey = merchantDetails.getString("MerchantKey");
			String SiteID = merchantDetails.getString("MerchantSiteID");
			
			// params[0] is the device reply's Token, sent with Source PreviousTransaction.
			String xmlString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
					"<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" +
					"<soap:Body>" +
					"<BoardCard xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
					"<Credentials>" +
					"<MerchantName>"+MerchantName+"</MerchantName>" +
					"<MerchantSiteId>"+SiteID+"</MerchantSiteId>" +
					"<MerchantKey>" +
				MerchentKey+ "</MerchantKey>" +
				"</Credentials>" +
				"<PaymentData>" +
				"<Source>PreviousTransaction</Source>" +
				"<Token>"+params[0]+"</Token>" +
				"</PaymentData>" +
				"</BoardCard>" +
			
				"</soap:Body></soap:Envelope>";
			
			// The board request goes to the v45 credit service, the same as the keyed and swiped
			// boards.
			HttpPost posterror = new HttpPost("https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx");

			
			String res = null;
			
			try {
				StringEntity postEntity = new StringEntity(xmlString, "UTF-8");
				posterror.setHeader("Content-Type", "text/xml;charset=UTF-8");
				// The SOAPAction must name the same operation as the body element, here BoardCard.
				posterror.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/v45/BoardCard");
				posterror.setEntity(postEntity);
				HttpClient client = new DefaultHttpClient();
				// Any exception leaves res null, and onPostExecute then returns without doing
				// anything.
				HttpResponse response = client.execute(posterror);
				HttpEntity httpEntity = response.getEntity();
				res = EntityUtils.toString(httpEntity);
				
			} catch (Exception e) {
				e.printStackTrace();
			}

			return res;
		}

		@Override
		protected void onPostExecute(String result) {

			// A null result ends silently; the payment is already saved.
			if (result == null)
				return;

			XMLParser parser = new XMLParser();
			
			NodeList elementsByTagName = parser.getDomElement(result).getElementsByTagName("BoardCardResult");
			
			Element item = (Element) elementsByTagName.item(0);
			
			// The vault token is read from the first BoardCardResult element.
			String vaultToken = parser.getValue(item, "VaultToken");
			// An empty vault token saves nothing and changes no screen state, so a boarding
			// failure is silent here.
			if(!vaultToken.isEmpty())
			{
				// Stores the vault token with type 1 against the current customer and invoice.
				InvoiceUtls.saveBoardedCreditCardDetails(ProcessingOnlinePayment.this, CustomerID, "", "", vaultToken, CCCVVNumber, InvoiceID, "", "", 1);
			}
			

		}

	}

}
