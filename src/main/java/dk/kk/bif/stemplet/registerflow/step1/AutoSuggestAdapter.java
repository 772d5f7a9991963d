/*
 * Supplies place suggestions for an autocomplete field. The filter matches the typed text against
 * every place name in allPlaces, ignoring case, off the UI thread. publishResults then swaps the
 * matches into the adapter's backing list on the UI thread. getView draws each current item as a
 * row with a title and an address. allPlaces stays the same for every search.
 */
package dk.kk.bif.stemplet.registerflow.step1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import dk.kk.bif.stemplet.R;
import dk.kk.bif.stemplet.util.model.Place;
import dk.taltaren.controllers.font.NFontContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Declared as a raw ArrayAdapter, so getItem returns Object and each use casts back to Place.
 */
public class AutoSuggestAdapter extends ArrayAdapter {
    private Context context;
    private int resource;
    private List<Place> allPlaces;

    public AutoSuggestAdapter(Context context, int resource, List<Place> places) {
        // A copy backs the adapter, so clear()/add() in publishResults leave the app's places
        // alone. allPlaces keeps the full set to search, so a narrowed result never shrinks later
        // searches.
        super(context, resource, 0, new ArrayList<>(places));
        this.context = context;
        this.resource = resource;
        allPlaces = new ArrayList<>(places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A new row is inflated only when no recycled view is offered; a recycled row is reused
        // and its texts are overwritten below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(resource, parent, false);
        }
        // position indexes the current filtered contents.
        Place place = (Place) getItem(position);
        if (place != null) {
            TextView titleTv = (TextView) view.findViewById(R.id.place_title);
            TextView addressTv = (TextView) view.findViewById(R.id.place_address);
            // The font is applied to both text views on every bind, so recycled rows get it as
            // well as new ones.
            NFontContainer.getInstance().setFont('r', new TextView[]{titleTv, addressTv});

            titleTv.setText(place.getName());
            addressTv.setText(place.getAddressString());
        }
        // The tag is set even when place is null, so a recycled row never keeps the previous
        // item's place as its tag.
        view.setTag(place);
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Decides what the text field shows once a suggestion is picked: the place name
            // instead of Place.toString().
            Place place = (Place) resultValue;
            return place.getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = null;
            if (constraint != null) {
                // A new list per run, so the one handed to publishResults is never cleared while
                // the UI thread reads it.
                List<Place> suggestions = new ArrayList<>();
                for (Place place : allPlaces) {
                    // Substring test on lower-cased text, e.g. typing "ST" matches a name "Main
                    // Street".
                    if (place.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(place);
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            } else {
                // A null constraint yields empty results with count 0, which publishResults
                // ignores.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Place> filterList = (ArrayList<Place>) results.values;
            // Only a non-empty match list replaces the contents; with zero matches the suggestions
            // shown before stay as they were.
            if (results != null && results.count > 0) {
                // clear and add act on the copy passed to super, never on allPlaces.
                clear();
                for (Place place : filterList) {
                    add(place);
                    notifyDataSetChanged();
                }
            }
        }
    };

}
