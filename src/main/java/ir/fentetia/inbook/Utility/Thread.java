package ir.fentetia.inbook.Utility;

/** Server requests a screen can ask for. */
public enum Thread {
    TH_GET_HOME, TH_GET_USER_INFO, TH_POST_LOGIN, TH_GET_PRODUCT_INFO
}
