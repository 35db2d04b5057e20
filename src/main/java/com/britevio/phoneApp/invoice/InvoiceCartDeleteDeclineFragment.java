/*
 * Shows a screen where a technician deletes an invoice cart entry, or declines it with drawn
 * initials, and writes the result straight into the local SQLite invoice tables. onCreate reads an
 * item ID and a numeric Type from the arguments, and these decide which rows each action touches:
 * the rows of a bundle, a service agreement cart row, or a plain cart row. delete() removes rows
 * and records each removal in hvac_delete_tbl_log. decline() first saves the initials as a JPEG
 * through createImage and then stores that file name in the cart row. Both paths may call
 * reCalcRecurEndDate for service agreements, reset the invoice master's WebSynchFlag, and dismiss
 * the screen.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceCartDeleteDeclineBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * Listens to its own three buttons, and onClick sends each one to refreshView, delete or decline.
 */
public class InvoiceCartDeleteDeclineFragment extends BaseFragment implements View.OnClickListener {


    /**
     * InvoiceID is filled from the arguments, but delete and decline each declare a local
     * InvoiceID taken from InvoiceUtls.getInvoiceID, so neither reads this field. ItemID holds a
     * CartID or a BundleID, depending on Type.
     */
    String InvoiceID = "", CustomerID = "", ItemID = "";
    FragmentInvoiceCartDeleteDeclineBinding binding;
    /**
     * Type picks the branch. In delete, 1 means a bundle, 2 a service agreement cart row, and any
     * other value a single cart row. In decline, 0, 5 and 6 decline one cart row, 2 a service
     * agreement, and any other value all cart rows of a bundle.
     */
    int Type = 0;
    DrawingView dvCustomerSignature;
    String SignaturImgName;
    /**
     * mSignature and bmSignature hold the strokes and the rendered bitmap of the latest decline
     * attempt, and each attempt overwrites them.
     */
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<>();
    /**
     * Position of the removed entry, handed to InvoiceUtls.changeCartOrderOnDelete when
     * mIsBundleDelete is set.
     */
    int mCartListOrder = 0;
    /**
     * Starts as true, but onCreate sets it to false when arguments exist without this key, so
     * callers must pass true explicitly to get the cart reordered.
     */
    boolean mIsBundleDelete = true;
    Bitmap bmSignature = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: empty IDs, Type 0 and mIsBundleDelete
        // true.
        if (getArguments() != null) {
            InvoiceID = getArguments().getString("InvoiceID");
            CustomerID = getArguments().getString("CustomerID");
            ItemID = getArguments().getString("ItemID");
            Type = getArguments().getInt("Type", 0);
            mIsBundleDelete = getArguments().getBoolean("mIsBundleDelete", false);
            mCartListOrder = getArguments().getInt("mCartListOrder", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_cart_delete_decline, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs only once the binding exists, since initUI reads its views.
        initUI();
    }

    private void initUI() {


        setTitle("Delete/Decline");
        initBackButton();
        // Builds a new DrawingView each time the view is created. removeAllViews empties rlS
        // first, so the container holds only this one signature pad, which fills it through
        // MATCH_PARENT.
        dvCustomerSignature = new DrawingView(getActivity(), null);
        binding.rlS.removeAllViews();
        dvCustomerSignature.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        dvCustomerSignature.clear();
        binding.rlS.addView(dvCustomerSignature);

        binding.btnRefresh.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
        binding.btnDecline.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnDecline:
                decline();
                break;
            case R.id.btnDelete:
                delete();
                break;
            case R.id.btnRefresh:
                refreshView();
                break;
        }
    }

    /**
     * Clears only the drawn strokes. The bitmap and paths kept from an earlier decline stay in
     * their fields.
     */
    private void refreshView() {
        dvCustomerSignature.clear();
    }

