package ir.fentetia.inbook.Utility;

/** A dialog button's kind (CLOSE, DO_THING, OPEN_LINK), which button it is, and the event sent to the listener. */
public enum InBookDialogKind {
    CLOSE, DO_THING, OPEN_LINK, POSITIVE, NEGATIVE, NORMAL, DO_SOMETHING_POSITIVE, DO_SOMETHING_NEGATIVE, DO_SOMETHING_NORMAL
}
