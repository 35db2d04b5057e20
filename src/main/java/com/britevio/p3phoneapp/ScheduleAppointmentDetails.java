/*
 * Shows one scheduled appointment from the local "hvac" SQLite database: the problem, customer,
 * address, progress steps, pre-survey answers, location contacts and tags. onCreate reads the
 * ScheduleID extra and fills the screen in one of two ways: getSchedule runs a joined schedule,
 * customer and location query, while getSchedule1 reads the schedule row alone. It then draws the
 * pre-survey and starts loading tags on a background thread. getSchedule sets CustomerID and
 * LocationID, which listContactInfo and the click handlers read, so it has to run before them. Tag
 * and contact edits write straight to the database, and each removal is also logged in
 * hvac_delete_tbl_log.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.britevio.control.util.DealerPriority;
import com.britevio.control.util.DropDownAdapter;
import com.britevio.control.util.ESMUtils;
import com.britevio.ppp.activity.ScheduleAppointmentNew;
import com.britevio.ppp.dialog.ScheduleDirectionDialog;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.activity.CustomerDetailsNew;
import com.britevio.view.activity.ServiceLocationMap;
import com.britevio.view.customviews.tagView.TagObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Screen opened with a ScheduleID extra; it also serves as the click listener for its own buttons,
 * and onClick switches on the view id.
 */
