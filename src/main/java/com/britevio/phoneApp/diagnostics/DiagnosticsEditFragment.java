/*
 * Shows and edits one stored diagnostic report. It loads the report, its equipment, components,
 * photos and signature from the local database on an io thread, then renders each part on the main
 * thread. Status changes, photo deletion and signature removal are written straight back to the
 * database, and the affected report row gets WebSynchFlag 0. loadData runs six loaders in a fixed
 * order, and each returns a code that the subscriber maps to a display method; the equipment-image
 * loader reads EquipmentID from the object that the join loader fills before it. Popup menus built
 * in code lead to email, SMS, row sync and the edit screens reached by navigation, and
 * simpleCallBack reloads the screen when a sync or download reports back.
 */
package com.britevio.phoneApp.diagnostics;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.britevio.control.util.DealerPriority;
import com.britevio.p3phoneapp.InvoiceUtls;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticsAddEditBinding;
import com.britevio.p3phoneapp.databinding.ItemDiagComponentBinding;
import com.britevio.p3phoneapp.databinding.ItemDiagnosticImageBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.photo.PhotoViewPagerAdapter;
import com.britevio.ppp.Temp.Util;
import com.britevio.ppp.Webservices.DownloadFiles;
import com.britevio.ppp.interfaces.RetroAPIService;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.CustomerDetailsDownloadData.DownloadDataResponse;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.dialog.TempDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the header controls and as the SimpleCallback passed to the row
 * sync and to the file download, so their results arrive in simpleCallBack.
 */
