package com.jalnoria.eber.driver.models.datamodels;

/**
 * One time range of a surge day (SurgeTime.dayTime); no member of it is read anywhere.
 */
public class DayTime {
}
