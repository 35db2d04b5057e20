/*
 * Holds direct typed references to the views of the fragment_invoice_add_system_repair layout, so
 * fragment code can reach them without findViewById lookups. Those views include a search box with
 * a cloud button, a repair task list with its column headers, and previous/next pagination
 * controls with a page label. The static inflate and bind methods resolve that layout id and pass
 * the work to the data binding library. The library builds the Impl subclass, which locates each
 * view and passes it into the protected constructor. The subclass supplies the dirty tracking and
 * rebind behaviour; this class only stores the references.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class FragmentInvoiceAddSystemRepairBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnNext;

  @NonNull
  public final ImageView btnPrevious;

  @NonNull
  public final ImageView btnSearchCloud;

  public final ConstraintLayout cLInvoicePoMain;

  @NonNull
  public final EditText etSearch;

  /**
   * Typed as a plain View rather than as a nested binding, so the included header's own children
   * have to be found through this view.
   */
  @NonNull
  public final View includeHeader;

  @NonNull
  public final LinearLayout layoutMain;

  @NonNull
  public final LinearLayout llRepairTaskList;

  public final LinearLayout llTaskHeader;

  public final RelativeLayout rlPagination;

  public final ScrollView scrollView;

  @NonNull
  public final TextView textViewRepairResultHeader;

  @NonNull
  public final TextView tvHeadAddRepair;

  @NonNull
  public final TextView tvPages;

  @NonNull
  public final TextView tvPrefPriceHeader;

  @NonNull
  public final TextView tvRegularPriceHeader;

  @NonNull
  public final TextView tvTaskIdHeader;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  /**
   * Receives the views the subclass has already located. _localFieldCount is the number of
   * observable fields the binding watches, which the subclass passes as 0.
   */
  protected FragmentInvoiceAddSystemRepairBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnNext, ImageView btnPrevious, ImageView btnSearchCloud,
      ConstraintLayout cLInvoicePoMain, EditText etSearch, View includeHeader,
      LinearLayout layoutMain, LinearLayout llRepairTaskList, LinearLayout llTaskHeader,
      RelativeLayout rlPagination, ScrollView scrollView, TextView textViewRepairResultHeader,
      TextView tvHeadAddRepair, TextView tvPages, TextView tvPrefPriceHeader,
      TextView tvRegularPriceHeader, TextView tvTaskIdHeader, View view1, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnPrevious = btnPrevious;
    this.btnSearchCloud = btnSearchCloud;
    this.cLInvoicePoMain = cLInvoicePoMain;
    this.etSearch = etSearch;
    this.includeHeader = includeHeader;
    this.layoutMain = layoutMain;
    this.llRepairTaskList = llRepairTaskList;
    this.llTaskHeader = llTaskHeader;
    this.rlPagination = rlPagination;
    this.scrollView = scrollView;
    this.textViewRepairResultHeader = textViewRepairResultHeader;
    this.tvHeadAddRepair = tvHeadAddRepair;
    this.tvPages = tvPages;
    this.tvPrefPriceHeader = tvPrefPriceHeader;
    this.tvRegularPriceHeader = tvRegularPriceHeader;
    this.tvTaskIdHeader = tvTaskIdHeader;
    this.view1 = view1;
    this.view2 = view2;
  }

  /**
   * Uses the library's default binding component. When attachToRoot is true the inflated tree is
   * added to root; otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentInvoiceAddSystemRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that lets a caller supply the binding component explicitly. inflateInternal
   * inflates this layout and returns the binding created for it.
   */
  @NonNull
  @Deprecated
  public static FragmentInvoiceAddSystemRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceAddSystemRepairBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_system_repair, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no layout parameters from a
   * container until it is added somewhere.
   */
  @NonNull
  public static FragmentInvoiceAddSystemRepairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInvoiceAddSystemRepairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentInvoiceAddSystemRepairBinding>inflateInternal(inflater, R.layout.fragment_invoice_add_system_repair, null, false, component);
  }

  /**
   * Binds to a view tree already inflated from this layout, using the default component; the view
   * passed should be that layout's root.
   */
  public static FragmentInvoiceAddSystemRepairBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The library's bind returns the base ViewDataBinding type, hence the cast to this class.
   */
  @Deprecated
  public static FragmentInvoiceAddSystemRepairBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentInvoiceAddSystemRepairBinding)bind(component, view, R.layout.fragment_invoice_add_system_repair);
  }
}
