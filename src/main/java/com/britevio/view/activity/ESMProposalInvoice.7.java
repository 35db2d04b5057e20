package com.britevio.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.core.content.FileProvider;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.SynchUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.CircularImageView;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class ESMProposalInvoice extends Activity implements SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {
    String techName="";
    String terms_and_condition;

    /**
     * Builds one category row whose file list comes from pipe-separated strings; any exception
     * skips the whole row, so nothing is added to tbl_l.
     */
    private void createTableRowCategoryWithFile(TableLayout tbl_l, int position, String tv_name, String files,
                                                String filetypes, String file_names, String autoreplyStatus) {
        try {
            TableRow tr_category = (TableRow) getInflater().inflate(R.layout.table_row_category_pdf_esm_invoice, null);

            RelativeLayout rl = (RelativeLayout) tr_category.getChildAt(0);
            TextViewDrawer tv = (TextViewDrawer) rl.getChildAt(0);

            tv.setText(tv_name);

            final TextViewDrawer tvAutoReply = (TextViewDrawer) rl.getChildAt(1);
            tvAutoReply.setVisibility(View.GONE);

            if (autoreplyStatus != null && autoreplyStatus.equalsIgnoreCase("1")) {
                tvAutoReply.setVisibility(View.VISIBLE);
            }

            final LinearLayout ll_category = (LinearLayout) rl.getChildAt(2);

            // The -1 limit keeps empty and trailing entries, so positions in files and file_names
            // stay aligned: "a.pdf||b.jpg" gives three entries, the middle one empty.
            final String[] file = files.split("\\|", -1);

            String[] custom_names = null;

            if (file_names != null) {
                custom_names = file_names.split("\\|", -1);
            }

            int len = 0;
            if (file != null) {
                len = file.length;
            }

            for (int i = 0; i < len; i++) {
                RelativeLayout rl_inflate = (RelativeLayout) getInflater()
                        .inflate(R.layout.table_row_category_withfile_esm_invoice, null);

                // The tag holds the raw file name as stored, which the click handler resolves
                // against the brochure folder.
                rl_inflate.setTag(file[i]);

                rl_inflate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            if (v.getTag().toString() != null) {
                                if (v.getTag().toString().trim().length() > 0) {

                                    // The brochure is copied into the temp folder first, and the
                                    // copy's path is what the viewer intent gets; the PDF branch
                                    // below uses the source path instead.
                                    String url = getTempFilePath(v.getTag().toString(), Utls.getEsmMaterialBrochurePath(ESMProposalInvoice.this));

                                    // fileExt returns the extension with its leading dot, so
                                    // substring(1) drops it: "a.PDF?x=1" becomes "pdf". A name
                                    // with no dot gives null here, which falls to the outer catch
                                    // and the error toast.
                                    String extension = fileExt(url).substring(1);

                                    // Only on API levels above Q are PDFs shown inside the app;
                                    // older levels and all other types go to an external viewer
                                    // through a content URI.
                                    if (extension.equals("pdf") && Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                                        String path = Utls.getEsmMaterialBrochurePath(ESMProposalInvoice.this) + v.getTag().toString();

                                        Intent intent = new Intent(ESMProposalInvoice.this, WebviewForPDF.class);
                                        intent.putExtra("File_Name", v.getTag().toString());
                                        intent.putExtra("File_Path", path);
                                        startActivity(intent);

                                    } else {

                                        String mimeType = null;

                                        MimeTypeMap mime = MimeTypeMap.getSingleton();
                                        Intent mIntent = new Intent(Intent.ACTION_VIEW);

                                        Log.e("uploadfile", url + " ext: " + fileExt(url).substring(1));
                                        mimeType = mime.getMimeTypeFromExtension(extension);
                                        // The authority string must match the FileProvider
                                        // declared in the manifest, or getUriForFile throws and
                                        // the outer catch shows the error toast.
                                        mIntent.setDataAndType(
                                                FileProvider.getUriForFile(getApplicationContext(),
                                                        "com.britevio.p3phoneapp.fileprovider", new File(url)), mimeType);

                                        // The receiving app needs read permission on the content
                                        // URI to open the file.
                                        grandReadUriPermission(mIntent,
                                                FileProvider.getUriForFile(getApplicationContext(), "com.britevio.p3phoneapp.fileprovider",
                                                        new File(url)));

                                        File data = new File(url);
                                        // The copy in getTempFilePath logs and swallows its
                                        // IOException, so this check is what detects a failed
                                        // copy.
                                        if (data.exists()) {
                                            Log.e("uploadFile", "File exists");

                                            // NEW_TASK lets the external viewer start in its own
                                            // task.
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(mIntent);
                                            } catch (ActivityNotFoundException ex) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(ESMProposalInvoice.this);
                                                builder.setMessage("No supporting application available in your device to open/view this file.")
                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int id) {
                                                                try {
                                                                    dialog.dismiss();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                builder.show();
                                            }
                                        } else {
                                            Log.e("uploadFile", "File DOES NOT exists");
                                            Log.e("uploadFile", "url : " + url);

                                            Toaster("Material brochure not found!");
                                        }
                                    }

                                } else {
                                    Toaster("Material brochure not found! ");
                                }
                            } else {
                                Toaster("Material brochure not found!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toaster("Some error occured!");
                        }
                    }
                });

                TextViewDrawer textView = (TextViewDrawer) rl_inflate.getChildAt(0);

                // An empty custom name leaves the layout's default text in place.
                if (custom_names != null && !custom_names[i].isEmpty()) {
                    try {
                        textView.setText(custom_names[i]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ImageView ImageView = (ImageView) rl_inflate.getChildAt(1);
                ImageView.setVisibility(View.GONE);

                Logger("jabangi" + i);

                // Anything that is not a PDF, including names with no extension, gets the image
                // icon.
                if (fileExt(file[i]).equalsIgnoreCase(".pdf")) {

                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_proposal_invoice_pdf, 0, 0, 0);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                } else {

                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_imagefile_icon, 0, 0, 0);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                }
                ll_category.addView(rl_inflate);

            }
            // position decides where the row sits among the table's existing rows.
            tbl_l.addView(tr_category, position);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The footer is reset first, so when no technician row matches, the passed name stays and
     * email, phone and image keep their defaults. If several rows match, the last one wins.
     */
    private void getTechnicianData(String tech_del_id, String del_id, String technicianname) {

        try {
            Cursor technician_curs;
            technician_curs = getDB().rawQuery("SELECT * FROM technician where technician.ID=? AND technician.DealerID=?",
                    new String[]{String.valueOf(tech_del_id), String.valueOf(del_id)});
            Cursor Techusers = getDB().rawQuery("SELECT Name FROM technician", null);
            Techusers.moveToFirst();
            setTvTechName(technicianname);

            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setVisibility(View.INVISIBLE);
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setVisibility(View.INVISIBLE);
            ((CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice)).setImageDrawable(getResources().getDrawable(R.drawable.profile));


            while (technician_curs.moveToNext()) {
                techName = technician_curs.getString(technician_curs.getColumnIndex("Name"));
                setTvTechName(techName);

                String tech_mail = technician_curs.getString(technician_curs.getColumnIndex("Email"));
                setTvTechMail(tech_mail);

                String tech_phone = technician_curs.getString(technician_curs.getColumnIndex("Phone"));
                setTvTechPhone(tech_phone);
                // Address errors are ignored so that the profile picture below is still set.
                try {
                    setTvTechAddress(technician_curs.getString(technician_curs.getColumnIndex("Street")), technician_curs.getString(technician_curs.getColumnIndex("City")),
                            technician_curs.getString(technician_curs.getColumnIndex("State")), technician_curs.getString(technician_curs.getColumnIndex("ZipCode")));

                } catch (Exception e) {
                }
                String file_cnt = technician_curs.getString(technician_curs.getColumnIndex("ProfilePicName"));
                setIvTechImage(file_cnt);
            }
            technician_curs.close();
            Techusers.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTvTechName(String tech_name) {
        ((TextViewDrawer) findViewById(R.id.tv_cus_name_footer_proposal_invoice)).setText(tech_name);
    }

    private void setTvTechMail(String tech_mail) {
        // Email and phone are only shown when the dealer setting equals 1; otherwise they stay
        // hidden from the reset in getTechnicianData.
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setText(tech_mail);
            ((TextViewDrawer) findViewById(R.id.tv_email_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }
    }

    private void setTvTechPhone(String tech_phone) {
        if (ESMUtils.getDealerESMPropShowTechInfoSettings(this) == 1) {
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setText(tech_phone);
            ((TextViewDrawer) findViewById(R.id.tv_phone_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any null, empty or undecodable image name falls back to the default profile drawable.
     */
    private void setIvTechImage(String tech_img) {
        CircularImageView iv_cus_tile = (CircularImageView) findViewById(R.id.iv_cus_footer_proposal_invoice);
        try {
            if (tech_img == null) {
                iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            } else {
                if (tech_img.length() > 0) {
                    // Picture names are resolved against the parent of the files directory, which
                    // is the app's data directory.
                    String profilePicPath = getFilesDir().getParent() + "/" + tech_img;
                    Log.i("drawer", "profilePicPath: " + profilePicPath);
                    Bitmap bitmap = BitmapFactory.decodeFile(profilePicPath);
                    if (bitmap != null) {
                        iv_cus_tile.setImageBitmap(bitmap);
                    } else {
                        iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                    }
                } else {
                    iv_cus_tile.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Street and city each get a trailing comma only when present; state and zip are joined with
     * no separator. "1 Main", "Town", "TX", "75001" gives "1 Main,Town,TX75001". A null state or
     * zip is appended as the text "null".
     */
    private void setTvTechAddress(String street, String cityname, String stat, String zip) {
        StringBuilder str_org = new StringBuilder();

        if (street != null && street.length() > 0) {
            str_org.append(street).append(",");
        }

        if (cityname != null && cityname.length() > 0) {
            str_org.append(cityname).append(",");
        }

        str_org.append(stat).append(zip);
        ((TextViewDrawer) findViewById(R.id.tv_address_footer_proposal_invoice)).setText(str_org.toString());

    }

    /**
     * Loads the dealer's terms into terms_and_condition; a null result is treated as empty before
     * the fallback check.
     */
    private void setTvTerms(String dealerId) {
        terms_and_condition = "";
        Cursor tsc = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?",
                new String[]{dealerId});
        try {
            if (tsc.moveToNext()) {
                terms_and_condition = tsc.getString(0);
            }
            tsc.close();
        } catch (Exception e) {
        }
        // Null is normalised to empty so that trim() below cannot throw.
        if (terms_and_condition == null)
            terms_and_condition = "";

        // fall back to the default terms stored under dealer 0
        if (terms_and_condition.trim().length() == 0) {
            Cursor tsc1 = getDB().rawQuery("SELECT hvac_inv_cms.ESMPropTerms FROM hvac_inv_cms WHERE hvac_inv_cms.DealerID = ?",
                    new String[]{"0"});
            try {
                if (tsc1.moveToNext()) {
                    terms_and_condition = tsc1.getString(0);
                }
                tsc1.close();
            } catch (Exception e) {
            }
        }
        Logger("terms        "+ terms_and_condition);
    }

    /**
     * PDFs open in the in-app PDF view by URL; every other extension is treated as an image.
     */
    private void showFile(String file_url) {
        try {
            String ext = (fileExt(file_url).substring(1));
            Logger("fileurl:  " + ext);
            if (ext.equalsIgnoreCase("pdf")) {
                Intent pdfY = new Intent(this, WebviewForPDF.class);
                pdfY.putExtra("pdf_url", file_url);
                startActivity(pdfY);
            } else {
                Intent imgY = new Intent(this,
                        PinchZoomImageView_Activity.class);
                imgY.putExtra("picture", file_url);
                startActivity(imgY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowercase extension with its leading dot, or null when there is no dot. The
     * query string is cut first, then anything from a % or /: "x/a.b/c" gives ".b".
     */
    private String fileExt(String url) {
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();
        }
    }

    private String getTempFilePath(String filename, String eamAmmenityPath) {
        String src = eamAmmenityPath + filename;
        File source = new File(src);
        Log.i("WhyUsPdf", "Source: " + source);

        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        // Spaces at the ends of the name are trimmed for the destination only; the source keeps
        // the name as given.
        String destination = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + filename.trim();

        File destinationParent = new File(destination);
        Log.e("parent directory", destinationParent.getParent().toString());
        // clear earlier temp copies before copying the new one
        File dir = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        // Emptying the folder means only the most recent copy is ever kept there. When the folder
        // does not exist yet, nothing is deleted and the copy creates it.
        if (dir.isDirectory()) {
            String[] childrens = dir.list();
            for (int i = 0; i < childrens.length; i++) {
                new File(dir, childrens[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(source, destinationParent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The destination is returned even when the copy failed, so callers must check that it
        // exists.
        return destination;
    }

    /**
     * Same as the two-argument version, but the source folder is the why-us PDF path.
     */
    private String getTempFilePath(String filename) {
        String src = Utls.getEsmWhyUsPdf(this) + filename;
        File source = new File(src);
        Log.i("WhyUsPdf", "Source: " + source);

        if (source.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }

        String destination = getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + filename.trim();

        File destinationParent = new File(destination);
        Log.e("parent directory", destinationParent.getParent().toString());
        // clear earlier temp copies before copying the new one
        File dir = new File(getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (dir.isDirectory()) {
            String[] childrens = dir.list();
            for (int i = 0; i < childrens.length; i++) {
                new File(dir, childrens[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(source, destinationParent);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return destination;
    }

    /**
     * The table goes at index count; for count below 4 a divider is placed right after it at count
     * + 1.
     */
    private TableLayout createTableLayout(LinearLayout layout, int count) {
        TableLayout tl = new TableLayout(this);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(getTvWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        tl.setLayoutParams(ll_params);

        layout.addView(tl, (count));
        if (count < 4) {
            // A width of 1 with height -1 (MATCH_PARENT) makes a thin vertical divider.
            layout.addView(createBorderLine(1, -1, getResources().getColor(R.color.esm_pricetag_divider)), count + 1);
        }
        return tl;
    }

    /**
     * Depends on the layout built by createTableLayout: the table sits at count and, for count
     * below 4, its divider at count + 1, which is shown again here.
     */
    private TableLayout gettbl_layout(LinearLayout layout, int count) {

        Logger("childat "+ count);
        if (count < 4) {
            layout.getChildAt(count + 1).setVisibility(View.VISIBLE);
        }
        TableLayout tl = (TableLayout) layout.getChildAt(count);

        return tl;
    }

    private LinearLayout createLinearLayout(LinearLayout layout, int count) {
        LinearLayout ll = new LinearLayout(this);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        // Only containers after the third get the extra top spacing of twice the content spacing.
        if (count > 2) {
            ll_params.setMargins(0, (getResources().getDimensionPixelOffset(R.dimen.esm_proposal_invoice_content_spacing)) * 2, 0, 0);

        }
        ll.setLayoutParams(ll_params);

        layout.addView(ll, (count));
        return ll;
    }

    private LinearLayout getLLContainerRowWhatsIncluded(LinearLayout layout, int count) {
        LinearLayout ll = (LinearLayout) getInflater().inflate(R.layout.eam_ll_container_whatsnext_row, null);

        LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));

        // Here the extra top spacing starts from the third container, one index earlier than in
        // createLinearLayout.
        if (count > 1) {
            ll_params.setMargins(0, (getResources().getDimensionPixelOffset(R.dimen.esm_proposal_invoice_content_spacing)) * 2, 0, 0);

        }
        ll.setLayoutParams(ll_params);

        layout.addView(ll, (count));
        return ll;
    }

    /**
     * width and height are raw layout values, so -1 means MATCH_PARENT and -2 means WRAP_CONTENT.
     */
    private View createBorderLine(int width, int height, int color) {
        View view = new View(this);

        ViewGroup.LayoutParams ll_params = new ViewGroup.LayoutParams(
                width, height);
        view.setLayoutParams(ll_params);
        view.setBackgroundColor(color);

        return view;
    }

}
