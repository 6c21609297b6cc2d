/*
 * Hosts the virtual-album screens: fragments shown in R.id.frame, a custom toolbar and a progress
 * view, all driven by a VirtualizationPresenter through the ViewOpsFromPresenter callbacks.
 * onCreate only inflates the layout and asks for storage read and write permission. The views, the
 * Functions helper and the presenter are set up only once permission is granted, and then a
 * VirtualAlbumFragment carrying the launching intent's INTENT_LIST is handed to the presenter. A
 * fragment added on top hides the one below it. Back navigation pops the top fragment and re-shows
 * the one left, and with nothing left it returns to MainActivity.
 */
package ir.fentetia.inbook;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.InBookProgress;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualizationComponents;
import ir.fentetia.inbook.Presenters.VirtualizationPresenter;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.MenuItems;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.VirtualAlbumFragment;

import java.util.List;

public class VirtualizationActivity extends AppCompatActivity implements VirtualizationComponents.ViewOpsFromPresenter, InBookDialog.InBookDialogListener {
    /**
     * Reused for every transaction: each method that changes fragments starts a fresh one before
     * committing.
     */
    private FragmentTransaction ft;
    private FragmentManager fragmentManager;
    Toolbar toolbar;
    TextView txtToolbar;
    InBookProgress progress;
    ImageView ivToolbar;
    Functions func;
    boolean isPermissionGranted = false;
    VirtualizationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set at once so the views exist, but they are looked up only after
        // permission is granted.
        setContentView(R.layout.activity_virtualization);

