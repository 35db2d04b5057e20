/*
 * Lists the files of one folder from the local SQLite database "hvac" and opens the one the user
 * picks. The folder id and name arrive as fragment arguments. onResume, and each search edit made
 * while the search field has focus, call setAdapter. It runs getFilesData off the main thread;
 * that method stores the rows in dataList and returns their count. setAdapter then shows either
 * the list or the no-results view. Rows go to a CompanyFilesAdapter in files mode, whose "View"
 * entry calls simpleCallBack with "Files". That hands the row to open_file, which picks a viewer
 * from the file's type and extension.
 */
package com.britevio.phoneApp.filesAndFolders;

import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.Video;
import com.britevio.p3phoneapp.databinding.FragmentCompanyFilesBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.activity.WebviewForPDF;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyFilesFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {
    FragmentCompanyFilesBinding binding;
    ArrayList<JSONObject> dataList;
    CompanyFilesAdapter adapter;
    /**
     * Empty until onCreate reads the "folderId" and "folderName" arguments; they stay empty when
     * no arguments are given.
     */
    String folderId = "";
    String folderName = "";
    /**
     * Null means no name filter; afterTextChanged sets it back to null when the field is cleared,
     * so the query without LIKE is used.
     */
    String searchKey = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderId = getArguments().getString("folderId");
            folderName = getArguments().getString("folderName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_company_files, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initBackButton();
        setTitle(folderName);

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    searchKey = null;
                } else {
                    searchKey = s.toString();
                }
                // Only edits made while the field has focus reload at once; otherwise the new
                // searchKey is first used on the next onResume.
                if (binding.etSearch.hasFocus()) {
                    setAdapter();
                }
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        binding.folderRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.folderRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        binding.folderRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list reflects the database each time the screen comes
        // back.
        setAdapter();
    }

    private void setAdapter() {
        // The query runs on the io scheduler and the results are applied on the main thread; a
        // failed query is only logged by the error handler and does not reach the view code.
        Observable.create((Subscriber<? super Integer> subscriber) -> {
            try {
                subscriber.onNext(getFilesData());
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(n -> {

            // A zero count hides the list and shows tvNoResults; the previous adapter stays
            // attached but hidden.
            if (n == 0) {
                binding.folderRecyclerView.setVisibility(View.GONE);
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.folderRecyclerView.setVisibility(View.VISIBLE);
                binding.tvNoResults.setVisibility(View.GONE);
                // A new adapter is built on each load over dataList, which getFilesData replaced
                // before emitting the count.
                adapter = new CompanyFilesAdapter(getActivity(), dataList, true, this);
                binding.folderRecyclerView.setAdapter(adapter);
            }
        }, e -> e.printStackTrace());
    }

    /**
     * Joins folder_files to marketing on Marketing_ID to get each file's FileType, Link_Location,
     * File_Name and File_Type_Extension. It keeps rows with Active=1 and SyncStatus=1 in this
     * folder and sorts them by name. Each row becomes a JSONObject with one string entry per
     * column, keyed by column name, and SQL NULL is stored as "".
     */
    private Integer getFilesData() {
        ArrayList<JSONObject> list = new ArrayList<>();
        SQLiteDatabase mydatabase = getContext().openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        String sQuery= searchKey != null ? "SELECT tb1.ID,tb1.Folder_ID,tb1.Name,tb1.Marketing_ID, tb2.FileType,tb2.Link_Location,tb2.File_Name,tb2.File_Type_Extension FROM folder_files tb1 INNER JOIN marketing tb2 ON tb1.Marketing_ID=tb2.ID  WHERE tb1.Active=1 AND tb1.SyncStatus=1 AND tb1.Folder_ID = ? " + " AND tb1.Name LIKE ? " :"SELECT tb1.ID,tb1.Folder_ID,tb1.Name,tb1.Marketing_ID, tb2.FileType,tb2.Link_Location,tb2.File_Name,tb2.File_Type_Extension FROM folder_files tb1 INNER JOIN marketing tb2 ON tb1.Marketing_ID=tb2.ID  WHERE tb1.Active=1 AND tb1.SyncStatus=1 AND tb1.Folder_ID = ? ";
        sQuery+= " ORDER BY tb1.Name ASC";
        // Values are bound as parameters, not spliced into the SQL; a search key "spec" binds
        // "%spec%", matching any name that contains it, and % or _ typed by the user still act as
        // LIKE wildcards.
        String[] args = searchKey != null ? new String[]{folderId + "", "%" + searchKey + "%"} : new String[]{folderId + ""};

        Cursor resultSet = mydatabase.rawQuery(sQuery, args);
        int cols = resultSet.getColumnCount();
        JSONObject obj = null;
         while (resultSet.moveToNext()) {
            obj=new JSONObject();
            // If a put fails, the partly filled object is still added to the list.
            try {
                for (int i = 0; i < cols; i++) {
                    String str = resultSet.getString(i);
                    if (str == null) {
                        str = "";
                    }
                    obj.put(resultSet.getColumnName(i), str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(obj);
        }
        // If rawQuery or the loop throws, the exception reaches setAdapter's subscriber as
        // onError, and dataList keeps its previous rows.
        resultSet.close();
        mydatabase.close();
        // Assigned only after the whole result is read, just before the count is returned to the
        // subscriber.
        dataList = list;
        return list.size();

    }

    @Override
    public void simpleCallBack(Integer status, String requestCode, Object response) {
        // Only status 1 with request code "Files" is handled; the row is rebuilt from its string
        // form before open_file reads it.
        if (status == 1 && requestCode.equalsIgnoreCase("Files")) {
            try {
                open_file(new JSONObject(response.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void open_file(JSONObject item) {
        String String_Name = item.getString("Name");
        String String_Type = item.getString("FileType");
        String Link_Loc = item.getString("Link_Location");
        String filename = item.getString("File_Name");
        String fileExt = item.getString("File_Type_Extension");
        // For example, File_Type_Extension ".MP4" turns any stored FileType into Video, because
        // the comparisons ignore case.
        if (fileExt.equalsIgnoreCase(".mp4")) {
            String_Type = "Video";
        } else if (fileExt.equalsIgnoreCase(".jpg") || fileExt.equalsIgnoreCase(".JPEG") || fileExt.equalsIgnoreCase(".png")) {
            String_Type = "IMAGE";
        } else if (fileExt.equalsIgnoreCase("pdf")) {
            String_Type = "PDF";
        }

        // A File_Name of "Price List.pdf" is looked up as data/data/<package>/Price_List.pdf
        // relative to the process working directory.
        File file_path = new File("data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + filename.replace(" ", "_"));
        if (file_path.exists()) {
            // Link and Video are matched case-sensitively against String_Type, while IMAGE is
            // matched with equalsIgnoreCase.
            if (String_Type.contentEquals("Link")) {
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Link_Loc));
                try {
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (String_Type.contentEquals("Video")) {
                // The Video activity receives an absolute path built from
                // Environment.getDataDirectory() in its "name" extra.
                String file_path2 = Environment.getDataDirectory() + "/data/" + getActivity().getApplicationContext().getPackageName() + "/" + filename.replace(" ", "_");
                Intent myIntent = new Intent(getActivity().getApplicationContext(), Video.class);
                myIntent.putExtra("name", file_path2);
                try {
                    startActivity(myIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

             // These are separate ifs rather than else branches, but at most one matches because
             // each compares String_Type to a different value.
             if (String_Type.equalsIgnoreCase("IMAGE")){

                 try {
                     Util.createTempFileAndOpen(getActivity(),file_path,"image/*");
                 } catch (Exception e) {
                     e.printStackTrace();
                 }

            }

            if (String_Type.contentEquals("PDF")) {

                // Above API 29 the PDF is shown in-app by WebviewForPDF from its private path,
                // without making a copy.
                if (Build.VERSION.SDK_INT > 29) {
                    String file_path2 = "data/data/" + getActivity().getApplicationContext().getPackageName() + "/" + filename.replace(" ", "_");
                    Intent myIntent2 = new Intent(getActivity(), WebviewForPDF.class);
                    myIntent2.putExtra("File_Name", filename);
                    myIntent2.putExtra("File_Path", file_path2);
                    myIntent2.putExtra("phoneApp", true);
                    startActivity(myIntent2);
                } else {
                    Log.d("button clicked", "pdf");
                    // The older path copies the file to external app storage first; the
                    // FileProvider URI below is built for that copy, not for the private original.
                    String path = getTempFilePath(file_path, filename);
                    if (file_path.exists()) {
                        Log.e("uploadFile", "File exists");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        Uri file = Uri.fromFile(file_path);

                        Uri Uri = FileProvider.getUriForFile(getActivity().getApplicationContext(),
                                "com.britevio.p3phoneapp.fileprovider", new File(path));
                        intent.setDataAndType(Uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt));
                        Utls.grandReadUriPermission(getActivity(), intent, Uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // When no installed app handles the intent, an alert is shown whose Ok
                            // button only dismisses it.
                            AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                            alert.setMessage("No supporting application available in your device to open/view this file.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                dialog.dismiss();
                                            } catch (Exception err) {
                                                err.printStackTrace();
                                            }
                                        }
                                    });
                            AlertDialog alert11 = alert.create();
                            alert11.show();
                        }
                    } else {
                        Toast.makeText(getActivity(), "Pdf Not Found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            // Reached whenever the local copy is missing, whatever the file type.
            showToast("No File Available!");
        }

    }
    /**
     * Copies a file into the hvactemp folder under the app's external files directory and returns
     * the copy's path, keeping the given name with its spaces. Every existing entry in hvactemp is
     * deleted first, so only the most recent copy remains. A failed copy is only printed, and the
     * path is still returned.
     */
    private String getTempFilePath(File file, String fileName) {
        String path = getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/" + fileName;
        File tempFile = new File(path);

        Log.e("parent directory", tempFile.getParent().toString());

        File dir = new File(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/hvactemp/");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // File.delete does not recurse, so a non-empty subfolder here would survive the
            // cleanup.
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }

        try {
            FileUtils.copyFile(file, tempFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }
}
