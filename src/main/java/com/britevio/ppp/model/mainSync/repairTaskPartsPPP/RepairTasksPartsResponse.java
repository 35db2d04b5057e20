/*
 * Holds one decoded sync payload: two string fields and eighteen lists of record types, each bound
 * to a snake_case JSON key through Gson's @SerializedName. Gson builds it through the implicit
 * no-argument constructor, so the field initializers run first and then each key present in the
 * JSON replaces its field. The class only stores data. It does no parsing, joining or validation
 * across the lists; callers read each list through its getter and resolve any ID links between
 * records themselves.
 */
package com.britevio.ppp.model.mainSync.repairTaskPartsPPP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RepairTasksPartsResponse {

    /**
     * Kept as the raw text of the payload. Nothing here parses it, so its format is exactly what
     * the sender wrote, and it stays null if the key is absent.
     */
    @SerializedName("syncDateTime")
    @Expose
    private String syncDateTime;

    /**
     * Stored as plain text beside syncDateTime. This class attaches no behaviour to it.
     */
    @SerializedName("syncDateFieldName")
    @Expose
    private String syncDateFieldName;

    /**
     * Every list field starts as an empty ArrayList, so a payload that omits its key still gives
     * an empty list rather than null. An explicit JSON null for the key does overwrite the field
     * with null.
     */
    @SerializedName("repair_task_heading")
    @Expose
    private List<RepairTaskHeading> repairTaskHeading = new ArrayList<>();

    @SerializedName("repair_category")
    @Expose
    private List<RepairCategory> repairCategory = new ArrayList<>();

    @SerializedName("repair")
    @Expose
    private List<Repair> repair = new ArrayList<>();

    @SerializedName("repair_task")
    @Expose
    private List<RepairTask> repairTask = new ArrayList<>();

    @SerializedName("part")
    @Expose
    private List<Part> part = new ArrayList<>();

    @SerializedName("repair_relation")
    @Expose
    private List<RepairRelation> repairRelation = new ArrayList<>();

    @SerializedName("repair_details")
    @Expose
    private List<RepairDetails> repairDetails = new ArrayList<>();

    @SerializedName("repair_details_type")
    @Expose
    private List<RepairDetailsType> repairDetailsType = new ArrayList<>();

    /**
     * The four rvsr lists are filled independently. RvsrSystemQuestionRelation rows carry a
     * SystemID and a QuestionID, but this class never checks them against the other lists.
     */
    @SerializedName("rvsr_question")
    @Expose
    private List<RvsrQuestion> rvsrQuestion = new ArrayList<>();

    @SerializedName("rvsr_answer")
    @Expose
    private List<RvsrAnswer> rvsrAnswer = new ArrayList<>();

    @SerializedName("rvsr_system")
    @Expose
    private List<RvsrSystem> rvsrSystem = new ArrayList<>();

    @SerializedName("rvsr_system_question_relation")
    @Expose
    private List<RvsrSystemQuestionRelation> rvsrSystemQuestionRelation = new ArrayList<>();

    /**
     * File has no import, so it resolves to a type in this package, not java.io.File.
     */
    @SerializedName("files")
    @Expose
    private List<File> files = new ArrayList<>();

    @SerializedName("folders")
    @Expose
    private List<Folder> folders = new ArrayList<>();

    @SerializedName("marketing_materials")
    @Expose
    private List<MarketingMaterial> marketingMaterials = new ArrayList<>();

    @SerializedName("welcome_video")
    @Expose
    private List<WelcomeVideo> welcomeVideo = new ArrayList<>();

    @SerializedName("part_markup")
    @Expose
    private List<PartMarkup> partMarkup = new ArrayList<>();

    @SerializedName("repair_task_part_relation")
    @Expose
    private List<RepairTaskPartRelation> repairTaskPartRelation = new ArrayList<>();

    public String getSyncDateTime() {
        return syncDateTime;
    }

    public void setSyncDateTime(String syncDateTime) {
        this.syncDateTime = syncDateTime;
    }

    public String getSyncDateFieldName() {
        return syncDateFieldName;
    }

    public void setSyncDateFieldName(String syncDateFieldName) {
        this.syncDateFieldName = syncDateFieldName;
    }

    /**
     * List getters return the held list itself, not a copy. Adding to or clearing the result
     * changes this response for every other reader.
     */
    public List<RepairTaskHeading> getRepairTaskHeading() {
        return repairTaskHeading;
    }

    /**
     * List setters store the given reference as is, null included. After a null is passed, the
     * matching getter returns null instead of the empty initial list.
     */
    public void setRepairTaskHeading(List<RepairTaskHeading> repairTaskHeading) {
        this.repairTaskHeading = repairTaskHeading;
    }

    public List<RepairCategory> getRepairCategory() {
        return repairCategory;
    }

    public void setRepairCategory(List<RepairCategory> repairCategory) {
        this.repairCategory = repairCategory;
    }

    public List<Repair> getRepair() {
        return repair;
    }

    public void setRepair(List<Repair> repair) {
        this.repair = repair;
    }

    public List<RepairTask> getRepairTask() {
        return repairTask;
    }

    public void setRepairTask(List<RepairTask> repairTask) {
        this.repairTask = repairTask;
    }

    public List<Part> getPart() {
        return part;
    }

    public void setPart(List<Part> part) {
        this.part = part;
    }

    public List<RepairRelation> getRepairRelation() {
        return repairRelation;
    }

    public void setRepairRelation(List<RepairRelation> repairRelation) {
        this.repairRelation = repairRelation;
    }

    public List<RepairDetails> getRepairDetails() {
        return repairDetails;
    }

    public void setRepairDetails(List<RepairDetails> repairDetails) {
        this.repairDetails = repairDetails;
    }

    public List<RepairDetailsType> getRepairDetailsType() {
        return repairDetailsType;
    }

    public void setRepairDetailsType(List<RepairDetailsType> repairDetailsType) {
        this.repairDetailsType = repairDetailsType;
    }

    public List<RvsrQuestion> getRvsrQuestion() {
        return rvsrQuestion;
    }

    public void setRvsrQuestion(List<RvsrQuestion> rvsrQuestion) {
        this.rvsrQuestion = rvsrQuestion;
    }

    public List<RvsrAnswer> getRvsrAnswer() {
        return rvsrAnswer;
    }

    public void setRvsrAnswer(List<RvsrAnswer> rvsrAnswer) {
        this.rvsrAnswer = rvsrAnswer;
    }

    public List<RvsrSystem> getRvsrSystem() {
        return rvsrSystem;
    }

    public void setRvsrSystem(List<RvsrSystem> rvsrSystem) {
        this.rvsrSystem = rvsrSystem;
    }

    public List<RvsrSystemQuestionRelation> getRvsrSystemQuestionRelation() {
        return rvsrSystemQuestionRelation;
    }

    public void setRvsrSystemQuestionRelation(List<RvsrSystemQuestionRelation> rvsrSystemQuestionRelation) {
        this.rvsrSystemQuestionRelation = rvsrSystemQuestionRelation;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public List<Folder> getFolders() {
        return folders;
    }

    public void setFolders(List<Folder> folders) {
        this.folders = folders;
    }

    public List<MarketingMaterial> getMarketingMaterials() {
        return marketingMaterials;
    }

    public void setMarketingMaterials(List<MarketingMaterial> marketingMaterials) {
        this.marketingMaterials = marketingMaterials;
    }

    public List<WelcomeVideo> getWelcomeVideo() {
        return welcomeVideo;
    }

    public void setWelcomeVideo(List<WelcomeVideo> welcomeVideo) {
        this.welcomeVideo = welcomeVideo;
    }

    public List<PartMarkup> getPartMarkup() {
        return partMarkup;
    }

    public void setPartMarkup(List<PartMarkup> partMarkup) {
        this.partMarkup = partMarkup;
    }

    /**
     * Returns the initial empty list unless a setter or a JSON value for repair_task_part_relation
     * replaced it. Null is possible only through one of those two paths.
     */
    public List<RepairTaskPartRelation> getRepairTaskPartRelation() {
        return repairTaskPartRelation;
    }

    public void setRepairTaskPartRelation(List<RepairTaskPartRelation> repairTaskPartRelation) {
        this.repairTaskPartRelation = repairTaskPartRelation;
    }
}
