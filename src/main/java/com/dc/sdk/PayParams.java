/*
 * Carries one order as plain fields with accessors and no checking. Strings default to null and
 * the int amounts to 0 until set.
 */
package com.dc.sdk;

/**
 * The game's order as it goes to the pay plugin. Prices are in fen (QuickGameSDK divides by 100).
 */
public class PayParams {
    /**
     * cpOrderId and orderID are separate fields; neither setter touches the other.
     */
    private String cpOrderId;
    private String orderID;
    private String userId;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * An int count of fen: for example, 6.48 yuan is stored as 648, and getPrice returns 648
     * unchanged.
     */
    private int price;
    /**
     * buyNum and coinNum are primitives, so an unset value reads as 0, not null.
     */
    private int buyNum;
    private int coinNum;
    private String currency;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * roleLevel is kept as text, so "12" and "012" are different values here.
     */
    private String roleLevel;
    private String yxRoleLevel;
    private String vip;
    private String extension;
    private String exInfo;
    private String signType;
    private String notifyUrl;

    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    /**
     * Returns whichever of setPrice or setMoney ran last, since both write this one field.
     */
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    /** The server's order amount (OrderTask) is the price the pay plugin shows and charges. */
    public void setMoney(int money) { this.price = money; }
    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public int getCoinNum() { return coinNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getYxRoleLevel() { return yxRoleLevel; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public void setExInfo(String exInfo) { this.exInfo = exInfo; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
    public String getNotifyUrl() { return notifyUrl; }
}
