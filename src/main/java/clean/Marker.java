package clean;

/**
 * Empty marker interface.
 */
public interface Marker {}
