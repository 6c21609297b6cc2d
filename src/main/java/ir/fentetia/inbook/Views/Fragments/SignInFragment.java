/*
 * Collects a mobile number and drives sign-in through a SignInPresenter. The confirm button sends
 * the raw text for validation, and a valid number comes back in onPresenterValidateSuccess, where
 * it is kept and sent for sign-in. When the request is done, the fragment opens SignVerifyFragment
 * with the number under INTENT_MOBILE. Errors show on the field or as toasts, network failures
 * open the internet warning, and the toolbar shrinks to splash size while this screen is open and
 * returns to the menu toolbar on destroy.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.hbb20.CountryCodePicker;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SignInComponents;
import ir.fentetia.inbook.Presenters.SignInPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

public class SignInFragment  extends BaseFragment implements SignInComponents.ViewOpsFromPresenter {
    private EditText edtMobile;
    private CountryCodePicker ccp;
    private Button btnConfirm;


    //---------------------------------------
    private Functions func;
    SignInPresenter presenter;
    //---------------------------------------
    private ViewGroup layout;

    //intent Values
    private String strMobile = "";


    public SignInFragment() {
        // Required empty public constructor
    }

    public static SignInFragment newInstance() {
        SignInFragment fragment = new SignInFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_sign_in, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SignInPresenter(this);
        // The presenter is built before define; the click listener reads the presenter field only
        // when tapped, so both are set by then.
        presenter.onCreate((AppCompatActivity)getActivity());
        define();
        viewEventListener();
    }

    @Override
    public void onDestroy() {
        // Puts back the menu icon and normal-size toolbar that define replaced.
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.action_menu), (int)getResources().getDimension(R.dimen.toolbar_normal_size));

        super.onDestroy();
    }

    private void define() {
        // Shows an empty title at splash-size height while the sign-in screen is open.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, "", (int)getResources().getDimension(R.dimen.toolbar_splash_size));

        func= G.get(getActivity()).getComponents().provideFunctions();

        edtMobile = layout.findViewById(R.id.edtMobile);
        ccp=layout.findViewById(R.id.ccp);
        btnConfirm=layout.findViewById(R.id.btnConfirm);
    }

    private void viewEventListener(){
        // The text is sent unchecked, because validation and its error message are the presenter's
        // job.
        btnConfirm.setOnClickListener(view -> presenter.onViewValidateMobile(edtMobile.getText().toString()));
    }

    //---------------------Presenter Callbacks------------------------
    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterValidateError(String message) {
        edtMobile.setError(message);
        // Focus moves to the field so the error set on it is shown right away.
        edtMobile.requestFocus();
    }

    @Override
    public void onPresenterValidateSuccess(String mobile) {
        this.strMobile = mobile;
        presenter.onViewSignIn(mobile);
    }

    @Override
    public void onPresenterRequestDone() {
        Bundle intent= new Bundle();
        // This key must match the one SignVerifyFragment.onCreate reads, or the next screen gets
        // no number.
        intent.putString("INTENT_MOBILE",strMobile);
        navigationPresenter.setFragment(new SignVerifyFragment(), Stack.ADD,intent);
    }

    @Override
    public void onPresenterSetProgress(boolean progress) {
        navigationPresenter.setProgress(progress);
    }

    @Override
    public void onShowNetworkError() {
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }
    //-----------------View Lifecycle Callback---------------------

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // Lets the presenter act each time this fragment is un-hidden.
            presenter.onFragmentShowed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sign_in;
    }

}
