package app.product.list;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ViewBindingItem;

/**
 * Keeps the binding so the adapter can reach the row's views.
 */
public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewBindingItem binding;

    public BindingViewHolder(ViewBindingItem viewBindingItem) {
        super(viewBindingItem.getRoot());
        this.binding = viewBindingItem;
    }
}
