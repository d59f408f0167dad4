package com.jalnoria.eber.driver.models.responsemodels;

/**
 * One entry of HeatMapResponse's pickup_locations list. No member of it is read anywhere.
 */
public class PickupLocations {
}
