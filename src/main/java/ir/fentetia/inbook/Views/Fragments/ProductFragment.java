/*
 * Shows one product: its description, a header image slider and a list of orderable items fetched
 * from the server. onCreate reads the ObProduct and an optional title from the arguments.
 * onViewCreated creates ProductPresenter, binds the views, installs an empty items adapter and
 * asks the presenter for product info, which arrives in onPresenterSetData. Item rows report order
 * and more-info taps through the adapter listener, and the presenter replies with navigation,
 * browser, dialog and progress callbacks. onResume checks the shared G.PICKER_STATUS flag to go on
 * to the item image list after the picker.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Interfaces.Components.mvp.ProductComponents;
import ir.fentetia.inbook.Models.Pojo.ObGetProductInfo;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Presenters.ProductPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;
import ir.fentetia.inbook.Views.Adapters.ItemsRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductFragment extends BaseFragment implements ProductComponents.ViewOpsFromPresenter, ItemsRvAdapter.OnItemRvTransactionListener, InBookDialog.InBookDialogListener {
    ProductPresenter presenter;
    Functions func;
    private ViewGroup layout;
    ItemsRvAdapter itemsRvAdapter;
    private TextView txtDescription;
    private SliderLayout sliderShow;
    private RecyclerView rvItems;
    private RelativeLayout laySlider;
    private View viewSliderClicker;
    /**
     * Taken from INTENT_OBJECT. define, onResume, onPresenterSetData, navigation and onOrderItem
     * all read its fields, so the arguments must carry it.
     */
    private ObProduct obProduct;

    /**
     * An empty value means no INTENT_TITLE was given, and onDestroy then restores the home
     * toolbar.
     */
    String previewTitle = "";

    public static ProductFragment newInstance() {
        return new ProductFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            obProduct = (ObProduct) getArguments().getSerializable("INTENT_OBJECT");
            previewTitle = getArguments().getString("INTENT_TITLE");
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_product;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_product, container, false);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            func.log("onResume ProductFragment");
            // When the shared status equals 2, it is reset to 0 before navigating. The image list
            // then opens once per status change rather than on every later resume.
            if (G.PICKER_STATUS == 2) {
                G.PICKER_STATUS = 0;
                Bundle bundle = new Bundle();
                bundle.putString("INTENT_TITLE", obProduct.Title);
                navigationPresenter.setFragment(new ItemImagesListFragment(), Stack.ADD, bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        // With no title, onDestroy shows the menu icon and the home title. Otherwise it shows no
        // icon and the title passed in.
        if (previewTitle.equals("")) {
            navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        } else {
            navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, previewTitle, (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ProductPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity(), obProduct);

        define();
        onViewEventHandler();
        refreshAdapter();
        // Starts the product-info request. The reply is delivered to onPresenterSetData.
        presenter.onViewRequestServer(ir.fentetia.inbook.Utility.Thread.TH_GET_PRODUCT_INFO);
    }

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, obProduct.Title, (int) getResources().getDimension(R.dimen.toolbar_normal_size));

        sliderShow = layout.findViewById(R.id.slider);

        rvItems = layout.findViewById(R.id.rvItems);
        txtDescription = layout.findViewById(R.id.txtDescription);

        laySlider = layout.findViewById(R.id.laySlider);
        viewSliderClicker = layout.findViewById(R.id.viewSliderClicker);

        LinearLayoutManager linearLayoutManagerT = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvItems.setLayoutManager(linearLayoutManagerT);

        // requireNonNull throws if the fragment is no longer attached to an activity.
        func = G.get(Objects.requireNonNull(getActivity())).getComponents().provideFunctions();
    }

    private void onViewEventHandler() {

    }

    private void refreshAdapter() {
        itemsRvAdapter = new ItemsRvAdapter(new ArrayList<>(), getActivity(), this);
        rvItems.setAdapter(itemsRvAdapter);
    }

    /**
     * Collects each slide's image URL in list order. It sizes the container and the slider to the
     * full screen width and half that height, so a 1080-pixel-wide screen gives 1080 by 540. It
     * then adds one view per URL and cycles every 4000 ms. Any exception is caught and printed, so
     * the method stops partway without reaching the caller.
     */
    private void setImageSlider(List<ObSlider> sliderList) {
        List<String> imagesURL = new ArrayList<>();
        for (ObSlider data : sliderList) {
            imagesURL.add(data.ImageUrl);
        }
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            ((FragmentActivity) Objects.requireNonNull(getActivity())).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            laySlider.getLayoutParams().width = width;
            laySlider.getLayoutParams().height = width / 2;
            sliderShow.getLayoutParams().width = width;
            sliderShow.getLayoutParams().height = width / 2;
            // An empty slide list adds no views, but the sizing above and the click overlay below
            // are still applied.
            if (imagesURL.size() > 0) {
                for (String imageUrl : imagesURL) {
                    DefaultSliderView defaultSliderView = new DefaultSliderView(getActivity());
                    defaultSliderView.image(imageUrl);
                    sliderShow.addSlider(defaultSliderView);
                }
            }
            sliderShow.setDuration(4000);
            sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
            // The slider's current position indexes straight into sliderList, which holds because
            // the slides were added in that list's order.
            viewSliderClicker.setOnClickListener(view1 -> presenter.onViewSliderClicked(sliderList.get(sliderShow.getCurrentPosition())));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only re-showing notifies the presenter. Hiding is ignored.
        if (!hidden) {
            presenter.onFragmentShowed();
        }
    }

    //ViewOpsFromPresenter ===================================================================================================
    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetData(ObGetProductInfo obGetProductInfo) {
        // The description comes from the product passed in the arguments, while the slider and
        // items come from the server reply. Items are appended only when the reply has at least
        // one.
        txtDescription.setText(obProduct.Text);
        setImageSlider(obGetProductInfo.data.Slider);
        if (obGetProductInfo.data.Item.size() > 0) {
            itemsRvAdapter.addAll(obGetProductInfo.data.Item);
            itemsRvAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onPresenterOpenBrowser(String url) {
        // An empty URL is ignored. Any other URL is handed to the system with ACTION_VIEW.
        if (!url.equals("")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, ObItem item) {
        // Only PICKER_ALBUM reads item. ITEM_PREVIEW clears the shared image list and opens a
        // type-3 preview whose title PreviewItemFragment puts back in the toolbar on destroy.
        // PICKER_ALBUM also clears the list first, then opens FishBun from this fragment, bounded
        // by the item's min and max images.
        switch (frag) {
            case SIGN_IN:
                navigationPresenter.setFragment(new SignInFragment(), Stack.ADD, null);
                break;
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;
            case ITEM_PREVIEW:
                G.currentImages.clear();
                Bundle bundle = new Bundle();
                bundle.putInt("INTENT_PREVIEW_TYPE", 3);
                bundle.putString("INTENT_TITLE", obProduct.Title);
                navigationPresenter.setFragment(new PreviewItemFragment(), Stack.ADD, bundle);

                break;
            case PICKER_ALBUM:
                G.currentImages.clear();
                FishBun.with(this)
                        .setImageAdapter(new GlideAdapter())
                        .setMinCount(item.MinImages)
                        .setMaxCount(item.MaxImages)
                        .setAlbumSpanCount(1)
                        .setPickerSpanCount(5)
                        .setSelectedImages(G.currentImages)
                        .setCamera(false)
                        .startAlbum();
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(boolean status) {
        // A request to show progress while it is already shown returns early. Requests to hide
        // always pass through.
        if (status && navigationPresenter.getProgress()) return;
        navigationPresenter.setProgress(status);
    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog obInBookDialog) {
        InBookDialog dialog = new InBookDialog();
        dialog.newInstance(getActivity(), obInBookDialog, this);
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void onMoreInfoClicked(ObItem item) {
        presenter.onItemMoreInfoClicked(item);
    }

    //ItemsRvAdapter ==============================================================================================
    @Override
    public void onOrderItem(ObItem item) {
        // The product kind from the arguments goes with the chosen item, so the presenter can tell
        // which kind of product is being ordered.
        presenter.onViewProductItemClicked(item, obProduct.Kind);
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment fragment, DialogTag tag, String inputMessage) {

    }
}
