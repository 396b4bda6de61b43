package it.evroza.xpay;

public final class R {
    public static final class attr {
        public static final int enableInAppKeyboard = it.xpaysdk.nexibridge.R.attr.enableInAppKeyboard;
        public static final int enableShakeAnimation = it.xpaysdk.nexibridge.R.attr.enableShakeAnimation;
        public static final int keyboardBackground = it.xpaysdk.nexibridge.R.attr.keyboardBackground;
        public static final int keyboardTextColor = it.xpaysdk.nexibridge.R.attr.keyboardTextColor;
    }

    public static final class styleable {
        public static final int[] CardFormView = it.xpaysdk.nexibridge.R.styleable.CardFormView;
        public static final int CardFormView_enableInAppKeyboard = it.xpaysdk.nexibridge.R.styleable.CardFormView_enableInAppKeyboard;
        public static final int CardFormView_enableShakeAnimation = it.xpaysdk.nexibridge.R.styleable.CardFormView_enableShakeAnimation;
        public static final int CardFormView_keyboardBackground = it.xpaysdk.nexibridge.R.styleable.CardFormView_keyboardBackground;
        public static final int CardFormView_keyboardTextColor = it.xpaysdk.nexibridge.R.styleable.CardFormView_keyboardTextColor;
    }

    public static final class dimen {
        public static final int drawable_padding_left = it.xpaysdk.nexibridge.R.dimen.drawable_padding_left;
        public static final int keyboard_margin = it.xpaysdk.nexibridge.R.dimen.keyboard_margin;
    }

    public static final class color {
        public static final int keyboard_background_color = it.xpaysdk.nexibridge.R.color.keyboard_background_color;
        public static final int keyboard_divider = it.xpaysdk.nexibridge.R.color.keyboard_divider;
        public static final int keyboard_pressed = it.xpaysdk.nexibridge.R.color.keyboard_pressed;
        public static final int keyboard_text_color = it.xpaysdk.nexibridge.R.color.keyboard_text_color;
        public static final int nexi = it.xpaysdk.nexibridge.R.color.nexi;
    }

    public static final class anim {
        public static final int cycle = it.xpaysdk.nexibridge.R.anim.cycle;
        public static final int rotate = it.xpaysdk.nexibridge.R.anim.rotate;
        public static final int shake = it.xpaysdk.nexibridge.R.anim.shake;
        public static final int slide_down = it.xpaysdk.nexibridge.R.anim.slide_down;
        public static final int slide_up = it.xpaysdk.nexibridge.R.anim.slide_up;
    }

    public static final class id {
        public static final int GridLayout = it.xpaysdk.nexibridge.R.id.GridLayout;
        public static final int button0 = it.xpaysdk.nexibridge.R.id.button0;
        public static final int button1 = it.xpaysdk.nexibridge.R.id.button1;
        public static final int button2 = it.xpaysdk.nexibridge.R.id.button2;
        public static final int button3 = it.xpaysdk.nexibridge.R.id.button3;
        public static final int button4 = it.xpaysdk.nexibridge.R.id.button4;
        public static final int button5 = it.xpaysdk.nexibridge.R.id.button5;
        public static final int button6 = it.xpaysdk.nexibridge.R.id.button6;
        public static final int button7 = it.xpaysdk.nexibridge.R.id.button7;
        public static final int button8 = it.xpaysdk.nexibridge.R.id.button8;
        public static final int button9 = it.xpaysdk.nexibridge.R.id.button9;
        public static final int button_del = it.xpaysdk.nexibridge.R.id.button_del;
        public static final int button_done = it.xpaysdk.nexibridge.R.id.button_done;
        public static final int cvv = it.xpaysdk.nexibridge.R.id.cvv;
        public static final int cvv_layout = it.xpaysdk.nexibridge.R.id.cvv_layout;
        public static final int expiry = it.xpaysdk.nexibridge.R.id.expiry;
        public static final int expiry_layout = it.xpaysdk.nexibridge.R.id.expiry_layout;
        public static final int layout_inline = it.xpaysdk.nexibridge.R.id.layout_inline;
        public static final int layout_multiline = it.xpaysdk.nexibridge.R.id.layout_multiline;
        public static final int pan = it.xpaysdk.nexibridge.R.id.pan;
        public static final int pan_layout = it.xpaysdk.nexibridge.R.id.pan_layout;
        public static final int progress_web_loader = it.xpaysdk.nexibridge.R.id.progress_web_loader;
        public static final int row1 = it.xpaysdk.nexibridge.R.id.row1;
        public static final int row2 = it.xpaysdk.nexibridge.R.id.row2;
        public static final int row3 = it.xpaysdk.nexibridge.R.id.row3;
        public static final int row4 = it.xpaysdk.nexibridge.R.id.row4;
        public static final int web_view = it.xpaysdk.nexibridge.R.id.web_view;
    }

