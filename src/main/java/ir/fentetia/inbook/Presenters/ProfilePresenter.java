/*
 * Presents the user profile screen: it fetches the user's info, fills the spinner built from
 * G.MethodFamiliar, validates and posts edits, encodes a picked avatar image and logs out by
 * clearing stored values. The constructor creates the ProfileModel; onCreate must then run before
 * other calls, because it sets the activity and the injected Retrofit and helper objects, reads
 * the token from local storage and fills the spinner. Edited values are kept in fields so that a
 * save which found no network can be resent by onFragmentShowed, driven by the initial_service
 * marker. A successful save writes the values to local storage and sends the view back.
 */
package ir.fentetia.inbook.Presenters;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;
import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Engines.ImagePicker.FishBun;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Interfaces.Components.mvp.ProfileComponents;
import ir.fentetia.inbook.Interfaces.OnCallBackRetrofitRx;
import ir.fentetia.inbook.Models.Pojo.ObEditUserInfo;
import ir.fentetia.inbook.Models.Pojo.ObUserInfo;
import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.Models.ProfileModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Views.Adapters.GlideAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import timber.log.Timber;

public class ProfilePresenter implements ProfileComponents.PresenterOpsFromView, ProfileComponents.PresenterOpsFromModel {

    private Functions func ;
    /**
     * Read in onCreate from index 1 of local storage, and "" until then; every server call sends
     * it.
     */
    private String token = "" ;
    /**
     * Last values taken from the form, kept so that a pending save can be resent unchanged. avatar
     * stays "" until onViewOnResume encodes a picked image.
     */
    private String howKnowAboutUs ="",
            avatar ="",
            name="",
            birthDay="",
            email="",
            referralCode = "";
    ProfileComponents.ViewOpsFromPresenter view ;
    private  AppCompatActivity activity ;
    private OnCallBackRetrofitRx onCallBackRetrofitRx ;
    ProfileModel model ;
    /**
     * Set from a successful getUserInfo response and null until then; a successful save updates it
     * in place.
     */
    public User user ;

    public ProfilePresenter(ProfileComponents.ViewOpsFromPresenter view){
        this.view = view ;
        this.model = new ProfileModel(this) ;
    }

    public void onCreate(AppCompatActivity activity) {
        this.activity               = activity ;
        this.onCallBackRetrofitRx   = G.get(activity).getComponents().provideRetrofitCallBack() ;
        this.func                   = G.get(activity).getComponents().provideFunctions() ;
        this.token                  = func.loadFromLocalStorage().get(1);
        loadSpinner() ;
    }

    /**
     * Needs onCreate to have run, since the fetch uses the token and helpers that onCreate sets.
     */
    public void loadInitialData(){
        requestServerGetUserInfo();
    }

    /**
     * Pending-request marker: 0 means none, and postData_service (1) means a save is waiting to be
     * resent. getServerData_service (2) is set only while requestServerGetUserInfo runs and is
     * back to 0 when it returns, so onFragmentShowed never replays a user-info fetch.
     */
    public int initial_service      = 0 ;
    public int postData_service     = 1 ;
    public int getServerData_service = 2 ;

