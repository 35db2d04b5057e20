package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the ECRYPT credit card payment flow: looks up the invoice, sends the
 * sale request, logs both sides, records the result in the local database,
 * and saves customer and wallet details.
 */
public class ProcessingOnlinePayment extends Activity implements Runnable, SimpleCallback<Integer, String, Object> {

	String CCNumber;
	String CCName;
	String CCExpiryDateMonth;
	String CCExpiryDateYear;
	String userCVV = "";
	String CCSignature = "";
	String error="";
	String InvoiceID = "";
	String EcryptAPIKey = "";
	String EcryptDeviceID = "";
	String CustomerID = "";
	float savings = 0;
	float totalAmount = 0;
	boolean isDownPayment = false;
	float Amount = 0;
	int ReviewRequestSendType = 0;
	String CollectedBy;

	public void creditCardEcryptReader(){
		if(EcryptAPIKey.isEmpty()){
			error = "Invalid API Key";
			setPaymentFailedUIThread();
			return;
		}
		SQLiteDatabase db = null;
		Cursor cursor=null;

		db = openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
		String selectQuery = "SELECT InvoiceNo,InvoiceID,LocationID,CustomerID,CustomerName,Street1,Street2,City,State,Zip, ServiceAddrStreet1,ServiceAddrStreet2,ServiceAddrCity,ServiceAddrState,ServiceAddrZip FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
		cursor = db.rawQuery(selectQuery, new String[] {InvoiceID});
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
			if(Zip == null)
				Zip = "";
			String LocationID = cursor.getString(cursor.getColumnIndexOrThrow("LocationID"));

			String Amount = String.valueOf(this.Amount);
			float totalAmount = InvoiceUtls.getTotalAmount(this, InvoiceID);
			float downPayment = InvoiceUtls.getDownPayment(this, InvoiceID);
			if(!isDownPayment)	//if isDownPayment means amount is already downPayment figure no need to calculate twice down payment
				Amount = String.valueOf(totalAmount - downPayment);

			try {
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(300, TimeUnit.SECONDS)
						.writeTimeout(300, TimeUnit.SECONDS)
						.connectTimeout(300, TimeUnit.SECONDS)
						.build();

				MediaType mediaType = MediaType.parse("application/json; charset=utf-8");


				JSONObject root = new JSONObject();
				JSONObject payment = new JSONObject();
				JSONObject terminalPayment = new JSONObject();
				terminalPayment.put("id", EcryptDeviceID);
				payment.put("terminal", terminalPayment);
				root.put("payment", payment);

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

				JSONObject orderMetaData= new JSONObject();
				orderMetaData.put("InvoiceNumber", InvoiceNumber);
				order.put("metadata", orderMetaData);

				root.put("order", order);

				RequestBody body = RequestBody.create(mediaType, root.toString());
				Log.e("okhttp - pay", root.toString());
				Request request = new Request.Builder()
						.url("https://api.preferredpayments.com/v1/transactions/sale")
						.post(body)
						.addHeader("accept", "application/json")
						.addHeader("content-type", "application/json")
						.addHeader("X-Api-Key", EcryptAPIKey)
						.build();

				Response response = client.newCall(request).execute();
				createRetrofitSentCayanTransactionLog(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), CustomerID, LocationID, InvoiceID, InvoiceNumber, "Request", "App", InvoiceUtls.getCurrentDateTime(), root.toString(), "", Amount, CustomerName);
				if(response != null){
				if (response.isSuccessful()) {
					JSONObject responseObj = new JSONObject(response.body().string());
					Log.e("okhttp - pay", responseObj.toString());

					String response_code = responseObj.getString("response_code");
					String response_text = responseObj.getString("response_text");
					String auth_code = responseObj.getString("auth_code");
					String avs = responseObj.getString("avs");
					JSONObject metadata = responseObj.getJSONObject("metadata");
					String credit_card_number = CCName;
					String expiry_month = metadata.has("credit_card_number") ? metadata.getString("credit_card_number") : "";
					String ecryptDeviceID = metadata.has("credit_card_network") ? metadata.getString("credit_card_network") : "";
					String cvv = responseObj.getString("cvv");
					String transaction_metadata = responseObj.getString("metadata");
					String transaction_id = responseObj.getString("transaction_id");

					createRetrofitSentCayanTransactionLog(Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(), CustomerID, LocationID, InvoiceID, InvoiceNumber, "Response", "App", InvoiceUtls.getCurrentDateTime(), responseObj.toString(), response_code, Amount, CustomerName);

					String gatewayResponse = String.format("({Device = Android;Amount = %s;ApprovalStatus = %s;AuthorizationCode = %s;AvsResponse = %s;Cardholder = %s;CardNumber = %s;CardType = %s;CvResponse = %s;EntryMode = %s;ErrorMessage = %s;ExtraData = %s;InvoiceNumber = %s;EcryptDeviceID = %s;TransactionID = %s;TransactionDate = %s;TransactionType = %s;})",
									Amount, response_code, auth_code, avs, credit_card_number, expiry_month, ecryptDeviceID, cvv, "", response_text, transaction_metadata, "", EcryptDeviceID, transaction_id, "", "");
					String sql = "UPDATE hvac_inv_invoice_master SET PGatewayResponse = PGatewayResponse || ?, WebSynchFlag = '0' WHERE InvoiceID = ?";

					db.execSQL(sql, new Object[]{gatewayResponse, InvoiceID});
					if (response_code.equals("APPROVED")) {
						// Authorized
						String PaymentID = UUID.randomUUID().toString();
						db.beginTransaction();

						if (isDownPayment) {
							float downPaymentAmount = Float.parseFloat(Amount);
							downPaymentAmount += downPayment;
							Log.i("isSwiped", "if isSwiped no - DownPayment:" + downPaymentAmount + " Amount:" + Amount);

							String sqlUpdateInvPaymentMaster = "UPDATE hvac_inv_invoice_master SET `PaymentMethod` = 'Credit Card', `DownPayment` = " + downPaymentAmount + ", `Amount` = ?,`Savings` = ?,`InvoiceStatus` = ?, WebSynchFlag = '0', EditedDate=? WHERE InvoiceID = ?";
							db.execSQL(sqlUpdateInvPaymentMaster, new Object[]{String.valueOf(totalAmount), String.valueOf(savings), Dealer.getInstance(this).getPartialPaymentInvStatus(), InvoiceUtls.getCurrentDateTime(), InvoiceID});

							String sqlPayment = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) " +
									"VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,1,?,?,?)";
							db.execSQL(sqlPayment, new Object[]{PaymentID, InvoiceID, credit_card_number, expiry_month, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), Double.valueOf(Amount), CollectedBy, auth_code});
						} else {
							float downPaymentAmount = Float.parseFloat(Amount);
							downPaymentAmount += downPayment;
							Log.i("isSwiped", "else isSwiped no - DownPayment:" + downPaymentAmount + " Amount:" + Amount);
							String sqlUpdateInvPaymentMaster = "UPDATE hvac_inv_invoice_master SET `PaymentMethod` = 'Credit Card', `InvoiceStatus` = 'Complete & Paid', `IsComplete` = 2, `DownPayment` = " + downPaymentAmount + ", `Amount` = ?,`Savings` = ?, WebSynchFlag = '0', EditedDate=?, ReviewRequestSendType=? WHERE InvoiceID = ?";
							db.execSQL(sqlUpdateInvPaymentMaster, new Object[]{String.valueOf(totalAmount), String.valueOf(savings), InvoiceUtls.getCurrentDateTime(), String.valueOf(ReviewRequestSendType), InvoiceID});

							String sqlPayment = "INSERT INTO hvac_inv_payment(PaymentID,InvoiceID,PaymentMethod,CreditCardName,CreditCardNo,CreditCardExpMonth,CreditCardExpYear,CreditCardSignature,CreatedDate,AddByID,AddByUName,EditByID,EditByUName,IsDownPayment,DownPaymentAmount,CollectedBy,AuthRefNum) " +
									"VALUES(?,?,'Credit Card',?,?,?,?,?,?,?,?,?,?,0,?,?,?)";
							db.execSQL(sqlPayment, new Object[]{PaymentID, InvoiceID, credit_card_number, expiry_month, CCExpiryDateMonth, CCExpiryDateYear, CCSignature, InvoiceUtls.getCurrentDateTime(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), String.valueOf(Technician.getInstance(this).getID()), Technician.getInstance(this).getName(), Double.valueOf(Amount), CollectedBy, auth_code});
							SharedPreferences preferences = getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("InvoiceID", null);
							editor.commit();
						}

						db.setTransactionSuccessful();
						db.endTransaction();
						db.close();
						sendInvoiceEmail();
						cursor.close();
						return;
					} else if(response_code.equalsIgnoreCase("ERROR")) {
						error = getErrorFromResponse(responseObj);

					} else {
						error = response_code + "\n" + response_text;
					}

					db.close();
					setPaymentFailedUIThread();
					return;
				} else {
					db.close();
					showEcryptError(response);
					cursor.close();
					return;
				}
			}else{
					db.close();
					error = "No response for your request";
					setPaymentFailedUIThread();
					return;
				}
			}catch (Exception e) {
				db.close();
				e.printStackTrace();
				error = e.getMessage();
				setPaymentFailedUIThread();
				cursor.close();
				return;
			}
		} else {
			db.close();
			error = "Invalid invoice";
			setPaymentFailedUIThread();
			cursor.close();
			return;
		}
	}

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

	private void saveKeyedCardDetailsInEcrypt(String CustomerID, String token, JSONObject ship_to) {
		try{
			Bundle customerBundle = InvoiceUtls.getCustomerDetails(this, CustomerID);
			if(!customerBundle.getString("CustomerID", "").isEmpty()){
				OkHttpClient client = new OkHttpClient.Builder()
						.readTimeout(300, TimeUnit.SECONDS)
						.writeTimeout(300, TimeUnit.SECONDS)
						.connectTimeout(300, TimeUnit.SECONDS)
						.build();
				MediaType mediaType = MediaType.parse("application/json; charset=utf-8");

				String EcryptCustomerID = customerBundle.getString("EcryptCustomerID", "");
				if(EcryptCustomerID.isEmpty()) {
					String fName = customerBundle.getString("FirstName", "");
					String lName = customerBundle.getString("LastName", "");
					String firstName;
					if (fName.isEmpty() && lName.isEmpty()) {
						firstName = customerBundle.getString("FullName", "");
					} else {
						firstName = fName;
					}

					JSONObject root = new JSONObject();
					root.put("first_name", firstName);
					root.put("last_name", lName);
					root.put("company", customerBundle.getString("CompanyName", ""));
					root.put("merchant_identifier", CustomerID);
					root.put("phone_number", customerBundle.getString("Phone", ""));
					root.put("email_address", customerBundle.getString("Email", ""));
					root.put("shipping_address", ship_to);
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

					Response response = client.newCall(request).execute();

					if (response.isSuccessful()) {
						JSONObject responseObj = new JSONObject(response.body().string());
						Log.e("okhttp - save", responseObj.toString());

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
						Toast.makeText(this, "Error! Card Not Saved", Toast.LENGTH_SHORT).show();
						sendInvoiceEmail();
						return;
					}
				}

				//save card wallet
				saveEcryptCustomerWallet(EcryptCustomerID, token);

			}
		}catch (Exception e){
			e.printStackTrace();
			sendInvoiceEmail();
		}
	}

	private void saveEcryptCustomerWallet(String EcryptCustomerID, String token){
		try {
			//Add wallet in Ecrypt
			OkHttpClient client = new OkHttpClient.Builder()
					.readTimeout(300, TimeUnit.SECONDS)
					.writeTimeout(300, TimeUnit.SECONDS)
					.connectTimeout(300, TimeUnit.SECONDS)
					.build();

			MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
			JSONObject root = new JSONObject();
			root.put("token", token);

			Log.e("okhttp - save", root.toString());

			RequestBody body = RequestBody.create(mediaType, root.toString());
			Request request = new Request.Builder()
					.url("https://api.ecrypt.com/v1/customers/"+EcryptCustomerID+"/wallet")
					.post(body)
					.addHeader("accept", "application/json")
					.addHeader("content-type", "application/json")
					.addHeader("X-Api-Key", EcryptAPIKey)
					.build();

			Response response = client.newCall(request).execute();

			if (response.isSuccessful()) {
				JSONObject responseObj = new JSONObject(response.body().string());
				Log.e("okhttp - save", responseObj.toString());

				JSONObject wallet = responseObj.getJSONObject("wallet");
				String id = wallet.getString("id");

				if(!id.isEmpty()){
					InvoiceUtls.saveBoardedCreditCardDetails(this, CustomerID, "", CCNumber, "", userCVV, InvoiceID, EcryptCustomerID, id, 2);
				}
				sendInvoiceEmail();
				return;
			} else {
				Toast.makeText(this, "Error! Card Not Saved", Toast.LENGTH_SHORT).show();
				sendInvoiceEmail();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendInvoiceEmail();
		}
	}

	private String getErrorFromResponse(JSONObject responseObj){
		String msg;
		try{
			JSONArray errors = responseObj.getJSONArray("errors");
			StringBuilder error = new StringBuilder();
			for(int i=0; i<errors.length(); i++){
				JSONObject eachError = errors.getJSONObject(i);
				String eachErrorMessage = eachError.getString("message");
				error.append(eachErrorMessage).append("\n");
			}
			if(errors.length() == 0){
				String response_code = responseObj.getString("response_code");
				String response_text = responseObj.getString("response_text");
				error.append(response_code).append("\n").append(response_text);
			}
			msg = error.toString();
		}catch (Exception e){
			e.printStackTrace();
			msg = "Error";
		}
		return msg;
	}
}
