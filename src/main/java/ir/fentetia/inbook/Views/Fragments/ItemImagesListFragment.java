/*
 * Shows the images in G.currentImages either as a vertical list (ImagesListRvAdapter) or as a
 * two-column grid (AlbumImagesListRvAdapter); the presenter picks the layout by calling
 * onPresenterSetImageList or onPresenterSetAlbumList. Row clicks, confirm, add, edit and
 * increment/decrement events all go to the presenter. The presenter answers through the
 * onPresenter callbacks to toast, navigate, swap two images, refresh or drop rows. Each adapter is
 * built empty and filled from G.currentImages, so changes to that list reach the screen only
 * through a clear and addAll plus a notify.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Interfaces.Components.mvp.ItemImagesListComponents;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Presenters.ItemImagesListPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Adapters.AlbumImagesListRvAdapter;
import ir.fentetia.inbook.Views.Adapters.ImagesListRvAdapter;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ItemImagesListFragment extends BaseFragment implements ItemImagesListComponents.ViewOpsFromPresenter,
        AlbumImagesListRvAdapter.OnAlbumImagesListRvAdapterListener,
        ImagesListRvAdapter.OnAlbumListRvAdapterListener {

    ItemImagesListPresenter presenter;
    /**
     * Title of the screen to show again when this fragment is destroyed, read from the
     * INTENT_TITLE argument; it stays empty when no arguments were given.
     */
    String previewTitle = "";
    Functions func;
    /**
     * Stays null until onPresenterSetImageList creates it; later callbacks null-check both
     * adapters and act on whichever exist.
     */
    ImagesListRvAdapter imagesListRvAdapter;
    /**
     * Stays null until onPresenterSetAlbumList creates it.
     */
    AlbumImagesListRvAdapter albumImagesListRvAdapter;

    private ViewGroup layout;
    private RecyclerView rvItemImages;
    private Button btnConfirm;
    private FloatingActionButton fabAddImage;

    public ItemImagesListFragment() {
    }

    public static ItemImagesListFragment newInstance() {
        return new ItemImagesListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            previewTitle = getArguments().getString("INTENT_TITLE");
        }
    }

    @Override
    public void onDestroy() {
        // Puts back the toolbar of the screen below, using its title, with the delete icon only
        // when that title is the basket menu string. It runs before super.onDestroy() while
        // resources are still reachable.
        if(previewTitle.equals(getString(R.string.menu_basket)))
            navigationPresenter.setCustomToolbar(MenuIcon.DELETE, previewTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        else
            navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, previewTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment hidden under another one is not visible, so only the screen on top asks the
        // presenter to refresh when resumed.
        if(isVisible())
            presenter.onViewOnResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        presenter.onViewHiddenFragmentCall(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_item_images_list, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before the listeners are attached, since every listener calls
        // into it.
        presenter = new ItemImagesListPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());

        define();
        onViewEventHandler();

        // Page numbers are assigned before the list is prepared, so the adapter the presenter
        // chooses is filled with numbered images.
        presenter.onViewSetImagesPageNumber();
        presenter.onViewPrepareImageList();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_item_images_list;
    }

    private void define() {
        // Sets this screen's own toolbar title; onDestroy replaces it with previewTitle.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_chosen_images_list), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        rvItemImages = layout.findViewById(R.id.rvItemImages);
        btnConfirm = layout.findViewById(R.id.btnConfirm);
        fabAddImage = layout.findViewById(R.id.fabAddImage);

        func = G.get(getActivity()).getComponents().provideFunctions();
    }

    private void onViewEventHandler() {
        ItemClickSupport.addTo(rvItemImages).setOnItemClickListener((recyclerView, position, v) -> presenter.onViewImageClicked(position));

        btnConfirm.setOnClickListener(v -> presenter.onViewSubmitClicked());

        // Hands the presenter G.currentItem as it is at the moment of the tap.
        fabAddImage.setOnClickListener(v -> presenter.onViewEditImagesList(G.currentItem));
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetImageList() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvItemImages.setLayoutManager(manager);
        // The activity is passed both as a plain Context and as an AppCompatActivity, and this
        // fragment is the row listener for edit and quality-warning taps.
        imagesListRvAdapter = new ImagesListRvAdapter(new ArrayList<>(), getActivity(), (AppCompatActivity) getActivity(), this);
        rvItemImages.setAdapter(imagesListRvAdapter);
        imagesListRvAdapter.addAll(G.currentImages);
        imagesListRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterSetAlbumList() {
        // Two columns per row for the album grid; this fragment receives its increment and
        // decrement events.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        rvItemImages.setLayoutManager(manager);
        albumImagesListRvAdapter = new AlbumImagesListRvAdapter(new ArrayList<>(), getActivity(), this);
        rvItemImages.setAdapter(albumImagesListRvAdapter);
        albumImagesListRvAdapter.addAll(G.currentImages);
        albumImagesListRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, int whereId) {
        Bundle bundle = new Bundle();
        switch (frag) {
            case BACK_PRESSED:
                navigationPresenter.setBackPressed(whereId);
                break;
            case ITEM_PREVIEW:
                bundle.putInt("INTENT_PREVIEW_TYPE", 1);
                bundle.putString("INTENT_TITLE", getString(R.string.menu_chosen_images_list));
                navigationPresenter.setFragment(new PreviewItemFragment(), Stack.ADD, bundle);
                break;
            case IMAGE_EDITOR:
                navigationPresenter.setFragment(EditFragment.newInstance(whereId), Stack.ADD, null);
                break;
        }
    }

    @Override
    public void onImageEditClicked(int position) {
        presenter.onViewEditImageClicked(position);
    }

    @Override
    public void onQualityWarningClicked() {
        func.toast(getString(R.string.error_this_image_has_bad_quality));
    }

    @Override
    public void onImageIncDec(tbl_image obImage, int position, Click click) {
        // Click values other than INC and DEC are ignored.
        if(click == Click.INC)
            presenter.onViewRowIncImage(obImage, position);
        else if(click == Click.DEC)
            presenter.onViewRowDecImage(obImage, position);
    }

    @Override
    public void onPresenterDisplaceObjects(tbl_image obImage1, tbl_image obImage2) {
        int pagenumber1 = obImage1.pagenumber;
        int pagenumber2 = obImage2.pagenumber;

        // A temporary copy is needed because obImage1 is overwritten first. For example, if A is
        // on page 3 and B on page 4, A ends up holding B's data with page 3, and B holds A's old
        // data with page 4.
        tbl_image temp = new tbl_image();
        temp.copyExact(obImage1);

        obImage1.copyExact(obImage2);
        obImage2.copyExact(temp);

        obImage1.pagenumber = pagenumber1;
        obImage2.pagenumber = pagenumber2;

        albumImagesListRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterNotifyListChange() {
        if(albumImagesListRvAdapter != null)
            albumImagesListRvAdapter.notifyDataSetChanged();
        if(imagesListRvAdapter != null)
            imagesListRvAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPresenterClearAndRefreshAdapter() {
        if(albumImagesListRvAdapter != null) {
            presenter.onViewSetImagesPageNumber();
            albumImagesListRvAdapter.clear();
            albumImagesListRvAdapter.addAll(G.currentImages);
            albumImagesListRvAdapter.notifyDataSetChanged();
        }
        if(imagesListRvAdapter != null) {
            presenter.onViewSetImagesPageNumber();
            imagesListRvAdapter.clear();
            imagesListRvAdapter.addAll(G.currentImages);
            imagesListRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPresenterRemoveRow(tbl_image obImage, int position) {
        if(albumImagesListRvAdapter != null) {
            albumImagesListRvAdapter.remove(obImage, position);
            G.currentImages.remove(obImage);
        }
        if(imagesListRvAdapter != null) {
            imagesListRvAdapter.remove(obImage, position);
            G.currentImages.remove(obImage);
        }
    }

}
