/*
 * Holds the four views of the home layout as final fields that the protected constructor sets
 * once; a subclass supplies them and callers read them directly.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for R.layout.fragment_home: the technician's picture, name and app version, and the
 * holder that HomeFragment adds its menu rows to.
 */
public abstract class FragmentHomeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivProfilePic;

  @NonNull
  public final LinearLayout menuHolder;

  @NonNull
  public final TextView tvTechName;

  @NonNull
  public final TextView tvVersion;

  /**
   * Parameters follow the field names alphabetically rather than layout order, so a subclass must
   * pass menuHolder second even if its slot is later.
   */
  protected FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivProfilePic, LinearLayout menuHolder, TextView tvTechName, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivProfilePic = ivProfilePic;
    this.menuHolder = menuHolder;
    this.tvTechName = tvTechName;
    this.tvVersion = tvVersion;
  }
}
