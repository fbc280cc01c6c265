/*
 * Holds the integer identifiers of the app's string resources, one public static final int per
 * string name, for code to pass to Android lookups such as Context.getString or TextView.setText.
 * The class has no methods and no state beyond these constants, so reading them needs no call
 * order and is the same from any thread. The 235 fields run from 2131099648 to 2131099882. File
 * order does not follow numeric order: the abc_ entries and a closing block of platform names come
 * last, yet they hold the lowest values and fill gaps in the earlier run.
 */
package com.up.tuji;

/**
 * The class is final and has only static fields, so nothing extends it and callers read values as
 * R$string.name. Every field is a constant initialised from a literal, so javac copies the number
 * into each class that reads it; a changed value here reaches those callers only once they are
 * recompiled too.
 */
public final class R$string {
    /**
     * Starts a run in name order whose values rise by one per line until a gap. about_description
     * to about_title take 2131099667 through 2131099672, and the values 2131099664 to 2131099666
     * just below them belong to about_contact, about_contact_content and about_copyright further
     * down.
     */
    public static final int about_description = 2131099667;
    public static final int about_font_content = 2131099668;
    public static final int about_font_content1 = 2131099669;
    public static final int about_font_content2 = 2131099670;
    public static final int about_font_title = 2131099671;
    public static final int about_title = 2131099672;
    public static final int account_not_exists = 2131099673;
    public static final int action_settings = 2131099674;
    public static final int app_name = 2131099675;
    public static final int back = 2131099676;
    public static final int bluetooth = 2131099677;
    public static final int cancel = 2131099678;
    public static final int cloud_travel_delete_msg = 2131099679;
    public static final int cloud_travel_delete_title = 2131099680;
    public static final int connect_wifi = 2131099681;
    /**
     * Skips 2131099682 after connect_wifi's 2131099681; that value belongs to contribute near the
     * end, so a name's position in this file says nothing about its number.
     */
    public static final int cover_edit_title = 2131099683;
    public static final int cover_edit_title_tips = 2131099684;
    public static final int crop__cancel = 2131099685;
    public static final int crop__done = 2131099686;
    public static final int crop__pick_error = 2131099687;
    public static final int crop__saving = 2131099688;
    public static final int crop__wait = 2131099689;
    public static final int dialog_msg_delete_mark = 2131099690;
    public static final int dialog_msg_delete_travel = 2131099691;
    public static final int district_modify_message = 2131099692;
    public static final int district_modify_title = 2131099693;
    public static final int drag_to_add_tips = 2131099695;
    public static final int edit_scene_add_text = 2131099697;
    public static final int edit_scene_edit_text = 2131099698;
    public static final int edit_scene_hide = 2131099699;
    public static final int email_not_registered = 2131099701;
    public static final int email_null_error = 2131099702;
    public static final int email_password_null_error = 2131099703;
    public static final int email_registered_already = 2131099704;
    public static final int finish = 2131099707;
    /**
     * The jump from finish at 2131099707 to hello_world at 2131099712 is filled lower down by
     * flickr 2131099708, foursquare 2131099709, google_plus_client_inavailable 2131099710 and
     * googleplus 2131099711.
     */
    public static final int hello_world = 2131099712;
    public static final int list_friends = 2131099723;
    public static final int local_travel_delete_msg = 2131099724;
    public static final int local_travel_delete_title = 2131099725;
    public static final int login_forget_password = 2131099726;
    public static final int login_go_sign_up = 2131099727;
    public static final int login_hint_email = 2131099728;
    public static final int login_hint_password = 2131099729;
    public static final int login_login = 2131099730;
    public static final int login_sign_up = 2131099731;
    public static final int login_verify = 2131099732;
    public static final int main_title = 2131099733;
    public static final int mark_delete_msg = 2131099734;
    public static final int mark_delete_title = 2131099735;
    public static final int mark_edit_delete_title = 2131099736;
    public static final int mark_edit_move_cancel = 2131099737;
    public static final int mark_edit_move_ok = 2131099738;
    public static final int mark_edit_move_title = 2131099739;
    public static final int mark_edit_move_title_next = 2131099740;
    public static final int mark_edit_move_title_prev = 2131099741;
    public static final int mark_edit_new = 2131099742;
    public static final int mark_edit_puzzle = 2131099743;
    public static final int mark_edit_remove = 2131099744;
    public static final int mark_edit_remove_title = 2131099745;
    public static final int mark_edit_scene = 2131099746;
    public static final int mark_edit_tips_drag_remove = 2131099747;
    public static final int menu_cloud_travel = 2131099748;
    public static final int menu_delete_mark = 2131099749;
    public static final int menu_edit_cover = 2131099750;
    public static final int menu_edit_mark = 2131099751;
    public static final int menu_local_travel = 2131099752;
    public static final int menu_share_moments = 2131099753;
    public static final int menu_share_qq = 2131099754;
    public static final int menu_share_qzone = 2131099755;
    public static final int menu_share_weibo = 2131099756;
    public static final int menu_share_weixin = 2131099757;
    public static final int menu_title_mark = 2131099758;
    public static final int mine_story_count = 2131099759;
    /**
     * The value between mine_story_count 2131099759 and this entry is taken by mingdao 2131099760
     * and mingdao_share_content 2131099761, which are declared near the end.
     */
    public static final int msg_no_GPS_tips = 2131099762;
    public static final int multi_share = 2131099763;
    public static final int network_error = 2131099765;
    public static final int no_save = 2131099766;
    public static final int ok = 2131099767;
    public static final int optimize_district_tips = 2131099768;
    public static final int optimize_filter_switch = 2131099769;
    public static final int optimize_filter_tips = 2131099770;
    public static final int optimize_title = 2131099771;
    public static final int pop_menu_delete = 2131099775;
    public static final int pop_menu_title = 2131099776;
    /**
     * The seven pull_to_refresh entries take consecutive values 2131099777 to 2131099783, with
     * separate from_bottom labels beside the plain ones. refreshing and release_to_refresh below
     * are separate resources with their own IDs.
     */
    public static final int pull_to_refresh = 2131099777;
    public static final int pull_to_refresh_from_bottom_pull_label = 2131099778;
    public static final int pull_to_refresh_from_bottom_refreshing_label = 2131099779;
    public static final int pull_to_refresh_from_bottom_release_label = 2131099780;
    public static final int pull_to_refresh_pull_label = 2131099781;
    public static final int pull_to_refresh_refreshing_label = 2131099782;
    public static final int pull_to_refresh_release_label = 2131099783;
    /**
     * refreshing is 2131099787, not 2131099784, because qq, qq_client_inavailable and qzone
     * further down hold 2131099784 to 2131099786.
     */
    public static final int refreshing = 2131099787;
    public static final int release_to_refresh = 2131099788;
    /**
     * The one-step gap after release_to_refresh at 2131099788 is renren's 2131099789, declared in
     * the platform block.
     */
    public static final int save = 2131099790;
    public static final int save_title = 2131099791;
    public static final int score_rule_title = 2131099792;
    public static final int select_one_plat_at_least = 2131099793;
    public static final int setting_about = 2131099794;
    public static final int setting_beInvite = 2131099795;
    public static final int setting_check_upgrade = 2131099796;
    public static final int setting_help = 2131099797;
    public static final int setting_invite = 2131099798;
    public static final int setting_login = 2131099799;
    public static final int setting_logout = 2131099800;
    public static final int setting_logout_cancel = 2131099801;
    public static final int setting_logout_ok = 2131099802;
    public static final int setting_logout_title = 2131099803;
    public static final int setting_message = 2131099804;
    public static final int setting_my_invite_code = 2131099805;
    public static final int setting_my_score = 2131099806;
    public static final int setting_optimize = 2131099807;
    public static final int setting_sign_up = 2131099808;
    public static final int share = 2131099810;
    public static final int share_canceled = 2131099811;
    public static final int share_completed = 2131099812;
    public static final int share_failed = 2131099813;
    public static final int share_to = 2131099814;
    public static final int share_to_mingdao = 2131099815;
    public static final int share_to_qq = 2131099816;
    public static final int share_to_qzone = 2131099817;
    public static final int share_to_qzone_default = 2131099818;
    public static final int sharing = 2131099819;
    public static final int still_share = 2131099824;
    public static final int text_scenes = 2131099826;
    public static final int title_date_format = 2131099827;
    public static final int toast_delete_travel = 2131099828;
    public static final int toast_http_error = 2131099829;
    public static final int toast_login_tips = 2131099830;
    public static final int toast_opening_weixin = 2131099831;
    public static final int toast_photo_is_uploading = 2131099832;
    public static final int toast_share_login_tips = 2131099833;
    public static final int toast_show_travel = 2131099834;
    public static final int toast_travel_is_uploading = 2131099835;
    public static final int toast_upload_login_tips = 2131099836;
    public static final int travel_create_title = 2131099837;
    public static final int travel_edit_title = 2131099838;
    public static final int unit_days_count = 2131099841;
    public static final int unit_marks_count = 2131099842;
    public static final int unit_scenes_count = 2131099843;
    public static final int unit_total = 2131099844;
    public static final int update_msg_no = 2131099845;
    public static final int update_msg_title = 2131099846;
    public static final int update_msg_yes = 2131099847;
    public static final int upload_tips_new = 2131099848;
    public static final int upload_tips_update = 2131099849;
    public static final int upload_tips_uploading = 2131099850;
    public static final int use_login_button = 2131099851;
    public static final int util_already_new = 2131099852;
    public static final int util_download_fail = 2131099853;
    public static final int util_re_identify_success = 2131099854;
    public static final int util_sd_exception = 2131099855;
    public static final int util_share_fail = 2131099856;
    public static final int util_share_success = 2131099857;
    public static final int verify_email_tips = 2131099858;
    public static final int waiting_wait = 2131099860;
    public static final int website = 2131099861;
    public static final int weibo_oauth_regiseter = 2131099866;
    public static final int weibo_upload_content = 2131099867;
    public static final int wifi_state_tips = 2131099869;
    public static final int wrong_email_format = 2131099870;
    public static final int wrong_password = 2131099871;
    /**
     * The xiaomi_ entries hold 2131099872 to 2131099878, the top of the first run. The next
     * values, 2131099879 to 2131099882, go to yixin, yixin_client_inavailable, yixinmoments and
     * youdao at the end.
     */
    public static final int xiaomi_bytes_unit = 2131099872;
    public static final int xiaomi_external_storage_unavailable = 2131099873;
    public static final int xiaomi_kilobytes_unit = 2131099874;
    public static final int xiaomi_megabytes_unit = 2131099875;
    public static final int xiaomi_update_dialog_message = 2131099876;
    public static final int xiaomi_update_dialog_message_diff = 2131099877;
    public static final int xiaomi_update_dialog_title = 2131099878;
    /**
     * The abc_ entries hold the lowest values, 2131099648 to 2131099663, but are not in numeric
     * order here. abc_shareactionprovider_share_with_application is 2131099662 while the line
     * after it is 2131099661, and the searchview lines run 2131099658, 2131099657, 2131099656,
     * 2131099659, 2131099660.
     */
    public static final int abc_action_bar_home_description = 2131099648;
    public static final int abc_action_bar_home_description_format = 2131099649;
    public static final int abc_action_bar_home_subtitle_description_format = 2131099650;
    public static final int abc_action_bar_up_description = 2131099651;
    public static final int abc_action_menu_overflow_description = 2131099652;
    public static final int abc_action_mode_done = 2131099653;
    public static final int abc_activity_chooser_view_see_all = 2131099654;
    public static final int abc_activitychooserview_choose_application = 2131099655;
    public static final int abc_shareactionprovider_share_with_application = 2131099662;
    public static final int abc_shareactionprovider_share_with = 2131099661;
    public static final int abc_searchview_description_search = 2131099658;
    public static final int abc_searchview_description_query = 2131099657;
    public static final int abc_searchview_description_clear = 2131099656;
    public static final int abc_searchview_description_submit = 2131099659;
    public static final int abc_searchview_description_voice = 2131099660;
    public static final int abc_toolbar_collapse_description = 2131099663;
    /**
     * These three fill 2131099664 to 2131099666, the space between
     * abc_toolbar_collapse_description at 2131099663 and about_description at 2131099667.
     */
    public static final int about_contact = 2131099664;
    public static final int about_contact_content = 2131099665;
    public static final int about_copyright = 2131099666;
    public static final int contribute = 2131099682;
    /**
     * The platform names from here down sit at values that fall between neighbours in the earlier
     * run. For example, douban at 2131099694 lies between district_modify_title 2131099693 and
     * drag_to_add_tips 2131099695.
     */
    public static final int douban = 2131099694;
    public static final int dropbox = 2131099696;
    public static final int email = 2131099700;
    public static final int evernote = 2131099705;
    public static final int facebook = 2131099706;
    public static final int flickr = 2131099708;
    public static final int googleplus = 2131099711;
    public static final int instagram = 2131099713;
    /**
     * Several platforms have a paired _client_inavailable entry one value above the platform name,
     * as instagram 2131099713 and instagram_client_inavailable 2131099714. kakaostory, kakaotalk,
     * line, pinterest, qq, wechat and yixin have the same pairing.
     */
    public static final int instagram_client_inavailable = 2131099714;
    public static final int kaixin = 2131099715;
    public static final int kakaostory = 2131099716;
    public static final int kakaostory_client_inavailable = 2131099717;
    public static final int kakaotalk = 2131099718;
    public static final int kakaotalk_client_inavailable = 2131099719;
    public static final int line = 2131099720;
    public static final int line_client_inavailable = 2131099721;
    public static final int linkedin = 2131099722;
    /**
     * google_plus_client_inavailable is 2131099710, one below googleplus at 2131099711, which
     * matches name order because '_' sorts before 'p'. foursquare, declared four lines later, is
     * lower still at 2131099709.
     */
    public static final int google_plus_client_inavailable = 2131099710;
    public static final int mingdao = 2131099760;
    public static final int mingdao_share_content = 2131099761;
    /**
     * neteasemicroblog at 2131099764 is the value skipped between multi_share 2131099763 and
     * network_error 2131099765.
     */
    public static final int neteasemicroblog = 2131099764;
    public static final int foursquare = 2131099709;
    public static final int pinterest = 2131099772;
    public static final int pinterest_client_inavailable = 2131099773;
    public static final int pocket = 2131099774;
    public static final int qq = 2131099784;
    public static final int qq_client_inavailable = 2131099785;
    public static final int qzone = 2131099786;
    public static final int renren = 2131099789;
    public static final int shake2share = 2131099809;
    public static final int shortmessage = 2131099820;
    /**
     * sinaweibo, sohumicroblog and sohusuishenkan hold 2131099821 to 2131099823, between sharing
     * at 2131099819 and still_share at 2131099824. shortmessage at 2131099820 sits directly below
     * them.
     */
    public static final int sinaweibo = 2131099821;
    public static final int sohumicroblog = 2131099822;
    public static final int sohusuishenkan = 2131099823;
    public static final int tencentweibo = 2131099825;
    public static final int tumblr = 2131099839;
    public static final int twitter = 2131099840;
    public static final int vkontakte = 2131099859;
    /**
     * The four wechat entries hold 2131099862 to 2131099865, between website 2131099861 and
     * weibo_oauth_regiseter 2131099866. whatsapp at 2131099868 fills the one value between
     * weibo_upload_content 2131099867 and wifi_state_tips 2131099869.
     */
    public static final int wechat = 2131099862;
    public static final int wechat_client_inavailable = 2131099863;
    public static final int wechatfavorite = 2131099864;
    public static final int wechatmoments = 2131099865;
    public static final int whatsapp = 2131099868;
    public static final int yixin = 2131099879;
    public static final int yixin_client_inavailable = 2131099880;
    public static final int yixinmoments = 2131099881;
    /**
     * youdao holds 2131099882, the highest value in the class, 234 above the lowest,
     * abc_action_bar_home_description at 2131099648.
     */
    public static final int youdao = 2131099882;
}
