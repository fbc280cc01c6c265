/*
 * Gathers the constants a client needs in order to talk to the server: two host roots, relative
 * request paths grouped by feature and API generation, body and multipart parameter names, custom
 * header names, and integer status codes. Every member is public static final with a literal
 * value, so Java inlines these values into the classes that use them at compile time, and a change
 * here means rebuilding those classes too. Status codes are shared between groups, so a code can
 * only be read in the context of the request it answers.
 */
package com.up.tuji.client.http;

/**
 * 客户端访问服务端的相关常量
 */
public class HTTPConsts {
    /**
     * 服务端的域名
     */
    public static final String TH_DOMAIN_RES = "http://res.server.example";
    public static final String TH_DOMAIN_SVC = "http://svc.server.example:8080";

    /**
     * 系统相关URI
     */
    public static final String U_PASSWORD_RESET_EMAIL_GET = "/account/password/reset/email";
    public static final String U_TRAVEL_SHARE_GET = "/travel/share";
    /**
     * The v2 path only adds a suffix to U_TRAVEL_SHARE_GET, so both stay valid side by side.
     */
    public static final String U_TRAVEL_SHARE_GET_V2 = "/travel/share/v2";
    public static final String U_VERSION_GET = "/miscellaneous/version";
    public static final String U_VERSION_LATEST_GET = "/miscellaneous/version/latest";

    /**
     * 账户相关URI
     */
    public static final String U_ACCOUNT_EMAIL_GET = "/account/signon/email";
    public static final String U_ACCOUNT_EMAIL_PUT = "/account/registration/email";
    public static final String U_ACCOUNT_OTHER_GET = "/account/signon/other";

    /**
     * 举报相关URI
     */
    public static final String U_V_REPORT_PUT = "/travel/report";

    /**
     * 旅记相关URI
     */
    public static final String U_TRAVEL_DELETE = "/travel/travel";
    /**
     * The DELETE, GET and PUT paths are the same string, so only the HTTP method tells the
     * requests apart; the name suffix records which method is meant.
     */
    public static final String U_TRAVEL_GET = "/travel/travel";
    public static final String U_TRAVEL_PUT = "/travel/travel";
    public static final String U_TRAVEL_SCENE_PUT = "/travel/scene";

    /**
     * 主题相关URI
     */
    public static final String U_V_THEMES_GET = "/theme/themes";

    /**
     * 旅记v3相关URI
     */
    public static final String U_V3_SCENE_PUT = "/travel/v3/scene";
    public static final String U_V3_TRAVEL_PUT = "/travel/v3/travel";
    public static final String U_V3_TRAVEL_SHARE_GET = "/travel/v3/share";
    /**
     * The same path as U_V3_TRAVEL_PUT, so again only the method tells them apart.
     */
    public static final String U_V3_TRAVEL_DELETE = "/travel/v3/travel";
    public static final String U_V3_UPDATESTATUS_PUT = "/travel/v3/updateStatus";
    public static final String U_V3_TRAVEL_CLIENT_PUT = "/travel/v3/travel/client";
    public static final String U_V3_TRAVELS_CLIENT_GET = "/travel/v3/travels/client";
    public static final String U_V3_COVER_PUT = "/travel/v3/cover";
    public static final String U_V3_FILTERIMAGE_PUT = "/travel/v3/filterImage";
    /**
     * Extends the U_V3_FILTERIMAGE_PUT path with /empty.
     */
    public static final String U_V3_FILTERIMAGE_NULLURL_GET = "/travel/v3/filterImage/empty";

