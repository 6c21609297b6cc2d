/*
 * Shows the payment screen for one factor received in the fragment arguments and acts as the
 * passive view of a PaymentPresenter. onCreate reads the factor, and onViewCreated builds the
 * presenter with it, binds the widgets, wires clicks, clears progress and asks the presenter for
 * lottery status. Each click is forwarded to a presenter method, and the presenter pushes back
 * text, visibility flags, money values, discount state, dialogs and navigation through the
 * onPresenter callbacks. The presenter is asked to refresh on resume while visible and whenever
 * the fragment is shown again after being hidden.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.PaymentComponents;
import ir.fentetia.inbook.MainActivity;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCodeData;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.PaymentPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

public class PaymentFragment extends BaseFragment implements
        PaymentComponents.ViewOpsFromPresenter, InBookDialog.InBookDialogListener {

    private ViewGroup layout;
    private Functions func;

    private TextView txtWholeValue, txtPaymentValue, txtDiscountValue, txtFactorNumber, txtDescription;
    private TextView txtMessageBox, txtDiscountType, txtDiscountItemsContains, txtNumberOfDiscountContains;
    private EditText edtDiscount;
    private LinearLayout layDiscount, layEditDiscount;
    private Button btnPayOnline, btnPayAtHome, btnPayInUserWay, btnSendBillImage, btnLottery;
    private FloatingActionButton fabRefresh;
    private ImageView ivDiscount;


    /**
     * Read from the "INTENT_OBJECT" argument and left null without arguments; define()
     * dereferences factorid, so the fragment cannot be shown without that argument.
     */
    private tbl_factor obFactor;
    PaymentPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            obFactor = (tbl_factor) getArguments().getSerializable("INTENT_OBJECT");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible() is false while the fragment is hidden or has no attached view, so a hidden
        // payment screen does not refresh here; re-showing is handled in onHiddenChanged.
        if (isVisible()) {
            func.log("onResume PaymentFragment");
            presenter.onViewOnResumeConditions();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_payment, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here rather than in onCreate, so it exists before clicks are wired and before
        // onResume calls it, and it receives the factor already read in onCreate.
        presenter = new PaymentPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity(), obFactor);
        define();
        onViewEventHandler();
        // Clears any progress indicator still showing; with false the guard in
        // onPresenterSetProgress always passes.
        onPresenterSetProgress(false);
        presenter.onViewCheckLotteryStatus();

    }

    private void define() {
        // Assigned in onViewCreated, which runs before onResume, so func is ready when onResume
        // logs with it.
        func = G.get(getActivity()).getComponents().provideFunctions();
        // toolbar
        onPresenterSetToolbar(MenuIcon.NOTHING);
        // views
        txtMessageBox = layout.findViewById(R.id.txtMessageBox);
        txtDescription = layout.findViewById(R.id.txtDescription);
        layDiscount = layout.findViewById(R.id.layDiscount);
        layEditDiscount = layout.findViewById(R.id.layEditDiscount);
        txtDiscountValue = layout.findViewById(R.id.txtDiscountValue);
        txtPaymentValue = layout.findViewById(R.id.txtPaymentValue);
        txtFactorNumber = layout.findViewById(R.id.txtFactorNumber);
        txtWholeValue = layout.findViewById(R.id.txtWholeValue);
        txtDiscountItemsContains = layout.findViewById(R.id.txtDiscountItemsContains);
        txtDiscountType = layout.findViewById(R.id.txtDiscountType);
        txtNumberOfDiscountContains = layout.findViewById(R.id.txtNumberOfDiscountContains);
        btnPayOnline = layout.findViewById(R.id.btnPayOnline);
        btnPayAtHome = layout.findViewById(R.id.btnPayAtHome);
        btnPayInUserWay = layout.findViewById(R.id.btnPayInUserWay);
        btnSendBillImage = layout.findViewById(R.id.btnSendBillImage);
        btnLottery = layout.findViewById(R.id.btnLottery);
        fabRefresh = layout.findViewById(R.id.fabRefresh);
        edtDiscount = layout.findViewById(R.id.edtDiscount);
        ivDiscount = layout.findViewById(R.id.ivDiscount);
        // The label is the hint text, a space and the factor id, e.g. the hint followed by "
        // 1024".
        txtFactorNumber.setText(getString(R.string.hint_factor_number) + " " + obFactor.factorid);
    }

    private void onViewEventHandler() {
        btnPayOnline.setOnClickListener(v -> presenter.onViewOnPayOnlineClicked());
        // The two offline methods share one presenter call and differ only in the method name
        // passed from string resources.
        btnPayAtHome.setOnClickListener(v -> presenter.onViewSetPaymentMethod(getString(R.string.hint_payment_method_at_home)));
        btnPayInUserWay.setOnClickListener(v -> presenter.onViewSetPaymentMethod(getString(R.string.hint_payment_method_user_way)));
        btnSendBillImage.setOnClickListener(v -> presenter.onViewSendBillImage());
        fabRefresh.setOnClickListener(v -> presenter.onViewGetPaymentInfo());
        // The EditText itself is passed, so the presenter reads whatever code is typed at click
        // time.
        ivDiscount.setOnClickListener(v -> presenter.onViewOnDiscountButtonClicked(edtDiscount));
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterNavigateUser(Frag frag) {
        Bundle _bundle = new Bundle();
        // Frag values other than these three fall through and do nothing.
        switch (frag) {

            case WARNING_INTERNET:
                // The warning screen is added over the current one with the Internet status and an
                // empty second argument.
                navigationPresenter.setFragment(WarningFragment.newInstance(
                        WarningStatus.Internet.toString(), ""), Stack.ADD, null);
                break;
            case MAIN:
                // Starts MainActivity afresh and finishes the current activity, leaving the
                // payment flow.
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
                break;

            case BACK_PRESSED:
                navigationPresenter.setBackPressed(1);
                break;
        }
    }

    @Override
    public void onPresenterSetToolbar(MenuIcon icon) {
        navigationPresenter.setCustomToolbar(icon, getString(R.string.menu_payment),
                (int) getResources().getDimension(R.dimen.toolbar_normal_size));
    }

    @Override
    public void onPresenterOpenBrowserForPayment(String paymentLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(paymentLink));
        startActivity(intent);
    }

    @Override
    public void onPresenterSetDescription(String description) {
        txtDescription.setText(description);
    }

    @Override
    public void onPresenterSetPaymentMethodButtonsVisibility(int atHome, int userWayBtnVisibility, int onlineBtnVisibility, int discountCodeVisibility) {
        btnPayAtHome.setVisibility(atHome);
        btnPayInUserWay.setVisibility(userWayBtnVisibility);
        btnPayOnline.setVisibility(onlineBtnVisibility);
        btnSendBillImage.setVisibility(userWayBtnVisibility);
        layEditDiscount.setVisibility(discountCodeVisibility);
    }

    @Override
    public void onPresenterSetMoneyValues(String payment, String discount, String whole) {
        txtPaymentValue.setText(payment);
        txtDiscountValue.setText(discount);
        txtWholeValue.setText(whole);
    }

    @Override
    public void onPresenterSendBillImage(String userName) {
        try {
            // getPackageInfo throws when the Telegram app is missing; because the catch takes any
            // Exception, a failure here or in opening the tg link falls back to the web link
            // below.
            getActivity().getPackageManager().getPackageInfo("org.telegram.messenger", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + userName)));

        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://telegram.me/" + userName)));
        }
    }

    @Override
    public void onPresenterSetDiscountValues(int layDiscountVisibility, int imageBackGround, boolean isEditable, int imageResource, ObDiscountCodeData data, int textMessageVisibility) {
        layDiscount.setVisibility(layDiscountVisibility);
        edtDiscount.setText(data.DiscountCode);
        ivDiscount.setBackgroundResource(imageBackGround);
        ivDiscount.setImageResource(imageResource);
        txtMessageBox.setVisibility(textMessageVisibility);
        edtDiscount.setFocusable(isEditable);
        edtDiscount.setFocusableInTouchMode(isEditable);
        edtDiscount.setEnabled(isEditable);

        txtDiscountItemsContains.setText(data.ItemList);
        txtDiscountType.setText(data.DiscountType);
        // Shows the count followed by a unit hint, e.g. ItemCount 3 gives "3 " plus the hint_digit
        // text.
        txtNumberOfDiscountContains.setText(data.ItemCount + " " + getString(R.string.hint_digit));

    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog dialog) {
        InBookDialog inBookDialog = new InBookDialog();
        // newInstance is called on the instance to configure it with this fragment as listener, so
        // dialog answers come back to onDialogDoThing.
        inBookDialog.newInstance(getActivity(), dialog, this);
        inBookDialog.show(getFragmentManager(), "");
    }

    @Override
    public void onPresenterSetProgress(boolean showProgress) {
        // Hiding progress always goes through, while showing it is skipped if it is already on,
        // e.g. true requested while getProgress() is true does nothing.
        if ((!showProgress || !navigationPresenter.getProgress())) {
            navigationPresenter.setProgress(showProgress);
        }
    }

    @Override
    public void onPresenterSetLotteryButton(String url) {
        btnLottery.setVisibility(View.VISIBLE);
        // The button stays in its layout state until the presenter supplies a URL; each call
        // replaces the click listener with the new URL.
        btnLottery.setOnClickListener(v -> navigationPresenter.openBrowser(url));
    }

    @Override
    public void onPresenterSetMessageBox(String message, String discount) {
        txtMessageBox.setVisibility(View.VISIBLE);
        txtMessageBox.setText(message);
        // Tapping the message copies the suggested discount code into the code field.
        txtMessageBox.setOnClickListener(v -> edtDiscount.setText(discount));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Showing a hidden fragment does not call onResume, so the presenter is told here
            // instead.
            presenter.onFragmentShowed();
        }
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment frag, DialogTag tag, String text) {
        // Only the negative answer on the ORDER_PAYED dialog acts, ending the paid factor and
        // dismissing; other tags and kinds leave the dialog open.
        switch (tag) {
            case ORDER_PAYED:
                if (kind == InBookDialogKind.DO_SOMETHING_NEGATIVE) {
                    presenter.onViewEndPayedFactor();
                    frag.dismiss();
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_payment;
    }
}
