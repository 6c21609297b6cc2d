/*
 * Product item definition: ids, price, crop size, image count, resolution and file size limits,
 * kind codes, texts, links and an IsExpanded state; the constructor fills every field except
 * ProductName.
 */
package ir.fentetia.inbook.Models.Pojo;

public class ObItem {

    /**
     * Not set by the constructor, so it stays null unless assigned afterward.
     */
    public  String ProductName;
    public  int IdItem;
    public  int IdProduct;
    public  int Active;
    public  long BasePrice;
    public  int WidthCrop; // سایز پوش خروجی
    public  int HeightCrop;
    public  int MinResolution; // کیفیت تصاویر آپلودی
    public  int MinImages;
    public  int MaxImages;
    public  int FileSizeMax;
    public  int SubKind;
    public  int CoverKindID;
    public  int IsMinResolutionForce;
    public  String OffPrice;
    public  String Title;
    public  String ImageUrl;
    public  String Text;
   public int Kind;
    public int GiftId;
    public int VirtualizationKind;
    public String ENItemName;


    public int DefaultBorderSize;
    public String InfoUrl;
    public  String Description ; // مشخص کردن ابعاد تصاویر
    public String Notification ; // توضیحات بیشتر
    /**
     * Not part of the item data; it starts false, and the constructor sets it false again for each
     * new item.
     */
    public boolean IsExpanded = false;

    /**
     * Takes 25 arguments in field order, many of them consecutive ints, so swapping two int
     * arguments still compiles and stores the values in the wrong fields.
     */
    public ObItem(int idItem, int idProduct, int active, long basePrice, int widthCrop, int heightCrop, int minResolution, int minImages, int maxImages, int fileSizeMax, int subKind, int coverKindID, int isMinResolutionForce, String offPrice, String title, String imageUrl, String text, int kind, int giftId, int virtualizationKind, String ENItemName, int defaultBorderSize, String infoUrl, String description, String notification) {
        IdItem = idItem;
        IdProduct = idProduct;
        Active = active;
        BasePrice = basePrice;
        WidthCrop = widthCrop;
        HeightCrop = heightCrop;
        MinResolution = minResolution;
        MinImages = minImages;
        MaxImages = maxImages;
        FileSizeMax = fileSizeMax;
        SubKind = subKind;
        CoverKindID = coverKindID;
        IsMinResolutionForce = isMinResolutionForce;
        OffPrice = offPrice;
        Title = title;
        ImageUrl = imageUrl;
        Text = text;
        Kind = kind;
        GiftId = giftId;
        VirtualizationKind = virtualizationKind;
        // The this prefix is needed because the parameter has the same name as the field; without
        // it the parameter would be assigned to itself.
        this.ENItemName = ENItemName;
        DefaultBorderSize = defaultBorderSize;
        InfoUrl = infoUrl;
        Description = description;
        Notification = notification;
        IsExpanded = false;

    }
}
