/*
 * Builds the home screen, which shows the technician's name, the app version and a profile
 * picture, plus a grid of menu tiles laid out two per row. Each tile click is reported to the host
 * activity through the SimpleCallback it implements, and some tiles also navigate to another
 * destination. When the dealer's appointment sync method is 1, a NetworkChangeReceiver is created
 * in onCreate, registered in onResume and unregistered in onPause. The view work runs in order:
 * onCreateView inflates the binding and keeps the inflater, then onViewCreated fills the header
 * and builds the menu.
 */
package com.britevio.phoneApp.home;

import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.britevio.control.util.NetworkChangeReceiver;
import com.britevio.model.MenuItem;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.databinding.FragmentHomeBinding;
import com.britevio.p3phoneapp.databinding.ItemHomeMenuBinding;
import com.britevio.phoneApp.BaseFragment;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.ppp.model.singleton.Technician;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment {
    FragmentHomeBinding binding;
    ArrayList<MenuItem> menuList = new ArrayList<>();
    LayoutInflater layoutInflater;
    /**
     * Host activity cast to SimpleCallback; it is assigned in onCreate only when the activity
     * implements that interface, and onSelectMenu calls it for every known tile.
     */
    SimpleCallback<Integer, String, Object> callback;
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Read once in onCreate so that onResume and onPause make the same choice, and each
     * registerReceiver call is paired with exactly one unregisterReceiver call.
     */
    boolean enableAutomaticSync = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (getActivity() instanceof SimpleCallback) {
                callback = (SimpleCallback<Integer, String, Object>) getActivity();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Automatic sync is on only when the dealer's sync method equals 1; any other value leaves
        // the receiver null and skips registration.
        enableAutomaticSync = Dealer.getInstance(requireContext()).getAppAppmtSyncMethod() == 1;
        if(enableAutomaticSync) {
            networkChangeReceiver = new NetworkChangeReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(enableAutomaticSync) {
            // The receiver is registered on every resume and removed on every pause, so it listens
            // for connectivity changes only while the fragment is in the foreground.
            IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            requireContext().registerReceiver(networkChangeReceiver, intentFilter);
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if(enableAutomaticSync) {
            // Unregistering mirrors the registration in onResume; both depend on the same flag, so
            // the receiver is never unregistered without first being registered.
            requireContext().unregisterReceiver(networkChangeReceiver);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        // Kept so that createMenuView and the filler tile in inflateMenu can inflate item layouts
        // after onCreateView has returned.
        layoutInflater = inflater;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle("Home");
        setTechData();
        setMenus();
    }

    private void setTechData() {
        try {
            binding.tvTechName.setText(Technician.getInstance(getActivity()).getName());
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            binding.tvVersion.setText("Version " + versionName);
            //show profile pic
            String profilePicName = Technician.getInstance(getActivity()).getProfilePicName();
            // The picture is looked up as a file named by the technician record, inside the parent
            // of the app's files directory (the app's data directory), not inside files itself.
            String profilePicPath = getActivity().getFilesDir().getParent() + "/" + profilePicName;
            Log.i("drawer", "profilePicPath: " + profilePicPath);
            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 2 decodes at half width and half height, so a 1000x800 photo loads
            // as 500x400 and uses about a quarter of the memory.
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(profilePicPath, options);
            // decodeFile returns null when the file is missing or cannot be decoded, and in that
            // case the bundled profile drawable is shown instead.
            if (bitmap != null) {
                binding.ivProfilePic.setImageBitmap(bitmap);
            } else {
                binding.ivProfilePic.setImageResource(R.drawable.profile);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    private void setMenus() {
        // The list is rebuilt from scratch, so running setMenus again when the view is recreated
        // does not duplicate tiles in the list.
        menuList = new ArrayList<>();
        menuList.add(new MenuItem(ID_SCHEDULE, R.drawable.menu_schedule, "Schedule"));
        menuList.add(new MenuItem(ID_TODO_LIST, R.drawable.menu_todo_list, "To Do List"));
        menuList.add(new MenuItem(ID_CUSTOMERS, R.drawable.menu_customers, "Customers"));
        menuList.add(new MenuItem(ID_REPAIR_LISTS, R.drawable.menu_repair, "Repair List"));
        menuList.add(new MenuItem(ID_COMPANY_FILES, R.drawable.menu_files, "Company Files"));
        menuList.add(new MenuItem(ID_DOWNLOAD, R.drawable.menu_download, "Download"));
        menuList.add(new MenuItem(ID_HELP, R.drawable.menu_help, "Help"));
        // Lays out the seven tiles two per row, which gives four rows with one tile in the last
        // row.
        inflateMenu(2);
    }


    /**
     * Tile IDs passed to onSelectMenu through each tile's click listener; they must match the case
     * labels in its switch.
     */
    private static final int ID_SCHEDULE = 0;
    private static final int ID_TODO_LIST = 1;
    private static final int ID_CUSTOMERS = 2;
    private static final int ID_REPAIR_LISTS = 3;
    private static final int ID_COMPANY_FILES = 4;
    private static final int ID_DOWNLOAD = 5;
    private static final int ID_HELP = 6;

    private void inflateMenu(int menuPerRow) {
        LinearLayout llRow = createRow();
        for (MenuItem menuItem : menuList) {
            // A new row starts once the current one holds menuPerRow children. With 7 items and 2
            // per row, items 0–1, 2–3 and 4–5 fill three rows and item 6 opens a fourth.
            if (llRow.getChildCount() >= menuPerRow) {
                llRow = createRow();
            }
            createMenuView(menuItem, llRow);
        }
        // If a row has only one item, add an invisible view to balance the layout
        if (llRow.getChildCount() == 1) {
            ItemHomeMenuBinding invisibleMenuBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_home_menu, null, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 0.5f; // Same weight as real items to keep equal spacing
            invisibleMenuBinding.getRoot().setLayoutParams(params);
            invisibleMenuBinding.getRoot().setVisibility(View.INVISIBLE); // Make it invisible
            llRow.addView(invisibleMenuBinding.getRoot());
        }
    }


    private void createMenuView(MenuItem menuItem, LinearLayout parent) {
        ItemHomeMenuBinding menuBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_home_menu, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Width 0 with weight 0.5 lets two tiles split a row evenly, whatever the length of their
        // titles.
        params.weight = 0.5f;
        menuBinding.getRoot().setLayoutParams(params);
        menuBinding.iconIV.setImageResource(menuItem.resId);
        menuBinding.titleTV.setText(menuItem.title);
        parent.addView(menuBinding.getRoot());
        // The tag keeps the MenuItem on its view; the click handler uses the captured menuItem
        // directly rather than reading the tag.
        menuBinding.getRoot().setTag(menuItem);
        menuBinding.getRoot().setOnClickListener(v -> onSelectMenu(menuItem.menuId));

        //set menu icon background color
        try {
            // Tints the icon background with the app's dark primary color; any failure to resolve
            // the color is printed and the tile keeps its default background.
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.phone_primary_color_dark));
            menuBinding.iconIV.setBackgroundTintList(colorStateList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onSelectMenu(int menuId) {
        // Every known ID first reports "MenuClick" with a screen name to the host activity. The
        // first four leave navigation to the activity, while Company Files, Download and Help also
        // navigate from this fragment's NavController.
        switch (menuId) {
            case ID_SCHEDULE:
                callback.simpleCallBack(1, "MenuClick", "Schedule");
                break;
            case ID_TODO_LIST:
                callback.simpleCallBack(1, "MenuClick", "TodoList");
                break;
            case ID_CUSTOMERS:
                callback.simpleCallBack(1, "MenuClick", "Customer");
                break;
            case ID_REPAIR_LISTS:
                callback.simpleCallBack(1, "MenuClick", "Repair");
                break;
            case ID_COMPANY_FILES:
                callback.simpleCallBack(1, "MenuClick", "Files");
                Navigation.findNavController(requireView()).navigate(R.id.action_home_to_company_files);
                break;
            case ID_DOWNLOAD:
                callback.simpleCallBack(1, "MenuClick", "Sync");
                Navigation.findNavController(requireView()).navigate(R.id.action_home_to_main_sync);
                break;
            case ID_HELP:
                callback.simpleCallBack(1, "MenuClick", "Help");
                Navigation.findNavController(requireView()).navigate(R.id.action_home_to_helpFragment);
                break;
            // IDs 7 and 8 do nothing here; no tile in setMenus uses them.
            case 7:
            case 8:
                break;
            default:
                // Any other ID navigates to the appcompat home ID.
                Navigation.findNavController(requireView()).navigate(androidx.appcompat.R.id.home);
                break;
        }
    }

    private LinearLayout createRow() {
        LinearLayout llRow = new LinearLayout(getActivity());
        llRow.setOrientation(LinearLayout.HORIZONTAL);
        llRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Each row is added to menuHolder as soon as it is created, so rows appear in the order
        // inflateMenu asks for them.
        binding.menuHolder.addView(llRow);
        return llRow;
    }
}
