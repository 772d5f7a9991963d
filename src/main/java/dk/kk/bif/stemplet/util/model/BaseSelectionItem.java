package dk.kk.bif.stemplet.util.model;

import java.io.Serializable;

public class BaseSelectionItem implements Serializable {

    private static String TAG = BaseSelectionItem.class.getSimpleName();
    private int id;
    protected String value;
    private boolean checked;
    private SubbaseSelectionItemList subbasis;

    /**
     * Copies the plain value: the subbasis list, shared by reference, not copied, adds the checked
     * sub-item on read, also after another sub-item is chosen.
     */
    public BaseSelectionItem(BaseSelectionItem baseSelectionItem) {
        this.id = baseSelectionItem.getId();
        this.value = baseSelectionItem.value;
        this.checked = baseSelectionItem.isChecked();
        this.subbasis = baseSelectionItem.getSubbasis();
    }

    /**
     * Starts unchecked and with no subbasis.
     */
    public BaseSelectionItem(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public BaseSelectionItem(int id, String value, SubbaseSelectionItemList subbasis) {
        this.id = id;
        this.value = value;
        this.subbasis = subbasis;
    }

    public int getId() {
        return id;
    }

    /**
     * Adds the first checked sub-item to the value, e.g. "A" with "B" checked gives "A: B". A
     * sub-item whose suffix is already in the value is skipped.
     */
    public String getValue() {
        if (subbasis != null){
            for (SubbaseSelectionItem item : subbasis){
                if (item.isChecked() && !value.contains(": "+item.getValue()))
                    return value +": "+item.getValue();
            }
        }
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggleChecked(){
        this.checked = !checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public SubbaseSelectionItemList getSubbasis() {
        return subbasis;
    }

    public void setSubbasis(SubbaseSelectionItemList subbasis) {
        this.subbasis = subbasis;
    }

    public SubbaseSelectionItem getSubbasisItemById(int id){
        if (subbasis != null){
            for (SubbaseSelectionItem item : subbasis){
                if (item.getId() == id)
                    return item;
            }
        }
        return null;
    }

    public void uncheckAllSubbasis(){
        if (subbasis != null){
            for (SubbaseSelectionItem item : subbasis){
                item.setChecked(false);
            }
        }
    }

    /**
     * Returns -1 when there is no subbasis or nothing is checked.
     */
    public int getCheckedSubbasisItemId(){
        if (subbasis != null){
            for (SubbaseSelectionItem item : subbasis){
                if (item.isChecked())
                    return item.getId();
            }
        }
        return -1;
    }
}
