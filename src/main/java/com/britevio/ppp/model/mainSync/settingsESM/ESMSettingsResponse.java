/*
 * Top-level object that Gson fills from a JSON payload. It holds two sync metadata strings plus
 * one list per record type, each bound to its JSON key by @SerializedName. Every list starts as an
 * empty ArrayList, so a payload that omits a key leaves an empty list instead of null: Gson runs
 * the implicit no-argument constructor and overwrites only the fields whose keys appear. Getters
 * return the stored list itself and setters store the given reference, so callers share and can
 * mutate the same list objects. Each element type is a separate flat model, and nothing here
 * checks references between the lists.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.mainSync.settingsPPP.SalesTax;

import java.util.ArrayList;
import java.util.List;

/**
 *
 This class for ESMSettingsResponse and its params
 *
 */
public class ESMSettingsResponse {

    /**
     * Both sync strings are stored unparsed, and because they have no initializer, a missing key
     * leaves them null, unlike the list fields below.
     */
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;

    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    @SerializedName("financing_company")
    @Expose
    private List<FinancingCompany> financing_company = new ArrayList<FinancingCompany>();

    @SerializedName("financing_program")
    @Expose
    private List<FinancingProgram> financing_program = new ArrayList<FinancingProgram>();

    @SerializedName("financing_option")
    @Expose
    private List<FinancingOption> financing_option = new ArrayList<FinancingOption>();

    @SerializedName("customer_survey")
    @Expose
    private List<CustomerSurvey> customer_survey = new ArrayList<CustomerSurvey>();

    @SerializedName("rebate")
    @Expose
    private List<Rebate> rebate = new ArrayList<Rebate>();

    @SerializedName("material_category")
    @Expose
    private List<MaterialCategory> material_category = new ArrayList<MaterialCategory>();

    @SerializedName("brand")
    @Expose
    private List<Brand> brand = new ArrayList<Brand>();

    @SerializedName("airflow_config")
    @Expose
    private List<AirflowConfig> airflowConfig = new ArrayList<AirflowConfig>();

    @SerializedName("series")
    @Expose
    private List<Series> series = new ArrayList<Series>();

    @SerializedName("material")
    @Expose
    private List<Material> material = new ArrayList<Material>();

    @SerializedName("attachment")
    @Expose
    private List<Attachment> attachment = new ArrayList<Attachment>();

    @SerializedName("post_checklist")
    @Expose
    private List<PostChecklist> postChecklist = new ArrayList<PostChecklist>();

    @SerializedName("equipment_type")
    @Expose
    private List<EquipmentType> equipmentType = new ArrayList<EquipmentType>();

    @SerializedName("proposal_label")
    @Expose
    private List<ProposalLabel> proposalLabel = new ArrayList<ProposalLabel>();

    @SerializedName("compelete_system_type")
    @Expose
    private List<CompeleteSystemType> compelete_system_type = new ArrayList<CompeleteSystemType>();

    @SerializedName("accreditation")
    @Expose
    private List<Accreditation> accreditation = new ArrayList<Accreditation>();

    @SerializedName("accreditation_relation")
    @Expose
    private List<AccreditationRelation> accreditationRelation = new ArrayList<AccreditationRelation>();

    @SerializedName("cms")
    @Expose
    private List<Cm> cms = new ArrayList<Cm>();

    /**
     * SalesTax comes from the settingsPPP package, so this key is parsed with that class's
     * mapping, and a change there also changes how this response reads sales_tax.
     */
    @SerializedName("sales_tax")
    @Expose
    private List<SalesTax> salesTax = new ArrayList<SalesTax>();

    /**
     * The three eq_ lists carry EqAttribute, EqAttributeValue and EqTypeAttributeRel records as
     * separate flat lists. Nothing here links a relation entry's AttribID to an attribute, so any
     * join must be done by the caller through the ID fields.
     */
    @SerializedName("eq_attributes")
    @Expose
    private List<EqAttribute> eq_attributes = new ArrayList<>();

    @SerializedName("eq_attribute_values")
    @Expose
    private List<EqAttributeValue> eq_attribute_values = new ArrayList<>();

    @SerializedName("eq_type_attribute_rel")
    @Expose
    private List<EqTypeAttributeRel> eq_type_attribute_rel = new ArrayList<>();

    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    public String getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    /**
     * Returns the live list, not a copy. It is null if the JSON held an explicit null for this key
     * or if setFinancingCompany was given null, so the default empty list is guaranteed only for
     * an absent key.
     */
    public List<FinancingCompany> getFinancingCompany() {
        return financing_company;
    }

