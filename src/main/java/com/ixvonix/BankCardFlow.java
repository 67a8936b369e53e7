/*
 * Drives a full-screen dialog through a bank card account's login, unlock, password reset and
 * registration pages, posting each form to a server and routing the replies. A per-context
 * singleton is built through getInstance, which stores device and session values in the static
 * Constants fields; initKeyManager then fetches a key and start shows the login page. Button
 * clicks land in onClick, which validates the current form and calls a request method; each
 * request method refills the shared requestParams list and posts asynchronously. Every text reply
 * returns to onResultText, which matches the reply key against each request URL, parses the XML
 * into the shared cq, and swaps pages through showPage. A successful login hands a card list to
 * the FlowListener and drops the singleton.
 */
package com.ixvonix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.config.Constants;
import com.app.core.http.RequestManager;
import com.app.util.Base64Helper;
import com.app.util.DensityUtil;
import com.app.util.PasswordChecker;
import com.app.xmlquery.XmlQuery;
import com.ixvonix.ui.listener.FlowListener;
import com.ixvonix.ui.listener.KeyListener;
import com.ixvonix.ui.listener.LogoutListener;
import com.ixvonix.data.model.CardItem;
import com.ixvonix.ui.model.CardList;
import com.ixvonix.security.crypto.DesCipher;
import com.ixvonix.security.crypto.KeyManager;
import com.app.account.password.CardRegisterView;
import com.app.account.password.CardUnlockView;
import com.app.account.password.LoginView;
import com.app.account.password.MenuPage;
import com.app.account.password.RegisterAgreementView;
import com.app.account.password.RegisterStepOneView;
import com.app.account.password.RegisterStepThreeLayout;
import com.app.account.password.RegisterStepTwoLayout;
import com.app.account.password.ResetPasswordView;
import com.app.account.password.SetPasswordView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as the click listener for every page widget and as the ResultCallback for every request, so
 * all UI events and all server replies meet in this one object and its shared fields.
 */
public class BankCardFlow implements View.OnClickListener, ResultCallback {

	// 登录结果对话框类型
	static final int DIALOG_NOT_ACTIVATED = 1;
	static final int DIALOG_WEAK_PASSWORD = 2;
	static final int DIALOG_TEMP_PASSWORD_EXPIRED = 3;

	/**
	 * Single live flow; set to null after a card list is delivered or a logout reply is finished,
	 * so the next getInstance call builds a new one.
	 */
	static BankCardFlow instance;

	/**
	 * Returns the cached flow, or builds a new one when none exists or the caller's context
	 * differs from the cached one. A rebuild rewrites the static Constants values, so every flow
	 * reads the session values of the most recent build.
	 */
	public static BankCardFlow getInstance(Context context, String sessionId, String imei, HttpClient httpClient, String sessionToken, int port) {

		// Example: calling again from the same Activity object reuses the instance and ignores the
		// new arguments; calling from a fresh Activity of the same class fails the identity check
		// and rebuilds. contextClassName is static and holds the simple class name recorded by the
		// last constructor.
		if (instance == null || instance.context != context || (null != contextClassName && !contextClassName.equals(context.getClass().getSimpleName()))) {
			instance = new BankCardFlow(context, sessionId, imei,httpClient, sessionToken, port);
		}
		return instance;
	}

	/**
	 * Same reuse rule as getInstance, but a rebuild also stores the user id, token and phone in
	 * Constants. When the instance is reused these user values are not written, so callers that
	 * need them updated must reach the rebuild path.
	 */
	public static BankCardFlow getInstanceWithTokens(Context context, String sessionId, String imei,HttpClient httpClient,
			String userId, String userToken, String userPhone, String sessionToken, int port) {
		if (instance == null || instance.context != context || (null != contextClassName && !contextClassName.equals(context.getClass().getSimpleName()))) {
			instance = new BankCardFlow(context, sessionId, imei,httpClient, userId, userToken, userPhone, sessionToken, port);
		}
		return instance;
	}

	/**
	 * Builds the dialog and helpers in a fixed order: the dialog first, because initDialogListener
	 * attaches listeners to it, and initRequesterAndSharedPreferences before any page, because
	 * page creation reads prefs. The incoming values are copied into static Constants fields that
	 * the request methods read for URLs and the imei parameter.
	 */
	private BankCardFlow(Context context, String sessionId, String imei,
			HttpClient httpClient, String sessionToken, int port) {
		this.context = context;
		this.httpClient = httpClient;
		initDialog();
		initInfoValidator();
		initRequesterAndSharedPreferences();
		initDialogListener();
		contextClassName = context.getClass().getSimpleName(); // 获得当前类名
		// sessionToken becomes Constants.sessionId, the prefix of every request URL; with a prefix
		// of base, the login posts to base/AppPrj/usrLogin.do. port is kept as
		// Constants.lastResult.
		Constants.deviceImei = imei;
		Constants.sessionKey = sessionId;
		Constants.sessionId = sessionToken;
		Constants.lastResult = port;
	}

	/**
	 * Token-carrying variant; identical setup apart from also storing userId, userToken and
	 * userPhone in Constants.
	 */
	private BankCardFlow(Context context, String sessionId, String imei,
			HttpClient httpClient, String userId, String userToken,
			String userPhone, String sessionToken, int port) {
		this.context = context;
		this.httpClient = httpClient;
		initDialog();
		initInfoValidator();
		initRequesterAndSharedPreferences();
		initDialogListener();
		Constants.deviceImei = imei;
		Constants.sessionKey = sessionId;
		Constants.userId = userId;
		Constants.userToken = userToken;
		Constants.phoneNumber = userPhone;
		contextClassName = context.getClass().getSimpleName();
		Constants.sessionId = sessionToken;
		Constants.lastResult = port;
	}

	/**
	 * The context that owns the dialog; the back key and the exit buttons cast it to Activity and
	 * finish it, so it must be an Activity.
	 */
	Context context;

	/**
	 * Page views are static, so they outlive a single flow object; releaseInstances and the back
	 * buttons null them, and each create method replaces the matching one.
	 */
	static LoginView loginPage; // 登陆
	private static CardUnlockView unlockPage; // 解锁
	private static MenuPage menuPage; // 菜单
	static ResetPasswordView resetVerifyPage; // 找回密码
	private static RegisterAgreementView choicePage; // 注册协议
	private static RegisterStepOneView identityPage; // 身份验证
	static RegisterStepTwoLayout registerPage; // 注册
	static RegisterStepThreeLayout verifyCodePage; // 验证码
	static CardRegisterView cardInfoPage; // 卡信息
	static SetPasswordView newPwdPage; // 重置密码

	/**
	 * The page now in the dialog. showPage sets its id to the page flag, and reply handlers and
	 * timers read that id to decide which widgets to update.
	 */
	View currentView;
	/**
	 * Full-screen, title-less dialog that hosts every page; showPage swaps its content view.
	 */
	Dialog dialog;
	private Window dialogWindow;

	/**
	 * Filled from the card list reply and passed to the FlowListener inside a CardList.
	 */
	private List<CardItem> cardItems;// 信用卡列表信息
	/**
	 * Set by login and registerAccount; later sent as userNm by the card list, SMS code check and
	 * code create requests, and saved to prefs on success.
	 */
	private String userName; // 用户名
	/**
	 * Plain card number captured by checkPersonInfo; registerAccount encrypts it again before
	 * sending, so a person check must have set it first.
	 */
	private String cardNo;// 信用卡号（明文）
	private String phoneNo;// 手机号
	/**
	 * This field and those below through ccyCode2 are copied from a successful person check reply
	 * and sent back unchanged by registerAccount.
	 */
	private String issuerCardNo;// 发卡机构信用卡号
	private String certType;// 证件类型
	private String certId;// 证件号
	private String actId;// 账户号
	private String actType;// 账户类型
	private String ccyCode1;
	private String ccyCode2;
	/**
	 * Last code typed on the SMS code page; submitVerifyCode sends only its encrypted form.
	 */
	private String verifyCode; // 验证码
	private String registerUserName;// 注册账号

	/**
	 * These four are captured by requestResetCode and reused by requestPasswordReset, so the new
	 * password request sends whatever the reset page held at the last send or submit. resetCardNo
	 * holds the encrypted card number, not the typed text.
	 */
	private String resetUserName; // 重置密码页的用户名
	private String resetCardNo; // 重置密码页的信用卡号
	private String resetPhone; // 重置密码页的手机号
	private String resetCode; // 重置密码页的短信验证码

	/**
	 * One XML parser shared by every reply; handleControlError loads the reply into it, so later
	 * queries in the same branch read that reply.
	 */
	private XmlQuery cq;
	private HttpClient httpClient;

	private RequestManager apiClient;
	/**
	 * One parameter list reused by every request; each request method clears it before adding its
	 * own pairs.
	 */
	private List<NameValuePair> requestParams;
	/**
	 * Assigned only in initKeyManager; the retry button of showRetryDialog calls it.
	 */
	KeyManager keyManager;

	/**
	 * Private preferences holding the last successful user name under the key username; the editor
	 * commits after a login or SMS code check succeeds.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	/**
	 * Progress dialog for most requests; onResultText closes it at the start of every reply.
	 */
	private ProgressDialog progressDialog = null; // Dialog 进度条
	/**
	 * Kept apart from progressDialog so it survives the blanket dismissal in onResultText: it
	 * stays up from login through the card list request and is closed on the error paths, in
	 * buildDialog, or when the card list reply arrives.
	 */
	private ProgressDialog loginProgressDialog = null; // 登录进度条

	private PasswordChecker passwordValidator; // 密码强度验证
	/**
	 * Simple class name of the context that built the current instance; getInstance compares it
	 * with the caller's class.
	 */
	private static String contextClassName = null;
	/**
	 * Static so encryptField and decryptField can use it; each constructor creates a new one, so
	 * those two methods need some instance to have been built first.
	 */
	private static DesCipher cipher;

	/**
	 * Distinguishes the two unlock requests, which share one URL: false for sending the SMS code,
	 * true for the real unlock. The unlock branch of onResultText reads it to choose how to handle
	 * the reply.
	 */
	private boolean unlockSubmitting = false;

	/**
	 * Holds only the latest countdown; a new send replaces it, and dismissing the dialog cancels
	 * it so no tick touches a page after close.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Callbacks supplied by the host: keyListener through initKeyManager, logoutListener through
	 * logout, flowListener through start. Each must be set by its method before a reply that uses
	 * it arrives.
	 */
	KeyListener keyListener;
	private LogoutListener logoutListener;
	FlowListener flowListener;

	/**
	 * Encrypts a value with the static cipher under Constants.desKey, the same pair every request
	 * method uses for card numbers, passwords and codes.
	 */
	public static String encryptField(String output) {
		return cipher.encrypt(output, Constants.desKey);
	}

	/**
	 * Reverse of encryptField with the same key; the card list reply uses the same cipher call for
	 * partCardNo.
	 */
	public static String decryptField(String output) {
		return cipher.decrypt(output, Constants.desKey);
	}

	/**
	 * Nulls every static page reference so the views, and the context they hold, can be collected;
	 * called when the flow hands off a card list, a verified registration or a finished logout.
	 * The null checks only guard the assignments and change nothing.
	 */
	public static void releaseInstances() {
		if (null != loginPage) {
			loginPage = null;
		}
		if (null != unlockPage) {
			unlockPage = null;
		}
		if (null != resetVerifyPage) {
			resetVerifyPage = null;
		}
		if (null != menuPage) {
			menuPage = null;
		}
		if (null != choicePage) {
			choicePage = null;
		}
		if (null != identityPage) {
			identityPage = null;
		}
		if (null != registerPage) {
			registerPage = null;
		}
		if (null != verifyCodePage) {
			verifyCodePage = null;
		}
		if (null != cardInfoPage) {
			cardInfoPage = null;
		}
		if (null != newPwdPage) {
			newPwdPage = null;
		}
	}

	/**
	 * Prepares the hosting dialog: full-screen layout, no title bar, and an empty BitmapDrawable
	 * as a transparent background.
	 */
	private void initDialog() {
		dialog = new Dialog(context);
		dialogWindow = dialog.getWindow();

		dialogWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Window features must be requested before any content view is set, which is why this runs
		// in the constructor, well before showPage calls setContentView.
		dialogWindow.requestFeature(Window.FEATURE_NO_TITLE); // 隐藏 Title Bar
		dialogWindow.setBackgroundDrawable(new BitmapDrawable()); // 使背景透明
	}

