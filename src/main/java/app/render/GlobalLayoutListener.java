/*
 * Routes global-layout callbacks for several views through one listener type and picks the handler
 * by kind. Kind 0 tracks the GlRenderer's visible window, posts a layout message through the
 * bridge and flags a resize. Kinds 1 and 2 keep dropdown and menu popups updated, or dismiss them
 * when the anchor is gone. Kind 3 applies a spinner's text layout and then unregisters itself. Any
 * other kind shows or dismisses a RenderView according to its anchor's visibility.
 */
package app.render;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

import popup.DropdownPopup;
import popup.MenuPopupHelper;
import popup.PopupItem;
import ui.BridgeHolder;
import widget.MenuPopup;
import widget.PopupSpinner;
import widget.RenderView;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;

    public GlobalLayoutListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.kind) {
            case 0:
                GlRenderer renderer = (GlRenderer) this.target;
                Rect rect = renderer.visibleFrame;
                // Nothing is done after release or once surfaceView has been cleared.
                if (!renderer.disposed && renderer.surfaceView != null) {
                    Rect frame = new Rect();
                    renderer.surfaceView.getRootView().getWindowVisibleDisplayFrame(frame);
                    renderer.surfaceView.getRootView().getWidth();
                    int height = renderer.surfaceView.getRootView().getHeight();
                    // With top forced to 0, only the root height and the visible bottom tell one
                    // layout from another, and the posted top is always 0.
                    frame.top = 0;
                    // A report goes out only when the root height or the visible bottom changed
                    // since the last one; the first layout with a nonzero root height always
                    // reports, because both start at 0.
                    if (height != renderer.rootHeight || rect.top != 0 || rect.bottom != frame.bottom) {
                        renderer.rootHeight = height;
                        rect.set(frame);
                        BridgeHolder.bridge.post("AndroidHandler.OnGlobalLayoutChanged(" + height + ", " + frame.top + ", " + frame.bottom + ")", false);
                        // The maximum only grows, and both dimensions are replaced together when
                        // either is exceeded.
                        if (frame.width() > renderer.maxWidth || frame.height() > renderer.maxHeight) {
                            renderer.maxWidth = frame.width();
                            renderer.maxHeight = frame.height();
                        }
                        // sizeChanged makes the next drawn frame redo sizing against the new
                        // content size.
                        if (renderer.contentWidth != frame.width() || renderer.contentHeight != frame.height()) {
                            renderer.contentWidth = frame.width();
                            renderer.contentHeight = frame.height();
                            renderer.sizeChanged = true;
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                DropdownPopup dropdownPopup = (DropdownPopup) this.target;
                ArrayList items = dropdownPopup.items;
                // Items are handled as a group: the hidden flag of the first item's menu decides
                // whether any of them is updated.
                if (dropdownPopup.isShowing() && items.size() > 0) {
                    if (!((PopupItem) items.get(0)).menu.hidden) {
                        View view = dropdownPopup.anchorView;
                        // An anchor that is missing or not shown dismisses the popup instead of
                        // updating it.
                        if (view == null || !view.isShown()) {
                            dropdownPopup.dismiss();
                            return;
                        }
                        int size = items.size();
                        for (int index = 0; index < size; index++) {
                            ((PopupItem) items.get(index)).menu.update();
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                MenuPopupHelper menuPopupHelper = (MenuPopupHelper) this.target;
                MenuPopup menuPopup = menuPopupHelper.menu;
                if (!menuPopupHelper.isShowing() || menuPopup.hidden) {
                    return;
                }
                if (menuPopupHelper.anchorView == null || !menuPopupHelper.anchorView.isShown()) {
                    menuPopupHelper.dismiss();
                    return;
                } else {
                    menuPopup.update();
                    return;
                }
            case 3:
                PopupSpinner popupSpinner = (PopupSpinner) this.target;
                // Text layout is applied only while the spinner's popup is closed; either way the
                // listener then removes itself, so it acts on a single layout pass.
                if (!popupSpinner.getInternalPopup().isShowing()) {
                    popupSpinner.textHelper.applyTextLayout(popupSpinner.getTextDirection(), popupSpinner.getTextAlignment());
                }
                ViewTreeObserver viewTreeObserver = popupSpinner.getViewTreeObserver();
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                    return;
                } else {
                    return;
                }
            default:
                RenderView renderView = (RenderView) this.target;
                View anchor = renderView.anchorView;
                // getGlobalVisibleRect fills visibleRect; the view is shown and updated only while
                // the anchor is attached and at least partly visible, and dismissed otherwise.
                if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(renderView.visibleRect)) {
                    renderView.show();
                    renderView.update();
                    return;
                }
                renderView.dismiss();
                return;
        }
    }
}
