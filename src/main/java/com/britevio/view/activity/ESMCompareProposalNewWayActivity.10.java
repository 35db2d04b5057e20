package com.britevio.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.britevio.control.util.ESMUtils;
import com.britevio.p3phoneapp.JSONObject.JSONObject;
import com.britevio.p3phoneapp.R;
import com.britevio.ppp.interfaces.SimpleCallback;
import com.britevio.ppp.model.singleton.Dealer;
import com.britevio.view.esmdialog.CreateOptionDialog;
import com.britevio.view.esmdialog.DeleteComponentDialog;
import com.britevio.view.esmdialog.ESMEditCustomerSurvey;
import com.britevio.view.esmdialog.EditDescriptionDialog;
import com.britevio.view.esmdialog.EditFeatureDialog;
import com.britevio.view.esmdialog.EditFinanceCompanyDialog;
import com.britevio.view.esmdialog.EditProposalTitleLabel;
import com.britevio.view.esmdialog.EditWhatsIncludedDialog;
import com.britevio.view.esmdialog.EsmEditEquipmentSummary;
import com.britevio.view.esmdialog.EsmEditMarginDialog;
import com.britevio.view.esmdialog.EsmEditPriceDialog;
import com.britevio.view.esmdialog.EsmEditProposalDialog;
import com.britevio.view.esmdialog.EsmNoOfPeopleDialog;
import com.britevio.view.esmdialog.SaveAsMatchupDialog;

public class ESMCompareProposalNewWayActivity extends Activity implements View.OnClickListener, SimpleCallback<Integer, String, Object> {

    int DisplayEquipmentsAsListInProp = 0;
    int IsRoundESMFinalPrice = 0;
    int isFinanceApplicable_ = 0;

    String proposalID;
    int isPropOrTemp = 0;

