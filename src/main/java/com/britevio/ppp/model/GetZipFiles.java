/*
 * Collects local signature, image and checklist files whose database rows are not marked with
 * status 1, packs them into one zip archive, posts it as a multipart upload, and then writes the
 * per-record statuses from the reply back into the same tables. A caller fills the shared
 * mUploadFiles list through createDataArrayForZip or createDataArrayForDiagZip, may attach a
 * Bundle with setCallbackData, and then calls uploadZip. That call drops entries whose files are
 * missing, builds file.zip in the external files directory and sends it on an io thread. The reply
 * is handled on the main thread, and an optional SimpleCallback receives a numeric result code.
 */
package com.britevio.ppp.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.ppp.model.uploadzip.UploadZipResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Instances keep state between calls: the query inputs, the licence type read at construction and
 * the accumulated mUploadFiles list all persist, so a second collect call on the same instance
 * adds to whatever entries the first one left.
 */
public class GetZipFiles {

    /**
     * Context used to resolve every storage path, open the database and reach the Dealer and
     * Technician singletons during upload.
     */
    Context mContext;
    /**
     * syncType picks the top-level branch in createDataArrayForZip and reportType the sub-branch;
     * locationID and primaryID are bound into the queries, and in single-report equipment mode
     * primaryID holds JSON array text rather than a plain ID.
     */
    String  syncType, locationID, reportType, primaryID;
    /**
     * Read only in onNext: when true, a successful upload stores the returned statuses but sends
     * no callback. Only the third constructor can set it to true.
     */
    boolean isFromDiagImageMenu;

    /**
     * Database handle opened once per instance and shared by all collection queries;
     * processResponse fetches its own handle instead of using this one.
     */
    SQLiteDatabase db;
    /**
     * Each Bundle holds FileName (a pipe-delimited key whose last segment is the file name on
     * disk), FileDirectory and Type. Collection methods append to it and return this same object,
     * and cleanUploadFilesList later replaces it with a filtered copy.
     */
    ArrayList<Bundle> mUploadFiles;
    /**
     * Captured at construction; PPP enables the hvac_ table queries, ESM the esm_ proposal
     * queries, and BOTH enables both groups. resetVariable does not refresh it.
     */
    LicenceType licenceType;
    /**
     * Only the second constructor sets this; with the other constructors it stays null, and the
     * empty-list and onError paths then return without any notification.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Caller payload passed back, unchanged, as the third argument of every callback; stays null
     * unless setCallbackData is called.
     */
    private Bundle bundle;

    /**
     * Builds an instance with no callback and isFromDiagImageMenu false; the database handle and
     * licence type are read here, so the Context must already be able to open the database.
     */
    public GetZipFiles(Context context, String syncType, String locationID, String reportType, String primaryID) {
        this.isFromDiagImageMenu = false;
        this.mContext = context;
        this.syncType = syncType;
        this.locationID = locationID;
        this.reportType = reportType;
        this.primaryID = primaryID;

        mUploadFiles = new ArrayList<>();
        db = Utls.getDbObject(context);
        licenceType = Util.getLicenceType(context);
    }

    /**
     * Same setup as the first constructor plus the callback, so uploadZip can report an empty list
     * (code 3), a failed upload (code 0) or a successful one (code 1).
     */
    public GetZipFiles(Context mContext, String syncType, String locationID, String reportType, String primaryID,
                       SimpleCallback<Integer, String, Object> simpleCallback) {
        this.isFromDiagImageMenu = false;
        this.mContext = mContext;
        this.syncType = syncType;
        this.locationID = locationID;
        this.reportType = reportType;
        this.primaryID = primaryID;
        this.simpleCallback = simpleCallback;

        mUploadFiles = new ArrayList<>();
        db = Utls.getDbObject(mContext);
        licenceType = Util.getLicenceType(mContext);
    }

    /**
     * Variant for the diagnostic image menu: no callback is stored, and passing true suppresses
     * the success notification in onNext.
     */
    public GetZipFiles(Context mContext, String syncType,
                       String locationID, String reportType, String primaryID, boolean isFromDiagImageMenu) {
        this.mContext = mContext;
        this.syncType = syncType;
        this.locationID = locationID;
        this.reportType = reportType;
        this.primaryID = primaryID;
        mUploadFiles = new ArrayList<>();
        db = Utls.getDbObject(mContext);
        licenceType = Util.getLicenceType(mContext);
        this.isFromDiagImageMenu = isFromDiagImageMenu;
    }

    /**
     * Changes only the query inputs; mUploadFiles keeps any earlier bundles, so the next
     * createDataArrayForZip call appends to them, and licenceType and the callback stay as they
     * were.
     */
    public void resetVariable(String syncType, String locationID, String reportType, String primaryID) {
        this.syncType = syncType;
        this.locationID = locationID;
        this.reportType = reportType;
        this.primaryID = primaryID;
    }

