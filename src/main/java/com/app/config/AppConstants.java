/*
 * Holds application-wide constants and no behaviour: colour strings, a username key, a long run of
 * integer codes, and a long Chinese-language agreement text. Every member is a static final int or
 * String set from a literal, so each is a compile-time constant. The Java compiler copies such
 * values into every class that uses them, so a changed value reaches callers only after those
 * callers are recompiled. The agreement text is built from concatenated literals, which the
 * compiler also folds into one string, so building it costs nothing at runtime.
 */
package com.app.config;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one. All members are
 * static, though, so they are read through the class name and an instance holds nothing.
 */
public class AppConstants {

    /**
     * 十六进制
     */
    public static final String BLACK_HEX = "#000000";
    /**
     * Colours are plain strings made of '#' followed by hex digits. Nothing here parses or checks
     * them, so a malformed edit still compiles and fails only where the string is turned into a
     * colour.
     */
    public static final String WHITE_HEX = "#ffffff";
    public static final String RED_HEX = "#ff0000";
    /**
     * Eight hex digits instead of six, so this value carries an alpha component. Every digit is
     * zero, so the alpha is zero whichever end of the string a parser reads it from. A parser that
     * accepts only six-digit strings will reject it.
     */
    public static final String TRANSPARENT_HEX = "#00000000";
    public static final String LIGHT_GREY_HEX = "#f6f6f6";
    public static final String GREY_HEX = "#808080";
    /**
     * Written with uppercase hex letters while the other colours use lowercase. The case does not
     * change the number the digits stand for, but a plain String.equals against another colour
     * string would treat "#28A7E2" and "#28a7e2" as different.
     */
    public static final String BLUE_HEX = "#28A7E2";

    /**
     * 用户名key
     */
    public static final String USERNAME_KEY = "username";

    /**
     * Each CODE_ constant holds exactly the number in its name: CODE_0 is 0, CODE_10 is 10 and
     * CODE_103003 is 103003. Keep name and value together when editing. No two CODE_ constants
     * share a value, so they can all serve as case labels in one switch without duplicate-label
     * errors.
     */
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    /**
     * CODE_9 is declared between CODE_3 and CODE_4, and CODE_10 comes last. Order has no effect on
     * values, because each field is set from its own literal, not from a neighbour.
     */
    public static final int CODE_9 = 9;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_8 = 8;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_10 = 10;

    /**
     * From here the codes come in blank-line-separated blocks that share their leading digits.
     * Five-digit values run from 10001 up to 93003, and six-digit ones start at 100001. Numbering
     * inside a block is not contiguous: this block goes 10004 then 10006. So a code cannot be
     * worked out by adding one to its neighbour; look for the constant itself.
     */
    public static final int CODE_10001 = 10001;
    public static final int CODE_10002 = 10002;
    public static final int CODE_10003 = 10003;
    public static final int CODE_10004 = 10004;
    public static final int CODE_10006 = 10006;
    public static final int CODE_10007 = 10007;
    public static final int CODE_10008 = 10008;
    public static final int CODE_10009 = 10009;

    public static final int CODE_11001 = 11001;
    public static final int CODE_11002 = 11002;
    public static final int CODE_11003 = 11003;
    public static final int CODE_11004 = 11004;
    public static final int CODE_11005 = 11005;
    public static final int CODE_11006 = 11006;

    public static final int CODE_12001 = 12001;
    public static final int CODE_12002 = 12002;
    public static final int CODE_12003 = 12003;
    public static final int CODE_12004 = 12004;
    public static final int CODE_12005 = 12005;
    public static final int CODE_12006 = 12006;

    public static final int CODE_13001 = 13001;
    public static final int CODE_13002 = 13002;
    public static final int CODE_13003 = 13003;


    /**
     * A block can hold a single code, as 14001 here and 15001 below do.
     */
    public static final int CODE_14001 = 14001;

    public static final int CODE_15001 = 15001;

