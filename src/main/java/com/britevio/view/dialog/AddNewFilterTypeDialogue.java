/*
 * Dialog that asks for a filter type name and inserts it into hvac_filter_type_master in the local
 * hvac database. Done calls save() and closes the dialog only on success, after which the public
 * filterTypeName and filterTypeUUID identify the new entry; Cancel leaves both empty.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.util.UUID;

public class AddNewFilterTypeDialogue extends Dialog implements View.OnClickListener{

    EditText etName;

    Button done;
    Button cancel;
    Context context;
    public String filterTypeName = "" ;
    public String filterTypeUUID = "" ;
    SQLiteDatabase dB;


    public AddNewFilterTypeDialogue(final Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_new_filter_type_dialogue);
        dB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        this.context = context;

        etName=(EditText)findViewById(R.id.filter_type_name);

        done=(Button)findViewById(R.id.btnSystemDone);
        done.setOnClickListener(this);
        cancel=(Button)findViewById(R.id.btnCancel);
        cancel.setOnClickListener(this);
    }


    /**
     * Rejects only an exactly empty name, without trimming. On success it stores the name with the
     * same current time for both dates, WebSynchFlag 0 and a new random UUID, then returns true.
     */
    public boolean save(){
        boolean isSaved = false;

        if(etName.getText().toString().equals("")){
            Utls.alertEmpty(context, "Please Provide Filter Type Name");

        }else{
            isSaved = true;
            filterTypeUUID = UUID.randomUUID().toString();
            ContentValues cv =new ContentValues();
            cv.put("FilterTypeName",etName.getText().toString());
            cv.put("DateCreated", InvoiceUtls.getCurrentDateTime());
            cv.put("DateEdited", InvoiceUtls.getCurrentDateTime());
            cv.put("FilterTypeUUID",filterTypeUUID);
            cv.put("WebSynchFlag",0);
            dB.insert("hvac_filter_type_master", null, cv);
            // Set only after the insert, so it stays empty whenever validation fails.
            filterTypeName = etName.getText().toString();
        }

        return isSaved;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSystemDone:
                if( save() )
                    dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
