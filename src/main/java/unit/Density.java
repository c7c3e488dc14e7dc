package unit;

/**
 * A screen density with its font scale; DensityImpl holds the two values.
 */
public interface Density {
}
