/*
 * Displays the strings in imageList as a page-curl album in a CurlView, with one page in portrait
 * and two in landscape. The list arrives in the arguments under INTENT_LIST. onViewCreated builds
 * VirtualAlbumPresenter; define then reads the tablet flag, the helper and the view. setCurlView
 * gives the view a PageProviderDynamic over the list and a size observer. Whenever the size
 * changes, the observer picks the view mode and margins from the view's width, height and
 * isTablet. onPause and onResume are forwarded to the CurlView.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.VirtualAlbum.CurlView;
import ir.fentetia.inbook.Engines.VirtualAlbum.PageProviderDynamic;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualAlbumComponents;
import ir.fentetia.inbook.Presenters.VirtualAlbumPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;

import java.util.ArrayList;

public class VirtualAlbumFragment extends BaseFragment implements VirtualAlbumComponents.ViewOpsFromPresenter {

    VirtualAlbumPresenter presenter;

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private boolean isTablet;
    private ViewGroup layout;
    /**
     * Starts empty, so setCurlView still gets a list when the fragment has no arguments.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    private CurlView mCurlView;

    @Override
    protected int getLayout() {
        return R.layout.fragment_virtual_album;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////

    private Functions func;

    ///////////////////////////////////////////////////////////////////////////
    // Instance
    ///////////////////////////////////////////////////////////////////////////

    public static VirtualAlbumFragment newInstance() {
        return new VirtualAlbumFragment();
    }

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            imageList = getArguments().getStringArrayList("INTENT_LIST");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // mCurlView is only assigned in define, so the guard skips forwarding when the view has
        // not been created.
        if (mCurlView != null) {
            mCurlView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same guard as onPause, for the same reason.
        if (mCurlView != null) {
            mCurlView.onResume();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_virtual_album, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new VirtualAlbumPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());

        define();
        onViewEventHandler();

        setCurlView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private void define() {

        isTablet = getResources().getBoolean(R.bool.isTablet);

        func = G.get(getActivity()).getComponents().provideFunctions();
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.action_virtual), (int) getResources().getDimension(R.dimen.toolbar_normal_size));

        mCurlView = layout.findViewById(R.id.curl);
    }

    private void setCurlView() {

        // The provider is set before the observer and the start index, so the pages come from
        // imageList in list order.
        mCurlView.setPageProvider(new PageProviderDynamic((AppCompatActivity) getActivity(), imageList, -1, -1442840576));
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        // Starts at the first image in the list.
        mCurlView.setCurrentIndex(0);
        mCurlView.setBackgroundColor(0);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetProgress(Boolean show) {
        if (!show || !navigationPresenter.getProgress())
            navigationPresenter.setProgress(show);
    }

    private void onViewEventHandler() {

    }

    // Two pages in landscape, one page in portrait
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {

        @Override
        public void onSizeChanged(int w, int h) {

            // A square view (w equal to h) takes the portrait branch. Example: 1920 by 1080 gives
            // view mode 2, and 1080 by 1920 gives view mode 1.
            if (w > h) {

                // Tablets get the narrow side margins in both orientations plus a padding of 10 on
                // each edge; phones get wider side margins and no padding call.
                if (isTablet) {
                    mCurlView.setViewMode(2);
                    mCurlView.setMargins(.01f, .05f, .01f, .05f);
                    mCurlView.setPadding(10, 10, 10, 10);
                } else {
                    mCurlView.setViewMode(2);
                    mCurlView.setMargins(.10f, .05f, .10f, .05f);
                }

            } else {
                if (isTablet) {
                    mCurlView.setViewMode(1);
                    mCurlView.setMargins(.01f, .05f, .01f, .05f);
                    mCurlView.setPadding(10, 10, 10, 10);

                } else {
                    mCurlView.setViewMode(1);
                    // Only phones in portrait use the larger top and bottom margin, .10 instead of
                    // .05.
                    mCurlView.setMargins(.10f, .10f, .10f, .10f);
                }

            }
        }

    }

}
