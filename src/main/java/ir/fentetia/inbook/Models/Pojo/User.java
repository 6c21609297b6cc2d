/*
 * User profile with base info, cashback, lottery, factor totals and verify fields, mixing int and
 * String types.
 */
package ir.fentetia.inbook.Models.Pojo;

public class User {
    // Base Info
    public String Mobile;
    public String AvatarUrl;
    public int Level;
    public String Token;
    public String IdUser;
    public String FullName;
    /**
     * Score is a String while CashBack is an int, so any arithmetic on Score needs parsing first.
     */
    public String Score;
    public String Birthday;
    public String DiscountCode;
    public String MyIntroduceCode;
    public String IntroduceCode;
    public int CashBack;
    public String ToDateCashBack;
    public String ActiveCashBack;
    public String IntroduceCodeScoreValid;
    public String ScoreTaken;
    public String Email;
    public String AvatarUrlWeb;

    // Lottery
    public int LotteryEnd;
    public int LotteryPlay;
    public String LotteryWin;
    public String LotteryDeadLine;
    public String LotteryDiscription;
    public String LotteryDate;
    public int LotteryValid;
    public int LotteryCount;

    /**
     * Block is an int here but a String in ObPostVerifyCodeData, so copying between them needs
     * conversion.
     */
    public int Block;

    public int SumFactor ;
    public int CountFactor ;

    // Verify
    public String VerifyCode;
    public String HowKnowAboutUs;
}
