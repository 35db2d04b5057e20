/*
 * Maps the ten views of R.layout.payment_ecrypt_reader_layout into the superclass fields and keeps
 * a single dirty flag. mapBindings fills a 10-slot array, with slot 0 for the root and slots 1 to
 * 9 from sViewsWithIds. The constructor then requests a rebind through invalidateAll.
 * executeBindings only clears the flag, because no variables or observed fields exist.
 */
package com.britevio.p3phoneapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

public class PaymentEcryptReaderLayoutBindingImpl extends PaymentEcryptReaderLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Each id's number is its slot. For example, R.id.buttonEcryptReaderPayment maps to 8, so
    // bindings[8] is passed as the first view argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textViewEcryptReaderAmount, 1);
    sViewsWithIds.put(R.id.editTextEcryptReaderAmount, 2);
    sViewsWithIds.put(R.id.llTermsAndCondnGenius, 3);
    sViewsWithIds.put(R.id.tvCCAuthorizeEcryptReader, 4);
    sViewsWithIds.put(R.id.tvCCTermsAndCondition, 5);
    sViewsWithIds.put(R.id.textViewCCSignEcryptReader, 6);
    sViewsWithIds.put(R.id.imageViewWaSignEcryptReader, 7);
    sViewsWithIds.put(R.id.buttonEcryptReaderPayment, 8);
    sViewsWithIds.put(R.id.textViewErrorEcryptReaderPayment, 9);
  }
  /**
   * -1 keeps the binding marked dirty until the first executeBindings.
   */
  private long mDirtyFlags = -1L;

  public PaymentEcryptReaderLayoutBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private PaymentEcryptReaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the superclass parameter order. The 0 means no observable fields are
    // tracked, which matches onFieldChange returning false.
    super(bindingComponent, root, 0
        , (AppCompatButton) bindings[8]
        , (ConstraintLayout) bindings[0]
        , (EditText) bindings[2]
        , (ImageView) bindings[7]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[6]
        , (TextView) bindings[1]
        , (TextView) bindings[9]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    // Clears the root's tag before setRootTag records this binding on it.
    this.clEcryptReader.setTag(null);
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
    // Accepts any variable id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
