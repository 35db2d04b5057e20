package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Activity that charges a keyed card against an invoice in two HTTP steps, first a token request
 * and then a sale, and records the outcome in the local "hvac" database. The fields are filled in
 * before creditCardEcrypt runs.
 */
public class ProcessingOnlinePayment extends Activity implements Runnable,
        SimpleCallback<Integer,String,Object> {

    String CCCVVNumber,CCExpiryDateMonth,CCExpiryDateYear,CCName,CCNumber,CollectedBy;
    int saveCard =0;
    String CCSignature="";
    String error = "";
    String InvoiceID="",EcryptAPIKey="";
    float savings=0,totalAmount=0;
    boolean isDownPayment = false;
    float Amount=0;
    int ReviewRequestSendType = 0;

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

                OkHttpClient tClient = new OkHttpClient.Builder()
                        .readTimeout(300, TimeUnit.SECONDS)
                        .writeTimeout(300, TimeUnit.SECONDS)
                        .connectTimeout(300, TimeUnit.SECONDS)
                        .build();

                //inline content type
                MediaType TType = MediaType.parse("application/json; charset=utf-8");

                RequestBody tRbody = RequestBody.create(TType, tokenBody.toString());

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

                String cardToken = token.getString("token");
                // the request id is not used, but the response must contain it
                token.getString("request_id");

                // Submit the sale with the card token

                JSONObject body = new JSONObject();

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

                createRetrofitSentCayanTransactionLog(dealerId, techId, customerID, locationId, InvoiceID, InvoiceNo, "Request", "App", InvoiceUtls.getCurrentDateTime(), body.toString(),"", amount, customerName);

                if (Response == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                } else if (!Response.isSuccessful()) {
                    c.close();
                    return;
                }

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
            String ExtraData = obj.getString("metadata");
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
                    db.execSQL(UpdateGISCodesSql, new Object[]{String.valueOf(TotalAmount), String.valueOf(savings), String.valueOf(Dealer.getInstance(this).getPartialPaymentInvStatus()), InvoiceUtls.getCurrentDateTime(), InvoiceID});

                    String InsertPaymentSql = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1," + amount + ",?,?)";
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
                db.setTransactionSuccessful();
                db.endTransaction();
                db.close();

                // After saving the card, no email is sent from here. Otherwise the invoice email
                // is sent.
                if (saveCard == 1) {
                    saveKeyedCardDetailsInEcrypt(customerID,cardToken,ship_to);
                }else {
                    sendInvoiceEmail();
                }

            } else {
                // The "ERROR" comparison ignores case but "APPROVED" above does not. Gateway
                // errors take their message from getErrorFromResponse, and other declines show the
                // code followed by the description.
                if (ResultID.equalsIgnoreCase(("ERROR"))) {
                    error = getErrorFromResponse(obj);
                }else error = ResultID + "\n" + Description;

                db.close();
                setPaymentFailedUIThread();
                return;
            }
        } catch (Exception e) {
            db.close();
            e.printStackTrace();
            // getMessage may be null, and in that case error becomes null.
            error = e.getMessage();
            setPaymentFailedUIThread();

        }
        } else {
            db.close();
            error ="Invalid invoice you selected";
            setPaymentFailedUIThread();
        }
        // Several return paths above skip this close, and some of them close the cursor before
        // returning while others do not.
        c.close();
    }

}