        // If permission is denied the activity just finishes, so define() and the presenter are
        // never set up.
        permissionHandler();
    }

    private void define() {
        toolbar = findViewById(R.id.toolbar);
        txtToolbar = findViewById(R.id.txtToolbar);
        ivToolbar = findViewById(R.id.ivToolbar);
        progress = findViewById(R.id.progress);
        progress.setActivity(this);
        progress.setSpeed(100, 500);

        fragmentManager = getSupportFragmentManager();
        func = G.get(this).getComponents().provideFunctions();

        // Must come before getSupportActionBar(), which would otherwise return null. The enabled
        // up arrow arrives as android.R.id.home in onOptionsItemSelected.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void changeHeightDimension(int heightDimension) {
        // Animates from the toolbar's current measured height to the target, for example 168 to
        // 280 px over 320 ms. Each frame writes the value into the layout params and sets them
        // back, so a new layout pass applies it.
        ValueAnimator anim = ValueAnimator.ofInt(toolbar.getMeasuredHeight(), heightDimension);
        anim.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
            layoutParams.height = val;
            toolbar.setLayoutParams(layoutParams);
        });
        anim.setDuration(320);
        anim.start();
    }

    /*アプリの権限を提供する*/
    private void permissionHandler() {
        try {
            PermissionListener permissionlistener = new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    afterPermissionGranted();
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    // A denial ends the screen, with the denied message configured below.
                    finish();
                }

            };

            TedPermission.create()
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(R.string.error_permissions_not_granted)
                    .setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } catch (Exception e) {
            e.printStackTrace();
            // define() has not run at this point, so func is fetched first; without it the toast
            // below would hit a null field. The screen then carries on as if permission had been
            // granted.
            func = G.get(this).getComponents().provideFunctions();
            onPresenterShowMessage(getString(R.string.error_you_should_provide_app_permissions));
            afterPermissionGranted();
        }
    }

    private void afterPermissionGranted() {
        isPermissionGranted = true;
        // Views and func must exist before the presenter is created, because the presenter drives
        // the view callbacks that use them.
        define();
        onViewEventListener();

        presenter = new VirtualizationPresenter(this);
        presenter.onCreate(this);

        Bundle bundle = new Bundle();
        // Forwards the list passed by the launcher under the same key; if the intent has no such
        // extra, null is stored.
        bundle.putStringArrayList("INTENT_LIST", getIntent().getStringArrayListExtra("INTENT_LIST"));
        presenter.setFragment(new VirtualAlbumFragment(), Stack.REPLACE, bundle);
    }

    @Override
    public void onBackPressed() {
        // An empty back stack means only the root fragment is showing: the global flag is set,
        // this screen closes and MainActivity is started.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            G.IS_AFTER_VIRTUALIZATION = true;
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            super.onBackPressed();
            onPresenterSetProgress(false);

            Fragment frg;
            // The hide done in onPresenterAddFragmentToStack was committed outside the back stack,
            // so popping does not undo it. The fragment left in R.id.frame is shown again here
            // when there is one.
            frg = fragmentManager.findFragmentById(R.id.frame);
            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            if (frg != null) {
                ft.show(frg);
                ft.commit();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves exactly like the back button.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterAddFragmentToStack(BaseFragment newFragment, Bundle data) {
        // The fragment gets the presenter before it is committed, so it can use the presenter as
        // soon as it starts.
        newFragment.attachPresenter(presenter);

        Fragment previousFragment = fragmentManager.findFragmentById(R.id.frame);
        ft = fragmentManager.beginTransaction();

        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        // Hidden in its own transaction, which is not added to the back stack; onBackPressed
        // re-shows it after the pop.
        ft.hide(previousFragment);
        ft.commit();

        if (data != null)
            newFragment.setArguments(data);

        ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        ft.add(R.id.frame, newFragment);
        String backStateName = newFragment.getClass().getName();
        // The entry is named after the fragment class, for example
        // ir.fentetia.inbook.Views.Fragments.VirtualAlbumFragment.
        ft.addToBackStack(backStateName);
        ft.commit();
    }

    @Override
    public void onPresenterReplaceFragment(BaseFragment fragment, Bundle data) {
        fragment.attachPresenter(presenter);

        try {
            if (data != null)
                fragment.setArguments(data);

            ft = fragmentManager.beginTransaction();
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // Not added to the back stack, so existing entries stay as they are; any failure
            // finishes the activity.
            ft.replace(R.id.frame, fragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPresenterClearStackFragments(BaseFragment fragment, Bundle data) {
        fragment.attachPresenter(presenter);

        // popBackStack only queues a pop, so the count stays the same inside the loop. With three
        // entries, three pops are queued, and they run before the replace below, which leaves this
        // fragment as the new root.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
            fragmentManager.popBackStack();

        try {
            if (data != null)
                fragment.setArguments(data);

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
    public void onPresenterSetCustomToolbar(MenuIcon icon, String title, int height) {
        txtToolbar.setText(title);

        changeHeightDimension(height);

        // Maps the four handled icons to drawables, and NOTHING uses flag_transparent.
        switch (icon) {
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

        // Replaces any earlier listener, so a click reports the icon from the latest call to the
        // presenter.
        ivToolbar.setOnClickListener(v -> presenter.onViewMenuIconClicked(icon));
    }

    @Override
    public void onPresenterSetBackPressed(int count) {
        // Each pass is a full back press, so once the stack is empty a further pass takes the
        // MainActivity path. For example, count 2 with one entry pops that entry and then leaves
        // the screen.
        for (int i = 0; i < count; i++)
            onBackPressed();
    }

    @Override
    public void onPresenterSetProgress(boolean show) {
        if (show) {
            progress.setVisibility(View.VISIBLE);
            progress.startProgress();
        } else {
            progress.stopProgress();
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPresenterGetProgress() {
        // progress is bound only in define(), so before permission is granted this returns false
        // instead of throwing.
        return progress != null && progress.getProgress();
    }

    @Override
    public void onPresenterOnDestroy() {

    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment dialogFragment, DialogTag tag, String action) {
        switch (tag) {
            default:
                break;
        }
    }

    private void onViewEventListener() {

    }

    @Override
    public void onPresenterMenuItemClicked(MenuItems item) {

    }
}
