/*
 * Seeds a customer and one proposal, walks from the customer tab to the proposal list, and opens
 * View on the first proposal. It then flattens the price table into one string of rows joined by
 * '|'. Each test builds its own database through Rows.customer(), which also installs the io hook
 * that tearDown removes.
 */
package com.britevio.phoneApp.esm;

import static com.britevio.phoneApp.diagnostics.Taps.popupEntry;
import static com.britevio.phoneApp.diagnostics.Taps.read;
import static com.britevio.phoneApp.diagnostics.Taps.tap;
import static com.britevio.phoneApp.diagnostics.Taps.view;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britevio.p3phoneapp.LoggedIn;
import com.britevio.p3phoneapp.R;
import com.britevio.phoneApp.PhoneAppMainActivity;
import com.britevio.phoneApp.diagnostics.Rows;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.plugins.RxJavaHooks;

/** A customer's equipment proposals: the prices of the option chosen. */
@RunWith(RobolectricTestRunner.class)
public class EsmTest {

    @After
    public void tearDown() {
        // Removes the io scheduler hook that Rows.customer() installed, so later tests use Rx's
        // own scheduler.
        RxJavaHooks.reset();
    }

    @Test
    public void proposalViewShowsListPriceRebateAndCashPrice() {
        Rows.proposal(Rows.customer());
        // (1000 / (1 - 20%) + 2 people x 2 hours x $100), less the rebate
        assertEquals("List Price: $1,650.00|Utility Rebate: -$150.00|Cash Price: $1,500.00", rows(viewOfProposal()));
    }

    @Test
    public void rebateOnCashPriceAddsNoTaxWhenTaxIsOff() {
        Rows.proposal(Rows.customer());
        // Version 11 switches the table to its Cost Breakdown layout with a Sub Total. The rate of
        // 8 adds no tax row because IsApplyTaxESM stays 0 from Rows.proposal().
        LoggedIn.db().execSQL("UPDATE esm_proposal_master SET CreatedVersionNumber = 11, ApplyDiscRebateTo = 1, SalesTaxPID = 1, SalesTaxRate = 8");
        assertEquals("Cost Breakdown|Sub Total: $1,650.00|Utility Rebate: -$150.00|Cash Price: $1,500.00", rows(viewOfProposal()));
    }

    /** The customer's proposal list and View of its proposal; gives the table of prices. */
    private static TableLayout viewOfProposal() {
        PhoneAppMainActivity main = LoggedIn.start();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.action_customer);
        Rows.settle();
        ((LinearLayout) view(main, R.id.llCustomer)).getChildAt(0).performClick();
        Rows.settle();
        // the third row of two tiles: Equipment Proposals
        ((LinearLayout) ((LinearLayout) view(main, R.id.menuHolder)).getChildAt(2)).getChildAt(0).performClick();
        Rows.settle();
        RecyclerView proposals = (RecyclerView) view(main, R.id.rvProposalList);
        // Stops here if the list did not load the seeded proposal as its first row.
        assertEquals("P-1001", ((TextView) proposals.getChildAt(0).findViewById(R.id.tvPropNo)).getText().toString());
        tap(proposals.getChildAt(0).findViewById(R.id.ivOptions));
        popupEntry("View");
        return (TableLayout) view(main, R.id.tbll_price_container_proposal_invoice_esm);
    }

    private static String rows(TableLayout table) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            // A bare TextView is a heading. It is not a ViewGroup, so the check below then skips
            // it.
            if (table.getChildAt(i) instanceof TextView) {
                rows.append(i == 0 ? "" : "|").append(read(table.getChildAt(i))); // a heading
            }
            if (!(table.getChildAt(i) instanceof ViewGroup)) {
                continue; // a line
            }
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            // A row's first child holds the label, and its second child's first child holds the
            // amount, trimmed of spaces. The '|' is left out only when the child index is 0.
            rows.append(i == 0 ? "" : "|").append(read(row.getChildAt(0))).append(" ")
                    .append(read(((ViewGroup) row.getChildAt(1)).getChildAt(0)).trim());
        }
        return rows.toString();
    }
}
