package com.britevio.phoneApp.esm;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEsmProposalViewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.WebviewForPDF;
import com.britevio.view.customviews.CircularImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Needs the ProposalID and OptionID arguments; every query in the class is bound to one or both of
 * them, so a missing argument yields empty sections rather than an error.
 */
public class EsmProposalViewFragment extends BaseFragment {
    /**
     * Set in onCreateView; used here for the progress bar and the notes field, while other views
     * are found through getActivity().
     */
    FragmentEsmProposalViewBinding binding;
    /**
     * list_price is a running value: the equipment-detail step sets it to the summed computed
     * price, then the price-detail methods add financing, subtract rebates, add tax and round it
     * in place. sales_price is the amount setTvEmiValue multiplies by the finance factor.
     */
    private float list_price, sales_price;
    /**
     * financing_cost, finance_factor and financeType are overwritten for each equipment row or
     * JSON object read, so the last one read is what the pricing methods use.
     */
    float amountOwed, finance_factor, financing_cost, proposal_amount;
    /**
     * Default to an empty string when the arguments are missing, so the queries still run and
     * match no rows.
     */
    String ProposalID = "", OptionID = "";
    /**
     * Filled by getProposalMaster with one entry per column of the master row, where NULL values
     * are stored as empty strings.
     */
    JSONObject proposalMaster = new JSONObject();
    /**
     * subTotal, taxAmount and TaxRate are written by the tax-aware pricing methods and read later
     * by the Cost Breakdown block in setPriceData and setPriceDataOldWay, so those methods must
     * run first.
     */
    float subTotal = 0;
    float taxAmount = 0;
    float TaxRate = 0;
    /**
     * cashPrice is what setTvEmiValue shows when financing is off or not displayed; financedPrice
     * holds the final financed figure.
     */
    float cashPrice;
    float financedPrice;
    /**
     * Holds the cash discount last computed, equal to the financing cost removed from the financed
     * price.
     */
    float costOfFinancing = 0;
    /**
     * Starts empty so the isEmpty checks that build the "Sales Tax" label work even when no tax
     * bundle was read.
     */
    String SalesTaxDesc = "";
    /**
     * Flags copied from the proposal query in getDataProposalMaster, where 1 turns the feature on.
     * financeType 1 means financing_cost is a dollar amount and any other value means a
     * percentage. TechnicianID stays 0 when the query fails before reaching it.
     */
    int is_finance_applicable, IsApplyTaxESM = 0, IsRoundESMFinalPrice = 0, financeType, TechnicianID = 0;
    /**
     * True only when both IsCustomProposal and IsNewWayProposal are 0; it picks the old-way query
     * set in initUI.
     */
    boolean isOldWayProposal = false;

    /**
     * Reads the two ids before any view exists so that every later query can use them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ProposalID = getArguments().getString("ProposalID", "");
            OptionID = getArguments().getString("OptionID", "");
        }
    }

    /**
     * The binding root is returned without being attached, since attachToParent is false and the
     * fragment system adds it to the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_esm_proposal_view, container, false);
        return binding.getRoot();
    }

    /**
     * initUI runs here, once the inflated layout exists, because every section writes directly
     * into its views.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Builds every section once in order; rerunning it is safe because each section clears its
     * container before adding rows.
     */
    private void initUI() {

        setTitle("View Proposal");
        initBackButton();
        setTitleProposal();
        // Must come before the branch: it sets isOldWayProposal, is_finance_applicable,
        // IsApplyTaxESM, IsRoundESMFinalPrice and TechnicianID.
        getDataProposalMaster();
        // The old way reads equipment and costs from the esm_proposal_options row, and its pricing
        // starts from getDataModelDetails, which also builds the price table.
        if (isOldWayProposal) {
            setEquipmentSummaryDataOldWay();
            setEquipmentDetailDataOldWay();
            addWhatsNextOldWay();
            getDataModelDetails();
        } else {
            // The new way reads one row per equipment of the option from esm_proposal_equipment,
            // and its pricing starts from getPriceDetails.
            setEquipmentSummaryData();
            setEquipmentDetailData();
            getPriceDetails();
            addWhatsNextNew();
        }

        // These steps run after the branch; getTechnicianData needs the TechnicianID read in
        // getDataProposalMaster.
        setTvWhyUs();
        getTechnicianData();
    }

