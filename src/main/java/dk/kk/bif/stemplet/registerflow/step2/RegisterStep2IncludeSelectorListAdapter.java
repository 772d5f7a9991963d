/*
 * Feeds the selector overlay's list. It loads the items of one selection list from the app data by
 * listId and shows each item as a checkable row whose tick comes from the stored checked state.
 * Rows reuse their views through a holder kept in the view tag, and the fragment reads that holder
 * to toggle a row directly.
 */
package dk.kk.bif.stemplet.registerflow.step2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.taltaren.base.NBaseAdapter;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.models.NArrayList;
import dk.taltaren.utils.NLog;

public class RegisterStep2IncludeSelectorListAdapter extends NBaseAdapter
{
    private static final String TAG = RegisterStep2IncludeSelectorListAdapter.class.getName();

    /**
     * Defaults to BASIS. The one-argument constructor keeps that default and does not call
     * setList, so its list stays empty until setList runs.
     */
    protected int listId = Constants.BASIS;
    protected NArrayList<BaseSelectionItem> list = new NArrayList<BaseSelectionItem>();

    public RegisterStep2IncludeSelectorListAdapter(Context mContext)
    {
        super(mContext);
    }

    public RegisterStep2IncludeSelectorListAdapter(Context mContext, int listId)
    {
        super(mContext);
        this.listId = listId;
        setList();
    }

    public static class SelectionViewHolder
    {
        public CheckedTextView checkBox;
    }

    /**
     * Row binding is wrapped so that a failed lookup or store access is logged and the row is
     * still returned, possibly with leftover text from a reused view.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final SelectionViewHolder mViewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.list_item_selection_list_item, parent, false);
            mViewHolder = new SelectionViewHolder();

            mViewHolder.checkBox = (CheckedTextView) convertView.findViewById(R.id.list_item_selection_list_item_ctv);

            convertView.setTag(mViewHolder);
        }
        else
        {
            mViewHolder = (SelectionViewHolder) convertView.getTag();
        }

        try
        {
            mViewHolder.checkBox.setText(getItem(position).getValue());
            // The tick is read from the store on every bind, never from the view, so recycled rows
            // show the right state.
            mViewHolder.checkBox.setChecked(App.getInstance().getData().isStoredItemChecked(listId, getItem(position).getId()));

            NFontContainer.getInstance().setFont('b', mViewHolder.checkBox);
        }
        catch (Exception e)
        {
            NLog.e(TAG + " getView", e);
        }
        return convertView;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public BaseSelectionItem getItem(int position)
    {
        return list.get(position);
    }

    /**
     * Ids are positions, so callers reach the item itself through getItem rather than through the
     * id.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * If the lookup throws, the list falls back to empty, so getCount is 0 and the overlay shows
     * no rows.
     */
    @Override
    protected void setList()
    {
        try
        {
            list = App.getInstance().getData().getSelectionItemListById(listId);
        }
        catch (Exception e)
        {
            list = new NArrayList<>();
            e.printStackTrace();
        }
    }

    /**
     * Positions at or beyond getCount are reported as disabled, so no such row reacts to clicks.
     */
    @Override
    public boolean isEnabled(int position)
    {
        if (position >= getCount())
            return false;

        return super.isEnabled(position);
    }
}
