package unnamed;

/**
 * 16.16 fixed point. mul of an int and a ratio gives an int, so mul(100, div(1, 4)) is 25.
 */
public final class FixedPoint {
  public static final int ONE = 1 << 16;

  public static int mul(final int a, final int b) {
    return (int) (((long) a * b) >> 16);
  }

  public static int div(final int a, final int b) {
    return (int) (((long) a << 16) / b);
  }
}
