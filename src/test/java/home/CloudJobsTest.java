/*
 * Runs the cloud jobs behind the home and feedback screens against the server held by the
 * SignInScreensTest.Cloud rule, and checks what reaches the views and what the server records.
 * setUp stores a camera serial number, software version and hardware version, and the feedback and
 * push-token records are expected to carry them. The home view implementation logs each callback
 * as a string in calls, and tests wait on that list before asserting.
 */
package home;

import static com.nortetia.roav.sdk.calverel.account.SignInScreensTest.await;

import com.nortetia.roav.sdk.calverel.account.SignInScreensTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.calverel.cam.CloudService;
import app.camera.storage.CameraStorage;
import app.home.UpgradeCheckView;
import app.keyvalue.KeyValueFacade;
import app.setting.FeedbackPresenter;
import app.setting.view.FeedbackView;

/**
 * The cloud jobs of the home and feedback screens through their presenters and CloudService,
 * against the cloud stand-in: feedback, app upgrade check, campaign and app-push rules and
 * records, push token.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

    @Rule
    public final SignInScreensTest.Cloud cloud = new SignInScreensTest.Cloud();
    /**
     * Holds one string per home view callback, in arrival order; tests clear it before a step
     * whose callbacks they want to see alone.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * hideUpgradeDialog is logged as "pushable", which requestAppPush leads to below.
     * showCampaignPush is logged as "campaign:" plus the campaign name. setUpgradeLoading and
     * showFirmwareUpdate log nothing.
     */
    private final UpgradeCheckView home = new UpgradeCheckView() {
        public void onNoUpdateFound() {
            calls.add("no update");
        }

        public void onCheckFailed() {
            calls.add("check failed");
        }

        public void hideUpgradeDialog() {
            calls.add("pushable");
        }

        public void setUpgradeLoading(boolean loading) {
        }

        public void showAppUpgrade(boolean isForce, AppUpgradeInfo appUpgradeInfo) {
            calls.add("upgrade");
        }

        public void showFirmwareUpdate(boolean isForce, CheckFWUpdateVo info) {
        }

        public void showCampaignPush(CampaignPushCheckData data) {
            calls.add("campaign:" + data.getCampaign_name());
        }
    };

    @Before
    public void setUp() throws Exception {
        CameraStorage.saveCameraSn("SN100");
        KeyValueFacade.putString("cam_version", "8.1");
        KeyValueFacade.putString("cam_version_sw_name", "RoavC1_V8.1");
        KeyValueFacade.putString("cam_hw_ver", "RoavC1_HW_V1.0");
    }

    @Test
    public void feedbackIsStoredWithTheCamerasDetailsAndABadAddressFails() throws Exception {
        List<Boolean> results = new ArrayList<>();
        FeedbackView view = results::add;
        FeedbackPresenter presenter = new FeedbackPresenter();
        presenter.attachView(view);

        // A valid address gives true. The stored record takes device_type from "cam_hw_ver", sn
        // from the saved serial number and rom_version from "cam_version", all set in setUp.
        presenter.sendFeedback("ann@example.org", "The clip list is slow.");
        await(() -> results.size() == 1);
        assertTrue(results.get(0));
        JsonObject stored = cloud.server.records("feedback").get(0);
        assertEquals("ann@example.org", stored.get("email").getAsString());
        assertEquals("The clip list is slow.", stored.get("content").getAsString());
        assertEquals("RoavC1_HW_V1.0", stored.get("device_type").getAsString());
        assertEquals("SN100", stored.get("sn").getAsString());
        assertEquals("8.1", stored.get("rom_version").getAsString());

        // An invalid address gives false, and the server's feedback record count stays at 1.
        presenter.sendFeedback("not-an-address", "Hello");
        await(() -> results.size() == 2);
        assertFalse(results.get(1));
        assertEquals(1, cloud.server.records("feedback").size());
    }

    /**
     * Each call uses a fresh presenter and returns the info saved under "app_upgrade_info".
     * Clearing calls first makes the "upgrade" wait see only this check. showAppUpgrade is awaited
     * even when nothing is published, and the saved info then has is_need_upgrade false.
     */
    private AppUpgradeInfo checkAppUpgrade() throws InterruptedException {
        calls.clear();
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(home);
        presenter.checkAppUpgrade();
        await(() -> calls.contains("upgrade"));
        presenter.detachView();
        return KeyValueFacade.get("app_upgrade_info", null);
    }

    @Test
    public void aNewerAppReachesTheHomeViewForcedOrNot() throws Exception {
        AppUpgradeInfo none = checkAppUpgrade();
        assertFalse(none.is_need_upgrade);

        // Publishes app version 2 as not forced, so the next check reports an optional upgrade to
        // version 2.
        cloud.server.publishApp(2, false, "2.0", "Faster clip list.", "market://details?id=com.nortetia.roav.cam");
        AppUpgradeInfo optional = checkAppUpgrade();
        assertTrue(optional.is_need_upgrade);
        assertFalse(optional.is_forced);
        assertEquals(2, optional.android_latest_version);

        cloud.server.publishApp(3, true, "3.0", "Required for new cameras.", "market://details?id=com.nortetia.roav.cam");
        AppUpgradeInfo forced = checkAppUpgrade();
        assertTrue(forced.is_forced);
        assertEquals(3, forced.android_latest_version);
    }

    @Test
    public void campaignAndAppPushRulesFollowTheRecordedAnswers() throws Exception {
        HomePresenter presenter = new HomePresenter();
        presenter.attachView(home);

        presenter.requestAppPushStatus();
        // Asking for the app-push status reaches the view as a campaign named "survey".
        await(() -> calls.contains("campaign:survey"));
        // Records the answer to the "survey" campaign. The values 12 and "InternalWebview" come
        // back as campaign_stay_duration and jump_method.
        presenter.requestCampaignPushRecord("survey", 12, true, "InternalWebview");
        await(() -> cloud.server.records("campaign_push_record").size() == 1);
        JsonObject record = cloud.server.records("campaign_push_record").get(0);
        assertEquals(12, record.get("campaign_stay_duration").getAsInt());
        assertEquals("InternalWebview", record.get("jump_method").getAsString());

        presenter.requestAppPush();
        await(() -> calls.contains("pushable"));
        // Liking the app enables weather push for SN100 and stores like_or_not true in the
        // app_push_record.
        presenter.requestPushIsLikeApp(true);
        await(() -> CameraStorage.isWeatherPushEnabled("SN100"));
        assertTrue(cloud.server.records("app_push_record").get(0).get("like_or_not").getAsBoolean());

        // Both prompts were answered: neither is offered again.
        calls.clear();
        presenter.requestAppPushStatus();
        presenter.requestAppPush();
        // The sleep and the looper idle give any late callback time to arrive. An empty calls list
        // then shows that neither prompt was offered.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.toString(), calls.isEmpty());
    }

    @Test
    public void aNewPushTokenReplacesTheOldOne() throws Exception {
        CloudService.getInstance().setFcmToken("token-1");
        await(() -> "token-1".equals(CameraStorage.getFcmToken()));
        CloudService.getInstance().setFcmToken("token-2");
        await(() -> "token-2".equals(CameraStorage.getFcmToken()));
        // After the token changes, the server still holds a single push_token record. Its
        // origin_token is the first token, "token-1", and it carries the stored serial number.
        List<JsonObject> tokens = cloud.server.records("push_token");
        assertEquals(1, tokens.size());
        assertEquals("token-1", tokens.get(0).get("origin_token").getAsString());
        assertEquals("SN100", tokens.get(0).get("sn").getAsString());
    }
}
