/*
 * Stores the delivery details of the current order and answers location lookups from tbl_cities,
 * where rows with parentid 1 are states and other rows hang under a state through a parentid
 * holding that state's cityid. saveInformation keeps the address table to a single row and links
 * it, with the post price, to G.currentFactor. getItemsIdList writes the item ids of that factor
 * as a bracketed list.
 */
package ir.fentetia.inbook.Models;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.query.Condition;
import com.orm.query.Select;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Interfaces.Components.mvp.DeliverInfoComponents;
import ir.fentetia.inbook.Models.Database.tbl_address;
import ir.fentetia.inbook.Models.Database.tbl_cities;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Presenters.DeliveryInfoPresenter;

import java.util.List;

public class DeliveryInfoModel implements DeliverInfoComponents.ModelOpsFromPresenter {

    private AppCompatActivity activity;
    private DeliveryInfoPresenter presenter;

    public DeliveryInfoModel(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setPresenter(DeliveryInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean saveInformation(int stateId, int cityId, boolean isPresent, String address, String province, String city, String postalCode, String presentComment, String email, String mobile, String phone, int postWayId, String postName, String postDescription, long postPrice, String fullName, String presentName, String description) {
        try {
            // All earlier address rows are removed first, so the table holds only the row saved
            // below and first() returns it.
            tbl_address.deleteAll(tbl_address.class);
            double latitude = 12.012;
            double longitude = 35.025;
            tbl_address address_obj = new tbl_address(1, stateId, cityId, latitude, longitude, isPresent, address, province, city, postalCode, presentComment, email, mobile, phone, postWayId, postName, postPrice, postDescription, fullName, presentName, description);
            address_obj.save();
            // The row is read back to get its stored tbladdressid for the factor; any exception in
            // these steps makes the method return false instead of propagating.
            tbl_address add = Select.from(tbl_address.class).first();
            G.currentFactor.addressid = add.getTbladdressid();
            G.currentFactor.pricepost = postPrice;
            G.currentFactor.save();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public List<tbl_cities> getStates() {
        return Select.from(tbl_cities.class).where(Condition.prop("parentid").eq(1)).list();
    }

    @Override
    public List<tbl_cities> getCities(String stateName) {
        // The state is matched by name among parentid 1 rows, then its cityid selects the cities
        // whose parentid equals it.
        tbl_cities state = Select.from(tbl_cities.class).where(Condition.prop("name").eq(stateName), Condition.prop("parentid").eq(1)).first();
        int id = state.getCityid();
        return Select.from(tbl_cities.class).where(Condition.prop("parentid").eq(id)).list();
    }

    @Override
    public tbl_address getSavedInformation() {
        return Select.from(tbl_address.class).first();
    }

    @Override
    public int getCityId(String cityName) {
        // Excluding parentid 1 keeps a state with the same name from matching.
        tbl_cities city = Select.from(tbl_cities.class).where(Condition.prop("name").eq(cityName), Condition.prop("parentid").notEq(1)).first();
        return city.cityid;
    }

    @Override
    public String getItemsIdList() {
        List<tbl_item> items = Select.from(tbl_item.class).where(Condition.prop("factorid").eq(G.currentFactor.getId())).list();
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        // Appends every itemid of the current factor, gift rows included; a comma follows each
        // element but the last, so ids 4, 9, 4 give "[4,9,4]" and no rows give "[]".
        for (int i=0; i<items.size(); i++) {
            sb.append(items.get(i).itemid);
            if(items.size() - i > 1)
                sb.append(",");
        }
        sb.append("]");
        return sb.toString();
    }
}
