/*
 * Shows a repair-versus-replace cost summary for HVAC equipment and recommends the cheaper option.
 * The summary is built from seven figures stored earlier in the "CostBnefitAnalysis" preferences,
 * and the user can save it as a report row or email it. onCreate computes and displays both
 * totals, and onClick routes the buttons. Saving and emailing share one chain: pick a customer
 * (selectCustomerID), pick a location if needed (selectLocation), then saveAction, then
 * saveActionFinal, which inserts the report and calls sendMail when emailing. The isSaved and
 * isEmailPlusSave fields carry state across these dialog callbacks, and ReportID ties the inserted
 * row to sendMail.
 */
package com.britevio.p3phoneapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DealerPriority;
import com.britevio.ppp.dialog.MailClass;
import com.britevio.view.adapter.CustomArrayAdapter;
import com.britevio.view.dialog.TempDialog;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.UUID;

/**
 * Activity that is its own click listener: onCreate registers this for the email, back, save and
 * reset controls and the six info icons, and onClick switches on the view id.
 */
public class CostBenefitAnalysis5 extends Activity implements View.OnClickListener
{
    /**
     * Holds the seven inputs read in onCreate; this screen only reads it and never writes to it.
     */
    SharedPreferences pref;
    /**
     * The seven inputs below default to 0 when the preference is missing. The two rates are
     * whole-number percentages, so 20 means 20% and is divided by 100 before use.
     */
    Float CurrentSystemLife;
    Float TodaysRepairCost;
    Float FutureRepairCost;
    Float CurrentAnnualEnergyCost;
    Float EstimatedCost;
    Float EstimatedEnergySavings;
    Float EstimatedInflationRate;
    TextView result, repair1, repair2, repair3, repair4, repair5, repair_total, replace1, replace2, replace3, replace4, replace5, replace_total;
    TextView center3, center4, center_total;
    /**
     * Double because its formula includes Math.pow, which returns double. total_replace has no pow
     * term, so it stays Float.
     */
    Double total_repair;
    Float total_replace;
    String Discription;
    ImageView ivDisc1, ivDisc2, ivDisc3, ivDisc4, ivDisc5, ivDisc6;
    /**
     * Either "Replace" or "Repair", chosen in onCreate and written into the saved report.
     */
    String RecommedFor;
    /**
     * Always zero or positive, because onCreate subtracts the smaller total from the larger.
     */
    Double Savings;
    SharedPreferences sharedPreferenceCustomer;
    Button btnAdd, save, reset;
    TextView title, heading, titleDialog;
    ImageView back, email;
    /**
     * isSaved changes from 0 to 1 only in saveActionFinal. After that, save does nothing, email
     * skips straight to sending and reset needs no confirmation. isEmailPlusSave is 1 when the
     * save chain was started from the email icon, so saveAction asks for a missing address and
     * saveActionFinal mails the report afterwards.
     */
    Integer isSaved = 0, isEmailPlusSave = 0;
    /**
     * Set to a fresh UUID string in saveActionFinal; sendMail uses it to find the row that was
     * just inserted.
     */
    String ReportID = "";

