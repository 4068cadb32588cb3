/*
 * Binds two parallel lists to item_address rows: names and optional addresses. setData replaces
 * both and redraws every row. Row clicks report the holder's current position to at most one
 * listener.
 */
package com.dorronor.waimai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorronor.waimai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a place: its name, and its address when the addresses are given.
 */
public class AddressItemAdapter extends RecyclerView.Adapter<AddressItemAdapter.ViewHolder> {

    public interface OnAddItemClickListener {
        void onAddItemClick(View view, int position);
    }

    private final Context context;
    private List<String> names = new ArrayList<>();
    /**
     * Null until setData is called; when set, it must be at least as long as names, since rows
     * index it by the names' positions.
     */
    private List<String> addresses;
    private OnAddItemClickListener onAddItemClickListener;

    public AddressItemAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<String> names, List<String> addresses) {
        this.names = names;
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    public void setOnAddItemClickListener(OnAddItemClickListener onAddItemClickListener) {
        this.onAddItemClickListener = onAddItemClickListener;
    }

    @Override
    public int getItemCount() {
        // The row count follows names alone; the initial empty list gives zero rows before
        // setData.
        return names.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        // A null address list shows empty text in every row instead of throwing.
        holder.address.setText(addresses == null ? "" : addresses.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (onAddItemClickListener != null) {
                // The position is read at click time, not bind time, so a row moved since binding
                // reports where it is now.
                onAddItemClickListener.onAddItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView address;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            address = itemView.findViewById(R.id.tv_address);
        }
    }
}
