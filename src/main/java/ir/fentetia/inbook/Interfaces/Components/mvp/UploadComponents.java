/*
 * Upload contracts: the presenter has the model generate upload objects, hand out the next one and
 * the last uploaded one, mark each as uploaded and report the counts. It drives the view's
 * progress, per-file progress, data and stop or resume button, and it enables the payment button.
 * The uploaded and missing counts the model sends through onModelSetUploadingSituation take the
 * same shape as the count pair onPresenterSetUploadData takes.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Utility.Frag;

public interface UploadComponents
{
    interface ModelOpsFromPresenter
    {
        void onPresenterClearLastUploaded();

        void onPresenterGetUploadingSituation();

        /**
         * Returns the count as an int, the type onPresenterSetUploadingCount takes on the view.
         */
        int onPresenterGetAllUploadingCount();

        void onPresenterGenerateUploadObjects();

        tbl_upload onPresenterGetLastUploadedObject();

        tbl_upload onPresenterGetNewObjectForUpload();

        void onPresenterSetObjectAsUploaded(tbl_upload upload);

        void onPresenterAllUploadsAreFinished();
    }

    interface ViewOpsFromPresenter
    {
        void onPresenterNavigateUser(Frag frag);

        void onPresenterSetProgress(boolean show);

        void onPresenterSetFileUploadProgress(tbl_upload upload, int progress);

        /**
         * The active and last uploads arrive together with the counts of uploaded and missing
         * files.
         */
        void onPresenterSetUploadData(tbl_upload activeUpload, tbl_upload lastUpload, int
                uploadedCount, int missingCount);

        void onPresenterSetStopResumeButtonBackground(int bg, String txt);

        void onPresenterShowMessage(String error);

        void onPresenterSetUploadingCount(int count);

        void onShowNetworkError();

        void onPresenterEnablePaymentButton();

        /**
         * The loading flag lives behind this getter and setter pair on the view, so the presenter
         * reads and changes it through the view.
         */
        boolean onPresenterGetLoading();

        void onPresenterSetLoading(boolean loading);
    }

    interface PresenterOpsFromView
    {
        void onFragmentShowed();

        void onViewGoForPaymentButtonClicked();

        void onViewStopResumeDownload();

        void onViewPrepareForUpload();
    }

    interface PresenterOpsFromModel
    {
        /**
         * The model reports two separate counts: items already uploaded and items still missing.
         */
        void onModelSetUploadingSituation(int uploadedCount, int missingCount);
    }
}
