package com.ixvotor.core.model;

/**
 * One volume of a book (comic, webtoon or novel) as the app holds it: which book (pid) and volume,
 * its order id (oid) once the user has it, and what the purchase panel chose for it.
 */
public class Book2 {

    private String pid;
    private int volumeNumber;
    private String oid;
    private String prodTitle;
    private String prodMenu;
    private boolean expired;
    private String specialPricePid;

    private String volSelected;
    private String goods;
    private String discount;
    private int amount;
    private String term;
    private String key;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getVolumeNumber() {
        return volumeNumber;
    }

    public void setVolumeNumber(int volumeNumber) {
        this.volumeNumber = volumeNumber;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getProdTitle() {
        return prodTitle;
    }

    public void setProdTitle(String prodTitle) {
        this.prodTitle = prodTitle;
    }

    /** BookType's value: T webtoon, C comic, E novel. */
    public String getProdMenu() {
        return prodMenu;
    }

    public void setProdMenu(String prodMenu) {
        this.prodMenu = prodMenu;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public String getSpecialPricePid() {
        return specialPricePid;
    }

    public void setSpecialPricePid(String specialPricePid) {
        this.specialPricePid = specialPricePid;
    }

    public String getVolSelected() {
        return volSelected;
    }

    public void setVolSelected(String volSelected) {
        this.volSelected = volSelected;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
