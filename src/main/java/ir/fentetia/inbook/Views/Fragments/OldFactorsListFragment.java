/*
 * Lists the user's past orders in a vertical list. On view creation it builds the presenter and an
 * empty adapter, then asks the presenter to load the user's orders. The presenter fills or clears
 * the list, toggles the shared progress indicator and navigates. A row's pay button goes through
 * the presenter to open PaymentFragment with a tbl_factor built from that row. A row's status
 * button goes through the presenter to onFactorInfoShow, which opens a status dialog. Showing the
 * fragment again after it was hidden asks the presenter to refresh.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.OldFactorsListComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.OldFactor;
import ir.fentetia.inbook.Models.Pojo.StatusFactor;
import ir.fentetia.inbook.Presenters.OldFactorsListPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.OldFactorsRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class OldFactorsListFragment extends BaseFragment implements OldFactorsListComponents.ViewOpsFromPresenter,
        OldFactorsRvAdapter.OldFactorsRvTransactionListener,
        InBookDialog.InBookDialogListener {
    OldFactorsListPresenter presenter;
    private Functions func;
    private ViewGroup layout;
    private OldFactorsRvAdapter oldFactorsRvAdapter;
    private RecyclerView rvFactors;

    public OldFactorsListFragment() {
    }

    @Override
    public void onDestroy() {
        // Leaving this screen puts back the home title and the menu icon.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_old_factors_list, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OldFactorsListPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());

        define();
        onViewEventHandler();
        // The adapter must be attached before the load request, because onPresenterSetData and
        // onPresenterRemoveAllData use it without a null check.
        refreshAdapter();

        presenter.onViewOnUserFactorsClicked();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_old_factors_list;
    }

    private void define() {
        func = G.get(getActivity()).getComponents().provideFunctions();
        // Only the layout manager is set here; refreshAdapter attaches a new empty adapter
        // separately.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_last_orders), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        rvFactors = layout.findViewById(R.id.rvFactors);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvFactors.setLayoutManager(manager);
    }

    private void refreshAdapter() {
        oldFactorsRvAdapter = new OldFactorsRvAdapter(new ArrayList<>(), getActivity(), this);
        rvFactors.setAdapter(oldFactorsRvAdapter);
    }

    private void onViewEventHandler() {
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetData(List<OldFactor> factors) {
        // Replaces the whole list: the old rows are cleared before the new ones are added.
        oldFactorsRvAdapter.clear();
        oldFactorsRvAdapter.addAll(factors);
        oldFactorsRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterRemoveAllData() {
        oldFactorsRvAdapter.clear();
        oldFactorsRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, OldFactor obOldFactor) {
        Bundle bundle = new Bundle();
        switch (frag) {
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;
            case PAYMENT:
                // Only five fields of the past order are copied into the tbl_factor passed to
                // PaymentFragment under INTENT_OBJECT.
                bundle.putSerializable("INTENT_OBJECT", new tbl_factor(
                        obOldFactor.IdFactor,
                        obOldFactor.PricePay,
                        obOldFactor.Date,
                        obOldFactor.Payment,
                        obOldFactor.Mobile
                ));
                navigationPresenter.setFragment(new PaymentFragment(), Stack.ADD, bundle);
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(boolean visibility) {
        // A request to show progress is dropped when it is already shown. Hide requests always
        // pass through, so one hide ends the indicator even if several loads asked to show it.
        if (visibility && navigationPresenter.getProgress())
            return;
        navigationPresenter.setProgress(visibility);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only becoming visible triggers a refresh; hiding does nothing here.
        if (!hidden) {
            presenter.onFragmentShowed();
        }
    }

    @Override
    public void onShowNetworkError() {
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }

    @Override
    public void onFactorInfoShow(StatusFactor statusFactor, OldFactor oldFactor) {
        ObInBookDialog obDialog = new ObInBookDialog();
        obDialog.isNormalVisible = true;
        obDialog.title = getString(R.string.hint_factor_status);
        // The dialog body joins the customer name, order number, status text, payment state and
        // shipping type on separate lines.
        obDialog.content = "نام : " + statusFactor.Name +
                "\nشماره فاکتور : " + statusFactor.IdFactor + "\n" +
                statusFactor.Status +
                "\nوضعیت سفارش : " + statusFactor.IsPay +
                "\nنوع ارسال : " + statusFactor.PostType;
        obDialog.normal = getString(R.string.action_return);
        obDialog.kindNormal = InBookDialogKind.CLOSE;
        // The tracking button is added only when the order has a non-empty tracking code. Its link
        // is the tracking search address with that code appended, and the return button always
        // closes the dialog.
        if (oldFactor.TrackingCode != null && !oldFactor.TrackingCode.equals("")) {
            obDialog.isPositiveVisible = true;
            obDialog.positive = getString(R.string.hint_track_post_factor);
            obDialog.kindPositive = InBookDialogKind.OPEN_LINK;
            obDialog.linkPositive = "https://tracking.post.ir/search.aspx?id=" + oldFactor.TrackingCode;
        }
        InBookDialog dialog = new InBookDialog();
        // This fragment is passed as the listener for the dialog's actions.
        dialog.newInstance(getActivity(), obDialog, this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onPayClicked(OldFactor obOldFactor) {
        presenter.onViewOnFactorClicked(obOldFactor);
    }

    @Override
    public void onOrderStatusClicked(OldFactor obOldFactor) {
        presenter.onViewOnGetStatusFactor(obOldFactor);
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment dialog, DialogTag tag, String value) {
    }
}
