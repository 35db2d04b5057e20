/*
 * Shows a list of closed proposals from JSON rows and, for each row, fills the text columns and
 * sets up its icons: a download icon when DataStatus is 1, otherwise edit and view icons. Edit and
 * view store the proposal and option IDs in the "ESM" shared preferences. They then open an
 * activity chosen by the new-way flag, the custom-proposal flag and the current step. The download
 * icon opens a sync dialog that holds a wake lock, fetches the proposal's data, inserts it locally
 * and then downloads its files one at a time, tracked by the shared `current` index. When the last
 * file finishes, or a file download fails, the dialog shows "Completed", closes, and
 * simpleCallback is notified; rowSync must run first because the download callbacks use the dialog
 * and buttons it stores in fields.
 */
package com.britevio.view.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.DataBaseService.CustomerListDataInsert;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.activity.CreateCompleteSystemCustomProposalStep2;
import com.britevio.view.activity.CreatePropoaslStep2;
import com.britevio.view.activity.CreateProposalStep1;
import com.britevio.view.activity.CreateProposalStep10;
import com.britevio.view.activity.CreateProposalStep11;
import com.britevio.view.activity.CreateProposalStep12;
import com.britevio.view.activity.CreateProposalStep3;
import com.britevio.view.activity.CreateProposalStep4;
import com.britevio.view.activity.CreateProposalStep5;
import com.britevio.view.activity.CreateProposalStep6;
import com.britevio.view.activity.CreateProposalStep7;
import com.britevio.view.activity.CreateProposalStep8;
import com.britevio.view.activity.CreateProposalStep9;
import com.britevio.view.activity.ESMCompareProposalNewWayActivity;
import com.britevio.view.activity.ESMCreateProposal;
import com.britevio.view.activity.ESMEditCustomProposal;
import com.britevio.view.activity.ESMEditProposal;
import com.britevio.view.activity.ESMProposalInvoice;
import com.britevio.view.activity.ESMViewProposalNew;
import com.britevio.view.customviews.TextViewDrawer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ESMViewClosedListAdapter extends BaseAdapter {
    /**
     * Rows as passed in by the caller; getCount and getView read this list directly, so its size
     * and order define the visible rows.
     */
    ArrayList<JSONObject> arrItem;
    Context context;
    int tvWidth = 0;
    /**
     * Called with (1, "123", "") when a sync ends, whether it ended after all files, after a
     * failed file download or with no files to fetch.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    TextViewDrawer btnDone, btnRetry;
    TextView dialogHeader;
    /**
     * The dialog, its buttons and the wake lock are replaced on every rowSync call, so
     * dismissSyncDialog and releaseWakeLock always act on the most recent sync.
     */
    Dialog dialogloader;
    PowerManager powerManager;
    PowerManager.WakeLock wakeLock;
    private TextView tv_sync_detail;
    /**
     * Index into the response's proposal file list for the download in progress; createFileLoop
     * resets it to 0 and each completed download advances it by one.
     */
    int current = 0;

    /**
     * Takes the row list and callback by reference and measures the column width once, at
     * construction.
     */
    public ESMViewClosedListAdapter(Context context, ArrayList<JSONObject> jsonObjects, SimpleCallback<Integer, String, Object> simpleCallback) {
        this.context = context;
        this.arrItem = jsonObjects;
        this.simpleCallback = simpleCallback;
        tvWidth = getTvWidth();
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; getView and the click listeners read rows from arrItem
        // instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Splits the screen width, minus three m_20 margins, into six columns using integer division.
     */
    private int getTvWidth() {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        Log.i("ESMClosedAdapter", "Width: " + width);
        // For example, a 1080 px display with m_20 at 40 px gives (1080 - 120) / 6 = 160 px.
        int tvWidth = (width - (3 * context.getResources().getDimensionPixelSize(R.dimen.m_20))) / 6;
        Log.i("ESMClosedAdapter", "tvWidth: " + tvWidth);
        return tvWidth;
    }

    @Override
    public View getView(int i, View rowView, ViewGroup parent) {
        final ViewHolder holder;
        // These defaults stay in place for any key that is missing, which decides which icons
        // appear and what the click listeners send.
        String proposalId = "";
        String proposalNumber = "";
        String propPid = "";
        String custId = "";
        int cusPid = 0;
        String locId = "";
        int servLocPid = 0;
        int dataStatus = 0;
        if (rowView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.esm_view_closed_list_item, null);
            holder.tvEsmVClosedProposalDate = rowView.findViewById(R.id.tvEsmVClosedProposalDate);
            holder.tvEsmVClosedProposalNumber = rowView.findViewById(R.id.tvEsmVClosedProposalNumber);
            holder.tvEsmVClosedTechnicianName = rowView.findViewById(R.id.tvEsmVClosedtechnicianName);
            holder.tvEsmVClosedCustomer = rowView.findViewById(R.id.tvEsmVClosedCustomer);
            holder.tvEsmVClosedEquipmentType = rowView.findViewById(R.id.tvEsmVClosedEquipmentType);
            holder.tvEsmVClosedAmount = rowView.findViewById(R.id.tvEsmVClosedAmount);
            holder.tvEsmVClosedStatus = rowView.findViewById(R.id.tvEsmVClosedStatus);
            holder.tvEsmVClosedNextFollowUpDt = rowView.findViewById(R.id.tvEsmVClosedNextFollowUpDt);
            holder.iv_edit = rowView.findViewById(R.id.iv_edit_close_proposal_list);
            holder.iv_view = rowView.findViewById(R.id.iv_view_close_proposal_list);
            holder.iv_down = rowView.findViewById(R.id.imgProDown);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }
        try {
            // Throws and only prints a stack trace when ProposalCurrentStep is missing; the row is
            // still filled.
            Log.w("tomo",arrItem.get(i).getInt("ProposalCurrentStep")+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All IDs are read in one try, so the first missing key stops the rest: if SynchStatus is
        // absent, ProposalID, PropPID and the location values keep their empty or zero defaults.
        try {
            custId = arrItem.get(i).getString("CustomerID");
            cusPid = arrItem.get(i).getInt("CusPID");
            dataStatus = arrItem.get(i).getInt("DataStatus");
            arrItem.get(i).getInt("SynchStatus");
            proposalId = arrItem.get(i).getString("ProposalID");
            propPid = arrItem.get(i).getString("PropPID");
            locId = arrItem.get(i).getString("ServiceLocationID");
            servLocPid = arrItem.get(i).getInt("ServLocPID");
            arrItem.get(i).getString("LastSyncDate");
        } catch (Exception e) {
        }
        try {
            // DataStatus 1 shows only the download icon. Any other value, including the default 0
            // when the key is missing, shows edit and view instead.
            if (dataStatus == 1) {
                holder.iv_down.setVisibility(View.VISIBLE);
                holder.iv_edit.setVisibility(View.GONE);
                holder.iv_view.setVisibility(View.GONE);
            } else {
                holder.iv_down.setVisibility(View.GONE);
                holder.iv_view.setVisibility(View.VISIBLE);
                holder.iv_edit.setVisibility(View.VISIBLE);
            }
            String customer = arrItem.get(i).getString("CustomerName");
            holder.tvEsmVClosedCustomer.setText(customer);
        } catch (Exception e) {
            holder.tvEsmVClosedCustomer.setText("");
        }
        // The equipment type is shown only when the proposal is not custom (isCustomProposal
        // returns 0) and IsNewWayProposal is "0". Otherwise the column reads "Custom Proposal",
        // and a missing key leaves it empty.
        try {if(ESMUtils.isCustomProposal(context,arrItem.get(i).getString("ProposalID")) == 0 && arrItem.get(i).getString("IsNewWayProposal").equalsIgnoreCase("0")){
            String equipmentType = arrItem.get(i).getString("EquipmentType");
            holder.tvEsmVClosedEquipmentType.setText(equipmentType);}
            else holder.tvEsmVClosedEquipmentType.setText("Custom Proposal");
        } catch (Exception e) {
            holder.tvEsmVClosedEquipmentType.setText("");
        }
        // Read here but formatted further down, and only when ProposalDate is present.
        String nextFollowup = "";
        try {
            nextFollowup = arrItem.get(i).getString("NextFollowupDate");
        } catch (Exception e) { }

        try {
            String status = arrItem.get(i).getString("ProposalStatus");
            holder.tvEsmVClosedStatus.setText(status);

        } catch (Exception e) {
            holder.tvEsmVClosedStatus.setText("");
        }
        // The inner try keeps a missing technician name from blanking the proposal number.
        try {
            try {
                String technician = arrItem.get(i).getString("TechnicianName");
                holder.tvEsmVClosedTechnicianName.setText(technician);
            } catch (Exception e) {
                holder.tvEsmVClosedTechnicianName.setText("");
            }
            // Also kept in proposalNumber for the sync dialog title.
            proposalNumber = arrItem.get(i).getString("ProposalNumber");
            holder.tvEsmVClosedProposalNumber.setText(proposalNumber);
        } catch (Exception e) {
            holder.tvEsmVClosedProposalNumber.setText("");
        }
        try {
            // Converts the "yyyy-MM-dd HH:mm:ss" form into "MM/dd/yyyy"; text that does not parse
            // is shown exactly as stored.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            String formattedDate = arrItem.get(i).getString("ProposalDate");
            try {
                Date date = dateFormat.parse(formattedDate);
                SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
                formattedDate = newFormat.format(date);
            } catch (ParseException e) {
            }
            try {
                holder.tvEsmVClosedProposalDate.setText(formattedDate);
            } catch (Exception e) {
                holder.tvEsmVClosedProposalDate.setText("");
            }
            try {
                String amount = arrItem.get(i).getString("ProposalAmount");
                // "1234.5" becomes "$1,234.50 " (with a trailing space). A zero amount or
                // non-numeric text leaves the column empty.
                Float amt = Float.parseFloat(amount);
                if (amt == 0) {
                    holder.tvEsmVClosedAmount.setText("");
                } else {
                    String moneyString = NumberFormat.getCurrencyInstance(Locale.US).format(amt);
                    holder.tvEsmVClosedAmount.setText(moneyString + " ");

                }
            } catch (Exception e) {
                holder.tvEsmVClosedAmount.setText("");
            }
            try {
                // Formats the follow-up date the same way as the proposal date; an empty or
                // unparseable value is shown as read.
                SimpleDateFormat followupFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                Date date = null;
                try {
                    date = followupFormat.parse(nextFollowup);
                    SimpleDateFormat newFormat = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
                    nextFollowup = newFormat.format(date);
                } catch (Exception e) { }
                holder.tvEsmVClosedNextFollowUpDt.setText(nextFollowup);
            } catch (Exception e) {
                holder.tvEsmVClosedNextFollowUpDt.setText("");
            }
        } catch (Exception e) {
            // without a proposal date the remaining columns are left untouched
        }
        // The locals above are reassigned, so these copies give the anonymous listeners values
        // they can capture.
        String finalProposalId = proposalId;
        String finalProposalNumber = proposalNumber;
        String finalPropPid = propPid;
        String finalCustId = custId;
        int finalCusPid = cusPid;
        String finalLocId = locId;
        int finalServLocPid = servLocPid;
        // Opens the sync dialog first so that btnDone, btnRetry and dialogloader are set before
        // the download callbacks touch them.
        holder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rowSync("Synchronizing Equipment Proposal " + finalProposalNumber);
                createRetrofitDownloadData(finalProposalId, "equipment_proposal", finalPropPid, "", finalCustId, finalCusPid, finalLocId, finalServLocPid);
            }
        });
        // The listener captures the position and reads arrItem only when clicked, so it sees the
        // row's data at click time. EditedOptionID is cleared before any page is opened.
        holder.iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("tomoki","edit");
                String proposalId = null;
                String optionId = null;
                SharedPreferences saved_values = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = saved_values.edit();
                editor.putString("EditedOptionID", null);
                editor.commit();
                try {
                    // A proposal ID counts only when the key is present and non-empty. Without one
                    // the click does nothing.
                    if (arrItem.get(i).has("ProposalID") && arrItem.get(i).getString("ProposalID").length() > 0)
                        proposalId = arrItem.get(i).getString("ProposalID");
                    // OptionID is optional: a missing key leaves optionId null and does not stop
                    // the page from loading.
                    try {
                        if (arrItem.get(i).has("OptionID") && arrItem.get(i).getString("OptionID").length() > 0)
                            optionId = arrItem.get(i).getString("OptionID");
                        Log.w("tomoki",arrItem.get(i).getString("ProposalID") + "--" + arrItem.get(i).getString("OptionID"));
                    } catch (Exception e) {
                    }
                    // A missing ProposalCurrentStep or IsNewWayProposal throws here, and the outer
                    // catch swallows the click.
                    if (proposalId != null )

                        loadPage(proposalId, optionId, arrItem.get(i).getInt("ProposalCurrentStep"), true, ESMUtils.isCustomProposal(context,arrItem.get(i).getString("ProposalID")), arrItem.get(i).getString("IsNewWayProposal"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same as the edit listener, but passes isEdit false, so the read-only pages open.
        holder.iv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.w("tomoki","view");
                String proposalId = null;
                String optionId = null;
                SharedPreferences saved_values = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = saved_values.edit();
                editor.putString("EditedOptionID", null);
                editor.commit();
                try {
                    if (arrItem.get(i).has("ProposalID") && arrItem.get(i).getString("ProposalID").length() > 0)
                        proposalId = arrItem.get(i).getString("ProposalID");
                    try {
                        if (arrItem.get(i).has("OptionID") && arrItem.get(i).getString("OptionID").length() > 0)
                            optionId = arrItem.get(i).getString("OptionID");
                        Log.w("tomoki",arrItem.get(i).getString("ProposalID") + "--" + arrItem.get(i).getString("OptionID"));
                    } catch (Exception e) {
                    }
                    if (proposalId != null )
                        loadPage(proposalId, optionId, arrItem.get(i).getInt("ProposalCurrentStep"), false,ESMUtils.isCustomProposal(context, arrItem.get(i).getString("ProposalID")),arrItem.get(i).getString("IsNewWayProposal"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return rowView;
    }

    /**
     * Stores both IDs in the "ESM" preferences, then picks the page. IsNewWayProposal "1" takes
     * priority over the custom flag; after that, isCustomProposal 0 or 1 selects the table. Steps
     * that are not listed do nothing; for example, a custom proposal at step 7 opens no page.
     */
    private void loadPage(String proposalId, String optionId, int step, boolean isEdit, int isCustomProposal,String isNewWay) {
        Log.w("TOMO STEP",step+"---"+proposalId+"--"+optionId);
        setSharedPrefrence(proposalId, optionId);
        Log.w("TOMO STEP pASSED",step+"---"+proposalId+"--"+optionId);
        // A null isNewWay throws here; the caller's catch absorbs it.
        if(isNewWay.equals("1")){
            // New-way proposals have only steps 0 and 1. Step 1 opens the compare screen in both
            // modes, and only the view mode adds enable_back.
            switch (step) {
                case 0:
                    if (!isEdit) {
                        Intent intent = new Intent(context, ESMViewProposalNew.class);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's
                        // context is not an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("enable_back",true);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ESMEditCustomProposal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                case 1:
                    if (proposalId != null) {
                        if (!isEdit) {
                            Intent intent = new Intent(context, ESMCompareProposalNewWayActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("enable_back",true);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ESMCompareProposalNewWayActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                    break;
                default:
                    break;
            }
        }else if(isCustomProposal == 0) {
            // Standard proposals resume at their saved wizard step. Both -1 and 1 restart at step
            // one, and step 0 (finished) opens the invoice or the editor.
            switch (step) {
                case -1:
                    Intent intent = new Intent(context, CreateProposalStep1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 0:
                    // Step 0 needs both IDs. A row without an OptionID opens nothing.
                    if (proposalId != null && optionId != null) {
                        if (!isEdit) {
                            intent = new Intent(context, ESMProposalInvoice.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("enable_back",true);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, ESMEditProposal.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }

                    break;
                case 1:
                    intent = new Intent(context, CreateProposalStep1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 12:
                    if (proposalId != null) {
                        intent = new Intent(context, ESMCreateProposal.class);
                        // SINGLE_TOP reuses an existing top instance of the proposal screen
                        // instead of stacking a second one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }

                    break;
                case 9:
                    intent = new Intent(context, CreateProposalStep9.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, CreatePropoaslStep2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(context, CreateProposalStep3.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(context, CreateProposalStep4.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(context, CreateProposalStep5.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(context, CreateProposalStep6.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(context, CreateProposalStep7.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(context, CreateProposalStep8.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 10:
                    intent = new Intent(context, CreateProposalStep10.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 11:
                    intent = new Intent(context, CreateProposalStep11.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }else if(isCustomProposal == 1) {
            // Custom proposals reuse some standard screens with extras that mark the origin. For
            // example, step 3 opens step ten with IsFromCustomProposal true, and step 4 opens step
            // twelve.
            switch (step) {
                case 0:
                    Intent intent;
                    if (!isEdit) {
                        intent = new Intent(context, ESMViewProposalNew.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("enable_back",true);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, ESMEditCustomProposal.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    }
                    break;
                case -1:
                    intent = new Intent(context, CreateProposalStep1.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(context, CreateCompleteSystemCustomProposalStep2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isFromCustomer",true);
                    context.startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(context, CreateProposalStep10.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("IsFromCustomProposal",true);
                    context.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(context, CreateProposalStep12.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                default:
                    break;
            }
        }


    }


    /**
     * commit writes synchronously, so the IDs are saved before loadPage starts the next activity.
     */
    private void setSharedPrefrence(String proposalid, String optionId) {
        SharedPreferences saved_values = context.getSharedPreferences("ESM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saved_values.edit();
        editor.putString("OptionID", optionId);
        editor.putString("ProposalID", proposalid);
        editor.commit();
    }


    /**
     * Caches the row's views, attached to the row through setTag.
     */
    static class ViewHolder {
        TextView tvEsmVClosedProposalDate;
        TextView tvEsmVClosedProposalNumber;
        TextView tvEsmVClosedTechnicianName;
        TextView tvEsmVClosedCustomer;
        TextView tvEsmVClosedEquipmentType;
        TextView tvEsmVClosedAmount;
        TextView tvEsmVClosedStatus;
        TextView tvEsmVClosedNextFollowUpDt;
        ImageView iv_edit, iv_view, iv_sync, iv_down;
    }

    /**
     * Builds a modal dialog that ignores the back key and outside touches, hides Done and Retry
     * until an error, and acquires a screen-bright wake lock. That lock is released by Done or by
     * dismissSyncDialog.
     */
    public void rowSync(String title) {
        dialogloader = new Dialog(context) {
            @Override
            public void onBackPressed() {

            }
        };
        int width = context.getResources().getDimensionPixelSize(R.dimen._650dp);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only width, height and dim change.
        params.copyFrom(dialogloader.getWindow().getAttributes());
        params.width = width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.8f;
        dialogloader.setCanceledOnTouchOutside(false);
        dialogloader.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogloader.setContentView(R.layout.dialog_row_sync);
        dialogloader.getWindow().setBackgroundDrawableResource(R.drawable.dialog_bg);
        dialogloader.getWindow().setAttributes(params);
        dialogloader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialogHeader = dialogloader.findViewById(R.id.dialogHeader);
        tv_sync_detail = dialogloader.findViewById(R.id.tv_sync_detail);

        btnDone = dialogloader.findViewById(R.id.btnDone);
        btnRetry = dialogloader.findViewById(R.id.btnRetry);

        // Done is shown only after a failed data request, and it closes the dialog and releases
        // the lock.
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogloader.dismiss();
                releaseWakeLock();
            }
        });
        btnDone.setVisibility(View.INVISIBLE);
        btnRetry.setVisibility(View.INVISIBLE);

        dialogHeader.setText(title);
        tv_sync_detail.setText("Synchronizing..");

        if (!dialogloader.isShowing())
            dialogloader.show();
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on during the sync, and ON_AFTER_RELEASE keeps
        // it lit briefly after release.
        wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "My Tag");
        wakeLock.acquire();
    }

    /**
     * Requests the proposal's data for one customer location. On success the result goes to
     * processDownloadDataResponse; on failure the dialog stays open with Done and Retry.
     */
    public void createRetrofitDownloadData(
            final String reportId, final String reportType,
            final String propPid, final String lastSyncDate, final String customerId, final int cusPid,
            final String locId, final int servLocPid) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd ",Locale.US);
        String currentDate = dateFormat.format(date);

        String lastsyncdate = currentDate + "00:00:00";
        String curentsyncdate = currentDate + "23:59:59";
        // The device's time zone ID, such as "America/New_York", is sent with the request.
        String deviceTime = TimeZone.getDefault().getID();
        String mLastSyncDate = "";

        // The sync date sent is the JSON built from the location's stored dates, not the
        // lastSyncDate argument.
        mLastSyncDate = getLastSyncDate(locId);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A fresh client is built on each call, with full body logging of requests and responses.
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://service.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)

                .build();
        final RetroAPIService apiInterface = retrofit.create(RetroAPIService.class);
        final Observable<DownloadDataResponse> downloadFileRequest = apiInterface.getDownloadData(Dealer.getInstance(context).getID(),
                Technician.getInstance(context).getID(), customerId, locId, cusPid , servLocPid, 0, propPid, reportId, reportType, mLastSyncDate, deviceTime, "android");

        // The request runs on the IO scheduler, and the callbacks run on the main thread so they
        // can change the dialog views directly.
        downloadFileRequest
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        btnDone.setVisibility(View.VISIBLE);
                        btnRetry.setVisibility(View.VISIBLE);
                        btnRetry.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                createRetrofitDownloadData(reportId, reportType, propPid, "", customerId, cusPid, locId, servLocPid );
                                btnDone.setVisibility(View.INVISIBLE);
                                btnRetry.setVisibility(View.INVISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onNext(final DownloadDataResponse response) {
                        Log.v("ESMProposal", "Response:" + response);
                        processDownloadDataResponse(response, reportType, false);
                    }
                });
    }

    /**
     * Inserts proposal rows only for the "equipment_proposal" report type, then downloads any
     * listed files. With no files, the caller is notified before the dialog closes.
     */
    public void processDownloadDataResponse(DownloadDataResponse response, String reportType, boolean isDownloadRefresh) {
        CustomerListDataInsert obj = new CustomerListDataInsert(context, response);
        if (reportType.equalsIgnoreCase("equipment_proposal")) {
            obj.insertProposalData();
        }
        // The proposal list holds the URLs of the files to download; its size decides whether the
        // file chain starts.
        if (response.getFiles().getProposal().size() > 0) {
            createFileLoop(response, response.getFiles().getProposal().size());
        } else {
            simpleCallback.simpleCallBack(1, "123", "");
            dismissSyncDialog();
        }
    }

    /**
     * Starts the downloads from the first file. Each completed download moves on to the next
     * file. The size argument is not used.
     */
    private void createFileLoop(DownloadDataResponse response, int size) {
        // Resets the shared index, because a previous sync leaves it at the old list's size.
        current = 0;
        createRetrofit(response.getFiles().getProposal().get(current), Utls.getEsmProposalPath(context),response);
    }

    /**
     * Downloads one URL and saves it under rootPath using the text after the last separator. For
     * example, ".../docs/a.pdf" becomes "a.pdf", and a URL with no separator is used whole.
     */
    private void createRetrofit(final String downloadurl, final String rootPath, final DownloadDataResponse filesresponse) {
        if (current <= filesresponse.getFiles().getProposal().size()) {
            int fileNameStart = downloadurl.lastIndexOf(File.separator);
            String outputFileName = downloadurl.substring(fileNameStart == -1 ? 0 : fileNameStart + 1);

            // Downloads use the client from Util.getRetroObject instead of the logging client
            // built for the data request.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://service.example/app-api/api/v16.1Ph/")
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Util.getRetroObject())
                    .build();

            RetroAPIService v1 = retrofit.create(RetroAPIService.class);
            final Observable<ResponseBody> downloadFileRequest = v1.downloadFile(downloadurl);


            downloadFileRequest
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<ResponseBody>() {
                        // Error, and completion of the last file, both close the dialog and notify
                        // the caller with the same arguments. The caller cannot tell the two apart
                        // from this callback.
                        @Override
                        public void onCompleted() {
                            // Downloads run one after another. With three files, indexes 0, 1 and
                            // 2 are fetched; after the third completes, current is 3, which is not
                            // below 3, so the sync ends.
                            current++;
                            if (current < filesresponse.getFiles().getProposal().size()) {
                                createRetrofit(filesresponse.getFiles().getProposal().get(current), rootPath, filesresponse);
                                return;
                            }
                            dismissSyncDialog();
                            simpleCallback.simpleCallBack(1, "123", "");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed file stops the chain; later files are not fetched, and the
                            // dialog still reports "Completed".
                            dismissSyncDialog();
                            simpleCallback.simpleCallBack(1, "123", "");
                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // Runs on the main thread because of observeOn; the boolean result of
                            // the write is not checked.
                            writeResponseBodyToDisk(responseBody, rootPath + outputFileName);
                        }
                    });
        } else {
            dismissSyncDialog();
            simpleCallback.simpleCallBack(1, "123", "");
        }
    }

    /**
     * Streams the body to the file in 4096-byte chunks, overwriting any existing file. A
     * 10000-byte body is written as 4096, 4096 and 1808 bytes.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String outputFileName) {
        try {
            File futureStudioIconFile = new File(outputFileName);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] fileReader = new byte[4096];
                // May be -1 when the server sends no length; it is used only in the progress log.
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
                // Both streams are still closed by the finally block before false is returned.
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
     * Shows the success icon and "Completed" immediately. After 2000 ms it restores the progress
     * bar for the next use, dismisses the dialog and releases the wake lock.
     */
    private void dismissSyncDialog() {
        if (dialogloader != null) {
            ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.GONE);
            ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.VISIBLE);
            ((TextView) dialogloader.findViewById(R.id.tv_sync_detail)).setText("Completed");

            // The Handler is bound to the calling thread's looper; callers here run on the main
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialogloader != null) {
                        ((ImageView) dialogloader.findViewById(R.id.sync_success_iv)).setVisibility(View.GONE);
                        ((ProgressBar) dialogloader.findViewById(R.id.progressBar2)).setVisibility(View.VISIBLE);
                        dialogloader.dismiss();
                    }
                    releaseWakeLock();
                }
            }, 2000);
        }
    }

    private void releaseWakeLock() {
        // The isHeld check matters because Done and the delayed dismissal can both try to release,
        // and release() on a lock that is no longer held throws.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    // method to return last sync date from the tables
    public String getLastSyncDate(String locationId) {
        SQLiteDatabase database = Utls.getDbObject(context);
        String selectQuery = "SELECT SystemLastSyncDate,EquipmentLastSyncDate,SALastSyncDate "
                + " FROM hvac_customer_location "
                + " WHERE LocationID = ?";
        // String.valueOf turns a null location ID into the text "null", which matches no row and
        // leads to the empty-string result.
        Cursor cursor = database.rawQuery(selectQuery, new String[]{String.valueOf(locationId)});
        JSONArray system_equp_date = new JSONArray();
        JSONObject firstObj = new JSONObject();
        String date = "";
        if(cursor.getCount()>0) {
            // With several matching rows, each pass overwrites the same array slots and keys, so
            // the last row wins.
            while (cursor.moveToNext()){
                try {
                    system_equp_date.put(0, cursor.getString(cursor.getColumnIndex("SystemLastSyncDate")));
                    system_equp_date.put(1, cursor.getString(cursor.getColumnIndex("EquipmentLastSyncDate")));
                    firstObj.put("system_equipment", system_equp_date);
                    firstObj.put("service_agreement", cursor.getString(cursor.getColumnIndex("SALastSyncDate")));
                    date = firstObj.toString();
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                system_equp_date.put(0, "");
                system_equp_date.put(1, "");
                firstObj.put("system_equipment", system_equp_date);
                firstObj.put("service_agreement", "");
                date = firstObj.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed before returning; the database object from Utls is left open.
        cursor.close();
        return date;
    }

}
