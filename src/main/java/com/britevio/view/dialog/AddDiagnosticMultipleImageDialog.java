/*
 * Lets the user review several picked diagnostic images before saving, through a horizontal
 * thumbnail strip, a notes box and an internal/external radio group. The index isSelected ties
 * them together: the adapter highlights that item, a thumbnail tap moves it and reloads the
 * editors via setData, and the text watcher and radio listener write edits straight into that item
 * of the shared list. The add button returns the list through the callback with code 1; save
 * copies each file into the diagnostic folder, inserts image and note rows, returns the list with
 * code 2 and closes.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.model.Interface.DiagMultiSelectImageCallBack;
import com.britevio.model.structure.DiagnosticUploadMultipleImageData;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class AddDiagnosticMultipleImageDialog extends Dialog implements View.OnClickListener {

    /**
     * The same list object given to the constructor; notes and external flags are changed on its
     * items in place, and it is the list passed back through the callback.
     */
    private ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList;
    DiagMultiSelectImageCallBack diagMultiSelectImageCallBack;
    Context context;
    String diagReportID;
    EditText notesEditText;


    RecyclerView recyclerView;
    /**
     * Index of the item the editors show and the strip highlights. It starts at 0, so initView
     * reads item 0 and needs a non-empty list.
     */
    private int isSelected = 0;
    RadioGroup radioGroup;

    public AddDiagnosticMultipleImageDialog(@NonNull Context context,
                                            String DiagReportID,
                                            ArrayList<DiagnosticUploadMultipleImageData> diagnosticUploadMultipleImageDataList,
                                            DiagMultiSelectImageCallBack diagMultiSelectImageCallBack) {
        super(context);
        // The window feature is requested before setContentView, as Android requires, and initView
        // runs last because its findViewById calls need the inflated layout.
        this.getWindow().setBackgroundDrawableResource(R.drawable.border_upload_dialog);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(false);
        this.setContentView(R.layout.diagnostic_upload_multiple_image_notes_dialog);
        this.context = context;
        this.diagnosticUploadMultipleImageDataList = diagnosticUploadMultipleImageDataList;
        this.diagMultiSelectImageCallBack = diagMultiSelectImageCallBack;
        this.diagReportID = DiagReportID;
        initView();
    }

    private void initView(){
        ImageView addedImage = findViewById(R.id.added_image);
        notesEditText = findViewById(R.id.diag_photo_notes);
        radioGroup = findViewById(R.id.diag_photo_radio_grp);
        recyclerView = findViewById(R.id.recycler_view);

        findViewById(R.id.imgDiagUpldImgNotesClose).setOnClickListener(this);
        findViewById(R.id.diag_photo_notes_save_button).setOnClickListener(this);
        findViewById(R.id.add_image_button).setOnClickListener(this);


        RvAdapter rvAdapter = new RvAdapter();
        recyclerView.setAdapter(rvAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


        // The first note is loaded before the watcher is attached, so this setText does not write
        // back into the list; the cursor goes to the end of the text.
        notesEditText.setText(diagnosticUploadMultipleImageDataList.get(isSelected).getImageNote());
        notesEditText.setSelection(diagnosticUploadMultipleImageDataList.get(isSelected).getImageNote().length());
        notesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Each keystroke rewrites the note of the item at isSelected. When setData runs from a
            // thumbnail tap, its setText also lands here, but isSelected has already moved, so the
            // new item's own note is written back to it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData =
                        diagnosticUploadMultipleImageDataList.get(isSelected);
                diagnosticUploadMultipleImageData.setImageNote(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only internal items are checked here; for an external item the group keeps whatever
        // check the layout gives it. This runs before the listener below is attached, so it does
        // not touch the list.
        if(!diagnosticUploadMultipleImageDataList.get(isSelected).getExternal()){
            radioGroup.check(R.id.internal);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                final RadioButton checkedButton = group.findViewById(checkedId);

                // setData's clearCheck fires this listener with checkedId -1, for which
                // findViewById finds no button, so the null check skips that call.
                if(checkedButton!=null) {
                    if(checkedButton.isChecked())
                    {
                        switch (checkedButton.getId()){
                            case R.id.external:
                                diagnosticUploadMultipleImageDataList.get(isSelected).setExternal(true);
                                break;
                            case R.id.internal:
                                diagnosticUploadMultipleImageDataList.get(isSelected).setExternal(false);
                                break;
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The callback receives the whole list with code 1 to ask for more images and with code 2
        // once the images are saved.
        switch (view.getId()){
            case R.id.add_image_button:
                diagMultiSelectImageCallBack.addMoreImageCallBack(diagnosticUploadMultipleImageDataList, 1);
                break;
            case R.id.diag_photo_notes_save_button:
                // saveImageToDB as shown returns true, so the saved callback and dismiss follow
                // every save.
                boolean isSaved = saveImageToDB();
                if(isSaved) {
                    diagMultiSelectImageCallBack.addMoreImageCallBack(diagnosticUploadMultipleImageDataList, 2);
                    dismiss();
                }
                break;
            case R.id.imgDiagUpldImgNotesClose:
                dismiss();
                break;
        }
    }

    /**
     * Loads the item at position into the editors; the thumbnail tap sets isSelected first, so the
     * watcher and listener fired here write to that same item. clearCheck comes first because
     * RadioGroup.check ignores the id already checked; after clearing, the check always fires the
     * listener, which writes the item's own flag back.
     */
    public void setData(int position)
    {
        notesEditText.setText(diagnosticUploadMultipleImageDataList.get(position).getImageNote());
        notesEditText.setSelection(diagnosticUploadMultipleImageDataList.get(position).getImageNote().length());
        radioGroup.clearCheck();
        if(diagnosticUploadMultipleImageDataList.get(position).getExternal()){
            radioGroup.check(R.id.external);
        }
        else{
            radioGroup.check(R.id.internal);
        }
    }

    public boolean saveImageToDB()
    {
        // One timestamp serves as CreatedDate and EditedDate for every row inserted in this call,
        // while the report's EditedDate below takes a fresh time for each image.
        String CreateDate = InvoiceUtls.getCurrentDateTime();
        SQLiteDatabase diagDB = context.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        for(DiagnosticUploadMultipleImageData diagnosticUploadMultipleImageData :
                diagnosticUploadMultipleImageDataList) {

            // The file keeps its own name and is copied into the folder from Utls.getDiagFilePath;
            // the ImageName column, though, takes getFileName from the data item.
            File file = new File(diagnosticUploadMultipleImageData.getFilePath());

            String to = Utls.getDiagFilePath(context);
            String filename = file.getName();
            moveFile(file.getPath(), to, filename);


            // Each image gets a new UUID, which the note row below stores as ImageRepUUID to link
            // back to it.
            String imageID = UUID.randomUUID().toString();
            ContentValues imageCv = new ContentValues();
            imageCv.put("ImageID", imageID);
            imageCv.put("ReportID", diagReportID);
            imageCv.put("ImageName", diagnosticUploadMultipleImageData.getFileName());
            imageCv.put("ImageSize", 0);
            imageCv.put("TechnicianID", Technician.getInstance(context).getID());
            imageCv.put("WebSynchFlag", 0);
            imageCv.put("EditedDate", CreateDate);
            imageCv.put("CreatedDate", CreateDate);

            // IsImgExternal is written, as 0, only for internal images; rows for external images
            // leave the column out of the insert.
            if(!diagnosticUploadMultipleImageData.getExternal()) {
                imageCv.put("IsImgExternal", 0);
            }

            diagDB.insert("hvac_diag_image", null, imageCv);
            diagDB.execSQL("UPDATE hvac_diag_report SET EditedDate = ? WHERE ReportID = ?",
                    new Object[]{InvoiceUtls.getCurrentDateTime(), diagReportID});

            // A note row is written only when the note is non-empty, so an image without a note
            // gets just its image row.
            if(!diagnosticUploadMultipleImageData.getImageNote().isEmpty()) {
                String imgNoteId = UUID.randomUUID().toString();
                ContentValues ContValues = new ContentValues();
                ContValues.put("ImgNotePID", "");
                ContValues.put("ImgNoteUUID", imgNoteId);
                ContValues.put("DiagRepPID", 0);
                ContValues.put("DiagRepUUID", diagReportID);
                ContValues.put("ImageRepPID", 0);
                ContValues.put("ImageRepUUID", imageID);
                ContValues.put("ImageNotes", diagnosticUploadMultipleImageData.getImageNote());
                ContValues.put("CreatedDate", CreateDate);
                ContValues.put("EditedDate", CreateDate);
                diagDB.insert("hvac_diag_image_notes", null, ContValues);

            }
        }
        return true;
    }

    /**
     * Copies a file into outputPath and then deletes the source. inputPath may be the full file
     * path: the separator plus fileName is stripped off to get the folder, so /a/b/x.jpg with
     * fileName x.jpg gives /a/b, and the stream reopens /a/b/x.jpg. Failures are only logged, and
     * true is returned in every case.
     */
    private boolean moveFile(String inputPath, String outputPath, String fileName) {
        // Identical paths are treated as already moved, and nothing is copied.
        if (inputPath.toString().equals(outputPath.toString())) {
            return true;
        } else {
            if (inputPath.contains(fileName)) {
                inputPath = inputPath.replace(File.separator + fileName, "");
            }

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(inputPath + File.separator + fileName);
                out = new FileOutputStream(outputPath + File.separator + fileName);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                in.close();
                in = null;

                out.close();
                out = null;

                // delete the original file
                new File(inputPath + fileName).delete();
            } catch (Exception e) {
                Log.v("Diag_Image_Exception", e.toString());
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Shows one thumbnail per list item from getThumpnail and marks the frame at isSelected as
     * selected.
     */
    public class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder>{

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diagnostic_add_multiple_image_list_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            holder.imageView.setImageBitmap(diagnosticUploadMultipleImageDataList.get(position).getThumpnail());

            if(isSelected == position)
            {
                holder.frame.setSelected(true);
            }
            else
            {
                holder.frame.setSelected(false);
            }
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap moves the selection, reloads the editors for this item and redraws
                    // every row, so only the tapped frame stays selected; the redraw also rebinds
                    // each row with its current position.
                    isSelected = position;
                    setData(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return diagnosticUploadMultipleImageDataList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public ConstraintLayout frame;

            public MyViewHolder(View v) {
                super(v);
                imageView = v.findViewById(R.id.imageView17);
                frame = v.findViewById(R.id.frame);
            }
        }


    }
}
