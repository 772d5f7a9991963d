/*
 * List of selection items, tagged with an id and cached for EXPIRY_TIME. Items can be found or
 * removed by their own id, or by the id of a sub-item in their subbasis list.
 */
package dk.kk.bif.stemplet.util.model;

import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.models.NArrayList;

public class BaseSelectionItemList extends NArrayList<BaseSelectionItem>{

    private int id;

    public BaseSelectionItemList(int id) {
        this.id = id;
        setCacheTime(Constants.EXPIRY_TIME);
    }

    public BaseSelectionItem getItemById(int id){
        for (BaseSelectionItem item : this){
            if (item.getId() == id)
                return item;
        }
        return null;
    }

    /**
     * Checks every index and removes each item whose id matches. Returns true if at least one was
     * removed.
     */
    public boolean removeItemById(int id){
        boolean returnValue = false;
        for (int i = 0; i< size(); i++){
            if (get(i).getId() == id){
                remove(i);
                returnValue = true;
            }
        }
        return returnValue;
    }

    /**
     * Removes an item when any sub-item in its subbasis has the id. The break stops scanning the
     * removed item's sub-list, and items without a subbasis are skipped.
     */
    public boolean removeItemBySubbasisId(int id){
        boolean returnValue = false;
        for (int i = 0; i< size(); i++){
            if (get(i).getSubbasis() != null){
                for (SubbaseSelectionItem item : get(i).getSubbasis()){
                    if (item.getId() == id){
                        remove(i);
                        returnValue = true;
                        break;
                    }
                }
            }
        }
        return returnValue;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the first item whose subbasis holds a sub-item with this id, or null.
     */
    public BaseSelectionItem getItemBySubbasisId(int id){
        for (BaseSelectionItem baseSelectionItem : this){
            if (baseSelectionItem.getSubbasis() != null){
                for (SubbaseSelectionItem subbaseSelectionItem : baseSelectionItem.getSubbasis()){
                    if (subbaseSelectionItem.getId() == id)
                        return baseSelectionItem;
                }
            }
        }
        return null;
    }
}
