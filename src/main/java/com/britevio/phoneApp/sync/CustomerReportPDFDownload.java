/*
 * Downloads one customer report as a PDF in two requests. The first asks the reports service for
 * the file path, choosing the invoice, ESM or comparison endpoint by ReportType. The second
 * downloads that path into the customer PDF folder under its last path segment. The caller's
 * simpleCallback gets source "CustomerReportPDFDownload": type 1 with the saved file name on
 * success, or type 0 with ReportId on any request or write failure. createRetrofitPDFDownload
 * starts the work; the constructor only stores identifiers.
 */
package com.britevio.phoneApp.sync;

import android.app.Activity;
import android.util.Log;

import com.britevio.model.structure.Pdf_download_URL;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CustomerReportPDFDownload implements SimpleCallback<Integer, String, Object> {

    Activity activity;
    SimpleCallback<Integer,String,Object> simpleCallback;
    int  ReportType;
    int ReportId;
    String CustomerID ="",LocationID="";
    int CustomerPID =0,LocationPID =0;

    /**
     * ReportId is parsed with Integer.valueOf, so a null or non-numeric string throws
     * NumberFormatException here; null Integer IDs throw NullPointerException on unboxing.
     */
    public CustomerReportPDFDownload(Activity activity, SimpleCallback<Integer, String, Object> simpleCallback, String CustomerID, Integer CustomerPID, Integer LocationPID, String LocationID, int ReportType, String ReportId ) {
        this.activity = activity;
        this.simpleCallback = simpleCallback;
        this.CustomerID = CustomerID;
        this.CustomerPID = CustomerPID;
        this.LocationPID = LocationPID;
        this.LocationID = LocationID;
        this.ReportType = ReportType;
        this.ReportId = Integer.valueOf(ReportId);
    }

    /**
     * Step one: obtains a Pdf_download_URL and hands its file path to createRetrofit.
     */
    public void createRetrofitPDFDownload(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://reports-portal.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())    //to set the return type to observable, that u get when calling a fn
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService rest_APIs = retrofit.create(RetroAPIService.class);
        Observable<Pdf_download_URL> observable;
        // ReportType 1 requests an invoice PDF using the customer and location PIDs, 0 requests an
        // ESM PDF, and every other value requests the comparison report.
        if(ReportType ==1){
            observable = rest_APIs.getInvoicePdfUrl(Dealer.getInstance(activity).getID(),CustomerPID,LocationPID,ReportId,1,1);
        } else if (ReportType ==0){
            observable = rest_APIs.getESMPdfUrl(Dealer.getInstance(activity).getID(),ReportId,1);
        } else {
            observable = rest_APIs.getESMPCompareUrl(Dealer.getInstance(activity).getID(),ReportId,1);
        }
        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Pdf_download_URL>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // A failed path lookup is reported with ReportId and no download starts.
                        simpleCallback.simpleCallBack(0, "CustomerReportPDFDownload", ReportId);
                    }

                    @Override
                    public void onNext(Pdf_download_URL response) {
                        String url = response.getFilePath();
                        createRetrofit(url);
                    }
                });
    }

    /**
     * Step two. The saved name is the text after the last separator: for "reports/inv/abc.pdf" the
     * last '/' is at index 11, so the name is "abc.pdf", written to getCustomerPDFPath plus that
     * name.
     */
    private void createRetrofit(String url) {
        String fileName = url;
        int index = fileName.lastIndexOf(File.separator);
        if (index == -1) {
            index = 0;
        }
        final String newFileName = fileName.substring(index + 1);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://sync-service.example/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())    //to set the return type to observable, that u get when calling a fn
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        RetroAPIService rest_APIs = retrofit.create(RetroAPIService.class);

        Observable<ResponseBody> observable = rest_APIs.downloadFile(url);
        final String filePath = Utls.getCustomerPDFPath(activity)+newFileName;

        // subscribeOn puts both the request and the map that writes the file on IO; observeOn
        // moves only the subscriber's callbacks to the main thread, so the disk write stays off
        // the UI thread.
        observable.subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {
                    @Override
                    public Boolean call(ResponseBody response) {
                        return writeResponseBodyToDisk(response, filePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Network failures and runtime exceptions thrown inside the map are both
                        // reported here with ReportId.
                        simpleCallback.simpleCallBack(0, "CustomerReportPDFDownload", ReportId);
                    }

                    @Override
                    public void onNext(Boolean writtenToDisk) {
                        // A failed write is reported the same way as a network error.
                        if(writtenToDisk){
                            simpleCallback.simpleCallBack(1,"CustomerReportPDFDownload",newFileName);
                        } else {
                            simpleCallback.simpleCallBack(0, "CustomerReportPDFDownload", ReportId);
                        }
                    }
                });
    }

    /**
     * Copies the body to fileName in 4096-byte chunks, replacing any existing file, and logs
     * progress against contentLength, which OkHttp gives as -1 when unknown. An IOException while
     * opening or copying returns false; the outer catch covers the close calls in finally, so a
     * close failure after a full copy also turns true into false.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body,String fileName) {

        try {
            File futureStudioIconFile = new File(fileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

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

    /**
     * Calls made to this object as a SimpleCallback are ignored; results reach the caller only
     * through the simpleCallback field.
     */
    @Override
    public void simpleCallBack(Integer type, String from, Object data) {

    }
}
