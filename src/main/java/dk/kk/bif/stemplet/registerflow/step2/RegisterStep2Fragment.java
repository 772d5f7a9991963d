/*
 * Runs the second registration screen: a list of selection groups with a header holding two
 * toggles that record whether the user or others were the victim. initResources finds the views,
 * restores the toggles from the report held by App and installs the click handlers; setFragment
 * fills the texts from the translation and validates the report. Tapping a group's placeholder
 * child opens a selector overlay in a child fragment holder, and a subbase overlay can follow from
 * it; tapping any other child unchecks that item. Every selection change goes through
 * notifyDataSetChanged, which refreshes the list and enables or disables the send button. Back
 * closes an open overlay before falling through to the base behaviour.
 */
package dk.kk.bif.stemplet.registerflow.step2;

import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.Report;
import dk.taltaren.controllers.NViewController;
import dk.taltaren.controllers.analytics.NGoogleAnalytics;
import dk.taltaren.controllers.font.NFontContainer;

public class RegisterStep2Fragment extends BaseFragment
{
    private Button backBtn, sendBtn;
    private ExpandableListView elv;
    private RegisterStep2Adapter expandableAdapter;
    private ToggleButton meTbtn, othersTbtn;
    private TextView headerTv, listHeaderTitle;
    private FrameLayout headerParentFl;

