package ir.fentetia.inbook.Utility;

/** Which of the app's files to delete. */
public enum DeleteFiles {
    all
}