    /**
     * 旅记v4相关URI
     */
    public static final String U_V4_IMAGE_PUT = "/travel/v4/image";
    public static final String U_V4_TRAVELS_CLIENT_GET = "/travel/v4/travels/client";
    /**
     * This path sits under /travel/v4 even though the name carries no version.
     */
    public static final String U_V_TRAVEL_TOSHARE_GET = "/travel/v4/toShare";
    /**
     * The v4 account paths live under /account and have no v4 segment.
     */
    public static final String U_V4_ACCOUNT_POST = "/account/update/account";
    public static final String U_V4_TRAVEL_PUT = "/travel/v4/travel";
    public static final String U_V4_ACCOUNT_AVATAR_PUT = "/account/upload/avatar";
    /**
     * These four v4 names carry no method suffix, so the name does not record the HTTP method.
     */
    public static final String U_V4_TRAVELS_SELECTED = "/travel/v4/travels/selected";
    public static final String U_V4_TRAVEL_LIKE = "/travel/v4/like";
    public static final String U_V4_TRAVEL_SUBMISSION = "/travel/v4/contribute";
    public static final String U_V4_TRAVEL_GET = "/travel/v4/travel";
    public static final String U_V4_TRAVEL_VIEW = "/travel/v4/viewedCount";

    /**
     * 推送相关URI
     */
    public static final String U_V_PUSH_CHANNEL_PUT = "/push/pushChannel";
    /**
     * 推送相关URI
     */
    public static final String U_V_PUSH_CHANNEL_DELETE = "/push/pushChannel";
    /**
     * 推送相关URI
     */
    public static final String U_V_PUSH_MESSAGES_GET = "/push/pushMessages";
    /**
     * 获取积分兑换历史信息
     */
    public static final String U_V_INTEGRALHISTORY_ACCOUNT_GET = "/account/integralHistory/account";
    /**
     * 用户相关URI
     */
    public static final String U_V_ACCOUNT_GET = "/account/account";
    /**
     * 用户邀请码相关URI
     */
    public static final String U_V_ACCOUNT_INVITATIONCODE_GET = "/account/invitationCode";
    /**
     * 用户邀请码相关URI
     */
    public static final String U_V_ACCOUNT_INVITATIONCODE_POST = "/account/invitationCode";
    /**
     * HTTP请求主体参数
     */
    public static final String P_COUNT = "count";
    /**
     * Names of request body fields; P_JACCOUNT and P_JTRAVEL map to keys that begin with "json".
     */
    public static final String P_EMAIL = "email";
    public static final String P_FRIENDACCOUNTID = "friendAccountId";
    public static final String P_INVITATIONCODE = "invitationCode";
    public static final String P_JACCOUNT = "jsonAccount";
    public static final String P_JTRAVEL = "jsonTravel";
    public static final String P_PASSWORD = "password";
    public static final String P_UID = "uid";
    public static final String P_UUID = "uuid";
    public static final String P_TRAVELID = "travelId";
    public static final String P_CIPHER_TRAVELID = "cipherTravelId";
    public static final String P_APPVERSION = "appVersion";
    public static final String P_START_TIME = "startTime";
    public static final String P_LIKE_TYPE = "likeType";
    public static final String P_SUBMISSION_TYPE = "submissionType";
    /**
     * 推送相关参数
     */
    public static final String P_PUSH_CHANNEL = "pushChannel";
    /**
     * HTTP请求多部件参数
     */
    public static final String P_MULTIPART_DATA = "data";
    public static final String P_MULTIPART_DATA_AUDIO = "sceneAudio";
    public static final String P_MULTIPART_DATA_IMAGE = "sceneImage";
    /**
     * Part names for multipart uploads: the scene JSON, the image and the audio each go under
     * their own key.
     */
    public static final String P_MULTIPART_DATA_SCENE = "jsonScene";
    /**
     * HTTP请求头键名称
     */
    public static final String HTTP_HEADER_FILE_SIZE = "sl_up_file_size";
    public static final String HTTP_HEADER_FILE_MD5 = "sl_up_file_md5";
    public static final String HTTP_HEADER_FILE_UUID = "sl_up_file_uuid";
    public static final String HTTP_HEADER_ACCESS_TOKEN = "sl_up_access_token";
    public static final String HTTP_HEADER_ACCOUNT_ID = "sl_up_account_id";
    public static final String HTTP_HEADER_STATUS_CODE = "sl_up_status_code";
    public static final String HTTP_HEADER_APP_ID = "sl_up_app_id";
    /**
     * Header names are matched as exact strings, so the "fileter" spelling in this value and in
     * HTTP_HEADER_COVER_FILTER_TYPE is what goes on the wire.
     */
    public static final String HTTP_HEADER_FILTER_TYPE = "sl_up_fileter_type";
    public static final String HTTP_HEADER_PER_TRAVE_ID = "sl_up_pertrave_id";
    public static final String HTTP_HEADER_COVER_FILTER_TYPE = "sl_up_cover_fileter_type";
    public static final String HTTP_HEADER_TRAVEL_ID = "sl_up_travel_id";
    public static final String HTTP_HEADER_IMAGE_WIDTH = "sl_up_image_width";
    public static final String HTTP_HEADER_IMAGE_HEIGHT = "sl_up_image_height";
    public static final String HTTP_HEADER_IMAGE_CREATETIME = "sl_up_image_createtime";
    public static final String HTTP_HEADER_TOKEN = "sl_up_token";
    public static final String HTTP_HEADER_IMAGE_ID = "sl_up_image_id";
    public static final String HTTP_HEADER_SCENE_ID = "sl_up_scene_id";
    public static final String HTTP_HEADER_STATUS_UPLOAD = "sl_up_status_upload";
    /**
     * Unlike every other header here, this one uses the tuji_th_ prefix rather than sl_up_.
     */
    public static final String HTTP_HEADER_OS = "tuji_th_os";
    public static final String HTTP_HEADER_DELIVERY_CHANNEL = "sl_up_delivery_channel";

