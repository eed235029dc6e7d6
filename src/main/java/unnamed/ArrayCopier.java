/*
 * Copies byte ranges with Arrays.copyOfRange; the factory argument is accepted but not kept.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayCopier implements ByteCopier {
  public ArrayCopier(Factory workFactory) {}

  @Override
  public final byte[] copyRange(byte[] source, int start, int length) {
    return Arrays.copyOfRange(source, start, start + length);
  }
}
