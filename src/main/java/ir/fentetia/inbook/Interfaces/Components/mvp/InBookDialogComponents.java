package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Utility.InBookDialogKind;

/**
 * Contracts for a custom dialog: a button tap goes to the presenter, which closes the dialog,
 * opens a link, shows a message or asks the view to act on a kind.
 */
public interface InBookDialogComponents {
    interface ViewOpsFromPresenter {
        void onPresenterShowMessage(String message);

        void onPresenterCloseDialog();

        void onPresenterDoThing(InBookDialogKind kind);

        void onPresenterOpenLink(String link);
    }

    interface PresenterOpsFromView {
        /**
         * Two kinds are passed: the dialog's own kind and the action kind of the tapped button.
         */
        void onViewButtonClicked(InBookDialogKind kind, InBookDialogKind actionKind);
    }
}
