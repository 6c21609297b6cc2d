package ir.fentetia.inbook.Utility;

/** Buttons of list rows and forms. */
public enum Click {
    ADD, CONFIRM, SUBMIT, INC, DEC, PREVIEW, EDIT, DELETE, DESCRIPTION, VIRTUALIZE, DOWNLOADER_INSTAGRAM
}
