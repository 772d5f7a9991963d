/*
 * Loads the basis, context and expose selection lists for the device locale from the settings
 * endpoint, parses them, and stores the resulting list in the app's shared data.
 */
package dk.kk.bif.stemplet.util.tasks;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.model.BaseSelectionItemList;
import dk.kk.bif.stemplet.util.webservice.Parser;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.models.NArrayList;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.models.NResponse;

/**
 * Gets selection items for basis, contexts and exposes
 */
public class GetSelectionItemsTask extends NAsyncV2<NArrayList<BaseSelectionItemList>> {

    public GetSelectionItemsTask(NAsyncListener<NArrayList<BaseSelectionItemList>> listener) {
        super(listener);
    }

    @Override
    protected NResponse doWebserviceCall() throws Exception {
        // The request sends language_id from the default locale with underscores changed to
        // hyphens, so da_DK is sent as da-DK.
        return Webservice.getInstance().getSelectionItems();
    }

    @Override
    protected NArrayList<BaseSelectionItemList> doParsing(NResponse response) throws Exception {
        // The parsed list always holds three entries in a fixed order (basis, contexts, exposes),
        // so callers can index it by position.
        return Parser.parseSelectionItems(response.getResponseJson());
    }

    @Override
    protected void setData(NArrayList<BaseSelectionItemList> allSelectionListsList) throws Exception {
        App.getInstance().getData().setSelectedItemsList(allSelectionListsList);
    }
}
