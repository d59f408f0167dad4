package driverlocation;

import java.io.Serializable;

/**
 * Coordinates and time are held as text. The id stays 0 until the row is read back from the
 * database. When LocationStore writes the row, time holds epoch milliseconds as decimal text.
 */
public class LocationEntity implements Serializable {

    private int id;

    private String latitude;

    private String longitude;

    private String time;

    private String uniqueId;

    public int getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
