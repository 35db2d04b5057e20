/*
 * Holds typed, final references to the views of the fragment_invoice_add_part layout: three
 * ImageView controls, an EditText, a ScrollView, several LinearLayout and TextView children, a
 * RelativeLayout and plain View widgets. Callers get an instance only through the static inflate
 * and bind factories. All of them pass R.layout.fragment_invoice_add_part to ViewDataBinding, with
 * the default component unless one is supplied. The constructor only stores views that a concrete
 * subclass has already located, so every field stays fixed for the life of the binding.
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

public abstract class FragmentInvoiceAddPartBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnNext;
    @NonNull
    public final ImageView btnPrevious;
    @NonNull
    public final ImageView btnSearchCloud;
    @NonNull
    public final ConstraintLayout cLInvoicePoMain;
    @NonNull
    public final EditText etSearch;
    /**
     * Typed as a plain View rather than a nested binding, so children of the included header must
     * be looked up through this view itself.
     */
    @NonNull
    public final View includeHeader;
    @NonNull
    public final LinearLayout layoutMain;
    @NonNull
    public final LinearLayout llRepairTaskList;
    @NonNull
    public final LinearLayout llTaskHeader;
    @NonNull
    public final RelativeLayout rlPagination;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView textViewRepairResultHeader;
    @NonNull
    public final TextView tvHeadAddRepair;
    @NonNull
    public final TextView tvPages;
    @NonNull
    public final TextView tvRegularPriceHeader;
    @NonNull
    public final TextView tvTaskIdHeader;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;

    /**
     * Parameters arrive in field order. If a subclass passes two views of the same type in swapped
     * positions, the code still compiles but each field points at the wrong widget.
     * _localFieldCount tells ViewDataBinding how many observable fields it must track.
     */
    protected FragmentInvoiceAddPartBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnNext,
            ImageView btnPrevious,
            ImageView btnSearchCloud,
            ConstraintLayout cLInvoicePoMain,
            EditText etSearch,
            View includeHeader,
            LinearLayout layoutMain,
            LinearLayout llRepairTaskList,
            LinearLayout llTaskHeader,
            RelativeLayout rlPagination,
            ScrollView scrollView,
            TextView textViewRepairResultHeader,
            TextView tvHeadAddRepair,
            TextView tvPages,
            TextView tvRegularPriceHeader,
            TextView tvTaskIdHeader,
            View view1,
            View view2) {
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
        this.tvRegularPriceHeader = tvRegularPriceHeader;
        this.tvTaskIdHeader = tvTaskIdHeader;
        this.view1 = view1;
        this.view2 = view2;
    }

    @NonNull
    public static FragmentInvoiceAddPartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component. With attachToRoot false the view is not added to root,
        // but LayoutInflater still uses root to build the layout params for the inflated top view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddPartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding that the data binding
        // library maps to this layout id. The cast relies on that binding extending this class.
        return (FragmentInvoiceAddPartBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_part, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentInvoiceAddPartBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the top view is inflated detached and gets no layout params from
        // a container until something adds it.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentInvoiceAddPartBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Same path as the four-argument form, with root fixed to null and attachToRoot fixed to
        // false.
        return (FragmentInvoiceAddPartBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_invoice_add_part, null, false, component);
    }

    @NonNull
    public static FragmentInvoiceAddPartBinding bind(@NonNull View view) {
        // Wraps a view tree that is already inflated, which must be the root of a
        // fragment_invoice_add_part hierarchy, and uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentInvoiceAddPartBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Delegates to ViewDataBinding's protected static bind with this layout id, which builds
        // the concrete binding for the given root view.
        return (FragmentInvoiceAddPartBinding) bind(component, view, R.layout.fragment_invoice_add_part);
    }
}
