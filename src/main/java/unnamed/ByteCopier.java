package unnamed;

/**
 * Copies length bytes of source from start into a new array.
 */
public interface ByteCopier {
  byte[] copyRange(byte[] source, int start, int length);
}