    /**
     * HTTP响应状态码
     */
    public static final int STATUS_CODE_IMAGE_SERVER__ERROR = 100000;

    /**
     * Codes are grouped by range: 100xx account, 102xx email, 104xx id checks, 20001 token, 40003
     * contacts, 50xxx upload, 60xxx travel.
     */
    public static final int STATUS_CODE_ACCESS_TOKEN_EXPIRED = 20001;
    public static final int STATUS_CODE_ACCOUNT_EXISTS = 10001;
    public static final int STATUS_CODE_ACCOUNT_NOT_EXISTS = 10002;
    public static final int STATUS_CODE_ACCOUNT_PWD_ERROR = 10003;
    public static final int STATUS_CODE_ACCOUNT_CREATE_SUCCESS = 10004;
    public static final int STATUS_CODE_ACCOUNT_DELETE_SUCCESS = 10005;
    public static final int STATUS_CODE_ACCOUNT_PASSWORD_NOT_MATCHES = 10006;
    public static final int STATUS_CODE_ACCOUNT_PASSWORD_UPDATE_SUCCESS = 10007;
    public static final int STATUS_CODE_ACCOUNT_PASSWORD_RESET_SUCCESS = 10008;
    public static final int STATUS_CODE_ACCOUNT_ALIAS_CONFLICTS = 10009;
    public static final int STATUS_CODE_ACCOUNT_CHECK_PASSED = 10010;
    public static final int STATUS_CODE_ACCOUNT_CHECK_PENDING = 10011;
    public static final int STATUS_CODE_ACCOUNT_CHECK_NOT_PASSED = 10012;
    public static final int STATUS_CODE_ACCOUNT_CHECK_SCREENED = 10013;
    public static final int STATUS_CODE_ACCOUNT_UPDATE_SUCCESS = 10014;
    public static final int STATUS_CODE_ACCOUNT_GET_SUCCESS = 10015;
    public static final int STATUS_CODE_ACCOUNT_GET_ERROR = 10016;

