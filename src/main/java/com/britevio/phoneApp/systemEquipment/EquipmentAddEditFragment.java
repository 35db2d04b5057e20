/*
 * Shows a form that creates or edits one equipment record in the local SQLite database, together
 * with its photos and tags. When the view is created, loadData reads the equipment types, the
 * existing record and its image rows (edit mode only) and the tag data on an io thread, emitting
 * numeric status codes that a main-thread subscriber turns into form filling, a grid refresh and
 * tag chips. Photo deletions and tag additions or removals are queued in fields shared by the
 * listeners and are written only when save runs. save inserts or updates the equipment row first,
 * then applies the queued image deletions, tag-relation deletions and tag inserts. Missing photo
 * files can be fetched from the server, and the download callback reloads the image grid.
 */
package com.britevio.phoneApp.systemEquipment;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentAddEditBinding;
import com.britevio.p3phoneapp.databinding.ItemEquipmentImageBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.tagView.TagObject;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentAddEditFragment extends BaseFragment implements View.OnClickListener,SimpleCallback<Integer,String,Object> {
    FragmentEquipmentAddEditBinding binding;
    /**
     * Identifiers and labels taken from the arguments or the loaded row. EQTypeID, EquipmentName
     * and EquipmentID start as empty strings so save's isEmpty check and the edit-mode type match
     * can run before a selection is made.
     */
    String CustomerID,LocationID, billingLocationID,SystemID,EQTypeID = "",EquipmentName = "",EquipmentID = "",EquipmentPID = "",SystemName,
            Description;
    /**
     * Grid adapter that reads imageArray directly, so it has to be told about every change to that
     * list.
     */
    EquipmentImageAdapter adapter;
    int CustomerPID = 0;
    int LocationPID = 0;
    int IsPrimary = 0;

    /**
     * Chooses between update and insert in save; save sets it to true afterwards, so later saves
     * on the same screen update the row they created.
     */
    boolean isEdit = false;

    /**
     * Equipment type choices for the type drop-down, each holding EQTypeID and DisplayName.
     */
    ArrayList<JSONObject> equipmentArray = new ArrayList<>();
    /**
     * Image rows for this equipment, each with its database columns plus a computed FilePath; this
     * is the adapter's backing list.
     */
    ArrayList<JSONObject> imageArray = new ArrayList<>();
    /**
     * Count of bound grid rows whose file is missing locally. setImages resets it to 0 and
     * onBindViewHolder adds one per missing file, and showMainOptions uses it to label the
     * download item.
     */
    int downloadImageCount = 0;
    /**
     * Image rows the user confirmed for deletion; they are removed from the database and disk only
     * on the next save.
     */
    ArrayList<JSONObject> deletedImageArray = new ArrayList<>();
    JSONObject equipmentObj = new JSONObject();
    /**
     * Active equipment tags offered in the add-tag popup, keyed ID, DisplayName, Module and Color.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    /**
     * Tags currently shown as chips, whether loaded or just added; the add popup leaves these out.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * Tags added since the last save; save inserts their relation rows and then clears the list.
     */
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    /**
     * Tags removed since the last save; save deletes their relation rows, logs each deletion and
     * then clears the list.
     */
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
    /**
     * Four-character flag string read by position with charAt: index 3 set to '1' allows adding
     * tags, index 1 set to '1' allows removing them, and index 2 set to '0' hides the tag section.
     * With the default "0000" the add button and the tag section are both hidden.
     */
    String tagPermission = "0000";

    public EquipmentAddEditFragment() {
        // Required empty public constructor
    }
    public static EquipmentAddEditFragment newInstance(String param1, String param2) {
        EquipmentAddEditFragment fragment = new EquipmentAddEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the caller's arguments. EquipmentPID defaults to "0", which setEditData treats as
        // unknown and replaces with the loaded row's ID.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            isEdit = getArguments().getBoolean("isEdit", false);
            EquipmentID = getArguments().getString("EquipmentID","");
            EquipmentPID = getArguments().getString("EquipmentPID","0");
            EQTypeID = getArguments().getString("EQTypeID","");
            SystemID = getArguments().getString("SystemID");
            SystemName = getArguments().getString("SystemName");
        }
        initialiseCrashlytics("EquipmentAddEditFragment", CustomerID, LocationID, EquipmentID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding  = DataBindingUtil.inflate(inflater, R.layout.fragment_equipment_add_edit, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Sets the title and click listeners, attaches the image grid with three columns, starts the
     * background load, and then applies the tag permission flags.
     */
    private void initUI() {
        if (isEdit){
            setTitle("Edit Equipment");
        }
        else {
            setTitle("Create Equipment");
        }

        initBackButton();
        initOptionMenu().setOnClickListener(v ->
                showMainOptions(v)
        );
        binding.tvEqType.setOnClickListener(this);
        binding.tvInstallationDate.setOnClickListener(this);
        binding.tvWarrantyDate.setOnClickListener(this);
        binding.btnSubmit.setOnClickListener(this);
        adapter = new EquipmentImageAdapter(getActivity());
        binding.rvEqImagesList.setLayoutManager(new GridLayoutManager(getActivity(),3));
        binding.rvEqImagesList.setAdapter(adapter);

        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadData();
        // Edit mode only: records this screen as the customer's active page.
        if (isEdit) {
            setActiveCustomerPage();
        }

        // The add-tag popup is wired only when index 3 of the permission string is '1'. Otherwise
        // the add button is hidden, and in create mode the whole tag section is hidden as well,
        // since there are no existing tags to show.
        if (String.valueOf(tagPermission.charAt(3)).equals("1")){
            binding.ivAddTag.setOnClickListener(view -> showTagsPopup(binding.glTags));
        }
        else{
            binding.ivAddTag.setVisibility(View.GONE);
            if (!isEdit){
                binding.tvTags.setVisibility(View.GONE);
                binding.llTags.setVisibility(View.GONE);
            }
        }

        // Index 2 set to '0' hides the tag section in both modes and overrides the visibility
        // chosen above.
        if (String.valueOf(tagPermission.charAt(2)).equals("0")){
            binding.tvTags.setVisibility(View.GONE);
            binding.llTags.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every argument and adds the page name and the ids (EquipmentID as ReportID) before
     * passing the bundle to Utls.setCustomerActivePage.
     */
    private void setActiveCustomerPage() {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putString("PageName", "EquipmentEdit");
        bundle.putString("ReportID", EquipmentID);
        bundle.putString("SystemID", SystemID);
        bundle.putString("SystemName", SystemName);
        Utls.setCustomerActivePage(requireContext(), bundle);
    }

    /**
     * Runs the database reads in a fixed order on an io thread, and each read returns a status
     * code that is emitted in turn. observeOn keeps that order on the main thread, so the form,
     * the images and the tags are applied after their data is ready, and 5, emitted last, hides
     * the progress bar. Status 1 comes from both loadEquipment and getTagMasterData and matches no
     * branch.
     */
    private void loadData() {
        showView(binding.progressBar);
        Observable.create(subscriber -> {
            try {
                subscriber.onNext(loadEquipment());
                if ( isEdit) {
                    subscriber.onNext(loadEquipmentData());
                    subscriber.onNext(loadEquipmentImage());
                }
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());
                subscriber.onNext(5);
                subscriber.onCompleted();
            } catch (Exception e) {
                hideView(binding.progressBar);
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    // Codes 2 and 3 are emitted only in edit mode; the isEdit check keeps them
                    // tied to that mode.
                    if (isEdit) {
                        if ((int)status == 2) {
                            setEditData();
                        }
                        if ((int)status == 3) {
                            setImages();
                        }
                    }

                    if ((int)status == 8) {
                        // True clears the tag grid first, so calling loadData again redraws the
                        // chips rather than adding duplicates.
                        addTags(true,tagRelArray);
                    }

                    if ((int)status == 5) {
                        hideView(binding.progressBar);
                    }
                });

    }

    /**
     * Loads the active, non-deleted equipment tags sorted by name without regard to case. Every
     * column is stored as a string, with SQL NULL turned into "", and a row that fails to convert
     * is skipped.
     */
    private int getTagMasterData() {
        tagMasterList = new ArrayList<>();
        String query = "SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'equipment' ORDER BY TagName COLLATE NOCASE";
        Cursor cursor = getDataBase().rawQuery(query, null);
        int iColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < iColumns; i++) {
                    String colValue = cursor.getString(i);
                    if (colValue == null) {
                        colValue = "";
                    }
                    jsonObject.put(cursor.getColumnName(i), colValue);
                }
                tagMasterList.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();
        return 1;
    }

    /**
     * Loads the tags attached to this equipment through hvac_tag_relation. The inner join with its
     * IsActive and IsDeleted conditions drops relations whose tag is inactive or deleted. Each row
     * becomes a TagObject carrying the relation UUID, which save later needs to delete it. Returns
     * 8 for loadData.
     */
    private int getTagRelationData() {
        String query = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color" +
                " FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0" +
                " WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'equipment'";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{EquipmentID});
        tagRelArray = new ArrayList<>();

        while (cursor.moveToNext()) {
            String tagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagId = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String tagColor = cursor.getString(cursor.getColumnIndexOrThrow("Color"));

            TagObject tagObject = new TagObject(tagName, tagColor, tagId, tagRelUUID);
            tagRelArray.add(tagObject);
        }
        cursor.close();
        return 8;
    }

    /**
     * Removes the first entry whose ID equals TagID from the given list in place and returns the
     * same list. For example, master IDs [a, b, c] with TagID b give [a, c]. A missing ID leaves
     * the list unchanged.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> array,String TagID){
        try {
            for (int i = 0 ; i < array.size(); i++){
                JSONObject jsonObject = array.get(i);
                if (jsonObject.getString("ID").equals(TagID)){
                    array.remove(i);
                    break;
                }
            }

        }
        catch (Exception e){
            e.printStackTrace();
        }
        return array;
    }
    /**
     * Offers only the tags not already attached. It copies tagMasterList and strips every ID found
     * in tagRelArray, and shows a toast instead when the master list or the remaining list is
     * empty.
     */
    private void showTagsPopup(View v) {
        if (tagMasterList.size() > 0){
            ArrayList<JSONObject> newTagArray = new ArrayList<>();
            if (tagRelArray.size() > 0){
                newTagArray.addAll(tagMasterList);
                for (TagObject tagObject : tagRelArray){
                    newTagArray = contains(newTagArray,tagObject.getTagID());
                }
            }
            else {
                newTagArray.addAll(tagMasterList);
            }

            if (newTagArray.size() == 0){
                Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }
            v.setFocusable(true);
            int width = v.getWidth();
            PopupWindow popupWindow = new PopupWindow(requireContext());
            LinearLayout popup = requireActivity().findViewById(R.id.popup);
            LayoutInflater inflater =
                    (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the activity's popup container as root returns that container, and
            // its list is reused for the drop-down.
            View PopupView = inflater.inflate(R.layout.popup_layout_esm, popup);
            PopupView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView popupView = PopupView.findViewById(R.id.list);
            final  DropDownAdapter adapter = new DropDownAdapter(requireContext(),newTagArray);
            popupView.setAdapter(adapter);
            // A pick creates a new TagObject with a random relation UUID. It is added to
            // tagRelArray, so the popup won't offer it again, drawn as a chip, and queued in
            // newTagRelArray for insertion on save.
            popupView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject jsonObject = adapter.getItem(position);
                try {
                    ArrayList<TagObject> array = new ArrayList<>();
                    array.add(new TagObject(jsonObject.getString("DisplayName"),jsonObject.getString("Color"),jsonObject.getString("ID"),UUID.randomUUID().toString()));
                    tagRelArray.addAll(array);
                    addTags(false,array);
                    newTagRelArray.addAll(array);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });
            popupWindow.setContentView(PopupView);
            // The popup matches the width of the anchor, which is the tag grid.
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(v);
        }
        else{
            Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one chip per tag into the tag grid, tinting a mutated copy of its background so
     * other chips sharing the drawable keep their own color. Color.parseColor throws for a color
     * string it cannot parse, such as an empty one, and that would abort the loop.
     */
    private void addTags(boolean isInitialLoading, ArrayList<TagObject> array) {
        if (isInitialLoading){
            binding.glTags.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tag : array) {
            String tagRelUUID = tag.getTagRelUUID();
            View chipView = inflater.inflate(R.layout.item_chip, null);

            TextView chipText = chipView.findViewById(R.id.tvName);

            int color = Color.parseColor(tag.getTagColor());
            GradientDrawable gradientDrawable = (GradientDrawable) chipView.getBackground().mutate();
            gradientDrawable.setColor(color);
            int backgroundColor = chipView.getSolidColor();

            // Perceived brightness from luma weights on a 0 to 1 scale; for example, pure red
            // (255, 0, 0) gives 0.299, below 0.5, so white text.
            double brightness = 0.299 * Color.red(backgroundColor) + 0.587 * Color.green(backgroundColor) + 0.114 * Color.blue(backgroundColor);
            brightness /= 255;

            if (brightness > 0.5) {
                chipText.setTextColor(Color.BLACK);
            } else {
                chipText.setTextColor(Color.WHITE);
            }
            chipView.setTag(tag.getTagName());
            chipText.setText(tag.getTagName());

            // This check on the tag's own color string runs last and replaces the brightness-based
            // text color: only an exact "#FFFFFF" (any case) gets dark text, and every other color
            // gets white text.
            if (tag.getTagColor().equalsIgnoreCase("#FFFFFF")){
                ((TextView)chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            }
            else{
                ((TextView)chipView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }
            // Chips get a working close icon only when index 1 of the permission string is '1'.
            // Closing queues the tag for deletion and drops it from the pending inserts, so a tag
            // added and removed before saving is not inserted.
            if (String.valueOf(tagPermission.charAt(1)).equals("1")){
                chipView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                    deleteTagRelArray.add(tag);
                    binding.glTags.removeView(chipView);
                    tagRelArray.remove(tag);
                    newTagRelArray.remove(tag);
                });
            }
            else{
                chipView.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            // Add the chip view to the GridLayout
            binding.glTags.addView(chipView);
        }
    }

    /**
     * The count is reset before the refresh because binding the visible rows counts the missing
     * files again.
     */
    private void setImages() {
        downloadImageCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads this equipment's image rows. FilePath is the full local path when the file exists
     * under the equipment image folder, and "" otherwise. The inner lookup runs once per column,
     * but each pass writes the same FilePath value. Returns 3 for loadData.
     */
    private Integer loadEquipmentImage() {
        imageArray = new ArrayList<>();
        String query = "SELECT * FROM hvac_diag_equipment_image WHERE EquipmentID = ?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{EquipmentID});
        int iColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < iColumns; i++) {
                    String colValue = cursor.getString(i);
                    if (colValue == null) {
                        colValue = "";
                    }
                    jsonObject.put(cursor.getColumnName(i), colValue);
                    try {
                        String imageName = cursor.getString(cursor.getColumnIndexOrThrow("ImageName"));
                        File file = new File(Utls.getEqpmntImgFilePath(getActivity()) + imageName);
                        if (file.exists()) {
                            jsonObject.put("FilePath", file.getPath());
                        } else {
                            jsonObject.put("FilePath", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                imageArray.add(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return 3;
    }

    /**
     * Fills the form from equipmentObj and converts the SQL dates to MM/dd/yyyy. Empty values, the
     * zero date and the literal text "null" all become an empty field. If no row was loaded, the
     * first getString throws, the exception is caught, and the fields stay blank.
     */
    private void setEditData() {
        try {
            SystemID = equipmentObj.getString("SystemID");
            EQTypeID = equipmentObj.getString("EQTypeID");
            String InstallDate = equipmentObj.getString("InstallationDate");
            String ExpirationDate = equipmentObj.getString("WarrantyExpirationDate");

            if (InstallDate != null && !InstallDate.trim().equals("")
                    && !InstallDate.trim().equals("0000-00-00 00:00:00")) {
                InstallDate = Utls.formateDateFromSQL("MM/dd/yyyy", InstallDate);
            }

            if (ExpirationDate != null && !ExpirationDate.trim().equals("")
                    && !ExpirationDate.trim().equals("0000-00-00 00:00:00")) {
                ExpirationDate = Utls.formateDateFromSQL("MM/dd/yyyy", ExpirationDate);
            }
            if (InstallDate == null || InstallDate.equals("0000-00-00 00:00:00")) {
                InstallDate = "";
            }
            if (InstallDate.equals("null")) {
                InstallDate = "";
            }

            if (ExpirationDate == null || ExpirationDate.equals("0000-00-00 00:00:00")) {
                ExpirationDate = "";
            }
            if (ExpirationDate.equals("null")) {
                ExpirationDate = "";
            }
            binding.etMake.setText(equipmentObj.getString("Make"));
            binding.etModel.setText(equipmentObj.getString("Model"));
            binding.etSerialNo.setText(equipmentObj.getString("SerialNumber"));
            binding.etDescription.setText(equipmentObj.getString("Description"));
            binding.etWarrantyDescription.setText(equipmentObj.getString("WarrantyDescription"));
            binding.tvInstallationDate.setText(InstallDate);
            binding.tvWarrantyDate.setText(ExpirationDate);

            // Falls back to the row's own ID when no numeric id came in the arguments;
            // downloadImages sends this value.
            if (EquipmentPID.isEmpty() || EquipmentPID.equalsIgnoreCase("0")) {
                EquipmentPID = equipmentObj.getString("ID");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first row that matches EquipmentID into equipmentObj, with NULL columns
     * stored as "". If a column fails to convert, the loop stops and the columns read so far are
     * kept. Returns 2 for loadData.
     */
    private Integer loadEquipmentData() {
        equipmentObj = new JSONObject();
        String query = "SELECT * FROM hvac_diag_equipment WHERE EquipmentID = ?";
        Cursor c = getDataBase().rawQuery(query, new String[]{EquipmentID});
        int iColumns = c.getColumnCount();
        if (c.moveToNext()) {
            for (int i = 0; i < iColumns; i++) {
                try {
                    String colValue = c.getString(i);
                    if (colValue == null) {
                        colValue = "";
                    }
                    equipmentObj.put(c.getColumnName(i), colValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        c.close();
        closeDataBase();
        return 2;
    }

    /**
     * Loads the active equipment types. In edit mode it also pre-selects the current type label,
     * and sets that label on the main thread, as this runs on the io thread.
     */
    private Integer loadEquipment() {
        // Active types grouped by EQTypeID, so each type appears once, ordered by name.
        equipmentArray = new ArrayList<>();
        String query = "SELECT type.EQTypeID,EQTypeName as DisplayName FROM hvac_diag_equipment_type as type " +
                "WHERE Status = 1  GROUP BY type.EQTypeID ORDER BY EQTypeName ";
        Cursor c = getDataBase().rawQuery(query, null);
        int iColumns = c.getColumnCount();
        while (c.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (int i = 0; i < iColumns; i++) {
                    String colValue = c.getString(i);
                    if (colValue == null) {
                        colValue = "";
                    }
                    jsonObject.put(c.getColumnName(i), colValue);
                }

                // The tag object is stored right away from the io thread, while the text is posted
                // to the view's thread.
                if (isEdit && jsonObject.getString("EQTypeID").equalsIgnoreCase(EQTypeID)) {
                    String name = jsonObject.getString("DisplayName");
                    binding.tvEqType.post(() -> binding.tvEqType.setText(name));
                    binding.tvEqType.setTag(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            equipmentArray.add(jsonObject);
        }
        c.close();
        closeDataBase();
        return 1;
    }

    /**
     * Builds the option menu in code. "Add Photo" is always shown, and a download item is added
     * only in edit mode when some bound images were missing locally. For example, a count of 1
     * reads "Download (1) More Image" and 3 reads "Download (3) More Images".
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(25, 10, 25, 10);
        linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams0);
        layoutParams0.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = 5;
        layoutParams.bottomMargin = 5;
        TextView btn1 = new TextView(getActivity());
        btn1.setTextSize(16);
        btn1.setText("Add Photo");
        btn1.setLayoutParams(layoutParams);
        btn1.setPadding(2, 5, 2, 5);
        linearLayout.addView(btn1);
        btn1.setOnClickListener(view -> {
            popupWindow.dismiss();
            addImages();
        });
        if (isEdit && downloadImageCount > 0) {
            TextView btn2 = new TextView(getActivity());
            btn2.setTextSize(16);
            String pluralTxt = "Download (" + downloadImageCount + ") More Image";
            pluralTxt = downloadImageCount > 1 ? pluralTxt + "s" : pluralTxt;
            btn2.setText(pluralTxt);
            btn2.setLayoutParams(layoutParams);
            btn2.setPadding(2, 5, 2, 5);
            linearLayout.addView(btn2);
            btn2.setOnClickListener(view -> {
                popupWindow.dismiss();
                downloadImages();
            });
        }
        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAsDropDown(v, -100, 0, Gravity.CENTER);
        popupWindow.setElevation(10.0f);
    }

    /**
     * Asks the server for this equipment's image files, identified by dealer, technician,
     * platform, time zone, EquipmentPID and EquipmentID. The progress bar stays visible until the
     * download callback runs, or is hidden at once when the response has no file list or the
     * request fails.
     */
    private void downloadImages() {
        showView(binding.progressBar);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject())
                .build();
        RetroAPIService mAPIService = retrofit.create(RetroAPIService.class);
        Observable<DownloadDataResponse> observable = mAPIService.downloadEquipmentImages(Dealer.getInstance(getActivity()).getID(),
                Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(),
                EquipmentPID, EquipmentID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        observable.subscribe(new Subscriber<DownloadDataResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideView(binding.progressBar);
                Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onNext(DownloadDataResponse downloadData) {
                if (downloadData.getFiles() != null) {
                    // The fragment is passed as the callback, so when the downloads finish
                    // simpleCallBack reloads the images and the new files are picked up.
                    DownloadFiles downloadFiles = new DownloadFiles(getActivity(),downloadData.getFiles(),EquipmentAddEditFragment.this,"");
                    downloadFiles.downloadFiles();
                } else {
                    hideView(binding.progressBar);
                }
            }
        });
    }

    /**
     * Saves the form first without closing the screen. A non-empty return means validation passed
     * and the equipment row exists, so the photos screen receives a valid EquipmentID, including
     * the newly generated one in create mode.
     */
    private void addImages() {
        if (!save(true).isEmpty()) {
            Bundle bundle = new Bundle();
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("LocationID", LocationID);
            bundle.putString("billingLocationID", billingLocationID);
            bundle.putInt("CustomerPID", CustomerPID);
            bundle.putInt("LocationPID", LocationPID);
            bundle.putInt("IsPrimary", IsPrimary);
            bundle.putString("SystemID", SystemID);
            bundle.putString("EquipmentID", EquipmentID);
            bundle.putBoolean("isEdit", false);
            Navigation.findNavController(requireView()).navigate(R.id.action_equipmentAddEditFragment_to_equipmentPhotosFragment, bundle);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the date fields open a calendar, the type field opens the type
        // drop-down, and submit saves and closes.
        switch (view.getId()) {
            case R.id.tvInstallationDate:
                showCalendar(getActivity(), binding.tvInstallationDate);
                break;
            case R.id.tvWarrantyDate:
                showCalendar(getActivity(), binding.tvWarrantyDate);
                break;
            case R.id.tvEqType:
                showEquipment(binding.tvEqType);
                break;
            case R.id.btnSubmit:
                save(false);
                break;
        }
    }

    /**
     * Returns "" without writing anything when no type is chosen or the type label is empty;
     * otherwise it returns the saved EquipmentID. The equipment row is written before the tag
     * relations because in create mode EquipmentID is generated here and addTagsToDB links the new
     * tags to it.
     */
    private String save(boolean isAddImage) {
        if (EQTypeID.isEmpty() || binding.tvEqType.getText().toString().isEmpty()) {
            showToast("Please Select Equipment Type");
            return "";
        }
        String Make = binding.etMake.getText().toString().trim();
        String Model = binding.etModel.getText().toString().trim();
        String SerialNo = binding.etSerialNo.getText().toString().trim();
        String Description = binding.etDescription.getText().toString().trim();
        String InstallationDate = binding.tvInstallationDate.getText().toString().trim();
        String WarrantyExpiration = binding.tvWarrantyDate.getText().toString().trim();
        String WarrantyDescription = binding.etWarrantyDescription.getText().toString().trim();

        // The form shows MM/dd/yyyy, and these are converted back to the SQL format before
        // storing.
        InstallationDate = Utls.formateDateSQL("MM/dd/yyyy", InstallationDate);
        WarrantyExpiration = Utls.formateDateSQL("MM/dd/yyyy", WarrantyExpiration);
        String timeStamp = InvoiceUtls.getCurrentDateTime();

        ContentValues cv = new ContentValues();
        cv.put("CustomerID", CustomerID);
        cv.put("SystemID", SystemID);
        cv.put("EQTypeID", EQTypeID);
        cv.put("Make", Make);
        cv.put("Model", Model);
        cv.put("SerialNumber", SerialNo);
        cv.put("Description", Description);
        cv.put("Status", 1);
        // SyncStatus and WebSynchFlag are set to 0 on every save, for inserts and updates alike.
        cv.put("SyncStatus", 0);
        cv.put("InstallationDate", InstallationDate);
        cv.put("WarrantyExpirationDate", WarrantyExpiration);
        cv.put("WarrantyDescription", WarrantyDescription);
        cv.put("EditedDate", timeStamp);
        cv.put("WebSynchFlag", 0);
        cv.put("EditByID", Technician.getInstance(getActivity()).getID());
        cv.put("EditByUName", Technician.getInstance(getActivity()).getName());
        if (isEdit) {
            getDataBase().update("hvac_diag_equipment", cv, "EquipmentID = ?", new String[]{EquipmentID});
        } else {
            // Create mode: a fresh UUID becomes the row's key, and the creation and added-by
            // fields are set only on insert.
            EquipmentID = UUID.randomUUID().toString();
            cv.put("EquipmentID", EquipmentID);
            cv.put("CreatedDate", timeStamp);
            cv.put("AddByID", Technician.getInstance(getActivity()).getID());
            cv.put("AddByUName", Technician.getInstance(getActivity()).getName());
            getDataBase().insert("hvac_diag_equipment", null, cv);
        }
        cv.clear();
        try {
            // Queued photo deletions are applied now and the queue is cleared, so each one is
            // processed once.
            if ( deletedImageArray != null && deletedImageArray.size() > 0) {
                for (JSONObject row : deletedImageArray) {
                    deletePhoto(row);
                }
                deletedImageArray.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Each removed tag relation is deleted by its UUID and logged in hvac_delete_tbl_log
            // under a new UUID with the deletion time.
            for (TagObject tag : deleteTagRelArray){
                getDataBase().delete("hvac_tag_relation","TagRelationID = ?",new String[]{tag.getTagRelUUID()});
                String id = UUID.randomUUID().toString();
                String deleteTime = InvoiceUtls.getCurrentDateTime();
                getDataBase().execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_tag_relation','TagRelationID',?,?)",
                        new Object[]{id, tag.getTagRelUUID(), deleteTime});
            }

            // The tag lists are cleared after saving, so a later save from the same screen,
            // through Add Photo, does not process these tags again.
            for (TagObject tag : newTagRelArray){
                InvoiceUtls.addTagsToDB(requireContext(),tag.convertToJsonObject(),"0",EquipmentID,"equipment");
            }
            deleteTagRelArray.clear();
            newTagRelArray.clear();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Add Photo saves with isAddImage true, so the screen stays open for the navigation that
        // follows.
        if (!isAddImage) {
            dismiss();
        }
        isEdit = true;
        return EquipmentID;
    }

    /**
     * Deletes the image row by ImageName and logs the deletion, records a readable summary with
     * the customer and location names, and finally deletes the local file. The inner try lets the
     * file deletion go ahead even if building or saving the summary fails.
     */
    private void deletePhoto(JSONObject obj) {
        try {
            String imageName = obj.getString("ImageName");
            String imageId = obj.getString("ImageID");
            getDataBase().delete("hvac_diag_equipment_image", "ImageName = ?", new String[]{imageName});
            String id = UUID.randomUUID().toString();
            String deleteTime = InvoiceUtls.getCurrentDateTime();
            getDataBase().execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) " +
                    "VALUES (?,'hvac_diag_equipment_image','ImageName',?,?)", new Object[]{id, imageName, deleteTime});
            try {
                String customer = InvoiceUtls.getCustomerName(getActivity(), CustomerID);
                String location = InvoiceUtls.getCustomerLocationNameJoin(getActivity(), LocationID);
                String internalComment = "Deleted Equipment Image '" + imageName + "'" +
                        " <br> Customer : '" + customer + "'" +
                        " <br> Location : '" + location + "'";

                Bundle bundle = new Bundle();
                bundle.putString("Category", "hvac_diag_equipment_image");
                bundle.putString("DeletedPrimaryID", imageId);
                bundle.putString("DeletedDetails", internalComment);
                InvoiceUtls.saveDeleteDetails(getActivity(), bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new File(Utls.getEqpmntImgFilePath(getActivity()) + imageName).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the equipment type drop-down under the field and flips its arrow icon up while open
     * and back down on dismiss. A pick sets the label, the tag and EQTypeID, which save checks.
     * Nothing opens when no types were loaded.
     */
    private void showEquipment(TextView textView) {
        if (equipmentArray.size() > 0) {
            textView.setFocusable(true);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_up_black, 0);
            int width = textView.getWidth();
            ArrayList<JSONObject> array = equipmentArray;
            final PopupWindow popupWindow = new PopupWindow(getActivity());
            LinearLayout popup = getActivity().findViewById(R.id.popup);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View PopupView = inflater.inflate(R.layout.popup_layout_esm, popup);

            ListView popupView = PopupView.findViewById(R.id.list);
            final DropDownAdapter adapter = new DropDownAdapter(getActivity(), array);
            popupView.setAdapter(adapter);
            popupView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject obj = adapter.getItem(position);
                try {
                    EquipmentName = obj.get("DisplayName").toString();
                    textView.setText(EquipmentName);
                    textView.setTag(obj);
                    EQTypeID = obj.getString("EQTypeID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });
            popupWindow.setContentView(PopupView);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(textView);
            popupWindow.setOnDismissListener(() -> {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_drop_down_black, 0);
            });
        }
    }

    /**
     * Called when the downloads finish. It ignores its arguments, rereads the image rows on an io
     * thread so newly saved files get a FilePath, then refreshes the grid and hides the progress
     * bar on the main thread.
     */
    @Override
    public void simpleCallBack(Integer mode, String Message, Object extraData) {
        Observable.create(subscriber -> {
            subscriber.onNext(loadEquipmentImage());
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> {
                    setImages();
                    hideView(binding.progressBar);
                });
    }

    /**
     * Grid adapter bound straight to the fragment's imageArray; each cell shows a 64 by 64
     * thumbnail or a placeholder.
     */
    public class EquipmentImageAdapter extends RecyclerView.Adapter<EquipmentImageAdapter.ViewHolder>{
        Context context;
        private LayoutInflater layoutInflater;

        public EquipmentImageAdapter(Context context){
            this.context = context;
        }
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            ItemEquipmentImageBinding itemEquipmentImageBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_equipment_image, parent, false);
            return new ViewHolder(itemEquipmentImageBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            try {
                // Holders are recycled, so any delete listener left from an earlier row is cleared
                // before this row decides whether to set one.
                holder.binding.ivImage.setOnLongClickListener(null);
                String ImageName = imageArray.get(position).getString("ImageName");
                String customFileName = imageArray.get(position).getString("CustomFileName");
                File file = new File(Utls.getEqpmntImgFilePath(context) + ImageName);
                // A file that exists gets a thumbnail and its custom name. Only images whose
                // TechnicianID matches the current technician get the long-press delete.
                if (file.exists()) {
                    Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(file.getAbsolutePath()), 64, 64);
                    holder.binding.ivImage.setImageBitmap(ThumbImage);
                    if (! ImageName.isEmpty()) {
                        holder.binding.tvImageName.setText(customFileName);
                        String technicianID = imageArray.get(position).getString("TechnicianID");
                        if (technicianID.equalsIgnoreCase("" + Technician.getInstance(getActivity()).getID())) {
                            holder.binding.ivImage.setOnLongClickListener(view -> {
                                deleteImage(imageArray.get(position), position);
                                return false;
                            });
                        }
                    }
                } else {
                    holder.binding.ivImage.setImageResource(R.drawable.ppp_placeholder);
                    downloadImageCount += 1;
                }
                // Tapping opens the image through a temporary copy when the file exists, and shows
                // a toast otherwise.
                holder.binding.ivImage.setOnClickListener(view -> {
                    try {
                        if (file.exists()) {
                            Util.createTempFileAndOpen(getActivity(), file, "image/*");
                        } else {
                            showToast("File Not Found");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return imageArray.size();
        }

        public  class ViewHolder extends RecyclerView.ViewHolder{
            ItemEquipmentImageBinding binding;
            public ViewHolder(ItemEquipmentImageBinding itemView) {
                super(itemView.getRoot());
                binding = itemView;
            }
        }
    }

    /**
     * After confirmation, it queues the row for deletion on the next save and removes it from the
     * grid at once; nothing is deleted from the database or disk until save runs.
     */
    private void deleteImage(JSONObject obj, int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage("Do you want delete this photo?")
                    .setPositiveButton("Yes", (dialog, which) -> {
                        try {
                            deletedImageArray.add(obj);
                            imageArray.remove(position);
                            setImages();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });
            builder.setNegativeButton("No", (dialog, which) ->
                    dialog.dismiss());
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
