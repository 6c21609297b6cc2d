package ir.fentetia.inbook.Engines.ImagePicker;

/** MAIN picks an item's photos (several, with a minimum); PICK_ONE returns one photo. */
public enum FishTag {
    MAIN, PICK_ONE
}
