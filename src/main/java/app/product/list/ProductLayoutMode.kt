package app.product.list

/** How product cells are laid out: a grid of cards or a list of rows. */
enum class ProductLayoutMode {
    GRID,
    LIST
}
