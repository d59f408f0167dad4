package com.jalnoria.eber.driver.models.datamodels;

/**
 * One entry of the "bids" list of TripResponse; no member of it is read anywhere.
 */
public class Bids {
}
