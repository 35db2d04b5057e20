/*
 * Runs the card-payment step for a proposal stored in the local "hvac" SQLite database, showing an
 * animated "PLEASE WAIT" screen until a final status is known. The "PaymentMethod" extra picks the
 * path: 0 sends a keyed or swiped card sale to the gateway as SOAP from a worker thread; 1 creates
 * a gateway transaction and broadcasts its keys to an external app, whose reply arrives through
 * broadcastReceiver or, after a timeout, through a reporting lookup; any other value just shows
 * success after two seconds. On approval, a row is added to esm_proposal_payment, the proposal is
 * marked unsynced, the card is boarded for reuse and the success screen is shown. On failure, the
 * text in error goes back to the caller under result code 701 and the activity finishes. The
 * worker, the animation thread and the UI share the fields filled in onCreate, and
 * isCompletedPaymentProcessing ends the animation and survives recreation.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.XMLParser;
import com.britevio.ppp.model.singleton.Technician;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Implements Runnable so the activity itself is the body of mThread; run() picks one of the three
 * gateway calls from the flags that onCreate sets before it starts the thread.
 */
public class ESM_ProcessingOnlinePayment extends Activity implements Runnable{

    /**
     * tvPaymentStatus carries the animated "PLEASE WAIT" text and later "PAYMENT RECEIVED"; the
     * three processing lines and the title are rewritten by the two completion methods.
     */
    TextView tvPaymentStatus, tvPaymentProcessing1, tvPaymentProcessing2, tvPaymentProcessing3, tvTitle;
    ImageView ivPaymentStatus;
    /**
     * Dot counter for dotAnimation; it cycles through 1, 2, 3 and then a reset step, as traced in
     * that method.
     */
    int numDots = 1;
    /**
     * Worker thread whose body is run(); stopThread only interrupts it, and run() checks the flag
     * once before it starts, so an interrupt after that point only sets the flag and does not stop
     * a request already in progress.
     */
    Thread mThread = null;
    /**
     * Timeout timer created by setTimeout for the paymentMethod 1 flow and cancelled by the
     * receiver when the external app answers.
     */
    CountDownTimer countDownTimer;
    int time = 0;
    /**
     * Thread running dotAnimationRunnable; the loop reads this field to see whether it has been
     * interrupted.
     */
    Thread threadDotAnimation = null;
    /**
     * 0 means a card sale (keyed or swiped), 1 means the external-app flow, and any other value
     * means no gateway call; -1 is the default when the extra is absent.
     */
    int paymentMethod = -1;

    /**
     * ProposalID comes from the "ESM" preferences, and the card workers read it again before their
     * query. error holds the message that onPaymentFailed returns to the caller. transportKey is
     * placed in the reporting request body. The card fields come from intent extras for either the
     * keyed or the swiped path.
     */
    String ProposalID = "", CCSignature = "", error = "", PaymentID, transportKey = "", CollectedBy,
            CCName, CCNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, EncryptedSection, EncryptedTrack1, EncryptedTrack2, EncryptedTrack3, KSN, CustomerID = "";

    /**
     * isCayanMini is checked before isSwiped in run(), so method 1 never reaches the card sale
     * calls. isCompletedPaymentProcessing ends the dot loop and is saved so a recreated activity
     * redraws the final screen instead of charging again.
     */
    boolean isSwiped = false, isCayanMini = false, isDownPayment = false, isCompletedPaymentProcessing = false;

    Button btn_back;

