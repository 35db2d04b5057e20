/*
 * Holds one tag's name, color, ID and relation UUID as strings that start empty, with getters and
 * setters, and packs them into a JSONObject under the keys DisplayName, Color, ID and TagRelUUID.
 */
package com.britevio.view.customviews.tagView;

import org.json.JSONObject;

public class TagObject {

    String TagName = "";
    String TagColor = "";
    String TagID = "";
    String TagRelUUID = "";

    public TagObject(String tagName, String tagColor, String tagID,String TagRelUUID) {
        TagName = tagName;
        TagColor = tagColor;
        TagID = tagID;
        this.TagRelUUID = TagRelUUID;

    }

    /**
     * Builds a fresh object on each call; if any put throws, the stack trace is printed and null
     * is returned instead.
     */
    public JSONObject convertToJsonObject() {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("DisplayName", TagName);
            jsonObject.put("Color", TagColor);
            jsonObject.put("ID", TagID);
            jsonObject.put("TagRelUUID", this.TagRelUUID);

            return jsonObject;
        }catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getTagColor() {
        // An empty color is replaced by white and stored in the field, so convertToJsonObject
        // sends white only after this getter has run.
        if(TagColor.isEmpty())
        {
            TagColor = "#FFFFFF";
        }
        return TagColor;
    }

    public void setTagColor(String tagColor) {
        TagColor = tagColor;
    }

    public String getTagID() {
        return TagID;
    }

    public void setTagID(String tagID) {
        TagID = tagID;
    }

    public String getTagRelUUID() {
        return TagRelUUID;
    }

    public void setTagRelUUID(String tagRelUUID) {
        TagRelUUID = tagRelUUID;
    }
}