public class ScheduleAppointmentDetails extends Activity implements
		OnClickListener {
	LinearLayout linearLayoutMenuNoteCustDiag, llStatus, llContactInfo;
	ImageView ivViewCustomer, ivStartDiagnostic, ivTechnicianNote, ivEdit, ivCreateESM;
	RelativeLayout rlyContactinfo;
	SharedPreferences sharedPreferenceCustomer;
	/**
	 * CustomerID and LocationID start empty and are filled only by getSchedule; on the
	 * getSchedule1 path they keep the empty string, which the edit and proposal buttons then pass
	 * on.
	 */
	String CustomerID = "", LocationID = "", FirstName, LastName, Problem,
			ProblemDescription, LocationName, PhoneWork, City, Street1, Street2,
			State, Zip;

	Button back;
	TextView tvNote;

	TextView tvStatusDate;
	String backText = "", isCompleted = "";
	/**
	 * Status flags read by getStatus, which gives later steps priority over earlier ones.
	 */
	int ScheduleID, IsSheduled, InRoute, InProgress, IsComplete;
	/**
	 * Holds the answer cursor of the category most recently queried in displayPresurvay; each
	 * category replaces it.
	 */
	Cursor presurveyCursor;

	GridLayout glTags;
	ImageView ivAddTag;
	/**
	 * Active tags for the 'schedule' module, one JSONObject per row keyed ID, DisplayName, Module
	 * and Color; rebuilt by getTagMasterData and used as the choice list in showTagsPopup.
	 */
	ArrayList<JSONObject> tagMasterList = new ArrayList<>();
	/**
	 * Tags attached to this schedule and shown as chips; loaded from hvac_tag_relation, grown by
	 * the popup and shrunk by a chip's close icon, so the popup can leave out tags already
	 * attached.
	 */
	ArrayList<TagObject> tagRelArray = new ArrayList<>();
	/**
	 * Tags added while this screen is open; an entry leaves it again when its chip is closed.
	 */
	ArrayList<TagObject> newTagRelArray = new ArrayList<>();
	/**
	 * Tags removed while this screen is open; filled only by the chip close handler.
	 */
	ArrayList<TagObject> deleteTagRelArray = new ArrayList<>();
	/**
	 * Four-character permission string from InvoiceUtls.getTechTagPermission. A '1' at index 3
	 * enables adding tags, at index 2 shows and loads the tag section, and at index 1 enables
	 * removing a tag; index 0 is not read here.
	 */
	String tagPermission = "0000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_appointment_details);
		Utls.checkTodayLogin(this);
		TabUtls tabutils = new TabUtls(this);
		tabutils.setGradient(0xFF7F7F7F, 0xFF3f3f3f);
		tabutils.setTabs(R.id.welcome_tab9);
		tabutils.setDrawer1(true);

		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		ivViewCustomer = (ImageView) findViewById(R.id.ivViewCustomer);
		ivStartDiagnostic = (ImageView) findViewById(R.id.ivStartDiagnostic);
		rlyContactinfo = (RelativeLayout) findViewById(R.id.rlyContactinfo);
		linearLayoutMenuNoteCustDiag = (LinearLayout) findViewById(R.id.linearLayoutMenuNoteCustDiag);
		ivViewCustomer.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
		ivStartDiagnostic.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);

		ivViewCustomer.setOnClickListener(this);
		ivStartDiagnostic.setOnClickListener(this);

		tvNote = (TextView) findViewById(R.id.tvNote);
		ivTechnicianNote = (ImageView) findViewById(R.id.ivTechnicianNote);
		ivTechnicianNote.setOnClickListener(this);

		ivEdit = (ImageView) findViewById(R.id.ivEdit);
		ivCreateESM = (ImageView) findViewById(R.id.ivCreateESM);
		ivCreateESM.setOnClickListener(this);
		ivEdit.setOnClickListener(this);

		llContactInfo = (LinearLayout) findViewById(R.id.llContactInfo);
		llStatus = (LinearLayout) findViewById(R.id.llStatus);

		ScheduleID = getIntent().getIntExtra("ScheduleID", 0);
		// A non-empty "From" extra becomes the back button's label. isCompleted chooses below
		// which query fills the screen.
		backText = getIntent().getStringExtra("From");
		isCompleted = getIntent().getStringExtra("isCompleted");
		FirebaseCrashlytics.getInstance().setCustomKey("schedule_id", ScheduleID);
		if (backText != null && !backText.equals("")) {
			back.setText(backText);
		}
		sharedPreferenceCustomer = getApplicationContext()
				.getSharedPreferences("sharedPreferenceCustomer",
						MODE_PRIVATE);
		// With "33" the screen is filled from the schedule row alone, and the contact list and the
		// customer and diagnostic buttons are hidden. Any other value uses the joined query, and
		// "40" also hides those two buttons. equals is called on the extra, so the caller has to
		// supply it.
		if (isCompleted.equals("33")) {
			getSchedule1();
			llContactInfo.setVisibility(View.GONE);
			rlyContactinfo.setVisibility(View.GONE);
			ivViewCustomer.setVisibility(View.GONE);
			ivStartDiagnostic.setVisibility(View.GONE);
		} else {
			getSchedule();
			if (isCompleted.equals("40")) {
				ivViewCustomer.setVisibility(View.GONE);
				ivStartDiagnostic.setVisibility(View.GONE);
			}
		}

		// The pre-survey table is drawn on both paths, since it depends only on ScheduleID.
		displayPresurvay();

		tagPermission = InvoiceUtls.getTechTagPermission(this);

		glTags = findViewById(R.id.glTags);
		ivAddTag = findViewById(R.id.ivAddTag);

		if (String.valueOf(tagPermission.charAt(3)).equals("1")) {
			ivAddTag.setOnClickListener(view -> showTagsPopup(glTags));

		} else {
			ivAddTag.setVisibility(View.GONE);
		}

		// Without the view permission the tag section is hidden and no tag data loads.
		// tagMasterList then stays empty, so an enabled add button only shows the "No Tags
		// Available" toast.
		if (String.valueOf(tagPermission.charAt(2)).equals("1")) {
			loadTagData();
		} else {
			findViewById(R.id.llTags).setVisibility(View.GONE);
		}

	}

	private void loadTagData() {
		// Both queries run on an io thread and emit 1 and then 2 as each finishes. The main thread
		// acts only on 2, when tagMasterList and tagRelArray are both filled, and redraws the
		// chips with clearFirst set so a reload does not double them.
		Observable.<Integer>create(subscriber -> {
					try {
						subscriber.onNext(getTagMasterData());
						subscriber.onNext(getTagRelationData());
						subscriber.onCompleted();
					} catch (Exception e) {
						subscriber.onError(e);
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(position -> {
					if (position == 2) {
						addTags(true, tagRelArray);

					}
				});
	}

	/**
	 * Copies each row into a JSONObject keyed by column alias, with SQL NULLs turned into empty
	 * strings, ordered by tag name without regard to case. A row whose put fails is skipped and
	 * the rest still load. The returned 1 only tells loadTagData which step finished.
	 */
	private int getTagMasterData() {
		tagMasterList = new ArrayList<>();

		Cursor cursor = Utls.getDbObject(ScheduleAppointmentDetails.this).rawQuery("SELECT ID ,TagName as DisplayName,Module ,Color FROM hvac_tags WHERE IsActive = 1 AND IsDeleted = 0 AND Module = 'schedule' ORDER BY TagName COLLATE NOCASE", null);
		int noOfColumn = cursor.getColumnCount();
		while (cursor.moveToNext()) {
			JSONObject obj = new JSONObject();
			try {
				for (int i = 0; i < noOfColumn; i++) {
					String columnValue = cursor.getString(i);
					if (columnValue == null) columnValue = "";

					obj.put(cursor.getColumnName(i),
							columnValue);
				}
				tagMasterList.add(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return 1;
	}

	/**
	 * Reads the tags attached to this schedule and replaces tagRelArray with them. The join to
	 * hvac_tags leaves out inactive or deleted tags. Returns 2 so loadTagData knows the attached
	 * list is ready.
	 */
	private int getTagRelationData() {
		Cursor cursor = Utls.getDbObject(this).rawQuery("SELECT rel.TagID as TagID, rel.TagRelationID as TagRelUUID , TagName , Color "
				+ "FROM hvac_tag_relation as rel "
				+ "JOIN hvac_tags as tags ON rel.TagId = tags.ID AND tags.IsActive = 1 AND tags.IsDeleted = 0 "
				+ "WHERE rel.ModulePrimaryID = ? AND rel.Module = 'schedule'", new String[]{String.valueOf(ScheduleID)}
		);
		tagRelArray = new ArrayList<>();
		while (cursor.moveToNext()) {
			String TagRelUUID = cursor.getString(cursor.getColumnIndexOrThrow("TagRelUUID"));
			String TagID = cursor.getString(cursor.getColumnIndexOrThrow("TagID"));
			String TagName = cursor.getString(cursor.getColumnIndexOrThrow("TagName"));
			String Color = cursor.getString(cursor.getColumnIndexOrThrow("Color"));
			tagRelArray.add(new TagObject(TagName, Color, TagID, TagRelUUID));
		}
		cursor.close();
		return 2;
	}

	/**
	 * Removes from list the first entry whose "ID" equals TagID and returns the same list object,
	 * not a copy. For IDs [3, 5, 7] and TagID "5" the result is [3, 7]; with no match the list
	 * comes back unchanged. An entry without "ID" throws, which ends the search early.
	 */
	private ArrayList<JSONObject> contains(ArrayList<JSONObject> list,
									String TagID) {
		try {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getString("ID").equals(TagID)) {
					list.remove(i);
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void showTagsPopup(View anchorView) {
		if (tagMasterList.size() > 0) {
			// Offers only tags not yet attached: tagList starts as a copy of tagMasterList, and
			// each attached TagID is removed from the copy, so the master list stays whole. If the
			// master holds tags 1, 2 and 3 and tag 2 is attached, the popup lists 1 and 3. If
			// every tag is attached, the toast shows and no popup opens.
			ArrayList<JSONObject> tagList = new ArrayList<>();
			if (tagRelArray.size() > 0) {
				tagList.addAll(tagMasterList);

				for (TagObject tag : tagRelArray) {
					tagList = contains(tagList, tag.getTagID());
				}
			} else {
				tagList.addAll(tagMasterList);
			}
			if (tagList.size() == 0) {
				Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
				return;
			}

			anchorView.setFocusable(true);
			final int width = anchorView.getWidth();
			final PopupWindow pwindo = new PopupWindow(
					ScheduleAppointmentDetails.this);
			// The list layout is inflated into the activity's popup container with a white
			// background. The window takes the anchor's width, wraps its height and gets a
			// transparent background drawable.
			final LinearLayout layout = (LinearLayout) findViewById(R.id.popup);
			View layView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popup_layout_esm, layout);
			layView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			final ListView listView = (ListView) layView.findViewById(R.id.list);
			final DropDownAdapter adapter = new DropDownAdapter(this, tagList);

			listView.setAdapter(adapter);
			listView.setOnItemClickListener((parent, view, position, id) -> {
				final JSONObject data = adapter.getItem(position);
				try {
					ArrayList<TagObject> list = new ArrayList<>();
					// A picked tag gets a new random UUID as its relation id, the key later used
					// to delete that relation row. It joins tagRelArray so the next popup leaves
					// it out, is drawn without clearing the grid, is recorded in newTagRelArray
					// and is written through InvoiceUtls.addTagsToDB under this ScheduleID. If
					// reading the JSON fails nothing is added, but the popup still closes.
					TagObject selectedTag = new TagObject(data.getString("DisplayName"), data.getString("Color"), data.getString("ID"), UUID.randomUUID().toString());
					list.add(selectedTag);
					tagRelArray.addAll(list);
					addTags(false, list);
					newTagRelArray.addAll(list);
					InvoiceUtls.addTagsToDB(this, selectedTag.convertToJsonObject(), "" + ScheduleID, "", "schedule");
				} catch (Exception e) {
					e.printStackTrace();
				}
				pwindo.dismiss();
			});

			// Show anchored to the given view
			pwindo.setContentView(layView);
			pwindo.setWidth(width);
			pwindo.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			pwindo.setFocusable(true);
			pwindo.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));
			pwindo.showAsDropDown(anchorView);

		} else {
			Toast.makeText(this, "No Tags Available", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Builds one chip per TagObject and appends it to glTags. clearFirst is true for the full
	 * reload from loadTagData and false when a single chip comes from the popup.
	 */
	private void addTags(boolean clearFirst, ArrayList<TagObject> list) {
		if (clearFirst) {
			glTags.removeAllViews();
		}
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (final TagObject tagObj : list) {
			final String TagsRelId = tagObj.getTagRelUUID();
			final View tagView = inflater.inflate(R.layout.item_chip, null);
			TextView tvName = tagView.findViewById(R.id.tvName);

			// The tag color has to be a string Color.parseColor accepts, such as "#3366FF";
			// otherwise it throws and no further chips in the list are drawn.
			int color = Color.parseColor(tagObj.getTagColor());

			// mutate gives this chip its own copy of the background drawable, so setting its color
			// does not recolor other chips built from the same resource.
			GradientDrawable shapeDrawable = (GradientDrawable) tagView.getBackground().mutate();
			shapeDrawable.setColor(color);

			int solidColor = tagView.getSolidColor();
			// Perceived brightness of the chip's solid color on a 0 to 1 scale, using the 0.299,
			// 0.587 and 0.114 luma weights. White gives 1.0 and picks black text; pure blue (0, 0,
			// 255) gives about 0.11 and picks white.
			double darkness = (0.299 * Color.red(solidColor) + 0.587 * Color.green(solidColor) + 0.114 * Color.blue(solidColor)) / 255;

			// Determine the contrast color
			int textColor;
			if (darkness > 0.5) {
				textColor = Color.BLACK;
				tvName.setTextColor(textColor);
			} else {
				textColor = Color.WHITE;
				tvName.setTextColor(textColor);
			}

			tagView.setTag(tagObj.getTagName());

			tvName.setText(tagObj.getTagName());
			// This check sets the final text color and replaces the one chosen above. A chip whose
			// color string is "#FFFFFF", in any letter case, gets dark gray text; every other chip
			// gets white text.
			if (tagObj.getTagColor().equalsIgnoreCase("#FFFFFF")) {
				((TextView) tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#1F1F1F"));
			} else {
				((TextView) tagView.findViewById(R.id.tvName)).setTextColor(Color.parseColor("#FFFFFF"));
			}
			// With remove permission (index 1) the close icon deletes this tag; without it the
			// icon is hidden.
			if (String.valueOf(tagPermission.charAt(1)).equals("1")) {
				tagView.findViewById(R.id.ivClose).setOnClickListener(
						v -> {
							// The handler closes over this chip's view and TagObject, so it
							// removes exactly this chip. It updates the in-memory lists first,
							// then deletes the hvac_tag_relation row by its relation UUID.
							deleteTagRelArray.add(tagObj);
							glTags.removeView(tagView);
							tagRelArray.remove(tagObj);
							newTagRelArray.remove(tagObj);
							Utls.getDbObject(ScheduleAppointmentDetails.this).delete("hvac_tag_relation", "TagRelationID = '" + tagObj.getTagRelUUID() + "'", null);

							String uuid = UUID.randomUUID().toString();
							String currentDate = InvoiceUtls.getCurrentDateTime();
							// Each removal also writes a row to hvac_delete_tbl_log naming the
							// table, the key column and the deleted key, with its own random id
							// and the current date-time.
							Utls.getDbObject(ScheduleAppointmentDetails.this).execSQL(
									"INSERT INTO hvac_delete_tbl_log " +
											"(DeviceResponseID," +
											"TableName," +
											"FieldName," +
											"PrimaryID," +
											"DeletedDate)" +
											" VALUES ('" +
											uuid +
											"','hvac_tag_relation','TagRelationID','" +
											tagObj.getTagRelUUID() +
											"','" +
											currentDate + "')"
							);
						});
			} else {
				tagView.findViewById(R.id.ivClose).setVisibility(View.GONE);
			}
			glTags.addView(tagView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the login check each time the screen comes back to the foreground, as onCreate
		// and onRestart also do.
		Utls.checkTodayLogin(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Utls.checkTodayLogin(this);
	}

	public void getSchedule() {
		// The dimension resource comes back in pixels, and dividing by density undoes that
		// scaling. For example, 27 px at density 1.5 gives 18, which is then applied as an SP text
		// size.
		float scale = getResources().getDisplayMetrics().density;
		float tvfname = (getResources().getDimension(
				R.dimen.schedule_appointment_details_tv_firstname_text) / scale);

		// Joins the schedule row to its customer and service location by ScheduleID. If the
		// customer or location row is missing, the inner joins return no row. The loop then
		// changes nothing, and only the open-invoice check and the contact list run, with empty
		// ids.
		String selectQuery = "SELECT DISTINCT customer.CustomerID,customer.ID AS CustomerPID,customer.FullName,customer.FirstName,customer.LastName,customer.PhoneCell,customer.PhoneHome,customer.PhoneWork, "
				+ "schedule.LocationID, location.LocationName,location.Street1,location.Street2,location.City,location.State, location.ID AS LocationPID,location.Zip,location.Latitude,location.Longitude,schedule.ScheduleID,schedule.Problem,"
				+ "schedule.ProblemDescription,schedule.LeadSource,schedule.ScheduleDate,schedule.IsSheduled,schedule.InRoute,schedule.RouteDate,schedule.InProgress,schedule.ProgressDate,schedule.IsComplete,schedule.CompletedDate,"
				+ "schedule.IsArrived, schedule.ArrivedDate, schedule.IsRepair, schedule.RepairDate, schedule.IsBilling, schedule.BillingDate, schedule.ArrivalWindow FROM hvac_inv_schedule schedule INNER JOIN Hvac_customer customer ON customer.CustomerID = schedule.CustomerID "
				+ "INNER JOIN hvac_customer_location location ON schedule.LocationID = location.LocationID WHERE schedule.ScheduleID='"
				+ ScheduleID + "'";
		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Each returned row overwrites the same views and fields, so when there are
				// several rows the last one stays on screen.
				do {
					CustomerID = cursor.getString(cursor.getColumnIndex("CustomerID"));
					LocationID = cursor.getString(cursor.getColumnIndex("LocationID"));
					FirebaseCrashlytics.getInstance().setCustomKey("customer_id", CustomerID);
					FirebaseCrashlytics.getInstance().setCustomKey("location_id", LocationID);
					final String customerName = cursor.getString(cursor.getColumnIndex("FullName"));
					final int customerPID = cursor.getInt(cursor.getColumnIndex("CustomerPID"));
					final int locationPID = cursor.getInt(cursor.getColumnIndex("LocationPID"));
					String arrival = cursor.getString(cursor.getColumnIndex("ArrivalWindow"));
					// ArrivalWindow may be SQL NULL or the text "null"; both show as an empty
					// window.
					if (arrival == null || arrival.equals("null")) {
						arrival = "";
					}
					String strProblem = cursor.getString(cursor.getColumnIndex("Problem"));
					((TextView) findViewById(R.id.Problem)).setText(strProblem);

					String strProbDesc = cursor.getString(cursor.getColumnIndex("ProblemDescription"));
					((TextView) findViewById(R.id.ProblemDescription)).setText(strProbDesc);

					String strLeadSource = cursor.getString(cursor.getColumnIndex("LeadSource"));
					((TextView) findViewById(R.id.tvLeadSource)).setText(strLeadSource);

					String strPhoneCell = cursor.getString(cursor.getColumnIndex("PhoneCell"));
					String strPhoneHome = cursor.getString(cursor.getColumnIndex("PhoneHome"));
					String strPhoneWork = cursor.getString(cursor.getColumnIndex("PhoneWork"));

					// The phone falls back from cell to home to work and skips blank values. A
					// blank cell with a home number shows the home number; if all three are blank,
					// only "Phone Number: " is shown.
					if (strPhoneCell == null || strPhoneCell.trim().equals("")) {
						if (strPhoneHome != null && !strPhoneHome.trim().equals("")) {
							strPhoneCell = strPhoneHome;
						} else if (strPhoneWork != null && !strPhoneWork.trim().equals("")) {
							strPhoneCell = strPhoneWork;
						} else {
							strPhoneCell = "";
						}
					}
					((TextView) findViewById(R.id.Phonenumber)).setText("Phone Number: " + strPhoneCell);

					// The displayed name comes from DealerPriority by CustomerID, not from
					// FullName, which is kept only for the directions dialog text.
					DealerPriority dp = new DealerPriority(getApplicationContext());
					((TextView) findViewById(R.id.FirstName)).setText("Name: " + dp.getCustomerNamePriorityOrder(CustomerID));

					TextView tvLocation = ((TextView) findViewById(R.id.Location));
					Street1 = cursor.getString(cursor.getColumnIndex("Street1"));
					Street2 = cursor.getString(cursor.getColumnIndex("Street2"));
					City = cursor.getString(cursor.getColumnIndex("City"));
					State = cursor.getString(cursor.getColumnIndex("State"));
					Zip = cursor.getString(cursor.getColumnIndex("Zip"));
					final String latitude = cursor.getString(cursor.getColumnIndex("Latitude"));
					final String longitude = cursor.getString(cursor.getColumnIndex("Longitude"));
					// Builds three address forms. address is for display and ends "State Zip";
					// mapAddress puts a comma before Zip; AddrForMapWithoutStreet2 always leaves
					// Street2 out and is passed to the directions dialog.
					final String AddrForMapWithoutStreet2 = Street1 + ", " + City + ", " + State + ", " + Zip;
					String address;
					String mapAddress;
					// The condition also trims Street2 in place, and a blank Street2 is dropped
					// from both address and mapAddress. For example, "1 Oak St", blank, "Town",
					// "ST" and "00000" display as "1 Oak St, Town, ST 00000".
					if (Street2 != null && !(Street2 = Street2.trim()).equals("")) {
						address = Street1 + ", " + Street2 + ", " + City + ", "
								+ State + " " + Zip;
						mapAddress = Street1 + ", " + Street2 + ", " + City + ", " + State + ", " + Zip;
					} else {
						address = Street1 + ", " + City + ", " + State + " "
								+ Zip;
						mapAddress = Street1 + ", " + City + ", " + State + ", " + Zip;

					}

					// The trim and method remove trailing separators left by empty parts. With
					// State and Zip empty, "1 Oak St, Town,  " becomes "1 Oak St, Town".
					address = address.trim();
					address = method(address);
					tvLocation.setText(address);
					tvLocation.setPaintFlags(tvLocation.getPaintFlags()
							| Paint.UNDERLINE_TEXT_FLAG);
					tvLocation.setText(address);
					final String address1 = mapAddress;
					tvLocation.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// On click, the dealer's driving-direction setting picks the target.
							// When it is 1, ScheduleDirectionDialog opens with the addresses,
							// coordinates and customer and location row ids. Any other value
							// starts ServiceLocationMap with mapAddress under "city" plus the
							// coordinates.
							boolean expFeaturesEnable = Dealer.getInstance(
									ScheduleAppointmentDetails.this)
									.getDeviceEnblDrivDirection() == 1;
							if (expFeaturesEnable) {
								String dialogText = "Click the address to get map/driving directions for "
										+ customerName + ": " + address1;
								new ScheduleDirectionDialog(
										ScheduleAppointmentDetails.this,
										ScheduleAppointmentDetails.this,
										address1, longitude, latitude, ScheduleID, dialogText, customerPID, locationPID, AddrForMapWithoutStreet2).show();
							} else {
								Intent serviceLocationMap = new Intent(
										ScheduleAppointmentDetails.this,
										ServiceLocationMap.class);
								serviceLocationMap.putExtra("city", address1);
								serviceLocationMap.putExtra("Latitude", latitude);
								serviceLocationMap.putExtra("Longitude", longitude);
								ScheduleAppointmentDetails.this
										.startActivity(serviceLocationMap);
							}
						}
					});

					int isScheduled = cursor.getInt(cursor.getColumnIndex("IsSheduled"));
					int isInRoute = cursor.getInt(cursor.getColumnIndex("InRoute"));
					int isArrived = cursor.getInt(cursor.getColumnIndex("IsArrived"));
					int isInProgress = cursor.getInt(cursor.getColumnIndex("InProgress"));
					int isRepair = cursor.getInt(cursor.getColumnIndex("IsRepair"));
					int isBilling = cursor.getInt(cursor.getColumnIndex("IsBilling"));
					String sdScheduled = cursor.getString(cursor.getColumnIndex("ScheduleDate"));
					String sdRoute = cursor.getString(cursor.getColumnIndex("RouteDate"));
					String sdArrived = cursor.getString(cursor.getColumnIndex("ArrivedDate"));
					String sdProgress = cursor.getString(cursor.getColumnIndex("ProgressDate"));
					String sdRepair = cursor.getString(cursor.getColumnIndex("RepairDate"));
					String sdBilling = cursor.getString(cursor.getColumnIndex("BillingDate"));

					TextView tvStatus;
					// The status list is rebuilt from scratch on every row: the arrival window
					// first, then six step lines in a fixed order. Labels come from
					// getCustomeStatus, keyed by the schedule column name such as "InRoute". A key
					// with no row prints as "null" in the label, because string concatenation
					// writes a null value that way.
					HashMap<String, String> cusStatus = getCustomeStatus();
					llStatus.removeAllViews();
					//add arrival window
					tvStatus = new TextView(this);
					tvStatus.setText("Arrival Window: " + arrival);
					tvStatus.setPadding(0, 5, 0, 10);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					// A ScheduleDate of all zeros still adds the Scheduled line, but empty, so
					// there are always six step lines. Only this step checks that value, and its
					// date is formatted by ScheduleAppointment while the others use
					// ScheduleAppointmentNew.
					if (!sdScheduled.equals("0000-00-00 00:00:00")) {
						if (isScheduled == 1) {
							tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
							tvStatus.setCompoundDrawablePadding(8);
							tvStatus.setText(cusStatus.get("IsSheduled") + ": " + ScheduleAppointment.get_formated_date(sdScheduled));
							tvStatus.setPadding(0, 5, 0, 5);
						} else {
							tvStatus.setText(cusStatus.get("IsSheduled") + ": ");
							// A finished step carries a green check and its formatted date; an
							// open step has no icon and a 30 px left padding instead.
							tvStatus.setPadding(30, 5, 0, 5);
						}
					} else {
						tvStatus.setText("");
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					if (isInRoute == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("InRoute") + ": " + ScheduleAppointmentNew.get_formated_date(sdRoute));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("InRoute") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					if (isArrived == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsArrived") + ": " + ScheduleAppointmentNew.get_formated_date(sdArrived));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsArrived") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					if (isInProgress == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("InProgress") + ": " + ScheduleAppointmentNew.get_formated_date(sdProgress));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("InProgress") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					if (isRepair == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsRepair") + ": " + ScheduleAppointmentNew.get_formated_date(sdRepair));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsRepair") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
					if (isBilling == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsBilling") + ": " + ScheduleAppointmentNew.get_formated_date(sdBilling));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsBilling") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}

					llStatus.addView(tvStatus);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
		// Runs after the loop, so it uses the CustomerID the loop set; the note is appended below
		// the step lines.
		if (hasOpenInvoices(CustomerID)) {
			TextView tvAlert = new TextView(this);
			tvAlert.setText("Note:\nThis customer has an open invoice.");
			tvAlert.setPadding(0, 10, 0, 0);
			tvAlert.setTextSize(TypedValue.COMPLEX_UNIT_SP, tvfname);
			llStatus.addView(tvAlert);
		}
		// listContactInfo needs the CustomerID and LocationID set by the loop, so it has to stay
		// after it.
		listContactInfo();
	}

	/**
	 * Fills the same views as getSchedule from the schedule row alone, using its stored
	 * CustomerName, PhoneNumber and LocationName instead of the joined tables. It sets no
	 * CustomerID or LocationID, makes no clickable address, adds no open-invoice note and lists no
	 * contacts. Status text is sized from a different dimension resource.
	 */
	public void getSchedule1() {
		float scale = getResources().getDisplayMetrics().density;
		float scheduleStatus = (getResources().getDimension(R.dimen.repair_list_title_tv_text) / scale);
		String selectQuery = "SELECT ScheduleID,Problem,ProblemDescription,LeadSource,ScheduleDate,IsSheduled,InRoute,RouteDate,"
				+ "InProgress,ProgressDate,IsComplete,CompletedDate,IsArrived, ArrivedDate, IsRepair, RepairDate, IsBilling, BillingDate, ArrivalWindow, CustomerName, PhoneNumber, LocationName "
				+ "FROM hvac_inv_schedule WHERE ScheduleID='"
				+ ScheduleID
				+ "'";
		SQLiteDatabase db = openOrCreateDatabase("hvac",
				SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					String arrivalWindow = cursor.getString(cursor.getColumnIndex("ArrivalWindow")), strProblem, strProbDesc, strLeadSource, strPhoneWork, strLocation;
					if (arrivalWindow == null) arrivalWindow = "";
					strProblem = cursor.getString(cursor.getColumnIndex("Problem"));
					((TextView) findViewById(R.id.Problem)).setText(strProblem);

					strProbDesc = cursor.getString(cursor.getColumnIndex("ProblemDescription"));
					((TextView) findViewById(R.id.ProblemDescription)).setText(strProbDesc);

					strLeadSource = cursor.getString(cursor.getColumnIndex("LeadSource"));
					((TextView) findViewById(R.id.tvLeadSource)).setText(strLeadSource);

					strPhoneWork = cursor.getString(cursor.getColumnIndex("PhoneNumber"));

					((TextView) findViewById(R.id.Phonenumber)).setText("Phone Number: " + strPhoneWork);
					((TextView) findViewById(R.id.FirstName)).setText("Name: " + cursor.getString(cursor.getColumnIndex("CustomerName")));

					TextView tvLocation = ((TextView) findViewById(R.id.Location));
					strLocation = cursor.getString(cursor.getColumnIndex("LocationName"));
					// method trims only separators already at the end; after that each "||"
					// becomes ", " and the text "novalue" is deleted. For example, "12 Oak
					// St||novalue||Town" shows as "Location: 12 Oak St, , Town".
					strLocation = strLocation.trim();
					strLocation = method(strLocation);
					try {
						strLocation = strLocation.replace("||", ", ");
						strLocation = strLocation.replace("novalue", "");
					} catch (Exception e) {
					}
					strLocation = strLocation.replace("||", ", ");
					tvLocation.setText("Location: " + strLocation);

					int isScheduled = cursor.getInt(cursor.getColumnIndex("IsSheduled"));
					int isInRoute = cursor.getInt(cursor.getColumnIndex("InRoute"));
					int isArrived = cursor.getInt(cursor.getColumnIndex("IsArrived"));
					int isInProgress = cursor.getInt(cursor.getColumnIndex("InProgress"));
					int isRepair = cursor.getInt(cursor.getColumnIndex("IsRepair"));
					int isBilling = cursor.getInt(cursor.getColumnIndex("IsBilling"));
					String sdScheduled = cursor.getString(cursor.getColumnIndex("ScheduleDate"));
					String sdRoute = cursor.getString(cursor.getColumnIndex("RouteDate"));
					String sdArrived = cursor.getString(cursor.getColumnIndex("ArrivedDate"));
					String sdProgress = cursor.getString(cursor.getColumnIndex("ProgressDate"));
					String sdRepair = cursor.getString(cursor.getColumnIndex("RepairDate"));
					String sdBilling = cursor.getString(cursor.getColumnIndex("BillingDate"));

					TextView tvStatus;
					HashMap<String, String> cusStatus = getCustomeStatus();
					llStatus.removeAllViews();

					//add arrival window
					tvStatus = new TextView(this);
					tvStatus.setText("Arrival Window: " + arrivalWindow);
					tvStatus.setPadding(0, 5, 0, 10);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					// Unlike getSchedule, the Scheduled line shows its date whatever ScheduleDate
					// holds.
					if (isScheduled == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsSheduled") + ": " + ScheduleAppointmentNew.get_formated_date(sdScheduled));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsSheduled") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					if (isInRoute == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("InRoute") + ": " + ScheduleAppointmentNew.get_formated_date(sdRoute));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("InRoute") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					if (isArrived == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsArrived") + ": " + ScheduleAppointmentNew.get_formated_date(sdArrived));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsArrived") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					if (isInProgress == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("InProgress") + ": " + ScheduleAppointmentNew.get_formated_date(sdProgress));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("InProgress") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					if (isRepair == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsRepair") + ": " + ScheduleAppointmentNew.get_formated_date(sdRepair));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsRepair") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}
					llStatus.addView(tvStatus);

					tvStatus = new TextView(this);
					tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, scheduleStatus);
					if (isBilling == 1) {
						tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_green_check_22x22, 0, 0, 0);
						tvStatus.setCompoundDrawablePadding(8);
						tvStatus.setText(cusStatus.get("IsBilling") + ": " + ScheduleAppointmentNew.get_formated_date(sdBilling));
						tvStatus.setPadding(0, 5, 0, 5);
					} else {
						tvStatus.setText(cusStatus.get("IsBilling") + ": ");
						tvStatus.setPadding(30, 5, 0, 5);
					}

					llStatus.addView(tvStatus);

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
	}

	/**
	 * Rebuilds the contact rows for the current LocationID and CustomerID from
	 * hvac_location_contactinfo, skipping archived rows. The person type comes from a left join,
	 * so a contact without a type still shows. The delete and edit handlers call this again, which
	 * is why it clears the container first.
	 */
	public void listContactInfo() {
		llContactInfo.removeAllViews();

		float scale = getResources().getDisplayMetrics().density, contactInofTextSize;
		contactInofTextSize = (getResources().getDimension(R.dimen.repair_list_title_tv_text) / scale);

		SQLiteDatabase db = openOrCreateDatabase("hvac", SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cursor = db.rawQuery("SELECT "
				+ "tbl1.ContactInfoID,"
				+ "tbl1.Name,"
				+ "tbl1.Phone,"
				+ "tbl1.Email,"
				+ "tbl2.PersonType "
				+ "FROM hvac_location_contactinfo AS tbl1 "
				+ "LEFT JOIN hvac_person_type AS tbl2 ON tbl2.ID = tbl1.CustomerTypeID "
				+ "WHERE tbl1.LocationID=? "
				+ "AND tbl1.CustomerID=? "
				+ "AND tbl1.IsArchived = 0 ", new String[]{String.valueOf(LocationID), String.valueOf(CustomerID)});

		// getCount guards the do-while, which would otherwise read a row before checking that one
		// exists. With no contacts the container stays empty.
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				final String ContactInfoID;
				String Name, Phone, Email, CustomerType;
				ContactInfoID = cursor.getString(cursor.getColumnIndex("ContactInfoID"));
				Name = cursor.getString(cursor.getColumnIndex("Name"));
				Phone = cursor.getString(cursor.getColumnIndex("Phone"));
				Email = cursor.getString(cursor.getColumnIndex("Email"));
				CustomerType = cursor.getString(cursor.getColumnIndex("PersonType"));
				if (Name == null) Name = "";
				if (Phone == null) Phone = "";
				if (Email == null) Email = "";
				if (CustomerType == null) CustomerType = "";

				//For showing Contact info
				String contactInfo = "";


				// Joins the non-blank parts as "Name(Type), Phone, Email". For example, name A,
				// type T, no phone and email E gives "A(T), E".
				if (Name != null && !Name.trim().equals("")) {
					contactInfo = "" + Name;
				}
				if (CustomerType != null && !CustomerType.trim().equals("")) {
					contactInfo = contactInfo + "(" + CustomerType + "),";
				}
				if (Phone != null && !Phone.trim().equals("")) {
					contactInfo = contactInfo + " " + Phone + ",";
				}
				if (Email != null && !Email.trim().equals("")) {
					contactInfo = contactInfo + " " + Email;
				}

				contactInfo = Utls.method(contactInfo);

				// Each row is a horizontal layout holding a delete icon, an edit icon and then the
				// text. ContactInfoID is final, so both click handlers keep this row's id.
				LinearLayout linearLayout = new LinearLayout(this);

				ImageView delete = new ImageView(this);
				delete.setPadding(6, 6, 6, 6);
				delete.setImageResource(R.drawable.bttn_delete_15x15);
				delete.setFocusableInTouchMode(true);
				delete.setVisibility(View.VISIBLE);
				linearLayout.addView(delete);

				ImageView info = new ImageView(this);
				info.setPadding(6, 6, 6, 6);
				info.setImageResource(R.drawable.bttn_edit_15x15);
				info.setFocusableInTouchMode(true);
				info.setVisibility(View.VISIBLE);
				linearLayout.addView(info);

				TextView tvContact = new TextView(this);
				tvContact.setPadding(10, 3, 3, 3);
				tvContact.setTextColor(Color.BLACK);
				tvContact.setTextSize(TypedValue.COMPLEX_UNIT_SP, contactInofTextSize);
				tvContact.setText(contactInfo);
				linearLayout.addView(tvContact);

				// Delete asks for confirmation first. Yes removes the contact row, logs its id in
				// hvac_delete_tbl_log, closes its own database handle and redraws the list; No
				// only dismisses the dialog.
				delete.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Builder alertbox = new AlertDialog.Builder(
								ScheduleAppointmentDetails.this);
						alertbox.setMessage("Do you want to delete the contact information?");
						alertbox.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										SQLiteDatabase db = openOrCreateDatabase(
												"hvac",
												SQLiteDatabase.OPEN_READWRITE,
												null);
										db.execSQL("DELETE FROM hvac_location_contactinfo WHERE ContactInfoID = '" + ContactInfoID + "'");
										db.execSQL("INSERT INTO hvac_delete_tbl_log " +
												"(DeviceResponseID," +
												"TableName," +
												"FieldName," +
												"PrimaryID," +
												"DeletedDate)" +
												" VALUES ('" +
												UUID.randomUUID().toString() +
												"','hvac_location_contactinfo','ContactInfoID','" +
												ContactInfoID +
												"','" +
												InvoiceUtls.getCurrentDateTime() + "')");
										db.close();
										listContactInfo();
									}
								});
						alertbox.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface arg0,
											int arg1) {
										arg0.dismiss();
									}
								});
						alertbox.show();
					}
				});

				// Edit opens SeviceLocationContactInfoDialog for this contact. The list is redrawn
				// on dismiss only when the dialog's isDone flag is set, so a cancelled dialog
				// leaves it untouched.
				info.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {

						final SeviceLocationContactInfoDialog dialog = new SeviceLocationContactInfoDialog(
								ScheduleAppointmentDetails.this, ContactInfoID);
						dialog.setOnDismissListener(new OnDismissListener() {

							@Override
							public void onDismiss(
									DialogInterface arg0) {
								if (dialog.isDone) {
									listContactInfo();
								}
							}
						});
						dialog.show();
					}
				});

				llContactInfo.addView(linearLayout);
			} while (cursor.moveToNext());

			cursor.close();
		}

		db.close();
	}

	/**
	 * Strips trailing commas and spaces one character at a time: "1 Oak St, Town, , " becomes "1
	 * Oak St, Town". An empty string, or one made only of commas and spaces, becomes "". The
	 * argument must not be null.
	 */
	public String method(String str) {

		while (str.length() > 0
				&& (str.charAt(str.length() - 1) == ','
				|| str.charAt(str.length() - 1) == ' ')) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Later steps override earlier ones: with IsSheduled and InRoute both 1 the result is "Status:
	 * In-Route". With no flag at 1 it returns "Status: null".
	 */
	public String getStatus() {
		String status = null;
		if (IsSheduled == 1)
			status = "Sheduled";
		if (InRoute == 1)
			status = "In-Route";
		if (InProgress == 1)
			status = "Diagnostic Started";
		if (IsComplete == 1)
			status = "Completed";

		return "Status: " + status;
	}

	/**
	 * Maps each ScheduleStatus key to its CustomStatusName for the status labels. A repeated key
	 * keeps the last row read, and an empty table gives an empty map.
	 */
	public HashMap<String, String> getCustomeStatus() {
		HashMap<String, String> cusStatus = new HashMap<>();
		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
		String selectQuery = "SELECT ScheduleStatus,CustomStatusName FROM hvac_inv_schedule_status";
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					cusStatus.put(cursor.getString(cursor.getColumnIndex("ScheduleStatus")), cursor.getString(cursor.getColumnIndex("CustomStatusName")));
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();
		return cusStatus;
	}

	@Override
	public void onClick(View v) {
		// Back goes through onBackPressed. The other cases act on the ids and ScheduleID set while
		// the schedule was loaded.
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.ivEdit: {
				// This dialog constructor takes the customer and location ids rather than a
				// ContactInfoID; the list is refreshed only when the dialog reports isDone.
				final SeviceLocationContactInfoDialog dialog = new SeviceLocationContactInfoDialog(this, CustomerID, LocationID);
				dialog.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface arg0) {
						if (dialog.isDone) {
							listContactInfo();
						}
					}
				});
				dialog.show();
			}
			break;
			case R.id.ivCreateESM: {
				ESMUtils.createProposalMasterWithCustomer(this, CustomerID, LocationID, ScheduleID);
			}
			break;
			case R.id.ivStartDiagnostic: {
				// The diagnostic and view-customer buttons both store the ids in
				// sharedPreferenceCustomer with commit, which writes synchronously, and mark the
				// customer active before starting the next screen.
				SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
				editor.putString("CustomerID", CustomerID);
				editor.putString("LocationID", LocationID);
				editor.commit();
				Utls.setActiveCustomer(this, CustomerID, false);
				Intent w = new Intent(this, DiagnosticAnalysisNew.class);
				w.putExtra("IsNewDiagnostic", true);
				// FLAG_ACTIVITY_NEW_TASK is set only on this intent; the customer screen starts as
				// a normal activity with isFromSchedule, LocationID and CustomerID extras.
				w.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(w);
				break;
			}
			case R.id.ivTechnicianNote: {
				boolean isView = false;
				// The note dialog opens view-only under the same "33" value that chose
				// getSchedule1 in onCreate.
				if (isCompleted.equals("33")) isView = true;
				ViewOrEditNotesDialog dialog = new ViewOrEditNotesDialog(
						this, 1, "" + ScheduleID, isView, "");
				dialog.show();
			}
			break;

			case R.id.ivViewCustomer: {
				SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
				editor.putString("CustomerID", CustomerID);
				editor.putString("LocationID", LocationID);
				editor.commit();
				Utls.setActiveCustomer(this, CustomerID, false);
				Intent intent = new Intent(getApplicationContext(), CustomerDetailsNew.class);
				intent.putExtra("isFromSchedule", 1);
				intent.putExtra("LocationID", LocationID);
				intent.putExtra("CustomerID", CustomerID);
				startActivity(intent);
				break;
			}
		}

	}

	/**
	 * Draws the pre-survey answers into tbl_presurvay: one bold header row per distinct
	 * QuestionCategory of this schedule, each followed by its question rows. The table is cleared
	 * first, so a repeat call does not duplicate rows.
	 */
	public void displayPresurvay() {

		SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

		TableLayout presurvay = (TableLayout) findViewById(R.id.tbl_presurvay);
		presurvay.removeAllViews();

		String sql = "SELECT  distinct  QuestionCategory FROM hvac_inv_presurvey_details where ScheduleID='"
				+ ScheduleID + "'";
		Cursor question = db.rawQuery(sql, null);

		if (question != null) {
			if (question.moveToFirst()) {
				do {

					String c = question.getString(question
							.getColumnIndex("QuestionCategory"));

					// The header text spans both columns through span = 2. params1 gives every
					// row, header and question alike, a 10 px bottom margin.
					TableRow r = new TableRow(this);
					r.setBackgroundColor(Color.WHITE);
					TableLayout.LayoutParams params1 = new TableLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					params1.setMargins(0, 0, 0, 10);
					TableRow.LayoutParams layout = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					layout.span = 2;
					r.setLayoutParams(params1);

					TextView txt = new TextView(this);
					txt.setText(c);
					txt.setTypeface(null, Typeface.BOLD);

					r.addView(txt);

					txt.setLayoutParams(layout);
					presurvay.addView(r);

					// question
					String sql1 = "SELECT  Question,Answer  FROM hvac_inv_presurvey_details where QuestionCategory=?"
							+ " and ScheduleID='"
							+ ScheduleID
							+ "'";
					Log.w("test", "c" + c + " c " + ScheduleID);

					TableRow.LayoutParams layout1 = new TableRow.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);

					// Questions are fetched per category with the category as a bound parameter,
					// so n categories take n + 1 queries.
					presurveyCursor = db.rawQuery(sql1, new String[]{String.valueOf(c)});

					if (presurveyCursor != null) {
						if (presurveyCursor.moveToFirst()) {
							do {
								TableRow r1 = new TableRow(this);
								r1.setLayoutParams(params1);

								TextView question1 = new TextView(this);
								TextView answer = new TextView(this);
								TextView separator = new TextView(this);

								// Question text is capped at 600 px wide so long questions wrap.
								// Each row reads question, a ":" column, then the answer.
								question1.setMaxWidth(600);

								question1.setLayoutParams(layout1);
								answer.setLayoutParams(layout1);
								separator.setLayoutParams(layout1);
								question1
										.setText(presurveyCursor.getString(presurveyCursor
												.getColumnIndex("Question")));
								separator.setText(":");
								answer.setText(presurveyCursor
										.getString(presurveyCursor
												.getColumnIndex("Answer")));
								question1.setPadding(20, 0, 0, 0);
								answer.setPadding(3, 0, 0, 0);
								separator.setPadding(20, 0, 0, 0);
								r1.addView(question1);
								r1.addView(separator);
								r1.addView(answer);

								presurvay.addView(r1);
							} while (presurveyCursor.moveToNext());

						}

					}

				} while (question.moveToNext());

			}
			question.close();
		}

		db.close();

	}

	/**
	 * True when the customer has at least one invoice whose IsComplete is not '2'; an empty result
	 * makes moveToFirst fail and gives false. getSchedule calls it with the CustomerID set by its
	 * loop.
	 */
	public boolean hasOpenInvoices(String CustomerID) {
		SQLiteDatabase db = this.openOrCreateDatabase("hvac",
				SQLiteDatabase.OPEN_READWRITE, null);
		boolean flag = false;
		Cursor cursor = db.rawQuery("SELECT InvoiceID FROM hvac_inv_invoice_master WHERE CustomerID=? AND IsComplete != '2'", new String[]{String.valueOf(CustomerID)});
		if (cursor != null && cursor.moveToFirst()) flag = true;
		cursor.close();
		db.close();
		return flag;
	}
}
