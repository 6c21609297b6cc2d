/*
 * Shows items as cards with an image, a title, text, a cost, an optional struck-through off price,
 * a blinking notice and an info area that can be expanded. Only one card's info area is open at a
 * time. Tapping a card clears IsExpanded on every item and rebinds all rows, then opens the tapped
 * card only if it was closed, so tapping an open card closes it. The expanded state is stored on
 * the ObItem objects, so it survives view recycling. The more-info icon and the order button call
 * OnItemRvTransactionListener without a null check, so a non-null listener is a precondition.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Models.Pojo.ObItem;
import ir.fentetia.inbook.R;

import java.util.List;

public class ItemsRvAdapter extends RecyclerView.Adapter<ItemsRvAdapter.ViewHolder> {

    List<ObItem> myList;
    Context mContext;
    OnItemRvTransactionListener mListener;
    /**
     * This comes from the app's component graph and is used to pass prices through spacer.
     */
    Functions func;

    public ItemsRvAdapter(List<ObItem> list, Context con
            , OnItemRvTransactionListener listener) {
        myList = list;
        mContext = con;
        mListener = listener;
        func = G.get(mContext).getComponents().provideFunctions();
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ObItem ob = myList.get(position);
        holder.txtTitle.setText(ob.Title);
        holder.txtText.setText(ob.Text);
        // BasePrice becomes a string by concatenation before spacing. The result reads hint_cost,
        // a space, the spaced price, a space, then action_currency.
        String costString = mContext.getString(R.string.hint_cost) + " " + func.spacer(ob.BasePrice + "") + " " + mContext.getString(R.string.action_currency);
        holder.txtItemCost.setText(costString);
        holder.ivMoreInfo.setOnClickListener(v -> {
            mListener.onMoreInfoClicked(ob);
        });

        Glide.with(mContext)
                .load(ob.ImageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_temp_item)
                        .error(R.drawable.ic_temp_item))

                .into(holder.ivBackground);

        // Only a null value or the exact string "0" counts as no off price; any other string is
        // shown.
        if (ob.OffPrice != null && !ob.OffPrice.equals("0")) {
            String offPrice = func.spacer(ob.OffPrice);
            holder.txtOffPrice.setVisibility(View.VISIBLE);
            holder.txtOffPrice.setPaintFlags(holder.txtOffPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtOffPrice.setText(offPrice);

        } else {
            // GONE removes the view's space, and clearing the text keeps a recycled row from
            // holding an old price.
            holder.txtOffPrice.setVisibility(View.GONE);
            holder.txtOffPrice.setText("");
        }

        // The blink an earlier bind of this row started is stopped, so blinks do not pile up.
        if (holder.txtNotification.getTag() instanceof ObjectAnimator)
            ((ObjectAnimator) holder.txtNotification.getTag()).cancel();
        if (ob.Notification != null && !ob.Notification.isEmpty()) {
            holder.txtNotification.setText(ob.Notification);
            holder.txtNotification.setVisibility(View.VISIBLE);
            // blinkAnim stores its animator in the view's tag, which the cancel step above reads
            // the next time this holder is bound.
            blinkAnim(holder.txtNotification);
        } else {
            // a recycled row drops the notice of the item it showed before
            holder.txtNotification.setVisibility(View.GONE);
            holder.txtNotification.setText("");
        }

        holder.btnOrder.setOnClickListener(v -> {
            mListener.onOrderItem(ob);
        });


        // The state comes from the model rather than the view, so a recycled row shows its own
        // item's state.
        if (ob.IsExpanded)
            holder.layInfo.setVisibility(View.VISIBLE);
        else
            holder.layInfo.setVisibility(View.GONE);

        // The tap first closes every card, then reopens this one only if its info area was closed,
        // which makes a tap toggle this card.
        holder.layRow.setOnClickListener(v -> {
            closeAllExpandedInfo();
            // The visibility read here is still the one from before the reset, because
            // notifyDataSetChanged only schedules the rebind. An open card therefore stays closed,
            // since its IsExpanded remains false.
            if (holder.layInfo.getVisibility() == View.GONE) {
                ob.IsExpanded = true;
                holder.layInfo.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * This resets every item and redraws all rows, which closes any info area that is open on
     * screen.
     */
    private void closeAllExpandedInfo() {
        for (ObItem item : myList) {
            item.IsExpanded = false;
        }
        notifyDataSetChanged();
    }

    private void blinkAnim(View view) {
        // Alpha goes from 0 to 1 over 1000 ms and then reverses, with no limit on repeats. One
        // fade-in and fade-out cycle takes 2 s and runs until it is cancelled.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the blinking time with this parameter
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
        view.setTag(anim);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void add(ObItem item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<ObItem> list) {
        myList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This removes the first element equal to item; position is used only for the removal
     * notification.
     */
    public void remove(ObItem item, int position) {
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

    public ObItem getItem(int position) {
        return myList.get(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtOffPrice, txtTitle, txtItemCost, txtNotification, txtText;
        ImageView ivBackground, ivMoreInfo;
        Button btnOrder;
        LinearLayout layRow, layInfo;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle_row);
            txtItemCost = itemView.findViewById(R.id.txtItemCost_row);
            txtOffPrice = itemView.findViewById(R.id.txtOffPrice_row);
            ivBackground = itemView.findViewById(R.id.ivBackground_row);
            ivMoreInfo = itemView.findViewById(R.id.ivMoreInfo);
            txtNotification = itemView.findViewById(R.id.txtNotification);
            txtText = itemView.findViewById(R.id.txtText);
            btnOrder = itemView.findViewById(R.id.btnOrder);
            layRow = itemView.findViewById(R.id.layRow);
            layInfo = itemView.findViewById(R.id.layInfo);
        }

    }

    /**
     * The host implements this to show an item's details or to start an order for it.
     */
    public interface OnItemRvTransactionListener {
        void onMoreInfoClicked(ObItem ob);
        void onOrderItem(ObItem ob);
    }
}
