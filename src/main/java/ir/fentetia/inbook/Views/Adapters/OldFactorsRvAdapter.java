/*
 * Shows a list of OldFactor records, one row_old_factor_item row per entry. Each row shows the id,
 * dates, a formatted payment price, the paid state, tracking and post info, and an expandable
 * details section. The pay and order-status buttons pass the row's item to the listener given at
 * construction. The expanded state is stored on each item's IsExpanded field, so it survives view
 * recycling and is reapplied on every bind. The list passed in is shared: add, addAll, remove and
 * clear change it directly and then notify the RecyclerView.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Models.Pojo.OldFactor;
import ir.fentetia.inbook.R;

import java.util.List;

public class OldFactorsRvAdapter extends RecyclerView.Adapter<OldFactorsRvAdapter.ViewHolder> {


    /**
     * Held by reference, so the caller and this adapter see the same list; changes made outside
     * the adapter only show after a notify call.
     */
    List<OldFactor> myList;
    Context mContext;
    /**
     * Receives button clicks from every row; the adapter never checks it for null before use.
     */
    OldFactorsRvTransactionListener mListener;

    Functions func;


    public OldFactorsRvAdapter(List<OldFactor> myList, Context mContext, OldFactorsRvTransactionListener mListener) {
        this.myList = myList;
        this.mContext = mContext;

        this.mListener = mListener;

        // Fetched once per adapter; onBindViewHolder passes every price string through it.
        func = G.get(mContext).getComponents().provideFunctions();
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_old_factor_item, parent, false);
        return new ViewHolder(row);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,
                                 int position) {
        // The position must be below getItemCount(), since it indexes myList directly.
        final OldFactor item = myList.get(position);

        // Label text, a space, then the numeric id.
        holder.txtFactorId.setText(mContext.getString(R.string.hint_factor) + " " + item.IdFactor);

        // Null fields become empty text so a recycled row never keeps the previous item's value;
        // the same pattern repeats for the tracking fields below.
        String Date = item.Date != null ? item.Date : "";
        holder.txtDate.setText(Date);

        // The price becomes text by concatenation, then goes through func.spacer with the currency
        // string appended; for PricePay 150000 the view shows spacer("150000"), a space, and the
        // currency label.
        String PricePayStr = item.PricePay + "";
        String paymentPrice = func.spacer(PricePayStr) + " " + mContext.getString(R.string.action_currency);
        holder.txtPaymentPrice.setText(paymentPrice);

        // Only IsPay 0 selects the not-paid label; every other value shows the paid label.
        String isPay = item.IsPay == 0 ? mContext.getString(R.string.hint_not_payed) : mContext.getString(R.string.hint_payed);
        holder.txtState.setText(isPay);

        String Status = item.Status != null ? item.Status : "";
        holder.txtStatusTrack.setText(Status);

        String DateSend = item.DateSend != null ? item.DateSend : "";
        holder.txtSendDate.setText(DateSend);

        String TrackingCode = item.TrackingCode != null ? item.TrackingCode : "";
        holder.txtTrackCode.setText(TrackingCode);

        // Post info appears only when PostType is non-null, as the type, the PostPrice number and
        // a fixed currency literal; otherwise the view is cleared.
        String PostType = "";
        if (item.PostType != null) {
            PostType = item.PostType + " " + item.PostPrice + " تومان";
        }
        holder.txtPostType.setText(PostType);

        final String Details = item.ItemList != null ? item.ItemList : "";
        holder.txtDetails.setText(Details);


        // The button is hidden only when IsPay is exactly 1. Both branches set visibility because
        // the holder may keep a state from an earlier item.
        if (item.IsPay == 1) {
            holder.btnPay.setVisibility(View.GONE);
        } else {
            holder.btnPay.setVisibility(View.VISIBLE);
        }

        // Listeners are set again on each bind so each lambda captures the item now bound, not one
        // from an earlier binding of this holder.
        holder.btnPay.setOnClickListener(view -> mListener.onPayClicked(item));

        holder.btnOrderStatus.setOnClickListener(view -> mListener.onOrderStatusClicked(item));

        // Restores the expanded or collapsed look from the model, since a recycled holder may show
        // another item's state.
        if (item.IsExpanded) {
            holder.layDetails.setVisibility(View.VISIBLE);
            holder.btnDetails.setText(R.string.action_less_details);
        } else {
            holder.layDetails.setVisibility(View.GONE);
            holder.btnDetails.setText(R.string.action_more_details);
        }

        // Flips the model flag and updates the views directly without notifying the adapter; the
        // stored flag is what the next bind of this item reads.
        holder.btnDetails.setOnClickListener(view -> {
            if (!item.IsExpanded) {
                item.IsExpanded = true;
                holder.layDetails.setVisibility(View.VISIBLE);
                holder.btnDetails.setText(R.string.action_less_details);
            } else {
                item.IsExpanded = false;
                holder.layDetails.setVisibility(View.GONE);
                holder.btnDetails.setText(R.string.action_more_details);
            }
        });

    }

    /**
     * Collapses every item by clearing its flag, then rebinds all rows so visible rows show the
     * change.
     */
    private void closeAllExpandedInfo() {
        for (OldFactor item : myList) {
            item.IsExpanded = false;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(OldFactor item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<OldFactor> items) {
        myList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The item is removed by equality (its first match), so the position argument only feeds
     * notifyItemRemoved.
     */
    public void remove(OldFactor item, int position) {
        myList.remove(item);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    public OldFactor getItem(int position) {
        return myList.get(position);
    }


    /**
     * Implemented by the host screen; each callback receives the OldFactor bound to the clicked
     * row.
     */
    public interface OldFactorsRvTransactionListener {
        void onPayClicked(OldFactor item);

        void onOrderStatusClicked(OldFactor item);
    }


    /**
     * Looks up every child view once per inflated row, so binding needs no further findViewById
     * calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtFactorId, txtDate, txtPaymentPrice, txtState, txtStatusTrack, txtSendDate,
                txtTrackCode, txtPostType;

        Button btnDetails, btnPay, btnOrderStatus;

        LinearLayout layDetails;

        TextView txtDetails;

        ViewHolder(View itemView) {
            super(itemView);

            txtFactorId = itemView.findViewById(R.id.txtFactorId_row);

            txtDate = itemView.findViewById(R.id.txtDate_row);

            txtPaymentPrice = itemView.findViewById(R.id.txtPayPrice_row);

            txtState = itemView.findViewById(R.id.txtStatus_row);

            txtStatusTrack = itemView.findViewById(R.id.txtStatusTrack);

            txtSendDate = itemView.findViewById(R.id.txtSendDate);

            txtTrackCode = itemView.findViewById(R.id.txtTrackCode);

            txtPostType = itemView.findViewById(R.id.txtPostType);

            btnDetails = itemView.findViewById(R.id.btnDetails);
            btnPay = itemView.findViewById(R.id.btnPay);
            btnOrderStatus = itemView.findViewById(R.id.btnOrderStatus);

            layDetails = itemView.findViewById(R.id.layDetails);

            txtDetails = itemView.findViewById(R.id.txtDetails);
        }
    }
}
