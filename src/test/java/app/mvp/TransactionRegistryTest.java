/*
 * Exercises TransactionRegistry directly and through a PasswordPresenter. The first test issues
 * ids with newTransaction and checks how replies carrying them are matched: consume removes a
 * matched id, contains leaves it in place, and release removes an id found through the vo's
 * response. The second test posts GetPasswordVo on the default EventBus and counts callbacks on an
 * attached, then detached, view.
 */
package app.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.setting.vo.GetPasswordVo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.setting.PasswordPresenter;
import app.setting.view.PasswordPageView;

/**
 * Replies are matched to the requests a presenter sent by their transaction ids.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionRegistryTest {

    /**
     * Builds a bare reply whose only set field is the transaction id, so matching rests on that id
     * alone.
     */
    private static BaseVo reply(String transaction) {
        BaseVo vo = new BaseVo();
        vo.transaction = transaction;
        return vo;
    }

    @Test
    public void replyIsTakenOnceAndOnlyForItsOwnTransaction() {
        TransactionRegistry registry = new TransactionRegistry();
        String id = registry.newTransaction();

        // An id this registry never issued is refused, even while another id is outstanding.
        assertFalse(registry.consumeTransaction(reply("other")));
        assertTrue(registry.containsTransaction(reply(id)));
        // The earlier containsTransaction left the id registered, so this consume still matches
        // and removes it; the repeat on the next line then fails, so a duplicate reply is dropped.
        assertTrue(registry.consumeTransaction(reply(id)));
        assertFalse(registry.consumeTransaction(reply(id)));
        // untagged replies are accepted
        assertTrue(registry.consumeTransaction(reply(null)));

        // a vo without its own id is matched by its response's, kept until released
        BaseVo progress = new BaseVo();
        progress.response = new BaseResponse();
        progress.response.transaction = registry.newTransaction();
        // progress has no transaction of its own, so it can match only through
        // response.transaction.
        assertTrue(registry.containsTransaction(progress));
        // Releasing removes that id, which is why the check after it fails.
        assertTrue(registry.releaseTransaction(progress));
        assertFalse(registry.containsTransaction(progress));
    }

    @Test
    public void presenterHearsRepliesOnlyWhileAttached() {
        // A one-element array lets the anonymous view change the count, since it cannot reassign a
        // captured local.
        final int[] shown = {0};
        PasswordPresenter presenter = new PasswordPresenter();
        presenter.attachView(new PasswordPageView() {
            @Override
            public void onGetPasswordSuccess() {
                shown[0]++;
            }
        });

        EventBus.getDefault().post(new GetPasswordVo());
        // Idling the main looper lets anything queued on the main thread run before the count is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown[0]);

        // Once detached, the same post must not reach the view, so the count stays at 1.
        presenter.detachView();
        EventBus.getDefault().post(new GetPasswordVo());
        ShadowLooper.idleMainLooper();
        assertEquals(1, shown[0]);
    }
}
