package com.jalnoria.eber.driver.roomdata;

import locationdb.LocationDao;

import x3.u_2;

/**
 * Room database holding the stored locations.
 */
public abstract class AppDatabase extends u_2 {
    /**
     * @return DAO for the stored locations
     */
    public abstract LocationDao locationDao();
}
