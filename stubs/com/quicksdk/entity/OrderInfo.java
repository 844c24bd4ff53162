package com.quicksdk.entity;

/** Stand-in for the host SDK's order: the amount in yuan, the goods and how many. */
public class OrderInfo {
    private double amount;
    private String goodsName;
    private int count;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
