package com.britevio.view.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.CircularImageView;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ESMViewProposalNew extends Activity implements SynchUtls.SynchCallback,
        SimpleCallback<Integer, String, Object> {

    private SQLiteDatabase dB_;

    TextViewDrawer btn_company_brochure_esm_invoice;

    String techName = "";

    private String PROPOSAL_ID;
    String signature_name;
    String dealerID = "", terms_and_condition;
    float cashPrice, finance_factor;
    private float sales_price;
    ImageView ivSASignature;

    private String getSignatureName() {
        try {
            // The name is cached in the field after the first lookup; later calls never query
            // again, even if the signature changes. setIvSignature also fills this field.
            if (signature_name == null) {
                Cursor proposal_information_cursor = getDB().rawQuery(
                        "SELECT master.ProposalSignature FROM esm_proposal_master AS master WHERE master.ProposalID = ?",
                        new String[]{String.valueOf(getProposalID())});
                if (proposal_information_cursor.getColumnCount() > 0) {
                    signature_name = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature"));
                }
                proposal_information_cursor.close();
            }
        } catch (Exception e) {
        }
        return signature_name;
    }

    private void setIvSignature() {
        try {
            String Foldername = Utls.getEsmProposalPath(this);
            Cursor proposal_information_cursor = getDB().rawQuery(
                    "SELECT master.ProposalSignature,master.IsAccept,"
                            + "(SELECT UserID from esm_user_activity_log WHERE LogType='Accepted' AND ProposalUUID = master.ProposalID "
                            + "ORDER BY LogDateTime DESC "
                            + "LIMIT 1) " + "as AcceptedBy"
                            + " FROM esm_proposal_master AS master WHERE master.ProposalID = ?",
                    new String[]{String.valueOf(getProposalID())});
            String acceptedBy = "";
            while (proposal_information_cursor.moveToNext()) {
                if (proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature")) == null) {
                } else {
                    signature_name = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature"));
                    int is_accept = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsAccept"));
                    acceptedBy = proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("AcceptedBy"));

                    File Imagename = new File(Foldername + proposal_information_cursor.getString(proposal_information_cursor.getColumnIndex("ProposalSignature")));
                    // A blank signature on a proposal not yet accepted resets it: the image is
                    // cleared, the bottom container is hidden and the proposal is written back as
                    // not accepted (status Open). A blank signature with IsAccept set falls
                    // through to the file check instead.
                    if (signature_name.trim().length() == 0 && is_accept == 0) {
                        ivSASignature.setBackgroundColor(getResources().getColor(R.color.esm_proposal_pricetag_bg));
                        try {
                            ivSASignature.setImageBitmap(null);
                            ivSASignature.destroyDrawingCache();
                            setBottomContainerVisibility(false);
                            updateIsAccepted(0);
                        } catch (Exception e) {
                        }
                    } else if (Imagename.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(Imagename.getAbsolutePath());
                        ivSASignature.setImageBitmap(bitmap);
                        ivSASignature.setBackgroundColor(Color.WHITE);
                        setBottomContainerVisibility(true);
                        updateIsAccepted(1);
                    }
                }
                // AcceptedBy comes from a subquery that yields NULL when no 'Accepted' log row
                // exists, and it stays "" when the signature is NULL. It is normalised so the
                // label shows an empty name rather than "null".
                if (acceptedBy == null) acceptedBy = "";
                TextViewDrawer tv_accepted_by_esm_proposal_invoice_ = (TextViewDrawer) findViewById(R.id.tv_accepted_by_esm_proposal_invoice);
                tv_accepted_by_esm_proposal_invoice_.setText("Accepted by : " + acceptedBy);

            }
            // No master row for this proposal counts as not accepted. Note that this also writes
            // IsAccept = 0 and status Open back to the database.
            if (proposal_information_cursor.getCount() == 0) {
                setBottomContainerVisibility(false);
                updateIsAccepted(0);
            }
            proposal_information_cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateIsAccepted(int is_accept) {
        try {
            ContentValues values = new ContentValues();
            values.put("IsAccept", is_accept);
            // The two states are written as pairs: 0 stores the zero date and status Open; 1
            // stores the current time and status Won. Keep AcceptedDate, IsAccept and
            // ProposalStatus changing together.
            if (is_accept == 0) {
                values.put("AcceptedDate", "0000-00-00 00:00:00");
                // The status update runs before the IsAccept update. Both stamp the same edit
                // fields, so the second write's EditedDate and editor win.
                updateProposalStatus("Open");
            } else {
                values.put("AcceptedDate", InvoiceUtls.getCurrentDateTime());
                updateProposalStatus("Won");
            }
            values.put("EditedDate", ESMUtils.getCurrentDate());
            values.put("EditByID", Technician.getInstance(this).getID());
            values.put("EditByUName", Technician.getInstance(this).getName());
            getDB().update("esm_proposal_master", values, "ProposalID=?",
                    new String[]{getProposalID()});
            // Comparison buttons follow the stored accept flag. This is reached only if the
            // database update did not throw.
            setComparisonButtonVisibility(is_accept);
        } catch (Exception e) {
        }
    }

    private void updateProposalStatus(String status) {
        ContentValues values = new ContentValues();
        values.put("ProposalStatus", status);
        values.put("EditedDate", ESMUtils.getCurrentDate());
        values.put("EditByID", Technician.getInstance(this).getID());
        values.put("EditByUName", Technician.getInstance(this).getName());
        getDB().update("esm_proposal_master", values, "ProposalID=?",
                new String[]{getProposalID()});
    }

    int is_finance_applicable;
    int IsApplyTaxESM = 0;
    int IsRoundESMFinalPrice = 0;

    private void Toaster(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void getDelearData() {

        try {

            Cursor dealer_cursor = getDB()
                    .rawQuery(
                            "SELECT ID,Name,WhyUsDesc,WhyUsPDF, Phone, Email,"
                                    + " Street,LicenseNumber, City, State, ZipCode, Logo,"
                                    + " Website FROM dealer ", null);
            // Every dealer row overwrites the same views and dealerID, so with several rows the
            // last one read is what the screen shows.
            while (dealer_cursor.moveToNext()) {
                dealerID = dealer_cursor.getString(dealer_cursor.getColumnIndex("ID"));
                setTvDealername(dealer_cursor.getString(dealer_cursor.getColumnIndex("Name")));
                setTvDealerPhone(dealer_cursor.getString(dealer_cursor.getColumnIndex("Phone")));
                setTvDealerWeb(dealer_cursor.getString(dealer_cursor.getColumnIndex("Website")));
                setTvDealerEmail(dealer_cursor.getString(dealer_cursor.getColumnIndex("Email")));
                setTvDealerAddress1(dealer_cursor.getString(dealer_cursor.getColumnIndex("Street")));
                setTvDealerAddress2(dealer_cursor.getString(dealer_cursor.getColumnIndex("City")),
                        dealer_cursor.getString(dealer_cursor.getColumnIndex("State")),
                        dealer_cursor.getString(dealer_cursor.getColumnIndex("ZipCode")));
                setIvDealerImage(dealer_cursor.getString(dealer_cursor.getColumnIndex("Logo")));
                // The terms, licence and why-us steps each sit in their own try so that one bad
                // column does not stop the remaining fields of the row.
                try {
                    setTvTerms(dealerID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    setTvDealerLicence(dealer_cursor.getString(dealer_cursor.getColumnIndex("LicenseNumber")));
                } catch (Exception e) {
                }

                try {

                    setTvWhyUs(dealer_cursor.getString(dealer_cursor.getColumnIndex("WhyUsDesc")));
                    // The brochure file name is kept in the button's tag for the click handler to
                    // read later.
                    btn_company_brochure_esm_invoice.setTag(dealer_cursor.getString(dealer_cursor.getColumnIndex("WhyUsPDF")));

                } catch (Exception e) {
                }
            }
            dealer_cursor.close();
        } catch (Exception e) {
        }

        try {
            Cursor proposal_information_cursor = getDB()
                    .rawQuery("SELECT" +
                            " IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice" +
                            " FROM esm_proposal_master where ProposalID = ?", new String[]{getProposalID()});
            // Only the first matching row is used. With no row, the three flags keep their field
            // values, which default to 0.
            if (proposal_information_cursor.moveToNext()) {
                is_finance_applicable = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsFinanceApplicable"));
                IsApplyTaxESM = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsApplyTaxESM"));
                IsRoundESMFinalPrice = proposal_information_cursor.getInt(proposal_information_cursor.getColumnIndex("IsRoundESMFinalPrice"));

            }
            proposal_information_cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private String getProposalID() {
        // The proposal id is read once from the "ESM" preferences and then cached for the life of
        // the activity. It is null if no ProposalID was ever stored there.
        if (PROPOSAL_ID == null)
            PROPOSAL_ID = getSharedPreferences("ESM", MODE_PRIVATE).getString("ProposalID", null);
        return PROPOSAL_ID;
    }

    private void setTvTerms(String delearid) {
        // This is reset before the query so a missing row or a failed read leaves "" instead of
        // the previous dealer's terms.
        terms_and_condition = "";
        Cursor dealer_cursor = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?", new String[]{delearid});
        {
            try {
                if (dealer_cursor.moveToNext()) {
                    terms_and_condition = dealer_cursor.getString(0);
                }
                dealer_cursor.close();
            } catch (Exception e) {
            }
        }
        if (terms_and_condition == null) terms_and_condition = "";
        // fall back to the default terms stored under DealerID 0
        if (terms_and_condition.trim().length() == 0) {
            dealer_cursor = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?", new String[]{"0"});
            {
                try {
                    if (dealer_cursor.moveToNext()) {
                        terms_and_condition = dealer_cursor.getString(0);
                    }
                    dealer_cursor.close();
                } catch (Exception e) {
                }
            }
        }
        Logger("terms        "+terms_and_condition);
    }

    private void Logger(String txt) {
        Log.w("ESM Phase2", txt);
    }

    private void setTvWarranty(String warranty_info) {
        try {
            if (warranty_info != null && warranty_info.length() > 0) {
                TextViewDrawer tv_warranty_equip_summary_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_warranty_equip_summary_proposal_invoice));
                // Stored warranty lines are separated by '|'; each one becomes its own line.
                tv_warranty_equip_summary_proposal_invoice.setText(warranty_info.replace("|", "\n"));
            }
        } catch (Exception e) {
        }
    }

    private void setTvDealername(String string) {
        TextViewDrawer tv_name_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_name_dealer_proposal_invoice_esm));
        tv_name_dealer_proposal_invoice.setText(string);
    }

    private void setTvDealerLicence(String string) {
        // An empty licence hides the view with GONE, so it takes no space; a null value throws,
        // which the caller catches.
        if (string.isEmpty()) {
            TextViewDrawer tv_licence_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm));
            tv_licence_dealer_proposal_invoice.setVisibility(View.GONE);
        } else {
            TextViewDrawer tv_licence_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_licence_dealer_proposal_invoice_esm));
            tv_licence_dealer_proposal_invoice.setText("License No. " + string);
        }
    }

    private void setTvDealerAddress1(String string) {
        TextViewDrawer tv_address_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_dealer_proposal_invoice_esm));
        tv_address_dealer_proposal_invoice.setText(string);

    }

    private void setTvDealerAddress2(String string, String string2, String string3) {
        TextViewDrawer tv_city_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_city_dealer_proposal_invoice_esm));

        tv_city_dealer_proposal_invoice.setText(string + ", " + string2 + ", "
                + string3);

    }

    private void setTvDealerPhone(String string) {
        TextViewDrawer tv_phone_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_dealer_proposal_invoice_esm));
        tv_phone_dealer_proposal_invoice.setText(string);

    }

    private void setTvDealerEmail(String string) {
        TextViewDrawer tv_email_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_dealer_proposal_invoice_esm));
        tv_email_dealer_proposal_invoice.setText(string);

    }

    private void setTvDealerWeb(String string) {
        if (string != null && string.length() > 0) {
            TextViewDrawer tv_website_dealer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_website_dealer_proposal_invoice_esm));
            tv_website_dealer_proposal_invoice.setText(string);
        }
    }

    private void setTvWhyUs(String string) {
        if (string != null && string.length() > 0) {
            TextViewDrawer tv_whyus_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_whyus_proposal_invoice));
            tv_whyus_proposal_invoice.setText(string);
        }
    }

    private void setIvDealerImage(String string) {
        try {
            // Logo names are relative to the app's data directory. A missing file gives a null
            // drawable, which clears the image.
            String filename = "data/data/"
                    + getApplicationContext().getPackageName() + "/";
            Drawable dealerdrawable = Drawable.createFromPath(filename + string);

            ImageView iv_dealer_logo_proposal_invoice = (ImageView) findViewById(R.id.iv_dealer_logo_proposal_invoice_esm);
            iv_dealer_logo_proposal_invoice.setImageDrawable(dealerdrawable);

        } catch (Exception e) {
        }
    }

    private void setTvProposal(String string) {
        try {
            TextViewDrawer tv_optionname_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_optionname_proposal_invoice));
            tv_optionname_proposal_invoice.setText("PROPOSAL (" + string.toUpperCase(Locale.getDefault()) + ") ");
        } catch (Exception e) {
        }
    }

    private void setTvTitle(String string) {
        TextViewDrawer tv_seervalue_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_seervalue_proposal_invoice));

        tv_seervalue_proposal_invoice.setText(string);

    }

    private void setTvAddress(String addr, String city, String state, String zip) {
        TextViewDrawer tv_address_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_proposal_invoice_esm));
        // The header puts the street on its own line; the footer repeats the same parts on one
        // line separated by commas.
        tv_address_proposal_invoice.setText(addr + "\n" + city + ", " + state
                + " " + zip);

        TextViewDrawer tv_address_footer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice));
        tv_address_footer_proposal_invoice.setText(addr + ", " + city + ", "
                + state + " " + zip);

    }

    private void setTvPhone(String string) {

        // INVISIBLE keeps the layout space, unlike the GONE used for the dealer licence. The value
        // must not be null.
        if (string.isEmpty()) {
            TextViewDrawer tv_phone_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm));
            tv_phone_proposal_invoice.setVisibility(View.INVISIBLE);
        } else {
            TextViewDrawer tv_phone_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_phone_proposal_invoice_esm));
            tv_phone_proposal_invoice.setText("Phone: " + string);
        }
    }

    private void setTvEmail(String string) {

        if (string.isEmpty()) {
            TextViewDrawer tv_email_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm));
            tv_email_proposal_invoice.setVisibility(View.INVISIBLE);
        } else {
            TextViewDrawer tv_email_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_email_proposal_invoice_esm));
            tv_email_proposal_invoice.setText("Email: " + string);
        }
    }

    private void setTvDate(String string) {
        try {
            TextViewDrawer tv_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_date_proposal_invoice_esm));
            tv_date_proposal_invoice.setText("" + formatDate(string, "MMMM dd, yyyy"));
        } catch (Exception e) {
        }
    }

    private void setTvProposalNumber(String string) {
        try {
            TextViewDrawer tv_pronum_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_pronum_proposal_invoice_esm));
            tv_pronum_proposal_invoice.setText("" + string);
        } catch (Exception e) {
        }
    }

    private void setTvCustomerName(String string) {
        TextViewDrawer tv_customer_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_customer_proposal_invoice_esm));
        tv_customer_proposal_invoice.setText("" + string);
    }

    private void setExpDate(String date) {


        // A null date goes to the else branch and is formatted, which yields "". Only an empty
        // string or the zero date hides both the label and the value.
        if ((date != null) && (date.isEmpty() || date.contains("0000-00-00"))) {
            TextViewDrawer tvExpLabel = (TextViewDrawer) findViewById(R.id.tvExpLabel);
            tvExpLabel.setVisibility(View.GONE);
            TextViewDrawer tv_exp_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm));
            tv_exp_date_proposal_invoice.setVisibility(View.GONE);
        } else {
            TextViewDrawer tv_exp_date_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_exp_date_proposal_invoice_esm));
            tv_exp_date_proposal_invoice.setText("" + formatDate(date, "MMMM dd, yyyy"));
        }
    }


    private void setStarCount(float avg_rating) {
        LinearLayout star_linear_layout = (LinearLayout) findViewById(R.id.ll_stars_proposal_invoice_esm);
        // Old icons are cleared first so that calling this again redraws the row instead of
        // appending to it.
        star_linear_layout.removeAllViews();
        // eg. 1.2 -> 0.2 , 2.5 -> 0.5 , 3.0 -> 0.0
        float mod = (avg_rating % 1);
        // The whole part gives the count of full stars, e.g. 3.75 gives 3 full stars and then one
        // three-quarter star.
        int stars = (int) avg_rating;

        // Empty stars are the whole part of what remains below five. For 3.5 that is (int) 1.5 =
        // 1, giving three full, one half and one empty star; for 3.0 it is 2 empty stars, five
        // icons in all.
        int empty = (int) (5 - avg_rating);
        ImageView img_view = null;
        for (int i = 0; i < stars; i++) {
            img_view = new ImageView(getApplicationContext());
            Drawable drawable = getResources().getDrawable(R.drawable.star4);
            img_view.setImageDrawable(drawable);
            star_linear_layout.addView(img_view);
        }

        if (mod > 0) {
            // Only exact quarter steps (0.25, 0.5, 0.75) get a partial star. These values are
            // exact in binary, so the float comparison holds for them; any other fraction, such as
            // 0.3, adds no partial icon.
            if (mod == 0.25) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star1);
                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            } else if (mod == 0.50) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star2);

                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            }
            if (mod == 0.75) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star3);

                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);

            }
        }
        if (empty > 0) {
            for (int i = 0; i < empty; i++) {
                img_view = new ImageView(getApplicationContext());
                Drawable drawable = getResources().getDrawable(R.drawable.star0);
                img_view.setImageDrawable(drawable);
                star_linear_layout.addView(img_view);
            }
        }
    }

    private void setTvEmiValue() {
        try {
            // Finance pricing is shown only when the proposal allows finance and the cash-discount
            // display setting is non-zero; otherwise the cash price is shown and the finance
            // description is hidden.
            if (is_finance_applicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(this, getProposalID()) != 0) {
                if (finance_factor > 0) {
                    // The monthly amount is sales price times factor, e.g. 5000 * 0.0125 = 62.5,
                    // shown as "62.5" with the #.## pattern and then suffixed "/month".
                    float emi_value = sales_price * finance_factor;
                    String emi_value_new = "" + emi_value;
                    try {
                        DecimalFormat df = new DecimalFormat("#.##");
                        emi_value_new = df.format(emi_value);
                    } catch (Exception e) {
                    }
                    TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                    tv_emi_proposal_invoice.setText(ESMUtils.formatPrice(emi_value_new) + "/month");
                } else {
                    TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                    tv_emi_proposal_invoice.setText(ESMUtils
                            .formatPrice("" + sales_price));

                    TextViewDrawer tv_finance_desc_invoice_proposal_esm_ = (TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm);
                    tv_finance_desc_invoice_proposal_esm_.setVisibility(View.GONE);

                }
            } else {
                TextViewDrawer tv_emi_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_emi_proposal_invoice_esm));
                tv_emi_proposal_invoice.setText(ESMUtils.formatPrice("" + cashPrice));

                TextViewDrawer tv_finance_desc_invoice_proposal_esm_ = (TextViewDrawer) findViewById(R.id.tv_finance_desc_invoice_proposal_esm);
                tv_finance_desc_invoice_proposal_esm_.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }


    private void setTvDescription(String proposal_desc) {
        TextViewDrawer tv_proposal_desc_proposal_invoice = ((TextViewDrawer) findViewById(R.id.tv_proposal_desc_proposal_invoice_esm));
        tv_proposal_desc_proposal_invoice.setText(proposal_desc);
    }


    private String formatDate(String date1, String format) {
        // Input is parsed with the 12-hour "hh" pattern in English. If parsing fails, d stays
        // null, formatting throws, and "" is returned. The output pattern uses the default locale.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",
                Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat(format);
        Date d = null;
        try {
            d = inputFormat.parse(date1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        String formatted_date = "";
        try {

            formatted_date = outputFormat.format(d);
        } catch (Exception e) {

        }

        return formatted_date;
    }

    private SQLiteDatabase getDB() {

        // The handle is reopened both when it was never created and when it was closed elsewhere,
        // so callers can always use the returned database.
        if (dB_ == null) {
            dB_ = openOrCreateDatabase("hvac",
                    Context.MODE_PRIVATE, null);
        }
        if (!dB_.isOpen()) {
            dB_ = openOrCreateDatabase("hvac",
                    Context.MODE_PRIVATE, null);
        }
        return dB_;
    }

    private void setTvTechName(String name) {

        TextViewDrawer tv_cus_name_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_cus_name_footer_proposal_invoice);
        tv_cus_name_footer_proposal_invoice.setText(name);

    }

    private void getTechnicianData(String techId, String dealerId, String name) {
        try {
            Cursor dealer_cursor = getDB().rawQuery(
                    "SELECT * FROM technician where technician.ID=? AND technician.DealerID=?",
                    new String[]{String.valueOf(techId), String.valueOf(dealerId)});
            Cursor dealer_cursor_it = getDB().rawQuery(
                    "SELECT Name FROM technician", null);
            dealer_cursor_it.moveToFirst();
            // The passed name and the hidden email and phone are defaults; they are replaced only
            // when a technician row matches both the id and the dealer.
            setTvTechName(name);
            TextViewDrawer tv_email_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice);
            tv_email_footer_proposal_invoice.setVisibility(View.INVISIBLE);
            TextViewDrawer tv_phone_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice);
            tv_phone_footer_proposal_invoice.setVisibility(View.INVISIBLE);
            CircularImageView iv_cus_footer_proposal_invoice = (CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice);
            iv_cus_footer_proposal_invoice.setImageDrawable(getResources().getDrawable(
                    R.drawable.profile));

            while (dealer_cursor.moveToNext()) {
                this.techName = dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("Name"));
                setTvTechName(techName);

                setTvTechMail(dealer_cursor
                        .getString(dealer_cursor.getColumnIndex("Email")));
                setTvTechPhone(dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("Phone")));

                try {
                    setTvTechAddress(
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("Street")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("City")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("State")),
                            dealer_cursor.getString(dealer_cursor
                                    .getColumnIndex("ZipCode")));
                } catch (Exception e) {
                }

                setIvTechImage(dealer_cursor.getString(dealer_cursor
                        .getColumnIndex("ProfilePicName")));

            }
            dealer_cursor.close();
            dealer_cursor_it.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTvTechMail(String string) {
        // Tech contact details become visible only when the dealer setting equals 1; otherwise
        // they stay hidden from the defaults set earlier.
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            TextViewDrawer tv_email_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice);
            tv_email_footer_proposal_invoice.setText(string);
            tv_email_footer_proposal_invoice.setVisibility(View.VISIBLE);
        }
    }

    private void setTvTechPhone(String string) {
        // This uses the same dealer setting as the email, so phone and email are shown or hidden
        // together.
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            TextViewDrawer tv_phone_footer_proposal_invoice = (TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice);
            tv_phone_footer_proposal_invoice.setText(string);
            tv_phone_footer_proposal_invoice.setVisibility(View.VISIBLE);
        }

    }



}
