/*
 * Lists other apps as rows, each with a name and a circle-cropped icon, and hands the tapped app's
 * Link field to a listener. The listener is the AboutUSPresenter itself, taken only when it
 * implements OnAboutUsOtherAppsItemListener. Icons are loaded through the separate glideContext.
 * Rows are inflated from row_aboutus_other_app_item and bound straight from the caller's list,
 * which the adapter never modifies.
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

import ir.fentetia.inbook.Models.Pojo.ObAboutUsOtherApp;
import ir.fentetia.inbook.Presenters.AboutUSPresenter;
import ir.fentetia.inbook.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class AboutUsOtherAppsAdapter extends RecyclerView.Adapter<AboutUsOtherAppsAdapter.ViewHolder> {
    AboutUSPresenter context;
    List<ObAboutUsOtherApp> obAboutUsOtherAppList;
    Context glideContext;
    private OnAboutUsOtherAppsItemListener mListener;

    public AboutUsOtherAppsAdapter(List<ObAboutUsOtherApp> obAboutUsOtherAppList, AboutUSPresenter context, Context glideContext) {
        this.obAboutUsOtherAppList = obAboutUsOtherAppList;
        this.context = context;
        this.glideContext = glideContext;

        // mListener is assigned only if the presenter implements the callback interface; it is
        // null otherwise.
        if (context instanceof OnAboutUsOtherAppsItemListener)
            this.mListener = (OnAboutUsOtherAppsItemListener) context;
    }


    @Override
    public int getItemCount() {
        return obAboutUsOtherAppList.size();
    }

    @NonNull
    @Override
    public AboutUsOtherAppsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_aboutus_other_app_item, parent, false);
        return new AboutUsOtherAppsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AboutUsOtherAppsAdapter.ViewHolder holder, final int position) {
        holder.name.setText(obAboutUsOtherAppList.get(position).getAppName());

        // Icons are requested at 200 by 200 pixels, show ic_temp_product while loading, and are
        // cropped to a circle.
        RequestOptions options = new RequestOptions().override(200, 200).placeholder(R.drawable.ic_temp_product).apply(RequestOptions.bitmapTransform(new CropCircleTransformation()));
        Glide.with(glideContext).load(obAboutUsOtherAppList.get(position).getImage()).apply(options).into(holder.img);



        // Only the Link field of the entry at this position is passed on; the app name and image
        // are not.
        holder.linear.setOnClickListener(view -> mListener.onOtherAppsItemClicked(obAboutUsOtherAppList.get(position).Link));
    }

    /**
     * Receives the link of the tapped app.
     */
    public interface OnAboutUsOtherAppsItemListener {
        void onOtherAppsItemClicked(String link);
    }


    /**
     * Caches the name, icon and clickable container views of one inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView img;
        LinearLayout linear;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.aboutus_other_app_name);
            img = itemView.findViewById(R.id.aboutus_other_app_image);
            linear = itemView.findViewById(R.id.aboutus_other_app_linear);

        }

    }
}
