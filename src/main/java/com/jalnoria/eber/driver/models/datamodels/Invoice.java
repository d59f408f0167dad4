package com.jalnoria.eber.driver.models.datamodels;

/**
 * One line of a trip invoice: its title, the sub title under it and the formatted price.
 */
public class Invoice {
    private final String title;
    /**
     * The price is already text, so no arithmetic is done with it here.
     */
    private final String subTitle;
    private final String price;

    public Invoice(String title, String subTitle, String price) {
        this.title = title;
        this.subTitle = subTitle;
        this.price = price;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPrice() {
        return price;
    }
}