    public static final int CODE_20001 = 20001;
    public static final int CODE_20002 = 20002;
    public static final int CODE_20003 = 20003;
    public static final int CODE_20004 = 20004;
    public static final int CODE_20005 = 20005;
    public static final int CODE_20006 = 20006;
    public static final int CODE_20007 = 20007;

    public static final int CODE_21001 = 21001;
    public static final int CODE_21002 = 21002;
    public static final int CODE_21003 = 21003;
    public static final int CODE_21004 = 21004;
    public static final int CODE_21005 = 21005;
    public static final int CODE_21006 = 21006;
    public static final int CODE_21007 = 21007;

    public static final int CODE_22001 = 22001;
    public static final int CODE_22002 = 22002;
    public static final int CODE_22003 = 22003;

    public static final int CODE_23001 = 23001;
    public static final int CODE_23002 = 23002;
    public static final int CODE_23003 = 23003;
    public static final int CODE_23004 = 23004;
    public static final int CODE_23005 = 23005;

    public static final int CODE_30001 = 30001;
    public static final int CODE_30002 = 30002;
    public static final int CODE_30003 = 30003;
    public static final int CODE_30004 = 30004;
    public static final int CODE_30005 = 30005;

    public static final int CODE_31001 = 31001;
    public static final int CODE_31002 = 31002;
    public static final int CODE_31003 = 31003;
    public static final int CODE_31004 = 31004;
    public static final int CODE_31005 = 31005;
    public static final int CODE_31006 = 31006;

    public static final int CODE_32001 = 32001;
    public static final int CODE_32002 = 32002;
    public static final int CODE_32003 = 32003;

    public static final int CODE_33001 = 33001;
    public static final int CODE_33002 = 33002;
    public static final int CODE_33003 = 33003;

    public static final int CODE_40001 = 40001;
    public static final int CODE_40002 = 40002;
    public static final int CODE_40003 = 40003;
    public static final int CODE_40004 = 40004;
    public static final int CODE_40005 = 40005;
    public static final int CODE_40006 = 40006;

    public static final int CODE_41001 = 41001;
    public static final int CODE_41002 = 41002;
    public static final int CODE_41003 = 41003;
    public static final int CODE_41004 = 41004;
    public static final int CODE_41005 = 41005;
    public static final int CODE_41006 = 41006;
    public static final int CODE_41007 = 41007;

    public static final int CODE_42001 = 42001;
    public static final int CODE_42002 = 42002;
    public static final int CODE_42003 = 42003;

    public static final int CODE_43001 = 43001;
    public static final int CODE_43002 = 43002;
    public static final int CODE_43003 = 43003;
    public static final int CODE_43004 = 43004;

    public static final int CODE_50001 = 50001;
    public static final int CODE_50002 = 50002;

    public static final int CODE_51001 = 51001;
    public static final int CODE_51002 = 51002;
    public static final int CODE_51003 = 51003;

    public static final int CODE_52001 = 52001;
    public static final int CODE_52002 = 52002;

    public static final int CODE_53004 = 53004;
    public static final int CODE_53005 = 53005;
    public static final int CODE_53006 = 53006;

    /**
     * From 61101 onward, each 6x1xx block below uses the same last digits as a 6x0xx block
     * declared later, with hundreds digit 1 instead of 0. For example, 61101, 61103 to 61107 match
     * 61001, 61003 to 61007, and 62106 matches 62006. The 601xx block differs from 600xx, since it
     * has nothing ending in 08.
     */
    public static final int CODE_60101 = 60101;
    public static final int CODE_60102 = 60102;
    public static final int CODE_60103 = 60103;
    public static final int CODE_60104 = 60104;

    /**
     * These four are declared in the order 60106, 60109, 60105, 60107, not by value. Find a code
     * by its value rather than by its position in the listing.
     */
    public static final int CODE_60106 = 60106;

    public static final int CODE_60109 = 60109;

    public static final int CODE_60105 = 60105;

    public static final int CODE_60107 = 60107;

