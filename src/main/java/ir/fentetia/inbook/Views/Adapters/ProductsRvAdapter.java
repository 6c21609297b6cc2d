/*
 * Shows ObProduct entries, one row_product_item row per entry, each with an image loaded by Glide.
 * Every row's title text is set on bind but hidden when the holder is created, so only the image
 * shows. The list given to the constructor is held by reference; add, addAll, remove and clear
 * change it and notify the RecyclerView. Unlike the other adapters here, it takes no Functions
 * helper, since no price is formatted.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.R;

import java.util.List;

public class ProductsRvAdapter extends RecyclerView.Adapter<ProductsRvAdapter.ViewHolder> {


    /**
     * Held by reference, so the caller and this adapter change the same list.
     */
    List<ObProduct> myList;
    /**
     * Used as the Glide context on every bind.
     */
    Context mContext;


    public ProductsRvAdapter(List<ObProduct> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_product_item, parent, false);
        return new ViewHolder(row);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // The position must be below getItemCount(), since it indexes myList directly.
        final ObProduct item = myList.get(position);

        // The text is set even though the view stays hidden from construction on.
        holder.txtTitle.setText(item.Title);

        // One drawable serves as placeholder and error image, so a missing or failed ImageUrl
        // still fills the row.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.ic_temp_product)
                .error(R.drawable.ic_temp_product);

        Glide.with(mContext)
                .load(item.ImageUrl).apply(requestOptions)
                .into(holder.ivBackground);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(ObProduct item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<ObProduct> items) {
        myList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The first equal element is removed; the position is used only for notifyItemRemoved.
     */
    public void remove(ObProduct item, int position) {
        myList.remove(item);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * Index errors come straight from List.get.
     */
    public ObProduct getItem(int position) {
        return myList.get(position);
    }


    /**
     * Finds the title and image views once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        ImageView ivBackground;

        ViewHolder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtTitle_row);
            ivBackground = itemView.findViewById(R.id.ivBackground_row);

            // Runs once per new holder and nothing sets the title visible again, so every row
            // shows only its image.
            txtTitle.setVisibility(View.GONE);
        }
    }
}
