package com.elvomex.basic;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int guest_color=0x7f050000;
        public static final int text_maroon=0x7f050002;
        public static final int text_olive=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060001;
        public static final int activity_vertical_margin=0x7f060002;
        public static final int button_text=0x7f060000;
    }
    public static final class drawable {
        public static final int btn_cancel=0x7f020000;
        public static final int btn_sign=0x7f020001;
        public static final int done_button=0x7f020002;
        public static final int gallery_btn_selected=0x7f020003;
        public static final int gradient_bg=0x7f020004;
        public static final int guest_gallery=0x7f020005;
        public static final int guestbook=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int img_thank_you=0x7f020008;
        public static final int left_arrow=0x7f020009;
        public static final int like=0x7f02000a;
        public static final int loadview=0x7f02000b;
        public static final int no_event_thank=0x7f02000c;
        public static final int no_photo=0x7f02000d;
        public static final int options=0x7f02000e;
        public static final int past_events_bg=0x7f02000f;
        public static final int plainview=0x7f020010;
        public static final int right_arrow=0x7f020011;
        public static final int sign_guestbook=0x7f020012;
        public static final int sponsor_view=0x7f020013;
        public static final int titlearrow=0x7f020014;
        public static final int titleborder=0x7f020015;
        public static final int wedding_party=0x7f020016;
        public static final int weddingparty_button=0x7f020017;
        public static final int welcome=0x7f020018;
        public static final int welcome_no_event=0x7f020019;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f080037;
        public static final int RelativeLayout1=0x7f080023;
        public static final int base_layout=0x7f080018;
        public static final int btnBridalShower=0x7f08001f;
        public static final int btnCancel=0x7f080032;
        public static final int btnCeremony=0x7f08001c;
        public static final int btnDone=0x7f080016;
        public static final int btnEngParty=0x7f080020;
        public static final int btnEvent=0x7f080003;
        public static final int btnGuestBook=0x7f080025;
        public static final int btnGuestGallery=0x7f080027;
        public static final int btnJackJill=0x7f08001e;
        public static final int btnKey=0x7f080051;
        public static final int btnLearnMore=0x7f080052;
        public static final int btnLeft=0x7f08000b;
        public static final int btnLike=0x7f08000d;
        public static final int btnOptions=0x7f08000a;
        public static final int btnReception=0x7f08001b;
        public static final int btnRehearsalDinner=0x7f08001d;
        public static final int btnRight=0x7f08000c;
        public static final int btnSign=0x7f080015;
        public static final int btnTakePicture=0x7f080026;
        public static final int btnWeddingParty=0x7f080053;
        public static final int edit_name=0x7f080000;
        public static final int flipper=0x7f08000f;
        public static final int grid=0x7f08002e;
        public static final int gv=0x7f080010;
        public static final int image=0x7f080005;
        public static final int imageView1=0x7f080033;
        public static final int imgCouple=0x7f08001a;
        public static final int imgCoupleTrans=0x7f080050;
        public static final int imgKey=0x7f08002b;
        public static final int imgPastEvents=0x7f08002c;
        public static final int imgSponsor=0x7f08002d;
        public static final int llBottom=0x7f080009;
        public static final int llBride=0x7f080044;
        public static final int llButtons=0x7f080024;
        public static final int llGroom=0x7f080048;
        public static final int llLoading=0x7f080034;
        public static final int llPastEvents=0x7f08002a;
        public static final int llTop=0x7f080041;
        public static final int logo=0x7f08002f;
        public static final int lstGuestBook=0x7f080017;
        public static final int pb=0x7f08000e;
        public static final int progressBar1=0x7f080035;
        public static final int rlButtons=0x7f080014;
        public static final int rlMain=0x7f08003d;
        public static final int rlParent=0x7f080004;
        public static final int rlParent1=0x7f080040;
        public static final int scrollView1=0x7f080019;
        public static final int sv=0x7f08003f;
        public static final int svParent=0x7f080030;
        public static final int textView1=0x7f080036;
        public static final int textView10=0x7f080047;
        public static final int textView11=0x7f08004b;
        public static final int textView12=0x7f08004d;
        public static final int textView14=0x7f08004f;
        public static final int textView2=0x7f080022;
        public static final int textView8=0x7f080046;
        public static final int textView9=0x7f08004a;
        public static final int txt=0x7f080029;
        public static final int txtBestMan=0x7f080049;
        public static final int txtBrideParents=0x7f080042;
        public static final int txtEmail=0x7f08003b;
        public static final int txtEventCode=0x7f080002;
        public static final int txtFlowerGirl=0x7f08004c;
        public static final int txtGroomParents=0x7f080043;
        public static final int txtLikes=0x7f080007;
        public static final int txtLine1=0x7f080011;
        public static final int txtLine2=0x7f080013;
        public static final int txtLine3=0x7f080012;
        public static final int txtMainOfHonor=0x7f080045;
        public static final int txtMessage=0x7f080001;
        public static final int txtName=0x7f080031;
        public static final int txtParagraph=0x7f080039;
        public static final int txtPhone=0x7f08003c;
        public static final int txtPhotoBy=0x7f080008;
        public static final int txtPhotoNum=0x7f080006;
        public static final int txtRingBearer=0x7f08004e;
        public static final int txtSummary=0x7f08003e;
        public static final int txtTagLine=0x7f080038;
        public static final int txtTitle=0x7f080028;
        public static final int txtTradeName=0x7f080021;
        public static final int txtWebsite=0x7f08003a;
    }
    public static final class layout {
        public static final int dimens=0x7f030000;
        public static final int dlg_key_code=0x7f030001;
        public static final int full_image=0x7f030002;
        public static final int gallery_details=0x7f030003;
        public static final int guest_book=0x7f030004;
        public static final int guest_gallery=0x7f030005;
        public static final int guestbook_list_item=0x7f030006;
        public static final int main=0x7f030007;
        public static final int mytextview=0x7f030008;
        public static final int no_event=0x7f030009;
        public static final int offline_list_item=0x7f03000a;
        public static final int sign_guestbook=0x7f03000b;
        public static final int splash=0x7f03000c;
        public static final int sponsor=0x7f03000d;
        public static final int thank_you=0x7f03000e;
        public static final int wedding_party=0x7f03000f;
        public static final int welcome_no_event=0x7f030010;
    }
    public static final class string {
        public static final int affiliate_logo_url=0x7f04000f;
        public static final int app_name=0x7f040001;
        public static final int brandapp=0x7f040002;
        public static final int bypass_key=0x7f040013;
        public static final int couple_url=0x7f04000d;
        public static final int event_code_message=0x7f040014;
        public static final int event_gallery_buttons=0x7f040010;
        public static final int event_gallery_url=0x7f04000b;
        public static final int guest_book_url=0x7f040008;
        public static final int hello=0x7f040000;
        public static final int high_res_url=0x7f040006;
        public static final int join_event=0x7f040015;
        public static final int learn_more_url=0x7f04000c;
        public static final int like_photo_url=0x7f040004;
        public static final int photo_likes_url=0x7f040007;
        public static final int remove_photo_url=0x7f040003;
        public static final int rm_msg=0x7f040012;
        public static final int rm_title=0x7f040011;
        public static final int sign_guest_book_url=0x7f040009;
        public static final int thumb_url=0x7f040005;
        public static final int title_activity_sponsor=0x7f040017;
        public static final int upload_url=0x7f04000e;
        public static final int wedding_party_url=0x7f04000a;
        public static final int welcome=0x7f040016;
    }
    public static final class style {
        public static final int button_style=0x7f070001;
        public static final int wedding_party=0x7f070000;
    }
}
