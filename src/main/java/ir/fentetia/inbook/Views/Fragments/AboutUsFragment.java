/*
 * Shows the about screen. It sets its own toolbar, finds its views, and sends rate and menu taps
 * to an AboutUSPresenter. The presenter fills the text and the two lists through callbacks. Menu
 * taps come back through onPresenterMenuItemClicked, which opens an HTMLLoaderFragment for the
 * chosen page. Network errors stack a WarningFragment, and progress is passed on to the navigation
 * presenter. The navigation presenter must be attached before onViewCreated, since define uses it
 * at once. onDestroy puts the home toolbar back.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.AboutUsComponents;
import ir.fentetia.inbook.Presenters.AboutUSPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.AboutUsContactWaysAdapter;
import ir.fentetia.inbook.Views.Adapters.AboutUsOtherAppsAdapter;

public class AboutUsFragment extends BaseFragment implements AboutUsComponents.ViewOpsFromPresenter {

    TextView aboutUsText;
    Button rateBtn;
    RecyclerView otherAppsRecycler, contactsWayRecycler;

    private ViewGroup layout;
    private LinearLayout laySupport, layFaq, layPrivacyPolicy;
    private Functions func;
    AboutUSPresenter presenter;

    @Override
    public void onDestroy() {
        // Restores the home title and menu icon, undoing the toolbar that define set for this
        // screen.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_about_us;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Overrides BaseFragment's inflation without calling it, so the root view is kept in
        // layout and rootView stays unset for this fragment.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_about_us, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found before listeners are attached to them. The presenter is created
        // afterwards, which works because the lambdas read the presenter field only when a tap
        // happens.
        define();
        viewEventHandler();

        presenter = new AboutUSPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
    }

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_about_us), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        func = G.get(getActivity()).getComponents().provideFunctions();
        laySupport = layout.findViewById(R.id.laySupport_menu);
        layFaq = layout.findViewById(R.id.layFaq_menu);
        layPrivacyPolicy = layout.findViewById(R.id.layPrivacyPolicy_menu);
        rateBtn = layout.findViewById(R.id.about_us_rate_btn);
        aboutUsText = layout.findViewById(R.id.about_us_text);
        otherAppsRecycler = layout.findViewById(R.id.other_apps_recycler);
        contactsWayRecycler = layout.findViewById(R.id.contacts_way_recycler);
    }

    private void viewEventHandler() {
        // The rate button and the three menu rows only notify the presenter. The menu rows come
        // back through onPresenterMenuItemClicked.
        rateBtn.setOnClickListener(view -> presenter.onShowCaffeBazzarDialog());
        laySupport.setOnClickListener(view -> presenter.onViewMenuItemClicked(MenuItems.Supports));
        layFaq.setOnClickListener(view -> presenter.onViewMenuItemClicked(MenuItems.Faq));
        layPrivacyPolicy.setOnClickListener(view -> presenter.onViewMenuItemClicked(MenuItems.Rules));
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetAboutUsContent(String text) {
        aboutUsText.setText(text);
    }

    @Override
    public void onPresenterShowOtherAppsList(AboutUsOtherAppsAdapter adapter, LinearLayoutManager layoutManager) {
        otherAppsRecycler.setLayoutManager(layoutManager);
        otherAppsRecycler.setAdapter(adapter);
    }

    @Override
    public void onPresenterShowContactWaysList(AboutUsContactWaysAdapter adapter, LinearLayoutManager layoutManager) {
        contactsWayRecycler.setLayoutManager(layoutManager);
        contactsWayRecycler.setAdapter(adapter);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Lets the presenter refresh whenever the fragment is shown again after being hidden.
        // Hiding triggers nothing.
        if (!hidden) presenter.onFragmentShowed();
    }

    @Override
    public void onShowNetworkError() {
        // Stacks a WarningFragment with the Internet status on top of this screen, passing an
        // empty second argument.
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }

    @Override
    public void setProgress(Boolean show) {
        navigationPresenter.setProgress(show);
    }

    @Override
    public void onPresenterMenuItemClicked(MenuItems item) {
        // Each page reads its URL from a fixed position in the list returned by
        // loadFromLocalStorage. It gets its own title, and uses the about screen's title as the
        // header. The HTML page is added with Stack.ADD on top of this fragment. MenuItems values
        // with no case do nothing.
        Bundle bundle = new Bundle();
        switch (item) {
            case Rules:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(10));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_rules));
                bundle.putString("INTENT_HEADER", getString(R.string.menu_about_us));
                navigationPresenter.setFragment(new HTMLLoaderFragment(), Stack.ADD, bundle);
                break;
            case Supports:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(11));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_supports));
                bundle.putString("INTENT_HEADER", getString(R.string.menu_about_us));
                navigationPresenter.setFragment(new HTMLLoaderFragment(), Stack.ADD, bundle);
                break;
            case Faq:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(12));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_faq));
                bundle.putString("INTENT_HEADER", getString(R.string.menu_about_us));
                navigationPresenter.setFragment(new HTMLLoaderFragment(), Stack.ADD, bundle);
                break;
        }
    }
}
