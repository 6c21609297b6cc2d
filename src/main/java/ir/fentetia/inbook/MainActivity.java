/*
 * Hosts the app's main screen as the view side of an MVP pair, and swaps fragments in the
 * R.id.frame container when the presenter asks. onCreate only sets the layout and asks for the two
 * storage permissions; views, Functions, the model and the presenter are built in
 * afterPermissionGranted, so those fields stay null until then. Dialog buttons come back through
 * onDialogDoThing, routed by DialogTag, and sliding-menu clicks are forwarded to the presenter.
 * G.currentFactor is shared static state, fetched when the presenter is created and fetched again
 * on resume if it has become null.
 */
package ir.fentetia.inbook;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import ir.fentetia.inbook.AsyncTasks.ImageDownloader;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.InBookProgress;
import ir.fentetia.inbook.Interfaces.Components.mvp.MainComponents;
import ir.fentetia.inbook.Models.MainModel;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.Presenters.MainPresenter;
import ir.fentetia.inbook.Presenters.SocialNetworksImagesPresenter;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;
import ir.fentetia.inbook.Views.Fragments.AboutUsFragment;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.CollagesListFragment;
import ir.fentetia.inbook.Views.Fragments.CustomerClubFragment;
import ir.fentetia.inbook.Views.Fragments.HTMLLoaderFragment;
import ir.fentetia.inbook.Views.Fragments.OldFactorsListFragment;
import ir.fentetia.inbook.Views.Fragments.ProfileFragment;
import ir.fentetia.inbook.Views.Fragments.SignInFragment;
import ir.fentetia.inbook.Views.Fragments.SlidingMenuFragment;
import ir.fentetia.inbook.Views.Fragments.SocialNetworksImagesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ly.kite.instagramphotopicker.InstagramPhoto;
import ly.kite.instagramphotopicker.InstagramPhotoPicker;

