/*
 * Shows a fixed-size, dimmed dialog that searches customers in the local "hvac" SQLite database as
 * the user types. Each text change reruns the query. The matches fill three lists kept in the same
 * order, and the first of these backs the list view. The add button opens the CustomerAdd screen
 * with an "isReport" extra and closes the dialog.
 */
package com.britevio.p3phoneapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

class SelectCustomerDialog extends Dialog implements android.view.View.OnClickListener,android.view.View.OnTouchListener, AdapterView.OnItemClickListener, TextWatcher {

    Context mContext;

    Button btnAdd;
    TextView titleDialog;

    EditText etSearch;
    ListView lvCusomerList;

    /**
     * Backs the adapter. CustomerNames and CustomerIDs are filled row by row in the same order, so
     * index i in each list refers to the same customer.
     */
    final ArrayList <String> items = new ArrayList <String>();
    final ArrayList <String> CustomerNames = new ArrayList <String>();
    final ArrayList <String> CustomerIDs = new ArrayList <>();
    ArrayAdapter<String> mAdapter;
    Bundle bCustomerDetails;
    public SelectCustomerDialog(Context context) {
        super(context);
        this.mContext = context;

        // requestWindowFeature must run before setContentView, because Android rejects window
        // features once content has been added.
        setCanceledOnTouchOutside(false);
        this.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_customer_select);

        // The dimension resources resolve to pixel sizes for the device density, so the dialog
        // keeps the same physical size across screens.
        int width = mContext.getResources().getDimensionPixelSize(R.dimen._600dp);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen._450dp);

        // Copying the current window attributes first means only width, height and dim amount
        // change, and every other window setting is kept.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        params.width = width;
        params.height = height;
        params.dimAmount = 0.8f;

        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(this);
        titleDialog = (TextView) findViewById(R.id.titleDialog);
        titleDialog.setText("Select Customer Name");
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(this);
        lvCusomerList = (ListView) findViewById(R.id.listView1);
        lvCusomerList.setOnItemClickListener(this);
        // The adapter wraps the items list itself, so performSearchCustomer can change that list
        // in place and then only needs to call notifyDataSetChanged.
        mAdapter = new ArrayAdapter<String>(mContext,R.layout.dialog_customer_tv,items);
        lvCusomerList.setAdapter(mAdapter);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {

        return false;
    }

    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btnAdd:
                // Opens the add-customer screen, then closes the dialog.
                Intent i = new Intent(mContext, CustomerAdd.class).putExtra("isReport",1);
                mContext.startActivity(i);
                dismiss();

                break;
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Receives the whole current text, not just the changed part, so each keystroke runs a
        // fresh search from scratch.
        performSearchCustomer(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Rebuilds the three result lists for the given prefix. A null or empty value skips the
     * database entirely and leaves the list empty.
     */
    public void performSearchCustomer(String search_value){

        // Clearing all three lists together keeps them parallel and drops results from the
        // previous keystroke before any new rows are added.
        items.clear();
        CustomerNames.clear();
        CustomerIDs.clear();
        if(search_value!=null && !search_value.equals("")){

            SQLiteDatabase mDatabase = mContext.openOrCreateDatabase("hvac", Context.MODE_PRIVATE, null);
            String sql= "SELECT CustomerID,FirstName,LastName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete = 0 AND (FirstName LIKE ? OR LastName LIKE ?)";
            // Each parameter becomes a prefix pattern, so typing "Jo" binds "Jo%" and matches
            // FirstName "John" or LastName "Jones". Binding with ? keeps the typed text out of the
            // SQL string.
            Cursor mCursor = mDatabase.rawQuery(sql + " ORDER BY FirstName ASC", new String[]{search_value+"%", search_value+"%"});

            // The do/while reads a row before it checks moveToNext, so it may only start once the
            // cursor is known to hold at least one row.
            if(mCursor.getCount()!=0){

                mCursor.moveToFirst();
                do{
                    String CustomerID, FirstName,LastName,EmailWork,EmailPersonal,Email=null;
                    CustomerID = mCursor.getString(mCursor.getColumnIndex("CustomerID"));
                    FirstName = mCursor.getString(mCursor.getColumnIndex("FirstName"));
                    LastName = mCursor.getString(mCursor.getColumnIndex("LastName"));
                    EmailWork = mCursor.getString(mCursor.getColumnIndex("EmailWork"));
                    EmailPersonal = mCursor.getString(mCursor.getColumnIndex("EmailPersonal"));

                    if(EmailPersonal!=null){
                        EmailPersonal = EmailPersonal.trim();
                    }
                    if(EmailWork!=null){
                        EmailWork = EmailWork.trim();
                    }
                    if(EmailPersonal!=null && !EmailPersonal.equals("")){
                        Email = EmailPersonal;
                    }else if(EmailWork!=null && !EmailWork.equals("")){
                        Email = EmailWork;
                    }else{
                        Email = "";
                    }

                    // The list row puts the name and the email on two lines. CName keeps the name
                    // alone for CustomerNames.
                    String strItem = FirstName+" "+LastName+"\n"+Email;
                    String CName = FirstName+" "+LastName;
                    CustomerIDs.add(CustomerID);
                    items.add(strItem);
                    CustomerNames.add(CName);


                }while(mCursor.moveToNext());
            }

            mCursor.close();
            // The database is closed once the cursor is done, whether or not rows were found.
            mDatabase.close();
        }

        // Runs on both paths, so clearing the search also refreshes the view to an empty list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

    }}
