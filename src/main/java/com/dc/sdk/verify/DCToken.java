package com.dc.sdk.verify;

import com.dc.sdk.TipTemplate;
import com.dc.sdk.UserFcmStatusInfo;

import java.util.Map;

/**
 * A checked login: the user id and its sign, plus what the DC server's auth answer adds (channel
 * extra info, the user's fcm status and the tip texts).
 */
public class DCToken {
    private String userID;
    private String sign;
    private String exInfo;
    private UserFcmStatusInfo userFcmStatusInfo;
    private Map<String, TipTemplate> tipTemplateMap;

    public DCToken(String userID, String sign) {
        this.userID = userID;
        this.sign = sign;
    }

    public String getUserID() { return userID; }
    public String getSign() { return sign; }
    public String getExInfo() { return exInfo; }
    public void setExInfo(String exInfo) { this.exInfo = exInfo; }
    public UserFcmStatusInfo getUserFcmStatusInfo() { return userFcmStatusInfo; }
    public void setUserFcmStatusInfo(UserFcmStatusInfo info) { this.userFcmStatusInfo = info; }
    public Map<String, TipTemplate> getTipTemplateMap() { return tipTemplateMap; }
    public void setTipTemplateMap(Map<String, TipTemplate> map) { this.tipTemplateMap = map; }

    @Override
    public String toString() {
        return "DCToken [userID=" + userID + ", sign=" + sign + ", exInfo=" + exInfo + "]";
    }
}
