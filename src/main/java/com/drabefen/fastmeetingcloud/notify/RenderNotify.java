package com.drabefen.fastmeetingcloud.notify;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.fastmeetingcloud.contract.IMediaShareContract;
import com.drabefen.nativeapi.interfaces.VideoRenderNotify;

/**
 * Hears a render's first frames and tells the media share presenter on the main thread, so it can
 * drop its loading dialog. kind tells the views apart: 2 the media share screen, 3 the switcher.
 */
public class RenderNotify implements VideoRenderNotify {

    private final int kind;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaShareContract.IMediaSharePresenter presenter;

    public RenderNotify(int kind) {
        this.kind = kind;
    }

    /** null stops the calls. */
    public void setMediaSharePresenter(IMediaShareContract.IMediaSharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVideoRenderNotify(final long userId, final long renderId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.notifyLoadingFinishByUserID(userId, renderId);
                }
            }
        });
    }
}
