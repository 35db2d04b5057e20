/*
 * Dialog that collects a name, width, height and depth for a new filter size and inserts it into
 * hvac_filter_size_master in the local hvac database. Done calls save() and closes the dialog only
 * when it succeeds. The caller can then read the public filterSizeName and filterSizeUUID, which
 * stay empty after Cancel.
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

public class AddNewFilterSizeDialogue extends Dialog implements View.OnClickListener{

    EditText etName;
    EditText etWidth;
    EditText etHeight;
    EditText etDepth;
    Button done;
    Button cancel;
    Context context;
    public String filterSizeName = "" ;
    public String filterSizeUUID = "" ;
    /**
     * Opened in the constructor and used by save() for the insert.
     */
    SQLiteDatabase dB;


    public AddNewFilterSizeDialogue(final Context context) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_new_filter_size_dialogue);
        dB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        this.context = context;

        etName=(EditText)findViewById(R.id.filter_size_name);
        etWidth=(EditText)findViewById(R.id.filter_size_width);
        etHeight=(EditText)findViewById(R.id.filter_size_height);
        etDepth=(EditText)findViewById(R.id.filter_size_depth);

        done=(Button)findViewById(R.id.btnSystemDone);
        done.setOnClickListener(this);
        cancel=(Button)findViewById(R.id.btnCancel);
        cancel.setOnClickListener(this);
    }


    /**
     * Checks the fields in order and alerts on the first one that is exactly empty; text is not
     * trimmed, so a lone space counts as filled. Dimensions are stored as the typed text without
     * parsing. Both dates get the current time, WebSynchFlag 0 marks the row unsynced, and a new
     * random UUID identifies it. Returns true only after the insert has been issued.
     */
    public boolean save(){
        boolean isSaved = false;

        if(etName.getText().toString().equals("")){
            Utls.alertEmpty(context, "Please Provide Filter Size Name");

        }else if(etWidth.getText().toString().equals("")){
            Utls.alertEmpty(context, "Please Provide Filter Size Width");
        }
        else if(etHeight.getText().toString().equals("")){
            Utls.alertEmpty(context, "Please Provide Filter Size Height");
        }
        else if(etDepth.getText().toString().equals("")){
            Utls.alertEmpty(context, "Please Provide Filter Size Depth");
        }

        else{

            isSaved = true;
            // Set before the insert so the caller can use the name after dismissal.
            filterSizeName=etName.getText().toString();
            filterSizeUUID = UUID.randomUUID().toString();
            ContentValues cv =new ContentValues();
            cv.put("FilterSizeName",etName.getText().toString());
            cv.put("FilterSizeWidth",etWidth.getText().toString());
            cv.put("FilterSizeHeight",etHeight.getText().toString());
            cv.put("FilterSizeDepth",etDepth.getText().toString());
            cv.put("DateCreated", InvoiceUtls.getCurrentDateTime());
            cv.put("DateEdited", InvoiceUtls.getCurrentDateTime());
            cv.put("FilterSizeUUID",filterSizeUUID);
            cv.put("WebSynchFlag",0);
            dB.insert("hvac_filter_size_master", null, cv);
        }

        return isSaved;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSystemDone:
                // Closes the dialog only on a successful save; on failure it stays open with the
                // alert shown.
                if(save())
                    dismiss();
                break;
            case R.id.btnCancel:
                dismiss();
                break;
        }
    }
}
