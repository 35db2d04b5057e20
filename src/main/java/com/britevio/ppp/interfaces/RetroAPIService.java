/*
 * Declares the app's HTTP contract with its server as a Retrofit interface: each method pairs one
 * HTTP verb with a path, either fixed or supplied at call time, and Retrofit generates the
 * implementation, so nothing here holds state or requires a call order. Most methods send a
 * form-encoded POST whose keys are the exact @Field strings, usually the dealer and technician IDs
 * plus device type and time zone. The registered converter decodes each reply into the declared
 * model type. Methods taking one RequestBody post a body the caller has already built, the
 * multipart methods upload files, and the @Url and @Streaming methods fetch files from any
 * address. Observable results come from RxJava 1 and send the request only when subscribed, while
 * Call results let the caller choose a blocking execute or an asynchronous enqueue.
 */
package com.britevio.ppp.interfaces;

import com.britevio.model.structure.Non_Sync_Files_Status_Data;
import com.britevio.model.structure.Pdf_download_URL;
import com.britevio.model.structure.TechnicianLeaderboard;
import org.json.JSONObject;
import com.britevio.ppp.model.AppointmentSync.AppointmentSyncResponse;
import com.britevio.ppp.model.AppointmentSync.ScheduleTechnicianSyncResponse;
import com.britevio.ppp.model.AppointmentUpload.AppointmentUploadResponse;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.MainSyncDealerTechResponse;
import com.britevio.ppp.model.ServiceCall.ApptCalender;
import com.britevio.ppp.model.ServiceCall.CusArray;
import com.britevio.ppp.model.ServiceCall.PreSurvey;
import com.britevio.ppp.model.ServiceCall.Response;
import com.britevio.ppp.model.ServiceCall.ScheduleAdd;
import com.britevio.ppp.model.ServiceCall.ServiceCallArrivalTime;
import com.britevio.ppp.model.TechInstallStatusResponse;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.common.MailResponse;
import com.britevio.ppp.model.common.OnTheFlyRepair;
import com.britevio.ppp.model.common.Status;
import com.britevio.ppp.model.custimerList.CustomerListDataResponse;
import com.britevio.ppp.model.custimerList.CustomerMetaDataSyncResponse;
import com.britevio.ppp.model.custimerList.CustomerSearchResponse;
import com.britevio.ppp.model.mainSync.common.ResetSettings;
import com.britevio.ppp.model.mainSync.equipmentPricingESM.EquipmentPricingResponse;
import com.britevio.ppp.model.mainSync.marketingFilesPPP.PPPMarketingFileInfo;
import com.britevio.ppp.model.mainSync.repairTaskPartsPPP.RepairTasksPartsResponse;
import com.britevio.ppp.model.mainSync.settingsESM.ESMSettingsResponse;
import com.britevio.ppp.model.mainSync.settingsPPP.PPPSettingsResponse;
import com.britevio.ppp.model.proposalStep10.ESMCustomerDownloadResponse;
import com.britevio.ppp.model.todo.TodoResponse;
import com.britevio.ppp.model.todo.TodoSettings;
import com.britevio.ppp.model.updateCounter.UpdateCounterResponse;
import com.britevio.ppp.model.uploadzip.UploadZipResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface RetroAPIService {

    /**
     * Posts the caller's body unchanged; nothing here sets a content type, so the media type the
     * server sees is the one attached to the RequestBody when it was created. The reply is exposed
     * as a plain String, which works only if a converter able to produce String is registered.
     * Because the Observable is cold, nothing is sent until something subscribes, and each new
     * subscription sends the delete request again.
     */
    @POST("delete_log")
    Observable<String> deleteLogSync(@Body RequestBody diff);

    /**
     * Shares the customer_upload_sync path with updateOrder and uploadData. All three post a
     * caller-built raw body and differ only in how the reply is exposed: a String here, a parsed
     * CustomerListDataResponse in updateOrder, and an unparsed ResponseBody through a Call in
     * uploadData. Choosing among them changes parsing and threading on the client only; the server
     * receives the same kind of request from each.
     */
    @POST("customer_upload_sync")
    Observable<String> postCustomerListData(@Body RequestBody order);

    //Customer List Data
    @FormUrlEncoded
    @POST("customer_list_sync")
    Observable<CustomerListDataResponse> getCustomerListData(@Field("dealerID") int dealerID,
                                                             @Field("technicianID") int technicianID,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("timeZone") String timeZone,
                                                             @Field("customerLimitStart") int customerLimitStart,
                                                             @Field("apiToken") String apiToken);

    /**
     * Month and year travel as strings, so the server receives exactly the text the caller
     * formats; "3" and "03" are different form values. displayType is an int, sent as its decimal
     * text. The reply must be a top-level JSON array, decoded straight into an ArrayList of
     * TechnicianLeaderboard, and a reply of any other shape fails conversion and reaches the
     * subscriber's onError. Unlike getCustomerListData, this request carries no apiToken field.
     */
    @FormUrlEncoded
    @POST("leaderboard_report")
    Observable<ArrayList<TechnicianLeaderboard>> getLeaderboardData(@Field("dealerID") int dealerID,
                                                                    @Field("technicianID") int technicianID,
                                                                    @Field("timeZone") String timeZone,
                                                                    @Field("deviceType") String deviceType,
                                                                    @Field("displayType") int displayType,
                                                                    @Field("month") String month,
                                                                    @Field("year") String year);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * Has the same annotations and parameter as downloadFile, so for a given URL the two methods
     * build identical GET requests; they differ only in name. The same streaming rule applies: the
     * subscriber must consume and close the returned body, and an unsubscribe before the response
     * arrives cancels the underlying call.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadEquipmentFile(@Url String url);

    /**
     * Returns a Call rather than an Observable, so the caller chooses between a blocking execute,
     * which must not run on Android's main thread, and an asynchronous enqueue. A Call can run
     * only once; a retry needs clone(). Streaming still applies, so a successful response's body
     * must be read and closed by the caller. On a non-2xx status, body() is null and the server's
     * reply is in errorBody instead.
     */
    @Streaming
    @GET

    Call<ResponseBody> downloadFileZip(@Url String url);

    /**
     * The path starts with p3/api/ but has no leading slash, so it still resolves below the base
     * URL like the plain sync endpoints. The caller supplies the entire body, and the reply is
     * parsed into Non_Sync_Files_Status_Data. A non-2xx status reaches onError as an HttpException
     * rather than as a parsed object, and a 2xx reply of an unexpected shape surfaces as a
     * conversion error.
     */
    @POST("p3/api/check-non-sync-files")
    Observable<Non_Sync_Files_Status_Data> checkNonSynchFiles(@Body RequestBody order);


    @FormUrlEncoded
    @POST("get_technician_data_to_cc")
    Observable<Response> updateDisplayCalendar(@Field("dealerID") int dealerID,
                                               @Field("technicianID") int technicianID,
                                               @Field("timeZone") String timeZone,
                                               @Field("deviceType") String deviceType,
                                               @Field("IsDisplayCalendar") int IsDisplayCalendar);


    @Multipart
    @POST("p3/api/upload-files")
    Observable<UploadZipResponse> uploadFile(@Part MultipartBody.Part filez,
                                             @Part("dealerID") int dealerID,
                                             @Part("technicianID") int technicianID,
                                             @Part("deviceType") String deviceType,
                                             @Part("timeZone") String timeZone);


    /**
     * The Java parameter names differ from the wire keys (dealer_ID goes out as dealerID, device
     * as deviceType), and only the annotation strings reach the server. Every parameter except the
     * two strings is a primitive int, so those fields are always present; passing 0 sends the text
     * "0" rather than omitting the field. The reply decodes into the common Status model, which
     * inRouteMailSend and sentCustomerAddress also return.
     */
    @FormUrlEncoded
    @POST("update_background_sync_status")
    Observable<Status> updateBackgroundSyncStatus(@Field("dealerID") int dealer_ID,
                                                  @Field("technicianID") int technician_ID,
                                                  @Field("deviceType") String device,
                                                  @Field("timeZone") String timeZone,
                                                  @Field("scheduleID") int scheduleID,
                                                  @Field("backgroundSyncLogID") int backgroundSyncLogID);


    /**
     * Posts to get_time_slots and decodes a top-level JSON array into a list of
     * ServiceCallArrivalTime. date and duration are free-form strings that pass through unchanged,
     * so their format is whatever the caller sends; nothing here checks them. A reply that is not
     * an array fails conversion and reaches onError.
     */
    @FormUrlEncoded
    @POST("get_time_slots")
    Observable<List<ServiceCallArrivalTime>> sendServiceCallType(@Field("dealerID") int dealerID,
                                                                 @Field("technicianID") int technicianID,
                                                                 @Field("deviceType") String deviceType,
                                                                 @Field("timeZone") String timeZone,
                                                                 @Field("date") String date,
                                                                 @Field("duration") String duration);


    /**
     * Sends only the file part and a dealer ID, keyed DealerID with a capital D where uploadFile
     * uses dealerID, and it omits the technician, device and time zone parts that uploadFile adds.
     * The reply is kept as a raw String, so the caller must decide for itself whether the upload
     * succeeded. As with uploadFile, the int part is encoded by the request-body converter.
     */
    @Multipart
    @POST("p3/api/upload-not-synced-files")
    Observable<String> uploadNonSyncFile(@Part MultipartBody.Part filez,
                                         @Part("DealerID") int dealerID);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("email/send-mail.php")
    Observable<MailResponse> sendMail(@Field("DealerID") int DealerID,
                                      @Field("TechnicianID") int TechnicianID,
                                      @Field("CustomerID") String CustomerID,
                                      @Field("Type") String Type,
                                      @Field("ID") String ID,
                                      @Field("email") String email,
                                      @Field("deviceType") String deviceType,
                                      @Field("timeZone") String timezone,
                                      @Field("appVersion") String appVersion);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("p3/send-invoice-email")
    Observable<MailResponse> sendMailInvoice(@Field("dealerID") int dealerID,
                                             @Field("technicianID") int technicianID,
                                             @Field("invoiceID") String invoiceID,
                                             @Field("invoicePID") int invoicePID,
                                             @Field("CusPID") int CusPID,
                                             @Field("customerID") String customerID,
                                             @Field("is_public") String is_public,
                                             @Field("email_address") String email_address,
                                             @Field("deviceType") String deviceType,
                                             @Field("timeZone") String timezone,
                                             @Field("invAsPdf") int invAsPdf,
                                             @Field("customEmailContent") String customEmailContent,
                                             @Field("appVersion") String appVersion);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("p3/email-proposal-option")
    Observable<MailResponse> sendMailPdfOption(@Field("dealerID") int dealerID,
                                               @Field("technicianID") int technicianID,
                                               @Field("timeZone") String timeZone,
                                               @Field("deviceType") String deviceType,
                                               @Field("attachToEmail") int attachToEmail,
                                               @Field("isApp") int isApp,
                                               @Field("optionID") String optionID,
                                               @Field("proposalID") String proposalID,
                                               @Field("email_address") String email_address);

    /**
     * Carries the same fields as sendMailPdfOption except optionID, so the form has no option
     * selector at all, only proposalID and the recipient address. attachToEmail and isApp are ints
     * sent as decimal text, so 1 and 0 become "1" and "0". The reply is parsed into the same
     * MailResponse model that the other mail calls return.
     */
    @FormUrlEncoded
    @POST("p3/email-compare-proposal")
    Observable<MailResponse> sendMailPdfCompareProposal(@Field("dealerID") int dealerID,
                                                        @Field("technicianID") int technicianID,
                                                        @Field("timeZone") String timeZone,
                                                        @Field("deviceType") String deviceType,
                                                        @Field("attachToEmail") int attachToEmail,
                                                        @Field("isApp") int isApp,
                                                        @Field("proposalID") String proposalID,
                                                        @Field("email_address") String email_address);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("p3/send-diagnostic-email")
    Observable<MailResponse> sendMailDiagnostic(@Field("dealerID") int dealerID,
                                                @Field("technicianID") int technicianID,
                                                @Field("diagReportID") String diagReportID,
                                                @Field("diagReportPID") int diagReportPID,
                                                @Field("CusPID") int CusPID,
                                                @Field("customerID") String customerID,
                                                @Field("is_public") String is_public,
                                                @Field("email_address") String email_address,
                                                @Field("deviceType") String deviceType,
                                                @Field("timeZone") String timezone,
                                                @Field("appVersion") String appVersion);

    /**
     * Posts a caller-built body to on_the_fly_repair_task and parses the reply into
     * OnTheFlyRepair. Whatever the result holds comes from the server's reply, not from local
     * computation, so it can only be read after the request completes. A lost connection reaches
     * onError as an IOException, and a non-2xx status reaches it as an HttpException.
     */
    @POST("on_the_fly_repair_task")
    Observable<OnTheFlyRepair> getCalculatedPrice(@Body RequestBody data);


    //Custom Send Mail API
    @FormUrlEncoded
    @POST("p3/old-way-proposal-email")
    Observable<MailResponse> sendMailESM(@Field("DealerID") int DealerID,
                                         @Field("TechnicianID") int TechnicianID,
                                         @Field("CustomerID") String CustomerID,
                                         @Field("Type") String Type,
                                         @Field("ID") String ID,
                                         @Field("Email") String Email,
                                         @Field("isAllOption") int isAllOption,
                                         @Field("OptionID") String OptionID,
                                         @Field("appVersion") String appVersion);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("includes/apps/esm-send-mail.php")
    Observable<MailResponse> sendMailESMPostCheckListMaterialList(@Field("DealerID") int DealerID,
                                                                  @Field("TechnicianID") int TechnicianID,
                                                                  @Field("CustomerID") String CustomerID,
                                                                  @Field("Type") String Type,
                                                                  @Field("ID") String ID,
                                                                  @Field("Email") String Email,
                                                                  @Field("isAllOption") int isAllOption,
                                                                  @Field("OptionID") String OptionID,
                                                                  @Field("appVersion") String appVersion);

    //Custom Send Mail API
    @FormUrlEncoded
    @POST("p3/send-proposal-email")
    Observable<MailResponse> sendMailESMCustomProposal(@Field("dealerID") int dealerID,
                                                       @Field("technicianID") int technicianID,
                                                       @Field("timeZone") String timeZone,
                                                       @Field("deviceType") String deviceType,
                                                       @Field("is_public") int is_public,
                                                       @Field("customerID") String customerID,
                                                       @Field("proposalID") String proposalID,
                                                       @Field("email_address") String email_address,
                                                       @Field("isAllOption") int isAllOption,
                                                       @Field("OptionID") String OptionID,
                                                       @Field("appVersion") String appVersion);

    //Customer List Search Cloud
    @FormUrlEncoded
    @POST("customer_cloud_search")
    Observable<List<CustomerSearchResponse>> performCustomerSearchCloud(@Field("dealerID") int dealerID,
                                                                        @Field("technicianID") String technicianID,
                                                                        @Field("searchKeyword") String searchKeyword,
                                                                        @Field("deviceType") String deviceType,
                                                                        @Field("timeZone") String timeZone);

    //Update Order API
    @POST("customer_upload_sync")
    Observable<CustomerListDataResponse> updateOrder(@Body RequestBody order);

    //Upload Data API
    @POST("customer_upload_sync")
    Call<ResponseBody> uploadData(@Body RequestBody order);


    /**
     * Raw-body upload whose reply is parsed into AppointmentUploadResponse. Because the Observable
     * is cold, each subscription posts the body again, so a resubscription or a retry operator in
     * the caller's chain sends the same appointment data to the server more than once. The body
     * has to be complete when the request is made, since nothing is added here.
     */
    @POST("appointment_upload_sync")
    Observable<AppointmentUploadResponse> uploadappointment(@Body RequestBody order);


    /**
     * The reply type is Android's org.json.JSONObject. The converter must be able to build this
     * Android class, or conversion fails at runtime.
     */
    @POST("cayan_upload_sync")
    Observable<org.json.JSONObject> sendCayanTransactionLog(@Body RequestBody order);


    //Update Customer Metadata
    @FormUrlEncoded
    @POST("customer_location_sync")
    Observable<CustomerMetaDataSyncResponse> getCustomerMetaData(@Field("dealerID") int dealerID,
                                                                 @Field("technicianID") int technicianID,
                                                                 @Field("customerPID") int customerPID,
                                                                 @Field("timeZone") String timeZone,
                                                                 @Field("deviceType") String deviceType,
                                                                 @Field("syncType") String syncType);

    //Update Customer Metadata
    @FormUrlEncoded
    @POST("customer_location_sync")
    Observable<CustomerMetaDataSyncResponse> getCustomerLocationData(@Field("dealerID") int dealerID,
                                                                     @Field("technicianID") int technicianID,
                                                                     @Field("customerPID") int customerPID,
                                                                     @Field("locationPID") int locationPID,
                                                                     @Field("locationID") String locationID,
                                                                     @Field("isPrimaryLocation") int isPrimaryLocation,
                                                                     @Field("dataStatus") int dataStatus,
                                                                     @Field("lastSyncDate") String lastSyncDate,
                                                                     @Field("timeZone") String timeZone,
                                                                     @Field("deviceType") String deviceType,
                                                                     @Field("syncType") String syncType,
                                                                     @Field("lastUploadedDate") String lastUploadedDate,
                                                                     @Field("invoiceList") String invoiceList);


    //Download Data API
    @FormUrlEncoded
    @POST("download_report_item")
    Observable<DownloadDataResponse> getDownloadData(@Field("dealerID") int dealerID,
                                                     @Field("technicianID") int technicianID,
                                                     @Field("customerID") String customerID,
                                                     @Field("locationID") String locationID,
                                                     @Field("customerPID") int customerPID,
                                                     @Field("locationPID") int locationPID,
                                                     @Field("isPrimaryLocation") int isPrimaryLocation,
                                                     @Field("reportPID") String reportPID,
                                                     @Field("reportID") String reportID,
                                                     @Field("reportType") String reportType,
                                                     @Field("lastSyncDate") String lastSyncDate,
                                                     @Field("timeZone") String timeZone,
                                                     @Field("deviceType") String deviceType);

    //Download Data API
    @FormUrlEncoded
    @POST("download_or_refresh_report")
    Observable<DownloadDataResponse> getDownloadRefreshData(@Field("dealerID") int dealerID,
                                                            @Field("technicianID") int technicianID,
                                                            @Field("customerID") String customerID,
                                                            @Field("locationID") String locationID,
                                                            @Field("isPrimaryLocation") int isPrimaryLocation,
                                                            @Field("customerPID") int customerPID,
                                                            @Field("locationPID") int locationPID,
                                                            @Field("reportType") String reportType,
                                                            @Field("lastSyncDate") String lastSyncDate,
                                                            @Field("timeZone") String timeZone,
                                                            @Field("deviceType") String deviceType,
                                                            @Field("fullDataIDs") String fullDataIDs,
                                                            @Field("scheduleID") String scheduleID,
                                                            @Field("lastUploadedDate") String lastUploadedDate);

    //Sync Table Data API
    @FormUrlEncoded
    @POST("refresh_report_item_filter_size")
    Observable<DownloadDataResponse> getSyncRowData(@Field("dealerID") int dealerID,
                                                    @Field("technicianID") int technicianID,
                                                    @Field("customerID") String customerID,
                                                    @Field("locationID") String locationID,
                                                    @Field("customerPID") int customerPID,
                                                    @Field("locationPID") int locationPID,
                                                    @Field("isPrimaryLocation") int isPrimaryLocation,
                                                    @Field("reportPID") String reportPID,
                                                    @Field("reportID") String reportID,
                                                    @Field("reportType") String reportType,
                                                    @Field("lastSyncDate") String lastSyncDate,
                                                    @Field("timeZone") String timeZone,
                                                    @Field("deviceType") String deviceType,
                                                    @Field("lastUploadedDate") String lastUploadedDate,
                                                    @Field("isEquipmentImagetoDownload") int isEquipmentImagetoDownload);

    //Equipment Images API
    @FormUrlEncoded
    @POST("equipment_image_urls")
    Observable<DownloadDataResponse> downloadEquipmentImages(@Field("dealerID") int dealerID,
                                                             @Field("technicianID") int technicianID,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("timeZone") String timeZone,
                                                             @Field("dataPID") String dataPID,
                                                             @Field("dataID") String dataID);

    //Get Proposal PDF Link API
    @FormUrlEncoded
    @POST("p3/view-proposal-public-pdf")
    Observable<Pdf_download_URL> getESMPdfUrl(@Field("DealerID") int DealerID,
                                              @Field("propPID") int propPID,
                                              @Field("isApp") int isApp);


    //Send Material List API
    @FormUrlEncoded
    @POST("p3/public-material-list-email")
    Observable<MailResponse> sendEsmMaterialList(@Field("dealerID") int dealerID,
                                                 @Field("technicianID") int technicianID,
                                                 @Field("timeZone") String timeZone,
                                                 @Field("deviceType") String deviceType,
                                                 @Field("proposalID") String proposalID,
                                                 @Field("email_address_material") String email_address);

    //Send Support Files API
    @GET("p3/send-support-materials-files")
    Observable<MailResponse> sendSupportFiles(@Query("DealerID") int DealerID,
                                              @Query("FileID") String FileID,
                                              @Query("EmailAddress") String EmailAddress,
                                              @Query("CusPID") String CusPID,
                                              @Query("CusUUID") String CusUUID,
                                              @Query("appVersion") String appVersion);

    //Get Compare Download Link API
    @FormUrlEncoded
    @POST("p3/compare-proposal-public-pdf")
    Observable<Pdf_download_URL> getESMPCompareUrl(@Field("DealerID") int DealerID,
                                                   @Field("propPID") int propPID,
                                                   @Field("isApp") int isApp);

    //Get Invoice PDF Link API
    @FormUrlEncoded
    @POST("p3/invoice-public-pdf")
    Observable<Pdf_download_URL> getInvoicePdfUrl(@Field("dealerId") int dealerId,
                                                  @Field("cid") int cid,
                                                  @Field("lid") int lid,
                                                  @Field("iid") int iid,
                                                  @Field("is_public") int is_public,
                                                  @Field("isApp") int isApp);

    //Status Update
    @FormUrlEncoded
    @POST("appointment_status_update")
    public Observable<String> AppointmentStatusUpdate(
            @Field("dealerID") int dealerID,
            @Field("technicianID") int technicianID,
            @Field("timeZone") String timeZone,
            @Field("scheduleID") int scheduleID,
            @Field("statusFieldName") String statusFieldName,
            @Field("statusFieldValue") int statusFieldValue,
            @Field("dateFieldName") String dateFieldName,
            @Field("dateFieldValue") String dateFieldValue,
            @Field("technicianNote") String technicianNote,
            @Field("deviceType") String deviceType,
            @Field("isInRouteChecked") int isInRouteChecked,
            @Field("isMultipleTuneUp") int isMultipleTuneUp,
            @Field("checkedTuneUpIDs") String checkedTuneUpIDs,
            @Field("scheduleStatusID") int scheduleStatusID,
            @Field("isCustomStatus") int isCustomStatus,
            @Field("apiToken") String apiToken);


    //Create Schedule
    @FormUrlEncoded
    @POST("appointment_modern_add")
    Observable<Response> createScheduleCalender(@Field("dealerID") String dealerID,
                                                @Field("technicianID") String technicianID,
                                                @Field("deviceType") String deviceType,
                                                @Field("timeZone") String timeZone,
                                                @Field("scheduleID") String scheduleID,
                                                @Field("selectedTechnicianID") String selectedTechnicianID,
                                                @Field("CusPID") String CusPID,
                                                @Field("CustomerID") String CustomerID,
                                                @Field("LocPID") String LocPID,
                                                @Field("LocationID") String LocationID,
                                                @Field("ServiceCallTypeID") String ServiceCallTypeID,
                                                @Field("CallTypeDuration") String CallTypeDuration,
                                                @Field("LeadSourceID") String LeadSourceID,
                                                @Field("ScheduleDate") String ScheduleDate,
                                                @Field("PONumber") String PONumber,
                                                @Field("PONumberLabel") String PONumberLabel,
                                                @Field("Description") String Description,
                                                @Field("Notes") String Notes,
                                                @Field("ScheduleStatusID") String ScheduleStatusID,
                                                @Field("StatusField") String StatusField,
                                                @Field("StatusDateField") String StatusDateField,
                                                @Field("ArrivalWindow") String ArrivalWindow,
                                                @Field("ScheduleFrom") String ScheduleFrom,
                                                @Field("DiagnosticFeeID") String DiagnosticFeeID,
                                                @Field("ArrivalWindowID") String ArrivalWindowID,
                                                @Field("PostSurveyDetails") String PostSurveyDetails,
                                                @Field("Tags") String iTags, @Field("apiToken") String uniqueID);


    //Create Generic Schedule
    @FormUrlEncoded
    @POST("appointment_general_add")
    Observable<Response> createGenericCall(@Field("dealerID") String dealerID,
                                           @Field("technicianID") String technicianID,
                                           @Field("deviceType") String deviceType,
                                           @Field("timeZone") String timeZone,
                                           @Field("scheduleID") String scheduleID,
                                           @Field("selectedTechnicianID") String selectedTechnicianID,
                                           @Field("phaseCodeID") String phaseCodeID,
                                           @Field("ScheduleDate") String ScheduleDate,
                                           @Field("CallTypeDuration") String CallTypeDuration,
                                           @Field("subject") String subject,
                                           @Field("Description") String Description);

    //Create Recurring Generic Schedule
    @POST("appointment_general_recurring_add")
    Observable<Response> createRecurringGenericCall(@Body RequestBody recurring_json);


    /**
     * The whole path comes from ecryptUrl. With encoded = true it is inserted without
     * percent-encoding slashes, so "reader/status" becomes two path segments rather than
     * reader%2Fstatus. Both headers are set on each call: accept states the reply format
     * requested, and X-Api-Key carries the token. A null value for either omits that header. The
     * reply is kept as a raw String.
     */
    @GET("{ecryptUrl}")
    Observable<String> getEcryptReaderStatus(@Header("accept") String accept,
                                             @Header("X-Api-Key") String token,
                                             @Path(encoded = true, value = "ecryptUrl") String ecryptUrl);

    /**
     * The leading slash makes the path root-relative, so any path in the base URL is dropped; with
     * a base ending in /api/, the request still goes to /v2/pos at the host root. TransportKey and
     * Format are sent as URL-encoded query parameters, and a null value drops that parameter from
     * the query string.
     */
    @GET("/v2/pos")
    Observable<String> getGeniusPayment(@Query("TransportKey") String string_transportKey,
                                        @Query("Format") String string_format
    );

    /**
     * Uses the same root-relative /v2/pos endpoint as getGeniusPayment but sends an Action
     * parameter instead of TransportKey. Apart from Format, the two methods send different query
     * keys, so neither request carries the other's selector. The reply is again a raw String for
     * the caller to interpret.
     */
    @GET("/v2/pos")
    Observable<String> getGeniusPaymentReaderStatus(@Query("Action") String action,
                                                    @Query("Format") String string_format
    );


    //Check In Route Invoice Update API
    @FormUrlEncoded
    @POST("check_invoice_update")
    Observable<String> checkInvoiceUpdated(@Field("dealerID") int dealerID,
                                           @Field("technicianID") int technicianID,
                                           @Field("deviceType") String deviceType,
                                           @Field("timeZone") String timeZone,
                                           @Field("invPID") String invPID,
                                           @Field("invoiceID") String invoiceID,
                                           @Field("editedDate") String editedDate);

    //Reschedule Appointment
    @FormUrlEncoded
    @POST("appointment_reschedule")
    Observable<Response> appointmentReschedule(
            @Field("dealerID") Integer dealerID,
            @Field("technicianID") Integer technicianID,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone,
            @Field("duration") String duration,
            @Field("startTime") String startTime,
            @Field("selectedTechnicianID") String selectedTechnicianID,
            @Field("scheduleID") String ScheduleID,
            @Field("ArrivalWindowID") String ArrivalWindowID,
            @Field("ArrivalWindow") String ArrivalWindow);

    //Create Schedule
    @FormUrlEncoded
    @POST("admin_608/json/app_service_calls_new_action.php")
    Observable<Response> createSchedule(@Field("DealerID") String dealerID,
                                        @Field("TechnicianID") String technicianID,
                                        @Field("CusPID") String CusPID,
                                        @Field("CustomerID") String CustomerID,
                                        @Field("LocPID") String LocPID,
                                        @Field("LocationID") String LocationID,
                                        @Field("ServiceCallTypeID") String ServiceCallTypeID,
                                        @Field("CallTypeDuration") String CallTypeDuration,
                                        @Field("LeadSourceID") String LeadSourceID,
                                        @Field("ScheduleDate") String ScheduleDate,
                                        @Field("Description") String Description,
                                        @Field("TechnicianNote") String TechnicianNote,
                                        @Field("ScheduleStatusID") String ScheduleStatusID,
                                        @Field("StatusField") String StatusField,
                                        @Field("StatusDateField") String StatusDateField,
                                        @Field("ArrivalWindow") String ArrivalWindow,
                                        @Field("ScheduleFrom") String ScheduleFrom,
                                        @Field("Tags") String aTags, @Field("apiToken") String uniqueID);


    //MainSync Related APIs
    @FormUrlEncoded
    @POST("company_technician_info")
    Observable<MainSyncDealerTechResponse> getDealerTechnician(@Field("dealerID") int dealerID,
                                                               @Field("technicianID") int technicianID,
                                                               @Field("deviceType") String deviceType,
                                                               @Field("timeZone") String timeZone,
                                                               @Field("apiToken") String apiToken);

    //Dealer & Technician details on first login
    @FormUrlEncoded
    @POST("server_login_details")
    Observable<MainSyncDealerTechResponse> getDealerTechnicianFirsLogin(@Field("technicianEmail") String technicianEmail,
                                                                        @Field("deviceType") String deviceType,
                                                                        @Field("apiToken") String apiToken);

    /**
     * IsDeleteDiagCompSettings is a boxed Integer, so passing null leaves that field out of the
     * form entirely, while 0 sends the text "0". A caller choosing between null and 0 therefore
     * sends two different requests. The reply is parsed into PPPSettingsResponse, which
     * downloadServAgrmnt also uses.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/company_settings")
    Observable<PPPSettingsResponse> getCompanySettingsPPP(@Field("dealerID") int dealerID,
                                                          @Field("technicianID") int technicianID,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("timeZone") String timeZone,
                                                          @Field("IsDeleteDiagCompSettings") Integer IsDeleteDiagCompSettings,
                                                          @Field("apiToken") String apiToken);


    /**
     * Returns a Call, so it can be run synchronously with execute or asynchronously with enqueue
     * without an Rx chain. It reuses PPPSettingsResponse as its reply type. Unlike the other
     * main_sync/p3 requests, it sends no apiToken, and its one extra field, ServiceAgreementID, is
     * a primitive int that is always present.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/servagrmnt_data_for_push_notification")
    Call<PPPSettingsResponse> downloadServAgrmnt(@Field("dealerID") int dealerID,
                                                 @Field("technicianID") int technicianID,
                                                 @Field("timeZone") String timeZone,
                                                 @Field("deviceType") String deviceType,
                                                 @Field("ServiceAgreementID") int ServiceAgreementID);

    /**
     * The first of five main_sync/p3 methods that decode into RepairTasksPartsResponse; the others
     * are getRepairPartDataPPP, getRepairTasksPartsDataPPP, getRepairDetailsDataPPP and
     * getRepairRelationDataPPP. Because all five share that one model, it has to hold whatever
     * each of these routes returns. This method sends only the identity fields and apiToken, with
     * no delete flag.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/company_base_data")
    Observable<RepairTasksPartsResponse> getRepairTasksPartsPPP(@Field("dealerID") int dealerID,
                                                                @Field("technicianID") int technicianID,
                                                                @Field("deviceType") String deviceType,
                                                                @Field("timeZone") String timeZone,
                                                                @Field("apiToken") String apiToken);

    /**
     * IsDeletePartSettings is boxed like the other IsDelete flags: null omits the field, and any
     * integer, 0 included, is sent as decimal text. The field order here matches
     * getRepairTasksPartsDataPPP, but the key name and the path differ.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/part_data")
    Observable<RepairTasksPartsResponse> getRepairPartDataPPP(@Field("dealerID") int dealerID,
                                                              @Field("technicianID") int technicianID,
                                                              @Field("deviceType") String deviceType,
                                                              @Field("timeZone") String timeZone,
                                                              @Field("IsDeletePartSettings") Integer IsDeletePartSettings,
                                                              @Field("apiToken") String apiToken);

    /**
     * Differs from getRepairPartDataPPP only in its path and in the name of its boxed flag,
     * IsDeleteRepairTaskSettings. Calling the wrong one of the two compiles and runs but sends the
     * flag under the other key to the other route.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/repair_task_data")
    Observable<RepairTasksPartsResponse> getRepairTasksPartsDataPPP(@Field("dealerID") int dealerID,
                                                                    @Field("technicianID") int technicianID,
                                                                    @Field("deviceType") String deviceType,
                                                                    @Field("timeZone") String timeZone,
                                                                    @Field("IsDeleteRepairTaskSettings") Integer IsDeleteRepairTaskSettings,
                                                                    @Field("apiToken") String apiToken);

    /**
     * Carries no IsDelete flag, only the identity fields and apiToken. For a given technician and
     * token, the request is therefore identical on every call. The reply again decodes into the
     * shared RepairTasksPartsResponse.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/repair_details_data")
    Observable<RepairTasksPartsResponse> getRepairDetailsDataPPP(@Field("dealerID") int dealerID,
                                                                 @Field("technicianID") int technicianID,
                                                                 @Field("deviceType") String deviceType,
                                                                 @Field("timeZone") String timeZone,
                                                                 @Field("apiToken") String apiToken);

    /**
     * The form is identical to getRepairDetailsDataPPP's; only the path, repair_relation_data,
     * differs, and the reply decodes into RepairTasksPartsResponse like its siblings.
     */
    @FormUrlEncoded
    @POST("main_sync/p3/repair_relation_data")
    Observable<RepairTasksPartsResponse> getRepairRelationDataPPP(@Field("dealerID") int dealerID,
                                                                  @Field("technicianID") int technicianID,
                                                                  @Field("deviceType") String deviceType,
                                                                  @Field("timeZone") String timeZone,
                                                                  @Field("apiToken") String apiToken);

    /**
     * The path begins p3/api/main_sync rather than main_sync, so it reaches a different route from
     * the other PPP sync calls while still resolving below the base URL. zipIndex is the only
     * field beyond the identity set and apiToken. It is sent as decimal text, and each distinct
     * value makes a separate request with its own PPPMarketingFileInfo reply.
     */
    @FormUrlEncoded
    @POST("p3/api/main_sync/p3/download_assets_v152")
    Observable<PPPMarketingFileInfo> getMarketingFilesPPP(@Field("dealerID") int dealerID,
                                                          @Field("technicianID") int technicianID,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("timeZone") String timeZone,
                                                          @Field("zipIndex") int zipIndex,
                                                          @Field("apiToken") String apiToken);

    /**
     * Shares the ESMSettingsResponse reply with getEsmCompanySettings and getEsmCompanySettings3.
     * All three send the same five fields and differ only in the path suffix, so they are distinct
     * server routes whose replies decode into the same model.
     */
    @FormUrlEncoded
    @POST("main_sync/esm/company_settings_sync_2")
    Observable<ESMSettingsResponse> getEsmCompanySettings2(@Field("dealerID") int dealerID,
                                                           @Field("technicianID") int technicianID,
                                                           @Field("deviceType") String deviceType,
                                                           @Field("timeZone") String timeZone,
                                                           @Field("apiToken") String apiToken);

    /**
     * Same form as getEsmCompanySettings2, on the _3 route. Calling the wrong numbered variant
     * compiles and runs but reaches a different server route.
     */
    @FormUrlEncoded
    @POST("main_sync/esm/company_settings_sync_3")
    Observable<ESMSettingsResponse> getEsmCompanySettings3(@Field("dealerID") int dealerID,
                                                           @Field("technicianID") int technicianID,
                                                           @Field("deviceType") String deviceType,
                                                           @Field("timeZone") String timeZone,
                                                           @Field("apiToken") String apiToken);

    /**
     * Unlike the ESM settings calls, the ESM base-data group takes a prebuilt RequestBody, so the
     * caller must put the identity fields and any token into that body; nothing is added here. The
     * reply decodes into EquipmentPricingResponse.
     */
    @POST("main_sync/esm/company_base_data_sync_2")
    Observable<EquipmentPricingResponse> getEsmCompanyBaseData2(@Body RequestBody data);

    /**
     * Has the same body-only contract as getEsmCompanyBaseData2, on the _3 route. Because the body
     * is opaque at this level, the server sees whatever content type was set on the RequestBody.
     */
    @POST("main_sync/esm/company_base_data_sync_3")
    Observable<EquipmentPricingResponse> getEsmCompanyBaseData3(@Body RequestBody data);

    /**
     * Another route that replies with EquipmentPricingResponse. Six methods in this interface
     * decode into that type, including uploadTemplateData, and the only thing that tells them
     * apart is the path each one posts to.
     */
    @POST("main_sync/esm/complete_system_sync")
    Observable<EquipmentPricingResponse> getEsmCompleteSystems(@Body RequestBody data);

    /**
     * Posts to main_sync/esm/template_sync. uploadTemplateData below posts to plain template_sync,
     * so the two are separate routes even though their body and reply types match.
     */
    @POST("main_sync/esm/template_sync")
    Observable<EquipmentPricingResponse> getEsmTemplates(@Body RequestBody data);

    /**
     * The unnumbered base route next to the _2 and _3 variants. All three take a raw body and
     * return EquipmentPricingResponse, so the path alone decides which server handler runs.
     */
    @POST("main_sync/esm/company_base_data")
    Observable<EquipmentPricingResponse> getEsmCompanyBaseData(@Body RequestBody data);

    //Upload Template Data
    @POST("template_sync")
    Observable<EquipmentPricingResponse> uploadTemplateData(@Body RequestBody data);

    ///Pre Survey Data
    @FormUrlEncoded
    @POST("appointment_pre_survey_data")
    public Observable<ArrayList<PreSurvey>> getPreSurveyData(@Field("dealerID") int dealerID,
                                                             @Field("technicianID") int technicianID,
                                                             @Field("deviceType") String deviceType,
                                                             @Field("timeZone") String timeZone);


    /**
     * Matches getMarketingFilesPPP except that esm replaces p3 in the path. Field names, their
     * order and the reply type are the same, so a caller holding these arguments can switch
     * between the two by method alone.
     */
    @FormUrlEncoded
    @POST("p3/api/main_sync/esm/download_assets_v152")
    Observable<PPPMarketingFileInfo> getMarketingFilesESM(@Field("dealerID") int dealerID,
                                                          @Field("technicianID") int technicianID,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("timeZone") String timeZone,
                                                          @Field("zipIndex") int zipIndex,
                                                          @Field("apiToken") String apiToken);

    //Notify API Sync Status
    @FormUrlEncoded
    @POST("update_api_notify")
    Observable<JSONObject> notifiyApiStatus(@Field("dealerID") int dealerID,
                                            @Field("technicianID") String technicianID,
                                            @Field("syncDateFieldName") String syncDateFieldName,
                                            @Field("syncDateTime") String syncDateTime,
                                            @Field("deviceType") String deviceType,
                                            @Field("timeZone") String timeZone,
                                            @Field("apiToken") String apiToken);

    //Notify Zip Download Status
    @FormUrlEncoded
    @POST("update_download_notify")
    Observable<JSONObject> notifiyZipStatus(@Field("dealerID") int dealerID,
                                            @Field("technicianID") int technicianID,
                                            @Field("syncDateFieldName") String syncDateFieldName,
                                            @Field("syncDateTime") String syncDateTime,
                                            @Field("deviceType") String deviceType,
                                            @Field("timeZone") String timeZone,
                                            @Field("syncType") String syncType,
                                            @Field("zipIndex") int zipIndex,
                                            @Field("apiToken") String apiToken);

    /**
     * Base route of the three ESM settings calls, with the same form as the _2 and _3 variants.
     * apiToken is an ordinary form field, so it travels in the request body rather than in a
     * header.
     */
    @FormUrlEncoded
    @POST("main_sync/esm/company_settings")
    Observable<ESMSettingsResponse> getEsmCompanySettings(@Field("dealerID") int dealerID,
                                                          @Field("technicianID") int technicianID,
                                                          @Field("deviceType") String deviceType,
                                                          @Field("timeZone") String timeZone,
                                                          @Field("apiToken") String apiToken);

    /**
     * The reply is a raw String, so the caller must parse any result. The to, primaryID,
     * referenceNo and appmtDateTime values pass through unchanged, with no formatting or checking
     * here. Unlike the main sync calls, this request sends no apiToken.
     */
    @FormUrlEncoded
    @POST("send_sms")
    Observable<String> sendSMS(@Field("dealerID") int dealerID,
                               @Field("technicianID") int technicianID,
                               @Field("deviceType") String deviceType,
                               @Field("timeZone") String timeZone,
                               @Field("smsType") String smsType,
                               @Field("to") String to,
                               @Field("primaryID") String primaryID,
                               @Field("referenceNo") String referenceNo,
                               @Field("appmtDateTime") String appmtDateTime);


    //Scedule Calender ALL Technician
    @FormUrlEncoded
    @POST("get_all_company_technician_info")
    Observable<ScheduleTechnicianSyncResponse> getAllTechnician(
            @Field("dealerID") int DealerId,
            @Field("technicianID") int TechnicianId,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone);

    //Schedule Calender Appointments
    @FormUrlEncoded
    @POST("appointment_sync")
    Observable<AppointmentSyncResponse> getAppointmentData(
            @Field("dealerID") int DealerId,
            @Field("technicianID") int TechnicianId,
            @Field("syncType") int syncType,
            @Field("timeZone") String timeZone,
            @Field("scheduleIDList") String scheduleIDList,
            @Field("deviceType") String deviceType,
            @Field("scheduleViewType") int scheduleViewType,
            @Field("date") String date,
            @Field("scheduleID") int schedule_id
    );

    //Schedule Calender Appointments (synchronous call)
    @FormUrlEncoded
    @POST("appointment_sync")
    Call<AppointmentSyncResponse> getAppointmentDataNew(
            @Field("dealerID") int DealerId,
            @Field("technicianID") int TechnicianId,
            @Field("syncType") int syncType,
            @Field("timeZone") String timeZone,
            @Field("scheduleIDList") String scheduleIDList,
            @Field("deviceType") String deviceType,
            @Field("scheduleViewType") int scheduleViewType,
            @Field("date") String date,
            @Field("scheduleID") int schedule_id
    );

    //Schedule Calender Details
    @FormUrlEncoded
    @POST("appointment_customer_data")
    Observable<ApptCalender> getUnfinishedData(
            @Field("dealerID") int DealerId,
            @Field("technicianID") int TechnicianId,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone,
            @Field("cusPID") String cusPID,
            @Field("locPID") String locPID,
            @Field("dataType") String dataType
    );


    //Work Order Number
    @FormUrlEncoded
    @POST("update_dealerwo_number")
    public Observable<String> getWorkOrderNumber(
            @Field("dealerID") int dealerID,
            @Field("technicianID") int technicianID,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone);


    //SET reset Flag Task
    @FormUrlEncoded
    @POST("reset_settings")
    Observable<ResetSettings> checkResetFlag(
            @Field("dealerID") int dealerID,
            @Field("technicianID") int technicianID,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone,
            @Field("apiToken") String apiToken
    );

    //Check Booking Slot
    @FormUrlEncoded
    @POST("check-slot-already-booked")
    Observable<Response> checkSlotAvailiability(
            @Field("dealerID") Integer dealerID,
            @Field("technicianID") Integer technicianID,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone,
            @Field("duration") String duration,
            @Field("startTime") String startTime,
            @Field("selectedTechnicianID") String selectedTechnicianID,
            @Field("scheduleID") String ScheduleID);

    //All ESM Data
    @FormUrlEncoded
    @POST("view_all_proposal_sync")
    Observable<DownloadDataResponse> getAllESMData(@Field("dealerID") int dealerID,
                                                   @Field("technicianID") int technicianID,
                                                   @Field("timeZone") String timeZone,
                                                   @Field("fullDataIDs") String fullDataIDs,
                                                   @Field("deviceType") String deviceType,
                                                   @Field("apiToken") String uniqueID);

    //Unblock Slot
    @FormUrlEncoded
    @POST("unblock_slot")
    Observable<Response> slotUnblock(
            @Field("dealerID") Integer dealerID,
            @Field("technicianID") Integer technicianID,
            @Field("deviceType") String deviceType,
            @Field("timeZone") String timeZone,
            @Field("scheduleID") String ScheduleID);

    //Send Review Request API
    @FormUrlEncoded
    @POST("p3/api/send-podium")
    Observable<String> sentReview(@Field("id") int id,
                                  @Field("dealerID") int dealerID,
                                  @Field("technicianID") int technicianID,
                                  @Field("timeZone") String timeZone,
                                  @Field("deviceType") String deviceType);

    //ESM Customers Data
    @FormUrlEncoded
    @POST("esm_customer_sync")
    Observable<ESMCustomerDownloadResponse> getESMCustomer(@Field("dealerID") int dealerID,
                                                           @Field("technicianID") int technicianID,
                                                           @Field("deviceType") String deviceType,
                                                           @Field("timeZone") String timeZone,
                                                           @Field("customerPID") int customerPID,
                                                           @Field("customerID") String customerID);

    //Background Sync Firebase Token
    @FormUrlEncoded
    @POST("update_background_sync_firebase_token")
    Observable<String> updateFirebaseToken(@Field("dealerID") int dealerID,
                                           @Field("technicianID") int technicianID,
                                           @Field("timeZone") String tm_zone,
                                           @Field("deviceType") String device_type,
                                           @Field("fireBaseToken") String fireBaseToken,
                                           @Field("apiToken") String uniqueID);

    //Update Sync Status
    @GET("p3/update-sync-status")
    Observable<Object> updateSyncStatus(
            @Query("DealerID") int DealerID,
            @Query("EmailID") String emailID,
            @Query("apiToken") String apiToken);

    //ToDo Settings
    @FormUrlEncoded
    @POST("get_todo_settings")
    Observable<TodoSettings> getTodoSettings(@Field("dealerID") Integer dealerID,
                                             @Field("technicianID") Integer technicianID,
                                             @Field("deviceType") String deviceType,
                                             @Field("timeZone") String timeZone,
                                             @Field("todoSettings") String todoSettings);

    //Sync ToDO LIst API
    @POST("upload_todo_sync")
    Observable<TodoResponse> syncTodoList(@Body RequestBody data);


    //Send Diagonastic SMS
    @FormUrlEncoded
    @POST("p3/send-diagnostic-sms")
    Observable<String> sendDiagnosticSMS(@Field("dealerID") int dealerID,
                                         @Field("technicianID") int technicianID,
                                         @Field("diagReportID") String diagReportID,
                                         @Field("diagReportPID") int diagReportPID,
                                         @Field("CusPID") int CusPID,
                                         @Field("is_public") String is_public,
                                         @Field("phone_numbers") String phone_numbers,
                                         @Field("deviceType") String deviceType,
                                         @Field("timeZone") String timeZone);

    //Send Invoice SMS
    @FormUrlEncoded
    @POST("p3/send-invoice-sms")
    Observable<String> sendInvoiceSMS(@Field("dealerID") int dealerID,
                                      @Field("technicianID") int technicianID,
                                      @Field("invoiceID") String invoiceID,
                                      @Field("invoicePID") int invoicePID,
                                      @Field("CusPID") int CusPID,
                                      @Field("is_public") String is_public,
                                      @Field("phone_numbers") String phone_numbers,
                                      @Field("deviceType") String deviceType,
                                      @Field("timeZone") String timeZone);


    //Send In Route Email & Text
    @FormUrlEncoded
    @POST("p3/api/send-in-route-email-text")
    Observable<Status> inRouteMailSend(@Field("dealerID") int dealerID,
                                       @Field("technicianID") int technicianID,
                                       @Field("ScheduleID") int scheduleID,
                                       @Field("deviceType") String deviceType,
                                       @Field("timeZone") String timeZone);

    //Send Customer Address To Technician
    @POST("send_cust_addr_to_tech")
    Observable<Status> sentCustomerAddress(@Body RequestBody data);


    //Update Technician Last Login Date
    @FormUrlEncoded
    @POST("technician_last_login_date")
    Observable<Object> updateTechLoginDate(
            @Field("dealerID") int dealerID,
            @Field("deviceType") String deviceType,
            @Field("version") String version,
            @Field("technicianID") String technicianID,
            @Field("timeZone") String timeZone,
            @Field("apiToken") String iTechnicianID);

    //Update Technician Installed Status
    @FormUrlEncoded
    @POST("technician_installed_status")
    Observable<TechInstallStatusResponse> updateInstallStatus(@Field("dealerID") int dealer_ID,
                                                              @Field("deviceType") String deviceType,
                                                              @Field("version") String version,
                                                              @Field("technicianID") String technician_ID,
                                                              @Field("osVersion") String osVersion,
                                                              @Field("deviceDetails") String deviceInfo,
                                                              @Field("timeZone") String timeZoneOffset,
                                                              @Field("apiToken") String iTechnicianID);


    //Latest Invoice & Proposal Counter
    @FormUrlEncoded
    @POST("get_proposal_invoice_latest_counter")
    Observable<UpdateCounterResponse> getProposalInvoiceLatestCounter(@Field("deviceType") String deviceType,
                                                                      @Field("timeZone") String timeZone,
                                                                      @Field("dealerID") int dealerID,
                                                                      @Field("technicianID") int technicianID);


    //Update Invoice & Proposal Counter
    @FormUrlEncoded
    @POST("proposal_invoice_counter")
    Observable<UpdateCounterResponse> updateProposalInvoiceCount(@Field("deviceType") String deviceType,
                                                                 @Field("timeZone") String timeZone,
                                                                 @Field("dealerID") int dealerID,
                                                                 @Field("technicianID") int technicianID,
                                                                 @Field("invoiceCounter") String invoiceCounter,
                                                                 @Field("proposalCounter") String proposalCounter);

    //Update Diagnostic Counter
    @FormUrlEncoded
    @POST("update_diagnostic_counter")
    Observable<ResponseBody> updateRefCount(@Field("deviceType") String deviceType,
                                            @Field("timeZone") String timeZone,
                                            @Field("dealerID") int dealerID,
                                            @Field("technicianID") int technicianID,
                                            @Field("diagRefCount") int diagRefCount);


    //Force Invoice Sync
    @POST("force_update_invoice")
    Observable<String> invoiceForceSync(@Body RequestBody data);


    //Version Upgrade
    @FormUrlEncoded
    @POST("version_upgrade")
    Observable<VersionUpgrade> updateVersion(@Field("versionNumber") String versionNumber,
                                             @Field("dealerID") int dealerID,
                                             @Field("technicianID") String technicianID,
                                             @Field("deviceType") String deviceType,
                                             @Field("timeZone") String timeZone);

    /**
     * Posts to appointment_data with a dataType selector and decodes into ScheduleAdd.
     * getScheduleData also returns ScheduleAdd, though it uses a GET on an admin_608 path, so both
     * requests yield the same model type through different routes and parameter sets.
     */
    @FormUrlEncoded
    @POST("appointment_data")
    Observable<ScheduleAdd> getApptData(@Field("dealerID") int dealerID,
                                        @Field("technicianID") int technicianID,
                                        @Field("deviceType") String deviceType,
                                        @Field("timeZone") String timeZone,
                                        @Field("dataType") String dataType);

    /**
     * Uses GET with query parameters on a .php path instead of a form POST, so the search text is
     * URL-encoded into the request line; a space, for example, goes out as %20. A null SearchStr
     * drops that parameter. TechnicianID is a String here, while DealerID stays an int.
     */
    @GET("admin_608/json/json-get-customers.php")
    Observable<CusArray> getCustomerData(@Query("DealerID") int dealer_id,
                                         @Query("TechnicianID") String technician_id,
                                         @Query("SearchStr") String search_phrase);

    /**
     * Has the same GET shape and CusArray reply as getCustomerData, with CusPID in place of
     * SearchStr. Since both decode into CusArray, that one model has to hold both the customer and
     * the location results.
     */
    @GET("admin_608/json/json-get-locations.php")
    Observable<CusArray> getCustomerLocData(@Query("DealerID") int dealer_id,
                                            @Query("TechnicianID") String technician_id,
                                            @Query("CusPID") String cus_pid);


    /**
     * Sends only DealerID and TechnicianID as query parameters, with no device type, time zone or
     * token. That sets it apart from getApptData above, which also yields ScheduleAdd but through
     * a form POST that includes those fields.
     */
    @GET("admin_608/json/json-get-service-call-data.php")
    Observable<ScheduleAdd> getScheduleData(@Query("DealerID") int dealer_id,
                                            @Query("TechnicianID") String technician_id);

}