    /**
     * Connection opened lazily by getDB and used only for the payment insert and the master
     * update; the worker methods open their own separate handle for the proposal lookup.
     */
    private SQLiteDatabase database;
    /**
     * Action of the broadcast that hands the transport and validation keys to the external app.
     */
    public static final String REQUEST_ACTION = "android.intent.action.genius.pos.request";
    /**
     * Sent to the external app as "ResultReceiverID" and also used as the IntentFilter action of
     * broadcastReceiver, so the reply must come back on this same action.
     */
    public static final String RECEIVERID     = "android.intent.action.com.hvac.view.activity.ESM_ProcessingOnlinePayment";
    /**
     * Screen-bright wake lock taken in onCreate with no timeout; every final state releases it,
     * and the isHeld check makes a second release attempt do nothing.
     */
    PowerManager pm;
    PowerManager.WakeLock wl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_proposal_online_processing);

        btn_back = (Button)findViewById(R.id.btnBack_processingonline);
        // Hidden while a payment is running; only the two completion methods make it visible
        // again.
        btn_back.setVisibility(View.INVISIBLE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivPaymentStatus = (ImageView) findViewById(R.id.ivPaymentStatus);
        tvPaymentStatus = (TextView) findViewById(R.id.tvPaymentStatus);
        tvPaymentProcessing1 = (TextView) findViewById(R.id.tvPaymentProcessing1);
        tvPaymentProcessing2 = (TextView) findViewById(R.id.tvPaymentProcessing2);
        tvPaymentProcessing3 = (TextView) findViewById(R.id.tvPaymentProcessing3);

        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        // Acquired before any work starts so the screen stays on during network calls that can
        // take minutes in the external-app flow.
        wl.acquire();

        // On recreation after a finished payment, the final screen is redrawn and nothing is
        // charged again. paymentMethod has not been read from the intent yet and still holds -1
        // here, so the else branch runs.
        if (savedInstanceState != null) {
            isCompletedPaymentProcessing = savedInstanceState.getBoolean("isCompletedPaymentProcessing", false);
            if (isCompletedPaymentProcessing) {
                if (paymentMethod == 0)
                    setOrderCompletedStatus();
                else
                    setPaymentCompletedStatus();
                // Returning here skips all intent parsing, thread starts, the back listener and
                // the receiver registration below.
                return;
            }
        }

        tvPaymentStatus.getText().toString();
        Rect result = new Rect();
        // Measures the widest animation text, "PLEASE WAIT...." (15 characters), and fixes the
        // label at that width so it does not change size as dots come and go.
        tvPaymentStatus.getPaint().getTextBounds("PLEASE WAIT....", 0, 15, result);
        int width = result.width();
        tvPaymentStatus.setWidth(width);

        Intent intent = getIntent();
        // Picks the payment path below; -1 if the caller passed no extra.
        paymentMethod = intent.getIntExtra("PaymentMethod", -1);
        SharedPreferences preferences  = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        // Stays null when the preference is missing, in which case the proposal query in the
        // workers finds no row and fails with "Invalid invoice you selected".
        ProposalID = preferences.getString("ProposalID", null);

        isDownPayment = intent.getBooleanExtra("isDownPayment", false);
        CollectedBy = intent.getStringExtra("CollectedBy");
        PaymentID = intent.getStringExtra("paymentID");
        Log.i("CollectedBy",CollectedBy);
        Log.d("BillingTerms", "" + BillingTermID);

        if (paymentMethod == 0) {

            // Swiped cards carry encrypted reader data and keyed cards carry the typed fields; the
            // signature and down-payment flag apply to both.
            isSwiped = intent.getBooleanExtra("isSwiped",false);
            CCSignature = intent.getStringExtra("CCAutherizeSignature");
            isDownPayment = intent.getBooleanExtra("isDownPayment", false);
            // The "Amount" extra must be numeric text, because Float.parseFloat throws on null or
            // non-numeric input and onCreate would end there.
            Amount = Float.parseFloat(intent.getStringExtra("Amount"));

            // Stops before any thread starts when the total is nonzero but the charge amount is
            // zero, leaving the screen on "PLEASE WAIT" with the back button hidden.
            if (totalAmount != 0.00 && Amount == 0.00)
                return;

            if (isSwiped) {

                // Encrypted tracks and KSN are passed through unchanged to the Sale and
                // VaultBoardCredit requests.
                EncryptedSection = intent.getStringExtra("EncryptedSection");
                EncryptedTrack1 = intent.getStringExtra("EncryptedTrack1");
                EncryptedTrack2 = intent.getStringExtra("EncryptedTrack2");
                EncryptedTrack3 = intent.getStringExtra("EncryptedTrack3");
                KSN = intent.getStringExtra("KSN");
            } else {

                // Plain card fields are used by the SaleKeyed and VaultBoardCreditKeyed requests;
                // the expiry year may have two or four digits.
                CCName = intent.getStringExtra("CCName");
                CCNumber = intent.getStringExtra("CCNumber");
                CCExpiryDateMonth = intent.getStringExtra("CCExpiryDateMonth");
                CCExpiryDateYear = intent.getStringExtra("CCExpiryDateYear");
                CCCVVNumber = intent.getStringExtra("CCCVVNumber");
            }

            // The animation starts before the worker so the user sees progress while the network
            // call blocks.
            threadDotAnimation = new Thread(dotAnimationRunnable);
            threadDotAnimation.start();

            // With isCayanMini false, run() goes to creditCardSwiped or creditCardKeyed depending
            // on isSwiped.
            mThread = new Thread(this);
            mThread.start();

        } else if (paymentMethod == 1) {

            isDownPayment = intent.getBooleanExtra("isDownPayment", false);
            Amount = Float.parseFloat(intent.getStringExtra("Amount"));
            // Makes run() go to cayanGeniusMini; the flag is also returned to the caller on
            // failure.
            isCayanMini = true;

            threadDotAnimation = new Thread(dotAnimationRunnable);
            threadDotAnimation.start();

            mThread = new Thread(this);
            mThread.start();

        } else {

            // No gateway call on this path; only the animation runs until the timer below ends it.
            threadDotAnimation = new Thread(dotAnimationRunnable);
            threadDotAnimation.start();

            // 2000 ms total with a 1000 ms tick; onFinish runs on the main thread about two
            // seconds later, where setPaymentCompletedStatus can touch views directly.
            new CountDownTimer(2000, 1000) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    setPaymentCompletedStatus();
                }
            }.start();
        }

        // Shown only after completion. When isCustomProposal returns 0 it opens ESMProposalInvoice
        // and leaves this activity on the stack; otherwise it opens ESMViewProposalNew and
        // finishes this one.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(ESMUtils.isCustomProposal(ESM_ProcessingOnlinePayment.this, ProposalID) == 0) {

                    Intent intent = new Intent(ESM_ProcessingOnlinePayment.this, ESMProposalInvoice.class);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(ESM_ProcessingOnlinePayment.this, ESMViewProposalNew.class);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // Handles the reply from the external app in the paymentMethod 1 flow; the "result" extra
        // is a JSON string with at least Status and ErrorMessage.
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Cancels the 220 s timeout so the reporting lookup does not also run and record
                // the same payment a second time.
                countDownTimer.cancel();
                String result = intent.getStringExtra("result");
                intent.getStringExtra("description");
                String status = "";
                // The raw result becomes the error first, so if the JSON cannot be parsed the
                // caller still sees the text the app sent.
                error = result;

                // If parsing fails, status stays "", which leads to the failure branch below.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    status = jsonObject.getString("Status");
                    error = jsonObject.getString("ErrorMessage");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                am.getRunningTasks(Integer.MAX_VALUE);
                // Brings this task back in front of the external app, which had the screen;
                // moveTaskToFront needs the REORDER_TASKS permission.
                am.moveTaskToFront(getTaskId(), 0);

                // Only an exact, case-sensitive "APPROVED" counts as success.
                if (status.equals("APPROVED")) {

                    // Defaults of "" remain for any field the reply lacks; because one try block
                    // covers all the reads, the first missing key leaves every later field blank.
                    String Token = "", AmountApproved = "", AccountNumber = "", AccountHolderName = "", ApplicationIdentifier = "", ApplicationLabel = "";

                    // IDs here come from Utls and the Technician singleton, not from the proposal
                    // row that the card paths read.
                    String myDealerID = "" + Utls.getDealerID(ESM_ProcessingOnlinePayment.this);
                    String myTechnicianID = "" + Technician.getInstance(context).getID();
                    String CollectedBy = Technician.getInstance(context).getName();

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        Token = jsonObject.getString("Token");
                        AmountApproved = jsonObject.getString("AmountApproved");
                        AccountNumber = jsonObject.getString("AccountNumber");
                        AccountHolderName = jsonObject.getString("Cardholder");

                        JSONObject AdditionalParameters = jsonObject.getJSONObject("AdditionalParameters");
                        JSONObject Card= AdditionalParameters.getJSONObject("EMV");
                        JSONObject ApplicationInformation = Card.getJSONObject("ApplicationInformation");

                        ApplicationIdentifier = ApplicationInformation.getString("Aid");
                        ApplicationLabel = ApplicationInformation.getString("ApplicationLabel");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Stores the literal "CardType" as the card type and the approved amount from
                    // the reply, not the requested Amount.
                    insertDataToPaymentTable(myDealerID, myTechnicianID, PaymentID, ProposalID, "Credit Card",
                            "CardType", AccountHolderName, AccountNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, CCSignature,
                            null, null, null, null, null, isDownPayment, false, "" + AmountApproved, CollectedBy, null);

                    // Boards the card in the background from the transaction token; its outcome is
                    // only parsed and never changes what the screen shows.
                    new saveGeniusMiniCardDetailsInCayan().execute(Token, "", "");
                    setOrderCompletedStatus();

                } else {
                    setPaymentFailedUIThread();
                }

                // Unregistering after the first reply means later broadcasts on RECEIVERID are no
                // longer delivered to this activity.
                unregisterReceiver(broadcastReceiver);
            }
        };

        IntentFilter filter = new IntentFilter(RECEIVERID);
        // Registered on every fresh start, whatever the payment method, as long as the early
        // restore return did not happen.
        registerReceiver(broadcastReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the final screen when the activity comes back after completion, for example
        // after the external app had the screen.
        if (isCompletedPaymentProcessing)
            if (paymentMethod == 0) setOrderCompletedStatus();
            else setPaymentCompletedStatus();
    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock if no final state has done so yet, such as when the activity is
        // destroyed while a payment is still running.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // Same redraw as onResume, for a restart from the stopped state.
        super.onRestart();

        if (isCompletedPaymentProcessing)
            if (paymentMethod == 0) setOrderCompletedStatus();
            else setPaymentCompletedStatus();
    }

    /**
     * Loop for threadDotAnimation: each pass posts one UI update and sleeps 400 ms, so a full
     * cycle of four states takes about 1.6 s. The loop ends when the thread is interrupted or a
     * completion method sets isCompletedPaymentProcessing. Catching InterruptedException clears
     * the interrupt flag, so the catch sets it again so the next loop check sees it and the loop
     * exits. Any other exception is ignored and the loop goes on.
     */
    Runnable dotAnimationRunnable = new Runnable() {

        @Override
        public void run() {

            while (threadDotAnimation != null && !threadDotAnimation.isInterrupted() && !isCompletedPaymentProcessing) {
                try
                {
                    dotAnimation();

                    // Pause this background thread between dot updates
                    Thread.sleep(400);
                }
                catch (InterruptedException e )
                {
                    // The sleep was interrupted by another thread
                    // gracefully handle the situation so the thread can exit quickly
                    Thread.currentThread().interrupt();
                } catch (Exception exception) { }
            }
        }
    };

    /**
     * Saved so a recreated activity keeps the completion flag, the down-payment choice, the
     * billing term and the payment path.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isCompletedPaymentProcessing", isCompletedPaymentProcessing);
        outState.putBoolean("isDownPayment", isDownPayment);
        outState.putInt("BillingTermID", BillingTermID);
        outState.putInt("paymentMethod", paymentMethod);
    }

    /**
     * Runs after onCreate, so the restored paymentMethod is visible to onResume and onRestart but
     * not to the completion check inside onCreate.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isCompletedPaymentProcessing = savedInstanceState.getBoolean("isCompletedPaymentProcessing", false);
        isDownPayment = savedInstanceState.getBoolean("isDownPayment");
        BillingTermID = savedInstanceState.getInt("BillingTermID");
        paymentMethod = savedInstanceState.getInt("paymentMethod");
    }

    /**
     * Changes views directly, so it must run on the main thread; its callers are the two-second
     * timer, onCreate, onResume, onRestart and setPaymentCompletedStatusOnUIThread. The flag is
     * set first so the dot loop stops even if its interrupt is missed.
     */
    public void setPaymentCompletedStatus() {

        isCompletedPaymentProcessing = true;
        stopThread(threadDotAnimation);
        stopThread(mThread);

        ivPaymentStatus.setImageResource(R.drawable.thankyou_img_155x155);
        tvTitle.setText("Payment Received");

        Rect bounds = new Rect();
        TextPaint textPaint = tvPaymentStatus.getPaint();
        // "PAYMENT RECEIVED" is 16 characters; the measured width plus 10 px keeps the text from
        // wrapping.
        textPaint.getTextBounds("PAYMENT RECEIVED", 0, 16, bounds);

        int width = bounds.width();
        tvPaymentStatus.setWidth(width + 10);
        tvPaymentStatus.setTextColor(0xFF669900);
        tvPaymentStatus.setGravity(Gravity.CENTER);
        tvPaymentStatus.setText("PAYMENT RECEIVED");
        tvPaymentProcessing1.setText("Thank You for the Payment");
        tvPaymentProcessing2.setText("Your payment has been processed successfully.");
        // This note is set and shown on both completion screens.
        tvPaymentProcessing3.setText("PLEASE NOTE THAT THE PROPOSAL DID NOT SYNC TO THE CLOUD.");

        tvPaymentProcessing3.setVisibility(View.VISIBLE);
        btn_back.setVisibility(View.VISIBLE);

        // Final state reached, so the screen may turn off again.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Safe to call from a worker thread: the flag and interrupts happen on the calling thread and
     * only the view changes are posted to the main thread. The wake lock is released right away,
     * without waiting for the posted update to run.
     */
    public void setOrderCompletedStatus() {

        isCompletedPaymentProcessing = true;
        stopThread(threadDotAnimation);
        stopThread(mThread);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ivPaymentStatus.setImageResource(R.drawable.thankyou_img_155x155);
                tvTitle.setText("Payment Received");

                Rect bounds = new Rect();
                TextPaint textPaint = tvPaymentStatus.getPaint();
                textPaint.getTextBounds("PAYMENT RECEIVED", 0, 16, bounds);

                int width = bounds.width();
                tvPaymentStatus.setWidth(width + 10);
                tvPaymentStatus.setTextColor(0xFF669900);
                tvPaymentStatus.setGravity(Gravity.CENTER);
                tvPaymentStatus.setText("PAYMENT RECEIVED");
                tvPaymentProcessing1.setText("Thank You for the Payment");
                tvPaymentProcessing2.setText("Your payment has been processed successfully.");
                tvPaymentProcessing3.setText("PLEASE NOTE THAT THE PROPOSAL DID NOT SYNC TO THE CLOUD.");

                tvPaymentProcessing3.setVisibility(View.VISIBLE);
                btn_back.setVisibility(View.VISIBLE);
            }
        });



        // Released on the calling thread, possibly before the posted view update has run.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }

    }

    /**
     * Needs the main thread for the Toast and finish(). The caller receives result code 701 with
     * the "Error" text and the isCayanMini flag; setResult has to run before finish() to be
     * delivered.
     */
    public void onPaymentFailed() {

        if (wl != null && wl.isHeld()) {
            wl.release();
        }

        Toast.makeText(ESM_ProcessingOnlinePayment.this, "Payment failed! ", Toast.LENGTH_LONG).show();

        Intent intent = new Intent();
        intent.putExtra("Error", error);
        intent.putExtra("isCayanMini", isCayanMini);
        setResult(RESULT_CODE, intent);

        finish();
    }

    /*  Run on UI thread   */

    public void setPaymentCompletedStatusOnUIThread() {
        // Main-thread wrapper for setPaymentCompletedStatus; any exception inside is swallowed so
        // a late call after the views are gone does not crash.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    stopThread(threadDotAnimation);
                    stopThread(mThread);
                    setPaymentCompletedStatus();

                } catch (Exception ex) {}
            }
        });
    }

    /**
     * Every failure path in the workers and AsyncTasks goes through here, so onPaymentFailed
     * always runs on the main thread; exceptions are swallowed.
     */
    public void setPaymentFailedUIThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    stopThread(threadDotAnimation);
                    stopThread(mThread);
                    onPaymentFailed();

                } catch (Exception ex) {}
            }
        });
    }

    /**
     * Posts one step of the animation. Trace: numDots 1 gives "PLEASE WAIT.", 2 gives "..", 3
     * gives "...", and 4 hits default, which resets to 0 and shows "PLEASE WAIT" with no dots; the
     * final increment then brings the counter back to 1.
     */
    public void dotAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    String count = "";
                    switch (numDots) {
                        case 1:
                            count = ".";
                            break;
                        case 2:
                            count = "..";
                            break;
                        case 3:
                            count = "...";
                            break;
                        default:
                            numDots = 0;
                            break;
                    }
                    tvPaymentStatus.setText("PLEASE WAIT" + count);
                    numDots++;
                } catch (Exception ex) {}// End Catch
            }// End UI Runnable
        });// End UI Thread
    }

    /**
     * Only sets the interrupt flag; null is allowed because mThread is never created when
     * paymentMethod is neither 0 nor 1.
     */
    public void stopThread(Thread thread) {
        if (thread != null) {
            thread.interrupt();
        }
    }

    // When we run the thread this is what will get run.
    @Override
    public synchronized void run() {
        // Skip the work if mThread was already interrupted
        if (!mThread.isInterrupted()) {
            // isCayanMini is tested first, then isSwiped, and the keyed sale is the fallback.
            if (isCayanMini) {
                cayanGeniusMini();
            } else if (isSwiped) {
                Log.i("isSwiped", "isSwiped yes");
                creditCardSwiped();
            } else {
                Log.i("isSwiped", "isSwiped no");
                creditCardKeyed();
            }
        }
    }

    /**
     * While false, onBackPressed swallows the back key so the user cannot leave mid-payment.
     */
    boolean backPressEnabled = false;
    /**
     * Amount is sent to the gateway as String.valueOf(Amount); for example 125.5f becomes "125.5"
     * and 100f becomes "100.0". totalAmount is read by the zero-amount guard in onCreate.
     */
    float Amount = 0.00f, totalAmount = 0.00f, savings = 0.00f;
    /**
     * Saved and restored with the instance state and logged in onCreate.
     */
    int BillingTermID = 1;
    String BillingTermName = "";

    // Escapes user-entered text before it is placed in a SOAP body
    private static String escapeXml(String value) {
        // TextUtils.htmlEncode replaces &, <, >, ' and " with entities, so "O'Neil & Sons" becomes
        // "O&#39;Neil &amp; Sons" and cannot break the SOAP markup; null is returned unchanged.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public void creditCardKeyed() {

        // Logs the current field value before it is read again from preferences on the next line.
        Log.w("propID", ProposalID);
        SharedPreferences prefs = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        ProposalID = prefs.getString("ProposalID", null);

        // With no merchant details, the method fails before it opens the database.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        // A separate handle from getDB; every failure branch below closes it before it reports the
        // error.
        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null

        );
        // The ProposalID is bound as a query argument, not concatenated into the SQL; no matching
        // row leads to the "Invalid invoice you selected" branch.
        Cursor cursor = db.rawQuery("SELECT ProposalNumber,TechnicianID,TechnicianName,DealerID,CustomerID," +
                "BillingAddress1,BillingAddress2,BillingCity,BillingState,BillingZip " +
                "FROM esm_proposal_master " +
                "WHERE ProposalID = ?",
                new String[]{ProposalID});

        String myDealerID = "", myTechnicianID = "", myTechnicianName = "";
        if (cursor.moveToFirst()) {

            String proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));

            CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));

            String BillingAddress1 = cursor.getString(cursor.getColumnIndex("BillingAddress1"));
            String BillingZip = cursor.getString(cursor.getColumnIndex("BillingZip"));
            // Built from the float field before the try block declares a local String named
            // Amount, which hides the field from that point on. Proposal numbers longer than 8
            // characters are shortened by InvoiceUtls.trimInvoiceNoForCayan before they are used
            // as the invoice number.
            String amount = String.valueOf(Amount);

            myDealerID = cursor.getString(cursor.getColumnIndex("DealerID"));
            myTechnicianID = cursor.getString(cursor.getColumnIndex("TechnicianID"));
            myTechnicianName = cursor.getString(cursor.getColumnIndex("TechnicianName"));

            // Trim long proposal numbers for Cayan
            if (proposalNumber.length() > 8)
                proposalNumber = InvoiceUtls.trimInvoiceNoForCayan(proposalNumber);

            // A four-digit year keeps only its last two digits so month and year join as MMYY; a
            // year of any other length is sent unchanged.
            String expiryYear = CCExpiryDateYear;
            int length = expiryYear.length();
            if (length == 4) {
                expiryYear = expiryYear.substring(2);
            }

            // The SOAPAction header must name the same operation as the body element, here
            // SaleKeyed.
            String SOAP_ACTION = "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/SaleKeyed";
            String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx?op=SaleKeyed";
            String response_string = null;

            // Only the cardholder, address and zip go through escapeXml; the other values are
            // inserted as they are.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>"
                    + "<SaleKeyed xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\">"
                    + "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>"
                    + "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>"
                    + "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>"
                    + "<invoiceNumber>" + proposalNumber + "</invoiceNumber>"
                    + "<amount>" + amount + "</amount>"
                    + "<cardNumber>" + CCNumber + "</cardNumber>"
                    + "<expirationDate>" + CCExpiryDateMonth + expiryYear + "</expirationDate>"
                    + "<cardholder>" + escapeXml(CCName) + "</cardholder>"
                    + "<avsStreetAddress>" + escapeXml(BillingAddress1) + "</avsStreetAddress>"
                    + "<avsStreetZipCode>" + escapeXml(BillingZip) + "</avsStreetZipCode>"
                    + "<cardSecurityCode>" + CCCVVNumber + "</cardSecurityCode>"
                    + "<forceDuplicate>true</forceDuplicate>"
                    + "<registerNumber></registerNumber>"
                    + "<merchantTransactionId></merchantTransactionId>"
                    + "</SaleKeyed>"
                    + "</soap:Body>"
                    + "</soap:Envelope>";

            // A new DefaultHttpClient is created for each request; the call blocks this worker
            // thread until the response arrives or an exception is thrown.
            HttpPost post = new HttpPost(URL);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", SOAP_ACTION);
                post.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(post);
                final HttpEntity r_entity = response.getEntity();
                // Reads the whole body as a string; I/O errors are thrown and handled in the catch
                // below.
                response_string = EntityUtils.toString(r_entity);
                Log.d("response_string", response_string);

                if (response_string == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }

                // Only the first SaleKeyedResult element is read; if it is missing, the getValue
                // calls fail and the catch reports the exception message.
                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response_string);
                NodeList nl = doc.getElementsByTagName("SaleKeyedResult");
                Element item = (Element) nl.item(0);

                String Amount, ApprovalStatus, AuthorizationCode, AvsResponse, Cardholder, CardNumber,
                        CardType, CvResponse, EntryMode, ErrorMessage, ExtraData, InvoiceNumber, Token,
                        TransactionDate, TransactionType;

                Amount = parser.getValue(item, "Amount").toString();
                ApprovalStatus = parser.getValue(item, "ApprovalStatus").toString();
                AuthorizationCode = parser.getValue(item, "AuthorizationCode").toString();
                AvsResponse = parser.getValue(item, "AvsResponse").toString();
                Cardholder = parser.getValue(item, "Cardholder").toString();
                CardNumber = parser.getValue(item, "CardNumber").toString();
                CardType = parser.getValue(item, "CardType").toString();
                CvResponse = parser.getValue(item, "CvResponse").toString();
                EntryMode = parser.getValue(item, "EntryMode").toString();
                ErrorMessage = parser.getValue(item, "ErrorMessage").toString();
                ExtraData = parser.getValue(item, "ExtraData").toString();
                InvoiceNumber = parser.getValue(item, "InvoiceNumber").toString();
                Token = parser.getValue(item, "Token").toString();
                TransactionDate = parser.getValue(item, "TransactionDate").toString();
                TransactionType = parser.getValue(item, "TransactionType").toString();

                // Logs every parsed field of the result, including cardholder, card number and
                // token.
                Log.d("SOAP Result", "({" +

                        "Device = Android;" +
                        "Amount = " + Amount + ";" +
                        "ApprovalStatus = " + ApprovalStatus + ";" +
                        "AuthorizationCode = " + AuthorizationCode + ";" +
                        "AvsResponse = " + AvsResponse + ";" +
                        "Cardholder = " + Cardholder + ";" +
                        "CardNumber = " + CardNumber + ";" +
                        "CardType = " + CardType + ";" +
                        "CvResponse = " + CvResponse + ";" +
                        "EntryMode = " + EntryMode + ";" +
                        "ErrorMessage = " + ErrorMessage + ";" +
                        "ExtraData = " + ExtraData + ";" +
                        "InvoiceNumber = " + InvoiceNumber + ";" +
                        "Token = " + Token + ";" +
                        "TransactionDate = " + TransactionDate + ";" +
                        "TransactionType = " + TransactionType + ";})");

                // Any status other than an exact "APPROVED" is a failure, and the error text is
                // the status and ErrorMessage joined with no separator.
                if (ApprovalStatus.equals("APPROVED")) {

                    // The stored amount is the requested amount string built before the request,
                    // not the Amount value in the response.
                    insertDataToPaymentTable(myDealerID, myTechnicianID, PaymentID, ProposalID, "Credit Card",
                            CardType, Cardholder, CardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, CCSignature,
                            null, null, null, null, null, isDownPayment, false, "" + amount, myTechnicianName, null);

                    // Runs in full on this worker thread before the success screen appears; any
                    // error while boarding is only printed.
                    saveKeyedCardDetailsInCayan();
                    setOrderCompletedStatus();

                } else {

                    error = ApprovalStatus + ErrorMessage;
                    db.close();
                    setPaymentFailedUIThread();
                }

            } catch (Exception e) {
                db.close();
                e.printStackTrace();
                this.error = e.getMessage();
                setPaymentFailedUIThread();
            }
        } else {
            // No proposal row matched ProposalID.
            db.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
    }

    public void creditCardSwiped() {

        // Same steps as creditCardKeyed, except that the merchant details are checked before
        // ProposalID is read and the request is a Sale with encrypted track data instead of typed
        // card fields.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        ProposalID = prefs.getString("ProposalID", null);

        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = db.rawQuery("SELECT ProposalNumber,TechnicianID,TechnicianName,DealerID,CustomerID," +
                "BillingAddress1,BillingAddress2,BillingCity,BillingState,BillingZip " +
                "FROM esm_proposal_master " +
                "WHERE ProposalID = ?",
                new String[]{ProposalID});

        String myDealerID = "" , myTechnicianID = "", myTechnicianName = "";
        if (cursor.moveToFirst()) {
            String proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));

            CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String BillingAddress1 = cursor.getString(cursor.getColumnIndex("BillingAddress1"));
            String BillingZip = cursor.getString(cursor.getColumnIndex("BillingZip"));
            String amount = String.valueOf(Amount);

            myDealerID = cursor.getString(cursor.getColumnIndex("DealerID"));
            myTechnicianID = cursor.getString(cursor.getColumnIndex("TechnicianID"));
            myTechnicianName = cursor.getString(cursor.getColumnIndex("TechnicianName"));

            // Trim long proposal numbers for Cayan
            if (proposalNumber.length() > 8)
                proposalNumber = InvoiceUtls.trimInvoiceNoForCayan(proposalNumber);

            // The Sale operation; its SOAPAction header must match the Sale body element.
            String SOAP_ACTION = "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/Sale";
            String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx?op=Sale";
            String response_string = null;

            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>"
                    + "<Sale xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\">"
                    + "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>"
                    + "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>"
                    + "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>"
                    + "<invoiceNumber>" + proposalNumber + "</invoiceNumber>"
                    + "<amount>" + amount + "</amount>"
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

            HttpPost post = new HttpPost(URL);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                // Sets the Host header explicitly to the gateway host name.
                post.setHeader("Host", "ps1.merchantware.net");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", SOAP_ACTION);
                post.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(post);
                final HttpEntity r_entity = response.getEntity();
                response_string = EntityUtils.toString(r_entity);
                Log.d("response_string", response_string);

                if (response_string == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }

                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response_string);
                // The swiped sale answers inside SaleResult, not SaleKeyedResult.
                NodeList nl = doc.getElementsByTagName("SaleResult");
                Element item = (Element) nl.item(0);

                String Amount, ApprovalStatus, AuthorizationCode, AvsResponse, Cardholder, CardNumber,
                        CardType, CvResponse, EntryMode, ErrorMessage, ExtraData, InvoiceNumber, Token,
                        TransactionDate, TransactionType;

                Amount = parser.getValue(item, "Amount");
                ApprovalStatus = parser.getValue(item, "ApprovalStatus").toString();
                AuthorizationCode = parser.getValue(item, "AuthorizationCode").toString();
                AvsResponse = parser.getValue(item, "AvsResponse").toString();
                Cardholder = parser.getValue(item, "Cardholder").toString();
                CardNumber = parser.getValue(item, "CardNumber").toString();
                CardType = parser.getValue(item, "CardType").toString();
                CvResponse = parser.getValue(item, "CvResponse").toString();
                EntryMode = parser.getValue(item, "EntryMode").toString();
                ErrorMessage = parser.getValue(item, "ErrorMessage").toString();
                ExtraData = parser.getValue(item, "ExtraData").toString();
                InvoiceNumber = parser.getValue(item, "InvoiceNumber").toString();
                Token = parser.getValue(item, "Token").toString();
                TransactionDate = parser.getValue(item, "TransactionDate").toString();
                TransactionType = parser.getValue(item, "TransactionType").toString();

                Log.d("SOAP Result", "({" +
                        "Device = Android;" +
                        "Amount = " + Amount + ";" +
                        "ApprovalStatus = " + ApprovalStatus + ";" +
                        "AuthorizationCode = " + AuthorizationCode + ";" +
                        "AvsResponse = " + AvsResponse + ";" +
                        "Cardholder = " + Cardholder + ";" +
                        "CardNumber = " + CardNumber + ";" +
                        "CardType = " + CardType + ";" +
                        "CvResponse = " + CvResponse + ";" +
                        "EntryMode = " + EntryMode + ";" +
                        "ErrorMessage = " + ErrorMessage + ";" +
                        "ExtraData = " + ExtraData + ";" +
                        "InvoiceNumber = " + InvoiceNumber + ";" +
                        "Token = " + Token + ";" +
                        "TransactionDate = " + TransactionDate + ";" +
                        "TransactionType = " + TransactionType + ";})");

                // Same approval rule and error text as the keyed path.
                if (ApprovalStatus.equals("APPROVED")) {

                    // Same local record as the keyed path, using the card type, holder and number
                    // returned by the gateway.
                    insertDataToPaymentTable(myDealerID, myTechnicianID, PaymentID, ProposalID, "Credit Card",
                            CardType, Cardholder, CardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, CCSignature,
                            null, null, null, null, null, isDownPayment, false, "" + amount, myTechnicianName, null);

                    // Boards the swiped card synchronously on this worker before the success
                    // screen is shown.
                    saveSwipedCardDetailsInCayan();
                    setOrderCompletedStatus();

                } else {

                    error = ApprovalStatus + ErrorMessage;
                    db.close();
                    setPaymentFailedUIThread();
                }

            } catch (Exception e) {
                db.close();
                e.printStackTrace();
                this.error = e.getMessage();
                setPaymentFailedUIThread();
            }
        } else {
            db.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
    }

    // 1st URL Call - https://transport.merchantware.net/v4/transportService.asmx - v4/CreateTransaction

    public void cayanGeniusMini() {

        // First step of the paymentMethod 1 flow: it creates a transaction for the amount and
        // receives a TransportKey and a ValidationKey, then hands them to the external app. No
        // payment is recorded here; that happens in broadcastReceiver or in the reporting
        // AsyncTask after the timeout.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        ProposalID = prefs.getString("ProposalID", null);

        SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        Cursor cursor = db.rawQuery("SELECT ProposalNumber,TechnicianID,TechnicianName,DealerID,CustomerID," +
                "BillingAddress1,BillingAddress2,BillingCity,BillingState,BillingZip " +
                "FROM esm_proposal_master " +
                "WHERE ProposalID = ?",
                new String[]{ProposalID});

        String myDealerID = "", myTechnicianID = "", myTechnicianName = "";
        if (cursor.moveToFirst()) {
            String proposalNumber = cursor.getString(cursor.getColumnIndex("ProposalNumber"));

            CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));

            String BillingAddress1 = cursor.getString(cursor.getColumnIndex("BillingAddress1"));
            String BillingZip = cursor.getString(cursor.getColumnIndex("BillingZip"));
            String amount = String.valueOf(Amount);

            myDealerID = cursor.getString(cursor.getColumnIndex("DealerID"));
            myTechnicianID = cursor.getString(cursor.getColumnIndex("TechnicianID"));
            myTechnicianName = cursor.getString(cursor.getColumnIndex("TechnicianName"));

            // Trim long proposal numbers for Cayan
            if (proposalNumber.length() > 8) 
                proposalNumber = InvoiceUtls.trimInvoiceNoForCayan(proposalNumber);

            // CreateTransaction uses a different endpoint and namespace from the card sale calls.
            String SOAP_ACTION = "http://transport.merchantware.net/v4/CreateTransaction";
            String URL = "https://transport.merchantware.net/v4/transportService.asmx";
            String response_string = null;

            // The request is a SALE for the current amount; ClerkId is the technician ID from the
            // proposal row and OrderNumber is the possibly trimmed proposal number.
            String body =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                            "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                            "<soap:Body>" +
                            "<CreateTransaction xmlns=\"http://transport.merchantware.net/v4/\">" +
                            "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>" +
                            "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>" +
                            "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>" +
                            "<request>" +
                            "<TransactionType>SALE</TransactionType>" +
                            "<Amount>" + amount + "</Amount>" +
                            "<ClerkId>" + myTechnicianID + "</ClerkId>" +
                            "<OrderNumber>" + proposalNumber + "</OrderNumber>" +
                            "<Dba>ZERO BRANDS</Dba>" +
                            "<SoftwareName>PPP - HVAC Flat Rate</SoftwareName>" +
                            "<SoftwareVersion>9.0</SoftwareVersion>" +
                            "<ForceDuplicate>true</ForceDuplicate>" +

                            "</request>" +
                            "</CreateTransaction>" +
                            "</soap:Body>" +
                            "</soap:Envelope>";

            HttpPost post = new HttpPost(URL);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", SOAP_ACTION);
                post.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(post);
                final HttpEntity r_entity = response.getEntity();
                response_string = EntityUtils.toString(r_entity);
                Log.d("response_string", response_string);

                if (response_string == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }

                XMLParser parser = new XMLParser();
                Document doc = parser.getDomElement(response_string);
                NodeList nl = doc.getElementsByTagName("CreateTransactionResult");
                Element item = (Element) nl.item(0);

                // Both keys are captured by the runnable below and sent to the external app as
                // extras.
                String TransportKey, ValidationKey;
                TransportKey = parser.getValue(item, "TransportKey").toString();
                ValidationKey = parser.getValue(item, "ValidationKey").toString();

                // Posted to the main thread because setTimeout creates a CountDownTimer, which
                // needs a thread with a Looper, and this worker has none.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Extras for the external app: the action on which to reply, both
                            // keys, the reply format and the request URI.
                            Intent intent = new Intent(REQUEST_ACTION);
                            intent.putExtra("ResultReceiverID" , RECEIVERID);
                            intent.putExtra("TransportKey"     , TransportKey);
                            intent.putExtra("ValidationKey"    , ValidationKey);
                            intent.putExtra("Format"           , "JSON");
                            intent.putExtra("URI"              , "9.0/pos");

                            try
                            {
                                // The timer starts before the broadcast so that, if no reply ever
                                // comes, the reporting lookup still runs 220 s later.
                                setTimeout();
                                sendBroadcast(intent);
                            }
                            catch(ActivityNotFoundException ex) {
                                // The dialog only informs the user; the timer already started
                                // keeps running.
                                AlertDialog.Builder builder = new AlertDialog.Builder(ESM_ProcessingOnlinePayment.this);
                                builder.setMessage("No supporting application available in your device.")
                                        .setPositiveButton("Ok",new android.content.DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(android.content.DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                builder.show();

                            }
                        } catch (Exception ex) {}
                    }});


            } catch (Exception e) {
                // A failure here covers the CreateTransaction call only; no broadcast has been
                // sent yet.
                db.close();
                e.printStackTrace();
                this.error = e.getMessage();
                setPaymentFailedUIThread();
            }
        } else {
            db.close();
            error = "Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
    }

    public void saveKeyedCardDetailsInCayan() {

        // Boards the keyed card for reuse. It is called from creditCardKeyed on the worker thread
        // after the sale is approved and the payment row is stored.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        String SOAP_ACTION = "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/VaultBoardCreditKeyed";
        String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx";
        String response_string = null;

        // Same MMYY expiry conversion as the keyed sale.
        String expiryYear = CCExpiryDateYear;
        int length = expiryYear.length();
        if (length == 4) {
            expiryYear = expiryYear.substring(2);
        }

        // Sends only the card number, expiry and escaped cardholder; no amount is included.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>"
                + "<VaultBoardCreditKeyed xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\">"
                + "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>"
                + "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>"
                + "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>"
                + "<cardNumber>" + CCNumber + "</cardNumber>"
                + "<expirationDate>" + CCExpiryDateMonth + expiryYear + "</expirationDate>"
                + "<cardholder>" + escapeXml(CCName) + "</cardholder>"
                + "</VaultBoardCreditKeyed>"
                + "</soap:Body>"
                + "</soap:Envelope>";

        HttpPost post = new HttpPost(URL);
        try {
            StringEntity entity = new StringEntity(body, "UTF-8");
            post.setHeader("Content-Type", "text/xml;charset=UTF-8");
            post.setHeader("SOAPAction", SOAP_ACTION);
            post.setEntity(entity);

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(post);
            final HttpEntity r_entity = response.getEntity();
            response_string = EntityUtils.toString(r_entity);
            Log.d("response_string", response_string);

            // The vault token is read from the first VaultBoardCreditKeyedResult and not stored
            // anywhere; any error is only printed.
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(response_string);
            NodeList nl = doc.getElementsByTagName("VaultBoardCreditKeyedResult");
            Element item = (Element) nl.item(0);

            String vaultToken = parser.getValue(item, "VaultToken");
            vaultToken.isEmpty();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveSwipedCardDetailsInCayan() {

        // Boards a swiped card from the same encrypted tracks and KSN used for the sale; the
        // merchant-defined token and AVS fields are sent empty.
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        String SOAP_ACTION = "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/VaultBoardCredit";
        String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v4/CreditIDTechEnhanced.asmx";
        String response_string = null;

        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>"
                + "<VaultBoardCredit xmlns=\"http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/\">"
                + "<merchantName>" + merchantDetails.getString("MerchantName") + "</merchantName>"
                + "<merchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</merchantSiteId>"
                + "<merchantKey>" + merchantDetails.getString("MerchantKey") + "</merchantKey>"
                + "<merchantDefinedToken></merchantDefinedToken>"
                + "<encryptedTrack1>" + EncryptedTrack1 + "</encryptedTrack1>"
                + "<encryptedTrack2>" + EncryptedTrack2 + "</encryptedTrack2>"
                + "<encryptedTrack3>" + EncryptedTrack3 + "</encryptedTrack3>"
                + "<ksn>" + KSN + "</ksn>"
                + "<avsStreetAddress></avsStreetAddress>"
                + "<avsStreetZipCode></avsStreetZipCode>"
                + "</VaultBoardCredit>"
                + "</soap:Body>"
                + "</soap:Envelope>";

        HttpPost post = new HttpPost(URL);
        try {
            StringEntity entity = new StringEntity(body, "UTF-8");
            post.setHeader("Content-Type", "text/xml;charset=UTF-8");
            post.setHeader("SOAPAction", SOAP_ACTION);
            post.setEntity(entity);

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(post);
            final HttpEntity r_entity = response.getEntity();
            response_string = EntityUtils.toString(r_entity);
            Log.d("response_string", response_string);

            // Reads the vault token the same way as the keyed variant and discards it; any error
            // is only printed.
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(response_string);
            NodeList nl = doc.getElementsByTagName("VaultBoardCreditKeyedResult");
            Element item = (Element) nl.item(0);

            String vaultToken = parser.getValue(item, "VaultToken");
            vaultToken.isEmpty();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Blocks back navigation while backPressEnabled is false, so leaving the screen goes through
     * btn_back after completion.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored unless backPressEnabled is set
        if (backPressEnabled)
            super.onBackPressed();
    }

    /**
     * Result code that onPaymentFailed sets for the caller.
     */
    private static final int RESULT_CODE = 701;

    /*  Post Payment Process   */

    private void insertDataToPaymentTable(String DealerID, String TechnicianID, String PaymentID, String ProposalID, String PaymentMethod, String CardType, String CreditCardName,
                                          String CreditCardNo, String CreditCardExpMonth, String CreditCardExpYear,
                                          String CreditCardCVVNo, String CreditCardSignature, String CheckBankName,
                                          String CheckNo, String CheckDate, String CreditCardWebReferenceID,
                                          String Comments, boolean isDownPayment, boolean isFinance, String downPaymentAmount, String CollectedBy, String AuthorizationCode) {

        // Optional columns are left out of the ContentValues when their value is null, so the
        // table defaults apply to them. Comments and CollectedBy are always written, which stores
        // NULL when they are null.
        ContentValues cv = new ContentValues();

        cv.put("DealerID", DealerID);
        cv.put("TechnicianID", TechnicianID);
        cv.put("PaymentID", PaymentID);
        cv.put("ProposalID", ProposalID);
        cv.put("PaymentMethod", PaymentMethod);
        if (CardType != null) {
            cv.put("CardType", CardType);
        }
        if (CreditCardName != null) {
            cv.put("CreditCardName", CreditCardName);
        }
        if (CreditCardNo != null) {
            cv.put("CreditCardNo", CreditCardNo);
        }
        if (CreditCardExpMonth != null) {
            cv.put("CreditCardExpMonth", CreditCardExpMonth);
        }
        if (CreditCardExpYear != null) {
            cv.put("CreditCardExpYear", CreditCardExpYear);
        }
        if (CreditCardCVVNo != null) {
            // When a CVV is supplied, the column is set to NULL, so the CVV itself is never
            // written.
            cv.putNull("CreditCardCVVNo");
        }
        if (CreditCardSignature != null) {
            cv.put("CreditCardSignature", CreditCardSignature);
        }
        if (CheckBankName != null) {
            cv.put("CheckBankName", CheckBankName);
        }
        if (CheckNo != null) {
            cv.put("CheckNo", CheckNo);
        }
        if (CheckDate != null) {
            cv.put("CheckDate", CheckDate);
        }
        if (CreditCardWebReferenceID != null) {
            cv.put("CreditCardWebReferenceID", CreditCardWebReferenceID);
        }
        cv.put("Comments", Comments);
        cv.put("IsDownPayment", isDownPayment ? 1 : 0);
        cv.put("IsFinance", isFinance ? 1 : 0);
        if (downPaymentAmount != null) {
            cv.put("DownPaymentAmount", downPaymentAmount);
        }
        cv.put("CollectedBy", CollectedBy);
        if (AuthorizationCode != null) {
            cv.put("AuthorizationCode", AuthorizationCode);
        }

        // SynchStatus 0 marks the row as not yet synced, and the master row below gets the same
        // mark.
        cv.put("SynchStatus", 0);
        cv.put("CreatedDate", ESMUtils.getCurrentDate());
        cv.put("EditedDate", ESMUtils.getCurrentDate());

        // SQLiteDatabase.insert returns -1 on failure instead of throwing, and that result is not
        // checked.
        getDB().insert("esm_proposal_payment", null, cv);

        try {
            ContentValues CpromosalMaster = new ContentValues();
            CpromosalMaster.put("SynchStatus", 0);
            CpromosalMaster.put("EditedDate", ESMUtils.getCurrentDate());

            // Marks the proposal as changed so it is picked up for sync with the new payment; any
            // failure is only printed.
            getDB().update("esm_proposal_master", CpromosalMaster, "ProposalID=?", new String[]{ProposalID});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Function to get db
    private SQLiteDatabase getDB() {
        // Opens the connection on first use and opens it again if it was closed; the handles
        // opened by the worker methods are not shared with it.
        if (database == null) {
            database = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        }
        if (!database.isOpen()) {
            database = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        }
        return database;
    }

    /**
     * Created in onCreate and unregistered on the first reply or when the reporting task finishes.
     */
    BroadcastReceiver broadcastReceiver;

    /**
     * 220000 ms is 220 s, or 3 min 40 s, with ticks ignored; must be called on a Looper thread,
     * which is why cayanGeniusMini posts it to the main thread.
     */
    public void setTimeout() {
        countDownTimer = new CountDownTimer(220000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs when the external app has not answered in time and asks the gateway
                // directly for the transaction's outcome.
                new cayanGeniusMiniReportingCall().execute("", "", "");
            }

        }.start();
    }

    /**
     * doInBackground makes the reporting request off the main thread; onPostExecute runs on the
     * main thread and either records the payment or fails, and in both cases it unregisters the
     * receiver first.
     */
    class cayanGeniusMiniReportingCall extends AsyncTask<String, String, String> {

        protected String doInBackground(String... args) {

            Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
            if (merchantDetails == null) {
                error = "No merchant details. Plese contact your site admin";
                setPaymentFailedUIThread();
            }

            // The reporting endpoint looks up a transaction by its transport key.
            String SOAP_ACTION = "http://schemas.merchantwarehouse.com/genius/10/Reporting/DetailsByTransportKey";
            String URL = "https://genius.merchantware.net/v1/Reporting.asmx";
            String response_string = null;

            // The Name, SiteID and Key elements carry the merchant credentials under element names
            // that differ from the other requests.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                    "<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<soap:Body>" +
                    "<DetailsByTransportKey xmlns=\"http://schemas.merchantwarehouse.com/genius/10/Reporting\">" +
                    "<Name>" + merchantDetails.getString("MerchantName") + "</Name>" +
                    "<SiteID>" + merchantDetails.getString("MerchantSiteID") + "</SiteID>" +
                    "<Key>" + merchantDetails.getString("MerchantKey") + "</Key>" +
                    "<TransportKey>" + transportKey + "</TransportKey>" +
                    "</DetailsByTransportKey>" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            HttpPost post = new HttpPost(URL);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", SOAP_ACTION);
                post.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(post);
                final HttpEntity r_entity = response.getEntity();
                response_string = EntityUtils.toString(r_entity);
                Log.d("response_string", response_string);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return response_string;
        }

        protected void onPostExecute(String result) {

            // Stops listening for a late reply before it reports the failure.
            if (result == null) {
                error = "No response for your request";
                unregisterReceiver(broadcastReceiver);
                setPaymentFailedUIThread();
                return;
            }

            Log.d("response_string", result);

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result);
            NodeList aResult = doc.getElementsByTagName("DetailsByTransportKeyResult");
            Element item = (Element) aResult.item(0);

            // The status is read from the first DetailsByTransportKeyResult element.
            String Status = parser.getValue(item, "Status");

            // An exact "APPROVED" records the payment with TotalAmountApproved and blank card name
            // and number, then shows the success screen.
            if (Status.equals("APPROVED")) {

                String TotalAmountApproved = parser.getValue(item, "TotalAmountApproved");

                String myDealerID = "" + Utls.getDealerID(ESM_ProcessingOnlinePayment.this);
                String myTechnicianID = "" + Technician.getInstance(ESM_ProcessingOnlinePayment.this).getID();
                String CollectedBy = Technician.getInstance(ESM_ProcessingOnlinePayment.this).getName();

                insertDataToPaymentTable(myDealerID, myTechnicianID, PaymentID, ProposalID, "Credit Card", "CardType",
                        "", "", CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber, CCSignature,
                        null, null, null, null, null, isDownPayment, false, "" + TotalAmountApproved, CollectedBy, null);

                unregisterReceiver(broadcastReceiver);
                setOrderCompletedStatus();

            } else {

                // Any status other than APPROVED is reported as "Payment Gateway Timeout",
                // whatever the gateway actually returned.
                error = "Payment Gateway Timeout";
                unregisterReceiver(broadcastReceiver);
                setPaymentFailedUIThread();
            }
        }
    }

    /**
     * Boards the card used by an approved external-app transaction, with the transaction Token
     * passed as args[0]; its outcome never changes the screen.
     */
    class saveGeniusMiniCardDetailsInCayan extends AsyncTask<String, String, String> {

        protected String doInBackground(String... args) {

            Bundle merchantDetails = InvoiceUtls.getMerchantDetails(ESM_ProcessingOnlinePayment.this);
            if (merchantDetails == null) {
                error = "No merchant details. Plese contact your site admin";
                setPaymentFailedUIThread();
            }

            String SOAP_ACTION = "http://schemas.merchantwarehouse.com/merchantware/v45/BoardCard";
            String URL = "https://ps1.merchantware.net/Merchantware/ws/RetailTransaction/v45/Credit.asmx";
            String response_string = null;

            // Unlike the other requests, this body uses the SOAP 1.2 envelope namespace and nests
            // the merchant fields inside Credentials.
            String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\">" +
                    "<soap:Body>" +
                    "<BoardCard xmlns=\"http://schemas.merchantwarehouse.com/merchantware/v45/\">" +
                    "<Credentials>" +
                    "<MerchantName>" + merchantDetails.getString("MerchantName") + "</MerchantName>" +
                    "<MerchantSiteId>" + merchantDetails.getString("MerchantSiteID") + "</MerchantSiteId>" +
                    "<MerchantKey>" + merchantDetails.getString("MerchantKey") + "</MerchantKey>" +
                    "</Credentials>" +
                    "<PaymentData>" +
                    "<Source>PreviousTransaction</Source>" +
                    "<Token>" + args[0] + "</Token>" +
                    "</PaymentData>" +
                    "</BoardCard>" +
                    "</soap:Body>" +
                    "</soap:Envelope>";

            HttpPost post = new HttpPost(URL);
            try {
                StringEntity entity = new StringEntity(body, "UTF-8");
                post.setHeader("Content-Type", "text/xml;charset=UTF-8");
                post.setHeader("SOAPAction", SOAP_ACTION);
                post.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(post);
                final HttpEntity r_entity = response.getEntity();
                response_string = EntityUtils.toString(r_entity);

            } catch (Exception e) {
                // Any error leaves the result null, which onPostExecute ignores.
                e.printStackTrace();
            }

            return response_string;
        }

        protected void onPostExecute(String result) {

            // A null result is dropped silently; the success screen is already shown by then.
            if (result == null)
                return;

            Log.d("response_string", result);

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result);
            NodeList aResult = doc.getElementsByTagName("BoardCardResult");
            Element item = (Element) aResult.item(0);

            // The vault token is read from the first BoardCardResult and not stored.
            String vaultToken = parser.getValue(item, "VaultToken");
            vaultToken.isEmpty();

        }
    }

}
