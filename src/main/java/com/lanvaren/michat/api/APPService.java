/*
 * Declares the app's backend HTTP API as a Retrofit service interface. Each method maps one call
 * to a POST on a controller path ending in .json, resolved against the base URL of the Retrofit
 * instance that builds it. Each returns an RxJava Flowable that emits the server's reply, parsed
 * into a bean type. Each method sends its values in one of three ways: the URL query string, a
 * form-encoded body, or a multipart body. Most methods pair a userId with a token and a
 * languageFlag. No method declares headers, so session data travels only as ordinary parameters.
 */
package com.lanvaren.michat.api;

import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.ui.dynamic.bean.MoneyBean;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.found.bean.EvaluationBean;
import com.lanvaren.michat.ui.found.bean.FenBean;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.found.bean.NoticeBean;
import com.lanvaren.michat.ui.found.bean.PiPeiBean;
import com.lanvaren.michat.ui.found.bean.RankBean;
import com.lanvaren.michat.ui.login.bean.CodeBean;
import com.lanvaren.michat.ui.login.bean.GuideBean;
import com.lanvaren.michat.ui.login.bean.WebDataBean;
import com.lanvaren.michat.ui.main.bean.BannerBean;
import com.lanvaren.michat.ui.main.bean.HiBean;
import com.lanvaren.michat.ui.main.bean.HiNumBean;
import com.lanvaren.michat.ui.main.bean.HiWordBean;
import com.lanvaren.michat.ui.main.bean.HomeBean;
import com.lanvaren.michat.ui.main.bean.LoginPriceBean;
import com.lanvaren.michat.ui.main.bean.MenuBean;
import com.lanvaren.michat.ui.main.bean.PayBean;
import com.lanvaren.michat.ui.main.bean.UnReadBean;
import com.lanvaren.michat.ui.main.bean.XianZhiBean;
import com.lanvaren.michat.ui.message.bean.GetPriceBean;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.ui.message.bean.IsPayBean;
import com.lanvaren.michat.ui.message.bean.JiFeiBean;
import com.lanvaren.michat.ui.message.bean.MessageDetailBean;
import com.lanvaren.michat.ui.message.bean.MessageHistoryBean;
import com.lanvaren.michat.ui.message.bean.MessageSetBean;
import com.lanvaren.michat.ui.message.bean.StartCallBean;
import com.lanvaren.michat.ui.message.bean.StopCallBean;
import com.lanvaren.michat.ui.message.bean.SysMessageBean;
import com.lanvaren.michat.ui.message.bean.TopUpVideoBean;
import com.lanvaren.michat.ui.message.bean.YuanYinBean;
import com.lanvaren.michat.ui.mine.bean.AllUserBean;
import com.lanvaren.michat.ui.mine.bean.AuthBean;
import com.lanvaren.michat.ui.mine.bean.BindBean;
import com.lanvaren.michat.ui.mine.bean.BlackBean;
import com.lanvaren.michat.ui.mine.bean.CheckDataBean;
import com.lanvaren.michat.ui.mine.bean.FansBean;
import com.lanvaren.michat.ui.mine.bean.HeZuoBean;
import com.lanvaren.michat.ui.mine.bean.HelloBean;
import com.lanvaren.michat.ui.mine.bean.HostTypeBean;
import com.lanvaren.michat.ui.mine.bean.HuiYuanBean;
import com.lanvaren.michat.ui.mine.bean.InvitationBean;
import com.lanvaren.michat.ui.mine.bean.InvitationRankBean;
import com.lanvaren.michat.ui.mine.bean.LeaveDetailBean;
import com.lanvaren.michat.ui.mine.bean.MingXiBean;
import com.lanvaren.michat.ui.mine.bean.PriceSetBean;
import com.lanvaren.michat.ui.mine.bean.ProBean;
import com.lanvaren.michat.ui.mine.bean.SiZaoBean;
import com.lanvaren.michat.ui.mine.bean.StsTokenBean;
import com.lanvaren.michat.ui.mine.bean.TaskBean;
import com.lanvaren.michat.ui.mine.bean.VostprsBean;
import com.lanvaren.michat.ui.mine.bean.WalletBean;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Retrofit turns each abstract method into an HTTP call when create() is given this interface. The
 * builder therefore needs an RxJava 2 call adapter for Flowable and a converter for the bean
 * types. The adapter's Flowable is cold: nothing is sent until something subscribes, and each new
 * subscription sends the request again.
 */