    private void requestServerGetUserInfo(){
        initial_service = getServerData_service ;
        if (func.isNetworkAvailable()) {
            view.onPresenterSetProgress(true);
            // Runs on io and delivers on the main thread; the progress indicator is cleared in
            // onError or onComplete.
            onCallBackRetrofitRx.askGetUserInfo(token)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObUserInfo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Timber.i("onSubscribe : %s", d.isDisposed());
                        }

                        @Override
                        public void onNext(@NonNull ObUserInfo responseBody) {
                            Timber.i("GetUserInfo code: " + responseBody.code + " " + responseBody.message);
                            // Code 200 stores the returned user for later edits and fills the
                            // form; any other code shows the server message.
                            if (responseBody.code == 200) {
                                user = responseBody.data.User ;
                                view.fillData(user);
                            } else {
                                view.onPresenterShowMessage(responseBody.message);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            view.onPresenterSetProgress(false);
                            Timber.i("onError : %s", e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
        } else {
            view.onShowNetworkError();
        }
        initial_service = 0 ;
    }

    private void loadSpinner() {
        // The typeface is loaded once and applied to both the closed spinner and its drop-down
        // rows, which are the adapter's TextViews. An empty G.MethodFamiliar leaves the spinner
        // unfilled and skips preselection.
        final Typeface typeface = ResourcesCompat.getFont(activity , R.font.sans_light);
        if (G.MethodFamiliar.size()>0){
            ArrayAdapter<String> dataAdapter =
                    new ArrayAdapter<String>(activity,
                            android.R.layout.simple_spinner_item, G.MethodFamiliar){
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTypeface(typeface);
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v =super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTypeface(typeface);
                            return v;
                        }
                    };
            dataAdapter.setDropDownViewResource
                    (android.R.layout.simple_spinner_dropdown_item);
            view.fillSpinner(dataAdapter);

            // set value registered in sharedPrefrences
            if(!func.loadFromLocalStorage().get(9).equals("")){
                for (int i=0 ; i<G.MethodFamiliar.size() ; i++){
                    if (G.MethodFamiliar.get(i).equals(func.loadFromLocalStorage().get(9))){
                        view.selectCustomSpinnerItem(G.MethodFamiliar.get(i));
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onPresenterSaveChanges(EditText edtName,EditText edtMobile,
                                       Button btnBirthDay,AppCompatSpinner spinnerHowKnowUs, EditText edtEmail ,
                                       EditText edtReferralCode) {
        // The form values are copied into fields and the marker set to postData_service only after
        // validation passes, so a save that finds no network can be resent later with the same
        // values. The avatar sent is whatever onViewOnResume last encoded, or "" if none.
        if (fieldsFilled(edtName,edtMobile,btnBirthDay,edtEmail ,edtReferralCode)){
            howKnowAboutUs  = spinnerHowKnowUs.getSelectedItem().toString() ;
            name            = String.valueOf(edtName.getText()) ;
            email           = String.valueOf(edtEmail.getText());
            referralCode    = String.valueOf(edtReferralCode.getText()) ;
            birthDay        = String.valueOf(btnBirthDay.getText()) ;
            initial_service = postData_service ;
            requestServerPostEditUserInfo(token, name, birthDay, howKnowAboutUs, avatar,email,referralCode );
        }
    }


    /**
     * Every check runs, so each failing field gets its own error at once instead of stopping at
     * the first. For example, an empty name with a birthday text containing x gives a field error,
     * a message and false. Email and referral code are not checked.
     */
    private boolean fieldsFilled(EditText edtName, EditText edtMobile,
                                  Button btnBirthDay, EditText edtEmail,
                                 EditText edtReferralCode) {
        boolean mResult = true ;
        String nameStr  = String.valueOf(edtName.getText()) ;
        String mobileStr = String.valueOf(edtMobile.getText()) ;
        if (nameStr.equals("")){
            edtName.setError(activity.getString(R.string.error_fill_this_fields));
            mResult     = false ;
        }
        if (mobileStr.equals("")){
            edtMobile.setError(activity.getString(R.string.error_fill_this_fields));
            mResult     = false ;
        }

        // Any "x" in the birthday button text fails validation; a date chosen in
        // showBirthDayDialog is built only from numbers and slashes, so it passes.
        if (String.valueOf(btnBirthDay.getText()).contains("x")){
            view.onShowMessage(activity.getString(R.string.error_date));
            mResult = false ;
        }

        return mResult;
    }

    @Override
    public void onBirthDayButtonClicked() {
        showBirthDayDialog();
    }

    @Override
    public void onFragmentShowed() {
        // Resends a save left pending for lack of network, clearing the marker first;
        // requestServerPostEditUserInfo sets it again if the network is still missing.
        if (initial_service  == postData_service){
            initial_service = 0 ;
            requestServerPostEditUserInfo(token, name,  birthDay, howKnowAboutUs, avatar,email,referralCode);
        }
    }

    @Override
    public void onViewOnResume() {
        func.log("onResume ProfileFragment");
        // Only a PICKER_STATUS of 2 shows and encodes the image at G.fishImage.path. The status is
        // reset to 0 on every resume either way, so a picked image is used once.
        if (G.PICKER_STATUS == 2) {
            G.PICKER_STATUS = 0;
            view.showImage(G.fishImage.path);
            imageToBase64(G.fishImage.path) ;
        }
        G.PICKER_STATUS = 0 ;
    }

    @Override
    public void onLogOutClicked() {
        // Each stored user value is overwritten with "" rather than removed, and the view then
        // goes back.
        func.saveInLocalStorage("TOKEN", "");
        func.saveInLocalStorage("FULL_NAME", "");
        func.saveInLocalStorage("MOBILE", "");
        func.saveInLocalStorage("BIRTHDAY", "");
        func.saveInLocalStorage("HOW_KNOW_ABOUT_US", "");
        func.saveInLocalStorage("AVATAR", "");
        func.saveInLocalStorage("USER_ID", "");
        func.saveInLocalStorage("WALLET", "");
        func.saveInLocalStorage("URL_RESERVE_ORDER","");
        func.saveInLocalStorage("EMAIL","");
        func.saveInLocalStorage("REFERRAL_CODE","");
        view.onPresenterNavigateUser(Frag.BACK_PRESSED);
    }

    private void showBirthDayDialog(){
        // The today button is hidden, years start at 1300, and dismissing does nothing.
        // onDateSelected passes the view the year, month and day numbers joined by slashes,
        // without zero padding.
        PersianDatePickerDialog picker = new PersianDatePickerDialog(activity)
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButtonVisible(false)
                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar) {
                        String date = persianCalendar.getPersianYear()+
                                "/"+
                                persianCalendar.getPersianMonth()+
                                "/"+ persianCalendar.getPersianDay() ;
                        view.onBirthDayResult(date);
                    }

                    @Override
                    public void onDismissed() {

                    }
                });

        picker.show();
    }

    private void imageToBase64(String filePath){
        // Decodes the file to a Bitmap, re-encodes it as JPEG at quality 100 and stores the Base64
        // text in avatar. The DEFAULT flag inserts line breaks. The next save sends this value.
        File imageFile = new File(filePath);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        Bitmap bm = BitmapFactory.decodeStream(fis);
        try {
            if (fis != null)
                fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        avatar = android.util.Base64.encodeToString(b, android.util.Base64.DEFAULT);
    }

    @Override
    public void onImageViewClicked() {
        // Starts the single-image album picker; this presenter handles a picked image only in
        // onViewOnResume, through G.PICKER_STATUS and G.fishImage.
        FishBun.with(activity)
                .setImageAdapter(new GlideAdapter())
                .setSelectedImages(new ArrayList<>())
                .setFishTag(FishTag.PICK_ONE)
                .startAlbum();
    }

    private void requestServerPostEditUserInfo(String userToken, String name, String birthDay,
                                               String HowKnowAboutUs, String avatar ,String email, String referralCode){
        if (func.isNetworkAvailable()) {
            initial_service = 0;
            view.onPresenterSetProgress(true);
            // The arguments follow the order askPostEditUserInfo takes, with avatar last, unlike
            // this method's own parameter order.
            onCallBackRetrofitRx.askPostEditUserInfo(userToken, name,
                            birthDay, HowKnowAboutUs,  email,referralCode,avatar)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ObEditUserInfo>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            Timber.i("onSubscribe : " + d.isDisposed());
                        }

                        @Override
                        public void onNext(@NonNull ObEditUserInfo responseBody) {
                            view.onPresenterSetProgress(false);
                            // Success needs both code 200 and data.getUser() equal to 1; code 200
                            // with any other value shows the not-saved hint.
                            if (responseBody.code == 200) {
                                if (responseBody.data.getUser() == 1){
                                    // This edits the user loaded by requestServerGetUserInfo,
                                    // when that fetch succeeded.
                                    if (user != null) {
                                        user.FullName       = name ;
                                        user.Birthday       = birthDay ;
                                        user.HowKnowAboutUs = HowKnowAboutUs ;
                                        user.Email          = email ;
                                        user.IntroduceCode  = referralCode ;
                                        view.fillData(user);
                                    }

                                    view.onShowMessage(activity.getString(R.string.hint_saved_successfully));
                                    // saveInSharedPreferences also sends the view back, so it runs
                                    // after the user and the message are updated.
                                    saveInSharedPreferences();
                                } else {
                                    view.onShowMessage(activity.getString(R.string.hint_not_saved));
                                }
                            } else {
                                view.onShowMessage(responseBody.message);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            view.onPresenterSetProgress(false) ;
                            view.onShowMessage(activity.getString(R.string.error_retrofit));
                            Timber.i("onError : " + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            view.onPresenterSetProgress(false);
                            Timber.i("onComplete");
                        }
                    });
        } else {
            // initial_service is left at postData_service on this path, so the save is resent when
            // the fragment is shown again, also after a retry that found no network.
            initial_service = postData_service;
            view.onPresenterNavigateUser(Frag.WARNING_INTERNET);
        }
    }

    private void saveInSharedPreferences() {
        // Writes the last submitted form values and the avatar under their storage keys; avatar is
        // written as "" if no image was picked. The view then leaves the screen.
        func.saveInLocalStorage("HOW_KNOW_ABOUT_US", howKnowAboutUs);
        func.saveInLocalStorage("FULL_NAME", name );
        func.saveInLocalStorage("BIRTHDAY",  birthDay);
        func.saveInLocalStorage("AVATAR", avatar);
        func.saveInLocalStorage("EMAIL", email);
        func.saveInLocalStorage("REFERRAL_CODE", referralCode);
        view.onBackPressed();
    }
}
