/*
 * Holds one set of proposal package names as Gson reads it. Each row has an OptionNo and seven
 * separate name fields, PackageName1 to PackageName7, rather than a list. Adding an eighth name
 * therefore means adding another field and another getter here.
 */
package com.britevio.ppp.model.mainSync.settingsESM;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one esm_proposal_package_name row from the ESM settings download;
 * ESMSettingsInsert copies it into the table.
 */
public class ProposalLabel {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * OptionNo is boxed and stays null when absent; nothing here limits its range or ties it to
     * ID.
     */
    @SerializedName("OptionNo")
    @Expose
    private Integer optionNo;
    /**
     * Each package name slot is independent. A slot missing from the JSON is null, while an empty
     * string in the JSON stays empty, so callers must handle both.
     */
    @SerializedName("PackageName1")
    @Expose
    private String packageName1;
    @SerializedName("PackageName2")
    @Expose
    private String packageName2;
    @SerializedName("PackageName3")
    @Expose
    private String packageName3;
    @SerializedName("PackageName4")
    @Expose
    private String packageName4;
    @SerializedName("PackageName5")
    @Expose
    private String packageName5;
    @SerializedName("PackageName6")
    @Expose
    private String packageName6;
    @SerializedName("PackageName7")
    @Expose
    private String packageName7;
    @SerializedName("CreatedDate")
    @Expose
    private String createdDate;
    @SerializedName("EditedDate")
    @Expose
    private String editedDate;

    public Integer getID() {
        return iD;
    }

    public Integer getOptionNo() {
        return optionNo;
    }

    public String getPackageName1() {
        return packageName1;
    }

    public String getPackageName2() {
        return packageName2;
    }

    public String getPackageName3() {
        return packageName3;
    }

    public String getPackageName4() {
        return packageName4;
    }

    public String getPackageName5() {
        return packageName5;
    }

    public String getPackageName6() {
        return packageName6;
    }

    public String getPackageName7() {
        return packageName7;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getEditedDate() {
        return editedDate;
    }
}
