/*
 * Contracts for the list of one item's images. The view reports resume, visibility changes,
 * submit, per-row count changes and image taps. The presenter swaps, removes or refreshes rows,
 * reloads image and album lists, shows messages and navigates with a position. Both model-side
 * interfaces are empty.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Utility.Frag;

public interface ItemImagesListComponents {
    interface ViewOpsFromPresenter {
        /**
         * Exchanges two image objects rather than two indices, so the view must find their
         * positions itself.
         */
        void onPresenterDisplaceObjects(tbl_image first, tbl_image second);

        void onPresenterSetImageList();

        void onPresenterShowMessage(String message);

        /**
         * Both the image and its position are passed, so the view can remove the row without
         * searching.
         */
        void onPresenterRemoveRow(tbl_image image, int position);

        void onPresenterSetAlbumList();

        void onPresenterNavigateUser(Frag frag, int position);

        void onPresenterNotifyListChange();

        void onPresenterClearAndRefreshAdapter();
    }

    interface PresenterOpsFromView {
        void onViewHiddenFragmentCall(boolean isHidden);

        void onViewSubmitClicked();

        /**
         * Decrement and increment both carry the row position so the presenter can point the view
         * back at the same row.
         */
        void onViewRowDecImage(tbl_image image, int position);

        void onViewRowIncImage(tbl_image image, int position);

        void onViewEditImagesList(tbl_item item);

        void onViewImageClicked(int position);

        void onViewEditImageClicked(int position);

        void onViewOnResume();

        void onViewSetImagesPageNumber();

        void onViewPrepareImageList();
    }

    interface ModelOpsFromPresenter {
    }

    interface PresenterOpsFromModel {
    }
}
