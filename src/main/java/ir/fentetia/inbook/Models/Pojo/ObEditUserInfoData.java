/*
 * Serializable payload holding a single integer User value, readable through getUser.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.io.Serializable;

public class ObEditUserInfoData implements Serializable {

    public int User;


    public int getUser() {
        return User;
    }

}
