/*
 * Shows tbl_option entries, one row_option_item row per entry. Each row shows the option title,
 * the name of its selected choice, a cost line and the selected choice's image. The cost is
 * formatted through the Functions helper taken from G in the constructor, and images are loaded
 * with Glide using a fixed placeholder. The list passed in is held by reference; the add, addAll,
 * remove and clear methods change it and then notify the RecyclerView.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Models.Database.tbl_option;
import ir.fentetia.inbook.R;

import java.util.List;

public class OptionsRvAdapter extends RecyclerView.Adapter<OptionsRvAdapter.ViewHolder> {


    /**
     * The same list object the caller passed in; changes made through this adapter reach the
     * caller.
     */
    List<tbl_option> myList;
    Context mContext;

    Functions func;


    public OptionsRvAdapter(List<tbl_option> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;

        // Resolved once here and used by onBindViewHolder to format the selected price.
        func = G.get(mContext).getComponents().provideFunctions();
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_item, parent, false);
        return new ViewHolder(row);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // Indexes myList directly, so the position must be below getItemCount().
        final tbl_option item = myList.get(position);

        holder.txtOptionName.setText(item.title);

        // Shows the selected choice, not the option's own title.
        holder.txtOptionItemName.setText(item.selectedname);

        // Stays empty when selectedprice is zero or less, which also clears text from a recycled
        // row.
        String price = "";
        if (item.selectedprice > 0) {
            // For selectedprice 12000 the text is the cost hint, a space, spacer("12000"), a
            // space, and the currency label.
            price = mContext.getString(R.string.hint_cost) + " " +
                    func.spacer(item.selectedprice + "") + " " + mContext.getString(R.string.action_currency);
        }
        holder.txtOptionItemCost.setText(price);


        // The same drawable serves as placeholder while loading and as the error image, so the row
        // always shows an image. These options are built again on each bind.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_temp_item)
                .error(R.drawable.ic_temp_item);

        // Loading into the holder's ImageView replaces any earlier Glide request for that view, so
        // a recycled row does not get the previous item's image.
        Glide.with(mContext).load(item.selectedimageurl).apply(requestOptions).into(holder.ivOption);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(tbl_option item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<tbl_option> items) {
        myList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes by equality, so position only tells notifyItemRemoved which row to animate.
     */
    public void remove(tbl_option item, int position) {
        myList.remove(item);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    public tbl_option getItem(int position) {
        return myList.get(position);
    }

    /**
     * Caches the row's views once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtOptionName, txtOptionItemName, txtOptionItemCost;

        ImageView ivOption;


        ViewHolder(View itemView) {
            super(itemView);

            txtOptionName = itemView.findViewById(R.id.txtOptionName_row);

            txtOptionItemName = itemView.findViewById(R.id.txtOptionItemName_row);

            txtOptionItemCost = itemView.findViewById(R.id.txtOptionItemCost_row);

            ivOption = itemView.findViewById(R.id.ivOption_row);
        }
    }
}
