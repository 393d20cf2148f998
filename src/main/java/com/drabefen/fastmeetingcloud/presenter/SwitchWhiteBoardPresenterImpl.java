/*
 * Presents the switcher that chooses between whiteboards, screen share and media share. View
 * selections go to WhiteBoardModel, VncRecvModel or MediaShareModel and are followed by an
 * EventBus BaseDto, while callbacks from those models refresh the view's list. start registers
 * this object as whiteboard observer, VNC listener and media listener, and onStop removes the
 * first two. Whiteboard events are dropped while the view is hidden.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.contract.ISwitchWhiteBoardContract;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.MediaShareModel;
import com.drabefen.manager.share.VncRecvModel;
import com.drabefen.manager.share.WbEvent;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;

public class SwitchWhiteBoardPresenterImpl implements ISwitchWhiteBoardContract.ISwitchWhiteBoardPresenter,
        Observer, VncRecvModel.VNCStateChangeListener, MediaShareModel.MediaStateChangeListener {
    ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardContractView;
    WhiteBoardModel whiteBoardModel;
    VncRecvModel shareScreenModel;
    MediaShareModel mediaShareModel;

    public SwitchWhiteBoardPresenterImpl(ISwitchWhiteBoardContract.ISwitchWhiteBoardView switchWhiteBoardView) {
        this.switchWhiteBoardContractView = switchWhiteBoardView;
        this.whiteBoardModel = WhiteBoardModel.getInstance();
        this.shareScreenModel = VncRecvModel.getInstance();
        this.mediaShareModel = MediaShareModel.getInstance();
        switchWhiteBoardContractView.setPresenter(this);
    }

    @Override
    public void start() {
        whiteBoardModel.addObserver(this);
        shareScreenModel.setVncStateChangeListener(this);
        mediaShareModel.addMediaStateChangeListener(this);
    }

    /**
     * The media-share listener goes with MediaShareModel.releaseObj at the meeting's end.
     */
    @Override
    public void onStop() {
        whiteBoardModel.deleteObserver(this);
        shareScreenModel.removeVncStateChangeListener(this);
    }

    @Override
    public void closeWhiteBoard(long id) {
        // 210 is posted only when the board exists and is currently shown, and it is posted before
        // the model closes the board.
        WhiteBoard whiteBoard = WhiteBoardManager.getById(id);
        if (whiteBoard != null && whiteBoard.isShow()) {
            EventBus.getDefault().post(new BaseDto(210));
        }
        whiteBoardModel.closeWb(id);
    }

    @Override
    public void selectWhiteBoard(long id) {
        // The board is marked as showing before it is activated, then 210 is posted
        // unconditionally.
        whiteBoardModel.setWhiteboardIsShowing(id);
        whiteBoardModel.activeWb(id);
        EventBus.getDefault().post(new BaseDto(210));
    }

    @Override
    public void selectShareScreen() {
        shareScreenModel.setShareScreenIsShowing();
        EventBus.getDefault().post(new BaseDto(211));
    }

    @Override
    public void selectMediaShare() {
        mediaShareModel.setMediaShareShowing();
        EventBus.getDefault().post(new BaseDto(220));
    }

    @Override
    public void update(Observable observable, Object data) {
        if (!switchWhiteBoardContractView.isHidden()) {
            // Expects a map with "event" and "wbid" keys; unboxing a missing key throws a
            // NullPointerException.
            Map<String, Long> map = (Map<String, Long>) data;
            int event = map.get("event").intValue();
            long wbid = map.get("wbid");
            switch (event) {
                case WbEvent.EVENT_SELECT_WB:
                case WbEvent.EVENT_ON_ADD_WB:
                    switchWhiteBoardContractView.updateAdapterData();
                    break;
                case WbEvent.EVENT_UPDATE_WB:
                case WbEvent.EVENT_SET_CURPAGE:
                    switchWhiteBoardContractView.refreshWhiteBoard(wbid);
                    break;
                case WbEvent.EVENT_ON_CLOSE_WB:
                    // Closing the last whiteboard posts 216 instead of refreshing the list.
                    if (WhiteBoardManager.isEmpty()) {
                        EventBus.getDefault().post(new BaseDto(216));
                    } else {
                        switchWhiteBoardContractView.updateAdapterData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void vncStateChange(BaseUser baseUser) {
        // The list is refreshed only when a share ends (VNC none); start transitions are ignored.
        if (baseUser != null && baseUser.isVncNone()) {
            switchWhiteBoardContractView.updateAdapterData();
        }
    }

    @Override
    public void vncViewMPNotify() {

    }

    @Override
    public void mediaShareStateChange(BaseUser baseUser, byte audioID, byte videoID) {
        // Audio-only means audio without video: audioID 3 with videoID 0 gives true, while audioID
        // 3 with videoID 2 gives false.
        if (audioID != 0 && videoID == 0) {
            switchWhiteBoardContractView.setIsAudio(true);
        } else {
            switchWhiteBoardContractView.setIsAudio(false);
        }
        if (baseUser != null && baseUser.isMediaShareNone()) {
            switchWhiteBoardContractView.updateAdapterData();
        }
    }
}
