/*
 * Connects the shared whiteboard model, the meeting layout model and the EventBus to a whiteboard
 * view. start() registers two model observers and the bus subscriber and creates the list of
 * loading board ids; onStop() removes the observers and the subscriber again. WhiteboardObserve
 * turns model notifications, which arrive as a map with "event" and "wbid" entries, into view
 * calls that switch boards, update titles, toggle layout visibility and show or hide a loading
 * dialog. LayoutObserve only records whether the whiteboard layout is active. Both observers and
 * the bus handler share isShow, isPopFragment, isWhiteBoardLayout, activeWbId and loadingIdList,
 * and together these decide when the loading dialog appears.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.EventDto.LocalFileDto;
import com.drabefen.fastmeetingcloud.EventDto.VideoScrollViewEvent;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.contract.IWhiteBoardContract;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.MediaUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.model.VideoModel;
import com.drabefen.manager.share.DocManager;
import com.drabefen.manager.share.WbEvent;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;
import com.drabefen.manager.share.WhiteBoardNotify;
import com.drabefen.manager.share.WhiteBoardView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WhiteBoardPresenterImpl implements IWhiteBoardContract.IWhiteBoardPresenter,
        WhiteBoardView.ChangePageCallback {

    IWhiteBoardContract.IWhiteBoardView whiteBoardContractView;

    WhiteBoardModel whiteBoardModel;

    /**
     * Cleared by bus events 202 and 205 and set again by 216; while false, EVENT_UPDATE_WB does
     * not refresh the view.
     */
    boolean isShow = true;
    /**
     * Set by bus events 206 to 208 and cleared by 215; while true no loading dialog is shown and
     * EVENT_LOAD_START records no id.
     */
    boolean isPopFragment = false;

    /**
     * True only while LayoutObserve last saw a cultivate or standard layout with whiteboard data
     * active.
     */
    boolean isWhiteBoardLayout = false;
    /**
     * Last positive id from EVENT_SELECT_WB, reset to null once the manager holds no boards.
     */
    Long activeWbId = null;

    /**
     * Ids whose load has started but not yet finished or closed; it stays null until start(), so
     * the observers depend on start() having run.
     */
    List<Long> loadingIdList = null;

    /** Added by start() and removed by onStop(), once each. */
    private final WhiteboardObserve whiteboardObserve = new WhiteboardObserve();
    private final LayoutObserve layoutObserve = new LayoutObserve();
    /** The model observed since start(); onStop() leaves it even after the meeting has dropped it. */
    private MeetingModel meetingModel;

    /**
     * Only wires the view to this presenter; nothing is registered until start().
     */
    public WhiteBoardPresenterImpl(IWhiteBoardContract.IWhiteBoardView whiteBoardContractView) {
        this.whiteBoardContractView = whiteBoardContractView;

        whiteBoardModel = WhiteBoardModel.getInstance();

        this.whiteBoardContractView.setPresenter(this);
    }

    @Override
    public void start() {

        // The model is initialised with a new notifier before the observer is attached.
        whiteBoardModel.initWhiteBoardModel(new WhiteBoardNotify());
        whiteBoardModel.addObserver(whiteboardObserve);

        meetingModel = MeetingModel.getInstance();
        meetingModel.addObserver(layoutObserve);

        // Registration lets onEventMainThread receive BaseDto posts; onStop() must unregister or
        // the bus keeps a reference to this presenter.
        EventBus.getDefault().register(this);

        // A fresh list on each start() discards ids from an earlier session.
        loadingIdList = new ArrayList<Long>();
    }

    @Override
    public void initWhiteBoardModel() {
    }

    @Override
    public void onClick() {
        // Event 217 is posted only when no video is full screen.
        if (!VideoModel.getInstance().hasVideoFullScreen()) {
            EventBus.getDefault().post(new BaseDto(217));
        }
    }


    @Override
    public void onClick(MotionEvent event) {
        // The touch event itself is ignored; both overloads take the same path.
        onClick();
    }


    @Override
    public void nextPage(long dwwbid) {
        // Paging only happens when the local user isMainSpeakerDone; otherwise neither the page
        // nor the title changes.
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            whiteBoardModel.nextPage(dwwbid);
            // The title is read after the page change, so it shows the new page number.
            whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(dwwbid));
        }
    }

    @Override
    public void backPage(long dwwbid) {
        if (UserModel.getInstance().getLocalUser().isMainSpeakerDone()) {
            whiteBoardModel.previousPage(dwwbid);
            whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(dwwbid));
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        whiteBoardModel.deleteObserver(whiteboardObserve);
        meetingModel.deleteObserver(layoutObserve);
    }

    public void openLocalFile(String path, int width, int height) {
        // Only a non-empty path that MediaUtils accepts as an image reaches openWb; each rejection
        // shows its own toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.error_select_image);
        } else if (!MediaUtils.isImageFile(path)) {
            ToastUtils.shortToast(HstApplication.getContext(), R.string.un_support_image_format);
        } else {
            whiteBoardModel.openWb(path, width, height);
        }
    }

    /**
     * 获取文件标题和页码
     */
    private String getFileTitle(long wbid) {
        // Returns "" for a non-positive id, null when the board is missing or untitled, else the
        // title capped at 20 characters plus page info; for a 25-character title on page 3 of 10,
        // the result is its first 20 characters, then "...", then "(3/10)".
        String str = null;
        if (wbid <= 0) {
            return "";
        }

        WhiteBoard whiteBoard = WhiteBoardManager.getById(wbid);
        if (whiteBoard != null && whiteBoard.getTitle() != null) {
            StringBuilder title = new StringBuilder();
            str = whiteBoard.getTitle();
            if (str.length() > 20) {
                str = str.substring(0, 20) + "...";
            }
            // The slash is appended to the current page here, so the total follows it directly,
            // giving "3/" + "10".
            String pageNum = whiteBoard.getCurrentPage() + "/" + "";
            String pageTotalNum = whiteBoard.getTotalPage() + "";
            title.append(str).append("(")
                    .append(pageNum).append(pageTotalNum).append(")");
            str = title.toString();
        } else {
            str = null;
        }
        return str;
    }

    @Subscribe
    public void onEventMainThread(BaseDto base) {
        switch (base.getType()) {
            // 客户端共享某个文件
            case 101:
                // The shared file is looked up in DocManager by the event's string value.
                whiteBoardModel.openWb(DocManager.getFileListItem(base.getStringValue()));
                break;
            case 103:
                // Events of type 103 must be LocalFileDto instances, and type 107 must be
                // VideoScrollViewEvent, or the cast throws ClassCastException.
                LocalFileDto fileDto = (LocalFileDto) base;
                openLocalFile(fileDto.getPath(), fileDto.getWidth(), fileDto.getHeight());
                break;
            case 107: {
                VideoScrollViewEvent videoBase = (VideoScrollViewEvent) base;
                // A value of 0 hides the obstacle, and any other value shows it.
                if (videoBase.getIntValue() == 0) {
                    whiteBoardContractView.setObstacleNeedShow(false);
                } else {
                    whiteBoardContractView.setObstacleNeedShow(true);
                }
            }
            break;
            case 202:
            case 205:
                isShow = false;
                break;
            case 206:
            case 207:
            case 208:
                isPopFragment = true;
                break;
            case 215:
                isPopFragment = false;
                break;
            case 216:
                isShow = true;
                // Refreshes at once, because updates that arrived while isShow was false were
                // skipped.
                whiteBoardContractView.refreshWhiteBoardView();
                break;
            default:
                break;
        }
    }

    /**
     * Expects a map holding both "event" and "wbid"; a missing key makes the unboxing throw
     * NullPointerException.
     */
    class WhiteboardObserve implements Observer {
        @Override
        public void update(Observable observable, Object o) {
            //侦听所有文档接遭
            @SuppressWarnings("unchecked")
            Map<String, Long> map = (Map<String, Long>) o;
            int event = map.get("event").intValue();
            long wbId = map.get("wbid");
            switch (event) {
                case WbEvent.EVENT_UPDATE_WB:
                    // A refresh needs both a visible view and isShow.
                    if (!whiteBoardContractView.isHidden() && isShow) {
                        whiteBoardContractView.refreshWhiteBoardView();
                    }
                    break;
                case WbEvent.EVENT_SELECT_WB:
                    // Selections with a non-positive id are ignored entirely.
                    if (wbId > 0) {
                        activeWbId = wbId;

                        // Only in the whiteboard layout is the board marked as showing and the
                        // dialog decided; a board still in loadingIdList gets the dialog unless a
                        // pop fragment is open.
                        if (isWhiteBoardLayout) {
                            whiteBoardModel.setWhiteboardIsShowing(activeWbId);

                            // 如果包含本次打开的wbId, 则展示等待Dialog,
                            if (loadingIdList.contains(wbId) && !isPopFragment) {
                                whiteBoardContractView.showLoadingDialog();
                            } else {
                                whiteBoardContractView.dismissLoadingDialog();
                            }
                        }

                        // 传递能够用于显示的白板
                        whiteBoardContractView.changeWhiteBoard(WhiteBoardManager.getById(wbId));

                        whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbId));

                        whiteBoardContractView.refreshWhiteBoardView();
                    }
                    break;
                case WbEvent.EVENT_SET_CURPAGE:
                    WhiteBoard whiteBoard = WhiteBoardManager.getById(wbId);
                    // Page changes update the title only for the board that is currently showing.
                    if (whiteBoard != null && whiteBoard.isShow()) {
                        whiteBoardContractView.updateWhiteBoardTitle(getFileTitle(wbId));
                        whiteBoardContractView.refreshWhiteBoardView();
                    }
                    break;
                case WbEvent.EVENT_LOAD_FINISH:
                    // A wbid of -1 shows an error toast and closes the dialog without touching
                    // loadingIdList.
                    if (wbId == -1) {
                        ToastUtils.shortToast(BaseApplication.getContext().getString(R.string.wb_wbdisableopneemf));
                        whiteBoardContractView.dismissLoadingDialog();
                    } else {
                        // Because wbId is a long, it is boxed and List.remove(Object) removes by
                        // value, not by index.
                        loadingIdList.remove(wbId);
                        // 如果该白板是当前显示， 则取消该白板等待
                        if (WhiteBoardManager.getById(wbId).isShow()) {
                            whiteBoardContractView.dismissLoadingDialog();
                        }
                    }
                    break;
                case WbEvent.EVENT_LOAD_START: {
                    WhiteBoard sWhiteBoard = WhiteBoardManager.getById(wbId);
                    // An id is recorded only if the board exists and no pop fragment is open; the
                    // dialog also needs the board to be showing.
                    if (sWhiteBoard != null && !isPopFragment) {
                        loadingIdList.add(wbId);

                        // 如果正在打开的白板是隐藏的, 则不展示如何加载等待框
                        if (WhiteBoardManager.getById(wbId).isShow()) {
                            whiteBoardContractView.showLoadingDialog();
                        }
                    }
                }
                break;
                case WbEvent.EVENT_ON_ADD_WB:
                    // The layout becomes visible only when the manager holds at least one board.
                    if (!WhiteBoardManager.isEmpty()) {
                        whiteBoardContractView.setWhiteBoardLayoutVisible(View.VISIBLE);
                        whiteBoardContractView.changeWhiteBoard(WhiteBoardManager.getById(wbId));
                    }
                    break;
                case WbEvent.EVENT_ON_CLOSE_WB:
                case WbEvent.EVENT_CLOSE_ALL: {
                    // 所有的白板都被移除了
                    if (WhiteBoardManager.isEmpty()) {
                        whiteBoardContractView.setWhiteBoardLayoutVisible(View.GONE);
                        whiteBoardContractView.updateWhiteBoardTitle("");
                        activeWbId = null;
                    }

                    // Closing a board that is still loading drops its id and closes the dialog;
                    // for EVENT_CLOSE_ALL only the id carried in the map is checked.
                    if (loadingIdList.contains(wbId)) {
                        loadingIdList.remove(wbId);
                        whiteBoardContractView.dismissLoadingDialog();
                    }
                }
                break;

                case WbEvent.EVENT_OPEN_WB:
                    // Only positive ids cause event 210 to be posted.
                    if (wbId > 0) {
                        EventBus.getDefault().post(new BaseDto(210));
                    }
                    break;
                default:
                    break;
            }
        }

    }


    class LayoutObserve implements Observer {
        @Override
        public void update(Observable observable, Object data) {
            // Data must be a MeetingInfo or the cast throws.
            MeetingInfo info = (MeetingInfo) data;

            if ((info.layoutType == MeetingModel.LayoutType.CULTIVATE_LAYOUT
                    || info.layoutType == MeetingModel.LayoutType.STANDARD_LAYOUT)
                    && info.dataActive == MeetingModel.DataActive.DATA_WHITEBOARD) {
                // 如果开启的是白板界面，并且当前有活动的白板时，则需要更新当前活动的白板展示等待框
                isWhiteBoardLayout = true;
                // On entering the whiteboard layout, the active board is marked as showing again
                // and its dialog is restored if it is still loading, since EVENT_SELECT_WB skipped
                // that step outside this layout.
                if (activeWbId != null) {
                    whiteBoardModel.setWhiteboardIsShowing(activeWbId);

                    if (loadingIdList.contains(activeWbId) && !isPopFragment) {
                        whiteBoardContractView.showLoadingDialog();
                    }
                }
            } else {
                isWhiteBoardLayout = false;
            }
        }
    }
}
