/*
 * Lists preview lines, each showing a title, a count and a cost taken from ObFactorPreview. The
 * cost text uses the line's own Color, or the colours the layout gave it when Color is 0. The list
 * passed to the constructor is kept as the backing list itself, so add, addAll, remove and clear
 * change the caller's list and then redraw the rows.
 */
package ir.fentetia.inbook.Views.Adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import ir.fentetia.inbook.Classes.Functions;
import ir.fentetia.inbook.Classes.G;
import ir.fentetia.inbook.Models.Database.tbl_item;
import ir.fentetia.inbook.Models.Pojo.ObFactorPreview;
import ir.fentetia.inbook.R;

import java.util.List;

public class FactorItemsRvAdapter extends RecyclerView.Adapter<FactorItemsRvAdapter.ViewHolder> {

    List<ObFactorPreview> myList;
    Context mContext;
    private Functions func;


    public FactorItemsRvAdapter(List<ObFactorPreview> list, Context con) {
        myList = list;
        mContext = con;
        func = G.get(con).getComponents().provideFunctions();
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_factor_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ObFactorPreview ob = myList.get(position);
        holder.txtTitle.setText(ob.Title);
        holder.txtCount.setText(ob.Number);
        holder.txtCost.setText(ob.Price);
        // A Color of 0 means the line sets no colour. The else branch restores the layout's
        // colours so that a recycled row does not keep a colour from an earlier line.
        if(ob.Color != 0)
         holder.txtCost.setTextColor(ob.Color);
        else
         holder.txtCost.setTextColor(holder.costColors);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public void add(ObFactorPreview item) {
        myList.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<ObFactorPreview> list) {
        myList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size minus 1, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void remove(tbl_item item, int position) {
        // The row goes by its position: the list holds previews, never the item itself.
        myList.remove(position);
        notifyDataSetChanged();
        //This line below gives you the animation and also updates the
                //list items after the deleted item
        notifyItemRemoved(position);
    }

    /**
     * This also empties the list the caller passed in, since it is the same object.
     */
    public void clear() {
        myList.clear();
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public ObFactorPreview getItem(int position) {
        return myList.get(position);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle, txtCount,txtCost;
        /** The layout's own colours of the cost, for a row that sets none. */
        ColorStateList costColors;

        ViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle_row);
            txtCount = itemView.findViewById(R.id.txtCount_row);
            txtCost = itemView.findViewById(R.id.txtCost_row);
            // This is read in the constructor, before any bind sets a colour, so it holds the
            // layout's original colours.
            costColors = txtCost.getTextColors();
        }
    }

}
