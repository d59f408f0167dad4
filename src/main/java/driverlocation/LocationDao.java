/*
 * Data-access contract for stored location rows: insert, look up by unique id, list all, and
 * delete.
 */
package driverlocation;

import java.util.List;

public interface LocationDao {
    void insert(LocationEntity locationEntity);
    void deleteByUniqueId(String uniqueId);
    List<LocationEntity> getByUniqueId(String uniqueId);
    void deleteAll();
    List<LocationEntity> getAll();
}
