/*
 * Shows the shopping basket: a list of items, the total price, and buttons to add an item or go to
 * the next step. Taps on the buttons and on row actions go to a BasketPresenter. The presenter
 * calls back to fill or clear the list, set the total, remove rows, open an InBookDialog or
 * navigate elsewhere. This fragment is also the listener for the dialogs it opens. onDialogDoThing
 * uses each dialog's tag to decide which presenter action a button result confirms. The presenter
 * is created in onViewCreated, so the resume and hidden callbacks rely on the view having been
 * created first.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Interfaces.Components.mvp.BasketComponents;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.BasketPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Adapters.BasketRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;

public class BasketFragment extends BaseFragment implements BasketComponents.ViewOpsFromPresenter, BasketRvAdapter.OnBasketRvAdapterListener, InBookDialog.InBookDialogListener {

    BasketPresenter presenter;

    private ViewGroup layout;
    private RecyclerView rvBasket;
    private TextView txtWholeCost;
    private Button btnAddNewItem, btnNextStep;

    private BasketRvAdapter basketRvAdapter;
    private Functions func;

    public static BasketFragment newInstance() {
        return new BasketFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_basket;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs even while the fragment is hidden under another one. isVisible limits the
        // refresh to a basket that is actually on screen, and reappearing after a hide is covered
        // by onHiddenChanged.
        if (isVisible()) {
            func.log("onResume BasketFragment");
            presenter.onViewOnResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter is told about both hiding and showing, and gets the flag to tell them
        // apart.
        presenter.onViewHiddenFragmentCall(hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_basket, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter and func are set up before the views and adapter, and before any data is
        // requested, because the callbacks that show messages need func.
        presenter = new BasketPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        func = G.get(getActivity()).getComponents().provideFunctions();

        define();
        onViewEventHandler();
        // An empty adapter is attached before items are requested, so onPresenterLoadBasketItems
        // always has an adapter to fill.
        refreshAdapter();
        presenter.onViewGetBasketItems();
        presenter.onViewGetWholePrice();
    }

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.DELETE, getString(R.string.menu_basket), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        rvBasket = layout.findViewById(R.id.rvBasket);
        txtWholeCost = layout.findViewById(R.id.txtWholeCost);
        btnAddNewItem = layout.findViewById(R.id.btnAddNewItem);
        btnNextStep = layout.findViewById(R.id.btnNextStep);

        // Vertical, non-reversed list.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvBasket.setLayoutManager(llm);
    }

    private void onViewEventHandler() {
        btnAddNewItem.setOnClickListener(view -> presenter.onViewButtonClicked(Click.ADD));
        btnNextStep.setOnClickListener(view -> presenter.onViewButtonClicked(Click.CONFIRM));
        ItemClickSupport.addTo(rvBasket).setOnItemClickListener((view1, position, v) -> {
        });
    }

    private void refreshAdapter() {
        // Starts from a new empty list and registers this fragment for the row action callbacks.
        basketRvAdapter = new BasketRvAdapter(new ArrayList<>(), getActivity(), this);
        rvBasket.setAdapter(basketRvAdapter);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterLoadBasketItems(List<tbl_item> list) {
        // A null list and an empty list are handled the same way: the empty-basket message is
        // shown and the adapter is left as it is.
        if (list != null) {
            if (list.size() > 0) {
                basketRvAdapter.addAll(list);
                basketRvAdapter.notifyDataSetChanged();
            } else onPresenterShowMessage(getString(R.string.error_empty_basket));
        } else onPresenterShowMessage(getString(R.string.error_empty_basket));
    }

    @Override
    public void onPresenterSetWholePrice(long wholePrice) {
        // The long total becomes a string by concatenation, is formatted by spacer, and is
        // followed by a space and the currency label.
        txtWholeCost.setText(func.spacer("" + wholePrice) + " " + getString(R.string.action_currency));
    }

    @Override
    public void onPresenterRemoveRow(int index) {
        // Removes the row at the given index and then redraws the whole list, not just the removed
        // row.
        basketRvAdapter.remove(index);
        basketRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterClearList() {
        // Guarded because the adapter does not exist until refreshAdapter runs inside
        // onViewCreated.
        if (basketRvAdapter != null) basketRvAdapter.clear();
    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog obDialog) {
        // Builds a fresh dialog, configures it through newInstance with this fragment as listener,
        // and shows it with an empty fragment tag. The dialog's own DialogTag, inside obDialog,
        // identifies it later.
        InBookDialog dialog = new InBookDialog();
        dialog.newInstance(getActivity(), obDialog, this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onPresenterNavigateUser(Frag frag) {
        // Only the preview and image-list screens receive this bundle; the others get null.
        Bundle bundle = new Bundle();
        switch (frag) {
            case HOME:
                navigationPresenter.setFragment(new HomeFragment(), Stack.ADD, null);
                break;
            case HOME_CLEAR:
                // HOME_CLEAR uses Stack.REPLACE where HOME uses Stack.ADD.
                navigationPresenter.setFragment(new HomeFragment(), Stack.REPLACE, null);
                break;
            case DELIVERY_INFO:
                navigationPresenter.setFragment(new DeliveryInfoFragment(), Stack.ADD, null);
                break;
            case ITEM_PREVIEW:
                bundle.putInt("INTENT_PREVIEW_TYPE", 2);
                bundle.putString("INTENT_TITLE", getString(R.string.menu_basket));
                navigationPresenter.setFragment(new PreviewItemFragment(), Stack.ADD, bundle);
                break;
            case ITEM_IMAGE_LIST:
                bundle.putString("INTENT_TITLE", getString(R.string.menu_basket));
                navigationPresenter.setFragment(new ItemImagesListFragment(), Stack.ADD, bundle);
                break;
            case VIRTUALIZATION:
                navigationPresenter.setFragment(new VirtualImageMakerFragment(), Stack.ADD, null);
                break;
        }
    }

    @Override
    public void onBasketIncItem(tbl_item item, int position) {
        // Increase, decrease, delete and description redraw the list after the presenter call.
        // Preview, edit and virtualize pass the row on without a redraw.
        presenter.onViewRowClicked(Click.INC, item, position);
        basketRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBasketDecItem(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.DEC, item, position);
        basketRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBasketPreviewItem(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.PREVIEW, item, position);
    }

    @Override
    public void onBasketEditItem(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.EDIT, item, position);
    }

    @Override
    public void onBasketVirtualize(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.VIRTUALIZE, item, position);
    }

    @Override
    public void onBasketDeleteItem(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.DELETE, item, position);
        basketRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBasketDescriptionItem(tbl_item item, int position) {
        presenter.onViewRowClicked(Click.DESCRIPTION, item, position);
        basketRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment fragment, DialogTag tag, String message) {
        // The tag tells which dialog answered. DEC and DELETE act only on DO_SOMETHING_NEGATIVE,
        // and INPUT only on DO_SOMETHING_POSITIVE. Only the matching result calls the presenter
        // and dismisses the dialog; any other result or tag leaves the dialog open.
        switch (tag) {
            case DEC:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    // Takes no item argument, unlike the row callbacks.
                    presenter.onViewDecDeleteItem();
                    fragment.dismiss();
                }
                break;
            case DELETE:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    presenter.onViewDeleteItem();
                    fragment.dismiss();
                }
                break;
            case INPUT:
                if (kind == InBookDialogKind.DO_SOMETHING_POSITIVE) {
                    // The text typed into the dialog's input box is saved as the item's
                    // description.
                    presenter.onViewEditItemDescription(message);
                    fragment.dismiss();
                }
                break;
        }
    }
}
