package dk.taltaren.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates getLayoutResource(), lets the subclass find its views in
 * initResources(View) and fills them in setFragment() on every resume.
 */
public abstract class NBaseFragment extends Fragment {

    public abstract int getLayoutResource();

    public abstract void initResources(View v);

    public abstract void setFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(getLayoutResource(), container, false);
        initResources(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setFragment();
    }

    /**
     * @return true when the fragment has handled the back press itself
     */
    public boolean onBackClicked() {
        return false;
    }

    /**
     * @return true while the fragment is attached to an activity that is not finishing
     */
    public boolean isActivityInitilized() {
        return getActivity() != null && !getActivity().isFinishing();
    }
}
