package com.drabefen.fastmeetingcloud.contract;

/**
 * Media share screen contract.
 * Placeholder for the class another issue writes; only the members this branch uses.
 */
public class IMediaShareContract {
    public interface IMediaSharePresenter {
        void notifyLoadingFinishByUserID(long userID, long renderID);
    }
}
