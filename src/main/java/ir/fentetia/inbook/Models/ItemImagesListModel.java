/*
 * Holds the activity and the item-images-list presenter for that screen's model side; it defines
 * no data operations beyond storing these two references through its constructor and setPresenter.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Interfaces.Components.mvp.ItemImagesListComponents;
import ir.fentetia.inbook.Presenters.ItemImagesListPresenter;

public class ItemImagesListModel implements ItemImagesListComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    private ItemImagesListPresenter presenter;

    public ItemImagesListModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(ItemImagesListPresenter presenter) {
        this.presenter = presenter;
    }
}
