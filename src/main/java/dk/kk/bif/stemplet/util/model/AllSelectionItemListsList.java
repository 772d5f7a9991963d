/*
 * List of selection item lists that is cached for EXPIRY_TIME, 24 hours. getListById returns the
 * first list with the given id, or null when none matches or the list is empty.
 */
package dk.kk.bif.stemplet.util.model;

import dk.kk.bif.stemplet.util.Constants;
import dk.taltaren.models.NArrayList;

public class AllSelectionItemListsList extends NArrayList<BaseSelectionItemList> {

    public AllSelectionItemListsList() {
        super();
        setCacheTime(Constants.EXPIRY_TIME);
    }

    public BaseSelectionItemList getListById(int id){
        for (BaseSelectionItemList baseSelectionItemList : this){
            if (baseSelectionItemList.getId() == id)
                return baseSelectionItemList;
        }
        return null;
    }
}
