package dk.taltaren.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * Adapter base with an inflater; subclasses (re)build their data in setList().
 */
public abstract class NBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater inflater;

    public NBaseAdapter(Context mContext) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    protected abstract void setList();

    /**
     * Rebuilds the data with setList() and then redraws the rows.
     */
    public void notifyDataSetChangedSetListBefore() {
        setList();
        notifyDataSetChanged();
    }
}
