package dk.taltaren.models;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A serializable list that knows how long its contents may be cached.
 */
public class NArrayList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private long mCacheTime;

    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    /**
     * Replaces the contents with those of the given list.
     */
    public void setList(Collection<? extends T> list) {
        clear();
        addAll(list);
    }
}
