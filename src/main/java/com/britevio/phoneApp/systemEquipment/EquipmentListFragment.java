/*
 * Shows the equipment of one customer system as a list and lets the user edit the system, add or
 * edit equipment, and sync one row. Arguments read in onCreate set the customer, location and
 * system IDs that every query, navigation bundle and sync call reuses. Once the view exists,
 * initUI starts setAdapter, which runs fetchData on an IO thread and fills the list on the main
 * thread. Item actions and sync results come back through simpleCallBack, which navigates to the
 * add/edit screen, starts a row sync, or reloads the list after a successful sync.
 */
package com.britevio.phoneApp.systemEquipment;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentListBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.phoneApp.sync.CustomerReportRowSync;
import com.britevio.ppp.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EquipmentListFragment extends BaseFragment implements SimpleCallback<Integer, String, Object> {

  FragmentEquipmentListBinding binding;
  /**
   * These are filled from the arguments in onCreate. SystemID and SystemName can later be replaced
   * by the back-stack result, and fetchData overwrites SystemName and Description from the query
   * rows.
   */
  String CustomerID, LocationID, billingLocationID,Description, SystemID, SystemName;
  /**
   * Holds one JSONObject per equipment row. fetchData assigns a new list instead of clearing this
   * one, so the adapter built afterward receives the new instance.
   */
  ArrayList<JSONObject> dataList = new ArrayList<>();
  EquipmentAdapter adapter;
  /**
   * Bundle.getInt yields 0 for an absent key, so these ints stay 0 unless passed. cloudCount is
   * set from refreshSyncButtons on each fetch.
   */
  int CustomerPID = 0,LocationPID = 0,IsPrimary = 0, cloudCount = 0;

  public EquipmentListFragment() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      CustomerID        = getArguments().getString("CustomerID");
      LocationID        = getArguments().getString("LocationID");
      billingLocationID = getArguments().getString("billingLocationID");
      CustomerPID       = getArguments().getInt("CustomerPID");
      LocationPID       = getArguments().getInt("LocationPID");
      IsPrimary         = getArguments().getInt("IsPrimary");
      SystemID          = getArguments().getString("SystemID");
      SystemName        = getArguments().getString("SystemName");
    }
    // Runs after argument parsing, so it receives the passed IDs, or nulls when there are no
    // arguments.
    initialiseCrashlytics(
        "EquipmentListFragment", CustomerID, LocationID, SystemID);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_equipment_list, container, false);
    return binding.getRoot();
  }

  @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initUI();
  }

  private void initUI() {

    setTitle(SystemName);
    initBackButton();
    initOptionMenu().setOnClickListener(this::showMainOptions);

    binding.rvEquipmentList.setLayoutManager(new LinearLayoutManager(getActivity()));
    binding.rvEquipmentList.addItemDecoration(
        new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL));
    binding.rvEquipmentList.setItemAnimator(new DefaultItemAnimator());

    // The list load starts first on a background thread. setActiveCustomerPage records SystemID
    // and SystemName as they are at this point, before any back-stack result arrives.
    setAdapter();
    setActiveCustomerPage();
    observeBackStackData();
  }

  private void observeBackStackData() {
    try {
      // Listens for a Bundle stored under the key "data" in this destination's saved state, which
      // a later screen can set before returning here. Failure to find the controller or the entry
      // is only logged.
      Objects.requireNonNull(Navigation.findNavController(requireView())
                                 .getCurrentBackStackEntry())
          .getSavedStateHandle()
          .<Bundle>getLiveData("data")
          .observe(getViewLifecycleOwner(), bundle -> {
            // Only a result flagged FromAddSystem changes the system, and only the title is
            // refreshed here; the list is not reloaded.
            if (bundle.getBoolean("FromAddSystem", false)) {
              SystemID = bundle.getString("SystemID");
              SystemName   = bundle.getString("SystemName");
              setTitle(SystemName);
            }
          });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setActiveCustomerPage() {
    // Records this screen as the customer's active page, using all arguments plus the page name
    // and the current system ID and name.
    Bundle b = new Bundle();
    b.putAll(getArguments());
    b.putString("PageName", "EquipmentList");
    b.putString("SystemID", SystemID);
    b.putString("SystemName", SystemName);
    Utls.setCustomerActivePage(requireContext(), b);
  }

  private void setAdapter() {
    // The progress bar stays visible until either the success handler or the error handler hides
    // it.
    showView(binding.progressBar);
    // fetchData touches the database, so it runs on the IO scheduler, and UI changes happen back
    // on the main thread. Any exception from fetchData reaches the error handler, which logs it
    // and hides the progress bar, leaving the previous list in place.
    Observable.create(subscriber -> {
          try {
            subscriber.onNext(fetchData());
            subscriber.onCompleted();
          } catch (Exception e) {
            subscriber.onError(e);
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          // The emitted value is the row count. Zero means no system row had equipment, so the
          // empty-results text replaces the list.
          if ((Integer) o == 0) {
            binding.rvEquipmentList.setVisibility(View.GONE);
            binding.tvNoResults.setVisibility(View.VISIBLE);
          } else {
            binding.rvEquipmentList.setVisibility(View.VISIBLE);
            binding.tvNoResults.setVisibility(View.GONE);

            // A fresh adapter is built on every load, using the list instance that fetchData just
            // created.
            adapter = new EquipmentAdapter(getActivity(), dataList, this);
            binding.rvEquipmentList.setAdapter(adapter);
          }
          hideView(binding.progressBar);
        }, throwable -> {
          throwable.printStackTrace();
          hideView(binding.progressBar);
        });
  }

  private Integer fetchData() {
    dataList = new ArrayList<>();
    String selectionArgs[];

    // System columns are aliased (SysID, SysDescription, SystemWebSynchFlag and so on) so they
    // don't clash with equipment columns of the same name. These aliases become the JSON keys of
    // each row.
    String qry = "SELECT " +
                 "tbl1.ID AS SysID," +
                 "tbl1.SystemID," +
                 "tbl1.Description as SysDescription," +
                 "tbl1.Status, " +
                 "tbl1.SystemName," +
                 "tbl1.LocationID," +
                 "tbl1.LastSyncDate AS SysLastSyncDate," +
                 "tbl2.LastSyncDate AS EQLastSyncDate," +
                 "tbl1.WebSynchFlag AS SystemWebSynchFlag," +
                 "tbl2.WebSynchFlag AS EQWebSynchFlag," +

                 "tbl1.DataStatus AS SystemDataStatus," +
                 "tbl2.DataStatus AS EQDataStatus," +

                 "tbl2.ID AS EqID," +
                 "tbl2.EquipmentID, " +
                 "tbl2.EQTypeID," +
                 "tbl2.EQTypeTableName, " +
                 "tbl3.EQTypeName, " +
                 "tbl2.Make, " +
                 "tbl2.Model, " +
                 "tbl2.SerialNumber," +
                 "tbl2.Description, " +
                 "tbl2.InstallationDate, " +
                 "tbl2.WarrantyExpirationDate , " +


                 "tbl4.ImageDownloadStatus ," +

                 "tbl4.ImageID,"+
                 "GROUP_CONCAT(tbl4.ImageName, '|') as ImageName," +
                 "tbl4.WebSynchFlag as ImageSyncFlag ";

    // The LEFT joins keep a system with no equipment as one row whose EquipmentID is null;
    // fetchData skips such rows.
    qry = qry +
          " FROM hvac_diag_system as tbl1 " +
          " LEFT OUTER JOIN hvac_diag_equipment tbl2 ON tbl1.SystemID=tbl2.SystemID " +
          " LEFT OUTER JOIN hvac_diag_equipment_type AS tbl3 ON tbl2.EQTypeID = tbl3.EQTypeID " +
          " LEFT OUTER JOIN hvac_diag_equipment_image AS tbl4 ON tbl2.EquipmentID = tbl4.EquipmentID " +
          "WHERE tbl1.CustomerID = ? AND ";

    // Missing IDs are bound as the text "null", as a concatenated value would read
    if (billingLocationID == null) {
      // The placeholder order is CustomerID, LocationID, then SystemID, matching the three-element
      // array.
      qry = qry + "tbl1.LocationID = ?";
      selectionArgs = new String[] {String.valueOf(CustomerID), String.valueOf(LocationID), SystemID};
    } else {
      // With a billing location, equipment under either location ID matches, and the arguments
      // become CustomerID, LocationID, billingLocationID, SystemID.
      qry = qry +
            "(tbl1.LocationID = ? OR tbl1.LocationID = ?)";
      selectionArgs = new String[] {String.valueOf(CustomerID), String.valueOf(LocationID),
                                    billingLocationID, SystemID};
    }
    qry += " AND tbl1.SystemID =? ";

    // Grouping by EquipmentID folds one row per image into one row per equipment. GROUP_CONCAT
    // joins the image names with '|', so a.jpg and b.jpg give "a.jpg|b.jpg"; the other image
    // columns come from one of the grouped rows.
    qry += " GROUP BY tbl2.EquipmentID " + " ORDER BY " + "tbl1.SystemName COLLATE NOCASE, " +
            "tbl3.EQTypeName COLLATE NOCASE ";

    Cursor c = getDataBase().rawQuery(qry, selectionArgs);
    // The column count is read once, and every row is copied column by column under its result
    // name.
    int count = c.getColumnCount();
    while (c.moveToNext()) {
      String equipmentID = c.getString(c.getColumnIndex("EquipmentID"));
      if (equipmentID != null) {
        // Each kept row overwrites SystemName and Description, so the values from the last row
        // remain.
        SystemName=c.getString(c.getColumnIndex("SystemName"));
        Description=c.getString(c.getColumnIndex("SysDescription"));
        JSONObject tmp = new JSONObject();
        for (int i = 0; i < count; i++) {
          try {
            String value = c.getString(i);
            // Null columns are stored as empty strings, because JSONObject.put with null would
            // drop the key and later getString calls would throw.
            if (value == null) value = "";
            tmp.put(c.getColumnName(i), value);
          } catch (Exception e) {
            e.printStackTrace();
            // A failure stops copying this row's remaining columns, but the partly filled object
            // is still added.
            break;
          }
        }
        dataList.add(tmp);
      }
    }
    c.close();
    closeDataBase();
    // This runs on the IO thread together with the query, and its result is kept in cloudCount.
    cloudCount = refreshSyncButtons("SystemEquipment", LocationID, LocationPID);
    return dataList.size();
  }

  /**
   * Builds a two-item popup menu in code under the options button. Edit opens the system editor,
   * and Add Equipment opens the equipment form with isEdit false and empty IDs.
   */
  private void showMainOptions(View v1) {
    v1.setFocusable(true);
    PopupWindow popupWindow = new PopupWindow(getActivity());

    LinearLayout linearLayout = new LinearLayout(getActivity());
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    linearLayout.setPadding(25, 10, 25, 10);
    linearLayout.setBackgroundResource(R.drawable.popup_layout_shade);

    LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    linearLayout.setLayoutParams(containerLayoutParams);
    // The margins are set on the params object already attached to the layout, so they still
    // apply.
    containerLayoutParams.setMargins(10, 10, 10, 10);

    //set layout parameter to be set on your views dynamically
    LinearLayout.LayoutParams params =
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                      ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = 5;
    params.bottomMargin = 5;

    //dynamic view creation
    TextView tvEditSystem = new TextView(getActivity());
    tvEditSystem.setTextSize(16);
    tvEditSystem.setText("Edit");
    tvEditSystem.setLayoutParams(params);
    tvEditSystem.setPadding(2, 5, 2, 5);
    linearLayout.addView(tvEditSystem);
    tvEditSystem.setOnClickListener(view -> {
      popupWindow.dismiss();
      editSystem();
    });

    TextView tvAddEquipment = new TextView(getActivity());
    tvAddEquipment.setTextSize(16);
    tvAddEquipment.setText("Add Equipment");
    tvAddEquipment.setLayoutParams(params);
    tvAddEquipment.setPadding(2, 5, 2, 5);
    linearLayout.addView(tvAddEquipment);
    tvAddEquipment.setOnClickListener(view -> {
      popupWindow.dismiss();
      addEquipment(false,"","","");
    });

    //call the popup window
    int offsetX            = -100;
    int offsetY            = 0;
    popupWindow.setContentView(linearLayout);
    popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
    popupWindow.setFocusable(true);
    // The transparent background leaves only the shaded layout visible around the items.
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    popupWindow.showAsDropDown(v1, offsetX, offsetY, Gravity.CENTER);
    popupWindow.setElevation(10);
  }

  /**
   * Shows the sync dialog and starts a one-row sync of the given equipment object as type
   * system_equipment. simpleCallBack handles the outcome under the request name
   * CustomerReportRowSync.
   */
  private void reportSync(JSONObject object) {
    try {
      setDialog();
      rowSync("Synchronizing System/Equipment " + SystemName);
      CustomerReportRowSync rowSync =
          new CustomerReportRowSync(getActivity(), object, this, CustomerID, CustomerPID,
                                    LocationPID, LocationID, billingLocationID, IsPrimary,
                                    "system_equipment", SystemID);
      rowSync.rowSync();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Passes all customer, location and system context plus the equipment IDs. For edits,
   * EquipmentPID receives the row's EqID, which is the ID column of the equipment table.
   */
  private void addEquipment(boolean isEdit , String EquipmentID, String EQTypeID,String EquipmentPID) {
    Bundle bundle = new Bundle();
    bundle.putString("CustomerID", CustomerID);
    bundle.putString("LocationID", LocationID);
    bundle.putString("billingLocationID", billingLocationID);
    bundle.putInt("CustomerPID", CustomerPID);
    bundle.putInt("LocationPID", LocationPID);
    bundle.putInt("IsPrimary", IsPrimary);
    bundle.putString("SystemID", SystemID);
    bundle.putString("SystemName", SystemName);
    bundle.putString("EquipmentID",EquipmentID);
    bundle.putString("EquipmentPID",EquipmentPID);
    bundle.putString("EQTypeID",EQTypeID);
    bundle.putBoolean("isEdit", isEdit);
    Navigation.findNavController(requireView())
        .navigate(R.id.action_equipmentListFragment_to_equipmentAddEditFragment, bundle);
  }

  /**
   * Opens the system editor for the current SystemID with showLocationDropDown false; SystemName
   * is not passed.
   */
  private void editSystem() {
    Bundle bundle = new Bundle();
    bundle.putString("CustomerID", CustomerID);
    bundle.putString("LocationID", LocationID);
    bundle.putString("billingLocationID", billingLocationID);
    bundle.putInt("CustomerPID", CustomerPID);
    bundle.putInt("LocationPID", LocationPID);
    bundle.putInt("IsPrimary", IsPrimary);
    bundle.putString("SystemID", SystemID);
    bundle.putBoolean("showLocationDropDown", false);
    Navigation.findNavController(requireView())
        .navigate(R.id.action_equipmentListFragment_to_addSystemFragment, bundle);
  }

  @Override
  public void simpleCallBack(Integer status, String request, Object response) {

    // Status 1000 carries an equipment row as the response, whose text is parsed back into JSON.
    // The keys EquipmentID, EQTypeID and EqID (the fetchData aliases) must be present, or the
    // action is only logged.
    if (status == 1000) {
      try {
        JSONObject object = new JSONObject(response.toString());

        String EquipmentID = object.getString("EquipmentID");
        String EQTypeID = object.getString("EQTypeID");
        String EQIdForEdit = object.getString("EqID");

        // EditEquip opens the equipment editor for that row and SyncEquip syncs it; any other
        // request name does nothing.
        if (request.equalsIgnoreCase("EditEquip")) {
          addEquipment(true,EquipmentID,EQTypeID,EQIdForEdit);
        } else if (request.equalsIgnoreCase("SyncEquip")) {
          reportSync(object);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (request.equalsIgnoreCase("CustomerReportRowSync")) {
        // Status 1 reloads the list so the new sync flags show, then closes the dialog. Any other
        // status leaves the dialog open and shows a retry button.
        if (status == 1) {
          setAdapter();
          dismissDialog();
        } else {
          setButtonVisibility(View.VISIBLE);
          // Retry parses the response from this failed call as the row object, hides the button
          // and restarts the sync. If parsing fails, the button stays visible.
          btnRetry.setOnClickListener(view -> {
            try {
              JSONObject object = new JSONObject(response.toString());
              setButtonVisibility(View.INVISIBLE);
              reportSync(object);
            } catch (Exception e) {
              e.printStackTrace();
            }
          });
        }
      }
    }
  }
}