    /**
     * Shows the popup menu for a proposal option and wires each of its entries
     * to the matching edit, email or survey action.
     */
    private void showPopupOption(final Context context, View textview, String optionUUID, JSONObject jsonObject, int modelCount) {

        textview.setFocusable(true);
        PopupWindow popup = new PopupWindow(context);
        View view;

        // The inflated layout is attached to this parent when it exists. If R.id.popup is not in
        // the activity's layout, the result is null and the view is inflated without a parent.
        LinearLayout layout = findViewById(R.id.popup);

        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(LAYOUT_INFLATER_SERVICE);

        view = layoutInflater.inflate(R.layout.compare_proposal_new_way_option_popup, layout);
        popup.setContentView(view);

        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        // A transparent background drawable lets a touch outside the popup dismiss it, and
        // together with setFocusable(true) lets back dismiss it too.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // The popup is shown before entries are hidden and listeners attached. The view is already
        // attached, so later visibility changes still apply, but clicks only work once the
        // listeners below are set.
        popup.showAsDropDown(textview, 0, 0, Gravity.CENTER);
        popup.setElevation(10);
        // With equipment shown as a list, the model count decides the menu: no models hides the
        // component section, and exactly one hides the option and add/delete component entries.
        // Any other count leaves both visible.
        if (DisplayEquipmentsAsListInProp == 1 && modelCount == 0) {
            view.findViewById(R.id.llComponent).setVisibility(View.GONE);
        }
        if (DisplayEquipmentsAsListInProp == 1 && modelCount == 1) {
            view.findViewById(R.id.llPropOption).setVisibility(View.GONE);
            view.findViewById(R.id.llPropComponentAddDelete).setVisibility(View.GONE);
        }
        if (isFinanceApplicable_ == 0) {
            view.findViewById(R.id.llEditFinancePricing).setVisibility(View.GONE);
        }
        // Any non-zero isPropOrTemp hides option number, title, save as matchup and email. Only 0
        // keeps them, and that same value is handed to EsmEditProposalDialog.
        if (isPropOrTemp != 0) {
            view.findViewById(R.id.EditOptionNumber).setVisibility(View.GONE);
            view.findViewById(R.id.llProposalTitle).setVisibility(View.GONE);
            view.findViewById(R.id.llSaveAsMatchup).setVisibility(View.GONE);
            view.findViewById(R.id.llEmailProposal).setVisibility(View.GONE);
        }
        // The title entry can be hidden twice: here and by the isPropOrTemp check above. Either
        // condition alone removes it.
        if (ESMUtils.getIsAllowTechChgPropTitle(this) == 0) {
            view.findViewById(R.id.llProposalTitle).setVisibility(View.GONE);
        }
        // Price editing depends on the dealer-wide tech override flag, read fresh each time the
        // menu opens.
        if (Dealer.getInstance(this).getIsTechORideESMPrice() == 0) {
            view.findViewById(R.id.llEditPrice).setVisibility(View.GONE);
        }
        // Repair-only options never show the survey entry.
        if (ESMUtils.isRepairOnlyOption(this, optionUUID)) {
            view.findViewById(R.id.llSurvey).setVisibility(View.GONE);
        }
        if (Dealer.getInstance(context).getIsAllowMarginChange() == 0) {
            view.findViewById(R.id.llEditMargin).setVisibility(View.GONE);
        }
        // The dismiss listener does nothing. Each entry closes the popup itself after starting its
        // action.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        view.findViewById(R.id.EditOptionNumber).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing the activity three times gives the dialog its context, its click target
                // and its SimpleCallback, so results come back through this activity's callback.
                new EsmEditProposalDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        false,
                        optionUUID, isPropOrTemp
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditFinancePricing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditFinanceCompanyDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llSaveAsMatchup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveAsMatchupDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llProposalLabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last flag tells the title/label dialog which one to edit: true edits the
                // label, false (below) edits the title.
                new EditProposalTitleLabel(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, true).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llProposalTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditProposalTitleLabel(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, false).show();

                popup.dismiss();
            }
        });
        view.findViewById(R.id.llDescription).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last flag picks the field: true edits the description, false edits the
                // equipment title. Both read currentEquipmentId from the option's JSON when
                // clicked, not when the menu opens.
                new EditDescriptionDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId"), true).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEquipmentTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditDescriptionDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId"), false).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditPrice).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // IsRoundESMFinalPrice is passed as its value when clicked, so the dialog uses the
                // current rounding setting.
                new EsmEditPriceDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID, jsonObject
                        , IsRoundESMFinalPrice).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEmailProposal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emailing needs a customer on the proposal. Without one, only a toast is shown
                // and the popup still closes.
                if (ESMUtils.isCustomerInProposal(ESMCompareProposalNewWayActivity.this, proposalID)) {
                    Intent intent = new Intent(ESMCompareProposalNewWayActivity.this, ESMProposalOptionEmail.class);
                    intent.putExtra("ProposalID", proposalID);
                    intent.putExtra("Type", "Proposal");
                    intent.putExtra("OptionID", optionUUID);
                    // compareEmailPdf tells ESMProposalOptionEmail it was opened from the compare
                    // view.
                    intent.putExtra("compareEmailPdf", true);
                    startActivity(intent);
                } else {
                    // The message is fixed text, not a string resource.
                    Toast.makeText(ESMCompareProposalNewWayActivity.this, "Please Select Customer", Toast.LENGTH_LONG).show();
                }
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llFeature).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditFeatureDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llWhatsIncluded).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditWhatsIncludedDialog(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditEqSummary).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmEditEquipmentSummary(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID, jsonObject.getString("currentEquipmentId")).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llAddComponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false and the option UUID make this dialog add a component to the existing
                // option.
                new CreateOptionDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        false, optionUUID).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llDeleteComponent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteComponentDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        optionUUID, proposalID
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditHoursOfInstallation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two dialogs get only the equipment id, not the option or proposal id.
                new EsmNoOfPeopleDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        jsonObject.getString("currentEquipmentId")
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llEditMargin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EsmEditMarginDialog(ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        ESMCompareProposalNewWayActivity.this,
                        jsonObject.getString("currentEquipmentId")
                ).show();
                popup.dismiss();
            }
        });
        view.findViewById(R.id.llPriceBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing BrandID or a failure showing the PDF is only printed. The popup still
                // closes and nothing tells the user.
                try {
                    showPriceBookPdf(jsonObject.getString("BrandID"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.dismiss();
            }
        });

        // This entry may already be hidden for repair-only options. The listener is still attached
        // but can't be reached.
        view.findViewById(R.id.llSurvey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ESMEditCustomerSurvey(ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, ESMCompareProposalNewWayActivity.this, optionUUID, proposalID).show();
                popup.dismiss();
            }
        });
    }
}
