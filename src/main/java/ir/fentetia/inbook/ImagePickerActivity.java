/*
 * Shows the photo picker inside one frame, with ImagePickerPresenter deciding which fragment goes
 * there and the activity carrying that out. The presenter calls back into the activity to push a
 * fragment onto the back stack, to reset the stack to a new root, to set the toolbar, to show a
 * toast or to finish. Each fragment gets the same presenter before it is committed, so every
 * screen reports to one shared presenter. When the camera returns, the activity adds the new photo
 * to the media store and tells the album fragment to refresh. The result is left in
 * G.PICKER_STATUS when the activity finishes.
 */
package ir.fentetia.inbook;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.CameraUtil;
import ir.fentetia.inbook.Interfaces.Components.mvp.FragNavigationComponent;
import ir.fentetia.inbook.Interfaces.Components.mvp.ImagePickerComponents;
import ir.fentetia.inbook.Presenters.ImagePickerPresenter;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Views.Fragments.BaseFragment;
import ir.fentetia.inbook.Views.Fragments.PickerAlbumFragment;
import ir.fentetia.inbook.Views.Fragments.PickerBaseFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Hosts the photo picker's screens (albums, then an album's photos). Done sets G.PICKER_STATUS to
 * 2, leaving without picking sets it to 1.
 */
public class ImagePickerActivity extends AppCompatActivity
        implements ImagePickerComponents.ViewOpsFromPresenter, FragNavigationComponent {

    private ImagePickerPresenter presenter;
    private FragmentManager fragmentManager;
    private TextView txtToolbar;
    private ImageView ivToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);
        Toolbar toolbar = findViewById(R.id.toolbar);
        txtToolbar = findViewById(R.id.txtToolbar);
        ivToolbar = findViewById(R.id.ivToolbar);
        setSupportActionBar(toolbar);
        fragmentManager = getSupportFragmentManager();
        // The presenter is built last, after the toolbar views and fragment manager exist, because
        // its onCreate can call back at once to set the toolbar or add the first fragment.
        presenter = new ImagePickerPresenter(this);
        presenter.onCreate();
    }

    @Override
    public void onPresenterMenuItemDoneClicked(boolean isMultiSelect) {
        G.PICKER_STATUS = 2;
        finish();
    }

    /**
     * Each pass runs the same rule as the back key: it pops one fragment, or finishes with status
     * 1 once the stack is empty.
     */
    @Override
    public void onPresenterSetBackPressed(int request) {
        for (int i = 0; i < request; i++)
            onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With no entries left, the frame holds the root fragment. Leaving it means the user
        // cancelled, so status 1 is set before finishing.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            G.PICKER_STATUS = 1;
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPresenterAddFragmentToStack(PickerBaseFragment fragment, Bundle bundle) {
        // The presenter is attached before the commit, so the fragment already has it when its own
        // lifecycle starts.
        fragment.attachPresenter(presenter);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.frame, fragment)
                .addToBackStack(fragment.getClass().getName()).commit();
    }

    @Override
    public void onPresenterClearStackFragments(BaseFragment fragment, Bundle bundle) {
        // The pop is queued before the new transaction, so the cleared stack does not take the new
        // fragment away. The replace is not added to the back stack, so this fragment becomes the
        // root. Pressing back on it finishes the picker.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragment.attachPresenter(presenter);
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.frame, fragment).commit();
    }

    @Override
    public void onPresenterReplaceFragment(PickerBaseFragment fragment, Bundle bundle) {
        // A replace here also empties the back stack, so the fragment shown becomes the new root.
        onPresenterClearStackFragments(fragment, bundle);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPresenterSetCustomToolbar(MenuIcon leftIcon, String title, int height) {
        // The click listener is replaced on every call. Only the DONE icon reacts to clicks; any
        // other icon shows a transparent image and ignores taps.
        txtToolbar.setText(title);
        ivToolbar.setImageResource(leftIcon == MenuIcon.DONE ? R.drawable.ic_done_white : R.drawable.flag_transparent);
        ivToolbar.setOnClickListener(v -> {
            if (leftIcon == MenuIcon.DONE)
                presenter.onViewMenuItemDoneClicked();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = fragmentManager.findFragmentById(R.id.frame);
        // The photo is added only when the camera succeeded and the album fragment is still the
        // one in the frame. Otherwise the result is ignored.
        if (requestCode == CameraUtil.TAKE_A_PICTURE && resultCode == Activity.RESULT_OK
                && fragment instanceof PickerAlbumFragment) {
            // The camera's photo joins the media store, then the albums are listed again.
            String path = ((PickerAlbumFragment) fragment).getTakenPicturePath();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // If the insert returns null, the list is still refreshed, but with an empty list of
            // new photos.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            ArrayList<Uri> photos = new ArrayList<>();
            if (uri != null)
                photos.add(uri);
            ((PickerAlbumFragment) fragment).onPresenterRefreshList(0, photos);
        }
    }
}
