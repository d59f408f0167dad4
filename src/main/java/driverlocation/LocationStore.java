/*
 * Keeps one process-wide Room database for stored locations and exposes asynchronous save, read
 * and delete calls on it. Each call creates an AsyncTask: its doInBackground does the LocationDao
 * work off the main thread, and its onPostExecute then reports to the listener on the main thread.
 * Reads are flattened into a JSONArray of [latitude, longitude, time] text triples before
 * delivery. Because execute() uses AsyncTask's default serial executor, tasks started from here
 * run one after another in the order they were started.
 */
package driverlocation;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnoria.eber.driver.roomdata.AppDatabase;
import com.jalnoria.eber.driver.utils.LogHelper;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.json.JSONArray;

import androidx.room.Room;

public  class  LocationStore {

    private final AppDatabase database;
    private static LocationStore instance = null;
    public static final String TAG = "c";

    private LocationStore(Context context)
    {
        database= Room.databaseBuilder(context, AppDatabase.class,"DhaweeyeDriverLocation").build();
    }

    /**
     * Synchronized so two threads calling at once cannot build two databases. Only the first
     * caller's context is used; later contexts are ignored.
     */
    public static synchronized LocationStore getInstance(Context context) {
        if (null == instance) {
            instance = new LocationStore(context);
        }
        return instance;
    }

    /**
     * Removes every stored location, then calls onSuccess on the main thread.
     */
    public void deleteAll(OnCompleteListener listener)
    {
        AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                database.locationDao().deleteAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
               // Runs only if doInBackground returned normally; an exception thrown there never
               // reaches this callback.
               listener.onSuccess();
            }
        };
        task.execute();
    }

   /**
    * A null uniqueId matches no rows, yet onSuccess still runs.
    */
   public void deleteByUniqueId(String uniqueId,OnCompleteListener listener)
    {
        AsyncTask<Void, Void, Void> task=new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
               try {
                   // A NoSuchElementException from the delete is caught so onSuccess is still
                   // called; other exceptions are not caught.
                   database.locationDao().deleteByUniqueId(uniqueId);
               }catch (NoSuchElementException e)
               {

               }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
              listener.onSuccess();
            }
        };
        task.execute();
    }


    /**
     * Delivers every location ordered by time ascending, each as a [latitude, longitude, time]
     * array of strings.
     */
    public void getAll(OnLocationsLoadedListener listener)
    {
        AsyncTask<Void,Void,List<LocationEntity>> task=new AsyncTask<Void, Void, List<LocationEntity>>() {


            @Override
            protected List<LocationEntity> doInBackground(final Void... voids) {
               return database.locationDao().getAll();

            }

            @Override
            protected void onPostExecute(List<LocationEntity> locationEntities) {
                super.onPostExecute(locationEntities);
                JSONArray jsonArray = new JSONArray();
                if (locationEntities != null) {

                    Iterator<LocationEntity> iterator = locationEntities.iterator();
                    // The do-while calls next() before checking hasNext(). On an empty list,
                    // next() throws NoSuchElementException, which is logged; hasNext() is then
                    // false, and the listener receives an empty array.
                    do {
                        try {
                            LocationEntity locationEntity = iterator.next();
                            JSONArray jsonArrayItems = new JSONArray();
                            // Example: a row with latitude "1.5", longitude "2.25" and time "1000"
                            // becomes ["1.5","2.25","1000"].
                            jsonArrayItems.put(locationEntity.getLatitude());
                            jsonArrayItems.put(locationEntity.getLongitude());
                            jsonArrayItems.put(locationEntity.getTime());
                            jsonArray.put(jsonArrayItems);

                        } catch (NoSuchElementException e) {
                            LogHelper.logException(TAG, e);
                        }
                    } while (iterator.hasNext());
                    listener.onLoaded(jsonArray);
                } else {
                    listener.onLoaded(jsonArray);
                }

            }
        };
        task.execute();

    }

    /**
     * Uses the same conversion as getAll, but only for one uniqueId and in the order the query
     * returns rows. onLoaded is called once whether or not rows were found.
     */
    public void getByUniqueId(final String uniqueId,OnLocationsLoadedListener listener)
    {
        AsyncTask<Void,Void,List<LocationEntity>> task=new AsyncTask<Void, Void, List<LocationEntity>>() {


            @Override
            protected List<LocationEntity> doInBackground(final Void... voids) {
                return database.locationDao().getByUniqueId(uniqueId);

            }

            @Override
            protected void onPostExecute(List<LocationEntity> locationEntities) {
                super.onPostExecute(locationEntities);
                JSONArray jsonArray = new JSONArray();
                if (locationEntities != null) {

                    Iterator<LocationEntity> iterator = locationEntities.iterator();
                    do {
                        try {
                            LocationEntity locationEntity = iterator.next();
                            JSONArray jsonArrayItems = new JSONArray();
                            jsonArrayItems.put(locationEntity.getLatitude());
                            jsonArrayItems.put(locationEntity.getLongitude());
                            jsonArrayItems.put(locationEntity.getTime());
                            jsonArray.put(jsonArrayItems);
                        } catch (NoSuchElementException e) {
                            LogHelper.logException(TAG, e);
                        }
                    } while (iterator.hasNext());
                }

                listener.onLoaded(jsonArray);


            }
        };
        task.execute();
    }

    /**
     * The int uniqueId is stored as its decimal text. For example, saveLocation(1.5, 2.25, 42, l)
     * stores "1.5", "2.25" and "42", so a later lookup must pass "42".
     */
    public void saveLocation(double latitude,double longitude,int uniqueId,OnCompleteListener listener)
    {
        AsyncTask<Void,Void,Void> task=new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // The id is left at 0, so the insert lets the database assign it.
                LocationEntity locationEntity = new LocationEntity();
                locationEntity.setLatitude(String.valueOf(latitude));
                locationEntity.setLongitude(String.valueOf(longitude));
                locationEntity.setUniqueId(String.valueOf(uniqueId));
                // The timestamp is taken when the task runs, not when saveLocation was called; the
                // two differ when earlier tasks are queued ahead.
                locationEntity.setTime(String.valueOf(System.currentTimeMillis()));
                database.locationDao().insert(locationEntity);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                listener.onSuccess();
            }
        };
        task.execute();
    }

}
