/*
 * Shows the images of one album in a grid and keeps the toolbar title showing how many images are
 * selected out of the maximum. onCreate reads the album and its index from the arguments;
 * onViewCreated binds the grid and asks the presenter for that album's images. The presenter
 * answers through onPresenterSetAdapter, which stores the images in fishton and attaches an
 * adapter that calls back on deselect, to renumber visible thumbnails, and on done. onDestroy puts
 * back a gallery title using the last count suffix.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.CustomViews.RadioWithTextButton;
import ir.fentetia.inbook.CustomViews.SquareFrameLayout;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerImageComponents;
import ir.fentetia.inbook.Models.Pojo.Album;
import ir.fentetia.inbook.Presenters.PickerImagePresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Views.Adapters.PickerImageRvAdapter;

public class PickerImageFragment extends PickerBaseFragment implements PickerImageComponents.ViewOpsFromPresenter {
    private PickerImagePresenter presenter;

    private GridLayoutManager layoutManager;
    private PickerImageRvAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * Required: onViewCreated and the title methods dereference it, so the fragment fails there if
     * it is opened without "INTENT_ALBUM".
     */
    private Album album;

    private ViewGroup layout;

    private int position;

    /**
     * strToolbarPostFix keeps the last "(count/max)" suffix so onDestroy can reuse it; strGallery
     * is set in define().
     */
    private String strToolbarPostFix = "", strGallery = "";

    public PickerImageFragment() {
        // Required empty public constructor
    }

    public static PickerImageFragment newInstance() {
        PickerImageFragment fragment = new PickerImageFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            album = (Album) getArguments().getSerializable("INTENT_ALBUM");
            position = getArguments().getInt("INTENT_POSITION");
        }
    }

    @Override
    public void onDestroy() {
        // Return toolbar to state before launch fragment tabPicker
        navigationPresenter.setCustomToolbar(MenuIcon.DONE, strGallery + strToolbarPostFix,
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_picker_image, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PickerImagePresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
        presenter.onViewDisplayImage(album.bucketId, fishton.isExceptGif);
    }

    private void define() {
        recyclerView = layout.findViewById(R.id.recycler_picker_list);
        // Uses photoSpanCount, separate from the album grid's spanCount, in a vertical
        // non-reversed grid.
        layoutManager = new GridLayoutManager(getActivity(), fishton.photoSpanCount, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        strGallery = getString(R.string.hint_gallery);
    }

    private void onViewEventHandler() {
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener((parent, position, v) -> {

        });
    }

    private void refreshThumb() {
        // Only rows currently laid out on screen are renumbered.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstPosition; i <= lastPosition; i++) {
            View view = layoutManager.findViewByPosition(i);

            if (view instanceof SquareFrameLayout) {
                SquareFrameLayout frameLayout = (SquareFrameLayout) view;
                RadioWithTextButton btnSelect = frameLayout.findViewById(R.id.btn_thumb_count);
                ImageView imgThumb = frameLayout.findViewById(R.id.img_thumb_image);
                // The row's tag is expected to hold its image Uri; rows without one are skipped.
                Uri imagePath = (Uri) frameLayout.getTag();

                if (imagePath == null)
                    continue;

                // selectedImages holds strings, so the Uri is converted; the badge shows the order
                // of selection, e.g. the third selected image gets "3".
                int indexOfImgPath = fishton.selectedImages.indexOf(imagePath.toString());
                if (indexOfImgPath != -1) {
                    adapter.updateRadioButton(imgThumb, btnSelect, String.valueOf(indexOfImgPath + 1), true);
                } else {
                    adapter.updateRadioButton(imgThumb, btnSelect, "", false);
                    // The title is recomputed only from this unselected branch, once for each
                    // visible unselected row.
                    onPresenterSetToolbarTitle(fishton.selectedImages.size());
                }
            }
        }
    }

    @Override
    public void onPresenterSetToolbarTitle(int count) {
        // With 2 selected and maxCount 5 the suffix is "(2/5)" and the title is the album name
        // plus it; with maxCount 1 only the album name is shown.
        strToolbarPostFix = "(" + String.valueOf(count) + "/" + fishton.maxCount + ")";
        String strToolbarSubtitle = album.bucketName + strToolbarPostFix;
        String title = fishton.maxCount == 1 ? album.bucketName : strToolbarSubtitle;
        navigationPresenter.setCustomToolbar(MenuIcon.DONE, title, 0);
    }

    @Override
    public void onPresenterSetAdapter(Uri[] fromCursorData) {
        // The loaded image list is kept in fishton so other picker parts can read it.
        fishton.pickerImages = fromCursorData;
        // The adapter is created once with the presenter and this album's directory; later calls
        // reattach the same adapter.
        if (adapter == null) {
            adapter = new PickerImageRvAdapter(presenter, presenter.onViewGetPathDir(album.bucketId), getActivity());

            adapter.setActionListener(new PickerImageRvAdapter.OnPhotoActionListener() {
                @Override
                public void onDeselect() {
                    refreshThumb();
                }

                @Override
                public void onDone() {
                    navigationPresenter.setOnePickDone();
                }
            });
        }
        recyclerView.setAdapter(adapter);

        onPresenterSetToolbarTitle(fishton.selectedImages.size());
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_picker_image;
    }
}
