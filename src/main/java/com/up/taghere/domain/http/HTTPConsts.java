/*
 * Gathers constants shared by HTTP calls to the service: two base hosts, request paths, custom
 * header names, multipart part names, request parameter names and numeric business status codes.
 * The class only holds values and builds nothing. The path constants each begin with a slash and
 * carry no host, while the two host constants carry no trailing slash, so joining a host with a
 * path gives a single separator.
 */
package com.up.taghere.domain.http;

public class HTTPConsts {

	//----Domain----
	public static final String TH_DOMAIN_RES					= "http://res.appvendor.example";
	/**
	 * The service host names port 8080 explicitly, while the resource host uses the default HTTP
	 * port.
	 */
	public static final String TH_DOMAIN_SVC					= "http://svc.appvendor.example:8080";

	//----多媒体文件数据集标识符----
	public static final String P_MULTIPART_DATA					= "data";
	/**
	 * Part names for multipart bodies: one general data part, plus three scene-related parts for
	 * JSON, image and audio.
	 */
	public static final String P_MULTIPART_DATA_SCENE			= "jsonScene";
	public static final String P_MULTIPART_DATA_IMAGE			= "sceneImage";
	public static final String P_MULTIPART_DATA_AUDIO			= "sceneAudio";

	//----请求地址
	public static final String U_VERSION_GET					= "/miscellaneous/version";
	/**
	 * The travel GET, PUT and DELETE paths are the same string, so the HTTP method alone tells
	 * those three requests apart. The travel share and travel scene paths sit under the same
	 * /travel prefix.
	 */
	public static final String U_VERSION_LATEST_GET				= "/miscellaneous/version/latest";
	public static final String U_ACCOUNT_EMAIL_GET				= "/account/signon/email";
	public static final String U_ACCOUNT_EMAIL_PUT				= "/account/registration/email";
	public static final String U_PASSWORD_RESET_EMAIL_GET		= "/account/password/reset/email";
	public static final String U_TRAVEL_GET						= "/travel/travel";
	public static final String U_TRAVEL_PUT						= "/travel/travel";
	public static final String U_TRAVEL_DELETE					= "/travel/travel";
	public static final String U_TRAVEL_SHARE_GET				= "/travel/share";
	public static final String U_TRAVEL_SCENE_PUT				= "/travel/scene";

	//----HTTP Header----
	public static final String HTTP_HEADER_ACCESS_TOKEN 		= "sl_up_access_token";
	/**
	 * All header names share the sl_up_ prefix. Token and access token are two distinct headers,
	 * and the status code can travel in a header of its own as well as in a body.
	 */
	public static final String HTTP_HEADER_TOKEN 				= "sl_up_token";
	public static final String HTTP_HEADER_DELIVERY_CHANNEL		= "sl_up_delivery_channel";
	public static final String HTTP_HEADER_APP_ID				= "sl_up_app_id";
	public static final String HTTP_HEADER_SCENE_ID 			= "sl_up_scene_id";
	public static final String HTTP_HEADER_STATUS_CODE			= "sl_up_status_code";
	public static final String HTTP_HEADER_FILE_UUID 			= "sl_up_file_uuid";
	public static final String HTTP_HEADER_FILE_SIZE 			= "sl_up_file_size";

	//----请求参数字段----
	public static final String P_EMAIL							= "email";
	public static final String P_PASSWORD						= "password";
	public static final String P_UUID							= "uuid";
	public static final String P_JTRAVEL						= "jsonTravel";
	public static final String P_TRAVELID						= "travelId";
	/**
	 * The cipher travel id goes under its own parameter name, separate from the plain travelId
	 * parameter.
	 */
	public static final String P_CIPHER_TRAVELID				= "cipherTravelId";
	public static final String P_JACCOUNT						= "jsonAccount";

	//----业务状态码----
	public static final int STATUS_CODE_ACCESS_TOKEN_EXPIRED				= 20001;

	/**
	 * Account codes run from 10001 to 10013 without gaps. Email codes use the 102xx block and UPID
	 * codes the 104xx block, so within the 10xxx range the hundreds digit groups codes by area.
	 */
	public static final int STATUS_CODE_ACCOUNT_EXISTS						= 10001;
	public static final int STATUS_CODE_ACCOUNT_NOT_EXISTS					= 10002;
	public static final int STATUS_CODE_ACCOUNT_PWD_ERROR					= 10003;
	public static final int STATUS_CODE_ACCOUNT_CREATE_SUCCESS				= 10004;
	public static final int STATUS_CODE_ACCOUNT_DELETE_SUCCESS				= 10005;
	public static final int STATUS_CODE_ACCOUNT_PASSWORD_NOT_MATCHES		= 10006;
	public static final int STATUS_CODE_ACCOUNT_PASSWORD_UPDATE_SUCCESS		= 10007;
	public static final int STATUS_CODE_ACCOUNT_PASSWORD_RESET_SUCCESS		= 10008;
	public static final int STATUS_CODE_ACCOUNT_ALIAS_CONFLICTS				= 10009;
	public static final int STATUS_CODE_ACCOUNT_CHECK_PASSED				= 10010;
	public static final int STATUS_CODE_ACCOUNT_CHECK_PENDING				= 10011;
	public static final int STATUS_CODE_ACCOUNT_CHECK_NOT_PASSED			= 10012;
	public static final int STATUS_CODE_ACCOUNT_CHECK_SCREENED				= 10013;

	public static final int STATUS_CODE_UPID_NOT_FAWFUL						= 10401;
	public static final int STATUS_CODE_UPID_NOT_EXISTS						= 10402;
	public static final int STATUS_CODE_UPID_HAVE_USED						= 10403;
	public static final int STATUS_CODE_UPID_COMMIT_SUCCESS					= 10404;

	/**
	 * Email codes 10201 to 10207 are consecutive. Both a plain "exists" code and a separate
	 * bind-exists code are defined.
	 */
	public static final int STATUS_CODE_EMAIL_EXISTS						= 10201;
	public static final int STATUS_CODE_EMAIL_NOT_EXISTS					= 10202;
	public static final int STATUS_CODE_EMAIL_INVALID						= 10203;
	public static final int STATUS_CODE_EMAIL_BIND_SUCCESS					= 10204;
	public static final int STATUS_CODE_EMAIL_BIND_EXISTS					= 10205;
	public static final int STATUS_CODE_EMAIL_REGISTRATION_SUCCESS			= 10206;
	public static final int STATUS_CODE_EMAIL_SIGNON_SUCCESS				= 10207;

	/**
	 * These two codes, like the access-token code 20001, sit in ten-thousand ranges apart from the
	 * 10xxx account, email and UPID codes.
	 */
	public static final int STATUS_CODE_RECOMMENDCONTACT_ADD_SUCCESS		= 40003;

	public static final int STATUS_CODE_UPLOAD_SCENE_ALREADY_EXISTS			= 50001;

}
