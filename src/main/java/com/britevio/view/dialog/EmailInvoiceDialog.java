/*
 * Collects recipient addresses for emailing an invoice and optionally starts the send. The
 * constructor loads the customer's stored personal and work addresses from Hvac_customer into
 * arrayEmail. addNewEmailBox then rebuilds one editable row per list entry plus a trailing blank
 * entry row. Edits in a row flow back into arrayEmail through the shared pos index and
 * generalTextWatcher, and each row's save button offers the address to saveEmails, which fills an
 * empty customer column. On send, the listed addresses plus any text in the blank row are
 * comma-joined into Email, SendMailAsync runs when Check is true, and isCancel tells the caller
 * whether the send path finished.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.britevio.control.async.SendMailAsync;
import com.britevio.p3phoneapp.R;

import java.util.ArrayList;

public class EmailInvoiceDialog extends Dialog implements View.OnClickListener {
	LinearLayout linearLayout;
	ImageView imgEmailSend;
	Button btnCancel_Sendmail;

	ImageView imgEmailBoxAdd;
	EditText edEmailBox;
	String TAG = "EmailInvoiceDialog";
	SharedPreferences sharedPreferenceCustomer;
	/**
	 * Addresses shown as filled rows; a row built at loop index i edits and removes entry i, so
	 * list order and row order must stay aligned.
	 */
	ArrayList<String> arrayEmail = null;
	String CustomerID = "", InvoiceID = "", LastSyncDate = "";
	/**
	 * Index that generalTextWatcher overwrites; set by a row's touch listener and by its own text
	 * watcher just before each write.
	 */
	int pos = 0;
	String ID;
	public String Email = "";
	/**
	 * When true the send button starts SendMailAsync; when false it only fills Email and isCancel
	 * for the caller to act on.
	 */
	boolean Check = false;

	/**
	 * True only when the send path reaches dismiss(); cancel, back and a send with no addresses
	 * leave it false.
	 */
	public boolean isCancel = false;
	String syncPage = "";

	Context tempContext;

	public EmailInvoiceDialog(Context context, String CustomerId,
			String InvoiceId, boolean Check, String syncPage) {
		super(context);
		setCanceledOnTouchOutside(false);

		this.syncPage = syncPage;

		tempContext = context;

		CustomerID = CustomerId;
		InvoiceID = InvoiceId;
		LastSyncDate = LastSyncDate;
		this.Check = Check;

		arrayEmail = new ArrayList<String>();

		getWindow().setBackgroundDrawableResource(R.drawable.border_button);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.emailinvoicedialog);

		int width = context.getResources().getDimensionPixelSize(
				R.dimen.Send_Email_Dialog_width);
		int height = context.getResources().getDimensionPixelSize(
				R.dimen.Send_Email_Dialog_height);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.copyFrom(getWindow().getAttributes());

		params.width = width;
		params.height = height;
		params.dimAmount = 0.8f;

		this.getWindow().setAttributes(params);
		this.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		// setUI finds the views that registerUI and addNewEmailBox use, so it must run first.
		setUI();
		registerUI();

		// preload the customer's stored addresses
		SQLiteDatabase databaseCommercial = tempContext
				.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);

		Cursor emailCursor = databaseCommercial
				.rawQuery(
						"SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?",
						new String[] { String.valueOf(CustomerID) });

		// Only the first matching customer row is read; with no row the list stays empty and only
		// the blank entry row appears.
		if (emailCursor.moveToNext()) {
			String EmailWork = emailCursor.getString(emailCursor
					.getColumnIndex("EmailWork"));
			String EmailPersonal = emailCursor.getString(emailCursor
					.getColumnIndex("EmailPersonal"));

			Log.i(TAG + "Email", EmailWork + "\n next -" + EmailPersonal);
			// A null column is treated as empty.
			if (EmailWork == null) {
				EmailWork = "";
			}
			if (EmailPersonal == null) {
				EmailPersonal = "";
			}
			// Both columns empty or blank after trimming means nothing is preloaded.
			if ((EmailWork.trim().isEmpty() || EmailWork == null)
					&& (EmailPersonal.trim().isEmpty() || EmailPersonal == null)) {

			} else {
				if (EmailPersonal.equals(EmailWork)
						|| (EmailWork.isEmpty() || EmailPersonal.isEmpty())) {

					if (!EmailPersonal.isEmpty()) {
						arrayEmail.add(emailCursor.getString(emailCursor
								.getColumnIndex("EmailPersonal")));
					} else if (!EmailWork.isEmpty()) {
						arrayEmail.add(emailCursor.getString(emailCursor
								.getColumnIndex("EmailWork")));
					}
					Log.i("else", "one");
				} else {
					arrayEmail.add(emailCursor.getString(emailCursor
							.getColumnIndex("EmailPersonal")));
					arrayEmail.add(emailCursor.getString(emailCursor
							.getColumnIndex("EmailWork")));
					Log.i("if", "one");
				}
			}
		}
		emailCursor.close();
		databaseCommercial.close();

		// Rows are built only after arrayEmail is filled, because the loop reads its size and
		// entries.
		addNewEmailBox();

	}

	private void setUI() {

		linearLayout = (LinearLayout) findViewById(R.id.lytEmailBox);

		imgEmailSend = (ImageView) findViewById(R.id.imgEmailSend);

		btnCancel_Sendmail = (Button) findViewById(R.id.btnCancel_Sendmail);

	}

	private void registerUI() {
		imgEmailSend.setOnClickListener(this);
		btnCancel_Sendmail.setOnClickListener(this);
	}

	private void saveEmails(String email, int isPrimary) {
		Log.i("isPrimary", "" + isPrimary);

		SQLiteDatabase databaseCommercial = tempContext.openOrCreateDatabase(
				"hvac", Context.MODE_PRIVATE, null);

		Cursor emailCursor = databaseCommercial
				.rawQuery(
						"SELECT EmailWork, EmailPersonal FROM Hvac_customer WHERE CustomerID = ?",
						new String[] { String.valueOf(CustomerID) });

		String EmailWork = null, EmailPersonal = null;

		// With no customer row both values stay null, so the personal-column UPDATE runs but
		// matches no row, and the success toast still shows.
		if (emailCursor.moveToNext()) {
			EmailWork = emailCursor.getString(emailCursor
					.getColumnIndex("EmailWork"));
			EmailPersonal = emailCursor.getString(emailCursor
					.getColumnIndex("EmailPersonal"));
		}
		if (email.equals(EmailPersonal) || email.equals(EmailWork)) {
			Toast.makeText(tempContext, "Customer already have this email address.",
					Toast.LENGTH_SHORT).show();
		}
		// check first field exists
		else if (EmailPersonal == null || EmailPersonal.isEmpty()) {

			databaseCommercial.execSQL("UPDATE Hvac_customer "
					+ "SET WebSynchFlag ='0',EmailPersonal = ?"
					+ " WHERE CustomerID = ?",
					new Object[] { email, String.valueOf(CustomerID) });

			Toast.makeText(tempContext, "Successfully saved new email address.",
					Toast.LENGTH_SHORT).show();

		}

		else if (EmailWork == null || EmailWork.isEmpty()) {
			// check second field address
			databaseCommercial.execSQL("UPDATE Hvac_customer "
					+ "SET WebSynchFlag ='0',EmailWork = ?"
					+ " WHERE CustomerID = ?",
					new Object[] { email, String.valueOf(CustomerID) });

			Toast.makeText(tempContext, "Successfully saved new email address.",
					Toast.LENGTH_SHORT).show();
		}

		else {
			// otherwise both addresses exist
			Toast.makeText(
					tempContext,
					"Failed to save new email address.\n Customer already has both primary and secondary email address.",
					Toast.LENGTH_SHORT).show();
		}

		emailCursor.close();
		databaseCommercial.close();
	}

	private void addNewEmailBox() {

		// Clearing first lets add and remove rebuild the whole list without leaving duplicate
		// rows.
		linearLayout.removeAllViews();

		Log.i(TAG + "size", "" + arrayEmail.size());

		// The loop runs one step past the last entry; that final pass, where i equals the size,
		// builds the blank entry row.
		for (int i = 0; i <= arrayEmail.size(); i++) {

			if (i == arrayEmail.size()) {
				Log.i(TAG + "if ", "" + i);

				LinearLayout layout;

				// Create the LinearLayout
				layout = new LinearLayout(tempContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				final EditText dynedEmailBox;
				final ImageView dynimgEmailBoxAdd, dynimgEmailBoxSave;

				// Create the input box and its buttons
				dynedEmailBox = new EditText(tempContext);
				dynimgEmailBoxAdd = new ImageView(tempContext);
				dynimgEmailBoxSave = new ImageView(tempContext);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						tempContext
								.getResources()
								.getDimensionPixelSize(
										R.dimen.Send_Email_box_width),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				dynedEmailBox.setBackgroundResource(R.drawable.border_gray);
				dynedEmailBox.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
						| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				dynedEmailBox.requestFocus();

				dynimgEmailBoxAdd.setBackgroundResource(R.drawable.bttnaddicon);
				dynimgEmailBoxSave
						.setBackgroundResource(R.drawable.bttnsaveicon);

				param.setMargins(
						0,
						0,
						0,
						tempContext.getResources().getDimensionPixelSize(
								R.dimen.Send_Email_box_padding));
				param_img.gravity = Gravity.CENTER;
				param_img
						.setMargins(
								tempContext
										.getResources()
										.getDimensionPixelSize(
												R.dimen.Send_Email_box_padding),
								0, 0, 0);

				layout.addView(dynedEmailBox, param);
				layout.addView(dynimgEmailBoxAdd, param_img);
				layout.addView(dynimgEmailBoxSave, param_img);

				// save a view to be used for validation
				linearLayout.setTag(dynedEmailBox);
				linearLayout.addView(layout);

				// Set the onClick
				dynimgEmailBoxAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("dynimgEmailBoxAdd", "Clicked");

						// A valid address is appended and the view rebuilt, which turns it into a
						// filled row and creates a fresh blank row.
						if (isValidEmail(dynedEmailBox.getText().toString())) {

							arrayEmail.add(dynedEmailBox.getText().toString());
							addNewEmailBox();
						} else {
							Toast.makeText(
									tempContext,
									"Invalid Email Address.\n Please provide a valid Email Address",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

				// For the blank row j equals the list size; saveEmails only logs it.
				final int j = i;

				// Set the onClick
				dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("dynimgEmailBoxSave", "Clicked");

						if (isValidEmail(dynedEmailBox.getText().toString())) {

							saveEmails(dynedEmailBox.getText().toString(), j);
						} else {
							Toast.makeText(
									tempContext,
									"Invalid Email Address.\n Please provide a valid Email Address",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

			}

			else {

				Log.i(TAG + "else ", "" + i);
				Log.i(TAG + "email", "sizeemail" + arrayEmail.get(i));

				LinearLayout layout;

				// Create the LinearLayout
				layout = new LinearLayout(tempContext);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				final EditText dynedEmailBox;
				final ImageView dynimgEmailBoxRemove, dynimgEmailBoxSave;

				// Create the input box and its buttons
				dynedEmailBox = new EditText(tempContext);
				dynimgEmailBoxRemove = new ImageView(tempContext);
				dynimgEmailBoxSave = new ImageView(tempContext);

				dynimgEmailBoxSave.setTag(i);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						tempContext
								.getResources()
								.getDimensionPixelSize(
										R.dimen.Send_Email_box_width),
						LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams param_img = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				dynedEmailBox.setBackgroundResource(R.drawable.border_gray);

				Log.i("sizeemail", arrayEmail.get(i));
				// Text is set before the watcher below is attached, so filling the row does not
				// trigger a write into arrayEmail.
				dynedEmailBox.setText(arrayEmail.get(i));

				dynimgEmailBoxRemove
						.setBackgroundResource(R.drawable.iconinvoiceemaildelete);
				dynimgEmailBoxSave
						.setBackgroundResource(R.drawable.bttnsaveicon);

				param.setMargins(
						0,
						0,
						0,
						tempContext.getResources().getDimensionPixelSize(
								R.dimen.Send_Email_box_padding));
				param_img.gravity = Gravity.CENTER;
				param_img
						.setMargins(
								tempContext
										.getResources()
										.getDimensionPixelSize(
												R.dimen.Send_Email_box_padding),
								0, 0, 0);

				layout.addView(dynedEmailBox, param);
				layout.addView(dynimgEmailBoxRemove, param_img);
				layout.addView(dynimgEmailBoxSave, param_img);

				linearLayout.addView(layout);

				// edit text touch
				dynedEmailBox.setOnTouchListener(new View.OnTouchListener() {
					// remember which address is being edited
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Sets pos to the last entry equal to this box's text; with duplicate
						// addresses this picks the later one.
						for (int k = 0; k < arrayEmail.size(); k++) {

							if (arrayEmail.get(k).equals(
									dynedEmailBox.getText().toString())) {
								pos = k;
							}
						}
						return false;
					}
				});
				// Each row sets pos to its own index before the shared watcher writes to index pos.
				final int j = i;
				dynedEmailBox.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before,
							int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						pos = j;
						generalTextWatcher.afterTextChanged(s);
					}
				});

				// Set the onClick
				dynimgEmailBoxRemove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("dynimgEmailBoxremove", "Clicked");

						// Removing index j and rebuilding re-numbers the rows. Example: [a, b, c]
						// with b removed becomes [a, c], and c's row is rebuilt with j = 1.
						arrayEmail.remove(j);

						addNewEmailBox();
					}
				});

				// Set the onClick
				dynimgEmailBoxSave.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("dynimgEmailBoxSave", "Clicked");

						if (isValidEmail(dynedEmailBox.getText().toString())) {
							saveEmails(dynedEmailBox.getText().toString(), j);
						} else {
							Toast.makeText(
									tempContext,
									"Invalid Email Address.\n Please provide a valid Email Address",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

			}

		}
	}

	// Generic TextWatcher
	private TextWatcher generalTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Overwrites arrayEmail[pos]; the row's own watcher sets pos just before this call.
			arrayEmail.set(pos, s.toString());

			for (int i = 0; i < arrayEmail.size(); i++) {
				Log.i("arrayListvalue", "" + arrayEmail.get(i));
			}

		}
	};

	// Email Validator
	public final static boolean isValidEmail(CharSequence target) {
		// Null or empty input is rejected up front; anything else must fully match Android's
		// Patterns.EMAIL_ADDRESS.
		if (TextUtils.isEmpty(target)) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel_Sendmail:
			// Cancelling reports no send to the caller.
			isCancel = false;
			dismiss();

			break;

		case R.id.imgEmailSend:
			StringBuilder build = new StringBuilder();
			Log.i("emailCount", "" + arrayEmail.size());
			sharedPreferenceCustomer = tempContext.getSharedPreferences(
					"sharedPreferenceCustomer", Context.MODE_PRIVATE);
			// The customer id passed to SendMailAsync comes from shared preferences, replacing the
			// constructor's value, and is "" if none is stored.
			CustomerID = sharedPreferenceCustomer.getString("CustomerID", "");

			int mailCount = 0;

			// Every listed address must be valid; the first invalid one shows a toast and returns,
			// leaving the dialog open. A comma follows every entry except the last, so [a, b]
			// gives "a,b".
			for (String string : arrayEmail) {
				mailCount++;

				if (isValidEmail(string)) {
					build.append(string);

					if (mailCount != arrayEmail.size()) {
						build.append(",");
					}
				} else {
					Toast.makeText(tempContext,
							"\tInvalid Email Address.\n" + "Please provide a Email Address",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			Email = build.toString();

			EditText emailTxtbox = ((EditText) linearLayout.getTag());

			// Text still in the blank row is appended after the list. Example: list [a] and typed
			// "c" give "a,c"; an empty list and typed "c" give "c".
			if ((emailTxtbox.getText().toString().length() != 0)) {

				Log.i("Email1-count", ""
						+ emailTxtbox.getText().toString().length());

				// validation
				if (isValidEmail(emailTxtbox.getText().toString())) {
					if (arrayEmail.size() != 0) {

						Email = Email.concat("," + emailTxtbox.getText().toString());

					} else {
						Email = emailTxtbox.getText().toString();
					}
					mailCount++;
				} else {
					Toast.makeText(tempContext,
							"\tInvalid Email Address.\n" + "Please provide a Email Address",
							Toast.LENGTH_SHORT).show();
					return;

				}

			}

			Log.i("emailCount", "" + mailCount);

			// Zero means the list was empty and the blank row held no text, so there is nothing to
			// send.
			if (mailCount == 0) {
				isCancel = false;
				Toast.makeText(tempContext,
						"\tInvalid Email Address.\n" + "Please provide a Email Address",
						Toast.LENGTH_SHORT).show();
				return;
			}

			// Either way isCancel becomes true before dismissal, so the caller can read Email when
			// Check was false.
			if (Check) {

				new SendMailAsync(tempContext, syncPage, CustomerID,
						InvoiceID, Email).execute();
				isCancel = true;

			} else {

				isCancel = true;
			}

			Log.i("Email-dialog dismiss", Email);

			dismiss();

			break;

		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back is treated like cancel: isCancel false, then dismiss.
		isCancel = false;
		dismiss();
	}
}
