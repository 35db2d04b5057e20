/*
 * Exposes the twenty-two views of the schedule details layout as typed public fields. It also
 * offers the static inflate and bind entry points that produce a binding for that layout. The
 * overloads without a component look up DataBindingUtil's default component and delegate to the
 * deprecated overloads. Those deprecated overloads are the only ones that reach ViewDataBinding's
 * inflateInternal or bind. The concrete subclass fills the fields once, through the protected
 * constructor, from the views it finds in the inflated tree. After that they are final.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_schedule_details.
 */
public abstract class FragmentScheduleDetailsBinding extends ViewDataBinding {
  /**
   * The two create buttons are typed AppCompatButton, while btnStatus is a plain Button. Each
   * field type must match the cast the subclass applies to its slot, or building the binding fails
   * with a ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnCreateDiagnostics;

  @NonNull
  public final AppCompatButton btnCreateInvoice;

  @NonNull
  public final Button btnStatus;

  /**
   * This is the platform android.widget.GridLayout, as the import shows, not an AndroidX grid.
   */
  @NonNull
  public final GridLayout glTags;

  @NonNull
  public final ImageView ivAddTag;

  /**
   * The four ImageView fields are exposed without any listener or image set by the binding.
   * Whatever they show or do is configured by the code that holds the binding.
   */
  @NonNull
  public final ImageView ivExpPreQuest;

  @NonNull
  public final ImageView ivOptionsEdit;

  @NonNull
  public final ImageView ivScheduleOptions;

  /**
   * The four LinearLayout fields and rlPreQuest are containers. The binding reaches only the
   * container views themselves, not any children added to them later.
   */
  @NonNull
  public final LinearLayout llPreQuestContainer;

  @NonNull
  public final LinearLayout llRecentHistory;

  @NonNull
  public final LinearLayout llScheduleActions;

  @NonNull
  public final LinearLayout llTags;

  @NonNull
  public final RelativeLayout rlPreQuest;

  /**
   * This RecyclerView is the AndroidX one. Nothing in the binding sets an adapter or layout
   * manager on it, so the caller has to provide them.
   */
  @NonNull
  public final RecyclerView rvPreSurvey;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tvAddress;

  /**
   * Every TextView field starts with whatever text the layout gives it. No bind pass writes text
   * into them.
   */
  @NonNull
  public final TextView tvArrivalWindow;

  @NonNull
  public final TextView tvCustPhone;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvServiceCallType;

  @NonNull
  public final TextView tvTechNotes;

  /**
   * The constructor has twenty-two view parameters in a fixed order, which the subclass follows
   * slot by slot. Reordering parameters here without reordering the subclass's casts would hand
   * views to the wrong fields.
   */
  protected FragmentScheduleDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnCreateDiagnostics, AppCompatButton btnCreateInvoice,
      Button btnStatus, GridLayout glTags, ImageView ivAddTag, ImageView ivExpPreQuest,
      ImageView ivOptionsEdit, ImageView ivScheduleOptions, LinearLayout llPreQuestContainer,
      LinearLayout llRecentHistory, LinearLayout llScheduleActions, LinearLayout llTags,
      RelativeLayout rlPreQuest, RecyclerView rvPreSurvey, TextView tv5, TextView tvAddress,
      TextView tvArrivalWindow, TextView tvCustPhone, TextView tvCustomerName,
      TextView tvDescription, TextView tvServiceCallType, TextView tvTechNotes) {
    // The subclass passes 0 for _localFieldCount, so the base class tracks no observable fields
    // for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCreateDiagnostics = btnCreateDiagnostics;
    this.btnCreateInvoice = btnCreateInvoice;
    this.btnStatus = btnStatus;
    this.glTags = glTags;
    this.ivAddTag = ivAddTag;
    this.ivExpPreQuest = ivExpPreQuest;
    this.ivOptionsEdit = ivOptionsEdit;
    this.ivScheduleOptions = ivScheduleOptions;
    this.llPreQuestContainer = llPreQuestContainer;
    this.llRecentHistory = llRecentHistory;
    this.llScheduleActions = llScheduleActions;
    this.llTags = llTags;
    this.rlPreQuest = rlPreQuest;
    this.rvPreSurvey = rvPreSurvey;
    this.tv5 = tv5;
    this.tvAddress = tvAddress;
    this.tvArrivalWindow = tvArrivalWindow;
    this.tvCustPhone = tvCustPhone;
    this.tvCustomerName = tvCustomerName;
    this.tvDescription = tvDescription;
    this.tvServiceCallType = tvServiceCallType;
    this.tvTechNotes = tvTechNotes;
  }

  @NonNull
  public static FragmentScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component, then lets the four-argument overload do the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_schedule_details under root, attaching only when attachToRoot is
    // true, and returns the binding made for the new tree.
    return ViewDataBinding.<FragmentScheduleDetailsBinding>inflateInternal(inflater, R.layout.fragment_schedule_details, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent view, this routes through the two-argument overload with the
    // default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates the tree detached, without layout params from any parent.
    return ViewDataBinding.<FragmentScheduleDetailsBinding>inflateInternal(inflater, R.layout.fragment_schedule_details, null, false, component);
  }

  @NonNull
  public static FragmentScheduleDetailsBinding bind(@NonNull View view) {
    // For a view that is already inflated, this uses the default component and delegates to the
    // two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentScheduleDetailsBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind yields a general ViewDataBinding for the view and layout id. The cast gives
    // callers the typed fields.
    return (FragmentScheduleDetailsBinding)bind(component, view, R.layout.fragment_schedule_details);
  }
}
