/*
 * A mutable holder of plain strings with no validation or conversion, so prices stay the text they
 * were given as. The grade names can be written but not read back. Only the prices, title and
 * detail carry data out.
 */
package com.tom.mellelin.storages;

/**
 * One fetch's result: the four grades' names and prices set by OilPriceParser, and the trend
 * title and detail set by fillPriceFromUrl. Name, date, time and remark are never set.
 */
public class OilPriceRecord {
    /**
     * Each grade pairs a name with a price. Any field not yet set reads as null.
     */
    private String gas92Name, gas92Price, gas95Name, gas95Price, gas98Name, gas98Price, dieselName, dieselPrice;
    private String title, detail;
    private String name, date, time, remark;

    public void setGas92Name(String gas92Name) {
        this.gas92Name = gas92Name;
    }

    public void setGas92Price(String gas92Price) {
        this.gas92Price = gas92Price;
    }

    public void setGas95Name(String gas95Name) {
        this.gas95Name = gas95Name;
    }

    public void setGas95Price(String gas95Price) {
        this.gas95Price = gas95Price;
    }

    public void setGas98Name(String gas98Name) {
        this.gas98Name = gas98Name;
    }

    public void setGas98Price(String gas98Price) {
        this.gas98Price = gas98Price;
    }

    public void setDieselName(String dieselName) {
        this.dieselName = dieselName;
    }

    public void setDieselPrice(String dieselPrice) {
        this.dieselPrice = dieselPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Returned exactly as stored: null before its setter runs, and possibly non-numeric text
     * after.
     */
    public String getGas92Price() {
        return gas92Price;
    }

    public String getGas95Price() {
        return gas95Price;
    }

    public String getGas98Price() {
        return gas98Price;
    }

    public String getDieselPrice() {
        return dieselPrice;
    }

    /**
     * Title and detail are independent of the prices, so a record can hold prices without a trend,
     * or the reverse.
     */
    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getRemark() {
        return remark;
    }
}
