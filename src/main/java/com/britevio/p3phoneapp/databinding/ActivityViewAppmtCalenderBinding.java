/*
 * Gives typed, non-null public fields for every identified view of the
 * activity_view_appmt_calender layout, so callers reach its buttons, lists and text views without
 * looking them up by id. Callers get an instance from one of the static inflate methods, which
 * inflate the layout resource, or from bind, which wraps a view tree already inflated from that
 * layout. Each entry point routes into ViewDataBinding. ViewDataBinding builds the concrete
 * subclass, which finds the views and hands them to the protected constructor. The fields are
 * final and are set once there, so each keeps pointing at the same view object for the life of the
 * binding.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/**
 * Being abstract, it is never created directly; mapping the inflated tree to views and tracking
 * pending rebinds is done by a concrete subclass that calls the protected constructor.
 */
public abstract class ActivityViewAppmtCalenderBinding extends ViewDataBinding {
  /**
   * Field names match the view ids in the layout. Each field carries a non-null annotation and is
   * assigned exactly once in the constructor, so callers may read it without null checks after the
   * binding exists.
   */
  @NonNull
  public final Button btnStatus;

  @NonNull
  public final LinearLayout containerOutside;

  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final ImageView ivAddTag;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCreateESM;

  @NonNull
  public final ImageView ivEditNotes;

  @NonNull
  public final ImageView ivExpHistory;

  @NonNull
  public final ImageView ivExpPreQuest;

  @NonNull
  public final ImageView ivExpRecommend;

  @NonNull
  public final ImageView ivExpUnfinish;

  @NonNull
  public final ImageView ivStartDiagnostic;

  @NonNull
  public final ImageView ivStartInvoice;

  @NonNull
  public final ImageView ivSyncStatus;

  @NonNull
  public final ImageView ivViewCustomer;

  /**
   * The containers below are split across ConstraintLayout, LinearLayout and RelativeLayout types,
   * so any layout-parameter work done through these fields has to use the matching LayoutParams
   * class for each one.
   */
  @NonNull
  public final ConstraintLayout llHistoryContainer;

  @NonNull
  public final LinearLayout llPreQuestContainer;

  @NonNull
  public final LinearLayout llRecommendContainer;

  @NonNull
  public final LinearLayout llSyncContainer;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final ConstraintLayout llUnfinishedContainer;

  @NonNull
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlPreQuest;

  @NonNull
  public final RelativeLayout rlRecommend;

  @NonNull
  public final RelativeLayout rlSyncStatus;

  @NonNull
  public final RelativeLayout rlUnfinished;

  /**
   * These fields only give access to the list widgets; nothing in this binding sets an adapter or
   * layout manager, so rows appear only after the caller attaches them.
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
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvApptSync;

  @NonNull
  public final TextView tvCusInfoSync;

  @NonNull
  public final TextView tvCusNotesSync;

  @NonNull
  public final TextView tvCustAddrs;

  @NonNull
  public final TextView tvCustContInfo;

  @NonNull
  public final TextView tvCustName;

  @NonNull
  public final TextView tvCustPhone;

  @NonNull
  public final TextView tvCustomerSync;

  @NonNull
  public final TextView tvDiagSync;

  @NonNull
  public final TextView tvEquipmentSync;

  @NonNull
  public final TextView tvHistoryLbl;

  @NonNull
  public final TextView tvInvSync;

  @NonNull
  public final TextView tvPreLbl;

  @NonNull
  public final TextView tvReccomdLbl;

  @NonNull
  public final TextView tvScDesc;

  @NonNull
  public final TextView tvScType;

  @NonNull
  public final TextView tvScheduled;

  @NonNull
  public final TextView tvServAgrSync;

  @NonNull
  public final TextView tvSyncLbl;

  @NonNull
  public final TextView tvTecNotes;

  @NonNull
  public final TextView tvTechnicianName;

  @NonNull
  public final TextView tvUnfBuisLbl;

  @NonNull
  public final TextView v1;

  /**
   * Declared as a plain View rather than a TextView like its neighbours, so only View methods are
   * available on it without a cast.
   */
  @NonNull
  public final View v2;

  @NonNull
  public final TextView v3;

  @NonNull
  public final View v4;

  @NonNull
  public final TextView v5;

