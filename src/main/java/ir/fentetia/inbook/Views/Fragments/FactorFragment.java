/*
 * Shows an order summary: the list of ordered items and the saved delivery details, with a confirm
 * button that starts submission through a dialog. Once the view exists it creates a
 * FactorPresenter, finds the views, wires the button and installs an empty adapter, then asks the
 * presenter for the items and the delivery info. Those results come back through the onPresenter
 * callbacks. Dialogs the presenter asks for are shown by onPresenterOpenDialog. The user's answers
 * return through onDialogDoThing, which either submits or opens the profile screen, depending on
 * the dialog tag. The toolbar and progress indicator are shared with the host through
 * navigationPresenter.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.FactorComponents;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Pojo.ObFactorPreview;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Presenters.FactorPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;
import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.InBookDialogKind;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.FactorItemsRvAdapter;
import ir.fentetia.inbook.Views.Dialogs.InBookDialog;

import java.util.ArrayList;
import java.util.List;

public class FactorFragment extends BaseFragment implements FactorComponents.ViewOpsFromPresenter,InBookDialog.InBookDialogListener {

    public static FactorFragment newInstance() {
        FactorFragment fragment = new FactorFragment();
        return fragment;
    }

    private TextView txtAddress;
    private TextView txtNameFamily;
    private TextView txtPostalCode;
    private TextView txtPhone;
    private RecyclerView rvFactor;
    private ViewGroup layout;
    private Button btnConfirm;
    private LinearLayout layGiftToPerson;
    private TextView txtGiftToPersonText;
    private TextView txtGiftToPersonName;

    /**
     * Replaced by refreshAdapter on each view creation. onPresenterSetFactorPreviewItems appends
     * to it, so it must exist before the item request goes out.
     */
    FactorItemsRvAdapter factorItemsRvAdapter;
    FactorPresenter presenter;
    public FactorFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy()
    {
        // As the fragment is destroyed, the toolbar switches to the delivery-info title with no
        // menu icon, replacing the DELETE icon and factor title that define set.
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_delivery_info),(int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup)inflater.inflate(R.layout.fragment_factor,container,false);

        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        // Order matters: define must find the views before the click handler and adapter are
        // attached. refreshAdapter must run before onViewGetFactorItems, because the item callback
        // adds to the adapter.
        presenter = new FactorPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        define();
        onViewEventHandler();
        refreshAdapter();
        presenter.onViewGetFactorItems();
        presenter.onViewGetDeliveryInfo();
    }

    private void define()
    {
        // The height comes from a dimension resource in pixels as a float; the int cast truncates
        // it, so 56.7 becomes 56.
        navigationPresenter.setCustomToolbar(MenuIcon.DELETE, getString(R.string.menu_factor),(int) getResources().getDimension(R.dimen.toolbar_normal_size));
        rvFactor=layout.findViewById(R.id.rvFactorItems);
        btnConfirm=layout.findViewById(R.id.btnConfirm);
        txtNameFamily=layout.findViewById(R.id.txtNameFamily);
        txtPhone=layout.findViewById(R.id.txtPhone);
        txtAddress=layout.findViewById(R.id.txtAddress);
        txtPostalCode=layout.findViewById(R.id.txtPostalCode);
        layGiftToPerson=layout.findViewById(R.id.layGiftToPerson);
        txtGiftToPersonText=layout.findViewById(R.id.txtGiftToPersonText);
        txtGiftToPersonName=layout.findViewById(R.id.txtGiftToPersonName);
        // A vertical, non-reversed list, so items appear top to bottom in list order.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        rvFactor.setLayoutManager(layoutManager);

    }
    private void refreshAdapter()
    {
        factorItemsRvAdapter =new FactorItemsRvAdapter(new ArrayList<ObFactorPreview>(),getActivity());
        rvFactor.setAdapter(factorItemsRvAdapter);
    }
    private void onViewEventHandler()
    {
        btnConfirm.setOnClickListener(v ->{
            // Confirming does not submit directly; submission happens in onDialogDoThing when a
            // VPN-tagged dialog is answered positively.
            presenter.makeVpnDisconnectDialog();
         });

    }

    @Override
    public void onPresenterShowMessage(String message) {
        G.get(getActivity()).getComponents().provideFunctions().toast(message);
    }

    @Override
    public void onPresenterSetFactorPreviewItems(List<ObFactorPreview> list) {
        // A null list and an empty list both end in the empty-factor toast. A non-empty list is
        // appended to whatever the adapter already holds, and then the whole list is redrawn.
        if(list!=null) {
            if (list.size() > 0)
            {
                factorItemsRvAdapter.addAll(list);
                factorItemsRvAdapter.notifyDataSetChanged();
            } else {
                onPresenterShowMessage(getString(R.string.error_empty_factor));
            }
        }
        else
        {
            onPresenterShowMessage(getString(R.string.error_empty_factor));
        }
    }

    @Override
    public void onPresenterSetDeliveryInfo(tbl_address address)
    {
            txtAddress.setText(address.address);
            txtNameFamily.setText(address.fullname);
            txtPhone.setText(address.phone);
            txtPostalCode.setText(address.postalcode);

            // The gift block appears only when ispresent is set. Otherwise it is GONE, so it takes
            // no layout space.
            if (address.ispresent)
            {
                layGiftToPerson.setVisibility(View.VISIBLE);
                txtGiftToPersonText.setText(address.presentcomment);
                txtGiftToPersonName.setText(address.presentname);
            }
            else
                layGiftToPerson.setVisibility(View.GONE);
    }

    @Override
    public void onPresenterNavigateUser(Frag frag)
    {
        // UPLOAD is opened with Stack.CLEAR, while the internet warning is added on top with
        // Stack.ADD and no bundle. Any other Frag value does nothing.
        switch (frag)
        {
            case UPLOAD:
                navigationPresenter.setFragment(new UploadFragment(),Stack.CLEAR,null);
                break;
            case WARNING_INTERNET:
                navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(),""),Stack.ADD,null);
                break;
        }
    }
    @Override
    protected int getLayout() {
        return R.layout.fragment_factor;
    }

    @Override
    public void onPresenterSetProgress(boolean flag) {

        // Turning the progress indicator off always goes through, but turning it on is skipped if
        // it already shows. For example, flag true with getProgress true makes no call, while flag
        // false always calls setProgress(false).
        if (!(flag) || (!navigationPresenter.getProgress()))
            navigationPresenter.setProgress(flag);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if(!hidden)//on showing
        {
            presenter.onFragmentShowed();
        }
    }
    @Override
    public void onShowNetworkError() {
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(),""),Stack.ADD,null);
    }

    @Override
    public void onPresenterOpenDialog(ObInBookDialog data) {
        // newInstance is called on the created dialog with this fragment as listener, so answers
        // reach onDialogDoThing. The dialog is shown under an empty tag.
        InBookDialog dialog =new InBookDialog();
        dialog.newInstance(getActivity(),data,this);
        dialog.show(getFragmentManager(),"");
    }

    @Override
    public void onDialogDoThing(InBookDialogKind kind, DialogFragment dialogFragment, DialogTag dialogTag, String extra)
    {
        // Only a DO_SOMETHING_POSITIVE answer acts and dismisses the dialog. Any other kind leaves
        // it open, and tags other than VPN and COMPLETE_PROFILE are ignored.
        switch (dialogTag)
        {
            case VPN:
                if (kind ==InBookDialogKind.DO_SOMETHING_POSITIVE)
                {
                    presenter.onViewButtonClicked(Click.SUBMIT);
                    dialogFragment.dismiss();
                }
                break;
            case COMPLETE_PROFILE:
                if (kind ==InBookDialogKind.DO_SOMETHING_POSITIVE)
                {
                    Bundle bundle = new Bundle();
                    // The profile screen is added on top with INTENT_MOOD set to false in its
                    // arguments.
                    bundle.putBoolean("INTENT_MOOD",false);
                    navigationPresenter.setFragment(new ProfileFragment(),Stack.ADD,bundle);
                    dialogFragment.dismiss();
                }
                break;

        }
    }
}
