package com.britevio.ppp.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects rows of the invoice tables as JSON arrays for upload. The rows are filtered either by
 * one invoice (ReportId) or by customer and location. Some getters also queue signature and
 * attachment files in mUploadFiles. mContext and mUploadFiles must be set before any getter runs
 * that uses them.
 */
public class GetModelClass {
	
	/**
	 * ReportId wins whenever it is non-empty. CustomerID, LocationID and billingLocationID only
	 * matter when ReportId is null or empty.
	 */
	String ReportId, CustomerID, LocationID, billingLocationID;
	Context mContext;
	/**
	 * Appended to by the payment, cart and master getters, one Bundle per file per row. It is
	 * never cleared here, so repeated calls keep adding entries.
	 */
	ArrayList<Bundle> mUploadFiles;

	/**
	 * Returns diagnostic-invoice relation rows not yet synced (WebSynchFlag = 0). Every column
	 * becomes a string, and a SQL NULL becomes "".
	 */
	public JSONArray getDiagnosticInvoiceRelation() {
		JSONArray DiagInvRelArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		// The args list must stay in the same order as the ? placeholders. Each branch adds its
		// clause and its argument together to keep them aligned.
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			// String.valueOf on a null CustomerID binds the literal text "null", so that query
			// matches no customer whose ID is actually null.
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				// Only null is checked here. An empty billingLocationID still takes the
				// two-location branch and binds "" as the second value.
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					// Matches invoices filed under either the service location or the billing
					// location. For example, LocationID "7" and billing "3" bind as ["custId",
					// "7", "3"].
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			// Closes the IN sub-select opened above. It is needed whether or not a location clause
			// was added.
			extensionQuery += ")";
		}
		