    /**
     * Replaces the list reference outright. Passing null makes the getter return null, and later
     * changes to the passed list show through this object.
     */
    public void setFinancingCompany(List<FinancingCompany> financingCompanies) {
        this.financing_company = financingCompanies;
    }

    public List<FinancingProgram> getFinancingProgram() {
        return financing_program;
    }

    public void setFinancingProgram(List<FinancingProgram> financingPrograms) {
        this.financing_program = financingPrograms;
    }

    public List<FinancingOption> getFinancingOption() {
        return financing_option;
    }

    public void setFinancingOption(List<FinancingOption> financingOptions) {
        this.financing_option = financingOptions;
    }

    public List<CustomerSurvey> getCustomerSurvey() {
        return customer_survey;
    }

    public void setCustomerSurvey(List<CustomerSurvey> customerSurveys) {
        this.customer_survey = customerSurveys;
    }

    public List<Rebate> getRebate() {
        return rebate;
    }

    public void setRebate(List<Rebate> rebate) {
        this.rebate = rebate;
    }

    public List<MaterialCategory> getMaterialCategory() {
        return material_category;
    }

    public void setMaterialCategory(List<MaterialCategory> materialCategory) {
        this.material_category = materialCategory;
    }

    public List<Brand> getBrand() {
        return brand;
    }

    public void setBrand(List<Brand> brand) {
        this.brand = brand;
    }

    public List<AirflowConfig> getAirflowConfig() {
        return airflowConfig;
    }

    public void setAirflowConfig(List<AirflowConfig> airflowConfig) {
        this.airflowConfig = airflowConfig;
    }

    public List<Series> getSeries() {
        return series;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }

    public List<Material> getMaterial() {
        return material;
    }

    public void setMaterial(List<Material> material) {
        this.material = material;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }

    public List<PostChecklist> getPostChecklist() {
        return postChecklist;
    }

    public void setPostChecklist(List<PostChecklist> postChecklists) {
        this.postChecklist = postChecklists;
    }

    public List<EquipmentType> getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(List<EquipmentType> equipmentType) {
        this.equipmentType = equipmentType;
    }

    public List<ProposalLabel> getProposalLabel() {
        return proposalLabel;
    }

    public void setProposalLabel(List<ProposalLabel> proposalLabel) {
        this.proposalLabel = proposalLabel;
    }

    public List<CompeleteSystemType> getCompeleteSystemType() {
        return compelete_system_type;
    }

    public void setCompeleteSystemType(List<CompeleteSystemType> compeleteSystemType) {
        this.compelete_system_type = compeleteSystemType;
    }

    public List<Accreditation> getAccreditation() {
        return accreditation;
    }

    public void setAccreditation(List<Accreditation> accreditation) {
        this.accreditation = accreditation;
    }

    public List<AccreditationRelation> getAccreditationRelation() {
        return accreditationRelation;
    }

    public void setAccreditationRelation(List<AccreditationRelation> accreditationRelation) {
        this.accreditationRelation = accreditationRelation;
    }

    public List<Cm> getCms() {
        return cms;
    }

    public void setCms(List<Cm> cms) {
        this.cms = cms;
    }

    public List<SalesTax> getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(List<SalesTax> salesTax) {
        this.salesTax = salesTax;
    }

    public List<EqAttribute> getEqAttributes() {
        return eq_attributes;
    }

    /**
     * The parameter has the same name as the field, so this. is required here and in the two
     * setters below. Without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setEqAttributes(List<EqAttribute> eq_attributes) {
        this.eq_attributes = eq_attributes;
    }

    public List<EqAttributeValue> getEqAttributeValues() {
        return eq_attribute_values;
    }

    public void setEqAttributeValues(List<EqAttributeValue> eq_attribute_values) {
        this.eq_attribute_values = eq_attribute_values;
    }

    public List<EqTypeAttributeRel> getEqTypeAttributeRel() {
        return eq_type_attribute_rel;
    }

    public void setEqTypeAttributeRel(List<EqTypeAttributeRel> eq_type_attribute_rel) {
        this.eq_type_attribute_rel = eq_type_attribute_rel;
    }
}
