/*
 * Lets the user pick one item of an option taken from G.currentOptions at the INTENT_POSITION
 * argument. Items load into a horizontal list. Tapping one asks the presenter, which calls
 * onPresenterSetSelectedOptionItem to show its image and its name with the price. Confirm submits
 * the last selected item to the presenter. When the presenter reports ITEM_PREVIEW, the fragment
 * steps back one screen.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Classes.ItemClickSupport;
import ir.fentetia.inbook.CustomViews.TouchImageView;
import ir.fentetia.inbook.Interfaces.Components.mvp.OptionChooserComponents;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.Presenters.OptionChooserPresenter;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Frag;
import ir.fentetia.inbook.Views.Adapters.OptionItemsRvAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class OptionChooserFragment extends BaseFragment implements OptionChooserComponents.ViewOpsFromPresenter {

    private TouchImageView ivSelected;
    private RecyclerView rvOptionItems;
    private Button btnConfirm;
    private TextView txtSelected;

    OptionChooserPresenter presenter;
    Functions func;
    tbl_option obOption;
    /**
     * Last item the presenter confirmed as selected; null until the first selection.
     */
    tbl_option_item obOptionItemSelected;
    OptionItemsRvAdapter optionItemsRvAdapter;

    private ViewGroup layout;

    public static OptionChooserFragment newInstance() {
        return new OptionChooserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            int position = getArguments().getInt("INTENT_POSITION");
            // Without arguments obOption stays null and is handed to the presenter as null.
            obOption = G.currentOptions.get(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_option_chooser, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new OptionChooserPresenter(this);
        presenter.onCreate((AppCompatActivity) getActivity(), obOption);

        // func is obtained before any presenter callback can toast.
        func = G.get(getActivity()).getComponents().provideFunctions();

        define();
        onViewEventHandler();
        // The click listener looks up optionItemsRvAdapter only when a row is tapped, so creating
        // the adapter after the listeners is fine.
        refreshAdapter();

        presenter.onViewGetData();
    }

    private void define() {
        ivSelected = layout.findViewById(R.id.ivSelected);
        rvOptionItems = layout.findViewById(R.id.rvOptionItems);
        btnConfirm = layout.findViewById(R.id.btnConfirm);
        txtSelected = layout.findViewById(R.id.txtSelected);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rvOptionItems.setLayoutManager(manager);

        // The selection label starts empty until an item is chosen.
        txtSelected.setText("");
    }

    private void onViewEventHandler() {
        // Turns the tapped position into the item object via the adapter before handing it to the
        // presenter.
        ItemClickSupport.addTo(rvOptionItems).setOnItemClickListener((recyclerView, position, v) -> presenter.onViewOptionItemChoose(optionItemsRvAdapter.getItem(position)));

        // Submits whatever is stored at tap time, which is null if nothing was selected yet.
        btnConfirm.setOnClickListener(v -> presenter.onViewSubmit(obOptionItemSelected));
    }

    private void refreshAdapter() {
        optionItemsRvAdapter = new OptionItemsRvAdapter(new ArrayList<>(), getActivity());
        rvOptionItems.setAdapter(optionItemsRvAdapter);
    }

    @Override
    public void onPresenterShowMessage(String message) {
        func.toast(message);
    }

    @Override
    public void onPresenterSetData(List<tbl_option_item> obOptionItems) {
        // A null or empty list leaves the adapter untouched; otherwise items are appended to any
        // already there.
        if(obOptionItems != null && obOptionItems.size() > 0) {
            optionItemsRvAdapter.addAll(obOptionItems);
            optionItemsRvAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPresenterSetSelectedOptionItem(tbl_option_item obOptionItem) {
        // A null item is ignored, and the previous selection and label stay as they were.
        if(obOptionItem != null) {
            obOptionItemSelected = obOptionItem;
            // Shows the placeholder while the image loads and the warning drawable if loading
            // fails.
            Glide.with(getActivity())
                    .load(obOptionItem.imageurl)
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.drawable.ic_temp_item)
                                    .error(R.drawable.ic_warning)
                    )
                    .into(ivSelected);
            String price = "";
            // A price of 0 shows only the name. Any other price is added after a dash, formatted
            // by func.spacer and followed by the currency label.
            if(obOptionItem.price != 0)
                price = " - " + func.spacer(obOptionItem.price + "") + " " + getString(R.string.action_currency);
            String selected = obOptionItem.name + price;
            txtSelected.setText(selected);
        }
    }

    @Override
    public void onPresenterNavigateUser(Frag frag) {
        Bundle bundle = new Bundle();
        switch (frag) {
            case ITEM_PREVIEW:
                // Returning to the item preview is done by stepping back one screen rather than
                // opening a new fragment.
                navigationPresenter.setBackPressed(1);
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_option_chooser;
    }

}
