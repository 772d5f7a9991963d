/*
 * Feeds the subbase overlay. It lists the subbase items of one parent item and ticks each one
 * found checked in the report. Unlike the selector adapter, it reads ticks from the report's
 * groups rather than from a per-list store. Like that adapter, rows reuse their views through a
 * holder kept in the view tag.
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
import dk.kk.bif.stemplet.util.model.SubbaseSelectionItem;
import dk.taltaren.base.NBaseAdapter;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.models.NArrayList;
import dk.taltaren.utils.NLog;

/**
 * Lists the subbase items of one parent item. listId is 4 or 5 as chosen by the selector overlay.
 */
public class RegisterStep2IncludeSubbaseListAdapter extends NBaseAdapter
{
    private static final String TAG = RegisterStep2IncludeSubbaseListAdapter.class.getName();

    protected int listId = Constants.SUBBASE;
    protected NArrayList<SubbaseSelectionItem> list = new NArrayList<SubbaseSelectionItem>();

    BaseSelectionItem parentItem;

    /**
     * parentItem is assigned before setList runs, because setList reads it.
     */
    public RegisterStep2IncludeSubbaseListAdapter(Context mContext, int listId, BaseSelectionItem parentItem )
    {
        super(mContext);
        this.parentItem = parentItem;
        this.listId = listId;
        setList();
    }

    public static class SelectionViewHolder
    {
        public CheckedTextView checkBox;
    }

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
            // The report keeps no group 4 or 5: a chosen subbase is checked on the parent's copy in
            // report group 1 (listId 4) or 2 (listId 5).
            BaseSelectionItem stored = App.getInstance().getData().getReport().getSelectionGroupList().getGroupById(listId == Constants.SUBCONTEXT ? Constants.CONTEXT : Constants.BASIS).getItemList().getItemBySubbasisId(getItem(position).getId());
            // For example, with listId SUBBASE and subbase id 7, the BASIS group is searched for
            // the item holding subbase 7, and that subbase's flag sets the tick. When no item
            // holds the id, the row stays unchecked. When the subbase lookup returns null, the
            // catch below logs the failure.
            mViewHolder.checkBox.setChecked(stored != null && stored.getSubbasisItemById(getItem(position).getId()).isChecked());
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

    /**
     * The list holds SubbaseSelectionItem entries, but they are returned as BaseSelectionItem, so
     * callers see only the base type.
     */
    @Override
    public BaseSelectionItem getItem(int position)
    {
        return list.get(position);
    }

    /**
     * Ids are positions, so callers reach the subbase itself through getItem.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * A null parentItem, or a getSubbasis call that throws, leaves an empty list, so the overlay
     * shows no rows.
     */
    @Override
    protected void setList()
    {
        try
        {
            list = parentItem.getSubbasis();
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
