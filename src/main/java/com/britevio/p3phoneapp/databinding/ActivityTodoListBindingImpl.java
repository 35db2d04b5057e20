/*
 * Locates every view of the activity_todo_list layout and hands them to ActivityTodoListBinding. A
 * static table maps view ids to slots in an array that mapBindings fills by walking the root view.
 * The constructor casts those slots into the parent's 34 fields, clears the lookup tags on the
 * root and gradient, and marks the binding dirty. The layout declares no variables or observed
 * fields, so a rebind writes no views and only resets the dirty flags.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.R;

public class ActivityTodoListBindingImpl extends ActivityTodoListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layout is bound separately, which is why include surfaces as a plain View.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 2 through 34; for example, R.id.rvTodoList maps to 28, and bindings[28]
        // is cast to RecyclerView for rvTodoList. Slots 0 (root) and 1 (gradient) have no id entry
        // and are found by tag.
        sViewsWithIds.put(R.id.include, 2);
        sViewsWithIds.put(R.id.layoutMain, 3);
        sViewsWithIds.put(R.id.tvMonthShort, 4);
        sViewsWithIds.put(R.id.tvMonth, 5);
        sViewsWithIds.put(R.id.ivSync, 6);
        sViewsWithIds.put(R.id.left, 7);
        sViewsWithIds.put(R.id.ll1, 8);
        sViewsWithIds.put(R.id.ivAdd, 9);
        sViewsWithIds.put(R.id.llToday, 10);
        sViewsWithIds.put(R.id.tvTodaysCount, 11);
        sViewsWithIds.put(R.id.tvTodays, 12);
        sViewsWithIds.put(R.id.llFuture, 13);
        sViewsWithIds.put(R.id.tvFutureCount, 14);
        sViewsWithIds.put(R.id.tvFuture, 15);
        sViewsWithIds.put(R.id.llComplete, 16);
        sViewsWithIds.put(R.id.tvCompleteCount, 17);
        sViewsWithIds.put(R.id.tvComplete, 18);
        sViewsWithIds.put(R.id.llOverdue, 19);
        sViewsWithIds.put(R.id.tvOverdueCount, 20);
        sViewsWithIds.put(R.id.tvOverdue, 21);
        sViewsWithIds.put(R.id.right, 22);
        sViewsWithIds.put(R.id.ll2, 23);
        sViewsWithIds.put(R.id.llSearchBar, 24);
        sViewsWithIds.put(R.id.etSearch, 25);
        sViewsWithIds.put(R.id.tvTitle, 26);
        sViewsWithIds.put(R.id.ivFilterBy, 27);
        sViewsWithIds.put(R.id.rvTodoList, 28);
        sViewsWithIds.put(R.id.llbtmContainer, 29);
        sViewsWithIds.put(R.id.llSchedule, 30);
        sViewsWithIds.put(R.id.ivSchedule, 31);
        sViewsWithIds.put(R.id.llTodo, 32);
        sViewsWithIds.put(R.id.ivTodo, 33);
        sViewsWithIds.put(R.id.tvDueCount, 34);
    }
    @NonNull
    private final FrameLayout mboundView0;

    public ActivityTodoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 slots cover indexes 0 to 34: the root plus the 34 fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds));
    }
    private ActivityTodoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout. A mismatch, such as gradient not
        // being a ConstraintLayout, throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (EditText) bindings[25]
            , (ConstraintLayout) bindings[1]
            , (View) bindings[2]
            , (ImageView) bindings[9]
            , (ImageView) bindings[27]
            , (ImageView) bindings[31]
            , (ImageView) bindings[6]
            , (ImageView) bindings[33]
            , (LinearLayout) bindings[3]
            , (ConstraintLayout) bindings[7]
            , (RelativeLayout) bindings[8]
            , (LinearLayout) bindings[23]
            , (LinearLayout) bindings[16]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[19]
            , (LinearLayout) bindings[30]
            , (LinearLayout) bindings[24]
            , (LinearLayout) bindings[10]
            , (ConstraintLayout) bindings[32]
            , (LinearLayout) bindings[29]
            , (ConstraintLayout) bindings[22]
            , (RecyclerView) bindings[28]
            , (TextView) bindings[18]
            , (TextView) bindings[17]
            , (TextView) bindings[34]
            , (TextView) bindings[15]
            , (TextView) bindings[14]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[21]
            , (TextView) bindings[20]
            , (TextView) bindings[26]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            );
        // The tags on gradient and the root were only needed to find those views, so they are
        // cleared once mapping is done.
        this.gradient.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty flag so the first pending pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value counts as pending; only bit 1 is used.
                mDirtyFlags = 0x1L;
        }
        // Defers the work to a later executeBindings pass rather than running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the lock with the flag writers so the read sees their latest value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every id is reported as set, though no variable is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no fields are observed, in line with the 0 passed as the local
        // field count.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the dirty flags; no view property is touched.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * All bits set at first. invalidateAll in the constructor reduces this to 1, and
     * executeBindings brings it to 0.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
