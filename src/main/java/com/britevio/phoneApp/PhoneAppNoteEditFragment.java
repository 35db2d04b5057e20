/*
 * Edits one note text in the local hvac database. The Type argument selects the invoice technician
 * note, the appointment technician note or the invoice general note. The Id argument gives the row
 * key. When the view is created, the current text is loaded, filtered through
 * Utls.removeNotAllowedCharecters, logged as a technician action and shown. Submit writes the
 * trimmed text back with a new EditedDate and a sync flag reset to 0, sets isEdited and dismisses.
 */
package com.britevio.phoneApp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.LogUtils;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentPhoneAppNoteEditBinding;

public class PhoneAppNoteEditFragment extends BaseFragment implements View.OnClickListener {

    FragmentPhoneAppNoteEditBinding binding;
    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * True once Submit has written a note for one of the three known types; stays false otherwise.
     */
    public boolean isEdited = false;
    private String value = "";
    String id;
    public static final int TYPE_INVOICE = 0;
    public static final int TYPE_APPOINTMENT = 1;
    public static final int TYPE_INV_GENERAL_NOTE = 2;
    boolean editMode = false;
    /**
     * Used when no Type argument is given.
     */
    int type = TYPE_INVOICE;
    String isFrom="";

    public PhoneAppNoteEditFragment() {
        // Required empty public constructor
    }

    public static PhoneAppNoteEditFragment newInstance(String param1, String param2) {
        PhoneAppNoteEditFragment fragment = new PhoneAppNoteEditFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString("Id");
            type = getArguments().getInt("Type", TYPE_INVOICE);
            // isFrom is null when IsFrom is absent. Invoice notes need it, because onClick calls
            // equals on it.
            isFrom = getArguments().getString("IsFrom");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_phone_app_note_edit, container, false );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();
        initData();

    }

    private void initUI() {
        binding.btnSubmit.setOnClickListener(this);
        initBackButton();

    }

    private void initData() {
        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        String sql = "";
        String title = "";

        // Each type selects a column and table, read back under the alias Note, plus a label. An
        // unknown type returns before any title or text is set.
        switch (type) {

            case TYPE_INVOICE: {
                sql = "SELECT TechnicianNote AS Note FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
                title = "Private";
                break;
            }
            case TYPE_APPOINTMENT: {
                sql = "SELECT TechnicianNote AS Note FROM hvac_inv_schedule WHERE ScheduleID = ?";
                title = "Private";
                break;
            }
            case TYPE_INV_GENERAL_NOTE: {
                sql = "SELECT GeneralNote AS Note FROM hvac_inv_invoice_master WHERE InvoiceID = ?";
                title = "Public";
                break;
            }
            default: {
                return;
            }
        }

        setTitle(title);
        binding.tv1.setText("Notes");
        // String.valueOf turns a null id into the text null, so the query then matches no row.
        Cursor Note_cursor = mydatabase.rawQuery(sql, new String[]{String.valueOf(id)});
        String note = "";
        if (Note_cursor != null && Note_cursor.moveToFirst()) {
            note = Note_cursor.getString(Note_cursor.getColumnIndex("Note"));
            // A NULL column is shown as an empty string rather than failing the filtering and
            // logging below.
            if(note == null){
                note = "";
            }
            // Comparing with == works here because title was assigned from these same string
            // literals, which Java interns to one object.
            if(title == "Private"){
                setTitle("Private/Internal Technician Notes");
                LogUtils.saveTechnicianLog(getContext(),"Invoice", "Click-Invoice-PrivateNotes", "TechnicianNote", note,"hvac_inv_invoice_master");

            }
            if(title == "Public"){
                setTitle("Public/Customer Notes");
                LogUtils.saveTechnicianLog(getContext(),"Invoice", "Click-Invoice-PublicNotes", "GeneralNote", note,"hvac_inv_invoice_master");
            }
        }



        Note_cursor.close();

        Log.d("Notes",note);

            // The filtered text is what the user sees and edits, so saving writes the filtered
            // version back.
            String Text = Utls.removeNotAllowedCharecters(note);

        Log.d("Notes",Text);

        binding.etNotes.setText(Text);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnSubmit:
                value = binding.etNotes.getText().toString().trim();
                Log.d("Notes",value);
                // An empty note is rejected only for appointments; invoice notes can be cleared.
                if (value.equals("") && (type == TYPE_APPOINTMENT)) {
                    Utls.alertEmpty(getContext(), "Please provide Note.");
                    return;
                }
                final SQLiteDatabase myDatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
                ContentValues UpdateSql;

                UpdateSql = new ContentValues();

                switch (type) {

                    case TYPE_INVOICE:
                        UpdateSql.put("TechnicianNote", value);
                        UpdateSql.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        // Invoice notes opened from PastInvoiceTec reset NoteEditedFlag instead of
                        // WebSynchFlag.
                        if (isFrom.equals("PastInvoiceTec")){
                            UpdateSql.put("NoteEditedFlag", 0);
                        }else{
                            UpdateSql.put("WebSynchFlag", 0);
                        }
                        myDatabase.update("hvac_inv_invoice_master", UpdateSql, "InvoiceID = ?", new String[]{String.valueOf(id)});
                        UpdateSql.clear();
                        isEdited = true;
                        break;

                    case TYPE_APPOINTMENT:
                        UpdateSql.put("TechnicianNote", value);
                        UpdateSql.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        UpdateSql.put("WebSynchFlag", 0);
                        myDatabase.update("hvac_inv_schedule", UpdateSql, "ScheduleID = ?", new String[]{String.valueOf(id)});
                        UpdateSql.clear();
                        isEdited = true;
                        break;

                    case TYPE_INV_GENERAL_NOTE:
                        UpdateSql.put("GeneralNote", value);
                        UpdateSql.put("EditedDate", InvoiceUtls.getCurrentDateTime());
                        UpdateSql.put("WebSynchFlag", 0);
                        myDatabase.update("hvac_inv_invoice_master", UpdateSql, "InvoiceID = ?", new String[]{String.valueOf(id)});
                        UpdateSql.clear();
                        isEdited = true;
                        break;

                    default:
                        isEdited = false;
                        break;
                }

                // The database is closed before the dialog is dismissed.
                myDatabase.close();
                dismiss();

                break;

            case R.id.btnCancel:
                dismiss();

                break;

            default:
                break;
        }
    }
}
