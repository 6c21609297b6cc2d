/*
 * Shows a list of contact ways as rows, each with a title and a circle-cropped image, and reports
 * a row tap with that entry's id and link. The AboutUSPresenter passed in becomes the click
 * listener only when it implements OnAboutUsContactWaysItemListener. Images are loaded through the
 * separate glideContext. The adapter reads the caller's list directly and never changes it, so the
 * caller must notify the adapter after editing that list.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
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

import ir.fentetia.inbook.Models.Pojo.ObAboutUsContactWays;
import ir.fentetia.inbook.Presenters.AboutUSPresenter;
import ir.fentetia.inbook.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AboutUsContactWaysAdapter extends RecyclerView.Adapter<AboutUsContactWaysAdapter.ViewHolder> {
    AboutUSPresenter context;
    List<ObAboutUsContactWays> obAboutUsContactWaysList;
    Context glideContext;
    private OnAboutUsContactWaysItemListener mListener;

    public AboutUsContactWaysAdapter(List<ObAboutUsContactWays> obAboutUsContactWaysList, AboutUSPresenter context , Context glideContext) {
        this.obAboutUsContactWaysList = obAboutUsContactWaysList;
        this.context = context;
        this.glideContext = glideContext;

        // mListener is set only when the presenter also implements the callback interface;
        // otherwise it stays null.
        if (context instanceof OnAboutUsContactWaysItemListener)
            this.mListener = (OnAboutUsContactWaysItemListener) context;
    }


    @Override
    public int getItemCount() {
        // The row count is the size of the caller's list, read fresh each time RecyclerView asks.
        return obAboutUsContactWaysList.size();
    }

    @NonNull
    @Override
    public AboutUsContactWaysAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_aboutus_contact_ways_item, parent, false);
        return new AboutUsContactWaysAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AboutUsContactWaysAdapter.ViewHolder holder, final int position) {




        holder.name.setText(obAboutUsContactWaysList.get(position).getTitle());


        // Each image is requested at 200 by 200 pixels, shows ic_temp_product while loading, and
        // is cropped to a circle.
        RequestOptions options = new RequestOptions().override(200, 200).placeholder(R.drawable.ic_temp_product).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()));
        Glide.with(glideContext).load(obAboutUsContactWaysList.get(position).getImage()).apply(options).into(holder.img);

        // The lambda reads id and link from the list at the bound position each time it fires, so
        // both values come from the same entry.
        holder.linear.setOnClickListener(view -> mListener.onContactWaysItemClicked(obAboutUsContactWaysList.get(position).getId(),obAboutUsContactWaysList.get(position).getLink()));
    }

    /**
     * Receives the id and link of the tapped contact way.
     */
    public interface OnAboutUsContactWaysItemListener {
        void onContactWaysItemClicked(int id,String link);
    }


    /**
     * Caches the title, image and clickable row container found once in
     * row_aboutus_contact_ways_item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img;
        LinearLayout linear;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.aboutus_contact_ways_name);
            img = itemView.findViewById(R.id.aboutus_contact_ways_image);
            linear = itemView.findViewById(R.id.aboutus_contact_ways_linear);

        }

    }
}
