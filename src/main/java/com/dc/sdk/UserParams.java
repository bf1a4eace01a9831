/*
 * Plain holder for one channel login. DCProxy.auth puts each of its five fields into the signed
 * request map under the same key (userId, userName, token, exInfo, realUserInfo). It then keeps
 * only the answer's userId, sign, exInfo, fcm and tips, so nothing set here comes back unchanged.
 */
package com.dc.sdk;

/**
 * A channel login result, handed to DCSDK.onLoginResult and checked by DCProxy.auth.
 */
public class UserParams {
    private String userId;
    private String userName;
    private String token;
    private String exInfo;
    private String realUserInfo;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getExInfo() { return exInfo; }
    public void setExInfo(String exInfo) { this.exInfo = exInfo; }
    public String getRealUserInfo() { return realUserInfo; }
    public void setRealUserInfo(String realUserInfo) { this.realUserInfo = realUserInfo; }
}