    public static final int CODE_61101 = 61101;
    public static final int CODE_61103 = 61103;
    public static final int CODE_61104 = 61104;
    public static final int CODE_61105 = 61105;
    public static final int CODE_61106 = 61106;
    public static final int CODE_61107 = 61107;

    public static final int CODE_62101 = 62101;
    public static final int CODE_62102 = 62102;
    public static final int CODE_62106 = 62106;

    /**
     * This 600xx block appears after the 601xx to 621xx blocks although its values are smaller.
     * Within it, 60006 is declared before 60005.
     */
    public static final int CODE_60001 = 60001;
    public static final int CODE_60002 = 60002;
    public static final int CODE_60003 = 60003;
    public static final int CODE_60004 = 60004;
    public static final int CODE_60006 = 60006;
    public static final int CODE_60005 = 60005;
    public static final int CODE_60007 = 60007;

    public static final int CODE_60008 = 60008;
    public static final int CODE_60009 = 60009;

    public static final int CODE_61001 = 61001;
    public static final int CODE_61003 = 61003;
    public static final int CODE_61004 = 61004;
    public static final int CODE_61005 = 61005;
    public static final int CODE_61006 = 61006;
    public static final int CODE_61007 = 61007;

    public static final int CODE_62001 = 62001;
    public static final int CODE_62002 = 62002;
    public static final int CODE_62006 = 62006;

    public static final int CODE_63001 = 63001;
    public static final int CODE_63002 = 63002;
    public static final int CODE_63003 = 63003;

    public static final int CODE_64001 = 64001;
    public static final int CODE_64002 = 64002;

    public static final int CODE_65001 = 65001;

    public static final int CODE_66001 = 66001;

    /**
     * These 631xx to 661xx blocks match the 630xx to 660xx blocks just above. 63101 to 63103 match
     * 63001 to 63003, 64101 and 64102 match 64001 and 64002, and 65101 and 66101 match 65001 and
     * 66001.
     */
    public static final int CODE_63101 = 63101;
    public static final int CODE_63102 = 63102;
    public static final int CODE_63103 = 63103;

    public static final int CODE_64101 = 64101;
    public static final int CODE_64102 = 64102;

    public static final int CODE_65101 = 65101;

    public static final int CODE_66101 = 66101;

    public static final int CODE_70001 = 70001;
    public static final int CODE_70002 = 70002;
    public static final int CODE_70003 = 70003;
    public static final int CODE_70004 = 70004;
    public static final int CODE_70005 = 70005;
    public static final int CODE_70006 = 70006;
    public static final int CODE_70007 = 70007;
    public static final int CODE_70008 = 70008;

    public static final int CODE_71001 = 71001;
    public static final int CODE_71003 = 71003;
    public static final int CODE_71004 = 71004;
    public static final int CODE_71005 = 71005;
    public static final int CODE_71006 = 71006;
    public static final int CODE_71007 = 71007;

    public static final int CODE_72001 = 72001;
    public static final int CODE_72002 = 72002;

    public static final int CODE_73001 = 73001;
    public static final int CODE_73002 = 73002;
    public static final int CODE_73003 = 73003;

    public static final int CODE_74002 = 74002;

    /**
     * The only code between 70000 and 79999 whose hundreds digit is 1. Every other value in that
     * range has 0 there.
     */
    public static final int CODE_76101 = 76101;

    public static final int CODE_80001 = 80001;
    public static final int CODE_80002 = 80002;
    public static final int CODE_80003 = 80003;
    public static final int CODE_80005 = 80005;
    public static final int CODE_80007 = 80007;
    public static final int CODE_80008 = 80008;

    public static final int CODE_81001 = 81001;
    public static final int CODE_81003 = 81003;
    public static final int CODE_81006 = 81006;
    public static final int CODE_81007 = 81007;
    public static final int CODE_81008 = 81008;

