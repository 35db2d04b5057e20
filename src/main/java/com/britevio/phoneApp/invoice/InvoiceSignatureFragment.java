/*
 * Lets a customer draw a signature under one of several terms texts, then saves it as a JPEG and
 * records it against an invoice or payment in the local "hvac" SQLite database. onCreate copies
 * the invoice or payment ID, terms type, existing image name and amount from the arguments.
 * onViewCreated then builds the terms text from database rows, inserts the amount, and puts a
 * fresh DrawingView into the layout, preloaded with any stored signature image. Tapping save
 * flattens the drawing onto a white bitmap. Depending on the type, it then either deletes the
 * stored image and clears its column, or writes the file and updates invoice, payment, service
 * agreement and schedule rows. A schedule status change may also be pushed to the server through
 * Retrofit, with the result recorded in WebSynchFlag.
 */
package com.britevio.phoneApp.invoice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.DrawingView;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SessionHandler;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentCcSignatureBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fields type, ID and fileName are set once from the arguments and then steer both the terms
 * shown and the table that onClick writes the signature to.
 */
public class InvoiceSignatureFragment extends BaseFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The type value picks both the terms text shown and the save path. Types 2 and 4 show the
     * same credit card terms. Only type 4 returns its result through a bundle instead of writing
     * to the database.
     */
    public static final int TYPE_WORK_AUTHORIZE_TERMS = 0;
    public static final int TYPE_WORK_COMPLETE_TERMS = 1;
    public static final int TYPE_CC_AUTHORIZE_TERMS = 2;
    public static final int TYPE_SA_AUTHORIZE_TERMS = 3;
    public static final int TYPE_CC1_AUTHORIZE_TERMS = 4;

    private String mParam1;
    private String mParam2;

    DrawingView dvSignature;
    Button btnDone;
    TextView tvTermsAndConditions;
    ImageView ivRefresh;

    /**
     * Filled from the "InvoiceAmount" argument and trimmed for types 0 to 3 without a null check,
     * so callers passing those types must supply it.
     */
    String invoiceamt;
    int type;

    /**
     * Copied from the arguments and used only when type 4 saves, where they are handed back
     * unchanged in the result bundle.
     */
    boolean isCCManual = false, isGeniusMini = false, isGenius = false, isEcrypt=false,isEcryptReader=false;

    private boolean isDone = false;

    /**
     * Replaced by the view's current stroke list on each save; every path is redrawn with its own
     * paint onto the output bitmap.
     */
    ArrayList<Pair<Path, Paint>> mSignature = new ArrayList<>(); // for getting the paths from drawing view class
    ImageView ivSignature = null;
    /**
     * Holds the bitmap composed on the last save; createImage compresses it to the JPEG file.
     */
    Bitmap bmSignature = null;
    String CustomerID = "";

    /**
     * Recomputed on every save from the drawing view; true sends each save path down its
     * delete-and-clear branch instead of writing a file.
     */
    private boolean isEmpty = false;
    /**
     * Starts as the "FileName" argument and is used to preload an existing image. For types 0 to
     * 3, the save path overwrites it with the column value. Type 4 keeps the argument value, so
     * the same name is reused on each save.
     */
    private String fileName = "";
    Context mContext;
    /**
     * Holds an invoice ID for types 0, 1 and 3, but a PaymentID for type 2, where the invoice ID
     * is fetched from InvoiceUtls instead.
     */
    String ID = null;

    public static InvoiceSignatureFragment newInstance(String param1, String param2) {
        InvoiceSignatureFragment fragment = new InvoiceSignatureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            ID = getArguments().getString("InvoiceID");
            // A missing "Type" argument falls back to work authorization terms.
            type = getArguments().getInt("Type", TYPE_WORK_AUTHORIZE_TERMS);
            fileName = getArguments().getString("FileName", "");
            invoiceamt = getArguments().getString("InvoiceAmount");
            isCCManual = getArguments().getBoolean("isCCManual", false);
            isGeniusMini = getArguments().getBoolean("isGeniusMini", false);
            isGenius = getArguments().getBoolean("isGenius", false);
            isEcrypt = getArguments().getBoolean("isEcrypt", false);
            isEcryptReader = getArguments().getBoolean("isEcryptReader", false);
        }
        // Captured here because initializeData and onClick open the database and build files
        // through this context.
        mContext = getContext();
    }

    FragmentCcSignatureBinding binding;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding=DataBindingUtil.inflate(inflater,R.layout.fragment_cc_signature,container,false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeData must run first because it creates dvSignature, which the click handlers
        // read.
        initializeData();
        initUi();
    }


    private void initUi(){
        setTitle("Customer Signature");
        initBackButton();

        // Both views route to onClick, which tells them apart by view ID.
        binding.ivRefresh.setOnClickListener(this);
        binding.buttonSave.setOnClickListener(this);

    }

    /*
    method to get the data from the database
    setting the terms and condition from database or else the default data which is a string.
    * */
    private void initializeData() {

        // Opens the database by name in read/write mode; it is closed again once the terms have
        // been read, before the view setup below.
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
        // Collects the terms of every accepted service agreement line on this invoice. The
        // combined text is only displayed for type 3.
        Cursor cur = db.rawQuery("SELECT DISTINCT ServAgrMasterPID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0 ORDER BY CreatedDate", new String[]{String.valueOf(ID)});
        String terms = "";
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                int masterid = cur.getInt(cur.getColumnIndex("ServAgrMasterPID"));
                if (masterid != 0) {
                    int termsid = 0;
                    // If the plan row is missing, termsid stays 0 and the next lookup searches for
                    // terms ID 0.
                    Cursor curTermsID = db.rawQuery("SELECT SerAgrTermsID FROM hvac_inv_service_agreement WHERE ServiceAgreementID = " + masterid, null);
                    if (curTermsID.getCount() > 0) {
                        curTermsID.moveToFirst();
                        termsid = curTermsID.getInt(curTermsID.getColumnIndex("SerAgrTermsID"));
                    }
                    curTermsID.close();

                    Cursor curTermsData = db.rawQuery("SELECT TermsDescription,TermsText FROM hvac_terms_and_conditions WHERE ID = " + termsid, null);
                    if (curTermsData.getCount() > 0) {
                        curTermsData.moveToFirst();
                        // For example, a description "Gold" and text "Covers X" add
                        // "<b>Gold</b><br/>Covers X<br/><br/>", which Html.fromHtml later renders
                        // with the title in bold.
                        String termsDes = "<b>" + curTermsData.getString(curTermsData.getColumnIndex("TermsDescription")) + "</b>";
                        String termsText = curTermsData.getString(curTermsData.getColumnIndex("TermsText"));
                        terms = terms + termsDes + "<br/>" + termsText + "<br/><br/>";
                    }
                    curTermsData.close();
                }
            }
        }
        cur.close();

        String work_authorize_terms, work_com_terms, CC_authorize_terms, sa_terms;
        work_authorize_terms = work_com_terms = CC_authorize_terms = sa_terms = "";

        // Sorting by DealerID descending makes the highest dealer row the primary source. Only the
        // first two rows are ever read.
        cur = db.rawQuery("SELECT DealerID, WorkAuthorizeTerms, WorkCompletedTerms, CCAuthorizeTerms, SATerms FROM hvac_inv_cms ORDER BY DealerID DESC"
                , null);

        if (cur.moveToFirst()) {
            work_authorize_terms = cur.getString(cur.getColumnIndex("WorkAuthorizeTerms"));
            work_com_terms = cur.getString(cur.getColumnIndex("WorkCompletedTerms"));
            CC_authorize_terms = cur.getString(cur.getColumnIndex("CCAuthorizeTerms"));
            sa_terms = cur.getString(cur.getColumnIndex("SATerms"));
        }

        // Reads the second row, if one exists, and uses it only to fill in fields that were null
        // or blank in the first row.
        if (cur.moveToNext()) {

            if (work_authorize_terms == null || work_authorize_terms.trim().isEmpty())
                work_authorize_terms = cur.getString(cur.getColumnIndex("WorkAuthorizeTerms"));

            if (work_com_terms == null || work_com_terms.trim().isEmpty())
                work_com_terms = cur.getString(cur.getColumnIndex("WorkCompletedTerms"));

            if (CC_authorize_terms == null || CC_authorize_terms.trim().isEmpty())
                CC_authorize_terms = cur.getString(cur.getColumnIndex("CCAuthorizeTerms"));

            if (sa_terms == null || sa_terms.trim().isEmpty())
                sa_terms = cur.getString(cur.getColumnIndex("SATerms"));

        }
        cur.close();
        db.close();
        // getString returns null for NULL columns, so each text is turned into an empty string
        // before replace is called on it.
        if (work_authorize_terms == null) work_authorize_terms = "";
        if (work_com_terms == null) work_com_terms = "";
        if (CC_authorize_terms == null) CC_authorize_terms = "";
        if (sa_terms == null) sa_terms = "";
        //set terms and conditions according to the type

        if (type == TYPE_WORK_AUTHORIZE_TERMS) {

            // The literal placeholder "$InvoiceAmount" is replaced (String.replace is not a
            // regex). An amount of "125.00" becomes "$125.00", while "$125.00" is inserted as is,
            // so the dollar sign is never doubled.
            if (invoiceamt.trim().startsWith("$")) {
                work_authorize_terms = work_authorize_terms.replace("$InvoiceAmount", ""+invoiceamt);
                binding.tvTermsAndConditions.setText(work_authorize_terms);
            }
            else {
                work_authorize_terms = work_authorize_terms.replace("$InvoiceAmount", "$"+invoiceamt);
                binding.tvTermsAndConditions.setText(work_authorize_terms);
            }
        } else if (type == TYPE_WORK_COMPLETE_TERMS) {

            // Same amount substitution as above, applied to the work completed terms.
            if (invoiceamt.trim().startsWith("$")) {
                work_com_terms = work_com_terms.replace("$InvoiceAmount", ""+invoiceamt);
                binding.tvTermsAndConditions.setText(work_com_terms);
            }
            else {
                work_com_terms = work_com_terms.replace("$InvoiceAmount", "$"+invoiceamt);
                binding.tvTermsAndConditions.setText(work_com_terms);
            }
        } else if (type == TYPE_CC_AUTHORIZE_TERMS || type == TYPE_CC1_AUTHORIZE_TERMS) {

            // Both credit card types share this text and the same dollar sign handling.
            if (invoiceamt.trim().startsWith("$")) {
                CC_authorize_terms = CC_authorize_terms.replace("$InvoiceAmount", ""+invoiceamt);
                binding.tvTermsAndConditions.setText(CC_authorize_terms);
            }
            else {
                CC_authorize_terms = CC_authorize_terms.replace("$InvoiceAmount", "$"+invoiceamt);
                binding.tvTermsAndConditions.setText(CC_authorize_terms);
            }
        } else if (type == TYPE_SA_AUTHORIZE_TERMS) {

            if (invoiceamt.trim().startsWith("$")) {
                sa_terms.replace("$InvoiceAmount", ""+invoiceamt);
                // Html.fromHtml treats plain newlines as spaces, so they are turned into <br/>
                // tags to keep the line breaks from the stored terms text.
                terms = terms.replace("\n", "<br/>");
                binding.tvTermsAndConditions.setText(Html.fromHtml(terms));
            }
            else {
                sa_terms.replace("$InvoiceAmount", "$"+invoiceamt);
                terms = terms.replace("\n", "<br/>");
                binding.tvTermsAndConditions.setText(Html.fromHtml(terms));
            }
        } else{
            // Any other type shows no terms; onClick later shows a toast for such a type.
            binding.tvTermsAndConditions.setText("");
            Log.d("else", "ok");
        }

        // The layout's own drawing view is swapped for a new full-size DrawingView in the same
        // container, so the dvSignature field is the view that onClick reads strokes from.
        binding.rlS.removeView(binding.dvCustomerSignature);
        RelativeLayout.LayoutParams cc_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dvSignature = new DrawingView(getContext(), null);
        dvSignature.setLayoutParams(cc_params);
        dvSignature.clear();
        // The path is the invoice directory plus fileName. With an empty fileName it names the
        // directory itself, which isFile rejects, so nothing is preloaded.
        File imgFile = new File(InvoiceUtls.getInvoiceFilePath(mContext) + fileName);
        if (imgFile.isFile() && imgFile.exists()) {
            Log.d("path", InvoiceUtls.getInvoiceFilePath(mContext) + fileName);
            Bitmap myBitmap = BitmapFactory.decodeFile(InvoiceUtls.getInvoiceFilePath(mContext) + fileName);
            dvSignature.drawBitmap(myBitmap);
            dvSignature.invalidate();

            // Sets the view's isEmpty field to false after drawing the stored image on it.
            dvSignature.isEmpty = false;
        }
        binding.rlS.addView(dvSignature);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //button for  saving the data
            case R.id.buttonSave: {

                final SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
                String mPath = InvoiceUtls.getInvoiceFilePath(mContext);
                String invoiceID = ID;
                String currentDatetime = InvoiceUtls.getCurrentDateTime();
                String phID = UUID.randomUUID().toString();
                // The output bitmap matches the view's current size, so save relies on the view
                // having been laid out with a non-zero width and height.
                Bitmap bmOverlay = Bitmap.createBitmap(dvSignature.getWidth(), dvSignature.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmOverlay);
                // A white background is painted first because JPEG has no alpha channel;
                // transparent pixels would otherwise not come out white.
                canvas.drawColor(Color.WHITE);

                mSignature = dvSignature.getPaths();
                Paint paint = new Paint();
                // Any preloaded image is drawn first and the new strokes on top, so added strokes
                // extend an earlier signature instead of replacing it.
                if (dvSignature.bitmap != null) {
                    canvas.drawBitmap(dvSignature.bitmap, 0, 0, paint);
                }
                for (Pair<Path, Paint> pp : mSignature) {
                    canvas.drawPath(pp.first, pp.second);
                }

                bmSignature = bmOverlay;
                ivSignature = new ImageView(mContext);
                ivSignature.setImageBitmap(bmOverlay);

                //check if the signature is empty or not
                isEmpty = dvSignature.isEmpty();

                switch (type) {
                    case TYPE_WORK_AUTHORIZE_TERMS: {
                        // Type 0 stores the authorization signature. It reads the satisfaction
                        // signature to choose the next invoice status, and reads ScheduleID to
                        // mark the visit as under repair.
                        Cursor cur = db.rawQuery("SELECT SatisfactorySignature,AuthenticationSignature, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
                        if (cur.moveToFirst()) {
                            fileName = cur.getString(cur.getColumnIndex("AuthenticationSignature"));
                            int schID = cur.getInt(cur.getColumnIndex("ScheduleID"));
                            String SatisfactoryfileName = cur.getString(cur.getColumnIndex("SatisfactorySignature")) != null ? cur.getString(cur.getColumnIndex("SatisfactorySignature")) : "";
                            // A blank signature removes the authorization. It deletes the image,
                            // resets the status to "Not Authorized", soft-deletes the customer
                            // service agreements created from this invoice, and logs each
                            // deletion.
                            if (isEmpty) {
                                File file = new File(mPath + fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                // Setting the sync status and WebSynchFlag to 0 queues the invoice
                                // row for upload.
                                db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = '',AuthenticationSignatureSyncStatus = 0, InvoiceStatus = 'Not Authorized', EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceID});
                                try {
                                    cur = db.rawQuery("SELECT ServiceAgreementID, Description, SystemName FROM hvac_inv_invoice_cart WHERE InvoiceID=? AND ItemType = 'Service Agreement'", new String[]{String.valueOf(invoiceID)});
                                    while (cur.moveToNext()) {
                                        String sID = cur.getString(cur.getColumnIndexOrThrow("ServiceAgreementID"));
                                        String sName = cur.getString(cur.getColumnIndexOrThrow("Description"));
                                        String CName = cur.getString(cur.getColumnIndexOrThrow("SystemName"));

                                        ContentValues valuescsa = new ContentValues();
                                        valuescsa.put("IsDeleted", 1);
                                        valuescsa.put("EditedDate", currentDatetime);
                                        valuescsa.put("WebSynchFlag", 0);
                                        // The invoice-level update repeats with identical values
                                        // for each cart line. The tune-up update is keyed by that
                                        // line's ServiceAgreementID.
                                        db.update("hvac_inv_customer_service_agreement", valuescsa, "InvoiceID=?", new String[]{invoiceID});
                                        db.update("hvac_inv_customer_service_agreement_tuneup", valuescsa, "ServAgrID=?", new String[]{sID});

                                        try {
                                            // The details string uses <br> tags and names the
                                            // agreement, system, customer and service location for
                                            // the deletion log.
                                            String details = "Deleted service agreement '" + sName + "(" + CName + ")" + "' <br> Customer : '" + InvoiceUtls.getCustomerName(mContext, CustomerID) + "' <br> Service Location : '" + InvoiceUtls.getInvoiceCustomerLoc(mContext, invoiceID) + "'";
                                            Bundle bDeleteDetails = new Bundle();
                                            bDeleteDetails.putString("Category", "hvac_inv_customer_service_agreement");
                                            bDeleteDetails.putString("DeletedPrimaryID", sID);
                                            bDeleteDetails.putString("DeletedDetails", details);
                                            InvoiceUtls.saveDeleteDetails(mContext, bDeleteDetails);
                                        } catch (Exception dele) {
                                            dele.printStackTrace();
                                        }

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // Any stored name under 4 characters counts as no satisfaction
                                // signature. For example, "" leads to "Work Authorized", while
                                // "abcd.jpg" leads to "Complete & Not Paid".
                                if (SatisfactoryfileName.trim().length() < 4) {
                                    SatisfactoryfileName = "Work Authorized";
                                } else {
                                    SatisfactoryfileName = "Complete & Not Paid";
                                }
                                // An existing name is reused so the stored file is overwritten.
                                // Only a null or blank name gets a new random UUID ".jpg" name.
                                if (fileName == null) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                } else if (fileName.trim().length() == 0) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                }

                                // Database rows change only after the JPEG has been written; on a
                                // write failure the invoice keeps its previous signature and
                                // status.
                                if (createImage(bmSignature, mPath, fileName)) {
                                    Log.v("", "" + Technician.getInstance(mContext).getName());
                                    db.execSQL("UPDATE hvac_inv_invoice_master SET AuthenticationSignature = ?, InvoiceStatus = ?,AuthenticationSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, SatisfactoryfileName, InvoiceUtls.getCurrentDateTime(), invoiceID});
                                    ContentValues csavalues = new ContentValues();
                                    csavalues.put("IsDeleted", 0);
                                    csavalues.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                                    csavalues.put("WebSynchFlag", 0);
                                    // Clears IsDeleted on this invoice's agreements, undoing a
                                    // soft delete from an earlier blank save.
                                    db.update("hvac_inv_customer_service_agreement", csavalues, "InvoiceID=?", new String[]{invoiceID});

                                    // Copies each accepted service agreement cart line into the
                                    // customer agreement table, skipping IDs already there, so
                                    // repeated saves insert each line once. RenewalParentPID is ''
                                    // if the system has no prior agreement; otherwise it is the
                                    // newest uncancelled, undeleted agreement's ID. Range bounds
                                    // default to 0. Apostrophes in the technician name are doubled
                                    // to keep the SQL literal valid.
                                    String sql = "INSERT INTO hvac_inv_customer_service_agreement(ServiceAgreementID, ServAgrMasterPID, Description, CustomerID,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Amount,EditedDate,CreatedDate,RenewalParentPID,DiscPerc,SARangePID,RangeStart,RangeEnd,SAType,SATypePrice,AddByID,AddByUName,EditByID,EditByUName,IsAutoRenew,SARenewPrice) " +
                                            "SELECT ServiceAgreementID, ServAgrMasterPID, Description, ?,SystemID,InvoiceID,Years,PeriodFrom,PeriodTo,Price,CreatedDate,CreatedDate," +
                                            "CASE WHEN (SELECT ID FROM hvac_inv_customer_service_agreement WHERE SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) IS NULL " +
                                            "THEN '' " +
                                            "ELSE (SELECT ID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = cart.SystemID ORDER BY CreatedDate DESC LIMIT 1 ) " +
                                            "END," +
                                            "(SELECT DiscPerc From hvac_inv_service_agreement where ServiceAgreementID = cart.ServAgrMasterPID) as DiscPerc," +
                                            "cart.SARangePID as SARangePID," +
                                            "CASE WHEN (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeStart From hvac_inv_service_agreement_range where ID = cart.SARangePID) END as RangeStart," +
                                            "CASE WHEN (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) IS NULL THEN  0 ELSE (SELECT RangeEnd From hvac_inv_service_agreement_range where ID = cart.SARangePID) END  as RangeEnd,cart.SAType as SAType,cart.Price as SATypePrice, "
                                            + Technician.getInstance(mContext).getID() + ", '" + Technician.getInstance(mContext).getName().replace("'", "''") + "' ,"
                                            + Technician.getInstance(mContext).getID() + ", '" + Technician.getInstance(mContext).getName().replace("'", "''") + "',IsAutoRenew," + Dealer.getInstance(mContext).getSARenewPrice() + " " +
                                            "FROM hvac_inv_invoice_cart as cart " +
                                            "WHERE ItemType = 'Service Agreement' " +
                                            "AND InvoiceID = ? " +
                                            "AND IsDeclined = 0 " +
                                            "AND cart.ServiceAgreementID " +
                                            "NOT IN (SELECT DISTINCT ServiceAgreementID FROM hvac_inv_customer_service_agreement)";
                                    // Binds CustomerID to the first placeholder (in the SELECT
                                    // list) and invoiceID to the second (the cart filter).
                                    db.execSQL(sql, new Object[]{CustomerID, invoiceID});

                                    // Selects customer agreements whose ServiceAgreementID equals
                                    // a CartID of an accepted service agreement line on this
                                    // invoice.
                                    Cursor curSA = db.rawQuery("SELECT SystemID, ServAgrMasterPID,ServiceAgreementID" +
                                            " FROM hvac_inv_customer_service_agreement" +
                                            " WHERE ServiceAgreementID IN (SELECT CartID FROM hvac_inv_invoice_cart WHERE ItemType = 'Service Agreement' AND InvoiceID = ? AND IsDeclined = 0)", new String[]{invoiceID});
                                    while (curSA.moveToNext()) {
                                        String systemID = curSA.getString(0);
                                        String MastaID = curSA.getString(1);
                                        String ServiceAgreementID = curSA.getString(2);

                                        // For each such agreement, the newest other active
                                        // agreement on the same system is flagged isRenewed; LIMIT
                                        // 1 means at most one per system.
                                        Cursor curCAg = db.rawQuery("SELECT ServiceAgreementID FROM hvac_inv_customer_service_agreement WHERE IsCancelled = 0 AND IsDeleted = 0 AND SystemID = ? AND ServiceAgreementID != ? ORDER BY CreatedDate DESC LIMIT 1", new String[]{systemID, ServiceAgreementID});
                                        while (curCAg.moveToNext()) {

                                            db.execSQL("UPDATE hvac_inv_customer_service_agreement SET isRenewed = 1, WebSynchFlag = 0 WHERE ServiceAgreementID = ?", new String[]{curCAg.getString(0)});
                                        }
                                        curCAg.close();
                                        // Removes any pending deletion log entry for this
                                        // agreement, so an earlier blank save's deletion is not
                                        // synced after re-signing.
                                        db.execSQL("DELETE FROM hvac_delete_tbl_log WHERE PrimaryID = ?", new Object[]{ServiceAgreementID});
                                    }
                                    curSA.close();

                                    ContentValues values = new ContentValues();
                                    values.put("IsRepair", 1);
                                    values.put("RepairDate", currentDatetime);
                                    values.put("EditedDate", currentDatetime);

                                    // The current status ID and time are only changed when the
                                    // schedule's status category is not 2.
                                    if (Utls.getScheduleStatusCategoryID(mContext, schID) != 2) {
                                        values.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(mContext, "IsRepair"));
                                        values.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
                                    }
                                    // The "IsRepair = 0" condition limits the update to the first
                                    // transition. An affected row count above 0 means it just
                                    // happened, and only then is the change uploaded or queued.
                                    if (db.update("hvac_inv_schedule", values, "ScheduleID = '" + schID + "'" + " AND IsRepair = 0", null) > 0) {
                                        // Online, the change is sent now and the response sets
                                        // WebSynchFlag. Offline, WebSynchFlag 0 leaves it for a
                                        // later sync.
                                        if (Util.checkInternetConnectivity(mContext)) {
                                            createRetrofitAppointmentUpload("IsRepair", 1, "RepairDate", currentDatetime, schID);
                                        } else {
                                            ContentValues schValues = new ContentValues();
                                            schValues.put("WebSynchFlag", 0);
                                            db.update("hvac_inv_schedule", schValues, "ScheduleID = '" + schID + "'", null);
                                        }
                                    }
                                }
                            }
                        }
                        cur.close();
                        dismiss();
                    }
                    break;
                    case TYPE_WORK_COMPLETE_TERMS: {
                        // Type 1 stores the satisfaction (work completed) signature. It mirrors
                        // type 0 but sets the schedule's billing fields instead of repair fields.
                        Cursor cur = db.rawQuery("SELECT SatisfactorySignature, AuthenticationSignature, ScheduleID FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});
                        if (cur.moveToFirst()) {
                            fileName = cur.getString(cur.getColumnIndex("SatisfactorySignature"));
                            int schID = cur.getInt(cur.getColumnIndex("ScheduleID"));
                            String AuthenticationfileName = cur.getString(cur.getColumnIndex("AuthenticationSignature"));

                            if (AuthenticationfileName == null) {
                                AuthenticationfileName = "";
                            }
                            String invoiceStatus;
                            // With no authorization image, for example a null column turned into
                            // "", the status falls back to "Not Authorized"; otherwise it stays
                            // "Work Authorized".
                            if (AuthenticationfileName.trim().length() < 4) {
                                invoiceStatus = "Not Authorized";
                            } else {
                                invoiceStatus = "Work Authorized";
                            }
                            // A blank signature deletes the image, clears the column, and restores
                            // the status derived from the authorization signature alone.
                            if (isEmpty) {
                                File file = new File(mPath + fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = '',SatisfactorySignatureSyncStatus = 0, InvoiceStatus = ?, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{invoiceStatus, InvoiceUtls.getCurrentDateTime(), invoiceID});
                            } else {
                                if (fileName == null) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                } else if (fileName.trim().length() == 0) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                }
                                // A real signature over an existing authorization moves the
                                // invoice to "Complete & Not Paid".
                                if (AuthenticationfileName.trim().length() > 4) {
                                    invoiceStatus = "Complete & Not Paid";
                                }
                                if (createImage(bmSignature, mPath, fileName)) {
                                    db.execSQL("UPDATE hvac_inv_invoice_master SET SatisfactorySignature = ?, InvoiceStatus = ?,SatisfactorySignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, invoiceStatus, InvoiceUtls.getCurrentDateTime(), invoiceID});
                                    ContentValues values = new ContentValues();
                                    values.put("IsBilling", 1);
                                    values.put("BillingDate", currentDatetime);
                                    values.put("EditedDate", currentDatetime);
                                    if (Utls.getScheduleStatusCategoryID(mContext, schID) != 2) {
                                        values.put("CurrentStatusID", InvoiceUtls.getScheduleStatusID(mContext, "IsBilling"));
                                        values.put("CurrentStatusDateTime", InvoiceUtls.getCurrentDateTime());
                                    }
                                    // As with repair, the billing flag is set and uploaded only on
                                    // the first transition from IsBilling = 0.
                                    if (db.update("hvac_inv_schedule", values, "ScheduleID = '" + schID + "'" + " AND IsBilling = 0", null) > 0) {
                                        if (Util.checkInternetConnectivity(mContext)) {
                                            createRetrofitAppointmentUpload("IsBilling", 1, "BillingDate", currentDatetime, schID);
                                        } else {
                                            ContentValues schValues = new ContentValues();
                                            schValues.put("WebSynchFlag", 0);
                                            db.update("hvac_inv_schedule", schValues, "ScheduleID = '" + schID + "'", null);
                                        }
                                    }
                                }
                            }
                        }
                        cur.close();
                        dismiss();
                    }
                    break;
                    case TYPE_CC_AUTHORIZE_TERMS: {
                        // For this type ID is the payment row's key, so the invoice to flag for
                        // sync comes from InvoiceUtls instead.
                        invoiceID = InvoiceUtls.getInvoiceID(mContext);
                        String paymentID = ID;
                        Cursor cur = db.rawQuery("SELECT CreditCardSignature FROM hvac_inv_payment WHERE PaymentID = ?", new String[]{String.valueOf(paymentID)});

                        if (cur.moveToFirst()) {
                            fileName = cur.getString(cur.getColumnIndex("CreditCardSignature"));

                            if (isEmpty) {
                                File file = new File(mPath + fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                db.execSQL("UPDATE hvac_inv_payment SET CreditCardSignature = '' WHERE PaymentID = ?", new Object[]{paymentID});
                            } else {
                                if (fileName == null) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                } else if (fileName.trim().length() == 0) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                }
                                if (createImage(bmSignature, mPath, fileName)) {
                                    db.execSQL("UPDATE hvac_inv_payment SET CreditCardSignature = ? " + "WHERE PaymentID = ?", new Object[]{fileName, paymentID});
                                }
                            }
                            // The invoice row is marked for credit card signature sync whether the
                            // image was just saved or cleared, as long as the payment row exists.
                            db.execSQL("UPDATE hvac_inv_invoice_master SET EditedDate = ?, CreditCardSignatureSyncStatus = 0," +
                                    "WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceID});
                        }
                        cur.close();
                        dismiss();
                    }
                    break;
                    case TYPE_SA_AUTHORIZE_TERMS: {
                        // Type 3 stores the service agreement signature on the invoice and touches
                        // no schedule or agreement rows.
                        Cursor cur = db.rawQuery("SELECT ServiceAgreementSignature FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{String.valueOf(invoiceID)});

                        if (cur.moveToFirst()) {
                            fileName = cur.getString(cur.getColumnIndex("ServiceAgreementSignature"));

                            if (isEmpty) {
                                File file = new File(mPath + fileName);
                                if (file.isFile() && file.exists()) {
                                    file.delete();
                                }
                                db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = '',ServiceAgreementSignatureSyncStatus = 0, EditedDate = ?, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{InvoiceUtls.getCurrentDateTime(), invoiceID});
                            } else {
                                if (fileName == null) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                } else if (fileName.trim().length() == 0) {
                                    fileName = UUID.randomUUID().toString() + ".jpg";
                                }
                                if (createImage(bmSignature, mPath, fileName)) {
                                    db.execSQL("UPDATE hvac_inv_invoice_master SET ServiceAgreementSignature = ?, " + "EditedDate = ?, " + "ServiceAgreementSignatureSyncStatus = 0, WebSynchFlag = 0 WHERE InvoiceID = ?", new Object[]{fileName, InvoiceUtls.getCurrentDateTime(), invoiceID});
                                }
                            }
                        }
                        cur.close();
                        dismiss();
                    }
                    break; //SAVE THE IMAGE TO LOCAL THIS TIME
                    case TYPE_CC1_AUTHORIZE_TERMS: {
                        invoiceID = InvoiceUtls.getInvoiceID(mContext);

                        // Type 4 writes nothing to the database. It uses the argument's file name
                        // to delete or write the image, then returns that name to the caller.
                        if (isEmpty) {
                            File file = new File(mPath + fileName);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        } else {
                            if (fileName == null) {
                                fileName = UUID.randomUUID().toString() + ".jpg";
                            } else if (fileName.trim().length() == 0) {
                                fileName = UUID.randomUUID().toString() + ".jpg";
                            }
                            createImage(bmSignature, mPath, fileName);
                        }
                        // The result carries the image name and echoes the reader flags received
                        // in onCreate, so the caller can continue the card flow from where it
                        // started.
                        Bundle bundle = new Bundle();
                        try {
                            bundle.putBoolean("FromSignature", true);
                            bundle.putString("CCAutherizeSignature", fileName);
                            bundle.putBoolean("isCCManual", isCCManual);
                            bundle.putBoolean("isGeniusMini", isGeniusMini);
                            bundle.putBoolean("isGenius", isGenius);
                            bundle.putBoolean("isEcrypt",isEcrypt);
                            bundle.putBoolean("isEcryptReader",isEcryptReader);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes through BaseFragment's bundle-taking dismiss overload, which
                        // hands these values back.
                        dismiss(bundle);
                        break;
                    }
                    default:
                        // Reached only for a type outside 0 to 4; nothing is saved and the
                        // fragment stays open.
                        Toast.makeText(mContext, "Wrong argument passed", Toast.LENGTH_LONG).show();
                        break;
                }
                // Every case has finished its queries by this point, so the shared handle can be
                // closed.
                db.close();
            }
            break;
            case R.id.ivRefresh: {
                // Clears the strokes so the customer can start again; nothing is written until
                // save is tapped.
                dvSignature.clear();
            }
            break;
        }
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 to root/Imagename. It returns true once the
     * stream is flushed and closed, and false if any exception is thrown.
     */
    public boolean createImage(Bitmap bm, String root, String Imagename) {

        File dir = new File(root);
        // mkdirs creates any missing parent folders, and its result is not checked because an
        // existing directory is fine.
        dir.mkdirs();
        File file = new File(dir, Imagename);
        // Any previous file with this name is removed before the new image is written in its
        // place.
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * Sends one schedule status field, such as "IsRepair" = 1, to the server together with the
     * technician's note. The response then records whether the schedule row is synced via
     * WebSynchFlag.
     */
    public void createRetrofitAppointmentUpload(String fieldName, int fieldValue, String dateTimeFieldName, String dateTimeFieldValue, final int ScheduleID){
        SessionHandler session = new SessionHandler(requireContext(), "appSettingsPreferences");
        // The API token saved in the "appSettingsPreferences" session is sent with the request.
        String token = session.readString("apiToken");

        // The device's time zone ID, for example "America/New_York", goes with the request so the
        // server can interpret local timestamps.
        final String timezone = TimeZone.getDefault().getID();
        SQLiteDatabase db = Utls.getDbObject(mContext); // Open database object
        String tech_note = "";
        // Reads the current technician note so it goes out with the status; a missing row leaves
        // it as "".
        Cursor cur1 = db.rawQuery("SELECT TechnicianNote FROM hvac_inv_schedule WHERE ScheduleID = " + ScheduleID, null);

        try {
            if (cur1.moveToNext()) {
                tech_note = cur1.getString(cur1.getColumnIndex("TechnicianNote"));
            }
            cur1.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The scalars converter is registered before Gson, so a String response is passed on as
        // raw text for JSONObject to parse. The network call runs on the io scheduler and the
        // callbacks run on the main thread.
        new Retrofit.Builder().baseUrl("https://api.fieldservice.example/p3-app-api/api/v16.1Ph/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build()
                .create(RetroAPIService.class)
                .AppointmentStatusUpdate(
                        Dealer.getInstance(mContext).getID(),
                        Technician.getInstance(mContext).getID(),
                        timezone,
                        ScheduleID,
                        fieldName,
                        fieldValue,
                        dateTimeFieldName,
                        InvoiceUtls.getCurrentDateTime(),
                        tech_note,
                        "android",
                        1,
                        0,
                        "",
                        InvoiceUtls.getScheduleStatusID(mContext, fieldName),
                        0, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        // On any network or HTTP failure the schedule row is reset to WebSynchFlag
                        // 0, so a later sync will try again.
                        SQLiteDatabase errorDb = Utls.getDbObject(mContext);
                        e.printStackTrace();
                        ContentValues values = new ContentValues();
                        values.put("WebSynchFlag", 0);
                        errorDb.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            // A "status" of 1 marks the schedule as synced; any other value clears
                            // the flag. A response without "status", or one that fails to parse,
                            // leaves the flag unchanged.
                            if (obj.has("status")) {
                                ContentValues values = new ContentValues();
                                if (obj.getInt("status") == 1) {
                                    values.put("WebSynchFlag", 1);
                                } else {
                                    values.put("WebSynchFlag", 0);
                                }
                                db.update("hvac_inv_schedule", values, "ScheduleID = '" + ScheduleID + "'", null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
