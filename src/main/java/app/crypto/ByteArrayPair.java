/*
 * Holds two byte arrays in final public fields, keeping the references passed in without copying.
 */
package app.crypto;

public final class ByteArrayPair {
    public final byte[] first;
    public final byte[] second;

    public ByteArrayPair(byte[] first, byte[] second) {
        this.first = first;
        this.second = second;
    }
}
