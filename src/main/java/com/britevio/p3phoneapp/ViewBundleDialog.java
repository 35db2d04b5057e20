/*
 * Shows a fixed-size modal window listing one bundle's cart rows, read from the local hvac
 * database. The constructor sizes the window, fills the header labels and calls setCartItems,
 * which clears and rebuilds every row and the total from a fresh query. Each row's edit and delete
 * icons open a child dialog. That dialog's dismiss listener sets the shared isEdited flag and
 * calls setCartItems again, so the list follows the table after a change. addText and addIcon
 * build each row's weighted columns and action icons.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.view.dialog.EditPriceDialog;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Tablet form of InvoiceViewBundleFragment: lists the cart rows of one bundle (task, description
 * with notes, system, quantity and the preferred line amount under the invoice's preferred column
 * label, "T" for taxable, DECLINED for a declined row) with the total of the rows not declined.
 * A row is edited with EditPriceDialog and deleted or declined with DeleteDeclineDialog as a line
 * inside the bundle; both are disabled when the invoice is not editable. Callers read isEdited()
 * after dismissal to know whether the cart changed.
 */
class ViewBundleDialog extends Dialog implements View.OnClickListener {

    Context mContext;
    /**
     * Filter value for the BundleID column, fixed for the life of the dialog.
     */
    String mBundleID;
    /**
     * Read by addIcon on every rebuild, so while set, every edit and delete icon built here stays
     * disabled.
     */
    boolean mNonEditable;
    /**
     * Set true after a completed edit or delete and never cleared, so one change is enough for
     * isEdited() to report true.
     */
    boolean isEdited = false;
    /**
     * Parent of the rows; emptied at the start of every setCartItems call.
     */
    LinearLayout llBundleCart;
    TextView tvTotalAmount;
    Button btnClose;

    public ViewBundleDialog(Context context, String BundleID, String BundleName, String PreferredColumnLabel, boolean nonEditable) {
        super(context);
        mContext = context;
        mBundleID = BundleID;
        mNonEditable = nonEditable;

        // A tap outside does not dismiss the dialog; the close button calls dismiss().
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_view_bundle);

        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only the size and the dim amount
        // change.
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        wmlp.height = mContext.getResources().getDimensionPixelSize(R.dimen._400dp);
        wmlp.dimAmount = 0.8f;
        getWindow().setAttributes(wmlp);
        // The dim amount only takes effect once FLAG_DIM_BEHIND is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        ((TextView) findViewById(R.id.tvBundleName)).setText(BundleName);
        ((TextView) findViewById(R.id.tvPreferredLabel)).setText(PreferredColumnLabel);
        llBundleCart = (LinearLayout) findViewById(R.id.llBundleCart);
        tvTotalAmount = (TextView) findViewById(R.id.tvTotalAmount);
        btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setOnClickListener(this);

