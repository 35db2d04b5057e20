/*
 * Finds the nine row views of an inflated menu_todo_options tree and hands them to
 * MenuTodoOptionsBinding. The public constructor runs mapBindings over the tree, which puts the
 * root at slot 0 and each row at the slot given in sViewsWithIds. The private constructor then
 * casts those slots into the parent's fields. With no variables to bind, the rebind cycle only
 * moves mDirtyFlags to 1 in invalidateAll and back to 0 in executeBindings.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class MenuTodoOptionsBindingImpl extends MenuTodoOptionsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each row id to its slot in the bindings array. Slots 1 to 9 are used here and slot
        // 0 is the root, which is why mapBindings is asked for 10 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llEditTask, 1);
        sViewsWithIds.put(R.id.llDeleteTask, 2);
        sViewsWithIds.put(R.id.llFilterPrior, 3);
        sViewsWithIds.put(R.id.llFilterCategory, 4);
        sViewsWithIds.put(R.id.llFilterAlpha, 5);
        sViewsWithIds.put(R.id.llToday, 6);
        sViewsWithIds.put(R.id.llFuture, 7);
        sViewsWithIds.put(R.id.llCompleted, 8);
        sViewsWithIds.put(R.id.llOverdue, 9);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public MenuTodoOptionsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MenuTodoOptionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order. llCompleted comes first
        // and reads slot 8, because R.id.llCompleted was mapped to 8 above.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            );
        // Clears the tag on the root LinearLayout, then setRootTag stores this binding on the root
        // view so it can be found again from that view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind, running the pending bindings only clears the dirty flag, so
     * hasPendingBindings reports false afterwards until invalidateAll runs again.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
