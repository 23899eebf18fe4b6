/*
 * Keeps a synchronized list of pending transaction ids. newTransaction makes an id from the
 * current time and stores it, and a later BaseVo or CommandFailEvent carrying that id is checked
 * against the list or removed from it. A null source or an empty id always counts as a match, so
 * replies without an id pass every check. The short methods at the end forward to these under
 * other names.
 */
package app.mvp;

import android.text.TextUtils;

import com.nortetia.roav.base.vo.BaseVo;

import app.event.CommandFailEvent;

import java.util.ArrayList;
import java.util.List;

public class TransactionRegistry {

    private List<String> transactions = new ArrayList<>();

    /**
     * Only checks the list, so the id stays pending.
     */
    public synchronized boolean containsTransaction(BaseVo vo) {
        String transaction = vo == null ? null : vo.transaction();
        if (TextUtils.isEmpty(transaction)) {
            return true;
        }

        return this.transactions.contains(transaction);
    }

    public synchronized String newTransaction() {
        // For example, a call at 12345 ms gives the id "12345".
        String transaction = String.valueOf(System.currentTimeMillis());
        this.transactions.add(transaction);
        return transaction;
    }

    public synchronized boolean releaseTransaction(BaseVo vo) {
        if (vo == null) {
            return true;
        }

        String transaction = vo.transaction();
        // remove returns false when the id was never issued or has already been removed, so each
        // issued id is accepted once.
        return transaction == null || transaction.equals("") || this.transactions.remove(transaction);
    }

    public synchronized boolean releaseTransactionOf(CommandFailEvent failEvent) {
        if (failEvent == null) {
            return true;
        }

        String transaction = failEvent.transaction;
        return transaction == null || transaction.equals("") || this.transactions.remove(transaction);
    }

    public synchronized boolean consumeTransaction(BaseVo vo) {
        String transaction = vo == null ? null : vo.transaction();
        if (TextUtils.isEmpty(transaction)) {
            return true;
        }

        // Same as releaseTransaction, except that a null transaction is caught by isEmpty instead
        // of an explicit comparison.
        return this.transactions.remove(transaction);
    }

    // The names the presenters of each version call these under.
    public String getRequestId() {
        return newTransaction();
    }

    public boolean hasTransaction(BaseVo vo) {
        return containsTransaction(vo);
    }

    public boolean isValid(BaseVo vo) {
        return consumeTransaction(vo);
    }

    public boolean isSuccess(BaseVo vo) {
        return consumeTransaction(vo);
    }

    public boolean checkTransaction(BaseVo vo) {
        return consumeTransaction(vo);
    }

    public boolean onDownloadDone(BaseVo vo) {
        return releaseTransaction(vo);
    }

}
