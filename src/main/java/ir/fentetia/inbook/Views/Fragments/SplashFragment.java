/*
 * Runs the launch screen: it shows a splash-sized toolbar with an empty title and turns the shared
 * progress indicator on, then builds SplashPresenter and lets it decide where the user goes. The
 * presenter drives the screen through callbacks. onPresenterNormalStart waits one second and goes
 * to HOME, and onPresenterNavigateUser swaps in the chosen screen. onPresenterCityMakerDone asks
 * the presenter to check the factor status, and onPresenterSetProgress toggles the indicator. The
 * presenter is created last in onViewCreated, after func and the views are ready, so its callbacks
 * can use them.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SplashComponents;
import ir.fentetia.inbook.Presenters.SplashPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

public class SplashFragment extends BaseFragment implements SplashComponents.ViewOpsFromPresenter {

    SplashPresenter presenter;

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private ViewGroup layout;
    private Functions func;
    TextView txtVersion;

    @Override
    protected int getLayout() {
        return R.layout.fragment_splash;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Instance
    ///////////////////////////////////////////////////////////////////////////

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_splash, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        func = G.get(getActivity()).getComponents().provideFunctions();
        define();
        onViewEventHandler();
        presenter = new SplashPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, "", (int) getResources().getDimension(R.dimen.toolbar_splash_size));
        txtVersion = layout.findViewById(R.id.txtVersion);
        // Progress starts on here; the TEST route and any presenter call to
        // onPresenterSetProgress(false) turn it off again.
        navigationPresenter.setProgress(true);
    }

    private void onViewEventHandler() {
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterNormalStart() {
        // The try only covers creating the Handler and posting to it; an exception thrown later
        // inside the delayed lambda is not caught here. The no-argument Handler posts to the
        // calling thread's Looper, so the HOME navigation runs on that thread 1000 ms later.
        try {
            new Handler().postDelayed(() -> {
                onPresenterNavigateUser(Frag.HOME, "");
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPresenterNavigateUser(Frag frag, String message) {

        // Only the PAYMENT case puts anything in this bundle; every other case passes null as the
        // arguments.
        Bundle b = new Bundle();

        // Frag values without a case here leave the screen unchanged, and message is read only by
        // the three warning cases.
        switch (frag) {


            case HOME:
                navigationPresenter.setFragment(new HomeFragment(), Stack.REPLACE, null);
                break;

            case TEST:

                // This is the only route that turns the progress indicator off itself before
                // leaving the splash.
                navigationPresenter.setProgress(false);
                navigationPresenter.setFragment(new DeliveryInfoFragment(), Stack.REPLACE, null);
                break;

            case BASKET:
                navigationPresenter.setFragment(new BasketFragment(), Stack.REPLACE, null);
                break;

            case UPLOAD:
                navigationPresenter.setFragment(new UploadFragment(), Stack.REPLACE, null);
                break;

            case PAYMENT:

                // Passes the shared G.currentFactor under INTENT_OBJECT, so it must already be set
                // when the presenter picks this route.
                b.putSerializable("INTENT_OBJECT", G.currentFactor);
                navigationPresenter.setFragment(new PaymentFragment(), Stack.REPLACE, b);
                break;


            case WARNING_UPDATE:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Update.toString(), message), Stack.REPLACE, null);
                break;

            case WARNING_FORCE_UPDATE:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.ForceUpdate.toString(), message), Stack.REPLACE, null);
                break;

            case WARNING_INTERNET:
                // Unlike the other routes this one adds the warning instead of replacing, so the
                // splash is kept. When the splash is shown again, onHiddenChanged calls
                // presenter.onFragmentShowed.
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), message), Stack.ADD, null);
                break;


        }
    }

    @Override
    public void onPresenterCityMakerDone() {
        // Hands the presenter's completion signal straight back to it, so the factor status check
        // starts only after the city step reports it is done.
        presenter.onViewCheckFactorStatus();
    }

    @Override
    public void onPresenterSetProgress(boolean status) {
        // Turning off always goes through; turning on is skipped when the indicator is already
        // showing. Example: status true while getProgress() is true does nothing, and status false
        // always calls setProgress(false).
        if (!status || !navigationPresenter.getProgress())
            navigationPresenter.setProgress(status);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Only the change to shown notifies the presenter; hiding is ignored.
        if (!hidden) {
            presenter.onFragmentShowed();
        }

    }
}
