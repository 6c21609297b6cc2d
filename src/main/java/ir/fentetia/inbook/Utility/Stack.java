package ir.fentetia.inbook.Utility;

/** How a fragment is put into the frame: added over, replacing, or after clearing the back stack. */
public enum Stack {
    ADD, REPLACE, CLEAR
}
