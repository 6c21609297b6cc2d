/*
 * Supplies the archived factors for their list screen. Its single query returns every tbl_factor
 * row whose isarchived column is "1", which is how a factor saved with isarchived set to true is
 * stored.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Interfaces.Components.mvp.OldFactorsListComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Presenters.OldFactorsListPresenter;

import java.util.List;

public class OldFactorsListModel implements OldFactorsListComponents.ModelOpsFromPresenter {
    private OldFactorsListPresenter presenter;
    private AppCompatActivity activity;

    public OldFactorsListModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(OldFactorsListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<tbl_factor> onPresenterGetArchivedFactors() {
        return Select.from(tbl_factor.class).where(Condition.prop("isarchived").eq("1")).list();
    }
}
