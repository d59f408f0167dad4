package com.jalnoria.eber.driver.models.datamodels;

/**
 * One title and value row of the driver analytics list, built from the earnings reply.
 */
public class Analytic {
    private final String title;
    private final String value;

    /**
     * Both values are stored as given, null included; there are no setters, so a changed row needs
     * a new Analytic.
     */
    public Analytic(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
