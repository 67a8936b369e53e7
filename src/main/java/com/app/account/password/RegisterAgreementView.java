/*
 * Builds, entirely in code, the registration-agreement screen: a vertical column with a header bar
 * holding a centred title, a back button on the left and an agree button on the right, then a tip
 * line, then a scrollable body showing the full agreement text. The constructor runs the base
 * class's hooks in a fixed order. It creates the views, gives them ids, sets their layout params
 * and styling, applies pressed and unpressed button images, nests the children, and finally adds
 * the three rows to this layout. No click handling is attached here.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.util.DensityUtil;
import com.app.account.view.ViewStyler;

import java.io.IOException;

public class RegisterAgreementView extends BaseAgreementView {

    private RelativeLayout headerLayout;
    private TextView titleView;
    private TextView tipView;
    private Button backButton;
    private Button agreeButton;

    private RelativeLayout bodyLayout;
    private ScrollView agreementScroll;
    private TextView agreementText;

    /**
     * Kept in its own field and assigned before initViews runs, because every view and every
     * DensityUtil.dp call below is built from it.
     */
    private Context context;

    /**
     * The call order matters. Views must exist before ids or params are set on them, and params
     * are set before the views are nested and attached.
     */
    public RegisterAgreementView(Context context) {
        super(context);
        this.context = context;
        initViews();
        assignViewIds();
        // If an asset fails to load, the stack trace is printed and the rest of layoutViews is
        // skipped from that point on. Construction still goes on, so the views are added with
        // whatever styling had been applied before the failure.
        try {
            layoutViews();
        } catch (IOException e) {
            e.printStackTrace();
        }
        setButtonImages();
        addHeaderChildren();
        addRootViews();
    }

    @Override
    void initViews() {
        // Creates only bare, empty views. Sizes, text and backgrounds come later in layoutViews.
        headerLayout = new RelativeLayout(context);
        bodyLayout = new RelativeLayout(context);

        titleView = new TextView(context);
        tipView = new TextView(context);
        agreementText = new TextView(context);

        backButton = new Button(context);
        agreeButton = new Button(context);

        agreementScroll = new ScrollView(context);
    }

    @Override
    void layoutViews() throws IOException {
        // This same params object is later given to bodyLayout, so any change here also changes
        // the body's size.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        //设置ROOT
        this.setOrientation(LinearLayout.VERTICAL);
        // loadAssetDrawable is the source of the IOException that layoutViews declares. A missing
        // asset at this point leaves the whole screen unstyled.
        this.setBackgroundDrawable(loadAssetDrawable("loginview/boc_bg.png"));
        this.setLayoutParams(rootParams);

        // The header is a fixed 50 in height, converted by DensityUtil.dp, and spans the full
        // width of the column.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, DensityUtil.dp(context, 50f));
        //设置HEADER
        headerLayout.setLayoutParams(contentParams);
        headerLayout.setBackgroundDrawable(loadAssetDrawable("loginview/boc_head.png"));

        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centring in the parent keeps the title in the middle of the header, whatever the widths
        // of the buttons on either side.
        headerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //设置标题
        ViewStyler.style(context, titleView, headerParams, "#00000000", null, 20f, "#ffffff", "注册协议", null);
        // Both buttons use the same 66 by 35 size, converted by DensityUtil.dp, so the header
        // stays symmetric.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DensityUtil.dp(context, 66f), DensityUtil.dp(context, 35f));
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.leftMargin = DensityUtil.dp(context, 5f);
        //设置返回按钮
        ViewStyler.style(context, backButton, leftParams, null, "loginview/btn_back_unclick.png", 15f, "#ffffff", "返回", null);
        backButton.setGravity(Gravity.CENTER);
        // Only left padding is set. This shifts the centred label 5 units to the right inside the
        // button image.
        backButton.setPadding(DensityUtil.dp(context, 5f), 0, 0, 0);

        // Aligned to the parent's right edge, with a 5-unit right margin, mirroring the back
        // button's 5-unit left margin.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DensityUtil.dp(context, 66f), DensityUtil.dp(context, 35f));
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.setMargins(0, 0, DensityUtil.dp(context, 5f), 0);
        //设置同意按钮
        ViewStyler.style(context, agreeButton, rightParams, null, "loginview/btn2.png", 15f, "#ffffff", "同意", null);

        // A new params object is needed here, because headerLayout still holds the previous one
        // and reusing it would resize the header.
        contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewStyler.style(context, tipView, contentParams, "#000000", null, 15f, "#ffffff", "为您的信用卡注册\"缤纷生活\"用户吧!", null);
        tipView.setPadding(0, DensityUtil.dp(context, 5f), DensityUtil.dp(context, 5f), 0);
        tipView.setGravity(Gravity.CENTER_VERTICAL);

        //设置BODY（与ROOT共用同一布局参数）
        bodyLayout.setLayoutParams(rootParams);
        // #00000000 has a zero alpha byte, so the body is fully transparent and the root's
        // background image shows through behind the agreement text.
        bodyLayout.setBackgroundColor(Color.parseColor("#00000000"));
        bodyLayout.setPadding(DensityUtil.dp(context, 5f), DensityUtil.dp(context, 5f), DensityUtil.dp(context, 5f), DensityUtil.dp(context, 5f));

        // The scroll view fills the padded body, which leaves 5 units of space on every side of
        // the scrolling area.
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        agreementScroll.setLayoutParams(bodyParams);
        // A fresh params object is created so that the text view and the scroll view do not share
        // one instance.
        bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        //设置协议内容体
        ViewStyler.style(context, agreementText, bodyParams, "#00000000", null, 15f, "#000000", "恒远金融集团缤纷生活客户服务协议\n\n" +
                " 甲方： \n" +
                " 乙方：恒远金融集团\n" +
                "\t\t根据国家相关法律法规的规定，为维护双方利益，规范双方行为，甲乙双方本着自愿、平等、互利的原则，就客户（以下简称“甲方”）使用恒远金融集团（以下简称“乙方”）缤纷生活服务（简称“缤纷生活”）签订如下协议：\n" +
                " \t\t第一条乙方提供的缤纷生活是指甲方注册成为乙方的缤纷生活客户后，能够在缤纷生活客户端上对甲方信用卡进行账户查询和管理，或通过缤纷生活客户端购买商品或服务，然后通过移动通讯网络向乙方发出支付指令，乙方验证甲方身份成功后，实现货币的支付与资金转移。\n" +
                " \t\t第二条甲方申请使用乙方的缤纷生活功能必须首先注册成为乙方缤纷生活的客户。甲方通过乙方缤纷生活所进行的一切经过认证工具认证后的交易，乙方均视为甲方本人办理。甲方不得要求变更或撤销已经提交的支付指令。\n" +
                " \t\t第三条 甲方在签订本协议后，应按照乙方的业务要求指定用于缤纷生活的合法账户。 \n" +
                " \t\t第四条甲方应保证办理缤纷生活业务账户的支付能力，并严格遵守移动支付结算业务的相关法律法规。 \n" +
                " \t\t第五条如因甲方注册用户名已注销或用户名状态已锁定、或账户余额不足等原因，导致乙方无法履行协议的，乙方不承担任何责任。 \n" +
                " \t\t第六条甲方与除甲乙双方之外的任何第三方机构（包括第三方支付平台、甲方所购买商品或服务的销售方、商品配送方等）之间的交易纠纷与乙方无关。乙方不受理甲方对其他任何第三方的投诉。\n" +
                " \t\t第七条乙方可能根据业务发展需要以及与缤纷生活支付商户合作情况增加、删除或变更合作的商户。甲方有权据此选择是否继续使用乙方提供的缤纷生活服务。 \n" +
                "\t\t第八条本协议作为甲乙双方已经签署的《恒远金融集团缤纷生活客户服务协议》及其他既有协议和约定的补充部分而非替代文件，与其具有同样的法律效力。甲方在使用乙方提供的服务时应遵守《恒远金融集团缤纷生活章程》、《恒远金融集团缤纷生活客户服务业务规则》等业务规定和已签署的相关协议。\n" +
                "\t\t第九条甲方发现自身未按规定操作，或由于自身其他原因造成支付指令未执行、未适当执行、延迟执行的，应及时通过拨打乙方服务热线或到乙方营业网点咨询。乙方应积极调查并告知甲方调查结果。\n" +
                "\t\t第十条非乙方原因（设备故障、通讯线路故障、网络故障及断电、停电等）造成的乙方没有正确执行甲方提交的支付指令或业务中断，乙方不承担责任。 \n" +
                "\t\t第十一条 本协议的成立、生效、履行和解释，均适用中华人民共和国法律；法律无明文规定的，可适用通行的金融惯例。\n" +
                " \t\t第十二条本协议自甲方在缤纷生活注册并激活用户名之时起生效，自注销用户名之时起终止。所有时点均以恒远金融缤纷生活记录的时间为准。协议终止并不意味着终止前所发生的未完成交易指令的撤销，也不能消除因终止前的交易所带来的任何法律后果。\n" +
                " \t\t第十三条因乙方对银行系统进行升级、改造而引起的服务取消、暂停或者服务内容、项目、方式等变化，或根据业务发展需要修改本协议、服务时间或其他业务规则，乙方将在缤纷生活提前进行公告，不再逐一通知甲方，若甲方拒绝此修改，有权选择注销缤纷生活服务，若甲方在公告的业务变更或协议修改生效日期后未注销或继续使用相关服务的，即视为甲方同意并接受该变更或修改。\n" +
                "\t\t本协议所称“公告”指在恒远金融营业网点、门户网站【http://www.hengyuan.example】及缤纷生活客户端等进行公告。\n\n\n" +
                "\t\t恒远金融集团缤纷生活服务章程\n\n" +
                " \t\t第一条恒远金融集团（以下简称“恒远金融”）在中华人民共和国法律法规及监管制度的许可下开办缤纷生活业务，致力于将电子信息技术与银行业务相结合，为个人客户提供安全、便利、高效的银行服务。\n" +
                "\t\t第二条 恒远金融通过缤纷生活为客户提供信息查询、支付结算等金融服务。\n" +
                " \t\t第三条凡已在恒远金融开立信用卡账户具有完全的自然人（以下称客户），同意遵守本章程，均可申请缤纷生活服务。\n" +
                " \t\t第四条客户应仔细阅读本章程和《恒远金融缤纷生活在线注册协议书》的条款，充分了解缤纷生活业务的各项规定、可能的各类交易与操作等风险。\n" +
                "\t\t第五条缤纷生活服务注册流程为客户将缤纷生活应用端下载到手机，进入登录界面，输入姓名、证件类型、证件号码、CVV2、信用卡卡号后六位和注册手机号码，恒远金融效验客户身份有效性后，提示客户输入注册用户名和密码，最后缤纷生活发送验证码短信到客户注册手机，客户输入验证码后完成注册并激活用户名。\n" +
                "\t\t第六条客户申请恒远金融缤纷生活服务，须向银行提供必要的客户资料和信息，在线签订相关服务协议，并保证所提供资料内容真实、准确、完整。\n" +
                "\t\t第七条 缤纷生活服务内容包括优惠商户、信用卡服务、积分商城、账单服务、分期付款、生活缴费服务、出行服务等。\n" +
                " \t\t第八条恒远金融缤纷生活客户身份识别标识指客户用户名，客户身份认证方式指静态密码、短信验证码。\n" +
                " \t\t第九条客户按照恒远金融确定的缤纷生活业务操作流程及规则进行相应缤纷生活操作，办理客户申请范围内的各项业务。客户在办理缤纷生活业务中遇到问题，可向恒远金融客户服务中心或指定的客户服务电话咨询。\n" +
                "\t\t第十条客户办理移动支付结算业务应在账户支付能力范围内进行，账户状态应为正常并严格遵守支付结算业务的相关规定。对恒远金融验证无误并已执行的移动支付指令，客户不得要求变更或撤销。\n" +
                "\t\t第十一条客户的手机号码和密码是恒远金融在缤纷生活服务过程中识别客户和保障交易安全的依据，客户应妥善保管。如果客户手机丢失或密码遗忘，客户应立即通过恒远金融客服办理用户注销或密码重置手续，因未及时办理上述手续造成损失的恒远金融不承担责任。\n" +
                "\t\t第十二条恒远金融应及时准确地处理客户提交的移动支付指令；应向客户主动提示缤纷生活业务的风险及其分担原则；为客户资料保密，未经客户许可，不得向第三方提供，但法律法规另有规定的除外。\n" +
                "\t\t第十三条 缤纷生活服务自银行收到客户注销用户并核准认可时起终止。服务的终止不影响双方已有的债权债务关系。\n" +
                " \t\t第十四条客户使用缤纷生活服务时应防范的风险包括但不限于：\n" +
                "\t\t\t（一）缤纷生活用户名、卡号和密码等重要信息可能被其他人猜出、偷窥或通过木马病毒、假冒网站、欺诈电话或短信等手段窃取，从而导致客户信息泄露、资金损失、账户被恶意操作等风险。\n" +
                "\t\t\t（二）手机可能被盗或未经许可被他人使用，若手机和密码同时被窃取，可能造成账户资金损失等风险；若客户更换手机号时未取消以原手机号开通的短信提醒服务，当原手机号被他人使用时，可能造成客户的账户信息泄露等风险。\n" +
                "\t\t\t（三）客户使用设备的操作系统、杀毒软件、网络防火墙等客户端软件未及时更新或安装补丁程序，可能导致客户信息泄露、资金损失、账户被恶意操作等风险。\n" +
                "\t\t 第十五条 客户应采取风险防范措施，安全使用缤纷生活，相关措施包括不限于：\n" +
                "\t\t\t（一）妥善保管办理业务相关的各项重要资料，如身份证件、银行卡、登录密码、用户名等，不得交给他人保管。\n" +
                "\t\t\t（二）保护好自己的密码，不要告知包括银行人员在内的任何人；不要在计算机、电话、手机或其他电子设备上记录或保留；通过手机或具有存储和显示输入号码功能的电话办理业务后，应立即清除所输入的密码和用户名等信息。客户在使用手机过程中暂时离开或在完成交易时，应及时退出登录。\n" +
                "\t\t\t（三）避免使用与本人明显相关的信息（如生日、常用电话号码、身份证件号码等）或具有明显规律性的字符（如重复或连续的数字）作为密码；缤纷生活登录密码应不同于其他用途的密码（如其他网站会员密码、电子邮箱密码等）；用户登录密码做到经常更换。\n" +
                "\t\t\t（四）对所使用设备的操作系统、杀毒软件、网络防火墙等客户端软件采取有效的措施（如及时更新系统或安装补丁程序等）防范操作系统软件漏洞风险、电子设备中的病毒等。\n" +
                "\t\t\t（五）直接通过恒远金融指定网站下载缤纷生活应用端，不要通过其它网址、号码或链接下载缤纷生活。\n" +
                "\t\t\t（六）更换手机号码前及时修改或注销以原号码开通的短信服务。\n" +
                "\t\t\t（七）应经常关注账户内资金变化，如发现任何通过恒远金融缤纷生活从事的未经客户许可的操作及交易，客户应马上通过恒远金融客服中心或通过其他有效途径与恒远金融取得联系。\n" +
                "\t\t第十六条因恒远金融内部人员违规操作或法律法规规定银行负有责任的其他原因所造成的客户资金损失由银行承担责任；由于客户未尽到防范风险的义务、未采取必要的风险防范措施或非恒远金融原因而导致的客户损失，恒远金融不承担责任。\n" +
                "\t\t第十七条恒远金融应采取有效措施保护缤纷生活系统设备和数据，保障系统运营安全。在恒远金融履行上述合理义务的前提下，如因设备维护或维修、设备或通讯线路故障、以及断电、停电、病毒爆发或交易中偶发因素导致部分或全部缤纷生活业务暂时无法办理，客户可通过其他渠道办理相关业务；非因本行过错或因其他不可预测、不可控制因素及不可抗力原因给客户造成的损失，恒远金融不承担责任。\n" +
                "\t\t第十八条 恒远金融有权在发生下列情况时暂停或终止客户的缤纷生活服务：\n" +
                "\t\t\t（一）客户申请开通或使用缤纷生活服务时提供了伪造或虚假信息的。\n" +
                " \t\t\t（二）客户利用缤纷生活系统故障、差错不当得利或造成他人损失；出于非法目的，利用缤纷生活进行不正当交易。\n" +
                " \t\t\t（三）发生他人假借客户身份盗用缤纷生活服务的事件，或存在发生这种事件的可能。\n" +
                " \t\t第十九条为方便客户进行移动支付交易，恒远金融从第三方获取了一些金融信息，并通过恒远金融网站和缤纷生活系统提供给客户。此类信息仅供客户参考，信息的甄别、使用由客户自行决策。\n" +
                "\t\t第二十条恒远金融有权根据业务发展需要修改本章程、增补相关条款或对缤纷生活相关服务协议、业务规则等进行调整，并采取适当方式提前公告，不再逐一通知客户，若客户拒绝此调整，有权选择注销相关服务，若客户在公告规定的业务变更或协议修改生效日期后未注销相关服务，即视为客户同意并接受该调整。\n" +
                "\t\t第二十一条恒远金融有权不时对缤纷生活系统、服务功能等进行升级、改造，并有权增加、变更或终止缤纷生活服务提供的部分或全部服务，对于系统升级改造、数据迁移转换导致客户账户信息的变更（包括但不限于客户账号），恒远金融将采取适当方式提前公告，不再逐一通知客户，若客户拒绝此调整，有权选择注销相关服务，若客户在公告规定的业务变更生效日期后未注销相关服务，即视为客户同意并接受该调整。\n" +
                "\t\t第二十二条恒远金融除在缤纷生活相关服务协议、业务规则等对客户进行风险提示外，还将各种风险提示信息显示在缤纷生活终端上，客户应按照相关风险提示信息正确使用缤纷生活服务。\n" +
                "\t\t第二十三条 客户在任何情况下不应攻击恒远金融缤纷生活系统，否则恒远金融有权要求客户赔偿因此造成的损失。\n" +
                " \t\t第二十四条本章程所称“公告”指在恒远金融营业网点及门户网【http://www.hengyuan.example】等进行公告。\n" +
                "\t\t第二十五条本章程自发布之日起实施。", null);
    }

    /**
     * Each call passes the pressed image first and the normal image second. The normal images
     * match the ones already given to each button in layoutViews.
     */
    @Override
    void setButtonImages() {
        //设置返回按钮背景
        ViewStyler.styleStates(context, backButton, "loginview/btn_back_click.png", "loginview/btn_back_unclick.png");
        //设置同意按钮背景
        ViewStyler.styleStates(context, agreeButton, "loginview/btn2press.png", "loginview/btn2.png");
    }

    @Override
    void assignViewIds() {
        // The ids are fixed and grouped by prefix: 500xx for containers, 510xx for text views and
        // 520xx for buttons. Keep them distinct within this screen, or lookups by id become
        // ambiguous.
        headerLayout.setId(50001);
        bodyLayout.setId(50002);
        titleView.setId(51001);
        tipView.setId(51002);
        agreementText.setId(51003);
        backButton.setId(52001);
        agreeButton.setId(52002);
    }

    @Override
    void addRootViews() {
        // Adding order is the vertical stacking order: header first, then the tip, then the body.
        // Because the body fills its parent and comes last, it takes the height left below the
        // first two rows.
        addView(headerLayout);
        addView(tipView);
        addView(bodyLayout);
    }

    @Override
    void addHeaderChildren() {
        // The header is a RelativeLayout, so the adding order here only decides drawing order.
        // Each child's position comes from the rules set in layoutViews.
        headerLayout.addView(titleView);
        headerLayout.addView(backButton);
        headerLayout.addView(agreeButton);

        // A ScrollView takes a single direct child, so the long agreement text is that one child,
        // and the scroll view in turn is the body's only child.
        agreementScroll.addView(agreementText);
        bodyLayout.addView(agreementScroll);
    }
}
