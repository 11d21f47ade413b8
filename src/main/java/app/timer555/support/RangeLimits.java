/*
 * Holds fixed integer bounds from 0 to 100 in steps of 1.
 */
package app.timer555.support;

public class RangeLimits {
  final int lowerBound = 0;
  final int step = 1;
  final int upperBound = 100;
  /**
   * This is 101, one step past upperBound.
   */
  final int limit = upperBound + step;
  int value = lowerBound;
  int max = upperBound;
}
