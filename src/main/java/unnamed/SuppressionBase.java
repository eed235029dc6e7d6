package unnamed;

/**
 * Records a throwable as suppressed by another.
 */
public abstract class SuppressionBase {
  public abstract void addSuppressed(Throwable thrown, Throwable suppressed);
}