    /**
     * 82009 is declared before 82004, so the block's values in numeric order are 82002, 82003,
     * 82004 and 82009.
     */
    public static final int CODE_82002 = 82002;
    public static final int CODE_82003 = 82003;
    public static final int CODE_82009 = 82009;
    public static final int CODE_82004 = 82004;

    public static final int CODE_83001 = 83001;

    public static final int CODE_84002 = 84002;

    public static final int CODE_85001 = 85001;

    /**
     * The only code between 80000 and 89999 whose hundreds digit is 1, just as 76101 is in the
     * range below.
     */
    public static final int CODE_86101 = 86101;

    public static final int CODE_90001 = 90001;
    public static final int CODE_90002 = 90002;
    public static final int CODE_90003 = 90003;
    public static final int CODE_90004 = 90004;
    /**
     * 90006 is declared before 90005. Like every other constant here, its value comes from its own
     * literal, so swapping the lines changes nothing.
     */
    public static final int CODE_90006 = 90006;
    public static final int CODE_90005 = 90005;
    public static final int CODE_90007 = 90007;

    public static final int CODE_91001 = 91001;
    public static final int CODE_91003 = 91003;
    public static final int CODE_91004 = 91004;
    public static final int CODE_91005 = 91005;
    public static final int CODE_91006 = 91006;
    public static final int CODE_91007 = 91007;
    public static final int CODE_91008 = 91008;

    public static final int CODE_92001 = 92001;
    public static final int CODE_92002 = 92002;

    public static final int CODE_93001 = 93001;
    public static final int CODE_93002 = 93002;
    public static final int CODE_93003 = 93003;

    /**
     * Six-digit codes start here. They fit well inside int, since the largest value in the class
     * is 103003.
     */
    public static final int CODE_100001 = 100001;
    public static final int CODE_100002 = 100002;

    public static final int CODE_101001 = 101001;
    public static final int CODE_101006 = 101006;

    public static final int CODE_102001 = 102001;
    public static final int CODE_102002 = 102002;

    /**
     * The highest code in the class. A new code above 103003 keeps the listing in ascending order
     * only if it is added after this line.
     */
    public static final int CODE_103003 = 103003;

