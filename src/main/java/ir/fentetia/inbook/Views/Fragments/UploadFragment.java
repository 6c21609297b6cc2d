/*
 * Shows upload progress for the current order's images, lets the user pause or resume it, and
 * moves on to payment once the presenter allows it. UploadPresenter is created first in
 * onViewCreated. define then finds the views and shows the order number from G.currentFactor. The
 * upload work starts with onViewPrepareForUpload, only after the listeners are set and the shared
 * progress is turned off. The presenter then pushes state back through its callbacks: the total
 * count, per-image data, per-file percentage, the stop/resume button look, the payment button,
 * loading and navigation. allUploadingCount is the state shared between the count callback and the
 * per-image text.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.InBookProgress;
import ir.fentetia.inbook.Interfaces.Components.mvp.UploadComponents;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Presenters.UploadPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

public class UploadFragment extends BaseFragment implements UploadComponents.ViewOpsFromPresenter {

    UploadPresenter presenter;

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private ViewGroup layout;
    private TextView txtCurrentUploadingImage, txtLastUploadedImage, txtFactorNumber, txtFileUploadProgress;
    private TextView txtNumImageFromImages;
    private Button btnStopStartUpload, btnGoPayment;
    private ProgressBar pb;
    /**
     * Total number of images in this upload, set by onPresenterSetUploadingCount. It is also the
     * horizontal bar's maximum, and stays 0 until that callback runs.
     */
    int allUploadingCount = 0;
    private InBookProgress progressBar;

    @Override
    protected int getLayout() {
        return R.layout.fragment_upload;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Functions
    ///////////////////////////////////////////////////////////////////////////

    private Functions func;

    ///////////////////////////////////////////////////////////////////////////
    // Instance
    ///////////////////////////////////////////////////////////////////////////

    public static UploadFragment newInstance() {
        return new UploadFragment();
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
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_upload, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new UploadPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
        // Hides the activity-wide progress indicator before the upload is prepared; loading on
        // this screen is shown with its own InBookProgress instead.
        onPresenterSetProgress(false);
        presenter.onViewPrepareForUpload();
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private void define() {

        func = G.get(getActivity()).getComponents().provideFunctions();

        navigationPresenter.setCustomToolbar(MenuIcon.DELETE, getString(R.string.menu_upload), (int) getResources().getDimension(R.dimen.toolbar_normal_size));

        txtNumImageFromImages = layout.findViewById(R.id.txtNumImageFromImages);
        txtCurrentUploadingImage = layout.findViewById(R.id.txtCurrentUploadingImage);
        txtLastUploadedImage = layout.findViewById(R.id.txtLastUploadedImage);
        btnStopStartUpload = layout.findViewById(R.id.btnStopStartUpload);
        btnGoPayment = layout.findViewById(R.id.btnGoPayment);
        pb = layout.findViewById(R.id.imageUploaHorizontaldProgressBar);
        progressBar = layout.findViewById(R.id.progress);
        txtFactorNumber = layout.findViewById(R.id.txtFactorNumber);
        txtFileUploadProgress = layout.findViewById(R.id.txtFileUploadProgress);

        progressBar.setActivity(getActivity());
        progressBar.setSpeed(100, 500);

        // The horizontal bar only displays progress, which comes from onPresenterSetUploadData.
        pb.setEnabled(false);

        // G.currentFactor must be set before this screen opens; its factorid is appended after the
        // hint with one space.
        txtFactorNumber.setText(getString(R.string.hint_factor_number) + " " + G.currentFactor.factorid);
    }

    private void onViewEventHandler() {

        btnStopStartUpload.setOnClickListener((view) -> {
            // The presenter decides whether this stops or resumes, then restyles the button
            // through onPresenterSetStopResumeButtonBackground.
            presenter.onViewStopResumeDownload();
        });
        btnGoPayment.setOnClickListener((view) -> {
            presenter.onViewGoForPaymentButtonClicked();
        });
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetUploadingCount(int count) {
        allUploadingCount = count;
        // The bar's progress is measured against this max, so the count must arrive before the
        // per-image updates. Example: max 12 and progress 3 draws the bar a quarter full.
        pb.setMax(allUploadingCount);
    }

    @Override
    public void onPresenterSetUploadData(tbl_upload currentUpload, tbl_upload lastUpload, int uploadedCount, int missingCount) {

        // Both rows need a non-null tbl_upload; each shows the generated name followed directly by
        // the file size, with no separator.
        txtCurrentUploadingImage.setText(currentUpload.generatedname + currentUpload.filesize);
        txtLastUploadedImage.setText(lastUpload.generatedname + lastUpload.filesize);

        // The total is the field set by onPresenterSetUploadingCount. Example: 5 and 12 give
        // "5 <from> 12 <uploaded>".
        String txt = uploadedCount + " " + getString(R.string.hint_from) + " " + allUploadingCount + " " + getString(R.string.hint_image_uploaded);

        txtNumImageFromImages.setText(txt);

        // Progress is the uploaded count, not a percentage, because the bar's max was set to the
        // total count.
        pb.setProgress(uploadedCount);

    }

    @Override
    public void onPresenterSetStopResumeButtonBackground(int res, String btnStopStartUploadText) {
        btnStopStartUpload.setBackgroundResource(res);
        btnStopStartUpload.setText(btnStopStartUploadText);
    }

    @Override
    public void onPresenterEnablePaymentButton() {
        // Once payment is offered, GONE removes the stop/resume button from the layout, so it no
        // longer takes space and cannot be pressed.
        btnGoPayment.setVisibility(View.VISIBLE);
        btnStopStartUpload.setVisibility(View.GONE);
    }

    @Override
    public void onPresenterNavigateUser(Frag frag) {

        Bundle b = new Bundle();

        switch (frag) {

            case PAYMENT:

                b.putSerializable("INTENT_OBJECT", G.currentFactor);
                // Uses CLEAR instead of REPLACE or ADD, and the payment screen receives the same
                // G.currentFactor under INTENT_OBJECT.
                navigationPresenter.setFragment(new PaymentFragment(), Stack.CLEAR, b);
                break;

            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;
        }
    }

    @Override
    public void onPresenterSetLoading(boolean status) {

        // progressBar is assigned in define, so a call that arrives before define runs is ignored.
        if (progressBar != null) {
            // Hiding always runs; showing runs only when the bar is not already in progress.
            // Example: status true while getProgress() is true does nothing, so startProgress is
            // not called twice.
            if (!status || !progressBar.getProgress())
                if (status) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.startProgress();
                } else {
                    progressBar.stopProgress();
                    progressBar.setVisibility(View.GONE);
                }
        }
    }

    @Override
    public void onPresenterSetProgress(boolean status) {
        if (!status || !navigationPresenter.getProgress())
            navigationPresenter.setProgress(status);
    }

    @Override
    public boolean onPresenterGetLoading() {
        // Reports the same flag that onPresenterSetLoading checks before starting the bar, so it
        // reads progressBar as set in define.
        return progressBar.getProgress();
    }

    @Override
    public void onPresenterSetFileUploadProgress(tbl_upload currentUpload, int progress) {
        // Example: a progress of 40 prints the hint followed by "% 40", with the percent sign
        // before the number.
        txtFileUploadProgress.setText(getString(R.string.hint_sending_images_progress) + " % " + progress);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        if (!hidden) {
            // Lets the presenter refresh when this screen is shown again after being hidden.
            presenter.onFragmentShowed();
        }

    }

    @Override
    public void onShowNetworkError() {
        // Opens the same internet warning as the WARNING_INTERNET route, added on top of this
        // screen with an empty message.
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }
}
