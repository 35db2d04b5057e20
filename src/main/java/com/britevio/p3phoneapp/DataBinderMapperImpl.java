/*
 * Turns a layout id and an inflated root view into the matching binding object for one of 178
 * layouts. getDataBinder maps the layout id through INTERNAL_LAYOUT_ID_LOOKUP to a dense internal
 * number from 1 to 178. That number picks one of four helper switches of up to 50 cases each, and
 * the helper checks the view's tag string before constructing a BindingImpl. getLayoutId runs the
 * other way, from tag string to layout id, through a lazily built map; convertBrIdToString
 * resolves variable ids and collectDependencies names one further mapper. All tables are filled in
 * static initializers and only read afterwards.
 */
package com.britevio.p3phoneapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.databinding.ActivityForgotPasswordBindingImpl;
import com.britevio.p3phoneapp.databinding.ActivityHelpBindingImpl;
import com.britevio.p3phoneapp.databinding.ActivityPhoneAppMainBindingImpl;
import com.britevio.p3phoneapp.databinding.ActivityTodoListBindingImpl;
import com.britevio.p3phoneapp.databinding.ActivityViewAppmtCalenderBindingImpl;
import com.britevio.p3phoneapp.databinding.AddGenericCallBindingImpl;
import com.britevio.p3phoneapp.databinding.AddRecurringCallBindingImpl;
import com.britevio.p3phoneapp.databinding.AddServiceCallBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptSearchCustomerBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptSelectCustomerLocationBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowHistoryBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowHistorySubBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowOpenInvoiceBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowOpenServiceCallBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowPreSurveyBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecommendationsBindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern1BindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern2BindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern3BindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern3BindingSw600dpImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern4BindingImpl;
import com.britevio.p3phoneapp.databinding.ApptTblRowRecurrencePattern4BindingSw600dpImpl;
import com.britevio.p3phoneapp.databinding.CreateServiceCallDlgBindingImpl;
import com.britevio.p3phoneapp.databinding.CustomerSearchListItemBindingImpl;
import com.britevio.p3phoneapp.databinding.DialogEditBundleBindingImpl;
import com.britevio.p3phoneapp.databinding.DialogRecurringErrorsBindingImpl;
import com.britevio.p3phoneapp.databinding.FolderListItemBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentAddEquipmentBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentAddFilterSizeBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentAddServiceCallBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentAddSystemBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCcSignatureBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCompanyFilesBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentComponentEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCreateServiceCallBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerDetailsBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerDownloadBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerFilesAddBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerFilesBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerInfoBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentCustomerListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticAddBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticPhotosBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticSignatureBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticsAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentDiagnosticsListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEmailBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEquipmentPhotosBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEsmListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentEsmProposalViewBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentFilterSizeAddBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentFilterSizeListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentFilterTypeAddBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentGenericCallBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentHelpBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentHomeBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddBundleBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddCouponBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddNewRepairBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddPartBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep1BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep2BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep3BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep4BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep5BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddRenewSaStep6BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddSystemRepairBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceAddToCartBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceBundleEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceBundleItemDetailsBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceCartDeleteDeclineBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceCloneBundleBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditAddRenewPreSaBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditBillingAddressBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditBillingTermsBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditDiagRefNoBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditDiagnosticBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditFinanceBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditPoBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditPriceBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditRecurringBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditSalesTaxBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditServiceAddressBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditServiceCallTypeBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceEditTagBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceNoEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoicePaymentBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep2BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep3BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep4BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep5BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceRenewSaStep6BindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceSaTuneUpBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentInvoiceViewBundleBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentLocationAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentNotesAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentNotesListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentPartDetailViewBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentPhoneAppNoteEditBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRecurringGenericCallBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRepairBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRepairDetailsViewBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRepairSelectCustomerBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRepairTaskAddToCartBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentRepairTaskViewBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentScheduleDetailsBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentScheduleDrivingDirectionBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentScheduleEditSummaryBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentScheduleSentTechAddressBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentSearchCustomerBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentSelectDiagnosticBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentSelectInvoiceBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentServiceAgreementListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentServiceCallListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentServiceCallTypeBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentSmsBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentSystemListBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentTextLogBindingImpl;
import com.britevio.p3phoneapp.databinding.FragmentTodoListBindingImpl;
import com.britevio.p3phoneapp.databinding.InvoiceDetailLayoutPhoneBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemCustomerFilesListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemCustomerListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemCustomerTablesBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemDiagComponentBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemDiagnosticImageBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemDiagnosticsListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemEquipmentImageBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemEquipmentListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemEquipmentPhotoBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemFilterListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemHomeMenuBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemInvoiceListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemNotesListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemPartDetailsBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemProposalListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRecentActivityBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRecurringErrorBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRepairCategoryBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRepairCustomerListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRepairDetailsBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemRepairTaskBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemScheduleListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemServiceAgreementListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemSingleTextviewBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemSystemEquipListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemTextLogBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemTodoListBindingImpl;
import com.britevio.p3phoneapp.databinding.ItemViewBundleBindingImpl;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart1BindingImpl;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart2BindingImpl;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart3BindingImpl;
import com.britevio.p3phoneapp.databinding.LayoutCustomerAddEditPart4BindingImpl;
import com.britevio.p3phoneapp.databinding.LayoutLocationAddEditBindingImpl;
import com.britevio.p3phoneapp.databinding.MenuTodoOptionsBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentCashEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentCcOtherEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentCheckEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentEcryptLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentEcryptReaderLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentGeniusEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentGeniusMiniEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentInvoiceDetailLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentManualSwipeEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PaymentOtherEntryLayoutBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppCouponItemBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticListItemBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppDiagnosticMainListItemBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppInvoiceAmountBreakupViewBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppSaSignatureBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkAuthSignatureBindingImpl;
import com.britevio.p3phoneapp.databinding.PhoneAppWorkCompSignatureBindingImpl;
import com.britevio.p3phoneapp.databinding.PopupLayoutSearchableBindingImpl;
import com.britevio.p3phoneapp.databinding.RescheduleConfirmationDialogBindingImpl;
import com.britevio.p3phoneapp.databinding.RescheduleConfirmationDialogBindingSw600dpImpl;
import com.britevio.p3phoneapp.databinding.SelectServiceCallTypeBindingImpl;
import com.britevio.p3phoneapp.databinding.TodoAddTaskBindingImpl;
import com.britevio.p3phoneapp.databinding.TodoAddTaskBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each public method answers one query from the androidx data binding library: which binding to
 * build for a view and a layout id, which layout id a tag string names, which name a variable id
 * has, and which other mappers this one depends on. The class keeps no instance state.
 * INTERNAL_LAYOUT_ID_LOOKUP is filled when the class initializes, while InnerBrLookup and
 * InnerLayoutIdLookup fill their maps only when their sKeys field is first read, so building
 * bindings alone never loads the 182-entry string map.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it
   * does not hold, and getDataBinder reads any result that is not above 0 as an unknown layout.
   * This first value also opens the first block of 50 numbers: (1 - 1) / 50 = 0, so
   * activity_forgot_password is served by internalGetViewDataBinding0. Only the numeric values
   * matter to the code; the constants are private and appear only as put values and switch labels.
   */
  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYHELP = 2;

  private static final int LAYOUT_ACTIVITYPHONEAPPMAIN = 3;

  private static final int LAYOUT_ACTIVITYTODOLIST = 4;

  private static final int LAYOUT_ACTIVITYVIEWAPPMTCALENDER = 5;

  /**
   * The three add_ layouts hold 6, 7 and 8. Each gives (n - 1) / 50 = 0 under integer division, so
   * they stay in the first helper with the activity_ layouts before them. Each has its own tag
   * string and binding class, and none of the three has a layout-sw600dp variant, so each of their
   * cases accepts exactly one tag.
   */
  private static final int LAYOUT_ADDGENERICCALL = 6;

  private static final int LAYOUT_ADDRECURRINGCALL = 7;

  private static final int LAYOUT_ADDSERVICECALL = 8;

  /**
   * The appt_ layouts run from 9 to 20 and all stay in the first block, since (20 - 1) / 50 = 0.
   * Only two of them, recurrence patterns 3 and 4 at 19 and 20, have a second, layout-sw600dp,
   * file. Their cases in internalGetViewDataBinding0 accept two tags each, while the other ten
   * appt_ cases accept one.
   */
  private static final int LAYOUT_APPTSEARCHCUSTOMER = 9;

  private static final int LAYOUT_APPTSELECTCUSTOMERLOCATION = 10;

  private static final int LAYOUT_APPTTBLROWHISTORY = 11;

  private static final int LAYOUT_APPTTBLROWHISTORYSUB = 12;

  private static final int LAYOUT_APPTTBLROWOPENINVOICE = 13;

  private static final int LAYOUT_APPTTBLROWOPENSERVICECALL = 14;

  private static final int LAYOUT_APPTTBLROWPRESURVEY = 15;

  private static final int LAYOUT_APPTTBLROWRECOMMENDATIONS = 16;

  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN1 = 17;

  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN2 = 18;

  /**
   * Both the layout and the layout-sw600dp versions of recurrence pattern 3 share this single
   * number. Nothing in the layout id or the internal number tells the two apart, so
   * internalGetViewDataBinding0 has to read the view's tag to choose between
   * ApptTblRowRecurrencePattern3BindingImpl and ApptTblRowRecurrencePattern3BindingSw600dpImpl.
   * The same holds for pattern 4 at 20.
   */
  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN3 = 19;

  private static final int LAYOUT_APPTTBLROWRECURRENCEPATTERN4 = 20;

  private static final int LAYOUT_CREATESERVICECALLDLG = 21;

  private static final int LAYOUT_CUSTOMERSEARCHLISTITEM = 22;

  private static final int LAYOUT_DIALOGEDITBUNDLE = 23;

  private static final int LAYOUT_DIALOGRECURRINGERRORS = 24;

  private static final int LAYOUT_FOLDERLISTITEM = 25;

  /**
   * The fragment_ layouts begin here at 26 and end at 122 with fragment_todo_list, so the division
   * in getDataBinder splits them over three helpers. Numbers 26 to 50 go to the first, 51 to 100
   * to the second, and 101 to 122 to the third. Renumbering any of them means moving its case into
   * the helper that its new block selects. Otherwise getDataBinder would route the number to a
   * switch with no case for it and return null.
   */
  private static final int LAYOUT_FRAGMENTADDEQUIPMENT = 26;

  private static final int LAYOUT_FRAGMENTADDFILTERSIZE = 27;

  private static final int LAYOUT_FRAGMENTADDSERVICECALL = 28;

  private static final int LAYOUT_FRAGMENTADDSYSTEM = 29;

  private static final int LAYOUT_FRAGMENTCCSIGNATURE = 30;

  private static final int LAYOUT_FRAGMENTCOMPANYFILES = 31;

  private static final int LAYOUT_FRAGMENTCOMPONENTEDIT = 32;

  private static final int LAYOUT_FRAGMENTCREATESERVICECALL = 33;

  private static final int LAYOUT_FRAGMENTCUSTOMERADDEDIT = 34;

  private static final int LAYOUT_FRAGMENTCUSTOMERDETAILS = 35;

  private static final int LAYOUT_FRAGMENTCUSTOMERDOWNLOAD = 36;

  private static final int LAYOUT_FRAGMENTCUSTOMERFILES = 37;

  private static final int LAYOUT_FRAGMENTCUSTOMERFILESADD = 38;

  private static final int LAYOUT_FRAGMENTCUSTOMERINFO = 39;

  private static final int LAYOUT_FRAGMENTCUSTOMERLIST = 40;

  private static final int LAYOUT_FRAGMENTDIAGNOSTICADD = 41;

  private static final int LAYOUT_FRAGMENTDIAGNOSTICPHOTOS = 42;

  /**
   * Declared between 42 and 43 but holding 44. The declarations here follow the constant names,
   * where DIAGNOSTICSADDEDIT sorts before DIAGNOSTICSIGNATURE. The values follow the file names in
   * the put list below, where fragment_diagnostic_signature comes first and takes 43. Only the
   * values count for routing and for the switch labels, and both land in the first helper since
   * (44 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTDIAGNOSTICSADDEDIT = 44;

  private static final int LAYOUT_FRAGMENTDIAGNOSTICSIGNATURE = 43;

  private static final int LAYOUT_FRAGMENTDIAGNOSTICSLIST = 45;

  private static final int LAYOUT_FRAGMENTEMAIL = 46;

  private static final int LAYOUT_FRAGMENTEQUIPMENTADDEDIT = 47;

  private static final int LAYOUT_FRAGMENTEQUIPMENTLIST = 48;

  private static final int LAYOUT_FRAGMENTEQUIPMENTPHOTOS = 49;

  /**
   * The last number the first helper serves: (50 - 1) / 50 = 0, while 51 would give 1. Any value
   * moved across a multiple of 50 changes helpers. The constant and the switch that holds its case
   * must therefore change together, or the id would be routed to a helper without a matching case
   * and getDataBinder would return null for a layout it does know.
   */
  private static final int LAYOUT_FRAGMENTESMLIST = 50;

  /**
   * Opens the second block: (51 - 1) / 50 = 1. fragment_esm_proposal_view is therefore the first
   * case of internalGetViewDataBinding1, while fragment_esm_list, one number lower, is the last
   * case of internalGetViewDataBinding0, even though both belong to the same fragment_esm_ pair.
   */
  private static final int LAYOUT_FRAGMENTESMPROPOSALVIEW = 51;

  private static final int LAYOUT_FRAGMENTFILTERSIZEADD = 52;

  private static final int LAYOUT_FRAGMENTFILTERSIZELIST = 53;

  private static final int LAYOUT_FRAGMENTFILTERTYPEADD = 54;

  private static final int LAYOUT_FRAGMENTGENERICCALL = 55;

  private static final int LAYOUT_FRAGMENTHELP = 56;

  private static final int LAYOUT_FRAGMENTHOME = 57;

  private static final int LAYOUT_FRAGMENTINVOICEADDBUNDLE = 58;

  private static final int LAYOUT_FRAGMENTINVOICEADDCOUPON = 59;

  private static final int LAYOUT_FRAGMENTINVOICEADDNEWREPAIR = 60;

  private static final int LAYOUT_FRAGMENTINVOICEADDPART = 61;

  /**
   * The add_renew_sa steps take six consecutive numbers, 62 to 67, one per step file, each with
   * its own tag string and binding class. (67 - 1) / 50 = 1 keeps all six in the second helper. A
   * view inflated from one step file can only be bound by that step's case, because each case
   * accepts only its own step's tag.
   */
  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP1 = 62;

  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP2 = 63;

  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP3 = 64;

  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP4 = 65;

  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP5 = 66;

  private static final int LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP6 = 67;

  private static final int LAYOUT_FRAGMENTINVOICEADDSYSTEMREPAIR = 68;

  private static final int LAYOUT_FRAGMENTINVOICEADDTOCART = 69;

  private static final int LAYOUT_FRAGMENTINVOICEBUNDLEEDIT = 70;

  private static final int LAYOUT_FRAGMENTINVOICEBUNDLEITEMDETAILS = 71;

  private static final int LAYOUT_FRAGMENTINVOICECARTDELETEDECLINE = 72;

  private static final int LAYOUT_FRAGMENTINVOICECLONEBUNDLE = 73;

  private static final int LAYOUT_FRAGMENTINVOICEEDITADDRENEWPRESA = 74;

  private static final int LAYOUT_FRAGMENTINVOICEEDITBILLINGADDRESS = 75;

  private static final int LAYOUT_FRAGMENTINVOICEEDITBILLINGTERMS = 76;

  private static final int LAYOUT_FRAGMENTINVOICEEDITDIAGREFNO = 77;

  private static final int LAYOUT_FRAGMENTINVOICEEDITDIAGNOSTIC = 78;

  private static final int LAYOUT_FRAGMENTINVOICEEDITFINANCE = 79;

  private static final int LAYOUT_FRAGMENTINVOICEEDITPO = 80;

  private static final int LAYOUT_FRAGMENTINVOICEEDITPRICE = 81;

  private static final int LAYOUT_FRAGMENTINVOICEEDITRECURRING = 82;

  private static final int LAYOUT_FRAGMENTINVOICEEDITSALESTAX = 83;

  private static final int LAYOUT_FRAGMENTINVOICEEDITSERVICEADDRESS = 84;

  private static final int LAYOUT_FRAGMENTINVOICEEDITSERVICECALLTYPE = 85;

  private static final int LAYOUT_FRAGMENTINVOICEEDITTAG = 86;

  private static final int LAYOUT_FRAGMENTINVOICELIST = 87;

  private static final int LAYOUT_FRAGMENTINVOICENOEDIT = 88;

  private static final int LAYOUT_FRAGMENTINVOICEPAYMENT = 89;

  /**
   * A second family of step layouts, without add_ in the name, covering steps 2 to 6 only as 90 to
   * 94. This family has five entries in each table against six for the add_renew_sa family. Its
   * binding classes are distinct from the add_ ones with the same step numbers, and all five stay
   * in the second helper, since (94 - 1) / 50 = 1.
   */
  private static final int LAYOUT_FRAGMENTINVOICERENEWSASTEP2 = 90;

  private static final int LAYOUT_FRAGMENTINVOICERENEWSASTEP3 = 91;

  private static final int LAYOUT_FRAGMENTINVOICERENEWSASTEP4 = 92;

  private static final int LAYOUT_FRAGMENTINVOICERENEWSASTEP5 = 93;

  private static final int LAYOUT_FRAGMENTINVOICERENEWSASTEP6 = 94;

  private static final int LAYOUT_FRAGMENTINVOICESATUNEUP = 95;

  private static final int LAYOUT_FRAGMENTINVOICEVIEW = 96;

  private static final int LAYOUT_FRAGMENTINVOICEVIEWBUNDLE = 97;

  private static final int LAYOUT_FRAGMENTLOCATIONADDEDIT = 98;

  private static final int LAYOUT_FRAGMENTNOTESADDEDIT = 99;

  /**
   * Closes the second block: (100 - 1) / 50 = 1. fragment_notes_list is therefore the last case of
   * internalGetViewDataBinding1, and the very next number, 101, starts the third helper.
   */
  private static final int LAYOUT_FRAGMENTNOTESLIST = 100;

  /**
   * Opens the third block: (101 - 1) / 50 = 2, so fragment_part_detail_view is the first case of
   * internalGetViewDataBinding2. The remaining fragment_ layouts, 101 to 122, all share this
   * helper with the item_ layouts that follow.
   */
  private static final int LAYOUT_FRAGMENTPARTDETAILVIEW = 101;

  private static final int LAYOUT_FRAGMENTPHONEAPPNOTEEDIT = 102;

  private static final int LAYOUT_FRAGMENTRECURRINGGENERICCALL = 103;

  private static final int LAYOUT_FRAGMENTREPAIR = 104;

  private static final int LAYOUT_FRAGMENTREPAIRDETAILSVIEW = 105;

  private static final int LAYOUT_FRAGMENTREPAIRSELECTCUSTOMER = 106;

  private static final int LAYOUT_FRAGMENTREPAIRTASKADDTOCART = 107;

  private static final int LAYOUT_FRAGMENTREPAIRTASKVIEW = 108;

  private static final int LAYOUT_FRAGMENTSCHEDULEDETAILS = 109;

  private static final int LAYOUT_FRAGMENTSCHEDULEDRIVINGDIRECTION = 110;

  private static final int LAYOUT_FRAGMENTSCHEDULEEDITSUMMARY = 111;

  private static final int LAYOUT_FRAGMENTSCHEDULESENTTECHADDRESS = 112;

  private static final int LAYOUT_FRAGMENTSEARCHCUSTOMER = 113;

  private static final int LAYOUT_FRAGMENTSELECTDIAGNOSTIC = 114;

  private static final int LAYOUT_FRAGMENTSELECTINVOICE = 115;

  private static final int LAYOUT_FRAGMENTSERVICEAGREEMENTLIST = 116;

  private static final int LAYOUT_FRAGMENTSERVICECALLLIST = 117;

  private static final int LAYOUT_FRAGMENTSERVICECALLTYPE = 118;

  private static final int LAYOUT_FRAGMENTSMS = 119;

  private static final int LAYOUT_FRAGMENTSYSTEMLIST = 120;

  private static final int LAYOUT_FRAGMENTTEXTLOG = 121;

  private static final int LAYOUT_FRAGMENTTODOLIST = 122;

  /**
   * invoice_detail_layout_phone sits at 123, between the fragment_ and item_ runs. (123 - 1) / 50
   * = 2 puts it in the third helper alongside both of them, so its case appears in
   * internalGetViewDataBinding2 right after fragment_todo_list.
   */
  private static final int LAYOUT_INVOICEDETAILLAYOUTPHONE = 123;

  /**
   * The item_ layouts hold 124 to 151 and straddle a block boundary. Numbers 124 to 150 give an
   * index of 2 and go to internalGetViewDataBinding2, while item_view_bundle at 151 gives (151 -
   * 1) / 50 = 3 and becomes the first case of internalGetViewDataBinding3. The item_ layouts are
   * therefore split over two helpers.
   */
  private static final int LAYOUT_ITEMCUSTOMERFILESLIST = 124;

  private static final int LAYOUT_ITEMCUSTOMERLIST = 125;

  private static final int LAYOUT_ITEMCUSTOMERTABLES = 126;

  private static final int LAYOUT_ITEMDIAGCOMPONENT = 127;

  private static final int LAYOUT_ITEMDIAGNOSTICIMAGE = 128;

  private static final int LAYOUT_ITEMDIAGNOSTICSLIST = 129;

  private static final int LAYOUT_ITEMEQUIPMENTIMAGE = 130;

  private static final int LAYOUT_ITEMEQUIPMENTLIST = 131;

  private static final int LAYOUT_ITEMEQUIPMENTPHOTO = 132;

  private static final int LAYOUT_ITEMFILTERLIST = 133;

  private static final int LAYOUT_ITEMHOMEMENU = 134;

  private static final int LAYOUT_ITEMINVOICELIST = 135;

  private static final int LAYOUT_ITEMNOTESLIST = 136;

  private static final int LAYOUT_ITEMPARTDETAILS = 137;

  private static final int LAYOUT_ITEMPROPOSALLIST = 138;

  private static final int LAYOUT_ITEMRECENTACTIVITY = 139;

  private static final int LAYOUT_ITEMRECURRINGERROR = 140;

  private static final int LAYOUT_ITEMREPAIRCATEGORY = 141;

  private static final int LAYOUT_ITEMREPAIRCUSTOMERLIST = 142;

  private static final int LAYOUT_ITEMREPAIRDETAILS = 143;

  private static final int LAYOUT_ITEMREPAIRTASK = 144;

  private static final int LAYOUT_ITEMSCHEDULELIST = 145;

  private static final int LAYOUT_ITEMSERVICEAGREEMENTLIST = 146;

  private static final int LAYOUT_ITEMSINGLETEXTVIEW = 147;

  private static final int LAYOUT_ITEMSYSTEMEQUIPLIST = 148;

  private static final int LAYOUT_ITEMTEXTLOG = 149;

  /**
   * Last number of the third block: (150 - 1) / 50 = 2, the fraction dropped by integer division.
   * item_todo_list is therefore the final case of internalGetViewDataBinding2.
   */
  private static final int LAYOUT_ITEMTODOLIST = 150;

  /**
   * First number of the fourth and last block: (151 - 1) / 50 = 3. This helper's block is the only
   * one not full, holding 28 numbers, 151 to 178, of a possible 50.
   */
  private static final int LAYOUT_ITEMVIEWBUNDLE = 151;

  /**
   * The four customer add/edit part layouts and layout_location_add_edit take 152 to 156. Each has
   * one binding class and one accepted tag, and all five are handled by the fourth helper.
   */
  private static final int LAYOUT_LAYOUTCUSTOMERADDEDITPART1 = 152;

  private static final int LAYOUT_LAYOUTCUSTOMERADDEDITPART2 = 153;

  private static final int LAYOUT_LAYOUTCUSTOMERADDEDITPART3 = 154;

  private static final int LAYOUT_LAYOUTCUSTOMERADDEDITPART4 = 155;

  private static final int LAYOUT_LAYOUTLOCATIONADDEDIT = 156;

  private static final int LAYOUT_MENUTODOOPTIONS = 157;

  /**
   * Ten payment_ entry layouts occupy 158 to 167. Each has its own tag string and binding class.
   * None has a layout-sw600dp variant, so each of their cases in internalGetViewDataBinding3
   * accepts exactly one tag and throws for any other.
   */
  private static final int LAYOUT_PAYMENTCASHENTRYLAYOUT = 158;

  private static final int LAYOUT_PAYMENTCCOTHERENTRYLAYOUT = 159;

  private static final int LAYOUT_PAYMENTCHECKENTRYLAYOUT = 160;

  private static final int LAYOUT_PAYMENTECRYPTLAYOUT = 161;

  private static final int LAYOUT_PAYMENTECRYPTREADERLAYOUT = 162;

  private static final int LAYOUT_PAYMENTGENIUSENTRYLAYOUT = 163;

  private static final int LAYOUT_PAYMENTGENIUSMINIENTRYLAYOUT = 164;

  private static final int LAYOUT_PAYMENTINVOICEDETAILLAYOUT = 165;

  private static final int LAYOUT_PAYMENTMANUALSWIPEENTRYLAYOUT = 166;

  private static final int LAYOUT_PAYMENTOTHERENTRYLAYOUT = 167;

  /**
   * The phone_app_ layouts take 168 to 174, seven consecutive numbers, all in the fourth helper
   * and each with a single accepted tag.
   */
  private static final int LAYOUT_PHONEAPPCOUPONITEM = 168;

  private static final int LAYOUT_PHONEAPPDIAGNOSTICLISTITEM = 169;

  private static final int LAYOUT_PHONEAPPDIAGNOSTICMAINLISTITEM = 170;

  private static final int LAYOUT_PHONEAPPINVOICEAMOUNTBREAKUPVIEW = 171;

  private static final int LAYOUT_PHONEAPPSASIGNATURE = 172;

  private static final int LAYOUT_PHONEAPPWORKAUTHSIGNATURE = 173;

  private static final int LAYOUT_PHONEAPPWORKCOMPSIGNATURE = 174;

  private static final int LAYOUT_POPUPLAYOUTSEARCHABLE = 175;

  /**
   * reschedule_confirmation_dialog has a layout-sw600dp file as well. Both versions share 176, and
   * the tag decides whether internalGetViewDataBinding3 builds
   * RescheduleConfirmationDialogBindingImpl or RescheduleConfirmationDialogBindingSw600dpImpl.
   */
  private static final int LAYOUT_RESCHEDULECONFIRMATIONDIALOG = 176;

  private static final int LAYOUT_SELECTSERVICECALLTYPE = 177;

  private static final int LAYOUT_TODOADDTASK = 178;

  /**
   * Translates a layout constant into the internal number used by the switches. The initial
   * capacity of 178 equals the number of puts in the static block, so filling it needs no
   * regrowth. SparseIntArray keeps its keys sorted and finds one by binary search, so a lookup
   * among 178 keys takes about eight comparisons. A key that was never put reads back as 0, a
   * value no internal number uses.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(178);

  static {
    // Runs once when the class initializes, before getDataBinder can read the table. The four
    // layout-sw600dp variants have no separate entries here, because a layout and its sw600dp
    // version share one layout constant; a second put would land on the same key with the same
    // number. In this list the values ascend with the file names, from 1 to 178.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_phone_app_main, LAYOUT_ACTIVITYPHONEAPPMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_todo_list, LAYOUT_ACTIVITYTODOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_appmt_calender, LAYOUT_ACTIVITYVIEWAPPMTCALENDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_generic_call, LAYOUT_ADDGENERICCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_recurring_call, LAYOUT_ADDRECURRINGCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.add_service_call, LAYOUT_ADDSERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_search_customer, LAYOUT_APPTSEARCHCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_select_customer_location, LAYOUT_APPTSELECTCUSTOMERLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_history, LAYOUT_APPTTBLROWHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_history_sub, LAYOUT_APPTTBLROWHISTORYSUB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_open_invoice, LAYOUT_APPTTBLROWOPENINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_open_service_call, LAYOUT_APPTTBLROWOPENSERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_pre_survey, LAYOUT_APPTTBLROWPRESURVEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recommendations, LAYOUT_APPTTBLROWRECOMMENDATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_1, LAYOUT_APPTTBLROWRECURRENCEPATTERN1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_2, LAYOUT_APPTTBLROWRECURRENCEPATTERN2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_3, LAYOUT_APPTTBLROWRECURRENCEPATTERN3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.appt_tbl_row_recurrence_pattern_4, LAYOUT_APPTTBLROWRECURRENCEPATTERN4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.create_service_call_dlg, LAYOUT_CREATESERVICECALLDLG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.customer_search_list_item, LAYOUT_CUSTOMERSEARCHLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_bundle, LAYOUT_DIALOGEDITBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_recurring_errors, LAYOUT_DIALOGRECURRINGERRORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_list_item, LAYOUT_FOLDERLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_equipment, LAYOUT_FRAGMENTADDEQUIPMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_filter_size, LAYOUT_FRAGMENTADDFILTERSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_service_call, LAYOUT_FRAGMENTADDSERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_system, LAYOUT_FRAGMENTADDSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_cc_signature, LAYOUT_FRAGMENTCCSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_files, LAYOUT_FRAGMENTCOMPANYFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_component_edit, LAYOUT_FRAGMENTCOMPONENTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_service_call, LAYOUT_FRAGMENTCREATESERVICECALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_add_edit, LAYOUT_FRAGMENTCUSTOMERADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_details, LAYOUT_FRAGMENTCUSTOMERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_download, LAYOUT_FRAGMENTCUSTOMERDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_files, LAYOUT_FRAGMENTCUSTOMERFILES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_files_add, LAYOUT_FRAGMENTCUSTOMERFILESADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_info, LAYOUT_FRAGMENTCUSTOMERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_customer_list, LAYOUT_FRAGMENTCUSTOMERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diagnostic_add, LAYOUT_FRAGMENTDIAGNOSTICADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diagnostic_photos, LAYOUT_FRAGMENTDIAGNOSTICPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diagnostic_signature, LAYOUT_FRAGMENTDIAGNOSTICSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diagnostics_add_edit, LAYOUT_FRAGMENTDIAGNOSTICSADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_diagnostics_list, LAYOUT_FRAGMENTDIAGNOSTICSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email, LAYOUT_FRAGMENTEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipment_add_edit, LAYOUT_FRAGMENTEQUIPMENTADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipment_list, LAYOUT_FRAGMENTEQUIPMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_equipment_photos, LAYOUT_FRAGMENTEQUIPMENTPHOTOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_esm_list, LAYOUT_FRAGMENTESMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_esm_proposal_view, LAYOUT_FRAGMENTESMPROPOSALVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_size_add, LAYOUT_FRAGMENTFILTERSIZEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_size_list, LAYOUT_FRAGMENTFILTERSIZELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_type_add, LAYOUT_FRAGMENTFILTERTYPEADD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generic_call, LAYOUT_FRAGMENTGENERICCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_help, LAYOUT_FRAGMENTHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_bundle, LAYOUT_FRAGMENTINVOICEADDBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_coupon, LAYOUT_FRAGMENTINVOICEADDCOUPON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_new_repair, LAYOUT_FRAGMENTINVOICEADDNEWREPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_part, LAYOUT_FRAGMENTINVOICEADDPART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step1, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step2, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step3, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step4, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step5, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_renew_sa_step6, LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_system_repair, LAYOUT_FRAGMENTINVOICEADDSYSTEMREPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_add_to_cart, LAYOUT_FRAGMENTINVOICEADDTOCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_bundle_edit, LAYOUT_FRAGMENTINVOICEBUNDLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_bundle_item_details, LAYOUT_FRAGMENTINVOICEBUNDLEITEMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_cart_delete_decline, LAYOUT_FRAGMENTINVOICECARTDELETEDECLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_clone_bundle, LAYOUT_FRAGMENTINVOICECLONEBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_add_renew_pre_sa, LAYOUT_FRAGMENTINVOICEEDITADDRENEWPRESA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_billing_address, LAYOUT_FRAGMENTINVOICEEDITBILLINGADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_billing_terms, LAYOUT_FRAGMENTINVOICEEDITBILLINGTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_diag_ref_no, LAYOUT_FRAGMENTINVOICEEDITDIAGREFNO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_diagnostic, LAYOUT_FRAGMENTINVOICEEDITDIAGNOSTIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_finance, LAYOUT_FRAGMENTINVOICEEDITFINANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_po, LAYOUT_FRAGMENTINVOICEEDITPO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_price, LAYOUT_FRAGMENTINVOICEEDITPRICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_recurring, LAYOUT_FRAGMENTINVOICEEDITRECURRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_sales_tax, LAYOUT_FRAGMENTINVOICEEDITSALESTAX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_service_address, LAYOUT_FRAGMENTINVOICEEDITSERVICEADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_service_call_type, LAYOUT_FRAGMENTINVOICEEDITSERVICECALLTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_edit_tag, LAYOUT_FRAGMENTINVOICEEDITTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_list, LAYOUT_FRAGMENTINVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_no_edit, LAYOUT_FRAGMENTINVOICENOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_payment, LAYOUT_FRAGMENTINVOICEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_renew_sa_step2, LAYOUT_FRAGMENTINVOICERENEWSASTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_renew_sa_step3, LAYOUT_FRAGMENTINVOICERENEWSASTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_renew_sa_step4, LAYOUT_FRAGMENTINVOICERENEWSASTEP4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_renew_sa_step5, LAYOUT_FRAGMENTINVOICERENEWSASTEP5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_renew_sa_step6, LAYOUT_FRAGMENTINVOICERENEWSASTEP6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_sa_tune_up, LAYOUT_FRAGMENTINVOICESATUNEUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_view, LAYOUT_FRAGMENTINVOICEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invoice_view_bundle, LAYOUT_FRAGMENTINVOICEVIEWBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_add_edit, LAYOUT_FRAGMENTLOCATIONADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notes_add_edit, LAYOUT_FRAGMENTNOTESADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notes_list, LAYOUT_FRAGMENTNOTESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_part_detail_view, LAYOUT_FRAGMENTPARTDETAILVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_app_note_edit, LAYOUT_FRAGMENTPHONEAPPNOTEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recurring_generic_call, LAYOUT_FRAGMENTRECURRINGGENERICCALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repair, LAYOUT_FRAGMENTREPAIR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repair_details_view, LAYOUT_FRAGMENTREPAIRDETAILSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repair_select_customer, LAYOUT_FRAGMENTREPAIRSELECTCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repair_task_add_to_cart, LAYOUT_FRAGMENTREPAIRTASKADDTOCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_repair_task_view, LAYOUT_FRAGMENTREPAIRTASKVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule_details, LAYOUT_FRAGMENTSCHEDULEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule_driving_direction, LAYOUT_FRAGMENTSCHEDULEDRIVINGDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule_edit_summary, LAYOUT_FRAGMENTSCHEDULEEDITSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_schedule_sent_tech_address, LAYOUT_FRAGMENTSCHEDULESENTTECHADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_customer, LAYOUT_FRAGMENTSEARCHCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_diagnostic, LAYOUT_FRAGMENTSELECTDIAGNOSTIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_invoice, LAYOUT_FRAGMENTSELECTINVOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_agreement_list, LAYOUT_FRAGMENTSERVICEAGREEMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_call_list, LAYOUT_FRAGMENTSERVICECALLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_call_type, LAYOUT_FRAGMENTSERVICECALLTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sms, LAYOUT_FRAGMENTSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_system_list, LAYOUT_FRAGMENTSYSTEMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_text_log, LAYOUT_FRAGMENTTEXTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_todo_list, LAYOUT_FRAGMENTTODOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.invoice_detail_layout_phone, LAYOUT_INVOICEDETAILLAYOUTPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_files_list, LAYOUT_ITEMCUSTOMERFILESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_list, LAYOUT_ITEMCUSTOMERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_customer_tables, LAYOUT_ITEMCUSTOMERTABLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diag_component, LAYOUT_ITEMDIAGCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diagnostic_image, LAYOUT_ITEMDIAGNOSTICIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_diagnostics_list, LAYOUT_ITEMDIAGNOSTICSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_equipment_image, LAYOUT_ITEMEQUIPMENTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_equipment_list, LAYOUT_ITEMEQUIPMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_equipment_photo, LAYOUT_ITEMEQUIPMENTPHOTO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_list, LAYOUT_ITEMFILTERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_menu, LAYOUT_ITEMHOMEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_invoice_list, LAYOUT_ITEMINVOICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notes_list, LAYOUT_ITEMNOTESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_part_details, LAYOUT_ITEMPARTDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_proposal_list, LAYOUT_ITEMPROPOSALLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recent_activity, LAYOUT_ITEMRECENTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_recurring_error, LAYOUT_ITEMRECURRINGERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_repair_category, LAYOUT_ITEMREPAIRCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_repair_customer_list, LAYOUT_ITEMREPAIRCUSTOMERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_repair_details, LAYOUT_ITEMREPAIRDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_repair_task, LAYOUT_ITEMREPAIRTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_schedule_list, LAYOUT_ITEMSCHEDULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_agreement_list, LAYOUT_ITEMSERVICEAGREEMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_textview, LAYOUT_ITEMSINGLETEXTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_system_equip_list, LAYOUT_ITEMSYSTEMEQUIPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_log, LAYOUT_ITEMTEXTLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_todo_list, LAYOUT_ITEMTODOLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_bundle, LAYOUT_ITEMVIEWBUNDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_add_edit_part1, LAYOUT_LAYOUTCUSTOMERADDEDITPART1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_add_edit_part2, LAYOUT_LAYOUTCUSTOMERADDEDITPART2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_add_edit_part3, LAYOUT_LAYOUTCUSTOMERADDEDITPART3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_customer_add_edit_part4, LAYOUT_LAYOUTCUSTOMERADDEDITPART4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_location_add_edit, LAYOUT_LAYOUTLOCATIONADDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.menu_todo_options, LAYOUT_MENUTODOOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_cash_entry_layout, LAYOUT_PAYMENTCASHENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_cc_other_entry_layout, LAYOUT_PAYMENTCCOTHERENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_check_entry_layout, LAYOUT_PAYMENTCHECKENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_ecrypt_layout, LAYOUT_PAYMENTECRYPTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_ecrypt_reader_layout, LAYOUT_PAYMENTECRYPTREADERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_genius_entry_layout, LAYOUT_PAYMENTGENIUSENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_genius_mini_entry_layout, LAYOUT_PAYMENTGENIUSMINIENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_invoice_detail_layout, LAYOUT_PAYMENTINVOICEDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_manual_swipe_entry_layout, LAYOUT_PAYMENTMANUALSWIPEENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.payment_other_entry_layout, LAYOUT_PAYMENTOTHERENTRYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_coupon_item, LAYOUT_PHONEAPPCOUPONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_diagnostic_list_item, LAYOUT_PHONEAPPDIAGNOSTICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_diagnostic_main_list_item, LAYOUT_PHONEAPPDIAGNOSTICMAINLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_invoice_amount_breakup_view, LAYOUT_PHONEAPPINVOICEAMOUNTBREAKUPVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_sa_signature, LAYOUT_PHONEAPPSASIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_work_auth_signature, LAYOUT_PHONEAPPWORKAUTHSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.phone_app_work_comp_signature, LAYOUT_PHONEAPPWORKCOMPSIGNATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.popup_layout_searchable, LAYOUT_POPUPLAYOUTSEARCHABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.reschedule_confirmation_dialog, LAYOUT_RESCHEDULECONFIRMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_service_call_type, LAYOUT_SELECTSERVICECALLTYPE);
    // The last of the 178 puts. A layout left out of this block is not an error for getDataBinder:
    // its id reads back as 0 and the method returns null. That holds even if InnerLayoutIdLookup
    // lists a tag for it, so adding a layout means adding it to both tables, to the constants, and
    // to the switch of the helper its number selects.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.todo_add_task, LAYOUT_TODOADDTASK);
  }

  /**
   * Builds the binding for one inflated root view. Unknown layout ids return null without
   * inspecting the view at all. For a known id the view must carry a tag, and the helper selected
   * by the internal number compares that tag with the strings its layout accepts. The helper then
   * either constructs the binding or throws IllegalArgumentException. The component argument is
   * passed unchanged to the BindingImpl constructor and is not read here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The test is strictly greater than 0 because 0 is the table's answer for a missing key. No
    // put stores 0 or a negative number, so every listed layout passes and every unlisted one
    // fails.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one this class binds. A view with no
      // tag under an unrelated layout id therefore still gets null rather than an exception.
      final Object tag = view.getTag();
      // A known layout whose view carries no tag cannot match any of the expected strings. The
      // method fails at once with a plain RuntimeException instead of passing a null tag to a
      // helper, so callers see a different exception type for a missing tag than for a mismatched
      // one.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper method covers 50 consecutive internal ids, starting at 1
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked routing: internal number 137 gives 136 / 50 = 2 under integer division and goes to
      // internalGetViewDataBinding2. 151 gives 150 / 50 = 3 and goes to
      // internalGetViewDataBinding3, and 50 gives 49 / 50 = 0. Each helper holds at most 50 cases.
      // An index of 4 or more has no case here and falls through to return null.
      switch(methodIndex) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
        case 3: {
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, or when the computed index
    // has no case in the switch. Callers must be ready for null as well as for the two exceptions
    // above.
    return null;
  }

  /**
   * Serves internal numbers 1 to 50, each of which has a case here. Every case calls equals on the
   * expected string literal with the tag as the argument. A tag that is not a String therefore
   * fails the comparison without a ClassCastException, as does a String naming another layout or
   * folder. Either way the case throws an IllegalArgumentException that names the layout and
   * quotes the tag received.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The switch is on the internal number, so the case labels are the private constants rather
    // than layout constants; the layout id itself is not used inside any helper.
    switch(localizedLayoutId) {
      // Case labels must be distinct compile-time constants. If two constants handled by the same
      // helper held the same value, the switch would not compile, so this switch also checks that
      // the numbers 1 to 50 stay unique.
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        // Expected tags take the form of the resource folder, a slash, the file name and the
        // suffix _0, for example layout/activity_forgot_password_0. The comparison is exact and
        // case-sensitive, so a tag from the layout-sw600dp folder, or with any other suffix, is
        // rejected for this layout.
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ActivityForgotPasswordBindingImpl(component, view);
        }
        // Throwing rather than returning null means a view whose tag belongs to a different layout
        // than the requested id stops the caller here, instead of being handed back as a null
        // binding. The message includes the tag actually received.
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHELP: {
        if ("layout/activity_help_0".equals(tag)) {
          return new ActivityHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_help is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPHONEAPPMAIN: {
        if ("layout/activity_phone_app_main_0".equals(tag)) {
          return new ActivityPhoneAppMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_phone_app_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTODOLIST: {
        if ("layout/activity_todo_list_0".equals(tag)) {
          return new ActivityTodoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_todo_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIEWAPPMTCALENDER: {
        if ("layout/activity_view_appmt_calender_0".equals(tag)) {
          return new ActivityViewAppmtCalenderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_view_appmt_calender is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDGENERICCALL: {
        if ("layout/add_generic_call_0".equals(tag)) {
          return new AddGenericCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_generic_call is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDRECURRINGCALL: {
        if ("layout/add_recurring_call_0".equals(tag)) {
          return new AddRecurringCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_recurring_call is invalid. Received: " + tag);
      }
      case  LAYOUT_ADDSERVICECALL: {
        if ("layout/add_service_call_0".equals(tag)) {
          return new AddServiceCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for add_service_call is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTSEARCHCUSTOMER: {
        if ("layout/appt_search_customer_0".equals(tag)) {
          return new ApptSearchCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_search_customer is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTSELECTCUSTOMERLOCATION: {
        if ("layout/appt_select_customer_location_0".equals(tag)) {
          return new ApptSelectCustomerLocationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_select_customer_location is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWHISTORY: {
        if ("layout/appt_tbl_row_history_0".equals(tag)) {
          return new ApptTblRowHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_history is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWHISTORYSUB: {
        if ("layout/appt_tbl_row_history_sub_0".equals(tag)) {
          return new ApptTblRowHistorySubBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_history_sub is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWOPENINVOICE: {
        if ("layout/appt_tbl_row_open_invoice_0".equals(tag)) {
          return new ApptTblRowOpenInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_open_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWOPENSERVICECALL: {
        if ("layout/appt_tbl_row_open_service_call_0".equals(tag)) {
          return new ApptTblRowOpenServiceCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_open_service_call is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWPRESURVEY: {
        if ("layout/appt_tbl_row_pre_survey_0".equals(tag)) {
          return new ApptTblRowPreSurveyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_pre_survey is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWRECOMMENDATIONS: {
        if ("layout/appt_tbl_row_recommendations_0".equals(tag)) {
          return new ApptTblRowRecommendationsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_recommendations is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWRECURRENCEPATTERN1: {
        if ("layout/appt_tbl_row_recurrence_pattern_1_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_1 is invalid. Received: " + tag);
      }
      case  LAYOUT_APPTTBLROWRECURRENCEPATTERN2: {
        if ("layout/appt_tbl_row_recurrence_pattern_2_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_2 is invalid. Received: " + tag);
      }
      // Recurrence pattern 3 accepts two tags. The layout-sw600dp one builds
      // ApptTblRowRecurrencePattern3BindingSw600dpImpl, and the plain layout one builds
      // ApptTblRowRecurrencePattern3BindingImpl. Both share internal number 19, so the tag alone
      // picks the class. The two strings differ, so at most one check can match and their order
      // does not change the result.
      case  LAYOUT_APPTTBLROWRECURRENCEPATTERN3: {
        if ("layout-sw600dp/appt_tbl_row_recurrence_pattern_3_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern3BindingSw600dpImpl(component, view);
        }
        // Reached when the sw600dp string did not match. If this plain string does not match
        // either, neither variant applies and the exception below is thrown with the rejected tag.
        if ("layout/appt_tbl_row_recurrence_pattern_3_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_3 is invalid. Received: " + tag);
      }
      // Pattern 4 also accepts two tags, but tests the plain layout string first and the sw600dp
      // one second. As with pattern 3 the strings are distinct, so the outcome is the same
      // whichever is tested first.
      case  LAYOUT_APPTTBLROWRECURRENCEPATTERN4: {
        if ("layout/appt_tbl_row_recurrence_pattern_4_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern4BindingImpl(component, view);
        }
        // Builds the Sw600dp binding class for pattern 4, a class separate from
        // ApptTblRowRecurrencePattern4BindingImpl. It does so only when the tag names the
        // layout-sw600dp folder.
        if ("layout-sw600dp/appt_tbl_row_recurrence_pattern_4_0".equals(tag)) {
          return new ApptTblRowRecurrencePattern4BindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for appt_tbl_row_recurrence_pattern_4 is invalid. Received: " + tag);
      }
      case  LAYOUT_CREATESERVICECALLDLG: {
        if ("layout/create_service_call_dlg_0".equals(tag)) {
          return new CreateServiceCallDlgBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for create_service_call_dlg is invalid. Received: " + tag);
      }
      case  LAYOUT_CUSTOMERSEARCHLISTITEM: {
        if ("layout/customer_search_list_item_0".equals(tag)) {
          return new CustomerSearchListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for customer_search_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGEDITBUNDLE: {
        if ("layout/dialog_edit_bundle_0".equals(tag)) {
          return new DialogEditBundleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_edit_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGRECURRINGERRORS: {
        if ("layout/dialog_recurring_errors_0".equals(tag)) {
          return new DialogRecurringErrorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_recurring_errors is invalid. Received: " + tag);
      }
      case  LAYOUT_FOLDERLISTITEM: {
        if ("layout/folder_list_item_0".equals(tag)) {
          return new FolderListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for folder_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDEQUIPMENT: {
        if ("layout/fragment_add_equipment_0".equals(tag)) {
          return new FragmentAddEquipmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_equipment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDFILTERSIZE: {
        if ("layout/fragment_add_filter_size_0".equals(tag)) {
          return new FragmentAddFilterSizeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_filter_size is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDSERVICECALL: {
        if ("layout/fragment_add_service_call_0".equals(tag)) {
          return new FragmentAddServiceCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_service_call is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDSYSTEM: {
        if ("layout/fragment_add_system_0".equals(tag)) {
          return new FragmentAddSystemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_system is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCCSIGNATURE: {
        if ("layout/fragment_cc_signature_0".equals(tag)) {
          return new FragmentCcSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_cc_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYFILES: {
        if ("layout/fragment_company_files_0".equals(tag)) {
          return new FragmentCompanyFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_files is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPONENTEDIT: {
        if ("layout/fragment_component_edit_0".equals(tag)) {
          return new FragmentComponentEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_component_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATESERVICECALL: {
        if ("layout/fragment_create_service_call_0".equals(tag)) {
          return new FragmentCreateServiceCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_service_call is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERADDEDIT: {
        if ("layout/fragment_customer_add_edit_0".equals(tag)) {
          return new FragmentCustomerAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_add_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERDETAILS: {
        if ("layout/fragment_customer_details_0".equals(tag)) {
          return new FragmentCustomerDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERDOWNLOAD: {
        if ("layout/fragment_customer_download_0".equals(tag)) {
          return new FragmentCustomerDownloadBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_download is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERFILES: {
        if ("layout/fragment_customer_files_0".equals(tag)) {
          return new FragmentCustomerFilesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_files is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERFILESADD: {
        if ("layout/fragment_customer_files_add_0".equals(tag)) {
          return new FragmentCustomerFilesAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_files_add is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERINFO: {
        if ("layout/fragment_customer_info_0".equals(tag)) {
          return new FragmentCustomerInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERLIST: {
        if ("layout/fragment_customer_list_0".equals(tag)) {
          return new FragmentCustomerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIAGNOSTICADD: {
        if ("layout/fragment_diagnostic_add_0".equals(tag)) {
          return new FragmentDiagnosticAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diagnostic_add is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIAGNOSTICPHOTOS: {
        if ("layout/fragment_diagnostic_photos_0".equals(tag)) {
          return new FragmentDiagnosticPhotosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diagnostic_photos is invalid. Received: " + tag);
      }
      // Case order here follows the numbers, 43 before 44, which differs from the declaration
      // order of the constants. In a switch the order of cases has no effect on which one matches.
      case  LAYOUT_FRAGMENTDIAGNOSTICSIGNATURE: {
        if ("layout/fragment_diagnostic_signature_0".equals(tag)) {
          return new FragmentDiagnosticSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diagnostic_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIAGNOSTICSADDEDIT: {
        if ("layout/fragment_diagnostics_add_edit_0".equals(tag)) {
          return new FragmentDiagnosticsAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diagnostics_add_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIAGNOSTICSLIST: {
        if ("layout/fragment_diagnostics_list_0".equals(tag)) {
          return new FragmentDiagnosticsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_diagnostics_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEMAIL: {
        if ("layout/fragment_email_0".equals(tag)) {
          return new FragmentEmailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_email is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUIPMENTADDEDIT: {
        if ("layout/fragment_equipment_add_edit_0".equals(tag)) {
          return new FragmentEquipmentAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equipment_add_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUIPMENTLIST: {
        if ("layout/fragment_equipment_list_0".equals(tag)) {
          return new FragmentEquipmentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equipment_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEQUIPMENTPHOTOS: {
        if ("layout/fragment_equipment_photos_0".equals(tag)) {
          return new FragmentEquipmentPhotosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_equipment_photos is invalid. Received: " + tag);
      }
      // The last case of this helper, number 50. fragment_esm_proposal_view at 51 is handled by
      // internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTESMLIST: {
        if ("layout/fragment_esm_list_0".equals(tag)) {
          return new FragmentEsmListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_esm_list is invalid. Received: " + tag);
      }
    }
    // Reached only if a number with no case in this switch is routed here. getDataBinder sends
    // only 1 to 50 to this helper and each of those has a case, so a call here either returns a
    // binding from a case or throws.
    return null;
  }

  /**
   * Serves internal numbers 51 to 100 with the same tag test as internalGetViewDataBinding0. None
   * of these layouts has a layout-sw600dp version, so each case accepts exactly one tag string and
   * builds one binding class. Any other tag, including an sw600dp tag for the same file name,
   * leads to IllegalArgumentException.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    // The case labels run from 51 to 100, one case per number, so every number this helper can
    // receive from getDataBinder matches a case before the final return.
    switch(localizedLayoutId) {
      // The first case of this helper, number 51, directly after the last number served by
      // internalGetViewDataBinding0.
      case  LAYOUT_FRAGMENTESMPROPOSALVIEW: {
        if ("layout/fragment_esm_proposal_view_0".equals(tag)) {
          return new FragmentEsmProposalViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_esm_proposal_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTERSIZEADD: {
        if ("layout/fragment_filter_size_add_0".equals(tag)) {
          return new FragmentFilterSizeAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_size_add is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTERSIZELIST: {
        if ("layout/fragment_filter_size_list_0".equals(tag)) {
          return new FragmentFilterSizeListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_size_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFILTERTYPEADD: {
        if ("layout/fragment_filter_type_add_0".equals(tag)) {
          return new FragmentFilterTypeAddBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_filter_type_add is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGENERICCALL: {
        if ("layout/fragment_generic_call_0".equals(tag)) {
          return new FragmentGenericCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_generic_call is invalid. Received: " + tag);
      }
      // fragment_help is a separate layout from activity_help. They have separate numbers, 56 and
      // 2, separate tags and separate binding classes, and are handled by different helpers.
      case  LAYOUT_FRAGMENTHELP: {
        if ("layout/fragment_help_0".equals(tag)) {
          return new FragmentHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_help is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHOME: {
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDBUNDLE: {
        if ("layout/fragment_invoice_add_bundle_0".equals(tag)) {
          return new FragmentInvoiceAddBundleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDCOUPON: {
        if ("layout/fragment_invoice_add_coupon_0".equals(tag)) {
          return new FragmentInvoiceAddCouponBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_coupon is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDNEWREPAIR: {
        if ("layout/fragment_invoice_add_new_repair_0".equals(tag)) {
          return new FragmentInvoiceAddNewRepairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_new_repair is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDPART: {
        if ("layout/fragment_invoice_add_part_0".equals(tag)) {
          return new FragmentInvoiceAddPartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_part is invalid. Received: " + tag);
      }
      // Each of steps 1 to 6 of the add_renew_sa family has its own case, 62 to 67, accepting only
      // that step's tag. A step 2 tag presented under the step 1 layout id is rejected here rather
      // than bound.
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP1: {
        if ("layout/fragment_invoice_add_renew_sa_step1_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step1 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP2: {
        if ("layout/fragment_invoice_add_renew_sa_step2_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP3: {
        if ("layout/fragment_invoice_add_renew_sa_step3_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step3 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP4: {
        if ("layout/fragment_invoice_add_renew_sa_step4_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step4 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP5: {
        if ("layout/fragment_invoice_add_renew_sa_step5_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step5 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDRENEWSASTEP6: {
        if ("layout/fragment_invoice_add_renew_sa_step6_0".equals(tag)) {
          return new FragmentInvoiceAddRenewSaStep6BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_renew_sa_step6 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDSYSTEMREPAIR: {
        if ("layout/fragment_invoice_add_system_repair_0".equals(tag)) {
          return new FragmentInvoiceAddSystemRepairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_system_repair is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEADDTOCART: {
        if ("layout/fragment_invoice_add_to_cart_0".equals(tag)) {
          return new FragmentInvoiceAddToCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_add_to_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEBUNDLEEDIT: {
        if ("layout/fragment_invoice_bundle_edit_0".equals(tag)) {
          return new FragmentInvoiceBundleEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_bundle_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEBUNDLEITEMDETAILS: {
        if ("layout/fragment_invoice_bundle_item_details_0".equals(tag)) {
          return new FragmentInvoiceBundleItemDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_bundle_item_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICECARTDELETEDECLINE: {
        if ("layout/fragment_invoice_cart_delete_decline_0".equals(tag)) {
          return new FragmentInvoiceCartDeleteDeclineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_cart_delete_decline is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICECLONEBUNDLE: {
        if ("layout/fragment_invoice_clone_bundle_0".equals(tag)) {
          return new FragmentInvoiceCloneBundleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_clone_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITADDRENEWPRESA: {
        if ("layout/fragment_invoice_edit_add_renew_pre_sa_0".equals(tag)) {
          return new FragmentInvoiceEditAddRenewPreSaBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_add_renew_pre_sa is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITBILLINGADDRESS: {
        if ("layout/fragment_invoice_edit_billing_address_0".equals(tag)) {
          return new FragmentInvoiceEditBillingAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_billing_address is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITBILLINGTERMS: {
        if ("layout/fragment_invoice_edit_billing_terms_0".equals(tag)) {
          return new FragmentInvoiceEditBillingTermsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_billing_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITDIAGREFNO: {
        if ("layout/fragment_invoice_edit_diag_ref_no_0".equals(tag)) {
          return new FragmentInvoiceEditDiagRefNoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_diag_ref_no is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITDIAGNOSTIC: {
        if ("layout/fragment_invoice_edit_diagnostic_0".equals(tag)) {
          return new FragmentInvoiceEditDiagnosticBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_diagnostic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITFINANCE: {
        if ("layout/fragment_invoice_edit_finance_0".equals(tag)) {
          return new FragmentInvoiceEditFinanceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_finance is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITPO: {
        if ("layout/fragment_invoice_edit_po_0".equals(tag)) {
          return new FragmentInvoiceEditPoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_po is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITPRICE: {
        if ("layout/fragment_invoice_edit_price_0".equals(tag)) {
          return new FragmentInvoiceEditPriceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_price is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITRECURRING: {
        if ("layout/fragment_invoice_edit_recurring_0".equals(tag)) {
          return new FragmentInvoiceEditRecurringBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_recurring is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITSALESTAX: {
        if ("layout/fragment_invoice_edit_sales_tax_0".equals(tag)) {
          return new FragmentInvoiceEditSalesTaxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_sales_tax is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITSERVICEADDRESS: {
        if ("layout/fragment_invoice_edit_service_address_0".equals(tag)) {
          return new FragmentInvoiceEditServiceAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_service_address is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITSERVICECALLTYPE: {
        if ("layout/fragment_invoice_edit_service_call_type_0".equals(tag)) {
          return new FragmentInvoiceEditServiceCallTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_service_call_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEEDITTAG: {
        if ("layout/fragment_invoice_edit_tag_0".equals(tag)) {
          return new FragmentInvoiceEditTagBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_edit_tag is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICELIST: {
        if ("layout/fragment_invoice_list_0".equals(tag)) {
          return new FragmentInvoiceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICENOEDIT: {
        if ("layout/fragment_invoice_no_edit_0".equals(tag)) {
          return new FragmentInvoiceNoEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_no_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEPAYMENT: {
        if ("layout/fragment_invoice_payment_0".equals(tag)) {
          return new FragmentInvoicePaymentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_payment is invalid. Received: " + tag);
      }
      // Cases for the renew_sa family start at step 2, number 90. Unlike the add_renew_sa family
      // just above, it has no step 1 case.
      case  LAYOUT_FRAGMENTINVOICERENEWSASTEP2: {
        if ("layout/fragment_invoice_renew_sa_step2_0".equals(tag)) {
          return new FragmentInvoiceRenewSaStep2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_renew_sa_step2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICERENEWSASTEP3: {
        if ("layout/fragment_invoice_renew_sa_step3_0".equals(tag)) {
          return new FragmentInvoiceRenewSaStep3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_renew_sa_step3 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICERENEWSASTEP4: {
        if ("layout/fragment_invoice_renew_sa_step4_0".equals(tag)) {
          return new FragmentInvoiceRenewSaStep4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_renew_sa_step4 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICERENEWSASTEP5: {
        if ("layout/fragment_invoice_renew_sa_step5_0".equals(tag)) {
          return new FragmentInvoiceRenewSaStep5BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_renew_sa_step5 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICERENEWSASTEP6: {
        if ("layout/fragment_invoice_renew_sa_step6_0".equals(tag)) {
          return new FragmentInvoiceRenewSaStep6BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_renew_sa_step6 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICESATUNEUP: {
        if ("layout/fragment_invoice_sa_tune_up_0".equals(tag)) {
          return new FragmentInvoiceSaTuneUpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_sa_tune_up is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEVIEW: {
        if ("layout/fragment_invoice_view_0".equals(tag)) {
          return new FragmentInvoiceViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTINVOICEVIEWBUNDLE: {
        if ("layout/fragment_invoice_view_bundle_0".equals(tag)) {
          return new FragmentInvoiceViewBundleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_invoice_view_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCATIONADDEDIT: {
        if ("layout/fragment_location_add_edit_0".equals(tag)) {
          return new FragmentLocationAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_add_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTESADDEDIT: {
        if ("layout/fragment_notes_add_edit_0".equals(tag)) {
          return new FragmentNotesAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notes_add_edit is invalid. Received: " + tag);
      }
      // fragment_notes_list, number 100, closes this helper's range; item_notes_list is a
      // different layout handled by the third helper.
      case  LAYOUT_FRAGMENTNOTESLIST: {
        if ("layout/fragment_notes_list_0".equals(tag)) {
          return new FragmentNotesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_notes_list is invalid. Received: " + tag);
      }
    }
    // Reached only for a routed number with no case. getDataBinder sends only 51 to 100 here, and
    // each of those has a case above.
    return null;
  }

  /**
   * Serves internal numbers 101 to 150: the last fragment_ layouts, invoice_detail_layout_phone,
   * and every item_ layout except item_view_bundle. Each case accepts a single tag string, since
   * none of these layouts has a layout-sw600dp version, and throws IllegalArgumentException for
   * anything else.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // First case of this helper, number 101, following fragment_notes_list at 100 in the
      // previous helper.
      case  LAYOUT_FRAGMENTPARTDETAILVIEW: {
        if ("layout/fragment_part_detail_view_0".equals(tag)) {
          return new FragmentPartDetailViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_part_detail_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHONEAPPNOTEEDIT: {
        if ("layout/fragment_phone_app_note_edit_0".equals(tag)) {
          return new FragmentPhoneAppNoteEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_phone_app_note_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRECURRINGGENERICCALL: {
        if ("layout/fragment_recurring_generic_call_0".equals(tag)) {
          return new FragmentRecurringGenericCallBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recurring_generic_call is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPAIR: {
        if ("layout/fragment_repair_0".equals(tag)) {
          return new FragmentRepairBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repair is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPAIRDETAILSVIEW: {
        if ("layout/fragment_repair_details_view_0".equals(tag)) {
          return new FragmentRepairDetailsViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repair_details_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPAIRSELECTCUSTOMER: {
        if ("layout/fragment_repair_select_customer_0".equals(tag)) {
          return new FragmentRepairSelectCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repair_select_customer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPAIRTASKADDTOCART: {
        if ("layout/fragment_repair_task_add_to_cart_0".equals(tag)) {
          return new FragmentRepairTaskAddToCartBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repair_task_add_to_cart is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTREPAIRTASKVIEW: {
        if ("layout/fragment_repair_task_view_0".equals(tag)) {
          return new FragmentRepairTaskViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_repair_task_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEDETAILS: {
        if ("layout/fragment_schedule_details_0".equals(tag)) {
          return new FragmentScheduleDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEDRIVINGDIRECTION: {
        if ("layout/fragment_schedule_driving_direction_0".equals(tag)) {
          return new FragmentScheduleDrivingDirectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_driving_direction is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULEEDITSUMMARY: {
        if ("layout/fragment_schedule_edit_summary_0".equals(tag)) {
          return new FragmentScheduleEditSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_edit_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSCHEDULESENTTECHADDRESS: {
        if ("layout/fragment_schedule_sent_tech_address_0".equals(tag)) {
          return new FragmentScheduleSentTechAddressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_schedule_sent_tech_address is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHCUSTOMER: {
        if ("layout/fragment_search_customer_0".equals(tag)) {
          return new FragmentSearchCustomerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_customer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTDIAGNOSTIC: {
        if ("layout/fragment_select_diagnostic_0".equals(tag)) {
          return new FragmentSelectDiagnosticBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_diagnostic is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTINVOICE: {
        if ("layout/fragment_select_invoice_0".equals(tag)) {
          return new FragmentSelectInvoiceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_invoice is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVICEAGREEMENTLIST: {
        if ("layout/fragment_service_agreement_list_0".equals(tag)) {
          return new FragmentServiceAgreementListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_agreement_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVICECALLLIST: {
        if ("layout/fragment_service_call_list_0".equals(tag)) {
          return new FragmentServiceCallListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_call_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVICECALLTYPE: {
        if ("layout/fragment_service_call_type_0".equals(tag)) {
          return new FragmentServiceCallTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_call_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSMS: {
        if ("layout/fragment_sms_0".equals(tag)) {
          return new FragmentSmsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSYSTEMLIST: {
        if ("layout/fragment_system_list_0".equals(tag)) {
          return new FragmentSystemListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_system_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTEXTLOG: {
        if ("layout/fragment_text_log_0".equals(tag)) {
          return new FragmentTextLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_text_log is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTODOLIST: {
        if ("layout/fragment_todo_list_0".equals(tag)) {
          return new FragmentTodoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_todo_list is invalid. Received: " + tag);
      }
      case  LAYOUT_INVOICEDETAILLAYOUTPHONE: {
        if ("layout/invoice_detail_layout_phone_0".equals(tag)) {
          return new InvoiceDetailLayoutPhoneBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for invoice_detail_layout_phone is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERFILESLIST: {
        if ("layout/item_customer_files_list_0".equals(tag)) {
          return new ItemCustomerFilesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_files_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERLIST: {
        if ("layout/item_customer_list_0".equals(tag)) {
          return new ItemCustomerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCUSTOMERTABLES: {
        if ("layout/item_customer_tables_0".equals(tag)) {
          return new ItemCustomerTablesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_customer_tables is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIAGCOMPONENT: {
        if ("layout/item_diag_component_0".equals(tag)) {
          return new ItemDiagComponentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_diag_component is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIAGNOSTICIMAGE: {
        if ("layout/item_diagnostic_image_0".equals(tag)) {
          return new ItemDiagnosticImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_diagnostic_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMDIAGNOSTICSLIST: {
        if ("layout/item_diagnostics_list_0".equals(tag)) {
          return new ItemDiagnosticsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_diagnostics_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEQUIPMENTIMAGE: {
        if ("layout/item_equipment_image_0".equals(tag)) {
          return new ItemEquipmentImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_equipment_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEQUIPMENTLIST: {
        if ("layout/item_equipment_list_0".equals(tag)) {
          return new ItemEquipmentListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_equipment_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEQUIPMENTPHOTO: {
        if ("layout/item_equipment_photo_0".equals(tag)) {
          return new ItemEquipmentPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_equipment_photo is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTERLIST: {
        if ("layout/item_filter_list_0".equals(tag)) {
          return new ItemFilterListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMEMENU: {
        if ("layout/item_home_menu_0".equals(tag)) {
          return new ItemHomeMenuBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_menu is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMINVOICELIST: {
        if ("layout/item_invoice_list_0".equals(tag)) {
          return new ItemInvoiceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_invoice_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTESLIST: {
        if ("layout/item_notes_list_0".equals(tag)) {
          return new ItemNotesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notes_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPARTDETAILS: {
        if ("layout/item_part_details_0".equals(tag)) {
          return new ItemPartDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_part_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPROPOSALLIST: {
        if ("layout/item_proposal_list_0".equals(tag)) {
          return new ItemProposalListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_proposal_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECENTACTIVITY: {
        if ("layout/item_recent_activity_0".equals(tag)) {
          return new ItemRecentActivityBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recent_activity is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRECURRINGERROR: {
        if ("layout/item_recurring_error_0".equals(tag)) {
          return new ItemRecurringErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_recurring_error is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREPAIRCATEGORY: {
        if ("layout/item_repair_category_0".equals(tag)) {
          return new ItemRepairCategoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_repair_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREPAIRCUSTOMERLIST: {
        if ("layout/item_repair_customer_list_0".equals(tag)) {
          return new ItemRepairCustomerListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_repair_customer_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREPAIRDETAILS: {
        if ("layout/item_repair_details_0".equals(tag)) {
          return new ItemRepairDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_repair_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREPAIRTASK: {
        if ("layout/item_repair_task_0".equals(tag)) {
          return new ItemRepairTaskBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_repair_task is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCHEDULELIST: {
        if ("layout/item_schedule_list_0".equals(tag)) {
          return new ItemScheduleListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_schedule_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSERVICEAGREEMENTLIST: {
        if ("layout/item_service_agreement_list_0".equals(tag)) {
          return new ItemServiceAgreementListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_service_agreement_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSINGLETEXTVIEW: {
        if ("layout/item_single_textview_0".equals(tag)) {
          return new ItemSingleTextviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_single_textview is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSYSTEMEQUIPLIST: {
        if ("layout/item_system_equip_list_0".equals(tag)) {
          return new ItemSystemEquipListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_system_equip_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTEXTLOG: {
        if ("layout/item_text_log_0".equals(tag)) {
          return new ItemTextLogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_text_log is invalid. Received: " + tag);
      }
      // item_todo_list, number 150, is this helper's last case. item_view_bundle, one higher, is
      // handled by internalGetViewDataBinding3.
      case  LAYOUT_ITEMTODOLIST: {
        if ("layout/item_todo_list_0".equals(tag)) {
          return new ItemTodoListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_todo_list is invalid. Received: " + tag);
      }
    }
    // Reached only for a routed number with no case. The numbers 101 to 150 that getDataBinder
    // sends here each have one.
    return null;
  }

  private final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component,
      View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // First case of the fourth helper, number 151: the item_ layout that spills over from the
      // third block.
      case  LAYOUT_ITEMVIEWBUNDLE: {
        if ("layout/item_view_bundle_0".equals(tag)) {
          return new ItemViewBundleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_bundle is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERADDEDITPART1: {
        if ("layout/layout_customer_add_edit_part1_0".equals(tag)) {
          return new LayoutCustomerAddEditPart1BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_add_edit_part1 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERADDEDITPART2: {
        if ("layout/layout_customer_add_edit_part2_0".equals(tag)) {
          return new LayoutCustomerAddEditPart2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_add_edit_part2 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERADDEDITPART3: {
        if ("layout/layout_customer_add_edit_part3_0".equals(tag)) {
          return new LayoutCustomerAddEditPart3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_add_edit_part3 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCUSTOMERADDEDITPART4: {
        if ("layout/layout_customer_add_edit_part4_0".equals(tag)) {
          return new LayoutCustomerAddEditPart4BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_customer_add_edit_part4 is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTLOCATIONADDEDIT: {
        if ("layout/layout_location_add_edit_0".equals(tag)) {
          return new LayoutLocationAddEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_location_add_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_MENUTODOOPTIONS: {
        if ("layout/menu_todo_options_0".equals(tag)) {
          return new MenuTodoOptionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for menu_todo_options is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTCASHENTRYLAYOUT: {
        if ("layout/payment_cash_entry_layout_0".equals(tag)) {
          return new PaymentCashEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_cash_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTCCOTHERENTRYLAYOUT: {
        if ("layout/payment_cc_other_entry_layout_0".equals(tag)) {
          return new PaymentCcOtherEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_cc_other_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTCHECKENTRYLAYOUT: {
        if ("layout/payment_check_entry_layout_0".equals(tag)) {
          return new PaymentCheckEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_check_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTECRYPTLAYOUT: {
        if ("layout/payment_ecrypt_layout_0".equals(tag)) {
          return new PaymentEcryptLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_ecrypt_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTECRYPTREADERLAYOUT: {
        if ("layout/payment_ecrypt_reader_layout_0".equals(tag)) {
          return new PaymentEcryptReaderLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_ecrypt_reader_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTGENIUSENTRYLAYOUT: {
        if ("layout/payment_genius_entry_layout_0".equals(tag)) {
          return new PaymentGeniusEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_genius_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTGENIUSMINIENTRYLAYOUT: {
        if ("layout/payment_genius_mini_entry_layout_0".equals(tag)) {
          return new PaymentGeniusMiniEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_genius_mini_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTINVOICEDETAILLAYOUT: {
        if ("layout/payment_invoice_detail_layout_0".equals(tag)) {
          return new PaymentInvoiceDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_invoice_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTMANUALSWIPEENTRYLAYOUT: {
        if ("layout/payment_manual_swipe_entry_layout_0".equals(tag)) {
          return new PaymentManualSwipeEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_manual_swipe_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PAYMENTOTHERENTRYLAYOUT: {
        if ("layout/payment_other_entry_layout_0".equals(tag)) {
          return new PaymentOtherEntryLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for payment_other_entry_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPCOUPONITEM: {
        if ("layout/phone_app_coupon_item_0".equals(tag)) {
          return new PhoneAppCouponItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_coupon_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPDIAGNOSTICLISTITEM: {
        if ("layout/phone_app_diagnostic_list_item_0".equals(tag)) {
          return new PhoneAppDiagnosticListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_diagnostic_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPDIAGNOSTICMAINLISTITEM: {
        if ("layout/phone_app_diagnostic_main_list_item_0".equals(tag)) {
          return new PhoneAppDiagnosticMainListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_diagnostic_main_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPINVOICEAMOUNTBREAKUPVIEW: {
        if ("layout/phone_app_invoice_amount_breakup_view_0".equals(tag)) {
          return new PhoneAppInvoiceAmountBreakupViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_invoice_amount_breakup_view is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPSASIGNATURE: {
        if ("layout/phone_app_sa_signature_0".equals(tag)) {
          return new PhoneAppSaSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_sa_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPWORKAUTHSIGNATURE: {
        if ("layout/phone_app_work_auth_signature_0".equals(tag)) {
          return new PhoneAppWorkAuthSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_work_auth_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_PHONEAPPWORKCOMPSIGNATURE: {
        if ("layout/phone_app_work_comp_signature_0".equals(tag)) {
          return new PhoneAppWorkCompSignatureBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for phone_app_work_comp_signature is invalid. Received: " + tag);
      }
      case  LAYOUT_POPUPLAYOUTSEARCHABLE: {
        if ("layout/popup_layout_searchable_0".equals(tag)) {
          return new PopupLayoutSearchableBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for popup_layout_searchable is invalid. Received: " + tag);
      }
      // Accepts two tags. The layout-sw600dp one builds
      // RescheduleConfirmationDialogBindingSw600dpImpl, and the plain one builds
      // RescheduleConfirmationDialogBindingImpl. Both share number 176, and because the strings
      // are distinct, at most one branch can succeed.
      case  LAYOUT_RESCHEDULECONFIRMATIONDIALOG: {
        if ("layout-sw600dp/reschedule_confirmation_dialog_0".equals(tag)) {
          return new RescheduleConfirmationDialogBindingSw600dpImpl(component, view);
        }
        if ("layout/reschedule_confirmation_dialog_0".equals(tag)) {
          return new RescheduleConfirmationDialogBindingImpl(component, view);
        }
        // The message names only reschedule_confirmation_dialog, not the two folders it accepts;
        // the tag that failed both checks follows the word Received.
        throw new IllegalArgumentException("The tag for reschedule_confirmation_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_SELECTSERVICECALLTYPE: {
        if ("layout/select_service_call_type_0".equals(tag)) {
          return new SelectServiceCallTypeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_service_call_type is invalid. Received: " + tag);
      }
      case  LAYOUT_TODOADDTASK: {
        if ("layout/todo_add_task_0".equals(tag)) {
          return new TodoAddTaskBindingImpl(component, view);
        }
        if ("layout-sw600dp/todo_add_task_0".equals(tag)) {
          return new TodoAddTaskBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for todo_add_task is invalid. Received: " + tag);
      }
    }
    // Reached only for a routed number without a case. 151 to 178 each have one, and 179 to 200,
    // which would also route here, are not put in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Takes an array of views instead of one. It translates the layout id the same way as the
   * single-view method and requires a tag on the first view. Its switch lists no internal numbers,
   * so a known layout with a tagged first view also returns null. Null is returned as well for
   * unknown layouts and for a null or empty array, so this method never returns a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before anything else, so a null or zero-length array returns null without consulting
    // the table and without reading views[0], which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method: 0 for a layout constant that was never put,
    // otherwise a number from 1 to 178.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are not inspected. A null
      // tag there throws RuntimeException for a known layout, just as in the single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // This switch has no case labels, so every internal number falls through it and the method
      // reaches return null.
      switch(localizedLayoutId) {
      }
    }
    // Returned for an empty or null array, for an unknown layout id, and for every known layout
    // whose first view has a tag.
    return null;
  }

  /**
   * Reverse of the binding lookup: takes a tag string such as layout/fragment_home_0 and returns
   * the layout constant it was put with in InnerLayoutIdLookup. It returns 0 when the tag is null
   * or not listed. The first call that gets past the null check reads InnerLayoutIdLookup.sKeys,
   * which is when that class initializes and builds its 182-entry map.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is touched, so it alone does not trigger
    // building InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The lookup is an exact String match through HashMap.get. The value is held as an Integer so
    // that a missing key, which reads back as null, can be told apart from a stored constant
    // before unboxing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a variable id to its name through InnerBrLookup. The first call triggers that class's
   * static block, which puts its single entry.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it does not hold, so only 0 returns a string, _all.
    // Every other id returns null, which callers must handle.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers this one names as dependencies: here only the one from the androidx
   * base adapters package. A new list and a new mapper object are created on each call, so a
   * caller can keep or change the list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Fully qualified because it has the same simple name, DataBinderMapperImpl, as this class;
    // importing it would clash with the class being declared.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the variable id names. As a static nested class it is initialized the first time
   * sKeys is read, and in this class that happens only in convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1 for the single entry put below. Keys are variable ids and values are their names.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // The only entry: id 0 maps to the name _all, so a lookup for any other id returns null.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map used by getLayoutId. It is initialized on the first read of
   * sKeys. Java runs a class's initialization once and finishes it before another thread can use
   * the class, so the map is fully filled before any lookup sees it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * 182 entries: one tag for each of the 178 layouts, plus a layout-sw600dp tag for four of
     * them. An initial capacity of 182 makes HashMap allocate 256 buckets, whose resize threshold
     * at the default load factor of 0.75 is 192, so all 182 puts fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(182);

    static {
      // Keys are the exact tag strings the helpers compare against, and values are the layout
      // constants that INTERNAL_LAYOUT_ID_LOOKUP uses as keys. A tag found here therefore leads
      // back through getDataBinder to the very case that accepts it.
      sKeys.put("layout/activity_forgot_password_0", com.britevio.p3phoneapp.R.layout.activity_forgot_password);
      sKeys.put("layout/activity_help_0", com.britevio.p3phoneapp.R.layout.activity_help);
      sKeys.put("layout/activity_phone_app_main_0", com.britevio.p3phoneapp.R.layout.activity_phone_app_main);
      sKeys.put("layout/activity_todo_list_0", com.britevio.p3phoneapp.R.layout.activity_todo_list);
      sKeys.put("layout/activity_view_appmt_calender_0", com.britevio.p3phoneapp.R.layout.activity_view_appmt_calender);
      sKeys.put("layout/add_generic_call_0", com.britevio.p3phoneapp.R.layout.add_generic_call);
      sKeys.put("layout/add_recurring_call_0", com.britevio.p3phoneapp.R.layout.add_recurring_call);
      sKeys.put("layout/add_service_call_0", com.britevio.p3phoneapp.R.layout.add_service_call);
      sKeys.put("layout/appt_search_customer_0", com.britevio.p3phoneapp.R.layout.appt_search_customer);
      sKeys.put("layout/appt_select_customer_location_0", com.britevio.p3phoneapp.R.layout.appt_select_customer_location);
      sKeys.put("layout/appt_tbl_row_history_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_history);
      sKeys.put("layout/appt_tbl_row_history_sub_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_history_sub);
      sKeys.put("layout/appt_tbl_row_open_invoice_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_open_invoice);
      sKeys.put("layout/appt_tbl_row_open_service_call_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_open_service_call);
      sKeys.put("layout/appt_tbl_row_pre_survey_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_pre_survey);
      sKeys.put("layout/appt_tbl_row_recommendations_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recommendations);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_1_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_1);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_2_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_2);
      // The sw600dp and plain tags of recurrence pattern 3 map to one layout constant. getLayoutId
      // cannot report which folder a tag came from; getDataBinder makes that distinction by
      // reading the tag again.
      sKeys.put("layout-sw600dp/appt_tbl_row_recurrence_pattern_3_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_3);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_3_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_3);
      sKeys.put("layout/appt_tbl_row_recurrence_pattern_4_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_4);
      // Pattern 4 is listed plain first, then sw600dp. Since the keys differ, their order in the
      // map has no effect on lookups.
      sKeys.put("layout-sw600dp/appt_tbl_row_recurrence_pattern_4_0", com.britevio.p3phoneapp.R.layout.appt_tbl_row_recurrence_pattern_4);
      sKeys.put("layout/create_service_call_dlg_0", com.britevio.p3phoneapp.R.layout.create_service_call_dlg);
      sKeys.put("layout/customer_search_list_item_0", com.britevio.p3phoneapp.R.layout.customer_search_list_item);
      sKeys.put("layout/dialog_edit_bundle_0", com.britevio.p3phoneapp.R.layout.dialog_edit_bundle);
      sKeys.put("layout/dialog_recurring_errors_0", com.britevio.p3phoneapp.R.layout.dialog_recurring_errors);
      sKeys.put("layout/folder_list_item_0", com.britevio.p3phoneapp.R.layout.folder_list_item);
      sKeys.put("layout/fragment_add_equipment_0", com.britevio.p3phoneapp.R.layout.fragment_add_equipment);
      sKeys.put("layout/fragment_add_filter_size_0", com.britevio.p3phoneapp.R.layout.fragment_add_filter_size);
      sKeys.put("layout/fragment_add_service_call_0", com.britevio.p3phoneapp.R.layout.fragment_add_service_call);
      sKeys.put("layout/fragment_add_system_0", com.britevio.p3phoneapp.R.layout.fragment_add_system);
      sKeys.put("layout/fragment_cc_signature_0", com.britevio.p3phoneapp.R.layout.fragment_cc_signature);
      sKeys.put("layout/fragment_company_files_0", com.britevio.p3phoneapp.R.layout.fragment_company_files);
      sKeys.put("layout/fragment_component_edit_0", com.britevio.p3phoneapp.R.layout.fragment_component_edit);
      sKeys.put("layout/fragment_create_service_call_0", com.britevio.p3phoneapp.R.layout.fragment_create_service_call);
      sKeys.put("layout/fragment_customer_add_edit_0", com.britevio.p3phoneapp.R.layout.fragment_customer_add_edit);
      sKeys.put("layout/fragment_customer_details_0", com.britevio.p3phoneapp.R.layout.fragment_customer_details);
      sKeys.put("layout/fragment_customer_download_0", com.britevio.p3phoneapp.R.layout.fragment_customer_download);
      sKeys.put("layout/fragment_customer_files_0", com.britevio.p3phoneapp.R.layout.fragment_customer_files);
      sKeys.put("layout/fragment_customer_files_add_0", com.britevio.p3phoneapp.R.layout.fragment_customer_files_add);
      sKeys.put("layout/fragment_customer_info_0", com.britevio.p3phoneapp.R.layout.fragment_customer_info);
      sKeys.put("layout/fragment_customer_list_0", com.britevio.p3phoneapp.R.layout.fragment_customer_list);
      sKeys.put("layout/fragment_diagnostic_add_0", com.britevio.p3phoneapp.R.layout.fragment_diagnostic_add);
      sKeys.put("layout/fragment_diagnostic_photos_0", com.britevio.p3phoneapp.R.layout.fragment_diagnostic_photos);
      sKeys.put("layout/fragment_diagnostic_signature_0", com.britevio.p3phoneapp.R.layout.fragment_diagnostic_signature);
      sKeys.put("layout/fragment_diagnostics_add_edit_0", com.britevio.p3phoneapp.R.layout.fragment_diagnostics_add_edit);
      sKeys.put("layout/fragment_diagnostics_list_0", com.britevio.p3phoneapp.R.layout.fragment_diagnostics_list);
      sKeys.put("layout/fragment_email_0", com.britevio.p3phoneapp.R.layout.fragment_email);
      sKeys.put("layout/fragment_equipment_add_edit_0", com.britevio.p3phoneapp.R.layout.fragment_equipment_add_edit);
      sKeys.put("layout/fragment_equipment_list_0", com.britevio.p3phoneapp.R.layout.fragment_equipment_list);
      sKeys.put("layout/fragment_equipment_photos_0", com.britevio.p3phoneapp.R.layout.fragment_equipment_photos);
      sKeys.put("layout/fragment_esm_list_0", com.britevio.p3phoneapp.R.layout.fragment_esm_list);
      sKeys.put("layout/fragment_esm_proposal_view_0", com.britevio.p3phoneapp.R.layout.fragment_esm_proposal_view);
      sKeys.put("layout/fragment_filter_size_add_0", com.britevio.p3phoneapp.R.layout.fragment_filter_size_add);
      sKeys.put("layout/fragment_filter_size_list_0", com.britevio.p3phoneapp.R.layout.fragment_filter_size_list);
      sKeys.put("layout/fragment_filter_type_add_0", com.britevio.p3phoneapp.R.layout.fragment_filter_type_add);
      sKeys.put("layout/fragment_generic_call_0", com.britevio.p3phoneapp.R.layout.fragment_generic_call);
      sKeys.put("layout/fragment_help_0", com.britevio.p3phoneapp.R.layout.fragment_help);
      sKeys.put("layout/fragment_home_0", com.britevio.p3phoneapp.R.layout.fragment_home);
      sKeys.put("layout/fragment_invoice_add_bundle_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_bundle);
      sKeys.put("layout/fragment_invoice_add_coupon_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_coupon);
      sKeys.put("layout/fragment_invoice_add_new_repair_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_new_repair);
      sKeys.put("layout/fragment_invoice_add_part_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_part);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step1_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step1);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step2_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step2);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step3_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step3);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step4_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step4);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step5_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step5);
      sKeys.put("layout/fragment_invoice_add_renew_sa_step6_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_renew_sa_step6);
      sKeys.put("layout/fragment_invoice_add_system_repair_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_system_repair);
      sKeys.put("layout/fragment_invoice_add_to_cart_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_add_to_cart);
      sKeys.put("layout/fragment_invoice_bundle_edit_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_bundle_edit);
      sKeys.put("layout/fragment_invoice_bundle_item_details_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_bundle_item_details);
      sKeys.put("layout/fragment_invoice_cart_delete_decline_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_cart_delete_decline);
      sKeys.put("layout/fragment_invoice_clone_bundle_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_clone_bundle);
      sKeys.put("layout/fragment_invoice_edit_add_renew_pre_sa_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_add_renew_pre_sa);
      sKeys.put("layout/fragment_invoice_edit_billing_address_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_billing_address);
      sKeys.put("layout/fragment_invoice_edit_billing_terms_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_billing_terms);
      sKeys.put("layout/fragment_invoice_edit_diag_ref_no_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_diag_ref_no);
      sKeys.put("layout/fragment_invoice_edit_diagnostic_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_diagnostic);
      sKeys.put("layout/fragment_invoice_edit_finance_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_finance);
      sKeys.put("layout/fragment_invoice_edit_po_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_po);
      sKeys.put("layout/fragment_invoice_edit_price_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_price);
      sKeys.put("layout/fragment_invoice_edit_recurring_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_recurring);
      sKeys.put("layout/fragment_invoice_edit_sales_tax_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_sales_tax);
      sKeys.put("layout/fragment_invoice_edit_service_address_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_service_address);
      sKeys.put("layout/fragment_invoice_edit_service_call_type_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_service_call_type);
      sKeys.put("layout/fragment_invoice_edit_tag_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_edit_tag);
      sKeys.put("layout/fragment_invoice_list_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_list);
      sKeys.put("layout/fragment_invoice_no_edit_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_no_edit);
      sKeys.put("layout/fragment_invoice_payment_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_payment);
      sKeys.put("layout/fragment_invoice_renew_sa_step2_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_renew_sa_step2);
      sKeys.put("layout/fragment_invoice_renew_sa_step3_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_renew_sa_step3);
      sKeys.put("layout/fragment_invoice_renew_sa_step4_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_renew_sa_step4);
      sKeys.put("layout/fragment_invoice_renew_sa_step5_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_renew_sa_step5);
      sKeys.put("layout/fragment_invoice_renew_sa_step6_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_renew_sa_step6);
      sKeys.put("layout/fragment_invoice_sa_tune_up_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_sa_tune_up);
      sKeys.put("layout/fragment_invoice_view_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_view);
      sKeys.put("layout/fragment_invoice_view_bundle_0", com.britevio.p3phoneapp.R.layout.fragment_invoice_view_bundle);
      sKeys.put("layout/fragment_location_add_edit_0", com.britevio.p3phoneapp.R.layout.fragment_location_add_edit);
      sKeys.put("layout/fragment_notes_add_edit_0", com.britevio.p3phoneapp.R.layout.fragment_notes_add_edit);
      sKeys.put("layout/fragment_notes_list_0", com.britevio.p3phoneapp.R.layout.fragment_notes_list);
      sKeys.put("layout/fragment_part_detail_view_0", com.britevio.p3phoneapp.R.layout.fragment_part_detail_view);
      sKeys.put("layout/fragment_phone_app_note_edit_0", com.britevio.p3phoneapp.R.layout.fragment_phone_app_note_edit);
      sKeys.put("layout/fragment_recurring_generic_call_0", com.britevio.p3phoneapp.R.layout.fragment_recurring_generic_call);
      sKeys.put("layout/fragment_repair_0", com.britevio.p3phoneapp.R.layout.fragment_repair);
      sKeys.put("layout/fragment_repair_details_view_0", com.britevio.p3phoneapp.R.layout.fragment_repair_details_view);
      sKeys.put("layout/fragment_repair_select_customer_0", com.britevio.p3phoneapp.R.layout.fragment_repair_select_customer);
      sKeys.put("layout/fragment_repair_task_add_to_cart_0", com.britevio.p3phoneapp.R.layout.fragment_repair_task_add_to_cart);
      sKeys.put("layout/fragment_repair_task_view_0", com.britevio.p3phoneapp.R.layout.fragment_repair_task_view);
      sKeys.put("layout/fragment_schedule_details_0", com.britevio.p3phoneapp.R.layout.fragment_schedule_details);
      sKeys.put("layout/fragment_schedule_driving_direction_0", com.britevio.p3phoneapp.R.layout.fragment_schedule_driving_direction);
      sKeys.put("layout/fragment_schedule_edit_summary_0", com.britevio.p3phoneapp.R.layout.fragment_schedule_edit_summary);
      sKeys.put("layout/fragment_schedule_sent_tech_address_0", com.britevio.p3phoneapp.R.layout.fragment_schedule_sent_tech_address);
      sKeys.put("layout/fragment_search_customer_0", com.britevio.p3phoneapp.R.layout.fragment_search_customer);
      sKeys.put("layout/fragment_select_diagnostic_0", com.britevio.p3phoneapp.R.layout.fragment_select_diagnostic);
      sKeys.put("layout/fragment_select_invoice_0", com.britevio.p3phoneapp.R.layout.fragment_select_invoice);
      sKeys.put("layout/fragment_service_agreement_list_0", com.britevio.p3phoneapp.R.layout.fragment_service_agreement_list);
      sKeys.put("layout/fragment_service_call_list_0", com.britevio.p3phoneapp.R.layout.fragment_service_call_list);
      sKeys.put("layout/fragment_service_call_type_0", com.britevio.p3phoneapp.R.layout.fragment_service_call_type);
      sKeys.put("layout/fragment_sms_0", com.britevio.p3phoneapp.R.layout.fragment_sms);
      sKeys.put("layout/fragment_system_list_0", com.britevio.p3phoneapp.R.layout.fragment_system_list);
      sKeys.put("layout/fragment_text_log_0", com.britevio.p3phoneapp.R.layout.fragment_text_log);
      sKeys.put("layout/fragment_todo_list_0", com.britevio.p3phoneapp.R.layout.fragment_todo_list);
      sKeys.put("layout/invoice_detail_layout_phone_0", com.britevio.p3phoneapp.R.layout.invoice_detail_layout_phone);
      sKeys.put("layout/item_customer_files_list_0", com.britevio.p3phoneapp.R.layout.item_customer_files_list);
      sKeys.put("layout/item_customer_list_0", com.britevio.p3phoneapp.R.layout.item_customer_list);
      sKeys.put("layout/item_customer_tables_0", com.britevio.p3phoneapp.R.layout.item_customer_tables);
      sKeys.put("layout/item_diag_component_0", com.britevio.p3phoneapp.R.layout.item_diag_component);
      sKeys.put("layout/item_diagnostic_image_0", com.britevio.p3phoneapp.R.layout.item_diagnostic_image);
      sKeys.put("layout/item_diagnostics_list_0", com.britevio.p3phoneapp.R.layout.item_diagnostics_list);
      sKeys.put("layout/item_equipment_image_0", com.britevio.p3phoneapp.R.layout.item_equipment_image);
      sKeys.put("layout/item_equipment_list_0", com.britevio.p3phoneapp.R.layout.item_equipment_list);
      sKeys.put("layout/item_equipment_photo_0", com.britevio.p3phoneapp.R.layout.item_equipment_photo);
      sKeys.put("layout/item_filter_list_0", com.britevio.p3phoneapp.R.layout.item_filter_list);
      sKeys.put("layout/item_home_menu_0", com.britevio.p3phoneapp.R.layout.item_home_menu);
      sKeys.put("layout/item_invoice_list_0", com.britevio.p3phoneapp.R.layout.item_invoice_list);
      sKeys.put("layout/item_notes_list_0", com.britevio.p3phoneapp.R.layout.item_notes_list);
      sKeys.put("layout/item_part_details_0", com.britevio.p3phoneapp.R.layout.item_part_details);
      sKeys.put("layout/item_proposal_list_0", com.britevio.p3phoneapp.R.layout.item_proposal_list);
      sKeys.put("layout/item_recent_activity_0", com.britevio.p3phoneapp.R.layout.item_recent_activity);
      sKeys.put("layout/item_recurring_error_0", com.britevio.p3phoneapp.R.layout.item_recurring_error);
      sKeys.put("layout/item_repair_category_0", com.britevio.p3phoneapp.R.layout.item_repair_category);
      sKeys.put("layout/item_repair_customer_list_0", com.britevio.p3phoneapp.R.layout.item_repair_customer_list);
      sKeys.put("layout/item_repair_details_0", com.britevio.p3phoneapp.R.layout.item_repair_details);
      sKeys.put("layout/item_repair_task_0", com.britevio.p3phoneapp.R.layout.item_repair_task);
      sKeys.put("layout/item_schedule_list_0", com.britevio.p3phoneapp.R.layout.item_schedule_list);
      sKeys.put("layout/item_service_agreement_list_0", com.britevio.p3phoneapp.R.layout.item_service_agreement_list);
      sKeys.put("layout/item_single_textview_0", com.britevio.p3phoneapp.R.layout.item_single_textview);
      sKeys.put("layout/item_system_equip_list_0", com.britevio.p3phoneapp.R.layout.item_system_equip_list);
      sKeys.put("layout/item_text_log_0", com.britevio.p3phoneapp.R.layout.item_text_log);
      sKeys.put("layout/item_todo_list_0", com.britevio.p3phoneapp.R.layout.item_todo_list);
      sKeys.put("layout/item_view_bundle_0", com.britevio.p3phoneapp.R.layout.item_view_bundle);
      sKeys.put("layout/layout_customer_add_edit_part1_0", com.britevio.p3phoneapp.R.layout.layout_customer_add_edit_part1);
      sKeys.put("layout/layout_customer_add_edit_part2_0", com.britevio.p3phoneapp.R.layout.layout_customer_add_edit_part2);
      sKeys.put("layout/layout_customer_add_edit_part3_0", com.britevio.p3phoneapp.R.layout.layout_customer_add_edit_part3);
      sKeys.put("layout/layout_customer_add_edit_part4_0", com.britevio.p3phoneapp.R.layout.layout_customer_add_edit_part4);
      sKeys.put("layout/layout_location_add_edit_0", com.britevio.p3phoneapp.R.layout.layout_location_add_edit);
      sKeys.put("layout/menu_todo_options_0", com.britevio.p3phoneapp.R.layout.menu_todo_options);
      sKeys.put("layout/payment_cash_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_cash_entry_layout);
      sKeys.put("layout/payment_cc_other_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_cc_other_entry_layout);
      sKeys.put("layout/payment_check_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_check_entry_layout);
      sKeys.put("layout/payment_ecrypt_layout_0", com.britevio.p3phoneapp.R.layout.payment_ecrypt_layout);
      sKeys.put("layout/payment_ecrypt_reader_layout_0", com.britevio.p3phoneapp.R.layout.payment_ecrypt_reader_layout);
      sKeys.put("layout/payment_genius_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_genius_entry_layout);
      sKeys.put("layout/payment_genius_mini_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_genius_mini_entry_layout);
      sKeys.put("layout/payment_invoice_detail_layout_0", com.britevio.p3phoneapp.R.layout.payment_invoice_detail_layout);
      sKeys.put("layout/payment_manual_swipe_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_manual_swipe_entry_layout);
      sKeys.put("layout/payment_other_entry_layout_0", com.britevio.p3phoneapp.R.layout.payment_other_entry_layout);
      sKeys.put("layout/phone_app_coupon_item_0", com.britevio.p3phoneapp.R.layout.phone_app_coupon_item);
      sKeys.put("layout/phone_app_diagnostic_list_item_0", com.britevio.p3phoneapp.R.layout.phone_app_diagnostic_list_item);
      sKeys.put("layout/phone_app_diagnostic_main_list_item_0", com.britevio.p3phoneapp.R.layout.phone_app_diagnostic_main_list_item);
      sKeys.put("layout/phone_app_invoice_amount_breakup_view_0", com.britevio.p3phoneapp.R.layout.phone_app_invoice_amount_breakup_view);
      sKeys.put("layout/phone_app_sa_signature_0", com.britevio.p3phoneapp.R.layout.phone_app_sa_signature);
      sKeys.put("layout/phone_app_work_auth_signature_0", com.britevio.p3phoneapp.R.layout.phone_app_work_auth_signature);
      sKeys.put("layout/phone_app_work_comp_signature_0", com.britevio.p3phoneapp.R.layout.phone_app_work_comp_signature);
      sKeys.put("layout/popup_layout_searchable_0", com.britevio.p3phoneapp.R.layout.popup_layout_searchable);
      // Both tags of reschedule_confirmation_dialog map to the same layout constant, which the
      // binding lookup then translates to internal number 176.
      sKeys.put("layout-sw600dp/reschedule_confirmation_dialog_0", com.britevio.p3phoneapp.R.layout.reschedule_confirmation_dialog);
      sKeys.put("layout/reschedule_confirmation_dialog_0", com.britevio.p3phoneapp.R.layout.reschedule_confirmation_dialog);
      sKeys.put("layout/select_service_call_type_0", com.britevio.p3phoneapp.R.layout.select_service_call_type);
      sKeys.put("layout/todo_add_task_0", com.britevio.p3phoneapp.R.layout.todo_add_task);
      sKeys.put("layout-sw600dp/todo_add_task_0", com.britevio.p3phoneapp.R.layout.todo_add_task);
    }
  }
}
