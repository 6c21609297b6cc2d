/*
 * Callback that receives a single boolean open flag; implementations may throw any exception back
 * to the caller.
 */
package ir.fentetia.inbook.Interfaces;

public interface ICollage {
    void onCollageResult(boolean isOpen) throws Exception;
}
