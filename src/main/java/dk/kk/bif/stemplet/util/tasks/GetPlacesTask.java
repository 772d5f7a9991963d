/*
 * Fetches the places, parses the response and replaces the stored list in Data; MainActivity runs
 * it as the last launch step.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.webservice.Parser;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

import java.util.ArrayList;

/**
 * Gets the places and sets them on the data object in app
 */
public class GetPlacesTask extends NAsyncV2<ArrayList<Place>> {

    public GetPlacesTask(NAsyncListener<ArrayList<Place>> listener) {
        super(listener);
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        return Webservice.getInstance().getPlaces();
    }

    @Override
    protected ArrayList<Place> doParsing(NResponse response) throws Exception {
        return Parser.parsePlaces(response.getResponseJson());
    }

    @Override
    protected void setData(ArrayList<Place> places) throws Exception {
        // Clearing and then adding into the same list keeps the object PlacesFragment reads, and a
        // repeated load replaces the places instead of adding duplicates.
        App.getInstance().getData().getPlaces().clear();
        App.getInstance().getData().getPlaces().addAll(places);
    }
}
