/*
 * Shows collage choices as image rows and reports the tag of the tapped one. Each CollagesModel
 * supplies an image value, which is converted to an Integer and loaded by Glide, and a tag, which
 * is both stored on the row view and sent to the listener. The CollagesListPresenter acts as the
 * listener only when it implements OnCollageListItemListener. Images are loaded through the
 * separate glideContext.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Models.CollagesModel;
import ir.fentetia.inbook.Presenters.CollagesListPresenter;
import ir.fentetia.inbook.R;

import java.util.List;

public class CollageListAdapter extends RecyclerView.Adapter<CollageListAdapter.ViewHolder> {

    CollagesListPresenter context;
    Context glideContext;
    List<CollagesModel> modelList;
    private OnCollageListItemListener mListener;

    public CollageListAdapter(List<CollagesModel> modelList, CollagesListPresenter context, Context glideContext) {
        this.modelList = modelList;
        this.context = context;
        this.glideContext = glideContext;
        // mListener stays null unless the presenter implements the callback interface.
        if (context instanceof OnCollageListItemListener)
            this.mListener = (OnCollageListItemListener) context;
    }


    @Override
    public int getItemCount() {
        return modelList.size();
    }

    @NonNull
    @Override
    public CollageListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_collage_list_item, parent, false);
        return new CollageListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CollageListAdapter.ViewHolder holder, int position) {

        // The image value goes through Integer.valueOf and is loaded by Glide as a resource id; a
        // string that is not a number throws NumberFormatException. The launcher icon shows while
        // loading.
        Glide.with(glideContext)
                .load(Integer.valueOf(modelList.get(position).getImage()))
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(holder.img);

        // The tag is also kept on the row view, so code holding the view can read which collage it
        // shows.
        holder.collage_list_item.setTag(modelList.get(position).getTag());
        holder.collage_list_item.setOnClickListener(v -> {
            // No call is made when the presenter did not implement the listener.
            if (mListener != null)
                mListener.onItemClicked(modelList.get(position).getTag());
        });

    }

    /**
     * Receives the tag of the tapped collage.
     */
    public interface OnCollageListItemListener {
        void onItemClicked(String tag);
    }

    /**
     * Caches the image and the clickable container of one row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView img;
        RelativeLayout collage_list_item;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.collage_list_image_item);
            collage_list_item = itemView.findViewById(R.id.collage_list_item);
        }

    }
}
