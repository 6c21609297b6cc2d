/*
 * Shows delivery options as rows with a name, a description, a price and a radio button, and keeps
 * track of the one the user chose. A click on the radio button or on the row stores that row's
 * position in lastSelectedPosition. It then sends the option's post id to the presenter through
 * OnDeliveriTypeItemListener and redraws every row, so only the chosen row stays checked. Clicks
 * have any effect only when the presenter passed to the constructor implements that interface.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Models.Pojo.ObDeliveryType;
import ir.fentetia.inbook.Presenters.DeliveryInfoPresenter;
import ir.fentetia.inbook.R;

import java.util.List;

public class DeliveryTypeAdapter extends RecyclerView.Adapter<DeliveryTypeAdapter.ViewHolder> {
    DeliveryInfoPresenter context;
    List<ObDeliveryType> deliveryTypeList;
    /**
     * -1 matches no row, so no radio button is checked until the first click.
     */
    private int lastSelectedPosition = -1;

    public DeliveryTypeAdapter(List<ObDeliveryType> deliveryTypeList, DeliveryInfoPresenter con) {
        this.deliveryTypeList = deliveryTypeList;
        this.context = con;
        // When the presenter does not implement the interface, mListener stays null and both click
        // handlers do nothing, not even change the selection.
        if (context instanceof OnDeliveriTypeItemListener) {
            mListener = (OnDeliveriTypeItemListener) context;
        }
    }

    private OnDeliveriTypeItemListener mListener;

    @Override
    public int getItemCount() {
        return deliveryTypeList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_delivery_type_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.name.setText(deliveryTypeList.get(position).getName());
        holder.description.setText(deliveryTypeList.get(position).getDescription());
        holder.price.setText( String.valueOf(deliveryTypeList.get(position).getPrice()) );
        // Checked state comes from lastSelectedPosition on every bind, so a recycled view never
        // keeps the check of the row it showed before.
        holder.radioButton.setChecked(lastSelectedPosition == position);

    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout deliveryTypeItem;
        TextView name,price,description;
        AppCompatRadioButton radioButton;

        ViewHolder(View itemView) {
            super(itemView);
            deliveryTypeItem = itemView.findViewById(R.id.deliver_type_linear);
            radioButton = itemView.findViewById(R.id.delivery_type_radio_button);
            name = itemView.findViewById(R.id.delivery_name);
            description = itemView.findViewById(R.id.delivery_description);
            price = itemView.findViewById(R.id.delivery_price);

            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // getAdapterPosition gives the row's current position rather than the one
                        // it had when this holder was created, because holders are reused for
                        // other rows.
                        lastSelectedPosition = getAdapterPosition();
                        mListener.onItemClicked(deliveryTypeList.get(getAdapterPosition()).getPostId());
                        // Rebinding every row is what clears the previous check, since
                        // onBindViewHolder compares each position with lastSelectedPosition.
                        notifyDataSetChanged();
                    }
                }
            });

            // A tap anywhere on the row selects it just as the radio button does.
            deliveryTypeItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        lastSelectedPosition = getAdapterPosition();
                        mListener.onItemClicked(deliveryTypeList.get(getAdapterPosition()).getPostId());
                        notifyDataSetChanged();
                    }
                }
            });

        }
    }

    /**
     * Receives the post id of the chosen delivery type, not its position.
     */
    public interface OnDeliveriTypeItemListener {
        void onItemClicked(int postId);
    }

}
