/*
 * Verifies the code sent to a mobile number, which arrives in the arguments under INTENT_MOBILE,
 * through a SignVerifyPresenter. A two-minute CountDownTimer shown in txtTimer gates the resend
 * button: while it runs, resend only shows a toast, and once it ends, resend restarts it and asks
 * the presenter for a new code. Confirm sends the typed code for validation, and a valid code goes
 * back to the presenter with the number for verification. On success the app moves to HomeFragment
 * with Stack.CLEAR.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.SignVerifyComponents;
import ir.fentetia.inbook.Presenters.SignVerifyPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;

public class SignVerifyFragment extends BaseFragment implements SignVerifyComponents.ViewOpsFromPresenter {
    private Button btnReSendCode;
    private Button btnConfirm;
    private EditText edtVerifyCode;
    private TextView txtTimer;

    //---------------------------------------
    private Functions func;
    SignVerifyPresenter presenter;
    //---------------------------------------
    private ViewGroup layout;
    //---------------------------------------
    //timer value
    private boolean isCounterFinish=true;
    //intent Values
    private String strMobile = "";
    /**
     * Only one timer is kept, because initTimer cancels the old one before making a new one.
     */
    private CountDownTimer cdt;



    public SignVerifyFragment() {
        // Required empty public constructor
    }

    public static SignVerifyFragment newInstance() {
        SignVerifyFragment fragment = new SignVerifyFragment();
        Bundle args = new Bundle();
        // The arguments are set but empty, so onCreate's getString finds no INTENT_MOBILE and
        // strMobile becomes null.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            strMobile = getArguments().getString("INTENT_MOBILE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_sign_verify, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new SignVerifyPresenter(this);
        // The number comes from the arguments read in onCreate, which runs before this method.
        presenter.onCreate((AppCompatActivity)getActivity(),strMobile);
        define();
        viewEventListener();
        // If the view is created again while a countdown is still running, no new timer starts and
        // the old one keeps going.
        if (isCounterFinish)
            initTimer();
    }

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, "", (int)getResources().getDimension(R.dimen.toolbar_splash_size));

        func= G.get(getActivity()).getComponents().provideFunctions();

        btnReSendCode = layout.findViewById(R.id.btnReSendCode);
        btnConfirm = layout.findViewById(R.id.btnConfirm);
        edtVerifyCode = layout.findViewById(R.id.edtVerifyCode);
        txtTimer = layout.findViewById(R.id.txtTimer);
    }

    @Override
    public void onDestroy() {
        // the countdown ends with the screen
        if (cdt!=null)
            cdt.cancel();
        super.onDestroy();
    }

    private void initTimer(){
        // timer
        if (cdt!=null)
            cdt.cancel();
        // Cleared before the start so resend clicks are refused until onFinish sets it again.
        isCounterFinish=false;
        // 120000 ms in total with a tick every 1000 ms, that is two minutes shown as MM : SS.
        cdt = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {
                String strTime;
                long second = (millisUntilFinished / 1000);
                if (second>-1) {
                    // Example: 119500 ms left gives second 119, so minute 1 and sec 59, shown as
                    // "01 : 59"; 65000 ms gives "01 : 05".
                    long minute = ((second % 86400) % 3600) / 60;
                    long sec = ((second % 86400) % 3600) % 60;
                    strTime = (minute < 10 ? "0" + minute : "" + minute) + " : "
                            + (sec < 10 ? "0" + sec : (sec == 0 ? "00" : "" + sec));
                }else
                    strTime="00 : 00";
                txtTimer.setText(strTime);
            }

            public void onFinish() {
                isCounterFinish=true;
                // Ticks can stop before the display reaches zero, so the final text is written
                // here.
                txtTimer.setText("00 : 00");
            }
        };
        cdt.start();
    }

    private void viewEventListener(){
        btnReSendCode.setOnClickListener(view -> {
            if (isCounterFinish) {
                // The timer restarts before the request, so a second click made during the request
                // is already refused.
                initTimer();
                presenter.onViewRequestResendCode(strMobile);
            }else
                func.toast(getString(R.string.error_wait_until_countdown_finish));
        });
        // The typed text goes to the presenter, and a valid code returns through
        // onPresenterValidateSuccess.
        btnConfirm.setOnClickListener(view -> presenter.onViewValidateVerify(edtVerifyCode.getText().toString()));
    }

    //---------------------Presenter Callbacks------------------------
    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterValidateError(String message) {
        edtVerifyCode.setError(message);
        edtVerifyCode.requestFocus();
    }

    @Override
    public void onPresenterValidateSuccess(String verifyCode) {
        // Pairs the number from the arguments with the code the presenter accepted.
        presenter.onViewRequestVerifyCode(strMobile,verifyCode);
    }


    @Override
    public void onPresenterRequestDone() {
        //go to home page
        navigationPresenter.setFragment(new HomeFragment(), Stack.CLEAR, null);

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
            presenter.onFragmentShowed();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_sign_verify;
    }


}
