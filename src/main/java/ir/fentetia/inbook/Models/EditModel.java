/*
 * Holds the activity and the edit presenter for the edit screen's model side; it defines no data
 * operations and only stores these two references through the constructor and setPresenter.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Interfaces.Components.mvp.EditComponents;
import ir.fentetia.inbook.Presenters.EditPresenter;

public class EditModel implements EditComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    private EditPresenter presenter;

    public EditModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(EditPresenter presenter) {
        this.presenter = presenter;
    }
}
