package app.product.list;

import androidx.recyclerview.widget.RecyclerView;

import layouts.ItemBinding;

/**
 * Keeps the binding so the adapter can reach the row's views.
 */
public final class ItemBindingViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public ItemBindingViewHolder(ItemBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
