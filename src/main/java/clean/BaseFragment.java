/*
 * Builds the view through the subclass's onCreateContentView and turns lifecycle and
 * visibility-hint changes into paired onFragmentResume and onFragmentPause calls. onFragmentStart
 * and onFragmentStop follow onStart and onStop whatever the visibility. A shown flag holds the
 * last reported state, so resume and pause alternate.
 */
package clean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** Fragment whose view comes from onCreateContentView; resume/pause hooks follow when the page is shown to the user. */
public abstract class BaseFragment extends Fragment {

    private boolean shown;

    public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }

    private void setShown(boolean show) {
        // Unchanged states are dropped, so calling setUserVisibleHint(true) twice while resumed
        // reports only one onFragmentResume.
        if (show == shown) return;
        shown = show;
        if (show) onFragmentResume(); else onFragmentPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is resumed the hint is only stored; onResume reads it back with
        // getUserVisibleHint.
        if (isResumed()) setShown(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed page counts as shown only if its hint is true, so a resumed but hidden page
        // gets no onFragmentResume.
        setShown(getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always hides the page, whatever the hint.
        setShown(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        onFragmentStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        onFragmentStop();
    }

    protected void onFragmentResume() {
    }

    protected void onFragmentPause() {
    }

    protected void onFragmentStart() {
    }

    protected void onFragmentStop() {
    }
}