    /**
     * Runs getProposalMaster on an io thread and hides the progress bar when the result arrives on
     * the main thread.
     */
    private void loadData() {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(getProposalMaster());

                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                hideView(binding.progressBar);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
            hideView(binding.progressBar);
        });
    }

    /**
     * Copies the first esm_proposal_master row for ProposalID into proposalMaster, column name to
     * text value, and returns 1 whether or not a row matched. With no match the object stays
     * empty.
     */
    private Integer getProposalMaster() {
        // A fresh object, so keys from an earlier call do not survive a rerun.
        proposalMaster = new JSONObject();

        Cursor pm = getDataBase().rawQuery("SELECT * FROM esm_proposal_master WHERE ProposalID = ?", new String[]{ProposalID});
        int countCol = pm.getColumnCount();
        // Only the first matching row is read.
        if (pm.moveToNext()) {
            for (int i = 0; i < countCol; i++) {
                try {
                    String val = pm.getString(i);
                    // NULL columns are stored as an empty string so later lookups get text.
                    if (val == null) val = "";
                    proposalMaster.put(pm.getColumnName(i), val);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A column that cannot be read as a string stops the copy, so the columns
                    // after it are missing from the object.
                    break;
                }
            }
        }
        pm.close();
        return 1;
    }

    /**
     * Fills the two header lines: the option line shows "Proposal" or the upper-cased package
     * name, and the title line shows ProposalTitle, prefixed with the tonnage for non-system
     * equipment.
     */
    private void setTitleProposal() {
        String query_proposalName = "Select Package,ProposalTitle from esm_proposal_options where ProposalID=? AND OptionID=?";
        Cursor cursor = getDataBase().rawQuery(query_proposalName, new String[]{ProposalID, OptionID});
        int totalRows = cursor.getCount();
        String packageName = "", proposalTitle = "";
        if (totalRows > 0) {
            // With several matching rows, the values of the last row win.
            while (cursor.moveToNext()) {
                packageName = cursor.getString(cursor.getColumnIndexOrThrow("Package"));
                // An empty package name is needed for the isEmpty test below, so NULL is turned
                // into an empty string; ProposalTitle may still be null.
                if (packageName == null) {
                    packageName = "";
                }
                proposalTitle = cursor.getString(cursor.getColumnIndexOrThrow("ProposalTitle"));
            }
        }
        cursor.close();
        // With no equipment row, isSys stays 1 and the title is shown without a capacity prefix.
        int isSys = 1;
        double capHigh = 0;

        String query = "SELECT IsSysOrEquipment,CapacityHigh FROM esm_proposal_equipment where ProposalOptionID=?";
        Cursor sysOrEqupment = getDataBase().rawQuery(query, new String[]{OptionID});
        if (sysOrEqupment.getCount() > 0) {
            // Only the first equipment row of the option decides the title format.
            if (sysOrEqupment.moveToNext()) {
                isSys = sysOrEqupment.getInt(sysOrEqupment.getColumnIndexOrThrow("IsSysOrEquipment"));
                capHigh = sysOrEqupment.getDouble(sysOrEqupment.getColumnIndexOrThrow("CapacityHigh"));
            }
        }
        sysOrEqupment.close();

        try {
            String optionStr = "Proposal";
            // The package is upper-cased in the device locale. Example: package "gold" gives
            // "PROPOSAL (GOLD) " with a trailing space; an empty package gives "Proposal".
            optionStr = packageName.isEmpty() ? "Proposal" : "PROPOSAL (" + packageName.toUpperCase(Locale.getDefault()) + ") ";
            ((TextView) getActivity().findViewById(R.id.tv_optionname_proposal_invoice)).setText(optionStr);

            if (isSys == 1) {
                ((TextView) getActivity().findViewById(R.id.tv_seervalue_proposal_invoice)).setText(proposalTitle);

            } else {
                // US symbols keep the decimal point a dot whatever the device locale, and the
                // pattern drops trailing zeros: 2.5 gives "2.5" and 4.0 gives "4".
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
                DecimalFormat decimalFormat = new DecimalFormat("#.##########", symbols);
                if (capHigh != 0) {
                    // Example: capHigh 3.5 and title "Heat Pump" give "3.5 Ton Heat Pump"; a
                    // capacity of 0 leaves the title as it is.
                    proposalTitle = decimalFormat.format(capHigh) + " Ton " + proposalTitle;
                }
                ((TextView) getActivity().findViewById(R.id.tv_seervalue_proposal_invoice)).setText(proposalTitle);
            }
        } catch (Exception ex) {
            Log.e("Excep", ex.toString());
        }

    }

    /**
     * Adds one summary card per esm_proposal_equipment row of the option. A repair task
     * (IsRepairTaskIncluded not "0") shows series, model and description as one text; a system
     * (IsSysOrEquipment "1") fills type and model rows; a specific component set (IsSpecific "1")
     * splits pipe-separated lists into up to three rows plus an AHRI, SEER, EER and capacity
     * block; other components show series and type name.
     */
    private void setEquipmentSummaryData() {
        LinearLayout tbl_l = getActivity().findViewById(R.id.tbll_equipmentsummary_invoice_esm);
        // Clears earlier cards so a second call does not duplicate them.
        tbl_l.removeAllViews();
        View view;

        String sql = "Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,IsRepairTaskIncluded,IsSpecific,EquipmentDesc,IsSysOrEquipment,CompEquipmentTypes,SysOrEquipmentName,EER,SEER,CapacityHigh,AHRINo,ModelName,EquipmentDesc from esm_proposal_equipment where ProposalOptionID=?";

        // Every card comes from a row of this query, so an option without equipment rows leaves
        // the container empty.
        Cursor cursor = getDataBase().rawQuery(sql, new String[]{OptionID});
        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                String SeriesName, ModelNumber, EquipmentTypeName, EquipmentDesc, IsRepairTaskIncluded,
                        AHRINo, ModelName, SysOrEquipmentName, CompEquipmentTypes, IsSpecific, IsSysOrEquipment, toPrint = "";
                Double SEER, EER, CapacityHigh;


                LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout params set before addView decide the
                // card's width.
                view = li.inflate(R.layout.tbl_row_equipment_summary_new, null);

                ImageView equpment_image = view.findViewById(R.id.tr_equip_summary_image);
                TextView equpment_name = view.findViewById(R.id.tr_equip_summary_name);

                TextView tr_equip_extras_header = view.findViewById(R.id.tr_equip_extras_header);
                TextView tr_equip_extras_description = view.findViewById(R.id.tr_equip_extras_description);

                TextView tr_equip_type1_header = view.findViewById(R.id.tr_equip_type1_header);
                TextView tr_equip_type1_description = view.findViewById(R.id.tr_equip_type1_description);

                TextView tr_equip_type2_header = view.findViewById(R.id.tr_equip_type2_header);
                TextView tr_equip_type2_description = view.findViewById(R.id.tr_equip_type2_description);

                TextView tr_equip_type3_header = view.findViewById(R.id.tr_equip_type3_header);
                TextView tr_equip_type3_description = view.findViewById(R.id.tr_equip_type3_description);
                TextView tr_equip_desc = view.findViewById(R.id.tv_equip_desc);

                // The flag columns IsRepairTaskIncluded, IsSysOrEquipment and IsSpecific must be
                // non-null, because .equals is called on them below.
                SeriesName = cursor.getString(cursor.getColumnIndexOrThrow("SeriesName"));
                ModelNumber = cursor.getString(cursor.getColumnIndexOrThrow("ModelNumber"));
                EquipmentDesc = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentDesc"));
                IsRepairTaskIncluded = cursor.getString(cursor.getColumnIndexOrThrow("IsRepairTaskIncluded"));
                IsSysOrEquipment = cursor.getString(cursor.getColumnIndexOrThrow("IsSysOrEquipment"));
                CompEquipmentTypes = cursor.getString(cursor.getColumnIndexOrThrow("CompEquipmentTypes"));
                SysOrEquipmentName = cursor.getString(cursor.getColumnIndexOrThrow("SysOrEquipmentName"));
                EquipmentTypeName = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeName"));
                ModelName = cursor.getString(cursor.getColumnIndexOrThrow("ModelName"));
                IsSpecific = cursor.getString(cursor.getColumnIndexOrThrow("IsSpecific"));
                AHRINo = cursor.getString(cursor.getColumnIndexOrThrow("AHRINo"));
                EER = cursor.getDouble(cursor.getColumnIndexOrThrow("EER"));
                SEER = cursor.getDouble(cursor.getColumnIndexOrThrow("SEER"));
                CapacityHigh = cursor.getDouble(cursor.getColumnIndexOrThrow("CapacityHigh"));
                EquipmentDesc = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentDesc"));

                // "0" marks regular equipment; any other value is treated as a repair task.
                if (IsRepairTaskIncluded.equals("0")) {

                    if (IsSysOrEquipment.equals("1")) {
                        equpment_name.setText(SeriesName);

                        toPrint = EquipmentTypeName + " " + ModelNumber;

                        tr_equip_type1_header.setText(EquipmentTypeName);
                        // The trailing asterisk refers to the "* - Max rated capacity" disclaimer
                        // that getDataProposalMaster shows for systems.
                        tr_equip_type1_description.setText(SeriesName + " " + ModelNumber + " * ");
                        tr_equip_desc.setText(EquipmentDesc + "\n");
                        tr_equip_type2_header.setText("Model #");
                        tr_equip_type2_description.setText(ModelNumber);

                    } else {

                        // The component columns hold parallel pipe-separated lists in which
                        // position i of each list describes the same component.
                        if (IsSpecific.equals("1")) {

                            // A limit of -1 keeps trailing empty entries so the three lists stay
                            // aligned: "A|B|" splits into "A", "B" and "".
                            String[] equipCompo = CompEquipmentTypes.split("\\|", -1);
                            String[] sysEquipCompo = SysOrEquipmentName.split("\\|", -1);
                            String[] modelCompo = ModelName.split("\\|", -1);

                            // Pairs each type with the name at the same position; if the names
                            // list is shorter, that pair is skipped and the rest still print.
                            for (int i = 0; i < equipCompo.length; i++) {
                                try {
                                    toPrint += equipCompo[i] + " " + sysEquipCompo[i] + "\n";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each row has its own try, so a short list leaves only that row at
                            // its layout default.
                            try {
                                tr_equip_type1_header.setText(equipCompo[0]);
                                tr_equip_type1_description.setText(modelCompo[0] + " " + sysEquipCompo[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The second row prefers model plus name, falls back to whichever list
                            // has a second entry, and throws into the catch when there is only one
                            // type.
                            try {
                                tr_equip_type2_header.setText(equipCompo[1]);
                                if (modelCompo.length > 1 && sysEquipCompo.length > 1) {
                                    tr_equip_type2_description.setText(modelCompo[1] + " " + sysEquipCompo[1]);
                                } else if (modelCompo.length > 1) {
                                    tr_equip_type2_description.setText(modelCompo[1]);
                                } else {
                                    tr_equip_type2_description.setText(sysEquipCompo[1]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The third row appears only for three or more types; otherwise both
                            // its views are collapsed to zero height.
                            if (equipCompo.length > 2) {
                                try {
                                    tr_equip_type3_header.setText(equipCompo[2]);
                                    if (modelCompo.length > 2 && sysEquipCompo.length > 2) {
                                        tr_equip_type3_description.setText(modelCompo[2] + " " + sysEquipCompo[2]);
                                    } else if (modelCompo.length > 2) {
                                        tr_equip_type3_description.setText(modelCompo[2]);
                                    } else {
                                        tr_equip_type3_description.setText(sysEquipCompo[2]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                tr_equip_type3_header.setHeight(0);
                                tr_equip_type3_description.setHeight(0);
                            }

                            // The trailing newline adds a blank line below the description.
                            tr_equip_desc.setText(EquipmentDesc + "\n");
                            String premiumDesc = "";
                            premiumDesc += "AHRI #\n";
                            premiumDesc += "SEER\n";
                            premiumDesc += "EER\n";
                            premiumDesc += "Capacity";

                            String premiumVal = "";
                            premiumVal += AHRINo + "\n";
                            // String.format uses the default locale, so 16.0 prints as "16.0" with
                            // a US locale and "16,0" with a German one.
                            premiumVal += String.format("%.1f", SEER) + "\n";
                            premiumVal += String.format("%.1f", EER) + "\n";
                            // NumberFormat drops trailing zeros: a capacity of 3.0 gives "3 tons"
                            // and 2.5 gives "2.5 tons".
                            premiumVal += NumberFormat.getInstance().format(CapacityHigh) + " tons";

                            tr_equip_extras_header.setText(premiumDesc);
                            tr_equip_extras_description.setText(premiumVal);
                            equpment_name.setText(SeriesName);

                        } else {

                            // Non-specific components show the series above the type name.
                            toPrint = SeriesName + "\n" + EquipmentTypeName;
                            equpment_name.setText(toPrint);

                        }
                    }


                } else {
                    // Repair tasks get one line like "Series" then "Model - Description".
                    toPrint = SeriesName + "\n" + ModelNumber + " - " + EquipmentDesc;
                    equpment_name.setText(toPrint);
                }

                String image_name = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentPicture"));

                // A NULL or empty name skips the image.
                if (image_name != null && !image_name.isEmpty()) {
                    File imgFile;
                    // Regular equipment pictures come from the ESM equipment folder; repair-task
                    // pictures come from a relative path under "data/data/<package>/".
                    if (IsRepairTaskIncluded.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(getActivity()) + image_name);

                    } else {
                        imgFile = new File("data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + image_name);
                    }

                    if (imgFile.exists()) {
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, and
                        // setting null leaves the image view empty.
                        Bitmap localbitmap = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                        equpment_image.setImageBitmap(localbitmap);
                    }
                }

                // Full width and content height; needed because the card was inflated without a
                // parent.
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                tbl_l.addView(view);
            }
        }

        cursor.close();
    }

    /**
     * Builds a single summary card from the esm_proposal_options row, using the same layout and
     * branches as setEquipmentSummaryData but with no repair-task case. In the specific-component
     * branch the model list comes from ModelNameNew and each row shows name before model.
     */
    private void setEquipmentSummaryDataOldWay() {
        LinearLayout tbl_l = getActivity().findViewById(R.id.tbll_equipmentsummary_invoice_esm);
        tbl_l.removeAllViews();
        View view;

        // The aliases give the option columns the names used by the new-way query, so the reading
        // code below matches setEquipmentSummaryData.
        String sql = "Select ModelNameNew as SeriesName,ModelNumber,ProposalPicture as EquipmentPicture,Features,Warranty,SysOrEquipmentTypeName as EquipmentTypeName,IsSpecific,ProposalDesc,IsSysOrEquipment,CompEquipmentTypes,SysOrEquipmentName,EER,SEER,CapacityHigh,AHRINo,ModelName,ProposalDesc as EquipmentDesc from esm_proposal_options where OptionID=?";

        Cursor cursor = getDataBase().rawQuery(sql, new String[]{OptionID});
        // At most one card: only the first option row is read.
        if (cursor.moveToNext()) {
            String SeriesName, ModelNumber, EquipmentTypeName, EquipmentDesc,
                    AHRINo, ModelName, SysOrEquipmentName, CompEquipmentTypes, IsSpecific, IsSysOrEquipment, toPrint = "";
            Double SEER, EER, CapacityHigh;


            LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.tbl_row_equipment_summary_new, null);

            ImageView equpment_image = view.findViewById(R.id.tr_equip_summary_image);
            TextView equpment_name = view.findViewById(R.id.tr_equip_summary_name);

            TextView tr_equip_extras_header = view.findViewById(R.id.tr_equip_extras_header);
            TextView tr_equip_extras_description = view.findViewById(R.id.tr_equip_extras_description);

            TextView tr_equip_type1_header = view.findViewById(R.id.tr_equip_type1_header);
            TextView tr_equip_type1_description = view.findViewById(R.id.tr_equip_type1_description);

            TextView tr_equip_type2_header = view.findViewById(R.id.tr_equip_type2_header);
            TextView tr_equip_type2_description = view.findViewById(R.id.tr_equip_type2_description);

            TextView tr_equip_type3_header = view.findViewById(R.id.tr_equip_type3_header);
            TextView tr_equip_type3_description = view.findViewById(R.id.tr_equip_type3_description);
            TextView tr_equip_desc = view.findViewById(R.id.tv_equip_desc);

            SeriesName = cursor.getString(cursor.getColumnIndexOrThrow("SeriesName"));
            ModelNumber = cursor.getString(cursor.getColumnIndexOrThrow("ModelNumber"));
            IsSysOrEquipment = cursor.getString(cursor.getColumnIndexOrThrow("IsSysOrEquipment"));
            CompEquipmentTypes = cursor.getString(cursor.getColumnIndexOrThrow("CompEquipmentTypes"));
            SysOrEquipmentName = cursor.getString(cursor.getColumnIndexOrThrow("SysOrEquipmentName"));
            EquipmentTypeName = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeName"));
            ModelName = cursor.getString(cursor.getColumnIndexOrThrow("ModelName"));
            IsSpecific = cursor.getString(cursor.getColumnIndexOrThrow("IsSpecific"));
            AHRINo = cursor.getString(cursor.getColumnIndexOrThrow("AHRINo"));
            EER = cursor.getDouble(cursor.getColumnIndexOrThrow("EER"));
            SEER = cursor.getDouble(cursor.getColumnIndexOrThrow("SEER"));
            CapacityHigh = cursor.getDouble(cursor.getColumnIndexOrThrow("CapacityHigh"));
            EquipmentDesc = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentDesc"));

            if (IsSysOrEquipment.equals("1")) {
                equpment_name.setText(SeriesName);

                toPrint = EquipmentTypeName + " " + ModelNumber;

                tr_equip_type1_header.setText(EquipmentTypeName);
                tr_equip_type1_description.setText(SeriesName + " " + ModelNumber + " * ");
                tr_equip_desc.setText(EquipmentDesc + "\n");
                tr_equip_type2_header.setText("Model #");
                tr_equip_type2_description.setText(ModelNumber);

            } else {

                if (IsSpecific.equals("1")) {

                    String[] equipCompo = CompEquipmentTypes.split("\\|", -1);
                    String[] sysEquipCompo = SysOrEquipmentName.split("\\|", -1);
                    // Unlike the new way, the per-component model list is ModelNameNew (aliased
                    // SeriesName), not ModelName.
                    String[] modelCompo = SeriesName.split("\\|", -1);

                    // Pairs each type with the model at the same position; a shorter model list
                    // skips the pair.
                    for (int i = 0; i < equipCompo.length; i++) {
                        try {
                            toPrint += equipCompo[i] + " " + modelCompo[i] + "\n";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Rows show name then model here, the reverse of the new-way order.
                    try {
                        tr_equip_type1_header.setText(equipCompo[0]);
                        tr_equip_type1_description.setText(sysEquipCompo[0] + " " + modelCompo[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        tr_equip_type2_header.setText(equipCompo[1]);
                        if (sysEquipCompo.length > 1 && modelCompo.length > 1) {
                            tr_equip_type2_description.setText(sysEquipCompo[1] + " " + modelCompo[1]);
                        } else if (sysEquipCompo.length > 1) {
                            tr_equip_type2_description.setText(sysEquipCompo[1]);
                        } else {
                            tr_equip_type2_description.setText(modelCompo[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (equipCompo.length > 2) {
                        try {
                            tr_equip_type3_header.setText(equipCompo[2]);
                            if (sysEquipCompo.length > 2 && modelCompo.length > 2) {
                                tr_equip_type3_description.setText(sysEquipCompo[2] + " " + modelCompo[2]);
                            } else if (sysEquipCompo.length > 2) {
                                tr_equip_type3_description.setText(sysEquipCompo[2]);
                            } else {
                                tr_equip_type3_description.setText(modelCompo[2]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        tr_equip_type3_header.setHeight(0);
                        tr_equip_type3_description.setHeight(0);
                    }

                    tr_equip_desc.setText(EquipmentDesc + "\n");
                    String premiumDesc = "";
                    premiumDesc += "AHRI #\n";
                    premiumDesc += "SEER\n";
                    premiumDesc += "EER\n";
                    premiumDesc += "Capacity";

                    String premiumVal = "";
                    premiumVal += AHRINo + "\n";
                    premiumVal += String.format("%.1f", SEER) + "\n";
                    premiumVal += String.format("%.1f", EER) + "\n";
                    premiumVal += NumberFormat.getInstance().format(CapacityHigh) + " tons";

                    tr_equip_extras_header.setText(premiumDesc);
                    tr_equip_extras_description.setText(premiumVal);
                    equpment_name.setText(SeriesName);

                } else {

                    toPrint = SeriesName + "\n" + EquipmentTypeName;
                    equpment_name.setText(toPrint);

                }
            }


            String image_name = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentPicture"));

            if (image_name != null && !image_name.isEmpty()) {

                File imgFile;
                // Old-way pictures are only looked up in the ESM equipment folder.
                imgFile = new File(Utls.getEsmEquipmentPath(getActivity()) + image_name);

                if (imgFile.exists()) {
                    Bitmap localbitmap = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                    equpment_image.setImageBitmap(localbitmap);
                }
            }

            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            tbl_l.addView(view);
        }

        cursor.close();
    }

    /**
     * Adds one detail card per equipment row of the option: a header with series and model, the
     * features and warranty texts with pipes turned into line breaks, and the picture.
     */
    private void setEquipmentDetailData() {
        LinearLayout tablecontainer_layout = getActivity().findViewById(R.id.ll_equipment_proposal_invoice_esm_container);
        // Cleared first so reruns do not duplicate the cards.
        tablecontainer_layout.removeAllViews();
        View view;

        String sql = "Select PropEqID,SeriesName,ModelNumber,EquipmentPicture,Features,Warranty,EquipmentTypeName,Brochures,IsRepairTaskIncluded from esm_proposal_equipment where ProposalOptionID=?";

        Cursor cursor = getDataBase().rawQuery(sql, new String[]{OptionID});
        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                String SeriesName, ModelNumber, EquipmentPicture, Features, Warranty, Brochures, EquipmentTypeName, IsRepairTaskIncluded;

                SeriesName = cursor.getString(cursor.getColumnIndexOrThrow("SeriesName"));
                ModelNumber = cursor.getString(cursor.getColumnIndexOrThrow("ModelNumber"));
                EquipmentPicture = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentPicture"));
                IsRepairTaskIncluded = cursor.getString(cursor.getColumnIndexOrThrow("IsRepairTaskIncluded"));

                LayoutInflater li = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent; the layout params are set before the card is added.
                view = li.inflate(R.layout.tbl_row_equipment_details_new, null);
                ImageView imageview = (ImageView) view.findViewById(R.id.ivEqImageDetail);
                TextView equipment_name = (TextView) view.findViewById(R.id.tvEquipmentdetailsHeader);
                equipment_name.setText(SeriesName + "\n" + ModelNumber);

                TextView eq_type = (TextView) view.findViewById(R.id.tvEquipTitle);
                EquipmentTypeName = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeName"));
                // The type name is set but the view is hidden; trim needs a non-null
                // EquipmentTypeName.
                eq_type.setText(EquipmentTypeName.trim());
                eq_type.setVisibility(View.GONE);

                TextView equipmetdetailsfeaturescontainer = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeaturesContainer);
                // A NULL Features or Warranty value is shown as empty text.
                Features = cursor.getString(cursor.getColumnIndexOrThrow("Features"));
                // Each pipe becomes a line break: "Quiet|Efficient " becomes "Quiet" and
                // "Efficient" on two lines.
                Features = Features == null ? "" : Features.replace("|", "\n").trim();
                equipmetdetailsfeaturescontainer.setText(Features);
                TextView equipmetdetailfeatures = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeatures);
                Brochures = cursor.getString(cursor.getColumnIndexOrThrow("Brochures"));
                // Clears the features label's compound drawables for repair tasks and for
                // equipment without a brochure.
                if (IsRepairTaskIncluded.equals("1") || (Brochures == null || Brochures.isEmpty())) {
                    equipmetdetailfeatures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                equipmetdetailfeatures.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                TextView equipmetwarrantycontainer = (TextView) view.findViewById(R.id.tvEquipmentdetailsWarrantyContainer);
                Warranty = cursor.getString(cursor.getColumnIndexOrThrow("Warranty"));
                Warranty = Warranty == null ? "" : Warranty.replace("|", "\n").trim();
                equipmetwarrantycontainer.setText(Warranty);
                // Picture lookup follows the same folder rule as the summary cards.
                if (EquipmentPicture != null && !EquipmentPicture.isEmpty()) {
                    File imgFile;
                    if (IsRepairTaskIncluded.equals("0")) {
                        imgFile = new File(Utls.getEsmEquipmentPath(getActivity()) + EquipmentPicture);

                    } else {
                        imgFile = new File("data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + EquipmentPicture);
                    }

                    if (imgFile.exists()) {
                        Bitmap localbitmap = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                        imageview.setImageBitmap(localbitmap);
                    }
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tablecontainer_layout.addView(view);


            }
        }

        cursor.close();
    }

    /**
     * Builds detail cards from the esm_proposal_options row of the option, with the same layout as
     * setEquipmentDetailData but with no repair-task or brochure handling.
     */
    private void setEquipmentDetailDataOldWay() {
        LinearLayout tablecontainer_layout = getActivity().findViewById(R.id.ll_equipment_proposal_invoice_esm_container);
        tablecontainer_layout.removeAllViews();
        View view;

        String sql = "Select ModelNameNew as SeriesName,ModelNumber,ProposalPicture as EquipmentPicture,Features,Warranty,SysOrEquipmentTypeName as EquipmentTypeName,IsSpecific,ProposalDesc,Brochures,IsSysOrEquipment,CompEquipmentTypes,SysOrEquipmentName,EER,SEER,CapacityHigh,AHRINo,ModelName,ProposalDesc as EquipmentDesc from esm_proposal_options where OptionID=?";

        Cursor cursor = getDataBase().rawQuery(sql, new String[]{OptionID});
        // The query matches on OptionID, so normally at most one card results.
        if (cursor.getCount() > 0) {

            while (cursor.moveToNext()) {
                String SeriesName, ModelNumber, EquipmentPicture, Features, Warranty, Brochures;

                SeriesName = cursor.getString(cursor.getColumnIndexOrThrow("SeriesName"));
                ModelNumber = cursor.getString(cursor.getColumnIndexOrThrow("ModelNumber"));
                EquipmentPicture = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentPicture"));

                LayoutInflater li = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = li.inflate(R.layout.tbl_row_equipment_details_new, null);
                ImageView imageview = (ImageView) view.findViewById(R.id.ivEqImageDetail);
                TextView equipment_name = (TextView) view.findViewById(R.id.tvEquipmentdetailsHeader);
                equipment_name.setText(SeriesName + "\n" + ModelNumber);

                TextView eq_type = (TextView) view.findViewById(R.id.tvEquipTitle);
                String equipTypeName = cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeName"));
                eq_type.setText(equipTypeName.trim());
                eq_type.setVisibility(View.GONE);

                TextView equipmetdetailsfeaturescontainer = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeaturesContainer);
                // Features must be non-null here, because replace is called on the value directly.
                Features = cursor.getString(cursor.getColumnIndexOrThrow("Features")).replace("|", "\n").trim();
                equipmetdetailsfeaturescontainer.setText(Features);
                TextView equipmetdetailfeatures = (TextView) view.findViewById(R.id.tvEquipmentdetailsFeatures);
                Brochures = cursor.getString(cursor.getColumnIndexOrThrow("Brochures"));

                equipmetdetailfeatures.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                TextView equipmetwarrantycontainer = (TextView) view.findViewById(R.id.tvEquipmentdetailsWarrantyContainer);
                // Warranty must be non-null for the same reason.
                Warranty = cursor.getString(cursor.getColumnIndexOrThrow("Warranty")).replace("|", "\n").trim();
                equipmetwarrantycontainer.setText(Warranty);
                if (EquipmentPicture != null && !EquipmentPicture.isEmpty()) {
                    File imgFile;
                    imgFile = new File(Utls.getEsmEquipmentPath(getActivity()) + EquipmentPicture);

                    if (imgFile.exists()) {
                        Bitmap localbitmap = (BitmapFactory.decodeFile(imgFile.getAbsolutePath()));
                        imageview.setImageBitmap(localbitmap);
                    }
                }
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                tablecontainer_layout.addView(view);


            }
        }

        cursor.close();
    }

    /**
     * Reads the proposal, option and add-on data in one query and fills the customer header,
     * dates, proposal number, notes and capacity disclaimer. It also sets the path and pricing
     * flags used by the rest of initUI.
     */
    private void getDataProposalMaster() {
        Cursor cursor;
        // GROUP_CONCAT without GROUP BY makes this an aggregate, so SQLite returns a single row
        // and the loop below runs once. ServiceAddress is ServiceAddress1 unless that is NULL and
        // ServiceAddress2 is non-empty, in which case ServiceAddress2 is used. The add-on join
        // leaves out add-ons whose MaterialID also appears as a non-declined material of this
        // option, and those with MaterialID 0. The parameters bind in order ProposalID and
        // OptionID for the subquery, then ProposalID and OptionID for the WHERE clause.
        cursor = getDataBase().rawQuery("SELECT master.IsCustomProposal,master.IsNewWayProposal as IsNewWayProposal, master.ProposalNumber,option.PropExpDate,master.CustomerID,master.ServiceLocationID, option.ProposalNotes as ProposalOptionNotes , master.Notes as ProposalMasterNotes,master.CustomerName AS CustomerName, option.IsSysOrEquipment,option.ProposalCapacityHigh,option.CapacityType,master.ProposalAmount, master.CusEmailAddress, master.CusPhoneNo, master.IsAccept, master.TechnicianID, master.TechnicianName,master.DealerID, master.ServiceZip, master.ServiceState, master.ServiceCity, CASE WHEN master.ServiceAddress2 IS NULL OR master.ServiceAddress2 = '' THEN master.ServiceAddress1 ELSE coalesce(master.ServiceAddress1, master.ServiceAddress2) END AS ServiceAddress, option.SEEROrAFU, option.OptionID, option.BrandID, option.ModelID, option.Package, option.StarRate,option.IsSpecific, CASE WHEN option.ProposalDesc IS NULL THEN '' ELSE option.ProposalDesc END AS ProposalDesc, CASE WHEN option.ProposalPicture IS NULL THEN '' ELSE option.ProposalPicture END AS ProposalPicture, CASE WHEN option.Brochures IS NULL THEN '' ELSE option.Brochures END AS Brochures, CASE WHEN option.Accreditations IS NULL THEN '' ELSE option.Accreditations END AS Accreditations, CASE WHEN option.Warranty IS NULL THEN '' ELSE option.Warranty END AS Warranty, option.EditedDate, option.ProposalTitle, rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons , IsFinanceApplicable,IsApplyTaxESM,IsRoundESMFinalPrice FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS option ON option.ProposalID = master.ProposalID LEFT JOIN esm_proposal_add_ons AS Addone ON master.ProposalID = Addone.ProposalID AND Addone.MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0 ) AND Addone.MaterialID != 0 WHERE master.ProposalID = ? AND option.OptionID = ?", new String[]{ProposalID, OptionID, ProposalID, OptionID});

        String name = "", EditedDate = "", expDt = "", cusName = "";

        while (cursor.moveToNext()) {
            // Each group is wrapped separately so that a bad column in one still lets the notes
            // and disclaimer run. However, a failure leaves the
            // flags after it at their previous values.
            try {
                name = cursor.getString(cursor.getColumnIndexOrThrow("ServiceAddress"));
                String city = cursor.getString(cursor.getColumnIndexOrThrow("ServiceCity"));
                String state = cursor.getString(cursor.getColumnIndexOrThrow("ServiceState"));
                String zip = cursor.getString(cursor.getColumnIndexOrThrow("ServiceZip"));

                // Writes the address into the header and footer; getTechnicianData may later
                // overwrite the footer copy with the technician's address.
                setTvAddress(name, city, state, zip);

                String PhoneNo = cursor.getString(cursor.getColumnIndexOrThrow("CusPhoneNo"));
                setTvPhone(PhoneNo);

                String Email = cursor.getString(cursor.getColumnIndexOrThrow("CusEmailAddress"));
                setTvEmail(Email);


                EditedDate = cursor.getString(cursor.getColumnIndexOrThrow("EditedDate"));
                setTvDate(EditedDate);
                // The number is taken from ESMUtils by option, not from the ProposalNumber column
                // selected here.
                setTvProposalNumber(ESMUtils.getProposalNumberFromOption(getActivity(), OptionID));
                cusName = cursor.getString(cursor.getColumnIndexOrThrow("CustomerName"));
                setTvCustomerName(cusName);
                expDt = cursor.getString(cursor.getColumnIndexOrThrow("PropExpDate"));
                setExpDate(expDt);

                int IsCustomProposal = cursor.getInt(cursor.getColumnIndexOrThrow("IsCustomProposal"));
                int IsNewWayProposal = cursor.getInt(cursor.getColumnIndexOrThrow("IsNewWayProposal"));

                // Example: IsCustomProposal 0 and IsNewWayProposal 0 give the old way; either flag
                // at 1 gives the new way.
                isOldWayProposal = IsCustomProposal == 0 && IsNewWayProposal == 0;
                is_finance_applicable = cursor.getInt(cursor.getColumnIndexOrThrow("IsFinanceApplicable"));

                IsApplyTaxESM = cursor.getInt(cursor.getColumnIndexOrThrow("IsApplyTaxESM"));
                IsRoundESMFinalPrice = cursor.getInt(cursor.getColumnIndexOrThrow("IsRoundESMFinalPrice"));
                TechnicianID = cursor.getInt(cursor.getColumnIndexOrThrow("TechnicianID"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                // Old-way proposals show the master notes, others the option notes.
                if (isOldWayProposal) {
                    binding.edtNotesInvoiceEsm.setText(cursor.getString(cursor.getColumnIndexOrThrow("ProposalMasterNotes")));
                } else {
                    binding.edtNotesInvoiceEsm.setText(cursor.getString(cursor.getColumnIndexOrThrow("ProposalOptionNotes")));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                TextView tv_disclaimer = getActivity().findViewById(R.id.tv_disclaimer_invoice_esm);


                int IsSysOrEquipment = cursor.getInt(cursor.getColumnIndexOrThrow("IsSysOrEquipment"));

                // The disclaimer appears only for systems with a non-zero capacity. The check
                // reads the capacity as an int, so a value below 1 counts as zero and hides it.
                if (IsSysOrEquipment == 1) {
                    int Capacity = cursor.getInt(cursor.getColumnIndexOrThrow("ProposalCapacityHigh"));
                    if (Capacity != 0) {

                        tv_disclaimer.setVisibility(View.VISIBLE);
                        String capacityType = cursor.getString(cursor.getColumnIndexOrThrow("CapacityType"));
                        // The comparison ignores case. A null CapacityType throws here and the
                        // catch leaves the disclaimer visible with its layout text.
                        if (capacityType.equalsIgnoreCase("tonnage")) {
                            int CapacityHigh = cursor.getInt(cursor.getColumnIndexOrThrow("ProposalCapacityHigh"));

                            // Tonnage capacities print as a grouped integer in BTU, such as
                            // "36,000" with a US locale.
                            tv_disclaimer.setText("* - Max rated capacity " + NumberFormat.getInstance().format(CapacityHigh) + " BTU. ");
                        } else {
                            // Other capacity types keep their fraction and are labeled MBTU.
                            float CapacityHigh = cursor.getFloat(cursor.getColumnIndexOrThrow("ProposalCapacityHigh"));

                            tv_disclaimer.setText("* - Max rated capacity " + NumberFormat.getInstance().format(CapacityHigh) + " MBTU. ");
                        }
                    } else {
                        tv_disclaimer.setVisibility(View.GONE);
                    }

                } else {
                    tv_disclaimer.setVisibility(View.GONE);
                }
            } catch (Exception ex) {

                ex.printStackTrace();
            }

        }
        cursor.close();
    }

    /**
     * Writes the header address on two lines, such as "street" then "city, ST zip", and the footer
     * on one line separated by commas.
     */
    private void setTvAddress(String address, String city, String state, String zip) {
        ((TextView) getActivity().findViewById(R.id.tv_address_proposal_invoice_esm)).setText(address + "\n" + city + ", " + state + " " + zip);

        ((TextView) getActivity().findViewById(R.id.tv_address_footer_proposal_invoice)).setText(address + ", " + city + ", " + state + " " + zip);
    }

    private void setTvPhone(String PhoneNo) {
        // INVISIBLE rather than GONE keeps the layout spacing. A null number is hidden like an
        // empty one.
        if (PhoneNo == null || PhoneNo.isEmpty()) {
            ((TextView) getActivity().findViewById(R.id.tv_phone_proposal_invoice_esm)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) getActivity().findViewById(R.id.tv_phone_proposal_invoice_esm)).setText(PhoneNo);
        }
    }

    /**
     * Same rule as the phone: a null or empty email is hidden with INVISIBLE, keeping its space.
     */
    private void setTvEmail(String Email) {
        if (Email == null || Email.isEmpty()) {
            ((TextView) getActivity().findViewById(R.id.tv_email_proposal_invoice_esm)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) getActivity().findViewById(R.id.tv_email_proposal_invoice_esm)).setText(Email);
        }

    }

    /**
     * Shows the date as full month name, two-digit day and four-digit year; text formatDate cannot
     * parse gives an empty string.
     */
    private void setTvDate(String Date) {
        try {
            ((TextView) getActivity().findViewById(R.id.tv_date_proposal_invoice_esm)).setText("" + formatDate(Date, "MMMM dd, yyyy"));
        } catch (Exception Ex) {

        }
    }

    /**
     * The try also covers the view lookup, so a failed lookup leaves the number unset instead of
     * crashing.
     */
    private void setTvProposalNumber(String ProposalNumber) {
        try {
            ((TextView) getActivity().findViewById(R.id.tv_pronum_proposal_invoice_esm)).setText("" + ProposalNumber);
        } catch (Exception Ex) {

        }
    }

    /**
     * Prefixing "" turns a null name into the text "null" instead of throwing.
     */
    private void setTvCustomerName(String cusName) {
        ((TextView) getActivity().findViewById(R.id.tv_customer_proposal_invoice_esm)).setText("" + cusName);
    }

    /**
     * Hides the expiry label and value when the date is empty or holds a zero date. A null date
     * takes the else branch and shows an empty value, because formatDate returns an empty string
     * for input it cannot parse.
     */
    private void setExpDate(String expDt) {
        if (expDt != null && (expDt.isEmpty() || expDt.contains("0000-00-00"))) {
            ((TextView) getActivity().findViewById(R.id.tvExpLabel)).setVisibility(View.GONE);
            ((TextView) getActivity().findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setVisibility(View.GONE);
        } else {
            ((TextView) getActivity().findViewById(R.id.tv_exp_date_proposal_invoice_esm)).setText("" + formatDate(expDt, "MMMM dd, yyyy"));
        }
    }

    /**
     * Converts database text to requiredFormat and returns an empty string when parsing or
     * formatting fails.
     */
    @SuppressLint("SimpleDateFormat")
    private String formatDate(String date_initial, String requiredFormat) {
        Date date1 = null;
        // The input pattern is fixed; parse reads from the start and ignores trailing text, so a
        // value with fractional seconds after the seconds still parses.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH);
        // The output uses the default locale, so month names follow the device language.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(requiredFormat);

        try {
            date1 = simpleDateFormat.parse(date_initial);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String date_final = "";
        try {
            // On a failed parse date1 is null, format throws, and the empty default is returned.
            date_final = simpleDateFormat1.format(date1);
        } catch (Exception ex) {
        }
        return date_final;
    }

    /**
     * Rebuilds the materials list for a new-way option: for each equipment it adds a title, then
     * one bold heading per material group followed by one row per material, with attachment links
     * where files exist. Add-ons for the option follow under "Customer Preferences".
     */
    private void addWhatsNextNew() {
        LinearLayout ll_main = getActivity().findViewById(R.id.ll_container_whatsnext);
        // Removes every child except the first, so the list starts fresh on each call.
        ll_main.removeViews(1, ll_main.getChildCount() - 1);

        Cursor c, allCursor;
        // One pass of the loop below per equipment row of this option.
        c = getDataBase().rawQuery("SELECT PropEqID,SeriesName,ModelNumber,IsRepairTaskIncluded,RepairTaskQty FROM esm_proposal_equipment WHERE ProposalOptionID=? and ProposalID=?", new String[]{OptionID, ProposalID});

        while (c.moveToNext() && c.getCount() > 0) {
            String PropEqID, SeriesName, ModelNumber, RepairTaskQty;
            int IsRepairTaskIncluded;
            int MaterialCount = 0;
            PropEqID = c.getString(c.getColumnIndexOrThrow("PropEqID"));
            SeriesName = c.getString(c.getColumnIndexOrThrow("SeriesName"));
            ModelNumber = c.getString(c.getColumnIndexOrThrow("ModelNumber"));
            IsRepairTaskIncluded = c.getInt(c.getColumnIndexOrThrow("IsRepairTaskIncluded"));
            RepairTaskQty = c.getString(c.getColumnIndexOrThrow("RepairTaskQty"));

            // Repair tasks show their quantity, such as "Series Model (2)".
            if (IsRepairTaskIncluded == 1) {
                addEquipmentTitle(ll_main, ll_main.getChildCount(), SeriesName + " " + ModelNumber + " (" + RepairTaskQty + ")");
            } else {
                addEquipmentTitle(ll_main, ll_main.getChildCount(), SeriesName + " " + ModelNumber);
            }

            // The inner query merges duplicate rows of the same group, ID and name by summing
            // Quantity and labels the name with the total when it is not 1: two rows of "Filter"
            // with quantity 1 give "Filter (2)". Rows with IsAddedNew 1 go into "Miscellaneous",
            // and an OrderNo of -1 sorts as 100. The outer query joins names, IDs and declined
            // flags per group with '|' and leaves out materials that are non-declined add-ons of
            // this option.
            allCursor = getDataBase().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE PropEqID = ? AND MaterialID NOT IN (SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo", new String[]{PropEqID, ProposalID, OptionID});

            while (allCursor.moveToNext()) {

                String MaterialGroupName = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialGroupName"));
                // The heading is added after the rows already present, below the equipment title.
                createTableRowBoldHeading(ll_main, 0, MaterialGroupName);
                String[] materialIdArray = null;

                try {
                    String matIds = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialIDs"));
                    if (matIds != null) {
                        // This split has no -1 limit, so trailing empty entries are dropped. The
                        // ID, name and declined lists are matched by position, so entry j of each
                        // describes the same material.
                        materialIdArray = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialIDs")).split("\\|");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Cursor materialsCur;
                String fileNames, fileTypes, customFileNames;
                String[] materialNameArray = null;
                String[] isDeclined = null;
                try {
                    if (allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialNames")) != null) {
                        materialNameArray = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialNames")).split("\\|");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    if (allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined")) != null) {
                        isDeclined = allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined")).split("\\|");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Both arrays must be present for the loop. An index error inside the loop only
                // skips that material.
                if (materialNameArray != null && materialIdArray != null) {
                    for (int j = 0; j < materialNameArray.length; j++) {
                        try {

                            // Collects the attachments of one material in the 'materials' file
                            // group, compared without case. GROUP BY PrimaryID gives at most one
                            // row, so a material without attachments falls to the plain row below.
                            materialsCur = getDataBase().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(COALESCE(CustomFileName, ''), '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[]{materialIdArray[j]});

                            if (materialsCur.getCount() > 0) {
                                while (materialsCur.moveToNext()) {
                                    // The current child count makes the new row go at the end.
                                    MaterialCount = ll_main.getChildCount();
                                    fileNames = materialsCur.getString(materialsCur.getColumnIndexOrThrow("FilNames"));
                                    fileTypes = materialsCur.getString(materialsCur.getColumnIndexOrThrow("FileTypes"));
                                    customFileNames = materialsCur.getString(materialsCur.getColumnIndexOrThrow("CustomNames"));
                                    // If the IsDeclined list is missing, indexing it throws and
                                    // the catch skips this material.
                                    createTableRowCategoryWithFile(ll_main, MaterialCount++, materialNameArray[j], fileNames, fileTypes, customFileNames, isDeclined[j]);
                                }
                            } else {
                                MaterialCount = ll_main.getChildCount();
                                createTableRowCategoryWithOutFile(ll_main, MaterialCount++, materialNameArray[j], isDeclined[j], false);
                            }
                            materialsCur.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }

            allCursor.close();
        }
        c.close();

        // Gathers every add-on of the option with a non-zero MaterialID. NULL names and flags
        // become empty strings before joining, and rtrim removes trailing separators left by empty
        // entries at the end.
        allCursor = getDataBase().rawQuery("SELECT rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons,rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined FROM esm_proposal_add_ons AS Addone WHERE OptionID = ?  AND Addone.MaterialID != 0", new String[]{OptionID});

        // Being an aggregate, this query returns a single row; a NULL Addons value means the
        // option has no matching add-ons.
        if (allCursor.getCount() > 0) {
            if (allCursor.moveToNext()) {

                String addOns = allCursor.getString(allCursor.getColumnIndexOrThrow("Addons"));
                String addOnsisDecline = allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined"));
                if (addOns != null && !addOns.isEmpty()) {
                    String[] addOnsArray = addOns.split("\\|");
                    // The declined list must be non-null whenever names exist; it is matched to
                    // the names by position.
                    String[] addOnsIsDeclineArray = addOnsisDecline.split("\\|");
                    int ii;
                    // The heading goes after all material rows, followed by one row per add-on.
                    createTableRowBoldHeading(ll_main, ll_main.getChildCount(), "Customer Preferences");
                    for (int j = 0; j < addOnsArray.length; j++) {
                        ii = ll_main.getChildCount();
                        createTableRowCategoryWithOutFile(ll_main, ii++, addOnsArray[j], addOnsIsDeclineArray[j], false);
                    }

                }
            }
        }

        allCursor.close();
    }

    /**
     * Old-way version of addWhatsNextNew. Materials are read for the whole option rather than per
     * equipment, so no equipment titles are added, and add-ons are filtered by ProposalID only.
     */
    private void addWhatsNextOldWay() {
        LinearLayout ll_main = getActivity().findViewById(R.id.ll_container_whatsnext);
        ll_main.removeViews(1, ll_main.getChildCount() - 1);
        // i is reset to the current child count before each insert, so the initial value is not
        // what later rows use.
        int i = ll_main.getChildCount();

        Cursor allCursor;
        // Same merging and grouping as the new-way query, but scoped by option and proposal, and
        // it leaves out materials that are non-declined add-ons anywhere in the proposal.
        allCursor = getDataBase().rawQuery("SELECT GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialNames, '|') AS MaterialNames, GROUP_CONCAT(tblMaterialWithoutDuplicates.MaterialIDs, '|') AS MaterialIDs, MaterialGroupName, MaterialGroupID, GROUP_CONCAT(tblMaterialWithoutDuplicates.IsDeclined, '|') AS IsDeclined FROM ( SELECT CASE WHEN (SUM(Quantity) ) = 1 THEN MaterialName ELSE MaterialName || ' (' || (SUM(Quantity) ) || ')' END AS MaterialNames, MaterialID AS MaterialIDs, CASE WHEN IsAddedNew = 1 THEN 'Miscellaneous' ELSE MaterialGroupName END AS MaterialGroupName, MaterialGroupID, IsDeclined, CASE WHEN OrderNo = - 1 THEN 100 ELSE OrderNo END AS OrderNo FROM esm_proposal_materials WHERE ProposalOptionID = ? AND ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_add_ons WHERE ProposalID = ? AND IsDeclined = 0 ) GROUP BY MaterialGroupID, MaterialID, MaterialName ORDER BY MaterialName COLLATE NOCASE ) AS tblMaterialWithoutDuplicates GROUP BY MaterialGroupName ORDER BY OrderNo", new String[]{OptionID, ProposalID, ProposalID});

        while (allCursor.moveToNext()) {

            String MaterialGroupName = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialGroupName"));
            // The heading is added after the existing children.
            createTableRowBoldHeading(ll_main, 0, MaterialGroupName);
            String[] materialIdArray = null;

            try {
                String matIds = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialIDs"));
                if (matIds != null) {
                    materialIdArray = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialIDs")).split("\\|");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            Cursor materialsCur;
            String fileNames, fileTypes, customFileNames;
            String[] materialNameArray = null;
            String[] isDeclined = null;
            try {
                if (allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialNames")) != null) {
                    materialNameArray = allCursor.getString(allCursor.getColumnIndexOrThrow("MaterialNames")).split("\\|");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                if (allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined")) != null) {
                    isDeclined = allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined")).split("\\|");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Both the name and ID lists are needed; an index error inside the loop only skips
            // that material.
            if (materialNameArray != null && materialIdArray != null) {
                for (int j = 0; j < materialNameArray.length; j++) {
                    try {

                        materialsCur = getDataBase().rawQuery("SELECT GROUP_CONCAT(FileName, '|') as FilNames,GROUP_CONCAT(FileType,'|') as FileTypes,GROUP_CONCAT(COALESCE(CustomFileName, ''), '|') AS CustomNames  FROM esm_attachment  WHERE PrimaryID = ? AND FileGroupName='materials' COLLATE NOCASE  GROUP BY PrimaryID", new String[]{materialIdArray[j]});

                        if (materialsCur.getCount() > 0) {
                            while (materialsCur.moveToNext()) {
                                i = ll_main.getChildCount();
                                fileNames = materialsCur.getString(materialsCur.getColumnIndexOrThrow("FilNames"));
                                fileTypes = materialsCur.getString(materialsCur.getColumnIndexOrThrow("FileTypes"));
                                customFileNames = materialsCur.getString(materialsCur.getColumnIndexOrThrow("CustomNames"));
                                createTableRowCategoryWithFile(ll_main, i++, materialNameArray[j], fileNames, fileTypes, customFileNames, isDeclined[j]);
                            }
                        } else {
                            i = ll_main.getChildCount();
                            createTableRowCategoryWithOutFile(ll_main, i++, materialNameArray[j], isDeclined[j], false);
                        }
                        materialsCur.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        allCursor.close();

        // Add-ons are matched on ProposalID here, whereas the new way matches on OptionID.
        allCursor = getDataBase().rawQuery("SELECT rtrim(GROUP_CONCAT(COALESCE(Addone.MaterialName, ''), '|'), '|') AS Addons,rtrim(GROUP_CONCAT(COALESCE(Addone.IsDeclined, ''), '|'), '|') AS IsDeclined FROM esm_proposal_add_ons AS Addone WHERE ProposalID = ?  AND Addone.MaterialID != 0", new String[]{ProposalID});

        if (allCursor.getCount() > 0) {
            if (allCursor.moveToNext()) {

                String addOns = allCursor.getString(allCursor.getColumnIndexOrThrow("Addons"));
                String addOnsisDecline = allCursor.getString(allCursor.getColumnIndexOrThrow("IsDeclined"));
                if (addOns != null && !addOns.isEmpty()) {
                    String[] addOnsArray = addOns.split("\\|");
                    String[] addOnsIsDeclineArray = addOnsisDecline.split("\\|");
                    // The heading and the add-on rows are added after all material rows.
                    i = ll_main.getChildCount();
                    createTableRowBoldHeading(ll_main, i++, "Customer Preferences");
                    for (int j = 0; j < addOnsArray.length; j++) {
                        createTableRowCategoryWithOutFile(ll_main, i++, addOnsArray[j], addOnsIsDeclineArray[j], false);
                    }

                }
            }
        }

        allCursor.close();
    }

    /**
     * Adds a material row with its name, a declined marker shown only when isDeclined is "1", and
     * one clickable entry per attachment. It relies on the row layout holding the name, the
     * declined marker and the file container as children 0, 1 and 2 of its first child.
     */
    private void createTableRowCategoryWithFile(LinearLayout tbl_l, int row_count, String value1, String split_filename_, String split_filetype_, String custom_name, String isDeclined) {
        try {
            TableRow tr;
            tr = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_category_pdf_esm_invoice, null);

            // The child positions used below are fixed by the table_row_category_pdf_esm_invoice
            // layout.
            RelativeLayout relativeLayout = (RelativeLayout) tr.getChildAt(0);


            TextView tv1 = (TextView) relativeLayout.getChildAt(0);
            tv1.setTextColor(getResources().getColor(R.color.black));
            tv1.setText(value1);


            TextView tv2 = (TextView) relativeLayout.getChildAt(1);
            tv2.setTextColor(getResources().getColor(R.color.black));
            tv2.setVisibility(View.GONE);
            if (isDeclined != null && isDeclined.equalsIgnoreCase("1")) {
                tv2.setVisibility(View.VISIBLE);
            }


            LinearLayout ll_pdf = (LinearLayout) relativeLayout.getChildAt(2);
            String[] split_filename, split_customname;
            // The -1 limit keeps empty entries so file names and custom names stay aligned by
            // position. A null file list throws here and the outer catch drops the whole row.
            split_filename = split_filename_.split("\\|", -1);
            if (custom_name != null) {
                split_customname = custom_name.split("\\|", -1);
            } else {
                split_customname = null;
            }

            int iLength = (split_filename == null) ? 0 : split_filename.length;


            for (int i = 0; i < iLength; i++) {
                // Each attachment gets its own inflated entry inside the file container.
                final RelativeLayout relativeLayout1 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_category_withfile_esm_invoice, null);
                relativeLayout1.setPadding(10, 0, 10, 0);
                // The file name is stored as the tag so the click handler knows which file to
                // open.
                relativeLayout1.setTag(split_filename[i]);
                relativeLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (v.getTag().toString() != null) {
                                if (v.getTag().toString().trim().length() > 0) {
                                    // Copies the brochure into the temporary folder first; the
                                    // copy is what gets shared with other apps.
                                    String tempPath = getTempFilePath(v.getTag().toString(), Utls.getEsmMaterialBrochurePath(getActivity()));
                                    // fileExt returns the extension with its dot, so substring(1)
                                    // drops the dot: ".pdf" becomes "pdf". A name without a dot
                                    // makes fileExt return null, and the resulting exception
                                    // reaches the catch, which shows the error toast.
                                    String fileExtension = fileExt(tempPath).substring(1);
                                    // On API levels above 29, PDFs open in the in-app
                                    // WebviewForPDF screen using the original brochure path; other
                                    // files and older levels go to an external viewer.
                                    if (fileExtension.equals("pdf") && Build.VERSION.SDK_INT > 29) {
                                        String filePath = Utls.getEsmMaterialBrochurePath(getActivity()) + v.getTag().toString();
                                        Intent intent = new Intent(getActivity(), WebviewForPDF.class);
                                        intent.putExtra("File_Name", v.getTag().toString());
                                        intent.putExtra("File_Path", filePath);
                                        startActivity(intent);
                                    } else {
                                        // The MIME type is guessed from the extension; an unknown
                                        // extension gives a null type.
                                        MimeTypeMap myMime = MimeTypeMap.getSingleton();
                                        Intent newIntent = new Intent(Intent.ACTION_VIEW);
                                        String mimeType = myMime.getMimeTypeFromExtension(fileExtension);
                                        // The authority must match the FileProvider declared in
                                        // the app manifest, or getUriForFile throws.
                                        newIntent.setDataAndType(FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)), mimeType);
                                        // Needs the data and type set above, because the grant
                                        // looks up which activities can handle this intent.
                                        grandReadUriPermission(newIntent, FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(tempPath)));
                                        // A failed copy leaves no temporary file, so the toast
                                        // below is shown instead.
                                        if (new File(tempPath).exists()) {
                                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(newIntent);
                                            } catch (ActivityNotFoundException e) {
                                                // Shown when no installed app can handle the file
                                                // type.
                                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                                builder.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        try {
                                                            dialog.dismiss();
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });

                                                builder.show();
                                            }
                                            Log.e("uploadFile", "File exists");
                                        } else {
                                            showToast("Material brochure not found!");
                                        }
                                    }
                                } else showToast("Material brochure not found! ");
                            } else showToast("Material brochure not found!");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            showToast("Some error occured!");
                        }
                    }
                });
                TextView tv3 = (TextView) relativeLayout1.getChildAt(0);
                tv3.setTextColor(getResources().getColor(R.color.black));
                // Without custom names the entry keeps the layout's default text; an empty custom
                // name is skipped the same way.
                if (split_customname != null) {
                    // The custom names list has one entry per file, empty where no name was given.
                    if (!split_customname[i].isEmpty()) {
                        try {
                            tv3.setText(split_customname[i]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                // The second child is hidden; the file type is shown with a drawable on the text
                // instead.
                ImageView iv = (ImageView) relativeLayout1.getChildAt(1);
                iv.setVisibility(View.GONE);

                // Only ".pdf", compared without case, gets the PDF icon; every other extension
                // gets the image icon. A name without a dot makes fileExt return null, this call
                // throws, and the outer catch drops the whole row.
                if (fileExt(split_filename[i]).equalsIgnoreCase(".pdf")) {
                    tv3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_proposal_invoice_pdf, 0, 0, 0);
                    tv3.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                } else {
                    tv3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.esm_imagefile_icon, 0, 0, 0);
                    tv3.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.m_8));
                }
                ll_pdf.addView(relativeLayout1);
            }

            // The only row builder here that inserts at row_count; the others append.
            tbl_l.addView(tr, row_count);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Copies a file from sourceFolderPath into "hvactemp" under the app's external files folder
     * and returns the destination path. The returned path does not prove the copy worked; callers
     * check that the file exists.
     */
    private String getTempFilePath(String filename, String sourceFolderPath) {
        String SourcefilePath = "";
        SourcefilePath = sourceFolderPath + filename;
        File myInternalFile = new File(SourcefilePath);
        String strPath = "";
        Log.i("WhyUsPdf", "Source: " + myInternalFile);
        if (myInternalFile.exists()) {
            Log.i("WhyUsPdf", "Source exists");
        }
        // The file name is trimmed for the destination but not for the source.
        strPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + filename.trim();
        File fpath = new File(strPath);
        Log.e("parent directory", fpath.getParent().toString());
        File fdir = new File(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        try {
            // Deletes every file already in the folder first, so only the latest copy remains
            // there.
            if (fdir.isDirectory()) {
                String[] children = fdir.list();
                for (int i = 0; i < children.length; i++) {
                    new File(fdir, children[i]).delete();
                }
            }
            // commons-io creates the destination's parent folders. A missing source raises an
            // IOException, which is logged, and the method still returns the path.
            FileUtils.copyFile(myInternalFile, fpath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strPath;
    }

    /**
     * Grants read and write access on the content URI to every package whose activity can handle
     * the intent. FileProvider URIs are not readable by other apps without such a grant.
     */
    public void grandReadUriPermission(Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList = getActivity().getApplicationContext()
                .getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            getActivity().getApplicationContext()
                    .grantUriPermission(packageName, uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION
                    );
        }
    }

    /**
     * Returns the lower-cased extension with its dot, or null when there is no dot.
     */
    private String fileExt(String url) {
        // A query string is removed first: "x.PDF?v=2" gives ".pdf".
        if (url.indexOf("?") > -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        // lastIndexOf looks at the whole string, so a dot in a folder name counts too.
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf("."));
            // Text from a '%' onward is cut, so "a.pdf%20x" gives ".pdf".
            if (ext.indexOf("%") > -1) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            // Cutting at '/' handles a dot in a folder name: "dir.v2/file" gives ".v2".
            if (ext.indexOf("/") > -1) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

    /**
     * Appends a plain row with value1 and a declined marker shown only when isDeclined is "1";
     * row_count does not change the position. Every call in this class passes isHeading false.
     */
    private void createTableRowCategoryWithOutFile(LinearLayout tbl_l, int row_count, String value1, String isDeclined, Boolean isHeading) {
        TableRow tr;
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        tr = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_category_pdf_esm_invoice, null);
        RelativeLayout relativeLayout = (RelativeLayout) tr.getChildAt(0);
        TextView tv1 = (TextView) relativeLayout.getChildAt(0);
        tv1.setTextColor(getResources().getColor(R.color.black));

        if (isHeading) {
            tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
        }
        tv1.setText(value1);
        TextView tv2 = (TextView) relativeLayout.getChildAt(1);
        tv2.setVisibility(View.GONE);
        // Case-insensitive, so "1" is the only value that shows the marker; null hides it.
        if (isDeclined != null && isDeclined.equalsIgnoreCase("1")) {
            tv2.setVisibility(View.VISIBLE);
        }
        tbl_l.addView(tr);
    }

    /**
     * Appends a bold single-text row at the end of tbl_l, whatever row_count is.
     */
    private void createTableRowBoldHeading(LinearLayout tbl_l, int row_count, String value1) {
        TableRow tr;
        tr = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_bold_esm_invoice, null);

        TextView textView = (TextView) tr.getChildAt(0);
        textView.setText(value1);

        tbl_l.addView(tr);
    }

    /**
     * Returns the child at position as a TableLayout and, for positions 0 to 3, first makes the
     * next child visible; a child at position + 1 must exist.
     */
    private TableLayout gettbl_layout(LinearLayout ll_main, int position) {
        TableLayout tbl_l;
        if (position < 4) {
            ll_main.getChildAt(position + 1).setVisibility(View.VISIBLE);
        }
        tbl_l = (TableLayout) ll_main.getChildAt(position);
        return tbl_l;
    }

    /**
     * Appends a new full-width, content-height container with the white invoice background to
     * ll_main and returns it.
     */
    private LinearLayout getLLContainerRowWhatsIncluded(LinearLayout ll_main, int position) {
        LinearLayout ll_container;
        ll_container = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll_container.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        ll_container.setLayoutParams(layoutParams);
        ll_main.addView(ll_container);
        return ll_container;
    }

    /**
     * Appends an equipment title row at the end of ll_main with a white background, 2-pixel
     * vertical margins and padding.
     */
    private void addEquipmentTitle(LinearLayout ll_main, int ii, String title) {
        TableRow tableRow;
        tableRow = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_bold_esm_invoice, null);

        TextView textView = (TextView) tableRow.getChildAt(0);
        textView.setText(title);

        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so these params are accepted by
        // the LinearLayout parent.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRow.setBackgroundColor(getResources().getColor(R.color.esm_proposal_invoice_white));
        layoutParams.setMargins(0, 2, 0, 2);
        tableRow.setLayoutParams(layoutParams);
        tableRow.setPadding(20, 10, 20, 10);
        ll_main.addView(tableRow);
    }

    /**
     * Gathers cost and financing values for every equipment of every option of the proposal, then
     * starts the new-way price table through setPriceData.
     */
    private void getPriceDetails() {
        JSONArray array_equipment = new JSONArray();

        // The LEFT JOIN keeps options without equipment; for them the equipment cost column is
        // NULL.
        Cursor cursor = getDataBase().rawQuery("SELECT  options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor,equipment.cost as EquipMaterialAmount FROM esm_proposal_options AS options LEFT JOIN esm_proposal_equipment AS equipment ON equipment.ProposalOptionID = options.OptionID WHERE options.ProposalID =? ", new String[]{ProposalID});

        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("EquipMaterialAmount", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("EquipMaterialAmount")));
                jsonObject.put("FinancingCost", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("FinancingCost")));
                jsonObject.put("FinancingFactor", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("FinancingFactor")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array_equipment.put(jsonObject);
        }

        cursor.close();

        setPriceData(array_equipment);

    }

    /**
     * Sums calculateListPrice over every equipment row of the option and stores the result in
     * list_price and sales_price; the pricing methods start from these fields.
     */
    private void getDataEquipmentDetails(TableLayout ll_main, float ii) {
        float sum_equipment = 0;
        // Returns one row per equipment. EquipMaterialAmount adds the equipment cost, quantity
        // times cost of its non-declined materials with IsCostOrPrice 0, and the same sum for the
        // option's add-ons that are not also non-declined materials. NonMarkupMaterialPrice sums
        // only the IsCostOrPrice 1 items, which skip the margin step. The nine parameters bind in
        // order ProposalID for the master subselect, OptionID, ProposalID and OptionID for each
        // add-on subquery, then ProposalID and OptionID for the WHERE clause.
        String query = "SELECT options.InstGroupBaseRatePerHour as hourlyRate, " +
                " options.ESMSalesTaxRate  as ESMSalesTaxRate, options.WarrantyReserveRate as WarrantyReserveRate," +
                " options.ListPriceMarkupPer  as ListPriceMarkupPer, " +
                "(Select ApplyMarginToInstalCost from esm_proposal_master WHERE ProposalID=?) as ApplyMarginToInstalCost," +
                " (equipment.NoOfPeopleNeeded * equipment.NoOfHrsNeeded) AS total_crew_hours, equipment.EqInstallerType as EqInstallerType, equipment.SubLaborCost as SubLaborCost, equipment.GrossMarginPer as GrossMarginPer, equipment.IsRepairTaskIncluded as IsRepairTaskIncluded, options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor, options.FinanceType, equipment.RepairTaskQty," +
                " (equipment.Cost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) " +
                "IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END +  " +
                "(SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END " +
                " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount, " +
                " (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) " +
                "IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END " +
                "  +(SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END " +
                " FROM esm_proposal_add_ons WHERE OptionID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials " +
                " WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS NonMarkupMaterialPrice " +
                "FROM esm_proposal_options AS options JOIN esm_proposal_equipment as equipment ON options.OptionID=equipment.ProposalOptionID LEFT JOIN esm_proposal_materials AS material ON material.PropEqID = equipment.PropEqID " +
                "WHERE options.ProposalID = ? " +
                "AND options.OptionID = ? " +
                "GROUP BY equipment.PropEqID";


        try {
            Cursor cursor = getDataBase().rawQuery(query, new String[]{ProposalID, OptionID, ProposalID, OptionID, OptionID, ProposalID, OptionID, ProposalID, OptionID});

            while (cursor.moveToNext()) {
                sum_equipment = sum_equipment + calculateListPrice(cursor);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // ESMUtils rounding of the sum applies only to proposals whose version number is above
        // 9.04.
        if (ESMUtils.getProposalVerNo(getActivity(), ProposalID) > 9.04f) {
            sum_equipment = ESMUtils.formatPriceRound("" + sum_equipment);
        }
        list_price = sum_equipment;
        sales_price = sum_equipment;


    }

    /**
     * Computes one equipment's list price from its cost row and, as a side effect, copies its
     * financing cost, factor and type into the fields. Repair tasks return cost times quantity;
     * the rest go through tax, gross margin, warranty reserve and markup. Each percentage must be
     * below 100, since 100 makes a divisor zero.
     */
    private float calculateListPrice(Cursor cursorEqupmentCost) {
        financing_cost = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("FinancingCost"));
        finance_factor = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("FinancingFactor"));
        financeType = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndexOrThrow("FinanceType"));


        // 1 puts installation labor under the gross margin; 0 adds it after the margin step.
        int ApplyMarginToInstalCost = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndexOrThrow("ApplyMarginToInstalCost"));
        // Despite the name, this includes materials and add-ons as summed by the query.
        float equipment_cost = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("EquipMaterialAmount"));

        float installation_cost;
        float total_crew_hours = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("total_crew_hours"));
        float hourlyRate = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("hourlyRate"));

        int isSubContractor = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndexOrThrow("EqInstallerType"));
        installation_cost = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("SubLaborCost"));
        // Installer type 0 prices labor as crew hours times the hourly rate; any other type uses
        // SubLaborCost. Example: 2 people for 4 hours at 50 gives 8 × 50 = 400.
        if (isSubContractor == 0) {
            installation_cost = hourlyRate * total_crew_hours;
        }

        float salesTaxPer = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("ESMSalesTaxRate"));

        float warrantyReservePercentage = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("WarrantyReserveRate"));
        float warrantyReserveMaster = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("ListPriceMarkupPer"));
        float gross_margin = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("GrossMarginPer"));
        float NonMarkupMaterialPrice = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("NonMarkupMaterialPrice"));

        int IsRepairTaskIncluded = cursorEqupmentCost.getInt(cursorEqupmentCost.getColumnIndexOrThrow("IsRepairTaskIncluded"));
        float RepairTaskQty = cursorEqupmentCost.getFloat(cursorEqupmentCost.getColumnIndexOrThrow("RepairTaskQty"));

        // Example for a repair task: cost 150 and quantity 2 return 300.
        if (IsRepairTaskIncluded == 1) {
            return equipment_cost * RepairTaskQty;
        } else {
            // Cost plus sales tax, then gross margin, warranty reserve and list price markup
            float stateTax = equipment_cost + ((equipment_cost * salesTaxPer) / 100f);
            // Example: cost 1000 and tax 5% give 1050; with margin on install and labor 400, gp is
            // 1450.
            float gp = (ApplyMarginToInstalCost == 1) ? (stateTax + installation_cost) : (stateTax);
            float accessoriesTotal = NonMarkupMaterialPrice;
            // Dividing by (1 − margin) turns cost into a price with that margin: 1450 / 0.7 =
            // 2071.43 at 30%, plus non-markup items of 100 gives 2171.43.
            Float profitAddNonMaterial = (gp / (1f - (gross_margin / 100f)) + (accessoriesTotal));
            // With ApplyMarginToInstalCost 0, labor is added here, after the margin but before the
            // reserve and markup.
            float ic = (ApplyMarginToInstalCost == 0) ? (profitAddNonMaterial + installation_cost) : profitAddNonMaterial;
            // A 2% warranty reserve: 2171.43 / 0.98 = 2215.74.
            float profitAddNonMaterialwithWarrentyReserveCal = (ic / (1f - (warrantyReservePercentage / 100f)));
            // A 10% list markup: 2215.74 / 0.9 = 2461.94, the value returned.
            float profitAddNonMaterialwithWarrentyReserve = (profitAddNonMaterialwithWarrentyReserveCal / (1f - warrantyReserveMaster / 100f));
            return profitAddNonMaterialwithWarrentyReserve;
        }

    }

    /**
     * Builds the new-way price table. A price stored on the option wins; otherwise version 11 and
     * later choose between applying rebates and tax to the cash price (ApplyDiscRebateTo 1) or to
     * the financed price, and older versions use setPriceDetails. The Cost Breakdown block is then
     * appended for the cash case.
     */
    private void setPriceData(JSONArray array_equipment) {

        TableLayout tbl_l = getActivity().findViewById(R.id.tbll_price_container_proposal_invoice_esm);

        // Cleared so reruns do not stack rows.
        tbl_l.removeAllViews();

        float sum_equipment = 0;

        // Must run before the detail methods: it sets list_price, sales_price and the financing
        // fields they read.
        getDataEquipmentDetails(tbl_l, sum_equipment);
        if (ESMUtils.isPriceOverridedInOption(getActivity(), OptionID)) {
            setOverridedPriceData(tbl_l);
        } else {
            if (ESMUtils.IsVersion11OrAbove(getActivity(), ProposalID)) {
                int IsApplyDiscountRebateTo = ESMUtils.getApplyDiscRebateTo(getActivity(), ProposalID);
                if (IsApplyDiscountRebateTo == 1) {
                    setPriceDetailsIfTaxRebateAppliedCash(tbl_l);
                } else {
                    setPriceDetailsIfTaxRebateAppliedFinance(tbl_l);
                }
            } else {
                setPriceDetails(tbl_l);
            }
        }
        // The breakdown appears only for unoverridden version 11+ proposals that apply rebates to
        // the cash price, and only with tax on or with rebates and discounts present.
        if (!ESMUtils.isPriceOverridedInOption(getActivity(), OptionID) && ESMUtils.IsVersion11OrAbove(getActivity(), ProposalID)) {

            int IsApplyDiscountRebateTo = ESMUtils.getApplyDiscRebateTo(getActivity(), ProposalID);
            if (IsApplyDiscountRebateTo == 1) {
                float total = getRebateDiscountTotal();

                // Uses subTotal and taxAmount as set by setPriceDetailsIfTaxRebateAppliedCash.
                // Example: subtotal 2000, a rebate of 100, a 5% discount of 100 and tax 8% give
                // rows Sub Total 2000, −100, −100, Sub Total 1800, Sales Tax 144, and Cash Price
                // 1944.
                if (IsApplyTaxESM == 1 || total > 0) {

                    TextView textView = new TextView(getActivity());
                    textView.setTextColor(Color.parseColor("#363636"));
                    textView.setText("Cost Breakdown");
                    textView.setTextSize(14);
                    textView.setPadding(6, 6, 6, 6);
                    tbl_l.addView(textView, tbl_l.getChildCount());

                    addLine(tbl_l, tbl_l.getChildCount());

                    // The first Sub Total is the price before rebates, discounts and tax.
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");


                    if (total > 0) {
                        float rebate = getDataRebate(tbl_l, true);
                        float discount = getDataDiscount(tbl_l, true);
                        // The rebate and discount rows are drawn here; the percentage discount
                        // uses subTotal as its base on this path.
                        subTotal = subTotal - (rebate + discount);


                        if (IsApplyTaxESM == 1) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
                        }
                    }
                    if (IsApplyTaxESM == 1) {
                        String salesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            salesTax = "Sales Tax - " + SalesTaxDesc;
                        }
                        // The tax is shown as "$" plus the raw float, which doubleFormater pads:
                        // 144.0 becomes "$144.00".
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), salesTax, "$" + taxAmount, "");
                    }
                    addLine(tbl_l, tbl_l.getChildCount());

                    // taxAmount was already computed on the reduced subtotal, so the two add up to
                    // the cash price.
                    float cPrice = subTotal + taxAmount;
                    // Math.round on a float returns an int, so the price becomes a whole number of
                    // dollars.
                    if (IsRoundESMFinalPrice == 1) {
                        cPrice = Math.round(cPrice);
                    }
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cPrice), "");
                    addLine(tbl_l, tbl_l.getChildCount());

                }
            }
        }
    }

    /**
     * Inserts a one-pixel black divider at childCount.
     */
    private void addLine(TableLayout tbl_l, int childCount) {
        View view = new View(getActivity());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(Color.parseColor("#000000"));
        tbl_l.addView(view, childCount);
    }

    /**
     * Pre-version-11 pricing. With financing, the price is first grossed up by the financing cost
     * and the cash discount then removes that cost again; without financing, rebates and discounts
     * are subtracted from list_price directly. Rows drawn by getDataRebate and getDataDiscount are
     * appended first, and the leading List Price or Financed Price row is inserted at index 0
     * above them.
     */
    private void setPriceDetails(TableLayout tbl_l) {
        try {
            float rebate, discount;

            // Used as a yes/no test of whether any rebate or discount exists.
            float totalRebateDiscount = getRebateDiscountTotal();

            // The finance branch needs is_finance_applicable 1; the version check then picks
            // between the two finance layouts.
            if (is_finance_applicable == 1) {
                if (ESMUtils.IsVersionNumberNew(getActivity(), ProposalID)) {

                    if (financeType == 1) {
                        //Dollar
                        list_price = list_price + financing_cost;
                    } else {
                        //Percentage
                        float finalPercentCal = financing_cost / 100f;
                        // A percentage is grossed up so that the same percentage of the result
                        // equals the added cost: 1000 at 5% gives 1000 / 0.95 = 1052.63.
                        list_price = list_price / (1f - finalPercentCal);

                    }
                    list_price = ESMUtils.formatPriceRound("" + list_price);
                    // Drawing the rebate and discount rows here puts them before the rows appended
                    // later.
                    rebate = getDataRebate(tbl_l, true);
                    discount = getDataDiscount(tbl_l, true);
                    float financePrice = 0;
                    // 1 shows financed price, cash discount and cash price; 2 shows the financed
                    // price only; 0 shows the cash price only.
                    int IsDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(getActivity(), ProposalID);
                    if (totalRebateDiscount == 0) {
                        if (IsRoundESMFinalPrice == 1) {
                            list_price = Math.round(list_price);
                        }
                        // Inserted at index 0 so it sits above anything already in the table.
                        if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                            createTableRowPrice(tbl_l, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                        }
                        financePrice = list_price;
                        financedPrice = list_price;
                        sales_price = list_price;

                        // A dollar cost is used as stored; a percentage is taken of the financed
                        // price: 5% of 1052.63 is 52.63, giving a cash price of 1000.
                        String financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * list_price));

                        float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                        if (IsRoundESMFinalPrice == 1) {
                            finaFinancingCost = Math.round(finaFinancingCost);
                        }
                        costOfFinancing = finaFinancingCost;

                        float cash_price = ESMUtils.formatPriceRound("" + (list_price - finaFinancingCost));
                        if (IsRoundESMFinalPrice == 1) {
                            cash_price = Math.round(cash_price);
                        }
                        if (IsDisplayCashDisc == 1) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                        } else if (IsDisplayCashDisc == 0) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                        }
                        cashPrice = cash_price;

                    } else {
                        // The financed price is reduced by the accepted rebates and discounts.
                        float total_discount = (rebate + discount);
                        financePrice = list_price - total_discount;

                        float cash_price;
                        String financeCostAdder;
                        float finaFinancingCost;
                        if (IsDisplayCashDisc != 0) {
                            financedPrice = financePrice;
                            sales_price = financePrice;
                            // Version 9.06 and above take the percentage from the discounted
                            // financed price; older ones use list_price minus rebates only.
                            if (ESMUtils.IsVersionNumberIs_906_Above(getActivity(), ProposalID)) {
                                financeCostAdder = "" + ((financeType == 1) ? financing_cost : (financing_cost / 100f) * financePrice);
                                finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                                costOfFinancing = finaFinancingCost;
                                cash_price = ESMUtils.formatPriceRound("" + (financePrice - finaFinancingCost));
                                createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                            } else {
                                financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * (list_price - rebate)));

                                finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                                costOfFinancing = finaFinancingCost;
                                cash_price = ESMUtils.formatPriceRound("" + (financePrice - finaFinancingCost));
                                createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                            }
                        } else {
                            // With the cash price only on display, the List Price row shows the
                            // undiscounted cash price, and the discounts are subtracted from it
                            // afterward.
                            financedPrice = financePrice;
                            sales_price = financePrice;

                            if (ESMUtils.IsVersionNumberIs_906_Above(getActivity(), ProposalID)) {
                                financeCostAdder = "" + ((financeType == 1) ? financing_cost : (financing_cost / 100f) * financePrice);
                                finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                            } else {
                                financeCostAdder = "" + ((financeType == 1) ? financing_cost : (financing_cost / 100f) * list_price);
                                finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                            }
                            if (IsRoundESMFinalPrice == 1) {
                                finaFinancingCost = Math.round(finaFinancingCost);
                            }
                            costOfFinancing = finaFinancingCost;
                            cash_price = ESMUtils.formatPriceRound("" + (list_price - finaFinancingCost));
                            if (IsRoundESMFinalPrice == 1) {
                                cash_price = Math.round(cash_price);
                            }
                            createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + cash_price), "");
                            // Example: list 1052.63, 5% cost 52.63, discounts 100 give a List
                            // Price row of 1000 and a cash price of 900.
                            cash_price = cash_price - total_discount;
                        }
                        // The financed price is rounded only for the rows displayed with it;
                        // financedPrice and sales_price keep the unrounded value.
                        if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                            if (IsRoundESMFinalPrice == 1) {
                                financePrice = Math.round(financePrice);
                            }
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + financePrice), "");

                        }
                        if (IsDisplayCashDisc == 1) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                        } else if (IsDisplayCashDisc == 0) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                        }
                        cashPrice = cash_price;
                    }
                } else {
                    // Older version numbers ignore IsDisplayCashDisc and always show financed
                    // price, cash discount and cash price.
                    if (financeType == 1) {
                        //$
                        list_price = list_price + financing_cost;
                    } else {
                        //%
                        float finalPercentCal = financing_cost / 100f;
                        list_price = list_price / (1f - finalPercentCal);

                    }
                    list_price = ESMUtils.formatPriceRound("" + list_price);
                    rebate = getDataRebate(tbl_l, true);
                    discount = getDataDiscount(tbl_l, true);
                    float financePrice = 0;
                    if (totalRebateDiscount == 0) {
                        if (IsRoundESMFinalPrice == 1) {
                            list_price = Math.round(list_price);
                        }
                        // No rebates or discounts: the grossed-up list price is the financed
                        // price.
                        createTableRowPrice(tbl_l, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                        financePrice = list_price;
                        financedPrice = list_price;
                        sales_price = list_price;

                        String financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * list_price));

                        float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                        float cash_price = ESMUtils.formatPriceRound("" + (list_price - finaFinancingCost));

                        if (IsRoundESMFinalPrice == 1) {
                            finaFinancingCost = Math.round(finaFinancingCost);
                            cash_price = Math.round(cash_price);
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");

                        cashPrice = cash_price;

                    } else {
                        // With rebates or discounts, List Price sits above their rows and the
                        // financed and cash prices follow below them.
                        createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                        float total_discount = (rebate + discount);
                        financePrice = list_price - total_discount;
                        if (IsRoundESMFinalPrice == 1) {
                            financePrice = Math.round(financePrice);
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + financePrice), "");
                        financedPrice = financePrice;
                        sales_price = financePrice;

                        // A percentage is taken of the discounted financed price.
                        String financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * financePrice));

                        float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                        float cash_price = ESMUtils.formatPriceRound("" + (financePrice - finaFinancingCost));

                        if (IsRoundESMFinalPrice == 1) {
                            finaFinancingCost = Math.round(finaFinancingCost);
                            cash_price = Math.round(cash_price);
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");

                        cashPrice = cash_price;


                    }
                }


            } else {
                // Without financing, the cash price is list_price less accepted rebates and
                // discounts.
                rebate = getDataRebate(tbl_l, true);
                discount = getDataDiscount(tbl_l, true);


                // No rebates or discounts: a single Cash Price row.
                if (totalRebateDiscount == 0) {
                    if (IsRoundESMFinalPrice == 1) {
                        list_price = Math.round(list_price);
                    }
                    createTableRowPrice(tbl_l, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                    cashPrice = list_price;
                } else {
                    createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    float total_discount = (rebate + discount);
                    float final_price = list_price - total_discount;
                    if (IsRoundESMFinalPrice == 1) {
                        final_price = Math.round(final_price);
                    }
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + final_price), "");
                    cashPrice = final_price;
                }
            }
            // Runs after the price fields are final, so the headline matches the table.
            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the headline price. With financing on, a display setting other than 0 and a positive
     * factor, it shows sales_price times the factor per month; with a zero factor it shows
     * sales_price; otherwise it shows cashPrice. The finance description is hidden in the last two
     * cases.
     */
    private void setTvEmiValue() {

        try {
            if (is_finance_applicable == 1 && ESMUtils.checkIsDisplayCashDiscInProposal(getActivity(), ProposalID) != 0) {

                if (finance_factor > 0) {
                    // Example: 10000 × 0.0125 = 125.0, formatted as "125" before
                    // ESMUtils.formatPrice.
                    float emi = sales_price * finance_factor;

                    String emiValue = "" + emi;
                    try {
                        // "#.##" keeps up to two decimals and drops trailing zeros, using the
                        // default locale's separators.
                        DecimalFormat df = new DecimalFormat("#.##");
                        emiValue = df.format(emi);
                    } catch (Exception ex) {
                        emiValue = "" + emi;
                    }

                    ((TextView) getActivity().findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice(emiValue) + "/month");
                } else {
                    ((TextView) getActivity().findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice("" + sales_price));
                    ((TextView) getActivity().findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);
                }
            } else {
                ((TextView) getActivity().findViewById(R.id.tv_emi_proposal_invoice_esm)).setText(ESMUtils.formatPrice("" + cashPrice));
                ((TextView) getActivity().findViewById(R.id.tv_finance_desc_invoice_proposal_esm)).setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Version 11+ pricing where rebates, discounts and tax apply to the financed price. With
     * financing on and a display setting other than 0, the list price is grossed up, rebates come
     * off, tax is added, and the cash discount is taken from the taxed financed amount. Otherwise
     * rebates come off list_price, tax is added and a cash price is shown. subTotal and taxAmount
     * are left set for later readers.
     */
    private void setPriceDetailsIfTaxRebateAppliedFinance(TableLayout tbl_l) {
        try {
            float totalRebateDiscount = getRebateDiscountTotal();
            int IsDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(getActivity(), ProposalID);
            float rebate, discount;
            // Financing with display setting 0 falls through to the cash branch below.
            if (is_finance_applicable == 1 && IsDisplayCashDisc != 0) {
                if (financeType == 1) {
                    //Dollar
                    list_price = list_price + financing_cost;
                } else {
                    //Percentage
                    float finalPercentCal = financing_cost / 100f;
                    list_price = list_price / (1f - finalPercentCal);

                }
                list_price = ESMUtils.formatPriceRound("" + list_price);
                rebate = getDataRebate(tbl_l, true);
                discount = getDataDiscount(tbl_l, true);
                float financePrice = 0;
                if (totalRebateDiscount == 0) {
                    // Tax is added on the grossed-up list price, before the financed price is
                    // drawn.
                    if (IsApplyTaxESM == 1) {
                        createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                        subTotal = list_price;

                        try {
                            Bundle args = ESMUtils.getProposalSalesTax(getActivity(), ProposalID);
                            int salesTaxPID = args.getInt("SalesTaxPID");
                            TaxRate = args.getFloat("SalesTaxRate");
                            SalesTaxDesc = args.getString("SalesTaxDesc");
                            // Tax is computed only when SalesTaxPID is positive; otherwise
                            // taxAmount keeps its earlier value, 0 on the first pass.
                            if (salesTaxPID > 0) {
                                taxAmount = list_price * (TaxRate / 100f);
                            }
                            // If the ESMUtils lookup fails, the exception is logged and the last
                            // tax values are used.
                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);
                        } catch (
                                Exception ex) {
                            ex.printStackTrace();
                        }
                        String salesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            salesTax = "Sales Tax - " + SalesTaxDesc;
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), salesTax, "$" + taxAmount, "");

                        // Example: 1000 with 8% tax adds 80, giving a financed price of 1080 that
                        // the cash discount is then taken from.
                        list_price = list_price + taxAmount;

                    }

                    if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                        if (IsRoundESMFinalPrice == 1) {
                            list_price = Math.round(list_price);
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                    }

                    financePrice = list_price;
                    financedPrice = list_price;
                    sales_price = list_price;
                    // A percentage is taken of the taxed financed price.
                    String financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * list_price));

                    float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                    if (IsRoundESMFinalPrice == 1) {
                        finaFinancingCost = Math.round(finaFinancingCost);
                    }

                    costOfFinancing = finaFinancingCost;
                    float cash_price = ESMUtils.formatPriceRound("" + (list_price - finaFinancingCost));
                    if (IsRoundESMFinalPrice == 1) {
                        cash_price = Math.round(cash_price);
                    }
                    if (IsDisplayCashDisc == 1) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                    } else if (IsDisplayCashDisc == 0) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                    }

                    cashPrice = cash_price;
                } else {


                    float total_discount = (rebate + discount);
                    financePrice = list_price - total_discount;


                    // amount_ carries the price through discounts, tax and rounding; list_price
                    // keeps the pre-discount value for the List Price row.
                    float amount_ = financePrice;

                    subTotal = amount_;
                    if (IsApplyTaxESM == 1) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + amount_), "");

                        try {
                            Bundle args = ESMUtils.getProposalSalesTax(getActivity(), ProposalID);
                            int salesTaxPID = args.getInt("SalesTaxPID");
                            TaxRate = args.getFloat("SalesTaxRate");
                            SalesTaxDesc = args.getString("SalesTaxDesc");
                            if (salesTaxPID > 0) {
                                taxAmount = amount_ * (TaxRate / 100f);
                            }
                            taxAmount = ESMUtils.formatPriceRound("" + taxAmount);
                        } catch (
                                Exception ex) {
                            ex.printStackTrace();
                        }
                        String salesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            salesTax = "Sales Tax - " + SalesTaxDesc;
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), salesTax, "$" + taxAmount, "");

                        amount_ = amount_ + taxAmount;

                    }
                    // Rounding applies to the taxed financed amount before the financing cost is
                    // derived from it.
                    if (IsRoundESMFinalPrice == 1) {
                        amount_ = Math.round(amount_);
                    }
                    financedPrice = amount_;
                    sales_price = amount_;

                    // A percentage is taken of the taxed, rounded financed amount: 5% of 1080 is
                    // 54, giving a cash price of 1026.
                    String financeCostAdder = "" + ((financeType == 1) ? financing_cost : (financing_cost / 100f) * amount_);

                    float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                    if (IsRoundESMFinalPrice == 1) {
                        finaFinancingCost = Math.round(finaFinancingCost);
                    }
                    costOfFinancing = finaFinancingCost;
                    float cash_price = ESMUtils.formatPriceRound("" + (amount_ - finaFinancingCost));
                    if (IsRoundESMFinalPrice == 1) {
                        cash_price = Math.round(cash_price);
                    }
                    // Inserted at index 0, above the rebate, discount, subtotal and tax rows
                    // already appended.
                    createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    //Financed Price
                    if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + amount_), "");
                    }
                    //Cash Discount
                    if (IsDisplayCashDisc == 1) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                    } else if (IsDisplayCashDisc == 0) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                    }

                    cashPrice = cash_price;
                }
            } else {
                // Cash branch: no financing, or display setting 0.
                float amount_;
                rebate = getDataRebate(tbl_l, true);
                discount = getDataDiscount(tbl_l, true);
                float total_discount = rebate + discount;
                // List Price is shown at the top only when something was subtracted; with tax and
                // no discount it is added below instead.
                if (total_discount != 0) {
                    createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    amount_ = list_price - total_discount;
                } else {
                    amount_ = list_price;
                }
                amount_ = ESMUtils.formatPriceRound("" + (amount_));
                subTotal = amount_;

                // With no discount the top row is List Price; with a discount it is a Sub Total
                // appended after the discount rows.
                if (IsApplyTaxESM == 1) {
                    if (total_discount == 0)
                        createTableRowPrice(tbl_l, 0, "List Price", ESMUtils.formatPrice("" + list_price), "");
                    else {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + amount_), "");
                    }

                    try {
                        Bundle args = ESMUtils.getProposalSalesTax(getActivity(), ProposalID);
                        int salesTaxPID = args.getInt("SalesTaxPID");
                        TaxRate = args.getFloat("SalesTaxRate");
                        SalesTaxDesc = args.getString("SalesTaxDesc");
                        if (salesTaxPID > 0) {
                            taxAmount = amount_ * (TaxRate / 100f);
                        }
                        taxAmount = ESMUtils.formatPriceRound("" + taxAmount);
                    } catch (
                            Exception ex) {
                        ex.printStackTrace();
                    }
                    String salesTax = "Sales Tax";
                    if (!SalesTaxDesc.isEmpty()) {
                        salesTax = "Sales Tax - " + SalesTaxDesc;
                    }
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), salesTax, "$" + taxAmount, "");

                    amount_ = amount_ + taxAmount;
                }

                if (IsRoundESMFinalPrice == 1) {
                    amount_ = Math.round(amount_);
                }

                // The tax-inclusive amount becomes the cash price used by the headline.
                cashPrice = amount_;
                createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + amount_), "");

            }
            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Version 11+ pricing where rebates, discounts and tax apply to the cash price before
     * financing. Rebates and discounts are only summed here, not drawn; the Cost Breakdown block
     * in the caller draws them from subTotal and taxAmount. Financing then grosses up the taxed
     * price, and the cash discount brings it back to that price.
     */
    private void setPriceDetailsIfTaxRebateAppliedCash(TableLayout tbl_l) {

        float rebate, discount;

        float totalRebateDiscount = getRebateDiscountTotal();
        // With no tax and no rebates or discounts, list_price goes straight to financing.
        if (IsApplyTaxESM == 1 || totalRebateDiscount > 0) {

            // isDisplay false draws no rows and makes percentage discounts use list_price, which
            // here is still the pre-rebate price.
            rebate = getDataRebate(tbl_l, false);
            discount = getDataDiscount(tbl_l, false);
            // subTotal keeps the pre-rebate price for the breakdown's first Sub Total row.
            subTotal = list_price;
            list_price = list_price - (rebate + discount);
            try {
                Bundle args = ESMUtils.getProposalSalesTax(getActivity(), ProposalID);
                int salesTaxPID = args.getInt("SalesTaxPID");
                TaxRate = args.getFloat("SalesTaxRate");
                SalesTaxDesc = args.getString("SalesTaxDesc");
                // Tax is charged only when a tax record exists and IsApplyTaxESM is 1; with
                // IsApplyTaxESM 0 it is forced to 0.
                if (salesTaxPID > 0 && IsApplyTaxESM == 1) {
                    taxAmount = list_price * (TaxRate / 100f);
                } else if (IsApplyTaxESM == 0) {
                    taxAmount = 0;
                }
                taxAmount = ESMUtils.formatPriceRound("" + taxAmount);

                // Example: 2000 less 200 in rebates is 1800, and 8% tax adds 144, giving 1944.
                list_price = list_price + taxAmount;
                if (IsRoundESMFinalPrice == 1) {
                    list_price = Math.round(list_price);
                }
            } catch (
                    Exception ex) {
                ex.printStackTrace();
            }

        }

        try {
            // Financing grosses up the taxed price: 1944 at 5% gives 2046.32, whose 5% cash
            // discount of 102.32 returns the cash price to 1944.
            if (is_finance_applicable == 1) {
                if (financeType == 1) {
                    //$
                    list_price = list_price + financing_cost;
                } else {
                    //%
                    float finalPercentCal = financing_cost / 100f;
                    list_price = list_price / (1f - finalPercentCal);

                }

                list_price = ESMUtils.formatPriceRound("" + list_price);

                int IsDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(getActivity(), ProposalID);
                if (IsRoundESMFinalPrice == 1) {
                    list_price = Math.round(list_price);
                }
                // The financed price row goes at index 0, above anything already in the table.
                if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                    createTableRowPrice(tbl_l, 0, "Financed Price", ESMUtils.formatPrice("" + list_price), "");
                }
                float financePrice = list_price;
                financedPrice = financePrice;
                sales_price = financePrice;
                String financeCostAdder = "" + (financeType == 1 ? financing_cost : ((financing_cost / 100f) * financePrice));


                float finaFinancingCost = ESMUtils.formatPriceRound(financeCostAdder);
                if (IsRoundESMFinalPrice == 1) {
                    finaFinancingCost = Math.round(finaFinancingCost);
                }
                costOfFinancing = finaFinancingCost;
                float cash_price = ESMUtils.formatPriceRound("" + (list_price - finaFinancingCost));
                if (IsRoundESMFinalPrice == 1) {
                    cash_price = Math.round(cash_price);
                }
                if (IsDisplayCashDisc == 1) {
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                } else if (IsDisplayCashDisc == 0) {
                    // With display setting 0, a Cash Price row is drawn here only when there is no
                    // breakdown, since the breakdown ends with its own Cash Price row.
                    if (IsApplyTaxESM == 0 && totalRebateDiscount == 0) {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                    }
                }

                cashPrice = cash_price;

            } else {
                // Without financing the taxed, discounted price is the cash price, drawn here only
                // when no breakdown follows.
                if (IsRoundESMFinalPrice == 1) {
                    list_price = Math.round(list_price);
                }
                if (IsApplyTaxESM == 0 && totalRebateDiscount == 0) {
                    createTableRowPrice(tbl_l, 0, "Cash Price", ESMUtils.formatPrice("" + list_price), "");
                }
                cashPrice = list_price;
            }
            setTvEmiValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows prices stored on the option row instead of computed ones: ListPrice as the financed
     * price, CashDiscount and CashPrice as stored. Nothing is drawn and the headline is not
     * updated when no row matches OptionID.
     */
    private void setOverridedPriceData(TableLayout tbl_l) {
        String sqlPrice = "SELECT ListPrice,CashDiscount,CashPrice FROM esm_proposal_options WHERE OptionID =?";

        Cursor cVal = getDataBase().rawQuery(sqlPrice, new String[]{OptionID});
        if (cVal.moveToFirst()) {
            float ListPrice = cVal.getFloat(cVal.getColumnIndexOrThrow("ListPrice"));
            float CashDiscount = cVal.getFloat(cVal.getColumnIndexOrThrow("CashDiscount"));
            float CashPrice = cVal.getFloat(cVal.getColumnIndexOrThrow("CashPrice"));
            int IsDisplayCashDisc = ESMUtils.checkIsDisplayCashDiscInProposal(getActivity(), ProposalID);
            float totalRebateDiscount = getRebateDiscountTotal();

            // With financing, the display setting decides which stored values are shown, as in the
            // computed paths.
            if (is_finance_applicable == 1) {
                if (financeType == 1) {
                    //Dollar
                    list_price = list_price + financing_cost;
                } else {
                    //Percentage
                    float finalPercentCal = financing_cost / 100f;
                    list_price = list_price / (1f - finalPercentCal);

                }
                list_price = ESMUtils.formatPriceRound("" + list_price);
                float financePrice = ListPrice;
                float finaFinancingCost = CashDiscount;
                float cash_price = CashPrice;
                financedPrice = financePrice;
                sales_price = financePrice;
                cashPrice = cash_price;
                // The financed row goes on top when there are no rebates or discounts; otherwise
                // it is appended.
                if (IsDisplayCashDisc == 1 || IsDisplayCashDisc == 2) {
                    if (totalRebateDiscount == 0) {
                        createTableRowPrice(tbl_l, 0, "Financed Price", ESMUtils.formatPrice("" + financePrice), "");
                    } else {
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Financed Price", ESMUtils.formatPrice("" + financePrice), "");
                    }
                }
                if (IsDisplayCashDisc == 1) {
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Discount", "-" + ESMUtils.formatPrice("" + finaFinancingCost), "");
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                } else if (IsDisplayCashDisc == 0) {
                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                }

            } else {
                // Without financing, only the stored cash price is shown, at the top.
                float cash_price = CashPrice;
                createTableRowPrice(tbl_l, 0, "Cash Price", ESMUtils.formatPrice("" + cash_price), "");
                cashPrice = cash_price;
            }
            setTvEmiValue();
        }
        cVal.close();
    }

    /**
     * Returns accepted and declined rebate amounts plus discount amounts for the option as stored,
     * with percentage discounts counted by their raw number. Callers use it only to test for zero
     * or a positive value.
     */
    private float getRebateDiscountTotal() {
        float totalRebateDiscount = 0;
        try {
            // Each subquery turns a NULL sum into 0, so the result is a number even when there are
            // no rows. Parameters bind as OptionID and ProposalID for rebates, then OptionID for
            // discounts.
            Cursor rebateDiscountTotal = getDataBase().rawQuery(" SELECT " +

                    "(select CASE WHEN sum(rebate.RebateDiscAmount) " +
                    "IS NULL THEN 0 ELSE sum(rebate.RebateDiscAmount) END  AS REBATESUM from esm_proposal_option_rebate AS rebate WHERE rebate.ProposalOptionID = ? AND rebate.ProposalID=?) +" +

                    " (select CASE WHEN sum(discount.DiscAmount) IS NULL THEN 0 ELSE sum(discount.DiscAmount) END AS DISCOUNTSUM from esm_proposal_option_discount AS discount WHERE discount.OptionID=?) AS SUM", new String[]{OptionID, ProposalID, OptionID});

            while (rebateDiscountTotal.moveToNext()) {
                totalRebateDiscount = rebateDiscountTotal.getFloat(0);
            }
            rebateDiscountTotal.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalRebateDiscount;
    }

    /**
     * Sums accepted rebates of the option. When isDisplay is true, it appends one row per rebate,
     * marking declined ones with "[Declined]" and leaving them out of the total.
     */
    private float getDataRebate(TableLayout tbl_l, boolean isDisplay) {
        String sql = "";
        float totalRebate = 0;
        try {
            // NULL amounts read as 0, so a rebate without an amount adds nothing.
            sql = "SELECT RebateName, CASE WHEN RebateDiscAmount IS NULL THEN 0 ELSE RebateDiscAmount END AS RebateDiscAmount,IsDeclined FROM esm_proposal_option_rebate WHERE ProposalOptionID=?";

            Cursor cursor_rebate = getDataBase().rawQuery(sql, new String[]{OptionID});
            while (cursor_rebate.moveToNext()) {
                float RebateDiscAmount = cursor_rebate.getFloat(cursor_rebate.getColumnIndexOrThrow("RebateDiscAmount"));

                if (cursor_rebate.getInt(cursor_rebate.getColumnIndexOrThrow("IsDeclined")) == 0) {
                    if (isDisplay)
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_rebate.getString(cursor_rebate.getColumnIndexOrThrow("RebateName")), "-" + ESMUtils.formatPrice("" + RebateDiscAmount), "");
                    totalRebate = totalRebate + RebateDiscAmount;
                } else {
                    if (isDisplay)
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_rebate.getString(cursor_rebate.getColumnIndexOrThrow("RebateName")), "-" + ESMUtils.formatPrice("" + RebateDiscAmount), "[Declined]");
                }
            }

            cursor_rebate.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return totalRebate;
    }

    /**
     * Adds a label and value row at row_count. The standard labels are swapped for the proposal's
     * custom labels where set, and the decline text is shown only when not blank.
     */
    private void createTableRowPrice(TableLayout tbl_l, int row_count, String value1, String value2, String decline) {
        TableRow tr;
        tr = (TableRow) LayoutInflater.from(getActivity()).inflate(R.layout.table_row_esm_invoice, null);
        TextView tv1 = (TextView) tr.getChildAt(0);
        LinearLayout ll = (LinearLayout) tr.getChildAt(1);
        TextView tv2_0 = (TextView) ll.getChildAt(0);
        TextView tv2_1 = (TextView) ll.getChildAt(1);

        // The custom labels are looked up again for each row drawn.
        Bundle args = ESMUtils.getProposalCustomLabels(getActivity(), ProposalID);
        String cashPriceCustomLabel = args.getString("CashPriceCustomLabel");
        if (cashPriceCustomLabel == null || cashPriceCustomLabel.equals("")) {
            cashPriceCustomLabel = "Cash Price";
        }
        String financePriceCustomLabel = args.getString("FinancePriceCustomLabel");
        if (financePriceCustomLabel == null || financePriceCustomLabel.equals("")) {
            financePriceCustomLabel = "Financed Price";
        }
        String CashDiscountCustomLabel = args.getString("CashDiscountCustomLabel");
        if (CashDiscountCustomLabel == null || CashDiscountCustomLabel.equals("")) {
            CashDiscountCustomLabel = "Cash Discount";
        }

        // replace works on substrings, so any label containing "Cash Price", "Financed Price" or
        // "Cash Discount" is rewritten: with a custom cash label "Pay Today", "Cash Price" becomes
        // "Pay Today:".
        tv1.setText(value1.replace("Cash Price", cashPriceCustomLabel).replace("Financed Price", financePriceCustomLabel).replace("Cash Discount", CashDiscountCustomLabel) + ":");

        // The value is padded or cut to two decimals by doubleFormater before display.
        tv2_0.setText(doubleFormater(value2) + " ");

        tv2_1.setText(decline);
        // Hiding the blank decline text keeps the value aligned.
        if (decline.trim().length() == 0) tv2_1.setVisibility(View.GONE);
        // Inserts at row_count; index 0 puts the row above earlier rows, and the child count
        // appends it.
        tbl_l.addView(tr, row_count);
    }

    /**
     * Forces text to two decimals without rounding: "$1,234.5" becomes "$1,234.50", "12.345"
     * becomes "12.34", "150" becomes "150.00" and "" becomes "0.00".
     */
    private String doubleFormater(String value) {

        int find = 0;
        String str_return = "";
        String sub = "";

        String str = value;

        // The first dot is taken as the decimal point, so text with more than one dot is cut after
        // the first.
        if (str.contains(".")) {
            find = str.indexOf(".");
            // sub includes the dot, so one character means nothing after it: "7." becomes "7.00".
            sub = str.substring(find, str.length());
            System.out.println("sub   " + sub);

            if (sub.length() == 0) {
                str = str + ".00";
            } else if (sub.length() == 1) {
                str = str + "00";
            } else if (sub.length() == 2) {
                str = str + "0";
            } else if (sub.length() > 2) {
                // Extra digits are cut, not rounded: "52.639" becomes "52.63".
                str = str.substring(0, find + 3);
            }
            System.out.println("final     " + str);

            str_return = str;

        } else {
            if (str.length() == 0) {
                str = "0.00";
            } else {
                str = str + ".00";
            }
            str_return = str;
            System.out.println("addes    " + str);
        }

        return str;


    }

    /**
     * Sums accepted discounts of the option. Fixed discounts use DiscAmount as dollars, other
     * types use it as a percentage. When isDisplay is true, one row per discount is appended and
     * declined ones are marked and not counted. An exception stops the loop and returns what was
     * summed so far.
     */
    private float getDataDiscount(TableLayout tbl_l, boolean isDisplay) {
        String sql;
        float totalDisc = 0;
        try {
            sql = "SELECT DiscType, DiscDesc, CASE WHEN DiscAmount IS NULL THEN 0 ELSE DiscAmount END AS DiscAmount,IsDeclined FROM esm_proposal_option_discount WHERE OptionID =?";

            Cursor cursor_discount = getDataBase().rawQuery(sql, new String[]{OptionID});
            while (cursor_discount.moveToNext()) {

                float disc = 0, discAmount = 0;
                String discType = cursor_discount.getString(cursor_discount.getColumnIndexOrThrow("DiscType"));

                // Any DiscType other than "fixed", compared without case, is treated as a
                // percentage; a null type throws and ends the loop.
                if (discType.equalsIgnoreCase("fixed")) {
                    disc = cursor_discount.getFloat(cursor_discount.getColumnIndexOrThrow("DiscAmount"));

                    if (cursor_discount.getInt(cursor_discount.getColumnIndexOrThrow("IsDeclined")) == 0) {
                        discAmount = disc;
                        if (isDisplay)
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_discount.getString(cursor_discount.getColumnIndexOrThrow("DiscDesc")), "-" + ESMUtils.formatPrice("" + discAmount), "");
                    } else {
                        discAmount = 0;
                        if (isDisplay)
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_discount.getString(cursor_discount.getColumnIndexOrThrow("DiscDesc")), "-" + ESMUtils.formatPrice("" + disc), "[Declined]");
                    }

                } else {

                    disc = cursor_discount.getFloat(cursor_discount.getColumnIndexOrThrow("DiscAmount"));
                    float price = 0;
                    // The base is subTotal when the rows are being drawn for a version 11+
                    // proposal that applies rebates to the cash price; otherwise it is list_price.
                    // The caller must set whichever base applies first.
                    if (ESMUtils.IsVersion11OrAbove(getActivity(), ProposalID) && isDisplay && ESMUtils.getApplyDiscRebateTo(getActivity(), ProposalID) == 1)
                        price = subTotal;
                    else
                        price = list_price;
                    // Example: 10% of 1500 gives 150.
                    discAmount = (price) * (disc / 100f);

                    if (cursor_discount.getInt(cursor_discount.getColumnIndexOrThrow("IsDeclined")) == 0) {
                        if (isDisplay)
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_discount.getString(cursor_discount.getColumnIndexOrThrow("DiscDesc")), "-" + ESMUtils.formatPrice("" + discAmount), "");
                    } else {
                        if (isDisplay)
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), cursor_discount.getString(cursor_discount.getColumnIndexOrThrow("DiscDesc")), "-" + ESMUtils.formatPrice("" + discAmount), "[Declined]");
                        // A declined percentage discount is shown with its computed amount but
                        // contributes 0.
                        discAmount = 0;
                    }

                }
                totalDisc = totalDisc + discAmount;

            }
            cursor_discount.close();
        } catch (Exception e) {
        }
        return totalDisc;
    }

    /**
     * Shows the dealer's "why us" text when it is non-empty, and stores the dealer's brochure PDF
     * name as the brochure button's tag.
     */
    private void setTvWhyUs() {
        String whyus = Dealer.getInstance(getActivity()).getWhyUsDesc();
        if (whyus != null) {
            if (whyus.length() > 0) {
                ((TextView) getActivity().findViewById(R.id.tv_whyus_proposal_invoice)).setText(whyus);
            }
        }

        (getActivity().findViewById(R.id.btn_company_brochure_esm_invoice)).setTag(Dealer.getInstance(getActivity()).getWhyUsPDF());
    }

    /**
     * Fills the footer from the technician row matching TechnicianID, or hides the technician
     * block when there is none.
     */
    private void getTechnicianData() {
        try {
            SQLiteDatabase db = getDataBase();
            Cursor cursor;

            // TechnicianID is 0 until getDataProposalMaster sets it.
            cursor = db.rawQuery("SELECT * FROM technician WHERE ID = ?", new String[]{String.valueOf(TechnicianID)});

            if (cursor.moveToNext()) {

                String technicianName = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                setTvTechName(technicianName);

                String technicianEmail = cursor.getString(cursor.getColumnIndexOrThrow("Email"));
                setTvTechMail(technicianEmail);

                String technicianPhone = cursor.getString(cursor.getColumnIndexOrThrow("Phone"));
                setTvTechPhone(technicianPhone);

                // The address has its own try so a missing address column does not stop the
                // picture from loading.
                try {
                    String technicianStreet = cursor.getString(cursor.getColumnIndexOrThrow("Street"));
                    String technicianCity = cursor.getString(cursor.getColumnIndexOrThrow("City"));
                    String technicianState = cursor.getString(cursor.getColumnIndexOrThrow("State"));
                    String technicianZipcode = cursor.getString(cursor.getColumnIndexOrThrow("ZipCode"));

                    setTvTechAddress(technicianStreet, technicianCity, technicianState, technicianZipcode);
                } catch (Exception ex) {
                }

                String profilePicName = cursor.getString(cursor.getColumnIndexOrThrow("ProfilePicName"));
                setIvTechImage(profilePicName);
            } else {
                // requireActivity throws if the fragment is no longer attached; the outer catch
                // logs it.
                requireActivity().findViewById(R.id.llTechnicianDetails).setVisibility(View.GONE);
            }
            cursor.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the technician name into the footer name view.
     */
    private void setTvTechName(String technicianName) {
        ((TextView) getActivity().findViewById(R.id.tv_cus_name_footer_proposal_invoice)).setText(technicianName);
    }

    /**
     * The email is shown only when the dealer setting is 1; otherwise the view keeps its layout
     * state.
     */
    private void setTvTechMail(String technicianEmail) {
        boolean isShowTechEmail = ESMUtils.getDealerESMPropShowTechInfoSettings(getActivity()) == 1;
        if (isShowTechEmail) {
            ((TextView) getActivity().findViewById(R.id.tv_email_footer_proposal_invoice)).setText(technicianEmail);
            ((TextView) getActivity().findViewById(R.id.tv_email_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The phone follows the same dealer setting as the email.
     */
    private void setTvTechPhone(String technicianPhone) {
        boolean isShowTechPhone = ESMUtils.getDealerESMPropShowTechInfoSettings(getActivity()) == 1;

        if (isShowTechPhone) {
            ((TextView) getActivity().findViewById(R.id.tv_phone_footer_proposal_invoice)).setText(technicianPhone);
            ((TextView) getActivity().findViewById(R.id.tv_phone_footer_proposal_invoice)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the picture from the app's data folder, the parent of getFilesDir(); a null or empty
     * name, or a file that does not decode, gets the default profile drawable.
     */
    private void setIvTechImage(String ProfilePicName) {
        CircularImageView iv_tech = getActivity().findViewById(R.id.iv_cus_footer_proposal_invoice);
        try {
            if (ProfilePicName == null) {
                iv_tech.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            } else if (ProfilePicName.length() > 0) {
                String profilePicPath = getActivity().getFilesDir().getParent() + "/" + ProfilePicName;
                Log.i("drawer", "profilePicPath: " + profilePicPath);
                Bitmap bitmap1 = BitmapFactory.decodeFile(profilePicPath);
                if (bitmap1 != null) {
                    iv_tech.setImageBitmap(bitmap1);
                } else {
                    iv_tech.setImageDrawable(getResources().getDrawable(R.drawable.profile));
                }
            } else {
                iv_tech.setImageDrawable(getResources().getDrawable(R.drawable.profile));
            }
        } catch (Exception Ex) {

        }
    }

    /**
     * Joins the technician address as "street,city,statezip" with commas only after street and
     * city; with placeholders S, C, ST and Z the result is "S,C,STZ". It writes the same footer
     * view as setTvAddress, so the technician address replaces the customer one.
     */
    private void setTvTechAddress(String technicianStreet, String technicianCity, String technicianState, String technicianZipcode) {
        StringBuilder technicianAddress = new StringBuilder();
        if (technicianStreet != null && technicianStreet.length() > 0) {
            technicianAddress.append(technicianStreet);
            technicianAddress.append(",");
        }
        if (technicianCity != null && technicianCity.length() > 0) {
            technicianAddress.append(technicianCity);
            technicianAddress.append(",");
        }
        // StringBuilder.append turns a null state or zip into the text "null", so the view is
        // hidden only when all four parts are empty strings or street and city are empty with
        // empty state and zip.
        technicianAddress.append(technicianState);
        technicianAddress.append(technicianZipcode);

        if (technicianAddress.toString().isEmpty()) {
            ((TextView) getActivity().findViewById(R.id.tv_address_footer_proposal_invoice)).setVisibility(View.GONE);
        } else {
            ((TextView) getActivity().findViewById(R.id.tv_address_footer_proposal_invoice)).setText(technicianAddress.toString());
        }

    }

    /**
     * Old-way data source for pricing: reads the option row with its material and add-on sums into
     * a JSON array, then starts the price table through setPriceDataOldWay.
     */
    private void getDataModelDetails() {
        String sql;
        // The cost columns follow the same rules as the new-way query, but start from
        // EquipOrCompSysCost and take add-ons by ProposalID. GROUP BY material.ProposalOptionID
        // gives one row for the option, with NULL as the group key when it has no materials.
        // Parameters bind as ProposalID, then ProposalID and OptionID for each add-on subquery,
        // then ProposalID and OptionID for the WHERE clause.
        sql = "SELECT options.EER,options.SysOrEquipmentID,options.TechnicalDesc,options.SEER,options.CoolingCapacity,options.CapacityHigh,options.IsSpecific,CASE WHEN options.ModelNameNew IS NULL THEN '' ELSE options.ModelNameNew END AS ModelName, CASE WHEN options.CompEquipmentTypes IS NULL THEN '' ELSE options.CompEquipmentTypes END AS CompEquipmentTypes, CASE WHEN options.SysOrEquipmentName IS NULL THEN '' ELSE options.SysOrEquipmentName END AS SysOrEquipmentName, options.IsSysOrEquipment, options.FinanceDealerCost AS FinancingCost, options.FinanceMthlyPaymtCalc AS FinancingFactor, CASE WHEN options.Features IS NULL THEN '' ELSE options.Features END AS Features, CASE WHEN options.Warranty IS NULL THEN '' ELSE options.Warranty END AS Warranty, CASE WHEN options.AHRINo IS NULL THEN '' ELSE options.AHRINo END AS AHRICertRefNo, options.SysOrEquipmentTypeID AS EquipmentTypeID, options.ModelNumber AS ModelNo, (options.EquipOrCompSysCost + CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 1 THEN 0 ELSE material.Cost END) * material.Quantity) END + ( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 1 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS EquipMaterialAmount,  (CASE WHEN SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) IS NULL THEN 0 ELSE  SUM( (CASE WHEN material.IsDeclined = 1 OR material.IsCostOrPrice = 0 THEN 0 ELSE material.Cost END) * material.Quantity) END   +( SELECT CASE WHEN (SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) IS NULL) THEN 0 ELSE SUM(Qty * (CASE WHEN IsDeclined = 1 OR IsCostOrPrice = 0 THEN 0 ELSE Cost END) ) END FROM esm_proposal_add_ons WHERE ProposalID = ? AND MaterialID NOT IN ( SELECT MaterialID FROM esm_proposal_materials WHERE ProposalID = ? AND ProposalOptionID = ? AND IsDeclined = 0) AND MaterialID != 0 ) ) AS NonMarkupMaterialPrice,options.SysOrEquipmentTypeName AS EquipmentTypeName,options.FinanceType FROM esm_proposal_options AS options LEFT JOIN esm_proposal_materials AS material ON material.ProposalOptionID = options.OptionID WHERE options.ProposalID = ? AND options.OptionID = ? GROUP BY material.ProposalOptionID ";


        JSONArray array_equipment = new JSONArray();
        Cursor cursor = getDataBase().rawQuery(sql, new String[]{ProposalID, ProposalID, OptionID, ProposalID, ProposalID, OptionID, ProposalID, OptionID});
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("SysOrEquipmentID", cursor.getString(cursor.getColumnIndexOrThrow("SysOrEquipmentID")));
                jsonObject.put("EquipmentTypeID", cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeID")));

                jsonObject.put("EquipMaterialAmount", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("EquipMaterialAmount")));
                jsonObject.put("NonMarkupMaterialPrice", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("NonMarkupMaterialPrice")));
                jsonObject.put("FinancingCost", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("FinancingCost")));
                jsonObject.put("FinancingFactor", "" + cursor.getFloat(cursor.getColumnIndexOrThrow("FinancingFactor")));
                jsonObject.put("FinanceType", "" + cursor.getInt(cursor.getColumnIndexOrThrow("FinanceType")));
                jsonObject.put("EquipmentTypeName", cursor.getString(cursor.getColumnIndexOrThrow("EquipmentTypeName")));
                jsonObject.put("ModelName", cursor.getString(cursor.getColumnIndexOrThrow("ModelName")));
                jsonObject.put("ModelNo", cursor.getString(cursor.getColumnIndexOrThrow("ModelNo")));
                jsonObject.put("CompEquipmentTypes", cursor.getString(cursor.getColumnIndexOrThrow("CompEquipmentTypes")));
                jsonObject.put("SysOrEquipmentName", cursor.getString(cursor.getColumnIndexOrThrow("SysOrEquipmentName")));
                jsonObject.put("IsSysOrEquipment", cursor.getInt(cursor.getColumnIndexOrThrow("IsSysOrEquipment")));
                jsonObject.put("IsSpecific", cursor.getInt(cursor.getColumnIndexOrThrow("IsSpecific")));
                // Each optional field has its own try so a missing column leaves only that key out
                // of the object.
                try {
                    jsonObject.put("AHRICertRefNo", cursor.getString(cursor.getColumnIndexOrThrow("AHRICertRefNo")));
                } catch (Exception ex) {
                }
                try {
                    jsonObject.put("EER", cursor.getDouble(cursor.getColumnIndexOrThrow("EER")));
                } catch (Exception ex) {
                }
                try {
                    jsonObject.put("SEER", cursor.getDouble(cursor.getColumnIndexOrThrow("SEER")));
                } catch (Exception ex) {
                }
                try {
                    jsonObject.put("CoolingCapacity", cursor.getDouble(cursor.getColumnIndexOrThrow("CoolingCapacity")));
                } catch (Exception ex) {
                }
                try {
                    jsonObject.put("CapacityHigh", cursor.getDouble(cursor.getColumnIndexOrThrow("CapacityHigh")));
                } catch (Exception ex) {
                }
                try {
                    jsonObject.put("TechnicalDesc", cursor.getString(cursor.getColumnIndexOrThrow("TechnicalDesc")));
                } catch (Exception ex) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array_equipment.put(jsonObject);
        }
        cursor.close();
        // The array holds at most one object, since the query groups by option.
        setPriceDataOldWay(array_equipment);
    }

    /**
     * Old-way price table: the same version and apply-to dispatch and Cost Breakdown block as
     * setPriceData, without the stored-price override.
     */
    private void setPriceDataOldWay(JSONArray array_equipment) {

        TableLayout tbl_l = getActivity().findViewById(R.id.tbll_price_container_proposal_invoice_esm);

        tbl_l.removeAllViews();

        // Must come first: it sets list_price, sales_price and the financing fields from the JSON
        // objects.
        getDataEquipmentDetailsOldWay(tbl_l, array_equipment);
        if (ESMUtils.IsVersion11OrAbove(getActivity(), ProposalID)) {
            int IsApplyDiscountRebateTo = ESMUtils.getApplyDiscRebateTo(getActivity(), ProposalID);
            if (IsApplyDiscountRebateTo == 1) {
                setPriceDetailsIfTaxRebateAppliedCash(tbl_l);
            } else {
                setPriceDetailsIfTaxRebateAppliedFinance(tbl_l);
            }
        } else {
            setPriceDetails(tbl_l);
        }

        // The breakdown reads subTotal and taxAmount left by
        // setPriceDetailsIfTaxRebateAppliedCash.
        if (ESMUtils.IsVersion11OrAbove(getActivity(), ProposalID)) {

            int IsApplyDiscountRebateTo = ESMUtils.getApplyDiscRebateTo(getActivity(), ProposalID);
            if (IsApplyDiscountRebateTo == 1) {
                float total = getRebateDiscountTotal();

                if (IsApplyTaxESM == 1 || total > 0) {
                    TextView textView = new TextView(getActivity());
                    textView.setTextColor(Color.parseColor("#363636"));
                    textView.setText("Cost Breakdown");
                    textView.setTextSize(14);
                    textView.setPadding(6, 6, 6, 6);
                    tbl_l.addView(textView, tbl_l.getChildCount());

                    addLine(tbl_l, tbl_l.getChildCount());

                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");


                    if (total > 0) {
                        float rebate = getDataRebate(tbl_l, true);
                        float discount = getDataDiscount(tbl_l, true);
                        subTotal = subTotal - (rebate + discount);


                        if (IsApplyTaxESM == 1) {
                            createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Sub Total", ESMUtils.formatPrice("" + subTotal), "");
                        }
                    }
                    if (IsApplyTaxESM == 1) {
                        String salesTax = "Sales Tax";
                        if (!SalesTaxDesc.isEmpty()) {
                            salesTax = "Sales Tax - " + SalesTaxDesc;
                        }
                        createTableRowPrice(tbl_l, tbl_l.getChildCount(), salesTax, "$" + taxAmount, "");
                    }
                    addLine(tbl_l, tbl_l.getChildCount());
                    float cPrice = subTotal + taxAmount;

                    if (IsRoundESMFinalPrice == 1) {
                        cPrice = Math.round(cPrice);
                    }

                    createTableRowPrice(tbl_l, tbl_l.getChildCount(), "Cash Price", ESMUtils.formatPrice("" + cPrice), "");
                    addLine(tbl_l, tbl_l.getChildCount());

                }
            }
        }
    }

    /**
     * For each JSON object, reads the labor and rate settings, copies its financing values into
     * the fields, and adds calculateListPriceOldWay to the sum stored in list_price and
     * sales_price.
     */
    private void getDataEquipmentDetailsOldWay(TableLayout tbl_l, JSONArray array_equipment) {
        float sum_equipment = 0;

        String[] arg;

        for (int ii = 0; ii < array_equipment.length(); ii++) {
            try {
                JSONObject jsonObject = array_equipment.getJSONObject(ii);
                // The master row is joined to the option by OptionID, so the query gives one row
                // per master row matching ProposalID.
                String sql = "SELECT (master.NoOfPeopleNeeded * master.NoOfHrsNeeded) AS total_crew_hours, options.InstGroupBaseRatePerHour AS hourlyRate, options.ESMSalesTaxRate, options.WarrantyReserveRate, options.ListPriceMarkupPer, options.GrossMarginPer,master.ApplyMarginToInstalCost,options.EqInstallerType,options.SubLaborCost FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options AS options ON options.OptionID = ? WHERE master.ProposalID = ?";
                arg = new String[]{OptionID, ProposalID};

                Cursor cursor = getDataBase().rawQuery(sql, arg);

                // The amounts were stored as strings; org.json's getDouble parses numeric strings.
                float equipMaterialAmount = (float) jsonObject.getDouble("EquipMaterialAmount");

                float nonMarkupMaterialPrice = (float) jsonObject.getDouble("NonMarkupMaterialPrice");

                // Each object overwrites the financing fields, so the last object's values are
                // used for the table.
                financing_cost = (float) jsonObject.getDouble("FinancingCost");
                finance_factor = (float) jsonObject.getDouble("FinancingFactor");
                financeType = jsonObject.getInt("FinanceType");

                while (cursor.moveToNext()) {
                    sum_equipment = sum_equipment + calculateListPriceOldWay(cursor, equipMaterialAmount, nonMarkupMaterialPrice);
                }
                cursor.close();

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }


        }
        // As in the new way, rounding applies only above version 9.04.
        if (ESMUtils.getProposalVerNo(getActivity(), ProposalID) > 9.04f) {
            sum_equipment = ESMUtils.formatPriceRound("" + sum_equipment);
        }
        list_price = sum_equipment;
        sales_price = sum_equipment;


    }

    /**
     * Same price formula as the non-repair branch of calculateListPrice, with the material amounts
     * passed in and GrossMarginPer read from the option. The local list_price shadows the field,
     * so only the return value carries the result. Example with ApplyMarginToInstalCost 0: cost
     * 1000, no tax, subcontract labor 300, margin 20% and non-markup items 50 give 1000 / 0.8 + 50
     * + 300 = 1600 before reserve and markup.
     */
    private float calculateListPriceOldWay(Cursor cursor, float sum_equipment, float nonMarkupMaterialPrice) {
        float list_price = 0;
        int ApplyMarginToInstalCost = cursor.getInt(cursor.getColumnIndexOrThrow("ApplyMarginToInstalCost"));
        float equipment_cost = sum_equipment;

        float installation_cost;
        float total_crew_hours = cursor.getFloat(cursor.getColumnIndexOrThrow("total_crew_hours"));
        float hourlyRate = cursor.getFloat(cursor.getColumnIndexOrThrow("hourlyRate"));

        int isSubContractor = cursor.getInt(cursor.getColumnIndexOrThrow("EqInstallerType"));
        installation_cost = cursor.getFloat(cursor.getColumnIndexOrThrow("SubLaborCost"));
        // Installer type 0 uses crew hours times the option's hourly rate; any other type uses
        // SubLaborCost.
        if (isSubContractor == 0) {
            installation_cost = hourlyRate * total_crew_hours;
        }

        float salesTaxPer = cursor.getFloat(cursor.getColumnIndexOrThrow("ESMSalesTaxRate"));

        float warrantyReservePercentage = cursor.getFloat(cursor.getColumnIndexOrThrow("WarrantyReserveRate"));
        float warrantyReserveMaster = cursor.getFloat(cursor.getColumnIndexOrThrow("ListPriceMarkupPer"));
        float gross_margin = cursor.getFloat(cursor.getColumnIndexOrThrow("GrossMarginPer"));
        float stateTax = equipment_cost + ((equipment_cost * salesTaxPer) / 100f);
        float gp = (ApplyMarginToInstalCost == 1) ? (stateTax + installation_cost) : (stateTax);
        float accessoriesTotal = nonMarkupMaterialPrice;
        Float profitAddNonMaterial = (gp / (1f - (gross_margin / 100f)) + (accessoriesTotal));
        // With margin not applied to labor, installation is added after the margin, so 300 of
        // labor stays 300 before the reserve and markup.
        float ic = (ApplyMarginToInstalCost == 0) ? (profitAddNonMaterial + installation_cost) : (profitAddNonMaterial);
        float profitAddNonMaterialwithWarrentyReserveCal = (ic / (1f - (warrantyReservePercentage / 100f)));
        float profitAddNonMaterialwithWarrentyReserve = (profitAddNonMaterialwithWarrentyReserveCal / (1f - warrantyReserveMaster / 100f));
        list_price = profitAddNonMaterialwithWarrentyReserve;
        return list_price;
    }
}