    /**
     * Declared out of numeric order: here bind success is 10204 and bind-exists is 10205.
     */
    public static final int STATUS_CODE_EMAIL_BIND_EXISTS = 10205;
    public static final int STATUS_CODE_EMAIL_BIND_SUCCESS = 10204;
    public static final int STATUS_CODE_EMAIL_EXISTS = 10201;
    public static final int STATUS_CODE_EMAIL_INVALID = 10203;
    public static final int STATUS_CODE_EMAIL_NOT_EXISTS = 10202;
    public static final int STATUS_CODE_EMAIL_REGISTRATION_SUCCESS = 10206;
    public static final int STATUS_CODE_EMAIL_SIGNON_SUCCESS = 10207;

    /**
     * Travel codes come in pairs, with success ending in 0 and error ending in 1, for example
     * 60040 and 60041.
     */
    public static final int STATUS_CODE_TRAVEL_TYPE_HIDE = 60001;
    public static final int STATUS_CODE_TRAVEL_SUBMISSION_SUCCESS = 60010;
    public static final int STATUS_CODE_TRAVEL_SUBMISSION_ERROR = 60011;
    public static final int STATUS_CODE_TRAVELS_SELECTED_SUCCESS = 60020;
    public static final int STATUS_CODE_TRAVELS_SELECTED_ERROR = 60021;
    public static final int STATUS_CODE_TRAVEL_LIKE_SUCCESS = 60030;
    public static final int STATUS_CODE_TRAVEL_LIKE_ERROR = 60031;
    public static final int STATUS_CODE_TRAVELS_LIKE_EXISTS = 60032;
    public static final int STATUS_CODE_TRAVEL_GET_SUCCESS = 60040;
    public static final int STATUS_CODE_TRAVEL_GET_ERROR = 60041;

    public static final int STATUS_CODE_UPLOAD_SCENE_ALREADY_EXISTS = 50001;
    public static final int STATUS_CODE_UPLOAD_TRAVEL_COMPLETE = 50002;
    public static final int STATUS_CODE_UPLOAD_TRAVEL_ERROR = 50003;
    public static final int STATUS_CODE_UPLOAD_IMAGE_SUCCESS = 50101;
    /**
     * The order is reversed here: for images, success is 50101 and error is 50100.
     */
    public static final int STATUS_CODE_UPLOAD_IMAGE_ERROR = 50100;
    
    /**
     * These reuse account values: 10001 is also STATUS_CODE_ACCOUNT_EXISTS, and 10010 is also
     * STATUS_CODE_ACCOUNT_CHECK_PASSED. A Java switch that mixes constants from both groups would
     * not compile, because of duplicate case labels.
     */
    public static final int STATUS_CODE_PUSH_CHANNEL_PUT_SUCCESS = 10000;
    public static final int STATUS_CODE_PUSH_CHANNEL_PUT_ERROR = 10001;
    public static final int STATUS_CODE_PUSH_CHANNEL_DELETE_SUCCESS = 10010;
    public static final int STATUS_CODE_PUSH_CHANNEL_DELETE_ERROR = 10011;
    
    /**
     * These also reuse values: 10001 is shared with STATUS_CODE_PUSH_CHANNEL_PUT_ERROR, and 10002
     * with STATUS_CODE_ACCOUNT_NOT_EXISTS.
     */
    public static final int STATUS_CODE_INVITATIONCODE_PUT_SUCCESS = 10000;
    public static final int STATUS_CODE_INVITATIONCODE_PUT_ERROR = 10001;
    public static final int STATUS_CODE_INVITATIONCODE_PUT_EXIST= 10002;
    public static final int STATUS_CODE_INVITATIONCODE_PUT_NOSELF = 10003;
    
    public static final int STATUS_CODE_RECOMMENDCONTACT_ADD_SUCCESS = 40003;
    
    /**
     * The 104xx group runs in order, with 10404 marking a successful commit.
     */
    public static final int STATUS_CODE_UPID_NOT_FAWFUL = 10401;
    public static final int STATUS_CODE_UPID_NOT_EXISTS = 10402;
    public static final int STATUS_CODE_UPID_HAVE_USED = 10403;
    public static final int STATUS_CODE_UPID_COMMIT_SUCCESS = 10404;
}
