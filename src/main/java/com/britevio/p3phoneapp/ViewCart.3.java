package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.view.customviews.tagView.TagObject;
import java.util.ArrayList;
import java.util.UUID;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ViewCart extends Activity implements View.OnClickListener, SynchUtls.SynchCallback, SimpleCallback<Integer, String, Object> {

    GridLayout glTags;
    ProgressDialog progressDialog;
    boolean isemptyitem = true;
    String InvoiceID = "";
    boolean isAllowDownPayment = true;
    ArrayList<JSONObject> tagMasterList = new ArrayList<>();
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    ArrayList<TagObject> newTagRelArray = new ArrayList<>();
    String tagPermission = "0000";

    private void loadTagData() {
        // The master tags and the relations are both read on an io thread, and the results are
        // handled on the main thread, because the chips are views.
        Observable.create(subscriber -> {
            try{
                subscriber.onNext(getTagMasterData());
                // This runs after getTagMasterData, in the same subscriber, so the master list is
                // filled before the chips are drawn.
                subscriber.onNext(getTagRelationData());
                subscriber.onCompleted();
            }catch (Exception e){
                subscriber.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((responseObject)->{
                    // Each emission is the code returned by the loader that just finished: 1 after
                    // the master list and 2 after the relations, so only the second one redraws
                    // the chips. An exception in either query goes to onError, which has no
                    // handler here.
                    int returCode = (Integer) responseObject;
                    // 2 signals that the tag relations have been loaded
                    if(returCode==2){
                        addTags(true,tagRelArray);
                    }
                });
    }

    private int getTagMasterData() {

        // The list is replaced with a new one rather than cleared, so a popup that is already
        // built keeps the old list.
        tagMasterList = new ArrayList<JSONObject>();

        SQLiteDatabase db = null;

        db = Utls.getDbObject(this);

        Cursor cursor = null;

        cursor = db.rawQuery("SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 " +
                        "AND IsDeleted = 0 AND Module = 'invoice' ORDER BY TagName COLLATE NOCASE"
                , null);

        int cols = cursor.getColumnCount();

        while (cursor.moveToNext()) {
            JSONObject jobject = new JSONObject();
            try {
                for (int i = 0; i < cols; i++) {
                    String colValue = cursor.getString(i);
                    // A null column is stored as "" so that every key is present for
                    // DropDownAdapter and for getString in the click handler.
                    if (colValue == null)
                        colValue = "";
                    jobject.put(cursor.getColumnName(i), colValue);
                }
                tagMasterList.add(jobject);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        cursor.close();

        return 1;
    }

    private int getTagRelationData() {

        SQLiteDatabase db = null;

        db = Utls.getDbObject(this);

        String query = "SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color " +
                "FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 " +
                "WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'invoice'";
        // With the InvoiceID default of "", this query only returns relations stored under that
        // same value.
        Cursor cursor = db.rawQuery(query, new String[]{InvoiceID});
        tagRelArray = new ArrayList<TagObject>();
        while (cursor.moveToNext()) {
            String tagRelID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
            String tagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
            String tagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
            String tagColor = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
            TagObject tagObject = new TagObject(tagName,tagColor,tagID,tagRelID);
            tagRelArray.add(tagObject);
        }
        cursor.close();

        return 2;
    }

    // Removes the first entry with the given ID from the list and returns the list
    private ArrayList<JSONObject> contains(ArrayList<JSONObject> tagMasterList, String ID) {
        try {
            for (int i = 0; i < tagMasterList.size(); i++) {
                JSONObject item = tagMasterList.get(i);
                if (item.getString("ID").equals(ID)) {
                    tagMasterList.remove(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagMasterList;
    }

    private void showTagsPopup(final View popupView){

        if(tagMasterList.size() > 0){

            // This copy keeps the removals from touching tagMasterList, so tags removed here come
            // back when the popup is next opened.
            ArrayList<JSONObject> listItem = new ArrayList<JSONObject>();
            if(tagRelArray.size() > 0){
                listItem.addAll(tagMasterList);
                for(TagObject tag: tagRelArray){
                    listItem = contains(listItem,tag.getTagID());
                }
            }else{
                listItem.addAll(tagMasterList);
            }

            // Every active tag is already on the invoice, so there is nothing left to offer.
            if (listItem.size() == 0) {
                Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
                return;
            }

            popupView.setFocusable(true);
            int width = popupView.getWidth();
            final PopupWindow popup = new PopupWindow(this);
            LinearLayout layout = (LinearLayout) findViewById(R.id.popup);
            LayoutInflater layoutInflater = (LayoutInflater) this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            View plsv = layoutInflater.inflate(R.layout.popup_layout_esm, layout);
            plsv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            ListView listView = (ListView) plsv.findViewById(R.id.list);
            DropDownAdapter adapter = new DropDownAdapter(this, listItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                JSONObject object = adapter.getItem(position);
                try {
                    ArrayList<TagObject> tmpList = new ArrayList<>();
                    // Each added tag gets a new random relation UUID, which is the key the close
                    // button later deletes by.
                    TagObject tagObject = new TagObject(object.getString("DisplayName"),object.getString("Color"),object.getString("ID"), UUID.randomUUID().toString());
                    tmpList.add(tagObject);
                    // tagRelArray is updated before the popup closes, so opening the popup again
                    // leaves this tag out.
                    tagRelArray.addAll(tmpList);
                    // false appends only the new chip, without rebuilding the tags already shown.
                    addTags(false,tmpList);
                    newTagRelArray.addAll(tmpList);
                    InvoiceUtls.addTagsToDB(this,tagObject.convertToJsonObject(),"",InvoiceID,"invoice");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();
            });

            popup.setContentView(plsv);
            popup.setWidth(width);
            popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(popupView);

        }else{
            Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
        }

    }

    private void addTags(boolean isNeedToClear,ArrayList<TagObject> tagListToAdd){
        if(isNeedToClear)
            glTags.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        for (TagObject names : tagListToAdd) {
            final String tagRelID = names.getTagRelUUID();
            View tagView = inflater.inflate(R.layout.item_chip, null);
            TextView tagName = (TextView) tagView.findViewById(R.id.tvName);
            // Color.parseColor throws on a stored color it cannot parse, and this stops drawing
            // the remaining chips.
            int color = Color.parseColor(names.getTagColor());

            GradientDrawable drawable = (GradientDrawable) tagView.getBackground();
            drawable.setColor(color);
            int solidColor = tagView.getSolidColor();
            // This is a luma weighting of 0.299/0.587/0.114, scaled to 0..1. For example, pure red
            // gives 0.299, which picks white text. The choice is overwritten below, though, by the
            // test against "#FFFFFF".
            double brightness = (Color.red(solidColor) * 0.299 + Color.green(solidColor) * 0.587 + Color.blue(solidColor) * 0.114) / 255.0;

            if (brightness > 0.5) {
                tagName.setTextColor(Color.BLACK);
            } else {
                tagName.setTextColor(Color.WHITE);
            }

            tagView.setTag(names.getTagName());
            tagName.setText(names.getTagName());

            // Only an exact white chip gets dark text; every other color gets white text.
            if(names.getTagColor().equalsIgnoreCase("#FFFFFF")){
                ((TextView)tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
            }else{
                ((TextView)tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
            }

            // second permission flag allows removing tags
            if(String.valueOf(tagPermission.charAt(1)).equals("1")){
                tagView.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    // The relation row is deleted here, and the deletion is logged in
                    // hvac_delete_tbl_log, keyed by TagRelationID with a new response UUID and the
                    // current time, so the deletion can be sent to the server.
                    SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                    db.delete("hvac_tag_relation","TagRelationID = ?",new String[]{tagRelID});
                    db.execSQL("INSERT INTO hvac_delete_tbl_log (" +
                            "DeviceResponseID," +
                            "TableName," +
                            "FieldName," +
                            "PrimaryID," +
                            "DeletedDate) VALUES (" +
                            "?," +
                            "'hvac_tag_relation'," +
                            "'TagRelationID'," +
                            "?," +
                            "?)",
                            new Object[]{UUID.randomUUID().toString(), tagRelID, InvoiceUtls.getCurrentDateTime()});
                    db.close();
                    glTags.removeView(tagView);
                    // This removes by object identity, since it uses the same TagObject that was
                    // captured when the chip was built.
                    tagRelArray.remove(names);
                });
            }else{
                tagView.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            glTags.addView(tagView);
        }
    }

    private void setProgress() {

        progressDialog = new ProgressDialog(ViewCart.this);
        progressDialog.setCancelable(true);
        String message = "Saving and synchronizing data with server...";

        progressDialog.setMessage(Html.fromHtml("<big>" + message + "</big>"));

        // Style 0 is ProgressDialog.STYLE_SPINNER.
        progressDialog.setProgressStyle(0);
        progressDialog.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This check runs on every resume, including a resume that follows onRestart, so on a
        // restart it runs twice.
        checkTodayLogin();

        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        checkTodayLogin();

        isAllowDownPayment = InvoiceUtls.isAcceptDownPayment(this);

        setInvoiceDetails();

        // The empty flag is recomputed before setCartList, which reads it.
        isemptyitem = isCartEmpty();
        setCartList();
    }

    @Override
    protected void onDestroy() {
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

}
