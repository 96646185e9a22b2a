/*
 * Holds one accounting line of a monthly quantity record: an id, two codes, amount, price,
 * quantity and an image string. Every field has a getter and a setter, and there is no response
 * wrapper.
 */
package com.ixbezo.paigd.wagesystem.bean;

/**
 * One accounting row of a monthly quantity record, sent as JSON in recordsStr.
 */
public class MonthQuantityAccoutingBean {
    private int id;
    private String hsfxCode;
    private String jldwCode;
    /**
     * No method here links amount, price and quantity; whoever fills the row has to keep them
     * consistent.
     */
    private double amount;
    private double price;
    private double quantity;
    /**
     * Kept as a single string, not a list, so several images have to be packed into it by the
     * caller.
     */
    private String reportImages;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHsfxCode() {
        return hsfxCode;
    }

    public void setHsfxCode(String hsfxCode) {
        this.hsfxCode = hsfxCode;
    }

    public String getJldwCode() {
        return jldwCode;
    }

    public void setJldwCode(String jldwCode) {
        this.jldwCode = jldwCode;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getReportImages() {
        return reportImages;
    }

    public void setReportImages(String reportImages) {
        this.reportImages = reportImages;
    }
}
