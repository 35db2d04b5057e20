/*
 * Shows open, draft and presented proposals from the local hvac SQLite database in four
 * side-by-side columns, one per ProposalProbability value 1 to 4, and lets the user drag a card
 * between columns to change that value. onCreate builds the views in initUi, then setOpenView
 * queries the database, turns each row into a JSONObject and sorts it into one of four lists that
 * setContainer renders as inflated cards. Each card carries a Bundle tag with its list index, its
 * column's container id and its JSON. onDrag and removeSourceData use that tag to move the entry
 * between lists, re-render both columns and write the new probability back. Up and down arrow
 * images beside each scroll view scroll it in steps, and setScrolBarArrows shows or hides them
 * from the scroll position.
 */
package com.britevio.view.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.control.util.ESMUtils;
import com.britevio.model.Interface.ScrollViewListenerCustom;
import com.britevio.p3phoneapp.R;
import com.britevio.p3phoneapp.TabUtls;
import com.britevio.p3phoneapp.Utls;
import com.britevio.ppp.model.singleton.Technician;
import com.britevio.view.customviews.ScrollViewCustom;
import com.britevio.view.customviews.TextViewDrawer;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drag listener: initUi registers it on all four outer column layouts, so
 * onDrag receives every drop with the column as targetView.
 */
public class ESMViewOpen extends Activity implements View.OnDragListener {
    /**
     * Outer column layouts. Their ids are the drop targets and are what each card's ContainerID
     * tag stores; the inner viewOpenContainer layouts the cards are added to are looked up
     * separately in setContainer.
     */
    LinearLayout viewOpenContainerMain1, viewOpenContainerMain2, viewOpenContainerMain3, viewOpenContainerMain4;
    /**
     * Width in pixels given to each column, from getContainerWidth.
     */
    int widthContainer;
    /**
     * Backing lists for columns 1 to 4, one per ProposalProbability value. The Index in each
     * rendered card's tag is its position in the matching list, so a list must be re-rendered
     * after any removal before another drag relies on those indices.
     */
    ArrayList<JSONObject> arrContainer1;
    ArrayList<JSONObject> arrContainer2;
    ArrayList<JSONObject> arrContainer3;
    ArrayList<JSONObject> arrContainer4;
    /**
     * Legend labels whose backgrounds initUi tints with the same three colour strings that
     * setOpenView assigns as StatusColor.
     */
    TextView tvEsmViewOpenStatus1, tvEsmViewOpenStatus2, tvEsmViewOpenStatus3;
    /**
     * Per-column arrow images: Less scrolls up and More scrolls down, and setScrolBarArrows
     * decides which are visible.
     */
    ImageView imgViewLessContainer1, imgViewLessContainer2, imgViewLessContainer3, imgViewLessContainer4;
    ImageView imgViewMoreContainer1, imgViewMoreContainer2, imgViewMoreContainer3, imgViewMoreContainer4;
    ScrollViewCustom scrlViewOpenContainer1, scrlViewOpenContainer2, scrlViewOpenContainer3, scrlViewOpenContainer4;

