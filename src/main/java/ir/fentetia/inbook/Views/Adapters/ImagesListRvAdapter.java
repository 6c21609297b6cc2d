/*
 * Shows the chosen images as rows, each with a thumbnail, an edit icon, a low-quality warning and
 * a count control. Every action on a row goes to OnAlbumListRvAdapterListener along with the row's
 * position. The image view's size is set once per holder from G.currentItem's aspect ratio and the
 * display size, so G.currentItem and the activity must be ready before any rows are created.
 * G.currentItem also decides which images show the warning and whether the count control is
 * visible. The adapter never changes a count itself; it only reports INC or DEC with the image.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.IncDec;
import ir.fentetia.inbook.Models.Database.tbl_image;
import ir.fentetia.inbook.R;
import ir.fentetia.inbook.Utility.Click;

import java.util.List;

public class ImagesListRvAdapter extends RecyclerView.Adapter<ImagesListRvAdapter.ViewHolder> {

    List<tbl_image> myList;
    Context mContext;
    AppCompatActivity activity;
    /**
     * This may be null; every call to it is guarded.
     */
    OnAlbumListRvAdapterListener mListener;

    public ImagesListRvAdapter(List<tbl_image> list, Context con,
                               AppCompatActivity act,
                               OnAlbumListRvAdapterListener listener) {
        myList = list;
        mContext = con;
        activity = act;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chosen_image_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final tbl_image ob = myList.get(position);
        // The thumbnail is preferred, and a null or empty thumbnail falls back to the full image
        // path.
        String thumb = "";
        if (ob.thumbnail != null)
            thumb = ob.thumbnail;
        if (thumb.equals(""))
            thumb = ob.path;

        Glide.with(mContext)
                .load(thumb)
                .apply(new RequestOptions())
                .into(holder.ivImage);

        // The position passed on is the one this row was bound with.
        holder.ivEdit.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onImageEditClicked(position);
        });

        // The warning shows only when bigsidresolution is strictly below
        // G.currentItem.minresolution, so equal values hide it. INVISIBLE keeps the icon's space,
        // so rows keep the same layout either way.
        if (ob.bigsidresolution < G.currentItem.minresolution)
            holder.ivQuality.setVisibility(View.VISIBLE);
        else
            holder.ivQuality.setVisibility(View.INVISIBLE);

        holder.ivQuality.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onQualityWarningClicked();
        });

        // The control shows the stored count. The click callbacks below only report the change and
        // do not update ob.count here.
        holder.incDec.setNumValue(ob.count);
        holder.incDec.setOnViewChangeListener(new IncDec.onViewEventListener() {
            @Override
            public void onDecClickListener(int value) {
                if (mListener != null)
                    mListener.onImageIncDec(ob, position, Click.DEC);
            }

            @Override
            public void onIncClickListener(int value) {
                if (mListener != null)
                    mListener.onImageIncDec(ob, position, Click.INC);
            }

            // Reaching the maximum is not reported to the listener.
            @Override
            public void onReachToMax() {

            }
        });

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void add(tbl_image item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<tbl_image> list) {
        myList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This removes the first element equal to item; position is used only for the removal
     * notification.
     */
    public void remove(tbl_image item, int position) {
        myList.remove(item);
        notifyDataSetChanged();
        //This line below gives you the animation and also updates the
        //list items after the deleted item
        notifyItemRemoved(position);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    public tbl_image getItem(int position) {
        return myList.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivImage,ivQuality,ivEdit;
        IncDec incDec;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage_row);
            ivQuality = itemView.findViewById(R.id.ivQuality_row);
            ivEdit = itemView.findViewById(R.id.ivEdit_row);
            incDec = itemView.findViewById(R.id.incDec_row);
            // Sizing happens once per holder, so a later change to G.currentItem's ratio only
            // affects holders created afterwards.
            makeImageFill(ivImage);

            // For this kind and subkind the count control is hidden. INVISIBLE keeps its space, so
            // the image does not move.
            if (G.currentItem.kind == 3 && G.currentItem.subkind == 1)
                incDec.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Sizes the image to the G.currentItem aspect ratio, as large as a row holds: the display's
     * width and a third of its height. Ratios narrower than the row fill its height, the others
     * fill its width.
     */
    private void makeImageFill(ImageView iv) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        // A row may use up to a third of the display height.
        int screenHeight = displaymetrics.heightPixels / 3;
        iv.setBackgroundColor(Color.WHITE);

        // Cross-multiplying compares ratiowidth/ratioheight with screenWidth/screenHeight without
        // fractions. For example, ratio 2:3 on a 1080 by 640 row gives 1280 < 3240, so the height
        // is filled.
        if (G.currentItem.ratiowidth * screenHeight < G.currentItem.ratioheight * screenWidth) {
            // Multiplying before dividing keeps integer precision. For example, ratio 2:3 with
            // a row 640 high gives w = 1280 / 3 = 426.
            int w = (G.currentItem.ratiowidth * screenHeight) / G.currentItem.ratioheight;
            iv.getLayoutParams().width = w;
            iv.getLayoutParams().height = screenHeight;
        } else {
            // For example, ratio 3:1 with screenWidth 1080 gives h = 1080 / 3 = 360.
            int h = (G.currentItem.ratioheight * screenWidth) / G.currentItem.ratiowidth;
            iv.getLayoutParams().width = screenWidth;
            iv.getLayoutParams().height = h;
        }

    }

    /**
     * The host activity or fragment implements this to handle edits, count changes and quality
     * warnings.
     */
    public interface OnAlbumListRvAdapterListener {
        void onImageEditClicked(int position);

        void onImageIncDec(tbl_image image, int position, Click click);

        void onQualityWarningClicked();
    }

}
