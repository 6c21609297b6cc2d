package ir.fentetia.inbook.Utility;

/** What the warning screen warns of. */
public enum WarningStatus {
    Internet, Update, ForceUpdate
}
