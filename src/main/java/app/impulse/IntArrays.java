/*
 * Linear search that returns true at the first element equal to the value and false for an empty
 * array; a null array throws NullPointerException.
 */
package app.impulse;

public final class IntArrays {
    public static final boolean contains(int[] values, int value) {
        int length = values.length;
        boolean found = false;
        int index = 0;
        while (index < length) {
            int element = values[index];
            index++;
            if (element == value) {
                found = true;
                break;
            }
        }
        return found;
    }
}