    /**
     * 协议内容
     */
    public static final String AGREEMENT_TEXT = "示范信托集团缤纷生活客户服务协议\n\n" +
            " 甲方： \n" +
            " 乙方：示范信托集团\n\t\t" +
            "根据国家相关法律法规的规定，为维护双方利益，规" +
            "范双方行为，甲乙双方本着自愿、平等、互利的原则，就" +
            "客户（以下简称“甲方”）使用示范信托集团" +
            "（以下简称“乙方”）缤纷生活服务（简称“缤纷生活”）" +
            "签订如下协议：\n \t\t" +
            "第一条乙方提供的缤纷生活是指甲方注册成为乙方" +
            "的缤纷生活客户后，能够在缤纷生活客户端上对甲方信" +
            "用卡进行账户查询和管理，或通过缤纷生活客户端购买" +
            "商品或服务，然后通过移动通讯网络向乙方发出支付指" +
            "令，乙方验证甲方身份成功后，实现货币的支付与资金" +
            "转移。\n \t\t" +
            "第二条甲方申请使用乙方的缤纷生活功能必须首" +
            "先注册成为乙方缤纷生活的客户。甲方通过乙方缤纷生" +
            "活所进行的一切经过认证工具认证后的交易，乙方均视" +
            "为甲方本人办理。甲方不得要求变更或撤销已经提交的" +
            "支付指令。\n \t\t" +
            "第三条 甲方在签订本协议后，应按照乙方的" +
            "业务要求指定用于缤纷生活的合法账户。 \n \t\t" +
            "第四条甲方应保证办理缤纷生活业务账户的支付" +
            "能力，并严格遵守移动支付结算业务的相关法律法规。 \n \t\t" +
            "第五条如因甲方注册用户名已注销或用户名状态" +
            "已锁定、或账户余额不足等原因，导致乙方无法履行协" +
            "议的，乙方不承担任何责任。 \n \t\t" +
            "第六条甲方与除甲乙双方之外的任何第三方机构" +
            "（包括第三方支付平台、甲方所购买商品或服务的销售" +
            "方、商品配送方等）之间的交易纠纷与乙方无关。乙方" +
            "不受理甲方对其他任何第三方的投诉。\n \t\t" +
            "第七条乙方可能根据业务发展需要以及与缤纷生" +
            "活支付商户合作情况增加、删除或变更合作的商户。甲" +
            "方有权据此选择是否继续使用乙方提供的缤纷生活服" +
            "务。 \n\t\t" +
            "第八条本协议作为甲乙双方已经签署的《示范信托集团" +
            "缤纷生活客户服务协议》及其他既有协议" +
            "和约定的补充部分而非替代文件，与其具有同样的法律" +
            "效力。甲方在使用乙方提供的服务时应遵守《示范信托集团" +
            "缤纷生活章程》、《示范信托集团" +
            "缤纷生活客户服务业务规则》等业务规定和已签署的相" +
            "关协议。\n\t\t" +
            "第九条甲方发现自身未按规定操作，或由于自身" +
            "其他原因造成支付指令未执行、未适当执行、延迟执行" +
            "的，应及时通过拨打乙方服务热线或到乙方营业网点咨" +
            "询。乙方应积极调查并告知甲方调查结果。\n\t\t" +
            "第十条非乙方原因（设备故障、通讯线路故障、网" +
            "络故障及断电、停电等）造成的乙方没有正确执行甲方" +
            "提交的支付指令或业务中断，乙方不承担责任。 \n\t\t" +
            "第十一条 本协议的成立、生效、履行和解释，均适" +
            "用中华人民共和国法律；法律无明文规定的，可适用通行" +
            "的金融惯例。\n \t\t" +
            "第十二条本协议自甲方在缤纷生活注册并激活用户" +
            "名之时起生效，自注销用户名之时起终止。所有时点均" +
            "以示范信托缤纷生活记录的时间为准。协议终止并不意" +
            "味着终止前所发生的未完成交易指令的撤销，也不能消" +
            "除因终止前的交易所带来的任何法律后果。\n \t\t" +
            "第十三条因乙方对银行系统进行升级、改造而引起" +
            "的服务取消、暂停或者服务内容、项目、方式等变化，" +
            "或根据业务发展需要修改本协议、服务时间或其他业务" +
            "规则，乙方将在缤纷生活提前进行公告，不再逐一通知" +
            "甲方，若甲方拒绝此修改，有权选择注销缤纷生活服务，" +
            "若甲方在公告的业务变更或协议修改生效日期后未注销" +
            "或继续使用相关服务的，即视为甲方同意并接受该变更" +
            "或修改。\n\t\t" +
            "本协议所称“公告”指在示范信托营业网点、门户" +
            "网站【http://www.demotrust.example】及缤纷生活客户端等进行公" +
            "告。\n\n\n\t\t" +
            "示范信托集团缤纷生活服务章程\n\n " +
            "\t\t第一条示范信托集团（以下简称“示范" +
            "信托”）在中华人民共和国法律法规及监管制度的许可" +
            "下开办缤纷生活业务，致力于将电子信息技术与银行业" +
            "务相结合，为个人客户提供安全、便利、高效的银行服" +
            "务。\n\t\t第二条 示范信托通过缤纷生活为客户提供信息查询、支付结算等金融服务。\n " +
            "\t\t第三条凡已在示范信托开立信用卡账户具有完全的自然人（以下称客户），同意遵守本章程，均可申请缤纷生活服务。\n " +
            "\t\t第四条客户应仔细阅读本章程和《示范信托缤纷生活在线注册协议书》的条款，充分了解缤纷生活业务的各项规定、可能的各类交易与操作等风险。\n\t\t" +
            "第五条缤纷生活服务注册流程为客户将缤纷生活应用端下载到手机，进入登录界面，输入姓名、证件类型、证件号码、CVV2、信用卡卡号后六位和注册手机号码，示范信托效验客户身份有效性后，提示客户输入注册用户名和密码，最后缤纷生活发送验证码短信到客户注册手机，客户输入验证码后完成注册并激活用户名。\n\t\t" +
            "第六条客户申请示范信托缤纷生活服务，须向银行提供必要的客户资料和信息，在线签订相关服务协议，并保证所提供资料内容真实、准确、完整。\n\t\t" +
            "第七条 缤纷生活服务内容包括优惠商户、信用卡服务、积分商城、账单服务、分期付款、生活缴费服务、出行服务等。\n " +
            "\t\t第八条示范信托缤纷生活客户身份识别标识指客户用户名，客户身份认证方式指静态密码、短信验证码。\n " +
            "\t\t第九条客户按照示范信托确定的缤纷生活业务操作流程及规则进行相应缤纷生活操作，办理客户申请范围内的各项业务。客户在办理缤纷生活业务中遇到问题，可向示范信托客户服务中心或指定的客户服务电话咨询。\n\t\t" +
            "第十条客户办理移动支付结算业务应在账户支付能力范围内进行，账户状态应为正常并严格遵守支付结算业务的相关规定。对示范信托验证无误并已执行的移动支付指令，客户不得要求变更或撤销。\n\t\t" +
            "第十一条客户的手机号码和密码是示范信托在缤纷生活服务过程中识别客户和保障交易安全的依据，客户应妥善保管。如果客户手机丢失或密码遗忘，客户应立即通过示范信托客服办理用户注销或密码重置手续，因未及时办理上述手续造成损失的示范信托不承担责任。\n\t\t" +
            "第十二条示范信托应及时准确地处理客户提交的移动支付指令；应向客户主动提示缤纷生活业务的风险及其分担原则；为客户资料保密，未经客户许可，不得向第三方提供，但法律法规另有规定的除外。\n\t\t" +
            "第十三条 缤纷生活服务自银行收到客户注销用户并核准认可时起终止。服务的终止不影响双方已有的债权债务关系。\n " +
            "\t\t第十四条客户使用缤纷生活服务时应防范的风险包括但不限于：\n" +
            "\t\t\t（一）缤纷生活用户名、卡号和密码等重要信息可能被其他人猜出、偷窥或通过木马病毒、假冒网站、欺诈电话或短信等手段窃取，从而导致客户信息泄露、资金损失、账户被恶意操作等风险。\n" +
            "\t\t\t（二）手机可能被盗或未经许可被他人使用，若手机和密码同时被窃取，可能造成账户资金损失等风险；若客户更换手机号时未取消以原手机号开通的短信提醒服务，当原手机号被他人使用时，可能造成客户的账户信息泄露等风险。\n" +
            "\t\t\t（三）客户使用设备的操作系统、杀毒软件、网络防火墙等客户端软件未及时更新或安装补丁程序，可能导致客户信息泄露、资金损失、账户被恶意操作等风险。\n" +
            "\t\t " +
            "第十五条 客户应采取风险防范措施，安全使用缤纷生活，相关措施包括不限于：\n" +
            "\t\t\t（一）妥善保管办理业务相关的各项重要资料，如身份证件、银行卡、登录密码、用户名等，不得交给他人保管。\n" +
            "\t\t\t（二）保护好自己的密码，不要告知包括银行人员在内的任何人；不要在计算机、电话、手机或其他电子设备上记录或保留；通过手机或具有存储和显示输入号码功能的电话办理业务后，应立即清除所输入的密码和用户名等信息。客户在使用手机过程中暂时离开或在完成交易时，应及时退出登录。\n" +
            "\t\t\t（三）避免使用与本人明显相关的信息（如生日、常用电话号码、身份证件号码等）或具有明显规律性的字符（如重复或连续的数字）作为密码；缤纷生活登录密码应不同于其他用途的密码（如其他网站会员密码、电子邮箱密码等）；用户登录密码做到经常更换。\n" +
            "\t\t\t（四）对所使用设备的操作系统、杀毒软件、网络防火墙等客户端软件采取有效的措施（如及时更新系统或安装补丁程序等）防范操作系统软件漏洞风险、电子设备中的病毒等。\n" +
            "\t\t\t（五）直接通过示范信托指定网站下载缤纷生活应用端，不要通过其它网址、号码或链接下载缤纷生活。\n" +
            "\t\t\t（六）更换手机号码前及时修改或注销以原号码开通的短信服务。\n" +
            "\t\t\t（七）应经常关注账户内资金变化，如发现任何通过示范信托缤纷生活从事的未经客户许可的操作及交易，客户应马上通过示范信托客服中心或通过其他有效途径与示范信托取得联系。\n" +
            "\t\t第十六条因示范信托内部人员违规操作或法律法规规定银行负有责任的其他原因所造成的客户资金损失由银行承担责任；由于客户未尽到防范风险的义务、未采取必要的风险防范措施或非示范信托原因而导致的客户损失，示范信托不承担责任。\n" +
            "\t\t第十七条示范信托应采取有效措施保护缤纷生活系统设备和数据，保障系统运营安全。在示范信托履行上述合理义务的前提下，如因设备维护或维修、设备或通讯线路故障、以及断电、停电、病毒爆发或交易中偶发因素导致部分或全部缤纷生活业务暂时无法办理，客户可通过其他渠道办理相关业务；非因本行过错或因其他不可预测、不可控制因素及不可抗力原因给客户造成的损失，示范信托不承担责任。\n" +
            "\t\t第十八条 示范信托有权在发生下列情况时暂停或终止客户的缤纷生活服务：\n" +
            "\t\t\t（一）客户申请开通或使用缤纷生活服务时提供了伪造或虚假信息的。\n " +
            "\t\t\t（二）客户利用缤纷生活系统故障、差错不当得利或造成他人损失；出于非法目的，利用缤纷生活进行不正当交易。\n " +
            "\t\t\t（三）发生他人假借客户身份盗用缤纷生活服务的事件，或存在发生这种事件的可能。\n " +
            "\t\t第十九条为方便客户进行移动支付交易，示范信托从第三方获取了一些金融信息，并通过示范信托网站和缤纷生活系统提供给客户。此类信息仅供客户参考，信息的甄别、使用由客户自行决策。\n" +
            "\t\t第二十条示范信托有权根据业务发展需要修改本章程、增补相关条款或对缤纷生活相关服务协议、业务规则等进行调整，并采取适当方式提前公告，不再逐一通知客户，若客户拒绝此调整，有权选择注销相关服务，若客户在公告规定的业务变更或协议修改生效日期后未注销相关服务，即视为客户同意并接受该调整。\n" +
            "\t\t第二十一条示范信托有权不时对缤纷生活系统、服务功能等进行升级、改造，并有权增加、变更或终止缤纷生活服务提供的部分或全部服务，对于系统升级改造、数据迁移转换导致客户账户信息的变更（包括但不限于客户账号），示范信托将采取适当方式提前公告，不再逐一通知客户，若客户拒绝此调整，有权选择注销相关服务，若客户在公告规定的业务变更生效日期后未注销相关服务，即视为客户同意并接受该调整。\n" +
            "\t\t第二十二条示范信托除在缤纷生活相关服务协议、业务规则等对客户进行风险提示外，还将各种风险提示信息显示在缤纷生活终端上，客户应按照相关风险提示信息正确使用缤纷生活服务。\n" +
            "\t\t第二十三条 客户在任何情况下不应攻击示范信托缤纷生活系统，否则示范信托有权要求客户赔偿因此造成的损失。\n " +
            "\t\t第二十四条本章程所称“公告”指在示范信托营业网点及门户网【http://www.demotrust.example】等进行公告。\n" +
            "\t\t第二十五条本章程自发布之日起实施。";

}
