/*
 * Declares typed references to every view of the fragment_customer_info layout, a customer detail
 * screen with billing and service addresses, contact details, tags and many labelled values, plus
 * static factories that produce a concrete binding. The protected constructor receives all the
 * views from a subclass that has located them and stores each in a final field. The inflate
 * overloads end in ViewDataBinding.inflateInternal with this layout's id, and the bind overloads
 * end in ViewDataBinding.bind. The overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.britevio.p3phoneapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.britevio.p3phoneapp.R;

/**
 * All fields are final, annotated non-null and assigned exactly once in the constructor. This
 * class never reads them, so setting text, visibility or content is up to callers.
 */
public abstract class FragmentCustomerInfoBinding extends ViewDataBinding {
  /**
   * The billing address rows pair each value view with a Header view: city, state, street 1,
   * street 2 and zip, ten views in all.
   */
  @NonNull
  public final TextView billingCity;

  @NonNull
  public final TextView billingCityHeader;

  @NonNull
  public final TextView billingState;

  @NonNull
  public final TextView billingStateHeader;

  @NonNull
  public final TextView billingStreet1;

  @NonNull
  public final TextView billingStreet1Header;

  @NonNull
  public final TextView billingStreet2;

  @NonNull
  public final TextView billingStreet2Header;

  @NonNull
  public final TextView billingZip;

  @NonNull
  public final TextView billingZipHeader;

  /**
   * glTags is a GridLayout and llTags a LinearLayout. Nothing here adds children to them or
   * changes them beyond holding the references.
   */
  @NonNull
  public final GridLayout glTags;

  /**
   * The only ImageView in this binding.
   */
  @NonNull
  public final ImageView ivActiveSA;

  @NonNull
  public final LinearLayout llTags;

  /**
   * The service address follows the billing pattern of a value view and its Header view, with a
   * location name pair added.
   */
  @NonNull
  public final TextView serviceCity;

  @NonNull
  public final TextView serviceCityHeader;

  @NonNull
  public final TextView serviceLocationName;

  @NonNull
  public final TextView serviceLocationNameHeader;

  @NonNull
  public final TextView serviceState;

  @NonNull
  public final TextView serviceStateHeader;

  @NonNull
  public final TextView serviceStreet1;

  @NonNull
  public final TextView serviceStreet1Header;

  @NonNull
  public final TextView serviceStreet2;

  @NonNull
  public final TextView serviceStreet2Header;

  @NonNull
  public final TextView serviceZip;

  @NonNull
  public final TextView serviceZipHeader;

  /**
   * These five keep the textView prefix and fall between the service fields and tv1 in the
   * constructor's ordering.
   */
  @NonNull
  public final TextView textViewBillingAddHeader;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewGeneralInfoHeader;

  @NonNull
  public final TextView textViewPhone;

  @NonNull
  public final TextView textViewServiceAddHeader;

  /**
   * The numbered TextViews sort as strings, not numbers. That puts tv10, tv11 and tv12 before tv2
   * and tv77 between tv7 and tv8, and the constructor expects them in exactly that order.
   */
  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv10;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tv5;

  @NonNull
  public final TextView tv6;

  @NonNull
  public final TextView tv7;

  @NonNull
  public final TextView tv77;

  @NonNull
  public final TextView tv8;

  @NonNull
  public final TextView tv9;

  /**
   * Many of the remaining values pair with a Header view, for example tvBillingTerms with
   * tvBillingTermsHeader. tvComments, tvCompany, tvCusNum, tvCustomerType, tvLeadSource and the
   * phone and email views have no such partner.
   */
  @NonNull
  public final TextView tvBillingTerms;

  @NonNull
  public final TextView tvBillingTermsHeader;

  @NonNull
  public final TextView tvCommPref;

  @NonNull
  public final TextView tvCommPrefHeader;

  @NonNull
  public final TextView tvComments;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvCreatedDate;

  @NonNull
  public final TextView tvCreatedDateHeader;

  @NonNull
  public final TextView tvCusNum;

  @NonNull
  public final TextView tvCustAlternativePhone;

  @NonNull
  public final TextView tvCustOtherPhone;

  @NonNull
  public final TextView tvCustPrimaryEmail;

  @NonNull
  public final TextView tvCustPrimaryPhone;

  @NonNull
  public final TextView tvCustSecondaryEmail;

  @NonNull
  public final TextView tvCustSecondaryPhone;

  @NonNull
  public final TextView tvCustomerName;

  @NonNull
  public final TextView tvCustomerNameHeader;

  @NonNull
  public final TextView tvCustomerType;

  @NonNull
  public final TextView tvDNS;

  @NonNull
  public final TextView tvDNSHeader;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvFirstNameHeader;

  @NonNull
  public final TextView tvInvTemplate;

  @NonNull
  public final TextView tvInvTemplateHeader;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvLastNameHeader;

  @NonNull
  public final TextView tvLeadSource;

