package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
 * Handles online card payments: takes a swiped or keyed card, sends it to the payment
 * gateway, logs each exchange, saves the card to the vault and updates the invoice
 * after an approval.
 */
public class ProcessingOnlinePayment extends Activity implements Runnable, SimpleCallback<Integer, String, Object> {

    String error = "";

    String InvoiceID = "";
    float savings = 0, totalAmount = 0;
    boolean isDownPayment = false;
    float Amount = 0;
    String CollectedBy;
    int ReviewRequestSendType = 0;
    String EncryptedTrack1, EncryptedTrack2, EncryptedTrack3, KSN, TrackData;
    String CustomerID = "";
    String CCNumber, CCName, CCExpiryDateMonth, CCExpiryDateYear, CCCVVNumber;
    String CCSignature = "";
    String userCVV = "";
    int BillingTermID = 1;

    ImageView sentReview;
    ProgressDialog progressDialog;


    //region Cayan
    public void creditCardSwiped() {

        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT InvoiceNo,InvoiceID,CustomerID,CustomerName,LocationID,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(InvoiceID)});
        if (cursor.moveToFirst()) {
            String InvoiceNo = cursor.getString(cursor.getColumnIndex("InvoiceNo"));
            String customerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
            String CustomerName = cursor.getString(cursor.getColumnIndex("CustomerName"));
            String LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));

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
                httppost.setHeader("Host", "ps1.merchantware.net");
                httppost.setHeader("Content-Type", "text/xml;charset=UTF-8");
                httppost.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/40/CreditIDTechEnhanced/Sale");
                httppost.setEntity(se);
                // Execute HTTP Post Request
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(httppost);

                int DealerID = Dealer.getInstance(ProcessingOnlinePayment.this).getID();
                int TechnicianID = Technician.getInstance(ProcessingOnlinePayment.this).getID();
                String ActionDateTime = InvoiceUtls.getCurrentDateTime();

                createRetrofitSentCayanTransactionLog(DealerID, TechnicianID, customerID, LocationID, InvoiceID, InvoiceNo, "Request", "App", ActionDateTime, request_xml, "", payingAmount, CustomerName);


                String response_string = EntityUtils.toString(response.getEntity());

                Log.d("response_string", response_string);
                if (response_string == null) {
                    db.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }

                XMLParser parser = new XMLParser();
                Element eElement = (Element) parser.getDomElement(response_string).getElementsByTagName("SaleResult").item(0);
                String ResponseAmount, ApprovalStatus, AuthorizationCode, AvsResponse, Cardholder, CardNumber, CardType, CvResponse, EntryMode, ErrorMessage, ExtraData, InvoiceNumber, Token, TransactionDate, TransactionType;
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

                String PGatewayResponse = "({Device = Android;Amount = " + ResponseAmount + ";ApprovalStatus = " + ApprovalStatus + ";AuthorizationCode = " + AuthorizationCode + ";AvsResponse = " + AvsResponse + ";Cardholder = " + Cardholder + ";CardNumber = " + CardNumber + ";CardType = " + CardType + ";CvResponse = " + CvResponse + ";EntryMode = " + EntryMode + ";ErrorMessage = " + ErrorMessage + ";ExtraData = " + ExtraData + ";InvoiceNumber = " + InvoiceNumber + ";Token = " + Token + ";TransactionDate = " + TransactionDate + ";TransactionType = " + TransactionType + ";})";
                Log.d("SOAP Result", PGatewayResponse);

                String GUID = UUID.randomUUID().toString();
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit-DataEntry", "Swipe/Manual", "Swipe", "User selection", GUID);
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit", "InvoiceID", InvoiceID, "hvac_inv_invoice_master", GUID);
                LogUtils.saveTechnicianLog(ProcessingOnlinePayment.this, "Payment", "Click-CC-Submit", "PGatewayResponse", PGatewayResponse, "hvac_inv_invoice_master", GUID);

                db.execSQL("UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?", new Object[]{PGatewayResponse, String.valueOf(InvoiceID)});

                if (ApprovalStatus.equals("APPROVED")) {

                    String GUID1 = UUID.randomUUID().toString();
                    db.beginTransaction();
                    if (isDownPayment) {
                        float dp = downPayment + Float.parseFloat(payingAmount);
                        Log.i("isSwiped", "if isSwiped yes - DownPayment:" + dp + " Amount:" + Amount);
                        db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = " + dp + ", Amount = '" + invoiceTotal + "',Savings = '" + savings + "', WebSynchFlag = '0' , EditedDate=? WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(InvoiceID)});
                        db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,1," + Amount + ",?,?)", new Object[]{GUID1, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode});
                    } else {
                        float dp = downPayment + Float.parseFloat(payingAmount);
                        Log.i("isSwiped", "else isSwiped yes - DownPayment:" + dp + " Amount:" + Amount);

                        db.execSQL("UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', InvoiceStatus = 'Complete & Paid', IsComplete = 2, DownPayment = " + dp + ", Amount = '" + invoiceTotal + "',Savings = '" + savings + "', WebSynchFlag = '0', EditedDate=?, ReviewRequestSendType='" + ReviewRequestSendType + "' WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), String.valueOf(InvoiceID)});
                        db.execSQL("INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) VALUES(?,?,'Credit Card',?,?,?,?,?,?,0," + Amount + ",?,?)", new Object[]{GUID1, String.valueOf(InvoiceID), Cardholder, CardNumber, String.valueOf(CCExpiryDateMonth), String.valueOf(CCExpiryDateYear), String.valueOf(CCSignature), InvoiceUtls.getCurrentDateTime(), String.valueOf(CollectedBy), AuthorizationCode});
                        db.execSQL("INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate) SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0", new Object[]{String.valueOf(customerID), String.valueOf(InvoiceID)});
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();
                    saveSwipedCardDetailsInCayan();

                    sendInvoiceEmail();


                } else {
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
        if (backPressEnabled)
            super.onBackPressed();
    }

    boolean backPressEnabled = false;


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

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        progressDialog.dismiss();
        Toast.makeText(this, "Review sent successfully", Toast.LENGTH_SHORT).show();
        sentReview.setVisibility(View.GONE);
    }

    private void createRetrofitSentCayanTransactionLog(int DealerID, int TechnicianID, String CustomerUUID, String LocationUUID, String InvoiceUUID, String InvoceNo, String TransactionType, String IsWebApp, String ActionDateTime, String ReqRespDetails, String TranStatus, String PayAmount, String CustomerName) {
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
            Log.e("JSONEXCEPTION", e.toString());
        }


        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.service-app.example/app-api/api/v16.1Ph/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        RetroAPIService api = retrofit.create(RetroAPIService.class);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());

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
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }


        // The expiration date is sent with a two-digit year
        String expiryYear = CCExpiryDateYear.length() == 4 ? CCExpiryDateYear.substring(2) : CCExpiryDateYear;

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
            Element e = (Element) parser.getDomElement(response_string).getElementsByTagName("BoardCardResult").item(0);

            String token = parser.getValue(e, "VaultToken");
            if(!token.isEmpty()){
                InvoiceUtls.saveBoardedCreditCardDetails(this, CustomerID, "", CCNumber, token, CCCVVNumber, InvoiceID, "", "", 1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveSwipedCardDetailsInCayan() {
        Bundle merchantDetails = InvoiceUtls.getMerchantDetails(this);
        if (merchantDetails == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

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
}
