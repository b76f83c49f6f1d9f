/*
 * Robolectric tests that drive MainActivity's settings screen end to end. They click list rows and
 * follow the started intents into WebViewActivity, LoginActivity, UserActivity and PayActivity,
 * and they check the WeChat share request and the about dialog. A MockWebServer answers config
 * requests and is restarted for each test with two queued replies. Static sign-in and config state
 * is reset first, since it outlives each test. Helpers read rows, click by position and pump the
 * main looper until a condition holds.
 */
package net.taldano.shenzhencar;

import static org.junit.Assert.*;
import static net.taldano.shenzhencar.AppConfig.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.*;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.tencent.mm.opensdk.modelmsg.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import billing.BillingClient;
import okhttp3.mockwebserver.*;

@RunWith(RobolectricTestRunner.class)
public class MeScreenTest {
    /**
     * Row labels in list order; tests address rows by index into this array, so 0 is the pay or
     * login row, 5 is share and 9 is about.
     */
    static final String[] NAMES = {"打赏开发者", "深圳最新外地车限行政策", "深圳外地车限行细则", "外地车前往深圳各口岸线路指引",
            "外地车限行申报", "分享给好友", "隐私政策", "用户协议", "意见反馈", "关于"};
    final MockWebServer server = new MockWebServer();
    /**
     * The activity is built but not yet created; its views exist only after a test calls
     * controller.setup().
     */
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    final MainActivity activity = controller.get();

    @Before
    public void setUp() throws Exception {
        // The auth stub and BaseApplication keep static state across tests, so both are cleared
        // before the server starts.
        AGConnectAuth.getInstance().signOut();
        BaseApplication.config = null;
        // MockWebServer answers in queue order, so the first request that arrives gets this 404
        // and the second gets the menu.
        server.enqueue(new MockResponse().setResponseCode(404)); // no body
        server.enqueue(new MockResponse().setBody("{\"config\":{\"menu\":\"咖啡\"}}"));
        server.start(18080); // server.url in the pom
    }

    @After
    public void tearDown() throws Exception { server.shutdown(); }

    String text(Object view) { return ((TextView) view).getText().toString(); }
    ListView list() { return activity.findViewById(R.id.listView); }
    SetFragment fragment() { return (SetFragment) activity.getSupportFragmentManager().getFragments().get(0); }
    /**
     * Asks the adapter for a fresh row with no recycled view each time, so assertions see its
     * current data.
     */
    TextView entry(int position) { return (TextView) list().getAdapter().getView(position, null, list()); }

    Intent click(int position) {
        // Goes through the ListView so its item-click listener runs, then pops the intent that
        // click started, or null if it started none.
        list().performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected class, then runs that class through create,
        // start and resume with the same extras.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    <T extends Activity> T tapHeader(Class<T> type) {
        activity.findViewById(R.id.topView).performClick();
        return open(type, shadowOf(activity).getNextStartedActivity());
    }

    void assertHeaderOnResume(String expected) {
        // The header is expected to refresh on resume, so a pause and resume cycle runs before it
        // is read.
        controller.pause().resume();
        assertEquals(expected, text(activity.findViewById(R.id.tv_nick_name)));
    }

    void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted from other threads run; the final assert fails if time ran out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startShowsTitleAndEntries() throws Exception {
        // With the server gone, no config can arrive, so every row must show its built-in label.
        server.shutdown();
        controller.setup();
        assertEquals("我的", text(activity.findViewById(R.id.navigation_title)));
        assertEquals(NAMES.length, list().getCount());
        for (int i = 0; i < NAMES.length; i++) {
            assertEquals(NAMES[i], text(entry(i)));
            // Index 0 of getCompoundDrawables is the left drawable, which comes from the bean's
            // iconId.
            assertNotNull(entry(i).getCompoundDrawables()[0]);
        }
    }

    @Test // also the README's start command, against the stub server
    public void configIsKeptAndRenamesEntryZero() throws Exception {
        controller.setup();
        fragment().requestConfig(); // one of the two gets the 404
        // Polled because the reply lands on another thread; afterwards entry 0 must show the
        // config's menu text instead of its built-in label.
        idleUntil(() -> BaseApplication.config != null);
        assertEquals(BaseApplication.config.menu, text(entry(0)));
        System.out.println("Entry 0: " + text(entry(0)));
    }

    @Test
    public void pageEntriesOpenWebViewWithUrlAndName() {
        controller.setup();
        // Positions pair by index with urls; 0, 5 and 9 are left out because they open pay, share
        // and about instead of a page.
        int[] positions = {1, 2, 3, 4, 6, 7, 8};
        String[] urls = {HELP_PAGE_URL_1, HELP_PAGE_URL_2, HELP_PAGE_URL_3,
                HELP_PAGE_URL_4, PRIVACY_PAGE_URL, PROTOCOL_PAGE_URL, FEEDBACK_PAGE_URL};
        for (int i = 0; i < positions.length; i++) {
            WebViewActivity page = open(WebViewActivity.class, click(positions[i]));
            assertEquals(NAMES[positions[i]], page.getTitle());
            // The WebView is the content view itself, and its shadow records the last URL passed
            // to loadUrl.
            assertEquals(urls[i], shadowOf((WebView) shadowOf(page).getContentView()).getLastLoadedUrl());
        }
    }

