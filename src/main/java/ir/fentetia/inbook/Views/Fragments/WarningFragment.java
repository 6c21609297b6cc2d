/*
 * Shows one of three warning layouts, chosen by the WarningStatus that newInstance parses, and
 * wires its buttons to a WarningPresenter whose callbacks come back here as navigation requests.
 * The message argument is the download link that both update actions use. Status and message are
 * held in plain fields, so they get their values only through newInstance.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.WarningComponents;
import ir.fentetia.inbook.Presenters.WarningPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

/**
 * No internet (retry returns to the screen underneath), a newer version (update or go on) or a
 * required update (update only).
 */
public class WarningFragment extends BaseFragment implements WarningComponents.ViewOpsFromPresenter {

    private WarningPresenter presenter;
    private WarningStatus status;
    private String message;

    public static WarningFragment newInstance(String warningStatus, String message) {
        WarningFragment fragment = new WarningFragment();
        // valueOf is case-sensitive and throws IllegalArgumentException for any name not in the
        // enum; "Internet", "Update" and "ForceUpdate" are the accepted names.
        fragment.status = WarningStatus.valueOf(warningStatus);
        // A null message becomes empty, so an update tap shows the no-link error instead of
        // parsing null.
        fragment.message = message == null ? "" : message;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_warning;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new WarningPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        // Turns off any progress indicator left over from the screen that raised the warning.
        onShowProgressBar(false);

        TextView txtTitle = view.findViewById(R.id.txtTitle_warning);
        Button btnRetry = view.findViewById(R.id.btnRetry_warning);
        Button btnUpdate = view.findViewById(R.id.btnUpdate_warning);
        Button btnIgnore = view.findViewById(R.id.btnIgnore_warning);

        // Internet shows retry only, Update shows update and ignore, and ForceUpdate shows update
        // only, so a forced update cannot be skipped.
        btnRetry.setVisibility(status == WarningStatus.Internet ? View.VISIBLE : View.GONE);
        btnUpdate.setVisibility(status == WarningStatus.Internet ? View.GONE : View.VISIBLE);
        btnIgnore.setVisibility(status == WarningStatus.Update ? View.VISIBLE : View.GONE);
        // The title follows the same three cases: no internet, a new version, or a required one.
        txtTitle.setText(status == WarningStatus.Internet ? R.string.error_no_internet
                : status == WarningStatus.Update ? R.string.hint_new_version : R.string.hint_new_version_required);

        btnRetry.setOnClickListener(v -> presenter.onCheckNetworkConnectivity());
        btnUpdate.setOnClickListener(v -> {
            // Both branches open the link; the status only chooses which presenter entry is
            // called.
            if (status == WarningStatus.ForceUpdate)
                presenter.onForceToUpdate(message);
            else
                presenter.onUpdate(message);
        });
        btnIgnore.setOnClickListener(v -> presenter.onIgnore());
    }

    @Override
    public void onShowMessage(String message) {
        G.get(getActivity()).getComponents().provideFunctions().toast(message);
    }

    @Override
    public void onShowProgressBar(boolean show) {
        navigationPresenter.setProgress(show);
    }

    @Override
    public void onIgnoreClicked() {
        // Going on after an optional update replaces the warning with HomeFragment and passes no
        // bundle.
        navigationPresenter.setFragment(new HomeFragment(), Stack.REPLACE, null);
    }

    @Override
    public void backLastFragment() {
        // Pops one entry, which brings back the screen the warning covered.
        navigationPresenter.setBackPressed(1);
    }
}
