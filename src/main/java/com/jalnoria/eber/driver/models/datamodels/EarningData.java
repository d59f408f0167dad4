package com.jalnoria.eber.driver.models.datamodels;

/**
 * One row of an earnings section; titleMain is the heading of the section the row belongs to.
 */
public class EarningData {
    /**
     * Rows of one section share an equal titleMain, and it is repeated on every row.
     */
    private final String titleMain;
    private final String title;
    private final String price;

    public EarningData(String titleMain, String title, String price) {
        this.titleMain = titleMain;
        this.title = title;
        this.price = price;
    }

    public String getTitleMain() {
        return titleMain;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
