/*
 * Constants only: eight collage templates, with no behaviour attached.
 */
package ir.fentetia.inbook.Utility;

/** Collage templates. */
public enum CollageType {
    TWO_A, TWO_B, THREE_A, THREE_B, THREE_C, FOUR_A, FOUR_B, EIGHT
}
