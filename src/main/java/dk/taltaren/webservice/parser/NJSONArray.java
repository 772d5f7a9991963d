package dk.taltaren.webservice.parser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSONArray whose objects are read as NJSONObject.
 */
public class NJSONArray extends JSONArray {

    public NJSONArray() {
        super();
    }

    /**
     * Shallow copy of another array's values.
     */
    NJSONArray(JSONArray source) throws JSONException {
        super();
        for (int i = 0; i < source.length(); i++) {
            put(source.get(i));
        }
    }

    @Override
    public NJSONObject getJSONObject(int index) throws JSONException {
        return new NJSONObject(super.getJSONObject(index));
    }
}
