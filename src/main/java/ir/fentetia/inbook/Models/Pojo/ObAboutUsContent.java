/*
 * Serializable holder for one about-us text block, an integer id with its text, exposed through
 * read-only getters.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

public class ObAboutUsContent implements Serializable {
    public int Id;
    public String TextContent;

    public int getId() {
        return Id;
    }

    public String getTextContent() {
        return TextContent;
    }
}
