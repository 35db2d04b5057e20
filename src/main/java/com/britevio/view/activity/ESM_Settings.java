/*
 * Shows a settings screen with three numeric values, kept in the private SharedPreferences file
 * "ESM" under the keys HONEY_DO_LIST, OVERDUE_PROPOSAL and RECENTLY_VIEWED. onCreate sets up the
 * tab bar, finds the views and builds one list of seven choices. It then wires the click listeners
 * and fills each text view with its stored value, or 3 if none is stored. Tapping a text view
 * opens a drop-down of the choices. Picking one shows it in that view and writes it to the
 * preferences under that view's key. The radio group only shows a toast for the selected option.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.control.util.DropDownAdapter;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.view.customviews.TextViewDrawer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/* This class displays the ESM settings. */
public class ESM_Settings extends Activity implements View.OnClickListener{

    TextViewDrawer tv_honey,tv_overdue,tv_recent;
    ArrayList<JSONObject> array;
    PopupWindow popup;
    RadioGroup radiogroup;

    /**
     * Order matters here: initUI must run before registerUIEvents and setPrefValueToTextView,
     * which use the views it finds. setUI must fill array before any click can pass it to
     * showPopup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_settings_activity);
        TabUtls tabUtls = new TabUtls(this);
        tabUtls.setGradient(0xff7F7F7F, 0xff3F3F3F);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);
        ((TextViewDrawer) findViewById(R.id.title)).setText("Settings");
        initUI();
        setUI();
        registerUIEvents();
        setPrefValueToTextView();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only when the activity returns from being stopped, not on its first creation.
        Utls.checkTodayLogin(this);
    }

    private void registerUIEvents()
    {
        tv_honey.setOnClickListener(this);
        tv_overdue.setOnClickListener(this);
        tv_recent.setOnClickListener(this);

        /* set listener for radio selection */
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // i is the id of the checked button. Any other id, including -1 when the selection
                // is cleared, matches no case and does nothing.
                switch (i){
                    case R.id.radio_average_price:Toast.makeText(ESM_Settings.this,"average",Toast.LENGTH_SHORT).show();
                    break;
                    case R.id.radio_minmax: Toast.makeText(ESM_Settings.this,"minmax",Toast.LENGTH_SHORT).show();
                    break;
                }

            }
        });
    }

    private void setUI()
    {
        //Initialize Arraylist
        array = new ArrayList<JSONObject>();
        // Gives the choices 0 through 6 under the key DisplayName. The same list object backs all
        // three drop-downs.
        for (int i = 0 ; i < 7 ; i++)
        {
            JSONObject obj = new JSONObject();
            try
            {
                obj.put("DisplayName",i);
                array.add(obj);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void initUI()
    {
        tv_honey = (TextViewDrawer) findViewById(R.id.tv_honey_settings_esm);
        tv_overdue = (TextViewDrawer) findViewById(R.id.tv_overdue_settings_esm);
        tv_recent = (TextViewDrawer) findViewById(R.id.tv_recent_settings_esm);

        /* Initializing radiogroup */
        radiogroup = (RadioGroup)findViewById(R.id.radioGroup1);
    }

    @SuppressWarnings("deprecation")
    private void showPopup(final Context context, final TextView textview,
                           final ArrayList<JSONObject> dropdownItems,final String category)
    {
        int popupWidth = textview.getWidth();
        // getBottom is the view's bottom edge within its parent, used here as a height in pixels.
        int popupHeight = textview.getBottom();

        // Display Screen Height
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Integer arithmetic, applied left to right. For example, a screen height of 1920 and a
        // bottom of 200 give 1920/5=384, then 384*3=1152, then 1152/2=576, and 576-100=476 pixels.
        int screenHeight = display.getHeight() / 5 * 3 / 2 - popupHeight / 2;

        // Inflate the popup layout
        final PopupWindow popup = new PopupWindow(context);
        // If a parent is found, inflate attaches the popup layout to it and returns that parent.
        // If none is found, inflate returns the inflated layout itself.
        LinearLayout layout = (LinearLayout) ((Activity) context).findViewById(R.id.popup);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popup_layout_edit_proposal, layout);

        // Get ListView from the popup layout
        ListView listView = (ListView) view.findViewById(R.id.list);
        // Set ListView Adapter
        DropDownAdapter adapter = new DropDownAdapter(this, dropdownItems);
        listView.setAdapter(adapter);
        // Set ListView Row Click Event
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View itemView,int position, long id)
            {
                JSONObject object = dropdownItems.get(position);
                // A missing DisplayName falls back to 3, the same default that
                // setPrefValueToTextView uses.
                int displayValue = 3;

                try
                {
                    displayValue = object.getInt("DisplayName");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                textview.setText(displayValue+"");
                popup.dismiss();

                // category is the key chosen in onClick, so the same value is read back on the
                // next visit.
                updateSharedPref(category , displayValue);
            }
        });

        // Setting values to popup width and height
        popup.setContentView(view);
        popup.setWidth(popupWidth);
        popup.setHeight(screenHeight);
        popup.setFocusable(true);

        // Set transparent background
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Show popup on specific location
        popup.showAsDropDown(textview, 0, 3);
    }

    protected void updateSharedPref(String category, int i)
    {

        SharedPreferences pref = getSharedPreferences("ESM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(category, i);
        // commit writes the change synchronously on the calling thread before it returns.
        editor.commit();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Each view maps to the preference key that setPrefValueToTextView reads for it. Any
            // new view needs matching keys in both places.
            case R.id.tv_honey_settings_esm:
                showPopup(this,(TextViewDrawer) v, array ,"HONEY_DO_LIST");
                break;

            case R.id.tv_overdue_settings_esm:
                showPopup(this,(TextViewDrawer) v, array ,"OVERDUE_PROPOSAL");
                break;
            case R.id.tv_recent_settings_esm:
                showPopup(this,(TextViewDrawer) v, array ,"RECENTLY_VIEWED");
                break;
        }

    }

    //Sets the stored values to the text views
    private void setPrefValueToTextView()
    {
        // Reads the same "ESM" file that updateSharedPref writes. A key with no stored value gives
        // 3.
        SharedPreferences sp = getSharedPreferences("ESM",
                Activity.MODE_PRIVATE);

		/*Setting Value to All textview from SP*/
        tv_honey.setText(sp.getInt("HONEY_DO_LIST", 3)+"");
        tv_overdue.setText(sp.getInt("OVERDUE_PROPOSAL", 3)+"");
        tv_recent.setText(sp.getInt("RECENTLY_VIEWED", 3)+"");

    }


}