public class MainActivity extends AppCompatActivity
        implements MainComponents.ViewOpsFromPresenter, ImageDownloader.ImageDownloaderListener, InBookDialog.InBookDialogListener, SlidingMenuFragment.OnSlidingMenuFragmentListener {

    /**
     * Model
     */
    MainModel model;
    /**
     * MainPresenter
     */
    MainPresenter presenter;
    /**
     * Toolbar
     */
    Toolbar toolbar;
    /**
     * Title text and clickable icon inside the custom toolbar, both set by
     * onPresenterSetCustomToolbar.
     */
    TextView txtToolbar;
    ImageView ivToolbar;
    /**
     * Null until define runs, which is why onPresenterGetProgress checks it before reading it.
     */
    InBookProgress progress;
    /**
     * DrawerLayout
     */
    DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    /**
     * Reused for every transaction; each method assigns a fresh beginTransaction() before using
     * it, so no transaction carries over between calls.
     */
    private FragmentTransaction ft;
    SlidingMenuFragment slidingMenuFragment;
    /**
     * Array List
     */
    public static List<ObProduct> selectedDecorativeProductsList = new ArrayList<>();
    /**
     * func
     */
    Functions func;
    /**
     * Set only in afterPermissionGranted; onResume checks it so the presenter is not used before
     * it exists.
     */
    boolean isPermissionGranted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Setup continues in afterPermissionGranted, which runs from the grant callback or from
        // the catch block below.
        permissionHandler();
    }

    private void define() {
        toolbar = findViewById(R.id.toolbar);
        txtToolbar = findViewById(R.id.txtToolbar);
        ivToolbar = findViewById(R.id.ivToolbar);
        progress = findViewById(R.id.progress);
        drawerLayout = findViewById(R.id.drawer_layout);

        progress.setActivity(this);
        progress.setSpeed(100, 500);

        fragmentManager = getSupportFragmentManager();

        func = G.get(this).getComponents().provideFunctions();

        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar was just called
        // with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        slidingMenuFragment = (SlidingMenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_nd);

    }

    private void onViewEventListener() {

    }

    /**
     * Animates the toolbar's layout height from its measured height to the given height over 320
     * ms, setting new layout params on each frame. For example, going from 150 to 300 with the
     * default accelerate-decelerate interpolator gives 225 at the 160 ms midpoint.
     */
    public void changeHeightDimension(int height) {
        ValueAnimator heightAnimator = ValueAnimator.ofInt(toolbar.getMeasuredHeight(), height);
        heightAnimator.addUpdateListener((animation) -> {
            int newHeight = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
            lp.height = newHeight;
            toolbar.setLayoutParams(lp);
        });

        heightAnimator.setDuration(320);

        heightAnimator.start();
    }

    /**
     * Builds a one-button dialog whose tag DOWNLOAD_FINISHED has no branch in onDialogDoThing, so
     * the button's CLOSE kind only closes the dialog.
     */
    private void dialogInstagramDownloaderFinished() {
        InBookDialog inBookDialog = new InBookDialog();
        ObInBookDialog dialog = new ObInBookDialog();

        dialog.isNormalVisible = true;
        dialog.tag = DialogTag.DOWNLOAD_FINISHED;
        dialog.title = getString(R.string.hint_title_dialog_sn_downloader);
        dialog.content = getString(R.string.hint_content_dialog_sn_downloader);
        dialog.normal = getString(R.string.action_confirm);
        dialog.kindNormal = InBookDialogKind.CLOSE;

        inBookDialog.newInstance(this, dialog, this);
        inBookDialog.show(fragmentManager, "");
    }

    /**
     * Exit confirmation: the EXIT tag is what onDialogDoThing uses to decide whether to finish the
     * activity.
     */
    private void dialogExitApplication() {
        InBookDialog inBookDialog = new InBookDialog();
        ObInBookDialog dialog = new ObInBookDialog();

        dialog.isContentVisible = false;
        dialog.title = getString(R.string.hint_exit_application);
        dialog.tag = DialogTag.EXIT;

        dialog.isNegativeVisible = true;
        dialog.negative = getString(R.string.action_exit);
        dialog.kindNegative = InBookDialogKind.DO_THING;

        dialog.isPositiveVisible = true;
        dialog.positive = getString(R.string.action_stay);
        dialog.kindPositive = InBookDialogKind.CLOSE;

        inBookDialog.newInstance(this, dialog, this);
        inBookDialog.show(fragmentManager, "");
    }

    private void permissionHandler() {
        try {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    afterPermissionGranted();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    // Finishing here means afterPermissionGranted never runs, so presenter stays
                    // null; onDestroy checks for that.
                    finish();
                }
            };

            TedPermission.create()
                    .setPermissionListener(permissionListener)
                    .setDeniedMessage(R.string.error_permissions_not_granted)
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
            // func is normally set in define, which has not run yet, so it is fetched here before
            // onPresenterShowMessage uses it for the toast.
            func = G.get(this).getComponents().provideFunctions();
            onPresenterShowMessage(getString(R.string.error_you_should_provide_app_permissions));
            // The screen is still built after the error, and isPermissionGranted becomes true even
            // though no grant was confirmed.
            afterPermissionGranted();
        }
    }

    /**
     * define must run before the presenter is created, because the presenter's callbacks use the
     * toolbar, progress view and fragment manager that define binds.
     */
    private void afterPermissionGranted() {
        isPermissionGranted = true;

        define();
        onViewEventListener();

        model = new MainModel(this);
        presenter = new MainPresenter(this, model);
        presenter.onCreate(this);
        G.currentFactor = presenter.onViewGetFactor();
    }

    @Override
    public void onPresenterOnDestroy() {

    }

    @Override
    public void onShowNetworkError() {

    }

    @Override
    public void openBrowser(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refetches the current factor only when something has cleared the shared static value
        // while the activity was in the background.
        if (isPermissionGranted && G.currentFactor == null) {
            G.currentFactor = presenter.onViewGetFactor();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // An empty back stack means the root fragment is showing, so back asks for confirmation
        // instead of leaving directly.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            dialogExitApplication();
        } else {
            super.onBackPressed();
            // super.onBackPressed pops the top entry. Its hidden predecessor was hidden by a
            // separate transaction outside the back stack, so it is shown again here explicitly.
            onPresenterSetProgress(false);
            Fragment fragment = fragmentManager.findFragmentById(R.id.frame);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (fragment != null) {
                ft.show(fragment);
                ft.commit();
            }

        }

    }

    @Override
    protected void onDestroy() {
        // presenter is null when permission was denied and finish() ran before setup.
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves exactly like the hardware back button, including the exit
            // dialog on an empty stack.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterAddFragmentToStack(BaseFragment fragment, Bundle bundle) {
        try {
            // Every fragment shown here talks to this activity's single presenter instance.
            fragment.attachPresenter(presenter);
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.frame);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

            if (currentFragment != null) {
                ft.hide(currentFragment);
                ft.commit();
            }

            // A null bundle leaves the fragment's arguments untouched.
            if (bundle != null)
                fragment.setArguments(bundle);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.add(R.id.frame, fragment);
            String backstackName = fragment.getClass().getName();
            ft.addToBackStack(backstackName);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPresenterReplaceFragment(BaseFragment fragment, Bundle bundle) {
        try {
            fragment.attachPresenter(presenter);

            if (bundle != null)
                fragment.setArguments(bundle);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.frame, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPresenterClearStackFragments(BaseFragment fragment, Bundle bundle) {
        fragment.attachPresenter(presenter);
        // popBackStack is asynchronous, so the count does not shrink during the loop; one pop is
        // queued for each entry present when the loop starts.
        for (int i =  0; i < fragmentManager.getBackStackEntryCount(); i++)
            fragmentManager.popBackStack();

        try {
            if (bundle != null)
                fragment.setArguments(bundle);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            ft.replace(R.id.frame, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPresenterSetCustomToolbar(MenuIcon menuIcon, String title, int height) {
        txtToolbar.setText(title);
        changeHeightDimension(height);

        switch (menuIcon) {
            case DONE:
                ivToolbar.setImageResource(R.drawable.ic_done_white);
                break;
            case MENU:
                ivToolbar.setImageResource(R.drawable.ic_menu);
                break;
            case DELETE:
                ivToolbar.setImageResource(R.drawable.ic_delete);
                break;
            case NOTHING:
                ivToolbar.setImageResource(R.drawable.flag_transparent);
                break;
        }

        // The click listener is replaced on every call and captures this call's menuIcon, so
        // clicks always report the icon last set.
        ivToolbar.setOnClickListener(v -> {
            presenter.onViewMenuIconClicked(menuIcon);
        });
    }

    @Override
    public void onPresenterSetBackPressed(int count) {
        for (int i = 0; i < count; i++) {
            onBackPressed();
        }
    }

    @Override
    public void onPresenterChangeLanguage(String lang) {
        // Changes both the JVM default locale and the base context's resource configuration, so
        // later getString calls resolve in the new language.
        Configuration conf = getBaseContext().getResources().getConfiguration();

        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        conf.locale = locale;
        getBaseContext().getResources().updateConfiguration(conf, getBaseContext().getResources().getDisplayMetrics());

    }

    @Override
    public void onPresenterOpenMenu() {
        slidingMenuFragment.setSignStatus();
        // The drawer opens from the right edge, and onSlidingMenuClicked closes that same edge.
        // The sign status is refreshed first so the menu reflects the current login state.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onPresenterMenuItemClicked(MenuItems item) {
        // Only the three HTML-loader branches fill this bundle; the other branches pass null
        // instead.
        Bundle bundle = new Bundle();

        switch (item) {
            case Profile:
                onPresenterAddFragmentToStack(new ProfileFragment(), null);
                break;
            case Login:
                onPresenterAddFragmentToStack(new SignInFragment(), null);
                break;
            case LastOrders:
                onPresenterAddFragmentToStack(new OldFactorsListFragment(), null);
                break;
            case AboutUs:
                onPresenterAddFragmentToStack(new AboutUsFragment(), null);
                break;
            case Rules:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(10));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_rules));
                onPresenterAddFragmentToStack(new HTMLLoaderFragment(), bundle);
                break;
            case Supports:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(11));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_supports));
                onPresenterAddFragmentToStack(new HTMLLoaderFragment(), bundle);
                break;
            case Collage:
                onPresenterAddFragmentToStack(new CollagesListFragment(), null);
                break;
            case SocialNetworkDownload:
                onPresenterAddFragmentToStack(new SocialNetworksImagesFragment(), null);
                break;
            case Faq:
                bundle.putString("INTENT_URL", func.loadFromLocalStorage().get(12));
                bundle.putString("INTENT_TITLE", getString(R.string.menu_faq));
                onPresenterAddFragmentToStack(new HTMLLoaderFragment(), bundle);
                break;
            case ReserveOrder:
                // Opens the URL outside the app through openBrowser rather than in a fragment.
                openBrowser(func.loadFromLocalStorage().get(15));
                break;
            case Lottery:
                openBrowser(func.loadFromLocalStorage().get(14));
                break;

            case CustomersClub:
                onPresenterAddFragmentToStack(new CustomerClubFragment(), null);
                break;
        }
    }

    @Override
    public void onPresenterDialogDeleteFactor(ObInBookDialog dialog) {
        InBookDialog inBookDialog = new InBookDialog();
        inBookDialog.newInstance(this, dialog, this);
        inBookDialog.show(fragmentManager, "");
    }

    @Override
    public void onPresenterSetProgress(boolean set) {
        // Visibility is toggled together with start and stop, so a hidden progress view is never
        // left animating.
        if (set) {
            progress.setVisibility(View.VISIBLE);
            progress.startProgress();
        } else {
            progress.stopProgress();
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPresenterGetProgress() {
        // Reports false before define has bound the progress view.
        return progress != null && progress.getProgress();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful Instagram picker result is handled; any other request or result code
        // is passed only to super.
        if(requestCode == SocialNetworksImagesPresenter.INSTAGRAM_REQUEST_CODE && resultCode == Activity.RESULT_OK){
            InstagramPhoto[] photos = InstagramPhotoPicker.getResultPhotos( data );
            List<String> urlList = new ArrayList<>();

            for (int i = 0; i < photos.length; i++) {
                urlList.add(photos[i].getFullURL().toString());
            }

            onPresenterSetProgress(true);
            // Downloading starts at index 0 with the first URL, so the picker must return at least
            // one photo. onDownloadFinished hides the progress shown just above.
            new ImageDownloader(MainActivity.this, 0, urlList, this).execute(urlList.get(0));
        }
    }

    @Override
    public void onDownloadFinished() {
        onPresenterShowMessage(getString(R.string.hint_download_images_finished));
        onPresenterSetProgress(false);
        dialogInstagramDownloaderFinished();
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment fragment, DialogTag tag, String action) {
        switch (tag) {
            case EXIT:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    fragment.dismiss();
                    // Confirms the exit that onBackPressed asked about when the back stack was
                    // empty.
                    finish();
                }
                break;
            case DELETE:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    fragment.dismiss();
                    presenter.onViewDeleteFactor();
                }
                break;
            case LOG_OUT:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    fragment.dismiss();
                    presenter.onViewLogOutUser();
                }
                break;
        }
    }

    @Override
    public void onSlidingMenuClicked(MenuItems item) {
        presenter.onViewMenuItemClicked(item);
        drawerLayout.closeDrawer(Gravity.RIGHT);
    }
}
