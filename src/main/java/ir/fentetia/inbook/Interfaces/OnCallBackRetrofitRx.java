/*
 * Describes a server HTTP API for Retrofit, which generates an implementation in which each method
 * sends one request to the annotated path, relative to the Retrofit base URL, and parses the reply
 * into the named response type. Form-encoded POSTs put their parameters in the request body, GET
 * calls put them in the query string, and the single multipart call uploads a file part. Every
 * method returns an RxJava Observable, which needs an RxJava2 call adapter registered on the
 * Retrofit instance and sends its request again on each subscription.
 */
package ir.fentetia.inbook.Interfaces;

import io.reactivex.Observable;

import ir.fentetia.inbook.Models.Pojo.ObAboutsUs;
import ir.fentetia.inbook.Models.Pojo.ObDeleteFactor;
import ir.fentetia.inbook.Models.Pojo.ObDeliveryInfo;
import ir.fentetia.inbook.Models.Pojo.ObDiscountCode;
import ir.fentetia.inbook.Models.Pojo.ObEditUserInfo;
import ir.fentetia.inbook.Models.Pojo.ObExchangeScoreToCashback;
import ir.fentetia.inbook.Models.Pojo.ObGetBaseInfo;
import ir.fentetia.inbook.Models.Pojo.ObGetHome;
import ir.fentetia.inbook.Models.Pojo.ObGetItemById;
import ir.fentetia.inbook.Models.Pojo.ObGetItemOptions;
import ir.fentetia.inbook.Models.Pojo.ObGetPaymentInfo;
import ir.fentetia.inbook.Models.Pojo.ObGetProductInfo;
import ir.fentetia.inbook.Models.Pojo.ObPostLogin;
import ir.fentetia.inbook.Models.Pojo.ObPostResendCode;
import ir.fentetia.inbook.Models.Pojo.ObPostVerifyCode;
import ir.fentetia.inbook.Models.Pojo.ObReferrerInfoData;
import ir.fentetia.inbook.Models.Pojo.ObRegisterFactor;
import ir.fentetia.inbook.Models.Pojo.ObStatusFactor;
import ir.fentetia.inbook.Models.Pojo.ObUpdatePaymentMethod;
import ir.fentetia.inbook.Models.Pojo.ObUploadComplete;
import ir.fentetia.inbook.Models.Pojo.ObUploadFile;
import ir.fentetia.inbook.Models.Pojo.ObUserFactorList;
import ir.fentetia.inbook.Models.Pojo.ObUserInfo;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface OnCallBackRetrofitRx {

    @FormUrlEncoded
    @POST("UserFactorList")
    Observable<ObUserFactorList> askUserFactorList(@Field("Token") String token);

    @FormUrlEncoded
    @POST("PostLogin")
    Observable<ObPostLogin> askPostLogin(@Field("Mobile") String mobile);

    /**
     * JSONObject and JSONArray are not serialized as a JSON body here; each becomes one form field
     * holding its toString text, so FactorInfo and Items arrive as JSON text inside form-encoded
     * values.
     */
    @FormUrlEncoded
    @POST("RegisterFactor")
    Observable<ObRegisterFactor> askRegisterFactor(@Field("FactorInfo") JSONObject factorInfo, @Field("Items") JSONArray items);

    /**
     * All seven values go in one form body, and a null argument drops that field from the request.
     */
    @FormUrlEncoded
    @POST("PostEditUserInfo")
    Observable<ObEditUserInfo> askPostEditUserInfo(@Field("Token") String token, @Field("FullName") String fullName, @Field("Birthday") String birthday, @Field("HowKnowAboutUs") String howKnowAboutUs, @Field("Email") String email, @Field("IntroduceCode") String introduceCode, @Field("Avatar") String avatar);

    @FormUrlEncoded
    @POST("PostVerifyCode")
    Observable<ObPostVerifyCode> askPostVerifyCode(@Field("Mobile") String mobile, @Field("VerifyCode") String verifyCode);

    @FormUrlEncoded
    @POST("PostResendCode")
    Observable<ObPostResendCode> askPostResendCode(@Field("Mobile") String mobile);

    @FormUrlEncoded
    @POST("GetUserInfo")
    Observable<ObUserInfo> askGetUserInfo(@Field("Token") String token);


    /**
     * IdFactor is an int here, a String in askStatusFactor and a long elsewhere; the numbers are
     * sent as decimal text and the String is sent as given.
     */
    @FormUrlEncoded
    @POST("DeleteFactor")
    Observable<ObDeleteFactor> askDeleteFactor(@Field("IdFactor") int idFactor, @Field("Mobile") String mobile, @Field("Token") String token);

    @FormUrlEncoded
    @POST("StatusFactor")
    Observable<ObStatusFactor> askStatusFactor(@Field("Token") String token, @Field("IdFactor") String idFactor);

    @GET("GetHome")
    Observable<ObGetHome> askGetHome();

    @GET("GetItemById")
    Observable<ObGetItemById> askGetItemById(@Query("GiftID") int giftId);

    @GET("GetItemOptions")
    Observable<ObGetItemOptions> askGetItemOptions(@Query("IdItem") int idItem);

    @GET("GetProductInfo")
    Observable<ObGetProductInfo> askGetProductInfo(@Query("IdProduct") int idProduct);

    /**
     * Unlike the POST calls, the token here travels in the URL query string, for example
     * GetBaseInfo?Token=abc.
     */
    @GET("GetBaseInfo")
    Observable<ObGetBaseInfo> askGetBaseInfo(@Query("Token") String token);

    @GET("GetAboutUs")
    Observable<ObAboutsUs> askAboutUs(@Query("Platform") String platform);

    /**
     * The file part carries its own name and headers from MultipartBody.Part, while dir and
     * PhotoIndex are named here and sent as plain RequestBody parts.
     */
    @Multipart
    @POST("UploadFile")
    Observable<ObUploadFile> askUploadFile(@Part MultipartBody.Part file, @Part("dir") RequestBody dir, @Part("PhotoIndex") RequestBody photoIndex);


    /**
     * GetDiscountCode and DeleteDiscountCode take the same four fields, and both replies are
     * parsed into ObDiscountCode.
     */
    @FormUrlEncoded
    @POST("GetDiscountCode")
    Observable<ObDiscountCode> askDiscountCode(@Field("Mobile") String mobile, @Field("IdFactor") long idFactor, @Field("Token") String token, @Field("DiscountCode") String discountCode);

    @FormUrlEncoded
    @POST("DeleteDiscountCode")
    Observable<ObDiscountCode> askDeleteDiscountCode(@Field("Mobile") String mobile, @Field("IdFactor") long idFactor, @Field("Token") String token, @Field("DiscountCode") String discountCode);

    @FormUrlEncoded
    @POST("GetPaymentInfo")
    Observable<ObGetPaymentInfo> askGetPaymentInfo(@Field("Mobile") String mobile, @Field("IdFactor") long idFactor, @Field("Token") String token);


    @FormUrlEncoded
    @POST("UploadComplete")
    Observable<ObUploadComplete> askUploadComplete(@Field("Mobile") String mobile, @Field("IdFactor") long idFactor, @Field("Token") String token);

    /**
     * The method name differs from the path: it requests GetDeliveryInfo and passes the city id,
     * the price as text and the item ids as one string in the query.
     */
    @GET("GetDeliveryInfo")
    Observable<ObDeliveryInfo> askGetDeliveryTypes(@Query("CityId") int cityId, @Query("FactorPrice") String factorPrice, @Query("ItemsId") String itemsId);

    @FormUrlEncoded
    @POST("UpdatePaymentMethod")
    Observable<ObUpdatePaymentMethod> askUpdatePaymentMethod(@Field("Mobile") String mobile, @Field("IdFactor") long idFactor, @Field("Token") String token, @Field("PaymentMethod") String paymentMethod);


    /**
     * The request path ends in 2 although the method name does not, so renaming one does not
     * change the other.
     */
    @FormUrlEncoded
    @POST("GetUserIntroduceCodeCalculation2")
    Observable<ObReferrerInfoData> askGetUserIntroduceCodeCalculation(@Field("Token") String token);

    @FormUrlEncoded
    @POST("ExchangeScoreToCashback")
    Observable<ObExchangeScoreToCashback> askExchangeScoreToCashback(@Field("Token") String token);

}
