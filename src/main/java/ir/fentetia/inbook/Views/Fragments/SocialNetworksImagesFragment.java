/*
 * Shows a screen with one Instagram button whose click is handed to SocialNetworksImagesPresenter
 * as Click.DOWNLOADER_INSTAGRAM, and shows any message the presenter sends back as a toast. In
 * onViewCreated the presenter is built and started with the host activity first. Then define looks
 * up the button and the shared Functions helper, and only after that is the click listener
 * attached. On entry the toolbar changes to a social-network title with the NOTHING icon, and
 * onDestroy puts back the menu icon and the home title.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SocialNetworksImagesComponents;
import ir.fentetia.inbook.Presenters.SocialNetworksImagesPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.MenuIcon;

public class SocialNetworksImagesFragment extends BaseFragment implements SocialNetworksImagesComponents.ViewOpsFromPresenter {

    /**
     * Created in onViewCreated with this fragment as its view callback, so it stays null until the
     * view exists.
     */
    SocialNetworksImagesPresenter presenter;

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private ViewGroup layout;
    private Button btnInstagram;

    @Override
    protected int getLayout() {
        return R.layout.fragment_social_networks_images;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////

    private Functions func;

    ///////////////////////////////////////////////////////////////////////////
    // Instance
    ///////////////////////////////////////////////////////////////////////////

    public static SocialNetworksImagesFragment newInstance() {
        return new SocialNetworksImagesFragment();
    }

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Undoes the toolbar change made in define, at the same normal toolbar height, so the next
        // screen does not keep this screen's title and NOTHING icon.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_social_networks_images, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SocialNetworksImagesPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_social_network_dl), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        btnInstagram = layout.findViewById(R.id.btnInstagram);
        // Provides the helper that onPresenterShowMessage uses to show toasts.
        func = G.get(getActivity()).getComponents().provideFunctions();
    }

    private void onViewEventHandler() {
        // The fragment only reports which button was pressed; any download or navigation that
        // follows is left to the presenter.
        btnInstagram.setOnClickListener((view) -> {
            presenter.onViewButtonClicked(Click.DOWNLOADER_INSTAGRAM);
        });
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }
}
