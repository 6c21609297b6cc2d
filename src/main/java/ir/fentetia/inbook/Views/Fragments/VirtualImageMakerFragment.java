/*
 * Hosts the page-rendering step. It sets a toolbar with no action icon, hands the activity, the
 * border frame and the page ImageView to VirtualImageMakerPresenter, then starts it with
 * onViewThumbnailLoader. The presenter calls back to pad the border, toggle progress, show
 * messages and, at the end, to navigate with the list of page strings.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualImageMakerComponents;
import ir.fentetia.inbook.Presenters.VirtualImageMakerPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.VirtualizationActivity;

import java.util.ArrayList;

/**
 * Draws each page of the basket item's album (cover, photos with their border, end pages) to a
 * file, then opens the pages in the virtual album.
 */
public class VirtualImageMakerFragment extends BaseFragment implements VirtualImageMakerComponents.ViewOpsFromPresenter {

    private VirtualImageMakerPresenter presenter;
    private RelativeLayout borderRelative;
    private Functions func;

    @Override
    protected int getLayout() {
        return R.layout.fragment_virtual_image_maker;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar height comes from a dimension resource, converted to whole pixels.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.action_virtual),
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        // The helper must be set before the presenter can report a message through
        // onPresenterShowMessage.
        func = G.get(getActivity()).getComponents().provideFunctions();
        borderRelative = view.findViewById(R.id.borderRelative);
        ImageView imageView = view.findViewById(R.id.ivPage);
        presenter = new VirtualImageMakerPresenter(this);
        // onCreate has to come before onViewThumbnailLoader, because it gives the presenter the
        // views it draws into.
        presenter.onCreate((AppCompatActivity) getActivity(), borderRelative, imageView);
        presenter.onViewThumbnailLoader(imageView);
    }

    @Override
    public void onPresenterSetBorder(int borderWidth) {
        // The same padding on all four sides makes an even frame; the value is applied as given,
        // in pixels.
        borderRelative.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    @Override
    public void onPresenterSetProgress(Boolean show) {
        navigationPresenter.setProgress(show);
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, ArrayList<String> data) {
        // Any other Frag value is ignored here.
        if (frag == Frag.VIRTUAL_ALBUM) {
            // The album's back starts MainActivity afresh, so this one ends here.
            startActivity(new Intent(getActivity(), VirtualizationActivity.class).putStringArrayListExtra("INTENT_LIST", data));
            getActivity().finish();
        }
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }
}
