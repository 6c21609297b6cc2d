/*
 * Shows tbl_option_item entries, one row_option_item_item row per entry, with a name, a price and
 * an image. onBindViewHolder formats the price through the Functions helper taken from G in the
 * constructor, and loads the image with Glide. The list given to the constructor is held by
 * reference; add, addAll, remove and clear change it and then refresh the RecyclerView.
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
import ir.fentetia.inbook.Models.Database.tbl_option_item;
import ir.fentetia.inbook.R;

import java.util.List;

public class OptionItemsRvAdapter extends RecyclerView.Adapter<OptionItemsRvAdapter.ViewHolder> {


    /**
     * Shared with the caller: mutations through this adapter change the caller's list too.
     */
    List<tbl_option_item> myList;
    Context mContext;

    Functions func;


    public OptionItemsRvAdapter(List<tbl_option_item> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;

        // Used only in onBindViewHolder to format the price.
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
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_option_item_item, parent, false);
        return new ViewHolder(row);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // Indexes myList directly, so the position must be below getItemCount().
        final tbl_option_item item = myList.get(position);

        holder.txtTitle.setText(item.name);

        // Starts empty so a row whose price is zero or negative clears any text left from a
        // recycled row.
        String price = "";
        if (item.price > 0) {
            // For price 25000 this is spacer("25000"), a space, and the currency label.
            price = func.spacer(item.price + "") + " " + mContext.getString(R.string.action_currency);
        }
        holder.txtPrice.setText(price);


        // Uses default RequestOptions, so no placeholder or error drawable is set; the image view
        // keeps whatever Glide gives until the load finishes or fails.
        Glide.with(mContext).load(item.imageurl).apply(new RequestOptions()).into(holder.ivBackground);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(tbl_option_item item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<tbl_option_item> items) {
        myList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to item; position is used only for notifyItemRemoved.
     */
    public void remove(tbl_option_item item, int position) {
        myList.remove(item);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * No bounds check of its own; an out-of-range position throws from List.get.
     */
    public tbl_option_item getItem(int position) {
        return myList.get(position);
    }

    /**
     * Holds the three views of one row, found once when the row is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtPrice, txtTitle;
        ImageView ivBackground;


        ViewHolder(View itemView) {
            super(itemView);

            txtPrice = itemView.findViewById(R.id.txtPrice_row);
            txtTitle = itemView.findViewById(R.id.txtTitle_row);
            ivBackground = itemView.findViewById(R.id.ivImage_row);

        }
    }
}
