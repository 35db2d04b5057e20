package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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
import org.w3c.dom.Element;

public class ProcessingOnlinePayment extends Activity implements Runnable, SimpleCallback<Integer, String, Object> {
    String CCName;
    String CCNumber;
    String CCExpiryDateMonth;
    String CCExpiryDateYear;
    String CCCVVNumber;
    String billingStreet;
    String merchantTransactionID;
    String zipCode;
    int saveCard = 0;
    String CCSignature = "";
    String error = "";
    String CollectedBy;
    String InvoiceID = "";
    float savings = 0f, totalAmount = 0f;
    boolean isDownPayment = false;
    float Amount = 0f;
    int ReviewRequestSendType = 0;

    public void creditCardKeyedv45() {
        String query = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
        Bundle extras = InvoiceUtls.getMerchantDetails(this);
        if (extras == null) {
            error = "No merchant details. Plese contact your site admin";
            setPaymentFailedUIThread();
            return;
        }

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
            String paymentAmount = String.valueOf(Amount);

            float total = InvoiceUtls.getTotalAmount(this, InvoiceID);
            float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);

            if (!isDownPayment) {
                paymentAmount = String.valueOf(total - downPayment);
            }

            // Shorten long invoice numbers for Cayan
            String cayanInvoiceNo = invoiceNo;
            if (invoiceNo.length() > 8) {
                cayanInvoiceNo = InvoiceUtls.trimInvoiceNoForCayan(invoiceNo);
            }
            if(CCExpiryDateYear.length()==4)
                CCExpYear = CCExpiryDateYear.substring(2);
            else
                CCExpYear = CCExpiryDateYear;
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

                httpResponse = httpClient.execute(httpPost);

                // Get Logging Details
                int dealerId = Dealer.getInstance(this).getID();
                int techId   = Technician.getInstance(this).getID();
                String tABCk = InvoiceID;
                String tDate = InvoiceUtls.getCurrentDateTime();

                // Add Logging
                createRetrofitSentCayanTransactionLog(dealerId,techId,customerCode,LocID,tABCk,invoiceNo,"Request","App",tDate,
                        request,"",paymentAmount,customerName);

                String responseString = EntityUtils.toString(httpResponse.getEntity());

                Log.e("Cayan Response: ", responseString);

                if (responseString != null) {
                    XMLParser parser = new XMLParser();

                    String table = "hvac_inv_payment";

                    Element e = (Element) parser.getDomElement(responseString).getElementsByTagName("SaleResult").item(0);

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
                        hvacDB.execSQL(update_invoice_masterAsComplete, new Object[]{logCayanData, InvoiceID});

                        if (ApprovalStatus.equals("APPROVED")) {
                            uuid = UUID.randomUUID().toString();
                            hvacDB.beginTransaction();


                            if (isDownPayment) {

                                float newDownPayment = downPayment + Float.parseFloat(paymentAmount);
                                Log.i("isSwiped", "if isSwiped no - DownPayment:" + newDownPayment + " Amount:" + paymentAmount);
                                String update_invoice_masterDownPay = "UPDATE hvac_inv_invoice_master SET PaymentMethod = 'Credit Card', DownPayment = "+newDownPayment+", Amount = '"+total+"',Savings = '"+savings+"',InvoiceStatus = ?"
                                        + ", WebSynchFlag = '0', EditedDate = ? WHERE InvoiceID = ?";
                                hvacDB.execSQL(update_invoice_masterDownPay, new Object[]{Dealer.getInstance(this).getPartialPaymentInvStatus(), InvoiceUtls.getCurrentDateTime(), InvoiceID});

                                String sql = "INSERT INTO " + table + "(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum)" +
                                        " VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1," + paymentAmount + ",?,?)";

                                hvacDB.execSQL(sql, new Object[]{uuid, InvoiceID, Cardholder, CardNumber, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(),
                                        String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), CollectedBy, AuthorizationCode});
                            } else {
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

                            hvacDB.setTransactionSuccessful();
                            hvacDB.endTransaction();
                            hvacDB.close();

                            // Save Keyed Card Details
                            if(this.saveCard==1)
                                saveKeyedCardDetailsInCayan(billingStreet,zipCode);

                            // Send Payment Email
                            sendInvoiceEmail();
                        } else {
                            error = ApprovalStatus + ErrorMessage;
                            hvacDB.close();
                            setPaymentFailedUIThread();
                            return;
                        }

                    } catch (Exception exc) {
                        hvacDB.close();
                        exc.printStackTrace();
                        error = exc.getMessage();
                        if (error.contains("timed out")) {
                            new cayanIDTEchReportingCall().execute("", "", "");
                        } else {
                            setPaymentFailedUIThread();
                        }
                    }
                } else {
                    hvacDB.close();
                    error = "No response for your request";
                    setPaymentFailedUIThread();
                    return;
                }
            } catch (Exception e) {
                hvacDB.close();
                e.printStackTrace();
                error = e.getMessage();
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



}
