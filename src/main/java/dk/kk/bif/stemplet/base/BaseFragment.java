package dk.kk.bif.stemplet.base;

import dk.kk.bif.stemplet.MainFragmentActivity;
import dk.taltaren.base.NBaseFragment;

public abstract class BaseFragment extends NBaseFragment {
    @Override
    public void onResume() {
        // Title and action bar visibility are reapplied on every resume, so returning via the back
        // stack restores this fragment's state. A null title leaves the current one.
        MainFragmentActivity.setActionbarTitle(getTitle());

        getMainFragmentActivity().setActionBarVisible(isActionBarVisible());
        super.onResume();
    }

    public MainFragmentActivity getMainFragmentActivity() {
        // Null when not attached. The cast assumes the host is MainFragmentActivity.
        return (getActivity() != null) ? (MainFragmentActivity) getActivity() : null;
    }

    /***
     * @return the title shown in the action bar, or null to keep the current one
     */
    protected abstract String getTitle();


    protected abstract boolean isActionBarVisible();

}
