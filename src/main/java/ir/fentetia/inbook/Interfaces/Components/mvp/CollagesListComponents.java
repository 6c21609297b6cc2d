/*
 * Contracts for the collage list: the presenter builds a grid adapter and layout manager for the
 * view, and openFragment gets the chosen collage type as a String.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import androidx.recyclerview.widget.GridLayoutManager;

import ir.fentetia.inbook.Views.Adapters.CollageListAdapter;

public interface CollagesListComponents {
    interface ViewOpsFromPresenter {
        void showItems(CollageListAdapter mAdapter, GridLayoutManager mLayoutManager);

        void openFragment(String collageType);
    }

    interface PresenterOpsFromView {
        void loadRecyclerView();
    }
}
