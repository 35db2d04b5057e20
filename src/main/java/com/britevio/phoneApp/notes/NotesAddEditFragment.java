/*
 * Adds a new customer note, or edits an existing one, in the local hvac_customer_notes table.
 * onCreate reads the arguments set by NotesListFragment.addEditNotes and picks the mode: a
 * non-empty NotesID means edit. onViewCreated sets the title, fills the text box with NotesDetails
 * and wires the submit button to save. save checks the text, writes the row and closes the screen.
 */
package com.britevio.phoneApp.notes;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentNotesAddEditBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.model.singleton.Technician;

import java.util.UUID;

public class NotesAddEditFragment extends BaseFragment {
    String CustomerID ;
    String LocationID ;
    String NotesID = "" ;
    String NotesDetails = "" ;
    boolean isEdit = false;

    FragmentNotesAddEditBinding binding;

    public NotesAddEditFragment() {
        // Required empty public constructor
    }

    public static NotesAddEditFragment newInstance(String param1, String param2) {
        NotesAddEditFragment fragment = new NotesAddEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            NotesID = getArguments().getString("NotesID");
            // Example: the Add Notes menu passes NotesID "", so isEdit is false and the title
            // reads "Add Note". An edit passes the row's own NotesID instead.
            isEdit = !NotesID.isEmpty() ;
            NotesDetails = getArguments().getString("NotesDetails");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_notes_add_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(!isEdit){
            setTitle("Add Note");
        }else{
            setTitle("Edit Note");
        }
        initBackButton();
        binding.etNotes.setText(NotesDetails);
        binding.btnSubmit.setOnClickListener(view1 -> {
            save();
        });
    }

    /**
     * Only an exactly empty string is rejected, so text made only of spaces is still saved.
     */
    private void save(){
        NotesDetails = binding.etNotes.getText().toString();
        if(NotesDetails.isEmpty()){
            showToast("Note Cannot be Empty!");
        }else{
            // The location's NotesLastSyncDate is copied into the note's LastSyncDate. If no
            // location row matches, the value stays null; if several rows match, the last one read
            // wins.
            String locationSQL = "SELECT NotesLastSyncDate FROM hvac_customer_location  WHERE LocationID = ?";
            Cursor cursor = getDataBase().rawQuery(locationSQL, new String[]{String.valueOf(LocationID)});
            String NotesLastSyncDate = null ;
            while (cursor.moveToNext()) {
                NotesLastSyncDate =cursor.getString(cursor.getColumnIndex("NotesLastSyncDate"));
            }
            cursor.close();
            ContentValues values = new ContentValues();
            // The creation fields, including a random UUID as NotesID and the current technician
            // as the adder, are set only on insert. An edit therefore keeps the original author
            // and date.
            if(!isEdit){
                values.put("NotesID",UUID.randomUUID().toString());
                values.put("CustomerID",CustomerID);
                values.put("LocationID",LocationID);
                values.put("AddByID", Technician.getInstance(getActivity()).getID());
                values.put("AddByUName", Technician.getInstance(getActivity()).getName());
                values.put("NotesDate", InvoiceUtls.getCurrentDateTime());
                values.put("AddedByUserID", Technician.getInstance(getActivity()).getID());
                values.put("AddedByUserType", "Technician");
                values.put("AddedByUserName", Technician.getInstance(getActivity()).getName());
            }
            // Both paths record the edit time and editor and set WebSynchFlag to "0". EditedDate
            // is the column NotesListFragment sorts the list by, in descending order.
            values.put("EditedDate",InvoiceUtls.getCurrentDateTime());
            values.put("EditByID", Technician.getInstance(getActivity()).getID());
            values.put("EditByUName", Technician.getInstance(getActivity()).getName());
            values.put("NotesDetails", NotesDetails);
            values.put("LastSyncDate", NotesLastSyncDate);
            values.put("WebSynchFlag", "0");
            if(isEdit){
                // The update matches on NotesID alone, and the success toast is shown whatever
                // number of rows changed.
                getDataBase().update("hvac_customer_notes",values, "NotesID=?", new String[]{NotesID});
                showToast("Note Edited Successfully");
            }else{
                getDataBase().insert("hvac_customer_notes",null,values);
                showToast("Note Added Successfully");
            }
            dismiss();
        }
    }
}
