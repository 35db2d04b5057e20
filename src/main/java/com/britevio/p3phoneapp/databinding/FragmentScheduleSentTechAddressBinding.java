/*
 * Binds the layout for sending a technician address to typed fields for its send button, phone
 * input and message text. Static inflate overloads create the view tree with its binding, and bind
 * overloads wrap an already inflated view of this layout. Overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated overloads, which call
 * ViewDataBinding. The three view fields are set once, through the protected constructor, by the
 * concrete subclass.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.fragment_schedule_sent_tech_address.
 */
public abstract class FragmentScheduleSentTechAddressBinding extends ViewDataBinding {
  /**
   * A plain platform Button, not AppCompatButton, so the subclass's cast must use the same type.
   */
  @NonNull
  public final Button btnSend;

  /**
   * The binding never touches this EditText's content. Any phone number entered is read from the
   * view by the caller.
   */
  @NonNull
  public final EditText etPhone;

  @NonNull
  public final TextView tvMessage;

  /**
   * The parameters btnSend, etPhone and tvMessage must stay in the order the subclass supplies
   * them.
   */
  protected FragmentScheduleSentTechAddressBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSend, EditText etPhone, TextView tvMessage) {
    // _localFieldCount comes from the subclass and tells the base class how many observable fields
    // to track.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.etPhone = etPhone;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static FragmentScheduleSentTechAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleSentTechAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_schedule_sent_tech_address into root, attaching only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentScheduleSentTechAddressBinding>inflateInternal(inflater, R.layout.fragment_schedule_sent_tech_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScheduleSentTechAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflation without a parent view, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static FragmentScheduleSentTechAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // null and false inflate a detached tree with no layout params from a parent.
    return ViewDataBinding.<FragmentScheduleSentTechAddressBinding>inflateInternal(inflater, R.layout.fragment_schedule_sent_tech_address, null, false, component);
  }

  @NonNull
  public static FragmentScheduleSentTechAddressBinding bind(@NonNull View view) {
    // Binds an existing view through the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static FragmentScheduleSentTechAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind works from the view and layout id. The cast exposes the typed fields.
    return (FragmentScheduleSentTechAddressBinding)bind(component, view, R.layout.fragment_schedule_sent_tech_address);
  }
}
