/*
 * Gives typed access to the item_text_log layout: a header container, a status image, and text
 * views for date and time, sender, recipient and message. Instances are created by inflating the
 * layout or by binding a view already holding it. Each overload without a component fetches
 * DataBindingUtil's default component and hands it to the deprecated overload taking an Object.
 * That overload names R.layout.item_text_log when calling ViewDataBinding. The six view fields are
 * final and set once in the protected constructor.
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

public abstract class ItemTextLogBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvDateTime;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTo;

  /**
   * Views come in alphabetical field order (header, ivStatus, tvDateTime, tvFrom, tvMessage, tvTo)
   * and are stored after the base class records component, root and local field count.
   */
  protected ItemTextLogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout header, ImageView ivStatus, TextView tvDateTime, TextView tvFrom,
      TextView tvMessage, TextView tvTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.ivStatus = ivStatus;
    this.tvDateTime = tvDateTime;
    this.tvFrom = tvFrom;
    this.tvMessage = tvMessage;
    this.tvTo = tvTo;
  }

  @NonNull
  public static ItemTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null, which the deprecated overload allows.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the row is added to root; when false, root only lends layout
    // parameters.
    return ViewDataBinding.<ItemTextLogBinding>inflateInternal(inflater, R.layout.item_text_log, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTextLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemTextLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates standalone, with a null parent and no attachment.
    return ViewDataBinding.<ItemTextLogBinding>inflateInternal(inflater, R.layout.item_text_log, null, false, component);
  }

  public static ItemTextLogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemTextLogBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from item_text_log casts successfully to this type.
    return (ItemTextLogBinding)bind(component, view, R.layout.item_text_log);
  }
}