    /**
     * Chooses a set of queries from syncType, then from licenceType and reportType (both compared
     * without regard to case), and appends one Bundle per pending file to mUploadFiles, returning
     * that same list object. Each query turns the file column into '' when its status column
     * equals 1 or the name is NULL, so the Java side only has to skip blank names. A syncType or
     * reportType that matches no branch leaves the list unchanged, and a null value reaching one
     * of these comparisons throws NullPointerException.
     */
    public ArrayList<Bundle> createDataArrayForZip() {
        // Single-report mode keys most queries on primaryID; the invoice and diagnostic
        // sub-branches still add every pending equipment image found at locationID.
        if (syncType.equalsIgnoreCase("SingleReportSync")) {
            // With LicenceType.BOTH this block is tried first; a matched reportType returns from
            // inside it, except DIAGNOSTIC_CUSTOM_SYNC, which falls through to the ESM check
            // below.
            if (licenceType == LicenceType.PPP || licenceType == LicenceType.BOTH) {
                // Invoice mode gathers, in order, the invoice's four signature columns,
                // declined-text files from its cart rows, payment card signatures, equipment
                // images at locationID, signatures of linked diagnostic reports and images of
                // linked reports, switching path before each group whose files live in a different
                // directory.
                if (reportType.equalsIgnoreCase("invoice")) {
                    // <editor-fold defaultstate="collapsed" desc="singleSyncInvoice">
                    String path = InvoiceUtls.getInvoiceFilePath(mContext);

                    //Get all signature Image
                    Cursor cursor = db.rawQuery("SELECT " +
                            "InvoiceID, " +
                            "CASE WHEN " +
                            "(AuthenticationSignatureSyncStatus != 1 AND AuthenticationSignature NOT NULL) " +
                            "THEN AuthenticationSignature ELSE '' END AS AuthenticationSignature, " +
                            "CASE WHEN " +
                            "(SatisfactorySignatureSyncStatus != 1 AND SatisfactorySignature NOT NULL) " +
                            "THEN SatisfactorySignature ELSE '' END AS SatisfactorySignature, " +
                            "CASE WHEN " +
                            "(ServiceAgreementSignatureSyncStatus != 1 AND ServiceAgreementSignature NOT NULL) " +
                            "THEN ServiceAgreementSignature ELSE '' END AS ServiceAgreementSignature, " +
                            "CASE WHEN " +
                            "(InitialsSyncStatus != 1 AND Initials NOT NULL) " +
                            "THEN Initials ELSE '' END AS Initials " +
                            "FROM hvac_inv_invoice_master WHERE InvoiceID = ?", new String[]{primaryID});
                    // Each returned row can add up to four bundles, one for each signature column
                    // whose CASE result is not blank.
                    while (cursor.moveToNext()) {
                        // These lookups use the aliases produced by the CASE expressions, so
                        // renaming an alias in the SQL needs the matching change here, or
                        // getColumnIndex will not find the column.
                        String mInvoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
                        String mAuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
                        String mSatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
                        String mServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
                        String mInitials = cursor.getString(cursor.getColumnIndex("Initials"));

                        // Worked example: InvoiceID 42 with AuthenticationSignature sig.png and
                        // status 0 gives FileName
                        // 42|invoice|AuthenticationSignatureSyncStatus|sig.png; with status 1 the
                        // query returns '' and no bundle is made. Invoice keys carry the status
                        // column name as a third field, unlike the three-field keys of every other
                        // table.
                        if (!mAuthenticationSignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|invoice" + "|AuthenticationSignatureSyncStatus" + "|" + mAuthenticationSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        // Satisfactory signature key built the same way, with
                        // SatisfactorySignatureSyncStatus as the third field, so the file can
                        // still be resolved from the last segment.
                        if (!mSatisfactorySignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|" + "SatisfactorySignatureSyncStatus" + "|" + mSatisfactorySignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        // Service agreement signature, keyed with
                        // ServiceAgreementSignatureSyncStatus; it shares the invoice directory
                        // with the other three signature files.
                        if (!mServiceAgreementSignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|ServiceAgreementSignatureSyncStatus" + "|" + mServiceAgreementSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        // Initials file, the fourth and last per-invoice entry; all four bundles
                        // from one row share the same InvoiceID prefix and differ in their third
                        // field.
                        if (!mInitials.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|" + "InitialsSyncStatus" + "|" + mInitials;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }
                    }
                    // Closed before the next rawQuery; every query group below follows the same
                    // open, loop, close pattern.
                    cursor.close();

                    //Get all Decline Signature Image
                    Cursor cartCursor = db.rawQuery("SELECT " +
                            "CartID, " +
                            "CASE WHEN " +
                            "(DeclinedTextSyncStatus != 1 AND DeclinedText NOT NULL) " +
                            "THEN DeclinedText ELSE '' END AS DeclinedText " +
                            "FROM hvac_inv_invoice_cart WHERE InvoiceID = ?", new String[]{primaryID});

                    // Cart rows belong to the invoice through InvoiceID and produce keys of the
                    // form CartID|invoice_cart|name; path has not been changed yet, so these files
                    // are looked for in the invoice directory.
                    while (cartCursor.moveToNext()) {
                        String mCartID = cartCursor.getString(cartCursor.getColumnIndex("CartID"));
                        String DeclinedText = cartCursor.getString(cartCursor.getColumnIndex("DeclinedText"));

                        // Blank means the CASE hid the name because DeclinedTextSyncStatus is 1 or
                        // DeclinedText is NULL.
                        if (!DeclinedText.trim().isEmpty()) {
                            String filename = mCartID + "|" + "invoice_cart" + "|" + DeclinedText;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "cart");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cartCursor.close();

                    //Get all Payment Signature Image
                    Cursor paymentCursor = db.rawQuery("SELECT " +
                            "PaymentID, " +
                            "CASE WHEN " +
                            "(CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                            "THEN CreditCardSignature ELSE '' END AS CreditCardSignature " +
                            "FROM hvac_inv_payment WHERE InvoiceID = ?", new String[]{primaryID});
                    // Payment rows give keys of the form PaymentID|invoice_payment|name and also
                    // resolve against the invoice directory.
                    while (paymentCursor.moveToNext()) {
                        String mPaymentID = paymentCursor.getString(paymentCursor.getColumnIndex("PaymentID"));
                        String mCreditCardSignature = paymentCursor.getString(paymentCursor.getColumnIndex("CreditCardSignature"));

                        if (!mCreditCardSignature.trim().isEmpty()) {
                            String filename = mPaymentID + "|" + "invoice_payment" + "|" + mCreditCardSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "payment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    paymentCursor.close();

                    //GetAllEquipmentImg
                    path = Utls.getEqpmntImgFilePath(mContext);
                    // path now points at the equipment image directory. The query walks location
                    // to system to equipment, so every pending equipment image at locationID is
                    // included, not only those tied to this invoice.
                    Cursor equipmentImageCursor = db.rawQuery("SELECT " +
                            "ImageID, " +
                            "CASE WHEN " +
                            "(WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID IN " +
                            "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                            "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))", new String[]{locationID});

                    while (equipmentImageCursor.moveToNext()) {
                        String mImageID = equipmentImageCursor.getString(equipmentImageCursor.getColumnIndex("ImageID"));
                        String mImageName = equipmentImageCursor.getString(equipmentImageCursor.getColumnIndex("ImageName"));

                        // Equipment keys take the form ImageID|equipment_image|name; the same
                        // format is produced by every other equipment query in this method.
                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "equipment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    equipmentImageCursor.close();

                    //Get all Diagnostic Signature Image
                    path = Utls.getDiagSignaturePath(mContext);
                    // Diagnostic signatures come only from reports linked to this invoice through
                    // hvac_diag_invoice_relation whose report row has WebSynchFlag 0, and the
                    // outer CASE still checks SignaturImgNameSyncStatus for each of them.
                    Cursor diagnosticCursor = db.rawQuery("SELECT " +
                            "ReportID, " +
                            "CASE WHEN " +
                            "(SignaturImgNameSyncStatus != 1 AND SignaturImgName NOT NULL) " +
                            "THEN SignaturImgName ELSE '' END AS SignaturImgName " +
                            "FROM hvac_diag_report " +
                            "WHERE ReportID IN ( " +
                            "SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 " +
                            "JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID " +
                            "WHERE InvoiceID= ? AND tb2.WebSynchFlag=0 )", new String[]{primaryID});

                    while (diagnosticCursor.moveToNext()) {
                        String mReportID = diagnosticCursor.getString(diagnosticCursor.getColumnIndex("ReportID"));
                        String mSignaturImgName = diagnosticCursor.getString(diagnosticCursor.getColumnIndex("SignaturImgName"));

                        // Diagnostic signature keys take the form ReportID|diagnostic|name and are
                        // resolved against the diagnostic signature directory set just before the
                        // query.
                        if (!mSignaturImgName.trim().isEmpty()) {
                            String filename = mReportID + "|" + "diagnostic" + "|" + mSignaturImgName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diagnostic");
                            mUploadFiles.add(bundle);
                        }
                    }
                    diagnosticCursor.close();

                    //Get all Diagnostic Image
                    path = Utls.getDiagFilePath(mContext);
                    // Images of linked reports use the diagnostic file directory; unlike the
                    // signature query above, the subquery has no WebSynchFlag condition on the
                    // report, so only each image's own WebSynchFlag decides.
                    Cursor diagImageCursor = db.rawQuery("SELECT " +
                            "ImageID, " +
                            "CASE WHEN " +
                            "(WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName " +
                            "FROM hvac_diag_image WHERE ReportID IN ( " +
                            "SELECT tb2.ReportID FROM hvac_diag_invoice_relation AS tb1 " +
                            "JOIN hvac_diag_report AS tb2 ON tb1.DiagnosticID=tb2.ReportID " +
                            "WHERE InvoiceID= ?) ", new String[]{primaryID});

                    while (diagImageCursor.moveToNext()) {
                        String mImageID = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageID"));
                        String mImageName = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diag_image");
                            mUploadFiles.add(bundle);
                        }
                    }
                    diagImageCursor.close();

                    // Returns before the ESM block, so with LicenceType.BOTH an invoice sync never
                    // reaches the proposal queries.
                    return mUploadFiles;
                    // </editor-fold>

                } else if (reportType.equalsIgnoreCase("DIAGNOSTIC_CUSTOM_SYNC")) {
                    // Custom diagnostic sync fetches one hvac_diag_image row by the ImageID in
                    // primaryID; its CASE tests only for NULL, so the image is listed even when
                    // its WebSynchFlag is 1.
                    String path = Utls.getDiagFilePath(mContext);
                    Cursor cursor = db.rawQuery("SELECT ImageID, CASE WHEN (ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName FROM hvac_diag_image WHERE ImageID = ?", new String[]{primaryID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diag_image");
                            mUploadFiles.add(bundle);
                        }
                    }
                    // No return follows, so control passes the ESM check (which only matches
                    // proposal) and ends at the method's final return with the same list.
                    cursor.close();
                } else if (reportType.equalsIgnoreCase("diagnostic")) {
                    //Get all Diagnostic Signature Image
                    String path = Utls.getDiagSignaturePath(mContext);
                    // Diagnostic mode treats primaryID as a ReportID and gathers that report's
                    // signature, then its images, then every pending equipment image at
                    // locationID.
                    Cursor cursor = db.rawQuery("SELECT " +
                            "ReportID, " +
                            "CASE WHEN " +
                            "(SignaturImgNameSyncStatus != 1 AND SignaturImgName NOT NULL) " +
                            "THEN SignaturImgName ELSE '' END AS SignaturImgName " +
                            "FROM hvac_diag_report WHERE ReportID = ?", new String[]{primaryID});

                    while (cursor.moveToNext()) {
                        String mReportID = cursor.getString(cursor.getColumnIndex("ReportID"));
                        String mSignaturImgName = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                        if (!mSignaturImgName.trim().isEmpty()) {
                            String filename = mReportID + "|" + "diagnostic" + "|" + mSignaturImgName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diagnostic");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //Get all Diagnostic Image
                    path = Utls.getDiagFilePath(mContext);
                    // Images are matched on ReportID = primaryID, the same ID used for the
                    // signature query, and their files are resolved against the diagnostic file
                    // directory.
                    Cursor diagImageCursor = db.rawQuery("SELECT " +
                            "ImageID, " +
                            "CASE WHEN " +
                            "(WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName " +
                            "FROM hvac_diag_image WHERE ReportID = ?", new String[]{primaryID});

                    while (diagImageCursor.moveToNext()) {
                        String mImageID = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageID"));
                        String mImageName = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diag_image");
                            mUploadFiles.add(bundle);
                        }
                    }
                    diagImageCursor.close();

                    //GetAllEquipmentImg
                    path = Utls.getEqpmntImgFilePath(mContext);
                    // Same location-wide equipment query as in invoice mode, so a diagnostic sync
                    // also carries pending equipment images from other systems at the location.
                    Cursor equipmentImageCursor = db.rawQuery("SELECT " +
                            "ImageID, " +
                            "CASE WHEN " +
                            "(WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID IN " +
                            "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                            "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))", new String[]{locationID});

                    while (equipmentImageCursor.moveToNext()) {
                        String mImageID = equipmentImageCursor.getString(equipmentImageCursor.getColumnIndex("ImageID"));
                        String mImageName = equipmentImageCursor.getString(equipmentImageCursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "equipment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    equipmentImageCursor.close();

                    // Returns here, so a diagnostic sync never adds proposal files even under
                    // LicenceType.BOTH.
                    return mUploadFiles;

                } else if (reportType.equalsIgnoreCase("customer_image")) {
                    // primaryID is an ImageID in this branch, so only rows with that exact ID are
                    // listed; keys take the form ImageID|customer_image|name.
                    String path = Utls.getCustomerImgFilePath(mContext);
                    Cursor cursor = db.rawQuery("SELECT ImageID, CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName FROM hvac_customer_image WHERE ImageID = ?", new String[]{primaryID});

                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "customer_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "customer_image");
                            mUploadFiles.add(bundle);
                        }
                    }

                    cursor.close();
                    return mUploadFiles;
                } else if (reportType.equalsIgnoreCase("equipment")) {
                    // In equipment mode primaryID holds JSON array text and element 1 is taken as
                    // the EquipmentID; for example ["12","34"] yields 34.
                    String path = Utls.getEqpmntImgFilePath(mContext);
                    String equipmentID = "";
                    try {
                        JSONArray jsonArray = new JSONArray(primaryID);
                        // getString(1) needs at least two elements; a parse failure or a shorter
                        // array is caught below and leaves equipmentID at its initial value, and
                        // the query still runs with it.
                        equipmentID = jsonArray.getString(1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Unlike the other equipment queries, this one selects images of the single
                    // parsed equipment record rather than everything at the location.
                    Cursor cursor = db.rawQuery("SELECT " +
                            "ImageID, " +
                            "CASE WHEN " +
                            "(WebSynchFlag != 1 AND ImageName NOT NULL) " +
                            "THEN ImageName ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID = ?", new String[]{equipmentID});

                    while (cursor.moveToNext()) {
                        String id = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String name = cursor.getString(cursor.getColumnIndex("ImageName"));
                        if (!name.trim().isEmpty()) {
                            String filename = id + "|" + "equipment_image" + "|" + name;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "customer_image");
                            mUploadFiles.add(bundle);
                        }
                    }

                    cursor.close();
                    return mUploadFiles;
                }
            }
            // Checked independently of the PPP block, so with LicenceType.BOTH both blocks are
            // tried in turn, PPP first, and only a reportType not returned above reaches this
            // point.
            if (licenceType == LicenceType.ESM || licenceType == LicenceType.BOTH) {
                // Proposal mode treats primaryID as a ProposalID and gathers the proposal
                // signature, its post-checklist files and its payment card signatures.
                if (reportType.equalsIgnoreCase("proposal")) {
                    // <editor-fold defaultstate="collapsed" desc="singleSyncProposal">
                    String path = Utls.getEsmProposalPath(mContext);
                    Cursor cursor = db.rawQuery("SELECT " +
                            "ProposalID, " +
                            "CASE WHEN " +
                            "(ProposalSignatureSyncStatus != 1 AND ProposalSignature NOT NULL) " +
                            "THEN ProposalSignature ELSE '' END AS ProposalSignature " +
                            "FROM esm_proposal_master WHERE ProposalID = ?", new String[]{primaryID});

                    while (cursor.moveToNext()) {
                        String ProposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                        String ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                        // Proposal signature keys take the form ProposalID|proposal|name and are
                        // resolved against the ESM proposal directory.
                        if (!ProposalSignature.trim().isEmpty()) {
                            String filename = ProposalID + "|" + "proposal" + "|" + ProposalSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    // Checklist files live under the ESM equipment path and use the column
                    // SynchStatus, the same column processResponse later writes for
                    // PropCheckListFileID rows.
                    path = Utls.getEsmEquipmentPath(mContext);
                    cursor = db.rawQuery("SELECT " +
                            "PropCheckListFileID, " +
                            "CASE WHEN " +
                            "(SynchStatus != 1 AND filename NOT NULL) " +
                            "THEN filename ELSE '' END AS filename " +
                            "FROM esm_proposal_post_checklist_files WHERE ProposalID = ? ", new String[]{primaryID});

                    while (cursor.moveToNext()) {
                        String PropCheckListFileID = cursor.getString(cursor.getColumnIndex("PropCheckListFileID"));
                        String filename = cursor.getString(cursor.getColumnIndex("filename"));

                        // The result column keeps the name filename, so the key is built in a
                        // separate variable; the key takes the form
                        // PropCheckListFileID|proposal_post_checklist_files|name.
                        if (!filename.trim().isEmpty()) {
                            String name = PropCheckListFileID + "|" + "proposal_post_checklist_files" + "|" + filename;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", name);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_post_checklist_files");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    // path is switched back to the proposal directory before the payment
                    // signatures, which live beside the proposal signatures.
                    path = Utls.getEsmProposalPath(mContext);
                    cursor = db.rawQuery("SELECT " +
                            "PaymentID, " +
                            "CASE WHEN " +
                            "(CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                            "THEN CreditCardSignature ELSE '' END AS CreditCardSignature " +
                            "FROM esm_proposal_payment WHERE ProposalID = ?", new String[]{primaryID});

                    while (cursor.moveToNext()) {
                        String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                        String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                        if (!mCreditCardSignature.trim().isEmpty()) {
                            // Proposal payment keys use proposal_payment as their type field,
                            // which keeps them distinct from invoice_payment keys that may share a
                            // PaymentID value.
                            String filename = mPaymentID + "|" + "proposal_payment" + "|" + mCreditCardSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_payment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    return mUploadFiles;
                    // </editor-fold>
                }
            }
        } else if (syncType.equalsIgnoreCase("TableReportSync")) {
            // Table mode keys every query on locationID and ignores primaryID, gathering all
            // pending files of the chosen report type at that location.
            if (licenceType == LicenceType.PPP || licenceType == LicenceType.BOTH) {
                // Table-mode invoice sync covers invoice signatures, cart and payment files and
                // equipment images at the location; it adds no diagnostic signatures or images.
                if (reportType.equalsIgnoreCase("invoice")) {
                    // <editor-fold defaultstate="collapsed" desc="tableSyncInvoice">
                    String path = InvoiceUtls.getInvoiceFilePath(mContext);

                    //Get all signature Image

                    String qry = "SELECT " +
                            "InvoiceID, " +
                            "CASE WHEN " +
                            "(AuthenticationSignatureSyncStatus != 1 AND AuthenticationSignature NOT NULL) " +
                            "THEN AuthenticationSignature ELSE '' END AS AuthenticationSignature, " +
                            "CASE WHEN " +
                            "(SatisfactorySignatureSyncStatus != 1 AND SatisfactorySignature NOT NULL) " +
                            "THEN SatisfactorySignature ELSE '' END AS SatisfactorySignature, " +
                            "CASE WHEN (ServiceAgreementSignatureSyncStatus != 1 AND ServiceAgreementSignature NOT NULL) " +
                            "THEN ServiceAgreementSignature ELSE '' END AS ServiceAgreementSignature, " +
                            "CASE WHEN (InitialsSyncStatus != 1 AND Initials NOT NULL)   " +
                            "THEN Initials ELSE '' END AS Initials  " +
                            "FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?";
                    // Invoices are chosen by ServiceLocationID; the cart and payment queries below
                    // reach the same invoices through an IN subquery on that column.
                    Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                    // Every invoice at the location can contribute up to four bundles here, so the
                    // list grows with the number of invoices that still have pending signatures.
                    while (cursor.moveToNext()) {
                        String mInvoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
                        String mAuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
                        String mSatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
                        String mServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
                        String mInitials = cursor.getString(cursor.getColumnIndex("Initials"));

                        if (!mAuthenticationSignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|invoice" + "|AuthenticationSignatureSyncStatus" + "|" + mAuthenticationSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        if (!mSatisfactorySignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|" + "SatisfactorySignatureSyncStatus" + "|" + mSatisfactorySignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        if (!mServiceAgreementSignature.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|ServiceAgreementSignatureSyncStatus" + "|" + mServiceAgreementSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }

                        if (!mInitials.trim().isEmpty()) {
                            String filename = mInvoiceID + "|" + "invoice" + "|" + "InitialsSyncStatus" + "|" + mInitials;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "invoice");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //Get all Decline Signature Image
                    qry = "SELECT CartID, " +
                            "CASE WHEN (DeclinedTextSyncStatus != 1 AND DeclinedText NOT NULL) THEN DeclinedText ELSE '' END AS DeclinedText " +
                            "FROM hvac_inv_invoice_cart WHERE InvoiceID IN " +
                            "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?)";
                    // Declined-text files of all carts belonging to the location's invoices, still
                    // resolved against the invoice directory.
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mCartID = cursor.getString(cursor.getColumnIndex("CartID"));
                        String DeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));

                        if (!DeclinedText.trim().isEmpty()) {
                            String filename = mCartID + "|" + "invoice_cart" + "|" + DeclinedText;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "cart");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //Get all Payment Image
                    qry = "SELECT" +
                            " PaymentID," +
                            " CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL)" +
                            " THEN CreditCardSignature " +
                            "ELSE '' END AS CreditCardSignature " +
                            "FROM hvac_inv_payment " +
                            "WHERE InvoiceID IN " +
                            "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?)";
                    // Card signatures of all payments on the location's invoices, again resolved
                    // against the invoice directory because path is unchanged.
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                        String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                        if (!mCreditCardSignature.trim().isEmpty()) {
                            String filename = mPaymentID + "|" + "invoice_payment" + "|" + mCreditCardSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "payment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //Get all Equipment Image
                    path = Utls.getEqpmntImgFilePath(mContext);
                    // path moves to the equipment image directory for the last group of the
                    // table-mode invoice sync.
                    qry = "SELECT" +
                            " ImageID," +
                            " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                            " THEN ImageName " +
                            "ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID IN " +
                            "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                            "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))";
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "equipment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    // Returns before the ESM block, as in single-report invoice mode.
                    return mUploadFiles;
                    // </editor-fold>

                } else if (reportType.equalsIgnoreCase("diagnostic")) {
                    //Get all Diagnostic Signature Image
                    String path = Utls.getDiagSignaturePath(mContext);
                    // Diagnostic signatures from every report at the location; unlike the
                    // single-report invoice query, there is no WebSynchFlag condition on the
                    // report row, only the signature status check.
                    String qry = "SELECT" +
                            " ReportID," +
                            " CASE WHEN (SignaturImgNameSyncStatus != 1 AND SignaturImgName NOT NULL)" +
                            " THEN SignaturImgName " +
                            "ELSE '' END AS SignaturImgName " +
                            "FROM hvac_diag_report WHERE LocationID = ?";
                    Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mReportID = cursor.getString(cursor.getColumnIndex("ReportID"));
                        String mSignaturImgName = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                        if (!mSignaturImgName.trim().isEmpty()) {
                            String filename = mReportID + "|" + "diagnostic" + "|" + mSignaturImgName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diagnostic");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //Get all Diagnostic Image
                    path = Utls.getDiagFilePath(mContext);
                    // Images of every report at the location, resolved against the diagnostic file
                    // directory.
                    qry = "SELECT" +
                            " ImageID," +
                            " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                            " THEN ImageName " +
                            "ELSE '' END AS ImageName " +
                            "FROM hvac_diag_image WHERE ReportID IN " +
                            "(SELECT ReportID FROM hvac_diag_report WHERE LocationID = ?)";
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "diag_image");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    //GetAllEquipmentImg
                    path = Utls.getEqpmntImgFilePath(mContext);
                    // Location-wide equipment images are appended to diagnostic table sync,
                    // matching the single-report diagnostic branch.
                    qry = "SELECT" +
                            " ImageID," +
                            " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                            " THEN ImageName " +
                            "ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID IN " +
                            "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                            "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))";
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "equipment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    return mUploadFiles;

                } else if (reportType.equalsIgnoreCase("customer_image")) {
                    // All pending customer images at the location, resolved against the customer
                    // image directory.
                    String path = Utls.getCustomerImgFilePath(mContext);
                    String qry = "SELECT" +
                            " ImageID," +
                            " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                            " THEN ImageName " +
                            "ELSE '' END AS ImageName " +
                            "FROM hvac_customer_image " +
                            "WHERE LocationID = ?";
                    Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "customer_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "customer_image");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    return mUploadFiles;
                } else if (reportType.equalsIgnoreCase("equipment")) {
                    // Equipment table mode uses the location-wide system chain, not the
                    // JSON-parsed EquipmentID used in single-report mode.
                    String path = Utls.getEqpmntImgFilePath(mContext);

                    String qry = "SELECT" +
                            " ImageID," +
                            " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                            " THEN ImageName " +
                            "ELSE '' END AS ImageName " +
                            "FROM hvac_diag_equipment_image " +
                            "WHERE EquipmentID IN " +
                            "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                            "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))";
                    Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                        String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                        if (!mImageName.trim().isEmpty()) {
                            String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "equipment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    return mUploadFiles;
                }
            }

            // ESM proposal files for table mode; reached for LicenceType.ESM, or for BOTH when the
            // PPP block did not return.
            if (licenceType == LicenceType.ESM || licenceType == LicenceType.BOTH) {
                if (reportType.equalsIgnoreCase("proposal")) {
                    // <editor-fold defaultstate="collapsed" desc="tableSyncProposal">
                    String path = Utls.getEsmProposalPath(mContext);
                    // Proposals are chosen by ServiceLocationID; the checklist file and payment
                    // queries below select through subqueries on the same condition.
                    String qry = "SELECT" +
                            " ProposalID," +
                            " CASE WHEN (ProposalSignatureSyncStatus != 1 AND ProposalSignature NOT NULL) " +
                            "THEN ProposalSignature " +
                            "ELSE '' END AS ProposalSignature " +
                            "FROM esm_proposal_master " +
                            "WHERE ServiceLocationID = ?";
                    Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String ProposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                        String ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                        if (!ProposalSignature.trim().isEmpty()) {
                            String filename = ProposalID + "|" + "proposal" + "|" + ProposalSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();


                    // Checklist files of every proposal at the location, resolved against the ESM
                    // equipment directory.
                    path = Utls.getEsmEquipmentPath(mContext);
                    qry = "SELECT" +
                            " PropCheckListFileID," +
                            " CASE WHEN (SynchStatus != 1 AND filename NOT NULL) " +
                            "THEN filename " +
                            "ELSE '' END AS filename " +
                            "FROM esm_proposal_post_checklist_files " +
                            "WHERE ProposalID IN " +
                            "(SELECT ProposalID FROM esm_proposal_master WHERE ServiceLocationID = ?) ";
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String PropCheckListFileID = cursor.getString(cursor.getColumnIndex("PropCheckListFileID"));
                        String filename = cursor.getString(cursor.getColumnIndex("filename"));

                        if (!filename.trim().isEmpty()) {
                            String name = PropCheckListFileID + "|" + "proposal_post_checklist_files" + "|" + filename;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", name);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_post_checklist_files");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    // Back to the proposal directory for the payment signatures of the location's
                    // proposals.
                    path = Utls.getEsmProposalPath(mContext);
                    qry = "SELECT" +
                            " PaymentID," +
                            " CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                            "THEN CreditCardSignature " +
                            "ELSE '' END AS CreditCardSignature " +
                            "FROM esm_proposal_payment " +
                            "WHERE ProposalID IN " +
                            "(SELECT ProposalID FROM esm_proposal_master WHERE ServiceLocationID = ?)";
                    cursor = db.rawQuery(qry, new String[]{locationID});
                    while (cursor.moveToNext()) {
                        String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                        String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                        if (!mCreditCardSignature.trim().isEmpty()) {
                            String filename = mPaymentID + "|" + "proposal_payment" + "|" + mCreditCardSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_payment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    // Returns the list after the three proposal groups; for any other reportType
                    // the method ends at its final return.
                    return mUploadFiles;
                    // </editor-fold>
                }
            }

        } else if (syncType.equalsIgnoreCase("Location_Specific_Sync")) {
            // <editor-fold defaultstate="collapsed" desc="Location_Specific_Sync">
            if (licenceType == LicenceType.PPP || licenceType == LicenceType.BOTH) {
                // Location mode ignores reportType and primaryID: with a PPP licence it lists
                // invoice signatures, cart and payment files, diagnostic signatures and images,
                // customer images and equipment images for locationID, in that order.
                String path = InvoiceUtls.getInvoiceFilePath(mContext);

                //Get all signature Image
                String qry = "SELECT " +
                        "InvoiceID, " +
                        "CASE WHEN " +
                        "(AuthenticationSignatureSyncStatus != 1 AND AuthenticationSignature NOT NULL) " +
                        "THEN AuthenticationSignature ELSE '' END AS AuthenticationSignature, " +
                        "CASE WHEN " +
                        "(SatisfactorySignatureSyncStatus != 1 AND SatisfactorySignature NOT NULL) " +
                        "THEN SatisfactorySignature ELSE '' END AS SatisfactorySignature, " +
                        "CASE WHEN (ServiceAgreementSignatureSyncStatus != 1 AND ServiceAgreementSignature NOT NULL) " +
                        "THEN ServiceAgreementSignature ELSE '' END AS ServiceAgreementSignature, " +
                        "CASE WHEN (InitialsSyncStatus != 1 AND Initials NOT NULL)   " +
                        "THEN Initials ELSE '' END AS Initials  FROM hvac_inv_invoice_master " +
                        "WHERE ServiceLocationID = ?";
                // Same invoice signature query as table mode; each invoice row can yield up to
                // four bundles.
                Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mInvoiceID = cursor.getString(cursor.getColumnIndex("InvoiceID"));
                    String mAuthenticationSignature = cursor.getString(cursor.getColumnIndex("AuthenticationSignature"));
                    String mSatisfactorySignature = cursor.getString(cursor.getColumnIndex("SatisfactorySignature"));
                    String mServiceAgreementSignature = cursor.getString(cursor.getColumnIndex("ServiceAgreementSignature"));
                    String mInitials = cursor.getString(cursor.getColumnIndex("Initials"));

                    if (!mAuthenticationSignature.trim().isEmpty()) {
                        String filename = mInvoiceID + "|invoice" + "|AuthenticationSignatureSyncStatus" + "|" + mAuthenticationSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "invoice");
                        mUploadFiles.add(bundle);
                    }

                    if (!mSatisfactorySignature.trim().isEmpty()) {
                        String filename = mInvoiceID + "|" + "invoice" + "|" + "SatisfactorySignatureSyncStatus" + "|" + mSatisfactorySignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "invoice");
                        mUploadFiles.add(bundle);
                    }

                    if (!mServiceAgreementSignature.trim().isEmpty()) {
                        String filename = mInvoiceID + "|" + "invoice" + "|ServiceAgreementSignatureSyncStatus" + "|" + mServiceAgreementSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "invoice");
                        mUploadFiles.add(bundle);
                    }

                    if (!mInitials.trim().isEmpty()) {
                        String filename = mInvoiceID + "|" + "invoice" + "|" + "InitialsSyncStatus" + "|" + mInitials;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "invoice");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //Get all Decline Signature Image
                qry = "SELECT CartID, CASE WHEN (DeclinedTextSyncStatus != 1 AND DeclinedText NOT NULL) THEN DeclinedText ELSE '' END AS DeclinedText " +
                        "FROM hvac_inv_invoice_cart WHERE InvoiceID IN " +
                        "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?)";
                // Cart declined-text files for the location's invoices, resolved against the
                // invoice directory.
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mCartID = cursor.getString(cursor.getColumnIndex("CartID"));
                    String DeclinedText = cursor.getString(cursor.getColumnIndex("DeclinedText"));

                    if (!DeclinedText.trim().isEmpty()) {
                        String filename = mCartID + "|" + "invoice_cart" + "|" + DeclinedText;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "cart");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //Get all Payment Image
                qry = "SELECT PaymentID, CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                        "THEN CreditCardSignature ELSE '' END AS CreditCardSignature FROM hvac_inv_payment " +
                        "WHERE InvoiceID IN " +
                        "(SELECT InvoiceID FROM hvac_inv_invoice_master WHERE ServiceLocationID = ?)";
                // Payment signatures for the location's invoices, also resolved against the
                // invoice directory.
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                    String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                    if (!mCreditCardSignature.trim().isEmpty()) {
                        String filename = mPaymentID + "|" + "invoice_payment" + "|" + mCreditCardSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "payment");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //Get all Diagnostic Signature Image
                path = Utls.getDiagSignaturePath(mContext);
                // Diagnostic signatures and images below use the same location-keyed queries as
                // the table-mode diagnostic branch.
                qry = "SELECT" +
                        " ReportID," +
                        " CASE WHEN (SignaturImgNameSyncStatus != 1 AND SignaturImgName NOT NULL)" +
                        " THEN SignaturImgName " +
                        "ELSE '' END AS SignaturImgName " +
                        "FROM hvac_diag_report WHERE LocationID = ?";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mReportID = cursor.getString(cursor.getColumnIndex("ReportID"));
                    String mSignaturImgName = cursor.getString(cursor.getColumnIndex("SignaturImgName"));

                    if (!mSignaturImgName.trim().isEmpty()) {
                        String filename = mReportID + "|" + "diagnostic" + "|" + mSignaturImgName;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "diagnostic");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //Get all Diagnostic Image
                path = Utls.getDiagFilePath(mContext);
                // Images of the location's reports, resolved against the diagnostic file directory
                // set just above.
                qry = "SELECT" +
                        " ImageID," +
                        " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                        " THEN ImageName " +
                        "ELSE '' END AS ImageName " +
                        "FROM hvac_diag_image WHERE ReportID IN " +
                        "(SELECT ReportID FROM hvac_diag_report WHERE LocationID = ?)";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                    String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                    if (!mImageName.trim().isEmpty()) {
                        String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "diag_image");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //CustomerImg
                path = Utls.getCustomerImgFilePath(mContext);
                // Customer images are part of location mode, unlike the invoice and diagnostic
                // table modes.
                qry = "SELECT" +
                        " ImageID," +
                        " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                        " THEN ImageName " +
                        "ELSE '' END AS ImageName " +
                        "FROM hvac_customer_image " +
                        "WHERE LocationID = ?";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                    String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                    if (!mImageName.trim().isEmpty()) {
                        String filename = mImageID + "|" + "customer_image" + "|" + mImageName;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "customer_image");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                //GetAllEquipmentImg
                path = Utls.getEqpmntImgFilePath(mContext);
                // Equipment images close the PPP part of location mode.
                qry = "SELECT" +
                        " ImageID," +
                        " CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL)" +
                        " THEN ImageName " +
                        "ELSE '' END AS ImageName " +
                        "FROM hvac_diag_equipment_image " +
                        "WHERE EquipmentID IN " +
                        "(SELECT EquipmentID FROM hvac_diag_equipment WHERE SystemID IN " +
                        "(SELECT SystemID FROM hvac_diag_system WHERE LocationID = ?))";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                    String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                    if (!mImageName.trim().isEmpty()) {
                        String filename = mImageID + "|" + "equipment_image" + "|" + mImageName;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "equipment");
                        mUploadFiles.add(bundle);
                    }
                }
                // No return after the PPP groups, so with LicenceType.BOTH the ESM groups are
                // appended too, and with PPP alone the method ends at its final return.
                cursor.close();

            }

            // ESM part of location mode: proposal signatures, checklist files and proposal payment
            // signatures for the same locationID.
            if (licenceType == LicenceType.ESM || licenceType == LicenceType.BOTH) {
                String path = Utls.getEsmProposalPath(mContext);
                String qry = "SELECT" +
                        " ProposalID," +
                        " CASE WHEN (ProposalSignatureSyncStatus != 1 AND ProposalSignature NOT NULL) " +
                        "THEN ProposalSignature " +
                        "ELSE '' END AS ProposalSignature " +
                        "FROM esm_proposal_master " +
                        "WHERE ServiceLocationID = ?";
                Cursor cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String ProposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                    String ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                    if (!ProposalSignature.trim().isEmpty()) {
                        String filename = ProposalID + "|" + "proposal" + "|" + ProposalSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();


                // Checklist files of proposals at the location, resolved against the ESM equipment
                // directory.
                path = Utls.getEsmEquipmentPath(mContext);
                qry = "SELECT" +
                        " PropCheckListFileID," +
                        " CASE WHEN (SynchStatus != 1 AND filename NOT NULL) " +
                        "THEN filename " +
                        "ELSE '' END AS filename " +
                        "FROM esm_proposal_post_checklist_files " +
                        "WHERE ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE ServiceLocationID = ?)";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String PropCheckListFileID = cursor.getString(cursor.getColumnIndex("PropCheckListFileID"));
                    String filename = cursor.getString(cursor.getColumnIndex("filename"));

                    if (!filename.trim().isEmpty()) {
                        String name = PropCheckListFileID + "|" + "proposal_post_checklist_files" + "|" + filename;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", name);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal_post_checklist_files");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                // Proposal payment signatures, resolved against the proposal directory again.
                path = Utls.getEsmProposalPath(mContext);
                qry = "SELECT" +
                        " PaymentID," +
                        " CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                        "THEN CreditCardSignature " +
                        "ELSE '' END AS CreditCardSignature " +
                        "FROM esm_proposal_payment " +
                        "WHERE ProposalID IN" +
                        " (SELECT ProposalID FROM esm_proposal_master " +
                        "WHERE ServiceLocationID = ?)";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                    String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                    if (!mCreditCardSignature.trim().isEmpty()) {
                        String filename = mPaymentID + "|" + "proposal_payment" + "|" + mCreditCardSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal_payment");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();
                // Returns only when the ESM part ran; every other path through location mode ends
                // at the final return.
                return mUploadFiles;
            }
            // </editor-fold>
        } else if (syncType.equalsIgnoreCase("Others")) {
            // <editor-fold defaultstate="collapsed" desc="Others">
            //Get all Customer Image
            String path = Utls.getCustomerImgFilePath(mContext);
            // Others mode lists customer images at locationID under any licence type, since this
            // query sits outside the licence checks; ESM proposal files follow only for ESM or
            // BOTH.
            String qry = "SELECT ImageID, CASE WHEN (WebSynchFlag != 1 AND ImageName NOT NULL) THEN ImageName ELSE '' END AS ImageName  FROM hvac_customer_image WHERE LocationID = ?";
            Cursor cursor = db.rawQuery(qry, new String[]{locationID});
            while (cursor.moveToNext()) {
                String mImageID = cursor.getString(cursor.getColumnIndex("ImageID"));
                String mImageName = cursor.getString(cursor.getColumnIndex("ImageName"));

                if (!mImageName.trim().isEmpty()) {
                    String filename = mImageID + "|" + "customer_image" + "|" + mImageName;
                    Bundle bundle = new Bundle();
                    bundle.putString("FileName", filename);
                    bundle.putString("FileDirectory", path);
                    bundle.putString("Type", "customer_image");
                    mUploadFiles.add(bundle);
                }
            }
            cursor.close();

            // Proposal files for the same location, with the same three queries as location mode.
            if (licenceType == LicenceType.ESM || licenceType == LicenceType.BOTH) {
                path = Utls.getEsmProposalPath(mContext);
                qry = "SELECT" +
                        " ProposalID," +
                        " CASE WHEN (ProposalSignatureSyncStatus != 1 AND ProposalSignature NOT NULL) " +
                        "THEN ProposalSignature " +
                        "ELSE '' END AS ProposalSignature " +
                        "FROM esm_proposal_master " +
                        "WHERE ServiceLocationID = ?";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String ProposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                    String ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                    if (!ProposalSignature.trim().isEmpty()) {
                        String filename = ProposalID + "|" + "proposal" + "|" + ProposalSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                // Checklist files keep their own directory and SynchStatus column, as in the other
                // proposal branches.
                path = Utls.getEsmEquipmentPath(mContext);
                qry = "SELECT" +
                        " PropCheckListFileID," +
                        " CASE WHEN (SynchStatus != 1 AND filename NOT NULL) " +
                        "THEN filename " +
                        "ELSE '' END AS filename " +
                        "FROM esm_proposal_post_checklist_files " +
                        "WHERE ProposalID IN " +
                        "(SELECT ProposalID FROM esm_proposal_master WHERE ServiceLocationID = ?)";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String PropCheckListFileID = cursor.getString(cursor.getColumnIndex("PropCheckListFileID"));
                    String filename = cursor.getString(cursor.getColumnIndex("filename"));

                    if (!filename.trim().isEmpty()) {
                        String name = PropCheckListFileID + "|" + "proposal_post_checklist_files" + "|" + filename;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", name);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal_post_checklist_files");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();

                // Payment signatures go back to the proposal directory.
                path = Utls.getEsmProposalPath(mContext);
                qry = "SELECT" +
                        " PaymentID," +
                        " CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                        "THEN CreditCardSignature " +
                        "ELSE '' END AS CreditCardSignature " +
                        "FROM esm_proposal_payment " +
                        "WHERE ProposalID IN" +
                        " (SELECT ProposalID FROM esm_proposal_master " +
                        "WHERE ServiceLocationID = ?)";
                cursor = db.rawQuery(qry, new String[]{locationID});
                while (cursor.moveToNext()) {
                    String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                    String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                    if (!mCreditCardSignature.trim().isEmpty()) {
                        String filename = mPaymentID + "|" + "proposal_payment" + "|" + mCreditCardSignature;
                        Bundle bundle = new Bundle();
                        bundle.putString("FileName", filename);
                        bundle.putString("FileDirectory", path);
                        bundle.putString("Type", "proposal_payment");
                        mUploadFiles.add(bundle);
                    }
                }
                cursor.close();
                // Without an ESM licence, Others mode skips this return and ends at the final
                // return holding only customer images.
                return mUploadFiles;
            }
            // </editor-fold>
        } else if (syncType.equalsIgnoreCase("ESMSyncAll")) {
            // Sync-all applies only to ESM data; under LicenceType.PPP this branch adds nothing.
            if (licenceType == LicenceType.ESM || licenceType == LicenceType.BOTH) {
                // Sync-all takes no location or ID: rawQuery gets null selection arguments and
                // every proposal in esm_proposal_master is examined.
                if (reportType.equalsIgnoreCase("proposal")) {
                    // <editor-fold defaultstate="collapsed" desc="syncAllProposal">
                    String path = Utls.getEsmProposalPath(mContext);
                    String qry = "SELECT" +
                            " ProposalID," +
                            " CASE WHEN (ProposalSignatureSyncStatus != 1 AND ProposalSignature NOT NULL) " +
                            "THEN ProposalSignature " +
                            "ELSE '' END AS ProposalSignature " +
                            "FROM esm_proposal_master ";
                    Cursor cursor = db.rawQuery(qry,null);
                    while (cursor.moveToNext()) {
                        String ProposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));
                        String ProposalSignature = cursor.getString(cursor.getColumnIndex("ProposalSignature"));

                        if (!ProposalSignature.trim().isEmpty()) {
                            String filename = ProposalID + "|" + "proposal" + "|" + ProposalSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();


                    path = Utls.getEsmEquipmentPath(mContext);
                    // The IN subquery limits checklist files to those whose ProposalID still
                    // exists in esm_proposal_master.
                    qry = "SELECT" +
                            " PropCheckListFileID," +
                            " CASE WHEN (SynchStatus != 1 AND filename NOT NULL) " +
                            "THEN filename " +
                            "ELSE '' END AS filename " +
                            "FROM esm_proposal_post_checklist_files " +
                            "WHERE ProposalID IN " +
                            "(SELECT ProposalID FROM esm_proposal_master)" ;
                    cursor = db.rawQuery(qry, null);
                    while (cursor.moveToNext()) {
                        String PropCheckListFileID = cursor.getString(cursor.getColumnIndex("PropCheckListFileID"));
                        String filename = cursor.getString(cursor.getColumnIndex("filename"));

                        if (!filename.trim().isEmpty()) {
                            String name = PropCheckListFileID + "|" + "proposal_post_checklist_files" + "|" + filename;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", name);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_post_checklist_files");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();

                    path = Utls.getEsmProposalPath(mContext);
                    // Payment signatures are likewise limited to payments whose proposal row
                    // exists.
                    qry = "SELECT" +
                            " PaymentID," +
                            " CASE WHEN (CreditCardSignatureSyncStatus != 1 AND CreditCardSignature NOT NULL) " +
                            "THEN CreditCardSignature " +
                            "ELSE '' END AS CreditCardSignature " +
                            "FROM esm_proposal_payment " +
                            "WHERE ProposalID IN" +
                            " (SELECT ProposalID FROM esm_proposal_master)";
                    cursor = db.rawQuery(qry, null);
                    while (cursor.moveToNext()) {
                        String mPaymentID = cursor.getString(cursor.getColumnIndex("PaymentID"));
                        String mCreditCardSignature = cursor.getString(cursor.getColumnIndex("CreditCardSignature"));

                        if (!mCreditCardSignature.trim().isEmpty()) {
                            String filename = mPaymentID + "|" + "proposal_payment" + "|" + mCreditCardSignature;
                            Bundle bundle = new Bundle();
                            bundle.putString("FileName", filename);
                            bundle.putString("FileDirectory", path);
                            bundle.putString("Type", "proposal_payment");
                            mUploadFiles.add(bundle);
                        }
                    }
                    cursor.close();
                    return mUploadFiles;
                    // </editor-fold>
                }
            }

        }

        // Reached when no branch returned: an unmatched syncType or reportType, a branch the
        // licence does not allow, DIAGNOSTIC_CUSTOM_SYNC, and location or Others mode without the
        // ESM licence.
        return mUploadFiles;
    }

    //  For Diagnostic Zip Sync
    public ArrayList<Bundle> createDataArrayForDiagZip(ArrayList<String> upload_filename) {

        //Get all Diagnostic Image
        String path = Utls.getDiagFilePath(mContext);
        // Looks up each given name in hvac_diag_image by exact ImageName and appends one
        // diag_image bundle per matching row; there is no status filter, so images already flagged
        // are listed again, and a name matching two rows adds two bundles. An empty list leaves
        // mUploadFiles unchanged. Equality never matches a NULL ImageName, so getString returns a
        // value and the trim check only drops blank names.
        for (int i = 0; i < upload_filename.size(); i++) {
            Cursor diagImageCursor = db.rawQuery("SELECT ImageID,ImageName FROM hvac_diag_image WHERE ImageName = ?", new String[]{upload_filename.get(i)});
            while (diagImageCursor.moveToNext()) {
                String mImageID = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageID"));
                String mImageName = diagImageCursor.getString(diagImageCursor.getColumnIndex("ImageName"));

                if (!mImageName.trim().isEmpty()) {
                    String filename = mImageID + "|" + "diag_image" + "|" + mImageName;
                    Bundle bundle = new Bundle();
                    bundle.putString("FileName", filename);
                    bundle.putString("FileDirectory", path);
                    bundle.putString("Type", "diag_image");
                    mUploadFiles.add(bundle);
                }
            }
            // Each cursor is closed inside the loop, so only one is open at a time however many
            // names are passed.
            diagImageCursor.close();
        }
        // Returns the shared list, which also still holds anything collected earlier on this
        // instance.
        return mUploadFiles;
    }

    /**
     * Posts the finished archive as one multipart request through a Retrofit service returning an
     * RxJava Observable, then maps the reply to status updates and a callback. Network work runs
     * on an io thread and results arrive on the Android main thread.
     */
    private void createRetrofitMarketingFilesPPP(File file) {

        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor();
        // BODY level makes OkHttp log headers and full bodies of each request and response,
        // including the multipart payload.
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();

        // Connect, read and write timeouts are each 30 minutes, so a slow upload of a large
        // archive is not cut off by the much shorter OkHttp defaults.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder().readTimeout(30, TimeUnit.MINUTES)
                .writeTimeout(30, TimeUnit.MINUTES)
                .connectTimeout(30, TimeUnit.MINUTES)
                .addNetworkInterceptor(logging);

        // The RxJava call adapter lets RetroAPIService return an Observable, and the Gson
        // converter parses the JSON reply into UploadZipResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://upload-service.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .client(client)
                .client(httpClient.build())
                .build();


        RetroAPIService service = retrofit.create(RetroAPIService.class);
        // Parsing any Media type file
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The archive is sent as the form field named file with its own name, file.zip, as the
        // part file name.
        MultipartBody.Part filepart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

        Log.w("Files", "" + Dealer.getInstance(mContext).getID());
        // Besides the file, the request carries the Dealer and Technician IDs from their
        // singletons, the literal android and the value from Util.getTimeZone.
        Observable<UploadZipResponse> observable = service.uploadFile(filepart, Dealer.getInstance(mContext).getID(),
                Technician.getInstance(mContext).getID(), "android", Util.getTimeZone());

        // subscribeOn(io) keeps the upload off the main thread, while observeOn(main) delivers
        // onNext and onError on the main thread, so processResponse's database writes also run
        // there.
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UploadZipResponse>() {
                    // Nothing to do on completion; onNext has already handled the single reply.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, including network errors, timeouts and reply parsing errors
                        // from the converter, lands here and leaves the database unchanged.
                        e.printStackTrace();
                        // Instances built without a callback get no failure notification.
                        if (simpleCallback == null) {
                            return;
                        }
                        if (bundle != null) {
                            // Code 0 reports failure with the tag uploadZip; callers get the
                            // Bundle from setCallbackData, or null if none was set.
                            simpleCallback.simpleCallBack(0, "uploadZip", bundle);
                        } else {
                            simpleCallback.simpleCallBack(0, "uploadZip", null);
                        }
                    }

                    @Override
                    public void onNext(UploadZipResponse uploadZipResponse) {
                        try {
                            // Statuses are written before the callback, so a listener that
                            // re-queries sees the updated rows.
                            processResponse(uploadZipResponse);
                            // When the instance came from the diagnostic image menu, the statuses
                            // are stored but no success callback is sent.
                            if (!isFromDiagImageMenu) {
                                if (bundle != null) {
                                    // Code 1 reports success with the caller's Bundle or null.
                                    simpleCallback.simpleCallBack(1, "uploadZip", bundle);
                                } else {
                                    simpleCallback.simpleCallBack(1, "uploadZip", null);
                                }
                            }
                        } catch (Exception ex) {
                            // An exception from processResponse or from the callback is caught and
                            // printed, so a failure in processResponse means no success callback
                            // is sent for that reply.
                            ex.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Applies the server's reply list by list: each entry names a record ID and a status, which
     * executeUpdate stores in the matching table's status column. These are the same columns the
     * collection queries compare against 1. A null list makes its for-each throw, which onNext
     * catches, so later lists are then not applied.
     */
    private void processResponse(UploadZipResponse uploadZipResponse) {
        SQLiteDatabase db = Utls.getDbObject(mContext);
        // One ContentValues instance is reused for every update; executeUpdate clears it each
        // time.
        ContentValues cv = new ContentValues();

        // <editor-fold defaultstate="collapsed" desc="Invoice">
        List<UploadZipResponse.Invoice> Invoice = uploadZipResponse.getInvoice();
        // Invoice entries are matched by InvoiceID against hvac_inv_invoice_master.
        for (UploadZipResponse.Invoice invoiceModal : Invoice) {
            // Only the first non-null status of an entry is stored, tested in the order
            // authentication, satisfactory, service agreement, initials; an entry carrying both
            // authentication and satisfactory statuses updates only
            // AuthenticationSignatureSyncStatus.
            if (invoiceModal.getAuthenticationSignatureSyncStatus() != null) {
                // The null checks matter because executeUpdate takes a primitive int status, which
                // a null would not satisfy.
                executeUpdate(db, cv, "hvac_inv_invoice_master", "AuthenticationSignatureSyncStatus", "InvoiceID",
                        invoiceModal.getInvoiceID(), invoiceModal.getAuthenticationSignatureSyncStatus());
            } else if (invoiceModal.getSatisfactorySignatureSyncStatus() != null) {
                executeUpdate(db, cv, "hvac_inv_invoice_master", "SatisfactorySignatureSyncStatus", "InvoiceID",
                        invoiceModal.getInvoiceID(), invoiceModal.getSatisfactorySignatureSyncStatus());
            } else if (invoiceModal.getServiceAgreementSignatureSyncStatus() != null) {
                executeUpdate(db, cv, "hvac_inv_invoice_master", "ServiceAgreementSignatureSyncStatus", "InvoiceID",
                        invoiceModal.getInvoiceID(), invoiceModal.getServiceAgreementSignatureSyncStatus());
            } else if (invoiceModal.getInitialsSyncStatus() != null) {
                executeUpdate(db, cv, "hvac_inv_invoice_master", "InitialsSyncStatus", "InvoiceID",
                        invoiceModal.getInvoiceID(), invoiceModal.getInitialsSyncStatus());
            }
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="InvoicePayment">
        List<UploadZipResponse.InvoicePayment> invoicePayment = uploadZipResponse.getInvoicePayment();
        // Invoice payment statuses go to CreditCardSignatureSyncStatus in hvac_inv_payment,
        // matched by PaymentID.
        for (UploadZipResponse.InvoicePayment invoicePaymentModal : invoicePayment) {
            executeUpdate(db, cv, "hvac_inv_payment", "CreditCardSignatureSyncStatus", "PaymentID",
                    invoicePaymentModal.getPaymentID(), invoicePaymentModal.getCreditCardSignatureSyncStatus());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="InvoiceCart">
        List<UploadZipResponse.InvoiceCart> InvoiceCart = uploadZipResponse.getInvoiceCart();
        // Cart statuses go to DeclinedTextSyncStatus in hvac_inv_invoice_cart, matched by CartID.
        for (UploadZipResponse.InvoiceCart invoiceCartModal : InvoiceCart) {
            executeUpdate(db, cv, "hvac_inv_invoice_cart", "DeclinedTextSyncStatus", "CartID",
                    invoiceCartModal.getCartID(), invoiceCartModal.getDeclinedTextSyncStatus());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Diagnostic">
        List<UploadZipResponse.Diagnostic> Diagnostic = uploadZipResponse.getDiagnostic();
        // Diagnostic report statuses go to SignaturImgNameSyncStatus, the column the signature
        // queries test; the report's WebSynchFlag is not touched here.
        for (UploadZipResponse.Diagnostic diagnosticModal : Diagnostic) {
            executeUpdate(db, cv, "hvac_diag_report", "SignaturImgNameSyncStatus", "ReportID",
                    diagnosticModal.getReportID(), diagnosticModal.getSignaturImgNameSyncStatus());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="DiagImage">
        List<UploadZipResponse.DiagImage> DiagImage = uploadZipResponse.getDiagImage();
        // Diagnostic image statuses go to WebSynchFlag in hvac_diag_image, matched by ImageID.
        for (UploadZipResponse.DiagImage diagImageModal : DiagImage) {
            executeUpdate(db, cv, "hvac_diag_image", "WebSynchFlag", "ImageID",
                    diagImageModal.getImageID(), diagImageModal.getWebSynchFlag());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="CustomerImage">
        List<UploadZipResponse.CustomerImage> CustomerImage = uploadZipResponse.getCustomerImage();
        // Customer image statuses go to WebSynchFlag in hvac_customer_image, matched by ImageID.
        for (UploadZipResponse.CustomerImage customerImageModal : CustomerImage) {
            executeUpdate(db, cv, "hvac_customer_image", "WebSynchFlag", "ImageID",
                    customerImageModal.getImageID(), customerImageModal.getWebSynchFlag());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="EquipmentImage">
        List<UploadZipResponse.EquipmentImage> EquipmentImage = uploadZipResponse.getEquipmentImage();
        // Equipment image statuses go to WebSynchFlag in hvac_diag_equipment_image, matched by
        // ImageID.
        for (UploadZipResponse.EquipmentImage equipmentImageModal : EquipmentImage) {
            executeUpdate(db, cv, "hvac_diag_equipment_image", "WebSynchFlag", "ImageID",
                    equipmentImageModal.getImageID(), equipmentImageModal.getWebSynchFlag());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Proposal">
        List<UploadZipResponse.Proposal> Proposal = uploadZipResponse.getProposal();
        // Proposal statuses go to ProposalSignatureSyncStatus in esm_proposal_master, matched by
        // ProposalID.
        for (UploadZipResponse.Proposal proposalModal : Proposal) {
            executeUpdate(db, cv, "esm_proposal_master", "ProposalSignatureSyncStatus", "ProposalID",
                    proposalModal.getProposalID(), proposalModal.getProposalSignatureSyncStatus());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="ProposalPayment">
        List<UploadZipResponse.ProposalPayment> ProposalPayment = uploadZipResponse.getProposalPayment();
        // Proposal payment statuses use esm_proposal_payment, kept apart from the invoice payment
        // table although both key on PaymentID.
        for (UploadZipResponse.ProposalPayment proposalPaymentModal : ProposalPayment) {
            executeUpdate(db, cv, "esm_proposal_payment", "CreditCardSignatureSyncStatus", "PaymentID",
                    proposalPaymentModal.getPaymentID(), proposalPaymentModal.getCreditCardSignatureSyncStatus());
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="ProposalPostChecklistFiles">
        List<UploadZipResponse.ProposalPostChecklistFile> ProposalPostChecklistFiles = uploadZipResponse.getProposalPostChecklistFiles();
        // Checklist file statuses go to SynchStatus, matched by PropCheckListFileID.
        for (UploadZipResponse.ProposalPostChecklistFile proposalPostChecklistFileModal : ProposalPostChecklistFiles) {
            executeUpdate(db, cv, "esm_proposal_post_checklist_files", "SynchStatus", "PropCheckListFileID",
                    proposalPostChecklistFileModal.getPropCheckListFileID(), proposalPostChecklistFileModal.getSynchStatus());
        }
        // </editor-fold>

    }

    /**
     * Sets one integer column on the rows whose where column equals Value. Example: table
     * hvac_inv_payment, Field CreditCardSignatureSyncStatus, where PaymentID, Value 7 and Status 1
     * run UPDATE hvac_inv_payment SET CreditCardSignatureSyncStatus=1 WHERE PaymentID='7'. A Value
     * matching no row updates nothing and raises no error.
     */
    private void executeUpdate(SQLiteDatabase db, ContentValues cv, String table, String Field, String where, String Value, int Status) {
        // Clearing first ensures that a column set by the previous call is not written into this
        // table as well.
        cv.clear();
        cv.put(Field, Status);
        db.update(table, cv, where + "=?", new String[]{Value});
    }

    /**
     * Entry point after collection: filters the list to existing files, zips them, and either
     * starts the asynchronous upload or stops early. It returns before the upload finishes, so
     * results come only through the callback.
     */
    public void uploadZip() {
        try {
            String OutputZipPath = Environment.getExternalStorageDirectory() + "/";
            // The archive path must match the one zip() writes to, the app's external files
            // directory plus file.zip.
            OutputZipPath = mContext.getExternalFilesDir(null) + "/";

            // Filtering runs before the size check, so bundles whose files are missing on disk do
            // not count as pending work.
            cleanUploadFilesList();

            if (mUploadFiles.size() == 0) {
                if (simpleCallback != null) {
                    if (bundle != null) {
                        // Code 3 tells the caller there was nothing to upload; no zip is built in
                        // that case.
                        simpleCallback.simpleCallBack(3, "uploadZip", bundle);
                    } else {
                        simpleCallback.simpleCallBack(3, "uploadZip", null);
                    }
                }
                return;
            }

            // Number of entries written; zip() also returns 0 when it hits an exception.
            int ZipFiles = zip();
            // With no entries, any file.zip left behind is deleted and no callback is sent.
            if (ZipFiles == 0) {
                Log.d("zip_upload", "File Upload : O files ");
                File file = new File(OutputZipPath + "file.zip");
                if (file.exists())
                    file.delete();
            } else {
                File file = new File(OutputZipPath + "file.zip");
                // The upload is asynchronous; this method returns while the request is still in
                // progress.
                createRetrofitMarketingFilesPPP(file);
            }
        } catch (Exception e) {
            // Exceptions from path lookup or filtering are printed and no callback is sent.
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds mUploadFiles, keeping only bundles whose key names an existing regular file in
     * their directory. The directory string is joined to the name with no separator added, so each
     * directory is expected to end with one. Lists returned earlier by the collection methods are
     * left as they were.
     */
    private void cleanUploadFilesList() {
        ArrayList<Bundle> localSyncArray = new ArrayList<>();
        int length = mUploadFiles.size();
        Log.v("Compress", "File count : " + length);
        for (int i = 0; i < length; i++) {
            Bundle bundle = mUploadFiles.get(i);
            String hvacUploadFileName = bundle.getString("FileName");
            String hvacUploadFileDirectory = bundle.getString("FileDirectory");
            Log.v("Compress", "File path : " + hvacUploadFileDirectory + hvacUploadFileName);
            // Keys that are null, shorter than four characters or the literal text null are
            // dropped; for example 5|x, three characters long, is skipped.
            if (!(hvacUploadFileName == null) && hvacUploadFileName.length() >= 4 && !hvacUploadFileName.equals("null")) {
                String[] SaveFiles = hvacUploadFileName.split("\\|");

                // The last pipe segment is the file name for both key formats:
                // 42|invoice|AuthenticationSignatureSyncStatus|sig.png and
                // 7|invoice_payment|pay.png give sig.png and pay.png.
                hvacUploadFileName = SaveFiles[SaveFiles.length - 1];
                File fileObj = new File(hvacUploadFileDirectory + hvacUploadFileName);
                // exists and isFile together exclude missing paths and directories.
                if (fileObj.exists() && fileObj.isFile()) {
                    localSyncArray.add(mUploadFiles.get(i));
                }
            }
        }
        // Replaces the shared list, so zip() and the callbacks only see the filtered entries.
        mUploadFiles = localSyncArray;
    }

    /**
     * Writes every listed file into a new file.zip, naming each entry by its full key and skipping
     * keys already written, and returns how many entries were added. Any exception is printed and
     * reported as 0.
     */
    private int zip() {
        try {
            String INPUT_ZIP_FILE_PATH = mContext.getFilesDir() + "/";
            String OutputZipPath = mContext.getExternalFilesDir(null) + "/";

            // FileOutputStream truncates an existing file.zip, so each run starts a fresh archive.
            FileOutputStream fileOutputStream = new FileOutputStream(OutputZipPath + "file.zip");
            ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));

            // Files are copied through a 1024-byte buffer, one chunk per read call.
            int BUFFER = 1024;
            byte data[] = new byte[BUFFER];
            BufferedInputStream inputStreamBuffer;
            // Holds the keys already written; ZipOutputStream rejects a second entry with the same
            // name, and repeated bundles such as the same equipment image collected twice would
            // otherwise cause that.
            ArrayList<String> addedFiles = new ArrayList<>();
            int filesAdded = 0;
            int length = mUploadFiles.size();
            for (int i = 0; i < length; i++) {
                Bundle bundle = mUploadFiles.get(i);
                String hvacUploadFileName = bundle.getString("FileName");
                String hvacUploadFileDirectory = bundle.getString("FileDirectory");
                String hvacUploadType = bundle.getString("Type");
                Log.v("Compress", "File path : " + hvacUploadFileDirectory + hvacUploadFileName);
                // Same length test as cleanUploadFilesList, which has already removed null, short
                // and null-text keys before this runs.
                if (!(hvacUploadFileName == null) && hvacUploadFileName.length() >= 4) {
                    String[] SaveFiles = hvacUploadFileName.split("\\|");

                    // The file on disk is the last key segment inside FileDirectory, while the zip
                    // entry keeps the full key.
                    String saveFileName = SaveFiles[SaveFiles.length - 1];
                    File fileObj = new File(hvacUploadFileDirectory + saveFileName);
                    // Rechecked because a file can disappear between filtering and zipping; such
                    // entries are skipped without counting.
                    if (fileObj.isFile()) {
                        if (!addedFiles.contains(hvacUploadFileName)) {
                            Log.v("Compress", "Adding:" + hvacUploadFileName);
                            FileInputStream inputStreamFile = new FileInputStream(hvacUploadFileDirectory + saveFileName);
                            inputStreamBuffer = new BufferedInputStream(inputStreamFile, BUFFER);
                            // The entry keeps the full "id|type|...|file" key for the server
                            ZipEntry ZipHvacUploadFileName = new ZipEntry(hvacUploadFileName);
                            zipOutputStream.putNextEntry(ZipHvacUploadFileName);
                            addedFiles.add(hvacUploadFileName);
                            int count;
                            // read returns -1 at end of file, and only the bytes actually read are
                            // written to the entry.
                            while ((count = inputStreamBuffer.read(data, 0, BUFFER)) != -1) {
                                zipOutputStream.write(data, 0, count);
                            }
                            // Both streams are closed after each file, so only one input file is
                            // open at a time.
                            inputStreamBuffer.close();
                            inputStreamFile.close();
                            // Counts entries written, not bundles seen, so duplicates and missing
                            // files do not raise the total.
                            filesAdded += 1;
                        } else {
                            // Duplicate keys are logged and skipped, leaving a single entry in the
                            // archive.
                            Log.d("Compress", "Already added : this " + hvacUploadFileName + " file already addes in zip archieve");
                        }
                    }
                }
            }
            Log.v("Compress", "All files added");
            // Closing writes the zip's central directory; the archive is not readable until this
            // runs, so it must finish before the upload starts.
            zipOutputStream.close();
            return filesAdded;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Any exception, for example from opening an input file, yields 0, which uploadZip treats
        // as nothing to send and deletes file.zip.
        return 0;
    }

    /**
     * Stores the Bundle that every later callback passes back unchanged; it must be called before
     * uploadZip to be included in the empty-list result.
     */
    public void setCallbackData(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * OkHttp interceptor that forwards the request and returns the response rebuilt around a copy
     * of its body text.
     */
    class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            long t1 = System.nanoTime();

            // proceed sends the request down the chain and returns the network response.
            okhttp3.Response response = chain.proceed(request);
            // ResponseBody.bytes() consumes and closes the one-shot body, so the response returned
            // upward needs a new body built from the captured text; this String constructor
            // decodes with the platform default charset.
            String responseSring = new String(response.body().bytes());
            // The rebuilt body keeps the original content type, so converters further up still see
            // the same media type.
            return response.newBuilder()
                    .body(ResponseBody.create(response.body().contentType(), responseSring))
                    .build();
        }
    }
}
