/*
 * Holds the top-level JSON object of a template sync response, with one list per top-level key,
 * mapped by Gson through @SerializedName. Each list starts as an empty ArrayList, so when Gson
 * builds the object through its no-argument constructor, a key missing from the payload leaves an
 * empty list rather than null. An explicit JSON null, or a setter called with null, does replace
 * the list with null.
 */
package com.britevio.ppp.model.mainSync.equipmentPricingESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TemplateResponse {

    @SerializedName("template_master")
    @Expose
    private List<TemplateMaster> templateMaster = new ArrayList<>();

    /**
     * This list holds TemplateOption, which is a different type from TemplateOption_ in the same
     * package.
     */
    @SerializedName("template_options")
    @Expose
    private List<TemplateOption> templateOptions = new ArrayList<>();

    @SerializedName("template_materials")
    @Expose
    private List<TemplateMaterial> templateMaterials = new ArrayList<>();


    @SerializedName("proposal_master")
    @Expose
    private List<ProposalMasterTemplate> proposalMaster = new ArrayList<>();

    @SerializedName("proposal_options")
    @Expose
    private List<ProposalOptionTemplate> proposalOptions = new ArrayList<>();


    @SerializedName("proposal_equipments")
    @Expose
    private List<ProposalEquipmentTemplate> proposalEquipments = new ArrayList<>();

    @SerializedName("proposal_materials")
    @Expose
    private List<ProposalMaterialTemplate> proposalMaterials = new ArrayList<>();

    /**
     * Getters hand back the list itself, not a copy, so a caller that adds or removes elements
     * changes this response in place.
     */
    public List<TemplateMaster> getTemplateMaster() {
        return templateMaster;
    }

    /**
     * Setters store the given list reference as is; passing null removes the empty-list default
     * for that key.
     */
    public void setTemplateMaster(List<TemplateMaster> templateMaster) {
        this.templateMaster = templateMaster;
    }

    public List<TemplateOption> getTemplateOptions() {
        return templateOptions;
    }

    public void setTemplateOptions(List<TemplateOption> templateOptions) {
        this.templateOptions = templateOptions;
    }

    public List<TemplateMaterial> getTemplateMaterials() {
        return templateMaterials;
    }

    public void setTemplateMaterials(List<TemplateMaterial> templateMaterials) {
        this.templateMaterials = templateMaterials;
    }

    public List<ProposalMasterTemplate> getProposalMaster() {
        return proposalMaster;
    }

    public void setProposalMaster(List<ProposalMasterTemplate> proposalMaster) {
        this.proposalMaster = proposalMaster;
    }

    public List<ProposalOptionTemplate> getProposalOptions() {
        return proposalOptions;
    }

    public void setProposalOptions(List<ProposalOptionTemplate> proposalOptions) {
        this.proposalOptions = proposalOptions;
    }

    public List<ProposalEquipmentTemplate> getProposalEquipments() {
        return proposalEquipments;
    }

    public void setProposalEquipments(List<ProposalEquipmentTemplate> proposalEquipments) {
        this.proposalEquipments = proposalEquipments;
    }

    public List<ProposalMaterialTemplate> getProposalMaterials() {
        return proposalMaterials;
    }

    public void setProposalMaterials(List<ProposalMaterialTemplate> proposalMaterials) {
        this.proposalMaterials = proposalMaterials;
    }
}
