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

public class ProcessingOnlinePayment extends Activity implements Runnable,
        SimpleCallback<Integer, String, Object> {
    public static final String REQUEST_ACTION = "android.intent.action.genius.pos.request";
    public static final String RECEIVERID = "android.intent.action.com.hvac.p3.ProcessingOnlinePayment";

    ImageView return2Invoce, return2Customer, sentReview;
    TextView tvTitle;

    ImageView ivPaymentStatus;
    TextView tvPaymentStatus, tvPaymentProcessing1, tvPaymentProcessing2,
            tvPaymentProcessing3;
    PowerManager.WakeLock wl;

    PowerManager pm;
    int numDots = 1;
    Thread mThread = null;
    int time = 0;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;
    AlertDialog.Builder alert;
    String CCName, CCNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber,
            merchantTransactionID;
    String CCSignature = "";
    int paymentMethod = 0;
    boolean isSwiped = false;
    int saveCard = 0;
    String TrackData;
    String EncryptedSection;
    String EncryptedTrack1;
    String EncryptedTrack2;
    String EncryptedTrack3;
    String KSN;
    String userCVV = "";
    String cvv = "";
    String error = "";
    String InvoiceID = "", EcryptAPIKey = "", EcryptDeviceID = "", CustomerID = "", LocationID = "", billingLocationID = "";
    int CustomerPID = 0, LocationPID = 0, ScheduleID = 0, PrimaryScheduleID = 0;
    String ReviewSystemType = "";
    float savings = 0, totalAmount = 0;
    int BillingTermID = 1;
    String BillingTermName = "";
    boolean isDownPayment = false, isCompletedPaymentProcessing = false;
    String zipCode;
    String billingStreet;
    float Amount = 0, DownPayment = 0, Balance = 0;
    TabUtls tabUtls;
    boolean isGeniusMini = false, isEcrypt = false, isEcryptReader = false, isGeniusWireless = false;
    String transportKey = "", CollectedBy;
    int WhenToSendReviewReq = 0, IsReviewRequestSend = 0, ReviewRequestSendType = 0;
    BroadcastReceiver broadcastReceiver;
    CountDownTimer countDownTimer;


    Thread threadDotAnimation = null;
    Runnable dotAnimationRunnable = new Runnable() {
        public void run() {
            while (threadDotAnimation != null
                    && !threadDotAnimation.isInterrupted()
                    && !isCompletedPaymentProcessing) {
                try {
                    dotAnimation();
                    Thread.sleep(400);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {
                }
            }
        }
    };
    boolean backPressEnabled = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.processing_online_payment);

        Utls.checkTodayLogin(ProcessingOnlinePayment.this);


        tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xFF7F7F7F, 0xFF3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab10);
        tabUtls.setDrawer1(true);
        tabUtls.hideBtnDrawer(true);


        tvTitle = (TextView) findViewById(R.id.tvTitle);
        return2Invoce = (ImageView) findViewById(R.id.iv_return_invoice);
        return2Customer = (ImageView) findViewById(R.id.iv_return_customer);
        sentReview = (ImageView) findViewById(R.id.iv_sent_review);
        return2Customer.setVisibility(4);
        return2Invoce.setVisibility(4);

        ivPaymentStatus = (ImageView) findViewById(R.id.ivPaymentStatus);
        tvPaymentStatus = (TextView) findViewById(R.id.tvPaymentStatus);
        tvPaymentProcessing1 = (TextView) findViewById(R.id.tvPaymentProcessing1);
        tvPaymentProcessing2 = (TextView) findViewById(R.id.tvPaymentProcessing2);
        tvPaymentProcessing3 = (TextView) findViewById(R.id.tvPaymentProcessing3);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ON_AFTER_RELEASE, "My Tag");
        wl.acquire();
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
        String h = tvPaymentStatus.getText().toString();
        Rect recTxt = new Rect();
        Paint textPaint = tvPaymentStatus.getPaint();
        textPaint.getTextBounds("PLEASE WAIT....", 0, 15, recTxt);
        int w = recTxt.width();
        tvPaymentStatus.setWidth(w);
        savings = InvoiceUtls.getSavingsAmount(this, InvoiceID);
        totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
        merchantTransactionID = UUID.randomUUID().toString();

        Intent intent = getIntent();
        BillingTermID = intent.getIntExtra("BillingTermID", 1);
        paymentMethod = intent.getIntExtra("PaymentMethod", -1);

        InvoiceID = intent.getStringExtra("InvoiceID");
        EcryptAPIKey = intent.getStringExtra("EcryptAPIKey");
        EcryptDeviceID = intent.getStringExtra("EcryptDeviceID");
        isDownPayment = intent.getBooleanExtra("isDownPayment", false);
        CollectedBy = intent.getStringExtra("CollectedBy");
        CollectedBy = CollectedBy.replace("'", "''");
        zipCode = intent.getStringExtra("ZipCode");
        billingStreet = intent.getStringExtra("BillingStreet");
        Log.i("CollectedBy", CollectedBy);
        Log.d("BillingTerms", BillingTermID + "");
        if (BillingTermID != 1) {
            tvTitle.setText("Proceessing Your Order");
            tvPaymentProcessing1.setText("Please wait while we process, synchronize, and email your order");
            threadDotAnimation = new Thread(dotAnimationRunnable);
            threadDotAnimation.start();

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
            db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID," +
                    "InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate) " +
                    "SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate" +
                    " FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ?" +
                    " AND IsDeclined = 0",
                    new Object[]{String.valueOf(CustomerID), String.valueOf(InvoiceID)});
            db.setTransactionSuccessful();
            db.endTransaction();
            db.close();
            InvoiceUtls.updateCSA(this, InvoiceID);
            sendInvoiceEmail();
            return;

        } else {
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
            if (ScheduleID != 0) {
                PrimaryScheduleID = InvoiceUtls.getPrimaryScheduleID(this, String.valueOf(ScheduleID));
                if (PrimaryScheduleID == -1) {
                    PrimaryScheduleID = ScheduleID;
                }
            }

            //online payment
            if (paymentMethod == 0) {

                isSwiped = intent.getBooleanExtra("isSwiped", false);
                saveCard = intent.getIntExtra("saveCard", 0);
                CCSignature = intent.getStringExtra("CCAutherizeSignature");
                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                if (totalAmount != 0 && Amount == 0 && DownPayment == 0 && Balance == 0)
                    return;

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
                threadDotAnimation = new Thread(dotAnimationRunnable);
                threadDotAnimation.start();
                mThread = new Thread(this);
                mThread.start();
                
            }
            //genius mini,wireless
            else if (paymentMethod == 1 || paymentMethod == 7) {


                isDownPayment = intent.getBooleanExtra("isDownPayment", false);
                Amount = intent.getFloatExtra("Amount", 0);
                DownPayment = intent.getFloatExtra("DownPayment", 0);
                Balance = intent.getFloatExtra("Balance", 0);
                saveCard = intent.getIntExtra("saveCard", 0);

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
                ConnectivityManager conMgr = (ConnectivityManager) getSystemService
                        (Context.CONNECTIVITY_SERVICE);
                if (conMgr.getActiveNetworkInfo() != null) {
                    threadDotAnimation = new Thread(dotAnimationRunnable);
                    threadDotAnimation.start();
                }
                sendInvoiceEmail();
            }
        }


        return2Customer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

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

                try {
                    int IsComplete = 0;
                    SQLiteDatabase db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                    String qry = "SELECT IsComplete from hvac_inv_invoice_master where InvoiceID = ?";

                    Cursor cs = db.rawQuery(qry, new String[]{InvoiceID});

                    while (cs.moveToNext()) {
                        IsComplete = cs.getInt(0);
                    }
                    cs.close();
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

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }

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
                am.getRunningTasks(Integer.MAX_VALUE);
                am.moveTaskToFront(getTaskId(), 0);
                if (Status.equals("APPROVED")) {
                    String Token = "";
                    String AmountApproved = "";
                    String AccountNumber = "";
                    String Cardholder = "";
                    String Aid = "";
                    String ApplicationLebel = "";

                    try {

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

                    if (Amount > Float.valueOf(AmountApproved)) {
                        isDownPayment = true;
                    }

                    if (!Aid.isEmpty() && !ApplicationLebel.isEmpty()) {
                        String Comment = "Application ID:  " + Aid + "\n" +
                                "Application Label:  " + ApplicationLebel + "\n";

                        savePaymentData(Comment, AccountNumber, Cardholder, AmountApproved);
                    } else
                        savePaymentData("", AccountNumber, Cardholder, AmountApproved);


                    //Save Card Details


                    if (saveCard == 1) {
                        new saveGeniusMiniCardDetailsInCayan().execute(Token, "", "");
                    }
                    sendInvoiceEmail();
                } else {
                    setPaymentFailedUIThread();
                }


                unregisterReceiver(broadcastReceiver);
            }
        };

        if (isGeniusMini) {
            IntentFilter filter = new IntentFilter(RECEIVERID);
            registerReceiver(broadcastReceiver, filter);
        }

    }

}
