/*
 * Builds the home screen: an image slider, a product list, a basket button with an item count and
 * a blinking message box. Once the view exists it creates a HomePresenter, finds the views, wires
 * the clicks and an empty product adapter. It then asks the presenter for the basket state and
 * sends two server requests, one for home data and one for user info. Results arrive through the
 * onPresenter callbacks, and navigation goes through navigationPresenter to product, store, basket
 * or warning screens. The message box animator is kept in a field so it can be cancelled when
 * replaced and when the fragment is destroyed.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.Interfaces.Components.mvp.HomeComponents;
import ir.fentetia.inbook.Models.Pojo.ObGetHome;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Models.Pojo.ObSlider;
import ir.fentetia.inbook.Presenters.HomePresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.ProductsRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements HomeComponents.ViewOpsFromPresenter,InBookDialog.InBookDialogListener {

    HomePresenter presenter;



    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }
    /**
     * Fetched in define; every toast from onPresenterShowMessage goes through it.
     */
    Functions func;
    private SliderLayout sliderShow;

    public HomeFragment() {
        // Required empty public constructor
    }
    private ViewGroup layout;
    private RecyclerView rvMaterials;
    ProductsRvAdapter productsRvAdapter;
    private TextView txtMessageBox;
    /**
     * Null until the first message box text arrives; after that it holds the currently running
     * endless blink.
     */
    private ObjectAnimator messageBoxBlink;
    private TextView txtBasketItemCount;
    private View viewSliderClicker;
    private LinearLayout btnBasket;
    private RelativeLayout laySlider;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stores the inflated root so define can look up child views in it.
        return layout =(ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        // define must run before onViewEventHandler and refreshAdapter, which use the views it
        // finds. The basket state is asked for before the two server requests are sent.
        presenter = new HomePresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
        refreshAdapter();
        presenter.onViewSetBasketStatus();
        presenter.onViewRequestServer(ir.fentetia.inbook.Utility.Thread.TH_GET_HOME);
        presenter.onViewRequestServer(ir.fentetia.inbook.Utility.Thread.TH_GET_USER_INFO);

    }
    private void define()
    {
        // A failure while setting the toolbar is only printed, so the view lookups below still
        // run.
        try
        {
            navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        sliderShow =layout.findViewById(R.id.slider);
        rvMaterials =layout.findViewById(R.id.rvMaterials);
        txtBasketItemCount =layout.findViewById(R.id.txtBasketItemCount);
        btnBasket=layout.findViewById(R.id.btnBasket);
        viewSliderClicker=layout.findViewById(R.id.viewSliderClicker);
        laySlider=layout.findViewById(R.id.laySlider);
        txtMessageBox=layout.findViewById(R.id.txtMessageBox);
          LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMaterials.setLayoutManager(layoutManager);
        func = G.get(requireActivity()).getComponents().provideFunctions();
    }
    private void onViewEventHandler()
    {
        //rvMaterials click
        ItemClickSupport.addTo(rvMaterials).setOnItemClickListener((recyclerView, position, v) -> {
            // The clicked row position indexes the adapter's item list directly.
            presenter.onViewProductClicked(productsRvAdapter.getItem(position));
        });
        btnBasket.setOnClickListener(v -> {
            // The basket screen replaces this one and gets no arguments.
            navigationPresenter.setFragment(new BasketFragment(), Stack.REPLACE, null);
        });
        txtMessageBox.setOnClickListener(v -> {
            //Load message box
            ObInBookDialog data = new ObInBookDialog();
            // Builds a title-less, cancelable dialog showing the box's current text, with a single
            // close button tagged MESSAGE_BOX.
            data.isTitleVisible=false;
            data.content=txtMessageBox.getText().toString();
            data.isCancelable=true;
            data.imageUrl="http://app-host.example/images/cashBack.jpg";
            data.tag=DialogTag.MESSAGE_BOX;
            data.isPositiveVisible=true;
            data.positive=getString(R.string.action_close);
            data.kindPositive = InBookDialogKind.CLOSE;
            InBookDialog dialog =new InBookDialog();
            dialog.newInstance(getActivity(),data,this);
            dialog.show(getFragmentManager(),"");

        });
    }
    private void refreshAdapter()
    {
        productsRvAdapter =new ProductsRvAdapter(new ArrayList<ObProduct>(),getActivity());
        rvMaterials.setAdapter(productsRvAdapter);
    }

    private void setImageSlider(final List<ObSlider> sliders)
    {

        // Only the image URLs are needed for the slides; the sliders list itself is kept for the
        // click handler.
        List<String> imageUrls =new ArrayList<>();
        for (ObSlider slider:sliders)
        {
            imageUrls.add(slider.ImageUrl);
        }
        //size the slider to the screen width with half that height
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For a 1080 pixel wide screen, the slider becomes 1080 by 540, on both the container and
        // the slider itself.
        int width=metrics.widthPixels;
        laySlider.getLayoutParams().width=width;
        int height=width/2;
        laySlider.getLayoutParams().height=height;
        sliderShow.getLayoutParams().width=width;
        sliderShow.getLayoutParams().height=height;
        // With no URLs, no slides are added, but the sizing and timing below still apply.
        if (imageUrls.size()>0)
        {
            for (String url :imageUrls) {

                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView.image(url);
                sliderShow.addSlider(sliderView);

            }
        }
        // 4000 ms between automatic slide changes, using the default transition.
        sliderShow.setDuration(4000);
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Default);

        viewSliderClicker.setOnClickListener(v -> {
            // One slide is added per list entry, in order, so the slider's current position
            // indexes the same entry in sliders. With no slides there is nothing to open.
            if (!sliders.isEmpty())
                presenter.onViewSliderClicked(sliders.get(sliderShow.getCurrentPosition()));
        });

    }

    @Override
    public void onPresenterShowMessage(String message)
    {
        func.toast(message);
    }

    @Override
    public void onPresenterSetBasket(int count)
    {
        // A count of 3 shows the button with the text 3; zero or a negative count hides it
        // entirely.
        if (count>0)
        {
            btnBasket.setVisibility(View.VISIBLE);
            txtBasketItemCount.setText("" + count);
        }
        else
            btnBasket.setVisibility(View.GONE);
    }

    @Override
    public void onPresenterSetData(ObGetHome data)
    {
        // The slider is filled first. A null product list shows the no-products toast, while a
        // non-empty one is appended to the adapter and redrawn.
        setImageSlider(data.data.Sliders);
        if (data.data.Product!=null) {
            if (data.data.Product.size() > 0) {
                productsRvAdapter.addAll(data.data.Product);
                productsRvAdapter.notifyDataSetChanged();
            }
        } else {
            onPresenterShowMessage(getString(R.string.error_no_products_for_now));
        }

    }

    @Override
    public void onPresenterOpenBrowser(String url)
    {
        // An empty URL is skipped; otherwise an ACTION_VIEW intent lets the system choose an app
        // to open it.
        if (!url.equals(""))
        {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            startActivity(marketIntent);
        }
    }

    @Override
    public void onPresenterNavigateUser(Frag frag, ObProduct data)
    {

        // Every destination shares this bundle: the product under INTENT_OBJECT and an empty
        // INTENT_TITLE. The warning branch ignores it and passes null.
        Bundle bundle =new Bundle();
        bundle.putSerializable("INTENT_OBJECT",data);
        bundle.putString("INTENT_TITLE","");
        switch (frag)
        {
            case PRODUCTS:
                navigationPresenter.setFragment(new ProductFragment(),Stack.ADD,bundle);
                break;

            case STORE:
                navigationPresenter.setFragment(new StoreFragment(),Stack.ADD,bundle);
                break;
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(),""),Stack.ADD,null);
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(boolean flag)
    {
        // Same rule as elsewhere: turning progress off always passes, and turning it on is skipped
        // while it already shows.
        if (!(flag) || (!navigationPresenter.getProgress()))
            navigationPresenter.setProgress(flag);
    }

    @Override
    public void onPresenterSetMessageBox(String txt)
    {
        txtMessageBox.setVisibility(View.VISIBLE);
        txtMessageBox.setText(txt);
        // Each call replaces the endless animator of the call before.
        blinkAnim();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if(!hidden)//on showing
        {
            presenter.onFragmentShowed();
        }
    }
    private void blinkAnim()
    {
        // Cancels the previous animator so repeated calls never leave two blinks running on the
        // same view.
        if (messageBoxBlink != null)
            messageBoxBlink.cancel();
        // Fades alpha from 0 to 1 over 1000 ms and then back in reverse, so a full fade-out-and-in
        // takes 2000 ms. It repeats until cancel is called.
        ObjectAnimator anim = ObjectAnimator.ofFloat(txtMessageBox, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        messageBoxBlink = anim;
    }

    @Override
    public void onDestroy()
    {
        // the message box stops blinking with the screen
        if (messageBoxBlink != null)
            messageBoxBlink.cancel();
        super.onDestroy();
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment dialog, DialogTag dialogTag, String extra)
    {

    }
}
