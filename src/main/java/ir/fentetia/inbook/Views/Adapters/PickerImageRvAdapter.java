/*
 * Shows the Fishton singleton's pickerImages array as a grid and keeps its selectedImages list of
 * Uri strings in step with taps. A photo's badge number is its place in that list plus one. In
 * pick-one mode a tap hands the Uri to the model and signals done. Otherwise a tap adds the photo,
 * up to maxCount, or removes it, mirrors the change in PickerImageRvAdapterModel and, after an
 * add, updates the title through the presenter. The optional listener hears deselections and
 * completion.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.CustomViews.RadioWithTextButton;
import ir.fentetia.inbook.Engines.ImagePicker.FishTag;
import ir.fentetia.inbook.Engines.ImagePicker.Fishton;
import ir.fentetia.inbook.Interfaces.Components.mvp.PickerImageRvAdapterComponents;
import ir.fentetia.inbook.Models.PickerImageRvAdapterModel;
import ir.fentetia.inbook.Presenters.PickerImagePresenter;
import ir.fentetia.inbook.R;

/**
 * The photos of one album. A tap selects or deselects a photo (numbered in the order picked), or,
 * when one photo is asked for, returns it at once.
 */
public class PickerImageRvAdapter extends RecyclerView.Adapter<PickerImageRvAdapter.ViewHolder>
        implements PickerImageRvAdapterComponents.ViewOpsFromModel {

    public interface OnPhotoActionListener {
        void onDeselect();

        void onDone();
    }

    private final PickerImagePresenter presenter;
    private final PickerImageRvAdapterModel model;
    /**
     * The shared picker state: the photos, the selection, the limit, the mode and the image
     * adapter all live here, not in this adapter.
     */
    private final Fishton fishton = Fishton.getInstance();
    private final Context context;
    private OnPhotoActionListener actionListener;

    public PickerImageRvAdapter(PickerImagePresenter presenter, String saveDir, Context context) {
        this.presenter = presenter;
        this.context = context;
        // The model gets this adapter as its callback target and records every add, remove and
        // single pick.
        model = new PickerImageRvAdapterModel(context, this);
    }

    public void setActionListener(OnPhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_picker_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the array directly; getItemCount returns its length, so the two
        // always agree.
        Uri uri = fishton.pickerImages[position];
        holder.itemView.setTag(uri);
        fishton.imageAdapter.loadImage(context, holder.imgThumb, uri);
        // Selection is kept as Uri strings, so the lookup uses toString; a photo not picked gives
        // -1.
        int index = fishton.selectedImages.indexOf(uri.toString());
        // Index 2, for example, shows the badge "3"; index -1 shows the photo unselected.
        updateRadioButton(holder.imgThumb, holder.btnSelect, String.valueOf(index + 1), index != -1);
        // A tap on the picture or on its badge runs the same handler.
        holder.imgThumb.setOnClickListener(v -> onPhotoClicked(holder, uri));
        holder.btnSelect.setOnClickListener(v -> onPhotoClicked(holder, uri));
    }

    private void onPhotoClicked(ViewHolder holder, Uri uri) {
        // Pick-one mode skips selectedImages and maxCount and finishes on the first tap.
        if (fishton.fishTag == FishTag.PICK_ONE) {
            model.onViewPickOneImage(uri);
            if (actionListener != null)
                actionListener.onDone();
            return;
        }
        String path = uri.toString();
        // Only this row is redrawn, so on the other rows the numbers change at their next bind.
        if (fishton.selectedImages.contains(path)) {
            fishton.selectedImages.remove(path);
            model.onViewRemoveImage(path);
            updateRadioButton(holder.imgThumb, holder.btnSelect, "", false);
            if (actionListener != null)
                actionListener.onDeselect();
        } else if (fishton.selectedImages.size() < fishton.maxCount) {
            // With maxCount 3 and three photos picked, a fourth tap falls through to the toast
            // below.
            fishton.selectedImages.add(path);
            model.onViewAddImage(uri);
            // The new photo sits last in the list, so its number is the list size: the third pick
            // shows "3".
            updateRadioButton(holder.imgThumb, holder.btnSelect, String.valueOf(fishton.selectedImages.size()), true);
            presenter.setToolbarTitle(fishton.selectedImages.size());
        } else {
            Toast.makeText(context, fishton.messageLimitReached, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows a photo as picked (badge with its number, dimmed) or not. */
    public void updateRadioButton(ImageView imageView, RadioWithTextButton button, String text, boolean isSelected) {
        // A selected photo shows its number on the badge; an unselected one clears the badge.
        if (isSelected)
            button.select(text);
        else
            button.unselect();
        // Selected photos are dimmed to 60% opacity, and the rest are drawn at full opacity.
        imageView.setAlpha(isSelected ? 0.6f : 1f);
    }

    @Override
    public int getItemCount() {
        // Before the picker has loaded any photos the array is null and the grid shows no rows.
        return fishton.pickerImages == null ? 0 : fishton.pickerImages.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;
        RadioWithTextButton btnSelect;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = itemView.findViewById(R.id.img_thumb_image);
            btnSelect = itemView.findViewById(R.id.btn_thumb_count);
        }
    }
}
