package ir.fentetia.inbook.Classes;

import android.content.Context;

import com.orm.SugarApp;

import ir.fentetia.inbook.Interfaces.Components.dagger.BaseComponents;
import ir.fentetia.inbook.Interfaces.Components.dagger.DaggerBaseComponents;
import ir.fentetia.inbook.Models.Database.tbl_factor;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.Modules.ContextModule;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The Application: Sugar ORM (through SugarApp), the Dagger component, and the state the screens
 * share while an order is being put together.
 */
public class G extends SugarApp {

    private BaseComponents components;

    /** The open order; set by MainPresenter at start. */
    public static tbl_factor currentFactor;
    /** The order on the payment screen. */
    public static tbl_factor paymentFactor;
    /** The item being ordered and its photos and options. */
    public static tbl_item currentItem;
    public static ArrayList<tbl_image> currentImages = new ArrayList<>();
    public static List<tbl_option> currentOptions = new ArrayList<>();
    /** The collage cell being filled. */
    public static tbl_image collageTemp;
    /** The photo the picker returned in one-photo mode. */
    public static tbl_image fishImage;
    /** 0 nothing picked, 1 the picker was left, 2 photos were picked. */
    public static int PICKER_STATUS = 0;
    /** "How did you hear about us" choices, from the server's base info. */
    public static List<String> MethodFamiliar = new ArrayList<>();
    /** Whether chosen photos may be edited, from the server's base info. */
    public static boolean IsEditable = false;
    public static boolean IS_AFTER_VIRTUALIZATION = false;

    public static G get(Context context) {
        return (G) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Timber.treeCount() == 0)
            Timber.plant(new Timber.DebugTree());
    }

    public BaseComponents getComponents() {
        if (components == null)
            components = DaggerBaseComponents.builder().contextModule(new ContextModule(this)).build();
        return components;
    }
}
