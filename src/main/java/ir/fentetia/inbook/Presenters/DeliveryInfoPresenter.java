/*
 * Backs a delivery-address form: it fills state and city spinners from the model, fetches the
 * delivery methods for the chosen city from a remote service, checks the typed fields and saves
 * everything through the model before sending the user to Frag.FACTOR. onCreate must run first,
 * since it sets the activity, helper objects and typeface that the other methods use, and it fills
 * the state spinner. Selecting a state rebuilds the city list, and selecting a city requests
 * delivery types. Clicking a delivery type records its id, and the verify click reads that id
 * together with the lists this presenter keeps.
 */
package ir.fentetia.inbook.Presenters;

import android.graphics.Typeface;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.DeliverInfoComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_cities;
import ir.fentetia.inbook.Models.DeliveryInfoModel;
import ir.fentetia.inbook.Models.Pojo.ObDeliveryInfo;
import ir.fentetia.inbook.Models.Pojo.ObDeliveryType;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Views.Adapters.DeliveryTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class DeliveryInfoPresenter implements DeliverInfoComponents.PresenterOpsFromView,
        DeliverInfoComponents.PresenterOpsFromModel, DeliveryTypeAdapter.OnDeliveriTypeItemListener {

    //Objects
    DeliverInfoComponents.ViewOpsFromPresenter view;
    /**
     * Gets this presenter through setPresenter in the constructor, and supplies the states,
     * cities, city ids, item ids and saved address used below.
     */
    DeliveryInfoModel model;
    /**
     * Loaded in onCreate and set on every row of both the state and city spinner adapters.
     */
    Typeface typeface;
    private AppCompatActivity activity;
    private Functions func;
    private OnCallBackRetrofitRx onCallBackRetrofitRx;
    //Lists
    List<tbl_cities> tblStatesList = new ArrayList<>();
    /**
     * After any state change the first entry is a placeholder city with id -2, followed by the
     * model's cities for that state.
     */
    List<tbl_cities> tblCitiesList = new ArrayList<>();
    /**
     * Replaced only by a response with code 200, and searched in onVerifyRelativeClicked for the
     * method whose postId matches deliveryTypeId.
     */
    List<ObDeliveryType> obDeliveryTypeList;
    DeliveryTypeAdapter adapter;
    //Data
    int deliveryTypeId = -1;
    /**
     * Kept so that onFragmentShowed can repeat the delivery-type request for the same city.
     */
    String retrofit_city_name;
    //Saved Data
    private Object savedData;
    // Services
    public int initial_service = 0;
    public int getDeliveryType_service = 1;

    //Initialize
    public DeliveryInfoPresenter(DeliverInfoComponents.ViewOpsFromPresenter view) {
        this.view = view;
        model = new DeliveryInfoModel(activity);
        // Lets the model report back through the PresenterOpsFromModel side of this class.
        model.setPresenter(this);
    }

    //Events
    public void onCreate(AppCompatActivity activity) {
        // Set here rather than in the constructor, so every method that uses activity, func,
        // onCallBackRetrofitRx or typeface needs onCreate to have run first.
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
        onCallBackRetrofitRx = G.get(activity).getComponents().provideRetrofitCallBack();
        typeface = ResourcesCompat.getFont(activity, R.font.sans_light);
        fillStateSpinner();
    }

    @Override
    public void onVerifyRelativeClicked(Spinner stateSpinner,
                                        Spinner citySpinner,
                                        EditText edtFullName,
                                        EditText edtAddress,
                                        EditText edtPostalCode,
                                        EditText edtMobile,
                                        EditText edtPhone,
                                        EditText edtEmail,
                                        EditText edtPresentMessage,
                                        CheckBox presentCheckBox,
                                        EditText edtPresentReceiverName,
                                        EditText edtDescription) {

        // Compares the selected city text with the placeholder, after trimming both. This also
        // catches an unchosen state, because that city list holds only the placeholder.
        if (citySpinner.getSelectedItem().toString().trim().equals(activity.getString(R.string.hint_choose_city_name).trim())) {
            view.showMessage(activity.getString(R.string.error_choose_state_and_city));

        } else {
            // Field validation runs before the delivery type check, so missing fields are reported
            // first.
            if (validateEditTexts(edtFullName, edtAddress, edtPostalCode, edtMobile, edtPhone, edtEmail)) {


                if (deliveryTypeId != -1) {

                    String email;
                    // Email is optional and is sent as an empty string when left blank.
                    if (edtEmail.getText() != null && edtEmail.getText().toString().length() > 0) {
                        email = edtEmail.getText().toString();
                    } else {
                        email = "";
                    }

                    String description;
                    if (edtDescription.getText() != null) {
                        description = edtDescription.getText().toString();
                    } else {
                        description = "";
                    }

                    String methodName = "", methodDescription = "";
                    long methodCost = 0;
                    int methodId = -1;

                    // Finds the chosen method by postId. If nothing matches, the defaults "", "",
                    // 0 and -1 are what gets saved.
                    for (ObDeliveryType item : obDeliveryTypeList) {
                        if (item.getPostId() == deliveryTypeId) {
                            methodName = item.getName();
                            methodDescription = item.getDescription();
                            methodCost = item.getPrice();
                            methodId = item.getPostId();
                            break;
                        }
                    }

                    // Index 0 holds the state id and index 1 the city id, so both selected names
                    // must be found in tblStatesList and tblCitiesList.
                    ArrayList<Integer> stateAndCityId = getStateAndCityId(stateSpinner, citySpinner);
                    String presentMessage, presentReceiverName;

                    // The present message and receiver name are sent empty whenever the box is
                    // unchecked, even if text was typed into them.
                    if (presentCheckBox.isChecked()) {

                        if (edtPresentMessage.getText().toString() == null || edtPresentMessage.getText().toString().equals("")) {
                            presentMessage = "";
                        } else {
                            presentMessage = edtPresentMessage.getText().toString();
                        }
                        if (edtPresentReceiverName.getText().toString() == null || edtPresentReceiverName.getText().toString().equals("")) {
                            presentReceiverName = "";
                        } else {
                            presentReceiverName = edtPresentReceiverName.getText().toString();
                        }
                    } else {
                        presentMessage = "";
                        presentReceiverName = "";
                    }

                    // A true result moves the user to the next screen, and false only shows the
                    // not-saved hint, leaving the form as typed.
                    if (model.saveInformation(
                            stateAndCityId.get(0),
                            stateAndCityId.get(1),
                            presentCheckBox.isChecked(),
                            edtAddress.getText().toString(),
                            stateSpinner.getSelectedItem().toString(),
                            citySpinner.getSelectedItem().toString(),
                            edtPostalCode.getText().toString(),
                            presentMessage,
                            email,
                            edtMobile.getText().toString(),
                            edtPhone.getText().toString(),
                            methodId,
                            methodName,
                            methodDescription,
                            methodCost,
                            edtFullName.getText().toString(),
                            presentReceiverName,
                            description)) {
                        view.onPresenterNavigateUser(Frag.FACTOR);
                    } else
                        view.showMessage(activity.getString(R.string.hint_not_saved));
                } else
                    view.showMessage(activity.getString(R.string.error_post_type_problem));

            } else
                view.showMessage(activity.getString(R.string.error_fill_all_fields));

        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so all invalid fields are marked
     * through view.getError at once. Only the returned flag tells the caller whether the whole
     * form passed.
     */
    private boolean validateEditTexts(EditText edtFullName,
                                      EditText edtAddress,
                                      EditText edtPostalCode,
                                      EditText edtMobile,
                                      EditText edtPhone,
                                      EditText edtEmail) {
        // Overwritten by the first check, and after that only ever set to false.
        boolean validate = true;
        if (edtFullName.getText() == null || edtFullName.getText().toString().equals("")) {
            view.getError(edtFullName);
            validate = false;
        } else
            validate = true;

        if (edtAddress.getText() == null || edtAddress.getText().toString().equals("")) {
            view.getError(edtAddress);
            validate = false;
        }
        // The postal code must be exactly 10 characters. For example, "12345" fails on length, and
        // the characters themselves are not checked to be digits.
        if (edtPostalCode.getText() == null ||
                edtPostalCode.getText().toString().equals("") ||
                edtPostalCode.getText().toString().length() != 10) {
            view.getError(edtPostalCode);
            validate = false;
        }
        // The mobile must be 11 characters and start with "09", for example "09123456789".
        if (edtMobile.getText() == null ||
                edtMobile.getText().toString().equals("") ||
                edtMobile.getText().toString().length() != 11 ||
                !edtMobile.getText().toString().startsWith("09")) {
            view.getError(edtMobile);
            validate = false;
        }
        if (edtPhone.getText() == null || edtPhone.getText().toString().equals("")) {
            view.getError(edtPhone);
            validate = false;
        }
        // Email is checked only when something was typed, using the platform EMAIL_ADDRESS
        // pattern. An empty field passes.
        if (edtEmail.getText() != null
                && edtEmail.getText().toString().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            view.getError(edtEmail);
            validate = false;
        }

        return validate;
    }

    /**
     * Position 0 is the placeholder, so the state at index i of tblStatesList appears at spinner
     * position i + 1.
     */
    private void fillStateSpinner() {
        tblStatesList.clear();
        tblStatesList = model.getStates();
        List<String> spinner_list_state = new ArrayList<>();
        spinner_list_state.add(activity.getString(R.string.hint_choose_state_name));

        for (tbl_cities state : tblStatesList) {
            spinner_list_state.add(state.getName());
        }

        ArrayAdapter<String> stateAdapter =
                new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinner_list_state) {

                    // getView styles the closed spinner and getDropDownView styles the open list.
                    // The casts hold because both framework item layouts are TextViews.
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTypeface(typeface);
                        return view;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(typeface);
                        return view;
                    }

                };
        stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        view.fillStateSpinner(stateAdapter);
    }

    @Override
    public void onStateSpinnerSelectedChange(String name, Boolean initial) {
        // A new state makes the earlier city and delivery type invalid, so both are cleared before
        // the city spinner is rebuilt.
        deliveryTypeId = -1;
        tblCitiesList.clear();

        // With the state placeholder selected, the city spinner gets only its placeholder (id -2).
        // Choosing it leads to getDeliveryTypes(-2), which shows an empty list.
        if (name.equals(activity.getString(R.string.hint_choose_state_name))) {
            tblCitiesList.add(new tbl_cities(-2, activity.getString(R.string.hint_choose_city_name), -1));
            fillCitySpinner(tblCitiesList);
        } else {
            tblCitiesList.add(new tbl_cities(-2, activity.getString(R.string.hint_choose_city_name), -1));
            tblCitiesList.addAll(model.getCities(name));
            fillCitySpinner(tblCitiesList);

            if (!initial) {
                for (tbl_cities item : tblStatesList) {
                    if (item.getName().equals(name)) {
                        item.getCityid();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onCitySpinnerSelectedChange(String name) {
        deliveryTypeId = -1;

        // Any real city stores its name and marks a pending fetch before the network check. The
        // flag returns to 0 once the request is issued, but stays at 1 when offline so that
        // onFragmentShowed can retry.
        if (!name.equals(activity.getString(R.string.hint_choose_city_name))) {

            retrofit_city_name = name;
            initial_service = getDeliveryType_service;

            if (func.isNetworkAvailable()) {
                getDeliveryTypes(model.getCityId(name));
                initial_service = 0;
            } else
                view.onShowNetworkError();

        } else
            getDeliveryTypes(-2);
    }

    @Override
    public void onFragmentShowed() {
        // Repeats a fetch that was put off for lack of network, using the city name saved in
        // onCitySpinnerSelectedChange.
        if (initial_service == getDeliveryType_service) {
            getDeliveryTypes(model.getCityId(retrofit_city_name));
            initial_service = 0;
        }
    }

    @Override
    public void giftCheckBoxCheckedListener(Boolean isChecked) {
        // Only passes the checkbox state on. Whether the gift fields are included in the saved
        // data is decided separately, from presentCheckBox in onVerifyRelativeClicked.
        view.updateGiftEditTexStatus(isChecked);
    }

    /**
     * Unlike fillStateSpinner, this adds no placeholder itself, because
     * onStateSpinnerSelectedChange already puts it first in the list passed in.
     */
    private void fillCitySpinner(List<tbl_cities> tblCitiesList) {
        List<String> spinner_list_city = new ArrayList<>();
        for (tbl_cities city : tblCitiesList) {
            spinner_list_city.add(city.getName());
        }

        ArrayAdapter<String> cityAdapter =
                new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinner_list_city) {

                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTypeface(typeface);
                        return view;
                    }

                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(typeface);
                        return view;
                    }

                };
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        view.fillCitySpinner(cityAdapter);
    }

    private void getDeliveryTypes(int city_id) {

        // The id -2 stands for the city placeholder, so an empty list is shown instead of calling
        // the service.
        if (city_id != -2) {
            view.setProgress(true);

            // Sends the city id, the current factor's pricepure as text and the model's item ids.
            // The call runs on the io scheduler and its results arrive on the main thread.
            onCallBackRetrofitRx.askGetDeliveryTypes(city_id, "" + G.currentFactor.pricepure, model.getItemsIdList())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObDeliveryInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Timber.i("onSubscribe : " + d.isDisposed());
                        }

                        @Override
                        public void onNext(ObDeliveryInfo obDeliveryInfo) {
                            view.setProgress(false);
                            // On a code other than 200, the server's message is shown and the list
                            // on screen is left unchanged.
                            if (obDeliveryInfo.code != 200) {
                                view.showMessage(obDeliveryInfo.message);
                            } else {
                                obDeliveryTypeList = obDeliveryInfo.data.SendMethod;
                                setDeliveryTypes(obDeliveryTypeList);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The progress indicator is hidden on every outcome: onNext, onError
                            // and onComplete.
                            view.setProgress(false);
                            view.showMessage(activity.getString(R.string.error_retrofit));
                            Timber.i("onError : " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            view.setProgress(false);
                            Timber.i("onComplete");
                        }
                    });
        } else
            setDeliveryTypes(new ArrayList<>());

    }

    public void setDeliveryTypes(List<ObDeliveryType> obDeliveryInfo) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // A new adapter is built for each result, with this presenter as listener, so item clicks
        // reach onItemClicked.
        adapter = new DeliveryTypeAdapter(obDeliveryInfo, this);
        view.showList(adapter, linearLayoutManager);
    }

    public ArrayList<Integer> getStateAndCityId(Spinner stateSpinner, Spinner citySpinner) {

        // Gets the state id when the selected state name is found, then the city id when the
        // selected city name is found. For example, matches in both lists give [stateId, cityId].
        ArrayList<Integer> max = new ArrayList<>();

        for (tbl_cities item : tblStatesList) {
            if (item.getName().equals(stateSpinner.getSelectedItem().toString())) {
                max.add(item.getCityid());
                break;
            }
        }

        for (tbl_cities item : tblCitiesList) {
            if (item.getName().equals(citySpinner.getSelectedItem().toString())) {
                max.add(item.getCityid());
                break;
            }
        }

        return max;
    }

    public void getSavedData() {
        // The form is filled only when the model returns a saved address. Otherwise the fields are
        // left as they are.
        tbl_address address = model.getSavedInformation();

        if (address != null)
            view.fillFields(address);
    }

    @Override
    public void onItemClicked(int id) {
        // Later compared with each ObDeliveryType's postId in onVerifyRelativeClicked to pick the
        // name, description and price that are saved.
        deliveryTypeId = id;
    }

}
