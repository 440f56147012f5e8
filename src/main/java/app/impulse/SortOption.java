/*
 * Four sort choices, by name and by price in both directions, each carrying a label string.
 */
package app.impulse;

public enum SortOption {
    ALPHABETICALLY_ASC("A-Z"), 
    ALPHABETICALLY_DESC("Z-A"),
    PRICE_ASC("Menor Preço"),
    PRICE_DESC("Maior Preço");
    public final String label;
    SortOption(String label) {
    this.label=label;
    }
}
