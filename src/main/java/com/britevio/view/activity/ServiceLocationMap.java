/*
 * Shows a map with one marker at the coordinates given as the string extras "Latitude" and
 * "Longitude", titled with the "city" extra. onCreate reads the extras and requests the map, and
 * onMapReady, called once the map fragment is ready, stores the map in the maps field and places
 * the marker and camera. The inner Async task can geocode the city through getJson on a worker
 * thread and place a marker in onPostExecute. It shares the json, results and maps fields with the
 * activity, so onMapReady must have run before it finishes.
 */
package com.britevio.view.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.ppp.Temp.Util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLocationMap extends FragmentActivity implements OnMapReadyCallback {
    // JSON Node names
    private static final String TAG_RESULTS = "results";
    /**
     * The geocoding reply is read as results[0].geometry.location, whose lat and lng keys give the
     * coordinates.
     */
    private static final String TAG_GEOMETRY = "geometry";

    private static final String TAG_LOCATION = "location";
    static final String TAG_LATITUDE = "lat";
    static final String TAG_LONGITUDE = "lng";
    static final String TAG_NAME = "long_name";
    static final String TAG_VICINITY = "vicinity";

    View btn_diag_img_back;  // Image view to Back button.

    String city;
    /**
     * The lower-case latitude and longitude hold strings read from the geocoding reply, while
     * Latitude and Longitude hold the intent extras.
     */
    String names, vicinity, latitude, longitude, url;
    /**
     * These start as "0" but are overwritten in onCreate, and become null if the matching extra is
     * missing.
     */
    String Latitude = "0";
    String Longitude = "0";
    JSONArray results;
    JSONObject json;
    ProgressDialog progressDialog;
    GoogleMap maps;
    LatLng latlng;
    GeoPoint points;
    String country;
    List<Overlay> mapOverlays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_location_map);
        if (Util.isTablet(this)) {
            TabUtls utls = new TabUtls(this);
            utls.setTabs(R.id.welcome_tab9);
            utls.setDrawer1(true);
        }
        Intent in = getIntent();

        btn_diag_img_back = findViewById(R.id.btn_diag_img_back);

        // getExtras returns null when the intent carries no extras, and Log.i throws on a null
        // message, so the city extra must be present.
        city = in.getExtras().getString("city");


        Latitude = in.getExtras().getString("Latitude");
        Longitude = in.getExtras().getString("Longitude");
        Log.i("City", city);

        btn_diag_img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // findFragmentById needs the map fragment declared in this layout; onMapReady is called
        // later on the main thread.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The my-location layer is only enabled when both fine and coarse location are granted,
        // because setMyLocationEnabled needs them.
        {
            maps = googleMap;
            double lat = 0.0;
            double lng = 0.0;
            // Parsing stops at the first bad value: if Latitude is null or malformed both stay
            // 0.0, and if only Longitude is bad the parsed latitude is kept with longitude 0.0.
            try {
                lat = Double.parseDouble(Latitude);
                lng = Double.parseDouble(Longitude);
            } catch (Exception e) {
                e.printStackTrace();
            }

            latlng = new LatLng(lat, lng);
            maps.addMarker(new MarkerOptions().position(latlng).title(city).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_icon)));

            // moveCamera jumps at once to the point at zoom 13; the animations then zoom to 15
            // over 2 seconds and pan to the same point over 3 seconds.
            maps.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
            maps.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
            if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                maps.setMyLocationEnabled(true);
            }
            maps.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            maps.animateCamera(CameraUpdateFactory.newLatLng(latlng), 3000, null);
        }

    }

    /**
     * Shows a modal progress dialog while getJson runs off the main thread, then dismisses it
     * whatever the outcome.
     */
    public class Async extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ServiceLocationMap.this, "", "Loading...");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            // The reply goes into the shared json field and the task result stays null, so
            // onPostExecute reads the field.
            json = getJson(city);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (json != null) {
                try {

                    // The reply is used only when both location permissions are granted, since
                    // setMyLocationEnabled below needs them; otherwise the dialog just closes.
                    if ((ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                            (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

                        results = json.getJSONArray(TAG_RESULTS);
                        if (results.length() >= 0) {

                            // With an empty results array, getJSONObject(0) throws JSONException,
                            // which is caught below, so no marker is added.
                            JSONObject geomet = results.getJSONObject(0).getJSONObject(TAG_GEOMETRY);

                            JSONObject location = geomet.getJSONObject(TAG_LOCATION);
                            latitude = location.getString(TAG_LATITUDE);
                            longitude = location.getString(TAG_LONGITUDE);

                            double lat = Double.parseDouble(Latitude);
                            double lng = Double.parseDouble(Longitude);

                            latlng = new LatLng(lat, lng);
                            maps.addMarker(new
                                    MarkerOptions().position(latlng).title(city)
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.drawable.map_icon)));

                            maps.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 13));
                            maps.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);
                            maps.setMyLocationEnabled(true);
                            maps.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            maps.animateCamera(CameraUpdateFactory.newLatLng(latlng), 3000, null);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("Else json", "is null");
            }
            // The dismiss call sits outside the try, so the dialog also closes after a JSON error
            // or a null reply.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the Geocoding API reply for an address and parses it; any network, read or parse
     * failure returns null, which the task treats as no result.
     */
    public JSONObject getJson(String address) {
        Log.i("map", "" + address);
        String google_api = "http://maps.googleapis.com/maps/api/geocode/json?sensor=true&address=";
        Log.i("api", "" + google_api + address);
        String result = null;
        try {
            // Encodes the address as UTF-8 form data, so "New York" is sent as "New+York"; a null
            // address throws here and the method returns null.
            address = URLEncoder.encode(address, "UTF-8");
            Log.i("MapAfterEncode", "" + google_api + address);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet getRequest = new HttpGet(google_api + address);
            HttpResponse response = httpClient.execute(getRequest);
            HttpEntity httpEntity = response.getEntity();
            InputStream is = httpEntity.getContent();
            try {
                BufferedReader reader =
                        new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Lines are joined again with newline characters, which JSON parsing ignores.
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
                Log.i("ResultFromGetjson", "ResultFromGetjson" + result);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        try {
            return new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