    /**
     * Removes the entry chosen by Type, logs each removal, optionally renumbers the cart, updates
     * the invoice master and then dismisses. No confirmation or initials are required on this
     * path.
     */
    public void delete() {
        String ModifiedDate = InvoiceUtls.getCurrentDateTime();
        // This UUID is the DeviceResponseID of the first log row. Type 1 draws a second UUID so
        // its two log rows get distinct IDs.
        String DeviceResponseID = UUID.randomUUID().toString();
        // Shadows the InvoiceID field, so every query and update below targets the invoice that
        // InvoiceUtls reports as current.
        String InvoiceID = InvoiceUtls.getInvoiceID(getActivity());

        String RecurrEndDate = "";
        int intTaskIDCount = 0;

        String sqlCart = "SELECT TaskIDCount,RecurrEndDate FROM  hvac_inv_invoice_master  WHERE InvoiceID = ?";
        Cursor cartCursor = getDataBase().rawQuery(sqlCart, new String[]{InvoiceID});

        // If no master row matches, intTaskIDCount stays 0, and the final update writes that 0
        // back.
        if (cartCursor.moveToFirst()) {

            intTaskIDCount = cartCursor.getInt(cartCursor.getColumnIndexOrThrow("TaskIDCount"));
            RecurrEndDate = cartCursor.getString(cartCursor.getColumnIndexOrThrow("RecurrEndDate"));
        }
        cartCursor.close();


        // Bundle case: the bundle's cart rows are deleted first, then the bundle row. Each delete
        // gets its own log row naming the table and the BundleID column.
        if (Type == 1) {
            String mDeviceResponseID = UUID.randomUUID().toString();
            String sql = "DELETE FROM hvac_inv_invoice_cart WHERE BundleID = ?";
            getDataBase().execSQL(sql, new Object[]{ItemID});
            String sql1 = "DELETE FROM hvac_inv_bundle WHERE BundleID = ?";
            getDataBase().execSQL(sql1, new Object[]{ItemID});
            // A log row stores the table name, key column, key value and deletion time. The table
            // and column names are fixed in the SQL text, and only the IDs and time are bound.
            String strInsert = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_inv_invoice_cart','BundleID',?,?)";
            getDataBase().execSQL(strInsert, new Object[]{DeviceResponseID, ItemID, ModifiedDate});
            String strInsert1 = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_inv_bundle','BundleID',?,?)";
            getDataBase().execSQL(strInsert1, new Object[]{mDeviceResponseID, ItemID, ModifiedDate});
        } else if (Type == 2) {

            String SystemID = "", ServiceAgreementID = "", InvoiceID1 = "", SAType = "", Description = "", SystemName = "";
            int IsDeclined = 0;
            String Columns = "CartID,InvoiceID,SystemID,ServiceAgreementID,IsDeclined,SAType,RecurOccur,ServAgrMasterPID,"
                    + "Description,SystemName";
            // The columns are read before the row is deleted, because the agreement IDs, type and
            // descriptive fields are still needed after the delete.
            String sql = "SELECT " + Columns + " FROM hvac_inv_invoice_cart WHERE CartID=?";
            Cursor c2 = getDataBase().rawQuery(sql, new String[]{ItemID});

            // If the CartID matches no row, this branch changes nothing, and only the shared steps
            // after the if chain run.
            if (c2.moveToFirst()) {
                InvoiceID1 = c2.getString(c2.getColumnIndexOrThrow("InvoiceID"));
                SystemID = c2.getString(c2.getColumnIndexOrThrow("SystemID"));
                ServiceAgreementID = c2.getString(c2.getColumnIndexOrThrow("ServiceAgreementID"));
                Description = c2.getString(c2.getColumnIndexOrThrow("Description"));
                SystemName = c2.getString(c2.getColumnIndexOrThrow("SystemName"));
                IsDeclined = c2.getInt(c2.getColumnIndexOrThrow("IsDeclined"));
                SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                String ServAgrMasterPID = c2.getString(c2.getColumnIndexOrThrow("ServAgrMasterPID"));

                String sql1 = "DELETE FROM hvac_inv_invoice_cart WHERE CartID = ?";
                getDataBase().execSQL(sql1, new Object[]{ItemID});

                String ModifiedDate1 = ModifiedDate;
                String strInsert = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_inv_invoice_cart','CartID',?,?)";
                getDataBase().execSQL(strInsert, new Object[]{DeviceResponseID, ItemID, ModifiedDate1});

                // Soft-deletes the agreement and its tune-up rows: IsDeleted becomes 1, EditedDate
                // takes the shared timestamp, and WebSynchFlag is reset to 0, like every other
                // write here.
                ContentValues values = new ContentValues();
                values.put("IsDeleted", 1);
                values.put("EditedDate", ModifiedDate);
                values.put("WebSynchFlag", 0);
                getDataBase().update("hvac_inv_customer_service_agreement", values, "ServiceAgreementID=?", new String[]{ServiceAgreementID});
                getDataBase().update("hvac_inv_customer_service_agreement_tuneup", values, "ServAgrID=?", new String[]{ServiceAgreementID});


                // By this point the cart row is already gone, so reCalcRecurEndDate rebuilds the
                // invoice's recurrence fields without it.
                if (IsDeclined == 0 && SAType.equalsIgnoreCase("Annual With Monthly") || SAType.equalsIgnoreCase("Monthly") || InvoiceUtls.IsSaAutoRenew(getActivity(), ServAgrMasterPID) == 1) {
                    reCalcRecurEndDate(getActivity(),InvoiceID1,ItemID,RecurrEndDate);
                }


                // Only an agreement that was not already declined triggers a delete callback. The
                // Dealer flag chooses between the two InvoiceUtls callbacks.
                if (IsDeclined == 0) {

                    //Set callback to delete service agreement
                    if (Dealer.getInstance(getActivity()).getIsNewSAActivated() == 0)
                        InvoiceUtls.serviceAgreementDeleteCallback(getActivity(), InvoiceID1, ServiceAgreementID, SystemID);
                    else
                        InvoiceUtls.serviceAgreementNewDeleteCallback(getActivity(), InvoiceID1, ServiceAgreementID, SystemID, false);
                }

                // Any exception while building or saving the audit text is only printed, so the
                // delete and the steps after it still run.
                try {
                    // The audit text joins its parts with <br> tags. The primary ID saved with it
                    // is the CartID.
                    String DeletedDetails = "Deleted service agreement '" + Description +
                            "(" + SystemName + ")' <br> Customer : '" +
                            InvoiceUtls.getCustomerName(getActivity(), CustomerID) +
                            "' <br> Service Location : '" +
                            InvoiceUtls.getInvoiceCustomerLoc(getActivity(), InvoiceID) + "'";

                    Bundle bundle = new Bundle();
                    bundle.putString("Category", "hvac_inv_customer_service_agreement");
                    bundle.putString("DeletedPrimaryID", ItemID);
                    bundle.putString("DeletedDetails", DeletedDetails);
                    InvoiceUtls.saveDeleteDetails(getActivity(), bundle);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
            c2.close();
        } else {
            // Default case: one cart row is deleted by CartID, with a row in the deletion log and
            // a technician log entry.
            String sql1 = "DELETE FROM hvac_inv_invoice_cart WHERE CartID = ?";
            getDataBase().execSQL(sql1, new Object[]{ItemID});

            String strInsert1 = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_inv_invoice_cart','CartID',?,?)";
            getDataBase().execSQL(strInsert1, new Object[]{DeviceResponseID, ItemID, ModifiedDate});

            LogUtils.saveTechnicianLog(getActivity(), "Invoice", "Click-Invoice-Delete-CartItem", "CartID", ItemID, "hvac_inv_invoice_cart");
        }

        // Runs for every Type, after the rows are removed, so the renumbering sees the cart
        // without the deleted entry.
        if (mIsBundleDelete) {
            InvoiceUtls.changeCartOrderOnDelete(getActivity(), InvoiceID, mCartListOrder);
        }

        // TaskIDCount is set to the value read at the start, spliced in as a quoted literal.
        // EditedDate takes a fresh timestamp, so it can be later than the ModifiedDate in the log
        // rows.
        String sql2 = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0,TaskIDCount = '" + intTaskIDCount + "' WHERE InvoiceID = ?";
        getDataBase().execSQL(sql2, new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});

        // Dismisses only after every write above has run.
        dismiss();

    }

    /**
     * Recomputes RecurrFrequency, RecurrDesc, RecurrEndDate and RecurrDuration on the invoice
     * master from the invoice's recurring, undeclined service agreement cart rows. An Annual
     * agreement takes priority. Otherwise the agreement with the latest end date wins, and if none
     * remain, recurrence is switched off. The handle comes from openOrCreateDatabase("hvac").
     */
    private void reCalcRecurEndDate(Context ctx, String InvoiceID, String ItemID, String ReacurrEndDate) {
        SQLiteDatabase db = ctx.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // These defaults stand until a row sets them. den stays null until the scan's first row.
        String periodTo = "0000-00-00 00:00:00", PeriodFrom = "0000-00-00 00:00:00", SAType = "", desc = "", Years = "";
        int RecurOccur = 0;
        Date den = null;
        Cursor recur_c2 = db.rawQuery(
                "SELECT Years,SAType,Description From hvac_inv_invoice_cart Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND SAType='Annual' AND InvoiceID = ?", new String[]{InvoiceID});

        // Annual case: only the first matching row is used. The end date is set to '0000-00-00',
        // and RecurrDuration is written only when Years is not "0", so a "0" leaves the stored
        // duration as it was.
        if (recur_c2.getCount() > 0 && recur_c2.moveToNext()) {
            String Description = recur_c2.getString(recur_c2.getColumnIndexOrThrow("Description"));
            Years = recur_c2.getString(recur_c2.getColumnIndexOrThrow("Years"));
            SAType = recur_c2.getString(recur_c2.getColumnIndexOrThrow("SAType"));

            String sqlUpdate = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = '0000-00-00' " +
                    ",RecurrFrequency = ? " +
                    " ,RecurrDesc = ?";
            ArrayList<Object> updateArgs = new ArrayList<>();
            updateArgs.add(SAType);
            updateArgs.add(Description);
            if (!Years.equalsIgnoreCase("0")) {
                sqlUpdate = sqlUpdate + ", RecurrDuration=?";
                updateArgs.add(Years);
            }
            sqlUpdate = sqlUpdate + " WHERE InvoiceID = ?";
            updateArgs.add(InvoiceID);
            db.execSQL(sqlUpdate, updateArgs.toArray());
        } else {
            // Fallback: scans every recurring, undeclined agreement of any SAType on the invoice.
            String sql_recur = "SELECT Years,PeriodFrom,PeriodTo,SAType,RecurOccur,Description From hvac_inv_invoice_cart Where IsRecurring = 1 AND IsDeclined != 1 AND ItemType = 'Service Agreement' AND InvoiceID = ?";
            Cursor c2 = db.rawQuery(sql_recur, new String[]{InvoiceID});

            if (c2.getCount() > 0) {
                while (c2.moveToNext()) {
                    PeriodFrom = c2.getString(c2.getColumnIndexOrThrow("PeriodFrom"));
                    periodTo = c2.getString(c2.getColumnIndexOrThrow("PeriodTo"));
                    RecurOccur = c2.getInt(c2.getColumnIndexOrThrow("RecurOccur"));
                    String SaTypeTemp = c2.getString(c2.getColumnIndexOrThrow("SAType"));

                    // A Monthly agreement ends PeriodFrom plus RecurOccur months later; for
                    // example, RecurOccur 12 gives a date one year after PeriodFrom. Every other
                    // type uses PeriodTo directly.
                    if (SaTypeTemp.equalsIgnoreCase("Monthly")) {
                        Date date = InvoiceUtls.getDate(PeriodFrom);
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        c.add(Calendar.MONTH, RecurOccur);

                        // Keeps the latest end date. Because after() is false for equal dates, a
                        // later row with the same end date replaces the earlier one and supplies
                        // SAType, Description and Years. For example, rows ending after 6 and
                        // after 12 months leave the 12-month row's fields.
                        if ((den == null)) {
                            den = c.getTime();
                            SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                            desc = c2.getString(c2.getColumnIndexOrThrow("Description"));
                            Years = c2.getString(c2.getColumnIndexOrThrow("Years"));
                        } else {
                            if ((den.after(c.getTime()))) {
                            } else {
                                den = c.getTime();
                                SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                                desc = c2.getString(c2.getColumnIndexOrThrow("Description"));
                                Years = c2.getString(c2.getColumnIndexOrThrow("Years"));
                            }
                        }
                    } else {
                        if ((den == null)) {
                            den = InvoiceUtls.getDate(periodTo);
                            SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                            desc = c2.getString(c2.getColumnIndexOrThrow("Description"));
                            Years = c2.getString(c2.getColumnIndexOrThrow("Years"));
                        } else {
                            if ((den.after(InvoiceUtls.getDate(periodTo)))) {
                            } else {
                                den = InvoiceUtls.getDate(periodTo);
                                SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                                desc = c2.getString(c2.getColumnIndexOrThrow("Description"));
                                Years = c2.getString(c2.getColumnIndexOrThrow("Years"));
                            }
                        }
                    }
                }

                // For AnnualPayMonthly, Years becomes "1", so RecurrDuration is always written as
                // 1.
                if (SAType.equalsIgnoreCase("AnnualPayMonthly")) {
                    Years = "1";
                }

                // The winning end date is formatted by InvoiceUtls.getFormatedDate and stored as
                // RecurrEndDate.
                Calendar c = Calendar.getInstance();
                c.setTime(den);


                String strUpdate = "UPDATE hvac_inv_invoice_master SET RecurrEndDate = ? " +
                        ",RecurrFrequency = ? " +
                        " ,RecurrDesc = ?";
                ArrayList<Object> updateArgs = new ArrayList<>();
                updateArgs.add(InvoiceUtls.getFormatedDate(c));
                updateArgs.add(SAType);
                updateArgs.add(desc);
                if (!Years.equalsIgnoreCase("0")) {
                    strUpdate = strUpdate + ", RecurrDuration=?";
                    updateArgs.add(Years);
                }
                strUpdate = strUpdate + " WHERE InvoiceID = ?";
                updateArgs.add(InvoiceID);
                db.execSQL(strUpdate, updateArgs.toArray());

            } else {
                // No recurring agreements remain: the description, frequency and end date are
                // cleared, IsRecurring is set to 0 and RecurrDuration to 1.
                String strUpdate = "UPDATE hvac_inv_invoice_master SET RecurrDesc = '' " +
                        ", RecurrFrequency = '' " +
                        ", RecurrEndDate = '' " +
                        ", IsRecurring = 0" +
                        ",RecurrDuration=1 " +
                        "WHERE InvoiceID = ?";
                db.execSQL(strUpdate, new Object[]{InvoiceID});
            }
            c2.close();
        }
        recur_c2.close();

    }

    /**
     * Requires initials on the pad. It renders the strokes, saves them as a JPEG, then updates
     * rows by Type through a database handle it opens here and closes before dismissing.
     */
    public void decline() {
        if (dvCustomerSignature.isEmpty()) {
            Utls.alertEmpty(getActivity(), "Please provide Initials.");
        } else {

            // The bitmap takes the pad's current size. It is painted white first because JPEG
            // stores no alpha, and the strokes are drawn on top in their recorded order.
            Bitmap bmp = Bitmap.createBitmap(dvCustomerSignature.getWidth(), dvCustomerSignature.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            canvas.drawColor(Color.WHITE);
            this.mSignature = dvCustomerSignature.getPaths();
            for (Pair<Path, Paint> pair : this.mSignature) {
                canvas.drawPath(pair.first, pair.second);
            }
            this.bmSignature = bmp;

            String ModifiedDate = InvoiceUtls.getCurrentDateTime();

            String InvoiceFilePath = InvoiceUtls.getInvoiceFilePath(getActivity());

            // This local shadows the field of the same name. The random UUID gives each decline
            // its own file, and this name is what DeclinedText stores.
            String SignaturImgName = UUID.randomUUID().toString() + ".jpg";

            boolean mSignaturCte = createImage(bmSignature, InvoiceFilePath, SignaturImgName);

            // If the image was not written, no row changes and a "Failed" toast appears. The
            // screen stays open so the user can try again.
            if (mSignaturCte) {

                String InvoiceID = InvoiceUtls.getInvoiceID(getActivity());
                SQLiteDatabase db = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

                String RecurrEndDate = "";

                String sqlCart = "SELECT RecurrEndDate FROM  hvac_inv_invoice_master  WHERE InvoiceID = ?";
                Cursor cartCursor = db.rawQuery(sqlCart, new String[]{InvoiceID});

                if (cartCursor.moveToFirst()) {

                    RecurrEndDate = cartCursor.getString(cartCursor.getColumnIndexOrThrow("RecurrEndDate"));
                }
                cartCursor.close();

                Log.i("jaba", "" + Type);

                // Types 0, 5 and 6 run the same update and technician log: the cart row is flagged
                // declined and its DeclinedText holds the image name.
                if (Type == 0) {
                    Log.i("mTypeif", "" + Type);
                    String sql = "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?, WebSynchFlag = '0' WHERE CartID = ?";
                    db.execSQL(sql, new Object[]{SignaturImgName, ItemID});

                    LogUtils.saveTechnicianLog(getActivity(), "Invoice", "Click-Invoice-Decline-CartItem", "CartID", ItemID, "hvac_inv_invoice_cart");

                } else if (Type == 2) {
                    Log.i("mTypeelseif", "" + Type);
                    String SystemID = "", ServiceAgreementID = "", InvoiceID1 = "", SAType = "", Description = "", SystemName = "";

                    String Columns = "CartID,InvoiceID,SystemID,ServiceAgreementID,SAType,RecurOccur,ServAgrMasterPID,"
                            + "Description,SystemName";
                    String sql2 = "SELECT " + Columns + " FROM hvac_inv_invoice_cart WHERE CartID=?";
                    Cursor c2 = db.rawQuery(sql2, new String[]{ItemID});

                    // Unlike delete, the cart row is kept and only flagged declined, while the
                    // agreement and tune-up rows are still soft-deleted. The delete callback runs
                    // here with no check on an earlier decline.
                    if (c2.moveToFirst()) {
                        InvoiceID1 = c2.getString(c2.getColumnIndexOrThrow("InvoiceID"));
                        SystemID = c2.getString(c2.getColumnIndexOrThrow("SystemID"));
                        ServiceAgreementID = c2.getString(c2.getColumnIndexOrThrow("ServiceAgreementID"));
                        Description = c2.getString(c2.getColumnIndexOrThrow("Description"));
                        SystemName = c2.getString(c2.getColumnIndexOrThrow("SystemName"));
                        SAType = c2.getString(c2.getColumnIndexOrThrow("SAType"));
                        String ServAgrMasterPID = c2.getString(c2.getColumnIndexOrThrow("ServAgrMasterPID"));

                        String sql = "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?, WebSynchFlag = '0' WHERE CartID = ?";
                        db.execSQL(sql, new Object[]{SignaturImgName, ItemID});

                        ContentValues values = new ContentValues();
                        values.put("IsDeleted", 1);
                        values.put("EditedDate", ModifiedDate);
                        values.put("WebSynchFlag", 0);
                        db.update("hvac_inv_customer_service_agreement", values, "ServiceAgreementID=?", new String[]{ServiceAgreementID});
                        db.update("hvac_inv_customer_service_agreement_tuneup", values, "ServAgrID=?", new String[]{ServiceAgreementID});


                        // The row now has IsDeclined 1, and reCalcRecurEndDate's queries skip
                        // declined rows, so this agreement no longer counts toward recurrence.
                        if (SAType.equalsIgnoreCase("Annual With Monthly") || SAType.equalsIgnoreCase("Monthly") || InvoiceUtls.IsSaAutoRenew(getActivity(), ServAgrMasterPID) == 1) {
                            reCalcRecurEndDate(getActivity(), InvoiceID1, ItemID, RecurrEndDate);
                        }


                        //Set callback to delete service agreement
                        if (Dealer.getInstance(getActivity()).getIsNewSAActivated() == 0)
                            InvoiceUtls.serviceAgreementDeleteCallback(getActivity(), InvoiceID1, ServiceAgreementID, SystemID);
                        else
                            InvoiceUtls.serviceAgreementNewDeleteCallback(getActivity(), InvoiceID1, ServiceAgreementID, SystemID, false);


                        // Exceptions from building or saving the audit text are printed and
                        // swallowed, so the master update and dismiss still run.
                        try {

                            String DeletedDetails = "Declined service agreement '" + Description +
                                    "(" + SystemName + ")' <br> Customer : '" +
                                    InvoiceUtls.getCustomerName(requireContext(), CustomerID) +
                                    "' <br> Service Location : '" +
                                    InvoiceUtls.getInvoiceCustomerLoc(requireContext(), InvoiceID) + "'";

                            Bundle bundle = new Bundle();
                            bundle.putString("Category", "hvac_inv_customer_service_agreement");
                            // Here the saved primary ID is the ServiceAgreementID, while delete
                            // saves the CartID. requireContext throws if the fragment is no longer
                            // attached.
                            bundle.putString("DeletedPrimaryID", ServiceAgreementID);
                            bundle.putString("DeletedDetails", DeletedDetails);
                            InvoiceUtls.saveDeleteDetails(requireContext(), bundle);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    c2.close();
                } else if (Type == 5) {

                    String sql = "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?, WebSynchFlag = '0' WHERE CartID = ?";
                    db.execSQL(sql, new Object[]{SignaturImgName, ItemID});

                    LogUtils.saveTechnicianLog(getActivity(), "Invoice", "Click-Invoice-Decline-CartItem", "CartID", ItemID, "hvac_inv_invoice_cart");

                } else if (Type == 6) {
                    String sql = "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?, WebSynchFlag = '0' WHERE CartID = ?";
                    db.execSQL(sql, new Object[]{SignaturImgName, ItemID});

                    LogUtils.saveTechnicianLog(getActivity(), "Invoice", "Click-Invoice-Decline-CartItem", "CartID", ItemID, "hvac_inv_invoice_cart");

                } else {

                    // Every other Type, including 1, declines all cart rows that share this
                    // BundleID. The bundle row itself is left in place.
                    Log.i("mTypeelse", Type + "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = '" + SignaturImgName + "', WebSynchFlag = '0' WHERE BundleID = '" + ItemID + "'");
                    String sql4 = "UPDATE hvac_inv_invoice_cart SET IsDeclined = 1, DeclinedText = ?, WebSynchFlag = '0' WHERE BundleID = ?";
                    db.execSQL(sql4, new Object[]{SignaturImgName, ItemID});

                }


                // The master gets a fresh EditedDate and WebSynchFlag 0. The handle opened above
                // is closed before the screen is dismissed.
                String sql3 = "UPDATE hvac_inv_invoice_master SET EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?";
                db.execSQL(sql3, new Object[]{InvoiceUtls.getCurrentDateTime(), InvoiceID});
                db.close();
                dismiss();
            } else {
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates the folder if it is missing, replaces any file with the same name, and writes the
     * bitmap as a JPEG at quality 100. It returns true once the stream is closed; after any
     * exception it logs the message and returns false.
     */
    public boolean createImage(Bitmap bitmap, String fileLoc, String fileName) {
        boolean flag = false;
        File dir = new File(fileLoc);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            Log.e("Create File", e.getMessage());
            return flag;
        }
    }
}
