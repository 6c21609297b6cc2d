/*
 * Keeps the view passed at construction and, after onCreate, the activity and the Functions helper
 * taken from the G component graph for the virtual album screen.
 */
package ir.fentetia.inbook.Presenters;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.VirtualAlbumComponents;

public class VirtualAlbumPresenter implements VirtualAlbumComponents.PresenterOpsFromView, VirtualAlbumComponents.PresenterOpsFromModel {

    private Activity activity;
    private Functions func;
    VirtualAlbumComponents.ViewOpsFromPresenter view;

    public VirtualAlbumPresenter(VirtualAlbumComponents.ViewOpsFromPresenter view) {
        this.view = view;
    }

    /**
     * Call before using func; until then it and activity stay null.
     */
    public void onCreate(AppCompatActivity activity) {
        this.activity = activity;
        func = G.get(activity).getComponents().provideFunctions();
    }

}