        // First fill; later fills come from the child dialogs' dismiss listeners.
        setCartItems();
    }

    public boolean isEdited() {
        return isEdited;
    }

    /**
     * PreferredPrice is the preferred price times the quantity, a line total; UnitPrice is the
     * unit price handed to EditPriceDialog.
     */
    private void setCartItems() {
        // Rebuilds from scratch, so a call after an edit replaces the rows instead of appending
        // duplicates.
        llBundleCart.removeAllViews();
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen._10dp);
        // Sum of the line totals of rows that are not declined, shown in tvTotalAmount after the
        // loop.
        float totalAmount = 0;
        // The database is opened and closed within each call, so no handle outlives a refresh.
        SQLiteDatabase db = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
        // Only this bundle's rows, highest unit price first. The multiplication happens in SQL, so
        // a row with preferred price 40 and quantity 3 shows and adds 120.
        Cursor cursor = db.rawQuery("SELECT CartListOrder,CartID,ItemType,TaskID,TaskIDFK,RepairName,Description,Comments,SystemName,Quantity," +
                "Price AS UnitPrice,PreferredPrice*Quantity AS PreferredPrice,IsDeclined,IsTaxable,IsOnTheFly,LaborHrs,PartCost " +
                "FROM hvac_inv_invoice_cart WHERE BundleID = ? ORDER BY Price DESC", new String[]{mBundleID});
        while (cursor.moveToNext()) {
            final String CartID = cursor.getString(cursor.getColumnIndex("CartID"));
            final int CartListOrder = cursor.getInt(cursor.getColumnIndex("CartListOrder"));
            final int TaskIDFK = cursor.getInt(cursor.getColumnIndex("TaskIDFK"));
            final int IsTaxable = cursor.getInt(cursor.getColumnIndex("IsTaxable"));
            String RepairName = cursor.getString(cursor.getColumnIndex("RepairName"));
            if (RepairName == null) RepairName = "";
            // String.valueOf turns a null column into the text "null", which is not "0", so a
            // missing value counts as nonzero below; the test is textual, so "0.0" also counts as
            // nonzero.
            String LaborHrs = String.valueOf(cursor.getString(cursor.getColumnIndex("LaborHrs")));
            String PartCost = String.valueOf(cursor.getString(cursor.getColumnIndex("PartCost")));
            // as ViewCart tells an on-the-fly item
            final boolean isOnTheFly = cursor.getInt(cursor.getColumnIndex("IsOnTheFly")) == 1
                    || (RepairName.equals("On the Fly") && !LaborHrs.equals("0") && !PartCost.equals("0"));
            // Type 6 for a part, 0 for any other line, as DeleteDeclineDialog and EditPriceDialog take them.
            final int type = "Part".equals(cursor.getString(cursor.getColumnIndex("ItemType"))) ? 6 : 0;
            // Unit price as US currency, for example 12.5 becomes "$12.50", the form
            // EditPriceDialog receives.
            final String priceToEdit = NumberFormat.getCurrencyInstance(Locale.US).format(cursor.getFloat(cursor.getColumnIndex("UnitPrice")));
            float preferredPrice = cursor.getFloat(cursor.getColumnIndex("PreferredPrice"));
            boolean isDeclined = cursor.getInt(cursor.getColumnIndex("IsDeclined")) == 1;

            String description = cursor.getString(cursor.getColumnIndex("Description"));
            // Stored <br/> breaks become newlines before trimming; a null description becomes
            // empty.
            description = description == null ? "" : description.replace("<br/>", "\n").trim();
            String comments = cursor.getString(cursor.getColumnIndex("Comments"));
            // Notes are added only when the trimmed text is non-empty and not the word null in any
            // case; "Check filter" adds the line "Notes: Check filter".
            if (comments != null && !comments.trim().isEmpty() && !comments.trim().equalsIgnoreCase("null")) {
                description += "\nNotes: " + comments.trim();
            }

            // Each row is a horizontal strip of weighted columns: task 1, description 2, system 1,
            // quantity 0.5, amount 1 and actions 1.
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(0, padding / 2, 0, padding / 2);
            addText(row, cursor.getString(cursor.getColumnIndex("TaskID")), 1f, padding);
            addText(row, description, 2f, padding);
            addText(row, cursor.getString(cursor.getColumnIndex("SystemName")), 1f, padding);
            addText(row, cursor.getString(cursor.getColumnIndex("Quantity")), 0.5f, padding);

            String amount = NumberFormat.getCurrencyInstance(Locale.US).format(preferredPrice);
            // Taxable rows get a trailing T, so 120 shows as "$120.00T".
            if (IsTaxable == 1) {
                amount += "T";
            }
            TextView tvAmount = addText(row, amount, 1f, padding);
            // A declined row shows DECLINED in red in place of its amount and is left out of the
            // total.
            if (isDeclined) {
                tvAmount.setText("DECLINED");
                tvAmount.setTextColor(Color.RED);
            } else {
                totalAmount += preferredPrice;
            }

            LinearLayout llActions = new LinearLayout(mContext);
            llActions.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            // Declined rows get no edit icon, but the delete icon below is added for every row.
            if (!isDeclined) {
                ImageView ivEdit = addIcon(llActions, R.drawable.view_cart_edit_icon_23x23, padding);
                ivEdit.setOnClickListener(view -> {
                    // The values passed here are captured when the row is built; the rebuild after
                    // each change replaces them with fresh ones.
                    EditPriceDialog editPriceDialog = new EditPriceDialog(mContext, CartID, TaskIDFK, type, priceToEdit, IsTaxable, isOnTheFly);
                    // Rebuilds on every dismissal, even when the edit was not completed; only a
                    // completed edit sets isEdited.
                    editPriceDialog.setOnDismissListener(dialog -> {
                        if (editPriceDialog.isDone()) {
                            isEdited = true;
                        }
                        setCartItems();
                    });
                    editPriceDialog.show();
                });
            }
            ImageView ivDelete = addIcon(llActions, R.drawable.view_cart_delete_icon_23x23, padding);
            ivDelete.setOnClickListener(view -> {
                // false: a line inside the bundle, so the cart order is left as it is
                DeleteDeclineDialog deleteDeclineDialog = new DeleteDeclineDialog(mContext, type, CartID, CartListOrder, false);
                deleteDeclineDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Unlike the edit path, the list is rebuilt only when the delete or
                        // decline went through.
                        if (deleteDeclineDialog.isDone()) {
                            isEdited = true;
                            setCartItems();
                        }
                    }
                });
                deleteDeclineDialog.show();
            });
            row.addView(llActions);
            llBundleCart.addView(row);
        }
        // Closed only after the loop, once every row has read its columns.
        cursor.close();
        db.close();
        // Two rows of 120 and 45, with the 45 row declined, show "$120.00".
        tvTotalAmount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(totalAmount));
    }

    private TextView addText(LinearLayout row, String text, float weight, int padding) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(Color.rgb(0, 102, 153));
        textView.setPadding(padding / 2, 0, padding / 2, 0);
        // Zero width plus a weight makes the row share its width by weight, so the description
        // column gets 2 of the 6.5 total.
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        row.addView(textView);
        return textView;
    }

    private ImageView addIcon(LinearLayout llActions, int resId, int padding) {
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(resId);
        imageView.setPadding(0, 0, padding, 0);
        // setEnabled(false) is what blocks clicks, because the later setOnClickListener call on
        // the returned icon makes the view clickable again.
        if (mNonEditable) {
            imageView.setClickable(false);
            imageView.setEnabled(false);
            imageView.setAlpha(0.4f);
        }
        imageView.setOnTouchListener(Utls.IV_BUTTON_TOUCH_LISTENER);
        llActions.addView(imageView);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view registered with this listener.
        if (v.getId() == R.id.btnClose) {
            dismiss();
        }
    }
}
