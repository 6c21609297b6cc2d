/*
 * Runs the image-list screen for the item in G.currentItem, working directly on the shared
 * G.currentImages list. For items of kind 1 or 2, two taps pick a pair of images for a page swap.
 * Row buttons raise or lower each image's count within the item's maximum, and submit checks the
 * summed counts against minimages and maximages before moving to the preview. The view is told to
 * redraw after changes it cannot see itself. onCreate must run before any handler that uses
 * activity or func, and onViewOnResume reads and resets G.PICKER_STATUS to refresh the list after
 * the album picker.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Interfaces.Components.mvp.ItemImagesListComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.ItemImagesListModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;

public class ItemImagesListPresenter implements
		ItemImagesListComponents.PresenterOpsFromView,
		ItemImagesListComponents.PresenterOpsFromModel {

    ItemImagesListComponents.ViewOpsFromPresenter view;

    ItemImagesListModel model;

	private AppCompatActivity activity;

	/**
	 * True while one image has been tapped and waits for a partner.
	 */
	private boolean isSelect = false;

	/**
	 * obFirst holds the first tapped image of a pending pair and obSecond the one tapped after it;
	 * both are handed to the view for the swap.
	 */
	private tbl_image obFirst, obSecond;
	private Functions func;


	public ItemImagesListPresenter(ItemImagesListComponents.ViewOpsFromPresenter view) {
		this.view = view;
	}


	public void onCreate(AppCompatActivity activity) {

		this.activity = activity;

        model = new ItemImagesListModel(activity);
		model.setPresenter(this);
		func = G.get(activity).getComponents().provideFunctions();
	}




	@Override
	public void onViewImageClicked(int position) {
		// pages can only be swapped for kinds 1 and 2

		if (G.currentItem.kind != 3 && (G.currentItem.kind == 1 || G.currentItem.kind == 2)) {
			tbl_image image = G.currentImages.get(position);

			// Tapping an already selected image cancels the pending pair, so the next tap starts a
			// new pair.
			if (image.isselected) {
				// deselect image
				image.isselected = false;
				this.isSelect = false;

			} else {


				if (!isSelect) {
					// this is first selected row
					this.isSelect = true;

					image.isselected = true;
					this.obFirst = image;

				} else {
					// determine pair and displace pages
					this.isSelect = false;
					this.obSecond = image;
					this.obFirst.isselected = false;

					view.onPresenterDisplaceObjects(obFirst, obSecond);
				}
			}

			view.onPresenterNotifyListChange();
		}
	}

	@Override
	public void onViewEditImagesList(tbl_item item) {
		// Opens the picker with a one-column album grid, a five-column image grid and the camera
		// off, preselecting the current images and bounding the pick by the item's limits.
		FishBun.with(activity)
		       .setImageAdapter(new GlideAdapter())
		       .setMinCount(item.minimages)
		       .setMaxCount(item.maximages)
		       .setAlbumSpanCount(1)
		       .setPickerSpanCount(5)
		       .setSelectedImages(G.currentImages)
		       .setCamera(false)
		       .startAlbum();
	}

	@Override
	public void onViewPrepareImageList() {
		// Kind 3 items get the plain image list; every other kind gets the album list.
		if (G.currentItem.kind == 3)
			view.onPresenterSetImageList();
		else
			view.onPresenterSetAlbumList();
	}

	@Override
	public void onViewSubmitClicked() {
		// The total is the sum of each image's count, not the list size: counts 2, 1 and 3 give 6,
		// which must lie between min and max inclusive.
		int min = G.currentItem.minimages, max = G.currentItem.maximages, count = 0;
		for (tbl_image image : G.currentImages) {
			count += image.count;
		}

		if (count < min) {
			view.onPresenterShowMessage(activity.getString(R.string.error_more_images_needed_to_select));
		} else if (count > max) {
			view.onPresenterShowMessage(activity.getString(R.string.error_more_than_limit_images_picked));
		} else {
			view.onPresenterNavigateUser(Frag.ITEM_PREVIEW, 0);
		}
	}

	@Override
	public void onViewSetImagesPageNumber() {
		// Numbers pages from 1 in list order and clears every image's selection; the isSelect flag
		// is left as it is.
		int page = 1;
		for (tbl_image image : G.currentImages) {
			image.pagenumber = page;
			image.isselected = false;
			page++;
		}
	}

	@Override
	public void onViewHiddenFragmentCall(boolean hidden) {
		view.onPresenterNotifyListChange();
	}

	@Override
	public void onViewOnResume() {

		func.log("onResume ItemImagesListFragment");

		// Status 2 is reset to 0 before refreshing, so one picker result causes only one refresh.
		// A picker left without a pick (status 1) is reset too: the list stays as it was.
		if (G.PICKER_STATUS == 2) {
			G.PICKER_STATUS = 0;
			view.onPresenterClearAndRefreshAdapter();
		}
		G.PICKER_STATUS = 0;
	}

	@Override
	public void onViewRowIncImage(tbl_image image, int position) {
		// An increment is allowed only while the summed count is below maximages. With a max of
		// 10, a sum of 9 allows one more; at 10 the view is redrawn and a message is shown
		// instead.
		int total = G.currentItem.maximages;
		int count = 0;
		for (tbl_image o : G.currentImages) {
			count += o.count;
		}

		if (count < total) {
			image.count++;
		} else {
			view.onPresenterNotifyListChange();
			view.onPresenterShowMessage(activity.getString(R.string.error_no_more_chose_left));
		}
	}

	@Override
	public void onViewRowDecImage(tbl_image image, int position) {
		// A count of 1 cannot drop to 0, so the row is removed instead, unless it is the only
		// image left.
		if (image.count == 1) {
			if (G.currentImages.size() > 1) {
				view.onPresenterRemoveRow(image, position);
			} else {
				view.onPresenterShowMessage(activity.getString(R.string.error_can_not_delete_last_image));
			}
		} else {
			image.count--;
		}
	}

	@Override
	public void onViewEditImageClicked(int position) {
		// edit image
		if (G.IsEditable) {
			view.onPresenterNavigateUser(Frag.IMAGE_EDITOR, position);
		} else {
			view.onPresenterShowMessage(activity.getString(R.string.error_image_edit_is_disable));
		}
	}


}
