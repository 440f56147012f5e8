/*
 * Holds a row's ViewBinding for RecyclerView and passes its root view to the base holder as the
 * item view.
 */
package app.product.list;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

public final class ItemBindingViewHolder extends RecyclerView.ViewHolder {
    public final ViewBinding binding;

    public ItemBindingViewHolder(ViewBinding itemBinding) {
        super(itemBinding.getRoot());
        this.binding = itemBinding;
    }
}