	/**
	 * Wires the back key to finish the whole Activity and dismissal to stop any running countdown.
	 */
	private void initDialogListener() {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Back on any page closes the host Activity rather than stepping to the previous
				// page; page-to-page navigation uses the on-screen back buttons.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					((Activity) BankCardFlow.this.context).finish();
				}
				// Returning false lets the dialog's own key handling run after finish is
				// requested.
				return false;
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// Timers exist only after a code has been sent, so this may be null; cancelling
				// stops ticks from writing to views of a closed dialog.
				if (null != countDownTimer) {
					countDownTimer.cancel();
				}
			}
		});
	}

	/**
	 * Creates the shared parser, lists, cipher, preferences and request manager. The request
	 * manager gets this flow as its callback, so replies come back to onResultText.
	 */
	private void initRequesterAndSharedPreferences() {
		cq = new XmlQuery();
		cardItems = new ArrayList<CardItem>();
		requestParams = new ArrayList<NameValuePair>();
		cipher = new DesCipher();
		// The preferences file and the key inside it are both named username.
		prefs = context.getSharedPreferences("username", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// Without a supplied HttpClient the request manager is built with its shorter constructor;
		// otherwise the caller's client is passed through.
		if (null == httpClient) {
			apiClient = new RequestManager(context, null, BankCardFlow.this);
		} else {
			apiClient = new RequestManager(context, null, BankCardFlow.this,
					httpClient);
		}
	}

	private void initInfoValidator() {
		passwordValidator = new PasswordChecker();
	}

	/**
	 * Builds a fresh login page, binds its widgets to this flow's fields and click handler, and
	 * prefills the user name saved by the last successful login or SMS code check. Each call
	 * replaces loginPage and the login widget fields, so older views no longer receive updates.
	 */
	final void createLoginPage() {
		loginPage = new LoginView(context);
		loginSubmitButton = (Button) loginPage
				.findViewById(CARD_LOGIN_SUBMIT_BUTTON_ID);
		loginCloseButton = (Button) loginPage
				.findViewById(CARD_LOGIN_CLOSE_BUTTON_ID);
		loginMenuButton = (Button) loginPage
				.findViewById(CARD_LOGIN_MENU_ICON_ID);
		loginChoiceButton = (Button) loginPage
				.findViewById(CARD_LOGIN_CHOICE_BUTTON_ID);
		loginUnlockButton = (Button) loginPage
				.findViewById(CARD_LOGIN_UNLOCK_BUTTON_ID);
		loginResendButton = (Button) loginPage
				.findViewById(CARD_LOGIN_RESEND_BUTTON_ID);
		loginUserField = (EditText) loginPage
				.findViewById(CARD_LOGIN_USER_FIELD_ID);
		loginPasswordField = (EditText) loginPage
				.findViewById(CARD_LOGIN_PASSWORD_FIELD_ID);
		loginCaptchaField = (EditText) loginPage
				.findViewById(CARD_LOGIN_CAPTCHA_FIELD_ID);
		loginCaptchaImage = (ImageView) loginPage
				.findViewById(CARD_LOGIN_CAPTCHA_IMAGE_ID);
		loginProgress = (ProgressBar) loginPage
				.findViewById(CARD_LOGIN_CAPTCHA_PROGRESS_ID);

		loginCloseButton.setOnClickListener(BankCardFlow.this);
		loginUnlockButton.setOnClickListener(BankCardFlow.this);
		loginChoiceButton.setOnClickListener(BankCardFlow.this);
		loginSubmitButton.setOnClickListener(BankCardFlow.this);
		loginMenuButton.setOnClickListener(BankCardFlow.this);
		loginResendButton.setOnClickListener(BankCardFlow.this);
		loginCaptchaImage.setOnClickListener(BankCardFlow.this);

		// No saved name, or an empty one, leaves the field as the view created it.
		String userLast = prefs.getString("username", null);
		if (!TextUtils.isEmpty(userLast)) {
			loginUserField.setText(userLast);
		}

	}

	/**
	 * Builds the unlock page and binds its fields; the progress bar, hint text and code layout are
	 * toggled by the send-code click, showSendCodeError and ResendCountDownTimer.
	 */
	private void createUnlockPage() {
		unlockPage = new CardUnlockView(context);

		unlockBackButton = (Button) unlockPage
				.findViewById(CARD_UNLOCK_BACK_BUTTON_ID);
		unlockSendCodeButton = (Button) unlockPage
				.findViewById(CARD_UNLOCK_SEND_CODE_BUTTON_ID);
		unlockSubmitButton = (Button) unlockPage
				.findViewById(CARD_UNLOCK_SUBMIT_BUTTON_ID);
		unlockCodeLayout = (RelativeLayout) unlockPage
				.findViewById(CARD_UNLOCK_CODE_LAYOUT);
		unlockUserField = (EditText) unlockPage
				.findViewById(CARD_UNLOCK_USER_FIELD_ID);
		unlockCardNoField = (EditText) unlockPage
				.findViewById(CARD_UNLOCK_CARD_NO_FIELD_ID);
		unlockPhoneField = (EditText) unlockPage
				.findViewById(CARD_UNLOCK_PHONE_FIELD_ID);
		unlockCodeField = (EditText) unlockPage
				.findViewById(CARD_UNLOCK_CODE_FIELD_ID);
		unlockHintText = (TextView) unlockPage.findViewById(CARD_UNLOCK_HINT_TEXT_ID);
		unlockProgress = (ProgressBar) unlockPage
				.findViewById(CARD_UNLOCK_PROGRESS);

		unlockBackButton.setOnClickListener(BankCardFlow.this);
		unlockSendCodeButton.setOnClickListener(BankCardFlow.this);
		unlockSubmitButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the reset password page; same widget pattern as the unlock page, driven by
	 * ButtonCountDownTimer and showSendCodeError.
	 */
	private void createResetPage() {
		resetVerifyPage = new ResetPasswordView(context);

		resetBackButton = (Button) resetVerifyPage
				.findViewById(CARD_RESET_BACK_BUTTON_ID);
		resetCodeLayout = (RelativeLayout) resetVerifyPage
				.findViewById(CARD_RESET_CODE_LAYOUT);
		resetHintText = (TextView) resetVerifyPage
				.findViewById(CARD_RESET_HINT_TEXT_ID);
		resetProgress = (ProgressBar) resetVerifyPage
				.findViewById(CARD_RESET_PROGRESS);
		resetSendCodeButton = (Button) resetVerifyPage
				.findViewById(CARD_RESET_SEND_CODE_BUTTON_ID);
		resetSubmitButton = (Button) resetVerifyPage
				.findViewById(CARD_RESET_SUBMIT_BUTTON_ID);
		resetCardNoField = (EditText) resetVerifyPage
				.findViewById(CARD_RESET_CARD_NO_FIELD_ID);
		resetPhoneField = (EditText) resetVerifyPage
				.findViewById(CARD_RESET_PHONE_FIELD_ID);
		resetUserField = (EditText) resetVerifyPage
				.findViewById(CARD_RESET_USER_FIELD_ID);
		resetCodeField = (EditText) resetVerifyPage
				.findViewById(CARD_RESET_CODE_FIELD_ID);

		resetBackButton.setOnClickListener(BankCardFlow.this);
		resetSendCodeButton.setOnClickListener(BankCardFlow.this);
		resetSubmitButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the menu page with back, service call and forgot password buttons.
	 */
	private void createMenuPage() {
		menuPage = new MenuPage(context);

		menuBackButton = (Button) menuPage
				.findViewById(CARD_MENU_BACK_BUTTON_ID);
		menuServiceButton = (Button) menuPage
				.findViewById(CARD_MENU_SERVICE_BUTTON_ID);
		menuResetPwdButton = (Button) menuPage
				.findViewById(CARD_MENU_FORGET_PWD_BUTTON_ID);

		menuBackButton.setOnClickListener(BankCardFlow.this);
		menuServiceButton.setOnClickListener(BankCardFlow.this);
		menuResetPwdButton.setOnClickListener(BankCardFlow.this);

	}

	/**
	 * Builds the agreement page that sits between login and the identity step.
	 */
	private void createChoicePage() {
		choicePage = new RegisterAgreementView(context);

		choiceBackButton = (Button) choicePage
				.findViewById(CARD_CHOICE_BACK_BUTTON_ID);
		choiceNextButton = (Button) choicePage
				.findViewById(CARD_CHOICE_NEXT_BUTTON_ID);

		choiceBackButton.setOnClickListener(BankCardFlow.this);
		choiceNextButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the first registration step, which asks for card number, phone and the captcha that
	 * showPage fetches for it.
	 */
	private void createIdentityPage() {
		identityPage = new RegisterStepOneView(context);

		identityBackButton = (Button) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_BACK_BUTTON_ID);
		identityNextButton = (Button) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_NEXT_BUTTON_ID);
		identityResendButton = (Button) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_RESEND_BUTTON_ID);
		identityCaptchaImage = (ImageView) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_CAPTCHA_IMAGE_ID);
		identityProgress = (ProgressBar) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_CAPTCHA_PROGRESS_ID);
		identityCardNoField = (EditText) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_CARD_NO_FIELD_ID);
		identityPhoneField = (EditText) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_PHONE_FIELD_ID);
		identityCodeField = (EditText) identityPage
				.findViewById(CARD_VERIFY_IDENTITY_CAPTCHA_FIELD_ID);

		identityBackButton.setOnClickListener(BankCardFlow.this);
		identityNextButton.setOnClickListener(BankCardFlow.this);
		identityResendButton.setOnClickListener(BankCardFlow.this);
		identityCaptchaImage.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the full card number page, reached when the person check cannot find the card; it has
	 * its own captcha image and resend button.
	 */
	final void createCardInfoPage() {
		cardInfoPage = new CardRegisterView(context);

		cardInfoBackButton = (Button) cardInfoPage
				.findViewById(CARD_INFO_BACK_BUTTON_ID);
		cardInfoNextButton = (Button) cardInfoPage
				.findViewById(CARD_INFO_NEXT_BUTTON_ID);
		cardInfoResendButton = (Button) cardInfoPage
				.findViewById(CARD_INFO_RESEND_BUTTON_ID);
		cardInfoCaptchaImage = (ImageView) cardInfoPage
				.findViewById(CARD_INFO_CAPTCHA_IMAGE_ID);
		cardInfoProgress = (ProgressBar) cardInfoPage
				.findViewById(CARD_INFO_CAPTCHA_PROGRESS_ID);
		cardInfoCardNoField = (EditText) cardInfoPage
				.findViewById(CARD_INFO_CARD_NO_FIELD_ID);
		cardInfoPhoneField = (EditText) cardInfoPage
				.findViewById(CARD_INFO_PHONE_FIELD_ID);
		cardInfoCodeField = (EditText) cardInfoPage
				.findViewById(CARD_INFO_CAPTCHA_FIELD_ID);

		cardInfoBackButton.setOnClickListener(BankCardFlow.this);
		cardInfoNextButton.setOnClickListener(BankCardFlow.this);
		cardInfoResendButton.setOnClickListener(BankCardFlow.this);
		cardInfoCaptchaImage.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the account page where user name and password are chosen after a successful person
	 * check.
	 */
	final void createRegisterPage() {
		registerPage = new RegisterStepTwoLayout(context);

		registerNextButton = (Button) registerPage
				.findViewById(CARD_REGISTER_NEXT_BUTTON_ID);
		registerBackButton = (Button) registerPage
				.findViewById(CARD_REGISTER_BACK_BUTTON_ID);
		registerPasswordField = (EditText) registerPage
				.findViewById(CARD_REGISTER_PASSWORD_FIELD_ID);
		registerConfirmField = (EditText) registerPage
				.findViewById(CARD_REGISTER_CONFIRM_FIELD_ID);
		registerUserField = (EditText) registerPage
				.findViewById(CARD_REGISTER_USER_FIELD_ID);

		registerNextButton.setOnClickListener(BankCardFlow.this);
		registerBackButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the SMS code page; its resend button is driven by LabelCountDownTimer and the
	 * VERIFYCODE_PAGE case of showSendCodeError.
	 */
	final void createVerifyCodePage() {
		verifyCodePage = new RegisterStepThreeLayout(context);

		verifyCodeSubmitButton = (Button) verifyCodePage
				.findViewById(CARD_VERIFY_CARD_SUBMIT_BUTTON_ID);
		verifyCodeResendButton = (Button) verifyCodePage
				.findViewById(CARD_VERIFY_CARD_RESEND_BUTTON_ID);
		verifyCodeField = (EditText) verifyCodePage
				.findViewById(CARD_VERIFY_CARD_VERIFY_CODE_FIELD_ID);

		verifyCodeResendButton.setOnClickListener(BankCardFlow.this);
		verifyCodeSubmitButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds the new password page shown after the reset code is accepted.
	 */
	final void createNewPwdPage() {
		newPwdPage = new SetPasswordView(context);

		newPwdExitButton = (Button) newPwdPage
				.findViewById(CARD_NEW_PWD_EXIT_BUTTON_ID);
		newPwdSaveButton = (Button) newPwdPage
				.findViewById(CARD_NEW_PWD_SAVE_BUTTON_ID);
		newPwdField = (EditText) newPwdPage
				.findViewById(CARD_NEW_PWD_PASSWORD_FIELD_ID);
		newPwdConfirmField = (EditText) newPwdPage
				.findViewById(CARD_NEW_PWD_CONFIRM_FIELD_ID);

		newPwdExitButton.setOnClickListener(BankCardFlow.this);
		newPwdSaveButton.setOnClickListener(BankCardFlow.this);
	}

	/**
	 * Builds one of the three login outcome prompts. Callers show the result at once, and any id
	 * other than the three dialog constants yields null.
	 */
	private Dialog buildDialog(int dialogId) {
		// Called from the login reply, so the login spinner is closed here before the prompt
		// appears.
		if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
			loginProgressDialog.dismiss();
		}
		AlertDialog result;
		switch (dialogId) {
		// Not activated: yes opens the SMS code page, no only closes the prompt.
		case DIALOG_NOT_ACTIVATED: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("温馨提示:");
			builder.setMessage("您的帐户未激活,是否现在激活?");
			builder.setPositiveButton("是", new StepAdvanceClickListener());
			builder.setNeutralButton("否", new PrimaryConfirmClickListener());
			result = builder.create();
			break;
		}
		// Weak password: the message embeds userName from the login form; set opens the reset
		// page, not set finishes the Activity.
		case DIALOG_WEAK_PASSWORD: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("温馨提示:");
			builder.setMessage("您好！"
					+ userName
					+ "，欢迎您使用示例机构示例应用！您的密码过于简单，需要重新设置密码，否则不能使用本软件！");
			builder.setPositiveButton("设置", new ShowNextClickListener());
			builder.setNeutralButton("不设置", new SecondaryConfirmClickListener());
			result = builder.create();
			break;
		}
		// Expired temporary password: dial opens the phone dialer with the service number, cancel
		// finishes the Activity.
		case DIALOG_TEMP_PASSWORD_EXPIRED: {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("温馨提示:");
			builder.setMessage("您重置的临时密码已失效，请拨4001234567重置");
			builder.setPositiveButton("拨出", new DialPhoneClickListener());
			builder.setNeutralButton("取消", new TertiaryConfirmClickListener());
			result = builder.create();
			break;
		}
		default:
			result = null;
			break;
		}
		return result;
	}

	/**
	 * Routes every click by widget id. Submit buttons run their page's validator and either toast
	 * the first failing field or call the matching request method; navigation buttons create the
	 * target page and show it, nulling the page being left so it is rebuilt on the next visit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Close on the login page dismisses the whole dialog; the dismiss listener then cancels
		// any countdown.
		case CARD_LOGIN_CLOSE_BUTTON_ID:
			dialog.dismiss();
			DensityUtil.hideKeyboard(context, v);
			break;
		case CARD_LOGIN_SUBMIT_BUTTON_ID:
			// validateLoginForm reports the first empty field in the order user, password,
			// captcha; only INFO_COMPLETE sends the login.
			switch (validateLoginForm()) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_PASSWORD_MISSING:
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_CODE_MISSING:
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				login();
				break;
			}
			DensityUtil.hideKeyboard(context, v);
			break;
		case CARD_LOGIN_CHOICE_BUTTON_ID:
			createChoicePage();
			showPage(choicePage, CHOICE_PAGE);
			break;
		case CARD_LOGIN_MENU_ICON_ID:
			createMenuPage();
			showPage(menuPage, MENU_PAGE);
			break;
		case CARD_LOGIN_UNLOCK_BUTTON_ID:
			createUnlockPage();
			showPage(unlockPage, UNLOCK_PAGE);
			break;
		// Resend and tapping the image do the same thing: show the spinner, hide image and resend
		// button, and ask for a new captcha; the reply branch restores one of them.
		case CARD_LOGIN_RESEND_BUTTON_ID:
			loginProgress.setVisibility(View.VISIBLE);
			loginCaptchaImage.setVisibility(View.GONE);
			loginResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		case CARD_LOGIN_CAPTCHA_IMAGE_ID:
			loginProgress.setVisibility(View.VISIBLE);
			loginCaptchaImage.setVisibility(View.GONE);
			loginResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		case CARD_UNLOCK_BACK_BUTTON_ID:
			if (null != unlockPage) {
				unlockPage = null;
			}
			showPage(loginPage, LOGIN_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// Sending the code needs user, card and phone but not the code itself, so the validator is
		// called with needCode false.
		case CARD_UNLOCK_SEND_CODE_BUTTON_ID:
			switch (validateUnlockForm(false)) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				// The flag must be set before submitUnlock because the reply, which shares the
				// unlock URL, is dispatched on it. The code layout is disabled while the send is
				// pending.
				unlockSubmitting = false;
				unlockProgress.setVisibility(View.VISIBLE);
				unlockCodeLayout.setEnabled(false);
				unlockHintText.setText("验证码稍后会发送至您手机，请注意接收");
				unlockSendCodeButton.setText("正在发送验证码...");
				submitUnlock(unlockSubmitting);
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "卡号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_CARD_INCOMPLETE:
				Toast.makeText(context, "请输入有效的卡号", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_INCOMPLETE:
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		// Submitting needs every field including a code of at least six characters; setting the
		// flag to true sends the reply through the unlock path.
		case CARD_UNLOCK_SUBMIT_BUTTON_ID:
			switch (validateUnlockForm(true)) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_CODE_MISSING:
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				unlockSubmitting = true;
				submitUnlock(unlockSubmitting);
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "卡号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_CARD_INCOMPLETE:
				Toast.makeText(context, "请输入有效的卡号", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_INCOMPLETE:
				Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
				break;
			case INFO_CODE_INCOMPLETE:
				Toast.makeText(context, "验证码不能少于6位", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case CARD_MENU_BACK_BUTTON_ID:
			if (null != menuPage) {
				menuPage = null;
			}
			showPage(loginPage, LOGIN_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// ACTION_DIAL only opens the dialer with the service number filled in; the user still
		// places the call.
		case CARD_MENU_SERVICE_BUTTON_ID:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
			context.startActivity(intent);
			break;
		// Forgot password builds a fresh reset page over the menu.
		case CARD_MENU_FORGET_PWD_BUTTON_ID:
			createResetPage();
			showPage(resetVerifyPage, RESET_PASSWORD_PAGE);
			break;
		// Back from reset always lands on the menu page, never on login, building the menu first
		// when it is absent.
		case CARD_RESET_BACK_BUTTON_ID:
			if (null != resetVerifyPage) {
				resetVerifyPage = null;
			}
			if (null == menuPage) { // 从登录提示（密码过于简单）进入时还没有菜单页
				createMenuPage();
			}
			showPage(menuPage, MENU_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// Sending the reset code checks user, card and phone only; requestResetCode(false) posts
		// with an empty code to the plain URL.
		case CARD_RESET_SEND_CODE_BUTTON_ID:
			switch (validateResetForm()) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				resetProgress.setVisibility(View.VISIBLE);
				resetCodeLayout.setEnabled(false);
				resetHintText.setText("验证码稍后会发送至您手机，请注意接收");
				resetSendCodeButton.setText("正在发送验证码...");
				requestResetCode(false);
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "卡号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		// validateResetForm ignores the code, so its emptiness is checked here before posting with
		// the code to the suffixed URL.
		case CARD_RESET_SUBMIT_BUTTON_ID:
			switch (validateResetForm()) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				if (("").equals(resetCodeField.getText().toString().trim())) {
					Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				} else {
					requestResetCode(true);
				}
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "卡号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		// Back from the agreement returns to login, which fetches a new captcha through showPage.
		case CARD_CHOICE_BACK_BUTTON_ID:
			if (null != choicePage) {
				choicePage = null;
			}
			showPage(loginPage, LOGIN_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// Agreeing opens the identity step, which fetches its own captcha.
		case CARD_CHOICE_NEXT_BUTTON_ID:
			createIdentityPage();
			showPage(identityPage, IDENTITY_VERIFY_PAGE);
			break;
		// Back returns to the agreement page; choicePage is still set because only its own back
		// button clears it.
		case CARD_VERIFY_IDENTITY_BACK_BUTTON_ID:
			if (null != identityPage) {
				identityPage = null;
			}
			showPage(choicePage, CHOICE_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// The identity page only checks that card, phone and captcha are non-empty; length checks
		// apply on the full card page alone.
		case CARD_VERIFY_IDENTITY_NEXT_BUTTON_ID:
			switch (validateCardInfoForm(true)) {
			case INFO_CODE_MISSING:
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				checkPersonInfo(true);
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "卡号后六位不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case CARD_VERIFY_IDENTITY_RESEND_BUTTON_ID:
			identityProgress.setVisibility(View.VISIBLE);
			identityCaptchaImage.setVisibility(View.GONE);
			identityResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		// Back from the full card page goes to the identity page, which fetches a new captcha.
		case CARD_INFO_BACK_BUTTON_ID:
			if (null != cardInfoPage) {
				cardInfoPage = null;
			}
			showPage(identityPage, IDENTITY_VERIFY_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// Full card page: card 15 to 19 characters and phone exactly 11; then
		// checkPersonInfo(false) reads these fields instead of the identity ones.
		case CARD_INFO_NEXT_BUTTON_ID:
			switch (validateCardInfoForm(false)) {
			case INFO_CODE_MISSING:
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				checkPersonInfo(false);
				break;
			case INFO_CARD_MISSING:
				Toast.makeText(context, "信用卡号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_MOBILE_MISSING:
				Toast.makeText(context, "手机号不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_CARD_INCOMPLETE:
				Toast.makeText(context, "信用卡全卡号为15到19位", Toast.LENGTH_LONG)
						.show();
				break;
			case INFO_MOBILE_INCOMPLETE:
				Toast.makeText(context, "手机号不为11位", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		case CARD_INFO_RESEND_BUTTON_ID:
			cardInfoProgress.setVisibility(View.VISIBLE);
			cardInfoCaptchaImage.setVisibility(View.GONE);
			cardInfoResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		case CARD_VERIFY_IDENTITY_CAPTCHA_IMAGE_ID:
			identityProgress.setVisibility(View.VISIBLE);
			identityCaptchaImage.setVisibility(View.GONE);
			identityResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		case CARD_INFO_CAPTCHA_IMAGE_ID:
			cardInfoProgress.setVisibility(View.VISIBLE);
			cardInfoCaptchaImage.setVisibility(View.GONE);
			cardInfoResendButton.setVisibility(View.GONE);
			requestVerifyCode();
			break;
		// Back from account setup returns to the identity page, whichever page led here.
		case CARD_REGISTER_BACK_BUTTON_ID:
			if (null != registerPage) {
				registerPage = null;
			}
			showPage(identityPage, IDENTITY_VERIFY_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		// On success registerAccount posts the chosen name and password together with the account
		// fields saved from the person check.
		case CARD_REGISTER_NEXT_BUTTON_ID:
			switch (validateRegisterForm()) {
			case INFO_USER_MISSING:
				Toast.makeText(context, "用户名不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_PASSWORD_MISSING:
				Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_COMPLETE:
				registerAccount();
				break;
			case INFO_PASSWORD_MISMATCH:
				Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG).show();
				break;
			case INFO_CONFIRM_MISSING:
				Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_LONG).show();
				break;
			case INFO_REG_INPUT_INVALID:
				Toast.makeText(
						context,
						"用户名必须是小于30位的字母或数字的组合，请重新输入。", Toast.LENGTH_LONG)
						.show();
				break;
			case INFO_PASSWORD_VALIDATE_FAILED:
				Toast.makeText(context, "请输入8-16位密码，需字母和数字混合。", Toast.LENGTH_LONG).show();
				break;
			}
			break;
		// The code must be non-empty and at most six characters after trimming; for example
		// 1234567 is rejected, 12345 goes through.
		case CARD_VERIFY_CARD_SUBMIT_BUTTON_ID:
			if ("".equals(verifyCodeField.getText().toString().trim())) {
				Toast.makeText(context, "验证码不能为空", Toast.LENGTH_LONG).show();
			} else if (verifyCodeField.getText().toString().trim().length() > 6) {
				Toast.makeText(context, "验证码格式有误", Toast.LENGTH_LONG).show();
			} else {
				submitVerifyCode(); // 验证验证码
			}
			break;
		// The resend button is disabled and dimmed to alpha 125 of 255 until the reply: a
		// successful one starts the 60 second countdown, a failed one restores it through
		// showSendCodeError.
		case CARD_VERIFY_CARD_RESEND_BUTTON_ID:
			verifyCodeResendButton.setEnabled(false);
			verifyCodeResendButton.getBackground().setAlpha(125);
			requestVerifyCodeCreate();
			break;
		// Leaving asks for confirmation; only the confirm button returns to login, and cancel
		// keeps the page.
		case CARD_NEW_PWD_EXIT_BUTTON_ID:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setMessage("您确定退出？您还未设置新密码，退出将继续使用旧密码");
			builder1.setPositiveButton("退出", new ClearStateClickListener());
			builder1.setNegativeButton("取消", null);
			builder1.create().show();
			DensityUtil.hideKeyboard(context, v);
			break;
		// validateNewPwdForm checks presence, strength, then match; passing calls
		// requestPasswordReset, which reuses the user, card and phone from the reset page.
		case CARD_NEW_PWD_SAVE_BUTTON_ID:
			switch (validateNewPwdForm()) {
			case INFO_COMPLETE:
				requestPasswordReset(); // 修改密码
				break;
			case INFO_PASSWORD_MISMATCH:
				Toast.makeText(context, "两次密码不一致", Toast.LENGTH_LONG).show();
				break;
			case INFO_REG_INPUT_INVALID:
				Toast.makeText(
						context,
						"用户名必须是小于30位的字母或数字的组合，请重新输入。", Toast.LENGTH_LONG)
						.show();
				break;
			case INFO_PASSWORD_VALIDATE_FAILED:
				Toast.makeText(context, "请输入8-16位密码，需字母和数据混合。", Toast.LENGTH_LONG).show();
				break;
			case INFO_PASSWORD_STRONG_FAILED:
				Toast.makeText(context, "密码必须是8到16位的数字与字母组合，请重新输入。", Toast.LENGTH_LONG).show();
				break;
			case INFO_NEW_PWD_MISSING:
				Toast.makeText(context, "请输入新密码", Toast.LENGTH_LONG).show();
				break;
			case INFO_NEW_PWD_CONFIRM:
				Toast.makeText(context, "请再次输入新密码", Toast.LENGTH_LONG).show();
				break;
			}
			DensityUtil.hideKeyboard(context, v);
			break;
		// Shows menuPage as it is, without building it, so that page must already exist.
		case CARD_SHOW_MENU_BUTTON_ID:
			showPage(menuPage, MENU_PAGE);
			DensityUtil.hideKeyboard(context, v);
			break;
		}
	}

	/** 提交重置密码信息：带验证码时校验，否则发送短信 **/
	private void requestResetCode(boolean withCode) {
		// Only the final submit shows a blocking progress dialog; the send-code path uses the
		// page's own progress bar and hint instead.
		if (withCode) {
			progressDialog = ProgressDialog.show(context, "示例机构", "正在提交，请稍候...");
		}

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		requestParams.add(new BasicNameValuePair("txnId", RESET_PASSWORD_FIN_POST_ID));
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		// User, card and phone are stored in fields, not locals, because requestPasswordReset
		// sends them again once the new password is chosen. The card number is kept in encrypted
		// form.
		resetUserName = resetUserField.getText().toString();
		requestParams.add(new BasicNameValuePair("userNm", resetUserName));
		resetCardNo = resetCardNoField.getText().toString();
		resetCardNo = cipher.encrypt(resetCardNo, Constants.desKey);
		requestParams.add(new BasicNameValuePair("cardNo", resetCardNo));
		resetPhone = resetPhoneField.getText().toString();
		requestParams.add(new BasicNameValuePair("mobile", resetPhone));
		// The send-code request still carries checkCode, as an empty string.
		if (withCode) {
			resetCode = resetCodeField.getText().toString();
			requestParams.add(new BasicNameValuePair("checkCode", resetCode));
		} else {
			requestParams.add(new BasicNameValuePair("checkCode", ""));
		}
		// Both calls hit the same endpoint; the ?a=3& suffix on the submit URL lets onResultText
		// tell the two replies apart, since it matches the key against the exact URL string.
		String url = withCode
				? Constants.sessionId + "/" + "AppPrj" + "/" + RESET_PASSWORD_FIN_POST_REQ + "?a=3&"
				: Constants.sessionId + "/" + "AppPrj" + "/" + RESET_PASSWORD_FIN_POST_REQ;
		apiClient.postFormAsync(requestParams, context, url, 0);
	}

	/** 服务端返回 ctrl 为 06 时弹出重试提示，并返回 true **/
	private boolean handleControlError(String text, Context context) {
		// Returns true only when the reply parses and carries ctrl 06, after showing a retry
		// dialog with ctrlDesc or a fallback message. Otherwise it returns false and the caller
		// goes on with its own handling. A parseable reply is left loaded in cq either way.
		boolean handled;
		if (!cq.load(text)) {
			handled = false;
		} else if (cq.queryFirstText("ctrl") != null) {
			String ctrl = cq.queryFirstText("ctrl");
			String ctrlDesc = cq.queryFirstText("ctrlDesc");
			// An empty or missing ctrlDesc falls back to a generic retry message.
			if ("06".equals(ctrl)) {
				showRetryDialog(ctrlDesc == null || "".equals(ctrlDesc) ? "操作失败，请稍后再试!" : ctrlDesc);
				handled = true;
			} else {
				handled = false;
			}
		} else {
			handled = false;
		}
		return handled;
	}

	/** 提交用户解锁信息 **/
	private void submitUnlock(boolean isUnlockSubmitting) {
		// Only the final unlock shows a progress dialog; the send path updates the page's own
		// spinner and hint before this call.
		if (isUnlockSubmitting) {
			progressDialog = ProgressDialog.show(context, "示例机构", "正在解锁,请稍等...");
		}

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		requestParams.add(new BasicNameValuePair("txnId", UNLOCK_PASSWORD_FIN_ID));
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		String unlockUser = unlockUserField.getText().toString().trim();
		requestParams.add(new BasicNameValuePair("userNm", unlockUser));
		String unlockCardNo = unlockCardNoField.getText().toString().trim();
		unlockCardNo = cipher.encrypt(unlockCardNo, Constants.desKey);
		requestParams.add(new BasicNameValuePair("cardNo", unlockCardNo));
		String unlockMobile = unlockPhoneField.getText().toString().trim();
		requestParams.add(new BasicNameValuePair("mobile", unlockMobile));
		// Both variants post the same fields to the same URL; only checkCode differs, empty when
		// sending the SMS and the typed code when unlocking.
		if (!isUnlockSubmitting) {
			// 发送短信
			requestParams.add(new BasicNameValuePair("checkCode", ""));
		} else {
			// 用户解锁
			String unlockCode = unlockCodeField.getText().toString().trim();
			requestParams.add(new BasicNameValuePair("checkCode", unlockCode));
		}
		String url = Constants.sessionId + "/" + "AppPrj" + "/" + UNLOCK_PASSWORD_FIN_REQ;
		apiClient.postFormAsync(requestParams, context, url, 0);
	}

	/**
	 * Offers retry and cancel; retry asks keyManager for the key again, so it assumes
	 * initKeyManager has run.
	 */
	private void showRetryDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("重试", new InitHelperClickListener());
		builder.setNegativeButton("取消", new ReleaseClickListener());
		builder.create().show();
	}

	/**
	 * Retry path: requests the DES key again with the same false argument used by initKeyManager;
	 * the keyMng branch of onResultText is where this flow handles key replies.
	 */
	private class InitHelperClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			keyManager.requestDesKey(false);
		}
	}

	/**
	 * Cancel only closes the retry prompt.
	 */
	private class ReleaseClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Posts the person check from either registration page; the chosen page's card and phone go
	 * into cardNo and phoneNo, which registerAccount sends later and the reply handler uses to
	 * prefill the user name.
	 */
	private void checkPersonInfo(boolean fromIdentityPage) {
		progressDialog = ProgressDialog.show(context, "请稍等", "正在进行身份校验...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		// true reads the identity page, false the full card page; the captcha goes out as
		// verfiCode in both cases.
		if (fromIdentityPage) {
			cardNo = identityCardNoField.getText().toString().trim();
			phoneNo = identityPhoneField.getText().toString().trim();

			requestParams.add(new BasicNameValuePair("verfiCode", identityCodeField.getText().toString().trim()));

		} else {
			cardNo = cardInfoCardNoField.getText().toString().trim();
			phoneNo = cardInfoPhoneField.getText().toString().trim();

			requestParams.add(new BasicNameValuePair("verfiCode", cardInfoCodeField.getText().toString().trim()));
		}

		// Only the encrypted card number travels; cardNo keeps the plain value.
		String inCardNo = cipher.encrypt(cardNo, Constants.desKey);
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", REGISTER_CHECK_INFO_FIN_ID));
		requestParams.add(new BasicNameValuePair("phoneNo", phoneNo));
		requestParams.add(new BasicNameValuePair("inCardNo", inCardNo));

		apiClient.postFormAsync(requestParams, context,
				Constants.sessionId + "/" + "AppPrj" + "/" + REGISTER_CHECK_INFO_FIN_REQ,
				0);
	}

	/** 注册账号 **/
	private void registerAccount() {
		// Registers the account from the name and password on the account page plus values
		// captured earlier: phone and card from checkPersonInfo, issuer card and account fields
		// from the check reply.
		progressDialog = ProgressDialog.show(context, "请稍等", "账户注册中...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		registerUserName = registerUserField.getText().toString().trim();
		// userName switches to the new account name here, so the SMS code create and check
		// requests that follow use it.
		userName = registerUserName;
		String password = cipher.encrypt(registerPasswordField.getText().toString().trim(),
				Constants.desKey);
		String inCardNo = cipher.encrypt(cardNo, Constants.desKey);
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", USER_REGISTER_FIN_ID));
		requestParams.add(new BasicNameValuePair("userNm", registerUserName)); // 用户名
		requestParams.add(new BasicNameValuePair("userPsw", password)); // 密码
		requestParams.add(new BasicNameValuePair("phoneNo", phoneNo)); // 手机号
		requestParams.add(new BasicNameValuePair("inCardNo", inCardNo)); // 卡号 密文
		// These values are whatever the last successful person check reply stored.
		requestParams.add(new BasicNameValuePair("issuCardNo", issuerCardNo)); // 发卡机构卡号
		requestParams.add(new BasicNameValuePair("certType", certType)); // 证件类型
		requestParams.add(new BasicNameValuePair("certId", certId)); // 证件号
		requestParams.add(new BasicNameValuePair("actId", actId)); // 账户号
		requestParams.add(new BasicNameValuePair("actType", actType)); // 账户类型
		requestParams.add(new BasicNameValuePair("ccyCode1", ccyCode1));
		requestParams.add(new BasicNameValuePair("ccyCode2", ccyCode2));

		apiClient.postFormAsync(requestParams, context,
				Constants.sessionId + "/" + "AppPrj" + "/" + USER_REGISTER_FIN_REQ,
				0);
	}

	/** 提交验证码 **/
	private void submitVerifyCode() {
		// Checks the SMS code for userName; the code is sent encrypted as veriCde with the fixed
		// cdeType 01.
		progressDialog = ProgressDialog.show(context, "请稍等", "注册码生成中...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		// Trimmed before sending; onClick has already rejected empty codes and codes longer than
		// six characters.
		verifyCode = verifyCodeField.getText().toString().trim();
		String encryptString = cipher.encrypt(verifyCode, Constants.desKey);

		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", REGISTER_VERTYCODE_FIN_ID));
		requestParams.add(new BasicNameValuePair("userNm", userName));
		requestParams.add(new BasicNameValuePair("cdeType", "01"));
		requestParams.add(new BasicNameValuePair("veriCde", encryptString));

		apiClient.postFormAsync(requestParams, context,
				Constants.sessionId + "/" + "AppPrj" + "/"
						+ REGISTER_VERTYCODE_FIN_REQ,
				0);
	}

	/** 重新生成验证码 **/
	private void requestVerifyCodeCreate() {
		// Asks the server to send a new SMS code for userName with the same cdeType as the check
		// and an empty cardNo.
		progressDialog = ProgressDialog.show(context, "请稍等", "正在获取数据...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", REGISTER_VERYCODE_CREATE_FIN_ID));
		requestParams.add(new BasicNameValuePair("userNm", userName));
		requestParams.add(new BasicNameValuePair("cdeType", "01"));
		requestParams.add(new BasicNameValuePair("cardNo", ""));

		apiClient.postFormAsync(requestParams, context,
						Constants.sessionId + "/" + "AppPrj" + "/"
								+ REGISTER_VERYCODE_CREATE_FIN_REQ,
						0);
	}

	/** 重置密码 修改密码 **/
	private void requestPasswordReset() {
		// Sets the new password for the account captured by requestResetCode; only the new
		// password field is read, since validateNewPwdForm already compared it with the confirm
		// field.
		progressDialog = ProgressDialog.show(context, "请稍等", "密码修改中...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		requestParams.add(new BasicNameValuePair("txnId", RESET_PASSWORD_FIN_ID));
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		// Reused from the reset page, not re-read, because that page has been replaced by the new
		// password page.
		requestParams.add(new BasicNameValuePair("userNm", resetUserName));
		requestParams.add(new BasicNameValuePair("cardNo", resetCardNo)); // 发送验证码时已加密
		requestParams.add(new BasicNameValuePair("mobile", resetPhone));
		String password = newPwdField.getText().toString().trim();
		String passwordDesString = cipher.encrypt(password, Constants.desKey);
		requestParams.add(new BasicNameValuePair("newPwd", passwordDesString));

		apiClient.postFormAsync(requestParams, context,
						Constants.sessionId + "/" + "AppPrj" + "/"
								+ RESET_PASSWORD_FIN_REQ,
						0);
	}

	/**
	 * Fetches a captcha image without a progress dialog; the reply is placed on whichever of the
	 * login, identity or full card page currentView names. Location and device token are sent as
	 * empty strings.
	 */
	private void requestVerifyCode() {
		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", REQUIRE_VERIFICATION_CODE_FIN_ID));
		requestParams.add(new BasicNameValuePair("lon", ""));
		requestParams.add(new BasicNameValuePair("lat", ""));
		requestParams.add(new BasicNameValuePair("city", ""));
		requestParams.add(new BasicNameValuePair("deviceToken", ""));

		apiClient
				.postFormAsync(
						requestParams,
						context,
						Constants.sessionId + "/" + "AppPrj" + "/"
								+ REQUIRE_VERIFICATION_CODE_FIN_REQ,
						0);
	}

	/**
	 * Posts the login form. userName is set from the field before the reply, so the card list
	 * request and the saved preference use the trimmed name typed here.
	 */
	private void login() {
		// Uses loginProgressDialog so the spinner stays across the login reply and the card list
		// request that follows it.
		loginProgressDialog = ProgressDialog.show(context, "请稍等", "登录中...");

		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}

		userName = loginUserField.getText().toString().trim();
		String password = loginPasswordField.getText().toString().trim();

		requestParams.add(new BasicNameValuePair("txnId", LOGIN_FIN_ID));
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("userNm", userName));
		password = cipher.encrypt(password, Constants.desKey);
		requestParams.add(new BasicNameValuePair("userPsw", password));
		requestParams.add(new BasicNameValuePair("verfiCode", loginCaptchaField.getText().toString().trim()));

		// The path is written out in full here and matched with the same literal in onResultText.
		apiClient.postFormAsync(requestParams, context, Constants.sessionId
				+ "/AppPrj/usrLogin.do", 0);

	}

	/**
	 * Replies without text are not acted on; every request here is handled in onResultText.
	 */
	@Override
	public void onResult(Integer statusCode, String id) {

	}

	@Override
	public void onResultBytes(Integer statusCode, String id, byte[] data) {

	}

	/**
	 * Chosen from the card-not-found prompt of the person check: opens the full card page to enter
	 * the whole number.
	 */
	class ConfirmRegisterClickListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			createCardInfoPage();
			showPage(cardInfoPage, CARD_INFO_PAGE);
		}
	}

	/**
	 * Declining only closes the prompt and leaves the identity page as it is.
	 */
	class IgnoreRegisterClickListener implements
			DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	// 验证码发送失败时恢复对应页面的状态并提示
	private void showSendCodeError(int page, String message) {
		// Restores the send-code controls of the named page after a failed send. Unlock and reset
		// also show a prompt with message, or a default text when message is null or empty; the
		// SMS code page only re-enables its resend button and ignores message.
		switch (page) {
		case UNLOCK_PAGE:
			unlockProgress.setVisibility(View.GONE);
			unlockSendCodeButton.setText("再次获取验证码");
			unlockCodeLayout.setEnabled(true);
			unlockHintText.setText("验证码发送失败，请稍后再试");
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示");
			if (TextUtils.isEmpty(message)) {
				builder.setMessage("发送失败，请重新获取。");
			} else {
				builder.setMessage(message);
			}
			builder.setPositiveButton("好的", new CancelClickListener());
			builder.show();
			break;
		case RESET_PASSWORD_PAGE:
			resetProgress.setVisibility(View.GONE);
			resetSendCodeButton.setText("再次获取验证码");
			resetCodeLayout.setEnabled(true);
			resetHintText.setText("验证码发送失败，请稍后再试");
			AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
			builder3.setTitle("提示");
			if (TextUtils.isEmpty(message)) {
				builder3.setMessage("发送失败，请重新获取。");
			} else {
				builder3.setMessage(message);
			}
			builder3.setPositiveButton("好的", new DismissClickListener());
			builder3.show();
			break;
		// Alpha 255 undoes the 125 dimming set when resend was pressed.
		case VERIFYCODE_PAGE:
			verifyCodeResendButton.setText("获取验证码");
			verifyCodeResendButton.setEnabled(true);
			verifyCodeResendButton.getBackground().setAlpha(255); // 0到255透明度
			break;
		}
	}

	/**
	 * The single way pages change: it records the page, tags it with its flag, fetches a captcha
	 * for pages that show one, then sets it as the dialog content.
	 */
	private void showPage(View nextPage, int flag) {
		currentView = nextPage;
		// The flag replaces the page view's own id; page flags 0 to 9 overlap none of the widget
		// ids below, so onClick is not confused.
		currentView.setId(flag);
		// Only the login, identity and full card pages request a captcha; currentView is set
		// first, so the captcha reply handler finds this page by its flag.
		switch (flag) {
		case LOGIN_PAGE:
		case IDENTITY_VERIFY_PAGE:
		case CARD_INFO_PAGE:
			requestVerifyCode();
			break;
		}
		dialog.setContentView(nextPage);
		// The layout is applied again after each content change so every page fills the screen.
		dialogWindow.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}

	// 页面标记
	final static int LOGIN_PAGE = 0;
	/**
	 * Page flags, stored as the shown page's view id and compared by reply handlers, timers and
	 * showSendCodeError.
	 */
	final static int UNLOCK_PAGE = 1;
	final static int MENU_PAGE = 2;
	final static int RESET_PASSWORD_PAGE = 3;
	final static int CHOICE_PAGE = 4;
	final static int IDENTITY_VERIFY_PAGE = 5;
	final static int REGISTER_PAGE = 6;
	final static int VERIFYCODE_PAGE = 7;
	final static int CARD_INFO_PAGE = 8;
	final static int NEW_PWD_PAGE = 9;

	// 输入框的id
	final static int CARD_LOGIN_USER_FIELD_ID = 13001;
	/**
	 * Widget ids looked up with findViewById on the page views, so each must match the id the page
	 * class gives that widget; onClick switches on the button ids.
	 */
	final static int CARD_LOGIN_PASSWORD_FIELD_ID = 13002;
	final static int CARD_LOGIN_CAPTCHA_FIELD_ID = 13003;
	final static int CARD_VERIFY_IDENTITY_CARD_NO_FIELD_ID = 63001;
	final static int CARD_VERIFY_IDENTITY_PHONE_FIELD_ID = 63002;
	final static int CARD_VERIFY_IDENTITY_CAPTCHA_FIELD_ID = 63003;
	final static int CARD_REGISTER_USER_FIELD_ID = 73001; // 用户名框
	final static int CARD_REGISTER_PASSWORD_FIELD_ID = 73002; // 密码框
	final static int CARD_REGISTER_CONFIRM_FIELD_ID = 73003; // 确认密码框
	final static int CARD_VERIFY_CARD_VERIFY_CODE_FIELD_ID = 83001; // 验证码框
	final static int CARD_INFO_CARD_NO_FIELD_ID = 63101;
	final static int CARD_INFO_PHONE_FIELD_ID = 63102;
	final static int CARD_INFO_CAPTCHA_FIELD_ID = 63103; // 验证码框
	final static int CARD_NEW_PWD_PASSWORD_FIELD_ID = 93002;
	final static int CARD_NEW_PWD_CONFIRM_FIELD_ID = 93003;

	// 图片的id
	final static int CARD_LOGIN_CAPTCHA_IMAGE_ID = 14001; // 验证码图片
	final static int CARD_VERIFY_IDENTITY_CAPTCHA_IMAGE_ID = 64001; // 验证码图片
	final static int CARD_INFO_CAPTCHA_IMAGE_ID = 64101;

	// 按键的id
	final static int CARD_LOGIN_CLOSE_BUTTON_ID = 12001; // 关闭
	final static int CARD_LOGIN_SUBMIT_BUTTON_ID = 12002; // 登陆
	final static int CARD_LOGIN_CHOICE_BUTTON_ID = 12003; // 去注册
	final static int CARD_LOGIN_MENU_ICON_ID = 12004; // 菜单
	final static int CARD_LOGIN_UNLOCK_BUTTON_ID = 12005; // 去解锁
	final static int CARD_LOGIN_RESEND_BUTTON_ID = 12006; // 重新获取验证码图片
	final static int CARD_MENU_BACK_BUTTON_ID = 32001; // 登陆界面
	final static int CARD_MENU_SERVICE_BUTTON_ID = 32002; // 客服电话
	final static int CARD_MENU_FORGET_PWD_BUTTON_ID = 32003; // 去重置密码页面

	final static int CARD_UNLOCK_BACK_BUTTON_ID = 22001; // 返回到登录界面
	final static int CARD_UNLOCK_SEND_CODE_BUTTON_ID = 22002; // 发送验证码
	final static int CARD_UNLOCK_SUBMIT_BUTTON_ID = 22003; // 用户解锁
	/**
	 * Layouts, hint texts and progress bars are mixed in with the button ids; they are looked up
	 * but get no click listener here.
	 */
	final static int CARD_UNLOCK_CODE_LAYOUT = 20007;
	final static int CARD_UNLOCK_HINT_TEXT_ID = 21006;
	final static int CARD_RESET_SUBMIT_BUTTON_ID = 42003;
	final static int CARD_RESET_BACK_BUTTON_ID = 42001;
	final static int CARD_RESET_SEND_CODE_BUTTON_ID = 42002;
	final static int CARD_CHOICE_BACK_BUTTON_ID = 52001;
	final static int CARD_CHOICE_NEXT_BUTTON_ID = 52002;
	final static int CARD_VERIFY_IDENTITY_BACK_BUTTON_ID = 62001;
	final static int CARD_VERIFY_IDENTITY_NEXT_BUTTON_ID = 62002;
	final static int CARD_VERIFY_CARD_SUBMIT_BUTTON_ID = 82002;
	final static int CARD_VERIFY_CARD_RESEND_BUTTON_ID = 82009;
	final static int CARD_REGISTER_NEXT_BUTTON_ID = 72002;
	final static int CARD_REGISTER_BACK_BUTTON_ID = 72001;
	final static int CARD_INFO_NEXT_BUTTON_ID = 62102;
	final static int CARD_INFO_BACK_BUTTON_ID = 62101;
	final static int CARD_INFO_RESEND_BUTTON_ID = 62106;
	final static int CARD_VERIFY_IDENTITY_RESEND_BUTTON_ID = 62006;
	final static int CARD_NEW_PWD_EXIT_BUTTON_ID = 92001;
	final static int CARD_NEW_PWD_SAVE_BUTTON_ID = 92002;
	final static int CARD_SHOW_MENU_BUTTON_ID = 102001;

	final static int CARD_RESET_CODE_FIELD_ID = 43004;
	final static int CARD_RESET_USER_FIELD_ID = 43001;

	final static int CARD_RESET_PHONE_FIELD_ID = 43003;
	final static int CARD_RESET_CARD_NO_FIELD_ID = 43002;
	final static int CARD_RESET_HINT_TEXT_ID = 41006;
	final static int CARD_RESET_CODE_LAYOUT = 53006;
	final static int CARD_RESET_PROGRESS = 53004;
	final static int CARD_UNLOCK_PHONE_FIELD_ID = 23003;
	final static int CARD_UNLOCK_CARD_NO_FIELD_ID = 23002;
	final static int CARD_UNLOCK_USER_FIELD_ID = 23001;
	final static int CARD_UNLOCK_CODE_FIELD_ID = 23004;
	final static int CARD_UNLOCK_PROGRESS = 23005;
	final static int CARD_LOGIN_CAPTCHA_PROGRESS_ID = 15001;
	final static int CARD_VERIFY_IDENTITY_CAPTCHA_PROGRESS_ID = 65001;
	final static int CARD_INFO_CAPTCHA_PROGRESS_ID = 65101;

	// 协议页面
	Button choiceBackButton;
	/**
	 * Widget fields are reassigned by each create method, so they point to the widgets of the page
	 * built most recently.
	 */
	private Button choiceNextButton;
	// 验证身份界面
	Button identityBackButton;
	private Button identityNextButton;
	private Button identityResendButton;
	private EditText identityCardNoField;
	private EditText identityPhoneField;
	private EditText identityCodeField;
	private ImageView identityCaptchaImage;
	private ProgressBar identityProgress;
	// 卡信息界面
	Button cardInfoBackButton;
	private Button cardInfoNextButton;
	private Button cardInfoResendButton;
	private EditText cardInfoCardNoField;
	private EditText cardInfoPhoneField;
	private EditText cardInfoCodeField;
	private ImageView cardInfoCaptchaImage;
	private ProgressBar cardInfoProgress;

	// 注册页面
	private Button registerNextButton;
	Button registerBackButton;
	private EditText registerUserField;
	private EditText registerPasswordField;
	private EditText registerConfirmField;

	// 验证码页面
	private Button verifyCodeSubmitButton;
	Button verifyCodeResendButton;
	private EditText verifyCodeField;

	// 设置新密码界面
	Button newPwdExitButton;
	private Button newPwdSaveButton;
	private EditText newPwdField;
	private EditText newPwdConfirmField;

	// 重置密码界面
	Button resetBackButton;
	private Button resetSubmitButton;
	RelativeLayout resetCodeLayout;
	private EditText resetUserField;
	private EditText resetCardNoField;
	private EditText resetCodeField;
	private EditText resetPhoneField;
	private TextView resetHintText;
	private ProgressBar resetProgress;
	Button resetSendCodeButton;

	// 登陆界面的菜单界面
	Button menuBackButton;
	private Button menuServiceButton;
	private Button menuResetPwdButton;

	// 解锁
	Button unlockBackButton;
	private Button unlockSubmitButton;
	private EditText unlockUserField;
	Button unlockSendCodeButton;
	private EditText unlockCardNoField;
	private EditText unlockPhoneField;
	private EditText unlockCodeField;
	private RelativeLayout unlockCodeLayout;
	private TextView unlockHintText;
	private ProgressBar unlockProgress;

	// 登陆界面
	private Button loginSubmitButton;
	Button loginCloseButton;
	private Button loginMenuButton;
	private Button loginChoiceButton;
	private Button loginUnlockButton;
	private Button loginResendButton;
	private EditText loginUserField;
	private EditText loginPasswordField;
	private EditText loginCaptchaField;
	private ImageView loginCaptchaImage;
	private ProgressBar loginProgress;

	/**
	 * Each request pairs a path segment, appended to Constants.sessionId and AppPrj, with an id
	 * sent as the txnId parameter. The full path also serves as the reply key that onResultText
	 * matches.
	 */
	private static final String REGISTER_CHECK_INFO_FIN_REQ = "regPersonChk.do";
	private static final String REGISTER_CHECK_INFO_FIN_ID = "1USR020001";
	private static final String REGISTER_VERTYCODE_FIN_REQ = "veriCdeChk.do";
	private static final String REGISTER_VERTYCODE_FIN_ID = "1USR020004";
	private static final String REQUIRE_VERIFICATION_CODE_FIN_REQ = "verfiCodeReq.do";
	private static final String REQUIRE_VERIFICATION_CODE_FIN_ID = "1USR020012";
	private static final String LOGIN_FIN_ID = "1USR020005";
	private static final String RESET_PASSWORD_FIN_REQ = "resetPwd.do";
	private static final String RESET_PASSWORD_FIN_ID = "1FIN040003";
	private static final String REGISTER_VERYCODE_CREATE_FIN_REQ = "veriCdeCreate.do";
	private static final String REGISTER_VERYCODE_CREATE_FIN_ID = "1USR020003";
	private static final String USER_REGISTER_FIN_ID = "1USR020002";
	private static final String USER_REGISTER_FIN_REQ = "regUserChk.do";
	private static final String UNLOCK_PASSWORD_FIN_REQ = "unlockPwd.do";
	private static final String UNLOCK_PASSWORD_FIN_ID = "1FIN040005";
	private static final String RESET_PASSWORD_FIN_POST_REQ = "preResetPwd.do";
	private static final String RESET_PASSWORD_FIN_POST_ID = "1FIN040002";
	private static final String LOGOUT_FIN_REQ = "usrLogout.do";
	private static final String LOGOUT_FIN_ID = "1USR020008";
	private static final String CREDIT_CARD_LIST_FIN_REQ = "creditCardList.do";
	private static final String CREDIT_CARD_LIST_FIN_ID = "1FIN010002";

	/*************************************** 验证 *********************************/

	static final int INFO_COMPLETE = 4;

	/**
	 * Validator results; each validator returns its first failing check as one of these codes, and
	 * onClick maps each to a toast.
	 */
	static final int INFO_USER_MISSING = 0;
	static final int INFO_PASSWORD_MISSING = 1;
	static final int INFO_CODE_MISSING = 3;
	static final int INFO_CARD_MISSING = 5;
	static final int INFO_MOBILE_MISSING = 6;
	static final int INFO_PASSWORD_MISMATCH = 7;
	static final int INFO_CONFIRM_MISSING = 8;
	static final int INFO_REG_INPUT_INVALID = 9;
	static final int INFO_PASSWORD_VALIDATE_FAILED = 10;
	static final int INFO_PASSWORD_STRONG_FAILED = 11;
	static final int INFO_NEW_PWD_MISSING = 12;
	static final int INFO_NEW_PWD_CONFIRM = 13;
	static final int INFO_CARD_INCOMPLETE = 14;
	static final int INFO_MOBILE_INCOMPLETE = 15;
	static final int INFO_CODE_INCOMPLETE = 16;

	// 密码校验返回值
	static final int PASSWORD_ERROR_TYPE_LOW = -1;
	/**
	 * Values from PasswordChecker.validate that count as failure; any other value passes.
	 */
	static final int PASSWORD_ERROR_TYPE_HIGH = -2;

	/**
	 * Checks that user, password and captcha are filled after trimming, so a field of spaces
	 * counts as empty.
	 */
	private int validateLoginForm() {
		if ("".equals(loginUserField.getText().toString().trim())) {
			return INFO_USER_MISSING;
		}
		if ("".equals(loginPasswordField.getText().toString().trim())) {
			return INFO_PASSWORD_MISSING;
		}
		if ("".equals(loginCaptchaField.getText().toString().trim())) {
			return INFO_CODE_MISSING;
		}
		return INFO_COMPLETE;
	}

	/**
	 * Identity page: card, phone and captcha must be non-empty. Full card page: also card length
	 * 15 to 19 and phone length exactly 11, checked in the order card, card length, phone, phone
	 * length, captcha.
	 */
	private int validateCardInfoForm(boolean fromIdentityPage) {
		if (fromIdentityPage) {
			if ("".equals(identityCardNoField.getText().toString().trim())) {
				return INFO_CARD_MISSING;
			}
			if ("".equals(identityPhoneField.getText().toString().trim())) {
				return INFO_MOBILE_MISSING;
			}
			if ("".equals(identityCodeField.getText().toString().trim())) {
				return INFO_CODE_MISSING;
			}
		} else {
			if ("".equals(cardInfoCardNoField.getText().toString().trim())) {
				return INFO_CARD_MISSING;
			}
			// Example: a 14-character number returns INFO_CARD_INCOMPLETE, 16 passes, and 20 fails
			// again.
			if (cardInfoCardNoField.getText().toString().trim().length() < 15
					|| cardInfoCardNoField.getText().toString().trim().length() > 19) {
				return INFO_CARD_INCOMPLETE;
			}
			if ("".equals(cardInfoPhoneField.getText().toString().trim())) {
				return INFO_MOBILE_MISSING;
			}
			if (cardInfoPhoneField.getText().toString().trim().length() != 11) {
				return INFO_MOBILE_INCOMPLETE;
			}
			if ("".equals(cardInfoCodeField.getText().toString().trim())) {
				return INFO_CODE_MISSING; // 验证码不能为空
			}
		}
		return INFO_COMPLETE;
	}

	/**
	 * Checks user, card, card length 15 to 19 and phone in that order; the code checks run only
	 * when needCode is true. Phone length is not checked here, so this method never returns
	 * INFO_MOBILE_INCOMPLETE.
	 */
	private int validateUnlockForm(boolean needCode) {
		String inputcardNo = unlockCardNoField.getText().toString().trim();
		String userName = unlockUserField.getText().toString().trim();
		String userMobile = unlockPhoneField.getText().toString().trim();
		String userCode = unlockCodeField.getText().toString().trim();
		if ("".equals(userName)) {
			return INFO_USER_MISSING;
		}
		if ("".equals(inputcardNo)) {
			return INFO_CARD_MISSING;
		}
		if (inputcardNo.length() < 15 || inputcardNo.length() > 19) {
			return INFO_CARD_INCOMPLETE;
		}
		if ("".equals(userMobile)) {
			return INFO_MOBILE_MISSING;
		}
		// With needCode true, an empty code gives INFO_CODE_MISSING and, for example, a
		// five-character code gives INFO_CODE_INCOMPLETE.
		if (needCode) {
			if ("".equals(userCode)) {
				return INFO_CODE_MISSING; // 验证码不能为空
			}
			if (userCode.length() < 6) {
				return INFO_CODE_INCOMPLETE; // 验证码不能少于6位
			}
		}
		return INFO_COMPLETE;
	}

	/**
	 * Order: name present, name pattern, password present, password strength, confirm present,
	 * match. Only the first failure is reported.
	 */
	private int validateRegisterForm() {
		if ("".equals(registerUserField.getText().toString().trim())) {
			return INFO_USER_MISSING; // 用户为空
		}
		// Accepts 1 to 29 ASCII letters or digits; user_1 or a 30-character name returns
		// INFO_REG_INPUT_INVALID.
		if (!Pattern.matches("^[a-zA-Z0-9]{1,29}$", registerUserField.getText()
				.toString().trim())) {
			return INFO_REG_INPUT_INVALID; // 非法字符
		}
		if ("".equals(registerPasswordField.getText().toString().trim())) {
			return INFO_PASSWORD_MISSING;
		}
		int state = passwordValidator.validate(registerPasswordField.getText()
				.toString().trim());
		// Both checker failures map to the same result here, unlike validateNewPwdForm, which
		// reports them separately.
		if (PASSWORD_ERROR_TYPE_LOW == state
				|| PASSWORD_ERROR_TYPE_HIGH == state) {
			return INFO_PASSWORD_VALIDATE_FAILED;
		}
		if ("".equals(registerConfirmField.getText().toString().trim())) {
			return INFO_CONFIRM_MISSING;
		}
		if (!registerPasswordField.getText().toString().trim()
				.equals(registerConfirmField.getText().toString().trim())) {
			return INFO_PASSWORD_MISMATCH;
		}
		return INFO_COMPLETE;
	}

	/**
	 * Only presence of user, card and phone is checked; card and phone lengths and the code are
	 * not.
	 */
	private int validateResetForm() {
		if ("".equals(resetUserField.getText().toString().trim())) {
			return INFO_USER_MISSING;
		}
		if ("".equals(resetCardNoField.getText().toString().trim())) {
			return INFO_CARD_MISSING;
		}
		if ("".equals(resetPhoneField.getText().toString().trim())) {
			return INFO_MOBILE_MISSING;
		}
		return INFO_COMPLETE;
	}

	/**
	 * Both fields are checked for presence before strength and match, so an empty confirm field is
	 * reported ahead of a weak password.
	 */
	private int validateNewPwdForm() {
		if ("".equals(newPwdField.getText().toString().trim())) {
			return INFO_NEW_PWD_MISSING;
		}
		if ("".equals(newPwdConfirmField.getText().toString().trim())) {
			return INFO_NEW_PWD_CONFIRM;
		}
		int state = passwordValidator.validate(newPwdField.getText()
				.toString().trim());
		// LOW gives INFO_PASSWORD_VALIDATE_FAILED and HIGH gives INFO_PASSWORD_STRONG_FAILED;
		// onClick shows a different text for each.
		if (PASSWORD_ERROR_TYPE_LOW == state) {
			return INFO_PASSWORD_VALIDATE_FAILED;
		}
		if (PASSWORD_ERROR_TYPE_HIGH == state) {
			return INFO_PASSWORD_STRONG_FAILED;
		}
		if (!newPwdField.getText().toString().trim()
				.equals(newPwdConfirmField.getText().toString().trim())) {
			return INFO_PASSWORD_MISMATCH;
		}
		return INFO_COMPLETE;
	}

	/**
	 * Countdown for the SMS code page resend button; created with 60000 ms and a 1000 ms interval
	 * after a successful code create.
	 */
	class LabelCountDownTimer extends CountDownTimer {

		public LabelCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			// Integer division shows whole seconds: 59600 ms remaining shows 59.
			verifyCodeResendButton.setText(l / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Restores the button only if the SMS code page is still shown; otherwise the button
			// on that older view stays disabled.
			if (currentView.getId() == VERIFYCODE_PAGE) {
				verifyCodeResendButton.setText("获取验证码");
				verifyCodeResendButton.setEnabled(true);
				verifyCodeResendButton.getBackground().setAlpha(255); // 0到255透明度
			}
		}
	}

	/**
	 * Countdown for the reset page send button, started after the reset code is sent.
	 */
	class ButtonCountDownTimer extends CountDownTimer {

		public ButtonCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			resetSendCodeButton.setText(l / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Ends the wait only when the reset page is still current: hides the spinner, resets
			// the hint and re-enables the send button and code layout.
			if (currentView.getId() == RESET_PASSWORD_PAGE) {
				resetProgress.setVisibility(View.GONE);
				resetHintText.setText("验证码稍后会发送至您手机，请注意接收");
				resetSendCodeButton.setText("重新获取验证码");
				resetSendCodeButton.setEnabled(true);
				resetCodeLayout.setEnabled(true);
			}
		}
	}

	/**
	 * Countdown for the unlock page send button, started after the unlock code is sent.
	 */
	class ResendCountDownTimer extends CountDownTimer {

		public ResendCountDownTimer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long l) {
			unlockSendCodeButton.setText(l / 1000 + "秒");
		}

		@Override
		public void onFinish() {
			// Same restore as the reset timer but for the unlock widgets; the send click only
			// disables the code layout, so that is what is re-enabled.
			if (currentView.getId() == UNLOCK_PAGE) {
				unlockProgress.setVisibility(View.GONE);
				unlockHintText.setText("验证码稍后会发送至您手机，请注意接收");
				unlockSendCodeButton.setText("重新获取验证码");
				unlockCodeLayout.setEnabled(true);
			}
		}
	}

	/**
	 * Central reply handler. The key is compared in turn with keyMng and with each request URL,
	 * and the first match handles the reply. Status 0 means a reply arrived, -1 and -2 get the
	 * load failure and timeout texts, and in most branches -3 shows nothing.
	 */
	@Override
	public void onResultText(Integer statusCode, String key, String text) {
		// Every reply closes the generic progress dialog first, whichever request opened it.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Key setup reply: status 100 tells the host the key is ready; any other status offers a
		// retry.
		if (key.equals("keyMng")) {
			if (statusCode == 100) {
				keyListener.onKeyReady();
			} else {
				showRetryDialog("初始化失败，是否重试？");
			}
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/"
				+ REQUIRE_VERIFICATION_CODE_FIN_REQ).equals(key)) {

			// Captcha reply. A ctrl 06 reply is handled by the retry dialog and stops here;
			// otherwise the reply goes to the page named by currentView.
			if (statusCode == 0) {
				if (!TextUtils.isEmpty(text)) {
					if (handleControlError(text, context))
						return;
					cq.load(text);
					if (currentView.getId() == LOGIN_PAGE) {
						String stat = cq.queryFirstText("stat");
						if ("00".equals(stat)) {
							String url = cq.queryFirstText("url");
							// The url field carries the image as Base64 text, decoded to bytes and
							// then to a bitmap.
							byte[] byteArray = Base64Helper.loadBytes(url, 0);
							Bitmap bitmap = BitmapFactory
									.decodeByteArray(byteArray, 0, byteArray.length);
							loginProgress.setVisibility(View.GONE);
							loginCaptchaImage.setImageBitmap(bitmap);
							loginCaptchaImage.setVisibility(View.VISIBLE);
							loginResendButton.setVisibility(View.GONE);
						} else {
							loginProgress.setVisibility(View.GONE);
							loginCaptchaImage.setVisibility(View.GONE);
							loginResendButton.setVisibility(View.VISIBLE);
						}
						return;
					}

					if (currentView.getId() == IDENTITY_VERIFY_PAGE) {
						String stat = cq.queryFirstText("stat");
						if ("00".equals(stat)) {
							String url = cq.queryFirstText("url");
							byte[] byteArray = Base64Helper.loadBytes(url, 0);
							Bitmap bitmap = BitmapFactory
									.decodeByteArray(byteArray, 0, byteArray.length);
							identityProgress.setVisibility(View.GONE);
							identityCaptchaImage.setImageBitmap(bitmap);
							identityCaptchaImage.setVisibility(View.VISIBLE);
							identityResendButton.setVisibility(View.GONE);
						} else {
							identityProgress.setVisibility(View.GONE);
							identityCaptchaImage.setVisibility(View.GONE);
							identityResendButton.setVisibility(View.VISIBLE);
						}
						return;
					}

					if (currentView.getId() == CARD_INFO_PAGE) {
						String stat = cq.queryFirstText("stat");
						if ("00".equals(stat)) {
							String url = cq.queryFirstText("url");
							byte[] byteArray = Base64Helper.loadBytes(url, 0);
							Bitmap bitmap = BitmapFactory
									.decodeByteArray(byteArray, 0, byteArray.length);
							cardInfoProgress.setVisibility(View.GONE);
							cardInfoCaptchaImage.setImageBitmap(bitmap);
							cardInfoCaptchaImage.setVisibility(View.VISIBLE);
							cardInfoResendButton.setVisibility(View.GONE);
						} else {
							cardInfoProgress.setVisibility(View.GONE);
							cardInfoCaptchaImage.setVisibility(View.GONE);
							cardInfoResendButton.setVisibility(View.VISIBLE);
						}
						return;
					}
				}
			} else if (currentView.getId() == IDENTITY_VERIFY_PAGE) {
				// 超时或失败：在请求验证码的页面显示"失败"按钮
				identityProgress.setVisibility(View.GONE);
				identityCaptchaImage.setVisibility(View.GONE);
				identityResendButton.setVisibility(View.VISIBLE);
			} else if (currentView.getId() == CARD_INFO_PAGE) {
				cardInfoProgress.setVisibility(View.GONE);
				cardInfoCaptchaImage.setVisibility(View.GONE);
				cardInfoResendButton.setVisibility(View.VISIBLE);
			} else {
				// Any non-zero status while neither the identity nor the full card page is shown
				// resets the login captcha widgets.
				loginProgress.setVisibility(View.GONE);
				loginCaptchaImage.setVisibility(View.GONE);
				loginResendButton.setVisibility(View.VISIBLE);
			}

		} else if ((Constants.sessionId + "/AppPrj/usrLogin.do").equals(key)) {
			// Login reply.
			if (statusCode == 0) {
				if (!TextUtils.isEmpty(text)) {
					// A ctrl 06 reply still closes the login spinner, since the retry dialog does
					// not.
					if (handleControlError(text, context)) {
						if (loginProgressDialog != null
								&& loginProgressDialog.isShowing()) {
							loginProgressDialog.dismiss();
						}
						return;
					}
					cq.load(text);

					cq.queryFirstText("stat");
					String stat = cq.queryFirstText("stat");
					if (!stat.equals("00")
							&& loginProgressDialog != null
							&& loginProgressDialog.isShowing()) {
						loginProgressDialog.dismiss();
					}
					// stat 00 saves the name and requests the card list with the spinner still up;
					// 04, 20 and 17 open the matching prompt from buildDialog; any other value
					// passes the server's result text to the host.
					if (stat.equals("00")) {
						// The saved name is what createLoginPage prefills next time.
						prefsEditor.putString("username", userName);
						prefsEditor.commit();
						// 请求卡列表的数据
						requestCreditCardList();
					} else if (stat.equals("04")) {
						buildDialog(DIALOG_NOT_ACTIVATED).show();
					} else if (stat.equals("20")) {
						buildDialog(DIALOG_TEMP_PASSWORD_EXPIRED).show();
					} else if (stat.equals("17")) {
						buildDialog(DIALOG_WEAK_PASSWORD).show();
					} else if ("24".equals(stat)) {
						flowListener.showMessage(cq.queryFirstText("result"));
					} else {
						flowListener.showMessage(cq.queryFirstText("result"));
					}
				} else if (loginProgressDialog != null
						&& loginProgressDialog.isShowing()) {
					loginProgressDialog.dismiss();
				}
			} else if (statusCode == -2) {
				// Timeout and load failure close the spinner and go to the host's showMessage
				// rather than a toast.
				if (loginProgressDialog != null
						&& loginProgressDialog.isShowing()) {
					loginProgressDialog.dismiss();
				}
				flowListener.showMessage("网络超时!");
			} else if (statusCode == -1) {
				if (loginProgressDialog != null
						&& loginProgressDialog.isShowing()) {
					loginProgressDialog.dismiss();
				}
				flowListener.showMessage("数据加载失败,请稍后再试!");
			}
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/"
				+ CREDIT_CARD_LIST_FIN_REQ).equals(key)) {

			// Card list reply; the login spinner ends here whatever the status.
			if (null != loginProgressDialog
					&& loginProgressDialog.isShowing()) {
				loginProgressDialog.dismiss();
			}
			if (statusCode == 0) {
				if (!TextUtils.isEmpty(text)) {
					if (handleControlError(text, context))
						return;
					cq.load(text);
					List<HashMap<String, String>> cardList = cq
							.queryMapsFirst("cardList");
					// One CardItem per map in the first cardList element; cardNo is stored as
					// received while partCardNo is decrypted with the shared key.
					for (HashMap<String, String> hashMap : cardList) {
						CardItem card = new CardItem();
						String cardNo = hashMap.get("cardNo");
						card.setCardNo(cardNo);
						String partCardNo = hashMap.get("partCardNo");
						partCardNo = cipher.decrypt(partCardNo, Constants.desKey);
						card.setPartCardNo(partCardNo);
						String actType = hashMap.get("actType");
						card.setActType(actType);
						String ccyCode1 = hashMap.get("ccyCode1");
						card.setCcyCode1(ccyCode1);
						String ccyCode2 = hashMap.get("ccyCode2");
						card.setCcyCode2(ccyCode2);
						String bindPhoneNo = hashMap.get("bindPhoneNo");
						card.setBindPhoneNo(bindPhoneNo);
						String cardEndDate = hashMap.get("cardEndDate");
						card.setCardEndDate(cardEndDate);
						cardItems.add(card);
					}
					CardList cards = new CardList();
					cards.setUserName(userName);
					cards.setCards(cardItems);

					// Order matters: pages are released and the host gets the list before the
					// dialog closes and the singleton is cleared, so the next getInstance builds a
					// fresh flow.
					releaseInstances();
					// 回调传递卡列表数据
					flowListener.showCardList(cards);
					dialog.dismiss();
					instance = null;
					return;
				}
			} else if (statusCode == -2) {
				flowListener.showMessage("网络超时!");
			} else if (statusCode == -1) {
				flowListener.showMessage("数据加载失败,请稍后再试!");
			}
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/" + LOGOUT_FIN_REQ)
				.equals(key)) {
			// Logout reply. On status 0 with non-empty text and no ctrl 06, stat 00 calls
			// onSuccess and anything else, including a missing stat, calls onFailure, each with
			// the result text.
			if (statusCode == 0) {
				if (!TextUtils.isEmpty(text) && !handleControlError(text, context)) {
					// No load here: handleControlError has just parsed text into cq.
					String stat = cq.queryFirstText("stat");
					String result = cq.queryFirstText("result");
					if (null != stat && stat.equals("00")) {
						logoutListener.onSuccess(result);
						return;
					}
					logoutListener.onFailure(result);
					return;
				}
			} else {
				if (-2 == statusCode) {
					Toast.makeText(context, "网络超时!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (-1 == statusCode) {
					Toast.makeText(context, "数据加载失败,请稍后再试!",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Reached on status 0 with empty text or a ctrl 06 reply, or on a status other than 0,
			// -1 and -2; the pages and singleton are then dropped without calling the listener.
			releaseInstances();
			instance = null;
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/"
				+ REGISTER_CHECK_INFO_FIN_REQ).equals(key)) {
			// Person check reply. Timeouts and load failures toast, -3 does nothing, and any other
			// status is parsed.
			if (-2 == statusCode) {
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG)
						.show();
			} else if (-1 == statusCode) {
				Toast.makeText(context, "数据加载失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
			} else if (-3 != statusCode) {
				// A reply that does not parse or lacks stat falls through to the load failure
				// toast below.
				if (cq.load(text)) {
					// 判断卡号是否正确
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							// Card not found: asks whether to enter the full card number, which
							// opens the full card page.
							if (stat.equals("19")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("未能查询到您的卡片信息，请您输入全卡号进行注册");
								builder.setPositiveButton("确认",
										new ConfirmRegisterClickListener());
								builder.setNegativeButton("取消",
										new IgnoreRegisterClickListener());
								builder.create().show();
								return;
							}
							if (!stat.equals("00")) {
								Toast.makeText(context,
										cq.queryFirstText("result"),
										Toast.LENGTH_LONG).show();
								return;
							}
							// Account fields kept for registerAccount, which sends them back
							// unchanged.
							issuerCardNo = cq.queryFirstText("issuCardNo");
							certType = cq.queryFirstText("certType");
							certId = cq.queryFirstText("certId");
							actId = cq.queryFirstText("actId");
							actType = cq.queryFirstText("actType");
							ccyCode1 = cq.queryFirstText("ccyCode1");
							ccyCode2 = cq.queryFirstText("ccyCode2");
							// 账号注册界面
							createRegisterPage();
							showPage(registerPage, REGISTER_PAGE);
							// A non-empty phone becomes the suggested user name; the return here
							// and the one below end the branch the same way.
							if ((null != phoneNo) && !("".equals(phoneNo))) {
								registerUserField.setText(phoneNo);
								return;
							}
						}
						return;
					}
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
			}

		} else if (key.equals((Constants.sessionId + "/" + "AppPrj" + "/"
				+ USER_REGISTER_FIN_REQ))) {
			// Registration reply: stat 00 opens the SMS code page and tells the user to request a
			// code; other stats toast the server result.
			if (-2 == statusCode) {
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG)
						.show();

			} else if (-1 == statusCode) {
				Toast.makeText(context, "数据加载失败,请稍后再试!",
						Toast.LENGTH_LONG).show();

			} else if (-3 != statusCode) {
				if (cq.load(text)) {
					// 判断账号注册是否正确
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							if (!stat.equals("00")) {
								Toast.makeText(context,
										cq.queryFirstText("result"),
										Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(context,
									"请您点击\"获取验证码\"通过短信获取您的验证码",
									Toast.LENGTH_LONG).show();
							createVerifyCodePage();
							showPage(verifyCodePage, VERIFYCODE_PAGE);
						}
						return;
					}
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!",
						Toast.LENGTH_LONG).show();
			}
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/"
				+ REGISTER_VERYCODE_CREATE_FIN_REQ).equals(key)) {
			// SMS code create reply. Failures restore the resend button only when the SMS code
			// page is shown, then toast.
			if (-2 == statusCode) {
				switch (currentView.getId()) {
				case VERIFYCODE_PAGE:
					showSendCodeError(VERIFYCODE_PAGE, null);
					break;
				}
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG).show();
			} else if (-1 == statusCode) {
				switch (currentView.getId()) {
				case VERIFYCODE_PAGE:
					showSendCodeError(VERIFYCODE_PAGE, null);
					break;
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			} else if (-3 != statusCode) {
				// Parsed with a stat present and no ctrl 06: starts the 60 second countdown and
				// confirms the send. The stat value itself is not compared.
				if (cq.load(text) && cq.queryFirstText("stat") != null) {
					if (!handleControlError(text, context)) {
						// 启动短信验证码倒计时
						countDownTimer = new LabelCountDownTimer(60 * 1000, 1000);
						countDownTimer.start();
						Toast.makeText(context, "短信验证码已发送", Toast.LENGTH_LONG)
								.show();
					}
				} else {
					switch (currentView.getId()) {
					case VERIFYCODE_PAGE:
						showSendCodeError(VERIFYCODE_PAGE, null);
						break;
					}
					Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
							.show();
				}
			}
		} else if ((Constants.sessionId + "/" + "AppPrj" + "/"
				+ REGISTER_VERTYCODE_FIN_REQ).equals(key)) {
			// SMS code check reply: stat 00 finishes registration, other stats toast the server
			// result.
			if (-2 == statusCode) {
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG).show();
			} else if (-1 == statusCode) {
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			} else if (-3 != statusCode) {
				if (cq.load(text)) {
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							if (!stat.equals("00")) {
								Toast.makeText(context, cq.queryFirstText("result"),
										Toast.LENGTH_LONG).show();
								return;
							}
							// Success releases the pages, closes the dialog, saves the name for
							// the next login and hands the host a CardList holding only the user
							// name.
							releaseInstances();
							dialog.dismiss();
							CardList cards = new CardList();
							cards.setUserName(userName);
							prefsEditor.putString("username", userName);
							prefsEditor.commit();
							flowListener.onVerified(cards);
						}
						return;
					}
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		} else if (key.equals((Constants.sessionId + "/" + "AppPrj" + "/" + RESET_PASSWORD_FIN_POST_REQ))) {

			// Reset send-code reply, keyed by the URL without the suffix. Every failure, including
			// -3, goes through showSendCodeError so the page's send controls come back.
			if (-2 == statusCode) {
				showSendCodeError(RESET_PASSWORD_PAGE, "网络超时!");
			} else if (-1 == statusCode) {
				showSendCodeError(RESET_PASSWORD_PAGE, "数据加载失败,请稍后再试!");
			} else if (-3 == statusCode) {
				showSendCodeError(RESET_PASSWORD_PAGE, null);
			} else {
				if (cq.load(text)) {
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							if (!stat.equals("00")) {
								// stat 01 to 05 pick a specific message and other values the
								// generic one; for example 03 gives the phone message.
								String message = "其他错误";
								if ("01".equals(stat))
									message = "用户名有误";
								else if ("02".equals(stat))
									message = "卡号有误";
								else if ("03".equals(stat))
									message = "手机号有误";
								else if ("04".equals(stat))
									message = "验证码有误或失效";
								else if ("05".equals(stat))
									message = "验证码发送失败";
								showSendCodeError(RESET_PASSWORD_PAGE, message);
								return;
							}
							// Success: the hint says the code was sent, the code layout is
							// disabled and the send button dimmed, then the 60 second
							// ButtonCountDownTimer re-enables them at its end.
							resetProgress.setVisibility(View.GONE);
							resetHintText.setText("温馨提示:验证码已发送，请注意接收");
							Toast.makeText(context, "短信已发送", Toast.LENGTH_LONG)
									.show();
							resetCodeLayout.setEnabled(false);
							resetSendCodeButton.getBackground().setAlpha(125);
							countDownTimer = new ButtonCountDownTimer(60 * 1000,
									1000);
							countDownTimer.start();
						}
						return;
					}
				}
				showSendCodeError(RESET_PASSWORD_PAGE, "数据加载失败,请稍后再试!");
			}
		}

		/** 进入重置密码界面 **/
		else if (key.equals((Constants.sessionId + "/" + "AppPrj" + "/" + RESET_PASSWORD_FIN_POST_REQ + "?a=3&"))) {

			// Reset submit reply, keyed by the suffixed URL: stat 00 opens the new password page,
			// 01 to 05 toast specific messages, others a generic one.
			if (-2 == statusCode) {
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG).show();
			} else if (-1 == statusCode) {
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			} else if (-3 != statusCode) {
				if (cq.load(text)) {
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							if (stat.equals("00")) {
								// 显示 重置密码的 输入密码的界面
								createNewPwdPage();
								showPage(newPwdPage, NEW_PWD_PAGE);
								return;
							}
							if (stat.equals("01")) {
								Toast.makeText(context, "用户名有误", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (stat.equals("02")) {
								Toast.makeText(context, "卡号有误", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (stat.equals("03")) {
								Toast.makeText(context, "手机号有误", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (stat.equals("04")) {
								Toast.makeText(context, "验证码有误或失效",
										Toast.LENGTH_SHORT).show();
								return;
							}
							if (stat.equals("05")) {
								Toast.makeText(context, "验证码发送失败",
										Toast.LENGTH_SHORT).show();
								return;
							}
							Toast.makeText(context, "其他错误", Toast.LENGTH_SHORT)
									.show();
						}
						return;
					}
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		} else if (key.equals((Constants.sessionId + "/" + "AppPrj" + "/" + RESET_PASSWORD_FIN_REQ))) {

			/** 新密码 修改成功 **/
			if (-2 == statusCode) {
				Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG).show();

			} else if (-1 == statusCode) {
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			} else if (-3 != statusCode) {
				if (cq.load(text)) {
					String stat = cq.queryFirstText("stat");
					if (null != stat) {
						if (!handleControlError(text, context)) {
							// Password change reply: stat 00 shows a success prompt whose button
							// returns to login; 01 shows the load failure text; other stats toast
							// the server result.
							if (stat.equals("00")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(
										context);
								builder.setMessage("密码设置成功");
								builder.setPositiveButton("确定",
										new RestartClickListener());
								builder.create().show();
								return;
							}
							if (stat.equals("01")) {
								Toast.makeText(context, "数据加载失败,请稍后再试!",
										Toast.LENGTH_LONG).show();
								return;
							}
							Toast.makeText(context, cq.queryFirstText("result"),
									Toast.LENGTH_LONG).show();
						}
						return;
					}
				}
				Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
						.show();
			}
		} else if (key.equals((Constants.sessionId + "/" + "AppPrj" + "/" + UNLOCK_PASSWORD_FIN_REQ))) {
			// Both unlock requests share this key, so unlockSubmitting, set by the last click,
			// decides whether this is the unlock reply or the send-code reply.
			if (unlockSubmitting) {

				if (-2 == statusCode) {
					Toast.makeText(context, "网络超时!", Toast.LENGTH_LONG).show();

				} else if (-1 == statusCode) {
					Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
							.show();
				} else if (-3 != statusCode) {
					if (cq.load(text)) {
						String stat = cq.queryFirstText("stat");
						if (null != stat) {
							if (!handleControlError(text, context)) {
								String stat1 = cq.queryFirstText("stat1");
								// When stat1 is 999, only stat 00 counts as success and every
								// other stat shows the server result text instead of the per-code
								// messages below.
								if ("999".equals(stat1)) {
									if ("00".equals(stat)) {
										AlertDialog.Builder builder = new AlertDialog.Builder(
												context);
										builder.setTitle("提示");
										builder.setMessage("解锁成功，您可以继续登录");
										builder.setPositiveButton("确定",
												new ResetClickListener());
										builder.create().show();
										return;
									}
									Toast.makeText(context,
											cq.queryFirstText("result"),
											Toast.LENGTH_SHORT).show();
									return;
								}
								// Without stat1 999, stat 00 succeeds and 01 to 05 map to fixed
								// messages as in the reset flow.
								if (stat.equals("00")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											context);
									builder.setTitle("提示");
									builder.setMessage("解锁成功，您可以继续登录");
									builder.setPositiveButton("确定",
											new ReloadClickListener());
									builder.create().show();
									return;
								}
								if (stat.equals("01")) {
									Toast.makeText(context, "用户名有误",
											Toast.LENGTH_SHORT).show();
									return;
								}
								if (stat.equals("02")) {
									Toast.makeText(context, "卡号有误",
											Toast.LENGTH_SHORT).show();
									return;
								}
								if (stat.equals("03")) {
									Toast.makeText(context, "手机号有误",
											Toast.LENGTH_SHORT).show();
									return;
								}
								if (stat.equals("04")) {
									Toast.makeText(context, "验证码有误或失效",
											Toast.LENGTH_SHORT).show();
									return;
								}
								if (stat.equals("05")) {
									Toast.makeText(context, "验证码发送失败",
											Toast.LENGTH_SHORT).show();
									return;
								}
								Toast.makeText(context, "其他错误",
										Toast.LENGTH_SHORT).show();
							}
							return;
						}
					}
					Toast.makeText(context, "数据加载失败,请稍后再试!", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				// Send-code reply: same structure as the reset send-code branch, using the unlock
				// widgets and ResendCountDownTimer.
				if (-2 == statusCode) {
					showSendCodeError(UNLOCK_PAGE, "网络超时!");
				} else if (-1 == statusCode) {
					showSendCodeError(UNLOCK_PAGE, "数据加载失败,请稍后再试!");
				} else if (-3 == statusCode) {
					showSendCodeError(UNLOCK_PAGE, null);
				} else {
					if (cq.load(text)) {
						String stat = cq.queryFirstText("stat");
						if (null != stat) {
							if (!handleControlError(text, context)) {
								if (!stat.equals("00")) {
									String message = "其他错误";
									if ("01".equals(stat))
										message = "用户名有误";
									else if ("02".equals(stat))
										message = "卡号有误";
									else if ("03".equals(stat))
										message = "手机号有误";
									else if ("04".equals(stat))
										message = "验证码有误或失效";
									else if ("05".equals(stat))
										message = "验证码发送失败";
									showSendCodeError(UNLOCK_PAGE, message);
									return;
								}
								unlockProgress.setVisibility(View.GONE);
								unlockHintText.setText("温馨提示:验证码已发送，请注意接收");
								Toast.makeText(context, "短信已发送", Toast.LENGTH_LONG)
										.show();
								unlockCodeLayout.setEnabled(false);
								unlockSendCodeButton.getBackground()
										.setAlpha(125);
								countDownTimer = new ResendCountDownTimer(
										60 * 1000, 1000);
								countDownTimer.start();
							}
							return;
						}
					}
					showSendCodeError(UNLOCK_PAGE, "数据加载失败,请稍后再试!");
				}

			}
		}
	}

	/**
	 * 登录成功后请求信用卡列表
	 */
	private void requestCreditCardList() {
		// Requests cards for userName right after a successful login; the card list branch of
		// onResultText handles the reply and finishes the flow.
		if (null != requestParams && !requestParams.isEmpty())
			requestParams.clear();
		requestParams.add(new BasicNameValuePair("txnId", CREDIT_CARD_LIST_FIN_ID));
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("userNm", userName));

		apiClient
				.postFormAsync(
						requestParams,
						context,
						Constants.sessionId + "/" + "AppPrj" + "/"
								+ CREDIT_CARD_LIST_FIN_REQ,
						0);
	}

	/**
	 * 初始化密钥，完成后回调 keyHelperListener
	 *
	 * @param keyHelperListener
	 */
	public void initKeyManager(KeyListener keyHelperListener) {
		// Stores the listener before creating the manager, so it is in place before the key
		// request is sent.
		this.keyListener = keyHelperListener;
		keyManager = new KeyManager(context, this);
		keyManager.requestDesKey(false);
	}

	/**
	 * 打开弹窗
	 *
	 * @param bankFlowListener
	 */
	public void start(FlowListener bankFlowListener) {
		// Shows the dialog, stores the host listener, then builds and shows the login page, which
		// fetches its captcha; flowListener is therefore set before the login form can be
		// submitted.
		dialog.show();
		this.flowListener = bankFlowListener;
		createLoginPage();
		showPage(loginPage, LOGIN_PAGE);
	}

	/**
	 * 退出登录
	 */
	public void logout(LogoutListener bankLogoutListener, String name) {
		// Logs out the given name, which can differ from userName. The reply goes to the logout
		// branch of onResultText, which calls the listener stored here.
		this.logoutListener = bankLogoutListener;
		if (!requestParams.isEmpty()) {
			requestParams.clear();
		}
		requestParams.add(new BasicNameValuePair("imei", Constants.deviceImei));
		requestParams.add(new BasicNameValuePair("txnId", LOGOUT_FIN_ID));
		requestParams.add(new BasicNameValuePair("userNm", name));
		requestParams.add(new BasicNameValuePair("clientVersion", "1.7"));
		requestParams.add(new BasicNameValuePair("logout", "1"));
		requestParams.add(new BasicNameValuePair("removeKey", "0"));
		apiClient.postFormAsync(requestParams, context, Constants.sessionId + "/"
				+ "AppPrj" + "/" + LOGOUT_FIN_REQ, 0);
	}

	/**
	 * Yes on the not-activated prompt: opens the SMS code page for userName from the login form.
	 */
	private class StepAdvanceClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			createVerifyCodePage();
			showPage(verifyCodePage, VERIFYCODE_PAGE);
		}
	}

	/**
	 * No on the not-activated prompt only closes it.
	 */
	class PrimaryConfirmClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/**
	 * Set on the weak password prompt: opens the reset page, whose back button then builds the
	 * menu.
	 */
	class ShowNextClickListener implements
			DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			createResetPage();
			showPage(resetVerifyPage, RESET_PASSWORD_PAGE);
		}
	}

	/**
	 * Not set on the weak password prompt finishes the host Activity.
	 */
	class SecondaryConfirmClickListener implements
			DialogInterface.OnClickListener {
		// 退出程序
		public void onClick(DialogInterface dialog, int which) {
			((Activity) context).finish();
		}
	}

	/**
	 * Cancel on the expired password prompt also finishes the host Activity.
	 */
	class TertiaryConfirmClickListener implements
			DialogInterface.OnClickListener {
		// 退出程序
		public void onClick(DialogInterface dialog, int which) {
			((Activity) context).finish();
		}
	}

	/**
	 * Dial on the expired password prompt opens the dialer; the prompt closes with the click.
	 */
	class DialPhoneClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
			context.startActivity(intent);
		}
	}

	/**
	 * Confirms leaving the new password page; showPage then fetches a fresh login captcha.
	 */
	class ClearStateClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			// 放弃设置新密码，返回登录界面
			showPage(loginPage, LOGIN_PAGE);
		}
	}

	/**
	 * Button for the unlock send failure prompt; an AlertDialog closes itself on a button click,
	 * so the handler has nothing to do.
	 */
	class CancelClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * Button for the reset send failure prompt; the click alone closes it.
	 */
	class DismissClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * After a successful password change, returns to login and hides the keyboard using the login
	 * page as the anchor view.
	 */
	class RestartClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
			// 返回登录界面
			showPage(loginPage, LOGIN_PAGE);
			DensityUtil.hideKeyboard(BankCardFlow.this.context,
					loginPage);

		}
	}

	/**
	 * Button for the unlock success prompt when stat1 is 999; the click closes the prompt and the
	 * unlock page stays shown.
	 */
	class ResetClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
		}
	}

	/**
	 * Button for the unlock success prompt without stat1 999; the click closes the prompt and the
	 * unlock page stays shown.
	 */
	class ReloadClickListener implements DialogInterface.OnClickListener {

		public void onClick(DialogInterface dialog, int which) {
		}
	}

}
