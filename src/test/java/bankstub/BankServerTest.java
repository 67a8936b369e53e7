package bankstub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** The bank stand-in's own rules that the jobs rest on, over plain http through the hosts file. */
public class BankServerTest {

    /**
     * Base of form A/B requests; post() treats every URL that does not start with C this way.
     */
    private static final String A = "http://server.example/ePay/";
    /**
     * post() chooses GBK and unencoded values by this prefix alone, so a form-C URL must start
     * with exactly this string.
     */
    private static final String C = "http://server.example/AppPrj/";
    /**
     * One client is shared by every request of every test.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @BeforeClass
    public static void startServer() {
        BankServer.start();
    }

    /** Form A/B fields are URL-encoded (as HttpRequester does); form C's go as they are, in GBK (as the card login does). */
    private static String post(String url, String... kv) throws Exception {
        // Form-C values are appended raw, so callers must encode them first; see pubKey and des(),
        // which URL-encode their own base64.
        boolean formC = url.startsWith(C);
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Takes kv as name, value pairs; an odd count fails on kv[i + 1].
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                    .append(formC ? kv[i + 1] : URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/x-www-form-urlencoded; charset=" + (formC ? "GBK" : "UTF-8"))
                .POST(HttpRequest.BodyPublishers.ofString(form.toString(), formC ? Charset.forName("GBK")
                        : StandardCharsets.UTF_8)).build();
        // Only the body is returned; the HTTP status is not checked.
        return HTTP.send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private static String field(String reply, String name) {
        // The first branch matches XML such as <stat>00</stat> and gives "00" in group 1; the
        // second matches JSON such as "stat":"99" and gives "99" in group 2. Only the first match
        // counts, and null comes back when neither form is found.
        Matcher m = Pattern.compile("<" + name + ">([^<]*)<|\"" + name + "\":\"([^\"]*)\"").matcher(reply);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static String token(String userId) throws Exception {
        // A fresh access token is requested for the user id on each call.
        return field(post(A + "oauthAuthorize.do", "userId", userId), "accessToken");
    }

    private static BigDecimal balance(String token, String card) throws Exception {
        // If the reply has no balance, field() returns null and the BigDecimal constructor throws.
        // BigDecimal equality also compares scale, so the later checks need balances that come
        // back with the same two decimals as "102.00".
        return new BigDecimal(field(post(A + "getBalance.do", "accessToken", token, "no", card), "balance"));
    }

    /** DesCipher's format: DES/ECB/PKCS5Padding, base64, URL-encoded. */
    private static String des(String key, String text) throws Exception {
        // ECB is deterministic: one key and one text always give the same output, which lets the
        // card-list check below compare ciphertexts.
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DES"));
        return URLEncoder.encode(Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8))),
                StandardCharsets.UTF_8);
    }

    @Test
    public void cardLoginRefusesAWrongPasswordAndCaptcha() throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String imei = "test" + System.nanoTime();
        // The MIME encoder breaks lines, and post() does not encode form-C values, so the key is
        // URL-encoded here to keep its line breaks and '+', '/' and '=' intact.
        String pubKey = URLEncoder.encode(Base64.getMimeEncoder().encodeToString(pair.getPublic().getEncoded()),
                StandardCharsets.UTF_8);
        String sealed = field(post(C + "getDesKey.do", "txnId", "1SYS020005", "imei", imei, "flag", "1", "pubKey", pubKey),
                "desKey");
        // As the app does where its RSA cipher has no padding: the key is the last 8 characters.
        Cipher rsa = Cipher.getInstance("RSA/ECB/NoPadding");
        rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        String opened = new String(rsa.doFinal(Base64.getDecoder().decode(sealed)), StandardCharsets.UTF_8);
        String key = opened.substring(opened.length() - 8);

        post(C + "verfiCodeReq.do", "txnId", "1USR020012", "imei", imei);
        String captcha = BankServer.captcha(imei);
        String[] login = {"txnId", "1USR020005", "imei", imei, "userNm", "lisi", "userPsw", des(key, "lisi2025"),
                "verfiCode", captcha};
        // The first password with the right captcha gets "02".
        assertEquals("02", field(post(C + "usrLogin.do", login), "stat"));
        login[7] = des(key, "lisi2024");
        // Picks a captcha that surely differs: "1111" if the real one is "0000", otherwise "0000".
        login[9] = captcha.equals("0000") ? "1111" : "0000";
        // The second password with a wrong captcha gets "21".
        assertEquals("21", field(post(C + "usrLogin.do", login), "stat"));
        login[9] = captcha;
        // The same password with the right captcha gets "00".
        assertEquals("00", field(post(C + "usrLogin.do", login), "stat"));

        String list = post(C + "creditCardList.do", "txnId", "1FIN010002", "imei", imei, "userNm", "lisi");
        // The masked card number, encrypted with the session key, must show up verbatim in the
        // list reply.
        assertTrue(list.contains("<partCardNo>" + des(key, "6217***********0021") + "</partCardNo>"));
    }

    @Test
    public void transferTakesTheSmsCodeMovesTheMoneyAndIsRecorded() throws Exception {
        // Each side gets its own token, so each balance is read as its owner.
        String payer = token("10001"), payee = token("10002");
        String from = "6217000010000000011", to = "6217000020000000021";
        BigDecimal fromBefore = balance(payer, from), toBefore = balance(payee, to);
        post(A + "sendSMSVerifyCode.do", "accessToken", payer, "cellPhone", "13800000001");
        Matcher sms = Pattern.compile("\\d{6}").matcher(BankServer.lastSms("13800000001"));
        assertTrue(sms.find());
        String code = sms.group();
        String[] transfer = {"accessToken", payer, "userId", "10001", "payerNo", from, "payeeNo", to, "amount", "100",
                "use", "还款", "transType", "01", "txnType", "03", "verifyCode", code.equals("000000") ? "111111" : "000000"};

        // A wrong code gets "99" and, as the next line checks, moves no money.
        assertEquals("99", field(post(A + "traceAmount.do", transfer), "stat"));
        assertEquals(fromBefore, balance(payer, from));

        // The verify code is the last element of the array, so this swaps in the real one.
        transfer[transfer.length - 1] = code;
        String done = post(A + "traceAmount.do", transfer);
        assertEquals("00", field(done, "stat"));
        assertEquals("2.00", field(done, "fee"));
        // With a fee of 2.00 on 100, the payer loses 102.00 while the payee gains only 100.00.
        assertEquals(fromBefore.subtract(new BigDecimal("102.00")), balance(payer, from));
        assertEquals(toBefore.add(new BigDecimal("100.00")), balance(payee, to));
        String received = post(A + "searchTransfer.do", "accessToken", payee, "flag", "1", "currPage", "1");
        // The payee's received list (flag 1, page 1) must hold the new trade's tradeId as a
        // contractId.
        assertTrue(received.contains("\"contractId\":\"" + field(done, "tradeId") + "\""));
    }

    @Test
    public void pathsBehindTheSignInAnswerSessionControlToAnUnknownToken() throws Exception {
        String reply = post(A + "getBalance.do", "accessToken", "no-such-token", "no", "6217000010000000011");
        // The reply's ctrl field, not stat, carries the session-control answer "01".
        assertEquals("01", field(reply, "ctrl"));
    }
}