    @Test
    public void shareSendsWebPageCardToWeChatChat() throws Exception {
        controller.setup();
        // Copies the signature constant the WeChat SDK compares against into a fake com.tencent.mm
        // package, so the share row finds WeChat installed.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // The share row is expected to start an intent whose extras rebuild a SendMessageToWX
        // request: a web page card sent to a single chat, whose thumbnail bytes decode back to a
        // bitmap.
        SendMessageToWX.Req req = new SendMessageToWX.Req(click(5).getExtras());
        assertEquals(SHARE_URL, ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertNotNull(BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length));
    }

    @Test
    public void aboutShowsVersionDotChannelAndIcpLink() {
        controller.setup();
        click(9);
        // The version text is the version name and the channel joined by a dot: 2.1 and official
        // give 2.1.official.
        assertEquals("2.1.official", text(ShadowDialog.getLatestDialog().findViewById(R.id.version)));
        TextView icp = ShadowDialog.getLatestDialog().findViewById(R.id.icp);
        assertEquals(ICP_CODE, text(icp));
        // The ICP line is expected in blue; tapping it starts an intent whose data is the
        // filing-lookup page.
        assertEquals(Color.BLUE, icp.getCurrentTextColor());
        icp.performClick();
        assertEquals("https://beian.miit.gov.cn/#/home", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void getVersionGivesVersionNameOrDefault() {
        controller.setup();
        assertEquals("2.1", fragment().getVersion());
        // A fragment never attached to an activity is expected to fall back to 1.0.
        assertEquals("1.0", new SetFragment().getVersion());
    }

    @Test
    @Config(instrumentedPackages = "com.umeng") // Umeng keeps its first context
    public void analyticsPageSessionOpensOnResumeAndClosesOnPause() throws Exception {
        controller.setup();
        // Umeng's session bookkeeping is read from its preferences: resume must set a start time,
        // and pause must clear it and write an end time; both checks poll.
        SharedPreferences prefs = activity.getSharedPreferences("umeng_general_config", Context.MODE_PRIVATE);
        idleUntil(() -> prefs.getLong("a_start_time", 0) > 0);
        controller.pause();
        idleUntil(() -> prefs.getLong("a_start_time", 0) == 0 && prefs.getLong("a_end_time", 0) > 0);
    }

    @Test
    public void signInThroughLoginScreen() throws Exception {
        controller.setup();
        // takeRequest waits for the request that setup sent: the uid is empty while signed out,
        // and version and channel match the about dialog's values.
        assertEquals("/config?uid=&version=2.1&channel=official", server.takeRequest().getPath());
        LoginActivity login = tapHeader(LoginActivity.class);
        // With the phone field empty, the tap must only show the prompt and leave nobody signed
        // in.
        login.findViewById(R.id.sign_in).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(AGConnectAuth.getInstance().getCurrentUser());
        ((EditText) login.findViewById(R.id.phone)).setText("13800138000");
        login.findViewById(R.id.sign_in).performClick();
        assertTrue(login.isFinishing());
        // The header is expected to show the number as typed, without the +86- prefix that
        // UserActivity shows.
        assertHeaderOnResume("13800138000");
        // A second MainActivity sends the next config request, which now carries the stub's uid, u
        // followed by the phone.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("/config?uid=u13800138000&version=2.1&channel=official", server.takeRequest().getPath());
    }

    @Test
    public void signOutThroughUserScreen() {
        // Signed in before setup, so the header opens UserActivity rather than LoginActivity.
        AGConnectAuth.getInstance().signIn("13800138000");
        controller.setup();
        UserActivity user = tapHeader(UserActivity.class);
        // The +86- prefix comes from the stub user's getPhone.
        assertEquals("+86-13800138000", text(user.findViewById(R.id.phone)));
        user.findViewById(R.id.sign_out).performClick();
        assertTrue(user.isFinishing());
        assertHeaderOnResume("注册/登录");
        // Once signed out, row 0 is expected to open LoginActivity and toast a request to sign in
        // first.
        open(LoginActivity.class, click(0));
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payShowsBillingAnswer() {
        // Signed in so that row 0 opens PayActivity.
        AGConnectAuth.getInstance().signIn("13800138000");
        controller.setup();
        PayActivity pay = open(PayActivity.class, click(0));
        pay.findViewById(R.id.pay).performClick();
        // The default BillingClient stub always answers false.
        assertEquals("支付未完成", text(pay.findViewById(R.id.result)));
        BillingClient unpaid = BillingClient.instance;
        // Replaced by one that accepts only this phone's stub uid; PayActivity reads instance on
        // every tap, so the next click uses it.
        BillingClient.instance = new BillingClient() {
            @Override
            public boolean pay(String uid) {
                return uid.equals("u13800138000");
            }
        };
        pay.findViewById(R.id.pay).performClick();
        // Restored before the assertion, so a failure cannot leak the replacement into later
        // tests.
        BillingClient.instance = unpaid;
        assertEquals("支付成功", text(pay.findViewById(R.id.result)));
    }
}
