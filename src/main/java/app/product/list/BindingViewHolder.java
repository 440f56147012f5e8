/*
 * Wraps any ViewBinding as a RecyclerView row: the binding's root becomes the item view, and the
 * binding stays reachable.
 */
package app.product.list;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;

    public BindingViewHolder(ViewBinding viewBindingItem) {
        super(viewBindingItem.getRoot());
        this.binding = viewBindingItem;
    }
}
