/*
 * Shows and edits the signed-in user's profile as the passive view of a ProfilePresenter.
 * onViewCreated binds the widgets, wires the clicks, builds the presenter and asks it for initial
 * data, which comes back through fillSpinner, fillData and showImage. User actions go one way to
 * the presenter, and its results return through the callback methods, which only touch widgets,
 * toasts and the shared navigationPresenter. The toolbar switches to the profile title when the
 * view is created, and on destroy it returns to the screen the fragment was opened from, chosen by
 * the INTENT_MOOD argument.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.ProfileComponents;
import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.Presenters.ProfilePresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ProfileFragment  extends BaseFragment implements ProfileComponents.ViewOpsFromPresenter {

    Button birthdayDateBtn;
    Button btnLogout;
    ImageView imgProfile;
    EditText edtName;
    EditText edtTel;
    AppCompatSpinner profileSpinner;
    RelativeLayout relativeSaveChanges;
    EditText edtEmail;
    EditText edtReferralCode;

    ProfilePresenter presenter;
    private Functions func;

    /**
     * Chooses which toolbar onDestroy restores: true gives the home menu toolbar, false gives the
     * delete-icon factor toolbar.
     */
    Boolean isFromHome = true;
    ArrayAdapter<String> adapter;
    private ViewGroup layout;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If arguments exist but lack INTENT_MOOD, Bundle.getBoolean returns false, so the flag
        // leaves its true default.
        if (getArguments()!=null)
            this.isFromHome = getArguments().getBoolean("INTENT_MOOD");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter hears about a resume only while the fragment is visible, so a resume while
        // it is hidden is not forwarded.
        if(isVisible())
            presenter.onViewOnResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Shown again (after the no-internet warning), the presenter sends a save kept pending.
        if (!hidden) presenter.onFragmentShowed();
    }

    @Override
    public void onDestroy() {
        //check if is opening from home fragment or order one
        if (isFromHome)
            navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int)getResources().getDimension(R.dimen.toolbar_normal_size));
        else
            navigationPresenter.setCustomToolbar(MenuIcon.DELETE, getString(R.string.menu_factor), (int)getResources().getDimension(R.dimen.toolbar_normal_size));

        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_profile, container, false);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // define must run first, because onViewClicked attaches listeners to the fields it binds
        // and presenter callbacks such as fillData write to those same fields.
        define();
        onViewClicked();

        //initialise presenter
        presenter = new ProfilePresenter(this);
        // The host activity is cast to AppCompatActivity, so hosting this fragment in any other
        // activity type throws ClassCastException here.
        presenter.onCreate((AppCompatActivity)getActivity());

        //get data from presenter
        presenter.loadInitialData();
    }

    private void define() {
        birthdayDateBtn=layout.findViewById(R.id.birthdayDateBtn);
        btnLogout=layout.findViewById(R.id.btnLogout);
        imgProfile=layout.findViewById(R.id.img_profile);
        edtName=layout.findViewById(R.id.edt_name);
        edtTel=layout.findViewById(R.id.edt_tel);
        profileSpinner=layout.findViewById(R.id.profile_spinner);
        relativeSaveChanges=layout.findViewById(R.id.relative_saveChanges);
        edtEmail=layout.findViewById(R.id.edtEmail);
        edtReferralCode=layout.findViewById(R.id.edtReferralCode);
        // Hides the menu icon and shows the profile title while this screen is open; onDestroy
        // puts back the previous toolbar.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_profile), (int)getResources().getDimension(R.dimen.toolbar_normal_size));

        //initialize functions
        func= G.get(getActivity()).getComponents().provideFunctions();
    }

    //---------------------Presenter Callbacks------------------------
    @Override
    public void onShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onBirthDayResult(String date){
        birthdayDateBtn.setText(date);
    }

    @Override
    public void fillSpinner(ArrayAdapter<String> adapter){
        // Kept so selectCustomSpinnerItem can map an item string to its position, which means
        // fillSpinner has to run before that call.
        this.adapter=adapter;
        profileSpinner.setAdapter(adapter);
    }

    @Override
    public void fillData(User user){
        edtName.setText(user.FullName);
        edtTel.setText(user.Mobile);
        birthdayDateBtn.setText(user.Birthday);

        // A missing or empty birthday shows the hint text instead of a blank button.
        if (user.Birthday == null || user.Birthday.equals(""))
            birthdayDateBtn.setText(getString(R.string.hint_birthday));
        edtEmail.setText(user.Email);
        edtReferralCode.setText(user.IntroduceCode);
        // Once a referral code is stored, the field is disabled so it cannot be edited, while an
        // empty or null code leaves it editable.
        if (user.IntroduceCode!=null && !user.IntroduceCode.isEmpty())edtReferralCode.setEnabled(false);

        showImage(user.AvatarUrl);
    }

    @Override
    public void showImage(String url) {
        // Glide shows ic_face until the image loads, then crops the result to a circle before
        // placing it in imgProfile.
        Glide.with(getActivity())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_face))
                .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                .into(imgProfile);
    }

    @Override
    public void onPresenterNavigateUser(Frag type) {

        Bundle intent = new Bundle();

        // navigation helper
        switch (type) {
            // Opens the internet warning with Stack.ADD, the same call onShowNetworkError makes,
            // and any Frag value other than these two cases does nothing.
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;

            case BACK_PRESSED:
                navigationPresenter.setBackPressed(1);
                break;
        }
    }

    @Override
    public void onPresenterSetProgress(final Boolean progress) {
        navigationPresenter.setProgress(progress);
    }

    @Override
    public void onBackPressed() {
        navigationPresenter.setBackPressed(1);
    }

    @Override
    public void selectCustomSpinnerItem(String item) {
        // ArrayAdapter.getPosition returns -1 for an item it does not hold, and the second
        // argument asks the spinner to animate the change.
        profileSpinner.setSelection(adapter.getPosition(item),true);
    }

    @Override
    public void onShowNetworkError() {
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }

    private void onViewClicked() {
        // click handling
        birthdayDateBtn.setOnClickListener(v -> presenter.onBirthDayButtonClicked());
        imgProfile.setOnClickListener(v -> presenter.onImageViewClicked());
        btnLogout.setOnClickListener(v -> presenter.onLogOutClicked());
        // The widgets themselves are handed over, so the presenter reads their current values at
        // the moment of the click.
        relativeSaveChanges.setOnClickListener(v -> presenter.onPresenterSaveChanges(edtName,edtTel,birthdayDateBtn,profileSpinner,edtEmail,edtReferralCode));

    }

    @Override
    protected int getLayout() {
        // Returns the same layout that onCreateView inflates.
        return R.layout.fragment_profile;
    }
}