    public static final class drawable {
        public static final int ic_xpay_sdk_backspace = it.xpaysdk.nexibridge.R.drawable.ic_xpay_sdk_backspace;
        public static final int key_background = it.xpaysdk.nexibridge.R.drawable.key_background;
        public static final int normal = it.xpaysdk.nexibridge.R.drawable.normal;
        public static final int pressed = it.xpaysdk.nexibridge.R.drawable.pressed;
    }

    public static final class layout {
        public static final int activity_cardform_inline = it.xpaysdk.nexibridge.R.layout.activity_cardform_inline;
        public static final int activity_cardform_multiline = it.xpaysdk.nexibridge.R.layout.activity_cardform_multiline;
        public static final int keyboard_layout = it.xpaysdk.nexibridge.R.layout.keyboard_layout;
        public static final int webview_front_office = it.xpaysdk.nexibridge.R.layout.webview_front_office;
    }

    public static final class mipmap {
        public static final int ic_xpay_sdk_amex = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_amex;
        public static final int ic_xpay_sdk_card = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_card;
        public static final int ic_xpay_sdk_diners = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_diners;
        public static final int ic_xpay_sdk_jcb = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_jcb;
        public static final int ic_xpay_sdk_maestro = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_maestro;
        public static final int ic_xpay_sdk_mastercard = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_mastercard;
        public static final int ic_xpay_sdk_visa = it.xpaysdk.nexibridge.R.mipmap.ic_xpay_sdk_visa;
    }

    public static final class string {
        public static final int card_number = it.xpaysdk.nexibridge.R.string.card_number;
        public static final int check_fields = it.xpaysdk.nexibridge.R.string.check_fields;
        public static final int cvv = it.xpaysdk.nexibridge.R.string.cvv;
        public static final int done = it.xpaysdk.nexibridge.R.string.done;
        public static final int error = it.xpaysdk.nexibridge.R.string.error;
        public static final int expiryCard = it.xpaysdk.nexibridge.R.string.expiryCard;
        public static final int googlepay_status_checking = it.xpaysdk.nexibridge.R.string.googlepay_status_checking;
        public static final int googlepay_status_unavailable = it.xpaysdk.nexibridge.R.string.googlepay_status_unavailable;
        public static final int invalidCardNumber = it.xpaysdk.nexibridge.R.string.invalidCardNumber;
        public static final int invalidCvv = it.xpaysdk.nexibridge.R.string.invalidCvv;
        public static final int invalidExpiry = it.xpaysdk.nexibridge.R.string.invalidExpiry;
        public static final int invalidMonth = it.xpaysdk.nexibridge.R.string.invalidMonth;
        public static final int invalidYear = it.xpaysdk.nexibridge.R.string.invalidYear;
        public static final int mmyy = it.xpaysdk.nexibridge.R.string.mmyy;
        public static final int payBtn = it.xpaysdk.nexibridge.R.string.payBtn;
        public static final int payments_show_name = it.xpaysdk.nexibridge.R.string.payments_show_name;
        public static final int unsupportedCardNumber = it.xpaysdk.nexibridge.R.string.unsupportedCardNumber;
    }

    public static final class style {
        public static final int keyboard_button = it.xpaysdk.nexibridge.R.style.keyboard_button;
        public static final int webview_loading_progress = it.xpaysdk.nexibridge.R.style.webview_loading_progress;
    }
}
