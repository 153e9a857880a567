/*
 * Empty subclass of DrawingBase; it declares no fields or methods of its own.
 */
package app.drawing;

public class CanvasColorFilter extends DrawingBase {
}
