/*
 * Base class for screens driven by a navigation presenter. A subclass supplies its layout id
 * through getLayout, and the default onCreateView inflates that layout into rootView.
 * attachPresenter stores the presenter that subclasses use for toolbars and fragment changes, so
 * it must be called before they touch navigationPresenter.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ir.fentetia.inbook.Interfaces.Components.mvp.FragNavigationComponent;

public abstract class BaseFragment extends Fragment implements FragNavigationComponent.View {

    protected View rootView;
    /**
     * Stays null until attachPresenter is called.
     */
    protected FragNavigationComponent.Presenter navigationPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayout(), container, false);
        return rootView;
    }

    @Override
    public void attachPresenter(FragNavigationComponent.Presenter presenter) {
        this.navigationPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must return a layout resource id, which onCreateView inflates.
     */
    protected abstract int getLayout();
}
