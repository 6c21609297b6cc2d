/*
 * Keeps only the presenter it is given at construction and adds no operations of its own.
 */
package ir.fentetia.inbook.Models;

import ir.fentetia.inbook.Interfaces.Components.mvp.ProfileComponents;
import ir.fentetia.inbook.Presenters.ProfilePresenter;

public class ProfileModel implements ProfileComponents.ModelOpsFromPresenter {

    ProfilePresenter presenter;
    public ProfileModel(ProfilePresenter presenter){
        this.presenter = presenter;
    }
}
