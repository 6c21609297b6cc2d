/*
 * Drives the main activity. On creation it reads the language and token from local storage, makes
 * sure the root directory exists, clears cached factors, loads the current factor into
 * G.currentFactor and shows the splash fragment. It is also the navigation presenter for
 * fragments: it passes stack changes, toolbar, progress and browser requests straight to the view,
 * and it builds the confirmation dialogs for deleting an order and logging out. Deleting an order
 * either clears the basket and temp files locally or first asks the server through an RxJava call
 * whose result arrives on the main thread. Global item and image state is saved and restored
 * through the model using the currentItem and currentImages fields.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.FragNavigationComponent;
import ir.fentetia.inbook.Interfaces.Components.mvp.MainComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.MainModel;
import ir.fentetia.inbook.Models.Pojo.ObDeleteFactor;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DeleteFiles;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Directories;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.HomeFragment;
import ir.fentetia.inbook.Views.Fragments.SplashFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MainPresenter implements MainComponents.PresenterOpsFromView, MainComponents.PresenterOpsFromModel,
                                      FragNavigationComponent.Presenter {
	private MainComponents.ViewOpsFromPresenter view;
	private MainModel model;

	private Activity activity;
	private OnCallBackRetrofitRx onCallBackRetrofitRx;
	private Functions func;

	/**
	 * These hold the item and images the model saves and restores; saveGlobalVariables replaces
	 * both references with the objects the model returns.
	 */
	tbl_item currentItem = new tbl_item();
	List<tbl_image> currentImages = new ArrayList<>();

	/**
	 * Set only in onCreate and sent with each server delete request.
	 */
	private String Token = "";

	public MainPresenter(MainComponents.ViewOpsFromPresenter view, MainModel model) {
		this.view = view;
		this.model = model;
	}

	public void onCreate(AppCompatActivity activity) {

		// The model is linked to this presenter before any of the model calls later in this
		// method.
		model.setPresenter(this);

		this.activity = activity;
		onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
		func = G.get(activity).getComponents().provideFunctions();
		// index 1 of local storage holds the token
		Token = func.loadFromLocalStorage().get(1);
		createDirectories();

		setLocalLanguage();

		// Cached factors are cleared before the current factor is read, so G.currentFactor is
		// whatever the model returns after that clearing.
		model.onPresenterClearCashedFactors();

		G.currentFactor = model.onPresenterGetFactor();
		view.onPresenterReplaceFragment(new SplashFragment(), null);
	}

	private void createDirectories() {
		// mkdir creates only the final path element of the root directory.
		File dir = new File(Directories.getRootDir());
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	public void onDestroy() {
		view.onPresenterOnDestroy();
	}


	private void deleteFactorFromCache() {
		// Basket and temp files are removed before the stack is reset to the home fragment. The
		// deleted order is no longer the one under payment.
		model.onPresenterClearBasket();
		G.paymentFactor = null;

		model.onPresenterDeleteTempFiles(DeleteFiles.all);

		// load home page
		view.onPresenterClearStackFragments(new HomeFragment(), null);
	}


	/**
	 * Asks the server to delete G.currentFactor. With no network, only a message is shown and
	 * nothing local changes.
	 */
	private void requestServerDeleteFactor() {
		if (func.isNetworkAvailable()) {

			view.onPresenterSetProgress(true);

			// If no factor is marked as under payment, the current one is marked;
			// onViewDeleteFactor compares that mark by factorid.
			if (G.paymentFactor == null)
				G.paymentFactor = G.currentFactor;


			// The current factor is the one deleted, even while another factor is under payment.
			onCallBackRetrofitRx.askDeleteFactor(G.currentFactor.factorid,
						G.currentFactor.mobile, Token)
					.subscribeOn( Schedulers.io() )
					.observeOn( AndroidSchedulers.mainThread() )
					.subscribe( new Observer<ObDeleteFactor>() {
						@Override
						public void onSubscribe(Disposable d) {
							Timber.i( "onSubscribe : " + d.isDisposed() );
						}

						@Override
						public void onNext(ObDeleteFactor value) {

							Timber.i( "DeleteFactor code: " + value.code + " " + value.message );

							// Any code other than 200 shows the server's message and leaves the
							// basket and files as they are; progress is hidden later by
							// onComplete.
							if (value.code != 200) {

								view.onPresenterShowMessage(value.message);

							} else {

								// On success the local cleanup runs, which also clears
								// G.paymentFactor.
								deleteFactorFromCache();

							}
						}

						@Override
						public void onError(Throwable e) {
							// In RxJava an error ends the stream without onComplete, so the
							// progress indicator must be hidden here as well.
							view.onPresenterSetProgress(false);
							view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));
							Timber.i( "onError : " + e.getMessage() );

						}

						@Override
						public void onComplete() {
							view.onPresenterSetProgress(false);
							Timber.i( "onComplete" );

						}
					} );


		} else {
			view.onPresenterShowMessage(activity.getString(R.string.error_no_internet));
		}
	}


	private void setLocalLanguage() {
		// get language from local storage
		String lang = func.loadFromLocalStorage().get(0);

		// An empty stored language falls back to English.
		if (lang.equals(""))
			lang = "en";

		view.onPresenterChangeLanguage(lang);
	}


	/**
	 * The positive button only closes the dialog, and the negative button performs the deletion;
	 * the DELETE tag sets this dialog apart from the logout one.
	 */
	private void makeDeleteWholeFactorDialog() {
		ObInBookDialog obInBookDialog = new ObInBookDialog();
		obInBookDialog.title = activity.getString(R.string.hint_delete_whole_factor);
		obInBookDialog.isContentVisible = false;
		obInBookDialog.isCancelable = true;
		obInBookDialog.tag = DialogTag.DELETE;
		obInBookDialog.isPositiveVisible = true;
		obInBookDialog.positive = activity.getString(R.string.action_no);
		obInBookDialog.kindPositive = InBookDialogKind.CLOSE;
		obInBookDialog.isNegativeVisible = true;
		obInBookDialog.negative = activity.getString(R.string.action_delete);
		obInBookDialog.kindNegative = InBookDialogKind.DO_THING;

		view.onPresenterDialogDeleteFactor(obInBookDialog);
	}

	/**
	 * Same layout as the delete dialog, with the exit action on the negative button and the
	 * LOG_OUT tag, and shown through the same view method.
	 */
	private void makeLogOutDialog() {
		ObInBookDialog obInBookDialog = new ObInBookDialog();
		obInBookDialog.title = activity.getString(R.string.hint_are_your_sure_to_logout);
		obInBookDialog.isContentVisible = false;
		obInBookDialog.isCancelable = true;
		obInBookDialog.tag = DialogTag.LOG_OUT;
		obInBookDialog.isPositiveVisible = true;
		obInBookDialog.positive = activity.getString(R.string.action_no);
		obInBookDialog.kindPositive = InBookDialogKind.CLOSE;
		obInBookDialog.isNegativeVisible = true;
		obInBookDialog.negative = activity.getString(R.string.action_exit);
		obInBookDialog.kindNegative = InBookDialogKind.DO_THING;

		view.onPresenterDialogDeleteFactor(obInBookDialog);
	}

	//========================================================= FragNavigationComponent.Presenter

	@Override
	public void setFragment(BaseFragment fragment, Stack stack, Bundle bundle) {

		// ADD, REPLACE and CLEAR each map to one view call; a Stack value without a case does
		// nothing.
		switch (stack) {

			case ADD:
				view.onPresenterAddFragmentToStack(fragment, bundle);

				break;
			case REPLACE:
				view.onPresenterReplaceFragment(fragment, bundle);

				break;
			case CLEAR:
				view.onPresenterClearStackFragments(fragment, bundle);

				break;
		}
	}

	@Override
	public void setBackPressed(int count) {
		view.onPresenterSetBackPressed(count);
	}

	@Override
	public void setOnePickDone() {

		// do nothing in one pick mode
	}

	@Override
	public void setCustomToolbar(MenuIcon icon, String title, int height) {
		view.onPresenterSetCustomToolbar(icon, title, height);
	}

	@Override
	public void setProgress(boolean isShow) {
		view.onPresenterSetProgress(isShow);
	}

	@Override
	public boolean getProgress() {
		return view.onPresenterGetProgress();
	}

	@Override
	public void openBrowser(String url) {
		view.openBrowser(url);
	}

	@Override
	public void onViewMenuIconClicked(MenuIcon icon) {

		// Only MENU and DELETE act; any other icon is ignored.
		switch (icon) {

			case MENU:

				view.onPresenterOpenMenu();

				break;
			case DELETE:

				makeDeleteWholeFactorDialog();

				break;
		}
	}

	@Override
	public void onViewMenuItemClicked(MenuItems items) {

		// Logout is the only item handled here, by asking for confirmation first. Every other
		// listed item goes straight to the view, and items not listed are ignored.
		switch (items){

			case Login:

				view.onPresenterMenuItemClicked(items);

				break;
			case Logout:

				makeLogOutDialog();

				break;
			case Profile:

				view.onPresenterMenuItemClicked(items);

				break;
			case LastOrders:

				view.onPresenterMenuItemClicked(items);

				break;
			case ReserveOrder:

				view.onPresenterMenuItemClicked(items);

				break;
			case Faq:

				view.onPresenterMenuItemClicked(items);

				break;
			case Rules:

				view.onPresenterMenuItemClicked(items);

				break;
			case Supports:

				view.onPresenterMenuItemClicked(items);

				break;
			case Lottery:

				view.onPresenterMenuItemClicked(items);

				break;
			case Collage:

				view.onPresenterMenuItemClicked(items);

				break;
			case AboutUs:

				view.onPresenterMenuItemClicked(items);

				break;
			case CustomersClub:

				view.onPresenterMenuItemClicked(items);

				break;
			case SocialNetworkDownload:

				view.onPresenterMenuItemClicked(items);

				break;
		}

	}

	@Override
	public void loadGlobalVariables() {
		model.onPresenterLoadGlobals(currentItem, currentImages);
	}

	@Override
	public void saveGlobalVariables() {
		// The model's returned objects replace the fields, so later loads pass those objects
		// rather than the earlier ones.
		currentItem = model.onPresenterSaveGlobalItem(currentItem);
		currentImages = model.onPresenterSaveGlobalImages(currentImages);
	}

	@Override
	public tbl_factor onViewGetFactor() {
		return model.onPresenterGetFactor();
	}

	@Override
	public void onViewDeleteFactor() {
		// An order under payment, matched by factorid, is always deleted on the server. Otherwise
		// a status 1 order is cleared only locally and any other status goes to the server.
		// Example: with no payment factor and status 1, the local cleanup runs with no network
		// call.
		if (G.paymentFactor != null && G.paymentFactor.factorid == G.currentFactor.factorid) {
			// if this factor is under payment, delete it on the server
			requestServerDeleteFactor();
		} else if (G.currentFactor.status == 1) {
			deleteFactorFromCache();

		} else {
			requestServerDeleteFactor();
		}

    }

	@Override
	public void onViewLogOutUser() {
		// delete user data from cache
		func.saveInLocalStorage("TOKEN", "");
		func.saveInLocalStorage("FULL_NAME", "");
		func.saveInLocalStorage("MOBILE", "");
		func.saveInLocalStorage("BIRTHDAY", "");
		func.saveInLocalStorage("HOW_KNOW_ABOUT_US", "");
		func.saveInLocalStorage("AVATAR", "");
		func.saveInLocalStorage("USER_ID", "");
		func.saveInLocalStorage("WALLET", "");
		func.saveInLocalStorage("URL_RESERVE_ORDER", "");
		func.saveInLocalStorage("EMAIL", "");
		func.saveInLocalStorage("REFERRAL_CODE", "");

		view.onPresenterShowMessage(activity.getString(R.string.hint_logged_out));

	}
}
