/*
 * Shows three linked tables read from the local SQLite database "hvac": the systems of one
 * customer at one location, the equipment in the selected system, and the components of the
 * selected equipment's type. onCreate takes the customer from the intent and the location from
 * shared preferences, falling back to the customer's primary location, then lists the systems.
 * Clicking a system row calls selectSystemAt, which rebuilds the equipment table and selects its
 * first row; selectEquipmentAt in turn rebuilds the component table. Edits go through
 * AddEditSystemDialog, SelectLocationDialog and EquipmentAddEdit (request code 1), and each path
 * refreshes the tables and selects a row again when it finishes.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britevio.control.util.DealerPriority;

import java.util.HashMap;

public class DiagSystemEquipmentComponentDeatails extends Activity implements OnClickListener  {
	TableLayout tableSystems,tableEquipments,tableComponents;
	RelativeLayout rl;
	Button btnCustomer,btnDone,btnAddNewSystem,btnAddNewEquipment,btnAddNewComponent,btnChangeLocation;
    TextView headerText,tvLocation,tvSelectedSystemName,tvSelectedEquipmentName;
    ImageButton welcome_tab1, welcome_tab2, welcome_tab3, 
    welcome_tab4, welcome_tab5, welcome_tab6, welcome_tab7,welcome_tab8;

    String EquipmentType ="";
    
    /**
     * Currently selected system and equipment IDs, where "-1" means nothing is selected; the
     * add-equipment button refuses to open the editor while currentSystemID is "-1".
     */
    String currentSystemID = "-1", currentEquipmentID = "-1";
    int currentEQTypeID = -1, currentComponentID = -1;
    /**
     * Zero-based positions among the data rows. The matching table child index is position + 1,
     * because child 0 of each table is the header row.
     */
    int currentSystemPos = -1, currentEquipmentPos = -1, currentComponentPos = -1;
    
	long EQTypeID = -1;
	


	SharedPreferences sharedPreferenceCustomer;

	String DeviceID;
	String CustomerID = "-1", LocationID = "";
	
	/**
	 * Maps a system or equipment ID to its zero-based row position. Entries are added while rows
	 * are built, and onActivityResult reads them to turn IDs returned by the editor back into
	 * positions.
	 */
	HashMap<String, Integer> systems = new HashMap<String, Integer>(),
			equipments = new HashMap<String, Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diag_system_equipment_component_details);
		
		Utls.checkTodayLogin(this);
		
		TabUtls utls = new TabUtls(this);
		utls.setGradient(0xff7f7f7f, 0xff3f3f3f);
		utls.setTabs(R.id.welcome_tab8);
		utls.setDrawer1(true);
		
		headerText = (TextView) findViewById(R.id.headerText);
		String name = "System, Equipment, Component Details";
		headerText.setText(name);
		
		tvLocation = (TextView) findViewById(R.id.tvLocation);


		tvSelectedSystemName = (TextView) findViewById(R.id.tvSelectedSystemName);
		tvSelectedEquipmentName = (TextView) findViewById(R.id.tvSelectedEquipmentName);


		tableSystems = (TableLayout) findViewById(R.id.tableSystems);
		tableEquipments = (TableLayout) findViewById(R.id.tableEquipments);
		tableComponents = (TableLayout) findViewById(R.id.tableComponents);
	
		btnAddNewSystem = (Button) findViewById(R.id.btnAddNewSystem);
		btnAddNewSystem.setOnClickListener(this);
		btnAddNewEquipment = (Button) findViewById(R.id.btnAddNewEquipment);
		btnAddNewEquipment.setOnClickListener(this);

		btnCustomer = (Button) findViewById(R.id.btnCustomer);
		btnCustomer.setOnClickListener(this);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		btnChangeLocation = (Button) findViewById(R.id.btnChangeLocation);
		btnChangeLocation.setOnClickListener(this);

		// When opened from the customer list, offer going back to it and changing the location
		int fromCLIST = getIntent().getIntExtra("isFromCustomer", 0);
		// A missing extra defaults to 0, which shows only the Done button.
		if( fromCLIST == 1)
		{	
			btnChangeLocation.setVisibility(View.VISIBLE);
			btnCustomer.setVisibility(View.VISIBLE);
			
			btnDone.setVisibility(View.GONE);
		}
		else{
			btnDone.setVisibility(View.VISIBLE);
			btnCustomer.setVisibility(View.GONE);
			btnChangeLocation.setVisibility(View.GONE);
		}
		
		// Get the customer id and location id used to read hvac_diag_system
		sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer",MODE_PRIVATE);
		
		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		
		// The customer ID comes only from the intent, while the location ID comes from shared
		// preferences and may belong to a customer viewed earlier.
		CustomerID = getIntent().getStringExtra("CustomerID");

		LocationID = sharedPreferenceCustomer.getString("LocationID", "");
		
		// This order matters: CheckAndResetLocation blanks a stored location that does not belong
		// to this customer, so the primary-location fallback below takes over in that case.
		CheckAndResetLocation();
		setHeaderText();
		
		// Treats null, "" and "-1" all as no location. CheckAndResetLocation itself leaves "".
		if( LocationID == null || LocationID.equals("") || LocationID.equals("-1"))
		{
			// If the location id is empty then we need to fetch the location id of primary location
			String Sql = "SELECT LocationID FROM hvac_customer_location WHERE IsPrimary = 1 AND CustomerID=?";
			
			// If the customer has no primary location, LocationID stays empty and the systems
			// query matches nothing.
			Cursor customerLocation = mydatabase.rawQuery(Sql, new String[] { String.valueOf(CustomerID) });
			
			if( customerLocation != null && customerLocation.moveToFirst() ){
				LocationID = customerLocation.getString(customerLocation.getColumnIndex("LocationID"));
			}
			
		}
		
		setLocationName();
		 
		
		// Rows are built but none is selected, so the equipment and component tables show only
		// their headers until the user clicks a system.
		listSystems();	
	}

	// Reselect the system and equipment returned by the equipment editor
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is used both for adding and for editing equipment in EquipmentAddEdit.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Bundle extras = data.getExtras();
			if( extras != null )
			{
				String tmpSystemID = extras.getString("SystemID");
				String tmpEquipmentID = extras.getString("EquipmentID");

				// The system is reselected first because selectSystemAt rebuilds the equipment
				// table and fills the equipments map from the database, so the returned
				// equipment's row exists before selectEquipmentAt looks it up.
				if( systems != null && systems.size() > 0 && tmpSystemID != null){
					selectSystemAt(systems.get(tmpSystemID));
				}
				if( equipments != null && equipments.size() > 0 && tmpEquipmentID != null){
					selectEquipmentAt(equipments.get(tmpEquipmentID));
				}
			}
		}
	}
	
	/**
	 * Replaces the plain title set in onCreate with one that adds the customer name chosen by
	 * DealerPriority for CustomerID.
	 */
	public void setHeaderText() {
		DealerPriority dPriority = new DealerPriority(getApplicationContext());
		headerText.setText("System, Equipment, Component Details - "
						+ dPriority.getCustomerNamePriorityOrder(CustomerID));
	}
	
	/**
	 * Formats the address of LocationID as "Street1, City, State Zip" and puts Street2 after
	 * Street1 only when it is not blank. For example, Street2 "  " trims to "" and gives "S1, C,
	 * ST Z", while Street2 "S2" gives "S1, S2, C, ST Z". If no row matches, the label keeps its
	 * previous text.
	 */
	public void setLocationName() {

		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
		String Sql = "SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID = ?";
		
		Cursor customerLocation = mydatabase.rawQuery(Sql, new String[] { String.valueOf(LocationID) });
		
		if( customerLocation != null && customerLocation.moveToFirst() ){

				String street1 		= customerLocation.getString(customerLocation.getColumnIndex("Street1"));
				String street2 		= customerLocation.getString(customerLocation.getColumnIndex("Street2"));
				String city 		= customerLocation.getString(customerLocation.getColumnIndex("City"));
				String state 		= customerLocation.getString(customerLocation.getColumnIndex("State"));
				String zip 			= customerLocation.getString(customerLocation.getColumnIndex("Zip"));
				

				
				String myLocation 	= street1+ ", "+city+", "+state+" "+zip;
				if( street2 != null )
				{
					street2 = street2.trim();
					
					if( !street2.equals("") )
					{
						myLocation 	= street1+ ", "+street2+", "+city+", "+state+" "+zip;
					}
				}
				myLocation = Utls.method(myLocation.trim());
				tvLocation.setText("Location: "+myLocation);
			}

		mydatabase.close();
		}
	/**
	 * Looks for a location row that matches both LocationID and CustomerID. When there is none, it
	 * clears the stored preference and sets the field to "", so later code treats the location as
	 * missing.
	 */
	public void CheckAndResetLocation() {
		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE,
				null);

		String sql = "SELECT LocationID FROM hvac_customer_location WHERE LocationID = ? AND CustomerID = ?";
		
		Cursor c = mydatabase.rawQuery(sql, new String[] { String.valueOf(LocationID), String.valueOf(CustomerID) });
		if (c == null || c.getCount() == 0) {
			SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
			editor.putString("LocationID", null);
			// commit writes synchronously, so the cleared value is stored before onCreate
			// continues.
			editor.commit();
			
			LocationID = "";
		}

		mydatabase.close();
	}
	public void listSystems() {
		TableRow row;
		
		// The header row is saved before removeAllViews and then added back, so child 0 stays the
		// header. This is why every selection method offsets positions by one.
		TableRow headerRow = (TableRow)tableSystems.getChildAt(0);

		tableSystems.removeAllViews();
		tableSystems.addView(headerRow);

		Resources resources = getResources();
		
		int rowMinHeight = resources.getDimensionPixelSize(R.dimen.diag_system_equipment_component_details_tblsystem_minheight);

		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		// Results are sorted by name, so a row's position depends on the current set of names and
		// can shift after a system is added or renamed.
		Cursor c = mydatabase.rawQuery("SELECT SystemID, SystemName FROM hvac_diag_system WHERE CustomerID = ? AND LocationID = ? ORDER BY SystemName",
				new String[] { String.valueOf(CustomerID), String.valueOf(LocationID) });

		TextView tSystemName;
		ImageView tArrow;
		ImageView bEdit;
		
		
		int i = 0;
		
		if (c.moveToFirst()) {
			do {
				systems.put(c.getString(0), i);
				
				// The row tag carries the position, ID and name. Both the row click and the edit
				// icon read them back from the tag instead of from the cursor, which is closed by
				// the time they run.
				Bundle b = new Bundle();
				
				b.putInt("SystemPos", i);
				b.putString("SystemID", c.getString(0));
				b.putString("SystemName", c.getString(1));
				
				TableRow.LayoutParams rowLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				
				TableRow.LayoutParams TNameLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 1);
				
				TableRow.LayoutParams TArrowLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
				
				TableRow.LayoutParams EditLp = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT
				       );
				
				TNameLP.leftMargin = 10;
				TArrowLP.rightMargin = 10;
				EditLp.leftMargin = 10;
				EditLp.rightMargin = 0;
				
				row = new TableRow(DiagSystemEquipmentComponentDeatails.this);
				row.setTag(b);
				// The row ID is the zero-based position, matching SystemPos in the tag.
				row.setId(i);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				row.setMinimumHeight(rowMinHeight);
				row.setClickable(true);
				row.setLayoutParams(rowLP);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View currRow) {
						Bundle bndl = (Bundle) currRow.getTag();
						int position = bndl.getInt("SystemPos", 0);

						selectSystemAt(position);
					}
				});
	
				tSystemName = new TextView(DiagSystemEquipmentComponentDeatails.this);
				// The name and arrow views get IDs derived from the numeric SystemID plus fixed
				// offsets. The edit icon and the row both use i instead.
				tSystemName.setId(c.getInt(0)+200);
				tSystemName.setText(c.getString(1));
	
				tSystemName.setTextColor(Color.BLACK);
				tSystemName.setGravity(Gravity.CENTER_VERTICAL);
				tSystemName.setLayoutParams(TNameLP);
				
				tArrow = new ImageView(DiagSystemEquipmentComponentDeatails.this);
				tArrow.setId(c.getInt(0)+300);
				tArrow.setImageResource(R.drawable.hvac_arrow);
				tArrow.setLayoutParams(TArrowLP);
				
				bEdit = new ImageView(DiagSystemEquipmentComponentDeatails.this);
				bEdit.setId(i);
				bEdit.setImageResource(R.drawable.ppp_edit_icon);
				bEdit.setLayoutParams(EditLp);
				bEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The edit icon is a direct child of the row, so its parent's tag holds
						// the bundle for that row.
						TableRow currentRow = (TableRow) v.getParent();
						Bundle bndl = (Bundle) currentRow.getTag();
						
						String tmpSystemID = bndl.getString("SystemID"); 
						
						// The two-argument constructor opens the dialog on an existing system. The
						// add button uses the three-argument form with LocationID and null.
						final AddEditSystemDialog dlg =  new AddEditSystemDialog(DiagSystemEquipmentComponentDeatails.this, tmpSystemID);
						dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
							 
	
							public void onDismiss(DialogInterface arg0)
					        {
								// The list is rebuilt only when the dialog reports completion. The
								// previous selection is then restored by position, not by ID.
								if(dlg.isDone)
								{ /* refresh the context Activity */
									listSystems();
									selectSystemAt(currentSystemPos);
								}
					        }
						});
						dlg.show();
					}
				});
				// Child order is edit icon (0), name (1), arrow (2). selectSystemAt reads index 2
				// as the arrow, so this order must not change.
				row.addView(bEdit);
				row.addView(tSystemName);
				row.addView(tArrow);
	
				tableSystems.addView(row);
				
				i++;
			} while (c.moveToNext());
		}
		c.close();
		
		mydatabase.close();
	}
	/**
	 * Lists the equipment in one system for this customer, joined with its type name and sorted by
	 * that name. selectSystemAt passes "-1" when no system is selected.
	 */
	public void listEquipments(String SystemID) {
		TableRow row;
		// The header is taken before the table is cleared and then re-added at child 0, as in
		// listSystems.
		TableRow headerRow = (TableRow)tableEquipments.getChildAt(0);
		Bundle b;
		
		TextView tEquipmentType;
		ImageView tArrow;
		ImageView bEdit;

			String sql = "SELECT tbl1.EquipmentID, tbl1.EQTypeID, tbl2.EQTypeName FROM hvac_diag_equipment AS tbl1 "
					+ "INNER JOIN hvac_diag_equipment_type AS tbl2 ON tbl1.EQTypeID = tbl2.EQTypeID WHERE tbl1.SystemID = ? AND "
					+ "tbl1.CustomerID = ? ORDER BY tbl2.EQTypeName";
	
		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
		
		Cursor c = mydatabase.rawQuery(sql, new String[] { String.valueOf(SystemID), String.valueOf(CustomerID) });
		
		tableEquipments.removeAllViews();
		tableEquipments.addView(headerRow);

		Resources resources = getResources();
		int rowMinHeight = resources.getDimensionPixelSize(R.dimen.diag_system_equipment_component_details_tblequipment_minheight);
			
		int i = 0;	
		
		if (c.moveToFirst()) {
			do {
				equipments.put(c.getString(0), i);
				b = new Bundle();
				b.putInt("EquipmentPos", i);
				b.putString("EquipmentID", c.getString(0));
				// The type ID goes into the tag because components are looked up by equipment
				// type, not by the equipment itself.
				b.putInt("EQTypeID", c.getInt(1));
				b.putString("EQTypeName", c.getString(2));
				
				TableRow.LayoutParams rowLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
				
				TableRow.LayoutParams TNameLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 1);
				
				TableRow.LayoutParams EditLp = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT
				       );
				
				TableRow.LayoutParams TArrowLP = new TableRow.LayoutParams(
				            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
				
				TNameLP.leftMargin = 10;
				TArrowLP.rightMargin = 10;
				EditLp.leftMargin = 10;
				
				row = new TableRow(this);
				row.setTag(b);
				row.setId(i);
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setBackgroundResource(R.drawable.border_costbenefit);
				row.setMinimumHeight(rowMinHeight);
				row.setClickable(true);
				row.setLayoutParams(rowLP);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View currRow) {
						Bundle bndl = (Bundle) currRow.getTag();
						int position = bndl.getInt("EquipmentPos", 0);

						selectEquipmentAt(position);
					}
				});
	
				tEquipmentType = new TextView(this);
				tEquipmentType.setId(c.getInt(0)+200);
				tEquipmentType.setText(c.getString(2));
	
				tEquipmentType.setTextColor(Color.BLACK);
				tEquipmentType.setGravity(Gravity.CENTER_VERTICAL);
				tEquipmentType.setLayoutParams(TNameLP);
				
				tArrow = new ImageView(this);
				tArrow.setId(c.getInt(0)+300);
				tArrow.setImageResource(R.drawable.hvac_arrow);
				tArrow.setLayoutParams(TArrowLP);
				
				bEdit = new ImageView(this);
				bEdit.setId(i);
				bEdit.setImageResource(R.drawable.ppp_edit_icon);
				bEdit.setLayoutParams(EditLp);
				bEdit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						TableRow currentRow = (TableRow) v.getParent();
						Bundle bndl = (Bundle) currentRow.getTag();
						
						String tmpEquipmentID = bndl.getString("EquipmentID"); 
					
						// Opens EquipmentAddEdit in edit mode for this equipment within the
						// currently selected system. The result comes back through
						// onActivityResult with request code 1.
						Intent it = new Intent(DiagSystemEquipmentComponentDeatails.this, EquipmentAddEdit.class);			
						it.putExtra("CustomerID", CustomerID);
						it.putExtra("LocationID", LocationID);
						it.putExtra("EquipmentID", tmpEquipmentID);
						it.putExtra("SystemID", currentSystemID);
						it.putExtra("SystemName", tvSelectedSystemName.getText().toString().trim());
						it.putExtra("editMode", true);
						
						startActivityForResult(it, 1);
					}
				});
				// This uses the same child order as the system rows, and selectEquipmentAt depends
				// on the arrow being at index 2.
				row.addView(bEdit);
				row.addView(tEquipmentType);
				row.addView(tArrow);

				tableEquipments.addView(row);

				i++;
			} while (c.moveToNext());
		}
		c.close();
		mydatabase.close();
	}

	
	/**
	 * Lists the components defined for one equipment type, sorted by name. The int parameter is
	 * concatenated into the SQL, and selectEquipmentAt passes -1 when no equipment is selected.
	 */
	public void listComponents(int EQTypeID) {
		TableRow row;
		Resources resources = getResources();
		int rowMinHeight = resources.getDimensionPixelSize(R.dimen.diag_system_equipment_component_details_tblcomponentsystem_minheight);
		
		
		TableRow headerRow = (TableRow)tableComponents.getChildAt(0);
		
		Bundle b;
		
		TextView tComponentName;
		
		String sql =  "SELECT CompID, ComponentName, DiagnosticType FROM hvac_diag_component WHERE EQTypeID = " + EQTypeID + " ORDER BY ComponentName";
			
		SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE,null);
		
		Cursor c = mydatabase.rawQuery(sql, null);
		
		tableComponents.removeAllViews();
		tableComponents.addView(headerRow);
		
		int i = 0;	
		
		if (c.moveToFirst()) {
				do {
					 b = new Bundle();
					b.putInt("CompPos", i);
					b.putInt("CompID", c.getInt(0));
					b.putString("ComponentName", c.getString(1));
					b.putString("DiagnosticType", c.getString(2));
					
					TableRow.LayoutParams rowLP = new TableRow.LayoutParams(
					            TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
					
					TableRow.LayoutParams TNameLP = new TableRow.LayoutParams(
					            TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT, 1);
					
					TNameLP.leftMargin = 10;
					
					// Each component row has only one child, the name view, and no arrow.
					row = new TableRow(this);
					row.setId(i);
					row.setTag(b);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setBackgroundResource(R.drawable.border_costbenefit);
					row.setMinimumHeight(rowMinHeight);
					row.setClickable(true);
					row.setLayoutParams(rowLP);
					
					tComponentName = new TextView(this);
					// The name view's ID is the position plus 200, not a value derived from the
					// component ID.
					tComponentName.setId(i+200);
					tComponentName.setText(c.getString(1));
					tComponentName.setTextColor(Color.BLACK);
					tComponentName.setGravity(Gravity.CENTER_VERTICAL);
					tComponentName.setLayoutParams(TNameLP);

					row.addView(tComponentName);
					
					tableComponents.addView(row);

					i++;
				} while (c.moveToNext());
			}
			c.close();
		
		
		mydatabase.close();
	}
	
	@Override
	public void onClick(View v) {
		// Only the buttons registered in onCreate reach this method. Table rows and edit icons
		// have their own anonymous listeners.
		int clickedID = v.getId();
		
		switch (clickedID) {
			case R.id.btnAddNewSystem:
				// Adds a system at the current location. Passing null as the system ID puts the
				// dialog in add mode.
				final AddEditSystemDialog dlg =  new AddEditSystemDialog(this, LocationID, null);
				dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
					 
	
					public void onDismiss(DialogInterface arg0)
			        {
						if(dlg.isDone)
						{ /* refresh the context Activity */
							listSystems();
							selectSystemAt(currentSystemPos);
						}
			        }
				});
				dlg.show();
				break;
			case R.id.btnAddNewEquipment:

				// Equipment must belong to a system, so a selection is required before the editor
				// opens.
				if( currentSystemID.equals("-1") )
				{
					Utls.alertEmpty(this,"Please select a system first");
				}
				else
				{
					Intent it = new Intent(this, EquipmentAddEdit.class);			
					it.putExtra("CustomerID", CustomerID);
					it.putExtra("LocationID", LocationID);
					// An empty EquipmentID with editMode false asks the editor to create new
					// equipment.
					it.putExtra("EquipmentID", "");
					it.putExtra("SystemID", currentSystemID);
					it.putExtra("SystemName", tvSelectedSystemName.getText().toString().trim());
					it.putExtra("editMode", false);
					
					startActivityForResult(it, 1);
				}
				
				break;
			case R.id.btnCustomer:

				onBackPressed();
				
				break;
			case R.id.btnDone:
				
				// come out of this
				onBackPressed();				
				
				break;
			case R.id.btnChangeLocation:
				// Clearing the selected system first means "add equipment" asks for a new system
				// pick, even if the dialog is cancelled.
				currentSystemID = "-1";
				
				final SelectLocationDialog selectLocationDialog = new SelectLocationDialog( this, CustomerID);
				selectLocationDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
					public void onDismiss(DialogInterface arg0)
			        {
						if( selectLocationDialog.isDone )
						{	
							Bundle location 	= selectLocationDialog.getLocation();
							// The label is set from the dialog's Address string instead of through
							// setLocationName, so its format comes from the dialog.
							LocationID 			= location.getString("LocationID");
							String Address 		= location.getString("Address");
							
							tvLocation.setText("Location: "+Address);
							
							// Only the systems table is rebuilt here, and no row is selected
							// afterwards.
							listSystems();
						}
					}
				});
				
				selectLocationDialog.show();
				
				break;
		}	
	}

	/**
	 * Selects a system by zero-based position. With 3 systems the table has 4 children, so
	 * position 2 maps to child 3 and is valid, while position 3 maps to child 4 and falls to the
	 * else branch. Position -1, the initial currentSystemPos, also fails the range check.
	 */
	public void selectSystemAt( int position )
	{
		int TabRowPos = position + 1;
		
		int rowCount = tableSystems.getChildCount();
		
		
		// A table with only the header has no systems, so the selection label and the equipment
		// table are cleared.
		if( rowCount == 1 )
		{
			tvSelectedSystemName.setText("");
			
			
			listEquipments("-1");
			return;
		}
		
		if( TabRowPos >= 1 && TabRowPos < rowCount )
		{
			currentSystemPos 	= position;
				
			// reset background and arrow for all rows except header
			for (int i=1 ; i <rowCount ; i++)
			{
				TableRow clrRow = (TableRow) tableSystems.getChildAt(i);
				clrRow.setBackgroundResource(R.drawable.border_costbenefit);
	
				ImageView clrArrow = (ImageView) clrRow.getChildAt(2);
				clrArrow.setImageResource(R.drawable.hvac_arrow);					
			}
			
			// get current row
			TableRow tr = (TableRow) tableSystems.getChildAt(TabRowPos);

			tr.setBackgroundColor(0xff99ccff);
			
			Bundle bndl = (Bundle) tr.getTag();
			currentSystemID 	= bndl.getString("SystemID");
			// A missing ID falls back to "-1" so the add-equipment check still treats it as no
			// selection.
			currentSystemID 	= currentSystemID == null ? "-1" : currentSystemID;
			String SystemName 	= bndl.getString("SystemName");
			SystemName 			= SystemName == null ? "" : SystemName;
			
			tvSelectedSystemName.setText(SystemName);
			
			ImageView arrow = (ImageView) tr.getChildAt(2);
			arrow.setImageResource(R.drawable.arrow_white);					
			
			listEquipments(currentSystemID);
			// Selecting the first equipment cascades into the component table. If the system has
			// no equipment, selectEquipmentAt sees only the header and clears the components.
			selectEquipmentAt(0);
		}

		else
		{
			// An out-of-range position empties the equipment table but leaves currentSystemPos,
			// currentSystemID and the label as they were.
			listEquipments("-1");
		}
	}
	
	/**
	 * Mirrors selectSystemAt for the equipment table. Position maps to child position + 1, and a
	 * table with only the header clears the label and the components.
	 */
	public void selectEquipmentAt( int position )
	{
		int TabRowPos = position + 1;
		
		int rowCount = tableEquipments.getChildCount();
		
		if( rowCount == 1 )
		{
			tvSelectedEquipmentName.setText("");
			
			listComponents(-1);
			
			return;
		}
		
		if( TabRowPos >= 1 && TabRowPos < rowCount )
		{
			currentEquipmentPos 	= position;
			
			// reset background and arrow for all rows except header
			for (int i=1 ; i <rowCount ; i++)
			{
				TableRow clrRow = (TableRow) tableEquipments.getChildAt(i);
				clrRow.setBackgroundResource(R.drawable.border_costbenefit);
	
				ImageView clrArrow = (ImageView) clrRow.getChildAt(2);
				clrArrow.setImageResource(R.drawable.hvac_arrow);					
			}
			
			// get current row
			TableRow tr = (TableRow) tableEquipments.getChildAt(TabRowPos);
			tr.setBackgroundColor(0xff99ccff);
			
			Bundle bndl = (Bundle) tr.getTag();
			currentEquipmentID 	= bndl.getString("EquipmentID");
			currentEquipmentID 	= currentEquipmentID == null ? "-1" : currentEquipmentID;
			String EquipmentName 	= bndl.getString("EQTypeName");
			EquipmentName 			= EquipmentName == null ? "" : EquipmentName;
			
			// The type ID, defaulting to 0 if absent, drives the component query. It does not come
			// from the equipment ID.
			currentEQTypeID 		= bndl.getInt("EQTypeID", 0);

			
			tvSelectedEquipmentName.setText(EquipmentName);
			
			ImageView arrow = (ImageView) tr.getChildAt(2);
			arrow.setImageResource(R.drawable.arrow_white);					
			
			listComponents(currentEQTypeID);
		}

		else
		{
			// An out-of-range position clears the component table but keeps the current equipment
			// fields.
			listComponents(-1);
		}
	}

	public void selectComponentAt( int position )
	{
		// Uses the same one-row offset for the header as the other selection methods, then records
		// currentComponentPos and currentComponentID for the chosen row.
		int TabRowPos = position + 1;
		
		int rowCount = tableSystems.getChildCount();
		
		
		
		if( TabRowPos >= 1 && TabRowPos <= rowCount )
		{

			// reset background and arrow for all rows except header
			for (int i=1 ; i <rowCount ; i++)
			{
				TableRow clrRow = (TableRow) tableSystems.getChildAt(i);
				clrRow.setBackgroundResource(R.drawable.border_costbenefit);
	
				ImageView clrArrow = (ImageView) clrRow.getChildAt(1);
				clrArrow.setImageResource(R.drawable.hvac_arrow);					
			}
			
			currentComponentPos 	= position;
			
			// get current row
			TableRow tr = (TableRow) tableComponents.getChildAt(TabRowPos);
			tr.setBackgroundColor(-6697729); // 0xff99ccff
			
			ImageView arrow = (ImageView) tr.getChildAt(1);
			arrow.setImageResource(R.drawable.arrow_white);					
			
			
			// get curent Component ID
			currentComponentID 		= Integer.parseInt(tr.getTag().toString());
		}
	}
		
}
