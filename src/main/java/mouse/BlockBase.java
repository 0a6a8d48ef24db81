/*
 * Empty subclass of SheetFrame that adds no fields or behavior of its own.
 */
package mouse;

public class BlockBase extends SheetFrame {
}
