/*
 * Named group with its own item list. The list is created with the group's id.
 */
package dk.kk.bif.stemplet.util.model;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.Constants;

import java.io.Serializable;

public class BaseSelectionGroup implements Serializable{

    private static String TAG = BaseSelectionGroup.class.getSimpleName();
    private int id;
    private String title;
    private BaseSelectionItemList itemList;

    public BaseSelectionGroup(int id, String title) {
        this.id = id;
        this.title = title;
        this.itemList = new BaseSelectionItemList(id);
    }

    public String getTitle() {
        return title;
    }

    public BaseSelectionItemList getItemList() {
        return itemList;
    }

    /**
     * The placeholder uses FAKE_LAST_ITEM_ID and the translated "choose" text. Because of the
     * lookup first, repeated calls add it only once.
     */
    public void initFakeLastItem(){
        if (getItemList().getItemById(Constants.FAKE_LAST_ITEM_ID) == null) {
            getItemList().add(new BaseSelectionItem(Constants.FAKE_LAST_ITEM_ID, App.getInstance().getData().getTranslation().registrationStep2Choose));
        }
    }

    public int getId() {
        return id;
    }
}
