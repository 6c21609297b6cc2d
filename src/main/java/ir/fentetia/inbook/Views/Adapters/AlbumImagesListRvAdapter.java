/*
 * Shows the images of an album as alternating rows, each with its page number, a picture, an edit
 * button and a low-quality warning icon, and forwards edit and warning taps to a listener. For
 * each row, onBindViewHolder reads the tbl_image entry and compares it with G.currentItem's
 * defaultbordersize and minresolution, so G.currentItem must be set before any binding. The add,
 * addAll, remove and clear helpers change the shared list and redraw every row. getItem gives
 * callers the entry behind a position.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.SquareImageView;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.R;

import java.util.List;

public class AlbumImagesListRvAdapter extends RecyclerView.Adapter<AlbumImagesListRvAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; the helper methods below edit it in place.
     */
    List<tbl_image> myList;
    Context mContext;
    /**
     * May be null; each click handler checks it before calling.
     */
    OnAlbumImagesListRvAdapterListener mListener;

    // padding applied to images of bordered items that have no thumbnail
    private int borderSize = 30;


    /**
     * Returns the entry at a position, throwing IndexOutOfBoundsException for a position outside
     * the list.
     */
    public tbl_image getItem(int position) {
        return myList.get(position);
    }

    public interface OnAlbumImagesListRvAdapterListener {
        void onImageEditClicked(int position);

        void onQualityWarningClicked();
    }

    public AlbumImagesListRvAdapter(List<tbl_image> myList, Context mContext, OnAlbumImagesListRvAdapterListener mListener) {
        this.myList = myList;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Alternates by zero-based position: position 0 gives type 1 and position 1 gives type 2, so
     * the first, third and fifth rows share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (position % 2 == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 uses the odd layout and type 2 the even layout; any other type falls back to the
        // odd layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chosen_album_item_odd, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chosen_album_item_even, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chosen_album_item_odd, parent, false);
            return new ViewHolder(view);
        }

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        tbl_image row = myList.get(position);

        // Shows the hint_page string, a space and the page number, for example the hint followed
        // by 3 for page 3.
        holder.txtPageNumber.setText(mContext.getString(R.string.hint_page) + " " + row.pagenumber);

        // show the displacement marker for selected images
        if (row.isselected)
            holder.layDisplacement.setVisibility(View.VISIBLE);
        else
            holder.layDisplacement.setVisibility(View.GONE);


        // A null thumbnail is treated as empty so the equals checks below can run on it.
        String imageString = (row.thumbnail != null ? row.thumbnail : "");
        boolean imageStringUsed = false;

        // if this item has a border and no thumbnail then show the image with border padding
        if (G.currentItem.defaultbordersize != 0) {
            // With a border and no thumbnail, the full image is padded by borderSize, 30 pixels on
            // each side; a row that has a thumbnail is shown without padding.
            if (imageString.equals("")) {
                imageStringUsed = true;
                holder.ivImage.setPadding(borderSize, borderSize, borderSize, borderSize);
            } else
                holder.ivImage.setPadding(0, 0, 0, 0);
        } else
            // no border, no padding
            holder.ivImage.setPadding(0, 0, 0, 0);


        // Both branches leave imageString as the thumbnail when one exists and empty otherwise, so
        // the URL choice below is the same with or without a border.
        if (imageStringUsed)
            imageString = "";
        else
            imageString = (row.thumbnail != null ? row.thumbnail : "");


        // An empty thumbnail falls back to the image path: a row whose thumbnail is null loads
        // row.path, and a row with a thumbnail loads that thumbnail.
        String url = imageString.equals("") ? row.path : imageString;

        Log.i("MYAPP", "url: " + url);

        // Loads with default request options, so no placeholder or resize is applied here.
        Glide.with(mContext).load(url).apply(new RequestOptions()).into(holder.ivImage);


        // The position is captured at bind time, so the listener gets the index this row had when
        // it was last bound.
        holder.ivEdit.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onImageEditClicked(position);
        });

        // The warning shows when row.bigsidresolution is below G.currentItem.minresolution, for
        // example 800 against 1000; INVISIBLE rather than GONE keeps the icon's space in the
        // layout.
        if (row.bigsidresolution < G.currentItem.minresolution)
            holder.ivQuality.setVisibility(View.VISIBLE);
        else
            holder.ivQuality.setVisibility(View.INVISIBLE);

        holder.ivQuality.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onQualityWarningClicked();
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(tbl_image object) {
        myList.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<tbl_image> lst) {
        myList.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry equal to object, then redraws every row and also posts a removal
     * notice for pos.
     */
    public void remove(tbl_image object, int pos) {
        myList.remove(object);
        notifyDataSetChanged();
        notifyItemRemoved(pos);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds the row views, looked up once per inflated layout, for both view types.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage;
        ImageView ivQuality;
        ImageView ivEdit;
        SquareImageView ivBookPage;
        TextView txtPageNumber;
        LinearLayout layDisplacement;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage_row);
            ivQuality = itemView.findViewById(R.id.ivQuality_row);
            ivEdit = itemView.findViewById(R.id.ivEdit_row);
            ivBookPage = itemView.findViewById(R.id.ivBookPage_row);
            txtPageNumber = itemView.findViewById(R.id.txtPageNumber_row);
            layDisplacement = itemView.findViewById(R.id.layDisplacement_row);
        }

    }
}
