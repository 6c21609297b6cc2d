/*
 * Lists decorative products in a two-column grid for one parent ObProduct, which arrives in the
 * arguments under INTENT_OBJECT and supplies the toolbar title. The rows come from the static
 * MainActivity.selectedDecorativeProductsList, loaded into a fresh adapter in onViewCreated, not
 * from the presenter. A tap passes the tapped item to StorePresenter. The presenter then calls
 * back onPresenterNavigateUser to open the product screen or sign-in on top of this one. onDestroy
 * puts the toolbar back to the menu icon and the home title.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Interfaces.Components.mvp.StoreComponents;
import ir.fentetia.inbook.MainActivity;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Presenters.StorePresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Adapters.DecorativeRvAdapter;

import java.util.ArrayList;
import java.util.List;

public class StoreFragment extends BaseFragment implements StoreComponents.ViewOpsFromPresenter {

    StorePresenter presenter;

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private ViewGroup layout;
    private RecyclerView rvMaterials;
    DecorativeRvAdapter storeRVAdapter;
    /**
     * The product this screen was opened for. It is read in onCreate and used for the toolbar
     * title and the INTENT_TITLE passed onward, so the fragment needs its INTENT_OBJECT argument
     * before the view is built.
     */
    private ObProduct obMaterial;

    @Override
    protected int getLayout() {
        return R.layout.fragment_store;
    }


    ///////////////////////////////////////////////////////////////////////////
    // Instance
    ///////////////////////////////////////////////////////////////////////////

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    ///////////////////////////////////////////////////////////////////////////
    // LifeCycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            obMaterial = (ObProduct) getArguments().getSerializable("INTENT_OBJECT");
            // Resets the shared picker status only when arguments were supplied.
            G.PICKER_STATUS = 0;
        }

    }

    @Override
    public void onDestroy() {
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_store, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new StorePresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());

        define();
        onViewEventHandler();
        // The adapter must exist before onPresenterSetData calls addAll on it, so these two lines
        // must stay in this order.
        refreshAdapter();
        onPresenterSetData(MainActivity.selectedDecorativeProductsList);
    }

    ///////////////////////////////////////////////////////////////////////////
    // View
    ///////////////////////////////////////////////////////////////////////////

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, obMaterial.Title, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        rvMaterials = layout.findViewById(R.id.rvMaterials);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvMaterials.setLayoutManager(manager);
    }

    private void onViewEventHandler() {

        ItemClickSupport.addTo(rvMaterials)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    // storeRVAdapter is read when a tap happens, not when the listener is
                    // registered, so attaching this before refreshAdapter runs still works.
                    presenter.onViewMaterialClicked(storeRVAdapter.getItem(position));
                });

    }

    private void refreshAdapter() {
        // Starts from an empty list; the rows are added afterwards by onPresenterSetData.
        storeRVAdapter = new DecorativeRvAdapter(new ArrayList<>(), getActivity());
        rvMaterials.setAdapter(storeRVAdapter);
    }

    @Override
    public void onPresenterSetData(List<ObProduct> list) {
        storeRVAdapter.addAll(list);
        // notifyDataSetChanged makes the RecyclerView rebind every row, not only the ones just
        // added.
        storeRVAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, ObProduct data) {

        // The bundle carries the tapped product and this screen's title, but only PRODUCTS passes
        // it on; SIGN_IN opens with no arguments.
        Bundle b = new Bundle();
        b.putSerializable("INTENT_OBJECT", data);
        b.putString("INTENT_TITLE", obMaterial.Title);

        switch (frag) {

            case PRODUCTS:
                // Uses ADD rather than REPLACE, so this store screen is not replaced when a
                // product opens.
                navigationPresenter.setFragment(new ProductFragment(), Stack.ADD, b);
                break;

            case SIGN_IN:
                navigationPresenter.setFragment(new SignInFragment(), Stack.ADD, null);
                break;
        }

    }

    @Override
    public void onPresenterShowMessage(String message) {

    }
}
