/*
 * Shows one of three contact screens, chosen once in onCreate. When the IsPrivacyView extra is
 * true, the WebView loads the privacy policy page. On a phone, as judged by Util.isTablet, native
 * text views offer email and web links. On a tablet, the WebView renders an inline HTML block of
 * support and sales text. The back view returns via onBackPressed.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.ppp.Temp.Util;

public class ContactUs extends Activity implements View.OnClickListener{

    LinearLayout about_us;
    View back;
    /**
     * Comes from the launching intent; when the extra is absent it defaults to false, which
     * selects one of the two contact layouts.
     */
    Boolean IsPrivacyView=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        about_us = (LinearLayout) findViewById(R.id.about_us);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);

        IsPrivacyView=getIntent().getBooleanExtra("IsPrivacyView",false);
        LinearLayout llContactUs = (LinearLayout) findViewById(R.id.llContactUs);
        final WebView view = (WebView) findViewById(R.id.webview);
        view.getSettings().setBuiltInZoomControls(true);
        // Returning true after loadUrl keeps followed links inside this WebView instead of passing
        // them to another app. Load errors only produce a toast.
        view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                Toast.makeText(ContactUs.this, "Error. Please Try Again", Toast.LENGTH_LONG).show();
            }

            public void onPageFinished(WebView view, String url) {

            }
        });

        // The privacy check comes first, so a privacy request shows the web page on both phones
        // and tablets.
        if(IsPrivacyView){
            view.setVisibility(View.VISIBLE);
            llContactUs.setVisibility(View.GONE);
            ((TextView)findViewById(R.id.title)).setText("Privacy Policy");

            //Load content to webviewer
            view.getSettings().setLoadWithOverviewMode(true);
            view.getSettings().setUseWideViewPort(true);
            view.loadUrl("https://www.vendor.example/privacy-policy.html");
        }
        else if (!Util.isTablet(ContactUs.this)) {
            // The phone layout hides the WebView and uses the native contact block.
            view.setVisibility(View.GONE);
            llContactUs.setVisibility(View.VISIBLE);

            TextView tvEmail = (TextView)findViewById(R.id.tvEmail);
            TextView tvUrl = (TextView)findViewById(R.id.tvUrl);
            TextView tvPhone = (TextView)findViewById(R.id.tvPhone);

            // Html.fromHtml only styles the text as a link; the click listener below performs the
            // action.
            tvEmail.setText(Html.fromHtml("Email Support: <a href=\"support@support-desk.example\">support@support-desk.example</a>"));
            tvEmail.setOnClickListener(v -> {
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps. Any
                    // exception from startActivity, such as when no email app is installed, is
                    // caught and logged.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:support@support-desk.example"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                    startActivity(emailIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            tvUrl.setText(Html.fromHtml("<a href=\"www.support-desk.example\">www.support-desk.example</a>"));
            tvUrl.setOnClickListener(v -> {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setData(Uri.parse("http://www.support-desk.example"));
                startActivity(sendIntent);
            });

            tvPhone.setOnClickListener(v -> {});
        }
        else
        {
            // On tablets only the WebView is made visible; llContactUs keeps the visibility it has
            // in the layout.
            view.setVisibility(View.VISIBLE);

            about_us.setPadding(10,10,10,10);
            String htmlTextView = "<div style='height:1px;'>"
                    + "<h3>For Live Technical Support:</h3>"
                    + "Technical Support is available Monday through Friday 6am to 5pm central time. There are two options. You can reach out to your Account Manager or you can email the support desk. Your account manager details will be available once you have logged into the app. <br>"
                + "<br>"
                    + "Email Support: support@support-desk.example"
                    + " <br>"
                    + "<br>" + "<h3>P3 Help Desk</h3>"
                    + " Our online Help Desk has many articles and videos. It can be found here: <br> <a href=\"www.support-desk.example\">www.support-desk.example</a> "
                    + "<div style='height:1px;'>"
                    + "<h3>For Sales:</h3>For Sales If you are interested in P3 may be a good fit for you company, please reach out to one our Sales Representatives, Monday through Friday 8am to 6pm central time. <br>"
                    + "<br>Phone: 555-010-0100 x1";

            // The HTML string is rendered directly as text/html in UTF-8, without a network
            // request.
            view.loadData(htmlTextView, "text/html", "utf-8");
        }
    }

    /**
     * Applies a top-to-bottom two-colour gradient to the view with id gradient in this activity's
     * window.
     */
    public void setGradient(Integer colr1, Integer color2) {
        GradientDrawable gd = new GradientDrawable(

                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { colr1,color2});

        View v = getWindow().findViewById(R.id.gradient);

        v.setBackground(gd);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Only the back view is registered with this listener.
        if (id == R.id.back) {

            onBackPressed();

        }

    }
}
