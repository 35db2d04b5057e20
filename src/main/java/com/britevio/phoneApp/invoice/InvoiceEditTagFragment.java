/*
 * Edits the tags attached to an invoice. It loads the invoice-module tag catalogue and the
 * invoice's current tag relations on an IO thread, then shows each attached tag as a chip on the
 * main thread. A popup offers catalogue tags that are not yet attached. If permitted, a chip's
 * close icon removes it. Changes are kept in memory in three lists: tagRelArray holds what is
 * shown, newTagRelArray what was added and deleteTagRelArray what was removed. Only save writes
 * them, deleting the removed relations with a log row each and inserting the new ones.
 */
package com.britevio.phoneApp.invoice;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditTagBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.view.customviews.tagView.TagObject;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceEditTagFragment extends BaseFragment {

    FragmentInvoiceEditTagBinding binding;
    String invoiceId;
    /**
     * Each entry holds one tag's ID, DisplayName, Module and Color as strings, and it feeds the
     * add-tag popup.
     */
    ArrayList<JSONObject> tagMasterList = new ArrayList<JSONObject>();
    ArrayList<TagObject> tagRelArray = new ArrayList<TagObject>();
    ArrayList<TagObject> newTagRelArray = new ArrayList<TagObject>();
    ArrayList<TagObject> deleteTagRelArray = new ArrayList<TagObject>();
    /**
     * Replaced in initUI by the technician's permission string. Only the character at index 1 is
     * read here, and "1" there shows the close icon on chips.
     */
    String tagPermission = "0000";

    public InvoiceEditTagFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            invoiceId = getArguments().getString("InvoiceID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_invoice_edit_tag, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }


    private void initUI() {
        initBackButton();
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadTagData();
        binding.ivAddTag.setOnClickListener(view -> showTagsPopup());
        binding.buttonSave.setOnClickListener(view -> save());
    }

    private void loadTagData() {
        // Emits 1 after the catalogue loads and 2 after the relations load, so chips are drawn
        // only once both lists are ready. Any exception goes to onError, which prints the stack
        // trace and draws no chips.
        Observable.create(subscriber -> {

            try {
                subscriber.onNext(getTagMasterData());
                subscriber.onNext(getTagRelationData());

                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Value 1 is ignored; only the second emission draws the chips.
                    if ((Integer) result == 2) {
                        addTags(true, tagRelArray);
                    }
                }, throwable -> throwable.printStackTrace());
    }

    private int getTagMasterData() {
        // Replaces the list, so each load starts from an empty catalogue.
        tagMasterList = new ArrayList<>();

        SQLiteDatabase dataBase = Utls.getDbObject(requireContext());
        String query = "SELECT ID ,TagName as DisplayName,Module ," +
                "Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'invoice' ORDER BY TagName COLLATE NOCASE";
        Cursor cursor = dataBase.rawQuery(query, null);
        JSONObject mainObj = null;
        int L = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            mainObj = new JSONObject();
            try {


                // Every column is stored as a string under its column name, and a null value is
                // stored as "".
                for (int i = 0; i < L; i++) {
                    String strKey = cursor.getColumnName(i);
                    String colVal = cursor.getString(i);
                    if (colVal == null) {
                        colVal = "";
                    }
                    mainObj.put(strKey, colVal);
                }


                tagMasterList.add(mainObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();

        return 1;
    }

    private int getTagRelationData() {
        SQLiteDatabase dataBase = Utls.getDbObject(requireContext());
        String query = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel " +
                "JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 " +
                "WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'";
        // The join drops relations whose tag is inactive or deleted, so those tags are not shown.
        Cursor cursor = dataBase.rawQuery(query, new String[]{invoiceId});
        tagRelArray = new ArrayList<TagObject>();

        while (cursor.moveToNext()) {
            String TagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String TagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String TagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String Color = cursor.getString(cursor.getColumnIndexOrThrow("Color"));

            TagObject row = new TagObject(TagName, Color, TagID, TagRelUUID);
            tagRelArray.add(row);
        }
        cursor.close();

        return 2;
    }

    /**
     * Removes the first entry whose ID equals TagID and returns the same list, changed in place.
     * For example, IDs [3,5,7] with TagID "5" leave [3,7]; an ID with no match leaves the list
     * unchanged.
     */
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tags, String TagID) {
        try {
            for (int i = 0; i < tags.size(); i++) {
                JSONObject tagObj = tags.get(i);

                if (tagObj.getString("ID").equals(TagID)) {
                    tags.remove(i);
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tags;
    }

    private void showTagsPopup() {
        if (tagMasterList.size() > 0) {
            ArrayList<JSONObject> items = new ArrayList<JSONObject>();
            if (tagRelArray.size() > 0) {


                // items is a separate list, so removing attached tags from it leaves tagMasterList
                // whole for the next popup.
                items.addAll(tagMasterList);
                for (int index = 0; index < tagRelArray.size(); index++) {
                    TagObject currObj = tagRelArray.get(index);
                    String TagID = currObj.getTagID();
                    items = contains(items, TagID);

                }
            } else {
                items.addAll(tagMasterList);
            }
            // When every catalogue tag is already attached, a toast is shown instead of an empty
            // popup.
            if (items.size() == 0) {
                Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }
            binding.glTags.setFocusable(true);
            // The popup is as wide as the tag container and opens just below it.
            int width = binding.glTags.getWidth();
            final PopupWindow popupWindow = new PopupWindow(requireContext());

            LinearLayout viewGroup = (LinearLayout) requireActivity().findViewById(R.id.popup);
            LayoutInflater layoutInflater =
                    (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.popup_layout_esm, viewGroup);
            layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView mListview = (ListView) layout.findViewById(R.id.list);

            DropDownAdapter mAdapter = new DropDownAdapter(requireContext(), items);
            mListview.setAdapter(mAdapter);
            mListview.setOnItemClickListener((parent, view, position, id) -> {

                JSONObject obj = mAdapter.getItem(position);

                try {
                    ArrayList<TagObject> temp = new ArrayList<TagObject>();
                    // A new relation gets a fresh UUID here, and save later inserts it under that
                    // UUID.
                    temp.add(new TagObject(obj.getString("DisplayName"), obj.getString("Color"), obj.getString("ID"), UUID.randomUUID().toString()));
                    // The tag goes into tagRelArray at once, so the next popup no longer offers
                    // it.
                    tagRelArray.addAll(temp);
                    newTagRelArray.addAll(temp);
                    addTags(false, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
            });

            popupWindow.setContentView(layout);
            popupWindow.setWidth(width);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.showAsDropDown(binding.glTags);
        } else {
            Toast.makeText(requireContext(), "No Tags Available", Toast.LENGTH_SHORT).show();
        }
    }

    private void addTags(boolean preTag, ArrayList<TagObject> temp) {
        // true clears the container before drawing the loaded relations; false appends the new
        // chip to the ones already shown.
        if (preTag)
            binding.glTags.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < temp.size(); i++) {
            TagObject obj = temp.get(i);
            String TagRelUUID = obj.getTagRelUUID();
            View convertView = inflater.inflate(R.layout.item_chip, null);
            TextView tvName = (TextView) convertView.findViewById(R.id.tvName);

            String colorString = obj.getTagColor();
            // Color.parseColor throws IllegalArgumentException if the stored color string cannot
            // be parsed.
            int color = Color.parseColor(colorString);
            GradientDrawable drawable = (GradientDrawable) convertView.getBackground().mutate();
            drawable.setColor(color);
            int solidColor = convertView.getSolidColor();
            // Weighted luma from 0 to 1; a pure white solid color gives
            // (255·0.299+255·0.587+255·0.114)/255 = 1.0, which is above 0.5, so the text is black.
            double brightness = (Color.red(solidColor) * 0.299 + Color.green(solidColor) * 0.587 + Color.blue(solidColor) * 0.114) / 255;
            if (brightness > 0.5) {
                tvName.setTextColor(Color.BLACK);
            } else {
                tvName.setTextColor(Color.WHITE);
            }
            convertView.setTag(obj.getTagName());
            tvName.setText(obj.getTagName());

            // This check sets the final text color: only the exact color #FFFFFF, in any case,
            // gets dark text, and every other color gets white text.
            if (obj.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                ((TextView) convertView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                ((TextView) convertView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            if (String.valueOf(tagPermission.charAt(1)).equals("1"))
                convertView.findViewById(R.id.ivClose).setOnClickListener(view -> {
                    // The removal stays in memory until Save; it leaves this screen's lists and is
                    // queued for deletion.
                    deleteTagRelArray.add(obj);
                    binding.glTags.removeView(convertView);

                    tagRelArray.remove(obj);
                    newTagRelArray.remove(obj);
                });
            else
                convertView.findViewById(R.id.ivClose).setVisibility(View.GONE);

            binding.glTags.addView(convertView);
        }
    }

    private void save() {
        try {
            //Deleted tags from the list
            for (TagObject tagObj : deleteTagRelArray) {
                // Each removed relation is deleted by its TagRelationID and then logged in
                // hvac_delete_tbl_log with a fresh UUID and the current time.
                getDataBase().delete("hvac_tag_relation", "TagRelationID = '" + tagObj.getTagRelUUID() + "'", null);
                String deviceResponse = UUID.randomUUID().toString();
                String deletedDate = InvoiceUtls.getCurrentDateTime();
                String insertDb = "INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES ('" + deviceResponse + "','hvac_tag_relation','TagRelationID','" + tagObj.getTagRelUUID() + "','" + deletedDate + "')";
                getDataBase().execSQL(insertDb);
            }

            //added tags in the list
            for (TagObject tagObj : newTagRelArray) {
                // Each added tag is written through InvoiceUtls.addTagsToDB for this invoice under
                // the module "invoice".
                InvoiceUtls.addTagsToDB(requireContext(), tagObj.convertToJsonObject(), "0", invoiceId, "invoice");
            }
        } catch (Exception e) {
            // An exception stops the remaining writes, but the screen is still dismissed.
            e.printStackTrace();
        }
        dismiss();
    }
}
