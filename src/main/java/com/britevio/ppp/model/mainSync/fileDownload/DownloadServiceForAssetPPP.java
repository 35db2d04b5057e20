/*
 * Fetches a zip archive by name over HTTP, saves it under the app's external downloads directory,
 * unzips it into a caller-given location and reports the result by local broadcast. onHandleIntent
 * stores the intent extras in fields, initDownload performs the request, downloadFile writes the
 * stream to disk and then calls onDownloadComplete to extract, remove the archive and, if a
 * progress view was supplied, notify the server and broadcast progress. Every error path
 * broadcasts a null download.
 */
package com.britevio.ppp.model.mainSync.fileDownload;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.ppp.Temp.Decompress;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.NotifyDownloadStatus;
import com.britevio.ppp.interfaces.RetroAPIService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DownloadServiceForAssetPPP extends IntentService {

    /**
     * Set per intent in onHandleIntent and read by the download, extraction and notify steps;
     * intents are processed sequentially on one worker thread, so each one replaces the last
     * values.
     */
    private String file_name,progress_view,download_location,syncDateFieldName,syncDateTime,syncType;
    private int totalFileSize,dealerID,technicianID,count;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String apiToken="";

    public DownloadServiceForAssetPPP() {
        // The name passed to IntentService labels its worker thread.
        super("Download Service");
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        this.file_name = intent.getStringExtra("file_name");
        if (intent.hasExtra("progress_view"))
            this.progress_view = intent.getStringExtra("progress_view");
        this.download_location = intent.getStringExtra("download_location");
        syncDateFieldName = intent.getStringExtra("syncDateFieldName");
        syncDateTime = intent.getStringExtra("syncDateTime");
        syncType = intent.getStringExtra("syncType");
        // Integer extras fall back to 0 when absent; absent string extras, including apiToken, are
        // null.
        dealerID = intent.getIntExtra("dealerID",0);
        technicianID = intent.getIntExtra("technicianID",0);
        count = intent.getIntExtra("count",0);
        apiToken = intent.getStringExtra("apiToken");
        // Incremented before use: an extra of 1 becomes 2, giving progress 25.0 and a reported
        // index of 1 after extraction.
        count = count + 1;
        initDownload();
    }

    //Start downloading the zip file from the server
    private void initDownload() {

        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://ppp-files.example/")
                .client(Util.getRetroObjectProgress())
                .build();

        RetroAPIService retroAPIService = retrofit.create(RetroAPIService.class);

        // The path is "admin/files/zip/" plus the file name, relative to the base URL set above.
        Call<ResponseBody> request = retroAPIService.downloadFileZip("admin/files/zip/" + file_name);
        ResponseBody responseBody = null;
        try {
            // Synchronous call on the worker thread; for a non-success response body() is null,
            // and downloadFile then throws within its own catch, which broadcasts a null download.
            responseBody = request.execute().body();
            downloadFile(responseBody);
        } catch (IOException e) {
            // I/O errors go to Crashlytics and are broadcast as a null download.
            FirebaseCrashlytics.getInstance().recordException(e);
            sendIntent(null);
            e.printStackTrace();
        }
    }

    private void downloadFile(ResponseBody body){

        InputStream inputStream = null;
        OutputStream fos = null;
        try {

            byte data[] = new byte[4096];
            // Declared length in bytes, used as the denominator of the percentage.
            long fileSize = body.contentLength();
            inputStream = new BufferedInputStream(body.byteStream(), 8192);

            File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            File file = new File(downloadDir, file_name);
            // Names that canonicalise outside the downloads directory, such as "../a.zip", are
            // rejected before any file is opened.
            if (!isInsideDirectory(downloadDir, file)) {
                throw new IOException("Invalid file name: " + file_name);
            }
            fos = new FileOutputStream(file);

            long total = 0;
            long timeCount = 0;
            int count,percent=0,percentM=1;
            double sum=0.0;
            long startTime = System.currentTimeMillis( );

            // Each pass reads at most 4096 bytes; -1 marks end of stream.
            while ((count = inputStream.read(data)) != -1) {

                total += count;
                // Both sizes are in mebibytes: the total is truncated (7.8 gives 7) and the
                // running sum rounded (2.5 gives 3).
                totalFileSize = (int) (fileSize / (Math.pow(1024, 2)));
                sum = Math.round(total / (Math.pow(1024, 2)));
                // Long arithmetic avoids overflow, e.g. 3,000,000 of 12,000,000 bytes gives 25.
                percent = (int) ((total * 100) / fileSize);

                long endTime = System.currentTimeMillis( );
                timeCount = endTime-startTime;

                //Set enqueue downloading progress attribute
                Download download = new Download();
                download.setTotalFileSize(totalFileSize);

                // Progress values are filled in at most once per elapsed second
                if(timeCount > percentM*1000 ) {
                    // Entered when elapsed time passes the next whole second; after a slow read
                    // percentM trails the clock, so consecutive reads enter here until it catches
                    // up.
                    Log.w("jaba",""+percent);
                    download.setCurrentFileSize((int) sum);
                    download.setProgress(percent);
                    percentM++;
                }

                fos.write(data, 0, count);
            }

            // Runs extraction once the stream is fully read.
            onDownloadComplete();

            fos.flush();
            fos.close();
            inputStream.close();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            sendIntent(null);
            e.printStackTrace();
        }
    }

    /**
     * Requires a strict descendant: the canonical file path must begin with the canonical
     * directory path plus a separator, so the directory itself or a sibling like "Download2"
     * fails. A null directory is replaced by the current working directory.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = (dir == null ? new File("") : dir).getCanonicalPath();
        return file.getCanonicalPath().startsWith(base + File.separator);
    }

    private void sendNotification(Download download) {

        // Passes on only progress strictly between 10 and 91, and only if a progress view was
        // supplied.
        if (progress_view != null && download.getProgress() > 10.0f  && download.getProgress() < 91.0f) {
            sendIntent(download);
        }
    }
    /**
     * Broadcasts locally under action "message_progress", carrying progress_view with the
     * download.
     */
    private void sendIntent(Download download) {
        Intent intent = new Intent("message_progress");
        intent.putExtra("download", download);
        intent.putExtra("progress_view",progress_view);
        LocalBroadcastManager.getInstance(DownloadServiceForAssetPPP.this).sendBroadcast(intent);
    }

    private void onDownloadComplete(){
        String zipFilePath = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + file_name;
        String extracted_downloadDirectoryString = download_location;
        Decompress decompress = new Decompress(zipFilePath, extracted_downloadDirectoryString);
        // On extraction failure the archive stays, a null download is broadcast and the server
        // call is skipped.
        if(decompress.unzip_new()){
            try {
                File unzip_file = new File(zipFilePath);
                if (unzip_file.exists()) {
                    unzip_file.delete();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            sendIntent(null);
            return;
        }

        if(progress_view!= null){
            Download download = new Download();
            // Worked example: count 4 gives count_new 2, progress 50.0 and indexM 3.
            int count_new = count/2;
            download.setCount(count_new);
            float progress_new = count*12.5f;
            download.setProgress(progress_new);

            int indexM = count-1;
            NotifyDownloadStatus callNotify = new NotifyDownloadStatus();
            // indexM equals the count extra as it arrived, before onHandleIntent incremented it.
            callNotify.createRetrofitNotifyZipStatus(dealerID, technicianID, syncDateFieldName, syncDateTime, syncType,indexM,apiToken);
            sendIntent(download);
        }

    }

    /**
     * Empty body, so task removal has no effect here.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

    }
}
