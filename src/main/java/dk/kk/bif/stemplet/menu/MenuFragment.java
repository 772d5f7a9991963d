/*
 * Shows the drawer menu: a ListView with a header that cannot be selected, above the MenuAdapter
 * rows. Tapping the entry that is already selected only closes the drawer. Any other entry asks
 * the main activity to open its screen and moves the highlight. ListView positions include the
 * header, so list position 1 is adapter row 0. onFrontpageShown lets outside code move the
 * highlight back to the front page.
 */
package dk.kk.bif.stemplet.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.base.BaseFragment;

public class MenuFragment extends BaseFragment {

	private ListView mLv;
	private MenuAdapter adapter;
	
	@Override
	public void initResources(final View v) {
		mLv = (ListView) v.findViewById(R.id.fragment_menu_lv);
		// A new adapter on each setup starts with the selection at row 0.
		adapter = new MenuAdapter(getActivity());

		// The header is added only once, so setting up the same view again does not stack headers.
		// It is added before setAdapter, which older Android versions require.
		if (mLv.getHeaderViewsCount() == 0) {
			View header = LayoutInflater.from(getActivity())
					.inflate(R.layout.include_menu_header, null);
			mLv.addHeaderView(header, null, false);
        }

		mLv.setAdapter(adapter);
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // Subtracting 1 turns a list position into an adapter row. For example, tapping
                // "police reports" gives position 2, which is row 1; if row 1 is already selected,
                // only the drawer closes.
                if (adapter.getSelectedItem() == position - 1) {
                    MainFragmentActivity.closeDrawer();
                } else {
                    // Cases must follow the order in MenuAdapter.setList. The header is not
                    // selectable, so it never reaches here.
                    switch (position - mLv.getHeaderViewsCount()) {
                        case 0: // frontpage
                            getMainFragmentActivity().onFrontpage();
                            break;
                        case 1: // police reports
                            getMainFragmentActivity().onPoliceReports();
                            break;
                        case 2: // counseling
                            getMainFragmentActivity().onCounseling();
                            break;
                        case 3: // registration
                            getMainFragmentActivity().onRegistration();
                            break;
                        case 4: // places
                            getMainFragmentActivity().onPlaces();
                            break;
                        case 5: // about app
                            getMainFragmentActivity().onAboutApp();
                            break;
                    }
                    // Stores the new row and redraws, so getView moves the disabled state to the
                    // tapped entry. For example, position 3 becomes row 2, counseling.
                    adapter.setSelectedItem(position - 1);
                    adapter.notifyDataSetChanged();
                }
			}
		});
	}

	/**
	 * The front page is on top again: it is the current entry.
	 */
	public void onFrontpageShown() {
		// Row 0 is the front page entry in MenuAdapter's order.
		adapter.setSelectedItem(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setFragment() {
	}

	@Override
	public int getLayoutResource() {
		return R.layout.fragment_menu;
	}

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected boolean isActionBarVisible() {
		return true;
	}
}
