package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.Temp.LicenceType;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.esmdialog.ESMEditInstallationDate;
import com.britevio.view.esmdialog.EditEsmSalesTax;
import com.britevio.view.esmdialog.EsmEditProposalDialog;
import com.britevio.view.esmdialog.EsmSaveAsTemplate;
import com.britevio.view.esmdialog.SelectCustomerDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {


    TextView tvProposalNumber, tvCustomerName, tvServiceLocation, tvPhoneWork, tvPhoneCell, tvPhoneOffice, tvPhoneOther, tvEmailHome, tvEmailWork;
    int customerPID=0;
    String customerID, proposalID;
    float TaxRate = 0;
    String SalesTaxDesc="";
    int IsApplyTaxESM=0;
    int isPropOrTemp =0;




    private void showPopupProposalOption(final Context context, final View anchorView) {
        anchorView.setFocusable(true);

        final PopupWindow popup = new PopupWindow(context);

        LinearLayout viewGroup = findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(R.layout.compare_proposal_new_way_proposal_popup, viewGroup);


        popup.setContentView(layout);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(anchorView, -170, 0, Gravity.CENTER);
        popup.setElevation(10);

        // The desired-install-date row is shown if a date is already stored or a customer is
        // linked. customerID is set by setCustomerData, so this line needs that method to have run
        // first, or customerID is null and the call throws.
        if (!ESMUtils.getDesiredInstDate(this, proposalID).isEmpty() || !customerID.isEmpty())
            layout.findViewById(R.id.llDesiredInstDate).setVisibility(View.VISIBLE);

        // With no options on the proposal, the actions that depend on option content are hidden.
        // Later blocks only hide rows, so they cannot show these rows again.
        if(ESMUtils.getOptionCount(this,proposalID)==0)
        {
            layout.findViewById(R.id.llSaveAsTemplate).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditProposal).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
        }

        // Any nonzero isPropOrTemp means a template or matchup rather than a proposal. Here 1 is a
        // template and any other nonzero value is a matchup, and only the rename row is offered.
        if(isPropOrTemp!=0){

            layout.findViewById(R.id.llDesiredInstDate).setVisibility(View.GONE);
            layout.findViewById(R.id.llSelectCustomer).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditProposal).setVisibility(View.GONE);
            layout.findViewById(R.id.llSaveAsTemplate).setVisibility(View.GONE);
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
            if(IsApplyTaxESM==0)
                layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);
            layout.findViewById(R.id.llEditTempMatchName).setVisibility(View.VISIBLE);

            if(isPropOrTemp==1)
                ((TextView)layout.findViewById(R.id.tvTempMatchTitle)).setText("Edit Template Name");
            else
                ((TextView)layout.findViewById(R.id.tvTempMatchTitle)).setText("Edit Matchup Name");
        }

        // With exactly one option there is nothing to compare, so the compare email is hidden.
        if(ESMUtils.getOptionCount(this,proposalID)==1)
        {
            layout.findViewById(R.id.llEmailCompareProposal).setVisibility(View.GONE);
        }


        // This repeats the tax check for the proposal case. The sales tax row stays visible only
        // when IsApplyTaxESM is nonzero.
        if(IsApplyTaxESM==0)
            layout.findViewById(R.id.llEditSalesTax).setVisibility(View.GONE);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });


        layout.findViewById(R.id.llSelectCustomer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Switching customers is blocked only when a customer is already on the proposal
                // and the repair check also returns true. Otherwise the customer picker opens.
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID) && ESMUtils.checkIfRepairInTemplate(ESMCompareProposalNewWayActivity.this,proposalID)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ESMCompareProposalNewWayActivity.this);
                    builder.setMessage("You cannot switch customers because there are customer specific repairs and pricing based on their service agreement status. So if you want to switch, you have to remove the customer specific repairs from the proposal.")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    builder.show();

                } else {
                    new SelectCustomerDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();

                }
                // The popup is dismissed in both branches, after the dialog or picker has been
                // shown.
                popup.dismiss();
            }
        });


        layout.findViewById(R.id.llSaveAsTemplate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmSaveAsTemplate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEditProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename row and the edit proposal row open the same dialog and pass
                // isPropOrTemp. The dialog tells the two modes apart by that value.
                int from = isPropOrTemp;
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, true,"",from).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEditSalesTax).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String taxDesc = SalesTaxDesc;
                // The float rate is passed as its string form, so 7.5f becomes "7.5" and 0 becomes
                // "0.0".
                String taxRate = TaxRate + "";
                new EditEsmSalesTax(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, taxDesc, taxRate).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llEmailCompareProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emailing the comparison needs a customer on the proposal. The intent asks for
                // every option (isAllOption 1, empty OptionID) as one comparison PDF.
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID)) {
                    Intent intent = new Intent(ESMCompareProposalNewWayActivity.this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("isAllOption", 1);
                    intent.putExtra("OptionID", "");
                    intent.putExtra("compareEmailPdf", true);
                    startActivity(intent);

                } else {
                    Toast.makeText(ESMCompareProposalNewWayActivity.this, "Please Select Customer", Toast.LENGTH_LONG).show();

                }
                popup.dismiss();
            }

        });

        layout.findViewById(R.id.llEditTempMatchName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int from = isPropOrTemp;
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, true,"",from).show();
                popup.dismiss();
            }
        });

        layout.findViewById(R.id.llDesiredInstDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ESMEditInstallationDate(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this).show();
                popup.dismiss();
            }
        });


    }

    private void setCustomerData() {
        // When proposalID is empty, the number comes from the intent extra. The query below then
        // finds no row, so the customer fields keep their layout defaults.
        if (proposalID.isEmpty())
            tvProposalNumber.setText(getIntent().getStringExtra("ProposalNumber"));
        SQLiteDatabase checkDB = openOrCreateDatabase("hvac",
                SQLiteDatabase.OPEN_READWRITE, null);
        Cursor crs = checkDB.rawQuery("SELECT TemplateName,ProposalNumber,CustomerName,CustomerID,CusPID,ServiceLocationID,ServiceAddress1,ServiceAddress2,ServiceCity,ServiceState,ServiceZip FROM esm_proposal_master where ProposalID = ?", new String[]{proposalID});
        // Only the first matching row is used, and when there is no row, customerID keeps its
        // earlier value.
        if (crs.moveToNext()) {
            customerID = crs.getString(crs.getColumnIndex("CustomerID"));
            customerPID = crs.getInt(crs.getColumnIndex("CusPID"));
            String proposalNumber = crs.getString(crs.getColumnIndex("ProposalNumber"));
            tvProposalNumber.setText(proposalNumber);
            ((TextView) findViewById(R.id.tvTemplateName)).setText(crs.getString(crs.getColumnIndex("TemplateName")));
            String customerName = crs.getString(crs.getColumnIndex("CustomerName"));
            String serviceLocationID = crs.getString(crs.getColumnIndex("ServiceLocationID"));
            String address1 = crs.getString(crs.getColumnIndex("ServiceAddress1"));
            String address2 = crs.getString(crs.getColumnIndex("ServiceAddress2"));
            String city = crs.getString(crs.getColumnIndex("ServiceCity"));
            String state = crs.getString(crs.getColumnIndex("ServiceState"));
            String zip = crs.getString(crs.getColumnIndex("ServiceZip"));

            FirebaseCrashlytics.getInstance().setCustomKey("CustomerID",customerID);
            FirebaseCrashlytics.getInstance().setCustomKey("LocationID",serviceLocationID);


            if (customerName != null && !customerName.isEmpty()) {
                tvCustomerName.setText(customerName);
                tvCustomerName.setTag(crs.getString(crs.getColumnIndex("CustomerID")));
                // Under the ESM licence the name is not underlined, and everywhere else the
                // underline marks it as tappable.
                if (Dealer.getInstance(this).getLicenceType() != LicenceType.ESM) {
                    tvCustomerName.setPaintFlags(tvCustomerName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
            }

            String serviceAddress = "";
            // The address is built only when line 1 is present. Line 2 is added only if it is
            // non-empty, for example "1 Main St, Apt 2, Austin, TX 78701". Null city, state or zip
            // appear as "null".
            if (address1 != null && !address1.isEmpty()) {
                tvServiceLocation.setTag(crs.getString(crs.getColumnIndex("ServiceLocationID")));
                if (address2 != null && !address2.isEmpty())
                    serviceAddress = address1 + ", " + address2 + ", " + city + ", " + state + " " + zip;
                else
                    serviceAddress = address1 + ", " + city + ", " + state + " " + zip;
            }

            // An empty address still passes through Utls.method, so the field is always
            // overwritten.
            tvServiceLocation.setText(Utls.method(serviceAddress.trim()));
            Bundle customerDetails = null;
            try {
                customerDetails = InvoiceUtls.getCustomerDetails(this, customerID);
                String PhoneCell = customerDetails.getString("PhoneCell");
                String PhoneHome = customerDetails.getString("PhoneHome");
                String PhoneWork = customerDetails.getString("PhoneWork");
                String PhoneOther = customerDetails.getString("PhoneOther");
                String EmailWork = customerDetails.getString("EmailWork");
                String EmailPersonal = customerDetails.getString("EmailPersonal");
                String primaryPhoneType = customerDetails.getString("PrimaryPhoneType");
                String secondaryPhoneType = customerDetails.getString("SecondaryPhoneType");
                String alternativePhoneType = customerDetails.getString("AlternativePhoneType");
                String otherPhoneType = customerDetails.getString("OtherPhoneType");
                String primaryEmailType = customerDetails.getString("PrimaryEmailType");
                String secondaryEmailType = customerDetails.getString("SecondaryEmailType");


                String workPhoneTypeHeading = "";
                String cellPhoneTypeHeading = "";
                String officePhoneTypeHeading = "";
                String otherPhoneTypeHeading = "";
                String emailHomeTypeHeading = "";
                String emailWorkTypeHeading = "";


                // Each heading is the first letter of the type in parentheses, for example
                // "Mobile" gives "(M) ". A null type throws into the catch below, and the phone
                // and email rows after it keep their previous state.
                if (!primaryPhoneType.isEmpty())
                    workPhoneTypeHeading = "(" + primaryPhoneType.charAt(0) + ") ";
                if (!secondaryPhoneType.isEmpty())
                    cellPhoneTypeHeading = "(" + secondaryPhoneType.charAt(0) + ") ";
                if (!alternativePhoneType.isEmpty())
                    officePhoneTypeHeading = "(" + alternativePhoneType.charAt(0) + ") ";
                if (!otherPhoneType.isEmpty())
                    otherPhoneTypeHeading = "(" + otherPhoneType.charAt(0) + ") ";
                if (!primaryEmailType.isEmpty())
                    emailHomeTypeHeading = "(" + primaryEmailType.charAt(0) + ") ";
                if (!secondaryEmailType.isEmpty())
                    emailWorkTypeHeading = "(" + secondaryEmailType.charAt(0) + ") ";


                // The field names do not match the views. PhoneCell goes to tvPhoneWork with the
                // primary heading, PhoneHome goes to tvPhoneCell, and PhoneWork goes to
                // tvPhoneOffice. These pairings set which heading labels which number.
                if (!PhoneCell.isEmpty()) {
                    tvPhoneWork.setVisibility(View.VISIBLE);
                    tvPhoneWork.setText(workPhoneTypeHeading + PhoneCell);
                } else {
                    tvPhoneWork.setVisibility(View.GONE);
                }
                if (!PhoneHome.isEmpty()) {
                    tvPhoneCell.setVisibility(View.VISIBLE);
                    tvPhoneCell.setText(cellPhoneTypeHeading + PhoneHome);
                } else {
                    tvPhoneCell.setVisibility(View.GONE);
                }
                if (!PhoneWork.isEmpty()) {
                    tvPhoneOffice.setVisibility(View.VISIBLE);
                    tvPhoneOffice.setText(officePhoneTypeHeading + PhoneWork);
                } else {
                    tvPhoneOffice.setVisibility(View.GONE);
                }
                if (!PhoneOther.isEmpty()) {
                    tvPhoneOther.setVisibility(View.VISIBLE);
                    tvPhoneOther.setText(otherPhoneTypeHeading + PhoneOther);
                } else {
                    tvPhoneOther.setVisibility(View.GONE);
                }
                if (!EmailPersonal.isEmpty()) {
                    tvEmailHome.setVisibility(View.VISIBLE);
                    tvEmailHome.setText(emailHomeTypeHeading + EmailPersonal);
                } else {
                    tvEmailHome.setVisibility(View.GONE);
                }
                if (!EmailWork.isEmpty()) {
                    tvEmailWork.setVisibility(View.VISIBLE);
                    tvEmailWork.setText(emailWorkTypeHeading + EmailWork);
                } else {
                    tvEmailWork.setVisibility(View.GONE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The cursor and database are closed only on the normal path. An exception before this
        // point, outside the inner try, leaves them open.
        crs.close();
        checkDB.close();
    }

    private void showPriceBookPdf(String componentID) {
        try {
            SQLiteDatabase checkDB = openOrCreateDatabase("hvac",
                    SQLiteDatabase.OPEN_READWRITE, null);
            Cursor cursor = checkDB.rawQuery("select PriceBookPDF from esm_brand WHERE ID=?", new String[]{componentID});
            if (cursor.moveToNext()) {
                String pdf = cursor.getString(cursor.getColumnIndex("PriceBookPDF"));
                if (!pdf.isEmpty()) {
                    // On versions above Q the PDF is shown in the app's own WebviewForPDF from the
                    // price book folder. On older versions the file is copied into external files
                    // storage and handed to an outside viewer through the FileProvider.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        String pdfPath = Utls.getEsmBrandPriceBookPdfPath(this) + pdf;
                        Intent intent = new Intent(this,
                                WebviewForPDF.class);
                        intent.putExtra("File_Name", pdf);
                        intent.putExtra("File_Path", pdfPath);
                        startActivity(intent);

                    } else {
                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                        String pdfPath = getTempFilePath(pdf);
                        // fileExt returns the extension with its leading dot, and substring(1)
                        // drops the dot; "Guide.PDF" gives ".pdf", then "pdf". If the path has no
                        // dot, fileExt returns null, this line throws, and the outer catch
                        // swallows it, so nothing opens.
                        String mimeType = mime.getMimeTypeFromExtension(fileExt(pdfPath).substring(1));

                        newIntent.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(pdfPath)), mimeType);
                        // The read grant is made for the content URI before the file's existence
                        // is checked. The file path is only checked afterwards, so a missing file
                        // still gets its URI built and granted.
                        Utls.grandReadUriPermission(this, newIntent, FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(pdfPath)));

                        if (!new File(pdfPath).exists()) {
                            Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
                        } else {
                            // FLAG_ACTIVITY_NEW_TASK replaces any flags already set on the intent.
                            // It opens the viewer in its own task.
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(newIntent);
                            } catch (ActivityNotFoundException e) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage("No supporting application available in your device to open/view this file.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    dialog.dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                builder.show();
                            }
                        }

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "There is no price book available for this Component.", Toast.LENGTH_LONG).show();
            }
            // The database opened here is never closed in this method. If an exception is thrown,
            // the cursor is left open too.
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private String getTempFilePath(String pdfName) {
        String pdfPath = Utls.getEsmBrandPriceBookPdfPath(this) + pdfName;
        File source = new File(pdfPath);
        Log.i("WhyUsPdf", "Source: " + source);
        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        // Every file already in hvactemp is deleted before the copy, so only one price book copy
        // is kept there at a time. Opening a second price book removes the file handed to a viewer
        // for the first one.
        String destinationPath = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + pdfName.trim();
        File destination = new File(destinationPath);
        Log.e("parent directory", destination.getParent().toString());
        File fdelete = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (fdelete.isDirectory()) {
            String[] files = fdelete.list();
            for (int i = 0; i < files.length; i++) {
                File myFile = new File(fdelete, files[i]);
                myFile.delete();
            }

        }

        try {
            // If the copy fails, the exception is only printed and the destination path is still
            // returned. The caller's exists() check then sees that no file is there and shows the
            // "no price book" toast.
            FileUtils.copyFile(source, destination);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destinationPath;
    }

    /**
     * To get the file extension from url
     *
     * @param url: file url
     * @return file extension
     */
    private String fileExt(String url) {
        // A query string is removed before the extension is looked for. A dot inside the query
        // would otherwise be taken as the extension.
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        // If the path has no dot, this returns null rather than an empty string, so callers must
        // handle null.
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            // Anything after a "%" or "/" following the last dot is cut off. For example,
            // ".pdf%20x" becomes ".pdf", and a dot in a folder name such as "a.b/c" gives ".b".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    /**
     * These values name the section to refresh, and EMPTY stands for none.
     */
    public enum REFRESH_POSITION {
        WHATS_INCLUDED,EQUIPMENT_SUMMARY,FINANCE_EDIT,DISCOUNT,FEATURES,EMPTY
    }

}
