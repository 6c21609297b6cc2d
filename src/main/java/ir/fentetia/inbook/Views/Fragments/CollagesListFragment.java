/*
 * Shows the collage templates as a grid and opens the editing screen that matches the template the
 * user picks. On creation it sets the collage toolbar and builds the presenter, then asks it to
 * load the list; the presenter hands back a ready adapter and grid manager through showItems. When
 * the screen is destroyed, the home toolbar is restored.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Interfaces.Components.mvp.CollagesListComponents;
import ir.fentetia.inbook.Presenters.CollagesListPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Adapters.CollageListAdapter;

public class CollagesListFragment extends BaseFragment implements CollagesListComponents.ViewOpsFromPresenter {

    RecyclerView collageListRv;
    private ViewGroup layout;
    CollagesListPresenter presenter;
    private Functions func;

    @Override
    public void onDestroy() {
        // The home menu toolbar is restored before teardown, undoing the collage title that
        // define() set.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home),
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_collages_list, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        define();

        presenter = new CollagesListPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        // Must come after onCreate, because the presenter needs the activity to build the adapter
        // it passes to showItems.
        presenter.loadRecyclerView();
    }

    private void define() {
        collageListRv = layout.findViewById(R.id.collage_List_rv);

        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_collage),
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));
    }

    @Override
    public void showItems(CollageListAdapter adapter, GridLayoutManager layoutManager) {
        // The layout manager is set before the adapter so the RecyclerView can lay out items as
        // soon as it has data.
        collageListRv.setLayoutManager(layoutManager);
        collageListRv.setAdapter(adapter);
    }

    @Override
    public void openFragment(String collageTypeString) {
        // valueOf throws IllegalArgumentException if the string is not an exact CollageType
        // constant name.
        CollageType type = CollageType.valueOf(collageTypeString);
        // Two, three and four cell variants share one fragment per cell count and receive the type
        // string to pick their layout. EIGHT has a single layout and gets a plain instance. Any
        // other type opens nothing.
        if (type == CollageType.TWO_A || type == CollageType.TWO_B)
            navigationPresenter.setFragment(Collage2SectionFragment.newInstance(collageTypeString), Stack.ADD, null);
        else if (type == CollageType.THREE_A || type == CollageType.THREE_B || type == CollageType.THREE_C)
            navigationPresenter.setFragment(Collage3SectionFragment.newInstance(collageTypeString), Stack.ADD, null);
        else if (type == CollageType.FOUR_A || type == CollageType.FOUR_B)
            navigationPresenter.setFragment(Collage4SectionFragment.newInstance(collageTypeString), Stack.ADD, null);
        else if (type == CollageType.EIGHT)
            navigationPresenter.setFragment(new Collage8SectionFragment(), Stack.ADD, null);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_collages_list;
    }
}
