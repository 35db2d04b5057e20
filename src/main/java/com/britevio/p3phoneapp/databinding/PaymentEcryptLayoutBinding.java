/*
 * Holds typed references to the twenty views of R.layout.payment_ecrypt_layout: a button, the root
 * ConstraintLayout, six EditTexts, two ImageViews, a LinearLayout and nine TextViews. Callers get
 * an instance from the static inflate and bind methods rather than by construction. Those methods
 * pass DataBindingUtil's default component to the deprecated overloads, which call
 * ViewDataBinding.inflateInternal or bind with this layout id. A concrete subclass supplies the
 * already-mapped views through the protected constructor. The class adds no state beyond these
 * final fields.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

@SuppressWarnings("unchecked")
public abstract class PaymentEcryptLayoutBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton buttonCCEcryptPayment;
    @NonNull
    public final ConstraintLayout cLCCManuelOrSwipe;
    @NonNull
    public final EditText editTextCCAmount;
    @NonNull
    public final EditText editTextCCName;
    @NonNull
    public final EditText editTextCCNum;
    @NonNull
    public final EditText editTextCVVNum;
    @NonNull
    public final EditText editTextExpMonth;
    @NonNull
    public final EditText editTextExpYear;
    @NonNull
    public final ImageView imageViewEcryptSign;
    @NonNull
    public final ImageView imageViewInfoCvv;
    @NonNull
    public final LinearLayout llTermsAndCondn;
    @NonNull
    public final TextView textViewCCNameHeader;
    @NonNull
    public final TextView textViewCCNumHeader;
    @NonNull
    public final TextView textViewCCSign;
    @NonNull
    public final TextView textViewCVVNumHeader;
    @NonNull
    public final TextView textViewCheckAmount;
    @NonNull
    public final TextView textViewErrorCcPayment;
    @NonNull
    public final TextView textViewExpHeader;
    @NonNull
    public final TextView tvCCAuthorize;
    @NonNull
    public final TextView tvCCTermsAndCondition;

    /**
     * _localFieldCount goes straight to ViewDataBinding. The views are stored exactly as passed,
     * so a subclass has to supply them in this parameter order. Two arguments of the same type in
     * swapped positions would compile but attach the wrong view to a field.
     */
    protected PaymentEcryptLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton buttonCCEcryptPayment
        , ConstraintLayout cLCCManuelOrSwipe
        , EditText editTextCCAmount
        , EditText editTextCCName
        , EditText editTextCCNum
        , EditText editTextCVVNum
        , EditText editTextExpMonth
        , EditText editTextExpYear
        , ImageView imageViewEcryptSign
        , ImageView imageViewInfoCvv
        , LinearLayout llTermsAndCondn
        , TextView textViewCCNameHeader
        , TextView textViewCCNumHeader
        , TextView textViewCCSign
        , TextView textViewCVVNumHeader
        , TextView textViewCheckAmount
        , TextView textViewErrorCcPayment
        , TextView textViewExpHeader
        , TextView tvCCAuthorize
        , TextView tvCCTermsAndCondition
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonCCEcryptPayment = buttonCCEcryptPayment;
        this.cLCCManuelOrSwipe = cLCCManuelOrSwipe;
        this.editTextCCAmount = editTextCCAmount;
        this.editTextCCName = editTextCCName;
        this.editTextCCNum = editTextCCNum;
        this.editTextCVVNum = editTextCVVNum;
        this.editTextExpMonth = editTextExpMonth;
        this.editTextExpYear = editTextExpYear;
        this.imageViewEcryptSign = imageViewEcryptSign;
        this.imageViewInfoCvv = imageViewInfoCvv;
        this.llTermsAndCondn = llTermsAndCondn;
        this.textViewCCNameHeader = textViewCCNameHeader;
        this.textViewCCNumHeader = textViewCCNumHeader;
        this.textViewCCSign = textViewCCSign;
        this.textViewCVVNumHeader = textViewCVVNumHeader;
        this.textViewCheckAmount = textViewCheckAmount;
        this.textViewErrorCcPayment = textViewErrorCcPayment;
        this.textViewExpHeader = textViewExpHeader;
        this.tvCCAuthorize = tvCCAuthorize;
        this.tvCCTermsAndCondition = tvCCTermsAndCondition;
    }

    /**
     * Uses the default component. When attachToRoot is false, the inflated layout is not added to
     * root, and root only supplies layout parameters.
     */
    @NonNull
    public static PaymentEcryptLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and no attachment, so the caller has to add getRoot() to a hierarchy
     * itself.
     */
    @NonNull
    public static PaymentEcryptLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view of this layout instead of inflating a new one.
     */
    @NonNull
    public static PaymentEcryptLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PaymentEcryptLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here. inflateInternal inflates R.layout.payment_ecrypt_layout
        // with the given parent and attach flag, and the result is cast to this type.
        return (PaymentEcryptLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_ecrypt_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static PaymentEcryptLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null parent and attachToRoot false.
        return (PaymentEcryptLayoutBinding) ViewDataBinding.inflateInternal(inflater, R.layout.payment_ecrypt_layout, null, false, component);
    }

    @NonNull
    @Deprecated
    public static PaymentEcryptLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must come from R.layout.payment_ecrypt_layout, because the result is
        // cast to this type.
        return (PaymentEcryptLayoutBinding) bind(component, view, R.layout.payment_ecrypt_layout);
    }
}
