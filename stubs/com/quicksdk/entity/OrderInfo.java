// Stand-in for the outside channel SDK com.quicksdk (not part of this SDK): only the members the
// QuickGameSDK / Rx_QuickGameSDK adapters call.
package com.quicksdk.entity;

public class OrderInfo {
    private int count;
    private String goodsName, goodsDesc, goodsID, cpOrderID, extrasParams;
    private double amount, price;

    public void setCount(int count) { this.count = count; }
    public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
    public void setGoodsDesc(String goodsDesc) { this.goodsDesc = goodsDesc; }
    public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
    public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setPrice(double price) { this.price = price; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }

    /** Read by the stand-in's Payment to answer the order. */
    public String getCpOrderID() { return cpOrderID; }
    public String getExtrasParams() { return extrasParams; }

    /** What the stand-in's pay screen shows. */
    @Override
    public String toString() {
        return "goodsName:" + goodsName + "\ngoodsDesc:" + goodsDesc + "\ngoodsID:" + goodsID + "\ncount:" + count
                + "\namount:" + amount + "\nprice:" + price + "\ncpOrderID:" + cpOrderID + "\nextrasParams:" + extrasParams;
    }
}
