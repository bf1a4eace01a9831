package com.dc.sdk;

/**
 * The logged-in user's real-name / anti-addiction (fcm) status, as the DC server's auth answer
 * gives it. authenticationStatus: 0 not verified, 1 verified, 2 verified with limits.
 */
public class UserFcmStatusInfo {
    private boolean needFcm;
    private int authenticationStatus;
    private int controlAuthentication;
    private boolean limitInAuthentication;
    private boolean ltMinimumAge;
    private String idCard;

    public boolean isNeedFcm() { return needFcm; }
    public void setNeedFcm(boolean needFcm) { this.needFcm = needFcm; }
    public int getAuthenticationStatus() { return authenticationStatus; }
    public void setAuthenticationStatus(int authenticationStatus) { this.authenticationStatus = authenticationStatus; }
    public int getControlAuthentication() { return controlAuthentication; }
    public void setControlAuthentication(int controlAuthentication) { this.controlAuthentication = controlAuthentication; }
    public boolean isLimitInAuthentication() { return limitInAuthentication; }
    public void setLimitInAuthentication(boolean limitInAuthentication) { this.limitInAuthentication = limitInAuthentication; }
    public boolean isLtMinimumAge() { return ltMinimumAge; }
    public void setLtMinimumAge(boolean ltMinimumAge) { this.ltMinimumAge = ltMinimumAge; }
    /** The user's verified ID card number; empty while not verified. */
    public String getIdCard() { return idCard; }
    public void setIdCard(String idCard) { this.idCard = idCard; }
}
