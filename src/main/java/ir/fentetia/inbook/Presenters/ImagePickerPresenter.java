/*
 * Runs the image picker. It starts on the album fragment, passes navigation, toolbar and
 * back-press requests from the picker fragments to the view, and decides whether "done" may
 * finish. That check reads the selection held by the Fishton singleton and the image counts in
 * G.currentImages.
 */
package ir.fentetia.inbook.Presenters;

import android.os.Bundle;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.ImagePicker.Fishton;
import ir.fentetia.inbook.Interfaces.Components.mvp.FragNavigationComponent;
import ir.fentetia.inbook.Interfaces.Components.mvp.ImagePickerComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.PickerAlbumFragment;
import ir.fentetia.inbook.Views.Fragments.PickerBaseFragment;

public class ImagePickerPresenter implements
        ImagePickerComponents.PresenterOpsFromView,
        FragNavigationComponent.Presenter{

    // view
    ImagePickerComponents.ViewOpsFromPresenter view;

    public ImagePickerPresenter(ImagePickerComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(){
        // The picker opens on the album fragment, which replaces the current fragment with no
        // bundle.
        view.onPresenterReplaceFragment(new PickerAlbumFragment(),null);
    }

    @Override
    public void onViewMenuIconClicked(MenuIcon menu) {

    }

    @Override
    public void onViewMenuItemDoneClicked() {
        // The selection state comes from the Fishton singleton, which the picker fragments share.
        Fishton fishton = Fishton.getInstance();
        if(fishton.selectedImages.size() == 0){
            view.onPresenterShowMessage(fishton.messageNothingSelected);
        }else {
            if(fishton.fishTag == FishTag.MAIN) {
                // With the MAIN tag, the count fields of G.currentImages are summed, not the
                // selected images. For example, counts 2 and 3 give 5: a minCount of 6 shows the
                // limit message, while a minCount of 5 finishes. Other tags only need a non-empty
                // selection.
                int count_total = 0;
                for (tbl_image img : G.currentImages) {
                    count_total += img.count;
                }
                if(count_total < fishton.minCount) {
                    view.onPresenterShowMessage(fishton.messageShouldSelectToLimit);
                }else {
                    view.onPresenterMenuItemDoneClicked(true);
                }
            }else {
                view.onPresenterMenuItemDoneClicked(true);
            }
        }
    }

    @Override
    public void setFragment(BaseFragment frag, Stack stack, Bundle bundle) {
        // ADD and REPLACE cast the fragment to PickerBaseFragment, so any other BaseFragment there
        // throws ClassCastException. CLEAR passes it on uncast.
        switch (stack){
            case ADD:
                view.onPresenterAddFragmentToStack((PickerBaseFragment) frag,bundle);
                break;
            case REPLACE:
                view.onPresenterReplaceFragment((PickerBaseFragment) frag,bundle);
                break;
            case CLEAR:
                view.onPresenterClearStackFragments(frag,bundle);
                break;
        }
    }

    @Override
    public void setCustomToolbar(MenuIcon menu, String title, int height) {
        view.onPresenterSetCustomToolbar(menu,title,height);
    }

    @Override
    public void setOnePickDone() {
        // A single pick finishes right away, with none of the selection or count checks above.
        view.onPresenterMenuItemDoneClicked(true);
    }

    @Override
    public boolean getProgress() {
        // Always reports that no progress is showing.
        return false;
    }

    @Override
    public void setBackPressed(int level) {
        view.onPresenterSetBackPressed(level);
    }

    @Override
    public void loadGlobalVariables() {

    }

    @Override
    public void saveGlobalVariables() {

    }

    @Override
    public void openBrowser(String Url) {

    }

    @Override
    public void setProgress(boolean progress) {

    }
}
