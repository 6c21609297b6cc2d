/*
 * Profile screen contract; the model interfaces declare nothing. The presenter fills the view with
 * a User, a spinner adapter, birthday text and an image path. For saving, the view passes its
 * input widgets themselves to onPresenterSaveChanges, so the presenter receives the widgets rather
 * than extracted strings.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatSpinner;

import ir.fentetia.inbook.Models.Pojo.User;
import ir.fentetia.inbook.Utility.Frag;

public interface ProfileComponents
{
    interface ViewOpsFromPresenter
    {

        void onPresenterSetProgress(Boolean isShow);

        void onBirthDayResult(String birthDay);

        void fillData(User user);

        void fillSpinner(ArrayAdapter<String> adapter);

        /**
         * Declared next to onPresenterShowMessage with the same String parameter; an implementer
         * must provide both.
         */
        void onShowMessage(String message);

        void onPresenterShowMessage(String message);

        void onShowNetworkError();

        void onBackPressed();

        void selectCustomSpinnerItem(String item);

        void onPresenterNavigateUser(Frag frag);

        void showImage(String imagePath);

    }

    interface PresenterOpsFromView
    {
        void onBirthDayButtonClicked();

        void onFragmentShowed();

        void onViewOnResume();

        void onPresenterSaveChanges(EditText edtName, EditText edtMobile, Button btnBirthDay, AppCompatSpinner
                spinnerHowKnowUs, EditText edtEmail, EditText edtReferralCode);

        void onLogOutClicked();

        void onImageViewClicked();
    }

    interface ModelOpsFromPresenter
    {

    }

    interface PresenterOpsFromModel
    {

    }
}
