/*
 * Gives typed access to four views of the appt_tbl_row_pre_survey layout: an image view, a
 * LinearLayout, a RelativeLayout and a text view. The inflate overloads build the tree from that
 * layout through ViewDataBinding.inflateInternal. The bind overloads wrap a tree already inflated
 * from it. The overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to their deprecated siblings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public abstract class ApptTblRowPreSurveyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivExpPreQuest;

  /**
   * Typed as LinearLayout, so callers can use its container methods without a cast.
   */
  @NonNull
  public final LinearLayout llPreSurveyBottomContainer;

  @NonNull
  public final RelativeLayout rlPreQuestions;

  @NonNull
  public final TextView tvCategory;

  /**
   * Stores each located view in its final field, in parameter order; only a subclass calls it.
   */
  protected ApptTblRowPreSurveyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivExpPreQuest, LinearLayout llPreSurveyBottomContainer,
      RelativeLayout rlPreQuestions, TextView tvCategory) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivExpPreQuest = ivExpPreQuest;
    this.llPreSurveyBottomContainer = llPreSurveyBottomContainer;
    this.rlPreQuestions = rlPreQuestions;
    this.tvCategory = tvCategory;
  }

  @NonNull
  public static ApptTblRowPreSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters for the inflated
    // row.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowPreSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload of this class reaches this call with
    // R.layout.appt_tbl_row_pre_survey.
    return ViewDataBinding.<ApptTblRowPreSurveyBinding>inflateInternal(inflater, R.layout.appt_tbl_row_pre_survey, root, attachToRoot, component);
  }

  @NonNull
  public static ApptTblRowPreSurveyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ApptTblRowPreSurveyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must place the returned root view in a hierarchy.
    return ViewDataBinding.<ApptTblRowPreSurveyBinding>inflateInternal(inflater, R.layout.appt_tbl_row_pre_survey, null, false, component);
  }

  public static ApptTblRowPreSurveyBinding bind(@NonNull View view) {
    // For a row view that already exists, this avoids inflating the layout a second time.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ApptTblRowPreSurveyBinding bind(@NonNull View view, @Nullable Object component) {
    // The lookup is keyed on R.layout.appt_tbl_row_pre_survey, so the cast is meant for views
    // inflated from that layout.
    return (ApptTblRowPreSurveyBinding)bind(component, view, R.layout.appt_tbl_row_pre_survey);
  }
}