  /**
   * Parameters arrive in the same order as the field declarations and are copied one to one. A
   * subclass that passes two same-typed views in swapped positions still compiles but wires each
   * field to the wrong widget, so the argument order in the caller must follow this list exactly.
   */
  protected ActivityViewAppmtCalenderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnStatus, LinearLayout containerOutside, GridLayout glTags,
      ImageView ivAddTag, ImageView ivClose, ImageView ivCreateESM, ImageView ivEditNotes,
      ImageView ivExpHistory, ImageView ivExpPreQuest, ImageView ivExpRecommend,
      ImageView ivExpUnfinish, ImageView ivStartDiagnostic, ImageView ivStartInvoice,
      ImageView ivSyncStatus, ImageView ivViewCustomer, ConstraintLayout llHistoryContainer,
      LinearLayout llPreQuestContainer, LinearLayout llRecommendContainer,
      LinearLayout llSyncContainer, LinearLayout llTags, ConstraintLayout llUnfinishedContainer,
      RelativeLayout rlHistory, RelativeLayout rlPreQuest, RelativeLayout rlRecommend,
      RelativeLayout rlSyncStatus, RelativeLayout rlUnfinished, RecyclerView rvApptHistory,
      RecyclerView rvCompletedInv, RecyclerView rvOpenInvoice, RecyclerView rvOpenServiceCall,
      RecyclerView rvPreSurvey, RecyclerView rvRecommend, TextView tv1, TextView tv2, TextView tv3,
      TextView tv4, TextView tv5, TextView tvApptSync, TextView tvCusInfoSync,
      TextView tvCusNotesSync, TextView tvCustAddrs, TextView tvCustContInfo, TextView tvCustName,
      TextView tvCustPhone, TextView tvCustomerSync, TextView tvDiagSync, TextView tvEquipmentSync,
      TextView tvHistoryLbl, TextView tvInvSync, TextView tvPreLbl, TextView tvReccomdLbl,
      TextView tvScDesc, TextView tvScType, TextView tvScheduled, TextView tvServAgrSync,
      TextView tvSyncLbl, TextView tvTecNotes, TextView tvTechnicianName, TextView tvUnfBuisLbl,
      TextView v1, View v2, TextView v3, View v4, TextView v5) {
    // _localFieldCount tells the base class how many observable local fields it must track; the
    // base class also keeps the component and root view used by its rebinding logic.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnStatus = btnStatus;
    this.containerOutside = containerOutside;
    this.glTags = glTags;
    this.ivAddTag = ivAddTag;
    this.ivClose = ivClose;
    this.ivCreateESM = ivCreateESM;
    this.ivEditNotes = ivEditNotes;
    this.ivExpHistory = ivExpHistory;
    this.ivExpPreQuest = ivExpPreQuest;
    this.ivExpRecommend = ivExpRecommend;
    this.ivExpUnfinish = ivExpUnfinish;
    this.ivStartDiagnostic = ivStartDiagnostic;
    this.ivStartInvoice = ivStartInvoice;
    this.ivSyncStatus = ivSyncStatus;
    this.ivViewCustomer = ivViewCustomer;
    this.llHistoryContainer = llHistoryContainer;
    this.llPreQuestContainer = llPreQuestContainer;
    this.llRecommendContainer = llRecommendContainer;
    this.llSyncContainer = llSyncContainer;
    this.llTags = llTags;
    this.llUnfinishedContainer = llUnfinishedContainer;
    this.rlHistory = rlHistory;
    this.rlPreQuest = rlPreQuest;
    this.rlRecommend = rlRecommend;
    this.rlSyncStatus = rlSyncStatus;
    this.rlUnfinished = rlUnfinished;
    this.rvApptHistory = rvApptHistory;
    this.rvCompletedInv = rvCompletedInv;
    this.rvOpenInvoice = rvOpenInvoice;
    this.rvOpenServiceCall = rvOpenServiceCall;
    this.rvPreSurvey = rvPreSurvey;
    this.rvRecommend = rvRecommend;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tvApptSync = tvApptSync;
    this.tvCusInfoSync = tvCusInfoSync;
    this.tvCusNotesSync = tvCusNotesSync;
    this.tvCustAddrs = tvCustAddrs;
    this.tvCustContInfo = tvCustContInfo;
    this.tvCustName = tvCustName;
    this.tvCustPhone = tvCustPhone;
    this.tvCustomerSync = tvCustomerSync;
    this.tvDiagSync = tvDiagSync;
    this.tvEquipmentSync = tvEquipmentSync;
    this.tvHistoryLbl = tvHistoryLbl;
    this.tvInvSync = tvInvSync;
    this.tvPreLbl = tvPreLbl;
    this.tvReccomdLbl = tvReccomdLbl;
    this.tvScDesc = tvScDesc;
    this.tvScType = tvScType;
    this.tvScheduled = tvScheduled;
    this.tvServAgrSync = tvServAgrSync;
    this.tvSyncLbl = tvSyncLbl;
    this.tvTecNotes = tvTecNotes;
    this.tvTechnicianName = tvTechnicianName;
    this.tvUnfBuisLbl = tvUnfBuisLbl;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
  }

  /**
   * Convenience overload that uses the app-wide default binding component, so most callers never
   * deal with components.
   */
  @NonNull
  public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated tree is added to root as a child; with false, root only
   * supplies layout parameters, following normal LayoutInflater rules.
   */
  @Deprecated
  @NonNull
  public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout by resource id and returns the binding created for it,
    // cast to this type through the generic parameter.
    return ViewDataBinding.<ActivityViewAppmtCalenderBinding>inflateInternal(inflater, R.layout.activity_view_appmt_calender, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view carries no parent-supplied layout
   * parameters until it is added somewhere.
   */
  @NonNull
  public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityViewAppmtCalenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false keeps the new view detached; the caller must attach binding.getRoot()
    // itself, for example through setContentView.
    return ViewDataBinding.<ActivityViewAppmtCalenderBinding>inflateInternal(inflater, R.layout.activity_view_appmt_calender, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, using the default component; the view
   * must come from activity_view_appmt_calender or the layout-id based lookup will not produce
   * this type.
   */
  public static ActivityViewAppmtCalenderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityViewAppmtCalenderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind call takes the layout id so it can pick the right generated class; its result
    // is typed as ViewDataBinding, hence the cast.
    return (ActivityViewAppmtCalenderBinding)bind(component, view, R.layout.activity_view_appmt_calender);
  }
}
