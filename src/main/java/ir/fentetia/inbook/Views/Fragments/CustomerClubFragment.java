/*
 * Customer club screen: shows the user's level, points, referral code, cashback and lottery
 * result, and offers sharing, point exchange and help dialogs. On creation it fetches the toast
 * helper, looks up views, wires listeners and builds the presenter, then requests base info. The
 * presenter answers through onCustomersClubDataLoaded or onShowNetworkError and toggles the
 * progress indicator. Several listeners read the presenter's user and config fields at tap time,
 * so what they show depends on what the presenter has loaded by then.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.CustomerClubComponents;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.Presenters.CustomerClubPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

public class CustomerClubFragment extends BaseFragment implements CustomerClubComponents.ViewOpsFromPresenter, InBookDialog.InBookDialogListener {
    CustomerClubPresenter presenter;
    private ViewGroup layout;
    private Functions func;
    private TextView txtLotteryInfo, txtCashValue, txtCashExpireDate, txtPoints, txtReferralCode, txtDiscountCode, txtLotteryDescription;
    private RatingBar rbUserLevel;
    private Button btnShareReferralCode, btnChangePointToCredit, btnChanceCircle, btnReferrerOperations;
    private ImageView ivInfoChanceCircle, ivInfoCashValue, ivInfoPoints, ivInfoReferralCodeShare, ivInfoUserLevel;
    private LinearLayout layScore,layDiscount, layCashExpireDate, layCashValue, layReferralCode, layUserLevel, layChanceCircle, layIntroduceToOthers;
    private CardView cvLotteryInfo;

    public static CustomerClubFragment newInstance() {
        return new CustomerClubFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_customer_club, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before define() and the presenter, so toast callbacks always find it set.
        func = G.get(requireActivity()).getComponents().provideFunctions();
        define();
        onViewEventHandler();

        presenter = new CustomerClubPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        presenter.requestServerGetBaseInfo();
    }

    private void define() {
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_customers_club), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        // Progress is shown right away while base info loads; the presenter later clears it
        // through onPresenterSetProgress.
        navigationPresenter.setProgress(true);

        rbUserLevel = layout.findViewById(R.id.rbUserLevel);
        btnShareReferralCode = layout.findViewById(R.id.btnShareReferralCode);
        btnChangePointToCredit = layout.findViewById(R.id.btnChangePointToCredit);
        btnChanceCircle = layout.findViewById(R.id.btnChanceCircle);
        btnReferrerOperations = layout.findViewById(R.id.btnReferrerOperations);
        ivInfoChanceCircle = layout.findViewById(R.id.ivInfoChanceCircle);
        ivInfoCashValue = layout.findViewById(R.id.ivInfoCashValue);
        ivInfoPoints = layout.findViewById(R.id.ivInfoPoints);
        ivInfoReferralCodeShare = layout.findViewById(R.id.ivInfoReferralCodeShare);
        ivInfoUserLevel = layout.findViewById(R.id.ivInfoUserLevel);
        txtReferralCode = layout.findViewById(R.id.txtReferralCode);
        txtCashValue = layout.findViewById(R.id.txtCashValue);
        txtCashExpireDate = layout.findViewById(R.id.txtCashExpireDate);
        txtDiscountCode = layout.findViewById(R.id.txtDiscountCode);
        txtPoints = layout.findViewById(R.id.txtPoints);
        txtLotteryInfo = layout.findViewById(R.id.txtLotteryInfo);
        txtLotteryDescription = layout.findViewById(R.id.txtLotteryDescription);
        layChanceCircle = layout.findViewById(R.id.layChanceCircle);
        layScore = layout.findViewById(R.id.layScore);
        layDiscount = layout.findViewById(R.id.layDiscount);
        layCashExpireDate = layout.findViewById(R.id.layCashExpireDate);
        layCashValue = layout.findViewById(R.id.layCashValue);
        layReferralCode = layout.findViewById(R.id.layReferralCode);
        layIntroduceToOthers = layout.findViewById(R.id.layIntroduceToOthers);
        layUserLevel = layout.findViewById(R.id.layUserLevel);
        cvLotteryInfo = layout.findViewById(R.id.cvLotteryInfo);
    }

    private void onViewEventHandler() {
        btnShareReferralCode.setOnClickListener(view -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The user's own introduce code is appended as a query parameter to a fixed order page
            // address, and the result is shared as plain text through the system chooser.
            String msg = "http://bookstore.example/order?refCode=" + presenter.user.MyIntroduceCode;
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getString(R.string.hint_introduce_others)));
        });
        btnChangePointToCredit.setOnClickListener(view -> presenter.requestServerExchangeScoreToCashValue());
        btnChanceCircle.setOnClickListener(view -> {
            // Opens a fixed order page in whatever app handles ACTION_VIEW for that uri.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://bookstore.example/order"));
            requireActivity().startActivity(browserIntent);
        });
        btnReferrerOperations.setOnClickListener(view -> presenter.requestServerGetUserIntroduceCodeCalculation());
        ivInfoChanceCircle.setOnClickListener(view -> showHintDialog(getString(R.string.hint_play_lottery_in_site)));
        // Each info icon shows the matching guide text from the presenter's config, read when
        // tapped.
        ivInfoCashValue.setOnClickListener(view -> showHintDialog(presenter.config.CashbackGuide));
        ivInfoPoints.setOnClickListener(view -> showHintDialog(presenter.config.ScoreGuide));
        ivInfoReferralCodeShare.setOnClickListener(view -> showHintDialog(presenter.config.IntroduceCodeGuide));
        ivInfoUserLevel.setOnClickListener(view -> showHintDialog(presenter.config.LevelGuide));
    }

    /**
     * Builds a text-only dialog whose only button is a close button on the negative side, and
     * shows it with an empty tag.
     */
    private void showHintDialog(String content) {
        ObInBookDialog helpDialog = new ObInBookDialog();
        helpDialog.content = content;
        helpDialog.negative = getString(R.string.action_close);
        helpDialog.isNegativeVisible = true;
        showDialog(helpDialog, "");
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetProgress(boolean flag) {
        // Showing is skipped if progress is already visible, while hiding always goes through.
        if (!flag || !navigationPresenter.getProgress())
            navigationPresenter.setProgress(flag);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The presenter is notified each time this fragment becomes visible again after being
            // hidden by another one.
            presenter.onFragmentShowed();
        }
    }

    @Override
    public void onDestroy() {
        // The home menu toolbar is restored before teardown, undoing the club title set in
        // define().
        navigationPresenter.setCustomToolbar(MenuIcon.MENU, getString(R.string.menu_home), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public void onShowNetworkError() {
        // A network failure adds a warning fragment for the Internet status on top of this one,
        // with an empty second argument.
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }

    @Override
    public void onCustomersClubDataLoaded(User user) {
        rbUserLevel.setRating(user.Level);
        txtReferralCode.setText(user.MyIntroduceCode);
        // CashBack is turned into text by concatenating it with an empty string.
        txtCashValue.setText(user.CashBack + "");
        txtCashExpireDate.setText(user.ToDateCashBack);
        txtDiscountCode.setText(user.DiscountCode);
        txtPoints.setText(user.Score);
        // Joins the lottery date, prize and deadline into a fixed Persian sentence.
        txtLotteryInfo.setText("شما در تاریخ " + user.LotteryDate + " برنده ی " + user.LotteryWin + " شده اید و تا تاریخ " + user.LotteryDeadLine + " فرصت استفاده از آن را دارید");
        txtLotteryDescription.setText(user.LotteryDiscription);

        // The cashback and discount panels are shown only when ActiveCashBack is exactly "1"; this
        // method only ever makes them visible, never hides them again.
        if (user.ActiveCashBack.equals("1")) {
            layDiscount.setVisibility(View.VISIBLE);
            layCashExpireDate.setVisibility(View.VISIBLE);
            layCashValue.setVisibility(View.VISIBLE);
        }

        // The lottery card is shown only when LotteryEnd equals 1.
        if (user.LotteryEnd == 1)
            cvLotteryInfo.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShowReferrerActivities(String helpContent) {
        // Unlike showHintDialog, this dialog uses the positive button to close and shows an image
        // from a fixed address above the help text.
        ObInBookDialog helpDialog = new ObInBookDialog();
        helpDialog.content = helpContent;
        helpDialog.positive = getString(R.string.action_close);
        helpDialog.isPositiveVisible = true;
        helpDialog.imageUrl = "http://bookstore.example/images/refActivities.png";
        helpDialog.isMainImageVisible = true;
        showDialog(helpDialog, "");
    }

    private void showDialog(ObInBookDialog helpDialog, String tag) {
        InBookDialog dialog = new InBookDialog();
        // The dialog is set up through an instance call with the activity, the dialog data and
        // this fragment as its listener, then shown on the fragment manager under the given tag.
        dialog.newInstance(getActivity(), helpDialog, this);
        dialog.show(getFragmentManager(), tag);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_customer_club;
    }

    @Override
    public void onDialogDoThing(InBookDialogKind type, @Nullable DialogFragment dialogFragment, @NonNull DialogTag tag, @NonNull String value) {
    }
}
