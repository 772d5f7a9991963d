package dk.kk.bif.stemplet;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;

import dk.kk.bif.stemplet.util.Constants;
import dk.kk.bif.stemplet.util.model.Data;
import dk.taltaren.controllers.NScreenParameters;
import dk.taltaren.controllers.font.NFontContainer;
import dk.taltaren.map.location.NMyLocationV2;
import dk.taltaren.utils.NLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The application: holds the settings, the fonts and the app data, which is read back from disk
 * at start and written by saveDataAsync.
 */
public class App extends Application {

    private static final String TAG = App.class.getSimpleName();
    private static final String DATA_FILE = "data.ser";

    private static App instance;

    /**
     * Base URL of the backend; every call appends its path to it.
     */
    public String WEBSERVICE_URL = "https://stemplet.example/api/";
    /**
     * Translation URL; the locale is appended to it.
     */
    public String TRANSLATION_URL = "https://translations.example/api/translation/segment/default/platform/2/language/";
    public String HOCKEY_API = "stemplet";
    /**
     * Cache time of the translation.
     */
    public long CACHE_BIG = Constants.EXPIRY_TIME;

    public NMyLocationV2 mNMyLocationV2;

    public static Typeface bold;
    public static Typeface regular;

    private Data data;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        bold = Typeface.DEFAULT_BOLD;
        regular = Typeface.DEFAULT;
        NFontContainer.getInstance().addFont('b', bold);
        NFontContainer.getInstance().addFont('r', regular);
        NScreenParameters.setScreenParameters(this);

        data = loadData();
        mNMyLocationV2 = new NMyLocationV2(this);
    }

    public Data getData() {
        return data;
    }

    /**
     * Reads the data saved by saveDataAsync; a new Data on the first start or when it can't be read.
     */
    private Data loadData() {
        try (ObjectInputStream in = new ObjectInputStream(openFileInput(DATA_FILE))) {
            return (Data) in.readObject();
        } catch (Exception e) {
            NLog.w(TAG, "No saved data: " + e);
            return new Data();
        }
    }

    /**
     * Serializes the data now and writes it to disk off the main thread.
     */
    public void saveDataAsync() {
        final byte[] bytes;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buffer);
            out.writeObject(data);
            out.close();
            bytes = buffer.toByteArray();
        } catch (Exception e) {
            NLog.e(TAG + " saveDataAsync", e);
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                synchronized (DATA_FILE) {
                    try (FileOutputStream out = openFileOutput(DATA_FILE, Context.MODE_PRIVATE)) {
                        out.write(bytes);
                    } catch (Exception e) {
                        NLog.e(TAG + " saveDataAsync", e);
                    }
                }
                return null;
            }
        }.execute();
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /**
     * The number the backend gave this user on the first start; 0 until then.
     */
    public int getUserNumber() {
        return getPrefs().getInt(Constants.SHARED_PREF_USER_NUMBER, 0);
    }

    public void setUserNumber(int userNumber) {
        getPrefs().edit().putInt(Constants.SHARED_PREF_USER_NUMBER, userNumber).apply();
    }

    public boolean isApptourShown() {
        return getPrefs().getBoolean(Constants.SHARED_PREF_APPTOUR_ALREADY_SHOWN, false);
    }

    public void setApptourHasBeenShown(boolean shown) {
        getPrefs().edit().putBoolean(Constants.SHARED_PREF_APPTOUR_ALREADY_SHOWN, shown).apply();
    }
}
