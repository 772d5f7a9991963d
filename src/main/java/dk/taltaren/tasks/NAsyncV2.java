/*
 * Subclasses supply the call, the parse and the storage step. execute() wraps them in a new
 * AsyncTask each time, and deliver() maps the outcome onto one NAsyncListener callback followed by
 * onAlways().
 */
package dk.taltaren.tasks;

import android.os.AsyncTask;

import dk.taltaren.utils.NLog;
import dk.taltaren.webservice.NWebserviceConstants;
import dk.taltaren.webservice.models.NResponse;

/**
 * A webservice call in three steps: doWebserviceCall() runs off the main thread; back on the main
 * thread a 2xx answer goes through doParsing() and setData() to onSuccess(). No answer gives
 * onConnectionError(ERROR_CONNECTION), another status code onError(code), a failed parse or
 * setData onError(ERROR_PARSING). onAlways() comes last in every case.
 */
public abstract class NAsyncV2<T> {

    private static final String TAG = NAsyncV2.class.getSimpleName();

    public static final int ERROR_CONNECTION = 997;
    public static final int ERROR_PARSING = 998;

    public interface NAsyncListener<T> {
        void onSuccess(T result);

        void onConnectionError(int code);

        void onError(int code);

        void onAlways();
    }

    private final NAsyncListener<T> mListener;

    public NAsyncV2(NAsyncListener<T> listener) {
        mListener = listener;
    }

    protected abstract NResponse doWebserviceCall() throws Exception;

    protected abstract T doParsing(NResponse response) throws Exception;

    protected abstract void setData(T result) throws Exception;

    public void execute() {
        // Because a new AsyncTask is built per execute(), the same NAsyncV2 can be run again.
        // THREAD_POOL_EXECUTOR lets it run alongside other tasks instead of queueing on the serial
        // default.
        new AsyncTask<Void, Void, NResponse>() {
            @Override
            protected NResponse doInBackground(Void... params) {
                try {
                    return doWebserviceCall();
                } catch (Exception e) {
                    NLog.e(TAG + " doWebserviceCall", e);
                    // Any exception from the call is folded into null, which deliver() reports
                    // through onConnectionError.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(NResponse response) {
                deliver(response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void deliver(NResponse response) {
        try {
            if (response == null) {
                mListener.onConnectionError(ERROR_CONNECTION);
            } else if (!NWebserviceConstants.isApiSuccess(response)) {
                mListener.onError(response.getResponseCode());
            } else {
                T result;
                try {
                    // setData runs inside the same try, so a failure while storing the result is
                    // also reported as ERROR_PARSING and onSuccess is skipped.
                    result = doParsing(response);
                    setData(result);
                } catch (Exception e) {
                    NLog.e(TAG + " parsing", e);
                    mListener.onError(ERROR_PARSING);
                    // The return still passes through the outer finally, so onAlways() fires after
                    // this error.
                    return;
                }
                mListener.onSuccess(result);
            }
        } finally {
            // finally runs onAlways() after every branch, even when the preceding callback throws.
            mListener.onAlways();
        }
    }
}
