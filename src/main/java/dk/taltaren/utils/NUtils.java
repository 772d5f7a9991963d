package dk.taltaren.utils;

public class NUtils {

    /**
     * @param cacheTime        how long the data may be used, in milliseconds
     * @param lastLoadedMillis when the data was loaded (System.currentTimeMillis())
     * @return true when more than cacheTime has passed since lastLoadedMillis
     */
    public static boolean isOutdated(long cacheTime, long lastLoadedMillis) {
        return System.currentTimeMillis() - lastLoadedMillis > cacheTime;
    }
}
