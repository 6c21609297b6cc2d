/*
 * Shows a four-image collage editor in one of two layouts picked by a CollageType argument, with a
 * Collage4SectionPresenter doing the work behind it. newInstance stores the type name, onCreate
 * parses it, onCreateView inflates the chosen layout, and onViewCreated binds the four slots and
 * the done button before creating the presenter. Tapping a slot sends the presenter its view id
 * and tag, and onCropResult uses the same ids to load the returned Uri into that slot with Glide.
 * The done button passes the type and all four views to the presenter, and messages, progress and
 * leaving the screen are relayed through func and navigationPresenter.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage4SectionComponents;
import ir.fentetia.inbook.Presenters.Collage4SectionPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Utility.MenuIcon;

public class Collage4SectionFragment extends BaseFragment implements Collage4SectionComponents.ViewOpsFromPresenter, View.OnClickListener {
    /**
     * Bundle key used both when writing the type in newInstance and when reading it in onCreate.
     */
    private static final String arg_collageType = "collage Type";
    /**
     * Null if the fragment was created without arguments; onCreateView and getLayout switch on it,
     * and a null enum switch throws NullPointerException.
     */
    private CollageType type;
    private Functions func;
    /**
     * Root view set in onCreateView; define resolves all slot views from it.
     */
    private ViewGroup layout;

    Collage4SectionPresenter presenter;

    public Collage4SectionFragment() {
    }

    /**
     * collageType must be the exact name of a CollageType constant, for example "FOUR_A", because
     * onCreate passes it to CollageType.valueOf.
     */
    public static Collage4SectionFragment newInstance(String collageType) {
        Collage4SectionFragment fragment = new Collage4SectionFragment();
        Bundle args = new Bundle();
        args.putString(arg_collageType, collageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // valueOf throws IllegalArgumentException if the stored name does not match a
            // CollageType constant.
            type = CollageType.valueOf(getArguments().getString(arg_collageType));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only FOUR_A and FOUR_B assign layout here; getLayout must map them to the same
        // resources.
        switch (type) {
            case FOUR_A:
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_4a, container, false);
                break;
            case FOUR_B:
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_4b, container, false);
                break;
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // define runs before the presenter exists because it fills layout-based views and func,
        // which the click handler and presenter callbacks read.
        define();
        presenter = new Collage4SectionPresenter(this, this);
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        presenter.onCreate((AppCompatActivity) getActivity());
    }

    ImageView firstImageView;
    ImageView secondImageView;
    ImageView thirdImageView;
    ImageView fourthImageView;
    FloatingActionButton doneBtn;

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_collage), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        func = G.get(getActivity()).getComponents().provideFunctions();
        firstImageView = layout.findViewById(R.id.collage_4_first_image);
        secondImageView = layout.findViewById(R.id.collage_4_second_image);
        thirdImageView = layout.findViewById(R.id.collage_4_third_image);
        fourthImageView = layout.findViewById(R.id.collage_4_fourth_image);
        doneBtn = layout.findViewById(R.id.done_fab);
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
        fourthImageView.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        // Starts at the 4a resource, so FOUR_A and any type other than FOUR_B resolve to it,
        // matching onCreateView.
        int id = R.layout.fragment_collage_4a;
        switch (type) {
            case FOUR_B:
                id = R.layout.fragment_collage_4b;
                break;
        }
        return id;
    }

    @Override
    public void onClick(View view) {
        // Every slot needs a non-null tag, since toString is called on it; the view id is sent too
        // so onCropResult can target the same slot.
        switch (view.getId()) {
            case R.id.collage_4_first_image:
                presenter.onImageViewClicked(R.id.collage_4_first_image, firstImageView.getTag().toString());
                break;
            case R.id.collage_4_second_image:
                presenter.onImageViewClicked(R.id.collage_4_second_image, secondImageView.getTag().toString());
                break;
            case R.id.collage_4_third_image:
                presenter.onImageViewClicked(R.id.collage_4_third_image, thirdImageView.getTag().toString());
                break;
            case R.id.collage_4_fourth_image:
                presenter.onImageViewClicked(R.id.collage_4_fourth_image, fourthImageView.getTag().toString());
                break;
            case R.id.done_fab:
                presenter.onCreateCollage(type, firstImageView, secondImageView, thirdImageView, fourthImageView);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on untouched, with no requestCode or resultCode check in the
        // fragment.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onCropResult(int id, Uri uri) {
        // Chooses the target slot from the reported id; an id matching none of the four slots is
        // ignored.
        switch (id) {
            case R.id.collage_4_first_image:
                Glide.with(getActivity()).load(uri).into(firstImageView);
                break;
            case R.id.collage_4_second_image:
                Glide.with(getActivity()).load(uri).into(secondImageView);
                break;
            case R.id.collage_4_third_image:
                Glide.with(getActivity()).load(uri).into(thirdImageView);
                break;
            case R.id.collage_4_fourth_image:
                Glide.with(getActivity()).load(uri).into(fourthImageView);
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(boolean value) {
        navigationPresenter.setProgress(value);
    }

    @Override
    public void onFinished() {
        navigationPresenter.setBackPressed(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is resumed only when isVisible holds: the fragment is added, not hidden,
        // and its view is attached and shown.
        if (isVisible())
            presenter.onViewOnResume();
    }
}
