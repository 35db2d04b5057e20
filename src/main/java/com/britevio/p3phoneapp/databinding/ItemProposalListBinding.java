/*
 * Provides final typed fields for the header, options icon and six text views of the
 * item_proposal_list layout. Instances come from static factories that either inflate the layout
 * or bind a view that is already inflated. Overloads without a component pass DataBindingUtil's
 * default component, so every route ends in one of two ViewDataBinding calls keyed by
 * R.layout.item_proposal_list.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ItemProposalListBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvPropDate;

  @NonNull
  public final TextView tvPropEqTypeName;

  @NonNull
  public final TextView tvPropName;

  @NonNull
  public final TextView tvPropNo;

  @NonNull
  public final TextView tvPropStatus;

  protected ItemProposalListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ConstraintLayout header, @NonNull ImageView ivOptions, @NonNull TextView tvAmount,
      @NonNull TextView tvPropDate, @NonNull TextView tvPropEqTypeName,
      @NonNull TextView tvPropName, @NonNull TextView tvPropNo, @NonNull TextView tvPropStatus) {
    // The parent stores the component, the root and the number of observed local fields. The eight
    // view fields are then assigned once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivOptions = ivOptions;
    this.tvAmount = tvAmount;
    this.tvPropDate = tvPropDate;
    this.tvPropEqTypeName = tvPropEqTypeName;
    this.tvPropName = tvPropName;
    this.tvPropNo = tvPropNo;
    this.tvPropStatus = tvPropStatus;
  }

  @NonNull
  public static ItemProposalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false contributes only layout parameters; true also adds
    // the inflated view to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProposalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is forwarded unchanged to inflateInternal along with
    // R.layout.item_proposal_list.
    return ViewDataBinding.<ItemProposalListBinding>inflateInternal(inflater, R.layout.item_proposal_list, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProposalListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemProposalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the view comes back detached and without
    // container layout parameters.
    return ViewDataBinding.<ItemProposalListBinding>inflateInternal(inflater, R.layout.item_proposal_list, null, false, component);
  }

  public static ItemProposalListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemProposalListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the cast to this type expects item_proposal_list as
    // its layout.
    return (ItemProposalListBinding)bind(component, view, R.layout.item_proposal_list);
  }
}
