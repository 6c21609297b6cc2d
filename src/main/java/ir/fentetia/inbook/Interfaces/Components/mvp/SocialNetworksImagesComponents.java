/*
 * The view passes clicks as Click values to the presenter, whose only call back to the view is a
 * message.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Utility.Click;

public interface SocialNetworksImagesComponents
{
    interface ViewOpsFromPresenter
    {
        void onPresenterShowMessage(String message);
    }

    interface PresenterOpsFromView
    {
        void onViewButtonClicked(Click click);
    }
}
