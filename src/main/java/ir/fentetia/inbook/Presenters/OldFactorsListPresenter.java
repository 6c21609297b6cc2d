/*
 * Loads the user's past orders from the server and fetches one order's status on request. Both use
 * RxJava calls on the io scheduler whose results reach the view on the main thread. A successful
 * list reply replaces the contents of factorList and hands it to the view, while code 102 or an
 * empty list clears it. When the network check fails, initial_service, plus pendingStatusFactor
 * for a status request, remembers the request so onFragmentShowed can repeat it. Tapping an order
 * opens payment for it directly, with no server call.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.OldFactorsListComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.OldFactorsListModel;
import ir.fentetia.inbook.Models.Pojo.ObStatusFactor;
import ir.fentetia.inbook.Models.Pojo.ObUserFactorList;
import ir.fentetia.inbook.Models.Pojo.OldFactor;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class OldFactorsListPresenter implements
		OldFactorsListComponents.PresenterOpsFromView,
		OldFactorsListComponents.PresenterOpsFromModel {


    OldFactorsListComponents.ViewOpsFromPresenter view;
    OldFactorsListModel model;

	private Functions func;
	private Activity activity;
	private OnCallBackRetrofitRx onCallBackRetrofitRx;

	/**
	 * Handed to the view by reference and cleared and refilled in place, so the view always holds
	 * this same list object.
	 */
	private List<OldFactor> factorList = new ArrayList<>();

	private String Token = "";

	/**
	 * The request under way: getServerData_service (1) for the list, getStatus_service (2) for an
	 * order's status. Reset to 0 right after subscribing, so it stays set only when the network
	 * check failed, and the request is repeated when the screen is shown again.
	 */
	public int initial_service = 0;
	/**
	 * Fixed request codes that initial_service is compared with.
	 */
	public int getServerData_service = 1;
	public int getStatus_service = 2;
	/** The order whose status request waits behind the no-internet warning. */
	private OldFactor pendingStatusFactor;


	public OldFactorsListPresenter(OldFactorsListComponents.ViewOpsFromPresenter view) {
		this.view = view;
	}

	public void onCreate(AppCompatActivity activity) {
		this.activity = activity;
		model = new OldFactorsListModel( activity );

		onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
		func = G.get(activity).getComponents().provideFunctions();
		// index 1 of local storage holds the token
		Token = func.loadFromLocalStorage().get(1);
	}



	private void requestServerUserFactorList() {
		initial_service = getServerData_service;

		if (func.isNetworkAvailable()) {

			view.onPresenterSetProgress(true);


			onCallBackRetrofitRx.askUserFactorList(Token)
					.subscribeOn( Schedulers.io() )
					.observeOn( AndroidSchedulers.mainThread() )
					.subscribe( new Observer<ObUserFactorList>() {
						@Override
						public void onSubscribe(Disposable d) {
							Timber.i( "onSubscribe : %s", d.isDisposed() );
						}

						@Override
						public void onNext(ObUserFactorList userFactorList) {
							Timber.i( "UserFactorList code: " + userFactorList.code + " " + userFactorList.message );

							// Code 200 fills the list from data.ListFactoes, 102 means the user
							// has no orders, and any other code only shows the server's message.
							switch (userFactorList.code) {

								case 200:

									makeFactorsFromObjects( userFactorList.data.ListFactoes );

									break;
								case 102:

									// no factor exist. remove all from listview
									factorList.clear();
									view.onPresenterRemoveAllData();

									view.onPresenterShowMessage(userFactorList.message);

									break;
								default:

									view.onPresenterShowMessage(userFactorList.message);

									break;
							}
						}

						@Override
						public void onError(Throwable e) {
							view.onPresenterSetProgress(false);
							view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));

							Timber.i( "onError : %s", e.getMessage() );
						}

						@Override
						public void onComplete() {
							view.onPresenterSetProgress(false);

							Timber.i( "onComplete" );
						}
					} );

			// Runs as soon as subscribe returns, before any reply arrives, so a request that
			// reached the server is not repeated on the next show, even if it failed.
			initial_service = 0;
		} else {
			view.onShowNetworkError();
		}
	}


	private void requestServerStatusFactor(final OldFactor factor) {
		initial_service = getStatus_service;
		pendingStatusFactor = factor;

		if (func.isNetworkAvailable()) {

			view.onPresenterSetProgress(true);
			// The order id is sent as a string built by concatenation.
			onCallBackRetrofitRx.askStatusFactor(Token,  "" + factor.IdFactor)
					.subscribeOn( Schedulers.io() )
					.observeOn( AndroidSchedulers.mainThread() )
					.subscribe( new Observer<ObStatusFactor>() {
						@Override
						public void onSubscribe(Disposable d) {
							Timber.i( "onSubscribe : %s", d.isDisposed() );
						}

						@Override
						public void onNext(ObStatusFactor statusFactor) {
							Timber.i( "UserFactorList code: " + statusFactor.code + " " + statusFactor.message );
							if (statusFactor.code != 200) {

								view.onPresenterShowMessage( statusFactor.message );

							} else {

								// display factor info
								view.onFactorInfoShow( statusFactor.data, factor );
							}
						}

						@Override
						public void onError(Throwable e) {
							view.onPresenterSetProgress(false);
							view.onPresenterShowMessage(activity.getString(R.string.error_retrofit));

							Timber.i( "onError : %s", e.getMessage() );

						}

						@Override
						public void onComplete() {
							view.onPresenterSetProgress(false);

							Timber.i( "onComplete" );

						}
					} );

			initial_service = 0;

		} else {
			view.onShowNetworkError();
		}
	}





	@Override
	public void onFragmentShowed() {
		if (initial_service == getServerData_service) {
			requestServerUserFactorList();

			// This also clears the flag when the network check failed again, so a list request is
			// repeated only on the first show after a failure.
			initial_service = 0;
		} else if (initial_service == getStatus_service) {
			// This branch has no reset, so the status request is tried again on every show until
			// the network check passes.
			requestServerStatusFactor(pendingStatusFactor);
		}
	}

	private void makeFactorsFromObjects(List<OldFactor> list) {



		// A null or empty list clears the screen like code 102, but without a message.
		if (list != null && list.size() > 0) {
			setFactorList(list);

		} else {
			factorList.clear();
			view.onPresenterRemoveAllData();
		}
	}


	private void setFactorList(List<OldFactor> list) {
		// Clearing first keeps entries from doubling when the same list arrives again.
		factorList.clear();
		this.factorList.addAll(list);

		view.onPresenterSetData(factorList);
	}


	//========================================================= PresenterOpsFromView

	@Override
	public void onViewOnUserFactorsClicked() {
		// load user factors
		requestServerUserFactorList();
	}

	@Override
	public void onViewOnGetStatusFactor(OldFactor factor) {
		requestServerStatusFactor(factor);
	}

	@Override
	public void onViewOnFactorClicked(OldFactor factor) {
		// navigate to payment fragment
		view.onPresenterNavigateUser(Frag.PAYMENT, factor);
	}
}
