package unnamed;

/**
 * The work factory an ArrayCopier is made with.
 */
public interface Factory {}
