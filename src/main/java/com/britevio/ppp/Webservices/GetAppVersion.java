/*
 * Sends the app's version to the server and stores the version record it returns in the
 * hvac_app_version table. createRetrofit sends the version together with the Dealer and Technician
 * IDs, the device type and the time zone, making the call on an IO thread. processResponse then
 * runs on the main thread and updates the row with the returned ID, or inserts one if no row
 * matched. Network errors are dropped, so nothing is written on failure.
 */
package com.britevio.ppp.Webservices;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.model.VersionUpgrade;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetAppVersion {

    Context context;

    public GetAppVersion(Context context) {
        this.context = context;
    }

    public void createRetrofit(String version) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fieldservice.example/p3-app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        RetroAPIService apiService = retrofit.create(RetroAPIService.class);
        String deviceType = "android";
        String timeZone = Util.getTimeZone();
        // The Technician ID is sent as a string built by concatenating it to "", while the Dealer
        // ID is passed as returned.
        Observable<VersionUpgrade> updateVersion = apiService.updateVersion(version, Dealer.getInstance(context).getID(),
                "" + Technician.getInstance(context).getID(), deviceType, timeZone);

        // The request runs on an IO thread; processResponse and its database writes run on the
        // main thread.
        updateVersion.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<VersionUpgrade>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(VersionUpgrade user) {
                        processResponse(user);

                    }
                });

    }

    /**
     * update returns the number of rows changed. Zero means no stored row has this ID, so the same
     * values are inserted instead. When the returned ID is null and no row matched, nothing is
     * written.
     */
    public void processResponse(VersionUpgrade user) {
        ContentValues values = new ContentValues();
        values.put("ID", user.getID());
        values.put("VersionNumber", user.getVersionNumber());
        values.put("ReleaseDate", user.getReleaseDate());
        values.put("AutoUpdateDays  ", user.getAutoUpdateDays());
        values.put("FileSize", user.getFileSize());
        values.put("EstimatedTime", user.getEstimatedTime());
        values.put("EnhancementDetails", user.getEnhancementDetails());
        values.put("BugDetails", user.getBugDetails());
        values.put("CreatedDate", user.getCreatedDate());
        values.put("EditedDate", user.getEditedDate());


        SQLiteDatabase dbObject = Utls.getDbObject(context);
        int num = dbObject.update("hvac_app_version", values, "ID = ?", new String[]{user.getID()});
        if (num == 0) {
            if (user.getID() != null)
                dbObject.insert("hvac_app_version", null, values);
        }
    }
}