public interface APPService {
    @FormUrlEncoded
    @POST("ApiPublicController/verification.json")
    Flowable<CodeBean> getCode(@Field("phone") String phone, @Field("languageFlag") String languageFlag);

    /**
     * All eight values are form fields. The body carries both code and pwd, and Retrofit drops any
     * field passed as null, so the server only sees the ones actually given. lon and lat are
     * Strings, so the caller chooses how coordinates are formatted.
     */
    @FormUrlEncoded
    @POST("ApiPublicController/login.json")
    Flowable<UserBean> login(@Field("phone") String phone, @Field("code") String code, @Field("pwd") String pwd,
                             @Field("inviteCode") String inviteCode, @Field("area") String area, @Field("lon") String lon,
                             @Field("lat") String lat, @Field("languageFlag") String languageFlag);

    @POST("ApiPublicController/saveUserSex.json")
    Flowable<UserBean> saveUserSex(@Query("userId") String userId, @Query("sex") String sex,@Query("languageFlag") String languageFlag);

    /**
     * content and tel are free text placed in the URL. Retrofit percent-encodes query values, so
     * spaces and non-ASCII text arrive intact, but long content makes the URL long.
     */
    @POST("ApiUserInfoController/saveUserTogether.json")
    Flowable<BaseModel> saveUserTogether(@Query("userId") String userId, @Query("token") String token, @Query("content") String content, @Query("tel") String tel, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/saveUserDz.json")
    Flowable<BaseModel> saveUserDz(@Query("userId") String userId, @Query("token") String token, @Query("dzId") String dzId, @Query("languageFlag") String languageFlag);

    /**
     * Paged list. pageIndex is an int and pageSize a String; Retrofit turns both into text before
     * adding them to the query, so 2 and "20" become pageIndex=2&pageSize=20. The other paged
     * calls below use the same pair.
     */
    @POST("ApiUserWalletController/getUserFinanceList.json")
    Flowable<MingXiBean> getUserFinanceList(@Query("userId") String userId, @Query("token") String token, @Query("type") String type,
                                            @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/getUserInfo.json")
    Flowable<UserBean> getUserInfo(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * Same paging pair as getUserFinanceList, with the reply parsed as SiZaoBean.
     */
    @POST("ApiUserAuthController/getUserPicture.json")
    Flowable<SiZaoBean> getUserPicture(@Query("userId") String userId, @Query("token") String token, @Query("pageIndex") int pageIndex,
                                       @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    /**
     * picId is the only value naming what to delete; it is sent in the query next to the session
     * pair.
     */
    @POST("ApiUserAuthController/deleteUserPicture.json")
    Flowable<BaseModel> deleteUserPicture(@Query("userId") String userId, @Query("token") String token, @Query("picId") String picId, @Query("languageFlag") String languageFlag);

    @Multipart
    @POST("ApiUserAuthController/saveUserPicture.json")
    Flowable<BaseModel> saveUserPicture(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                        @Part("languageFlag") RequestBody languageFlag, @PartMap Map<String, RequestBody> params);

    /**
     * The wire names come from the annotations, not the Java names, so the argument called name is
     * sent as the part nickName. Fields beyond nickName and sign travel through params.
     */
    @Multipart
    @POST("ApiUserInfoController/updateUserInfo.json")
    Flowable<BaseModel> updateUserInfo(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                       @Part("nickName") RequestBody name, @Part("sign") RequestBody sign, @PartMap Map<String, RequestBody> params);

    /**
     * Sends only userId and token, both in the query string, and expects a bare BaseModel reply.
     */
    @POST("ApiUserInfoController/deleteUserInfo.json")
    Flowable<BaseModel> deleteUserInfo(@Query("userId") String userId, @Query("token") String token);

    /**
     * Posts to updateUserInfoVeirfy, a different path from updateUserInfo. It adds age and high
     * parts to the same nickName and sign pair, so search by the path string, not the Java name,
     * when tracing it.
     */
    @Multipart
    @POST("ApiUserInfoController/updateUserInfoVeirfy.json")
    Flowable<BaseModel> updateUserInfoWoMan(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                            @Part("nickName") RequestBody name, @Part("sign") RequestBody sign,@Part("age") RequestBody age,
                                            @Part("high") RequestBody high,@PartMap Map<String, RequestBody> params);

    /**
     * Read-only lookup; the reply is parsed as HuiYuanBean.
     */
    @POST("ApiUserWalletController/getVipInfoList.json")
    Flowable<HuiYuanBean> getVipInfoList(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);


    /**
     * Takes ten query values: search text, coordinates, type and menuId filters, and paging. A
     * null among them is omitted from the URL, so an unused search or menuId does not appear at
     * all rather than being sent empty.
     */
    @POST("ApiIndexPageController/getIndexDataList.json")
    Flowable<HomeBean> getIndexDataList(@Query("userId") String userId,@Query("token") String token,@Query("search") String search,@Query("lon") String lon,
                                        @Query("lat") String lat,@Query("type") String type,@Query("menuId") String menuId,
                                        @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);

    /**
     * Takes only the session pair and language; the reply is parsed as PiPeiBean.
     */
    @POST("ApiIndexPageController/getUserTcallList.json")
    Flowable<PiPeiBean> getUserTcallList(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @FormUrlEncoded
    @POST("ApiIndexPageController/saveStartUserTcallOrder.json")
    Flowable<StartCallBean> saveStartUserTcallOrder(@Field("userId") String userId, @Field("token") String token, @Query("ucoId") String ucoId, @Field("languageFlag") String languageFlag);

    /**
     * Wallet data and recharge data come back together in one WalletBean.
     */
    @POST("ApiUserWalletController/getUserWalletAndRecharge.json")
    Flowable<WalletBean> getUserWalletAndRecharge(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * Form-encoded like login, but the new password field is named password here, whereas login
     * and saveUserPwd name it pwd. Each wire name must match what its own endpoint reads.
     */
    @FormUrlEncoded
    @POST("ApiPublicController/forgetUserPassword.json")
    Flowable<BaseModel> forgetUserPassword(@Field("phone") String phone, @Field("code") String code, @Field("password") String password,@Field("languageFlag") String languageFlag);


    /**
     * length is a String, so the caller decides its unit and formatting. The call uses the same
     * ucoId parameter name as saveStartUserTcallOrder.
     */
    @POST("ApiIndexPageController/endUserTcallOrder.json")
    Flowable<StopCallBean> endUserTcallOrder(@Query("userId") String userId, @Query("token") String token, @Query("ucoId")String ucoId, @Query("length")String length,
                                             @Query("languageFlag") String languageFlag);

    /**
     * Returns the greeting list as HelloBean. The three calls after it change entries in that
     * list, each keyed or filled differently.
     */
    @POST("ApiUserInfoController/getUserSayHello.json")
    Flowable<HelloBean> getUserSayHello(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * ushId names one greeting entry. deleteUserSayHello takes the same key, while
     * saveUserSayHello sends new content instead of an id.
     */
    @POST("ApiUserInfoController/saveUserSayHelloDefault.json")
    Flowable<BaseModel> saveUserSayHelloDefault(@Query("userId") String userId, @Query("token") String token, @Query("ushId") String ushId, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/saveUserSayHello.json")
    Flowable<BaseModel> saveUserSayHello(@Query("userId") String userId, @Query("token") String token, @Query("content") String content, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/deleteUserSayHello.json")
    Flowable<BaseModel> deleteUserSayHello(@Query("userId") String userId, @Query("token") String token, @Query("ushId") String ushId, @Query("languageFlag") String languageFlag);

    /**
     * The prices come back as PriceSetBean. saveVideoPrice then sends only a vpId, never an
     * amount.
     */
    @POST("ApiUserInfoController/getVideoPriceList.json")
    Flowable<PriceSetBean> getVideoPriceList(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/saveVideoPrice.json")
    Flowable<BaseModel> saveVideoPrice(@Query("userId") String userId, @Query("token") String token, @Query("vpId") String vpId, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/getTogeTherInfo.json")
    Flowable<HeZuoBean> getTogeTherInfo(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * getUserFans and getUserFollow have identical parameters and both return FansBean. Only the
     * path differs, so one reply type serves both lists.
     */
    @POST("ApiUserAuthController/getUserFans.json")
    Flowable<FansBean> getUserFans(@Query("userId") String userId, @Query("token") String token, @Query("pageIndex") int pageIndex,
                                   @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    @POST("ApiUserAuthController/getUserFollow.json")
    Flowable<FansBean> getUserFollow(@Query("userId") String userId, @Query("token") String token, @Query("pageIndex") int pageIndex,
                                     @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    /**
     * Visit log, paged the same way; the reply is parsed as VostprsBean.
     */
    @POST("ApiUserInfoController/getUserVisitLog.json")
    Flowable<VostprsBean> getUserVisitLog(@Query("userId") String userId, @Query("token") String token, @Query("pageIndex") int pageIndex,
                                          @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/getMenuListBoy.json")
    Flowable<MenuBean> getMenuListBoy(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * accId is a second id sent alongside the caller's userId and token. saveUserFollow below
     * sends the same three ids but gets only a BaseModel back.
     */
    @POST("ApiIndexPageController/getUserDetail.json")
    Flowable<HomePageBean> getUserDetail(@Query("userId") String userId, @Query("token") String token,
                                         @Query("accId") String accId, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/saveUserFollow.json")
    Flowable<BaseModel> saveUserFollow(@Query("userId") String userId, @Query("token") String token,
                                       @Query("accId") String accId, @Query("languageFlag") String languageFlag);


    /**
     * The count comes back as HiNumBean. saveFreeSayHelloCount and getFreeSayHello both return
     * HiWordBean even though their paths differ.
     */
    @POST("ApiIndexPageController/getFreeSayHelloCount.json")
    Flowable<HiNumBean> getFreeSayHelloCount(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/saveFreeSayHelloCount.json")
    Flowable<HiWordBean> saveFreeSayHelloCount(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/getFreeSayHello.json")
    Flowable<HiWordBean> getFreeSayHello(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * getLadyDs and getRandomGrilOnline both return HiBean. saveLadyDs sends only the session pair
     * and language, with no extra value.
     */
    @POST("ApiIndexPageController/getLadyDs.json")
    Flowable<HiBean> getLadyDs(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/saveLadyDs.json")
    Flowable<BaseModel> saveLadyDs(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/getRandomGrilOnline.json")
    Flowable<HiBean> getRandomGrilOnline(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * Takes no extra parameters; the reply is parsed as FenBean.
     */
    @POST("ApiIndexPageController/getMyPf.json")
    Flowable<FenBean> getMyPf(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);


    /**
     * ids is a single String, so several ids have to be joined into one value by the caller before
     * this call. pf is also sent as text, and ucoId ties the entry to an order id.
     */
    @POST("ApiIndexPageController/saveUserPj.json")
    Flowable<BaseModel> saveUserPj(@Query("userId") String userId, @Query("token") String token,@Query("ucoId") String ucoId,
                                   @Query("pf") String pf,@Query("ids") String ids,@Query("languageFlag") String languageFlag);


    /**
     * Returns the list behind YuanYinBean. saveUserReport then sends its choice as the riId part.
     */
    @POST("ApiUserMessageController/getReportInfo.json")
    Flowable<YuanYinBean> getReportInfo(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * Six named multipart parts plus params. Every value, including ids, has to be wrapped by the
     * caller as a RequestBody, and the map follows the same null rules as in saveUserPicture.
     */
    @Multipart
    @POST("ApiUserMessageController/saveUserReport.json")
    Flowable<BaseModel> saveUserReport(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                        @Part("accId") RequestBody accId,@Part("content") RequestBody content,
                                       @Part("riId") RequestBody riId,@Part("languageFlag") RequestBody languageFlag,
                                       @PartMap Map<String, RequestBody> params);

    /**
     * ubId is the only value naming the entry to remove. getUserBackList below pages that list
     * with the usual pageIndex and pageSize.
     */
    @POST("ApiUserInfoController/deleteUserBackList.json")
    Flowable<BaseModel> deleteUserBackList(@Query("userId") String userId, @Query("token") String token,@Query("ubId") String ubId,@Query("languageFlag") String languageFlag);


    @POST("ApiUserInfoController/getUserBackList.json")
    Flowable<BlackBean> getUserBackList(@Query("userId") String userId, @Query("token") String token,
                                        @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);

    /**
     * updateUserSetUp sends a type value that getUserSetUp does not. Both are scoped by the same
     * accId.
     */
    @POST("ApiUserMessageController/updateUserSetUp.json")
    Flowable<BaseModel> updateUserSetUp(@Query("userId") String userId, @Query("token") String token,
                                        @Query("accId") String accId,@Query("type") String type,@Query("languageFlag") String languageFlag);

    @POST("ApiUserMessageController/getUserSetUp.json")
    Flowable<MessageSetBean> getUserSetUp(@Query("userId") String userId, @Query("token") String token,
                                          @Query("accId") String accId,@Query("languageFlag") String languageFlag);


    /**
     * Call log list, paged like the others; the reply is parsed as MessageHistoryBean.
     */
    @POST("ApiUserMessageController/getUserCallLogList.json")
    Flowable<MessageHistoryBean> getUserCallLogList(@Query("userId") String userId, @Query("token") String token,
                                                    @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);

    /**
     * Recharge options come back as TopUpVideoBean.
     */
    @POST("ApiUserWalletController/getRechargeInfoList.json")
    Flowable<TopUpVideoBean> getRechargeInfoList(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * Eight parts plus params. price and type travel as RequestBody text like everything else, so
     * numbers must be turned into text bodies before the call.
     */
    @Multipart
    @POST("ApiComController/saveUserRelease.json")
    Flowable<BaseModel> saveUserRelease(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                        @Part("url") RequestBody url,@Part("type") RequestBody type,
                                        @Part("price") RequestBody price,@Part("content") RequestBody content,
                                        @Part("languageFlag") RequestBody languageFlag,
                                        @PartMap Map<String, RequestBody> params);

    /**
     * type, status and search narrow the list, and each is left out of the URL when null.
     * pageIndex and pageSize page the result.
     */
    @POST("ApiComController/getDataPageList.json")
    Flowable<CircleVideoBean> getDataPageList(@Query("userId") String userId, @Query("token") String token,@Query("type") String type,
                                              @Query("status") String status,@Query("search") String search,
                                              @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);

    /**
     * Returns the same CircleVideoBean type as getDataPageList, but is scoped by accId and has no
     * status or search filter.
     */
    @POST("ApiIndexPageController/getUserPyqList.json")
    Flowable<CircleVideoBean> getUserPyqList(@Query("userId") String userId, @Query("token") String token,@Query("accId") String accId,
                                              @Query("type") String type,@Query("pageIndex") int pageIndex,
                                              @Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);


    /**
     * Takes only the session pair and language; the reply is parsed as MoneyBean.
     */
    @POST("ApiComController/getReleasePrice.json")
    Flowable<MoneyBean> getReleasePrice(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/getGiftInfo.json")
    Flowable<GiftBean> getGiftInfo(@Query("userId") String userId, @Query("token") String token,@Query("languageFlag") String languageFlag);

    /**
     * Paged like the other lists, with type and status as extra filters. The comma before
     * languageFlag starting a line is only layout.
     */
    @POST("ApiIndexPageController/getRankingList.json")
    Flowable<RankBean> getRankingList(@Query("userId") String userId, @Query("token") String token, @Query("type") String type,
                                      @Query("status") String status, @Query("pageIndex") int pageIndex, @Query("pageSize") String pageSize
            , @Query("languageFlag") String languageFlag);

    /**
     * Sends giftId and count together with urId. saveGiftPrice sends the same pair with ucoId, and
     * saveUserGiftInfoLT with accId. count is a String in all three.
     */
    @POST("ApiIndexPageController/saveUserGiftInfo.json")
    Flowable<BaseModel> saveUserGiftInfo(@Query("userId") String userId, @Query("token") String token, @Query("urId") String urId, @Query("giftId") String giftId, @Query("count") String count, @Query("languageFlag") String languageFlag);

    /**
     * type is the only filter sent beyond the session pair and language.
     */
    @POST("ApiUserMissionController/getUserMisssion.json")
    Flowable<TaskBean> getUserMisssion(@Query("userId") String userId, @Query("token") String token, @Query("type") String type, @Query("languageFlag") String languageFlag);

    /**
     * Unread counts come back as UnReadBean.
     */
    @POST("ApiUserMessageController/getUserMsgCount.json")
    Flowable<UnReadBean> getUserMsgCount(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * saveUserRechargeWechat, saveUserVipInfo and start all return PayBean, so one handler for a
     * payment reply can serve all three. This call picks the item with riId plus a type.
     */
    @POST("ApiUserWalletController/saveUserRechargeWechat.json")
    Flowable<PayBean> saveUserRechargeWechat(@Query("userId") String userId, @Query("token") String token,
                                             @Query("riId") String riId,@Query("type") String type,
                                             @Query("languageFlag") String languageFlag);


    /**
     * The Java name is shorter than the path's last segment. The item is picked by viId plus a
     * type.
     */
    @POST("ApiUserWalletController/saveUserVipInfoWechat.json")
    Flowable<PayBean> saveUserVipInfo(@Query("userId") String userId, @Query("token") String token, @Query("viId") String viId,@Query("type") String type,@Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/getUserList.json")
    Flowable<AllUserBean> getUserList(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * type is the only value that varies the banner request.
     */
    @POST("ApiIndexPageController/getBannerInfo.json")
    Flowable<BannerBean> getBannerInfo(@Query("userId") String userId, @Query("token") String token,@Query("type") String type,@Query("languageFlag") String languageFlag);

    /**
     * getInvitationData reads the invitation data; the two methods after it write to a path of the
     * same stem.
     */
    @POST("ApiUserInfoController/getInvitationData.json")
    Flowable<InvitationBean> getInvitationData(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * Two overloads share the name saveInvitationData1 and the path saveInvitationData.json, and
     * Java picks one by argument count. The three-argument form sends no account; the
     * four-argument form below adds it.
     */
    @POST("ApiUserInfoController/saveInvitationData.json")
    Flowable<BaseModel> saveInvitationData1(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @POST("ApiUserInfoController/saveInvitationData.json")
    Flowable<BaseModel> saveInvitationData1(@Query("userId") String userId, @Query("token") String token,@Query("account") String account, @Query("languageFlag") String languageFlag);

    /**
     * Sends an account together with a userName, both in the query string.
     */
    @POST("ApiUserInfoController/saveInvitationZFB.json")
    Flowable<BaseModel> saveInvitationZFB(@Query("userId") String userId, @Query("token") String token,@Query("account") String account, @Query("userName") String userName, @Query("languageFlag") String languageFlag);

    /**
     * Paged invitation ranking; the reply is parsed as InvitationRankBean.
     */
    @POST("ApiUserInfoController/getUserInviteRankingList.json")
    Flowable<InvitationRankBean> getUserInviteRankingList(@Query("userId") String userId, @Query("token") String token, @Query("pageIndex") int pageIndex,
                                                          @Query("pageSize") String pageSize, @Query("languageFlag") String languageFlag);

    /**
     * Form-encoded, so userId, token, miId and languageFlag go in the body. The reply is parsed as
     * IsPayBean.
     */
    @FormUrlEncoded
    @POST("ApiUserMessageController/getUserMessagePrice.json")
    Flowable<IsPayBean> getUserMessagePrice(@Field("userId") String userId, @Field("token") String token,
                                            @Field("miId") String miId, @Field("languageFlag") String languageFlag);

    /**
     * Seven form fields in the body. accId, miId, type and status are all sent together, and any
     * passed as null is dropped.
     */
    @FormUrlEncoded
    @POST("ApiUserMessageController/saveUserMessagePrice.json")
    Flowable<BaseModel> saveUserMessagePrice(@Field("userId") String userId, @Field("token") String token, @Field("accId") String accId,
                                                 @Field("miId") String miId, @Field("type") String type,
                                                 @Field("status") String status, @Field("languageFlag") String languageFlag);

    /**
     * Takes only the session pair and language; the reply is parsed as LeaveDetailBean.
     */
    @POST("ApiUserInfoController/getUserLvInfo.json")
    Flowable<LeaveDetailBean> getUserLvInfo(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * Scoped by accId, with the reply parsed as GetPriceBean.
     */
    @POST("ApiIndexPageController/getUserPrice.json")
    Flowable<GetPriceBean> getUserPrice(@Query("userId") String userId, @Query("token") String token, @Query("accId") String accId, @Query("languageFlag") String languageFlag);
    /**
     * getUserMsgList and getUserNotice share the paging pair but parse into SysMessageBean and
     * NoticeBean respectively.
     */
    @POST("ApiUserMessageController/getUserMsgList.json")
    Flowable<SysMessageBean> getUserMsgList(@Query("userId") String userId, @Query("token") String token,
                                            @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);
    @POST("ApiIndexPageController/getUserNotice.json")
    Flowable<NoticeBean> getUserNotice(@Query("userId") String userId, @Query("token") String token,
                                       @Query("pageIndex") int pageIndex,@Query("pageSize") String pageSize,@Query("languageFlag") String languageFlag);

    /**
     * Multipart with content and phone parts; no languageFlag part is declared. params follows the
     * same null rules as saveUserPicture.
     */
    @Multipart
    @POST("ApiUserInfoController/saveUserFeedBack.json")
    Flowable<BaseModel> saveUserFeedBack(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                         @Part("content") RequestBody content,@Part("phone") RequestBody phone, @PartMap Map<String, RequestBody> params);

    /**
     * Same giftId and count pair as saveUserGiftInfo, keyed here by ucoId.
     */
    @POST("ApiIndexPageController/saveGiftPrice.json")
    Flowable<BaseModel> saveGiftPrice(@Query("userId") String userId, @Query("token") String token, @Query("ucoId") String ucoId, @Query("giftId") String giftId, @Query("count") String count, @Query("languageFlag") String languageFlag);


    /**
     * getUserLevel returns ProBean. getUserAssess below adds an accId and returns EvaluationBean.
     */
    @POST("ApiIndexPageController/getUserLevel.json")
    Flowable<ProBean> getUserLevel(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/getUserAssess.json")
    Flowable<EvaluationBean> getUserAssess(@Query("userId") String userId, @Query("token") String token, @Query("accId") String accId, @Query("languageFlag") String languageFlag);

    @FormUrlEncoded
    @POST("ApiUserInfoController/saveUserDisturb.json")
    Flowable<BaseModel> saveUserDisturb(@Field("userId") String userId, @Field("token") String token, @Query("type") String type, @Field("pwd" ) String pwd, @Query("phone" ) String phone, @Field("code") String code, @Field("languageFlag") String languageFlag);

    /**
     * Takes a userId but no token, and returns a full UserBean, the same type login returns.
     */
    @FormUrlEncoded
    @POST("ApiPublicController/saveUserPwd.json")
    Flowable<UserBean> saveUserPwd(@Field("userId") String userId, @Field("pwd") String pwd, @Field("languageFlag") String languageFlag);

    /**
     * The Java name getWeb maps to the getUserAgreement path. id is the only selector sent; the
     * reply is parsed as WebDataBean.
     */
    @POST("ApiPublicController/getUserAgreement.json")
    Flowable<WebDataBean> getWeb(@Query("id") String id,@Query("languageFlag") String languageFlag);

    /**
     * Sends ucoId and price as text; the reply is parsed as JiFeiBean.
     */
    @POST("ApiIndexPageController/saveTimePrice.json")
    Flowable<JiFeiBean> saveTimePrice(@Query("userId") String userId, @Query("token") String token, @Query("ucoId") String ucoId, @Query("price") String price, @Query("languageFlag") String languageFlag);

    /**
     * saveUserTcall and deleteUserTcall send no item id, only the session pair and language.
     * saveUserTcallOrder and getTokenMedia both carry a utId.
     */
    @POST("ApiIndexPageController/saveUserTcall.json")
    Flowable<BaseModel> saveUserTcall(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/deleteUserTcall.json")
    Flowable<BaseModel> deleteUserTcall(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    @POST("ApiIndexPageController/saveUserTcallOrder.json")
    Flowable<BaseModel> saveUserTcallOrder(@Query("userId") String userId, @Query("token") String token, @Query("utId") String utId, @Query("languageFlag") String languageFlag);

    /**
     * Sends only languageFlag, so it needs no userId or token.
     */
    @POST("ApiPublicController/getStartInfo.json")
    Flowable<LoginPriceBean> getStartInfo(@Query("languageFlag") String languageFlag);

    /**
     * Sends price and type with no user id or token; the reply is the same PayBean as the recharge
     * calls.
     */
    @POST("ApiPublicController/start.json")
    Flowable<PayBean> start(@Query("price") String price,@Query("type") String type,@Query("languageFlag") String languageFlag);

    /**
     * saveUserWithrawal and saveUserWithrawalPTB have identical parameters and differ only in
     * path. price is a String in both.
     */
    @POST("ApiUserInfoController/saveUserWithrawal.json")
    Flowable<BaseModel> saveUserWithrawal(@Query("userId") String userId, @Query("token") String token, @Query("price") String price, @Query("languageFlag") String languageFlag);
    @POST("ApiUserInfoController/saveUserWithrawalPTB.json")
    Flowable<BaseModel> saveUserWithrawalPTB(@Query("userId") String userId, @Query("token") String token, @Query("price") String price, @Query("languageFlag") String languageFlag);

    /**
     * Sends only languageFlag and returns StsTokenBean, so it needs no session values.
     */
    @POST("ApiPublicController/getAliToken.json")
    Flowable<StsTokenBean> getAliToken(@Query("languageFlag") String languageFlag);

    /**
     * Carries a dzId like saveUserDz, but posts to a different path.
     */
    @POST("ApiIndexPageController/saveUserPlay.json")
    Flowable<BaseModel> saveUserPlay(@Query("userId") String userId, @Query("token") String token, @Query("dzId") String dzId, @Query("languageFlag") String languageFlag);

    /**
     * Sends only languageFlag; the reply is parsed as GuideBean.
     */
    @POST("ApiPublicController/getYDY.json")
    Flowable<GuideBean> getYDY(@Query("languageFlag") String languageFlag);

    /**
     * Returns CodeBean, the same type as getCode and getTokenMedia. This call is keyed by accId,
     * getTokenMedia by utId.
     */
    @POST("ApiIndexPageController/saveUserTcallOrderZJ.json")
    Flowable<CodeBean> saveUserTcallOrderZJ(@Query("userId") String userId, @Query("token") String token, @Query("accId") String accId, @Query("languageFlag") String languageFlag);

    @POST("ApiPublicController/getTokenMedia.json")
    Flowable<CodeBean> getTokenMedia(@Query("userId") String userId, @Query("token") String token, @Query("utId") String utId, @Query("languageFlag") String languageFlag);

    @FormUrlEncoded
    @POST("ApiPublicController/getAndroidVersion.json")
    Flowable<CheckDataBean> checkData(@Field("languageFlag") String languageFlag);

    /**
     * Form-encoded, with userId, token and languageFlag in the body; the reply is a bare
     * BaseModel.
     */
    @FormUrlEncoded
    @POST("ApiUserInfoController/logout.json")
    Flowable<BaseModel> logout(@Field("userId") String userId, @Field("token") String token,
                               @Field("languageFlag") String languageFlag);

    /**
     * Takes only the session pair and language; the reply is parsed as XianZhiBean.
     */
    @POST("ApiIndexPageController/getFhLimit.json")
    Flowable<XianZhiBean> getFhLimit(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * Takes only the session pair and language; the reply is parsed as BindBean.
     */
    @POST("ApiUserInfoController/getBindData.json")
    Flowable<BindBean> getBindData(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * unId selects the single message to return as MessageDetailBean.
     */
    @POST("ApiUserMessageController/getUserMsgDetail.json")
    Flowable<MessageDetailBean> getUserMsgDetail(@Query("userId") String userId, @Query("token") String token, @Query("unId") String unId, @Query("languageFlag") String languageFlag);

    /**
     * Multipart like saveUserPicture, but the map is named files. Its keys still become part
     * names, and the same null rules apply.
     */
    @Multipart
    @POST("ApiUserAuthController/saveUserAuthInfo.json")
    Flowable<BaseModel> saveUserAuthInfo(@Part("userId") RequestBody userId, @Part("token") RequestBody token,
                                         @Part("languageFlag") RequestBody languageFlag, @PartMap Map<String, RequestBody> files);
    /**
     * getUserAuthType returns HostTypeBean and getUserAuthCompletion returns AuthBean, both from
     * the session pair and language alone.
     */
    @POST("ApiUserAuthController/getUserAuthType.json")
    Flowable<HostTypeBean> getUserAuthType(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);
    @POST("ApiUserAuthController/getUserAuthCompletion.json")
    Flowable<AuthBean> getUserAuthCompletion(@Query("userId") String userId, @Query("token") String token, @Query("languageFlag") String languageFlag);

    /**
     * accId, type and length are all sent as query text; length is a String, as in
     * endUserTcallOrder.
     */
    @POST("ApiUserMessageController/saveUserCallLog.json")
    Flowable<BaseModel> saveUserCallLog(@Query("userId") String userId, @Query("token") String token, @Query("accId") String accId,
                                   @Query("type") String type,@Query("length") String length, @Query("languageFlag") String languageFlag);

    /**
     * Third gift-sending variant: the same giftId and count pair, keyed here by accId instead of
     * urId or ucoId.
     */
    @POST("ApiIndexPageController/saveUserGiftInfoLT.json")
    Flowable<BaseModel> saveUserGiftInfoLT(@Query("userId") String userId, @Query("token") String token, @Query("accId") String accId, @Query("giftId") String giftId, @Query("count") String count, @Query("languageFlag") String languageFlag);

}
