/*
 * Downloads remote files one at a time and saves each one in a local folder, working in either of
 * two modes. In queue mode, downloadFiles pairs every path listed in a DownloadFilesResponse with
 * a destination folder, then downloadFile takes one pair per step. Each network result, success or
 * error, calls downloadFile again, so requests run strictly in sequence until the queue is empty
 * and the callback gets code 1. In image mode, downloadFileEquipImage drains a URL-to-ImageView
 * map the same way, reporting code 1 or 0 for each image and 3 at the end. Requests subscribe on
 * the io scheduler, while their results are handled on the Android main thread.
 */
package com.britevio.ppp.Webservices;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.dialog.DataSyncDialog;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadFilesResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DownloadFiles {

    Context mContext;
    /**
     * Receives every result; the first argument is a status code (1 done or image saved, 0 image
     * failed, 3 no images left, 4 image chain aborted).
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Holds pairs of {remote URL, destination folder}; only the three queue-mode constructors
     * create it.
     */
    Queue<String[]> file_queue;
    DownloadFilesResponse response;
    /**
     * Reporttype, ReportId and dialog only decide which arguments the final completion callback
     * gets.
     */
    String Reporttype;
    String ReportId;
    DataSyncDialog dialog;

    /**
     * retrofit call back for image download
     * @param mContext - Context
     * @param response - Downloadfiles reposnse object
     * @param simpleCallback - callback for download images
     */
    public DownloadFiles(Context mContext, DownloadFilesResponse response, SimpleCallback<Integer, String, Object> simpleCallback, String Reporttype) {
        this.mContext = mContext;
        this.response = response;
        this.simpleCallback = simpleCallback;
        this.Reporttype = Reporttype;
        file_queue = new LinkedList<>();
    }
    /**
     * Same as the constructor above, but setting ReportId makes the completion callback pass
     * ReportId instead of an empty string.
     */
    public DownloadFiles(Context mContext, DownloadFilesResponse response, SimpleCallback<Integer, String, Object> simpleCallback, String Reporttype, String ReportId) {
        this.mContext = mContext;
        this.response = response;
        this.simpleCallback = simpleCallback;
        this.Reporttype = Reporttype;
        this.ReportId = ReportId;
        file_queue = new LinkedList<>();
    }

    /**
     * retrofit call back for image download
     * @param mContext - Context
     * @param response - Downloadfiles reposnse object
     * @param simpleCallback - callback for download images
     */
    public DownloadFiles(Context mContext, DownloadFilesResponse response, SimpleCallback<Integer, String, Object> simpleCallback, DataSyncDialog dialog) {
        // Reporttype and ReportId stay null here, so completion reports "downloadfiles" together
        // with this dialog.
        this.mContext = mContext;
        this.response = response;
        this.simpleCallback = simpleCallback;
        this.file_queue = new LinkedList<>();
        this.dialog = dialog;
    }

    /**
     * Maps each image URL to the view it belongs to; entries are removed as each download ends, so
     * the caller's map is emptied.
     */
    HashMap<String, ImageView> hashEquipImages;

    ImageView iv_equip_image;

    /**
     * retrofit call back for image download
     * @param mContext - Context
     * @param simpleCallback - callback for download images
     */
    public DownloadFiles(Context mContext, HashMap<String, ImageView> hash, SimpleCallback<Integer, String, Object> simpleCallback) {
        // Only downloadFileEquipImage works with objects built here; response and file_queue stay
        // null.
        this.mContext = mContext;
        this.hashEquipImages = hash;
        this.simpleCallback = simpleCallback;
    }

    /**
     * Every list getter on response must return a non-null list, since the for-each loops would
     * throw otherwise; the queue order follows the order of these groups.
     */
    public void downloadFiles() {
        String output_file_path;
        // If download lists are there add it to the queue

        for (String invoice_path : response.getInvoice()) {
            // Invoice, invoice cart and invoice payment files all go to the same invoice folder.
            output_file_path = InvoiceUtls.getInvoiceFilePath(mContext);
            file_queue.add(new String[]{invoice_path, output_file_path});
        }

        for (String invoice_cart_path : response.getInvoiceCart()) {
            output_file_path = InvoiceUtls.getInvoiceFilePath(mContext);
            file_queue.add(new String[]{invoice_cart_path, output_file_path});
        }

        for (String invoice_payment_path : response.getInvoicePayment()) {
            output_file_path = InvoiceUtls.getInvoiceFilePath(mContext);
            file_queue.add(new String[]{invoice_payment_path, output_file_path});
        }

        for (String diagnostic_path : response.getDiagnostic()) {
            // Diagnostic entries go to the signature folder, apart from the diagnostic images
            // below.
            output_file_path = Utls.getDiagSignaturePath(mContext);
            file_queue.add(new String[]{diagnostic_path, output_file_path});
        }

        for (String diag_image_path : response.getDiagImage()) {
            output_file_path = Utls.getDiagFilePath(mContext);
            file_queue.add(new String[]{diag_image_path, output_file_path});
        }

        for (String customer_image_path : response.getCustomerImage()) {
            output_file_path = Utls.getCustomerImgFilePath(mContext);
            file_queue.add(new String[]{customer_image_path, output_file_path});
        }

        for (String equipment_image_path : response.getEquipmentImage()) {
            output_file_path = Utls.getEqpmntImgFilePath(mContext);
            file_queue.add(new String[]{equipment_image_path, output_file_path});
        }
        for (String proposalFile : response.getProposal()) {
            output_file_path = Utls.getEsmProposalPath(mContext);
            file_queue.add(new String[]{proposalFile, output_file_path});
        }
        for (String proposalPayment : response.getProposalPayment()) {
            // Proposal payment and post-checklist files share the equipment folder.
            output_file_path = Utls.getEsmEquipmentPath(mContext);
            file_queue.add(new String[]{proposalPayment, output_file_path});
        }
        for (String proposalPostChecklistFiles : response.getProposalPostChecklistFiles()) {
            output_file_path = Utls.getEsmEquipmentPath(mContext);
            file_queue.add(new String[]{proposalPostChecklistFiles, output_file_path});
        }
        // Starts the chain and returns at once; later steps are driven by the asynchronous
        // subscriber callbacks.
        downloadFile();
    }

    /**
     * Completion arguments are chosen in this order: ReportId if set, otherwise the dialog if set,
     * otherwise Reporttype with an empty string.
     */
    private void downloadFile() {
        if (file_queue.isEmpty()) {
            if (ReportId != null) {
                simpleCallback.simpleCallBack(1, Reporttype, ReportId);
            } else {
                if (dialog == null) {
                    simpleCallback.simpleCallBack(1, Reporttype, "");
                } else {
                    simpleCallback.simpleCallBack(1, "downloadfiles", dialog);
                }
            }
            return;
        }
        try {
            // remove() takes the head, so files download in the order downloadFiles queued them.
            String[] data = file_queue.remove();
            createRetrofit(data[0], data[1]);
        } catch (Exception e) {
            if (ReportId != null) {
                simpleCallback.simpleCallBack(1, Reporttype, ReportId);
            } else {
                if (dialog == null) {
                    simpleCallback.simpleCallBack(1, Reporttype, "");
                } else {
                    simpleCallback.simpleCallBack(1, "downloadfiles", dialog);
                }
            }
        }
    }

    /**
     * A null map and an empty map both end with code 3, so the caller gets one completion signal
     * either way.
     */
    public void downloadFileEquipImage() {
        if (hashEquipImages == null) {
            if (simpleCallback != null) {
                simpleCallback.simpleCallBack(3, "", null);
            }
            return;
        }
        if (hashEquipImages.isEmpty()) {
            if (simpleCallback != null) {
                simpleCallback.simpleCallBack(3, "", null);
            }
            return;
        }
        try {
            // Takes whichever key the HashMap iterates first, so image order is not the insertion
            // order.
            String fileURL = (String) (hashEquipImages.keySet().toArray())[0];
            // An empty URL key starts no download. It is removed and the next image is started.
            if (!fileURL.isEmpty()) {
                // The entry is removed only in the subscriber callbacks; that removal is what
                // makes the next call pick a different key.
                createRetrofitEquipImages(fileURL, hashEquipImages.get(fileURL));
            } else {
                hashEquipImages.remove(fileURL);
                downloadFileEquipImage();
            }
        } catch (Exception e) {
            if (simpleCallback != null) {
                simpleCallback.simpleCallBack(4, "", null);
            }
            e.printStackTrace();
        }
    }

    private void createRetrofit(final String fileURL, final String root) {

        int startIndex = fileURL.lastIndexOf(File.separator);
        startIndex = (startIndex == -1 ? 0 : startIndex) + 1;
        String lastStr = fileURL.substring(startIndex);
        int endIndex = lastStr.indexOf("?");
        endIndex = endIndex == -1 ? lastStr.length() : endIndex;

        final String outputFileNameNew = lastStr.substring(0, endIndex);

        //Create retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/") //Include the slash "/" at the end
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        //Request class
        RetroAPIService request = retrofit.create(RetroAPIService.class);

        // subscribeOn(io) runs the request off the main thread, but observeOn(mainThread) means
        // the disk write and database update in onNext run on the main thread.
        request.downloadFile(fileURL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download is skipped and the next queued entry starts, so one
                        // bad URL does not stop the chain.
                        downloadFile();
                    }

                    @Override
                    public void onNext(ResponseBody responses) {
                        // The boolean result is not checked; the status update and the next
                        // download follow either way.
                        writeResponseBodyToDisk(responses, root + outputFileNameNew);
                        // The row is matched on the bare file name derived above, not on the full
                        // URL.
                        Utls.getDbObject(mContext).execSQL("update hvac_diag_equipment_image set ImageDownloadStatus = 1 where ImageName=?", new Object[]{outputFileNameNew});
                        downloadFile();
                    }
                });

    }

    private void createRetrofitEquipImages(final String fileURL, final ImageView iv) {
        // Every image in this mode is saved in the equipment image folder, whatever its URL.
        final String root = Utls.getEqpmntImgFilePath(mContext);
        int startIndex = fileURL.lastIndexOf(File.separator);
        startIndex = (startIndex == -1 ? 0 : startIndex) + 1;
        String lastStr = fileURL.substring(startIndex);
        int endIndex = lastStr.indexOf("?");
        endIndex = endIndex == -1 ? lastStr.length() : endIndex;
        final String outputFileNameNew = lastStr.substring(0, endIndex);

        //Create retrofit object
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/p3-app-api/api/v16.1Ph/") //Include the slash "/" at the end
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();

        //Request class
        RetroAPIService request = retrofit.create(RetroAPIService.class);

        request.downloadFile(fileURL)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (simpleCallback != null) {
                            // Reports the path the file would have had, plus its view, so the
                            // caller can tell which image failed.
                            simpleCallback.simpleCallBack(0, root + outputFileNameNew, iv);
                        }
                        // Removing the key before recursing is required; otherwise the same URL
                        // would be picked again indefinitely.
                        hashEquipImages.remove(fileURL);
                        downloadFileEquipImage();
                    }

                    @Override
                    public void onNext(ResponseBody responses) {
                        writeResponseBodyToDisk(responses, root + outputFileNameNew);
                        if (simpleCallback != null) {
                            simpleCallback.simpleCallBack(1, root + outputFileNameNew, iv);
                        }
                        hashEquipImages.remove(fileURL);
                        downloadFileEquipImage();
                    }
                });

    }

    /**
     * Streams the body to the given full path in 4096-byte chunks, replacing any existing file,
     * and returns true only after a complete write and flush.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String root) {
        try {
            File futureStudioIconFile = new File(root);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength() can be -1 when the size is unknown; it is only used in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    // A 10,000-byte body needs at least three reads (4096 + 4096 + 1808), though a
                    // read may return fewer bytes.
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
                // A read or write failure returns false, and the finally block still closes both
                // streams.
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
            // Catches IOException thrown while closing the streams in the finally block.
            return false;
        }
    }

}
