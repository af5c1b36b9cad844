/*
 * Mutable holder of three integer color channels; the no-argument constructor leaves each at zero.
 */
package app.imagepicker;

public final class ColorRgb {
  public int red;
  public int green;
  public int blue;

  public ColorRgb(int red, int green, int blue) {
    this.red = red;
    this.green = green;
    this.blue = blue;
  }

  public ColorRgb() {}
}
