package dk.kk.bif.stemplet.util.model;

import android.text.format.DateUtils;

import dk.taltaren.models.NArrayList;

/**
 * A cached list of subbasis items, tagged with the id it was built with.
 */
public class SubbaseSelectionItemList extends NArrayList<SubbaseSelectionItem> {
    private int id;


    public SubbaseSelectionItemList(int id) {
        this.id = id;
        // Cache lifetime is one day, 86,400,000 ms.
        setCacheTime(DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Returns the first match, or null when no item has the id.
     */
    public SubbaseSelectionItem getItemById(int id) {
        for(SubbaseSelectionItem item : this) {
            if(item.getId() == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * removes all items with specified id.
     *
     * @param id Specified id to remove
     * @return true if some items were removed
     */
    public boolean removeItemById(int id) {
        boolean removedSomeItems = false;
        // The size is read again on each pass because removals shrink the list.
        for(int i = 0; i < this.size(); i++) {
            if(this.get(i).getId() == id) {
                this.remove(i);
                // stay on this index, the next item has moved into it
                i--;
                removedSomeItems = true;
            }
        }
        return removedSomeItems;
    }

    public int getId() {
        return id;
    }
}
