package dk.taltaren.webservice.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSONObject whose nested objects and arrays are read as NJSONObject / NJSONArray.
 */
public class NJSONObject extends JSONObject {

    public NJSONObject() {
        super();
    }

    public NJSONObject(String json) throws JSONException {
        super(json);
    }

    /**
     * Shallow copy of another object's values.
     */
    NJSONObject(JSONObject source) throws JSONException {
        super();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, source.opt(key));
        }
    }

    /**
     * @throws JSONException when there is no object under name
     */
    public NJSONObject getNJSONObject(String name) throws JSONException {
        return new NJSONObject(getJSONObject(name));
    }

    /**
     * @throws JSONException when there is no array under name
     */
    public NJSONArray getNJSONArray(String name) throws JSONException {
        return new NJSONArray(getJSONArray(name));
    }

    /**
     * @return the array under name, or null when there is none
     */
    public NJSONArray optNJSONArray(String name) {
        JSONArray array = optJSONArray(name);
        try {
            return array == null ? null : new NJSONArray(array);
        } catch (JSONException e) {
            return null;
        }
    }
}
