/*
 * Holds the SendMethod list of delivery options, null until filled.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObDeliveryInfoData {

    public List<ObDeliveryType> SendMethod;
}
