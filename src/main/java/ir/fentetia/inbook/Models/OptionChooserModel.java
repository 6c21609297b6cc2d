/*
 * Lets the user pick one item for an option of a cached item and records the choice. Option items
 * are fetched by the cached item's row id and the option's idoption. Saving clears isselected on
 * the other listed items and saves the chosen item. It then copies that item's details onto the
 * option row and saves the option.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Interfaces.Components.mvp.OptionChooserComponents;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Presenters.OptionChooserPresenter;

import java.util.List;

public class OptionChooserModel implements OptionChooserComponents.ModelOpsFromPresenter {

    OptionChooserPresenter presenter;
    AppCompatActivity activity;

    public OptionChooserModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(OptionChooserPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public List<tbl_option_item> onPresenterGetOptionItems(tbl_item currentItem, tbl_option currentOption) {
        // The item is matched by its database row id, but the option is matched by its idoption
        // field rather than its row id.
        return Select.from(tbl_option_item.class)
                .where(Condition.prop("iditemcached").eq(currentItem.getId()), Condition.prop("idoption").eq(currentOption.idoption)).list();
    }

    @Override
    public void onPresenterSaveOptionFeatures(tbl_option_item currentOptionItem, List<tbl_option_item> listOptionItems, tbl_option currentOption) {
        for (tbl_option_item optionItem : listOptionItems) {
            if (optionItem.getId() != currentOptionItem.getId()) {
                optionItem.isselected = false;
                optionItem.save();
            }
        }

        // The chosen item's isselected is not set here; whatever the caller put on it is saved.
        currentOptionItem.save();

        // The option keeps its own copy of the chosen item's details, so the selection can be read
        // from the option row alone.
        currentOption.selectedname = currentOptionItem.name;
        currentOption.selectedimageurl = currentOptionItem.imageurl;
        currentOption.selecteddescription = currentOptionItem.description;
        currentOption.selectedid = currentOptionItem.idoptionitem;
        currentOption.selectedprice = currentOptionItem.price;

        currentOption.save();
    }
}