    /**
     * Shared by all eight arrow images; it picks the scroll view by the clicked view's id and
     * moves it 20 pixels down for More or up for Less. The scroll then fires
     * scrollViewListenerCustom, which refreshes the arrows.
     */
    View.OnClickListener scrollImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgViewMoreContainer1:
                    scrlViewOpenContainer1.scrollBy(0, 20);
                    break;
                case R.id.imgViewMoreContainer2:
                    scrlViewOpenContainer2.scrollBy(0, 20);
                    break;
                case R.id.imgViewMoreContainer3:
                    scrlViewOpenContainer3.scrollBy(0, 20);
                    break;
                case R.id.imgViewMoreContainer4:
                    scrlViewOpenContainer4.scrollBy(0, 20);
                    break;
                case R.id.imgViewLessContainer1:
                    scrlViewOpenContainer1.scrollBy(0, -20);
                    break;
                case R.id.imgViewLessContainer2:
                    scrlViewOpenContainer2.scrollBy(0, -20);
                    break;
                case R.id.imgViewLessContainer3:
                    scrlViewOpenContainer3.scrollBy(0, -20);
                    break;
                case R.id.imgViewLessContainer4:
                    scrlViewOpenContainer4.scrollBy(0, -20);
                    break;

            }
        }
    };

    /**
     * One listener serves all four scroll views, because setScrolBarArrows works out the column
     * from the scroll view's own id.
     */
    ScrollViewListenerCustom scrollViewListenerCustom = new ScrollViewListenerCustom() {
        @Override
        public void onScrollChanged(ScrollViewCustom scrollView, int x, int y, int oldx, int oldy) {
            setScrolBarArrows(scrollView);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esm_view_open);
        // initUi must run before setOpenView, because setContainer and initiateScrollBarArrows use
        // the scroll view and arrow fields that initUi assigns.
        initUi();
        setOpenView();
    }
    @Override
    protected void onRestart() {
        // Repeats the checkTodayLogin call each time the activity returns after being stopped; it
        // does not run on first creation.
        super.onRestart();
        Utls.checkTodayLogin(ESMViewOpen.this);
    }
    /**
     * Looks up and wires the views: column widths, drag listeners on the outer columns, scroll
     * listeners, arrow click handlers, legend colours and the back button.
     */
    private void initUi() {
        TabUtls tabUtls = new TabUtls(ESMViewOpen.this);
        tabUtls.setGradient(-8421505, -12632257);
        tabUtls.setTabs(R.id.welcome_tab6);
        tabUtls.setDrawer1(false);

        ((TextViewDrawer) findViewById(R.id.title)).setText("View Open");
        widthContainer = getContainerWidth();
        viewOpenContainerMain1 = findViewById(R.id.viewOpenContainerMain1);
        viewOpenContainerMain2 = findViewById(R.id.viewOpenContainerMain2);
        viewOpenContainerMain3 = findViewById(R.id.viewOpenContainerMain3);
        viewOpenContainerMain4 = findViewById(R.id.viewOpenContainerMain4);

        tvEsmViewOpenStatus1 = findViewById(R.id.tvEsmViewOpenStatus1);
        tvEsmViewOpenStatus2 = findViewById(R.id.tvEsmViewOpenStatus2);
        tvEsmViewOpenStatus3 = findViewById(R.id.tvEsmViewOpenStatus3);

        imgViewMoreContainer1 = (ImageView) findViewById(R.id.imgViewMoreContainer1);
        imgViewMoreContainer2 = (ImageView) findViewById(R.id.imgViewMoreContainer2);
        imgViewMoreContainer3 = (ImageView) findViewById(R.id.imgViewMoreContainer3);
        imgViewMoreContainer4 = (ImageView) findViewById(R.id.imgViewMoreContainer4);

        imgViewLessContainer1 = (ImageView) findViewById(R.id.imgViewLessContainer1);
        imgViewLessContainer2 = (ImageView) findViewById(R.id.imgViewLessContainer2);
        imgViewLessContainer3 = (ImageView) findViewById(R.id.imgViewLessContainer3);
        imgViewLessContainer4 = (ImageView) findViewById(R.id.imgViewLessContainer4);

        scrlViewOpenContainer1 = (ScrollViewCustom) findViewById(R.id.scrlViewOpenContainer1);
        scrlViewOpenContainer2 = (ScrollViewCustom) findViewById(R.id.scrlViewOpenContainer2);
        scrlViewOpenContainer3 = (ScrollViewCustom) findViewById(R.id.scrlViewOpenContainer3);
        scrlViewOpenContainer4 = (ScrollViewCustom) findViewById(R.id.scrlViewOpenContainer4);

        widthContainer = getContainerWidth();
        // The first column's params object is reused with its width replaced and set on all four
        // columns, so every column gets widthContainer and keeps the first column's other layout
        // settings.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewOpenContainerMain1.getLayoutParams();
        params.width = widthContainer;
        viewOpenContainerMain1.setLayoutParams(params);
        viewOpenContainerMain2.setLayoutParams(params);
        viewOpenContainerMain3.setLayoutParams(params);
        viewOpenContainerMain4.setLayoutParams(params);
        
        // Drag listeners go on the outer Main layouts, so a drop anywhere on a column, not only on
        // one of its cards, reaches onDrag.
        viewOpenContainerMain1.setOnDragListener(this);
        viewOpenContainerMain2.setOnDragListener(this);
        viewOpenContainerMain3.setOnDragListener(this);
        viewOpenContainerMain4.setOnDragListener(this);

        scrlViewOpenContainer1.setScrollViewListener(scrollViewListenerCustom);
        scrlViewOpenContainer2.setScrollViewListener(scrollViewListenerCustom);
        scrlViewOpenContainer3.setScrollViewListener(scrollViewListenerCustom);
        scrlViewOpenContainer4.setScrollViewListener(scrollViewListenerCustom);

        imgViewMoreContainer1.setOnClickListener(scrollImageClickListener);
        imgViewMoreContainer2.setOnClickListener(scrollImageClickListener);
        imgViewMoreContainer3.setOnClickListener(scrollImageClickListener);
        imgViewMoreContainer4.setOnClickListener(scrollImageClickListener);
        imgViewLessContainer1.setOnClickListener(scrollImageClickListener);
        imgViewLessContainer2.setOnClickListener(scrollImageClickListener);
        imgViewLessContainer3.setOnClickListener(scrollImageClickListener);
        imgViewLessContainer4.setOnClickListener(scrollImageClickListener);
        
        ((GradientDrawable) tvEsmViewOpenStatus1.getBackground()).setColor(Color.parseColor("#008CCC"));
        ((GradientDrawable) tvEsmViewOpenStatus2.getBackground()).setColor(Color.parseColor("#FF8F32"));
        ((GradientDrawable) tvEsmViewOpenStatus3.getBackground()).setColor(Color.parseColor("#FD2123"));


        ((Button) findViewById(R.id.btnBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each drop writes to the database at once, so leaving with Back loses no moves.
                finish();
            }
        });

    }

    /**
     * Reloads all four lists from the database and renders each column; the lists are replaced,
     * not appended to.
     */
    private void setOpenView(){
        arrContainer1 = new ArrayList<JSONObject>();
        arrContainer2 = new ArrayList<JSONObject>();
        arrContainer3 = new ArrayList<JSONObject>();
        arrContainer4 = new ArrayList<JSONObject>();


        SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);
        // Selects proposals whose status is open, draft or presented in any letter case and whose
        // ProposalProbability is not '0'. The LEFT JOIN against only the selected option keeps
        // proposals that have no selected option, giving them a null EquipmentTypeName.
        String strQuery = "SELECT master.ProposalID, master.ProposalProbability, master.CustomerName, master.IsSysOrEquipment, master.NextFollowupDate, master.ProposalAmount, " +
                "options.SysOrEquipmentTypeName AS EquipmentTypeName, master.ProposalDate, " +
                "master.ProposalStatus FROM esm_proposal_master AS master LEFT JOIN esm_proposal_options as options " +
                "ON options.ProposalID=master.ProposalID AND options.IsSelected = '1' " +
                "WHERE " +
                "(master.ProposalStatus = 'open' COLLATE NOCASE OR " +
                "master.ProposalStatus = 'draft' COLLATE NOCASE OR " +
                "master.ProposalStatus = 'presented' COLLATE NOCASE) " +
                "AND " +
                "master.ProposalProbability != '0' ";

        // When getIsViewAllProposal returns 0, the list is narrowed to proposals whose
        // TechnicianID matches the ID in the technician table; any other value shows every
        // technician's proposals.
        if(Technician.getInstance(ESMViewOpen.this).getIsViewAllProposal() == 0) {
            strQuery = strQuery + " AND master.TechnicianID = (SELECT ID FROM technician)";
        }

        Cursor cursor = database.rawQuery(strQuery, null);
        while (cursor.moveToNext()){
            JSONObject jsonObject = new JSONObject();
            try{
                String name = cursor.getString(cursor.getColumnIndex("CustomerName"));
                String system = "";
                // The separate try lets a row continue with an empty system if reading
                // EquipmentTypeName throws.
                try{
                    system = cursor.getString(cursor.getColumnIndex("EquipmentTypeName"));
                }catch (Exception ex){
                }


                Float amount = cursor.getFloat(cursor.getColumnIndex("ProposalAmount"));



                // Formats with US currency rules; for example, an amount of 1234.5 becomes
                // "$1,234.50".
                String amountFormated = NumberFormat.getCurrencyInstance(Locale.US).format(amount);
                String proposalDate = cursor.getString(cursor.getColumnIndex("ProposalDate"));
                String nextActionDate = cursor.getString(cursor.getColumnIndex("NextFollowupDate"));

                Log.i("viewopendt","proposalDate: "+proposalDate+" nextActionDate: "+nextActionDate);

                // Dates are stored as yyyy-MM-dd HH:mm:ss and shown as MM/d/yy. If parsing fails,
                // the stored string is shown unchanged.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                try{
                    Date dateProposalDate = simpleDateFormat.parse(proposalDate);
                    simpleDateFormat = new SimpleDateFormat("MM/d/yy", Locale.US);
                    proposalDate = simpleDateFormat.format(dateProposalDate);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // Stays empty when either the follow-up date or the current date cannot be parsed,
                // and setContainer then leaves the card's status strip at its layout default.
                String statusColor = "";
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                try{
                    // If the follow-up date parses but the current date does not, NextFollowUp is
                    // already reformatted while the colour stays empty.
                    Date dateNextActionDate = simpleDateFormat.parse(nextActionDate);
                    simpleDateFormat = new SimpleDateFormat("MM/d/yy", Locale.US);
                    nextActionDate = simpleDateFormat.format(dateNextActionDate);

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    // ESMUtils.getCurrentDate is parsed with the same pattern, so its result must
                    // be in yyyy-MM-dd HH:mm:ss form for any colour to be set.
                    Date date = dateFormat.parse(ESMUtils.getCurrentDate());


                    // A current time after the follow-up gives "#FD2123", an exactly equal time to
                    // the millisecond gives "#FF8F32", and a follow-up still ahead gives
                    // "#008CCC". Because seconds are compared, a follow-up stored at midnight
                    // counts as past for the rest of that day.
                    if(date.after(dateNextActionDate)){
                        statusColor = "#FD2123";
                    }else if(date.equals(dateNextActionDate)){
                        statusColor = "#FF8F32";
                    }else{
                        statusColor = "#008CCC";
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                // This probability value, read as an int, chooses the column in the switch below.
                int proposalStatus = cursor.getInt(cursor.getColumnIndex("ProposalProbability"));
                Log.i("proposalStatus","proposalStatus: "+proposalStatus);

                // ProposalID travels in the JSON so that onDrag can identify the database row
                // after a card is moved.
                String proposalID = cursor.getString(cursor.getColumnIndex("ProposalID"));

                jsonObject.put("StatusColor", statusColor);
                jsonObject.put("Name", name);
                // "System" is first stored as "" and then overwritten. Under org.json put rules,
                // putting a null system removes the key, which is why setContainer reads it in its
                // own try.
                jsonObject.put("System", "");
                try {
                    jsonObject.put("System", system);
                }catch (Exception ex){

                }
                jsonObject.put("Amount", amountFormated);
                jsonObject.put("ProposalDate", proposalDate);
                jsonObject.put("NextFollowUp", nextActionDate);
                jsonObject.put("ProposalID", proposalID);


                Log.i("viewopendt","proposalDate: "+proposalDate+" nextActionDate: "+nextActionDate+" proposalStatus: "+proposalStatus);

                // Values 1 to 4 pick a column; any other probability leaves the row out of every
                // list, so it is not displayed.
                switch (proposalStatus){
                    case 1:
                        arrContainer1.add(jsonObject);
                        break;
                    case 2:
                        arrContainer2.add(jsonObject);
                        break;
                    case 3:
                        arrContainer3.add(jsonObject);
                        break;
                    case 4:
                        arrContainer4.add(jsonObject);
                        break;
                }


            }catch (JSONException e){
                e.printStackTrace();
                cursor.close();
                database.close();
            }
        }
        cursor.close();
        database.close();

        // Each column is rendered only after all rows have been sorted, so every list is complete.
        setContainer(1);
        setContainer(2);
        setContainer(3);
        setContainer(4);
    }

    /**
     * Splits the screen width into four equal columns after removing the outer left/right margin
     * twice and the column margin eight times (both sides of four columns). Example: a 1280 px
     * screen with a 20 px outer margin and a 5 px column margin gives (1280 - 40 - 40) / 4 = 300
     * px. Integer division drops any remainder.
     */
    private int getContainerWidth(){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int containerWidthInPixel = (metrics.widthPixels
                - (getResources().getDimensionPixelSize(R.dimen.esm_view_open_margin_left_right)*2)
                - (getResources().getDimensionPixelSize(R.dimen.esm_view_open_margin)*8))/4;
        return containerWidthInPixel;
    }

    /**
     * Runs setScrolBarArrows 100 ms later, so the cards just added by setContainer have been laid
     * out and getBottom and getHeight reflect them.
     */
    private void initiateScrollBarArrows(final ScrollViewCustom scrollView){
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setScrolBarArrows(scrollView);
            }
        }, 100);
    }
    /**
     * Decides arrow visibility from diff, the distance from the scroll view's visible bottom to
     * its last child's bottom. Example: child bottom 800, height 600 and scrollY 200 give diff 0,
     * the bottom, so only the up arrow shows. Child bottom 300, height 600 and scrollY 0 give
     * -300, below -50, so both arrows are hidden.
     */
    private void setScrolBarArrows(ScrollViewCustom scrollView){
        // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);

        // Calculate the scrolldiff
        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));

        Log.i("ESMViewOpen","Scroll diff: " + diff + "\nview.getBottom(): "+view.getBottom() + " \nscrollView.getHeight(): "+scrollView.getHeight()+"scrollView.getScrollY(): "+scrollView.getScrollY());
        // Only a diff of exactly 0 counts as the bottom. Diffs from -50 to -1 fall through to the
        // scrollY checks, so content slightly shorter than its view at scrollY 0 shows the down
        // arrow.
        if (diff == 0) {
            // if diff is zero, then the bottom has been reached
            switch (scrollView.getId()){
                case R.id.scrlViewOpenContainer1:{
                    imgViewMoreContainer1.setVisibility(View.GONE);
                    imgViewLessContainer1.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer2:{
                    imgViewMoreContainer2.setVisibility(View.GONE);
                    imgViewLessContainer2.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer3:{
                    imgViewMoreContainer3.setVisibility(View.GONE);
                    imgViewLessContainer3.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer4:{
                    imgViewMoreContainer4.setVisibility(View.GONE);
                    imgViewLessContainer4.setVisibility(View.VISIBLE);
                }break;

            }

        } else if (diff < -50) {
            // the content is shorter than the scroll view, so no arrows are needed
            switch (scrollView.getId()) {
                case R.id.scrlViewOpenContainer1: {
                    imgViewMoreContainer1.setVisibility(View.GONE);
                    imgViewLessContainer1.setVisibility(View.GONE);
                }
                break;
                case R.id.scrlViewOpenContainer2: {
                    imgViewMoreContainer2.setVisibility(View.GONE);
                    imgViewLessContainer2.setVisibility(View.GONE);
                }
                break;
                case R.id.scrlViewOpenContainer3: {
                    imgViewMoreContainer3.setVisibility(View.GONE);
                    imgViewLessContainer3.setVisibility(View.GONE);
                }
                break;
                case R.id.scrlViewOpenContainer4: {
                    imgViewMoreContainer4.setVisibility(View.GONE);
                    imgViewLessContainer4.setVisibility(View.GONE);
                }
                break;

            }
        }else if(scrollView.getScrollY() == 0){
            // at the top: only the down arrow is shown
            switch (scrollView.getId()){
                case R.id.scrlViewOpenContainer1:{
                    imgViewMoreContainer1.setVisibility(View.VISIBLE);
                    imgViewLessContainer1.setVisibility(View.GONE);
                }break;
                case R.id.scrlViewOpenContainer2:{
                    imgViewMoreContainer2.setVisibility(View.VISIBLE);
                    imgViewLessContainer2.setVisibility(View.GONE);
                }break;
                case R.id.scrlViewOpenContainer3:{
                    imgViewMoreContainer3.setVisibility(View.VISIBLE);
                    imgViewLessContainer3.setVisibility(View.GONE);
                }break;
                case R.id.scrlViewOpenContainer4:{
                    imgViewMoreContainer4.setVisibility(View.VISIBLE);
                    imgViewLessContainer4.setVisibility(View.GONE);
                }break;

            }
        }else{
            // somewhere in the middle: both arrows are shown
            switch (scrollView.getId()){
                case R.id.scrlViewOpenContainer1:{
                    imgViewMoreContainer1.setVisibility(View.VISIBLE);
                    imgViewLessContainer1.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer2:{
                    imgViewMoreContainer2.setVisibility(View.VISIBLE);
                    imgViewLessContainer2.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer3:{
                    imgViewMoreContainer3.setVisibility(View.VISIBLE);
                    imgViewLessContainer3.setVisibility(View.VISIBLE);
                }break;
                case R.id.scrlViewOpenContainer4:{
                    imgViewMoreContainer4.setVisibility(View.VISIBLE);
                    imgViewLessContainer4.setVisibility(View.VISIBLE);
                }break;

            }
        }
    }

    /**
     * Rebuilds one column's cards from its list, chosen by number 1 to 4. It clears the column
     * first, so it can be called again after any list change. Each card's tag records its current
     * index, and indices stay in step with the list only through this re-render.
     */
    private void setContainer(int containerID){
        LinearLayout viewOpenContainer = null;
        ArrayList<JSONObject> arrContainer = new ArrayList<>();
        int containerTag = 0;
        switch (containerID){
            case 1:
                viewOpenContainer = (LinearLayout) findViewById(R.id.viewOpenContainer1);
                arrContainer = arrContainer1;
                // containerTag is the outer column's id, the same id onDrag sees as targetView, so
                // comparing the two detects a drop on the card's own column.
                containerTag = R.id.viewOpenContainerMain1;
                break;
            case 2:
                viewOpenContainer = (LinearLayout) findViewById(R.id.viewOpenContainer2);
                arrContainer = arrContainer2;
                containerTag = R.id.viewOpenContainerMain2;
                break;
            case 3:
                viewOpenContainer = (LinearLayout) findViewById(R.id.viewOpenContainer3);
                arrContainer = arrContainer3;
                containerTag = R.id.viewOpenContainerMain3;
                break;
            case 4:
                viewOpenContainer = (LinearLayout) findViewById(R.id.viewOpenContainer4);
                arrContainer = arrContainer4;
                containerTag = R.id.viewOpenContainerMain4;
                break;
        }
        // Clearing first keeps a re-render after a drag from duplicating cards.
        viewOpenContainer.removeAllViews();

        for(int k = 0; k < arrContainer.size(); k++){
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflated against viewOpenContainer without attaching, so the item gets LinearLayout
            // layout params while addView below does the attaching.
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.esm_view_open_item, viewOpenContainer, false);

            View viewEsmViewOpenStatus = linearLayout.findViewById(R.id.viewEsmViewOpenStatus);
            TextViewDrawer tvEsmViewOpenName = (TextViewDrawer) linearLayout.findViewById(R.id.tvEsmViewOpenName);
            TextViewDrawer tvEsmViewOpenSystem = (TextViewDrawer) linearLayout.findViewById(R.id.tvEsmViewOpenSystem);
            TextViewDrawer tvEsmViewOpenAmount = (TextViewDrawer) linearLayout.findViewById(R.id.tvEsmViewOpenAmount);
            TextViewDrawer tvEsmViewOpenProposalDate = (TextViewDrawer) linearLayout.findViewById(R.id.tvEsmViewOpenProposalDate);
            TextViewDrawer tvEsmViewOpenFollowUpDate = (TextViewDrawer) linearLayout.findViewById(R.id.tvEsmViewOpenFollowUpDate);

            JSONObject jsonObject = arrContainer.get(k);
            try {
                String statusColor = jsonObject.getString("StatusColor");
                // empty when the follow-up date could not be read
                if (!statusColor.isEmpty()) {
                    viewEsmViewOpenStatus.setBackgroundColor(Color.parseColor(statusColor));
                }
                tvEsmViewOpenName.setText(jsonObject.getString("Name"));
                // System may be missing from the JSON, so its own try keeps the remaining fields
                // from being skipped.
                try {
                    tvEsmViewOpenSystem.setText(jsonObject.getString("System"));
                }catch (Exception e){

                }
                tvEsmViewOpenAmount.setText(jsonObject.getString("Amount"));
                tvEsmViewOpenProposalDate.setText(jsonObject.getString("ProposalDate"));
                tvEsmViewOpenFollowUpDate.setText(jsonObject.getString("NextFollowUp"));
            }catch (JSONException e){
                e.printStackTrace();
            }

            // onDrag reads this tag back: Index and ContainerID locate the entry in its list for
            // removal, and data carries the JSON whose ProposalID is written to the database.
            Bundle bundle = new Bundle();
            bundle.putInt("Index", k);
            bundle.putInt("ContainerID", containerTag);
            bundle.putString("data", jsonObject.toString());

            linearLayout.setTag(bundle);
            // A long press starts a drag with the card itself as local state, so onDrag can reach
            // its tag, and hides the card while it is dragged. ACTION_DRAG_ENDED makes it visible
            // again.
            linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClipData dragData = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                    v.startDrag(dragData,  // data to be dragged
                            shadow,  // drag shadow builder
                            v,  // local data about the drag and drop operation
                            0          // no needed flags
                    );
                    v.setVisibility(View.INVISIBLE);
                    return false;
                }
            });

            viewOpenContainer.addView(linearLayout);

        }

        //setting up scrollbar arrows
        switch (containerID){
            case 1:
                initiateScrollBarArrows(scrlViewOpenContainer1);
                break;
            case 2:
                initiateScrollBarArrows(scrlViewOpenContainer2);
                break;
            case 3:
                initiateScrollBarArrows(scrlViewOpenContainer3);
                break;
            case 4:
                initiateScrollBarArrows(scrlViewOpenContainer4);
                break;
        }
    }

    /**
     * Handles drag events on the four columns and returns true for every event. Returning true on
     * ACTION_DRAG_STARTED is what keeps a column receiving the later drop and end events.
     */
    @Override
    public boolean onDrag(View targetView, DragEvent event) {
        String tag = "ESMViewOpen";
        // "0" means no column change, which skips the database update below.
        String proposalStatus = "0";
        int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                Log.i(tag, "ACTION_DRAG_STARTED");
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
                Log.i(tag, "ACTION_DRAG_ENTERED");
                break;

            case DragEvent.ACTION_DRAG_EXITED:
                Log.i(tag, "ACTION_DRAG_EXITED");
                break;

            case DragEvent.ACTION_DROP:
                Log.i(tag, "ACTION_DROP");

                // The local state is the card view passed to startDrag, and its tag is the Bundle
                // built in setContainer.
                Bundle sourceView = (Bundle) ((View) event.getLocalState()).getTag();

                // If the JSON cannot be parsed, proposalID stays "0", and the update below then
                // matches only a row with that ProposalID.
                String proposalID = "0";
                try {
                    JSONObject jsonObject = new JSONObject(sourceView.getString("data"));
                    proposalID =  jsonObject.getString("ProposalID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A drop on the card's own column changes nothing; any other column receives the
                // entry.
                if(sourceView.getInt("ContainerID") != targetView.getId()){
                    switch (targetView.getId()) {
                        case R.id.viewOpenContainerMain1:
                            // removeSourceData runs first, as the argument. It takes the entry out
                            // of the source list and re-renders that column, and then the entry is
                            // appended to the end of the target list and the target is
                            // re-rendered.
                            arrContainer1.add(removeSourceData(sourceView));
                            setContainer(1);
                            proposalStatus = "1";
                            break;
                        case R.id.viewOpenContainerMain2:
                            arrContainer2.add(removeSourceData(sourceView));
                            setContainer(2);
                            proposalStatus = "2";
                            break;
                        case R.id.viewOpenContainerMain3:
                            arrContainer3.add(removeSourceData(sourceView));
                            setContainer(3);
                            proposalStatus = "3";
                            break;
                        case R.id.viewOpenContainerMain4:
                            arrContainer4.add(removeSourceData(sourceView));
                            setContainer(4);
                            proposalStatus = "4";
                            break;
                    }
                }else{
                    Log.i(tag, "same container");
                }

                // Writes the target column number as the new ProposalProbability and sets
                // SynchStatus to 0 for that ProposalID. The in-memory lists are already updated,
                // so the screen is not reloaded from the database.
                if (!"0".equals(proposalStatus)) {
                    SQLiteDatabase database = openOrCreateDatabase("hvac", MODE_PRIVATE, null);

                    Log.i("viewopen","ProposalID: "+proposalID+" proposalStatus"+proposalStatus);

                    ContentValues values = new ContentValues();
                    values.put("ProposalProbability", proposalStatus);
                    values.put("SynchStatus", 0);
                    database.update("esm_proposal_master", values, "ProposalID=?", new String[]{proposalID});
                    database.close();
                }
                break;


            case DragEvent.ACTION_DRAG_ENDED:
                Log.i(tag, "ACTION_DRAG_ENDED");
                // Every column that accepted ACTION_DRAG_STARTED gets this event, so the dragged
                // card is made visible whether or not it was dropped on a column.
                View view = (View) event.getLocalState();
                view.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Takes the entry at the tag's Index out of the list named by the tag's ContainerID,
     * re-renders that column so the remaining cards get fresh indices, and returns the entry. It
     * returns null when ContainerID matches none of the four columns.
     */
    private JSONObject removeSourceData(Bundle bundle) {
        JSONObject jsonObject = null;
        int containerID = bundle.getInt("ContainerID");
        int index = bundle.getInt("Index");
        Log.i("ESMViewOpen","index: "+index);
        switch (containerID) {
            case R.id.viewOpenContainerMain1:
                jsonObject = arrContainer1.get(index);
                arrContainer1.remove(index);
                setContainer(1);
                break;
            case R.id.viewOpenContainerMain2:
                jsonObject = arrContainer2.get(index);
                arrContainer2.remove(index);
                setContainer(2);
                break;
            case R.id.viewOpenContainerMain3:
                jsonObject = arrContainer3.get(index);
                arrContainer3.remove(index);
                setContainer(3);
                break;
            case R.id.viewOpenContainerMain4:
                jsonObject = arrContainer4.get(index);
                arrContainer4.remove(index);
                setContainer(4);
                break;
        }
        return jsonObject;
    }
}
