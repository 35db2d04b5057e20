/*
 * Holds typed references to the twenty views of the add-to-cart form for a repair task,
 * fragment_repair_task_add_to_cart. These are a save button, quantity and comment EditTexts,
 * TextViews for task id, description, system, bundle and service location with their headers, two
 * add ImageViews, and the containers cLInvoicePoMain, layoutMain and a ScrollView. The static
 * inflate overloads and bind resolve the layout through ViewDataBinding using
 * R.layout.fragment_repair_task_add_to_cart. Because the class is abstract, a subclass must supply
 * the views through the protected constructor. Every field is final and @NonNull, so the layout
 * has to contain each of these ids.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentRepairTaskAddToCartBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final EditText etCommentNotes;

  /**
   * Exposes the EditText itself. Reading the quantity therefore means parsing getText() in the
   * caller, which must also handle empty input there.
   */
  @NonNull
  public final EditText etQuantity;

  @NonNull
  public final ImageView ivBundleAdd;

  @NonNull
  public final ImageView ivSystemAdd;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewBundleHeader;

  @NonNull
  public final TextView textViewComments;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewSelectBundle;

  @NonNull
  public final TextView textViewSelectSystem;

  @NonNull
  public final TextView textViewServiceLoc;

  @NonNull
  public final TextView textViewServiceLocHeader;

  @NonNull
  public final TextView textViewSystemHeader;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvRepairTaskID;

  /**
   * Takes twenty views in alphabetical field order. Many neighbours share the TextView type, so
   * swapping two of them, say textViewSelectBundle and textViewSelectSystem, would compile but
   * wire the wrong widget.
   */
  protected FragmentRepairTaskAddToCartBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnSave, ConstraintLayout cLInvoicePoMain,
      EditText etCommentNotes, EditText etQuantity, ImageView ivBundleAdd, ImageView ivSystemAdd,
      LinearLayout layoutMain, ScrollView scrollView, TextView textViewBundleHeader,
      TextView textViewComments, TextView textViewQuantity, TextView textViewSelectBundle,
      TextView textViewSelectSystem, TextView textViewServiceLoc,
      TextView textViewServiceLocHeader, TextView textViewSystemHeader, TextView tv1, TextView tv2,
      TextView tvDescription, TextView tvRepairTaskID) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.etCommentNotes = etCommentNotes;
    this.etQuantity = etQuantity;
    this.ivBundleAdd = ivBundleAdd;
    this.ivSystemAdd = ivSystemAdd;
    this.layoutMain = layoutMain;
    this.scrollView = scrollView;
    this.textViewBundleHeader = textViewBundleHeader;
    this.textViewComments = textViewComments;
    this.textViewQuantity = textViewQuantity;
    this.textViewSelectBundle = textViewSelectBundle;
    this.textViewSelectSystem = textViewSelectSystem;
    this.textViewServiceLoc = textViewServiceLoc;
    this.textViewServiceLocHeader = textViewServiceLocHeader;
    this.textViewSystemHeader = textViewSystemHeader;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDescription = tvDescription;
    this.tvRepairTaskID = tvRepairTaskID;
  }

  /**
   * With attachToRoot false, root only provides layout parameters and the form is not added to it.
   */
  @NonNull
  public static FragmentRepairTaskAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Both deprecated overloads accept an explicit component, which may be null, and pass it
   * unchanged to inflateInternal together with this layout id.
   */
  @NonNull
  @Deprecated
  public static FragmentRepairTaskAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairTaskAddToCartBinding>inflateInternal(inflater, R.layout.fragment_repair_task_add_to_cart, root, attachToRoot, component);
  }

  /**
   * Uses a null parent and attachToRoot false, reached through the component overload, so the root
   * view has no parent layout parameters.
   */
  @NonNull
  public static FragmentRepairTaskAddToCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentRepairTaskAddToCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentRepairTaskAddToCartBinding>inflateInternal(inflater, R.layout.fragment_repair_task_add_to_cart, null, false, component);
  }

  /**
   * Expects a view already inflated from fragment_repair_task_add_to_cart. The overload below
   * casts the binding found for that layout id to this type.
   */
  public static FragmentRepairTaskAddToCartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentRepairTaskAddToCartBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentRepairTaskAddToCartBinding)bind(component, view, R.layout.fragment_repair_task_add_to_cart);
  }
}
