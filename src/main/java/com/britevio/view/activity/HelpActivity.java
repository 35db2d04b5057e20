/*
 * Help screen showing the dealer's account-manager contact and the general support contacts as
 * tappable links. onCreate binds the layout, and initUI sets up the tab bar and passes the bound
 * views to the static showContactDetails. That method fills the views and attaches email, browser
 * and dialer intents to them. Because it is static and takes the views as arguments, another
 * screen with matching views can reuse it.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.databinding.ActivityHelpBinding;
import com.britevio.ppp.model.singleton.Dealer;

public class HelpActivity extends Activity {

    ActivityHelpBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_help);
        initUI();
    }

    private void initUI() {

        TabUtls tabUtls= new com.britevio.p3phoneapp.TabUtls(this);
        // Marks the help tab as current and uses the same gradient values as the home screen.
        tabUtls.setTabs(R.id.welcome_tab9);
        tabUtls.setDrawer1(true);
        tabUtls.setGradient(-8421505, -12632257);
        showContactDetails(this, binding.accTitle, binding.accName, binding.accPhone, binding.accMeeting,
                binding.tvEmail, binding.tvUrl, binding.tvPhone);
    }

    /**
     * Fills the contact views and their email, phone and web actions. The phone HelpFragment's
     * layout has the same views.
     */
    public static void showContactDetails(Activity activity, TextView accTitle, TextView accName, TextView accPhone,
                                          TextView accMeeting, TextView tvEmail, TextView tvUrl, TextView tvPhone) {
        // An account-manager ID of "0" hides the whole account block. One specific ID switches the
        // block to the generic support contact. Any other ID shows the manager's own name, phone
        // with extension, and scheduling link.
        if (!Dealer.getInstance(activity).getAccountManagerID().equalsIgnoreCase("0")) {
            // Final and assigned in both branches, so the shared meeting click handler below can
            // capture it.
            final String url;
            if (Dealer.getInstance(activity).getAccountManagerID().equalsIgnoreCase("32")) {
                accName.setText("Support");
                accPhone.setText(Html.fromHtml("<a href='support@service-desk.example'>support@service-desk.example</a>"));
                accMeeting.setText(Html.fromHtml("<a href=\"https://meetings.example/schedule.php\">Schedule Meeting</a>"));
                accPhone.setOnClickListener(view -> {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:support@service-desk.example")); // only email apps should handle this
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT,"");
                        activity.startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                url = "https://meetings.example/schedule.php";

            } else {
                accName.setText(Dealer.getInstance(activity).getAccountManagerName());
                String extensionStr = Dealer.getInstance(activity).getAccountManagerPhoneExtension();
                // An empty extension adds nothing. Otherwise " x" and the extension follow the
                // phone link, so extension 12 shows the number followed by " x12".
                extensionStr = "<a href='555-010-0100'>555-010-0100</a>" + (extensionStr.isEmpty() ? "" : " x" + extensionStr);
                accPhone.setText(Html.fromHtml(extensionStr));
                url = Dealer.getInstance(activity).getAccountManagerScheduleLink();
                // An empty scheduling link removes the meeting view, so its click handler below
                // cannot fire with an empty URI.
                if (!url.isEmpty()) {
                    accMeeting.setText(Html.fromHtml("<a href=" + url + ">Schedule Meeting</a>"));
                } else {
                    accMeeting.setVisibility(View.GONE);
                }

                accPhone.setOnClickListener(view -> dialSupport(activity));
            }

            // Opens the captured url in whichever app handles ACTION_VIEW, for both the support
            // and the manager branches.
            accMeeting.setOnClickListener(view -> {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(url));
                activity.startActivity(browserIntent);
            });

        } else {
            accTitle.setVisibility(View.GONE);
            accName.setVisibility(View.GONE);
            accPhone.setVisibility(View.GONE);
            accMeeting.setVisibility(View.GONE);
        }

        // The general support lines below are filled and wired for every dealer, whatever the
        // account-manager branch did.
        tvEmail.setText(Html.fromHtml("Email Support: <a href=\"support@service-desk.example\">support@service-desk.example</a>"));
        tvEmail.setOnClickListener(view -> {
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@service-desk.example")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, "");
                intent.putExtra(Intent.EXTRA_TEXT,"");
                activity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        tvUrl.setText(Html.fromHtml("<a href=\"www.service-desk.example\">www.service-desk.example</a>"));
        // The tap opens its own http URI instead of the displayed href, which has no scheme.
        tvUrl.setOnClickListener(view -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse("http://www.service-desk.example"));
            activity.startActivity(browserIntent);
        });
        tvPhone.setText(Html.fromHtml("Phone: <a href='555-010-0100'>555-010-0100</a> x2"));
        // Shares dialSupport with the account manager's phone link, so both open the same number.
        tvPhone.setOnClickListener(view -> dialSupport(activity));
    }

    /** Opens the dialer on 555-010-0100, the number both phone links dial; a device without a dialer leaves the screen as it is. */
    private static void dialSupport(Activity activity) {
        try {
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
            phoneIntent.setData(Uri.parse("tel:" + "555-010-0100"));
            activity.startActivity(phoneIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
