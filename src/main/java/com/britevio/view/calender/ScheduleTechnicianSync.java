/*
 * Refreshes the local list of schedule technicians and downloads their missing profile pictures
 * while a spinner is shown. sync first runs DeleteLogSync, and its overridden callback starts
 * createRetrofitTechnicianSync. The reply's technicians are upserted into
 * hvac_schedule_technician, and picture URLs are queued in file_queue. downloadFile then drains
 * the queue one URL at a time, with each request's callbacks calling downloadFile again until the
 * queue is empty. It then dismisses the spinner and reports status 1 with tag "TechSync"; a failed
 * technician request reports status 0 instead.
 */
package com.britevio.view.calender;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DeleteLogSync;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.AppointmentSync.ScheduleTechnician;
import com.britevio.ppp.model.AppointmentSync.ScheduleTechnicianSyncResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScheduleTechnicianSync {


    Context context;
    SimpleCallback<Integer, String, Object> callback;
    /**
     * Created by sync and dismissed by the later steps, so sync must run before them.
     */
    ProgressDialog progressDialog;
    /**
     * FIFO of picture URLs filled by insertTechnicians and consumed by downloadFile.
     */
    Queue<String> file_queue;
    ArrayList<String> arrayListUrl;

    public ScheduleTechnicianSync(Context context, SimpleCallback<Integer, String, Object> callback) {
        this.context = context;
        this.callback = callback;
        file_queue = new LinkedList<String>();
        arrayListUrl = new ArrayList<String>();
    }


    public void sync() {
        progressDialog = new ProgressDialog(context);
        // Back can close the spinner, but the requests keep running and the callback still fires.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        DeleteLogSync deleteLogSync = new DeleteLogSync(context, callback, "DeleteLog") {
            @Override
            public void callback() {
                // Keeps DeleteLogSync's own completion behaviour, then chains the technician
                // request so it runs only after the delete log finishes.
                super.callback();
                createRetrofitTechnicianSync();

            }
        };
        deleteLogSync.createJSONObjectAndStartSync();

    }


    public void createRetrofitTechnicianSync() {
        int dealerid = Dealer.getInstance(context).getID();
        int technicianid = Technician.getInstance(context).getID();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-api.example/p3-app-api/api/v16.1Ph/")
                .client(Util.getRetroObject())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        RetroAPIService api = retrofit.create(RetroAPIService.class);
        Observable<ScheduleTechnicianSyncResponse> techniciansObservable = api.getAllTechnician(dealerid, technicianid, "android", Util.getTimeZone());
        techniciansObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ScheduleTechnicianSyncResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressDialog.dismiss();
                        callback.simpleCallBack(0, "TechSync", null);
                    }

                    @Override
                    public void onNext(ScheduleTechnicianSyncResponse response) {
                        // insertTechnicians returns true on every path that completes, so this
                        // branch runs for each reply it processes.
                        if (insertTechnicians(response)) {
                            if (file_queue.size() > 0) {
                                downloadFile();
                            } else {
                                // With no pictures queued, the caller is notified at once without
                                // entering downloadFile.
                                callback.simpleCallBack(1, "TechSync", null);
                                progressDialog.dismiss();
                            }
                        }
                    }
                });

    }

    /**
     * Inserts technicians that are new by ID and updates existing ones only when the reply carries
     * a non-null email; for example, an existing ID 7 with a null email keeps its stored row
     * unchanged.
     */
    private boolean insertTechnicians(ScheduleTechnicianSyncResponse response) {
        List<ScheduleTechnician> technicians = response.getTechnicians();
        for (ScheduleTechnician tech : technicians) {
            ContentValues cv = new ContentValues();
            cv.put("ID", tech.getiD());
            cv.put("DealerID", tech.getDealerID());
            cv.put("Name", tech.getName());
            cv.put("Phone", tech.getPhone());
            cv.put("Email", tech.getEmail());
            // Active is normalised so 1 stays 1 and any other value is stored as 0.
            cv.put("Active", tech.getActive() == 1 ? 1 : 0);
            cv.put("InstalledStatus", tech.getInstalledStatus());
            cv.put("ProfilePicName", tech.getProfilePicName());
            cv.put("Street", tech.getStreet());
            cv.put("City", tech.getCity());
            cv.put("State", tech.getState());
            cv.put("ZipCode", tech.getZipCode());
            cv.put("IsDefault", tech.getIsDefault());
            cv.put("IsDeleted", tech.getIsDeleted());
            cv.put("IsSysAdminTech", tech.getIsSysAdminTech());
            cv.put("IsDispOnCal", tech.getIsDispOnCal());
            String sql = "select * from hvac_schedule_technician where ID=" + tech.getiD();
            Cursor cursor = Utls.getDbObject(context).rawQuery(sql, null);
            if (cursor.getCount() == 0) {
                Utls.getDbObject(context).insert("hvac_schedule_technician", null, cv);
            } else {
                if (tech.getEmail() != null) {
                    Utls.getDbObject(context).update("hvac_schedule_technician", cv, "ID=?", new String[]{"" + tech.getiD()});
                }
            }
            cursor.close();

            // queue profile pictures of active technicians that are not stored locally yet
            if (tech.getActive() == 1 && tech.getIsDeleted() == 0) {
                // The URL must be non-empty and the stored picture name must be absent from disk,
                // so a null name never queues a download.
                if ((tech.getProfilePicURL() != null && !tech.getProfilePicURL().isEmpty())
                        && (tech.getProfilePicName() != null && !checkImageExist(tech.getProfilePicName()))) {
                    file_queue.add(tech.getProfilePicURL());
                }
            }
        }
        return true;
    }


    /**
     * Saves the file under root using the URL's last path segment minus any query string; for
     * example, ".../pics/a.jpg?v=2" is saved as "a.jpg".
     */
    private void createRetrofit(String link, final String root) {
        int file_len = link.lastIndexOf(File.separator);
        if (file_len == -1) file_len = 0;
        final String output_file_name = link.substring(file_len + 1);
        int pos_queryParam = output_file_name.indexOf("?");
        if (pos_queryParam == -1) pos_queryParam = output_file_name.length();
        final String outputFileNameNew = output_file_name.substring(0, pos_queryParam);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-api.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService api = retrofit.create(RetroAPIService.class);
        Observable<ResponseBody> responseObservable = api.downloadFile(link);
        responseObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download skips that URL and moves on, so one bad picture does
                        // not stop the queue.
                        downloadFile();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The write result is ignored, so the next download starts whether or not
                        // the file was saved.
                        writeResponseBodyToDisk(responseBody, root + outputFileNameNew);
                        downloadFile();
                    }
                });
    }

    /**
     * Each call starts at most one request, and the request's callbacks call back in, so downloads
     * run one after another.
     */
    private void downloadFile() {
        if (file_queue.isEmpty()) {
            progressDialog.dismiss();
            callback.simpleCallBack(1, "TechSync", null);
        } else {
            try {
                // remove() takes the URL off the queue before the request, so each URL is tried
                // only once; if building the request throws, the next URL is tried right away.
                createRetrofit(file_queue.remove(), Utls.getEsmWhyUsPdf(context));
            } catch (Exception e) {
                downloadFile();
            }
        }

    }

    /**
     * Copies the body to the given path in 4096-byte chunks, returning false on any I/O error; the
     * reported total comes from contentLength, which OkHttp gives as -1 when the size is unknown,
     * and it is only logged.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String root) {
        try {
            File destinationFile = new File(root);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(destinationFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Log.d("Download", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Both streams are closed in finally, and an IOException thrown while closing is
                // caught by the outer handler and turned into false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private boolean checkImageExist(String profilePicName) {
        // Looks for the picture in the parent directory of the app's files directory, using the
        // stored ProfilePicName.
        String parentDirectory = context.getFilesDir().getParent();
        File file = new File(parentDirectory + "/" + profilePicName);
        if (!file.exists())
            return false;
        else
            return true;
    }
}
