/*
 * On create, loads the given URL into the view when the network is available; otherwise it shows a
 * no-internet message.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.HTMLLoaderComponents;
import ir.fentetia.inbook.R;

public class HTMLLoaderPresenter implements HTMLLoaderComponents.PresenterOpsFromView {

  // view
  HTMLLoaderComponents.ViewOpsFromPresenter view;

  // activity
  private AppCompatActivity activity;

  // functions
  private Functions func;

  // params
  String url;

  public HTMLLoaderPresenter(HTMLLoaderComponents.ViewOpsFromPresenter view, String url) {
    this.view = view;
    this.url = url;
  }

  public void onCreate(AppCompatActivity activity){
    this.activity = activity;
    func = G.get(activity).getComponents().provideFunctions();
    // When offline, nothing is loaded and nothing retries later. Only the message is shown.
    if(func.isNetworkAvailable()){
      view.loadUrl(url);
    }else {
      view.showMessage(activity.getString(R.string.error_no_internet));
    }
  }
}
