/*
 * Builds the side-drawer menu. It shows or hides entries based on values read through
 * Functions.loadFromLocalStorage, and turns each entry click into a MenuItems value passed to the
 * host activity, which must implement OnSlidingMenuFragmentListener. setUp attaches an
 * ActionBarDrawerToggle whose home-item handler opens or closes the drawer on the right edge.
 * Views and func are bound in onActivityCreated before setSignStatus and the click handlers run.
 */
package ir.fentetia.inbook.Views.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.MenuItems;

public class SlidingMenuFragment extends Fragment {

    private ViewGroup layout;
    /**
     * Each layout is one menu entry. setSignStatus decides which entries are visible, except the
     * about-us, collage and social-network entries, which it never changes.
     */
    private LinearLayout layPersonalInfo, layLogIn, layAboutUs, layOrders, layCollage, layLogOut, laySocialNetworks, layLottery, layReserveOrder, layCustomersClub;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_sliding_menu, container, false);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: define binds the views and func that setSignStatus reads, and the
        // handlers attach to those same views.
        define();
        setSignStatus();
        viewEventHandler();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity serves as the listener, and any other host makes attach fail with a
        // RuntimeException.
        if (context instanceof OnSlidingMenuFragmentListener)
            mListener = (OnSlidingMenuFragmentListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnAccountingMainFragmentInteractionListener");
    }

    public void setUp(DrawerLayout drawerLayout, Toolbar toolbar) {
        my_drawer_layout = drawerLayout;

        drawertoogle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                // The home item toggles the right-edge drawer, closing it when open and opening it
                // when closed; the method still returns false, which reports the item as not
                // handled.
                if (item != null && item.getItemId() == android.R.id.home) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT))
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    else
                        drawerLayout.openDrawer(Gravity.RIGHT);

                }
                return false;
            }
        };

    }

    private ActionBarDrawerToggle drawertoogle;
    private DrawerLayout my_drawer_layout;
    private Functions func;

    private OnSlidingMenuFragmentListener mListener;
    private void define() {
        layPersonalInfo = layout.findViewById(R.id.layPersonalInfo_menu);
        layLogIn = layout.findViewById(R.id.layLogIn);
        layAboutUs = layout.findViewById(R.id.layAboutUs_menu);
        layOrders = layout.findViewById(R.id.layOrders_menu);
        layCollage = layout.findViewById(R.id.layCollage_menu);
        laySocialNetworks = layout.findViewById(R.id.laySocialNetworks_menu);
        layLogOut = layout.findViewById(R.id.layLogOut);
        layLottery = layout.findViewById(R.id.layLottery_menu);
        layReserveOrder = layout.findViewById(R.id.layReservedOrder_menu);
        layCustomersClub = layout.findViewById(R.id.layCustomersClub_menu);

        //get global variable
        func = G.get(getActivity()).getComponents().provideFunctions();
    }

    /**
     * Public and callable again after onActivityCreated; each call recomputes visibility from the
     * stored values, and it needs define to have bound the views and func first.
     */
    public void setSignStatus() {
        String userName = func.loadFromLocalStorage().get(1);
        // Positions 1, 14 and 15 of the loaded list drive the user, lottery and reserve entries,
        // and an empty string hides the matching item.
        String lotteryValue= func.loadFromLocalStorage().get(14);
        String reserveValue= func.loadFromLocalStorage().get(15);

        if (lotteryValue.equals(""))
            layLottery.setVisibility(View.GONE);
        else
            layLottery.setVisibility(View.VISIBLE);

        if (reserveValue.equals(""))
            layReserveOrder.setVisibility(View.GONE);
        else
            layReserveOrder.setVisibility(View.VISIBLE);

        // An empty stored user name counts as signed out, which hides personal info, logout,
        // customers club and orders and shows login; any other value shows the opposite set.
        if (userName.equals("")) {
            layPersonalInfo.setVisibility(View.GONE);
            layLogOut.setVisibility(View.GONE);
            layLogIn.setVisibility(View.VISIBLE);

            layCustomersClub.setVisibility(View.GONE);
            layOrders.setVisibility(View.GONE);
        } else {
            layPersonalInfo.setVisibility(View.VISIBLE);
            layLogOut.setVisibility(View.VISIBLE);
            layLogIn.setVisibility(View.GONE);

            layCustomersClub.setVisibility(View.VISIBLE);
            layOrders.setVisibility(View.VISIBLE);
        }

    }

    private void viewEventHandler() {
        layPersonalInfo.setOnClickListener(view -> onButton(MenuItems.Profile));
        layLogIn.setOnClickListener(view -> onButton(MenuItems.Login));
        layAboutUs.setOnClickListener(view -> onButton(MenuItems.AboutUs));
        layOrders.setOnClickListener(view -> onButton(MenuItems.LastOrders));
        layCollage.setOnClickListener(view -> onButton(MenuItems.Collage));
        laySocialNetworks.setOnClickListener(view -> onButton(MenuItems.SocialNetworkDownload));
        layLottery.setOnClickListener(view -> onButton(MenuItems.Lottery));
        layReserveOrder.setOnClickListener(view -> onButton(MenuItems.ReserveOrder));
        layLogOut.setOnClickListener(view -> onButton(MenuItems.Logout));
        layCustomersClub.setOnClickListener(view -> onButton(MenuItems.CustomersClub));
    }

    /**
     * Only the MenuItems value is passed on, and the host decides what to open for it.
     */
    private void onButton(MenuItems item) {
        // check that a listener is attached
        if (mListener != null) {
            // notify main activity
            mListener.onSlidingMenuClicked(item);
        }
    }



    /**
     * Implemented by the hosting activity to receive the tapped menu entry.
     */
    public interface OnSlidingMenuFragmentListener {
        void onSlidingMenuClicked(MenuItems item);
    }
}
