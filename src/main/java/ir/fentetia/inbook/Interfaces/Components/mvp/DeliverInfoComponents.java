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

/**
 * Contract for the delivery details form, including state and city selection and gift options.
 */
public interface DeliverInfoComponents {
    interface ViewOpsFromPresenter {
        void setDeliveryTypesInRadioGroup(List<AppCompatRadioButton> radioButtonList);

        /**
         * This is a boxed Boolean, so null is accepted. Unboxing it throws NullPointerException.
         */
        void setProgress(Boolean isShow);

        void showList(DeliveryTypeAdapter deliveryTypeAdapter, LinearLayoutManager linearLayoutManager);

        void showMessage(String message);

        void onShowNetworkError();

        void fillStateSpinner(ArrayAdapter<String> dataAdapter2);

        void fillCitySpinner(ArrayAdapter<String> adapter);

        void updateGiftEditTexStatus(Boolean isChecked);

        void onPresenterNavigateUser(Frag frag);

        void fillFields(tbl_address tbl_address);

        void getError(EditText editText);
    }

    interface PresenterOpsFromView {
        void onFragmentShowed();

        void onStateSpinnerSelectedChange(String state, Boolean needEnable);

        void onCitySpinnerSelectedChange(String city);

        void giftCheckBoxCheckedListener(Boolean isChecked);

        /**
         * The presenter receives the raw widgets and reads the field values itself. Argument order
         * matters, because most of them are EditText.
         */
        void onVerifyRelativeClicked(Spinner spDeliveryName, Spinner spState, EditText edFirstName,
                                     EditText edLastName, EditText edMobile, EditText edPhone,
                                     EditText edPostCode, EditText edAddress, EditText edEmail,
                                     CheckBox getCbGift, EditText edNationalCode, EditText edGiftMassage);
    }

    interface ModelOpsFromPresenter {
        List<tbl_cities> getCities(String state);

        /**
         * States come back as tbl_cities rows, the same type that getCities returns.
         */
        List<tbl_cities> getStates();

        String getItemsIdList();

        /**
         * This maps the selected spinner text to an id, so the text must match the stored name.
         */
        int getCityId(String selectItem);

        /**
         * The arguments are positional and mostly String. Swapping, for example, mobile and phone
         * or lat and lon compiles silently. The price is a long, while the coordinates stay
         * Strings.
         */
        boolean saveInformation(int deliveryId, int stateId, boolean isGift, String firstName,
                                String lastName, String mobile, String phone, String postCode,
                                String address, String email, String nationalCode, int cityId,
                                String giftMassage, String deliveryName, long deliveryPrice,
                                String lat, String lon, String extra);

        /**
         * This returns the stored address used by fillFields to prefill the form.
         */
        tbl_address getSavedInformation();
    }

    interface PresenterOpsFromModel {
    }
}
