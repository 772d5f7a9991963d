/*
 * getGroupById returns the first group whose id matches, or null when none does.
 */
package dk.kk.bif.stemplet.util.model;

import dk.taltaren.models.NArrayList;

public class BaseSelectionGroupList extends NArrayList<BaseSelectionGroup> {
    public BaseSelectionGroupList() {
        super();
    }

    public BaseSelectionGroup getGroupById(int id){
        for (BaseSelectionGroup group : this){
            if (group.getId() == id)
                return group;
        }
        return null;
    }
}
