/*
 * Declares typed references to the id'd views of the add_service_call layout and the static entry
 * points that produce them. inflate builds a new tree from that layout through
 * ViewDataBinding.inflateInternal, and bind wraps a tree already inflated from it. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent(). The protected constructor only
 * assigns the views a subclass hands it, by position, to public final fields that stay fixed for
 * the binding's life.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class AddServiceCallBinding extends ViewDataBinding {

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnSave;

  /**
   * btnSearch is a third Button next to btnBack and btnSave; each is its own field, so click
   * handlers must be attached to the right one.
   */
  @NonNull
  public final Button btnSearch;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout containerOutside;

  /**
   * etCustomer, etScDesc, etScNotes and etScPoNum are the EditText fields; nothing here binds
   * their text, so reading or writing it is up to the caller.
   */
  @NonNull
  public final EditText etCustomer;

  @NonNull
  public final EditText etScDesc;

  @NonNull
  public final EditText etScNotes;

  @NonNull
  public final EditText etScPoNum;

  /**
   * glTags is a GridLayout while llTags is a LinearLayout, so code dealing with tags must pick the
   * field of the type it expects.
   */
  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final ImageView ivAddTag;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivExpHistory, ivExpPreQuest, ivExpRecommend and ivExpUnfinish are ImageViews that share
   * suffixes with the rl and container fields below.
   */
  @NonNull
  public final ImageView ivExpHistory;

  @NonNull
  public final ImageView ivExpPreQuest;

  @NonNull
  public final ImageView ivExpRecommend;

  @NonNull
  public final ImageView ivExpUnfinish;

  /**
   * Despite the ll prefix this is a ConstraintLayout, as is llUnfinishedContainer; casting either
   * to LinearLayout would fail at runtime.
   */
  @NonNull
  public final ConstraintLayout llHistoryContainer;

  @NonNull
  public final LinearLayout llPreQuestContainer;

  @NonNull
  public final LinearLayout llRecommendContainer;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final ConstraintLayout llUnfinishedContainer;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlPreQuest;

  @NonNull
  public final RelativeLayout rlRecommend;

  @NonNull
  public final RelativeLayout rlUnfinished;

  /**
   * Six RecyclerView fields follow; nothing in this class sets an adapter on them, so the caller
   * owns that setup.
   */
  @NonNull
  public final RecyclerView rvApptHistory;

  @NonNull
  public final RecyclerView rvCompletedInv;

  @NonNull
  public final RecyclerView rvOpenInvoice;

  @NonNull
  public final RecyclerView rvOpenServiceCall;

  @NonNull
  public final RecyclerView rvPreSurvey;

  @NonNull
  public final RecyclerView rvRecommend;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAwLbl;

  @NonNull
  public final TextView tvDescLbl;

  @NonNull
  public final TextView tvDfLbl;

  @NonNull
  public final TextView tvHistoryLbl;

  @NonNull
  public final TextView tvHour;

  @NonNull
  public final TextView tvLsLbl;

  @NonNull
  public final TextView tvMinutes;

  @NonNull
  public final TextView tvPoLabel;

  @NonNull
  public final TextView tvPreLbl;

  @NonNull
  public final TextView tvReccomdLbl;

  @NonNull
  public final TextView tvScArrivalW;

  @NonNull
  public final TextView tvScDate;

  @NonNull
  public final TextView tvScDiagFee;

  @NonNull
  public final TextView tvScLeadSc;

  @NonNull
  public final TextView tvScLocation;

  @NonNull
  public final TextView tvScStatus;

  @NonNull
  public final TextView tvScType;

  @NonNull
  public final TextView tvSctLbl;

  @NonNull
  public final TextView tvStLbl;

  @NonNull
  public final TextView tvTagLbl;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnfBuisLbl;

  /**
   * The v fields alternate in type: v1, v3 and v5 are TextView while v2 and v4 are plain View, so
   * text calls compile only on the odd ones.
   */
  @NonNull
  public final TextView v1;

  @NonNull
  public final View v2;

  @NonNull
  public final TextView v3;

  @NonNull
  public final View v4;

  @NonNull
  public final TextView v5;

  /**
   * Parameters come in alphabetical field order and are matched by position; with dozens of
   * TextView arguments, a swapped pair still compiles and wires the wrong view.
   */
  protected AddServiceCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, Button btnSave, Button btnSearch, ConstraintLayout container,
      LinearLayout containerOutside, EditText etCustomer, EditText etScDesc, EditText etScNotes,
      EditText etScPoNum, GridLayout glTags, ImageView ivAddTag, ImageView ivClose,
      ImageView ivExpHistory, ImageView ivExpPreQuest, ImageView ivExpRecommend,
      ImageView ivExpUnfinish, ConstraintLayout llHistoryContainer, LinearLayout llPreQuestContainer,
      LinearLayout llRecommendContainer, LinearLayout llTags, ConstraintLayout llUnfinishedContainer,
      RelativeLayout relativeLayout1, RelativeLayout rlHistory, RelativeLayout rlPreQuest,
      RelativeLayout rlRecommend, RelativeLayout rlUnfinished, RecyclerView rvApptHistory,
      RecyclerView rvCompletedInv, RecyclerView rvOpenInvoice, RecyclerView rvOpenServiceCall,
      RecyclerView rvPreSurvey, RecyclerView rvRecommend, TextView textView13, TextView tv1,
      TextView tv12, TextView tv2, TextView tv3, TextView tv5, TextView tvAwLbl, TextView tvDescLbl,
      TextView tvDfLbl, TextView tvHistoryLbl, TextView tvHour, TextView tvLsLbl, TextView tvMinutes,
      TextView tvPoLabel, TextView tvPreLbl, TextView tvReccomdLbl, TextView tvScArrivalW,
      TextView tvScDate, TextView tvScDiagFee, TextView tvScLeadSc, TextView tvScLocation,
      TextView tvScStatus, TextView tvScType, TextView tvSctLbl, TextView tvStLbl, TextView tvTagLbl,
      TextView tvTitle, TextView tvUnfBuisLbl, TextView v1, View v2, TextView v3, View v4,
      TextView v5) {
    // _localFieldCount sizes the superclass's table of observed fields and is passed through
    // unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnSave = btnSave;
    this.btnSearch = btnSearch;
    this.container = container;
    this.containerOutside = containerOutside;
    this.etCustomer = etCustomer;
    this.etScDesc = etScDesc;
    this.etScNotes = etScNotes;
    this.etScPoNum = etScPoNum;
    this.glTags = glTags;
    this.ivAddTag = ivAddTag;
    this.ivClose = ivClose;
    this.ivExpHistory = ivExpHistory;
    this.ivExpPreQuest = ivExpPreQuest;
    this.ivExpRecommend = ivExpRecommend;
    this.ivExpUnfinish = ivExpUnfinish;
    this.llHistoryContainer = llHistoryContainer;
    this.llPreQuestContainer = llPreQuestContainer;
    this.llRecommendContainer = llRecommendContainer;
    this.llTags = llTags;
    this.llUnfinishedContainer = llUnfinishedContainer;
    this.relativeLayout1 = relativeLayout1;
    this.rlHistory = rlHistory;
    this.rlPreQuest = rlPreQuest;
    this.rlRecommend = rlRecommend;
    this.rlUnfinished = rlUnfinished;
    this.rvApptHistory = rvApptHistory;
    this.rvCompletedInv = rvCompletedInv;
    this.rvOpenInvoice = rvOpenInvoice;
    this.rvOpenServiceCall = rvOpenServiceCall;
    this.rvPreSurvey = rvPreSurvey;
    this.rvRecommend = rvRecommend;
    this.textView13 = textView13;
    this.tv1 = tv1;
    this.tv12 = tv12;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv5 = tv5;
    this.tvAwLbl = tvAwLbl;
    this.tvDescLbl = tvDescLbl;
    this.tvDfLbl = tvDfLbl;
    this.tvHistoryLbl = tvHistoryLbl;
    this.tvHour = tvHour;
    this.tvLsLbl = tvLsLbl;
    this.tvMinutes = tvMinutes;
    this.tvPoLabel = tvPoLabel;
    this.tvPreLbl = tvPreLbl;
    this.tvReccomdLbl = tvReccomdLbl;
    this.tvScArrivalW = tvScArrivalW;
    this.tvScDate = tvScDate;
    this.tvScDiagFee = tvScDiagFee;
    this.tvScLeadSc = tvScLeadSc;
    this.tvScLocation = tvScLocation;
    this.tvScStatus = tvScStatus;
    this.tvScType = tvScType;
    this.tvSctLbl = tvSctLbl;
    this.tvStLbl = tvStLbl;
    this.tvTagLbl = tvTagLbl;
    this.tvTitle = tvTitle;
    this.tvUnfBuisLbl = tvUnfBuisLbl;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
  }

  @NonNull
  public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows LayoutInflater: when true the tree is added to root, otherwise root
    // only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks what is inflated, and the explicit type argument types the returned
    // binding.
    return ViewDataBinding.<AddServiceCallBinding>inflateInternal(inflater, R.layout.add_service_call, root, attachToRoot, component);
  }

  @NonNull
  public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must add the returned root view to a hierarchy
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and attach false, the XML's root layout parameters are not resolved against
    // any parent.
    return ViewDataBinding.<AddServiceCallBinding>inflateInternal(inflater, R.layout.add_service_call, null, false, component);
  }

  public static AddServiceCallBinding bind(@NonNull View view) {
    // Wraps a view already inflated from add_service_call, such as one set with setContentView.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AddServiceCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding to build for view, and the cast narrows the
    // result to this type.
    return (AddServiceCallBinding)bind(component, view, R.layout.add_service_call);
  }
}
