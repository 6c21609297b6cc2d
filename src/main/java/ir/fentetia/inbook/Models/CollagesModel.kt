/*
 * Pairs an integer image value with a string tag; both are read-only.
 */
package ir.fentetia.inbook.Models

class CollagesModel(val image: Int, val tag: String)
