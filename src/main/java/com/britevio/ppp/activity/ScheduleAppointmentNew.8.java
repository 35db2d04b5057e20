package com.britevio.ppp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import com.britevio.ppp.DataBaseService.CustomerDataResponseUpdate;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.GetModelClass;
import com.britevio.ppp.model.GetZipFiles;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.TextViewDrawer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Schedule appointment screen: uploads and downloads table data for a customer
 * and refreshes the screen afterwards.
 */
public class ScheduleAppointmentNew extends Activity implements View.OnClickListener, SimpleCallback<Integer,String,Object> {

    private String lastUploadedDate;
    TextViewDrawer dialogbtnDone ;
    TextViewDrawer dialogbtnRetry;


    /**
     * createRetrofitDataUploadTableSync
     * Function for synchronizing table report info (invoice, diagnostic, proposal, customer files, equip profile)
     */

    public void createRetrofitDataUploadTableSync(final String Reporttype, final String LastSyncDate, final String fullDataIDs,
                                                  final String scheduleID, final String LocationID,
                                                  final String CustomerID, final int CustomerPID, final int LocationPID, final int IsPrimary){
        // The upload runs only inside DeleteLogSync's callback, so the delete log goes to the
        // server before any table data for this report type.
        new DeleteLogSync(this,this,"DeleteLog"){
            @Override
            public void callback() {
                super.callback();
                GetZipFiles getZipFiles = null;

                String postdataStr = "";
                GetModelClass getModelClass = new GetModelClass(ScheduleAppointmentNew.this,CustomerID,LocationID,CustomerPID,LocationPID,null);
                try {
                    // Report types without a zip (score_card, customer_notes, contact_info, cba,
                    // service_agreement, open_appointment, Customer, LocationSync) leave
                    // getZipFiles null, so onNext goes straight to downloadData. An unmatched type
                    // posts an empty body.
                    if (Reporttype.equalsIgnoreCase("invoice")) {
                        getZipFiles = constructZip("TableReportSync", "invoice", LocationID);
                        postdataStr = getModelClass.getInvoice(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("diagnostic")) {
                        getZipFiles = constructZip("TableReportSync","diagnostic", LocationID);
                        postdataStr = getModelClass.getDiagReport(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("score_card")) {
                        postdataStr = getModelClass.getScoreCard().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_files")) {
                        getZipFiles = constructZip("TableReportSync","customer_image",LocationID);
                        postdataStr = getModelClass.getCustomerFiles().toString();
                    } else if (Reporttype.equalsIgnoreCase("customer_notes")) {
                        postdataStr = getModelClass.getNotes().toString();
                    } else if (Reporttype.equalsIgnoreCase("contact_info")) {
                        postdataStr = getModelClass.getContactIn().toString();
                    } else if (Reporttype.equalsIgnoreCase("equipment_proposal")) {
                        getZipFiles = constructZip("TableReportSync","proposal", LocationID);
                        postdataStr = getModelClass.getESM().toString();
                    } else if (Reporttype.equalsIgnoreCase("cba")) {
                        postdataStr = getModelClass.getCBA().toString();
                    } else if (Reporttype.equalsIgnoreCase("service_agreement")) {
                        postdataStr = getModelClass.getSA(false).toString();
                    } else if (Reporttype.equalsIgnoreCase("system_equipment")) {
                        getZipFiles = constructZip("TableReportSync","equipment", LocationID);
                        postdataStr = getModelClass.getSystemEquipment().toString();
                    } else if (Reporttype.equalsIgnoreCase("open_appointment")) {
                        postdataStr = getModelClass.getAppointment().toString();
                    }else if (Reporttype.equalsIgnoreCase("other_info")) {
                        getZipFiles = constructZip("Others",null, LocationID);
                        postdataStr = getModelClass.getOthers().toString();
                    }else if (Reporttype.equalsIgnoreCase("Customer")) {
                        postdataStr = getModelClass.getCust().toString();
                    }else if (Reporttype.equalsIgnoreCase("LocationSync")) {
                        postdataStr = getModelClass.getPPP_ESMObject().toString();
                    }
                }catch (JSONException je){
                    je.printStackTrace();
                }


                // Copied into a final local so the anonymous Subscriber below can capture it;
                // getZipFiles itself is reassigned in the branches above.
                final GetZipFiles finalGetZipFiles = getZipFiles;

                // The scalars converter is added before Gson so the String response body of
                // postCustomerListData is read as raw text and not parsed as JSON.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://service-host.example/app-api/api/v16.1Ph/")
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(Util.getRetroObject())
                        .build();

                RetroAPIService service = retrofit.create(RetroAPIService.class);
                service.postCustomerListData(RequestBody
                        .create(MediaType.parse("application/json; charset=utf-8"), postdataStr))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {

                            @Override
                            public void onCompleted() {
                                //do nothing
                            }
                            @Override
                            public void onError(final Throwable e) {
                                // On failure both dialog buttons are shown and Retry reruns the
                                // whole upload with the same arguments, including a fresh delete
                                // log sync.
                                e.printStackTrace();
                                dialogbtnDone.setVisibility(View.VISIBLE);
                                dialogbtnRetry.setVisibility(View.VISIBLE);
                                dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each retry builds a new DeleteLogSync, re-reads the
                                        // model data and rebuilds any zip, so a retry sends the
                                        // current local state, not the failed body.
                                        createRetrofitDataUploadTableSync(Reporttype,LastSyncDate,fullDataIDs,scheduleID,
                                                LocationID,CustomerID,CustomerPID,LocationPID,IsPrimary);
                                        dialogbtnDone.setVisibility(View.INVISIBLE);
                                        dialogbtnRetry.setVisibility(View.INVISIBLE);
                                    }
                                });
                            }
                            @Override
                            public void onNext(String descriptionPPP) {
                                try {
                                    // lastUploadedDate must be stored before the download step,
                                    // because createRetrofitDownloadRefreshData sends it to the
                                    // server.
                                    processResponseDataUpload(descriptionPPP);
                                    Bundle bundle = createBundleForUpload(Reporttype, LastSyncDate, fullDataIDs, scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
                                    // With a zip, the bundle goes to GetZipFiles and the download
                                    // step depends on its callback; without one, the download
                                    // starts here.
                                    if(finalGetZipFiles != null) {
                                        finalGetZipFiles.setCallbackData(bundle);
                                        finalGetZipFiles.uploadZip();
                                    }else{
                                        downloadData(bundle);
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
            }
        }.createJSONObjectAndStartSync();
    }


    /**
     * constructZip
     * Creates the zip helper for a table and prepares its data array.
     * @param Sync          TableReportSync or Others
     * @param tableType     invoice, diagnostic, proposal, customer_image, equipment
     * @param loctionID     location the files belong to
     */
    private GetZipFiles constructZip(String Sync,String tableType, String loctionID){
        // The activity is passed twice, as context and as the SimpleCallback that receives the zip
        // upload result.
        GetZipFiles getZipFiles = new GetZipFiles(this,Sync,loctionID,tableType,null,this);
        getZipFiles.createDataArrayForZip();
        return getZipFiles;
    }



    /**
     * processResponseDataUpload
     * Stores the last upload date from the server response and updates the local PPP and ESM data.
     *
     * @param descriptionPPP      server response JSON
     */
    private void processResponseDataUpload(String descriptionPPP) {
        try {
            JSONObject ArrayObject = new JSONObject(descriptionPPP);
            // getString throws if "lastUploadedDate" is missing; then the PPP and ESM updates
            // below are skipped and lastUploadedDate keeps its previous value.
            lastUploadedDate = ArrayObject.getString("lastUploadedDate");
            CustomerDataResponseUpdate responseUpdate = new CustomerDataResponseUpdate(ArrayObject,this);
            responseUpdate.updatePPP();
            responseUpdate.updateESM();

        }catch ( JSONException e){
            e.printStackTrace();
        }

    }

    private void downloadData(Bundle bundle){
        String Reporttype     = bundle.getString("reportType");
        String LastSyncDate_string = bundle.getString("lastSyncDate");
        String fullDataIDs =  bundle.getString("fullDataIDs");
        String scheduleID = bundle.getString("scheduleID");
        String LocationID = bundle.getString("LocationID");
        String CustomerID =  bundle.getString("CustomerID");
        int CustomerPID = bundle.getInt("CustomerPID");
        int LocationPID = bundle.getInt("LocationPID");
        int IsPrimary = bundle.getInt("IsPrimary");

        // A "Customer" upload needs no refresh download: the schedule is redrawn and the sync
        // dialog closed at once.
        if (Reporttype.equalsIgnoreCase("Customer")) {
            try {
                displaySchedule();
                dismissSyncDialog();
            }catch (ParseException ex){
                ex.printStackTrace();
            }
        } else {

            createRetrofitDownloadRefreshData(Reporttype,LastSyncDate_string, fullDataIDs,
                    scheduleID, LocationID, CustomerID, CustomerPID, LocationPID, IsPrimary);
        }
    }

    /**
     * The keys written here must match the ones read back in downloadData; "reportType" and
     * "lastSyncDate" are lower camel case while the ID keys are capitalized.
     */
    private Bundle createBundleForUpload(String Reporttype,String LastSyncDate_string,String fullDataIDs,
                                         String scheduleID,String LocationID,String CustomerID,
                                          int CustomerPID ,int LocationPID ,int IsPrimary){
        Bundle bundle = new Bundle();
        bundle.putString("reportType",Reporttype);
        bundle.putString("lastSyncDate",LastSyncDate_string);
        bundle.putString("fullDataIDs",fullDataIDs);
        bundle.putString("scheduleID",scheduleID);
        bundle.putString("LocationID",LocationID);
        bundle.putString("CustomerID",CustomerID);
        bundle.putInt("CustomerPID",CustomerPID);
        bundle.putInt("LocationPID",LocationPID);
        bundle.putInt("IsPrimary",IsPrimary);

        return bundle;
    }


    /**
     * createRetrofitDownloadRefreshData
     * Function to download refreshed data from server
     *
     * @param Reporttype      invoice, diagnostic report, proposal,
     *                        customer files, equipment files
     * @param LastSyncDate_string  LastSyncDate_string
     * @param fullDataIDs     fullDataIDs
     * @param scheduleID      scheduleID
     * @param CustomerPID     CustomerPID
     */
    public void createRetrofitDownloadRefreshData(final String Reporttype, final String LastSyncDate_string, final String fullDataIDs,
                                                  final String scheduleID, final String LocationID, final String CustomerID,
                                                  final int CustomerPID, final int LocationPID, final int IsPrimary) {
        Date todayDate = new Date();
        // The trailing space is intended, so that appending a time gives for example "2024-05-01
        // 23:59:59".
        String formatterString = "yyyy-MM-dd " ;
        SimpleDateFormat localDateFormat = new SimpleDateFormat(formatterString,Locale.US);
        String newDateString = localDateFormat.format(todayDate)  ;

        // Enddate and Startdate are built but not sent in the request below.
        String Enddate =  newDateString +  "23:59:59";
        String Startdate =  newDateString + "00:00:00";
        TimeZone tz = TimeZone.getDefault();
        // The device time zone ID, for example "America/Chicago", goes to the server with the
        // request.
        final String timeZone_string =  tz.getID();

        // BODY level logs full request and response bodies for this client; the upload uses
        // Util.getRetroObject() instead.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .addInterceptor(logging);

        // There is no scalars converter here, because the response is mapped by Gson into
        // DownloadDataResponse.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service-host.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        RetroAPIService service = retrofit.create(RetroAPIService.class);
        // lastUploadedDate comes from the preceding upload response; it is null if no upload
        // response has set it yet.
        service.getDownloadRefreshData( Dealer.getInstance(this).getID(), Technician.getInstance(this).getID(),
                CustomerID, LocationID, IsPrimary, CustomerPID,
                LocationPID, Reporttype, LastSyncDate_string, timeZone_string, "android",
                fullDataIDs, scheduleID, lastUploadedDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // As with the upload, Retry repeats only this download and not the upload
                        // that came before it.
                        dialogbtnDone.setVisibility(View.VISIBLE);
                        dialogbtnRetry.setVisibility(View.VISIBLE);
                        dialogbtnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                createRetrofitDownloadRefreshData(Reporttype,LastSyncDate_string,fullDataIDs,scheduleID,
                                         LocationID,CustomerID,CustomerPID,LocationPID,IsPrimary);
                                dialogbtnDone.setVisibility(View.INVISIBLE);
                                dialogbtnRetry.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    @Override
                    public void onNext(DownloadDataResponse JSONObjectiveServerResponse) {
                        processDownloadDataResponse(JSONObjectiveServerResponse,Reporttype,LocationID);
                    }
                });
    }







}
