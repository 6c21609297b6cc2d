/*
 * Uploads the current order's files one at a time, then confirms the finished batch with the
 * server. onViewPrepareForUpload optionally has the model generate upload records and counts them.
 * startNewUpload takes the next pending record, and requestServerUploadFile posts it as a
 * multipart request. Each 200 reply marks the record uploaded and loops back to startNewUpload.
 * ProgressRequestBody progress is reported to the view against obCurrentUploading, stopIt pauses
 * the loop between files, and initial_service records which request onFragmentShowed should
 * resend.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ProgressRequestBody;
import ir.fentetia.inbook.Interfaces.Components.mvp.UploadComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_upload;
import ir.fentetia.inbook.Models.Pojo.ObUploadComplete;
import ir.fentetia.inbook.Models.Pojo.ObUploadFile;
import ir.fentetia.inbook.Models.UploadModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import timber.log.Timber;

public class UploadPresenter implements UploadComponents.PresenterOpsFromView,
        UploadComponents.PresenterOpsFromModel, ProgressRequestBody.UploadCallbacks {

    private AppCompatActivity activity;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    private Functions func;
    UploadComponents.ViewOpsFromPresenter view;
    UploadModel model;

    /**
     * The record whose bytes are being sent; progress callbacks report against it. Once the queue
     * is empty it becomes a placeholder carrying the finished hint.
     */
    private tbl_upload obCurrentUploading = null;
    private tbl_upload obLastUploaded;
    /**
     * Set once in onViewPrepareForUpload; the payment button is enabled when the model's uploaded
     * count equals it.
     */
    private int allUploadingCount;

    private String Token = "";

    /**
     * Checked only in startNewUpload, so a pause takes effect after the file in flight finishes,
     * not in the middle of it.
     */
    private boolean stopIt = false;

    /**
     * Holds 0 or one of the two service values below. It is set when a request starts so that
     * onFragmentShowed can resend that request after the user returns from a warning screen.
     */
    public int initial_service = 0;
    public int askUploadFile_service = 1;
    public int askUploadCompleted_service = 2;

    public UploadPresenter(UploadComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * Must run before any view callback, because model, onCallBackRetrofitRx and func stay null
     * until here.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        model = new UploadModel(activity);
        model.setPresenter(this);

        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        func = G.get(activity).getComponents().provideFunctions();

        // index 1 of local storage holds the token, sent with askUploadComplete
        Token = func.loadFromLocalStorage().get(1);

    }

    @Override
    public void onUploadProgressUpdate(int percent) {
        view.onPresenterSetFileUploadProgress(obCurrentUploading, percent);
    }

    @Override
    public void onUploadError() {
    }

    @Override
    public void onUploadFinish() {
        // Resets the bar when the body finishes writing; the server reply may still be pending.
        view.onPresenterSetFileUploadProgress(obCurrentUploading, 0);
    }

    @Override
    public void onViewGoForPaymentButtonClicked() {
        // Status 4 goes straight to payment. Any other status first asks the server to confirm the
        // upload, and only a 200 reply navigates.
        if (G.currentFactor.status == 4) {
            view.onPresenterNavigateUser(Frag.PAYMENT);
        } else {
            requestServerUploadComplete();
        }
    }

    @Override
    public void onViewPrepareForUpload() {
        view.onPresenterSetLoading(true);
        // Records are generated only for status 2; other statuses reuse the records already stored
        // by the model.
        if (G.currentFactor.status == 2)
            model.onPresenterGenerateUploadObjects();
        // Read after generation so the total includes any records just created.
        allUploadingCount = model.onPresenterGetAllUploadingCount();
        view.onPresenterSetUploadingCount(allUploadingCount);
        startNewUpload();
    }

    @Override
    public void onViewStopResumeDownload() {
        // Flipped first, so true means the user just asked to pause.
        stopIt = !stopIt;

        String stopString = activity.getString(R.string.action_stop_upload_permanently);

        if (stopIt) {
            String resumeString = activity.getString(R.string.action_resume_upload);
            view.onPresenterSetStopResumeButtonBackground(R.drawable.shape_button_positive_round, resumeString);
        } else {
            // Loading still true means the previous file has not finished. Resume is refused and
            // stopIt is flipped back, leaving the state paused.
            if (view.onPresenterGetLoading()) {
                stopIt = !stopIt;
                view.onPresenterShowMessage(activity.getString(R.string.error_last_image_in_progress));
            } else {
                view.onPresenterSetLoading(true);
                startNewUpload();
                view.onPresenterSetStopResumeButtonBackground(R.drawable.shape_button_negative_round, stopString);
            }
        }
    }

    @Override
    public void onModelSetUploadingSituation(int uploadedCount, int missingCount) {
        view.onPresenterSetUploadData(obCurrentUploading, obLastUploaded,
                uploadedCount, missingCount);
        // Check if all files are uploaded then enable the payment button
        if (allUploadingCount == uploadedCount) {
            view.onPresenterEnablePaymentButton();
        }
    }

    @Override
    public void onFragmentShowed() {
        // The file upload is resent only when a current record exists; otherwise initial_service
        // keeps its value for a later call.
        if (initial_service == askUploadFile_service) {
            if (obCurrentUploading != null) {
                requestServerUploadFile(obCurrentUploading);
                initial_service = 0;
            }
        } else if (initial_service == askUploadCompleted_service) {
            requestServerUploadComplete();
            initial_service = 0;
        }
    }

    private void requestServerUploadFile(tbl_upload imageUpload) {

        // Set before the network check so that a no-network or failed attempt leaves it set for
        // onFragmentShowed to retry.
        initial_service = askUploadFile_service;

        if (func.isNetworkAvailable()) {

            File file = new File(imageUpload.filepath);
            ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
            // The file goes in part "file" under generatedname, with dirname and imageinfo sent as
            // plain-text parts.
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", imageUpload.generatedname, fileBody);
            RequestBody dirname = RequestBody.create(MediaType.parse("text/plain"), imageUpload.dirname);
            RequestBody imageIndex = RequestBody.create(MediaType.parse("text/plain"), imageUpload.imageinfo);
            func.log("photoIndex: " + imageUpload.imageinfo);

            onCallBackRetrofitRx.askUploadFile(body, dirname, imageIndex)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObUploadFile>() {
                        @Override
                        public void onComplete() {
                            Timber.i("onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // initial_service is not reset here, so after the warning screen
                            // onFragmentShowed resends the same record.
                            view.onPresenterSetLoading(false);
                            Timber.i("onUploadError : " + e.getMessage());
                            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
                        }

                        @Override
                        public void onNext(ObUploadFile obUploadFile) {
                            // A non-200 code shows the server message and starts no further
                            // upload; loading is cleared so that resume can send the file again.
                            initial_service = 0;
                            Timber.i("UploadFile code: " + obUploadFile.code + " " + obUploadFile.message);
                            if (obUploadFile.code != 200) {
                                view.onPresenterSetLoading(false);
                                view.onPresenterShowMessage(obUploadFile.message);
                            } else {
                                fileUploadFinished();
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.i("onSubscribe : " + d.isDisposed());
                        }
                    });
        } else {
            view.onShowNetworkError();
        }
    }

    private void requestServerUploadComplete() {

        // Also set before the network check, so the no-network branch leaves it for
        // onFragmentShowed.
        initial_service = askUploadCompleted_service;

        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress(true);

            onCallBackRetrofitRx.askUploadComplete(G.currentFactor.mobile, G.currentFactor.factorid, Token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObUploadComplete>() {
                        @Override
                        public void onComplete() {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            view.onPresenterSetProgress(false);
                            Timber.i("onUploadError : " + e.getMessage());
                        }

                        @Override
                        public void onNext(ObUploadComplete obUploadComplete) {
                            Timber.i("UploadComplete code: " + obUploadComplete.code + " " + obUploadComplete.message);
                            if (obUploadComplete.code != 200) {
                                view.onPresenterShowMessage(obUploadComplete.message);
                            } else {
                                // The model is told the batch is done before the user moves on to
                                // payment.
                                model.onPresenterAllUploadsAreFinished();
                                view.onPresenterNavigateUser(Frag.PAYMENT);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.i("onSubscribe : " + d.isDisposed());
                        }
                    });
            // Cleared as soon as the request is subscribed, so only the no-network branch leaves
            // it set for a retry.
            initial_service = 0;
        } else {
            view.onShowNetworkError();
        }

    }

    /**
     * Runs only after a 200 reply. The model is updated before startNewUpload, which reads the
     * next and last records back from the model.
     */
    private void fileUploadFinished() {
        model.onPresenterClearLastUploaded();
        model.onPresenterSetObjectAsUploaded(obCurrentUploading);
        startNewUpload();
    }

    private void startNewUpload() {

        // When paused, only loading is cleared; the situation report below still runs.
        if (stopIt) {
            view.onPresenterSetLoading(false);
        } else {

            obCurrentUploading = model.onPresenterGetNewObjectForUpload();
            obLastUploaded = model.onPresenterGetLastUploadedObject();

            // Placeholder with id -1 and "-" text, so the view always gets a non-null last record.
            if (obLastUploaded == null)
                obLastUploaded = new tbl_upload(-1L, "-",
                        "-", false, false,
                        "", "", "");

            if (obCurrentUploading != null) {
                requestServerUploadFile(obCurrentUploading);
            } else {
                // With no record left, the placeholder shows the finished hint and loading is
                // cleared; the upload loop stops here.
                obCurrentUploading = new tbl_upload(-1L, "-",
                        activity.getString(R.string.hint_upload_finished), false, false,
                        "", "", "");
                view.onPresenterSetLoading(false);
            }

        }

        // Runs on every path; the model answers through onModelSetUploadingSituation, which may
        // enable the payment button.
        model.onPresenterGetUploadingSituation();

    }

}
