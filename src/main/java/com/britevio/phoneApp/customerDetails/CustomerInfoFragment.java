/*
 * Shows one customer's record, billing and service addresses, service-agreement state and tags,
 * and lets the user remove tags or open the customer edit screen. onCreate reads the customer and
 * location keys from the arguments, and onViewCreated then runs initUI. initUI reads the tag
 * permission string and calls loadData, which runs four database reads on an io thread. Each read
 * fills a shared field (selectedCustomer, billingLocObj, serviceLocObj, tagRelArray) and emits a
 * marker number, and each emission re-renders the view on the main thread. Removing a tag deletes
 * its relation row and writes a matching entry to the delete-log table.
 */
package com.britevio.phoneApp.customerDetails;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentCustomerInfoBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.view.customviews.tagView.TagObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerInfoFragment extends BaseFragment {

    /**
     * Assigned in onCreateView and used by every render method, so those methods must run only
     * after the view exists.
     */
    FragmentCustomerInfoBinding binding;
    /**
     * Filled from the fragment arguments; Bundle.getString returns null for a missing key, which
     * showOptions checks for LocationID before building the popup.
     */
    String CustomerID = "", LocationID = "", CustomerName = "";
    int CustomerPID = 0;
    /**
     * The three objects are replaced on the io thread by the query methods and read on the main
     * thread by setCustomerData; until a query has run, each holds an empty object whose getString
     * calls throw.
     */
    JSONObject selectedCustomer = new JSONObject(), billingLocObj = new JSONObject(), serviceLocObj = new JSONObject();
    /**
     * Replaced wholesale by getTagRelationData and shrunk one entry at a time when a tag chip is
     * removed.
     */
    ArrayList<TagObject> tagRelArray = new ArrayList<>();
    /**
     * A flag string read by character position: index 1 enables tag removal and index 2 enables
     * showing tags; the four-character default keeps both charAt calls in range before initUI
     * loads the real value.
     */
    String tagPermission = "0000";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the fields keep their empty defaults and every query matches on an
        // empty CustomerID.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            CustomerPID = getArguments().getInt("CustomerPID");
            CustomerName = getArguments().getString("CustomerName");
            LocationID = getArguments().getString("LocationID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned root to
        // the container.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_customer_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        // The title comes straight from the passed-in name, before any database data has loaded.
        setTitle(CustomerName);
        initBackButton();
        initOptionMenu().setOnClickListener(view -> showOptions(view));
        // Read before loadData because the subscriber checks this string on every emission.
        tagPermission = InvoiceUtls.getTechTagPermission(requireContext());
        loadData();
    }

    private void showOptions(View v) {
        // The edit popup needs a selected location; with none, only a toast is shown and nothing
        // else is built.
        if (LocationID == null || LocationID.isEmpty()) {
            showToast("Please Select Location");
            return;
        }
        v.setFocusable(true);
        PopupWindow popupWindow;
        LinearLayout buttonLayout;
        // A fresh popup and layout are built on each tap, so nothing carries over between
        // openings.
        popupWindow = new PopupWindow(getActivity());
        buttonLayout = new LinearLayout(getActivity());
        // Create a vertical linear layout
        buttonLayout.setOrientation(LinearLayout.VERTICAL);
        buttonLayout.setPadding(10, 10, 20, 10);
        buttonLayout.setBackgroundResource(R.drawable.popup_layout_shade); // Optional background
        // Layout parameters for buttons
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(10, 10, 10, 10); // Add spacing between buttons

        // Create Edit text view
        TextView editView = new TextView(getActivity());
        editView.setTextSize(16); // Adjust font size
        editView.setText("Edit Customer Info"); // Set the text
        editView.setLayoutParams(params); // Set layout parameters


        // The tap closes the popup first, then navigates to the add/edit screen with customerEdit
        // set to true so that screen opens the existing customer rather than a new one.
        editView.setOnClickListener(edtView -> {
            popupWindow.dismiss();

            Bundle bundle = new Bundle();
            bundle.putBoolean("customerEdit",true);
            bundle.putString("CustomerID", CustomerID);
            bundle.putInt("CustomerPID",CustomerPID);
            Navigation.findNavController(requireView()).navigate(R.id.action_customerInfoFragment_to_customerAddEditFragment, bundle);

        });


        // Add buttons to layout
        buttonLayout.addView(editView);

        // Set content view to popup
        popupWindow.setContentView(buttonLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input, so a back press or a touch outside closes it.
        popupWindow.setFocusable(true);
        // The transparent drawable lets the shaded background set on buttonLayout show through
        // without a second frame around it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Show the popup window anchored to the clicked view
        int offsetX = -100; // Adjust as needed, based on the view's position
        // offsetX of -100 shifts the popup left of the anchor view, which is the option-menu
        // button passed in from initUI.
        int offsetY = 0;   // Positive value moves it below the view
        int gravity = android.view.Gravity.CENTER;
        popupWindow.showAsDropDown(v, offsetX, offsetY, gravity);
        // optional elevation (for shadow)
        popupWindow.setElevation(10);
    }

    /**
     * The four reads run in a fixed order and emit 1, 2, 1 and 3; only the tag read's 3 is
     * distinguished, so customer data is re-rendered on each emission while tags are built once.
     */
    private void loadData() {
        // If any query throws, onError is raised and later queries are skipped; the error is only
        // printed.
        Observable.<Integer>create(subscriber -> {
                    try {
                        subscriber.onNext(getCustomerData());
                        subscriber.onNext(getBillingLocationData());
                        subscriber.onNext(getServiceLocationData());
                        subscriber.onNext(getTagRelationData());
                        subscriber.onCompleted();
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(intBck -> {
                    // Runs on every emission; the last run comes after the tag query, by which
                    // point all three JSON objects have been assigned.
                    setCustomerData();
                    setServiceAgreementsStatus();
                    // Index 2 of the permission string decides whether the tag section is shown at
                    // all; when it is not "1", the label and the tag container are hidden on every
                    // emission.
                    if (String.valueOf(tagPermission.charAt(2)).equals("1")) {
                        // tag data is the last emission
                        if (intBck == 3) {
                            addTags(true, tagRelArray);
                        }
                    } else {
                        binding.tv77.setVisibility(View.GONE);
                        binding.llTags.setVisibility(View.GONE);
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * With isLoading true, the existing chips are cleared first, so rebuilding from tagRelArray
     * does not duplicate chips. Each chip gets its background colour from the tag, and a close
     * icon whose use depends on the permission string.
     */
    private void addTags(boolean isLoading, ArrayList<TagObject> addTagList) {
        if (isLoading) {
            binding.glTags.removeAllViews();
        }
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (TagObject tag : addTagList) {
            String tagRelUUID = tag.getTagRelUUID();
            View view = inflater.inflate(R.layout.item_chip, null);
            TextView chipText = view.findViewById(R.id.tvName);

            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as an empty colour value.
            int tagColor = Color.parseColor(tag.getTagColor());
            // mutate() gives this chip its own drawable state, so recolouring it does not change
            // other views that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) view.getBackground().mutate();
            drawable.setColor(tagColor);

            int bgColor = view.getSolidColor();
            int red = Color.red(bgColor);
            int green = Color.green(bgColor);
            int blue = Color.blue(bgColor);
            // This uses weighted luminance on a 0 to 1 scale. Pure yellow (255,255,0) gives
            // (0.299*255 + 0.587*255)/255 = 0.886, so the text would be black; pure blue (0,0,255)
            // gives 0.114, so it would be white.
            double luminance = (0.299 * red + 0.587 * green + 0.114 * blue) / 255;

            if (luminance > 0.5) {
                chipText.setTextColor(Color.BLACK);
            } else {
                chipText.setTextColor(Color.WHITE);
            }

            view.setTag(tag.getTagName());
            chipText.setText(tag.getTagName());

            // Whatever colour the luminance test chose is replaced here: only a tag colour of
            // exactly #FFFFFF (any letter case) gets dark #1F1F1F text, and every other colour
            // gets white text.
            if (tag.getTagColor().equalsIgnoreCase("#FFFFFF")) {
                TextView textView = view.findViewById(R.id.tvName);
                textView.setTextColor(Color.parseColor("#1F1F1F"));
            } else {
                TextView textView = view.findViewById(R.id.tvName);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // Index 1 of the permission string allows removal; without it, the close icon is
            // hidden and the chip is display-only.
            if (String.valueOf(tagPermission.charAt(1)).equals("1")) {
                // Each listener captures its own tag and view, so a tap removes only that chip.
                // The relation row is deleted, a delete-log entry is written with a new UUID, the
                // current time and the deleted relation id, and then the chip is dropped from the
                // layout and from tagRelArray.
                view.findViewById(R.id.ivClose).setOnClickListener(v -> {
                    getDataBase().delete("hvac_tag_relation", "TagRelationID = ?", new String[]{String.valueOf(tagRelUUID)});
                    String relationUUID = UUID.randomUUID().toString();
                    String dateTime = InvoiceUtls.getCurrentDateTime();
                    getDataBase().execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) " +
                            "VALUES (?,'hvac_tag_relation','TagRelationID',?,?)",
                            new Object[]{relationUUID, String.valueOf(tagRelUUID), String.valueOf(dateTime)});
                    getDataBase().close();
                    binding.glTags.removeView(view);
                    tagRelArray.remove(tag);
                });
            } else {
                view.findViewById(R.id.ivClose).setVisibility(View.GONE);
            }
            binding.glTags.addView(view);
        } // end for loop
    }

    private int getTagRelationData() {
        // The inner join keeps only tags that are active and not deleted, and the customer filter
        // keeps only relations for this customer's UUID with module 'customer'.
        Cursor c = getDataBase().rawQuery("SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color FROM hvac_tag_relation as rel JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 WHERE rel.ModulePrimaryUUID = ? AND rel.Module = 'customer'", new String[]{CustomerID});
        // A new list is assigned rather than clearing the old one, so a list already handed to
        // addTags is not changed while it is being iterated.
        tagRelArray = new ArrayList<>();
        while (c.moveToNext()) {
            String TagRelUUID = c.getString(c.getColumnIndexOrThrow("TagRelUUID"));
            String TagID = c.getString(c.getColumnIndexOrThrow("TagID"));
            String TagName = c.getString(c.getColumnIndexOrThrow("TagName"));
            String TagColor = c.getString(c.getColumnIndexOrThrow("Color"));
            tagRelArray.add(new TagObject(TagName, TagColor,TagID, TagRelUUID));
        }
        c.close();
        // The value 3 is the marker the subscriber in loadData waits for before building tag
        // chips.
        return 3;
    }

    // set service agreements status
    public void setServiceAgreementsStatus() {
        // The image is reset to inactive first because this runs on every emission, so a customer
        // with no active agreement never keeps a stale active icon.
        binding.ivActiveSA.setImageResource(R.drawable.inactive);
        if (InvoiceUtls.hasActiveServiceAgreementForCustomer(requireContext(), CustomerID)) {
                binding.ivActiveSA.setImageResource(R.drawable.active);
        }
    }

    /**
     * Reads every value from the three JSON objects and writes them to the bound views inside one
     * try block. A missing key makes getString or getInt throw, which skips all later setText
     * calls in the same run.
     */
    private void setCustomerData() {
        try {
            String FirstName = selectedCustomer.getString("FirstName");
            String LastName = selectedCustomer.getString("LastName");
            String FullName = selectedCustomer.getString("FullName");
            String CompanyName = selectedCustomer.getString("CompanyName");
            String CustomerType = selectedCustomer.getString("CustomerType");
            String Comments = selectedCustomer.getString("Comments");
            String LeadSourceName = selectedCustomer.getString("LeadSourceName");
            String PhoneCell = selectedCustomer.getString("PhoneCell");
            String PhoneHome = selectedCustomer.getString("PhoneHome");
            String PhoneWork = selectedCustomer.getString("PhoneWork");
            String PhoneOther = selectedCustomer.getString("PhoneOther");
            String EmailWork = selectedCustomer.getString("EmailWork");
            String EmailPersonal = selectedCustomer.getString("EmailPersonal");
            String PrimaryPhoneType = selectedCustomer.getString("PrimaryPhoneType");
            String SecondaryPhoneType = selectedCustomer.getString("SecondaryPhoneType");
            String AlternativePhoneType = selectedCustomer.getString("AlternativePhoneType");
            String OtherPhoneType = selectedCustomer.getString("OtherPhoneType");
            String PrimaryEmailType = selectedCustomer.getString("PrimaryEmailType");
            String SecondaryEmailType = selectedCustomer.getString("SecondaryEmailType");
            String PrimaryPhoneLabel = selectedCustomer.getString("PrimaryPhoneLabel");
            String SecondaryPhoneLabel = selectedCustomer.getString("SecondaryPhoneLabel");
            String AlternativePhoneLabel = selectedCustomer.getString("AlternativePhoneLabel");
            String OtherPhoneLabel = selectedCustomer.getString("OtherPhoneLabel");
            String CustomerNum = selectedCustomer.getString("CustomerNum");
            String CreatedDate = selectedCustomer.getString("CreatedDate");

            // Each phone line becomes "(type) number, label", and both parts are optional. For
            // example, number 555-1234 with type Mobile and label Main gives "(Mobile) 555-1234,
            // Main", and a blank number gives an empty string whatever the type or label. The same
            // pattern repeats for home, work and other numbers.
            String total = "";
            if (PhoneCell != null && !PhoneCell.trim().equals("")) {
                // The type variable is overwritten with its wrapped form, so it is only valid for
                // building this line.
                if (PrimaryPhoneType != null && !PrimaryPhoneType.trim().equals("")) {
                    PrimaryPhoneType = "(" + PrimaryPhoneType + ") ";
                } else {
                    PrimaryPhoneType = "";
                }
                total = PrimaryPhoneType + PhoneCell;
                if (PrimaryPhoneLabel != null && !PrimaryPhoneLabel.trim().equals("")) {
                    total += ", " + PrimaryPhoneLabel;
                }
            }
            String cell = total;

            total = "";
            if (PhoneHome != null && !PhoneHome.trim().equals("")) {
                if (SecondaryPhoneType != null && !SecondaryPhoneType.trim().equals("")) {
                    SecondaryPhoneType = "(" + SecondaryPhoneType + ") ";
                } else {
                    SecondaryPhoneType = "";
                }
                total = SecondaryPhoneType + PhoneHome;
                if (SecondaryPhoneLabel != null && !SecondaryPhoneLabel.trim().equals("")) {
                    total += ", " + SecondaryPhoneLabel;
                }
            }
            String home = total;

            total = "";
            if (PhoneWork != null && !PhoneWork.trim().equals("")) {
                if (AlternativePhoneType != null && !AlternativePhoneType.trim().equals("")) {
                    AlternativePhoneType = "(" + AlternativePhoneType + ") ";
                } else {
                    AlternativePhoneType = "";
                }
                total = AlternativePhoneType + PhoneWork;
                if (AlternativePhoneLabel != null && !AlternativePhoneLabel.trim().equals("")) {
                    total += ", " + AlternativePhoneLabel;
                }
            }
            String work = total;

            total = "";
            if (PhoneOther != null && !PhoneOther.trim().equals("")) {
                if (OtherPhoneType != null && !OtherPhoneType.trim().equals("")) {
                    OtherPhoneType = "(" + OtherPhoneType + ") ";
                } else {
                    OtherPhoneType = "";
                }
                total = OtherPhoneType + PhoneOther;
                if (OtherPhoneLabel != null && !OtherPhoneLabel.trim().equals("")) {
                    total += ", " + OtherPhoneLabel;
                }
            }
            String other = total;

            /******************** Primary and secondary email ************************/

            String PersonalEmail = "";
            // Emails follow the phone pattern without a label: type Home with a personal address
            // shows "(Home) " before the address.
            if (EmailPersonal != null && !EmailPersonal.trim().equals("")) {
                if (PrimaryEmailType != null && !PrimaryEmailType.trim().equals("")) {
                    PrimaryEmailType = "(" + PrimaryEmailType + ") ";
                } else {
                    PrimaryEmailType = "";
                }
                PersonalEmail = PrimaryEmailType + EmailPersonal;
            }

            String WorkEmail = "";
            if (EmailWork != null && !EmailWork.trim().equals("")) {
                if (SecondaryEmailType != null && !SecondaryEmailType.trim().equals("")) {
                    SecondaryEmailType = "(" + SecondaryEmailType + ") ";
                } else {
                    SecondaryEmailType = "";
                }
                WorkEmail = SecondaryEmailType + EmailWork;
            }

            binding.tvCusNum.setText(CustomerNum);
            binding.tvFirstName.setText(FirstName);
            binding.tvLastName.setText(LastName);
            binding.tvCustomerName.setText(FullName);
            binding.tvCompany.setText(CompanyName);
            binding.tvCustPrimaryPhone.setText(cell);
            binding.tvCustSecondaryPhone.setText(home);
            binding.tvCustAlternativePhone.setText(work);
            binding.tvCustOtherPhone.setText(other);
            binding.tvCustPrimaryEmail.setText(PersonalEmail);
            binding.tvCustSecondaryEmail.setText(WorkEmail);
            binding.tvLeadSource.setText(LeadSourceName);
            binding.tvCustomerType.setText(CustomerType);
            binding.tvComments.setText(Comments);
            binding.billingStreet1.setText(billingLocObj.getString("Street1"));
            binding.billingStreet2.setText(billingLocObj.getString("Street2"));
            binding.billingCity.setText(billingLocObj.getString("City"));
            binding.billingState.setText(billingLocObj.getString("State"));
            binding.billingZip.setText(billingLocObj.getString("Zip"));

            binding.serviceLocationName.setText(serviceLocObj.getString("LocationName"));
            binding.serviceStreet1.setText(serviceLocObj.getString("Street1"));
            binding.serviceStreet2.setText(serviceLocObj.getString("Street2"));
            binding.serviceCity.setText(serviceLocObj.getString("City"));
            binding.serviceState.setText(serviceLocObj.getString("State"));
            binding.serviceZip.setText(serviceLocObj.getString("Zip"));

            // The stored values are strings, and getInt parses them; a value of 1 shows "Yes", and
            // any other number shows "No".
            String DNSTxt = selectedCustomer.getInt("DoNotService") == 1 ? "Yes" : "No";
            binding.tvDNS.setText(DNSTxt);

            // The DoNotEmail value maps as follows: 1 shows Email, 2 shows SMS, 3 shows Both, and
            // any other number keeps None. An empty or non-numeric value throws and ends this
            // method.
            String CommPrefTxt = "None";
            if (selectedCustomer.getInt("DoNotEmail") == 1) {
                CommPrefTxt = "Email";
            } else if (selectedCustomer.getInt("DoNotEmail") == 2) {
                CommPrefTxt = "SMS";
            } else if (selectedCustomer.getInt("DoNotEmail") == 3) {
                CommPrefTxt = "Both";
            }
            binding.tvCommPref.setText(CommPrefTxt);

            String BillingTermName = InvoiceUtls.getBillingTermsName(getActivity(), selectedCustomer.getString("BillingTermID"));
            binding.tvBillingTerms.setText(BillingTermName);

            String templateType = selectedCustomer.getString("TemplateType");
            if(templateType == null){
                templateType = "Single";
            }
            // Only the exact value "Single" gives the one-column text; anything else, including an
            // empty string, gives the two-column text.
            String TemplateTypeStr = templateType.equals("Single") ? "1 Column - Amount Only" : "2 Columns - Amount and Service Agreement";
            binding.tvInvTemplate.setText(TemplateTypeStr);

            // Converts the stored "yyyy-MM-dd HH:mm:ss" form to a short "MMM d, yyyy" form. If
            // parsing fails, for example on an empty value, the raw string is shown unchanged.
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            try {
                Date originalDate = originalFormat.parse(CreatedDate);
                SimpleDateFormat desiredFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
                CreatedDate = desiredFormat.format(originalDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            binding.tvCreatedDate.setText(CreatedDate);
        } catch (Exception je) {
            je.printStackTrace();
        }
    }

    private Integer getCustomerData(){
        // Selects every customer column plus the type name from a left join, so a customer without
        // a type still returns a row, with an empty type.
        Cursor cursor = getDataBase().rawQuery("SELECT customer.*,type.CustomerType FROM hvac_customer as customer  LEFT JOIN hvac_customer_type AS type ON customer.CustomerTypeID = type.ID WHERE CustomerID = ? ", new String[]{""+ CustomerID});
        int cntCol = cursor.getColumnCount();
        // Only the first row is used. If no row matches, selectedCustomer keeps its previous
        // object, which is empty on the first load.
        if (cursor.moveToNext()) {
            selectedCustomer = new JSONObject();
            for (int i = 0; i < cntCol; i++) {
                try {
                    // SQL NULLs are stored as empty strings, so the later blank checks in
                    // setCustomerData see "" and not a missing key.
                    String cursorValue = cursor.getString(i);
                    if (cursorValue == null)
                        cursorValue = "";
                    selectedCustomer.put(cursor.getColumnName(i), cursorValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception ends the copy, leaving selectedCustomer with only the columns
                    // read so far.
                    break;
                }
            }
        }
        cursor.close();
        // The marker 1 is not distinguished by the subscriber; it only triggers a re-render.
        return 1;
    }

    private Integer getBillingLocationData(){
        String query = "SELECT LocationID,LocationName,Street1,Street2,City,State,Zip";
        query += " FROM hvac_customer_location";
        // The query takes the first non-deleted billing location of the customer, and the order is
        // not fixed when there are several.
        query += " WHERE isDelete=0 AND IsBilling=1 AND CustomerID=?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{String.valueOf(CustomerID)});
        int cntCol = cursor.getColumnCount();
        // The object is reset before querying, so with no billing location it stays empty and the
        // billing getString calls in setCustomerData throw.
        billingLocObj = new JSONObject();
        if (cursor.moveToNext()) {
            for (int i = 0; i < cntCol; i++) {
                try {
                    String cursorValue = cursor.getString(i);
                    if (cursorValue == null)
                        cursorValue = "";
                    billingLocObj.put(cursor.getColumnName(i), cursorValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        cursor.close();
        // The marker 2 only triggers a re-render in the subscriber.
        return 2;
    }

    private Integer getServiceLocationData(){
        String query = "SELECT LocationID,LocationName,Street1,Street2,City,State,Zip,SalesTaxCode";
        query += " FROM hvac_customer_location";
        // This query has no delete filter, so the selected location loads even if it is flagged
        // deleted; SalesTaxCode is read but not shown by this class.
        query += " WHERE  CustomerID=? AND LocationID=?";
        Cursor cursor = getDataBase().rawQuery(query, new String[]{String.valueOf(CustomerID), String.valueOf(LocationID)});
        int cntCol = cursor.getColumnCount();
        // Reset before querying so a location id with no matching row leaves an empty object and
        // not the previous location.
        serviceLocObj = new JSONObject();
        if (cursor.moveToNext()) {
            for (int i = 0; i < cntCol; i++) {
                try {
                    String cursorValue = cursor.getString(i);
                    if (cursorValue == null)
                        cursorValue = "";
                    serviceLocObj.put(cursor.getColumnName(i), cursorValue);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        cursor.close();
        // Returns 1, the same marker as the customer query, because the subscriber treats every
        // marker other than 3 the same way.
        return 1;
    }
}
