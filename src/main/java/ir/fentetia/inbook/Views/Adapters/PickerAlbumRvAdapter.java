/*
 * Binds a list of Album records to rows that show the bucket name, the photo count and a
 * thumbnail. The thumbnail is drawn through the image adapter held by the Fishton singleton, so a
 * row gets no picture until that adapter has been set.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Engines.ImagePicker.Fishton;
import ir.fentetia.inbook.Models.Pojo.Album;
import ir.fentetia.inbook.R;

import java.util.ArrayList;

/** The picker's albums: a thumbnail, the name and the number of photos. */
public class PickerAlbumRvAdapter extends RecyclerView.Adapter<PickerAlbumRvAdapter.ViewHolder> {

    private ArrayList<Album> albumList = new ArrayList<>();

    /**
     * Swaps the list reference without notifying, so the caller has to refresh the adapter before
     * new rows appear.
     */
    public void setAlbumList(ArrayList<Album> albumList) {
        this.albumList = albumList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_picker_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Album album = albumList.get(position);
        holder.txtName.setText(album.bucketName);
        // The count is turned into a String because setText with an int would be read as a string
        // resource id.
        holder.txtCount.setText(String.valueOf(album.counter));
        // With no thumbnail path or no image adapter, the ImageView is left as it was.
        if (album.thumbnailPath != null && Fishton.getInstance().imageAdapter != null)
            Fishton.getInstance().imageAdapter.loadImage(holder.itemView.getContext(), holder.imgThumb, Uri.parse(album.thumbnailPath));
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        TextView txtName, txtCount;

        /**
         * Looks the row's views up once, so binding does not search the layout again.
         */
        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_album_thumb);
            txtName = itemView.findViewById(R.id.txt_album_name);
            txtCount = itemView.findViewById(R.id.txt_album_count);
        }
    }
}
