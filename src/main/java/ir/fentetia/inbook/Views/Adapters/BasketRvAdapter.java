/*
 * Shows the basket's items, each with a title, unit and total price, a count stepper and buttons
 * to preview, edit, virtualize, delete or describe it. Every action is reported to a listener
 * together with the item and its position. Prices are formatted through the func helper, taken
 * from G's components in the constructor, and followed by the action_currency string. The adapter
 * never changes counts or prices itself, so a change shows only once the list is updated and the
 * adapter notified, for example through add, remove or clear.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.CustomViews.IncDec;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.R;

import java.util.List;

public class BasketRvAdapter extends RecyclerView.Adapter<BasketRvAdapter.ViewHolder> {

    List<tbl_item> myList;
    Context mContext;
    /**
     * Optional; every callback checks it for null before use.
     */
    private OnBasketRvAdapterListener mListener;
    /**
     * Resolved once from the context in the constructor, so the context must be usable at that
     * point.
     */
    Functions func;

    /**
     * Every callback receives the tbl_item and the position it was bound at.
     */
    public interface OnBasketRvAdapterListener {
        void onBasketIncItem(tbl_item item, int position);

        void onBasketDecItem(tbl_item item, int position);

        void onBasketPreviewItem(tbl_item item, int position);

        void onBasketEditItem(tbl_item item, int position);

        void onBasketVirtualize(tbl_item item, int position);

        void onBasketDeleteItem(tbl_item item, int position);

        void onBasketDescriptionItem(tbl_item item, int position);
    }

    public BasketRvAdapter(List<tbl_item> myList, Context mContext, OnBasketRvAdapterListener mListener) {
        this.myList = myList;
        this.mContext = mContext;
        this.mListener = mListener;
        func = G.get(mContext).getComponents().provideFunctions();

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_basket_item, parent, false);

        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final tbl_item ob = myList.get(position);

        holder.txtTitle.setText(ob.title);
        // Each price is turned into a string, passed through func.spacer, and followed by a space
        // and the currency; for example, a wholeprice of 25000 shows spacer("25000"), a space,
        // then the currency string.
        holder.txtOneItemPrice.setText(func.spacer(ob.calculatedoneitemprice + "") + " " + mContext.getString(R.string.action_currency));
        holder.txtWholePrice.setText(func.spacer(ob.wholeprice + "") + " " + mContext.getString(R.string.action_currency));
        // The stepper shows the stored count; the value it reports on a tap is not passed on, and
        // the row keeps ob.count until it is rebound.
        holder.incDec.setNumValue(ob.count);
        // Thumbnails are requested at 100 by 100 pixels.
        Glide.with(mContext).load(ob.imageurl).apply(new RequestOptions().override(100, 100)).into(holder.ivBackground);

        // Items with virtualizationkind 0 get no virtualize button.
        if (ob.virtualizationkind == 0)
            holder.btnVirtual.setVisibility(View.GONE);
        else
            holder.btnVirtual.setVisibility(View.VISIBLE);


        // A new listener is set on every bind, so a recycled stepper reports the item bound now
        // rather than an earlier one.
        holder.incDec.setOnViewChangeListener(new IncDec.onViewEventListener() {
            // Reaching the maximum triggers no callback.
            @Override
            public void onReachToMax() {

            }

            @Override
            public void onIncClickListener(int value) {
                if (mListener != null)
                    mListener.onBasketIncItem(ob, position);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onDecClickListener(int value) {
                if (mListener != null)
                    mListener.onBasketDecItem(ob, position);
            }
        });

        holder.btnPreview.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBasketPreviewItem(ob, position);
        });

        holder.btnEdit.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBasketEditItem(ob, position);
        });

        holder.btnVirtual.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBasketVirtualize(ob, position);
        });

        holder.ivDeleteItem.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBasketDeleteItem(ob, position);
        });

        holder.btnDescription.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onBasketDescriptionItem(ob, position);
        });

        // items of kind 0 can't be edited
        if (ob.kind == 0)
            holder.btnEdit.setVisibility(View.GONE);
        else
            holder.btnEdit.setVisibility(View.VISIBLE);

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void add(tbl_item object) {
        myList.add(object);
        notifyDataSetChanged();
    }

    public void addAll(List<tbl_item> lst) {
        myList.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the one at pos, which is that element itself unless an
     * earlier entry is equal to it; then it redraws all rows and posts a removal notice.
     */
    public void remove(int pos) {
        myList.remove(myList.get(pos));
        notifyDataSetChanged();
        notifyItemRemoved(pos);
    }

    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the entry at a position, throwing IndexOutOfBoundsException for a position outside
     * the list.
     */
    public tbl_item getItem(int position) {
        return myList.get(position);
    }

    /**
     * Caches the text, image, stepper and button views of one row_basket_item row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle;
        TextView txtOneItemPrice;
        TextView txtWholePrice;
        ImageView ivBackground;
        IncDec incDec;
        Button btnPreview;
        Button btnEdit;
        Button btnVirtual;
        ImageView ivDeleteItem;
        TextView btnDescription;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle_row);
            ivBackground = itemView.findViewById(R.id.ivBackground_row);
            txtOneItemPrice = itemView.findViewById(R.id.txtOneItemPrice_row);
            txtWholePrice = itemView.findViewById(R.id.txtWholePrice_row);
            btnEdit = itemView.findViewById(R.id.btnEdit_row);
            btnPreview = itemView.findViewById(R.id.btnPreview_row);
            btnVirtual = itemView.findViewById(R.id.btnVirtual_row);
            incDec = itemView.findViewById(R.id.incDec_row);
            ivDeleteItem = itemView.findViewById(R.id.ivDeleteItem);
            btnDescription = itemView.findViewById(R.id.btnDescription);
        }

    }

}
