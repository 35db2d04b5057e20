/*
 * Lets the user pick an HVAC system that belongs to the current proposal's customer and service
 * location, or create a new one, and returns the chosen SystemID through the callback. The
 * constructor first looks up the proposal's customer and location IDs in the local "hvac"
 * database, and those two values scope every later system query. Tapping the system field lists
 * matching systems in a dropdown popup. Choosing one stores its ID as the field's tag, and Submit
 * goes ahead only once that tag is set. Creating a system opens a separate dialog, and the new
 * system is selected only if that dialog reports it finished.
 */
package com.britevio.view.esmdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.dialog.AddSystemInvoiceDialogNew;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EsmSelectSystemDialog extends Dialog implements View.OnClickListener {

    Context context;
    TextView tvSystem;
    /**
     * Called once on a successful submit, with code 1, key "SYSTEM" and the selected SystemID
     * string.
     */
    SimpleCallback<Integer, String, Object> simpleCallback;
    /**
     * Both stay null when no proposal row matches, and then the system list is always empty.
     */
    String cusId, locId;


    public EsmSelectSystemDialog(Context context, SimpleCallback<Integer, String, Object> simpleCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.esm_select_system_dialog);
        this.context = context;
        this.simpleCallback = simpleCallback;

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.tvSystem).setOnClickListener(this);
        findViewById(R.id.imgCreateNewSys).setOnClickListener(this);

        // The field also holds the selection: its tag carries the SystemID and its text shows the
        // SystemName.
        tvSystem = findViewById(R.id.tvSystem);

        // Runs in the constructor because getSystemList and setSystem bind cusId and locId as
        // query arguments.
        getCusDetails();


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.btnSubmit) {
            // A null tag means nothing has been chosen yet, either from the popup or through a
            // newly created system.
            if (tvSystem.getTag() != null) {
                simpleCallback.simpleCallBack(1,"SYSTEM",tvSystem.getTag().toString());
                dismiss();
            } else
                Toast.makeText(context, "Please Select System", Toast.LENGTH_SHORT).show();

        } else if (id == R.id.tvSystem) {
            // The list is queried again on every tap, so systems saved in the meantime show up.
            showPopup(context, tvSystem, getSystemList());
        } else if (id == R.id.imgCreateNewSys) {
            createNewSystem();
        }


    }


    /**
     * Builds one JSON object per system with keys "ID" and "DisplayName", which the popup reads
     * back. Rows are sorted by name case-insensitively. If either scope ID is missing, it returns
     * an empty list without opening the database.
     */
    private ArrayList<JSONObject> getSystemList() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        if (cusId == null || locId == null) {
            return list;
        }
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sql = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ?"
                + " ORDER BY SystemName COLLATE NOCASE";

        Cursor cursor = db.rawQuery(sql, new String[]{cusId, locId});
        while (cursor.moveToNext()) {
            JSONObject object = new JSONObject();
            try {
                object.put("ID", cursor.getString(cursor.getColumnIndex("SystemID")));
                object.put("DisplayName", cursor.getString(cursor.getColumnIndex("SystemName")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(object);
        }
        cursor.close();
        return list;
    }

    /**
     * If no row matches the ID, the field keeps its previous text and tag. If several rows match,
     * the last one read wins.
     */
    private void setSystem(String systemID) {
        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sql = "SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ? AND SystemID = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{cusId, locId,systemID});
        while (cursor.moveToNext()) {
            tvSystem.setTag(cursor.getString(cursor.getColumnIndex("SystemID")));
            tvSystem.setText(cursor.getString(cursor.getColumnIndex("SystemName")));
        }
        cursor.close();
    }

    private void showPopup(final Context ctx, final TextView textview,
                           ArrayList<JSONObject> dropdownItems) {
        // An empty list shows a toast instead of a popup, for example when the proposal has no
        // customer or location.
        if (dropdownItems.size() > 0) {
            textview.setFocusable(true);
            int width = textview.getWidth();
            // The up arrow stays while the popup is open, and the dismiss listener below restores
            // the down arrow.
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            final PopupWindow popup = new PopupWindow(ctx);
            // The cast requires ctx to be an Activity, or a ClassCastException is thrown.
            LinearLayout layout = (LinearLayout) ((Activity) ctx).findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.popup_layout_esm, layout);
            ListView listview = view.findViewById(R.id.list);
            final DropDownAdapter dropdownAdapter = new DropDownAdapter(ctx,
                    dropdownItems);
            listview.setAdapter(dropdownAdapter);
            listview.setAdapter(dropdownAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> paramAdapterView,
                                        View paramView, int position, long paramLong) {

                    JSONObject item = dropdownAdapter.getItem(position);
                    try {
                        textview.setText(item.get("DisplayName").toString());
                        // Setting the tag here is what lets Submit accept the choice.
                        textview.setTag(item.get("ID").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    popup.dismiss();
                }
            });
            popup.setContentView(view);
            // Makes the dropdown as wide as the field it hangs from.
            popup.setWidth(width);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(textview);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
                }
            });
        } else {
            Toast.makeText(ctx, "System not found",
                    Toast.LENGTH_LONG).show();
        }
    }

    // Loads customer and service location of the current proposal
    private void getCusDetails() {
        // If no proposal row matches this ID, cusId and locId stay null.
        String proID = context.getSharedPreferences("ESM", Context.MODE_PRIVATE).getString("ProposalID", "");

        SQLiteDatabase db = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = db.rawQuery("SELECT CustomerID,ServiceLocationID FROM esm_proposal_master where ProposalID = ?", new String[]{proID});

        if (cursor.moveToNext()) {
            cusId = cursor.getString(cursor.getColumnIndex("CustomerID"));
            locId = cursor.getString(cursor.getColumnIndex("ServiceLocationID"));
        }
        cursor.close();
    }

    private void createNewSystem() {
        // The add dialog receives only the location ID, not the customer ID.
        final AddSystemInvoiceDialogNew addEditSystemDialog = new AddSystemInvoiceDialogNew(context, locId, null);
        addEditSystemDialog
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The add dialog is expected to have written the new ID to the
                        // "SavedSystem" preferences under "SystemID". If none is stored, the empty
                        // string matches no row and the field stays as it was.
                        if (addEditSystemDialog.isDone) {
                            // Select the system that was just saved
                            String systemId = context.getApplicationContext().getSharedPreferences("SavedSystem", Context.MODE_PRIVATE).getString("SystemID", "");
                            setSystem(systemId);
                        }
                    }
                });
        addEditSystemDialog.show();
    }
}
