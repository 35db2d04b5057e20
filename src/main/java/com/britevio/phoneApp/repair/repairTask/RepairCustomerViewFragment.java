/*
 * Shows the customer-facing view of one repair: its image, a preventable badge, marketing
 * materials, grouped detail bullets, the task list and footer disclaimers, all read from the local
 * "hvac" SQLite database. Fragment arguments pick the source: either a JSON repair row, or a
 * repair id with diagnostic notes and a system id, in which case the repair row is queried first.
 * On each resume the get methods run in a fixed order on an IO thread. Each one fills a field and
 * emits a code from 0 to 4, and the main thread maps each code to the set method that renders that
 * field. Task rows call back through simpleCallBack to open a task or add it to an invoice, routed
 * by the customer state found when the view was created.
 */
package com.britevio.phoneApp.repair.repairTask;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.Video;
import com.britevio.p3phoneapp.databinding.FragmentRepairDetailsViewBinding;
import com.britevio.p3phoneapp.databinding.ItemRepairDetailsBinding;
import com.britevio.p3phoneapp.databinding.ItemSingleTextviewBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.repair.RepairTaskAdapter;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.activity.WebviewForPDF;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Passed as the callback to RepairTaskAdapter, so events from task rows arrive in simpleCallBack.
 */
public class RepairCustomerViewFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

    FragmentRepairDetailsViewBinding binding;
    LayoutInflater layoutInflater;
    /**
     * The repair fields below start as empty strings. In the diagnostics path they stay that way,
     * except repairId, until setRepairData copies them from the queried row.
     */
    String repairId = "";
    String repairName = "";
    String repairImage = "";
    String SystemID = "";
    /**
     * "0", compared ignoring case, hides the preventable image. Any other value leaves it shown.
     */
    String IsPreventable = "0";
    /**
     * Each list is replaced with a new one by its get method on every load, so a list never
     * carries rows over from an earlier resume.
     */
    ArrayList<JSONObject> supportMaterialArray, repairDetailsArray, repairTaskArray;
    RepairTaskAdapter adapter;
    /**
     * Holds the repair's ID, Name, Image and IsPreventable as strings. It is later serialised
     * whole for the technician view.
     */
    JSONObject repairObj;
    /**
     * Empty means no active customer. Add-to-cart then routes to customer selection instead of the
     * cart.
     */
    String CustomerID = "";
    /**
     * True when at least one non-deleted customer exists. Checked only when no customer is active.
     */
    Boolean checkAnyCustomerAvailable = false;
    /**
     * Set only in the diagnostics path. It is forwarded with SystemID to the add-to-cart screen.
     */
    String DiagComponentsNotes = "";
    boolean isFromDiagnostics = false;
    /**
     * Row from repair_task_heading. It is used for the footer text and passed whole to the task
     * view.
     */
    JSONObject repairHeaderData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default, and queries run with an empty repairId.
        if (getArguments() != null) {
            try {
                this.isFromDiagnostics = getArguments().getBoolean("fromDiagnostics", false);
                if (!this.isFromDiagnostics) {
                    // A missing key throws JSONException, which is caught here. Fields assigned
                    // before the failing key keep their new values and the rest keep their
                    // defaults.
                    repairObj = new JSONObject(getArguments().getString("data"));
                    repairId = repairObj.getString("ID");
                    repairName = repairObj.getString("Name");
                    repairImage = repairObj.getString("Image");
                    IsPreventable = repairObj.getString("IsPreventable");
                } else {
                    // Diagnostics path: only the id is known here, so loadData also emits code 0
                    // to fetch the repair row itself.
                    this.repairId = getArguments().getString("repairId");
                    this.DiagComponentsNotes = getArguments().getString("Notes","");
                    this.SystemID = getArguments().getString("SystemID", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair_details_view, container, false);
        // Kept so the set methods can inflate row layouts later, outside onCreateView.
        this.layoutInflater = inflater;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        // In the diagnostics path the title is still empty at this point; setRepairData sets it
        // once the row is loaded.
        setTitle(repairName);
        initOptionMenu().setOnClickListener(v -> {
            showOptions(v);
        });

        if (IsPreventable.equalsIgnoreCase("0")) {
            binding.ivPreventableImage.setVisibility(View.GONE);
        }
        // The image path is relative, under "data/data/<package>/". If the file cannot be loaded,
        // Picasso's error drawable shows the placeholder.
        File f = new File("data/data/" + getActivity().getPackageName() + "/" + repairImage);
        Picasso.get().load(f).placeholder(R.drawable.ppp_placeholder).error(R.drawable.ppp_placeholder).into(binding.ivRepairImage);
        binding.rvRepairTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvRepairTask.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.rvRepairTask.setItemAnimator(new DefaultItemAnimator());
        // The stored active customer is cleared, both here and in Utls, when InvoiceUtls reports
        // it unavailable, so later add-to-cart logic sees no customer.
        CustomerID = requireActivity().getSharedPreferences("sharedPreferenceCustomer", Context.MODE_PRIVATE).getString("CustomerID","");
        if (!InvoiceUtls.isCustomerAvailable(requireContext(), CustomerID)) {
            CustomerID = "";
            Utls.setActiveCustomer(getContext(), CustomerID, false);
        }
        checkAnyCustomerAvailable();
    }

    private void checkAnyCustomerAvailable() {
        // Counts customers whose id is non-zero and who are not flagged deleted. Any count above
        // zero sets the flag.
        Cursor cursor = getDataBase().rawQuery("SELECT COUNT(*) FROM Hvac_customer WHERE CustomerID != 0 AND IsDelete !=1 ", null);
        if (cursor.moveToFirst()) {
            int count = cursor.getInt(0); // Get the count from the first column
            checkAnyCustomerAvailable = count>0;
        }
        cursor.close();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen re-queries and redraws all
        // sections.
        loadData();
        observeBackStackData();
    }

    private void observeBackStackData() {
        try{
            Objects.requireNonNull(Navigation.findNavController(requireView()).getCurrentBackStackEntry()).getSavedStateHandle()
                    .getLiveData("data").observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<Object>() {
                        @Override
                        public void onChanged(Object o) {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void loadData() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading Data. Please Wait..");
        dialog.show();
        // Non-cancelable: the dialog stays until the first result or an error dismisses it.
        dialog.setCancelable(false);
        // Order matters: setRepairFooter reads repairTaskArray, so the footer code 4 is emitted
        // after the tasks code 3. In the diagnostics path the repair row (0) comes first, so the
        // title and image are set before the lists.
        Observable.create(subscriber -> {
            try {
                // Only the diagnostics path emits code 0. Otherwise repairObj was already parsed
                // from the arguments.
                if(isFromDiagnostics)
                    subscriber.onNext(getRepairData());
                subscriber.onNext(getSupportMaterials());
                subscriber.onNext(getRepairDetails());
                subscriber.onNext(getRepairTasks());
                subscriber.onNext(getRepairFooter());
                subscriber.onCompleted();
            } catch (Exception e) {
                // A thrown query stops the remaining emissions. Sections already emitted stay
                // rendered and the error is only printed.
                subscriber.onError(e);
                dialog.dismiss();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(res -> {
            // Dismissed as soon as the first code arrives, so later sections render with no dialog
            // shown.
            dialog.dismiss();
            // Example: opened from a list, the codes arrive as 1, 2, 3, 4 and render materials,
            // details, tasks, then the footer.
            if ((Integer) res == 0) {
                setRepairData();
            } else if ((Integer) res == 1) {
                setSupportMaterials();
            } else if ((Integer) res == 2){
                setRepairDetails();
            }
            else if((Integer) res == 3) {
                setRepairTask();
            } else {
                setRepairFooter();
            }
        }, throwable -> {
            throwable.printStackTrace();
        });
    }

    /**
     * Repeats onViewCreated's title, badge and image work using the freshly queried row. It sets
     * VISIBLE explicitly because the badge may have been hidden while IsPreventable still held its
     * default "0".
     */
    private void setRepairData() {
        try {
            repairId = repairObj.getString("ID");
            repairName = repairObj.getString("Name");
            repairImage = repairObj.getString("Image");
            IsPreventable = repairObj.getString("IsPreventable");
            setTitle(repairName);

            if (IsPreventable.equalsIgnoreCase("0")) {
                binding.ivPreventableImage.setVisibility(View.GONE);
            } else {
                binding.ivPreventableImage.setVisibility(View.VISIBLE);
            }
            File f = new File("data/data/" + getActivity().getPackageName() + "/" + repairImage);
            Picasso.get().load(f).placeholder(R.drawable.ppp_placeholder).error(R.drawable.ppp_placeholder).into(binding.ivRepairImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Integer getRepairData() {
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac",
                Context.MODE_PRIVATE, null);
        // Matches only an active, displayable repair with this id. If several rows came back, the
        // last one would overwrite repairObj.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT ID,Name,Repair_Image as Image,IsPreventable FROM repair WHERE Active = 1 AND DealerSpecific_isDisplay = 1 AND ID = ? ", new String[]{repairId + ""});
        int mycolumncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            repairObj = new JSONObject();
            for (int i = 0; i < mycolumncount; i++) {
                try {
                    // NULL columns become "", so later getString calls on the row find every
                    // queried key.
                    String value = (cursor.getString(i) == null) ? "" : cursor.getString(i);
                    repairObj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing column stops filling the rest of that row, leaving those keys
                    // absent.
                    break;
                }
            }
        }
        cursor.close();
        return 0;
    }

    private void setRepairFooter() {
        try {
            // The footer is written only when at least one task exists. It joins the
            // difficult-access, disclaimer and sales-tax texts with line breaks.
            if (this.repairTaskArray.size() > 0) {
                binding.tvFooterText.setText(repairHeaderData.getString("Difficult_Access_Text") + "\n" + repairHeaderData.getString("Disclaimer_Text") + "\n" + repairHeaderData.getString("SalesTaxDisclaimerText"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Integer getRepairFooter() {
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Reads every heading row. Each row replaces repairHeaderData, so the last row wins.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT Potential_Savings,IsDisplayOT,Preferred_Customer, Regular_Price,Premium_Price, Difficult_Access_Text, Disclaimer_Text, SalesTaxDisclaimerText FROM repair_task_heading", null);
        int mycolumncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            repairHeaderData = new JSONObject();
            for (int i = 0; i < mycolumncount; i++) {
                try {
                    String value = (cursor.getString(i) == null) ? "" : cursor.getString(i);
                    repairHeaderData.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        cursor.close();
        return 4;
    }

    private void setRepairTask() {
        // Builds a new adapter on each load over the freshly queried task list.
        adapter = new RepairTaskAdapter(getActivity(), "customer", "1", repairTaskArray, this);
        binding.rvRepairTask.setAdapter(adapter);
    }

    private void setSupportMaterials() {
        try {
            // With no materials the whole container is hidden, including its header.
            if(supportMaterialArray.size() == 0) {
                binding.llSupportMaterialsContainer.setVisibility(View.GONE);
                return;
            }
            // Clearing first keeps a reload from appending a second copy of the list.
            binding.llSupportMaterialsContainer.removeAllViews();

            ItemSingleTextviewBinding headerBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
            headerBinding.tvText.setText("Marketing Materials");
            setBoldFont(headerBinding.tvText);
            binding.llSupportMaterialsContainer.addView(headerBinding.getRoot());

            for (JSONObject row : supportMaterialArray) {
                ItemSingleTextviewBinding textViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
                // The title is a bullet character and a space followed by the name.
                String title = "\u25CF " + row.getString("Name");
                SpannableString spannableString = new SpannableString(title);
                // Underlining starts at index 2 to skip the bullet and space. For a name "Guide",
                // the title has length 7 and the span covers 2 to 7, which is exactly "Guide".
                spannableString.setSpan(new UnderlineSpan(), 2, title.length(),0);
                textViewBinding.tvText.setPadding(20, 0, 10, 0);
                textViewBinding.tvText.setText(spannableString);
                // Each listener captures its own row, so a tap opens the material it shows.
                textViewBinding.tvText.setOnClickListener(v->{openFile(row);});
                binding.llSupportMaterialsContainer.addView(textViewBinding.getRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers two choices for one material row: view it, or email it by its ID.
     */
    private void openFile(JSONObject row) {
        try {
            String File_Name = row.getString("File_Name");
            String File_Type_Extension = row.getString("File_Type_Extension");
            // Held in an AtomicReference so the dismiss-listener lambda can reassign the type,
            // which a plain local captured by a lambda cannot be.
            AtomicReference<String> FileType = new AtomicReference<>(row.getString("FileType"));
            String Link_Location = row.getString("Link_Location");

            String Id = row.getString("ID");
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Select Option");
            builder.setPositiveButton("View Detail", (dialog, id) -> {
                // The material is opened once the option dialog has closed.
                AlertDialog alert = (AlertDialog) dialog;
                alert.setOnDismissListener(dialog1 -> {
                    // A link material opens its Link_Location in any app that handles ACTION_VIEW.
                    // No local file is needed.
                    if (FileType.get().equalsIgnoreCase("Link")) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Link_Location));
                        try {
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                            showToast("No supporting application available in your device to open/view this file.");
                        }
                        return;
                    }
                    // Spaces in the stored name become underscores. For example, "Install
                    // Guide.pdf" is looked up as "Install_Guide.pdf" in the package data
                    // directory.
                    File filepath = new File("data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_"));
                    if (!filepath.exists()) {
                        showToast("File not Found!");
                        return;
                    }
                    // Known extensions override the row's FileType: ".mp4" gives Video, and
                    // ".jpg", ".jpeg" or ".png" gives IMAGE, all ignoring case. "pdf" is compared
                    // without a dot. Extensions not matched here keep the row's own FileType.
                    if (File_Type_Extension.equalsIgnoreCase(".mp4")) {
                        FileType.set( "Video");
                    } else if (File_Type_Extension.equalsIgnoreCase(".jpg") || File_Type_Extension.equalsIgnoreCase(".JPEG") || File_Type_Extension.equalsIgnoreCase(".png")) {
                        FileType.set( "IMAGE");
                    } else if (File_Type_Extension.equalsIgnoreCase("pdf")) {
                        FileType.set( "PDF");
                    }

                    if (FileType.get().equalsIgnoreCase("Video")) {
                        // Builds an absolute path from the system data directory for the Video
                        // activity, instead of the relative path used for the existence check.
                        String filepath1 = Environment.getDataDirectory() + "/data/" + getActivity().getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");
                        Intent intent1 = new Intent(getActivity().getApplicationContext(), Video.class);
                        intent1.putExtra("name", filepath1);
                        startActivity(intent1);
                    } else if (FileType.get().equalsIgnoreCase("PDF")) {
                        Log.d("button clicked", "pdf");
                        // Above Android 10 the PDF is shown in the app's own WebviewForPDF
                        // activity from its data-directory path. Otherwise it goes to an external
                        // viewer.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            String filepath1 = "data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + File_Name.replace(" ", "_");

                            Intent intent1 = new Intent(getActivity(), WebviewForPDF.class);
                            intent1.putExtra("File_Name", File_Name);
                            intent1.putExtra("File_Path", filepath1);
                            startActivity(intent1);
                        } else {
                            // External viewers cannot read the private data directory, so the file
                            // is first copied to the app's external files folder.
                            String newPath = getTempFilePath(filepath, File_Name);
                            if (filepath.exists()) {
                                Log.e("uploadFile", "File exists");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.fromFile(new File(filepath.getPath()));
                                intent.setDataAndType(uri, "application/pdf");
                                // The final data is a content URI from the app's FileProvider for
                                // the copied file, with its MIME type looked up from the
                                // extension.
                                intent.setDataAndType(FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(newPath)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(File_Type_Extension));
                                // Grants read access on that content URI to the receiving app.
                                Utls.grandReadUriPermission(getActivity(), intent, FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(newPath)));

                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    // Shown when no installed app can handle the PDF intent.
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                                    alertDialog.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog2, int which) {
                                            try {
                                                dialog2.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    alertDialog.show();
                                }
                            } else {
                                Toast.makeText(getActivity(), "Pdf Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if (FileType.get().equalsIgnoreCase("IMAGE")) {
                        try {
                            // Images go to Util.createTempFileAndOpen with a generic image MIME
                            // type; any failure there is only printed.
                            Util.createTempFileAndOpen(getActivity(), filepath, "image/*");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });

            });
            builder.setNegativeButton("Email To", (dialog, id) -> {
                // The email screen receives the material's ID with type "support_material".
                Bundle bundle = new Bundle();
                bundle.putString("type", "support_material");
                bundle.putString("ReportID", Id);
                Navigation.findNavController(requireView()).navigate(R.id.action_repair_customer_view_to_emailFragment, bundle);
            });

            AlertDialog alert11 = builder.create();
            alert11.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies f into an "hvactemp" folder under external files and returns the copy's path.
     */
    private String getTempFilePath(File f, String fileName) {
        String destinationPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + fileName;
        File destinationFile = new File(destinationPath);

        Log.e("parent directory", destinationFile.getParent().toString());
        File dir = new File(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        // Every file already in the folder is deleted first, so only the newest copy remains
        // between openings.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        try {
            FileUtils.copyFile(f, destinationFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return destinationPath;
    }

    /**
     * Sections are cleared before being appended, so each resume shows one copy of each section.
     */
    private void setRepairDetails() {
        binding.llRepairDetailsContainer.removeAllViews();
        for (JSONObject row : repairDetailsArray) {
            try {
                ItemRepairDetailsBinding headerBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_repair_details, null, false);
                headerBinding.tvHeader.setText(row.getString("Name"));

                String description = row.getString("Description");
                // Description holds the group's texts joined by '|' in SQL, and splitting restores
                // them. For "Check coil|Clean filter", two bullets are added.
                String[] items = description.split("\\|");

                if (items.length > 0) {
                    for (String value : items) {
                        // An empty piece hides the bullet container. An empty Description splits
                        // into one empty string, so only the header shows.
                        if(!value.isEmpty()) {
                            ItemSingleTextviewBinding textViewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
                            textViewBinding.bullet.setVisibility(View.VISIBLE);
                            textViewBinding.tvText.setText(value);
                            headerBinding.llDetailsContainer.addView(textViewBinding.getRoot());
                        } else {
                            headerBinding.llDetailsContainer.setVisibility(View.GONE);
                        }
                    }
                }
                binding.llRepairDetailsContainer.addView(headerBinding.getRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private Integer getSupportMaterials() {
        // Lists active marketing items for this repair in the Customer page category, sorted by
        // name.
        supportMaterialArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT ID, FileType, Name,File_Name,Link_Location,File_Type_Extension FROM marketing WHERE Active = 1 AND Repair_ID = ?  AND PageCategory = 'Customer'  ORDER BY Name", new String[]{repairId + ""});
        int mycolumncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < mycolumncount; i++) {
                try {
                    String value = (cursor.getString(i) == null) ? "" : cursor.getString(i);
                    obj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Rows are added even if a column failed, so a material may lack some keys and fail
            // later in openFile.
            supportMaterialArray.add(obj);
        }
        cursor.close();
        sqLiteDatabase.close();
        return 1;
    }

    private Integer getRepairDetails() {
        repairDetailsArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // One result row per active Customer detail type linked to this repair, through the
        // relation table. The group's descriptions are merged with '|', and rows are ordered by
        // OrderList.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT tb1.ID, tb1.Name, group_concat(tb2.Description,'|') AS Description FROM repair_detail_type tb1 INNER JOIN repair_details tb2 ON tb1.ID = tb2.Repair_Detail_Type_ID  JOIN repair_and_repair_details_relation tb3 ON tb2.ID = tb3.RepDetailID WHERE tb1.Active = 1 AND tb1.Category = 'Customer'  AND tb3.RepID =? GROUP BY tb1.ID ORDER BY tb1.OrderList", new String[]{repairId + ""});
        int mycolumncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < mycolumncount; i++) {
                try {
                    String value = (cursor.getString(i) == null) ? "" : cursor.getString(i);
                    obj.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            repairDetailsArray.add(obj);
        }
        cursor.close();
        return 2;
    }

    private Integer getRepairTasks() {
        repairTaskArray = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only active, displayable tasks for this repair, sorted by Task_ID, with their labor
        // hours and the three price columns.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT ID, Task_ID, Name, Labor_Hours, Customer_Description, DealerSpecific_Preferred_Price, DealerSpecific_Regular_Price, DealerSpecific_Premium_Price FROM repair_task WHERE DealerSpecific_IsDisplay = 1 AND Active = 1 AND Repair_ID = ? ORDER BY Task_ID", new String[]{repairId + ""});

        int mycolumncount = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < mycolumncount; i++) {
                try {
                    String value = (cursor.getString(i) == null) ? "" : cursor.getString(i);
                    obj.put(cursor.getColumnName(i), value);

                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            repairTaskArray.add(obj);

        }
        cursor.close();
        return 3;
    }

    /**
     * Shows a drop-down with a single "Technician View" entry anchored to the menu view.
     */
    private void showOptions(View v) {
        v.setFocusable(true);
        PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(10, 10, 20, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        TextView optionsTextview = new TextView(getActivity());
        setRegularFont(optionsTextview);
        optionsTextview.setTextSize(16);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 10, 10, 10);
        optionsTextview.setText("Technician View");
        optionsTextview.setLayoutParams(params);
        layout.addView(optionsTextview);

        optionsTextview.setOnClickListener(v1 -> {
            popup.dismiss();
            Bundle bundle = new Bundle();
            // The technician screen receives the same repair row as JSON.
            bundle.putString("data", repairObj.toString());
            Navigation.findNavController(requireView()).navigate(R.id.action_repair_customer_view_to_repair_technician_view, bundle);

        });
        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Offset 300 pixels left of the anchor.
        popup.showAsDropDown(v, -300, 0, Gravity.CENTER);
        popup.setElevation(10);
    }

    @Override
    public void simpleCallBack(Integer status, String code, Object response) {
        // Only status 1 events are handled, by code "RepairTaskView" or "AddToCart"; others are
        // ignored.
        if (status == 1) {
            if (code.equalsIgnoreCase("RepairTaskView")) {
                String data = ((JSONObject) response).toString();
                Bundle bundle = new Bundle();
                bundle.putString("data", data);
                // The task view gets both the task row and the heading row used for the footer.
                bundle.putString("headerData", repairHeaderData.toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_repair_customer_view_to_repair_task_view, bundle);
            } else if (code.equalsIgnoreCase("AddToCart")) {
                try {
                    JSONObject tempObj = (JSONObject) response;
                    // With an active customer, the task goes straight to the cart screen along
                    // with the diagnostics system id and notes, which are empty outside that path.
                    if (!CustomerID.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("RepairTaskID", tempObj.getString("ID"));
                        bundle.putString("TaskID", tempObj.getString("Task_ID"));
                        bundle.putString("Description", tempObj.getString("Customer_Description"));
                        bundle.putString("SystemID", this.SystemID);
                        bundle.putString("DiagComponentsNotes", this.DiagComponentsNotes);
                        gotoAddToCart(bundle);
                    } else {
                        // With no active customer and none stored at all, there is no one to
                        // select, so the user is told and nothing opens.
                        if(!checkAnyCustomerAvailable) {
                            showToast("Cannot add to invoice because there is no customer selected.");
                            return;
                        }
                        // Customer selection receives the task's id, number and description, but
                        // not the diagnostics system id or notes.
                        Bundle bundle = new Bundle();
                        bundle.putString("RepairTaskID", tempObj.getString("ID"));
                        bundle.putString("TaskID", tempObj.getString("Task_ID"));
                        bundle.putString("Description", tempObj.getString("Customer_Description"));
                        Navigation.findNavController(requireView()).navigate(R.id.action_repair_customer_view_to_repairCustomerSelectFragment, bundle);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void gotoAddToCart(Bundle bundle) {
        try {
            // Navigation failures, such as a missing action from the current destination, are
            // printed instead of crashing.
            Navigation.findNavController(requireView()).navigate(R.id.action_repair_customer_view_to_repairTaskAddToCartFragment, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
