/*
 * Shows a web page in a WebViewSuite under a title taken from the fragment's arguments. onCreate
 * reads the title, URL and header; onViewCreated finds the view, sets the toolbar and then passes
 * the URL to an HTMLLoaderPresenter. The presenter drives loading back through loadUrl and reports
 * text through showMessage. When the fragment is destroyed, the toolbar shows the header text with
 * the menu icon.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.WebViewSuite;
import ir.fentetia.inbook.Interfaces.Components.mvp.HTMLLoaderComponents;
import ir.fentetia.inbook.Presenters.HTMLLoaderPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;

public class HTMLLoaderFragment extends BaseFragment implements HTMLLoaderComponents.ViewOpsFromPresenter
{

    /**
     * These fields stay empty strings when there are no arguments. A missing key still makes its
     * field null, because Bundle.getString returns null for absent keys.
     */
    private String previewFragmentTitle="";
    private String url ="";
    private String title="";
    private ViewGroup layout;
    WebViewSuite webView;
    HTMLLoaderPresenter presenter;
    private Functions func;
    @Override
    public void onDestroy()
    {
        // Uses the INTENT_HEADER text with the MENU icon as the toolbar leaves this screen.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU,previewFragmentTitle,(int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null) {
            title =getArguments().getString("INTENT_TITLE");
            url =getArguments().getString("INTENT_URL");
            previewFragmentTitle =getArguments().getString("INTENT_HEADER");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_htmlloader,container,false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        define();
        // The presenter is created after define, so its loadUrl and showMessage callbacks find
        // webView and func already set.
        presenter =new HTMLLoaderPresenter(this,url);
        presenter.onCreate((AppCompatActivity) getActivity());
    }
    private void define()
    {
        webView=layout.findViewById(R.id.webView);
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING,title,(int) getResources().getDimension(R.dimen.toolbar_normal_size));
        func= G.get(getActivity()).getComponents().provideFunctions();
    }
    @Override
    public void loadUrl(String url)
    {
        // Loading is delegated wholly to WebViewSuite.startLoading.
        webView.startLoading(url);
    }

    @Override
    public void showMessage(String message)
    {
        func.toast(message);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_htmlloader;
    }
}
