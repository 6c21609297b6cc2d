/*
 * Shows a preview of the current item: its name, image count, image-quality warning, chosen
 * options, two prices and the optional gift and album-cover extras, with a submit button.
 * PreviewItemPresenter supplies all the data. onViewCreated creates the presenter, binds the
 * views, wires the click handlers and installs an empty options adapter, then asks for base,
 * option and additional info. The presenter answers through the onPresenter callbacks. Option
 * lists received are also copied into the shared G.currentOptions list, and answers from the
 * dialogs return through onDialogDoThing to the presenter.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Interfaces.Components.mvp.PreviewItemComponents;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.PreviewItemPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Adapters.OptionsRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;

public class PreviewItemFragment extends BaseFragment implements PreviewItemComponents.ViewOpsFromPresenter, InBookDialog.InBookDialogListener {
    PreviewItemPresenter presenter;
    Functions func;
    private ViewGroup layout;
    private TextView txtImagesNumber, txtError, txtPriceCalculator, txtMaterialItemName, txtPriceOneItemWithoutOptions;
    private RecyclerView rvOptions;
    private TextView txtNoOption;
    private LinearLayout layError, layImagesInfo, layGiftPicker, layAlbumCover;
    private ImageView ivSubmit;
    /**
     * Read from INTENT_PREVIEW_TYPE. Values 1, 2 and 3 pick the toolbar that onDestroy sets, and
     * any other value, including the default 0, leaves the toolbar as it is. ProductFragment
     * passes 3, and this fragment passes 2 when it reopens itself.
     */
    int previewType;
    String previewsToolbarTitle = "";
    OptionsRvAdapter optionAdapter;

    public static PreviewItemFragment newInstance() {
        return new PreviewItemFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent, and getString yields null, as happens
            // with the ITEM_PREVIEW bundle built below, which carries no INTENT_TITLE.
            previewType = getArguments().getInt("INTENT_PREVIEW_TYPE");
            previewsToolbarTitle = getArguments().getString("INTENT_TITLE");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // With show/hide navigation, onResume does not run when a hidden fragment is shown again,
        // so visibility changes are forwarded to the presenter here.
        presenter.onViewHiddenFragmentCall(hidden);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_preview_item;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while this fragment sits hidden under another one when the activity
        // resumes. Only the visible instance tells the presenter.
        if (isVisible()) {
            func.log("onResume PreviewItemFragment");
            presenter.onViewOnResumeConditions();
        }
    }

    @Override
    public void onDestroy() {
        // Type 2 gets the delete icon, while types 1 and 3 get no icon. All three use the title
        // passed in the arguments and the normal toolbar height.
        if (previewType == 2) {
            navigationPresenter.setCustomToolbar(MenuIcon.DELETE, previewsToolbarTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        } else if (previewType == 1) {
            navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, previewsToolbarTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        } else if (previewType == 3) {
            navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, previewsToolbarTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds it. It is kept in layout so that define can look up child views.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_preview_item, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created here rather than in onCreate, so it exists before define, the
        // click handlers and the three info requests that follow.
        presenter = new PreviewItemPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity(), previewType);

        func = G.get(getActivity()).getComponents().provideFunctions();

        // Order matters here. define binds the views that onViewEventHandler uses, and
        // refreshAdapter must install optionAdapter before the presenter requests, because
        // onPresenterSetItemOptionsInfo writes into it.
        define();
        onViewEventHandler();
        refreshAdapter();

        presenter.onViewGetItemBaseInfo();
        presenter.onViewGetItemOptionsInfo();
        presenter.onViewGetItemAdditionalInfo();

    }

    private void define() {
        // On entry the toolbar shows the preview-item title. onDestroy replaces it according to
        // previewType.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_preview_item), (int) getResources().getDimension(R.dimen.toolbar_normal_size));

        txtMaterialItemName = layout.findViewById(R.id.txtMaterialItemName);
        txtImagesNumber = layout.findViewById(R.id.txtImagesNumber);
        txtError = layout.findViewById(R.id.txtError);
        txtPriceCalculator = layout.findViewById(R.id.txtPriceCalculator);
        txtPriceOneItemWithoutOptions = layout.findViewById(R.id.txtPriceOneItemWithoutOptions);
        layError = layout.findViewById(R.id.layError);
        layImagesInfo = layout.findViewById(R.id.layImagesInfo);
        layGiftPicker = layout.findViewById(R.id.layGiftPicker);
        layAlbumCover = layout.findViewById(R.id.layAlbumCover);

        rvOptions = layout.findViewById(R.id.rvOptions);
        txtNoOption = layout.findViewById(R.id.txtNoOption);

        ivSubmit = layout.findViewById(R.id.ivSubmit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvOptions.setLayoutManager(layoutManager);
    }

    private void onViewEventHandler() {
        ivSubmit.setOnClickListener(v -> presenter.onViewSubmitItem(true));

        // The tapped row's adapter position goes to the presenter unchanged. OPTION_CHOOSER
        // navigation later carries a position in INTENT_POSITION.
        ItemClickSupport.addTo(rvOptions)
                .setOnItemClickListener((recyclerView, position, v) -> presenter.onViewOptionClicked(position));

        layGiftPicker.setOnClickListener(view -> {
            presenter.onViewGiftChooserClicked();
        });

        layAlbumCover.setOnClickListener(view -> {
            presenter.onViewAlbumCoverMakerClicked();
        });
    }

    private void refreshAdapter() {
        // The adapter starts empty and is filled only when onPresenterSetItemOptionsInfo receives
        // a non-empty list.
        optionAdapter = new OptionsRvAdapter(new ArrayList<>(), getActivity());
        rvOptions.setAdapter(optionAdapter);
    }

    //ViewOpsFromPresenter ===================================================================================================
    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetCalculatedPrice(long[] prices) {
        // The array needs at least two entries. Index 1 is the calculated total and index 0 is the
        // price of one item without options, and a zero value shows the free-cost hint instead.
        // For example, {150000, 230000} shows spacer("230000") plus the currency in the calculator
        // field and spacer("150000") in the other field.
        if (prices[1] != 0) {
            txtPriceCalculator.setText(func.spacer(prices[1] + "") + " " + getString(R.string.action_currency));
        } else {
            txtPriceCalculator.setText(getString(R.string.hint_free_cost));
        }
        if (prices[0] != 0) {
            txtPriceOneItemWithoutOptions.setText(func.spacer(prices[0] + "") + " " + getString(R.string.action_currency));
        } else {
            txtPriceOneItemWithoutOptions.setText(getString(R.string.hint_free_cost));
        }
    }

    @Override
    public void onPresenterSetItemBaseInfo(String materialItemName, int justOriginalImages, int hasError, int layImagesInfoVisibility) {
        // layImagesInfoVisibility is a View visibility constant applied as given. hasError counts
        // flagged images: 3 gives "3 " plus the bad-quality message, while 0 or a negative value
        // hides the error layout.
        txtImagesNumber.setText(justOriginalImages + " " + getString(R.string.hint_image));
        txtMaterialItemName.setText(materialItemName);
        layImagesInfo.setVisibility(layImagesInfoVisibility);
        if (hasError > 0) {
            layError.setVisibility(View.VISIBLE);
            txtError.setText(hasError + " " + getString(R.string.error_bad_quality_in_some_images));
        } else {
            layError.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPresenterSetItemOptionsInfo(List<tbl_option> tbl_optionList) {
        // A null or empty list changes nothing, so txtNoOption keeps its visibility. For a
        // non-empty list, G.currentOptions is cleared before addAll so that it holds only this
        // list. The adapter is then given the shared list, the placeholder is hidden and base info
        // is requested again.
        if (tbl_optionList != null) {
            if (tbl_optionList.size() > 0) {
                G.currentOptions.clear();
                G.currentOptions.addAll(tbl_optionList);
                optionAdapter.addAll(G.currentOptions);
                optionAdapter.notifyDataSetChanged();
                txtNoOption.setVisibility(View.GONE);
                presenter.onViewGetItemBaseInfo();
            }
        }
    }

    @Override
    public void onPresenterSetItemAdditionalViewsVisibility(int giftPickerVisibility, int albumCoverVisibility, int giftPickerBackground, int albumCoverBackground) {
        layGiftPicker.setVisibility(giftPickerVisibility);
        layAlbumCover.setVisibility(albumCoverVisibility);

        layGiftPicker.setBackgroundResource(giftPickerBackground);
        layAlbumCover.setBackgroundResource(albumCoverBackground);
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, int position) {
        // One bundle is shared by the cases. ITEM_PREVIEW clears the stack and opens a new preview
        // of type 2. OPTION_CHOOSER passes the row position. COLLAGE_8 gets an empty bundle,
        // BASKET and WARNING_INTERNET pass null, and ITEM_IMAGE_LIST passes the title of
        // G.currentItem. Frag values not listed here do nothing.
        Bundle bundle = new Bundle();
        switch (frag) {
            case ITEM_PREVIEW:
                bundle.putInt("INTENT_PREVIEW_TYPE", 2);
                navigationPresenter.setFragment(new PreviewItemFragment(), Stack.CLEAR, bundle);
                break;
            case OPTION_CHOOSER:
                bundle.putInt("INTENT_POSITION", position);
                navigationPresenter.setFragment(new OptionChooserFragment(), Stack.ADD, bundle);
                break;
            case COLLAGE_8:
                navigationPresenter.setFragment(new Collage8SectionFragment(), Stack.ADD, bundle);
                break;
            case BASKET:
                navigationPresenter.setFragment(new BasketFragment(), Stack.CLEAR, null);
                break;
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;
            case ITEM_IMAGE_LIST:
                bundle.putString("INTENT_TITLE", G.currentItem.title);
                navigationPresenter.setFragment(new ItemImagesListFragment(), Stack.ADD, bundle);
                break;
        }

    }

    @Override
    public void onPresenterRefreshAdapter() {
        // Does nothing if the callback arrives before refreshAdapter has created the adapter.
        if (optionAdapter != null) {
            optionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPresenterChangeAdditionalBackgrounds(int giftPickerBackground, int albumCoverBackground) {
        // A zero id means keep the current background for that view, so the presenter can update
        // just one of the two.
        if (albumCoverBackground != 0) layAlbumCover.setBackgroundResource(albumCoverBackground);
        if (giftPickerBackground != 0) layGiftPicker.setBackgroundResource(giftPickerBackground);
    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog obInBookDialog) {
        InBookDialog dialog = new InBookDialog();
        // Passing this as the listener routes the user's choice back to onDialogDoThing. The
        // dialog is shown with an empty tag.
        dialog.newInstance(getActivity(), obInBookDialog, this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onPresenterClearOptionsList() {
        optionAdapter.clear();
    }

    @Override
    public void onPresenterSetProgress(boolean status) {
        navigationPresenter.setProgress(status);
    }

    @Override
    public void onPresenterGoCustomGift(tbl_item item) {
        // Opens the FishBun album picker from the activity. The item's min and max image counts
        // are the selection bounds, with a one-column album list, a five-column picker and the
        // camera off, and G.currentImages is preselected.
        FishBun.with(getActivity())
                .setImageAdapter(new GlideAdapter())
                .setMinCount(item.minimages)
                .setMaxCount(item.maximages)
                .setAlbumSpanCount(1)
                .setPickerSpanCount(5)
                .setSelectedImages(G.currentImages)
                .setCamera(false)
                .startAlbum();
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment fragment, DialogTag tag, String inputMessage) {
        // Only the album-cover and gift dialogs are handled. For the album cover, only the
        // negative answer acts: it navigates to the collage maker and then dismisses. For the
        // gift, a positive answer picks the same gift and then dismisses. A negative answer
        // dismisses first and then picks a custom gift, which can lead to onPresenterGoCustomGift.
        // Any other kind leaves the dialog open.
        switch (tag) {
            case ALBUM_COVER_CHOOSER:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    presenter.onViewNavigateToCollageForAlbumCoverMaker();
                    fragment.dismiss();
                }
                break;
            case GIFT_CHOOSER:
                if (kind == InBookDialogKind.DO_SOMETHING_POSITIVE) {
                    presenter.onViewSameGiftChosen();
                    fragment.dismiss();
                } else if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    fragment.dismiss();
                    presenter.onViewCustomGiftChosen();
                }
                break;
        }
    }
}
