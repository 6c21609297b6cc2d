/*
 * Lists the device's image albums in a grid as the first step of the image picker, reading picker
 * settings and the current selection from the shared fishton. onViewCreated builds the presenter,
 * binds views, shows the still-empty adapter with its toolbar title, then requests the album list;
 * the presenter answers through onPresenterSetAlbumList. Tapping an album opens
 * PickerImageFragment with that album and its index, and the camera row asks the presenter to take
 * a picture into its directory. onPresenterRefreshList folds newly added images into the album
 * counters and thumbnails.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerAlbumComponents;
import ir.fentetia.inbook.Models.Pojo.Album;
import ir.fentetia.inbook.Presenters.PickerAlbumPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Adapters.PickerAlbumRvAdapter;

import java.util.ArrayList;

public class PickerAlbumFragment extends PickerBaseFragment implements PickerAlbumComponents.ViewOpsFromPresenter {
    private PickerAlbumPresenter presenter;

    /**
     * Starts empty so the first refreshAdapter draws nothing; the presenter later replaces the
     * whole list.
     */
    private ArrayList<Album> albumList = new ArrayList<>();
    private PickerAlbumRvAdapter adapter;
    private ViewGroup layout;
    private RecyclerView recyclerAlbumList;
    private RelativeLayout relAlbumEmpty;
    private TextView progressAlbumText;
    private LinearLayout linearAlbumCamera;

    /**
     * Filled in define() with the localized label used for the combined album, before any album
     * request uses it.
     */
    private String strAllView = "";

    public PickerAlbumFragment() {
        // Required empty public constructor
    }

    public static PickerAlbumFragment newInstance() {
        PickerAlbumFragment fragment = new PickerAlbumFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_picker_album, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new PickerAlbumPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
        refreshAdapter();
        // Must come after define(), which sets strAllView; called earlier it would send an empty
        // label.
        presenter.onViewGetAlbumList(strAllView, fishton.isExceptGif);
    }

    private void define() {
        relAlbumEmpty = layout.findViewById(R.id.rel_album_empty);
        progressAlbumText = layout.findViewById(R.id.txt_album_msg);
        linearAlbumCamera = layout.findViewById(R.id.lin_album_camera);
        // The camera row shows only when the picker was asked for it (setCamera).
        linearAlbumCamera.setVisibility(fishton.isCamera ? View.VISIBLE : View.GONE);
        recyclerAlbumList = layout.findViewById(R.id.recycler_album_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), fishton.spanCount);
        recyclerAlbumList.setLayoutManager(layoutManager);
        strAllView = getString(R.string.hint_all_view);
    }

    private void onViewEventHandler() {
        // The save directory comes from the presenter; getTakenPicturePath later returns where the
        // photo was meant to go.
        linearAlbumCamera.setOnClickListener(v -> presenter.onViewTakePicture(presenter.onViewGetPathDir()));
        ItemClickSupport.addTo(recyclerAlbumList).setOnItemClickListener((recyclerView, position, v) -> {
            Bundle bundle = new Bundle();
            // The chosen album travels serialized together with its index in albumList.
            bundle.putSerializable("INTENT_ALBUM", albumList.get(position));
            bundle.putInt("INTENT_POSITION", position);
            navigationPresenter.setFragment(new PickerImageFragment(), Stack.ADD, bundle);
        });
    }

    private void refreshAdapter() {
        // The adapter is built once and reused, but the list and adapter are set again on every
        // refresh.
        if (adapter == null) {
            adapter = new PickerAlbumRvAdapter();
        }
        adapter.setAlbumList(albumList);
        recyclerAlbumList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        setToolbarTitle();
    }

    public void setToolbarTitle() {
        // Before the first refreshAdapter there is no adapter, so the title is left unchanged.
        if (adapter == null)
            return;
        int count = fishton.selectedImages.size();

        // set Toolbar title
        String strToolbarSubtitle = fishton.titleToolbar + "(" + String.valueOf(count) + "/" + fishton.maxCount + ")";
        String title = fishton.maxCount == 1 ? fishton.titleToolbar : strToolbarSubtitle;
        navigationPresenter.setCustomToolbar(MenuIcon.DONE, title, 0);
    }

    @Override
    public void onPresenterRefreshList(int position, ArrayList<Uri> imagePathList) {
        if (imagePathList.size() > 0) {
            // Index 0 is the combined album, so new images there reload the whole list; otherwise
            // both index 0 and the given album are updated in place, e.g. 2 new images in album 3
            // add 2 to the counters of albums 0 and 3 and set both thumbnails to the last new Uri.
            if (position == 0) {
                presenter.onViewGetAlbumList(strAllView, fishton.isExceptGif);
            } else {
                albumList.get(0).counter += imagePathList.size();
                albumList.get(position).counter += imagePathList.size();
                albumList.get(0).thumbnailPath = imagePathList.get(imagePathList.size() - 1).toString();
                albumList.get(position).thumbnailPath = imagePathList.get(imagePathList.size() - 1).toString();

                adapter.notifyItemChanged(0);
                adapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void onPresenterSetAlbumList(ArrayList<Album> data) {
        // On an empty list only the empty message appears; refreshAdapter is not called, so the
        // adapter keeps the list it had.
        albumList = data;
        if (albumList.size() > 0) {
            relAlbumEmpty.setVisibility(View.GONE);
            refreshAdapter();
        } else {
            relAlbumEmpty.setVisibility(View.VISIBLE);
            progressAlbumText.setText(R.string.error_no_album_take_a_pic);
        }
    }

    /** Where the camera was asked to save the photo it takes. */
    public String getTakenPicturePath() {
        return presenter.onViewGetSavePath();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_picker_album;
    }
}
