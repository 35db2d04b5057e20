/*
 * Inflates fragment_invoice_view through DataBindingUtil under the app theme and checks how its
 * included layouts are wired into the generated binding. The layout is inflated with no parent and
 * no fragment, so only the binding's own view and field graph is tested.
 */
package com.britevio.p3phoneapp.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.britevio.p3phoneapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The invoice screen's layout goes through the app's mapper, and its seven included layouts (invoice
 * header, cart lines, amounts, signatures) are bound as nested bindings inside its tagged container.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoiceViewBindingTest {

    @Test
    public void invoiceViewBindsItsIncludedLayouts() {
        // Wrapping the application in AppTheme lets attributes that refer to theme values resolve
        // outside any activity.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        FragmentInvoiceViewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.fragment_invoice_view, null, false);

        // The include's root having dataMainLayout as its parent shows the include sits inside
        // that tagged container.
        assertSame(binding.dataMainLayout, binding.includeInvoiceDetail.getRoot().getParent());
        // InvoiceViewFragment shows and hides the signature blocks through these
        assertSame(binding.includeSaSign.getRoot(), binding.includeSaSign.clSaSign);
        assertSame(binding.includeWcSign.getRoot(), binding.includeWcSign.clWorkCompSign);
        // For the third signature block, only a child view is checked to be bound.
        assertNotNull(binding.includeWaSign.imageViewWaSign);
    }
}
