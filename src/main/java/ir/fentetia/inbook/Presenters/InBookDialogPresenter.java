/*
 * Runs the shared dialog. onCreate keeps the ObInBookDialog that describes the buttons. Each
 * button press, given as the button's configured kind plus which button was pressed, is turned
 * into a view action: report an action, open that button's link, or close. onCreate must run
 * before a link button is handled, because the links are read from the stored dialog.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.InBookDialogComponents;
import ir.fentetia.inbook.Models.Pojo.ObInBookDialog;
import ir.fentetia.inbook.Utility.InBookDialogKind;

public class InBookDialogPresenter implements InBookDialogComponents.PresenterOpsFromView {

    // view
    InBookDialogComponents.ViewOpsFromPresenter view;

    // activity
    private Activity activity;

    // functions
    private Functions func;

    // params
    ObInBookDialog obDialog;

    public InBookDialogPresenter(InBookDialogComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    public void onCreate(AppCompatActivity activity , ObInBookDialog obDialog){
        this.activity = activity;
        this.obDialog = obDialog;
        func = G.get(activity).getComponents().provideFunctions();
    }

    @Override
    public void onViewButtonClicked(InBookDialogKind kind, InBookDialogKind action_kind) {
        // kind is the kind configured for the pressed button (kindPositive, kindNegative or
        // kindNormal), and action_kind says which button it was. For example, the VPN dialog's
        // normal button has kind CLOSE, so pressing it only closes the dialog.
        switch (kind){
            case DO_THING:
                switch (action_kind){
                    case POSITIVE:
                        // DO_THING only reports which button was pressed; the view decides what
                        // the action does.
                        view.onPresenterDoThing(InBookDialogKind.DO_SOMETHING_POSITIVE);
                        break;
                    case NEGATIVE:
                        view.onPresenterDoThing(InBookDialogKind.DO_SOMETHING_NEGATIVE);
                        break;
                    case NORMAL:
                        view.onPresenterDoThing(InBookDialogKind.DO_SOMETHING_NORMAL);
                        break;
                }
                break;
            case OPEN_LINK:
                switch (action_kind){
                    case POSITIVE:
                        // Each button opens its own link from the stored dialog object.
                        view.onPresenterOpenLink(obDialog.linkPositive);
                        break;
                    case NEGATIVE:
                        view.onPresenterOpenLink(obDialog.linkNegative);
                        break;
                    case NORMAL:
                        view.onPresenterOpenLink(obDialog.linkNormal);
                        break;
                }
                break;
            case CLOSE:
                // CLOSE ignores which button was pressed.
                view.onPresenterCloseDialog();
                break;
        }
    }
}
