package dk.kk.bif.stemplet.base;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import dk.kk.bif.stemplet.App;
import dk.kk.bif.stemplet.R;
import dk.taltaren.base.NBaseActionBarActivity;
import dk.taltaren.base.NBaseFragment;
import dk.taltaren.controllers.versionsandcrashes.NVersionAndCrash;
import dk.taltaren.facebook.NFacebookAds;
import dk.taltaren.utils.NLog;
import dk.taltaren.utils.NQuitToaster;

public class BaseActionBarFragmentActivity extends NBaseActionBarActivity {


    private static final String TAG = BaseActionBarFragmentActivity.class.getSimpleName();

    protected int fragmentResource;
    protected int leftMenuFragmentResource;

    /***
     * This is used when we need to replace the fragment without popping anything.
     *
     * @param newFragment
     * @param data
     * @param transactionName
     */
    public void replaceFragment(NBaseFragment newFragment, Bundle data, String transactionName) {
        replaceFragment(newFragment, data, transactionName, false);
    }

    /***
     * This is used when we need to replace the fragment without popping anything.
     *
     * @param newFragment
     * @param data
     * @param transactionName
     * @param forceReplaceFragment replace even if the fragment on top is of the same class
     */
    public void replaceFragment(NBaseFragment newFragment, Bundle data, String transactionName, boolean forceReplaceFragment) {
        // A fragment of the same class as the one on top is skipped unless forced, so repeated
        // taps do not stack duplicates. An empty container (null top) always replaces.
        if (forceReplaceFragment || getFragmentOnTop() == null || getFragmentOnTop().getClass() != newFragment.getClass()) {

            try {
                // Null data keeps any arguments the fragment already has. setArguments throws on
                // an already active fragment, which the catch only logs.
                if (data != null)
                    newFragment.setArguments(data);

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ft.setCustomAnimations(R.anim.transition_drag_right, //Next enter (from right)
                        R.anim.transition_push_left, //Next exit (out left)
                        R.anim.transition_drag_left, //Previous enter (drag from left)
                        R.anim.transition_push_right); //Previous exit (out right)

                ft.replace(fragmentResource, newFragment);
                // Every replace is pushed under transactionName, which the
                // popBackStack...ToTransactionName methods look up.
                ft.addToBackStack(transactionName);

                ft.commit();

            } catch (Exception e) {
                NLog.e(TAG + " addFragment", e);
            }
        }
    }

    /***
     * This is used when we need to replace the fragment without popping anything.
     *
     * @param newFragment
     * @param data
     * @param transactionName
     */
    public void replaceRightMenuFragment(NBaseFragment newFragment, Bundle data, String transactionName) {

        try {
            if (data != null)
                newFragment.setArguments(data);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            ft.setCustomAnimations(R.anim.transition_drag_right, //Next enter (from right)
                    R.anim.transition_push_left, //Next exit (out left)
                    R.anim.transition_drag_left, //Previous enter (drag from left)
                    R.anim.transition_push_right); //Previous exit (out right)


            // Targets the leftMenuFragmentResource container. There is no same-class check here,
            // so every call adds a back stack entry.
            ft.replace(leftMenuFragmentResource, newFragment);
            ft.addToBackStack(transactionName);

            ft.commit();

        } catch (Exception e) {
            NLog.e(TAG + " addFragment", e);
        }
    }

    /*
     * Gets the fragment container ID.
     */
    public int getFragmentContainer() {
        return fragmentResource;
    }

    /**
     * Returns the fragment that is currently on top in the backstack.
     *
     * @return The fragment that is currently on top in the backstack.
     */
    public NBaseFragment getFragmentOnTop() {
        return (NBaseFragment) getSupportFragmentManager().findFragmentById(fragmentResource);
    }

    /**
     * This method is called when the back button is pressed. It handles the stack and makes sure that when the root is on top if will show the toast that the user
     * wants to quit the application.
     */
    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        // With fewer than 2 entries only the root is left, so back shows the quit toast instead of
        // popping to an empty container.
        if (manager.getBackStackEntryCount() >= 2) {
            NBaseFragment mFragment = (NBaseFragment) manager.findFragmentById(fragmentResource);
            if (mFragment != null) {
                // A fragment returning true from onBackClicked has handled back itself and nothing
                // is popped. A null fragment also pops nothing.
                if (!mFragment.onBackClicked()) {
                    popBackStack();
                }
            }
        } else {
            NQuitToaster.getInstance().setText(App.getInstance().getData().getTranslation().utilPressBackToQuit);
            NQuitToaster.getInstance().onBackClicked(getBaseContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        NFacebookAds.execute(this, getString(R.string.fb_app_id));
        super.onResume();

        NVersionAndCrash.getInstance().checkForEverything(mActivity, App.getInstance().HOCKEY_API);
        NVersionAndCrash.getInstance().checkForCrashesWithoutPopup(mActivity, App.getInstance().HOCKEY_API);

    }

    /**
     * This will just pop the stack one fragment back.
     */
    public void popBackStack() {
        // Asynchronous: the pop runs when the manager next executes pending transactions.
        getSupportFragmentManager().popBackStack();
    }

    /***
     * This will just pop the stack immediately one fragment back.
     */
    public void popBackStackImmediate() {
        // Runs the pop now, before returning.
        getSupportFragmentManager().popBackStackImmediate();
    }

    public void popBackStackToTransactionName(String transactionName, Bundle data, boolean inclusive) {
        if (inclusive) {
            // Inclusive also removes the named entry. Flag 0 pops down to it and leaves it on top.
            getSupportFragmentManager().popBackStack(transactionName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Arguments go only to a fragment found under this tag. Otherwise the pop still runs
            // without data.
            if (getSupportFragmentManager().findFragmentByTag(transactionName) != null) {
                getSupportFragmentManager().findFragmentByTag(transactionName).setArguments(data);
            }
            getSupportFragmentManager().popBackStack(transactionName, 0);
        }
    }

    public void popBackStackImmediateToTransactionName(String transactionName, boolean inclusive) {
        if (inclusive) {
            getSupportFragmentManager().popBackStackImmediate(transactionName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            getSupportFragmentManager().popBackStackImmediate(transactionName, 0);
        }
    }

}
