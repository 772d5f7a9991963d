/*
 * Backs the describe step's expandable list with the selection groups of the current report in the
 * shared Data. Nothing is cached: every count, id and row is read through getGroups on each call.
 * getGroup calls initFakeLastItem before a group is returned, so child counts and rows are always
 * read after the placeholder is set up.
 */
package dk.kk.bif.stemplet.registerflow.step2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.model.BaseSelectionGroup;
import dk.kk.bif.stemplet.util.model.BaseSelectionGroupList;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.taltaren.controllers.font.NFontContainer;

/**
 * The report's selection groups 1-3, each group's children its chosen items followed by the
 * "choose" placeholder (id -1). Always reads the current report, so a cleared report shows at once.
 */
public class RegisterStep2Adapter extends BaseExpandableListAdapter
{
    private LayoutInflater inflater;

    public RegisterStep2Adapter(Context mContext)
    {
        inflater = LayoutInflater.from(mContext);
        // The placeholders are added here too, so the fragment's Next rule sees them before any row
        // is drawn.
        for (BaseSelectionGroup group : getGroups())
            group.initFakeLastItem();
    }

    /**
     * No copy is held; each call follows App, Data and the report, so after the report changes the
     * next redraw shows it.
     */
    private BaseSelectionGroupList getGroups()
    {
        return App.getInstance().getData().getReport().getSelectionGroupList();
    }

    @Override
    public int getGroupCount()
    {
        return getGroups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The count is read after getGroup's initFakeLastItem, so it includes the placeholder; for
        // example two chosen items give three rows.
        return getGroup(groupPosition).getItemList().size();
    }

    @Override
    public BaseSelectionGroup getGroup(int groupPosition)
    {
        BaseSelectionGroup group = getGroups().get(groupPosition);
        // Run on every access, because a group can be read before its row is drawn or after its
        // items change.
        group.initFakeLastItem();
        return group;
    }

    @Override
    public BaseSelectionItem getChild(int groupPosition, int childPosition)
    {
        return getGroup(groupPosition).getItemList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return getGroup(groupPosition).getId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Ids come from the items; every placeholder has -1, so ids are not unique across groups.
        return getChild(groupPosition, childPosition).getId();
    }

    @Override
    public boolean hasStableIds()
    {
        // Ids may repeat and the groups are reread on every call, so the list must not keep rows
        // by their ids.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as it is; only its text and font are set again below.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_register_step2_group, parent, false);

        TextView title = (TextView) convertView.findViewById(R.id.list_item_register_step2_group_tv);
        title.setText(getGroup(groupPosition).getTitle());
        NFontContainer.getInstance().setFont('r', title);

        // All groups stay open, also those not yet scrolled into view: the placeholder rows are the
        // only way to the selector.
        if (parent instanceof ExpandableListView)
        {
            // Every group row that is drawn checks all groups, and only collapsed groups are
            // expanded.
            for (int i = 0; i < getGroupCount(); i++)
                if (!((ExpandableListView) parent).isGroupExpanded(i))
                    ((ExpandableListView) parent).expandGroup(i);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_item_register_step2_child, parent, false);

        TextView value = (TextView) convertView.findViewById(R.id.list_item_register_step2_child_tv);
        // The placeholder row is drawn like any chosen item and shows its own value.
        value.setText(getChild(groupPosition, childPosition).getValue());
        NFontContainer.getInstance().setFont('b', value);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every child, the placeholder included, can be tapped.
        return true;
    }
}
