package app.setting;

import com.nortetia.roav.base.vo.BaseVo;

import app.mvp.TransactionRegistry;

/**
 * Transaction ids for camera setting commands, over one shared TransactionRegistry: a reply is
 * taken only once, and only if its id was handed out here.
 */
public class CamUtils {

    private static final TransactionRegistry registry = new TransactionRegistry();

    public static String getTransaction() {
        return registry.newTransaction();
    }

    public static boolean isSuccess(BaseVo vo) {
        return registry.consumeTransaction(vo);
    }

}
