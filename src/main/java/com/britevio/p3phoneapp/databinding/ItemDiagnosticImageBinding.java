/*
 * Holds typed references to the six id-carrying views of the item_diagnostic_image layout: an
 * image, an option icon, type and description text views, a Barrier and a plain View. The static
 * inflate and bind factories pass the item_diagnostic_image id to ViewDataBinding and cast the
 * result to this type. A subclass fills the final fields once in the constructor. Callers then
 * load the image and text into the views through those fields.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Abstract; the factories return the subclass that the ViewDataBinding base resolves for this
 * layout.
 */
public abstract class ItemDiagnosticImageBinding extends ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ImageView ivDiagImage;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final TextView tvImageDescription;

  @NonNull
  public final TextView tvImageType;

  @NonNull
  public final View view1;

  /**
   * Two ImageViews and two TextViews share types, so only the argument order keeps ivDiagImage
   * distinct from ivOption and the two text fields apart.
   */
  protected ItemDiagnosticImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView ivDiagImage, ImageView ivOption, TextView tvImageDescription,
      TextView tvImageType, View view1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.ivDiagImage = ivDiagImage;
    this.ivOption = ivOption;
    this.tvImageDescription = tvImageDescription;
    this.tvImageType = tvImageType;
    this.view1 = view1;
  }

  /**
   * Default-component inflate; the view joins root only when attachToRoot is true.
   */
  @NonNull
  public static ItemDiagnosticImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the component-only variant, both naming
   * item_diagnostic_image.
   */
  @Deprecated
  @NonNull
  public static ItemDiagnosticImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemDiagnosticImageBinding>inflateInternal(inflater, R.layout.item_diagnostic_image, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDiagnosticImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Null parent and false attach flag: the root returned is detached.
   */
  @Deprecated
  @NonNull
  public static ItemDiagnosticImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemDiagnosticImageBinding>inflateInternal(inflater, R.layout.item_diagnostic_image, null, false, component);
  }

  /**
   * Binds a view that was already inflated from this layout.
   */
  @NonNull
  public static ItemDiagnosticImageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of item_diagnostic_image for the cast to be valid.
   */
  @Deprecated
  @NonNull
  public static ItemDiagnosticImageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemDiagnosticImageBinding)bind(component, view, R.layout.item_diagnostic_image);
  }
}
