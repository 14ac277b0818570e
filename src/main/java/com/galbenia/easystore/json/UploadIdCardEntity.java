/*
 * Carries one agent identifier as a serializable value object, which fastjson writes under the key
 * AgentID.
 */
package com.galbenia.easystore.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UploadIdCardEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String AgentID;

    public UploadIdCardEntity(String agentID) {
        this.AgentID = agentID;
    }

    /**
     * Only the getter carries the annotation, so it fixes the written key; setAgentID has none.
     */
    public @JSONField(name = "AgentID") String getAgentID() {
        return AgentID;
    }

    public void setAgentID(String agentID) {
        AgentID = agentID;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