		// The base text ends in a space so that the appended " AND ..." joins cleanly.
		query = "SELECT * FROM hvac_diag_invoice_relation WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					// Keeps every column key present in the JSON even when the stored value is
					// NULL.
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DiagInvRelArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return DiagInvRelArray;
	}
	
	/**
	 * Same selection as getDiagnosticInvoiceRelation, but with no WebSynchFlag filter, so rows
	 * already synced are included. Because there is no base condition, the extension has to start
	 * with WHERE instead of AND.
	 */
	public JSONArray getDiagnosticInvoiceRelationFS() {
		JSONArray DiagInvRelArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_diag_invoice_relation " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				DiagInvRelArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return DiagInvRelArray;
	}
	
	/**
	 * Returns unsynced payment rows. For each row it also queues the CreditCardSignature file for
	 * upload.
	 */
	public JSONArray getInvoicePayment() {
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invPaymentArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_payment WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int dataType = cursor.getType(i);
					switch (dataType) {
					// Float columns go through getFloat, so the value carries float precision and
					// formatting. For example, a stored 12.5 becomes "12.5". Other types are read
					// with getString.
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invPaymentArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("CreditCardSignature"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "payment");
				// One bundle is added per payment row, even when that row has no signature file.
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invPaymentArray;
	}
	
	/**
	 * All payment rows whatever their sync state. Unlike getInvoicePayment, float columns are read
	 * with getString here.
	 */
	public JSONArray getInvoicePaymentFS() {
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invPaymentArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_payment " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invPaymentArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("CreditCardSignature"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "payment");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invPaymentArray;
	}
	
	/**
	 * Returns unsynced invoice bundle rows with the same invoice selection. No files are queued.
	 */
	public JSONArray getInvoiceBundle() {
		JSONArray invBundleArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_bundle WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invBundleArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invBundleArray;
	}
	
	/**
	 * Bundle rows for the selected invoices, including rows already synced.
	 */
	public JSONArray getInvoiceBundleFS() {
		JSONArray invBundleArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_bundle " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invBundleArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invBundleArray;
	}
	
	/**
	 * Returns unsynced repair tasks. They are found through
	 * hvac_repair_task_part_invoice_relation, where the invoice key column is InvoiceUUID, not
	 * InvoiceID.
	 */
	private JSONArray getRepairTask() {
		JSONArray repairTaskArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND RepairTaskUUID IN "
					+ " (SELECT RepairTaskUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID=?)";
			args.add(ReportId);
		} else {
			// This opens two sub-selects. The innermost one, on invoice_master, is closed by
			// whichever branch below runs. The outer one is closed afterwards.
			extensionQuery = " AND RepairTaskUUID IN "
					+ "(SELECT RepairTaskUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID IN "
					+ "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					// The ")" at the end of this string closes the invoice_master sub-select.
					extensionQuery += " AND ServiceLocationID = ?)";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?))";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			else
				extensionQuery += ")";
			// closes the outer sub-select
			extensionQuery += ")";
		}
		
		// Repair tables track sync with SyncStatus, not WebSynchFlag.
		query = "SELECT * FROM repair_task WHERE SyncStatus" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				repairTaskArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return repairTaskArray;
	}

	/**
	 * Returns unsynced repair parts for the selected invoices. Each part is then enriched with its
	 * task and cart ids.
	 */
	private JSONArray getRepairPart() {
		JSONArray repairPartArray = new JSONArray();

		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND RepairPartUUID  IN " + "(SELECT RepairPartUUID from hvac_repair_task_part_invoice_relation where InvoiceUUID=?)";
			args.add(ReportId);
		} else {
			// Nested like getRepairTask. The location branches close the inner sub-select
			// themselves, and the final ")" closes the outer one.
			extensionQuery = " AND RepairPartUUID IN (SELECT RepairPartUUID from hvac_repair_task_part_invoice_relation" 
					+ " where InvoiceUUID IN "+ "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?)";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?))";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			else
				extensionQuery += ")";
			// closes the outer sub-select
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM repair_part WHERE SyncStatus" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				
				try {
					// RepairPartUUID must be a column of repair_part. If it is missing, getString
					// throws JSONException and this enrichment is skipped for that row.
					String repairPartUUID = recordObj.getString("RepairPartUUID");
					ArrayList ids = InvoiceUtls
							.getRepairTaskUUID_CartUUID(mContext, repairPartUUID);
					// Element 0 is taken as the task id and element 1 as the cart id. These
					// overwrite any RepairTaskUUID or CartUUID columns already copied from the
					// row.
					recordObj.put("RepairTaskUUID", ids.get(0));
					recordObj.put("CartUUID", ids.get(1));
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			

				repairPartArray.put(recordObj);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return repairPartArray;
	}

	/**
	 * Returns unsynced cart rows. For each row it queues the file named in DeclinedText, with type
	 * "cart".
	 */
	public JSONArray getInvoiceCart() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invCartArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery = " AND InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " AND InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		// The unsynced filter comes first so that the extension can begin with AND.
		query = "SELECT * FROM hvac_inv_invoice_cart WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int datatype = cursor.getType(i);
					switch (datatype) {
					// Float columns are read with getFloat here, the same as in getInvoicePayment.
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invCartArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("DeclinedText"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "cart");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invCartArray;
	}
	
	/**
	 * All cart rows for the selection whatever their sync state, with every column read through
	 * getString.
	 */
	public JSONArray getInvoiceCartFS() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invCartArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		if (ReportId != null && !ReportId.isEmpty()) {
			// The leading space matters here. The base query has no trailing space before this
			// text is appended.
			extensionQuery = " WHERE InvoiceID = ?";
			args.add(ReportId);
		} else {
			extensionQuery = " WHERE InvoiceID IN (SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID = ?";
			args.add(String.valueOf(CustomerID));
			if (LocationID != null && !LocationID.isEmpty()) {
				if (billingLocationID == null) {
					extensionQuery += " AND ServiceLocationID = ?";
					args.add(LocationID);
				} else {
					extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
					args.add(LocationID);
					args.add(billingLocationID);
				}
			}
			extensionQuery += ")";
		}
		
		query = "SELECT * FROM hvac_inv_invoice_cart" + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					value = cursor.getString(i);
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invCartArray.put(recordObj);

				// Add new Uploading File
				String fileName = cursor.getString(cursor
						.getColumnIndex("DeclinedText"));
				Bundle bundle = new Bundle();
				bundle.putString("FileName", fileName);
				bundle.putString("FileDirectory", fileDirectory);
				bundle.putString("Type", "cart");
				mUploadFiles.add(bundle);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invCartArray;
	}

	/**
	 * Returns unsynced invoice master rows for the customer. Each row queues four signature or
	 * initials files.
	 */
	public JSONArray getInvoiceMaster() {
		
		String fileDirectory = InvoiceUtls.getInvoiceFilePath(mContext);
		JSONArray invMasterArray = new JSONArray();
		
		String query = null, extensionQuery = "";
		ArrayList<String> args = new ArrayList<String>();
		// The CustomerID filter always applies, even when ReportId selects a single invoice. An
		// invoice belonging to another customer is therefore not returned. There is no leading
		// space because the base query already ends with one.
		extensionQuery = "AND CustomerID = ?";
		args.add(String.valueOf(CustomerID));
		if (ReportId != null && !ReportId.isEmpty()) {
			extensionQuery += " AND InvoiceID = ?";
			args.add(ReportId);
		} else if (LocationID != null && !LocationID.isEmpty()) {
			if (billingLocationID == null) {
				extensionQuery += " AND ServiceLocationID = ?";
				args.add(LocationID);
			} else {
				extensionQuery += " AND (ServiceLocationID = ? OR ServiceLocationID = ?)";
				args.add(LocationID);
				args.add(billingLocationID);
			}
		}
		
		query = "SELECT * FROM hvac_inv_invoice_master WHERE WebSynchFlag" +
				" = 0 " + extensionQuery;
		
		Cursor cursor;
		cursor = Utls.getDbObject(mContext).rawQuery(query, args.toArray(new String[0]));
		if (cursor != null && cursor.moveToFirst()) {
			do {
				JSONObject recordObj = new JSONObject();
				String value = "";
				int colCount = cursor.getColumnCount();
				for (int i = 0; i < colCount; i++) {
					int datatype = cursor.getType(i);
					switch (datatype) {
					case Cursor.FIELD_TYPE_FLOAT: {
						float val = cursor.getFloat(i);
						value = String.valueOf(val);
						break;
					}
					default: {
						value = cursor.getString(i);
						break;
					}
					}
					if (value == null)
						value = "";

					try {
						recordObj.put(cursor.getColumnName(i), value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				invMasterArray.put(recordObj);

				// Add new Uploading File
				String fileName1 = cursor.getString(cursor
						.getColumnIndex("AuthenticationSignature"));
				String fileName2 = cursor.getString(cursor
						.getColumnIndex("SatisfactorySignature"));
				String fileName3 = cursor.getString(cursor
						.getColumnIndex("Initials"));
				String fileName4 = cursor.getString(cursor
						.getColumnIndex("ServiceAgreementSignature"));
				// Four bundles per master row, always in this order: authentication signature,
				// satisfactory signature, initials, service agreement signature. All are typed
				// "invoice".
				Bundle bundle1 = new Bundle();
				bundle1.putString("FileName", fileName1);
				bundle1.putString("FileDirectory", fileDirectory);
				bundle1.putString("Type", "invoice");
				mUploadFiles.add(bundle1);
				Bundle bundle2 = new Bundle();
				bundle2.putString("FileName", fileName2);
				bundle2.putString("FileDirectory", fileDirectory);
				bundle2.putString("Type", "invoice");
				mUploadFiles.add(bundle2);
				Bundle bundle3 = new Bundle();
				bundle3.putString("FileName", fileName3);
				bundle3.putString("FileDirectory", fileDirectory);
				bundle3.putString("Type", "invoice");
				mUploadFiles.add(bundle3);
				Bundle bundle4 = new Bundle();
				bundle4.putString("FileName", fileName4);
				bundle4.putString("FileDirectory", fileDirectory);
				bundle4.putString("Type", "invoice");
				mUploadFiles.add(bundle4);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return invMasterArray;
	}
}
