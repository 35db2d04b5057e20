/*
 * Gives typed access to the 34 named views of the activity_todo_list layout. These include a
 * search field, a RecyclerView, several image buttons, the summary rows with their count text
 * views, and the containers around them. Callers obtain an instance through the static inflate or
 * bind factories, each ending in ViewDataBinding's inflateInternal or bind with
 * R.layout.activity_todo_list. ActivityTodoListBindingImpl looks the views up and passes them into
 * the protected constructor. The parameter order there must match this constructor exactly.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public abstract class ActivityTodoListBinding extends ViewDataBinding {

    @NonNull
    public final EditText etSearch;

    /**
     * In this layout gradient is a ConstraintLayout, not the RelativeLayout used by the help and
     * forgot-password layouts, so code shared across screens cannot treat the field as one type.
     */
    @NonNull
    public final ConstraintLayout gradient;

    /**
     * Typed as a plain View. ActivityTodoListBindingImpl registers no included layouts, so the
     * include element yields its root view rather than a nested binding.
     */
    @NonNull
    public final View include;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivFilterBy;

    @NonNull
    public final ImageView ivSchedule;

    @NonNull
    public final ImageView ivSync;

    @NonNull
    public final ImageView ivTodo;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final ConstraintLayout left;

    @NonNull
    public final RelativeLayout ll1;

    @NonNull
    public final LinearLayout ll2;

    @NonNull
    public final LinearLayout llComplete;

    @NonNull
    public final LinearLayout llFuture;

    @NonNull
    public final LinearLayout llOverdue;

    @NonNull
    public final LinearLayout llSchedule;

    @NonNull
    public final LinearLayout llSearchBar;

    @NonNull
    public final LinearLayout llToday;

    @NonNull
    public final ConstraintLayout llTodo;

    @NonNull
    public final LinearLayout llbtmContainer;

    @NonNull
    public final ConstraintLayout right;

    /**
     * The list itself; its adapter and layout manager must be set by the caller, since nothing
     * here configures them.
     */
    @NonNull
    public final RecyclerView rvTodoList;

    @NonNull
    public final TextView tvComplete;

    /**
     * The count text views sit beside the label text views of the same row, for example
     * tvCompleteCount next to tvComplete. Both are exposed so text can be set on each separately.
     */
    @NonNull
    public final TextView tvCompleteCount;

    @NonNull
    public final TextView tvDueCount;

    @NonNull
    public final TextView tvFuture;

    @NonNull
    public final TextView tvFutureCount;

    @NonNull
    public final TextView tvMonth;

    @NonNull
    public final TextView tvMonthShort;

    @NonNull
    public final TextView tvOverdue;

    @NonNull
    public final TextView tvOverdueCount;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTodays;

    @NonNull
    public final TextView tvTodaysCount;

    /**
     * All 34 views are positional parameters. ActivityTodoListBindingImpl feeds them from its
     * bindings array in this order, so any change here must be mirrored there.
     */
    protected ActivityTodoListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etSearch, ConstraintLayout gradient, View include, ImageView ivAdd,
            ImageView ivFilterBy, ImageView ivSchedule, ImageView ivSync, ImageView ivTodo,
            LinearLayout layoutMain, ConstraintLayout left, RelativeLayout ll1, LinearLayout ll2,
            LinearLayout llComplete, LinearLayout llFuture, LinearLayout llOverdue,
            LinearLayout llSchedule, LinearLayout llSearchBar, LinearLayout llToday,
            ConstraintLayout llTodo, LinearLayout llbtmContainer, ConstraintLayout right,
            RecyclerView rvTodoList, TextView tvComplete, TextView tvCompleteCount,
            TextView tvDueCount, TextView tvFuture, TextView tvFutureCount, TextView tvMonth,
            TextView tvMonthShort, TextView tvOverdue, TextView tvOverdueCount, TextView tvTitle,
            TextView tvTodays, TextView tvTodaysCount) {
        // The base class is set up first; the assignments below only record references and do no
        // view work.
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.gradient = gradient;
        this.include = include;
        this.ivAdd = ivAdd;
        this.ivFilterBy = ivFilterBy;
        this.ivSchedule = ivSchedule;
        this.ivSync = ivSync;
        this.ivTodo = ivTodo;
        this.layoutMain = layoutMain;
        this.left = left;
        this.ll1 = ll1;
        this.ll2 = ll2;
        this.llComplete = llComplete;
        this.llFuture = llFuture;
        this.llOverdue = llOverdue;
        this.llSchedule = llSchedule;
        this.llSearchBar = llSearchBar;
        this.llToday = llToday;
        this.llTodo = llTodo;
        this.llbtmContainer = llbtmContainer;
        this.right = right;
        this.rvTodoList = rvTodoList;
        this.tvComplete = tvComplete;
        this.tvCompleteCount = tvCompleteCount;
        this.tvDueCount = tvDueCount;
        this.tvFuture = tvFuture;
        this.tvFutureCount = tvFutureCount;
        this.tvMonth = tvMonth;
        this.tvMonthShort = tvMonthShort;
        this.tvOverdue = tvOverdue;
        this.tvOverdueCount = tvOverdueCount;
        this.tvTitle = tvTitle;
        this.tvTodays = tvTodays;
        this.tvTodaysCount = tvTodaysCount;
    }

    @NonNull
    public static ActivityTodoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component makes this the same as the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTodoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // inflateInternal builds the to-do layout under root, attaches it only if attachToRoot is
        // true, and returns the binding tied to that layout.
        return ActivityTodoListBinding.<ActivityTodoListBinding>inflateInternal(inflater, R.layout.activity_todo_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityTodoListBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached to-do tree using the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTodoListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent is given, so layout parameters from a parent are not applied and the root
        // stays unattached.
        return ActivityTodoListBinding.<ActivityTodoListBinding>inflateInternal(inflater, R.layout.activity_todo_list, null, false, bindingComponent);
    }

    @NonNull
    public static ActivityTodoListBinding bind(@NonNull View view) {
        // Wraps a to-do layout that is already inflated instead of creating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityTodoListBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The cast relies on R.layout.activity_todo_list resolving to this binding type.
        return (ActivityTodoListBinding)bind(bindingComponent, view, R.layout.activity_todo_list);
    }
}
