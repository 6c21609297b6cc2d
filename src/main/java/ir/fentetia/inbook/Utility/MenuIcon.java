package ir.fentetia.inbook.Utility;

/** The toolbar's action icon. */
public enum MenuIcon {
    MENU, NOTHING, DELETE, DONE
}
