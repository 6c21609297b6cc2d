/*
 * Lets the user fill an eight-cell photo collage and save it. Setup inflates the layout, looks up
 * the cells, wires their clicks and then creates the presenter, which handles picking and
 * cropping. Cropped results come back through onCropResult keyed by the cell's view id. The done
 * button hands all eight cells and their container to the presenter, which reports back through
 * onFinished and onPresenterSetProgress.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage8SectionComponents;
import ir.fentetia.inbook.Presenters.Collage8SectionPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;

public class Collage8SectionFragment extends BaseFragment implements Collage8SectionComponents.ViewOpsFromPresenter {

    /**
     * Root of the inflated layout; define() looks up every child view through it, so it must be
     * set in onCreateView first.
     */
    ViewGroup layout;
    ImageView firstImageView, secondImageView, thirdImageView, fourthImageView, fifthImageView, sixthImageView, seventhImageView, eighthImageView;
    FloatingActionButton fab;
    RelativeLayout collage8Relative;
    Collage8SectionPresenter presenter;
    /**
     * Toast helper set in define() and used by onShowMessage and onFinished.
     */
    private Functions func;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_8_section, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // define() must run before onViewClicked(), because the listeners use the image view
        // fields it fills.
        define();
        // The lambdas read the presenter field only when tapped, so wiring them before the
        // presenter exists below is fine.
        onViewClicked();

        presenter = new Collage8SectionPresenter(this, this);
        // The presenter gets the host activity, so the fragment must be attached to an
        // AppCompatActivity here, or this cast fails.
        presenter.onCreate((AppCompatActivity) getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told about a resume only while the fragment is visible, not when it
        // resumes hidden behind another fragment.
        if (isVisible())
            presenter.onViewOnResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void define() {
        firstImageView = layout.findViewById(R.id.collage_8_first_image);
        secondImageView = layout.findViewById(R.id.collage_8_second_image);
        thirdImageView = layout.findViewById(R.id.collage_8_third_image);
        fourthImageView = layout.findViewById(R.id.collage_8_fourth_image);
        fifthImageView = layout.findViewById(R.id.collage_8_fifth_image);
        sixthImageView = layout.findViewById(R.id.collage_8_sixth_image);
        seventhImageView = layout.findViewById(R.id.collage_8_seventh_image);
        eighthImageView = layout.findViewById(R.id.collage_8_eighth_image);
        collage8Relative = layout.findViewById(R.id.collage_8_relative);
        fab = layout.findViewById(R.id.done_fab);

        // Sets the toolbar to the collage title with no menu icon while this screen is open.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_collage),
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));

        func = G.get(getActivity()).getComponents().provideFunctions();
    }

    private void onViewClicked() {
        // Each cell sends its own layout id plus its tag string to the presenter, so every image
        // view must carry a non-null tag or getTag().toString() throws on click.
        firstImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_first_image, firstImageView.getTag().toString()));
        secondImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_second_image, secondImageView.getTag().toString()));
        thirdImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_third_image, thirdImageView.getTag().toString()));
        fourthImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_fourth_image, fourthImageView.getTag().toString()));
        fifthImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_fifth_image, fifthImageView.getTag().toString()));
        sixthImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_sixth_image, sixthImageView.getTag().toString()));
        seventhImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_seventh_image, seventhImageView.getTag().toString()));
        eighthImageView.setOnClickListener(view -> presenter.onImageViewClicked(R.id.collage_8_eighth_image, eighthImageView.getTag().toString()));
        // The done button passes all eight cells and their container to the presenter to build the
        // collage.
        fab.setOnClickListener(view -> presenter.onCreateCollage(firstImageView,secondImageView,thirdImageView,fourthImageView,fifthImageView,sixthImageView,seventhImageView,eighthImageView,collage8Relative));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results are passed straight to the presenter, which turns a finished crop into a
        // call to onCropResult.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onCropResult(int viewId, Uri uri) {
        // Matches the view id that started the pick to its cell; an id that matches no case is
        // ignored.
        switch (viewId) {
            case R.id.collage_8_eighth_image:
                // Glide loads the cropped image from the uri off the main thread; FIT_XY then
                // stretches it to fill the cell so the grid has no gaps.
                Glide.with(getActivity()).load(uri).into(eighthImageView);
                eighthImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_fifth_image:
                Glide.with(getActivity()).load(uri).into(fifthImageView);
                fifthImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_first_image:
                Glide.with(getActivity()).load(uri).into(firstImageView);
                firstImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_fourth_image:
                Glide.with(getActivity()).load(uri).into(fourthImageView);
                fourthImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_second_image:
                Glide.with(getActivity()).load(uri).into(secondImageView);
                secondImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_seventh_image:
                Glide.with(getActivity()).load(uri).into(seventhImageView);
                seventhImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_sixth_image:
                Glide.with(getActivity()).load(uri).into(sixthImageView);
                sixthImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
            case R.id.collage_8_third_image:
                Glide.with(getActivity()).load(uri).into(thirdImageView);
                thirdImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                break;
        }
    }

    @Override
    public void onFinished(boolean success) {
        if (success) {
            func.toast(getActivity().getString(R.string.hint_saved_successfully));
            // After a successful save the screen is closed through the navigation presenter's back
            // handling.
            navigationPresenter.setBackPressed(1);
        } else {
            func.toast(getActivity().getString(R.string.error_save_image));
        }
    }

    @Override
    public void onPresenterSetProgress(boolean flag) {
        // A request to hide always goes through, but a request to show is skipped if progress is
        // already showing. For example, show while already shown does nothing, and hide while
        // shown clears it.
        if (!flag || !navigationPresenter.getProgress())
            navigationPresenter.setProgress(flag);
    }

    @Override
    protected int getLayout() {
        // Returns the same layout that onCreateView inflates.
        return R.layout.fragment_collage_8_section;
    }
}
