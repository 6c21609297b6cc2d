/*
 * Settings for an app dialog: texts, button labels, links and actions, visibility switches and a
 * tag, with defaults that callers override field by field.
 */
package ir.fentetia.inbook.Models.Pojo;

import ir.fentetia.inbook.Utility.DialogTag;
import ir.fentetia.inbook.Utility.InBookDialogKind;

public class ObInBookDialog {

    /**
     * The defaults build a cancelable dialog that shows only title and content; every button and
     * image flag starts false, every string is empty rather than null, each button action is CLOSE
     * and the tag is EXIT.
     */
    public int number = 1;
    public String title = "";
    public String content = "";
    public String positive = "";
    public String negative = "";
    public String normal = "";
    public String imageUrl = "";

    public String linkPositive = "";
    public String linkNegative = "";
    public String linkNormal = "";

    public boolean isPositiveVisible = false;
    public boolean isNegativeVisible = false;
    public boolean isNormalVisible = false;
    public boolean isTitleVisible = true;
    public boolean isContentVisible = true;
    public boolean isMainImageVisible = false;
    public boolean isCancelable = true;
    public boolean isInputMode = false;

    public InBookDialogKind kindPositive = InBookDialogKind.CLOSE;
    public InBookDialogKind kindNegative = InBookDialogKind.CLOSE;
    public InBookDialogKind kindNormal = InBookDialogKind.CLOSE;

    public DialogTag tag = DialogTag.EXIT;
}
