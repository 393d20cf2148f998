/*
 * Turns the local user's flags, and for sharing the whiteboard state, into enum constants that
 * carry resource ids. The four static getters decide which constant applies, and callers take the
 * colour, icon, toast or sharing flag from it. SpeechState, VideoState and ShareState share
 * BasicState, so one toolbar button can be drawn from any of them; MainSpeakerState only carries a
 * toast text.
 */
package com.drabefen.fastmeetingcloud.view;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.user.BaseUser;
import com.drabefen.manager.share.WhiteBoardManager;

/**
 * The looks of the bottom toolbar's buttons, taken from the local user's state: each state has a
 * text colour, an icon and, where a change is told, a toast.
 */
public class ViewState {

    /**
     * What a button shows for a state.
     */
    public interface BasicState {
        /**
         * Returns a colour resource id, not a resolved colour, so callers resolve it against their
         * own resources.
         */
        int getStateTextColorId();

        int getStateDrawableResId();
    }

    public enum SpeechState implements BasicState {
        NONE(R.color.stateTextNormal, R.drawable.meeting_speech_none, R.string.speech_state_none),
        WAIT(R.color.stateTextWait, R.drawable.meeting_speech_wait, R.string.speech_state_wait),
        DONE(R.color.stateTextActive, R.drawable.meeting_speech_done, R.string.speech_state_done);

        private final int colorId;
        private final int drawableId;
        /**
         * String resource id of the toast shown when this speech state is entered.
         */
        private final int toastId;

        SpeechState(int colorId, int drawableId, int toastId) {
            this.colorId = colorId;
            this.drawableId = drawableId;
            this.toastId = toastId;
        }

        @Override
        public int getStateTextColorId() {
            return colorId;
        }

        @Override
        public int getStateDrawableResId() {
            return drawableId;
        }

        public int getToastStrResId() {
            return toastId;
        }
    }

    public enum VideoState implements BasicState {
        NONE(R.color.stateTextNormal, R.drawable.meeting_video_none),
        DONE(R.color.stateTextActive, R.drawable.meeting_video_done);

        private final int colorId;
        private final int drawableId;

        VideoState(int colorId, int drawableId) {
            this.colorId = colorId;
            this.drawableId = drawableId;
        }

        @Override
        public int getStateTextColorId() {
            return colorId;
        }

        @Override
        public int getStateDrawableResId() {
            return drawableId;
        }
    }

    public enum ShareState implements BasicState {
        /** Not main speaker: sharing needs the role first. */
        DISABLE(R.color.stateTextDisable, R.drawable.meeting_share_disable, false),
        /** Main speaker with nothing shared. */
        NONE(R.color.stateTextNormal, R.drawable.meeting_share_none, false),
        /** Main speaker with whiteboards open: the button stops sharing. */
        SHARING(R.color.stateTextActive, R.drawable.meeting_share_sharing, true);

        private final int colorId;
        private final int drawableId;
        /**
         * True only for SHARING, where pressing the button ends sharing rather than starting it.
         */
        private final boolean sharing;

        ShareState(int colorId, int drawableId, boolean sharing) {
            this.colorId = colorId;
            this.drawableId = drawableId;
            this.sharing = sharing;
        }

        @Override
        public int getStateTextColorId() {
            return colorId;
        }

        @Override
        public int getStateDrawableResId() {
            return drawableId;
        }

        public boolean isSharingState() {
            return sharing;
        }
    }

    /**
     * Implements no BasicState because it has no button look, only a toast text per state.
     */
    public enum MainSpeakerState {
        NONE(R.string.main_speaker_state_none),
        WAIT(R.string.main_speaker_state_wait),
        DONE(R.string.main_speaker_state_done);

        private final int toastId;

        MainSpeakerState(int toastId) {
            this.toastId = toastId;
        }

        public int getToastResId() {
            return toastId;
        }
    }

    public static SpeechState getLocalSpeechState(BaseUser user) {
        // The done flag is checked before the wait flag, so a user with both set is shown as DONE.
        if (user.isSpeechDone()) {
            return SpeechState.DONE;
        }
        return user.isSpeechWait() ? SpeechState.WAIT : SpeechState.NONE;
    }

    public static VideoState getLocalVideoState(BaseUser user) {
        return user.isVideoDone() ? VideoState.DONE : VideoState.NONE;
    }

    public static ShareState getLocalShareState(BaseUser user) {
        // The role decides first: a user without it gets DISABLE even while whiteboards are open.
        if (!user.isMainSpeakerDone()) {
            return ShareState.DISABLE;
        }
        // WhiteBoardManager is asked statically, so the result is the same for any user who holds
        // the role.
        return WhiteBoardManager.isEmpty() ? ShareState.NONE : ShareState.SHARING;
    }

    public static MainSpeakerState getLocalMainSpeakerState(BaseUser user) {
        // Same order as for speech: DONE wins over WAIT when both flags are set.
        if (user.isMainSpeakerDone()) {
            return MainSpeakerState.DONE;
        }
        return user.isMainSpeakerWait() ? MainSpeakerState.WAIT : MainSpeakerState.NONE;
    }
}
