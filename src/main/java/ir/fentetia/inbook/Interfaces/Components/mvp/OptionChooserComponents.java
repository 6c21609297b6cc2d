/*
 * Contracts for choosing one option value for an item. The view asks for data, picks an option
 * item and submits. The presenter shows the option items, marks the chosen one, shows messages and
 * navigates. The model loads option items for an item and option, and saves the chosen one with
 * the full list and option.
 */
package ir.fentetia.inbook.Interfaces.Components.mvp;

import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public interface OptionChooserComponents {
    interface PresenterOpsFromView {
        void onViewGetData();

        void onViewSubmit(tbl_option_item chosen);

        void onViewOptionItemChoose(tbl_option_item optionItem);
    }

    interface ModelOpsFromPresenter {
        List<tbl_option_item> onPresenterGetOptionItems(tbl_item item, tbl_option chosenOption);

        /**
         * Receives the chosen item, the whole list and the option together, so the model can store
         * the choice against all alternatives at once.
         */
        void onPresenterSaveOptionFeatures(tbl_option_item currentOptionItem, List<tbl_option_item> listOptionItems, tbl_option currentOption);
    }

    interface ViewOpsFromPresenter {
        void onPresenterSetData(List<tbl_option_item> objects);

        void onPresenterShowMessage(String message);

        void onPresenterNavigateUser(Frag frag);

        void onPresenterSetSelectedOptionItem(tbl_option_item optionItem);
    }

    interface PresenterOpsFromModel {
    }
}
