/*
 * Supplies the drawer menu rows: six translated titles, each with a left icon and a right arrow,
 * with the selected row drawn disabled. list and icons are parallel lists filled together by
 * setList, so index i in one must match index i in the other. MenuFragment maps the same indices
 * to screens. selectedItem counts rows in this adapter's own numbering, without the ListView
 * header, and starts at 0, the front page.
 */
package dk.kk.bif.stemplet.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.taltaren.base.NBaseAdapter;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.utils.NLog;

import java.util.ArrayList;

public class MenuAdapter extends NBaseAdapter {

	private static final String TAG = MenuAdapter.class.getName();

	/**
	 * Titles, index-aligned with icons below.
	 */
	private ArrayList<String> list = new ArrayList<>();
    private ArrayList<Integer> icons = new ArrayList<>();

    /**
     * Index of the highlighted row. A value outside 0..5 leaves every row enabled.
     */
    private int selectedItem = 0;
	
	public MenuAdapter(Context mContext) {
		super(mContext);
		// Fills both lists when the adapter is built, so getCount is right before the first
		// layout. Translations are read only here, so new texts need a new adapter.
		setList();
	}

    public void setSelectedItem(int item) {
        selectedItem = item;
    }

    public int getSelectedItem() {
        return selectedItem;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row to reuse.
		if (convertView == null)
			convertView = inflater.inflate(
					R.layout.list_item_menu,
					parent, false);
		
		// Any exception while binding is logged, and the row is returned as it is.
		try {

			TextView title = (TextView) convertView
					.findViewById(R.id.title);
			
			title.setText(getItem(position));

            // Takes the left icon from the same index in icons, so a missing icon for a title ends
            // in the catch below.
            title.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, R.drawable.selector_menu_arrow, 0);
            // Sets the state both ways because convertView may be a recycled row that was the
            // selected one before.
            if (selectedItem == position) {
                title.setEnabled(false);
            } else {
                title.setEnabled(true);
            }

            NFontContainer.getInstance().setFont('b', title);
		} catch (Exception e) {
			NLog.e(TAG + " getView", e);
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index.
		return position;
	}

	@Override
	protected void setList() {
		// The order here defines the indices that MenuFragment's switch and onFrontpageShown rely
		// on.
		list = new ArrayList<>();
		list.add(App.getInstance().getData().getTranslation().frontpageTitle);
		list.add(App.getInstance().getData().getTranslation().policeReportsTitle);
        list.add(App.getInstance().getData().getTranslation().counselingTitle);
        list.add(App.getInstance().getData().getTranslation().aboutRegistrationTitle);
        list.add(App.getInstance().getData().getTranslation().menuPlaces);
        list.add(App.getInstance().getData().getTranslation().aboutAppTitle);

        icons = new ArrayList<>();
        icons.add(R.drawable.ic_menu_frontpage);
        icons.add(R.drawable.ic_menu_police_reports);
        icons.add(R.drawable.ic_menu_counseling);
        icons.add(R.drawable.ic_menu_register);
        icons.add(R.drawable.ic_menu_pin);
        icons.add(R.drawable.ic_menu_about_app);
	}

}
