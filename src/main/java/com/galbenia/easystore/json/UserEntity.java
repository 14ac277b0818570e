package com.galbenia.easystore.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Request body bean carrying only the site union user ID, stored as passed, null included.
 */
public class UserEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String SiteUnionUserID;

    public UserEntity(String siteUnionUserID) {
        this.SiteUnionUserID = siteUnionUserID;
    }

    /**
     * Named here too, so fastjson writes the key as SiteUnionUserID and not siteUnionUserID.
     */
    public @JSONField(name = "SiteUnionUserID") String getSiteUnionUserID() {
        return SiteUnionUserID;
    }

    /**
     * Placed on the setter, this name governs how fastjson reads the key.
     */
    public @JSONField(name = "SiteUnionUserID") void setSiteUnionUserID(
            String siteUnionUserID) {
        SiteUnionUserID = siteUnionUserID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
