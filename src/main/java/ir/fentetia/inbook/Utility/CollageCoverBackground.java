package ir.fentetia.inbook.Utility;

/** Background of the album cover collage. */
public enum CollageCoverBackground {
    White
}