    /**
     * Makes the two toggles act like radio buttons. Only a toggle turning on is handled: it clears
     * the other, disables itself so a second tap cannot switch it off, re-enables the other, and
     * writes the choice into the report's victim flag. Turning off is ignored, because the toggle
     * that turned on does all the work.
     */
    private CompoundButton.OnCheckedChangeListener changeChecker = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            if (isChecked)
            {
                if (buttonView == meTbtn)
                {
                    othersTbtn.setChecked(false);
                    meTbtn.setEnabled(false);
                    othersTbtn.setEnabled(true);

                    App.getInstance().getData().getReport().setVictim(true);
                }

                if (buttonView == othersTbtn)
                {
                    meTbtn.setChecked(false);
                    othersTbtn.setEnabled(false);
                    meTbtn.setEnabled(true);

                    App.getInstance().getData().getReport().setVictim(false);
                }
            }
        }
    };

    @Override
    public void initResources(View v)
    {
        headerParentFl = (FrameLayout) v.findViewById(R.id.fragment_register_step2_header_parent_fl);
        headerTv = (TextView) v.findViewById(R.id.fragment_register_step2_header_tv);
        elv = (ExpandableListView) v.findViewById(R.id.fragment_register_step2_elv);
        backBtn = (Button) v.findViewById(R.id.fragment_register_step2_back_btn);
        sendBtn = (Button) v.findViewById(R.id.fragment_register_step2_send_btn);

        expandableAdapter = new RegisterStep2Adapter(getActivity());
        // The header is inflated and added only while the list has none, so a repeated call does
        // not stack a second header. The toggle and title fields keep the views from that first
        // inflation, and the listener is attached before the restore below so that it fires there.
        if (elv.getHeaderViewsCount() == 0)
        {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_selection_list, null);
            meTbtn = (ToggleButton) header.findViewById(R.id.list_selection_header_me_tb);
            othersTbtn = (ToggleButton) header.findViewById(R.id.list_selection_header_others_tb);
            elv.addHeaderView(header);

            listHeaderTitle = (TextView) header.findViewById(R.id.list_selection_header_title_tv);

            meTbtn.setOnCheckedChangeListener(changeChecker);
            othersTbtn.setOnCheckedChangeListener(changeChecker);
        }

        NGoogleAnalytics.trackView(getMainFragmentActivity(), "Registr\u00e9r 2");

        // Restores the report's victim flag into the toggles. With victim true, checking meTbtn
        // fires changeChecker, which unchecks othersTbtn and stores true again;
        // othersTbtn.setChecked(false) then changes nothing. The explicit setEnabled(false) calls
        // cover a toggle that was already checked, since setChecked with an unchanged state does
        // not fire the listener.
        meTbtn.setChecked(App.getInstance().getData().getReport().isVictim());
        if (meTbtn.isChecked())
        {
            meTbtn.setEnabled(false);
        }
        othersTbtn.setChecked(!App.getInstance().getData().getReport().isVictim());
        if (othersTbtn.isChecked())
        {
            othersTbtn.setEnabled(false);
        }


        elv.setAdapter(expandableAdapter);
        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // The group id is used as the list id, both for the selector overlay and for the
                // store call below.
                int listId = (int) expandableAdapter.getGroupId(groupPosition);
                // A child whose id is FAKE_LAST_ITEM_ID is the placeholder row, and it opens the
                // selector for this group. Any other child is a chosen item: tapping it unchecks
                // it in the store, then the list and the send button are refreshed.
                if (id == Constants.FAKE_LAST_ITEM_ID)
                {
                    showSelectorFragment(listId);
                }
                else
                {
                    App.getInstance().getData().setSelectionItemChecked(listId, (int) id, false);
                    notifyDataSetChanged();
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getMainFragmentActivity().onBackPressed();
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getMainFragmentActivity().onRegisterIncidentStep2();
            }
        });

        NViewController.forceCenterText(backBtn, sendBtn);

        NFontContainer.getInstance().setFont('r', listHeaderTitle);

        NFontContainer.getInstance().setFont('b', backBtn, sendBtn, headerTv, meTbtn, othersTbtn);

        getMainFragmentActivity().addNavBarPadding(backBtn);
        getMainFragmentActivity().addNavBarPadding(sendBtn);

        getMainFragmentActivity().addStatusBarPadding(headerParentFl);
    }

    @Override
    public int getLayoutResource()
    {
        return R.layout.fragment_register_step2;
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

    /**
     * Needs the views found in initResources, or it throws on null. Each toggle gets the same on
     * and off text, so its label does not change when it is pressed.
     */
    @Override
    public void setFragment()
    {
        headerTv.setText(App.getInstance().getData().getTranslation().registrationStep2Header);
        backBtn.setText(App.getInstance().getData().getTranslation().utilBack);
        sendBtn.setText(App.getInstance().getData().getTranslation().utilNext);

        listHeaderTitle.setText(App.getInstance().getData().getTranslation().registrationStep2VictimHeader);
        meTbtn.setText(App.getInstance().getData().getTranslation().registrationStep2VictimMe);
        meTbtn.setTextOn(App.getInstance().getData().getTranslation().registrationStep2VictimMe);
        meTbtn.setTextOff(App.getInstance().getData().getTranslation().registrationStep2VictimMe);
        othersTbtn.setText(App.getInstance().getData().getTranslation().registrationStep2VictimOthers);
        othersTbtn.setTextOn(App.getInstance().getData().getTranslation().registrationStep2VictimOthers);
        othersTbtn.setTextOff(App.getInstance().getData().getTranslation().registrationStep2VictimOthers);

        // The send button state is recomputed whenever the texts are set, so it matches the report
        // as soon as the screen shows.
        validateReport();
    }

    /**
     * Send is enabled only when none of the BASIS, CONTEXT and EXPOSE groups holds exactly one
     * item in the report. For example, BASIS with 1 item disables it, while 0 or 2 items pass this
     * check. getGroupById must find a group for each of the three ids, or this throws.
     */
    private boolean validateReport()
    {
        boolean valid = true;
        Report report = App.getInstance().getData().getReport();
        if (report.getSelectionGroupList().getGroupById(Constants.BASIS).getItemList().size() == 1) valid = false;
        if (report.getSelectionGroupList().getGroupById(Constants.CONTEXT).getItemList().size() == 1) valid = false;
        if (report.getSelectionGroupList().getGroupById(Constants.EXPOSE).getItemList().size() == 1) valid = false;

        sendBtn.setEnabled(valid);
        return valid;
    }

    /**
     * Single entry point after any selection change, called from this screen and from the selector
     * overlay. It refreshes the group list when the adapter exists and then recomputes the send
     * button.
     */
    public void notifyDataSetChanged()
    {
        if (expandableAdapter != null) expandableAdapter.notifyDataSetChanged();
        validateReport();
    }

    /*
    * FRAGMENT SCREEN
    * */
    protected void showSelectorFragment(int listId)
    {
        // Adds the selector overlay for listId to the shared holder only when no fragment with its
        // tag exists, so repeated taps do not stack copies. The class name doubles as the tag that
        // the hide and visibility methods look up.
        if (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSelectorListFragment.class.getName()) == null)
        {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_bottom_fast, R.anim.slide_out_to_bottom_fast);
            ft.add(R.id.fragment_register_step2_list_selector_fragment_holder, RegisterStep2IncludeSelectorListFragment.getInstance(listId), RegisterStep2IncludeSelectorListFragment.class.getName()).commit();
        }
    }

    /**
     * Same pattern for the subbase overlay, in the same holder, sliding in from the right instead
     * of from the bottom. item is the parent whose subbases are listed, and listId is the subbase
     * list they belong to.
     */
    protected void showSubbaseFragment(BaseSelectionItem item, int listId)
    {
        if (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSubbaseListFragment.class.getName()) == null)
        {
            final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.slide_in_from_right_fast, R.anim.slide_out_to_right_fast);
            ft.add(R.id.fragment_register_step2_list_selector_fragment_holder, RegisterStep2IncludeSubbaseListFragment.getInstance(item, listId), RegisterStep2IncludeSubbaseListFragment.class.getName()).commit();
        }
    }

    /**
     * Removes the selector overlay when present, using the same animations so it slides back down.
     * With no overlay attached, nothing is committed.
     */
    public void hideSelectorFragment()
    {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_bottom_fast, R.anim.slide_out_to_bottom_fast);
        if (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSelectorListFragment.class.getName()) != null)
            ft.remove(getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSelectorListFragment.class.getName())).commit();
    }

    public void hideSubbaseFragment()
    {
        final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_from_right_fast, R.anim.slide_out_to_right_fast);
        if (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSubbaseListFragment.class.getName()) != null)
            ft.remove(getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSubbaseListFragment.class.getName())).commit();
    }

    /**
     * Reports false when the tagged fragment is absent and otherwise returns its isVisible result,
     * so a fragment that is added but not shown counts as not visible.
     */
    private boolean isSelectorFragmentVisible()
    {
        return (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSelectorListFragment.class.getName()) != null) ? getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSelectorListFragment.class.getName()).isVisible() : false;
    }

    private boolean isSubbaseFragmentVisible()
    {
        return (getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSubbaseListFragment.class.getName()) != null) ? getChildFragmentManager().findFragmentByTag(RegisterStep2IncludeSubbaseListFragment.class.getName()).isVisible() : false;
    }

    /**
     * Closes at most one overlay per back press, selector first, and returns true to consume the
     * press. With no overlay open, the base class decides.
     */
    @Override
    public boolean onBackClicked()
    {
        if (isSelectorFragmentVisible()) hideSelectorFragment();
        else if (isSubbaseFragmentVisible()) hideSubbaseFragment();
        else return super.onBackClicked();

        return true;
    }
}
