/*
 * Builds a phone-number picker from the customer's row in Hvac_customer and turns the technician's
 * edits into one comma-separated string. The constructor reads the four phone columns. It adds one
 * box for each distinct trimmed number, then one empty box, and phoneBoxes keeps the boxes in
 * screen order. Send walks that list, skips blank boxes and rejects the whole send on the first
 * entry that fails Patterns.PHONE. Results are left in the public fields, so callers read them
 * only after the dialog is dismissed.
 */
package com.britevio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.Utls;

import java.util.ArrayList;

/**
 * Text counterpart of EmailInvoiceDialog: collects the phone numbers to text, prefilled with the
 * customer's stored numbers plus one empty box. After dismissal the caller reads isCancel (true
 * only after Send) and Email, which holds the numbers separated by commas.
 */
public class SMSDialog extends Dialog implements View.OnClickListener {

    /**
     * Holds phone numbers, not addresses, joined with commas in box order. It stays empty unless
     * Send succeeds.
     */
    public String Email = "";
    public boolean isCancel = false;
    /**
     * Kept so that addPhoneBox and the toasts in onClick can use the context after the constructor
     * returns.
     */
    Context tempContext;
    LinearLayout lytPhoneBox;
    /**
     * Every box created by addPhoneBox, in screen order. Send reads all of them, including the
     * trailing empty one.
     */
    ArrayList<EditText> phoneBoxes = new ArrayList<>();

    public SMSDialog(Context context, String CustomerID, String ReportID, boolean Check, String syncPage,
                     String LastSyncDate, String ID) {
        super(context);
        tempContext = context;
        // Outside touches are ignored so that isCancel is only set by Send, Cancel or Back.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sms);
        lytPhoneBox = findViewById(R.id.lytPhoneBox);
        findViewById(R.id.btnSendSms).setOnClickListener(this);
        findViewById(R.id.btnCancelSms).setOnClickListener(this);

        // Distinct trimmed numbers in column order PhoneCell, PhoneHome, PhoneWork, PhoneOther.
        // For example, cell " 555-0100" and home "555-0100" give the single entry "555-0100".
        ArrayList<String> phones = new ArrayList<>();
        SQLiteDatabase db = Utls.getDbObject(context);
        Cursor c = db.rawQuery("SELECT PhoneCell, PhoneHome, PhoneWork, PhoneOther FROM Hvac_customer WHERE CustomerID = ?",
                new String[]{String.valueOf(CustomerID)});
        // Only the first matching row is read. With no customer row, only the empty box is shown.
        if (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                String phone = c.getString(i);
                // Null and whitespace-only columns are skipped, and the duplicate check compares
                // trimmed values.
                if (phone != null && !phone.trim().isEmpty() && !phones.contains(phone.trim())) {
                    phones.add(phone.trim());
                }
            }
        }
        c.close();
        for (String phone : phones) {
            addPhoneBox(phone);
        }
        // A blank box is always appended so an extra number can be typed; Send ignores it if it
        // stays blank.
        addPhoneBox("");
    }

    private void addPhoneBox(String phone) {
        EditText box = new EditText(tempContext);
        box.setInputType(InputType.TYPE_CLASS_PHONE);
        box.setText(phone);
        lytPhoneBox.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneBoxes.add(box);
    }

    @Override
    public void onClick(View v) {
        // Cancel leaves Email as it was, so a caller that checks isCancel first never uses it.
        if (v.getId() == R.id.btnCancelSms) {
            isCancel = false;
            dismiss();
        } else if (v.getId() == R.id.btnSendSms) {
            ArrayList<String> numbers = new ArrayList<>();
            for (EditText box : phoneBoxes) {
                // Blank boxes are skipped rather than rejected, so leaving the trailing box empty
                // is fine.
                String phone = box.getText().toString().trim();
                if (phone.isEmpty()) {
                    continue;
                }
                // One bad entry stops the whole send and keeps the dialog open, even when the
                // other boxes are valid. Email is not written.
                if (!Patterns.PHONE.matcher(phone).matches()) {
                    Toast.makeText(tempContext, "\tInvalid Phone Number.\nPlease provide a Phone Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                numbers.add(phone);
            }
            // No number at all: the dialog stays open.
            if (numbers.isEmpty()) {
                Toast.makeText(tempContext, "\tInvalid Phone Number.\nPlease provide a Phone Number", Toast.LENGTH_SHORT).show();
                return;
            }
            // For example, boxes "555-0100", "" and "555-0199" give "555-0100,555-0199". Numbers
            // typed twice are not removed here.
            Email = TextUtils.join(",", numbers);
            isCancel = true;
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves exactly like Cancel.
        isCancel = false;
        dismiss();
    }
}
