package ir.fentetia.inbook.Models

/**
 * Holds an image and tag; both are read-only once constructed.
 */
class CollagesModel(image:Int,tag:String) {
    val image: Int = image
    val tag:String = tag
}
