/*
 * Shows the technician view of one repair, whose row arrives as a JSON string in the "data"
 * argument, by loading three lists from the local "hvac" SQLite database on an IO thread and
 * building the screen on the main thread. loadData runs getSupportMaterials, getRepairDetails and
 * getRepairTasks in that order; each fills its own field and returns the code 1, 2 or 3, which the
 * subscriber uses to pick setSupportMaterials, setRepairDetails or setRepairTask. Tapping a
 * support material opens a dialog whose "View Detail" button shows a link, video, PDF or image.
 * The task adapter reports back through simpleCallBack, which navigates to the part detail screen.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RepairTechnicianViewFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {
    FragmentRepairDetailsViewBinding binding;
    LayoutInflater layoutInflater;
    /**
     * Filled by the query methods on the IO thread and read by the matching set methods on the
     * main thread, only after that query's code has been emitted.
     */
    ArrayList<JSONObject> supportMaterialArray;
    ArrayList<JSONObject> repairDetailsArray;
    /**
     * These defaults stay in place when no arguments are passed, or when parsing in onCreate stops
     * before reaching a field.
     */
    String repairId = "", repairName = "", repairImage = "", IsPreventable = "0";
    JSONObject repairObj;
    RepairTaskAdapter adapter;
    ArrayList<JSONObject> repairTaskArray;
    /**
     * Set as a side effect of getRepairTasks and read by setRepairTask, which runs after code 3
     * arrives.
     */
    String IsDisplayHrs = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            try {
                // Each getString throws if its key is missing, so fields read before the missing
                // key keep their parsed values. For example, with no "Image" key, repairId and
                // repairName are set, while repairImage stays "" and IsPreventable stays "0".
                repairObj = new JSONObject(getArguments().getString("data"));
                repairId = repairObj.getString("ID");
                repairName = repairObj.getString("Name");
                repairImage = repairObj.getString("Image");
                IsPreventable = repairObj.getString("IsPreventable");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_repair_details_view, container, false);
        // Kept because setSupportMaterials and setRepairDetails inflate their rows later, after
        // the data has loaded.
        layoutInflater = inflater;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        setTitle("Technician View");

        // The layout is shared with another details screen, so the preventable image is hidden and
        // the two titles are relabeled for the technician view.
        binding.ivPreventableImage.setVisibility(View.GONE);
        binding.ivDummy.setVisibility(View.GONE);

        binding.tvRepairTitle.setText("Technical Description");
        binding.tvRepairPriceTitle.setText("Labor Hrs");

        // The path is relative and has the form "data/data/<package>/<Image>"; if the file cannot
        // be loaded, Picasso shows the placeholder instead.
        File imgFile = new File("data/data/" + getActivity().getPackageName() + "/" + repairImage);

        Picasso.get().load(imgFile)
                .placeholder(R.drawable.ppp_placeholder)
                .error(R.drawable.ppp_placeholder)
                .into(binding.ivRepairImage);

        binding.rvRepairTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvRepairTask.addItemDecoration(new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL));
        binding.rvRepairTask.setItemAnimator(new DefaultItemAnimator());

        // Called only after the RecyclerView is configured, because setRepairTask later attaches
        // the adapter to it.
        loadData();
    }


    private void loadData() {
        // The dialog cannot be cancelled by the user; it is dismissed on the first emitted result
        // or on an error.
        ProgressDialog pgdButton = new ProgressDialog(getActivity());
        pgdButton.setMessage("Loading Data. Please Wait..");
        pgdButton.show();
        pgdButton.setCancelable(false);

        // The three results are emitted in the fixed order 1, 2, 3, and observeOn keeps that
        // order, so the task list is always built last.
        Observable.create((Observable.OnSubscribe<Integer>) subscriber -> {
            try {
                subscriber.onNext(getSupportMaterials());
                subscriber.onNext(getRepairDetails());
                subscriber.onNext(getRepairTasks());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                // This dismiss closes the dialog when a query throws.
                pgdButton.dismiss();
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        pgdButton.dismiss();

                        // Any code other than 1 or 2, which here means 3, falls through to the
                        // task list.
                        if (integer == 1)
                            setSupportMaterials();
                        else if (integer == 2)
                            setRepairDetails();
                        else
                            setRepairTask();
                    }
                }, throwable -> {
                    pgdButton.dismiss();
                    throwable.printStackTrace();
                });
    }

    private Integer getSupportMaterials() {
        supportMaterialArray = new ArrayList<JSONObject>();
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only active rows for this repair whose PageCategory is 'Technician' are selected, sorted
        // by Name.
        String query = "SELECT ID, FileType, Name,File_Name,Link_Location,File_Type_Extension FROM marketing WHERE Active = 1 AND Repair_ID = ? "
                + " AND PageCategory = 'Technician' "
                + " ORDER BY Name";

        Cursor cur = myDB.rawQuery(query, new String[]{repairId + ""});

        int cols = cur.getColumnCount();
        while (cur.moveToNext()) {
            JSONObject json = new JSONObject();

            for (int i = 0; i < cols; i++) {
                try {
                    // NULL columns are stored as "" so that later getString calls find every key,
                    // for example a row with no Link_Location gets "".
                    String value = cur.getString(i) == null ? "" : cur.getString(i);
                    json.put(cur.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // When a column fails, the remaining columns are skipped, but the partly
                    // filled object is still added below.
                    break;
                }
            }

            supportMaterialArray.add(json);
        }
        cur.close();
        myDB.close();

        // The code 1 tells the subscriber to call setSupportMaterials.
        return 1;
    }

    private void setRepairTask() {
        // If the heading table had no rows, or the stored value is null, this holds "0".
        if (IsDisplayHrs.equalsIgnoreCase("0"))
            binding.tvRepairPriceTitle.setVisibility(View.GONE);

        // The adapter gets the "technician" mode and the hours flag, and uses this fragment as its
        // callback for row actions.
        adapter = new RepairTaskAdapter(getActivity(), "technician", IsDisplayHrs, repairTaskArray, this);
        binding.rvRepairTask.setAdapter(adapter);
    }

    private void setSupportMaterials() {
        try {
            // With no materials, the whole section is hidden, including its heading.
            if (supportMaterialArray.size() == 0) {
                binding.llSupportMaterialsContainer.setVisibility(View.GONE);
                return;
            }

            // Clearing first means a second call does not stack duplicate rows.
            binding.llSupportMaterialsContainer.removeAllViews();

            ItemSingleTextviewBinding topBinding = (ItemSingleTextviewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
            topBinding.tvText.setText("Marketing Materials");
            setBoldFont(topBinding.tvText);
            binding.llSupportMaterialsContainer.addView(topBinding.getRoot());

            for (JSONObject json : supportMaterialArray) {
                ItemSingleTextviewBinding itemBinding = (ItemSingleTextviewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
                // The string starts with a bullet and a space, so the underline begins at index 2
                // and covers only the name. For example, "● Brochure" has length 10 and is
                // underlined from 2 to 10.
                String text = "\u25CF " + json.getString("Name");
                SpannableString content = new SpannableString(text);
                content.setSpan(new UnderlineSpan(), 2, text.length(), 0);
                itemBinding.tvText.setPadding(20, 0, 10, 0);
                itemBinding.tvText.setText(content);
                // Each row's lambda captures its own JSON object, so a tap opens the file for that
                // row.
                itemBinding.tvText.setOnClickListener(view -> openFile(json));
                binding.llSupportMaterialsContainer.addView(itemBinding.getRoot());
            }

        } catch (Exception e) {
            // A row with no "Name" ends the loop here; rows added before it stay on screen.
            e.printStackTrace();
        }

    }

    private void setRepairDetails() {
        // Each row becomes a header with a bullet list of its descriptions, appended to the
        // container.
        for (JSONObject json : repairDetailsArray) {
            try {

                ItemRepairDetailsBinding headerBinding = (ItemRepairDetailsBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_repair_details, null, false);
                headerBinding.tvHeader.setText(json.getString("Name"));

                // The descriptions were joined with '|' by group_concat; split takes a regular
                // expression, so the bar is escaped. For example, "Check coil|Clean filter"
                // becomes two bullet rows.
                String[] arrList = json.getString("Description").split("\\|");


                for (String s : arrList) {
                    ItemSingleTextviewBinding itemBinding = (ItemSingleTextviewBinding) DataBindingUtil.inflate(layoutInflater, R.layout.item_single_textview, null, false);
                    itemBinding.bullet.setVisibility(View.VISIBLE);
                    itemBinding.tvText.setText(s);
                    headerBinding.llDetailsContainer.addView(itemBinding.getRoot());
                }
                binding.llRepairDetailsContainer.addView(headerBinding.getRoot());


            } catch (Exception e) {
                // The try is per row, so a bad row is skipped and the following rows are still
                // shown.
                e.printStackTrace();
            }
        }
    }

    private Integer getRepairDetails() {
        repairDetailsArray = new ArrayList<JSONObject>();
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

        // Detail types are joined to their details and then to the relation table for this repair.
        // Grouping by type gives one row per type holding all its descriptions, ordered by
        // OrderList.
        String query = "SELECT tb1.ID, tb1.Name, group_concat(tb2.Description,'|') AS Description" +
                " FROM repair_detail_type tb1" +
                " INNER JOIN repair_details tb2 ON tb1.ID = tb2.Repair_Detail_Type_ID " +
                " JOIN repair_and_repair_details_relation tb3 ON tb2.ID = tb3.RepDetailID" +
                " WHERE tb1.Active = 1 AND tb1.Category = 'Technician' "
                + " AND tb3.RepID =? " +
                " GROUP BY tb1.ID" +
                " ORDER BY tb1.OrderList";

        Cursor cur = myDB.rawQuery(query, new String[]{repairId + ""});

        int cols = cur.getColumnCount();
        while (cur.moveToNext()) {
            JSONObject json = new JSONObject();

            for (int i = 0; i < cols; i++) {
                try {
                    String value = cur.getString(i) == null ? "" : cur.getString(i);
                    json.put(cur.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            repairDetailsArray.add(json);
        }
        cur.close();

        // The code 2 tells the subscriber to call setRepairDetails.
        return 2;
    }

    private Integer getRepairTasks() {
        repairTaskArray = new ArrayList<JSONObject>();
        SQLiteDatabase myDB = getActivity().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only active tasks flagged for display for this repair are selected, ordered by Task_ID.
        String query = "SELECT ID, Task_ID, Name, Labor_Hours, Technical_Description" +
                " FROM repair_task" +
                " WHERE DealerSpecific_IsDisplay = 1 AND Active = 1 AND Repair_ID = ? " +
                " ORDER BY Task_ID";

        Cursor cur = myDB.rawQuery(query, new String[]{repairId + ""});

        int cols = cur.getColumnCount();
        while (cur.moveToNext()) {
            JSONObject json = new JSONObject();

            for (int i = 0; i < cols; i++) {
                try {
                    String value = cur.getString(i) == null ? "" : cur.getString(i);
                    json.put(cur.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }

            repairTaskArray.add(json);
        }
        cur.close();

        // This is reset to "0" so that the last row of repair_task_heading wins. If that table is
        // empty, it stays "0".
        IsDisplayHrs = "0";
        // This query is not filtered by repair, so the flag comes from the table as a whole.
        Cursor curText = myDB.rawQuery("select IsDisplayHrs from repair_task_heading", null);
        while (curText.moveToNext()) {
            IsDisplayHrs = curText.isNull(0) ? "0" : curText.getString(0);
        }
        curText.close();

        // The code 3 tells the subscriber to call setRepairTask.
        return 3;
    }

    private void openFile(JSONObject json) {
        try {

            String imgName = json.getString("File_Name");
            String extension = json.getString("File_Type_Extension");
            // An AtomicReference is used because the dismiss lambda must reassign the type from
            // the extension, and a plain local captured by a lambda cannot be reassigned.
            AtomicReference<String> type = new AtomicReference<>(json.getString("FileType"));
            String link = json.getString("Link_Location");
            json.getString("ID");

            // Every key is read before the dialog is built, so a missing key stops here and no
            // dialog is shown.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setMessage("Select Option");
            // The file is opened once the option dialog has been dismissed
            alertDialogBuilder.setPositiveButton("View Detail", (dialogInterface, i) -> ((AlertDialog) dialogInterface).setOnDismissListener(dialog -> {
                // Links skip the file lookup and go to whatever app handles ACTION_VIEW for the
                // URL.
                if (type.get().equalsIgnoreCase("Link")) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    try {
                        startActivity(browserIntent);
                    } catch (ActivityNotFoundException e) {
                        showToast("No supporting application available in your device to open/view this file.");
                    }
                    return;
                }

                // Spaces in File_Name become underscores for the lookup, so "Spec Sheet.pdf" is
                // looked up as "Spec_Sheet.pdf".
                File file = new File("data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + imgName.replace(" ", "_"));

                if (!file.exists()) {
                    showToast("File not Found!");
                    return;
                }

                // The extension can override FileType: ".mp4" maps to Video, ".jpg", ".jpeg" or
                // ".png" to IMAGE, and "pdf" to PDF. Any other extension leaves the row's FileType
                // to choose the branch.
                if (extension.equalsIgnoreCase(".mp4")) {
                    type.set("Video");
                } else if (extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".JPEG") || extension.equalsIgnoreCase(".png"))
                    type.set("IMAGE");
                else if (extension.equalsIgnoreCase("pdf")) type.set("PDF");


                if (type.get().equalsIgnoreCase("Video")) {
                    // Unlike the relative path used for the existence check, the video player
                    // receives an absolute path that starts from the data directory.
                    String fileName = Environment.getDataDirectory() + "/data/" + getActivity().getApplicationContext().getPackageName() + "/" + imgName.replace(" ", "_");
                    Intent newIntent = new Intent(getActivity().getApplicationContext(), Video.class);
                    newIntent.putExtra("name", fileName);
                    startActivity(newIntent);
                } else if (type.get().equalsIgnoreCase("PDF")) {

                    Log.d("button clicked", "pdf");

                    // Above API 29, PDFs open in the in-app WebviewForPDF screen with the relative
                    // path. On older versions, the file is copied to external storage and offered
                    // to other apps through a FileProvider content URI.
                    if (Build.VERSION.SDK_INT > 29) {
                        String path = "data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + imgName.replace(" ", "_");
                        Intent intent = new Intent(getActivity(), WebviewForPDF.class);
                        intent.putExtra("File_Name", imgName);
                        intent.putExtra("File_Path", path);
                        startActivity(intent);
                    } else {
                        // The copy lands under hvactemp, and the content URI below points at that
                        // copy rather than at the private file.
                        String filePath = getTempFilePath(file, imgName);
                        if (file.exists()) {
                            Log.e("uploadFile", "File exists");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");

                            intent.setDataAndType(FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(filePath)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                            Utls.grandReadUriPermission(getActivity(), intent, FileProvider.getUriForFile(getActivity().getApplicationContext(), "com.britevio.p3phoneapp.fileprovider", new File(filePath)));

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException notFound) {
                                // With no PDF viewer installed, an alert with a single Ok button
                                // is shown instead.
                                AlertDialog.Builder alertDialogBuilderError = new AlertDialog.Builder(getActivity());
                                alertDialogBuilderError.setMessage("No supporting application available in your device to open/view this file.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            dialogInterface.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                alertDialogBuilderError.show();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Pdf Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (type.get().equalsIgnoreCase("IMAGE")) {

                    try {
                        Util.createTempFileAndOpen(getActivity(), file, "image/*");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }));
            alertDialogBuilder.setNegativeButton("Email To", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getTempFilePath(File fromFile, String fileName) {
        // The copy keeps the original File_Name, spaces included, under hvactemp in the app's
        // external files directory.
        String tempPath = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + fileName;
        File toFile = new File(tempPath);

        File parentDir = new File(toFile.getParent());
        Log.e("parent directory", parentDir.toString());

        File parentDirectory = new File((getActivity().getExternalFilesDir(null).getAbsolutePath()) + "/hvactemp/");

        // Clear previously copied temp files
        if (parentDirectory.isDirectory()) {
            String[] children = parentDirectory.list();
            for (int i = 0; i < children.length; i++) {
                new File(parentDirectory, children[i]).delete();
            }
        }

        try {
            // FileUtils.copyFile creates the missing parent directories; if the copy fails, the
            // path is still returned, even though nothing was written there.
            FileUtils.copyFile(fromFile, toFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tempPath;
    }

    @Override
    public void simpleCallBack(Integer status, String reqCode, Object res) {
        // Only a successful "PartDetailsView" request navigates; every other status or request
        // code is ignored.
        if (status == 1 && reqCode.equalsIgnoreCase("PartDetailsView")) {
            try {
                JSONObject json = (JSONObject) res;

                Bundle args = new Bundle();
                // The task row's ID is passed to the part detail screen under the key
                // "RepairTaskID".
                args.putString("RepairTaskID", json.getString("ID"));
                Navigation.findNavController(requireView()).navigate(R.id.action_repair_technician_view_to_partDetailViewFragment, args);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
