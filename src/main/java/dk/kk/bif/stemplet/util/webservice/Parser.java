package dk.kk.bif.stemplet.util.webservice;

import com.google.gson.Gson;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.BaseSelectionItem;
import dk.kk.bif.stemplet.util.model.BaseSelectionItemList;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.model.SubbaseSelectionItem;
import dk.kk.bif.stemplet.util.model.SubbaseSelectionItemList;
import dk.kk.bif.stemplet.util.model.Translation;
import dk.taltaren.models.NArrayList;
import dk.taltaren.utils.NLog;
import dk.taltaren.webservice.parser.NJSONArray;
import dk.taltaren.webservice.parser.NJSONObject;

import java.util.ArrayList;

/**
 * Parsers json data to Java objects
 */
public class Parser {

    public static final String TAG = Parser.class.getSimpleName();

    /**
     * Parses the translation and sets it on the data object in app
     *
    * @param json to be parsed
    * @throws Exception
    */
    public static void parseTranslation(NJSONObject json) throws Exception {
        // Expects the translation under data. Gson maps its fields onto Translation by name.
        NJSONObject translation = json.getNJSONObject("data");
        NLog.d(TAG, "Trans-Json: " + translation);

        Gson gson = new Gson();
        App.getInstance().getData().setTranslation(gson.fromJson(translation.toString(), Translation.class));
    }

    public static int parseCount(NJSONObject json) throws Exception {
        // Reads data.count; the caller stores it as the reports count.
        return json.getNJSONObject("data").getInt("count");
    }


    /**
     * Parses basis, contexts and exposes
     *
     * @param json to be parsed
     * @return the basis, contexts and exposes lists in that order
     * @throws Exception
     */
   public static NArrayList<BaseSelectionItemList> parseSelectionItems(NJSONObject json) throws Exception {
        // Reads the basis, contexts and exposes arrays from data. Callers index the returned list
        // as 0 basis, 1 contexts, 2 exposes.
        NJSONObject mNJSONObject = json.getNJSONObject("data");

        NArrayList<BaseSelectionItemList> list = new NArrayList<BaseSelectionItemList>();

       BaseSelectionItemList basisList = parseBases(mNJSONObject.getNJSONArray("basis"));
       BaseSelectionItemList contextsList = parseContexts(mNJSONObject.getNJSONArray("contexts"));
       BaseSelectionItemList exposesList = parseExposes(mNJSONObject.getNJSONArray("exposes"));

       list.add(basisList);
       list.add(contextsList);
       list.add(exposesList);

       return list;
    }

    /**
     * Parses the basis selection items
     *
     * @param mNJSONArray the basis items
     * @return the basis list
     * @throws Exception
     */
    public static BaseSelectionItemList parseBases(NJSONArray mNJSONArray) throws Exception {
        // List type 1: basis
        BaseSelectionItemList list = new BaseSelectionItemList(Constants.BASIS);

        // Entries keep the order the server sent them in.
        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            // Every basis entry is read with basis_id, value and a sub_basis array. Unlike
            // sub_context on contexts, sub_basis is not read as optional here.
            int basisId = mNJSONObject.getInt("basis_id");
            String value = mNJSONObject.getString("value");
            NLog.i(TAG, "parseBases: "+value);
            //Create the subbasis list
            SubbaseSelectionItemList subbaseSelectionItems = parseSubbases(mNJSONObject.getNJSONArray("sub_basis"));
            list.add(new BaseSelectionItem(basisId, value, subbaseSelectionItems));
        }

        return list;
    }

    /**
     * Parses the subbasis selection items
     *
     * @param mNJSONArray the subbasis items
     * @return the subbasis list
     * @throws Exception
     */
    private static SubbaseSelectionItemList parseSubbases(NJSONArray mNJSONArray) throws Exception {
        // List type 4: sub basis
        SubbaseSelectionItemList list = new SubbaseSelectionItemList(Constants.SUBBASE);

        // An empty array gives an empty list of type 4.
        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            int subbasisId = mNJSONObject.getInt("sub_basis_id");
            String value = mNJSONObject.getString("value");
            NLog.d(TAG, "parseSubbases: "+value);
            list.add(new SubbaseSelectionItem(subbasisId, value));
        }

        return list;
    }

    /**
     * Parses the context selection items
     *
     * @param mNJSONArray the context items
     * @return the context list
     * @throws Exception
     */
    public static BaseSelectionItemList parseContexts(NJSONArray mNJSONArray) throws Exception {
        // List type 2: context
        BaseSelectionItemList list = new BaseSelectionItemList(Constants.CONTEXT);

        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            // Same shape as basis, except that sub_context may be missing or empty.
            int contextId = mNJSONObject.getInt("context_id");
            String value = mNJSONObject.getString("value");

            NLog.i(TAG, "parseContexts: "+value);

            //Check if it has a subcontext
            NJSONArray subContexts = mNJSONObject.optNJSONArray("sub_context");
            // A missing sub_context and an empty one both give an item without a sub list, so the
            // two cases look the same afterwards.
            if( subContexts != null && subContexts.length() > 0) {
                //Parse subcontext
                SubbaseSelectionItemList subbaseSelectionItems = parseSubContexts(subContexts);
                list.add(new BaseSelectionItem(contextId, value, subbaseSelectionItems));
            } else {
                list.add(new BaseSelectionItem(contextId, value));
            }
        }

        return list;
    }

    /**
     * Builds a type 5 list of SubbaseSelectionItem, the same item class used for sub basis. Each
     * entry is read with sub_context_id and value.
     */
    private static SubbaseSelectionItemList parseSubContexts(NJSONArray mNJSONArray) throws Exception {
        // List type 5: sub context
        SubbaseSelectionItemList list = new SubbaseSelectionItemList(Constants.SUBCONTEXT);

        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            int subContextId = mNJSONObject.getInt("sub_context_id");
            String value = mNJSONObject.getString("value");
            NLog.d(TAG, "parseSubContexts: "+value);
            list.add(new SubbaseSelectionItem(subContextId, value));
        }

        return list;
    }

    /**
     * Parses the expose selection items
     *
     * @param mNJSONArray the expose items
     * @return the expose list
     * @throws Exception
     */
    public static BaseSelectionItemList parseExposes(NJSONArray mNJSONArray) throws Exception {
        // List type 3: expose
        BaseSelectionItemList list = new BaseSelectionItemList(Constants.EXPOSE);

        // Exposes have no sub items. Each entry is read with expose_id and value.
        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            int exposeId = mNJSONObject.getInt("expose_id");
            String value = mNJSONObject.getString("value");
            NLog.i(TAG, "parseExposes: "+value);
            list.add(new BaseSelectionItem(exposeId, value));
        }

        return list;
    }

    /**
     * Parses the places under data
     *
     * @param json to be parsed
     * @return the places in the order the server sent them
     * @throws Exception
     */
    public static ArrayList<Place> parsePlaces(NJSONObject json) throws Exception {
        NJSONArray mNJSONArray = json.getNJSONArray("data");
        ArrayList<Place> list = new ArrayList<>();

        for (int i = 0; i < mNJSONArray.length(); i++) {
            NJSONObject mNJSONObject = mNJSONArray.getJSONObject(i);
            list.add(new Place(mNJSONObject.getInt("id"), mNJSONObject.getString("name"),
                    mNJSONObject.getString("address"), mNJSONObject.getString("zip"), mNJSONObject.getString("city"),
                    mNJSONObject.getDouble("latitude"), mNJSONObject.getDouble("longitude")));
        }

        return list;
    }

}
