package com.zenberel.zhsc.smpc;

public final class R {
  private R() { }

  public static final class drawable {
    private drawable() { }

    public static final int arrow_back = 2131165320;
    public static final int ic_avatar_default = 2131165337;
    public static final int ic_home_2_1 = 2131165340;
    public static final int ic_home_arrow = 2131165341;
    public static final int ic_home_message = 2131165342;
    public static final int ic_home_more = 2131165343;
    public static final int ic_home_scan = 2131165344;
    public static final int ic_home_search = 2131165345;
    public static final int ic_home_shadow_black = 2131165346;
    public static final int ic_icon_main_arrow = 2131165347;
    public static final int ic_icon_main_custom = 2131165348;
    public static final int ic_icon_scan = 2131165349;
    public static final int ic_icon_search = 2131165350;
    public static final int ic_icon_title_dot = 2131165351;
    public static final int ic_login_bg = 2131165353;
    public static final int ic_logo = 2131165354;
    public static final int ic_main_bottom = 2131165358;
    public static final int ic_main_car_pic = 2131165359;
    public static final int ic_main_car_text = 2131165360;
    public static final int ic_main_icon_speaker = 2131165361;
    public static final int ic_main_top_bg = 2131165362;
    public static final int ic_mine_1 = 2131165363;
    public static final int ic_mine_manage = 2131165364;
    public static final int ic_mine_menu_1 = 2131165365;
    public static final int ic_mine_menu_2 = 2131165366;
    public static final int ic_mine_menu_3 = 2131165367;
    public static final int ic_mine_menu_4 = 2131165368;
    public static final int ic_mine_menu_5 = 2131165369;
    public static final int ic_mine_menu_6 = 2131165370;
    public static final int ic_mine_msg = 2131165371;
    public static final int ic_mine_ques = 2131165372;
    public static final int ic_mine_save = 2131165373;
    public static final int ic_mine_set = 2131165374;
    public static final int ic_mine_us = 2131165375;
    public static final int ic_my_approve = 2131165380;
    public static final int ic_my_approve_no = 2131165381;
    public static final int ic_my_contack = 2131165382;
    public static final int ic_my_electric_insurance = 2131165383;
    public static final int ic_my_expense_record = 2131165384;
    public static final int ic_my_feedback = 2131165385;
    public static final int ic_my_help = 2131165386;
    public static final int ic_my_medal = 2131165387;
    public static final int ic_my_my_contract = 2131165388;
    public static final int ic_my_property_service = 2131165389;
    public static final int ic_my_rerent_order = 2131165390;
    public static final int ic_my_setting = 2131165391;
    public static final int ic_my_ticket = 2131165392;
    public static final int ic_nav_01 = 2131165393;
    public static final int ic_nav_01_active = 2131165394;
    public static final int ic_nav_02 = 2131165395;
    public static final int ic_nav_02_active = 2131165396;
    public static final int ic_nav_03 = 2131165397;
    public static final int ic_nav_03_active = 2131165398;
    public static final int ic_nav_04 = 2131165399;
    public static final int ic_nav_04_active = 2131165400;
    public static final int ic_nav_workbench = 2131165401;
    public static final int ic_shopp_mall_chage = 2131165403;
    public static final int ic_wechat = 2131165404;
    public static final int img = 2131165405;
    public static final int main_top_message = 2131165431;
    public static final int ic_close_black = 2131165432;
    public static final int icon_link = 2131165433;
  }

  public static final class color {
    private color() { }

    public static final int black = 2131034145;
    public static final int purple_200 = 2131034782;
    public static final int purple_500 = 2131034783;
    public static final int purple_700 = 2131034784;
    public static final int teal_200 = 2131034805;
    public static final int teal_700 = 2131034806;
    public static final int white = 2131034811;
  }

  public static final class string {
    private string() { }

    public static final int account = 2131755035;
    public static final int app_name = 2131755037;
    public static final int bind = 2131755052;
    public static final int exit = 2131755071;
    public static final int login = 2131755091;
    public static final int main_page = 2131755103;
    public static final int market = 2131755104;
    public static final int merchant = 2131755127;
    public static final int mine = 2131755128;
    public static final int mobile = 2131755129;
    public static final int password = 2131755196;
    public static final int verification_code = 2131755306;
    public static final int workbench = 2131755307;
  }

  public static final class id {
    private id() { }

    public static final int iv_back = 2131231010;
    public static final int progress_circular = 2131231149;
    public static final int tv_location = 2131231378;
  }

  public static final class style {
    private style() { }

    public static final int Theme_Smpc = 2131821171;
  }

  public static final class layout {
    private layout() { }

    public static final int activity_location = 2131427357;
  }

  public static final class mipmap {
    private mipmap() { }

    public static final int ic_launcher = 2131558400;
    public static final int fill = 2131558401;
    public static final int splash = 2131558402;
  }

  public static final class xml {
    private xml() { }

    public static final int backup_rules = 2131951617;
    public static final int data_extraction_rules = 2131951618;
    public static final int file_paths = 2131951619;
    public static final int network_security_config = 2131951621;
  }
}
