package com.ralnevia.dawnofman;

public final class R {
    public static final class attr {
        /**  Ad attributes 
  */
        public static final int adSize=0x7f010000;
        /**  Must be a comma-separated list of ad sizes as specified for <code>adSize</code>. 
  */
        public static final int adSizes=0x7f010001;
        /**  The ad-unit ID for this ad. 
  */
        public static final int adUnitId=0x7f010002;
        /**  Either normal, none, satellite, terrain or hybrid 
  */
        public static final int mapType=0x7f010003;
        /**  Camera bearing (orientation relative to true north). 
  */
        public static final int cameraBearing=0x7f010004;
        /**  Camera target latitude (center lat / lng). 
  */
        public static final int cameraTargetLat=0x7f010005;
        /**  Camera target longitude (center lat / lng). 
  */
        public static final int cameraTargetLng=0x7f010006;
        /**  Camera tilt (angle from overhead). 
  */
        public static final int cameraTilt=0x7f010007;
        /**  Camera zoom level. 
  */
        public static final int cameraZoom=0x7f010008;
        /**  Turns compass on and off. 
  */
        public static final int uiCompass=0x7f010009;
        /**  Turns rotate gestures on and off. 
  */
        public static final int uiRotateGestures=0x7f01000a;
        /**  Turns scroll gestures on and off. 
  */
        public static final int uiScrollGestures=0x7f01000b;
        /**  Turns tilt gestures on and off. 
  */
        public static final int uiTiltGestures=0x7f01000c;
        /**  Turns zoom controls on and off. 
  */
        public static final int uiZoomControls=0x7f01000d;
        /**  Turns zoom gestures on and off. 
  */
        public static final int uiZoomGestures=0x7f01000e;
        /**  Sets whether this mapView should use the lifecycle of its parent view. 
  */
        public static final int useViewLifecycle=0x7f01000f;
        /**  Sets whether this MapView should be on top of other UI elements. 
  */
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040000;
        public static final int common_signin_btn_dark_text_default=0x7f040001;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040004;
        public static final int common_signin_btn_default_background=0x7f040005;
        public static final int common_signin_btn_light_text_default=0x7f040006;
        public static final int common_signin_btn_light_text_disabled=0x7f040007;
        public static final int common_signin_btn_light_text_focused=0x7f040008;
        public static final int common_signin_btn_light_text_pressed=0x7f040009;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int background=0x7f020001;
        public static final int bench_mask=0x7f020002;
        public static final int blue_summary=0x7f020003;
        public static final int bluemarker=0x7f020004;
        public static final int bluemarker100=0x7f020005;
        public static final int bluepiece=0x7f020006;
        public static final int bluepopulation=0x7f020007;
        public static final int bluepopulation_highlight=0x7f020008;
        public static final int board=0x7f020009;
        public static final int brick_buypanel=0x7f02000a;
        public static final int brick_buypanel_flash=0x7f02000b;
        public static final int brick_card_icon=0x7f02000c;
        public static final int brick_card_icon_big=0x7f02000d;
        public static final int brick_card_icon_flash=0x7f02000e;
        public static final int brick_icon=0x7f02000f;
        public static final int brick_icon_big=0x7f020010;
        public static final int brick_icon_big_checked=0x7f020011;
        public static final int brick_summary=0x7f020012;
        public static final int btn_check_off=0x7f020013;
        public static final int btn_check_off_disable=0x7f020014;
        public static final int btn_check_off_disable_focused=0x7f020015;
        public static final int btn_check_off_pressed=0x7f020016;
        public static final int btn_check_off_selected=0x7f020017;
        public static final int btn_check_on=0x7f020018;
        public static final int btn_check_on_disable=0x7f020019;
        public static final int btn_check_on_disable_focused=0x7f02001a;
        public static final int btn_check_on_pressed=0x7f02001b;
        public static final int btn_check_on_selected=0x7f02001c;
        public static final int building_background=0x7f02001d;
        public static final int building_background_big=0x7f02001e;
        public static final int building_background_empty=0x7f02001f;
        public static final int building_card=0x7f020020;
        public static final int building_card_big=0x7f020021;
        public static final int building_mask=0x7f020022;
        public static final int building_player=0x7f020023;
        public static final int building_summary=0x7f020024;
        public static final int buildingbackground=0x7f020025;
        public static final int card_background=0x7f020026;
        public static final int card_background_big=0x7f020027;
        public static final int card_background_empty=0x7f020028;
        public static final int card_card_icon=0x7f020029;
        public static final int card_card_icon_big=0x7f02002a;
        public static final int card_icon=0x7f02002b;
        public static final int card_icon_big=0x7f02002c;
        public static final int card_mask=0x7f02002d;
        public static final int card_summary=0x7f02002e;
        public static final int cart_player=0x7f02002f;
        public static final int cart_player_big=0x7f020030;
        public static final int checkmark=0x7f020031;
        public static final int claypit_mask=0x7f020032;
        public static final int common_signin_btn_icon_dark=0x7f020033;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020034;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020035;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020036;
        public static final int common_signin_btn_icon_disabled_light=0x7f020037;
        public static final int common_signin_btn_icon_focus_dark=0x7f020038;
        public static final int common_signin_btn_icon_focus_light=0x7f020039;
        public static final int common_signin_btn_icon_light=0x7f02003a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02003b;
        public static final int common_signin_btn_icon_normal_light=0x7f02003c;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02003d;
        public static final int common_signin_btn_icon_pressed_light=0x7f02003e;
        public static final int common_signin_btn_text_dark=0x7f02003f;
        public static final int common_signin_btn_text_disabled_dark=0x7f020040;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020041;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020042;
        public static final int common_signin_btn_text_disabled_light=0x7f020043;
        public static final int common_signin_btn_text_focus_dark=0x7f020044;
        public static final int common_signin_btn_text_focus_light=0x7f020045;
        public static final int common_signin_btn_text_light=0x7f020046;
        public static final int common_signin_btn_text_normal_dark=0x7f020047;
        public static final int common_signin_btn_text_normal_light=0x7f020048;
        public static final int common_signin_btn_text_pressed_dark=0x7f020049;
        public static final int common_signin_btn_text_pressed_light=0x7f02004a;
        public static final int credits=0x7f02004b;
        public static final int dawnofman=0x7f02004c;
        public static final int dice_icon=0x7f02004e;
        public static final int dice_icon_big=0x7f02004f;
        public static final int die1_normal=0x7f020050;
        public static final int die2_normal=0x7f020051;
        public static final int die3_normal=0x7f020052;
        public static final int die4_normal=0x7f020053;
        public static final int die5_normal=0x7f020054;
        public static final int die6_normal=0x7f020055;
        public static final int exit=0x7f020056;
        public static final int field_mask=0x7f020057;
        public static final int flowers_player=0x7f020058;
        public static final int flowers_player_big=0x7f020059;
        public static final int flute_player=0x7f02005a;
        public static final int flute_player_big=0x7f02005b;
        public static final int food_card_icon=0x7f02005c;
        public static final int food_card_icon_big=0x7f02005d;
        public static final int food_card_icon_big_flash=0x7f02005e;
        public static final int food_icon=0x7f02005f;
        public static final int food_icon_big=0x7f020060;
        public static final int food_player=0x7f020061;
        public static final int food_summary=0x7f020062;
        public static final int forest_mask=0x7f020063;
        public static final int gem=0x7f020064;
        public static final int gem_big=0x7f020065;
        public static final int gem_big_checked=0x7f020066;
        public static final int gem_big_lit=0x7f020067;
        public static final int gem_card_icon=0x7f020068;
        public static final int gem_large=0x7f020069;
        public static final int gem_large_big=0x7f02006a;
        public static final int gem_large_big_checked=0x7f02006b;
        public static final int gold_buypanel=0x7f02006c;
        public static final int gold_buypanel_flash=0x7f02006d;
        public static final int gold_card_icon=0x7f02006e;
        public static final int gold_card_icon_big=0x7f02006f;
        public static final int gold_card_icon_flash=0x7f020070;
        public static final int gold_icon=0x7f020071;
        public static final int gold_icon_big=0x7f020072;
        public static final int gold_icon_big_checked=0x7f020073;
        public static final int gold_icon_big_lit=0x7f020074;
        public static final int gold_summary=0x7f020075;
        public static final int graypiece=0x7f020076;
        public static final int green_summary=0x7f020077;
        public static final int greenmarker=0x7f020078;
        public static final int greenmarker100=0x7f020079;
        public static final int greenpiece=0x7f02007a;
        public static final int greenpopulation=0x7f02007b;
        public static final int greenpopulation_highlight=0x7f02007c;
        public static final int grey_background_pattern=0x7f02007d;
        public static final int grey_background_pattern_tile=0x7f02007e;
        public static final int help=0x7f02007f;
        public static final int hunter=0x7f020080;
        public static final int hut_mask=0x7f020081;
        public static final int ic_launcher=0x7f020082;
        public static final int ic_plusone_medium_off_client=0x7f020083;
        public static final int ic_plusone_small_off_client=0x7f020084;
        public static final int ic_plusone_standard_off_client=0x7f020085;
        public static final int ic_plusone_tall_off_client=0x7f020086;
        public static final int idol_player=0x7f020087;
        public static final int idol_player_big=0x7f020088;
        public static final int loom_player=0x7f020089;
        public static final int loom_player_big=0x7f02008a;
        public static final int meadow_mask=0x7f02008b;
        public static final int newgame=0x7f02008c;
        public static final int peopleplacementactive=0x7f02008d;
        public static final int peopleplacementactivedark=0x7f02008e;
        public static final int peopleplacementdark=0x7f02008f;
        public static final int peopleplacementdark_big=0x7f020090;
        public static final int peopleplacementlight=0x7f020091;
        public static final int piece_player=0x7f020092;
        public static final int population_blue_big=0x7f020093;
        public static final int population_card=0x7f020094;
        public static final int population_card_big=0x7f020095;
        public static final int population_green_big=0x7f020096;
        public static final int population_red_big=0x7f020097;
        public static final int population_yellow_big=0x7f020098;
        public static final int pot_player=0x7f020099;
        public static final int pot_player_big=0x7f02009a;
        public static final int production_card=0x7f02009b;
        public static final int production_card_big=0x7f02009c;
        public static final int production_player=0x7f02009d;
        public static final int production_player_flash=0x7f02009e;
        public static final int production_summary=0x7f02009f;
        public static final int quarry_mask=0x7f0200a0;
        public static final int red_summary=0x7f0200a1;
        public static final int redmarker=0x7f0200a2;
        public static final int redmarker100=0x7f0200a3;
        public static final int redpiece=0x7f0200a4;
        public static final int redpopulation=0x7f0200a5;
        public static final int redpopulation_highlight=0x7f0200a6;
        public static final int river_mask=0x7f0200a7;
        public static final int separator=0x7f0200a8;
        public static final int stone_buypanel=0x7f0200a9;
        public static final int stone_buypanel_flash=0x7f0200aa;
        public static final int stone_card_icon=0x7f0200ab;
        public static final int stone_card_icon_big=0x7f0200ac;
        public static final int stone_card_icon_flash=0x7f0200ad;
        public static final int stone_icon=0x7f0200ae;
        public static final int stone_icon_big=0x7f0200af;
        public static final int stone_icon_big_checked=0x7f0200b0;
        public static final int stone_icon_big_lit=0x7f0200b1;
        public static final int stone_summary=0x7f0200b2;
        public static final int sundial_player=0x7f0200b3;
        public static final int sundial_player_big=0x7f0200b4;
        public static final int tablet_player=0x7f0200b5;
        public static final int tablet_player_big=0x7f0200b6;
        public static final int tf_button=0x7f0200b7;
        public static final int tf_checkbox=0x7f0200b8;
        public static final int tf_dialog_alert=0x7f0200b9;
        public static final int tf_dialog_info=0x7f0200ba;
        public static final int tf_dialog_map=0x7f0200bb;
        public static final int tf_togglebutton=0x7f0200bc;
        public static final int tool_card=0x7f0200bd;
        public static final int tool_card_big=0x7f0200be;
        public static final int tool_card_big_flash=0x7f0200bf;
        public static final int tool_card_big_rotated=0x7f0200c0;
        public static final int tool_card_big_rotated_flash=0x7f0200c1;
        public static final int tool_card_icon=0x7f0200c2;
        public static final int tool_icon=0x7f0200c3;
        public static final int tool_icon_big=0x7f0200c4;
        public static final int tool_player=0x7f0200c5;
        public static final int tool_player_flash=0x7f0200c6;
        public static final int tool_player_rotated=0x7f0200c7;
        public static final int tool_summary=0x7f0200c8;
        public static final int tool_summary_rotated=0x7f0200c9;
        public static final int twinfeatslogo=0x7f0200ca;
        public static final int wheat_icon=0x7f0200cb;
        public static final int wheat_icon_big=0x7f0200cc;
        public static final int wheel_card_icon=0x7f0200cd;
        public static final int wheel_card_icon_big=0x7f0200ce;
        public static final int wheel_summary=0x7f0200cf;
        public static final int wood_buypanel=0x7f0200d0;
        public static final int wood_buypanel_flash=0x7f0200d1;
        public static final int wood_card_icon=0x7f0200d2;
        public static final int wood_card_icon_big=0x7f0200d3;
        public static final int wood_card_icon_flash=0x7f0200d4;
        public static final int wood_icon=0x7f0200d5;
        public static final int wood_icon_big=0x7f0200d6;
        public static final int wood_icon_big_checked=0x7f0200d7;
        public static final int wood_icon_big_lit=0x7f0200d8;
        public static final int wood_summary=0x7f0200d9;
        public static final int yellow_summary=0x7f0200da;
        public static final int yellowmarker=0x7f0200db;
        public static final int yellowmarker100=0x7f0200dc;
        public static final int yellowpiece=0x7f0200dd;
        public static final int yellowpopulation=0x7f0200de;
        public static final int yellowpopulation_highlight=0x7f0200df;
    }
    public static final class id {
        public static final int AddPlayer=0x7f05002c;
        public static final int ContinueGameButton=0x7f050038;
        public static final int ExitButton=0x7f05003b;
        public static final int MultiplayerButton=0x7f05003a;
        public static final int NewGameButton=0x7f050039;
        public static final int RenamePlayer=0x7f050030;
        public static final int SavedGameStatusTextView=0x7f050037;
        public static final int RalneViaLogo=0x7f050036;
        public static final int action_settings=0x7f050041;
        public static final int addButton=0x7f050033;
        public static final int aboutdialog=0x7f050005;
        public static final int abouttext=0x7f050007;
        public static final int board=0x7f05002e;
        public static final int buttonrow=0x7f050032;
        public static final int checkGamesButton=0x7f050011;
        public static final int creditsdialog=0x7f050026;
        public static final int creditstext=0x7f050027;
        public static final int deleteButton=0x7f050035;
        public static final int gameLayout=0x7f05002d;
        public static final int helptext=0x7f050029;
        public static final int hybrid=0x7f050004;
        public static final int login_layout=0x7f050008;
        public static final int matchup_layout=0x7f05000a;
        public static final int matchup_layout_inner=0x7f05000c;
        public static final int menu_about=0x7f05003f;
        public static final int menu_credits=0x7f05003e;
        public static final int menu_exit=0x7f050040;
        public static final int menu_help=0x7f05003c;
        public static final int menu_new_game=0x7f05003d;
        public static final int name_field=0x7f05000b;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int num_ai_button=0x7f05000f;
        public static final int num_players_button=0x7f05000e;
        public static final int player1color=0x7f050018;
        public static final int player1human=0x7f050019;
        public static final int player1name=0x7f050017;
        public static final int player1row=0x7f050016;
        public static final int player2color=0x7f05001c;
        public static final int player2human=0x7f05001d;
        public static final int player2name=0x7f05001b;
        public static final int player2row=0x7f05001a;
        public static final int player3color=0x7f050020;
        public static final int player3human=0x7f050021;
        public static final int player3name=0x7f05001f;
        public static final int player3row=0x7f05001e;
        public static final int player4color=0x7f050024;
        public static final int player4human=0x7f050025;
        public static final int player4name=0x7f050023;
        public static final int player4row=0x7f050022;
        public static final int playerrow=0x7f05002f;
        public static final int playersListView=0x7f050031;
        public static final int progressLayout=0x7f050012;
        public static final int progress_dialog=0x7f050013;
        public static final int renameButton=0x7f050034;
        public static final int resetplayers=0x7f050015;
        public static final int rulestext=0x7f05002a;
        public static final int satellite=0x7f050002;
        public static final int sign_in_button=0x7f050009;
        public static final int sign_out_button=0x7f05000d;
        public static final int startMatchButton=0x7f050010;
        public static final int startgame=0x7f050014;
        public static final int tabhost=0x7f050028;
        public static final int terrain=0x7f050003;
        public static final int turnlog=0x7f05002b;
        public static final int twinfeatslogo=0x7f050006;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_multi_player_selection=0x7f030001;
        public static final int configuregame=0x7f030002;
        public static final int credits=0x7f030003;
        public static final int info=0x7f030004;
        public static final int inputplayer=0x7f030005;
        public static final int main=0x7f030006;
        public static final int playerselectionrow=0x7f030007;
        public static final int renameplayer=0x7f030008;
        public static final int selectplayer=0x7f030009;
        public static final int splash=0x7f03000a;
    }
    public static final class menu {
        public static final int menu=0x7f0a0000;
        public static final int multi_player_selection=0x7f0a0001;
        public static final int splash_menu=0x7f0a0002;
    }
    public static final class string {
        public static final int AboutTitle=0x7f080000;
        public static final int AddLabel=0x7f080001;
        public static final int ConfigureGameTitle=0x7f080002;
        public static final int Continue=0x7f080003;
        public static final int CreditsTitle=0x7f080004;
        public static final int DeleteLabel=0x7f080005;
        public static final int DoneLabel=0x7f080006;
        public static final int DuplicatePlayer=0x7f080007;
        public static final int EmptyLabel=0x7f080008;
        public static final int Exit=0x7f080009;
        public static final int HumanCheckboxLabel=0x7f08000a;
        public static final int InfoTitle=0x7f08000b;
        public static final int Multiplayer=0x7f08000c;
        public static final int NewGame=0x7f08000d;
        public static final int RenameLabel=0x7f08000e;
        public static final int SavedGame=0x7f08000f;
        public static final int SelectPlayerButtonText=0x7f080010;
        public static final int SelectPlayerTitle=0x7f080011;
        public static final int TrialText=0x7f080012;
        public static final int TrialText0=0x7f080013;
        public static final int TrialText1=0x7f080014;
        public static final int TrialTitle=0x7f080015;
        public static final int aboutText=0x7f080016;
        public static final int access_denied=0x7f080017;
        public static final int action_settings=0x7f080018;
        public static final int app_name=0x7f08001a;
        public static final int auth_client_needs_enabling_title=0x7f08001b;
        public static final int auth_client_needs_installation_title=0x7f08001c;
        public static final int auth_client_needs_update_title=0x7f08001d;
        public static final int auth_client_play_services_err_notification_msg=0x7f08001e;
        public static final int auth_client_requested_by_msg=0x7f08001f;
        public static final int auth_client_using_bad_version_title=0x7f080020;
        public static final int auth_waiting=0x7f080021;
        public static final int client_reconnect_required=0x7f080022;
        public static final int common_google_play_services_enable_button=0x7f080023;
        public static final int common_google_play_services_enable_text=0x7f080024;
        public static final int common_google_play_services_enable_title=0x7f080025;
        public static final int common_google_play_services_install_button=0x7f080026;
        public static final int common_google_play_services_install_text_phone=0x7f080027;
        public static final int common_google_play_services_install_text_tablet=0x7f080028;
        public static final int common_google_play_services_install_title=0x7f080029;
        public static final int common_google_play_services_invalid_account_text=0x7f08002a;
        public static final int common_google_play_services_invalid_account_title=0x7f08002b;
        public static final int common_google_play_services_network_error_text=0x7f08002c;
        public static final int common_google_play_services_network_error_title=0x7f08002d;
        public static final int common_google_play_services_unknown_issue=0x7f08002e;
        public static final int common_google_play_services_unsupported_date_text=0x7f08002f;
        public static final int common_google_play_services_unsupported_text=0x7f080030;
        public static final int common_google_play_services_unsupported_title=0x7f080031;
        public static final int common_google_play_services_update_button=0x7f080032;
        public static final int common_google_play_services_update_text=0x7f080033;
        public static final int common_google_play_services_update_title=0x7f080034;
        public static final int common_signin_button_text=0x7f080035;
        public static final int common_signin_button_text_long=0x7f080036;
        public static final int confirmDeleteBody=0x7f080037;
        public static final int creditsText=0x7f080038;
        public static final int eula_accept=0x7f080039;
        public static final int eula_reject=0x7f08003a;
        public static final int eula_title=0x7f08003b;
        public static final int freeversion=0x7f08003c;
        public static final int fullversion=0x7f08003d;
        public static final int gamehelper_app_misconfigured=0x7f08003e;
        public static final int gamehelper_license_failed=0x7f08003f;
        public static final int gamehelper_sign_in_failed=0x7f080040;
        public static final int gamehelper_unknown_error=0x7f080041;
        public static final int hello_world=0x7f080042;
        public static final int internal_error=0x7f080043;
        public static final int match_error_already_rematched=0x7f080044;
        public static final int match_error_inactive_match=0x7f080045;
        public static final int match_error_locally_modified=0x7f080046;
        public static final int menu_about=0x7f080047;
        public static final int menu_credits=0x7f080048;
        public static final int menu_exit=0x7f080049;
        public static final int menu_info=0x7f08004a;
        public static final int menu_new_game=0x7f08004b;
        public static final int network_error_operation_failed=0x7f08004c;
        public static final int status_multiplayer_error_not_trusted_tester=0x7f08004d;
        public static final int title_activity_multi_player_selection=0x7f08004e;
        public static final int trial_expired=0x7f08004f;
        public static final int unexpected_status=0x7f080050;
    }
    public static final class style {
        public static final int TFButton=0x7f090000;
        public static final int TFCheckBox=0x7f090001;
        public static final int TFDialogTheme=0x7f090002;
        public static final int TFTheme=0x7f090003;
        public static final int TFToggleButton=0x7f090004;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AdsAttrs_adSize com.ralnevia.dawnofman:adSize}</code></td><td> Ad attributes</td></tr>
           <tr><td><code>{@link #AdsAttrs_adSizes com.ralnevia.dawnofman:adSizes}</code></td><td> Must be a comma-separated list of ad sizes as specified for <code>adSize</code>.</td></tr>
           <tr><td><code>{@link #AdsAttrs_adUnitId com.ralnevia.dawnofman:adUnitId}</code></td><td> The ad-unit ID for this ad.</td></tr>
           </table>
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
           @see #AdsAttrs
         */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
           @see #AdsAttrs
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
           @see #AdsAttrs
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MapAttrs_cameraBearing com.ralnevia.dawnofman:cameraBearing}</code></td><td> Camera bearing (orientation relative to true north).</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLat com.ralnevia.dawnofman:cameraTargetLat}</code></td><td> Camera target latitude (center lat / lng).</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTargetLng com.ralnevia.dawnofman:cameraTargetLng}</code></td><td> Camera target longitude (center lat / lng).</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraTilt com.ralnevia.dawnofman:cameraTilt}</code></td><td> Camera tilt (angle from overhead).</td></tr>
           <tr><td><code>{@link #MapAttrs_cameraZoom com.ralnevia.dawnofman:cameraZoom}</code></td><td> Camera zoom level.</td></tr>
           <tr><td><code>{@link #MapAttrs_mapType com.ralnevia.dawnofman:mapType}</code></td><td> Either normal, none, satellite, terrain or hybrid</td></tr>
           <tr><td><code>{@link #MapAttrs_uiCompass com.ralnevia.dawnofman:uiCompass}</code></td><td> Turns compass on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiRotateGestures com.ralnevia.dawnofman:uiRotateGestures}</code></td><td> Turns rotate gestures on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiScrollGestures com.ralnevia.dawnofman:uiScrollGestures}</code></td><td> Turns scroll gestures on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiTiltGestures com.ralnevia.dawnofman:uiTiltGestures}</code></td><td> Turns tilt gestures on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomControls com.ralnevia.dawnofman:uiZoomControls}</code></td><td> Turns zoom controls on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_uiZoomGestures com.ralnevia.dawnofman:uiZoomGestures}</code></td><td> Turns zoom gestures on and off.</td></tr>
           <tr><td><code>{@link #MapAttrs_useViewLifecycle com.ralnevia.dawnofman:useViewLifecycle}</code></td><td> Sets whether this mapView should use the lifecycle of its parent view.</td></tr>
           <tr><td><code>{@link #MapAttrs_zOrderOnTop com.ralnevia.dawnofman:zOrderOnTop}</code></td><td> Sets whether this MapView should be on top of other UI elements.</td></tr>
           </table>
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.ralnevia.dawnofman.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
           @see #MapAttrs
         */
        public static final int MapAttrs_zOrderOnTop = 13;
    }
}
