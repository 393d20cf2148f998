package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.IMarkWhiteBoardContract;
import com.drabefen.manager.share.WbEvent;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Marking the shown board. The fragment never calls start(), so the presenter follows the boards
 * from its construction: a change of the marked board redraws it, and its closing ends the
 * marking (the stroke is dropped and the share pop closes, event 216).
 */
public class MarkWhiteBoardPresenter implements IMarkWhiteBoardContract.IMarkWhiteBoardPresenter, Observer {

    private final IMarkWhiteBoardContract.IMarkWhiteBoardView view;
    /** Between event 205 (marking opens) and 216 (a share pop closes). */
    private boolean marking = false;
    private long markedWbId = 0;

    public MarkWhiteBoardPresenter(IMarkWhiteBoardContract.IMarkWhiteBoardView view) {
        this.view = view;
        view.setPresenter(this);
        start();
    }

    @Override
    public void start() {
        WhiteBoardModel.getInstance().addObserver(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        WhiteBoardModel.getInstance().deleteObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The board shown in the room (the active one when none is marked shown), or null.
     */
    @Override
    public WhiteBoard getWhiteBoard() {
        WhiteBoard shown = null;
        for (WhiteBoard whiteBoard : WhiteBoardManager.getWhiteBoardList()) {
            if (whiteBoard.isShow()) {
                shown = whiteBoard;
                break;
            }
        }
        if (shown == null) {
            shown = WhiteBoardModel.getInstance().getActiveWb();
        }
        markedWbId = shown != null ? shown.getId() : 0;
        return shown;
    }

    @Subscribe
    public void onEvent(BaseDto baseDto) {
        if (baseDto.getType() == 205) {
            marking = true;
        } else if (baseDto.getType() == 216) {
            marking = false;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        @SuppressWarnings("unchecked")
        Map<String, Long> map = (Map<String, Long>) data;
        int event = map.get(WbEvent.MAP_EVENT).intValue();
        long wbId = map.get(WbEvent.MAP_WBID);
        switch (event) {
            case WbEvent.EVENT_SELECT_WB:
            case WbEvent.EVENT_UPDATE_WB:
            case WbEvent.EVENT_SET_CURPAGE:
                if (wbId == markedWbId) {
                    view.refreshWhiteBoardView();
                }
                break;
            case WbEvent.EVENT_ON_CLOSE_WB:
            case WbEvent.EVENT_CLOSE_ALL:
                if (marking && (event == WbEvent.EVENT_CLOSE_ALL || wbId == markedWbId)) {
                    view.stopDraw(false);
                    EventBus.getDefault().post(new BaseDto(216));
                }
                break;
            default:
                break;
        }
    }
}
