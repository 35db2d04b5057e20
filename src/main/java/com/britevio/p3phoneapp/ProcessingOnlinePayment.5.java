package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Processing transaction request to Cayan Service
 */


public class ProcessingOnlinePayment extends Activity implements Runnable, SimpleCallback<Integer, String, Object> {
    String CCSignature = "", error = "", InvoiceID = "";
    String CollectedBy,CCExpiryDateMonth,CCExpiryDateYear;
    float savings = 0, totalAmount = 0;
    boolean isDownPayment = false;
    float Amount = 0;
    String transportKey = "";
    CountDownTimer countDownTimer;


    public void cayanGeniusMini(boolean cayanGeniusMini) {
        /**
         * Required Variable
         */
        String invoiceid = "", clerkId = "", amount = "";

        /**
         * Calling Merchant class to get merchant details
         */
        Bundle result = InvoiceUtls.getMerchantDetails(this);
        if (result == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }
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
            clerkId = "" + Technician.getInstance(this).getID();


            float finalCollectedAmt = 0;

            float total = InvoiceUtls.getTotalAmount(this, InvoiceID);
            float dp = InvoiceUtls.getDownPayment(this, this.InvoiceID);
            if (!isDownPayment) {
                finalCollectedAmt = total - dp;
                amount = String.valueOf(finalCollectedAmt);
            }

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
                transportKey = TransportKey;

                if (!TransportKey.isEmpty() && !ValidationKey.isEmpty()) {
                    if(cayanGeniusMini){
                        runOnUiThread(new Runnable() {
                            public void run() {
                                try{
                                    Intent i = new Intent("android.intent.action.genius.pos.request");
                                    i.putExtra("ResultReceiverID", "android.intent.action.com.hvac.p3.ProcessingOnlinePayment");
                                    i.putExtra("TransportKey",TransportKey);
                                    i.putExtra("ValidationKey",ValidationKey);
                                    i.putExtra("Format", "JSON");
                                    i.putExtra("URI", "9.0/pos");
                                    try {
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
                        getGeniusTransaction(TransportKey);
                    }
                } else {
                    error = parser.getValue(e, "Information").toString();
                    setPaymentFailedUIThread();
                }
            } catch (Exception ex) {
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

    public void savePaymentData(String comment, String cardNo, String ccName, String Amount) {
        float total = InvoiceUtls.getTotalAmount(this, this.InvoiceID);
        float dp = InvoiceUtls.getDownPayment(this, this.InvoiceID);
        SQLiteDatabase db2 = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String paymentId = UUID.randomUUID().toString();
        db2.beginTransaction();

        if (this.isDownPayment) {
            float dpAmount = dp + Float.parseFloat(Amount);
            ContentValues values = new ContentValues();
            values.put("PaymentMethod", "Credit Card");
            values.put("DownPayment", dpAmount);
            values.put("Amount", total);
            values.put("Savings", this.savings);
            values.put("WebSynchFlag", 0);
            values.put("EditedDate", InvoiceUtls.getCurrentDateTime());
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
            Float totalDownPayment = dp + Float.parseFloat(Amount);

            ContentValues values = new ContentValues();
            values.put("PaymentMethod", "Credit Card");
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
            editor.apply();
        }
        db2.setTransactionSuccessful();
        db2.endTransaction();
        db2.close();
        return;
    }


    public void setTimeout() {
        countDownTimer = new CountDownTimer(220000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                new cayanGeniusMiniReportingCall().execute("", "", "");
            }
        }.start();
    }
}
