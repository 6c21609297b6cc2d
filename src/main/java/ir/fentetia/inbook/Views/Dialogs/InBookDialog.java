/*
 * Shows a full-screen dialog whose image, texts, buttons and optional input box all come from an
 * ObInBookDialog. newInstance stores the activity, data and listener. onCreateView then hands the
 * data to an InBookDialogPresenter, hides or shows parts, fills them and wires the three buttons.
 * A button tap goes to the presenter along with the action kind that obDialog assigns to that
 * button. The presenter answers through the ViewOpsFromPresenter callbacks: show a toast, close
 * the dialog, open a link, or pass the action and the input text on to the listener. newInstance
 * must run before the dialog is shown, because onCreateView reads the fields it sets.
 */
package ir.fentetia.inbook.Views.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.InBookDialogComponents;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.InBookDialogPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.InBookDialogKind;

public class InBookDialog extends DialogFragment implements InBookDialogComponents.ViewOpsFromPresenter {

    /**
     * Only newInstance sets this field, mListener and activity, and they are not saved in the
     * instance state, so they are null when the system recreates the fragment.
     */
    ObInBookDialog obDialog;
    InBookDialogListener mListener;
    InBookDialogPresenter presenter;
    Activity activity;

    private ImageView ivMain;
    private TextView txtContent;
    private TextView txtTitle;
    private Button btnPositive;
    private Button btnNegative;
    private Button btnNormal;
    private EditText edtInput;
    private Functions func;

    // Configures this instance and returns it.
    public InBookDialog newInstance(Activity activity, ObInBookDialog obDialog, InBookDialogListener mListener) {
        this.activity = activity;
        this.obDialog = obDialog;
        this.mListener = mListener;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widens the window to fill the screen each time the dialog starts, overriding the
            // default dialog sizing.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must be called before any content is added to the window, which is why
        // the title bar is removed here, as soon as the dialog is built.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recreated by the system, the dialog has lost what it was to show, and closes.
        if (obDialog == null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_in_book, container, false);

        // The presenter is created before the buttons are wired, so the click lambdas always find
        // it set.
        presenter = new InBookDialogPresenter(this);
        presenter.onCreate((AppCompatActivity) activity, obDialog);

        ivMain = view.findViewById(R.id.ivMain_dialog);
        txtTitle = view.findViewById(R.id.txtTitle_dialog);
        txtContent = view.findViewById(R.id.txtContent_dialog);
        btnPositive = view.findViewById(R.id.btnPositive_dialog);
        btnNegative = view.findViewById(R.id.btnNegative_dialog);
        btnNormal = view.findViewById(R.id.btnNormal_dialog);
        edtInput = view.findViewById(R.id.edtInput_dialog);
        // func is needed by onPresenterShowMessage for toasts.
        func = G.get(getActivity()).getComponents().provideFunctions();

        setVisibility();
        setContent();
        onEventHandler();

        // Back-press and outside-touch cancelling follow the isCancelable flag carried by the
        // data.
        setCancelable(this.obDialog.isCancelable);
        setShowsDialog(true);

        return view;
    }

    private void setContent() {
        txtTitle.setText(obDialog.title);
        txtContent.setText(obDialog.content);
        btnPositive.setText(obDialog.positive);
        btnNegative.setText(obDialog.negative);
        btnNormal.setText(obDialog.normal);
        // The input box starts filled with the same content text, so in input mode the user edits
        // the existing text.
        edtInput.setText(obDialog.content);
        // Glide loads the image even when ivMain is hidden. If loading fails, it shows the
        // launcher foreground icon.
        Glide.with(activity)
                .load(obDialog.imageUrl)
                .apply(new RequestOptions().error(R.mipmap.ic_launcher_foreground))
                .into(ivMain);
    }

    private void setVisibility() {
        // These checks only ever hide views. The input box is the reverse: it is only ever made
        // visible, so outside input mode it keeps the visibility set by the layout.
        if (!obDialog.isMainImageVisible) ivMain.setVisibility(View.GONE);
        if (!obDialog.isTitleVisible) txtTitle.setVisibility(View.GONE);
        if (!obDialog.isContentVisible) txtContent.setVisibility(View.GONE);
        if (!obDialog.isPositiveVisible) btnPositive.setVisibility(View.GONE);
        if (!obDialog.isNegativeVisible) btnNegative.setVisibility(View.GONE);
        if (!obDialog.isNormalVisible) btnNormal.setVisibility(View.GONE);
        if (obDialog.isInputMode) edtInput.setVisibility(View.VISIBLE);
    }

    private void onEventHandler() {
        // Each button sends the action kind configured for it in obDialog, plus which button was
        // pressed, so the presenter can decide what to do.
        btnPositive.setOnClickListener(view -> presenter.onViewButtonClicked(obDialog.kindPositive, InBookDialogKind.POSITIVE));
        btnNegative.setOnClickListener(view -> presenter.onViewButtonClicked(obDialog.kindNegative, InBookDialogKind.NEGATIVE));
        btnNormal.setOnClickListener(view -> presenter.onViewButtonClicked(obDialog.kindNormal, InBookDialogKind.NORMAL));
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterCloseDialog() {
        getDialog().dismiss();
    }

    @Override
    public void onPresenterOpenLink(String url) {
        // Opens the URL with an ACTION_VIEW intent started from the stored activity, leaving the
        // choice of handling app to the system.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    @Override
    public void onPresenterDoThing(InBookDialogKind kind) {
        // The listener receives this fragment so it can dismiss it, the tag identifying which
        // dialog this is, and the current input text, which is read even when the box is hidden.
        if (mListener != null)
            mListener.onDialogDoThing(kind, this, obDialog.tag, edtInput.getText().toString());
    }

    public interface InBookDialogListener {
        void onDialogDoThing(InBookDialogKind kind, DialogFragment fragment, DialogTag tag, String message);
    }
}
