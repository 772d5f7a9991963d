/*
 * Shows a checkable sub-list of selection items that belong to one parent item, as a child
 * fragment inside RegisterStep2Fragment. getInstance hands back one shared fragment and overwrites
 * its list id and parent item on each call. initResources builds the adapter from those two
 * values, so they must be set before the view is created. Tapping a row flips its checkbox, stores
 * the new state in the app data under the list id, refreshes the parent and this adapter, and then
 * asks the parent to hide this fragment; the OK button only hides it.
 */
package dk.kk.bif.stemplet.registerflow.step2;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.taltaren.controllers.NScreenParameters;
import dk.taltaren.controllers.font.NFontContainer;

public class RegisterStep2IncludeSubbaseListFragment extends RegisterStep2IncludeSelectorListFragment
{
    /**
     * Created lazily by getInstance and then kept, so every later call returns this same object.
     */
    private static RegisterStep2IncludeSubbaseListFragment instance = null;
    private RegisterStep2IncludeSubbaseListAdapter adapter;
    BaseSelectionItem parentItem;

    public RegisterStep2IncludeSubbaseListFragment()
    {

    }

    /**
     * Because the instance is shared, a second call with another parent retargets the same
     * fragment; the new values only take effect when initResources next runs.
     */
    public static Fragment getInstance(BaseSelectionItem parentItem, int listId)
    {
        if (instance == null)
        {
            instance = new RegisterStep2IncludeSubbaseListFragment();
        }
        instance.listId = listId;
        instance.parentItem = parentItem;
        return instance;
    }

    @Override
    public void initResources(View v)
    {
        lv = (ListView) v.findViewById(R.id.include_fragment_register_step2_selector_list_lv);
        okBtn = (Button) v.findViewById(R.id.include_fragment_register_step2_selector_list_ok_btn);

        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RegisterStep2Fragment) getParentFragment()).hideSubbaseFragment();
            }
        });

        adapter = new RegisterStep2IncludeSubbaseListAdapter(getActivity(), listId, parentItem);
        // Adds a blank footer as tall as the navigation bar, so the last rows can scroll clear of
        // the bar. The count check stops a second spacer on a list that already has one, and no
        // spacer is added when the bar height is zero. The footer is added before setAdapter,
        // which older Android versions require.
        if (lv.getFooterViewsCount() == 0 && NScreenParameters.getNavigationBarHeight(getActivity()) > 0)
        {
            View footer = new View(getActivity());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(NScreenParameters.screenWidth, NScreenParameters.getNavigationBarHeight(getActivity()));
            footer.setLayoutParams(lp);
            lv.addFooterView(footer, null, false);
        }
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                //Skip positions outside the adapter, such as the footer
                if (position < adapter.getCount())
                {
                    try
                    {
                        BaseSelectionItem item = adapter.getItem(position);
                        // The row's tag must hold the adapter's SelectionViewHolder. Toggling
                        // first and then reading isChecked gives the new state, e.g. an unchecked
                        // row is stored as true.
                        RegisterStep2IncludeSubbaseListAdapter.SelectionViewHolder holder = (RegisterStep2IncludeSubbaseListAdapter.SelectionViewHolder) view.getTag();
                        holder.checkBox.toggle();

                        App.getInstance().getData().setSelectionItemChecked(listId, item.getId(), holder.checkBox.isChecked());

                        ((RegisterStep2Fragment) getParentFragment()).notifyDataSetChanged();
                        adapter.notifyDataSetChangedSetListBefore();
                        ((RegisterStep2Fragment) getParentFragment()).hideSubbaseFragment();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        NFontContainer.getInstance().setFont('r', okBtn);
    }


}
