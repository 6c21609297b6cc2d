/*
 * Presenter for the social network download screen. The Instagram button opens the Instagram photo
 * picker for a result; the result comes back with INSTAGRAM_REQUEST_CODE.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Interfaces.Components.mvp.SocialNetworksImagesComponents;
import ir.fentetia.inbook.Utility.Click;

import ly.kite.instagramphotopicker.InstagramPhotoPicker;

/**
 * Presenter of the social network download screen: the Instagram button opens the Instagram photo
 * picker; MainActivity downloads what comes back (INSTAGRAM_REQUEST_CODE).
 */
public class SocialNetworksImagesPresenter implements SocialNetworksImagesComponents.PresenterOpsFromView {

    public static final int INSTAGRAM_REQUEST_CODE = 129;

    private SocialNetworksImagesComponents.ViewOpsFromPresenter view;
    private AppCompatActivity activity;

    public SocialNetworksImagesPresenter(SocialNetworksImagesComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * This must run before any click, because the picker is started from the activity stored here.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewButtonClicked(Click click) {
        // Every other button is ignored.
        if (click == Click.DOWNLOADER_INSTAGRAM)
            InstagramPhotoPicker.startPhotoPickerForResult(activity, INSTAGRAM_REQUEST_CODE);
    }
}
