/*
 * Shows and saves free-text notes for one proposal option, kept in the ProposalNotes column of
 * esm_proposal_options in the local "hvac" database. onResume loads the stored notes into the text
 * field each time the fragment resumes. The save button writes the field's text back with
 * SynchStatus 0, but only when the text is not empty.
 */
package com.britevio.view.customviews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.R;

public class ESMCustomProposalNotesFragment extends Fragment implements View.OnClickListener {
    /**
     * This fragment's own option, EditText and activity, so another notes fragment alive at the
     * same time cannot change them.
     */
    private String optionID;
    private EditText notesEditText;
    private Context context;

    public ESMCustomProposalNotesFragment() {
        //Mandatory Empty Constructor
    }

    /**
     * Only the option ID is kept, in the arguments; the context parameter is not stored.
     */
    public static ESMCustomProposalNotesFragment newInstance(String OptionID, Context mContext) {
        ESMCustomProposalNotesFragment esmCustomProposalNotesFragment = new ESMCustomProposalNotesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("optionID", OptionID);
        esmCustomProposalNotesFragment.setArguments(bundle);
        return esmCustomProposalNotesFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The option comes from the arguments and the context from the activity, so both are set
        // also when the system re-creates the fragment without newInstance.
        optionID = getArguments().getString("optionID");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esm_custom_proposal_notes_fragment, container, false);

        notesEditText = view.findViewById(R.id.option_notes_editText);
        // A text class without the multi-line flag gives a single-line input that capitalises the
        // start of each sentence.
        notesEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        TextView mHintTextView = view.findViewById(R.id.hint);


        Button savebutton = view.findViewById(R.id.notes_save_button);
        savebutton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        // Reloading on each resume replaces any unsaved text in the field with the stored notes,
        // or with an empty string when no row matches.
        notesEditText.setText(getNotes(optionID));
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.notes_save_button) {
            String notes = notesEditText.getText().toString();
            // The check uses the untrimmed text, so whitespace-only notes are saved and empty text
            // cannot be saved to clear the notes.
            if (!notes.isEmpty())
                save(notes);
            else
                Toast.makeText(context, "Enter Notes to save", Toast.LENGTH_LONG).show();
        }
    }

    private void save(String Notes) {
        SQLiteDatabase sqLiteDatabase = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        ContentValues mContentValues = new ContentValues();
        mContentValues.put("ProposalNotes", Notes);
        mContentValues.put("SynchStatus", 0);

        // Updates by the bound OptionID parameter. When no option row matches, nothing is written,
        // yet the success toast still shows.
        sqLiteDatabase.update("esm_proposal_options", mContentValues, "OptionID=?", new String[]{optionID});
        sqLiteDatabase.close();
       ESMUtils.showSuccessToast(getActivity(),"Notes Saved Successfully");

    }

    private String getNotes(String option) {
        SQLiteDatabase myDB = context.openOrCreateDatabase("hvac", context.MODE_PRIVATE, null);
        String sql = "Select ProposalNotes from esm_proposal_options where OptionID='" + option + "'";

        Cursor cursor = myDB.rawQuery(sql, null);

        String mNotes = "";

        // Takes the first matching row's notes; mNotes stays empty when the option has no row.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {

                mNotes = cursor.getString(cursor.getColumnIndex("ProposalNotes"));
            }
        }
        cursor.close();
        return mNotes;

    }

}
