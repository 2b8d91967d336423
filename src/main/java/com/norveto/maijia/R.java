package com.norveto.maijia;

/**
 * 资源文件 R 自动生成的一系列索引变量
 */
public final class R {
	public static final class attr {
        public static final int border_color=0x7f010006;
        public static final int border_width=0x7f010005;
        public static final int color=0x7f010007;
        public static final int flingable=0x7f010009;
        public static final int item_count=0x7f010000;
        public static final int numberPickerDownButtonStyle=0x7f010001;
        public static final int numberPickerInputTextStyle=0x7f010002;
        public static final int numberPickerStyle=0x7f010003;
        public static final int numberPickerUpButtonStyle=0x7f010004;
        public static final int selectionDivider=0x7f01000a;
        public static final int selectionDividerHeight=0x7f01000b;
        public static final int selectionDividersDistance=0x7f01000c;
        public static final int solidColor=0x7f010008;
    }
    public static final class color {
        public static final int detail_screen_bg=0x7f070000;
        public static final int gray_view=0x7f070001;
        public static final int indicatorcolor=0x7f070002;
        public static final int item_divider=0x7f070003;
        public static final int menu_bg_normal=0x7f070004;
        public static final int menu_bg_press=0x7f070005;
        public static final int menu_item_text_color=0x7f070006;
        public static final int province_line_border=0x7f070007;
        public static final int su_activity_bg=0x7f070008;
        public static final int su_black=0x7f070009;
        public static final int su_black_xu=0x7f07000a;
        public static final int su_gray=0x7f07000b;
        public static final int su_gray_crm=0x7f07000c;
        public static final int su_gray_crm_pop_text_bg=0x7f07000d;
        public static final int su_gray_edit_search=0x7f07000e;
        public static final int su_gray_state_title=0x7f07000f;
        public static final int su_gray_text_popup=0x7f070010;
        public static final int su_green=0x7f070011;
        public static final int su_red=0x7f070012;
        public static final int su_text=0x7f070013;
        public static final int su_transparent=0x7f070014;
        public static final int su_white=0x7f070015;
        public static final int su_yellow=0x7f070016;
        public static final int sus_bg_gray=0x7f070017;
        public static final int sus_bg_list_gray=0x7f070018;
        public static final int sus_indicator_gray=0x7f070019;
        public static final int sus_line_gray=0x7f07001a;
        public static final int sus_text_black=0x7f07001b;
        public static final int sus_text_color_function=0x7f07001c;
        public static final int sus_text_gray=0x7f07001d;
        public static final int sus_text_green=0x7f07001e;
        public static final int title_bg=0x7f07001f;
        public static final int txt_title=0x7f070020;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int bottom_tab_font_size=0x7f050002;
    }
    public static final class drawable {
        public static final int android_off=0x7f020000;
        public static final int android_on=0x7f020001;
        public static final int app_loading0=0x7f020002;
        public static final int app_loading1=0x7f020003;
        public static final int bg_edittext_create_kehu=0x7f020004;
        public static final int bg_edittext_radius=0x7f020005;
        public static final int bg_index_list=0x7f020006;
        public static final int bg_list_item_bg=0x7f020007;
        public static final int bg_login_btn=0x7f020008;
        public static final int bg_login_edit=0x7f020009;
        public static final int bg_me_feedbook_tijiao=0x7f02000a;
        public static final int bg_me_feedbook_tijiao_gray=0x7f02000b;
        public static final int bg_me_setting_zhuxiao=0x7f02000c;
        public static final int bg_punchcard_checktime=0x7f02000d;
        public static final int bg_stroke=0x7f02000e;
        public static final int circle_head1=0x7f02000f;
        public static final int circle_head_120px=0x7f020010;
        public static final int color_gradient=0x7f020011;
        public static final int demo_erweima=0x7f020012;
        public static final int demo_sex=0x7f020013;
        public static final int dialog_set_time_divider=0x7f020014;
        public static final int dr_bg_listview=0x7f020015;
        public static final int guide_1=0x7f020016;
        public static final int guide_2=0x7f020017;
        public static final int guide_3=0x7f020018;
        public static final int ic_launcher=0x7f020019;
        public static final int ic_luncher=0x7f02001a;
        public static final int icao_maixin_shenpi=0x7f02001b;
        public static final int icon_circlr_head_90px=0x7f02001c;
        public static final int icon_contact_detalis_add=0x7f02001d;
        public static final int icon_contact_detalis_callphone=0x7f02001e;
        public static final int icon_contact_detalis_delete=0x7f02001f;
        public static final int icon_contact_detalis_erweima=0x7f020020;
        public static final int icon_contact_detalis_huchu=0x7f020021;
        public static final int icon_contact_detalis_huru=0x7f020022;
        public static final int icon_contact_detalis_sendsms=0x7f020023;
        public static final int icon_contact_detalis_sex=0x7f020024;
        public static final int icon_contact_detalis_women=0x7f020025;
        public static final int icon_contact_detalis_xiangyou=0x7f020026;
        public static final int icon_contact_detalis_xiangyou_baise=0x7f020027;
        public static final int icon_contact_phone=0x7f020028;
        public static final int icon_crm_baobiao_shaixuan=0x7f020029;
        public static final int icon_crm_baobiao_wenhao=0x7f02002a;
        public static final int icon_crm_baobiao_xiangxia=0x7f02002b;
        public static final int icon_crm_baobiao_xiangyou=0x7f02002c;
        public static final int icon_crm_baobiao_yuan=0x7f02002d;
        public static final int icon_crm_baobiao_yuan_none=0x7f02002e;
        public static final int icon_crm_customer_jia=0x7f02002f;
        public static final int icon_crm_title_xiangxia=0x7f020030;
        public static final int icon_customer_details_add=0x7f020031;
        public static final int icon_default_adressmap=0x7f020032;
        public static final int icon_del=0x7f020033;
        public static final int icon_email=0x7f020034;
        public static final int icon_jia_1=0x7f020035;
        public static final int icon_jia_2=0x7f020036;
        public static final int icon_jia_2_xu=0x7f020037;
        public static final int icon_jia_3=0x7f020038;
        public static final int icon_jia_4=0x7f020039;
        public static final int icon_jia_5=0x7f02003a;
        public static final int icon_jia_delete=0x7f02003b;
        public static final int icon_jia_logo=0x7f02003c;
        public static final int icon_jia_logo_1=0x7f02003d;
        public static final int icon_jiahao=0x7f02003e;
        public static final int icon_loadin_addressmap=0x7f02003f;
        public static final int icon_login_bg=0x7f020040;
        public static final int icon_login_logo=0x7f020041;
        public static final int icon_login_name=0x7f020042;
        public static final int icon_login_psd=0x7f020043;
        public static final int icon_maixin_contact=0x7f020044;
        public static final int icon_maixin_contact_pre=0x7f020045;
        public static final int icon_maixin_fg_1=0x7f020046;
        public static final int icon_maixin_fg_2=0x7f020047;
        public static final int icon_maixin_fg_3=0x7f020048;
        public static final int icon_maixin_fg_4=0x7f020049;
        public static final int icon_maixin_fg_5=0x7f02004a;
        public static final int icon_maixin_maixin=0x7f02004b;
        public static final int icon_maixin_maixin_pre=0x7f02004c;
        public static final int icon_maixin_me=0x7f02004d;
        public static final int icon_maixin_me_pre=0x7f02004e;
        public static final int icon_maixin_touxiang=0x7f02004f;
        public static final int icon_maixin_work_red=0x7f020050;
        public static final int icon_maixin_yingyong=0x7f020051;
        public static final int icon_maixin_yingyong_pre=0x7f020052;
        public static final int icon_me_main_guanyu=0x7f020053;
        public static final int icon_me_main_setting=0x7f020054;
        public static final int icon_often_plus=0x7f020055;
        public static final int icon_ok=0x7f020056;
        public static final int icon_play_crm_2x=0x7f020057;
        public static final int icon_play_daka_2x=0x7f020058;
        public static final int icon_play_gongsichanpin_2x=0x7f020059;
        public static final int icon_play_gongsixinwen_2x=0x7f02005a;
        public static final int icon_play_hetong=0x7f02005b;
        public static final int icon_play_kehu_create_biaozhu=0x7f02005c;
        public static final int icon_play_kehu_create_tubiao=0x7f02005d;
        public static final int icon_play_kehuchi=0x7f02005e;
        public static final int icon_play_kehuguanli=0x7f02005f;
        public static final int icon_play_punchcard_line=0x7f020060;
        public static final int icon_play_qiandao_2x=0x7f020061;
        public static final int icon_play_qiandao_2x_xu=0x7f020062;
        public static final int icon_play_rili_2x=0x7f020063;
        public static final int icon_play_saoma_2x=0x7f020064;
        public static final int icon_play_shenpi_2x=0x7f020065;
        public static final int icon_punchcard_refresh=0x7f020066;
        public static final int icon_title_finish=0x7f020067;
        public static final int icon_welcome_bt=0x7f020068;
        public static final int list_item_bg_normal=0x7f020069;
        public static final int list_item_bg_pressed=0x7f02006a;
        public static final int login_error_icon=0x7f02006b;
        public static final int nan2x=0x7f02006c;
        public static final int navi_map_gps_locked=0x7f02006d;
        public static final int news_tab_item_bg_select=0x7f02006e;
        public static final int nothing=0x7f02006f;
        public static final int np_numberpicker_down_btn_holo_dark=0x7f020070;
        public static final int np_numberpicker_down_btn_holo_light=0x7f020071;
        public static final int np_numberpicker_down_disabled_focused_holo_dark=0x7f020072;
        public static final int np_numberpicker_down_disabled_focused_holo_light=0x7f020073;
        public static final int np_numberpicker_down_disabled_holo_dark=0x7f020074;
        public static final int np_numberpicker_down_disabled_holo_light=0x7f020075;
        public static final int np_numberpicker_down_focused_holo_dark=0x7f020076;
        public static final int np_numberpicker_down_focused_holo_light=0x7f020077;
        public static final int np_numberpicker_down_longpressed_holo_dark=0x7f020078;
        public static final int np_numberpicker_down_longpressed_holo_light=0x7f020079;
        public static final int np_numberpicker_down_normal_holo_dark=0x7f02007a;
        public static final int np_numberpicker_down_normal_holo_light=0x7f02007b;
        public static final int np_numberpicker_down_pressed_holo_dark=0x7f02007c;
        public static final int np_numberpicker_down_pressed_holo_light=0x7f02007d;
        public static final int np_numberpicker_up_btn_holo_dark=0x7f02007e;
        public static final int np_numberpicker_up_btn_holo_light=0x7f02007f;
        public static final int np_numberpicker_up_disabled_focused_holo_dark=0x7f020080;
        public static final int np_numberpicker_up_disabled_focused_holo_light=0x7f020081;
        public static final int np_numberpicker_up_disabled_holo_dark=0x7f020082;
        public static final int np_numberpicker_up_disabled_holo_light=0x7f020083;
        public static final int np_numberpicker_up_focused_holo_dark=0x7f020084;
        public static final int np_numberpicker_up_focused_holo_light=0x7f020085;
        public static final int np_numberpicker_up_longpressed_holo_dark=0x7f020086;
        public static final int np_numberpicker_up_longpressed_holo_light=0x7f020087;
        public static final int np_numberpicker_up_normal_holo_dark=0x7f020088;
        public static final int np_numberpicker_up_normal_holo_light=0x7f020089;
        public static final int np_numberpicker_up_pressed_holo_dark=0x7f02008a;
        public static final int np_numberpicker_up_pressed_holo_light=0x7f02008b;
        public static final int nv2x=0x7f02008c;
        public static final int radiobutton=0x7f02008d;
        public static final int selector_image_contact=0x7f02008e;
        public static final int selector_image_maixin=0x7f02008f;
        public static final int selector_image_me=0x7f020090;
        public static final int selector_image_yingyong=0x7f020091;
        public static final int selector_indicator_tab_check=0x7f020092;
        public static final int selector_indicator_tab_item=0x7f020093;
        public static final int selector_list_item_bg=0x7f020094;
        public static final int selector_text_color=0x7f020095;
        public static final int splash_bg_newyear=0x7f020096;
        public static final int tou=0x7f020097;
        public static final int transparent=0x7f02009b;
        public static final int wheel_bg=0x7f020098;
        public static final int wheel_val=0x7f020099;
        public static final int xlistview_arrow=0x7f02009a;
    }
    public static final class anim {
        public static final int frame2=0x7f040000;
        public static final int menuhide=0x7f040001;
        public static final int menushow=0x7f040002;
        public static final int slide_from_right_slow=0x7f040003;
        public static final int slide_to_left_slow=0x7f040004;
        public static final int slow_menuhide=0x7f040005;
        public static final int slow_menushow=0x7f040006;
    }
    public static final class id {
        public static final int action_settings=0x7f0b016c;
        public static final int bar=0x7f0b00e0;
        public static final int bmapView=0x7f0b0000;
        public static final int bt_delete=0x7f0b003f;
        public static final int bt_login=0x7f0b0046;
        public static final int button=0x7f0b0106;
        public static final int click_tocustomer=0x7f0b001f;
        public static final int datePicker=0x7f0b00ff;
        public static final int date_day=0x7f0b0103;
        public static final int date_month=0x7f0b0102;
        public static final int date_year=0x7f0b0101;
        public static final int day=0x7f0b0160;
        public static final int decrement=0x7f0b0149;
        public static final int ed_login_name=0x7f0b0041;
        public static final int ed_login_psd=0x7f0b0043;
        public static final int et_QQ_1=0x7f0b0012;
        public static final int et_address=0x7f0b00a8;
        public static final int et_affirmPassword=0x7f0b0071;
        public static final int et_body=0x7f0b005c;
        public static final int et_comment=0x7f0b008d;
        public static final int et_desc=0x7f0b00e4;
        public static final int et_email_1=0x7f0b0010;
        public static final int et_gongsi_beizhu=0x7f0b001e;
        public static final int et_gongsi_bumen=0x7f0b001a;
        public static final int et_gongsi_zhiwei=0x7f0b001c;
        public static final int et_mohu=0x7f0b014e;
        public static final int et_newPassword=0x7f0b0070;
        public static final int et_oldPassword=0x7f0b006f;
        public static final int et_one_detalis=0x7f0b006b;
        public static final int et_phone_1=0x7f0b000e;
        public static final int et_text=0x7f0b00b1;
        public static final int et_weixin_1=0x7f0b0014;
        public static final int fl_alpha=0x7f0b00ba;
        public static final int fl_fragment=0x7f0b004f;
        public static final int fl_loudou=0x7f0b00d7;
        public static final int fl_replace=0x7f0b009c;
        public static final int fl_replace_lv=0x7f0b012e;
        public static final int fr_tonggao=0x7f0b0100;
        public static final int front_txt_title=0x7f0b0140;
        public static final int get_time_btn=0x7f0b00fe;
        public static final int get_time_btn_del=0x7f0b00fd;
        public static final int gv_function=0x7f0b003e;
        public static final int gv_play=0x7f0b013b;
        public static final int ib_callphone=0x7f0b002d;
        public static final int ib_callphone1=0x7f0b0031;
        public static final int ib_circle_head=0x7f0b010a;
        public static final int ib_contact_icon_phone=0x7f0b0111;
        public static final int ib_crm=0x7f0b00c9;
        public static final int ib_crm_baobiao_name=0x7f0b00d1;
        public static final int ib_crm_baobiao_shaixuan=0x7f0b00d6;
        public static final int ib_crm_baobiao_shijianxuanze=0x7f0b00d3;
        public static final int ib_crm_baobiao_wenhao_maxmoney=0x7f0b00d8;
        public static final int ib_crm_baobiao_wenhao_mubiaojine=0x7f0b00dc;
        public static final int ib_crm_baobiao_wenhao_yucejine=0x7f0b00da;
        public static final int ib_crm_baobiao_xiaoshouloudou=0x7f0b00cf;
        public static final int ib_headicon=0x7f0b0003;
        public static final int ib_jia=0x7f0b0050;
        public static final int ib_right=0x7f0b010c;
        public static final int ib_sendsms=0x7f0b002c;
        public static final int ib_sendsms1=0x7f0b0030;
        public static final int ib_sendsms_1=0x7f0b0135;
        public static final int ib_touxiang=0x7f0b0137;
        public static final int ib_yuan=0x7f0b00d5;
        public static final int id_indicator=0x7f0b0054;
        public static final int id_vp=0x7f0b015d;
        public static final int ig_play=0x7f0b0128;
        public static final int im=0x7f0b0089;
        public static final int im_avatar=0x7f0b0060;
        public static final int im_next=0x7f0b008b;
        public static final int im_xiangyou=0x7f0b00a4;
        public static final int imageView1=0x7f0b0040;
        public static final int imgbtn_left=0x7f0b013f;
        public static final int increment=0x7f0b0147;
        public static final int item_body=0x7f0b0122;
        public static final int item_size=0x7f0b0121;
        public static final int item_time=0x7f0b0123;
        public static final int item_title=0x7f0b0120;
        public static final int item_top=0x7f0b010d;
        public static final int iv_addressmap=0x7f0b009d;
        public static final int iv_avatar=0x7f0b00e5;
        public static final int iv_card_come_=0x7f0b011c;
        public static final int iv_card_out_=0x7f0b011e;
        public static final int iv_del_name=0x7f0b0042;
        public static final int iv_del_pas=0x7f0b0044;
        public static final int iv_head=0x7f0b0131;
        public static final int iv_icon_hetong=0x7f0b00ce;
        public static final int iv_icon_kehu=0x7f0b00cb;
        public static final int iv_image=0x7f0b0126;
        public static final int iv_img=0x7f0b0117;
        public static final int iv_jiantou_kehuallxiashu=0x7f0b00bd;
        public static final int iv_jiantou_kehuzhuangtai=0x7f0b00b4;
        public static final int iv_jiantou_paixufangshi=0x7f0b00b8;
        public static final int iv_map=0x7f0b00eb;
        public static final int iv_ok=0x7f0b013c;
        public static final int iv_onward=0x7f0b00ef;
        public static final int iv_refresh=0x7f0b00f7;
        public static final int iv_right=0x7f0b0018;
        public static final int iv_sex=0x7f0b0022;
        public static final int iv_sex_nv=0x7f0b0023;
        public static final int iv_status=0x7f0b00a1;
        public static final int iv_tilte_jiantou=0x7f0b0143;
        public static final int layout_content=0x7f0b0055;
        public static final int li_visity_1=0x7f0b0107;
        public static final int li_visity_2=0x7f0b0108;
        public static final int line_view_1=0x7f0b0025;
        public static final int line_view_2=0x7f0b0027;
        public static final int list_item_textview=0x7f0b016b;
        public static final int ll=0x7f0b008e;
        public static final int ll_replace=0x7f0b0052;
        public static final int ll_sort_1=0x7f0b00c0;
        public static final int ll_sort_2=0x7f0b00ca;
        public static final int ll_sort_3=0x7f0b00cc;
        public static final int ll_sort_4=0x7f0b00cd;
        public static final int ll_visity=0x7f0b014a;
        public static final int loadingIv=0x7f0b0156;
        public static final int loadingTv=0x7f0b0157;
        public static final int lv_address_lists=0x7f0b00aa;
        public static final int lv_allgongsi=0x7f0b00b9;
        public static final int lv_allsub=0x7f0b00df;
        public static final int lv_before=0x7f0b00ee;
        public static final int lv_body=0x7f0b0086;
        public static final int lv_contact=0x7f0b00a7;
        public static final int lv_content=0x7f0b012f;
        public static final int lv_content2=0x7f0b0130;
        public static final int lv_crm_kehu_xiashu=0x7f0b0150;
        public static final int lv_gonggao=0x7f0b0053;
        public static final int lv_legwork_sub=0x7f0b00f1;
        public static final int lv_today=0x7f0b00ed;
        public static final int ly_add=0x7f0b00a6;
        public static final int ly_function=0x7f0b003d;
        public static final int ly_top=0x7f0b0048;
        public static final int ly_visity=0x7f0b0051;
        public static final int ly_visity_hangye=0x7f0b0094;
        public static final int ly_visity_kehulaiyuan=0x7f0b0092;
        public static final int main_activity=0x7f0b0047;
        public static final int main_radio=0x7f0b0049;
        public static final int month=0x7f0b015f;
        public static final int numberpicker_input=0x7f0b0148;
        public static final int pager_content=0x7f0b0146;
        public static final int r1=0x7f0b0056;
        public static final int r2=0x7f0b0059;
        public static final int rb_contact=0x7f0b004b;
        public static final int rb_maijia=0x7f0b004a;
        public static final int rb_man=0x7f0b0008;
        public static final int rb_me=0x7f0b004e;
        public static final int rb_none=0x7f0b004c;
        public static final int rb_play=0x7f0b004d;
        public static final int rb_woman=0x7f0b0009;
        public static final int rg_sex=0x7f0b0007;
        public static final int right_ib=0x7f0b0144;
        public static final int right_tv=0x7f0b0145;
        public static final int rl_address=0x7f0b0074;
        public static final int rl_checkcustomer=0x7f0b00e2;
        public static final int rl_click=0x7f0b012c;
        public static final int rl_click1=0x7f0b0015;
        public static final int rl_click_1=0x7f0b0087;
        public static final int rl_click_2=0x7f0b008a;
        public static final int rl_click_3=0x7f0b0096;
        public static final int rl_click_4=0x7f0b0099;
        public static final int rl_contact=0x7f0b00a3;
        public static final int rl_cus_contact_email=0x7f0b0084;
        public static final int rl_cus_contact_mobile=0x7f0b0082;
        public static final int rl_cus_contact_name=0x7f0b0080;
        public static final int rl_cus_cource=0x7f0b0076;
        public static final int rl_cus_hope=0x7f0b007e;
        public static final int rl_cus_industry=0x7f0b0078;
        public static final int rl_cus_size=0x7f0b007c;
        public static final int rl_cus_status=0x7f0b007a;
        public static final int rl_edit_QQ=0x7f0b0067;
        public static final int rl_edit_email=0x7f0b0066;
        public static final int rl_edit_gexing=0x7f0b0069;
        public static final int rl_edit_phone=0x7f0b0064;
        public static final int rl_edit_weixin=0x7f0b0068;
        public static final int rl_editshoushi=0x7f0b006d;
        public static final int rl_feedback=0x7f0b005f;
        public static final int rl_finish=0x7f0b013e;
        public static final int rl_gongsidetails=0x7f0b009e;
        public static final int rl_guanyu=0x7f0b013a;
        public static final int rl_left=0x7f0b013d;
        public static final int rl_main_leixing=0x7f0b009b;
        public static final int rl_main_state=0x7f0b0098;
        public static final int rl_name=0x7f0b0073;
        public static final int rl_none=0x7f0b011f;
        public static final int rl_num=0x7f0b005b;
        public static final int rl_phone_visity=0x7f0b002e;
        public static final int rl_replace_head=0x7f0b0002;
        public static final int rl_resettingpsd=0x7f0b006c;
        public static final int rl_search=0x7f0b00b0;
        public static final int rl_select_all_sub=0x7f0b00de;
        public static final int rl_select_date=0x7f0b00fa;
        public static final int rl_setting=0x7f0b0139;
        public static final int rl_state=0x7f0b00a0;
        public static final int rl_titile_click=0x7f0b0141;
        public static final int rl_tonghua_1=0x7f0b0133;
        public static final int rl_update=0x7f0b005e;
        public static final int rl_visibility_phone_1=0x7f0b000c;
        public static final int rl_visity_phone=0x7f0b0136;
        public static final int root=0x7f0b0125;
        public static final int splash_iv=0x7f0b00fc;
        public static final int sv_layout=0x7f0b008f;
        public static final int time=0x7f0b0161;
        public static final int time_am=0x7f0b015b;
        public static final int time_hours=0x7f0b0158;
        public static final int time_minutes=0x7f0b0159;
        public static final int time_pm=0x7f0b015c;
        public static final int time_switcher=0x7f0b015a;
        public static final int title_bar=0x7f0b0001;
        public static final int tv_QQ=0x7f0b0034;
        public static final int tv_QQ_1=0x7f0b0011;
        public static final int tv_account=0x7f0b0061;
        public static final int tv_address=0x7f0b0075;
        public static final int tv_adress=0x7f0b00ab;
        public static final int tv_benyuehuikuan=0x7f0b00c5;
        public static final int tv_benyuehuikuan_1=0x7f0b00c6;
        public static final int tv_benyuemubiao=0x7f0b00c3;
        public static final int tv_benyuemubiao_1=0x7f0b00c4;
        public static final int tv_benyuewancheng=0x7f0b00c1;
        public static final int tv_body=0x7f0b0115;
        public static final int tv_bumen=0x7f0b0038;
        public static final int tv_cancel=0x7f0b006e;
        public static final int tv_card_come_=0x7f0b011b;
        public static final int tv_card_date=0x7f0b0119;
        public static final int tv_card_out_=0x7f0b011d;
        public static final int tv_card_week=0x7f0b011a;
        public static final int tv_check_cancle=0x7f0b014d;
        public static final int tv_check_image=0x7f0b014b;
        public static final int tv_check_photograph=0x7f0b014c;
        public static final int tv_chengjiaokehu=0x7f0b00c7;
        public static final int tv_chengjiaokehu_1=0x7f0b00c8;
        public static final int tv_commit=0x7f0b005d;
        public static final int tv_contact=0x7f0b0088;
        public static final int tv_contactName=0x7f0b0095;
        public static final int tv_contactNumber=0x7f0b00a5;
        public static final int tv_contactedDate=0x7f0b0114;
        public static final int tv_create=0x7f0b0152;
        public static final int tv_crm_baobiao_name=0x7f0b00d4;
        public static final int tv_crm_baobiao_shijianxuanze=0x7f0b00d0;
        public static final int tv_crm_kehu_allxiashu=0x7f0b00bb;
        public static final int tv_crm_kehu_sort=0x7f0b00b6;
        public static final int tv_crm_kehu_state=0x7f0b00b3;
        public static final int tv_current_addres=0x7f0b00f6;
        public static final int tv_curtime_date=0x7f0b00f3;
        public static final int tv_curtime_hours=0x7f0b00f5;
        public static final int tv_curtime_week=0x7f0b00f4;
        public static final int tv_cus_contact_email=0x7f0b0085;
        public static final int tv_cus_contact_mobile=0x7f0b0083;
        public static final int tv_cus_contact_name=0x7f0b0081;
        public static final int tv_cus_hope=0x7f0b007f;
        public static final int tv_cus_industry=0x7f0b0079;
        public static final int tv_cus_size=0x7f0b007d;
        public static final int tv_cus_source=0x7f0b0077;
        public static final int tv_cus_status=0x7f0b007b;
        public static final int tv_customerName=0x7f0b00e9;
        public static final int tv_customername=0x7f0b0017;
        public static final int tv_date=0x7f0b0151;
        public static final int tv_date_1=0x7f0b0134;
        public static final int tv_department=0x7f0b0062;
        public static final int tv_department_name=0x7f0b012d;
        public static final int tv_desc=0x7f0b00ec;
        public static final int tv_display_name=0x7f0b00f0;
        public static final int tv_edit_QQ=0x7f0b0035;
        public static final int tv_edit_bumen=0x7f0b0039;
        public static final int tv_edit_email=0x7f0b0033;
        public static final int tv_edit_gexing=0x7f0b006a;
        public static final int tv_edit_gexingqianming=0x7f0b003c;
        public static final int tv_edit_phone=0x7f0b0065;
        public static final int tv_edit_weixin=0x7f0b0037;
        public static final int tv_edit_zhiwei=0x7f0b003a;
        public static final int tv_email=0x7f0b0032;
        public static final int tv_email_1=0x7f0b000f;
        public static final int tv_friend=0x7f0b0129;
        public static final int tv_gexingqianming=0x7f0b003b;
        public static final int tv_gognsi=0x7f0b010e;
        public static final int tv_gongsi=0x7f0b0016;
        public static final int tv_gongsi_beizhu=0x7f0b001d;
        public static final int tv_gongsi_bumen=0x7f0b0019;
        public static final int tv_gongsi_zhiwei=0x7f0b001b;
        public static final int tv_gonsi=0x7f0b0112;
        public static final int tv_gonsisuoshu=0x7f0b0020;
        public static final int tv_hangye=0x7f0b00ad;
        public static final int tv_id=0x7f0b0138;
        public static final int tv_index=0x7f0b0109;
        public static final int tv_index_center=0x7f0b00e1;
        public static final int tv_kehu=0x7f0b00e3;
        public static final int tv_kehulaiyuan=0x7f0b00ac;
        public static final int tv_location=0x7f0b0090;
        public static final int tv_login_wangjimima=0x7f0b0045;
        public static final int tv_main_hangye=0x7f0b0093;
        public static final int tv_main_leixing=0x7f0b009a;
        public static final int tv_main_state=0x7f0b0097;
        public static final int tv_maxmoney=0x7f0b00d9;
        public static final int tv_me_kehu=0x7f0b0154;
        public static final int tv_me_kehu_xiashu=0x7f0b0155;
        public static final int tv_mobile=0x7f0b000b;
        public static final int tv_mubiaojine=0x7f0b00dd;
        public static final int tv_name=0x7f0b0005;
        public static final int tv_name_contact=0x7f0b00af;
        public static final int tv_name_end=0x7f0b010b;
        public static final int tv_name_gongsi=0x7f0b009f;
        public static final int tv_name_xiashu=0x7f0b0113;
        public static final int tv_new=0x7f0b0057;
        public static final int tv_nexttime=0x7f0b008c;
        public static final int tv_old=0x7f0b005a;
        public static final int tv_phone=0x7f0b002a;
        public static final int tv_phone_0=0x7f0b000a;
        public static final int tv_phone_1=0x7f0b000d;
        public static final int tv_plan=0x7f0b0110;
        public static final int tv_position=0x7f0b010f;
        public static final int tv_realname=0x7f0b00e6;
        public static final int tv_refresh=0x7f0b00a9;
        public static final int tv_remind_num=0x7f0b0058;
        public static final int tv_replace_allsubs=0x7f0b00bc;
        public static final int tv_replace_status=0x7f0b00be;
        public static final int tv_replace_tonghuajilu=0x7f0b0026;
        public static final int tv_replace_xiangxiziliao=0x7f0b0024;
        public static final int tv_result_state=0x7f0b0153;
        public static final int tv_result_subbotdinate=0x7f0b014f;
        public static final int tv_role=0x7f0b0063;
        public static final int tv_save=0x7f0b0072;
        public static final int tv_select_date=0x7f0b00fb;
        public static final int tv_select_department=0x7f0b0132;
        public static final int tv_sex=0x7f0b0006;
        public static final int tv_show_add=0x7f0b00ea;
        public static final int tv_show_cus=0x7f0b00e8;
        public static final int tv_simp1=0x7f0b00f2;
        public static final int tv_size=0x7f0b00ae;
        public static final int tv_sort=0x7f0b00b7;
        public static final int tv_sort_body=0x7f0b00bf;
        public static final int tv_state=0x7f0b00a2;
        public static final int tv_state_chubu=0x7f0b0104;
        public static final int tv_telphone=0x7f0b002b;
        public static final int tv_telphone1=0x7f0b002f;
        public static final int tv_text=0x7f0b00b2;
        public static final int tv_time=0x7f0b00e7;
        public static final int tv_time_next=0x7f0b0116;
        public static final int tv_title=0x7f0b0118;
        public static final int tv_togo=0x7f0b00f8;
        public static final int tv_toout=0x7f0b00f9;
        public static final int tv_touxiang=0x7f0b0004;
        public static final int tv_visity_kehulaiyuan=0x7f0b0091;
        public static final int tv_wanchengbaifenbi=0x7f0b00c2;
        public static final int tv_weixin=0x7f0b0036;
        public static final int tv_weixin_1=0x7f0b0013;
        public static final int tv_yucejine=0x7f0b00db;
        public static final int tv_zhiwei=0x7f0b0021;
        public static final int tv_zhiweisuoshu=0x7f0b0029;
        public static final int tx_title=0x7f0b0127;
        public static final int txt_title=0x7f0b0142;
        public static final int view_1=0x7f0b012a;
        public static final int view_2=0x7f0b012b;
        public static final int view_horizontal_line=0x7f0b00d2;
        public static final int view_line_vertical=0x7f0b00b5;
        public static final int view_pager=0x7f0b0105;
        public static final int viewpager_datelis=0x7f0b0028;
        public static final int webview=0x7f0b0124;
        public static final int xlistview_footer_content=0x7f0b0162;
        public static final int xlistview_footer_hint_textview=0x7f0b0164;
        public static final int xlistview_footer_progressbar=0x7f0b0163;
        public static final int xlistview_header_arrow=0x7f0b0169;
        public static final int xlistview_header_content=0x7f0b0165;
        public static final int xlistview_header_hint_textview=0x7f0b0167;
        public static final int xlistview_header_progressbar=0x7f0b016a;
        public static final int xlistview_header_text=0x7f0b0166;
        public static final int xlistview_header_time=0x7f0b0168;
        public static final int year=0x7f0b015e;
    }
    public static final class integer {
        public static final int np_config_longAnimTime=0x7f080000;
    }
    public static final class layout {
        public static final int activity=0x7f030000;
        public static final int activity_contact_detalis_edit=0x7f030001;
        public static final int activity_contact_detalis_kehuziliao=0x7f030002;
        public static final int activity_contact_detalis_tongshiziliao=0x7f030003;
        public static final int activity_function=0x7f030004;
        public static final int activity_login=0x7f030005;
        public static final int activity_main=0x7f030006;
        public static final int activity_maixin_gonggao=0x7f030007;
        public static final int activity_maixin_recentcontact=0x7f030008;
        public static final int activity_maixin_workremind=0x7f030009;
        public static final int activity_me_feedback=0x7f03000a;
        public static final int activity_me_guanyu=0x7f03000b;
        public static final int activity_me_mydetalis_main=0x7f03000c;
        public static final int activity_me_one_edit=0x7f03000d;
        public static final int activity_me_setting=0x7f03000e;
        public static final int activity_me_setting_psd=0x7f03000f;
        public static final int activity_play_crm_customer_create=0x7f030010;
        public static final int activity_play_crm_customer_edit=0x7f030011;
        public static final int activity_play_crm_kehuguanli_addlog=0x7f030012;
        public static final int activity_play_crm_kehuguanli_create=0x7f030013;
        public static final int activity_play_crm_kehuguanli_details=0x7f030014;
        public static final int activity_play_crm_kehuguanli_details_map=0x7f030015;
        public static final int activity_play_crm_kehuguanli_editaddress=0x7f030016;
        public static final int activity_play_crm_kehuguanli_lookjichu=0x7f030017;
        public static final int activity_play_crm_kehuguanli_me=0x7f030018;
        public static final int activity_play_crm_kehuguanli_meall=0x7f030019;
        public static final int activity_play_crm_kehuguanli_onlylistview=0x7f03001a;
        public static final int activity_play_crm_main=0x7f03001b;
        public static final int activity_play_crm_xiaoshoubaobiao=0x7f03001c;
        public static final int activity_play_legwork_check_all_sub=0x7f03001d;
        public static final int activity_play_legwork_create=0x7f03001e;
        public static final int activity_play_legwork_details=0x7f03001f;
        public static final int activity_play_legwork_main=0x7f030020;
        public static final int activity_play_legwork_sub_main=0x7f030021;
        public static final int activity_play_punchcard=0x7f030022;
        public static final int activity_splash=0x7f030023;
        public static final int activity_su_dark=0x7f030024;
        public static final int activity_tonggao=0x7f030025;
        public static final int date_picker=0x7f030026;
        public static final int flayout_text=0x7f030027;
        public static final int guide=0x7f030028;
        public static final int item_addressbook_company=0x7f030029;
        public static final int item_addressbook_friends=0x7f03002a;
        public static final int item_contact=0x7f03002b;
        public static final int item_contact_select=0x7f03002c;
        public static final int item_crm_kehu=0x7f03002d;
        public static final int item_crm_kehu_allxiashu=0x7f03002e;
        public static final int item_crm_kehu_contact=0x7f03002f;
        public static final int item_crm_kehu_details=0x7f030030;
        public static final int item_edit_list=0x7f030031;
        public static final int item_legwork_contact=0x7f030032;
        public static final int item_list_footer=0x7f030033;
        public static final int item_maixin_gonggao=0x7f030034;
        public static final int item_play_punchcard=0x7f030035;
        public static final int item_punchcard_dialog=0x7f030036;
        public static final int item_tonggao=0x7f030037;
        public static final int item_tonggao_one=0x7f030038;
        public static final int item_viewgroup=0x7f030039;
        public static final int item_viewgroup_play=0x7f03003a;
        public static final int layout_contact_main=0x7f03003b;
        public static final int layout_contact_persondata=0x7f03003c;
        public static final int layout_contact_selectdepartment=0x7f03003d;
        public static final int layout_contact_xiangxi_tonghuajilu_=0x7f03003e;
        public static final int layout_contact_xiangxi_xiangxiziliao_=0x7f03003f;
        public static final int layout_me_main=0x7f030040;
        public static final int layout_play_main=0x7f030041;
        public static final int layout_text=0x7f030042;
        public static final int layout_title_bar=0x7f030043;
        public static final int login_dialog=0x7f030044;
        public static final int my_new_create=0x7f030045;
        public static final int number_picker=0x7f030046;
        public static final int popup_check_img=0x7f030047;
        public static final int popup_crm_kehu_allxiashu=0x7f030048;
        public static final int popup_crm_kehu_leixing=0x7f030049;
        public static final int popup_crm_kehu_sort=0x7f03004a;
        public static final int popup_crm_kehu_state=0x7f03004b;
        public static final int popup_title_kehusuoshu=0x7f03004c;
        public static final int popup_visible_phone=0x7f03004d;
        public static final int progress_dialog=0x7f03004e;
        public static final int time_picker=0x7f03004f;
        public static final int toast_layout=0x7f030050;
        public static final int vp_indicator=0x7f030051;
        public static final int wheel_date_picker=0x7f030052;
        public static final int xlistview_footer=0x7f030053;
        public static final int xlistview_header=0x7f030054;
        public static final int xlistview_item=0x7f030055;
    }
    public static final class menu {
        public static final int main=0x7f0a0000;
    }
    public static final class string {
        public static final int action_settings=0x7f090000;
        public static final int all_sub=0x7f090001;
        public static final int app_name=0x7f090002;
        public static final int checksub=0x7f090003;
        public static final int hello_world=0x7f090004;
        public static final int np_number_picker_decrement_button=0x7f090005;
        public static final int np_number_picker_increment_button=0x7f090006;
        public static final int np_number_picker_increment_scroll_action=0x7f090007;
        public static final int np_number_picker_increment_scroll_mode=0x7f090008;
        public static final int tab_CRM=0x7f090009;
        public static final int tab_email=0x7f09000a;
        public static final int tab_maixin=0x7f09000b;
        public static final int tab_me=0x7f09000c;
        public static final int xlistview_footer_hint_normal=0x7f09000d;
        public static final int xlistview_footer_hint_ready=0x7f09000e;
        public static final int xlistview_header_hint_loading=0x7f09000f;
        public static final int xlistview_header_hint_normal=0x7f090010;
        public static final int xlistview_header_hint_ready=0x7f090011;
        public static final int xlistview_header_last_time=0x7f090012;
    }
    public static final class style {
        public static final int AiTheme=0x7f060001;
        public static final int AiThemeSample=0x7f060003;
        public static final int AiThemeSample_Light=0x7f060004;
        public static final int AiTheme_Light=0x7f060002;
        public static final int AiWidget=0x7f060005;
        public static final int AiWidget_EditText=0x7f060006;
        public static final int AiWidget_EditText_NumberPickerInputText=0x7f060007;
        public static final int AiWidget_EditText_NumberPickerInputText_Light=0x7f060008;
        public static final int AiWidget_ImageButton=0x7f060009;
        public static final int AiWidget_ImageButton_NumberPickerDownButton=0x7f06000a;
        public static final int AiWidget_ImageButton_NumberPickerDownButton_Light=0x7f06000b;
        public static final int AiWidget_ImageButton_NumberPickerUpButton=0x7f06000c;
        public static final int AiWidget_ImageButton_NumberPickerUpButton_Light=0x7f06000d;
        public static final int AiWidget_Light_NumberPicker=0x7f06000e;
        public static final int AiWidget_NumberPicker=0x7f06000f;
        public static final int AppBaseTheme=0x7f060000;
        /** Application theme. */
        public static final int AppTheme=0x7f060010;
        public static final int CustomWindowTitleBackground=0x7f060011;
        public static final int Style_Radiobutton=0x7f060012;
        public static final int main_tab_bottom=0x7f060013;
        public static final int popwin_anim_style=0x7f060014;
        public static final int popwin_anim_style_slow=0x7f060015;
        public static final int style_title=0x7f060016;
        public static final int style_title1=0x7f060017;
        public static final int test=0x7f060018;
    }
    public static final class styleable {
        /** Attributes that can be used with a CircleImageView.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <thead>
        <tr><th>Attribute</th><th>Description</th></tr>
        </thead>
        <tr><td><code>{@link #CircleImageView_border_color com.norveto.maijia:border_color}</code></td><td></td></tr>
        <tr><td><code>{@link #CircleImageView_border_width com.norveto.maijia:border_width}</code></td><td></td></tr>
        </table>
        @see #CircleImageView_border_color
        @see #CircleImageView_border_width
        */
        public static final int[] CircleImageView = {
            0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.norveto.maijia:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.norveto.maijia:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a Indicator.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <thead>
        <tr><th>Attribute</th><th>Description</th></tr>
        </thead>
        <tr><td><code>{@link #Indicator_color com.norveto.maijia:color}</code></td><td></td></tr>
        </table>
        @see #Indicator_color
        */
        public static final int[] Indicator = {
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#color}
          attribute's value can be found in the {@link #Indicator} array.
          @attr name com.norveto.maijia:color
        */
        public static final int Indicator_color = 0;
        /** NumberPicker style attributes.
         
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <thead>
        <tr><th>Attribute</th><th>Description</th></tr>
        </thead>
        <tr><td><code>{@link #NumberPicker_android_fadingEdgeLength android:fadingEdgeLength}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_android_maxHeight android:maxHeight}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_android_maxWidth android:maxWidth}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_android_minHeight android:minHeight}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_android_minWidth android:minWidth}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_android_orientation android:orientation}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_flingable com.norveto.maijia:flingable}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_selectionDivider com.norveto.maijia:selectionDivider}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_selectionDividerHeight com.norveto.maijia:selectionDividerHeight}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_selectionDividersDistance com.norveto.maijia:selectionDividersDistance}</code></td><td></td></tr>
        <tr><td><code>{@link #NumberPicker_solidColor com.norveto.maijia:solidColor}</code></td><td></td></tr>
        </table>
        @see #NumberPicker_android_fadingEdgeLength
        @see #NumberPicker_android_maxHeight
        @see #NumberPicker_android_maxWidth
        @see #NumberPicker_android_minHeight
        @see #NumberPicker_android_minWidth
        @see #NumberPicker_android_orientation
        @see #NumberPicker_flingable
        @see #NumberPicker_selectionDivider
        @see #NumberPicker_selectionDividerHeight
        @see #NumberPicker_selectionDividersDistance
        @see #NumberPicker_solidColor
        */
        public static final int[] NumberPicker = {
            0x010100c4, 0x010100e0, 0x0101011f, 0x01010120, 0x0101013f,
            0x01010140, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:fadingEdgeLength
        */
        public static final int NumberPicker_android_fadingEdgeLength = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:maxHeight
        */
        public static final int NumberPicker_android_maxHeight = 3;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#maxWidth}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:maxWidth
        */
        public static final int NumberPicker_android_maxWidth = 2;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:minHeight
        */
        public static final int NumberPicker_android_minHeight = 5;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:minWidth
        */
        public static final int NumberPicker_android_minWidth = 4;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name android:orientation
        */
        public static final int NumberPicker_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#flingable}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name com.norveto.maijia:flingable
        */
        public static final int NumberPicker_flingable = 7;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#selectionDivider}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name com.norveto.maijia:selectionDivider
        */
        public static final int NumberPicker_selectionDivider = 8;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#selectionDividerHeight}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name com.norveto.maijia:selectionDividerHeight
        */
        public static final int NumberPicker_selectionDividerHeight = 9;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#selectionDividersDistance}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name com.norveto.maijia:selectionDividersDistance
        */
        public static final int NumberPicker_selectionDividersDistance = 10;
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#solidColor}
          attribute's value can be found in the {@link #NumberPicker} array.
          @attr name com.norveto.maijia:solidColor
        */
        public static final int NumberPicker_solidColor = 6;
        /** Attributes that can be used with a ViewPagerIndicator.
        <p>Includes the following attributes:</p>
        <table>
        <colgroup align="left" />
        <colgroup align="left" />
        <thead>
        <tr><th>Attribute</th><th>Description</th></tr>
        </thead>
        <tr><td><code>{@link #ViewPagerIndicator_item_count com.norveto.maijia:item_count}</code></td><td></td></tr>
        </table>
        @see #ViewPagerIndicator_item_count
        */
        public static final int[] ViewPagerIndicator = {
            0x7f010000
        };
        /**
          <p>This symbol is the offset where the {@link com.norveto.maijia.R.attr#item_count}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
          @attr name com.norveto.maijia:item_count
        */
        public static final int ViewPagerIndicator_item_count = 0;
    };
}
