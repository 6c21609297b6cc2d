/*
 * Base for the picker screens: onCreate gives each subclass the shared Fishton instance, so
 * settings and selection are readable from onCreate onward.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.os.Bundle;

import ir.fentetia.inbook.Engines.ImagePicker.Fishton;

public abstract class PickerBaseFragment extends BaseFragment {
    protected Fishton fishton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fishton = Fishton.getInstance();
    }

}
