package ir.fentetia.inbook.Utility;

/** Which dialog reports back to its listener. */
public enum DialogTag {
    EXIT, DELETE, LOG_OUT, DOWNLOAD_FINISHED, MESSAGE_BOX, CROP, VPN, COMPLETE_PROFILE, ORDER_PAYED, ALBUM_COVER_CHOOSER, GIFT_CHOOSER, ITEM_MORE_INFO, DEC, INPUT
}
