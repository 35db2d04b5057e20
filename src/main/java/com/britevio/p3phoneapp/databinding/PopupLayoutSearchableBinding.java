/*
 * Holds the views of popup_layout_searchable, an EditText, a ListView and a TextView, along with
 * the static methods that create a binding for that layout. The inflate family ends in
 * inflateInternal with the layout id, using DataBindingUtil's default component unless one is
 * given. bind instead wraps a view that has already been inflated from the layout. The views are
 * set once in the constructor, which a concrete subclass calls with the views it located.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * Binding for R.layout.popup_layout_searchable.
 */
public abstract class PopupLayoutSearchableBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView tvNoResults;

  /**
   * The constructor only stores the views. Nothing in this class connects list, etSearch or
   * tvNoResults to each other, so any link between them has to be made by callers.
   */
  protected PopupLayoutSearchableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, ListView list, TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.list = list;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static PopupLayoutSearchableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component fills in the missing argument; whether the view is attached to root
    // follows attachToRoot, as in LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PopupLayoutSearchableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PopupLayoutSearchableBinding>inflateInternal(inflater, R.layout.popup_layout_searchable, root, attachToRoot, component);
  }

  @NonNull
  public static PopupLayoutSearchableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use
   * {@link #inflate(LayoutInflater)} if not using DataBindingComponent
   */
  @NonNull
  @Deprecated
  public static PopupLayoutSearchableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached.
    return ViewDataBinding.<PopupLayoutSearchableBinding>inflateInternal(inflater, R.layout.popup_layout_searchable, null, false, component);
  }

  @NonNull
  public static PopupLayoutSearchableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type, Use {@link #bind(View)} if not
   * using DataBindingComponent
   */
  @Deprecated
  public static PopupLayoutSearchableBinding bind(@NonNull View view, @Nullable Object component) {
    // bind finds the binding for this layout id on the view and casts it to this type.
    return (PopupLayoutSearchableBinding)bind(component, view, R.layout.popup_layout_searchable);
  }
}
