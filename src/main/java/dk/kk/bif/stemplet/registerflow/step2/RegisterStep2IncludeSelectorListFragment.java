/*
 * Shows the selector overlay inside the step-two screen: the items of one selection list and an OK
 * button that closes the overlay. Tapping an item without subbases toggles its stored checked
 * state and asks the parent screen to refresh. Tapping an item with subbases swaps this overlay
 * for the subbase overlay. Its parent fragment must be a RegisterStep2Fragment, whose hide, show
 * and notify methods it calls.
 */
package dk.kk.bif.stemplet.registerflow.step2;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.taltaren.controllers.NScreenParameters;
import dk.taltaren.controllers.font.NFontContainer;

public class RegisterStep2IncludeSelectorListFragment extends BaseFragment
{
    /**
     * One shared instance is handed out, and getInstance overwrites its listId on every call, so
     * the value from the latest call is the one initResources uses to build the adapter.
     */
    private static RegisterStep2IncludeSelectorListFragment instance;
    private RegisterStep2IncludeSelectorListAdapter adapter;

    protected ListView lv;

    protected int listId = Constants.BASIS;
    protected Button okBtn;

    public static RegisterStep2IncludeSelectorListFragment getInstance(int listId)
    {
        if (instance == null)
            instance = new RegisterStep2IncludeSelectorListFragment();

        instance.listId = listId;

        return instance;
    }

    @Override
    public void setFragment()
    {

    }

    @Override
    public void initResources(View v)
    {
        lv = (ListView) v.findViewById(R.id.include_fragment_register_step2_selector_list_lv);
        okBtn = (Button) v.findViewById(R.id.include_fragment_register_step2_selector_list_ok_btn);
        // OK only closes the overlay; each selection is already stored when it is tapped.
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ((RegisterStep2Fragment) getParentFragment()).hideSelectorFragment();
            }
        });

        adapter = new RegisterStep2IncludeSelectorListAdapter(getActivity(), listId);

        // When the device has a navigation bar and no footer exists yet, a blank spacer of that
        // height and full screen width is appended. Passing false makes it non-selectable, and it
        // lets the last item scroll above the bar.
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
                // Positions at or past getCount belong to the spacer footer and are ignored.
                if (position < adapter.getCount())
                {
                    // A failure anywhere in the tap handling, such as a view without a holder tag,
                    // is printed and otherwise ignored.
                    try
                    {
                        BaseSelectionItem item = adapter.getItem(position);
                        if (!hasSubBases(item))
                        {
                            // The holder comes from the clicked view's tag, so the tick flips on
                            // screen at once. The new state is then stored, the parent's list and
                            // send button are refreshed, and this adapter is notified through
                            // notifyDataSetChangedSetListBefore.
                            final RegisterStep2IncludeSelectorListAdapter.SelectionViewHolder viewHolder = (RegisterStep2IncludeSelectorListAdapter.SelectionViewHolder) view.getTag();

                            viewHolder.checkBox.toggle();
                            App.getInstance().getData().setSelectionItemChecked(listId, item.getId(), viewHolder.checkBox.isChecked());
                            ((RegisterStep2Fragment) getParentFragment()).notifyDataSetChanged();
                            adapter.notifyDataSetChangedSetListBefore();
                        }
                        else
                        {
                            // Subbases of an item in list 2 are stored under list id 5, all others
                            // under 4.
                            if (listId == Constants.CONTEXT)
                                showSubBasesFragment(view, item, Constants.SUBCONTEXT);
                            else
                                showSubBasesFragment(view, item, Constants.SUBBASE);

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });

        NFontContainer.getInstance().setFont('r', okBtn);
    }

    /**
     * Hides this overlay before adding the subbase one, so the holder never shows both at once.
     * The listId parameter here is the subbase list id, not this fragment's field.
     */
    private void showSubBasesFragment(View view, BaseSelectionItem item, int listId)
    {
        ((RegisterStep2Fragment) getParentFragment()).hideSelectorFragment();
        ((RegisterStep2Fragment) getParentFragment()).showSubbaseFragment(item, listId);

    }

    /**
     * An item counts as having subbases only when its list is non-null and non-empty. A null item
     * is treated as a plain item.
     */
    private boolean hasSubBases(BaseSelectionItem item)
    {
        return item != null && item.getSubbasis() != null && item.getSubbasis().size() > 0;
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.include_fragment_register_step2_selector_list;
    }

    @Override
    protected String getTitle()
    {
        return null;
    }

    @Override
    protected boolean isActionBarVisible()
    {
        return false;
    }
}
