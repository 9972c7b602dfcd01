package com.lanrelor.umeng.share;

public final class R {
    public static final class anim {
        public static final int umeng_socialize_shareboard_animation_in = 0x7f050023;
        public static final int umeng_socialize_shareboard_animation_out = 0x7f050024;
    }
    public static final class drawable {
        public static final int ico_user_share_1 = 0x7f0201ea;
        public static final int ico_user_share_2 = 0x7f0201eb;
        public static final int ico_user_share_3 = 0x7f0201ec;
        public static final int ico_user_share_4 = 0x7f0201ed;
        public static final int umeng_socialize_douban_off = 0x7f020270;
        public static final int umeng_socialize_douban_on = 0x7f020271;
        public static final int umeng_socialize_qq_off = 0x7f020272;
        public static final int umeng_socialize_qq_on = 0x7f020273;
        public static final int umeng_socialize_qzone_off = 0x7f020274;
        public static final int umeng_socialize_qzone_on = 0x7f020275;
        public static final int umeng_socialize_renren_off = 0x7f020276;
        public static final int umeng_socialize_renren_on = 0x7f020277;
        public static final int umeng_socialize_shareboard_item_background = 0x7f020278;
        public static final int umeng_socialize_sina_off = 0x7f020279;
        public static final int umeng_socialize_sina_on = 0x7f02027a;
        public static final int umeng_socialize_tx_off = 0x7f02027b;
        public static final int umeng_socialize_tx_on = 0x7f02027c;
        public static final int umeng_socialize_wechat = 0x7f02027d;
        public static final int umeng_socialize_wechat_gray = 0x7f02027e;
        public static final int umeng_socialize_wxcircle = 0x7f02027f;
        public static final int umeng_socialize_wxcircle_gray = 0x7f020280;
    }
    public static final class layout {
        public static final int layout_share_bottom = 0x7f0400cb;
        public static final int umeng_socialize_shareboard_item = 0x7f04016e;
    }
    public static final class string {
        public static final int app_name = 0x7f090072;
        public static final int com_facebook_loading = 0x7f0900d8;
        public static final int umeng_example_home_btn_plus = 0x7f09041e;
        public static final int umeng_socialize_back = 0x7f09041f;
        public static final int umeng_socialize_cancel_btn_str = 0x7f090420;
        public static final int umeng_socialize_comment = 0x7f090421;
        public static final int umeng_socialize_comment_detail = 0x7f090422;
        public static final int umeng_socialize_content_hint = 0x7f090423;
        public static final int umeng_socialize_friends = 0x7f090424;
        public static final int umeng_socialize_img_des = 0x7f090425;
        public static final int umeng_socialize_login = 0x7f090426;
        public static final int umeng_socialize_login_qq = 0x7f090427;
        public static final int umeng_socialize_msg_hor = 0x7f090428;
        public static final int umeng_socialize_msg_min = 0x7f090429;
        public static final int umeng_socialize_msg_sec = 0x7f09042a;
        public static final int umeng_socialize_near_At = 0x7f09042b;
        public static final int umeng_socialize_network_break_alert = 0x7f09042c;
        public static final int umeng_socialize_send = 0x7f09042d;
        public static final int umeng_socialize_send_btn_str = 0x7f09042e;
        public static final int umeng_socialize_share = 0x7f09042f;
        public static final int umeng_socialize_share_content = 0x7f090430;
        public static final int umeng_socialize_text_add_custom_platform = 0x7f090431;
        public static final int umeng_socialize_text_authorize = 0x7f090432;
        public static final int umeng_socialize_text_choose_account = 0x7f090433;
        public static final int umeng_socialize_text_comment_hint = 0x7f090434;
        public static final int umeng_socialize_text_douban_key = 0x7f090435;
        public static final int umeng_socialize_text_friend_list = 0x7f090436;
        public static final int umeng_socialize_text_loading_message = 0x7f090437;
        public static final int umeng_socialize_text_login_fail = 0x7f090438;
        public static final int umeng_socialize_text_qq_key = 0x7f090439;
        public static final int umeng_socialize_text_qq_zone_key = 0x7f09043a;
        public static final int umeng_socialize_text_renren_key = 0x7f09043b;
        public static final int umeng_socialize_text_sina_key = 0x7f09043c;
        public static final int umeng_socialize_text_tencent_key = 0x7f09043d;
        public static final int umeng_socialize_text_tencent_no_connection = 0x7f09043e;
        public static final int umeng_socialize_text_tencent_no_install = 0x7f09043f;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f090440;
        public static final int umeng_socialize_text_tencent_version_no_match = 0x7f090441;
        public static final int umeng_socialize_text_ucenter = 0x7f090442;
        public static final int umeng_socialize_text_unauthorize = 0x7f090443;
        public static final int umeng_socialize_text_visitor = 0x7f090444;
        public static final int umeng_socialize_text_waitting = 0x7f090445;
        public static final int umeng_socialize_text_waitting_message = 0x7f090446;
        public static final int umeng_socialize_text_waitting_qq = 0x7f090447;
        public static final int umeng_socialize_text_waitting_qzone = 0x7f090448;
        public static final int umeng_socialize_text_waitting_redirect = 0x7f090449;
        public static final int umeng_socialize_text_waitting_share = 0x7f09044a;
        public static final int umeng_socialize_text_waitting_weixin = 0x7f09044b;
        public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f09044c;
        public static final int umeng_socialize_text_waitting_yixin = 0x7f09044d;
        public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f09044e;
        public static final int umeng_socialize_text_weixin_circle_key = 0x7f09044f;
        public static final int umeng_socialize_text_weixin_key = 0x7f090450;
        public static final int umeng_socialize_tip_blacklist = 0x7f090451;
        public static final int umeng_socialize_tip_loginfailed = 0x7f090452;
        public static final int umeng_socialize_ucenter_login_title_guide = 0x7f090453;
        public static final int umeng_socialize_ucenter_login_title_platform = 0x7f090454;
        public static final int user_share_tip_1 = 0x7f0904b5;
        public static final int user_share_tip_2 = 0x7f0904b6;
        public static final int user_share_tip_3 = 0x7f0904b7;
        public static final int user_share_tip_4 = 0x7f0904b8;
        public static final int user_share_tip_5 = 0x7f0904b9;
        public static final int user_share_tip_6 = 0x7f0904ba;
        public static final int user_share_tip_7 = 0x7f0904bb;
        public static final int user_share_tip_8 = 0x7f0904bc;
        public static final int user_share_tip_9 = 0x7f0904bd;
    }
    public static final class color {
        public static final int text_38 = 0x7f0e0118;
        public static final int umeng_socialize_color_group = 0x7f0e016b;
        public static final int umeng_socialize_comments_bg = 0x7f0e016c;
        public static final int umeng_socialize_divider = 0x7f0e016d;
        public static final int umeng_socialize_edit_bg = 0x7f0e016e;
        public static final int umeng_socialize_grid_divider_line = 0x7f0e016f;
        public static final int umeng_socialize_list_item_bgcolor = 0x7f0e0170;
        public static final int umeng_socialize_list_item_textcolor = 0x7f0e0171;
        public static final int umeng_socialize_text_friends_list = 0x7f0e0172;
        public static final int umeng_socialize_text_share_content = 0x7f0e0173;
        public static final int umeng_socialize_text_time = 0x7f0e0174;
        public static final int umeng_socialize_text_title = 0x7f0e0175;
        public static final int umeng_socialize_text_ucenter = 0x7f0e0176;
        public static final int umeng_socialize_ucenter_bg = 0x7f0e0177;
    }
    public static final class style {
        public static final int ShareDialog = 0x7f0c0111;
        public static final int Theme_UMDefault = 0x7f0c017a;
        public static final int Theme_UMDialog = 0x7f0c017b;
        public static final int umeng_socialize_action_bar_item_im = 0x7f0c0203;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0c0204;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0c0205;
        public static final int umeng_socialize_divider = 0x7f0c0206;
        public static final int umeng_socialize_edit_padding = 0x7f0c0207;
        public static final int umeng_socialize_list_item = 0x7f0c0208;
        public static final int umeng_socialize_popup_dialog = 0x7f0c0209;
        public static final int umeng_socialize_shareboard_animation = 0x7f0c020a;
    }
    public static final class id {
        public static final int share_1 = 0x7f1002a4;
        public static final int share_2 = 0x7f1002a5;
        public static final int share_3 = 0x7f1002a6;
        public static final int share_4 = 0x7f1002a7;
        public static final int umeng_socialize_shareboard_image = 0x7f1003f7;
        public static final int umeng_socialize_shareboard_pltform_name = 0x7f1003f8;
    }
    public static final class dimen {
        public static final int alphabet_size = 0x7f0a005e;
        public static final int basic_text_size = 0x7f0a0067;
        public static final int large_text_size = 0x7f0a011f;
        public static final int larger_text_size = 0x7f0a0120;
        public static final int margins_10 = 0x7f0a012c;
        public static final int margins_2 = 0x7f0a0130;
        public static final int margins_3 = 0x7f0a0133;
        public static final int margins_5 = 0x7f0a0136;
        public static final int margins_7 = 0x7f0a0139;
        public static final int small_text_size = 0x7f0a01dd;
        public static final int smaller_text_size = 0x7f0a01de;
        public static final int smallest_text_size = 0x7f0a01df;
        public static final int smallest_text_size_tip = 0x7f0a01e0;
        public static final int umeng_socialize_pad_window_height = 0x7f0a0203;
        public static final int umeng_socialize_pad_window_width = 0x7f0a0204;
    }
}
