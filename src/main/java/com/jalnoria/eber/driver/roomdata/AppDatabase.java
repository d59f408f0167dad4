package com.jalnoria.eber.driver.roomdata;

import driverlocation.LocationDao;

import androidx.room.RoomDatabase;

/**
 * Room database holding the stored locations.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * @return DAO for the stored locations
     */
    public abstract LocationDao locationDao();
}