  /**
   * view1 to view6 are held as plain View. Callers can use only View methods on them without a
   * cast.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  /**
   * The parameters follow the fields' string sort order, not their order on screen. Almost all of
   * them are TextView, so a subclass that passes two of them in swapped positions still compiles
   * while binding each field to the wrong view.
   */
  protected FragmentCustomerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView billingCity, TextView billingCityHeader, TextView billingState,
      TextView billingStateHeader, TextView billingStreet1, TextView billingStreet1Header,
      TextView billingStreet2, TextView billingStreet2Header, TextView billingZip,
      TextView billingZipHeader, GridLayout glTags, ImageView ivActiveSA, LinearLayout llTags,
      TextView serviceCity, TextView serviceCityHeader, TextView serviceLocationName,
      TextView serviceLocationNameHeader, TextView serviceState, TextView serviceStateHeader,
      TextView serviceStreet1, TextView serviceStreet1Header, TextView serviceStreet2,
      TextView serviceStreet2Header, TextView serviceZip, TextView serviceZipHeader,
      TextView textViewBillingAddHeader, TextView textViewEmail, TextView textViewGeneralInfoHeader,
      TextView textViewPhone, TextView textViewServiceAddHeader, TextView tv1, TextView tv10,
      TextView tv11, TextView tv12, TextView tv2, TextView tv3, TextView tv4, TextView tv5,
      TextView tv6, TextView tv7, TextView tv77, TextView tv8, TextView tv9, TextView tvBillingTerms,
      TextView tvBillingTermsHeader, TextView tvCommPref, TextView tvCommPrefHeader,
      TextView tvComments, TextView tvCompany, TextView tvCreatedDate,
      TextView tvCreatedDateHeader, TextView tvCusNum, TextView tvCustAlternativePhone,
      TextView tvCustOtherPhone, TextView tvCustPrimaryEmail, TextView tvCustPrimaryPhone,
      TextView tvCustSecondaryEmail, TextView tvCustSecondaryPhone, TextView tvCustomerName,
      TextView tvCustomerNameHeader, TextView tvCustomerType, TextView tvDNS, TextView tvDNSHeader,
      TextView tvFirstName, TextView tvFirstNameHeader, TextView tvInvTemplate,
      TextView tvInvTemplateHeader, TextView tvLastName, TextView tvLastNameHeader,
      TextView tvLeadSource, View view1, View view2, View view3, View view4, View view5,
      View view6) {
    // The superclass receives only the component, the root and the local field count. The view
    // fields are assigned after it returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.billingCity = billingCity;
    this.billingCityHeader = billingCityHeader;
    this.billingState = billingState;
    this.billingStateHeader = billingStateHeader;
    this.billingStreet1 = billingStreet1;
    this.billingStreet1Header = billingStreet1Header;
    this.billingStreet2 = billingStreet2;
    this.billingStreet2Header = billingStreet2Header;
    this.billingZip = billingZip;
    this.billingZipHeader = billingZipHeader;
    this.glTags = glTags;
    this.ivActiveSA = ivActiveSA;
    this.llTags = llTags;
    this.serviceCity = serviceCity;
    this.serviceCityHeader = serviceCityHeader;
    this.serviceLocationName = serviceLocationName;
    this.serviceLocationNameHeader = serviceLocationNameHeader;
    this.serviceState = serviceState;
    this.serviceStateHeader = serviceStateHeader;
    this.serviceStreet1 = serviceStreet1;
    this.serviceStreet1Header = serviceStreet1Header;
    this.serviceStreet2 = serviceStreet2;
    this.serviceStreet2Header = serviceStreet2Header;
    this.serviceZip = serviceZip;
    this.serviceZipHeader = serviceZipHeader;
    this.textViewBillingAddHeader = textViewBillingAddHeader;
    this.textViewEmail = textViewEmail;
    this.textViewGeneralInfoHeader = textViewGeneralInfoHeader;
    this.textViewPhone = textViewPhone;
    this.textViewServiceAddHeader = textViewServiceAddHeader;
    this.tv1 = tv1;
    this.tv10 = tv10;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv77 = tv77;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvBillingTerms = tvBillingTerms;
    this.tvBillingTermsHeader = tvBillingTermsHeader;
    this.tvCommPref = tvCommPref;
    this.tvCommPrefHeader = tvCommPrefHeader;
    this.tvComments = tvComments;
    this.tvCompany = tvCompany;
    this.tvCreatedDate = tvCreatedDate;
    this.tvCreatedDateHeader = tvCreatedDateHeader;
    this.tvCusNum = tvCusNum;
    this.tvCustAlternativePhone = tvCustAlternativePhone;
    this.tvCustOtherPhone = tvCustOtherPhone;
    this.tvCustPrimaryEmail = tvCustPrimaryEmail;
    this.tvCustPrimaryPhone = tvCustPrimaryPhone;
    this.tvCustSecondaryEmail = tvCustSecondaryEmail;
    this.tvCustSecondaryPhone = tvCustSecondaryPhone;
    this.tvCustomerName = tvCustomerName;
    this.tvCustomerNameHeader = tvCustomerNameHeader;
    this.tvCustomerType = tvCustomerType;
    this.tvDNS = tvDNS;
    this.tvDNSHeader = tvDNSHeader;
    this.tvFirstName = tvFirstName;
    this.tvFirstNameHeader = tvFirstNameHeader;
    this.tvInvTemplate = tvInvTemplate;
    this.tvInvTemplateHeader = tvInvTemplateHeader;
    this.tvLastName = tvLastName;
    this.tvLastNameHeader = tvLastNameHeader;
    this.tvLeadSource = tvLeadSource;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.view5 = view5;
    this.view6 = view6;
  }

  @NonNull
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and delegates to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_customer_info under root, attaching only when attachToRoot is true, and
    // returns the binding typed as this class.
    return ViewDataBinding.<FragmentCustomerInfoBinding>inflateInternal(inflater, R.layout.fragment_customer_info, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCustomerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false leaves the tree detached, so the caller must add getRoot()
    // to a container itself.
    return ViewDataBinding.<FragmentCustomerInfoBinding>inflateInternal(inflater, R.layout.fragment_customer_info, null, false, component);
  }

  public static FragmentCustomerInfoBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCustomerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind returns the base binding type for this layout id, so the result is cast
    // down to this class.
    return (FragmentCustomerInfoBinding)bind(component, view, R.layout.fragment_customer_info);
  }
}
