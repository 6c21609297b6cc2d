/*
 * Shows the delivery-address form for an order and hands every user action to a
 * DeliveryInfoPresenter, which answers through the ViewOpsFromPresenter callbacks with spinner
 * adapters, the delivery-type list, saved address data, field errors, progress and navigation
 * requests. onViewCreated binds the views and wires the listeners, then creates the presenter and
 * asks it for saved data, so all views exist before any callback arrives. When saved data is
 * restored, fillFields selects the saved province and city, and two flags stop the first
 * state-spinner event from reloading the city list over the saved city. Gift fields are shown only
 * while the gift checkbox is on.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.DeliverInfoComponents;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Presenters.DeliveryInfoPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Utility.MenuIcon;
import ir.fentetia.inbook.Utility.Stack;
import ir.fentetia.inbook.Utility.WarningStatus;
import ir.fentetia.inbook.Views.Adapters.DeliveryTypeAdapter;

import java.util.List;

public class DeliveryInfoFragment extends BaseFragment implements
        DeliverInfoComponents.ViewOpsFromPresenter, AdapterView.OnItemSelectedListener {

    Spinner sprState;
    Spinner sprCity;
    EditText edtAddress;
    EditText edtFullName;
    EditText edtDescription;
    EditText edtPostalCode;
    EditText edtMobileNumber;
    EditText edtTelNumber;
    EditText edtEmail;
    CheckBox chkIsPresent;
    EditText edtPresentMessage;
    EditText edtPresentReceiverName;
    Button btnConfirm;
    RecyclerView rvPostTypes;
    TextView txtHintPresentMessage;
    TextView txtHintPresentReceiverName;
    DeliveryInfoPresenter presenter;
    private Functions func;
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> cityAdapter;
    private ViewGroup layout;
    /**
     * Becomes true once the first state-spinner event after a restore has been swallowed; from
     * then on, state changes reach the presenter again.
     */
    private boolean isSavedCityShowed = false;
    /**
     * Set only by fillFields; while false, every state selection goes straight to the presenter.
     */
    private boolean doWeHaveSavedData = false;

    @Override
    protected int getLayout() {
        return R.layout.fragment_delivery_info;
    }

    @Override
    public void onDestroy() {
        // Switches the toolbar to the basket title with the delete icon, replacing the
        // delivery-info toolbar that define set.
        navigationPresenter.setCustomToolbar(MenuIcon.DELETE, getString(R.string.menu_basket), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        super.onDestroy();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is kept in a field because define looks every view up on it rather
        // than on the view parameter.
        layout = (ViewGroup) inflater.inflate(
                R.layout.fragment_delivery_info, container, false);
        return layout;
    }


    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        define();
        onViewClicked();
        // Creating the presenter after define works because the listeners set there read the
        // presenter field only when they fire.
        presenter = new DeliveryInfoPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity());
        // This may call back fillFields, which reads stateAdapter and cityAdapter, so
        // fillStateSpinner and fillCitySpinner must have been called before it.
        presenter.getSavedData();
    }

    private void define() {
        sprState = layout.findViewById(R.id.sprState);
        sprCity = layout.findViewById(R.id.sprCity);
        edtAddress = layout.findViewById(R.id.edtAddress);
        edtFullName = layout.findViewById(R.id.edtFullName);
        edtDescription = layout.findViewById(R.id.edtDescription);
        edtPostalCode = layout.findViewById(R.id.edtPostalCode);
        edtMobileNumber = layout.findViewById(R.id.edtMobile);
        edtTelNumber = layout.findViewById(R.id.edtPhone);
        edtEmail = layout.findViewById(R.id.edtEmail);
        chkIsPresent = layout.findViewById(R.id.edtItIsPresent);
        edtPresentMessage = layout.findViewById(R.id.edtPresentMessage);
        edtPresentReceiverName = layout.findViewById(R.id.edtPresentReceiverName);
        btnConfirm = layout.findViewById(R.id.btnConfirm);
        rvPostTypes = layout.findViewById(R.id.rvPostTypes);
        txtHintPresentMessage = layout.findViewById(R.id.txtHintPresentMessage);
        txtHintPresentReceiverName = layout.findViewById(R.id.txtHintPresentReceiverName);
        navigationPresenter.setCustomToolbar(MenuIcon.NOTHING, getString(R.string.menu_delivery_info), (int) getResources().getDimension(R.dimen.toolbar_normal_size));
        func = G.get(getActivity()).getComponents().provideFunctions();
        // One listener serves both spinners; onItemSelected tells them apart by view id.
        sprState.setOnItemSelectedListener(this);
        sprCity.setOnItemSelectedListener(this);
        // Every change goes to the presenter, including the one made by fillFields; the presenter
        // then sets field visibility through updateGiftEditTexStatus.
        chkIsPresent.setOnCheckedChangeListener((buttonView, isChecked) -> {
            presenter.giftCheckBoxCheckedListener(isChecked);
        });
    }

    private void onViewClicked() {
        // The widgets themselves are passed, so the presenter reads their values and marks empty
        // ones through getError.
        btnConfirm.setOnClickListener(v -> presenter.onVerifyRelativeClicked(sprState, sprCity, edtFullName, edtAddress, edtPostalCode,
                edtMobileNumber, edtTelNumber, edtEmail, edtPresentMessage, chkIsPresent, edtPresentReceiverName, edtDescription));
    }

    @Override
    public void getError(EditText ed) {
        // Puts the shared "fill this field" error on whichever field the presenter passes in.
        ed.setError(getString(R.string.error_fill_this_fields));
    }

    @Override
    public void showList(DeliveryTypeAdapter deliveryTypeAdapter, LinearLayoutManager mLayoutManager) {
        rvPostTypes.setLayoutManager(mLayoutManager);
        rvPostTypes.setAdapter(deliveryTypeAdapter);
    }

    @Override
    public void fillStateSpinner(ArrayAdapter<String> stateArrayAdapter) {
        // Kept so fillFields can turn a saved province name into a spinner position.
        stateAdapter = stateArrayAdapter;
        sprState.setAdapter(stateArrayAdapter);
    }

    @Override
    public void fillCitySpinner(ArrayAdapter<String> cityArrayAdapter) {
        // Kept so fillFields can turn a saved city name into a spinner position.
        cityAdapter = cityArrayAdapter;
        sprCity.setAdapter(cityArrayAdapter);
    }

    @Override
    public void setDeliveryTypesInRadioGroup(List<AppCompatRadioButton> deliveryTypesInRadioGroup) {

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Without saved data, each state selection is sent with the flag false. With saved data,
        // the first state event only sets isSavedCityShowed and is dropped, because fillFields has
        // already asked for that province's cities with the flag true; the second and later events
        // are sent as usual.
        switch (parent.getId()) {
            case R.id.sprState:
                // With restored data, skip the first state selection so the saved city is kept
                if (doWeHaveSavedData) {
                    if (isSavedCityShowed)
                        presenter.onStateSpinnerSelectedChange(parent.getSelectedItem().toString(), false);
                    else
                        isSavedCityShowed = true;
                } else {
                    presenter.onStateSpinnerSelectedChange(parent.getSelectedItem().toString(), false);
                }
                break;
            case R.id.sprCity:
                // Every city selection is sent as the displayed text, not as a position.
                presenter.onCitySpinnerSelectedChange(parent.getSelectedItem().toString());
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        func.toast(message);
    }


    @Override
    public void updateGiftEditTexStatus(Boolean isGift) {

        // Hiding also clears both gift fields, so turning the gift off leaves no message or
        // receiver name to submit.
        if (isGift) {
            txtHintPresentMessage.setVisibility(View.VISIBLE);
            edtPresentMessage.setVisibility(View.VISIBLE);
            txtHintPresentReceiverName.setVisibility(View.VISIBLE);
            edtPresentReceiverName.setVisibility(View.VISIBLE);
        } else {
            txtHintPresentMessage.setVisibility(View.GONE);
            edtPresentMessage.setVisibility(View.GONE);
            edtPresentMessage.setText("");
            txtHintPresentReceiverName.setVisibility(View.GONE);
            edtPresentReceiverName.setVisibility(View.GONE);
            edtPresentReceiverName.setText("");
        }

    }

    @Override
    public void fillFields(tbl_address address) {
        // Set before the spinners are touched, so the state-spinner event caused by the selection
        // below takes the skip branch in onItemSelected.
        doWeHaveSavedData = true;
        edtFullName.setText(address.getFullname());
        edtAddress.setText(address.getAddress());
        edtPostalCode.setText(address.getPostalcode());
        edtMobileNumber.setText(address.getMobile());
        edtTelNumber.setText(address.getPhone());
        edtEmail.setText(address.getEmail());
        edtDescription.setText(address.getDescription());
        edtPresentMessage.setText(address.getPresentcomment());
        edtPresentReceiverName.setText(address.getPresentname());
        if (address.isIspresent()) {
            // setChecked also fires the checkbox listener, so the presenter still receives the
            // gift state; only the two edit fields are made visible here, not their hint labels.
            chkIsPresent.setChecked(true);
            edtPresentMessage.setVisibility(View.VISIBLE);
            edtPresentMessage.setText(address.getPresentcomment());
            edtPresentReceiverName.setVisibility(View.VISIBLE);
            edtPresentReceiverName.setText(address.getPresentname());
        } else {
            chkIsPresent.setChecked(false);
        }
        // The province is selected by name through the stored adapter, and its cities are
        // requested directly with the flag true instead of through the listener event that
        // onItemSelected skips.
        sprState.setSelection(stateAdapter.getPosition(address.getProvince()));
        presenter.onStateSpinnerSelectedChange(address.getProvince(), true);
        // cityAdapter is read after the presenter call, so if that call sets a new city list
        // through fillCitySpinner straight away, the saved city is looked up in the new list.
        sprCity.setSelection(cityAdapter.getPosition(address.getCity()));
    }

    @Override
    public void onPresenterNavigateUser(Frag frag) {
        // Only FACTOR is handled; any other value does nothing.
        switch (frag) {
            case FACTOR:
                navigationPresenter.setFragment(new FactorFragment(), Stack.ADD, null);
                break;
        }

    }


    @Override
    public void onShowNetworkError() {
        // A network failure adds a warning screen with the Internet status and an empty second
        // argument on top of this fragment.
        navigationPresenter.setFragment(WarningFragment.newInstance(WarningStatus.Internet.toString(), ""), Stack.ADD, null);
    }

    @Override
    public void setProgress(Boolean showProgress) {
        navigationPresenter.setProgress(showProgress);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The presenter is told only when the fragment becomes visible again, never when it is
        // hidden.
        if (!hidden) {
            presenter.onFragmentShowed();
        }
    }
}
