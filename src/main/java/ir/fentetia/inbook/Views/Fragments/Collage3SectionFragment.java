/*
 * Shows a three-image collage editor whose layout variant comes from a CollageType argument, and
 * routes every action to a Collage3SectionPresenter. newInstance stores the type name, onCreate
 * turns it back into a constant, onCreateView inflates one of three layouts, and onViewCreated
 * binds views before it creates the presenter. A tap on a slot sends its view id and tag to the
 * presenter. The presenter's results come back through onCropResult as a Uri or through
 * onCropResultWithBitmap as a Bitmap, and either is loaded with Glide into the slot matching the
 * id. The done button passes the type and all three views to the presenter to build the collage.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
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
import ir.fentetia.inbook.Interfaces.Components.mvp.Collage3SectionComponents;
import ir.fentetia.inbook.Presenters.Collage3SectionPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Utility.MenuIcon;

public class Collage3SectionFragment extends BaseFragment implements Collage3SectionComponents.ViewOpsFromPresenter, View.OnClickListener {
    /**
     * Bundle key shared by newInstance and onCreate; both must use exactly this string.
     */
    private static final String arg_collageType = "collage Type";
    /**
     * Null when no arguments were given; onCreateView and getLayout switch on it, which throws
     * NullPointerException for null.
     */
    private CollageType type;
    private Functions func;
    /**
     * Inflated root from onCreateView that define searches for the slot and button views.
     */
    private ViewGroup layout;

    Collage3SectionPresenter presenter;

    public Collage3SectionFragment() {
    }

    /**
     * collageType must be the exact name of a CollageType constant, for example "THREE_A", because
     * onCreate passes it to CollageType.valueOf.
     */
    public static Collage3SectionFragment newInstance(String collageType) {
        Collage3SectionFragment fragment = new Collage3SectionFragment();
        Bundle args = new Bundle();
        args.putString(arg_collageType, collageType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // valueOf throws IllegalArgumentException if the stored name is not a CollageType
            // constant.
            type = CollageType.valueOf(getArguments().getString(arg_collageType));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only THREE_A, THREE_B and THREE_C assign layout; getLayout below must keep the same
        // type-to-resource mapping.
        switch (type) {
            case THREE_A:
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_3a, container, false);
                break;
            case THREE_B:
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_3b, container, false);
                break;
            case THREE_C:
                layout = (ViewGroup) inflater.inflate(R.layout.fragment_collage_3c, container, false);
                break;
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // define comes first: it reads layout and sets func and the three image views used by the
        // click handler and presenter callbacks.
        define();
        presenter = new Collage3SectionPresenter(this, this);
        // Needs the host to be an AppCompatActivity; any other activity makes this cast throw
        // ClassCastException.
        presenter.onCreate((AppCompatActivity) getActivity());
    }

    ImageView firstImageView;
    ImageView secondImageView;
    ImageView thirdImageView;
    FloatingActionButton doneBtn;

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_collage), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        func = G.get(getActivity()).getComponents().provideFunctions();
        firstImageView = layout.findViewById(R.id.collage_3_first_image);
        secondImageView = layout.findViewById(R.id.collage_3_second_image);
        thirdImageView = layout.findViewById(R.id.collage_3_third_image);
        doneBtn = layout.findViewById(R.id.done_fab);
        firstImageView.setOnClickListener(this);
        secondImageView.setOnClickListener(this);
        thirdImageView.setOnClickListener(this);
        doneBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayout() {
        // Defaults to the 3a resource, so THREE_A and any type other than THREE_B or THREE_C map
        // to it, in line with onCreateView.
        int id = R.layout.fragment_collage_3a;
        switch (type) {
            case THREE_B:
                id = R.layout.fragment_collage_3b;
                break;
            case THREE_C:
                id = R.layout.fragment_collage_3c;
                break;
        }
        return id;
    }

    @Override
    public void onClick(View view) {
        // Each slot's tag must be non-null because toString is called on it; the slot's view id is
        // passed so results can be routed back to the same view.
        switch (view.getId()) {
            case R.id.collage_3_first_image:
                presenter.onImageViewClicked(R.id.collage_3_first_image, firstImageView.getTag().toString());
                break;
            case R.id.collage_3_second_image:
                presenter.onImageViewClicked(R.id.collage_3_second_image, secondImageView.getTag().toString());
                break;
            case R.id.collage_3_third_image:
                presenter.onImageViewClicked(R.id.collage_3_third_image, thirdImageView.getTag().toString());
                break;
            case R.id.done_fab:
                // Passes the type and the image views themselves; which views hold an image is
                // left to the presenter.
                presenter.onCreateCollage(type, firstImageView, secondImageView, thirdImageView);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result unchanged; nothing is filtered by requestCode or
        // resultCode here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onCropResult(int id, Uri uri) {
        // Picks the slot by the id the presenter reports; an id outside the three slots loads
        // nothing.
        switch (id) {
            case R.id.collage_3_first_image:
                Glide.with(getActivity()).load(uri).into(firstImageView);
                break;
            case R.id.collage_3_second_image:
                Glide.with(getActivity()).load(uri).into(secondImageView);
                break;
            case R.id.collage_3_third_image:
                Glide.with(getActivity()).load(uri).into(thirdImageView);
                break;
        }
    }

    @Override
    public void onCropResultWithBitmap(int id, Bitmap bitmap) {
        // Same slot routing as onCropResult, but Glide loads an in-memory Bitmap instead of a Uri.
        switch (id) {
            case R.id.collage_3_first_image:
                Glide.with(getActivity()).load(bitmap).into(firstImageView);
                break;
            case R.id.collage_3_second_image:
                Glide.with(getActivity()).load(bitmap).into(secondImageView);
                break;
            case R.id.collage_3_third_image:
                Glide.with(getActivity()).load(bitmap).into(thirdImageView);
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(boolean value) {
        navigationPresenter.setProgress(value);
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
        // isVisible is true only if the fragment is added, not hidden and its view is attached and
        // shown, so the presenter resumes only then.
        if (isVisible())
            presenter.onViewOnResume();
    }

    @Override
    public void onFinished() {
        navigationPresenter.setBackPressed(1);
    }
}
