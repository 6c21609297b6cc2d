/*
 * Shows products as rows with a title and a square image, and handles no clicks. Each ObProduct's
 * Title and ImageUrl are bound by position. Glide shows ic_temp_item both while loading and when
 * loading fails. The add, addAll, remove and clear helpers edit the caller's list in place and
 * then redraw every row.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.CustomViews.SquareImageView;
import ir.fentetia.inbook.Models.Pojo.ObProduct;
import ir.fentetia.inbook.R;

import java.util.List;

public class DecorativeRvAdapter extends RecyclerView.Adapter<DecorativeRvAdapter.ViewHolder> {

    List<ObProduct> myList;
    Context mContext;

    public DecorativeRvAdapter(List<ObProduct> myList, Context mContext) {
        this.myList = myList;
        this.mContext = mContext;
    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_decorative_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final ObProduct ob = myList.get(position);
        // The title goes into the view named txtLessonTitle, which is found by the txtTitle_row
        // id.
        holder.txtLessonTitle.setText(ob.Title);
        // The same ic_temp_item drawable serves as both placeholder and error image, so a failed
        // load looks like one still in progress.
        Glide.with(mContext)
                .load(ob.ImageUrl)
                .apply(new RequestOptions().placeholder(R.drawable.ic_temp_item).error(R.drawable.ic_temp_item))
                .into(holder.ivBackground);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(ObProduct object) {
        myList.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<ObProduct> lst) {
        myList.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to object, then redraws every row and also posts a removal
     * notice for pos.
     */
    public void remove(ObProduct object, int pos) {
        myList.remove(object);
        notifyDataSetChanged();
        notifyItemRemoved(pos);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the entry at a position, throwing IndexOutOfBoundsException for a position outside
     * the list.
     */
    public ObProduct getItem(int position) {
        return myList.get(position);
    }

    /**
     * Caches the square image and title views of one row_decorative_item row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        SquareImageView ivBackground;
        TextView txtLessonTitle;

        ViewHolder(View itemView) {
            super(itemView);
            txtLessonTitle = itemView.findViewById(R.id.txtTitle_row);
            ivBackground = itemView.findViewById(R.id.ivBackground_row);
        }
    }
}
