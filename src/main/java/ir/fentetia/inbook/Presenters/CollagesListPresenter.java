/*
 * Fills a two-column vertical grid with eight collage layouts and passes the type of a tapped
 * layout to the view, which opens the matching screen. The presenter is both the screen's
 * presenter and the adapter's item listener. onCreate must run before loadRecyclerView, because
 * the layout manager and adapter need the activity.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.CollagesListComponents;
import ir.fentetia.inbook.Models.CollagesModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.CollageType;
import ir.fentetia.inbook.Views.Adapters.CollageListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollagesListPresenter implements CollagesListComponents.PresenterOpsFromView, CollageListAdapter.OnCollageListItemListener
{

    private Functions func;
    private AppCompatActivity activity;

    CollagesListComponents.ViewOpsFromPresenter view;
    List<CollagesModel> collagesModelList = new ArrayList<>();


    public CollagesListPresenter(CollagesListComponents.ViewOpsFromPresenter view)
    {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity)
    {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }


    @Override
    public void loadRecyclerView()
    {
        // The list is filled before the adapter is built, because the adapter receives this same
        // list instance.
        prepareList();
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        CollageListAdapter mAdapter = new CollageListAdapter(collagesModelList, this, activity);
        view.showItems(mAdapter, mLayoutManager);
    }


    //prepareList-------------------------------------------------------------------------------------------------------------------:
    private List<CollagesModel> prepareList()
    {
        // Clearing first stops repeated loads from duplicating the entries. Each entry pairs a
        // preview drawable with its CollageType name, in display order.
        collagesModelList.clear();
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_2a, CollageType.TWO_A.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_2b, CollageType.TWO_B.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_3, CollageType.THREE_A.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_2, CollageType.THREE_B.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_3c, CollageType.THREE_C.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_1, CollageType.FOUR_A.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_4, CollageType.FOUR_B.toString()));
        collagesModelList.add(new CollagesModel(R.drawable.ic_collage_8, CollageType.EIGHT.toString()));
        return collagesModelList;
    }


    //onItemClicked-----------------------------------------------------------------------------------------------------------------:
    @Override
    public void onItemClicked(String type)
    {
        // The type string is the CollageType name stored in prepareList, passed through unchanged.
        view.openFragment(type);
    }


}
