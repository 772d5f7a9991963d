/*
 * Selection item type returned by getSubbasisItemById; getValue reads the inherited value field
 * directly.
 */
package dk.kk.bif.stemplet.util.model;

public class SubbaseSelectionItem extends BaseSelectionItem {
    public SubbaseSelectionItem(BaseSelectionItem item) {
        super(item);
    }

    public SubbaseSelectionItem(int id, String value) {
        super(id, value);
    }

    @Override
    public String getValue() {
        return super.value;
    }
}
