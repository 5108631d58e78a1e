/*
 * Abstract holder of a byte array and an int length, with no methods.
 */
package unnamed;

abstract class DataBlock {
    public byte[] data;
    public int length;
}
