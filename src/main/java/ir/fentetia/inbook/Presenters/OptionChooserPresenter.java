/*
 * Presenter for a screen where the user picks one item of an option. onCreate must run first: it
 * builds the model, registers itself with it, and loads the items for G.currentItem and the given
 * option. onViewGetData sends the list and any item already flagged as selected to the view.
 * onViewOptionItemChoose moves the isselected flag to the tapped item. onViewSubmit has the model
 * save the choice and moves to the item preview, or shows an error when nothing was chosen.
 */
package ir.fentetia.inbook.Presenters;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.OptionChooserComponents;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Models.OptionChooserModel;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;

import java.util.List;

public class OptionChooserPresenter implements OptionChooserComponents.PresenterOpsFromView,OptionChooserComponents.PresenterOpsFromModel {
    OptionChooserComponents.ViewOpsFromPresenter view;
    OptionChooserModel model;
    //fields for run time and send to model,for save data
    AppCompatActivity activity;
    Functions func;
    /**
     * Loaded once in onCreate; its items' isselected flags are changed in place by
     * onViewOptionItemChoose and handed to the model on submit.
     */
    List<tbl_option_item> optionItemsList;
    tbl_option obOption;

    public OptionChooserPresenter(OptionChooserComponents.ViewOpsFromPresenter view){
        this.view=view;
    }

    public void onCreate(AppCompatActivity activity, tbl_option option) {
        this.activity=activity;
        obOption=option;
        model=new OptionChooserModel(activity);
        model.setPresenter(this);
        func=G.get(activity).getComponents().provideFunctions();
        optionItemsList=model.onPresenterGetOptionItems(G.currentItem,obOption);

    }

    @Override
    public void onViewGetData() {
        tbl_option_item optionItem=null;
        List<tbl_option_item> list=null;

        // A null or empty list reaches the view as null, not as an empty list. With no flagged
        // item the selection is null; with several flagged items the last one in the list wins,
        // since the loop does not break.
        if(optionItemsList!=null){
            if(optionItemsList.size()>0) {
                list=optionItemsList;
                for(tbl_option_item item:optionItemsList){
                    if(item.isselected)
                        optionItem=item;
                }
            }
        }

        view.onPresenterSetData(list);
        view.onPresenterSetSelectedOptionItem(optionItem);

    }

    @Override
    public void onViewOptionItemChoose(tbl_option_item optionItem) {
        // Clearing every flag before setting the chosen one leaves the chosen item as the only
        // flagged one, as long as it belongs to the held list.
        for (tbl_option_item item:optionItemsList){
            item.isselected=false;
        }
        optionItem.isselected=true;
        view.onPresenterSetSelectedOptionItem(optionItem);
    }

    @Override
    public void onViewSubmit(tbl_option_item chosen) {
        // A null choice means the user picked nothing, so nothing is saved and the screen stays.
        if(chosen!=null) {
            model.onPresenterSaveOptionFeatures(chosen,optionItemsList,obOption);
            view.onPresenterNavigateUser(Frag.ITEM_PREVIEW);
        }else{
            view.onPresenterShowMessage(activity.getString(R.string.error_no_option_choose));
        }
    }
}
