/*
 * Configuration values from the base-info reply: payment settings and URLs, score exchange limits,
 * guide and download links, Android version fields, cashback rules and free-send settings.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObGetBaseInfoDataConfig {
    /**
     * Every numeric field here is an int and every other field a String, so unset numbers read 0
     * and unset strings read null.
     */
    public int IsEditable ;
    public int IsEditableAndroid ;
    public int HasPayOnline ;
    public int HasPayCart ;
    public int HasPayAtHome ;
    public String PaymentUrl ;
    public String UrlPayReceipt ;
    public String PayDescription ;
    public String PayDescription2 ;
    public int ScoreToExchange ;
    public int MinScoreToExchange ;
    public String Support ;
    public String AndroidDownloadLink ;
    public String CollageAppAnd ;
    public String ReserveUrl ;
    public String PrivacyPolicy ;
    public String Faq ;
    public String ScoreGuide ;
    public String LevelGuide ;
    public String IntroduceCodeGuide ;
    public int VersionAndroid ;
    public int VerIsForce ;
    public int MinPriceCashback ;
    public int DayToCashback ;
    public int PayDeadLine ;
    public int FreeSend;
    public int FreeSendPrice;
    public String lotteryUrl;
    public String CashbackGuide;
}