    @Override
    protected void onRestart()
    {
        super.onRestart();
        Utls.checkTodayLogin(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cost_benefit_analysis_5);

        Utls.checkTodayLogin(this);

        //=======================================||Set Tabs method====================================//
        TabUtls ut = new TabUtls(this);
        ut.setGradient(0xff7F7F7F, 0xff3F3F3F);
        ut.setTabs(R.id.welcome_tab6);
        ut.setDrawer1(true);

        // The first preference file supplies the analysis inputs. The second holds the active
        // CustomerID and, once a location is chosen, the LocationID that saveActionFinal reads.
        pref = getApplicationContext().getSharedPreferences("CostBnefitAnalysis", MODE_PRIVATE);
        sharedPreferenceCustomer = getApplicationContext().getSharedPreferences("sharedPreferenceCustomer", MODE_PRIVATE);

        title = (TextView) findViewById(R.id.title);

        // Called before the rest of the layout is wired up. It only changes the title when an
        // active customer is already stored.
        setTitle();

        ivDisc1 = (ImageView) findViewById(R.id.ivDisc1);
        ivDisc2 = (ImageView) findViewById(R.id.ivDisc2);
        ivDisc3 = (ImageView) findViewById(R.id.ivDisc3);
        ivDisc4 = (ImageView) findViewById(R.id.ivDisc4);
        ivDisc5 = (ImageView) findViewById(R.id.ivDisc5);
        ivDisc6 = (ImageView) findViewById(R.id.ivDisc6);

        email = (ImageView) findViewById(R.id.email);

        heading = (TextView) findViewById(R.id.heading);

        back = (ImageView) findViewById(R.id.back);

        save = (Button) findViewById(R.id.save);
        reset = (Button) findViewById(R.id.reset);

        repair1 = (TextView) findViewById(R.id.repair1);
        repair2 = (TextView) findViewById(R.id.repair2);
        repair3 = (TextView) findViewById(R.id.repair3);
        repair4 = (TextView) findViewById(R.id.repair4);
        repair_total = (TextView) findViewById(R.id.repair_total);
        center3 = (TextView) findViewById(R.id.center3);
        center4 = (TextView) findViewById(R.id.center4);
        center_total = (TextView) findViewById(R.id.center_total);
        replace1 = (TextView) findViewById(R.id.replace1);
        replace3 = (TextView) findViewById(R.id.replace3);
        replace_total = (TextView) findViewById(R.id.replace_total);
        result = (TextView) findViewById(R.id.result);

        // Every stored value is read into a field because the totals, the description texts and
        // the saved report all reuse them.
        CurrentSystemLife = pref.getFloat("CurrentSystemLife", Float.valueOf(0));
        TodaysRepairCost = pref.getFloat("TodaysRepairCost", Float.valueOf(0));
        FutureRepairCost = pref.getFloat("FutureRepairCost", Float.valueOf(0));
        CurrentAnnualEnergyCost = pref.getFloat("CurrentAnnualEnergyCost", Float.valueOf(0));
        EstimatedCost = pref.getFloat("EstimatedCost", Float.valueOf(0));
        EstimatedEnergySavings = pref.getFloat("EstimatedEnergySavings", Float.valueOf(0));
        EstimatedInflationRate = pref.getFloat("EstimatedInflationRate", Float.valueOf(0));

        // Each money cell rounds to a whole number and adds US digit grouping, so 6955.64 shows as
        // "$6,956".
        repair1.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(TodaysRepairCost)));
        replace1.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(EstimatedCost)));

        repair2.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(FutureRepairCost)));
        // Energy cost when repairing is the annual cost times the remaining years, with no
        // savings, for example 1200 × 5 = $6,000.
        repair3.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(CurrentAnnualEnergyCost * CurrentSystemLife)));
        center3.setText("Energy Cost to Operate for " + Math.round(CurrentSystemLife) + " Years");
        // When replacing, the annual energy cost is reduced by the savings percentage, for example
        // 1200 × (1 − 20/100) × 5 = $4,800.
        replace3.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(CurrentAnnualEnergyCost * (1 - (EstimatedEnergySavings / 100)) * CurrentSystemLife)));
        // The repair column still pays for a new unit later: today's replacement price grows with
        // inflation over the remaining life, for example 6000 × 1.03^5 ≈ 6955.64, shown as $6,956.
        repair4.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(EstimatedCost * (Math.pow(((EstimatedInflationRate / 100) + 1), CurrentSystemLife)))));
        center4.setText("Cost to Replace the Unit in " + Math.round(CurrentSystemLife) + " Years");
        // Repair total = today's repair + future repairs + energy at the current rate + the
        // inflated later replacement. For example, 500 + 1000 + 6000 + 6955.64 = 14455.64.
        total_repair = TodaysRepairCost + FutureRepairCost + (CurrentAnnualEnergyCost * CurrentSystemLife) + (EstimatedCost * (Math.pow(((EstimatedInflationRate / 100) + 1), CurrentSystemLife)));
        // Replace total = today's unit price + reduced energy cost. With the sample figures, 6000
        // + 4800 = 10800. The replace column has no repair or later-purchase terms.
        total_replace = EstimatedCost + (CurrentAnnualEnergyCost * (1 - (EstimatedEnergySavings / 100)) * CurrentSystemLife);

        repair_total.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(total_repair)));
        center_total.setText("Total Cost of Ownership for " + Math.round(CurrentSystemLife) + " Years");
        replace_total.setText("$" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(total_replace)));

        // A tie goes to Replace, with Savings of 0. With the sample figures, 14455.64 ≥ 10800, so
        // it recommends Replace and shows savings of $3,656.
        if (total_repair >= total_replace)
        {
            // Savings is computed as a double from unrounded totals and rounded only for display,
            // so it can differ by one from the difference of the two rounded totals shown.
            Savings = total_repair - total_replace;
            RecommedFor = "Replace";
            heading.setText(Html.fromHtml("<font face='arial'>Analysis Recommendation: </font><font face='arial' color='red'>Replace</font>"));
            result.setText("AMOUNT SAVED BY REPLACING TODAY $" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(Savings)));
        }
        else
        {
            Savings = total_replace - total_repair;
            RecommedFor = "Repair";
            heading.setText(Html.fromHtml("<font face='arial'>Analysis Recommendation: </font><font face='arial' color='#00FF44'>Repair</font>"));
            result.setText("AMOUNT SAVED BY REPAIRING TODAY $" + NumberFormat.getNumberInstance(Locale.US).format(Math.round(Savings)));
        }

        //======================================||Listeners===========================================//
        email.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        reset.setOnClickListener(this);
        ivDisc1.setOnClickListener(this);
        ivDisc2.setOnClickListener(this);
        ivDisc3.setOnClickListener(this);
        ivDisc4.setOnClickListener(this);
        ivDisc5.setOnClickListener(this);
        ivDisc6.setOnClickListener(this);

    }

    /**
     * The name comes from DealerPriority, which takes only the customer ID. Nothing changes when
     * no customer is active, so an earlier title stays in place.
     */
    private void setTitle()
    {
        String activeCustomerID = sharedPreferenceCustomer.getString("CustomerID", null);
        if (activeCustomerID != null)
        {

            title.setText("Cost Benefit Analysis - Summary - " + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(activeCustomerID));
        }

    }

    @Override
    public void onClick(View v)
    {
        // DoNotEmail stays 0 if no customer row is found. Because 0 is neither 1 nor 3, the
        // do-not-email alert is shown instead of sending.
        int DoNotEmail = 0;
        switch (v.getId())
        {
            case R.id.back:
                onBackPressed();
                break;
            // Each info icon builds its help text from the current figures, such as the years of
            // system life, and shows it in a one-button dialog.
            case R.id.ivDisc1:
                Discription = "Compare the estimated repair cost to fix equipment problems today to the cost to replace the system and without making the repairs.";
                showDiscription(Discription);
                break;

            case R.id.ivDisc2:
                Discription = "Compare the estimated future repair costs to the future repair costs on the new system for the next " + Math.round(CurrentSystemLife) + " years.  Most new systems come with a 10 year parts and labor warranty which means there would be no out of pocket expense.";
                showDiscription(Discription);
                break;

            case R.id.ivDisc3:
                Discription = "If the decision is to repair, then you can expect to pay the same in energy costs for the next " + Math.round(CurrentSystemLife) + " years until you replace your equipment.  Alternatively, if you replace your system and realize the " + Math.round(EstimatedEnergySavings) + "% efficiency gains, for the next " + Math.round(CurrentSystemLife) + " years, the energy costs will be much less.";
                showDiscription(Discription);
                break;

            case R.id.ivDisc4:
                Discription = "If the decision is to repair, then we take the same equipment cost from the Replace Today column for the Today\ufffds Cost question and apply the rate of inflation for the next " + Math.round(CurrentSystemLife) + " years.  Alternatively, there is no cost to replace the system in " + Math.round(CurrentSystemLife) + " years because it will be purchased today.";
                showDiscription(Discription);
                break;

            case R.id.ivDisc5:
                Discription = "If the decision is to repair, then there are no additional comfort benefits outside of returning your system to normal operating condition.  However, with new systems the technology has improved the performance to not only reduce energy consumption, but also reduce noise.  In addition, many systems allow you to control operation via the Internet so controlling when to raise or lower the temperature is always at your finger tips.";
                showDiscription(Discription);
                break;

            case R.id.ivDisc6:
                Discription = "Add the figures in the Repair Today column and compare it to the sum of the figures in the Replace Today column.  If the Repair Today column has a lower total, then the numbers indicate the HVAC system should be repaired.  If the Repair Today column has a higher total, then the numbers indicate the HVAC system should be replaced. ";
                showDiscription(Discription);
                break;


            // Email first needs an active network; getActiveNetworkInfo returning null means there
            // is none, and the user is told to connect.
            case R.id.email:
                //========================================||Listener added on email icon==============================//
                //Dialog box alert
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                if (netInfo == null)
                {

                    AlertDialog alertDialog = new AlertDialog.Builder(CostBenefitAnalysis5.this).create();
                    alertDialog.setMessage("Please connect to internet in order to send an email.");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                }
                else
                {

                    final String customerID_check = sharedPreferenceCustomer.getString("CustomerID", null);
                    // A report that has not been saved yet must be saved before it can be mailed.
                    // Setting isEmailPlusSave makes saveActionFinal send the mail once the insert
                    // is done.
                    if (isSaved == 0)
                    {

                        isEmailPlusSave = 1;
                        // With no active customer, the picker starts the rest of the chain:
                        // choosing a row leads to selectLocation or saveAction.
                        if (customerID_check == null)
                        {
                            selectCustomerID();
                        }
                        else
                        {

                            AlertDialog.Builder dia1 = new AlertDialog.Builder(this);
                            SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

                            Cursor resultSet = mydatabase
                                    .rawQuery("SELECT FirstName,LastName,DoNotEmail FROM Hvac_customer WHERE CustomerID='" + customerID_check + "'", null);

                            if (resultSet.getCount() != 0)
                            {
                                if (resultSet.moveToFirst())
                                {
                                    int firstNameIndex = resultSet.getColumnIndex("FirstName");
                                    int lastNameIndex = resultSet.getColumnIndex("LastName");
                                    int isDoNotEmailIndex = resultSet.getColumnIndex("DoNotEmail");
                                    String firstName = resultSet.getString(firstNameIndex);
                                    String lastName = resultSet.getString(lastNameIndex);
                                    DoNotEmail = resultSet.getInt(isDoNotEmailIndex);
                                    dia1.setMessage("Do you want to mail this report to \n" + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(customerID_check));
                                }
                            }
                            resultSet.close();
                            mydatabase.close();

                            // Mailing goes ahead only when the customer's DoNotEmail value is 1 or
                            // 3. Any other value, including a missing row, shows the TempDialog
                            // alert and stops.
                            if (DoNotEmail != 1 && DoNotEmail != 3)
                            {

                                new TempDialog().alertDoNotEmail(this);
                            }
                            else
                            {

                                // YES keeps the active customer. If the customer has any location
                                // with IsPrimary=0, the user must pick one; otherwise saveAction
                                // continues, and saveActionFinal falls back to the primary
                                // location.
                                dia1.setPositiveButton("YES", new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        SQLiteDatabase mydatabase2 = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                                        Cursor curP = mydatabase2.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + customerID_check + "'", null);
                                        if (curP.getCount() != 0)
                                        {
                                            mydatabase2.close();
                                            selectLocation(customerID_check);
                                        }
                                        else
                                        {
                                            mydatabase2.close();
                                            saveAction(customerID_check);
                                        }

                                    }

                                });
                                // NO means the report is for someone else, so the customer picker
                                // opens instead.
                                dia1.setNegativeButton("NO", new DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                        selectCustomerID();
                                    }
                                });
                                AlertDialog al = dia1.create();
                                al.show();
                            }

                        }
                    }
                    else
                    {
                        // Already saved: the DoNotEmail value is read again, because it may have
                        // changed, and the existing report is sent by ReportID with no new insert.
                        SQLiteDatabase myDatabasePry = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                        Cursor cursenEmail = myDatabasePry.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '" + customerID_check + "'", null);
                        if (cursenEmail.moveToNext())
                        {
                            int DoNotEmailIndex = cursenEmail.getColumnIndex("DoNotEmail");
                            DoNotEmail = cursenEmail.getInt(DoNotEmailIndex);

                        }
                        cursenEmail.close();
                        myDatabasePry.close();
                        //============================================||Popups =============================================//
                        if (DoNotEmail != 1 && DoNotEmail != 3)
                        {
                            new TempDialog().alertDoNotEmail(this);
                        }
                        else
                        {
                            sendMail();
                        }

                    }
                }
                break;
            case R.id.save:

                // Save does the same customer confirmation as email, but with isEmailPlusSave
                // cleared so saveAction never asks for an email address and saveActionFinal sends
                // nothing.
                if (isSaved == 0)
                {
                    isEmailPlusSave = 0;
                    //dialog box
                    String customerID_check_save = sharedPreferenceCustomer.getString("CustomerID", null);
                    if (customerID_check_save == null)
                    {
                        selectCustomerID();
                    }
                    else
                    {
                        final String customerID_Check = customerID_check_save;
                        AlertDialog.Builder dia1 = new AlertDialog.Builder(this);
                        SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                        Cursor resultSet = mydatabase
                                .rawQuery("SELECT FirstName,LastName FROM Hvac_customer WHERE CustomerID='" + customerID_check_save + "'", null);

                        if (resultSet.getCount() != 0)
                        {
                            if (resultSet.moveToFirst())
                            {
                                int firstNameIndex = resultSet.getColumnIndex("FirstName");
                                int lastNameIndex = resultSet.getColumnIndex("LastName");
                                String firstName = resultSet.getString(firstNameIndex);
                                String lastName = resultSet.getString(lastNameIndex);
                                dia1.setMessage("Do you want to save this report for " + "\n" + new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(customerID_Check));
                            }
                        }
                        resultSet.close();
                        mydatabase.close();

                        // Same location branch as the email flow: pick a location only when
                        // non-primary rows exist.
                        dia1.setPositiveButton("YES", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {

                                dialog.dismiss();
                                SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                                Cursor curP = mydatabase.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + customerID_Check + "'", null);
                                if (curP.getCount() != 0)
                                {
                                    mydatabase.close();
                                    selectLocation(customerID_Check);
                                }
                                else
                                {
                                    mydatabase.close();
                                    saveAction(customerID_Check);
                                }

                            }
                        });
                        dia1.setNegativeButton("NO", new DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                selectCustomerID();
                            }
                        });
                        AlertDialog al = dia1.create();
                        al.show();

                    }
                }

                break;
            case R.id.reset:
                // Unsaved results trigger a warning before the active customer is cleared and the
                // landing page opens. Once saved, reset does this without asking.
                if (isSaved == 0)
                {

                    AlertDialog.Builder dia1 = new AlertDialog.Builder(this);
                    dia1.setTitle("Do you really want to reset?");
                    dia1.setMessage("You have unsaved data. If you press 'YES' you will lose unsaved data, To save data continue with 'Save' button.");
                    dia1.setPositiveButton("YES", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // Passing null clears the active customer before leaving, so the next
                            // analysis starts without one.
                            Utls.setActiveCustomer(CostBenefitAnalysis5.this, null, false);
                            dialog.dismiss();
                            Intent main = new Intent(getApplicationContext(), RepairVsReplaceLandingPage.class);
                            startActivity(main);
                        }
                    });
                    dia1.setNegativeButton("NO", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog al = dia1.create();
                    al.show();
                }
                else
                {
                    Utls.setActiveCustomer(CostBenefitAnalysis5.this, null, false);
                    Intent main = new Intent(getApplicationContext(), RepairVsReplaceLandingPage.class);
                    startActivity(main);
                }
                break;
        }
    }

    /**
     * Shows one of the six info texts. The OK button dismisses the same dialog instance that was
     * shown.
     */
    private void showDiscription(String Discription)
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(Discription);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Opens a searchable customer list. Picking a row makes that customer active and continues to
     * selectLocation or saveAction; "Add" opens CustomerAdd, whose result comes back through
     * onActivityResult.
     */
    public void selectCustomerID()
    {

        // items, the display Bundles, and items_CustomerID are kept in step by index, so a clicked
        // list position can be mapped back to its customer ID.
        ArrayList<Bundle> items = new ArrayList<Bundle>();
        final ArrayList<String> items_CustomerID = new ArrayList<String>();

        final Dialog dialog = new Dialog(this);

        // The dialog's current attributes are copied into lp, and lp is applied only after show()
        // at the end of the method, with the fixed width, height and dim amount.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        final int dialogWindowWidth = getResources().getDimensionPixelSize(R.dimen._600dp);
        final int dialogWindowHeight = getResources().getDimensionPixelSize(R.dimen._450dp);
        lp.width = dialogWindowWidth;
        lp.height = dialogWindowHeight;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);

        lp.dimAmount = 0.8f;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_customer_select);

        titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
        titleDialog.setText("Select Customer Name");

        final ListView lv = (ListView) dialog.findViewById(R.id.listView1);

        // This is the array adapter, it takes the context of the activity as a
        // first parameter, the type of list view as a second parameter and your
        // array as a third parameter.

        final CustomArrayAdapter adapter = new CustomArrayAdapter(this, R.layout.dialog_customer_tv, items);

        lv.setAdapter(adapter);

        final Button closeButton = (Button) dialog.findViewById(R.id.reset);
        closeButton.setText("Close");
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        btnAdd = (Button) dialog.findViewById(R.id.btnAdd);

        btnAdd.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getApplicationContext(), CustomerAdd.class);
                // isReport=1 and request code 1 mark this launch; onActivityResult acts only on
                // request code 1.
                intent.putExtra("isReport", 1);
                dialog.dismiss();

                startActivityForResult(intent, 1);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id)
            {

                // The customer is stored as active before the location check, so a later "-1" or
                // null lookup does not occur further down the chain.
                String customerID = items_CustomerID.get(position);
                Utls.setActiveCustomer(CostBenefitAnalysis5.this, customerID, false);
                dialog.dismiss();
                final String location_ID = customerID;
                SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                Cursor curP = mydatabase.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + customerID + "'", null);
                // Any location with IsPrimary=0 sends the user to the location picker; otherwise
                // the save goes ahead with the primary location.
                if (curP.getCount() != 0)
                {
                    mydatabase.close();
                    selectLocation(location_ID);
                }
                else
                {
                    mydatabase.close();
                    saveAction(location_ID);
                }

            }
        });

        final EditText etSearch = (EditText) dialog.findViewById(R.id.etSearch);

        // Every keystroke runs a new query and rebuilds the list, so the list always matches the
        // current search text.
        etSearch.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String strSearch = s.toString();
                performSearchCustomer(strSearch);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }

            // Clears both parallel lists first, so an empty search leaves the list blank.
            // Otherwise it fills them again from Hvac_customer.
            public void performSearchCustomer(String strSearch)
            {

                items.clear();
                items_CustomerID.clear();
                if (strSearch != null && !strSearch.equals(""))
                {

                    SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

                    // Rows with IsDelete=1 are left out. The user's text is bound as arguments,
                    // not pasted into the SQL.
                    String searchQuery = "SELECT CustomerID,DoNotService,FirstName,LastName,FullName,CompanyName,PhoneCell,PhoneHome,PhoneWork,EmailWork,EmailPersonal FROM Hvac_customer WHERE IsDelete!=1 AND (" + "FirstName LIKE ? OR " + "LastName LIKE ? OR " + "CompanyName LIKE ? OR "
                            + "FullName LIKE ?";

                    searchQuery += ") ORDER BY " + "FirstName ASC";

                    // First and last names match as prefixes ("Jo%"), while company and full names
                    // match anywhere ("%Jo%").
                    Cursor resultSet = mydatabase.rawQuery(searchQuery, new String[]{strSearch + "%", strSearch + "%", "%" + strSearch + "%", "%" + strSearch + "%"});
                    if (resultSet.getCount() != 0)
                    {
                        resultSet.moveToFirst();

                        do
                        {

                            String CustomerID = resultSet.getString(resultSet.getColumnIndex("CustomerID"));
                            String DoNotServiceOriginal = resultSet.getString(resultSet.getColumnIndex("DoNotService"));

                            String FirstName = resultSet.getString(resultSet.getColumnIndex("FirstName"));
                            String LastName = resultSet.getString(resultSet.getColumnIndex("LastName"));
                            String EmailWork = resultSet.getString(resultSet.getColumnIndex("EmailWork"));
                            String EmailPersonal = resultSet.getString(resultSet.getColumnIndex("EmailPersonal"));

                            if (EmailPersonal != null)
                            {
                                EmailPersonal = EmailPersonal.trim();
                            }

                            if (EmailWork != null)
                            {
                                EmailWork = EmailWork.trim();
                            }

                            String displayEmail = "";
                            // The personal email is preferred and the work email is used only when
                            // the personal one is blank after trimming. With neither, the second
                            // line of the row is empty.
                            if (EmailPersonal != null && !EmailPersonal.equals(""))
                            {
                                displayEmail = EmailPersonal;
                            }
                            else
                                if (EmailWork != null && !EmailWork.equals(""))
                            {
                                displayEmail = EmailWork;
                            }

                            String finalResult = new DealerPriority(getApplicationContext()).getCustomerNamePriorityOrder(CustomerID) + "\n" + displayEmail;

                            items_CustomerID.add(CustomerID);//store the ID into your list for identification

                            Bundle bundle = new Bundle();
                            bundle.putString("Name", finalResult);

                            // DoNotService is passed along in the Bundle for
                            // CustomCustomArrayAdapter to read when drawing the row.
                            bundle.putString("DoNotService", DoNotServiceOriginal);

                            items.add(bundle);

                        } while (resultSet.moveToNext());
                        mydatabase.close();

                    }

                    resultSet.close();
                }
                // Tells the list that the backing items changed, which covers both the cleared and
                // the refilled cases.
                adapter.notifyDataSetChanged();

            }

        });

        // lp is applied after show(), and FLAG_DIM_BEHIND turns on the 0.8 dim set earlier.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * Strips trailing commas and spaces one character at a time, so "12 Oak Rd, , " becomes "12
     * Oak Rd". An empty or all-separator input returns "".
     */
    public String method(String input)
    {
        while (input.length() > 0 && (input.charAt(input.length() - 1) == ',' || input.charAt(input.length() - 1) == ' '))
        {
            input = input.substring(0, input.length() - 1);
        }
        return input;
    }

    /**
     * Lists the customer's non-deleted, non-billing locations. The chosen LocationID is written to
     * preferences, where saveActionFinal reads it, and then the save continues for this customer.
     */
    public void selectLocation(final String CustomerID)
    {

        // Despite its name, this list holds LocationIDs, index-aligned with the address strings in
        // items.
        final ArrayList<String> items_CustomerID = new ArrayList<String>();
        final ArrayList<String> items = new ArrayList<String>();
        String displayAddress = "";
        SQLiteDatabase mydatabase = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        Cursor curP = mydatabase.rawQuery("SELECT LocationID,Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE isDelete=0 AND IsBilling = 0 AND CustomerID='" + CustomerID + "' ORDER BY Street1 ASC", null);
        if (curP.getCount() != 0)
        {
            curP.moveToFirst();

            do
            {
                String LocationID = curP.getString(curP.getColumnIndex("LocationID"));
                String LocationStreet1 = curP.getString(curP.getColumnIndex("Street1"));
                String LocationStreet2 = curP.getString(curP.getColumnIndex("Street2"));
                String LocatioCity = curP.getString(curP.getColumnIndex("City"));
                String LocationState = curP.getString(curP.getColumnIndex("State"));
                String LocationZip = curP.getString(curP.getColumnIndex("Zip"));

                // Street2 appears only when it is non-blank after trimming, so a blank value does
                // not leave an empty ", ," segment in the address.
                if (LocationStreet2 != null)
                {
                    String street2Trim = LocationStreet2.trim();
                    if (!street2Trim.equals(""))
                    {
                        displayAddress = LocationStreet1 + ", " + street2Trim + ", " + LocatioCity + ", " + LocationState + " " + LocationZip;
                    }
                    else
                    {
                        displayAddress = LocationStreet1 + ", " + LocatioCity + ", " + LocationState + " " + LocationZip;
                    }
                }
                else
                {
                    displayAddress = LocationStreet1 + ", " + LocatioCity + ", " + LocationState + " " + LocationZip;
                }

                String finalResult = displayAddress.trim();
                // Trailing separators are removed after trimming, so a line ending in a comma
                // shows cleanly.
                finalResult = method(finalResult);
                items_CustomerID.add(LocationID);
                items.add(finalResult);

            } while (curP.moveToNext());
            mydatabase.close();

        }

        curP.close();
        // custom dialog
        final Dialog dialog = new Dialog(this);

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        final int dialogWindowWidth = getResources().getDimensionPixelSize(R.dimen._500dp);
        final int dialogWindowHeight = getResources().getDimensionPixelSize(R.dimen._450dp);
        lp.width = dialogWindowWidth;
        lp.height = dialogWindowHeight;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_button);
        lp.dimAmount = 0.8f;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select);

        titleDialog = (TextView) dialog.findViewById(R.id.titleDialog);
        titleDialog.setText("Select Customer Location");

        final ListView lv = (ListView) dialog.findViewById(R.id.listView1);

        // This is the array adapter, it takes the context of the activity as a
        // first parameter, the type of list view as a second parameter and your
        // array as a third parameter.
        final ArrayAdapter<String> adapter =
                new ArrayAdapter<String>(this, R.layout.dialog_customer_tv, items);

        lv.setAdapter(adapter);

        btnAdd = (Button) dialog.findViewById(R.id.btnAdd);
        // There is no "add location" action here, so the shared layout's add button is hidden.
        btnAdd.setVisibility(View.INVISIBLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, final View view, int position, final long id)
            {

                String customerID = items_CustomerID.get(position);
                SharedPreferences.Editor editor = sharedPreferenceCustomer.edit();
                // commit() writes synchronously, so saveActionFinal, called on the next line,
                // reads this LocationID.
                editor.putString("LocationID", customerID);
                editor.commit();
                dialog.dismiss();

                // The outer CustomerID is passed on, not the clicked LocationID, which reaches the
                // save only through preferences.
                saveAction(CustomerID);

            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    /**
     * When emailing and the customer has no email address, the save waits for
     * ProvideCustomerEmailDialog. It continues only if the dialog reports isEdited; otherwise
     * nothing is saved.
     */
    private void saveAction(final String CustomerID)
    {
        // check email address

        if (!(InvoiceUtls.hasEmailAddressForCustomer(this, CustomerID)) && isEmailPlusSave == 1)
        {
            final ProvideCustomerEmailDialog dialogGetEmail = new ProvideCustomerEmailDialog(CostBenefitAnalysis5.this, CustomerID);
            dialogGetEmail.setOnDismissListener
                    (
                            new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialog)
                                {
                                    if (dialogGetEmail.isEdited)
                                    {
                                        saveActionFinal(CustomerID);
                                    }
                                }
                            }
                    );

            dialogGetEmail.show();
        }
        else
        {
            saveActionFinal(CustomerID);
        }
    }

    /**
     * Writes one hvac_rvsr_cba_report row holding the inputs, totals, recommendation, technician,
     * customer and location. It then marks the screen saved and, if this started from email,
     * checks DoNotEmail and sends.
     */
    private void saveActionFinal(String CustomerID)
    {
        // Without a technician row, the report is stored with ID 0 and an empty name.
        String TechnicianName = "";
        int TechnicianID = 0;

        TestAdapter mDbHelper = new TestAdapter(this);
        mDbHelper.createDatabase();
        mDbHelper.open();

        Cursor myTechnician = mDbHelper.getTechnician();

        if (myTechnician.getCount() != 0)
        {
            int technicianIndex = myTechnician.getColumnIndex("ID");
            TechnicianID = myTechnician.getInt(technicianIndex);

            int nameIndex = myTechnician.getColumnIndex("Name");
            TechnicianName = myTechnician.getString(nameIndex);
        }

        mDbHelper.close();

        Calendar c = Calendar.getInstance();
        // Locale.US keeps the digits in the stored timestamp ASCII whatever the device locale is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String formattedDate = df.format(c.getTime());
        SQLiteDatabase db = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

        // A new random ReportID is created for every insert, and the field keeps it for sendMail
        // to look up.
        UUID uuidForReportID = UUID.randomUUID();
        ReportID = uuidForReportID.toString();
        ContentValues values = new ContentValues();
        values.put("ReportID", ReportID);
        // DeviceID is stored as an empty string.
        values.put("DeviceID", "");

        values.put("TechnicianID", TechnicianID);
        values.put("TechnicianName", TechnicianName);
        values.put("CustomerID", CustomerID);
        values.put("CurrentSystemLife", CurrentSystemLife);
        values.put("TodaysRepairCost", TodaysRepairCost);
        values.put("FutureRepairCost", FutureRepairCost);
        values.put("CurrentAnnualEnergyCost", CurrentAnnualEnergyCost);
        values.put("EstimatedCost", EstimatedCost);
        values.put("EstimatedEnergySavings", EstimatedEnergySavings);
        values.put("EstimatedInflationRate", EstimatedInflationRate);
        values.put("RecommedFor", RecommedFor);
        values.put("CreatedDate", formattedDate);
        values.put("TotalRepairCost", total_repair);
        values.put("TotalReplaceCost", total_replace);
        values.put("Savings", Savings);

        String primaryLocationId = null;
        Cursor curP = db.rawQuery("SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + CustomerID + "'", null);

        // This IsPrimary=0 check matches the one that decided whether selectLocation ran. If it
        // ran, the LocationID saved in preferences is used; otherwise the customer's IsPrimary=1
        // location is used.
        if (curP.getCount() != 0)
        {
            primaryLocationId = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE LocationID='" + sharedPreferenceCustomer.getString("LocationID", null) + "'";
        }
        else
        {
            primaryLocationId = "SELECT LocationID, Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=1 AND CustomerID='" + CustomerID + "'";
        }
        Cursor cursorLoc = db.rawQuery(primaryLocationId, null);
        String locationID = null;
        // If no location row matches, the report is inserted without LocationID or address columns
        // and locationID stays null for the log.
        if (cursorLoc.getCount() != 0)
        {
            if (cursorLoc.moveToFirst())
            {
                int locationIndex = cursorLoc.getColumnIndex("LocationID");
                locationID = cursorLoc.getString(locationIndex);
                values.put("LocationID", locationID);

                int Street1Index = cursorLoc.getColumnIndex("Street1");
                String LocationStreet1 = cursorLoc.getString(Street1Index);
                values.put("Street1", LocationStreet1);

                int Street2Index = cursorLoc.getColumnIndex("Street2");
                String LocationStreet2 = cursorLoc.getString(Street2Index);
                values.put("Street2", LocationStreet2);

                int CityIndex = cursorLoc.getColumnIndex("City");
                String LocationCity = cursorLoc.getString(CityIndex);
                values.put("City", LocationCity);

                int StateIndex = cursorLoc.getColumnIndex("State");
                String LocationState = cursorLoc.getString(StateIndex);
                values.put("State", LocationState);

                int ZipIndex = cursorLoc.getColumnIndex("Zip");
                String LocationZip = cursorLoc.getString(ZipIndex);
                values.put("Zip", LocationZip);

            }
        }
        cursorLoc.close();

        // Log technician Action
        String id = UUID.randomUUID().toString();
        LogUtils.saveTechnicianLog(this, "CBA",
                "Click-CBA", "ReportID", ReportID, "hvac_rvsr_cba_report", id);
        LogUtils.saveTechnicianLog(this, "CBA",
                "Click-CBA", "CustomerID", CustomerID, "Hvac_customer", id);
        LogUtils.saveTechnicianLog(this, "CBA",
                "Click-CBA", "LocationID", locationID, "hvac_customer_location", id);

        db.insert("hvac_rvsr_cba_report", null, values);

        db.close();
        // From here on, save is ignored, email goes straight to sending and reset skips its
        // warning.
        isSaved = 1;
        // Back and save are hidden so this report cannot be saved twice from the same screen.
        back.setVisibility(View.INVISIBLE);
        save.setVisibility(View.INVISIBLE);
        Toast toast = Toast.makeText(getApplicationContext(), "Data Saved Successfully", Toast.LENGTH_LONG);
        // Refreshes the title, which may now name the customer picked during the save.
        setTitle();

        toast.show();

        // When the save came from email, isEmailPlusSave is cleared first so later saves do not
        // mail. The success toast is cancelled in favour of the mail step.
        if (isEmailPlusSave == 1)
        {

            isEmailPlusSave = 0;
            toast.cancel();
            int DoNotEmail = 0;
            SQLiteDatabase myDatabasePry = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
            Cursor cursenEmail = myDatabasePry.rawQuery("SELECT DoNotEmail FROM Hvac_customer WHERE CustomerID = '" + CustomerID + "'", null);
            if (cursenEmail.moveToNext())
            {
                int DoNotEmailIndex = cursenEmail.getColumnIndex("DoNotEmail");
                DoNotEmail = cursenEmail.getInt(DoNotEmailIndex);
            }
            cursenEmail.close();
            myDatabasePry.close();

            //============================================||Popups =============================================//
            if (DoNotEmail != 1 && DoNotEmail != 3)
            {
                new TempDialog().alertDoNotEmail(this);
            }
            else
            {
                sendMail();
            }

        }
    }

    /**
     * Finds the just-inserted report by ReportID, then the internal row IDs of its location and
     * customer, and hands all of them to MailClass. Any lookup that finds nothing leaves "" or 0.
     */
    private void sendMail()
    {
        String customerID = "";
        String locationID = "";
        String LastSyncDate = "";
        String rowReportID = "";

        // Arguments are bound here. ReportID must already be set by saveActionFinal, or no row is
        // found.
        Cursor cursorRows = Utls.getDbObject(this).rawQuery("SELECT ID, CustomerID, LocationID, LastSyncDate FROM hvac_rvsr_cba_report WHERE ReportID =?", new String[]{ReportID});
        if (cursorRows.moveToNext())
        {
            customerID = cursorRows.getString(cursorRows.getColumnIndex("CustomerID"));
            locationID = cursorRows.getString(cursorRows.getColumnIndex("LocationID"));
            LastSyncDate = cursorRows.getString(cursorRows.getColumnIndex("LastSyncDate"));
            rowReportID = cursorRows.getString(cursorRows.getColumnIndex("ID"));
        }
        cursorRows.close();

        Cursor cursorLocationRow = Utls.getDbObject(this).rawQuery("select ID from hvac_customer_location where LocationID = ?", new String[]{locationID});
        int locationRowID = 0;
        if (cursorLocationRow.moveToNext())
        {
            locationRowID = cursorLocationRow.getInt(0);

        }
        cursorLocationRow.close();

        Cursor cursorCustomerRow = Utls.getDbObject(this).rawQuery("select ID from hvac_customer where CustomerID = ?", new String[]{customerID});
        int customeRowID = 0;
        if (cursorCustomerRow.moveToNext())
        {
            customeRowID = cursorCustomerRow.getInt(0);

        }
        cursorCustomerRow.close();

        MailClass mail = new MailClass(this, customerID, ReportID, false, "cba", LastSyncDate, rowReportID, locationID, customeRowID, locationRowID, null, null);
        mail.SendMail(false, false);
    }

    //when start intent with result returns create report details
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the CustomerAdd launch from selectCustomerID.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {

                // This assumes the new customer was stored as active in preferences. If not, the
                // "-1" default is passed through the chain.
                String customerID_result = sharedPreferenceCustomer.getString("CustomerID", "-1");
                SQLiteDatabase mydatabase2 = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
                Cursor curP = mydatabase2.rawQuery("SELECT Street1,Street2,City,State,Zip FROM hvac_customer_location WHERE IsPrimary=0 AND CustomerID='" + customerID_result + "'", null);
                if (curP.getCount() != 0)
                {
                    mydatabase2.close();
                    selectLocation(customerID_result);
                }
                else
                {
                    mydatabase2.close();
                    saveAction(customerID_result);
                }
            }
            // Cancelling the add screen reopens the customer picker, so the save chain does not
            // silently stop.
            if (resultCode == RESULT_CANCELED)
            {
                selectCustomerID();
            }
        }
    }

}
