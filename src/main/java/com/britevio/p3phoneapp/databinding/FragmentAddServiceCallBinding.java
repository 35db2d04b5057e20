/*
 * Holds a typed field for each view with an id in the fragment_add_service_call layout, so callers
 * reach widgets through fields rather than by searching the tree. The static inflate overloads
 * build a new view tree from that layout, and bind(View) wraps a tree that already exists. Both
 * paths go through ViewDataBinding, which chooses the concrete subclass for the layout; that
 * subclass finds the views and passes them to the protected constructor. Every field is final and
 * set only there, so one binding always describes the one tree it was built from.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Abstract with a protected constructor, so only a subclass can create an instance, and it must
 * supply every view the fields need.
 */
public abstract class FragmentAddServiceCallBinding extends ViewDataBinding {
  /**
   * Each field's type matches the widget class the subclass casts to. If a widget's type changes
   * in the layout, the field, the constructor parameter and the subclass cast must all change
   * together, or the cast throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ImageView btnSearch;

  /**
   * clMain receives slot 0 of the subclass's view array, which is the root of the layout rather
   * than one of its children.
   */
  @NonNull
  public final LinearLayout clMain;

  @NonNull
  public final EditText etCustomer;

  @NonNull
  public final EditText etScDesc;

  @NonNull
  public final EditText etScNotes;

  @NonNull
  public final EditText etScPoNum;

  @NonNull
  public final GridLayout glTags;

  /**
   * Typed as plain View rather than as a nested binding, because the subclass maps this view by id
   * with no include table. Views inside it have to be found through this reference.
   */
  @NonNull
  public final View include2;

  @NonNull
  public final ImageView ivAddTag;

  @NonNull
  public final ImageView ivExpHistory;

  @NonNull
  public final ImageView ivExpPreQuest;

  @NonNull
  public final ImageView ivExpRecommend;

  @NonNull
  public final ImageView ivExpUnfinish;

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
  public final RelativeLayout rlHistory;

  @NonNull
  public final RelativeLayout rlPreQuest;

  @NonNull
  public final RelativeLayout rlRecommend;

  @NonNull
  public final RelativeLayout rlUnfinished;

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
  public final TextView tvScTimeSlot;

  @NonNull
  public final TextView tvScType;

  @NonNull
  public final TextView tvSctLbl;

  @NonNull
  public final TextView tvStLbl;

  @NonNull
  public final TextView tvTSLbl;

  @NonNull
  public final TextView tvTagLbl;

  @NonNull
  public final TextView tvUnfBuisLbl;

  @NonNull
  public final TextView v1;

  /**
   * v2 and v4 are plain View, while v1, v3 and v5 are TextView, so only View methods can be called
   * on these two without a cast.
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
   * The subclass passes its view slots in exactly this parameter order. Many parameters share a
   * type, for example four EditTexts and many TextViews, so swapping two of them still compiles
   * but wires the wrong widget to a field.
   */
  protected FragmentAddServiceCallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnSave, ImageView btnSearch, LinearLayout clMain, EditText etCustomer,
      EditText etScDesc, EditText etScNotes, EditText etScPoNum, GridLayout glTags, View include2,
      ImageView ivAddTag, ImageView ivExpHistory, ImageView ivExpPreQuest, ImageView ivExpRecommend,
      ImageView ivExpUnfinish, ConstraintLayout llHistoryContainer, LinearLayout llPreQuestContainer,
      LinearLayout llRecommendContainer, LinearLayout llTags, ConstraintLayout llUnfinishedContainer,
      RelativeLayout rlHistory, RelativeLayout rlPreQuest, RelativeLayout rlRecommend,
      RelativeLayout rlUnfinished, RecyclerView rvApptHistory, RecyclerView rvCompletedInv,
      RecyclerView rvOpenInvoice, RecyclerView rvOpenServiceCall, RecyclerView rvPreSurvey,
      RecyclerView rvRecommend, TextView textView13, TextView tv1, TextView tv12, TextView tv2,
      TextView tv3, TextView tv5, TextView tvAwLbl, TextView tvDescLbl, TextView tvDfLbl,
      TextView tvHistoryLbl, TextView tvHour, TextView tvLsLbl, TextView tvMinutes,
      TextView tvPoLabel, TextView tvPreLbl, TextView tvReccomdLbl, TextView tvScArrivalW,
      TextView tvScDate, TextView tvScDiagFee, TextView tvScLeadSc, TextView tvScLocation,
      TextView tvScStatus, TextView tvScTimeSlot, TextView tvScType, TextView tvSctLbl,
      TextView tvStLbl, TextView tvTSLbl, TextView tvTagLbl, TextView tvUnfBuisLbl, TextView v1,
      View v2, TextView v3, View v4, TextView v5) {
    // _localFieldCount sizes the parent's table of watched observables. The subclass passes 0, so
    // this binding watches nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.btnSearch = btnSearch;
    this.clMain = clMain;
    this.etCustomer = etCustomer;
    this.etScDesc = etScDesc;
    this.etScNotes = etScNotes;
    this.etScPoNum = etScPoNum;
    this.glTags = glTags;
    this.include2 = include2;
    this.ivAddTag = ivAddTag;
    this.ivExpHistory = ivExpHistory;
    this.ivExpPreQuest = ivExpPreQuest;
    this.ivExpRecommend = ivExpRecommend;
    this.ivExpUnfinish = ivExpUnfinish;
    this.llHistoryContainer = llHistoryContainer;
    this.llPreQuestContainer = llPreQuestContainer;
    this.llRecommendContainer = llRecommendContainer;
    this.llTags = llTags;
    this.llUnfinishedContainer = llUnfinishedContainer;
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
    this.tvScTimeSlot = tvScTimeSlot;
    this.tvScType = tvScType;
    this.tvSctLbl = tvSctLbl;
    this.tvStLbl = tvStLbl;
    this.tvTSLbl = tvTSLbl;
    this.tvTagLbl = tvTagLbl;
    this.tvUnfBuisLbl = tvUnfBuisLbl;
    this.v1 = v1;
    this.v2 = v2;
    this.v3 = v3;
    this.v4 = v4;
    this.v5 = v5;
  }

  /**
   * Uses the default component from DataBindingUtil, which is null unless the app has set one.
   * When attachToRoot is true the new tree is added to root; when it is false, root only supplies
   * layout parameters and may be null.
   */
  @NonNull
  public static FragmentAddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.fragment_add_service_call and returns the binding the
   * library creates for that layout id, cast to this type.
   */
  @NonNull
  @Deprecated
  public static FragmentAddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddServiceCallBinding>inflateInternal(inflater, R.layout.fragment_add_service_call, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until it is
   * added to one.
   */
  @NonNull
  public static FragmentAddServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAddServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false here is what gives the parentless behaviour of the one-argument
    // overload above.
    return ViewDataBinding.<FragmentAddServiceCallBinding>inflateInternal(inflater, R.layout.fragment_add_service_call, null, false, component);
  }

  /**
   * Wraps a view tree that was already inflated from this layout. The default component may be
   * null.
   */
  public static FragmentAddServiceCallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddServiceCallBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the library which binding class to build for the view. The cast is
    // needed because the parent's static bind returns ViewDataBinding.
    return (FragmentAddServiceCallBinding)bind(component, view, R.layout.fragment_add_service_call);
  }
}
