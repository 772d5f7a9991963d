/*
 * Runs the launcher's loading chain behind a progress dialog. A first task may fetch the
 * translation and register the user, then reads the user count; the selection items, the count and
 * the places follow, each started from the previous step's onSuccess, so they run strictly one
 * after another. Every step's listener is a StepListener, so an error in any step dismisses the
 * dialog and offers a retry of the whole chain. After the last step the filled data is saved and
 * the next screen opens.
 */
package dk.kk.bif.stemplet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import dk.kk.bif.stemplet.apptour.AppTourActivity;
import dk.kk.bif.stemplet.util.ErrorHandler;
import dk.kk.bif.stemplet.util.model.BaseSelectionItemList;
import dk.kk.bif.stemplet.util.model.Place;
import dk.kk.bif.stemplet.util.tasks.GetCountTask;
import dk.kk.bif.stemplet.util.tasks.GetPlacesTask;
import dk.kk.bif.stemplet.util.tasks.GetSelectionItemsTask;
import dk.kk.bif.stemplet.util.webservice.Parser;
import dk.kk.bif.stemplet.util.webservice.Webservice;
import dk.taltaren.controllers.NProgressDialogManager;
import dk.taltaren.models.NArrayList;
import dk.taltaren.tasks.NAsyncV2;
import dk.taltaren.webservice.NWebserviceConstants;
import dk.taltaren.webservice.models.NResponse;

import java.util.ArrayList;

/**
 * Launcher: loads the translation, the user, the counts, the selection lists and the places,
 * then opens the app tour on the first start, else the main screen.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // load() is also called again by the retry dialog, so it must start cleanly from the first
        // step each time.
        load();
    }

    private void load() {
        NProgressDialogManager.getInstance().showProgress(this);

        // The values passed to these onSuccess calls are not read here; this first task stores its
        // count in setData, and GetPlacesTask stores its places in the same way.
        new NAsyncV2<Integer>(new StepListener<Integer>() {
            @Override
            public void onSuccess(Integer obj) {
                new GetSelectionItemsTask(new StepListener<NArrayList<BaseSelectionItemList>>() {
                    @Override
                    public void onSuccess(NArrayList<BaseSelectionItemList> obj) {
                        new GetCountTask(new StepListener<Integer>() {
                            @Override
                            public void onSuccess(Integer obj) {
                                new GetPlacesTask(new StepListener<ArrayList<Place>>() {
                                    @Override
                                    public void onSuccess(ArrayList<Place> obj) {
                                        onLoaded();
                                    }
                                }).execute();
                            }
                        }).execute();
                    }
                }).execute();
            }
        }) {
            /**
             * Translation when outdated, the user's number on the first start, then the user count.
             */
            @Override
            protected NResponse doWebserviceCall() throws Exception {
                // The translation call happens only when the stored one is outdated; if it reports
                // a connection error, null is returned and neither the user call nor the count
                // call is made.
                if (App.getInstance().getData().isTranslationOutdated()
                        && Webservice.getInstance().getTranslation() == NAsyncV2.ERROR_CONNECTION) {
                    return null;
                }
                // 0 is getUserNumber's default and means no number yet. On success the response's
                // data.id is stored, for example 42, so later starts skip this call. A failed
                // response is returned as this step's response and nothing is stored.
                if (App.getInstance().getUserNumber() == 0) {
                    NResponse user = Webservice.getInstance().postUser();
                    if (!NWebserviceConstants.isApiSuccess(user)) return user;
                    App.getInstance().setUserNumber(user.getResponseJson().getNJSONObject("data").getInt("id"));
                }
                return Webservice.getInstance().getUserCount();
            }

            @Override
            protected Integer doParsing(NResponse response) throws Exception {
                return Parser.parseCount(response.getResponseJson());
            }

            @Override
            protected void setData(Integer totalUserCount) throws Exception {
                // The count goes into the shared Data, which onLoaded saves once all steps are
                // done.
                App.getInstance().getData().setTotalUserCount(totalUserCount);
            }
        }.execute();
    }

    private void onLoaded() {
        NProgressDialogManager.getInstance().dismiss();
        // Saving only after the last step means the save holds everything the chain put into Data,
        // such as the count and the places.
        App.getInstance().saveDataAsync();

        // The app tour opens until it is marked as shown, after that the main screen; finish()
        // keeps Back from returning to the launcher.
        Class<?> next = App.getInstance().isApptourShown() ? MainFragmentActivity.class : AppTourActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }

    /**
     * Listener of one loading step: any failure offers a retry of the whole load.
     */
    private abstract class StepListener<T> implements NAsyncV2.NAsyncListener<T> {
        @Override
        public void onConnectionError(int code) {
            onLoadError();
        }

        @Override
        public void onError(int code) {
            onLoadError();
        }

        @Override
        public void onAlways() {
        }
    }

    private void onLoadError() {
        NProgressDialogManager.getInstance().dismiss();
        // No retry dialog is opened for an activity that is already finishing.
        if (isFinishing()) return;
        ErrorHandler.onAPIConnectionError(this, false, new ErrorHandler.OnRetryDialogListener() {
            @Override
            public void onRetry() {
                // Retry restarts at the first step, so steps that already succeeded run again.
                load();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
