/*
 * Contracts for the delivery-information form. The view reports state and city choices, the gift
 * checkbox and the verify tap. The presenter fills the state and city spinners, delivery-type
 * radio buttons or list, and saved fields, flags bad inputs and navigates on. The model looks up
 * states, cities, city ids and item ids, and saves and reloads the address.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_cities;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Views.Adapters.DeliveryTypeAdapter;

import java.util.List;

public interface DeliverInfoComponents {
    interface ViewOpsFromPresenter {
        void setDeliveryTypesInRadioGroup(List<AppCompatRadioButton> radioButtonList);

        void setProgress(Boolean isShow);

        void showList(DeliveryTypeAdapter deliveryTypeAdapter, LinearLayoutManager linearLayoutManager);

        void showMessage(String message);

        void onShowNetworkError();

        /**
         * Spinners are filled with plain string adapters, so choices come back as names, and
         * getCityId turns a city name into its id.
         */
        void fillStateSpinner(ArrayAdapter<String> adapter);

        void fillCitySpinner(ArrayAdapter<String> adapter);

        void updateGiftEditTexStatus(Boolean isChecked);

        void onPresenterNavigateUser(Frag frag);

        void fillFields(tbl_address address);

        /**
         * The presenter hands the failing field itself back, so the view can mark that exact
         * widget.
         */
        void getError(EditText editText);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        /**
         * The state name arrives as text; needEnable is passed along with the choice.
         */
        void onStateSpinnerSelectedChange(String state, Boolean needEnable);

        void onCitySpinnerSelectedChange(String city);

        void giftCheckBoxCheckedListener(Boolean isChecked);

        /**
         * The view passes its widgets rather than their values, so the presenter reads the inputs
         * itself and can send any single EditText back through getError.
         */
        void onVerifyRelativeClicked(Spinner stateSpinner, Spinner citySpinner, EditText edtFullName,
                                     EditText edtAddress, EditText edtPostalCode, EditText edtMobile,
                                     EditText edtPhone, EditText edtEmail, EditText edtPresentMessage,
                                     CheckBox presentCheckBox, EditText edtPresentReceiverName, EditText edtDescription);
    }

    interface ModelOpsFromPresenter {
        /**
         * States and cities both come back as tbl_cities rows; the city list is filtered by a
         * state name string.
         */
        List<tbl_cities> getCities(String state);

        List<tbl_cities> getStates();

        /**
         * The item ids come back joined in one String, not a list.
         */
        String getItemsIdList();

        int getCityId(String cityName);

        /**
         * The arguments are positional and mostly String. Swapping, for example, mobile and phone
         * compiles silently. The post price is a long.
         */
        boolean saveInformation(int stateId, int cityId, boolean isPresent, String address,
                                String province, String city, String postalCode,
                                String presentComment, String email, String mobile, String phone,
                                int postWayId, String postName, String postDescription,
                                long postPrice, String fullName, String presentName,
                                String description);

        /**
         * Returns tbl_address, the same type fillFields takes, so a saved address can go straight
         * to the form.
         */
        tbl_address getSavedInformation();
    }

    interface PresenterOpsFromModel {
    }
}
