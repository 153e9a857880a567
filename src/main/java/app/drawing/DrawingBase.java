package app.drawing;

/**
 * Base class of the drawing helpers; it has no members.
 */
public class DrawingBase {
}
