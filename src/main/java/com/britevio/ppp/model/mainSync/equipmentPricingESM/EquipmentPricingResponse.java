/*
 * Represents the whole equipment-pricing sync payload: one Gson-mapped object whose JSON keys each
 * fill either a sync marker string, a single template object, or a list of records such as
 * Equipment. Parsing the response once populates every list, and callers then read each list
 * through its getter. The list fields start as empty ArrayLists, so a key missing from the JSON
 * yields an empty list rather than null; an explicit JSON null still overwrites the field with
 * null. Getters return the stored list itself, so changes made through them alter this response.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.britevio.ppp.model.CustomerDetailsDownloadData.OptionsMaterial;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalEquipment;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalMaster;
import com.britevio.ppp.model.CustomerDetailsDownloadData.ProposalOption;
import com.britevio.ppp.model.mainSync.settingsESM.AttributeEquipRel;
import com.britevio.ppp.model.mainSync.settingsESM.Series;

import java.util.ArrayList;
import java.util.List;

public class EquipmentPricingResponse {

    /**
     * Sync marker values kept as plain strings; nothing here parses or compares them.
     */
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;
    /**
     * Unlike the list fields, templateResponse has no initializer, so it is null whenever the
     * payload omits the key.
     */
    @SerializedName("template_response")
    @Expose
    private TemplateResponse templateResponse;
    /**
     * The empty default applies only when Gson creates the object through the no-argument
     * constructor and the key is absent; code iterating the list should still guard against null
     * after an explicit JSON null or a setter call with null.
     */
    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment = new ArrayList<>();
    @SerializedName("brand_equipment_relation")
    @Expose
    private List<BrandEquipmentRelation> brandEquipmentRelation = new ArrayList<>();
    @SerializedName("complete_system")
    @Expose
    private List<CompleteSystem> completeSystem = new ArrayList<>();

    @SerializedName("complete_system_option")
    @Expose
    private List<CompleteSystemOption> completeSystemOption = new ArrayList<>();

    @SerializedName("template_master")
    @Expose
    private List<TemplateMaster_> templateMaster = new ArrayList<>();

    @SerializedName("template_options")
    @Expose
    private List<TemplateOption_> templateOptions = new ArrayList<>();

    @SerializedName("template_materials")
    @Expose
    private List<TemplateMaterial_> templateMaterials = new ArrayList<>();

    @SerializedName("series")
    @Expose
    private List<Series> series = new ArrayList<>();

    /**
     * These proposal lists reuse record types from the customer-details download model, so any
     * change to those classes also changes how this payload parses.
     */
    @SerializedName("proposal_master")
    @Expose
    private List<ProposalMaster> proposalMaster = new ArrayList<>();


    @SerializedName("proposal_options")
    @Expose
    private List<ProposalOption> proposalOptions = new ArrayList<>();

    /**
     * The JSON key is plural while the field is singular; the annotation string is what must match
     * the payload.
     */
    @SerializedName("proposal_equipments")
    @Expose
    private List<ProposalEquipment> proposalEquipment = new ArrayList<>();

    /**
     * The JSON key "proposal_materials" fills a field named optionsMaterials; search by the key,
     * not the field name, when tracing where this data comes from.
     */
    @SerializedName("proposal_materials")
    @Expose
    private List<OptionsMaterial> optionsMaterials = new ArrayList<>();


    /**
     * Another key that differs from its field name: "eq_attribute_rel" fills attributeEquipRels
     * with records from the settings model.
     */
    @SerializedName("eq_attribute_rel")
    @Expose
    private List<AttributeEquipRel> attributeEquipRels = new ArrayList<>();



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
     * Returns the live list, not a copy; adding or removing items through it changes this
     * response.
     */
    public List<Equipment> getEquipment() {
        return equipment;
    }

    /**
     * Replaces the stored list reference outright; passing null leaves the field null, undoing the
     * empty-list default.
     */
    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    public List<BrandEquipmentRelation> getBrandEquipmentRelation() {
        return brandEquipmentRelation;
    }

    public void setBrandEquipmentRelation(List<BrandEquipmentRelation> brandEquipmentRelation) {
        this.brandEquipmentRelation = brandEquipmentRelation;
    }

    public List<CompleteSystem> getCompleteSystem() {
        return completeSystem;
    }

    public void setCompleteSystem(List<CompleteSystem> completeSystem) {
        this.completeSystem = completeSystem;
    }

    public List<CompleteSystemOption> getCompleteSystemOption() {
        return completeSystemOption;
    }

    public void setCompleteSystemOption(List<CompleteSystemOption> completeSystemOption) {
        this.completeSystemOption = completeSystemOption;
    }

    public TemplateResponse getTemplateResponse() {
        return templateResponse;
    }

    public void setTemplateResponse(TemplateResponse templateResponse) {
        this.templateResponse = templateResponse;
    }

    public List<TemplateMaster_> getTemplateMaster() {
        return templateMaster;
    }

    public void setTemplateMaster(List<TemplateMaster_> templateMaster) {
        this.templateMaster = templateMaster;
    }

    public List<TemplateOption_> getTemplateOptions() {
        return templateOptions;
    }

    public void setTemplateOptions(List<TemplateOption_> templateOptions) {
        this.templateOptions = templateOptions;
    }

    public List<TemplateMaterial_> getTemplateMaterials() {
        return templateMaterials;
    }

    public void setTemplateMaterials(List<TemplateMaterial_> templateMaterials) {
        this.templateMaterials = templateMaterials;
    }

    public List<Series> getSeries() {
        return series;
    }

    public void setSeries(List<Series> series) {
        this.series = series;
    }

    public List<ProposalMaster> getProposalMaster() {
        return proposalMaster;
    }

    public void setProposalMaster(List<ProposalMaster> proposalMaster) {
        this.proposalMaster = proposalMaster;
    }

    public List<ProposalOption> getProposalOptions() {
        return proposalOptions;
    }

    public void setProposalOptions(List<ProposalOption> proposalOptions) {
        this.proposalOptions = proposalOptions;
    }

    public List<ProposalEquipment> getProposalEquipment() {
        return proposalEquipment;
    }

    public void setProposalEquipment(List<ProposalEquipment> proposalEquipment) {
        this.proposalEquipment = proposalEquipment;
    }

    public List<OptionsMaterial> getOptionsMaterials() {
        return optionsMaterials;
    }

    public void setOptionsMaterials(List<OptionsMaterial> optionsMaterials) {
        this.optionsMaterials = optionsMaterials;
    }

    public List<AttributeEquipRel> getAttributeEquipRels() {
        return attributeEquipRels;
    }

    public void setAttributeEquipRels(List<AttributeEquipRel> attributeEquipRels) {
        this.attributeEquipRels = attributeEquipRels;
    }
}
