/*
 * Shows one image for editing (crop, rotate, fill, replace and an optional border) and passes
 * every action to an EditPresenter built with the image position taken from the fragment
 * arguments. The presenter does the work and returns results through the ViewOpsFromPresenter
 * callbacks, which load the new bitmap or URI into mainImageView, pad the border frame or update
 * the file details. The choice of crop mode goes through an InBookDialog whose buttons come back
 * to onDialogDoThing, and activity results are forwarded to the presenter unchanged. The border
 * controls are shown only when the current item's kind is not 3.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.EditComponents;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.EditPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

public class EditFragment extends BaseFragment implements EditComponents.ViewOpsFromPresenter, CompoundButton.OnCheckedChangeListener, InBookDialog.InBookDialogListener {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String arg_image_position = "image position";
    ViewGroup layout;
    TextView fileNameTxt;
    TextView fileSizeTxt;
    TextView imageMinResolution;
    TextView ivResolution;
    RelativeLayout borderRelative;
    LinearLayout fillLinear;
    SwitchCompat borderSwitch;
    ImageView mainImageView;
    LinearLayout itemsLinearLayout;
    View fillPipeLineView;
    View borderPipeLineView;
    LinearLayout borderLinear;
    ImageView imgVerifyEdit;
    LinearLayout crop;
    LinearLayout rotate;
    LinearLayout replace;
    /**
     * False only when the current item's kind is 3; the same test decides whether the border
     * controls are shown.
     */
    boolean isAlbum;
    EditPresenter presenter;
    private Functions func;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int imagePosition;

    /**
     * The only shown way to set imagePosition; a fragment made with the plain constructor edits
     * position 0.
     */
    public static EditFragment newInstance(int imagePosition) {
        EditFragment fragment = new EditFragment();
        Bundle args = new Bundle();
        args.putInt(arg_image_position, imagePosition);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imagePosition = getArguments().getInt(arg_image_position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_edit, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        define();
        onViewClicked();
        // define must run first because onPrepare receives mainImageView, and the switch and click
        // listeners must already be in place.
        presenter = new EditPresenter(this, this, imagePosition);
        presenter.onCreate((AppCompatActivity) getActivity());
        presenter.onViewGetImageInfo();
        presenter.onPrepare(mainImageView);
    }


    private void define() {
        fileNameTxt = layout.findViewById(R.id.file_name_txt);
        fileSizeTxt = layout.findViewById(R.id.file_size_txt);
        imageMinResolution = layout.findViewById(R.id.imageMinResolution);
        ivResolution = layout.findViewById(R.id.ivResolution);
        borderRelative = layout.findViewById(R.id.border_relative);
        fillLinear = layout.findViewById(R.id.fill);
        borderSwitch = layout.findViewById(R.id.border_switch);
        mainImageView = layout.findViewById(R.id.edit_main_image);
        itemsLinearLayout = layout.findViewById(R.id.items_linear_layout);
        fillPipeLineView = layout.findViewById(R.id.fill_pipe_line_view);
        borderPipeLineView = layout.findViewById(R.id.border_pipe_line_view);
        borderLinear = layout.findViewById(R.id.border_linear);
        imgVerifyEdit = layout.findViewById(R.id.verify_edit);
        crop = layout.findViewById(R.id.crop);
        rotate = layout.findViewById(R.id.rotate);
        replace = layout.findViewById(R.id.replace);
        func = G.get(getActivity()).getComponents().provideFunctions();
        borderSwitch.setOnCheckedChangeListener(this);

        // G.currentItem is static shared state and must be set before this screen opens; any kind
        // other than 3 calls showAlbumItems, which shows the border row and its divider.
        if (G.currentItem.kind == 3){
            isAlbum = false;
        }else {
            isAlbum = true;
            showAlbumItems();
        }

    }

    private void showAlbumItems() {
        borderLinear.setVisibility(View.VISIBLE);
        borderPipeLineView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onRotateResult(Bitmap bitmap) {
        // Rotate results are loaded through Glide, while flip results below are set directly as a
        // bitmap.
        Glide.with(getActivity()).load(bitmap).into(mainImageView);
    }


    @Override
    public void onFlipResult(Bitmap bitmap) {
        mainImageView.setImageBitmap(bitmap);
    }


    @Override
    public void onCropResult(Uri result) {
        // The fill option is made visible only after a crop result arrives.
        onFillVisibility(true);
        Glide.with(getActivity()).load(result).into(mainImageView);
    }


    @Override
    public void onBorderResult(int borderResultSize) {
        // A non-zero border gives a white frame; zero makes the background black and the padding
        // below 0.
        if (borderResultSize != 0)
            borderRelative.setBackgroundColor(Color.WHITE);
        else
            borderRelative.setBackgroundColor(Color.BLACK);

        // dp to px
        int pixel = (int) (borderResultSize * getResources().getDisplayMetrics().density + 0.5f);
        // The padding is applied on all four sides, so the background color shows as an even frame
        // around the image. Example: 10 dp at density 2.0 gives 10 * 2.0 + 0.5 = 20.5, cast to 20
        // px; the + 0.5 rounds to the nearest pixel instead of truncating.
        borderRelative.setPadding(pixel, pixel, pixel, pixel);
    }


    @Override
    public void onFillVisibility(boolean isVisible) {
        if (isVisible) {
            fillLinear.setVisibility(View.VISIBLE);
            fillPipeLineView.setVisibility(View.VISIBLE);
        } else {
            fillLinear.setVisibility(View.GONE);
            fillPipeLineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReplaceResult(Uri result) {
        Glide.with(getActivity()).load(result).into(mainImageView);
    }

    @Override
    public void onReplaceResultBitmap(Bitmap result) {
        mainImageView.setImageBitmap(result);
    }


    @Override
    public void onPresenterNavigateUser(Frag frag) {
        // A null frag means one step back. Any non-null frag is ignored.
        if (frag == null)
            navigationPresenter.setBackPressed(1);
    }

    @Override
    public void setSwitchOn() {
        // setChecked notifies onCheckedChanged only if the state really changes, which then calls
        // presenter.onBorder(true).
        borderSwitch.setChecked(true);
    }

    @Override
    public void updateFileInformation(String fileName, String fileSize, String imageResolution, String imageMinResolution) {
        fileNameTxt.setText(fileName);
        // fileSize is shown with a " kb " unit appended, so the presenter passes the number alone.
        fileSizeTxt.setText(fileSize + " kb ");
        ivResolution.setText(imageResolution);
        // The this qualifier is needed because the parameter has the same name as the field.
        this.imageMinResolution.setText(imageMinResolution);
    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog obInBookDialog) {
        // The dialog is set up through newInstance on the created instance, with this fragment as
        // listener so its button presses reach onDialogDoThing; it is shown with an empty tag.
        InBookDialog dialog = new InBookDialog();
        dialog.newInstance(getActivity(), obInBookDialog, this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter unchanged; nothing is handled here.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the border switch is registered, so the id check routes its state to the presenter.
        switch (buttonView.getId()) {
            case R.id.border_switch:
                presenter.onBorder(isChecked);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is notified on resume only while the fragment is visible, so a hidden
        // instance skips it.
        if (this.isVisible()) {
            presenter.onViewOnResume();
        }
    }

    private void onViewClicked() {
        // Confirming passes both the image view and the border frame to the presenter.
        imgVerifyEdit.setOnClickListener(v -> presenter.onVerifyEdit(mainImageView, borderRelative));
        crop.setOnClickListener(v -> presenter.onCropClicked());
        rotate.setOnClickListener(v -> presenter.onRotate(mainImageView));
        fillLinear.setOnClickListener(v -> presenter.onFill(mainImageView));
        replace.setOnClickListener(v -> presenter.onReplace());

    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment dialog, DialogTag dialogTag, String message) {
        // Only the CROP tag is handled: positive starts a fixed aspect-ratio crop and negative a
        // free crop, each after dismissing the dialog; any other kind leaves the dialog open.
        switch (dialogTag) {
            case CROP:
                if (kind == InBookDialogKind.DO_SOMETHING_POSITIVE) {
                    dialog.dismiss();
                    presenter.onAspectRatioCrop();
                } else if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    dialog.dismiss();
                    presenter.onFreeCrop();
                }
        }
    }
}
