/*
 * Gives typed access to five views of the fragment_company_files layout: a search EditText, a
 * folder RecyclerView, an add ImageView, the llSearchBar LinearLayout and a no-results TextView.
 * Instances come either from the inflate overloads, which inflate R.layout.fragment_company_files,
 * or from bind, which wraps an already inflated root of that layout. The protected constructor
 * sets each field once, and the fields are never reassigned.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class FragmentCompanyFilesBinding extends ViewDataBinding {
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView folderRecyclerView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final LinearLayout llSearchBar;

  @NonNull
  public final TextView tvNoResults;

  /**
   * Forwards the component, the root and the observed field count to ViewDataBinding before
   * storing the views. A subclass must pass the five views in parameter order, which follows field
   * names rather than their place in the layout.
   */
  protected FragmentCompanyFilesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etSearch, RecyclerView folderRecyclerView, ImageView ivAdd, LinearLayout llSearchBar,
      TextView tvNoResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSearch = etSearch;
    this.folderRecyclerView = folderRecyclerView;
    this.ivAdd = ivAdd;
    this.llSearchBar = llSearchBar;
    this.tvNoResults = tvNoResults;
  }

  @NonNull
  public static FragmentCompanyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCompanyFilesBinding>inflateInternal(inflater, R.layout.fragment_company_files, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCompanyFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for adding the
    // returned root to a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCompanyFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCompanyFilesBinding>inflateInternal(inflater, R.layout.fragment_company_files, null, false, component);
  }

  /**
   * The view should be the root of fragment_company_files, since the layout id passed on tells the
   * helper which binding class to create.
   */
  public static FragmentCompanyFilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCompanyFilesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentCompanyFilesBinding)bind(component, view, R.layout.fragment_company_files);
  }
}