public class DiagnosticsEditFragment extends BaseFragment implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    /**
     * binding is set in onCreateView and used by every display method; layoutInflater is kept so
     * row bindings can be inflated later, outside onCreateView.
     */
    FragmentDiagnosticsAddEditBinding binding;
    LayoutInflater layoutInflater;
    /**
     * diagObject holds the plain hvac_diag_report row; diagEquipmentObject holds the joined
     * report, equipment and system row. Both map column names to strings, with SQL nulls stored as
     * "".
     */
    JSONObject diagObject, diagEquipmentObject;
    String CustomerID,LocationID,billingLocationID;
    /**
     * These identity values are read from the fragment arguments in onCreate and forwarded into
     * navigation bundles and the row sync.
     */
    int CustomerPID = 0 ,LocationPID= 0,IsPrimary = 0,ScheduleID = 0, DoNotEmailFlag = 0;
    /**
     * Filled by displayDiagAndEquipmentData and read by gotoRepair, so a repair opened before the
     * header has displayed receives "".
     */
    String SystemID = "";
    String ReportID = "";
    String DiagRefNo ="" ;
    /**
     * Rows are kept in the same order as their views in llComponents; the position captured for
     * each row lets changeDiagStatus replace the matching element in place.
     */
    ArrayList<JSONObject> componentArray = new ArrayList<>();
    /**
     * Status names in StatusID order; a name's position in this list chooses its icon and the next
     * status in the click cycle.
     */
    ArrayList<String> mDiagnosticStatusArray = new ArrayList<>();
    ArrayList <JSONObject> diagnosticsImages=new ArrayList<>();
    ArrayList<JSONObject> equipmentImages = new ArrayList<>();

    String SignaturImgName = "";
    /**
     * Count of equipment images listed in the database whose files are not on disk; set by
     * displayEquipmentImage and checked by subOptions to decide whether to offer the download
     * entry.
     */
    int downloadImageCount =0;

    /**
     * Neither parameter is stored; the returned fragment carries an empty arguments bundle, so
     * onCreate leaves every identity field at its initial value.
     */
    public static DiagnosticsEditFragment newInstance(String param1, String param2) {
        DiagnosticsEditFragment fragment = new DiagnosticsEditFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing string keys give null and missing int keys give 0, except ReportID and
        // DiagRefNo, which default to "" so the SQL bindings and the title get a string.
        if (getArguments() != null) {
            CustomerID = getArguments().getString("CustomerID");
            LocationID = getArguments().getString("LocationID");
            billingLocationID = getArguments().getString("billingLocationID");
            CustomerPID = getArguments().getInt("CustomerPID");
            LocationPID = getArguments().getInt("LocationPID");
            IsPrimary = getArguments().getInt("IsPrimary");
            DoNotEmailFlag = getArguments().getInt("DoNotEmailFlag");
            ScheduleID = getArguments().getInt("ScheduleID",0);
            ReportID = getArguments().getString("ReportID","");
            DiagRefNo = getArguments().getString("DiagRefNo","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The view tree comes from data binding; the inflater is kept in a field for the per-row
        // bindings inflated in the display methods.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_diagnostics_add_edit, container, false);
        layoutInflater = inflater;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no DiagRefNo argument the title is just "Diagnostics ".
        setTitle("Diagnostics "+ DiagRefNo);
        initBackButton();
        initOptionMenu().setOnClickListener(v -> showMainOptions(v));
        // The background load starts first; initUI then wires the listeners and records the active
        // customer page, neither of which needs the loaded data.
        loadData();
        initUI();
    }

    private void initUI() {
        binding.llSignature.setOnClickListener(this);
        binding.ivRemoveSignature.setOnClickListener(this);
        binding.ivOption.setOnClickListener(this);
        binding.etNotes.setOnClickListener(this);
        binding.ivOptionPhoto.setOnClickListener(this);
        setActiveCustomerPage();
        Utls.setActiveCustomerAndLocation(requireContext(),CustomerID,LocationID);
    }

    /**
     * Records this screen as the active customer page, using a copy of all fragment arguments so
     * every identity key is kept, plus the page name and current ReportID.
     */
    private void setActiveCustomerPage() {
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
        bundle.putString("PageName", "DiagnosticsEdit");
        bundle.putString("ReportID", ReportID);
        Utls.setCustomerActivePage(requireContext(),bundle);
    }


    /**
     * Builds the header menu in code as a vertical layout of three text entries; each entry
     * dismisses the popup before running its action.
     */
    private void showMainOptions(View v) {
        v.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parms);
        parms.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = 5;
        parms1.bottomMargin = 5;

        TextView txtedit = new TextView(getActivity());
        txtedit.setTextSize(16);
        txtedit.setText("Email");
        txtedit.setLayoutParams(parms1);
        txtedit.setPadding(2, 5, 2, 5);
        layout.addView(txtedit);
        txtedit.setOnClickListener(view -> {
            popup.dismiss();
            // Email is offered here but may only show an alert, depending on DoNotEmailFlag.
            sentEmail();
        });

        TextView txtsms = new TextView(getActivity());
        txtsms.setTextSize(16);
        txtsms.setText("SMS");
        txtsms.setPadding(2, 5, 2, 5);
        txtsms.setLayoutParams(parms1);
        layout.addView(txtsms);
        txtsms.setOnClickListener(view -> {
            popup.dismiss();
            sentSms();
        });

        TextView txtSync = new TextView(getActivity());
        txtSync.setTextSize(16);
        txtSync.setText("Sync");
        txtSync.setLayoutParams(parms1);
        txtSync.setPadding(2, 5, 2, 5);
        layout.addView(txtSync);
        txtSync.setOnClickListener(view -> {
            popup.dismiss();
            // Starts the row sync for this report; its result is handled in simpleCallBack.
            reportSync();
        });

        setRegularFont(txtSync);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchored below the tapped view and shifted 100 pixels to the left.
        popup.showAsDropDown(v, -100, 0, 17);
        popup.setElevation(10f);
    }

    /**
     * Email is allowed only when DoNotEmailFlag is 1 or 3; sentSms accepts 2 or 3. So a flag of 3
     * enables both channels, 0 enables neither, and a refused channel shows the matching alert
     * instead.
     */
    private void sentEmail() {
        try {
            if (DoNotEmailFlag == 1 || DoNotEmailFlag == 3) {

                Bundle bundle = new Bundle();
                bundle.putString("ReportID", ReportID);
                bundle.putString("type", "diagnostic");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                // The whole report row is passed as a JSON string, so diagObject must already be
                // loaded; if it is still null, the NullPointerException is caught and only
                // printed, and no navigation happens.
                bundle.putString("reportObj", diagObject.toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_emailFragment, bundle);
            } else {
                new TempDialog().alertDoNotEmail(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sentSms() {
        try {
            // Builds the same bundle as the email path; only the permitted flag values and the
            // destination differ.
            if (DoNotEmailFlag == 2 || DoNotEmailFlag == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("ReportID", ReportID);
                bundle.putString("type", "diagnostic");
                bundle.putString("CustomerID", CustomerID);
                bundle.putString("LocationID", LocationID);
                bundle.putString("billingLocationID", billingLocationID);
                bundle.putInt("CustomerPID", CustomerPID);
                bundle.putInt("LocationPID", LocationPID);
                bundle.putInt("IsPrimary", IsPrimary);
                bundle.putString("reportObj", diagObject.toString());
                Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_smsFragment, bundle);
            } else {
                new TempDialog().alertDoNotSMS(getActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void reportSync() {
        try {
            // The dialog opens before the sync starts; simpleCallBack closes it on success or
            // shows a retry button on failure.
            setDialog();
            // The message uses DiagnosticRefNo from diagObject; a missing key throws
            // JSONException, which skips the sync call below.
            rowSync("Synchronizing Diagnostic Report #" + diagObject.getString("DiagnosticRefNo"));
            // Passing this fragment as the callback routes the sync outcome into simpleCallBack.
            new CustomerReportRowSync(
                    getActivity(),
                    diagObject,
                    this,
                    CustomerID,
                    CustomerPID,
                    LocationPID,
                    LocationID,
                    billingLocationID,
                    IsPrimary,
                    "diagnostic",
                    ReportID
            ).rowSync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the six database loaders on an io thread and reacts on the main thread to the code each
     * returns. The progress bar shown here is hidden when code 7 arrives or when an error reaches
     * the subscriber.
     */
    private void loadData() {
        showView(binding.progressBar);

        Observable<Integer> observable = Observable.create(subscriber -> {
            try {
                // Status names load first, so the list is complete before code 2 makes
                // displayComponents choose icons from it.
                subscriber.onNext(getDiagStatus());
                subscriber.onNext(getComponent());
                // Must run before getDiagEquipmentImages, which reads EquipmentID from the object
                // this fills.
                subscriber.onNext(getDiagAndEquipmentData());
                subscriber.onNext(getDiagImages());
                // Codes 1 and 5 have no display step: the status list is used by the component
                // rows, and the report row is used by email, SMS, sync and notes editing.
                subscriber.onNext(getDiagnosticObj());
                subscriber.onNext(getDiagEquipmentImages());
                // 7 is only a finishing signal, emitted after every loader has returned.
                subscriber.onNext(7);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
                // The progress bar is hidden on the main thread, and the error handler given to
                // subscribe handles the error.
                binding.progressBar.post(() -> hideView(binding.progressBar));
            }
        });

        // subscribeOn puts the loaders on an io thread; observeOn delivers each code and the error
        // to the main thread, where views may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        // Each code maps to at most one display method. Because the loaders emit
                        // in sequence, components render before header data, and header data
                        // before the two image lists.
                        if(integer==2){
                            displayComponents();
                        }
                        if(integer==3){
                            displayDiagAndEquipmentData();
                        }
                        if(integer==4){
                            displayDiagImages();
                        }
                        if(integer==6){
                            displayEquipmentImage();
                        }
                        if(integer==7){
                            hideView(binding.progressBar);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Loaders after the failing one do not run, so their sections keep
                        // whatever they showed before this load.
                        throwable.printStackTrace();
                        hideView(binding.progressBar);
                    }
                });
    }


    /**
     * Fills diagObject from the report row. If several rows match, later values overwrite earlier
     * ones column by column; if none match, the object stays empty.
     */
    private Integer getDiagnosticObj() {
        diagObject = new JSONObject();
        Cursor cursor = getDataBase().rawQuery(
                "SELECT * FROM hvac_diag_report WHERE ReportID = ?",
                new String[]{ReportID});
        int nColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            for (int i = 0; i < nColumns; i++) {
                try {
                    String value = cursor.getString(i);
                    // SQL null becomes "" so later getString calls find the key instead of
                    // throwing.
                    if (value == null) value = "";
                    diagObject.put(cursor.getColumnName(i), value);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failing column stops the remaining columns of that row, not just the one
                    // column.
                    break;
                }
            }
        }
        cursor.close();

        // 5 has no display handler; the row is read on demand by other methods.
        return 5;
    }

    private void displayDiagImages() {
        try {
            // Previous rows are cleared so a reload after an edit or delete does not duplicate
            // them.
            binding.llImages.removeAllViews();

            String dirImage = Utls.getDiagFilePath(getActivity());

            for (JSONObject diagImg : diagnosticsImages) {
                ItemDiagnosticImageBinding imageBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_diagnostic_image, null, false);

                String IsImgExternal = diagImg.getString("IsImgExternal");
                String ImageNotes = diagImg.getString("ImageNotes");
                String imageName = diagImg.getString("ImageName");
                // The value is discarded, but getString throws when ImageID is absent; since the
                // try wraps the whole loop, that stops the remaining images from rendering.
                diagImg.getString("ImageID");

                // "0" marks an internal image, shown as a red I; any other value, including "",
                // gives a green E.
                if (IsImgExternal.equalsIgnoreCase("0")) {
                    imageBinding.tvImageType.setText("I");
                    imageBinding.tvImageType.setTextColor(getResources().getColor(R.color.red));
                } else {
                    imageBinding.tvImageType.setText("E");
                    imageBinding.tvImageType.setTextColor(getResources().getColor(R.color.light_green));
                }

                if (!ImageNotes.isEmpty()) {
                    imageBinding.tvImageDescription.setText(ImageNotes);
                }

                // The option button is wired only for images with a name, while the thumbnail and
                // its tap-to-open also require the file to exist on disk.
                if (imageName != null && !imageName.equals("")) {
                    File file = new File(dirImage + imageName);
                    if(file.exists()){
                        Bitmap ThumbImage = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // The decoded bitmap is scaled and cropped to a 95 by 95 thumbnail before
                        // display.
                        ThumbImage = ThumbnailUtils.extractThumbnail(ThumbImage, 95, 95);
                        imageBinding.ivDiagImage.setImageBitmap(ThumbImage);
                        imageBinding.ivDiagImage.setOnClickListener(v -> {
                            Util.createTempFileAndOpen(getActivity(), file, "image/*");
                        });
                    }
                    imageBinding.ivOption.setOnClickListener(v -> {
                        showImageOptionsPopUp(v, diagImg,file.getAbsolutePath());
                    });
                }
                binding.llImages.addView(imageBinding.getRoot());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the photo screen in edit mode for one image; IsImgExternal "1" becomes true and any
     * other value false.
     */
    private void editImage(JSONObject diagImg, String AbsolutePath) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromDiagnostics", true);
            bundle.putBoolean("isEdit", true);
            bundle.putString("ReportID", ReportID);
            bundle.putString("ImageID", diagImg.getString("ImageID"));
            bundle.putString("ImageName", diagImg.getString("ImageName"));
            bundle.putBoolean("IsImgExternal", diagImg.getString("IsImgExternal").equals("1"));
            bundle.putString("ImageNotes", diagImg.getString("ImageNotes"));
            bundle.putString("AbsolutePath", AbsolutePath);
            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_diagPhotosFragment, bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the joined report row. Every field is read with getString, so the
     * first missing key aborts the rest, including the notes and the signature.
     */
    private void displayDiagAndEquipmentData() {
        try {
            // The customer name comes from DealerPriority's ordering for this customer, not from
            // the report row.
            binding.tvCustomerName.setText(new DealerPriority(getContext()).getCustomerNamePriorityOrder(CustomerID));

            String SystemName = diagEquipmentObject.getString("SystemName");
            binding.tvSystemName.setText(SystemName);
            // Kept in a field because gotoRepair forwards it later.
            SystemID = diagEquipmentObject.getString("SystemID");

            String EquipmentName = diagEquipmentObject.getString("EquipmentName");
            binding.tvEquipmentTypeName.setText(EquipmentName);

            String Make = diagEquipmentObject.getString("Make");
            binding.tvEquipmentMake.setText(Make);

            String Model = diagEquipmentObject.getString("Model");
            binding.tvEquipmentModel.setText(Model);

            String SerialNumber = diagEquipmentObject.getString("SerialNumber");
            binding.tvEquipmentSerial.setText(SerialNumber);

            String Description = diagEquipmentObject.getString("Description");
            binding.tvEquipmentDesc.setText(Description);

            String InstallationDate = diagEquipmentObject.getString("InstallationDate");
            String WarrantyExpirationDate = diagEquipmentObject.getString("WarrantyExpirationDate");


            // Empty or all-zero SQL datetimes leave the field blank; any other value is
            // reformatted to the month/day/year pattern by Utls.
            if (InstallationDate != null && !InstallationDate.trim().equals("") && !InstallationDate.trim().equals("0000-00-00 00:00:00")) {
                String currentDateTimeString = Utls.formateDateFromSQL("MM/dd/yyyy", InstallationDate);
                binding.tvEquipmentInstallDate.setText(currentDateTimeString);

            }
            if (WarrantyExpirationDate != null && !WarrantyExpirationDate.trim().equals("") && !WarrantyExpirationDate.trim().equals("0000-00-00 00:00:00")) {
                String currentDateTimeString = Utls.formateDateFromSQL("MM/dd/yyyy", WarrantyExpirationDate);
                binding.tvEquipmentExpDate.setText(currentDateTimeString);

            }

            // Notes shown here come from the joined row; editNotes reads the same column from
            // diagObject.
            binding.etNotes.setText(diagEquipmentObject.getString("GeneralNotes"));

            // The name is kept for addSignature and removeSignature, which use the same directory.
            SignaturImgName = diagEquipmentObject.getString("SignaturImgName");
            setSignature();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSignature() {
        try {
            // Nothing is drawn for an empty name or a missing file, so the image view keeps
            // whatever it showed before.
            if (SignaturImgName != null && !SignaturImgName.equals("")) {

                // Same relative directory as removeSignature; the two must agree for the delete to
                // find the file that is shown.
                String path = "data/data/" + getActivity().getPackageName() + "/" + "signature/";
                File file = new File(path + SignaturImgName);
                if (file.exists()) {
                    try {
                        Bitmap sign = BitmapFactory.decodeFile(file.getAbsolutePath());
                        binding.ivSignatureImage.setImageBitmap(sign);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the status list in StatusID order. Only names are kept, and later code works from
     * each name's position in the list.
     */
    private Integer getDiagStatus() {
        mDiagnosticStatusArray = new ArrayList<>();
        Cursor cursor = getDataBase().rawQuery("SELECT StatusID, StatusName FROM hvac_diag_status ORDER BY StatusID", null);
        while (cursor.moveToNext()) {
            String StatusName = cursor.getString(cursor.getColumnIndexOrThrow("StatusName"));
            mDiagnosticStatusArray.add(StatusName);
        }
        cursor.close();

        return 1;
    }

    /**
     * Inflates one row per component, with a status icon, an option menu and a status tap that
     * cycles the status. Names with a repair are underlined and open that repair, and an expand
     * arrow appears only when there are notes or a reading.
     */
    private void displayComponents() {
        binding.llComponents.removeAllViews();
        int p = 0;
        for(JSONObject component: componentArray){
            try{
                ItemDiagComponentBinding tempBinding = DataBindingUtil.inflate(layoutInflater,R.layout.item_diag_component,null,false);

                component.getString("CompID");
                String ComponentName = component.getString("ComponentName");

                String StatusName = component.getString("StatusName");
                String Notes = component.getString("Notes");

                // hasRepair comes from the CASE expression in getComponent, so it is "1" only when
                // a repair row matched.
                String hasRepair = component.getString("hasRepair");

                if (hasRepair.equalsIgnoreCase("1")) {
                    String RepairID = component.getString("RepairID");
                    ComponentName = "<u>" + ComponentName + "</u>";
                    tempBinding.tvComponentName.setOnClickListener(v->{
                        gotoRepair(RepairID,Notes);
                    });
                }

                // Html.fromHtml renders the underline added above; every name passes through it,
                // so markup characters in any component name are also interpreted.
                tempBinding.tvComponentName.setText(Html.fromHtml(ComponentName));
                setStatusImageInitial(tempBinding.ivStatus, StatusName);
                boolean hasNotes = false;
                boolean hasReadings = false;

                if (!Notes.isEmpty()){
                    tempBinding.tvNote.setText(Notes);
                    hasNotes = true;
                }

                String ValueDescription = component.getString("ValueDescription");
                String ValueDescriptionInput = component.getString("ValueDescriptionInput");

                if (!ValueDescriptionInput.isEmpty()){
                    // Shows the input value followed by the description; for example, input "5"
                    // with description "units" gives "5 units".
                    tempBinding.tvReading.setText(ValueDescriptionInput +" "+ ValueDescription);
                    hasReadings = true;
                }
                boolean isExpandable = hasNotes||hasReadings;

                if (isExpandable){
                    showView(tempBinding.ivExpand);
                    boolean finalHasNotes = hasNotes;
                    boolean finalHasReadings = hasReadings;
                    tempBinding.ivExpand.setOnClickListener(v->{
                        // The arrow's tag holds the expanded state: null means collapsed and 1
                        // means expanded.
                        if (tempBinding.ivExpand.getTag() == null){
                            tempBinding.ivExpand.setImageResource(R.drawable.ic_arrow_drop_up_black);
                            if (finalHasNotes)
                                showView(tempBinding.tvNote);
                            if (finalHasReadings)
                                showView(tempBinding.tvReading);
                            tempBinding.ivExpand.setTag(1);
                        }else {
                            tempBinding.ivExpand.setImageResource(R.drawable.ic_arrow_drop_down_black);
                            tempBinding.ivExpand.setTag(null);
                            hideView(tempBinding.tvNote);
                            hideView(tempBinding.tvReading);
                        }
                    });
                }


                // The loop index is copied to a final local for the lambda; it must equal the
                // row's position in componentArray for changeDiagStatus to replace the right
                // element.
                int finalP = p;
                tempBinding.ivStatus.setOnClickListener(v->{
                    setStatusImageOnClick((ImageView) v,component,finalP);
                });
                tempBinding.ivOption.setOnClickListener(v->{
                    showEditComponentPopUp(tempBinding.ivOption,component);
                });
                binding.llComponents.addView(tempBinding.getRoot());
            }catch (Exception e) {
                // A row that fails to build is skipped, but p still advances below so later rows
                // keep their positions.
                e.printStackTrace();
            }
            p+=1;
        }
    }

    /**
     * Edit and Delete popup for one diagnostic image. ImageID and ImageName are read first, so an
     * image missing either key shows no popup.
     */
    private void showImageOptionsPopUp(View v, JSONObject diagImg,String AbsolutePath) {

        try {
            String ImageID = diagImg.getString("ImageID");
            String imageName = diagImg.getString("ImageName");
            v.setFocusable(true);
            final PopupWindow popup = new PopupWindow(getActivity());
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(25, 10, 25, 10);
            layout.setBackgroundResource(R.drawable.popup_layout_shade);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(parms);
            parms.setMargins(10, 10, 10, 10);
            LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            parms1.topMargin = 5;
            parms1.bottomMargin = 5;

            TextView txtedit = new TextView(getActivity());
            txtedit.setTextSize(16);
            txtedit.setText("Edit");
            txtedit.setLayoutParams(parms1);
            txtedit.setPadding(10, 5, 10, 5);
            layout.addView(txtedit);
            txtedit.setOnClickListener(view -> {
                popup.dismiss();
                editImage(diagImg,AbsolutePath);
            });

            TextView txtdelete = new TextView(getActivity());
            txtdelete.setTextSize(16);
            txtdelete.setText("Delete");
            txtdelete.setLayoutParams(parms1);
            txtdelete.setPadding(10, 5, 10, 5);
            layout.addView(txtdelete);
            txtdelete.setOnClickListener(view -> {
                popup.dismiss();
                deletePhoto(ImageID,imageName);
            });

            setRegularFont(txtedit, txtdelete);
            popup.setContentView(layout);
            popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setFocusable(true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.showAsDropDown(v, -100, 0, 17);
            popup.setElevation(10f);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * After confirmation, deletes the image row. Only when exactly one row was removed does it
     * also delete the image's notes and mark the report unsynced with a new edit date. The
     * deletion log entry and the delete details are written in either case, then the screen
     * reloads.
     */
    private void deletePhoto(String imageID, String imageName) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("Do you want delete this photo?")
                .setPositiveButton("Yes", (dialog1, id) -> {
                    int data = getDataBase().delete("hvac_diag_image", "ImageID = ?", new String[]{imageID});
                    if (data == 1) {
                        getDataBase().delete("hvac_diag_image_notes", "ImageRepUUID = ?", new String[]{imageID});
                        getDataBase().execSQL("UPDATE hvac_diag_report SET WebSynchFlag = 0,EditedDate = ? WHERE ReportID = ?",
                                new Object[]{InvoiceUtls.getCurrentDateTime(), ReportID});
                    }

                    String DeviceResponseID = UUID.randomUUID().toString();
                    String date = InvoiceUtls.getCurrentDateTime();
                    // The log stores the image name, not the ImageID, as PrimaryID for the
                    // hvac_diag_image table, with a fresh random DeviceResponseID.
                    getDataBase().execSQL("INSERT INTO hvac_delete_tbl_log (DeviceResponseID,TableName,FieldName,PrimaryID,DeletedDate) VALUES (?,'hvac_diag_image','ImageName',?,?)",
                            new Object[]{DeviceResponseID, imageName, date});
                    try {
                        String location = InvoiceUtls.getCustomerLocationNameJoin(getActivity(),LocationID);
                        // The details string uses <br> breaks and is saved together with the
                        // ImageID as DeletedPrimaryID.
                        String details = "Deleted Diagnostic Image '" + imageName + "' <br> Customer : '" + InvoiceUtls.getCustomerName(getActivity(), CustomerID) + "' <br> Location : '" + location + "'";
                        Bundle bundle = new Bundle();
                        bundle.putString("Category", "hvac_diag_image");
                        bundle.putString("DeletedPrimaryID", imageID);
                        bundle.putString("DeletedDetails", details);
                        InvoiceUtls.saveDeleteDetails(getActivity(),bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Reloading every section removes the deleted image from the list.
                    loadData();
                    dialog1.dismiss();
                })
                .setNegativeButton("No", (dialog12, id) -> dialog12.dismiss());
        dialog.show();
    }

    /**
     * Edit Notes is always offered; Reading is added only when the component has a reading
     * description or input value.
     */
    private void showEditComponentPopUp(View v, JSONObject component) {
        v.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parms);
        parms.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = 5;
        parms1.bottomMargin = 5;

        TextView txt_edit = new TextView(getActivity());
        txt_edit.setTextSize(16);
        txt_edit.setText("Edit Notes");
        txt_edit.setLayoutParams(parms1);
        txt_edit.setPadding(2, 5, 2, 5);
        layout.addView(txt_edit);
        txt_edit.setOnClickListener(view -> {
            popup.dismiss();
            editComponent(component,false);
        });
        setRegularFont(txt_edit);
        try {
            if (!component.getString("ValueDescription").isEmpty() || !component.getString("ValueDescriptionInput").isEmpty()){
                TextView txt_edit_reading = new TextView(getActivity());
                txt_edit_reading.setTextSize(16);
                txt_edit_reading.setText("Reading");
                txt_edit_reading.setPadding(2, 5, 2, 5);
                txt_edit_reading.setLayoutParams(parms1);
                layout.addView(txt_edit_reading);
                txt_edit_reading.setOnClickListener(view -> {
                    popup.dismiss();
                    editComponent(component,true);
                });
                setRegularFont(txt_edit_reading);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(v, -100, 0, 17);
        popup.setElevation(10f);
    }

    /**
     * isEditReading chooses between notes editing and reading editing on the same component
     * screen, which receives all the component's text fields.
     */
    private void editComponent(JSONObject component,boolean isEditReading) {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromDiagnostics", true);
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("ReportID", ReportID);
            bundle.putString("CompID", component.getString("CompID"));
            bundle.putString("ComponentName", component.getString("ComponentName"));
            bundle.putString("Notes", component.getString("Notes"));
            bundle.putString("ValueDescription",component.getString("ValueDescription"));
            bundle.putString("ValueDescriptionInput",component.getString("ValueDescriptionInput"));
            bundle.putBoolean("isEditReading", isEditReading);
            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_componentEditFragment, bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the icon from the current status's position before cycling, then hands off to
     * changeDiagStatus to move the component to the next status. A name not in the list leaves the
     * icon unchanged here.
     */
    private void setStatusImageOnClick(ImageView iv_status, JSONObject component,int p) {

        try {
            String StatusName = component.getString("StatusName");
            if (mDiagnosticStatusArray.contains(StatusName)) {
                int index = mDiagnosticStatusArray.indexOf(StatusName);
                if (StatusName == null) {
                    iv_status.setImageResource(R.drawable.icon_status_not_checked);
                } else if (StatusName.trim().isEmpty()) {
                    iv_status.setImageResource(R.drawable.icon_status_not_checked);
                } else {
                    if (index == 0) {
                        iv_status.setImageResource(R.drawable.icon_status_should_repair);
                    } else if (index == 1) {
                        iv_status.setImageResource(R.drawable.icon_status_must_repair);
                    } else if (index == 2) {
                        iv_status.setImageResource(R.drawable.icon_status_not_checked);
                    } else if (index == 3) {
                        iv_status.setImageResource(R.drawable.icon_status_ok);
                    } else {
                        iv_status.setImageResource(R.drawable.icon_status_not_checked);
                    }
                }
            }
            changeDiagStatus(component,p);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finds the current status's position (the last match wins), steps to the next one, and writes
     * it to the in-memory row and both tables. For example, with four statuses, position 3 becomes
     * 4, which equals the size, so it wraps to position 0; a name not in the list gives -1 + 1 =
     * 0, the first status.
     */
    private void changeDiagStatus(JSONObject component,int p) {
        try {
            String StatusName = component.getString("StatusName");
            String CompID = component.getString("CompID");
            int indexCurrent = -1;
            for (int i =0;i<mDiagnosticStatusArray.size();i++){
                if ( mDiagnosticStatusArray.get(i).equals(StatusName)){
                    indexCurrent = i;
                }
            }

            // Advance to the next status, wrapping around to the first
            indexCurrent +=1;
            String newStatus = "";
            // With an empty status list, get(0) throws, and the catch leaves the component
            // unchanged.
            if(mDiagnosticStatusArray.size() == indexCurrent){
                newStatus = mDiagnosticStatusArray.get(0);
            }else {
                newStatus = mDiagnosticStatusArray.get(indexCurrent);
            }

            // The same JSONObject is put back at position p, so componentArray stays aligned with
            // the rows on screen.
            component.put("StatusName",newStatus);
            componentArray.remove(p);
            componentArray.add(p,component);

            ContentValues cv = new ContentValues();
            cv.put("StatusName", newStatus);
            cv.put("WebSynchFlag", 0);
            // Both updates set WebSynchFlag to 0; the report row also gets a fresh EditedDate.
            getDataBase().update("hvac_diag_report_equipment", cv, "ReportID=? AND compID=?", new String[]{ReportID, CompID});

            ContentValues cv1 = new ContentValues();
            cv1.put("WebSynchFlag", 0);
            cv1.put("EditedDate", InvoiceUtls.getCurrentDateTime());
            getDataBase().update("hvac_diag_report", cv1, "ReportID=?", new String[]{ReportID});

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Opens the repair screen for the component's repair, with the component notes as the comment
     * and SystemID from the last header display.
     */
    private void gotoRepair(String repairID, String comment) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromDiagnostics", true);
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("SystemID", SystemID);
        bundle.putString("repairId", repairID);
        bundle.putString("Notes", comment);
        Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_repair_customer_view, bundle);
    }

    /**
     * Picks the icon for a component's stored status by its position in the status list; a name
     * not in the list leaves the layout's default image.
     */
    private void setStatusImageInitial(ImageView iv_status, String StatusName) {
        int index;
        if (mDiagnosticStatusArray.contains(StatusName.trim())) {
            index = mDiagnosticStatusArray.indexOf(StatusName);
            if (StatusName == null || StatusName.isEmpty()) {
                iv_status.setImageResource(R.drawable.icon_status_not_checked);
            } else {
                if (index == 0) {
                    iv_status.setImageResource(R.drawable.icon_status_ok);
                } else if (index == 1) {
                    iv_status.setImageResource(R.drawable.icon_status_should_repair);
                } else if (index == 2) {
                    iv_status.setImageResource(R.drawable.icon_status_must_repair);
                } else if (index == 3) {
                    iv_status.setImageResource(R.drawable.icon_status_not_checked);
                } else {
                    iv_status.setImageResource(R.drawable.icon_status_not_checked);
                }
            }
        }
    }

    /**
     * Loads every image of the report together with its notes. The LEFT JOIN keeps images without
     * notes, whose ImageNotes becomes "", and sorting IsImgExternal descending lists external
     * images first.
     */
    private Integer getDiagImages() {
        diagnosticsImages = new ArrayList<>();
        Cursor cursor = getDataBase().rawQuery(" SELECT tb1.*,  tb2.ImageNotes FROM hvac_diag_image tb1 LEFT JOIN hvac_diag_image_notes tb2  ON tb1.ImageID = tb2.ImageRepUUID WHERE ReportID = ? ORDER BY tb1.IsImgExternal DESC ", new String[]{ReportID});
        int nColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < nColumns; i++) {
                try {
                    String columnValue = cursor.getString(i);
                    if (columnValue == null) columnValue = "";
                    jsonObject.put(cursor.getColumnName(i), columnValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            diagnosticsImages.add(jsonObject);
        }
        cursor.close();

        return 4;
    }

    /**
     * Needs diagEquipmentObject from getDiagAndEquipmentData. If EquipmentID is missing, the list
     * stays empty.
     */
    private Integer getDiagEquipmentImages() {
        // A new list is assigned before the query, so a failed lookup leaves it empty rather than
        // holding the images from a previous load.
        equipmentImages = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getDataBase().rawQuery(
                    "SELECT ImageID,ImageName FROM hvac_diag_equipment_image  WHERE EquipmentID = ?  ",
                    new String[]{diagEquipmentObject.getString("EquipmentID")});
        } catch (JSONException e) {
            e.printStackTrace();
            // Still returns 6 so the display step runs and, with an empty list, shows the
            // placeholder image.
            return 6;
        }

        int nColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < nColumns; i++) {
                try {
                    String columnValue = cursor.getString(i);
                    if (columnValue == null) columnValue = "";
                    jsonObject.put(cursor.getColumnName(i), columnValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            equipmentImages.add(jsonObject);
        }
        cursor.close();

        return 6;
    }


    /**
     * One query joins the report with its equipment and that equipment's system. The LEFT JOINs
     * keep the report row when either is missing, leaving those columns "" after the null
     * conversion. Filtering also on CustomerID and LocationID means a report belonging to another
     * customer or location yields no row and an empty object.
     */
    private Integer getDiagAndEquipmentData() {
        diagEquipmentObject = new JSONObject();
        Cursor cursor = getDataBase().rawQuery("SELECT report.*,tbl2.SystemName,tbl2.SystemID,tbl1.ID As EquipmentPID,tbl1.EquipmentID, tbl1.DeviceID, tbl1.CustomerID, tbl1.EQTypeID,  tbl1.Make, tbl1.Model, tbl1.SerialNumber, tbl1.Description,  tbl1.InstallationDate ,tbl1.WarrantyExpirationDate FROM hvac_diag_report as report    LEFT JOIN hvac_diag_equipment AS tbl1  ON report.EquipmentID = tbl1.EquipmentID LEFT JOIN hvac_diag_system as tbl2  ON tbl1.SystemID = tbl2.SystemID  WHERE report.ReportID = ? AND report.CustomerID = ? AND report.LocationID =?", new String[]{ReportID, CustomerID, LocationID});
        int nColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            for (int i = 0; i < nColumns; i++) {
                try {
                    String columnValue = cursor.getString(i);
                    if (columnValue == null) columnValue = "";
                    diagEquipmentObject.put(cursor.getColumnName(i), columnValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        cursor.close();

        return 3;
    }

    /**
     * Loads the report's components with repair detection: a component whose RepairID matches a
     * repair row gets hasRepair 1 and that repair's id, otherwise 0 and 0. Sorting by name without
     * regard to case sets the on-screen order.
     */
    private Integer getComponent() {
        componentArray = new ArrayList<>();
        String query = "SELECT reportEquip.CompID, reportEquip.ComponentName, reportEquip.DiagnosticType, reportEquip.StatusName, reportEquip.ValueDescription, reportEquip.ValueDescriptionInput, reportEquip.Notes," +
                " CASE WHEN repair.ID IS NULL THEN 0 ELSE 1 END AS hasRepair, CASE WHEN repair.ID IS NULL THEN 0 ELSE repair.ID END AS RepairID " +
                "FROM hvac_diag_report_equipment AS reportEquip " +
                "LEFT JOIN hvac_diag_component AS component ON reportEquip.CompID = component.CompID " +
                "LEFT JOIN repair ON component.RepairID = repair.ID " +
                "WHERE reportEquip.ReportID = ? ORDER BY reportEquip.ComponentName COLLATE NOCASE";

        Cursor cursor = getDataBase().rawQuery(query, new String[]{ReportID});
        int nColumns = cursor.getColumnCount();
        while (cursor.moveToNext()) {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < nColumns; i++) {
                try {
                    String columnValue = cursor.getString(i);
                    if (columnValue == null) columnValue = "";
                    jsonObject.put(cursor.getColumnName(i), columnValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            componentArray.add(jsonObject);
        }
        cursor.close();

        return 2;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks from the controls wired in initUI; any other id is ignored.
        switch (v.getId()){
            case R.id.ivOption:
                subOptions();
                break;
            case R.id.etNotes:
                editNotes();
                break;
            case R.id.ivOptionPhoto:
                imageOptions();
                break;
            case R.id.llSignature:
                addSignature();
                break;
            case R.id.ivRemoveSignature:
                removeSignature();
                break;
        }
    }

    /**
     * Edit System and Edit Equipment are always listed. Download Equipment Photo appears only when
     * the last displayEquipmentImage found at least one listed image file missing on disk.
     */
    private void subOptions() {
        binding.ivOption.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parms);
        parms.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = 5;
        parms1.bottomMargin = 5;

        TextView txt_edit = new TextView(getActivity());
        txt_edit.setTextSize(16);
        txt_edit.setText("Edit System");
        txt_edit.setLayoutParams(parms1);
        txt_edit.setPadding(2, 5, 2, 5);
        layout.addView(txt_edit);
        txt_edit.setOnClickListener(view -> {
            popup.dismiss();
            editSystem();
        });

        TextView txt_equipment = new TextView(getActivity());
        txt_equipment.setTextSize(16);
        txt_equipment.setText("Edit Equipment");
        txt_equipment.setPadding(2, 5, 2, 5);
        txt_equipment.setLayoutParams(parms1);
        layout.addView(txt_equipment);
        txt_equipment.setOnClickListener(view -> {
            popup.dismiss();
            editEquipment();
        });

        if (downloadImageCount > 0){
            TextView txt_download = new TextView(getActivity());
            txt_download.setTextSize(16);
            txt_download.setText("Download Equipment Photo");
            txt_download.setPadding(2, 5, 2, 5);
            txt_download.setLayoutParams(parms1);
            layout.addView(txt_download);
            txt_download.setOnClickListener(view -> {
                // The download starts before the popup closes; downloadImages shows the progress
                // bar itself.
                downloadImages();
                popup.dismiss();
            });
            setRegularFont(txt_download);
        }

        setRegularFont(txt_edit,txt_equipment);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(binding.ivOption, -100, 0, 17);
        popup.setElevation(10f);
    }

    /**
     * Single-entry popup under the photo option icon that leads to adding a photo.
     */
    private void imageOptions() {
        binding.ivOptionPhoto.setFocusable(true);
        final PopupWindow popup = new PopupWindow(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(25, 10, 25, 10);
        layout.setBackgroundResource(R.drawable.popup_layout_shade);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(parms);
        parms.setMargins(10, 10, 10, 10);
        LinearLayout.LayoutParams parms1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        parms1.topMargin = 5;
        parms1.bottomMargin = 5;

        TextView txt_add_photo = new TextView(getActivity());
        txt_add_photo.setTextSize(16);
        txt_add_photo.setText("Add Photo");
        txt_add_photo.setLayoutParams(parms1);
        txt_add_photo.setPadding(2, 5, 2, 5);
        layout.addView(txt_add_photo);
        txt_add_photo.setOnClickListener(view -> {
            popup.dismiss();
            addPhotos();
        });

        setRegularFont(txt_add_photo);
        popup.setContentView(layout);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.showAsDropDown(binding.ivOptionPhoto, -100, 0, 17);
        popup.setElevation(10f);
    }

    /**
     * Opens the system editor for the report's system; if the header row lacks SystemID, the key
     * is left out of the bundle but navigation still happens.
     */
    private void editSystem() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        bundle.putBoolean("isFromDiagnostics", true);
        try {
            bundle.putString("SystemID", diagEquipmentObject.getString("SystemID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_addSystemFragment, bundle);
    }

    /**
     * The equipment ids come from the joined row; a missing key stops the remaining keys from
     * being added, but navigation still happens.
     */
    private void editEquipment() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("LocationID", LocationID);
        bundle.putString("billingLocationID", billingLocationID);
        bundle.putInt("CustomerPID", CustomerPID);
        bundle.putInt("LocationPID", LocationPID);
        bundle.putInt("IsPrimary", IsPrimary);
        try {
            bundle.putString("SystemID", diagEquipmentObject.getString("SystemID"));
            bundle.putString("SystemName", diagEquipmentObject.getString("SystemName"));
            bundle.putString("EquipmentID", diagEquipmentObject.getString("EquipmentID"));
            bundle.putString("EquipmentPID", diagEquipmentObject.getString("EquipmentPID"));
            bundle.putString("EQTypeID", diagEquipmentObject.getString("EQTypeID"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bundle.putBoolean("isEdit", true);
        Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_equipmentAddEditFragment, bundle);
    }

    /**
     * The notes come from diagObject, the plain report row, and are edited on the component edit
     * screen with isEditDiagNotes set.
     */
    private void editNotes() {
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromDiagnostics", true);
            bundle.putString("CustomerID", CustomerID);
            bundle.putString("ReportID", ReportID);
            bundle.putString("Notes", diagObject.getString("GeneralNotes"));
            bundle.putBoolean("isEditDiagNotes", true);
            Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_componentEditFragment, bundle);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Opens the photo screen without an ImageID, in contrast to editImage, which sets isEdit and
     * the image fields.
     */
    private void addPhotos() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromDiagnostics", true);
        bundle.putString("ReportID", ReportID);
        Navigation. findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_diagPhotosFragment, bundle);
    }


    private void addSignature() {
        Bundle bundle = new Bundle();
        bundle.putString("CustomerID", CustomerID);
        bundle.putString("ReportID", ReportID);
        // Passes the current file name, which is "" when no signature is stored.
        bundle.putString("SignaturImgName", SignaturImgName);
        Navigation.findNavController(requireView()).navigate(R.id.action_diagnosticsEditFragment_to_diagnosticSignatureFragment, bundle);
    }


    /**
     * Only when the file exists does this delete it, store "" with WebSynchFlag 0 on the report
     * and clear the image view; with no file, nothing changes.
     */
    private void removeSignature() {
        try {
            String path = "data/data/" + getActivity().getPackageName() + "/" + "signature/";
            File file = new File(path + SignaturImgName);
            if (file.exists()) {
                file.delete();
                SignaturImgName = "";

                ContentValues cv = new ContentValues();
                cv.put("SignaturImgName", SignaturImgName);
                cv.put("WebSynchFlag", 0);
                getDataBase().update("hvac_diag_report", cv, "ReportID = ? ", new String[]{ReportID});
                binding.ivSignatureImage.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For row sync results, status 1 closes the dialog and reloads, and any other status reveals
     * the retry button. Any other request code, including callbacks from DownloadFiles, which also
     * receives this fragment, hides the progress bar and reloads so that new files appear in the
     * pager.
     */
    @Override
    public void simpleCallBack(Integer status, String requestCode, Object object) {
        if (requestCode.equalsIgnoreCase("CustomerReportRowSync")){
            if (status == 1){
                dismissDialog();
                loadData();
            }else {
                setButtonVisibility(0);
                // A new click listener replaces the previous one on each failure, so one tap runs
                // reportSync once after hiding the button again.
                btnRetry.setOnClickListener(v->{
                    try {
                        setButtonVisibility(4);
                        reportSync();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                });
            }
        }else {
            hideView(binding.progressBar);
            loadData();
        }
    }

    /**
     * Splits the equipment images into files present on disk, which feed the pager, and missing
     * files, which are counted in downloadImageCount. For example, three rows with one file
     * present give a one-page pager, no dots, and a count of 2.
     */
    private void displayEquipmentImage() {
        downloadImageCount=0;
        ArrayList<String> imagePath = new ArrayList<>();
        try {
            if (equipmentImages.size() > 0) {
                binding.ivEquipmentImage.setVisibility(View.INVISIBLE);
                binding.vpImageHolder.setVisibility(View.VISIBLE);

                for (int i = 0; i<equipmentImages.size();i++){
                    // Each file is looked up by its ImageName under the equipment image directory
                    // from Utls.
                    File equipmentImage = new File(Utls.getEqpmntImgFilePath(getContext()) + equipmentImages.get(i).getString("ImageName"));
                    if(equipmentImage.exists()){
                        imagePath.add(equipmentImage.getAbsolutePath());
                    }else {
                        downloadImageCount+=1;
                    }
                }

                binding.vpImageHolder.setAdapter(new PhotoViewPagerAdapter(imagePath));
                // Redraws the dots on each page change, using the adapter's page count and the
                // selected position.
                binding.vpImageHolder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        setUiPageViewController(binding.llHolder,binding.ivEquipmentImage,
                                Objects.requireNonNull(binding.vpImageHolder.getAdapter()).getCount(),position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                // Draws the initial dots with page 0 highlighted; if every file is missing, the
                // size is 0 and the placeholder becomes visible again.
                setUiPageViewController(binding.llHolder,binding.ivEquipmentImage,imagePath.size(),0);
            }else {
                binding.ivEquipmentImage.setVisibility(View.VISIBLE);
                binding.vpImageHolder.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With more than one page, draws one grey dot per page and colours the current one black. With
     * a single page the dots are hidden, and with zero pages the placeholder image is shown.
     * currentPage must be below size, or the array access throws.
     */
    private void setUiPageViewController(LinearLayout llHolder, ImageView ivEquipmentImage, int size, int currentPage) {
        if (size >1) {
            ivEquipmentImage.setVisibility(View.INVISIBLE);
            llHolder.setVisibility(View.VISIBLE);
            llHolder.removeAllViews();

            TextView[] dots = new TextView[size];

            for (int i = 0; i < size; i++) {
                dots[i] = new TextView(getContext());
                dots[i].setText(".");
                dots[i].setTextSize(30);
                dots[i].setTextColor(getContext().getResources().getColor(R.color.phone_grey_2));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(2, 0, 2, 0);
                llHolder.addView(dots[i], layoutParams);
            }

            // Only the colour changes for the current dot; the text and size repeat the values set
            // in the loop.
            dots[currentPage].setText(".");
            dots[currentPage].setTextSize(30);
            dots[currentPage].setTextColor(getContext().getResources().getColor(R.color.black));

        } else {
            llHolder.setVisibility(View.INVISIBLE);

            if (size == 0) {
                ivEquipmentImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Requests the equipment's image list from the web service using the dealer, technician,
     * platform, time zone and equipment ids. Any returned files go to DownloadFiles, which reports
     * back through simpleCallBack.
     */
    private void downloadImages() {
        showView(binding.progressBar);
        String EquipmentPID = "";
        String EquipmentID = "";
        try {
            // If the header row lacks these keys, the request is sent with "" for the missing
            // values.
            EquipmentPID = diagEquipmentObject.getString("EquipmentPID");
            EquipmentID = diagEquipmentObject.getString("EquipmentID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl("https://api.example/app-api/api/v16.1Ph/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(Util.getRetroObject());

        Retrofit retrofit = builder.build();
        RetroAPIService client = retrofit.create(RetroAPIService.class);
        client.downloadEquipmentImages(Dealer.getInstance(getActivity()).getID(),
                        Technician.getInstance(getActivity()).getID(), "android", Util.getTimeZone(), EquipmentPID, EquipmentID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<DownloadDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only hides the progress bar and shows a generic toast; nothing
                        // is retried.
                        hideView(binding.progressBar);
                        Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onNext(DownloadDataResponse response) {
                        // With a null file list nothing is downloaded and the progress bar is
                        // hidden here; otherwise it stays visible until simpleCallBack runs.
                        if (response.getFiles() != null) {
                            new DownloadFiles(getActivity(), response.getFiles(), DiagnosticsEditFragment.this, "").downloadFiles();
                        } else {
                            hideView(binding.progressBar);
                        }
                    }
                });
    }
}
