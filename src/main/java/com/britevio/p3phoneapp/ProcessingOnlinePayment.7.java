package com.britevio.p3phoneapp;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProcessingOnlinePayment extends Activity implements Runnable,SimpleCallback<Integer,String,Object>{

    int saveCard = 0;
    String TrackData,CCSignature =  "",error = "";
    String CollectedBy;
    String InvoiceID = "";
    float savings = 0,totalAmount = 0;
    boolean isDownPayment = false;
    float Amount = 0;
    int ReviewRequestSendType = 0;

    String CCExpiryDateMonth,CCExpiryDateYear;
    String merchantTransactionID;


    /********************************************************* PAYMENT ************************************************/
    public void creditCardSwipedv45(){
        Bundle creds = InvoiceUtls.getMerchantDetails(ProcessingOnlinePayment.this);
        if(creds == null){
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }
        SQLiteDatabase db;
        db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT InvoiceNo,InvoiceID,CustomerID,CustomerName,LocationID,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{InvoiceID});
        if(c.moveToFirst()){
            String ReferenceNo = c.getString(c.getColumnIndex("InvoiceNo"));
            String InvoiceNo = c.getString(c.getColumnIndex("CustomerID"));
            String CustomerName = c.getString(c.getColumnIndex("CustomerName"));

            String LocationID = c.getString(c.getColumnIndex("LocationID"));

            String tAmount= String.valueOf(Amount);
            float totalAmount = InvoiceUtls.getTotalAmount(ProcessingOnlinePayment.this,InvoiceID);
            float downPayment = InvoiceUtls.getDownPayment(ProcessingOnlinePayment.this,InvoiceID);

            if(!isDownPayment){
                tAmount = String.valueOf(totalAmount - downPayment);
            }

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
                httpPost.setHeader("Host", "ps1.merchantware.net");
                httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
                httpPost.setHeader("SOAPAction", "http://schemas.merchantwarehouse.com/merchantware/v45/Sale");
                httpPost.setEntity(entity);

                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse response = httpClient.execute(httpPost);

                createRetrofitSentCayanTransactionLog(Dealer.getInstance(ProcessingOnlinePayment.this).getID(), Technician.getInstance(ProcessingOnlinePayment.this).getID(), InvoiceNo, LocationID, InvoiceID,ReferenceNo,"Request","App", InvoiceUtls.getCurrentDateTime(),message,"",tAmount,CustomerName);
                String httpResponse = EntityUtils.toString(response.getEntity());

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

                if(apprrovalStatus.equals("APPROVED")){

                    String PaymentID = UUID.randomUUID().toString();
                    db.beginTransaction();
                    if(isDownPayment){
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
                                ","+ Amount +"" +
                                ",?, ?)";
                        db.execSQL(insertQuery, new Object[]{
                                PaymentID, InvoiceID, cardHolder, cardNumber,
                                CCExpiryDateMonth, CCExpiryDateYear, CCSignature,
                                InvoiceUtls.getCurrentDateTime(), CollectedBy, authRefNum});

                        String InsertQuery1 = "INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID, SystemID" +
                                ",InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate)" +
                                " SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate FROM hvac_inv_invoice_cart" +
                                " WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0";
                        db.execSQL(InsertQuery1, new Object[]{InvoiceNo, InvoiceID});
                    }
                    db.setTransactionSuccessful();
                    db.endTransaction();
                    db.close();

                    if(saveCard == 1){
                        saveSwipedCardDetailsInCayan();
                    }

                    sendInvoiceEmail();
                }else{
                    error = apprrovalStatus + err;
                    db.close();
                    setPaymentFailedUIThread();
                    return;
                }
            } catch (Exception e) {
                db.close();
                e.printStackTrace();
                error = e.getMessage();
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

    public void getGeniusTransaction(String transactionKey){
        String finalUrl = "http://" + Technician.getInstance(ProcessingOnlinePayment.this).getCayanHostName() + ":8080/";
        Retrofit retrofit = new Retrofit.Builder().baseUrl(finalUrl)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(Util.getRetroObjectForGeniusTransaction())
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        service.getGeniusPayment(transactionKey, "JSON")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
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
                            if(Amount>Float.valueOf(amountApproved)){
                                isDownPayment = true;
                            }
                            if(!applicationId.isEmpty() && !applicationLabel.isEmpty()){
                                String paymentType = "Application ID:  "+ applicationId + "\n" + "Application Label:  "+applicationLabel+"\n";
                                savePaymentData(paymentType,accountNumber,cardholderName, amountApproved);
                            }else {
                                savePaymentData("",accountNumber,cardholderName, amountApproved);
                            }

                            if (saveCard == 1)
                                new saveGeniusMiniCardDetailsInCayan().execute(token,"","");

                            sendInvoiceEmail();
                        }else {
                            setPaymentFailedUIThread();
                        }
                    }
                });
    }

}
