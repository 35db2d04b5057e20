/*
 * Supplies the concrete binding for item_diag_component, whose root is a CardView with ten
 * id-mapped children and no variables. mapBindings walks the view tree into an 11-slot array using
 * the static id table. The private constructor then hands each slot to the superclass in its
 * parameter order. A single dirty-flag field, guarded by synchronizing on this, tracks whether a
 * rebind is pending. Because nothing is bound, executeBindings only resets that flag.
 */
package com.britevio.p3phoneapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class ItemDiagComponentBindingImpl extends ItemDiagComponentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so no nested bindings are created during mapping.
        sIncludes = null;
        // Slot 0 is reserved for the CardView root, so ids take slots 1 to 10; for example
        // R.id.ivExpand maps to 7 and bindings[7] becomes the ivExpand argument.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.llStatus, 1);
        sViewsWithIds.put(R.id.ivStatus, 2);
        sViewsWithIds.put(R.id.tvComponentName, 3);
        sViewsWithIds.put(R.id.tvReading, 4);
        sViewsWithIds.put(R.id.tvNote, 5);
        sViewsWithIds.put(R.id.llBtn, 6);
        sViewsWithIds.put(R.id.ivExpand, 7);
        sViewsWithIds.put(R.id.ivOption, 8);
        sViewsWithIds.put(R.id.barrier, 9);
        sViewsWithIds.put(R.id.view1, 10);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public ItemDiagComponentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots cover ten mapped ids plus the root at index 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ItemDiagComponentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked; the casts must agree
        // with the layout's view types.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Barrier) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        // The root's layout tag is cleared after mapping has used it.
        this.mboundView0.setTag(null);
        // Attaches this binding to the root so that binding the same view again returns it.
        setRootTag(root);
        // The field initializer has already set all flag bits, and this call reduces them to bit 0
        // and schedules the first pass.
        invalidateAll();
    }

    /**
     * Bit 0 alone stands for the whole binding, since no variables or expressions have their own
     * bits.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True until executeBindings first runs, because the constructor always leaves bit 0 set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for any id without storing the value, as the layout declares no variables.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    /**
     * Never reports a change, so observed objects cannot trigger a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clearing the flags under the lock is the entire binding pass, as no view values are
     * computed.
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
