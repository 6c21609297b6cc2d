package ir.fentetia.inbook.Utility;

/** Items of the drawer menu. */
public enum MenuItems {
    Profile, Login, Logout, LastOrders, AboutUs, Rules, Supports, Collage, SocialNetworkDownload, Faq, ReserveOrder, Lottery, CustomersClub
}
