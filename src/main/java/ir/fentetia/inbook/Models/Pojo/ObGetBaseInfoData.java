/*
 * Bundles the user record, app config, hint list and MethodFamilar strings from one base-info
 * reply.
 */
package ir.fentetia.inbook.Models.Pojo;

import java.util.List;

public class ObGetBaseInfoData {
    public User User ;
    public ObGetBaseInfoDataConfig Config;
    public List<ObGetBaseInfoDataHints> Hints;
    public List<String> MethodFamilar ;
}
